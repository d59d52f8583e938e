/*
 * Renders the header row ("top_section") with today's date, the weekday and an optional week
 * number, and the day's class count. It also manages a bouncing tip icon. The icon shows until the
 * stored flag "is_view_course_tip_showed" becomes true, and the flag is set the first time a bean
 * arrives with isAnimationVisible false. The animator lives in a field, so one delegate instance
 * starts it at most once.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.time.DateUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Class;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CourseTopItemDelegate implements ItemViewDelegate {
    /**
     * Created on the first bind that shows the tip and kept after cancel, so later binds never
     * build or restart a second animator.
     */
    private ObjectAnimator tipIvAnim;

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        Class classBean = (Class) item;
        bindTopSection(holder, classBean, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        Class classBean = (Class) item;
        return isTopSection(classBean, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_course_top_item;
    }

    public boolean isTopSection(Class item, int position) {
        return null != item && TextUtils.equals(item.itemType, "top_section");
    }

    public void bindTopSection(ViewHolder holder, Class item, int position) {
        if (null != item) {
            holder.setText(R.id.course_date, DateUtil.getDate());

            // With no week number only the weekday is shown. Otherwise weekNum "5", for example,
            // appends "  第5周".
            if (TextUtils.isEmpty(item.weekNum)) {
                holder.setText(R.id.course_week, DateUtil.getWeekDay());
            } else {
                holder.setText(R.id.course_week, DateUtil.getWeekDay() + "  第" + item.weekNum + "周");
            }

            holder.setText(R.id.course_info, "今天共" + item.classNum + "门课程");

            // Once this stored flag is true, every later bind hides the tip and skips the
            // animator.
            boolean isTipShowed = SPCacheUtil.getBoolean("is_view_course_tip_showed", false);
            ImageView imageView = holder.getView(R.id.view_course_tip);
            if (isTipShowed) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // Bounce the tip icon up and down, started only once
                if (null == tipIvAnim) {
                    // Moves the icon up 5dp over one second and reverses on each cycle without
                    // end, which produces the bounce.
                    tipIvAnim = ObjectAnimator.ofFloat(imageView, "translationY", -UIUtils.dip2px(5)).setDuration(1000);
                    tipIvAnim.setRepeatCount(ObjectAnimator.INFINITE);
                    tipIvAnim.setRepeatMode(ObjectAnimator.REVERSE);
                    tipIvAnim.start();
                }
            }
            // This check runs after the show branch, so a bean with isAnimationVisible false hides
            // the icon even on the first bind. It also records the flag. clearAnimation handles
            // view animations, and cancel stops the property animator.
            if (!item.isAnimationVisible) {
                SPCacheUtil.putBoolean("is_view_course_tip_showed", true);
                imageView.clearAnimation();
                if (null != tipIvAnim) {
                    tipIvAnim.cancel();
                }
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
