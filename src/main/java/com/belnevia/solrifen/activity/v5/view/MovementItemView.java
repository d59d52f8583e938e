/*
 * Shows one activity in a list and handles its actions. bindView fills the image, category, title,
 * time, place, organizer, comment count and the praise and collect states. Taps open the detail
 * page, the detail page aimed at comments, or the organizer page. togglePraise and toggleCollect
 * call remote services and change the model and view only in their callbacks. Services are
 * injected in the constructor, and neither toggle sends a request when the visitor check refuses
 * the user.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.msc.core.client.Callback;
import com.belnevia.msc.openapi.activity.TActivityPublish;
import com.belnevia.msc.openapi.counter.TCounterService;
import com.belnevia.msc.openapi.favorite.TBizType;
import com.belnevia.msc.openapi.favorite.TFavoriteForm;
import com.belnevia.msc.openapi.favorite.TFavoriteService;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.activity.theme.FragmentInstaniateActivity_;
import com.belnevia.solrifen.bean.Visitor;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.Analytics;
import unnamed.DepartmentFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import unnamed.MovementDetailFragment;

public class MovementItemView extends BaseItemModel<TActivityPublish> {

    TextView timeView;
    TextView addressView;
    TextView organizeView;
    TextView titleView;
    ImageView imageView;
    TextView commentCountView;
    TextView praiseCountView;
    TextView movementTitleView;
    TextView collectView;

    /**
     * Checks whether the current user is only a visitor; a true result stops praise and collect
     * actions.
     */
    protected Visitor visitor;

    /**
     * Filled by GuiceLoader.inject in the constructor; used to save or cancel favorites.
     */
    @Inject private TFavoriteService.AsyncIface favoriteService;
    /**
     * Filled the same way; used to raise or lower the praise counter.
     */
    @Inject private TCounterService.AsyncIface counterService;

    public MovementItemView(Context context) {
        super(context);
        // Injection runs at construction, so both services are set before any click handler can
        // fire.
        GuiceLoader.inject(this);
    }

    @Override
    public void bindView() {
        TActivityPublish info = model.getContent();

        // Uses the thumbnail URL, or an empty one when the activity has no photo.
        String imageUrl = info.getPhoto() != null ? info.getPhoto().getThumbUrl() : "";
        ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageOptions.movementImage);

        titleView.setText(info.getCategoryName());
        movementTitleView.setText(info.getTitle());
        timeView.setText(info.getStartTime());
        addressView.setText(info.getHoldPlace());
        organizeView.setText(info.getDepartment().getDepartName());
        commentCountView.setText(String.valueOf(info.getCommentCnt()));
        updatePraise(info);
        updateCollect(info);
    }

    private void updatePraise(TActivityPublish info) {
        praiseCountView.setText(String.valueOf(info.getPraiseCnt()));
        // The view is marked selected when the user has already praised this activity.
        praiseCountView.setSelected(info.isPraiseStatus());
    }

    private void updateCollect(TActivityPublish info) {
        // Selection mirrors whether the activity is collected as a favorite.
        collectView.setSelected(info.isCollectStatus());
    }

    void openDetail() {
        TActivityPublish info = model.getContent();

        Bundle bundle = new Bundle();
        // The activity id goes to the detail fragment under "movementId".
        bundle.putLong("movementId", info.getId());
        FragmentInstaniateActivity_.intentBuilder(getContext()).fragmentName(
                MovementDetailFragment.class.getName()).arguments(bundle).start();
    }

    void openOrganize() {
        TActivityPublish info = model.getContent();
        Bundle bundle = new Bundle();
        bundle.putLong("departId", info.getDepartment().getId());
        FragmentInstaniateActivity_.intentBuilder(getContext()).fragmentName(
                DepartmentFragment.class.getName()).arguments(bundle).start();
    }

    void togglePraise() {
        // A true result from checkVisitor means the action is refused and nothing is sent.
        if (visitor.checkVisitor(getContext())) {
            return;
        }

        final TActivityPublish movement = model.getContent();
        // The current praise status picks the call. A praised activity is decremented and any
        // other is incremented, both on the counter named "counter_activity_priaise" keyed by the
        // activity id as a string.
        if (movement.isPraiseStatus()) {
            counterService.decreaseCounter("counter_activity_priaise", String.valueOf(movement.getId()), new Callback() {

                @Override
                public void onComplete(Object result) {
                    // The result is cast to Long and taken as the counter's new value.
                    handleCount((Long) result);
                }

                public void handleCount(Long count) {
                    // Status and count change only here, after the service answers. For example, a
                    // returned count of 5 sets the praise count to 5 with the unpraised state, and
                    // the view is then refreshed from the model.
                    movement.setPraiseStatus(false);
                    movement.setPraiseCnt(count.intValue());
                    updatePraise(movement);
                    Analytics.onEvent(getContext(), "activity_unlike");
                }
            });
        } else {
            counterService.increaseCounter("counter_activity_priaise", String.valueOf(movement.getId()), new Callback() {

                @Override
                public void onComplete(Object result) {
                    handleCount((Long) result);
                }

                public void handleCount(Long count) {
                    // Mirrors the decrease callback, but sets the praised state and records the
                    // like event.
                    movement.setPraiseStatus(true);
                    movement.setPraiseCnt(count.intValue());
                    updatePraise(movement);
                    Analytics.onEvent(getContext(), "activity_like");
                }
            });
        }
    }

    void toggleCollect() {
        if (visitor.checkVisitor(getContext())) {
            return;
        }

        final TActivityPublish movement = model.getContent();
        // The form identifies the activity by id and business type, and carries the title, a
        // summary, a fixed origin label and the photo.
        TFavoriteForm favorite = new TFavoriteForm();
        favorite.setBizId(movement.getId());
        favorite.setBizKey(TBizType.ACTIVITY_PUBLISH);
        favorite.setBizTitle(movement.getTitle());
        // The summary is the start time and the hold place, on two lines.
        favorite.setBizSummary(movement.getStartTime() + "\n" + movement.getHoldPlace());
        favorite.setBizOrigin("校园活动");
        favorite.setPhoto(movement.getPhoto());

        // An activity already collected is cancelled, otherwise it is saved; the local flag flips
        // only when the service reports completion.
        if (movement.isCollectStatus()) {
            favoriteService.cancelBizInfo(favorite, new Callback<Void>() {
                @Override
                public void onComplete(Void result) {
                    movement.setCollectStatus(false);
                    updateCollect(movement);
                    Analytics.onEvent(getContext(), "activity_unfav");
                }
            });
        } else {
            favoriteService.saveBizInfo(favorite, new Callback<Void>() {
                @Override
                public void onComplete(Void result) {
                    movement.setCollectStatus(true);
                    updateCollect(movement);
                    Analytics.onEvent(getContext(), "activity_fav");
                }
            });
        }
    }

    void openComment() {
        TActivityPublish info = model.getContent();
        Bundle bundle = new Bundle();
        // Opens the same fragment as openDetail, with "toComment" set to true in the arguments.
        bundle.putBoolean("toComment", true);
        bundle.putLong("movementId", info.getId());
        FragmentInstaniateActivity_.intentBuilder(getContext()).fragmentName(
                MovementDetailFragment.class.getName()).arguments(bundle).start();

        Analytics.onEvent(getContext(), "activity_comment");
    }
}
