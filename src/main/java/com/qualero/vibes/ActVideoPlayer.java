/*
 * Shows player controls for the video played by the floating service and sends user actions to
 * that service as FloatServiceVideo actions. Service state arrives through onPlayerState
 * broadcasts, registered in onCreate; these switch between a loading spinner and the controls and
 * reload the song display. A Handler loop, started by showCurrentSong, refreshes the time labels
 * and seek bar once a second from the player view. The loop is stopped on STOP or in onDestroy.
 * The shared playQueue's player-visible flag is set in onCreate and onResume, and cleared when the
 * user leaves, closes the player, or the service asks the activity to finish.
 */
package com.qualero.vibes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalix.youtubeapi.view.LanlaLixView;
import com.qualero.vibes.view.CircularProgressBar;
import com.qualero.vibes.view.MaterialDesignIconView;
import com.qualero.vibes.view.SliderView;
import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.MusicPlayer;
import unnamed.PlaybackModes;
import unnamed.Song;
import unnamed.TimeFormatter;
import unnamed.PlaylistManager;

public class ActVideoPlayer extends ActFragment implements View.OnClickListener {

    public static final String TAG = ActVideoPlayer.class.getSimpleName();

    private ImageView coverView;
    private ImageView backgroundView;
    private ImageLoadCallback backgroundCallback;
    private ImageLoadCallback coverCallback;
    private TextView currentTimeView;
    private TextView durationView;
    private TextView songView;
    private MaterialDesignIconView playIcon;
    private MaterialDesignIconView favoriteIcon;
    private MaterialDesignIconView repeatIcon;
    private MaterialDesignIconView shuffleIcon;
    private MaterialDesignIconView fullScreenIcon;
    private SliderView seekBar;
    private LinearLayout controlsLayout;
    private CircularProgressBar loadingBar;
    /**
     * Runs the one-second progress loop; clearing it with null removes every pending update.
     */
    private Handler handler = new Handler();
   
    
    /**
     * Every id here gets this activity as its click listener, so onClick needs a matching case for
     * each one.
     */
    public static final int[] controlIds = new int[] { R.id.icon_close, R.id.icon_full_screen,
    											   	   R.id.btn_next, R.id.btn_prev, R.id.cb_repeat,
    											   	   R.id.cb_shuffle, R.id.fb_play,
    											   	   R.id.icon_menu, R.id.icon_favorite };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus(true);
		
		setContentView(R.layout.dmslgakdmqwewe);
		
		currentTimeView = findViewById(R.id.tv_current_time);
		currentTimeView.setTypeface(regularFont);
		
		durationView = findViewById(R.id.tv_duration);
		durationView.setTypeface(regularFont);
		
		songView = findViewById(R.id.tv_song);
		songView.setTypeface(regularFont);
		
		repeatIcon = findViewById(R.id.cb_repeat);
		shuffleIcon = findViewById(R.id.cb_shuffle);
		playIcon = findViewById(R.id.btn_play);
		fullScreenIcon = findViewById(R.id.icon_full_screen);
		favoriteIcon = findViewById(R.id.icon_favorite);
		
		// Marks the player as visible in the shared queue.
		playQueue.setPlayerVisible(true);		
			
		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setTypeface(regularFont);
		
		coverView = findViewById(R.id.img_view);
		backgroundView = findViewById(R.id.img_bg);
		backgroundCallback = new ImageLoadCallback(this);
		coverCallback = new ImageLoadCallback(this);
		controlsLayout = findViewById(R.id.layout_content);
		loadingBar = findViewById(R.id.progressBar_play);
		
		seekBar = findViewById(R.id.seekBar1);
		seekBar.setProgressColor(getResources().getColor(R.color.colorAccent));
		seekBar.setBackgroundColor(getResources().getColor(R.color.white_secondary_text));
		// A maximum of 100 makes slider values percentages, matching seekTo and updateProgress.
		seekBar.setMax(100);
		seekBar.setOnValueChangedListener(value -> seekTo(value));
		
		for(int id : controlIds) {
			findViewById(id).setOnClickListener(this);
		}
		
		registerPlayerReceiver();
		
		// The activity can open while a song is already loading or playing, so the controls start
		// from the current shared state rather than waiting for a broadcast.
		setLoading(playQueue.isLoading());
		updateShuffleState();
		updateRepeatState();
		updatePlayState();
		
		showCurrentSong();
	}

	// value is a percentage of the duration
	void seekTo(int value) {
		try {
			// The percentage becomes a position sent as a string; with a duration of 240 and a
			// value of 25 that is 240 * 25 / 100 = 60, sent as "60". Exceptions, such as when no
			// player view is available, are only printed.
			sendServiceAction(FloatServiceVideo.ACTION_SEEK, String.valueOf((int) (playQueue.getYoutubeView().getDuration() * value / 100.0F)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a current song this refreshes the favourite icon, cover and title, and starts the
	 * progress loop through updateProgress.
	 */
	private void showCurrentSong()
	{
		Song song = MusicPlayer.getInstance().getCurrentSong();
		if(song != null) {
			updateFavoriteIcon(song);
			loadCover(song);
			songView.setText(song.getTitle());
			updateProgress();			
		}
		else {
			// With no current song there is nothing to show, so the player closes.
			closePlayer();
		}
		
	}
	
	@Override
	public void onClick(View view) {
		
		// Next, previous, play and full-screen go to the service. Repeat and shuffle only flip the
		// stored PlaybackModes flags and recolour their icons here.
		switch(view.getId()) {
		
			case R.id.icon_close:
				closePlayer();
			break;
			
			case R.id.btn_next:
				sendServiceAction(FloatServiceVideo.ACTION_NEXT);
			break;
			
			case R.id.icon_full_screen:
				sendServiceAction(FloatServiceVideo.ACTION_FULL_SCREEN);
			break;
			
			case R.id.icon_favorite:
				
				toggleFavorite();
			break;
			
			case R.id.icon_menu:
			{
				MusicPlayer musicPlayer = MusicPlayer.getInstance();
				Song song = musicPlayer.getCurrentSong();
				if(song != null) {
					View menuView = findViewById(R.id.icon_menu);
					showSongMenu(menuView, song);
				}
				
			}
			break;
			
			case R.id.fb_play:
				sendServiceAction(FloatServiceVideo.ACTION_TOGGLE_PLAY);
			break;
			
			case R.id.btn_prev:
				sendServiceAction(FloatServiceVideo.ACTION_PREVIOUS);
			break;
			
			case R.id.cb_repeat:
				boolean repeatAll = PlaybackModes.isRepeat(this);
				PlaybackModes.setRepeat(this, !repeatAll);
				updateRepeatState();
			break;
			
			case R.id.cb_shuffle:
				boolean shuffleMode = PlaybackModes.isShuffle(this);
				PlaybackModes.setShuffle(this, !shuffleMode);
				updateShuffleState();
			break;
			
			default:
			break;
			
		}
		
	}
	
	/**
	 * Chooses add or remove from the song's current favourite flag; the completion callbacks set
	 * the flag and go to the UI thread before touching views.
	 */
	private void toggleFavorite() {
		MusicPlayer musicPlayer = MusicPlayer.getInstance();
		Song song = musicPlayer.getCurrentSong();
		if(song != null) {
			
			if(!song.isFavorite()) {
				
				playlistManager.addSongToList(PlaylistManager.LIST_FAVORITES, song, () -> onFavoriteAdded(song));
				
			}
			else {
				playlistManager.removeFavorite(song, () -> onFavoriteRemoved(song));			
			}
				
		}
		
	}

	final void onFavoriteAdded(final Song song) {
		song.setFavorite(true);

		runOnUiThread(() -> refreshFavoriteState(song));
	}
	
	void onFavoriteRemoved(final Song song) {
		song.setFavorite(false);

		runOnUiThread(() -> refreshFavoriteState(song));
	}
	
	/**
	 * broadcastFavorite receives 7 when the song is now a favourite and 8 when it is not.
	 */
	void refreshFavoriteState(Song song) {
		updateFavoriteIcon(song);
		broadcastFavorite(song.getId(), song.isFavorite() ? 7 : 8);
	}
	
	/**
	 * The accent colour marks the mode as on, and the normal text colour marks it as off; the
	 * repeat icon uses the same rule.
	 */
	private void updateShuffleState() {
		
		boolean shuffleOn = PlaybackModes.isShuffle(this);
		int color = getResources().getColor(shuffleOn ? R.color.colorAccent : R.color.white_text);
		shuffleIcon.setTextColor(color);
	}
	
	private void updateRepeatState() {
		
		boolean repeatOn = PlaybackModes.isRepeat(this);
		int color = getResources().getColor(repeatOn ? R.color.colorAccent : R.color.white_text);
		repeatIcon.setTextColor(color);
	}
	
	private void updatePlayState() {
		
		MusicPlayer musicPlayer = MusicPlayer.getInstance();
		boolean playing = musicPlayer.isPlaying();
		
		int icon = playing ? R.string.icon_pause : R.string.icon_play;
		playIcon.setText(Html.fromHtml(getString(icon)));
		
	}

	/**
	 * Changes visibility only when the state actually differs. INVISIBLE keeps the controls' space
	 * in the layout, and updateProgress skips its work while the controls are hidden.
	 */
	private void setLoading(boolean loading) {
		
		if(loading) {
			if(controlsLayout.getVisibility() == View.VISIBLE) {
				controlsLayout.setVisibility(View.INVISIBLE);
				loadingBar.setVisibility(View.VISIBLE);
			}
			
		}
		else if(controlsLayout.getVisibility() != View.VISIBLE) {
			controlsLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Loads the same artwork URL into both the background and the cover, each with its own
	 * callback and placeholder.
	 */
	private void loadCover(Song song) {
		
		String coverPath = song.getArtworkUrl();
		if(!TextUtils.isEmpty(coverPath)) {
			
			ImageLoader.loadImage(this, backgroundView, coverPath, backgroundCallback, R.drawable.mdskadniqewq);
			ImageLoader.loadImage(this, coverView, coverPath, coverCallback, R.drawable.dskadoiqwojneiwqjui);
			
		}
		else {
			// With no artwork URL, only the background is reset to the placeholder; the cover view
			// is left as it was.
			backgroundView.setImageBitmap(null);
			backgroundView.setImageResource(R.drawable.dskadoiqwojneiwqjui);
		}
		
	}
	
	final void updateFavoriteIcon(Song song) {
		
		boolean isFavorite = song.isFavorite();
		int icon = isFavorite ? R.string.icon_heart : R.string.icon_heart_outline;
		favoriteIcon.setText(Html.fromHtml(getString(icon)));
		int color = getResources().getColor(isFavorite ? R.color.colorAccent : R.color.white_text);
		favoriteIcon.setTextColor(color);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			closePlayer();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void closePlayer() {
		
		isForeground = false;
		playQueue.setPlayerVisible(false);
		
		// Starts MainActivity first when playlistManager reports none, so closing the player still
		// leaves a screen to return to.
		if(!playlistManager.hasMainActivity()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		
		finish();
	}

	final void updateProgress() {

		try {
			if (controlsLayout.getVisibility() == View.VISIBLE) {
				MusicPlayer musicPlayer = MusicPlayer.getInstance();
				LanlaLixView videoPlayer = musicPlayer.getYoutubeView();
				if (videoPlayer != null) {
					long currentTime = videoPlayer.getCurrentPos();
					long duration = videoPlayer.getDuration();
					// Skips the update when the duration is not known yet (0) or the position is
					// past it.
					if (duration > 0 && currentTime <= duration) {
						// Positions are multiplied by 1000 before formatting, so TimeFormatter
						// receives the player's values times 1000.
						currentTimeView.setText(TimeFormatter.format(currentTime * 1000));
						durationView.setText(TimeFormatter.format(duration * 1000));

						// For example, position 30 of 120 gives 30 / 120 * 100 = 25 percent on the
						// slider.
						int progress = (int) ((currentTime * 1.0f / duration) * 100);
						seekBar.setValue(progress);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// The next run is scheduled even after an exception, so the loop keeps going until the
		// handler is cleared.
		scheduleProgressUpdate();
	}
	
	private void scheduleProgressUpdate() {
		handler.postDelayed(() -> updateProgress(), 1000);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public synchronized void onPlayerState(String songId, String action, String value, int from)
	{
		super.onPlayerState(songId, action, value, from);

		// Actions are matched case-insensitively against this app's own package prefix.
		String packageName = getPackageName();
		// STOP cancels the progress loop; only ACTION_LOADING, through showCurrentSong, starts it
		// again.
		if(action.equalsIgnoreCase(packageName +  FloatServiceVideo.ACTION_STOP))
			handler.removeCallbacksAndMessages(null);
		else if(action.equalsIgnoreCase(packageName +  FloatServiceVideo.ACTION_COMPLETE))
		{			
			// COMPLETE resets both time labels and the slider to zero.
			durationView.setText("00:00");
			seekBar.setValue(0);
			currentTimeView.setText("00:00");
		}
		else if(action.equalsIgnoreCase(packageName +  FloatServiceVideo.ACTION_PLAY))
		{			
			// PLAY means loading is finished: the controls replace the spinner and the play glyph
			// is refreshed.
			setLoading(false);
			updatePlayState();
		}
		else if(action.equalsIgnoreCase(packageName +  FloatServiceVideo.ACTION_LOADING))
		{			
			// LOADING shows the spinner, then reloads the song display for the new track.
			setLoading(true);
			showCurrentSong();
		}
		else if(action.equalsIgnoreCase(packageName +  FloatServiceVideo.ACTION_TOGGLE_PLAY))
		{			
			updatePlayState();
		}
		else if(action.equalsIgnoreCase(packageName +  FloatServiceVideo.ACTION_FINISH_ACTIVITY)) {
			
			// A finish request is ignored while the queue is in full-screen mode.
			if(!playQueue.isFullScreenMode())
			{
				isForeground = false;
				playQueue.setPlayerVisible(false);
				finish();
			}			
		}
		
	}

	/**
	 * Leaving through Home or a similar action clears the visible flag; onResume sets it again on
	 * return.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		playQueue.setPlayerVisible(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		playQueue.setPlayerVisible(true);
	}
}
