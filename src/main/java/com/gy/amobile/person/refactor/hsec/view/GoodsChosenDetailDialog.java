/*
 * Builds a bottom-anchored product option sheet in which each spec group becomes a labelled block
 * of toggle buttons, with quantity, price, PV, stock and an image shown above them. The
 * constructor only stores the context and SKU data. build() inflates the layout, wires the close
 * icon, the quantity clamp and the bottom tab bar, and creates the Dialog, so it must run before
 * any addView, setter, show or cancel call. addView appends one group per call, and the group's
 * position in llMain seeds its button ids. Every created button array is collected in buttonss,
 * and preselected buttons are collected in buttonList.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean;
import com.gy.amobile.person.refactor.hsec.port.GoodsChosenButtonListener;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsChosenDetailDialog {
    private Context ctx;
    private Dialog dialog;
    private LinearLayout llMain;
    /**
     * One Button array per group added by the list-based addView, in the order the groups were
     * added.
     */
    public List<Button[]> buttonss;
    /**
     * Buttons whose text matched the textsku passed to addView; each group adds at most one.
     */
    private List<Button> buttonList;
    private AddAndSubView amountView;
    private TextView tvPrice;
    private TextView tvTitle;
    private TextView tvPv;
    private Button btContract;
    private Button btAddShoppingCart;
    private Button btEnterShop;
    private Button btBuyNow;
    private int id;
    private ImageView ivIcon;
    private TextView tvStock;
    private LinearLayout ll_stock;
    private View view;
    /**
     * SKU data given to the constructor; build() reads its getSku() names to form the initial
     * title.
     */
    GoodsDetailBean.SkusBean skus;
    
    public AddAndSubView getAmountView() {
        return amountView;
    }
    
    @BindView(id = R.id.hsxt_bottombar_myaccount)
    private RadioButton rbMyAccount;
    
    @BindView(id = R.id.hsxt_bottombar_business)
    private RadioButton rbBusiness;
    
    @BindView(id = R.id.hsxt_bottombar_welfare)
    private RadioButton rbWelfare;
    
    @BindView(id = R.id.hsxt_bottombar_profile)
    private RadioButton rbProfile;
    
    public RadioGroup rg;
    
    /**
     * The context is cast to Activity, so passing any other Context fails here with a
     * ClassCastException; the default display is kept for sizing the dialog width in build().
     */
    public GoodsChosenDetailDialog(Context context, GoodsDetailBean.SkusBean skus) {
        ctx = context;
        this.skus = skus;
        WindowManager wm = ((Activity)context).getWindowManager();
        display = wm.getDefaultDisplay();
    }
    
    public GoodsChosenDetailDialog build() {
        view = LayoutInflater.from(ctx).inflate(R.layout.ec_goods_detail_layout_chose_dialog, null);
        View close = view.findViewById(R.id.iv_ec_rec_shop_close);
        close.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancels the dialog field as it is when the click happens, not as it was at
                // wiring time.
                dialog.cancel();
                
            }
        });
        llMain = (LinearLayout)view.findViewById(R.id.ll_dialog_content);
        LinearLayout llBottom = (LinearLayout)view.findViewById(R.id.ll_bottom_shop);
        LinearLayout llBottomsll = (LinearLayout)view.findViewById(R.id.ll_bottom_ll);
        // Fixes the bottom button bar at 55dp high across the full width.
        int dp = DisplayUtil.dip2px(ctx, 55);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp);
        llBottomsll.setLayoutParams(lp);
        buttonss = new ArrayList<Button[]>();
        buttonList = new ArrayList<Button>();
        ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        tvPrice = (TextView)view.findViewById(R.id.tv_price);
        tvStock = (TextView)view.findViewById(R.id.tv_stock);
        tvPv = (TextView)view.findViewById(R.id.tv_price_pv);
        ll_stock = (LinearLayout)view.findViewById(R.id.ll_stock);
        LinearLayout mul = (LinearLayout)view.findViewById(R.id.ll_price);
        mul.setVisibility(View.VISIBLE);    
        // Joins every spec name with a trailing space, e.g. names "颜色" and "尺码" give the title "选择
        // 颜色 尺码 "; with null skus the title is just "选择 ".
        String pNames = "";
        if (skus != null) {
            for (int i = 0; i < skus.getSku().size(); i++) {
                pNames += skus.getSku().get(i).getPName() + " ";
            }
        }
        tvTitle.setText("选择 " + pNames);
        
        btContract = (Button)view.findViewById(R.id.bt_contract);
        btAddShoppingCart = (Button)view.findViewById(R.id.bt_add_shopping_cart);
        btEnterShop = (Button)view.findViewById(R.id.bt_enter_shop);
        btBuyNow = (Button)view.findViewById(R.id.bt_buy_now);
        amountView = (AddAndSubView)view.findViewById(R.id.asv_amount);
        amountView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            
            @Override
            public void onNumChange(View view, int num) {
                // Values above HsecConfig.MAX_NUM are not rejected but written back as MAX_NUM
                // after a toast, so the count can never stay above the limit.
                if (num > HsecConfig.MAX_NUM) {
                    ViewInject.toast(HsecConfig.maxTips);
                    amountView.setText(String.valueOf(HsecConfig.MAX_NUM));
                }
                
            }
        });
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        // This display-based width is overwritten a few lines later by MATCH_PARENT; the zero
        // decor padding together with MATCH_PARENT is what lets the sheet span the screen edge to
        // edge.
        windowParams.width = display.getWidth();
        dialog.getWindow().setAttributes(windowParams);
        
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.getWindow().setAttributes(windowParams);
        // Combined with the ActionSheetDialogStyle theme, this pins the sheet to the bottom of the
        // screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setContentView(view);
        rg = (RadioGroup)view.findViewById(R.id.bottombar_group);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab closes the sheet and clears the dialog field before posting the tab
                // change on the default EventBus; after this, isShow() reports false.
                switch (checkedId) {
                    case R.id.hsxt_bottombar_myaccount:
                        if(dialog!=null &&dialog.isShowing()){
                            dialog.cancel();
                            dialog = null;
                        }
                        EventBus.getDefault().post(new GyPersonEvent.GyRadioButtonChangeEvent(R.id.hsxt_bottombar_myaccount));
                        break;
                    case R.id.hsxt_bottombar_business:
                        if(dialog!=null &&dialog.isShowing()){
                            dialog.cancel();
                            dialog = null;
                        }
                        EventBus.getDefault().post(new GyPersonEvent.GyRadioButtonChangeEvent(R.id.hsxt_bottombar_business));
                        break;
                    case R.id.hsxt_bottombar_welfare:
                        if(dialog!=null &&dialog.isShowing()){
                            dialog.cancel();
                            dialog = null;
                        }
                        EventBus.getDefault().post(new GyPersonEvent.GyRadioButtonChangeEvent(R.id.hsxt_bottombar_welfare));
                        break;
                    case R.id.hsxt_bottombar_profile:
                        if(dialog!=null &&dialog.isShowing()){
                            dialog.cancel();
                            dialog = null;
                        }
                        EventBus.getDefault().post(new GyPersonEvent.GyRadioButtonChangeEvent(R.id.hsxt_bottombar_profile));
                        break;
                }
            }
        });
        return this;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Only usable after build(), because it looks the id up in the inflated sheet view; the cast
     * fails if that view is not a Button.
     */
    public void setClickListener(int id, View.OnClickListener listener) {
        Button bt = (Button)view.findViewById(id);
        bt.setOnClickListener(listener);
    }
    
    /**
     * Adds one spec group laid out three buttons per row. textsku preselects the button with that
     * exact text. When skuSize is 1, skus is indexed by value position, so it needs at least as
     * many entries as values.
     */
    public void addView(final String key, List<String> values, String textsku,
            List<GoodsDetailBean.SkusBean> skus, int skuSize,
            final GoodsChosenButtonListener buttoListener) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.ec_goods_detail_layout_chose_dialog_content,
                null);
        TextView tvKey = (TextView)tempItemView.findViewById(R.id.tv_key);
        LinearLayout llContent = (LinearLayout)tempItemView.findViewById(R.id.ll_value_content_item);
        
        // The number of groups already added becomes the id base, e.g. the third group (count 2)
        // gives its second button the id 2*2000+1 = 4001.
        int count = llMain.getChildCount();
        tvKey.setText(key);
        final int w = DensityUtils.dip2px(ApplicationHelper.getInstatnce(), 61);
        final int h = DensityUtils.dip2px(ApplicationHelper.getInstatnce(), 31);
        int left = DensityUtils.dip2px(ApplicationHelper.getInstatnce(), 5);
        
        if (values != null && values.size() > 0 ) {
            // three buttons per row
            float n = values.size() / 3.0f;
            // Row count is the value count divided by three and rounded up, e.g. 7 values give 3
            // rows holding buttons 0-2, 3-5 and 6.
            int llSize = (int)Math.ceil(n);
            LinearLayout[] linearRow = new LinearLayout[llSize];
            LinearLayout.LayoutParams btParams = null;
            for (int i = 0; i < linearRow.length; i++) {
                linearRow[i] = new LinearLayout(ctx);
                linearRow[i].setOrientation(LinearLayout.HORIZONTAL);
            }
            final Button[] btn = new Button[values.size()];
            int num = 0;
            
            for (int i = 0, size = values.size(); i < size; i++) {
                
                btn[i] = new Button(ctx);
                btn[i].setId(count * 2000 + i);
                btn[i].setText(values.get(i));
                btn[i].setTextSize(12);
                btn[i].setBackgroundResource(R.drawable.goodsdetail_item_border_unselect);
                 btParams = new LinearLayout.LayoutParams(w, h);
                
                btParams.setMargins(left, left, 0, 0);
                if (num < 3) {
                    // i / 3 selects the row, so button 4 lands in row 1.
                    linearRow[i / 3].addView(btn[i], btParams);
                }
                num++;
                if (num == 3) {
                    num = 0;
                }
                
                // The Boolean tag is the selection state; every button starts unselected.
                final boolean flag = false;
                btn[i].setTag(flag);
                btn[i].setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The listener is called before the tag flips, so it sees the button's
                        // state from before the click.
                        buttoListener.click(null, (Button)v, btn, key);
                        
                        // Flips the clicked button and resets every other button in this group to
                        // false, so at most one button per group is selected.
                        v.setTag(!(boolean)v.getTag());
                        for (int i = 0; i < btn.length; i++) {
                            if (v != btn[i]) {
                                btn[i].setTag(flag);
                            }
                        }
                    }
                });
                // With a single SKU whose stock is exactly 0, the button is greyed and made
                // unclickable; a null stock is treated as available.
                if (skuSize == 1 && skus.get(i).getStock() != null
                        && skus.get(i).getStock() == 0) {
                    btn[i].setTextColor(ctx.getResources().
                            getColor(R.color.im_location_side));
                    btn[i].setClickable(false);
                }else{
                    btn[i].setTextColor(ctx.getResources().getColor(R.color.ec_shopcard_backgroud));
                }                
            }
            
            for (int i = 0; i < linearRow.length; i++) {
                
                llContent.addView(linearRow[i]);
            }
            // An explicit textsku only records the matching button in buttonList with its tag left
            // false. Without one, a lone value is auto-clicked, which runs the listener and sets
            // its tag to true.
            if (!StringUtils.isEmpty(textsku)) {
                for (int j = 0; j < btn.length; j++) {
                    if (textsku.equals(btn[j].getText().toString())) {
                        btn[j].setTag(false);
                        buttonList.add(btn[j]);
                        break;
                    }
                    
                }
            }else{
                if(btn.length == 1&& btn[0] !=null){
                    btn[0].setTag(false);
                    btn[0].performClick();
                }
            }
            // Groups with null or empty values add nothing to buttonss, but their label block is
            // still added to llMain and still counts toward later id bases.
            buttonss.add(btn);
        }
        llMain.addView(tempItemView);
    }
    
    public List<Button[]> getButtonss() {
        return buttonss;
    }
    
    public List<Button> getButtonList() {
        return buttonList;
    }
    
    /**
     * Reads keys 0, 1, 2 and so on up to size-1, so the map must be keyed by consecutive positions
     * starting at 0 to keep the names in order.
     */
    public void setTvTitle(Map<Integer, String> titleMap) {
        String pNames = "";
        if (titleMap != null) {
            for (int i = 0; i < titleMap.size(); i++) {
                pNames += titleMap.get(i) + " ";
            }
        }
        tvTitle.setText("选择 " + pNames);
    }
    
    /**
     * Simpler variant: all buttons go in one row at a fixed 120x60 pixel size with gray text. The
     * listener receives a null key, and nothing is added to buttonss or buttonList.
     */
    public void addView(String key, String[] values, final GoodsChosenButtonListener buttoListener) {
        DisplayMetrics dm = new DisplayMetrics();
        ((BaseActivity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        
        View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.ec_goods_detail_layout_chose_dialog_content,
                null);
        TextView tvKey = (TextView)tempItemView.findViewById(R.id.tv_key);
        LinearLayout llContent = (LinearLayout)tempItemView.findViewById(R.id.ll_value_content_item);
        
        int count = llMain.getChildCount();
        tvKey.setText(key);
        
        if (values != null) {
            // Uses the same id scheme and the same one-selected-per-group tag toggling as the
            // list-based addView.
            final Button[] btn = new Button[values.length];
            for (int i = 0; i < values.length; i++) {
                btn[i] = new Button(ctx);
                btn[i].setId(count * 2000 + i);
                btn[i].setText(values[i]);
                btn[i].setTextColor(Color.GRAY);
                btn[i].setTextSize(12);
                btn[i].setBackgroundResource(R.drawable.goodsdetail_item_border);
                LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(120, 60);
                btParams.setMargins(20, 0, 0, 0);
                llContent.addView(btn[i], btParams);
            }
            
            for (int i = 0; i < btn.length; i++) {
                final boolean flag = false;
                btn[i].setTag(flag);
                btn[i].setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        buttoListener.click(null, (Button)v, btn, null);
                        
                        v.setTag(!(boolean)v.getTag());
                        for (int i = 0; i < btn.length; i++) {
                            if (v != btn[i]) {
                                btn[i].setTag(flag);
                            }
                        }
                    }
                });
            }
        }
        llMain.addView(tempItemView);
    }
    
    public int getNum() {
        return amountView.getNum();
    }
    
    public void setAttribute(String title,String price,String pricePv,String imageUrl){
        // Fills the ec_goods_select format string with the title and passes the price through
        // Utils.retainDecimals with 2. The image loads only when the URL is non-empty.
        tvTitle.setText(String.format(ctx.getString(R.string.ec_goods_select), title));
        tvPrice.setText(Utils.retainDecimals(2, price));
        tvPv.setText(pricePv);
        if (!StringUtils.isEmpty(imageUrl)) {
            HSImageLoadManager.getInstance(ctx).load(ivIcon, imageUrl);
        }
    }
    
    private Display display;
    /**
     * A null stock hides the stock row, but a non-null stock does not make it visible again,
     * unlike setNewData. The image URL is loaded even when empty.
     */
    public void setPriceAndPvAttribute(String price, String pv,Integer totalSkuStock, String url) {
        tvPrice.setText(Utils.retainDecimals(2, price));
        tvPv.setText(Utils.retainDecimals(2, pv));
        if(totalSkuStock == null){
            ll_stock.setVisibility(View.GONE);
        }else{
            tvStock.setText(totalSkuStock + "");
        }        
        HSImageLoadManager.getInstance(ctx).load(ivIcon, url);        
    }


    /**
     * Unlike setPriceAndPvAttribute, this toggles the stock row both ways and skips image loading
     * for an empty URL.
     */
    public void setNewData(String url, String price, String pv,Integer stock) {
        if(!StringUtils.isEmpty(url)){
            HSImageLoadManager.getInstance(ctx).load(ivIcon, url);        
        }
        
    	tvPrice.setText(Utils.retainDecimals(2, price));
        tvPv.setText(Utils.retainDecimals(2, pv));
        if(stock!=null){
            ll_stock.setVisibility(View.VISIBLE);
            tvStock.setText(stock+"");
        }else{
            ll_stock.setVisibility(View.GONE);
        }
        
    }
    public void setGonellStock(){
        ll_stock.setVisibility(View.GONE);
    }
    
    public void show() {
        dialog.show();
        
    }
    
    /**
     * Guards against the null the bottom-tab handler leaves behind. cancel(), dismiss() and show()
     * have no such guard.
     */
    public boolean isShow(){
        if(dialog!=null)
        return dialog.isShowing();
        return false;
    }
    
    public void cancel() {
        dialog.cancel();
    }
    
    public void dismiss() {
        dialog.dismiss();
    }
    
    public void setOndissmissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
    }
    
}
