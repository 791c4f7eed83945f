package com.gy.amobile.person.refactor.hsxt;

import android.support.v4.app.Fragment;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.HsxtHomeRecFragment;

/** The account part's tests: they start on the profile tab (HsxtHomeRecFragment) and read the stand-in's accounts. */
public abstract class HsxtApp extends AppDriver {

    /** Starts the app, logs in as the card holder and opens the profile tab. */
    MainActivity loggedIn() {
        login(R.id.hsxt_bottombar_profile, R.id.ll_address_management);
        until(() -> home() != null && home().isAdded(), "profile tab");
        return main;
    }

    HsxtHomeRecFragment home() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content);
        return f instanceof HsxtHomeRecFragment ? (HsxtHomeRecFragment) f : null;
    }

    /** The card holder's trade password, as the stand-in keeps it. */
    static String tradePwd() {
        return store().user(HOLDER).getString("tradePwd");
    }

    /** A balance as the stand-in keeps it now. */
    static String balance(String field) {
        return store().find("hsxtAccounts", "custId", HOLDER_CUST_ID).getString(field);
    }
}
