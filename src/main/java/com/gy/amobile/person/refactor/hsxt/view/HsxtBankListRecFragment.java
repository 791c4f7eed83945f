/*
 * Shows the signed-in user's bound bank cards in a list and lets the user set a default card,
 * unbind a card, open the add-card screen, or, in selection mode, pick a card and hand it back.
 * initData reads the cached User and Global objects from preferences and registers with EventBus;
 * initWidget works out the name to send and calls getBankListV3, whose callback refills the shared
 * banks list, sets count and calls refrush to choose which panel is visible. Setting a default
 * triggers a full reload, while unbinding edits banks in place and redraws the panels. A
 * GyReflushBanklist event stores a new name on the cached user and reloads. When built with a
 * HsxtHomeRecFragment, this fragment turns off that parent's scroll interception and gives it back
 * on close.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.WramMyListView;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.AccountConfig;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.Bank;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameRegistrationRecFragment;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HsxtBankListRecFragment extends HSBaseFragment {

	@BindView(id = R.id.lv_bank_list)
	private WramMyListView listView;
	/**
	 * Backing list read directly by the adapter; it is never reassigned, so loads and deletes
	 * change its contents in place and the adapter keeps seeing the same object.
	 */
	private List<Bank> banks = new ArrayList<Bank>();
	
	@BindView(id = R.id.ll_add_bank,click=true)
	private LinearLayout ll_add_bank;
	@BindView(id = R.id.tv_add_bank,click=true)
	private TextView tvAddBank;
	@BindView(id = R.id.li_open_add_bank)
	private LinearLayout liOpenAddBank;
	@BindView(id = R.id.profile_no_data)
	private View profileNoData;
	@BindView(id = R.id.bt_goto)
	private Button btGo;
	@BindView(id = R.id.tv_noTips)
	private TextView tvNoTips;
	@BindView(id = R.id.iv_bottom,click=true)
	private ImageView iv_bottom;
	@BindView(id = R.id.no_Layout_tips)
	private RelativeLayout rLtvTips;
	@BindView(id = R.id.ll_listview)
	private LinearLayout listviewLinear;
	
	@BindView(id = R.id.scrollView)
	private HSScrollView scrollView;
	
	/**
	 * Card count from the last successful load, compared by refrush with bankCardBindCount;
	 * deleteSubmitV3 does not update it and uses banks.size() instead.
	 */
	private int count;
	private User user;
	ListViewAdapter adapter = new ListViewAdapter();
	private String cerType;

	/**
	 * Read from the "is_select" argument; item taps hand a card back only when this is true.
	 */
	private boolean isSelect = false;
	/**
	 * Name passed to getBankListV3; an empty value makes refrush show the real-name registration
	 * prompt after a successful load.
	 */
	private String realName = "";
	private boolean cardHolder = false;
	/**
	 * Card limit as a numeric string, parsed with Double.parseDouble; the cached Global value
	 * replaces the default "5" when present. With "5", four cards leave the add row visible and
	 * five hide it.
	 */
	private String bankCardBindCount="5";
	
	private FragmentManager fragmentManager;
	/**
	 * Begun in initData and begun again in createBindBank, because a FragmentTransaction can be
	 * committed only once.
	 */
	private FragmentTransaction transaction;
	
	/**
	 * Parent home fragment, set only by the one-argument constructor; when it is null, every
	 * scroll and close step tied to the parent is skipped.
	 */
	private HsxtHomeRecFragment fragment;
	public HsxtBankListRecFragment(){
		
	}
	public HsxtBankListRecFragment(HsxtHomeRecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the base fragment attaches the returned view.
		return inflater.inflate(R.layout.hsxt_profile_bank_list_rec, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// Either cached object may be null; a null user leaves cerType null, which makes getView
		// mask account names.
		Global global = (Global)Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
		user = (User) Utils.getObjectFromPreferences();
		if(user!=null){
			cerType = user.getCreType();
		}
		if(global!=null){
			bankCardBindCount = global.getBankCardBindCount();
		}
		// Needs an arguments Bundle; getArguments() returns null when none was set, and this call
		// would then throw.
		isSelect = getArguments().getBoolean("is_select");
		// The check keeps the same subscriber from being registered twice; onDestroyView
		// unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		listView.setAdapter(adapter);
		fragmentManager = getActivity().getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		//初始化滚动条
		if(fragment!=null){
			// Stops the parent's scroll view from intercepting, so drags reach this fragment's own
			// scroll view.
			fragment.hsScrollView.setIsIntercept(false);
			scrollView.setIsBoundBack(false);
			scrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
				
				@Override
				public void backRefrush() {
					if(fragment!=null ){
					}
					
				}
			}, height);
			// On every scroll-view click, installs an item listener that behaves like the one set
			// in initWidget and replaces it.
			scrollView.setHsScrollClickListener(new HSScrollView.HsScrollClickListener() {
				
				@Override
				public void click() {
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							final Bank bank = banks.get(position);
							if (isSelect) {
								// While the scroll view reports a negative deltaY, a tap only
								// resets it to 0; the card is returned on a later tap.
								if(scrollView!=null&&scrollView.getDeltaY()<0){
									scrollView.setDeltaY(0);
								}else{
									returnResult(bank);	
								}											
							}
						}
					});		
				}
			});
   	    }
		
		// requestDisallowInterceptTouchEvent(true) passes up from scrollView to its ancestors, so
		// none of them takes over the current gesture. Returning false leaves the list to handle
		// the touch as usual.
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Lets the parent home fragment put its own view back once this one is gone.
		if (fragment != null) {
			fragment.restoreView();
		}
	}
	/**
	 * Delivered on the main thread. Card holders store the name as custName and send it; other
	 * users store it as realName, but an empty or "1" real-name status sends an empty name, so
	 * refrush shows the registration prompt.
	 */
	public void onEventMainThread(GyPersonEvent.GyReflushBanklist event) {
		String name = event.getName();
		user = (User) Utils.getObjectFromPreferences();
		cardHolder = user.getCardHolder();
		if(cardHolder){
			user.setCustName(name);
			getBankListV3(name);
		}else{
			user.setRealName(name);	
			if(StringUtils.isEmpty(user.getRealNameStatus())||user.getRealNameStatus().equals("1")){
				getBankListV3("");
			}else{
				getBankListV3(name);
			}
		}
		// Saved after getBankListV3 has already read the cached user, which only needs custId and
		// the card-holder flag, neither changed here.
		Utils.saveObjectToPreferences(user);
	}
	
	/**
	 * An empty name always ends in gotoRegist, whatever the card count. Otherwise the list area is
	 * shown: with count 0 the empty tips and the open-add panel appear, and with cards the list
	 * appears and the add row hides once count reaches the limit.
	 */
	private void refrush(String name){
		if(StringUtils.isEmpty(name)){
			if(cardHolder){
				gotoRegist();
			}else{
				if(StringUtils.isEmpty(name)){
					gotoRegist();
				}else{
					listView.setVisibility(View.VISIBLE);
					profileNoData.setVisibility(View.GONE);
					// Setting the adapter again makes the list redraw every row from banks.
					listView.setAdapter(adapter);

					if (count == 0) {
						listviewLinear.setVisibility(View.GONE);
						rLtvTips.setVisibility(View.VISIBLE);
						liOpenAddBank.setVisibility(View.VISIBLE);
					} else {
						listviewLinear.setVisibility(View.VISIBLE);
						rLtvTips.setVisibility(View.GONE);
						liOpenAddBank.setVisibility(View.GONE);
						if(!StringUtils.isEmpty(bankCardBindCount)){
							if(count>=Double.parseDouble(bankCardBindCount)){
								ll_add_bank.setVisibility(View.GONE);
							}else{
								ll_add_bank.setVisibility(View.VISIBLE);
							}
						}
					}
			   }
			}
		}else{
			// Same panel choice as the non-empty case above, driven by count from the load that
			// just finished.
			listView.setVisibility(View.VISIBLE);
			profileNoData.setVisibility(View.GONE);
			listView.setAdapter(adapter);
			if (count == 0) {
				listviewLinear.setVisibility(View.GONE);
				rLtvTips.setVisibility(View.VISIBLE);
				liOpenAddBank.setVisibility(View.VISIBLE);
			} else {
				listviewLinear.setVisibility(View.VISIBLE);
				rLtvTips.setVisibility(View.GONE);
				liOpenAddBank.setVisibility(View.GONE);
				if(!StringUtils.isEmpty(bankCardBindCount)){
					// Example: limit "5" and count 3 gives 3 >= 5.0 false, so the add row shows;
					// count 5 hides it. An empty limit leaves the row as it was.
					if(count>=Double.parseDouble(bankCardBindCount)){
						ll_add_bank.setVisibility(View.GONE);
					}else{
						ll_add_bank.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	/**
	 * Hides all list panels and shows the no-data view with registration text. The button's
	 * listener is replaced each time this runs.
	 */
	private void gotoRegist() {
		listviewLinear.setVisibility(View.GONE);
		rLtvTips.setVisibility(View.GONE);
		liOpenAddBank.setVisibility(View.GONE);
		profileNoData.setVisibility(View.VISIBLE);
		tvNoTips.setText(resources
				.getString(R.string.is_not_name_bind));

		btGo.setOnClickListener(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				gotoRealRegist();
			}
		});
		btGo.setText(resources.getString(R.string.person_real_name_reg));
	}

	/**
	 * 跳转去实名注册的页面
	 */
	private void gotoRealRegist() {
		// Passes isBank=true to the registration fragment, which FragmentUtils adds into
		// R.id.content with this fragment given as the caller.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBank", true);
		FragmentUtils.addFragment(getActivity(),new HsxtRealNameRegistrationRecFragment(),
		    this, bundle, R.id.content);
	}

	/**
	 * 获取银行卡列表新接口
	 */
	private void getBankListV3(final String name) {
		// userType is "2" for card holders and "1" otherwise, the same rule submitV3 and
		// deleteSubmitV3 use. With no cached user the request still goes out with empty
		// parameters.
		StringParams params = new StringParams();
		try{
			User user = (User)Utils.getObjectFromPreferences();
			if(user!=null){
				params.put("custId",user.getCustId());
				if(user.getCardHolder()){
					params.put("userType","2".trim());
				}else{
					params.put("userType","1".trim());
				}
				
				// Sends the current time in milliseconds as the random parameter.
				params.put("random", System.currentTimeMillis()+"");
			}
		}catch(Exception e){
			e.printStackTrace();
		}

        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_LISTBINDBANK);
        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // Dismisses any loading HUD left by submitV3, which reloads through this method.
                HSHud.dismiss();
                JSONObject jso=JSON.parseObject(json);
                try {
                    if (jso!=null) {
                        JSONArray result = jso.getJSONArray("data");
                        // If retCode is absent, getInteger returns null and unboxing throws; the
                        // catch swallows it, so neither refrush nor adapter.refresh runs.
                        if (!StringUtils.isEmpty(jso.toString()) && jso.getInteger("retCode") == 200) {
                            if(result!=null){
                                // Clearing and refilling, rather than assigning a new list, keeps
                                // the adapter pointed at the same data.
                                banks.clear();
                                banks.addAll(FastJsonUtils.getBeanList(result.toJSONString(), Bank.class));
                                if(banks!=null){
                                    count =banks.size();
                                    // An empty result marks the cached user as having no bound
                                    // bank ("0"); a non-empty result leaves that flag untouched.
                                    if(count<=0){
                                        User user = (User)Utils.getObjectFromPreferences();
                                        if(user!=null){
                                            user.setIsBindBank("0");
                                            Utils.saveObjectToPreferences(user);
                                        }
                                    }
                                }
                            }

                            // Runs even when data is absent, using count from the previous load.
                            refrush(name);
                        }
                    }
                    // Also runs for a non-200 reply or a response that fails to parse, redrawing
                    // rows from whatever banks holds.
                    adapter.refresh();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(getActivity(),msg);
                HSHud.dismiss();
            }
        });
	}
	@Override
	protected void initWidget(View view) {
		// Same name rule as the event handler: a card holder's custName, or a real name that is
		// cleared when the real-name status is empty or "1".
		user = (User) Utils.getObjectFromPreferences();
		if(user!=null){
			cardHolder = user.getCardHolder();
			if(cardHolder){
				realName = user.getCustName();
			}else{
				realName = user.getRealName();
				if(StringUtils.isEmpty(user.getRealNameStatus())||user.getRealNameStatus().equals("1")){
					realName = "";
				}
			}
		}
		getBankListV3(realName);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes banks directly, since getItem and getCount also read banks.
				final Bank bank = banks.get(position);
				if (isSelect) {	
					if(scrollView!=null&&scrollView.getDeltaY()<0){
						scrollView.setDeltaY(0);
					}else{
						returnResult(bank);	
					}					
				}
			}
		});		
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Called for the views bound with click=true.
		switch (v.getId()) {
			case R.id.iv_bottom:
				if (fragment != null) {
					// Closing hides the parent's module container, pops the back stack, posts
					// GyHiddenView for the add-card fragment's tag and gives interception back to
					// the parent's scroll view.
					fragment.fl_hsxt_alternate_modules.setVisibility(View.GONE);
					Utils.popBackStack(getActivity());
					transaction.remove(fragmentManager.findFragmentByTag("HsxtBankListRecFragment"));
					EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("HsxtBankBindRecFragment"));		
				    fragment.hsScrollView.setIsIntercept(true);
				}
			break;
			// The add row and its text both open the add-card screen.
			case R.id.ll_add_bank:
			case R.id.tv_add_bank:
				createBindBank();
			break;
		default:
			break;
		}
	}
	/**
	 * Converts dp to pixels with the screen density, truncating toward zero; at density 2.0, 10 dp
	 * gives 20.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, resources.getDisplayMetrics());
	}
							
								

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvBBankNo;
		TextView tvOpenedBank;
		TextView tvIsVarify;
		Button btUnbind;
		LinearLayout llDelete;
		ImageView imDefault;
		TextView tvDefault;
		View llParent;
	}

	/**
	 * Reads the fragment's banks list with no copy; getItemId is just the position.
	 */
	private class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return banks.size();
		}
		
		public void refresh(){
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			
			final ViewHolder holder;
			// A null v means no recycled row is available, so a new one is inflated and its holder
			// built once.
			if (v == null) {
				v = View.inflate(getActivity(),
						R.layout.hsxt_profile_bank_list_item_rec, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) v.findViewById(R.id.tv_name);
				holder.tvBBankNo = (TextView) v.findViewById(R.id.tv_b_bank_no);
				holder.tvOpenedBank = (TextView) v
						.findViewById(R.id.tv_opened_bank);
				holder.tvIsVarify = (TextView) v.findViewById(R.id.tv_is_verify);
				holder.btUnbind = (Button) v.findViewById(R.id.bt_unbind);
				holder.llDelete = (LinearLayout) v.findViewById(R.id.ll_delete);
				holder.imDefault = (ImageView) v.findViewById(R.id.img_default_bank);
				holder.tvDefault = (TextView) v.findViewById(R.id.tv_default);
				holder.llParent = (View) v.findViewById(R.id.ll_parent_item_view);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}	
			
			if(banks.size()>0){
				final Bank bank = banks.get(position);
				bank.getBankCode();
				// Only cerType "3" shows the full account name; every other value, including null,
				// shows it after ReplaceUtils.replaceSubString with 1.
				if("3".equals(cerType)){
					holder.tvName.setText(bank.getBankAccName());
				}else{
					holder.tvName.setText(ReplaceUtils.replaceSubString(bank.getBankAccName(),1));
				}
				holder.tvOpenedBank.setText(bank.getBankName());
				// The account number is shown after ReplaceUtils.replaceString with 6.
				holder.tvBBankNo.setText(ReplaceUtils.replaceString(bank.getBankAccNo(), 6));
				// Made visible on every bind, because tapping the icon hides it and a recycled row
				// would otherwise keep it hidden.
				holder.imDefault.setVisibility(View.VISIBLE);
				// Only isDefault "1" gets the default style; null or any other value gets the
				// selectable icon in black text.
				if(bank.getIsDefault()!=null && bank.getIsDefault().equals("1")){
					holder.tvDefault.setTextColor(resources.getColor(R.color.hsxt_bank_item_text));
					holder.imDefault.setBackgroundResource(R.drawable.bank_default_bg);
				}else{
					holder.imDefault.setBackgroundResource(R.drawable.bank_icon_set_select);
					holder.tvDefault.setTextColor(resources.getColor(R.color.black));
					holder.imDefault.setBackgroundResource(R.drawable.bank_icon_set_select);
				}
				
				// Only isValidAccount "1" counts as verified; anything else shows the not-verified
				// text in the title color.
				if(bank.getIsValidAccount()!=null && bank.getIsValidAccount().equals("1")){
					holder.tvIsVarify.setText(resources.getString(R.string.yes_validation));
					holder.tvIsVarify.setTextColor(resources.getColor(R.color.hsxt_bank_item_text));
				}else{
					holder.tvIsVarify.setText(resources.getString(R.string.no_validation));
					holder.tvIsVarify.setTextColor(resources.getColor(R.color.title_color));
				}

				// A new listener is made on each bind so it holds this row's bank and position.
				// The right dialog button deletes and the left one only closes.
				holder.btUnbind.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
						dialog.setTitle(getActivity().getString(R.string.delete_bank_card_tip));
						dialog.setRightButtonClick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dissmiss();
								// With no network the dialog just closes and no request is sent.
								if(SystemTool.checkNet(getActivity())){
									deleteSubmitV3(bank, position);	
								}
							}
						});
	
						dialog.setLeftButtonClick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dissmiss();
							}
						});
						dialog.show();
						
					}
					
				});
	
				holder.imDefault.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The icon is hidden at once. The reload after a successful response, or
						// the refresh after a failed one, redraws the row through getView.
						holder.imDefault.setPressed(true);
						// submitV3 uses the user field loaded earlier, not a fresh read from
						// preferences.
						submitV3(bank);
						holder.imDefault.setVisibility(View.GONE);
					}
				});
			}
			return v;
		}
	}


	/**
	 * 选择结果并返回
	 */
	private void returnResult(Bank addressTem) {
		// Checked again so a call outside selection mode does nothing; the chosen card goes out as
		// a GyBankChooseEvent before the screen is popped.
		if (isSelect) {
			EventBus.getDefault().post(new GyPersonEvent.GyBankChooseEvent(addressTem));
			Utils.popBackStack(getActivity());
		}
	}

	
	/**
	 * 打开添加银行卡页面
	 */
	private void createBindBank() {
		try {
			HsxtBankBindRecFragment hsxtFragment = null;
			// Hands the same parent fragment on, so the add-card screen can work with the parent's
			// views the same way.
			hsxtFragment = new HsxtBankBindRecFragment(fragment);
            transaction = fragmentManager.beginTransaction();
			// The four animations are for enter, exit, pop-enter and pop-exit, so going back
			// slides the other way.
			transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter, 
					R.anim.fragment_slide_right_exit);
			transaction.hide(this);
			// The tag matches the one posted in GyHiddenView when the close icon is tapped.
			transaction.add(R.id.fl_hsxt_alternate_modules, hsxtFragment,"HsxtBankBindRecFragment");
			// Going back reverses this transaction, removing the add-card fragment and showing
			// this one again.
			transaction.addToBackStack(null);
			// Allows the commit even after the activity has saved its state; the change is then
			// lost if the activity is restored.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设为默认银行卡
	 */
	private void submitV3(Bank bank) {
		// Sends custId, userType and accId. On success it re-reads the user and reloads; unlike
		// initWidget, a non-holder's realName is sent here whatever the real-name status.
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_SETDEFAULTBINDBANK);

		StringParams obj = new StringParams();

		HSHud.showLoadingMessage(getActivity(), "", true);	
		try {
			if(user!=null){
				 obj.put("custId",user.getCustId());
				 if(user.getCardHolder()){
					 obj.put("userType","2".trim());
				 }else{
					 obj.put("userType","1".trim());
				 }
				
			}
			obj.put("accId",bank.getAccId());		
		} catch (Exception e) {
			e.printStackTrace();
		}
		UrlRequestUtils.get(MainActivity.main,url, obj,new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                // Parsed with org.json here; getInt throws when retCode is absent, and the catch
                // only logs, leaving the rows unredrawn.
                org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                try {
                    if (jso != null
                            && !StringUtils.isEmpty(jso.toString())
                            && jso.getInt("retCode") == 200) {
                        // The toast needs the fragment attached, but the reload below runs either
                        // way.
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.hsxt_set_succeed));
                        }
					   user = (User)Utils.getObjectFromPreferences();
					   if(user!=null){
						   cardHolder = user.getCardHolder();
							if(cardHolder){
								realName = user.getCustName();
							}else{
								realName = user.getRealName();
							}
					   }
					   getBankListV3(realName);
                    } else {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.hsxt_set_fail));
                        }
                        // Redrawing the rows brings back the default icon hidden when it was
                        // tapped.
                        adapter.refresh();
                    }
                } catch (Exception e) {
                    HSLoger.debug(e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                HSHud.dismiss();
                HSHud.showErrorMessage(MainActivity.main,msg);
                // Same redraw as the non-200 case, so the hidden icon reappears.
                adapter.refresh();
            }
        });
	}
	
	/**
	 * 删除银行卡
	 */
	private void deleteSubmitV3( final Bank bank,final int index) {	
		// Sent as a DELETE with accId and userType only; both are left out when no user is cached.
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_UNBINDBANK);
		StringParams obj = new StringParams();

		HSHud.showLoadingMessage(MainActivity.main, "", true);	
		try {
			User user = (User)Utils.getObjectFromPreferences();
			if(user!=null){
				obj.put("accId",bank.getAccId());
				if(user.getCardHolder()){
					 obj.put("userType","2");
				}else{
					 obj.put("userType","1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		UrlRequestUtils.delete(MainActivity.main,url, obj,new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                try {
                    if (jso != null
                            && !StringUtils.isEmpty(jso.toString())
                            && jso.getInt("retCode") == 200) {
                        // On success the card number goes out in a CLEAN_BANK_NO broadcast and a
                        // GyReflushUserStatus event is posted, then the list is updated locally
                        // without a reload.
                        Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_delete_success),
                                Toast.LENGTH_LONG).show();
                        if (bank != null) {
                            Intent intent = new Intent(
                                    AccountConfig.CLEAN_BANK_NO);
                            intent.putExtra("bankNo", bank.getBankAccNo());
                            getActivity().sendBroadcast(intent);
                            EventBus.getDefault().post(new GyPersonEvent.GyReflushUserStatus());
                            // The deleted card is removed by object, since the adapter position
                            // captured when the row was bound may no longer match banks.
                            banks.remove(bank);
                            // Copies the remaining cards out and back, leaving the same contents
                            // in the same banks instance.
                            List<Bank> bankss = new ArrayList<Bank>();
                            bankss.addAll(banks);
                            banks.clear();
                            banks.addAll(bankss);
                            adapter.refresh();
                            // Uses the same thresholds as refrush. Example: limit "5", five cards,
                            // one deleted leaves 4 < 5.0, so the add row shows again.
                            if (banks.size() == 0) {
                                listviewLinear.setVisibility(View.GONE);
                                rLtvTips.setVisibility(View.VISIBLE);
                                liOpenAddBank.setVisibility(View.VISIBLE);
                            } else {
                                listviewLinear.setVisibility(View.VISIBLE);
                                rLtvTips.setVisibility(View.GONE);
                                liOpenAddBank.setVisibility(View.GONE);
                                if(!StringUtils.isEmpty(bankCardBindCount)){
                                    if(banks.size()>=Double.parseDouble(bankCardBindCount)){
                                        ll_add_bank.setVisibility(View.GONE);
                                    }else{
                                        ll_add_bank.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        }
                    } else {
                        // A non-200 reply leaves banks and the panels unchanged.
                        Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_delete_fail),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    HSLoger.debug(e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                // Dismisses the loading HUD shown before the request, then reports the message.
                HSHud.dismiss();
                HSHud.showErrorMessage(getActivity(),msg);
            }
        });
    }

}
