/*
 * Assembles a CardCampusView from R.layout.view_campus_card. The constructor loads the three
 * action labels and the launcher handler before any inflation, and build triggers the one-time
 * inflation. onViewChanged then looks up the views and attaches the click handlers: both action
 * buttons go to onActionClicked, the empty text to reload and the content area to openEcard. Each
 * handler is attached only if its view exists in the layout.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class CardCampusView_
		extends CardCampusView implements ViewFinder, Injectable {

	/**
	 * Ensures the layout is inflated and the views are bound only once, even if onFinishInflate is
	 * called again.
	 */
	private boolean	viewInflated	= false;

	private final OnViewChangedNotifier	viewInjector	= new OnViewChangedNotifier();

	public CardCampusView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Callers should use build rather than the constructor, because only onFinishInflate inflates
	 * the layout and fills the view fields that bindView uses.
	 */
	public static CardCampusView build(Context context) {
		CardCampusView_ instance = new CardCampusView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!viewInflated) {
			viewInflated = true;
			inflate(getContext(), R.layout.view_campus_card, this);
			viewInjector.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps in this instance's notifier so the listener registration lands on it, then
		// restores the previous one at the end.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The labels are loaded here, before any click can happen, because onActionClicked
		// compares button text against them.
		Resources resources_ = getContext().getResources();
		unlossLabel = resources_.getString(R.string.tab_new_main_hot_card_unloss);
		lossLabel = resources_.getString(R.string.tab_new_main_hot_card_loss);
		rechargeLabel = resources_.getString(R.string.tab_new_main_hot_card_recharge);
		launcherHandler = LauncherHandler_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(ViewFinder viewFinder) {
		rechargeButton = ((Button) viewFinder.findViewById(R.id.card_recharge));
		progressBar = ((ProgressBar) viewFinder.findViewById(R.id.card_progress));
		amountText = ((TextView) viewFinder.findViewById(R.id.card_amount));
		emptyView = ((ViewGroup) viewFinder.findViewById(R.id.card_empty_view));
		lossButton = ((Button) viewFinder.findViewById(R.id.card_loss));
		emptyText = ((TextView) viewFinder.findViewById(R.id.card_empty_content));
		contentView = ((ViewGroup) viewFinder.findViewById(R.id.card_content));
		// Loss and recharge share one handler because either button may display any of the action
		// labels.
		if (lossButton != null) {
			lossButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CardCampusView_.this.onActionClicked(view);
				}
			});
		}
		if (rechargeButton != null) {
			rechargeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CardCampusView_.this.onActionClicked(view);
				}
			});
		}
		if (emptyText != null) {
			emptyText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CardCampusView_.this.reload();
				}
			});
		}
		if (contentView != null) {
			contentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CardCampusView_.this.openEcard();
				}
			});
		}
	}
}
