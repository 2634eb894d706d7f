/*
 * Launches the app the way a launcher does, by resolving the package's launch intent. It then
 * follows the splash to the screen it opens and prints the main screen's title, category, first
 * rows and row count. Each activity is built from the class named in its intent, so the run
 * follows the manifest rather than fixed class names.
 */
package com.fenroto.abbreviationsdic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric, its host here, as a phone's launcher does, and prints what the
 * main screen shows. It asserts nothing. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The host runs the app's background tasks as they are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The splash opens the next screen from its own thread after 1.5 s.
        Intent next = null;
        // Polls real time in 100 ms steps for at most 5 s; if the splash never fires, next stays
        // null and the following line fails.
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Delivers the first page before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(((TextView) main.findViewById(R.id.tv_bookNameTV)).getText());
        System.out.println("Category: " + ((Spinner) main.findViewById(R.id.spin_dicType)).getSelectedItem());
        ListView list = main.findViewById(R.id.lv_wordList);
        ListAdapter adapter = list.getAdapter();
        // Prints at most ten rows, each as its three text fields joined by bars, from a freshly
        // built row view.
        for (int i = 0; i < Math.min(10, adapter.getCount()); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.kwordtv)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.disctv2)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.BookNameTV2)).getText());
        }
        System.out.println("(" + adapter.getCount() + " rows in the list)");
    }
}
