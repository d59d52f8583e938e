/*
 * Fills the head strip of the job-finding page, one card for each JobBean in the list, using the
 * classic BaseAdapter view-recycling pattern. The constructor works out a single card size once,
 * from the screen width and the number of cards, and getView applies it to every card. The card's
 * text, image and click action all follow from the bean's banner name, which is compared with
 * three string resources. Clicks need a logged-in user. The resume card also sets a result
 * callback on the foreground activity, so the page can refresh resume progress when that screen
 * returns through the OnResumeListener.
 */
package com.belnevia.solrifen.job.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.record.RecordFragment;
import com.belnevia.solrifen.plus.ui.job.resume.ResumeFragment;
import com.belnevia.solrifen.user.listener.OnResumeListener;

import java.util.List;

import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class JobHeadAdapter extends BaseAdapter {

    /**
     * Caches the four child views of one inflated card, stored as the row's tag, so recycled rows
     * skip findViewById.
     */
    class ViewHolder2 {
        public ImageView bgImage = null;
        public TextView infoText = null;
        public TextView degreeText = null;
        public RelativeLayout container = null;
    }

    /**
     * Usable card-row width in pixels, fixed in the constructor; later rotation or a list of a
     * different size does not change it.
     */
    private int width = 0;

    private Activity activity = null;

    private LayoutInflater inflater = null;

    private List<JobBean> list = null;

    /**
     * One shared LayoutParams object, set on the container of every card.
     */
    private LinearLayout.LayoutParams params = null;

    /**
     * Called after the resume screen returns, so the owner can reload the completion percentage.
     */
    private OnResumeListener listener;


    public JobHeadAdapter(Activity activity, List<JobBean> list,OnResumeListener listener) {
        this.activity = activity;
        this.list = list;
        inflater = LayoutInflater.from(activity);
        // Screen width minus the blank_space margin on both sides and a further 10 dp. For
        // example, on a 1080 px screen with a 30 px margin and 10 dp equal to 30 px, width is 1080
        // - 60 - 30 = 990.
        width = UIUtils.getScreenWidth() - UIUtils.getDimens(R.dimen.blank_space) * 2 - UIUtils.dip2px(10);
        // With one or two cards, each card fills the row's width. With three or more, each card
        // takes half the width. The height is always a quarter of the width, so with width 990 a
        // card is 495 x 247 px, because integer division drops the remainder.
        if (list.size() <= 2) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 4);
        } else {
            params = new LinearLayout.LayoutParams(width / 2, width / 4);
        }
        this.listener = listener;
    }

    @Override public int getCount() {
        return list.size();
    }

    @Override public Object getItem(int position) {
        return list.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = null;
        // A new row is inflated with no parent. Its container size then comes only from the shared
        // params set below.
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.layout_find_job_head_list_item, null);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.relative_job_head);
            viewHolder.bgImage = (ImageView) convertView.findViewById(R.id.job_head_bg);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.job_head_info);
            viewHolder.degreeText = (TextView) convertView.findViewById(R.id.resume_degree_completion);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        // The params are re-applied on every bind, not only at inflation, so recycled rows also
        // keep the computed size.
        viewHolder.container.setLayoutParams(params);
        final JobBean jobBean = list.get(position);
        // Each branch sets degreeText visibility explicitly, because a recycled row may still
        // carry the state of another card.
        if (UIUtils.getString(R.string.job_train).equals(jobBean.getBannerName())) {
            viewHolder.degreeText.setVisibility(View.GONE);
            viewHolder.infoText.setText(UIUtils.getString(R.string.job_train));
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.job_head_train, viewHolder.bgImage, DisplayOptions.DEFAULT);
        } else if (UIUtils.getString(R.string.my_resume).equals(jobBean.getBannerName())) {
            viewHolder.degreeText.setVisibility(View.VISIBLE);
            viewHolder.infoText.setText(UIUtils.getString(R.string.my_resume));
            // The percentage shows only when logged in. For example, a resumePoint of 80 renders
            // as "完整度80%". Logged out, the label is hidden.
            if (SystemManager.getInstance().isLogin()) {
                viewHolder.degreeText.setText("完整度" + jobBean.getResumePoint() + "%");
            } else {
                viewHolder.degreeText.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.job_head_resume, viewHolder.bgImage, DisplayOptions.DEFAULT);
        } else if (UIUtils.getString(R.string.my_job).equals(jobBean.getBannerName())) {
            viewHolder.degreeText.setVisibility(View.GONE);
            viewHolder.infoText.setText(UIUtils.getString(R.string.my_job));
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.job_head_job, viewHolder.bgImage, DisplayOptions.DEFAULT);
        }

        // A new listener is attached on every bind. It captures this position's bean, so a
        // recycled row acts for its current card.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes first, so a logged-out click on any card opens the login
                // page and sends no tracking event.
                if (SystemManager.getInstance().isLogin() == false) {
                    PageHelper.openLoginPage();
                } else if (UIUtils.getString(R.string.job_train).equals(jobBean.getBannerName())) {
                    // 埋点
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("职场测评").toJsonObject());
                    // Opens a fixed address in BrowsePageActivity. The address does not depend on
                    // the bean.
                    BrowsePageActivity.open("", "https://www.school-portal.example/v3/active/autologin?redirect=https%3A%2F%2FfunctionCompute.school-portal.example%2Ffc%2FtrustLogin&appId=YOUR_APP_ID&channelId=1");
                } else if (UIUtils.getString(R.string.my_resume).equals(jobBean.getBannerName())) {
                    // 埋点
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("我的简历").toJsonObject());
                    // The callback is registered on the foreground activity before the start call
                    // below. It calls refreshResumeProgress whatever request or result code comes
                    // back.
                    BaseActivity.getForegroundActivity().setCallActivityResult(new CallActivityResult() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            listener.refreshResumeProgress();
                        }
                    });
                    // The resume screen is started from the same foreground activity that holds
                    // the callback, with request code 20006, so the result reaches that callback.
                    BaseActivity.getForegroundActivity().startActivityForResult(ResumeContainerActivity.getIntent(activity,ResumeFragment.class), 20006);
                } else if (UIUtils.getString(R.string.my_job).equals(jobBean.getBannerName())) {
                    // 埋点
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("我的工作").toJsonObject());
                    // The record screen is started from the adapter's own activity with no result
                    // callback, so nothing refreshes when it closes.
                    activity.startActivity(ContainerActivity.getIntent(activity,RecordFragment.class));
                }
            }
        });

        return convertView;
    }
}
