/*
 * Builds the search start screen: trending keywords as chips in a header, with the stored search
 * history listed below it. initViews sets up the list and header and starts loadData. On a
 * background thread, loadData fetches trending keywords only when online and reads the history
 * from the activity's playlist manager, loading it first when none is cached. showResults then
 * runs on the UI thread to attach the history adapter, the chips and the status message. A history
 * tap or a chip tap starts a search, and deleting an entry refreshes the list through onRefresh.
 */
package com.qualero.vibes.frags;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.qualero.vibes.ActSearchActivity;
import com.qualero.vibes.R;
import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.view.CircularProgressBar;
import com.qualero.vibes.view.InfoStatusLayout;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.HistoryAdapter;
import unnamed.KeywordAdapter;
import unnamed.SearchHistory;
import unnamed.PlaylistManager;

public class fSearchHome extends FragmentDBIDB {
	public static final String TAG = fSearchHome.class.getSimpleName();
	ActSearchActivity activity;
	private ArrayList<SearchHistory> results;
	private ArrayList<String> keywords;
	private RecyclerView dataList;
	private RecyclerView chipsList;
	private View headerView;
	private TextView historyText;
	private HistoryAdapter adapter;
	private InfoStatusLayout resultLayout;
	private CircularProgressBar progressBar;
	private KeywordAdapter chipsAdapter;
	private View historyDivider;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dasmdmqwoeoiwqeo, container, false);
	}

	@Override
	public void initViews() {
		activity = (ActSearchActivity) getActivity();
		dataList = rootView.findViewById(R.id.list_datas);
		resultLayout = rootView.findViewById(R.id.layout_result);
		progressBar = rootView.findViewById(R.id.progressBar1);
		
		activity.setupRecyclerView(dataList, null);
		// The header and its chips list must exist before loadData, because showResults hands the
		// header to the adapter and fills the chips list.
		setupHistoryHeader();
		loadData();
	}
	
	private void setupHistoryHeader() {
		headerView = LayoutInflater.from(activity).inflate(R.layout.dnqjwneiuowqeuiqwueq, null);
		TextView title = headerView.findViewById(R.id.tv_trending);
		title.setTypeface(activity.regularFont);
		historyText = headerView.findViewById(R.id.tv_history);
		historyText.setTypeface(activity.regularFont);
		historyDivider = headerView.findViewById(R.id.divider_history);
		
		chipsList = headerView.findViewById(R.id.list_chips);
		setupChips();
	}
	
	@Override
	public void loadData() {
		if (activity != null && !isLoading()) {
			setLoading(true);
			progressBar.setVisibility(View.VISIBLE);
			resultLayout.setStatusVisible(false);
			
			AppExecutors.getInstance().getExecutor().execute(() -> {
				ArrayList<String> trending = null;
				// Offline, trending stays null, which later leads to the no-data status.
				if (DeviceUtils.isOnline(activity))
					trending = ApiClient.getTrendingKeywords();
				ArrayList<SearchHistory> histories = activity.playlistManager.getSearchHistories();
				// Only a null history triggers loading it; an empty one is used as it is.
				if (histories == null) {
					activity.playlistManager.loadData(PlaylistManager.LIST_HISTORY);
					histories = activity.playlistManager.getSearchHistories();
				}
				final ArrayList<SearchHistory> historyList = histories;
				final ArrayList<String> keywordList = trending;
				activity.runOnUiThread(() -> showResults(historyList, keywordList));
			});
		}
	}
	/**
	 * Hien danh sach
	 * @param results lich su tim kiem
	 * @param keywords tu khoa trending
	 */
	public void showResults(ArrayList<SearchHistory> results, ArrayList<String> keywords) {
		progressBar.setVisibility(View.GONE);
		this.results = results;
		this.keywords = keywords;
		boolean hasKeywords = keywords != null && keywords.size() > 0;
		// With no history list no adapter is made, so the header and the chips inside it are not
		// attached even when keywords exist. Without keywords the adapter gets no header at all.
		if (results != null) {
			if (hasKeywords)
				adapter = new HistoryAdapter(activity, this.results, headerView, activity.regularFont);
			else
				adapter = new HistoryAdapter(activity, this.results, activity.regularFont);
			dataList.setAdapter(adapter);
			adapter.setOnHistoryListener(new HistoryAdapter.OnHistoryListener() {
				
				@Override
				public void onHistoryClick(SearchHistory history) {
					activity.search(history.getKeyword(), false);
				}

				@Override
				public void onHistoryDelete(SearchHistory history) {
					// onRefresh is posted to the UI thread from the delete callback, since it
					// redraws views.
					activity.playlistManager.deleteSearchHistory(history, () -> activity.runOnUiThread(() -> onRefresh()));
				}
				
			});
		}
		// The no-data status shows whenever trending keywords are missing or empty, even when
		// history rows exist.
		if (!hasKeywords && (keywords == null || keywords.size() == 0)) {
			resultLayout.setStatusVisible(true);
			resultLayout.setTitle(R.string.title_no_datas);
			resultLayout.setInfo(R.string.info_enter_keyword);
		} else if (hasKeywords) {
			chipsAdapter = new KeywordAdapter(activity, keywords, activity.regularFont);
			chipsList.setAdapter(chipsAdapter);
			// Chip taps search with true, while history taps search with false.
			chipsAdapter.setOnKeywordClickListener(keyword -> activity.search(keyword, true));
		}
		updateHistoryVisibility();
	}
	
	private void updateHistoryVisibility() {
		if (historyText != null) {
			// Example: an empty history list still gets an adapter, but the history title and
			// divider are hidden. After the last entry is deleted, onRefresh hides them the same
			// way.
			boolean hasResult = results != null && results.size() > 0;
			historyText.setVisibility(hasResult ? View.VISIBLE : View.GONE);
			historyDivider.setVisibility(hasResult ? View.VISIBLE : View.GONE);
		}
	}
	
	private void setupChips() {
		ChipsLayoutManager layoutManager  = ChipsLayoutManager.newBuilder(activity)
                //set vertical gravity for all items in a row
                .setChildGravity(Gravity.TOP)
                //whether RecyclerView can scroll
                .setScrollingEnabled(true)
                //set maximum views count in each row
                .setMaxViewsInRow(6)
                //set gravity resolver where you can determine gravity for item in position
                .setGravityResolver(position -> Gravity.LEFT)
                .setOrientation(1)
                //Row strategy says what we should do if the last row has some free space
                .setRowStrategy(2)
                .withLastRow(true)
                //after orientation is set we are ready to build ChipsLayoutManager instance
                .build();
        chipsList.setLayoutManager(layoutManager);
        // The same pixel margin is used for both spacing values of the decoration.
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        SpacingItemDecoration decoration = new SpacingItemDecoration(margin, margin);
        chipsList.addItemDecoration(decoration);
	}
	
	@Override
	public void onRefresh() {
		// Redraws the existing adapter without reloading, then rechecks whether the history title
		// should show.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		updateHistoryVisibility();
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		// Empties and drops the trending keyword list when the fragment is destroyed.
		if (keywords != null) {
			keywords.clear();
			keywords = null;
		}
	}
}
