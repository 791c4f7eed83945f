/*
 * Exercises the points welfare screens for the card holder: the medical subsidy, the accident
 * protection claim, the death benefit, and the list and detail of applications, with paging. seed
 * runs before each test and marks the holder as real-name authenticated. Each form test submits
 * empty first to check a toast, then fills rows through date dialogs and typed fields. It uploads
 * one picture into every document slot and reads the newest saved application back through
 * lastApplication, checking its welfareType and that its first proof path names a stored file.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.AccidApplicationSecurityFrag;
import com.gy.amobile.person.refactor.hsxt.view.AccidFragment;
import com.gy.amobile.person.refactor.hsxt.view.AccidMedicalFragment;
import com.gy.amobile.person.refactor.hsxt.view.AccidMyQualificationsFrag;
import com.gy.amobile.person.refactor.hsxt.view.HelmetePlusFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtMedicalSubsidyRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtMedicalSubsidySubRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.WelfareQueryActivity;
import com.gy.amobile.person.refactor.hsxt.view.WelfareQueryDetailActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/** The points welfare: medical subsidy, accident protection, the death benefit and the applications' status. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest extends HsxtApp {

    @Before
    public void seed() {
        // welfare is for card holders whose real name is authenticated
        store().user(HOLDER).put("isRealnameAuth", "3");
    }

    /** Picks a date in the date dialog that a tap opened, days from today. */
    private static void pickDate(int daysFromToday) {
        // The tap just before must have opened a DatePickerDialog; if another dialog is the
        // latest, the cast fails.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Negative values give past dates, e.g. -2 is two days ago. add rolls the month and year
        // over when needed.
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // updateDate takes a zero-based month, which Calendar.MONTH already is.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button commits the picked date to the form.
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The card holder's welfare application that the stand-in received last. */
    private static JSONObject lastApplication() {
        // The last element of the holder's list is taken as the newest. An empty list makes get
        // throw.
        List<JSONObject> applies = store().where("hsxtWelfareApplies", "custId", HOLDER_CUST_ID);
        return applies.get(applies.size() - 1);
    }

    @Test
    public void medicalSubsidyApplication() {
        // a card holder qualified for the medical subsidy (welfare type 1)
        store().find("hsxtWelfareQualify", "resNo", HOLDER).put("welfareType", 1);
        loggedIn();
        tap(main, R.id.li_medical_subsidy_program);
        View form = shown(main, HsxtMedicalSubsidyRecFragment.class).getView();
        HSTableView table = (HSTableView) form.findViewById(R.id.hsTableView);
        // The qualification answer is awaited first, so the first refusal below is for the missing
        // treatment date.
        until(() -> answered(), "the form's qualification");
        tap(form.findViewById(R.id.bt_submit_now));
        assertTrue(toastShown(main.getString(R.string.chose_heal_time)));

        tap(table.getView(1).findViewById(R.id.itemContainer));
        // A start two days ago and an end five days ago put the end before the start, which is
        // refused with the order toast.
        pickDate(-2);
        tap(table.getView(2).findViewById(R.id.itemContainer));
        pickDate(-5);
        tap(form.findViewById(R.id.bt_submit_now));
        assertTrue(toastShown(main.getString(R.string.st_over_et)));

        tap(table.getView(2).findViewById(R.id.itemContainer));
        // The end date moves to yesterday, after the start.
        pickDate(-1);
        // Rows 3 and 4 take the city and the hospital.
        type(table.getEditObject(3), "深圳");
        type(table.getEditObject(4), "人民医院");
        tap(form.findViewById(R.id.bt_submit_now));
        View documents = shown(main, HsxtMedicalSubsidySubRecFragment.class).getView();
        // Submitting with no pictures is refused, naming the card front first.
        tap(documents.findViewById(R.id.bt_submit));
        assertTrue(toastShown(main.getString(R.string.hscard_face)));

        // without a health card number: the cards, the documents and the receipts, not the inpatient record
        File pic = picture("document.png");
        for (int slot : new int[]{R.id.iv_upload_card_front, R.id.iv_upload_card_back, R.id.iv_upload_id, R.id.iv_upload_id_back,
                R.id.iv_yuanshi, R.id.iv_feiyong, R.id.iv_menzhen, R.id.iv_jibing}) {
            upload(documents.findViewById(slot), pic);
        }
        tap(documents.findViewById(R.id.bt_submit));
        until(() -> dialogShows(main.getString(R.string.apply_medical_success)), "the application accepted");
        JSONObject apply = lastApplication();
        // welfareType 1 matches the qualification set at the top of the test. The hospital is kept
        // as typed.
        assertEquals("1", apply.getString("welfareType"));
        assertEquals("人民医院", apply.getString("hospital"));
        // store().file must find the stored file named by the first ddcPath entry, showing the
        // upload was received.
        assertNotNull(store().file(apply.getJSONArray("ddcPath").getString(0)));
    }

    @Test
    public void accidentProtectionQualification() {
        loggedIn();
        tap(main, R.id.li_accident_protection);
        AccidFragment accid = shown(main, AccidFragment.class);
        // The fragment shows the holder's own qualification first, with the get_accid text and its
        // validity.
        View mine = shown(main, AccidMyQualificationsFrag.class).getView();
        assertTrue(until(() -> main.getString(R.string.get_accid).equals(text(mine.findViewById(R.id.tv_my_qualifications)))));
        // The validity is the two dates joined by the hsxt_to string.
        assertEquals("2023/01/01" + main.getString(R.string.hsxt_to) + "2099/12/31", text(mine.findViewById(R.id.tv_effective_time)));

        tap(accid.getView().findViewById(R.id.tv_application_security));
        View apply = shown(main, AccidApplicationSecurityFrag.class).getView();
        ((CheckBox) apply.findViewById(R.id.cb_secturity_type1)).setChecked(true);
        // With cb_secturity_type1 checked, submitting leads to the AccidMedicalFragment claim
        // form.
        tap(apply.findViewById(R.id.bt_submit));
        View claim = shown(main, AccidMedicalFragment.class).getView();
        tap(claim.findViewById(R.id.bt_submit));
        assertTrue(toastShown(main.getString(R.string.chose_heal_time)));

        HSTableView table = (HSTableView) claim.findViewById(R.id.hsTableView);
        tap(table.getView(1).findViewById(R.id.itemContainer));
        // Treatment runs from three days ago to yesterday, so the end follows the start.
        pickDate(-3);
        tap(table.getView(2).findViewById(R.id.itemContainer));
        pickDate(-1);
        File pic = picture("document.png");
        for (int slot : new int[]{R.id.iv_upload_card_front, R.id.iv_upload_card_back, R.id.iv_upload_id, R.id.iv_upload_id_back,
                R.id.iv_upload_original_receipt_copies, R.id.iv_upload_expense_detail_list_copies, R.id.iv_case_copies,
                R.id.iv_upload_in_hospital_case_copies, R.id.iv_upload_logout}) {
            upload(claim.findViewById(slot), pic);
        }
        tap(claim.findViewById(R.id.bt_submit));
        until(() -> dialogShows(main.getString(R.string.hsxt_apply_for_alternate_accident_harm_to_guarantee_success)), "the claim accepted");
        JSONObject medical = lastApplication();
        // This claim is saved with welfareType 0, and its proof is listed under medicalProvePath.
        assertEquals("0", medical.getString("welfareType"));
        assertNotNull(store().file(medical.getJSONArray("medicalProvePath").getString(0)));
    }

    @Test
    public void deathBenefitForADeceasedCardHolder() {
        loggedIn();
        tap(main, R.id.li_accident_protection);
        AccidFragment accid = shown(main, AccidFragment.class);
        tap(accid.getView().findViewById(R.id.tv_application_security));
        View apply = shown(main, AccidApplicationSecurityFrag.class).getView();
        ((CheckBox) apply.findViewById(R.id.cb_secturity_type2)).setChecked(true);
        tap(apply.findViewById(R.id.bt_submit));
        // With cb_secturity_type2 checked, submitting without the deceased's number is refused.
        assertTrue(toastShown(main.getString(R.string.input_dead_people_no)));

        // the deceased's qualification is asked for as soon as the number is complete
        type(apply.findViewById(R.id.et_husheng_number), "06002110009");
        until(() -> answered(), "the deceased's qualification");
        // A name that differs from the one on the deceased's qualification is refused after the
        // dates are set.
        type(apply.findViewById(R.id.et_husheng_name), "王五");
        tap(apply.findViewById(R.id.tv_startDate));
        pickDate(-3);
        tap(apply.findViewById(R.id.tv_endDate));
        pickDate(-1);
        tap(apply.findViewById(R.id.bt_submit));
        assertTrue(toastShown(main.getString(R.string.hsxt_name_input_and_cardholder_name_is_not_consistent)));

        // The matching name lets the form go on to the document page.
        type(apply.findViewById(R.id.et_husheng_name), "李四");
        tap(apply.findViewById(R.id.bt_submit));
        View documents = shown(main, HelmetePlusFragment.class).getView();
        File pic = picture("document.png");
        for (int slot : new int[]{R.id.iv_upload_card_front, R.id.iv_upload_card_back, R.id.iv_upload_id, R.id.iv_upload_die}) {
            upload(documents.findViewById(slot), pic);
        }
        tap(documents.findViewById(R.id.bt_submit));
        until(() -> dialogShows(main.getString(R.string.apply_for_death_benefits_success)), "the death benefit applied for");
        JSONObject benefit = lastApplication();
        assertEquals("2", benefit.getString("welfareType"));
        // deathResNo keeps the number typed for the deceased.
        assertEquals("06002110009", benefit.getString("deathResNo"));
        assertNotNull(store().file(benefit.getJSONArray("deathProvePath").getString(0)));
    }

    @Test
    public void welfareApplicationsAndOneOfThem() {
        loggedIn();
        tap(main, R.id.li_integral_welfare_inquiries);
        WelfareQueryActivity list = opened(WelfareQueryActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_hsxt_business_query)).getRefreshableView();
        // The existing application W2024001 appears in the list. Its row, the first after the
        // headers, opens a detail that shows YB001.
        assertTrue(until(() -> texts(list).contains("W2024001")));
        tap(row(rows, rows.getHeaderViewsCount()));
        WelfareQueryDetailActivity detail = opened(WelfareQueryDetailActivity.class);
        assertTrue(until(() -> texts(detail).contains("YB001")));
    }

    @Test
    public void welfareApplicationsOfTheNextPage() {
        // The holder's existing application is read before loggedIn and copied as a template for
        // the new ones.
        JSONObject first = lastApplication();
        for (int i = 2; i <= 11; i++) { // 11 applications: two pages of 10
            // Passing true keeps the keys in insertion order.
            JSONObject a = new JSONObject(true);
            a.putAll(first);
            // Numbers 2 to 11 give W2024002 to W2024011: ten more applications, eleven with the
            // existing one.
            a.put("applyWelfareNo", String.format("W2024%03d", i));
            store().add("hsxtWelfareApplies", a);
        }
        loggedIn();
        tap(main, R.id.li_integral_welfare_inquiries);
        WelfareQueryActivity list = opened(WelfareQueryActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.lv_hsxt_business_query);
        ListView rows = pull.getRefreshableView();
        // The first page holds 10 data rows.
        until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10, "the first page");
        // Drags start 10 px above the bottom of the pull view.
        float bottom = pull.getHeight() - 10;
        // Upward drags scroll down until the list cannot scroll further. The loop is capped at 40
        // drags, so it always ends.
        for (int i = 0; i < 40 && rows.canScrollList(1); i++) {
            drag(pull, bottom, 10); // down to the end of the first page
        }
        // A final 300 px drag at the end of the list asks for the next page.
        drag(pull, bottom, bottom - 300);
        // the second page comes after the first
        until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 11, "the second page");
    }
}
