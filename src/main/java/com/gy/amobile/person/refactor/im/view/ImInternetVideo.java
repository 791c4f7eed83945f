/*
 * Plays the video named by the "path" extra in a looping VideoView. With "isPreView", the send
 * button is shown and tapping it sets result RESULT_SEND; either button closes the activity.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import com.gy.amobile.person.R;

import java.io.File;

/**
 * Plays a video (extra "path": a file or an address). Opened from the recorder with "isPreView",
 * it also offers "send", which returns result 7 so that the recorder sends the video.
 */
public class ImInternetVideo extends Activity implements View.OnClickListener {
	/**
	 * The recorder checks for this code to send the video. Closing with back leaves the default
	 * result.
	 */
	public static final int RESULT_SEND = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.im_internet_video);
		Intent intent = getIntent();
		String path = intent.getStringExtra("path");
		boolean isPreView = intent.getBooleanExtra("isPreView", false);
		VideoView videoView = (VideoView) findViewById(R.id.im_video_view);
		TextView tvBack = (TextView) findViewById(R.id.im_video_back);
		TextView tvSend = (TextView) findViewById(R.id.im_video_send);
		tvBack.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		tvSend.setVisibility(isPreView ? View.VISIBLE : View.GONE);
		if (path != null) {
			// A path starting with "/" is a local file and becomes a file Uri; anything else is
			// parsed as an address, e.g. an http URL.
			videoView.setVideoURI(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path));
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Looping can only be set on the MediaPlayer, which is available once the
					// video is prepared.
					mp.setLooping(true);
				}
			});
			videoView.start();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.im_video_send) {
			setResult(RESULT_SEND);
		}
		finish();
	}
}
