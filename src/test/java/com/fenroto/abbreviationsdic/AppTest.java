/*
 * Base for the screen and database tests. Before each test it deletes the database file and zeroes
 * the word and interstitial counters. After each test it restores the page size and the purchase
 * outcome, so a test that changes them cannot leak into the next one. Its helpers simulate a phone
 * with only a browser, record media players and fetch one entry by word.
 */
package com.fenroto.abbreviationsdic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.hdik.inapppurchasewrapper.utils.InAppWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Each test starts on a freshly installed app: no database file yet and no counters carried over.
 * Background tasks run as soon as they are started; idle() then delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final Uri STORE_WEB_PAGE = Uri.parse("http://play.google.com/store/apps/details?id=com.fenroto.abbreviationsdic");
    static final File DATABASE = new File("data/data/com.fenroto.abbreviationsdic/bibledic.sqlite");

    final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        // With the file gone, the next DatabaseHelper copies the bundled database afresh, so
        // favourites and history from an earlier test are gone.
        DATABASE.delete();
        AdFiles.WORDS = 0;
        InterstitialAd.requestCount = 0;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restore() {
        // Tests lower the page size to force paging, and 1000 puts it back for the next test.
        DatabaseHelper.DATA_LIMIT = 1000;
        InAppWrapper.setPurchaseSucceedsForTest(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action on a phone that has a browser but no store app. */
    Intent withoutStoreApp(Supplier<Intent> action) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page intent resolves, so with activity checks on, opening the market link
        // fails and the app must fall back to the browser.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, STORE_WEB_PAGE), browser);
        shadowOf(context).checkActivities(true);
        try {
            return action.get();
        } finally {
            // Checks are turned off again even if the action throws, so later tests can start
            // activities that nothing registered.
            shadowOf(context).checkActivities(false);
        }
    }

    /** Lets MediaPlayer play any file and lists each player that the app creates. */
    static List<ShadowMediaPlayer> recordPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets empty media info, so prepare and start succeed for any asset
        // name.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    DicEntity entry(String word) {
        // Returns the first row of a word search from offset 0, so the word passed must be the
        // first match in word order; entry("CPU") gives CPU.
        return new DatabaseHelper(context).getAllDic(word, 0).get(0);
    }
}
