/*
 * Shows the result page after real-name registration: the registered name and masked certificate,
 * plus a button to continue to authentication. initData loads the stored user and the
 * certificate-type labels. initWidget reads the isBank flag, adjusts the title and button, then
 * calls getRealNameInfo. That method fetches the user's real-name record and passes its fields to
 * setInfo. setInfo stores the fields and fills a two-row table; the go-on button later forwards
 * them to HsxtRealNameAuthRecFragment. In bank mode the button instead pops two entries. setInfo
 * relies on papertype and user, which are set in initData.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 注册成功页面
 */
@SuppressLint("ResourceAsColor")
public class HsxtRealNameRegistrationFinishRecFragment extends HSBaseFragment {
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(click = true, id = R.id.bt_goon_auth)
    private Button btnGoOnAuth;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.ll_current_register_progress)
    private LinearLayout ll_current_register_progress;
    @BindView(id = R.id.tv_Authentication_success)
    private TextView tv_Authentication_success;//认证成功


    private String realName;
    private String entName;  //认证实体名称
    private String cerType;    //证件类型 1为身份证 2为护照 3为营业执照
    private String cerNo;
    /**
     * Labels indexed by setInfo as 0, 1 and 2 for codes "1", "2" and anything else, so the array
     * needs at least three entries.
     */
    private String[] papertype;
    /**
     * Read from preferences; when null, no info request is made and the cardholder check is
     * skipped.
     */
    private User user;
    private String cerTypeName;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Taken from the isBank argument and false when absent; it changes the title, the button text
     * and what the button does.
     */
    private boolean isBank = false;

    @Override
    protected View inflaterView(LayoutInflater paramLayoutInflater,
                                ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(
                R.layout.hsxt_real_name_registration_fragment_finish_rec, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        BaseApplication.instance.getListFragments().add(this);
        user = (User) Utils.getObjectFromPreferences();
        fragmentManager = getActivity().getSupportFragmentManager();
        papertype = resources.getStringArray(R.array.hsxt_person_paper_type);
    }

    public void initWidget(View paramView) {
        super.initWidget(paramView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isBank = bundle.getBoolean("isBank");
        }
        if (isAdded()) {
            tvTitle.setText(resources.getString(R.string.person_real_name_reg_and_att));

        }


        // A user who is not a cardholder sees the success text and no progress section. The go-on
        // button is INVISIBLE, which still keeps its layout space, unlike GONE.
        if (user != null && !user.getCardHolder()) {
            ll_current_register_progress.setVisibility(View.GONE);  //实名认证中隐藏掉 实名认证进度
            tv_Authentication_success.setText(resources.getString(R.string.hsxt_auth_success));
            btnGoOnAuth.setVisibility(View.INVISIBLE);
        }

        // Runs after the cardholder check and the first title, so in bank mode its title wins and
        // the button becomes an OK that pops back.
        if (isBank) {
            ll_current_register_progress.setVisibility(View.GONE);
            tvTitle.setText(resources.getString(R.string.person_real_name_reg));
            btnGoOnAuth.setText(resources.getString(R.string.ok));
        }

        // A new request is made each time initWidget runs; the table fills only when the reply
        // arrives.
        getRealNameInfo();
    }

    @Override
    public void widgetClick(View paramView) {
        super.widgetClick(paramView);
        switch (paramView.getId()) {

            case R.id.iv_back: {
                // Two pops are queued, taking the user back past the entry below this page as
                // well.
                fragmentManager.popBackStack();
                fragmentManager.popBackStack();
                break;
            }
            case R.id.bt_goon_auth:
                //  跳转去填写信息
                if (!isBank) {
                    // The fields are the ones setInfo stored; if the info request has not yet
                    // succeeded they are all null.
                    Bundle mBundle = new Bundle();// 创建Bundle对象
                    mBundle.putString("entName", entName);
                    mBundle.putString("realName", realName);
                    mBundle.putString("cerType", cerType);
                    mBundle.putString("cerNo", cerNo);
                    mBundle.putString("cerTypeName", cerTypeName);

                    HsxtRealNameAuthRecFragment fragment = new HsxtRealNameAuthRecFragment();
                    // Unlike the rejection page, this replaces the content instead of adding on
                    // top.
                    FragmentUtils.replaceFragment(getActivity(), fragment, mBundle, R.id.content);
                } else {
                    fragmentManager.popBackStack();
                    fragmentManager.popBackStack();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void lazyLoad() {
        super.lazyLoad();

    }


    /**
     * 获取实名信息
     */
    private void getRealNameInfo() {
        if (user != null) {
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FIND_USER_REAL_INFO);
            StringParams params = new StringParams();
            params.put("custId", user.getCustId());
            // The current millisecond time makes each request's parameters differ from the last.
            params.put("time", System.currentTimeMillis() + "");
            UrlRequestUtils.get(getActivity(), url, params, new ServiceCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject object;

                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject != null) {
                            // fastjson returns null for a missing data key, which the check below
                            // handles.
                            object = jsonObject.getJSONObject("data");
                            // retCode is compared as a string. Other codes, or a missing data
                            // object, leave the table as it is. A missing certype is passed on
                            // to setInfo as null.
                            if (jsonObject.getString("retCode").equals("200")) {
                                // A response without retCode throws a NullPointerException on the
                                // line above, which the catch below handles.
                                if (object != null && !StringUtils.isEmpty(object.toString())) {

                                    if ("3".equals(object.getString("certype"))) {
                                        object.getString("entRegAddr");
                                    }
                                    // Missing keys arrive as null; setInfo treats a null certype
                                    // like an identity card, with an empty number.
                                    setInfo(object.getString("realName"),
                                            object.getString("certype"), object.getString("cerNo"), object.getString("entName"));

                                }

                            }
                        }
                    } catch (Exception e) {
                        // The error is printed and logged, and the table is left as it was.
                        e.printStackTrace();
                        HSLoger.debug("Exception", e);
                    }

                }

                @Override
                public void onFailure(String result) {
                    // A failure is only logged; the table keeps its current rows and the go-on
                    // fields stay unchanged.
                    HSLoger.systemOutLog("msg------------>" + result);
                }
            });
        }

    }

    /**
     * 向table中添加内容
     */
    private void setInfo(String realName, String cerType, String cerNo, String entName) {
        // The table is cleared before the try, so an exception below leaves it empty or partly
        // filled and never committed.
        hsTableview.clear();
        try {

            String papertypeName = "";
            this.entName = entName;
            this.realName = realName;
            this.cerType = cerType;
            this.cerNo = cerNo;

            // An empty or null type gives an empty label; any other non-empty code that is not "1"
            // or "2" falls to the third label, for example "3" or "9" gives papertype[2].
            if (!StringUtils.isEmpty(cerType)) {
                if ("1".equals(cerType)) {
                    papertypeName = papertype[0];
                } else if ("2".equals(cerType)) {
                    papertypeName = papertype[1];
                } else {
                    papertypeName = papertype[2];
                }
            }
            // Stored so the go-on button can forward the label to the authentication form.
            this.cerTypeName = papertypeName;

            // Type "3" shows the entity name and the number masked in mode 3. Type "2" shows the
            // masked real name and the number in mode 2. Any other type, including null, shows the
            // masked name and the number in mode 1, or an empty number when the type is empty.
            if ("3".equals(cerType)) {
                hsTableview.addTableItem(0, resources.getString(R.string.company_name), entName, -1, false, -1, -1);
                hsTableview.addTableItem(1, resources.getString(R.string.businesslicence2), StringUtils.isEmpty(cerType) ? "" : ReplaceUtils.replaceString(cerNo, 3), -1, false, -1, -1);

            } else if ("2".equals(cerType)) {
                hsTableview.addTableItem(0, resources.getString(R.string.important_name), ReplaceUtils.replaceSubString(realName, 1), -1, false, -1, -1);
                hsTableview.addTableItem(1, resources.getString(R.string.passport2), StringUtils.isEmpty(cerType) ? "" : ReplaceUtils.replaceString(cerNo, 2), -1, false, -1, -1);

            } else {
                hsTableview.addTableItem(0, resources.getString(R.string.important_name), ReplaceUtils.replaceSubString(realName, 1), -1, false, -1, -1);
                hsTableview.addTableItem(1, resources.getString(R.string.Id_card_number2), StringUtils.isEmpty(cerType) ? "" : ReplaceUtils.replaceString(cerNo, 1), -1, false, -1, -1);
            }
            // Rows appear only after commit, so it must follow the two addTableItem calls.
            hsTableview.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
