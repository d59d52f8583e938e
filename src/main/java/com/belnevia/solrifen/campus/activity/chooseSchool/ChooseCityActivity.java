/*
 * Lets the user pick a school and returns the choice. executePageLogic fetches the tenant list on
 * a background pool and hands the JSON to showSchools on the main thread, which builds rows sorted
 * by pinyin. mModels and mRows stay in the same order, so a tapped list position or a side-bar
 * letter maps straight to the model at that index. A tap returns the school's name and numeric
 * code with RESULT_OK and finishes.
 */
package com.belnevia.solrifen.campus.activity.chooseSchool;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.plus.base.MvpActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lets an H5 page pick a school: the schools of the tenant list, sorted by pinyin with an A-Z
 * index. The choice is returned with RESULT_OK as select_school_name and select_school_code (the
 * school's numeric code, 0 when it has none).
 */
public class ChooseCityActivity extends MvpActivity {

    private ListView mListView;
    private SideBar mSideBar;
    private ArrayAdapter<String> mAdapter;
    private final List<SortModel<TenantInfo>> mModels = new ArrayList<>();
    /**
     * The ArrayAdapter reads this same list, so it is refilled in place and then notified, never
     * replaced.
     */
    private final List<String> mRows = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_city;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.choose_city_list);
        mSideBar = (SideBar) findViewById(R.id.choose_city_sidebar);
        mSideBar.setTextView((TextView) findViewById(R.id.choose_city_dialog));
        // With no letters the side bar draws nothing and passes touches on until the schools
        // arrive.
        mSideBar.setSortTextSize(new String[0]);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Because mModels is sorted by section, the first matching row starts that
                // section; a letter with no row moves nothing.
                for (int i = 0; i < mModels.size(); i++) {
                    if (s.equals(mModels.get(i).sortLetters)) {
                        mListView.setSelection(i);
                        return;
                    }
                }
            }
        });
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list rows were built from mModels in the same order, so the position indexes
                // it directly.
                TenantInfo info = mModels.get(position).data;
                Intent data = new Intent();
                data.putExtra("select_school_name", info.name);
                data.putExtra("select_school_code", toCode(info.tenantCode));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.choose_city_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static int toCode(String code) {
        // Only 1 to 9 digits are parsed, which always fits in an int: "10086" gives 10086, while
        // "", "A12" or a ten-digit code give 0.
        if (TextUtils.isEmpty(code) || !code.matches("\\d{1,9}")) {
            return 0;
        }
        return Integer.parseInt(code);
    }

    @Override
    protected void executePageLogic() {
        MessageManager.showProgressDialog("加载学校信息...", false);
        // The network call runs off the main thread; the dialog and list are touched only back on
        // it.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final String json = new CpdailyProtocol().getTenantList();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before parsing, so it also closes when loading
                        // fails.
                        MessageManager.closeProgressDialog();
                        showSchools(json);
                    }
                });
            }
        });
    }

    private void showSchools(String json) {
        // An empty reply or unparseable JSON shows the warning and leaves the earlier list
        // unchanged, since mModels is cleared only after parsing.
        if (TextUtils.isEmpty(json)) {
            alertWarn("加载学校失败");
            return;
        }
        List<TenantInfo> list;
        try {
            list = JSON.parseArray(json, TenantInfo.class);
        } catch (Exception e) {
            alertWarn("加载学校失败");
            return;
        }
        CharacterParser parser = CharacterParser.getInstance();
        Set<String> letters = new HashSet<>();
        mModels.clear();
        for (TenantInfo info : list) {
            // Rows without a name are dropped, since the pinyin and section letter both come from
            // it.
            if (info == null || TextUtils.isEmpty(info.name)) {
                continue;
            }
            SortModel<TenantInfo> model = new SortModel<>();
            model.data = info;
            model.name = info.name;
            // 多音字“重”按chong排序
            model.pinyin = parser.getSelling(info.name.replace("重庆", "从庆"));
            // The name is non-empty and getSelling gives one character per input character, so the
            // first one exists; a name starting with "3" or a character the parser keeps as itself
            // gets "#".
            String first = model.pinyin.substring(0, 1).toUpperCase();
            model.sortLetters = first.matches("[A-Z]") ? first : "#";
            // The set keeps each section once, so the side bar lists only letters that have rows.
            letters.add(model.sortLetters);
            mModels.add(model);
        }
        // Sorting must come before mRows is filled, so list rows and models share positions.
        Collections.sort(mModels, new PinyinComparator());
        mRows.clear();
        for (SortModel<TenantInfo> model : mModels) {
            mRows.add(model.name);
        }
        mAdapter.notifyDataSetChanged();
        mSideBar.setSortTextSize(letters.toArray(new String[letters.size()]));
    }
}
