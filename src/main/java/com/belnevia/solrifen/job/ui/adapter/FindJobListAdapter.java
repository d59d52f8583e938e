/*
 * Registers the four row delegates that draw the job-finding list, all over one shared list of
 * JobBean. Each delegate is added to the MultiItemTypeAdapter base, which picks one per row; their
 * own code decides which row each one matches.
 */
package com.belnevia.solrifen.job.ui.adapter;

import android.app.Activity;

import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.FindJobEmptyDelegate;
import unnamed.FindJobHeadDelegate;
import unnamed.FindJobItemDelegate;
import unnamed.FindJobTitleDelegate;

public class FindJobListAdapter extends MultiItemTypeAdapter<JobBean> {

    public FindJobListAdapter(Activity activity, List<JobBean> datas) {
        super(activity, datas);
        // Only the head delegate gets the Activity, so it can start screens from the rows it
        // draws.
        addItemViewDelegate(new FindJobHeadDelegate(activity));
        addItemViewDelegate(new FindJobTitleDelegate());
        addItemViewDelegate(new FindJobItemDelegate());
        addItemViewDelegate(new FindJobEmptyDelegate());
    }
}
