/*
 * Shows the user's playlists under a header with buttons for a new playlist, favorites and
 * recently added songs. loadPlaylists reads the playlists from the activity's playlist manager on
 * a background thread, loading them and their details first when none are cached. It then posts
 * them to showPlaylists on the UI thread, which builds the adapter around the header and refreshes
 * the favorite and recent counts. Each playlist row opens its tracks or a bottom-sheet menu to
 * play, rename or delete it. Dialogs and favorite changes end in onRefresh or a redraw that
 * recounts the header.
 */
package com.qualero.vibes.frags;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.qualero.vibes.MainActivity;
import com.qualero.vibes.R;
import com.qualero.vibes.abtractclass.fragment.FragmentDBIDB;
import com.qualero.vibes.view.CircularProgressBar;
import com.qualero.vibes.view.InfoStatusLayout;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.ImageLoader;
import unnamed.PlaylistAdapter;
import unnamed.Playlist;
import unnamed.Song;
import unnamed.PlaylistManager;

public class fPlaylist extends FragmentDBIDB implements View.OnClickListener {
	public static final String TAG = fPlaylist.class.getSimpleName();
	
	MainActivity activity;
	private ArrayList<Playlist> playlists;
	PlaylistAdapter adapter;
	private View headerView;
	private RecyclerView dataList;
	private InfoStatusLayout resultLayout;
	private CircularProgressBar progressBar;
	private TextView favoriteCountText;
	private TextView recentCountText;
	private ImageView favoriteImage;
	private View favoriteIcon;
	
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
		
		// The header must exist before showPlaylists runs, since every new adapter is given this
		// same header view.
		setupHeader();
		
		activity.setupRecyclerView(dataList, null);
	}
	
	@Override
	public void loadData() {
		super.loadData();
		if (!isLoading() && activity != null) {
			setLoading(true);
			loadPlaylists();
		}
	}
	
	private void loadPlaylists() {
		progressBar.setVisibility(View.VISIBLE);
		AppExecutors.getInstance().getExecutor().execute(() -> {
			ArrayList<Playlist> list = activity.playlistManager.getPlaylists();
			// A null list means nothing is cached yet, so the playlists are loaded, then their
			// details, before being read again. An empty list is not reloaded.
			if (list == null) {
				activity.playlistManager.loadData(PlaylistManager.LIST_PLAYLISTS);
				activity.playlistManager.loadPlaylistDetails();
				list = activity.playlistManager.getPlaylists();
			}
			final ArrayList<Playlist> result = list;
			activity.runOnUiThread(() -> showPlaylists(result));
		});
	}

	public void setupHeader() {
		// Inflated once with no parent and kept in headerView, so it can be passed to each adapter
		// built later.
		headerView = LayoutInflater.from(activity).inflate(R.layout.dnqwoenqwuiequwiequwe, null);
		TextView title = headerView.findViewById(R.id.tv_my_playlist);
		title.setTypeface(activity.boldFont);
		
		title = headerView.findViewById(R.id.tv_history);
		title.setTypeface(activity.boldFont);
		
		favoriteCountText = headerView.findViewById(R.id.tv_number_favorite);
		favoriteCountText.setTypeface(activity.regularFont);
		
		favoriteImage = headerView.findViewById(R.id.img_real_favorite);
		favoriteIcon = headerView.findViewById(R.id.img_favorite);
		
		recentCountText = headerView.findViewById(R.id.tv_number_recent_add);
		recentCountText.setTypeface(activity.regularFont);
		
		title = headerView.findViewById(R.id.tv_add_new_playlist);
		title.setTypeface(activity.boldFont);
		
		title = headerView.findViewById(R.id.tv_my_favorite);
		title.setTypeface(activity.boldFont);
		
		title = headerView.findViewById(R.id.tv_recent_add);
		title.setTypeface(activity.boldFont);
		
		headerView.findViewById(R.id.btn_add_playlist).setOnClickListener(this);
		headerView.findViewById(R.id.btn_favorite).setOnClickListener(this);
		headerView.findViewById(R.id.btn_history).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_history:	//	ngay gan day
			activity.openRecentlyAdded();
			break;
		case R.id.btn_favorite:	//	bai hat yeu thich
			activity.openFavorites();
			break;
		case R.id.btn_add_playlist:
			// onRefresh is passed as the callback so the list and counts can be redrawn after a
			// playlist is added.
			activity.showPlaylistDialog(false, null, this::onRefresh);
			break;
		}
	}
	
	public void showPlaylists(ArrayList<Playlist> items) {
		this.playlists = items;
		progressBar.setVisibility(View.GONE);
		// An empty list still gets an adapter, so the header shows. Null keeps whatever adapter
		// was there. The loading flag is cleared so the next tab selection loads again.
		setLoading(false);
		if (items != null) {
			//	Neu co data thi thiet lap danh sach
				adapter = new PlaylistAdapter(activity, this.playlists, headerView, activity.boldFont, activity.regularFont);
				dataList.setAdapter(adapter);
				adapter.setOnPlaylistListener(new PlaylistAdapter.OnPlaylistListener() {
				
				@Override
				public void onPlaylistClick(Playlist playlist) {
					// The chosen playlist is stored in the manager before openDetailTracks is
					// called.
					activity.playlistManager.setCurrentPlaylist(playlist);
					activity.openDetailTracks(12);
				}
				
				@Override
				public void onPlaylistMenuClick(View v, Playlist playlist) {
					showPlaylistMenu(playlist);
				}
			});
		}
		refreshCounts();
	}
	
	/**
	 * A catch-all only prints the stack trace, so a failure leaves the header counts as they were.
	 * The field checks make this a no-op before setupHeader has run.
	 */
	final void refreshCounts() {
		try {
			if (activity != null && 
					favoriteCountText != null && 
					recentCountText != null) {
				ArrayList<Song> songs = activity.playlistManager.getSongs(PlaylistManager.LIST_FAVORITES);
				int count = 0;
				if (songs != null)
					count = songs.size();
				setCountText(count, favoriteCountText);
				// Example: with no favorites, the placeholder icon shows, the thumbnail is removed
				// from layout, and the text uses the singular format for 0. With three, the icon
				// hides but keeps its space, and the first favorite's thumbnail is loaded.
				// songs.get(0) is reached only when count is above 0, so songs is non-null there.
				favoriteIcon.setVisibility(count > 0 ? View.INVISIBLE : View.VISIBLE);
				favoriteImage.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				if (count > 0) {
					String path = songs.get(0).getThumbnail();
					ImageLoader.loadImage(activity, favoriteImage, path, R.drawable.dmskadnqwue);
				}
				
				songs = activity.playlistManager.getSongs(PlaylistManager.LIST_RECENT);
				setCountText((songs != null ? songs.size() : 0), recentCountText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setCountText(int count, TextView tv) {
		// Counts of 0 and 1 use the singular format resource and anything larger uses the plural
		// one. The number is passed as a string, for example 5 becomes "5" in
		// format_number_videos.
		if (count <= 1) {
			String text = activity.getString(R.string.format_number_video);
			String number = String.valueOf(count);
			tv.setText(String.format(text, number));
		} else {
			String text = activity.getString(R.string.format_number_videos);
			String number = String.valueOf(count);
			tv.setText(String.format(text, number));
		}
	}
	/**
	 * Cap nhat lai danh sach phat tren UI thread khi filter thay doi
	 */
	@Override
	public void onFavoriteChanged(String songId, boolean isFavorite) {
		// songId and isFavorite are not used. The list is redrawn and the counts refreshed, on
		// the UI thread.
		if (activity != null)
			activity.runOnUiThread(() -> {
				if (adapter != null)
					adapter.notifyDataSetChanged();
				refreshCounts();
			});
	}
	
	@Override
	public void onRefresh() {
		// Does not reload from the manager; the current adapter is redrawn and the counts are
		// recomputed.
		super.onRefresh();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		refreshCounts();
	}
	
	public void showPlaylistMenu(final Playlist playlist) {
		if (activity != null) {
			// Each sheet item's id is matched in the listener below, which returns true for every
			// item, unknown ids included.
			BottomSheet.Builder builder = new BottomSheet.Builder(activity, R.style.BottomSheet_StyleDialog);
			builder.title(R.string.title_menus);
			builder.sheet(R.id.action_play_all, R.drawable.mdslgakmdklsgamklqw, R.string.title_play_playlist);
			builder.sheet(R.id.action_rename_playlist, R.drawable.dmaksdmskkwql, R.string.title_rename_playlist);
			builder.sheet(R.id.action_delete_playlist, R.drawable.mdsikdipow, R.string.title_delete_playlist);
			builder.listener(item -> {
				switch (item.getItemId()) {
				case R.id.action_play_all:
					if (playlist != null) {
						ArrayList<Song> songs = playlist.getSongs();
						// playSongs gets the first song and the whole list. The break skips the
						// toast, which shows only for an empty or missing song list.
						if (songs != null && songs.size() > 0) {
							activity.playSongs(songs.get(0), songs);
							break;
						}
						activity.showToast(R.string.info_nosong_playlist);
					}
					break;
				case R.id.action_rename_playlist:
					if (playlist != null)
						activity.showPlaylistDialog(true, playlist, this::onRefresh);
					break;
				case R.id.action_delete_playlist:
					if (playlist != null)
						confirmDelete(playlist);
					break;
				default:
					break;
				}
				return true;
			});
			builder.build().show();
		}
	}
	/**
	 * xac nhan xoa playlist
	 */
	private void confirmDelete(Playlist playlist) {
		// Deleting and redrawing happen only in the callback given to showDialog.
		activity.showDialog(R.string.title_confirm, 
						getString(R.string.info_delete_playlist), 
						R.string.title_ok, 
						R.string.title_cancel, 
						() -> {
							activity.playlistManager.deletePlaylist(playlist);
							onRefresh();
						});
	}
}
