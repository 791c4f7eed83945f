/*
 * Mixes small string helpers with the refresh of the IM friend list, friend teams and followed
 * companies. The helpers (MD5 digest, null-like checks, JID split and join, substring time cuts,
 * space-grouped number formats) keep no state. refreshList posts JSON to the friend-list and team
 * endpoints, and the asynchronous callbacks rebuild the data held by MessageManager, with friends
 * sorted by pinyin letter through filledData. refreshCompany resets paging and requests page 1;
 * the shared handler then stores each page of followed shops and requests the next one until
 * totalPage is reached. The parser and comparators in static fields are set by refreshList and
 * refreshCompany, so the sorting methods depend on those having run first.
 */
package com.gy.amobile.person.refactor.im.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.tool.CharacterParser;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorCompany;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorImUser;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化工具
 * 
 */
public class StringUtil {

	/**
	 * Request tag passed to requestForList and matched against msg.arg1 in handler to recognise
	 * followed-shop pages.
	 */
	public static final int FAVORITE_SHOP_RECORDS = 130;
	/**
	 * Placeholder text that empty and notEmpty treat as no value; it differs from the "－请选择－" text
	 * that doEmpty checks.
	 */
	static final String PLEASE_SELECT = "请选择...";
	/**
	 * Set by refreshList and refreshCompany; filledData and filledDataCompany call it without a
	 * null check, so they rely on one of those having run.
	 */
	private static CharacterParser characterParser;
	/**
	 * Set by refreshList and used by filledData to order friends.
	 */
	private static PinyinComparatorImUser pinyinComparatorUser;
	/**
	 * Set by refreshCompany and used by filledDataCompany to order shops.
	 */
	private static PinyinComparatorCompany pinyinComparator;
	/**
	 * 1-based page number sent with each followed-shop request; reset to 1 by refreshCompany and
	 * advanced by the handler while isNext holds.
	 */
	private static int currentPageIndex = 1;
	/**
	 * Total page count taken from msg.arg2 of the latest page; 0 until a page arrives.
	 */
	private static int totalPage = 0;
	private static String pageSize = "100";
	/**
	 * Kept from refreshCompany so the handler can request further pages later; the 204 branch of
	 * refreshList also uses it.
	 */
	private static Context context;

	/**
	 * 获取md5加密字符串
	 * 
	 * @return String
	 */
	public static String getMd5(String str) {
		// Stays null for null or empty input and when getInstance or digest fails, since the
		// exception is swallowed.
		String digest = null;
		if (str != null && str.length() > 0) {
			try {
				// 生成一个MD5加密计算摘要
				MessageDigest md = MessageDigest.getInstance("MD5");
				// 计算md5函数
				byte[] bytes = str.getBytes();
				// After the whole byte array is fed in, BigInteger(1, ...) reads the 16 digest
				// bytes as a positive number, and %032x pads with leading zeros so the hex part is
				// always 32 characters.
				md.update(bytes, 0, bytes.length);
				// 摘要转换为32位十六进制字符串，后面附加固定后缀
				digest = String.format("%032xxnMGJ", new BigInteger(1, md.digest()));
			} catch (Exception e) {
			}
		}
		return digest;
	}

	/**
	 * Same as doEmpty with "" as the default, so null-like input yields an empty string.
	 */
	public static String doEmpty(String str) {
		return doEmpty(str, "");
	}

	/**
	 * Returns defaultStr trimmed for null, "null" in any case, blank text or "－请选择－", so
	 * defaultStr must then be non-null. Otherwise a leading lowercase "null" is cut off and the
	 * rest trimmed, e.g. "nullabc " gives "abc"; "NULLabc" keeps its prefix because startsWith is
	 * case-sensitive.
	 */
	public static String doEmpty(String str, String defaultStr) {
		if (str == null || str.equalsIgnoreCase("null") || str.trim().equals("") || str.trim().equals("－请选择－")) {
			return defaultStr.trim();
		} else if (str.startsWith("null")) {
			str = str.substring(4, str.length());
		}
		return str.trim();
	}

	/**
	 * 非空判断
	 * 
	 * @param o
	 * @return
	 */
	public static boolean notEmpty(Object o) {
		// Exact negation of empty: false for null and for text that trims to "", "null" or
		// "undefined" in any case, or to PLEASE_SELECT.
		return o != null && !"".equals(o.toString().trim()) && !"null".equalsIgnoreCase(o.toString().trim()) && !"undefined".equalsIgnoreCase(o.toString().trim()) && !PLEASE_SELECT.equals(o.toString().trim());
	}

	/**
	 * 空判断
	 * 
	 * @param o
	 * @return
	 */
	public static boolean empty(Object o) {
		// For example "  Null " and "UNDEFINED" count as empty, while "0" does not.
		return o == null || "".equals(o.toString().trim()) || "null".equalsIgnoreCase(o.toString().trim()) || "undefined".equalsIgnoreCase(o.toString().trim()) || PLEASE_SELECT.equals(o.toString().trim());
	}

	/**
	 * True only for text that parses as an int above zero: "5" is true; "0", "-3", "3.5" and "abc"
	 * are false, the last two after printing a stack trace. A null o throws NullPointerException,
	 * which is not caught.
	 */
	public static boolean num(Object o) {
		int n = 0;
		try {
			n = Integer.parseInt(o.toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return n > 0;
	}

	/**
	 * Works like num but with Double.parseDouble, so "0.5" and "1e3" are true while "0" and "-1"
	 * are false.
	 */
	public static boolean decimal(Object o) {
		double n = 0;
		try {
			n = Double.parseDouble(o.toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return n > 0;
	}

	/**
	 * 通过jId获取userName
	 * 
	 * @param Jid
	 * @return
	 */
	public static String getUserNameByJid(String Jid) {
		// An empty Jid, by empty's rules, yields null; otherwise the part before the first "@" is
		// returned, e.g. "c_1001@host" gives "c_1001", and a Jid without "@" comes back unchanged.
		String userName;
		if (empty(Jid)) {
			userName = null;
		} else if (Jid.contains("@")) {
			userName = Jid.split("@")[0];
		} else {
			// 未作处理
			userName = Jid;
		}
		return userName;
	}

	/**
	 * 通过userName获取完全Jid
	 * 
	 * @param userName
	 * @return
	 */
	public static String getJidByName(String userName, String jidFor) {
		// Joins the parts as userName@jidFor, or returns null when either part is empty by empty's
		// rules, e.g. ("nc_1001", "host") gives "nc_1001@host".
		String Jid = null;
		if (!empty(userName)) {
			if (!empty(jidFor)) {
				Jid = userName + "@" + jidFor;
			}
		}
		return Jid;
	}

	public static String getJidByName(String userName) {
		// The IM server's domain, the suffix that protobufCenterManager strips from JIDs.
		String jidFor = "im.chat.example";
		return getJidByName(userName, jidFor);
	}

	/**
	 * 获取时间显示 格式为 MM-dd HH:mm:ss
	 * 
	 * @param allDate
	 * @return
	 */
	public static String getMonthTomTime(String allDate) {
		// Takes characters 5 to 18 of a "yyyy-MM-dd HH:mm:ss" style string, dropping the year and
		// keeping seconds; input shorter than 19 characters throws
		// StringIndexOutOfBoundsException.
		return allDate.substring(5, 19);
	}

	/**
	 * 获取时间显示 格式为 MM-dd HH:mm
	 * 
	 * @param allDate
	 * @return
	 */
	public static String getMonthTime(String allDate) {
		// Same cut but ending at index 16, which also drops ":ss"; it needs at least 16
		// characters.
		return allDate.substring(5, 16);
	}

	public static boolean isStartWithHttp(String url) {
		if (StringUtils.isEmpty(url)) {
			return false;
		}
		return url.startsWith("http://") || url.startsWith("https://");
	}

	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (StringUtils.isEmpty(mobiles)) {
			return false;
		}
		// matches tests the whole string, so exactly 11 digits are needed and spaces or a leading
		// country code make the result false.
		return mobiles.matches(telRegex);
	}

	/**
	 * 格式化资源号，加空格
	 * 
	 * @param resNo
	 * @return
	 */
	public static String formatResNo(String resNo) {
		// Only 11-character input is grouped 2-3-2-4, e.g. "12345678901" becomes "12 345 67 8901";
		// other non-empty values are returned as they are.
		if (StringUtils.isEmpty(resNo)) {
			return "";
		} else if (resNo.length() == 11) {
			String sub1 = resNo.substring(0, 2);
			String sub2 = resNo.substring(2, 5);
			String sub3 = resNo.substring(5, 7);
			String sub4 = resNo.substring(7, 11);
			return sub1 + " " + sub2 + " " + sub3 + " " + sub4;
		}
		return resNo;
	}

	/**
	 * 格式化电话，加空格
	 * 
	 * @param mobile
	 * @return
	 */
	public static String formatMobile(String mobile) {
		// Groups 11-character input 3-4-4, e.g. "13812345678" becomes "138 1234 5678"; other
		// lengths pass through unchanged and empty input gives "".
		if (StringUtils.isEmpty(mobile)) {
			return "";
		} else if (mobile.length() == 11) {
			String sub1 = mobile.substring(0, 3);
			String sub2 = mobile.substring(3, 7);
			String sub3 = mobile.substring(7, 11);
			return sub1 + " " + sub2 + " " + sub3;
		}
		return mobile;
	}

	/**
	 * Does nothing without a stored user. Otherwise it starts the team query and then posts the
	 * friend-list query; both answer asynchronously, so their results can be saved in either
	 * order.
	 */
	public static void refreshList() {
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			refreshFriendTeam();
			// Must be set before filledData runs inside the callback.
			characterParser = CharacterParser.getInstance(); // 汉字转换成拼音的类
			pinyinComparatorUser = new PinyinComparatorImUser();// 根据拼音排列好友
			// 构建Http头
			HttpConfig hc = new HttpConfig();
			hc.setContentType("application/json");
			HSHttp http = new HSHttp(hc);

			// 获取参数
			JSONObject jo = new JSONObject();
			jo.put("channelType", "40");
			jo.put("loginToken", user.getToken());
			jo.put("custId", user.getCustId());
			JSONObject data = new JSONObject();
			// The account id is the customer id prefixed "c_" for card holders and "nc_"
			// otherwise; the callback's "nc" test on accountId matches this form.
			StringBuffer loginName = new StringBuffer();
			String rn = user.getCustId();
			if (user.getCardHolder()) {
				loginName.append("c_");
				loginName.append(rn);
			} else {
				loginName.append("nc_");
				loginName.append(rn);
			}
			data.put("accountId", loginName.toString());
			jo.put("data", data);

			String url = user.getHdbizDomain() + "/hsim-bservice/friend/queryFriendList"; // 数据接口
			StringParams sp = new StringParams();
			// The whole JSON text goes in as a single entry with an empty key.
			sp.put("", jo.toJSONString());

			try {
				http.urlPost(url, sp, new StringCallback() {
					@Override
					public void onSuccess(String json) {
						try {
							{// 请求成功回调
								HSLoger.debug("hsim", "好友列表请求-结果:" + json);
								JSONObject jso = JSON.parseObject(json);
								String retCode = jso.getString("retCode");
								// Only 200 rebuilds the list and 204 clears stored friends; any
								// other code leaves stored data as it is.
								if ("200".equals(retCode)) {
									JSONArray jsa = jso.getJSONArray("rows");
									if (jsa == null) {
										HSLoger.debug("hsim", "获取用户好友列表出错:返回结果rows字段为null");
									} else {
										// Friends and remarks are cleared only once rows is
										// present, so a reply without rows keeps the old data.
										MessageManager.getInstance(
												ApplicationHelper.getInstatnce())
												.cleanFriends();
										MessageManager.getInstance(
												ApplicationHelper.getInstatnce())
												.cleanFriendRemark();

										ImUser friend;
										List<ImUser> friends = new ArrayList<ImUser>();
										for (int i = 0; i < jsa.size(); i++) {
											JSONObject jj = jsa
													.getJSONObject(i);
											friend = JSON
													.parseObject(
															jj.toJSONString(),
															ImUser.class);
											// headPic and userNickname are copied by hand into
											// headImage and username after the bean parse.
											friend.setHeadImage(jj
													.getString("headPic"));
											friend.setUsername(jj
													.getString("userNickname"));
											
											String accountId = friend.getAccountId();
											if(!StringUtils.isEmpty(accountId)){
												// For accounts whose id contains "nc" and whose
												// nickname equals their mobile number, the nickname
												// is replaced with
												// ReplaceUtils.replaceString(nickName, 5).
												if(accountId.contains("nc")){
													String nickName = friend.getNickName();
													String mobile = friend.getMobile();
													if(!StringUtils.isEmpty(nickName) && nickName.equals(mobile)){
														nickName = ReplaceUtils.replaceString(nickName, 5);
														friend.setNickName(nickName);
													}
													
												}
											}
											// 只添加好友列表中状态为2（好友）的好友
											if ("2".equals(friend
													.getFriendStatus())) {
												friends.add(friend);
											}
											
											// Remarks are saved for every row that has one,
											// including rows whose status is not 2 and which are
											// therefore not kept as friends.
											if(!StringUtils.isEmpty(friend.getRemark())){
												MessageManager.getInstance(
														ApplicationHelper.getInstatnce())
														.saveFriendMark(friend.getCustId(), friend.getRemark());
											}
										}
										// 处理数据
										filledData(friends);
									}
								}else if("204".equals(retCode)){
									// Uses the context saved by refreshCompany rather than the
									// application instance used above.
									MessageManager.getInstance(
											context)
											.cleanFriends();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						HSLoger.debug("hsim", "获取好友列表请求出错:" + errorNo + ":"
								+ strMsg);
					}
				});
			} catch (Exception e) {
				HSLoger.debug("hsim", "获取好友列表请求出错:");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the team query for teams created by the current customer. Status 200 with a non-empty
	 * rows array replaces stored teams through saveTeam, and an empty array clears them; other
	 * codes or a missing rows leave them untouched.
	 */
	private static void refreshFriendTeam() {
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			// 构建Http头
			HttpConfig hc = new HttpConfig();
			hc.setContentType("application/json");
			HSHttp http = new HSHttp(hc);

			// 获取参数
			JSONObject jo = new JSONObject();
			jo.put("channelType", "40");
			jo.put("loginToken", user.getToken());
			jo.put("custId", user.getCustId());

			JSONObject data = new JSONObject();
			data.put("teamCreator", user.getCustId());
			jo.put("data", data);

			StringParams sp = new StringParams();
			sp.put("", jo.toJSONString());

			String url = user.getHdbizDomain() + "/hsim-bservice/team/queryTeamInfoByUserId"; // 数据接口
			http.urlPost(url, sp, new StringCallback() {
				@Override
				public void onSuccess(String json) {
					try {
						{// 请求成功回调
							HSLoger.debug("hsim", "好友分类查询结果:" + json);
							JSONObject jso = JSON.parseObject(json);
							String retCode = jso.getString("retCode");
							if ("200".equals(retCode)) {
								JSONArray jsa = jso.getJSONArray("rows");
								if (jsa == null) {
									HSLoger.debug("hsim", "获取好友分类列表请求出错:返回结果rows字段为null");
								} else {
									if (jsa.size() > 0) {
										List<FriendTeam> beanList = FastJsonUtils.getBeanList(jsa.toString(),
												FriendTeam.class);

										MessageManager.getInstance(ApplicationHelper.getInstatnce()).saveTeam(
												beanList);
									} else {
										MessageManager.getInstance(ApplicationHelper.getInstatnce()).cleanTeams();
									}
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Sets the parser, comparator and context that the handler's page processing relies on, then
	 * resets paging to page 1 and requests it; later pages are chained from the handler.
	 */
	public static void refreshCompany(Context context) {
		StringUtil.context = context;
		currentPageIndex = 1;
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			characterParser = CharacterParser.getInstance(); // 汉字转换成拼音的类
			pinyinComparator = new PinyinComparatorCompany();// 根据拼音排列关注企业
			getFavoriteShopRecords(context);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that initialises this class. Only
	 * messages with what 200 and arg1 FAVORITE_SHOP_RECORDS are handled.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 获取当前页关注企业数据
			try {
				switch (msg.what) {
				case 200:

					switch (msg.arg1) {

					case FAVORITE_SHOP_RECORDS:
						/** 关注企业 */
						// 更新总页数
						totalPage = msg.arg2;
						@SuppressWarnings("unchecked")
						List<ShopListBean> shopRecordList = (List<ShopListBean>) msg.obj;
						// A null or empty page stops the chain and leaves stored companies as they
						// are.
						if (shopRecordList != null && shopRecordList.size() > 0) {
							HSLoger.debug("网络获取关注企业" + shopRecordList.toString());
							// 调用处理数据
							List<ShopListBean> beans = filledDataCompany(shopRecordList);

							// Clearing only on page 1 lets later pages add to the list, so a full
							// refresh replaces the stored companies rather than duplicating them.
							if (currentPageIndex == 1) {
								MessageManager.getInstance(ApplicationHelper.getInstatnce()).cleanCompany();
							}

							MessageManager.getInstance(ApplicationHelper.getInstatnce()).saveCompany(beans);

							// With totalPage 3, for example, pages 1 and 2 each request the next
							// page; on page 3 the test 3 > 3 fails and the chain stops.
							if (isNext()) {
								currentPageIndex++;
								if (context != null) {
									getFavoriteShopRecords(context);
								}
							}
						}
						break;
					}
					break;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Sends the current page index and pageSize; the response reaches handler tagged with
	 * FAVORITE_SHOP_RECORDS. Since currentPageIndex is read here, the handler increments it before
	 * calling.
	 */
	public static void getFavoriteShopRecords(Context context) {
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_FAVORITE_SHOP);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("currentPageIndex", "" + currentPageIndex);
		params.put("pageSize", pageSize);
		UrlRequestUtils.requestForList(context, url, params, HttpMethod.GET, true, handler, ShopListBean.class,
				FAVORITE_SHOP_RECORDS);
	}

	private static boolean isNext() {
		if (totalPage > currentPageIndex) {
			return true;
		}
		return false;
	}

	/**
	 * Sets each shop's sort letter from the first pinyin character of vshopName, using "#" when
	 * that is not A-Z or the pinyin is empty, then sorts in place and returns the same list. If
	 * getSelling yields text starting with "z" the letter is "Z"; a leading digit gives "#". Any
	 * exception is printed and the list is returned as processed so far.
	 */
	private static List<ShopListBean> filledDataCompany(List<ShopListBean> goods) {
		try {
			for (int i = 0; i < goods.size(); i++) {
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(goods.get(i).getVshopName());
				if (pinyin.length() > 0) {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						goods.get(i).setSortLetters(sortString.toUpperCase());
					} else {
						goods.get(i).setSortLetters("#");
					}
				} else {
					goods.get(i).setSortLetters("#");
				}
			}
			// 根据a-z进行排序源数据
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(goods, pinyinComparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goods;
	}

	/**
	 * Works like filledDataCompany but keys on the remark when present and on the nickname
	 * otherwise; an exception anywhere skips the save at the end.
	 */
	private static void filledData(List<ImUser> friends) {
		try {
			for (int i = 0; i < friends.size(); i++) {
				ImUser user = friends.get(i);
				// 汉字转换成拼音
				String pinyin = characterParser
						.getSelling(StringUtils.isEmpty(user.getRemark()) ? user.getNickName() : user.getRemark());// 如果备注不为空则按备注排序
				if (pinyin.length() > 0) {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						friends.get(i).setSortLetters(sortString.toUpperCase());
					} else {
						friends.get(i).setSortLetters("#");
					}
				} else {
					friends.get(i).setSortLetters("#");
				}
			}
			// 根据a-z进行排序源数据
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(friends, pinyinComparatorUser);

			// Saved only after sorting, so the stored order follows the sort letters.
			MessageManager.getInstance(ApplicationHelper.getInstatnce()).saveFriends(friends);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
