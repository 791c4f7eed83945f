/*
 * Looks up the signed-in user's mutual-aid qualification record and renders it. initData reads the
 * user from preferences, starts the query, and then builds the explanation string arrays that the
 * callback later reads. The callback picks a heading and explanation list from those arrays, based
 * on the record, the certificate type and the hasYlbt argument, and fills in the effective period
 * and the grid of failure dates. It posts a GyAccidStateChange event on the bus when retCode is
 * "200", when retCode is absent, when handling throws, and when the request fails. A link opens
 * the clause fragment on top of the owning AccidFragment.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.WramMyListView;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.customview.GridViewForScrollView;
import com.gy.amobile.person.refactor.hsxt.model.AccidBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.AddTextUtils;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 
 * 我的轻松互助资格
*/
public class AccidMyQualificationsFrag extends HSBaseFragment {
	@BindView(id = R.id.ll_root_wram)
	private LinearLayout ll_root_wram;
	@BindView(id = R.id.tv_my_qualifications)
	private TextView tvMyQualifications;// 轻松互助资格
	@BindView(id = R.id.lv_qualifications)
	private WramMyListView lv_qualifications;// 资格说明列表
	@BindView(id = R.id.tv_effective_time)
	private TextView tvEffectiveTime;// 轻松互助生效期限
	/**
	 * Made visible only when the record carries a failure date list; every no-record path hides
	 * it.
	 */
	@BindView(id = R.id.fail_date)
	private LinearLayout llFailDate;// 轻松互助失效期限
	@BindView(id = R.id.ll_accid_medical)
	private LinearLayout llAccidMedical;// 跳转互助详情layout
	@BindView(id = R.id.look_info)
	private TextView lookInfo;// 查看轻松互助详情
	@BindView(id = R.id.ll_accid_info)
	private LinearLayout llAccidInfo;// 查看轻松互助详情layout
	@BindView(id = R.id.gv_fail_time)
	private GridViewForScrollView gvFailTime;// 失效日期列表
	/**
	 * Starts at 0 and is set to 1 once a record is parsed; no shown path resets it, so later
	 * events also carry 1.
	 */
	public int accidstate = 0;// 资格状态：1 已取得资格记录
	public int failuredReason = 0;// 失去资格原因
	private String phoneBind, typeNo, isAuth;// 是否绑定手机,证件类型,是否实名认证
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private String reso_no;
	private User user;
	/**
	 * Hold the dates in yyyy/MM/dd form once digit-only values are converted; they stay null in
	 * events posted when no record was found.
	 */
	private String effecDate, failureDate;
	/**
	 * Each array is one explanation list handed to AddTextUtils; element 0 of
	 * warm_eligible_overdue2 is overwritten with formatted failure text every time that branch
	 * runs.
	 */
	private String[] explainItem, warm_eligible, warm_eligible_overdue,
			warm_tips_not_eligible_company, warm_eligible_overdue1,
			warm_eligible_overdue2, warm_eligible_overdue3;
	public Context context;
	private AccidBean accidBean;
	/**
	 * Built by setAccidMyQualifications and swapped in by the grid's click handler: timeList is
	 * the truncated list and allTimeList the full one.
	 */
	private List<String> timeList, allTimeList;
	private AccidFragment accidFragment;
	private boolean hasYlbt;

	/**
	 * The given fragment is hidden when the clause page opens; with the no-arg constructor it
	 * stays null and nothing is hidden.
	 */
	public AccidMyQualificationsFrag(AccidFragment accidFragment) {
		this.accidFragment = accidFragment;
	}

	public AccidMyQualificationsFrag() {

	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.hsxt_my_qualifications,
				null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Defaults to false when the argument is absent; it selects between alternative texts
			// in noAccid and setAccidMyQualifications.
			hasYlbt = getArguments().getBoolean("hasYlbt");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		context = this.getActivity();
		fragmentManager = getActivity().getSupportFragmentManager();
		// When no user is stored, no query is sent and no state event is posted.
		user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			phoneBind = user.getIsAuthMobile();
			typeNo = user.getCreType();
			reso_no = user.getResNo();
			isAuth = user.getIsRealnameAuth();
			// Type "1" is sent here, so the "0"-only toasts in setno200req never fire for this
			// call.
			isQualification(user.getResNo(), "1");
		}
		explainItem = new String[] {
				resources.getString(R.string.explainItem1),
				resources.getString(R.string.explainItem2),
				resources.getString(R.string.explainItem3),
				resources.getString(R.string.explainItem4),
				resources.getString(R.string.explainItem5) };
		warm_eligible = new String[] {
				resources.getString(R.string.warm_tips_have_eligible01),
				resources.getString(R.string.warm_tips_have_eligible02),
				resources.getString(R.string.warm_tips_have_eligible03),
				resources.getString(R.string.warm_tips_have_eligible04) };
		warm_eligible_overdue = new String[] {
				resources.getString(R.string.warm_tips_have_overdue_eligible01),
				resources.getString(R.string.warm_tips_have_eligible02),
				resources.getString(R.string.warm_tips_have_eligible03),
				resources.getString(R.string.warm_tips_have_eligible04) };
		warm_tips_not_eligible_company = new String[] { resources
				.getString(R.string.warm_tips_no_eligible_company) };
		warm_eligible_overdue1 = new String[] {
				resources.getString(R.string.hs_accid_security_frag01),
				resources.getString(R.string.hs_accid_security_frag02),
				resources.getString(R.string.hs_accid_security_frag03),
				resources.getString(R.string.hs_accid_security_frag04),
				resources.getString(R.string.warm_tips_have_eligible04) };
		warm_eligible_overdue2 = new String[] {
				resources.getString(R.string.hs_accidental_injury_invalid_time01),
				resources.getString(R.string.hs_accidental_injury_invalid_time02),
				resources.getString(R.string.hs_accid_security_frag02),
				resources.getString(R.string.hs_accid_security_frag03),
				resources.getString(R.string.hs_accid_security_frag04),
				resources.getString(R.string.warm_tips_have_eligible04) };
		warm_eligible_overdue3 = new String[] {
				resources.getString(R.string.hs_medical_subsidy_1ualifications01),
				resources.getString(R.string.hs_accidental_injury_invalid_time02),
				resources.getString(R.string.hs_accid_security_frag02),
				resources.getString(R.string.hs_accid_security_frag03),
				resources.getString(R.string.hs_accid_security_frag04),
				resources.getString(R.string.warm_tips_have_eligible04) };
	}

	@Override
	protected void initWidget(View parentView) {
		lookInfo.setOnClickListener(new OnClickDoubleEvent() {

			@Override
			public void singleClick(View v) {
				AccidMedicalClauseFragment accidMedicalClauseFragment = new AccidMedicalClauseFragment();
				AccidFragment accidFragment = AccidMyQualificationsFrag.this.accidFragment;
				// A new transaction is needed for each click because a committed transaction
				// cannot be reused.
				transaction = fragmentManager.beginTransaction();
				transaction.setCustomAnimations(
						R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_left_exit,
						R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_right_exit);
				// The clause page is added on top of the content container rather than replacing
				// it. addToBackStack lets Back undo the add and the hide together, and
				// commitAllowingStateLoss still commits after the activity has saved its state.
				transaction.add(R.id.content, accidMedicalClauseFragment);
				if (accidFragment != null) {
					transaction.hide(accidFragment);
				}
				transaction.show(accidMedicalClauseFragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
			}
		});
	}

	/**
	 * 是否合资格
	 */
	public void isQualification(final String resNo, final String type) {
		StringParams params = new StringParams();
		params.put("resNo", resNo);
		// The current time in milliseconds is sent with every request, so repeated queries never
		// carry identical parameters.
		params.put("time", System.currentTimeMillis() + "");
		params.put("applyType", type);

		UrlRequestUtils.get(context,
				PersonHsxtConfig
						.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_INTEGRAL_INFO_LIST),
				params, new ServiceCallback() {
					@Override
					public void onSuccess(String json) {
						try {
							JSONObject jsonObject = JSON.parseObject(json);
							if (jsonObject != null) {
								JSONArray result = jsonObject
										.getJSONArray("data");
								if (jsonObject.containsKey("retCode")) {
									Object codeObject = jsonObject
											.get("retCode");
									// retCode is compared as text, so both the number 200 and the
									// string "200" take the success path; any other present code
									// falls through with no UI change and no event.
									if (!StringUtils.isEmpty(String
											.valueOf(codeObject))) {
										if ("200".equals(String
												.valueOf(codeObject))) {
											// An absent or empty data array counts as no record.
											if (result != null
													&& result.size() > 0) {
												// Only the first bean in the list is used; any
												// others are ignored.
												accidBean = FastJsonUtils
														.getBeanList(
																result.toString(),
																AccidBean.class)
														.get(0);
												if (accidBean != null) {
													accidstate = 1;
													effecDate = accidBean
															.getEffectDate();
													failureDate = accidBean
															.getFailureDate();
													boolean isValid = accidBean
															.getIsvalid() == 1 ? true
															: false;
													// Only all-digit values count as epoch milliseconds.
													// For example, "1500000000000" becomes a yyyy/MM/dd
													// string that is written back into the bean, while
													// text that is already formatted, such as
													// "2017/07/14", is left unchanged.
													if (effecDate
															.matches("[0-9]+")) {
														effecDate = Utils
																.convertLong2Second(
																		"yyyy/MM/dd",
																		Long.parseLong(effecDate));
														accidBean
																.setEffectDate(effecDate);
													}
													if (failureDate
															.matches("[0-9]+")) {
														failureDate = Utils
																.convertLong2Second(
																		"yyyy/MM/dd",
																		Long.parseLong(failureDate));
														accidBean
																.setFailureDate(failureDate);
													}
													// This reads the reason and dates from the bean, so
													// it does not depend on failuredReason being
													// assigned after it.
													setAccidMyQualifications();
													failuredReason = accidBean
															.getFailureReason();
													EventBus.getDefault()
															.post(new GyPersonEvent.GyAccidStateChange(
																	accidstate,
																	accidBean
																			.getWelfareType()
																			.intValue(),
																	effecDate,
																	failureDate,
																	isValid,
																	failuredReason,
																	hasYlbt));
												} else {
													noAccid(hasYlbt);

													EventBus.getDefault()
															.post(new GyPersonEvent.GyAccidStateChange(
																	accidstate,
																	0,
																	effecDate,
																	failureDate,
																	false,
																	failuredReason,
																	hasYlbt));
												}
											} else {
												noAccid(hasYlbt);
												llFailDate
														.setVisibility(View.GONE);
												EventBus.getDefault()
														.post(new GyPersonEvent.GyAccidStateChange(
																accidstate,
																0,
																effecDate,
																failureDate,
																false,
																failuredReason,
																hasYlbt));
											}
										}
									}
								} else {
									// Reached only when the response has no retCode key at all.
									setno200req(jsonObject, type);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							showUnknownQualification();
						}
					}

					@Override
					public void onFailure(String msg) {
						HSLoger.systemOutLog("msg--------------->" + msg);
						showUnknownQualification();
					}
				});
	}

	/** A query that failed or could not be read: state 0 goes out and the default text shows. */
	private void showUnknownQualification() {
		// Uses the two-argument event and carries the current accidstate, which may still be 1
		// from an earlier successful parse.
		EventBus.getDefault().post(
				new GyPersonEvent.GyAccidStateChange(accidstate, 0));
		if (isAdded()) {
			tvMyQualifications
					.setText(resources
							.getString(R.string.accid_tips0));
		}
	}

	/**
	 * Certificate type "3" takes priority over hasYlbt. The date row is hidden even when the
	 * fragment is detached, but the texts are set only while it is added.
	 */
	private void noAccid(boolean hasYlbt) {
		llFailDate.setVisibility(View.GONE);
		if (isAdded()) {
			if ("3".equals(typeNo)) {
				tvMyQualifications.setText(resources
						.getString(R.string.accid_tips0));
				AddTextUtils.setTextContent(lv_qualifications,
						warm_tips_not_eligible_company, getActivity());
			} else {
				if (hasYlbt) {
					tvMyQualifications.setText(resources
							.getString(R.string.get_accid_overdue_failure_reason2));
					AddTextUtils.setTextContent(lv_qualifications,
							warm_eligible_overdue1, getActivity());
				} else {
					tvMyQualifications.setText(resources
							.getString(R.string.accid_tips0));
					AddTextUtils.setTextContent(lv_qualifications,
							explainItem, getActivity());
				}
			}
		}
	}

	/**
	 * 显示资格信息及有效期限
	 */
	private void setAccidMyQualifications() {
		// For type "3" only the list changes and the heading keeps its previous text; unlike
		// noAccid, nothing here checks isAdded.
		if ("3".equals(typeNo)) {
			AddTextUtils.setTextContent(lv_qualifications,
					warm_tips_not_eligible_company, getActivity());
		} else {
			if (accidBean.getIsvalid() == 1) {
				tvMyQualifications.setText(resources
						.getString(R.string.get_accid));
				AddTextUtils.setTextContent(lv_qualifications, warm_eligible,
						getActivity());
			} else {
				// With reason 2 and an empty failureDate, the heading changes but the list keeps
				// its previous content.
				if (accidBean.getFailureReason() == 2) {
					tvMyQualifications.setText(resources
							.getString(R.string.get_accid_overdue_failure_reason));
					if (!StringUtils.isEmpty(failureDate)) {
						// Fills the format with the day after failureDate and with failureDate
						// itself, in that order.
						String failureNextDay = Utils
								.getNextDays(failureDate);
						String accid_failure_reason = String
								.format(resources
										.getString(R.string.accid_failure_reason),
										failureNextDay, failureDate);
						warm_eligible_overdue2[0] = accid_failure_reason;
						AddTextUtils.setTextContent(lv_qualifications,
								warm_eligible_overdue2, getActivity());
					}
				} else {
					// Reason 1 gets its own list only when hasYlbt is set; every other invalid
					// case falls back to the generic overdue texts.
					if (hasYlbt && accidBean.getFailureReason() == 1) {
						tvMyQualifications
								.setText(resources
										.getString(R.string.get_accid_overdue_failure_reason));
						AddTextUtils.setTextContent(lv_qualifications,
								warm_eligible_overdue3, getActivity());
					} else {
						tvMyQualifications.setText(resources
								.getString(R.string.get_accid_overdue));
						AddTextUtils.setTextContent(lv_qualifications,
								warm_eligible_overdue, getActivity());
					}
				}
			}
		}
		// These are the converted dates written back in the callback, so the shown range uses
		// yyyy/MM/dd when the server sent milliseconds.
		String effectDate = accidBean.getEffectDate();
		String failureDate = accidBean.getFailureDate();
		String[] allFailureDateList = new String[] {};
		if (accidBean.getAllFailureDateList() != null) {
			allFailureDateList = accidBean.getAllFailureDateList();
			llFailDate.setVisibility(View.VISIBLE);
		} else {
			llFailDate.setVisibility(View.GONE);
		}
		// Example: "2017/01/01" + the "to" string + "2017/12/31" forms the effective period line.
		String date = effectDate + resources.getString(R.string.hsxt_to)
				+ failureDate;
		tvEffectiveTime.setText(date);
		if (allFailureDateList != null && allFailureDateList.length > 0) {
			timeList = new ArrayList<String>();
			allTimeList = new ArrayList<String>();
			// Up to 20 dates are shown as is. For 25 dates, timeList gets the first 19 plus the
			// "more" label (20 cells), and allTimeList gets all 25 plus the "reply" label (26
			// cells).
			if (allFailureDateList.length <= 20) {
				for (int i = 0; i < allFailureDateList.length; i++) {
					timeList.add(allFailureDateList[i]);
				}
				gvFailTime.setAdapter(new GvFailTimeAdapter(timeList));
			} else {
				for (int i = 0; i < 19; i++) {
					timeList.add(allFailureDateList[i]);
				}
				timeList.add(resources.getString(R.string.more_obsoletetime));

				for (int j = 0; j < allFailureDateList.length; j++) {
					allTimeList.add(allFailureDateList[j]);
				}
				allTimeList.add(resources.getString(R.string.reply));

				gvFailTime.setAdapter(new GvFailTimeAdapter(timeList));
			}
		}
	}

	/**
	 * Renders date strings in the failure-date grid; the two label cells act as toggles between
	 * the truncated and full lists.
	 */
	private class GvFailTimeAdapter extends BaseAdapter {
		List<String> obsoletetimeList;

		public GvFailTimeAdapter(List<String> obsoletetimeList) {
			this.obsoletetimeList = obsoletetimeList;
		}

		/**
		 * Swaps the backing list and redraws, which is how the grid moves between timeList and
		 * allTimeList.
		 */
		public void onRefresh(List<String> obsoletetimeList) {
			this.obsoletetimeList = obsoletetimeList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return obsoletetimeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context, R.layout.simple_list_item,
						null);
			}
			TextView failedTime = (TextView) convertView
					.findViewById(R.id.text1);
			String time = obsoletetimeList.get(position);
			// The "more" and "reply" cells are recognised by their text and coloured as titles;
			// every other cell is a date shown in red.
			if (time.equals(resources.getString(R.string.more_obsoletetime))) {
				failedTime
						.setTextColor(resources.getColor(R.color.title_color));
			} else if (time.equals(resources.getString(R.string.reply))) {
				failedTime
						.setTextColor(resources.getColor(R.color.title_color));
			} else {
				failedTime.setTextColor(resources.getColor(R.color.red2));
			}
			failedTime.setText(time);

			convertView.setOnClickListener(new OnClickDoubleEvent() {
				@Override
				public void singleClick(View v) {
					// Cell 19 holds "more" only in the truncated list, so tapping it expands the
					// grid. In the full list the last cell holds "reply", and tapping it collapses
					// the grid back to timeList.
					if (position == 19
							&& obsoletetimeList.get(position).equals(
									resources
											.getString(R.string.more_obsoletetime))) {
						onRefresh(allTimeList);
					} else if (position == obsoletetimeList.size() - 1
							&& obsoletetimeList.get(position).equals(
									resources.getString(R.string.reply))) {
						onRefresh(timeList);
					}
				}

			});
			return convertView;
		}
	}

	/**
	 * Shows the default heading, toasts a specific hint for codes 160204 and 160205 only when type
	 * is "0", and then posts the state event.
	 */
	private void setno200req(JSONObject jsonObject, String type) {

		llFailDate.setVisibility(View.GONE);
		if (isAdded()) {
			tvMyQualifications.setText(resources
					.getString(R.string.accid_tips0));
		}
		if (jsonObject.getString("retCode").equals("160204")
				&& type.equals("0")) {
			if (isAdded()) {
				ViewInject.toast(resources
						.getString(R.string.input_correct_hsid_reg));
			}
		} else if (jsonObject.getString("retCode").equals("160205")
				&& type.equals("0")) {
			if (isAdded()) {
				ViewInject.toast(resources
						.getString(R.string.input_correct_hsid_auth));
			}
		}
		EventBus.getDefault().post(new GyPersonEvent.GyAccidStateChange(accidstate, 0));
	}

}
