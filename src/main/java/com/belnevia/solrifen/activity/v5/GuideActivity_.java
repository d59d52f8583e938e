/*
 * Wires GuideActivity at creation. initFields creates the injector, gets the layout inflater and
 * the visitor, and registers for view-change notices. super.onCreate then builds the pager
 * adapter, and the activity_guide layout is set. Setting a content view notifies the listener;
 * onViewChanged finds the ViewPager and calls initPager to attach the adapter. intentBuilder
 * creates a launcher for this class.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.Visitor_;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.Injector;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;

public final class GuideActivity_ extends GuideActivity
    implements ViewFinder, Injectable {
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // onViewChangedNotifier is current only during initFields and super.onCreate; the previous state is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Must come before super.onCreate so layoutInflater and visitor exist before any page is
    // built. The registration also reaches this notifier while it is current.
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set only after super.onCreate has created pagerAdapter, because the resulting onViewChanged
    // hands that adapter to the ViewPager.
    setContentView(R.layout.activity_guide);
  }

  private void initFields(Bundle savedInstanceState) {
    injector = new Injector(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    visitor = Visitor_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Super runs first so the ViewPager is in place when the notice is handled.
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  public static GuideIntentBuilder intentBuilder(Context context) {
    return new GuideIntentBuilder(context);
  }

  @Override
  public void onViewChanged(ViewFinder viewFinder) {
    viewPager = (ViewPager) viewFinder.findViewById(R.id.viewPager);
    // Needs viewPager found above and pagerAdapter from onCreate.
    initPager();
  }

  public static class GuideIntentBuilder
      extends IntentBuilderBase<GuideIntentBuilder> {
    private Fragment fragment;

    public GuideIntentBuilder(Context context) {
      super(context, GuideActivity_.class);
    }

    /**
     * Starts through fragment when one is set, otherwise through the activity so the result can
     * return. From any other context a plain start is used and requestCode is ignored.
     */
    @Override
    public void startForResult(int requestCode) {
      if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
      } else {
        context.startActivity(intent);
      }
    }
  }
}
