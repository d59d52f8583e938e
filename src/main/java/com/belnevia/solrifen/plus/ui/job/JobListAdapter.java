/*
 * Gives TwoLineListAdapter a title and a subtitle for each Job; the subtitle is built only from
 * the job fields that have text.
 */
package com.belnevia.solrifen.plus.ui.job;

import android.content.Context;

import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineListAdapter;

/**
 * Job rows for the job screens: the job's name, then company, salary and city.
 */
public class JobListAdapter extends TwoLineListAdapter<Job> {

    public JobListAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle(Job item) {
        return item.getName();
    }

    @Override
    protected CharSequence getSubtitle(Job item) {
        // Joins company, salary and city with " · ", skipping null or empty parts so no separator
        // is left dangling. For example, company "A", a null salary and city "B" give "A · B", and
        // three empty parts give "".
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{item.getCompanyName(), item.getSalary(), item.getCity()}) {
            if (part != null && part.length() > 0) {
                if (builder.length() > 0) {
                    builder.append(" · ");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
