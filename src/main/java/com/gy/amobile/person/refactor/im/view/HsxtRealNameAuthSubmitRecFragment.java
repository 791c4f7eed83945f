/*
 * Collects the document photos for a real-name application and submits them. initData copies the
 * arguments into fields and fills the example image views from stored sample pictures. An upload
 * click runs showDialoga, which starts the camera or the gallery. onActivityResult turns the
 * result into mPhotoPath, and reqUploadPic uploads it and stores the returned file id in cerpica,
 * cerpicb or cerpich. submitDataV3 checks those ids and the verification code, then posts to one
 * of three endpoints chosen by certype; isDegree, photoUri and mPhotoPath carry state between
 * these steps.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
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
import com.gy.amobile.person.refactor.im.model.SamplePicture;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.utils.PictureUtils;
import com.gy.amobile.person.refactor.utils.UploadImageUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.amobile.person.dbutils.FileUtils;
import com.gy.mobile.gyaf.HSLoger;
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
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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
public class HsxtRealNameAuthSubmitRecFragment extends HSBaseFragment {

    @BindView(id = R.id.hsscrollview)
    private HSScrollView hsScrollView;
    /**
     * Binds the same view id as the field above; this is the field that initWidget gives the
     * keyboard-hiding touch listener.
     */
    @BindView(id = R.id.hsscrollview)
    private HSScrollView hsScroolView;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * Clicks reach widgetClick, where fl_back opens the enlarged sample for the second document
     * photo.
     */
    @BindView(click = true, id = R.id.fl_back)
    private FrameLayout flBack;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(id = R.id.ll_reg)
    private LinearLayout llReg;
    @BindView(id = R.id.ll_auth)
    private LinearLayout llAuth;
    @BindView(id = R.id.ll_face)
    private LinearLayout llFace;
    @BindView(id = R.id.ll_back)
    private LinearLayout llBack;
    @BindView(id = R.id.tv_face)
    private TextView tvFace;
    @BindView(id = R.id.tv_back)
    private TextView tvBack;
    @BindView(id = R.id.iv_face_sample_picture)
    private ImageView ivFaceSamplePicture;
    @BindView(click = true, id = R.id.fl_face)
    private FrameLayout flFace;
    @BindView(id = R.id.iv_back_sample_picture)
    private ImageView ivBackSamplePicture;
    @BindView(id = R.id.ll_hold_pic)
    private LinearLayout ll_holdPic;
    @BindView(id = R.id.iv_holding_sample_picture)
    private ImageView ivHoldingSamplePicture;
    @BindView(click = true, id = R.id.fl_hold_pic)
    private FrameLayout flHoldOic;
    @BindView(id = R.id.tv_hold_pic)
    private TextView tvHoldPic;
    /**
     * Its getCode() is the value submitDataV3 compares the typed text against, and its EditText is
     * cleared after a mismatch.
     */
    @BindView(id = R.id.securit_codeview_id)
    private SecuritCodeView securitCodeView; // 验证码
    @BindView(click = true, id = R.id.bt_commit)
    private Button btCommit;
    // 选择身份证正面本地回调ID
    private static final int REQUEST_CHOOSE_POSITIVE = 10;
    // 选择身份证反面本地回调ID
    private static final int REQUEST_CHOOSE_NEGATIVE = 11;
    // 选择其他证件本地回调ID
    private static final int REQUEST_CHOOSE_OTHER = 12;
    /**
     * Besides showing the first uploaded photo, its measured width and height size the preview
     * bitmap that reqUploadPic decodes for all three slots.
     */
    @BindView(click = true, id = R.id.iv_face_upload_pic)
    private ImageView ivPositive;
    @BindView(click = true, id = R.id.ll_face_upload_pic)
    private LinearLayout llFaceUploadPic;
    @BindView(click = true, id = R.id.iv_back_upload_pic)
    private ImageView ivNegative;
    @BindView(click = true, id = R.id.ll_back_upload_pic)
    private LinearLayout llBackUploadPic;
    @BindView(click = true, id = R.id.ll_holding_papers_photos)
    private LinearLayout llHoldingPapersPhotos;
    @BindView(click = true, id = R.id.iv_holding_papers_photos)
    private ImageView ivOther;
    /**
     * Server file id for the first photo, set by reqUploadPic on a successful
     * REQUEST_CHOOSE_POSITIVE upload and required by submitDataV3 for every certype.
     */
    private String cerpica;
    /**
     * File id for the second photo, but only when certype is neither "2" nor "3"; for those two
     * types the second photo goes to cerpich instead.
     */
    private String cerpicb;
    /**
     * File id set both by the third slot and, for certype "2" or "3", by the second slot;
     * submitDataV3 requires it for every certype.
     */
    private String cerpich;
    private String realName;
    private String entName;
    /**
     * 1 when the "sex" argument equals "男", otherwise 0; it stays 0 when the argument is missing.
     */
    private int sex;
    private String countryCode;
    private String countryName;
    private String cerNo;
    private String certype;
    private String certypeName;
    private String companyAddr;
    private String companyClassify;
    private String companyValidity;
    private String profession;
    private String issuingAddr;
    private String birthplace;
    private String birthAddr;
    private String licenceIssuing;
    private String validDate;
    private String words;
    /**
     * Read from preferences in initData and read again before every upload; it may be null, and
     * the submit and upload methods check it to different degrees.
     */
    private User user;
    /**
     * Sample pictures from preferences; showPic scans them for a matching docCode before falling
     * back to a bundled drawable.
     */
    private List<SamplePicture> pictureList;
    /**
     * True after the camera option and false after the gallery option. It decides how
     * onActivityResult resolves the path and is passed to PhotoHandler for small files.
     */
    private boolean isDegree = true;
    /**
     * Chooses the title and which of llAuth or llReg is shown, and is passed on to the review
     * fragment after a successful submit.
     */
    private boolean isRealName = false;
    /**
     * Hand-off from onActivityResult to reqUploadPic; it is cleared at the start of each result
     * and again after a successful upload has decoded its preview.
     */
    private String mPhotoPath;
    /**
     * MediaStore row created before the camera starts; the camera writes the full-size image
     * there, and onActivityResult resolves it to a path.
     */
    private Uri photoUri;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout params come from whatever view the base
        // class attaches it to.
        return inflater.inflate(R.layout.hsxt_real_name_auth_fragment_submit_rec, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment in the application-wide fragment list kept by BaseApplication.
        BaseApplication.instance.getListFragments().add(this);
        // Pan mode moves the window instead of resizing it, so the verification code field near
        // the bottom stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle bundle = getArguments();
        if (bundle != null) {
            realName = bundle.getString("realName");
            entName = bundle.getString("entName");
            // The null check avoids calling equals on a missing argument; any value other than "男"
            // gives 0.
            if (bundle.getString("sex") != null) {
                sex = bundle.getString("sex").equals("男") ? 1 : 0;
            }
            countryCode = bundle.getString("countryNo");
            countryName = bundle.getString("countryName");
            cerNo = bundle.getString("cerNo");
            certype = bundle.getString("cerType");
            certypeName = bundle.getString("cerTypeName");
            validDate = bundle.getString("validDate");
            words = bundle.getString("words");
            licenceIssuing = bundle.getString("licenceIssuing");
            profession = bundle.getString("profession");
            companyAddr = bundle.getString("companyAddr");
            companyClassify = bundle.getString("companyClassify");
            companyValidity = bundle.getString("companyValidity");
            profession = bundle.getString("profession");
            issuingAddr = bundle.getString("issuingAddr");
            birthplace = bundle.getString("birthplace");
            birthAddr = bundle.getString("birthAddr");
            isRealName = bundle.getBoolean("isRealName");

        }
        // May return null; submitWithIdCard sends nothing in that case, and submitWithIdPassport
        // leaves out the user ids.
        user = (User) Utils.getObjectFromPreferences();
        pictureList = (List<SamplePicture>) Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE);
        // Each certype maps each example view to a docCode and a fallback index for showPic. For
        // example, certype "1" loads the face view from the sample with docCode "1001", or uses
        // drawable index 1 when no sample matches. Types "2" and "3" fill only two views, and
        // other values leave the examples as the layout set them.
        if (pictureList != null) {
            if (certype != null && certype.equals("1")) {    // 身份证
                showPic(pictureList, "1001", 1, ivFaceSamplePicture);
                showPic(pictureList, "1002", 2, ivBackSamplePicture);
                showPic(pictureList, "1005", 3, ivHoldingSamplePicture);

            } else if (certype != null && certype.equals("2")) {    // 护照

                showPic(pictureList, "1027", 4, ivFaceSamplePicture);
                showPic(pictureList, "1022", 5, ivBackSamplePicture);
            } else if (certype != null && certype.equals("3")) {    // 营业执照

                showPic(pictureList, "1010", 6, ivFaceSamplePicture);
                showPic(pictureList, "1023", 7, ivBackSamplePicture);
            }
        }
    }

    /**
     * Shared by widgetClick and the photo-tap listener; each initShowDialog call replaces it with
     * a new dialog.
     */
    HSDialog hsDialog;
    ImageView simaplePic;

    /**
     * Builds a new picture-viewer dialog and wraps its image in a PhotoViewAttacher so the sample
     * can be zoomed. A tap on the photo dismisses the dialog, and a tap outside does nothing. The
     * caller loads the image into the returned view and then shows hsDialog.
     */
    private ImageView initShowDialog() {
        hsDialog = new HSDialog(getActivity()).BuildWatchPic();
        ImageView simaplePic = hsDialog.getSimaplePic();
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(simaplePic);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                hsDialog.dissmiss();
            }

            @Override
            public void onOutsidePhotoTap() {
            }
        });
        return simaplePic;
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);
        // Any touch on the scroll view moves focus onto it and hides the keyboard opened for the
        // code field. Returning false lets the scroll view still handle the event, so scrolling
        // keeps working.
        hsScroolView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                hsScroolView.setFocusable(true);
                hsScroolView.setFocusableInTouchMode(true);
                hsScroolView.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(securitCodeView.getWindowToken(), 0);
                return false;
            }
        });
        // Reading resources needs the fragment to be attached, so the labels are set only then.
        if (isAdded()) {

            if (isRealName) {
                llAuth.setVisibility(View.VISIBLE);
                llReg.setVisibility(View.GONE);
                tvTitle.setText(resources.getString(R.string.real_name_authentication));
            } else {
                tvTitle.setText(resources.getString(R.string.person_real_name_reg_and_att));
                llAuth.setVisibility(View.GONE);
                llReg.setVisibility(View.VISIBLE);
            }
            // Passport and business licence use two photos, so the third slot is hidden and both
            // labels are replaced. For certype "1" the labels stay as the layout defines them.
            if (certype != null && certype.equals("2")) {
                ll_holdPic.setVisibility(View.GONE);
                tvFace.setText(resources.getString(R.string.person_pass_photo));
                tvBack.setText(resources.getString(R.string.holding_passport_photos));
            } else if (certype != null && certype.equals("3")) {
                ll_holdPic.setVisibility(View.GONE);
                tvFace.setText(resources.getString(R.string.person_business_licence_photo));
                tvBack.setText(resources.getString(R.string.holding_business_license_photos));
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.bt_commit:        // 提交
                submitDataV3();
                break;
            case R.id.ll_face_upload_pic:
            case R.id.iv_face_upload_pic:
                // The request code goes through startActivityForResult and comes back in
                // onActivityResult, where it selects which slot the upload fills.
                showDialoga(REQUEST_CHOOSE_POSITIVE);
                break;
            case R.id.fl_face:
                // Opens the enlarged sample for the first photo, using the same docCode and index
                // pairs as initData. For a certype outside "1" to "3", the dialog opens with no
                // image set here.
                simaplePic = initShowDialog();
                if (certype != null && certype.equals("1")) {
                    showPic(pictureList, "1001", 1, simaplePic);
                } else if (certype != null && certype.equals("2")) {
                    showPic(pictureList, "1027", 4, simaplePic);
                } else if (certype != null && certype.equals("3")) {
                    showPic(pictureList, "1010", 6, simaplePic);
                }
                // hsDialog was just assigned by initShowDialog, so this check passes on this path.
                if (hsDialog != null) {
                    hsDialog.show();
                }
                break;
            case R.id.ll_back_upload_pic:
            case R.id.iv_back_upload_pic:
                showDialoga(REQUEST_CHOOSE_NEGATIVE);
                break;
            case R.id.fl_back:
                simaplePic = initShowDialog();
                if (certype != null && certype.equals("1")) {
                    showPic(pictureList, "1002", 2, simaplePic);
                } else if (certype != null && certype.equals("2")) {
                    showPic(pictureList, "1022", 5, simaplePic);
                } else if (certype != null && certype.equals("3")) {
                    showPic(pictureList, "1023", 7, simaplePic);
                }
                if (hsDialog != null) {
                    hsDialog.show();
                }
                break;
            case R.id.ll_holding_papers_photos:
            case R.id.iv_holding_papers_photos:
                showDialoga(REQUEST_CHOOSE_OTHER);
                break;
            case R.id.fl_hold_pic:
                simaplePic = initShowDialog();
                // Only the ID card type has a third-slot sample; the slot is hidden for the other
                // types.
                if (certype != null && certype.equals("1")) {
                    showPic(pictureList, "1005", 3, simaplePic);
                }
                if (hsDialog != null) {
                    hsDialog.show();
                }
                break;
            default:
                break;
        }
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
     * 提交企业实名认证申请
     */
    private void submitWithBusLicense() {
        // Sends the licence number as credentialsNo and the company fields from the arguments;
        // cerpicb is not sent, because the second photo for this type is stored in cerpich.
        JSONObject params = new JSONObject();
        params.put("perResNo", user.getResNo());
        params.put("perCustId", user.getCustId());
        params.put("entName", entName);//企业名称
        params.put("certype", certype);
        params.put("credentialsNo", cerNo);
        params.put("entRegAddr", companyAddr);//注册地址
        params.put("entType", companyClassify);//企业类型
        params.put("entBuildDate", companyValidity);//成立日期
        params.put("postScript", words);
        params.put("cerpica", cerpica);
        params.put("cerpich", cerpich);

        // The request posts through UrlRequestUtils with MainActivity.main as the context, so the
        // request does not depend on this fragment's activity reference.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CARDHOLDERCONTROLLER_PERREALNAMEAUTHWITHBUSLICENSE);
        UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                HSHud.dismiss();
                HSHud.showErrorMessage(getActivity(), strMsg);
            }

            @Override
            public void onSuccess(String resp) {
                super.onSuccessJson(resp);
                HSHud.dismiss();
                // retCode is read as a string and compared with "200". Any other value, including
                // a missing field, shows the generic failure toast.
                JSONObject jsobj = JSON.parseObject(resp);
                try {
                    String resultCode = jsobj.getString("retCode");
                    if ("200".equals(resultCode)) {
                        // Success opens the confirmation dialog, whose button moves on to the
                        // reviewing fragment.
                        showComfirmDialog("实名认证申请成功");
                    } else {
                        if (isAdded())
                            ViewInject.toast("提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passport submission sends the first photo as cerpica and the second as cerpich. When user is
     * null, the request still goes out without perResNo and perCustId.
     */
    private void submitWithIdPassport() {
        JSONObject params = new JSONObject();
        if (user != null) {
            params.put("perResNo", user.getResNo());
            params.put("perCustId", user.getCustId());
        }
        params.put("name", realName);
        params.put("sex", sex);
        params.put("countryNo", countryCode);
        params.put("country", countryName);
        params.put("certype", certype);
        params.put("credentialsNo", cerNo);
        params.put("cerpica", cerpica);
        params.put("cerpich", cerpich);
        params.put("validDate", validDate);
        params.put("birthPlace", birthplace);
        params.put("birthAddr", birthplace);//出生地
        params.put("licenceIssuing", licenceIssuing);//签发机关
        params.put("issuePlace", issuingAddr);//签发地
        params.put("postScript", words);

        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CARDHOLDERCONTROLLER_PERREALNAMEAUTHWITHPASSPORT);
        UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                HSHud.dismiss();
                HSHud.showErrorMessage(getActivity(), strMsg);
            }

            @Override
            public void onSuccess(String resp) {
                super.onSuccessJson(resp);
                HSHud.dismiss();
                JSONObject jsobj = JSON.parseObject(resp);
                try {
                    String resultCode = jsobj.getString("retCode");
                    if ("200".equals(resultCode)) {
                        showComfirmDialog("实名认证申请成功");
                    } else {
                        if (isAdded())
                            ViewInject.toast("提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * ID card submission is the only one that sends all three photo ids, and it sends nothing at
     * all when user is null.
     */
    private void submitWithIdCard() {
        if(user!=null) {
            JSONObject params = new JSONObject();
            params.put("perResNo", user.getResNo());
            params.put("perCustId", user.getCustId());
            params.put("name", realName);
            params.put("sex", sex);
            params.put("countryNo", countryCode);
            params.put("country", countryName);
            params.put("birthAddr", birthAddr);
            params.put("licenceIssuing", licenceIssuing);
            params.put("certype", certype);
            params.put("credentialsNo", cerNo);
            params.put("cerpica", cerpica);
            params.put("cerpicb", cerpicb);
            params.put("cerpich", cerpich);
            params.put("profession", profession);
            params.put("postScript", words);
            params.put("validDate", validDate);
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CARDHOLDERCONTROLLER_PERREALNAMEAUTHWITHIDCARD);
            UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    HSHud.dismiss();
                    HSHud.showErrorMessage(getActivity(), strMsg);
                }

                @Override
                public void onSuccess(String resp) {
                    super.onSuccessJson(resp);
                    HSHud.dismiss();
                    JSONObject jsobj = JSON.parseObject(resp);
                    try {
                        String resultCode = jsobj.getString("retCode");
                        if ("200".equals(resultCode)) {
                            showComfirmDialog("实名认证申请成功");
                        } else {
                            if (isAdded())
                                ViewInject.toast("提交失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 提示框
     */
    private void showDialoga(final int requestCode) {
        // The sheet has setCancelable(false) and setCanceledOnTouchOutside(false), so the back key
        // and outside taps do not close it; it closes only through one of its items.
        if (isAdded()){
        	try {
        		new ActionSheetDialog(getActivity())
        		.builder()
        		.setCancelable(false)
        		.setCanceledOnTouchOutside(false)
        		.addSheetItem(
        				"拍照",
        				ActionSheetDialog.SheetItemColor.BLack,
        				new ActionSheetDialog.OnSheetItemClickListener() {
        					@Override
        					public void onClick(int which) {
        						try {
        							// Marks the result as a camera result, so onActivityResult
        							// tries the thumbnail and photoUri before the data URI.
        							isDegree = true;
        							Intent intent;
        							intent = new Intent(
        									"android.media.action.IMAGE_CAPTURE");

        							// The timestamp, to the second, only becomes the MediaStore
        							// title of the new row; it is not the file name.
        							SimpleDateFormat timeStampFormat = new SimpleDateFormat(
        									"yyyy_MM_dd_HH_mm_ss");
        							String filename = timeStampFormat
        									.format(new Date());
        							ContentValues values = new ContentValues();
        							values.put(MediaStore.Images.Media.TITLE,
        									filename);
        							/**必须添加**/
        							MainActivity.ImageUploadType = "HsxtRealNameAuthSubmitRecFragment";
        							intent.putExtra("HsxtRealNameAuthSubmitRecFragment", "HsxtRealNameAuthSubmitRecFragment");

        							// Creating the row first gives the camera a content URI to
        							// write the full-size image to through EXTRA_OUTPUT. If
        							// anything here throws, the exception is printed and no camera
        							// starts.
        							photoUri = getActivity()
        									.getContentResolver()
        									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        											values);
        							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        							startActivityForResult(intent, requestCode);
        						} catch (Exception e) {
        							e.printStackTrace();
        						}

        					}
        				})
        				.addSheetItem(
        						"从相册选取",
        						ActionSheetDialog.SheetItemColor.BLack,
        						new ActionSheetDialog.OnSheetItemClickListener() {
        							@Override
        							public void onClick(int which) {

        								// With isDegree false, onActivityResult uses only the URI
        								// returned in data, and PhotoHandler is told the image did
        								// not come from the camera.
        								isDegree = false;
        								// 激活系统图库，选择一张图片
        								Intent intent = new Intent();
        								// 开启Pictures画面Type设定为image
        								intent.setType("image/*");
        								// 使用Intent.ACTION_GET_CONTENT这个Action
        								intent.setAction(Intent.ACTION_GET_CONTENT);

        								/**必须添加**/
        								MainActivity.ImageUploadType = "HsxtRealNameAuthSubmitRecFragment";
        								intent.putExtra("HsxtRealNameAuthSubmitRecFragment", "HsxtRealNameAuthSubmitRecFragment");

        								// 取得相片后返回本画面
        								startActivityForResult(intent, requestCode);

        							}
        						}).show();
        	}catch (android.content.res.Resources.NotFoundException e) {
        		e.printStackTrace();
        	}
        }
    }

    /**
     * Uploads mPhotoPath as a multipart file and stores the returned file id in the slot given by
     * intExtra. The picked file is first copied so the original is not rewritten, then normalized
     * through PhotoHandler. Nothing happens when no user is stored.
     */
    private void reqUploadPic(final int intExtra) {
        user = (User) Utils.getObjectFromPreferences();
        if(user!=null) {
            /**
             * 上传最大超时时间
             */
            HttpConfig httpConfig = new HttpConfig();
            // Sixty seconds, which is 60000 ms, for reading the response, because uploads of large
            // photos can be slow.
            httpConfig.setReadTimeout(60 * 1000);
            httpConfig.setContentType("multipart/form-data");
            HSHttp hsHttp = new HSHttp(httpConfig);

            FileParams params = new FileParams();
            System.out.println("mPhotoPath = " + mPhotoPath);
            /**
             * 文件上传转换成file格式，然后添加到参数中
             */
            if (!StringUtils.isEmpty(mPhotoPath)) {
                try {
                    File file = new File(mPhotoPath);
                    Bitmap bitmap = null;
                    // mkdir creates only the last folder, image_tmp, directly under external
                    // storage.
                    String sdFilePath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator + "image_tmp";
                    File file_ = new File(sdFilePath);
                    if (!file_.exists()) {
                        file_.mkdir();
                    }
                    // The copy is named by the current time in milliseconds, with no extension.
                    String targetFile = sdFilePath + File.separator + System.currentTimeMillis();
                    File target = new File(targetFile);
                    if (!target.exists()) {
                        target.createNewFile();
                    }
                    FileUtils.copyFile2(file, target);
                    // 文件方向纠正
                    System.out.println("file.length() = " + target.length());
                    try {
                        // The limit is 1024 * 1024 = 1048576 bytes. A 2 MB copy goes through
                        // revitionImage, and a 500 KB copy goes through
                        // revitionImageWithoutCompression together with the isDegree flag.
                        if (target.length() > 1024 * 1024) {
                            bitmap = PhotoHandler.revitionImage(targetFile);
                        } else {
                            bitmap = PhotoHandler.revitionImageWithoutCompression(
                                    targetFile, isDegree);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Opening the stream truncates the copy, which is then rewritten with the
                    // processed bitmap as a JPEG at quality 100.
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(target));
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 质量压缩方法，这里100表示不压缩
                    }
                    bos.flush();
                    bos.close();
                    HSLoger.systemOutLog(target.length());
                    // Any exception while preparing the file skips this put and stops the upload.
                    params.put(target);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                    return;
                }
            }

            // The loading HUD is shown before the request, and each callback branch below
            // dismisses it.
            if (isAdded())
                HSHud.showLoadingMessage(getActivity(),resources.getString(R.string.upload_pic), true);
            String appendUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD);
            // The file endpoint takes the user's custId and token in the query string, along with
            // isPub=1.
            String url = appendUrl + "?custId=" + user.getCustId() + "&token="
                    + user.getToken() + "&isPub=1";
            hsHttp.urlPost(url, params, new StringCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        HSLoger.systemOutLog("reqUploadPic--------->"+json);
                        JSONObject obj = JSONObject.parseObject(json);
                        int ret = obj.getInteger("retCode");
                        // For these two return codes, the stored "userinfo" preference is blanked
                        // and Utils.noLogin is called, so the user goes back through login instead
                        // of seeing the upload result.
                        if (ret == 215 || ret == 22004) {
                            HSHud.dismiss();
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                            PreferenceHelper.write(getActivity(), "userinfo", "userinfo", "");
                            try {
                                Utils.noLogin(getActivity(), "orange");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (ret == 200) {
                            HSHud.dismiss();
                            // Before layout the view reports 0, so the preview falls back to 500
                            // by 400. For example, a view measured at 300 by 0 decodes at 300 by
                            // 400.
                            int bWidth = 0;
                            int bHeight = 0;
                            bWidth = ivPositive.getWidth();
                            bHeight = ivPositive.getHeight();
                            if (bWidth == 0) {
                                bWidth = 500;
                            }
                            if (bHeight == 0) {
                                bHeight = 400;
                            }
                            Bitmap bmp = PictureUtils.convertToBitmap(mPhotoPath, bWidth, bHeight);
                            // Cleared after the preview is decoded, so a later result without a
                            // path cannot upload this file again.
                            mPhotoPath = "";
                            String result = obj.getString("data");
                            String picUrl = user.getPicUrl() + "/" + result + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=40";
                            // Codes other than the three request codes update nothing, although
                            // the HUD is already dismissed.
                            switch (intExtra) {
                                case REQUEST_CHOOSE_POSITIVE:

                                    ivPositive.setImageBitmap(bmp);
                                    ivPositive.setVisibility(View.VISIBLE);
                                    llFaceUploadPic.setVisibility(View.GONE);
                                    cerpica = result;

                                    break;
                                case REQUEST_CHOOSE_NEGATIVE:
                                    ivNegative.setImageBitmap(bmp);
                                    ivNegative.setVisibility(View.VISIBLE);

                                    // Because && binds tighter than ||, this reads as (certype is
                                    // "2") or (certype is "3"). With certype "2" the id goes to
                                    // cerpich; with "1" or null it goes to cerpicb.
                                    if (!StringUtils.isEmpty(certype)
                                            && certype.equals("2") || !StringUtils.isEmpty(certype)
                                            && certype.equals("3")) {
                                        cerpich = result;
                                    } else {
                                        cerpicb = result;
                                    }
                                    llBackUploadPic.setVisibility(View.GONE);

                                    break;
                                case REQUEST_CHOOSE_OTHER:
                                    ivOther.setImageBitmap(bmp);
                                    ivOther.setVisibility(View.VISIBLE);
                                    // The third slot always fills cerpich; it is visible only for
                                    // certype "1".
                                    cerpich = result;
                                    llHoldingPapersPhotos.setVisibility(View.GONE);

                                    break;
                            }
                        } else if (ret == 209) {
                            // A return code of 209 shows the message about the 10 MB image size
                            // instead of the generic failure text.
                            HSHud.dismiss();
                            if (isAdded())
                                ViewInject.toast(getString(R.string.hsxt_image_size_not_greater_than_10m));
                        } else {
                            HSHud.dismiss();
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                        }
                    } catch (android.content.res.Resources.NotFoundException e) {
                        // Only a missing-resource error is caught, and it is reported as an upload
                        // failure; other exceptions in this callback propagate.
                        e.printStackTrace();
                        HSHud.dismiss();
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Network failures give the generic upload-failed toast; the slot and its file
                    // id keep their previous values.
                    super.onFailure(t, errorNo, strMsg);
                    HSHud.dismiss();
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                }
            });
        }
    }

    /*
     * 产生文件命名用的字串
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        // The quoted 'IMG' is literal text, so the name is IMG_ followed by eight date digits, an
        // underscore, six time digits and .jpg.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Resolves the picked or captured image to a path in mPhotoPath, checks its format and size,
     * and uploads it into the slot named by requestCode. Later assignments win: a content URI in
     * data overrides the camera output URI, which in turn overrides a thumbnail saved from the
     * "data" extra. When resultCode is not RESULT_OK none of the assignments run, and the checks
     * below see an empty mPhotoPath.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so a path from an earlier result is never checked or uploaded again.
        mPhotoPath = "";
        Uri uri = null;
        if (resultCode == getActivity().RESULT_OK) {
            if (data != null) {
                uri = data.getData();
                // The thumbnail from the "data" extra is saved only for camera results that also
                // carry a URI; photoUri then replaces that path when it is set.
                if (isDegree) {
                    if (uri != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Bitmap photo = (Bitmap) bundle.get("data"); // get bitmap
                            if (photo != null) {
                                FileOutputStream fos = null;
                                try {
                                    // The thumbnail is saved under this camera folder with a name
                                    // from getPhotoFileName.
                                    String saveDir = "mnt/sdcard/DCIM/Camera/";
                                    File dir = new File(saveDir);
                                    if (!dir.exists()) {
                                        dir.mkdir(); // create folders where write
                                        // files
                                    }
                                    String filename = getPhotoFileName();
                                    File file = new File(saveDir, filename);
                                    fos = new FileOutputStream(file);

                                    // 保存到外部sdcard ...
                                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                    mPhotoPath = file.getPath();

                                } catch (Exception error) {
                                    error.printStackTrace();
                                } finally {
                                    if (fos != null)
                                        try {
                                            fos.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                }
                            }

                        }
                    }
                    if (photoUri != null) {
                        mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
                    }
                }
            }
            // When the camera returns no Intent, only photoUri is left to find the image.
            if (isDegree && data == null && photoUri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
            }
            if (uri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(), uri);
            }
        }
        // The suffix check is case-sensitive and lists only these variants. For example, "a.png"
        // and "a.JPG" pass, "a.Jpg" or "a.gif" show image_format_wrong, and an empty path returns
        // without any message.
        if (StringUtils.isEmpty(mPhotoPath)
                || (!mPhotoPath.endsWith("jpg") && !mPhotoPath.endsWith("jpeg")
                && !mPhotoPath.endsWith("png") && !mPhotoPath.endsWith("PNG") && !mPhotoPath.endsWith("bmp")
                && !mPhotoPath.endsWith("JPG") && !mPhotoPath.endsWith("JPEG") && !mPhotoPath.endsWith("BMP"))) {
            HSLoger.systemOutLog("mPhotoPath===="+ mPhotoPath);
            if (!StringUtils.isEmpty(mPhotoPath)) {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.image_format_wrong));
            }
        } else {    // 图片大小的限制

            HSLoger.systemOutLog("mPhotoPath===="+ mPhotoPath);
            // The limit is 10 * 1024 * 1024 = 10485760 bytes. getBitmapSize returns 0 when the
            // file cannot be opened, so such a path passes this check.
            if (getBitmapSize(mPhotoPath) > 10 * 1024 * 1024) {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.image_limit));
            } else {
                // Each known request code uploads into its own slot; any other code is ignored.
                switch (requestCode) {
                    case REQUEST_CHOOSE_POSITIVE:
                        reqUploadPic(REQUEST_CHOOSE_POSITIVE);
                        break;
                    case REQUEST_CHOOSE_NEGATIVE:
                        reqUploadPic(REQUEST_CHOOSE_NEGATIVE);
                        break;
                    case REQUEST_CHOOSE_OTHER:
                        reqUploadPic(REQUEST_CHOOSE_OTHER);
                        break;
                }
            }
        }
        // Reset after the upload has read it, so a later result is not read as a camera result
        // unless showDialoga sets it again.
        isDegree = false;
    }

    @SuppressLint("NewApi")
    public long getBitmapSize(String path) {
        File file = new File(path);
        long fileLen = 0;
        try {
            FileInputStream fis = new FileInputStream(file);
            fileLen = fis.available();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileLen;
    }

    /**
     * <p>
     * Title:submitDataV3
     * </p>
     * <p>
     * Description:实名认证申请提交
     * </p>
     *
     */
    protected void submitDataV3() {
        // Passport and licence need the first and second photo ids. Any other certype, including
        // null, needs all three ids before the code is checked.
        if (!StringUtils.isEmpty(certype) && certype.equals("2")
                || !StringUtils.isEmpty(certype) && certype.equals("3")) {
            if (StringUtils.isEmpty(cerpica) || StringUtils.isEmpty(cerpich)) {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.upload_document_image));
                return;
            }
        } else {
            if (StringUtils.isEmpty(cerpica) || StringUtils.isEmpty(cerpicb)
                    || StringUtils.isEmpty(cerpich)) {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.upload_document_image));
                return;
            }
        }
        // The empty check uses the untrimmed text, so input of only spaces moves on to the
        // comparison, where trimming turns it into an empty string.
        if (StringUtils.isEmpty(securitCodeView.getEditText().getText().toString())) {
            if (isAdded())
                ViewInject.toast(getString(R.string.hsxt_enter_correct_verification_code_empty));

        } else if (!securitCodeView.getEditText().getText().toString().trim().equalsIgnoreCase(securitCodeView.getCode())) {
            // The trimmed input is compared with the generated code ignoring case, so "ab12"
            // matches "AB12". A mismatch also clears the field for the next attempt.
            if (isAdded())
                ViewInject.toast(getString(R.string.hsxt_enter_correct_verification_code));
            securitCodeView.getEditText().setText("");
        } else {
            // 身份证
            if (!StringUtils.isEmpty(certype) && certype.equals("1")) {
                // A certype outside "1" to "3" can pass every check above, but no request is sent
                // for it.
                submitWithIdCard();
            }
            // 护照
            else if (!StringUtils.isEmpty(certype) && certype.equals("2")) {
                submitWithIdPassport();
            }
            // 营业执照
            else if (!StringUtils.isEmpty(certype) && certype.equals("3")) {
                submitWithBusLicense();
            }
        }
    }

    /**
     * <p>
     * Title:getImageUrl
     * </p>
     *
     * @param fileId
     * @return String
     */
    public String getImageUrl(String fileId) {
        // Returns an empty string when no user is loaded. Otherwise the fileId is appended
        // straight after getPicUrl() with no separator, followed by the same query used for
        // uploads plus channel=40.
        String url = "";
        if (user == null) {
            return url;
        }
        url = user.getPicUrl() + fileId + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=40";
        return url;
    }

    public void showPic(List<SamplePicture> pictureList, String docCode, int index, ImageView iv) {
        // Loads the first sample whose docCode matches and returns at once. If none matches, the
        // bundled drawable for index is shown instead. An empty docCode stops the search and goes
        // straight to the fallback.
        if (isAdded()) {
            if (pictureList != null && pictureList.size() > 0) {

                for (SamplePicture picture : pictureList) {
                    if (StringUtils.isEmpty(docCode)) {
                        break;
                    }

                    if (picture.getDocCode().equals(docCode)) {

                        HSImageLoadManager.getInstance(getActivity()).load(iv, getImageUrl(picture.getFileId()), null);
                        return;
                    }
                }
            }

            // Index 0 loads through ImageLoader with a listener that shows and dismisses a loading
            // HUD. Indexes 8 to 10 reuse cre_hold_img, and an index not listed here leaves the
            // view unchanged.
            if (index == 0) {
                String url = "";
                ImageLoader.getInstance().displayImage(url, iv, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        HSHud.showLoadingMessage(getActivity(),resources.getString(R.string.loading_pic), true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        HSHud.dismiss();
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.loading_pic_failed));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        HSHud.dismiss();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        HSHud.dismiss();
                    }
                });

            } else if (index == 1) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_face_img));
            } else if (index == 2) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_back_img));

            } else if (index == 3) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_hold_img));
            } else if (index == 4) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_huzhao));
            } else if (index == 5) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_huzhao_hold_imag));
            } else if (index == 6) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_yinye_zhizhao));
            } else if (index == 7) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_yin_ye_hold_img));
            } else if (index == 8) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_hold_img));
            } else if (index == 9) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_hold_img));
            } else if (index == 10) {
                iv.setImageDrawable(resources.getDrawable(R.drawable.cre_hold_img));
            }
        }
    }

    /**
     * Callback type for HSImageLoadManager loads: success refreshes the field mAttacher and
     * dismisses the HUD, and an error also toasts loading_pic_failed.
     */
    HSImageLoadManager.HSImageLoadCallBack listener = new HSImageLoadManager.HSImageLoadCallBack() {

        @Override
        public void onSuccess(ImageView iv, Bitmap bmp) {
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
    private PhotoViewAttacher mAttacher;

    private void showComfirmDialog(String msg) {
        // Builds the dialog on MainActivity.main and only while this fragment is attached, since
        // it reads resources.
        if (isAdded()) {
            final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
            dialog.setMessageIcon(resources.getDrawable(R.drawable.query));
            dialog.setTitle(msg);
            dialog.getTvTitle().setTextSize(15f);
            dialog.getTvTitle().setGravity(Gravity.CENTER);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button adds the reviewing fragment into R.id.content, passing isRealName
                    // so it can show the matching title, and then dismisses the dialog.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRealName", isRealName);
                    FragmentUtils.addFragment(getActivity(), new HsxtRealNameAuthReviewingRecFragment(),
                            HsxtRealNameAuthSubmitRecFragment.this, bundle, R.id.content);
                    dialog.dissmiss();
                }

            });
            dialog.show();
        }
    }

}
