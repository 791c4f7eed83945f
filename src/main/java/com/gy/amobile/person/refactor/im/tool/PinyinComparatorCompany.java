package com.gy.amobile.person.refactor.im.tool;

import com.gy.amobile.person.refactor.hsec.model.ShopListBean;

import java.util.Comparator;

/**
 * Orders followed shops by their sort letter, A to Z, with "#" last.
 */
public class PinyinComparatorCompany implements Comparator<ShopListBean> {
	@Override
	public int compare(ShopListBean o1, ShopListBean o2) {
		return PinyinComparatorImUser.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
