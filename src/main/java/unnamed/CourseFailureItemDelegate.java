/*
 * Renders the course-list row for beans tagged "failure_section". In the bind step the bean only
 * guards against null; no other field is read. A click on offline_course reads the URL cached
 * under "schedule_open_url", which defaults to an empty string. It then logs a simple-click
 * analytics event labelled "首页课表" and opens that URL through ApplicationOpenHelper.showApp.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Class;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CourseFailureItemDelegate implements ItemViewDelegate {

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        Class classBean = (Class) item;
        bindFailureSection(holder, classBean, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // This cast runs before any check, so a non-Class item throws ClassCastException.
        Class classBean = (Class) item;
        return isFailureSection(classBean, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_course_failure_class_item;
    }

    public boolean isFailureSection(Class item, int position) {
        // A null bean or a null itemType gives false, because TextUtils.equals accepts null.
        return null != item && TextUtils.equals(item.itemType, "failure_section");
    }

    public void bindFailureSection(ViewHolder holder, final Class item, int position) {
        if (null != item) {
            holder.setOnClickListener(R.id.offline_course, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is looked up on each click, so a value cached after the row was
                    // drawn is still used.
                    String url = CacheFactory.loadSpCache("schedule_open_url", String.class, "");
                    // Tracking runs before the open call, so the event is recorded even if opening
                    // then throws.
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
