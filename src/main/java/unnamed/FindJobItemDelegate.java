package unnamed;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * A job of the job list: item type zero or below. Shows its name, salary and company; a tap opens
 * the job (handled by the list's click listener).
 */
public class FindJobItemDelegate implements ItemViewDelegate<JobBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.find_job_item_delegate;
    }

    @Override
    public boolean isForViewType(JobBean item, int position) {
        return item != null && item.getJobItemType() <= 0;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, JobBean jobBean, int position) {
        holder.setText(R.id.find_job_item_name, nonNull(jobBean.getName()));
        holder.setText(R.id.find_job_item_salary, nonNull(jobBean.getSalary()));
        holder.setText(R.id.find_job_item_company, nonNull(jobBean.getCompanyName()));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
