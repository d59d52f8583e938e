package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * The banner row inserted when the user has a complete job intention (BANNER_BY_INTENTION): the
 * jobs follow that intention, whose salary wishes it shows. A tap opens the intention page
 * (handled by the list's click listener).
 */
public class FindJobHeadDelegate implements ItemViewDelegate<JobBean> {

    private final Activity activity;

    public FindJobHeadDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.find_job_head_delegate;
    }

    @Override
    public boolean isForViewType(JobBean item, int position) {
        return item != null && item.getJobItemType() == JobBean.BANNER_BY_INTENTION;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, JobBean jobBean, int position) {
        holder.setText(R.id.find_job_head_title, "根据你的求职意向推荐");
        StringBuilder salary = new StringBuilder();
        if (!TextUtils.isEmpty(jobBean.getFulltimeSalary())) {
            salary.append("全职 ").append(jobBean.getFulltimeSalary());
        }
        if (!TextUtils.isEmpty(jobBean.getInternSalary())) {
            if (salary.length() > 0) {
                salary.append("    ");
            }
            salary.append("实习 ").append(jobBean.getInternSalary());
        }
        holder.setText(R.id.find_job_head_salary, salary);
        holder.setVisible(R.id.find_job_head_salary, salary.length() > 0);
    }
}
