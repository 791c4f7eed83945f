package com.gy.amobile.person.refactor.customerservice;

import static com.gy.amobile.person.refactor.login.LcApp.dialogShowsSoon;
import static com.gy.amobile.person.refactor.login.LcApp.login;
import static com.gy.amobile.person.refactor.login.LcApp.main;
import static com.gy.amobile.person.refactor.login.LcApp.screen;
import static com.gy.amobile.person.refactor.login.LcApp.str;
import static com.gy.amobile.person.refactor.login.LcApp.type;
import static com.gy.amobile.person.refactor.login.LcApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean;
import com.gy.amobile.person.refactor.login.LcApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandIn;
import standin.StandIns;

/** Reporting a product and the order complaint form: both need a picture from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void dropSubscribers() {
        LcApp.dropSubscribers();
    }

    /** A picture in the gallery, as the picker hands it back. */
    private static Uri picture() throws Exception {
        return picture("evidence.jpg");
    }

    private static Uri picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Taps the first picture cell, picks the gallery in the sheet, and returns a picture to the screen. */
    private static void addPicture(Activity activity, GridView cells) throws Exception {
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
        StandIns.idleUntil(() -> false, 100);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.from_the_image_library_rec)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
    }

    /** Picks from the sheet the screen opened, and returns this file to the screen. */
    private static void pick(Activity activity, Uri file) {
        StandIns.idleUntil(() -> false, 100);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.from_the_image_library_rec)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));
    }

    @Test
    public void aProductIsReportedWithTypeReasonAndPicture() throws Exception {
        StandIns.reset();
        StandIn server = StandIns.start();
        MainActivity main = main();
        login(main, "06 002 11 0001", "135790");
        // as the product page opens it
        GoodsDetailBean goods = new GoodsDetailBean();
        goods.setId("G-REPORT");
        goods.setName("无线鼠标");
        goods.setVshopId("S1");
        goods.setVshopName("互生优选店");
        goods.setCompanyResourceNo("06002110000");
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", goods);
        FragmentUtils.addNoDrawingFragment(main, new HsxtMyReportFragment(),
                (android.support.v4.app.Fragment) main.getSupportFragmentManager().findFragmentById(R.id.content), bundle, R.id.content);
        View form = screen(main, HsxtMyReportFragment.class);
        assertFalse(form.findViewById(R.id.bt_submit).isEnabled());

        form.findViewById(R.id.tv_choose_report_reason).performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertTrue(StandIns.idleUntil(() -> types.getAdapter().getCount() == 3, 5000));
        types.performItemClick(null, 2, 2);
        type(form, R.id.et_report_reason, "与描述的型号不一致");
        assertFalse("a picture is still needed", form.findViewById(R.id.bt_submit).isEnabled());

        GridView pictures = (GridView) form.findViewById(R.id.gv_reportgridView);
        addPicture(main, pictures);
        assertTrue(StandIns.idleUntil(() -> form.findViewById(R.id.bt_submit).isEnabled(), 8000));

        form.findViewById(R.id.bt_submit).performClick();
        dialogShowsSoon(str(R.string.isSure_Report_this_goods));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btn_pos).performClick();
        dialogShowsSoon(str(R.string.report_goods_success));
        assertEquals("描述不符", server.store().find("complains", "itemId", "G-REPORT").getString("complainType"));
        assertFalse(server.store().find("complains", "itemId", "G-REPORT").getString("picUrls").isEmpty());
    }

    @Test
    public void theComplaintFormTakesPicturesOnlyAndShowsTheHelp() throws Exception {
        StandIns.reset();
        MainActivity main = main();
        login(main, "06 002 11 0001", "135790");
        main.findViewById(R.id.hsxt_bottombar_profile).performClick();
        StandIns.idleUntil(() -> false, 300);
        main.findViewById(R.id.ll_my_complaint).performClick();
        View form = screen(main, HsxtMyComplaintsSubmitFragment.class);

        form.findViewById(R.id.iv_help_id).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        form.findViewById(R.id.iv_upload).performClick();
        pick(main, picture("notes.txt"));
        LcApp.toastIs(R.string.image_worng);

        form.findViewById(R.id.iv_upload).performClick();
        pick(main, picture());
        // the first slot holds the picture, and the next slot opens for another one
        assertTrue("the picture is kept and shown", StandIns.idleUntil(() -> form.findViewById(R.id.iv_upload2).isShown(), 8000));
        assertFalse(form.findViewById(R.id.iv_upload3).isShown());
        form.findViewById(R.id.iv_upload).performLongClick();
        assertTrue(form.findViewById(R.id.iv_delete).isShown());
        assertTrue(StandIns.start().calls().contains("POST /hs/fileController/fileUpload"));
    }
}
