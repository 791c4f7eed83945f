/*
 * Collects an accident-medical claim: a health-card number, a start date and an end date from
 * bounded date pickers, and photos for twenty-four picture slots, then posts them as one
 * application. Each slot's request code goes from widgetClick through showDialoga and
 * startActivityForResult to onActivityResult. That method resolves the picked image to mPhotoPath
 * and calls reqUploadPic, which stores the returned upload id in the slot's path field or in
 * otherPics. submitDataV3 checks those fields and the auth flags that initData loaded, using
 * checkTheParametersAreCompleted, then sends them. The sample buttons open setChoose, which shows
 * a zoomable example picture.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.SamplePicture;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.utils.PictureUtils;
import com.gy.amobile.person.refactor.utils.UploadImageUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.amobile.person.dbutils.FileUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.FileParams;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @Description: <p>意外医疗</p>
 */
public class AccidMedicalFragment extends HSBaseFragment {

    /**
     * Each value is both the startActivityForResult request code and a case label in
     * reqUploadPic's switch, so the values must stay unique.
     */
    private static final int REQUEST_CHOOSE_CARD_FRONT = 0x00;// 互生卡 正面请求码
    private static final int REQUEST_CHOOSE_CARD_BACK = 0x01;// 互生卡 背面请求码
    private static final int REQUEST_CHOOSE_ID = 0x02;// 身份证正面请求码
    private static final int REQUEST_CHOOSE_ID_BACK = 0x03;// 身份证背面请求码
    private static final int REQUEST_CHOOSE_MEDICAL = 0x04;
    private static final int REQUEST_CHOOSE_OTHER = 0x05;

    /**
     * Codes 0x07 to 0x0c are the document slots. On upload, each one stores its id in its own path
     * field: ofrPath, cdlPath, ddcPath, imrPath, medicalAcceptPath or costCountPath.
     */
    private static final int REQUEST_CHOOSE_ORIGINAL_RECEIPT_COPIES = 0x07;
    private static final int REQUEST_CHOOSE_EXPENSE_DETAIL_LIST_COPIES = 0x08;
    private static final int REQUEST_CHOOSE_CASE_COPIES = 0x09;
    private static final int REQUEST_CHOOSE_IN_HOSPITAL_CASE_COPIES = 0x0a;
    private static final int REQUEST_CHOOSE_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES = 0x0b;
    private static final int REQUEST_CHOOSE_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES = 0x0c;

    /**
     * Codes 0x0d to 0x17 are the eleven extra-proof slots. Each successful upload adds its id to
     * otherPics and reveals the next extra-proof row.
     */
    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1 = 0x0d;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2 = 0x0e;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3 = 0x0f;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4 = 0x10;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD5 = 0x11;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD6 = 0x12;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD7 = 0x13;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD8 = 0x14;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD9 = 0x15;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD10 = 0x16;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD11 = 0x17;


    /**
     * Numbered 0x06 out of sequence; reqUploadPic stores the result for this code in sscPath.
     */
    private static final int REQUEST_CHOOSE_GUARANTEE_CARD_COPIES = 0x06;// 社保

    /**
     * Both dialogs are built in initDate. widgetClick does not show them; the click listeners on
     * table rows 1 and 2 do.
     */
    private DatePickerDialog diaStart, diaEnd;
    /**
     * Epoch millis parsed from the effectDate argument with pattern yyyy/MM/dd. It stays 0 when no
     * effectDate is passed.
     */
    private long vTime;// 生效时间
    /**
     * A boxed Long, so null means no failureDate argument was given. initDate checks for null
     * before using it as the start picker's maximum.
     */
    private Long fTime;// 失效时间
    /**
     * Both flags start as "" so the equals calls in widgetClick and checkTheParametersAreCompleted
     * work even when no User is stored. phoneBind "0" blocks submission. isAuth must be "3" to
     * submit or to pick the card-front photo.
     */
    private String phoneBind = "";
    private String isAuth = "";
    /**
     * startDate and endDate are read from table rows 1 and 2 in submitDataV3, in the yyyy-MM-dd
     * form the pickers write.
     */
    private String startDate;
    private String endDate;
    /**
     * effectDate and failureDate come from the fragment arguments in yyyy/MM/dd form. healthCardNo
     * is read from table row 0 on submit.
     */
    private String effectDate;
    private String failureDate, healthCardNo;
    /**
     * When true, the start picker's maximum is today. When false, the maximum comes from fTime.
     */
    private boolean isvalid;


    /**
     * Fields bound with click = true are the views whose ids widgetClick handles.
     */
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;// 退出键
    @BindView(id = R.id.hs_card_front)
    private TextView hsCardFront;
    @BindView(id = R.id.hs_card_behind)
    private TextView hsCardBehind;
    @BindView(id = R.id.id_front)
    private TextView idFront;
    @BindView(id = R.id.id_behind)
    private TextView idBehind;
    @BindView(click = true, id = R.id.iv_upload_card_front)
    private ImageView ivCardFront;
    @BindView(click = true, id = R.id.iv_upload_card_back)
    private ImageView ivCardBack;
    @BindView(id = R.id.original_receipt_copies)
    private TextView originalReceiptCopies;
    @BindView(id = R.id.expense_detail_list_copies)
    private TextView expenseDetailListCopies;
    @BindView(id = R.id.case_copies)
    private TextView caseCopies;
    @BindView(id = R.id.medical_proof)
    private TextView medicalProof;
    @BindView(id = R.id.in_hospital_case_copies)
    private TextView hospitalCaseCopies;
    @BindView(id = R.id.health_insurance_dispose_receipt_copies)
    private TextView healthInsuranceDisposeReceiptCopies;
    @BindView(id = R.id.hospitalization_costs_reimbursement_list_copies)
    private TextView hospitalizationCostsReimbursementListCopies;
    @BindView(id = R.id.oneself_guarantee_card_copies)
    private TextView oneselfGuaranteeCardCopies;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.tv_medical)
    private TextView tvMedical;
    @BindView(click = true, id = R.id.iv_upload_other)
    private ImageView ivOther;
    @BindView(click = true, id = R.id.btn_oneself_guarantee_card_copies)
    private Button btn_oneself_guarantee_card_copies;
    @BindView(click = true, id = R.id.btn_original_receipt_copies)
    private Button btn_original_receipt_copies;
    @BindView(click = true, id = R.id.btn_in_hospital_case_copies)
    private Button btn_in_hospital_case_copies;
    @BindView(click = true, id = R.id.btn_expense_detail_list_copies)
    private Button btn_expense_detail_list_copies;
    @BindView(click = true, id = R.id.iv_upload_health_insurance_dispose_receipt_copies)
    private ImageView ivUploadHealthInsuranceDisposeReceiptCopies;
    @BindView(click = true, id = R.id.iv_upload_hospitalization_costs_reimbursement_list_copies)
    private ImageView ivUploadHospitalizationCostsReimbursementListCopies;
    @BindView(click = true, id = R.id.iv_continue_to_upload1)
    private ImageView iv_continue_to_upload1;
    @BindView(click = true, id = R.id.iv_upload_oneself_guarantee_card_copies)
    private ImageView ivPploadOneselfGuaranteeCardCopies;
    @BindView(click = true, id = R.id.iv_upload_original_receipt_copies)
    private ImageView ivUploadOriginalReceiptCopies;
    @BindView(click = true, id = R.id.iv_upload_expense_detail_list_copies)
    private ImageView ivUploadExpenseDetailListCopies;
    @BindView(click = true, id = R.id.iv_case_copies)
    private ImageView ivCaseCopies;
    @BindView(click = true, id = R.id.tv_case_copies2)
    private Button tv_case_copies2;
    @BindView(click = true, id = R.id.iv_upload_in_hospital_case_copies)
    private ImageView ivUploadInHospitalCaseCopies;

    @BindView(click = true, id = R.id.iv_continue_to_upload2)
    private ImageView iv_continue_to_upload2;
    @BindView(click = true, id = R.id.iv_continue_to_upload3)
    private ImageView iv_continue_to_upload3;
    @BindView(click = true, id = R.id.iv_continue_to_upload4)
    private ImageView iv_continue_to_upload4;
    @BindView(click = true, id = R.id.iv_continue_to_upload5)
    private ImageView iv_continue_to_upload5;
    @BindView(click = true, id = R.id.iv_continue_to_upload6)
    private ImageView iv_continue_to_upload6;
    @BindView(click = true, id = R.id.iv_continue_to_upload7)
    private ImageView iv_continue_to_upload7;
    @BindView(click = true, id = R.id.iv_continue_to_upload8)
    private ImageView iv_continue_to_upload8;
    @BindView(click = true, id = R.id.iv_continue_to_upload9)
    private ImageView iv_continue_to_upload9;
    @BindView(click = true, id = R.id.iv_continue_to_upload10)
    private ImageView iv_continue_to_upload10;
    @BindView(click = true, id = R.id.iv_continue_to_upload11)
    private ImageView iv_continue_to_upload11;

    /**
     * The extra-proof rows start as whatever the layout sets. A successful upload in slot N makes
     * a later row visible, so the rows open one after another.
     */
    @BindView(id = R.id.ll_continue_add1)
    private LinearLayout ll_continue_add1;
    @BindView(id = R.id.ll_continue_add2)
    private LinearLayout ll_continue_add2;
    @BindView(id = R.id.ll_continue_add3)
    private LinearLayout ll_continue_add3;
    @BindView(id = R.id.ll_continue_add4)
    private LinearLayout ll_continue_add4;
    @BindView(id = R.id.ll_continue_add5)
    private LinearLayout ll_continue_add5;
    @BindView(id = R.id.ll_continue_add6)
    private LinearLayout ll_continue_add6;
    @BindView(id = R.id.ll_continue_add7)
    private LinearLayout ll_continue_add7;
    @BindView(id = R.id.ll_continue_add8)
    private LinearLayout ll_continue_add8;
    @BindView(id = R.id.ll_continue_add9)
    private LinearLayout ll_continue_add9;
    @BindView(id = R.id.ll_continue_add10)
    private LinearLayout ll_continue_add10;
    @BindView(id = R.id.ll_continue_add11)
    private LinearLayout ll_continue_add11;

    /**
     * After a successful upload in extra-proof slots 1 to 4, the label of that slot's row is
     * switched to the other_supporting2 text.
     */
    @BindView(id = R.id.tv_continue_add1)
    private TextView tv_continue_add1;
    @BindView(id = R.id.tv_continue_add2)
    private TextView tv_continue_add2;
    @BindView(id = R.id.tv_continue_add3)
    private TextView tv_continue_add3;
    @BindView(id = R.id.tv_continue_add4)
    private TextView tv_continue_add4;

    /**
     * bt01 to bt05 each open setChoose with a document code and a fallback picture index.
     */
    @BindView(click = true, id = R.id.btn_card_demo)
    private Button bt01;// 互生卡正面实例
    @BindView(click = true, id = R.id.btn_card_back_demo)
    private Button bt02;// 互生卡背面实例
    @BindView(click = true, id = R.id.btn_id_demo)
    private Button bt03;// 身份证正面实例
    @BindView(click = true, id = R.id.btn_die_demo)
    private Button bt04;// 身份证背面实例
    @BindView(click = true, id = R.id.btn_logout_demo)
    private Button bt05;// 意外医疗意外伤害保证金单据实例

    @BindView(click = true, id = R.id.bt_submit)
    private Button btSubmit;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips;
    @BindView(click = true, id = R.id.tv_helmeteInfo)
    private TextView tvHelmeteInfo;

    @BindView(click = true, id = R.id.iv_upload_logout)
    private ImageView ivMedical;
    @BindView(click = true, id = R.id.iv_upload_id)
    private ImageView ivId;
    @BindView(click = true, id = R.id.iv_upload_id_back)
    private ImageView ivIdBack;

    /**
     * Each path field holds the id returned in the "data" field of the upload response. Empty
     * means that slot has not been uploaded yet. submitDataV3 sends each non-empty one as a
     * one-element array.
     */
    private String medicalProvePath;
    private String ofrPath; // 原始收据
    private String cdlPath; // 费用清单
    private String costCountPath; // 住院费用报销清单复印件
    private String medicalAcceptPath;// 医保处理回执复印件
    private String imrPath;// "住院病历(出院小结)"
    private String ddcPath;// "诊断证明"
    private String sscPath; // "社保卡凭证"
    private String hscReversePath;
    private String hscPositivePath;
    private String cerPositivePath;
    private String cerReversePath;
    /**
     * Holds the latest id for the "other" slot. The same id is also appended to otherPics.
     */
    private String iv_upload_other;

    /**
     * Created in initData. reqUploadPic and submitDataV3 both assume it is non-null. It is sent as
     * otherProvePath in the order the ids were added.
     */
    private List<String> otherPics;
    // The last upload id of each slot, so picking a slot again replaces its entry in otherPics.
    private Map<Integer, String> slotPics = new HashMap<>();
    /**
     * Local file path of the image just picked. onActivityResult sets it, reqUploadPic reads it,
     * and the upload success callback clears it after making the thumbnail.
     */
    private String mPhotoPath;
    /**
     * The MediaStore entry created before launching the camera. The camera writes its photo there,
     * so the path can be recovered even when the result intent carries no data.
     */
    private Uri photoUri;
    /**
     * Attacher for the sample dialog opened most recently. Each setChoose call replaces it, and
     * listener.onSuccess refreshes it when the remote image arrives.
     */
    private PhotoViewAttacher mAttacher;
    // 为 true 表示图片来自相机
    private boolean isDegree = true;
    /**
     * Written to MainActivity.ImageUploadType before every camera or gallery launch.
     */
    public static final String ACCIDMEDICALACTIVITY = "ACCIDMEDICALACTIVITY";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with a null root, so the layout's root layout-params are not applied against a
        // parent.
        return inflater.inflate(R.layout.hsxt_welfare_accidmedical, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Login data comes from the User object kept in preferences. If none is stored, phoneBind
        // and isAuth stay "".
        User user = (User) Utils.getObjectFromPreferences();
        // Created before anything else can call reqUploadPic, which adds to the list and removes
        // from it.
        otherPics = new ArrayList<>();
        if (user != null) {
            phoneBind = user.getIsAuthMobile();
            isAuth = user.getIsRealnameAuth();
        }
        // Missing arguments leave effectDate and failureDate null and isvalid false. In that case
        // the start picker gets no maximum date unless isvalid is true.
        Bundle bundle = getArguments();
        if (bundle != null) {
            effectDate = bundle.getString("effectDate");
            failureDate = bundle.getString("failureDate");
            isvalid = bundle.getBoolean("isvalid", false);
        }

        // fTime is only set for a non-empty failureDate. Otherwise it stays null, which initDate
        // treats as "no limit".
        if (!StringUtils.isEmpty(failureDate)) {
            fTime = Utils.getLongTime("yyyy/MM/dd", failureDate);// 失效日期(意外医疗意外伤害失效日期)
        }

        if (!StringUtils.isEmpty(effectDate)) {
            vTime = Utils.getLongTime("yyyy/MM/dd", effectDate);// 生效日期（意外医疗意外伤害生效日期）
        }
    }

    @Override
    protected void initWidget(View v) {
        // initDate reads isvalid and fTime, so initData must have filled them before this runs.
        // The pickers must also exist before rows 1 and 2 can be clicked.
        initDate();
        tvTitle.setText(resources.getString(R.string.accid_medical_title));
        hsCardFront.setText(Html.fromHtml(resources.getString(R.string.hs_card_front)));
        hsCardBehind.setText(Html.fromHtml(resources.getString(R.string.hs_card_back)));
        idFront.setText(Html.fromHtml(resources.getString(R.string.identity_front)));
        idBehind.setText(Html.fromHtml(resources.getString(R.string.identity_back)));
        originalReceiptCopies.setText(Html.fromHtml(resources.getString(R.string.original_receipt_copies)));
        expenseDetailListCopies.setText(Html.fromHtml(resources.getString(R.string.expense_detail_list_copies)));
        caseCopies.setText(Html.fromHtml(resources.getString(R.string.case_copies2)));
        medicalProof.setText(Html.fromHtml(resources.getString(R.string.medical_proof)));
        hospitalCaseCopies.setText(Html.fromHtml(resources.getString(R.string.in_hospital_case_copies_new)));
        // Row 0 is the editable card-number field. Rows 1 and 2 are the start and end dates, shown
        // with a drop-down arrow and filled in by the pickers. The row getters below are used only
        // after commit.
        hsTableView.addTableItem(0, -1, resources.getString(R.string.medicare_number),
                resources.getString(R.string.input_medical_card_number), true, 4096);
        hsTableView.addTableItem(1, resources.getString(R.string.medical_start_date), "", R.color.content_font_color, false,
                R.drawable.drop_down_arrow, false, true);
        hsTableView.addTableItem(2, resources.getString(R.string.medical_end_date), "", R.color.content_font_color, false,
                R.drawable.drop_down_arrow, false, true);
        hsTableView.commit();

        // Rows 1 and 2 get a star drawable on their left labels. Row 0 gets none, which matches
        // the card number being optional in checkTheParametersAreCompleted.
        TextView tv_left1 = hsTableView.getTextViewObject(R.id.tv_left, 1);
        TextView tv_left2 = hsTableView.getTextViewObject(R.id.tv_left, 2);
        setTvDrawableLeftImage(tv_left1, tv_left2);
        // The card number is capped at 20 characters.
        hsTableView.getEditObject(0).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Switches three document labels at a length of 6, the same threshold
        // checkTheParametersAreCompleted uses. Below 6 characters they show plain text. From the
        // sixth character on, they show the HTML variants. Deleting back to five restores the
        // plain text.
        hsTableView.getEditObject(0).addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the full new text, which afterTextChanged measures. beforeTextChanged
                // leaves it untouched.
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (text.length() < 6) {
                    oneselfGuaranteeCardCopies.setText(resources.getString(R.string.oneself_guarantee_card_copies));
                    healthInsuranceDisposeReceiptCopies.setText(resources.getString(R.string.health_insurance_dispose_receipt_copies));
                    hospitalizationCostsReimbursementListCopies.setText(resources.getString(R.string.hospitalization_costs_reimbursement_list_copies));
                } else {
                    oneselfGuaranteeCardCopies.setText(Html.fromHtml(resources.getString(R.string.oneself_guarantee_card_copies_butie)));
                    healthInsuranceDisposeReceiptCopies.setText(Html.fromHtml(resources.getString(R.string.health_insurance_dispose_receipt_copies_xing)));
                    hospitalizationCostsReimbursementListCopies.setText(Html.fromHtml(resources.getString(R.string.hospitalization_costs_reimbursement_list_copies_xing)));
                }
            }
        });
        // Tapping the start-date row opens diaStart. Its listener writes the chosen date back into
        // row 1.
        hsTableView.setClickListener(R.id.itemContainer, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaStart.show();
            }
        });
        // Tapping the end-date row opens diaEnd, which writes into row 2.
        hsTableView.setClickListener(R.id.itemContainer, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaEnd.show();
            }
        });
    }

    /**
     * Puts the same Drawable instance on both labels. setCompoundDrawables uses the drawable's
     * current bounds, so they are set to its minimum size first, otherwise it would not be drawn
     * at a usable size.
     */
    private void setTvDrawableLeftImage(TextView tv_left1, TextView tv_left2) {
        Drawable nav_up = resources.getDrawable(R.drawable.img_star);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_left1.setCompoundDrawables(nav_up, null, null, null);
        tv_left2.setCompoundDrawables(nav_up, null, null, null);
    }

    @Override
    public void widgetClick(View v) {
        System.out.println("widgetClickwidgetClick = " + v.getId());
        // The base handling runs before this fragment's own switch on the view id.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.bt_submit:
                submitDataV3();
                break;

            case R.id.iv_upload_card_front:
                // Only the card-front slot checks real-name status before picking. "1" and any
                // value other than "3" show different toasts. The other slots let the user pick
                // freely, and the status is checked again on submit.
                if (isAuth.equals("1")) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.is_not_name_bind));
                } else if (isAuth.equals("3")) {
                    showDialoga(REQUEST_CHOOSE_CARD_FRONT);
                } else {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.unpass_realname));
                }
                break;
            case R.id.btn_card_demo:
                // The sample buttons pass a document code to look up in the cached sample list,
                // plus a fallback index for the bundled drawable. Several buttons share code
                // "10117" but fall back to different pictures.
                setChoose("1015", 5);
                break;

            case R.id.iv_upload_card_back:
                // Each upload view passes its own request code. That code comes back as the
                // requestCode of onActivityResult and decides which field gets the upload id.
                showDialoga(REQUEST_CHOOSE_CARD_BACK);
                break;
            case R.id.btn_card_back_demo:
                setChoose("1016", 6);
                break;
            case R.id.iv_upload_id:
                showDialoga(REQUEST_CHOOSE_ID);
                break;
            case R.id.btn_id_demo:
                setChoose("1001", 7);
                break;
            case R.id.iv_upload_id_back:
                showDialoga(REQUEST_CHOOSE_ID_BACK);
                break;
            case R.id.btn_die_demo:
                setChoose("1002", 8);
                break;
            case R.id.btn_oneself_guarantee_card_copies:
                setChoose("10117", 1);
                break;
            case R.id.btn_original_receipt_copies:
                setChoose("10117", 2);
                break;
            case R.id.btn_expense_detail_list_copies:
                setChoose("10117", 3);
                break;
            case R.id.btn_in_hospital_case_copies:
                setChoose("10117", 10);
                break;
            case R.id.btn_logout_demo:
                setChoose("1017", 9);
                break;
            case R.id.iv_upload_health_insurance_dispose_receipt_copies:
                showDialoga(REQUEST_CHOOSE_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES);
                break;
            case R.id.iv_upload_hospitalization_costs_reimbursement_list_copies:
                showDialoga(REQUEST_CHOOSE_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES);
                break;
            case R.id.iv_upload_other:
                showDialoga(REQUEST_CHOOSE_OTHER);
                break;
            case R.id.iv_continue_to_upload1:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1);
                break;
            case R.id.iv_continue_to_upload2:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2);
                break;
            case R.id.iv_continue_to_upload3:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3);
                break;
            case R.id.iv_continue_to_upload4:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4);
                break;
            case R.id.iv_continue_to_upload5:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD5);
                break;

            case R.id.iv_continue_to_upload6:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD6);
                break;
            case R.id.iv_continue_to_upload7:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD7);
                break;
            case R.id.iv_continue_to_upload8:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD8);
                break;
            case R.id.iv_continue_to_upload9:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD9);
                break;
            case R.id.iv_continue_to_upload10:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD10);
                break;
            case R.id.iv_continue_to_upload11:
                showDialoga(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD11);
                break;
            case R.id.iv_upload_oneself_guarantee_card_copies:
                showDialoga(REQUEST_CHOOSE_GUARANTEE_CARD_COPIES);
                break;
            case R.id.iv_upload_original_receipt_copies:
                showDialoga(REQUEST_CHOOSE_ORIGINAL_RECEIPT_COPIES);
                break;
            case R.id.iv_upload_expense_detail_list_copies:
                showDialoga(REQUEST_CHOOSE_EXPENSE_DETAIL_LIST_COPIES);
                break;
            case R.id.iv_case_copies:
                showDialoga(REQUEST_CHOOSE_CASE_COPIES);
                break;
            case R.id.tv_case_copies2:
                setChoose("11017", 4);
                break;
            case R.id.iv_upload_in_hospital_case_copies:
                showDialoga(REQUEST_CHOOSE_IN_HOSPITAL_CASE_COPIES);
                break;
            case R.id.iv_upload_logout:
                showDialoga(REQUEST_CHOOSE_MEDICAL);
                break;
            case R.id.tv_helmeteInfo:
                // Opens the information fragment on top of this one inside MainActivity's content
                // container.
                FragmentUtils.addFragment(MainActivity.main, new AccidMedicalInfoFragment(), this, null,
                        R.id.content);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the picture dialog, loads the sample into its ImageView, shows it, and then wraps
     * that same ImageView in a new PhotoViewAttacher for zooming. Tapping the photo closes the
     * dialog. Taps outside the photo do nothing.
     */
    private void setChoose(String indexCode, int index) {
        final HSDialog hsDialog = new HSDialog(getActivity()).BuildWatchPic();
        ImageView simaplePic = hsDialog.getSimaplePic();
        showPic(indexCode, index, simaplePic);
        hsDialog.show();

        mAttacher = new PhotoViewAttacher(simaplePic);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                hsDialog.dissmiss();
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
    }

    /**
     * Looks up docCode in the sample list cached in preferences. If the list is missing, it asks
     * Utils.getSamplePicture for it and reads the cache again. A match loads the remote image
     * through getImageUrl and listener, then returns. A list with no match falls back to a bundled
     * drawable by index 1 to 10. Any other index, or a list that is still null, leaves the view
     * unchanged.
     */
    public void showPic(String docCode, int index, ImageView iv) {
        List<SamplePicture> pictureList = (List<SamplePicture>) Utils
                .getObjectFromPreferences(PersonHsxtConfig.PICTURE);
        if (pictureList == null) {
            Utils.getSamplePicture(getActivity());
            pictureList = (List<SamplePicture>) Utils
                    .getObjectFromPreferences(PersonHsxtConfig.PICTURE);
        }
        if (pictureList != null) {
            for (SamplePicture picture : pictureList) {
                if (picture.getDocCode().equals(docCode)) {
                    HSImageLoadManager.getInstance(getActivity()).load(iv,
                            getImageUrl(picture.getFileId()), listener);
                    return;
                }
            }
            // Fallback indices follow the setChoose calls in widgetClick. For example,
            // btn_card_demo passes code "1015" with index 5, so without a matching sample it shows
            // point_card_front.
            if (index == 1) {
                iv.setImageResource(R.drawable.baozhangka);
            } else if (index == 2) {
                iv.setImageResource(R.drawable.yuanshishoufeidanju);
            } else if (index == 3) {
                iv.setImageResource(R.drawable.feiyongqingdan);
            } else if (index == 4) {
                iv.setImageResource(R.drawable.zhengduanzhengming);
            } else if (index == 5) {
                iv.setImageResource(R.drawable.point_card_front);
            } else if (index == 6) {
                iv.setImageResource(R.drawable.point_card_back);
            } else if (index == 7) {
                iv.setImageResource(R.drawable.cre_face_img);
            } else if (index == 8) {
                iv.setImageResource(R.drawable.cre_back_img);
            } else if (index == 9) {
                iv.setImageResource(R.drawable.medical_icon);
            } else if (index == 10) {
                iv.setImageResource(R.drawable.zhuyuanbingli);

            }
        }
    }

    /**
     * Shared by sample-picture loads and by the remote loads of extra-proof slots 7 to 11. Both
     * outcomes dismiss the hud.
     */
    HSImageLoadManager.HSImageLoadCallBack listener = new HSImageLoadManager.HSImageLoadCallBack() {

        @Override
        public void onSuccess(ImageView view, Bitmap bmp) {
            // Refreshes the zoom attacher so it fits the bitmap that just arrived. mAttacher
            // belongs to the last sample dialog opened, if there was one.
            if (mAttacher != null)
                mAttacher.update();
            HSHud.dismiss();
        }

        @Override
        public void onError() {
            HSHud.dismiss();
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.loading_pic_failed));
        }
    };

    /**
     * Appends the file id to the user's picture base URL, followed by the custId and token query
     * parameters and the fixed isPub and channel flags. With no stored User it returns "", which
     * gives the image loader an empty address.
     */
    public String getImageUrl(String url) {
        User user = (User) Utils.getObjectFromPreferences();
        String imageUrl;
        if (user == null) {
            imageUrl = "";
        } else {
            imageUrl = user.getPicUrl() + url
                    + "?custId=" + user.getCustId()
                    + "&token=" + user.getToken()
                    + "&isPub=1&channel=40";
            HSLoger.debug(imageUrl);
        }
        return imageUrl;
    }

    /**
     * Runs only while the fragment is attached, because every branch uses resources. The three
     * table values are re-read on each submit, so edits made after an earlier failed attempt are
     * picked up.
     */
    private void submitDataV3() {
        if (isAdded()) {
            healthCardNo = hsTableView.getText(R.id.et_right, 0);
            startDate = hsTableView.getText(R.id.tv_middle, 1);
            endDate = hsTableView.getText(R.id.tv_middle, 2);
            if (checkTheParametersAreCompleted()) {
                // User fields are added only when a User is stored. Validation has already
                // required isAuth "3", which also depends on that User.
                JSONObject params = new JSONObject();
                User user = (User) Utils.getObjectFromPreferences();
                if (user != null) {
                    params.put("custId", user.getCustId());
                    params.put("hsResNo", user.getResNo());
                    params.put("proposerName", user.getCustName());
                    params.put("proposerPhone", user.getMobile());
                    params.put("proposerPapersNo", user.getCreNo());
                }
                // Every document field is sent as a one-element array and left out when empty. The
                // fields checked as required have already been confirmed non-empty.
                params.put("applyDate", Utils.getDateNow());
                params.put("healthCardNo", healthCardNo);
                params.put("startDate", startDate);
                params.put("endDate", endDate);

                if (!StringUtils.isEmpty(hscPositivePath))
                    params.put("hscPositivePath", new String[]{hscPositivePath});
                if (!StringUtils.isEmpty(hscReversePath))
                    params.put("hscReversePath", new String[]{hscReversePath});
                if (!StringUtils.isEmpty(cerPositivePath))
                    params.put("cerPositivePath", new String[]{cerPositivePath});
                if (!StringUtils.isEmpty(cerReversePath))
                    params.put("cerReversePath", new String[]{cerReversePath});

                if (!StringUtils.isEmpty(sscPath))
                    params.put("sscPath", new String[]{sscPath});
                if (!StringUtils.isEmpty(ofrPath))
                    params.put("ofrPath", new String[]{ofrPath});
                if (!StringUtils.isEmpty(cdlPath))
                    params.put("cdlPath", new String[]{cdlPath});
                if (!StringUtils.isEmpty(ddcPath))
                    params.put("ddcPath", new String[]{ddcPath});
                if (!StringUtils.isEmpty(imrPath))
                    params.put("imrPath", new String[]{imrPath});
                if (!StringUtils.isEmpty(medicalProvePath))
                    params.put("medicalProvePath", new String[]{medicalProvePath});
                if (!StringUtils.isEmpty(medicalAcceptPath))
                    params.put("medicalAcceptPath", new String[]{medicalAcceptPath});
                if (!StringUtils.isEmpty(costCountPath))
                    params.put("costCountPath", new String[]{costCountPath});
                // Copies otherPics into an array in insertion order. An empty list sends no
                // otherProvePath key at all.
                if (otherPics != null && otherPics.size() > 0) {
                    String[] otherProvePath = new String[otherPics.size()];
                    for (int i = 0; i < otherPics.size(); i++) {
                        otherProvePath[i] = otherPics.get(i);
                    }
                    params.put("otherProvePath", otherProvePath);
                }

                String url = PersonHsxtConfig
                        .getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_INTEGRAL_APPLYACCIDENTSECURITY);
                // Both callbacks dismiss the hud before anything else.
                UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
                    @Override
                    public void onFailure(String msg) {
                        HSHud.dismiss();
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.tips_failed));
                    }

                    @Override
                    public void onSuccess(String json) {
                        HSHud.dismiss();
                        org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                        try {
                            // retCode is compared as the string "200" here. The success dialog's
                            // button also closes this screen. Any other code shows the server's
                            // msg as a toast.
                            if (jso.getString("retCode").equals("200")) {
                                if (isAdded())
                                    showRequestResultDialog(resources.getString(R.string.hsxt_apply_for_alternate_accident_harm_to_guarantee_success));
                            } else {
                                if (isAdded())
                                    ViewInject.toast(jso.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A missing retCode or msg key only logs the error. No toast is shown
                            // in that case.
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    /**
     * @description：检查输入参数是否完整
     */
    private boolean checkTheParametersAreCompleted() {
        // 开始时间不能为空
        if (StringUtils.isEmpty(startDate)) {
            // Checks run in a fixed order, and the first failure shows its toast and returns
            // false. The order is: both dates, date order, end-date age, card-number length, phone
            // binding, real-name status, the nine required photos, and then the three photos
            // needed only when a card number is present.
            ViewInject.toast(resources.getString(R.string.chose_heal_time));
            return false;
        }
        if (StringUtils.isEmpty(endDate)) {
            ViewInject.toast(resources.getString(R.string.chose_heal_end_time));
            return false;
        }

        // Parsed with yyyy-MM-dd, the form the date listeners write. A start after the end is
        // rejected, while equal dates pass.
        long startTime = Utils.getLongTime("yyyy-MM-dd", startDate);
        long endTime = Utils.getLongTime("yyyy-MM-dd", endDate);
        if (startTime > endTime) {
            ViewInject.toast(resources.getString(R.string.st_over_et));
            return false;
        }
        // Rejects when Utils.mathDays returns more than 89 for the end time. The end picker also
        // sets its earliest date 89 days before today.
        if (Utils.mathDays(endTime) > 89) {
            ViewInject.toast(resources.getString(R.string.yiwaishanghai_fund_overdue));
            return false;
        }
        // 社保卡号格式不正确
        if (!StringUtils.isEmpty(healthCardNo) && healthCardNo.length() < 6) {
            // Reached for a card number of 1 to 5 characters. For example, "12345" fails here,
            // while an empty number skips the check because the field is optional.
            ViewInject.toast(resources.getString(R.string.error_number_heal));
            return false;
        }
        // Only "0" blocks submission here. The "" default, used when no User is stored, passes
        // this check.
        if (phoneBind.equals("0")) {
            ViewInject.toast(resources.getString(R.string.bind_phone_frist));
            return false;
        }
        // Only "3" passes. "1" and every other value, including the "" default, show different
        // toasts.
        if (isAuth.equals("1")) {
            ViewInject.toast(resources.getString(R.string.is_not_name_bind));
            return false;
        } else if (!isAuth.equals("3")) {
            ViewInject.toast(resources.getString(R.string.unpass_realname));
            return false;
        }
        // The card and ID photos on both sides must all be uploaded. Checking only the field means
        // a re-upload simply overwrites the earlier id.
        if (StringUtils.isEmpty(hscPositivePath)) {
            ViewInject.toast(resources.getString(R.string.accidmedical_husheng_card_positive));
            return false;
        }
        if (StringUtils.isEmpty(hscReversePath)) {
            ViewInject.toast(resources.getString(R.string.accidmedical_husheng_card_back));
            return false;
        }
        if (StringUtils.isEmpty(cerPositivePath)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.accidmedical_husheng_idcard_positive));
            return false;
        }
        if (StringUtils.isEmpty(cerReversePath)) {
            ViewInject.toast(resources.getString(R.string.accidmedical_husheng_idcard_back));
            return false;
        }
        // 原始收据不能为空
        if (StringUtils.isEmpty(ofrPath)) {
            // The receipt, cost list, diagnosis, in-hospital record and accident proof are always
            // required, whatever the card number.
            ViewInject.toast(resources.getString(R.string.accidmedical_upload_yuan_shi_shou_fei));
            return false;
        }
        // 费用清单不能为空
        if (StringUtils.isEmpty(cdlPath)) {
            ViewInject.toast(resources.getString(R.string.accidmedical_upload_list_copy));
            return false;
        }
        // 诊断证明不能为空
        if (StringUtils.isEmpty(ddcPath)) {
            ViewInject.toast(resources.getString(R.string.accidmedical_upload_certificate_diagnosis));
            return false;
        }
        // 住院病历不能为空
        if (StringUtils.isEmpty(imrPath)) {
            ViewInject.toast(resources.getString(R.string.accidmedical_zhu_yuan_bing_li));
            return false;
        }
        // 事故或意外证明不能为空
        if (StringUtils.isEmpty(medicalProvePath)) {
            ViewInject.toast(resources.getString(R.string.accidmedical_upload_proof));
            return false;
        }

        // 社保卡号不为空的时候，予以上传社保卡凭证；
        if (!StringUtils.isEmpty(healthCardNo) && healthCardNo.length() >= 6) {
            // Entered only when the card number has 6 or more characters. For example, "123456"
            // also requires sscPath, medicalAcceptPath and costCountPath before true is returned.
            if (StringUtils.isEmpty(sscPath)) {
                ViewInject.toast(resources.getString(R.string.accidmedical_wram_info));
                return false;
            }
            // 医保处理回执复印件必须上传(若社保卡号非空)
            if (StringUtils.isEmpty(medicalAcceptPath)) {
                ViewInject.toast(resources.getString(R.string.please_upload_health_insurance_dispose_receipt_copies));
                return false;
            }
            // 住院费用报销清单复印件(若社保卡号非空)
            if (StringUtils.isEmpty(costCountPath)) {
                ViewInject.toast(resources.getString(R.string.please_upload_hospitalization_costs_reimbursement_list_copies));
                return false;
            }
        }

        // Every check passed, so submitDataV3 may build and post the request.
        return true;
    }

    /**
     * Built non-cancellable on MainActivity.main. The only way to leave it is its single button.
     */
    protected void showRequestResultDialog(String msg) {
        HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // Pops this fragment first, then posts a GyHiddenView event with "closeFragment"
                // on the default EventBus for other listeners.
                Utils.popBackStack(getActivity());
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
            }
        });
        dialog.show();
    }

    /**
     * 展示图片选择方式
     */
    public void showDialoga(final int id) {
        // The sheet cannot be dismissed by cancel or by an outside touch, so the user must choose
        // either the camera or the gallery. The id is used directly as the request code.
        new ActionSheetDialog(getActivity()).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(resources.getString(R.string.camera), ActionSheetDialog.SheetItemColor.BLack,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // Marks the pick as a camera shot, which onActivityResult and
                                // reqUploadPic read.
                                isDegree = true;
                                // 点击调用相机
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The timestamp becomes the MediaStore title. The insert returns a
                                // content Uri that is passed as EXTRA_OUTPUT, so the camera saves
                                // the full image there.
                                SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                                        "yyyy_MM_dd_HH_mm_ss");
                                String filename = timeStampFormat.format(new Date());
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, filename);

                                photoUri = getActivity().getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                // Set before each launch of the camera.
                                MainActivity.ImageUploadType = ACCIDMEDICALACTIVITY;
                                startActivityForResult(intent, id);
                            }
                        })
                .addSheetItem(resources.getString(R.string.from_the_image_library_rec),
                        ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // A gallery pick makes onActivityResult use the Uri returned in
                                // the result intent.
                                isDegree = false;
                                MainActivity.ImageUploadType = ACCIDMEDICALACTIVITY;
                                // 点击调用图片选择框
                                Intent intent = new Intent();
                                intent.setType("image/*"); // 开启Pictures画面Type设定为image
                                intent.setAction(Intent.ACTION_GET_CONTENT); // 使用Intent.ACTION_GET_CONTENT这个Action
                                startActivityForResult(intent, id); // 取得相片后返回到本画面
                            }
                        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first. After that, mPhotoPath is cleared so a cancelled
        // or empty result can never reuse an older path.
        super.onActivityResult(requestCode, resultCode, data);
        mPhotoPath = "";
        Uri uri = null;
        if (resultCode == android.app.Activity.RESULT_OK) {
            // Without RESULT_OK, no path is set and the "choose images" toast shows below.
            if (data != null) {
                uri = data.getData();
                // 若是相机返回
                if (isDegree) {
                    // A camera result that carries a data Uri and a "data" thumbnail bitmap is
                    // saved as a JPEG named by getPhotoFileName. The photoUri branch after it then
                    // overwrites that path when photoUri is non-null.
                    if (uri != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Bitmap photo = (Bitmap) bundle.get("data");
                            if (photo != null) {
                                FileOutputStream fileOutputStream = null;
                                try {
                                    // The directory is created with mkdir, which creates only the
                                    // last path segment.
                                    String saveDir = "mnt/sdcard/DCIM/Camera/";
                                    // 文件存放的目录
                                    File dir = new File(saveDir);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    String filename = getPhotoFileName();
                                    File file = new File(saveDir, filename);
                                    fileOutputStream = new FileOutputStream(file);
                                    photo.compress(Bitmap.CompressFormat.JPEG, 100,
                                            fileOutputStream);
                                    // Set only after compress has written the file. A failure
                                    // leaves mPhotoPath empty unless a later branch sets it.
                                    mPhotoPath = file.getPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fileOutputStream != null) {
                                        try {
                                            fileOutputStream.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The MediaStore entry made in showDialoga takes priority over the saved
                    // thumbnail, because it holds the image the camera wrote.
                    if (photoUri != null) {
                        mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
                    }
                }
            }
            // Camera apps that return no intent are still handled through photoUri.
            if (isDegree && data == null && photoUri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
            }
            // A data Uri always wins last. For a gallery pick this is the only source of the path.
            if (uri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(), uri);
            }
        }

        if (!StringUtils.isEmpty(mPhotoPath)) {
            // The suffix test is case-sensitive and lists only these exact spellings. For example,
            // "a.jpg" and "a.JPEG" pass, while "a.Jpg" and "a.webp" show the image_worng toast and
            // nothing is uploaded.
            if (!(mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("png")
                    || mPhotoPath.endsWith("PNG") || mPhotoPath.endsWith("jpeg")
                    || mPhotoPath.endsWith("bmp") || mPhotoPath.endsWith("JPG")
                    || mPhotoPath.endsWith("JPEG") || mPhotoPath.endsWith("BMP"))) {
                if (isAdded())
                    ViewInject.toast(MainActivity.main, resources.getString(R.string.image_worng));
            } else {
                HSLoger.systemOutLog("mPhotoPath====" + mPhotoPath);
                // 10 * 1024 * 1024 is 10485760 bytes. A file of exactly that size is still
                // accepted, and one byte more is refused.
                long bitmapSize = getBitmapSize(mPhotoPath);
                if (bitmapSize > 10 * 1024 * 1024) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.image_limit));
                } else {
                    // Only the low 16 bits of the request code are matched. All codes here are
                    // between 0x00 and 0x17. Each case passes its own code on so that reqUploadPic
                    // knows which slot it is filling, and unmatched codes do nothing.
                    switch (requestCode & 0xffff) {
                        case REQUEST_CHOOSE_CARD_FRONT: // 互生卡正面
                            reqUploadPic(REQUEST_CHOOSE_CARD_FRONT);
                            break;
                        case REQUEST_CHOOSE_CARD_BACK: // 互生卡背面
                            reqUploadPic(REQUEST_CHOOSE_CARD_BACK);
                            break;

                        case REQUEST_CHOOSE_ID: // 身份证正面
                            reqUploadPic(REQUEST_CHOOSE_ID);
                            break;

                        case REQUEST_CHOOSE_ID_BACK: // 身份证背面
                            reqUploadPic(REQUEST_CHOOSE_ID_BACK);
                            break;

                        case REQUEST_CHOOSE_MEDICAL: // 意外医疗意外伤害保证金单据
                            reqUploadPic(REQUEST_CHOOSE_MEDICAL);
                            break;

                        case REQUEST_CHOOSE_OTHER: // 其他单据
                            reqUploadPic(REQUEST_CHOOSE_OTHER);
                            break;

                        case REQUEST_CHOOSE_GUARANTEE_CARD_COPIES: //社保
                            reqUploadPic(REQUEST_CHOOSE_GUARANTEE_CARD_COPIES);
                            break;
                        case REQUEST_CHOOSE_ORIGINAL_RECEIPT_COPIES:
                            reqUploadPic(REQUEST_CHOOSE_ORIGINAL_RECEIPT_COPIES);
                            break;
                        case REQUEST_CHOOSE_EXPENSE_DETAIL_LIST_COPIES:
                            reqUploadPic(REQUEST_CHOOSE_EXPENSE_DETAIL_LIST_COPIES);
                            break;
                        case REQUEST_CHOOSE_CASE_COPIES:
                            reqUploadPic(REQUEST_CHOOSE_CASE_COPIES);
                            break;
                        case REQUEST_CHOOSE_IN_HOSPITAL_CASE_COPIES:
                            reqUploadPic(REQUEST_CHOOSE_IN_HOSPITAL_CASE_COPIES);
                            break;
                        case REQUEST_CHOOSE_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES:
                            reqUploadPic(REQUEST_CHOOSE_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES);
                            break;
                        case REQUEST_CHOOSE_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES:
                            reqUploadPic(REQUEST_CHOOSE_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD5:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD5);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD6:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD6);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD7:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD7);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD8:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD8);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD9:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD9);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD10:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD10);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD11:
                            reqUploadPic(REQUEST_CHOOSE_CONTINUE_TO_UPLOAD11);
                            break;

                    }
                }
            }
        } else {
            // Reached for a cancelled pick or an unresolved path.
            if (isAdded())
                ViewInject.toast(MainActivity.main, resources.getString(R.string.need_choose_images));
        }
        // Reset only after reqUploadPic has run its synchronous part, which still reads isDegree.
        // Any later result is therefore treated as a gallery pick unless the camera option sets
        // the flag again.
        isDegree = false;
    }

    /**
     * Opens the file and returns FileInputStream.available(), which for a local file is the number
     * of unread bytes. If the file cannot be opened it returns 0, and the stream is closed in
     * every case.
     */
    @SuppressLint("NewApi")
    public long getBitmapSize(String path) {
        File file = new File(path);
        FileInputStream fis = null;
        long fileLen = 0;
        try {
            fis = new FileInputStream(file);
            fileLen = fis.available();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileLen;
    }

    /**
     * Copies the picked image to a temporary file, re-encodes it as JPEG, and posts it as
     * multipart to the file-upload endpoint. The success callback routes the returned id to the
     * slot named by index. The copy and re-encode run synchronously on the caller's thread, and
     * only the response arrives later.
     */
    private void reqUploadPic(final int index) {
        HttpConfig config = new HttpConfig();
        config.setContentType("multipart/form-data");
        // Read timeout of 60000 ms, which is 60 seconds, for the upload response.
        config.setReadTimeout(60000);
        HSHttp http = new HSHttp(config);
        FileParams params = new FileParams();
        // With no path, params carries no file and the request is still sent. Any exception in
        // this block stops the upload.
        if (!StringUtils.isEmpty(mPhotoPath)) {
            try {
                File file = new File(mPhotoPath);
                // The working copy goes under external storage in image_tmp, named by the current
                // time in millis with no extension, so the picked original is never modified.
                String sdFilePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "image_tmp";
                File file_ = new File(sdFilePath);
                if (!file_.exists()) {
                    file_.mkdir();
                }

                String targetFile = sdFilePath + File.separator + System.currentTimeMillis();
                File target = new File(targetFile);
                if (!target.exists()) {
                    target.createNewFile();
                }
                // The copy must finish before the size test, because the size is read from target.
                FileUtils.copyFile2(file, target);
                System.out.println("file.length() = " + target.length());

                Bitmap bitmap = null;
                try {
                    // 1 * 1024 * 1024 is 1048576 bytes. Larger copies go through revitionImage,
                    // while smaller ones use revitionImageWithoutCompression, which also receives
                    // isDegree. An IOException here leaves bitmap null.
                    if (target.length() > 1 * 1024 * 1024) {
                        bitmap = PhotoHandler.revitionImage(targetFile);// 图片压缩
                    } else {
                        bitmap = PhotoHandler.revitionImageWithoutCompression(targetFile, isDegree);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Rewrites target in place with the bitmap encoded as JPEG at quality 100. That
                // rewritten file is what is attached to params.
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(target));
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将上述得到的bitmap压缩给file输出流
                }
                bos.flush();
                bos.close();
                HSLoger.systemOutLog(target.length());
                params.put(target);

            } catch (Exception e1) {
                e1.printStackTrace();
                // Any failure while copying or re-encoding shows the upload-failed toast and
                // returns before the hud is shown or anything is posted.
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                return;
            }
        }
        // The loading hud stays up until a callback dismisses it.
        HSHud.showLoadingMessage(MainActivity.main,
                resources.getString(R.string.upload_pic), true);
        String url = "";
        // user is final so the success callback can build the preview url from it. The upload url
        // carries custId, token and isPub only when a User is stored.
        final User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD)
                    + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1";
        }
        http.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    HSLoger.systemOutLog("reqUploadPic--------->" + json);
                    JSONObject obj = JSONObject.parseObject(json);
                    int retCode = obj.getInteger("retCode");
                    // 215 and 22004 show the failure toast, clear the stored userinfo preference,
                    // and hand over to Utils.noLogin. No slot field is changed.
                    if (retCode == 215 || retCode == 22004) {
                        failureTosat();
                        PreferenceHelper.write(getActivity(), "userinfo", "userinfo", "");
                        try {
                            Utils.noLogin(getActivity(), "blue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (retCode == 200) {
                        HSHud.dismiss();
                        // The thumbnail is decoded from mPhotoPath, which must still hold the
                        // local path, so this line has to come before the field is cleared.
                        Bitmap bmp = PictureUtils.convertToBitmap(mPhotoPath, 100, 200);
                        String result = obj.getString("data");
                        // Only extra-proof slots 7 to 11 use this URL. They load the uploaded copy
                        // from the server instead of the local thumbnail.
                        String url = user.getPicUrl() + "/" + result + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=40";
                        mPhotoPath = "";
                        // slotPics.put returns this slot's previous id, or null the first time,
                        // and that id is removed from otherPics before the new one is added. For
                        // example, a slot that first got "a" holds ["a"]; picking it again with
                        // result "b" removes "a" and adds "b", leaving ["b"].
                        otherPics.remove(slotPics.put(index, result));
                        // index is the REQUEST_CHOOSE_* request code passed in from
                        // onActivityResult.
                        switch (index) {
                            // Single-document slots show the local thumbnail and overwrite their
                            // field. A re-upload just replaces the id.
                            case REQUEST_CHOOSE_CARD_FRONT:
                                ivCardFront.setImageBitmap(bmp);
                                hscPositivePath = result;
                                break;
                            case REQUEST_CHOOSE_CARD_BACK:
                                ivCardBack.setImageBitmap(bmp);
                                hscReversePath = result;
                                break;
                            case REQUEST_CHOOSE_ID:
                                ivId.setImageBitmap(bmp);
                                cerPositivePath = result;
                                break;
                            case REQUEST_CHOOSE_ID_BACK:
                                ivIdBack.setImageBitmap(bmp);
                                cerReversePath = result;
                                break;
                            case REQUEST_CHOOSE_MEDICAL:
                                ivMedical.setImageBitmap(bmp);
                                medicalProvePath = result;
                                break;
                            case REQUEST_CHOOSE_OTHER:
                                ivOther.setImageBitmap(bmp);
                                iv_upload_other = result;
                                // Replaces this slot's earlier id, removed above, in otherProvePath.
                                otherPics.add(iv_upload_other);
                                break;
                            case REQUEST_CHOOSE_GUARANTEE_CARD_COPIES://社保
                                ivPploadOneselfGuaranteeCardCopies.setImageBitmap(bmp);
                                sscPath = result;
                                break;
                            case REQUEST_CHOOSE_ORIGINAL_RECEIPT_COPIES:
                                ivUploadOriginalReceiptCopies.setImageBitmap(bmp);
                                ofrPath = result;
                                break;
                            case REQUEST_CHOOSE_EXPENSE_DETAIL_LIST_COPIES:
                                ivUploadExpenseDetailListCopies.setImageBitmap(bmp);
                                cdlPath = result;
                                break;
                            case REQUEST_CHOOSE_CASE_COPIES:
                                ivCaseCopies.setImageBitmap(bmp);
                                ddcPath = result;
                                break;
                            case REQUEST_CHOOSE_IN_HOSPITAL_CASE_COPIES:
                                ivUploadInHospitalCaseCopies.setImageBitmap(bmp);
                                imrPath = result;
                                break;
                            case REQUEST_CHOOSE_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES:
                                ivUploadHealthInsuranceDisposeReceiptCopies.setImageBitmap(bmp);
                                medicalAcceptPath = result;
                                break;
                            case REQUEST_CHOOSE_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES:
                                ivUploadHospitalizationCostsReimbursementListCopies.setImageBitmap(bmp);
                                costCountPath = result;
                                break;
                            // For extra-proof slots, an empty id adds nothing and reveals no row,
                            // but the thumbnail is still shown. A non-empty id also reveals row 2,
                            // relabels row 1 and sets row 3 to INVISIBLE.
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1:
                                iv_continue_to_upload1.setImageBitmap(bmp);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add2.setVisibility(View.VISIBLE);
                                    tv_continue_add1.setText(resources.getString(R.string.other_supporting2));
                                    ll_continue_add3.setVisibility(View.INVISIBLE);
                                }
                                break;
                            // Even-numbered slots reveal the next row. Odd-numbered ones also set
                            // the row after that to INVISIBLE, so only one new row opens per
                            // upload.
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2:
                                iv_continue_to_upload2.setImageBitmap(bmp);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add3.setVisibility(View.VISIBLE);
                                    tv_continue_add2.setText(resources.getString(R.string.other_supporting2));
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3:
                                iv_continue_to_upload3.setImageBitmap(bmp);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add4.setVisibility(View.VISIBLE);
                                    tv_continue_add3.setText(resources.getString(R.string.other_supporting2));
                                    ll_continue_add5.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4:
                                iv_continue_to_upload4.setImageBitmap(bmp);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    tv_continue_add4.setText(resources.getString(R.string.other_supporting2));
                                    ll_continue_add5.setVisibility(View.VISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD5:
                                iv_continue_to_upload5.setImageBitmap(bmp);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add6.setVisibility(View.VISIBLE);
                                    ll_continue_add7.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD6:
                                iv_continue_to_upload6.setImageBitmap(bmp);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add7.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Loads the server copy through loadRoundTransform, passing
                            // iv_upload_normal for both drawable arguments plus 10. The result
                            // reaches listener, which dismisses the hud again.
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD7:
                                HSImageLoadManager.getInstance(getActivity()).loadRoundTransform(
                                        iv_continue_to_upload7,
                                        url, R.drawable.iv_upload_normal, R.drawable.iv_upload_normal, 10, listener);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add8.setVisibility(View.VISIBLE);
                                    ll_continue_add9.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD8:
                                HSImageLoadManager.getInstance(getActivity()).loadRoundTransform(
                                        iv_continue_to_upload8,
                                        url, R.drawable.iv_upload_normal, R.drawable.iv_upload_normal, 10, listener);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add9.setVisibility(View.VISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD9:
                                HSImageLoadManager.getInstance(getActivity()).loadRoundTransform(
                                        iv_continue_to_upload9,
                                        url, R.drawable.iv_upload_normal, R.drawable.iv_upload_normal, 10, listener);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add10.setVisibility(View.VISIBLE);
                                    ll_continue_add11.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD10:
                                HSImageLoadManager.getInstance(getActivity()).loadRoundTransform(
                                        iv_continue_to_upload10,
                                        url, R.drawable.iv_upload_normal, R.drawable.iv_upload_normal, 10, listener);
                                if (!StringUtils.isEmpty(result)) {
                                    otherPics.add(result);
                                    ll_continue_add11.setVisibility(View.VISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD11:
                                HSImageLoadManager.getInstance(getActivity()).loadRoundTransform(
                                        iv_continue_to_upload11,
                                        url, R.drawable.iv_upload_normal, R.drawable.iv_upload_normal, 10, listener);
                                // The last slot reveals nothing. Unlike slots 1 to 10, it adds the
                                // id even when it is empty.
                                otherPics.add(result);
                                break;
                            default:
                                break;
                        }
                    } else if (retCode == 209) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.hsxt_image_size_not_greater_than_10m));
                        HSHud.dismiss();
                    } else {
                        failureTosat();
                    }
                } catch (Exception e) {
                    // A non-JSON body or a missing retCode, which fails on int unboxing, lands
                    // here as a generic upload failure.
                    failureTosat();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The base callback runs first, then the hud is dismissed and the failure toast is
                // shown.
                failureTosat();
            }

            // Shared by every failure path of this request. The toast is shown only while the
            // fragment is still attached.
            private void failureTosat() {
                HSHud.dismiss();
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.upload_pic_failed));
            }
            
        });

    }

    /**
     * @description：图片命名规则 IMG_年月日_时分秒.jpg
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // 'IMG' is quoted as a literal, so the name is IMG_, then the date as yyyyMMdd, an
        // underscore, the time as HHmmss, and ".jpg". Shots taken in the same second get the same
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void initDate() {
        Calendar c = Calendar.getInstance();
        // Both pickers open on today. DatePicker months are zero-based, so the listener adds 1 and
        // zero-pads month and day. For example, month 2 and day 5 produce "-03-05" after the year.
        // The result is the yyyy-MM-dd form that checkTheParametersAreCompleted parses.
        diaStart = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

                String startMonth = "";
                String day = "";
                month += 1;
                if (month < 10)
                    startMonth = "0" + month;
                else
                    startMonth = "" + month;
                if (dayOfMonth < 10)
                    day = "0" + dayOfMonth;
                else
                    day = "" + dayOfMonth;
                String strDate = year + "-" + startMonth + "-" + day;

                hsTableView.setText(R.id.tv_middle, 1, strDate);
            }
        }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        // With isvalid the start date is capped at today. Otherwise a positive fTime caps it at
        // whichever is earlier, fTime or now. For example, a past failure date becomes the
        // maximum, and a future one gives way to today. A null fTime sets no maximum at all.
        if (isvalid) {
            diaStart.getDatePicker().setMaxDate(System.currentTimeMillis());// 设置最大时间
        } else {
            if (fTime != null && fTime > 0) {
                diaStart.getDatePicker().setMaxDate(fTime > System.currentTimeMillis()
                        ? System.currentTimeMillis() : fTime);
            }

        }

        // Both pickers are non-cancellable, so they close only through their own buttons.
        diaStart.setCancelable(false);

        // A fresh Calendar again gives today for the initial fields, and those fields are read
        // before the 89-day shift below.
        c = Calendar.getInstance();
        diaEnd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                String startMonth = "";
                String day = "";
                month += 1;
                if (month < 10)
                    startMonth = "0" + month;
                else
                    startMonth = "" + month;
                if (dayOfMonth < 10)
                    day = "0" + dayOfMonth;
                else
                    day = "" + dayOfMonth;

                String strDate = year + "-" + startMonth + "-" + day;
                hsTableView.setText(R.id.tv_middle, 2, strDate);
            }
        }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        // Moving back 89 days gives the earliest allowed end date, while the maximum is now.
        // Together with the 89-day check on submit, this keeps the end date within that range.
        c.add(Calendar.DATE, -89);
        Date monday = c.getTime();
        long mindtime = monday.getTime();
        diaEnd.getDatePicker().setMinDate(mindtime);// 小于90天禁用
        diaEnd.getDatePicker().setMaxDate(System.currentTimeMillis());// 设置最大时间
        diaEnd.setCancelable(false);
    }

}
