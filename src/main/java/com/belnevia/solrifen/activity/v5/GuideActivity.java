/*
 * Shows the intro images in a ViewPager, one page per entry in guideImages, and leaves the guide
 * from the last page. GuidePagerAdapter builds each page on demand, loading its image through
 * ImageLoader and wiring its button. Leaving passes the home route and a guest flag to visitor. If
 * checkVisitor returns false, the main slider screen is started; the guide finishes either way.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.stat.StatService;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.activity.theme.MainSliderActivity_;
import com.belnevia.solrifen.bean.Visitor;

import unnamed.ImageDefaults;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Injector;
import android.support.v4.view.PagerAdapter;

public class GuideActivity extends Activity {
  /**
   * Page order and count come from this array; with two entries, position 1 is the last page.
   */
  public static final int[] guideImages = new int[] {
      R.drawable.app_introduce_01, R.drawable.app_introduce_02
  };

  Injector injector;

  ViewPager viewPager;

  LayoutInflater layoutInflater;

  private GuidePagerAdapter pagerAdapter;

  Visitor visitor;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Created here, and onCreate must run before initPager attaches the adapter to viewPager.
    pagerAdapter = new GuidePagerAdapter();
  }

  void initPager() {
    viewPager.setAdapter(pagerAdapter);
  }

  @Override protected void onResume() {
    super.onResume();

    // Reported to the statistics service in a pair with the onPause call.
    StatService.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();

    StatService.onPause(this);
  }

  class GuidePagerAdapter extends PagerAdapter {

    public GuidePagerAdapter() {
    }

    @Override public int getCount() {
      return guideImages.length;
    }

    @SuppressWarnings("ConstantConditions")
    @Override public Object instantiateItem(ViewGroup container, final int position) {
      // Uses the layoutInflater field, which must be set before the pager asks for a page.
      View itemView = layoutInflater.inflate(R.layout.guide_item, container, false);
      ImageView imageView = (ImageView) itemView.findViewById(R.id.image_view);
      Button nextButton = (Button) itemView.findViewById(R.id.btn_next);

      ImageLoader.getInstance().displayImage("drawable://" + guideImages[position], imageView, ImageDefaults.DISPLAY_OPTIONS);

      // Only the last page's button leaves the guide.
      nextButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (position == getCount() - 1) {

            Bundle extra = new Bundle();
            extra.putBoolean("EXTRA_GUEST", true);
            // When checkVisitor returns false, the main slider screen is started here; the guide
            // finishes in both cases.
            if (!visitor.checkVisitor(GuideActivity.this, "scc://home", extra)) {
              MainSliderActivity_.createIntentBuilder(GuideActivity.this).start();
            }
            GuideActivity.this.finish();
          }
        }
      });

      // The same view is returned below, and isViewFromObject matches pages to views by identity.
      container.addView(itemView, 0);

      return itemView;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }

}
