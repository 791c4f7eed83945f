package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.service.GyIMService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


/** The im part's tests: on the "my account" tab (the message home), with the app online on the IM stand-in. */
public abstract class ImApp extends AppDriver {

    /**
     * Runs the IM service the login started (the system would), so that the app connects to the IM
     * stand-in; waits until the IM login is done.
     */
    void online() {
        Intent[] started = new Intent[1];
        assertTrue("IM service started", until(() -> {
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (i != null && GyIMService.class.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        }));
        im = Robolectric.buildService(GyIMService.class, started[0]).create().startCommand(0, 1);
        until(() -> com.cyderel.hsim.protobufCenterManager.getInstance().isConnect()
                && ApplicationHelper.proto_userid != null && !ApplicationHelper.proto_userid.isEmpty(), "IM login");
        settle(300);
    }

    /** Taps a row of the left drawer's settings list (positions as MainActivity adds them). */
    void drawer(int position) {
        View item = main.findViewById(R.id.item_view).findViewWithTag(position);
        assertNotNull("drawer item " + position, item);
        tap(item);
    }
}
