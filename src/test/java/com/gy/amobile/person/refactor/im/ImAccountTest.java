package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gy.amobile.person.refactor.im.view.ChooseNationalityRecDialogActivity;
import com.gy.amobile.person.refactor.im.view.EmailBindFragment;
import com.gy.amobile.person.refactor.im.view.HsCardReissueFragment;
import com.gy.amobile.person.refactor.im.view.HsCardReissuePayFragment;
import com.gy.amobile.person.refactor.im.view.HsxtImportantChangeSubmitRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtImportantReviewingRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtImprotantChangeRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameAuthRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameAuthReviewingRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameAuthSubmitRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameRegistrationFinishRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameRegistrationRecFragment;
import com.gy.amobile.person.refactor.im.view.LingkaFillPersonalInformation;
import com.gy.amobile.person.refactor.im.view.LingkaHomeFragment;
import com.gy.amobile.person.refactor.im.view.LingkaSubmitFragment;
import com.gy.amobile.person.refactor.customview.SecuritCodeView;
import com.gy.amobile.person.refactor.im.view.ImReportTheLossOfFragment;
import com.gy.amobile.person.refactor.im.view.MobileBindFragment;
import com.gy.amobile.person.refactor.im.view.MobileBindInfoFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.Store;

/** The account panel's actions: mobile and email binding, card loss, reissue, real name, changes, card application. */
@RunWith(RobolectricTestRunner.class)
public class ImAccountTest extends ImApp {
    /** Logs in and opens the account panel of the message home. */
    void panel() {
        login();
        // Counts the status queries made so far, so the wait below accepts only a query sent after
        // the tap, not one left over from login.
        long asked = statusCalls();
        tap(main.findViewById(R.id.handle));
        // the panel's links act once the account status has come back and set their listeners
        until(() -> statusCalls() > asked && "138****0001".equals(text(main.findViewById(R.id.tvPhone)))
                && shadowOf((View) main.findViewById(R.id.tvChange)).getOnClickListener() instanceof OnClickDoubleEvent, "account status");
        // Runs the looper half a second more after the links are wired, so work still queued
        // behind the status reply runs before a test taps.
        idle(500);
    }

    static long statusCalls() {
        return StandIns.start().calls().stream().filter(c -> c.endsWith("/customerAccount/queryCustomerStatus")).count();
    }

    /**
     * Looks up the holder's user record in the store on each call rather than keeping a copy, so a
     * polled condition sees updates made by the app's requests.
     */
    static JSONObject holder() {
        return store().user(HOLDER_CUST_ID);
    }

    @Test
    public void anotherMobileIsBoundWithTheSmsCode() {
        panel();
        tap(main.findViewById(R.id.tvChange));
        tap(topIs(MobileBindInfoFragment.class).getView().findViewById(R.id.bt_confirm));
        View v = topIs(MobileBindFragment.class).getView();
        type(v.findViewById(R.id.et_number), "13900000009");
        type(v.findViewById(R.id.et_pwd), HOLDER_PWD);
        // Submitting before any code has been requested is refused with a toast, and the stored
        // number is left unchanged.
        tap(v.findViewById(R.id.tvSubmit));
        assertTrue(toastShown(str(R.string.please_get_a_verification_code)));
        tap(v.findViewById(R.id.bt_loss_verify_code));
        Store st = store();
        assertTrue(toastShown(str(R.string.verification_code_send_success))); // the app knows the code is sent
        type(v.findViewById(R.id.et_loss_mobile), st.find("imSmsCodes", "mobile", "13900000009").getString("smsCode"));
        type(v.findViewById(R.id.et_pwd), HOLDER_PWD);
        tap(v.findViewById(R.id.tvSubmit));
        // The binding is confirmed only when the stored holder record carries the new number;
        // until() polls because the request completes asynchronously.
        assertTrue(until(() -> "13900000009".equals(holder().getString("mobile"))));
    }

    @Test
    public void anEmailLinkIsSentToTheConfirmedAddress() {
        panel();
        tap(main.findViewById(R.id.tvChangeEmail));
        View v = topIs(EmailBindFragment.class).getView();
        HSTableView table = (HSTableView) v.findViewById(R.id.hs_tableview);
        // The address and its confirmation differ, so the first confirm is refused with email_tips
        // and no link is recorded.
        table.getEditObject(0).setText("zhang@example.com");
        table.getEditObject(1).setText("zhang@example.org");
        tap(v.findViewById(R.id.bt_confirm));
        assertTrue(toastShown(str(R.string.email_tips)));
        // With the confirmation matching, the second confirm goes through.
        table.getEditObject(1).setText("zhang@example.com");
        tap(v.findViewById(R.id.bt_confirm));
        assertTrue(until(() -> store().find("imEmailLinks", "email", "zhang@example.com") != null));
    }

    @Test
    public void theCardIsReportedLostWithAReason() {
        panel();
        // Waits for the solution link to carry the 挂失 label before tapping it, so the tap opens
        // the loss form.
        assertTrue(until(() -> "挂失".equals(text(main.findViewById(R.id.tvSolution)))));
        tap(main.findViewById(R.id.tvSolution));
        View v = topIs(ImReportTheLossOfFragment.class).getView();
        ((HSTableView) v.findViewById(R.id.hstableview_bottom)).getEditObject(0).setText(HOLDER_PWD);
        // The password alone is not enough: an empty reason is refused with its own toast.
        tap(v.findViewById(R.id.bt_submit));
        assertTrue(toastShown(str(R.string.input_report_loss_of_reason)));
        type(v.findViewById(R.id.et_loss_reason), "丢在出租车上");
        tap(v.findViewById(R.id.bt_submit));
        // After the report the stored card status is 2, and the typed reason is stored with it as
        // lossReason.
        assertTrue(until(() -> "2".equals(holder().getString("cardStatus"))));
        assertEquals("丢在出租车上", holder().getString("lossReason"));
    }

    /** A valid ID card number (check digit right). */
    static final String ID_NO = "110101199003074514";

    static JSONObject account() {
        return store().find("hsxtAccounts", "custId", HOLDER_CUST_ID);
    }

    @Test
    public void aLostCardIsReissuedAndPaidWithTheTradePassword() {
        Store st = store();
        JSONObject u = holder();
        // Seeds the holder as a loss report leaves it, with card status 2 and real-name state 2,
        // before panel() loads the status.
        u.put("cardStatus", "2");
        u.put("makeSymbol", 1);
        u.put("isRealnameAuth", "2");
        // The account switch and the settings fee are changed in place on the stored objects;
        // 15.00 is the amount the payment screen must show later.
        account().put("payFreeMaxSwitch", "N");
        st.list("settings").get(0).put("hsCardFee", "15.00");
        JSONObject address = st.find("addresses", "userId", HOLDER_CUST_ID);
        // With no platform-default address, the first attempt must stop at the shipping-address
        // toast.
        address.put("isPlatformDefault", "N");
        panel();
        tap(main.findViewById(R.id.tvCardReissue));
        View v = topIs(HsCardReissueFragment.class).getView();
        type(v.findViewById(R.id.et_postreg_reason), "卡片遗失");
        tap(v.findViewById(R.id.bt_next_step));
        assertTrue(toastShown(str(R.string.please_add_a_shipping_address)));
        // Goes back, marks the address as default and reopens the form, so the form loads the
        // address again.
        tap(v.findViewById(R.id.rlBack));
        address.put("isPlatformDefault", "Y");
        tap(main.findViewById(R.id.tvCardReissue));
        View form = topIs(HsCardReissueFragment.class).getView();
        // The form fills in the address asynchronously; the reason is typed only once the address
        // ends with the seeded street.
        assertTrue(until(() -> text(form.findViewById(R.id.tvAddress)).endsWith("深南大道1001号")));
        type(form.findViewById(R.id.et_postreg_reason), "卡片遗失");
        tap(form.findViewById(R.id.bt_next_step));
        View pay = topIs(HsCardReissuePayFragment.class).getView();
        // The payment screen is used only once its keypad's commit key is shown.
        assertTrue(until(() -> pay.findViewById(R.id.keypad_btn_commit).isShown()));
        assertEquals("15.00", text(pay.findViewById(R.id.tv_payment_amount_id)));
        // Seven digits are refused with the eight-digit toast, and nothing is paid.
        keypad(pay, "2468013");
        assertTrue(toastShown(str(R.string.pwd_is_eight_number_rec)));
        // The right trade password pays. The card status returns to 1, and the order is marked
        // paid with the typed reason as its remark. The balance is then the value expected after
        // the 15.00 fee.
        keypad(pay, HOLDER_TRADE_PWD);
        assertTrue(until(() -> "1".equals(holder().getString("cardStatus"))));
        JSONObject order = st.find("imCardOrders", "custId", HOLDER_CUST_ID);
        assertEquals("paid", order.getString("status"));
        assertEquals("卡片遗失", order.getString("orderRemark"));
        assertEquals("4985.00", account().getString("ltbBalance"));
        // A confirmation dialog may or may not be up at this point; it is tapped only if one is
        // found.
        View done = withText(dialog(), str(R.string.confirm));
        if (done != null) {
            tap(done);
        }
    }

    @Test
    public void theRealNameIsRegisteredWithTheSmsCode() {
        Store st = store();
        // Seeds the holder as not registered under a real name before the panel loads.
        holder().put("isRealnameAuth", "1");
        holder().put("realNameStatus", "1");
        panel();
        tap(main.findViewById(R.id.tv_no_real_name_reg));
        View v = topIs(HsxtRealNameRegistrationRecFragment.class).getView();
        HSTableView table = (HSTableView) v.findViewById(R.id.hs_tableview);
        // A one-character name fails the 2–20 name check.
        table.getEditObject(0).setText("李");
        tap(v.findViewById(R.id.bt_reg));
        assertTrue(toastShown(str(R.string.hsxt_enter_a_2_20_names2)));
        table.getEditObject(0).setText("李四");
        // ID_NO with a different last digit, so the ID check fails and right_idcard is shown.
        table.getEditObject(2).setText("110101199003074515");
        tap(v.findViewById(R.id.bt_reg));
        assertTrue(toastShown(str(R.string.right_idcard)));
        table.getEditObject(2).setText(ID_NO);
        table.getEditObject(3).setText("13800000001");
        // With a valid name, ID and number but no code, the submit asks for a verification code.
        tap(v.findViewById(R.id.bt_reg));
        assertTrue(toastShown(str(R.string.please_get_a_verification_code)));
        // The button in row 3 requests a code for the number typed in row 3; the code is then read
        // back from the store into row 4.
        tap(table.getButtonObject(3));
        assertTrue(toastShown(str(R.string.verification_code_send_success))); // the app knows the code is sent
        table.getEditObject(4).setText(st.find("imSmsCodes", "mobile", "13800000001").getString("smsCode"));
        tap(v.findViewById(R.id.bt_reg));
        // A valid submit brings up a dialog; its positive button must be tapped for the
        // registration to complete.
        tap(dialog().findViewById(R.id.btn_pos));
        // Once the registration is stored, the holder carries the name, the ID and state 2, and
        // the finish screen is on top.
        assertTrue(until(() -> "李四".equals(holder().getString("realName"))));
        assertEquals(ID_NO, holder().getString("creNo"));
        assertEquals("2", holder().getString("isRealnameAuth"));
        topIs(HsxtRealNameRegistrationFinishRecFragment.class);
    }

    @Test
    public void theRealNameIsAuthenticatedWithDocumentPhotos() {
        Store st = store();
        JSONObject u = holder();
        u.put("isRealnameAuth", "2");
        u.put("realNameStatus", "2");
        u.put("creType", 1);
        u.put("creNo", ID_NO);
        panel();
        tap(main.findViewById(R.id.tv_real_name_auth));
        View v = topIs(HsxtRealNameAuthRecFragment.class).getView();
        HSTableView table = (HSTableView) v.findViewById(R.id.hs_auth_tableview);
        // The form builds its six rows after it opens; the test acts only once all six are there.
        assertTrue(until(() -> table.getCount() == 6));
        tap(v.findViewById(R.id.bt_next));
        // With nothing chosen yet, the sex is the first check to fail.
        assertTrue(toastShown(str(R.string.input_person_sex)));
        // sex from the drop-down, nationality from the chooser screen
        tap(table.getView(0));
        // Tapping row 0 opens a popup; the app's latest popup is the sex chooser, and its male
        // option is tapped.
        PopupWindow sex = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(sex.getContentView().findViewById(R.id.gender_male));
        tap(table.getView(1));
        // Tapping row 1 starts the nationality chooser as an activity, which Robolectric only
        // records; the test builds the activity from that intent itself.
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseNationalityRecDialogActivity.class.getName(), chooser.getComponent().getClassName());
        ChooseNationalityRecDialogActivity countries = org.robolectric.Robolectric
                .buildActivity(ChooseNationalityRecDialogActivity.class, chooser).setup().get();
        ListView list = (ListView) countries.findViewById(R.id.listview);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Clicks the first country once the list has loaded; the form's row 1 must then no longer
        // show the placeholder.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle(500);
        assertTrue(!"请选择国籍".equals(table.getText(R.id.tv_middle, 1)));
        table.getEditObject(2).setText("北京市东城区");
        table.getEditObject(3).setText("教");
        tap(v.findViewById(R.id.bt_next));
        // A one-character job is refused with job_length.
        assertTrue(toastShown(str(R.string.job_length)));
        table.getEditObject(3).setText("教师");
        ((CheckBox) table.getCheckBoxObject(R.id.cb_box, 4)).setChecked(true);
        table.getEditObject(5).setText("东城分局");
        tap(v.findViewById(R.id.bt_next));
        View photos = topIs(HsxtRealNameAuthSubmitRecFragment.class).getView();
        // A commit with no pictures is refused with upload_document_image.
        tap(photos.findViewById(R.id.bt_commit));
        assertTrue(toastShown(str(R.string.upload_document_image)));
        java.io.File pic = picture("idcard.png");
        // One picture file serves for all three document slots.
        upload(photos.findViewById(R.id.iv_face_upload_pic), pic);
        upload(photos.findViewById(R.id.iv_back_upload_pic), pic);
        upload(photos.findViewById(R.id.iv_holding_papers_photos), pic);
        SecuritCodeView code = (SecuritCodeView) photos.findViewById(R.id.securit_codeview_id);
        // The security code view generates its code asynchronously; once it is non-empty, it is
        // typed in exactly as read.
        until(() -> false == code.getCode().isEmpty());
        code.getEditText().setText(code.getCode());
        tap(photos.findViewById(R.id.bt_commit));
        // The stored application carries the typed job and sex 1, which comes from the male option
        // chosen earlier.
        assertTrue(until(() -> st.find("imRealNameAuths", "perCustId", HOLDER_CUST_ID) != null));
        JSONObject apply = st.find("imRealNameAuths", "perCustId", HOLDER_CUST_ID);
        assertEquals("教师", apply.getString("profession"));
        assertEquals("1", apply.getString("sex"));
        // Tapping the dialog's btn_pos2 leaves the reviewing screen on top.
        tap(inDialog(R.id.btn_pos2));
        topIs(HsxtRealNameAuthReviewingRecFragment.class);
    }

    @Test
    public void anImportantChangeIsSubmittedWithDocumentPhotos() {
        Store st = store();
        JSONObject u = holder();
        // Seeds the holder as already authenticated, with state 3 on both fields, before the
        // change form reads the record.
        u.put("isRealnameAuth", "3");
        u.put("realNameStatus", "3");
        // his document, its validity and his job are his record's (the seed's)
        u.put("countryCode", "156");
        u.put("countryName", "中国");
        u.put("licenceIssuing", "东城分局");
        u.put("birthAddress", "北京市东城区");
        panel();
        tap(main.findViewById(R.id.tv_important_change));
        View v = topIs(HsxtImprotantChangeRecFragment.class).getView();
        HSTableView table = (HSTableView) v.findViewById(R.id.hs_tableview);
        // Row 5 is filled from the record with the seeded job; the form is used only after that.
        assertTrue(until(() -> "教师".equals(table.getText(R.id.et_right, 5))));
        type(v.findViewById(R.id.et_words), "换了工作");
        tap(v.findViewById(R.id.bt_reg));
        // A reason with no changed field is refused with info_no_change_tip.
        assertTrue(toastShown(str(R.string.info_no_change_tip)));
        // Changing the job in row 5 lets the submit go on to the photo step.
        table.getEditObject(5).setText("工程师");
        tap(v.findViewById(R.id.bt_reg));
        View submit = topIs(HsxtImportantChangeSubmitRecFragment.class).getView();
        tap(submit.findViewById(R.id.btn_change_submit));
        // A submit without the three photos is refused with please_id_card_copy.
        assertTrue(toastShown(str(R.string.please_id_card_copy)));
        java.io.File pic = picture("change.png");
        upload(submit.findViewById(R.id.iv_change_front), pic);
        upload(submit.findViewById(R.id.iv_change_back), pic);
        upload(submit.findViewById(R.id.iv_change_hold), pic);
        tap(submit.findViewById(R.id.btn_change_submit));
        // Polls until the change is stored; it must carry the typed reason, and the reviewing
        // screen must follow.
        assertTrue(until(() -> st.find("imInfoChanges", "custId", HOLDER_CUST_ID) != null));
        JSONObject change = st.find("imInfoChanges", "custId", HOLDER_CUST_ID);
        assertEquals("换了工作", change.getString("changeReason"));
        topIs(HsxtImportantReviewingRecFragment.class);
    }

    @Test
    public void theChangeFormIsFilledForARecordWithoutACountryCode() {
        // Same authenticated state as the previous test, but countryCode and the other fields are
        // left as seeded.
        holder().put("isRealnameAuth", "3");
        holder().put("realNameStatus", "3");
        panel();
        tap(main.findViewById(R.id.tv_important_change));
        HSTableView table = (HSTableView) topIs(HsxtImprotantChangeRecFragment.class).getView().findViewById(R.id.hs_tableview);
        assertTrue(until(() -> "教师".equals(table.getText(R.id.et_right, 5))));
        // Row 4 must still end up non-empty once the record has loaded.
        assertTrue(until(() -> !table.getText(R.id.et_right, 4).isEmpty()));
    }

    @Test
    public void anAuthenticatedHolderAppliesForACardUnderHisRecordedNameAndId() {
        // Only the authentication state is seeded; the name and ID expected below come from the
        // holder's seeded record.
        holder().put("isRealnameAuth", "3");
        panel();
        // The nav bar's search icon leads to the card application home, whose confirm button opens
        // the form.
        tap(main.findViewById(R.id.iv_nav_search));
        tap(topIs(LingkaHomeFragment.class).getView().findViewById(R.id.btn_confirm));
        View v = topIs(LingkaFillPersonalInformation.class).getView();
        assertEquals("张三", text(v.findViewById(R.id.et_name)));
        assertEquals(ID_NO, text(v.findViewById(R.id.et_id_no)));
        // For an authenticated holder the ID field is disabled, so the recorded ID cannot be typed
        // over.
        assertTrue(!v.findViewById(R.id.et_id_no).isEnabled());
    }

    @Test
    public void aFreeCardIsAppliedForWithPhotosAndTheAgreement() {
        Store st = store();
        // not real-name registered: the applicant's name and ID are typed in
        holder().put("isRealnameAuth", "1");
        // Seeds the holder as not registered under a real name before the panel loads.
        holder().put("realNameStatus", "1");
        panel();
        tap(main.findViewById(R.id.iv_nav_search));
        tap(topIs(LingkaHomeFragment.class).getView().findViewById(R.id.btn_confirm));
        View v = topIs(LingkaFillPersonalInformation.class).getView();
        type(v.findViewById(R.id.et_name), "王");
        tap(v.findViewById(R.id.btn_next));
        // A one-character applicant name is refused before anything else is checked.
        assertTrue(toastShown("领卡人姓名长2-20"));
        type(v.findViewById(R.id.et_name), "王五");
        type(v.findViewById(R.id.et_id_no), ID_NO);
        type(v.findViewById(R.id.et_address), "深圳市福田区深南大道1001号");
        type(v.findViewById(R.id.et_recommender_id_no), ID_NO);
        tap(v.findViewById(R.id.btn_next));
        // A recommender ID equal to the applicant's is refused; clearing it lets the form go on,
        // so an empty recommender is accepted.
        assertTrue(toastShown("领卡人身份证号与推荐人身份证号重复，请确认！"));
        type(v.findViewById(R.id.et_recommender_id_no), "");
        tap(v.findViewById(R.id.btn_next));
        View submit = topIs(LingkaSubmitFragment.class).getView();
        tap(submit.findViewById(R.id.btn_confirm));
        // The submit screen first asks for the front of the applicant's ID.
        assertTrue(toastShown("请先上传领卡人身份证正面"));
        java.io.File pic = picture("lingka.png");
        upload(submit.findViewById(R.id.iv_upload_lingka_id_photo), pic);
        upload(submit.findViewById(R.id.iv_idcard_back), pic);
        upload(submit.findViewById(R.id.iv_upload_lingka_application), pic);
        tap(submit.findViewById(R.id.btn_confirm));
        // With all three pictures up, the unchecked agreement is what stops the submit.
        assertTrue(toastShown("请阅读大众创业持股计划说明"));
        ((CheckBox) submit.findViewById(R.id.cb_receive_card_agreement)).setChecked(true);
        tap(submit.findViewById(R.id.btn_confirm));
        // Polls until the application is stored; it must hold the typed name and ID as the
        // receiver's.
        assertTrue(until(() -> st.find("imCardApplies", "custId", HOLDER_CUST_ID) != null));
        JSONObject apply = st.find("imCardApplies", "custId", HOLDER_CUST_ID);
        assertEquals("王五", apply.getString("receiveName"));
        assertEquals(ID_NO, apply.getString("receiveIdNumber"));
    }
}
