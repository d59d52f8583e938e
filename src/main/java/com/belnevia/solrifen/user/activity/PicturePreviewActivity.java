/*
 * Pages through picture paths or web addresses in a black view pager, starting at the requested
 * index. Each page is an image view filled by the image loader and removed again when the pager
 * drops it. showTitle runs on every page change and once at start. It writes the place in the
 * list, plus the chosen mark when the optional map holds true for that path.
 */
package com.belnevia.solrifen.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.Map;

import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages through pictures (extras "preview_list", starting at "position"). The title shows the
 * place in the list, and "已选" when "preview_map" marks the picture as chosen.
 */
public class PicturePreviewActivity extends MvpActivity {

    /**
     * A missing extra becomes an empty list, so the pager shows no pages.
     */
    private ArrayList<String> imageList;
    /**
     * Keyed by picture path; null when the opener passed no map.
     */
    private Map<String, Boolean> statusList;
    private TitleBar titleBar;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        imageList = getIntent().getStringArrayListExtra("preview_list");
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        statusList = (Map<String, Boolean>) getIntent().getSerializableExtra("preview_map");
        int position = getIntent().getIntExtra("position", 0);

        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(0xFF000000);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(viewPager,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PicturePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = imageList.get(position);
                // Web addresses are loaded as given; anything else is treated as a local path and
                // gets the file scheme.
                ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, imageView,
                        DisplayOptions.NORMAL_OPTIONS);
                container.addView(imageView);
                // The view itself serves as the page key, which is why isViewFromObject compares
                // identity.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // An index outside the list is ignored, and the pager stays on the first page.
        if (position >= 0 && position < imageList.size()) {
            viewPager.setCurrentItem(position);
        }
        // Needed because no page-selected callback fires when the pager stays on page 0.
        showTitle(viewPager.getCurrentItem());
    }

    private void showTitle(int position) {
        // With no pictures the title is cleared, which also keeps imageList.get from running on an
        // empty list.
        if (imageList.isEmpty()) {
            titleBar.setTitleName("");
            return;
        }
        // Index 2 in a list of 5 reads "3/5".
        String title = (position + 1) + "/" + imageList.size();
        Boolean chosen = statusList == null ? null : statusList.get(imageList.get(position));
        // Only a TRUE entry adds the mark; a missing or false entry leaves the plain count.
        titleBar.setTitleName(Boolean.TRUE.equals(chosen) ? title + " 已选" : title);
    }
}
