/*
 * On-screen numeric keypad for a transaction password whose digit layout can be shuffled. Each
 * digit button maps by index to a slot in nums, so a press enters whatever initButtonNum last
 * wrote as that button's label. Before any shuffle, the slots hold 1–9 then 0 in button order.
 * Digits collect in sb_PwdNum up to maxLength, and each append, delete or commit is reported to
 * NumKeyPadClickListener, which must be set before any button is pressed.
 */
package com.gy.amobile.person.refactor.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gy.amobile.person.R;

import java.util.Random;

/***
 * 交易密码数字键盘，数字位置可随机排列
 *
 */
public class TransactionPasswordNumKeyPad extends LinearLayout implements View.OnClickListener{

	/** 上下文 **/
	private Context mContext;
	/** 父容器 **/
	private View mView;
	/** 按钮1 **/
	private Button btn_num_one;
	/** 按钮2 **/
	private Button btn_num_two;
	/** 按钮3 **/
	private Button btn_num_three;
	/** 按钮4 **/
	private Button btn_num_fore;
	/** 按钮5 **/
	private Button btn_num_five;
	/** 按钮6 **/
	private Button btn_num_six;
	/** 按钮7 **/
	private Button btn_num_seven;
	/** 按钮8 **/
	private Button btn_num_eight;
	/** 按钮9 **/
	private Button btn_num_nine;
	/** 按钮0 **/
	private Button btn_num_zero;
	/** 提交按钮 **/
	private Button btn_commit;
	/** 回退按钮 **/
	private Button btn_del;
	/** 已输入的密码 **/
	private StringBuffer sb_PwdNum;
	/** 回调 **/
	private NumKeyPadClickListener numKeyPadClickListener = null;
	/** 默认长度 **/
	private  int maxLength = 8;
	/** 键盘按钮数组**/
	private Button[] buttons = new Button[10];
	/**
	 * Digit entered by each button index, where buttons[i] enters nums[i]; initButtonNum rewrites
	 * it as a random permutation of 0–9.
	 */
	private int[] nums = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};
	private Random random = new Random();
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public TransactionPasswordNumKeyPad(Context context)
	{
		super(context);
		getView(context);

	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public TransactionPasswordNumKeyPad(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getView(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TransactionPasswordNumKeyPad(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		getView(context);
	}

	/**
	 * 
	 * 作用 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.keypad_btn_one:
			InputNumber(nums[0]);
			break;
		case R.id.keypad_btn_two:
			InputNumber(nums[1]);
			break;
		case R.id.keypad_btn_three:
			InputNumber(nums[2]);
			break;
		case R.id.keypad_btn_del:
			DelNumber();
			break;
		case R.id.keypad_btn_fore:
			InputNumber(nums[3]);
			break;
		case R.id.keypad_btn_five:
			InputNumber(nums[4]);
			break;
		case R.id.keypad_btn_six:
			InputNumber(nums[5]);
			break;
		case R.id.keypad_btn_zero:
			// The zero button is buttons[9], so it reads slot 9, not slot 0.
			InputNumber(nums[9]);
			break;
		case R.id.keypad_btn_seven:
			InputNumber(nums[6]);
			break;
		case R.id.keypad_btn_eight:
			InputNumber(nums[7]);
			break;
		case R.id.keypad_btn_nine:
			InputNumber(nums[8]);
			break;

		case R.id.keypad_btn_commit:
			// Commit stays disabled for 2000 ms so quick repeated taps give one commit; the buffer
			// is not cleared.
			btn_commit.setClickable(false);
			commitNumber();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					btn_commit.setClickable(true);
				}
			},2000);

			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 作用 输入 0-9位数字
	 * 
	 * @param number
	 *            传入0-9 位数字
	 */
	private void InputNumber(int number)
	{
		// Presses beyond maxLength (8) are ignored and send no callback.
		if (sb_PwdNum.length() < maxLength)
		{
			sb_PwdNum.append(number);
			// The listener receives the live buffer object, not a snapshot.
			numKeyPadClickListener.InputPwd(mView, sb_PwdNum);
		}
	}

	/**
	 * 作用 提交输入数字
	 */
	private void commitNumber(){
		numKeyPadClickListener.commit(mView, sb_PwdNum);
	}
	/**
	 * 
	 * 作用 回退输入数字
	 */
	public void DelNumber()
	{
		// Deleting from an empty buffer does nothing and sends no callback.
		if (sb_PwdNum.length() > 0)
		{
			sb_PwdNum.deleteCharAt(sb_PwdNum.length() - 1);
			numKeyPadClickListener.DeletePwd(mView, sb_PwdNum);
		}
	}
	
	

	public void formatNumber()
	{
		// Same commit callback, without the 2-second disable the commit button applies.
		commitNumber();
	}

	/**
	 * 作用 初始化
	 * 
	 * @param mContext
	 */
	private void getView(Context mContext)
	{
		this.mContext = mContext;
		sb_PwdNum = new StringBuffer();
		// Inflated without a parent, so the root is given MATCH_PARENT params before addView.
		mView = LayoutInflater.from(mContext)
				.inflate(R.layout.view_pwd_kaypad, null);
		mView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mView);
		btn_num_one = (Button) mView.findViewById(R.id.keypad_btn_one);
		btn_num_two = (Button) mView.findViewById(R.id.keypad_btn_two);
		btn_num_three = (Button) mView.findViewById(R.id.keypad_btn_three);
		btn_num_fore = (Button) mView.findViewById(R.id.keypad_btn_fore);
		btn_num_five = (Button) mView.findViewById(R.id.keypad_btn_five);
		btn_num_six = (Button) mView.findViewById(R.id.keypad_btn_six);
		btn_num_seven = (Button) mView.findViewById(R.id.keypad_btn_seven);
		btn_num_eight = (Button) mView.findViewById(R.id.keypad_btn_eight);
		btn_num_nine = (Button) mView.findViewById(R.id.keypad_btn_nine);
		btn_num_zero = (Button) mView.findViewById(R.id.keypad_btn_zero);
		btn_commit = (Button) mView.findViewById(R.id.keypad_btn_commit);
		btn_del = (Button) mView.findViewById(R.id.keypad_btn_del);
		
		// This order fixes the index used both for labels in initButtonNum and for nums lookups in
		// onClick.
		buttons[0] = btn_num_one;
		buttons[1] = btn_num_two;
		buttons[2] = btn_num_three;
		buttons[3] = btn_num_fore;
		buttons[4] = btn_num_five;
		buttons[5] = btn_num_six;
		buttons[6] = btn_num_seven;
		buttons[7] = btn_num_eight;
		buttons[8] = btn_num_nine;
		buttons[9] = btn_num_zero;

		btn_num_one.setOnClickListener(this);
		btn_num_two.setOnClickListener(this);
		btn_num_three.setOnClickListener(this);
		btn_num_fore.setOnClickListener(this);
		btn_num_five.setOnClickListener(this);
		btn_num_six.setOnClickListener(this);
		btn_num_seven.setOnClickListener(this);
		btn_num_eight.setOnClickListener(this);
		btn_num_nine.setOnClickListener(this);
		btn_num_zero.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		btn_del.setOnClickListener(this);
	}

	/**
	 * 初始化键盘数字
	 */
	public void initButtonNum(){
		// Fills slots in order, retrying each until its digit differs from every earlier slot, so
		// the ten labels end as a permutation of 0–9.
		for(int i=0;i<buttons.length;i++){
			while(!this.isRightNum(i)){
				
			}
			buttons[i].setText(String.valueOf(nums[i]));
		}
	}
	
	/**
	 * 判断随机数字是否可用
	 * @param position
	 * @return
	 */
	public boolean isRightNum(int position){
		// The draw is stored before checking, so a rejected draw is overwritten by the next try.
		// Example: with nums[0]=4 and nums[1]=7, position 2 draws 7 and returns false, then draws
		// 1 and returns true.
		int ran = random.nextInt(10);
		nums[position] = ran;
		for(int i=0;i<position;i++){
			if(nums[i]==ran){
				return false;
			}
		}
		return true;
	}
	/**
	 * 回调函数
	 * 
	 * @param mNumKeyPadClickListener
	 */
	public void setNumKeyPadClickListener(
			NumKeyPadClickListener mNumKeyPadClickListener)
	{
		numKeyPadClickListener = mNumKeyPadClickListener;
	}

	/***
	 * 自定义回调
	 *
	 */
	public interface NumKeyPadClickListener
	{
		/**
		 * Called after the last digit is removed, with the shortened buffer.
		 */
		void DeletePwd(View mView, StringBuffer password);

		void InputPwd(View mView, StringBuffer password);

		/**
		 * Called from the commit button and from formatNumber, with the buffer unchanged.
		 */
		void commit(View mView, StringBuffer password);
	}

}
