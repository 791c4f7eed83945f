/*
 * Checks each DeviceManager job against TerminalStandIn. Every listener call is logged as a short
 * line in `heard`, and expect compares the whole log with the expected lines, then clears it.
 * Setup initialises with DESKEY, creates IMservice from the intent that init started, registers
 * one listener per manager, idles once and drops the first state report. Each test then issues
 * commands, runs the main looper with AppDriver.idle and asserts the exact order of results. This
 * includes the error codes for rejected pictures and for commands the stopped terminal never
 * answers.
 */
package com.gy.io.periphera;

import static com.gy.amobile.person.AppDriver.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;

import com.gy.io.periphera.api.PrintEnCodeAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.terminal.TerminalStandIn;

/** Each device job through DeviceManager and its managers, against the terminal's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real: a text file is no picture
public class PeripheralJobsTest {
    /**
     * An ordered log of every listener call. It is cleared by setup and by each expect.
     */
    private final List<String> heard = new ArrayList<String>();
    private Application app;
    private TerminalStandIn terminal;
    private DeviceManager dm;

    @Before
    public void initAndListen() {
        app = RuntimeEnvironment.getApplication();
        terminal = TerminalStandIn.start(app);
        dm = DeviceManager.getInstance();
        // init must succeed with DESKEY; otherwise the managers below have no service to talk to.
        assertTrue(dm.init(app, DeviceManager.DESKEY));
        // getNextStartedService takes the intent that init queued, so IMservice is created from
        // that exact intent. initRefusesAnyOtherKey checks that this queue stays empty after a
        // refused key.
        Robolectric.buildService(IMservice.class, shadowOf(app).getNextStartedService()).create();
        dm.setMagneticCardReadType(1);
        dm.setMagneticCardReadType(2);
        // A print result is logged as "print" plus its code; the receipt test expects code 0.
        dm.getPrintManager().SetPrintResultListener(new printResultListener() {
            public void onGetPrintResultState(int r) { heard.add("print " + r); }
        });
        dm.getScanCardManager().SetScanResultListener(new scanDataResulListener() {
            public void open(int r) { heard.add("scan open " + r); }
            public void close(int r) { heard.add("scan close " + r); }
            public void onGetScanResult(String code) { heard.add("scan " + code); }
        });
        dm.getMagneticCardManager().SetMagneticCardResultListener(new magneticCardResultListener() {
            public void open(int r) { heard.add("card open " + r); }
            public void close(int r) { heard.add("card close " + r); }
            public void GetMagneticCard(String track) { heard.add("card " + track); }
        });
        dm.getPassworWdManager().setCloudPasswordInputListen(new passwordInputListener() {
            public void open(int r) { heard.add("pad open " + r); }
            public void close(int r) { heard.add("pad close " + r); }
            public void getInputNum(String n) { heard.add("num " + n); }
            public void getInputPassword(String p) { heard.add("pin " + p); }
        });
        dm.getAdvertisingManager().setAdvertisingResultListener(new advertisingResultListener() {
            public void GetResultOfSendPicture(int r) { heard.add("picture " + r); }
            public void GetResultOfSetAdvertisingLoopTime(int r) { heard.add("loop " + r); }
        });
        dm.getCloudConnectManager().setCloudConnectStateListener(new cloudConnectStateListener() {
            public void ConnectStateChanged(boolean on) { heard.add("connected " + on); }
        });
        dm.getCloudConnectManager().setCloudConnectListListener(new cloudConnectListListener() {
            public void GetResultOfBoxList(List<CloudConnectEntity> boxes) {
                for (CloudConnectEntity b : boxes) heard.add("box " + b.getID() + " " + b.getName() + " " + b.getIsConnected());
            }
        });
        dm.getCloudConnectManager().setConnectToCloudIdStateListener(new connectToCloudIdStateListener() {
            public void GetResultOfSetConnectToCloudId(boolean ok) { heard.add("connect " + ok); }
        });
        idle(0);
        heard.clear(); // the service's first state query: "connected false"
    }

    /**
     * Compares the whole log, in order, and then clears it, so each later expect sees only events
     * that came after the previous one.
     */
    private void expect(String... lines) {
        assertEquals(Arrays.asList(lines), heard);
        heard.clear();
    }

    private File file(String name, byte[] bytes) throws Exception {
        // Written into the app's files directory. FileOutputStream truncates a file that already
        // exists under the same name.
        File f = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return f;
    }

    private static byte[] png() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Produces real PNG bytes from an 8×8 bitmap, so the picture checks accept it as an image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void printsAReceipt() {
        PrintEnCodeAPI receipt = new PrintEnCodeAPI();
        receipt.PrintBeginAddPrintData();
        receipt.printLine("互生小票 No.0001".getBytes());
        // SetCenter between the two lines leaves the printed text unchanged; terminal.printed
        // records only the text of each line.
        receipt.SetCenter(1);
        receipt.printLine("合计 12.50".getBytes());
        receipt.BeginToPrintALL();
        idle(0);
        expect("print 0");
        assertEquals(Arrays.asList("互生小票 No.0001", "合计 12.50"), terminal.printed);
    }

    @Test
    public void scansACode() {
        dm.getScanCardManager().openScanDevice();
        idle(0);
        assertTrue(terminal.scan("6901234567892"));
        idle(0);
        dm.getScanCardManager().closeScanDevice();
        idle(0);
        // Open, the scanned code, then close, with result 0 for both open and close.
        expect("scan open 0", "scan 6901234567892", "scan close 0");
    }

    @Test
    public void readsASwipedCard() {
        dm.getMagneticCardManager().openMagneticCardDevice();
        idle(0);
        assertTrue(terminal.swipeCard(2, "6222020200112233445=2812"));
        idle(0);
        // No close is issued, so only the open result and the swiped track are logged.
        expect("card open 0", "card 6222020200112233445=2812");
    }

    @Test
    public void readsPinAndDigitsFromThePad() {
        dm.getPassworWdManager().openPasswordInput("0001");
        idle(0);
        assertTrue(terminal.keyIn("135790"));
        idle(0);
        dm.getPassworWdManager().openNumInput();
        idle(0);
        terminal.keyIn("88");
        idle(0);
        // openNumInput also reports through the pad's open callback, which is why "pad open 0"
        // appears a second time. The digits then arrive through getInputNum rather than
        // getInputPassword.
        expect("pad open 0", "pin 135790", "pad open 0", "num 88");
    }

    @Test
    public void showsAPictureOnTheCustomerDisplay() throws Exception {
        byte[] picture = png();
        dm.getAdvertisingManager().sendPictureToCloud(1, file("ad.png", picture).getPath());
        idle(0);
        dm.getAdvertisingManager().setCloudAdvertisingPlayingLoopTime(5);
        idle(0);
        expect("picture 0", "loop 0");
        // The terminal stores the sent bytes unchanged under key 1.
        assertArrayEquals(picture, terminal.pictures.get(1));
        assertEquals(5, terminal.loopSeconds);
    }

    @Test
    public void listsAndConnectsCloudBoxes() {
        terminal.addBox("GY-BOX-01", "收银台云盒");
        terminal.addBox("GY-BOX-02", "仓库云盒");
        dm.getCloudConnectManager().getCloudList();
        idle(0);
        // Both boxes are listed in the order they were added, and neither is connected yet.
        expect("box GY-BOX-01 收银台云盒 false", "box GY-BOX-02 仓库云盒 false");
        dm.getCloudConnectManager().ConnectToCloud("GY-BOX-02");
        idle(0);
        // The connect result arrives first, then the state listener reports the change.
        expect("connect true", "connected true");
        assertTrue(dm.getCloudConnectManager().IsCloudConnected());
        dm.getCloudConnectManager().getCloudList();
        idle(0);
        // After the connect, a fresh list marks only GY-BOX-02 as connected.
        expect("box GY-BOX-01 收银台云盒 false", "box GY-BOX-02 仓库云盒 true");
    }

    @Test
    public void initRefusesAnyOtherKey() {
        // init returns false for any key other than DeviceManager.DESKEY, including null.
        assertFalse(dm.init(app, "segsetsdfersaweged "));
        assertFalse(dm.init(app, null));
        // A refused init queues no service intent.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void advertisingPictureChecks() throws Exception {
        // Arrays.copyOf pads the PNG with zero bytes up to 409601, which is 400 × 1024 + 1. The
        // data still begins with a whole PNG, so only its size can get it rejected.
        byte[] big = Arrays.copyOf(png(), 409601); // a picture, with bytes after its end
        // A missing file, a non-image and an oversized image are rejected with 2, 3 and 4
        // respectively, in call order. None of them reaches the terminal.
        dm.getAdvertisingManager().sendPictureToCloud(1, new File(app.getFilesDir(), "none.png").getPath());
        dm.getAdvertisingManager().sendPictureToCloud(1, file("note.png", "不是图片".getBytes()).getPath());
        dm.getAdvertisingManager().sendPictureToCloud(1, file("big.png", big).getPath());
        idle(0);
        expect("picture 2", "picture 3", "picture 4");
        assertTrue(terminal.pictures.isEmpty());
    }

    @Test
    public void cardReaderTypeTurnedOffIsNotReported() {
        // With reading by cloud turned off, the type-2 swipe below is dropped, while the type-1
        // swipe is still reported.
        dm.getMagneticCardManager().setReadMagneticCardByCloud(false);
        dm.getMagneticCardManager().openMagneticCardDevice();
        idle(0);
        terminal.swipeCard(2, "6222020200112233445=2812");
        terminal.swipeCard(1, "6222020200998877665=2901");
        idle(0);
        expect("card open 0", "card 6222020200998877665=2901");
    }

    @Test
    public void digitsTypedWhileThePadClosesAreDropped() {
        dm.getPassworWdManager().openPasswordInput("0001");
        idle(0);
        // The close is not idled before keyIn, so the digits arrive after the pad has been asked
        // to close, and no pin is reported.
        dm.getPassworWdManager().closeKeyInput();
        terminal.keyIn("135790"); // the terminal has not yet seen the close
        idle(0);
        expect("pad open 0");
    }

    @Test
    public void unansweredCommandsTimeOut() throws Exception {
        // Once stopped, the terminal answers no command, so each result below comes from a
        // timeout.
        terminal.stop();
        PrintEnCodeAPI receipt = new PrintEnCodeAPI();
        receipt.PrintBeginAddPrintData();
        // An empty receipt is still sent, so it also waits for an answer.
        receipt.BeginToPrintALL();
        dm.getScanCardManager().openScanDevice();
        dm.getAdvertisingManager().setCloudAdvertisingPlayingLoopTime(5);
        dm.getAdvertisingManager().sendPictureToCloud(2, file("ad.png", png()).getPath());
        // After 4000 the scan-open and loop-time timeouts have fired. Print and picture report
        // only after the further 16000, so their timeouts are longer.
        idle(4000);
        // A failed open reports -1 and a failed loop-time setting reports 1.
        expect("scan open -1", "loop 1");
        idle(16000);
        // A print timeout reports -2 and a picture timeout reports 1.
        expect("print -2", "picture 1");
    }
}
