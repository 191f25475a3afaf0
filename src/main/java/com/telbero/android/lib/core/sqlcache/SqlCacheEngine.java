/*
 * Keeps an on-device SQLite cache in five tables: binary resources, page entries, data responses,
 * web-storage JSON values and named variables grouped by context. A single shared instance is
 * built from the application context of the activity passed to getInstance, and that activity's
 * isIgnoreCache flag turns most resource, page and data-response reads and writes into no-ops.
 * Each put method runs a SELECT on the key and then either an UPDATE or an INSERT through a
 * compiled statement. Get methods return only rows whose validuntil, in epoch milliseconds, is
 * still ahead of now. Bulk deletes are built as SQL text by execInList and run through execSql.
 */
package com.telbero.android.lib.core.sqlcache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.core.model.ByteChunk;
import com.telbero.android.lib.core.model.JsonPayload;
import com.telbero.android.lib.core.model.NamePair;
import com.telbero.android.lib.core.model.StoredItem;
import com.telbero.android.lib.core.model.TokenRecord;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class SqlCacheEngine extends SQLiteOpenHelper implements HtmlPatterns,
        com.telbero.android.lib.core.resource.ResourceCache {

    /**
     * Shared by every instance. getInstance replaces it whenever it is given a non-null activity,
     * and the cache methods ask it for isIgnoreCache.
     */
    private static SGActivityAbstract activity;

    private final String tag = getClass().getSimpleName();

    // singleton
    private static volatile ResourceCache instance = null;

    /**
     * Reassigned by each method that opens the database, so it only holds the handle from the most
     * recent call. It carries no state between methods.
     */
    private SQLiteDatabase database;

    private static final String dbName = "telbero_sql_based_web_cache_engine.db";

    private SqlCacheEngine(final Context context) {
        // Schema version 1. A higher version passed here would run onUpgrade, which drops every
        // table and rebuilds it.
        super(context, dbName, null, 1);
    }

    /**
     * Read path for the get methods. It fetches the readable database on each call and returns the
     * open cursor, which the caller must close.
     */
    private Cursor query(final String query, final String[] params) {
        database = super.getReadableDatabase();
        return database.rawQuery(query, params);
    }

    /**
     * A non-null activity is stored even when the instance already exists, so later ignore-cache
     * checks follow the newest activity. On the first call, the instance is built from the stored
     * activity's application context, so that activity must be set by then.
     */
    public static ResourceCache getInstance(final SGActivityAbstract activityAbstract) {

        if (activityAbstract != null) {
            activity = activityAbstract;
        }

        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each building one.
        if (instance == null) {
            synchronized (SqlCacheEngine.class) {
                if (instance == null) {
                    instance = new SqlCacheEngine(activity.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Builds "queryStart 'replacement+item', ... )" and runs it. For example, keys [a, b'c] with
     * prefix sg_page: give IN('sg_page:a','sg_page:b''c'). Nothing runs if the list is null or
     * empty, or if queryStart is null or blank.
     */
    private void execInList(final List<String> listElements, final String queryStart,
                            final String replacement) {

        if (listElements != null && listElements.size() > 0 && queryStart != null
                && queryStart.trim().length() > 0) {

            final StringBuffer query = new StringBuffer(queryStart);
            for (int i = 0; i < listElements.size(); i++) {
                final String item = listElements.get(i);
                // Null or blank items add neither a literal nor a comma.
                if (item != null && item.trim().length() > 0) {
                    // A comma is added only once the buffer has grown past queryStart, meaning at
                    // least one literal is already in it.
                    if (query.length() > queryStart.length()) {
                        query.append(",");
                    }
                    // quotes are doubled so that a key cannot end the SQL string literal
                    query.append("'" + replacement + listElements.get(i).replace("'", "''") + "'");
                }
            }
            query.append(")");
            execSql(query.toString());
        }
    }

    /**
     * Every raw SQL statement built in this class goes through here, with the statement logged at
     * verbose level first. A null statement is ignored.
     */
    private void execSql(final String sql) {
        if (sql != null) {
            Log.v(tag, "execSQL: " + sql);
            // The writable database is shared with every other thread using the cache, so it is
            // left open.
            database = getWritableDatabase();
            if (database != null) {
                database.execSQL(sql);
            }
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        Log.v(tag, "Create Tables");
        // Every validuntil column holds an absolute time in epoch milliseconds. cachekey is the
        // primary key, so each table has at most one row per key.
        sqLiteDatabase.execSQL("CREATE TABLE resource_entry_table (cachekey TEXT PRIMARY KEY, data BLOB, validuntil INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE set_page_entry_table (cachekey TEXT PRIMARY KEY, content TEXT, baseurl TEXT, bucket TEXT, validuntil INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE data_response_entry_table (cachekey TEXT PRIMARY KEY, serial TEXT, status INTEGER, body TEXT, bodycontenttype TEXT, bucket TEXT, validuntil INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE web_storage_entry_table (cachekey TEXT PRIMARY KEY, value TEXT, created INTEGER, validuntil INTEGER)");

        // The primary key is (name, context), so one name can hold a separate value in each
        // context.
        sqLiteDatabase.execSQL("CREATE TABLE variable_entry_table (name TEXT, value TEXT,context TEXT, PRIMARY KEY (name, context))");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // The upgrade keeps no data: all five tables are dropped and onCreate builds them again
        // empty.
        if (newVersion > oldVersion) {
            // we have an upgrade!
            Log.v(tag, "onUpgrade");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS resource_entry_table");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS set_page_entry_table");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS data_response_entry_table");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS web_storage_entry_table");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS variable_entry_table");
            onCreate(sqLiteDatabase);
        }
    }

    @Override
    public void clearExpiredEntries() {
        // Rows with validuntil 0 or less are never deleted here. Each statement reads the clock
        // again, so the cutoff can differ slightly between tables.
        try {
            Log.v(tag, "clear invalid cache entries.");
            execSql("DELETE FROM web_storage_entry_table WHERE (validuntil < "
                    + System.currentTimeMillis() + " AND validuntil > 0)");
            execSql("DELETE FROM set_page_entry_table WHERE (validuntil < "
                    + System.currentTimeMillis() + " AND validuntil > 0)");
            execSql("DELETE FROM data_response_entry_table WHERE (validuntil < "
                    + System.currentTimeMillis() + " AND validuntil > 0)");
            execSql("DELETE FROM resource_entry_table WHERE (validuntil < "
                    + System.currentTimeMillis() + " AND validuntil > 0)");
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            return;
        } catch (RuntimeException rex) {
            rex.printStackTrace();
            return;
        }
    }

    @Override
    public void clearCache(final boolean clearVariables) {
        try {
            Log.v(tag, "clearCache");
            execSql("DELETE FROM resource_entry_table");
            execSql("DELETE FROM set_page_entry_table");
            execSql("DELETE FROM data_response_entry_table");
            execSql("DELETE FROM web_storage_entry_table");
            if (clearVariables) {
                execSql("DELETE FROM variable_entry_table");
            }
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            return;
        } catch (RuntimeException rex) {
            rex.printStackTrace();
            return;
        }
    }

    @Override
    public ByteChunk getResource(final String cacheKey) {
        ByteChunk result = null;
        if (!activity.isIgnoreCache()) {
            Log.d(tag, "readResourceEntry for key : " + cacheKey);
            final Cursor cursor = query("SELECT data, validuntil FROM resource_entry_table WHERE cachekey = ? AND validuntil > ? LIMIT 1",
                    new String[]{
                    cacheKey, String.valueOf(System.currentTimeMillis())});
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    final byte[] data = cursor.getBlob(0);
                    final Long validUntil = Long.valueOf(cursor.getLong(1));
                    if (data != null) {
                        result = new ByteChunk(data, validUntil);
                    }
                }
            }
            cursor.close();
        } else {
            Log.v(tag, "readResourceEntry failed. ignore cache.");
        }
        return result;
    }

    @Override
    public void putResource(final String cacheKey, final ByteChunk chunk) {
        if (!activity.isIgnoreCache()) {
            if (cacheKey != null && chunk != null) {
                final byte[] data = chunk.payload;
                final long validUntil = chunk.validUntil;
                long until = validUntil;
                long currentTime = System.currentTimeMillis();
                if (validUntil < currentTime) {
                    until = (until + currentTime);
                }
                database = super.getWritableDatabase();
                // This lookup only decides between UPDATE and INSERT. The cursor is closed on both
                // branches before the statement runs.
                final Cursor cursor = database.rawQuery("SELECT data FROM resource_entry_table WHERE cachekey = ? ",
                        new String[]{
                        cacheKey});
                if (cursor.getCount() != 0) {
                    cursor.close();
                    Log.d(tag, "writeResourceEntry. update existing entry : " + cacheKey);
                    final SQLiteStatement sqlStatement = database.compileStatement(
                            "UPDATE resource_entry_table SET data = ?,validuntil = ? WHERE cachekey = ?");
                    sqlStatement.bindBlob(1, data);
                    sqlStatement.bindLong(2, until);
                    sqlStatement.bindString(3, cacheKey);
                    sqlStatement.executeInsert();
                    sqlStatement.close();
                } else {
                    cursor.close();
                    Log.d(tag, "writeResourceEntry. insert new entry : " + cacheKey);
                    // INSERT
                    final SQLiteStatement sqlStatement = database.compileStatement(
                            "INSERT INTO resource_entry_table (cachekey,data,validuntil) VALUES (?,?,?)");
                    sqlStatement.bindString(1, cacheKey);
                    sqlStatement.bindBlob(2, data);
                    sqlStatement.bindLong(3, until);
                    sqlStatement.executeInsert();
                    sqlStatement.close();
                }
            }
        } else {
            Log.v(tag, "writeResourceEntry failed. ignore cache.");
        }
    }

    @Override
    public InputStream openStream(final String cacheKey) {
        if (!activity.isIgnoreCache()) {
            Log.v(tag, "readInputStream for key : " + cacheKey);
            final Cursor cursor = query("SELECT data, validuntil FROM resource_entry_table WHERE cachekey = ? AND validuntil > ? LIMIT 1",
                    new String[]{
                    cacheKey, String.valueOf(System.currentTimeMillis())});
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    final byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        cursor.close();
                        return new ByteArrayInputStream(data);
                    } else {
                        Log.w(tag, "readInputStream for cacheKey failed. Data is null!");
                    }
                }
            }
            cursor.close();
        } else {
            Log.v(tag, "readInputStream failed. ignore cache.");
        }
        return null;
    }

    @Override
    public void putVariable(final String name, final NamePair nameValue) {
        if (name != null && nameValue != null) {
            final String value = nameValue.value;
            String context = nameValue.context;
            // SQLiteStatement.bindString rejects null, so a missing context is stored as the text
            // "null". getVariable reads it back the same way.
            if (context == null) {
                context = "null";
            }
            database = super.getWritableDatabase();
            final Cursor cursor = database.rawQuery("SELECT value FROM variable_entry_table WHERE name = ? AND context = ? ",
                    new String[]{name, context});
            if (cursor.getCount() != 0) {
                cursor.close();
                Log.d(tag, "writeVariableEntry. update existing entry : " + name);
                // UPDATE
                final SQLiteStatement updateStatement = database.compileStatement(
                        "UPDATE variable_entry_table SET value = ? WHERE name = ? AND context = ?");
                updateStatement.bindString(1, value);
                updateStatement.bindString(2, name);
                updateStatement.bindString(3, context);
                updateStatement.executeInsert();
                updateStatement.close();
            } else {
                cursor.close();
                Log.d(tag, "writeVariableEntry. insert new entry : " + name);
                // INSERT
                final SQLiteStatement insertStatement = database.compileStatement(
                        "INSERT INTO variable_entry_table (name,value,context) VALUES (?,?,?)");
                insertStatement.bindString(1, name);
                insertStatement.bindString(2, value);
                insertStatement.bindString(3, context);
                insertStatement.executeInsert();
                insertStatement.close();
            }
        }
    }

    @Override
    public NamePair getVariable(final String name, final String context) {
        // query the database
        // A null context is looked up as the text "null", as putVariable stores it.
        final Cursor cursor = query("SELECT value FROM variable_entry_table WHERE name = ? AND context = ? ",
                new String[]{name,
                context != null ? context : "null"});
        if (cursor.getCount() == 1) {
            if (cursor.moveToFirst()) {
                final String value = cursor.getString(0);
                if (value != null) {
                    Log.d(tag, "readVariableEntry for " + name + " and " + context + " is "
                            + value);
                    cursor.close();
                    // The stored value comes first and the requested context second, the reverse
                    // of putVariable, where key is the value and value is the context.
                    return new NamePair(value, context);
                }
            }
        }
        cursor.close();
        return null;
    }

    @Override
    public void removeKeysAndBuckets(final List<String> keys, final List<String> bucketNames) {
        // remove values using keys
        if (keys != null) {
            execInList(keys, "DELETE FROM set_page_entry_table WHERE cachekey IN(", "sg_page:");
            execInList(keys, "DELETE FROM data_response_entry_table WHERE cachekey IN(", "sg_data:");
            execInList(keys, "DELETE FROM web_storage_entry_table WHERE cachekey IN(", "");
            execInList(keys, "DELETE FROM resource_entry_table WHERE cachekey IN(", "");
        }

        // remove values using bucket names
        if (bucketNames != null) {
            execInList(bucketNames, "DELETE FROM set_page_entry_table WHERE bucket IN(", "sg_page:");
            execInList(bucketNames, "DELETE FROM data_response_entry_table WHERE bucket IN(", "sg_data:");
        }
    }

    @Override
    public void putEntry(final String cacheKey, final JsonPayload storedItem) {
        if (cacheKey != null & storedItem != null) {
            final String value = storedItem.json;
            long validUntil = storedItem.sequence;
            if (validUntil != 0) {
                // A sequence of 0 keeps validuntil at 0, which getEntry treats as never expiring
                // and clearExpiredEntries never deletes. Any other value is seconds from now; for example 30
                // at now = 1000000 gives 1030000.
                validUntil = (System.currentTimeMillis() + validUntil * 1000);
            }
            // WEB STORAGE ENTRY
            database = super.getWritableDatabase();
            final Cursor cursor = database.rawQuery("SELECT value FROM web_storage_entry_table WHERE cachekey = ? ",
                    new String[]{
                    cacheKey});
            if (cursor.getCount() != 0) {
                cursor.close();
                Log.d(tag, "writeWebStorageEntry. update existing entry : " + cacheKey);
                final SQLiteStatement sqlStatement = database.compileStatement(
                        "UPDATE web_storage_entry_table SET value = ?,created = ?,validuntil = ? WHERE cachekey = ?");
                sqlStatement.bindString(1, value);
                sqlStatement.bindLong(2, System.currentTimeMillis());
                sqlStatement.bindLong(3, validUntil);
                sqlStatement.bindString(4, cacheKey);
                sqlStatement.executeInsert();
                sqlStatement.close();
            } else {
                cursor.close();
                Log.d(tag, "writeWebStorageEntry. insert new entry : " + cacheKey);
                final SQLiteStatement sqlStatement = database.compileStatement(
                        "INSERT INTO web_storage_entry_table (cachekey,value,created,validuntil) VALUES (?,?,?,?)");
                sqlStatement.bindString(1, cacheKey);
                sqlStatement.bindString(2, value);
                sqlStatement.bindLong(3, System.currentTimeMillis());
                sqlStatement.bindLong(4, validUntil);
                sqlStatement.executeInsert();
                sqlStatement.close();
            }
        }
    }

    @Override
    public JsonPayload getEntry(final String cacheKey, final String sequence) {
        // query the database
        final Cursor cursor = query("SELECT * FROM web_storage_entry_table WHERE cachekey = ? AND (validuntil > ? OR validuntil = 0) LIMIT 1",
                new String[]{cacheKey, String.valueOf(System
                .currentTimeMillis())});
        if (cursor.getCount() == 1) {
            if (cursor.moveToFirst()) {
                // SELECT * returns the columns in table order: cachekey, value, created,
                // validuntil. So index 1 is the value and index 2 is the created time.
                final String value = cursor.getString(1);
                // Age in whole seconds since the row was written. For example, created 1000000
                // read at now 1045000 gives 45, returned as the string "45".
                final long created = ((System.currentTimeMillis() - cursor.getLong(2)) / 1000);
                if (value != null) {
                    cursor.close();
                    return new JsonPayload(value, sequence, Long.toString(created));
                }
            }
        }
        cursor.close();
        return null;
    }

    @Override
    public void removeEntry(final String cacheKey) {
        if (cacheKey != null) {
            Log.d(tag, "Remove webStorageEntry with key : " + cacheKey);
            database = super.getWritableDatabase();
            // DELETE
            final SQLiteStatement sqlStatement = database.compileStatement(
                    "DELETE FROM web_storage_entry_table WHERE cachekey = ? ");
            sqlStatement.bindString(1, cacheKey);
            sqlStatement.executeUpdateDelete();
            sqlStatement.close();
        }
    }

    @Override
    public void putDataResponse(final String con, final StoredItem storedItem) {
        if (!activity.isIgnoreCache()) {
            if (con != null && storedItem != null) {
                final String serial = storedItem.serial;
                final int status = storedItem.status;
                final String body = storedItem.body;
                final String bodyContentType = storedItem.bodyContentType;
                final String bucketName = storedItem.bucket;
                // timestamp is taken as seconds and turned into an absolute expiry in
                // milliseconds; a timestamp of 0 gives now, which the strict "validuntil > now"
                // check in getDataResponse already treats as expired.
                final long validUntil = (storedItem.timestamp * 1000L + System.currentTimeMillis());
                database = super.getWritableDatabase();
                final Cursor cursor = database.rawQuery("SELECT body FROM data_response_entry_table WHERE cachekey = ? ",
                        new String[]{con});
                if (cursor.getCount() != 0) {
                    cursor.close();
                    Log.d(tag, "writeDataResponseEntry. update existing entry : " + con);
                    // UPDATE
                    final SQLiteStatement updateStatement = database.compileStatement(
                            "UPDATE data_response_entry_table SET serial = ?,status = ?,body = ?,bodycontenttype = ?,bucket = ?,validuntil = ? WHERE cachekey = ?");
                    updateStatement.bindString(1, serial);
                    updateStatement.bindLong(2, status);
                    updateStatement.bindString(3, body);
                    updateStatement.bindString(4, bodyContentType);
                    updateStatement.bindString(5, bucketName);
                    updateStatement.bindLong(6, validUntil);
                    updateStatement.bindString(7, con);
                    updateStatement.executeInsert();
                    updateStatement.close();
                } else {
                    cursor.close();
                    Log.d(tag, "writeDataResponseEntry. insert new entry : " + con);
                    // INSERT
                    final SQLiteStatement insertStatement = database.compileStatement(
                            "INSERT INTO data_response_entry_table (cachekey,serial,status,body,bodycontenttype,bucket,validuntil) VALUES (?,?,?,?,?,?,?)");
                    insertStatement.bindString(1, con);
                    insertStatement.bindString(2, serial);
                    insertStatement.bindLong(3, status);
                    insertStatement.bindString(4, body);
                    insertStatement.bindString(5, bodyContentType);
                    insertStatement.bindString(6, bucketName);
                    insertStatement.bindLong(7, validUntil);
                    insertStatement.executeInsert();
                    insertStatement.close();
                }
            }
        } else {
            Log.v(tag, "writeDataResponseEntry failed. ignore cache.");
        }
    }

    @Override
    public StoredItem getDataResponse(final String con) {
        if (!activity.isIgnoreCache()) {
            Log.d(tag, "readSetPageEntry for key : " + con);
            final Cursor cursor = query("SELECT serial, status, body, bodycontenttype, bucket, validuntil FROM data_response_entry_table WHERE cachekey = ? AND validuntil > ? LIMIT 1",
                    new String[]{
                    con, String.valueOf(System.currentTimeMillis())});
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    final String serial = cursor.getString(0);
                    final Integer status = Integer.valueOf(cursor.getInt(1));
                    final String body = cursor.getString(2);
                    final String bodyContentType = cursor.getString(3);
                    final String bucketName = cursor.getString(4);
                    final Long validUntil = Long.valueOf(cursor.getLong(5));
                    if (serial != null && status != null && body != null && bodyContentType != null) {
                        cursor.close();
                        return new StoredItem(serial, status, body, bodyContentType, bucketName,
                                validUntil);
                    }
                }
            }
            cursor.close();
        } else {
            Log.v(tag, "readResourceEntry failed. ignore cache.");
        }
        return null;
    }

    @Override
    public void removeVariable(final String name) {
        if (name != null) {
            database = super.getWritableDatabase();
            // DELETE
            final SQLiteStatement deleteStatement = database.compileStatement(
                    "DELETE FROM variable_entry_table WHERE name = ? ");
            deleteStatement.bindString(1, name);
            deleteStatement.executeUpdateDelete();
            deleteStatement.close();
        }
    }

    @Override
    public void putPageEntry(final String hash, final TokenRecord storedItem) {
        if (!activity.isIgnoreCache()) {
            if (hash != null && storedItem != null) {
                // The entry is stored under the hash exactly as passed. removePageEntry and
                // removeKeysAndBuckets delete by "sg_page:" plus the key, so they only reach
                // entries whose stored key already starts with that prefix.
                String content = storedItem.content;
                String baseUrl = storedItem.baseUrl;
                String bucket = storedItem.bucket;
                long expiry = storedItem.expiry;
                long validUntil = ((expiry * 1000) + System.currentTimeMillis());
                database = super.getWritableDatabase();
                final Cursor cursor = database.rawQuery("SELECT content FROM set_page_entry_table WHERE cachekey = ? ",
                        new String[]{
                        hash});
                if (cursor.getCount() != 0) {
                    cursor.close();
                    Log.d(tag, "writeResourceEntry. update existing entry : " + hash);
                    final SQLiteStatement sqlStatement = database.compileStatement(
                            "UPDATE set_page_entry_table SET content = ?,baseurl = ?,bucket = ?,validuntil = ? WHERE cachekey = ?");
                    sqlStatement.bindString(1, content);
                    sqlStatement.bindString(2, baseUrl);
                    sqlStatement.bindString(3, bucket);
                    sqlStatement.bindLong(4, validUntil);
                    sqlStatement.bindString(5, hash);
                    sqlStatement.executeInsert();
                    sqlStatement.close();
                } else {
                    cursor.close();
                    Log.d(tag, "writeResourceEntry. insert new entry : " + hash);
                    final SQLiteStatement sqlStatement = database.compileStatement(
                            "INSERT INTO set_page_entry_table (cachekey,content,baseurl,bucket,validuntil) VALUES (?,?,?,?,?)");
                    sqlStatement.bindString(1, hash);
                    sqlStatement.bindString(2, content);
                    sqlStatement.bindString(3, baseUrl);
                    sqlStatement.bindString(4, bucket);
                    sqlStatement.bindLong(5, validUntil);
                    sqlStatement.executeInsert();
                    sqlStatement.close();
                }
            }
        } else {
            Log.v(tag, "writeSetPageEntry failed. ignore cache.");
        }
    }

    @Override
    public TokenRecord getPageEntry(final String hash) {
        if (!activity.isIgnoreCache()) {
            Log.d(tag, "readSetPageEntry for key : " + hash);
            final Cursor cursor = query("SELECT content, baseurl, bucket, validuntil FROM set_page_entry_table WHERE cachekey = ? AND validuntil > ? LIMIT 1",
                    new String[]{
                            hash, String.valueOf(System.currentTimeMillis())});
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    final String content = cursor.getString(0);
                    final String baseUrl = cursor.getString(1);
                    final String bucket = cursor.getString(2);
                    final Long validUntil = Long.valueOf(cursor.getLong(3));
                    if (content != null && baseUrl != null) {
                        cursor.close();
                        return new TokenRecord(content, baseUrl, bucket,
                                validUntil);
                    }
                }
            }
            cursor.close();
        } else {
            Log.v(tag, "readResourceEntry failed. ignore cache.");
        }
        return null;
    }

    @Override
    public void removePageEntry(final String hash) {
        if (!activity.isIgnoreCache()) {
            Log.d(tag, "removeSetPageEntry for key : " + hash);
            String newHash = hash;
            // The sg_page: prefix is added here, unlike putPageEntry and getPageEntry.
            newHash = (newHash != null) ? "sg_page:" + hash : newHash;
            database = super.getWritableDatabase();
            // DELETE
            final SQLiteStatement deleteStatement = database.compileStatement(
                    "DELETE FROM set_page_entry_table WHERE cachekey = ? ");
            deleteStatement.bindString(1, newHash);
            deleteStatement.executeUpdateDelete();
            deleteStatement.close();
        }
    }

    @Override
    public HashMap<String, String> getVariables(final String context) {
        final HashMap<String, String> headers = new HashMap<String, String>();
        String queryEqual = null;
        String[] params = null;
        if (context != null) {
            queryEqual = "SELECT name, value FROM variable_entry_table WHERE context = ? ";
            params = new String[]{
                    context
            };
        } else {
            queryEqual = "SELECT name, value FROM variable_entry_table";
        }
        final Cursor cursor = query(queryEqual, params);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Names repeated across contexts collapse into one map entry, and the row read
                // last wins.
                headers.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }
        return headers;
    }
}
