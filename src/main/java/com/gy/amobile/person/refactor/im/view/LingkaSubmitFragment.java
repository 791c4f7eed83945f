/*
 * Runs a form where the user attaches three photos (the ID card front and back and an application
 * form), ticks an agreement box and posts the request. initWidget reads a JSON argument string
 * that seeds paramsJson and distType, and distType then picks the address hint text and later the
 * success dialog body. Each photo tile opens a camera-or-gallery sheet whose request code (1, 2 or
 * 3) is carried through onActivityResult into reqUploadPic. That method copies and re-encodes the
 * file, uploads it, and on a 200 reply stores the server-returned path in the field matching the
 * code. submitData runs only after checkParams finds all three paths set and the box checked, and
 * it merges those paths into paramsJson before posting.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.utils.PictureUtils;
import com.gy.amobile.person.refactor.utils.UploadImageUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 个人免费发卡领取提交
 */
public class LingkaSubmitFragment extends HSBaseFragment {
    @BindView(click = false, id = R.id.im_tv_title)
    private TextView im_tv_tille;// 标题
    
    /**
     * Read from the "distType" key of the arguments JSON. It stays 0 when no JSON argument was
     * given. 0 selects the HTML address hint, and any other value switches the label and hint to
     * the self-pickup wording; the same test chooses the success dialog body.
     */
    private int distType;//配送方式
    
  
    /**
     * Label for the address row; its text is changed only when distType is not 0.
     */
    @BindView(click = false, id = R.id.tv_receiver_card_address)
    private TextView tv_receiver_card_address;
   
    //接收地址
    @BindView(click = false, id = R.id.tv_ship_address)
    private TextView tv_ship_address;
    
  
    /**
     * Hint under the address whose text depends on distType; for 0 it is parsed as HTML.
     */
    @BindView(click = false, id = R.id.tv_address_tip)
    private TextView tv_address_tip;
    
    
    /** 上传窗口返回码-身份证照片*/
    private final int IDPHOTOPATH_INDEX = 1;
    /** 上传窗口返回码-申请书照片 */
    private final int APPLICATIONPHOTOPATH_INDEX = 2;
    
    /** 上传窗口返回码-身份证反面照片 */
    private final int IDPHOTOPATHBACK_INDEX = 3;
    /**
     * Clicking it runs checkParams and, only when that returns true, submitData.
     */
    @BindView(click = true, id = R.id.btn_confirm)
    private Button btnConfirm;//提交
    /** 选择已阅读  */
    @BindView(click = true, id = R.id.cb_receive_card_agreement)
    private CheckBox cb_receive_card_agreement;
    
    /** 签约协议 */
    @BindView(click = true, id = R.id.tv_read_receive_card_agreement)
    private TextView tv_read_receive_card_agreement;
    
    
    /**
     * Built from the "parms" argument when that string starts with "{". Otherwise it stays null,
     * and submitData then passes null to postRequest without adding the photo paths.
     */
    private JSONObject paramsJson;
    
    @BindView(click = false, id = R.id.tv_lingka_id_photo)
    private TextView tv_lingka_id_photo;
    /**
     * Tapping it opens the photo sheet with request code 1. After a 200 upload reply it shows the
     * bitmap PictureUtils builds from the local file.
     */
    @BindView(click = true, id = R.id.iv_upload_lingka_id_photo)
    private ImageView iv_upload_lingka_id_photo;
    
    @BindView(click = true, id = R.id.btn_lingka_id_photo_demo)
    private Button btn_lingka_id_photo_demo;
    

	@BindView(click = false, id = R.id.tv_lingka_application)
    private TextView tv_lingka_application;
    /**
     * Application-form tile, request code 2; it follows the same upload and preview flow as the
     * front ID tile.
     */
    @BindView(click = true, id = R.id.iv_upload_lingka_application)
    private ImageView iv_upload_lingka_application;
    @BindView(click = true, id = R.id.btn_lingka_application_demo)
    private Button btn_lingka_application_demo;
   
    
	/**
	 * Back-of-ID tile, request code 3; its sample button opens the back sample through setChoose.
	 */
	@BindView(click = true, id = R.id.iv_idcard_back)
    private ImageView iv_idcard_back;
	@BindView(click = true, id = R.id.btn_idcard_sample)
    private Button btn_idcard_sample;
    /**
     * Set in onAttach. showPhotoChooseDialog falls back to getContext() when it is still null.
     */
    private Context context;
    /**
     * Content URI inserted into MediaStore just before the camera starts. onActivityResult
     * resolves it to a file path in camera mode. It is not cleared afterwards, so it keeps the
     * most recent camera URI.
     */
    private Uri photoUri;
    /**
     * Zoom helper for the sample dialog, replaced on each setChoose call; listener calls update on
     * it.
     */
    private PhotoViewAttacher mAttacher;
    /**领卡人身份证照片*/
    private String lingkarenIdPhotoPath;
    /**领卡申请书照片*/
    private String lingkaApplicationPhotoPath;
    
    /**返回身份证反面地址*/
    private String lingkarenIdPhotoBackPath;
    /**
     * Local path of the picked or captured image. It is reset to empty at the start of every
     * onActivityResult and again after a 200 upload reply. reqUploadPic reads it before posting,
     * and the success callback reads it once more to build the preview.
     */
    private String mPhotoPath;
    /**
     * Read by onActivityResult to enter the camera branches, and passed to PhotoHandler when a
     * small copy is decoded without compression.
     */
    private boolean isDegree=true;  //判断是否是拍照，true 是拍照
    @BindView(click = true, id = R.id.im_ll_back)
    private LinearLayout im_ll_back;
    
    
   
    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
    	
        // Passing false keeps the layout unattached, so the fragment host adds the returned view
        // itself.
        return arg0.inflate(R.layout.lingka_submit_layout, arg1, false);
    }

	@Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        im_tv_tille.setText("个人免费发卡领取申请");
        im_tv_tille.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
       
            // Arguments are parsed only when "parms" starts with "{", so other text is ignored.
            // receiveDeliveryAddress fills the ship address, and distType is kept for the hint and
            // the success dialog.
            if (getArguments() != null && getArguments().getString("parms").startsWith("{")) {
                paramsJson = JSON.parseObject(getArguments().getString("parms"));
                tv_ship_address.setText(paramsJson.getString("receiveDeliveryAddress"));
               
                // fastjson getIntValue yields 0 for a missing key, which leads to the same HTML
                // hint branch as an explicit 0.
                distType=paramsJson.getIntValue("distType");
            }
        //显示不同的地址
        if (distType == 0) {
        	
        	// Html.fromHtml is used because this resource holds markup; the other branch sets its
        	// string as plain text.
        	tv_address_tip.setText(Html.fromHtml(resources.getString(R.string.lingka_address_tip)));
		} else {
			tv_address_tip.setText(resources.getString(R.string.receive_card__address_tip));
			tv_receiver_card_address.setText("领卡自取地址：");
		}
        
        

    }

    /**
     * Routes clicks from the views bound with click = true. Each upload tile and its sample button
     * use the same constant, so photo slot 1, 2 or 3 stays the same across the chooser, the
     * activity result, reqUploadPic and setChoose.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
            	if (checkParams()) {
            		//提交
            		submitData();
                 
                }
                break;
            case R.id.im_ll_back:
            	// Pops one back stack entry, leaving the form without submitting.
            	getFragmentManager().popBackStack();
                break;
                
                
            case R.id.iv_upload_lingka_id_photo: // 图片上传
                showPhotoChooseDialog(IDPHOTOPATH_INDEX);
                break;
            case R.id.btn_lingka_id_photo_demo://身份证示例
            	setChoose(IDPHOTOPATH_INDEX);
            	break;
            	
            case R.id.iv_idcard_back: // 图片上传
                showPhotoChooseDialog(IDPHOTOPATHBACK_INDEX);
                break;
            case R.id.btn_idcard_sample://身份证示例
            	setChoose(IDPHOTOPATHBACK_INDEX);
            	break;
            case R.id.iv_upload_lingka_application: // 图片上传
                showPhotoChooseDialog(APPLICATIONPHOTOPATH_INDEX);
                break;
                
            case R.id.btn_lingka_application_demo: // 图片上传示例
            	setChoose(APPLICATIONPHOTOPATH_INDEX);
                break;
                
             // 查看协议
            case R.id.tv_read_receive_card_agreement:
               
            	// Pushes the agreement page into R.id.content on top of this fragment.
            	FragmentUtils.addFragment(getActivity(), new HushengCardAgreementFragment(),this, null, R.id.content);
                
                break;
            default:
                break;
        }
    }

    
   
    
    
    /**
     *【个人领取发卡申请】【提交】
     */
    private void submitData() {
        // When paramsJson exists, the three server paths from earlier uploads are written into it
        // before the post. They are non-empty here because widgetClick calls this only after
        // checkParams passes.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_CARDAPPLY);
		
        if (paramsJson != null) {
        	 paramsJson.put("receiveIdNumberPic", lingkarenIdPhotoPath);
        	 paramsJson.put("receiveRequisitionPic", lingkaApplicationPhotoPath);
        	 paramsJson.put("receiveIdNumberBackPic", lingkarenIdPhotoBackPath);
        }
        // On retCode 200 the success dialog opens. Otherwise the text comes from "msg", then
        // "data", then a fixed fallback; e.g. {"retCode":500,"msg":"","data":"x"} shows "x".
        UrlRequestUtils.postRequest(MainActivity.main, url, paramsJson, new ServiceCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HSHud.dismiss();
                JSONObject value = JSON.parseObject(result);
                if (value.getIntValue("retCode") == 200) {
                	 showResultDialog(true,"");
				} else {
					if (!StringUtils.isEmpty(value.getString("msg"))) {
						showResultDialog(false,value.getString("msg"));
					} else if (!StringUtils.isEmpty(value.getString("data"))) {
						showResultDialog(false,value.getString("data"));
					} else {
						showResultDialog(false,"个人免费发卡领取提交失败");
					}
				}
            }
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // Transport failures always show the fixed failure text instead of the error
                // string.
                showResultDialog(false,"个人免费发卡领取提交失败");
            }
        });
    }
    
    
    /** 验证输入是否合法 */
	private boolean checkParams() {
		// Checks run in order: front, back, application form, agreement. Only the first gap is
		// toasted; e.g. with the front and the form uploaded but no back, only the back-photo
		// toast appears and false is returned.
		if (StringUtils.isEmpty(lingkarenIdPhotoPath)) {
			ViewInject.toast("请先上传领卡人身份证正面");
		} else if (StringUtils.isEmpty(lingkarenIdPhotoBackPath)) {
			ViewInject.toast("请先上传领卡人身份证背面");
		} else if (StringUtils.isEmpty(lingkaApplicationPhotoPath)) {
			ViewInject.toast("请先上传领卡申请书");
		} else if (!cb_receive_card_agreement.isChecked()) {
			ViewInject.toast("请阅读大众创业持股计划说明");
		} else {
			return true;
		}
		return false;
	}


	
	  /**
     * 自定义弹框
     */
    private void showResultDialog(final boolean isSuccess, String text) {
        // On success the detail text is styled blue, both texts are set to size 16 and
        // left-aligned, and the body uses a distType-dependent resource. On failure only the given
        // text is set as the title.
        HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        if (isSuccess) {
        	dialog.getTvdialogTitle().setVisibility(View.VISIBLE);
        	dialog.setSingleButtonText("确认");
			dialog.getTvdialogTitle().setText(Html.fromHtml("您的免费发卡领取申请已提交成功，请等待互生系统平台的审批。"));
			dialog.getTvdialogTitle().setTextColor(resources.getColor(R.color.blue));
			dialog.getTvTitle().setTextColor(resources.getColor(R.color.sb_999999));
			if (distType == 0) {
				dialog.setTitleText(Html.fromHtml(resources.getString(R.string.lingka_address_tip2)));
			} else {
				dialog.setTitleText(Html.fromHtml(resources.getString(R.string.receive_card_prompt)));
			}
			dialog.getTvdialogTitle().setTextSize(16);
			
			dialog.getTvTitle().setTextSize(16);
			dialog.getTvdialogTitle().setGravity(Gravity.LEFT);
			dialog.getTvTitle().setGravity(Gravity.LEFT);
		} else {
			dialog.setTitle(text);
		}
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only a success click empties the whole back stack, taking the user past this
                // form. A failure click does nothing more in this listener.
                if (isSuccess) {
					// 清空当前堆栈
					FragmentManager m = getActivity().getSupportFragmentManager();
					// popBackStackImmediate runs synchronously, so the count drops on each pass
					// and the loop ends at zero.
					while (m.getBackStackEntryCount() != 0) {
						getActivity().getSupportFragmentManager().popBackStackImmediate();
					}
				}
            }
        });
        dialog.show();

    }

    
    
    
    
    
    
    
    
    
    
    
    @Override
	public void onAttach(Context ctx) {
    	super.onAttach(ctx);
    	// Cached so that showPhotoChooseDialog can read resources and the content resolver.
    	this.context = ctx;
	}

	/**
     * 照片操作弹窗显示
     *
     * @param id
     */
    public void showPhotoChooseDialog(final int id) {
        if (context == null) {
            context = getContext();
        }
        // Both sheet items pass id through as the request code, so onActivityResult and
        // reqUploadPic know which photo slot to fill.
        new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(context.getResources().getString(R.string.camera),
                        ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Camera branch. A new MediaStore row titled with a
                                // yyyy_MM_dd_HH_mm_ss timestamp is inserted and handed over as
                                // EXTRA_OUTPUT. The camera writes to that row, and
                                // onActivityResult resolves photoUri to a path.
                                isDegree = true;
                                // 照相获取图片
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // 指定调用相机拍照后照片的储存路径
                                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                                String filename = timeStampFormat.format(new Date());
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, filename);
                                photoUri = context.getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                // Tags the pending pick with this fragment's name in a static
                                // field of MainActivity before the launch.
                                MainActivity.ImageUploadType = "LingkaSubmitFragment";
                                startActivityForResult(intent, id);
                            }
                        }).addSheetItem(context.getResources().getString(R.string.from_the_image_library_rec),
                        ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                isDegree = false;
                                MainActivity.ImageUploadType = "LingkaSubmitFragment";
                                Intent pickIntent = new Intent();
                                pickIntent.setType("image/*");
                                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(pickIntent, id);
                            }
                        }).show();
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal, so names come out as IMG_yyyyMMdd_HHmmss.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 获取文件大小
     *
     * @param path
     */
    @SuppressLint("NewApi")
    public long getBitmapSize(String path) {
        File file = new File(path);
        long temp_size = 0;
        try {
            FileInputStream fis = new FileInputStream(file);
            temp_size = fis.available();
            fis.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return temp_size;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so a cancelled result leaves it empty and ends in the need_choose_images
        // toast.
        mPhotoPath = "";
        if (resultCode == Activity.RESULT_OK) {
            Uri originalUri = null;
            if (data != null) {
                originalUri = data.getData();
                if (isDegree) {
                    if (originalUri != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // 获取相机返回的数据，并转换为图片格式
                            Bitmap bitmap = (Bitmap) bundle.get("data");
                            if (bitmap != null) {
                                FileOutputStream out = null;
                                try {
                                    // Relative path; the directory is created if absent and the
                                    // JPEG is written at quality 100 with a timestamped name.
                                    String sdPath = "mnt/sdcard/DCIM/Camera/";
                                    File dirFiles = new File(sdPath);
                                    if (!dirFiles.exists()) {
                                        dirFiles.mkdir();
                                    }
                                    String fileName = getPhotoFileName();
                                    File file = new File(sdPath, fileName);
                                    out = new FileOutputStream(file);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    mPhotoPath = file.getPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (out != null) {
                                        try {
                                            out.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Even after a thumbnail was saved, photoUri replaces that path when the
                    // camera was given an output URI.
                    if (photoUri != null) {
                        mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
                    }
                }
            }
            // Camera apps that honour EXTRA_OUTPUT may return null data, so the path comes from
            // the photoUri inserted before launch.
            if (isDegree && data == null) {
                // 拍照照片保存位置
                if (photoUri != null) {
                    mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
                }
            }
            // Applied last, so a URI in the result overrides any path set by the camera branches.
            if (originalUri != null) {
                mPhotoPath = UploadImageUtil.getPath(getActivity(), originalUri);
            }

        }

        if (!StringUtils.isEmpty(mPhotoPath)) {// 选择照片是否有效
            // The suffix test is case-sensitive: jpg, jpeg, png and bmp pass in all-lower or
            // all-upper case. E.g. photo.Jpg or a path without an extension ends in the
            // image_worng toast.
            if (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("png") || mPhotoPath.endsWith("PNG")
                    || mPhotoPath.endsWith("jpeg") || mPhotoPath.endsWith("bmp") || mPhotoPath.endsWith("JPG")
                    || mPhotoPath.endsWith("JPEG") || mPhotoPath.endsWith("BMP")) {// 在此判断图片大小

                HSLoger.systemOutLog("mPhotoPath====" + mPhotoPath);

                    // 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size still goes on
                    // to upload.
                    if (getBitmapSize(mPhotoPath) > 10 * 1024 * 1024) {// 图片大 小
                        // Toasts read resources, so each is guarded by isAdded and skipped once
                        // the fragment is detached.
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.image_limit));
                        }
                    } else {
                        reqUploadPic(requestCode);
                    }


            } else {
                if (isAdded()) {
                    ViewInject
                            .toast(MainActivity.main, resources.getString(R.string.image_worng));
                }
            }
        } else {
            if (isAdded()) {
                ViewInject.toast(MainActivity.main, resources.getString(R.string.need_choose_images));
            }
        }
        // Reset after the upload has read it, so the next pick starts from the gallery setting
        // until the camera item sets it again.
        isDegree = false;
    }

    /**
     * 执行照片上传请求
     */
    private void reqUploadPic(final int id) {
        // Multipart client with a 60000 ms read timeout, built anew for each upload.
        HttpConfig config = new HttpConfig();
        config.setContentType("multipart/form-data");
        config.setReadTimeout(60 * 1000);
        HSHttp http = new HSHttp(config);
        final FileParams params = new FileParams();
        if (!StringUtils.isEmpty(mPhotoPath)) {
            // 先copy到指定文件夹再处理
            try {
                File file = new File(mPhotoPath);
                String sdFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "image_tmp";
                File sdFileDir = new File(sdFilePath);
                if (!sdFileDir.exists()) {
                    sdFileDir.mkdir();
                }
                // The copy is named by the current millisecond, without an extension, under
                // image_tmp on external storage. The re-encoding step therefore writes only to the
                // copy and leaves the picked file untouched.
                String filePath = sdFilePath + File.separator + System.currentTimeMillis();
                File newFile = new File(filePath);
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }
                FileUtils.copyFile2(file, newFile);

                System.out.println("file.length() = " + newFile.length());
                Bitmap bitmap = null;
                try {
                    // Copies over 1048576 bytes go through revitionImage. Smaller ones use
                    // revitionImageWithoutCompression, which also receives isDegree; e.g. an 800
                    // KB copy takes the second path.
                    if (newFile.length() > 1024 * 1024L) {
                        bitmap = PhotoHandler.revitionImage(filePath);
                    } else {
                            bitmap = PhotoHandler.revitionImageWithoutCompression(filePath, isDegree);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When decoding succeeded, the copy is overwritten in place with the re-encoded
                // JPEG. That file is what gets attached to the upload.
                if (bitmap != null) {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newFile));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                }
                HSLoger.systemOutLog(newFile.length());
                params.put(newFile);
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                }
                return;
            }
        }
        // Every branch of the callback below ends by dismissing this hud, either directly or
        // through failureTosat.
        HSHud.showLoadingMessage(MainActivity.main, resources.getString(R.string.upload_pic), true);
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOADNOTCHECK);

        http.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    HSLoger.systemOutLog("reqUploadPic--------->" + result);
                    JSONObject jsonObj = JSONObject.parseObject(result);

                    // getInteger returns a boxed Integer. A missing retCode unboxes to a
                    // NullPointerException, which the catch turns into the upload failure toast.
                    int rCode = jsonObj.getInteger("retCode");
                    // For 215 or 22004, after the failure toast the stored userinfo preference is
                    // blanked and Utils.noLogin is called with "blue".
                    if (rCode == 215 || rCode == 22004) {
                        failureTosat();
                        PreferenceHelper.write(getActivity(), "userinfo", "userinfo", "");
                        try {
                            Utils.noLogin(getActivity(), "blue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (rCode == 200) {
                        // 上传成功
                        HSHud.dismiss();
                        // The preview is decoded from the local path before mPhotoPath is cleared;
                        // the uploaded path comes from "data".
                        Bitmap bitmap = PictureUtils.convertToBitmap(mPhotoPath, 100, 200);
                        String picPath = jsonObj.getString("data");
                        mPhotoPath = "";
                        // 根据不同图片提交不同的图片。
                        switch (id) {
                        case IDPHOTOPATH_INDEX:// 领卡人身份证照片 正面
                        	lingkarenIdPhotoPath = picPath;
                            iv_upload_lingka_id_photo.setImageBitmap(bitmap);
                            break;
                        case APPLICATIONPHOTOPATH_INDEX:// 领卡申请书照片
                        	lingkaApplicationPhotoPath = picPath;
                      	    iv_upload_lingka_application.setImageBitmap(bitmap);
                            break;
                        case    IDPHOTOPATHBACK_INDEX:
                        	lingkarenIdPhotoBackPath=picPath;
                        	iv_idcard_back.setImageBitmap(bitmap);
                        default:
                            break;
                        }
                    } else if (rCode == 209) {
                        // 209 gets its own resource toast instead of the generic failure text.
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.hsxt_image_size_not_greater_than_10m));
                        }
                        HSHud.dismiss();
                    } else {
                        failureTosat();
                    }
                } catch (Exception e) {
                    failureTosat();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                failureTosat();
            }

            // Shared exit for failed uploads: it hides the hud and toasts only while attached.
            private void failureTosat() {
                HSHud.dismiss();
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.upload_pic_failed));
                }
            }

        });
    }

    /**
     * 照片展示
     *
     * @param index 1=身份证正面示例 2=领卡申请书示例 其他=身份证背面示例
     */
    private void setChoose(int index) {
       
        // The sample dialog's image is chosen by index. Callers pass the request-code constants,
        // so 3 falls to the else branch and shows the back sample.
        final HSDialog hsDialog = new HSDialog(getActivity()).BuildWatchPic();
        ImageView simaplePic = hsDialog.getSimaplePic();
        if (index == 2) {
        	simaplePic.setImageResource(R.drawable.lingka_application_demo);
        } else if (index == 1) {
            simaplePic.setImageResource(R.drawable.cre_face_img);
        }else {
        	 simaplePic.setImageResource(R.drawable.cre_back_img);
		}

        hsDialog.show();

        // A new attacher is made after show on each call and kept in mAttacher. Tapping the photo
        // dismisses the dialog, while taps outside it do nothing.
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
     * Image-load callback. On success it refreshes mAttacher so the zoom view re-measures the new
     * drawable, and it hides the hud. On error it hides the hud and toasts while attached.
     */
    HSImageLoadManager.HSImageLoadCallBack listener = new HSImageLoadManager.HSImageLoadCallBack() {
        @Override
        public void onSuccess(ImageView view, Bitmap bmp) {
            mAttacher.update();
            HSHud.dismiss();
        }

        @Override
        public void onError() {
            HSHud.dismiss();
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.loading_pic_failed));
            }
        }
    };
}
