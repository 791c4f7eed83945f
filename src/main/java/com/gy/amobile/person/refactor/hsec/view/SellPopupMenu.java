/*
 * Shows a takeaway cart as a bottom popup: the chosen commodities appear in a swipe list with a
 * plus and minus button and a swipe-to-delete item on each row, above a summary of count, money,
 * points, coupon and minimum-order status. The totals belong to the TakeAwayListFragment. Row
 * actions change a Commodity's counters, ask the fragment to recalculate or delete, and then call
 * setValue, which reads the fragment's totals back into the summary views. setFragment must be
 * called before showPopwindow or any row action, because setValue reads fragment.totalPrice on
 * every call. addItem keeps the caller's list object rather than a copy, so removals made here
 * also change that list.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.Sku;
import com.gy.amobile.person.refactor.hsec.model.Standard;
import com.gy.amobile.person.refactor.hsec.model.TakeoutCouponInfo;
import com.gy.amobile.person.refactor.im.widget.SwipeMenu;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuCreator;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuItem;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuListView;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one inflated popup view and the PopupWindow that shows it, sized to the height passed in
 * minus a 50dp bar and the status bar.
 */
public class SellPopupMenu {
    /**
     * Replaced by reference in addItem, so after that call it is the same list object the caller
     * passed in.
     */
    private ArrayList<Commodity> list = new ArrayList<Commodity>();
    private ImageView ivClosed;
    private SwipeMenuListView selectList;
    private TextView tvPv, tvCount, tvMon, tvCredits;
    private PopupWindow popupWindow;
    private ImageView ivCount;
    private SellAdapter sAdapter;
    /**
     * Source of goodsSize, totalPrice, totalPv and takeOutPrice, and the target of the delete and
     * recalculation calls.
     */
    private TakeAwayListFragment fragment;
    private Context context;
    private View view;
    private TextView tvAlmenu;
    private TextView tvDiscount;
    private LinearLayout rlSettleAccounts;
    private TextView tvSub;
    private LinearLayout llDoActivities;
    private TextView tvDoActivities3;
    private LinearLayout liCredits;
    /**
     * Coupon rule read by setTicket; while it is null the coupon row stays hidden.
     */
    private TakeoutCouponInfo takeoutCouponInfo;
    private final TextView tvShippingFee;
    private ImageView ivQuan;
    /**
     * Row being bound or clicked; shared by getView and both button listeners, which each reload
     * it from list.get(position) before use.
     */
    private Commodity commodity;

    /**
     * The popup height is height minus 50dp minus the status bar; for example, 1920 px minus 150
     * px (50dp at density 3) minus a 72 px status bar gives 1698 px.
     */
    public SellPopupMenu(Context context, boolean isFreeSendPostage, String postage, int height) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.ec_sell_popup_menu, null);

        tvCredits = (TextView) view.findViewById(R.id.tvquan);
        liCredits = (LinearLayout) view.findViewById(R.id.llquan);
        ivQuan = (ImageView) view.findViewById(R.id.iv_quan);
        selectList = (SwipeMenuListView) view.findViewById(R.id.lv_already_select);

        tvCount = (TextView) view.findViewById(R.id.tvNum);
        tvMon = (TextView) view.findViewById(R.id.tvTotalMoney);
        tvPv = (TextView) view.findViewById(R.id.tvTotalPv);
        tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
        tvShippingFee = (TextView) view.findViewById(R.id.tvShippingFee);
        llDoActivities = (LinearLayout) view.findViewById(R.id.llDoActivities);
        tvDoActivities3 = (TextView) view.findViewById(R.id.tvDoActivities3);
        rlSettleAccounts = (LinearLayout) view.findViewById(R.id.ll_settle_accounts);
        tvSub = (TextView) view.findViewById(R.id.tvSub);
        // Tapping the ll_select area closes the popup without changing the cart.
        view.findViewById(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty postage string leaves the fee text blank instead of formatting it.
        tvShippingFee.setText(StringUtils.isEmpty(postage) ? "" : Utils.fomatPostage(postage));

        // With free shipping the fee view is hidden and the label says free shipping; otherwise
        // both the fee and the extra-fee label are shown.
        if (isFreeSendPostage) {
            tvShippingFee.setVisibility(View.GONE);
            tvDiscount.setText(context.getString(R.string.free_shipping));
        } else {
            tvShippingFee.setVisibility(View.VISIBLE);
            tvDiscount.setText(context.getString(R.string.additional_shipping_fee));
        }

        // Clearing the cart closes the popup first and then lets the fragment empty its list and
        // totals.
        RelativeLayout rlTrashCan = (RelativeLayout) view.findViewById(R.id.rlTrashCan);
        rlTrashCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                fragment.emptyList();
            }
        });
        // The adapter reads the list field on each call, so the list that addItem assigns later is
        // picked up by the next refresh.
        sAdapter = new SellAdapter();
        selectList.setAdapter(sAdapter);
        sAdapter.refresh();
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets a single red delete item, 90dp wide with white 18-size text; being the
            // only item, it arrives as index 0 in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                // set item background
                deleteItem.setBackground(ApplicationHelper.getInstatnce().getResources().
                        getDrawable(R.color.red_select));

                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(ApplicationHelper.getInstatnce().getResources().getString(R.string.del));
                // set item title font color and size
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        selectList.setMenuCreator(creator);
        // step 2. listener item click event
        selectList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the current list, so the bean is taken before removal; the
                // fragment is told about the deletion and setValue then shows its new totals.
                Commodity bean = list.get(position);
                ViewGroup.LayoutParams params = selectList.getLayoutParams();
                switch (index) {
                    case 0:
                        list.remove(bean);
                        fragment.lateralSpreadsDelete(bean);
                        setValue();
                        // With more than three rows left, the list is capped at three 64dp rows,
                        // for example 3 × 192 px = 576 px at density 3; 567 is used only when
                        // context is null. Otherwise the list wraps its content.
                        if (list.size() > 3) {
                            params.height = 567;
                            if (context != null) {
                                params.height = (int) (context.getResources().getDimension(R.dimen._64dp) * 3);
                            }
                            selectList.setLayoutParams(params);
                        } else {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            selectList.setLayoutParams(params);
                        }
                        sAdapter.refresh();
                        break;
                }
            }
        });

        int h = height - DisplayUtil.dip2px(context, 50)
                - DensityUtils.getStatusBarHeight(context);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                h);
        // Alpha 0x70 is 112 of 255, so the background is black at about 44% opacity.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    public void setFragment(TakeAwayListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * id must name a TextView inside the popup layout; any other view type fails on the cast.
     */
    public void setText(int id, String s) {
        View v = view.findViewById(id);
        ((TextView) v).setText(s);
    }

    /**
     * Gives faceValue × useNumber off for each full useAmount in totalPrice. Example: a total of
     * 95 with useAmount 30, faceValue 5 and useNumber 1 gives n = 3 and a row reading -15. Empty
     * fields count as 0, and a useAmount of 0 hides the row. On a NumberFormatException the row
     * keeps its previous visibility.
     */
    private void setTicket(double totalPrice) {
        try {
            if (takeoutCouponInfo != null) {
                double doubleUserAmount = 0;
                double faceValue = 0;
                double useNumber = 0;
                if (!StringUtils.isEmpty(takeoutCouponInfo.getUseAmount())){
                    doubleUserAmount = Double.parseDouble(takeoutCouponInfo.getUseAmount());
                }
                if (!StringUtils.isEmpty(takeoutCouponInfo.getFaceValue())){
                    faceValue = Double.parseDouble(takeoutCouponInfo.getFaceValue());
                }
                if (!StringUtils.isEmpty(takeoutCouponInfo.getUseNumber())){
                    useNumber = Double.parseDouble(takeoutCouponInfo.getUseNumber());
                }
                // The int cast drops the fraction, so 95 / 30 = 3.16 becomes 3 full thresholds.
                int n = doubleUserAmount > 0 ? (int) (totalPrice / doubleUserAmount) : 0;
                if (n > 0) {
                    tvCredits.setText("-" + Utils.formatNumber(n * faceValue * useNumber));
                    liCredits.setVisibility(View.VISIBLE);
                    ivQuan.setVisibility(View.VISIBLE);
                } else {
                    liCredits.setVisibility(View.GONE);
                    ivQuan.setVisibility(View.GONE);
                }
            } else {
                liCredits.setVisibility(View.GONE);
                ivQuan.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
    }


    private void initWidget() {
        setValue();
    }

    /**
     * id must exist in the popup layout, because the lookup result is used without a null check.
     */
    public void setClickListener(int id, View.OnClickListener listener) {
        View v = view.findViewById(id);
        v.setOnClickListener(listener);
    }

    /**
     * Does nothing when context is null. Otherwise it adopts items as the list, sizes the list
     * view with the same three-row cap used for deletion, and redraws.
     */
    public void addItem(ArrayList<Commodity> items) {
        if (context != null) {

            ViewGroup.LayoutParams params = selectList.getLayoutParams();
            list = items;
            if (list.size() > 3) {
                params.height = (int) (context.getResources().getDimension(R.dimen._64dp) * 3);
                selectList.setLayoutParams(params);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                selectList.setLayoutParams(params);
            }

            sAdapter.refresh();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * Refreshes the summary from the fragment before showing it. On API level 24 the popup is
     * raised by the status-bar height instead of the 50dp bar. Focus and touch flags are set after
     * showing, so update() is needed to apply them to the open window.
     */
    public void showPopwindow(View parent) {
        initWidget();
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        if (Build.VERSION.SDK_INT == 24) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,
                    DensityUtils.getStatusBarHeight(context));
        } else {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,
                    DisplayUtil.dip2px(context, 50));
        }
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void showAsDropDown(View parent) {
        // The y offset is minus the anchor height plus the popup height, which places the popup's
        // bottom edge at the anchor's top; the x offset is 1 px.
        popupWindow.showAsDropDown(parent, 1, -(parent.getHeight() + popupWindow.getHeight()));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        selectList.setOnItemClickListener(listener);
    }

    /**
     * Uses the application's display metrics, so 90dp at density 3 becomes 270 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ApplicationHelper.getInstatnce().getResources().getDisplayMetrics());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * While the fragment has goods, shows count, money and points. If the total is below
     * takeOutPrice, it shows the shortfall instead of the settle button; for example, a minimum of
     * 20 and a total of 15.5 show 4.5. With no goods or no fragment it closes the popup. The
     * coupon row is recalculated in both cases.
     */
    private void setValue() {
        if (fragment != null && fragment.goodsSize > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(fragment.goodsSize + "");
            tvMon.setText(Utils.formatNumber(fragment.totalPrice));
            tvPv.setText(Utils.formatNumber(fragment.totalPv));

            if (fragment.takeOutPrice > fragment.totalPrice.doubleValue()) {
                llDoActivities.setVisibility(View.VISIBLE);
                rlSettleAccounts.setVisibility(View.GONE);
                tvDoActivities3.setText(Utils.formatPrice(fragment.takeOutPrice - fragment.totalPrice.doubleValue()));
            } else {
                llDoActivities.setVisibility(View.GONE);
                rlSettleAccounts.setVisibility(View.VISIBLE);
            }
        } else {
            popupWindow.dismiss();
        }
        setTicket(fragment.totalPrice.doubleValue());
    }

    public void setTakeoutCouponInfo(TakeoutCouponInfo takeoutCouponInfo) {
        this.takeoutCouponInfo = takeoutCouponInfo;
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView name;
        TextView countPrice;
        TextView countPv;
        TextView countMius;
        TextView countAdd;
        TextView countNum;
        TextView tvSkuDescribe;
    }

    class SellAdapter extends BaseAdapter {
        /**
         * Overwritten on each bind and each click, so it only holds the counter of the row handled
         * last.
         */
        int count;

        @Override
        public int getCount() {
            return list.size();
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
         * Sends both the changed and the invalidated notifications to the list on each refresh.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            final ViewHolder holder;

            if (v == null) {
                v = LayoutInflater.from(context).inflate(
                        R.layout.hsfb_count_list_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) v.findViewById(R.id.tv_item_foodname);
                holder.countPrice = (TextView) v.findViewById(R.id.tv_count_price);
                holder.countPv = (TextView) v.findViewById(R.id.tv_count_pv);

                holder.countMius = (TextView) v.findViewById(R.id.tv_count_minus);
                holder.countAdd = (TextView) v.findViewById(R.id.tv_count_add);
                holder.countNum = (TextView) v.findViewById(R.id.tv_count_num);
                holder.tvSkuDescribe = (TextView) v.findViewById(R.id.tvSkuDescribe);
                v.setTag(holder);
                //convertView可以省去findViewById，提高仿佛速度
            } else {
                holder = (ViewHolder) v.getTag();
            }
            commodity = list.get(position);
            holder.name.setText(commodity.getName());

            // A positive plain count shows the minus button and the number.
            count = commodity.getCount();
            if (count > 0) {
                holder.countMius.setVisibility(View.VISIBLE);
                holder.countNum.setVisibility(View.VISIBLE);
                holder.countNum.setText(count + "");
            }

            // Price and points come from the first Standard of the commodity when it has one.
            int skuCount = commodity.getSkuCount();
            if (commodity.getSkus() != null && commodity.getSkus().size() > 0) {
                holder.countPrice.setText(Utils.formatNumber(commodity.getSkus().get(0).getPrice()));
                holder.countPv.setText(Utils.formatNumber(commodity.getSkus().get(0).getPv()));
            }

            // A positive skuCount means the spec counter is in use; its number is shown, and the
            // row's spec label is read from the first Standard, so getSkus must have an entry in
            // this case.
            if (skuCount > 0) {
                holder.countMius.setVisibility(View.VISIBLE);
                holder.countNum.setVisibility(View.VISIBLE);
                holder.countNum.setText(skuCount + "");

                Standard standard = commodity.getSkus().get(0);
                List<Sku> skuList = standard.getSku();
                if (skuList != null && !skuList.isEmpty()) {
                    String skuNames = "";
                    StringBuffer sb = new StringBuffer();
                    int n = skuList.size();
                    // Null specs and specs with an empty pvName are skipped; each kept name is
                    // followed by a full-width comma.
                    for (int i = 0; i < n; i++) {
                        Sku sku = skuList.get(i);
                        if (sku != null && !StringUtils.isEmpty(sku.getPvName())) {
                            sb.append(sku.getPvName());
                            sb.append("，");
                        }
                    }
                    // Drops the trailing comma, so the names Large and Spicy become Large，Spicy
                    // inside full-width brackets.
                    if (sb.toString().endsWith("，")) {
                        skuNames = sb.toString().substring(0, sb.toString().length() - 1);
                    } else {
                        skuNames = sb.toString();
                    }
                    holder.tvSkuDescribe.setText("（" + skuNames + "）");
                } else {
                    holder.tvSkuDescribe.setText("");
                }
            } else {
                // Without a spec count, the same label is still built when a first Standard
                // exists; otherwise the label is cleared.
                if (commodity != null && commodity.getSkus() != null
                        && commodity.getSkus().size() > 0) {
                    Standard standard = commodity.getSkus().get(0);
                    List<Sku> skuList = standard.getSku();
                    if (skuList != null && !skuList.isEmpty()) {
                        String skuNames = "";
                        StringBuffer sb = new StringBuffer();
                        int n = skuList.size();
                        for (int i = 0; i < n; i++) {
                            Sku sku = skuList.get(i);
                            if (sku != null && !StringUtils.isEmpty(sku.getPvName())) {
                                sb.append(sku.getPvName());
                                sb.append("，");
                            }
                        }
                        if (sb.toString().endsWith("，")) {
                            skuNames = sb.toString().substring(0, sb.toString().length() - 1);
                        } else {
                            skuNames = sb.toString();
                        }
                        holder.tvSkuDescribe.setText("（" + skuNames + "）");
                    } else {
                        holder.tvSkuDescribe.setText("");
                    }
                } else {
                    holder.tvSkuDescribe.setText("");
                }
            }

            final ViewHolder holder1 = holder;
            // position is fixed when the row is bound, and the click reloads that entry. Both
            // counters must be below MAX_NUM, or only the max tip is shown.
            holder.countAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commodity = list.get(position);
                    count = commodity.getCount();
                    int skuCount = commodity.getSkuCount();
                    if (count < HsecConfig.MAX_NUM && skuCount < HsecConfig.MAX_NUM) {
                        if (commodity.getSkus() != null && commodity.getSkus().size() > 0) {
                            Standard standard = commodity.getSkus().get(0);
                            // The stock limit applies to whichever counter is in use; for example,
                            // stock 5 with skuCount 5 shows the limit toast with 5 and changes
                            // nothing.
                            if (standard != null && !StringUtils.isEmpty(standard.getStock())) {
                                int i = 0;
                                if (skuCount > 0) {
                                    i = skuCount;
                                } else {
                                    i = count;
                                }
                                if (i >= Integer.parseInt(standard.getStock())) {
                                    ViewInject.toast(fragment.resources.getString(R.string.biggest_purchase_quantity) + i);
                                    return;
                                }
                            }
                        }
                        // Each counter in use is incremented; when both are, num ends as the plain
                        // count.
                        int num = 0;
                        if (skuCount > 0) {
                            skuCount++;
                            num = skuCount;
                            commodity.setSkuCount(num);
                        }
                        if (count > 0) {
                            count++;
                            num = count;
                            commodity.setCount(num);
                        }
                        // The fragment recalculates its totals before setValue reads them.
                        fragment.calcTotal(commodity);
                        setValue();
                        holder1.countNum.setVisibility(View.VISIBLE);
                        holder1.countNum.setText(num + "");

                        if (num > 0) {
                            holder1.countMius.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ViewInject.toast(HsecConfig.maxTips);
                    }
                }
            });

            holder.countMius.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the row from position and decrements each counter that is in use;
                    // num ends as the plain count whenever that counter was positive.
                    commodity = list.get(position);
                    int num = 0;
                    count = commodity.getCount();
                    boolean skuFlag = false;
                    int skuCount = commodity.getSkuCount();
                    // skuFlag records whether the spec counter is in use, so each counter in use
                    // gets its own zeroed or decremented value written back.
                    if (skuCount > 0) {
                        skuFlag = true;
                        skuCount--;
                        num = skuCount;
                    }
                    if (count > 0) {
                        count--;
                        num = count;
                    }

                    // When num drops below 1, both counters are zeroed, the fragment recalculates,
                    // and the row is removed, with the list resized by the same three-row cap.
                    if (num < 1) {
                        if (skuFlag) {
                            commodity.setSkuCount(0);
                        }
                        commodity.setCount(0);
                        fragment.mCalcTotal(commodity);
                        setValue();
                        list.remove(commodity);
                        ViewGroup.LayoutParams params = selectList.getLayoutParams();
                        if (list.size() > 3) {
                            params.height = 567;
                            if (context != null) {
                                params.height = (int) (context.getResources().getDimension(R.dimen._64dp) * 3);
                            }
                            selectList.setLayoutParams(params);
                        } else {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            selectList.setLayoutParams(params);
                        }
                        notifyDataSetChanged();
                        holder1.countMius.setVisibility(View.GONE);
                        holder1.countNum.setVisibility(View.GONE);

                    } else {
                        // Otherwise the decremented values are written back, and the plain count
                        // is written even when it stayed 0.
                        if (skuFlag) {
                            commodity.setSkuCount(skuCount);
                        }
                        commodity.setCount(count);
                        fragment.mCalcTotal(commodity);
                        setValue();
                        holder1.countNum.setVisibility(View.VISIBLE);
                        holder1.countNum.setText(num + "");
                    }

                }
            });

            return v;
        }
    }
}
