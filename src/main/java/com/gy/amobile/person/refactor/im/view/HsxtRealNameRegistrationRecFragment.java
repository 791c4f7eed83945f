/*
 * Runs a real-name registration form with five table rows: name, document type, document number,
 * mobile and SMS code. initData loads the stored user and the isBank argument, and initWidget uses
 * them to pick the title, the document-type list and which sections are visible. The send button
 * requests an SMS code, starts a 120-second countdown and sets isGetVerifyCode once the server
 * accepts. The register button validates the rows against creCode, which the type popup sets, then
 * asks for confirmation. submit then posts JSON to the cardholder or non-cardholder endpoint, and
 * on success updates the stored user and opens the finish fragment.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.EmojiTextWatcher;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.gy.mobile.gyaf.util.IdcardUtils;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: HsxtRealNameRegistrationRecFragment
 * @Function: 实名注册
 */
@SuppressLint("ResourceAsColor")
public class HsxtRealNameRegistrationRecFragment extends HSBaseFragment {

    /**
     * Five-row form: 0 name, 1 document type, 2 document number, 3 mobile with send button, 4 SMS
     * code. Every row index used below refers to this layout.
     */
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    /**
     * Registration warning block, hidden for non-cardholders in initWidget.
     */
    @BindView(id = R.id.ll_register_wram)
    private LinearLayout ll_register_wram;

    /**
     * Message shown instead of the warning block when the stored user is not a cardholder.
     */
    @BindView(id = R.id.ll_ImnewMsg_wram)
    private TextView ll_ImnewMsg_wram;

    /**
     * click = true routes taps to widgetClick, which starts validation and submission.
     */
    @BindView(click = true, id = R.id.bt_reg)
    private Button btReg;

    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    /**
     * Built from papertype in initWidget; the document type itself is chosen through
     * showPopupWindow.
     */
    private PopupMenu menuCreType;
    private int selectItemCreType = 0;// 证件类型(默认)
    /**
     * Document type code sent as "certype": "1" ID card, "2" passport, "3" business licence. Set
     * only by the popup options, and it drives the name length rules and the uppercase step in
     * submit.
     */
    private String creCode = "1";

    private String smsCode;
    /**
     * Loaded from preferences and may be null; null is treated like a cardholder for the type list
     * but blocks code requests.
     */
    private User user;//当前用户

    /**
     * Screen size in pixels, read in initData and used to size and place the menu and the popup.
     */
    public int width, height;

    private Button sendMsgButton;
    /**
     * Prefilled into the mobile row only when the user's mobile is already authenticated.
     */
    private String authMobile;
    /**
     * Set when the send button is tapped. It is the number shown in the confirm dialog, posted in
     * submit and saved on success.
     */
    private String mobile;
    private String realName;
    private String cerName;
    private String cerType;
    private String cerNo;


    /**
     * Document type labels; which array is used depends on cardholder status.
     */
    private String[] papertype;

    /**
     * Document number edit text (row 2); its length filter is swapped when the type changes.
     */
    private EditText etNo;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * True when opened with the "isBank" argument; it hides the progress bar and is passed on to
     * the finish fragment.
     */
    private boolean isBank = false;
    /**
     * Document type popup, created again on each open; kept so onPause and the arrow tap can
     * dismiss it.
     */
    private PopupWindow pw;

    ImageView rightImageView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without attaching, so the base fragment decides where the view goes.
        return inflater.inflate(R.layout.hsxt_real_name_registration_fragment_rec, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment in the application-wide fragment list.
        BaseApplication.instance.getListFragments().add(this);
        // Stored user object; null when nothing is saved, and most later steps check for that.
        user = (User) Utils.getObjectFromPreferences();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        fragmentManager = getActivity().getSupportFragmentManager();
        Bundle args = getArguments();
        if (args != null) {
            isBank = args.getBoolean("isBank");
        }

        // A null user counts as a cardholder here and gets the full type list; a known
        // non-cardholder gets the noCard list.
        if (user == null || user.getCardHolder()) {
            papertype = resources.getStringArray(R.array.hsxt_person_paper_type);
        } else {
            papertype = resources.getStringArray(R.array.hsxt_person_paper_type_noCard);
        }

        // Appending "" turns getIsAuthMobile into a string whatever its type, so only the value
        // "1" prefills the authenticated number.
        if (user != null && (user.getIsAuthMobile() + "").equals("1")) {
            authMobile = user.getMobile();
        }
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);

        TextView tvTitle = (TextView) parentView.findViewById(R.id.tv_title);
        if (isAdded())
            tvTitle.setText(resources.getString(R.string.person_real_name_reg_and_att));
        LinearLayout ll_current_register_progress = (LinearLayout) parentView.findViewById(R.id.ll_current_register_progress);
        // Non-cardholders get a shorter screen: progress and warning hidden, their own message
        // shown and the plain registration title.
        if (user != null && !user.getCardHolder()) {
            ll_current_register_progress.setVisibility(View.GONE);
            ll_register_wram.setVisibility(View.GONE);
            ll_ImnewMsg_wram.setVisibility(View.VISIBLE);
            if (isAdded())
                tvTitle.setText(resources.getString(R.string.person_real_name_reg));
        }
            // The bank entry also drops the progress bar and uses the same title, whether or not
            // the user is a cardholder.
            if (isBank) {
            ll_current_register_progress.setVisibility(View.GONE);
            if (isAdded())
                tvTitle.setText(resources.getString(R.string.person_real_name_reg));

        }
        // Menu half the screen wide, filled from papertype, with the first item preselected to
        // match the default ID card type.
        menuCreType = new PopupMenu(getActivity(), width / 2);
        menuCreType.addItems(papertype);
        menuCreType.setSelectorItem(0);// 默认选中第一项

        // Clearing first keeps rows from doubling if the widget is built again; the rows only
        // become editable objects after commit().
        hsTableview.clear();
        hsTableview.addTableItem(0, -1, resources.getString(R.string.important_name),
                resources.getString(R.string.input_important_name), true, 1, -1, -1);

        hsTableview.addTableItem(1, resources.getString(R.string.papers_type), resources.getString(R.string.Id_card), R.color.hsxt_auth_text,
                false, R.drawable.next, false, true);

        hsTableview.addTableItem(2, -1, resources.getString(R.string.papers_number),
                resources.getString(R.string.input_papers_number), true, 1, -1, -1);

        hsTableview.addTableItem(3, resources.getString(R.string.send_verification_code), resources.getString(R.string.cell_phone_number),
                resources.getString(R.string.hsxt_enter_phone_number), true, 3, true);
        hsTableview.addTableItem(4, -1, resources.getString(R.string.verification_code_msg),
                resources.getString(R.string.input_SMS_code), true, 2, -1, -1);

        hsTableview.commit();
        // These getEditObject calls need the rows from commit(), so they must stay after it.
        etNo = hsTableview.getEditObject(2);
        EditText editMobilel = hsTableview.getEditObject(3);
        EditText editName = hsTableview.getEditObject(0);
        editName.addTextChangedListener(new EmojiTextWatcher(getContext(), editName));
        // Name limited to 20 characters, matching the 2-20 rule for ID card and passport; the
        // popup raises it to 60 for company names.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        editName.setFilters(filters);
        // Mobile 11 digits, SMS code 6, document number 18 (the longest ID card length); the
        // passport and licence options change the last one.
        InputFilter[] filtersPhone = {new InputFilter.LengthFilter(11)};
        editMobilel.setFilters(filtersPhone);
        editMobilel.setText(authMobile);
        InputFilter[] filterSnm = {new InputFilter.LengthFilter(6)};
        hsTableview.getEditObject(4).setFilters(filterSnm);//验证码长度限制
        InputFilter[] filtersEt = {new InputFilter.LengthFilter(18)};
        etNo.setFilters(filtersEt);
        hsTableview.setTextColor(R.id.tv_middle, 1, R.color.content_font_color);
        // Tapping anywhere on the name row moves focus into its edit text, and row 2 below does
        // the same.
        hsTableview.setClickListener(0, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获得焦点
                hsTableview.getEditObject(0).setFocusable(true);
                hsTableview.getEditObject(0).setFocusableInTouchMode(true);
                hsTableview.getEditObject(0).requestFocus();
                hsTableview.getEditObject(0).findFocus();
            }
        });
        rightImageView = hsTableview.getRightImageView(1);
        // Only cardholders can open the type picker; for a null user or a non-cardholder the tap
        // does nothing.
        hsTableview.setClickListener(1, new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (user != null && user.getCardHolder()) {
                    showPopupWindow();
                }

            }
        });
        hsTableview.setClickListener(2, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获得焦点
                hsTableview.getEditObject(2).setFocusable(true);
                hsTableview.getEditObject(2).setFocusableInTouchMode(true);
                hsTableview.getEditObject(2).requestFocus();
                hsTableview.getEditObject(2).findFocus();

            }
        });
        sendMsgButton = hsTableview.getButtonObject(3);
        // OnClickDoubleEvent calls singleClick; the number is read fresh on each tap.
        sendMsgButton.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                mobile = hsTableview.getEditText(3);

                // A valid number requests a code; an empty one and a malformed one get different
                // toasts, so the isEmpty check must stay after isPhone.
                if (StringUtils.isPhone(mobile)) {
                    getMobileSecurityCode(mobile);
                } else if (StringUtils.isEmpty(mobile)) {
                    if (isAdded())
                        Toast.makeText(getActivity(), resources.getString(R.string.input_mobile_number), Toast.LENGTH_LONG).show();
                } else {
                    if (isAdded())
                        Toast.makeText(getActivity(), resources.getString(R.string.input_phone_number_worry), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Non-cardholders are fixed to ID card: label set, normal text colour, arrow hidden;
        // creCode stays at its default "1".
        if (user != null && !user.getCardHolder()) {
            hsTableview.setText(R.id.tv_middle, 1, resources.getString(R.string.Id_card));
            TextView etEnd = hsTableview.getTextViewObject(R.id.tv_middle, 1);
            if (isAdded())
                etEnd.setTextColor(resources.getColor(R.color.content_font_color));
            hsTableview.getRightImageView(1).setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                Utils.popBackStack(getActivity());
                break;
            case R.id.bt_reg:// 注册
                // 姓名
                realName = hsTableview.getText(R.id.et_right, 0);
                realName = Utils.changeComma(realName);

                // 证件类型
                cerType = hsTableview.getText(R.id.tv_middle, 1);

                cerNo = hsTableview.getText(R.id.et_right, 2);
                cerNo = Utils.changeComma(cerNo);

                // Non-licence types need 2-20 characters: a 1-character name with creCode "1"
                // stops here with the 2-20 toast.
                if ((!creCode.equals("3") && StringUtils.isEmpty(realName)) || (!creCode.equals("3") && !StringUtils.isEmpty(realName) && (realName.length() < 2 || realName.length() > 20))) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.hsxt_enter_a_2_20_names2));
                    return;
                }
                // Business licence (creCode "3") takes a company name of 2-60 characters, so a
                // 40-character name passes here but would fail for an ID card.
                if ((creCode.equals("3") && StringUtils.isEmpty(realName)) || (creCode.equals("3") && !StringUtils.isEmpty(realName) && (realName.length() < 2 || realName.length() > 60))) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.hsxt_enter_a_2_60_names));
                    return;
                }


                // Special characters are refused in personal names only; company names may contain
                // them.
                if (Utils.checkSpecialChar2(realName)) {
                    if (!creCode.equals("3")) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.hsxt_name_input_illegal_characters));
                        return;
                    }
                }

                // ID card number must be 10, 15 or 18 characters and then pass
                // IdcardUtils.validateCard; a 16-character entry fails the length check before
                // validation runs.
                if (cerType.equals(resources.getString(R.string.Id_card))) {
                    if (StringUtils.isEmpty(cerNo)) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.input_id_card_number));
                        return;
                    }
                    if (cerNo.length() != 10 && cerNo.length() != 15 && cerNo.length() != 18) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.right_idcard));
                        return;
                    }
                    if (!IdcardUtils.validateCard(cerNo)) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.right_idcard));
                        return;
                    }
                    if (isAdded())
                        cerName = resources.getString(R.string.Id_card_number2);

                } else if (cerType.equals(resources.getString(R.string.passport))) {
                    if (StringUtils.isEmpty(cerNo)) {
                        if (isAdded())
                            ViewInject.toast(getString(R.string.please_input_passport));
                        return;
                    }

                    if (!Utils.checkNumber(cerNo, 2)) {
                        if (isAdded())
                            ViewInject.toast(getString(R.string.worry_passport));
                        return;
                    }
                    if (isAdded())
                        cerName = resources.getString(R.string.passport2);

                } else {
                    if (StringUtils.isEmpty(cerNo)) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.please_input_businesslicence));
                        return;
                    }

                    if (!Utils.checkNumber(cerNo, 3)) {
                        if (isAdded())
                            ViewInject.toast(getString(R.string.right_license));
                        return;
                    }
                    if (isAdded())
                        cerName = resources.getString(R.string.businesslicence2);

                }

                // The mobile row is checked again here, since it may have been edited after the
                // code was sent.
                String mobileNumber = hsTableview.getEditText(3);
                if (StringUtils.isEmpty(mobileNumber)) {
                    if (isAdded())
                        Toast.makeText(getActivity(), resources.getString(R.string.input_mobile_number), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!StringUtils.isPhone(mobileNumber)) {
                    if (isAdded())
                        Toast.makeText(getActivity(), resources.getString(R.string.input_phone_number_worry), Toast.LENGTH_LONG).show();
                    return;
                }
                // A code must have been sent successfully in this fragment's life before
                // registration can go on.
                if (!isGetVerifyCode) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.please_get_a_verification_code));
                    return;
                }
                smsCode = hsTableview.getEditText(4);
                if (StringUtils.isEmpty(smsCode)) {
                    if(isAdded())
                    Toast.makeText(getActivity(), resources.getString(R.string.please_enter_the_sms_verification_code), Toast.LENGTH_LONG).show();
                    return;
                }

                // 确认信息
                showComfirmDialog();


            default:
                break;
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

    }

    /**
     * 确认信息
     */
    private void showComfirmDialog() {
        // The confirm dialog shows the collected name, type label, number label, number and the
        // mobile from the send step.
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildRegDialog(
                resources.getString(R.string.hsxt_registered_dialog_msg)
                , realName, cerType, cerName, cerNo,mobile);
        dialog.setRightButtonClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submission needs a network connection. The register button stays locked until
                // either callback of submit unlocks it, which stops a second post while one is in
                // flight.
                if (SystemTool.checkNet(getActivity())) {
                    submit();
                    btReg.setClickable(false);
                }
            }
        });

        dialog.setLeftButtonClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        dialog.show();
    }

    private void submit() {
        // The user is read from preferences again so the request works on the latest stored
        // object.
        this.user = (User) Utils.getObjectFromPreferences();
        String url = null;
        if (user != null && user.getCardHolder()) {
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PROFILE_SAVE_REAL_NAME_REG);
        } else {
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_NOCARDHOLDER_REALNAMEREG);
        }

        //使用最新的custId
        User user = (User) Utils.getObjectFromPreferences();
        String custId = "";
        if (user != null) {
            custId = user.getCustId();
        }
        // Body fields: realName, custId, certype and cerNo, plus entName equal to the name for
        // business licences, mobile and smsCode.
        JSONObject object = new JSONObject();
        object.put("realName", realName);
        object.put("custId", custId);
        if (creCode.equals("3"))
            object.put("entName", realName);
        object.put("certype", creCode);
        if (creCode.equals("1")) {
            // ID numbers are uppercased, so a trailing "x" check character is sent and saved as
            // "X".
            cerNo = cerNo.toUpperCase();//如果是身份证,上传英文所有字母为大写字母
        }
        object.put("cerNo", cerNo);

        object.put("mobile", mobile);
        object.put("smsCode", smsCode);

        // The code is copied into a final local so the callback records the type in effect when
        // the request was built.
        final String finalCerTypeCode = creCode;

        UrlRequestUtils.post(MainActivity.main, url, object, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // Both callbacks unlock the register button, so a failed attempt can be retried.
                btReg.setClickable(true);
                try {
                    JSONObject result = JSON.parseObject(json);
                    HSLoger.systemOutLog("json--->" + json);
                    if (result != null) {
                        // Only retCode "200" counts as success. Cardholders get auth status "2",
                        // name, mobile and document fields; non-cardholders get realNameStatus "2"
                        // and real name.
                        if (result.getString("retCode").equals("200")) {
                            user.setCreType(finalCerTypeCode);
                            if (user.getCardHolder()) {
                                user.setIsRealnameAuth("2");
                                user.setCustName(realName);
                                user.setMobile(mobile);
                                user.setCreNo(cerNo);
                                user.setCreType(finalCerTypeCode);
                            } else {
                                user.setRealNameStatus("2");
                                user.setRealName(realName);
                            }
                            // The updated user is saved before the finish screen opens, so later
                            // screens read the new status.
                            Utils.saveObjectToPreferences(user);
                            regSuccess();
                        } else {
                            // Error text is chosen in order: the local table entry for the
                            // retCode, then the server's msg, then a fixed failure text.
                            String msg = result.getString("msg");
                            String msgTips = SqlUtils.selectErrorMsg(result.getIntValue("retCode") + "");
                            if (!StringUtils.isEmpty(msgTips)) {
                                showDialoga(false, msgTips);
                            } else if (!StringUtils.isEmpty(msg)) {
                                showDialoga(false, msg);
                            } else {
                                showDialoga(false, "实名注册失败");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDialoga(false, "实名注册失败");
                }

            }

            @Override
            public void onFailure(String msg) {
                showDialoga(false, "实名注册失败");
                btReg.setClickable(true);
            }
        });
    }

    /***
     * 实名认证成功后的操作
     */
    public void regSuccess() {
        // The finish fragment gets the same isBank flag. The two events carry the registered name
        // for the bank list and ask for the card status to be shown.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBank", isBank);
        FragmentUtils.addFragment(getActivity(), new HsxtRealNameRegistrationFinishRecFragment(), this, bundle, R.id.content);
        EventBus.getDefault().post(new GyPersonEvent.GyReflushBanklist(realName));
        EventBus.getDefault().post(new GyPersonEvent.GyHsCardStatus("showCardstatus"));
        transaction = fragmentManager.beginTransaction();
        transaction.hide(this);
    }

    /**
     * On success the icon is set and the button runs regSuccess before closing; on failure the
     * button only closes the dialog.
     */
    protected void showDialoga(boolean isSuccess, String msg) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        if (isSuccess) {
            if (isAdded())
                dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    regSuccess();
                    dialog.dissmiss();
                }
            });
        } else {
            if (isAdded())
                dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                }
            });
        }
        dialog.show();
    }


    private void showPopupWindow() {

        // A new popup is built only when none is showing, so a second tap cannot stack another
        // one.
        if (pw == null || !pw.isShowing()) {

            final String text = hsTableview.getText(R.id.tv_middle, 1);
            // 利用layoutInflater获得View
            if (isAdded()) {
                View view = View.inflate(getActivity(), R.layout.im_autonym_rigest_auth, null);

                final TextView identity = (TextView) view.findViewById(R.id.identity);// 身份证
                final TextView passport = (TextView) view.findViewById(R.id.passport);// 护照
                final TextView business_license = (TextView) view.findViewById(R.id.business_license);// 营业执照
                RelativeLayout rlUpArrow = (RelativeLayout) view.findViewById(R.id.rlUpArrow);
                // Two thirds of the screen wide: with width 1080, integer division gives 1080 / 3
                // * 2 = 720.
                pw = new PopupWindow(view, width / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setOutsideTouchable(true);
                pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The current type label is highlighted red and the other two are greyed; a label
                // matching none of them changes no colours.
                if (text.equals(identity.getText().toString().trim())) {
                    identity.setTextColor(resources.getColor(R.color.red_select));
                    passport.setTextColor(resources.getColor(R.color.tips));
                    business_license.setTextColor(resources.getColor(R.color.tips));
                } else if (text.equals(passport.getText().toString().trim())) {
                    passport.setTextColor(resources.getColor(R.color.red_select));
                    identity.setTextColor(resources.getColor(R.color.tips));
                    business_license.setTextColor(resources.getColor(R.color.tips));
                } else if (text.equals(business_license.getText().toString().trim())) {
                    business_license.setTextColor(resources.getColor(R.color.red_select));
                    identity.setTextColor(resources.getColor(R.color.tips));
                    passport.setTextColor(resources.getColor(R.color.tips));
                }
                // Each option sets creCode, resets the row labels and hint, changes the length
                // filters and closes the popup. Passport allows 9 characters, ID card 18, and
                // licence 30 plus a 60-character company name.
                identity.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        creCode = "1";
                        hsTableview.setText(R.id.tv_left, 0, resources.getString(R.string.important_name));
                        hsTableview.setText(R.id.tv_middle, 1, identity.getText().toString().trim());
                        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                        hsTableview.getEditObject(0).setFilters(filters);
                        InputFilter[] filtersEt = {new InputFilter.LengthFilter(18)};
                        etNo.setFilters(filtersEt);
                        TextView etEnd = hsTableview.getTextViewObject(R.id.tv_middle, 1);
                        etEnd.setTextColor(resources.getColor(R.color.hsxt_auth_text));
                        if (isAdded())
                            hsTableview.getEditObject(0).setHint(resources.getString(R.string.input_name));
                        pw.dismiss();

                    }
                });

                passport.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        creCode = "2";
                        hsTableview.setText(R.id.tv_left, 0, resources.getString(R.string.important_name));
                        hsTableview.setText(R.id.tv_middle, 1, passport.getText().toString().trim());
                        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                        hsTableview.getEditObject(0).setFilters(filters);
                        InputFilter[] filtersEt = {new InputFilter.LengthFilter(9)};
                        etNo.setFilters(filtersEt);
                        TextView etEnd = hsTableview.getTextViewObject(R.id.tv_middle, 1);
                        etEnd.setTextColor(resources.getColor(R.color.hsxt_auth_text));
                        if (isAdded())
                            hsTableview.getEditObject(0).setHint(resources.getString(R.string.input_name));
                        pw.dismiss();
                    }
                });
                business_license.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The licence option renames row 0 to company name so the 2-60 rule in
                        // widgetClick matches what the user types.
                        creCode = "3";
                        hsTableview.setText(R.id.tv_middle, 1, business_license.getText().toString().trim());
                        hsTableview.setText(R.id.tv_left, 0, resources.getString(R.string.two_company_name));
                        InputFilter[] filters = {new InputFilter.LengthFilter(60)};
                        hsTableview.getEditObject(0).setFilters(filters);
                        InputFilter[] filtersEt = {new InputFilter.LengthFilter(30)};
                        etNo.setFilters(filtersEt);
                        TextView etEnd = hsTableview.getTextViewObject(R.id.tv_middle, 1);
                        etEnd.setTextColor(resources.getColor(R.color.hsxt_auth_text));
                        if (isAdded())
                            hsTableview.getEditObject(0).setHint(resources.getString(R.string.input_company_name));
                        pw.dismiss();
                    }
                });
                // Tapping the arrow area closes the popup without changing the type.
                rlUpArrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pw != null && pw.isShowing())
                            pw.dismiss();
                    }
                });
                // Anchored under row 1's right text view and shifted by width minus the popup
                // width: with width 1080 that is 1080 - 720 = 360 px.
                pw.showAsDropDown(hsTableview.getTextViewObject(R.id.tv_right, 1), (width - pw.getWidth()), 0);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is dismissed when the fragment pauses so it is not left showing over another
        // screen.
        if (pw != null && pw.isShowing())
            pw.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The countdown is cancelled and cleared before the view goes, so onTick and onFinish stop
        // updating the send button.
        if (timerUtils != null) {
            timerUtils.cancel();
            timerUtils = null;
        }
        super.onDestroyView();
    }

    /**
     * Function:获取验证码
     *
     * @param number
     */
    private void getMobileSecurityCode(String number) {

        // With no stored user there is no custId, so the request is skipped and a login toast is
        // shown.
        if (user == null) {
            ViewInject.toast(resources.getString(R.string.hsxt_not_logged_in_please_login));
            return;
        } else {
            // The countdown starts before the request returns, so the button stays locked for 120
            // s even when sending fails.
            timerUtils();

            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FIND_PASSWORD_GET_VERICODE);
            StringParams params = new StringParams();
            params.put("custId", user.getCustId());
            // custType is "1" for cardholders and "51" otherwise.
            params.put("custType", user.getCardHolder()?"1":"51");
            params.put("mobile", number);

            UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    JSONObject jso = JSON.parseObject(json);
                    if (jso != null) {
                        // A retCode of 200 confirms the send and sets the flag that widgetClick
                        // checks; any other code shows the server message in a dialog.
                        if (jso.getInteger("retCode").intValue() == 200) {
                            ViewInject.toast(resources.getString(R.string.verification_code_send_success));
                            isGetVerifyCode = true;
                        } else {
                            String msg = jso.getString("msg");
                            showDialog(msg);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    HSLoger.systemOutLog("msg---------------------" + msg);
                }
            });
        }
    }

    /**
     * Set only by a successful code request and read by the register check.
     */
    private boolean isGetVerifyCode = false;

    /**
     * Cancelled and cleared in onDestroyView; replaced on every new code request.
     */
    private CountDownTimer timerUtils;


    private void timerUtils() {
        // 120 000 ms total with a tick each 1000 ms; the label shows whole seconds left, so 45 300
        // ms shows "45".
        timerUtils = new CountDownTimer(120 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The button is kept unclickable and its text smaller while counting, then
                // restored to 16 and made clickable in onFinish.
                sendMsgButton.setClickable(false);
                sendMsgButton.setTextSize(14F);
                sendMsgButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                sendMsgButton.setTextSize(16F);
                sendMsgButton.setText(resources.getString(R.string.send_verification_code));
                sendMsgButton.setClickable(true);
            }
        };
        timerUtils.start();
    }

    /**
     * Plain message dialog with no icon, used for code request errors; its button only closes it.
     */
    protected void showDialog(String msg) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

}
