/*
 * Checks DatabaseHelper against the bundled database. It covers copying on first use and again
 * when the stored version is below 1, paging in word order, filtering by category and by word, and
 * setting and clearing favourites and history.
 */
package com.fenroto.abbreviationsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelperTest extends AppTest {

    private static List<String> words(List<DicEntity> entries) {
        List<String> words = new ArrayList<>();
        for (DicEntity entry : entries) {
            words.add(entry.getWord());
        }
        return words;
    }

    @Test
    public void firstRunCopiesTheAssetAndALaterStartKeepsTheFlags() {
        // Setting a favourite forces the database open, which creates the file checked next.
        new DatabaseHelper(context).addFav(1, entry("CPU").getId());
        assertTrue(DATABASE.exists());

        DatabaseHelper later = new DatabaseHelper(context);
        assertEquals(List.of("CPU"), words(later.getAllFav()));
    }

    @Test
    public void aStoredVersionBelowOneIsCopiedAgain() {
        new DatabaseHelper(context).addFav(1, entry("CPU").getId());
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DATABASE.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Marking the file as version 0 makes the next helper replace it with the asset, so the
        // favourite set above is lost.
        database.setVersion(0);
        database.close();

        assertTrue(new DatabaseHelper(context).getAllFav().isEmpty());
    }

    @Test
    public void pagesThroughAllEntriesInWordOrder() {
        DatabaseHelper helper = new DatabaseHelper(context);
        // Although it is set after the helper is built, the limit still governs each getAllDic
        // call, giving pages of 10, 10, 5 and then none for 25 rows.
        DatabaseHelper.DATA_LIMIT = 10;
        List<DicEntity> all = helper.getAllDic("", 0);
        assertEquals(10, all.size());
        all.addAll(helper.getAllDic("", 10));
        all.addAll(helper.getAllDic("", 20));
        assertTrue(helper.getAllDic("", 30).isEmpty());

        List<String> sorted = new ArrayList<>(words(all));
        // A null comparator sorts in natural String order, so the pages must come back in exactly
        // that order.
        sorted.sort(null);
        assertEquals(25, all.size());
        assertEquals(sorted, words(all));
    }

    @Test
    public void listsOneCategoryAndFiltersWordsIgnoringCase() {
        DatabaseHelper helper = new DatabaseHelper(context);
        List<DicEntity> computing = helper.getDicByType(1, "");
        assertEquals(List.of("CPU", "HTML", "RAM", "URL", "USB"), words(computing));
        assertEquals(1, computing.get(0).getDicType());
        assertEquals("cpu.wav", computing.get(0).getSound());
        assertEquals("", computing.get(1).getSound());

        // The filter is trimmed and matched anywhere in the word without regard to case: " u "
        // matches CPU, URL and USB, and "PH" finds pH.
        assertEquals(List.of("CPU", "URL", "USB"), words(helper.getDicByType(1, " u ")));
        assertEquals(List.of("pH"), words(helper.getAllDic("PH", 0)));
    }

    @Test
    public void setsAndClearsFavouritesAndHistory() {
        DatabaseHelper helper = new DatabaseHelper(context);
        DicEntity cpu = entry("CPU");
        cpu.setFav(1);
        helper.addFav(cpu);
        helper.addFav(1, entry("HR").getId());
        // Deleting HR's favourite leaves only CPU, showing that delete touches just that id.
        helper.deleteFav(entry("HR").getId());
        assertEquals(List.of("CPU"), words(helper.getAllFav()));
        assertEquals(1, entry("CPU").getFav());

        helper.addHistory(cpu);
        helper.addHistory(entry("ASAP").getId());
        // Additions by entity and by id both land in history, and the result lists ASAP before
        // CPU.
        assertEquals(List.of("ASAP", "CPU"), words(helper.getAllHistory()));
        helper.deleteAllHistory();
        assertTrue(helper.getAllHistory().isEmpty());
    }
}
