/*
 * Loads regions from the bundled "job.db" on an IO thread and skips rows whose parent id is "0".
 * Each remaining row becomes a sort model with a pinyin string and an index letter. The list is
 * sorted by PinyinComparator and handed to the view on the main thread. sortLetterSet is shared
 * state: each load rebuilds it on the IO thread, and the main-thread callback then passes it to
 * the view.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.activity.chooseSchool.CharacterParser;
import com.belnevia.solrifen.campus.activity.chooseSchool.PinyinComparator;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.welcomenew.citypicker.CityPickerContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityPickerPresenter extends BasePresenter<CityPickerContract.View> implements CityPickerContract.Presenter {
    /**
     * Replaced with a new set on every load; the view receives this field's current reference.
     */
    private Set<String> sortLetterSet;
    private AssetsDbManager assetsDbManager;

    public CityPickerPresenter(CityPickerContract.View view) {
        this.view = view;
        assetsDbManager = new AssetsDbManager(UIUtils.getContext());
    }

    @Override
    public void getCity() {
        ObservableUtil.create(new ObservableOnSubscribe<List<SortModel<Region>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SortModel<Region>>> e) throws Exception {
                SQLiteDatabase db = assetsDbManager.openAssetDatabase("job.db");
                String regionSql = "select * from t_cpdaily_jobfind_region";
                Cursor cursor = db.rawQuery(regionSql, null);
                List<SortModel<Region>> regionList = new ArrayList<>();
                // Reset before reading rows, so letters from an earlier load never carry over.
                sortLetterSet = new HashSet<String>();
                while (cursor.moveToNext()) {
                    String regionId = cursor.getString(cursor.getColumnIndex("region_id"));
                    String regionPid = cursor.getString(cursor.getColumnIndex("region_pid"));
                    // Rows whose parent id is "0" are left out, so only rows with a parent reach
                    // the list.
                    if(TextUtils.equals(regionPid,"0")){
                        continue;
                    }
                    String regionName = cursor.getString(cursor.getColumnIndex("region_name"));
                    Region region = new Region(regionId, regionName, regionPid);
                    SortModel<Region> model = toSortModel(region);
                    // The set keeps each letter once, however many regions share it, and it
                    // includes "#" if any name falls outside A-Z.
                    sortLetterSet.add(model.sortLetters);
                    regionList.add(model);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Sorting waits until every row is read, so the view receives the list fully
                // ordered.
                Collections.sort(regionList, new PinyinComparator());
                e.onNext(regionList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<SortModel<Region>>>() {
            @Override
            public void onNextDo(List<SortModel<Region>> list) {
                // The result arrives asynchronously, so the view may already be gone by then.
                if (view != null) {
                    view.showCityList(list, sortLetterSet);
                }
            }
        });
    }

    @NonNull
    private SortModel<Region> toSortModel(Region data) {
        SortModel<Region> model = new SortModel<>();
        model.data = data;
        model.name = data.getRegionName();
        // The swap touches only the text fed to the pinyin conversion, while model.name keeps the
        // real name. This way only the sort key and index letter change, and the name begins with
        // a character read with an initial C.
        String regionName = data.getRegionName().replace("重庆", "从庆");
        String pinyin = CharacterParser.getInstance().getSelling(regionName);
        model.pinyin = pinyin;
        // The pinyin must be non-empty, or substring throws. For example, "beijing" gives "B",
        // while pinyin starting with a digit or symbol fails the A-Z test and gets "#".
        String sortString = pinyin.substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
            model.sortLetters = sortString;
        } else {
            model.sortLetters = "#";
        }
        return model;
    }
}
