/*
 * Shows the signed-in user's followed shops as a list sorted by the first letter of each shop
 * name's spelling, with a side letter bar that jumps to the first shop of a letter. initData
 * either reads the list that MessageManager stores or asks the server through
 * getFavoriteShopRecords. Each server reply reaches the handler, which merges pages, labels and
 * sorts the list with filledDataCompany, stores it back in MessageManager and asks for the next
 * page while isNext holds. Tapping a row opens a chat with that shop. A long press offers sharing
 * or unfollowing, and an unfollow reply removes the row at index post. The fields goods,
 * currentPageIndex, totalPage and post are shared between these callbacks, and
 * ApplicationHelper.isRefreshCompany forces a fresh fetch.
 */
package com.gy.amobile.person.refactor.im.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.tool.CharacterParser;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorCompany;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImDialog;
import com.gy.amobile.person.refactor.im.widget.ImSideBar;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImConcernCompanyFg extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	@BindView(id = R.id.sidrbar)
	private ImSideBar sideBar;
	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(click = true, id = R.id.im_search_title)
	private LinearLayout llSearch;
	@BindView(id = R.id.im_no_data_tip)
	private TextView noContentView;
	@BindView(id = R.id.title_bar)
	private ImTitleBar titleBar;
	/**
	 * Request codes passed to the request helpers and returned in msg.arg1, so the handler can
	 * tell a records reply from an unfollow reply.
	 */
	public static final int FAVORITE_SHOP_RECORDS = 130;
	public static final int DELETE_FAVORITE_SHOP = 131;
	/**
	 * Set from the long-pressed row just before the unfollow request is sent, and read when that
	 * request's success reply arrives.
	 */
	private int post = 0;// 用于删除的position
	/**
	 * Pages start at 1. The index goes up as later pages are fetched and is reset to 1 when the
	 * list is fetched again.
	 */
	private int currentPageIndex = 1;
	/**
	 * Page count taken from msg.arg2 of each records reply. isNext compares currentPageIndex
	 * against it.
	 */
	private int totalPage = 0;
	private String pageSize = "100";
	private SortAdapter adapter;
	private CharacterParser characterParser;
	private PinyinComparatorCompany pinyinComparator;
	private Activity aty;
	private List<ShopListBean> goods;
	/**
	 * Either "c" or "nc", taken from the user's card-holder flag in initData. It is sent with each
	 * unfollow request.
	 */
	private String hasCard;
	private String shareImagePath;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.im_company_manage, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.aty = activity;
	}

	@Override
	public void onResume() {
		// Clearing the flag before fetching means each time it is set, it causes exactly one
		// refetch starting from page 1.
		super.onResume();
		if (ApplicationHelper.isRefreshCompany) {
			ApplicationHelper.isRefreshCompany = false;
			currentPageIndex = 1;
			getFavoriteShopRecords();
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.im_search_title:
			FragmentUtils.addFragment(getActivity(),
					new ImHistoryMsgFragment(), this, null, R.id.content);
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();

		titleBar.setTitleText(resources.getString(R.string.company));
		titleBar.setLlClickListener(R.id.im_ll_back,
				new OnClickDoubleEvent() {

					@Override
					public void singleClick(View v) {
						Utils.popBackStack(getActivity());
					}
				});

		User user = (User) Utils.getObjectFromPreferences();
		// With no stored user, only the empty tip is shown. goods, the adapter and the refresh
		// listener are not set up on this path.
		if (user == null) {
			listView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			noContentView.setVisibility(View.VISIBLE);
		} else {
			if (user.getCardHolder()) {
				hasCard = "c";
			} else {
				hasCard = "nc";
			}
			goods = new ArrayList<ShopListBean>();
			// The adapter starts on an empty list so the list view has one before any data
			// arrives. filledDataCompany later swaps in the real list.
			adapter = new SortAdapter(aty, goods);
			listView.setAdapter(adapter);
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparatorCompany();

			sideBar.setTextView(dialog);
			listView.setOnRefreshListener(this);
			if (ApplicationHelper.isRefreshCompany) {
				ApplicationHelper.isRefreshCompany = false;
				getFavoriteShopRecords();
			} else {
				// goods is replaced by the stored list. filledDataCompany gives that same object
				// to the adapter, so row indexes and goods indexes match. An empty stored list
				// falls through to a server fetch.
				goods = MessageManager.getInstance(aty).getCompany();
				if (goods.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					noContentView.setVisibility(View.GONE);
					sideBar.setVisibility(View.VISIBLE);
					filledDataCompany(goods);
				} else {
					getFavoriteShopRecords();
				}
			}
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		sideBar.setOnTouchingLetterChangedListener(new ImSideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no shop has that letter, so the list stays where it is. The selection
				// is one past the goods index, which matches the offset the click handlers
				// subtract. For example, a first "B" at goods index 4 selects row 5.
				if (position != -1) {
					ListView lv = listView.getRefreshableView();
					if (lv != null)
						lv.setSelection(position + 1);
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickDoubleEvent() {

			@Override
			public void singleClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					ImChatMessageFragment fragment = new ImChatMessageFragment();

					// List positions run one ahead of goods, so position 3 maps to goods.get(2).
					ShopListBean bean = goods.get(position - 1);

					Bundle bundle = new Bundle();
					bundle.putBoolean("isShopMsg", true);
					String merchantId = MessageManager.getInstance(
							getActivity()).getMerchantId(
							bean.getResourceNo());
					bundle.putString("merchantId", merchantId);
					bundle.putString("resNo", bean.getResourceNo());
					bundle.putString("to", bean.getCustId());
					// A logo saved in preferences under the shop's resource number wins over the
					// bean's 300x300 logo. If neither exists, the icon is null.
					String companyLogo = PreferenceHelper.readString(aty,
							bean.getResourceNo(), "companyLogo");
					if (StringUtils.isEmpty(companyLogo)) {
						bundle.putString("to_msg_icon", bean.getLogo() == null ? null : bean.getLogo()
								.getP300x300());
					} else {
						bundle.putString("to_msg_icon", companyLogo);
					}
					bundle.putString("nick_name", bean.getVshopName());
					bundle.putString("companyCustId", bean.getCustId());

					FragmentUtils.addFragment(getActivity(), fragment,
							ImConcernCompanyFg.this, bundle, R.id.content);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {
					final ShopListBean goodsBean = goods.get(position - 1);
					final ImDialog lDialog = new ImDialog(getActivity())
							.buildImLongClickDialog();
					lDialog.setTitleText(goodsBean.getVshopName());
					lDialog.addMessage(
							getActivity().getString(R.string.share_to), false,
							new OnClickDoubleEvent() {

								@Override
								public void singleClick(View v) {
									lDialog.dismiss();
									// Sharing saves the logo to storage first, so without write
									// permission it stops. It shows a toast only if the fragment
									// is still attached.
									boolean permission = Utils
											.checkPermission(
													aty,
													Manifest.permission.WRITE_EXTERNAL_STORAGE);
									if (!permission) {
										if (isAdded()) {
											ViewInject
													.toast(aty,
															resources.getString(R.string.im_has_not_external_storage_permission));
										}
									} else {
										// The logo is downloaded off the main thread. The path
										// is kept in a local variable that the callback below reads
										// later. If the download throws, the share still runs,
										// with no image path.
										new Thread() {
											public void run() {
												String downloadedPath = null;
												try {
													String imageUrl = goodsBean
															.getLogo()
															.getP300x300();
													NetworkHelper netHelper = new NetworkHelper();
													downloadedPath = netHelper
															.downloadCache(aty,
																	imageUrl,
																	"videos",
																	true, null);
												} catch (Exception e) {
													e.printStackTrace();
												} catch (Throwable throwable) {
													throwable
															.printStackTrace();
												}
												// The path is copied into a final local so the
												// anonymous callback can capture it once the
												// download has finished or failed.
												final String imagePath = downloadedPath;
												// After a 100 ms delay, showShare is run through
												// UIHandler's callback instead of directly on the
												// download thread.
												UIHandler
														.sendEmptyMessageDelayed(
																1, 100,
																new Handler.Callback() {
																	@Override
																	public boolean handleMessage(
																			Message msg) {
																		showShare(
																				imagePath,
																				goodsBean);
																		return false;
																	}
																});
											};
										}.start();
									}

								}
							});
					lDialog.addMessage(
							getActivity().getString(R.string.im_cancle_concern),
							true, new OnClickDoubleEvent() {

								@Override
								public void singleClick(View v) {
									lDialog.dismiss();
									// Stored before the request because the reply handler only
									// gets the request code. That handler removes goods.get(post).
									post = position - 1;
									String url = PersonHsxtConfig
											.getECHttpUrlV3(ApiUrlV3.EC_DELETE_FAVORITE_SHOP);
									Map<String, Object> params = new HashMap<String, Object>();
									// The list parameter carries the single virtual shop id of the
									// pressed row.
									params.put("virtualShopIdList",
											goodsBean.getVshopId());
									params.put("hasCard", hasCard);
									url = AnalyzeUtils.makeURL(url, params);
									AnalyzeUtils.getSingleBean(MainActivity.main, url,
											handler, DELETE_FAVORITE_SHOP,
											null, MainActivity.main); // 调用加载器
								}
							});
					lDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true marks the long press as handled, so the item click does not also
				// fire.
				return true;
			}
		});
	}

	/**
	 * 获取关注企业数据列表
	 */
	public void getFavoriteShopRecords() {

		// Requests the page held in currentPageIndex, so callers set the index first. The reply
		// comes back to the handler as what 200 with arg1 FAVORITE_SHOP_RECORDS, the list in obj
		// and the page count in arg2, or as what 201 on failure.
		String url = PersonHsxtConfig
				.getECHttpUrlV3(ApiUrlV3.EC_FAVORITE_SHOP);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("currentPageIndex", currentPageIndex + "");
		params.put("pageSize", pageSize);
		UrlRequestUtils.requestForList(MainActivity.main, url, params, HttpMethod.GET,
				true, handler, ShopListBean.class,
				FAVORITE_SHOP_RECORDS);
	}

	// 200: 请求成功, 201: 请求失败
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Dispatches first on the result code in msg.what, then on the request code in msg.arg1.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 200:
					switch (msg.arg1) {
					case FAVORITE_SHOP_RECORDS:
						totalPage = msg.arg2;
						// On the first page the reply list replaces goods; later pages are appended
						// to the shops already fetched.
						// filledDataCompany then gives this list to the adapter, so goods and the
						// adapter's rows are the same object again.
						List<ShopListBean> previous = goods;
						goods = (List<ShopListBean>) msg.obj;
						// For example, on page 2 of 3 with 100 shops already held and 100 in the
						// reply, goods becomes a new 200-item list. The first page, or a missing
						// previous list, keeps just the reply.
						if (currentPageIndex > 1 && previous != null) {
							List<ShopListBean> merged = new ArrayList<ShopListBean>(previous);
							if (goods != null) {
								merged.addAll(goods);
							}
							goods = merged;
						}
						if (goods != null && goods.size() > 0) {
							noContentView.setVisibility(View.GONE);
							sideBar.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
							HSLoger.debug("网络获取关注企业"+goods.toString());
							List<ShopListBean> f = filledDataCompany(goods);
							MessageManager.getInstance(
									ApplicationHelper.getInstatnce())
									.cleanCompany();
							MessageManager.getInstance(
									ApplicationHelper.getInstatnce())
									.saveCompany(f);

							// Each page reply replaces the cached company list with all shops
							// fetched so far before the next page is requested.
							if (isNext()) {
								currentPageIndex++;
								getFavoriteShopRecords();
							}
						} else {
							// On a later page, previous shops are merged in first, so this branch
							// is reached only when nothing at all has been gathered.
							listView.setVisibility(View.GONE);
							noContentView.setVisibility(View.VISIBLE);
							sideBar.setVisibility(View.GONE);
						}
						break;
					case DELETE_FAVORITE_SHOP:
						ViewInject.toast(resources
								.getString(R.string.cancel_success));
						// goods is the same list object the adapter holds, so removing here and
						// then calling notifyDataSetChanged drops the row from view. The stored
						// list is then overwritten with the shortened one.
						goods.remove(post);

						MessageManager.getInstance(aty).cleanCompany();
						MessageManager.getInstance(aty).saveCompany(
								goods);
						if (goods.size() > 0) {
							noContentView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							sideBar.setVisibility(View.VISIBLE);
						} else {
							noContentView.setVisibility(View.VISIBLE);
							sideBar.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						break;
					}
					break;
				case 201:
					if (isAdded())
						ViewInject.toast(resources
								.getString(R.string.apply_net_data_failed));
					break;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		}
	};
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// After 200 ms, the list is fetched again from page 1. The pull indicator is closed as
		// soon as the request is sent, without waiting for the reply.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentPageIndex = 1;
				getFavoriteShopRecords();
				refreshView.onRefreshComplete();
			}
		}, 200);
	}
	/**
	 * Does nothing: later pages are already fetched one after another by the handler.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}


	private boolean isNext() {
		// True while pages remain. For example, totalPage 2 and index 2 gives false.
		if (this.totalPage > this.currentPageIndex) {
			return true;
		}
		return false;
	}

	/*************************************************************************/
	class SortAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * Holds the list it is given rather than a copy. updateList swaps in a new reference.
		 */
		private List<ShopListBean> list;
		private Context mContext;

		public SortAdapter(Context mContext, List<ShopListBean> goods) {
			super();
			this.mContext = mContext;
			this.list = goods;
		}

		/**
		 * 当ListView数据发生变化时,调用此方法来更新ListView
		 * 
		 * @param list
		 */
		public void updateList(List<ShopListBean> list) {
			// Replaces the backing list, then tells the list view both that the data changed and
			// that it is invalid, so every row is rebuilt.
			this.list = list;
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored as the view's tag. A letter header is
		 * shown only on the first row of each letter.
		 */
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			ShopListBean good = list.get(position);
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.im_company_manage_item, null);
				viewHolder.ivPic = (ImageView) view.findViewById(R.id.pic);
				viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
				viewHolder.tvName = (TextView) view.findViewById(R.id.name);
				viewHolder.tvName.setTextColor(resources
						.getColor(R.color.im_company_name));
				viewHolder.tvContent = (TextView) view
						.findViewById(R.id.lastmsg);
				viewHolder.ivState = (ImageView) view
						.findViewById(R.id.im_chat_ling);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// A shop without a logo shows the default image. Setting it explicitly also clears any
			// image left on a recycled row.
			if (good.getLogo() != null)
				HSImageLoadManager.getInstance(aty).loadRoundTransform(viewHolder.ivPic,
						good.getLogo().getP300x300(), R.drawable.im_adr_list_default,
						R.drawable.im_adr_list_default, 10);
			else
				viewHolder.ivPic.setImageResource(R.drawable.im_adr_list_default);

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				// For example, with sort letters A, A, B at positions 0 to 2: position 1 has
				// section 65 ('A'), and the first 'A' is at 0, so its header is hidden. Position 2
				// is the first 'B', so its header shows.
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(good.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			viewHolder.tvName.setText(good.getVshopName());
			viewHolder.tvContent.setText(resources
					.getString(R.string.im_company_hs_num)
					+ StringUtil.formatResNo(good.getResourceNo()));

			return view;

		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the character code of the first sort letter, such as 65 for "A", or -1 when
			// the row has no sort letter.
			return StringUtils.isEmpty(list.get(position).getSortLetters()) ? -1 :  list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Scans from the top and returns the first row whose uppercased sort letter equals the
			// section code. The scan stops with -1 at the first row that has no sort letter, and
			// any exception also gives -1.
			try {
				for (int i = 0; i < getCount(); i++) {
					String sortStr = list.get(i).getSortLetters();
					if(StringUtils.isEmpty(sortStr)){
						return -1;
					}
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

		@Override
		public Object[] getSections() {
			// No section array is offered; the side bar supplies the letters itself.
			return null;
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param goods
	 * @return
	 */
	private List<ShopListBean> filledDataCompany(List<ShopListBean> goods) {
		// Each shop gets an uppercase A to Z letter from the first character of its name's
		// spelling, or "#" when that character is not a letter or the spelling is empty. For
		// example, a spelling starting with "a" gets "A" and one starting with a digit gets "#".
		// The list is then sorted in place with the pinyin comparator.
		try {
			for (int i = 0; i < goods.size(); i++) {
				String pinyin = characterParser.getSelling(goods.get(i)
						.getVshopName());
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
		// Runs even if labelling or sorting threw, so the adapter still gets the list in whatever
		// order it reached. The same object is returned, so callers and the adapter share it.
		adapter.updateList(goods);
		return goods;
	}

	// ListView的数据对应的holder
	static class ViewHolder {
		ImageView ivPic;
		TextView tvLetter;
		TextView tvName;
		TextView tvContent;
		ImageView ivState;
	}

	// 分享
	private void showShare(String shareImagePath,final ShopListBean bean) {
		if (bean != null) {
			String shopUrl = bean.getVshopPage();
			String shareText = shopUrl + "   " + bean.getVshopName();
			// The share text is the shop URL, three spaces, then the name, cut to 140 characters.
			// For example, a 130-character URL plus a 20-character name gives 153 characters,
			// trimmed to 140.
			if (shareText.length() > 140) {
				shareText = shareText.substring(0, 140);
			}
			HSLoger.debug("shopUrl--" + shopUrl);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// title标题
			oks.setTitle(bean.getVshopName());
			// text是分享文本
			oks.setText(shareText);
			// imagePath是图片的本地路径
			oks.setImagePath(shareImagePath);
			// The link fields are set only when the shop has a page URL; otherwise the share
			// carries just the text and image.
			if (!StringUtils.isEmpty(shopUrl)) {
				// titleUrl是标题的网络链接
				oks.setTitleUrl(shopUrl);
				// url是分享链接
				oks.setUrl(shopUrl);
				oks.setSiteUrl(shopUrl);
			}
			oks.setSite(aty.getString(R.string.app_name));
			// Adds a custom share target that opens the contact picker, passing it the shop's
			// name, resource number, virtual shop id and logo.
			oks.setCustomerLogo(
					BitmapFactory.decodeResource(resources, R.drawable.logo_hs),
					resources.getString(R.string.hs_contacts),
					new OnClickDoubleEvent() {

						@Override
						public void singleClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("ent_name", bean.getVshopName());
								bundle.putString("ent_hsnum", bean.getResourceNo());
								bundle.putString("ent_vshopid", bean.getVshopId());
								bundle.putString("ent_logo", bean.getLogo() == null ? null : bean.getLogo().getP300x300());
								FragmentUtils.addFragment(getActivity(), new ImSelectContactsFragment(),
										ImConcernCompanyFg.this, bundle, R.id.content);
						}
					});
			// 启动分享GUI
			oks.show(aty);
		}
	}
}
