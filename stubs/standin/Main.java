package standin;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in launcher: starts the HTTP stand-in and the IM stand-in (imlib's ImStandIn) on one Store,
 * and sets the setting that points the app at them (system properties standin.url and
 * standin.im, read by ApplicationHelper.onCreate). main() prints their addresses and runs until killed:
 * java standin.Main [httpPort [imPort]], or -Dstandin.ports=httpPort,imPort (0 or none: free ports).
 */
public final class Main {

    /** The seed file, relative to the project folder (system property standin.seed overrides it). */
    public static final String SEED = "stubs/standin/seed.json";

    private Main() {
    }

    /** Starts both stand-ins on 127.0.0.1 in this JVM and sets standin.url / standin.im. */
    public static StandIn startAll(int httpPort, int imPort) throws IOException {
        StandIn s = StandIn.start(httpPort, new File(System.getProperty("standin.seed", SEED)));
        try {
            ImStandIn im = new ImStandIn(s.store());
            s.attachIm(im, im.start(imPort));
        } catch (Exception e) {
            throw new IOException("IM stand-in did not start", e);
        }
        System.setProperty("standin.url", s.url());
        System.setProperty("standin.im", s.imAddress());
        return s;
    }

    public static void main(String[] args) throws Exception {
        String[] ports = args.length > 0 ? args : System.getProperty("standin.ports", "0,0").split(",");
        StandIn s = startAll(Integer.parseInt(ports[0].trim()), ports.length > 1 ? Integer.parseInt(ports[1].trim()) : 0);
        System.out.println("HTTP stand-in: " + s.url());
        System.out.println("IM stand-in:   " + s.imAddress());
        System.out.println("Point the app at them: -Dstandin.url=" + s.url() + " -Dstandin.im=" + s.imAddress());
        Thread.currentThread().join();
    }
}
