/*
 * Lists the children of the category that the activity's playlist manager marks as current.
 * initViews loads only when such a category exists. loadData then works on a background thread,
 * fetching details from the server for each child whose duration is 0 while the device is online.
 * It posts the same list to showList on the UI thread. showList shows an offline message, the
 * list, or a no-data message.
 */
package com.qualero.vibes.frags;

import android.os.Bundle;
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

import unnamed.ApiClient;
import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.HomeItem;
import unnamed.HomeAdapter;

public class fSeeMore extends FragmentDBIDB {
	public static final String TAG = fSeeMore.class.getSimpleName();
	
	MainActivity activity;
	private RecyclerView dataList;
	private InfoStatusLayout resultLayout;
	private CircularProgressBar progressBar;
	private HomeAdapter adapter;
	HomeItem homeItem;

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
		
		activity.setupRecyclerView(dataList, null);
		homeItem = activity.playlistManager.getCurrentCategory();
		// loadData reads homeItem without a null check, so it relies on this guard.
		if (homeItem != null)
			loadData();
	}
	
	@Override
	public void loadData() {
		if (activity != null && !isLoading()) {
			setLoading(true);
			progressBar.setVisibility(View.VISIBLE);
			resultLayout.setStatusVisible(false);
			AppExecutors.getInstance().getExecutor().execute(() -> {
				ArrayList<HomeItem> items = homeItem.getChildren();
				if (items != null && items.size() > 0) {
					// items without details are completed from the server
					for (HomeItem item : items) {
						// The fetches run one after another on this thread, so the spinner stays
						// visible until every child with a zero duration has been handled.
						if (item.getDuration() == 0L && DeviceUtils.isOnline(activity))
							ApiClient.fetchDetails(item, true);
					}
				}
				activity.runOnUiThread(() -> showList(items));
			});
		}
	}
	
	public void showList(ArrayList<HomeItem> items) {
		progressBar.setVisibility(View.GONE);
		// As on the home screen, offline wins over fetched items and is the only branch that
		// clears the loading flag.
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
}
