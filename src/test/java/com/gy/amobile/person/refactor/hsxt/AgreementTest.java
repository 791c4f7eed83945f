package com.gy.amobile.person.refactor.hsxt;

import static com.gy.amobile.person.refactor.hsxt.HsxtApp.*;
import static org.junit.Assert.assertTrue;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.HushengAgreementActivity;
import com.gy.amobile.person.refactor.login.view.HsxtFindPwdAndRegisterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The user agreement that the registration without a card links to. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        HsxtApp.reset();
    }

    @Test
    public void agreementOpensFromTheRegistrationAndCloses() {
        HsxtApp app = new HsxtApp().start();
        // the login screen that the home's buttons open links to the registration without a card
        app.tap(R.id.ll_address_management);
        assertTrue(until(() -> app.main.findViewById(R.id.tv_no_hushengcard_reigster) != null));
        app.tap(R.id.tv_no_hushengcard_reigster);
        HsxtFindPwdAndRegisterActivity register = app.opened(HsxtFindPwdAndRegisterActivity.class);
        assertTrue(until(() -> register.findViewById(R.id.tv_husheng_agreement) != null));
        tap(register.findViewById(R.id.tv_husheng_agreement));
        HushengAgreementActivity agreement = app.opened(register, HushengAgreementActivity.class);
        assertTrue(AppDriver.texts(agreement).contains(agreement.getString(R.string.hsxt_husheng_agreement)));
        tap(agreement.findViewById(R.id.ivClosed));
        assertTrue(agreement.isFinishing());
    }
}
