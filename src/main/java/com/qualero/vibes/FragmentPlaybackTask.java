package com.qualero.vibes;

import com.cocosw.bottomsheet.BottomSheet;

import unnamed.Playlist;
import unnamed.Song;

/**
 * Captures two booleans, a Playlist and a Song when created. When run, it shows the song menu:
 * add to queue only if flagA, play next only if not flagB, remove instead of add with a Playlist.
 */
final class FragmentPlaybackTask implements Runnable {

	private final ActFragment fragment;
	private final boolean flagA;
	private final boolean flagB;
	private final Playlist data;
	private final Song loader;

	private FragmentPlaybackTask(final ActFragment fragment, final boolean flagA, final boolean flagB,
		final Playlist data, final Song loader) {
		this.fragment = fragment;
		this.flagA = flagA;
		this.flagB = flagB;
		this.data = data;
		this.loader = loader;
	}

	public static Runnable create(final ActFragment fragment, final boolean flagA, final boolean flagB,
		final Playlist data, final Song loader) {
		return new FragmentPlaybackTask(fragment, flagA, flagB, data, loader);
	}

	@Override
	public void run() {
		BottomSheet.Builder builder = new BottomSheet.Builder(fragment, R.style.BottomSheet_StyleDialog);
		builder.title(R.string.title_menus);
		if (flagA) builder.sheet(R.id.action_add_queue, R.drawable.mskdneuioq, R.string.title_add_to_queue);
		if (!flagB) builder.sheet(R.id.action_play_next, R.drawable.mdalsgkdmkwqie, R.string.title_play_next);
		if (data == null) builder.sheet(R.id.action_add_playlist, R.drawable.dasdlmlwqmioeqwi, R.string.title_add_to_playlist);
		else builder.sheet(R.id.action_remove_from_playlist, R.drawable.mdsikdipow, R.string.title_delete_to_playlist);
		builder.sheet(R.id.action_share, R.drawable.dmsklgakdmqwoie, R.string.title_share);
		builder.listener(FragmentMenuClickListener.create(fragment, loader, data));
		builder.build().show();
	}

}
