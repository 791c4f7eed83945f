package com.gy.amobile.person;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.gy.amobile.person.guide.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

/**
 * The start command (README): the stand-ins run on 127.0.0.1 and the app is pointed at them; then the
 * app starts as a user would, from the manifest's launcher activity. On the first run it lands on the
 * welcome guide, on the next start on the main screen. For each it writes the texts on screen to
 * target/start/screens.txt (and the console log) and a PNG of the screen under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppDriver {

    private static final File OUT = new File(System.getProperty("start.out", "target/start"));

    @Test
    public void firstRunLandsOnGuideThenMainScreen() throws Exception {
        OUT.mkdirs();
        PrintWriter report = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(new File(OUT, "screens.txt")), "UTF-8"));
        try {
            launch();
            GuidePageActivity guide = waitFor(GuidePageActivity.class, 30000);
            assertNotNull("the first run lands on the welcome guide", guide);
            show(report, "first run", guide, "guide.png");

            launch();
            MainActivity main = waitFor(MainActivity.class, 30000);
            assertNotNull("the next start lands on the main screen", main);
            settle(1500);
            show(report, "next start", main, "main.png");
        } finally {
            report.close();
        }
    }

    private static void show(PrintWriter report, String when, Activity activity, String png) throws Exception {
        List<String> texts = texts(activity);
        File file = screenshot(activity, new File(OUT, png));
        String head = "== " + when + ": " + activity.getClass().getSimpleName() + " (" + file.getPath() + ")";
        report.println(head);
        System.out.println(head);
        for (String t : texts) {
            report.println(t);
            System.out.println(t);
        }
    }
}
