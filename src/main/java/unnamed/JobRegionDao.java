/*
 * Lists the child regions of a given parent from a region table in a database file bundled with
 * the app, reading each row into a RegionInfo.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrifen.pluginimpl.ui.areapick.RegionInfo;

import java.util.ArrayList;

public class JobRegionDao {
    public static ArrayList<RegionInfo> queryRegions(AssetsDbManager dbManager,String parentId){
        ArrayList<RegionInfo> regionList = new ArrayList<>();
        // Opened through the manager. When it returns null, the method returns the empty list
        // instead of failing.
        SQLiteDatabase database = dbManager.openAssetDatabase("job.db");
        if (database != null) {
            String[] bindArgs = new String[]{parentId};
            // parentId goes in as a bound argument, so it is never spliced into the SQL text.
            Cursor cursor = database.rawQuery("select * from t_cpdaily_jobfind_region where region_pid=?", bindArgs);
            while (cursor.moveToNext()) {
                String regionId = cursor.getString(cursor.getColumnIndex("region_id"));
                String regionPId = cursor.getString(cursor.getColumnIndex("region_pid"));
                String regionName = cursor.getString(cursor.getColumnIndex("region_name"));
                // The constructor takes the name first, then the id, then the parent id.
                RegionInfo region = new RegionInfo(regionName, regionId, regionPId);
                regionList.add(region);
            }
            cursor.close();

        }
        return regionList;
    }
}
