package com.dorvaro.talkingnikitoninjafree;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Host part: Robolectric's VideoView never prepares its video. As on a device, a video that is
 * set gets ready soon after, on the main thread, and tells its OnPreparedListener; until then it
 * is not playing, whatever start() was called.
 */
@Implements(VideoView.class)
public class ShadowPreparingVideoView extends ShadowVideoView {

	private volatile boolean prepared;

	@Implementation
	@Override
	protected void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
		prepared = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (getOnPreparedListener() != null) {
				getOnPreparedListener().onPrepared(null);
			}
			prepared = true;
		});
	}

	@Implementation
	@Override
	protected boolean isPlaying() {
		return prepared && super.isPlaying();
	}
}
