/*
 * Drives a search inside one shop's catalogue. Each edit to the search box sends a suggestion
 * request, and the reply arrives through the handler into the list the suggestion adapter shows.
 * Tapping a suggestion, the IME search key or the search button calls search(). search() builds a
 * ViewPager of result pages, one for each of the keys "511", "512" and "513" present in
 * fragmentInfList, with a matching tab and a sliding cursor. The static keyword holds the current
 * term for the result pages and is reset in initData, on cancel or back, and in onDestroy. The
 * search button's label doubles as state: it reads search before a search and cancel after one.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.adapter.FragAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.SearchConnectAdapter;
import com.gy.amobile.person.refactor.hsec.model.Cates;
import com.gy.amobile.person.refactor.hsec.model.CustomCate;
import com.gy.amobile.person.refactor.hsec.model.SearchConnectBean;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSSearchEditText;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <p>网点搜索</p>
 *
 */
public class ShopSearchFragment extends HSBaseFragment {



    
    /**
     * Read from the "isRest" argument in initData; public so other classes can read it.
     */
    public boolean isRest = false;
    @BindView(click = true, id = R.id.iv_left)
    private ImageView ivLeft;
    @BindView(id = R.id.vp_content)
    private ViewPager vpContent;


    @BindView(id = R.id.ivCursor)
    private ImageView ivCursor;
    @BindView(click = true,id = R.id.tv_good_retail)
    private TextView tvGoodRetail;
    @BindView(click = true,id = R.id.tv_takeout_server)
    private TextView tvTakeoutServer;
    @BindView(click = true,id = R.id.tv_info_server)
    private TextView tvInfoServer;
    /**
     * Visible tabs in the same order as fragments, so tab i belongs to page i; cursorChange and
     * changeVpItem rely on this pairing.
     */
    private List<TextView> textViewList = new ArrayList<>();
    
    
    
    @BindView(click = true, id = R.id.et_search)
    private HSSearchEditText mSearchEditText;
    @BindView(click = true, id = R.id.btn_search)
    private Button btnSearch;
    
    @BindView(id = R.id.ll_connect_info)
    private LinearLayout llConnectInfo;
    @BindView(id = R.id.ll_search_result)
    private LinearLayout llSearchResult;
    @BindView(id = R.id.lv_connect_info)
    private ListView lvConnectInfo;
    @BindView(id = R.id.rltakeawaybottom_main)
    private RelativeLayout rltakeawaybottomMain;
    
    @BindView(id = R.id.iv_categories_icon_id)
    private ImageView ivCategories;
    @BindView(id = R.id.view_line1)
    private View view_line1;
    @BindView(id = R.id.view_line2)
    private View view_line2;
    
    @BindView(id = R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(id = R.id.view_line_id)
    public View view_line_id;
    
    /**
     * One tab's width in pixels, set by initCursor and used as the step of the cursor animation.
     */
    private int cursorWidth;
    
    /**
     * Index of the tab that is highlighted now; cursorChange animates from here and then updates
     * it.
     */
    private int originalIndex=0;
    /**
     * Static so the result fragments can read the active term; it outlives this instance unless it
     * is reset, which is why several paths clear it.
     */
    public static String keyword = "";
    /**
     * Bundle key under which search() stores a value for each result fragment.
     */
    public static final String KEYWORD_PRAMS = "keyword";
    
    private SearchConnectAdapter mSearchConnectAdapter;
    /**
     * Backing list shared with mSearchConnectAdapter; the handler edits it in place and then
     * notifies the adapter.
     */
    private List<SearchConnectBean> searchConnect = new ArrayList<>();
    
    private String shopId;
    private String vShopId;
    private FragmentManager fragmentManager;
    /**
     * Result pages for the current search; cleared and rebuilt on every search() call.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    
    /**
     * Ordered entries whose keys ("511", "512", "513") decide which result tabs appear and in what
     * order.
     */
    ArrayList<Entry<String, String>> fragmentInfList;
    private StoreInf shopInf;
    
    /**
     * Category lists taken from the shop's custom category map in initData; each stays null if its
     * key is absent, which hides the category bar for that page.
     */
    private List<Cates> shopCates;
    private List<Cates> takeCates;
    private List<Cates> serviceCates;

	/**
	 * Title bar height measured in onResume, kept static so other classes can read it.
	 */
	public static int titleHeight=0;
    
    /**
     * Runs on the main thread, so the list and adapter can be changed here directly.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 200:
                        switch (msg.arg1) {
                        // 100 is the request code that getSearchConnectData passes to
                        // requestForList; the old suggestions are dropped first, so a null or
                        // empty reply leaves the list empty.
                        case 100:
                        	searchConnect.clear();
                            List<SearchConnectBean> searchConnectBean = (List<SearchConnectBean>) msg.obj;
                            if (searchConnectBean != null && searchConnectBean.size() > 0) {
                                searchConnect.addAll(searchConnectBean);
                            }
                            mSearchConnectAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                        }
                        break;
                    // Clears the suggestions without any new data.
                    case 201:
                	searchConnect.clear();
    				mSearchConnectAdapter.notifyDataSetChanged();
    				break;
                }
            } catch (NotFoundException e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_search_shop, container, false);
    }

    /**
     * Resets the static keyword left by an earlier instance, then copies the launch arguments into
     * fields; without arguments every field stays at its default.
     */
    @Override
    protected void initData() {
        super.initData();
        keyword = "";
        fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = getArguments();
        if (bundle != null) {
        	fragmentInfList = (ArrayList<Entry<String, String>>) bundle.getSerializable("fragmentInfList");
        	shopId = bundle.getString("shopId");
			vShopId = bundle.getString("vShopId");
			isRest = bundle.getBoolean("isRest");
			shopInf = (StoreInf) bundle.getSerializable("StoreInf");
			// The same "511", "512" and "513" keys later select the tab, the fragment type and the
			// category click handler.
			if(shopInf != null){
				if(shopInf.getCustomCateInfo() != null){
					if(shopInf.getCustomCateInfo().get("511") != null){
				   shopCates = 	((CustomCate) shopInf.getCustomCateInfo().get("511")).getCates();
					}
					if(shopInf.getCustomCateInfo().get("512") != null){
				   takeCates = 	((CustomCate) shopInf.getCustomCateInfo().get("512")).getCates();
					}
					if(shopInf.getCustomCateInfo().get("513") != null){
				   serviceCates = 	((CustomCate) shopInf.getCustomCateInfo().get("513")).getCates();
					}
				}
			}
		}
    }

    /**
     * Wires the suggestion list, opens the keyboard on the search box and attaches the text and
     * IME listeners.
     */
    @Override
    protected void initWidget(View fragmentRootView) {
        super.initWidget(fragmentRootView);
        mSearchConnectAdapter = new SearchConnectAdapter(getActivity(), searchConnect);
        lvConnectInfo.setAdapter(mSearchConnectAdapter);
        lvConnectInfo.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click re-runs search() with the suggestion's word, which also writes it into
                // the box.
                if (searchConnect == null) {
                    return;
                }
                search(searchConnect.get(position).getWord());
            }
        });
        // Focuses the box and toggles the soft keyboard so the user can type at once.
        mSearchEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWord = s.toString();
                // Any edit puts the button back in search mode, so the next button press searches
                // instead of leaving.
                btnSearch.setText(resources.getString(R.string.search));
                if (StringUtils.isEmpty(keyWord)) {
                    llConnectInfo.setVisibility(View.GONE);
                    llSearchResult.setVisibility(View.GONE);
                } else {
                    llConnectInfo.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                    // One request for each edit; a non-empty box shows the suggestion panel and
                    // hides old results.
                    getSearchConnectData(keyWord);
                }
            }
        });
        mSearchEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean edit = false;
                // Returns true only for the search action, which consumes it; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 先隐藏键盘
                    edit = true;
                    search(mSearchEditText.getText().toString());
                }
                return edit;
            }
        });
    }

    /**
     * 搜索
     */
    public void search(String keyword) {
        // The toast needs resources and is skipped when the fragment is no longer attached.
        if (StringUtils.isEmpty(keyword)) {
        	if(isAdded()){
        		ViewInject.toast(resources.getString(R.string.please_input_search_content));
        	}
        } else {
            // Trimmed text is what gets stored, searched and written back into the box.
            String keyWord = keyword.trim();
            hideSoftKeyboard(mSearchEditText);
            fragments.clear();
            textViewList.clear();
            // setText fires the text watcher, which switches to the suggestion panel and search
            // label; that is why it runs before the panel and label are set further down.
            if (!keyWord.equals(mSearchEditText.getText().toString().trim())) {
                mSearchEditText.setText(keyWord);
                mSearchEditText.setSelection(keyWord.length());
            }
            
            // Set before the result fragments are created, so they see the new term.
            ShopSearchFragment.keyword = keyWord;
            // All three pages are built on every call, but only those whose key is in
            // fragmentInfList are added.
            HSBaseFragment shoplistFragment = new ShopListFragment(this);
            HSBaseFragment takeAwayFragment = new TakeAwayListFragment(this);
            HSBaseFragment serverlistFragment = new ServerListFragment(this);
            //商品
            Bundle shopListArgs = new Bundle();
			shopListArgs.putBoolean("isSearch", true);
    		shopListArgs.putString("shopId", shopId);
    		shopListArgs.putString("vShopId", vShopId);
    		shopListArgs.putString(KEYWORD_PRAMS, KEYWORD_PRAMS);
            shopListArgs.putSerializable("StoreInf", shopInf);
            shopListArgs.putSerializable("cates", (Serializable) shopCates);
            shoplistFragment.setArguments(shopListArgs);
            //外卖
            Bundle takeAwayArgs = new Bundle();
            takeAwayArgs.putBoolean("isSearch",true);
            takeAwayArgs.putString("shopId", shopId);
            takeAwayArgs.putString("vShopId", vShopId);
            takeAwayArgs.putString(KEYWORD_PRAMS, KEYWORD_PRAMS);
            takeAwayArgs.putSerializable("StoreInf", shopInf);
            takeAwayArgs.putSerializable("cates", (Serializable) takeCates);
            takeAwayFragment.setArguments(takeAwayArgs);
            //服务
            Bundle serverListArgs = new Bundle();
            serverListArgs.putBoolean("isSearch", true);
            serverListArgs.putString("shopId", shopId);
            serverListArgs.putString("vShopId", vShopId);
            serverListArgs.putString(KEYWORD_PRAMS, KEYWORD_PRAMS);
            serverListArgs.putSerializable("StoreInf", shopInf);
            serverListArgs.putSerializable("cates", (Serializable) serviceCates);
            serverlistFragment.setArguments(serverListArgs);
            
            // Entries are handled in list order, so with keys ["512","511"] the take-away page is
            // index 0 and goods is index 1; unknown keys are skipped.
            if(fragmentInfList!=null&&fragmentInfList.size()>0){
            	int size = fragmentInfList.size();
            	for(int i=0;i<size;i++){
            		Entry<String, String> infEntry = fragmentInfList.get(i);
            		String key = infEntry.getKey();
            		switch (key) {
						case "511":
							fragments.add(shoplistFragment);
							textViewList.add(tvGoodRetail);
							tvGoodRetail.setVisibility(View.VISIBLE);
							view_line1.setVisibility(View.VISIBLE);
							break;
						case "512":
							fragments.add(takeAwayFragment);
							textViewList.add(tvTakeoutServer);
							tvTakeoutServer.setVisibility(View.VISIBLE);
							view_line2.setVisibility(View.VISIBLE);
							break;
						case "513":
							fragments.add(serverlistFragment);
							textViewList.add(tvInfoServer);
							tvInfoServer.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
            	}
            	// With a single page there is nothing to switch between, so the tab row and cursor
            	// are hidden.
            	if(fragmentInfList.size()==1){
            		llTitle.setVisibility(View.GONE);
            		ivCursor.setVisibility(View.GONE);
            	}
            }else{
            	// With no entries no page is added, fragments stays empty and the pager shows
            	// nothing.
            	llTitle.setVisibility(View.GONE);
        		ivCursor.setVisibility(View.GONE);
            }
            
            // With 0 pages initCursor returns early and cursorChange does nothing, because
            // textViewList is also empty.
            initCursor(fragments.size());
            cursorChange(0);
            // Keeps one page on each side of the current one alive.
            vpContent.setOffscreenPageLimit(1);
            // Child fragment manager, because the pages are nested inside this fragment.
            final FragAdapter adapter = new FragAdapter(getChildFragmentManager(), fragments);
            vpContent.setAdapter(adapter);
            vpContent.setCurrentItem(0);
            llSearchResult.setVisibility(View.VISIBLE);
            llConnectInfo.setVisibility(View.GONE);
            // The button now shows cancel, which widgetClick reads as "leave the search".
            btnSearch.setText(resources.getString(R.string.cacel));
            
            // A new listener is added on each search() call.
            vpContent.addOnPageChangeListener(new OnPageChangeListener() {
            	 
                @Override  
                public void onPageSelected(int position) {  
                    cursorChange(position);
                } 
                @Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                	// Runs during scrolls; it binds the category icon to the page's fragment type
                	// and shows the category bar only when that type's category list is non-empty.
                	if ((!fragments.isEmpty()) && (fragments.get(position) != null)) {
    					Fragment fragment = fragments.get(position);
    					if (fragment instanceof ShopListFragment) {
    						setIvCategoriesLister("511", fragment);
    						if (shopCates != null && !shopCates.isEmpty()) {
    							setClasifyViewVisible(true);
    							setIvCategoriesLister("511", fragment);
    						} else {
    							setClasifyViewVisible(false);
    						}
    					}else if(fragment instanceof TakeAwayListFragment) {
                        	setIvCategoriesLister("512", fragment);
                        	if(takeCates != null && !takeCates.isEmpty()){
                        		setClasifyViewVisible(true);
                        		setIvCategoriesLister("512", fragment);
                        	}else{
                        		setClasifyViewVisible(false);
                        	}
    					} else if(fragment instanceof ServerListFragment){
    						setIvCategoriesLister("513", fragment);
    						if (serviceCates != null && !serviceCates.isEmpty()) {
    							setClasifyViewVisible(true);
    							setIvCategoriesLister("513", fragment);
    						} else {
    							setClasifyViewVisible(false);
    						}
    					}
    				}
                }
                
				@Override
				public void onPageScrollStateChanged(int position) {
				}
            });
        }
    }
    
    /**
     * Splits the screen width evenly between the tabs, for example 1080 px and 3 tabs give 360 px;
     * the Tab == 0 guard avoids a division by zero.
     */
    public void initCursor(int Tab){
    	if(Tab==0)
    		return;
    	DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        cursorWidth = dm.widthPixels/Tab;
        
        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) ivCursor.getLayoutParams();
        cursorParams.width = cursorWidth;
        ivCursor.setLayoutParams(cursorParams);
    }
    /**
     * GET request with the raw, untrimmed text as "keyword"; results come back through handler.
     */
    public void getSearchConnectData(String SearchKeyword) {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SEARCH_CONNECT_GOOD);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", SearchKeyword);
        // The final 100 is matched by the arg1 case in handler.
        UrlRequestUtils.requestForList(MainActivity.main, url, params, HttpMethod.GET, false, handler, SearchConnectBean.class, 100);
    }
    
    /**
     * Handles clicks on views bound with click = true.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                // The button label decides the action: in search mode it searches the trimmed box
                // text; in cancel mode, set by search(), it clears the keyword, hides the keyboard
                // and pops the activity's back stack.
                if(resources.getString(R.string.search).equals(btnSearch.getText())){
                    String keyWord = mSearchEditText.getText().toString().trim();
                    search(keyWord);
                    break;
                }
                //收起键盘
                keyword = "";
            	hideSoftKeyboard(mSearchEditText);
            	fragmentManager.popBackStack();
            	break;
            // The back icon leaves the same way as cancel.
            case R.id.iv_left:
            	keyword = "";
            	hideSoftKeyboard(mSearchEditText);
            	fragmentManager.popBackStack();
                break;
            // Tab clicks move both cursor and pager to the page paired with that tab.
            case R.id.tv_good_retail:
            	changeVpItem(R.id.tv_good_retail);
            	break;
            case R.id.tv_takeout_server:
            	changeVpItem(R.id.tv_takeout_server);
            	break;
            case R.id.tv_info_server:
            	changeVpItem(R.id.tv_info_server);
            	break;
            default:
                break;
        }
    }
    /**
     * 游标动画
     */
    public void cursorChange(int index) {
    	// With no tabs nothing happens; otherwise the old tab turns gray and the new one is
    	// highlighted.
    	if(textViewList!=null&&textViewList.size()>0){
    		textViewList.get(originalIndex).setTextColor(resources.getColor(R.color.gray_text2));
        	textViewList.get(index).setTextColor(resources.getColor(R.color.ec_red_orange_text));
        	
            // Start and end offsets are tab index times width: with 360 px tabs, moving from 0 to
            // 2 slides from 0 to 720 px.
            Animation animation = new TranslateAnimation(originalIndex*cursorWidth, index*cursorWidth, 0,0);
            // Updated after the animation is built, so the start offset uses the previous tab.
            originalIndex = index;  
            // The view itself does not move, so fill-after is what keeps the cursor under the
            // chosen tab.
            animation.setFillAfter(true);
            animation.setDuration(300);//动画持续时间  
            ivCursor.startAnimation(animation);  
    	}
    }

	/**
	 * Finds the tab's index by view id; a tab not in textViewList (hidden) matches nothing.
	 */
	private void changeVpItem(int id) {
		int size = textViewList.size();
        for(int i=0;i<size;i++){
        	TextView tv = textViewList.get(i);
        	if(id==tv.getId()){
        		cursorChange(i);
        		vpContent.setCurrentItem(i);
        	}
        }
	}
    
    /**
     * Exceptions are caught, for example the null-pointer error from getActivity() after the
     * fragment has detached.
     */
    public void hideSoftKeyboard(EditText search) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0); // 隐藏键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Clears the static term so it does not leak into later screens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ShopSearchFragment.keyword = "";
    }
    
    /**
     * Pager listener that only moves the cursor, without the category handling of the inline
     * listener in search().
     */
    class PagerListener implements OnPageChangeListener{ 
    	       
        @Override  
        public void onPageSelected(int index) {  
        	
            cursorChange(index);
        } 
        @Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
        @Override
		public void onPageScrollStateChanged(int arg0) {
		}
    }
    
    /**
	 * 商品、外卖和服务 分类弹框方法的接口
	 */
	public void setIvCategoriesLister (String flag,final Fragment fragment){
		// The flag must match the fragment's real type, or the cast fails on click; each call
		// replaces the icon's earlier click listener.
		switch (flag) {
		case "511":
			ivCategories.setOnClickListener(new OnClickDoubleEvent() {
				@Override
				public void singleClick(View v) {
					((ShopListFragment)fragment).shoplistClassifyPop();
				}
			});
			break;
		case "512":
			ivCategories.setOnClickListener(new OnClickDoubleEvent() {
				@Override
				public void singleClick(View v) {
					((TakeAwayListFragment)fragment).takeawayClassifyPop();
				}
			});
			break;
		case "513":
			ivCategories.setOnClickListener(new OnClickDoubleEvent() {
				@Override
				public void singleClick(View v) {
					((ServerListFragment)fragment).serverListClassifyPop();
				}
			});
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 
	 *方法说明：设置分类查看的是否隐藏
	 */
	public void setClasifyViewVisible(boolean isShow){
		// The bar and its icon are always shown or hidden together.
		if (isShow) {
			rltakeawaybottomMain.setVisibility(View.VISIBLE);
			ivCategories.setVisibility(View.VISIBLE);
		} else {
			rltakeawaybottomMain.setVisibility(View.GONE);
			ivCategories.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Measures the title row on each resume and stores its height in the static titleHeight.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Title 的高度获取
		int tempw=0;
		int temph=0;
		// Both specs are 0, which means UNSPECIFIED mode, so the row measures at its natural size
		// even before it is laid out.
		llTitle.measure(tempw, temph);
		llTitle.getMeasuredWidth();
		titleHeight=llTitle.getMeasuredHeight();
	}
}
