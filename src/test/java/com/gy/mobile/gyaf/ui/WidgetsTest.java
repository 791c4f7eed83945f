/*
 * Exercises three framework widgets inside a bare Robolectric Activity, with BaseApplication as
 * the app. HSTableView gets its rows through addTableItem, and commit is called before they are
 * read back by view id and row index. The loading hud is driven through HSHud's static methods and
 * looked up with ShadowDialog. The action sheet is built fluently, and the findText helper finds
 * its item by walking the dialog's view tree for the label text.
 */
package com.gy.mobile.gyaf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.R;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The framework's widgets with their resources: table rows, the loading hud, the action sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WidgetsTest {

    @Test
    public void tableRowsShowTheirTexts() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HSTableView table = new HSTableView(activity, null);
        activity.setContentView(table);
        // Row indexes start at 0. Two rows go in, and commit comes before any read.
        table.addTableItem(0, "积分卡号", "0600 1110 0000");
        table.addTableItem(1, "持卡人", "张三");
        table.commit();

        assertEquals(2, table.getCount());
        // getText takes a view id and a row index, so tv_left of row 0 is the first row's left
        // label.
        assertEquals("积分卡号", table.getText(R.id.tv_left, 0));
        assertEquals("张三", table.getText(R.id.tv_right, 1));
    }

    @Test
    public void tableRowTakesTheHeightItIsGiven() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HSTableView table = new HSTableView(activity, null);
        activity.setContentView(table);
        // Of the extra arguments, only the last one, 150, is checked: it must become the row's
        // layout height.
        table.addTableItem(0, "备注", "加急", -1, true, 0, 150);
        table.commit();

        // Rows are children of buttonsContainer, and child 0 is the only row added.
        ViewGroup rows = (ViewGroup) table.findViewById(R.id.buttonsContainer);
        assertEquals(150, rows.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void loadingHudShowsItsMessageAndDismisses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // HSHud keeps its dialog in static state: isShowDialog reflects that state, and dismiss
        // clears it so later tests start with no hud.
        HSHud.showLoadingMessage(activity, "正在提交", true);
        assertTrue(HSHud.isShowDialog());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = (TextView) dialog.findViewById(R.id.tv_hshud_msg);
        assertEquals("正在提交", msg.getText().toString());

        HSHud.dismiss();
        assertFalse(HSHud.isShowDialog());
    }

    @Test
    public void actionSheetItemReportsItsPositionAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> picked = new ArrayList<Integer>();
        // Collects the which value of every item click, in order.
        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                picked.add(which);
            }
        };
        // The title comes first, then two items; the test taps the second one.
        new ActionSheetDialog(activity).builder().setTitle("选择图片")
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, listener)
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.BLack, listener).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        findText(dialog.getWindow().getDecorView(), "相册").performClick();
        // The listener call and the dismiss are only expected once the looper has idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The second item reports 2, so sheet positions start at 1, not 0.
        assertEquals("[2]", picked.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals text, or null if there is none.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
