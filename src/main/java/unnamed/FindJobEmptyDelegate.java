package unnamed;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * The banner row inserted when the user's job intention lacks a salary wish
 * (BANNER_BY_PRACTICE). A tap opens the intention page (handled by the list's click listener).
 */
public class FindJobEmptyDelegate implements ItemViewDelegate<JobBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.find_job_empty_delegate;
    }

    @Override
    public boolean isForViewType(JobBean item, int position) {
        return item != null && item.getJobItemType() == JobBean.BANNER_BY_PRACTICE;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, JobBean jobBean, int position) {
        holder.setText(R.id.find_job_empty_text, "完善求职意向，获得更精准的职位推荐");
    }
}
