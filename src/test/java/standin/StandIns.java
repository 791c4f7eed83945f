package standin;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Test helper: starts the stand-ins (HTTP, and IM when there) once per JVM and sets the setting
 * (standin.url / standin.im) that ApplicationHelper.onCreate reads. Call start() from a static
 * @BeforeClass method: Robolectric builds the Application before each test method.
 */
public final class StandIns {

    private static StandIn server;

    private StandIns() {
    }

    /** The running HTTP stand-in (started on first call), for seeding and inspection. */
    public static synchronized StandIn start() {
        try {
            if (server == null) {
                server = Main.startAll(0, 0);
            }
            System.setProperty("standin.url", server.url());
            System.setProperty("standin.im", server.imAddress());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Back to the seed: drops what earlier tests saved, sessions and uploads included, and the IM stand-in's state. */
    public static void reset() {
        try {
            start().store().reset();
            if (server.im() != null) {
                server.im().reset();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
