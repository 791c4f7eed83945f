/*
 * Collects the images needed for a medical subsidy application and submits them, together with the
 * card number, dates, city and hospital passed in as fragment arguments. Tapping an upload slot
 * opens a camera-or-gallery sheet. onActivityResult turns the result into a local path, checks its
 * extension and size, and passes the slot number to reqUploadPic. reqUploadPic re-encodes the
 * image into a temp file, posts it to the file upload endpoint, and on success stores the returned
 * file id in that slot's field and shows a thumbnail. The submit button checks the required ids in
 * a fixed order before submitDataV3 posts them with the stored user's details. mPhotoPath,
 * photoUri and isDegree are shared by the picker, the result handler and the upload, and each new
 * pick overwrites them.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.WramMyListView;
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
import com.gy.amobile.person.refactor.im.util.AddTextUtils;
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

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 *
 * <p>描述:医疗补贴申请 </p>
 */

public class HsxtMedicalSubsidySubRecFragment extends HSBaseFragment {

    public static final String HSXTMEDICALSUBSIDYSUBRECFRAGMENT = "HSXTMEDICALSUBSIDYSUBRECFRAGMENT";
    // 标题
    @BindView(id = R.id.tv_title, click = false)
    private TextView tvTitle;
    @BindView(id = R.id.tv_tips, click = false)
    private TextView tvTips;
    // 返回图标
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;
    // 提交按钮
    @BindView(id = R.id.bt_submit, click = true)
    private Button btSub;
    /**
     * Label for the medical proof slot, filled with an HTML-formatted string in initWidget.
     */
    @BindView(id = R.id.medical_proof, click = false)
    private TextView medicalProof;

    /**
     * 提示说明
     */
    private String[] explains;

    // 显示提示的ListView
    @BindView(id = R.id.ll_list_explain, click = false)
    private LinearLayout ll_list_explain;
    /**
     * List inside the explain block that AddTextUtils fills with the four strings built in
     * initData.
     */
    @BindView(id = R.id.lv_listview_explain, click = false)
    private WramMyListView lv_listview_explain;

    // 提示说明布局
    @BindView(id = R.id.llExplain, click = false)
    private LinearLayout llExplain;

    /* 开始日期 */
    private String startDate;
    /* 结束日期 */
    private String endDate;
    /* 城市 */
    private String city;
    /* 医院 */
    private String hospital;

    // 上传项说明
    @BindView(id = R.id.hs_card_front, click = false)
    private TextView hsCardFront;
    /**
     * Slot labels are set from HTML strings in initWidget, so markup in those resources, such as
     * colour or emphasis, is rendered rather than shown as text.
     */
    @BindView(id = R.id.hs_card_behind, click = false)
    private TextView hsCardBehind;
    @BindView(id = R.id.id_front, click = false)
    private TextView idFront;
    @BindView(id = R.id.id_behind, click = false)
    private TextView idBehind;
    @BindView(id = R.id.original_receipt_copies, click = false)
    private TextView originalReceiptCopies;
    @BindView(id = R.id.expense_detail_list_copies, click = false)
    private TextView expenseDetailListCopies;
    @BindView(id = R.id.case_copies, click = false)
    private TextView caseCopies;

    // 卡正面
    @BindView(id = R.id.iv_upload_card_front, click = true)
    private ImageView ivCard;
    // demo1
    @BindView(id = R.id.btn_card_demo, click = true)
    private Button bt01;

    // 卡反面
    @BindView(id = R.id.iv_upload_card_back, click = true)
    private ImageView ivCardBack;
    // demo2
    @BindView(id = R.id.btn_card_back_demo, click = true)
    private Button bt02;

    // 身份证正面
    @BindView(id = R.id.iv_upload_id, click = true)
    private ImageView ivId;
    // demo3
    @BindView(id = R.id.btn_id_demo, click = true)
    private Button bt03;

    // 身份证反面
    @BindView(id = R.id.iv_upload_id_back, click = true)
    private ImageView ivIdBack;
    // demo4
    @BindView(id = R.id.btn_die_demo, click = true)
    private Button bt04;

    // 社保卡复印件
    @BindView(id = R.id.iv_xiaofei, click = true)
    private ImageView ivXiaoFei;
    // demo5
    @BindView(id = R.id.btn_oneself_guarantee_card_copies, click = true)
    private Button btn_oneself_guarantee_card_copies;
    // 原始收费单据复印件
    @BindView(id = R.id.iv_yuanshi, click = true)
    private ImageView ivYuanShi;
    // demo6
    @BindView(id = R.id.btn_original_receipt_copies, click = true)
    private Button btn_original_receipt_copies;
    // 费用清单复印件
    @BindView(id = R.id.iv_feiyong, click = true)
    private ImageView ivFeiYong;
    // demo7
    @BindView(id = R.id.btn_expense_detail_list_copies, click = true)
    private Button btn_expense_detail_list_copies;
    // 门诊病历复印件
    @BindView(id = R.id.iv_menzhen, click = true)
    private ImageView ivMenZhen;
    // demo8
    @BindView(id = R.id.btn_case_copies, click = true)
    private Button btn_case_copies;
    // 住院病历复印件
    @BindView(id = R.id.iv_zhuyuan_logout, click = true)
    private ImageView ivZhuYuan;
    // demo9
    @BindView(id = R.id.btn_in_hospital_case_copies, click = true)
    private Button btn_in_hospital_case_copies;
    // 疾病诊断证明复印件
    @BindView(id = R.id.iv_jibing, click = true)
    private ImageView ivJiBing;
    // demo10
    @BindView(id = R.id.btn_logout_demo, click = true)
    private Button btn_logout_demo;

    // 医保受理回执复印件
    @BindView(id = R.id.iv_upload_health_insurance_dispose_receipt_copies, click = true)
    private ImageView ivUploadHealthInsuranceDisposeReceiptCopies;
    /**
     * Label whose text depends on the length of number: plain text for short numbers, an HTML
     * variant otherwise (see initWidget).
     */
    @BindView(id = R.id.health_insurance_dispose_receipt_copies, click = false)
    private TextView health_insurance_dispose_receipt_copies;
    // 住院费用报销清单复印件
    @BindView(id = R.id.iv_upload_hospitalization_costs_reimbursement_list_copies, click = true)
    private ImageView ivUploadHospitalizationCostsReimbursementListCopies;
    /**
     * Label chosen by the same number-length rule as the receipt label above.
     */
    @BindView(id = R.id.hospitalization_costs_reimbursement_list_copies, click = false)
    private TextView hospitalization_costs_reimbursement_list_copies;
    // 其他证明文件
    @BindView(id = R.id.iv_upload_other, click = true)
    private ImageView ivUploadOther;
    /**
     * Label for the social security card copy slot, chosen by the same number-length rule.
     */
    @BindView(id = R.id.oneself_guarantee_card_copies, click = false)
    private TextView oneself_guarantee_card_copies;

    /**
     * Rows 1 to 11 of extra "other proof" slots. Uploading into one row reveals the next row in
     * reqUploadPic's success handler, so the user sees one new empty slot after each upload.
     */
    @BindView(id = R.id.ll_continue_add1, click = false)
    private LinearLayout llContinue1;
    @BindView(id = R.id.tv_continue_add1, click = false)
    private TextView tv_continue_add1;
    @BindView(id = R.id.iv_continue_to_upload1, click = true)
    private ImageView ivContinueToUpload1;

    @BindView(id = R.id.ll_continue_add2, click = false)
    private LinearLayout llContinue2;
    @BindView(id = R.id.tv_continue_add2, click = false)
    private TextView tv_continue_add2;
    @BindView(id = R.id.iv_continue_to_upload2, click = true)
    private ImageView ivContinueToUpload2;

    @BindView(id = R.id.ll_continue_add3, click = false)
    private LinearLayout llContinue3;
    @BindView(id = R.id.tv_continue_add3, click = false)
    private TextView tv_continue_add3;
    @BindView(id = R.id.iv_continue_to_upload3, click = true)
    private ImageView ivContinueToUpload3;

    @BindView(id = R.id.ll_continue_add4, click = false)
    private LinearLayout llContinue4;
    @BindView(id = R.id.tv_continue_add4, click = false)
    private TextView tv_continue_add4;
    @BindView(id = R.id.iv_continue_to_upload4, click = true)
    private ImageView ivContinueToUpload4;

    @BindView(id = R.id.ll_continue_add5, click = false)
    private LinearLayout llContinue5;
    @BindView(id = R.id.iv_continue_to_upload5, click = true)
    private ImageView ivContinueToUpload5;

    @BindView(id = R.id.ll_continue_add6, click = false)
    private LinearLayout llContinue6;
    @BindView(id = R.id.iv_continue_to_upload6, click = true)
    private ImageView ivContinueToUpload6;

    @BindView(id = R.id.ll_continue_add7, click = false)
    private LinearLayout llContinue7;
    @BindView(id = R.id.iv_continue_to_upload7, click = true)
    private ImageView ivContinueToUpload7;

    @BindView(id = R.id.ll_continue_add8, click = false)
    private LinearLayout llContinue8;
    @BindView(id = R.id.iv_continue_to_upload8, click = true)
    private ImageView ivContinueToUpload8;

    @BindView(id = R.id.ll_continue_add9, click = false)
    private LinearLayout llContinue9;
    @BindView(id = R.id.iv_continue_to_upload9, click = true)
    private ImageView ivContinueToUpload9;

    @BindView(id = R.id.ll_continue_add10, click = false)
    private LinearLayout llContinue10;
    @BindView(id = R.id.iv_continue_to_upload10, click = true)
    private ImageView ivContinueToUpload10;

    @BindView(id = R.id.ll_continue_add11, click = false)
    private LinearLayout llContinue11;
    @BindView(id = R.id.iv_continue_to_upload11, click = true)
    private ImageView ivContinueToUpload11;

    /** 医保卡号 */
    private String number;

    /**
     * File ids returned by the upload server for slots 1 to 10, in request-code order. An empty or
     * null value means nothing has been uploaded for that slot. The submit checks and submitDataV3
     * read these fields.
     */
    private String picOne;
    private String picTwo;
    private String picThr;
    private String picFou;
    private String picFiv;
    private String picSix;
    private String picSev;
    private String picEig;
    private String picNie;
    private String picTen;
    /**
     * File ids for slot 11 (insurance receipt), slot 12 (hospitalization cost list) and slot 13
     * (other proof). They are set only from a successful upload response.
     */
    private String pichealth_insurance_dispose_receipt_copies;
    private String picreq_hospitalization_costs_reimbursement_list_copies;
    private String picother;
    /**
     * File ids for continue slots 1 to 11 (request codes 14 to 24). Each is kept so that a
     * re-upload into the same slot can remove its old id from otherPics.
     */
    private String iv_continue_to_upload1;
    private String iv_continue_to_upload2;
    private String iv_continue_to_upload3;
    private String iv_continue_to_upload4;
    private String iv_continue_to_upload5;
    private String iv_continue_to_upload6;
    private String iv_continue_to_upload7;
    private String iv_continue_to_upload8;
    private String iv_continue_to_upload9;
    private String iv_continue_to_upload10;
    private String iv_continue_to_upload11;

    /**
     * Ids of slot 13 and of every continue slot, in upload order. It is created in initData, so an
     * upload or submit before initData would find it null. It is sent as one array under
     * otherProvePath.
     */
    private List<String> otherPics;

    // 调出相机或者相册需要的参数
    private File mPhotoFile;
    /**
     * MediaStore content URI created just before the camera launches. The camera writes the full
     * image there, and onActivityResult reads it back when the result carries no URI of its own.
     */
    private Uri photoUri;
    private Uri uri;
    /**
     * Local file path of the picked or captured image. onActivityResult sets it, reqUploadPic
     * reads and compresses it, and it is cleared after a successful upload or a non-OK result.
     */
    private String mPhotoPath;
    private String fileName = "";
    /**
     * Support fragment manager of the host activity, taken in initData.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Shared callback for remote image loads, used by the sample dialog and by continue slots 8 to
     * 11. On success it refits the zoom attacher to the new bitmap. In both outcomes it hides the
     * loading HUD.
     */
    HSImageLoadManager.HSImageLoadCallBack listener = new HSImageLoadManager.HSImageLoadCallBack() {
        @Override
        public void onSuccess(ImageView view, Bitmap bmp) {
            if (mAttacher != null) {
                mAttacher.update();
            }
            HSHud.dismiss();
        }

        @Override
        public void onError() {
            HSHud.dismiss();
            // Toasts read fragment resources, so they are shown only while the fragment is
            // attached to its activity.
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.loading_pic_failed));
            }

        }
    };
    /**
     * Zoom and tap handling for the sample picture dialog. It is replaced each time setChoose
     * opens a dialog.
     */
    private PhotoViewAttacher mAttacher;
    private Bitmap bitmap;

    /**
     * The 24 upload image views, in the same order as request codes 1 to 24.
     */
    private ImageView[] img;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.hsxt_business_medical_sub, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the arguments bundle. If there is none, number, dates, city and hospital stay
        // null.
        Bundle intent = getArguments();
        // getActivity must be non-null here, so initData has to run while the fragment is
        // attached.
        fragmentManager = getActivity().getSupportFragmentManager();
        // The list is created before any upload can append to it. Recreating the fragment starts
        // it empty again.
        otherPics = new ArrayList<String>();
        if (intent != null) {
            number = intent.getString("number");
            startDate = intent.getString("startDate");
            endDate = intent.getString("endDate");
            city = intent.getString("city");
            hospital = intent.getString("hospital");
        }
        // Four explanation strings shown in the tips list by initWidget.
        explains = new String[]{resources.getString(R.string.explain1),
                resources.getString(R.string.explain2), resources.getString(R.string.explain3),
                resources.getString(R.string.explain4)};
    }

    @Override
    protected void initWidget(View parentView) {
        // Sets the title and the slot labels. It runs after initData because the label choice
        // below reads number.
        tvTitle.setText(resources.getString(R.string.medicalSubsidy));
        hsCardFront
                .setText(Html.fromHtml(resources.getString(R.string.hs_card_front)));
        hsCardBehind
                .setText(Html.fromHtml(resources.getString(R.string.hs_card_back)));
        idFront.setText(Html.fromHtml(resources.getString(R.string.identity_front)));
        idBehind.setText(Html.fromHtml(resources.getString(R.string.identity_back)));
        originalReceiptCopies.setText(Html.fromHtml(resources
                .getString(R.string.original_receipt_copies)));
        expenseDetailListCopies.setText(Html.fromHtml(resources
                .getString(R.string.expense_detail_list_copies)));
        caseCopies.setText(Html.fromHtml(resources.getString(R.string.case_copies)));
        medicalProof.setText(Html.fromHtml(resources
                .getString(R.string.medical_proof2)));
        // number must be non-null here, because length() is called on it. For example, "12345" (5
        // characters) selects the plain-text labels, while "123456" selects the HTML variants.
        if (number.length() < 6) {
            oneself_guarantee_card_copies.setText(resources
                    .getString(R.string.oneself_guarantee_card_copies));
            health_insurance_dispose_receipt_copies.setText(resources
                    .getString(R.string.health_insurance_dispose_receipt_copies));
            hospitalization_costs_reimbursement_list_copies.setText(resources
                    .getString(R.string.hospitalization_costs_reimbursement_list_copies));
        } else {
            oneself_guarantee_card_copies.setText(Html.fromHtml(resources
                    .getString(R.string.oneself_guarantee_card_copies_butie)));
            health_insurance_dispose_receipt_copies.setText(Html.fromHtml(resources
                    .getString(R.string.health_insurance_dispose_receipt_copies_xing)));
            hospitalization_costs_reimbursement_list_copies.setText(Html
                    .fromHtml(resources
                            .getString(R.string.hospitalization_costs_reimbursement_list_copies_xing)));
        }
        // Shows the explanation block and fills its list from the explains array.
        llExplain.setVisibility(View.VISIBLE);
        AddTextUtils.setTextContent(lv_listview_explain, explains, getActivity());
        // Collects the 24 upload views so their order matches the request codes 1 to 24 used by
        // showDialoga and onActivityResult.
        img = new ImageView[]{ivCard, ivCardBack, ivId, ivIdBack, ivXiaoFei,
                ivYuanShi, ivFeiYong, ivMenZhen, ivZhuYuan, ivJiBing,
                ivUploadHealthInsuranceDisposeReceiptCopies,
                ivUploadHospitalizationCostsReimbursementListCopies, ivUploadOther,
                ivContinueToUpload1, ivContinueToUpload2, ivContinueToUpload3,
                ivContinueToUpload4, ivContinueToUpload5, ivContinueToUpload6,
                ivContinueToUpload7, ivContinueToUpload8, ivContinueToUpload9,
                ivContinueToUpload10, ivContinueToUpload11};
    }


    @Override
    public void widgetClick(View v) {
        // Routes clicks on views bound with click = true. Upload views open the picker with their
        // request code, demo buttons open sample pictures, and submit runs validation.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // Back icon pops the fragment off the activity's back stack.
                Utils.popBackStack(getActivity());
                break;
            // 提交按钮
            case R.id.bt_submit:
                // Each check returns after its toast, so only the first missing image in this
                // order is reported: slots 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12. Slot 9 (picNie) and
                // slot 13 are not required here.
                if (StringUtils.isEmpty(picOne)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.hscard_face));
                    }
                    return;
                }
                if (StringUtils.isEmpty(picTwo)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.hscard_back));
                    }
                    return;
                }
                if (StringUtils.isEmpty(picThr)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.idcard_face));
                    }
                    return;
                }
                if (StringUtils.isEmpty(picFou)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.idcard_back));
                    }
                    return;
                }
                // The social security card copy is required only when a card number was passed in,
                // that is, when number is non-empty.
                if (!StringUtils.isEmpty(number) && StringUtils.isEmpty(picFiv)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.sscard_copy));
                    }
                    return;
                }
                if (StringUtils.isEmpty(picSix)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.charge_copy));
                    }
                    return;
                }
                if (StringUtils.isEmpty(picSev)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.list_copy));
                    }
                    return;
                }
                if (StringUtils.isEmpty(picEig)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.medicalrecord_copy));
                    }
                    return;
                }
                if (StringUtils.isEmpty(picTen)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.diagnosis_copy));
                    }
                    return;
                }

                // Slots 11 and 12 follow the same rule as slot 5 and are required only when number
                // is non-empty.
                if (!StringUtils.isEmpty(number)
                        && StringUtils.isEmpty(pichealth_insurance_dispose_receipt_copies)) {
                    if (isAdded()) {
                        ViewInject.toast(resources
                                .getString(R.string.please_upload_health_insurance_dispose_receipt_copies));
                    }
                    return;
                }
                if (!StringUtils.isEmpty(number)
                        && StringUtils
                        .isEmpty(picreq_hospitalization_costs_reimbursement_list_copies)) {
                    if (isAdded()) {
                        ViewInject
                                .toast(resources
                                        .getString(R.string.please_upload_hospitalization_costs_reimbursement_list_copies));
                    }
                    return;
                }
                // Reached only after every required id above is present.
                submitDataV3();
                break;
            // 卡正面上传
            case R.id.iv_upload_card_front:
                // The request code given to showDialoga comes back as requestCode in
                // onActivityResult and selects which field and view receive the upload.
                showDialoga(REQ_ONE);
                break;
            // demo1
            case R.id.btn_card_demo:
                // Demo buttons pass a document code and a fallback index. showPic loads the server
                // sample whose doc code matches, or falls back to the local drawable for the
                // index.
                setChoose("1015", 5);
                break;
            // 卡反面
            case R.id.iv_upload_card_back:
                showDialoga(REQ_TWO);
                break;
            // demo2
            case R.id.btn_card_back_demo:
                setChoose("1016", 6);
                break;
            // 身份证正面
            case R.id.iv_upload_id:
                showDialoga(REQ_THR);
                break;
            // demo3
            case R.id.btn_id_demo:
                setChoose("1001", 7);
                break;
            // 身份证反面
            case R.id.iv_upload_id_back:
                showDialoga(REQ_FOUR);
                break;
            // demo4
            case R.id.btn_die_demo:
                setChoose("1002", 8);
                break;
            // 社保卡复印件
            case R.id.iv_xiaofei:
                showDialoga(REQ_FIVE);
                break;
            // demo5
            case R.id.btn_oneself_guarantee_card_copies:
                setChoose("10281", 1);
                break;
            // 原始收费单据复印件
            case R.id.iv_yuanshi:
                showDialoga(REQ_SIX);
                break;
            // demo6
            case R.id.btn_original_receipt_copies:
                // Two demo buttons share this doc code. They show the same server sample and
                // differ only in the fallback drawable (index 2 versus 3).
                setChoose("10021", 2);
                break;
            // 费用清单复印件
            case R.id.iv_feiyong:
                showDialoga(REQ_SEV);
                break;
            // demo7
            case R.id.btn_expense_detail_list_copies:
                setChoose("10021", 3);
                break;
            // 门诊病历复印件
            case R.id.iv_menzhen:
                showDialoga(REQ_EIG);
                break;
            // demo8
            case R.id.btn_case_copies:
                // This doc code is shared by demo buttons 8, 9 and 10. Only the fallback index (4,
                // 9, 10) differs between them.
                setChoose("10012", 4);
                break;
            // 住院病历复印件
            case R.id.iv_zhuyuan_logout:
                showDialoga(REQ_NIE);
                break;
            // demo9
            case R.id.btn_in_hospital_case_copies:
                setChoose("10012", 9);
                break;
            // 疾病诊断证明复印件
            case R.id.iv_jibing:
                showDialoga(REQ_TEN);
                break;
            // demo10
            case R.id.btn_logout_demo:
                setChoose("10012", 10);
                break;
            // 医保受理回执复印件
            case R.id.iv_upload_health_insurance_dispose_receipt_copies:
                showDialoga(REQ_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES);
                break;
            // 住院费用报销清单复印件
            case R.id.iv_upload_hospitalization_costs_reimbursement_list_copies:
                showDialoga(REQ_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES);
                break;
            // 其他证明文件
            case R.id.iv_upload_other:
                showDialoga(REQ_OTHER);
                break;
            // 继续上传的其他证明文件
            case R.id.iv_continue_to_upload1:
                // Continue slots use request codes 14 to 24, which onActivityResult maps
                // one-to-one to reqUploadPic indexes.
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
            default:
                break;
        }
    }

    /**
     * Opens the sample-picture dialog. The sample is loaded into the dialog's image view, the
     * dialog is shown, and a PhotoViewAttacher is attached for pinch zoom. A tap on the photo
     * closes the dialog.
     */
    private void setChoose(String indexCode, int index) {
        final HSDialog hsDialog = new HSDialog(getActivity()).BuildWatchPic();
        ImageView simaplePic = hsDialog.getSimaplePic();

        // Loading starts before the dialog is shown. When it finishes, the listener calls update
        // on the attacher so the zoom fits the newly loaded bitmap.
        showPic(indexCode, index, simaplePic);
        hsDialog.show();
        // mAttacher is assigned only here. The shared listener skips the refit while it is still
        // null.
        mAttacher = new PhotoViewAttacher(simaplePic);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap on the picture closes the dialog. A tap outside the photo is ignored, so
                // the dialog stays open.
                hsDialog.dissmiss();
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
    }

    /**
     * Builds the application JSON and posts it. User fields come from the stored user, case fields
     * from the arguments, and each non-empty file id is sent as a one-element array under its own
     * key.
     */
    private void submitDataV3() {
        JSONObject params = new JSONObject();
        // If no user object is stored, the custId, resource number, name, phone and certificate
        // number keys are left out of the request.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            params.put("custId", user.getCustId());
            params.put("hsResNo", user.getResNo());
            params.put("proposerName", user.getCustName());
            params.put("proposerPhone", user.getMobile());
            params.put("proposerPapersNo", user.getCreNo());
        }
        params.put("healthCardNo", number);
        // Application date is the device's current date in yyyy-MM-dd form, taken at the moment of
        // submit.
        params.put("applyDate",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        params.put("city", city);
        params.put("hospital", hospital);
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        // Empty slots are left out rather than sent as empty arrays. For example, with picNie
        // empty, no imrPath key is added.
        if (!StringUtils.isEmpty(picOne)) {
            String[] one = {picOne};
            params.put("hscPositivePath", one);
        }
        if (!StringUtils.isEmpty(picTwo)) {
            String[] two = {picTwo};
            params.put("hscReversePath", two);
        }
        if (!StringUtils.isEmpty(picThr)) {
            String[] three = {picThr};
            params.put("cerPositivePath", three);
        }
        if (!StringUtils.isEmpty(picFou)) {
            String[] fou = {picFou};
            params.put("cerReversePath", fou);
        }
        if (!StringUtils.isEmpty(picFiv)) {
            String[] fiv = {picFiv};
            params.put("sscPath", fiv);
        }
        if (!StringUtils.isEmpty(picSix)) {
            String[] six = {picSix};
            params.put("ofrPath", six);
        }
        if (!StringUtils.isEmpty(picSev)) {
            String[] seven = {picSev};
            params.put("cdlPath", seven);
        }
        if (!StringUtils.isEmpty(picEig)) {
            String[] eigt = {picEig};
            params.put("omrPath", eigt);
        }
        if (!StringUtils.isEmpty(picNie)) {
            String[] nine = {picNie};
            params.put("imrPath", nine);
        }
        if (!StringUtils.isEmpty(picTen)) {
            String[] ten = {picTen};
            params.put("ddcPath", ten);
        }
        if (!StringUtils.isEmpty(pichealth_insurance_dispose_receipt_copies)) {
            String[] health_insurance_dispose_receipt_copies = {pichealth_insurance_dispose_receipt_copies};
            params.put("medicalAcceptPath", health_insurance_dispose_receipt_copies);
        }
        if (!StringUtils.isEmpty(picreq_hospitalization_costs_reimbursement_list_copies)) {
            String[] hospitalization_costs_reimbursement_list_copies = {picreq_hospitalization_costs_reimbursement_list_copies};
            params.put("costCountPath", hospitalization_costs_reimbursement_list_copies);
        }
        // 其他证明文件
        String[] pics = new String[otherPics.size()];
        // Copies otherPics into an array in upload order. An empty list gives a zero-length array.
        if (otherPics.size() > 0) {
            for (int i = 0; i < otherPics.size(); i++) {
                pics[i] = otherPics.get(i);
            }
        }
        // The other-proof array, including continue-slot ids, is attached only when slot 13 itself
        // holds an id.
        if (!StringUtils.isEmpty(picother)) {
            params.put("otherProvePath", pics);
        }

        // The endpoint URL comes from the V3 config for the medical subsidy application API.
        String url = PersonHsxtConfig
                .getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_INTEGRAL_APPLYMEDICALSUBSIDIES);
        // Posts through the shared request helper, using MainActivity.main as the context.
        UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {

            @Override
            public void onFailure(String msg) {
                HSHud.dismiss();
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.tips_failed));
                }
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                // A retCode of "200" means success and opens the result dialog. Any other code
                // shows the server's msg text. A missing retCode throws JSONException, which is
                // caught and only logged.
                org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                try {
                    if (jso.getString("retCode").equals("200")) {
                        if (isAdded()) {
                            showRequestResultDialog(resources.getString(R.string.apply_medical_success));
                        }
                    } else {
                        ViewInject.toast((String) jso.get("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a single-button result dialog. Pressing the button pops this fragment and posts a
     * closeFragment event so that subscribers on the default EventBus can close their own views.
     */
    protected void showRequestResultDialog(String msg) {
        // buildDialog(false) is used with MainActivity.main as the context rather than this
        // fragment's activity.
        HSNewDialog hsDialog = new HSNewDialog(MainActivity.main)
                .buildDialog(false);
        hsDialog.setTitle(msg);
        hsDialog.setSingleButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.popBackStack(getActivity());
                // The event is posted after popBackStack, so subscribers receive it once this
                // screen is already being removed.
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
            }
        });
        hsDialog.show();
    }

    // 选择图片的请求码
    private static final int REQ_ONE = 0x1;
    /**
     * Request codes 1 to 13 identify the fixed slots and 14 to 24 the continue slots. reqUploadPic
     * reuses the same numbers as slot indexes, so the two sets must stay equal.
     */
    private static final int REQ_TWO = 0x2;
    private static final int REQ_THR = 0x3;
    private static final int REQ_FOUR = 0x4;
    private static final int REQ_FIVE = 0x5;
    private static final int REQ_SIX = 0x6;
    private static final int REQ_SEV = 0x7;
    private static final int REQ_EIG = 0x8;
    private static final int REQ_NIE = 0x9;
    private static final int REQ_TEN = 10;
    // 医保受理回执复印件
    private static final int REQ_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES = 11;
    // 住院费用报销清单复印件
    private static final int REQ_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES = 12;
    // 其他证明文件
    private static final int REQ_OTHER = 13;
    // 继续上传的其他证明文件
    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1 = 14;

    /**
     * Request codes for the continue slots run consecutively from 14 up to 24.
     */
    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2 = 15;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3 = 16;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4 = 17;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD5 = 18;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD6 = 19;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD7 = 20;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD8 = 21;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD9 = 22;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD10 = 23;

    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD11 = 24;

    /**
     * Shows a non-cancelable sheet with camera and gallery items. Either choice starts an activity
     * for result with the slot's code in id, and the choice sets isDegree, which onActivityResult
     * uses to pick a path source.
     */
    private void showDialoga(final int id) {
        new ActionSheetDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(resources.getString(R.string.camera),
                        ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // Camera branch: isDegree marks the result as a capture, so
                                // onActivityResult also looks at photoUri and the returned bitmap.
                                isDegree = true;
                                // 创建一个用来拍照的intent
                                Intent it = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");

                                // Inserts an empty MediaStore image row titled with the current
                                // time to the second, and uses its URI as the camera's output
                                // target.
                                final SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy_MM_dd_HH_mm_ss");
                                String formatDate = sdf.format(new Date());
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE,
                                        formatDate);
                                photoUri = getActivity()
                                        .getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                values);

                                // With EXTRA_OUTPUT set, the camera writes the full image to
                                // photoUri and may return no data intent. The null-data branch in
                                // onActivityResult covers that case.
                                it.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                                // Records in a static MainActivity field which screen started the
                                // image pick, before the camera activity launches.
                                MainActivity.ImageUploadType = "HSXTMEDICALSUBSIDYRECFRAGMENT";

                                // 将拍照结果保存至photoUri中
                                startActivityForResult(it, id);
                            }
                        })
                .addSheetItem(resources.getString(R.string.from_the_image_library_rec),
                        ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // Gallery branch: isDegree is false, so onActivityResult takes the
                                // path only from the returned content URI.
                                isDegree = false;
                                MainActivity.ImageUploadType = "HSXTMEDICALSUBSIDYRECFRAGMENT";
                                Intent intent = new Intent();
                                /* 开启Pictures画面Type设定为image */
                                intent.setType("image/*");
                                /* 使用Intent.ACTION_PICK这个Action */
                                intent.setAction(Intent.ACTION_PICK);
                                /* 取得相片后返回本画面 */
                                startActivityForResult(intent, id);

                            }
                        }).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * True while a camera capture is in progress. It selects the path sources in onActivityResult
     * and is passed to the non-compressing rotation in reqUploadPic.
     */
    private boolean isDegree = true;// 是否需要旋转角度

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Local uri shadows the field of the same name. Only this local value is read below.
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {

            // Path precedence for a camera result with data: the returned URI wins over photoUri,
            // which wins over the saved thumbnail. Each later assignment overwrites the earlier
            // one.
            if (data != null) {
                uri = data.getData();
                if (isDegree) {
                    if (uri != null) {
                        // The "data" extra holds the small bitmap the camera returns when it
                        // provides one. It is saved only when the result also carries a URI.
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Bitmap photo = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
                            if (photo != null) {
                                FileOutputStream fos = null;
                                try {
                                    // Fixed directory for the saved thumbnail. mkdir creates only
                                    // the last folder, so this fails if the parent folders are
                                    // missing. Any exception is caught and leaves mPhotoPath
                                    // unchanged.
                                    String path = "mnt/sdcard/DCIM/Camera/"; // 图片要保存的路径
                                    File dir = new File(path);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    // Name has the form IMG_yyyyMMdd_HHmmss.jpg, so two captures
                                    // within the same second share one file name.
                                    String fileName = getPhotoFileName();
                                    File file = new File(path, fileName);
                                    fos = new FileOutputStream(file);
                                    // Writes the bitmap as JPEG at full quality. The stream is
                                    // closed in the finally block even when compress throws.
                                    photo.compress(
                                            Bitmap.CompressFormat.JPEG, 100,
                                            fos); // 把数据写入文件
                                    mPhotoPath = file.getPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // If photoUri is set, the full-size camera output replaces the thumbnail path
                    // chosen above.
                    if (photoUri != null) {
                        mPhotoPath = UploadImageUtil.getPath(getActivity(),
                                photoUri);
                    }

                }
            }

            // Camera result with no data intent: the image is read back from the MediaStore URI
            // created before launch.
            if (isDegree && data == null && photoUri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
            }
            // Applies to both gallery picks and camera results that return a URI, and is resolved
            // to a file path by UploadImageUtil.
            if (uri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(), uri);
            }

            // Resets the camera flag once the result is handled. reqUploadPic, called below, reads
            // the value set here.
            isDegree = false;
        } else {
            // A cancelled or failed pick clears the held path, so an earlier unuploaded selection
            // is not reused.
            mPhotoPath = "";
        }

        // If the result is not RESULT_OK, the held path is cleared above, so a cancel ends in the
        // need_choose_images toast.
        if (!StringUtils.isEmpty(mPhotoPath)) {
            // Extension check is case-sensitive against a fixed list. For example, "a.JPG" and
            // "a.png" pass, but "a.Jpg" and "a.webp" give the image_worng toast.
            if (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("png")
                    || mPhotoPath.endsWith("PNG") || mPhotoPath.endsWith("jpeg")
                    || mPhotoPath.endsWith("bmp") || mPhotoPath.endsWith("JPG")
                    || mPhotoPath.endsWith("JPEG") || mPhotoPath.endsWith("BMP")) {
                HSLoger.systemOutLog("mPhotoPath====" + mPhotoPath);
                // Limit is 10 × 1024 × 1024 = 10,485,760 bytes, as measured by getBitmapSize. A
                // file of 12,000,000 bytes gets the image_limit toast and is not uploaded.
                if ((getBitmapSize(mPhotoPath) <= 1024 * 1024 * 10)) {
                    // Masks the code to its lower 16 bits before matching against 1 to 24.
                    switch (requestCode & 0xffff) {
                        case REQ_ONE:
                            // Each request code maps to the reqUploadPic index with the same
                            // value. For example, code 14 (continue slot 1) calls
                            // reqUploadPic(14).
                            reqUploadPic(1);
                            break;
                        case REQ_TWO:
                            reqUploadPic(2);
                            break;
                        case REQ_THR:
                            reqUploadPic(3);
                            break;
                        case REQ_FOUR:
                            reqUploadPic(4);
                            break;
                        case REQ_FIVE:
                            reqUploadPic(5);
                            break;
                        case REQ_SIX:
                            reqUploadPic(6);
                            break;
                        case REQ_SEV:
                            reqUploadPic(7);
                            break;
                        case REQ_EIG:
                            reqUploadPic(8);
                            break;
                        case REQ_NIE:
                            reqUploadPic(9);
                            break;
                        case REQ_TEN:
                            reqUploadPic(10);
                            break;
                        case REQ_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES:
                            reqUploadPic(11);
                            break;
                        case REQ_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES:
                            reqUploadPic(12);
                            break;
                        case REQ_OTHER:
                            reqUploadPic(13);
                            break;
                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1:
                            reqUploadPic(14);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2:
                            reqUploadPic(15);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3:
                            reqUploadPic(16);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4:
                            reqUploadPic(17);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD5:
                            reqUploadPic(18);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD6:
                            reqUploadPic(19);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD7:
                            reqUploadPic(20);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD8:
                            reqUploadPic(21);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD9:
                            reqUploadPic(22);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD10:
                            reqUploadPic(23);
                            break;

                        case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD11:
                            reqUploadPic(24);
                            break;
                    }
                } else {
                    // Over-size images are rejected locally, before any network call.
                    if (isAdded()) {
                        ViewInject.toast(resources
                                .getString(R.string.image_limit));
                    }
                }
            } else {
                // Unsupported extension: nothing is uploaded and mPhotoPath keeps the rejected
                // path until the next pick.
                if (isAdded()) {
                    ViewInject
                            .toast(getActivity(), resources.getString(R.string.image_worng));
                }
            }
        } else {
            // Reached when the result was not OK or no path could be resolved.
            if (isAdded()) {
                ViewInject
                        .toast(getActivity(), resources.getString(R.string.need_choose_images));
            }
        }
    }

    /**
     * 上传图片处理
     */
    private void reqUploadPic(final int index) {
        // Uploads the image at mPhotoPath for slot index, the same value as its request code. The
        // file is copied to a temp file and re-encoded as JPEG. The upload URL carries the user's
        // id and token.
        HttpConfig httpConfiguration = new HttpConfig();
        /* 设置读取超时 */
        httpConfiguration.setReadTimeout(60 * 1000);
        /* 设置文件参数 */
        httpConfiguration.setContentType("multipart/form-data");
        HSHttp HSHttp = new HSHttp(httpConfiguration);
        // If mPhotoPath is empty, or any file step throws, params carry no file, but the request
        // below is still sent.
        FileParams params = new FileParams();
        // 对上传图片压缩处理
        if (!StringUtils.isEmpty(mPhotoPath)) {
            try {
                // 原图片
                File file = new File(mPhotoPath);
                // Temp files go to an image_tmp folder under external storage. Each is named by
                // the current millisecond, so the original picture is never modified.
                String tmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + "image_tmp";
                File file_tmp = new File(tmpPath);
                if (!file_tmp.exists()) {
                    file_tmp.mkdir();
                }
                tmpPath = tmpPath + File.separator
                        + System.currentTimeMillis();
                // The original is copied into the temp file, and only that copy is rotated or
                // compressed.
                File tmpFile = new File(tmpPath);
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                }
                // file => tmpFile
                FileUtils.copyFile2(file, tmpFile);
                System.out.println("file.length() = " + tmpFile.length());
                Bitmap bitmap = null;
                try {
                    // Above 1 MiB (1,048,576 bytes) the image is decoded, rotated and compressed.
                    // For example, a 2,500,000-byte file takes the first branch, while a
                    // 700,000-byte file is only rotated, using isDegree.
                    if (tmpFile.length() > 1024 * 1024) {
                        // file ==> bitmap ==> 旋转 ==>压缩 ==> tmpFile(此时tmpPath路径的文件为压缩后的文件)
                        bitmap = PhotoHandler.revitionImage(tmpPath);
                    } else {
                        // file ==> bitmap ==> 旋转
                        bitmap = PhotoHandler.revitionImageWithoutCompression(tmpPath, isDegree);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Opening this stream truncates tmpFile. The full-quality JPEG encode of the
                // bitmap then becomes its whole content.
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(tmpFile));
                // 旋转压缩 ==> tmpFile
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                }
                bos.flush();
                bos.close();
                HSLoger.systemOutLog(Long.valueOf(tmpFile.length()));
                // Attaches the re-encoded temp file as the multipart file part.
                params.put(tmpFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Shows a loading HUD. Every success, error and failure branch of the callback below
        // dismisses it.
        HSHud.showLoadingMessage(MainActivity.main, "", true);

        // The user object supplies custId and token for the URL here, and picUrl for the image URL
        // after success.
        final User user = (User) Utils.getObjectFromPreferences();
        String url = "";

        // The query adds custId, token and isPub=1 to the V3 file upload endpoint. It is built
        // only when a user is stored.
        if (user != null) {
            url = PersonHsxtConfig
                    .getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD)
                    + "?custId="
                    + user.getCustId()
                    + "&token="
                    + user.getToken() + "&isPub=1";
        }
        // Logs only the base endpoint, without the user's id or token.
        HSLoger.debug("", "upload------->url"
                + PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD));

        /** 发送请求和参数 */
        HSHttp.urlPost(url, params, new StringCallback() {

            // Handles the server reply. retCode is parsed as an int, so a missing or non-numeric
            // code throws, and the catch below reports a failed upload.
            @Override
            public void onSuccess(String t) {
                try {
                    HSLoger.systemOutLog("reqUploadPic--------->" + t);
                    JSONObject json = JSONObject.parseObject(t);
                    if (json != null) {

                        int code = Integer.parseInt(json.getString("retCode"));
                        // For codes 215 and 22004, the stored userinfo is cleared and
                        // Utils.noLogin is called with the "blue" argument. Nothing is stored for
                        // the slot.
                        if (code == 215 || code == 22004) {

                            HSHud.dismiss();
                            if (isAdded()) {
                                ViewInject.toast(resources
                                        .getString(R.string.upload_pic_failed));
                            }
                            PreferenceHelper.write(getActivity(), "userinfo",
                                    "userinfo", "");
                            try {
                                Utils.noLogin(getActivity(), "blue");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (code == 200) {

                            HSHud.dismiss();

                            // The thumbnail is decoded from the local path with the arguments 100
                            // and 200 before mPhotoPath is cleared on the next line.
                            final Bitmap bm = PictureUtils
                                    .convertToBitmap(mPhotoPath, 100, 200);
                            // Cleared only after a 200 reply, so each successful upload needs a
                            // fresh pick for the next slot.
                            mPhotoPath = "";
                            String fileId = json.getString("data");
                            // Remote URL of the uploaded file, built from the user's picture base
                            // URL, a slash, the file id and the credentials. Only continue slots 8
                            // to 11 use it to show their image.
                            String imgUrl = user.getPicUrl();
                            String url = imgUrl + "/" + fileId + "?custId="
                                    + user.getCustId() + "&token="
                                    + user.getToken() + "&isPub=1&channel=40";

                            // If the server returns no file id, no field or view changes. The HUD
                            // was already dismissed above.
                            if (fileId == null) {
                                if (isAdded()) {
                                    ViewInject.toast(resources
                                            .getString(R.string.uploadpic_tip));
                                }
                                return;
                            }
                            // index equals the request code, so the REQ_ and REQUEST_CHOOSE_
                            // constants serve as slot numbers here.
                            switch (index) {
                                case REQ_ONE:
                                    ivCard.setImageBitmap(bm);
                                    picOne = fileId;
                                    break;
                                case REQ_TWO:
                                    ivCardBack.setImageBitmap(bm);
                                    picTwo = fileId;
                                    break;
                                case REQ_THR:
                                    ivId.setImageBitmap(bm);
                                    picThr = fileId;
                                    break;
                                case REQ_FOUR:
                                    ivIdBack.setImageBitmap(bm);
                                    picFou = fileId;
                                    break;
                                case REQ_FIVE:
                                    ivXiaoFei.setImageBitmap(bm);
                                    picFiv = fileId;
                                    break;
                                case REQ_SIX:
                                    ivYuanShi.setImageBitmap(bm);
                                    picSix = fileId;
                                    break;
                                case REQ_SEV:
                                    ivFeiYong.setImageBitmap(bm);
                                    picSev = fileId;
                                    break;
                                case REQ_EIG:
                                    ivMenZhen.setImageBitmap(bm);
                                    picEig = fileId;
                                    break;
                                case REQ_NIE:
                                    ivZhuYuan.setImageBitmap(bm);
                                    picNie = fileId;
                                    break;
                                case REQ_TEN:
                                    ivJiBing.setImageBitmap(bm);
                                    picTen = fileId;
                                    break;
                                case REQ_HEALTH_INSURANCE_DISPOSE_RECEIPT_COPIES:
                                    ivUploadHealthInsuranceDisposeReceiptCopies.setImageBitmap(bm);
                                    pichealth_insurance_dispose_receipt_copies = fileId;
                                    break;
                                case REQ_HOSPITALIZATION_COSTS_REIMBURSEMENT_LIST_COPIES:
                                    ivUploadHospitalizationCostsReimbursementListCopies
                                            .setImageBitmap(bm);
                                    picreq_hospitalization_costs_reimbursement_list_copies = fileId;
                                    break;
                                // Every upload to slot 13 or to a continue slot appends to
                                // otherPics after removing that slot's previous id, so only the
                                // latest id of each slot is sent.
                                case REQ_OTHER:
                                    ivUploadOther.setImageBitmap(bm);
                                    // On the first upload into this slot, picother is null and
                                    // remove finds nothing to take out of the list.
                                    otherPics.remove(picother);
                                    picother = fileId;
                                    otherPics.add(picother);
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1:
                                    ivContinueToUpload1.setImageBitmap(bm);
                                    otherPics.remove(iv_continue_to_upload1);
                                    iv_continue_to_upload1 = fileId;
                                    otherPics.add(iv_continue_to_upload1);
                                    // After continue slot 1 has an id, its label changes to the
                                    // other_supporting2 text, row 2 becomes visible, and row 3 is
                                    // set to INVISIBLE, which keeps its space but hides it.
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload1)) {
                                        tv_continue_add1.setText(resources
                                                .getString(R.string.other_supporting2));
                                        llContinue2.setVisibility(View.VISIBLE);
                                        llContinue3.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2:
                                    ivContinueToUpload2.setImageBitmap(bm);
                                    otherPics.remove(iv_continue_to_upload2);
                                    iv_continue_to_upload2 = fileId;
                                    otherPics.add(iv_continue_to_upload2);
                                    // Continue slot 2 reveals row 3 and relabels its own row.
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload2)) {
                                        llContinue3.setVisibility(View.VISIBLE);
                                        tv_continue_add2.setText(resources.getString(R.string.other_supporting2));
                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3:
                                    ivContinueToUpload3.setImageBitmap(bm);
                                    otherPics.remove(iv_continue_to_upload3);
                                    iv_continue_to_upload3 = fileId;
                                    otherPics.add(iv_continue_to_upload3);
                                    // Continue slot 3 reveals row 4, relabels its own row, and
                                    // sets row 5 to INVISIBLE.
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload3)) {
                                        llContinue4.setVisibility(View.VISIBLE);
                                        tv_continue_add3.setText(resources.getString(R.string.other_supporting2));
                                        llContinue5
                                                .setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4:
                                    ivContinueToUpload4.setImageBitmap(bm);
                                    otherPics.remove(iv_continue_to_upload4);
                                    iv_continue_to_upload4 = fileId;
                                    otherPics.add(iv_continue_to_upload4);
                                    // Continue slot 4 reveals row 5 and relabels its own row.
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload4)) {
                                        tv_continue_add4.setText(resources.getString(R.string.other_supporting2));
                                        llContinue5
                                                .setVisibility(View.VISIBLE);

                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD5:
                                    ivContinueToUpload5.setImageBitmap(bm);
                                    otherPics.remove(iv_continue_to_upload5);
                                    iv_continue_to_upload5 = fileId;
                                    otherPics.add(iv_continue_to_upload5);
                                    // Continue slot 5 reveals row 6 and sets row 7 to INVISIBLE.
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload5)) {
                                        llContinue6.setVisibility(View.VISIBLE);
                                        llContinue7
                                                .setVisibility(View.INVISIBLE);

                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD6:
                                    ivContinueToUpload6.setImageBitmap(bm);
                                    otherPics.remove(iv_continue_to_upload6);
                                    iv_continue_to_upload6 = fileId;
                                    otherPics.add(iv_continue_to_upload6);
                                    // Continue slot 6 reveals row 7.
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload6)) {
                                        llContinue7.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD7:
                                    ivContinueToUpload7.setImageBitmap(bm);
                                    otherPics.remove(iv_continue_to_upload7);
                                    iv_continue_to_upload7 = fileId;
                                    otherPics.add(iv_continue_to_upload7);
                                    // Continue slot 7 reveals row 8 and sets row 9 to INVISIBLE.
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload7)) {
                                        llContinue8.setVisibility(View.VISIBLE);
                                        llContinue9
                                                .setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD8:
                                    // Slots 8 to 11 load the uploaded image from the server, with
                                    // corner radius 10 and the upload placeholder, instead of the
                                    // local thumbnail. The shared listener dismisses the HUD again
                                    // when loading ends.
                                    HSImageLoadManager
                                            .getInstance(getActivity())
                                            .loadRoundTransform(ivContinueToUpload8, url,
                                                    R.drawable.iv_upload_normal,
                                                    R.drawable.iv_upload_normal, 10, listener);

                                    otherPics.remove(iv_continue_to_upload8);
                                    iv_continue_to_upload8 = fileId;
                                    otherPics.add(iv_continue_to_upload8);
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload8)) {
                                        // Continue slot 8 reveals row 9.
                                        llContinue9.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD9:
                                    HSImageLoadManager
                                            .getInstance(getActivity())
                                            .loadRoundTransform(ivContinueToUpload9, url,
                                                    R.drawable.iv_upload_normal,
                                                    R.drawable.iv_upload_normal, 10, listener);

                                    otherPics.remove(iv_continue_to_upload9);
                                    iv_continue_to_upload9 = fileId;
                                    otherPics.add(iv_continue_to_upload9);
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload9)) {
                                        // Continue slot 9 reveals row 10 and sets row 11 to
                                        // INVISIBLE.
                                        llContinue10.setVisibility(View.VISIBLE);
                                        llContinue11
                                                .setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD10:
                                    HSImageLoadManager
                                            .getInstance(getActivity())
                                            .loadRoundTransform(ivContinueToUpload10, url,
                                                    R.drawable.iv_upload_normal,
                                                    R.drawable.iv_upload_normal, 10, listener);

                                    otherPics.remove(iv_continue_to_upload10);
                                    iv_continue_to_upload10 = fileId;
                                    otherPics.add(iv_continue_to_upload10);
                                    if (!StringUtils
                                            .isEmpty(iv_continue_to_upload10)) {
                                        // Continue slot 10 reveals row 11, the last row.
                                        llContinue11
                                                .setVisibility(View.VISIBLE);

                                    }
                                    break;
                                case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD11:
                                    HSImageLoadManager
                                            .getInstance(getActivity())
                                            .loadRoundTransform(ivContinueToUpload11, url,
                                                    R.drawable.iv_upload_normal,
                                                    R.drawable.iv_upload_normal, 10, listener);

                                    // The last continue slot only replaces its id, because no
                                    // further row exists to reveal.
                                    otherPics.remove(iv_continue_to_upload11);
                                    iv_continue_to_upload11 = fileId;
                                    otherPics.add(iv_continue_to_upload11);
                                    break;
                                default:
                                    break;
                            }
                        } else if (code == 209) {
                            // retCode 209 shows the "not greater than 10M" message and stores
                            // nothing.
                            HSHud.dismiss();
                            if (isAdded()) {
                                ViewInject.toast(resources
                                        .getString(R.string.hsxt_image_size_not_greater_than_10m));
                            }
                        } else {
                            // Any other retCode leaves the slot unchanged and shows the generic
                            // upload failure.
                            HSHud.dismiss();
                            if (isAdded()) {
                                ViewInject.toast(resources
                                        .getString(R.string.upload_pic_failed));
                            }
                        }
                    } else {
                        // An unparsable or null body is treated as a failed upload.
                        HSHud.dismiss();
                        if (isAdded()) {
                            ViewInject.toast(resources
                                    .getString(R.string.upload_pic_failed));
                        }
                    }
                } catch (Exception e) {
                    // Parsing or handling errors, including a non-numeric retCode, end here with
                    // the HUD hidden and a failure toast.
                    e.printStackTrace();
                    HSHud.dismiss();
                    if (isAdded()) {
                        ViewInject.toast(resources
                                .getString(R.string.upload_pic_failed));
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Network-level failure. No field changes, and mPhotoPath still holds the picked
                // path.
                super.onFailure(t, errorNo, strMsg);
                HSHud.dismiss();
                if (isAdded()) {
                    ViewInject.toast(resources
                            .getString(R.string.upload_pic_failed));
                }
            }
        });

    }

    /**
     * Returns the size of the file at imgPath in bytes, using FileInputStream.available(), which
     * for a local file gives its remaining length at open. If the file cannot be opened, the
     * IOException is caught and 0 is returned, which passes the 10 MiB check.
     */
    @SuppressLint("NewApi")
    public long getBitmapSize(String imgPath) {
        File file = new File(imgPath);
        long size = 0;
        try {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        // Builds a capture file name from the current time. For example, the pattern gives IMG_
        // followed by eight date digits, an underscore, six time digits and .jpg.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 释放imageView资源
     *
     * @param imageView
     */
    private void releaseImageViewResouce(ImageView imageView) {
        // Null views are ignored. A bitmap is recycled only when the drawable is a BitmapDrawable
        // whose bitmap is not already recycled. The drawable is cleared in every non-null case, so
        // the view never keeps a recycled bitmap.
        if (imageView == null)
            return;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                imageView.setImageDrawable(null);
            }
        }
        imageView.setImageDrawable(null);
    }

    /**
     * 获取示例图片
     */
    public void showPic(String docCode, int index, ImageView imageView) {
        // Looks up the cached sample list in preferences. If none is cached, it calls
        // Utils.getSamplePicture and reads the cache once more.
        List<SamplePicture> picList = (List<SamplePicture>) Utils
                .getObjectFromPreferences(PersonHsxtConfig.PICTURE);
        // A null list after the second read leaves the view as it was, with no server image and no
        // fallback drawable.
        if (picList == null) {
            Utils.getSamplePicture(getActivity());
            picList = (List<SamplePicture>) Utils
                    .getObjectFromPreferences(PersonHsxtConfig.PICTURE);
        }
        if (picList != null) {
            for (SamplePicture picture : picList) {
                // The first sample whose doc code matches is loaded from the server with the
                // shared listener, and the method returns without applying a fallback.
                if (picture.getDocCode().equals(docCode)) {
                    HSImageLoadManager.getInstance(getActivity()).load(imageView, getImageUrl(picture.getFileId()),listener);
                    return;
                }
            }
            // When no sample matches, the index selects a bundled drawable: 1 to 4 are document
            // copies, 5 and 6 card faces, 7 and 8 ID faces, 9 and 10 records. Any other index
            // leaves the view unchanged.
            if (index == 1) {
                imageView.setImageResource(R.drawable.baozhangka);
            } else if (index == 2) {
                imageView.setImageResource(R.drawable.yuanshishoufeidanju);
            } else if (index == 3) {
                imageView.setImageResource(R.drawable.feiyongqingdan);
            } else if (index == 4) {
                imageView.setImageResource(R.drawable.menzhenbingli);
            } else if (index == 5) {
                imageView.setImageResource(R.drawable.point_card_front);
            } else if (index == 6) {
                imageView.setImageResource(R.drawable.point_card_back);
            } else if (index == 7) {
                imageView.setImageResource(R.drawable.cre_face_img);
            } else if (index == 8) {
                imageView.setImageResource(R.drawable.cre_back_img);
            } else if (index == 9) {
                imageView.setImageResource(R.drawable.zhuyuanbingli);
            } else if (index == 10) {
                imageView.setImageResource(R.drawable.zhengduanzhengming);
            }

        }
    }

    /**
     * Builds a sample picture URL by appending the file id directly to the user's picture base
     * URL, with custId, token, isPub=1 and channel=40 as the query. It returns an empty string
     * when no user is stored.
     */
    public String getImageUrl(String fileId) {
        String picUrl = "";
        User user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            picUrl = "";
        } else {
            // Unlike the upload URL in reqUploadPic, no slash is inserted between the base URL and
            // the file id here.
            picUrl = user.getPicUrl() + fileId + "?custId=" + user.getCustId()
                    + "&token=" + user.getToken() + "&isPub=1&channel=40";
            HSLoger.debug(user.getPicUrl() + fileId);
        }
        return picUrl;
    }
}
