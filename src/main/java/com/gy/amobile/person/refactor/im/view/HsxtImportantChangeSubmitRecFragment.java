/*
 * Collects three photos of the document and then sends an important-information change. initData
 * reads the stored user plus the "info" form and "flag" from the arguments, and initWidget shows
 * the name, number and reason. A tap on a photo slot opens a picture chooser; onActivityResult
 * passes the path to uploadPicture, which stores the server's file id in fileIds at that slot's
 * index. submit goes ahead only when all three ids are non-empty, builds the change from info,
 * flag and the ids, and on retCode "200" pops two back-stack entries and adds the reviewing page.
 */
package com.gy.amobile.person.refactor.im.view;

import com.gy.mobile.gyaf.ui.widget.HSHud;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImportInfo;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.utils.UploadImageUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.FileParams;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The last step of an important-information change: the photos of the document (front, back, held
 * in hand) are uploaded (HS /fileController/fileUpload), then the change that the form put into
 * "info" goes to HS /cardHolderController/createPerChange. Accepted, the change is under review:
 * the reviewing page replaces this one.
 */
public class HsxtImportantChangeSubmitRecFragment extends HSBaseFragment {
	/**
	 * Each slot number is used three ways: as the chooser's request code, as the index into
	 * fileIds, and as the index into the view array in uploadPicture. They must therefore stay 0,
	 * 1, 2 in this order.
	 */
	private static final int SLOT_FRONT = 0;
	private static final int SLOT_BACK = 1;
	private static final int SLOT_HOLD = 2;

	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.tv_change_name)
	private TextView tvName;
	@BindView(id = R.id.tv_change_number)
	private TextView tvNumber;
	@BindView(id = R.id.tv_change_reason)
	private TextView tvReason;
	@BindView(click = true, id = R.id.iv_change_front)
	private ImageView ivFront;
	@BindView(click = true, id = R.id.iv_change_back)
	private ImageView ivBackSide;
	@BindView(click = true, id = R.id.iv_change_hold)
	private ImageView ivHold;
	@BindView(click = true, id = R.id.btn_change_submit)
	private Button btnSubmit;

	private ImportInfo info;
	/**
	 * The document kind from the arguments, defaulting to 1. It is sent as "certype", and when it
	 * is 3 the page shows the entity name instead of the person's name.
	 */
	private int flag;
	private User user;
	/** The server's file ids of the three photos, "" until uploaded. */
	private final String[] fileIds = {"", "", ""};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_important_change_submit, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// Without a stored user, uploadPicture and submit both return without doing anything.
		user = (User) Utils.getObjectFromPreferences();
		Bundle bundle = getArguments();
		if (bundle != null) {
			info = (ImportInfo) bundle.getSerializable("info");
			flag = bundle.getInt("flag", 1);
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTitle.setText(resources.getString(R.string.im_important_change_submit_title));
		if (info != null) {
			tvName.setText(flag == 3 ? info.getEntName() : info.getName());
			tvNumber.setText(info.getNumber());
			tvReason.setText(info.getReason());
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				Utils.popBackStack(getActivity());
				break;
			case R.id.iv_change_front:
				choosePicture(SLOT_FRONT);
				break;
			case R.id.iv_change_back:
				choosePicture(SLOT_BACK);
				break;
			case R.id.iv_change_hold:
				choosePicture(SLOT_HOLD);
				break;
			case R.id.btn_change_submit:
				submit();
				break;
			default:
				break;
		}
	}

	private void choosePicture(int slot) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The slot is passed as the request code, so onActivityResult knows which photo came back.
		startActivityForResult(intent, slot);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the three slot request codes are used; any other request code reaching
		// this fragment is ignored.
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
				&& requestCode >= SLOT_FRONT && requestCode <= SLOT_HOLD) {
			// UploadImageUtil.getPath turns the returned Uri into a file path; if the path is
			// empty, the pick is dropped without a message.
			String path = UploadImageUtil.getPath(getActivity(), data.getData());
			if (!StringUtils.isEmpty(path)) {
				uploadPicture(requestCode, path);
			}
		}
	}

	/** Uploads a scaled copy of the picture; its file id goes into the slot. */
	void uploadPicture(final int slot, String path) {
		if (user == null) {
			return;
		}
		final Bitmap bitmap;
		// There is one cache file per slot, e.g. change_1.jpg for the back, so picking again for a
		// slot overwrites its earlier copy.
		File copy = new File(getActivity().getCacheDir(), "change_" + slot + ".jpg");
		try {
			// revitionImage halves the sample size until the longest side is at most 1280 px, then
			// turns the picture upright. For example, a 4000x3000 photo goes 4000, then 2000, then
			// 1000 at sample 4, giving 1000x750.
			bitmap = PhotoHandler.revitionImage(path);
			FileOutputStream out = new FileOutputStream(copy);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			ViewInject.toast(resources.getString(R.string.upload_pic_failed));
			return;
		}
		HttpConfig config = new HttpConfig();
		config.setReadTimeout(60000);
		config.setContentType("multipart/form-data");
		FileParams params = new FileParams();
		params.put(copy);
		// custId and token travel in the query string; the multipart body carries only the copied
		// file.
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD)
				+ "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1";
		HSHud.showLoadingMessage(getActivity(), resources.getString(R.string.upload_pic), true);
		new HSHttp(config).urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				JSONObject obj = JSON.parseObject(json);
				// The reply may arrive after the fragment has left; in that case no id is stored
				// and no toast is shown.
				if (obj != null && "200".equals(obj.getString("retCode")) && isAdded()) {
					// "data" holds the file id. The bitmap is shown only after the id is stored,
					// so a visible photo means its id is set.
					fileIds[slot] = obj.getString("data");
					ImageView[] views = {ivFront, ivBackSide, ivHold};
					// The array order must match SLOT_FRONT, SLOT_BACK, SLOT_HOLD.
					views[slot].setImageBitmap(bitmap);
				} else if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.upload_pic_failed));
				}
			}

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

	/** Sends the change once all three photos are uploaded. */
	void submit() {
		// If any slot is still "", a toast asks for the document copies. This check runs before
		// user and info are checked.
		for (String id : fileIds) {
			if (StringUtils.isEmpty(id)) {
				ViewInject.toast(resources.getString(R.string.please_id_card_copy));
				return;
			}
		}
		if (user == null || info == null) {
			return;
		}
		JSONObject jo = new JSONObject();
		jo.put("custId", user.getCustId());
		jo.put("resNo", user.getResNo());
		// flag is sent as a string, e.g. 1 becomes "1".
		jo.put("certype", String.valueOf(flag));
		jo.put("name", info.getName());
		jo.put("sex", info.getSex());
		jo.put("nation", info.getNation());
		jo.put("countryCode", info.getCountyCode());
		jo.put("credentialsType", info.getType());
		jo.put("credentialsNo", info.getNumber());
		jo.put("validDate", info.getValidity());
		jo.put("birthAddress", info.getAddress());
		jo.put("birthPlace", info.getBirthPlace());
		jo.put("issuePlace", info.getIssuePlace());
		// The issuing organisation falls back to getOrgan when getIssuingOrg is empty.
		jo.put("licenceIssuing", StringUtils.isEmpty(info.getIssuingOrg()) ? info.getOrgan() : info.getIssuingOrg());
		jo.put("profession", info.getProfessional());
		jo.put("entName", info.getEntName());
		jo.put("entRegAddr", info.getEntRegAddr());
		jo.put("entType", info.getEntType());
		jo.put("entBuildDate", info.getEntBuildDate());
		jo.put("changeReason", info.getReason());
		jo.put("credentialsFrontImg", fileIds[SLOT_FRONT]);
		jo.put("credentialsBackImg", fileIds[SLOT_BACK]);
		jo.put("handHeldImg", fileIds[SLOT_HOLD]);
		UrlRequestUtils.post(MainActivity.main,
				PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PROFILE_IMPORTINFO_CHANGE_SAVE), jo,
				new ServiceCallback() {
					@Override
					public void onSuccess(String json) {
						JSONObject obj = JSON.parseObject(json);
						// Nothing happens if the fragment is gone or the reply does not parse to
						// an object.
						if (!isAdded() || obj == null) {
							return;
						}
						if ("200".equals(obj.getString("retCode"))) {
							ViewInject.toast(resources.getString(R.string.im_important_change_submitted));
							// The form and this page go; the reviewing page takes their place.
							FragmentManager manager = getActivity().getSupportFragmentManager();
							manager.popBackStack();
							manager.popBackStack();
							// commitAllowingStateLoss lets the swap go through even after the
							// activity has saved its state, where commit would throw.
							manager.beginTransaction().add(R.id.content, new HsxtImportantReviewingRecFragment())
									.addToBackStack(null).commitAllowingStateLoss();
						} else {
							// Any other retCode shows the server's "msg" as a toast.
							ViewInject.toast(obj.getString("msg"));
						}
					}

					@Override
					public void onFailure(String msg) {
						ViewInject.toast(msg);
					}
				});
	}
}
