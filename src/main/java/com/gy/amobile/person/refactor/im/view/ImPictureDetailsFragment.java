/*
 * Shows a page with a fixed title and a web view that loads the address passed in the "picDetails"
 * argument; the back button pops the back stack.
 */
package com.gy.amobile.person.refactor.im.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSWebView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

/**
 * 图片详情页
 * 
 */
public class ImPictureDetailsFragment extends HSBaseFragment  {

	@BindView(id=R.id.title_bar)
	private ImTitleBar titleBar;
	@BindView(id=R.id.web_view)
	private HSWebView webView;
	private String picDetails = "";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.im_pic_details, null);
	}

	@Override
	protected void initData() {
		super.initData();
		try {
			Bundle bundle=getArguments();
			if (bundle!=null){
				picDetails=bundle.getString("picDetails");
			}
			if (isAdded())
				titleBar.setTitleText(resources.getString(R.string.im_hs_open_letter));
			titleBar.setBackClickListener(new OnClickDoubleEvent() {
				@Override
				public void singleClick(View v) {
					Utils.popBackStack(getActivity());
				}
			});

			// With no arguments the empty default is loaded; any exception during setup is only
			// printed.
			webView.loadImUrl(picDetails);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
