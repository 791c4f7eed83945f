package com.gy.amobile.person.refactor.im.tool;

import com.gy.amobile.person.refactor.im.model.ImUser;

import java.util.Comparator;

/**
 * Orders friends by their sort letter, A to Z, with "#" (names that don't start with a letter)
 * last, as the side bar lists them.
 */
public class PinyinComparatorImUser implements Comparator<ImUser> {
	@Override
	public int compare(ImUser o1, ImUser o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	static int compareLetters(String l1, String l2) {
		boolean other1 = l1 == null || "#".equals(l1);
		boolean other2 = l2 == null || "#".equals(l2);
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return l1.compareTo(l2);
	}
}
