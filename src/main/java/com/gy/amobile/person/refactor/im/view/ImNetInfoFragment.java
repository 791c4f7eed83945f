/*
 * Shows and edits the signed-in user's profile: nickname, hobby, age, sex, area and head picture.
 * Changes are saved one field at a time through ImUserPresenter, and the result comes back through
 * the ImUserView callbacks. A one-column picker (popOneHelper) serves age and sex, and a
 * three-column picker (popThirdHelper) serves country, province and city. Both pickers share the
 * fields age, sex, provinceNo, cityNo and cityFullName, which the presenter reads back through the
 * getters. The profile view is filled only from loadingCity, so it waits until city and province
 * data is available, either from preferences or from the presenter.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.ProvincesBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.presenter.ImUserPresenter;
import com.gy.amobile.person.refactor.im.presenter.ImUserView;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImDetailItemView;
import com.gy.amobile.person.refactor.im.widget.LengthTipFilter;
import com.gy.amobile.person.refactor.im.widget.NetInfoEditView;
import com.gy.amobile.person.refactor.im.widget.pickview.ImPopOneHelper;
import com.gy.amobile.person.refactor.im.widget.pickview.ImPopThirdHelper;
import com.gy.amobile.person.refactor.im.widget.pickview.LoopListener;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.ArrayList;
import java.util.List;

public class ImNetInfoFragment extends HSBaseFragment implements ImUserView {

    @BindView(id = R.id.im_net_info_back, click = true)
    private ImageView ivBack;//返回按钮

    @BindView(id = R.id.im_net_info_head, click = true)
    private RoundImageView ivHead;//头像

    @BindView(id = R.id.im_net_info_bg)
    private ImageView ivHeadBg;//头像背景

    @BindView(id = R.id.im_net_info_nick_name)
    private NetInfoEditView etNickName;//昵称

    @BindView(id = R.id.im_net_info_hs_num, click = true)
    private TextView tvHSNum;//互生号

    @BindView(id = R.id.im_net_info_hobby_et)
    private NetInfoEditView etHobby;//爱好

    @BindView(id = R.id.im_net_info_item_view)
    private ImDetailItemView itemView;

    @BindView(id = R.id.im_net_info_one_pop)
    private ImPopOneHelper popOneHelper;

    @BindView(id = R.id.im_net_info_third_pop)
    private ImPopThirdHelper popThirdHelper;

    @BindView(id = R.id.im_net_info_rl)
    private RelativeLayout rlContent;

    @BindView(id = R.id.im_net_info_image)
    private RelativeLayout rlImage;

    /**
     * Set in onAttach(Activity); it supplies string resources, system services and the Context for
     * the DB manager, filters and image loader.
     */
    private Activity mActivity;

    /**
     * Pending values picked in the pickers. The presenter reads them through the getters when it
     * saves, and showSaveSuccess copies them into user.
     */
    private String age;

    private String sex;

    private String cityNo;

    private String cityFullName;

    private String provinceNo;

    /**
     * Column data for the area picker: country, the province names in provinces order, and the
     * city names of the selected province, kept parallel to currentCitys.
     */
    private List<String> countryList = new ArrayList<String>();

    private List<String> provinceList = new ArrayList<String>();

    private List<String> cityList = new ArrayList<String>();

    private List<String> ageList;

    private List<String> sexList;

    private ImUserPresenter userPresenter;

    private TranslateAnimation mShowAction;

    private TranslateAnimation mHiddenAction;

    /**
     * Decides which row getCity preselects when it refills the city column. It is reset to false
     * each time the area picker opens.
     */
    private boolean isScoll = false;

    /**
     * Full city and province lists taken from loadingCity; currentCitys holds the subset of citys
     * that belongs to the province last passed to getCity.
     */
    private List<CityBean> citys = new ArrayList<>();

    private List<ProvincesBean> provinces = new ArrayList<>();

    private List<CityBean> currentCitys = new ArrayList<>();

    private AccountDBManager dbManager;

    private User user;

    /**
     * Set when back is tapped while an edit field has focus; the next save callback then pops the
     * back stack.
     */
    private boolean isBack = false;

    private InputMethodManager inputManager = null;

    /**
     * currentPro and currentCity follow the rows the user scrolls to. proPosition and cityPosition
     * are the committed rows that the area picker opens on, and they are copied from the current
     * values only after a successful area save.
     */
    private int currentPro;
    private int proPosition;
    private int currentCity;
    private int cityPosition;

    /**
     * Row of itemView last clicked (0 age, 1 sex, 2 area); it tells the one-column picker
     * listeners which field they are editing.
     */
    private int index;

    /**
     * Set in onAttach(Context) and checked in showSaveFailed before a toast is shown.
     */
    private Context context;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adjust-resize lets the soft keyboard shrink the layout, so the edit fields stay visible
        // while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.im_net_info, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;

    }

    @Override
    protected void initData() {
        super.initData();
        // Cached city and province data is used directly when both entries exist; otherwise the
        // presenter is asked to fetch it. In both cases initUserView runs later, from loadingCity.
        user = (User) Utils.getObjectFromPreferences();
        userPresenter = new ImUserPresenter(getActivity(), this);
        CityBean cityBean = (CityBean) Utils.getObjectFromPreferences(PersonHsxtConfig.CITYS_INFO);
        ProvincesBean provincesBean = (ProvincesBean) Utils.getObjectFromPreferences(PersonHsxtConfig.PROVINCES_INFO);
        if (cityBean == null || provincesBean == null) {
            userPresenter.getCityV3();
        } else {
            loadingCity(cityBean.getCitys(), provincesBean.getProvinces());
        }

        dbManager = new AccountDBManager(mActivity);

        inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        DetailItemClickListener itemClickListener = new DetailItemClickListener();
        itemView.setClickListener(itemClickListener);

        // The show animation slides a picker up from one full height below its own position to its
        // final place; the hide animation does the reverse. Both take 200 ms.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(200);

        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        mHiddenAction.setDuration(200);

        popThirdHelper.setOnClickOkListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View view) {
                // Confirming the area picker hides it and saves, using the provinceNo, cityNo and
                // cityFullName left by the scroll listeners.
                popThirdHelper.startAnimation(mHiddenAction);
                popThirdHelper.setVisibility(View.GONE);
                userPresenter.saveUser(ImConstants.TABLE_AREA);
            }
        });

        popThirdHelper.setTwoScollListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                try {
                    currentPro = item;
                    for (int j = 0; j < citys.size(); j++) {
                        if (provinceList.get(item).equals(citys.get(j).getProvinceName())) {
                            provinceNo = citys.get(j).getProvinceNo();
                            break;
                        }
                    }
                    getCity(provinceNo, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        popThirdHelper.setThirdScollListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                try {
                    currentCity = item;
                    for (int j = 0; j < currentCitys.size(); j++) {
                        if (cityList.get(item).equals(currentCitys.get(j).getCityName())) {
                            cityNo = currentCitys.get(j).getCityNo();
                            if ("110000".equals(cityNo)) {
                                cityFullName = mActivity.getString(R.string.im_china_beijin);
                            } else {
                                cityFullName = currentCitys.get(j).getCityFullName();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Ages 1 to 120, each followed by the im_sui suffix, so list row i holds age i+1; age 25
        // sits at row 24.
        ageList = new ArrayList<String>();

        for (int i = 1; i <= 120; i++) {
            ageList.add(i + resources.getString(R.string.im_sui));
        }

        sexList = new ArrayList<String>();
        sexList.add(resources.getString(R.string.male));
        sexList.add(resources.getString(R.string.female));


        popOneHelper.setOnClickOkListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View view) {
                popOneHelper.startAnimation(mHiddenAction);
                popOneHelper.setVisibility(View.GONE);
                if (index == 0) {
                    userPresenter.saveUser(ImConstants.TABLE_AGE);
                } else if (1 == index) {
                    userPresenter.saveUser(ImConstants.TABLE_SEX);
                }
            }
        });

        popOneHelper.setScollListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                try {
                    if (index == 0) {
                        // Strips the suffix back off, so the row "25" plus suffix yields age "25".
                        age = ageList.get(item).replace(resources.getString(R.string.im_sui), "");
                    } else if (1 == index) {
                        item = item > sexList.size() ? sexList.size() - 1 : item;

                        sex = sexList.get(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etHobby.setFocusable(false);
                etNickName.setFocusable(false);
                if (popOneHelper.getVisibility() == View.VISIBLE) {
                    popOneHelper.startAnimation(mHiddenAction);
                    popOneHelper.setVisibility(View.GONE);
                }
                if (popThirdHelper.getVisibility() == View.VISIBLE) {
                    popThirdHelper.startAnimation(mHiddenAction);
                    popThirdHelper.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }

    /**
     * Fills the header and the three item rows from user. Rows are added in the order age (0), sex
     * (1), area (2), and those indexes are what DetailItemClickListener and showSaveSuccess use.
     */
    private void initUserView() {
        if (user != null) {
            itemView.clear();

            String nickName = user.getNickName();
            // Card holders see their formatted resNo. Other users see their formatted mobile
            // number, and a nickname equal to the user name is shown through
            // ReplaceUtils.replaceString instead of as is.
            if (user.getCardHolder()) {
                tvHSNum.setText(StringUtil.formatResNo(user.getResNo()));
            } else {
                if (!StringUtils.isEmpty(nickName) && nickName.equals(user.getUserName())) {
                    nickName = ReplaceUtils.replaceString(nickName, 5);
                }
                tvHSNum.setText(StringUtil.formatMobile(user.getMobile()));
            }
            itemView.addTextItem(resources.getString(R.string.im_age), user == null ? "" : StringUtil.doEmpty(user.getAge()), 0);
            if (user != null) {
                // Stored sex codes map to labels: "1" is male, "2" or "0" is female, and anything
                // else is blank.
                if ("1".equals(user.getSex())) {
                    sex = resources.getString(R.string.male);
                } else if ("2".equals(user.getSex()) || "0".equals(user.getSex())) {
                    sex = resources.getString(R.string.female);
                } else {
                    sex = "";
                }
            }
            itemView.addTextItem(resources.getString(R.string.person_sex), sex, 1);

            // cityFullName is looked up by the user's city number in the full list; it keeps any
            // earlier value when no city matches or the user has no city.
            if (!StringUtils.isEmpty(user.getCity())) {
                if (!"110000".equals(user.getCity())) {
                    for (int i = 0; i < citys.size(); i++) {
                        String _cityNo = citys.get(i).getCityNo();
                        if (user.getCity().equals(_cityNo)) {
                            cityFullName = citys.get(i).getCityFullName();
                            break;
                        }
                    }
                } else {
                    cityFullName = mActivity.getString(R.string.im_china_beijin);
                }
            }

            itemView.addTextItem(resources.getString(R.string.area), cityFullName, 2);

            String headShot = user.getHeadPic();
            if (!StringUtils.isEmpty(headShot)) {
                // A head picture path that is not already a URL is prefixed with the user's
                // picture base URL. With no head picture, the image views keep whatever the layout
                // gives them.
                if (!StringUtil.isStartWithHttp(headShot)) {
                    headShot = user.getPicUrl() + headShot;
                }
                HSImageLoadManager.getInstance(mActivity).load(ivHeadBg, headShot, R.drawable.im_net_work_bg_default, R.drawable.im_net_work_bg_default);
                HSImageLoadManager.getInstance(mActivity).load(ivHead, headShot, R.drawable.im_net_work_head_default, R.drawable.im_net_work_head_default);
            }
            etNickName.setText(nickName);
            etHobby.setText(user == null ? "" : StringUtil.doEmpty(user.getHobby()));
            etNickName.setTip(resources.getString(R.string.im_nick_name));
            etHobby.setTip(resources.getString(R.string.hobby));

            // A stored nickname of exactly 11 characters gets an 11-character filter with its tip
            // set to 10; every other nickname gets a 10-character limit. onTextChanged keeps
            // switching between these two as the text changes.
            if (user.getNickName() != null && user.getNickName().length() == 11) {
                LengthTipFilter lengthFilter = new LengthTipFilter(11, resources.getString(R.string.im_nick_name), mActivity);
                lengthFilter.setTipNum(10);
                etNickName.setFilters(new InputFilter[]{lengthFilter});
            } else {
                LengthTipFilter lengthFilter = new LengthTipFilter(10, resources.getString(R.string.im_nick_name), mActivity);
                etNickName.setFilters(new InputFilter[]{lengthFilter});
            }
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 11-character allowance holds only while the text still equals the stored
                // 11-character nickname. For example, deleting one character from it makes the
                // text differ, and the limit drops to 10.
                if (user != null) {
                    if (user.getNickName() != null && user.getNickName().length() == 11) {
                        if (user.getNickName().equals(s.toString())) {
                            LengthTipFilter lengthFilter = new LengthTipFilter(11, resources.getString(R.string.im_nick_name), mActivity);
                            lengthFilter.setTipNum(10);
                            etNickName.setFilters(new InputFilter[]{lengthFilter});
                        } else {
                            LengthTipFilter lengthFilter = new LengthTipFilter(10, resources.getString(R.string.im_nick_name), mActivity);
                            etNickName.setFilters(new InputFilter[]{lengthFilter});
                        }
                    } else {
                        LengthTipFilter lengthFilter = new LengthTipFilter(10, resources.getString(R.string.im_nick_name), mActivity);
                        etNickName.setFilters(new InputFilter[]{lengthFilter});
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNickName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down, makes the field focusable again and focuses it, since other
                // handlers turn focusability off, and closes any open picker. Returning false lets
                // the field handle the touch as usual.
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    if (MotionEvent.ACTION_DOWN == event.getAction()) {
                        etNickName.setFocusable(true);
                        etNickName.setFocusableInTouchMode(true);
                        etNickName.requestFocus();
                        if (popOneHelper.getVisibility() == View.VISIBLE) {
                            popOneHelper.startAnimation(mHiddenAction);
                            popOneHelper.setVisibility(View.GONE);
                        }
                        if (popThirdHelper.getVisibility() == View.VISIBLE) {
                            popThirdHelper.startAnimation(mHiddenAction);
                            popThirdHelper.setVisibility(View.GONE);
                        }
                    }
                }
                return false;
            }
        });
        etHobby.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    etHobby.setFocusable(true);
                    etHobby.setFocusableInTouchMode(true);
                    etHobby.requestFocus();
                }
                return false;
            }
        });
        etNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the field is reloaded with the stored nickname, replacing any
                // masked text shown by initUserView, and the cursor goes to the end.
                if (hasFocus) {
                    etHobby.setFocusable(false);
                    etNickName.setText(user.getNickName());
                    etNickName.setSelection(etNickName.getText().length());
                    inputManager.showSoftInput(v, 2);
                } else {
                    // On losing focus, an empty nickname is refused and the stored one restored. A
                    // changed nickname is saved, and an unchanged one causes no request.
                    inputManager.hideSoftInputFromWindow(etNickName.getWindowToken(), 0);
                    String strNickName = etNickName.getText().toString().trim();
                    if (StringUtils.isEmpty(strNickName)) {
                        ViewInject.toast(mActivity.getString(R.string.im_cant_null));
                        etNickName.setText(user.getNickName());
                    } else if (!strNickName.equals(user.getNickName())) {
                        userPresenter.saveUser(ImConstants.TABLE_NICKNAME);
                    }
                }
            }
        });

        etHobby.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etNickName.setFocusable(false);
                    etHobby.setSelection(etHobby.getText().length());
                    inputManager.showSoftInput(v, 2);
                } else {
                    // The hobby is saved on every loss of focus, whether or not it changed.
                    inputManager.hideSoftInputFromWindow(etHobby.getWindowToken(), 0);
                    userPresenter.saveUser(ImConstants.TABLE_HOBBY);

                }
            }
        });

        etNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Turning focusability off on an editor action takes focus away, so the focus
                // listener saves the field. Returning false leaves the default action handling in
                // place.
                etNickName.setFocusable(false);
                return false;
            }
        });

        etHobby.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                etHobby.setFocusable(false);
                return false;
            }
        });

        rlImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The image overlay consumes every touch so views behind it get none; a touch down
                // hides it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rlImage.setVisibility(View.GONE);
                }
                return true;
            }
        });

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.im_net_info_back:
                // While a field has focus, back first removes focus so the field saves, and marks
                // isBack so the save callback leaves the page; otherwise it pops at once.
                if (etNickName.hasFocus() || etHobby.hasFocus()) {
                    etNickName.setFocusable(false);
                    etHobby.setFocusable(false);
                    isBack = true;
                } else {
                    Utils.popBackStack(getActivity());
                }
                break;
            case R.id.im_net_info_hs_num:
                etNickName.setFocusable(false);
                etHobby.setFocusable(false);
                break;
            case R.id.im_net_info_head:
                // A head tap first closes an open picker. Only when no picker is open does it show
                // the image overlay and start picture picking through the presenter.
                if (popOneHelper.getVisibility() == View.VISIBLE) {
                    popOneHelper.startAnimation(mHiddenAction);
                    popOneHelper.setVisibility(View.GONE);
                } else if (popThirdHelper.getVisibility() == View.VISIBLE) {
                    popThirdHelper.startAnimation(mHiddenAction);
                    popThirdHelper.setVisibility(View.GONE);
                } else {
                    rlImage.setVisibility(View.VISIBLE);
                    userPresenter.doPickPicActionDown(this, rlImage);
                    etNickName.setFocusable(false);
                    etHobby.setFocusable(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * These getters are the values that ImUserPresenter reads when it builds a save request.
     */
    @Override
    public String getEtNickName() {
        return etNickName.getText().toString();
    }

    @Override
    public String getEtHobby() {
        return etHobby.getText().toString();
    }

    @Override
    public String getAge() {
        return age;
    }

    @Override
    public String getSex() {
        return sex;
    }

    @Override
    public String getCityFullName() {
        return cityFullName;
    }

    @Override
    public String getProvinceNo() {
        return provinceNo;
    }

    @Override
    public String getCityNo() {
        return cityNo;
    }

    @Override
    public void loadingCity(List<CityBean> citys, List<ProvincesBean> provinces) {
        this.citys = citys;
        this.provinces = provinces;
        getProvince();
        initUserView();
    }

    @Override
    public void showSaveSuccess(int position, JSONObject jso, String headShot) {
        // retCode "200" applies the saved value to user and persists it. "211" and "214" show the
        // server's message, and any other code shows the generic failure toast.
        try {
            String retCode = jso.getString("retCode");
            if ("200".equals(retCode)) {
                rlImage.setVisibility(View.GONE);
                ViewInject.toast(resources.getString(R.string.im_save_info_success));
                // position names the saved field: 0 age, 1 sex, 2 area, 3 head picture, 4
                // nickname, 5 hobby. Each case copies the matching pending value into user and,
                // where one exists, updates its item row.
                switch (position) {
                    case 0:
                        user.setAge(age);
                        itemView.setText(0, R.id.im_user_info_content, age);
                        break;
                    case 1:
                        // Sex is stored back as a code: female becomes "0", male becomes "1", and
                        // anything else becomes a single space.
                        if (resources.getString(R.string.female).equals(sex)) {
                            user.setSex("0");
                        } else if (resources.getString(R.string.male).equals(sex)) {
                            user.setSex("1");
                        } else {
                            user.setSex(" ");
                        }
                        itemView.setText(1, R.id.im_user_info_content, sex);
                        break;
                    case 2:
                        user.setArea(cityFullName);
                        user.setProvince(provinceNo);
                        user.setCity(cityNo);
                        itemView.setText(2, R.id.im_user_info_content, cityFullName);
                        proPosition = currentPro;
                        cityPosition = currentCity;
                        break;
                    case 3:
                        // headShot here is a path relative to the user's picture base URL. The
                        // account row keyed by resNo is updated to the new picture.
                        HSImageLoadManager.getInstance(getActivity()).load(ivHeadBg, user.getPicUrl() + headShot, R.drawable.im_net_work_bg_default, R.drawable.im_net_work_bg_default);
                        HSImageLoadManager.getInstance(getActivity()).load(ivHead, user.getPicUrl() + headShot, R.drawable.im_net_work_head_default, R.drawable.im_net_work_head_default);
                        dbManager.doChangeAccountPhoto(user.getResNo(), headShot);
                        HSLoger.debug("保存用户头像" + headShot);
                        user.setHeadPic(headShot);
                        break;
                    case 4:
                        user.setNickName(getEtNickName());
                        break;
                    case 5:
                        user.setHobby(etHobby.getText().toString());
                        break;
                    default:
                        break;
                }
                Utils.saveObjectToPreferences(user);
            } else if ("211".equals(retCode)) {

                String message = jso.getString("message");
                ViewInject.toast(message);
            } else if ("214".equals(retCode)) {
                String message = jso.getString("message");
                ViewInject.toast(message);
            } else {
                ViewInject.toast(resources.getString(R.string.im_save_info_fail));
            }

            // The back navigation queued by isBack runs on every response, successful or not, and
            // also when handling the response throws.
            if (isBack) {
                isBack = false;
                Utils.popBackStack(getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (isBack) {
                isBack = false;
                Utils.popBackStack(getActivity());
            }
        }
    }

    @Override
    public void showSaveFailed() {
        // The failure toast is skipped when the fragment is no longer added or onAttach(Context)
        // never ran.
        if (isAdded() && context != null) {
            ViewInject.toast(resources.getString(R.string.im_save_info_fail));
        }
        if (isBack) {
            isBack = false;
            Utils.popBackStack(getActivity());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2: // 调用相机拍照
                if (Activity.RESULT_OK == resultCode && data != null) {
                    userPresenter.takePhoto(data);
                }
                break;
            case 0: // 直接从相册中获取
                if (Activity.RESULT_OK == resultCode && data != null && data.getData() != null) {
                    userPresenter.doCropPhotoName(this, data.getData());
                }
                break;
            case 3: // 裁剪完成后的处理
                if (Activity.RESULT_OK == resultCode) {
                    userPresenter.doCropPhotoName(this, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取所有省、直辖市
     */
    private void getProvince() {
        // Rebuilds the province name column and sets proPosition to the user's province row. A
        // user with no matching province keeps the previous proPosition. An empty province list
        // returns before the city column is built.
        try {
            provinceList.clear();
            for (ProvincesBean sc : provinces) {
                provinceList.add(sc.getProvinceName());
            }
            String pId = user.getProvince();
            if (provinces != null && provinces.size() > 0) {
                for (int j = 0; j < provinces.size(); j++) {
                    ProvincesBean sc = provinces.get(j);
                    if (!StringUtils.isEmpty(pId) && pId.equals(sc.getProvinceNo())) {
                        proPosition = j;
                        break;
                    }
                }
            } else {
                return;
            }
            getCity(pId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取省份下的城市
     */
    private void getCity(String pId, boolean isLoadingProvinceData) {
        // An empty province number falls back to "11". With isLoadingProvinceData false, only
        // cityList, currentCitys and cityPosition are rebuilt for the user's own city, and the
        // picker is not touched.
        boolean isEmpty = StringUtils.isEmpty(pId);
        try {
            pId = isEmpty ? "11" : pId;
            cityList.clear();
            currentCitys.clear();
            for (int i = 0; i < citys.size(); i++) {
                if (citys.get(i).getProvinceNo().equals(pId)) {
                    String cityName = citys.get(i).getCityName();
                    cityList.add(cityName);
                    currentCitys.add(citys.get(i));
                    // Fills cityFullName from the first city of the province only when it is still
                    // empty, so initUserView has a name for users without a city.
                    if (StringUtils.isEmpty(cityFullName)) {
                        cityFullName = citys.get(i).getCityFullName();
                    }
                }
            }
            if (!isLoadingProvinceData) {
                String currentCityStr = user.getCity();
                for (int i = 0; i < currentCitys.size(); i++) {
                    if (!StringUtils.isEmpty(currentCityStr) && currentCityStr.equals(currentCitys.get(i).getCityNo())) {
                        cityPosition = i;
                        break;
                    }
                }
                return;
            }
            // When loading for a scrolled province, the pending city resets to the province's
            // first city. The first refill after the picker opens shows cityPosition, and later
            // refills show row 0. For example, with cityPosition 3, the first province scroll
            // lands on row 3 and the next one on row 0.
            cityNo = currentCitys.get(0).getCityNo();
            cityFullName = "110000".equals(cityNo) ? mActivity.getString(R.string.im_china_beijin) : currentCitys.get(0).getCityFullName();
            if (!isScoll) {
                isScoll = true;
                popThirdHelper.setThirdListItem(cityList, cityPosition);
            } else {
                popThirdHelper.setThirdListItem(cityList, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载国家数据
     */
    private void setCountrtData() {
        // The country column always holds a single entry, so the first column always shows one
        // item.
        countryList.clear();
        countryList.add(resources.getString(R.string.china));
    }

    /**
     * Clicks on the three item rows. Each click first clears focus from both edit fields, which
     * can trigger their saves, then toggles the matching picker.
     */
    private class DetailItemClickListener implements ImDetailItemView.ClickListener {
        @Override
        public void onClick(int index) {
            etNickName.setFocusable(false);
            etHobby.setFocusable(false);
            ImNetInfoFragment.this.index = index;
            switch (index) {
                case 0:
                    // For age, an open area picker is only closed. Otherwise the age picker
                    // toggles, opening on row age-1 (stored age "25" opens on row 24) and on row
                    // -1 when no age is stored.
                    if (popThirdHelper.getVisibility() == View.VISIBLE) {
                        popThirdHelper.startAnimation(mHiddenAction);
                        popThirdHelper.setVisibility(View.GONE);
                        return;
                    }
                    popOneHelper.setTitle(resources.getString(R.string.im_net_info_chose_age));
                    if (popOneHelper.getVisibility() == View.VISIBLE) {
                        popOneHelper.startAnimation(mHiddenAction);
                        popOneHelper.setVisibility(View.GONE);
                        return;
                    }
                    popOneHelper.startAnimation(mShowAction);
                    popOneHelper.setVisibility(View.VISIBLE);
                    int currentAge = 0;
                    if (!StringUtils.isEmpty(user.getAge())) {
                        currentAge = Integer.parseInt(user.getAge());
                    }
                    popOneHelper.setListItem(ageList, currentAge - 1);
                    break;
                case 1:
                    // For sex, an open one-column picker is only closed. Otherwise it opens on row
                    // 0 for code "1" and row 1 for "2" or "0"; any other code leaves sexPit at 0
                    // unless the branch above changed it.
                    if (popOneHelper.getVisibility() == View.VISIBLE) {
                        popOneHelper.startAnimation(mHiddenAction);
                        popOneHelper.setVisibility(View.GONE);
                        return;
                    }
                    popOneHelper.setTitle(resources.getString(R.string.im_net_info_chose_sex));
                    popOneHelper.startAnimation(mShowAction);
                    popOneHelper.setVisibility(View.VISIBLE);
                    int sexPit = 0;
                    if (resources.getString(R.string.male).equals(user.getSex())) {
                        sexPit = Integer.parseInt(user.getAge());
                    }
                    if ("1".equals(user.getSex())) {
                        sexPit = 0;
                    } else if ("2".equals(user.getSex()) || "0".equals(user.getSex())) {
                        sexPit = 1;
                    }
                    popOneHelper.setListItem(sexList, sexPit);
                    break;
                case 2:
                    if (popThirdHelper.getVisibility() == View.VISIBLE) {
                        popThirdHelper.startAnimation(mHiddenAction);
                        popThirdHelper.setVisibility(View.GONE);
                        return;
                    }
                    popThirdHelper.setTitle(resources.getString(R.string.im_net_info_chose_area));
                    popThirdHelper.startAnimation(mShowAction);
                    popThirdHelper.setVisibility(View.VISIBLE);
                    // Opening the area picker restores the committed province and city rows, and
                    // clears isScoll so the first province scroll keeps cityPosition.
                    isScoll = false;
                    setCountrtData();
                    popThirdHelper.setOneListItem(countryList, 0);
                    popThirdHelper.setTwoListItem(provinceList, proPosition);
                    popThirdHelper.setThirdListItem(cityList, cityPosition);
                    break;

            }
        }
    }
}
