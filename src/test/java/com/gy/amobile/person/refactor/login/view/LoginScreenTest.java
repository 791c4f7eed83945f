/*
 * Opens HsxtLoginAndRegisterActivity directly with Robolectric and checks behaviour that needs no
 * server answer: the remembered-account list, the environment chooser and local checks on number
 * and password. openLogin is static and package-visible, so LoginJobsTest opens the same screen
 * through it. The tests write HSConfig.isTest, a static shared by every test; its value is
 * captured when each test instance is built and written back in restore() after the test.
 */
package com.gy.amobile.person.refactor.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.mobile.gyaf.HSConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The card-holder login screen as Utils.noLogin opens it: remembered accounts, environment switch, input rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends AppDriver {

    /**
     * JUnit builds a new instance for each test, so this holds the value from before that test
     * ran.
     */
    private final int isTest = HSConfig.isTest;

    @After
    public void restore() {
        HSConfig.isTest = isTest;
    }

    /** The login screen as Utils.noLogin opens it. */
    static HsxtLoginAndRegisterActivity openLogin() {
        // setup() takes the activity through create, start and resume, as a real launch does.
        HsxtLoginAndRegisterActivity activity = Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class).setup().get();
        idle(0);
        return activity;
    }

    @Test
    public void rememberedAccountsArePrefilledPickedAndRemoved() {
        AccountDBManager db = new AccountDBManager(RuntimeEnvironment.getApplication());
        db.saveAccount("06002110000", "");
        // This account is saved last, so it is the one filled in.
        db.saveAccount("06002110001", "");
        HsxtLoginAndRegisterActivity activity = openLogin();
        EditText etNum = (EditText) activity.findViewById(R.id.etcardnum);
        // the last account used is filled in
        assertEquals("06002110001", etNum.getText().toString().replace(" ", ""));

        activity.findViewById(R.id.img_more).performClick();
        idle(0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
        // Both saved accounts are listed, in save order.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is "06002110000", so picking it replaces the prefilled number.
        list.performItemClick(null, 0, 0);
        idle(0);
        assertEquals("06002110000", etNum.getText().toString().replace(" ", ""));

        // getView builds row 0 afresh; its clear button removes that account from the database and
        // from the adapter.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_clear).performClick();
        idle(0);
        assertEquals(1, db.getAccountList().size());
        assertEquals("06002110001", db.getAccountList().get(0).get("account"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void removingTheAccountShownEmptiesTheNumberField() {
        new AccountDBManager(RuntimeEnvironment.getApplication()).saveAccount("06002110001", "");
        HsxtLoginAndRegisterActivity activity = openLogin();
        activity.findViewById(R.id.img_more).performClick();
        idle(0);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_clear).performClick();
        idle(0);
        // Removing the only account, which is also the one shown, leaves the number field empty.
        assertEquals("", ((EditText) activity.findViewById(R.id.etcardnum)).getText().toString());
    }

    @Test
    public void environmentIsShownAndSwitchedOnlyOutsideDemoAndProduction() {
        // With isTest 1 the chooser shows the development label.
        HSConfig.isTest = 1;
        HsxtLoginAndRegisterActivity activity = openLogin();
        TextView chooser = (TextView) activity.findViewById(R.id.tvChoseServices);
        assertEquals(activity.getString(R.string.development_environment), chooser.getText().toString());

        chooser.performClick();
        idle(0);
        View item = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.test_environment));
        assertNotNull(item);
        item.performClick();
        idle(0);
        // Choosing the test environment writes the static and relabels the chooser.
        assertEquals(2, HSConfig.isTest);
        assertEquals(activity.getString(R.string.test_environment), chooser.getText().toString());

        HSConfig.isTest = 4;
        // With isTest 4 a freshly opened screen hides the chooser entirely.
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
        idle(0);
        // A number starting with 00 is refused with input_in_your_right_number, read from the
        // latest toast.
        assertEquals(activity.getString(R.string.input_in_your_right_number), ShadowToast.getTextOfLatestToast());

        etNum.setText("06 002 11 0001");
        etPwd.setText("12345");
        submit.performClick();
        idle(0);
        // With a valid number, a five-digit password is refused with pwd_is_six_number.
        assertEquals(activity.getString(R.string.pwd_is_six_number), ShadowToast.getTextOfLatestToast());
    }
}
