package unnamed;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * The banner row inserted when the jobs follow the user's major (BANNER_BY_PROFESSION). A tap
 * opens the intention page (handled by the list's click listener).
 */
public class FindJobTitleDelegate implements ItemViewDelegate<JobBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.find_job_title_delegate;
    }

    @Override
    public boolean isForViewType(JobBean item, int position) {
        return item != null && item.getJobItemType() == JobBean.BANNER_BY_PROFESSION;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, JobBean jobBean, int position) {
        holder.setText(R.id.find_job_title_text, "根据你的专业推荐，设置求职意向获得更精准的推荐");
    }
}
