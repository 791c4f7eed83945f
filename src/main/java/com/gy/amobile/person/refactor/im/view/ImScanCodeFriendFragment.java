/*
 * Reads a QR code from a camera shot or an album picture and looks up the user it names.
 * onActivityResult gets a bitmap, either the camera's small "data" bitmap or the album file
 * decoded at about screen size. decode reads its text with ZXing, and onCodeRead checks the
 * prefix, strips it and posts the rest as the keyword to the user centre. showUser opens
 * ImFriendInfoFragment for the first row whose searchType is "c"; otherwise it toasts that the
 * user does not exist.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.utils.UploadImageUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * Adds a friend from the QR code of his card ("扫一扫"): the code is read from a picture, taken with
 * the camera app or chosen from the album. A card holder's code is "1101" + his resource number,
 * another user's "1151" + his user name. The user is looked up (userCenter/getConsumerOrCompanyInfo)
 * and his profile opens, from which he can be added.
 */
public class ImScanCodeFriendFragment extends HSBaseFragment {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	@BindView(click = true, id = R.id.im_scan_back)
	private View llBack;
	@BindView(click = true, id = R.id.im_scan_camera)
	private TextView tvCamera;
	@BindView(click = true, id = R.id.im_scan_album)
	private TextView tvAlbum;
	@BindView(id = R.id.im_scan_result)
	private TextView tvResult;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.im_scan_code_friend, null);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.im_scan_back:
				Utils.popBackStack(getActivity());
				break;
			case R.id.im_scan_camera:
				// Without EXTRA_OUTPUT, the camera app returns only a small bitmap in the "data"
				// extra, which is what onActivityResult reads.
				startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				break;
			case R.id.im_scan_album:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startForResult(intent, REQUEST_ALBUM);
				break;
			default:
				break;
		}
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// startActivityForResult throws when no activity can handle the intent; this is
			// reported with the camera-permission text.
			ViewInject.toast(resources.getString(R.string.im_has_not_camera_permission));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			String path = UploadImageUtil.getPath(getActivity(), data.getData());
			bitmap = path == null ? null : decodeScaled(path);
		}
		// If no picture could be read, decode returns null, and onCodeRead then shows the
		// not-a-card-code text.
		onCodeRead(decode(bitmap));
	}

	/** Decodes the picture at path, scaled down by powers of two to about the size of the screen. */
	private Bitmap decodeScaled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Sampling doubles until the longest side fits the longest screen side. For example, on a
		// 1080x1920 screen a 4000x3000 picture goes 4000, then 2000, then 1000 at sample 4.
		int max = Math.max(metrics.widthPixels, metrics.heightPixels);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The text of the QR code in the picture, or null when there is none. */
	static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel; RGBLuminanceSource turns them into grey levels for the
		// binarizer.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	/** Looks up the user of a card code, or says the code isn't one. */
	void onCodeRead(String code) {
		// The code needs one of the two prefixes and at least one character after it. For example,
		// "1151abc" gives the keyword "abc", while "1101" alone is rejected.
		if (code == null || code.length() <= 4 || !(code.startsWith("1101") || code.startsWith("1151"))) {
			tvResult.setText(R.string.im_scan_not_card_code);
			return;
		}
		final String keyword = code.substring(4);
		tvResult.setText(keyword);
		User user = (User) Utils.getObjectFromPreferences();
		if (user == null) {
			ViewInject.toast(resources.getString(R.string.login_hint));
			return;
		}
		// The keyword is compared only with the user's own resource number.
		if (keyword.equals(user.getResNo())) {
			ViewInject.toast(resources.getString(R.string.im_can_not_add_yourself));
			return;
		}
		JSONObject jo = new JSONObject();
		jo.put("channelType", "40");
		jo.put("custId", user.getCustId());
		jo.put("loginToken", user.getToken());
		JSONObject data = new JSONObject();
		data.put("keyword", keyword);
		data.put("custId", user.getCustId());
		// Only the first page of 10 results is requested.
		data.put("currentPage", 1);
		data.put("pageSize", 10);
		jo.put("data", data);
		UrlRequestUtils.post(MainActivity.main, user.getHdbizDomain() + "/hsim-bservice/userCenter/getConsumerOrCompanyInfo",
				jo, new ServiceCallback() {
					@Override
					public void onSuccess(String result) {
						showUser(result);
					}

					@Override
					public void onFailure(String msg) {
						ViewInject.toast(msg);
					}
				});
	}

	private void showUser(String result) {
		if (!isAdded()) {
			return;
		}
		JSONObject json = JSON.parseObject(result);
		JSONArray rows = json == null ? null : json.getJSONArray("rows");
		// A retCode other than "200", a reply that does not parse, or a missing "rows" array all
		// count as an unknown user.
		if (json == null || !"200".equals(json.getString("retCode")) || rows == null) {
			ViewInject.toast(resources.getString(R.string.im_this_user_no_exist));
			return;
		}
		for (int i = 0; i < rows.size(); i++) {
			JSONObject row = rows.getJSONObject(i);
			// Rows whose searchType is not "c" are skipped. The first matching row opens the
			// profile and ends the method.
			if (!"c".equals(row.getString("searchType"))) {
				continue;
			}
			ImUser imUser = new ImUser();
			imUser.setNickName(row.getString("nickname"));
			imUser.setHeadImage(row.getString("headPic"));
			imUser.setResNo(row.getString("resNo"));
			imUser.setFriendStatus(row.getString("friendStatus"));
			imUser.setArea(row.getString("area"));
			imUser.setCity(row.getString("city"));
			imUser.setProvince(row.getString("province"));
			imUser.setHobby(row.getString("hobby"));
			imUser.setSign(row.getString("sign"));
			imUser.setRemark(row.getString("remark"));
			String friendId = row.getString("friendId");
			imUser.setAccountId(friendId);
			// custId is taken from a friendId made of two parts around "_", e.g. "a_123" gives
			// "123". Any other shape leaves custId unset.
			if (!StringUtils.isEmpty(friendId) && friendId.split("_").length == 2) {
				imUser.setCustId(friendId.split("_")[1]);
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("user", imUser);
			FragmentUtils.addFragment(getActivity(), new ImFriendInfoFragment(), this, bundle, R.id.content);
			return;
		}
		ViewInject.toast(resources.getString(R.string.im_this_user_no_exist));
	}
}
