/*
 * Checks the settings screen: the font size dialog and the values it stores, the share, rate and
 * about launches, the purchase flow through InAppWrapper with an outcome each test sets, and back
 * returning to the main screen. The purchase result arrives through the main looper, so tests call
 * idle() after confirming and before reading stored values.
 */
package com.fenroto.abbreviationsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.hdik.inapppurchasewrapper.utils.InAppWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTest {

    private SettingActivity settings;

    private void start() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private int stored(String key) {
        return new CustomSharePreferences(context).getPreferencesInt(key);
    }

    /**
     * Clicks a view and returns the intent it started, or null if it started none.
     */
    private Intent clickAndGetStarted(int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void theFontSizeDialogStoresTheChosenSize() {
        start();
        // Small is the label shown when no size is stored.
        assertEquals("Small", text(R.id.tv_viewFontSize));
        settings.findViewById(R.id.st_ll_fontSize).performClick();
        // Item 2 stores 40 and shows Large; item 1 stores 22 and shows Normal, and the label
        // changes at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(40, stored("quote_font_size"));
        assertEquals("Large", text(R.id.tv_viewFontSize));

        settings.findViewById(R.id.st_ll_fontSize).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(22, stored("quote_font_size"));
        assertEquals("Normal", text(R.id.tv_viewFontSize));
    }

    @Test
    public void shareRateAndAboutOpenTheirScreens() {
        start();
        Intent share = clickAndGetStarted(R.id.st_ll_shareapp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the share text is fixed: it closes with the details path for this
        // package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fenroto.abbreviationsdic"));

        assertEquals(Uri.parse("market://details?id=com.fenroto.abbreviationsdic"), clickAndGetStarted(R.id.st_ll_rateapp).getData());
        // Without a store app, the same row falls back to the web page.
        assertEquals(STORE_WEB_PAGE, withoutStoreApp(() -> clickAndGetStarted(R.id.st_ll_rateapp)).getData());

        Intent about = clickAndGetStarted(R.id.st_ll_about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen is built from the started intent so its version line can be read.
        assertEquals("Version 1.0", ((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void theInventoryQueryAtStartFindsNoPurchase() {
        ShadowLog.clear();
        start();
        // Starting settings queries the inventory, and with no purchase the first log line under
        // the tag InApp says so.
        assertEquals("User is NOT PRO VERSION", ShadowLog.getLogsForTag("InApp").get(0).msg);
    }

    @Test
    public void removingAdsFailsWhileTheStoreAnswersUnpaid() {
        start();
        settings.findViewById(R.id.st_ll_reset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts the purchase, and idle() delivers its result.
        assertEquals("Are you sure you want to purchase?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Purchase Failed", ShadowToast.getTextOfLatestToast());
        // A failed purchase leaves remove_ads at 0, so ads stay.
        assertEquals(0, stored("remove_ads"));
    }

    @Test
    public void aPurchaseRemovesTheAds() {
        // The outcome is set before the screen starts so the purchase flow sees it, and AppTest
        // resets it after each test.
        InAppWrapper.setPurchaseSucceedsForTest(true);
        start();
        settings.findViewById(R.id.st_ll_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, stored("remove_ads"));
        // The row's label changes to show the purchase at once.
        assertEquals("You have already Purchased", text(R.id.textView10));

        settings.findViewById(R.id.st_ll_reset).performClick();
        // A second tap only shows a toast instead of asking again; the toast differs in case from
        // the label.
        assertEquals("You have Already Purchased", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheMainScreenAndClosesSettings() {
        start();
        settings.onBackPressed();
        // Back starts a new main screen and finishes settings, mirroring the settings tab, which
        // closes the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
