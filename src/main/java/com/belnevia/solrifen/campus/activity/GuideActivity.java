package com.belnevia.solrifen.campus.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.view.app.IGuideView;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;

/**
 * Intro pager shown after an install or update, one page per guide image. On opening it reports
 * to SystemBootManager, which has it check the login state: without a login or a visitor's
 * choice, or without a school, it gives way to the login page. The last page's button closes the
 * guide through SystemBootManager, which opens the main screen.
 */
public class GuideActivity extends MvpActivity implements IGuideView {

    public static GuideActivity mInstance;

    /**
     * The page count is this array's length; the last page carries the button that leaves.
     */
    public static final int[] GUIDE_IMAGES = new int[]{
            R.drawable.app_introduce_01, R.drawable.app_introduce_02
    };

    private ViewPager viewPager;

    @Override
    public int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        mInstance = this;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new GuidePagerAdapter());
    }

    @Override
    protected void executePageLogic() {
        SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_OPEN, this);
    }

    /**
     * The guide stays only for a user (or visitor) with a school; anyone else, e.g. a user id left
     * without a tenant, goes to the login page, which starts with choosing the school.
     */
    @Override
    public void checkIsLogin() {
        boolean isVisitor = CacheFactory.loadSpCache("is_vister", boolean.class, false);
        boolean hasSchool = !TextUtils.isEmpty(SystemManager.getInstance().getTenantId());
        if (!hasSchool || (!SystemManager.getInstance().isLogin() && !isVisitor)) {
            LoginV5Helper.openLoginPage(this);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image_view);
            Button nextButton = (Button) itemView.findViewById(R.id.btn_next);
            imageView.setImageResource(GUIDE_IMAGES[position]);
            boolean last = position == getCount() - 1;
            nextButton.setVisibility(last ? View.VISIBLE : View.GONE);
            nextButton.setText("立即体验");
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE, GuideActivity.this);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
