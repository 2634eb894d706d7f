/*
 * Opens the detail screen for one entry, passed as the "dic" extra with position 7. It checks the
 * text shown, the stored font size, the speaker, the copy and share text, the favourite star with
 * the result that back returns, and the hiding of the banner.
 */
package com.fenroto.abbreviationsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DicDetailActivityTest extends AppTest {

    /**
     * Copy and share both produce the word, a row of equals signs, the category in brackets, a
     * blank line and then the meaning.
     */
    private static final String CPU_TEXT = "CPU\n====================\n(Computing)\n\n"
            + "Central Processing Unit: the chip that carries out a computer's instructions.";

    private DicDetailActivity detail;

    private void open(String word) {
        // Position 7 must come back unchanged in the result intent, as the back test checks.
        Intent intent = new Intent(context, DicDetailActivity.class).putExtra("dic", entry(word)).putExtra("pos", 7);
        detail = Robolectric.buildActivity(DicDetailActivity.class, intent).setup().get();
        // idle() runs the main-looper work queued while the screen was built, before anything is
        // read.
        idle();
    }

    private WebView web() {
        return detail.findViewById(R.id.webView_source);
    }

    @Test
    public void showsTheWordItsCategoryAndItsMeaningAtTheDefaultFontSize() {
        open("CPU");
        assertEquals("CPU", ((TextView) detail.findViewById(R.id.detailkwTV)).getText().toString());
        assertEquals("Computing", ((TextView) detail.findViewById(R.id.sourceTV)).getText().toString());
        // The meaning is wrapped in a bare html and body pair with nothing else, so the WebView
        // renders any markup the meaning contains.
        assertEquals("<html><body>Central Processing Unit: the chip that carries out a computer's instructions.</body></html>",
                shadowOf(web()).getLastLoadData().data);
        // 18 is the size the screen uses when quote_font_size was never stored and the preference
        // read gives 0.
        assertEquals(18, web().getSettings().getDefaultFontSize());
    }

    @Test
    public void usesTheStoredFontSize() {
        new CustomSharePreferences(context).setSharePreferencesInt("quote_font_size", 40);
        open("CPU");
        // A stored value is applied as is: 40 here, which is what the settings dialog stores for
        // Large.
        assertEquals(40, web().getSettings().getDefaultFontSize());
    }

    @Test
    public void theSpeakerPlaysTheSoundAndNothingWithoutOne() {
        List<ShadowMediaPlayer> players = recordPlayers();
        open("RAM");
        detail.findViewById(R.id.detailSpeakBtn).performClick();
        // RAM has no sound, so the click must create no player; CEO has one, and its player
        // reaches STARTED.
        assertTrue(players.isEmpty());

        open("CEO");
        detail.findViewById(R.id.detailSpeakBtn).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void copyAndShareSendTheWordItsCategoryAndItsMeaning() {
        open("CPU");
        detail.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CPU_TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied!!", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.shareBtn).performClick();
        // The send intent is started directly, and a chooser wrapped around it would fail the
        // action check.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(CPU_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theStarSavesTheFavouriteAndBackReturnsIt() {
        open("CPU");
        detail.findViewById(R.id.favBtn).performClick();
        // The star writes to the database at once, before back is pressed.
        assertEquals(1, entry("CPU").getFav());

        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        // Back returns RESULT_OK with the changed copy and the same position, which the main
        // screen uses to update that row.
        assertEquals(1, ((DicEntity) result.getSerializableExtra("dic")).getFav());
        assertEquals(7, result.getIntExtra("pos", -1));
    }

    @Test
    public void backWithoutAChangeCancels() {
        open("CPU");
        detail.onBackPressed();
        // Leaving the star untouched gives RESULT_CANCELED on back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void theBannerIsHiddenOnlyWhenAdsAreRemoved() {
        open("CPU");
        assertFalse(detail.getSupportFragmentManager().findFragmentById(R.id.adFragment).isHidden());
        // The setting is read when the screen is created, so the screen is opened again after it
        // is stored.
        new CustomSharePreferences(context).setSharePreferencesInt("remove_ads", 1);
        open("CPU");
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.adFragment).isHidden());
    }
}
