/*
 * Runs an order-complaint form: a text box with a live character counter, a reason drop-down, a
 * help overlay and five evidence-image slots. Tapping a slot opens a camera-or-gallery sheet whose
 * request code is the slot index. onActivityResult resolves the picked image into mPhotoPath and
 * checks its extension and size. reqUploadPic then copies, re-encodes and posts the file, and
 * stores the server's returned string in pic1..pic5 and a thumbnail in maplist.
 * showIvUpLoadVisiable redraws the slots from those two stores. mPhotoPath and isDegree carry
 * state from the picker through the result handler into the upload callback.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.customerservice.HsxtReportPopuwindow.ItemClickListener;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.PictureUtils;
import com.gy.amobile.person.refactor.utils.UploadImageUtil;
import com.gy.amobile.person.refactor.utils.Utils;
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
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog.SheetItemColor;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HsxtMyComplaintsSubmitFragment extends HSBaseFragment implements OnItemClickListener,
		OnTouchListener,OnLongClickListener,ItemClickListener{

	/**
	 * Request codes are also slot indexes 0–4; onActivityResult maps each code back to
	 * reqUploadPic with the same index.
	 */
	private static final int REQUEST_CHOOSE_ONE = 0;
	private static final int REQUEST_CHOOSE_TWO = 1;
	private static final int REQUEST_CHOOSE_THREE = 2;
	private static final int REQUEST_CHOOSE_FOUR = 3;
	private static final int REQUEST_CHOOSE_FIVE = 4;

	@BindView(id = R.id.tv_title)
	private TextView tv_title;
	
	@BindView(id = R.id.tv_words_count)
	private TextView TvWordsCount;
	
	@BindView(click = true, id = R.id.iv_help_id)
	private RelativeLayout help;
	
	@BindView(id = R.id.et_words)
	private EditText et_words;

	/**
	 * 头部标题栏
	 */
	@BindView(id = R.id.hsfb_title_bar)
	private RelativeLayout hsfb_title_bar;
	
	@BindView(click = true, id =R.id.tv_choose_report_reason)
	private RelativeLayout tv_choose_report_reason;
	@BindView(id =R.id.tv_report_content_type)
	private TextView tv_report_content_type;
	@BindView(id =R.id.iv_arr_down)
	private ImageView iv_arr_down;
	
	/**
	 * 头部返回
	 */
	@BindView(click = true, id = R.id.iv_back)
	private ImageView iv_back;
	@BindView(click = true, id = R.id.iv_upload)
	private ImageView ivUpload1;
	
	@BindView(click = true, id = R.id.iv_upload2)
	private ImageView ivUpload2;
	
	@BindView(click = true, id = R.id.iv_upload3)
	private ImageView ivUpload3;
	
	@BindView(click = true, id = R.id.iv_upload4)
	private ImageView ivUpload4;
	
	@BindView(click = true, id = R.id.iv_upload5)
	private ImageView ivUpload5;
	
	@BindView(click = true, id = R.id.iv_delete)
	private ImageView ivDel1;
	
	@BindView(click = true, id = R.id.iv_delete2)
	private ImageView ivDel2;
	
	@BindView(click = true, id = R.id.iv_delete3)
	private ImageView ivDel3;
	
	@BindView(click = true, id = R.id.iv_delete4)
	private ImageView ivDel4;
	
	@BindView(click = true, id = R.id.iv_delete5)
	private ImageView ivDel5;
	
	@BindView(id = R.id.scrollView)
	private HSScrollView scrollView;

	//上传图片需要
	private String mPhotoPath;
	private File mPhotoFile;
	//已上传图片的地址
	private String pic1 = "";
	private String pic2 = "";
	private String pic3 = "";
	private String pic4 = "";
	private String pic5 = "";
	
	//已上传图片的缩略图
	private List<Bitmap> maplist;
	
	private HsxtReportPopuwindow hisPopWindow;
	
	/**
	 * Handed to HsxtReportPopuwindow in initWidget; nothing in this class adds entries to it.
	 */
	private ArrayList<String> reasonList;
	
	/**
	 * MediaStore row created just before the camera starts; the camera writes its full-size image
	 * there and onActivityResult reads the path back from it.
	 */
	private Uri photoUri;
	
	/**
	 * True after the camera option and false after the gallery option; it picks the branches in
	 * onActivityResult, is passed on to revitionImageWithoutCompression, and is reset to false
	 * when each result is done.
	 */
	private boolean isDegree = true;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsxt_order_complaint_layout, null);
	}


	/**
	 * widgetClick receives the views bound with click = true; the listeners added here cover the
	 * text box and long-presses.
	 */
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		help.setVisibility(View.VISIBLE);
		// Thumbnails are indexed by slot so that position i lines up with picN for slot i+1.
		maplist=new ArrayList<Bitmap>();
		tv_title.setText(resources.getString(R.string.hsxt_order_complaints));
		
		// getActivity() is only dereferenced while the fragment is attached, since the window
		// flags need a live activity.
		if(isAdded()){
			//设置成全屏样式
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// Panning keeps the focused text box in view without resizing the scrolling layout.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);    
		}
		//投诉字数
		et_words.addTextChangedListener(new TextWatcher() {
			// onTextChanged stores the length and afterTextChanged shows it; typing a 12th
			// character shows "12/200".
			int textConut = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				textConut=s.toString().length();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				TvWordsCount.setText(textConut+"/200");
			}
		});
		
		//投诉内容输入框的触摸监听
		et_words.setOnTouchListener(this);
		
		// A long-press reveals the slot's delete icon, but only when that slot already holds an
		// uploaded value.
		ivUpload1.setOnLongClickListener(this);
		ivUpload2.setOnLongClickListener(this);
		ivUpload3.setOnLongClickListener(this);
		ivUpload4.setOnLongClickListener(this);
		ivUpload5.setOnLongClickListener(this);
		
		reasonList=new ArrayList<String>();
		// The popup reports a chosen reason through setItemClick and its closing through dimiss.
		hisPopWindow=new HsxtReportPopuwindow(getActivity(), reasonList);
		hisPopWindow.setOnItemClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		// For each delete case, the picN string is cleared before showIvUpLoadVisiable runs, so
		// the redraw treats that slot as empty. Its old thumbnail stays in maplist and is skipped
		// because the url check fails.
		switch (v.getId()) {
		//头部返回
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		case R.id.iv_upload:
			showDialoga(REQUEST_CHOOSE_ONE);
			break;
		case R.id.iv_delete:
			pic1="";
			ivUpload1.setImageDrawable(getResources().getDrawable(R.drawable.hsxt_home_complainant_upload_certificate_add_bg));
			ivDel1.setVisibility(View.GONE);
			showIvUpLoadVisiable(0);
			break;
			
		case R.id.iv_upload2:
			showDialoga(REQUEST_CHOOSE_TWO);
			break;
			
		case R.id.iv_delete2:
			pic2="";
			ivUpload2.setImageDrawable(getResources().getDrawable(R.drawable.hsxt_home_complainant_upload_certificate_add_bg));
			ivDel2.setVisibility(View.GONE);
			showIvUpLoadVisiable(1);
			break;
			
		case R.id.iv_upload3:
			showDialoga(REQUEST_CHOOSE_THREE);
			break;
			
		case R.id.iv_delete3:
			pic3="";
			ivUpload3.setImageDrawable(getResources().getDrawable(R.drawable.hsxt_home_complainant_upload_certificate_add_bg));
			ivDel3.setVisibility(View.GONE);
			showIvUpLoadVisiable(2);
			break;
			
		case R.id.iv_upload4:
			showDialoga(REQUEST_CHOOSE_FOUR);
			break;
			
		case R.id.iv_delete4:
			pic4="";
			ivUpload4.setImageDrawable(getResources().getDrawable(R.drawable.hsxt_home_complainant_upload_certificate_add_bg));
			ivDel4.setVisibility(View.GONE);
			showIvUpLoadVisiable(3);
			break;
			
		case R.id.iv_upload5:
			showDialoga(REQUEST_CHOOSE_FIVE);
			break;
			
		case R.id.iv_delete5:
			pic5="";
			ivUpload5.setImageDrawable(getResources().getDrawable(R.drawable.hsxt_home_complainant_upload_certificate_add_bg));
			ivDel5.setVisibility(View.GONE);
			showIvUpLoadVisiable(4);
			break;
			
		case R.id.tv_choose_report_reason:
			hisPopWindow.showAsDropDown(tv_choose_report_reason);
			// The arrow turns from 0 to 180 degrees on open; dimiss turns it back.
			hisPopWindow.rotationView(iv_arr_down,0,180);
			break;
			
		case R.id.iv_help_id:
			showHelpView();
			break;
		default:
			break;
		}
	}
	
	private List<ImageView> imageList;
	
	private List<ImageView> visiableimageList;
	
	private List<String> imageurl;

	
	
	//初始化图片布局
	private void showIvUpLoadVisiable(int index){
		try{
			if(imageList !=null || imageurl!= null || visiableimageList!= null){
				imageList=null;
				visiableimageList=null;
				imageurl=null;
			}
			imageList=new ArrayList<ImageView>(5);
			visiableimageList=new ArrayList<ImageView>(5);
			imageList.add(ivUpload1);
			imageList.add(ivUpload2);
			imageList.add(ivUpload3);
			imageList.add(ivUpload4);
			imageList.add(ivUpload5);
			
			imageurl=new ArrayList<String>(5);
			imageurl.add(pic1);
			imageurl.add(pic2);
			imageurl.add(pic3);
			imageurl.add(pic4);
			imageurl.add(pic5);
			for (int i =0 ;i<imageList.size();i++) {
				// The size check guards get(i), because maplist holds only as many thumbnails as
				// have been added so far.
				if(maplist.size()>i && maplist.get(i) != null && !StringUtils.isEmpty(imageurl.get(i))){
					imageList.get(i).setImageBitmap(maplist.get(i));
				}else{
					visiableimageList.add(imageList.get(i));
				}
			}
			if(visiableimageList!=null && visiableimageList.size()>0){
				for (int j = 0; j < visiableimageList.size(); j++) {
					if(j == 0){
						visiableimageList.get(j).setVisibility(View.VISIBLE);
					}else{
						visiableimageList.get(j).setVisibility(View.GONE);
					}
					
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 拍照或从相册选择对话框
	 * @param id
	 */
	public void showDialoga(final int id){
		new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(false)
		.addSheetItem(resources.getString(R.string.take_photo), SheetItemColor.BLack,
				new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						isDegree = true;
						// EXTRA_OUTPUT makes the camera write the full image to photoUri; the
						// timestamp is only used as the row's title.
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
						String filename = timeStampFormat.format(new Date());
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, filename);
						photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
						intent.putExtra( MediaStore.EXTRA_OUTPUT, photoUri);
						startActivityForResult(intent, id);

					}
				})
		.addSheetItem(resources.getString(R.string.from_the_image_library_rec), SheetItemColor.BLack,
				new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// ACTION_GET_CONTENT returns the picked image's URI through
						// data.getData().
						isDegree = false;
						Intent pickIntent = new Intent();
						pickIntent.setType("image/*");
						pickIntent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(pickIntent, id);
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared on entry so that only a path resolved during this call can reach the upload.
		mPhotoPath = "";
		if (resultCode == Activity.RESULT_OK) {
			Uri chosenImageUri = null;
		
			if (data != null) {
				chosenImageUri = data.getData();
						
				// Camera path order: the "data" thumbnail bitmap is first saved to a file, then
				// photoUri's path replaces that, and finally a returned intent URI at the
				// chosenImageUri check replaces both.
				if(isDegree){
					if (chosenImageUri != null) {
						// 取得返回的Bitmap
						Bundle extras = data.getExtras();
						if(extras !=null){
							Bitmap bitmap = (Bitmap) extras.get("data");
							if(bitmap != null){
								FileOutputStream fos = null;
								try {
									String dirStr = "mnt/sdcard/DCIM/Camera/";
								
									File dir = new File(dirStr);
									if(!dir.exists()){
										dir.mkdir();
									}
									String fileName = getPhotoFileName();
	
									File file = new File(dirStr,fileName); 
									// The bitmap is written as JPEG at quality 100 under a name
									// from getPhotoFileName.
									fos = new FileOutputStream(file); 
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
									mPhotoPath = file.getPath(); 
								}catch (Exception e) {  
									e.printStackTrace();
								}finally{
									try{
										if(fos != null){
											fos.close(); 
										}
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						
					}
					
					if(photoUri != null){
					    mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
					}
				}
			}
			
			// Some camera apps return no intent when EXTRA_OUTPUT is set, so the path is then
			// taken from photoUri alone.
			if (isDegree) {
				if(data == null){
					if(photoUri != null){
						mPhotoPath = UploadImageUtil.getPath(getActivity(), photoUri);
					}
				}
			}
			// This runs last, so whenever the intent carried a URI, its path wins over the
			// photoUri path and the saved-bitmap path.
			if(chosenImageUri != null){
				mPhotoPath = UploadImageUtil.getPath(getActivity(), chosenImageUri); // 获取存储图片路径

			}
		}

		// This runs even when the result is not OK; mPhotoPath is cleared on entry, so a cancel
		// finds no path.
		if (!StringUtils.isEmpty(mPhotoPath)) {
			// The suffix test is case-sensitive and covers only all-lower and all-upper forms;
			// "a.Jpg" is rejected with the image_worng toast.
			if (!mPhotoPath.endsWith("jpg") && !mPhotoPath.endsWith("png") && !mPhotoPath.endsWith("PNG") && !mPhotoPath.endsWith("jpeg") 
					&& !mPhotoPath.endsWith("bmp")&& !mPhotoPath.endsWith("JPG") && !mPhotoPath.endsWith("JPEG") && !mPhotoPath.endsWith("BMP")) {
				if(isAdded()){
					ViewInject.toast(getActivity(), resources.getString(R.string.image_worng));
				}
			} else {
				HSLoger.systemOutLog("mPhotoPath===="+mPhotoPath);
				// The limit is 10 × 1024 × 1024 = 10,485,760 bytes.
				long size = getBitmapSize(mPhotoPath);
				if (size > 10 * 1024 * 1024) {
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.image_limit));
					}
				} else {
					// Only the low 16 bits are kept, so any higher bits added on the way back are
					// ignored; 0x10002 still maps to REQUEST_CHOOSE_THREE.
					switch (requestCode & 0xFFFF) {
					case REQUEST_CHOOSE_ONE:
						reqUploadPic(0);
						break;
					case REQUEST_CHOOSE_TWO:
						reqUploadPic(1);
						break;
					case REQUEST_CHOOSE_THREE:
						reqUploadPic(2);
						break;
					case REQUEST_CHOOSE_FOUR:
						reqUploadPic(3);
						break;
					case REQUEST_CHOOSE_FIVE:
						reqUploadPic(4);
						break;
					default:
						break;
					}
				}
			}
		} else {
			if(isAdded()){
				ViewInject.toast(getActivity(), resources.getString(R.string.need_choose_images));
			}
		}
		// Reset after reqUploadPic has already read the current value, so the upload used this
		// pick's setting.
		isDegree = false;
	}

	/**
	 * The picked file is copied into image_tmp and decoded. Copies over 1,048,576 bytes go through
	 * revitionImage, and smaller ones go through revitionImageWithoutCompression with isDegree.
	 * The result is re-encoded as JPEG 100 into the copy, which is posted as multipart to the
	 * upload URL with custId, token and isPub=1. The response fills slot index.
	 */
	private void reqUploadPic(final int index) {
		
		HttpConfig mHttpConfig = new HttpConfig();
		// The 60,000 ms read timeout allows for large multipart uploads.
		mHttpConfig.setReadTimeout(60000);
		mHttpConfig.setContentType("multipart/form-data");
		HSHttp mHttp = new HSHttp(mHttpConfig);
		FileParams mParams = new FileParams();
		if (!StringUtils.isEmpty(mPhotoPath)) {
			try {
				File file = new File(mPhotoPath);
				String sdFilePath = 
						Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator +"image_tmp";
				File sdFile = new File(sdFilePath);
				if (!sdFile.exists()) {
					sdFile.mkdir();
				}
				 // The copy is named by the current milliseconds and has no extension.
				 String targetFile = sdFilePath + File.separator +System.currentTimeMillis();
				 File target = new File(targetFile);
				 if (!target.exists()) {
					 target.createNewFile();
				 }
				  
				 FileUtils.copyFile2(file, target);
				 
				 System.out.println("file.length() = "+ target.length() );
				 Bitmap bm = null;
				 try {
					 if(target.length() > 1024 * 1024 ){
							 bm = PhotoHandler.revitionImage(targetFile);
					 }else{
						 bm = PhotoHandler.revitionImageWithoutCompression(targetFile, isDegree);
					 }
				 } catch (IOException e1) {
					e1.printStackTrace();
				 }
				 // Opening this stream truncates target, so it is opened only when bm can be
				 // written; otherwise the plain copy is put into mParams.
				 if(bm != null){
					 BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(target));
					 bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				 }
					HSLoger.systemOutLog(target.length());
					mParams.put(target);
				
			} catch (Exception e) {
				e.printStackTrace();
				if(isAdded()){
					ViewInject.toast(resources.getString(R.string.upload_pic_failed));
				}
				// Returning here skips the loading hud and the request, so a failed copy is never
				// posted.
				return;
			}

		}
		if(isAdded()){
			HSHud.showLoadingMessage(getActivity(), "", true);
		}
		
        // custId and token are read from the User cached in preferences at the moment of upload.
        User user = (User) Utils.getObjectFromPreferences();
        String reqUrl="";
        if (user != null) {
        	reqUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD) + "?custId="
            		+ user.getCustId() + "&token=" + user.getToken() + "&isPub=1";
		}
        
		mHttp.urlPost(reqUrl, mParams, new StringCallback() {

					@Override
					public void onSuccess(String t) {
						try{
							HSLoger.systemOutLog("reqUploadPic--------->" + t);
						    JSONObject obj = JSONObject.parseObject(t);
						    int retcode = obj.getInteger("retCode");
						    // Codes 215 and 22004 are handled as an expired login: the stored
						    // userinfo is blanked and noLogin is called.
						    if(retcode == 215 ||retcode == 22004){
								HSHud.dismiss();
								if(isAdded()){
									ViewInject.toast(resources.getString(R.string.upload_pic_failed));
								}
								//未登录过期
								PreferenceHelper.write(getActivity(), "userinfo", "userinfo", "");
								try {
									Utils.noLogin(getActivity(), "blue");
								} catch (Exception e) {
									e.printStackTrace();
								}
						    	
						    }else if(retcode == 200){
								HSHud.dismiss();
						
					    	// The thumbnail is decoded from mPhotoPath before that field is
					    	// cleared, so the order of these two lines matters.
					    	Bitmap bmp = PictureUtils.convertToBitmap(
									mPhotoPath, 100, 200);
							mPhotoPath = "";
						
								String result=obj.getString("data");
								// The thumbnail is stored before picN and the redraw runs last, so
								// showIvUpLoadVisiable sees both the bitmap and the url for the
								// slot.
								switch (index) {
								case 0:// pic1
									addBitmapinList(0,bmp);
									pic1 = result;
									showIvUpLoadVisiable(0);
									break;
								case 1:// pic2
									addBitmapinList(1,bmp);
									pic2 = result;
									showIvUpLoadVisiable(1);
									break;
								case 2:// pic3
									addBitmapinList(2,bmp);
									pic3 = result;
									showIvUpLoadVisiable(2);
									break;
								case 3:// pic4
									addBitmapinList(3,bmp);
									pic4 = result;
									showIvUpLoadVisiable(3);
									break;
								case 4:// pic5
									addBitmapinList(4,bmp);
									pic5 = result;
									showIvUpLoadVisiable(4);
									break;
									
								}
					    	}else if(retcode == 209){
					    	
								// Code 209 gets the 10 MB size message instead of the generic
								// failure toast.
								HSHud.dismiss();
								if(isAdded()){
									ViewInject.toast(resources.getString(R.string.hsxt_image_size_not_greater_than_10m));
								}
					    	}else{
					    		HSHud.dismiss();
								if(isAdded()){
									ViewInject.toast(resources.getString(R.string.upload_pic_failed));
								}
							}
						}catch (Resources.NotFoundException e) {
							e.printStackTrace();
							HSHud.dismiss();
							if(isAdded()){
								ViewInject.toast(resources.getString(R.string.upload_pic_failed));
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						HSHud.dismiss();
						if(isAdded()){
						    ViewInject.toast(resources.getString(R.string.upload_pic_failed));
						}


					}
				});
	}
	

	
	
	/**
	 * 添加图片进位图数组里面
	 */
	private void addBitmapinList(int i, Bitmap bmp) {
		// When position i already holds a bitmap it is replaced, otherwise the bitmap is inserted
		// at i. Uploading slot 0 and then slot 1 gives [b0] and then [b0, b1], and uploading slot
		// 0 again replaces b0.
		try{
			if(maplist.get(i) != null){
				maplist.set(i, bmp);
			}else{
				maplist.add(i, bmp);
			}
		}catch (Exception e) {
			maplist.add(i, bmp);
		}
	}
		
	
	
	
	
	
	@SuppressLint("NewApi")
	public long getBitmapSize(String filepath) {
		File file = new File(filepath);
		long size = 0;
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return size;
	}
	
	
	/**
	 * 展示帮助提示
	 */
	public void showHelpView(){
		View popupWindowView = LayoutInflater.from(MainActivity.main).inflate(R.layout.hsxt_complaint_help_tips, null);
		View viewHolder = popupWindowView.findViewById(R.id.view_holder);
		// The popup fills the screen height minus 48 dp, so at density 3 with height 1920 it is
		// 1920 − 144 = 1776 px.
		int h = height - DisplayUtil.dip2px(MainActivity.main, 48);
		final PopupWindow popupWindow = new PopupWindow(popupWindowView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, h, true);
		// The alpha of 0x70 (112 of 255) gives about 44% black; a background drawable is needed
		// for outside touches to reach the popup.
		ColorDrawable dw = new ColorDrawable(0x70000000);
		// 点击外部关闭窗口
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAsDropDown(hsfb_title_bar);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);  
		popupWindow.setOutsideTouchable(true);  
		popupWindow.update();
		// A touch on the holder area dismisses the popup, and returning false lets the touch carry
		// on.
		viewHolder.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}
	
	
	
	@Override
	protected void initData() {
		super.initData();
		
		List<Integer> num= new ArrayList<Integer>();
		int total=100;
		for (int i = 0; i < total; i++) {
			num.add(i);
		}
	

	
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				
	}
	

	/**
	 * For the text box, the parent is told not to intercept while a gesture is in progress, which
	 * lets the box scroll its own text; the release on ACTION_UP hands scrolling back. Returning
	 * false keeps the EditText's normal touch handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(v.getId()){
		case R.id.lv_listview:
			scrollView.setIsIntercept(false);
			switch(event.getAction() & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				
                break;  
			case MotionEvent.ACTION_MOVE:  
			
                break;  
                   
			case MotionEvent.ACTION_UP:
				scrollView.setIsIntercept(true);
				break;
			}		
			break;
			
		case R.id.et_words:
			v.getParent().requestDisallowInterceptTouchEvent(true);  

			switch (event.getAction() & MotionEvent.ACTION_MASK) {  
			case MotionEvent.ACTION_MOVE:  
				break;  
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);  
				break;
			}   
			break;
		}
		return false;
	
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Quoting 'IMG' makes it a literal, so names look like IMG_yyyyMMdd_HHmmss.jpg with digits
		// filled in.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}


	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long-press, so the slot's click, which opens the upload
		// sheet, does not also fire.
		switch(v.getId()){
		case R.id.iv_upload:
			if(!StringUtils.isEmpty(pic1)){
				ivDel1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_upload2:
			if(!StringUtils.isEmpty(pic2)){
				ivDel2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_upload3:
			if(!StringUtils.isEmpty(pic3)){
				ivDel3.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_upload4:
			if(!StringUtils.isEmpty(pic4)){
				ivDel4.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_upload5:
			if(!StringUtils.isEmpty(pic5)){
				ivDel5.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}


	@Override
	public void setItemClick(String content) {
		// The reason is shown after a full-width colon.
		tv_report_content_type.setText("："+content);
	}


	@Override
	public void dimiss() {
		// This undoes the 0→180 rotation made when the drop-down opened.
		hisPopWindow.rotationView(iv_arr_down,180,0);
	}



	
}
