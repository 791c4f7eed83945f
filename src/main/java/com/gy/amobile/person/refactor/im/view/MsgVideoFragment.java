/*
 * Shows one chat video in the gallery. The message is kept in the arguments, so the no-argument
 * constructor used on recreation still finds it. onCreateView picks the local file or the server
 * address, wires the play button and the completion listener, and registers with EventBus;
 * onDestroyView unregisters and stops playback. The play button shows whenever playback stops: on
 * completion or on a GyHsVideoStatus event.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.tool.ImAnalysisMsg;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * A video page of the gallery: the video of a chat message, played from its local file when there
 * is one, else from the server. A tap on the play button starts it; swiping to another page
 * (GyHsVideoStatus) stops it.
 */
public class MsgVideoFragment extends Fragment {
	private static final String KEY_MESSAGE = "message";
	private IMMessage message;
	private VideoView videoView;
	private ImageView ivPlay;

	public MsgVideoFragment() {
	}

	/**
	 * The message is stored in the arguments, not a field, so it survives recreation through the
	 * empty constructor.
	 */
	@SuppressLint("ValidFragment")
	public MsgVideoFragment(IMMessage message) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_MESSAGE, message);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.im_msg_video_fragment, container, false);
		videoView = (VideoView) view.findViewById(R.id.im_msg_video_view);
		ivPlay = (ImageView) view.findViewById(R.id.im_msg_video_play);
		message = getArguments() == null ? null : (IMMessage) getArguments().getSerializable(KEY_MESSAGE);
		String path = videoPath();
		if (!StringUtils.isEmpty(path)) {
			videoView.setVideoURI(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path));
		}
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				ivPlay.setVisibility(View.VISIBLE);
			}
		});
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivPlay.setVisibility(View.GONE);
				videoView.start();
			}
		});
		EventBus.getDefault().register(this);
		return view;
	}

	/** The local file when it exists, else the server address of the message's video. */
	private String videoPath() {
		// With no message or no content, null is returned and no video is set.
		if (message == null || message.getMsgContent() == null) {
			return null;
		}
		if (!StringUtils.isEmpty(message.getSavePath()) && new File(message.getSavePath()).exists()) {
			return message.getSavePath();
		}
		User user = (User) Utils.getObjectFromPreferences();
		String content = message.getMsgContent().getMsg_content();
		// The local file is not there, so the remote path is used. With a stored user and
		// non-empty content, the content and user go through ImAnalysisMsg.addAuthorized;
		// otherwise the raw content is returned, and an empty one sets no video.
		return user == null || StringUtils.isEmpty(content) ? content : ImAnalysisMsg.addAuthorized(content, user);
	}

	/**
	 * EventBus calls this on the main thread for each GyHsVideoStatus posted. Only a video that is
	 * playing is paused.
	 */
	public void onEventMainThread(GyPersonEvent.GyHsVideoStatus event) {
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
			ivPlay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registering in onCreateView and unregistering here keeps the registrations paired per
		// view. After this point, events no longer reach the fragment.
		EventBus.getDefault().unregister(this);
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}
}
