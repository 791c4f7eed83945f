/*
 * Pairs a display name with the letter it is grouped under. PinyinForBankComparator orders these
 * by sortLetters and puts "#" last.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 按拼音首字母排序的银行名称
 */
public class SortModel implements Serializable {
	private String name; // 名称
	private String sortLetters; // 首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
