/*
 * Keeps the reader's local SQLite store: User, Category, Book and Progress tables, plus a Registry
 * table listing which tables may be dropped, with row-to-object mapping for each. Construction
 * opens the writable database, so SQLiteOpenHelper calls onUpgrade (if the version changed) before
 * ensureTables runs. onUpgrade only raises the static needsUpgrade flag. ensureTables then creates
 * missing tables and, when the flag is set, drops every registered table and recreates it in one
 * more pass. List readers append to the caller's list or return null when nothing matches. Saves
 * update by a key first and insert only when no row matched.
 */
package com.mq.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mq.common.AppUtils;
import com.mq.model.BookRecord;
import com.mq.model.Bookmark;
import com.mq.model.LocalItem;
import com.mq.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Column names and SQL types are parallel arrays that createTable pairs entry by entry; every
     * table also gets an autoincrement Id column ahead of them.
     */
    private static final String[] bookColumnNames = { "bookId", "chapterId", "chapterName", "bookName", "author", "filePath", "iconUrl", "currentPos" };
    private static final String[] bookColumnTypes = { "INTEGER", "INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "INTEGER" };
    private static final String[] categoryColumnNames = { "Typeid", "categoryId", "title", "iconUrl", "normalIconId", "extUrl" };
    /**
     * Only as many types as there are names are used, so the trailing entry here never reaches the
     * CREATE statement.
     */
    private static final String[] categoryColumnTypes = { "INTEGER", "INTEGER", "TEXT", "TEXT", "INTEGER", "TEXT", "" };
    public static int dbVersion = 1;
    /**
     * Shared by all instances: onUpgrade sets it during the constructor's database open, and
     * ensureTables clears it after one drop-and-recreate pass.
     */
    public static boolean needsUpgrade = false;
    /**
     * In practice Progress rows are identified by bookId, chapterId and currentPos together, the
     * triple that saveProgress and deleteProgress match on.
     */
    private static final String[] progressColumnNames = { "bookId", "chapterId", "chapterName", "currentPos", "percent", "time" };
    private static final String[] progressColumnTypes = { "INTEGER", "INTEGER", "TEXT", "INTEGER", "INTEGER", "TEXT" };
    private static final String[] userColumnNames = { "Userid", "Token", "Name", "Cash", "Points", "username", "password", "sinaWeibo", "emailAdress", "qqNum", "headImage", "mobileNo", "islogin", "gender", "signInfo", "logintype" };
    private static final String[] userColumnTypes = { "INTEGER", "TEXT", "TEXT", "INTEGER", "INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "INTEGER", "INTEGER", "TEXT", "INTEGER" };

    private String bookTable = "Book";
    private String categoryTable = "Category";
    private String progressTable = "Progress";
    private String registryTable = "Registry";
    private String userTable = "User";

    /**
     * A null cursor factory selects the default cursors. getWritableDatabase opens or creates the
     * file and lets onUpgrade set needsUpgrade before ensureTables reads it, so constructing this
     * object performs disk I/O.
     */
    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        new Date(System.currentTimeMillis());
        ensureTables(getWritableDatabase());
        AppUtils.doNothing();
    }

    /**
     * Creates the table only when tableExists reports it missing. Returns true then, and false
     * when it already exists or the database is closed. Example: Registry with one column yields
     * CREATE TABLE IF NOT EXISTS Registry(Id INTEGER primary key autoincrement,TableName TEXT).
     */
    private boolean createTable(SQLiteDatabase db, String tableName, String[] columnNames, String[] columnTypes) {
        if (isDatabaseOpen(db)) {
            if (!tableExists(tableName)) {
                String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(Id INTEGER primary key autoincrement";
                // The loop runs over the names, so columnTypes needs at least as many entries as
                // columnNames.
                for (int i = 0; i < columnNames.length; i++) {
                    createSql += "," + columnNames[i] + " " + columnTypes[i];
                }
                db.execSQL(createSql + ")");

                // Every created table except Registry and User is recorded in Registry, which is
                // the list the upgrade pass drops, so User rows survive an upgrade.
                if (!tableName.equals(registryTable) && !tableName.equals(userTable)) {
                    String regTable = registryTable;
                    SQLiteDatabase regDb = getWritableDatabase();
                    if (isDatabaseOpen(regDb)) {
                        String[] selectCols = { "TableName" };
                        String selection = "TableName=?";
                        String[] selectionArgs = { tableName };
                        // Looks the name up first so this path adds each table name to Registry at
                        // most once.
                        Cursor cursor = regDb.query(regTable, selectCols, selection, selectionArgs, null, null, null);
                        if (cursor.moveToFirst()) {
                            closeCursor(cursor);
                        } else {
                            closeCursor(cursor);
                            ContentValues values = new ContentValues();
                            values.put("TableName", tableName);
                            SQLiteDatabase insertDb = getWritableDatabase();
                            if (isDatabaseOpen(insertDb)) {
                                insertDb.insert(regTable, null, values);
                            }
                        }
                    }
                }
                return true;
            } else {
                String err = "" + tableName;
                AppUtils.doNothing();
            }
        }
        return false;
    }

    /**
     * Counts matching entries in sqlite_master after trimming the name. A null name, a closed
     * database or any exception (printed) gives false.
     */
    private boolean tableExists(String tableName) {
        boolean exists = false;
        if (tableName != null) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getReadableDatabase();
                if (!isDatabaseOpen(db)) {
                    return exists;
                }
                cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =? ",
                        new String[] { tableName.trim() });
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    exists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeCursor(cursor);
        }
        return exists;
    }

    /**
     * Runs at most two passes of the create step. The first pass creates whatever is missing. When
     * needsUpgrade is set, it is cleared, every table named in Registry and then Registry itself
     * is dropped, and the loop repeats to recreate them empty. Because the flag is cleared first,
     * the second pass breaks out.
     */
    private void ensureTables(SQLiteDatabase db) {
        while (true) {
            AppUtils.doNothing();
            // Registry is created before the other tables so their createTable calls can record
            // themselves in it.
            createTable(db, registryTable, new String[] { "TableName" }, new String[] { "TEXT" });
            createTable(db, userTable, userColumnNames, userColumnTypes);
            createTable(db, categoryTable, categoryColumnNames, categoryColumnTypes);
            createTable(db, bookTable, bookColumnNames, bookColumnTypes);
            createTable(db, progressTable, progressColumnNames, progressColumnTypes);
            if (!needsUpgrade) break;
            needsUpgrade = false;
            // If the database is closed at this point, the drop is skipped. The loop runs the
            // create step once more and then stops because the flag is now clear.
            if (!isDatabaseOpen(db)) continue;

            AppUtils.doNothing();
            String table = registryTable;
            ArrayList<String> tableNames = new ArrayList<String>();

            if (tableExists(table)) {
                SQLiteDatabase readDb = getReadableDatabase();
                if (isDatabaseOpen(readDb)) {
                    Cursor cursor = readDb.query(table, null, null, null, null, null, null);
                    // Collects every TableName stored in Registry, reading row by row.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        if (cursor.moveToPosition(i)) {
                            tableNames.add(cursor.getString(cursor.getColumnIndex("TableName")));
                        }
                    }
                    closeCursor(cursor);
                }
            }

            // Registry is appended last, so it is dropped after the tables it lists, and the next
            // pass recreates it empty.
            tableNames.add(registryTable);
            while (!tableNames.isEmpty()) {
                // IF EXISTS keeps a listed name whose table is already gone from failing the drop.
                db.execSQL("Drop Table IF EXISTS " + tableNames.get(0));
                tableNames.remove(0);
            }
            tableNames.clear();
        }
    }

    /**
     * Null-tolerant close that swallows any exception, so callers can close on every path without
     * their own checks.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * Each operation checks this before touching the database and falls back to its default result
     * when it is false.
     */
    private static boolean isDatabaseOpen(SQLiteDatabase db) {
        return db != null && db.isOpen();
    }

    /**
     * Returns the number of Book rows removed with this bookId, 0 when none matched or the
     * database is closed. Progress rows for the book are not touched here; deleteProgressesByBook
     * removes those.
     */
    public long deleteBook(long bookId) {
        long result = 0L;
        SQLiteDatabase db = getWritableDatabase();
        if (isDatabaseOpen(db)) {
            String whereClause = "bookId=?";
            String[] whereArgs = { String.valueOf(bookId) };
            result = db.delete(bookTable, whereClause, whereArgs);
        }
        return result;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert (-1 on failure), or 0 when the database is
     * closed. No Userid check is made, so repeated calls can add rows with the same Userid.
     */
    public long insertUser(UserInfo user) {
        long result = 0L;
        ContentValues values = userToValues(user);
        if (values != null) {
            SQLiteDatabase db = getWritableDatabase();
            if (isDatabaseOpen(db)) {
                result = db.insert(userTable, "", values);
            }
        }
        return result;
    }

    /**
     * Matches the same triple that progressToValues writes: Bookmark.chapterId goes to the bookId
     * column, position to chapterId, and endPos to currentPos. Returns the count of rows removed.
     */
    public long deleteProgress(Bookmark progress) {
        long result = 0L;
        SQLiteDatabase db = getWritableDatabase();
        if (isDatabaseOpen(db)) {
            StringBuilder whereClause = new StringBuilder(20);
            whereClause.append("bookId").append("=? and ");
            whereClause.append("chapterId").append("=? and ");
            whereClause.append("currentPos").append("=? ");

            String[] whereArgs = {
                String.valueOf(progress.chapterId),
                String.valueOf(progress.position),
                String.valueOf(progress.endPos)
            };
            result = db.delete(progressTable, whereClause.toString(), whereArgs);
        }
        return result;
    }

    /**
     * Update-else-insert keyed on bookId. The result is the count of rows updated when a row
     * matched, otherwise the new row id from insert (-1 if insert fails); it is also -1 when the
     * database is closed. Example: saving book 7 twice gives a row id the first time and 1 the
     * second.
     */
    public long saveBook(BookRecord book) {
        long result = -1L;
        ContentValues values = bookToValues(book);
        if (values != null) {
            SQLiteDatabase db = getWritableDatabase();
            if (isDatabaseOpen(db)) {
                String whereClause = "bookId=?";
                String[] whereArgs = { String.valueOf(book.id) };
                result = db.update(bookTable, values, whereClause, whereArgs);
                if (result <= 0L) {
                    values = bookToValues(book);
                    if (values != null) {
                        SQLiteDatabase insDb = getWritableDatabase();
                        if (isDatabaseOpen(insDb)) {
                            result = insDb.insert(bookTable, "bookId", values);
                        } else {
                            result = 0L;
                        }
                    } else {
                        result = 0L;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first row the unordered query yields, or null when User is empty or the database
     * is closed; with several rows, which one comes first is not fixed here.
     */
    public UserInfo getUser() {
        UserInfo user = null;
        SQLiteDatabase db = getReadableDatabase();
        if (isDatabaseOpen(db)) {
            Cursor cursor = db.query(userTable, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                user = readUser(cursor);
                closeCursor(cursor);
            } else {
                closeCursor(cursor);
            }
        }
        return user;
    }

    /**
     * Appends this book's Progress rows to list (creating one if null) and returns it. When no row
     * matches, it returns null and leaves the passed list untouched. Example: a list holding 2
     * items and 3 matching rows comes back as the same list with 5.
     */
    public ArrayList getProgressesByBook(long bookId, ArrayList list) {
        ArrayList result = null;
        SQLiteDatabase db = getReadableDatabase();
        if (isDatabaseOpen(db)) {
            String whereClause = "bookId=?";
            String[] whereArgs = { String.valueOf(bookId) };
            Cursor cursor = db.query(progressTable, null, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                if (count > 0) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    for (int i = 0; i < count; i++) {
                        if (cursor.moveToPosition(i)) {
                            list.add(readProgress(cursor));
                        }
                    }
                }
                closeCursor(cursor);
                result = list;
            } else {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Same contract as getProgressesByBook, applied to all Category rows: the appended list when
     * rows exist, null when the table is empty.
     */
    public ArrayList getCategories(ArrayList list) {
        ArrayList result = null;
        SQLiteDatabase db = getReadableDatabase();
        if (isDatabaseOpen(db)) {
            Cursor cursor = db.query(categoryTable, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                if (count > 0) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    for (int i = 0; i < count; i++) {
                        if (cursor.moveToPosition(i)) {
                            list.add(readCategory(cursor));
                        }
                    }
                }
                closeCursor(cursor);
                result = list;
            } else {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Updates the row whose Userid matches and falls back to insertUser when none did. The result
     * is therefore an updated-row count or a new row id, and -1 if the database is closed.
     */
    public long updateUser(UserInfo user) {
        long result = -1L;
        ContentValues values = userToValues(user);
        if (values != null) {
            SQLiteDatabase db = getWritableDatabase();
            if (isDatabaseOpen(db)) {
                String whereClause = "Userid=?";
                String[] whereArgs = { String.valueOf(user.userId) };
                result = db.update(userTable, values, whereClause, whereArgs);
                if (result <= 0L) {
                    result = insertUser(user);
                }
            }
        }
        return result;
    }

    /**
     * Update-else-insert on the bookId/chapterId/currentPos triple. Those key columns are
     * rewritten with the same values, so a match in effect changes only chapterName, percent and
     * time. Returns the same count-or-row-id result as saveBook.
     */
    public long saveProgress(Bookmark progress) {
        long result = -1L;
        ContentValues values = progressToValues(progress);
        if (values != null) {
            SQLiteDatabase db = getWritableDatabase();
            if (isDatabaseOpen(db)) {
                StringBuilder whereClause = new StringBuilder(20);
                whereClause.append("bookId").append("=? and ");
                whereClause.append("chapterId").append("=? and ");
                whereClause.append("currentPos").append("=? ");

                String[] whereArgs = {
                    String.valueOf(progress.chapterId),
                    String.valueOf(progress.position),
                    String.valueOf(progress.endPos)
                };
                result = db.update(progressTable, values, whereClause.toString(), whereArgs);
                if (result <= 0L) {
                    values = progressToValues(progress);
                    if (values != null) {
                        SQLiteDatabase insDb = getWritableDatabase();
                        if (isDatabaseOpen(insDb)) {
                            result = insDb.insert(progressTable, "bookId", values);
                        } else {
                            result = 0L;
                        }
                    } else {
                        result = 0L;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Removes every Progress row of the book, whatever its chapter or position.
     */
    public void deleteProgressesByBook(long bookId) {
        SQLiteDatabase db = getWritableDatabase();
        if (isDatabaseOpen(db)) {
            StringBuilder whereClause = new StringBuilder(20);
            whereClause.append("bookId").append("=?");
            String[] whereArgs = { String.valueOf(bookId) };
            db.delete(progressTable, whereClause.toString(), whereArgs);
        }
    }

    /**
     * Clears Category and then upserts each element, so the table ends up holding exactly the list
     * when the delete ran. If the database was closed at that point, the old rows stay and the
     * list is merged in. Elements must be LocalItem, or the cast throws partway through. A null
     * list is a no-op.
     */
    public void replaceCategories(ArrayList list) {
        if (list != null) {
            SQLiteDatabase db = getWritableDatabase();
            if (isDatabaseOpen(db)) {
                db.delete(categoryTable, null, null);
            }
            for (int i = 0; i < list.size(); i++) {
                upsertCategory((LocalItem) list.get(i));
            }
        }
    }

    /**
     * Merges without clearing: rows with the same Typeid and categoryId are overwritten, and the
     * others are added.
     */
    public void saveCategories(ArrayList list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                upsertCategory((LocalItem) list.get(i));
            }
        }
    }

    /**
     * Same contract as getProgressesByBook, applied to all Book rows.
     */
    public ArrayList getBooks(ArrayList list) {
        ArrayList result = null;
        SQLiteDatabase db = getReadableDatabase();
        if (isDatabaseOpen(db)) {
            Cursor cursor = db.query(bookTable, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                if (count > 0) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    for (int i = 0; i < count; i++) {
                        if (cursor.moveToPosition(i)) {
                            list.add(readBook(cursor));
                        }
                    }
                }
                closeCursor(cursor);
                result = list;
            } else {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Clears Book and then saves each BookRecord through saveBook; a null list leaves the table
     * untouched.
     */
    public void replaceBooks(ArrayList list) {
        if (list != null) {
            SQLiteDatabase db = getWritableDatabase();
            if (isDatabaseOpen(db)) {
                db.delete(bookTable, null, null);
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    saveBook((BookRecord) list.get(i));
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppUtils.doNothing();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != oldVersion && oldVersion <= 30) {
            needsUpgrade = true;
        }
        String msg = "" + oldVersion + "newVersion:" + newVersion;
        AppUtils.doNothing();
    }

    /**
     * Update-else-insert keyed on Typeid and categoryId, taken from item.type and item.id; the
     * result has the same count-or-row-id meaning as saveBook.
     */
    private long upsertCategory(LocalItem item) {
        long result = -1L;
        ContentValues values = categoryToValues(item);
        if (values != null) {
            SQLiteDatabase db = getWritableDatabase();
            if (isDatabaseOpen(db)) {
                String whereClause = "Typeid=? and categoryId=?";
                String[] whereArgs = {
                    String.valueOf(item.type),
                    String.valueOf(item.id)
                };
                result = db.update(categoryTable, values, whereClause, whereArgs);
                if (result <= 0L) {
                    values = categoryToValues(item);
                    if (values != null) {
                        SQLiteDatabase insDb = getWritableDatabase();
                        if (isDatabaseOpen(insDb)) {
                            result = insDb.insert(categoryTable, "Typeid", values);
                        } else {
                            result = 0L;
                        }
                    } else {
                        result = 0L;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps one Category row. iconUrl fills extra and, when not blank, a separate String copy in
     * subtitle; otherwise subtitle is null. A missing column makes getColumnIndex return -1 and
     * the getter throw; the exception is printed and the partly filled item is still returned.
     */
    private static LocalItem readCategory(Cursor cursor) {
        LocalItem item = new LocalItem();
        try {
            item.type = cursor.getInt(cursor.getColumnIndex("Typeid"));
            item.id = cursor.getInt(cursor.getColumnIndex("categoryId"));
            item.title = cursor.getString(cursor.getColumnIndex("title"));
            item.extra = cursor.getString(cursor.getColumnIndex("iconUrl"));
            if (!AppUtils.isBlank(item.extra)) {
                item.subtitle = new String(item.extra);
            } else {
                item.subtitle = null;
            }
            item.index = cursor.getInt(cursor.getColumnIndex("normalIconId"));
            item.url = cursor.getString(cursor.getColumnIndex("extUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    private static ContentValues categoryToValues(LocalItem item) {
        ContentValues values = new ContentValues();
        values.put("Typeid", Integer.valueOf(item.type));
        values.put("categoryId", Long.valueOf(item.id));
        values.put("title", item.title);
        values.put("iconUrl", item.extra);
        values.put("normalIconId", Integer.valueOf(item.index));
        values.put("extUrl", item.url);
        return values;
    }

    /**
     * Inverse of progressToValues: bookId goes into chapterId, chapterId into position, currentPos
     * into endPos, percent into startPos and time into url. Errors are printed and a partly filled
     * Bookmark is returned.
     */
    private static Bookmark readProgress(Cursor cursor) {
        Bookmark progress = new Bookmark();
        try {
            progress.chapterId = cursor.getLong(cursor.getColumnIndex("bookId"));
            progress.position = cursor.getLong(cursor.getColumnIndex("chapterId"));
            progress.title = cursor.getString(cursor.getColumnIndex("chapterName"));
            progress.endPos = cursor.getInt(cursor.getColumnIndex("currentPos"));
            progress.startPos = cursor.getInt(cursor.getColumnIndex("percent"));
            progress.url = cursor.getString(cursor.getColumnIndex("time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * Writes all six Bookmark fields that readProgress reads back, so a save followed by a read
     * keeps them.
     */
    private static ContentValues progressToValues(Bookmark progress) {
        ContentValues values = new ContentValues();
        values.put("bookId", Long.valueOf(progress.chapterId));
        values.put("chapterId", Long.valueOf(progress.position));
        values.put("chapterName", progress.title);
        values.put("currentPos", Integer.valueOf(progress.endPos));
        values.put("percent", Integer.valueOf(progress.startPos));
        values.put("time", progress.url);
        return values;
    }

    /**
     * Maps one Book row, with iconUrl going to extra and currentPos to position. Errors are
     * handled the same way as in readCategory.
     */
    private static BookRecord readBook(Cursor cursor) {
        BookRecord book = new BookRecord();
        try {
            book.id = cursor.getLong(cursor.getColumnIndex("bookId"));
            book.chapterId = cursor.getLong(cursor.getColumnIndex("chapterId"));
            book.chapterName = cursor.getString(cursor.getColumnIndex("chapterName"));
            book.title = cursor.getString(cursor.getColumnIndex("bookName"));
            book.author = cursor.getString(cursor.getColumnIndex("author"));
            book.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
            book.extra = cursor.getString(cursor.getColumnIndex("iconUrl"));
            book.position = cursor.getInt(cursor.getColumnIndex("currentPos"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return book;
    }

    private static ContentValues bookToValues(BookRecord book) {
        ContentValues values = new ContentValues();
        values.put("bookId", Long.valueOf(book.id));
        values.put("chapterId", Long.valueOf(book.chapterId));
        values.put("chapterName", book.chapterName);
        values.put("bookName", book.title);
        values.put("author", book.author);
        values.put("filePath", book.filePath);
        values.put("iconUrl", book.extra);
        values.put("currentPos", Integer.valueOf(book.position));
        return values;
    }

    /**
     * islogin counts as true only when stored as exactly 1. A stored logintype of 1 is turned into
     * 0, so a user saved with loginType 1 reads back as 0, while 2 stays 2.
     */
    private static UserInfo readUser(Cursor cursor) {
        UserInfo user = new UserInfo();
        try {
            user.userId = cursor.getInt(cursor.getColumnIndex("Userid"));
            user.token = cursor.getString(cursor.getColumnIndex("Token"));
            user.nickname = cursor.getString(cursor.getColumnIndex("Name"));
            user.cash = cursor.getLong(cursor.getColumnIndex("Cash"));
            user.points = cursor.getLong(cursor.getColumnIndex("Points"));
            user.username = cursor.getString(cursor.getColumnIndex("username"));
            user.password = cursor.getString(cursor.getColumnIndex("password"));
            user.sinaWeibo = cursor.getString(cursor.getColumnIndex("sinaWeibo"));
            user.emailAddress = cursor.getString(cursor.getColumnIndex("emailAdress"));
            user.qqNum = cursor.getString(cursor.getColumnIndex("qqNum"));
            user.avatarUrl = cursor.getString(cursor.getColumnIndex("headImage"));
            user.mobileNo = cursor.getString(cursor.getColumnIndex("mobileNo"));
            user.loggedIn = cursor.getInt(cursor.getColumnIndex("islogin")) == 1;
            user.gender = cursor.getInt(cursor.getColumnIndex("gender"));
            user.signature = cursor.getString(cursor.getColumnIndex("signInfo"));
            user.loginType = cursor.getInt(cursor.getColumnIndex("logintype"));
            if (user.loginType == 1) {
                user.loginType = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Writes loggedIn as 1 or 0 to match readUser's check, and loginType unchanged, so the 1-to-0
     * mapping happens only on read.
     */
    private static ContentValues userToValues(UserInfo user) {
        ContentValues values = new ContentValues();
        values.put("Userid", Integer.valueOf(user.userId));
        values.put("Token", user.token);
        values.put("Name", user.nickname);
        values.put("Cash", Long.valueOf(user.cash));
        values.put("Points", Long.valueOf(user.points));
        values.put("username", user.username);
        values.put("password", user.password);
        values.put("sinaWeibo", user.sinaWeibo);
        values.put("emailAdress", user.emailAddress);
        values.put("qqNum", user.qqNum);
        values.put("headImage", user.avatarUrl);
        values.put("mobileNo", user.mobileNo);
        values.put("islogin", Integer.valueOf(user.loggedIn ? 1 : 0));
        values.put("gender", Integer.valueOf(user.gender));
        values.put("signInfo", user.signature);
        values.put("logintype", Integer.valueOf(user.loginType));
        return values;
    }
}
