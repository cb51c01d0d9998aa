/*
 * Hands out one cached read-write SQLiteDatabase, from the requery library, opened on a file that
 * subclasses seed from an asset. getWritableDatabase copies the asset when the file is missing, or
 * when forceUpdateDatabase asks for it before this helper has opened once. It then opens the file
 * and brings its stored version to the constructor's version through onCreate or onUpgrade. The
 * handle is reused until close drops it.
 */
package com.android.ngram_text_prediction.database;

import android.content.Context;
import io.requery.android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database that ships prepopulated in the assets: the file named by
 * {@link #prepopulateDbFileName()} is copied to the app's database folder when it is not there
 * yet, or once per helper when {@link #forceUpdateDatabase()} asks for newer data.
 */
public abstract class SQLiteOpenHelper {
    protected final Context context;
    private final int version;
    private SQLiteDatabase database;
    /**
     * Once a call gets past the copy step, forceUpdateDatabase is not asked again by this helper,
     * even after close.
     */
    private boolean checked;

    public SQLiteOpenHelper(Context context, String name, int version) {
        this.context = context;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract boolean forceUpdateDatabase();

    public abstract String prepopulateDbFileName();

    public abstract String databaseName();

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen()) return database;
        File file = context.getDatabasePath(databaseName());
        if (!file.exists() || (!checked && forceUpdateDatabase())) {
            copyFromAssets(file);
        }
        checked = true;
        database = SQLiteDatabase.openDatabase(file.getPath(), null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
        int current = database.getVersion();
        if (current != version) {
            // A fresh or unversioned file reads 0 and goes to onCreate. Any other mismatch, lower
            // or higher, goes to onUpgrade: stored 2 with version 3 gives onUpgrade(db, 2, 3).
            if (current == 0) onCreate(database);
            else onUpgrade(database, current, version);
            database.setVersion(version);
        }
        return database;
    }

    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) database.close();
        database = null;
    }

    /**
     * Overwrites any existing file. A failed read or write reaches the caller of
     * getWritableDatabase as IllegalStateException, with checked still unset, so the next call
     * tries the copy again.
     */
    private void copyFromAssets(File file) {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = context.getAssets().open(prepopulateDbFileName());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot copy " + prepopulateDbFileName(), e);
        }
    }
}
