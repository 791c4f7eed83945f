/*
 * Runs each peripheral job once, in this order: print, scan, card swipe, PIN pad, customer-display
 * picture, cloud boxes. Every step goes through the managers of the one DeviceManager and prints
 * what its listener receives. After each command, and after each event the terminal raises, the
 * main looper is idled so the replies reach the listeners. Only the stored picture count is
 * asserted; the rest is printed output. PeripheralJobsTest checks the same flow line by line.
 */
package com.gy.io.periphera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gy.io.periphera.api.PrintEnCodeAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.terminal.TerminalStandIn;

/** The README's example: init DeviceManager and run each job once against the terminal's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeripheralExampleTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle(); // broadcasts are delivered when the main looper runs
    }

    @Test
    public void example() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TerminalStandIn terminal = TerminalStandIn.start(app); // the terminal's system
        terminal.addBox("GY-BOX-01", "收银台云盒");
        // DeviceManager is obtained through getInstance, and every manager used below comes from
        // this instance.
        DeviceManager dm = DeviceManager.getInstance();
        // init accepts DeviceManager.DESKEY. PeripheralJobsTest shows that any other key, or null,
        // returns false and starts no service.
        dm.init(app, DeviceManager.DESKEY);
        Robolectric.buildService(IMservice.class).create(); // the host starts the service that init asks for

        // print
        dm.getPrintManager().SetPrintResultListener(r -> System.out.println("print result " + r));
        PrintEnCodeAPI receipt = new PrintEnCodeAPI();
        // Starts a new receipt. The lines added after this call are sent together by
        // BeginToPrintALL.
        receipt.PrintBeginAddPrintData();
        // getBytes() with no argument encodes with the platform default charset.
        receipt.printLine("合计 12.50".getBytes());
        receipt.BeginToPrintALL();
        idle();
        // terminal.printed holds each printed line as text, as PeripheralJobsTest asserts.
        System.out.println("printed " + terminal.printed);

        // scan
        dm.getScanCardManager().SetScanResultListener(new scanDataResulListener() {
            public void open(int r) { System.out.println("scanner open " + r); }
            public void close(int r) { }
            public void onGetScanResult(String code) { System.out.println("scanned " + code); }
        });
        // The scanner is opened and idled before the terminal reports a code.
        dm.getScanCardManager().openScanDevice();
        idle();
        // The scanned code goes to onGetScanResult only after the next idle.
        terminal.scan("6901234567892");
        idle();

        // magnetic card
        dm.getMagneticCardManager().SetMagneticCardResultListener(new magneticCardResultListener() {
            public void open(int r) { System.out.println("card reader open " + r); }
            public void close(int r) { }
            public void GetMagneticCard(String track) { System.out.println("card " + track); }
        });
        dm.getMagneticCardManager().openMagneticCardDevice();
        idle();
        // The first argument is the reader type. In PeripheralJobsTest, a type-2 swipe stops being
        // reported once reading by cloud is turned off.
        terminal.swipeCard(2, "6222020200112233445=2812");
        idle();

        // PIN pad
        dm.getPassworWdManager().setCloudPasswordInputListen(new passwordInputListener() {
            public void open(int r) { System.out.println("pad open " + r); }
            public void close(int r) { }
            public void getInputNum(String n) { }
            public void getInputPassword(String pin) { System.out.println("pin " + pin); }
        });
        // With password input open, the digits typed below arrive together through
        // getInputPassword.
        dm.getPassworWdManager().openPasswordInput("0001");
        idle();
        terminal.keyIn("135790");
        idle();

        // advertising picture on the customer display
        dm.getAdvertisingManager().setAdvertisingResultListener(new advertisingResultListener() {
            public void GetResultOfSendPicture(int r) { System.out.println("picture result " + r); }
            public void GetResultOfSetAdvertisingLoopTime(int r) { }
        });
        File ad = new File(app.getFilesDir(), "ad.png");
        FileOutputStream out = new FileOutputStream(ad);
        // Encodes an 8×8 ARGB bitmap as PNG. The NATIVE graphics mode makes this produce real
        // image data.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // terminal.pictures keeps the picture under this first argument; PeripheralJobsTest reads
        // it back with get(1).
        dm.getAdvertisingManager().sendPictureToCloud(1, ad.getPath());
        idle();

        // cloud boxes
        dm.getCloudConnectManager().setCloudConnectListListener(new cloudConnectListListener() {
            public void GetResultOfBoxList(List<CloudConnectEntity> boxes) {
                for (CloudConnectEntity b : boxes) System.out.println("box " + b.getID() + " " + b.getName());
            }
        });
        dm.getCloudConnectManager().setConnectToCloudIdStateListener(new connectToCloudIdStateListener() {
            public void GetResultOfSetConnectToCloudId(boolean ok) { System.out.println("connect " + ok); }
        });
        // The list contains the boxes registered with addBox, delivered to GetResultOfBoxList
        // after the idle.
        dm.getCloudConnectManager().getCloudList();
        idle();
        // Connects by the ID given to addBox. The outcome reaches the connect-result listener
        // after the idle.
        dm.getCloudConnectManager().ConnectToCloud("GY-BOX-01");
        idle();
        // IsCloudConnected is read directly, after the connect reply has been delivered.
        System.out.println("connected " + dm.getCloudConnectManager().IsCloudConnected());

        // Exactly one picture reached the terminal.
        assertEquals(1, terminal.pictures.size());
    }
}
