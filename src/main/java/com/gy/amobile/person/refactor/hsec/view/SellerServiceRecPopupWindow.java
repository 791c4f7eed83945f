/*
 * Shows a full-screen popup with a translucent backdrop that lays out up to five service
 * checkboxes and an OK button in two rows of equal-width cells. Checking or unchecking a box adds
 * or removes its key in checkList. Pressing OK joins those keys into one comma-terminated string
 * and passes it to the registered CheckInterface. The expected order is: construct,
 * setCheckInterface, setCheckBox with the services, then showAsDropDown. checkList is kept across
 * setCheckBox calls until clearCheckList empties it.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SellerServiceRecPopupWindow {
    private Context context;
    private CustomerPopuwindow popupWindow;

    View view;
    LinearLayout llParent;
    LinearLayout llCheckBox1;
    LinearLayout llCheckBox2;

    /**
     * Holds the keys of the currently checked boxes in the order they were checked. It is shared
     * by every checkbox listener and read by the OK button.
     */
    List<String> checkList = new ArrayList<>();
    private CheckInterface checkInterface;

    public SellerServiceRecPopupWindow(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.seller_service_rec_popwindow, null);
        popupWindow = new CustomerPopuwindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llParent = (LinearLayout) view.findViewById(R.id.llParent);
        // llParent is the backdrop that fills the window, so a tap outside the content closes the
        // popup.
        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llCheckBox1 = (LinearLayout) view.findViewById(R.id.ll_checkbox1);
        llCheckBox2 = (LinearLayout) view.findViewById(R.id.ll_checkbox2);

        // This is an ARGB colour with alpha 0x70 and zero RGB, so the backdrop is translucent
        // black and the screen behind stays visible.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
        popupWindow.setOnDismissListener(dismissListener);
    }

    public interface CheckInterface {
        public void getSellerServiceKey(String checkList);
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    /**
     * 设置各类服务
     *
     * @param group
     */
    public void setCheckBox(LinkedHashMap<String, String> group) {
        // Both rows are cleared first, so repeated calls rebuild the layout instead of appending
        // to it. Row two stays GONE unless the service count is four or five.
        llCheckBox1.removeAllViews();
        llCheckBox2.removeAllViews();
        llCheckBox2.setVisibility(View.GONE);
        // Each visible row is padded to exactly four cells so items keep the same width. For two
        // services, row one holds two checkboxes, one invisible cell and the OK button. A size of
        // zero or more than five matches no case, which leaves both rows empty and shows no
        // button.
        switch (group.size()) {
            case 1:
                for(String key : group.keySet()) {
                    addView(getServiceItem(context, key, group.get(key)), llCheckBox1, true);
                }
                // Placeholder cells are INVISIBLE rather than GONE, so they still take their share
                // of the width.
                addView(null, llCheckBox1, false);
                addView(null, llCheckBox1, false);

                addView(getCommitButton(context, context.getResources().getString(R.string.tt_ok)), llCheckBox1, true);
                break;
            case 2:
                for(String key : group.keySet()) {
                    addView(getServiceItem(context, key, group.get(key)), llCheckBox1, true);
                }
                addView(null, llCheckBox1, false);

                addView(getCommitButton(context, context.getResources().getString(R.string.tt_ok)), llCheckBox1, true);
                break;
            case 3:
                for(String key : group.keySet()) {
                    addView(getServiceItem(context, key, group.get(key)), llCheckBox1, true);
                }

                addView(getCommitButton(context, context.getResources().getString(R.string.tt_ok)), llCheckBox1, true);
                break;
            case 4:
                // Four services fill row one, so row two holds three blank cells and then the OK
                // button in the last column.
                llCheckBox2.setVisibility(View.VISIBLE);
                for(String key : group.keySet()) {
                    addView(getServiceItem(context, key, group.get(key)), llCheckBox1, true);
                }
                for(int i = 0; i < 3; i++){
                    addView(null, llCheckBox2, false);
                }

                addView(getCommitButton(context, context.getResources().getString(R.string.tt_ok)), llCheckBox2, true);
                break;
            case 5:
                llCheckBox2.setVisibility(View.VISIBLE);
                // LinkedHashMap iterates in insertion order, so the first four services go to row
                // one and the fifth starts row two. Two blanks and the button then complete that
                // row.
                int i = 0;
                for(String key : group.keySet()) {
                    if(i < 4) {
                        addView(getServiceItem(context, key, group.get(key)), llCheckBox1, true);
                    }else{
                        addView(getServiceItem(context, key, group.get(key)), llCheckBox2, true);
                    }
                    i++;
                }
                for(int j = 0; j < 2; j++){
                    addView(null, llCheckBox2, false);
                }

                addView(getCommitButton(context, context.getResources().getString(R.string.tt_ok)), llCheckBox2, true);
                break;
        }
    }

    public void clearCheckList(){
        checkList.clear();
    }

    /**
     * Wraps the view, or nothing when it is null, in a new weight-1 cell and appends that cell to
     * the row.
     */
    public void addView(View view, LinearLayout group, boolean isVisible) {
        LinearLayout linearLayout = getLinearLayoutCheck(context);
        if (view != null) {
            linearLayout.addView(view);
        }
        if (!isVisible) {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        group.addView(linearLayout);
    }


    public Button getCommitButton(final Context context, String confirm) {
        Button button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(dip2px(context, 75), dip2px(context, 30)));
        button.setText(confirm);
        button.setTextColor(context.getResources().getColor(R.color.base_start_color_default));
        button.setGravity(Gravity.CENTER);
        button.setTextSize(12);
        button.setBackgroundResource(R.drawable.seller_service_btn_yuan3);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For checks made in the order a then b, this builds "a,b,", with a comma after
                // every key. It builds "" when nothing is checked. The popup is not dismissed
                // here.
                String checkedKeys = "";
                for(String keyStr : checkList){
                    checkedKeys += keyStr + ",";
                }
                if(checkInterface != null){
                    checkInterface.getSellerServiceKey(checkedKeys);
                }else{
                    ViewInject.toast("没有设置回调函数");
                }

            }
        });
        return button;
    }

    public LinearLayout getLinearLayoutCheck(final Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // A width of 0 with weight 1 makes all cells in a row share its width equally. Each cell
        // is 45dp tall.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, dip2px(context, 45), 1));
        linearLayout.setGravity(Gravity.CENTER);
        return linearLayout;
    }

    public CheckBox getServiceItem(final Context context, final String key, String itemName) {
        final CheckBox checkBox = new CheckBox(context);
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(context, 30)));
        checkBox.setMinWidth(dip2px(context, 75));
        checkBox.setMinHeight(dip2px(context, 30));
        // A transparent button drawable hides the standard tick, so only the background drawable
        // and the text colour show the checked state.
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkBox.setText(itemName);
        checkBox.setTextColor(context.getResources().getColor(R.color.color666));
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setTextSize(12);
        checkBox.setBackgroundResource(R.drawable.seller_service_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener runs only when the state actually changes, so a key is added once
                // per check. remove(key) drops the first matching entry.
                if (isChecked) {
                    checkList.add(key);
                    checkBox.setTextColor(context.getResources().getColor(R.color.ff5000_golden_tv));
                } else {
                    checkList.remove(key);
                    checkBox.setTextColor(context.getResources().getColor(R.color.color666));
                }
            }
        });
        return checkBox;
    }

    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent, 1, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // These flags are set after the window is already showing, so the update() call is what
        // applies them.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.update();

    }

    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 75dp at density 1.5 gives 112.5 +
        // 0.5 = 113 pixels.
        return (int) (dipValue * scale + 0.5f);
    }

    public void dismiss() {
        popupWindow.dismiss();

    }
}
