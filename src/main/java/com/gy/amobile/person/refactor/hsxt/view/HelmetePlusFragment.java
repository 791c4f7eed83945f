/*
 * Collects the documents for a death-benefit claim, uploads each picture as soon as it is picked,
 * and then submits the whole claim as JSON. initData and initWidget fill the header table from the
 * fragment arguments and the stored user. widgetClick routes each tap to a sample preview, the
 * camera-or-gallery sheet, or submission. A picture comes back through onActivityResult with its
 * slot's request code and is checked for extension and size; reqUploadPic then copies,
 * recompresses and posts it, and stores the returned file id in that slot's field. submitDataV3
 * reads those fields, while mPhotoPath, photoUri and isDegree carry state between the sheet, the
 * result and the upload.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @Description: 领取死亡保障补偿系统补偿
 */
public class HelmetePlusFragment extends HSBaseFragment {
    /**
     * Every view field here is bound by id. Each id flagged click = true has its own case in
     * widgetClick; fields without the flag are only read or changed from code.
     */
    @BindView(id = R.id.hstableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.dead_paper)
    private TextView deadPaper;
    @BindView(id = R.id.agent_entrust_paper)
    private TextView agentEntrustPaper;
    @BindView(id = R.id.residence_log_off_paper)
    private TextView residenceLogOffPaper;
    @BindView(id = R.id.agent_status_paper)
    private TextView agentStatusPaper;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @BindView(click = true, id = R.id.iv_upload_card_front)
    private ImageView ivCardFront;
    @BindView(click = true, id = R.id.iv_upload_card_back)
    private ImageView ivCardBack;

    @BindView(click = true, id = R.id.tv_helmeteInfo)
    private TextView tvHelmeteInfo;
    @BindView(click = true, id = R.id.bt_submit)
    private Button btSubmit;
    @BindView(click = true, id = R.id.iv_upload_id)
    private ImageView ivId;
    @BindView(click = true, id = R.id.iv_upload_logout)
    private ImageView ivLogout;
    @BindView(click = true, id = R.id.iv_upload_die)
    private ImageView ivDie;
    @BindView(id = R.id.tv_upload_other)
    private TextView btOther;
    
    @BindView(click = true, id = R.id.btn_card_demo)
    private Button bt01;
    @BindView(click = true, id = R.id.btn_card_back_demo)
    private Button bt02;
    @BindView(click = true, id = R.id.btn_id_demo)
    private Button bt03;
    @BindView(click = true, id = R.id.btn_die_demo)
    private Button bt04;
    @BindView(click = true, id = R.id.btn_die_legal_prove)
    private Button btn_die_legal_prove;


    /**
     * Each request code names one upload slot and passes from showDialoga through
     * startActivityForResult and onActivityResult into reqUploadPic, where it picks the field to
     * fill: 3 fills picPathCardFront (sent as deathProvePath), 4 fills picPathCardBack (ifpPath),
     * 0 fills picPathId (hrcPath) and 1 fills picPathDie (aipPath).
     */
    private static final int REQUEST_CHOOSE_CARD_FRONT= 3;
    private static final int REQUEST_CHOOSE_CARD_BACK = 4;
    private static final int REQUEST_CHOOSE_ID = 0;
    private static final int REQUEST_CHOOSE_DIE = 1;
    /**
     * Code 2 does not fill a single field. Its result joins otherPics through picother and reveals
     * the first continue row.
     */
    private static final int REQUEST_CHOOSE_LOGOUT = 2;
    /**
     * Codes 14 to 17 serve the four continue rows. Each result replaces that row's previous id in
     * otherPics, and the whole list is sent as otherProvePath.
     */
    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1 = 14;
    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2 = 15;
    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3 = 16;
    private static final int REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4 = 17;
    
    /**
     * Code 5 fills picPathOther, which is sent as diePeopleCerPath only when non-empty, so this
     * slot is optional at submission.
     */
    private static final int REQUEST_CHOOSE_BY_AGENT = 5;
    /**
     * Written into MainActivity.ImageUploadType just before either picker is launched, so the
     * shared static names this screen as the one awaiting the picture.
     */
    public static final String HELMETEPLUSACTIVITY = "HELMETEPLUSACTIVITY";

    /**
     * The four continue rows come as label and container pairs. After an upload succeeds in one
     * row, reqUploadPic relabels that row and makes the next container visible, so the rows open
     * one after another.
     */
    @BindView(id = R.id.tv_continue_add1)
    private TextView tv_continue_add1;
    @BindView(id = R.id.ll_continue_add1)
    private LinearLayout llContinue1;
    @BindView(id = R.id.tv_continue_add2)
    private TextView tv_continue_add2;
    @BindView(id = R.id.ll_continue_add2)
    private LinearLayout llContinue2;
    @BindView(id = R.id.tv_continue_add3)
    private TextView tv_continue_add3;
    @BindView(id = R.id.ll_continue_add3)
    private LinearLayout llContinue3;
    @BindView(id = R.id.tv_continue_add4)
    private TextView tv_continue_add4;
    @BindView(id = R.id.ll_continue_add4)
    private LinearLayout llContinue4;

    @BindView(click = true, id = R.id.iv_continue_to_upload1)
    private ImageView ivContinueToUpload1;
    @BindView(click = true, id = R.id.iv_continue_to_upload3)
    private ImageView ivContinueToUpload3;
    @BindView(click = true, id = R.id.iv_continue_to_upload4)
    private ImageView ivContinueToUpload4;
    @BindView(click = true, id = R.id.iv_continue_to_upload2)
    private ImageView ivContinueToUpload2;
    @BindView(click = true, id = R.id.iv_upload_by_agent)
    private ImageView ivUploadByAgent;

    /**
     * Each picPath field holds the file id returned by the upload service, not a local path. It
     * stays empty until an upload for its slot returns 200, and an empty required one blocks
     * submission.
     */
    private String picPathCardFront = "";
    private String picPathCardBack = "";
    private String picPathId = "";   //居民户口注销证明
    private String picPathDie = "";
    private String picPathLogout = "";
    private String picPathOther = "";
    /**
     * picother and the four iv_continue_to_upload fields remember the id last uploaded in each of
     * those five slots, so a repeat upload can remove the old id from otherPics before adding the
     * new one.
     */
    String picother;
    private String iv_continue_to_upload1;
    private String iv_continue_to_upload2;
    private String iv_continue_to_upload3;
    private String iv_continue_to_upload4;

    /**
     * Taken from the stored user in initData and left empty when none is stored. widgetClick
     * refuses submission when phoneBind is "0" or isAuth is "1" or empty.
     */
    private String phoneBind = "";
    private String isAuth = "";
    /**
     * Supplied by the fragment arguments. dieNo and dieName are required for submission and are
     * posted back in onDestroy.
     */
    private String dieNo = "";
    private String dieName = "";
    private String startDate;
    private String endDate;

    /**
     * Holds the ids from the logout slot and the four continue slots. submitDataV3 turns it into
     * the otherProvePath array, which is sent even when empty.
     */
    private List<String> otherPics = new ArrayList<String>();
    /**
     * Recreated by each setChoose call; the image-load listener refreshes it after a sample
     * picture arrives.
     */
    private PhotoViewAttacher mAttacher;
    /**
     * Set by onActivityResult to the local file chosen or taken and read by reqUploadPic and its
     * success callback. It is reset to empty once a thumbnail has been built from it.
     */
    private String mPhotoPath;
    /**
     * Content URI inserted into the media store before the camera starts and passed to it as the
     * output target. onActivityResult resolves it to a file path when the camera result carries no
     * URI of its own.
     */
    private Uri photoUri;
    private File mPhotoFile;
    
    /**
     * Shared callback for sample-picture loads in showPic. Success refreshes the zoom attacher so
     * it measures the newly loaded bitmap, and either outcome dismisses the loading hud.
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
            // Like every toast in this fragment, this one is shown only while isAdded is true.
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.loading_pic_failed));
            }
        }
    };
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// With a null root, the layout's own root layout_ attributes are not applied by the
		// inflater.
		return inflater.inflate(R.layout.hsxt_welfare_helmeteplus, null);
	}
	
	@Override
    protected void initData() {
        super.initData();
        // Arguments are optional. Without them dieNo and dieName stay empty, which later stops
        // submission, while the two dates stay null.
        Bundle intent = getArguments();
        if (intent != null) {
            dieNo = intent.getString("dieNo");
            dieName = intent.getString("dieName");
            startDate = intent.getString("startDate");
            endDate = intent.getString("endDate");
        }
        // When no user is stored, phoneBind and isAuth stay empty strings, so the checks in
        // widgetClick compare against "" rather than null.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            phoneBind = user.getIsAuthMobile();
            isAuth = user.getIsRealnameAuth();
        }
    }
	
	@Override
	protected void initWidget(View view) {
		// The four paper labels are rendered from HTML string resources, so markup in those
		// strings shows as styled text.
		deadPaper.setText(Html.fromHtml(resources.getString(R.string.dead_paper)));
        agentEntrustPaper.setText(Html.fromHtml(resources.getString(R.string.agent_entrust_paper)));
        residenceLogOffPaper.setText(Html.fromHtml(resources.getString(R.string.residence_log_off_paper)));
        agentStatusPaper.setText(Html.fromHtml(resources.getString(R.string.agent_status_paper)));
		tvTitle.setText(resources.getString(R.string.apply_for_death_benefits));

		// Row 0 shows the number, or an empty string when it is missing.
		hsTableView.addTableItem(0, resources.getString(R.string.dead_people_no),
                (StringUtils.isEmpty(dieNo)) ? "" : dieNo, -1, true, 1, -1);

		// The name row is indented by five kongge strings before the name; an empty name leaves
		// only the padding.
		hsTableView.addTableItem(1, resources.getString(R.string.dead_people_name),
                resources.getString(R.string.kongge) + resources.getString(R.string.kongge) + resources.getString(R
                        .string.kongge) + resources.getString
                        (R.string.kongge) + resources.getString(R.string.kongge) +
                        ((StringUtils.isEmpty(dieName)) ? "" : dieName), -1, true, 1, -1);

		// Both date rows append one kongge string to the argument. Java string concatenation turns
		// a missing date into the text null.
		hsTableView.addTableItem(2, "\u88ab\u4fdd\u969c\u4eba\u4e8b\u6545\u53d1\u751f\u65e5\u671f",
                startDate + resources.getString(R.string.kongge), -1, true, 1, -1);

		hsTableView.addTableItem(3, "\u88ab\u4fdd\u969c\u4eba\u8eab\u6545\u65e5\u671f",
                endDate + resources.getString(R.string.kongge), -1, true, 1, -1);
		hsTableView.setWrapContent(true);
		hsTableView.commit();
		// Index 1 is the name row added above, so its right-hand text is centred only after the
		// table has been committed.
		hsTableView.getTextViewObject(R.id.tv_right, 1).setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	@Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            // Submission checks identity and account state here, in this order: number and name
            // present, phone not marked "0", and real-name flag neither "1" nor empty. The first
            // failing check shows its toast and stops; only after all pass does submitDataV3 check
            // the pictures.
            case R.id.bt_submit:
                String number = dieNo;
                String name = dieName;
                if (StringUtils.isEmpty(number) || StringUtils.isEmpty(name)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.complete_info));
                    }
                    break;
                }
                if (phoneBind.equals("0")) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.bind_phone_frist));
                    }
                    break;
                }
                if (isAuth.equals("1") || StringUtils.isEmpty(isAuth)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.real_name_no_reg));
                    }
                    break;
                }
                submitDataV3(number, name);
                break;
            // Upload buttons open the picker sheet with their slot's request code. Demo buttons
            // preview a sample picture by document code, with an index that selects a local
            // fallback drawable.
            case R.id.iv_upload_card_front:
                showDialoga(REQUEST_CHOOSE_CARD_FRONT);
                break;
            case R.id.btn_card_demo:
                setChoose("1018", 1);
                break;
            
            case R.id.iv_upload_card_back:
                showDialoga(REQUEST_CHOOSE_CARD_BACK);
                break;
            case R.id.btn_card_back_demo:
                setChoose("1012", 2);
                break;
            case R.id.iv_upload_id:
                showDialoga(REQUEST_CHOOSE_ID);
                break;
            case R.id.btn_id_demo:
                setChoose("1011", 3);
                break;

            case R.id.btn_die_demo:
                setChoose("1024", 4);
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
            case R.id.iv_upload_logout:
                showDialoga(REQUEST_CHOOSE_LOGOUT);
                break;

            case R.id.tv_helmeteInfo:
                // Adds the information fragment into MainActivity.main's content container,
                // passing this fragment along.
                FragmentUtils.addFragment(MainActivity.main, new HelmetePlusInfoFragment(), this, null, R.id.content);
                break;
            case R.id.iv_upload_die:
                showDialoga(REQUEST_CHOOSE_DIE);
                break;

            case R.id.iv_upload_by_agent:
                showDialoga(REQUEST_CHOOSE_BY_AGENT);
                break;

            case R.id.btn_die_legal_prove:
                setChoose("10214", 5);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a picture dialog, starts loading the sample into its image, shows the dialog and wraps
     * the image in a zoom attacher. A tap on the photo closes the dialog; a tap outside it does
     * nothing. The attacher is kept in mAttacher so the load listener can refresh it when the
     * bitmap lands.
     */
    public void setChoose(String indexCode,int index) {
        final HSDialog hsDialog = new HSDialog(getActivity()).BuildWatchPic();
        ImageView simaplePic = hsDialog.getSimaplePic();
        showPic(indexCode,index,simaplePic);
        hsDialog.show();

        mAttacher = new PhotoViewAttacher(simaplePic);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                hsDialog.dissmiss();
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
    }

    /**
     * Reads the cached sample list; if nothing is cached, it calls Utils.getSamplePicture and
     * reads the cache once more. The first entry whose doc code equals docCode is loaded through
     * getImageUrl and ends the search. With no match, the index picks a bundled drawable: 4 and 5
     * share one, and any other index leaves the image unchanged, as does a list still missing
     * after the retry.
     */
    public void showPic(String docCode,int index,ImageView iv) {
        List<SamplePicture> pictureList = (List<SamplePicture>) Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE);
        if (pictureList == null) {
            Utils.getSamplePicture(getActivity());
            pictureList = (List<SamplePicture>) Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE);
        }
        if(pictureList != null){
            for (SamplePicture pic : pictureList) {
                if (pic.getDocCode().equals(docCode)) {
                    HSImageLoadManager.getInstance(getActivity()).load(iv,
                            getImageUrl(pic.getFileId()), listener);
                    return;
                }
            }
            if (index == 1) {
                iv.setImageResource(R.drawable.die_icon);
            }else if(index == 2){
                iv.setImageResource(R.drawable.lineal_kin_icon);
            }else if (index == 3){
                iv.setImageResource(R.drawable.census_register_icon);
            }else if (index == 4){
                iv.setImageResource(R.drawable.agent_id_card_icon);
            }else if (index == 5){
                iv.setImageResource(R.drawable.agent_id_card_icon);
            }
        }
    }

    /**
     * Appends the file id directly to the user's picUrl and adds custId, token, isPub=1 and
     * channel=40 as query parameters, so for picUrl P and id F the result begins PF?custId=.
     * Without a stored user it returns an empty string.
     */
    public String getImageUrl(String url) {
        String furl = "";
        User user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            return "";
        }
        furl = user.getPicUrl() + url + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=40";

        HSLoger.debug(furl);
        return furl;
    }

	
	/**
     * 
     * submitDataV3:申请死亡保障补偿金的提交接口
     */
    private void submitDataV3(String number, String name) {
        // The four required pictures are checked in the order front, back, id, die, and only the
        // first missing one is reported. A user missing all four sees the front-picture message
        // first.
        if (StringUtils.isEmpty(picPathCardFront)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.
                        accidmedical_upload_die_prove));
            }
        } else if (StringUtils.isEmpty(picPathCardBack)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.
                        accidmedical_upload_relationship_prove));
            }
        } else if (StringUtils.isEmpty(picPathId)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string
                        .accidmedical_upload_household_cancellation));
            }
        } else if (StringUtils.isEmpty(picPathDie)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.
                        accidmedical_upload_agent_prove));
            }
        } else {
            // Applicant fields come from the stored user and are left out if none is stored. The
            // claim fields come from the arguments and from the picture ids gathered by
            // reqUploadPic.
            JSONObject params = new JSONObject();
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
                params.put("hsResNo", user.getResNo());
                params.put("proposerName", user.getCustName());
                params.put("proposerPhone", user.getMobile());
                params.put("proposerPapersNo", user.getCreNo());
            }
            params.put("applyDate", Utils.getDateNow());
            params.put("deathResNo", number);
            params.put("diePeopleName", name);
            params.put("startDate", startDate);
            params.put("endDate", endDate);

            /** 死者的死亡证明文件 */
            if (!StringUtils.isEmpty(picPathCardFront)) {
                params.put("deathProvePath", new String[]{picPathCardFront});
            }
            if (!StringUtils.isEmpty(picPathCardBack)) {
                params.put("ifpPath", new String[]{picPathCardBack});
            }
            /** 居民户口注销证明 */
            if (!StringUtils.isEmpty(picPathId)) {
                params.put("hrcPath", new String[]{picPathId});
            }
            /** 申请死亡保障金经办人授权委托承诺书 */
            if (!StringUtils.isEmpty(picPathDie)) {
                params.put("aipPath", new String[]{picPathDie});
            }
            /** 死者的户籍证明 */
            if (!StringUtils.isEmpty(picPathOther)) {
                // Optional: this key is left out entirely when no by-agent picture was uploaded.
                params.put("diePeopleCerPath", new String[]{picPathOther});
            }
            /** 其他支持材料 */
            String[] pics = new String[otherPics.size()];
            // Copies otherPics in insertion order. With three extra pictures the array has length
            // 3; with none it has length 0 and is still sent.
            if (otherPics.size() > 0) {
                for (int i = 0; i < otherPics.size(); i++) {
                    pics[i] = otherPics.get(i);
                }
            }
            params.put("otherProvePath", pics);

            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3
                    .HSXT_RECONSITUTION_BUSINESS_INTEGRAL_APPLYDIESECURIT);
            // Posted with MainActivity.main as context; the callback reads retCode as a string.
            UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    HSHud.dismiss();
                    org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                    try {
                        String resultCode = jso.getString("retCode");
                        // Only retCode "200" counts as success and opens the dialog that closes
                        // this screen. Any other code shows the server's msg in a dialog whose
                        // button does nothing more.
                        if (!StringUtils.isEmpty(resultCode) && "200".equals(resultCode)) {
                            if (isAdded()) {
                                showRequestResultDialog(resources.getString(R.string
                                        .apply_for_death_benefits_success), true);
                            }
                        } else {
                            String str = jso.getString("msg");

                            showRequestResultDialog(str, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A transport failure shows a generic toast and leaves all uploaded ids in place,
                // so the user can submit again without re-uploading.
                @Override
                public void onFailure(String msg) {
                    HSHud.dismiss();
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.tips_failed));
                    }
                }
            });
        }
    }

    /**
     * Shows msg as the title of a single-button dialog. When resultStatus is true, the button pops
     * this fragment and posts GyHiddenView with closeFragment on the default EventBus.
     */
    protected void showRequestResultDialog(String msg, final boolean resultStatus) {
        HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果提交成功，则关闭Fragment界面
                if (resultStatus) {
                    Utils.popBackStack(getActivity());
                    EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
                }
            }
        });
        dialog.show();
    }

    /**
     * 拍照或者图库
     */
    public void showDialoga(final int id) {
        // The sheet cannot be dismissed by cancelling or touching outside, so the user must pick
        // one option. Both options set isDegree and ImageUploadType, then start an activity for
        // result with id as the request code, so onActivityResult knows which slot to fill.
        new ActionSheetDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(resources.getString(R.string.take_photo),
                        ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Camera path: a media-store row titled with the current time is
                                // inserted first, and its URI is handed to the camera as
                                // EXTRA_OUTPUT. The full-size picture then lands in that row, and
                                // photoUri can resolve it later.
                                isDegree = true;
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                                        "yyyy_MM_dd_HH_mm_ss");
                                String filename = timeStampFormat
                                        .format(new Date());
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE,
                                        filename);
                                photoUri = getActivity()
                                        .getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                			values);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        photoUri);
                                MainActivity.ImageUploadType = HELMETEPLUSACTIVITY;
                                startActivityForResult(intent, id);
                            }
                        })
                .addSheetItem(
                        resources
                        .getString(R.string.from_the_image_library_rec),
                        ActionSheetDialog.SheetItemColor.BLack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Gallery path: isDegree false tells onActivityResult and
                                // reqUploadPic that the picture came from a GET_CONTENT pick of
                                // any image type.
                                isDegree = false;
                                MainActivity.ImageUploadType = HELMETEPLUSACTIVITY;
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, id);
                            }
                        }).show();
    }

    /**
     * True after the camera option and false after the gallery option. reqUploadPic reads it
     * during the same onActivityResult call, before it is cleared at the end of that method.
     */
    private boolean isDegree = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first so that a cancelled or empty result leaves no path from an earlier pick
        // and ends in the need_choose_images toast.
        mPhotoPath = "";
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {

            if (data != null) {
                uri = data.getData();
                // For a camera result that carries data, up to three sources are tried in turn and
                // the last one assigned wins. First, when the result has a URI, a thumbnail bitmap
                // in the "data" extra is saved as a JPEG; then the path of photoUri; then, further
                // down, the URI in the result itself.
                if (isDegree) {
                    Bitmap photo = null;
                    if (uri != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            photo = (Bitmap) bundle.get("data");
                            if (photo != null) {
                                FileOutputStream fos = null;
                                try {
                                    // The thumbnail goes into a camera folder under a name from
                                    // getPhotoFileName. mkdir creates only that last folder, and
                                    // any exception just leaves this path unset.
                                    String pathDir = "mnt/sdcard/DCIM/Camera/";
                                    File dir = new File(pathDir);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    String photoName = getPhotoFileName();
                                    final File mPhotoFile = new File(pathDir, photoName);
                                    fos = new FileOutputStream(mPhotoFile);
                                    photo.compress(Bitmap.CompressFormat.JPEG, 100,
                                            fos);
                                    mPhotoPath = mPhotoFile.getPath();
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
                    if (photoUri != null) {
                        mPhotoPath = UploadImageUtil.getPath(getActivity(),
                                photoUri);
                    }

                }
            }
            // When a camera returns no data, the media-store URI inserted in showDialoga is the
            // only source for the path.
            if (isDegree && data == null && photoUri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(),
                        photoUri);
            }
            // A URI in the result, from the gallery or from a camera that returns one, overrides
            // every earlier choice.
            if (uri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(), uri);
            }
        }
        if (!StringUtils.isEmpty(mPhotoPath)) {
            // Only the listed endings count. A path ending .JPG or .png passes; one ending .Jpg or
            // .webp falls through to the image_worng toast.
            if (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("png") || mPhotoPath.endsWith("PNG") || mPhotoPath.endsWith("jpeg") || mPhotoPath
                    .endsWith("bmp") || mPhotoPath.endsWith("JPG") || mPhotoPath
                    .endsWith("JPEG") || mPhotoPath.endsWith("BMP")) {
                HSLoger.systemOutLog("mPhotoPath====" + mPhotoPath);
                // The limit is 1024*1024*10 = 10485760 bytes. A 12 MB file (12582912 bytes) is
                // refused with image_limit, while a size of 0 from a failed read passes.
                if (getBitmapSize(mPhotoPath) > 1024 * 1024 * 10) {  //长度限制10M
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.image_limit));
                    }
                } else {
                    // Masking keeps the low 16 bits of the request code. Every code here is below
                    // 0x10000, so each one matches its own case and calls reqUploadPic with the
                    // same value.
                    switch (0xffff & requestCode) {
                        case REQUEST_CHOOSE_ID:
                            reqUploadPic(REQUEST_CHOOSE_ID);
                            break;
                        case REQUEST_CHOOSE_DIE:
                            reqUploadPic(REQUEST_CHOOSE_DIE);
                            break;
                        case REQUEST_CHOOSE_LOGOUT:
                            reqUploadPic(REQUEST_CHOOSE_LOGOUT);
                            break;
                        case REQUEST_CHOOSE_CARD_FRONT:
                            reqUploadPic(REQUEST_CHOOSE_CARD_FRONT);
                            break;
                        case REQUEST_CHOOSE_BY_AGENT:
                            reqUploadPic(REQUEST_CHOOSE_BY_AGENT);
                            break;
                        case REQUEST_CHOOSE_CARD_BACK:
                            reqUploadPic(REQUEST_CHOOSE_CARD_BACK);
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
                        default:
                            break;
                    }
                }
            } else {
                if (isAdded()) {
                    ViewInject.toast(getActivity(),
                            resources.getString(R.string.image_worng));
                }
            }
        } else {
            if (isAdded()) {
                ViewInject.toast(getActivity(),
                        resources.getString(R.string.need_choose_images));
            }
        }
        // The flag is cleared once a result has been handled, so a later result starts from the
        // gallery default unless showDialoga sets it again.
        if (resultCode == Activity.RESULT_OK) {
            isDegree = false;
        }
    }

    /**
     * @Decription 上传图片
     * @param index 图片序号
     */
    private void reqUploadPic(final int index) {
        // Uploads are multipart with a 60000 ms read timeout, and each call builds its own HTTP
        // client.
        HttpConfig config = new HttpConfig();
        config.setReadTimeout(60000);
        config.setContentType("multipart/form-data");
        HSHttp http = new HSHttp(config);
        FileParams params = new FileParams();
        if (!StringUtils.isEmpty(mPhotoPath)) {
            try {
                // The picked file is copied into an image_tmp folder on external storage, named
                // with the current time in milliseconds, so only the copy is recompressed and
                // rewritten.
                File file = new File(mPhotoPath);
                String sdFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "image_tmp";
                File sdDir = new File(sdFilePath);
                if (!sdDir.exists()) {
                    sdDir.mkdir();
                }
                String targetFile = sdFilePath + File.separator + System.currentTimeMillis();
                File target = new File(targetFile);
                if (!target.exists()) {
                    target.createNewFile();
                }
                FileUtils.copyFile2(file, target);
                System.out.println("file.length() = " + target.length());
                Bitmap bitmap = null;
                try {
				/* 对图片进行压缩 */
                    if (target.length() > 1024 * 1024) {
                        bitmap = PhotoHandler.revitionImage(targetFile);
                    } else {
                        bitmap = PhotoHandler.revitionImageWithoutCompression(targetFile, isDegree);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The copy is overwritten with the decoded bitmap as a JPEG at quality 100, and
                // this rewritten file is what goes into the upload params.
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(target));
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                }
                bos.flush();
                bos.close();
                HSLoger.systemOutLog(target.length());
                params.put(target);
            } catch (Exception e) {
                // Any failure while preparing the file shows upload_pic_failed and returns before
                // the hud is shown or a request is sent.
                e.printStackTrace();
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                }
                return;
            }
        }

        if (isAdded()) {
            // The hud stays up until one branch of the callback dismisses it.
            HSHud.showLoadingMessage(getActivity(), "", true);
        }
        User user = (User) Utils.getObjectFromPreferences();
        String url = "";
        // The upload URL carries custId, token and isPub=1 as query parameters; with no stored
        // user it stays empty.
        if (user != null) {
            url = PersonHsxtConfig.
                    getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD) + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1";
        }
        http.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    HSLoger.systemOutLog("reqUploadPic--------->" + json);
                    //正常返回 retCode:200
                    JSONObject obj = JSONObject.parseObject(json);
                    int retCode = obj.getInteger("retCode");
                    // Codes 215 and 22004 are handled as an ended login: the stored userinfo
                    // preference is blanked and Utils.noLogin is called, with its exceptions only
                    // printed.
                    if (retCode == 215 ||
                            retCode == 22004) {

                        HSHud.dismiss();
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                        }
                        // 登录失效，删除本地保存的用户信息
                        PreferenceHelper.write(getActivity(), "userinfo", "userinfo", "");
                        try {
                            Utils.noLogin(getActivity(), "blue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (retCode == 200) {
                        HSHud.dismiss();
                        // The thumbnail is decoded from the local path before mPhotoPath is
                        // cleared. The returned data string is the id the switch stores for the
                        // slot.
                        Bitmap bmp = PictureUtils.convertToBitmap(
                                mPhotoPath, 100, 200);
                        mPhotoPath = "";
                        String result = obj.getString("data");
                        String imageUrl = user.getPicUrl() + "/" + result + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=40";
                        // index is the request code captured when this upload started, and it
                        // picks which view and field receive the result.
                        switch (index) {

                            case REQUEST_CHOOSE_ID:
                                ivId.setImageBitmap(bmp);
                                picPathId = result;

                                break;
                            case REQUEST_CHOOSE_DIE:
                                ivDie.setImageBitmap(bmp);
                                picPathDie = result;
                                break;
                            case REQUEST_CHOOSE_LOGOUT:
                                ivLogout.setImageBitmap(bmp);
                                // For example, a first upload returning a calls remove(null),
                                // which does nothing, then add, so otherPics becomes [a]. A second
                                // upload returning b removes a and adds b, leaving [b].
                                otherPics.remove(picother);
                                picother = result;
                                // Every successful upload to this slot and the four continue slots
                                // replaces that slot's previous entry in otherPics, and every entry
                                // is sent as otherProvePath.
                                otherPics.add(picother);  //otherPics:  上传的图片信息
                                if (!StringUtils.isEmpty(picother)) {
                                    // A non-empty id opens the first continue row and sets the
                                    // second to INVISIBLE, hidden but still taking space.
                                    llContinue1.setVisibility(View.VISIBLE);
                                    llContinue2.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CARD_FRONT:
                                ivCardFront.setImageBitmap(bmp);
                                picPathCardFront = result;
                                break;
                            case REQUEST_CHOOSE_BY_AGENT:
                                ivUploadByAgent.setImageBitmap(bmp);
                                picPathOther = result;
                                break;
                            case REQUEST_CHOOSE_CARD_BACK:
                                ivCardBack.setImageBitmap(bmp);
                                picPathCardBack = result;
                                break;

                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD1:
                                ivContinueToUpload1.setImageBitmap(bmp);
                                otherPics.remove(iv_continue_to_upload1);
                                iv_continue_to_upload1 = result;
                                otherPics.add(iv_continue_to_upload1);  //otherPics:  上传的图片信息

                                if (!StringUtils.isEmpty(iv_continue_to_upload1)) {
                                    // Each continue row that succeeds gets the other_supporting2
                                    // label and opens the next row. Rows 1 and 2 also set the row
                                    // after next to INVISIBLE, row 3 only opens row 4, and row 4
                                    // opens nothing.
                                    tv_continue_add1.setText(resources.getString(R.string.other_supporting2));
                                    llContinue2.setVisibility(View.VISIBLE);
                                    llContinue3.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD2:
                                ivContinueToUpload2.setImageBitmap(bmp);
                                otherPics.remove(iv_continue_to_upload2);
                                iv_continue_to_upload2 = result;
                                otherPics.add(iv_continue_to_upload2);  //otherPics:  上传的图片信息

                                if (!StringUtils.isEmpty(iv_continue_to_upload2)) {
                                    llContinue3.setVisibility(View.VISIBLE);
                                    tv_continue_add2.setText(resources.getString(R.string.other_supporting2));
                                    llContinue4.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD3:
                                ivContinueToUpload3.setImageBitmap(bmp);
                                otherPics.remove(iv_continue_to_upload3);
                                iv_continue_to_upload3 = result;
                                otherPics.add(iv_continue_to_upload3);  //otherPics:  上传的图片信息

                                if (!StringUtils.isEmpty(iv_continue_to_upload3)) {
                                    llContinue4.setVisibility(View.VISIBLE);
                                    tv_continue_add3.setText(resources.getString(R.string.other_supporting2));
                                }
                                break;
                            case REQUEST_CHOOSE_CONTINUE_TO_UPLOAD4:
                                ivContinueToUpload4.setImageBitmap(bmp);
                                otherPics.remove(iv_continue_to_upload4);
                                iv_continue_to_upload4 = result;
                                otherPics.add(iv_continue_to_upload4);  //otherPics:  上传的图片信息

                                if (!StringUtils.isEmpty(iv_continue_to_upload4)) {
                                    tv_continue_add4.setText(resources.getString(R.string.other_supporting2));
                                }
                                break;

                            default:
                                break;
                        }
                    } else if (retCode == 209) {
                        // Code 209 is reported with the message about the 10 MB limit; every other
                        // code gets the generic upload failure.
                        HSHud.dismiss();
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.hsxt_image_size_not_greater_than_10m));
                        }
                    } else {
                        HSHud.dismiss();
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    // Only a missing string resource is caught here; the hud is dismissed and the
                    // generic failure is shown.
                    e.printStackTrace();
                    HSHud.dismiss();
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure dismisses the hud and leaves the slot's previous id and
                // picture as they were.
                super.onFailure(t, errorNo, strMsg);
                HSHud.dismiss();
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                }
            }
        });

    }

    /**
     * @return 图片的大小
     * @Decription 获取图片大小
     */
    @SuppressLint("NewApi")
    public long getBitmapSize(String path) {                // 获取图片的大小
        // Opens the file and takes available() on the fresh stream as its length. If opening or
        // reading fails, the exception is printed and 0 is returned.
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
     * 获取拍照后生成的图片名称
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        // Yields the literal IMG, the date digits and the time digits to the second, joined by
        // underscores and ending in .jpg, so two photos saved within one second get the same name.
        // The .jpg ending lets the saved thumbnail pass the extension check.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When both number and name are set, they are posted on the default EventBus as
        // GyShowDieNumberAndName as this fragment is destroyed.
        if(!StringUtils.isEmpty(dieNo)&&!StringUtils.isEmpty(dieName)){
            EventBus.getDefault().post(new GyPersonEvent.GyShowDieNumberAndName(dieNo,dieName));
        }
    }
}
