/*
 * PagerAdapter over a fixed list of views built in advance. Each page object is the view itself,
 * so isViewFromObject checks identity; instantiateItem attaches the view and destroyItem detaches
 * it.
 */
package com.belnevia.solrifen.user.classmate.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, e.g. the pages of entry grids above the job list.
 */
public class PhysicHeadAdapter extends PagerAdapter {

    private List<View> views;

    public PhysicHeadAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has a parent is not added again, because addView throws for a child
        // that is already attached.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
