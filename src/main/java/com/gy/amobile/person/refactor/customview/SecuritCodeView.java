/*
 * A compound view that shows a generated code image, a text label of the same code, an input field
 * and a refresh control, all inflated from one layout. Every refresh draws a new bitmap from the
 * SecurityCode singleton, then reads its code into the code field and the label. Refreshes happen
 * at construction, on a tap of the next-code text, and via resetCode.
 */
package com.gy.amobile.person.refactor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;

/**-----------------------------------------------
 * 自定义随机码输入控件
 * -----------------------------------------------
 */
public class SecuritCodeView extends RelativeLayout implements View.OnClickListener{
	private ImageView imageView;
	private TextView  textView;
	private EditText editText;
	private TextView textViewChange;
	/**
	 * The last code read after a draw; getCode returns it so callers can check it against
	 * getEditText's input.
	 */
	private String code;
	public SecuritCodeView(Context context) {
		this(context,null);
	}

	public SecuritCodeView(Context context,AttributeSet attribute) {
		super(context,attribute);

		// Inflated with this view as root and attached, so the layout's children become this
		// RelativeLayout's children.
		View view = LayoutInflater.from(context).inflate(R.layout.hsxt_security_code, this, true);
		imageView = (ImageView) view.findViewById(R.id.imageview_id);
		textView = (TextView) view.findViewById(R.id.next_security_code_id);
		textViewChange = (TextView) view.findViewById(R.id.tv_change_code_id);
		editText = (EditText) view.findViewById(R.id.edit_id);
		imageView.setImageBitmap(SecurityCode.getInstance().createBitmap());
		code = SecurityCode.getInstance().getCode();
		textViewChange.setText(code);
		textView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		imageView.setImageBitmap(SecurityCode.getInstance().createBitmap());
		code = SecurityCode.getInstance().getCode();
		textViewChange.setText(code);
	}

	public void resetCode(){
		imageView.setImageBitmap(SecurityCode.getInstance().createBitmap());
		code = SecurityCode.getInstance().getCode();
		textViewChange.setText(code);
	}

	public EditText getEditText(){
		return editText;
	}

	public String getCode(){

		return code;
	}
}
