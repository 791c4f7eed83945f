/*
 * Stores search history as one string per key in a given SharedPreferences, with entries joined by
 * "_", newest first, and each entry followed by "_". setHistory adds a word to the front or
 * removes it, always removing an earlier copy first, and getAllHistory splits the string back into
 * a list. It also hides the soft keyboard for an edit field.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gy.mobile.gyaf.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史工具类
 *
 */
public class SearchHistoryUtil
{

    private Context mContext;


    public SearchHistoryUtil(Context context)
    {
        this.mContext = context;
    }

    /**
     * 删除或添加历史记录的搜索词，true增加或 false删除
     */
    public void setHistory(String value, boolean isSave, SharedPreferences sp,
                           String searchKey)
    {
        // The old string is edited in memory and written once by commit, which saves it at once.
        SharedPreferences.Editor ed = sp.edit();
        // 获得原来所有的搜索历史记录,不去null的话取出来就是null
        String searchHistory = sp.getString(searchKey, "");
        // 判断历史文件是否有值
        if (!StringUtils.isEmpty(searchHistory))
        {
            // 分离所有的搜所词，通过_
            String[] historyArr = searchHistory.split("_");
            for (String history : historyArr)
            {
                // 历史文件中有这条记录，去除
                if (!StringUtils.isEmpty(value) && value.equals(history))
                {
                    // Padding with "_" lets the first entry match too. For example, "b_a_c_" with
                    // value "a" becomes "_b_a_c_", then "_b_c_", then "b_c_".
                    searchHistory = ("_" + searchHistory).replace("_" + value + "_", "_").substring(1);
                }
            }
        }

        if (!StringUtils.isEmpty(value) && isSave)
        {
            // Prepending keeps newest first and keeps the trailing "_" on every entry. For
            // example, saving "a" on an empty string gives "a_", and then saving "b" gives "b_a_".
            ed.putString(searchKey, value + "_" + searchHistory);
        }
        else
        {
            ed.putString(searchKey, searchHistory);
        }

        ed.commit();
    }

    /**
     * 获取所有的历史搜索关键字
     */
    public List<String> getAllHistory(SharedPreferences sp, String searchKey)
    {

        List<String> list = new ArrayList<String>();
        // 获取历史记录
        String keywords = sp.getString(searchKey, null);
        if (keywords != null)
        {
            // split drops the trailing empty piece and the loop skips empty ones, so "b_a_" gives
            // [b, a]; a missing key gives an empty list, not null.
            String[] key = keywords.split("_");
            for (int i = 0; i < key.length; i++)
            {
                if (!StringUtils.isEmpty(key[i]))
                    list.add(key[i]);
            }
        }
        return list;
    }

    /**
     * 收键盘
     *
     * @param editText
     */
    public void hideSoftKeyboard(EditText editText)
    {
        // Any failure here, such as a missing input service, is printed and ignored.
        try
        {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
