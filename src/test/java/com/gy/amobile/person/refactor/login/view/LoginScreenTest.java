package com.gy.amobile.person.refactor.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.mobile.gyaf.HSConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The card-holder login screen as Utils.noLogin opens it: remembered accounts, environment switch, input rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private final int isTest = HSConfig.isTest;

    @BeforeClass
    public static void standIns() {
        // the app's start sends requests (hot-fix check, …): they go to the stand-in
        StandIns.start();
    }

    @After
    public void restore() {
        HSConfig.isTest = isTest;
        com.gy.amobile.person.refactor.login.LcApp.dropSubscribers();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HsxtLoginAndRegisterActivity openLogin() {
        HsxtLoginAndRegisterActivity activity = Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class).setup().get();
        idle();
        return activity;
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rememberedAccountsArePrefilledPickedAndRemoved() {
        AccountDBManager db = new AccountDBManager(RuntimeEnvironment.getApplication());
        db.saveAccount("06002110000", "");
        db.saveAccount("06002110001", "");
        HsxtLoginAndRegisterActivity activity = openLogin();
        EditText etNum = (EditText) activity.findViewById(R.id.etcardnum);
        // the last account used is filled in
        assertEquals("06002110001", etNum.getText().toString().replace(" ", ""));

        activity.findViewById(R.id.img_more).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("06002110000", etNum.getText().toString().replace(" ", ""));

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_clear).performClick();
        idle();
        assertEquals(1, db.getAccountList().size());
        assertEquals("06002110001", db.getAccountList().get(0).get("account"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void environmentIsShownAndSwitchedOnlyOutsideDemoAndProduction() {
        HSConfig.isTest = 1;
        HsxtLoginAndRegisterActivity activity = openLogin();
        TextView chooser = (TextView) activity.findViewById(R.id.tvChoseServices);
        assertEquals(activity.getString(R.string.development_environment), chooser.getText().toString());

        chooser.performClick();
        idle();
        View item = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.test_environment));
        assertNotNull(item);
        item.performClick();
        idle();
        assertEquals(2, HSConfig.isTest);
        assertEquals(activity.getString(R.string.test_environment), chooser.getText().toString());

        HSConfig.isTest = 4;
        assertEquals(View.GONE, openLogin().findViewById(R.id.tvChoseServices).getVisibility());
    }

    @Test
    public void aBadNumberOrAShortPasswordIsRefusedBeforeAnyRequest() {
        HsxtLoginAndRegisterActivity activity = openLogin();
        EditText etNum = (EditText) activity.findViewById(R.id.etcardnum);
        EditText etPwd = (EditText) activity.findViewById(R.id.etPwd);
        View submit = activity.findViewById(R.id.tvSubmit);

        etNum.setText("00 002 11 0000");
        etPwd.setText("123456");
        submit.performClick();
        idle();
        assertEquals(activity.getString(R.string.input_in_your_right_number), ShadowToast.getTextOfLatestToast());

        etNum.setText("06 002 11 0001");
        etPwd.setText("12345");
        submit.performClick();
        idle();
        assertEquals(activity.getString(R.string.pwd_is_six_number), ShadowToast.getTextOfLatestToast());
    }
}
