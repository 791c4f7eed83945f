/*
 * A single shared instance makes the code and draws the image. Each createBitmap call picks 4
 * characters from a 32-symbol alphabet and stores them as the current code. It then draws them at
 * fixed x steps with random colours and small vertical jitter, and adds 3 random lines. getCode
 * returns whatever the latest createBitmap stored, so the check must read it after the image being
 * shown was created.
 */
package com.gy.amobile.person.refactor.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：每次 createBitmap 生成 4 位新码并画成图片，getCode 返回最近一次生成的码。
 */
public class SecurityCode {

	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int LINES = 3;

	private static SecurityCode instance;

	private final Random random = new Random();
	private String code = "";

	/**
	 * Lazily created on first call. Every caller shares the same current code, so a new image
	 * anywhere replaces the code being checked.
	 */
	public static synchronized SecurityCode getInstance() {
		if (instance == null) {
			instance = new SecurityCode();
		}
		return instance;
	}

	/** 生成新码并返回它的图片。 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder(CODE_LENGTH);
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		// The code is stored before drawing, so it always matches the image returned.
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		// Splits the width into CODE_LENGTH + 1 steps: 120 / 5 = 24. Character i is drawn at 24 *
		// i + 12, giving x = 12, 36, 60, 84.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			// Baseline 48 * 0.7 = 33.6 plus a random 0..7 px, since nextInt(48 / 6) is below 8.
			float y = HEIGHT * 0.7f + random.nextInt(HEIGHT / 6);
			canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2f, y, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			// Each endpoint is random inside the bitmap, so the lines may cross the text anywhere.
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** 最近一次 createBitmap 生成的码；尚未生成时为空串。 */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays in 0..159, keeping glyphs and lines darker than the 0xEE grey
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
