/*
 * Stand-in for the shop terminal's system (the device itself is not rebuilt): its printer, code scanner, magnetic
 * card readers (the tablet's and the cloud box's), PIN/number pad, customer display and the cloud-box connection,
 * which the peripheral library com.gy.io.periphera talks to by broadcasts. It receives the library's broadcasts and
 * answers with the broadcasts the library listens for, built from what it received. The person at the device is
 * played by the caller: scan(code), swipeCard(reader, track), keyIn(digits); the boxes nearby are added by addBox.
 */
package standin.terminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class TerminalStandIn extends BroadcastReceiver {
    static final String FROM_LIBRARY = "gy.io.periherals.PadDataSend";
    static final String TO_LIBRARY = "gy.io.periherals.PadDataGet";
    static final String DATA = "gy_content";
    static final String ASK_STATE = "gy.io.periherals.getgyconnect";
    static final String STATE = "gy.io.periherals.gyconnect.state";
    static final String ASK_BOXES = "gy.io.periherals.jartogyconnect.boxlist";
    static final String BOXES = "gy.io.periherals.gyconnecttojar.boxlist";
    static final String ASK_CONNECT = "gy.io.periherals.jartogyconnect.connectId";
    static final String CONNECTED = "gy.io.periherals.gyconnecttojar.connectId";
    static final String TABLET_CARD = "com.gyist.cloudmagnetic_card";
    /** The key the library hands its DesUtils: card and PIN data travel DES-encrypted with it. */
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    /** The text lines the printer has printed, in order. */
    public final List<String> printed = new ArrayList<String>();
    /** The customer display's pictures by slot, and its seconds per picture. */
    public final Map<Integer, byte[]> pictures = new TreeMap<Integer, byte[]>();
    public int loopSeconds;

    private final Context context;
    private final Map<String, String> boxes = new LinkedHashMap<String, String>();
    private String connectedBox;
    private boolean scannerOpen, boxReaderOpen;
    private byte padType; // 0: the pad is closed, else the type it was opened with

    private TerminalStandIn(Context context) {
        this.context = context;
    }

    /** Starts listening to the library's broadcasts on the context's application. */
    public static TerminalStandIn start(Context context) {
        TerminalStandIn t = new TerminalStandIn(context.getApplicationContext());
        IntentFilter f = new IntentFilter(FROM_LIBRARY);
        f.addAction(ASK_STATE);
        f.addAction(ASK_BOXES);
        f.addAction(ASK_CONNECT);
        t.context.registerReceiver(t, f);
        return t;
    }

    public void stop() {
        context.unregisterReceiver(this);
    }

    /** A cloud box within reach of the terminal. */
    public void addBox(String id, String name) {
        boxes.put(id, name);
    }

    /** A code held to the scanner; false when the scanner is closed. */
    public boolean scan(String code) {
        if (!scannerOpen) return false;
        reply(0xC2, utf8(code));
        return true;
    }

    /** A card swiped through the tablet's reader (1) or the cloud box's (2, only while opened). */
    public boolean swipeCard(int reader, String track) {
        String secret = encrypt(track);
        if (reader == 1) {
            context.sendBroadcast(new Intent(TABLET_CARD).putExtra("cardinfo", secret.toCharArray()));
            return true;
        }
        if (!boxReaderOpen) return false;
        reply(0xD2, utf8(secret));
        return true;
    }

    /** Digits typed on the pad and confirmed; false when the pad is closed. */
    public boolean keyIn(String digits) {
        if (padType == 0) return false;
        byte[] secret = utf8(encrypt(digits));
        byte[] data = new byte[secret.length + 1];
        data[0] = padType;
        System.arraycopy(secret, 0, data, 1, secret.length);
        reply(0xB2, data);
        return true;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String action = intent.getAction();
        if (ASK_STATE.equals(action)) {
            sendState();
        } else if (ASK_BOXES.equals(action)) {
            String[] ids = boxes.keySet().toArray(new String[0]);
            String[] names = new String[ids.length];
            boolean[] on = new boolean[ids.length];
            for (int i = 0; i < ids.length; i++) {
                names[i] = boxes.get(ids[i]);
                on[i] = ids[i].equals(connectedBox);
            }
            context.sendBroadcast(new Intent(BOXES).putExtra("boxconnectIDlist", ids)
                    .putExtra("boxconnectNamelist", names).putExtra("boxconnectStatuslist", on));
        } else if (ASK_CONNECT.equals(action)) {
            String id = intent.getStringExtra("boxconnectID");
            boolean ok = id != null && boxes.containsKey(id);
            if (ok) connectedBox = id;
            context.sendBroadcast(new Intent(CONNECTED).putExtra("boxconnect", ok));
            if (ok) sendState();
        } else if (FROM_LIBRARY.equals(action)) {
            byte[] data = intent.getByteArrayExtra(DATA);
            if (data != null && data.length >= 2) command(((data[0] & 0xFF) << 8) | (data[1] & 0xFF), data);
        }
    }

    private void command(int cmd, byte[] data) {
        switch (cmd) {
            case 0xA7: reply(0xA3, new byte[] {(byte) print(data)}); break;
            case 0xC0: scannerOpen = true; reply(cmd, new byte[] {0}); break;
            case 0xC1: scannerOpen = false; reply(cmd, new byte[] {0}); break;
            case 0xD0: boxReaderOpen = true; reply(cmd, new byte[] {0}); break;
            case 0xD1: boxReaderOpen = false; reply(cmd, new byte[] {0}); break;
            case 0xB1: padType = data.length > 2 ? data[2] : 0; reply(cmd, new byte[] {0}); break;
            case 0xB3: padType = 0; reply(cmd, new byte[] {0}); break;
            case 0xE0:
                if (data.length < 4) { reply(cmd, new byte[] {-1}); break; }
                byte[] picture = new byte[data.length - 3];
                System.arraycopy(data, 3, picture, 0, picture.length);
                pictures.put((int) data[2], picture);
                reply(cmd, new byte[] {0});
                break;
            case 0xE1: loopSeconds = data.length > 2 ? data[2] : 0; reply(cmd, new byte[] {0}); break;
            default: break;
        }
    }

    /**
     * One print job: command A7, 4 bytes total length (little end), then entries of 2 bytes command, 4 bytes
     * payload length and the payload; entry A3 is a text line. 0 when printed, -3 (send error) when malformed.
     */
    private int print(byte[] job) {
        if (job.length < 6 || littleInt(job, 2) != job.length) return -3;
        List<String> lines = new ArrayList<String>();
        int at = 6;
        while (at < job.length) {
            if (at + 6 > job.length) return -3;
            int cmd = ((job[at] & 0xFF) << 8) | (job[at + 1] & 0xFF);
            int len = littleInt(job, at + 2);
            if (len < 0 || at + 6 + len > job.length) return -3;
            if (cmd == 0xA3) {
                try {
                    lines.add(new String(job, at + 6, len, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    return -3;
                }
            }
            at += 6 + len;
        }
        printed.addAll(lines);
        return 0;
    }

    private void sendState() {
        context.sendBroadcast(new Intent(STATE).putExtra("gyconnect_content", connectedBox != null));
    }

    private void reply(int cmd, byte[] data) {
        byte[] out = new byte[data.length + 2];
        out[0] = (byte) (cmd >> 8);
        out[1] = (byte) cmd;
        System.arraycopy(data, 0, out, 2, data.length);
        context.sendBroadcast(new Intent(TO_LIBRARY).putExtra(DATA, out));
    }

    private static int littleInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** DES (ECB, PKCS5 padding), key = the first 8 bytes of DES_KEY, written as lowercase hex. */
    private static String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(utf8(DES_KEY))));
            StringBuilder hex = new StringBuilder();
            for (byte b : c.doFinal(utf8(text))) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
