/*
 * Drives the personal profile screen: it reads form values from an ImUserView, sends profile
 * updates through ImUserBizDo, and reports the results back to the view. Avatar changes run as a
 * chain. doCropPhotoName or doCropPhoto starts a square crop. takePhoto then picks the cropped
 * file, or a bitmap returned in the result, and calls reqUploadPic. A successful upload stores the
 * server path in headShot and then calls saveUser for the avatar row. getCityV3 separately loads
 * the province and city tree, caches it in preferences and hands it to the view.
 */
package com.gy.amobile.person.refactor.im.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.ProvincesBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.im.util.TakePhotoUtils;
import com.gy.amobile.person.refactor.im.view.ImNetInfoFragment;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.http.HttpProgressCallBack;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImUserPresenter {
    public FragmentActivity activity;
    public ImUserView userView;
    private ImUserBizDo userBizDo;
    private TakePhotoUtils takePhoto;
    /**
     * Output Uri given to the crop activity; it is replaced on every doCropPhoto call.
     */
    private Uri mUri;
    /**
     * Server path of the last uploaded avatar, set only by a 200 upload reply. saveUser reads it
     * for the avatar row and passes it to showSaveSuccess for every row, so it is null until an
     * upload succeeds.
     */
    private String headShot;

    public ImUserPresenter(FragmentActivity activity, ImUserView userView) {
        this.activity = activity;
        this.userView = userView;
        // One biz object and one photo helper per presenter; the helper carries the photoName that
        // doCropPhoto assigns.
        this.userBizDo = new ImUserBizDo(activity);
        takePhoto = new TakePhotoUtils(activity);
    }

    /**
     * 保存用戶資料
     *
     * @param position
     */
    public void saveUser(final int position) {
        // Without a cached user nothing is sent and neither listener callback runs, so the view
        // gets no feedback.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            final JSONObject data = new JSONObject();
            // Every update carries the customer id plus only the fields of the row chosen by
            // position; an unknown position sends the id alone.
            data.put("perCustId", user.getCustId());
            switch (position) {
                case ImConstants.TABLE_AGE:
                    data.put("age", userView.getAge());
                    break;
                case ImConstants.TABLE_SEX:
                    // The sex label shown in the view is matched against the localized strings.
                    // The stored value is 0 for the female text, 1 for the male text, and a single
                    // space for anything else, such as an empty choice.
                    if (activity.getResources().getString(R.string.female).equals(userView.getSex())) {
                        data.put("sex", Integer.valueOf(0));//性别：0-女；1-男
                    } else if (activity.getResources().getString(R.string.male).equals(userView.getSex())) {
                        data.put("sex", Integer.valueOf(1));
                    } else {
                        data.put("sex", " ");
                    }
                    break;
                case ImConstants.TABLE_AREA:
                    data.put("area", userView.getCityFullName());
                    // The country number is always the fixed string "156"; the province and city
                    // numbers come from the view's current selection.
                    data.put("countryNo", "156");
                    data.put("provinceNo", userView.getProvinceNo());
                    data.put("cityNo", userView.getCityNo());
                    break;
                case ImConstants.TABLE_AVATAR:
                    // Sends whatever headShot holds, which is null before the first successful
                    // upload.
                    data.put("headShot", headShot);
                    break;
                case ImConstants.TABLE_NICKNAME:
                    data.put("nickname", userView.getEtNickName());
                    break;
                case ImConstants.TABLE_HOBBY:
                    data.put("hobby", userView.getEtHobby());
                    break;
                default:
                    break;
            }
            // The reply is forwarded with the original position so the view can update the
            // matching row.
            userBizDo.saveUser(position, data, new OnSaveUserListener() {
                @Override
                public void saveSuccess(JSONObject jso) {
                    userView.showSaveSuccess(position, jso, headShot);
                }

                @Override
                public void saveFailed() {
                    userView.showSaveFailed();
                }
            });
        }
    }

    /**
     * 头像上传图片
     *
     * @param mFile
     */
    public void reqUploadPic(String mPhotoPath, final File mFile) {
        // Without a cached user no upload happens and nothing is shown.
        final User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            // The customer id and token go both in the query string and in the form params; the
            // file itself is sent under the key "request".
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD)
                    + "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("custId", user.getCustId());
            params.put("token", user.getToken());
            params.put("isPub", "1");
            params.put("request", mFile);
            RequestUtils.upLoadFile(url.toString(), params, new HttpProgressCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // If parsing or reading retCode fails, the catch only prints the trace, so no
                    // toast appears.
                    try {
                        // The HUD is dismissed before parsing, so it closes even when the reply
                        // cannot be parsed.
                        HSHud.dismiss();
                        JSONObject obj = JSONObject.parseObject(result);
                        int retCode = obj.getInteger("retCode");

                        // Codes 215 and 22004, and any code not listed, show the generic upload
                        // failure; 209 shows the image-size message instead.
                        if (retCode == 215 || retCode == 22004) {
                            ViewInject.toast(activity.getResources().getString(R.string.upload_pic_failed));
                        } else if (retCode == 200) {
                            String headImage = obj.getString("data");
                            // On 200 the data string becomes headShot, and the local file is
                            // deleted because the server now holds the image.
                            headShot = headImage;
                            mFile.delete();
                            HSLoger.debug("头像地址----------" + user.getPicUrl() + headShot);
                            // Must come after headShot is assigned, because saveUser(TABLE_AVATAR)
                            // reads that field.
                            saveUser(ImConstants.TABLE_AVATAR);
                        } else if (retCode == 209) {
                            ViewInject.toast(activity.getString(R.string.hsxt_image_size_not_greater_than_10m));
                        } else {
                            ViewInject.toast(activity.getResources().getString(R.string.upload_pic_failed));
                        }
                    } catch (Exception e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    HSHud.dismiss();
                    // Transport errors close the HUD and show the same generic failure text.
                    ViewInject.toast(activity.getResources().getString(R.string.upload_pic_failed));
                }
            });
        }
    }

    /**
     * 获取所有城市
     */
    public void getCityV3() {
        // Requests the whole province tree for country number "156" without a progress dialog.
        StringParams params = new StringParams();
        params.put("countryNo", "156");
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_LCS_QUERYPROVINCETREE);
        UrlRequestUtils.getNoDialog(activity, url, params, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                try {
                    JSONObject jso = JSON.parseObject(json);
                    // retCode is compared as a string. A missing retCode or province object
                    // throws, and the catch swallows it, leaving the view without data.
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        JSONArray data = jso.getJSONArray("data");
                        if (data == null)
                            return;
                        List<CityBean> citys = new ArrayList<CityBean>();
                        List<ProvincesBean> provinces = new ArrayList<ProvincesBean>();
                        // Flattens the tree. Each element holds one province object and its citys
                        // array, and every city gets its province name copied in. Example: two
                        // provinces with 3 and 2 cities give a citys list of 5 and a provinces
                        // list of 2.
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            JSONArray jCitys = obj.getJSONArray("citys");
                            JSONObject province = obj.getJSONObject("province");
                            String provinceName = province.getString("provinceName");
                            List<CityBean> cityBeen = JSON.parseArray(jCitys.toString(), CityBean.class);
                            for (CityBean bean : cityBeen) {
                                bean.setProvinceName(provinceName);
                            }
                            citys.addAll(cityBeen);
                            provinces.add(JSON.parseObject(province.toString(), ProvincesBean.class));
                        }
                        // Both lists are wrapped in holder beans and cached in preferences under
                        // CITYS_INFO and PROVINCES_INFO before the view receives them.
                        CityBean cityBean = new CityBean();
                        cityBean.setCitys(citys);
                        Utils.saveObjectToPreferences(PersonHsxtConfig.CITYS_INFO, cityBean);
                        ProvincesBean bean = new ProvincesBean();
                        bean.setProvinces(provinces);
                        Utils.saveObjectToPreferences(PersonHsxtConfig.PROVINCES_INFO, bean);
                        userView.loadingCity(citys, provinces);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored and the view is not notified.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 通过file名处理图片
     *
     * @param fragment
     * @param uri
     */
    public void doCropPhotoName(ImNetInfoFragment fragment, Uri uri) {
        // A null uri falls back to the file at takePhoto.getFullPhotoName().
        doCropPhoto(fragment, (uri == null) ? Uri.fromFile(new File(takePhoto.getFullPhotoName())) : uri);
    }

    /**
     * 处理图片
     *
     * @param fragment
     * @param uri
     */
    public void doCropPhoto(ImNetInfoFragment fragment, Uri uri) {
        // A fresh photo name is set on the helper before the crop Uri is read.
        takePhoto.photoName = takePhoto.getPhotoFileName();
        try {
            // 启动gallery去剪辑这个照片
            final Intent intent = new Intent("com.android.camera.action.CROP");
            // Asks the system crop action for a square 1:1 image whose width and height both come
            // from getCropPhotoWH.
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);//设置x方向比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", DensityUtils.getCropPhotoWH(TakePhotoUtils.w));
            intent.putExtra("outputY", DensityUtils.getCropPhotoWH(TakePhotoUtils.w));
            intent.putExtra("scale", true); //黑边
            intent.putExtra("scaleUpIfNeeded", true); //黑边
            // With return-data set to false, the crop writes the image to mUri instead of
            // returning a bitmap. takePhoto later reads the crop file and uses the data extra only
            // when that file is empty.
            intent.putExtra("return-data", false);
            mUri = takePhoto.getCropUri();
            HSLoger.debug("mUri = takePhoto.getTempUri()1111:", mUri.getPath());
            HSLoger.debug("uri1111:", uri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
            // The crop result comes back to the fragment under request code 2.
            fragment.startActivityForResult(intent, 2);
        } catch (Exception e) {
            // Any failure, such as no app handling the crop action, is shown as a long toast with
            // the exception message.
            e.printStackTrace();
            Toast.makeText(activity, "错误:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 相冊或照片
     */
    public void doPickPicActionDown(ImNetInfoFragment imNetInfoFragment, RelativeLayout rlImage) {
        // Delegates to the photo helper with the same fragment and layout.
        takePhoto.doPickPicActionDown(imNetInfoFragment, rlImage);
    }

    /**
     * 上传拍照或剪裁后的头像
     */
    public void takePhoto(Intent data) {
        // File.length() is 0 for a missing or empty file, so that case falls back to a bitmap in
        // the result's data extra.
        File mFile = new File(takePhoto.getCropFullPhotoName());
        if (mFile.length() == 0) {
            Bitmap photo = data.getParcelableExtra("data");
            // With no crop file and no bitmap, nothing is uploaded and no message is shown.
            if (photo != null) {
                // The bitmap is written at quality 100 under the SD card root in HS/Camera,
                // creating the folder first, and is then uploaded like a cropped file.
                String mPicturePath = FileUtil.SDCardRoot + "/HS/Camera/";
                File savedir = new File(mPicturePath);
                if (!savedir.exists()) {
                    savedir.mkdirs();
                }
                try {
                    File picFile = new File(mPicturePath + takePhoto.getPhotoFileName());
                    if (!PhotoHandler.saveBmpToSd(photo, picFile, 100)) {
                        // A failed write becomes an exception, so the same catch shows the
                        // submit-failed toast.
                        throw new IOException("cannot write " + picFile);
                    }
                    reqUploadPic(picFile.getPath(), picFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewInject.longToast(activity.getResources().getString(R.string.sumbit_failed));
                }
            }
        } else {
            // When the crop file has content, it is uploaded as is.
            reqUploadPic(takePhoto.getCropFullPhotoName(), new File(takePhoto.getCropFullPhotoName()));
        }
    }
}
