/*
 * Serves the app's dictionary data from a prepackaged SQLite file that is copied out of the app
 * assets into the package data folder. The file is copied again when its stored version is below
 * DATABASE_VERSION. Every query or update opens its own read-write connection on that path, stores
 * it in the shared database field, and closes it before returning, so no connection stays open
 * between calls. Reads map rows of the dic table into DicEntity lists sorted by word. Writes only
 * change the fav and his flag columns, for rows matched by id or for all rows.
 */
package com.fenroto.abbreviationsdic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper {
    private static final String LOG = "DatabaseHelper";

    private static final int DATABASE_VERSION = 1;
    /**
     * Row count per getAllDic call; it is public and mutable, so a change applies to every later
     * page query.
     */
    public static int DATA_LIMIT = 1000;

    private static final String TABLE_DIC = "dic";
    private static final String COL_DIC_ID = "id";
    private static final String COL_DIC_word = "word";
    private static final String COL_DIC_mean = "mean";
    private static final String COL_DIC_fav = "fav";
    private static final String COL_DIC_his = "his";
    private static final String COL_DIC_sound = "sound";
    private static final String COL_DIC_type = "dic_type";

    public String databasePath = "";
    public String databaseSorPath = "";
    /**
     * Name of the asset that is copied, and also the file name used under the package data folder.
     */
    public String DATABASE_NAME = "bibledic.sqlite";


    public File databaseFile;
    /**
     * Each method reassigns this to a fresh connection and closes it before returning.
     */
    public SQLiteDatabase database = null;

    Context mContext;

    public DatabaseHelper(Context context) {
        mContext = context;

        // For a package named p this gives data/data/p/bibledic.sqlite, built by hand rather than
        // asked from the context.
        databasePath = "data/data/" + context.getPackageName() + "/" + DATABASE_NAME;
        databaseSorPath = "data/data/" + context.getPackageName() + "/";
        databaseFile = new File(databasePath);

        // Copy failures are printed and not rethrown, so the constructor still returns.
        if (!databaseFile.exists()) {
            try {
                deployDataBase(DATABASE_NAME, databasePath);
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {

            // Opened only to read the SQLite user_version, then closed at once. A stored version
            // of 0, which SQLite reports when none was set, is below 1 and also triggers a copy.
            // Any copy overwrites the whole file, so fav and his flags set by the user go back to
            // the asset's values.
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
            int databaseVer = database.getVersion();
            database.close();
            if (databaseVer < DATABASE_VERSION) {
                try {
                    deployDataBase(DATABASE_NAME, databasePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Copies the named asset byte for byte to the target path in 1024-byte chunks, replacing any
     * existing file there. read returns -1 at end of stream, which ends the loop. An IOException
     * from either stream reaches the caller.
     */
    private void deployDataBase(String databse_name, String tagertPath) throws IOException {

        InputStream myInput = mContext.getAssets().open(databse_name);

        OutputStream myOutput = new FileOutputStream(tagertPath);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Returns up to DATA_LIMIT rows sorted by word, starting at row offset page. An empty keyword
     * lists all rows; otherwise the word must contain the keyword, e.g. keyword "ab" becomes the
     * LIKE pattern %ab%. The keyword is not trimmed here, any % or _ in it acts as a LIKE
     * wildcard, and it must not be null.
     */
    public ArrayList<DicEntity> getAllDic(String keyword, int page) {

        ArrayList<DicEntity> Dics = new ArrayList<DicEntity>();

        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

        String orderBy = " ORDER BY word ASC";

        // LIMIT takes the offset first, then the row count. page is the offset, so with page 40
        // and DATA_LIMIT 20 the query runs LIMIT 40, 20.
        String arg2 = String.valueOf(DATA_LIMIT);
        String arg1 = String.valueOf(page);

        String selectQuery;
        String[] args;
        if (keyword.equals("")) {
            selectQuery = "select * from " + TABLE_DIC + orderBy + " LIMIT ?, ?;";
            args = new String[]{arg1, arg2};

        } else {
            selectQuery = "select * from " + TABLE_DIC + " WHERE " + COL_DIC_word + " LIKE ?" + orderBy + " LIMIT ?, ?;";
            args = new String[]{"%" + keyword + "%", arg1, arg2};
        }


        Cursor c = database.rawQuery(selectQuery, args);
        // looping through all rows and adding to list
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            do {

                DicEntity dic = new DicEntity();

                // Columns are read by position, so this relies on select * returning id, word,
                // mean, fav, his, sound, dic_type in that order. The numeric columns go through
                // parseInt, so a NULL or non-numeric value there throws NumberFormatException.
                dic.setId(Integer.parseInt(c.getString(0)));
                dic.setWord(c.getString(1));
                dic.setMean(c.getString(2));
                dic.setFav(Integer.parseInt(c.getString(3)));
                dic.setHis(Integer.parseInt(c.getString(4)));
                dic.setSound(c.getString(5));
                dic.setDicType(Integer.parseInt(c.getString(6)));

                Dics.add(dic);

            } while (c.moveToNext());

            // The cursor and connection are closed in both branches, and an empty result gives an
            // empty list, not null.
            c.close();
            database.close();
        } else {
            c.close();
            database.close();
        }


        return Dics;

    }

    /**
     * Lists every row whose dic_type equals type, sorted by word, with no paging. The keyword is
     * trimmed first, so blank input such as "  " means no word filter; otherwise the word must
     * contain it as a LIKE substring.
     */
    public ArrayList<DicEntity> getDicByType(int type, String keyword) {

        ArrayList<DicEntity> Dics = new ArrayList<DicEntity>();

        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

        String selectQuery;
        String orderBy = " ORDER BY word ASC";

        String[] strings = new String[]{String.valueOf(type)};
        selectQuery = "select * from " + TABLE_DIC + " WHERE " + COL_DIC_type + "=?" + orderBy + ";";
        keyword = keyword.trim();
        if (!keyword.equals("")) {
            strings = new String[]{String.valueOf(type), "%" + keyword + "%"};
            selectQuery = "select * from " + TABLE_DIC + " WHERE " + COL_DIC_type + "=? AND " + COL_DIC_word + " LIKE ?" + orderBy + ";";
        }


        Cursor c = database.rawQuery(selectQuery, strings);

        // looping through all rows and adding to list
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            do {

                DicEntity dic = new DicEntity();

                dic.setId(Integer.parseInt(c.getString(0)));
                dic.setWord(c.getString(1));
                dic.setMean(c.getString(2));
                dic.setFav(Integer.parseInt(c.getString(3)));
                dic.setHis(Integer.parseInt(c.getString(4)));
                dic.setSound(c.getString(5));
                dic.setDicType(Integer.parseInt(c.getString(6)));

                Dics.add(dic);

            } while (c.moveToNext());

            c.close();
            database.close();
        } else {
            c.close();
            database.close();
        }


        return Dics;

    }

    /**
     * Only rows with fav exactly 1 are returned; any other value counts as not favourite.
     */
    public ArrayList<DicEntity> getAllFav() {

        ArrayList<DicEntity> Dics = new ArrayList<DicEntity>();

        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

        String orderBy = " ORDER BY word ASC";
        String selectQuery = "select * from " + TABLE_DIC + " WHERE " + COL_DIC_fav + "=1" + orderBy + ";";
        Cursor c = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            do {

                DicEntity dic = new DicEntity();

                dic.setId(Integer.parseInt(c.getString(0)));
                dic.setWord(c.getString(1));
                dic.setMean(c.getString(2));
                dic.setFav(Integer.parseInt(c.getString(3)));
                dic.setHis(Integer.parseInt(c.getString(4)));
                dic.setSound(c.getString(5));
                dic.setDicType(Integer.parseInt(c.getString(6)));

                Dics.add(dic);

            } while (c.moveToNext());

            c.close();
            database.close();
        } else {
            c.close();
            database.close();
        }


        return Dics;

    }


    /**
     * his is a flag rather than a timestamp, so history comes back sorted by word, not by when an
     * entry was viewed.
     */
    public ArrayList<DicEntity> getAllHistory() {

        ArrayList<DicEntity> Dics = new ArrayList<DicEntity>();

        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

        String orderBy = " ORDER BY word ASC";
        String selectQuery = "select * from " + TABLE_DIC + " WHERE " + COL_DIC_his + "=1" + orderBy + ";";
        Cursor c = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            do {

                DicEntity dic = new DicEntity();

                dic.setId(Integer.parseInt(c.getString(0)));
                dic.setWord(c.getString(1));
                dic.setMean(c.getString(2));
                dic.setFav(Integer.parseInt(c.getString(3)));
                dic.setHis(Integer.parseInt(c.getString(4)));
                dic.setSound(c.getString(5));
                dic.setDicType(Integer.parseInt(c.getString(6)));

                Dics.add(dic);

            } while (c.moveToNext());

            c.close();
            database.close();
        } else {
            c.close();
            database.close();
        }


        return Dics;

    }

    /**
     * Sets his to 1 for the row with this id. An id with no row updates nothing and raises no
     * error, and repeating the call changes nothing.
     */
    public void addHistory(int dic_id) {


        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);


        ContentValues cv = new ContentValues();

        cv.put(COL_DIC_his, 1);

        String whereClause = COL_DIC_ID + "=?";
        String[] whereArgs = new String[]{String.valueOf(dic_id)};

        database.update(TABLE_DIC, cv, whereClause, whereArgs);
        database.close();


    }

    public void addHistory(DicEntity dic) {
        addHistory(dic.getId());
    }

    /**
     * A null where clause updates every row, clearing the whole history in one statement.
     */
    public void deleteAllHistory() {


        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);


        ContentValues cv = new ContentValues();
        cv.put(COL_DIC_his, 0);
        database.update(TABLE_DIC, cv, null, null);
        database.close();


    }

    /**
     * Writes the given fav value as-is, so it can set or clear the flag; e.g. addFav(0, 7) clears
     * row 7.
     */
    public void addFav(int fav, int id) {

        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);


        ContentValues cv = new ContentValues();

        cv.put(COL_DIC_fav, fav);

        String whereClause = COL_DIC_ID + "=?";
        String[] whereArgs = new String[]{String.valueOf(id)};

        database.update(TABLE_DIC, cv, whereClause, whereArgs);
        database.close();

    }

    /**
     * Persists whatever fav value the entity already holds, so callers toggle the entity first, as
     * the detail screen does.
     */
    public void addFav(DicEntity dic) {
        addFav(dic.getFav(), dic.getId());
    }

    /**
     * Clears one row's favourite flag, with the same effect as addFav(0, id).
     */
    public void deleteFav(int id) {


        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

        ContentValues cv = new ContentValues();

        cv.put(COL_DIC_fav, 0);

        String whereClause = COL_DIC_ID + "=?";
        String[] whereArgs = new String[]{String.valueOf(id)};

        database.update(TABLE_DIC, cv, whereClause, whereArgs);
        database.close();

    }

    /**
     * Current time as text in the pattern yyyy-MM-dd HH:mm:ss, formatted with the default locale.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }


}
