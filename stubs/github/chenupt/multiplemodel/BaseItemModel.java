// Stand-in for MultipleModel (github.chenupt.multiplemodel) BaseItemModel: the view of one list
// item, showing model (an unnamed.ModelItem as the app names the item entity) of the list
// modelList at viewPosition in bindView(); notifyDataSetChanged() binds this item again.
package github.chenupt.multiplemodel;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.ModelItem;

public abstract class BaseItemModel<T> extends FrameLayout {
    protected ModelItem<T> model;
    protected List<ModelItem<T>> modelList;
    protected int viewPosition;

    public BaseItemModel(Context context) {
        super(context);
    }

    /** Shows model in this view. */
    public abstract void bindView();

    public List<ModelItem<T>> getModelList() {
        return modelList;
    }

    public void notifyDataSetChanged() {
        bindView();
    }
}
