/*
 * Drives a bank card binding form. Name and currency come from objects stored in preferences, the
 * bank and deposit area come from picker activities, and the card number is typed twice. Picker
 * results return through EventBus as GyBankRecChooseEvent. saveBindBankV3 checks the fields in a
 * fixed order, posts a JSON request and reports the outcome in a dialog. The stored country,
 * province and city entries are shared with the pickers; they are cleared when data is
 * initialised, when the view is destroyed and, for the city, before each area pick, so an earlier
 * selection is not reused.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

/**
 * When built with the parent HsxtHomeRecFragment, the form also hands scroll interception back and
 * forth with that parent and restores the parent's view on close.
 */
public class HsxtBankBindRecFragment extends HSBaseFragment {

    @BindView(id = R.id.bt_bind , click = true)
    private Button btBind;
    @BindView(id = R.id.bt_goto)
    private Button btGo;
    @BindView(id = R.id.view)
    private View view;
    @BindView(id = R.id.tv_bottom, click = true)
    private ImageView iv_bottom;

    /**
     * Set only by the one-argument constructor. It stays null with the no-argument constructor,
     * and then the scroll coordination in initData and widgetClick is skipped.
     */
    private HsxtHomeRecFragment fragment;

    public User user; // 用户信息
    /**
     * Picks which stored name fills row 0 and which identifier and userType go into the bind
     * request.
     */
    private boolean cardHolder; // 用户类型


    /**
     * Stays an empty string when no Global object is stored.
     */
    private String curreny = ""; // 币种
    private String name = ""; // 姓名
    private String country = ""; // 国家编码名称
    private String province = ""; // 省编码名称
    private String city = ""; // 市编码名称
    /**
     * Set only by a bank choice event. An empty value stops saveBindBankV3 at its first check.
     */
    private String bankName = ""; // 银行名称

    private Context context;
    private EditText etBBankNo;
    private EditText etBankNoConfirm;

    @BindView(id = R.id.tv_noTips)
    private TextView tvNoTips;

    /**
     * Assigned together with bankName when a bank is chosen, and sent as bankCode.
     */
    private static String bankCode; // 银行编码
    @BindView(id = R.id.cb_select_default_bank)
    private CheckBox cbAddress; // 设为默认
    @BindView(id = R.id.scrollView)
    private HSScrollView hsScrollView;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    /**
     * Holds only 0 or 1, flipped by the row 6 image and sent as isDefault.
     */
    private int isDefault = 0;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;


    public HsxtBankBindRecFragment() {

    }

    public HsxtBankBindRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.hsxt_profile_bank_bind_rec, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The currency name shown in row 1 is read from the stored Global object.
        Global global = (Global) Utils
                .getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
        if (global != null) {
            curreny = global.getCurrencyName();
        }

        // The stored User decides the display name here and the identity fields of the request
        // later.
        user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            cardHolder = user.getCardHolder();
            if (cardHolder) {
                name = user.getCustName();
            } else {
                name = user.getRealName();
            }
        }
        // Blanks any area saved by an earlier visit, so the city-code check in saveBindBankV3
        // needs a fresh pick.
        PreferenceHelper.write(getActivity(), "country", "countryNo", "");
        PreferenceHelper.write(getActivity(), "country", "countryName", "");
        PreferenceHelper.write(getActivity(), "province", "provinceNo", "");
        PreferenceHelper.write(getActivity(), "province", "provinceName", "");
        PreferenceHelper.write(getActivity(), "city", "cityNo", "");
        PreferenceHelper.write(getActivity(), "city", "cityName", "");

        // The guard avoids a second registration when initData runs again, because EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragmentManager = getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            // The parent stops intercepting touches so this fragment's scroll view receives them.
            // The listener below undoes this when backRefrush fires.
            fragment.hsScrollView.setIsIntercept(false);
            hsScrollView.setIsBoundBack(false);
            hsScrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
                @Override
                public void backRefrush() {
                    // Same close sequence as the tv_bottom click, plus restoring the parent's view
                    // with reductionView(false).
                    Utils.popBackStack(getActivity());
                    EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
                    fragment.reductionView(false);
                    fragment.hsScrollView.setIsIntercept(true);
                }
            },height);
        }

    }

    @Override
    protected void initWidget(View parentView) {
        initView();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    /**
     * Builds rows 0 to 6: read-only name and currency, bank and area pickers showing a
     * placeholder, two card-number edit fields, and the default-card toggle. Rows are added only
     * while attached, but commit and the index lookups below run either way.
     */
    private void initView() {
        if (context != null) {
            if (isAdded()) {
                hsTableview
                        .addTableItem(
                                0,
                                resources
                                        .getString(R.string.real_name),
                                name, -1, false);
                hsTableview.addTableItem(
                        1,
                        resources.getString(R.string.local_currency),
                        curreny, -1, false);

                hsTableview.addTableItem(
                        2,
                        resources.getString(R.string.bank),
                        resources.getString(R.string.please_select),
                        resources.getColor(R.color.hint_font_color),
                        false, R.drawable.person_account_card_binded, false, true);
                hsTableview.addTableItem(
                        3,
                        resources.getString(R.string.deposit_area),
                        resources.getString(R.string.please_select),
                        resources.getColor(R.color.hint_font_color), false,
                        R.drawable.next, false, true);

                hsTableview
                        .addTableItem(
                                4,
                                -1,
                                resources
                                        .getString(R.string.bank_card_number),
                                resources
                                        .getString(R.string.input_bank_card_number),
                                true, 2, 1, -1);
                hsTableview
                        .addTableItem(
                                5,
                                -1,
                                resources
                                        .getString(R.string.confirm_bank_card),
                                resources
                                        .getString(R.string.input_again_bank_card_number),
                                true, 2, 1, -1);
                hsTableview.addTableItem(6,resources.getString(R.string.hsxt_setting_defaul_bank_card),
                        "", -1,false,R.drawable.bank_set_default_close,false,true);
            }
        }
        // Edit fields and right images are fetched by row index only after commit.
        hsTableview.commit();
        // The toggle image is fixed at 40x25 dp; this size is set again after every background
        // swap in the click listener.
        hsTableview.getRightImageView(6).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(),40), DisplayUtil.dip2px(getActivity(),25)));
        etBBankNo = hsTableview.getEditObject(4);// 银行卡号
        etBankNoConfirm = hsTableview.getEditObject(5);// 确认银行卡号
        // Multi-line without horizontal scrolling, so a long spaced number wraps instead of
        // scrolling sideways.
        etBBankNo.setSingleLine(false);
        etBankNoConfirm.setSingleLine(false);
        etBBankNo.setHorizontallyScrolling(false);
        etBankNoConfirm.setHorizontallyScrolling(false);
        // 输入时每四位数字后插入一个空格
        etBBankNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Acts only when one character was inserted, so deletions never add spaces. With
                // "1234" (length 4, 4+1=5) a space is appended and the cursor moves to 5. The next
                // space comes at "1234 5678" (length 9). The setText call re-enters with count
                // equal to the whole new length, so it does not loop.
                if (count == 1) {
                    if ((s.length() + 1) % 5 == 0) {
                        etBBankNo.setText(s + " ");
                        etBBankNo.setSelection(s
                                .length() + 1);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Same four-digit grouping for the confirmation field. Both fields are stripped of spaces
        // before they are compared.
        etBankNoConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (count == 1) {
                    if ((s.length() + 1) % 5 == 0) {
                        etBankNoConfirm.setText(s + " ");
                        etBankNoConfirm.setSelection(s.length() + 1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Opens the bank picker with request code 0.
        hsTableview.getRightImageView(2).setOnClickListener(
                new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View arg0) {
                        Intent intent = new Intent(getActivity(),
                                ChooseBankActivity.class);
                        startActivityForResult(
                                intent,
                                0);
                    }
                });
        hsTableview.getRightImageView(6).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches between 0 and 1 and swaps the open and closed drawables to
                        // match. The value is read only when the request is built.
                        if (isDefault == 0) {
                            isDefault = 1;
                            hsTableview.getRightImageView(6).setBackgroundResource(R.drawable.bank_set_default_open);
                            hsTableview.getRightImageView(6).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 40), DisplayUtil.dip2px(getActivity(), 25)));
                        } else if (isDefault == 1) {
                            isDefault = 0;
                            hsTableview.getRightImageView(6).setBackgroundResource(R.drawable.bank_set_default_close);
                            hsTableview.getRightImageView(6).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 40), DisplayUtil.dip2px(getActivity(), 25)));

                        }
                    }
                });
        hsTableview.setClickListener(3, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The stored city is cleared before picking, so abandoning the picker leaves no
                // old city code to pass the check in saveBindBankV3.
                PreferenceHelper.write(getActivity(),
                        "city", "cityNo", "");
                PreferenceHelper.write(
                        getActivity(), "city",
                        "cityName", "");
                Intent intent = new Intent(getActivity(),
                        ChooseCountryActivity.class);
                // Opens the area picker with request code 1.
                startActivityForResult(intent,
                        1);
            }
        });

        // Rows 2 and 3 start in hint colour at size 18. A completed choice switches them to size
        // 15 in a darker colour.
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_middle, 2), 18, R.color.hint_font_color);
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_middle, 3), 18, R.color.hint_font_color);
    }


    /**
     * For a TextView, the text colour changes. Otherwise the view is treated as an EditText and
     * its hint colour changes. Size is passed to setTextSize in sp.
     */
    public void setViewSizeColor(View view, int size, int color) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;

            textView.setTextSize(size);
            textView.setTextColor(getResources().getColor(color));
        } else {
            EditText ed = (EditText) view;

            ed.setTextSize(size);
            ed.setHintTextColor(getResources().getColor(color));
        }
    }

    /**
     * 设置地址
     */
    private void setChooseAdress() {
        // Reloads the country, province and city names that the area picker stored in preferences.
        country = PreferenceHelper.readString(getActivity(),
                "country", "countryName", "");
        province = PreferenceHelper.readString(getActivity(),
                "province", "provinceName", "");
        city = PreferenceHelper.readString(getActivity(), "city",
                "cityName", "");
        String Choosefullname = PreferenceHelper.readString(getActivity(),
                "fullname", "fullname", "");
        // Row 3 changes only when a full name was stored. Otherwise it keeps its current text.
        if (!StringUtils.isEmpty(Choosefullname)) {
            setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_middle, 3), 15, R.color.sb_666666); // 设置字体颜色
            hsTableview.setText(R.id.tv_middle, 3, Choosefullname);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the area entries again on teardown so the next form starts empty, then drops the
        // event subscription registered in initData.
        PreferenceHelper.write(getActivity(), "country", "countryNo", "");
        PreferenceHelper.write(getActivity(), "country", "countryName", "");
        PreferenceHelper.write(getActivity(), "province", "provinceNo", "");
        PreferenceHelper.write(getActivity(), "province", "provinceName", "");
        PreferenceHelper.write(getActivity(), "city", "cityNo", "");
        PreferenceHelper.write(getActivity(), "city", "cityName", "");
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // bt_bind submits the form. tv_bottom closes it the way backRefrush does, but does not
        // call reductionView.
        switch (v.getId()) {
            case R.id.bt_bind:
                saveBindBankV3();
                break;
            case R.id.tv_bottom:
                Utils.popBackStack(getActivity());
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
                if (fragment != null) {
                    fragment.hsScrollView.setIsIntercept(true);
                }
                break;
        }
    }

    /**
     * 显示绑定对话框
     **/
    protected void showDialoga(boolean isSuccess, final String msg) {
        // Built on MainActivity.main. The success button posts a bank-list refresh carrying the
        // name and pops this fragment, while the failure button only dismisses the dialog.
        final HSNewDialog dialog = new HSNewDialog(
                MainActivity.main).buildDialog(false);
        if (isSuccess) {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(
                            new GyPersonEvent.GyReflushBanklist(name));
                    Utils.popBackStack(getActivity());
                }

            });
        } else {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                }
            });
        }

        dialog.show();
    }


    /**
     * 调用v3接口方法绑定银行卡
     */
    private void saveBindBankV3() {
        // Spaces from the grouping are removed. For example, "6222 0212 3456" becomes
        // "622202123456", 12 digits, which passes the 5 to 30 length check.
        String bankNo = etBBankNo.getText().toString().replaceAll(" ", "");
        String bankNoSub = etBankNoConfirm.getText().toString()
                .replaceAll(" ", "");
        // The account name is the name shown in row 0, not a typed value.
        String bankAccName = hsTableview.getText(R.id.tv_middle, 0);
        String bankName = this.bankName;
        String area = hsTableview
                .getText(R.id.tv_middle, 3);
        // The checks run in order: bank, area, number, number length, confirmation, match, then
        // city code. The first failure shows a toast (only while attached) and returns without a
        // request.
        if (StringUtils.isEmpty(bankName)) {
            if (isAdded()) {
                ViewInject.toast(resources
                        .getString(R.string.please_select_an_account_bank));
            }
            return;
        }
        if (StringUtils.isEmpty(area)) {
            if (isAdded()) {
                ViewInject.toast(resources
                        .getString(R.string.please_select_an_account_area));
            }
            return;
        }
        if (StringUtils.isEmpty(bankNo)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.bcard_not_empty));
            }
            return;
        } else if (bankNo.length() < 5 || bankNo.length() > 30) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.bcard_length));
            }
            return;
        }
        if (StringUtils.isEmpty(bankNoSub)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.scard_not_empty));
            }
            return;
        }

        if (!bankNo.equals(bankNoSub)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.diffence_both));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();

        // These codes were written by the pickers. Only the city code is required to be non-empty.
        String provinceCode = PreferenceHelper.readString(getActivity(),
                "province", "provinceNo");
        String countryCode = PreferenceHelper.readString(getActivity(),
                "country", "countryNo");
        String cityCode = PreferenceHelper.readString(getActivity(), "city",
                "cityNo");

        if (StringUtils.isEmpty(cityCode)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.chose_city));
            }
            return;
        }
        // With no stored user, hsResNo, custId, userType and realName are left out of the request.
        if (user != null) {
            // A card holder sends the resource number as hsResNo with userType 2. Anyone else
            // sends the user name, a realName from row 0 and userType 1.
            if (user.getCardHolder()) {
                jsonObject.put("hsResNo", user.getResNo());
            } else {
                jsonObject.put("hsResNo", user.getUserName());
                jsonObject.put("realName",
                        bankAccName);
            }
            jsonObject.put("custId", user.getCustId());
            if (user.getCardHolder()) {
                jsonObject.put("userType", 2);
            } else {
                jsonObject.put("userType", 1);
            }
        }
        jsonObject.put("bankCode", bankCode);
        jsonObject.put("bankName", bankName);
        jsonObject.put("bankAccName", bankAccName);
        jsonObject.put("bankAcctNo", bankNo);
        jsonObject.put("isDefault", isDefault);
        // acctType is always 1 for this form.
        jsonObject.put("acctType", 1);
        jsonObject.put("countryCode", countryCode);
        jsonObject.put("provinceCode", provinceCode);
        jsonObject.put("cityCode", cityCode);
        String url = PersonHsxtConfig
                .getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_BINDBANK);
        UrlRequestUtils.post(MainActivity.main, url, jsonObject,
                new ServiceCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        JSONObject obj = JSON.parseObject(response);
                        String retCode;
                        String msg;
                        // A null parse result shows no dialog at all.
                        if (obj != null) {
                            retCode = obj.getString("retCode");
                            msg = obj.getString("msg");
                            // retCode is compared as a string. On "200", the cached user is marked
                            // bound and saved again, and a status refresh is posted before the
                            // success dialog appears.
                            if ("200".equals(retCode)) {
                                user.setIsBindBank("1");
                                Utils.saveObjectToPreferences(user);
                                EventBus.getDefault().post(
                                        new GyPersonEvent.GyReflushUserStatus());
                                showDialoga(
                                        true,
                                        MainActivity.main
                                                .getResources()
                                                .getString(
                                                        R.string.bank_card_bind_success));
                            } else {
                                // Any other code shows the server's msg in the failure dialog.
                                showDialoga(false, msg);
                            }

                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A transport failure shows both the error hud and the generic
                        // bind-failure dialog.
                        HSHud.showErrorMessage(getActivity(), error);
                        showDialoga(false, resources.getString(R.string.hsxt_bank_card_bound_to_fail));
                        super.onFailure(error);
                    }
                });
    }

    /**
     * 银行或开户地区选择结果
     */
    public void onEventMainThread(GyPersonEvent.GyBankRecChooseEvent event) {
        // Flag 1 carries a bank name and code. Any other flag means an area was picked, and its
        // names are reread from preferences.
        if (event.getFlag() == 1) {
            bankName = event.getBankName();
            bankCode = event.getBankNo();
            setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_middle, 2), 15, R.color.sb_666666); // 设置字体颜色
            hsTableview.setText(R.id.tv_middle, 2, bankName);
        } else {
            setChooseAdress();
        }
    }


}
