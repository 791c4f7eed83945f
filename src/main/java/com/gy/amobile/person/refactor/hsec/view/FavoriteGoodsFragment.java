/*
 * Shows the user's favourite goods as a paged list with pull-to-refresh, swipe-to-delete and
 * tap-to-open-detail. initWidget sets up the list, the adapter and the more-menu popup, then
 * requests page 1. Paging requests and delete requests both report back to one handler. It
 * branches on msg.what (200 success, 201 failure) and on msg.arg1, which holds the request code.
 * The handler, onRefresh, onLoadMore and onMenuItemClick share mFavoriteGoods, currentPageIndex,
 * totalPage and poisiton.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.lib.swipemenu.PullToRefreshSwipeMenuListView;
import com.gy.amobile.person.lib.swipemenu.pulltorefresh.interfaces.IXListViewListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenuItem;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.SwipeMenuCreator;
import com.gy.amobile.person.refactor.hsec.adapter.FavoriteGoodsAdapter;
import com.gy.amobile.person.refactor.hsec.model.FavoriteGoodBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.MoreMenuPopupWindow;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的物品
 * 
 */
public class FavoriteGoodsFragment extends HSBaseFragment implements IXListViewListener, AdapterView.OnItemClickListener,
		OnMenuItemClickListener, View.OnTouchListener {

	private static final String ARG_PARAM1 = "param1"; // the fragment initialization parameters
	/**
	 * Request codes that come back in msg.arg1, so the handler can tell a delete reply from a list
	 * reply.
	 */
	public static final int DELETE_FAVORITE_GOODS = 0x006f; // 删除收藏商品
	public final static int FAVORITE_GOODS = 0x0072; // 获取收藏的商品列表
	/**
	 * Read from the arguments in onCreate; the value "easy_buy" restyles the title bar.
	 */
	private String type;
	/**
	 * Row index of the last swipe-delete request, or -1 before any; the handler removes this row
	 * when the delete succeeds.
	 */
	private int poisiton = -1;
	@BindView(id = R.id.ec_title_bar)
	private RelativeLayout ecTitleBar;
	@BindView(id = R.id.lv_shop_record)
	private PullToRefreshSwipeMenuListView lvShopRecord;
	private FavoriteGoodsAdapter mFavoriteGoodsAdapter;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	/**
	 * Handed to the adapter; the handler appends pages to it or removes rows from it, then calls
	 * notifyDataSetChanged.
	 */
	private List<FavoriteGoodBean> mFavoriteGoods = new ArrayList<FavoriteGoodBean>();
	/**
	 * 1-based page number sent with each list request; totalPage comes from msg.arg2 of the latest
	 * list reply.
	 */
	private int currentPageIndex = 1;
	private int totalPage = 0;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout emptyView;
	/**
	 * Set to "c" for a card holder or "nc" otherwise, and sent with delete requests; stays null
	 * when no user is stored.
	 */
	private String hasCard;
	@BindView(id = R.id.iv_back, click = true)
	private ImageView ivBack;
	@BindView(id = R.id.iv_more_menu, click = true)
	private ImageView ivMoreMenu;
	@BindView(id = R.id.line, click = true)
	private View line;
	@BindView(id = R.id.ll_more_menu)
	private LinearLayout llMoreMenu;
	private MoreMenuPopupWindow moreMenuPopupWindow;
	/**
	 * Icons for the popup entries; their order matches positions 0 to 3 in singleClick.
	 */
	private int[] images = { R.drawable.patronize_shop, R.drawable.collection_shop, R.drawable.follow_shop,
			R.drawable.history_record };
	/**
	 * Blocks repeated row taps until it is reset 2000 ms later.
	 */
	boolean isClick = false;


	/**
	 * The parameter goes into the fragment's arguments so onCreate can read it back into type.
	 */
	public static FavoriteGoodsFragment newInstance(String param1) {
		FavoriteGoodsFragment fragment = new FavoriteGoodsFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getString(ARG_PARAM1);
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hsec_fragment_shops_record, container, false);
		// onTouch returns true, so touches on empty parts of this page are consumed here instead
		// of reaching views underneath.
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		// Empties the list so a re-initialised page starts with no rows before page 1 arrives.
		mFavoriteGoods.clear();
		User user = (User)Utils.getObjectFromPreferences();
		if (user != null) {
			if (user.getCardHolder()) {
				hasCard = "c";
			} else {
				hasCard = "nc";
			}
		}

	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		// Only "easy_buy" changes the colours and back icon; any other type keeps the layout
		// defaults.
		if ("easy_buy".equals(type)) {
			ecTitleBar.setBackgroundColor(resources.getColor(R.color.white));
			tvTitle.setTextColor(resources.getColor(R.color.sb_title));
			ivBack.setImageResource(R.drawable.ec_rec_back);
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Stays hidden until the first list reply decides whether anything is shown.
		emptyView.setVisibility(View.GONE);
		tvTitle.setText(resources.getString(R.string.collection_goods));
		initTitleBar();
		initSwipeMenuListView();
		initAdapter();
		// Starts the page 1 request; its result reaches the handler asynchronously.
		getFavoriteGoods();
		moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
		moreMenuPopupWindow.addItems(images);
		moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {

			@Override
			public void singleClick(AdapterView<?> parent, View view, int position, long id) {
				// With a stored user, it pops the back stack and opens the chosen screen: 0 is
				// bought records, 1 is favourite shops, 2 is favourite goods, and 3 is browsing
				// records. For 0 and 3, shop or goods screens are chosen by the business tab
				// state. Without a user, it prompts for login. The popup is dismissed in both
				// cases.
				User user = (User)Utils.getObjectFromPreferences();
				if (user != null && isAdded()) {
					getFragmentManager().popBackStack();
					if (position == 0) {
						if (MainActivity.main.rbBusiness.isChecked()) {
							FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtShopRecordsFragment(),
									FavoriteGoodsFragment.this, null, R.id.content);
						} else {
							FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtGoodRecordsFragment(),
									FavoriteGoodsFragment.this, null, R.id.content);

						}

					} else if (position == 1) {
						FragmentUtils.addNoDrawingFragment(getActivity(),
								FavoriteShopFragment.newInstance("easy_buy"), FavoriteGoodsFragment.this, null,
								R.id.content);
					} else if (position == 2) {
						FragmentUtils.addNoDrawingFragment(getActivity(),
								FavoriteGoodsFragment.newInstance("easy_buy"), FavoriteGoodsFragment.this,
								null, R.id.content);
					} else if (position == 3) {
						if (MainActivity.main.rbBusiness.isChecked()) {
							FragmentUtils.addNoDrawingFragment(getActivity(), new ShopBrowsingRecordsFragment(),
									FavoriteGoodsFragment.this, null, R.id.content);
						} else {
							FragmentUtils.addNoDrawingFragment(getActivity(), new GoodBrowsingRecordsFragment(),
									FavoriteGoodsFragment.this, null, R.id.content);
						}

					}
				} else {
					Utils.noLogin(getActivity(), "orange");
				}
				moreMenuPopupWindow.dismiss();
			}
		});

		moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Shows the menu icon again, which widgetClick hid while the popup was open.
				ivMoreMenu.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 初始化侧语删除菜单
	 * 
	 */
	private void initSwipeMenuListView() {
		lvShopRecord.setVerticalScrollBarEnabled(true);
		lvShopRecord.setPullRefreshEnable(true);
		// Enables pull-up loading, which calls onLoadMore.
		lvShopRecord.setPullLoadEnable(true);
		lvShopRecord.setXListViewListener(this);
		lvShopRecord.setHeaderDividersEnabled(false);
		lvShopRecord.setFooterDividersEnabled(false);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
				// set item background
				openItem.setBackground(resources.getDrawable(R.color.red));
				// set item width
				openItem.setWidth(dp2px(60));
				// set item title
				openItem.setTitle(resources.getString(R.string.chat_delete));
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(resources.getColor(R.color.white));
				// add to menu
				menu.addMenuItem(openItem);

			}
		};

		// set creator
		lvShopRecord.setMenuCreator(creator);
		lvShopRecord.setOnScrollListener(new ListScroller(getActivity()));
		lvShopRecord.setOnItemClickListener(this);
		lvShopRecord.setOnMenuItemClickListener(this);
	}

	private void initAdapter() {
		mFavoriteGoodsAdapter = new FavoriteGoodsAdapter(getActivity(), mFavoriteGoods);
		lvShopRecord.setAdapter(mFavoriteGoodsAdapter);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			List<FavoriteGoodBean> entities;
			try {
				switch (msg.what) {
					case 200:

						switch (msg.arg1) {
							case DELETE_FAVORITE_GOODS:
								if (isAdded()) {
									ViewInject.toast(resources.getString(R.string.delete_favorite_goods_success));
								}

								// After a successful delete, the stored row is removed. If no rows
								// remain, the page resets to 1 and is refetched. For example,
								// deleting the only visible item makes the size 0, so page 1 is
								// requested again.
								if (poisiton != -1) {
									mFavoriteGoods.remove(poisiton);
								}
								if (mFavoriteGoods.size() < 1) {
									mFavoriteGoods.clear();
									currentPageIndex = 1;
									getFavoriteGoods();
								}
								mFavoriteGoodsAdapter.notifyDataSetChanged();
								break;
							case FAVORITE_GOODS:
								// A successful page is appended to earlier pages, because
								// onRefresh clears the list before asking for page 1; a null or
								// empty page shows the empty view.
								totalPage = msg.arg2;
								entities = (List<FavoriteGoodBean>) msg.obj;
								if (entities != null && entities.size() > 0) {
									mFavoriteGoods.addAll(entities);
									emptyView.setVisibility(View.GONE);
								} else {
									emptyView.setVisibility(View.VISIBLE);
								}
								mFavoriteGoodsAdapter.notifyDataSetChanged();

								break;
							default:
								break;
						}
						break;
					// Request failure: the toast needs the fragment to be attached, and the empty
					// view is shown only when no rows are listed.
					case 201:
						// A failed list request undoes the increment from onLoadMore, so a retry
						// asks for the same page; for example, if page 3 fails, the index goes
						// back to 2.
						if (msg.arg1 == FAVORITE_GOODS && currentPageIndex > 1) {
							currentPageIndex--;
						}
						if (isAdded()) {
							ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
						}
						if (mFavoriteGoods.isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
				}

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		};
	};

	public void getFavoriteGoods() {
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_FAVORITE_ITEM_LIST);
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the page number as a string with a fixed page size of 10; the reply comes to the
		// handler tagged FAVORITE_GOODS.
		params.put("currentPageIndex", currentPageIndex + "");
		params.put("pageSize", "10");
		UrlRequestUtils.requestForList(MainActivity.main, url, params, HttpMethod.GET, true, handler,
				FavoriteGoodBean.class, FAVORITE_GOODS);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				Utils.popBackStack(getActivity());
				break;
			case R.id.iv_more_menu:
				ivMoreMenu.setVisibility(View.GONE);
				moreMenuPopupWindow.showAsDropDown(line);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (!isClick) {
			isClick = true;
			// List positions are offset by one from mFavoriteGoods, so tapped position 1 opens
			// item 0. Items of type "A" open SBGoodDetailFragment, and every other type opens
			// SBServerGoodDetailFragment.
			if (mFavoriteGoods.get(position - 1) != null && isAdded()) {
				Bundle arguments = new Bundle();
				arguments.putString("itemId", mFavoriteGoods.get(position - 1).getId());
				arguments.putString("ShopType", "511");
				if ("A".equals(mFavoriteGoods.get(position - 1).getType())) {
					FragmentUtils.addNoDrawingFragment(getActivity(), new SBGoodDetailFragment(),
							FavoriteGoodsFragment.this, arguments, R.id.content);
				} else {

					FragmentUtils.addNoDrawingFragment(getActivity(), new SBServerGoodDetailFragment(),
							FavoriteGoodsFragment.this, arguments, R.id.content);
				}
			}
			// Clears the tap guard after 2000 ms, whether or not a detail page was opened.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					isClick = false;
				}
			}, 2000);
		}

	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The index is kept so the handler knows which row to remove once the server confirms the
		// delete.
		poisiton = position;
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_DELETE_FAVORITE_ITEMS);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vShopId", mFavoriteGoods.get(position).getvShopId());
		params.put("itemId", mFavoriteGoods.get(position).getId());
		params.put("hasCard", hasCard);
		// Appends vShopId, itemId and hasCard to the URL; the reply reaches the handler tagged
		// DELETE_FAVORITE_GOODS.
		url = AnalyzeUtils.makeURL(url, params);
		AnalyzeUtils.getSingleBean(MainActivity.main, url, handler, DELETE_FAVORITE_GOODS, null, MainActivity.main);
	}

	@Override
	public void onRefresh() {
		// Drops all rows and returns to page 1 before refetching, so the fresh page is not
		// appended to old ones.
		mFavoriteGoods.clear();
		mFavoriteGoodsAdapter.notifyDataSetChanged();
		currentPageIndex = 1;
		getFavoriteGoods();
		// The refresh indicator stops right away, not when the reply arrives.
		lvShopRecord.stopRefresh();

	}

	@Override
	public void onLoadMore() {
		// Loads the next page only while pages remain. For example, with totalPage 3 and the
		// current page 3, it shows a no-data toast instead.
		if (isNext()) {
			currentPageIndex++;
			getFavoriteGoods();
		} else {
			if (isAdded()) {
				ViewInject.toast(resources.getString(R.string.no_date));
			}
		}
		lvShopRecord.stopLoadMore();
	}

	/**
	 * desc:判断是否拥有下一页
	 */
	private boolean isNext() {
		// totalPage is 0 until a list reply arrives, so load-more does nothing before then.
		return totalPage > currentPageIndex;
	}

	private int dp2px(int dp) {
		// Converts dp to pixels for the current screen density; for example, 60dp at density 2.0
		// gives 120px.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
