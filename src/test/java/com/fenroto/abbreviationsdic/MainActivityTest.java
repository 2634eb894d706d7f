/*
 * Drives the main screen through its tabs, category spinner, search box, paging list, row buttons
 * and back dialog. It checks the rows shown and what each action stores or starts. Results of list
 * loads reach the adapter only through the main looper, so each test calls idle() after an action
 * before reading words(). Checks read the adapter directly, not the laid-out views.
 */
package com.fenroto.abbreviationsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    private MainActivity main;
    private ListView list;

    private void start() {
        // setup runs create through resume, and idle() then delivers the first page.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        list = main.findViewById(R.id.lv_wordList);
    }

    private List<String> words() {
        ListAdapter adapter = list.getAdapter();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            words.add(((DicEntity) adapter.getItem(i)).getWord());
        }
        return words;
    }

    private View row(String word) {
        // getView builds a fresh row for the word, so its buttons act on that entry just as a
        // shown row's would.
        return list.getAdapter().getView(words().indexOf(word), null, list);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_bookNameTV)).getText().toString();
    }

    @Test
    public void listsAllEntriesInWordOrderUnderTheDictionaryTitle() {
        start();
        assertEquals("Abbreviations Dictionary", title());
        assertEquals(25, words().size());
        // The first page is the whole table, because the default page size of 1000 exceeds the 25
        // entries.
        assertEquals(List.of("ASAP", "B2B", "BMI"), words().subList(0, 3));
    }

    @Test
    public void aCategoryChosenInTheSpinnerListsOnlyIt() {
        start();
        ((Spinner) main.findViewById(R.id.spin_dicType)).setSelection(3);
        idle();
        assertEquals("Medicine", title());
        assertEquals(List.of("BMI", "BP", "ECG", "ICU", "MRI"), words());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfAllEntriesOnly() {
        // The page size is set before start, so the first page already holds 5 rows.
        DatabaseHelper.DATA_LIMIT = 5;
        start();
        assertEquals(5, words().size());
        // Showing the fifth row brings the end of the list into view, so the next five rows, from
        // offset 5, are appended.
        list.setSelection(4);
        idle();
        assertEquals(List.of("ASAP", "B2B", "BMI", "BP", "CEO", "CPU", "DIY", "DNA", "ECG", "FAQ"), words());

        ((Spinner) main.findViewById(R.id.spin_dicType)).setSelection(3);
        idle();
        // The category list stays at its five rows when its end is reached; only the all-entries
        // list pages.
        list.setSelection(4);
        idle();
        assertEquals(List.of("BMI", "BP", "ECG", "ICU", "MRI"), words());
    }

    @Test
    public void theShownRowsChangeOnlyWhenALoadDeliversItsResult() {
        start();
        // Switching to favourites starts a load but keeps the 25 old rows until idle() delivers
        // the empty favourites list.
        main.findViewById(R.id.tab2).performClick();
        assertEquals(25, words().size());
        idle();
        assertTrue(words().isEmpty());
    }

    @Test
    public void searchWithDoneFiltersAndClearListsAllAgain() {
        start();
        EditText search = main.findViewById(R.id.et_search);
        search.setText("ce");
        // The done button and the keyboard's done action both run the search; "ce" matches only
        // CEO.
        main.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals(List.of("CEO"), words());

        search.setText("d");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(List.of("DIY", "DNA"), words());

        // Clear empties the box and reloads every entry.
        main.findViewById(R.id.btn_clearSearch).performClick();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(25, words().size());
    }

    @Test
    public void aRowsStarTogglesAndSavesTheFavourite() {
        start();
        // Each tap flips the saved flag from 0 to 1, then back to 0 on a freshly built row.
        row("CPU").findViewById(R.id.fav_list_btn).performClick();
        assertEquals(1, entry("CPU").getFav());
        row("CPU").findViewById(R.id.fav_list_btn).performClick();
        assertEquals(0, entry("CPU").getFav());
    }

    @Test
    public void aRowsSpeakerPlaysTheEntrysSoundAndNothingWithoutOne() {
        List<ShadowMediaPlayer> players = recordPlayers();
        start();
        // RAM has no sound, so no player is made; CPU's sound gives one player in STARTED.
        row("RAM").findViewById(R.id.speakBtn).performClick();
        assertTrue(players.isEmpty());

        row("CPU").findViewById(R.id.speakBtn).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void tappingARowAddsItToHistoryAndOpensItsDetailsWithAnAdEveryThirdTime() {
        start();
        // The first two taps ask for no interstitial, and the third one does.
        for (int open = 1; open <= 3; open++) {
            assertEquals(0, InterstitialAd.requestCount);
            list.performItemClick(row("CPU"), words().indexOf("CPU"), 0);
        }
        assertTrue(InterstitialAd.requestCount > 0);
        // Three taps on the same word leave one history row, so adding to history does not
        // duplicate an entry.
        assertEquals(1, new DatabaseHelper(context).getAllHistory().size());

        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CPU", ((DicEntity) detail.getSerializableExtra("dic")).getWord());
        // pos is the tapped row's index, which the detail screen hands back so that row can be
        // updated.
        assertEquals(words().indexOf("CPU"), detail.getIntExtra("pos", -1));
    }

    @Test
    public void withAdsRemovedNoInterstitialIsAskedForAndTheBannerIsHidden() {
        new CustomSharePreferences(context).setSharePreferencesInt("remove_ads", 1);
        start();
        for (int open = 1; open <= 3; open++) {
            list.performItemClick(row("CPU"), 0, 0);
        }
        // With remove_ads at 1, even the third tap asks for no interstitial, and the banner
        // fragment is hidden.
        assertEquals(0, InterstitialAd.requestCount);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.adFragment).isHidden());
    }

    @Test
    public void theFavouritesAndHistoryTabsListThoseAndHistoryCanBeCleared() {
        start();
        // One favourite and one history entry are set up from the all-entries tab before the tabs
        // are switched.
        row("USB").findViewById(R.id.fav_list_btn).performClick();
        list.performItemClick(row("HR"), words().indexOf("HR"), 0);
        View clearRecent = main.findViewById(R.id.btn_clearRecent);

        main.findViewById(R.id.tab2).performClick();
        idle();
        assertEquals(List.of("USB"), words());
        // The clear-history button shows only on the history tab.
        assertEquals(View.GONE, clearRecent.getVisibility());

        main.findViewById(R.id.tab3).performClick();
        idle();
        assertEquals(List.of("HR"), words());
        assertEquals(View.VISIBLE, clearRecent.getVisibility());
        // Clearing empties both the list on screen and the stored history.
        clearRecent.performClick();
        idle();
        assertTrue(words().isEmpty());
        assertTrue(new DatabaseHelper(context).getAllHistory().isEmpty());
    }

    @Test
    public void theSettingsTabOpensSettingsAndClosesThisScreen() {
        start();
        main.findViewById(R.id.tab4).performClick();
        // Settings replaces this screen rather than stacking on it, so back from settings starts a
        // new main screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksBeforeExitingAndOffersToRate() {
        start();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The buttons of the same dialog are clicked in turn, and the positive one leaves the app
        // open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Rating first tries the market link, and only when no app can handle it does it open the
        // store's web page.
        assertEquals(Uri.parse("market://details?id=com.fenroto.abbreviationsdic"), shadowOf(main).getNextStartedActivity().getData());

        assertEquals(STORE_WEB_PAGE, withoutStoreApp(() -> {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            idle();
            return shadowOf(main).getNextStartedActivity();
        }).getData());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button is the one that exits.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFavouriteChangedOnTheDetailScreenUpdatesItsRow() {
        start();
        int pos = words().indexOf("CEO");
        list.performItemClick(row("CEO"), pos, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        DicEntity changed = (DicEntity) detail.getSerializableExtra("dic");
        changed.setFav(1);

        // receiveResult delivers the detail screen's reply as if that screen had returned, with
        // the changed copy and its position.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("dic", changed).putExtra("pos", pos));
        // The row at pos now holds the returned copy's flag, showing that the result replaces the
        // entry at that index.
        assertEquals(1, ((DicEntity) list.getAdapter().getItem(pos)).getFav());
    }
}
