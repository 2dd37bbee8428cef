/*
 * Builds the shared base activity that the app's screens extend. It provides fonts, dialogs,
 * banner and interstitial ads, and a stack of shown fragments. It also handles playlist dialogs, a
 * song action sheet, search and exit handling. Playback requests reach FloatServiceVideo as
 * package-prefixed service intents. Player events come back as broadcasts to PlayerReceiver, which
 * updates ads and favourites and forwards to hooks such as onPlayerState, selectTab and
 * onPlaybackStopped. Those hooks do nothing here; an overriding subclass supplies their behaviour.
 * isForeground and isActive are shared flags that decide whether pausing notifies the service and
 * whether broadcasts may touch the UI.
 */
package com.qualero.vibes;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.bottomsheet.BottomSheet;
import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.view.DividerItemDecoration;
import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import hotchemi.android.rate.AppRate;
import unnamed.AppExecutors;
import unnamed.Callback;
import unnamed.DeviceUtils;
import unnamed.VersionUtils;
import unnamed.ScreenUtils;
import unnamed.IntentUtils;
import unnamed.StringUtils;
import unnamed.MusicPlayer;
import unnamed.Song;
import unnamed.PlaylistManager;
import unnamed.SearchListener;
import unnamed.Playlist;
import unnamed.PrefsUtils;

public class ActFragment extends AppCompatActivity {

    public static final String TAG = ActFragment.class.getSimpleName();
    /**
     * Stack of fragments added through showFragment or addFragment; the last entry is the top one.
     * It stays null until initFragments runs, and until then addFragment and popFragment do
     * nothing.
     */
    public ArrayList<Fragment> fragments;
    public Typeface regularFont;
    public Typeface lightFont;
    public Typeface boldFont;
    public Typeface italicFont;
    public PlaylistManager playlistManager;
    public SearchView searchView;
    /**
     * Cleared by openWebPage, onUserLeaveHint and the ACTION_GO_TO_DETAIL broadcast, and set again
     * in onResume, so onPause tells the service about a screen-off only when the activity lost
     * focus some other way.
     */
    public boolean isForeground = true;
    /**
     * Starts false; PlayerReceiver and the new-playlist flow in showAddToPlaylistDialog check it
     * before showing toasts, switching tabs or updating favourites.
     */
    public boolean isActive;
    public MusicPlayer playQueue;
    private Dialog progressDialog;
    private int screenWidth;
    private int screenHeight;
    private boolean isMenuOpen;
    /**
     * Presses counted by exitOnDoubleBack; reset to 0 when the gap since lastBackPressTime exceeds
     * two seconds.
     */
    private int backPressCount;
    // for exit
    private long lastBackPressTime;
    private PlayerReceiver playerReceiver;
    private ConnectivityReceiver connectivityReceiver;
    private ConnectivityListener connectivityListener;
    private RelativeLayout adContainer;
    /**
     * Items of the last add-to-playlist dialog: the create entry at index 0, then one name per
     * saved playlist.
     */
    private String[] playlistNames;

    /**
     * Receives the result of DeviceUtils.isOnline each time the system reports a connectivity
     * change.
     */
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        italicFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Italic.ttf");
        // Must run after the fonts above are loaded, because the progress dialog's message view
        // takes lightFont.
        initProgressDialog();
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        playlistManager = PlaylistManager.getInstance();
        playQueue = MusicPlayer.getInstance();
        // init screen size
        int screenSize[] = ScreenUtils.getScreenSize(this);
        // If ScreenUtils returns null or an array that is not exactly {width, height}, both sizes
        // stay at 0.
        if (screenSize != null && screenSize.length == 2) {
            screenWidth = screenSize[0];
            screenHeight = screenSize[1];
        }
    }

    public void setTranslucentStatus(boolean on) {
        // The translucent status flag is only touched on KitKat or later; on older versions the
        // call does nothing.
        if (VersionUtils.isKitKatOrAbove()) {
            if (on) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public void showRateDialog() {
        if (!PrefsUtils.isRated(this)) {
            // Install days, launch times and remind interval are all 0, so the dialog may appear
            // as soon as monitor has run. Choosing the positive button records the app as rated,
            // which makes later calls skip the dialog entirely.
            AppRate.with(this).setInstallDays(0).setLaunchTimes(0).setRemindInterval(0).setShowLaterButton(true).setShowNeverButton(false).setDebug(false).setOnClickButtonListener(which -> {
                // positive button opens the store page
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PrefsUtils.setRated(this, true);
                    IntentUtils.openUrl(this,
                            String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
                }
            }).monitor();
            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: pressing Home triggers onUserLeaveHint, which runs before onPause and clears
        // the flag, so no ACTION_SCREEN_OFF is sent; a pause for any other reason sends it.
        if (isForeground) {
            sendServiceAction(FloatServiceVideo.ACTION_SCREEN_OFF);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the flag cleared by openWebPage, onUserLeaveHint or ACTION_GO_TO_DETAIL, so the
        // next pause notifies the service again.
        isForeground = true;
    }

    public void loadBannerAd() {
        adContainer = findViewById(R.id.layout_ads);
        // No banner is created when the player reports ad-free, the device is offline, or the
        // layout has no layout_ads container; in each of these cases the container is hidden.
        boolean canLoadAd = !MusicPlayer.getInstance().isAdFree();
        if (canLoadAd && DeviceUtils.isOnline(this) && adContainer != null) {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            // The view is added before loading so that showAdContainer, called from onAdLoaded,
            // sees a child and does not call loadBannerAd again.
            adContainer.addView(adView);
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    showAdContainer();
                }
            });
            adView.loadAd(request);
            // The container stays hidden until onAdLoaded shows it, so an ad that fails to load
            // never leaves an empty strip.
            hideAdContainer();
        } else {
            hideAdContainer();
        }
    }

    public void showInterstitialAd(Callback callback) {
        // When offline or ad-free, the callback runs at once. Otherwise it runs after the ad is
        // closed or fails to load, so callers always get control back once.
        if (!DeviceUtils.isOnline(this) || MusicPlayer.getInstance().isAdFree()) {
            if (callback != null) {
                callback.onCallback();
            }
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        interstitialAd.loadAd(request);
        // The ad shows itself as soon as it loads; the listener only decides when the caller's
        // callback fires.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onCallback();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (callback != null) {
                    callback.onCallback();
                }
            }
        });
    }

    public void showAdContainer() {
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            // An empty container means no banner was created yet, so one is built now;
            // loadBannerAd hides it again until the new ad loads.
            if (adContainer.getChildCount() == 0) {
                loadBannerAd();
            }
        }
    }

    public void hideAdContainer() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void notifyFragments(ArrayList<Fragment> fragments) {
        // Calls hideOffline on each tracked FragmentDBIDB; other fragment types in the list are
        // skipped.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof FragmentDBIDB) {
                    ((FragmentDBIDB) fragment).hideOffline();
                }
            }
        }
    }

    /**
     * Passes this activity to updateNetworkState on each tracked FragmentDBIDB, skipping other
     * fragment types.
     */
    public void updateFragmentsContext(ArrayList<Fragment> fragments) {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof FragmentDBIDB) {
                    ((FragmentDBIDB) fragment).updateNetworkState(this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered lazily, so each is unregistered only if it was created;
        // nulling them lets a new registration happen if the methods are called again.
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here. With the menu closed it asks for confirmation in a
            // dialog; with the menu open it needs two presses within two seconds.
            if (!isMenuOpen) {
                showExitDialog();
            } else {
                exitOnDoubleBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setMenuOpen(boolean menuOpen) {
        this.isMenuOpen = menuOpen;
    }

    // exit by double back
    private void exitOnDoubleBack() {
        // Example: a press at t=0 records the time, shows the hint and sets the count to 1. A
        // press at t=1500 ms is within 2000 ms and exits. A press at t=2500 ms instead resets the
        // count, records the new time and shows the hint again, leaving the count at 1.
        if (backPressCount >= 1) {
            if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
                onAppExit();
                finish();
                return;
            } else {
                backPressCount = 0;
            }
        }
        lastBackPressTime = System.currentTimeMillis();
        showToast(R.string.info_press_again_to_exit);
        backPressCount++;
    }

    /**
     * Pass -1 as icon for no icon. Either listener may be null. The button overrides below
     * forward to the positive and negative listener.
     */
    public MaterialDialog createDialog(int icon, int title, int positiveTitle, int negativeTitle, String content, final Callback positiveListener, final Callback negativeListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        if (icon != -1) {
            builder.iconRes(icon);
        }
        builder.content(content);
        builder.backgroundColor(getResources().getColor(R.color.white));
        builder.titleColor(getResources().getColor(R.color.black));
        builder.contentColor(getResources().getColor(R.color.black_text));
        builder.positiveColor(getResources().getColor(R.color.colorPrimary));
        builder.negativeColor(getResources().getColor(R.color.black_text));
        builder.negativeText(negativeTitle);
        builder.positiveText(positiveTitle);
        builder.cancelable(true);
        builder.typeface(boldFont, lightFont);
        // The super calls keep MaterialDialog's default button handling; each listener is optional
        // and only runs for its own button.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (positiveListener != null) {
                    positiveListener.onCallback();
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                if (negativeListener != null) {
                    negativeListener.onCallback();
                }
            }
        });
        return builder.build();
    }

    public void showDialog(int title, String content, int btnPositiveTitle, int btnCancelTitle, Callback positiveListener) {
        // This overload passes no negative listener, so the cancel button only closes the dialog.
        MaterialDialog dialog = createDialog(-1, title, btnPositiveTitle, btnCancelTitle, content, positiveListener, null);
        dialog.show();
    }

    public void showDialog(int title, String content, int btnPositiveTitle, int btnCancelTitle, Callback positiveListener, Callback negativeListener) {
        MaterialDialog dialog = createDialog(-1, title, btnPositiveTitle, btnCancelTitle, content, positiveListener, negativeListener);
        dialog.show();
    }

    public void showExitDialog() {
        // Confirming calls the onAppExit hook before finish; choosing no just dismisses the
        // dialog.
        MaterialDialog dialog = createDialog(R.drawable.mdkslgadmqioewqpioe, R.string.title_confirm, R.string.title_yes, R.string.title_no, getString(R.string.info_close_app), new Callback() {
            @Override
            public void onCallback() {
                onAppExit();
                finish();
            }
        }, null);
        dialog.show();
    }

    // init progress dialog
    private void initProgressDialog() {
        // Builds the dialog once at creation and reuses it; it cannot be cancelled by touch, and
        // its key listener returns true for back so back cannot close it either.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.nsjkdnsakdjsaduuqwe);
        TextView textView = progressDialog.findViewById(R.id.tv_message);
        textView.setTypeface(lightFont);
        progressDialog.setCancelable(false);
        // swallow the back key while the dialog is shown
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    public void showToast(int message) {
        // Resolves the string resource, then shows it as a short toast through the String
        // overload.
        showToast(getString(message));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // work when app exit
    public void onAppExit() {

    }

    // init fragment list
    public void initFragments() {
        // Replaces any earlier stack with an empty one; fragments tracked before are forgotten but
        // stay in the fragment manager.
        fragments = new ArrayList<>();
    }

    // add fragment
    public void addFragment(Fragment fragment) {
        // Ignores null fragments and does nothing until initFragments has created the list.
        if (fragment != null && fragments != null) {
            // Locks on the list itself; popFragment uses the same lock, but the loops in
            // notifyFragments, updateFragmentsContext and updateFavoriteState do not take it.
            synchronized (fragments) {
                fragments.add(fragment);
            }
        }
    }

    // pop fragment
    public boolean popFragment(Callback callback) {
        // Always removes the top entry when the list is non-empty, but returns true only when that
        // entry is a FragmentDBIDB, after asking it to show itself alone. A removed fragment of
        // another type, an empty list or no list at all all give false.
        if (fragments != null && fragments.size() > 0) {
            int index = fragments.size();
            if (index > 0) {
                synchronized (fragments) {
                    Fragment fragment = fragments.remove(index - 1);
                    if (fragment != null && fragment instanceof FragmentDBIDB) {
                        ((FragmentDBIDB) fragment).showOnlyFragment(this);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void showFragment(String tag, int containerId, String fragmentClass, String parentTag, Bundle bundle) {
        showFragment(tag, containerId, fragmentClass, 0, parentTag, bundle);
    }

    /**
     * show fragment in ui.
     *
     * @param tag           the tag of fragment. if don't wanna check exist fragment. set null
     * @param containerId   the parent resid if resource which fragment added into
     * @param fragmentClass complete name of fragment class. use getName() to have this param.
     *                      example like : HomeFragment.class.getName()
     * @param parentResId   if this is subfragment. user want to hide fragment replace
     * @param parentTag     if this is subfragment. user want to hide fragment replace
     * @param bundle        the optinal bundle of fragment
     */
    public void showFragment(String tag, int containerId, String fragmentClass, int parentResId, String parentTag, Bundle bundle) {
        // With an empty tag the fragment is always added. With a tag, nothing happens if the
        // fragment manager already holds a fragment under that tag, so repeated calls do not stack
        // duplicates.
        boolean isNeedCommit = StringUtils.isEmpty(tag) || getSupportFragmentManager().findFragmentByTag(tag) == null;
        if (isNeedCommit) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // pass the parent fragment info to the new fragment
            if (bundle != null) {
                // The parent id and tag go into the bundle only when a bundle is given, under the
                // keys id_fragment and name_fragment; with a null bundle the new fragment gets no
                // parent information.
                if (parentResId != 0) {
                    bundle.putInt("id_fragment", parentResId);
                }
                if (!StringUtils.isEmpty(parentTag)) {
                    bundle.putString("name_fragment", parentTag);
                }
            }
            // The class name must name a Fragment subclass that the support library can
            // instantiate. The new instance is pushed onto the stack before the transaction
            // commits.
            Fragment fragment = Fragment.instantiate(this, fragmentClass, bundle);
            addFragment(fragment);
            fragmentTransaction.add(containerId, fragment, tag);
            // The parent can be found by resource id, by tag, or by both; each match is hidden in
            // the same transaction that adds the new fragment.
            if (parentResId != 0) {
                Fragment parentFragment = getSupportFragmentManager().findFragmentById(parentResId);
                if (parentFragment != null) {
                    fragmentTransaction.hide(parentFragment);
                }
            }
            if (!StringUtils.isEmpty(parentTag)) {
                Fragment parentFragment = getSupportFragmentManager().findFragmentByTag(parentTag);
                if (parentFragment != null) {
                    fragmentTransaction.hide(parentFragment);
                }
            }
            // commit only schedules the transaction, so the fragment manager may not return the
            // new fragment by tag right after this call.
            fragmentTransaction.commit();
        }
    }

    public String getCurrentFragmentTag() {
        String result = null;
        if (fragments != null && fragments.size() > 0) {
            // The last entry is the top fragment, the one popFragment removes.
            Fragment fragment = fragments.get(fragments.size() - 1);
            // Returns null when the list is missing or empty, or when the top entry is not a
            // FragmentDBIDB.
            if (fragment instanceof FragmentDBIDB) {
                result = fragment.getTag();
            }
        }
        return result;
    }

    /**
     * Example: with three playlists the dialog lists four items, and choosing item 2 adds the song
     * to savedPlaylists.get(1).
     */
    public void showAddToPlaylistDialog(final Song song, Callback callback) {
        // check playlist vector
        final ArrayList<Playlist> savedPlaylists = playlistManager.getPlaylists();
        // With no saved playlists the list is the whole list_create_playlist array. Otherwise only
        // its first entry is kept and the playlist names follow it.
        if (savedPlaylists != null && savedPlaylists.size() > 0) {
            int total = savedPlaylists.size();
            playlistNames = new String[total + 1];
            playlistNames[0] = getResources().getStringArray(R.array.list_create_playlist)[0];
            for (int index = 1; index < total + 1; index++) {
                Playlist playlist = savedPlaylists.get(index - 1);
                playlistNames[index] = playlist.getName();
            }
        } else {
            playlistNames = getResources().getStringArray(R.array.list_create_playlist);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(Color.WHITE);
        builder.title(R.string.title_select_playlist);
        builder.titleColor(getResources().getColor(R.color.black_text));
        builder.items(playlistNames);
        builder.itemsColor(getResources().getColor(R.color.black_secondary_text));
        builder.positiveColor(getResources().getColor(R.color.colorAccent));
        builder.positiveText(R.string.title_cancel);
        builder.cancelable(true);
        builder.typeface(boldFont, regularFont);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }
        });

        // item 0 creates a new playlist, the others are existing playlists
        builder.itemsCallback((dialog, itemView, which, text) -> {
            try {
                // The first callback only reports that the song is already in the playlist. The
                // second shows the success toast, then runs the caller's callback.
                if (savedPlaylists != null && savedPlaylists.size() > 0 && which > 0) {
                    playlistManager.addSongToPlaylist(song, savedPlaylists.get(which - 1),
                            () -> runOnUiThread(() -> showToast(R.string.info_song_already_playlist)),
                            () -> {
                                runOnUiThread(() -> showToast(String.format(getString(R.string.format_add_song_to_playlist),
                                        song.getTitle(), savedPlaylists.get(which - 1).getName())));
                                if (callback != null) {
                                    callback.onCallback();
                                }
                            });
                } else {
                    // Item 0, or any pick when there are no saved playlists, opens the create
                    // dialog. After a successful save, the song goes into the last playlist
                    // returned by getPlaylists, taken as the one just created.
                    showPlaylistDialog(false, null, () -> {
                        ArrayList<Playlist> playlists = playlistManager.getPlaylists();
                        playlistManager.addSongToPlaylist(song, playlists.get(playlists.size() - 1),
                                () -> runOnUiThread(() -> showToast(R.string.info_song_already_playlist)), callback);
                        // When not active, the playlist change is announced with an
                        // ACTION_PLAYLIST broadcast instead of switching tabs directly.
                        if (isActive) {
                            selectTab(9);
                        } else {
                            broadcastPlayerAction(FloatServiceVideo.ACTION_PLAYLIST);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    // select a tab
    public void selectTab(int position) {

    }

    /**
     * In edit mode the playlist must be non-null, because its name pre-fills the field; in create
     * mode it is not read here.
     */
    public void showPlaylistDialog(final boolean isEdit, final Playlist playlist, final Callback callback) {
        View view = LayoutInflater.from(this).inflate(R.layout.dnsmdjkasndnuiwnewqiee, null);
        final EditText edName = view.findViewById(R.id.ed_name);
        edName.setTextColor(getResources().getColor(R.color.black_text));
        edName.setHighlightColor(getResources().getColor(R.color.black_secondary_text));
        edName.setHint(R.string.title_playlist_name);
        if (isEdit) {
            edName.setText(playlist.getName());
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(Color.WHITE);
        builder.title(R.string.title_playlist_name);
        builder.titleColor(getResources().getColor(R.color.black_text));
        builder.contentColor(getResources().getColor(R.color.black_secondary_text));
        builder.customView(view, false);
        builder.positiveColor(getResources().getColor(R.color.colorPrimary));
        builder.positiveText(isEdit ? R.string.title_save : R.string.title_create);
        builder.negativeText(R.string.title_cancel);
        builder.negativeColor(getResources().getColor(R.color.black_text));
        builder.cancelable(true);
        builder.typeface(boldFont, regularFont);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                DeviceUtils.hideSoftKeyboard(ActFragment.this, edName);
                String playlistName = edName.getText().toString();
                savePlaylist(isEdit, playlist, playlistName, callback);
            }
        });
        final MaterialDialog dialog = builder.build();
        // The keyboard's Done action saves in the same way as the positive button, but must
        // dismiss the dialog itself. It returns true only for Done, so other editor actions keep
        // their default handling.
        edName.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                savePlaylist(isEdit, playlist, edName.getText().toString(), callback);
                dialog.dismiss();
                return true;
            }
            return false;
        });
        // Opens the soft keyboard with the dialog so the name can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    void savePlaylist(boolean isEdit, Playlist playlist, String playlistName, Callback callback) {
        // An empty name and a name already in use each show an error toast. The callback runs only
        // after a playlist has actually been created or renamed.
        if (StringUtils.isEmpty(playlistName)) {
            showToast(R.string.info_playlistname_error);
        } else if (playlistManager.isPlaylistExisted(playlistName)) {
            showToast(R.string.info_playlist_name_existed);
        } else {
            if (!isEdit) {
                // A new playlist uses the current time in milliseconds as its id and starts with
                // empty song and id lists.
                Playlist newPlaylist = new Playlist(System.currentTimeMillis(), playlistName);
                newPlaylist.setSongs(new ArrayList<Song>());
                newPlaylist.setSongIds(new ArrayList<String>());
                playlistManager.addPlaylist(newPlaylist);
            } else {
                playlistManager.renamePlaylist(playlist, playlistName);
            }
            if (callback != null) {
                callback.onCallback();
            }
        }
    }

    public void shareSong(Song song) {
        String link = String.format("http://www.youtube.com/watch?v=%1$s", song.getId());
        if (!StringUtils.isEmpty(link)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            // The shared text is the song title, a newline, then the watch link built from the
            // song id.
            share.putExtra(Intent.EXTRA_TEXT, song.getTitle() + "\n" + link);
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, "Share Via"));
        }
    }

    public void sendServiceAction(String action) {
        Intent intent = new Intent(this, FloatServiceVideo.class);
        // The action is prefixed with the package name, so callers pass only the suffix constant
        // from FloatServiceVideo; the value overload adds it as the "value" extra.
        intent.setAction(getPackageName() + action);
        startService(intent);
    }

    public void sendServiceAction(String action, String value) {
        Intent intent = new Intent(this, FloatServiceVideo.class);
        intent.setAction(getPackageName() + action);
        intent.putExtra("value", value);
        startService(intent);
    }

    public void onPlayerState(String songId, String action, String value, int from) {

    }

    public void registerPlayerReceiver() {
        // Registers the receiver at most once; onDestroy unregisters it.
        if (playerReceiver == null) {
            playerReceiver = new PlayerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(getPackageName() + FloatServiceVideo.ACTION_BROADCAST_PLAYER);
            registerReceiver(playerReceiver, filter);
        }
    }

    public void broadcastPlayerAction(String action) {
        Intent intent = new Intent(getPackageName() + FloatServiceVideo.ACTION_BROADCAST_PLAYER);
        // The broadcast uses the same package-prefixed action that PlayerReceiver listens for. Its
        // inner "action" extra is prefixed as well, which is the form PlayerReceiver compares
        // against.
        intent.putExtra("action", getPackageName() + action);
        sendBroadcast(intent);
    }

    public void broadcastFavorite(String songId, int from) {
        Intent intent = new Intent(getPackageName() + FloatServiceVideo.ACTION_BROADCAST_PLAYER);
        intent.putExtra("action", getPackageName() + ".action.ACTION_FAVORITE");
        // The sender's code travels as "type"; PlayerReceiver turns it into isFavorite by testing
        // it against 7.
        intent.putExtra("type", from);
        intent.putExtra("KEY_SONG_ID", songId);
        sendBroadcast(intent);
    }

    public void showSongMenu(View view, Song song) {
        showSongMenu(view, song, null);
    }

    public void showSongMenu(View view, Song song, Playlist removePlaylist) {
        AppExecutors.getInstance().getTaskExecutor().execute(() -> {
            // The queue lookups run on the task executor, and the sheet is then built on the UI
            // thread from their results.
            boolean canAddQueue = playQueue.findSong(song.getId()) == null;
            boolean isCurrent = playQueue.isCurrentSong(song.getId());
            runOnUiThread(() -> {
                BottomSheet.Builder builder = new BottomSheet.Builder(this, R.style.BottomSheet_StyleDialog);
                builder.title(R.string.title_menus);
                // "Add to queue" is shown only when the song is not yet queued, and "Play next"
                // only when it is not the current song. A non-null removePlaylist swaps "add to
                // playlist" for "remove from playlist"; share is always shown.
                if (canAddQueue) {
                    builder.sheet(R.id.action_add_queue, R.drawable.mskdneuioq, R.string.title_add_to_queue);
                }
                if (!isCurrent) {
                    builder.sheet(R.id.action_play_next, R.drawable.mdalsgkdmkwqie, R.string.title_play_next);
                }
                if (removePlaylist == null) {
                    builder.sheet(R.id.action_add_playlist, R.drawable.dasdlmlwqmioeqwi, R.string.title_add_to_playlist);
                } else {
                    builder.sheet(R.id.action_remove_from_playlist, R.drawable.mdsikdipow, R.string.title_delete_to_playlist);
                }
                builder.sheet(R.id.action_share, R.drawable.dmsklgakdmqwoie, R.string.title_share);
                builder.listener(item -> {
                    switch (item.getItemId()) {
                        case R.id.action_add_queue:
                            addSongToQueue(song);
                            break;
                        case R.id.action_play_next:
                            playSongNext(song);
                            break;
                        case R.id.action_add_playlist:
                            showAddToPlaylistDialog(song, () -> selectTab(9));
                            break;
                        case R.id.action_remove_from_playlist:
                            playlistManager.removeSongFromPlaylist(song, removePlaylist,
                                    () -> runOnUiThread(() -> selectTab(9)));
                            break;
                        case R.id.action_share:
                            shareSong(song);
                            break;
                        default:
                            break;
                    }
                    return true;
                });
                builder.build().show();
            });
        });
    }

    public void setConnectivityListener(ConnectivityListener listener) {
        // Only the first call registers the receiver and stores the listener; later calls leave
        // the first listener in place.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
            this.connectivityListener = listener;
        }
    }

    public void openWebPage(String title, String url) {
        // Clearing the flag before starting the web page activity keeps the pause it causes from
        // sending ACTION_SCREEN_OFF.
        isForeground = false;
        Intent intent = new Intent(this, ActShowUrlActivity.class);
        intent.putExtra("KEY_HEADER", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    public void openWebPage(int resTitle, String url) {
        openWebPage(getString(resTitle), url);
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setActionBarTitle(int resTitle) {
        setActionBarTitle(getResources().getString(resTitle));
    }

    public void setupToolbar() {
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }
    }

    public void removeActionBarElevation() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    public void setActionBarColor(int color) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public void setupSearch(Menu menu, int idItem, final SearchListener listener) {
        MenuItem searchItem = menu.findItem(idItem);
        // The menu item must exist and carry a SearchView action view, or the calls below will
        // fail.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Collapsing the search first clears the query through setQuery with submit false,
                // so no second submit is triggered; the listener then receives the original query.
                closeSearch();
                if (listener != null) {
                    listener.onQueryTextSubmit(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (listener != null) {
                    listener.onQueryTextChange(newText);
                }
                return true;
            }
        });
        searchView.setOnSearchClickListener(v -> {
            if (listener != null) {
                listener.onSearchOpened();
            }
        });
        searchView.setOnCloseListener(() -> {
            if (listener != null) {
                listener.onSearchClosed();
            }
            // Returning false keeps SearchView's own close handling after the listener is told.
            return false;
        });
        searchView.setQueryHint(getString(R.string.title_search));
        searchView.setSubmitButtonEnabled(true);
    }

    public void closeSearch() {
        if (searchView != null && !searchView.isIconified()) {
            // Runs only while the search is expanded: it clears the text without submitting,
            // collapses the view and hides the keyboard.
            searchView.setQuery("", false);
            searchView.setIconified(true);
            DeviceUtils.hideSoftKeyboard(this, searchView);
        }
    }

    @Override
    public void onBackPressed() {
        // While search is expanded, back only collapses it; the normal back handling runs on the
        // next press.
        if (searchView != null && !searchView.isIconified()) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    // update favorite state
    public void updateFavoriteState(String songId, boolean isFavorite, boolean broadcast) {
        try {
            if (fragments != null && fragments.size() > 0) {
                // Tells each tracked FragmentDBIDB about the new favourite state; exceptions
                // thrown by any fragment are caught and printed.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof FragmentDBIDB) {
                        ((FragmentDBIDB) fragment).onFavoriteChanged(songId, isFavorite);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing in this class; playSongs and playSong call it after hiding the banner, so an
     * override can react to playback changing.
     */
    public void onPlaybackStopped() {

    }

    public void playSongs(final Song song, final ArrayList<Song> songs) {
        // Offline, it only shows a toast. An empty or null list, or a song whose id matches the
        // current song ignoring case, leaves playback untouched.
        if (!DeviceUtils.isOnline(this)) {
            showToast(R.string.info_lose_internet);
        } else {
            try {
                if (songs != null && songs.size() > 0) {
                    Song curSong = MusicPlayer.getInstance().getCurrentSong();
                    if (curSong == null || !curSong.getId().equalsIgnoreCase(song.getId())) {
                        hideAdContainer();
                        onPlaybackStopped();
                        AppExecutors.getInstance().getPlayExecutor().execute(() -> {
                            // A shallow copy becomes the play queue, so later changes to the
                            // caller's list do not change the queue.
                            ArrayList<Song> queue = (ArrayList<Song>) songs.clone();
                            playQueue.setSongs(queue);
                            playQueue.setCurrentSong(song);
                            sendServiceAction(FloatServiceVideo.ACTION_PLAY);
                        });
                    }
                }
            } catch (Exception ex) {
                // If the synchronous setup throws, the service is told to stop.
                ex.printStackTrace();
                sendServiceAction(FloatServiceVideo.ACTION_STOP);
            }
        }
    }

    public void addSongToQueue(final Song song) {
        AppExecutors.getInstance().getTaskExecutor().execute(() -> {
            ArrayList<Song> songs = playQueue.getSongs();
            // Emptiness is measured before the song is added. Example: with an empty queue, a
            // successful add starts playback; with songs already queued, playSong returns without
            // playing; a failed add shows the "added to current play" toast instead.
            boolean isEmpty = songs == null || songs.size() == 0;
            // The song is also recorded in the recent list; its completion callback switches tabs
            // on the UI thread.
            playlistManager.addSongToList(PlaylistManager.LIST_RECENT, song, () -> runOnUiThread(() -> selectTab(9)));
            boolean added = playQueue.addSong(song);
            runOnUiThread(() -> {
                if (added) {
                    playSong(song, isEmpty);
                } else {
                    showToast(String.format(getString(R.string.format_add_song_to_current_play),
                            Html.fromHtml(song.getTitle())));
                }
            });
        });
    }

    public void playSongNext(final Song song) {
        AppExecutors.getInstance().getTaskExecutor().execute(() -> {
            ArrayList<Song> songs = playQueue.getSongs();
            // As in addSongToQueue, playback starts only if the queue was empty before the song
            // was inserted after the current one; a failed insert does nothing.
            boolean wasEmpty = songs == null || songs.size() == 0;
            playlistManager.addSongToList(PlaylistManager.LIST_RECENT, song, new PlaylistTabCallback(this));
            if (playQueue.addNextSong(song)) {
                runOnUiThread(() -> playSong(song, wasEmpty));
            }
        });
    }

    /**
     * startPlayback gates playback: when false, the song is only queued and the current song
     * does not change.
     */
    public void playSong(final Song song, final boolean startPlayback) {
        if (!startPlayback) {
            return;
        }
        // The current song is set and play is sent on the play executor; banner hiding and the
        // onPlaybackStopped hook then run on the UI thread.
        AppExecutors.getInstance().getPlayExecutor().execute(() -> {
            playQueue.setCurrentSong(song);
            sendServiceAction(FloatServiceVideo.ACTION_PLAY);
            runOnUiThread(() -> {
                hideAdContainer();
                onPlaybackStopped();
            });
        });
    }

    /**
     * The divider is added only when a drawable is given; the list is always vertical with a fixed
     * size.
     */
    public void setupRecyclerView(RecyclerView recyclerView, Drawable decor) {
        if (decor != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, decor));
        }
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The system calls this just before onPause when the user leaves by choice, such as
        // pressing Home, so that pause skips ACTION_SCREEN_OFF.
        isForeground = false;
    }

    /**
     * Handles only the package-prefixed ACTION_BROADCAST_PLAYER action. Every action string
     * carried in its "action" extra is compared with the package prefix added.
     */
    private class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            try {
                if (intent != null) {
                    action = intent.getAction();
                    if (!StringUtils.isEmpty(action)) {
                        String packageName = getPackageName();
                        if (action.equals(packageName + FloatServiceVideo.ACTION_BROADCAST_PLAYER)) {
                            String playerAction = intent.getStringExtra("action");
                            String value = intent.getStringExtra("value");
                            String songId = intent.getStringExtra("KEY_SONG_ID");
                            int from = intent.getIntExtra("type", -1);
                            // Favourite and playlist events are handled only while active. An
                            // inactive favourite or playlist event falls through to the last
                            // branch and reaches onPlayerState.
                            if (playerAction.equals(packageName + ".action.ACTION_FAVORITE") && isActive) {
                                updateFavoriteState(songId, from == 7, false);
                            } else if (playerAction.equals(packageName + FloatServiceVideo.ACTION_PLAYLIST) && isActive) {
                                selectTab(9);
                            } else if (playerAction.equals(packageName + FloatServiceVideo.ACTION_GO_TO_DETAIL)) {
                                isForeground = false;
                            } else {
                                // Error toasts and ad hiding need isActive; a stop event always
                                // brings the banner back. Each of these actions, and any other
                                // action, is then passed to onPlayerState.
                                if (playerAction.equals(packageName + FloatServiceVideo.ACTION_ERROR) && isActive) {
                                    showToast(R.string.info_youtube_error);
                                } else if (playerAction.equals(packageName + ".action.ACTION_HIDE_ADS") && isActive) {
                                    hideAdContainer();
                                } else if (playerAction.equals(packageName + FloatServiceVideo.ACTION_STOP)) {
                                    showAdContainer();
                                }
                                onPlayerState(songId, playerAction, value, from);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure while reading or handling the broadcast, including a missing
                // "action" extra, is caught and printed, and the broadcast is dropped.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Ignores what the intent reports and re-checks DeviceUtils.isOnline when the broadcast
     * arrives.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (connectivityListener != null) {
                connectivityListener.onConnectivityChanged(DeviceUtils.isOnline(ActFragment.this));
            }
        }
    }

}
