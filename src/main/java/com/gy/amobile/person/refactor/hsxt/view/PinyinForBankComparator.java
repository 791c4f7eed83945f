/*
 * Orders SortModel items by plain String comparison of sortLetters, with the one exception that
 * "#" goes after every other value; two "#" items compare equal.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import com.gy.amobile.person.refactor.hsxt.model.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序银行名称，"#"（非字母开头）排在最后
 */
public class PinyinForBankComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel lhs, SortModel rhs) {
        String l = lhs.getSortLetters();
        String r = rhs.getSortLetters();
        if ("#".equals(l) && !"#".equals(r)) {
            return 1;
        }
        if ("#".equals(r) && !"#".equals(l)) {
            return -1;
        }
        return l.compareTo(r);
    }
}
