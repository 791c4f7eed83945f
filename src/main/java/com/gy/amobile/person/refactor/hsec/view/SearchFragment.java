/*
 * Runs the search screen for two kinds of search, chosen by searchType: "surround_business"
 * (shops, with a take-out variant picked by isTakeOut) and "easy_buy" (goods). newInstance packs
 * the location, category and one category list into arguments, and onCreate unpacks them. initData
 * opens a history preferences file for the signed-in account, where history is kept under the
 * searchType key. While the box is empty the saved words show as tags; typing fetches suggestions
 * that reach searchConnect through the handler. The button, the keyboard search key, a suggestion
 * and a history tag all call search(), which saves the word and adds the matching result fragment.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.lib.widget.SearchTipsGroupView;
import com.gy.amobile.person.refactor.hsec.adapter.SearchConnectAdapter;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.amobile.person.refactor.hsec.model.SearchConnectBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSSearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 如惠通  搜索下topic的搜索页面
 *
 */
public class SearchFragment extends HSBaseFragment implements SearchTipsGroupView.OnItemClick
{
    @BindView(id = R.id.iv_left, click = true)
    private ImageView ivLeft;
    @BindView(id = R.id.et_search, click = true)
    private HSSearchEditText mSearchEditText;
    @BindView(id = R.id.btn_search, click = true)
    private Button btnSearch;
    @BindView(id = R.id.ll_connect_info)
    private LinearLayout llConnectInfo;
    @BindView(id = R.id.lv_connect_info)
    private ListView lvConnectInfo;

    @BindView(id = R.id.ec_search_history)
    private SearchTipsGroupView mSearchTipsGroupView;// 输入框下拉的提示组
    @BindView(id = R.id.rl_history_layout)
    private RelativeLayout rlHistoryLayout;// 历史记录的父布局
    @BindView(id = R.id.btn_clear_history, click = true)
    private ImageView btnClearHistory;// 清除历史记录

    private SearchHistoryUtil mSearchHistoryUtil;
    public SharedPreferences sp = null;
    private FragmentManager fragmentManager;

    /**
     * Cached copy of the stored history, newest first, in the same order as the tags; onClick and
     * onDeleteClick index into it by tag position.
     */
    private List<String> searchHistory = new ArrayList<String>();
    /**
     * One delete-icon flag per history entry, at the same index as searchHistory; every add or
     * remove touches both lists so they stay the same length.
     */
    private List<Boolean> isDeleteVisible = new ArrayList<Boolean>();
    /**
     * This same list object is handed to the adapter, so the handler changes it in place with
     * clear and addAll instead of replacing it.
     */
    private List<SearchConnectBean> searchConnect = new ArrayList<SearchConnectBean>();

    private SearchConnectAdapter mSearchConnectAdapter;

    private String searchType;// 搜索的类型
    private ProvinceArea provinceArea;
    private CityArea cityArea;
    private String cateCode;

    private boolean isShop;
    private boolean isTakeOut;

    /**
     * Only one of these three lists is filled, picked by isShop and isTakeOut; the other two stay
     * null.
     */
    private ArrayList<SBHomeBean.CsUpBean> csUpBeanList;
    private ArrayList<SBHomeBean.CsDownBean> csDownBeen;
    private ArrayList<ECHomeBean> ecHomeBeanLis;
    /**
     * 创建当前fragment的静态方法
     *
     * @param type         获取商品或者店铺
     * @param provinceArea 省
     * @param cityArea     市
     * @param isShop       true 店铺，false 商品
     * @param isTakeOut    true 外卖搜索，false 普通店铺
     */

    public static SearchFragment newInstance(String type, ProvinceArea provinceArea, CityArea cityArea,
                                             String cateCode, ArrayList<SBHomeBean.CsUpBean> csUpBeanList, ArrayList<SBHomeBean.CsDownBean> csDownBeen,
                                             ArrayList<ECHomeBean> ecHomeBeanList, boolean isShop, boolean isTakeOut)
    {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("searchType", type);
        args.putSerializable("provinceArea", provinceArea);
        args.putSerializable("cityArea", cityArea);
        // The booleans go in as boxed Boolean objects, so onCreate can read them back with
        // getBoolean.
        args.putSerializable("isShop", isShop);
        args.putSerializable("isTakeOut", isTakeOut);
        // One "list" key carries one of three lists: shop and not take-out gives csUpBeanList,
        // shop and take-out gives csDownBeen, and any non-shop search gives ecHomeBeanList.
        if (isShop)
        {
            if (!isTakeOut)
            {
                args.putSerializable("list", csUpBeanList);
            }
            else
            {
                args.putSerializable("list", csDownBeen);
            }
        }
        else
        {
            args.putSerializable("list", ecHomeBeanList);
        }
        args.putString("cateId", cateCode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            searchType = getArguments().getString("searchType");
            provinceArea = (ProvinceArea) getArguments().getSerializable("provinceArea");
            cityArea = (CityArea) getArguments().getSerializable("cityArea");
            cateCode = getArguments().getString("cateId");
            isShop = getArguments().getBoolean("isShop");
            isTakeOut = getArguments().getBoolean("isTakeOut");
            // Mirrors the branch in newInstance, so the list is cast to the type that was stored
            // under "list" for these flags.
            if (isShop)
            {
                if (isTakeOut)
                {
                    csDownBeen = (ArrayList<SBHomeBean.CsDownBean>) getArguments().getSerializable("list");
                }
                else
                {
                    csUpBeanList = (ArrayList<SBHomeBean.CsUpBean>) getArguments().getSerializable("list");
                }
            }
            else
            {
                ecHomeBeanLis = (ArrayList<ECHomeBean>) getArguments().getSerializable("list");
            }
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return inflater.inflate(R.layout.ec_search_layout, container, false);
    }

    @Override
    protected void initData()
    {
        super.initData();
        mSearchHistoryUtil = new SearchHistoryUtil(getActivity());
        // Held for the back arrow, which pops this fragment off the activity's back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        // One history file per account, so histories never mix: no user gives "hsec_history", a
        // card holder adds the resNo, anyone else adds the mobile number.
        User user = (User) Utils.getObjectFromPreferences();
        if (user == null)
            sp = getActivity().getSharedPreferences("hsec_history", Context.MODE_PRIVATE);
        else if (user.getCardHolder())
            sp = getActivity().getSharedPreferences("hsec_history" + user.getResNo(), Context.MODE_PRIVATE);
        else
            sp = getActivity().getSharedPreferences("hsec_history" + user.getMobile(), Context.MODE_PRIVATE);
    }

    @Override
    protected void initWidget(View parentView)
    {
        super.initWidget(parentView);
        // Fills the history tags before the user types anything.
        initSearchHistoryView();
        mSearchConnectAdapter = new SearchConnectAdapter(getActivity(), searchConnect);
        lvConnectInfo.setAdapter(mSearchConnectAdapter);
        lvConnectInfo.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Guards the suggestion row against a null list or a null entry at that position.
                if (searchConnect == null || searchConnect.get(position) == null)
                {
                    return;
                }
                search(searchConnect.get(position).getWord());
            }
        });

        // toggleSoftInput flips the keyboard state, so it opens the keyboard only if it is hidden
        // at this point.
        mSearchEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) mSearchEditText.getContext().getSystemService(MainActivity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 显示软键盘

        mSearchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // Trimmed, so a box holding only spaces counts as empty and shows history instead
                // of starting a request.
                String keyword = s.toString().trim();
                if (StringUtils.isEmpty(keyword))
                {
                    searchHistory = mSearchHistoryUtil.getAllHistory(sp, searchType);
                    // With no saved history nothing changes here, so whichever panel was showing
                    // stays as it was.
                    if (searchHistory != null && searchHistory.size() > 0)
                    {
                        initSearchHistoryView();
                        rlHistoryLayout.setVisibility(View.VISIBLE);
                        llConnectInfo.setVisibility(View.GONE);
                    }
                }
                else
                {
                    llConnectInfo.setVisibility(View.VISIBLE);
                    rlHistoryLayout.setVisibility(View.GONE);
                    // Each edit that leaves non-blank text sends one suggestion request; the
                    // results come back to the handler tagged 100.
                    getSearchConnectData(keyword);
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // Like the search button, the text is trimmed before searching.
                    search(mSearchEditText.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 初始化搜索历史页面布局
     */
    public void initSearchHistoryView()
    {

        // getAllHistory returns a new list, so this clear only empties the old list object before
        // it is replaced.
        searchHistory.clear();
        isDeleteVisible.clear();
        searchHistory = mSearchHistoryUtil.getAllHistory(sp, searchType);
        mSearchTipsGroupView.removeAllViews();
        if (searchHistory != null && searchHistory.size() != 0)
        {
            for (int i = 0; i < searchHistory.size(); i++)
            {
                // Every tag starts with its delete icon hidden; onLongClick changes the flags
                // later.
                isDeleteVisible.add(false);
            }
            mSearchTipsGroupView.initViews(searchHistory, isDeleteVisible, this);
        }
        else
        {
            rlHistoryLayout.setVisibility(View.GONE);
        }
    }


    public void getSearchConnectData(String keyword)
    {
        // For any searchType other than the two known ones the URL stays an empty string.
        String url = "";
        if ("surround_business".equals(searchType))
        {
            url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SEARCH_CONNECT_SHOP);
        }
        else if ("easy_buy".equals(searchType))
        {
            url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SEARCH_CONNECT_GOOD);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);

        // The 100 is the tag the response carries back in msg.arg1, which sends it to the
        // suggestion case of the handler.
        UrlRequestUtils.requestForList(getActivity(), url, params,
                HttpMethod.GET, false, handler, SearchConnectBean.class, 100);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            try
            {
                // On what 200, arg1 picks which request the result belongs to; on what 201 the
                // suggestions are cleared.
                switch (msg.what)
                {
                    case 200:
                        // A null or empty result still clears the old suggestions, so the list
                        // never shows words for earlier text.
                        switch (msg.arg1)
                        {
                            case 100://搜索联想
                                searchConnect.clear();
                                List<SearchConnectBean> searchConnectBean = (List<SearchConnectBean>) msg.obj;
                                if (searchConnectBean != null && searchConnectBean.size() > 0)
                                {
                                    searchConnect.addAll(searchConnectBean);
                                }
                                mSearchConnectAdapter.notifyDataSetChanged();
                                break;

                        }
                        break;

                    // Empties the suggestion list and refreshes the adapter, with no new data
                    // loaded.
                    case 201:
                        searchConnect.clear();
                        mSearchConnectAdapter.notifyDataSetChanged();
                        break;
                }
            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
        }

    };

    @Override
    protected void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.btn_search:
                String value = mSearchEditText.getText().toString().trim();
                search(value);
                break;
            case R.id.btn_clear_history:
                deleteAllHistory();
                break;
            case R.id.iv_left:
                // Hides the keyboard before popping, so it does not stay open over the screen
                // underneath.
                mSearchHistoryUtil.hideSoftKeyboard(mSearchEditText);
                fragmentManager.popBackStack();
                break;
        }
    }

    /**
     * 搜索
     */
    public void search(String value)
    {

        // An empty word only shows a toast; isAdded makes sure the fragment is attached before it
        // uses resources.
        if (value.length() <= 0)
        {
            if (this.isAdded())
            {
                ViewInject.toast(resources
                        .getString(R.string.please_input_search_content));
            }

        }
        else
        {

            // When the word came from a tag or a suggestion, the box is updated to show it and the
            // cursor goes to its end.
            if (!value.equals(mSearchEditText.getText().toString().trim())
                    && value != null)
            {
                // setText fires afterTextChanged, which sends one more suggestion request for this
                // word.
                mSearchEditText.setText(value);

                mSearchEditText.setSelection(value.length());
            }
            rlHistoryLayout.setVisibility(View.GONE);
            llConnectInfo.setVisibility(View.VISIBLE);
            mSearchHistoryUtil.hideSoftKeyboard(mSearchEditText);
            // Saves the word to the front of this searchType's history, dropping any earlier copy
            // of it.
            mSearchHistoryUtil.setHistory(value, true, sp, searchType);
            // Shop searches open the shop list or the take-out list depending on isTakeOut; goods
            // searches open the goods list. All three are added over this fragment in
            // R.id.content.
            if ("surround_business".equals(searchType))
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("provinceArea", provinceArea);
                bundle.putSerializable("cityArea", cityArea);
                bundle.putString("cateId", cateCode);
                bundle.putString("keyword", value);
                if (!isTakeOut)
                {
                    bundle.putSerializable("list", csUpBeanList);
                    FragmentUtils.addNoDrawingFragment(getActivity(),
                            new ShopsTopicListFragment(), this, bundle,
                            R.id.content);
                }
                else
                {
                    bundle.putSerializable("list", csDownBeen);
                    bundle.putSerializable("categoryName", "分类");
                    FragmentUtils.addNoDrawingFragment(getActivity(),
                            new TakeOutFoodsTopicListFragment(), this, bundle,
                            R.id.content);
                }
            }
            else if ("easy_buy".equals(searchType))
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", ecHomeBeanLis);
                bundle.putString("keyword", value);
                FragmentUtils.addNoDrawingFragment(getActivity(),
                        new GoodsTopicListFragment(), this, bundle,
                        R.id.content);
            }
        }
    }

    @Override
    public void onClick(int position)
    {
        if (searchHistory != null)
        {
            // position is the tag index, which matches searchHistory because both were built from
            // the same list.
            search(searchHistory.get(position));
        }
    }

    @Override
    public void onDeleteClick(int position)
    {
        // Removes the word from the store first, then from both parallel lists at the same index,
        // and then rebuilds the tags.
        if (searchHistory != null
                && !StringUtils.isEmpty(searchHistory.get(position)))
        {
            mSearchHistoryUtil.setHistory(searchHistory.get(position), false,
                    sp, searchType);
            searchHistory.remove(position);
            isDeleteVisible.remove(position);
        }

        // Rebuilds every tag from the shortened lists; once the last one is gone the whole history
        // block is hidden.
        mSearchTipsGroupView.removeAllViews();
        if (searchHistory != null && searchHistory.size() != 0)
        {
            mSearchTipsGroupView.initViews(searchHistory, isDeleteVisible,
                    this);
        }
        else
        {
            rlHistoryLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLongClick(int position, boolean isVisibility)
    {
        // Keeps the icon state by position, so it survives the tag rebuild after a delete.
        isDeleteVisible.set(position, isVisibility);
    }

    /**
     * 删除所有搜索历史
     */
    public void deleteAllHistory()
    {
        // Asks for confirmation in a dialog built on MainActivity.main; nothing is deleted until
        // the right button is pressed.
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main)
                .buildDialog(true)
                .setTitle(
                        resources.getString(R.string.affirm_delete_search_hsitory));
        dialog.getBtnLeft().setBackgroundResource(
                R.drawable.yuan_bottom_right_graycolor);
        dialog.setRightButtonClick(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clears every key in this account's history file, which removes the history of
                // both search types, not just the current one; commit writes it at once.
                sp.edit().clear().commit();
                rlHistoryLayout.setVisibility(View.GONE);
                searchHistory.clear();
                isDeleteVisible.clear();
            }
        });
        // The left button does nothing here beyond the dialog's own handling.
        dialog.setLeftButtonClick(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

            }
        });
        dialog.show();
    }
}
