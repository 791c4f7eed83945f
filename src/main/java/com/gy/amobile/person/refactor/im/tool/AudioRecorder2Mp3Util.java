package com.gy.amobile.person.refactor.im.tool;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.gy.amobile.person.refactor.im.model.ImConstants;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a voice message: the microphone's sound goes as raw 16-bit mono PCM (8 kHz) into the raw
 * file while recording; on stop it is written to the sound file that is sent. Android has no MP3
 * encoder, so that file holds the sound as WAV (RIFF header + PCM), which players recognise by its
 * header whatever the file's name. When the file is written, IM_AUDIO_UPLOAD_RECORD goes to the
 * handler given.
 */
public class AudioRecorder2Mp3Util {
	/** cleanFile flags. */
	public static final int RAW = 1;
	public static final int MP3 = 2;

	private static final int SAMPLE_RATE = 8000;

	private final String rawPath;
	private final String mp3Path;
	private AudioRecord audioRecord;
	private volatile boolean recording;
	private Thread recordThread;

	public AudioRecorder2Mp3Util(Context context, String rawPath, String mp3Path) {
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
	}

	/** Starts recording into the raw file; false when the microphone can't be used. */
	public boolean startRecording() {
		if (recording) {
			return true;
		}
		try {
			final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), 2048);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			File raw = new File(rawPath);
			if (raw.getParentFile() != null) {
				raw.getParentFile().mkdirs();
			}
			final OutputStream out = new BufferedOutputStream(new FileOutputStream(raw));
			try {
				audioRecord.startRecording();
			} catch (RuntimeException e) {
				out.close();
				throw e;
			}
			recording = true;
			recordThread = new Thread(new Runnable() {
				@Override
				public void run() {
					byte[] buffer = new byte[bufferSize];
					try {
						while (recording) {
							int read = audioRecord.read(buffer, 0, buffer.length);
							if (read > 0) {
								out.write(buffer, 0, read);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							out.close();
						} catch (IOException ignored) {
						}
					}
				}
			});
			recordThread.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			recording = false;
			if (audioRecord != null) {
				audioRecord.release();
				audioRecord = null;
			}
			return false;
		}
	}

	/** Stops recording and writes the sound file; then tells the handler (if any) with IM_AUDIO_UPLOAD_RECORD. */
	public boolean stopRecordingAndConvertFile(Handler handler) {
		recording = false;
		try {
			if (audioRecord != null) {
				audioRecord.stop();
			}
			if (recordThread != null) {
				recordThread.join(2000);
			}
			writeWav(new File(rawPath), new File(mp3Path));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (handler != null) {
			handler.sendEmptyMessage(ImConstants.IM_AUDIO_UPLOAD_RECORD);
		}
		return true;
	}

	private static void writeWav(File raw, File target) throws IOException {
		long dataLength = raw.exists() ? raw.length() : 0;
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
		try {
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
			out.writeShort(Short.reverseBytes((short) 2));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes((int) dataLength));
			if (dataLength > 0) {
				InputStream in = new FileInputStream(raw);
				try {
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
	}

	/** Deletes the raw file (1), the sound file (2) or both (3). */
	public void cleanFile(int cleanFlag) {
		if ((cleanFlag & RAW) != 0) {
			new File(rawPath).delete();
		}
		if ((cleanFlag & MP3) != 0) {
			new File(mp3Path).delete();
		}
	}

	/** Frees the microphone. */
	public void close() {
		recording = false;
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
