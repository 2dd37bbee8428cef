/*
 * Gates startup behind a chain of checks: on the first resume it checks Google Play services, then
 * after a five-second delay it checks storage, the storage permission and the overlay permission
 * in that order. Only when all of these pass does it run data setup on a background executor, show
 * an interstitial, and open MainActivity. The flags servicesChecked and startScheduled keep each
 * step from repeating across resumes; they are reset when the user is sent to a settings screen or
 * a resolvable services dialog, so the chain restarts on return. Permission answers arrive in
 * onRequestPermissionsResult (1001) and onActivityResult (1002), and each either continues the
 * chain or exits the app on refusal.
 */
package com.qualero.vibes;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualero.vibes.view.CircularProgressBar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import unnamed.AppExecutors;
import unnamed.DeviceUtils;
import unnamed.ScreenState;
import unnamed.VersionUtils;
import unnamed.MusicPlayer;
import unnamed.PrefsUtils;
import unnamed.PlaylistManager;

public class ActSplashActivity extends ActFragment{

    public static final String TAG = ActSplashActivity.class.getSimpleName();

	private CircularProgressBar progressBar;
	private ImageView logoView;
	private GoogleApiAvailability apiAvailability;
	/**
	 * True once checkPlayServices has run for the current cycle; cleared when the check must run
	 * again on the next onResume.
	 */
	boolean servicesChecked;
	/**
	 * Prevents the delayed checkStorage from being posted more than once.
	 */
	private boolean startScheduled;
	/**
	 * Holds the delayed checkStorage post; onDestroy removes it so it cannot fire after the
	 * activity is gone.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mzxkdmksdqweimqwe);

        // find views
		logoView = findViewById(R.id.img_logo);
		progressBar = findViewById(R.id.progressBar1);
		
		TextView loadingView = findViewById(R.id.tv_loading);
		loadingView.setTypeface(regularFont);
		
        setTranslucentStatus(true);

        PrefsUtils.setFirstLaunch(this, true);

        Log.d(TAG, "=========>hashKey="+ DeviceUtils.getHashKey(this));

        ScreenState.setEnabled(false);

        // increase splash count
        MusicPlayer musicPlayer = MusicPlayer.getInstance();
        // The splash count rises only when the player service is not already running; for example,
        // a stored 3 becomes 4.
        if(!musicPlayer.isServiceRunning()) {
            int splashOpen = PrefsUtils.getSplashCount(this);
            PrefsUtils.setSplashCount(this, ++splashOpen);
        }

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also fires on returning from permission dialogs and settings screens, so this
		// flag stops the services check from repeating unless it was cleared.
		if(!servicesChecked) {
			servicesChecked = true;
			checkPlayServices();
		}
		
	}
	
	final void checkStorage() {
		
		// With no storage directory, the dialog's positive button leads to openStorageSettings and
		// the negative button to closeApp.
		if(playlistManager.getStorageDir() == null) {
			createDialog(-1, R.string.title_info, R.string.title_settings, R.string.title_cancel, getString(R.string.info_error_sdcard),
					() -> openStorageSettings(), () -> closeApp()).show();
		}
		else {
			progressBar.setVisibility(View.VISIBLE);
			// Each request method returns true when it has started a request, and then the chain
			// waits for that result. Because of short-circuiting, the overlay request is only made
			// once the storage permission needs no request, and setup starts here only when
			// neither request was launched.
			if(!requestStoragePermission() && !requestOverlayPermission()) {
				startInitTask();
			}
		}
		
	}
	
	void openStorageSettings() {
		// check the services again when coming back from the settings screen
		servicesChecked = false;
		startScheduled = false;
		// Request code 0 isn't handled in onActivityResult. The flow resumes through onResume
		// because servicesChecked and startScheduled were reset.
		startActivityForResult(new Intent("android.settings.MEMORY_CARD_SETTINGS"), 0);
	}
	
	void closeApp() {
		onAppExit();
		finish();
	}
	
	private void startInitTask() {
		AppExecutors.getInstance().getExecutor().execute(() -> initApplication());
	}
	
	/**
	 * Runs on the executor thread: it sets up the database and storage, loads favourites, recent
	 * items and playlists, then loads the playlist details.
	 */
	void initApplication() {
		playlistManager.initDatabase(this);
		playlistManager.initStorage(this);
		playlistManager.loadData(PlaylistManager.LIST_FAVORITES);
		playlistManager.loadData(PlaylistManager.LIST_RECENT);
		playlistManager.loadData(PlaylistManager.LIST_PLAYLISTS);
		playlistManager.loadPlaylistDetails();
		// Returns to the UI thread because the next steps change views and start an activity.
		runOnUiThread(() -> showAdThenMain());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is swallowed during the splash, so the user cannot leave while setup is running;
		// other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	public void showAdThenMain() {
		int splashOpen = PrefsUtils.getSplashCount(this);
		// A stored count of 4 takes the interstitial path, with goToMain passed as the callback so
		// navigation waits for the ad flow.
		if(splashOpen >= 0) {
			showInterstitialAd(() -> goToMain());	
		}
		else {
			goToMain();
		}
	}
	
	final void goToMain() {
			
		// Clears the inherited isForeground flag when the player service is already running.
		if(MusicPlayer.getInstance().isServiceRunning()) {
			isForeground = false;
		}
		
		progressBar.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}
	
	private void scheduleMainLaunch() {
		if(!startScheduled) {
			startScheduled = true;
			// Storage and permission checks start 5000 ms after services pass.
			handler.postDelayed(() -> checkStorage(), 5000);
		}
	}

	private void checkPlayServices() {
		apiAvailability = GoogleApiAvailability.getInstance();
		
		try {
			
			int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
			if(resultCode == ConnectionResult.SUCCESS) {
				scheduleMainLaunch();	
			}
			else {
				
				// For a resolvable error the flag is cleared so the check runs again on the next
				// onResume, after the user handles the dialog (request code 1000).
				if(apiAvailability.isUserResolvableError(resultCode)) {
					servicesChecked = false;
					apiAvailability.showErrorDialogFragment(this, resultCode, 1000);
				}
				else {
					// An error the user cannot resolve is only shown as a toast, and startup
					// continues anyway.
					showToast(apiAvailability.getErrorString(resultCode));
					scheduleMainLaunch();	
				}
				
			}
		}
		catch(Exception e) {
			e.printStackTrace();		
		}
		
	}
	
	/**
	 * Returns true when it has launched a rationale dialog or a permission request, so the caller
	 * must wait. It returns false below Android M, when the permission is already granted, or when
	 * an exception is caught.
	 */
	private boolean requestStoragePermission() {
		try
		{
			if (VersionUtils.isAtLeastM())
			{
	            if(ContextCompat.checkSelfPermission(this,
	            										android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
	            									PackageManager.PERMISSION_GRANTED)
	            {
	                
	                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
	                {
	                    // In the rationale dialog, Grant starts the same 1001 request and Cancel
	                    // exits the app.
	                    showDialog(R.string.title_confirm,
	                    					 String.format(getString(R.string.format_request_permision),
	                    							 		   getString(R.string.app_name)), R.string.title_grant,
	                    					 								  R.string.title_cancel,
	                    					 								  () -> ActivityCompat.requestPermissions(this,
	                    					 										  new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                    					 										  1001),
	                    					 								  () -> closeApp());

	                }
	                else
	                {
	                    ActivityCompat.requestPermissions(this,
	                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                            	1001);
	                }
	                
	                return true;

	            }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	try {
    		if (requestCode == 1001)
    		{
    			boolean granted = false;
				// An empty results array, such as from a cancelled request, counts as a denial.
				if(grantResults != null && grantResults.length > 0) {					
					 granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				}
				
				if(granted) {
					// Once storage is granted, the overlay step comes next; setup starts here only
					// if no overlay request was launched.
					if(!requestOverlayPermission())
						startInitTask();
				} else {
					showToast(R.string.info_permission_denied);			
					onAppExit();
					finish();
				}
    		}
    	}
    	catch(Exception e)
    	{
    		// Any exception while handling the result also exits the app with the denial toast.
    		e.printStackTrace();
    		
			showToast(R.string.info_permission_denied);			
			onAppExit();
			finish();
		}
    	
    }
    
	@TargetApi(23)
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 is the overlay request from requestOverlayPermission; if it was refused, the app exits.
		if (requestCode == 1002) 
		{
		    if (!Settings.canDrawOverlays(this)) 
		    {
		    	onAppExit();
				finish();
		    }
		    else {
				// The overlay request is only made after storage is settled, so setup can start
				// directly here.
				startInitTask();

		    }
		}
	}
	
	@TargetApi(23)
	public boolean requestOverlayPermission() 
	{
		// Returns true only on API 23 and above when overlays are not yet allowed and the settings
		// screen was launched, and its answer comes back in onActivityResult with 1002. Otherwise
		// it returns false and the caller goes on to setup.
		if (Build.VERSION.SDK_INT >= 23) 
		{
		    if (!Settings.canDrawOverlays(this)) 
		    {
				try 
		    	{
					Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 
								 			   Uri.parse("package:" + getPackageName()));
					startActivityForResult(intent, 1002);
					return true;
				} 
		    	catch (Exception e) 
		    	{
					e.printStackTrace();
				}
		    }
		}
		
		
		return false;
	}

}
