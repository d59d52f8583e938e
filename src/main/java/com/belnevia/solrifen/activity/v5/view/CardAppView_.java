/*
 * Builds a CardAppView from R.layout.view_app_card. The constructor fills the non-view fields,
 * then build calls onFinishInflate, which inflates the layout once. The OnViewChangedNotifier
 * callback then looks up each view and wires the empty text to reload, before the parent
 * onFinishInflate sets up the grid adapter.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.application.LauncherApplication_;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.ContentFactory;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class CardAppView_
		extends CardAppView implements ViewFinder, Injectable {

	/**
	 * Keeps inflation and view lookup from running twice if onFinishInflate is called more than
	 * once.
	 */
	private boolean	viewInflated	= false;

	private final OnViewChangedNotifier	viewInjector	= new OnViewChangedNotifier();

	public CardAppView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Use this rather than the constructor, since only onFinishInflate inflates the layout;
	 * without it the parent's view fields stay null.
	 */
	public static CardAppView build(Context context) {
		CardAppView_ instance = new CardAppView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!viewInflated) {
			viewInflated = true;
			inflate(getContext(), R.layout.view_app_card, this);
			// Fires onViewChanged so the view fields are set before super.onFinishInflate uses
			// appGrid.
			viewInjector.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Installs this view's notifier as the current one so the listener registration attaches
		// to it, then restores the previous notifier at the end.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		application = LauncherApplication_.getInstance();
		appDataProvider = ContentFactory.create(getContext());
		launcherHandler = LauncherHandler_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(ViewFinder viewFinder) {
		emptyText = ((TextView) viewFinder.findViewById(R.id.card_empty_content));
		emptyView = ((ViewGroup) viewFinder.findViewById(R.id.card_empty_view));
		progressBar = ((ProgressBar) viewFinder.findViewById(R.id.card_progress));
		appGrid = ((GridView) viewFinder.findViewById(R.id.apps_content));
		if (emptyText != null) {
			emptyText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CardAppView_.this.reload();
				}
			});
		}
	}
}
