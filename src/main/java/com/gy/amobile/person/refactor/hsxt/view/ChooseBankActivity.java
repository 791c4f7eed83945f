/*
 * Shows a dialog-sized list of banks fetched from the server, sorted by the pinyin of each name
 * and grouped under first letters, and reports the tapped bank through EventBus. The request
 * callback turns the response into Bank objects, and setSpinnerShow builds SortModel rows via
 * filledData, sorts them and hands them to the adapter created in initWidget. Typing in the search
 * box runs filterData, which swaps the adapter's rows for a filtered list. SearchFlag tells the
 * scroll listener which of the two lists the visible rows come from. The side bar jumps to a
 * letter's first row, and a tap looks up the bank number by name and closes the activity.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.adapter.BankSortAdapter;
import com.gy.amobile.person.refactor.hsxt.model.Bank;
import com.gy.amobile.person.refactor.hsxt.model.SortModel;
import com.gy.amobile.person.refactor.im.tool.CharacterParser;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSSearchEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *选择开户银行
 */
public class ChooseBankActivity extends BaseActivity {

    @BindView(id = R.id.bank_listview)
    private ListView listview;
    @BindView(id = R.id.tvFirstLetter)
    private TextView tvFirstLetter;
    @BindView(id = R.id.dialog)
    private TextView tvDialog;
    @BindView(id = R.id.ll_close_dialog_id, click = true)
    private View close_dialog;
    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;
    @BindView(id = R.id.filter_edit)
    private HSSearchEditText searchEditText;
    /**
     * Created in initWidget over SourceDateList; the response handler calls updateListView on it,
     * so it must exist before the bank list arrives.
     */
    private BankSortAdapter adapter;
    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;
    /**
     * 中文转换为拼音
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音排序
     */
    private PinyinForBankComparator pinyinComparator;
    /**
     * Rows produced by the latest search; it is the very same object as SourceDateList when the
     * search text is empty.
     */
    private ArrayList<SortModel> filterDateList;
    private static final int SEARCH_BANK_NAME = 0;
    private List<Bank> list;
    /**
     * Bank names in server order; setSpinnerShow appends to it, so each successful response adds
     * to whatever earlier calls left.
     */
    private List<String> nameList = new ArrayList<String>();
    private List<Bank> bankList;
    /**
     * True only when the last search matched at least one bank; the scroll listener then reads the
     * header letter from filterDateList instead of SourceDateList.
     */
    private boolean SearchFlag = false;
    /**
     * Starts empty so the adapter has a list in initWidget; setSpinnerShow replaces it with the
     * sorted bank rows.
     */
    private ArrayList<SortModel> SourceDateList = new ArrayList<SortModel>();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_profile_bank_choose_rec);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_close_dialog_id:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        bankList = new ArrayList<Bank>();
        // Starts the asynchronous bank request; the list is filled later in the callback, not
        // here.
        getBankDataV3();

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();//获取对话框当前的参数值
        // Shrinks the window to 80% of the screen height and 90% of its width, so a 1080 by 1920
        // display gives a 972 by 1536 window.
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.9);
        getWindow().setAttributes(p); // 设置生效
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void getBankDataV3() {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_LCS_QUERYBANK);
        UrlRequestUtils.get(this, url, null, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                try {
                    JSONObject jso = JSONUtil.getJsonObject(json);
                    // Only a parsed object whose retCode is the string 200 fills the list; any
                    // other reply leaves bankList as the empty list from initData and nothing is
                    // shown.
                    if (jso != null) {
                        JSONArray result = jso.getJSONArray("data");

                        if (jso.getString("retCode").equals("200")) {
                            if (result != null) {
                                bankList = JSON.parseArray(result.toString(), Bank.class);
                            }
                            if (bankList != null) {
                                setSpinnerShow();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parsing and list-building errors, including any thrown from setSpinnerShow,
                    // end here, so the progress hud below is still dismissed.
                    e.printStackTrace();
                    HSLoger.debug("Exception", e);
                }
                HSHud.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // A failed request only hides the hud; the list stays as it was.
                HSHud.dismiss();
            }
        });
    }

 

    // 将获取的数据添加到nameList中
    protected void setSpinnerShow() {
        for (int i = 0; i < bankList.size(); i++) {
            Bank bank = bankList.get(i);
            nameList.add(bank.getBankName());
        }
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinForBankComparator();
        int size = nameList.size();

        // 根据a-z进行排序源数据
        SourceDateList = filledData(nameList.toArray(new String[size]));
        Collections.sort(SourceDateList, pinyinComparator);

        adapter.updateListView(SourceDateList);
        // The header above the list starts with the letter of the first sorted row; the scroll
        // listener keeps it updated afterwards.
        tvFirstLetter.setText(SourceDateList.get(0).getSortLetters());

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvTitle.setText(getResources().getString(R.string.choose_bank));
        adapter = new BankSortAdapter(aty, SourceDateList);
        listview.setAdapter(adapter);
        sideBar.setTextView(tvDialog);
        // 设置listview滚动时上方字母提示变化
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // firstVisibleItem :第一个可见项的索引
                if (SearchFlag) {
                    if (filterDateList != null) {
                        if (filterDateList.size() > 0) {
                            String letter = filterDateList
                                    .get(firstVisibleItem).getSortLetters();
                            tvFirstLetter.setText(letter);
                        }
                    }
                } else {
                    if (SourceDateList != null) {
                        if (SourceDateList.size() > 0) {
                            String letter = SourceDateList
                                    .get(firstVisibleItem).getSortLetters();
                            tvFirstLetter.setText(letter);
                        }
                    }
                }
            }
        });

        sideBar.setOnTouchingLetterChangedListener(s -> {
            // 该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                listview.setSelection(position);
            }

        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Input is upper-cased because the parser's pinyin is compared in upper case, so
                // typing g finds names whose pinyin starts with G.
                filterData(s.toString().toUpperCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 输入的值找到对应的银行，获取bankNo，传值给前面
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // The row comes from the adapter, so after a search the position refers to the
            // filtered list.
            String name = ((SortModel) adapter.getItem(position)).getName();
            String bankNo = null;
            // Scans every bank for a matching name; with duplicates the last match's number wins,
            // and with no match bankNo stays null.
            for (int i = 0; i < bankList.size(); i++) {
                Bank bank = bankList.get(i);
                if (name.equals(bank.getBankName())) {
                    bankNo = bank.getBankNo();
                }
            }
            // Subscribers receive the chosen name and number together with the value 1, then this
            // dialog closes.
            EventBus.getDefault().post(new GyPersonEvent.GyBankRecChooseEvent(name, bankNo, 1));
            finish();
        });

    }

    /**
     * 把汉字转化为拼音
     */
    private ArrayList<SortModel> filledData(String[] date) {
        ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String newPinYin;
            // Names whose pinyin begins with one of these prefixes get that prefix replaced, which
            // moves them to another letter group; a pinyin starting ZHONGQING becomes CHONGQING,
            // so the row sorts under C instead of Z.
            if (pinyin.startsWith("ZHONGQING")) {
                newPinYin = pinyin.replaceAll("ZHONGQING", "CHONGQING");
            } else if (pinyin.startsWith("ZUOZHOUYINXING")) {
                newPinYin = pinyin.replaceAll("ZUOZHOUYINXING", "YINZHOUYINXING");
            } else if (pinyin.startsWith("ZUOHESHISHANGYE")) {
                newPinYin = pinyin.replaceAll("ZUOHESHISHANGYE", "LUOHESHISHANGYE");
            } else if (pinyin.startsWith("ZUOYANGSHICHENGSHIXINYONGSHE")) {
                newPinYin = pinyin.replaceAll("ZUOYANGSHICHENGSHIXINYONGSHE", "PUYANGSHICHENGSHIXINYONGSHE");
            } else if (pinyin.startsWith("ZUOZHOUSHI")) {
                newPinYin = pinyin.replaceAll("ZUOZHOUSHI", "LUZHOUSHI");
            } else {
                newPinYin = pinyin;
            }
            // Only the first character of the adjusted pinyin decides the group.
            String sortString = newPinYin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        SearchFlag = false;
        filterDateList = new ArrayList<SortModel>();
        // An empty search restores the full list itself rather than a copy, so the sort below
        // reorders SourceDateList in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A bank matches if its Chinese name contains the text or its pinyin starts with
                // it; input ZH keeps a name whose pinyin starts with ZHONG.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                                filterStr.toString())) {
                    filterDateList.add(sortModel);
                    // Turns true on the first match, so a search with no matches leaves it false
                    // and the scroll listener falls back to SourceDateList.
                    SearchFlag = true;
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

}
