/*
 * Shows the im_no_card_holder layout under a title bar set to the address-list title, whose back
 * button pops the activity's back stack.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

public class ImNoCardHolderFragment extends HSBaseFragment{
	private Context context;
	@BindView(id = R.id.title_bar)
	private ImTitleBar titleBar;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.im_no_card_holder, null);

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		titleBar.setTitleText(resources.getString(R.string.im_address_list));
		// The back handler uses OnClickDoubleEvent, so the pop happens in singleClick instead of a
		// plain onClick.
		titleBar.setBackClickListener(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				Utils.popBackStack(
						getActivity());
			}
		});

	}
	

}
