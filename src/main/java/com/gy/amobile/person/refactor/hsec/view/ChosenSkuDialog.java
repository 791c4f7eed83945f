/*
 * Shows a bottom popup where the user picks one value in each spec group of a commodity and adds
 * the matching standard to the cart. build() inflates the layout, wires the cancel, background and
 * add-to-cart views, sizes the PopupWindow and calls addView. addView makes one titled row of
 * value buttons per spec group. Every value button routes to onClick, which keeps skuDescribe at
 * one selected value per group and, once each group has a value, shows that standard's price, PV
 * and stock. The add button then finds the standard whose values are all selected and passes a
 * trimmed clone to CalculateGoods. build() must run before showPopwindow, and cancel() leaves the
 * window null.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.Sku;
import com.gy.amobile.person.refactor.hsec.model.Standard;
import com.gy.amobile.person.refactor.hsec.port.CalculateGoods;
import com.gy.amobile.person.refactor.utils.CloneUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话型选择规格的视图
 */
public class ChosenSkuDialog implements OnClickListener {
	private PopupWindow popupWindow;
	private Display display;
	/**
	 * Button container of each spec group, kept at the same index as titleList and btnList.
	 */
	private List<LinearLayout> contentList = new ArrayList<LinearLayout>();
	/**
	 * One title view per spec group; its size is the number of values the user must select.
	 */
	private List<TextView> titleList = new ArrayList<TextView>();
	/**
	 * Every value name that already has a button, across all groups; addView checks it so a value
	 * gets one button.
	 */
	private List<String> VNameList = new ArrayList<String>();
	

	private TextView tvCancel ,tvName,tvPrice,tvPv,tv_Stock;
	private LinearLayout llMain;
	private Button btnAddShoppingCart;
	private Context context;
	private Commodity bean;
	private Standard selectStandard = null;  //用户选中的规格对象
	private List<List<Button>> btnList = new ArrayList<List<Button>>();  //此处使用一个二维列表保存所有的可用sku按钮，第一维的个数即spec组数
	/**
	 * Parsed stock of each standard whose stock is non-empty, in standard order; used to grey out
	 * zero-stock buttons when there is a single group.
	 */
	private List<Integer> stockList = new ArrayList<Integer>();

	private CalculateGoods mCalculateGoods;
	private View view;
	/**
	 * Height passed in by the caller; build() lowers it by the bottom bar and the status bar
	 * before creating the window.
	 */
	private int height;
	/**
	 * Sum of the parseable stocks of all standards, shown in tv_Stock when it is non-zero.
	 */
	private int totalStock;
	public ChosenSkuDialog(Context context,Commodity bean,CalculateGoods calculateGoods,int height) {
		this.context=context;
		this.bean=bean;
		this.height=height;
		this.mCalculateGoods = calculateGoods;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressWarnings("deprecation")
	public ChosenSkuDialog build() {
		view = LayoutInflater.from(context).inflate(
				R.layout.ec_chosesku_dialog, null);
		llMain= (LinearLayout) view.findViewById(R.id.llDialogSku);//选择的spec在这里展示出来
		tvCancel= (TextView) view.findViewById(R.id.tvCancel);
		tvName = (TextView)view.findViewById(R.id.tvChoseName);
		tvPrice = (TextView)view.findViewById(R.id.tvSkuPrice);
		tvPv = (TextView)view.findViewById(R.id.tvSkuPv);
		btnAddShoppingCart= (Button) view.findViewById(R.id.btnAddShoppingCart);
		
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contentList.clear();
				cancel();
			}
		});
		//这个给popwindow背景函数一个点击事件
		view.findViewById(R.id.llChoseBg).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		btnAddShoppingCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onClick normally keeps skuDescribe unique; it is deduplicated again so the size
				// check counts distinct values only.
				removeDuplicate(skuDescribe);//去重
				if(skuDescribe.size()!=titleList.size()){//如果选中的size和服务端返回的数量不等说明 没有选够，选项没有选完整
					ViewInject.toast(context, context.getString(R.string.please_select_a_size));
				}else{
					List<Standard> standards = bean.getSkus();//记住这个所有的sku都保存在bean里面
					// Selected values are joined in selection order, e.g. ["Red","XL"] gives
					// "RedXL"; a standard matches when each of its pvNames is one of the selected values.
					String val = "";
					int y=skuDescribe.size();
					for(int u=0;u<y;u++){//遍历	
						val=val+skuDescribe.get(u);//val是选中项拼接成的字符串
					}
					outer:
					for(int i=0,k=standards.size();i<k;i++){
						Standard stan = standards.get(i);
						List<Sku> sku = stan.getSku();
						// matched stays true only when every pvName of this standard is among the
						// selected values; a standard with an empty sku list stays false.
						boolean matched = false;
						int p =sku.size();
						for(int j=0;j<p;j++){
							if(skuDescribe.contains(sku.get(j).getPvName())){
								matched = true;
							}else{
								matched = false;
								break;
							}
						}
						// The cart limit is checked on each pass before a match is accepted, so at
						// HsecConfig.MAX_NUM the toast shows and the popup stays open.
						int skuCount = bean.getCount();
						if(skuCount >= HsecConfig.MAX_NUM){
							ViewInject.toast(HsecConfig.maxTips);
							return;
						}
						if (matched){
							// A null or empty stock counts as available; zero or negative stock shows a
							// toast and closes the popup.
							if(!StringUtils.isEmpty(stan.getStock())) {
								// A stock string that is not a number throws NumberFormatException
								// here.
								Integer stock = new Integer(stan.getStock());
								if (stock <= 0) {
									//sku对应的库存为0
									ViewInject.toast(context,context.getString(R.string.goods_have_no_inventory));
									cancel();
									return;
								}
							}
							selectStandard=stan;
							// The object returned by CloneUtils.clone is cut down to the chosen
							// standard with skuCount 1 and count 0; CalculateGoods receives both
							// the original bean and this clone.
							Commodity commodity = CloneUtils.clone(bean);
							commodity.getSkus().clear();//清掉所有sku，只保留选中的那个
							commodity.getSkus().add(selectStandard);
							commodity.setSkuCount(1);
							commodity.setCount(0);
							mCalculateGoods.addSkuGood(bean, commodity);
							break outer;
						}
					}

					// Reached after a match is added or when no standard matched; either way the
					// popup closes.
					popupWindow.dismiss();
				}
			}
		});
		// Example: with a passed height of 1920px, 50dp = 150px at density 3 and a 75px status
		// bar, the window is 1920 - 150 - 75 = 1695px tall.
		height=height-DensityUtils.dp2px(context, 50)- DensityUtils.getStatusBarHeight(context);//窗口高度为传入高度减去底部栏高度和状态栏高度
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, height);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x70000000);
		popupWindow.setBackgroundDrawable(dw);
		addView(bean);
		return this;
	}

	/** 添加规格选项布局 **/
	public void addView(Commodity bean) {
		if(bean==null){
			return;
		}
		totalStock = 0;
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		tvName.setText(bean.getName()==null?"":bean.getName());
		ArrayList<Standard> listSkus = (ArrayList<Standard>) bean.getSkus();
		if(listSkus != null && !listSkus.isEmpty()){
			int k = listSkus.size();
			int h = DensityUtils.dp2px(ApplicationHelper.getInstatnce(), 35);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, h);
			int top = DensityUtils.dp2px(ApplicationHelper.getInstatnce(), 5);
			params.setMargins(top, top, top, top);
			for(int i=0;i<k;i++){
				Standard standard = listSkus.get(i);
				if(standard != null){
					// 获取该规格的所有库存合计数
					try {
						if (!StringUtils.isEmpty(standard.getStock())) {
							this.totalStock += Integer.parseInt(standard.getStock());
							this.stockList.add(Integer.parseInt(standard.getStock()));
						}
					}catch (Exception ex){
						ex.printStackTrace();
					}
				}
				// The prices shown first are the commodity's own; onClick replaces them with a
				// standard's once every group is selected.
				if(i==0){
					tvPrice.setText(Utils.formatPrice(bean.getPrice().doubleValue()));
					tvPv.setText(Utils.formatPrice(bean.getPv().doubleValue()));
					List<Sku> sku = standard.getSku();
					if(sku != null && !sku.isEmpty()){
						int p = sku.size();
						for(int j=0;j<p;j++){
							// 加载一个item  标题   ec_sku_dialog_content
							View tempItem = LayoutInflater.from(context).inflate(R.layout.ec_sku_dialog_content, null);
							TextView tvPName = (TextView) tempItem.findViewById(R.id.tv_pname);//就是颜色。大小
							TextView tvStock = (TextView) tempItem.findViewById(R.id.tv_stock);

							// Only the first group's stock view is kept, so stock is shown once
							// for the whole dialog.
							if(j == 0){
								tv_Stock = tvStock;
							}
							LinearLayout llContent = (LinearLayout) tempItem.findViewById(R.id.ll_spec_content);//就是  白色 红色。。。和一个白框框
							Sku sku1 = sku.get(j);
							tvPName.setText(StringUtils.isEmpty(sku1.getPname())?"":sku1.getPname());
							Button btn = new Button(context);//就是白色 、黑色
							String pVName = sku1.getPvName();
							VNameList.add(pVName);
							btn.setText(StringUtils.isEmpty(pVName)?"":pVName);
							btn.setTextSize(12f);
							btn.setGravity(Gravity.CENTER);
							btn.setTextColor(context.getResources().getColor(R.color.tips_font_color));
							btn.setBackgroundResource(R.drawable.ec_sku_btn_normal);
							btn.setLayoutParams(params);
							// The tag holds the button's selected state as a Boolean; onClick
							// casts it back.
							btn.setTag(false);
							btn.setOnClickListener(this);
							llContent.addView(btn);
							// Each group starts its own button list, so btnList index x matches
							// titleList and contentList index x.
							ArrayList<Button> buttons = new ArrayList<Button>();
							buttons.add(btn);
							btnList.add(buttons);
							titleList.add(tvPName);
							contentList.add(llContent);
							llMain.addView(tempItem);
						}

					}

				}else{
					List<Sku> sku = null;
					if(standard != null){
						sku = standard.getSku();
					}
					if(sku != null && !sku.isEmpty()){
						int p =sku.size();
						for(int j=0;j<p;j++){
							Sku sku1 = sku.get(j);
							String pVName = sku1.getPvName();
							String name = sku1.getPname(); //颜色啊 大小啊啥的
							// A value joins the group whose title text equals its pname; a pname
							// matching no title gets no button.
							for(int x=0,y=titleList.size();x<y;x++){
								if(name.equals(titleList.get(x).getText().toString().trim())){
									boolean isSame = false;
									int r = VNameList.size();
									for(int e=0;e<r;e++){
										if(pVName.equals(VNameList.get(e))){
											isSame = true;
											break;
										}
									}
									if(!isSame){  //没有相同的
										VNameList.add(pVName);
										Button btn = new Button(context);
										btn.setText(pVName);
										btn.setTextSize(12f);
										btn.setGravity(Gravity.CENTER);
										btn.setTextColor(context.getResources().getColor(R.color.tips_font_color));
										btn.setBackgroundResource(R.drawable.ec_sku_btn_normal);
										btn.setTag(false);  //没点击过置为false
										btn.setOnClickListener(this);
										btn.setLayoutParams(params);
										contentList.get(x).addView(btn);
										btnList.get(x).add(btn);
									}

								}
							}
						}

					}

				}
			}
		}

		/*
		 * 自动选中只有一个选项的规格按钮
		 */
		if(btnList != null){
			for(int i=0;i<btnList.size();i++){
				List<Button> buttons = btnList.get(i);
				if(buttons != null && buttons.size() == 1){
					buttons.get(0).performClick();
				}
			}
		}

		// When totalStock is 0, the stock view is left as the layout defines it.
		if(tv_Stock != null && totalStock != 0){
			tv_Stock.setText(totalStock + "");
			tv_Stock.setVisibility(View.VISIBLE);
		}
		//显示那个为0的库存样式
		if(contentList !=null && contentList.size() == 1 && this.stockList != null && this.stockList.size() > 0){
			LinearLayout linearLayout = contentList.get(0); //只有spce1 的
			if(linearLayout.getChildCount() == this.stockList.size()){
				for(int i = 0, leng=this.stockList.size();i<leng;i++){
					if(this.stockList.get(i) != null){
						Button button = (Button) linearLayout.getChildAt(i);
						if(this.stockList.get(i) == 0 && button != null){
							button.setClickable(false);
							if(context != null){
								button.setTextColor(context.getResources().getColor(R.color.tips_font_color_holo));
							}

						}

					}

				}

			}

		}

	}

	/**
	 * Looks up the view by id inside the inflated layout, so build() must have run first.
	 */
	public void setClickListener(int id,View.OnClickListener listener){
		TextView tv = (TextView) view.findViewById(id);
		tv.setOnClickListener(listener);
	}

	public void showPopwindow(View parent){
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The 50dp bottom offset matches the 50dp that build() took off the window height.
		popupWindow.showAtLocation(parent,Gravity.BOTTOM, 0,DensityUtils.dp2px(context, 50));//从底部弹出，距底部50dp
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public boolean isShow(){
		return popupWindow.isShowing();
	}
	/**
	 * 关闭popWindow
	 */
	public void cancel() {
		// After this the window is null, so build() must run again before isShow or showPopwindow
		// is used.
		popupWindow.dismiss();
		popupWindow = null;
	}

	/**
	 * 接收用户选中的商品sku列表
	 */
	private List<String> skuDescribe = new ArrayList<String>();
	@Override
	public void onClick(View v) {
		boolean tag = (Boolean) v.getTag();
		Button btn = (Button) v;
		String sku = btn.getText().toString().trim();
		if(tag){
			btn.setBackgroundResource(R.drawable.ec_sku_btn_normal);
			tag = false;
			if(skuDescribe.contains(sku)){
				skuDescribe.remove(sku);
			}
		}else{
			tag = true;
			btn.setBackgroundResource(R.drawable.ec_sku_btn_pressed);
			boolean isContain = false;

			String pVName = btn.getText().toString().trim();
			// btnSku is the Sku whose pvName equals the button text; its pname identifies the
			// button's group for the replacement below.
			Sku btnSku = null;
			List<Standard> standard = bean.getSkus();//得到bean里面装的所有sku
			for( int i=0,k=standard.size();i<k;i++){
				List<Sku> skus = standard.get(i).getSku();
				if(skus != null && !skus.isEmpty()){
					int z = skus.size();
					for(int y=0;y<z;y++){
						Sku sku2 = skus.get(y);
						if(pVName.equals(sku2.getPvName())){
							btnSku = sku2;
							break;
						}
					}
				}
			}
			// Example: with ["Red","XL"] selected, tapping Blue finds that Red shares the Color
			// pname. Red is removed and Blue appended, giving ["XL","Blue"].
			int w = skuDescribe.size();
			for(int q=0;q<w;q++){//遍历选中的sku
				String s=skuDescribe.get(q);
				for( int i=0,k=standard.size();i<k;i++){//又遍历所有sku 
					List<Sku> skus = standard.get(i).getSku();
					if(skus != null && !skus.isEmpty()){
						int z = skus.size();
						for(int y=0;y<z;y++){
							Sku sku2 = skus.get(y);
							if(s.equals(sku2.getPvName()) && btnSku.getPname().equals(sku2.getPname())){  //同一规格组已有选中项则替换
								skuDescribe.remove(sku2.getPvName());
								skuDescribe.add(sku);
								isContain = true;
								break;
							}
						}
					}
				}
			}
			//不冲突 添加
			if(!isContain){
				skuDescribe.add(sku);
			}
			removeDuplicate(skuDescribe);
			for(int i=0,k=btnList.size();i<k;i++){         //每个规格组一个按钮列表
				List<Button> buttons = btnList.get(i);
				if(buttons.contains(btn)){
					for(int j=0,p=buttons.size();j<p;j++){//同组只能选一个，取消该组其余按钮的选中状态
						if(buttons.get(j) != btn){
							Button button = buttons.get(j);
							button.setBackgroundResource(R.drawable.ec_sku_btn_normal);//回到初始样式
							button.setTag(false);
						}
					}
				}
			}
		}
		v.setTag(tag);//保存选中状态


		// 如果全选，拿到价格和库存
		if(skuDescribe.size()==titleList.size()){
			List<Standard> standards = bean.getSkus();
			for(int i=0,k=standards.size();i<k;i++){
				int num =0;
				Standard standard = standards.get(i);
				List<Sku> skuList = standard.getSku();
				for(int j=0,p=skuList.size();j<p;j++){
					String pvName = skuList.get(j).getPvName();
					for(int x=0,y=skuDescribe.size();x<y;x++){
						if(pvName.equals(skuDescribe.get(x))){
							num++;
						}
					}
				}
				if (num == skuDescribe.size()){
					selectStandard = standard;
					tvPrice.setText(Utils.formatPrice(standard.getPrice()));
					tvPv.setText(Utils.formatPrice(standard.getPv()));
					// A non-empty stock is shown; otherwise the stock view is cleared and hidden.
					if(!StringUtils.isEmpty(standard.getStock())){
						if(tv_Stock!=null){
							tv_Stock.setText(standard.getStock());
							tv_Stock.setVisibility(View.VISIBLE);
						}
						return;
					}
					//不存在则重置
					tv_Stock.setText("");
					tv_Stock.setVisibility(View.GONE);
					return;
				}
			}
		}
	}
	//去重
	public static List  removeDuplicate(List list){
		if(list!=null && list.size()>0){
			for(int i  =0 ;i<list.size()-1; i++){
				for(int j = list.size()-1 ;j>i; j--){
					if(list.get(j).equals(list.get(i))){
						list.remove(j);
					}
				}
			}
		}else{
			list = null;
		}
		return list;
	}
}
