/*
 * Tests that the user agreement opens from the card-free registration screen and closes again.
 * Starting logged out, the test moves from the profile tab to the login screen, then to the
 * registration activity, then to the agreement activity. Each hop waits with until for the view it
 * needs, because screens fill in asynchronously.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertTrue;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.HushengAgreementActivity;
import com.gy.amobile.person.refactor.login.view.HsxtFindPwdAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user agreement that the registration without a card links to. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest extends HsxtApp {

    @Test
    public void agreementOpensFromTheRegistrationAndCloses() {
        start();
        // Not logged in, tapping an account entry on the profile tab leads to the login screen,
        // not to the address screen.
        tap(main, R.id.hsxt_bottombar_profile);
        // the login screen that the home's buttons open links to the registration without a card
        tap(main, R.id.ll_address_management);
        // The login screen's views exist only once it is attached, so the test waits for the link
        // to be non-null before tapping it.
        assertTrue(until(() -> main.findViewById(R.id.tv_no_hushengcard_reigster) != null));
        tap(main, R.id.tv_no_hushengcard_reigster);
        HsxtFindPwdAndRegisterActivity register = opened(HsxtFindPwdAndRegisterActivity.class);
        assertTrue(until(() -> register.findViewById(R.id.tv_husheng_agreement) != null));
        tap(register.findViewById(R.id.tv_husheng_agreement));
        HushengAgreementActivity agreement = opened(HushengAgreementActivity.class);
        assertTrue(texts(agreement).contains(agreement.getString(R.string.hsxt_husheng_agreement)));
        tap(agreement.findViewById(R.id.ivClosed));
        // isFinishing shows that the close button called finish on the activity.
        assertTrue(agreement.isFinishing());
    }
}
