/*
 * Renders the "no_section" row, which stands in when there is no class. It narrows the row to fit
 * the screen, shows the bean's classInfo text and, on click, logs an analytics event and opens the
 * cached schedule URL. isForViewType and getItemViewLayoutId select this layout. convert casts the
 * item and hands it to bindNoSection.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Class;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CourseNoClassItemDelegate implements ItemViewDelegate {
    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        Class classBean = (Class) item;
        bindNoSection(holder, classBean, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast runs before the itemType check, so a non-Class item throws ClassCastException
        // instead of returning false.
        Class classBean = (Class) item;
        return isNoSection(classBean, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_course_no_class_item;
    }

    public boolean isNoSection(Class item, int position) {
        return null != item && TextUtils.equals(item.itemType, "no_section");
    }

    public void bindNoSection(ViewHolder holder, final Class item, int position) {
        if (null != item) {
            RelativeLayout layout = holder.getView(R.id.course_no_class_item);
            if (null != layout) {
                // The cast assumes the row is a direct child of a RecyclerView; any other
                // LayoutParams type throws ClassCastException.
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
                if (null != layoutParams) {
                    // The width is the screen width minus 164dp. For example, if dip2px converts
                    // at density 3, a 1080px screen gives 1080 − 492 = 588px.
                    layoutParams.width = UIUtils.getScreenWidth() - UIUtils.dip2px(164);
                    // The params are set again so the view requests a new layout with the changed
                    // width.
                    layout.setLayoutParams(layoutParams);
                }
            }

            holder.setText(R.id.class_status, item.classInfo);

            holder.setOnClickListener(R.id.course_no_class_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read at click time and falls back to an empty string when nothing
                    // has been cached.
                    String url = CacheFactory.loadSpCache("schedule_open_url", String.class, "");
                    // Uses the same "首页课表" click label as the failure and single-class rows, so
                    // their clicks are logged as one event.
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("首页课表").toJsonObject());
                    ApplicationOpenHelper.showApp("", url);
                }
            });
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
