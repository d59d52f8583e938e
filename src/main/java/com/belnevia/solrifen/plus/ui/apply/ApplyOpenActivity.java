/*
 * Screen for applying to open an account, offering a teacher form and a student form as two
 * swipeable pages under a tab strip. onCreate builds both fragments and hands them to a
 * FragmentStatePagerAdapter. It then links the tab layout to the pager, with titles in the same
 * order as the fragments. It also hides the soft keyboard whenever another page is selected.
 */
package com.belnevia.solrifen.plus.ui.apply;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

import java.util.ArrayList;
import java.util.List;

public class ApplyOpenActivity extends MvpActivity {
    public static final String USER_ID = "userId";
    ViewPager viewPager;
    SlidingTabLayout mSlidingTabLayout;
    private TextView common_title;

    private List<Fragment> mFragments = new ArrayList<>();
    private ApplyOpenAdapter mApplyOpenAdapter;
    /**
     * The titles are teacher and student, matched by index to the teacher fragment at 0 and the
     * student fragment at 1 added in onCreate.
     */
    private String[] titles = new String[]{"老师", "学生"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_open);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.st_tab);
        common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("申请开通");
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing first keeps the list at exactly two entries, whatever it held before.
        mFragments.clear();
        mFragments.add(new TeacherApplyOpenFragment());
        mFragments.add(new StudentApplyOpenFragment());

        mApplyOpenAdapter = new ApplyOpenAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mApplyOpenAdapter);
        mSlidingTabLayout.setViewPager(viewPager, titles);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 隐藏键盘
                InputMethodManager  mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE) ;
                // Hiding the keyboard on a page change keeps a keyboard opened for a field on one
                // form from staying over the other form.
                mInputMethodManager.hideSoftInputFromWindow(ApplyOpenActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Pager adapter that serves the pre-built fragments from the list passed in, instead of
     * creating new ones in getItem.
     */
    class ApplyOpenAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments;

        public ApplyOpenAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragments = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than failing.
            return mFragments == null ? 0 : mFragments.size();
        }
    }

}
