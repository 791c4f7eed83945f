/*
 * Builds several kinds of modal dialog from layout resources and lets callers fill them in by
 * chaining calls. Each build method inflates a layout, stores widget references in the shared
 * fields, creates a Dialog in the shared dialog field and sizes the layout's root panel to a
 * fraction of the display width. The expected order is one build method, then the setters and
 * click hooks for the views that build bound, then show(). Each build overwrites the fields, so
 * later setters act on the most recent build, and a field that no build has bound is still null.
 * buildFingerAgreement differs: it creates, sizes and shows its own local dialog at once.
 */
package com.gy.amobile.person.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.customerservice.ApplyAfterSalesGoodsAdapter;
import com.gy.amobile.person.refactor.hsec.view.AddAndSubView;
import com.gy.amobile.person.refactor.hsxt.model.OrderDetail;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.refactor.utils.WheelView;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the number-change callback so that the quantity field bound in buildDialog reports
 * every value change to onNumChange.
 */
public class HSNewDialog implements AddAndSubView.OnNumChangeListener {

    /**
     * Context used for inflation and resources; when it is null, the constructor and every build
     * method substitute MainActivity.main.
     */
    private Context ctx;
    /**
     * Dialog created by the most recent build other than buildFingerAgreement; show, dissmiss,
     * isShowing and all button wrappers act on whatever this field holds at call time.
     */
    private Dialog dialog;
    /**
     * Default display captured once in the constructor; the build methods compute panel widths
     * from it.
     */
    private Display display;
    private ImageView ivMessage;
    private RelativeLayout rl_set_input_number;
    private TextView tvTitle, tv_dialog_title;
    private Button btnLeft, btnRight, btnSingle;
    private LinearLayout buttonslinearLayout1, buttonslinearLayout2, llOneButtonGone;
    private AddAndSubView scd_input_num;

    /**
     * A null context is replaced before the window service lookup, so the display then comes from
     * MainActivity.main.
     */
    public HSNewDialog(Context context) {
        if(context==null)
            context=MainActivity.main;
        this.ctx = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Shows the fingerprint service agreement full screen, sized from the display of the caller's
     * WindowManager rather than the cached one. Its dialog is local and already shown, so show(),
     * dissmiss() and isShowing() on this object do not affect it. Tapping the root view closes it.
     */
    public HSNewDialog buildFingerAgreement(final WindowManager m) {
        if(ctx==null)
            ctx=MainActivity.main;
        View view = LayoutInflater.from(ctx).inflate(R.layout.finger_agreement_fragment, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        HSWebView wv_webview = (HSWebView)view.findViewById(R.id.wv_webview);
        tv_title.setText(ctx.getResources().getString(R.string.finger_service_agreement));
        // The page address is the configured base URL with the agreement file path appended.
        String url = PersonHsxtConfig.getHsUrl()+"/FingerAgreement.html";
        wv_webview.loadUrl(url);
        final Dialog dialog = new Dialog(ctx,R.style.ActionFingerDialogStyle);
        dialog.setContentView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Window height and width are set to the display's full pixel size, so the dialog covers
        // the screen instead of wrapping its content.
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return this;
    }

    /**
     * 通用对话框
     */
    public HSNewDialog buildDialog(boolean isTwoButton) {
        // Builds the general message dialog and binds most of the fields the setters use: title,
        // icon, left, right and single buttons, quantity input and dividers. Any exception is
        // printed and this is still returned. Fields assigned before the failure stay bound, and
        // the rest keep their earlier values.
        try {
            if(ctx==null)
                ctx=MainActivity.main;
            View view = LayoutInflater.from(ctx).inflate(R.layout.layout_new_style_dialog, null);
            ivMessage = (ImageView) view.findViewById(R.id.iv_message);
            view_line_xuxian = view.findViewById(R.id.view_line_xuxian);
            tvTitle = (TextView) view.findViewById(R.id.tv_message);
            btnLeft = (Button) view.findViewById(R.id.btn_neg);
            btnRight = (Button) view.findViewById(R.id.btn_pos);
            btnSingle = (Button) view.findViewById(R.id.btn_pos2);
            tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
            rl_set_input_number = (RelativeLayout) view.findViewById(R.id.rl_set_input_number);
            scd_input_num = (AddAndSubView) view.findViewById(R.id.scd_input_num);
            // Registering here routes every change in the quantity field to onNumChange, where the
            // maximum is enforced.
            scd_input_num.setOnNumChangeListener(this);
            buttonslinearLayout1 = (LinearLayout) view.findViewById(R.id.one_button);
            buttonslinearLayout1.setBackgroundResource(R.drawable.yuan_red);
            buttonslinearLayout2 = (LinearLayout) view.findViewById(R.id.two_button);
            xuxian = view.findViewById(R.id.xuxian_view);
            llOneButtonGone = (LinearLayout) view.findViewById(R.id.ll_one_button_gone);
            // True shows the two-button row and false shows the single red button row. Either way
            // the extra one-button row and the dashed divider are hidden, matching
            // setDoubleVisiable.
            if (isTwoButton) {
                buttonslinearLayout2.setVisibility(View.VISIBLE);
                buttonslinearLayout1.setVisibility(View.GONE);
                llOneButtonGone.setVisibility(View.GONE);
                xuxian.setVisibility(View.GONE);
            } else {
                buttonslinearLayout1.setVisibility(View.VISIBLE);
                llOneButtonGone.setVisibility(View.GONE);
                xuxian.setVisibility(View.GONE);
                buttonslinearLayout2.setVisibility(View.GONE);
            }
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextSize(18);
            dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
            dialog.setContentView(view);
            // Not cancelable, so the back key does not close it; only the button wrappers or
            // dissmiss() do.
            dialog.setCancelable(false);
            LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            // Width is 85% of the display, truncated by the int cast (1080 px gives 918 px);
            // height wraps the content.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @param isFlag 双个按钮
     * 改变按钮可见性
     */
    public void setDoubleVisiable(boolean isFlag){
        // Switches between the one-button and two-button rows after building, with the same
        // visibility rules as buildDialog. It requires buildDialog to have bound these layouts.
        if (isFlag) {
            buttonslinearLayout2.setVisibility(View.VISIBLE);
            buttonslinearLayout1.setVisibility(View.GONE);
            llOneButtonGone.setVisibility(View.GONE);
            xuxian.setVisibility(View.GONE);
        } else {
            buttonslinearLayout1.setVisibility(View.VISIBLE);
            llOneButtonGone.setVisibility(View.GONE);
            xuxian.setVisibility(View.GONE);
            buttonslinearLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 申请注册成功的弹窗
     *
     * @param message 提示语
     */
    public HSNewDialog buildRegDialog(String message, String name, String type, String numberInfo, String number,String mobile) {
        // Registration-success dialog showing name, type, ID label and number, and phone. It binds
        // only btnLeft and btnRight, so title and single-button setters still point at views from
        // an earlier build. numberInfo must not be null because equals is called on it.
        if(ctx==null)
            ctx=MainActivity.main;
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_reg_dialog, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        TextView tv_username_type = (TextView)view.findViewById(R.id.tv_username_type);
        TextView tvNumberInfo = (TextView) view.findViewById(R.id.tv_number_info);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
        btnLeft = (Button) view.findViewById(R.id.btn_neg);
        btnRight = (Button) view.findViewById(R.id.btn_pos);
        tvMessage.setText(message);
        // Only for the business-licence label are name and type prefixed with the kongge string
        // and the name label changed to the enterprise-name caption; any other label keeps the
        // layout's default caption.
        if(numberInfo.equals("营业执照号")){
            name = ctx.getResources().getString(R.string.kongge) + name;
            type = ctx.getResources().getString(R.string.kongge) + type;
			tv_username_type.setText("企业名称");
        }
        tvName.setText(name);
        tvType.setText(type);
        tvNumberInfo.setText(numberInfo);
        tv_number.setText(number);
        tv_phone_number.setText(mobile);
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 新增关注、收藏的弹窗
     */
    public HSNewDialog buildFollowCollection(boolean isShop,String src,String name,String hsno,String money,String point) {
        // Follow-shop or favourite-goods dialog. isShop selects which section becomes visible and
        // which title string is used. Empty or null arguments skip their setText, so the layout's
        // default text stays. It binds btnConfirm for setBtnConfirmButtonClick.
        if(ctx==null)
            ctx=MainActivity.main;
        View view = LayoutInflater.from(ctx).inflate(R.layout.collection_follow_dialog, null);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        ImageView ivClosed = (ImageView) view.findViewById(R.id.ivClosed);
        TextView tvName = (TextView) view.findViewById(R.id.tv_shop_name);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_hs_no);
        TextView tvMoney = (TextView) view.findViewById(R.id.goods_money);
        TextView tvPoint = (TextView) view.findViewById(R.id.goods_point);
        LinearLayout ll_shop = (LinearLayout) view.findViewById(R.id.ll_shop);
        LinearLayout ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        if (!StringUtils.isEmpty(name))
                tvName.setText(name);
        if(!StringUtils.isEmpty(src))
            HSImageLoadManager.getInstance(ctx).load(ivPic,src);
        if(isShop){
            // The HS number is displayed through Utils.subsectionsHsReNo rather than as given.
            if (!StringUtils.isEmpty(hsno))
                tvNo.setText(Utils.subsectionsHsReNo(hsno));
            tv_title.setText(ctx.getResources().getString(R.string.attention_shop));
            ll_shop.setVisibility(View.VISIBLE);
        }else{
            ll_goods.setVisibility(View.VISIBLE);
            tv_title.setText(ctx.getResources().getString(R.string.collection_goods));
            if (!StringUtils.isEmpty(money))
                tvMoney.setText(money);
            if (!StringUtils.isEmpty(point))
                tvPoint.setText(point);
        }

        // The close listener reads the dialog field when clicked, not when registered. It
        // therefore works even though the field is assigned below, but it closes whichever dialog
        // the field holds at that moment.
        ivClosed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        // This panel takes 95% of the width and matches the parent height, unlike the 85%
        // wrap-content panels of the other builds.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.95), ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * Requires buildFollowCollection to have bound btnConfirm. The caller's listener runs first,
     * then the dialog closes.
     */
    public void setBtnConfirmButtonClick(final OnClickListener listener){
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择用餐人数弹窗
     */
    private WheelView wheelView;
    /**
     * Wheel picker for the number of diners. A negative max fills items "1" to "60"; otherwise
     * items run from "1" to maxFoodPerson (3 gives "1","2","3"). It binds btnSingle and the wheel,
     * and is cancelable.
     */
    public HSNewDialog ChoosePersonDialog(int maxFoodPerson) {
        if(ctx==null)
            ctx=MainActivity.main;
        View view = LayoutInflater.from(ctx).inflate(R.layout.choose_person_dialog, null);
        wheelView=(WheelView)view.findViewById(R.id.main_wv);
        btnSingle = (Button) view.findViewById(R.id.btn_pos2);
        List<String> ageList = new ArrayList<>();
        if (maxFoodPerson<0) {//没有设置最大数量
            for (int i = 1; i < 61; i++) {
                ageList.add("" + i);
            }
        } else {
            for (int i = 1; i < maxFoodPerson + 1; i++) {
                ageList.add("" + i);
            }
        }
        // The list always exists, so this check only matters when maxFoodPerson is 0: the list is
        // then empty and the wheel gets no items or selection.
        if(ageList!=null&&ageList.size()>0){
            wheelView.setItems(ageList);
            wheelView.setSeletion(1);
        }
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        return this;
    }

    private ImageView ivHead;
    private TextView tvName, tvItemName;
    private Button btnConfirm;
    /**
     * Share dialog. It binds the head image, name, item name and both buttons, which setName,
     * setItemName, getHeadImg and the left/right hooks then use.
     */
    public HSNewDialog buildShareDialog() {
        if(ctx==null)
            ctx=MainActivity.main;
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_share_dialog, null);
        ivHead = (ImageView) view.findViewById(R.id.head);
        tvName = (TextView) view.findViewById(R.id.name);
        tvItemName = (TextView) view.findViewById(R.id.item_name);
        btnRight = (Button) view.findViewById(R.id.btn_pos);
        btnLeft = (Button) view.findViewById(R.id.btn_neg);
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * @param bean 订单详情
     *             换货弹窗
     */
    public HSNewDialog createBarterDialog(OrderDetail bean) {
        // Exchange dialog listing the order's goods through ApplyAfterSalesGoodsAdapter, with null
        // as the adapter's third argument. The close icon calls dissmiss(), and the dialog is
        // cancelable by the back key.
        if(ctx==null)
            ctx=MainActivity.main;
        View view = LayoutInflater.from(ctx).inflate(R.layout.barter_dialog, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_listview);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivClosed);
        ApplyAfterSalesGoodsAdapter adapter = new ApplyAfterSalesGoodsAdapter(bean,ctx,null);
        listView.setAdapter(adapter);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
            }
        });
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.95), LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * tvName is bound only by buildShareDialog; the local tvName in buildFollowCollection does not
     * touch this field.
     */
    public HSNewDialog setName(String name) {
        tvName.setText(name);
        return this;
    }

    public HSNewDialog setItemName(String itemName) {
        tvItemName.setText(itemName);
        return this;
    }

    public ImageView getHeadImg() {
        return ivHead;
    }

    private EditText etLeaveMsg;

    public EditText getEditText() {
        return etLeaveMsg;
    }

    /**
     * Both title setters require buildDialog's tvTitle. setTitleText takes a CharSequence so
     * styled text can be passed.
     */
    public HSNewDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public HSNewDialog setTitleText(CharSequence text) {
        tvTitle.setText(text);
        return this;
    }

    /**
     * @param flag true 隐藏标题 显示输入栏
     */
    public HSNewDialog isAddAndView(boolean flag){
        // Only true changes anything: the message text is hidden and the quantity input row shown.
        // False leaves both as they were.
        if(flag){
            tvTitle.setVisibility(View.GONE);
            rl_set_input_number.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public HSNewDialog setLeftButtonText(String leftButtonText) {
        btnLeft.setText(leftButtonText);
        return this;
    }
    public HSNewDialog setRightButtonText(String rightButtonText) {
        btnRight.setText(rightButtonText);
        return this;
    }
    public HSNewDialog setSingleButtonText(String singleButtonText){
        btnSingle.setText(singleButtonText);
        return this;
    }

    /**
     * The wrapper runs the caller's listener and then closes the dialog, so the listener must not
     * be null. btnLeft comes from the latest of buildDialog, buildRegDialog or buildShareDialog.
     */
    public void setLeftButtonClick(final OnClickListener listener) {
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same wrapping as the left button, applied to whichever btnRight the latest binding build
     * stored.
     */
    public void setRightButtonClick(final OnClickListener listener) {
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * 单个按钮的点击监听，点击后关闭弹窗
     * @param listener
     */
    public void setSingleButtonClick(final OnClickListener listener) {
        // btnSingle is bound by buildDialog and ChoosePersonDialog; the listener runs before the
        // dismiss.
        btnSingle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns false before any build has created the shared dialog, as well as when it is hidden.
     */
    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void show() {
        // Needs a prior build other than buildFingerAgreement, because only those assign the
        // dialog field.
        dialog.show();
    }

    public void dissmiss() {
        // Does nothing when no dialog exists or it is already hidden, so repeated calls are
        // harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Above HsecConfig.MAX_NUM, the user gets the configured tip toast and the field is reset to
     * the maximum (with a maximum of 99, typing 120 shows "99"). Values at or below the maximum
     * pass unchanged; no lower bound is applied here.
     */
    @Override
    public void onNumChange(View view, int num) {
        //监听输入框输入数量改变
        if(num>HsecConfig.MAX_NUM) {//大于最大数量
            ViewInject.toast(HsecConfig.maxTips);
            scd_input_num.setText(String.valueOf(HsecConfig.MAX_NUM));
        }
    }

    /**
     * Reads the current quantity from the input bound by buildDialog.
     */
    public int getNum(){
        return scd_input_num.getNum();
    }
    /**
     * Writes the starting quantity and then selects it all, so the first keystroke replaces the
     * value instead of appending to it.
     */
    public void initNum(int num){
        scd_input_num.setText(String.valueOf(num));
        scd_input_num.setSelectAll();//快速修改输入框数量
    }

    public void setMessageIcon(Drawable drawable){
        // The drawable becomes the icon view's background, not its image source.
        ivMessage.setBackgroundDrawable(drawable);
    }

    public TextView getTvTitle(){
        return tvTitle;
    }
    public TextView getTvdialogTitle(){
        return tv_dialog_title;
    }
    public WheelView getWheelView(){
        return wheelView;
    }
    public Button getBtnLeft(){
        return btnLeft;
    }
    public Button getBtnRight(){
        return btnRight;
    }
    public Button getBtnSingle(){
        return btnSingle;
    }
    /**
     * Despite the name, the dashed line becomes INVISIBLE, so it keeps its layout space. It
     * requires buildDialog to have bound it.
     */
    public void setLineGone(){
        view_line_xuxian.setVisibility(View.INVISIBLE);
    }
    /**
     * Both divider views are bound only in buildDialog; setLineGone, setDoubleVisiable and the
     * button-mode switch depend on them.
     */
    private View view_line_xuxian;
    private View xuxian;
}
