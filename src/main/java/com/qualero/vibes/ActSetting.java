/*
 * Builds a settings screen with two lists of tappable rows, one for help and one for general
 * actions. Each row is inflated from a shared item layout and tied to a callback that passes its
 * position back to a dispatcher. The parallel icon and title arrays drive both the rows and that
 * dispatch, so row i's action is chosen by the index branches in onHelpOptionClicked or
 * onGeneralOptionClicked. When the device starts offline, the activity registers itself as a
 * connectivity listener so the banner is loaded again once the network returns. Home and Back both
 * leave through closeSettings.
 */
package com.qualero.vibes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Callback;
import unnamed.DeviceUtils;
import unnamed.IntentUtils;

public class ActSetting extends ActFragment implements ActFragment.ConnectivityListener {

    public static final String TAG = ActSetting.class.getSimpleName();

    private LinearLayout helpLayout;
    private LinearLayout generalLayout;
	
	/**
	 * helpIcons and helpTitles are read with the same index, so entry i of each forms one row;
	 * addHelpOptions loops over helpIcons.length, so helpTitles needs at least as many entries or
	 * the loop throws.
	 */
	public static final int[] helpIcons = new int[] {R.string.icon_help, R.string.icon_email};
	public static final int[] helpTitles = new int[] {R.string.title_help, R.string.title_feedback};
	
	/**
	 * Parallel in the same way; the position decides the action in onGeneralOptionClicked, e.g.
	 * index 2 runs openFacebookPage.
	 */
	public static final int[] moreIcons = new int[] {R.string.icon_star, R.string.icon_share, R.string.icon_fb, R.string.icon_more};
	/**
	 * Must have at least as many entries as moreIcons, because addGeneralOptions reads it using
	 * the icon loop's index.
	 */
	public static final int[] moreTitles = new int[] {R.string.info_rate_us, R.string.info_share, R.string.info_visit_fb, R.string.info_more_apps};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dmaksdmkdqwoiepo);

        // setup toolbar
        setupToolbar();
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home and closes
        // the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        removeActionBarElevation();

        // setup action bar color
        int color = getResources().getColor(R.color.white_deviders);
        setActionBarColor(color);
        setTranslucentStatus(true);
        setActionBarTitle(R.string.title_settings);
        
        TextView helpLabelView = findViewById(R.id.tv_help_feedback);
        helpLabelView.setTypeface(boldFont);
        
        helpLayout = findViewById(R.id.layout_help);
        generalLayout = findViewById(R.id.layout_general);
        
        TextView generalLabelView = findViewById(R.id.tv_general);
        generalLabelView.setTypeface(boldFont);
        
        // init ads
        loadBannerAd();

        // add help options
        addHelpOptions();
        
        // add options
        addGeneralOptions();
		
		// wait for the connection to come back before loading the banner
		if(!DeviceUtils.isOnline(this))
			setConnectivityListener(this);

    }
	
	private void addHelpOptions() {
		for(int i=0; i<helpIcons.length; i++) {
			int icon = helpIcons[i];
			int title = helpTitles[i];
			// The position is copied into a final local so each lambda keeps its own value; the
			// loop variable i changes and cannot be captured.
			final int index = i;
			Callback callback = () -> onHelpOptionClicked(index);
			addOption(helpLayout, icon, title, callback);
		}
	}
	
	/**
	 * Indexes other than 0 and 1 do nothing.
	 */
	void onHelpOptionClicked(int index) {
		if(index == 0) {
			showDialog(R.string.title_help, "", R.string.title_ok, 0, null);
		}
		else if(index == 1) {
			IntentUtils.sendEmail(this, "", "", "");
		}
	}
	
	private void addGeneralOptions()
	{
		for(int i=0; i<moreIcons.length; i++)
		{
			int icon = moreIcons[i];
			int title = moreTitles[i];
			final int index = i;
			Callback callback = () -> onGeneralOptionClicked(index);
			
			addOption(generalLayout, icon, title, callback);		}
	}
	
	/**
	 * Index 0 opens this app's store page, 1 shares a link to it, 2 tries the Facebook page and 3
	 * opens the developer page; other indexes are ignored.
	 */
	void onGeneralOptionClicked(int index) {
		if(index == 0) {
			IntentUtils.openUrl(this, String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
		}
		else if(index == 1) {
			// info_share_app is used as a format taking the app name and then the store link; with
			// package name com.qualero.vibes the link ends in id=com.qualero.vibes.
			String shareText = String.format(getString(R.string.info_share_app), getString(R.string.app_name),
					String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(Intent.createChooser(intent, getString(R.string.info_share)));
		}
		else if(index == 2) {
			openFacebookPage();
		}
		else if(index == 3) {
			IntentUtils.openUrl(this, "https://play.google.com/store/apps/developer?id=");
		}
	}
	
	/**
	 * A null callback leaves the row visible but inert, because the click listener checks it
	 * before calling.
	 */
	private void addOption(LinearLayout layout, int resIcon,
											  int resTitle,
											  Callback callback)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflating with a null parent drops the item root's own layout parameters, which is why
		// addView supplies MATCH_PARENT width and WRAP_CONTENT height.
		View itemView = layoutInflater.inflate(R.layout.dmaksdasmdmqwiewie, null);
		
		TextView iconView = itemView.findViewById(R.id.img_icon);
		// Icon strings are parsed as HTML before display, so entities in the resource are turned
		// into characters.
		iconView.setText(Html.fromHtml(getString(resIcon)));
		
		TextView titleView = itemView.findViewById(R.id.tv_name_options);
		titleView.setTypeface(regularFont);
		titleView.setText(resTitle);
		
		View rootView = itemView.findViewById(R.id.layout_root);
		// The listener goes on the layout_root child, so only taps inside that view trigger the
		// option.
		View.OnClickListener clickListener = view -> {
			if(callback != null) {
				callback.onCallback();
			}
		};
		rootView.setOnClickListener(clickListener);
		
		layout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
		case android.R.id.home:
			closeSettings();
			break;

		default:
			break;
		}
		
		// Home still falls through to super after closeSettings, and its result is returned.
		return super.onOptionsItemSelected(item);	
	}
	
	/**
	 * Shared by Home and Back: clears the inherited isForeground flag before finishing.
	 */
	private void closeSettings() {
		isForeground = false;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			closeSettings();
			// Returning true consumes Back so the default handling does not run as well.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConnectivityChanged(boolean available) {
		// Only a change to available reloads the banner; a lost connection is ignored.
		if(available) {
			loadBannerAd();
		}
	}
	
	public void openFacebookPage() {
		try {
			// Tries the Facebook app's fb scheme first; if no activity handles it, startActivity
			// throws.
			Uri uri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		catch(Exception e) {
			e.printStackTrace();
			// On that failure the same page is opened as a normal web URL instead.
			IntentUtils.openUrl(this, "https://www.facebook.com/");
		}
	}
	
}
