/*
 * Both tests log in and end on a stored record or a recorded call that proves the picture upload.
 * The product report opens over main's content fragment, as the product page opens it, and is
 * filled with a type, a reason and a gallery picture, then confirmed. The complaint form is
 * reached from the profile tab; the test checks its help popup, the refusal of a non-picture file
 * and its picture slots.
 */
package com.gy.amobile.person.refactor.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** Reporting a product and the order complaint form: both need a picture from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends AppDriver {

    @Test
    public void aProductIsReportedWithTypeReasonAndPicture() {
        MainActivity main = login();
        // as the product page opens it
        GoodsDetailBean goods = new GoodsDetailBean();
        goods.setId("G-REPORT");
        goods.setName("无线鼠标");
        goods.setVshopId("S1");
        goods.setVshopName("互生优选店");
        goods.setCompanyResourceNo("06002110000");
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", goods);
        // The report fragment goes over the fragment now in R.id.content, with the goods under
        // "detailBean". executePendingTransactions below makes it the content fragment at once, so
        // its view can be read.
        FragmentUtils.addNoDrawingFragment(main, new HsxtMyReportFragment(),
                (android.support.v4.app.Fragment) main.getSupportFragmentManager().findFragmentById(R.id.content), bundle, R.id.content);
        // the type chooser is tapped before the types that the form asked for are back: it asks again
        main.getSupportFragmentManager().executePendingTransactions();
        View form = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        // Submit stays disabled until type, reason and picture are all present; it is checked
        // again once type and reason are set.
        assertFalse(form.findViewById(R.id.bt_submit).isEnabled());

        form.findViewById(R.id.tv_choose_report_reason).performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The wait needs exactly three types and no progress HUD, so a repeated request for the
        // types must neither add duplicates nor still be running.
        until(() -> types.getAdapter().getCount() == 3 && !HSHud.isShowDialog(), "the types, each once");
        // Position 2 is the third type, which must end up as the stored complainType.
        types.performItemClick(null, 2, 2);
        type(form.findViewById(R.id.et_report_reason), "与描述的型号不一致");
        assertFalse("a picture is still needed", form.findViewById(R.id.bt_submit).isEnabled());

        GridView pictures = (GridView) form.findViewById(R.id.gv_reportgridView);
        // Tapping the first grid cell must start an ACTION_PICK intent. pick answers it with
        // evidence.jpg and returns that intent, and submit enables only once the picture has
        // uploaded.
        pictures.performItemClick(row(pictures, 0), 0, 0);
        settle(100);
        assertEquals(Intent.ACTION_PICK, pick(main, picture("evidence.jpg")).getAction());
        until(() -> form.findViewById(R.id.bt_submit).isEnabled(), "the picture uploaded");

        form.findViewById(R.id.bt_submit).performClick();
        until(() -> dialogShows(str(R.string.isSure_Report_this_goods)), "dialog");
        dialog().findViewById(R.id.btn_pos).performClick();
        until(() -> dialogShows(str(R.string.report_goods_success)), "dialog");
        assertEquals("描述不符", store().find("complains", "itemId", "G-REPORT").getString("complainType"));
        assertFalse(store().find("complains", "itemId", "G-REPORT").getString("picUrls").isEmpty());
    }

    @Test
    public void theComplaintFormTakesPicturesOnlyAndShowsTheHelp() {
        MainActivity main = login();
        tap(main, R.id.hsxt_bottombar_profile);
        main.findViewById(R.id.ll_my_complaint).performClick();
        View form = shown(main, HsxtMyComplaintsSubmitFragment.class).getView();

        form.findViewById(R.id.iv_help_id).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        tap(form.findViewById(R.id.iv_upload));
        // A .txt file picked from the gallery is refused with the image_worng toast; the jpg
        // picked next is taken.
        pick(main, picture("notes.txt"));
        toastIs(str(R.string.image_worng));

        tap(form.findViewById(R.id.iv_upload));
        pick(main, picture("evidence.jpg"));
        // the first slot holds the picture, and the next slot opens for another one
        assertTrue("the picture is kept and shown", until(() -> form.findViewById(R.id.iv_upload2).isShown()));
        assertFalse(form.findViewById(R.id.iv_upload3).isShown());
        // A long press on a filled slot shows its delete icon. The recorded calls must include the
        // upload POST, so the picture was sent and not only shown.
        form.findViewById(R.id.iv_upload).performLongClick();
        assertTrue(form.findViewById(R.id.iv_delete).isShown());
        assertTrue(StandIns.start().calls().contains("POST /hs/fileController/fileUpload"));
    }
}
