package com.gy.amobile.person.refactor.im.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.gy.amobile.person.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emoticons. A message carries each one as its phrase in brackets, e.g. "[微笑]"; shown,
 * the phrase is replaced by its picture. The phrases and pictures are the arrays im_emo_phrases and
 * im_emo_icons (same order).
 */
public class Emoparser {
	private static Emoparser instance;
	private static final Pattern PHRASE = Pattern.compile("\\[[^\\[\\]]+\\]");

	private final Context context;
	private final int[] resIdList;
	private final Map<String, Integer> phraseIdMap = new HashMap<String, Integer>();
	private final Map<Integer, String> idPhraseMap = new HashMap<Integer, String>();

	private Emoparser(Context context) {
		this.context = context.getApplicationContext();
		String[] phrases = this.context.getResources().getStringArray(R.array.im_emo_phrases);
		TypedArray icons = this.context.getResources().obtainTypedArray(R.array.im_emo_icons);
		resIdList = new int[phrases.length];
		for (int i = 0; i < phrases.length; i++) {
			resIdList[i] = icons.getResourceId(i, 0);
			phraseIdMap.put(phrases[i], resIdList[i]);
			idPhraseMap.put(resIdList[i], phrases[i]);
		}
		icons.recycle();
	}

	public static synchronized Emoparser getInstance(Context context) {
		if (instance == null) {
			instance = new Emoparser(context);
		}
		return instance;
	}

	/** The pictures of all emoticons, in panel order. */
	public int[] getResIdList() {
		return resIdList;
	}

	/** Picture id to phrase. */
	public Map<Integer, String> getIdPhraseMap() {
		return idPhraseMap;
	}

	/** The text with each known phrase shown as its picture, at the size of chat text. */
	public CharSequence emoCharsequence(CharSequence text) {
		return replace(text, 1.5f);
	}

	/** Same for a one-line title (smaller pictures); spans already on the text stay. */
	public CharSequence emoCharsequenceTitle(CharSequence text) {
		return replace(text, 1.2f);
	}

	private CharSequence replace(CharSequence text, float scale) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int size = (int) (16 * scale * context.getResources().getDisplayMetrics().scaledDensity);
		Matcher matcher = PHRASE.matcher(text);
		while (matcher.find()) {
			Integer id = phraseIdMap.get(matcher.group());
			if (id == null || id == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(id);
			drawable.setBounds(0, 0, size, size);
			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
