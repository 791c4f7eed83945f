/*
 * Shows the user's shopping cart as an expandable list, with shops as groups and their items as
 * children, loaded by one server request. Index-keyed maps of quantities (hmGoods), shop check
 * flags (parentSelected) and item check flags (childSelected) are handed to the adapter and read
 * by calcTotal to produce the money total, PV total and settle count. Loading runs initData, then
 * initDataStatus, then reqNewList, whose success callback replaces the bean list, rebuilds the
 * maps through refGoodBeans and creates a new adapter. Deleting runs from the swipe menu through a
 * confirm dialog to delItemInCart, which re-keys the flags and posts DELITEMINCART so the handler
 * rebuilds the adapter and totals. A refresh event on EventBus repeats the whole load.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allen.expandablelistview.SwipeMenuExpandableCreator;
import com.allen.expandablelistview.SwipeMenuExpandableListView;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenuItem;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsec.adapter.ShoppingCartAdapter;
import com.gy.amobile.person.refactor.hsec.model.ShoppingCartBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartFragment extends HSBaseFragment {
    /**
     * GETCARTLIST and DELETECART are read as msg.arg1 under msg.what 201 in the handler, while
     * DELITEMINCART is used directly as msg.what.
     */
    private static final int GETCARTLIST = 10001;
    private static final int DELETECART = 10002;
    private static final int UPDATECARTNUMBER = 10003;
    private static final int DELITEMINCART = 27;
    private static final int RESULT_CHOSESHOP = 4;
    private static final int SHOPCART = 2;
    private ShoppingCartAdapter adapter;
    private DecimalFormat df = new DecimalFormat("#0.00");
    private View parentView;
    private Activity activity;
    /**
     * Static and public, so the value is shared across instances. calcTotal overwrites it, and
     * initcard and initOnResume reset it to zero.
     */
    public static BigDecimal totalCharge = BigDecimal.valueOf(0.0);
    public static BigDecimal totalPv = BigDecimal.valueOf(0.0);
    /**
     * Maps a shop position to whether the whole shop is checked. It is shared by reference with
     * the adapter, so it is filled in place rather than replaced.
     */
    private LinkedHashMap<Integer, Boolean> parentSelected;
    private static Map<Integer, Boolean> isClicks;
    private Map<Integer, Boolean> clickBooleanMap = new LinkedHashMap<Integer, Boolean>();
    /**
     * Only items whose item status is "3" and SKU status is "1" get a quantity entry. Lookups for
     * any other item return null.
     */
    public LinkedHashMap<Integer, LinkedHashMap<Integer, Integer>> hmGoods;//<店铺位置,<商品位置,数量>>
    /**
     * Keys are list positions, not ids, so removing an item or a shop means every later key must
     * be moved down; delItemInCart does this re-keying.
     */
    private LinkedHashMap<Integer, LinkedHashMap<Integer, Boolean>> childSelected;//<sectionId,<childId,isChecked,>
    @BindView(click = true, id = R.id.ll_back)
    private View ivBack;
    @BindView(id = R.id.lv_listview)
    private SwipeMenuExpandableListView listView;
    @BindView(id = R.id.cb_select_all)
    private CheckBox cbSelectAll;
    @BindView(id = R.id.tv_sum)
    private TextView tvSum;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;
    @BindView(id = R.id.no_net_Layout)
    private RelativeLayout noNetContentView;
    @BindView(id = R.id.shop_tv_title)
    private TextView tvTitle;
    private User user;
    @BindView(id = R.id.tv_pv_total)
    private TextView tvPvTotal;
    @BindView(click = true, id = R.id.bt_settle)
    private Button btnSettle;
    @BindView(click = true, id = R.id.btn_goto)
    private Button btnGotoBuy;
    @BindView(id = R.id.rl_footer)
    private RelativeLayout rlFooter;
    private FragmentUtils fragmentUtils = new FragmentUtils();
    @BindView(id = R.id.title)
    private RelativeLayout RlTitle;
    public boolean scrollFlag = false;
    private Map<Integer, String> shopIdMap;
    private Map<Integer, String> shopNameMap;
    private boolean enabled;
    /**
     * Used only during a deletion. Each key is an item id joined with its old position, and each
     * value maps that old position to the item's check flag before removal.
     */
    private Map<String, Map<Integer, Boolean>> checkBoxSelect;
    private List<ShoppingCartBean> shoppingCartBeanNews;
    /**
     * Ordered keys into checkBoxSelect, kept in step with the item list of the group being edited
     * so that a position in this list equals the item's new position.
     */
    private List<String> ItemId;
    List<String> orderNum = new ArrayList<String>();
    @BindView(id = R.id.ll_checkbox)
    private LinearLayout llCheckBox;
    private FrameLayout fragmentContent;
    @BindView(id = R.id.shopCardRootId)
    private LinearLayout shopCardRootId;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root parameters are not resolved against the
        // container.
        parentView = inflater.inflate(R.layout.ec_shopping_cart_home, null);
        return parentView;
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected void initData() {
        super.initData();
        activity = getActivity();
        // Data is reset and requested before subscribing to events, so a refresh event cannot
        // arrive before the maps exist.
        initDataStatus();
        // The guard prevents a second registration, which EventBus rejects. It is paired with the
        // unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Recreates every collection, so any earlier selection or quantity state is dropped.
     * reqNewList is issued before the maps below are recreated; its callback writes into whatever
     * maps these fields hold when it runs.
     */
    private void initDataStatus() {
        shopNameMap = new LinkedHashMap<>();
        shopIdMap = new LinkedHashMap<>();
        reqNewList();
        hmGoods = new LinkedHashMap<>();
        parentSelected = new LinkedHashMap<>();
        childSelected = new LinkedHashMap<>();
        isClicks = new LinkedHashMap<>();
        shoppingCartBeanNews = new ArrayList<>();
        activity.getWindow().setSoftInputMode(32);// SOFT_INPUT_ADJUST_PAN
        // The stored user is read here but checked again at settle time, because login state can
        // change in between.
        user = (User) Utils.getObjectFromPreferences();
        checkBoxSelect = new LinkedHashMap<>();
        ItemId = new ArrayList<>();
    }
    public void onResume() {
        super.onResume();
        Utils.hideSoftInput(parentView, MainActivity.main);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    private void initOnResume() {
        // The select-all state is tracked with setSelected, not setChecked, and both listeners
        // below read isSelected to decide which way to toggle.
        cbSelectAll.setSelected(false);
        totalCharge = new BigDecimal(0);
        HSLoger.systemOutLog("购物车商品个数"+shoppingCartBeanNews.size());
        // Groups get an empty menu, so only item rows can be swiped to reveal the delete action.
        SwipeMenuExpandableCreator creator=new SwipeMenuExpandableCreator() {
            @Override
            public void createGroup(SwipeMenu menu) {

            }

            @Override
            public void createChild(SwipeMenu menu) {
                createDeleteMenu(menu);
            }
            private void createDeleteMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 70 dp is converted to pixels for the current screen density through dp2px.
                deleteItem.setWidth(dp2px(70));
                deleteItem.setTitle("删 除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        // Swiping an item and tapping delete opens a confirm dialog. The right button calls
        // delItemInCart with the group and child positions only when the network check passes;
        // otherwise the dialog stays open.
        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(final int groupPostion, final int childPostion, SwipeMenu menu,
                                           int index)
            {
                final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
                dialog.setTitle(resources.getString(R.string.delete_ec_good_tip));
                dialog.setRightButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(SystemTool.checkNet(getActivity())){
                            delItemInCart(groupPostion,childPostion);
                            dialog.dissmiss();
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
                return false;
            }
        });
        // Toggles based on the previous selected flag rather than isChecked. Clearing resets every
        // item and shop flag to false through the init helpers. Setting marks every shop and every
        // item true whatever its status, though calcTotal still counts only items with item status
        // "3" and SKU status "1".
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isSelected()){
                    buttonView.setSelected(false);
                    for(int i=0;i<shoppingCartBeanNews.size();i++){
                        initChildSelected();
                        initParentSelected();
                    }
                }else{
                    buttonView.setSelected(true);
                    for(int i=0;i<shoppingCartBeanNews.size();i++){
                        parentSelected.put(i,true);
                        LinkedHashMap<Integer,Boolean> goodsMap=new LinkedHashMap<>();
                        for(int j=0;j<shoppingCartBeanNews.get(i).getItemInfos().size();j++){
                            goodsMap.put(j,true);
                        }
                        childSelected.put(i,goodsMap);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                calcTotal();
            }
        });

        // Tapping the checkbox row toggles in the same way, but when selecting it checks only
        // items whose item status is "3" and SKU status is "1". Shop flags are still set to true
        // for every shop.
        llCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isChecked = cbSelectAll.isSelected();
                        if (isChecked) {
                            cbSelectAll.setSelected(false);
                            for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
                                initChildSelected();
                                initParentSelected();
                            }
                        } else {
                            cbSelectAll.setSelected(true);
                            for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
                                parentSelected.put(i, true);
                                LinkedHashMap<Integer, Boolean> goodsMap = new LinkedHashMap<>();
                                for (int j = 0; j < shoppingCartBeanNews.get(i).getItemInfos().size(); j++) {
                                    ShoppingCartBean.ItemInfosBean itemInfosBean = shoppingCartBeanNews.get(i).getItemInfos().get(j);
                                    String itemStatus = itemInfosBean.getItemStatus();
                                    String skuStatus = itemInfosBean.getSkuStatus();

                                    // For example, an item with item status "3" and SKU status "1"
                                    // becomes true, while one with item status "2" becomes false.
                                    if ("3".equals(itemStatus) && ("1".equals(skuStatus))) {
                                        goodsMap.put(j, true);
                                    } else {
                                        goodsMap.put(j, false);
                                    }
                                }
                                childSelected.put(i, goodsMap);
                            }
                        }
                        // Uses the adapter's refresh here, whereas the checkbox listener uses
                        // notifyDataSetChanged.
                        if (adapter != null) {
                            adapter.refresh();
                        }
                        calcTotal();
                    }
                }
        );
            // The adapter exists only after cart data has arrived, so on a first setup this notify
            // is skipped.
            if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Requests page 1 with a page size of 1000, so one call returns up to 1000 shop entries. The
     * time field carries the current millisecond clock.
     */
    private void reqNewList() {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOPCARTLIST);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPageIndex", "1");
        jsonObject.put("pageSize", "1000");
        jsonObject.put("time", "" + System.currentTimeMillis());
        UrlRequestUtils.post(MainActivity.main, url, jsonObject, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                HSHud.dismiss();
                JSONObject RetCartJson = JSON.parseObject(json);
                Integer retCode = RetCartJson.getInteger("retCode");
                JSONArray retCartJsonArray = RetCartJson.getJSONArray("data");
                // The data array is checked for null or empty before parsing. An empty array
                // switches to the empty view and hides the footer and list.
                if (retCode == 200) {
                    if (retCartJsonArray != null && retCartJsonArray.size() > 0) {
                        noContentView.setVisibility(View.GONE);
                        RlTitle.setVisibility(View.VISIBLE);
                        if (retCartJsonArray != null && !StringUtils.isEmpty(retCartJsonArray.toString())) {
                            try {
                                List bean = FastJsonUtils.getBeanList(retCartJsonArray.toString(), ShoppingCartBean.class);
                                if (null != shoppingCartBeanNews) {
                                    // The old list is cleared and the old adapter notified before
                                    // the field is pointed at the newly parsed list, so stale rows
                                    // are not left on screen.
                                    shoppingCartBeanNews.clear();
                                    if (null != adapter) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                shoppingCartBeanNews = bean;
                                if (shoppingCartBeanNews != null && shoppingCartBeanNews.size() > 0) {
                                    rlFooter.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.VISIBLE);
                                    RlTitle.setVisibility(View.VISIBLE);
                                    // The maps are rebuilt before the adapter is constructed
                                    // because the adapter receives them by reference.
                                    refGoodBeans();
                                    adapter = new ShoppingCartAdapter(shoppingCartBeanNews, getActivity(),
                                            cbSelectAll, parentSelected, childSelected,
                                            hmGoods, tvSum, tvPvTotal, btnSettle, listView);
                                    listView.setAdapter(adapter);
                                    // Every group is expanded so all items are visible at once.
                                    initExpandGroup(shoppingCartBeanNews);
                                    adapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else {
                        noContentView.setVisibility(View.VISIBLE);
                        RlTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(resources.getString(R.string.shopping_cart));
                        listView.setVisibility(View.GONE);
                        rlFooter.setVisibility(View.GONE);
                    }

                }else {
                    noContentView.setVisibility(View.VISIBLE);
                    RlTitle.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // One fixed failure message is ignored silently. Other failures show a toast, but
                // only while the fragment is attached, because resources must be reachable.
                boolean b = msg.equals("重复访问");
                if (b) {

                } else {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                    }
                }
            }
        });
    }
    /**
     * Converts dp to pixels and truncates to an int; at density 2.0, for example, 70 dp becomes
     * 140 px.
     */
    private int dp2px(int dp) {
        return (int)TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        resources.getDisplayMetrics());
    }
    /**
     * Order after each load: quantities, then the title count, then all item flags set to false,
     * then all shop flags set to false, so a freshly loaded cart starts with nothing selected.
     */
    public  void refGoodBeans(){
        initGoodsNum();
        initShopCartNum();
        initChildSelected();
        initParentSelected();
    }
    /**
     * Expands groups 0 to goods.size() - 1 of the list view.
     */
    public void initExpandGroup(List<ShoppingCartBean> goods) {
        for(int i=0;i<goods.size() ;i++)
        {
            listView.expandGroup(i);
        }
    }
    /**
     * Replaces each shop's flag map with a fresh one that has every item position set to false,
     * regardless of the status values it reads.
     */
    public void initChildSelected() {
        for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
            LinkedHashMap<Integer, Boolean> goodsMap = new LinkedHashMap<>();
            for (int j = 0; j < shoppingCartBeanNews.get(i).getItemInfos().size(); j++) {
                ShoppingCartBean.ItemInfosBean itemInfosBean = shoppingCartBeanNews.get(i).getItemInfos().get(j);
                String itemStatus = itemInfosBean.getItemStatus();
                String skuStatus = itemInfosBean.getSkuStatus();
                goodsMap.put(j, false);
            }
            childSelected.put(i, goodsMap);
        }
    }
    /**
     * Counts items across all shops regardless of status. For example, shops with 3 and 2 items
     * give the title text followed by "(5)"; with zero items the count is left off.
     */
    public void initShopCartNum() {
        int goodsCount=0;
        for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
            goodsCount+=shoppingCartBeanNews.get(i).getItemInfos().size();
        }
        if(goodsCount!=0){
            tvTitle.setText(resources.getString(R.string.shopping_cart) + "(" + goodsCount + ")");
        }else{
            tvTitle.setText(resources.getString(R.string.shopping_cart));
        }
    }
    /**
     * Runs after views are bound: it hides the keyboard, sets the plain title, looks up the main
     * activity's content frame, and then wires the list and checkbox listeners.
     */
    @Override
    protected void initWidget(View v) {
        super.initWidget(v);
        hideSoftInput(v);
        tvTitle.setText(resources.getString(R.string.shopping_cart));
        fragmentContent= (FrameLayout) MainActivity.main.findViewById(R.id.content);
        initOnResume();
    }
    private void hideSoftInput(View view) {
        InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }
    /**
     * Sends the item id and SKU id at the given positions. On success it removes the item locally,
     * re-keys the position-based flags, and posts DELITEMINCART so the handler rebuilds the view.
     */
    private void delItemInCart(final int groupPostion, final int childPostion) {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_DELITEMINCART);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("itemId", "" + shoppingCartBeanNews.get(groupPostion).getItemInfos().get(childPostion).getItemId());
        jsonObject.put("itemSkuId", shoppingCartBeanNews.get(groupPostion).getItemInfos().get(childPostion).getSkuId());
        UrlRequestUtils.post(MainActivity.main, url, jsonObject, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                JSONObject RetCartJson = JSON.parseObject(json);
                Integer retCode = RetCartJson.getInteger("retCode");
                String retMsg = RetCartJson.getString("retMsg");
                // Clears keys left over from a previous deletion so positions line up with this
                // group's items.
                if (ItemId != null && ItemId.size() > 0) {
                    ItemId.clear();
                }
                if (retCode == 200) {
                    List<ShoppingCartBean.ItemInfosBean> itemInfos = shoppingCartBeanNews.get(groupPostion).getItemInfos();
                    // Snapshots each item's flag under an id-plus-position key. For example, items
                    // A (checked), B (unchecked) and C (checked) give keys "A0", "B1" and "C2".
                    for (int i = 0; i < itemInfos.size(); i++) {
                        Map<Integer, Boolean> innerSelect = new LinkedHashMap<>();
                        innerSelect.put(i, childSelected.get(groupPostion).get(i));
                        String itemId = itemInfos.get(i).getItemId() + "" + i;
                        checkBoxSelect.put(itemId, innerSelect);
                        ItemId.add(itemId);
                    }
                    // The removal is applied to both the beans and the key list at the same index
                    // so the two stay aligned.
                    itemInfos.remove(childPostion);
                    ItemId.remove(childPostion);
                    // The group's flag map is emptied so it can be refilled under the new
                    // positions.
                    if((childSelected.get(groupPostion)!=null)&&(childSelected.get(groupPostion).size()>0)){
                        childSelected.get(groupPostion).clear();
                    }
                    // Writes each remaining key's old flag under its new index. Deleting B from
                    // the example leaves "A0" and "C2", which become {0: true, 1: true}.
                    if (ItemId.size() > 0) {
                        for (int i = 0; i < ItemId.size(); i++) {
                            String itemId = ItemId.get(i);
                            Map<Integer, Boolean> integerBooleanMap = checkBoxSelect.get(itemId);
                            if (integerBooleanMap != null && integerBooleanMap.size() > 0) {
                                for (Map.Entry<Integer, Boolean> entry : integerBooleanMap.entrySet()) {
                                    childSelected.get(groupPostion).put(i, entry.getValue());
                                }
                            }
                        }
                    } else if (!((itemInfos != null) && (itemInfos.size() > 0))) {
                        List<LinkedHashMap<Integer, Boolean>> child=new ArrayList<>();
                        for(int i=0;i<childSelected.size();i++){
                            if(i!=groupPostion){
                                child.add(childSelected.get(i));
                            }
                        }
                        childSelected.clear();
                        for(int i=0;i<child.size();i++){
                            childSelected.put(i,child.get(i));
                        }
                        List<ShoppingCartBean> shoppingCartBeanNewsTmp=new ArrayList<>();
                        for(int i=0;i<shoppingCartBeanNews.size();i++){
                            if(i!=groupPostion){
                                shoppingCartBeanNewsTmp.add(shoppingCartBeanNews.get(i));
                            }
                        }
                        // The bean list is refilled in place rather than replaced, so the same
                        // list object stays referenced by its holders.
                        shoppingCartBeanNews.clear();
                        for (int i=0;i<shoppingCartBeanNewsTmp.size();i++){
                            shoppingCartBeanNews.add(shoppingCartBeanNewsTmp.get(i));
                        }
                        List<Boolean> parent=new ArrayList<>();
                        for(int i=0;i<parentSelected.size();i++){
                            if(i!=groupPostion){
                                parent.add(parentSelected.get(i));
                            }
                        }
                        parentSelected.clear();
                        for(int i=0;i<parent.size();i++){
                            parentSelected.put(i,parent.get(i));
                        }

                    }
                    // The title count is refreshed immediately, before the handler rebuilds the
                    // list.
                    initShopCartNum();
                    // The handler rebuilds quantities, flags, adapter and totals from the trimmed data.
                    Message obtain = Message.obtain();
                    obtain.what = DELITEMINCART;
                    handler.sendMessage(obtain);
                    ApplicationHelper.cutButtonStatus = true;
                    if (isAdded()) {
                        ViewInject.toast("删除购物车中的商品成功");
                    }
                } else {
                    // Failures reported by the server show the server's own retMsg.
                    if (isAdded()){
                        ViewInject.toast(retMsg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Same silent handling for the one fixed failure message as in reqNewList.
                boolean b = msg.equals("重复访问");
                if (b) {
                } else {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                    }
                }
            }
        });
    }
    /**
     * Derives shop flags from item flags: a shop is checked when its count of true flags equals
     * its item count, so a shop with flags {0: true, 1: false} stays unchecked. Select-all is set
     * only when every shop is checked. An empty list leaves everything unchanged.
     */
    private void initAllSelectStatus(List<ShoppingCartBean> shoppingCartBeanNews) {
        if (shoppingCartBeanNews.size() > 0) {
            int parentSelectNum = 0;
            for (int i = 0; i < parentSelected.size(); i++) {
                LinkedHashMap<Integer, Boolean> goodsMap = childSelected.get(i);
                int count = 0;
                if (shoppingCartBeanNews.get(i) == null || shoppingCartBeanNews.get(i).getItemInfos() == null) {
                    continue;
                }
                for (int j = 0; j < shoppingCartBeanNews.get(i).getItemInfos().size(); j++) {
                    // Missing or null flags count as unchecked.
                    if ((goodsMap != null) && (goodsMap.size() > 0) && (goodsMap.get(j) != null) && (goodsMap.get(j))) {
                        count++;
                    }
                }
                if (count == shoppingCartBeanNews.get(i).getItemInfos().size()) {
                    parentSelected.put(i, true);
                } else {
                    parentSelected.put(i, false);
                }
            }
            for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
                if (parentSelected.get(i)) {
                    parentSelectNum++;
                }
            }
            if (parentSelectNum == shoppingCartBeanNews.size()) {
                cbSelectAll.setSelected(true);
            } else {
                cbSelectAll.setSelected(false);
            }
        }
    }
    /**
     * Back pops the back stack. Settle requires a stored user and a positive displayed total, then
     * opens the confirm-order fragment with the selected items. The go-shopping button restarts
     * the main activity with type 1.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.bt_settle:
                User user = (User) Utils.getObjectFromPreferences();
                // With no user, the login prompt is shown and settling stops; if that prompt
                // throws, the exception is printed and the checks continue.
                if (user == null) {
                    try {
                        Utils.noLogin(getActivity(), "orange");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The check reads the displayed total text rather than totalCharge, so it depends
                // on what calcTotal or the adapter last wrote. For example, "0.00" parses to 0 and
                // triggers the choose-goods toast.
                String parseStr = Utils.stringParse(tvSum.getText().toString());
                if (StringUtils.isEmpty(parseStr)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.choose_goods));
                    }
                    return;
                }
                if (Double.parseDouble(parseStr) <= 0) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.choose_goods));
                    }
                    return;
                }
                Bundle bundle = new Bundle();
                getSelectItems();
                bundle.putSerializable("selectItems", getSelectItems());
                bundle.putInt("state",2);
                bundle.putInt("state", 2);
                // The confirm-order fragment is added into the activity's content container with
                // the selected items and a state of 2.
                fragmentUtils.addNoDrawingFragment(getActivity(), new ShoppingConfirmOrderFragment(), ShoppingCartFragment.this, bundle, R.id.content);
                break;
            case R.id.btn_goto://去购物
                Intent backIntent = new Intent(activity, MainActivity.class);
                backIntent.putExtra("type", 1);
                startActivity(backIntent);
                break;
        }
    }
    /**
     * Builds a new bean per shop that holds only checked items with item status "3" and SKU status
     * "1", copying the shop name and id. A shop is included when any of its items is checked, even
     * if none of them qualify, in which case its item list is empty.
     */
    private ArrayList<ShoppingCartBean> getSelectItems() {
        ArrayList<ShoppingCartBean> templist = new ArrayList<>();
        if ((null != shoppingCartBeanNews)
                & (shoppingCartBeanNews.size() > 0)) {
            for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
                ShoppingCartBean goodsBean = shoppingCartBeanNews.get(i);
                ShoppingCartBean tagGoodBean = new ShoppingCartBean();
                boolean flag = false;
                List<ShoppingCartBean.ItemInfosBean> itemGoodsBean = new ArrayList<>();
                for (int j = 0; j < goodsBean.getItemInfos().size(); j++) {
                    if ((childSelected.get(i).size() > 0) && (childSelected.get(i).get(j))) {
                        ShoppingCartBean.ItemInfosBean itemInfosBean = goodsBean.getItemInfos().get(j);
                        String itemStatus = itemInfosBean.getItemStatus();
                        String skuStatus = itemInfosBean.getSkuStatus();

                        if ("3".equals(itemStatus) && ("1".equals(skuStatus))) {
                            itemGoodsBean.add(itemInfosBean);
                        }
                        flag = true;
                    }
                }
                if (flag) {
                    tagGoodBean.setVshopName(goodsBean.getVshopName());
                    tagGoodBean.setVshopId(goodsBean.getVshopId());
                    tagGoodBean.setItemInfos(itemGoodsBean);
                    templist.add(tagGoodBean);
                }
            }
        }
          return templist;
    }

    /**
     * Sums over checked items with item status "3" and SKU status "1". Quantity comes from
     * hmGoods, price from skuPrice parsed as a double, and PV from skuPv as a BigDecimal. The
     * count is total quantity, not rows, so two items with quantities 2 and 3 give a settle count
     * of 5.
     */
    public void calcTotal() {
        BigDecimal sum = BigDecimal.valueOf(0.0);
        BigDecimal pvSum = BigDecimal.valueOf(0.0);
        int count = 0;
        if (shoppingCartBeanNews != null && shoppingCartBeanNews.size() > 0) {
                 for(int i=0;i<shoppingCartBeanNews.size();i++){
                    LinkedHashMap<Integer, Boolean> goodsMap = childSelected.get(i);
                    for (int j = 0; j < shoppingCartBeanNews.get(i).getItemInfos().size(); j++) {
                        ShoppingCartBean.ItemInfosBean itemInfosBean = shoppingCartBeanNews.get(i).getItemInfos().get(j);
                        String itemStatus = itemInfosBean.getItemStatus();
                        String skuStatus = itemInfosBean.getSkuStatus();
                        if ("3".equals(itemStatus) && ("1".equals(skuStatus))) {
                            ShoppingCartBean.ItemInfosBean bean = shoppingCartBeanNews.get(i).getItemInfos().get(j);
                            Boolean aBoolean = goodsMap.get(j);
                            if ((aBoolean != null) && (goodsMap.get(j))) {
                                count += hmGoods.get(i).get(j);//计算总数
                                // For example, a price of "12.50" with quantity 2 adds 25.0 to the
                                // sum; BigDecimal.valueOf goes through the double's string form.
                                sum = sum.add(BigDecimal.valueOf(Double.parseDouble(bean.getSkuPrice())).multiply(BigDecimal.valueOf(hmGoods.get(i).get(j))));//计算总额
                                pvSum = pvSum.add(BigDecimal.valueOf(hmGoods.get(i).get(j)).multiply(new BigDecimal(bean.getSkuPv())));//PV总额
                            }
                        }
                    }
                }
            }
            // These assignments run even when the cart is empty, so the labels then show zero and
            // the count is 0.
            totalCharge = sum;
            totalPv = pvSum;
            tvSum.setText(Utils.stringFormat(totalCharge.toString(), Utils.getNumberFormat()));
            tvPvTotal.setText(Utils.stringFormat(totalPv.toString(), Utils.getNumberFormat()));
            btnSettle.setText("结算(" + count + ")");
    }
    /**
     * Zeroes the totals and labels without touching the selection maps, so the next calcTotal can
     * restore non-zero values.
     */
    public void initcard() {
        totalCharge = BigDecimal.valueOf(0.0);
        totalPv = BigDecimal.valueOf(0.0);
        tvSum.setText("0.00");
        tvPvTotal.setText("0.00");
        btnSettle.setText("结算(0)");
    }
    /**
     * Rebuilds the quantity map from each item's num string. For example, items [qualifying with
     * num "2", non-qualifying, qualifying with num "1"] give {0: 2, 2: 1}.
     */
    private void initGoodsNum() {
        hmGoods.clear();
        for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
            LinkedHashMap<Integer, Integer> goodnum = new LinkedHashMap<>();
            for (int j = 0; j < shoppingCartBeanNews.get(i).getItemInfos().size(); j++) {
                ShoppingCartBean.ItemInfosBean itemInfosBean = shoppingCartBeanNews.get(i).getItemInfos().get(j);
                String itemStatus = itemInfosBean.getItemStatus();
                String skuStatus = itemInfosBean.getSkuStatus();
                if ("3".equals(itemStatus) && ("1".equals(skuStatus))) {
                    goodnum.put(j,Integer.parseInt(itemInfosBean.getNum()));
                }
            }
            hmGoods.put(i,goodnum);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Under what 201, arg1 selects which failure message is shown. A list failure also
                // swaps the empty view for the no-network view.
                case 201:
                    switch (msg.arg1) {
                        case GETCARTLIST:
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.network_failed));
                            }
                            noContentView.setVisibility(View.GONE);
                            RlTitle.setVisibility(View.VISIBLE);
                            noNetContentView.setVisibility(View.VISIBLE);
                            break;
                        case DELETECART:
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.delete_failed));
                            }
                            break;
                    }
                    break;
                // Shows the empty view when no shops remain, then rebuilds quantities, derives
                // shop and select-all flags from the re-keyed item flags, and creates a new
                // adapter before expanding the groups and recomputing the totals.
                case DELITEMINCART:
                    if ((shoppingCartBeanNews == null || shoppingCartBeanNews.size() <= 0)) {
                        noContentView.setVisibility(View.VISIBLE);
                        RlTitle.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    initGoodsNum();
                    initAllSelectStatus(shoppingCartBeanNews);
                    adapter = new ShoppingCartAdapter(shoppingCartBeanNews, getActivity(), cbSelectAll,
                            parentSelected, childSelected, hmGoods,tvSum, tvPvTotal, btnSettle, listView);
                    listView.setAdapter(adapter);
                    initExpandGroup(shoppingCartBeanNews);
                    calcTotal();
                    break;
            }
        }
    };

    /**
     * Sets a false flag for positions 0 to size - 1 only; keys at or beyond the current size are
     * left as they are.
     */
    private void initParentSelected() {
        for (int i = 0; i < shoppingCartBeanNews.size(); i++) {
            parentSelected.put(i, false);
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name. It reloads the cart,
     * rewires the listeners and zeroes the totals.
     */
    public void onEventMainThread(GyPersonEvent.GyReflushShopCardEvent event) {
        initDataStatus();
        initOnResume();
        initcard();
    }
}
