/*
 * Creates CardCourseItemView rows from R.layout.view_course_card_item. build calls
 * onFinishInflate, which inflates the layout once. onViewChanged then finds the six text views and
 * makes the container view open the course detail on tap. init_ loads no services or resources; it
 * only registers for the view lookup callback.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class CardCourseItemView_
		extends CardCourseItemView implements ViewFinder, Injectable {

	/**
	 * Set before inflating, so a second onFinishInflate call skips inflation and lookup.
	 */
	private boolean	viewInflated	= false;

	private final OnViewChangedNotifier	viewInjector	= new OnViewChangedNotifier();

	public CardCourseItemView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Returns an inflated, bound row; a row made with the plain constructor has null view fields
	 * until onFinishInflate runs.
	 */
	public static CardCourseItemView build(Context context) {
		CardCourseItemView_ instance = new CardCourseItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!viewInflated) {
			viewInflated = true;
			inflate(getContext(), R.layout.view_course_card_item, this);
			viewInjector.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(ViewFinder viewFinder) {
		courseNameView = ((TextView) viewFinder.findViewById(R.id.course_name));
		courseTimeView = ((TextView) viewFinder.findViewById(R.id.course_time));
		addressView = ((TextView) viewFinder.findViewById(R.id.course_address));
		weekView = ((TextView) viewFinder.findViewById(R.id.course_week));
		addButton = ((TextView) viewFinder.findViewById(R.id.course_add));
		lessonView = ((TextView) viewFinder.findViewById(R.id.course_lession));
		// The whole container is the tap target; if the layout lacks it, the row gets no click
		// handler.
		View view_ = viewFinder.findViewById(R.id.container);
		if (view_ != null) {
			view_.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CardCourseItemView_.this.openDetail();
				}
			});
		}
	}
}
