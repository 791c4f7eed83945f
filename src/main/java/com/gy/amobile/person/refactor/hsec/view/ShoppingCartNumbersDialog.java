/*
 * A dialog for entering an item quantity with an add/subtract widget, capped at
 * HsecConfig.MAX_NUM. onCreate inflates the layout and looks up the views, so setPositiveButton,
 * setNegativeButton, getNum and initNum may be used only after the dialog has been created (for
 * example by show()), or the fields are still null.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.mobile.gyaf.ui.ViewInject;

public class ShoppingCartNumbersDialog extends Dialog {
	 /**
	  * Assigned only by the two-argument constructor.
	  */
	 Context context;
	 TextView scd_set_text;
	 AddAndSubView scd_input_num;
	 Button shopping_btn_ensure;
	 Button shopping_btn_cancel;
	 
	 public ShoppingCartNumbersDialog(Context context) {
		super(context);
	}
	public ShoppingCartNumbersDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcartdialog);
		scd_input_num=(AddAndSubView)findViewById(R.id.scd_input_num);
		shopping_btn_cancel=(Button)findViewById(R.id.shopping_btn_cancel);
		shopping_btn_ensure=(Button)findViewById(R.id.shopping_btn_ensure);
		
		// Entries above the cap show a toast and put MAX_NUM back into the field.
		scd_input_num.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
			@Override
			public void onNumChange(View mView, int num) {
				if (num > HsecConfig.MAX_NUM) {
					ViewInject.toast(HsecConfig.maxTips);
					scd_input_num.setText(String.valueOf(HsecConfig.MAX_NUM));
				}
			}
		});
		
	}
	/**
	 * The listener stays with the caller, including dismissing the dialog.
	 */
	public void setPositiveButton(android.view.View.OnClickListener listener){
		 shopping_btn_ensure.setOnClickListener(listener);
	 }
	public void setNegativeButton(android.view.View.OnClickListener listener){
		shopping_btn_cancel.setOnClickListener(listener);
	}
	public int getNum(){
		return scd_input_num.getNum();
	}
	
	/**
	 * Selecting the whole number lets the first key press replace it.
	 */
	public void initNum(int inputNum) {
		scd_input_num.setText(String.valueOf(inputNum));
		scd_input_num.setSelectAll();
	}

}
