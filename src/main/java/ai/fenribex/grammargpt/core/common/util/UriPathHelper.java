/*
 * Turns a content Uri into a filesystem-style path string by querying the ContentResolver. Two
 * strategies are offered. One reads the "_data" column, using an optional selection. The other
 * joins external storage, "relative_path" and "_display_name". Each query runs inside a
 * Result-style try, closes its cursor, and turns any failure into null. resolve runs the combined
 * resolving block on Dispatchers.Default as a suspending call.
 */
package ai.fenribex.grammargpt.core.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.Closeable;

import kotlin.Result;
import kotlin.ResultKt;

import unnamed.Closeables;
import unnamed.Continuation2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class UriPathHelper {
    /**
     * Returns the "_data" value of the first matching row. It returns null when the cursor is
     * null, there are no rows, the column is absent or null, or anything throws.
     */
    public static String queryDataPath(Context context, Uri uri, String str, String[] strArr) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Cursor query = context.getContentResolver().query(uri, new String[]{"_data"}, str, strArr, null);
            Closeable closeable = query;
            if (query != null) {
                try {
                    Cursor cursor = (Cursor) closeable;
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_data");
                        // getColumnIndex returns -1 for a missing column, so a negative index is
                        // treated the same as a null value.
                        result = (columnIndex < 0 || cursor.isNull(columnIndex)) ? null : cursor.getString(columnIndex);
                    } else {
                        result = null;
                    }
                } catch (Throwable th) {
                    // On an error while reading, the cursor is closed with the error attached and
                    // the error is rethrown. The outer catch then records it as a failure.
                    Closeables.closeFinally(closeable, th);
                    throw th;
                }
                // Reached only after reading succeeded, so the cursor is closed on both the normal
                // and the error path.
                closeable.close();
            } else {
                result = null;
            }
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = ResultKt.createFailure(th);
        }
        // A recorded failure maps to null, so callers can't tell a thrown error from a row that
        // has no path.
        return (String) (result instanceof Result.Failure ? null : result);
    }

    /**
     * Builds external storage + "/" + relative_path + display name from the first row. For
     * example, "Download/" and "a.txt" give "<external>/Download/a.txt". No separator is added
     * between the two columns.
     */
    public static String queryDisplayPath(Context context, Uri uri) {
        Object result;
        String[] strArr = {"relative_path", "_display_name"};
        try {
            Result.Companion companion = Result.Companion;
            Cursor query = context.getContentResolver().query(uri, strArr, null, null, null);
            Closeable closeable = query;
            if (query != null) {
                try {
                    Cursor cursor = (Cursor) closeable;
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("relative_path");
                        String string = (columnIndex < 0 || cursor.isNull(columnIndex)) ? null : cursor.getString(columnIndex);
                        // A missing relative path becomes "", so the result is external storage +
                        // "/" + name. The result is null only when the display name is missing.
                        String str = string == null ? "" : string;
                        int columnIndex2 = cursor.getColumnIndex("_display_name");
                        String string2 = (columnIndex2 < 0 || cursor.isNull(columnIndex2)) ? null : cursor.getString(columnIndex2);
                        result = string2 != null ? Environment.getExternalStorageDirectory() + "/" + str + string2 : null;
                    } else {
                        result = null;
                    }
                } catch (Throwable th) {
                    Closeables.closeFinally(closeable, th);
                    throw th;
                }
                closeable.close();
            } else {
                result = null;
            }
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = ResultKt.createFailure(th);
        }
        return (String) (result instanceof Result.Failure ? null : result);
    }

    /**
     * Suspends the caller until the resolver block completes on Dispatchers.Default.
     */
    public static Object resolve(Continuation2 continuation, Context context, Uri uri) {
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
        return BuildersKt.withContext(coroutineDispatcher, new UriPathResolver$resolve$2(null, context, uri), continuation);
    }
}
