/*
 * Password entry panel that inflates a layout holding a GridPasswordView and a
 * TransactionPasswordNumKeyPad, and shows the keypad's digits in the grid. Both constructors run
 * the same init, which adds the layout at full width and content height and then registers the
 * keypad callbacks. The keypad's commit callback does nothing here.
 */
package com.gy.amobile.person.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.gridpasswordview.GridPasswordView;
import com.gy.amobile.person.refactor.customview.TransactionPasswordNumKeyPad;

/*
 * 通用交易密码框
 *
 */
public class TransactionPasswordBox extends RelativeLayout {


	private LayoutInflater mInflater;
	private LinearLayout mMainContainer;

	TransactionPasswordBox transactionPasswordBox;

	private Context ctx;
	
	private GridPasswordView passWordBox = null;
	private TransactionPasswordNumKeyPad numKeyPad = null;
	
	private RelativeLayout relativeCancel = null;
	
	public TransactionPasswordBox(Context context) {
		super(context);

		this.ctx = context;
		initTransactionPasswordBox(context);
	}

	public TransactionPasswordBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.ctx = context;
		initTransactionPasswordBox(context);
	}
	
	private void initTransactionPasswordBox(Context context) {
		
		transactionPasswordBox = this;
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's XML layout params are ignored; the
		// MATCH_PARENT by WRAP_CONTENT params below replace them.
		mMainContainer = (LinearLayout) mInflater.inflate(R.layout.hsxt_transaction_password_pay_pwd, null);

		passWordBox = (GridPasswordView)mMainContainer.findViewById(R.id.pwdPopupWindow_passWord_view);
		numKeyPad = (TransactionPasswordNumKeyPad)mMainContainer.findViewById(R.id.pwdPopupWindow_numKeyPad);
	
		relativeCancel = (RelativeLayout)mMainContainer.findViewById(R.id.relative_cancel);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mMainContainer, params);
		

		setNumKeyPadListener();
	}
	
	
	private void setNumKeyPadListener() {
		
		// If the layout has no keypad view, no callbacks are registered and the grid never
		// changes.
		if (numKeyPad != null) {
		
			// 设置数字键盘按键回调函数
			numKeyPad.setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {
				
				@Override
				public void commit(View v, StringBuffer number) {
				}

				@Override
				public void InputPwd(View v, StringBuffer number) {
					if (passWordBox != null) {
						// Each key press sends the keypad's whole buffer, so the grid is
						// overwritten with the full contents rather than appended to. Input and
						// delete therefore use the same call.
						passWordBox.setPassword(number.toString());
					}
				}

				@Override
				public void DeletePwd(View v, StringBuffer number) {
					if (passWordBox != null) {
						passWordBox.setPassword(number.toString());
					}
				}

			});
		
		}
		
	}

}
