/*
 * Shows the device's pictures in a three-column grid and lets the user tick up to a set number of
 * them. The pictures are read once from the media store when the view is built. A tap toggles a
 * path in the selected list and refreshes both the grid and the count on the done button. The done
 * button hands the selected paths back to the host activity and closes it.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;

import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Picks up to "max_num" pictures from the device's photos, newest first. "完成" closes the host with
 * RESULT_OK and the chosen paths under "select_result".
 */
public class PictureSelectorFragment extends Fragment {

    public static final String MAX_NUM = "max_num";
    public static final String SELECT_RESULT = "select_result";

    /**
     * Picture file paths, newest first, as read by loadImages.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Chosen paths in the order they were tapped; the host receives them in this order.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * Default 9, replaced by the "max_num" argument when arguments are set; arguments without that
     * key still give 9.
     */
    private int maxNum = 9;
    private TextView tvDone;
    private BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The join point is passed as null, and the body never reads it.
        return onCreateView_aroundBody0(this, inflater, container, savedInstanceState, null);
    }

    /**
     * The body of onCreateView, kept apart so that an advice around onCreateView can run it.
     */
    public static View onCreateView_aroundBody0(final PictureSelectorFragment fragment, LayoutInflater inflater,
                                                ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Captured once when the view is built; the done button uses this reference.
        final Activity activity = fragment.getActivity();
        if (fragment.getArguments() != null) {
            fragment.maxNum = fragment.getArguments().getInt(MAX_NUM, 9);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        fragment.tvDone = new TextView(inflater.getContext());
        fragment.tvDone.setPadding(32, 24, 32, 24);
        fragment.tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // The list is returned even when empty, so the host can get RESULT_OK with
                    // zero paths.
                    activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(SELECT_RESULT, fragment.selected));
                    activity.finish();
                }
            }
        });
        root.addView(fragment.tvDone);
        final GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(3);
        fragment.adapter = fragment.new ImageAdapter();
        gridView.setAdapter(fragment.adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = fragment.images.get(position);
                if (fragment.selected.contains(path)) {
                    // Tapping a chosen picture unchooses it, whatever the count.
                    fragment.selected.remove(path);
                } else if (fragment.selected.size() < fragment.maxNum) {
                    // At the limit, a tap on an unchosen picture does nothing: with a max of 9 and
                    // 9 chosen, the button stays at 9/9.
                    fragment.selected.add(path);
                }
                // Redraws the visible cells so the tick marks follow the new selection.
                fragment.adapter.notifyDataSetChanged();
                fragment.showCount();
            }
        });
        // Zero height with weight 1 lets the grid take all the space below the button.
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        fragment.loadImages();
        fragment.showCount();
        return root;
    }

    private void showCount() {
        tvDone.setText("完成 (" + selected.size() + "/" + maxNum + ")");
    }

    private void loadImages() {
        // Cleared first, so building the view again does not add the same pictures twice.
        images.clear();
        if (getActivity() == null) {
            return;
        }
        // Reads only the file path column, newest first by date added; the query runs on the
        // calling thread.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } finally {
            // Closed even if reading a row throws.
            cursor.close();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell;
            if (convertView == null) {
                cell = new FrameLayout(parent.getContext());
                // Cell height is a third of the grid's width, matching the three columns.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(parent.getContext());
                mark.setText("✓");
                mark.setTextColor(0xFFFFFFFF);
                mark.setBackgroundColor(0xFF52C7CA);
                mark.setPadding(12, 0, 12, 0);
                // Added second: getView finds the image at child 0 and the tick at child 1, so
                // this order must stay.
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.TOP));
            } else {
                cell = (FrameLayout) convertView;
            }
            String path = getItem(position);
            // Grid entries are local file paths, so the file scheme is prefixed.
            ImageLoader.getInstance().displayImage("file://" + path, (ImageView) cell.getChildAt(0), DisplayOptions.NORMAL_OPTIONS);
            cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
