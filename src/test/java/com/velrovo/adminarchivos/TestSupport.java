/*
 * Helpers that seed the launcher's preferences with a start folder and sort order, build
 * MainActivity through Robolectric, and pump the main looper until background work has posted its
 * results. waitFor polls a condition and fails after ten seconds, while settle pumps a fixed
 * number of rounds. names reads the adapter, so it is only usable after startMain has waited for
 * the first listing.
 */
package com.velrovo.adminarchivos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts screens the way the app does and waits for their background work. */
final class TestSupport {

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Each round idles the main looper so results posted from worker threads run, then sleeps
        // so those threads can progress; the deadline is checked only after a false condition.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void settle() throws Exception {
        // Twenty rounds of idle plus 10 ms sleep give about 200 ms for callers that have no
        // condition to poll.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static File write(File file, String text) throws Exception {
        // Creates missing parent folders so nested paths can be written in one call.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    static void savePreferences(File folder, int order) {
        // The folder path and the order go into the same private preferences file that
        // MainActivity is expected to read at startup, so they must be saved before the activity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("adminArch.CurrentFolder", Context.MODE_PRIVATE)
                .edit().putString("adminArch.CurrentFolder", folder.getAbsolutePath()).putInt("Orden", order).commit();
    }

    /** The launcher on folder, once its first listing is shown. */
    static MainActivity startMain(File folder, int order) throws Exception {
        savePreferences(folder, order);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter stays null until the first listing of the folder is delivered, so its
        // presence marks the listing as shown.
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            names.add(activity.adapter.getFileName(i));
        }
        return names;
    }
}
