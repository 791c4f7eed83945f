package com.gy.amobile.person.refactor.im.tool;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into pinyin for sorting and the A-Z side bars: each Chinese character becomes
 * its pinyin without tone marks, in lower case; every other character stays as it is. Uses the
 * platform's ICU Han-Latin transliteration.
 */
public class CharacterParser {
	private static CharacterParser instance;
	private final Transliterator transliterator;

	private CharacterParser() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** The pinyin of one Chinese character, or the character itself. */
	private String convert(char c) {
		if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
			return String.valueOf(c);
		}
		return transliterator.transliterate(String.valueOf(c)).trim();
	}

	/** The text with each Chinese character replaced by its pinyin, e.g. "张三abc" gives "zhangsanabc". */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			sb.append(convert(chs.charAt(i)));
		}
		return sb.toString();
	}
}
