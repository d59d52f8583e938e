/*
 * Renders class-schedule rows in a multi-type list. isForViewType claims items whose itemType is
 * "class_section", and convert binds the name, the basic info line, a tomorrow mark and a click
 * that records an event before opening the item's detail URL.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Class;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CourseClassItemDelegate implements ItemViewDelegate<Class> {

    @Override
    public boolean isForViewType(Class item, int position) {
        return isClassSection(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_course_class_item;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isClassSection(Class data, int position) {
        // TextUtils.equals treats two nulls as equal and one null as unequal, so an item with a
        // null itemType is never claimed here.
        return data != null && TextUtils.equals(data.itemType, "class_section");
    }

    @Override
    public void convert(ViewHolder holder, Class item, int position) {
        bindClassItem(holder, item, position);
    }

    public void bindClassItem(ViewHolder holder, final Class item, int position) {
        if(item == null)
            return;

        holder.setText(R.id.class_name, item.name);

        // The three fields are joined with single spaces, e.g. section "1-2", position "A" and
        // classroom "101" give "1-2 A 101". String concatenation prints a null field as "null".
        holder.setText(R.id.class_basic_info, item.section + " " + item.position + " " + item.classroom);

        // Both branches set visibility, so the mark is reset on every bind instead of keeping an
        // earlier state.
        if(TextUtils.equals(item.classInfo, "tomorrow_section"))
            holder.setVisible(R.id.tomorrow_mark, true);
        else
            holder.setVisible(R.id.tomorrow_mark, false);

        holder.setOnClickListener(R.id.class_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                        new SimpleClickEventProperty("首页课表").toJsonObject());
                // The first argument is always an empty string; only detailUrl from the captured
                // item varies.
                ApplicationOpenHelper.showApp("", item.detailUrl);
            }
        });
    }
}
