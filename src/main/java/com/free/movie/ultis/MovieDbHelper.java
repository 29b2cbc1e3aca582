/*
 * Stores favorites and watch history in a SQLite database with two tables of the same ten-column
 * layout, keyed by the post id. Writes go through addFavorite, removeFavorite and addHistory,
 * while reads run SQL through queryRaw and map each row into a MovieDetail, ordered by created
 * descending. Favorite changes also set an "add_fav"+id flag in App.prefs and show a toast, so the
 * flag follows the table only through these two methods. Errors are caught: reads return null, and
 * writes log or toast.
 */
package com.free.movie.ultis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.free.movie.App;
import com.free.movie.model.MovieDetail;

import java.util.ArrayList;

public class MovieDbHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "mov.db";
    public static final String TABLE_FAVORITE = "favorite";
    private static final String CREATE_FAVORITE_TABLE = String
            .format("CREATE TABLE %s(id INTEGER PRIMARY KEY, title TEXT, description TEXT, rate TEXT, link TEXT, poster TEXT, banner TEXT, quality TEXT, created TEXT, type TEXT)",
                    TABLE_FAVORITE);

    public static final String TABLE_HISTORY = "history";
    private static final String CREATE_HISTORY_TABLE = String
            .format("CREATE TABLE %s(id INTEGER PRIMARY KEY, title TEXT, description TEXT, rate TEXT, link TEXT, poster TEXT, banner TEXT, quality TEXT, created TEXT, type TEXT)",
                    TABLE_HISTORY);

    public MovieDbHelper(Context context) {
        // Editing the CREATE statements affects only new installs, since onCreate runs only when
        // the database file does not exist yet and onUpgrade does nothing.
        super(context, DB_NAME, null, 1);
    }

    /**
     * Returns null when opening or querying fails; callers use the cursor inside their own try, so
     * a null here turns into their null result.
     */
    public Cursor queryRaw(String rawSQL) {
        try {
            SQLiteDatabase database = getReadableDatabase();
            return database.rawQuery(rawSQL, null);
        } catch (Exception ex) {
            return null;
        }
    }


    public ArrayList<MovieDetail> getFavorites() {
        try {
            ArrayList<MovieDetail> arrayList = new ArrayList<>();
            // Column mapping: 0 id→id, 1 title→title, 2 description→description, 3 rate→rating, 4
            // link→link, 5 poster→poster, 6 banner→banner, 7 quality→quality, 9 type→type. Column
            // 8, created, is only used for ordering. It is TEXT, so its values must sort as text
            // in time order, such as fixed-width timestamps.
            Cursor cursor = queryRaw("SELECT * FROM " + TABLE_FAVORITE + " order by created desc");
            // On an empty table moveToFirst is false, so the result is an empty list, not null.
            if (cursor.moveToFirst()) {
                do {
                    MovieDetail movie = new MovieDetail();
                    movie.setId(cursor.getString(0));
                    movie.setTitle(cursor.getString(1));
                    movie.setDescription(cursor.getString(2));
                    movie.setRating(cursor.getString(3));
                    movie.setLink(cursor.getString(4));
                    movie.setPoster(cursor.getString(5));
                    movie.setBanner(cursor.getString(6));
                    movie.setQuality(cursor.getString(7));
                    movie.setType(cursor.getString(9));
                    arrayList.add(movie);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same query and column mapping as getFavorites, capped at limit rows; a limit of 0
     * gives an empty list.
     */
    public ArrayList<MovieDetail> getRecentFavorites(int limit) {
        try {
            ArrayList<MovieDetail> arrayList = new ArrayList<>();
            Cursor cursor = queryRaw("SELECT * FROM " + TABLE_FAVORITE + " order by created desc limit " + limit);
            if (cursor.moveToFirst()) {
                do {
                    MovieDetail movie = new MovieDetail();
                    movie.setId(cursor.getString(0));
                    movie.setTitle(cursor.getString(1));
                    movie.setDescription(cursor.getString(2));
                    movie.setRating(cursor.getString(3));
                    movie.setLink(cursor.getString(4));
                    movie.setPoster(cursor.getString(5));
                    movie.setBanner(cursor.getString(6));
                    movie.setQuality(cursor.getString(7));
                    movie.setType(cursor.getString(9));
                    arrayList.add(movie);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes by id and clears the matching App.prefs flag; deleting an id that is not stored
     * still clears the flag and shows the success toast.
     */
    public void removeFavorite(Context context, String id) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete(TABLE_FAVORITE, "id = ?", new String[]{id});
            App.prefs.putBoolean("add_fav" + id, false);
            ToastUtil.showShortToast("Remove Favorite Success");
        } catch (Exception ex) {
            ToastUtil.showShortToast("Fail to Delete Favorite");
        }
    }

    /**
     * Takes the arguments in the order rate, link, poster, banner, which differs from addHistory.
     */
    public void addFavorite(Context context, String id, String title, String desc, String rate, String link, String poster, String banner, String quality, String created, String type) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("description", desc);
        values.put("rate", rate);
        values.put("link", link);
        values.put("poster", poster);
        values.put("banner", banner);
        values.put("quality", quality);
        values.put("created", created);
        values.put("type", type);
        try {
            SQLiteDatabase database = getWritableDatabase();
            // insert reports a constraint failure, such as an existing id, by returning -1 instead
            // of throwing, so only exceptions reach the catch.
            database.insert(TABLE_FAVORITE, null, values);
            ToastUtil.showShortToast("Add Favorite Success");
            App.prefs.putBoolean("add_fav" + id, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showShortToast("Fail to Add Favorite");
        }
    }

    /**
     * Reads history with the same mapping and ordering as getFavorites, newest created first, at
     * most limit rows.
     */
    public ArrayList<MovieDetail> getRecentHistory(int limit) {
        try {
            ArrayList<MovieDetail> arrayList = new ArrayList<>();
            Cursor cursor = queryRaw("SELECT * FROM " + TABLE_HISTORY + "  order by created desc limit " + limit);
            if (cursor.moveToFirst()) {
                do {
                    MovieDetail movie = new MovieDetail();
                    movie.setId(cursor.getString(0));
                    movie.setTitle(cursor.getString(1));
                    movie.setDescription(cursor.getString(2));
                    movie.setRating(cursor.getString(3));
                    movie.setLink(cursor.getString(4));
                    movie.setPoster(cursor.getString(5));
                    movie.setBanner(cursor.getString(6));
                    movie.setQuality(cursor.getString(7));
                    movie.setType(cursor.getString(9));
                    arrayList.add(movie);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Takes banner, poster, link and rate in a different order from addFavorite; each value still
     * goes to its named column.
     */
    public void addHistory(Context context, String id, String title, String desc, String banner, String poster, String link, String rate, String quality, String created, String type) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("description", desc);
        values.put("rate", rate);
        values.put("link", link);
        values.put("poster", poster);
        values.put("banner", banner);
        values.put("quality", quality);
        values.put("created", created);
        values.put("type", type);
        try {
            SQLiteDatabase database = getWritableDatabase();
            // id is the primary key, so a second visit to the same post is not inserted, and
            // history keeps the row and created value of the first insert. Failures here are only
            // logged, with no toast.
            database.insert(TABLE_HISTORY, null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each table is created in its own try, so a failure on one does not stop the other;
        // errors are swallowed without logging.
        try {
            sqLiteDatabase.execSQL(CREATE_FAVORITE_TABLE);
        } catch (Throwable ignored) {
        }
        try {
            sqLiteDatabase.execSQL(CREATE_HISTORY_TABLE);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
