/*
 * Binds a list of takeaway commodities into rows showing picture, name, price, PV, selected count,
 * a stock badge and plus/minus controls. getView picks between two modes. In multi-spec mode a
 * "choose spec" button opens a ChosenSkuDialog and the plus button is hidden. In single-spec mode
 * the plus button adds one unit directly. Plus clicks check the first SKU's stock, then
 * HsecConfig.MAX_NUM, then raise the commodity's count in place and hand a one-unit clone to the
 * AddClickAnimationListener; minus clicks go to CalculateGoods. Counts live on the Commodity
 * objects of the shared list, so each change is followed by notifyDataSetChanged to rebind every
 * row.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.OpenTime;
import com.gy.amobile.person.refactor.hsec.model.Standard;
import com.gy.amobile.person.refactor.hsec.port.CalculateGoods;
import com.gy.amobile.person.refactor.hsec.view.ChosenSkuDialog;
import com.gy.amobile.person.refactor.hsec.view.TakeAwayListFragment;
import com.gy.amobile.person.refactor.utils.CloneUtils;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.util.HashMap;
import java.util.List;

public class TakeAwayListAdapter extends BaseAdapter {

    private Context mContext;
    private OpenTime openTime;
    /**
     * Loader fetched once from the context in the constructor and used for every row's picture.
     */
    private HSImageLoadManager instance;// 图片加载

    /**
     * Held by reference; click handlers change the counts on these objects, so the caller's list
     * sees the same counts.
     */
    private List<Commodity> commoditys;
    /**
     * Receives minus operations from the row buttons and is also handed to the SKU dialog.
     */
    private CalculateGoods mCalculateGoods;
    /**
     * Anchor view the SKU selection popup is shown against.
     */
    private View rootView;
    /**
     * Holder of the row most recently bound; getView reassigns it on every call.
     */
    private HolderView holderView;
    private HashMap<Integer,Boolean> stockMap = new HashMap<Integer,Boolean>();
    /**
     * Only passed on to ChosenSkuDialog.
     */
    private  int height;
    private TakeAwayListFragment takeawayListFragment;
    private AddClickAnimationListener addClickAnimationListener;
    /**
     * Id of a commodity whose name is toasted when its row is first bound; set to null after that
     * toast.
     */
    private String orderItemId;

    /**
     * 外卖的适配器
     * @param rootView
     * @param commoditys
     * @param context
     * @param calculateGoods
     * @param openTime
     */
    public TakeAwayListAdapter( List<Commodity> commoditys, Context context, CalculateGoods calculateGoods, OpenTime openTime,int height, View rootView,String orderItemId) {
        this.commoditys = commoditys;
        this.mContext = context;
        this.openTime = openTime;
        this.height = height;
        this.instance = HSImageLoadManager.getInstance(mContext);
        this.mCalculateGoods = calculateGoods;
        this.rootView = rootView;
        this.orderItemId = orderItemId;
    }

    public TakeAwayListAdapter() {
    }

    /**
     * Lets callers that changed commodity counts elsewhere rebind all visible rows.
     */
    public void  refresh(){
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commoditys.size();
    }

    @Override
    public Object getItem(int position) {
        return commoditys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the commodity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged with its holder once; recycled rows get the holder back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ec_take_away_list_adapter_item,null);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }

        final Commodity commodity = commoditys.get(position);

        // Loads the first picture's source-size image; otherwise clears the image so a recycled
        // row does not keep the previous item's picture.
        if (commodity!=null && commodity.getPics()!=null && commodity.getPics().size()>0){//加载图片
            instance.load(holderView.ivIcon, commodity.getPics().get(0).getSourceSize());
        }else{
            holderView.ivIcon.setImageDrawable(null);
        }

        holderView.tvName.setText(      commodity.getName()==null?"":commodity.getName());//商品名称
        holderView.tvMoney.setText(     Utils.formatNumber(commodity.getPrice().doubleValue()));//商品价格
        holderView.tvPv.setText(        Utils.formatNumber(commodity.getPv().doubleValue()));//商品积分

        List<Standard> skus = commodity.getSkus();

        // Multi-spec test: more than one SKU and the first SKU has non-null spec data. Example:
        // two SKUs whose first has spec data give spec mode; a single SKU gives single mode even
        // with spec data.
        if (skus != null && !skus.isEmpty() && skus.get(0).getSku() != null && skus.size()>1) {//选择规格
            holderView.tvChooseSpec.setVisibility(View.VISIBLE);//显示选择规格
            holderView.ivAdd.setVisibility(View.GONE);//隐藏加号
            // In spec mode the minus icon is grey because a tap only removes the item when the
            // count is exactly 1 and otherwise points the user to the cart.
            if (commodity.getCount()>0){//已选数量大于0，展示减号
                holderView.tvCount.setText("" + (commodity.getCount()));
                holderView.ivMinus.setVisibility(View.VISIBLE);//展示减号
                holderView.ivMinus.setImageResource(R.drawable.ec_minus_gray);//变灰减号
            }else {
                holderView.ivMinus.setVisibility(View.GONE);//隐藏
                holderView.tvCount.setText("");
            }
        } else {
            holderView.tvChooseSpec.setVisibility(View.GONE);//隐藏选择规格
            holderView.ivAdd.setVisibility(View.VISIBLE);//显示加号

            // In single mode a positive count shows a red minus, which removes one unit per tap.
            if (commodity.getCount()>0){//已选数量大于0，展示减号，显示已选数量
                holderView.tvCount.setText(String.valueOf(commodity.getCount()));
                holderView.ivMinus.setVisibility(View.VISIBLE);
                holderView.ivMinus.setImageResource(R.drawable.ec_minus_red);
            }else {//正常数量为0，隐藏减号和已选数量
                holderView.ivMinus.setVisibility(View.GONE);
                holderView.tvCount.setText("");
            }
        }

        // The commodity is tagged onto each button so the listener acts on the item bound to that
        // view at click time.
        holderView.tvChooseSpec.setTag(commodity);
        holderView.tvChooseSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Commodity commodity = (Commodity) v.getTag();
                showChosenSkuDialog(mContext,commodity);
            }
        });

        final Integer i=0;
        // Stock comes from the first SKU only; a null stock counts as unlimited
        // (Integer.MAX_VALUE), so stock never blocks the plus button in that case.
        Integer stock = commodity.getSkus().get(0).getStock()==null? Integer.MAX_VALUE:new Integer(commodity.getSkus().get(0).getStock());

        if(stock.intValue() ==0){//库存为0
            holderView.ivAdd.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ec_plus_hui));//加号变灰
        }else{
            holderView.ivAdd.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ec_plus));
        }
//          库存显示判断
        if(commodity.getSkus().size()==1){//只有一种规格，则显示库存
            if(commodity.getSkus().get(0).getStock()==null){//库存为空视为无限，隐藏库存
               holderView.rlStock.setVisibility(View.GONE);
            }else{//库存>0
                if(stock.intValue() > 0){
                    holderView.tvStock.setText(""+stock);
                    holderView.rlStock.setVisibility(View.VISIBLE);
                }else{
                    holderView.rlStock.setVisibility(View.GONE);
                }
            }
        }else{//多规格则隐藏库存
            holderView.rlStock.setVisibility(View.GONE);
        }

        holderView.ivAdd.setTag(commodity);
        holderView.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Commodity commodity = (Commodity) v.getTag();//获取当前商品
                int count = commodity.getCount();              //获取当前已选商品数量

                final Integer i=0;
                // Stock is read again from the tagged commodity at click time rather than reused
                // from binding.
                Integer stock = commodity.getSkus().get(0).getStock()==null? Integer.MAX_VALUE:new Integer(commodity.getSkus().get(0).getStock());

                // Zero stock: shows a custom toast placed at the top, offset from the plus
                // button's window position by 180dp to the left and 66dp upward, converted to
                // pixels below.
                if (stock.intValue() == 0) {
                    View viewToast = View.inflate(mContext, R.layout.standard_toast, null);
                    TextView tvInf = (TextView) viewToast.findViewById(R.id.tvInf);
                    tvInf.setText(mContext.getResources().getString(R.string.inventory_is_zero_rec));
                    tvInf.setTextSize(10);
                    Toast toast =  new Toast(mContext);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(viewToast);
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    HSLoger.debug("location[0] is "+ location[0]);
                    HSLoger.debug("location[1] is "+ location[1]);
                    HSLoger.debug("Height is "+  viewToast.getMeasuredHeight());
                    HSLoger.debug("Width is "+ viewToast.getMeasuredWidth());

                    int a = DisplayUtil.dip2px(mContext,180);
                    int b = DisplayUtil.dip2px(mContext,66);
                    toast.setGravity(Gravity.TOP,location[0] - a,location[1] - b);
                    toast.show();
                }else if(count >= stock.intValue()){
                    ViewInject.toast(mContext.getString(R.string.biggest_purchase_quantity) + stock);
                }else if (count>= HsecConfig.MAX_NUM){//判断已选数量是否达到最大数量
                    ViewInject.toast(HsecConfig.maxTips);
                }else {
                    // The clone, with count 1 and skuCount 0, stands for the single unit being
                    // added; the original's count is raised before the listener is called.
                    final Commodity clone = CloneUtils.clone(commodity);
                    clone.setCount(1);
                    clone.setSkuCount(0);
                    commodity.setCount(count +1);
                    holderView.tvCount.setText(String.valueOf(commodity.getCount()));
                    holderView.ivMinus.setVisibility(View.VISIBLE);

                    if (addClickAnimationListener != null){
                        addClickAnimationListener.add((ImageView) v, commodity, clone);//执行添加的动画
                    }
                    // Rebinds all rows so plus/minus visibility and count text match the new
                    // count.
                    notifyDataSetChanged();

                }
            }
        });

        holderView.ivMinus.setTag(commodity);
        holderView.ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commodity commodity = (Commodity) v.getTag();//获取当前商品
                List<Standard> skus = commodity.getSkus();
                // Same multi-spec test as used when binding the row.
                if (skus != null && !skus.isEmpty() && skus.get(0).getSku() != null && skus.size()>1) {//选择规格
                    // In spec mode a count of two or more is not changed here; a positioned toast
                    // directs the user to the cart instead.
                    if (commodity.getCount() >=2){//已选数量大于等于 2 只能在购物车里继续操作，外卖列表不能操作
                        View viewToast = View.inflate(mContext, R.layout.standard_toast, null);
                        TextView tvInf = (TextView) viewToast.findViewById(R.id.tvInf);
                        tvInf.setText(mContext.getResources().getString(R.string.goods_can_only_go_to_the_shopping_cart));
                        tvInf.setTextSize(10);
                        Toast toast =  new Toast(mContext);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(viewToast);
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        HSLoger.debug("location[0] is "+ location[0]);
                        HSLoger.debug("location[1] is "+ location[1]);
                        HSLoger.debug("Height is "+  viewToast.getMeasuredHeight());
                        HSLoger.debug("Width is "+ viewToast.getMeasuredWidth());

                        int a = DisplayUtil.dip2px(mContext,180);
                        int b = DisplayUtil.dip2px(mContext,66);
                        toast.setGravity(Gravity.TOP,location[0] - a,location[1] - b);
                        toast.show();
                    }else if(commodity.getCount() ==1){//已选数量等于1
                        holderView.tvCount.setText("");
                        notifyDataSetChanged();//刷新数据
                        mCalculateGoods.minusSkuGood(commodity);//减去一个已选商品
                    }
                }else{
                    // Single mode: a one-unit clone is passed with the original to minusGood, and
                    // the count is read after it returns, so the empty text reflects whatever
                    // count minusGood leaves.
                    final Commodity clone = CloneUtils.clone(commodity);
                    clone.setCount(1);
                    clone.setSkuCount(0);
                    mCalculateGoods.minusGood(commodity, clone);
                    int count = commodity.getCount();
                    if (count == 0){
                        holderView.tvCount.setText("");
                    }
                    notifyDataSetChanged();
                }

            }
        });

        // 显示商品名称
        if(!StringUtils.isEmpty(orderItemId) && orderItemId.equals(commodity.getId())){
            ViewInject.toast(commodity.getName());
            orderItemId = null;
        }

        return convertView;
    }

    /**
     * Caches the row's child views, looked up once per inflated row.
     */
    class HolderView{

        ImageView ivIcon;
        TextView tvName;
        TextView tvMoney;
        TextView tvPv;
        TextView tvCount;
        ImageView ivMinus;
        ImageView ivAdd;
        TextView tvChooseSpec;
        TextView tvStock;
        RelativeLayout rlStock;

        public HolderView(View v){
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvMoney = (TextView) v.findViewById(R.id.tvMoney);
            tvPv = (TextView) v.findViewById(R.id.tvPv);
            tvCount = (TextView) v.findViewById(R.id.tvCount);
            ivMinus = (ImageView) v.findViewById(R.id.ivMinus);
            ivAdd = (ImageView) v.findViewById(R.id.ivAdd);
            tvChooseSpec = (TextView) v.findViewById(R.id.tvChooseSpec);
            tvStock = (TextView) v.findViewById(R.id.tv_stock);
            rlStock = (RelativeLayout) v.findViewById(R.id.rl_stock);
        }

    }

    public void setTakeawayListFragment(TakeAwayListFragment takeawayListFragment){
        this.takeawayListFragment = takeawayListFragment;

    }


    /**
     * Shows nothing when the context is null; otherwise the dialog gets the same CalculateGoods
     * and height and is anchored on rootView.
     */
    private void showChosenSkuDialog(Context mContext, Commodity bean){
        if (mContext != null){
            final ChosenSkuDialog chosenSkuDialog = new ChosenSkuDialog(mContext, bean, mCalculateGoods,height);
            chosenSkuDialog.build();
            chosenSkuDialog.showPopwindow(rootView);
        }
    }

    /**
     * Called only after a successful add, with the tapped plus image, the commodity whose count
     * was already raised, and a one-unit clone.
     */
    public interface AddClickAnimationListener {
        void add(ImageView imageView, Commodity commodity, Commodity clone);
    }

    public AddClickAnimationListener getAddClickAnimationListener() {
        return addClickAnimationListener;
    }

    /**
     * Optional; when it is null a successful add still raises the count and refreshes, with no
     * callback.
     */
    public void setAddClickAnimationListener(AddClickAnimationListener addClickAnimationListener) {
        this.addClickAnimationListener = addClickAnimationListener;
    }
}
