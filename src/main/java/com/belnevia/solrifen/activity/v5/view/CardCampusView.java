/*
 * Shows the campus card balance with one or two action buttons, loaded from the ecard service's
 * home page and cached in the model. bindView draws any stored TEcardHomePage and switches between
 * the content and empty views. It calls getCampusCardInfo only while the model's tag is empty, and
 * a successful result is rebound, tagged and stored. The CardCampusView_ subclass supplies the
 * views and button labels and routes clicks. Both buttons go to onActionClicked, which picks a
 * target by matching the button's text against the labels; the content area goes to openEcard and
 * the empty text to reload.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.ecard.OEcardService;
import com.belnevia.scc.api.open.ecard.TEcardHomePage;
import com.belnevia.scc.api.open.ecard.TEcardStatus;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.Analytics;
import unnamed.CacheManager;
import unnamed.ExtraData;
import com.belnevia.msc.core.client.Callback;
import unnamed.ServiceException;

/**
 * Campus card balance with recharge and loss/unloss actions. The cached page is bound first, then
 * refreshed while model.getTag() is empty.
 */
public class CardCampusView extends BaseItemModel<TEcardHomePage> {

    /**
     * Carries the recharge label when recharge is allowed and the card is enabled; otherwise
     * bindCard reuses it for the loss or unloss action.
     */
    Button rechargeButton;

    ViewGroup contentView;

    ProgressBar progressBar;

    TextView amountText;

    /**
     * Shown only beside the recharge button; bindCard hides it with GONE when recharge is not
     * offered.
     */
    Button lossButton;


    ViewGroup emptyView;

    TextView emptyText;

    @Inject
    private OEcardService.AsyncIface ecardService;

    LauncherHandler launcherHandler;

    /**
     * Loaded from string resources by the subclass; onActionClicked tells actions apart by
     * matching button text against these, so the three labels must stay distinct.
     */
    String unlossLabel;
    String lossLabel;
    String rechargeLabel;

    public CardCampusView(Context context) {
        super(context);
        GuiceLoader.inject(this);
    }

    @Override
    public void bindView() {
        if (model.getContent() != null) {
            bindCard(model.getContent());
        }
        if (TextUtils.isEmpty(model.getTag())) {
            // With no stored page the empty view is shown while loading; otherwise the stored
            // balance stays visible during the refresh.
            if (model.getContent() == null) {
                emptyView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            getCampusCardInfo();
        } else {
            // Already fetched: show the stored content with the spinner hidden, as after a
            // successful load.
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    void reload() {
        bindView();
    }


    private void bindCard(TEcardHomePage campusCard) {
        // The amount string resource takes the balance as its single format argument.
        amountText.setText(getContext().getString(R.string.tab_new_main_hot_card_amount, campusCard.getBasic().getAmount()));

        // Two buttons only when recharge is configured and the card is enabled; e.g. canRecharge
        // true, ENABLED and canLoss false gives recharge visible and loss INVISIBLE, which keeps
        // its space in the layout.
        if(campusCard.getConfig().isCanRecharge() && campusCard.getBasic().getStatus() == TEcardStatus.ENABLED) {
            rechargeButton.setVisibility(View.VISIBLE);
            rechargeButton.setText(rechargeLabel);
            if (campusCard.getBasic().getStatus() == TEcardStatus.ENABLED) {
                lossButton.setVisibility(campusCard.getConfig().isCanLoss() ? View.VISIBLE : View.INVISIBLE);
                lossButton.setText(lossLabel);
            } else if (campusCard.getBasic().getStatus() == TEcardStatus.LOSE) {
                lossButton.setVisibility(campusCard.getConfig().isCanUnLoss() ? View.VISIBLE : View.INVISIBLE);
                lossButton.setText(unlossLabel);
            } else {
                lossButton.setVisibility(View.GONE);
            }
        }else {
            // Without recharge, the single remaining button serves loss/unloss.
            lossButton.setVisibility(View.GONE);
            // Also reached when recharge is allowed but the card is not enabled. Example:
            // canRecharge false, status LOSE and canUnLoss true show the recharge button labelled
            // unloss; any other status hides it with GONE.
            if (campusCard.getBasic().getStatus() == TEcardStatus.ENABLED) {
                rechargeButton.setVisibility(campusCard.getConfig().isCanLoss() ? View.VISIBLE : View.INVISIBLE);
                rechargeButton.setText(lossLabel);
            } else if (campusCard.getBasic().getStatus() == TEcardStatus.LOSE) {
                rechargeButton.setVisibility(campusCard.getConfig().isCanUnLoss() ? View.VISIBLE : View.INVISIBLE);
                rechargeButton.setText(unlossLabel);
            } else {
                rechargeButton.setVisibility(View.GONE);
            }
        }
    }

    private void getCampusCardInfo() {
        // Success and failure both end with the spinner hidden and the empty text shown; only
        // success sets the tag, so a failed load is retried on the next bind.
        ecardService.getHomePage(false, new Callback(){

            @Override
            public void onComplete(Object result) {
                handleResult((TEcardHomePage) result);
            }

            // Binds the page, stores it in model and the cache, then shows the content with the
            // spinner hidden.
            public void handleResult(final TEcardHomePage result) {
                bindCard(result);
                model.setTag("true");
                model.setContent(result);
                CacheManager.getInstance().put(result);
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(final Exception ex) {
                // Keep the stored balance on screen if one exists, otherwise fall back to the
                // empty view.
                if(model.getContent() != null) {
                    contentView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }

                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // For a ServiceException with code 3802 the server message replaces the empty text
                // and nothing is logged; other errors are only printed.
                if (ex instanceof ServiceException) {
                    ServiceException serviceException = (ServiceException) ex;
                    int code = serviceException.getCode();
                    String msg = ex.getMessage();
                    if (code == 3802) {
                        emptyText.setText(msg);
                        return;
                    }
                }
                ex.printStackTrace();
            }

        });
    }

    /**
     * Opens the extra data's Android URL when one is set, else the default ecard URI, and records
     * a card_enter event either way.
     */
    void openEcard() {

        ExtraData extraData = (ExtraData) model.getExtraData();
        if(extraData != null && !TextUtils.isEmpty(extraData.getAndriodUrl())) {
            launcherHandler.start(getContext(), extraData.getAndriodUrl());
        } else {
            launcherHandler.start(getContext(), "scc://belnevia.com/ecard");
        }
        Analytics.onEvent(getContext(), "card_enter");
    }

    /**
     * Dispatches on the clicked button's current text, since either button can carry any of the
     * three labels. Config URLs from the stored page override the default URIs for recharge and
     * loss, while unloss always uses its fixed URI. Loss and unloss log the same card_lost event.
     */
    void onActionClicked(View view) {
        String text = ((Button)view).getText().toString();
        // Null when no page is stored; the null checks below then fall back to the default URIs.
        TEcardHomePage campusCard = model.getContent();
        if(rechargeLabel.equals(text)) {
            if(campusCard != null && !TextUtils.isEmpty(campusCard.getConfig().getRechargeUrl())) {
                launcherHandler.start(getContext(), campusCard.getConfig().getRechargeUrl());
            } else {
                launcherHandler.start(getContext(), "scc://belnevia.com/ecard/recharge");
            }
            Analytics.onEvent(getContext(), "card_charge");
        } else if(lossLabel.equals(text)) {
            if(campusCard != null && !TextUtils.isEmpty(campusCard.getConfig().getLossUrl())) {
                launcherHandler.start(getContext(), campusCard.getConfig().getLossUrl());
            } else {
                launcherHandler.start(getContext(), "scc://belnevia.com/ecard/loss");
            }
            Analytics.onEvent(getContext(), "card_lost");
        } else if(unlossLabel.equals(text)) {
            launcherHandler.start(getContext(), "scc://belnevia.com/ecard/unloss");
            Analytics.onEvent(getContext(), "card_lost");
        }
    }
}
