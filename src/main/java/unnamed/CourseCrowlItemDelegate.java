/*
 * Renders a course-list row for beans whose itemType is "crowl_section": isForViewType picks the
 * row, getItemViewLayoutId supplies its layout, and convert wires a click on the crowl_course view
 * that opens the bean's detailUrl through ApplicationOpenHelper.showApp.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Class;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CourseCrowlItemDelegate implements ItemViewDelegate {

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        Class classBean = (Class) item;
        bindCrowlSection(holder, classBean, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast comes before the type check, so an item that is not a Class bean throws
        // ClassCastException here rather than returning false.
        Class classBean = (Class) item;
        return isCrowlSection(classBean, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_course_crowl_class_item;
    }

    public boolean isCrowlSection(Class item, int position) {
        // TextUtils.equals accepts null, so a missing itemType yields false.
        return null != item && TextUtils.equals(item.itemType, "crowl_section");
    }

    public void bindCrowlSection(ViewHolder holder, final Class item, int position) {
        if (null != item) {
            holder.setOnClickListener(R.id.crowl_course, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // detailUrl is read from the captured bean at click time, not at bind time.
                    ApplicationOpenHelper.showApp("", item.detailUrl);
                }
            });
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
