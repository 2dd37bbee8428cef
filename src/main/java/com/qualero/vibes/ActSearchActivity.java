/*
 * Runs a search screen: a search view with remote suggestions, three result tabs in a pager, and a
 * container where detail fragments are pushed. onCreateOptionsMenu wires the search view. A
 * submitted query or a clicked suggestion runs search, which shows the tabs, hands the encoded
 * query to all three tab fragments and can save it to history. Suggestions are fetched on a
 * background executor and rebuilt into a cursor on the UI thread. Back steps through an open
 * search view, pushed fragments and visible tabs before finishing. Favorite changes are passed to
 * the tracks tab and, when asked, broadcast.
 */
package com.qualero.vibes;

import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.abtractclass.fragment.FragmentListPagerAdapter;
import com.qualero.vibes.frags.fDetailTracks;
import com.qualero.vibes.frags.fSearchHome;
import com.qualero.vibes.frags.fYoutubePlaylist;
import com.qualero.vibes.view.ViewPagerDB;
import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;

import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.HttpFetcher;
import unnamed.SearchListener;
import unnamed.Song;
import unnamed.StringUtils;
import unnamed.SuggestionParser;
import unnamed.SuggestionsAdapter;

public class ActSearchActivity extends ActFragment implements ActFragment.ConnectivityListener {

    public static final String TAG = ActSearchActivity.class.getSimpleName();
    private TabLayout tabLayout;

    private FragmentListPagerAdapter pagerAdapter;
    private FrameLayout resultContainer;
    private String lastQuery;
    private Menu optionsMenu;
    private AppBarLayout appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nckndduiqeiwewqeqwk);

        setupToolbar();
        setActionBarTitle(R.string.title_search);
        removeActionBarElevation();
        setActionBarColor(Color.TRANSPARENT);
        setTranslucentStatus(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tabLayout = findViewById(R.id.tab_layout);

        // Unselected tabs use the secondary white text color and the selected tab uses plain
        // white.
        tabLayout.setTabTextColors(getResources().getColor(R.color.white_secondary_text), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ViewCompat.setElevation(tabLayout, 0.0F);

        appBar = findViewById(R.id.app_bar);

        initFragments();

        pager = findViewById(R.id.view_pager);
        pager.setPagingEnabled(true);

        resultContainer = findViewById(R.id.container);

        // for touch event
        findViewById(R.id.img_touch).setOnTouchListener((v, event) -> true);

        registerPlayerReceiver();

        // homeFragment is the fragment placed in the layout; search checks it for null before
        // refreshing it.
        homeFragment = (fSearchHome) getSupportFragmentManager().findFragmentById(R.id.fragment_home_search);

        setupTabs();

        loadBannerAd();

        // The listener is registered only when the device is offline at start, so the banner ad is
        // loaded again once connectivity returns.
        if (!DeviceUtils.isOnline(this))
            setConnectivityListener(this);
    }

    fSearchHome homeFragment;
    public ViewPagerDB pager;

    private fDetailTracks tracksFragment;
    private fYoutubePlaylist playlistsFragment;
    private fYoutubePlaylist channelsFragment;

    private ArrayList<Fragment> tabFragments = new ArrayList<>();

    /**
     * Tab order must match tabFragments order. A tab's position indexes tabFragments, and search flags
     * pages 0, 1 and 2 in this same order.
     */
    private void setupTabs() {
        // Add TabsDB to tabLayout
        tabLayout.addTab(tabLayout.newTab().setText(R.string.title_videos));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.title_playlists));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.title_channels));

        Bundle videoArgs = new Bundle();
        // Types 15 and 23 given to these pages are also the values that tagForType and
        // openTypedDetail use.
        videoArgs.putInt("type", 17);
        tracksFragment = (fDetailTracks) Fragment.instantiate(this,
                fDetailTracks.class.getName(), videoArgs);
        tabFragments.add(tracksFragment);

        Bundle playlistArgs = new Bundle();
        playlistArgs.putInt("type", 15);
        playlistsFragment = (fYoutubePlaylist) Fragment.instantiate(this,
                fYoutubePlaylist.class.getName(), playlistArgs);
        tabFragments.add(playlistsFragment);

        Bundle channelArgs = new Bundle();
        channelArgs.putInt("type", 23);
        channelsFragment = (fYoutubePlaylist) Fragment.instantiate(this,
                fYoutubePlaylist.class.getName(), channelArgs);
        tabFragments.add(channelsFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), tabFragments);

        // Set the pagerAdapter onto the viewPager
        pager.setAdapter(pagerAdapter);
        // A limit equal to the page count, here 3, keeps every page alive once it has been
        // created.
        pager.setOffscreenPageLimit(tabFragments.size());

        // Set the viewPager onChangeListener
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab closes the search view, expands the app bar, moves the pager and
                // asks that page's fragment to load. Each tab fragment is cast to FragmentDBIDB,
                // so every entry in tabFragments must implement it.
                closeSearch();
                appBar.setExpanded(true);

                pager.setCurrentItem(tab.getPosition());
                FragmentDBIDB fd = (FragmentDBIDB) tabFragments.get(tab.getPosition());
                fd.loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // The pager starts on the videos page.
        pager.setCurrentItem(0);
        // hidden until the first search
        tabLayout.setVisibility(View.GONE);
        pager.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back first collapses an open search view. Only an iconified one lets back reach
            // handleBack.
            if (searchView != null && !searchView.isIconified()) {
                searchView.setIconified(true);
            } else {
                handleBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While any fragment in fragments shows its loading state, back does nothing. Otherwise it
     * goes in order: after a pop, either the last query title is shown with the container visible
     * or, when no fragments remain, the search title with the container hidden; visible tabs swap
     * back to the container; with nothing else open, the activity finishes.
     */
    private void handleBack() {
        boolean anyLoading = false;
        if (fragments != null && fragments.size() > 0)
            for (Fragment fragment : fragments) {
                if (fragment instanceof FragmentDBIDB) {
                    if (((FragmentDBIDB) fragment).isLoadingShown()) {
                        anyLoading = true;
                        break;
                    }
                }
            }

        if (anyLoading) {
            // a fragment is still busy, back is ignored
        } else {
            boolean poppedFragment = popFragment(null);

            if (poppedFragment) {
                if (fragments.size() > 0) {
                    // lastQuery is set only by openPlaylistById, so after other navigation it can
                    // still be null here.
                    setActionBarTitle(lastQuery);
                    setResultsVisible(true);
                } else {
                    setActionBarTitle(R.string.title_search);
                    setResultsVisible(false);
                }
            } else if (tabLayout.getVisibility() == View.VISIBLE) {
                // setResultsVisible(true) hides the tabs and pager and shows the container; the
                // search item is then shown again, overriding the hide done inside
                // setResultsVisible.
                setResultsVisible(true);
                setSearchItemVisible(true);
            } else {
                isForeground = false;
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dmakdadaiqwen, menu);
        optionsMenu = menu;

        setupSearch(menu, R.id.action_search, new SearchListener() {
            @Override
            public void onQueryTextChange(String query) {
                // Every non-empty change of the text starts a suggestion fetch; empty text is
                // skipped.
                if (!TextUtils.isEmpty(query)) loadSuggestions(query);
            }

            @Override
            public void onQueryTextSubmit(String query) {
                if (!TextUtils.isEmpty(query)) {
                    searchView.setQuery(query, false);
                    search(query, true);
                }
            }

            @Override
            public void onSearchClosed() {
                searchView.setQuery("", false);
            }

            @Override
            public void onSearchOpened() {

            }
        });

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // position indexes suggestions, which lines up with the cursor rows because
                // showSuggestions builds both from the same list.
                if (suggestions != null && suggestions.size() > 0) {
                    searchView.setQuery(suggestions.get(position), true);
                    search(suggestions.get(position), true);
                }
                return false;
            }
        });

        return true;
    }

    /**
     * Empty queries are ignored. Only the page currently selected gets true as its second
     * argument. saveToHistory only decides whether the query is saved to history.
     */
    public void search(String query, boolean saveToHistory) {
        if (!TextUtils.isEmpty(query)) {
            // setResultsVisible(false) hides the detail container and shows the tabs, pager and
            // search item before the query is handed out.
            setResultsVisible(false);

            // set visible
            tabLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);

            // For example, with the playlists tab open currentTab is 1, so playlistsFragment gets
            // true and the other two get false.
            int currentTab = pager.getCurrentItem();
            tracksFragment.setBonusData(StringUtils.encode(query), currentTab == 0);
            playlistsFragment.setBonusData(StringUtils.encode(query), currentTab == 1);
            channelsFragment.setBonusData(StringUtils.encode(query), currentTab == 2);

            if (saveToHistory)
                playlistManager.saveSearchQuery(query, () -> runOnUiThread(() -> {
                    if (homeFragment != null) {
                        homeFragment.onRefresh();
                    }
                }));
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        if (connected) {
            loadBannerAd();
        }
    }

    ArrayList<String> suggestions;
    MatrixCursor suggestionCursor;
    String[] cursorColumns;
    Object[] cursorRow;

    /**
     * The request runs on the shared executor with the query encoded by StringUtils.encode. A null
     * stream or a null parse result drops the update silently, and only a parsed list is posted to
     * the UI thread.
     */
    void loadSuggestions(String query) {
        AppExecutors.getInstance().getExecutor().execute(() -> {
            InputStream stream = HttpFetcher.openStream(String.format(
                    "http://suggestqueries.google.com/complete/search?ds=yt&output=toolbar&hl=pt-BR&q=%1$s",
                    StringUtils.encode(query)));

            if (stream != null) {
                ArrayList<String> list = SuggestionParser.parse(stream);

                if (list != null) {
                    runOnUiThread(() -> showSuggestions(list));
                }
            }
        });
    }

    void showSuggestions(ArrayList<String> list) {
        // The adapter is detached before the old cursor is closed below, so the search view is not
        // left holding a closed cursor.
        searchView.setSuggestionsAdapter(null);
        if (suggestions != null) {
            suggestions.clear();
            suggestions = null;
        }
        suggestions = list;

        try {
            cursorRow = null;
            cursorColumns = null;
            if (suggestionCursor != null) {
                suggestionCursor.close();
                suggestionCursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each row is an _id plus text. cursorRow is reused for every row, and MatrixCursor.addRow
        // copies the values, so the list ["a","b"] yields rows (0,"a") and (1,"b").
        cursorColumns = new String[]{"_id", "text"};
        cursorRow = new Object[]{0, "default"};
        suggestionCursor = new MatrixCursor(cursorColumns);
        int size = list.size();

        // add rows to cursor
        for (int i = 0; i < size; i++) {
            cursorRow[0] = i;
            cursorRow[1] = list.get(i);
            suggestionCursor.addRow(cursorRow);
        }

        SuggestionsAdapter suggestionsAdapter = new SuggestionsAdapter(this, suggestionCursor, list);
        searchView.setSuggestionsAdapter(suggestionsAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After the superclass teardown, closes the suggestion cursor and empties the tab fragment
        // list.
        cursorColumns = null;
        cursorRow = null;

        try {
            if (suggestionCursor != null) {
                suggestionCursor.close();
                suggestionCursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tabFragments != null) {
            tabFragments.clear();
            tabFragments = null;
        }
    }

    @Override
    public void updateFavoriteState(String id, boolean isFavorite, boolean broadcast) {
        super.updateFavoriteState(id, isFavorite, broadcast);
        // Favorite changes are rebroadcast only when broadcast is set, so changes that came in
        // through onPlayerState are not sent again.
        if (tracksFragment != null) tracksFragment.onFavoriteChanged(id, isFavorite);
        if (broadcast)
            broadcastFavorite(id, isFavorite ? 7 : 8);
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);

        // Position 9 also broadcasts the playlist action; every other position is handled by the
        // superclass alone.
        if (position == 9) {
            broadcastPlayerAction(FloatServiceVideo.ACTION_PLAYLIST);
        }
    }

    /**
     * The container and the tab pair are always opposite. true shows the container, hides the
     * tabs, pager and search item, and expands the app bar; false does the reverse and leaves the
     * app bar as it is.
     */
    public void setResultsVisible(boolean resultsVisible) {
        resultContainer.setVisibility(resultsVisible ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(resultsVisible ? View.GONE : View.VISIBLE);
        pager.setVisibility(resultsVisible ? View.GONE : View.VISIBLE);
        setSearchItemVisible(!resultsVisible);
        if (resultsVisible) appBar.setExpanded(true);
    }

    private void setSearchItemVisible(boolean visible) {
        // Before onCreateOptionsMenu has run, optionsMenu is null and the call does nothing.
        if (optionsMenu != null)
            optionsMenu.findItem(R.id.action_search).setVisible(visible);
    }

    /**
     * Song.TYPE_PLAYLIST maps to 15 and every other type maps to 23, and that number picks the
     * fragment tag, while the class is fDetailTracks in both cases. The id is stored as bonus_data
     * only when it is non-empty. With no current fragment tag, showFragment gets the home fragment
     * id; otherwise it gets the current tag.
     */
    public void openTypedDetail(int type, String title, String id) {
        setActionBarTitle(title);
        setResultsVisible(true);
        // show new fragment
        Bundle args = new Bundle();
        type = type == Song.TYPE_PLAYLIST ? 15 : 23;
        args.putInt("type", type);

        if (!TextUtils.isEmpty(id)) args.putString("bonus_data", id);

        // get current fragment
        String currentTag = getCurrentFragmentTag();

        if (TextUtils.isEmpty(currentTag))
            showFragment(tagForType(type), R.id.container, fDetailTracks.class.getName(), R.id.fragment_home_search, null, args);
        else
            showFragment(tagForType(type), R.id.container, fDetailTracks.class.getName(), currentTag, args);

    }

    /**
     * Same flow with the fixed type 25 and fYoutubePlaylist. Unlike openTypedDetail, it records
     * the title in lastQuery, which handleBack restores as the title after a pop.
     */
    public void openPlaylistById(String title, String channelId) {
        setActionBarTitle(title);
        lastQuery = title;
        setResultsVisible(true);
        // show new fragment
        Bundle args = new Bundle();
        args.putInt("type", 25);

        if (!StringUtils.isEmpty(channelId))
            args.putString("bonus_data", channelId);

        // get current fragment
        String currentTag = getCurrentFragmentTag();

        if (TextUtils.isEmpty(currentTag))
            showFragment(tagForType(25), R.id.container, fYoutubePlaylist.class.getName(), R.id.fragment_home_search, null, args);
        else
            showFragment(tagForType(25), R.id.container, fYoutubePlaylist.class.getName(), currentTag, args);
    }

    /**
     * Any type other than 23, 15 or 25 yields null.
     */
    private String tagForType(int type) {
        if (type == 23) {
            return "TAG_FRAGMENT_YOUTUBE_CHANNEL";
        } else if (type == 15) {
            return "TAG_FRAGMENT_YOUTUBE_PLAYLIST";
        } else if (type == 25) {
            return "TAG_FRAGMENT_YOUTUBE_DETAIL_CHANNEL";
        }
        return null;
    }

    @Override
    public void onPlaybackStopped() {
        super.onPlaybackStopped();
        broadcastPlayerAction(".action.ACTION_HIDE_ADS");
    }

    @Override
    public void onPlayerState(String songId, String action, String value, int from) {
        super.onPlayerState(songId, action, value, from);
        String packageName = getPackageName();
        // from 7 means favorite. broadcast is false, so the change is not broadcast again.
        if (action.equalsIgnoreCase(packageName + ".action.ACTION_FAVORITE"))
            updateFavoriteState(songId, from == 7, false);
    }

}
