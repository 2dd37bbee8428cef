/*
 * Robolectric tests that drive the main and search screens the way a user would and check what
 * they show. Each test starts from fresh app state, with a local web server answering the app's
 * requests, and launches through the splash screen via Device. It then taps rows, tabs and back,
 * and lets background work finish with Device.settle before each check. The helpers at the end
 * read screens by binding every adapter row, so checks do not depend on which rows happen to be on
 * screen.
 */
package com.qualero.vibes;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue screens against the web stand-in: home, see more, opening a home item, radio,
 * search (suggestions, tabs, chips, paging) and the search drill-down.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void setUp() {
        // Runs before every test so that state left in statics by the previous test is cleared
        // before the server and permissions are set up.
        Device.freshProcess();
        Device.startWebStandIn();
        Device.grantAll();
    }

    @Test
    public void homeListsEachCategoryWithItsFirstFourChildrenInTwoColumns() {
        RecyclerView list = list(page(launch(), 0));
        // Three categories, each a header plus its first four children, give 3 × 5 = 15 rows, the
        // same count the offline test waits for.
        assertEquals(Arrays.asList("New This Week", "Harbor Lights - Northern Tide", "Mira Vale - Slow Morning",
                "The Copper Kites - Runaway Summer", "Juno Park - Midnight Drive",
                "Playlists For You", "Fresh Pop Picks", "Acoustic Evenings", "Late Night Chill", "Road Trip Anthems",
                "Chill Corner", "Night Garden - Lo-fi Beats to Study", "Night Garden - Rainy Day Mix",
                "Night Garden - Chill Piano", "Late Night Chill"), rows(list, R.id.tv_title));
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        // Rows 1 and 2 share a top and split the width between them, which means two columns,
        // while the header at row 0 spans the full width.
        assertEquals(first.getTop(), second.getTop());
        assertEquals(list.getWidth(), first.getWidth() + second.getWidth());
        assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(0).itemView.getWidth());
    }

    @Test
    public void homeAndRadioShowTheOfflineMessageAndLoadOnceOnline() {
        // The device goes offline before launch, so the first loads of both pages find no network.
        Device.setOnline(false);
        MainActivity main = launch();
        // Selecting the second tab makes its page exist so its text can be read.
        selectTab(main, 1);
        String offline = main.getString(R.string.title_offline);
        assertTrue(Device.texts(page(main, 0)).contains(offline));
        assertTrue(Device.texts(page(main, 1)).contains(offline));

        Device.setOnline(true);
        // Both pages load again after the connectivity broadcast; settle lets the requests finish
        // before the counts are read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.settle();
        assertEquals(15, list(page(main, 0)).getAdapter().getItemCount());
        assertEquals(6, list(page(main, 1)).getAdapter().getItemCount());
        assertFalse(Device.texts(page(main, 0)).contains(offline));
    }

    @Test
    public void homeAndRadioShowNoDataWhenTheCatalogueFails() {
        // Every request now goes to a path the stand-in doesn't know: HTTP 404.
        String host = System.getProperty("vibes.host");
        // The finally block puts the host back even when an assertion fails.
        System.setProperty("vibes.host", host + "/gone");
        try {
            MainActivity main = launch();
            selectTab(main, 1);
            String noData = main.getString(R.string.info_no_data);
            assertTrue(Device.texts(page(main, 0)).contains(noData));
            assertTrue(Device.texts(page(main, 1)).contains(noData));
        } finally {
            System.setProperty("vibes.host", host);
        }
    }

    @Test
    public void seeMoreListsAllChildrenWithTheirDurationsAndBackReturnsToTheTabs() {
        MainActivity main = launch();
        // Row 0 is the "New This Week" header, and tapping it opens its full list over the tabs.
        click(list(page(main, 0)), 0);
        View container = main.findViewById(R.id.container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("New This Week", main.getSupportActionBar().getTitle().toString());
        RecyclerView more = list(container);
        assertEquals(Arrays.asList("Harbor Lights - Northern Tide", "Mira Vale - Slow Morning",
                "The Copper Kites - Runaway Summer", "Juno Park - Midnight Drive", "Luma Blue - Quiet Storm",
                "Owen Reyes - Dust Road", "Fresh Pop Picks"), rows(more, R.id.tv_title));
        // The seventh row is a playlist: its duration view is hidden, so rows reports an empty
        // string for it.
        assertEquals(Arrays.asList("03:35", "03:07", "03:24", "04:11", "05:01", "03:32", ""), rows(more, R.id.tv_duration));

        // Back closes the see more page instead of leaving the screen: the key is handled, no
        // toast shows and the activity does not finish.
        assertTrue(Device.back(main));
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_pager).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homePlaylistOpensItsVideosTwentyAPageMoreAtTheEndAndRefresh() {
        MainActivity main = launch();
        // Position 6 is "Fresh Pop Picks": header at 0, four children at 1 to 4, the next header
        // at 5, then its first playlist.
        click(list(page(main, 0)), 6);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The detail screen is opened with type 16, and Device.follow builds it from the intent.
        assertEquals(16, intent.getIntExtra("type", -1));
        ActDetailTracks detail = (ActDetailTracks) Device.follow(intent);
        assertEquals("Fresh Pop Picks", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.list_datas);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Harbor Lights - Northern Tide", rows(list, R.id.track_title).get(0));

        NestedScrollView scroll = detail.findViewById(R.id.layout_scroll);
        scroll.scrollTo(0, 100000);
        Device.settle();
        // Reaching the bottom loads the next page: 20 + 3 = 23 rows, with the last at index 22.
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("Night Garden - Chill Piano", rows(list, R.id.track_title).get(22));

        detail.findViewById(R.id.btn_refresh).performClick();
        Device.settle();
        // Refresh drops back to the first 20 rows; scrolling to the top and then to the bottom
        // again is needed to reach the end anew and load page two.
        assertEquals(20, list.getAdapter().getItemCount());
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        Device.settle();
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageRequestEndsPaging() {
        MainActivity main = launch();
        click(list(page(main, 0)), 6);
        ActDetailTracks detail = (ActDetailTracks) Device.follow(shadowOf(main).getNextStartedActivity());
        RecyclerView list = detail.findViewById(R.id.list_datas);
        NestedScrollView scroll = detail.findViewById(R.id.layout_scroll);
        String host = System.getProperty("vibes.host");
        // the next page's request goes to a path the stand-in doesn't know: HTTP 404
        System.setProperty("vibes.host", host + "/gone");
        scroll.scrollTo(0, 100000);
        Device.settle();
        // The host is restored before trying again, so only the earlier failure can stop the next
        // load; the count staying at 20 shows the failed request ended paging.
        System.setProperty("vibes.host", host);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        Device.settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void radioListsEachRadioFollowedByItsSubRadiosAndATapPlaysIt() {
        MainActivity main = launch();
        selectTab(main, 1);
        RecyclerView list = list(page(main, 1));
        assertEquals(Arrays.asList("Pop Radio", "Road Trip Radio", "Chill Radio", "Acoustic Radio",
                "Night Drive Radio", "Evening Radio"), rows(list, R.id.tv_title));
        // Position 2 is "Chill Radio"; tapping it starts playback of its queue of 8 songs and
        // starts the player service.
        click(list, 2);
        assertEquals("SiV00000013", MusicPlayer.getInstance().getCurrentSong().getId());
        assertEquals(8, MusicPlayer.getInstance().getSongs().size());
        assertNotNull(Device.service());
    }

    @Test
    public void searchSuggestsWhileTyping() {
        ActSearchActivity search = openSearch();
        SearchView.SearchAutoComplete input = search.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Each text change asks for suggestions, and settle lets the request finish before the
        // list is read.
        input.setText("nig");
        Device.settle();
        assertEquals(Arrays.asList("night garden", "night garden - lo-fi beats to study", "night garden - rainy day mix",
                "night garden - chill piano", "night garden sound"), suggestions(search));
        input.setText("harbor lights -");
        Device.settle();
        assertEquals(Arrays.asList("harbor lights - northern tide", "harbor lights - paper boats",
                "harbor lights - salt and silver (live)"), suggestions(search));
        // The adapter's current cursor must still be open after it replaced the first query's
        // cursor.
        assertFalse(((CursorAdapter) search.searchView.getSuggestionsAdapter()).getCursor().isClosed());
    }

    @Test
    public void searchFillsTheThreeTabsTwentyAPageAndPagingStopsWhenTheTokenRunsOut() {
        ActSearchActivity search = openSearch();
        // Submitting "e" runs the search at once, which shows the three result tabs.
        search.searchView.setQuery("e", true);
        Device.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tab_layout).getVisibility());
        RecyclerView videos = list(tab(search, 17));
        assertEquals(20, videos.getAdapter().getItemCount());
        videos.scrollBy(0, 100000);
        Device.settle();
        // The second page adds 4 rows, 20 + 4 = 24, and it came with no next token.
        assertEquals(24, videos.getAdapter().getItemCount());
        // No token left: reaching the end again asks for nothing.
        videos.scrollBy(0, -500);
        videos.scrollBy(0, 100000);
        // This is checked before settle: no request was started at all, so the footer never
        // showed.
        assertEquals(View.GONE, tab(search, 17).findViewById(R.id.loading_footer).getVisibility());
        Device.settle();
        assertEquals(24, videos.getAdapter().getItemCount());

        selectTab(search, 1);
        assertEquals(Arrays.asList("Fresh Pop Picks", "Acoustic Evenings", "Late Night Chill", "Road Trip Anthems"),
                rows(list(tab(search, 15)), R.id.tv_title));
        selectTab(search, 2);
        assertEquals(Arrays.asList("Harbor Lights Records", "Night Garden Sound"), rows(list(tab(search, 23)), R.id.tv_title));

        // A new query while the long list is shown: scrolling before its results arrive binds nothing stale.
        selectTab(search, 0);
        search.searchView.setQuery("night", true);
        // The scroll comes right after submitting and before settle, so the list may bind while
        // the old rows are being replaced.
        videos.scrollBy(0, -100000);
        Device.settle();
        assertEquals("Juno Park - Midnight Drive", rows(list(tab(search, 17)), R.id.track_title).get(0));
    }

    @Test
    public void trendingChipSearchesItsKeyword() {
        ActSearchActivity search = openSearch();
        RecyclerView chips = search.findViewById(R.id.list_chips);
        assertEquals(Arrays.asList("harbor lights", "chill piano", "juno park", "acoustic", "road trip", "lo-fi",
                "night garden"), rows(chips, R.id.tv_keyword));
        // Tapping the first chip submits "harbor lights" as the query and shows the result tabs.
        click(chips, 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(Arrays.asList("Harbor Lights - Northern Tide", "Harbor Lights - Paper Boats",
                "Harbor Lights - Salt and Silver (Live)"), rows(list(tab(search, 17)), R.id.track_title));
    }

    @Test
    public void searchDrillDownOpensPlaylistsAndChannelsAndBackPopsOneLevel() {
        ActSearchActivity search = openSearch();
        search.searchView.setQuery("night", true);
        Device.settle();
        View container = search.findViewById(R.id.container);
        View tabs = search.findViewById(R.id.tab_layout);

        selectTab(search, 2);
        // Tapping the first channel hides the tabs and pushes its playlists page, titled with the
        // channel's name.
        click(list(tab(search, 23)), 0);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals("Night Garden Sound", search.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Late Night Chill", "Road Trip Anthems"), rows(list(top(search)), R.id.tv_title));
        // Tapping a playlist pushes a second page with its 8 videos on top of the channel's page.
        click(list(top(search)), 0);
        assertEquals(8, list(top(search)).getAdapter().getItemCount());
        assertEquals("Luma Blue - Quiet Storm", rows(list(top(search)), R.id.track_title).get(0));
        assertEquals("TAG_FRAGMENT_YOUTUBE_PLAYLIST", search.getCurrentFragmentTag());

        // Each back pops one page: first back to the channel's playlists, then back to the tabs
        // with the container hidden.
        Device.back(search);
        assertEquals("Night Garden Sound", search.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Late Night Chill", "Road Trip Anthems"), rows(list(top(search)), R.id.tv_title));
        assertTrue(Device.texts(container).contains("Road Trip Anthems"));
        Device.back(search);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, container.getVisibility());

        selectTab(search, 1);
        click(list(tab(search, 15)), 0);
        assertEquals(8, list(top(search)).getAdapter().getItemCount());
        assertEquals(View.GONE, tabs.getVisibility());
        Device.back(search);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // A playlist opened from the playlists tab is only one level deep, so a single back
        // empties the pushed pages.
        assertEquals(0, search.fragments.size());
    }

    // ---- the user's part

    private static MainActivity launch() {
        // Fails the test if launching ends anywhere other than the main screen, for example still
        // on the splash screen.
        Activity activity = Device.launch();
        assertTrue(activity instanceof MainActivity);
        return (MainActivity) activity;
    }

    /** Opens the search screen from the main screen's search item. */
    private static ActSearchActivity openSearch() {
        MainActivity main = launch();
        // Tapping the search icon starts the search activity; settle runs first so the intent has
        // been sent before it is followed.
        main.searchView.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        Device.settle();
        return (ActSearchActivity) Device.follow(shadowOf(main).getNextStartedActivity());
    }

    private static void selectTab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        Device.settle();
    }

    /** Scrolls row position into view and taps it. */
    private static void click(RecyclerView list, int position) {
        // Settles after the tap so any load or screen change it starts is done before the caller
        // checks.
        Device.row(list, position).performClick();
        Device.settle();
    }

    // ---- reading the screens

    private static View page(MainActivity main, int position) {
        // Relies on the fragment manager listing the main screen's pages in tab order: 0 is home,
        // 1 is radio.
        return main.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** The search result page of a type (17 videos, 15 playlists, 23 channels). */
    private static View tab(ActSearchActivity search, int type) {
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            // Only pages held by the view pager count, and each carries its result type in its
            // arguments.
            if (fragment.getId() == R.id.view_pager && fragment.getArguments().getInt("type") == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab of type " + type);
    }

    /** The page pushed last over the search results. */
    private static View top(ActSearchActivity search) {
        // search.fragments is treated as a stack with the last pushed page at the end, so this
        // fails when nothing has been pushed.
        return search.fragments.get(search.fragments.size() - 1).getView();
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.list_datas);
    }

    /** One text view of every row as the list binds it ("" where it is hidden). */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each row also binds rows that are off screen, so the whole adapter
            // is read and not just the visible part.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(textId);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }

    /** The rows of the search view's suggestion list. */
    private static List<String> suggestions(ActSearchActivity search) {
        ListAdapter adapter = search.searchView.getSuggestionsAdapter();
        FrameLayout parent = new FrameLayout(search);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no recycled view inflates each suggestion row afresh under a throwaway
            // parent.
            texts.add(((TextView) adapter.getView(i, null, parent).findViewById(R.id.tv_suggestion)).getText().toString());
        }
        return texts;
    }
}
