/*
 * Hosts the main screen: three tab fragments (home, radio, my music) in a paging view, plus a
 * container where a see-more fragment is stacked over them. setHomeMode switches between the two
 * views: true shows the container with a back arrow, false shows the tabs with the logo.
 * showSeeMore enters the container view and handleBack leaves it once the fragment stack empties.
 * Tab fragments live in tabFragments and are cast to FragmentDBIDB when a tab is selected,
 * connectivity changes or a favorite changes. Radio lists are fetched on the shared background
 * executor and played on the UI thread.
 */
package com.qualero.vibes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.abtractclass.fragment.FragmentListPagerAdapter;
import com.qualero.vibes.frags.fDBRadio;
import com.qualero.vibes.frags.fHome;
import com.qualero.vibes.frags.fPlaylist;
import com.qualero.vibes.frags.fSeeMore;
import com.qualero.vibes.view.ViewPagerDB;
import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.HomeItem;
import unnamed.MusicPlayer;
import unnamed.RadioModel;
import unnamed.SearchListener;
import unnamed.Song;
import unnamed.StringUtils;
import unnamed.YoutubeApi;
import unnamed.YoutubeResponse;

public class MainActivity extends ActFragment implements ActFragment.ConnectivityListener {
	public static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Indexed by tab position, so its order must match the tabs added in setupTabs. Set to null in
	 * onDestroy, which is why later readers check for null.
	 */
	ArrayList<Fragment> tabFragments = new ArrayList<>();
	private FrameLayout container;
	private ViewPagerDB viewPager;

	private fHome homeFragment;
	private fDBRadio radioFragment;
	private fPlaylist playlistFragment;
	private FragmentListPagerAdapter pagerAdapter;

	private TabLayout tabLayout;
	private AppBarLayout appBarLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dsanjdnsajudqnueqwe);
		setupActionBar();
		setMenuOpen(true);
		playlistManager.setAppActive(true);
		setActionBarTitle("");
		initFragments();
		// set tab element
		appBarLayout = findViewById(R.id.app_bar);
		tabLayout = findViewById(R.id.tab_layout);
		tabLayout.setTabTextColors(getResources().getColor(R.color.white_secondary_text), Color.WHITE);
		tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		ViewCompat.setElevation(tabLayout, 0);
		viewPager = findViewById(R.id.view_pager);
		viewPager.setPagingEnabled(true);
		container = findViewById(R.id.container);
		View touchOverlay = findViewById(R.id.img_touch);
		touchOverlay.setOnTouchListener(MenuTouchListener.instance());
		isActive = true;
		registerPlayerReceiver();
		setTranslucentStatus(true);
		// The activity registers itself as connectivity listener only when it starts offline.
		if (!DeviceUtils.isOnline(this)) setConnectivityListener(this);
		loadBannerAd();
		// Needs tabLayout and viewPager, so it must run after both are looked up above.
		setupTabs();
		showRateDialog();
	}

	// consumes every touch on the overlay so it does not reach the views behind it
	static boolean blockTouch(View view, MotionEvent event) {
		return true;
	}

	public void setupTabs() {
		tabLayout.addTab(tabLayout.newTab().setText(R.string.title_home));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.title_radio));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.title_my_music));

		// Each fragment is added right after the tab with the same index is created, because
		// onTabSelected uses the tab position as the list index.
		homeFragment = (fHome) Fragment.instantiate(this, fHome.class.getName(), new Bundle());
		tabFragments.add(homeFragment);//1

		radioFragment = (fDBRadio) Fragment.instantiate(this, fDBRadio.class.getName(), new Bundle());
		tabFragments.add(radioFragment);//2
		homeFragment.setLoaded(true);

		playlistFragment = (fPlaylist) Fragment.instantiate(this, fPlaylist.class.getName(), new Bundle());
		tabFragments.add(playlistFragment);//3

		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), tabFragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count (3) keeps every tab fragment alive while swiping.
		viewPager.setOffscreenPageLimit(tabFragments.size());
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);

			}
		});
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// A swipe also lands here, because the page listener above selects the matching
				// tab. Each selection then calls loadData on that tab's fragment.
				viewPager.setCurrentItem(tab.getPosition());
				FragmentDBIDB frag = (FragmentDBIDB) tabFragments.get(tab.getPosition());
				frag.loadData();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Later callbacks such as onConnectivityChanged see null and skip their loops.
		if (tabFragments != null) {
			tabFragments.clear();
			tabFragments = null;
		}
	}

	private void setupActionBar() {
		setupToolbar();
		removeActionBarElevation();
		setActionBarColor(Color.TRANSPARENT);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setIcon(R.drawable.dmkasmdqwoeqw);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dmaslkdmkiqwie, menu);
		// Only onSearchOpened acts. It leaves this screen for the search activity.
		setupSearch(menu, R.id.action_search, new SearchListener() {
			@Override
			public void onQueryTextChange(String newText) {

			}

			@Override
			public void onQueryTextSubmit(String query) {

			}

			@Override
			public void onSearchOpened() {
				openSearch();
			}

			@Override
			public void onSearchClosed() {

			}
		});
		return true;
	}

	public void openSearch() {
		closeSearch();
		isForeground = false;
		startActivity(new Intent(this, ActSearchActivity.class));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				handleBack();
				break;

			case R.id.action_setting:
				openSettings();
				break;

		}
		// Both handled items still fall through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void openSettings() {
		isForeground = false;
		startActivity(new Intent(this, ActSetting.class));
	}

	@Override
	public void onConnectivityChanged(boolean isConnected) {
		if (tabFragments != null && tabFragments.size() > 0) {
			for (Fragment tab : tabFragments) {
				// This cast has no instanceof guard, unlike the one in updateFavoriteState, so
				// every tab fragment must be a FragmentDBIDB.
				FragmentDBIDB f = (FragmentDBIDB) tab;
				f.onConnectivityChanged(isConnected);
			}
		}
		// Losing the connection stops the player service, and regaining it reloads the banner.
		if (!isConnected) sendServiceAction(FloatServiceVideo.ACTION_STOP);
		else loadBannerAd();
	}

	public void openFavorites() {
		openDetailTracks(14);
	}

	/**
	 * type is passed unchanged as the "type" extra of ActDetailTracks.
	 */
	public void openDetailTracks(int type) {
		isForeground = false;
		Intent intent = new Intent(this, ActDetailTracks.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	public void openRecentlyAdded() {
		openDetailTracks(22);
	}

	public void showSeeMore(HomeItem category) {
		if (category != null) {
			// The category is stored even when it has no see-more page, so handleBack can later
			// restore its title.
			playlistManager.setCurrentCategory(category);
			if (category.hasSeeMore()) {
				setHomeMode(true);
				setActionBarTitle(category.getTitle());
				Bundle bundle = new Bundle();
				String tag = getCurrentFragmentTag();
				// With no current fragment tag, no parent fragment is hidden.
				if (StringUtils.isEmpty(tag))
					showFragment("TAG_FRAGMENT_YOUTUBE_SEE_MORE", R.id.container, fSeeMore.class.getName(), 0, null,
							bundle);
				else
					showFragment("TAG_FRAGMENT_YOUTUBE_SEE_MORE", R.id.container, fSeeMore.class.getName(), tag,
							bundle);

			} else {
				openDetailTracks(16);
			}
		}
	}

	/**
	 * A video child plays on its own; a category or playlist goes through showSeeMore.
	 */
	public void openHomeItem(HomeItem item) {
		// item is used without a null check, unlike in showSeeMore.
		if (item.isVideo()) {
			ArrayList<Song> songs = new ArrayList<>();
			songs.add(item.toSong());
			playSongs(songs.get(0), songs);
		} else showSeeMore(item);
	}

	/**
	 * Loads the radio's first 20 playlist items on the background executor, then plays them from
	 * the first one. A failed or empty answer shows a toast instead.
	 */
	public void playRadio(RadioModel radio) {
		AppExecutors.getInstance().getExecutor().execute(() -> {
			YoutubeResponse response = YoutubeApi.getListItems("api_key", "playlistItems?", radio.getId(), null, 20);
			// A null response and a failed response both yield null here, and the UI step treats
			// that like an empty list.
			ArrayList<Song> songs = response != null && response.isSuccess() ? response.getSongs() : null;
			// Song states are updated on the background thread before the list reaches the UI
			// thread.
			if (songs != null) playlistManager.updateSongStates(songs);
			runOnUiThread(() -> {
				if (songs != null && songs.size() > 0) playSongs(songs.get(0), songs);
				else showToast(R.string.info_server_error);
			});
		});
	}

	public void setHomeMode(boolean homeMode) {
		container.setVisibility(homeMode ? View.VISIBLE : View.GONE);
		tabLayout.setVisibility(homeMode ? View.GONE : View.VISIBLE);
		viewPager.setVisibility(homeMode ? View.GONE : View.VISIBLE);
		if (homeMode) {
			appBarLayout.setExpanded(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.dmskadmiqwoopds);
		} else {
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setIcon(R.drawable.dmkasmdqwoeqw);
			setActionBarTitle("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in this order: an open search view is collapsed; otherwise handleBack
		// pops a stacked fragment; otherwise, while music plays, the app exits through onAppExit
		// and finish. Only when none of these applies does the superclass handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchView != null && !searchView.isIconified()) {
				searchView.setIconified(true);
				return true;
			} else if (handleBack()) return true;
			else {
				if (MusicPlayer.getInstance().isPlaying()) {
					onAppExit();
					isForeground = false;
					finish();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean handleBack() {
		// While any stacked fragment shows its loading view, back is consumed and nothing is
		// popped.
		if (fragments != null && fragments.size() > 0) {
			for (Fragment f : fragments) {
				if (f instanceof FragmentDBIDB) {
					FragmentDBIDB fragment = (FragmentDBIDB) f;
					if (fragment.isLoadingShown()) return true;
				}
			}
		}
		// After a pop, remaining fragments keep the container view and get the stored category
		// title back; an empty stack returns to the tabs.
		if (popFragment(null)) {
			if (fragments.size() >= 1) {
				setHomeMode(true);
				HomeItem category = playlistManager.getCurrentCategory();
				if (category != null) setActionBarTitle(category.getTitle());
			} else setHomeMode(false);
			return true;
		} else return false;
	}


	@Override
	public void updateFavoriteState(String id, boolean isFavorite, boolean broadcast) {
		// The superclass runs first; then each tab fragment is told so its list can refresh.
		super.updateFavoriteState(id, isFavorite, broadcast);
		//refresh home page
		if (tabFragments != null && tabFragments.size() > 0) {
			for (Fragment tab : tabFragments) {
				if (tab instanceof FragmentDBIDB) {
					FragmentDBIDB fragment = (FragmentDBIDB) tab;
					fragment.onFavoriteChanged(id, isFavorite);
				}
			}
		}

	}

	@Override
	public void hideAdContainer() {
		super.hideAdContainer();
		AppExecutors.getInstance().getExecutor().execute(MainInitTask.create(this));
	}

	static void hideFragmentAds(MainActivity activity) {
		activity.notifyFragments(activity.fragments);
		activity.notifyFragments(activity.tabFragments);
	}

	@Override
	public void showAdContainer() {
		super.showAdContainer();
		// The refresh task runs only while online and with nothing playing.
		if (DeviceUtils.isOnline(this) && !MusicPlayer.getInstance().isPlaying())
			AppExecutors.getInstance().getExecutor().execute(MainRefreshTask.create(this));
	}

	static void showFragmentAds(MainActivity activity) {
		activity.updateFragmentsContext(activity.fragments);
		activity.updateFragmentsContext(activity.tabFragments);
	}

	@Override
	public void selectTab(int index) {
		// Only index 9 is handled, and it refreshes the playlist tab if it exists; every other
		// index is ignored.
		switch (index) {
			case 9: {
				if (playlistFragment != null) playlistFragment.onRefresh();
			}
			break;
		}
	}

	@Override
	public void onAppExit() {
		super.onAppExit();
		// The playlist manager is marked inactive only after the superclass exit work.
		playlistManager.setAppActive(false);
	}
}
