/*
 * Shows a shopping cart as an expandable, swipe-enabled list: each group is one shop's
 * ShoppingCartBean and each child is one of its item entries. Selection and quantity state live in
 * three caller-supplied maps keyed by group and child position: parentSelected, childSelected and
 * hmGoods. Checkbox taps update these maps, recompute the select-all box, then call calcTotal and
 * redraw. Quantity taps post to the server first, and only a retCode of 200 leads dealWithNumEvent
 * to write the new number into the bean and hmGoods and recompute totals. calcTotal passes each
 * new total to the optional transtionData listener.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.allen.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsec.model.ShoppingCartBean;
import com.gy.amobile.person.refactor.hsec.view.AddAndSubView;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingCartFragment;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车适配器
 */
public class ShoppingCartAdapter extends BaseSwipeMenuExpandableListAdapter implements OnScrollListener {
    private Map<Integer, Boolean> clickBooleanMap = new LinkedHashMap<>();
    private boolean flag = false;
    /**
     * Message code for replies to the plus/minus requests; the handler turns a non-200 reply into
     * a toast.
     */
    private static final int ADDSUCCESSCODE = 0x066;
    /**
     * Message code for quantity updates; the handler only records the code and text for it and
     * shows nothing.
     */
    public static final int SUCCESSCODE = 0x00c;
    private int successCodeNumber;
    private String retMessage;
    public transtionData tData;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * messages from addorCutOrderNum's success callback are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADDSUCCESSCODE:// 加减
                    successCodeNumber = msg.arg1;
                    retMessage = (String) msg.obj;
                    // A toast appears only when the server did not return 200 and gave a non-empty
                    // message; a 200 reply stays silent.
                    if (successCodeNumber != 200 && !StringUtil.empty(retMessage)) {
                        ViewInject.toast(retMessage);
                    }
                    break;
                case SUCCESSCODE:// 数量修改
                    successCodeNumber = msg.arg1;
                    retMessage = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    private FragmentActivity activity;
    /**
     * Set to true on a touch scroll and to false when scrolling stops; a fling leaves it
     * unchanged.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /*-------保存商品订单号------*/
    private final List<String> orderNum = new ArrayList<>();
    /*--------------全部--------------*/
    private List<ShoppingCartBean> shoppingCartBeanNews;
    private CheckBox cbSelectAll;
    /**
     * Keys in all three maps are list positions, not ids, so they only match the right shop or
     * item while shoppingCartBeanNews keeps the same order.
     */
    private LinkedHashMap<Integer, Boolean> parentSelected;// 选中的父布局的集合
    private LinkedHashMap<Integer, LinkedHashMap<Integer, Boolean>> childSelected;//相同的vShopId下选项按钮的集合
    /*--------点击加减号记录数值---------*/
    private LinkedHashMap<Integer, LinkedHashMap<Integer, Integer>> hmGoods;
    private TextView tvSum, tvPvTotal;
    private Button btnSettle;//总金额、总积分、结算
    private boolean compleFlag;
    ShoppingCartFragment shoppingCart;
    private SwipeMenuExpandableListView listView;
    private final DecimalFormat df;

    /**
     * Stores the caller's list and maps by reference, so selection and quantity changes made here
     * are visible to the caller, and the caller's changes are visible here. It also registers
     * itself as the list's scroll listener.
     */
    public ShoppingCartAdapter(List<ShoppingCartBean> shoppingCartBeanNews,
                               FragmentActivity activity, CheckBox cbSelectAll,
                               LinkedHashMap<Integer, Boolean> parentSelected,
                               LinkedHashMap<Integer, LinkedHashMap<Integer, Boolean>> childSelected,
                               LinkedHashMap<Integer, LinkedHashMap<Integer, Integer>> hmGoods,
                               TextView tvSum, TextView tvPvTotal, Button btnSettle, SwipeMenuExpandableListView listView) {
        super();
        this.shoppingCartBeanNews = shoppingCartBeanNews;
        // Each adapter keeps the activity it was constructed with.
        this.activity = activity;
        this.cbSelectAll = cbSelectAll;
        this.df = new DecimalFormat("#0.00");
        this.parentSelected = parentSelected;
        this.childSelected = childSelected;
        this.hmGoods = hmGoods;
        this.tvSum = tvSum;
        this.tvPvTotal = tvPvTotal;
        this.btnSettle = btnSettle;
        this.listView = listView;
        // AbsListView holds a single scroll listener, so this replaces any listener set on the
        // list earlier.
        listView.setOnScrollListener(this);
        // This fragment instance is passed as the current fragment whenever a shop or product page
        // is opened from a row.
        shoppingCart = new ShoppingCartFragment();

    }

    @Override
    public boolean isGroupSwipable(int groupPosition) {
        return false;
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Each group position is its own view type, and the type count equals the group count. A
        // recycled header view is therefore only reused for the same position. For example, three
        // shops give types 0, 1 and 2.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return shoppingCartBeanNews.size();
    }

    @Override
    public int getGroupCount() {
        return shoppingCartBeanNews.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shoppingCartBeanNews.get(groupPosition).getItemInfos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shoppingCartBeanNews.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shoppingCartBeanNews.get(groupPosition).getItemInfos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids change whenever items are
        // added or removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        boolean reUseable = true;
        if (convertView == null) {
            convertView = View.inflate(activity.getApplicationContext(), R.layout.shop_cart_group_view, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
            reUseable = false;
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        try {
            ShoppingCartBean goodsBeanLists = shoppingCartBeanNews.get(groupPosition);
            final List<ShoppingCartBean.ItemInfosBean> itemInfos = goodsBeanLists.getItemInfos();
            // Counts items that are not valid, where valid means itemStatus "3" together with
            // skuStatus "1". For example, two items that are both invalid give 2 == 2, so the shop
            // checkbox is hidden and the group is expanded. An empty group also matches, because 0
            // == 0.
            int unUsedNum = 0;
            for (int i = 0; i < itemInfos.size(); i++) {
                ShoppingCartBean.ItemInfosBean itemInfo = itemInfos.get(i);
                if (!("3".equals(itemInfo.getItemStatus()) && "1".equals(itemInfo.getSkuStatus()))) {
                    unUsedNum++;
                }
            }
            if (unUsedNum == itemInfos.size()) {
                holder.cbSelectShop.setVisibility(View.GONE);
                listView.expandGroup(groupPosition);
            } else {
                holder.cbSelectShop.setVisibility(View.VISIBLE);
            }
            holder.tvSource.setText(goodsBeanLists.getVshopName());
            HSLoger.systemOutLog(goodsBeanLists.getVshopName() + "：：：：商铺地址");
            // The shop id travels in the tag so the click listener reads it from the view it
            // receives, not from a captured variable.
            holder.tvSource.setTag(goodsBeanLists.getVshopId());
            //商家名称的点击事件
            holder.tvSource.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    String id = (String) v.getTag();
                    Bundle arguments = new Bundle();
                    arguments.putString("vShopId", id);
                    new FragmentUtils();
                    FragmentUtils.addNoDrawingFragment(activity, new ShopMainFragment(), shoppingCart, arguments, R.id.content);
                }
            });
            final int pos = groupPosition;
            // Once parentSelected has any entry, it needs one for every group: a missing key
            // unboxes null and throws. The catch below then swallows the error, leaving the header
            // only partly bound.
            if (parentSelected != null && parentSelected.size() > 0) {
                holder.cbSelectShop.setSelected(parentSelected.get(groupPosition));
            }
            final LinkedHashMap<Integer, Boolean> childSelectMap = childSelected.get(pos);
            // A new listener is set on every bind, replacing the one from any earlier position. It
            // flips the selected state rather than trusting isChecked, and then copies that state
            // down to every child of this shop.
            holder.cbSelectShop.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isSelected()) {
                        parentSelected.put(pos, false);
                        buttonView.setSelected(false);
                    } else {
                        parentSelected.put(pos, true);
                        buttonView.setSelected(true);
                    }
                    // Counts selected shops. If every shop in the list is selected, the bottom
                    // select-all box is shown as selected; otherwise it is cleared.
                    int count = 0;
                    for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
                        if (parentSelected.get(i)) {
                            count = count + 1;
                        }
                    }
                    if (count == shoppingCartBeanNews.size()) {
                        //全选
                        cbSelectAll.setSelected(true);
                    } else {
                        cbSelectAll.setSelected(false);
                    }
                    if (buttonView.isSelected()) {
                        // Walks keys 0 to size-1, which assumes the child map's keys are the
                        // contiguous positions 0, 1, 2 and so on.
                        for (int i = 0; i < childSelectMap.size(); i++) {
                            childSelectMap.put(i, true);
                        }
                    } else {
                        for (int i = 0; i < childSelectMap.size(); i++) {
                            childSelectMap.put(i, false);
                        }
                    }
                    // Totals are recomputed before the redraw so the footer and the checkboxes
                    // change together.
                    calcTotal(hmGoods, tvSum, tvPvTotal, btnSettle);
                    notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ContentViewWrapper(convertView, reUseable);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public ContentViewWrapper getChildViewAndReUsable(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        boolean reUseable = true;
        if (convertView == null) {
            convertView = View.inflate(activity.getApplicationContext(), R.layout.shop_cart_child_view, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
            reUseable = false;
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Tags the quantity widget with "group,child". For example, group 1, child 2 gives "1,2".
        holder.addAndSubView.setTag(groupPosition + "," + childPosition);
        final ShoppingCartBean.ItemInfosBean goodsBean = (ShoppingCartBean.ItemInfosBean) shoppingCartBeanNews.get(groupPosition).getItemInfos().get(childPosition);
        goodsBean.getSkuPrice();
        // Switches the row between normal and invalid layouts before any listener is attached.
        isInvalid(goodsBean, holder);
        holder.tvTitle.setTag(goodsBean);
        orderNum.add("" + goodsBean.getNum());
        if (goodsBean.getPics() != null
                && goodsBean.getPics().size() > 0) {
            // Only the first picture is shown, using its 110x110 URL.
            HSImageLoadManager.getInstance(activity).load(holder.ivIcon, goodsBean.getPics().get(0).getP110x110());
        }
        // Only valid items open the product page when the picture is tapped; for invalid ones the
        // picture is made unclickable.
        ClickListen clickListen = new ClickListen(goodsBean.getItemId());
        if ("3".equals(goodsBean.getItemStatus()) && "1".equals(goodsBean.getSkuStatus())) {
            holder.ivIcon.setOnClickListener(clickListen);
        } else {
            holder.ivIcon.setClickable(false);
        }
        final TextView tempSum = holder.tvSum;
        final TextView tempPoint = holder.tvPoint;
        final AddAndSubView asView = holder.addAndSubView;
        flag = true;
        // At or above HsecConfig.MAX_NUM this shows the tip and resets the text to the maximum.
        // Otherwise it asks the server for +1, and the number on screen changes only after the
        // server answers 200.
        holder.addAndSubView.setButtonClickListener(R.id.btn_add, asView.new OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (asView.getNum() >= HsecConfig.MAX_NUM) {
                    ViewInject.toast(HsecConfig.maxTips);
                    asView.setText(String.valueOf(HsecConfig.MAX_NUM));
                } else {
                    ApplicationHelper.cutButtonStatus = true;
                    addorCutOrderNum(groupPosition, childPosition, goodsBean, 1, asView, tempSum, tempPoint);
                    asView.getNum();
                }
            }
        });
        // A count below 1 is reset to 1 with a toast. A count above 1 asks the server for -1. A
        // count of exactly 1 does nothing, so this button cannot take the quantity below one.
        holder.addAndSubView.setButtonClickListener(R.id.btn_sub, asView.new OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationHelper.cutButtonStatus = true;
                if (asView.getNum() < 1) {
                    ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.data_at_least_one));
                    asView.setNum(1);
                    asView.setText("1");
                } else if (asView.getNum() > 1) {
                    addorCutOrderNum(groupPosition, childPosition, goodsBean, -1, asView, tempSum, tempPoint);
                }
            }
        });
        final int pos = childPosition;
        // The selection is restored only when this child has an entry; otherwise the recycled
        // checkbox keeps its earlier selected state.
        final LinkedHashMap<Integer, Boolean> goodsMap = childSelected.get(groupPosition);
        if (goodsMap.get(childPosition) != null) {
            holder.cbSelect.setSelected(goodsMap.get(childPosition));
        }
        // Flips this item's selection, then checks upward: if every item of the shop is selected
        // the shop becomes selected, and if every shop is selected the select-all box follows. For
        // example, with two of three items selected, tapping the third gives 3 == 3, so the shop
        // is marked selected.
        holder.cbSelect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicationHelper.cutButtonStatus = true;
                if (buttonView.isSelected()) {
                    goodsMap.put(pos, false);
                    buttonView.setSelected(false);
                } else {
                    goodsMap.put(pos, true);
                    buttonView.setSelected(true);
                }
                int count = 0;
                for (int i = 0; i < shoppingCartBeanNews.get(groupPosition).getItemInfos().size(); i++) {
                    // Every child position of the group needs an entry in goodsMap, because a
                    // missing one unboxes null and throws here.
                    if (goodsMap.get(i)) {
                        count = count + 1;
                    }
                }
                if (count == shoppingCartBeanNews.get(groupPosition).getItemInfos().size()) {
                    parentSelected.put(groupPosition, true);
                } else {
                    parentSelected.put(groupPosition, false);
                }
                int parentCount = 0;
                // Loops over parentSelected's entries but compares the count with the shop count,
                // so the two sizes must match for select-all to turn on.
                for (int i = 0; i < parentSelected.size(); i++) {
                    if (parentSelected.get(i)) {
                        parentCount = parentCount + 1;
                    }
                }
                if (parentCount == shoppingCartBeanNews.size()) {
                    //全选
                    cbSelectAll.setSelected(true);
                } else {
                    cbSelectAll.setSelected(false);
                }
                calcTotal(hmGoods, tvSum, tvPvTotal, btnSettle);
                notifyDataSetChanged();
            }
        });
        // The quantity field cannot take focus, so typing is done only through the dialog opened
        // below.
        holder.addAndSubView.setEditTextFocuseable(false);
        holder.addAndSubView.setEditTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts at the current count. Confirming sends that absolute number to
                // the server, and cancelling just closes the dialog.
                HSNewDialog newDiag = new HSNewDialog(activity).buildDialog(true).isAddAndView(true);
                newDiag.initNum(asView.getNum());
                newDiag.setRightButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateItemsNumInCart(groupPosition, childPosition, goodsBean, "" + newDiag.getNum(), tempSum, tempPoint);
                        newDiag.dissmiss();
                    }
                });
                newDiag.setLeftButtonClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newDiag.dissmiss();
                    }
                });
                if (newDiag != null) {
                    newDiag.show();
                }
                notifyDataSetChanged();
            }
        });
        //数据回显
        if (Integer.parseInt(goodsBean.getNum()) >= HsecConfig.MAX_NUM) {
            holder.addAndSubView.setText(String.valueOf(HsecConfig.MAX_NUM));
            goodsBean.setNum(HsecConfig.MAX_NUM + "");
        } else {
            holder.addAndSubView.setText(String.valueOf(shoppingCartBeanNews.get(groupPosition).getItemInfos().get(childPosition).getNum()));
        }
        return new ContentViewWrapper(convertView, reUseable);
    }

    /**
     * Looks up every row widget once so that rebinding a recycled row needs no further
     * findViewById calls.
     */
    public class ChildViewHolder {
        LinearLayout ll_shop_priceAndPv, ll_money, ll_pv;
        TextView tvTitle, tvPrice, tvPoint, tvDesc, tvSum;
        ImageView ivIcon;
        CheckBox cbSelect;
        TextView tv_goods_invalid;
        AddAndSubView addAndSubView;
        ImageView iv_invalid_icon;

        public ChildViewHolder(View view) {
            ll_shop_priceAndPv = (LinearLayout) view.findViewById(R.id.ll_shop_priceAndPv);
            ll_money = (LinearLayout) view.findViewById(R.id.ll_money);
            ll_pv = (LinearLayout) view.findViewById(R.id.ll_pv);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPoint = (TextView) view.findViewById(R.id.tv_point);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvSum = (TextView) view.findViewById(R.id.tv_sum);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            cbSelect = (CheckBox) view.findViewById(R.id.cb_select);
            tv_goods_invalid = (TextView) view.findViewById(R.id.tv_goods_invalid);
            addAndSubView = (AddAndSubView) view.findViewById(R.id.asv_amount);
            iv_invalid_icon = (ImageView) view.findViewById(R.id.iv_invalid_icon);
            view.setTag(this);
        }
    }

    /**
     * 判断商品是否有效
     */
    private void isInvalid(ShoppingCartBean.ItemInfosBean goodsBean, ChildViewHolder holder) {
        String itemStatus = goodsBean.getItemStatus();
        String skuStatus = goodsBean.getSkuStatus();
        if ("3".equals(itemStatus) && "1".equals(skuStatus)) {// 正常
            holder.ll_shop_priceAndPv.setVisibility(View.VISIBLE);
            holder.tv_goods_invalid.setVisibility(View.GONE);
            holder.iv_invalid_icon.setVisibility(View.GONE);
            holder.cbSelect.setVisibility(View.VISIBLE);
            holder.cbSelect.setEnabled(true);
            holder.tvSum.setText(Utils.stringFormat(goodsBean.getSkuPrice(), Utils.getNumberFormat()));
            holder.tvPoint.setText(Utils.stringFormat(goodsBean.getSkuPv(), Utils.getNumberFormat()));
            holder.tvTitle.setText(goodsBean.getName());
            holder.tvPrice.setText(goodsBean.getSkuPrice());
            String goodsDec = goodsBean.getSkuContent();
            // The spec line is written only when non-empty, so an empty spec leaves whatever text
            // the view already held.
            if (!StringUtils.isEmpty(goodsDec)) {
                holder.tvDesc.setText(goodsDec);//规格
            }
        } else {
            holder.ll_shop_priceAndPv.setVisibility(View.GONE);
            holder.tv_goods_invalid.setVisibility(View.VISIBLE);
            holder.iv_invalid_icon.setVisibility(View.VISIBLE);
            holder.cbSelect.setVisibility(View.GONE);
            holder.tvTitle.setText(goodsBean.getName());
            holder.cbSelect.setEnabled(false);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        CheckBox cbSelectShop;
        TextView tvSource;

        public GroupViewHolder(View view) {
            cbSelectShop = (CheckBox) view.findViewById(R.id.cb_select_tv_source);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:// 停止滑动
                scrollFlag = false;// 标记
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指触摸滑动时收起软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                scrollFlag = true;// 标记
                break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Opens a product page at most once per 2000 ms. After a click, isClick blocks further clicks
     * until the delayed task clears it. A new instance is made on each bind, so the guard applies
     * to one listener instance, not to the item.
     */
    private class ClickListen implements OnClickListener {
        private boolean isClick = false;
        private String itemId;

        public ClickListen() {
        }

        public ClickListen(String itemId) {
            super();
            this.itemId = itemId;
        }

        @Override
        public void onClick(View v) {
            if (!isClick) {
                isClick = true;
                toGoodDetailFragment(itemId);
                // new Handler() here binds to the thread running onClick, so the reset runs on
                // that thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClick = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * 添加或者减少商品
     */
    private void addorCutOrderNum(final int groupPosition, final int childPosition, final ShoppingCartBean.ItemInfosBean goodsBean,
                                  final int num, final AddAndSubView asView, final TextView tempSum, final TextView tempPoint) {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ADD_OR_CUT_ORDER);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("salerVirtualShopId", goodsBean.getVshopId());
        jsonObject.put("itemId", goodsBean.getItemId());
        jsonObject.put("itemSkuId", goodsBean.getSkuId());
        jsonObject.put("num", "" + num);
        UrlRequestUtils.postNoDialog(activity, url, jsonObject, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject RetCartJson = JSON.parseObject(json);
                    String retMsg = RetCartJson.getString("retMsg");
                    // If retCode is missing, unboxing it throws. The catch then skips both the
                    // count update and the handler message.
                    Integer retCode = RetCartJson.getInteger("retCode");
                    if (retCode == 200) {
                        // For example, at quantity 3, tapping minus leads to a 200 reply, the
                        // widget shows 2, and the bean and hmGoods both get 2.
                        if (num == 1) {
                            asView.dealWithNumEvent("+");
                        } else {
                            asView.dealWithNumEvent("-");
                        }
                        dealWithNumEvent(groupPosition, childPosition, goodsBean, tempSum, tempPoint, asView.getNum());
                    }
                    Message obtain = Message.obtain();
                    obtain.what = ADDSUCCESSCODE;
                    obtain.obj = retMsg;
                    obtain.arg1 = retCode;
                    handler.sendMessage(obtain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A generic network-failure toast is shown for every failure message except the
                // exact "重复访问" text, which stays silent.
                if (!msg.equals("重复访问")) {
                    ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString
                            (R.string.apply_net_data_failed));
                }
            }
        });
    }

    /**
     * 修改商品数量
     */
    private void updateItemsNumInCart(final int groupPosition, final int childPosition, final ShoppingCartBean.ItemInfosBean
            goodsBean, final String num, final TextView tempSum, final TextView tempPoint) {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_UPDATEITEMSNUMINCART);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("salerVirtualShopId", goodsBean.getVshopId());
        jsonObject.put("itemId", goodsBean.getItemId());
        jsonObject.put("itemSkuId", goodsBean.getSkuId());
        jsonObject.put("num", "" + num);
        UrlRequestUtils.postNoDialog(activity, url, jsonObject, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject RetCartJson = JSON.parseObject(json);
                    String retMsg = RetCartJson.getString("retMsg");
                    Integer retCode = RetCartJson.getInteger("retCode");
                    if (retCode == 200) {
                        dealWithNumEvent(groupPosition, childPosition, goodsBean, tempSum, tempPoint, Integer.parseInt(num));
                        notifyDataSetChanged();
                    } else {
                        ViewInject.toast(retMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                if (!msg.equals("重复访问")) {
                    ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString
                            (R.string.apply_net_data_failed));
                }
            }
        });
    }

    /**
     * 计算选中商品的总金额、总积分和结算数量，结果显示在适配器持有的控件上
     */
    public void calcTotal(LinkedHashMap<Integer, LinkedHashMap<Integer, Integer>> hmGoods, TextView tvSum, TextView tvPvTotal, Button btnSettle) {
        BigDecimal sum = BigDecimal.valueOf(0.0);
        BigDecimal pvSum = BigDecimal.valueOf(0.0);
        int count = 0;
        // A null or empty list leaves both totals at zero and the button showing a count of 0.
        if (shoppingCartBeanNews != null && shoppingCartBeanNews.size() > 0) {
            for (int i = 0; i < shoppingCartBeanNews.size(); i++) {//行号
                List<ShoppingCartBean.ItemInfosBean> itemInfosBeans = shoppingCartBeanNews.get(i).getItemInfos();
                LinkedHashMap<Integer, Boolean> goodsMap = childSelected.get(i);
                for (int j = 0; j < itemInfosBeans.size(); j++) {//列号
                    ShoppingCartBean.ItemInfosBean bean = itemInfosBeans.get(j);
                    String itemStatus = bean.getItemStatus();
                    String skuStatus = bean.getSkuStatus();
                    if ("3".equals(itemStatus) && "1".equals(skuStatus)) {
                        // Every valid item needs entries in childSelected and hmGoods at its
                        // position; a missing one unboxes null and throws, and nothing here
                        // catches it.
                        if (goodsMap.get(j)) {
                            count += this.hmGoods.get(i).get(j);
                            // The price goes through a double before BigDecimal, while points are
                            // parsed straight from their string by new BigDecimal.
                            sum = sum.add(BigDecimal.valueOf(Double.parseDouble(bean.getSkuPrice())).multiply(BigDecimal.valueOf(this.hmGoods.get(i).get(j))));
                            pvSum = pvSum.add(BigDecimal.valueOf(this.hmGoods.get(i).get(j)).multiply(new BigDecimal(bean.getSkuPv())));
                        }
                    }
                }
            }
        }
        BigDecimal totalCharge = sum;
        BigDecimal totalPv = pvSum;
        this.tvSum.setText(Utils.stringFormat(totalCharge.toString(), Utils.getNumberFormat()));
        this.tvPvTotal.setText(Utils.stringFormat(totalPv.toString(), Utils.getNumberFormat()));
        this.btnSettle.setText("结算" + "(" + count + ")");
        // The listener gets only the money total, after the views have been updated; points and
        // count are not passed.
        if (tData != null) {
            tData.settleData(totalCharge);
        }
    }

    /**
     * Makes the given number the item's quantity in three places: the bean's string field, the
     * list slot, and hmGoods. It then recomputes totals so the footer matches.
     */
    public void dealWithNumEvent(int groupPosition, int position, ShoppingCartBean.ItemInfosBean bean, TextView tempSum, TextView tempPoint, int num) {
        bean.setNum("" + num);
        shoppingCartBeanNews.get(groupPosition).getItemInfos().set(position, bean);
        hmGoods.get(groupPosition).put(position, num);
        calcTotal(hmGoods, tvSum, tvPvTotal, btnSettle);
    }

    /**
     * Opens the product detail page with the item id in the "itemId" argument.
     */
    public void toGoodDetailFragment(String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        FragmentUtils.addNoDrawingFragment(activity, new SBGoodDetailFragment(), shoppingCart, bundle, R.id.content);
    }

    /**
     * Receives the new money total each time calcTotal runs while a listener is set.
     */
    public interface transtionData {
        void settleData(BigDecimal total);//购物车界面结算的普通订单
    }

    public void setGroupinvalid(int groupPostion) {
    }

    /**
     * Until this is called, calcTotal updates only the views and reports to no one.
     */
    public void setTranstionData(transtionData tData) {
        this.tData = tData;
    }

    /**
     * Copies entries into the map already held rather than swapping the reference, so the map the
     * caller passed to the constructor sees the new contents. The inner maps are shared, not
     * copied. Passing in that same map clears it first, so it ends up empty.
     */
    public void setHmGoods(LinkedHashMap<Integer, LinkedHashMap<Integer, Integer>> hmGoods) {
        this.hmGoods.clear();
        this.hmGoods.putAll(hmGoods);
    }
}
