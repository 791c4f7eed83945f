/*
 * Runs the screen where a user applies to reset a transaction password: it shows how far a
 * previous application has got, collects two credential images, and submits the application. Each
 * image follows the same path: showDialoga launches the camera or gallery, onActivityResult
 * resolves and checks a local path in mPhotoPath, and reqUploadPic uploads it and keeps the
 * returned file id in picPathPositive or picPathOther. On commit, showSubmitDialog checks both
 * ids, the six-character login password and the captcha, then getRoomdom fetches a random token
 * that submitData uses to encrypt the password and post the application. Sample images for the
 * user's credential type come from a cached SamplePicture list when possible and otherwise from
 * built-in drawables. isDegree, photoUri and mPhotoPath carry state between launching a picker and
 * handling its result.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.SecuritCodeView;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.AuthInfoBean;
import com.gy.amobile.person.refactor.im.model.ImportInfo;
import com.gy.amobile.person.refactor.im.model.SamplePicture;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.utils.PictureUtils;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.UploadImageUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.amobile.person.dbutils.FileUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.FileParams;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressLint("ResourceAsColor")
public class TransactionPasswordReset extends HSBaseFragment {
	private boolean isDegree = true;// 拍照后，图片是否旋转了，拍了图片旋转了，选择图库的不需要旋转

	/**
	 * Server file id of the uploaded front-of-credential image; empty until an upload returns 200,
	 * and showSubmitDialog will not go on while it is empty.
	 */
	private String picPathPositive = "";
	private String picPathNegative = "";
	private String picPathOther = "";
	private String picPathNativePlace = "";
	private String changeItem = "";
	/**
	 * Used as the activity request code when launching a picker and again as the slot index in
	 * reqUploadPic, so the two constants must stay distinct.
	 */
	private static final int REQUEST_CHOOSE_POSITIVE = 0;
	private static final int REQUEST_CHOOSE_OTHER = 2;

	/**
	 * These four are copied from the user in submitData just before the request body is built.
	 */
	private String perCustId = "";
	private String mobile = "";
	private String perResNo = "";
	private String perCustName = "";

	@BindView(id = R.id.tv_to_examine_status)
	private TextView tv_to_examine_status;

	/**
	 * Application state from the fragment arguments: 0 shows the pending-audit view, 2 shows the
	 * failure view with remark, and any other value, including this default, leaves the
	 * application form showing.
	 */
	private int status = 1;
	/**
	 * Failure reason text, shown only when status is 2.
	 */
	private String remark = "";
	@BindView(id = R.id.tv_resect_paw_failed_reason)
	private TextView tv_resect_paw_failed_reason;

	@BindView(id = R.id.iv_reset_speed_progress)
	private ImageView iv_reset_speed_progress;

	@BindView(id = R.id.tv_audioing)
	private TextView tv_audioing;

	@BindView(id = R.id.ll_failed_layout)
	private LinearLayout ll_failed_layout;
	@BindView(click = true, id = R.id.bt_commit_again)
	private Button bt_commit_again;

	@BindView(id = R.id.ll_pending_audit)
	private LinearLayout ll_pending_audit;

	@BindView(click = true, id = R.id.bt_commit)
	private Button btCommit;

	@BindView(id = R.id.ll_face)
	private LinearLayout llFace;

	@BindView(click = true, id = R.id.fl_face)
	private FrameLayout flFace;

	@BindView(click = true, id = R.id.ll_face_upload_pic)
	private LinearLayout llFaceUploadPic;
	@BindView(id = R.id.tv_username)
	private TextView tv_username;
	@BindView(id = R.id.tv_Id_card_number)
	private TextView tv_Id_card_number;
	@BindView(id = R.id.tv_username_reset)
	private TextView tv_username_reset;

	@BindView(id = R.id.tv_binding_type)
	private TextView tv_binding_type;

	@BindView(id = R.id.tv_binding_phone)
	private TextView tv_binding_phone;
	@BindView(id = R.id.tv_bingding_phone)
	private TextView tv_bingding_phone;

	@BindView(id = R.id.tv_resect_paw_explain)
	private TextView tv_resect_paw_explain;

	@BindView(id = R.id.tv_resect_paw_explain2)
	private TextView tv_resect_paw_explain2;

	@BindView(id = R.id.iv_holding_sample_picture)
	private ImageView iv_holding_papers_photos_sample;

	@BindView(id = R.id.iv_holding_sample_picture)
	private ImageView ivHoldingSamplePicture;

	@BindView(click = true, id = R.id.fl_hold_pic)
	private FrameLayout flHoldOic;

	@BindView(click = true, id = R.id.ll_holding_papers_photos)
	private LinearLayout llHoldingPapersPhotos;

	@BindView(id = R.id.tv_hold_pic)
	private TextView tvHoldPic;

	@BindView(id = R.id.iv_back_sample_picture)
	private ImageView ivBackSamplePicture;

	@BindView(id = R.id.iv_face_sample_picture)
	private ImageView ivFaceSamplePicture;

	@BindView(id = R.id.rl_see_pic)
	private RelativeLayout rl_see_pic;

	@BindView(id = R.id.et_loginpassword)
	private EditText et_loginpassword;

	@BindView(id = R.id.securit_codeview_id)
	private SecuritCodeView code;

	@BindView(click = true, id = R.id.ll_back_upload_pic)
	private LinearLayout llBackUploadPic;
	/**
	 * Credential type taken from the user: 1 identity card, 2 passport, 3 business licence; it
	 * picks the labels, the sample doc codes and the built-in fallback images.
	 */
	private int creTypeint;
	/**
	 * Sample picture list cached in preferences; null means it is not cached yet and is fetched in
	 * initWidget.
	 */
	private List<SamplePicture> pictureList;
	@BindView(click = true, id = R.id.fl_back)
	private FrameLayout flBack;
	/**
	 * When true, initWidget skips the status handling so the application form stays visible
	 * whatever status says.
	 */
	private boolean isRestart;

	@BindView(click = true, id = R.id.iv_holding_papers_photos)
	private ImageView ivOther;

	/**
	 * Image view inside the most recently built preview dialog.
	 */
	private ImageView simaplePic;
	@BindView(click = true, id = R.id.iv_face_upload_pic)
	private ImageView ivPositive;
	@BindView(id = R.id.tv_face)
	private TextView tvFace;
	@BindView(id = R.id.ll_hold_pic)
	private LinearLayout ll_holdPic;
	@BindView(id = R.id.rl_see_pic_holding)
	private RelativeLayout rl_see_pic_holding;

	private FragmentTransaction transaction;

	/**
	 * Logged-in user read from preferences in initData; most requests and labels are skipped when
	 * it is null.
	 */
	private User user;
	private AuthInfoBean authInfoBean;

	/**
	 * Toast text used when no front image has been uploaded; chnageCertificatesTitle swaps it for
	 * the passport or business licence wording.
	 */
	private String empty_info;

	private FragmentManager fragmentManager;

	/**
	 * Trimmed login password captured in showSubmitDialog and later encrypted in submitData.
	 */
	private String loninpasswod;

	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;

	@BindView(id = R.id.tv_back)
	private TextView tvBack;

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.ll_hujizhengming)
	private LinearLayout llHuJiZhengMing;

	@BindView(id = R.id.ll_back)
	private LinearLayout llBack;

	@BindView(id = R.id.ll_createResetTransPwdApply)
	private LinearLayout ll_createResetTransPwdApply;

	@BindView(id = R.id.hsscrollview)
	private HSScrollView hsScrollView;

	/**
	 * Preview dialog; initShowDialog replaces it each time, and the sample methods call show on it
	 * afterwards.
	 */
	private HSDialog hsDialog;

	private ImportInfo info;
	/**
	 * Set as the flow needs; nothing shown here reads it.
	 */
	private int type;
	/**
	 * Local path of the picked image, set in onActivityResult and read by reqUploadPic; it is
	 * cleared when a result arrives and again after a successful upload.
	 */
	private String mPhotoPath;
	/**
	 * Content uri created for the camera to write into; onActivityResult falls back to it when the
	 * camera result carries no uri.
	 */
	private Uri photoUri;

	/**
	 * Inflates without attaching to the container, so the base fragment decides where the view
	 * goes.
	 */
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_transaction_password_reset, null, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Loads the user and the arguments that initWidget reads: status, remark and isRestart; a
	 * missing bundle keeps the defaults, which show the form.
	 */
	@Override
	protected void initData() {
		super.initData();
		user = (User) Utils.getObjectFromPreferences();
		if (isAdded()) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		Bundle bundle = getArguments();
		fragmentManager = getActivity().getSupportFragmentManager();
		if (bundle != null) {
			status = bundle.getInt("status");
			remark = bundle.getString("remark");
			isRestart = bundle.getBoolean("isRestart", false);
		}
	}

	/**
	 * Fills in the user's details, sets the visible state from status, and then sets sample images
	 * and labels once a picture list is available.
	 */
	@Override
	public void initWidget(View parentView) {
		super.initWidget(parentView);
		empty_info = resources.getString(R.string.please_id_card_copy);
		creTypeint = 1;
		tvTitle.setText(resources.getString(R.string.reset_deal_pwd));
		if (user != null && !StringUtils.isEmpty(user.getCustName()) && !StringUtils.isEmpty(user.getCreNo())
				&& !StringUtils.isEmpty(user.getMobile())) {
			// The labels below are only filled when name, credential number and mobile are all
			// present; otherwise creTypeint stays 1.
			String creType = user.getCreType();
			if (!StringUtils.isEmpty(creType)) {
				// A value that is not a whole number makes parseInt throw here.
				creTypeint = Integer.parseInt(creType);
				if (creTypeint == 3) {// 企业
					tv_username_reset.setText(resources.getString(R.string.company_name));
				} else {
					// For type 3 the name label is left alone here, because
					// chnageCertificatesTitle later writes the full company name into it.
					tv_username.setText(ReplaceUtils.replaceSubString((user.getCustName()), 1));
				}
			}
			tv_Id_card_number.setText(ReplaceUtils.replaceString((user.getCreNo()), creTypeint));
			tv_binding_phone.setText(ReplaceUtils.replaceString((user.getMobile()), 5));
		}

		// Any touch on the scroll view moves focus to it and hides the keyboard opened for the
		// captcha field; returning false lets the scroll view still handle the touch.
		hsScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hsScrollView.setFocusable(true);
				hsScrollView.setFocusableInTouchMode(true);
				hsScrollView.requestFocus();// 获取到焦点
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(code.getWindowToken(), 0);// 收起软键盘。
				return false;
			}
		});

		// status 0 moves the progress bar to its second image and shows the pending layout; status
		// 2 moves it to the third image, marks the result as failed and shows remark.
		if (isRestart == false) {
			if (status == 0) {
				ll_createResetTransPwdApply.setVisibility(View.GONE);
				iv_reset_speed_progress.setBackgroundResource(R.drawable.jingdutiao2);
				tv_audioing.setTextColor(resources.getColor(R.color.title_bar_bg));
				ll_pending_audit.setVisibility(View.VISIBLE);
			} else if (status == 2) {
				ll_createResetTransPwdApply.setVisibility(View.GONE);
				iv_reset_speed_progress.setBackgroundResource(R.drawable.jingdutiao3);
				tv_audioing.setTextColor(resources.getColor(R.color.title_bar_bg));
				tv_to_examine_status.setTextColor(resources.getColor(R.color.title_bar_bg));
				tv_to_examine_status.setText(resources.getString(R.string.audit_failure));
				tv_resect_paw_failed_reason.setText(remark);
				ll_failed_layout.setVisibility(View.VISIBLE);
			}
		}

		// With a cached list the sample images are set at once; otherwise they wait for the fetch
		// to finish.
		pictureList = (List<SamplePicture>) Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE);
		if (pictureList == null) {
			// Both callbacks end in chnageCertificatesTitle, so the labels are set even if the
			// fetch fails; pictureList is then still null and showPic falls back to built-in
			// drawables.
			Utils.getSamplePicture(getActivity(), new HSImageLoadManager.HSLoadImageCallBack() {
				@Override
				public void onSuccess() {
					pictureList = (List<SamplePicture>) Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE);
					// 根据证件类型标识类型
					chnageCertificatesTitle(creTypeint);
				}

				@Override
				public void onError() { // 根据证件类型标识类型
					chnageCertificatesTitle(creTypeint);
				}
			});
		} else {
			// 根据证件类型标识类型
			chnageCertificatesTitle(creTypeint);
		}
	}

	/***
	 * 根据证件标识类型显示
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void chnageCertificatesTitle(int creTypeint) {
		// Sets the type-specific labels and the two sample thumbnails; 87 marks a
		// front-of-credential sample and 88 a holding-credential sample, and any type other than 1
		// to 3 changes nothing.
		switch (creTypeint) {
		case 1:// 身份证
			// Type 1 keeps the layout's own label texts and only sets images, doc codes 1033 for
			// the front and 1032 for holding.
			showPic(pictureList, "1033", creTypeint, ivFaceSamplePicture, 87);
			showPic(pictureList, "1032", creTypeint, iv_holding_papers_photos_sample, 88);
			break;
		case 2:// 护照
			tv_binding_type.setText(resources.getString(R.string.passport1));
			tvFace.setText(resources.getString(R.string.copy_passport));
			tv_resect_paw_explain.setText(resources.getString(R.string.passport_info_explain));
			tv_resect_paw_explain2.setText(resources.getString(R.string.passport_info_explain2));
			// This text is what showSubmitDialog shows when the front image is missing.
			empty_info = resources.getString(R.string.please_explain_copy);
			showPic(pictureList, "1036", creTypeint, ivFaceSamplePicture, 87);
			showPic(pictureList, "1034", creTypeint, iv_holding_papers_photos_sample, 88);
			break;
		case 3:// 营业执照
			tv_binding_type.setText(resources.getString(R.string.businesslicence2));
			// user is not null here, since creTypeint only becomes 3 inside the non-null check in
			// initWidget.
			tv_username.setText(user.getCustName());
			tvFace.setText(resources.getString(R.string.businesslicence_copy));
			tv_bingding_phone.setText(resources.getString(R.string.contacts_phone_number));
			tv_resect_paw_explain.setText(resources.getString(R.string.business_license_explain));
			tv_resect_paw_explain2.setText(resources.getString(R.string.business_license_explain2));
			empty_info = resources.getString(R.string.please_businesslicence_copy);
			showPic(pictureList, "1037", creTypeint, ivFaceSamplePicture, 87);
			showPic(pictureList, "1035", creTypeint, iv_holding_papers_photos_sample, 88);
			break;
		}
	}

	/**
	 * Builds a fresh picture-viewing dialog, stores it in hsDialog and returns its image view so a
	 * caller can load a sample into it before showing it.
	 */
	private ImageView initShowDialog() {
		hsDialog = new HSDialog(getActivity()).BuildWatchPic();
		ImageView simaplePic = hsDialog.getSimaplePic();
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(simaplePic);
		// PhotoViewAttacher makes the image zoomable; a tap on the photo closes the dialog.
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				hsDialog.dissmiss();
			}

			// A tap outside the photo is ignored, so the dialog stays open.
			@Override
			public void onOutsidePhotoTap() {

			}
		});

		return simaplePic;
	}

	/**
	 * Routes clicks: the upload areas open the image chooser with their request code, the sample
	 * frames open a large preview, and commit starts validation.
	 */
	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {

		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;

		// Validation and the token request happen before anything is submitted; see
		// showSubmitDialog.
		case R.id.bt_commit:
			showSubmitDialog();
			break;

		// Both the placeholder layout and the image view open the chooser, so a new image can be
		// picked after one was uploaded.
		case R.id.ll_face_upload_pic:
		case R.id.iv_face_upload_pic:
			showDialoga(REQUEST_CHOOSE_POSITIVE);
			break;
		case R.id.fl_face:
			showSampleImage(creTypeint);
			break;

		case R.id.ll_back_upload_pic:
			// 继续执行，打开手持证件照片的选择框

		case R.id.ll_holding_papers_photos:
		case R.id.iv_holding_papers_photos:
			showDialoga(REQUEST_CHOOSE_OTHER);
			break;

		case R.id.fl_hold_pic:
			showHoldingSampleImage(creTypeint);
			break;

		// Returns the failure view to the form: the failure layout is hidden, the form shown and
		// the progress bar reset to its first image, mirroring what initWidget does for status 2.
		case R.id.bt_commit_again:
			ll_failed_layout.setVisibility(View.GONE);
			ll_createResetTransPwdApply.setVisibility(View.VISIBLE);
			iv_reset_speed_progress.setBackgroundResource(R.drawable.jingdutiao1);
			tv_audioing.setTextColor(resources.getColor(R.color.im_location_side));
			tv_to_examine_status.setTextColor(resources.getColor(R.color.im_location_side));
			tv_to_examine_status.setText(resources.getString(R.string.auditing_result));
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the holding-credential sample for the given type in a large dialog, using the same doc
	 * codes as chnageCertificatesTitle.
	 */
	private void showHoldingSampleImage(int creTypeint) {
		// 手持证件示例图
		simaplePic = initShowDialog();
		switch (creTypeint) {
		case 1:// 身份证
			showPic(pictureList, "1032", creTypeint, simaplePic, 88);
			break;
		case 2:// 护照
			showPic(pictureList, "1034", creTypeint, simaplePic, 88);
			break;
		case 3:// 营业执照
			showPic(pictureList, "1035", creTypeint, simaplePic, 88);
			break;
		}
		// initShowDialog above assigned hsDialog, so the dialog shown is the one just filled.
		hsDialog.show();
	}

	/**
	 * Shows the front-of-credential sample for the given type in a large dialog; a type outside 1
	 * to 3 shows an empty dialog.
	 */
	private void showSampleImage(int creTypeint) {
		// 证件正面示例图
		simaplePic = initShowDialog();
		switch (creTypeint) {
		case 1:// 身份证
			showPic(pictureList, "1033", creTypeint, simaplePic, 87);
			break;
		case 2:// 护照
			showPic(pictureList, "1036", creTypeint, simaplePic, 87);
			break;
		case 3:// 营业执照
			showPic(pictureList, "1037", creTypeint, simaplePic, 87);
			break;
		}
		hsDialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();
	}

	/**
	 * Offers camera or gallery; id becomes the request code, so onActivityResult knows which slot
	 * the result is for.
	 */
	private void showDialoga(final int id) {
		new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(resources.getString(R.string.camera), ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				isDegree = true;// 相机拍照，图片存在被旋转的概率
				// Camera path: isDegree is true, so onActivityResult looks for the camera output
				// and the upload keeps rotation handling.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				String filename = timeStampFormat.format(new Date());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, filename);
				// Sets a static value on MainActivity before each launch, which other code can
				// read while the picker is open.
				MainActivity.ImageUploadType = "HsxtImportantChangeSubmitRecFragment";
				intent.putExtra("HsxtImportantChangeSubmitRecFragment", "HsxtImportantChangeSubmitRecFragment");
				// Creates an empty media store entry, named with the timestamp, for the camera to
				// write into, and keeps its uri in photoUri.
				photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, id);
			}
		}).addSheetItem(resources.getString(R.string.from_the_image_library_rec), ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// Gallery path: isDegree is false, so only the returned data uri is used.
				isDegree = false;// 选择图库的图片不需要做旋转
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				MainActivity.ImageUploadType = "HsxtImportantChangeSubmitRecFragment";
				intent.putExtra("HsxtImportantChangeSubmitRecFragment", "HsxtImportantChangeSubmitRecFragment");
				startActivityForResult(intent, id);
			}
		}).show();
	}

	/**
	 * 上传证件图片
	 */
	private void reqUploadPic(final int index) {
		// Copies the picked image to a temporary file, re-encodes it, uploads it as multipart with
		// a 60 second read timeout, and on success shows a preview and records the server file id
		// for the slot named by index.
		if (user != null) {
			HttpConfig config = new HttpConfig();
			config.setReadTimeout(60000);
			config.setContentType("multipart/form-data");
			HSHttp http = new HSHttp(config);
			FileParams params = new FileParams();
			// Preparation only runs when mPhotoPath is set; any exception while preparing shows a
			// failure toast and returns before the request is sent.
			if (!StringUtils.isEmpty(mPhotoPath)) {
				try {
					File file = new File(mPhotoPath);// 原始文件
					// The copy goes to an image_tmp folder under external storage, named by
					// current milliseconds, so the user's original file is never rewritten.
					String sdFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "image_tmp";
					File file_ = new File(sdFilePath);
					// 判断这个路径存在不
					if (!file_.exists()) {
						file_.mkdir();
					}
					String targetFile = sdFilePath + File.separator + System.currentTimeMillis();
					File target = new File(targetFile);
					// 判断所在目录的文件是否存在 不存在就新建
					if (!target.exists()) {
						target.createNewFile();
					}
					// 把原始文件复制到新建上
					FileUtils.copyFile2(file, target);
					System.out.println("file.length() = " + target.length());
					Bitmap bitmap = null;
					try {
						// Files over 1048576 bytes (1 MiB) go through revitionImage; smaller ones
						// go through revitionImageWithoutCompression with isDegree. For example a
						// 3,000,000 byte photo takes the first branch and a 500,000 byte one the
						// second.
						if (target.length() > 1048576L) {
							bitmap = PhotoHandler.revitionImage(targetFile);
						} else {
							bitmap = PhotoHandler.revitionImageWithoutCompression(targetFile, isDegree);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Re-encodes the decoded bitmap as JPEG at quality 100 over the temporary
					// copy, and that copy is what gets uploaded.
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(target));
					if (bitmap != null) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					}
					bos.flush();
					bos.close();
					HSLoger.systemOutLog(target.length());
					params.put(target);
				} catch (Exception e) {
					e.printStackTrace();
					if (isAdded()) {
						ViewInject.toast(resources.getString(R.string.upload_pic_failed));
					}
					return;
				}
			}
			// The loading hud stays up until one of the callbacks below dismisses it.
			HSHud.showLoadingMessage(getActivity(), resources.getString(R.string.upload_pic), true);
			// custId and token go in the query string; isPub=1 is sent with each upload.
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD) + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1";
			http.urlPost(url, params, new StringCallback() {
				@Override
				public void onSuccess(String json) {
					try {
						HSLoger.systemOutLog("reqUploadPic--------->" + json);
						JSONObject obj = JSONObject.parseObject(json);
						if (obj != null) {
							int retCode = obj.getInteger("retCode");
							// 215 and 22004 are treated as a lost session: stored user info is
							// cleared and noLogin is called.
							if (retCode == 215 || retCode == 22004) {
								HSHud.dismiss();
								if (isAdded()) {
									ViewInject.toast(resources.getString(R.string.upload_pic_failed));
								}
								PreferenceHelper.write(getActivity(), "userinfo", "userinfo", "");
								try {
									Utils.noLogin(getActivity(), "blue");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								if (retCode == 200) {
									HSHud.dismiss();

									// The preview is decoded at the front image view's size for
									// both slots, with 500 by 400 used when the view has not been
									// laid out and reports zero.
									int width = ivPositive.getWidth();
									int height = ivPositive.getHeight();
									if (width == 0) {
										width = 500;
									}
									if (height == 0) {
										height = 400;
									}
									// The preview comes from the original local path, which is why
									// mPhotoPath is cleared only after this decode.
									Bitmap bmp = PictureUtils.convertToBitmap(mPhotoPath, width, height);
									mPhotoPath = "";
									// The data field is the server file id that submitData later
									// sends as idCardPath or handCredentialsPaht.
									String result = obj.getString("data");
									String imageUrl = user.getPicUrl() + "/" + result + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=40";
									// Each slot hides its placeholder layout and shows its image
									// view, which opens the chooser again when clicked.
									switch (index) {
									case REQUEST_CHOOSE_POSITIVE:// 正面
										picPathPositive = result;
										ivPositive.setImageBitmap(bmp);
										ivPositive.setVisibility(View.VISIBLE);
										llFaceUploadPic.setVisibility(View.GONE);
										break;

									case REQUEST_CHOOSE_OTHER:// 手持证件
										picPathOther = result;
										ivOther.setImageBitmap(bmp);
										ivOther.setVisibility(View.VISIBLE);
										llHoldingPapersPhotos.setVisibility(View.GONE);
										break;
									}
								} else if (retCode == 209) {
									if (isAdded()) {
										ViewInject.toast(resources.getString(R.string.hsxt_image_size_not_greater_than_10m));
									}
									HSHud.dismiss();
								} else {
									if (isAdded()) {
										ViewInject.toast(resources.getString(R.string.upload_pic_failed));
									}
									HSHud.dismiss();
								}
							}
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						HSHud.dismiss();
						if (isAdded()) {
							ViewInject.toast(resources.getString(R.string.upload_pic_failed));
						}
					}
				}

				// Network failure dismisses the hud and leaves the slot's previous image and id in
				// place.
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					HSHud.dismiss();
					if (isAdded()) {
						ViewInject.toast(resources.getString(R.string.upload_pic_failed));
					}
				}
			});
		}
	}

	/**
	 * Builds a camera file name of "IMG_", then date and time digits, then ".jpg".
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Resolves the picked image to a local path, rejects unknown extensions and files over 10 MiB,
	 * then uploads it to the slot matching requestCode.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared first so a cancelled or failed pick leaves an empty path and ends at the empty
		// check below without uploading.
		mPhotoPath = "";
		Uri uri = null;
		// The last assignment wins: a uri returned in data is used when present; otherwise, after
		// a camera launch, the path of photoUri is used.
		if (resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				uri = data.getData();// 得到相册的uri
				// For a camera result with a uri and a thumbnail bitmap in the extras, the
				// thumbnail is written under the DCIM Camera folder first; photoUri then sets the
				// path.
				if (isDegree) {
					if (uri != null) {
						Bundle bundle = data.getExtras();// 拍摄的图片放在bundle里面
						if (bundle != null) {
							Bitmap photo = (Bitmap) bundle.get("data");
							if (photo != null) {
								FileOutputStream fos = null;
								try {
									// Relative path with no leading slash, resolved against the
									// process working directory.
									String savePath = "mnt/sdcard/DCIM/Camera/";
									File dirFile = new File(savePath);
									if (!dirFile.exists()) {
										dirFile.mkdir();
									}
									String filename = getPhotoFileName();
									File file = new File(savePath, filename);
									fos = new FileOutputStream(file);
									photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
									mPhotoPath = file.getPath();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									if (fos != null) {
										try {
											fos.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
					// photoUri points to the full-size file the camera was asked to write.
					if (photoUri != null) {
						mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
					}
				}
			}
			// Some camera apps return no intent at all when EXTRA_OUTPUT was given, so photoUri is
			// the only route to the image.
			if (isDegree && data == null) {
				if (photoUri != null) {
					mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
				}
			}
			// A uri in the result overrides both camera paths above.
			if (uri != null) {
				mPhotoPath = UploadImageUtil.getPath(getActivity(), uri);
			}
		}

		// An empty path ends here silently; a non-empty path must end in one of the listed
		// extensions, matched by case.
		if (!StringUtils.isEmpty(mPhotoPath)) {
			// The accepted endings are jpg, jpeg, png and bmp in all lower or all upper case, so
			// "photo.Jpg" or "photo.webp" gets the format toast and is not uploaded.
			if (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("jpeg") || mPhotoPath.endsWith("png") || mPhotoPath.endsWith("PNG") || mPhotoPath.endsWith("bmp") || mPhotoPath.endsWith("JPG") || mPhotoPath.endsWith("JPEG") || mPhotoPath.endsWith("BMP")) {

			} else {
				if (!StringUtils.isEmpty(mPhotoPath)) {
					if (isAdded()) {
						ViewInject.toast(resources.getString(R.string.image_format_wrong));
					}
					return;
				}
			}
		} else {
			return;
		}

		// 10485760 bytes is 10 MiB; for example a 12,000,000 byte file gets the limit toast and is
		// not uploaded.
		if (getBitmapSize(mPhotoPath) > 10485760L) {
			if (isAdded()) {
				ViewInject.toast(resources.getString(R.string.image_limit));
			}
			return;
		}
		// Only the two known request codes upload; any other code falls through with nothing sent.
		switch (requestCode) {
		case REQUEST_CHOOSE_POSITIVE:// 正面
			reqUploadPic(REQUEST_CHOOSE_POSITIVE);

			break;
		case REQUEST_CHOOSE_OTHER:// 手持证件
			reqUploadPic(REQUEST_CHOOSE_OTHER);
			break;
		}
		// Cleared after the upload has read it, so one pick's flag does not carry into the next.
		// showDialoga sets it again before each launch.
		isDegree = false;
	}

	/**
	 * Returns the file's length in bytes as reported by FileInputStream.available, or 0 if the
	 * file cannot be opened.
	 */
	@SuppressLint("NewApi")
	public long getBitmapSize(String path) {
		File file = new File(path);
		FileInputStream fis = null;
		long fileLen = 0;
		try {
			fis = new FileInputStream(file);
			// available is an int, so the value tops out at Integer.MAX_VALUE bytes.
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
	 * 拼装图片路径
	 */
	public String getImageUrl(String url) {
		// Joins the user's picture base url directly to url, with no separator, and adds custId,
		// token, isPub=1 and channel=40; with no user it returns an empty string.
		String imageUrl = "";
		if (user == null) {
			return imageUrl;
		}
		imageUrl = user.getPicUrl() + url + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=40";
		HSLoger.debug(user.getPicUrl() + url);
		return imageUrl;
	}

	/**
	 * Checks input in order and stops at the first problem with a toast: front image id, holding
	 * image id, a login password of exactly six characters after trimming, a non-empty captcha,
	 * and a captcha equal to the view's code ignoring case; only then is a token requested.
	 */
	protected void showSubmitDialog() {
		if (StringUtils.isEmpty(picPathPositive)) {
			ViewInject.toast(empty_info);
		} else if (StringUtils.isEmpty(picPathOther)) {
			ViewInject.toast(resources.getString(R.string.please_hand_redentials));
		} else {
			loninpasswod = et_loginpassword.getText().toString().trim();
			// For example "12345" or "1234567" is rejected, while " 123456 " passes once trimmed.
			if (StringUtils.isEmpty(loninpasswod) || loninpasswod.length() != 6) {
				ViewInject.toast(resources.getString(R.string.please_input_login_password));
				return;
			}

			if (StringUtils.isEmpty(code.getEditText().getText().toString())) {
				ViewInject.toast("请输入验证码");
				return;
			}
			// equalsIgnoreCase means "ab3d" matches a shown code of "AB3D".
			if (!code.getEditText().getText().toString().equalsIgnoreCase(code.getCode())) {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.hsxt_enter_correct_verification_code));
				}
				return;
			} else {
				getRoomdom();
			}

		}
	}

	/***
	 * 提交数据
	 */
	protected void submitData(String rodomtoken) {
		// Posts the reset application; an empty token sends nothing. The login password is
		// encrypted with the token as key, and the token itself is also sent so the server can
		// pair them.
		if (!StringUtils.isEmpty(rodomtoken)) {
			JSONObject jsonObject = new JSONObject();
			if (user != null) {
				perCustId = user.getCustId();
				perCustName = user.getCustName();
				mobile = user.getMobile();
				perResNo = user.getResNo();

				// The user's own customer id, resource number, mobile and name fill fields named
				// entCustId, entResNo, mobile and linkman.
				jsonObject.put("entCustId", perCustId);
				jsonObject.put("entResNo", perResNo);
				jsonObject.put("mobile", mobile);
				jsonObject.put("linkman", perCustName);
				jsonObject.put("randomToken", rodomtoken);
				jsonObject.put("loginPwd", StringEncrypt.encrypt(loninpasswod, rodomtoken));
			}
			// Both ids are set at this point, since showSubmitDialog checked them before
			// requesting the token.
			if (!StringUtils.isEmpty(picPathPositive)) {
				jsonObject.put("idCardPath", picPathPositive);
			}
			if (!StringUtils.isEmpty(picPathOther)) {
				jsonObject.put("handCredentialsPaht", picPathOther);
			}
			// 重置交易密码申请
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.TRADEPWD_CREATERESETTRANSPWDAPPLY);
			UrlRequestUtils.post(MainActivity.main, url, jsonObject, new ServiceCallback() {
				@Override
				public void onSuccess(String json) {
					JSONObject object = JSON.parseObject(json);
					// Only retCode "200" counts as success; any other code shows the server's msg
					// in the failure dialog.
					if (object != null && object.getString("retCode").equals("200")) {
						showRequestBackDialog(object.getString("msg"), true);
					} else {
						if (object != null) {
							showRequestBackDialog(object.getString("msg"), false);
						}
					}
				}

				@Override
				public void onFailure(String msg) {
					// Network failure shows the message as a toast and leaves the form unchanged,
					// so the user can commit again.
					ViewInject.toast("" + msg);
				}
			});
		}
	}

	/***
	 * 请求服务器，弹出提示框
	 */
	private void showRequestBackDialog(String msg, boolean isSuccess) {
		// Success shows a fixed audit notice, and its button switches the page to the
		// pending-audit state, the same view initWidget shows for status 0; failure uses msg as
		// the title, and its button only closes the dialog.
		final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
		if (isSuccess) {
			dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
			dialog.setTitle(resources.getString(R.string.audit_wram_info));
			dialog.getTvTitle().setTextSize(15);
			dialog.setSingleButtonClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_createResetTransPwdApply.setVisibility(View.GONE);
					tv_audioing.setTextColor(resources.getColor(R.color.title_bar_bg));
					iv_reset_speed_progress.setBackgroundResource(R.drawable.jingdutiao2);
					ll_pending_audit.setVisibility(View.VISIBLE);
					dialog.dissmiss();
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
	 * 获取一个随机的token
	 */
	private void getRoomdom() {
		// Fetches a one-time random token and passes it to submitData; the user is read again from
		// preferences into a local variable, and custId is left out when none is stored.
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ORDER_ORDERCONTROLLER_GETTOKEN);
		User user = (User) Utils.getObjectFromPreferences();
		StringParams params = new StringParams();
		// The current time in milliseconds is sent with each request, so no two requests carry the
		// same query.
		params.put("time", "" + System.currentTimeMillis());
		if (user != null) {
			params.put("custId", user.getCustId());
		}

		UrlRequestUtils.getNoDialog(getContext(), url, params, new ServiceCallback() {

			@Override
			public void onFailure(String msg) {
				HSHud.showErrorMessage(getContext(), msg);
				ViewInject.toast(msg);
			}

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jsonObject = JSON.parseObject(json);
					// Anything other than a parsed object with retCode "200" shows the connection
					// toast and nothing is submitted.
					if (jsonObject == null || StringUtils.isEmpty(jsonObject.getString("retCode")) || !("200".equals(jsonObject.getString("retCode")))) {
						ViewInject.toast(resources.getString(R.string.check_connection));
						return;
					}
					String rodomtoken = jsonObject.getString("data");
					submitData(rodomtoken);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Starts a Picasso download for each entry whose doc code equals docCode into iv, with a
	 * default image as placeholder and on error; for the six known codes the built-in sample is
	 * then set at once, and any later download result is applied to the same view.
	 */
	public void showPic(List<SamplePicture> pictureList, String docCode, int index, ImageView iv, final int sampleImageFlag) {
		try {
			// An empty or null list skips the lookup and uses the built-in drawable directly.
			if (pictureList != null && pictureList.size() > 0) {
				for (SamplePicture picture : pictureList) {
					if (StringUtils.isEmpty(docCode)) {
						break;
					}
					// A picture with a null doc code throws here; the catch below prints it and
					// ends the method, so later entries and the fallback are skipped.
					if (picture != null && picture.getDocCode().equals(docCode)) {
						Picasso.with(getContext()).load(getImageUrl(picture.getFileId())).config(Bitmap.Config.RGB_565).error(R.drawable.ec_img_goods_list_item_default).placeholder(R.drawable.ec_img_goods_list_item_default).into(iv, new com.squareup.picasso.Callback() {

							@Override
							public void onSuccess() {
							}

							@Override
							public void onError() {
								showDefaultSampleImage(index, sampleImageFlag, iv);
							}
						});
					}
				}
				// Each known code gets the built-in sample straight after the loop, whether or not
				// a download was started; an empty docCode breaks the loop and matches none of
				// these.
				if (docCode.equals("1032")) {// 身份证(手持证件照)
					showDefaultSampleImage(index, sampleImageFlag, iv);
				} else if (docCode.equals("1033")) {// 身份证(证件正面)
					showDefaultSampleImage(index, sampleImageFlag, iv);
				} else if (docCode.equals("1036")) {// 护照(证件正面)
					showDefaultSampleImage(index, sampleImageFlag, iv);
				} else if (docCode.equals("1034")) {// 护照(手持证件照)
					showDefaultSampleImage(index, sampleImageFlag, iv);
				} else if (docCode.equals("1037")) {// 营业执照(证件正面)
					showDefaultSampleImage(index, sampleImageFlag, iv);
				} else if (docCode.equals("1035")) {// 营业执照(手持证件照)
					showDefaultSampleImage(index, sampleImageFlag, iv);
				}
			} else {
				showDefaultSampleImage(index, sampleImageFlag, iv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the built-in sample for credential type index on simaplePic and also on the page
	 * thumbnail of the same kind, so opening a preview refreshes the thumbnail too; 88 picks the
	 * holding sample, 87 the front sample, and a null view or unknown type or flag changes
	 * nothing.
	 */
	public void showDefaultSampleImage(int index, int sampleImageFlag, ImageView simaplePic) {
		if (simaplePic != null) {
			switch (index) {
			case 1:// 身份证
				if (sampleImageFlag == 88) {
					iv_holding_papers_photos_sample.setImageDrawable(resources.getDrawable(R.drawable.large_hold_pic));
					simaplePic.setImageDrawable(resources.getDrawable(R.drawable.large_hold_pic));
				} else if (sampleImageFlag == 87) {
					simaplePic.setImageDrawable(resources.getDrawable(R.drawable.large_sample_id_card));
					ivFaceSamplePicture.setImageDrawable(resources.getDrawable(R.drawable.large_sample_id_card));
				}

				break;
			case 2:// 护照
				if (sampleImageFlag == 88) {
					simaplePic.setImageDrawable(resources.getDrawable(R.drawable.hold_passport_image));
					iv_holding_papers_photos_sample.setImageDrawable(resources.getDrawable(R.drawable.hold_passport_image));
				} else if (sampleImageFlag == 87) {
					simaplePic.setImageDrawable(resources.getDrawable(R.drawable.copy_passport_image));
					ivFaceSamplePicture.setImageDrawable(resources.getDrawable(R.drawable.copy_passport_image));
				}
				break;
			case 3:// 营业执照
				if (sampleImageFlag == 88) {
					simaplePic.setImageDrawable(resources.getDrawable(R.drawable.hold_business_license));
					iv_holding_papers_photos_sample.setImageDrawable(resources.getDrawable(R.drawable.hold_business_license));
				} else if (sampleImageFlag == 87) {
					simaplePic.setImageDrawable(resources.getDrawable(R.drawable.business_license_image));
					ivFaceSamplePicture.setImageDrawable(resources.getDrawable(R.drawable.business_license_image));
				}

				break;
			}
		}
	}
}
