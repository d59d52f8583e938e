/*
 * Renders one class entry for beans tagged "single_class_section". The row shows the name, a line
 * joining section, position and classroom, and a tomorrow marker, and its width is tied to the
 * screen width. A click logs the "首页课表" analytics event and opens the bean's detailUrl. convert
 * and isForViewType both cast the item and pass it to the two public helpers.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Class;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CourseSingleClassItemDelegate implements ItemViewDelegate {

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        Class classBean = (Class) item;
        bindSingleClassSection(holder, classBean, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast runs before the itemType test, so a non-Class item throws ClassCastException.
        Class classBean = (Class) item;
        return isSingleClassSection(classBean, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_single_class_item;
    }

    public boolean isSingleClassSection(Class item, int position) {
        return null != item && TextUtils.equals(item.itemType, "single_class_section");
    }

    public void bindSingleClassSection(ViewHolder holder, final Class item, int position) {
        if (null != item) {
            RelativeLayout layout = holder.getView(R.id.single_class_item);
            if (null != layout) {
                // This holds only while the row is a direct RecyclerView child; other LayoutParams
                // types throw ClassCastException.
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
                if (null != layoutParams) {
                    // The formula matches the no-class row, screen width less 164dp, so both row
                    // kinds get the same width.
                    layoutParams.width = UIUtils.getScreenWidth() - UIUtils.dip2px(164);
                    layout.setLayoutParams(layoutParams);
                }
            }

            holder.setText(R.id.single_class_name, item.name);

            // Concatenation prints "null" for a missing field. For example, section "1-2", a null
            // position and classroom "A101" give "1-2 null A101".
            holder.setText(R.id.single_class_basic_info, item.section + " " + item.position + " " + item.classroom);

            // The marker depends on classInfo equalling "tomorrow_section", not on itemType. Both
            // branches set visibility so a recycled holder never keeps a marker from an earlier
            // bean.
            if (TextUtils.equals(item.classInfo, "tomorrow_section")) {
                holder.setVisible(R.id.single_tomorrow_mark, true);
            } else {
                holder.setVisible(R.id.single_tomorrow_mark, false);
            }

            holder.setOnClickListener(R.id.single_class_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("首页课表").toJsonObject());
                    // The bean is captured as final, so detailUrl is read when the click happens.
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
