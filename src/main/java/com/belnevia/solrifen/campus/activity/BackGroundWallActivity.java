/*
 * Copies the incoming picture list into mPictures, which is handed to the adapter, edited by the
 * tap-to-remove dialog and turned into the result. "完成" sets RESULT_OK with the JSON, while back
 * finishes without setting any result. A long press starts a drag on the grid.
 */
package com.belnevia.solrifen.campus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.BackGroundWallAdapter;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the pictures of a background wall: drag to reorder, tap to remove. "完成" returns the
 * resulting picture list as a JSON array in the result extra modify_url. Extra: current_url (the
 * wall's pictures).
 */
public class BackGroundWallActivity extends MvpActivity {

    private DragGridView mGridView;
    private BackGroundWallAdapter mAdapter;
    private final List<String> mPictures = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_background_wall;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        // A missing extra leaves the wall empty, and "完成" then returns "[]".
        ArrayList<String> current = getIntent().getStringArrayListExtra("current_url");
        if (current != null) {
            mPictures.addAll(current);
        }
        mGridView = (DragGridView) findViewById(R.id.background_wall_grid);
        mAdapter = new BackGroundWallAdapter(this);
        mAdapter.setListInfo(mPictures);
        mGridView.setAdapter(mAdapter);
        mGridView.setAllCanDrag(true);
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click, and no remove dialog,
                // follows it.
                mGridView.startDrag(position);
                return true;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(BackGroundWallActivity.this)
                        .setMessage("移除这张图片？")
                        .setPositiveButton("移除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ignores a position no longer in the list when the removal is
                                // confirmed; remove would otherwise throw
                                // IndexOutOfBoundsException.
                                if (position < mPictures.size()) {
                                    mPictures.remove(position);
                                    // Makes the grid redraw from the shortened list.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        findViewById(R.id.background_wall_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller gets RESULT_CANCELED and no data.
                finish();
            }
        });
        findViewById(R.id.background_wall_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The caller gets a string, not a list: e.g. pictures a.jpg and b.jpg give
                // ["a.jpg","b.jpg"], and org.json writes each '/' in an address as '\/'.
                data.putExtra("modify_url", new JSONArray(mPictures).toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
