/*
 * Opens SQLite database files shipped in the app's assets. On the first request for a name under
 * the current app version, it copies the asset into the app's database directory and records a
 * preference flag. It then opens the file and caches the handle per name, so later calls in this
 * manager reuse that handle.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.module.basis.util.ui.UIUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetsDbManager {
    private String tag = "AssetsDbManager";
    /**
     * Open handles keyed by asset name for this manager instance; a repeat request returns the
     * cached handle without touching disk.
     */
    private Map<String, SQLiteDatabase> dbMap;
    private Context context = null;

    public AssetsDbManager(Context context) {
        dbMap = new HashMap<String, SQLiteDatabase>();
        this.context = context;
    }

    public SQLiteDatabase openAssetDatabase(String dbName) {
        SQLiteDatabase db = null;
        if (dbMap.get(dbName) != null) {
            db = dbMap.get(dbName);
        } else {
            // Without a context there is no path and no assets to read, so null is returned and
            // nothing is cached.
            if (context == null) {
                return db;
            }
            String dbFile = context.getDatabasePath(dbName).getPath();
            String dbPath = context.getDatabasePath(dbName).getParent();
            File dbFileHandle = new File(dbFile);

            SharedPreferences prefs = context.getSharedPreferences("AssetsDbManager", Context.MODE_PRIVATE);
            // The key joins the database name with the app version, so each new app version copies
            // the asset once more over the old file.
            String spKey = dbName + UIUtils.getAppVersion();
            Logger.i(tag, "spKey=" + spKey);
            boolean existing = prefs.getBoolean(spKey, false);
            // Copying is skipped only when both the flag for this version is set and the file
            // still exists, so a deleted file is copied again.
            if (false == existing || false == dbFileHandle.exists()) {
                File dbPathFile = new File(dbPath);
                if (!dbPathFile.exists() && !dbPathFile.mkdirs()) {
                    Log.i(tag, "Create \"" + dbPath + "\" fail!");
                    return db;
                }
                boolean isCopySuccess = copyAssetToFile(dbName, dbFile);
                if (!isCopySuccess) {
                    Logger.i(tag, String.format("Copy %s to %s fail!", dbName, dbFile));
                    return db;
                }
                // The flag is written only after a successful copy, so a failed copy is retried on
                // the next call.
                prefs.edit().putBoolean(spKey, true).apply();
            }
            db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Only a handle that was actually opened goes into the cache.
            if (db != null) {
                dbMap.put(dbName, db);
            }
        }
        return db;
    }

    /**
     * Streams the asset into the target file in 1 KB chunks, overwriting any old content. It
     * returns true only when the copy and all closes succeed. On any exception it closes whatever
     * was opened and returns false, which may leave a partial file behind.
     */
    private boolean copyAssetToFile(String assetName, String toFile) {
        boolean ret = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        BufferedOutputStream bos = null;
        Logger.i(tag, "Copy " + assetName + " to " + toFile);
        try {
            inputStream = context.getAssets().open(assetName);
            outputStream = new FileOutputStream(toFile, false);
            bos = new BufferedOutputStream(outputStream);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            inputStream.close();
            outputStream.close();
            bos.close();
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
                if (null != bos) {
                    bos.close();
                }
            } catch (Exception closeEx) {
                closeEx.printStackTrace();
            }
        }
        return ret;
    }
}
