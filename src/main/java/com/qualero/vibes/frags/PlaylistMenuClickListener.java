package com.qualero.vibes.frags;

import android.view.MenuItem;

import com.qualero.vibes.R;

import java.util.ArrayList;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Menu listener bound to one Playlist. It plays, renames or deletes that playlist, as the menu of
 * fPlaylist.showPlaylistMenu does, and counts every item as handled.
 */
final class PlaylistMenuClickListener implements MenuItem.OnMenuItemClickListener {
  private final fPlaylist playlist;

  private final Playlist item;

  private PlaylistMenuClickListener(fPlaylist playlist, Playlist item) {
    this.playlist = playlist;
    this.item = item;
  }

  public static MenuItem.OnMenuItemClickListener create(fPlaylist playlist,
      Playlist item) {
    return new PlaylistMenuClickListener(playlist, item);
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.action_play_all:
        if (item != null) {
          ArrayList<Song> songs = item.getSongs();
          if (songs != null && songs.size() > 0) playlist.activity.playSongs(songs.get(0), songs);
          else playlist.activity.showToast(R.string.info_nosong_playlist);
        }
        break;
      case R.id.action_rename_playlist:
        if (item != null) playlist.activity.showPlaylistDialog(true, item, PlaylistDoneCallback.create(playlist));
        break;
      case R.id.action_delete_playlist:
        if (item != null) playlist.confirmDelete(item);
        break;
      default:
        break;
    }
    return true;
  }
}
