/*
 * Shows one virtual shop's goods as a paged pull-to-refresh list, hosted by either a
 * ShopMainFragment or a ShopSearchFragment chosen through the constructor. initData reads the shop
 * id, categories and optional keyword from the arguments, builds the category popup and asks for
 * page 1. getShopList posts the query, and the reply comes back to the handler as GET_SHOP_LIST.
 * handlerShopList then takes the paging state from the server and merges the page into goodlist.
 * Pull-up and category picks go through getShopList again and share currId, currentPageIndex and
 * totalPage, so whatever page the server last returned drives the next request.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.ConstantPool;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.adapter.MenuItemAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.ShopListAdapter;
import com.gy.amobile.person.refactor.hsec.model.Cates;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsxt.model.HsBaseBean;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(id=R.id.rl_loading)
    private RelativeLayout rlLoading;
    @BindView(id=R.id.no_Layout)
    private RelativeLayout emptyView;
    @BindView(id = R.id.lvShop)
    private PullToRefreshListView lvShop;

    private View popupWindowView;

    private LayoutInflater inflater;

    private TextView tvCustomClassification;

    private ShopMainFragment shopMainFragment;
    private ShopSearchFragment shopSearchFragment;

    private PopupWindow popupWindow;
    private ListView lvLeft;

    /**
     * One-based page number; handlerShopList overwrites it with the server's value on every
     * successful reply.
     */
    private int currentPageIndex = 1;
    private int pageSize = 10;
    /**
     * Stays 0 until the first successful reply, so isNext is false before then and pull-up
     * re-requests the current page instead of moving on.
     */
    private int totalPage = 0;

    private MenuItemAdapter lAdapter;

    @BindView(id=R.id.noTips)
    private TextView noTips;

    private int rows;
    /**
     * Backing list for shopListAdapter; handlerShopList changes it in place and then calls refresh
     * on the adapter.
     */
    private List<Commodity> goodlist = new ArrayList<>();
    private ShopListAdapter shopListAdapter;
    private Context context;
    private String keyword = "";
    private StoreInf shopInf;
    private List<Cates> cates;
    private String vShopId;
    /**
     * Category id sent with each request; an empty value means no category filter.
     */
    private String currId = "";
    private String isFrom = "";
    private float start;
    public static final int SHOP_LIST = 0x457;

    /**
     * Bound to the thread that creates the fragment, so replies are handled there; only
     * GET_SHOP_LIST is acted on and other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ConstantPool.GET_SHOP_LIST:
                    handlerShopList(msg);
                    break;
            }
        }

    };

    /**
     * Leaves both hosts null, so opening detail pages, scrolling the host to the top and the
     * category popup all do nothing.
     */
    public ShopListFragment() {}

    @SuppressLint("ValidFragment")
    public ShopListFragment(ShopMainFragment shopMainFragment) {
        this.shopMainFragment = shopMainFragment;
    }

    @SuppressLint("ValidFragment")
	public ShopListFragment(ShopSearchFragment shopSearchFragment) {
        this.shopSearchFragment = shopSearchFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.ec_shop_list_fragment, null);
    }

    @SuppressLint("InflateParams")
	@Override
    protected void initData() {
        super.initData();


        Bundle bundle = getArguments();
        if (null != bundle) {
            vShopId = bundle.getString("vShopId");
            if(bundle.containsKey("isFrom")){
                isFrom = bundle.getString("isFrom");
            }
            shopInf = (StoreInf) bundle.getSerializable("StoreInf");
            cates = (List<Cates>) bundle.getSerializable("cates");
            // Falls back to an empty list so the isEmpty checks below and in the click handlers
            // never meet null.
            if(cates== null){
                cates = new ArrayList<Cates>();
            }
            
            // The main host's takeaway bottom bar is shown only when the shop has categories.
            if (cates.isEmpty()) {
            	if(shopMainFragment != null){
            		shopMainFragment.setTakeawaybottomMainVisible(false);
            	}
            } else {
            	if(shopMainFragment != null){
            		shopMainFragment.setTakeawaybottomMainVisible(true);
            	}
            }
            
            String keywordData = bundle.getString("keyword");
            // The search keyword is copied from ShopSearchFragment's static field only when the
            // argument equals the literal "keyword"; otherwise the keyword stays empty and is left
            // out of requests.
            if (!StringUtils.isEmpty(keywordData) && "keyword".equals(keywordData)) {
				keyword = ShopSearchFragment.keyword;
			}
        }
        // The check stops a second registration when the view is rebuilt; onDestroyView
        // unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } 
        
        lvShop.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);
        
        lAdapter = new MenuItemAdapter(cates,  MainActivity.main);
        lAdapter.setSelectItem(0);
        popupWindowView = inflater.inflate(R.layout.ec_takeaway_cate, null);
        tvCustomClassification = (TextView) popupWindowView.findViewById(R.id.tv_custom_classification_id);
        tvCustomClassification.setText( String.format( resources.getString(R.string.shipping_categories), "商品零售"));
        lvLeft = (ListView) popupWindowView.findViewById(R.id.lvLeft);
        lvLeft.setAdapter(lAdapter);
        // Rows map as follows: position 0 means all goods (empty currId), and position n means
        // cates[n-1]. For example, tapping position 3 sends cates[2]'s id and resets to page 1. A
        // category whose id is empty keeps the current page, because the reset only fires on a
        // non-empty id. With no categories the tap only closes the popup.
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                if (cates != null && !cates.isEmpty()) {
                    if(position==0){
                        currId="";
                        currentPageIndex=1;
                    } else {
                        currId = cates.get(position-1).getId();
                    }
                    if(!StringUtils.isEmpty(currId)) {
                        currentPageIndex=1;
                    }
                    getShopList(currId,true);
                    lAdapter.setSelectItem(position);
                    lAdapter.refresh();
                }
                popupWindowDismiss();
            }

        });
        // First load: page 1 with no category filter.
        getShopList(currId, true);

        // A downward swipe of more than 100 px on the empty view, for example from y=200 down to
        // y=350, scrolls the main host back to the top. Returning true takes every touch on this
        // view.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					start = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float end = event.getY();
					if(end - start > 100) {
						if(shopMainFragment != null) {
							shopMainFragment.getScrollView().scrollTo(0, 0);
						}
					} 
					break;
				default:
					break;
				}
				return true;
			}
		});
    }

    /**
     * 获取商家商品列表
     */
    private void getShopList(String id, boolean isShowLayout) {
        String tmpUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ITEMCONTROLLERFINDITEMS);
        
        // "time" is the current millis as a string; the second put below simply replaces the
        // first. The keyword is added only when it is non-empty.
        JSONObject jo = new JSONObject();
        jo.put("vshopId", vShopId);
        jo.put("time", System.currentTimeMillis() +"");
        if (!StringUtils.isEmpty(keyword)) {
        	jo.put("keyword", keyword);
		}
        jo.put("virtualShopCategoryId", id);
        jo.put("type", 1);
        jo.put("currentPageIndex", currentPageIndex);
        jo.put("pageSize", pageSize);
        jo.put("time", System.currentTimeMillis() +"");

        // The loading, list and empty views and isShowLayout go to postBeanList, and the parsed
        // Commodity list comes back through handler with GET_SHOP_LIST.
        UrlRequestUtils.postBeanList(context, tmpUrl, jo, handler, ConstantPool.GET_SHOP_LIST, Commodity.class, rlLoading, lvShop, emptyView,isShowLayout);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for getShopList and the popup; it is null before attach, and shoplistClassifyPop
        // skips its main branch in that case.
        context = activity;
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        shopListAdapter = new ShopListAdapter(goodlist, context, vShopId, shopInf);
        lvShop.setAdapter(shopListAdapter);

        lvShop.setOnRefreshListener(this);
        // BOTH turns on pull-down (which only scrolls the host) and pull-up (which loads more).
        lvShop.setMode(PullToRefreshBase.Mode.BOTH);

        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	// Debounce flag: after a tap, further taps are ignored for 2000 ms so one tap cannot
        	// open several detail pages.
        	boolean isClick = false;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	if (!isClick) {
            		isClick = true;
            		try {
            			Bundle bundle = new Bundle();
            			Commodity commodity = null;
            			// Row n is goodlist[n-1], with position 0 taken by the list's header row;
            			// tapping position 0 opens nothing.
            			if (position != 0) {
            				commodity = goodlist.get(position - 1);
            			}
            			if (commodity != null) {
            				String goodId = commodity.getId();
            				bundle.putString("itemId", goodId);
            				// The detail page is added over whichever host exists; with neither
            				// host nothing opens, but the debounce still re-arms.
            				if (shopMainFragment != null) {
            					FragmentUtils.addNoDrawingFragment(getActivity(), new SBGoodDetailFragment(), shopMainFragment, bundle ,R.id.content);
            				} else if(shopSearchFragment != null) {
            					FragmentUtils.addNoDrawingFragment(getActivity(), new SBGoodDetailFragment(), shopSearchFragment, bundle ,R.id.content);
            				}
            			}
            		} catch (Exception e) {
            			e.printStackTrace();
            		}

            		new Handler().postDelayed(new Runnable() {
            			public void run() {
            				isClick = false;
            			}

            		}, 2000);
            	}
            }
        });
        
        // Blank labels and a transparent loading drawable make pull-down show nothing but blank
        // space.
        lvShop.getHeaderLayout().setPullLabel("");
        lvShop.getHeaderLayout().setRefreshingLabel("");
        lvShop.getHeaderLayout().setLoadingDrawable(resources.getDrawable(R.drawable.trans_bg));
        lvShop.getHeaderLayout().setReleaseLabel("");
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	// Hides the header's inner layout and ends the refresh at once, so pull-down never reloads
    	// data; it only returns the main host to the top.
    	lvShop.findViewById(R.id.fl_inner).setVisibility(View.GONE);
        refreshView.onRefreshComplete();
        if(shopMainFragment != null) {
			shopMainFragment.getScrollView().scrollTo(0, 0);
		}
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Runs 500 ms after the pull. onRefreshComplete fires as soon as the request is sent, not
        // when the reply arrives.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With totalPage 3 and currentPageIndex 2, the page goes to 3 and that page is
                // requested. The layout flag is true only while the empty view is showing.
                if (isNext()) {
                    currentPageIndex++;
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        getShopList(currId, true);
					} else {
						getShopList(currId, false);
					}
                } else {
                    // With no next page, an empty list (for example before any reply, when
                    // totalPage is 0) re-requests the current page. Otherwise the user is told
                    // there is no more data.
                    if (goodlist.isEmpty() || currentPageIndex < 1) {
                    	if (emptyView.getVisibility() == View.VISIBLE) {
							getShopList(currId, true);
						} else {
							getShopList(currId, false);
						}
					} else {
						if(ShopListFragment.this.isAdded()) {
                            ViewInject.toast(resources.getString(R.string.no_date));
                        }
					}
                }
                refreshView.onRefreshComplete();
            }

        }, 500);
    }

    /**
     * 判断是否还有下一页
     */
    private boolean isNext() {
        // True only while the server reports pages beyond the current one; with totalPage 0 it is
        // always false.
        return totalPage > currentPageIndex;
    }

    
    private HsBaseBean mBaseBean = null;

    /**
     * 处理商家商品列表响应数据
     *
     * @param msg
     */
	private void handlerShopList(Message msg) {
    	// The reply is kept in mBaseBean; arg1 carries the status and obj the parsed bean.
    	mBaseBean = (HsBaseBean) msg.obj;
        switch (msg.arg1) {
            case 200:// 成功 
                if (mBaseBean != null) {
					// 加载商品列表

                	try {
                		// Paging fields come from the server, so a reply for a page other than the
                		// one requested resets the local position to it.
                		rows = mBaseBean.totalNum;
                		currentPageIndex = mBaseBean.currentPageIndex;
                		totalPage = mBaseBean.totalPage;

                		List<Commodity> tempGoods = (List<Commodity>) mBaseBean.data;
                		if (tempGoods != null && tempGoods.size() > 0) {
                			// Page 1 replaces the list and later pages append. An empty or null
                			// page 1 leaves goodlist empty; a later one keeps it.
                			if (currentPageIndex == 1) {
                				goodlist.clear();
                			}

                			goodlist.addAll(tempGoods);
                		} else if (currentPageIndex == 1) {
                			goodlist.clear();
                		}
                		
                		// An exception from the cast or the adapter refresh is caught and turned
                		// into a network-failure toast.
                		shopListAdapter.refresh();
                	} catch (Exception e) {
                		e.printStackTrace();
                		if(ShopListFragment.this.isAdded())
                		ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                	}
                } else {
                	if(ShopListFragment.this.isAdded())
                    ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                }
                break;
            case 201:// 失败
            	// A null bean or null retMsg shows nothing. Any other message except that fixed
            	// text shows retMsg and then a network tip when the fragment is added. Status
            	// codes other than 200 and 201 are ignored.
            	if(mBaseBean !=null && mBaseBean.retMsg != null  && !"重复访问".equals(mBaseBean.retMsg)){
                    ViewInject.toast(mBaseBean.retMsg);
                    if(ShopListFragment.this.isAdded())
                    ViewInject.toast(resources.getString(R.string.no_net_tips));
            	}
                break;
        }
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initData so that events stop arriving after the view is
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * EventBus calls this on the main thread for every ScrollEvent; each one scrolls the main host
     * back to the top.
     */
    public void onEventMainThread(PullToRefreshAdapterViewBase.ScrollEvent scrollEvent) {
        if(shopMainFragment != null){
			shopMainFragment.getScrollView().scrollTo(0, 0);
		}
    }


    public void shoplistClassifyPop() {
    	// Main-host branch: it reuses the popup view built in initData. The height is the
    	// inherited height minus 120 dp; for example, 1920 px at density 3 gives 1920 - 360 =
    	// 1560.
    	if (shopMainFragment != null && context != null) {
    		int h = height - DisplayUtil.dip2px(context, 120);
    		// The PopupWindow is created once and kept, so its content view and height are fixed
    		// by the first call.
    		if (popupWindow == null) {
    			popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, h, true);
    		}

    		popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
    		popupWindow.setFocusable(true);
    		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    		popupWindow.setTouchable(true);
    		popupWindow.showAsDropDown(shopMainFragment.view_line_id);

    		// Any touch that reaches the popup's root view closes it; returning false leaves the
    		// event unconsumed.
    		popupWindowView.setOnTouchListener(new View.OnTouchListener() {

    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				popupWindowDismiss();
    				return false;
    			}
    		});
    	} else 
    		if(shopSearchFragment != null) {
    		    // Search-host branch: BOTTOMHEIGHT/2*3 uses integer division, so a bottom height
    		    // of 101 gives 50*3 = 150. The measured title height is subtracted as well.
    		    int h = height - MainActivity.BOTTOMHEIGHT/2*3 - shopSearchFragment.llTitle.getMeasuredHeight();
                // The popup view is inflated and wired again on each call, sharing lAdapter and
                // the same category-to-id mapping as in initData.
                popupWindowView = LayoutInflater.from(MainActivity.main).inflate(R.layout.ec_takeaway_cate, null);
                tvCustomClassification = (TextView) popupWindowView.findViewById(R.id.tv_custom_classification_id);
                if(resources !=null){
                    tvCustomClassification.setText( String.format( resources.getString(R.string.shipping_categories), "商品零售"));
                }
    			lvLeft = (ListView) popupWindowView.findViewById(R.id.lvLeft);
    			lvLeft.setAdapter(lAdapter);
    			lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent, View view, int position, long id) {
						if (cates != null && !cates.isEmpty()) {
							if(position ==0){
								currId="";
								currentPageIndex=1;
							} else {
								currId = cates.get(position-1).getId();
							}
							if(!StringUtils.isEmpty(currId)) {
								currentPageIndex=1;
							}
							getShopList(currId,true);
							lAdapter.setSelectItem(position);
							lAdapter.refresh();
						}
						popupWindowDismiss();
					}

				});
    			if (popupWindow == null) {
    				popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, h, true);
    			}
    			popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
    			popupWindow.setFocusable(true);
    			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    			popupWindow.setTouchable(true);
    			popupWindow.showAsDropDown(shopSearchFragment.view_line_id);

    			popupWindowView.setOnTouchListener(new View.OnTouchListener() {
    				@Override
    				public boolean onTouch(View v, MotionEvent event) {
    					popupWindowDismiss();
    					return false;
    				}
    			});
    		}
    }

    /**
     * Safe to call when no popup exists or it is already hidden; every category tap ends here.
     */
    private void popupWindowDismiss() {
        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
