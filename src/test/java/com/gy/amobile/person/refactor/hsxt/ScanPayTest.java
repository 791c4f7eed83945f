/*
 * Tests paying a merchant by scanning its QR code. scanScreenCamera opens the scan fragment and
 * takes its camera out by reflection. frameShowing draws a code into a preview frame. The
 * Robolectric camera shadow then feeds that frame to the preview callback the fragment registered.
 * The first test follows a good code through the pay page to the certificate. The second counts
 * how many requests a refused code causes when the camera keeps seeing it.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.customview.KeyboardEditText;
import com.gy.amobile.person.refactor.hsxt.view.HsxtPayScanCodeResultFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtPayTransactionCertificateResultFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtScanCodePayRecFragment;

import java.util.Arrays;
import java.util.function.LongSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Scan a merchant's code with the camera and pay it with HSB. */
@RunWith(RobolectricTestRunner.class)
public class ScanPayTest extends HsxtApp {

    /** A camera preview frame (NV21) showing the QR code of this text. */
    private static byte[] frameShowing(String text, Camera.Size size) throws Exception {
        // The code is square with the frame's height as its side, so it fills the frame vertically
        // and is centred horizontally when the frame is wider than tall.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds width × height luma bytes followed by half as many chroma bytes; e.g. 640×480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is the neutral chroma value, so the frame carries no colour. The luma part is
        // overwritten below.
        Arrays.fill(frame, (byte) 128);
        // left centres the code; for 640×480 it is (640 − 480) / 2 = 80.
        int left = (size.width - code.getWidth()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - left;
                // Pixels outside the code's columns or rows count as light, which leaves white
                // margins around the code.
                boolean dark = cx >= 0 && cx < code.getWidth() && y < code.getHeight() && code.get(cx, y);
                // Only the first width × height bytes, the luma plane, are written: 0 for a dark
                // module and 255 for a light one.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Logs in and opens the scan screen from the account home; returns the camera it opened. */
    private Camera scanScreenCamera() throws Exception {
        loggedIn();
        tap(main, R.id.ll_scan_code_pay);
        HsxtScanCodePayRecFragment scan = shown(main, HsxtScanCodePayRecFragment.class);
        // The fragment's camera field is private, so it is read by reflection, and the helper
        // depends on that field keeping the name camera.
        java.lang.reflect.Field f = HsxtScanCodePayRecFragment.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(scan);
    }

    @Test
    public void scanAMerchantCodeAndPay() throws Exception {
        // the camera the scan screen opened shows the merchant's code
        Camera camera = scanScreenCamera();
        // The frame is built from the camera's own preview size, so its length and layout match
        // what the callback receives.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameShowing("HSPAY:06002110000:Q001", size));

        View pay = shown(main, HsxtPayScanCodeResultFragment.class).getView();
        assertTrue(until(() -> "互生体验店".equals(text(pay.findViewById(R.id.tv_hsxt_pay_consumer_businesses)))));
        tap(pay.findViewById(R.id.btSubmit));
        // Submitting before an amount is entered is refused.
        assertTrue(toastShown(main.getString(R.string.pls_input_cash_con)));

        KeyboardEditText amount = (KeyboardEditText) pay.findViewById(R.id.et_using_number);
        type(amount, "100");
        // The edit is finished with IME_ACTION_DONE, and the wait after it is for the
        // equivalent-amount field to fill.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        until(() -> text(pay.findViewById(R.id.hsxt_payment_of_reciprocal_coins)).length() > 0);
        // 100 is within the password-free limit: paid at once
        until(() -> answered(), "the password-free limit");
        tap(pay.findViewById(R.id.btSubmit));
        View certificate = shown(main, HsxtPayTransactionCertificateResultFragment.class).getView();
        assertEquals("互生体验店", text(certificate.findViewById(R.id.tv_hsxt_pay_consumer_businesses)));
        // HSB drops by the 100 paid, from 5000.00 to 4900.00.
        assertEquals("4900.00", balance("ltbBalance"));
    }

    @Test
    public void aCodeTheServerRefusesIsAskedOnce() throws Exception {
        Camera camera = scanScreenCamera();
        byte[] frame = frameShowing("HSPAY:06002110000:Q999", camera.getParameters().getPreviewSize());
        // asked counts the recorded calls whose path ends in /common/qrCodePay, so it measures how
        // often a code was sent.
        LongSupplier asked = () -> StandIns.start().calls().stream().filter(c -> c.endsWith("/common/qrCodePay")).count();
        long before = asked.getAsLong();
        shadowOf(camera).invokePreviewCallback(frame);
        // Waits until the first request has been made and answered() holds, before the same frame
        // is fed again.
        until(() -> asked.getAsLong() > before && answered(), "the code's answer");
        // the camera goes on seeing the same code
        shadowOf(camera).invokePreviewCallback(frame);
        until(() -> answered(), "the scan's requests");
        // Two identical frames led to exactly one request, so the repeated scan of the same code
        // was not sent again.
        assertEquals(before + 1, asked.getAsLong());
    }
}
