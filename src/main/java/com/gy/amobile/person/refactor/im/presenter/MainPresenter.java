/*
 * Presenter for the main screen: it calls backend services for account status, cart limits, global
 * parameters and profile data, uploads a cropped avatar and then saves it, and runs in-app
 * upgrades. The avatar path is camera or gallery, then doCropPhoto, then cropFile, then
 * reqUploadPic, then saveUser, with headShot carrying the uploaded address between the last two
 * steps. The upgrade path is checkVersion, then showUpdateView, then downLoadApk on a worker
 * thread, then mHandler on the handler's thread, then an optional PachThread and a return to
 * mHandler. The upgrade steps share the url, apkJso, versionCode, updateType, pachFile, dialog and
 * thread fields.
 */
package com.gy.amobile.person.refactor.im.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.PatchUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.im.util.TakePhotoUtils;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.IUserService;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.amobile.person.service.impl.UserService;
import com.gy.code.http.HttpProgressCallBack;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MainPresenter {
	
	/**
	 * View callbacks that receive parsed results such as trade-password status, updated profile
	 * fields and the no-new-version signal.
	 */
	private MainView mainView;
	private MainActivity activity;
	/**
	 * Public so the hosting activity can reach the photo helper directly; this presenter also uses
	 * it for file names and the crop output location.
	 */
	public  TakePhotoUtils takePhoto;
	private HSDialog dialog;
	/**
	 * Message codes sent by the download thread to mHandler; they differ from 0, -1 and -9999,
	 * which PachThread uses for patch results.
	 */
	private final static int SUCCESS = 291;
	private final static int FAIL = 292;
	/**
	 * Download address of the latest update package, set by showUpdateView and reused by the retry
	 * button in the FAIL branch.
	 */
	private String url;
	/**
	 * Avatar address returned by the upload service; saveUser and showUserView read it after
	 * reqUploadPic has set it.
	 */
	private String headShot;
	
	private long mEndTime = 0;
	private long mBeginTime = 0;
	
	/**
	 * Creates the photo helper at construction so that every crop and upload method can use it
	 * without a null check.
	 */
	public MainPresenter(MainView mainView,MainActivity activity){
		this.mainView = mainView;
		this.activity = activity;
		takePhoto = new TakePhotoUtils(activity);
	}
	
    /**
     * Does nothing when no user is cached in preferences, so the caller's progress hud is
     * dismissed only when a request is actually sent.
     */
    public void checkInfoStatus() {
		User user = (User) Utils.getObjectFromPreferences();
		if(user != null){
			StringParams params = new StringParams();
			params.put("custId", user.getCustId()); 
			// Card holders are sent as userType 2 and all other users as 1.
			if(user.getCardHolder()){
				params.put("userType","2");
			}else{
				params.put("userType","1");
			}
			params.put("perResNo",user.getResNo()); 
			params.put("time", System.currentTimeMillis()+"");
			String url =PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_CHECKINFOSTATUS);
			UrlRequestUtils.get(MainActivity.main,url, params, new ServiceCallback(){

				@Override
				public void onSuccessJson(String json) {
					super.onSuccessJson(json);
					try {
						JSONObject obj = JSON.parseObject(json);
						String retCode = obj.getString("retCode");
						Log.i("retCode is ", retCode);
						if ("200".equals(retCode)) {
							JSONObject data = obj.getJSONObject("data");
							data.getString("address");
							data.getString("secret");
							String isSetTradePwd = data.getString("isSetTradePwd");
							// Only a retCode of "200" reaches the view; other codes and parse
							// errors just fall through to the hud dismissal below.
							mainView.showInfoStatus(isSetTradePwd);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					HSHud.dismiss();
				}

				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
					HSHud.dismiss();
				}

			});
		}
	}
    
    /**
     * Fetches the cart item limit without a dialog and stores it in static HsecConfig fields that
     * other screens read.
     */
    public void getCartMaxSize(){
    	String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_CARTCONTROLLER_GETCARTITEMNUMMAX);
    	IUserService service = new UserService();
    	service.getSingleBeanNoDialog(activity, url, new ServiceCallback(){
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				HSLoger.systemOutLog("json===="+json);
				
				try {
					JSONObject jobj = JSON.parseObject(json);
					
						// An empty data field leaves MAX_NUM unchanged, but maxTips is still
						// rebuilt from the current MAX_NUM whenever retCode is 200.
						if(jobj.getInteger("retCode")==200){
							String data=jobj.getString("data");
							if(!StringUtils.isEmpty(data)){
								HsecConfig.MAX_NUM=jobj.getInteger("data");
							}
							HsecConfig.maxTips="最大购买数量为"+HsecConfig.MAX_NUM;
						}
						
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			
		}
    		@Override
    		public void onFailure(String msg) {
    			super.onFailure(msg);
    			
    		}

    	});
    			
      }
    
    
  //请求平台公共参数
  	public void getPublicParameter() {
		// Caches the platform Global object in preferences under PersonHsxtConfig.GLOBAL and
		// copies its country number into ApplicationHelper for direct access.
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_COMMON_CUSTGLOBALDATA);
		UrlRequestUtils.getNoDialog(activity, url, null, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				try {
					JSONObject jso = JSON.parseObject(json);
					if (jso.getString("retCode").equals("200")) {
						JSONObject result = jso.getJSONObject("data");
						if (result != null) {
							Global global = FastJsonUtils.getSingleBean(result.toString(), Global.class);

							ApplicationHelper.countryNo = global.getCountryNo();
							Utils.saveObjectToPreferences(PersonHsxtConfig.GLOBAL, global);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String msg) {
				HSLoger.debug(msg);
			}

		});
	}
    
	/**
	 * Sends exactly one profile field, chosen by position, together with perCustId; an unknown
	 * position sends only perCustId.
	 */
	public void saveUser(final int position) {
		User user = (User) Utils.getObjectFromPreferences();
		if(user != null){
			JSONObject jo = new JSONObject();
			jo.put("channelType", "40");
			jo.put("custId", user.getCustId());
			jo.put("loginToken", user.getToken());
			JSONObject data = new JSONObject();
				data.put("perCustId", user.getCustId());
			// For TABLE_AVATAR the headShot field must already hold the uploaded address, which
			// reqUploadPic sets before it calls this method.
			switch(position){
			case ImConstants.TABLE_AVATAR:
				data.put("headShot", headShot);
				break;
			case ImConstants.TABLE_NICKNAME:
				data.put("nickname", mainView.getNickName());
				break;
			case ImConstants.TABLE_SIGN:
				data.put("individualSign", mainView.getSign());
				break;
			default:
				break;
			}
			jo.put("data", data);
			// Uses the user's own hdbiz domain when present and falls back to the configured
			// default; refreshDetailV3 chooses its domain the same way.
			String url = (StringUtils.isEmpty(user.getHdbizDomain()) ? PersonHsxtConfig.getHdbizdomain()
					: user.getHdbizDomain()) + "/hsim-bservice/userCenter/updateNetworkInfo";
			UrlRequestUtils.post(activity, url, jo, new ServiceCallback() {
				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					try {
						JSONObject jso = JSON.parseObject(json);
						String retCode = jso.getString("retCode");
						// On success the view gets the position and current headShot so it can
						// refresh only the edited field.
						if ("200".equals(retCode)) {
							mainView.showUserView(position,headShot);
						}else if ("211".equals(retCode)) {
							String message =  jso.getString("message");
							ViewInject.toast(message);
						} else if("212".equals(retCode)){
							String message =  jso.getString("message");
							ViewInject.toast(message);
						}else{
							ViewInject.toast(activity.getResources().getString(
									R.string.im_save_info_fail));
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
					ViewInject.toast(activity.getResources().getString(
							R.string.im_save_info_fail));
				}
			});
		}
	}
	
	/**
	 * Uploads the image file as a multipart "fileName" part, with identity and isPub=1 sent in the
	 * query string rather than the body.
	 */
	public void reqUploadPic( String mPhotoPath,final File mFile){
		final User user =  (User)Utils.getObjectFromPreferences();
		if( user != null ){
		StringBuffer url = new StringBuffer(PersonHsxtConfig.getHSHttpUrlV3(
				ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD))
				.append("?custId=").append(user.getCustId())
				.append("&token=").append(user.getToken())
				.append("&isPub=1");
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileName", mFile);    
        RequestUtils.upLoadFile(
                url.toString(), params,
                new HttpProgressCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        HSLoger.debug("---上传图片-->"+result);
                        try {
                        	HSHud.dismiss();
							JSONObject obj = JSONObject.parseObject(result);
							int retCode = obj.getInteger("retCode");
							// Codes 215 and 22004 show the generic upload failure, and 209 shows
							// the size-limit string.
							if(retCode == 215 || retCode == 22004){
								ViewInject.toast(activity.getResources().getString(
										R.string.upload_pic_failed));
							}else if (retCode == 200) {
								String head = obj.getString("data");
								// headShot is stored before saveUser runs because saveUser reads
								// the field instead of taking the address as a parameter.
								headShot = head;
								// The local image is deleted once the server has accepted it, so a
								// failed upload keeps the file.
								mFile.delete();
								HSLoger.debug("头像地址----------" +
										user.getPicUrl()+headShot);
								saveUser(ImConstants.TABLE_AVATAR);
							} else if(retCode == 209){
								ViewInject.toast(activity.getString(R.string.hsxt_image_size_not_greater_than_10m));
							}else{
								ViewInject.toast(activity.getResources().getString(
										R.string.upload_pic_failed));
							}
						} catch (Exception e) {
							if(e != null){
								e.printStackTrace();
							}
						}
                    }

                    @Override
                    public void onError(Throwable ex, final boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        HSHud.dismiss();
                        ViewInject.toast(activity.getResources().getString(
                                R.string.upload_pic_failed));
                    }
                   
                });
      }
	}
	
    /**
     * 刷新头像，签名等资料
     */
    public void refreshDetailV3() {
	// Reloads the profile from the server and writes it into the cached User; nothing is sent to
	// the view, so callers read the result from preferences.
	final User user = (User) Utils.getObjectFromPreferences();
	if (user != null) {
	    JSONObject jo = new JSONObject();
	    jo.put("channelType", "40");
	    jo.put("custId", user.getCustId());
	    jo.put("loginToken", user.getToken());
	    JSONObject data = new JSONObject();
	    data.put("custId", user.getCustId());
	    jo.put("data", data);
	    String strUrl = "";
	    if(StringUtils.isEmpty(user.getHdbizDomain())){
		strUrl = PersonHsxtConfig.getHdbizdomain();
	    }else{
		strUrl = user.getHdbizDomain();
	    }
	    String url = strUrl + "/hsim-bservice/userCenter/queryUserInfoBycustId";
	    UrlRequestUtils.post(activity, url, jo, new ServiceCallback() {
	    	@Override
	    	public void onSuccess(String json) {
	    		super.onSuccess(json);
	    		try {
					JSONObject jso = JSON.parseObject(json);
					String retCode = jso.getString("retCode");
					if ("200".equals(retCode)) {
						// Only the first row's searchUserInfo is used; the fields are mapped
						// through ImUser and copied one by one into the cached user.
						JSONObject searchUserInfo = jso.getJSONArray("rows").getJSONObject(0).getJSONObject("searchUserInfo");
							ImUser imUser = JSON.parseObject(searchUserInfo.toJSONString(), ImUser.class);
							user.setHeadPic(imUser.getHeadImage());
							user.setNickName(imUser.getNickName());
							user.setAge(imUser.getAge());
							user.setSex(imUser.getSex());
							user.setArea(imUser.getArea());
							user.setHobby(imUser.getHobby());
							user.setSign(imUser.getSign());
							user.setProvince(imUser.getProvince());
							user.setCity(imUser.getCity());
							// An empty mobile value from the server leaves the cached number in
							// place instead of blanking it.
							if (!StringUtils.isEmpty(imUser.getMobile())){
							    user.setMobile(imUser.getMobile());
							}
							// Saving rewrites the whole cached User object, so every field copied
							// above takes effect together.
							Utils.saveObjectToPreferences(user);
					}
				} catch (Exception e) {
					if(e != null){
						HSLoger.debug(e.getMessage(),e);
					}
				}
	    	}
	    });
	}

    }
	
	/**
	 * Delegates to the photo helper, which starts the picker from the given activity.
	 */
	public void doPickPicActionDown(MainActivity activity) {
		takePhoto.doPickPicActionDown(activity);
	}
	
	/**
	 * Handles the crop result and then uploads the image in either of two ways, depending on
	 * whether the crop tool wrote its output file.
	 */
	public void cropFile(Intent data) {
		File file = new File(takePhoto.getCropFullPhotoName());
		// A zero length means the crop output file is empty or absent, so the bitmap in the
		// intent's "data" extra is used instead; if that is null as well, nothing is uploaded.
		if (file.length() == 0) {
			Bitmap photo = (Bitmap) data.getParcelableExtra("data");
			if (photo != null) {
				// The fallback bitmap is written to HS/Camera under the SD root at quality 100
				// under a new photo file name, and that copy is uploaded.
				String savePath = FileUtil.SDCardRoot
						+ "/HS/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				try {
					File photoFile = new File(savePath + takePhoto.getPhotoFileName());
					// A failed write is turned into an IOException so that the same catch shows
					// the submit-failure toast.
					if (!PhotoHandler.saveBmpToSd(photo, photoFile, 100)) {
						throw new IOException("cannot write " + photoFile);
					}
					reqUploadPic(photoFile.getPath(), photoFile);
				} catch (Exception e) {
					e.printStackTrace();
					ViewInject.longToast(activity.getResources().getString(
							R.string.sumbit_failed));
				}
			}
		} else {	
			// The normal case, where the crop tool wrote straight to the crop file.
			reqUploadPic(takePhoto.getCropFullPhotoName(), new File(
					takePhoto.getCropFullPhotoName()));
		}
	
	}
	
	/**
	 * A null uri means the image came from the camera, so the helper's full photo file is cropped
	 * instead.
	 */
	public void doCropPhotoName(MainActivity activity, Uri uri) {
		doCropPhoto(activity, uri==null?Uri.fromFile(new File(
				takePhoto.getFullPhotoName())):uri);
	}
	
	public void doCropPhoto(MainActivity activity, Uri uri) {
		// Gives the helper a new photo name before the crop starts; cropFile reads file names from
		// the helper afterwards.
		takePhoto.photoName = takePhoto.getPhotoFileName();
		try {
			// Requests a square crop with both output sides taken from
			// DensityUtils.getCropPhotoWH, saved as JPEG to the helper's crop uri instead of being
			// returned inline.
			final Intent intent = new Intent("com.android.camera.action.CROP")
					.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", DensityUtils.getCropPhotoWH(TakePhotoUtils.w));
			intent.putExtra("outputY", DensityUtils.getCropPhotoWH(TakePhotoUtils.w));
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", false);  
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					takePhoto.getCropUri());
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			
			// Request code 2 is the one the activity's result handling must map back to cropFile.
			activity.startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "错误:" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}
		
		/*** 版本更新 -------------------------------------------------------------- */
	private boolean isDownDirect;
	private String versionCode = "";
	private JSONObject apkJso = null;
	public File pachFile;
	/**
	 * Expected MD5 of the download, compared with the file by SystemTool.checkIsSameApk before a
	 * full package is installed.
	 */
	private String apkMD5Value = "";
	//增量包类型
	private int updateType; 
	
		/**
		 * The handler binds to the looper of the thread that builds the presenter, so the download
		 * and patch threads report to it and it updates the dialog and installs from there.
		 */
		@SuppressLint("HandlerLeak")
		Handler mHandler = new Handler() {
		    public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        switch (msg.what) {
		        	// Sent by PachThread when the installed package's source path cannot be found.
		        	case -9999:
		        		ViewInject.toast(activity.getString(R.string.hsxt_unable_to_get_called) + HSConfig.APP_PACKAGE_NAME + activity.getString(R.string.hsxt_the_source_of_the_apk));
		        		break;
		            // Patch result 0: the merged package is installed only if its signature is
		            // non-empty and equals the installed app's signature.
		            case 0:
		            	String signatureNew = SystemTool.getUnInstalledApkSignature(Environment.getExternalStorageDirectory() + "/person.apk");
		            	String signatureSource = SystemTool.InstalledApkSignature(activity, HSConfig.APP_PACKAGE_NAME);
		            	if(!TextUtils.isEmpty(signatureNew) && !TextUtils.isEmpty(signatureSource) && signatureNew.equals(signatureSource)){
		            		ViewInject.toast(activity.getString(R.string.hsxt_synthesized_success) + Environment.getExternalStorageDirectory() + "/person.apk");
		                    mEndTime = System.currentTimeMillis();
		                    Log.d("耗时: ", (mEndTime - mBeginTime) + "ms");
		                    File newApkFile = new File(Environment.getExternalStorageDirectory() + "/person.apk");
		                    SystemTool.installApk(activity, newApkFile);
		            	} else {
		            		ViewInject.toast(activity.getString(R.string.hsxt_synthetic_failure_signature_is_not_consistent));
		            	}
		                break;
		            // The download finished; cache data is cleared and the first-run flag is set
		            // before install, and the rest runs only while the dialog is still showing.
		            case SUCCESS:
		                Utils.clearCacheSurroundData();
		                PreferenceHelper.write(activity, "app_info", "is_first_run", true);
		
		                if (dialog.isShowing()) {
		                    dialog.dissmiss();
		                    ViewInject.toast(activity.getString(R.string.download_success));

		                    //下载完，判断是否是增量包，如果不是直接安装，若是则合成
							Log.d("", "安装apk------------------------" + updateType);
		                    // A patch package goes to PachThread for merging, but only when the
		                    // download did not come from the direct-download dialog.
		                    if (updateType == HSConfig.UPDATE_TYPE_PACH && !isDownDirect) {
		                    	new PachThread().start();
		                    } else {
		                    	// A full package is installed only when both its MD5 and its
		                    	// signature match; otherwise the update dialog is rebuilt from
		                    	// apkJso, which deletes the bad file.
		                    	boolean isSame = SystemTool.checkIsSameApk(pachFile, apkMD5Value);
		        				if (isSame && hasInstalledSignature(pachFile)) {
		        					SystemTool.installApk(activity, pachFile);
		        				} else {
		        					try {
		        						showUpdateView(apkJso);
		        					} catch (Exception e) {
		        						e.printStackTrace();
		        					}
		        				}
		                    }
		                    
		                }
		                break;
		            // Resets the progress bar and rebinds both buttons, so "later" stops the
		            // download and "more" restarts it with the same url.
		            case FAIL:
		                ViewInject.toast(activity.getResources()
		                        .getString(isDownDirect ? R.string.download_error : R.string.reflash_error));
		                dialog.hpb.setMax(100000);
		                dialog.hpb.setProgress(0);
		                dialog.setNegativeButton(isDownDirect ? R.string.download_later : R.string.reflash_later,
		                        new View.OnClickListener() {
		                            @Override
		                            public void onClick(View v) {
		                                dialog.dissmiss();
		                                if (thread != null && thread.isAlive()) {
		                                    thread.interrupt();
		                                    thread = null;
		                                }
		                            }
		                        });
		                dialog.setPositiveButton(isDownDirect ? R.string.download_more : R.string.reflash_more,
		                        new View.OnClickListener() {
		                            @Override
		                            public void onClick(View v) {
		                                dialog.showProgressBar();
		                                downLoadApk(url);
		                            }
		                        }, false);
		                break;
		            // Reached by PachThread's -1, a non-zero patch result.
		            default:
		            	ViewInject.toast(activity.getString(R.string.hsxt_synthetic_failure));
		                break;
		        }
		    }
		};
		/**
		 * Current download thread; the "later" buttons interrupt it and clear the reference.
		 */
		private Thread thread;
		/**
		 * Sends the installed version name to the update endpoint chosen by HSConfig.isTest;
		 * values other than 1, 2, 4 and 5 leave the url empty.
		 */
		public void checkVersion() {
			String versionName = SystemTool.getAppVersionName(activity);
		    HttpConfig config = new HttpConfig();
		    config.setUseCache(false);
		    HSHttp hsh = new HSHttp(config);
		    String apiUrl = "";
		
				if (HSConfig.isTest == 1) {
					apiUrl = PersonHsxtConfig.DEVE_UPDATE_URL;
				} else if (HSConfig.isTest == 2) {
					apiUrl = PersonHsxtConfig.DEMO_UPDATE_URL;
				} else if (HSConfig.isTest == 4) {
					apiUrl = PersonHsxtConfig.PROD_UPDATE_URL;
				} else if (HSConfig.isTest == 5) {
					apiUrl = PersonHsxtConfig.TEST_UPDATE_URL;
				}
			
		    StringParams params = new StringParams();
		    params.put("app_key", "YOUR_APP_KEY");
		    params.put("version_code", versionName);
		    HSLoger.systemOutLog(apiUrl);
		    hsh.urlGet(apiUrl, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
			    HSLoger.systemOutLog("json:" + "--------" + json);
			    
			    try {
				apkJso = JSON.parseObject(json);
				versionCode = apkJso.getString("version_code");
				// Only a strictly newer server version opens the dialog; equal, older or
				// unparseable responses report that there is no new version.
				if (compareVersion(versionCode, versionName) > 0) {
				    showUpdateView(apkJso);
				} else {
				    mainView.checkNoNewVersion();
				}
				
			    } catch (Exception e) {
				e.printStackTrace();
				mainView.checkNoNewVersion();
			    }
			}
	
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			    super.onFailure(t, errorNo, strMsg);
			    HSLoger.systemOutLog(strMsg);
			    mainView.checkNoNewVersion();
			}
		    });
		}
		
	
		/**
		 * Compares dotted version strings part by part and returns the first non-zero result,
		 * treating a missing part as "0". For example "1.10" against "1.9" compares 1 with 1 and
		 * then 10 with 9, giving 1, and "1.2" against "1.2.0" gives 0.
		 */
		public static int compareVersion(String a, String b) {
			String[] pa = a.split("\\.");
			String[] pb = b.split("\\.");
			for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
				String x = i < pa.length ? pa[i].trim() : "0";
				String y = i < pb.length ? pb[i].trim() : "0";
				int c;
				try {
					int nx = Integer.parseInt(x);
					int ny = Integer.parseInt(y);
					c = nx < ny ? -1 : (nx == ny ? 0 : 1);
				} catch (NumberFormatException e) {
					// When either part is not a number, a plain string comparison is used, which
					// can return values other than -1, 0 and 1.
					c = x.compareTo(y);
				}
				if (c != 0) {
					return c;
				}
			}
			return 0;
		}
	
		/**
		 * Used for the update-check path: no custom title and not a direct download, so the
		 * decoded notes and the refresh button labels are shown.
		 */
		private void showUpdateView(JSONObject jso) throws Exception {
		    showUpdateView("", jso, false);
		}
	
		/**
		 * Reads url, md5 and update_type from the response into fields that the download and the
		 * handler rely on, deletes any earlier file at the download target, then shows a dialog
		 * that cannot be cancelled.
		 */
		private void showUpdateView(String title,final JSONObject jso, boolean isDownDirect)
			throws Exception {
		    // These fields must be set before the positive button can start downLoadApk and before
		    // the SUCCESS branch reads updateType and apkMD5Value.
		    url = jso.getString("url");
		    apkMD5Value = jso.getString("md5");
		    updateType = jso.getInteger("update_type");
	
		    //先删除旧包
			File apk = new File(
					FileUtil.SDCardRoot + 
					activity.getResources().getString(R.string.dir) + 
					File.separator + 
					versionCode + 
					File.separator + url.substring(url.lastIndexOf("/")));				
			// The deleted path matches the one downLoadApk writes to: the app dir under the SD
			// root, then versionCode, then the url's last segment including its leading slash.
			if (apk.isFile() && apk.exists()) {
				apk.delete();
			}
		    
		    // A new dialog replaces the field each time, so the handler and the download always
		    // use the latest one.
		    dialog = new HSDialog(activity).buildSpecial();
		    this.isDownDirect = isDownDirect;
		    dialog.setTitle(new StringBuilder().append(StringUtils.isEmpty(title) ? activity.getString(R.string.versionupdate) : title)
					    .append(versionCode).toString());
		    dialog.setCancelable(false);
		    // Release notes arrive as Base64 in up_info and are decoded here; the direct-download
		    // variant shows no notes.
		    if (!isDownDirect) {
				dialog.addMessage(
						new String(Base64.decode(jso.getString("up_info"), Base64.DEFAULT)),
						"");
		    }
		    dialog.setNegativeButton(isDownDirect ? R.string.download_later
						    : R.string.reflash_later, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    dialog.dissmiss();
					    if (thread != null && thread.isAlive()) {
						thread.interrupt();
						thread = null;
					    }
					}
		    });
		
		    // The last false argument is passed to HSDialog's setPositiveButton, here and in the
		    // FAIL branch.
		    dialog.setPositiveButton(isDownDirect ? R.string.download_immediate
						    : R.string.reflash_immediate,
					    new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
						    dialog.showProgressBar();
						    downLoadApk(url);
						}
	
					    }, false);
	
		    dialog.show();
		}
	
		/**
		 * Returns true only when both signatures can be read and are equal; a null file gives
		 * false.
		 */
		private boolean hasInstalledSignature(File apkFile) {
		    if (apkFile == null) {
			return false;
		    }
		    String signatureNew = SystemTool.getUnInstalledApkSignature(apkFile.getAbsolutePath());
		    String signatureSource = SystemTool.InstalledApkSignature(activity, HSConfig.APP_PACKAGE_NAME);
		    return !TextUtils.isEmpty(signatureNew) && !TextUtils.isEmpty(signatureSource)
			    && signatureNew.equals(signatureSource);
		}
	
		/**
		 * Downloads into a folder named after versionCode on a new thread; with no SD card only a
		 * toast is shown and no thread starts.
		 */
		private void downLoadApk(final String url) {
		    if (FileUtil.isSdCardAvailuable()) {
			try {
		
			    final File fileDir = new File(FileUtil.SDCardRoot
							    + activity.getResources().getString(R.string.dir)
							    + File.separator + versionCode);
			    if (!fileDir.exists()) {
					fileDir.mkdirs();
			    }
		
			    // Sends SUCCESS with pachFile set after a successful download and FAIL on any
			    // other exception; an interrupt from the "later" button sends no message.
			    thread = new Thread() {
				@Override
				public void run() {
				    try {
					File file = FileUtil.doDownLoadFile(new File(fileDir,
								url.substring(url.lastIndexOf("/"))),url, dialog);
					// Waits one second after the file is written before reporting success.
					sleep(1000);
					pachFile = file;
					Message msg = new Message();
					msg.what = SUCCESS;
					mHandler.sendMessage(msg);
				    } catch (InterruptedException e) {
						e.printStackTrace();
				    } catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = FAIL;
						mHandler.sendMessage(msg);
				    }
			    }
			};
			    thread.start();
			} catch (Exception ex) {
			    ex.printStackTrace();
			    ViewInject.toast(activity.getResources().getString(
						    R.string.download_nosdcard_error));
			}
		    } else {
			ViewInject.toast(activity.getResources().getString(
					R.string.download_nosdcard_error));
		    }
		}
		
	/**
	 * Merges the downloaded patch with the installed app's source package into person.apk on
	 * external storage and reports the outcome to mHandler.
	 */
	class PachThread extends Thread {
		
		@Override
		public void run() {
			//开始合成apk
			String oldApkSource = SystemTool.getSourceApkPath(activity, HSConfig.APP_PACKAGE_NAME);
			Log.d("", "旧版安装包:" + oldApkSource);
			Log.d("", "增量包路径:" + pachFile.getAbsolutePath());
			Log.d("", "合成包路径:" + Environment.getExternalStorageDirectory() + "/person.apk");
			
			// An empty source path sends -9999 without trying the merge.
			if(!StringUtils.isEmpty(oldApkSource)){
				Log.d("", "开始合成apk:");
				// PatchUtils.patch takes the old package path, the output path and the patch path
				// in that order; 0 means success.
				int patchResult = PatchUtils.patch(oldApkSource, Environment.getExternalStorageDirectory() + "/person.apk", pachFile.getAbsolutePath());
				Log.d("", "合成增量包结果:" + patchResult);
				if (patchResult == 0) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(-1);
				}
			} else {
				mHandler.sendEmptyMessage(-9999);
			}
		}
		
	}

}
