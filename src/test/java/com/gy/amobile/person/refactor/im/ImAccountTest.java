package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gy.amobile.person.refactor.hsxt.view.HsxtGenericPaySuccessFragment;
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

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.Store;

/** The account panel's actions: mobile and email binding, card loss, reissue, real name, changes, card application. */
@RunWith(RobolectricTestRunner.class)
public class ImAccountTest {
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        ImApp.fresh();
    }

    @After
    public void leave() {
        ImApp.leave();
    }

    /** Logs in and opens the account panel of the message home. */
    static ImApp panel() {
        ImApp app = new ImApp().loggedIn();
        long asked = statusCalls();
        ImApp.tap(app.main.findViewById(R.id.handle));
        // the panel's links act once the account status has come back
        ImApp.until(() -> statusCalls() > asked && "138****0001".equals(ImApp.text(app.main.findViewById(R.id.tvPhone))));
        com.gy.amobile.person.AppDriver.idle(500);
        return app;
    }

    static long statusCalls() {
        return StandIns.start().calls().stream().filter(c -> c.endsWith("/customerAccount/queryCustomerStatus")).count();
    }

    static JSONObject holder() {
        return StandIns.start().store().user(ImApp.HOLDER_CUST_ID);
    }

    @Test
    public void anotherMobileIsBoundWithTheSmsCode() {
        ImApp app = panel();
        ImApp.tap(app.main.findViewById(R.id.tvChange));
        ImApp.tap(app.topIs(MobileBindInfoFragment.class).getView().findViewById(R.id.bt_confirm));
        View v = app.topIs(MobileBindFragment.class).getView();
        ImApp.type(v.findViewById(R.id.et_number), "13900000009");
        ImApp.type(v.findViewById(R.id.et_pwd), ImApp.HOLDER_PWD);
        ImApp.tap(v.findViewById(R.id.tvSubmit));
        assertTrue(ImApp.toastShown(R.string.please_get_a_verification_code));
        ImApp.tap(v.findViewById(R.id.bt_loss_verify_code));
        Store st = StandIns.start().store();
        assertTrue(ImApp.until(() -> st.find("imSmsCodes", "mobile", "13900000009") != null));
        ImApp.type(v.findViewById(R.id.et_loss_mobile), st.find("imSmsCodes", "mobile", "13900000009").getString("smsCode"));
        ImApp.type(v.findViewById(R.id.et_pwd), ImApp.HOLDER_PWD);
        ImApp.tap(v.findViewById(R.id.tvSubmit));
        assertTrue(ImApp.until(() -> "13900000009".equals(holder().getString("mobile"))));
    }

    @Test
    public void anEmailLinkIsSentToTheConfirmedAddress() {
        ImApp app = panel();
        ImApp.tap(app.main.findViewById(R.id.tvChangeEmail));
        View v = app.topIs(EmailBindFragment.class).getView();
        HSTableView table = (HSTableView) v.findViewById(R.id.hs_tableview);
        table.getEditObject(0).setText("zhang@example.com");
        table.getEditObject(1).setText("zhang@example.org");
        ImApp.tap(v.findViewById(R.id.bt_confirm));
        assertTrue(ImApp.toastShown(R.string.email_tips));
        table.getEditObject(1).setText("zhang@example.com");
        ImApp.tap(v.findViewById(R.id.bt_confirm));
        assertTrue(ImApp.until(() -> StandIns.start().store().find("imEmailLinks", "email", "zhang@example.com") != null));
    }

    @Test
    public void theCardIsReportedLostWithAReason() {
        ImApp app = panel();
        assertTrue(ImApp.until(() -> "挂失".equals(ImApp.text(app.main.findViewById(R.id.tvSolution)))));
        ImApp.tap(app.main.findViewById(R.id.tvSolution));
        View v = app.topIs(ImReportTheLossOfFragment.class).getView();
        ((HSTableView) v.findViewById(R.id.hstableview_bottom)).getEditObject(0).setText(ImApp.HOLDER_PWD);
        ImApp.tap(v.findViewById(R.id.bt_submit));
        assertTrue(ImApp.toastShown(R.string.input_report_loss_of_reason));
        ImApp.type(v.findViewById(R.id.et_loss_reason), "丢在出租车上");
        ImApp.tap(v.findViewById(R.id.bt_submit));
        assertTrue(ImApp.until(() -> "2".equals(holder().getString("cardStatus"))));
        assertEquals("丢在出租车上", holder().getString("lossReason"));
    }

    /** A valid ID card number (check digit right). */
    static final String ID_NO = "110101199003074514";

    static JSONObject account() {
        return StandIns.start().store().find("hsxtAccounts", "custId", ImApp.HOLDER_CUST_ID);
    }

    @Test
    public void aLostCardIsReissuedAndPaidWithTheTradePassword() {
        Store st = StandIns.start().store();
        JSONObject u = holder();
        u.put("cardStatus", "2");
        u.put("makeSymbol", 1);
        u.put("isRealnameAuth", "2");
        account().put("payFreeMaxSwitch", "N");
        JSONObject address = st.find("addresses", "userId", ImApp.HOLDER_CUST_ID);
        address.put("isPlatformDefault", "N");
        ImApp app = panel();
        ImApp.tap(app.main.findViewById(R.id.tvCardReissue));
        View v = app.topIs(HsCardReissueFragment.class).getView();
        ImApp.type(v.findViewById(R.id.et_postreg_reason), "卡片遗失");
        ImApp.tap(v.findViewById(R.id.bt_next_step));
        assertTrue(ImApp.toastShown(R.string.please_add_a_shipping_address));
        ImApp.tap(v.findViewById(R.id.rlBack));
        address.put("isPlatformDefault", "Y");
        ImApp.tap(app.main.findViewById(R.id.tvCardReissue));
        View form = app.topIs(HsCardReissueFragment.class).getView();
        assertTrue(ImApp.until(() -> ImApp.text(form.findViewById(R.id.tvAddress)).endsWith("深南大道1001号")));
        ImApp.type(form.findViewById(R.id.et_postreg_reason), "卡片遗失");
        ImApp.tap(form.findViewById(R.id.bt_next_step));
        View pay = app.topIs(HsCardReissuePayFragment.class).getView();
        assertTrue(ImApp.until(() -> pay.findViewById(R.id.keypad_btn_commit).isShown()));
        ImApp.keypad(pay, "2468013");
        assertTrue(ImApp.toastShown(R.string.pwd_is_eight_number_rec));
        ImApp.keypad(pay, ImApp.HOLDER_TRADE_PWD);
        assertTrue(ImApp.until(() -> "1".equals(holder().getString("cardStatus"))));
        JSONObject order = st.find("imCardOrders", "custId", ImApp.HOLDER_CUST_ID);
        assertEquals("paid", order.getString("status"));
        assertEquals("卡片遗失", order.getString("orderRemark"));
        assertEquals("4990.00", account().getString("ltbBalance"));
        View done = ImApp.withText(ImApp.dialog(), ImApp.str(R.string.confirm));
        if (done != null) {
            ImApp.tap(done);
        }
    }

    @Test
    public void theRealNameIsRegisteredWithTheSmsCode() {
        Store st = StandIns.start().store();
        holder().put("isRealnameAuth", "1");
        holder().put("realNameStatus", "1");
        ImApp app = panel();
        ImApp.tap(app.main.findViewById(R.id.tv_no_real_name_reg));
        View v = app.topIs(HsxtRealNameRegistrationRecFragment.class).getView();
        HSTableView table = (HSTableView) v.findViewById(R.id.hs_tableview);
        table.getEditObject(0).setText("李");
        ImApp.tap(v.findViewById(R.id.bt_reg));
        assertTrue(ImApp.toastShown(R.string.hsxt_enter_a_2_20_names2));
        table.getEditObject(0).setText("李四");
        table.getEditObject(2).setText("110101199003074515");
        ImApp.tap(v.findViewById(R.id.bt_reg));
        assertTrue(ImApp.toastShown(R.string.right_idcard));
        table.getEditObject(2).setText(ID_NO);
        table.getEditObject(3).setText("13800000001");
        ImApp.tap(v.findViewById(R.id.bt_reg));
        assertTrue(ImApp.toastShown(R.string.please_get_a_verification_code));
        ImApp.tap(table.getButtonObject(3));
        assertTrue(ImApp.until(() -> st.find("imSmsCodes", "mobile", "13800000001") != null));
        table.getEditObject(4).setText(st.find("imSmsCodes", "mobile", "13800000001").getString("smsCode"));
        ImApp.tap(v.findViewById(R.id.bt_reg));
        ImApp.tap(ImApp.dialog().findViewById(R.id.btn_pos));
        assertTrue(ImApp.until(() -> "李四".equals(holder().getString("realName"))));
        assertEquals(ID_NO, holder().getString("creNo"));
        assertEquals("2", holder().getString("isRealnameAuth"));
        app.topIs(HsxtRealNameRegistrationFinishRecFragment.class);
    }

    @Test
    public void theRealNameIsAuthenticatedWithDocumentPhotos() {
        Store st = StandIns.start().store();
        JSONObject u = holder();
        u.put("isRealnameAuth", "2");
        u.put("realNameStatus", "2");
        u.put("creType", 1);
        u.put("creNo", ID_NO);
        ImApp app = panel();
        ImApp.tap(app.main.findViewById(R.id.tv_real_name_auth));
        View v = app.topIs(HsxtRealNameAuthRecFragment.class).getView();
        HSTableView table = (HSTableView) v.findViewById(R.id.hs_auth_tableview);
        assertTrue(ImApp.until(() -> table.getCount() == 6));
        ImApp.tap(v.findViewById(R.id.bt_next));
        assertTrue(ImApp.toastShown(R.string.input_person_sex));
        // sex from the drop-down, nationality from the chooser screen
        ImApp.tap(table.getView(0));
        PopupWindow sex = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImApp.tap(sex.getContentView().findViewById(R.id.gender_male));
        ImApp.tap(table.getView(1));
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(app.main).getNextStartedActivity();
        assertEquals(ChooseNationalityRecDialogActivity.class.getName(), chooser.getComponent().getClassName());
        ChooseNationalityRecDialogActivity countries = org.robolectric.Robolectric
                .buildActivity(ChooseNationalityRecDialogActivity.class, chooser).setup().get();
        ListView list = (ListView) countries.findViewById(R.id.listview);
        assertTrue(ImApp.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        com.gy.amobile.person.AppDriver.idle(500);
        assertTrue(!"请选择国籍".equals(table.getText(R.id.tv_middle, 1)));
        table.getEditObject(2).setText("北京市东城区");
        table.getEditObject(3).setText("教");
        ImApp.tap(v.findViewById(R.id.bt_next));
        assertTrue(ImApp.toastShown(R.string.job_length));
        table.getEditObject(3).setText("教师");
        ((CheckBox) table.getCheckBoxObject(R.id.cb_box, 4)).setChecked(true);
        table.getEditObject(5).setText("东城分局");
        ImApp.tap(v.findViewById(R.id.bt_next));
        View photos = app.topIs(HsxtRealNameAuthSubmitRecFragment.class).getView();
        ImApp.tap(photos.findViewById(R.id.bt_commit));
        assertTrue(ImApp.toastShown(R.string.upload_document_image));
        java.io.File pic = ImApp.picture("idcard");
        app.pick(photos.findViewById(R.id.iv_face_upload_pic), pic);
        app.pick(photos.findViewById(R.id.iv_back_upload_pic), pic);
        app.pick(photos.findViewById(R.id.iv_holding_papers_photos), pic);
        SecuritCodeView code = (SecuritCodeView) photos.findViewById(R.id.securit_codeview_id);
        ImApp.until(() -> false == code.getCode().isEmpty());
        code.getEditText().setText(code.getCode());
        ImApp.tap(photos.findViewById(R.id.bt_commit));
        assertTrue(ImApp.until(() -> st.find("imRealNameAuths", "perCustId", ImApp.HOLDER_CUST_ID) != null));
        JSONObject apply = st.find("imRealNameAuths", "perCustId", ImApp.HOLDER_CUST_ID);
        assertEquals("教师", apply.getString("profession"));
        assertEquals("1", apply.getString("sex"));
        ImApp.tap(ImApp.dialog().findViewById(R.id.btn_pos2));
        app.topIs(HsxtRealNameAuthReviewingRecFragment.class);
    }

    @Test
    public void anImportantChangeIsSubmittedWithDocumentPhotos() {
        Store st = StandIns.start().store();
        JSONObject u = holder();
        u.put("isRealnameAuth", "3");
        u.put("realNameStatus", "3");
        u.put("creType", 1);
        u.put("creNo", ID_NO);
        u.put("countryCode", "156");
        u.put("countryName", "中国");
        u.put("validDate", "长期");
        u.put("job", "教师");
        u.put("licenceIssuing", "东城分局");
        u.put("birthAddress", "北京市东城区");
        ImApp app = panel();
        ImApp.tap(app.main.findViewById(R.id.tv_important_change));
        View v = app.topIs(HsxtImprotantChangeRecFragment.class).getView();
        HSTableView table = (HSTableView) v.findViewById(R.id.hs_tableview);
        assertTrue(ImApp.until(() -> "教师".equals(table.getText(R.id.et_right, 5))));
        ImApp.type(v.findViewById(R.id.et_words), "换了工作");
        ImApp.tap(v.findViewById(R.id.bt_reg));
        assertTrue(ImApp.toastShown(R.string.info_no_change_tip));
        table.getEditObject(5).setText("工程师");
        ImApp.tap(v.findViewById(R.id.bt_reg));
        View submit = app.topIs(HsxtImportantChangeSubmitRecFragment.class).getView();
        ImApp.tap(submit.findViewById(R.id.btn_change_submit));
        assertTrue(ImApp.toastShown(R.string.please_id_card_copy));
        java.io.File pic = ImApp.picture("change");
        app.pick(submit.findViewById(R.id.iv_change_front), pic);
        app.pick(submit.findViewById(R.id.iv_change_back), pic);
        app.pick(submit.findViewById(R.id.iv_change_hold), pic);
        ImApp.tap(submit.findViewById(R.id.btn_change_submit));
        assertTrue(ImApp.until(() -> st.find("imInfoChanges", "custId", ImApp.HOLDER_CUST_ID) != null));
        JSONObject change = st.find("imInfoChanges", "custId", ImApp.HOLDER_CUST_ID);
        assertEquals("换了工作", change.getString("changeReason"));
        app.topIs(HsxtImportantReviewingRecFragment.class);
    }

    @Test
    public void aFreeCardIsAppliedForWithPhotosAndTheAgreement() {
        Store st = StandIns.start().store();
        // not real-name registered: the applicant's name and ID are typed in
        holder().put("isRealnameAuth", "1");
        holder().put("realNameStatus", "1");
        ImApp app = panel();
        ImApp.tap(app.main.findViewById(R.id.iv_nav_search));
        ImApp.tap(app.topIs(LingkaHomeFragment.class).getView().findViewById(R.id.btn_confirm));
        View v = app.topIs(LingkaFillPersonalInformation.class).getView();
        ImApp.type(v.findViewById(R.id.et_name), "王");
        ImApp.tap(v.findViewById(R.id.btn_next));
        assertTrue(ImApp.toastShown("领卡人姓名长2-20"));
        ImApp.type(v.findViewById(R.id.et_name), "王五");
        ImApp.type(v.findViewById(R.id.et_id_no), ID_NO);
        ImApp.type(v.findViewById(R.id.et_address), "深圳市福田区深南大道1001号");
        ImApp.type(v.findViewById(R.id.et_recommender_id_no), ID_NO);
        ImApp.tap(v.findViewById(R.id.btn_next));
        assertTrue(ImApp.toastShown("领卡人身份证号与推荐人身份证号重复，请确认！"));
        ImApp.type(v.findViewById(R.id.et_recommender_id_no), "");
        ImApp.tap(v.findViewById(R.id.btn_next));
        View submit = app.topIs(LingkaSubmitFragment.class).getView();
        ImApp.tap(submit.findViewById(R.id.btn_confirm));
        assertTrue(ImApp.toastShown("请先上传领卡人身份证正面"));
        java.io.File pic = ImApp.picture("lingka");
        app.pick(submit.findViewById(R.id.iv_upload_lingka_id_photo), pic);
        app.pick(submit.findViewById(R.id.iv_idcard_back), pic);
        app.pick(submit.findViewById(R.id.iv_upload_lingka_application), pic);
        ImApp.tap(submit.findViewById(R.id.btn_confirm));
        assertTrue(ImApp.toastShown("请阅读大众创业持股计划说明"));
        ((CheckBox) submit.findViewById(R.id.cb_receive_card_agreement)).setChecked(true);
        ImApp.tap(submit.findViewById(R.id.btn_confirm));
        assertTrue(ImApp.until(() -> st.find("imCardApplies", "custId", ImApp.HOLDER_CUST_ID) != null));
        JSONObject apply = st.find("imCardApplies", "custId", ImApp.HOLDER_CUST_ID);
        assertEquals("王五", apply.getString("receiveName"));
        assertEquals(ID_NO, apply.getString("receiveIdNumber"));
    }
}
