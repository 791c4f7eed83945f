/*
 * Password-recovery step using a security question: the user enters a points card number, picks
 * one of the server's questions from a popup and types the answer. Questions are fetched into
 * static lists that outlive the fragment, so later instances reuse them without a request. next()
 * checks the card length, that the shown question matches the entry at indexSelect, and that an
 * answer exists; submit() then posts the card, the question and the MD5 of the answer. A 200 reply
 * posts GyJumpToResetPwdPage with a ResetPwdInf; other replies show a dialog.
 */
package com.gy.amobile.person.refactor.login.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.EmojiTextWatcher;
import com.gy.amobile.person.refactor.customview.HsxtFormatNumberTextWatcher;
import com.gy.amobile.person.refactor.login.model.ResetPwdInf;
import com.gy.amobile.person.refactor.utils.MD5Utils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 验证问题
 * 
 */
public class HsxtEncryptedBackProblemFragment extends HSBaseFragment{
	@BindView(id = R.id.etPointsCardNumber)
	private EditText etPointsCardNumber;
	
	@BindView(id = R.id.llDropDownArrow, click = true)
	private LinearLayout llDropDownArrow;

	@BindView(id = R.id.etAnswer)
	private EditText etAnswer;
	
	@BindView(id = R.id.btnNext, click = true)
	private Button btnNext;

	@BindView(id = R.id.ivClear, click = true)
	private ImageView ivClear;
	
	@BindView(id = R.id.tvQuestion, click = true)
	private TextView tvQuestion;
	
	@BindView(id = R.id.view_line)
	private View viewLine;
	
	
	/**密码问题*/
	private static List<String> list=new ArrayList<String>();
	/**
	 * Question texts and their id holders are appended in the same order by refreshSpinnerView();
	 * being static, both are shared by every instance and kept across fragment recreation.
	 */
	private static List<VeriQuestion> questions=new ArrayList<VeriQuestion>();
	
	/**下拉框选中索引*/
	private int indexSelect=0;
	/**密码问题*/
	private String question="";
	
	/**
	 * Popup for picking a question; a new one is built on each open unless one is already showing.
	 */
	private PopupWindow pw;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_login_encrypted_back_problem, null);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Fetches only while the static list is empty; otherwise the cached first question is
		// shown at once, matching indexSelect's starting value 0.
		if(list.size()==0){
			getQuestion();
		}else if(list.size()>0){
			tvQuestion.setText(list.get(0));
		}
		Bundle bundle=getArguments();
		// Only orange and red change the button; a missing bundle or any other value keeps the
		// layout default.
		if(bundle!=null){
			String color=bundle.getString("color");
			if("orange".equals(color)){
				btnNext.setBackgroundResource(R.drawable.ec_login_btn_orange_selector);
			}else if("red".equals(color)){
				btnNext.setBackgroundResource(R.drawable.yuan_btn_red_select);
			}
		}
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		etPointsCardNumber.addTextChangedListener(new HsxtFormatNumberTextWatcher(ivClear, etPointsCardNumber));
		// Emoji filtering is attached to the answer field only when the view was bound.
		if (etAnswer != null) {
			etAnswer.addTextChangedListener(new EmojiTextWatcher(getContext(), etAnswer));
		}
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ivClear:
			etPointsCardNumber.setText("");
			break;
			
		case R.id.btnNext:
			next();
			break;

		// Tapping the question text or the arrow opens the same popup.
		case R.id.tvQuestion:
			showPopupWindow();
			break;
			
		case R.id.llDropDownArrow:
			showPopupWindow();
			break;

		default:
			break;
		}
	}
	
	private void next() {
		String card_no = etPointsCardNumber.getText().toString().trim();
		card_no = Utils.formatHsNumber(card_no);
		question = tvQuestion.getText().toString().trim();
		String answer = etAnswer.getText().toString().trim();
		// Checks run in order and stop at the first failure, each with its own toast.
		if(card_no.length()!=11){
			ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.input_rightlength));
		}else if(indexSelect < 0 || indexSelect >= list.size() || !list.get(indexSelect).trim().equals(question)){
			ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.pwd_queistion));
		}else if(StringUtils.isEmpty(answer)){
			ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.pwd_answer));
		}else{
			// Only the MD5 form of the trimmed answer goes into the request.
			submit(card_no, question, MD5Utils.toMD5code(answer));
		}
	}
	
	protected void submit(final String card_no, final String question, String answer) {
        // The body is a fastjson object with the card as resNo and a fixed userType of 2.
        JSONObject paramsJsonObject = new JSONObject();
        paramsJsonObject.put("resNo",card_no);
        paramsJsonObject.put("answer",answer);
        paramsJsonObject.put("question",question);
        paramsJsonObject.put("userType","2");

		UrlRequestUtils.post(getActivity(),PersonHsxtConfig
					.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_CHECKPWDQUESTION),
				paramsJsonObject, new ServiceCallback() {
					@Override
					public void onSuccess(String json) {
						// realReturnMsg is read first so a later JSONException can still toast it;
						// if it was never read, the toast shows an empty string.
						String str="";
						try {
							JSONObject jso = JSON.parseObject(json);
							if(jso != null){
								str = jso.getString("realReturnMsg");
								if (jso.getString("retCode").equals("200")) {
									// On 200, the data object's custId and result are passed on
									// unchanged in ResetPwdInf, and the reset page is reached
									// through the EventBus rather than directly.
									Map data = jso.getJSONObject("data");
									String custId = (String) data.get("custId");
									String result = (String) data.get("result");

									ResetPwdInf resetPwdInf = new ResetPwdInf();
									resetPwdInf.setResNo(card_no);
									resetPwdInf.setMobile(false);
									resetPwdInf.setCustId(custId);
									resetPwdInf.setResult(result);
									EventBus.getDefault().post(new GyPersonEvent.GyJumpToResetPwdPage(resetPwdInf));
								} else {
									// Falls back to msg when realReturnMsg is empty.
									if(StringUtils.isEmpty(str)){
										str=jso.getString("msg");
									}
									showDialog(str);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ViewInject.toast(str);
						}
                        // Runs after parsing whether or not it succeeded; a null parse result
                        // shows nothing else.
                        HSHud.dismiss();
					}

					@Override
					public void onFailure(String msg) {
						// Failure toasts the message and logs it.
						ViewInject.toast(msg);
						HSLoger.systemOutLog("问题-------------->"+msg);
					}
				});
	}
	
	/**
	 * 获取密保问题
	 */
	private void getQuestion() {
		// No parameters are sent with this request.
		StringParams params = new StringParams();

		UrlRequestUtils.get(getActivity(),PersonHsxtConfig
					.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_LISTPWDQUESTION),
				params, new ServiceCallback() {
					@Override
					public void onSuccess(String json) {
                        refreshSpinnerView(json);
					}

					@Override
					public void onFailure(String msg) {
						// A failed fetch is only logged, so the lists stay empty and the next
						// instance fetches again.
						HSLoger.systemOutLog("错误---------------->"+msg);
					}

				});
	}

	/**
	 * 刷新密保问题下拉框
	 */
	private void refreshSpinnerView(String json) {
		try {
			JSONObject jso = JSON.parseObject(json);

			// Each entry of data adds its question text to list, and its questionId with the text
			// to questions; entries are appended after any already cached.
			if (jso.getString("retCode").equals("200")) {

				JSONArray jo = jso.getJSONArray("data");
				if (jo != null) {
					int len = jo.size();

					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = jo.getJSONObject(i);
						String content = jsonObject.getString("question");

						VeriQuestion vq = new VeriQuestion();
						vq.setId(jsonObject.getString("questionId"));
						vq.setContent(content);
						questions.add(vq);
						
						list.add(content);
					}
					// Shows the first question, matching indexSelect 0.
					if(list.size()>0){
						tvQuestion.setText(list.get(0));
					}
				}
			}
		} catch (JSONException e) {
			// A parse error shows the loading-failed HUD message; dismiss runs afterwards in
			// either case.
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(getActivity(), ApplicationHelper.getInstatnce().getResources().getString(R.string.loading_failed));
		}
		HSHud.dismiss();
	}
	
	/**
	 * Pairs a question's server id with its text.
	 */
	private class VeriQuestion {
        public String id;
        public String content;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
    }
	
	private void showPopupWindow() {
		if(pw==null||!pw.isShowing()){
			//一个自定义的布局，作为显示的内容
			View view = View.inflate(getActivity(), R.layout.im_encrypted_popwin, null);
			TextView tvPetName = (TextView) view.findViewById(R.id.tvPetName);
			TextView tvFlowerName = (TextView) view.findViewById(R.id.tvFlowerName);
			TextView tvLuckyNum = (TextView) view.findViewById(R.id.tvLuckyNum);
			RelativeLayout rlUpArrow = (RelativeLayout) view.findViewById(R.id.rlUpArrow);
			// The three rows are filled only when at least three questions are cached. The row at
			// indexSelect turns red and the others black; any index other than 1 or 2 highlights
			// the first row.
			if(list!=null&&list.size()>=3){
				tvPetName.setText(list.get(0));
				tvFlowerName.setText(list.get(1));
				tvLuckyNum.setText(list.get(2));
				
				tvPetName.setTextColor(ApplicationHelper.getInstatnce().getResources().getColor(R.color.black_text));
				tvFlowerName.setTextColor(ApplicationHelper.getInstatnce().getResources().getColor(R.color.black_text));
				tvLuckyNum.setTextColor(ApplicationHelper.getInstatnce().getResources().getColor(R.color.black_text));
				
				if(indexSelect==1){
					tvFlowerName.setTextColor(ApplicationHelper.getInstatnce().getResources().getColor(R.color.red_select));
				}else if(indexSelect==2){
					tvLuckyNum.setTextColor(ApplicationHelper.getInstatnce().getResources().getColor(R.color.red_select));
				}else{
					tvPetName.setTextColor(ApplicationHelper.getInstatnce().getResources().getColor(R.color.red_select));
				}
			}
			
			//创建一个PopuWidow对象
			pw = new PopupWindow(view, dp2px(getActivity(),235),dp2px(getActivity(),148));
			
			// The popup is 235 by 148 dp, converted by dp2px. A background plus outside-touchable
			// lets a tap outside the popup dismiss it.
			pw.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			pw.setOutsideTouchable(true);
			
			//设置控件监听
			tvPetName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Row clicks store the row index for next()'s check and copy the row's text to
					// tvQuestion.
					indexSelect=0;
					tvQuestion.setText(((TextView)v).getText().toString().trim());
					pw.dismiss();
				}
			});
			
			tvFlowerName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					indexSelect=1;
					tvQuestion.setText(((TextView)v).getText().toString().trim());
					pw.dismiss();
				}
			});
			
			tvLuckyNum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					indexSelect=2;
					tvQuestion.setText(((TextView)v).getText().toString().trim());
					pw.dismiss();
				}
			});
			
			rlUpArrow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (pw != null && pw.isShowing()) {
						pw.dismiss();
					}
				}
			});
			
			// Anchored below viewLine with an x offset that aligns right edges: a 1080-pixel line
			// and a 235 dp popup at density 3 (705 pixels) give an offset of 375.
			pw.showAsDropDown(viewLine,viewLine.getWidth()-pw.getWidth(),0);
		}
	}
	
	private int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest by adding 0.5 before truncating: 235 dp at density 1.33 is 312.55,
		// which becomes 313.05 and then 313.
		return (int) (dp * scale + 0.5f);
	}
	
	private void showDialog(String str) {
		// Shown on the static HsxtFindPwdAndRegisterActivity instance; its button closes only this
		// dialog.
		final HSNewDialog hsDialog = new HSNewDialog(HsxtFindPwdAndRegisterActivity.hsxtFindPwdAndRegister).buildDialog(false);
		hsDialog.setTitle(str);
		hsDialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hsDialog.dissmiss();
			}
		});
		hsDialog.show();
	}
}
