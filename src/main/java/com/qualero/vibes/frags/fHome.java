/*
 * Shows the home screen as a two-column grid of home items. loadData reads the items cached in the
 * activity's playlist manager on a background thread. When none are cached and the device is
 * online, it loads them from the server first. It then flattens each item and up to four of its
 * children into one list. showList runs on the UI thread and picks one of three outcomes: an
 * offline message, the grid, or a no-data message. onConnectivityChanged retries the load once the
 * connection returns, if no grid has been built.
 */
package com.qualero.vibes.frags;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualero.vibes.MainActivity;
import com.qualero.vibes.R;
import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.view.CircularProgressBar;
import com.qualero.vibes.view.InfoStatusLayout;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.HomeAdapter;
import unnamed.HomeItem;
import unnamed.LogUtils;

public class fHome extends FragmentDBIDB {
	public static final String TAG = fHome.class.getSimpleName();
	
	MainActivity activity;
	private RecyclerView dataList;
	private InfoStatusLayout resultLayout;
	private CircularProgressBar progressBar;
	private HomeAdapter adapter;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dasmdmqwoeoiwqeo, container, false);
	}

	@Override
	public void initViews() {
		activity = (MainActivity) getActivity();
		dataList = rootView.findViewById(R.id.list_datas);
		resultLayout = rootView.findViewById(R.id.layout_result);
		progressBar = rootView.findViewById(R.id.progressBar1);
		
		setupGrid();
		
		// The first load runs here only when isLoaded() is true. Otherwise it waits for the
		// tab's selection or onConnectivityChanged.
		if (isLoaded())
			loadData();
	}
	
	/**
	 * getSpanSize reads the adapter field, which showList assigns before attaching it to the list,
	 * so spans are only asked for once an adapter exists.
	 */
	private void setupGrid() {
		dataList.setHasFixedSize(false);
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
		dataList.setLayoutManager(layoutManager);
		layoutManager.setSpanSizeLookup(new SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int type = adapter.getItemViewType(position);
				// category rows take both columns
				switch (type) {
					case HomeAdapter.TYPE_CATEGORY:
						return 2;
					default:
						return 1;
				}
			}
		});
	}
	
	@Override
	public void loadData() {
		if (activity != null && !isLoading()) {
			setLoading(true);
			progressBar.setVisibility(View.VISIBLE);
			resultLayout.setStatusVisible(false);
			AppExecutors.getInstance().getExecutor().execute(() -> {
				ArrayList<HomeItem> items = activity.playlistManager.getHomeItems();
				// Only a null cache triggers a network load; an empty cached list is kept as it is
				// and ends in the no-data message.
				if (items == null && DeviceUtils.isOnline(activity)) {
					activity.playlistManager.loadHomeItems(activity);
					items = activity.playlistManager.getHomeItems();
				}
				// Example: item A with six children and item B with none give A, A's first four
				// children, then B, six entries in all. A null or empty source leaves displayItems
				// null.
				final ArrayList<HomeItem> displayItems = (items != null && items.size() > 0) ? new ArrayList<HomeItem>() : null;
				if (displayItems != null) {
					// each item is followed by at most its first 4 children
					for (HomeItem item : items) {
						displayItems.add(item);
						ArrayList<HomeItem> children = item.getChildren();
						if (children != null && children.size() > 0) {
							displayItems.addAll(children.subList(0, Math.min(4, children.size())));
						}
					}
				}
				LogUtils.d(TAG, "=======>mListDisplay=" + (displayItems != null ? displayItems.size() : 0));
				// showList changes views, so it is posted back to the UI thread.
				activity.runOnUiThread(() -> showList(displayItems));
			});
		}
	}
	
	public void showList(ArrayList<HomeItem> items) {
		progressBar.setVisibility(View.GONE);
		// Offline is tested again here and wins over any items already fetched. Only this branch
		// clears the loading flag, so after a grid or the no-data message a later loadData call
		// returns at once until the flag is cleared elsewhere, as onConnectivityChanged does when
		// no adapter exists.
		if (!DeviceUtils.isOnline(activity)) {
			setLoading(false);
			resultLayout.setStatusVisible(true);
			resultLayout.setTitle(R.string.title_offline);
			resultLayout.setInfo(R.string.info_lose_internet);
		} else if (items != null && items.size() > 0) {
			adapter = new HomeAdapter(activity, items, activity.regularFont);
			dataList.setAdapter(adapter);
			adapter.setOnItemClickListener(item -> activity.openHomeItem(item));
		} else {
			resultLayout.setStatusVisible(true);
			resultLayout.setTitle(R.string.info_no_data);
			resultLayout.setInfo(R.string.info_server_error);
		}
	}

	@Override
	public void onConnectivityChanged(boolean isConnected) {
		super.onConnectivityChanged(isConnected);
		if (isConnected && activity != null) {
			// reload when the connection is back and nothing has been loaded yet
			if (adapter == null) {
				setLoading(false);
				loadData();
			}
		}
	}
}
