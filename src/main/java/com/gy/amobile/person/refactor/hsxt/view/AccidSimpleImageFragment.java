/*
 * Shows one sample document image with a back button. initData takes the document code and a
 * fallback index from the arguments and loads the sample picture list from preferences. When no
 * list is stored, it asks Utils to fetch one and reads preferences again. showPic loads the remote
 * image for the first entry whose code matches, and otherwise shows a bundled drawable chosen by
 * index.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.SamplePicture;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.List;

public class AccidSimpleImageFragment extends HSBaseFragment {
	private String indexCode;// 文件编码
	private List<SamplePicture> pictureList;
	@BindView(id=R.id.tv_title)
    private TextView tvTitle;
	public User user;
	@BindView(click=true,id=R.id.iv_back)
	private ImageView ivBack;
	@BindView(id=R.id.iv)
	private ImageView iv;
	int index = 0;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_profile_show_image, null);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle intent = getArguments();
		user = (User) Utils.getObjectFromPreferences();
		if (intent != null) {
			indexCode = intent.getString("indexCode");
			index = intent.getInt("index", 0);
		}
		pictureList = (List<SamplePicture>) Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE);

		// The second read finds the list only if getSamplePicture has stored it by then;
		// initWidget skips showPic when the list is still null.
		if (pictureList == null) {
			Utils.getSamplePicture(getActivity());
			pictureList = (List<SamplePicture>) Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE);
		}
	}

	@Override
	@SuppressLint("NewApi") protected void initWidget(View v) {
		tvTitle.setText(resources.getString(R.string.readpic));
		if (pictureList != null)
			showPic(pictureList, indexCode, index);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		default:
			break;
		}

	}

	/**
	 * 按文件编码显示示例图片，找不到时按序号显示本地图片
	 * 
	 * @param docCode
	 */
	public void showPic(List<SamplePicture> pictureList, String docCode,
			int index) {
		// The first matching entry wins, and returning here skips the drawable fallback.
		for (SamplePicture picture : pictureList) {
			if (picture.getDocCode().equals(docCode)) {
				HSImageLoadManager.getInstance(getActivity()).load(iv, getImageUrl(picture.getFileId()));
				return;
			}
		}
		// 初始化drawable 文件
		if (index == 1) {
			iv.setBackgroundResource(R.drawable.die_icon);
		} else if (index == 2) {
			iv.setBackgroundResource(R.drawable.lineal_kin_icon);
		} else if (index == 3) {
			iv.setBackgroundResource(R.drawable.census_register_icon);
		} else if (index == 4) {
			iv.setBackgroundResource(R.drawable.agent_id_card_icon);
		} else if (index == 5) {
			iv.setImageDrawable(resources
					.getDrawable(R.drawable.point_card_front));
		} else if (index == 6) {
			iv.setImageDrawable(resources
					.getDrawable(R.drawable.point_card_back));
		} else if (index == 7) {
			iv.setImageDrawable(resources.getDrawable(R.drawable.cre_face_img));
		} else if (index == 8) {
			iv.setImageDrawable(resources.getDrawable(R.drawable.cre_back_img));
		} else if (index == 9) {
			iv.setBackgroundResource(R.drawable.medical_icon);
		}
	}

	public String getImageUrl(String url) {
		// Without a stored user, an empty string is returned and the loader gets no usable
		// address.
		if (user == null) {
			return "";
		}
		// The address is picUrl + fileId, followed by the customer id, the token and fixed isPub
		// and channel parameters; the debug line below logs only the part before the query.
		String file = user.getPicUrl() + url + "?custId=" + user.getCustId()
				+ "&token=" + user.getToken() + "&isPub=1&channel=40";
		HSLoger.debug(user.getPicUrl() + url);
		return file;
	}

	/**
	 * 获取链接头部地址
	 * 
	 * @param path
	 * @return
	 */
	private String getStringUrl(String path) {
		// Keeps the text before the first "/person". For example, "a/b/person/x" gives "a/b", and
		// an empty path gives "".
		if (!StringUtils.isEmpty(path))
			return path.split("/person")[0];
		return "";
	}
}
