/*
 * Lists stored messages that match a search keyword and opens the matching screen when a row is
 * tapped. initData reads the arguments and fills inviteNotices. With type "1" it runs the
 * push-message search and filters by summary; otherwise it runs the chat-history search and keeps
 * the first result's name and icon. HisMsgAdapter and the item-click listener both read
 * inviteNotices by position, so the list must not change between drawing and tapping. Taps route
 * on msg_type, msg_code and sub_msg_code to picture, order, welfare-check or chat fragments, each
 * added over R.id.content.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AccidFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtMedicalSubsidyRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfServiceFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfShoppingFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfTakeOutFragment;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.tool.Emoparser;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述: 历史消息详情
 */
public class ImHistoryMsgDetailFg extends HSBaseFragment {

	@BindView(id = R.id.im_his_msg_detail)
	private ListView listView;
	// 标题栏
	@BindView(id = R.id.title_bar)
	private ImTitleBar titleBar;
	private Context context;
	/**
	 * Single backing list for the adapter and the click listener; a row's position is used
	 * directly as an index here.
	 */
	private LinkedList<Notice> inviteNotices = new LinkedList<Notice>();
	/**
	 * Used twice: to filter push summaries in initData and to colour matches red in each row.
	 */
	private String keyWord;
	/**
	 * Debounce flag for opening order details: set when a detail opens and reset by a Handler 2000
	 * ms later, so a second tap in that window does nothing.
	 */
	private boolean isClick = false;
	/**
	 * lastName and lastPic are taken from the first chat result and, when present, replace every
	 * chat row's name and icon in the adapter.
	 */
	private String resNo, type, lastName, lastPic;// type 为 1 时为推送消息，否则为好友商户

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for MessageManager, the inflater and the image loader, which all need a Context.
		this.context = context;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle arguments = getArguments();
		// Without arguments, title and from stay empty, while keyWord, resNo and type stay null,
		// so the chat-history branch runs with a null keyword.
		String title = "", from = "";
		if (arguments != null) {
			keyWord = arguments.getString("keyWord");
			title = arguments.getString("title");
			from = arguments.getString("from");
			resNo = arguments.getString("resNo");
			type = arguments.getString("type");
			titleBar.setTitleText(title);
		}
		titleBar.setBackClickListener(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				Utils.popBackStack(getActivity());
			}
		});
		// Emptied first so that running initData again does not duplicate rows.
		inviteNotices.clear();
		try {
			if ("1".equals(type)) {
				List<Notice> notices = MessageManager.getInstance(context)
						.searchPushMsgDetailByKeyword(keyWord, from);
				if (notices.size() > 0) {

					for (Notice notice : notices) {
						// Each notice gets its own try, so one bad notice is dropped without
						// stopping the loop.
						try {
						String subMsgCode = notice.getMsgContent().getSub_msg_code();
						// For sub codes 01001 and 01002 the content is JSON and only its summary
						// is matched; other push notices are kept as the search returned them.
						if ("01001".equals(subMsgCode) || "01002".equals(subMsgCode)) {
							// A content string that is not valid JSON throws here, and only this
							// notice is left out of the list.
							String summary = JSON.parseObject(
									notice.getMsgContent().getMsg_content()).getString("summary");
							// With a null keyWord, contains throws, and the catch below drops the
							// notice.
							if (!StringUtils.isEmpty(summary) && summary.contains(keyWord)) {
								inviteNotices.add(notice);
							}
						} else {
							inviteNotices.add(notice);
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// Chat results are taken unfiltered; the search itself applies keyWord, from and
				// resNo.
				inviteNotices.addAll(MessageManager.getInstance(context)
						.searchHistoryDetailByKeyword(keyWord, from, resNo));
				if (inviteNotices.size() > 0) {
					// The first result supplies the name and icon shown on every chat row, e.g. a
					// renamed contact shows its newest note throughout.
					Notice get = inviteNotices.getFirst();
					if (get.getMsgContent() != null) {
						lastName = get.getMsgContent().getMsg_note();
						lastPic = get.getMsgContent().getMsg_icon();
					}
				}
			}
		} catch (Exception e) {
			// A failure here keeps whatever was already added, and the adapter is still set below.
			e.printStackTrace();
		}
		// Set even when nothing matched, which leaves an empty list.
		HisMsgAdapter mAdapter = new HisMsgAdapter();
		listView.setAdapter(mAdapter);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.im_history_msg_detail, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		listView.setOnItemClickListener(new OnItemClickDoubleEvent() {
			@Override
			public void singleClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = null;
				try {
					// The position maps straight into inviteNotices, matching getItemId in the
					// adapter.
					Notice notice = inviteNotices.get(position);
					HSLoger.debug("_id===>>>" + notice.getId());
					MsgContent msgContent = notice.getMsgContent();
					// msg_type "1" marks a system notice; anything else opens a chat. A null
					// msgContent throws here and the outer catch swallows the tap.
					if ("1".equals(msgContent.getMsg_type())) {
						// These four sub codes have no detail screen, so the tap ends here.
						if (msgContent.getSub_msg_code().equals("1010208")
								|| msgContent.getSub_msg_code().equals(
										"1010209")
								|| msgContent.getSub_msg_code().equals(
										"1010210")
								|| msgContent.getSub_msg_code().equals(
										"1010211")) {
							return;
						}
						HSLoger.debug("infos===>>>" + notice.getContent());
						HSLoger.debug("infosType====>>>"
								+ msgContent.getSub_msg_code());
						String infosType = msgContent.getSub_msg_code();
						// For "1000" notices, 01001/01002 open the pageUrl from the JSON content,
						// 01006/01007/01010 run the accident welfare check, 01008 runs the medical
						// subsidy check, and other codes do nothing.
						if ("1000".equals(msgContent.getMsg_code())) {
							if ("01002".equals(msgContent.getSub_msg_code())
									|| "01001".equals(msgContent
											.getSub_msg_code())) {
								Bundle bundle = new Bundle();
								JSONObject jsonObject = JSON.parseObject(msgContent
										.getMsg_content());
								String picDetails = jsonObject
										.getString("pageUrl");

								bundle.putString("picDetails", picDetails);
								FragmentUtils
										.addFragment(
												getActivity(),
												new ImPictureDetailsFragment(),
												ImHistoryMsgDetailFg.this,
												bundle, R.id.content);
							} else if ("01006".equals(msgContent
									.getSub_msg_code())
									|| "01007".equals(msgContent
											.getSub_msg_code())
									|| "01010".equals(msgContent
											.getSub_msg_code())) {
								checkAccid();
							} else if ("01008".equals(msgContent
									.getSub_msg_code())) {
								checkMedicalSubsidyRec();
							} else {
								return;
							}
						} else if ("2000".equals(msgContent.getMsg_code())) {
							// Order notices without an order id cannot open a detail, so the tap
							// is ignored.
							String orderId = msgContent.getOrderId();
							if (StringUtils.isEmpty(orderId)) {
								return;
							}
							// The sub code picks the order screen: e.g. "02004" opens shopping,
							// "02045" opens take-out, and an unlisted code such as "02003" falls
							// through to service.
							if ("02001".equals(infosType)
									|| "02002".equals(infosType)
									|| "02004".equals(infosType)
									|| "02006".equals(infosType)
									|| "02007".equals(infosType)
									|| "02009".equals(infosType)
									|| "02010".equals(infosType)) {
								if (!isClick) {
									isClick = true;
									Bundle bundle = new Bundle();
									bundle.putString("orderId", orderId);
									FragmentUtils
											.addNoDrawingFragment(
													getActivity(),
													new OrderDetailOfShoppingFragment(),
													ImHistoryMsgDetailFg.this,
													bundle, R.id.content);
									// The Handler binds to the looper of the thread handling the
									// click, so the reset runs on that same thread two seconds
									// later.
									new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                isClick = false;
                                            }
                                        }, 2000);
								}
							} else if ("02041".equals(infosType)
									|| "02042".equals(infosType)
									|| "02043".equals(infosType)
									|| "02044".equals(infosType)
									|| "02045".equals(infosType)
									|| "02046".equals(infosType)
									|| "02047".equals(infosType)
									|| "02048".equals(infosType)) {
								if (!isClick) {
									isClick = true;
									Bundle bundle = new Bundle();
									bundle.putString("orderId", orderId);
									FragmentUtils
											.addNoDrawingFragment(
													getActivity(),
													new OrderDetailOfTakeOutFragment(),
													ImHistoryMsgDetailFg.this,
													bundle, R.id.content);
									new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                isClick = false;
                                            }
                                        }, 2000);
								}
							} else {
								if (!isClick) {
									isClick = true;
									Bundle bundle = new Bundle();
									bundle.putString("orderId", orderId);
									FragmentUtils
											.addNoDrawingFragment(
													getActivity(),
													new OrderDetailOfServiceFragment(),
													ImHistoryMsgDetailFg.this,
													bundle, R.id.content);
									new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                isClick = false;
                                            }
                                        }, 2000);
								}
							}
						} else if ("2900".equals(msgContent.getMsg_code())) {

						}
					} else {
						// Only chat notices with content open a chat; the delete-friend callback
						// pops this screen once a friend is removed.
						if (null != msgContent) {
							ImChatMessageFragment fgMsg = new ImChatMessageFragment();
							fgMsg
									.setDelFriendCall(new ImChatMessageFragment.DelFriendCallBack() {
										@Override
										public void delFriend() {
											Utils.popBackStack(getActivity());
										}
									});
							Bundle bundle = new Bundle();
							String from = null;
							// An empty res_no marks a personal friend; otherwise the chat is
							// opened as a merchant chat with merchantId and resNo.
							if (StringUtils.isEmpty(msgContent.getRes_no())) {
								String nickName = msgContent.getMsg_note();
								from = notice.getFrom();
								String friendId = null;
								if (!StringUtils.isEmpty(from)) {
									// The friend id is from minus its first two characters, e.g.
									// "ab123" gives "123".
									friendId = from.substring(2, from.length());
								}
								// Without a note, the nickname drops two more characters, so "123"
								// gives "3"; if from was empty, friendId is null and this throws
								// into the outer catch.
								if (StringUtils.isEmpty(nickName)) {
									nickName = friendId.substring(2,
											friendId.length());
								}
								fgMsg.setDelFriendCall(new ImChatMessageFragment.DelFriendCallBack() {
									@Override
									public void delFriend() {
										Utils.popBackStack(getActivity());
									}
								});
								bundle.putBoolean("isShopMsg", false);
								bundle.putString("friendId", friendId);
								bundle.putString("to", notice.getFrom());
								bundle.putString("to_msg_icon",
										msgContent.getMsg_icon());
								bundle.putString("nick_name", nickName);
							} else {
								bundle.putBoolean("isShopMsg", true);
								bundle.putString("to_msg_icon",
										msgContent.getMsg_icon());
								bundle.putString("nick_name",
										msgContent.getMsg_note());
								bundle.putString("merchantId",
										msgContent.getMsg_vshopId());
								bundle.putString("to", notice.getFrom());
								bundle.putString("resNo", msgContent.getRes_no());
							}
							// Both branches pass the notice id so the chat screen can refer to
							// this record.
							bundle.putString("_id", notice.getId());
							FragmentUtils.addFragment(getActivity(), fgMsg,
									ImHistoryMsgDetailFg.this, bundle, R.id.content);
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView pic;
		TextView name, lastMsg, time;
	}

	/** 检查福利资格，通过后打开意外保障页面 **/
	private void checkAccid() {

		// With no stored user nothing is requested and no message is shown.
		final User user = (User) Utils
				.getObjectFromPreferences();
		if (user != null) {

			StringParams accidentparams = new StringParams();
			accidentparams.put("resNo", user.getResNo());
			accidentparams.put("applyType", "1");
			// The current time in milliseconds is sent with each request.
			accidentparams.put("time", System.currentTimeMillis() + "");
			UrlRequestUtils
					.get(context,
							PersonHsxtConfig
									.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_CHECK_WELFAREQUALIFY),
							accidentparams, new ServiceCallback() {
								@Override
								public void onSuccess(String json) {
									try {
										JSONObject jsonObject = JSON
												.parseObject(json);
										if (jsonObject != null) {
											if (!StringUtils
													.isEmpty(jsonObject
															.getString("retCode"))
													&& "200"
															.equals(jsonObject
																	.getString("retCode"))) {
												// hasYlbt is true only when data.welfareType equals
												// 1; a missing data object leaves it false.
												boolean hasYlbt = false;
												if (jsonObject
														.getJSONObject("data") != null) {
													if (jsonObject
															.getJSONObject(
																	"data")
															.getIntValue(
																	"welfareType") == 1) {
														hasYlbt = true;
													} else {
														hasYlbt = false;
													}
												}
												AccidFragment accidFragment = new AccidFragment();
												Bundle bundle = new Bundle();
												bundle.putBoolean("hasYlbt",
														hasYlbt);
												accidFragment
														.setArguments(bundle);
												// The flag reaches AccidFragment through
												// setArguments above, and addFragment receives null
												// as its bundle.
												FragmentUtils.addFragment(
														getActivity(),
														accidFragment,
														ImHistoryMsgDetailFg.this,
														null, R.id.content);
											} else {
												// Any retCode other than "200" shows the server's
												// msg instead of opening the page.
												ViewInject.toast(jsonObject
														.getString("msg"));
											}
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(String msg) {
									super.onFailure(msg);
									// Transport failures show the callback's message.
									ViewInject.toast(msg);
								}
							});
		}

	}

	/**
	 * Checks the same welfare endpoint without a time parameter and opens the medical subsidy
	 * record on success. A null stored user throws before the request, which the item-click catch
	 * absorbs.
	 */
	private void checkMedicalSubsidyRec() {
		final User user = (User) Utils
				.getObjectFromPreferences();
		StringParams params = new StringParams();
		params.put("resNo", user.getResNo());
		params.put("applyType", "1");
		UrlRequestUtils
				.get(MainActivity.main,
						PersonHsxtConfig
								.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_CHECK_WELFAREQUALIFY),
						params, new ServiceCallback() {
							@Override
							public void onSuccess(String json) {
								try {
									JSONObject result = JSON.parseObject(json);
									if (result != null
											&& result
													.containsKey("retCode")) {
										// The code is read as Object and turned into text, so both
										// a number 200 and the string "200" pass.
										Object retCode = result
												.get("retCode");
										if (!StringUtils.isEmpty(String
												.valueOf(retCode))
												&& "200"
														.equals(String
																.valueOf(retCode))) {
											FragmentUtils
													.addFragment(
															getActivity(),
															new HsxtMedicalSubsidyRecFragment(),
															ImHistoryMsgDetailFg.this,
															null, R.id.content);
										} else {
											// Failure shows the server msg followed by "失败".
											ViewInject.toast(result
													.getString("msg") + "失败");
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String msg) {
								super.onFailure(msg);
								ViewInject.toast(msg);
							}
						});
	}

	/**
	 * Draws inviteNotices rows, loading the stored user once at construction to build full image
	 * URLs.
	 */
	class HisMsgAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private User user;

		public HisMsgAdapter() {
			this.inflater = LayoutInflater.from(context);
			this.user = (User) Utils
					.getObjectFromPreferences();

		}

		@Override
		public int getCount() {
			return inviteNotices.size();
		}

		@Override
		public Object getItem(int position) {
			return inviteNotices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Only a new row is inflated and tagged; recycled rows reuse their holder.
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.im_chat_list_item, listView,
						false);
				holder.pic = (ImageView) v.findViewById(R.id.pic);
				holder.name = (TextView) v.findViewById(R.id.name);
				holder.lastMsg = (TextView) v.findViewById(R.id.lastmsg);
				holder.time = (TextView) v.findViewById(R.id.time);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			Notice notice = inviteNotices.get(position);
			MsgContent msgContent = notice.getMsgContent();
			// A notice without content shows blank texts, though the image from a recycled row
			// stays.
			if (null == msgContent) {
				holder.name.setText("");
				holder.lastMsg.setText("");
				holder.time.setText("");
			} else {
				// Cleared first so a recycled row does not keep an old time when this notice has
				// none.
				holder.time.setText("");
				// Starts as the notice type; both branches below replace it before it is shown.
				String from = notice.getType();
				try {
					String msgType = msgContent.getMsg_type();
					// System notices get an icon chosen by msg_code; an unlisted code keeps
					// whatever image the recycled row had.
					if ("1".equals(msgType)) {
						String msgcode = msgContent.getMsg_code();
						if ("1000".equals(msgcode)
                            // 1000 表示HS
								) {
							holder.pic.setImageResource(R.drawable.im_hs_msg);
						} else if ("2000".equals(msgcode)
                            // 2000表示订单
								) {
							holder.pic
									.setImageResource(R.drawable.im_order_msg);
						} else if ("2900".equals(msgcode)
                            // 2900表示 推送
								) {
							holder.pic.setImageResource(R.drawable.im_subc_msg);
						}
						from = msgContent.getMsg_note();
					} else {
						// Chat rows prefer the first result's name and icon, falling back to this
						// notice's own note and icon.
						if (StringUtils.isEmpty(lastName)) {
							from = msgContent.getMsg_note();
						} else {
							from = lastName;
						}
						String pic = "";
						if (StringUtils.isEmpty(lastPic)) {
							pic = msgContent.getMsg_icon();
						} else {
							pic = lastPic;
						}
						// Rows opened without resNo use the normal text colour; merchant rows use
						// the company-name colour.
						if (StringUtils.isEmpty(resNo)) {
							holder.name
									.setTextColor(resources.getColor(R.color.black_text));
						} else {
							holder.name
									.setTextColor(resources.getColor(R.color.im_company_name));
						}
						if (StringUtils.isEmpty(pic)) {
							holder.pic
									.setImageResource(R.drawable.im_adr_list_default);
						} else {
							// A relative icon path is prefixed with the user's picture base, e.g.
							// "a.jpg" becomes picUrl plus "a.jpg".
							if (!StringUtil.isStartWithHttp(pic) && user != null) {
								pic = user
										.getPicUrl() + pic;
							}
							// Loads a rounded image, with radius 10 and the default avatar for
							// both placeholder arguments.
							HSImageLoadManager.getInstance(context).loadRoundTransform(holder.pic, pic,
							                                                           R.drawable
									.im_adr_list_default, R.drawable
									.im_adr_list_default, 10);
						}
					}
					holder.name.setText(from);
					String msg_content = msgContent.getMsg_content();
					// For 01001/01002 the row shows only the JSON summary, not the raw content.
					if ("01001".equals(msgContent.getSub_msg_code())
							|| "01002".equals(msgContent.getSub_msg_code())) {
						msg_content = JSON.parseObject(
								msgContent.getMsg_content()).getString(
								"summary");
					}
					SpannableStringBuilder spannableStringBuilder = null;
					// If the raw content holds HTML markers, the text is reduced to plain text by
					// Html.fromHtml before the keyword is highlighted.
					if (notice.getContent().contains("<div>")
							|| notice.getContent().contains("<br>")
							|| notice.getContent().contains("</div>")
							|| notice.getContent().contains("&nbsp")) {
						spannableStringBuilder = Utils
								.setTvDifferentColor(
										Color.RED,
										Html.fromHtml(msg_content.toString())
												.toString(), keyWord);
					} else {
						// Plain text goes straight to the highlighter, which colours keyWord red.
						spannableStringBuilder = Utils
								.setTvDifferentColor(Color.RED,
										msg_content, keyWord);
					}
					// Emoji codes are turned into images after highlighting, keeping the red
					// spans.
					holder.lastMsg.setText(Emoparser.getInstance(context)
							.emoCharsequenceTitle(spannableStringBuilder));
					if (!StringUtils.isEmpty(notice.getNoticeTime())) {
						// 显示详细时间
						String time = DateUtil.getTime(notice.getNoticeTime());
						holder.time.setText(time);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return v;
		}

	}
}
