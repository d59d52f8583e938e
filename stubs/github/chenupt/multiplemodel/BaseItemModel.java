// Stand-in for MultipleModel (github.chenupt.multiplemodel) BaseItemModel: the view of one list
// item. The list adapter sets the item (model, an unnamed.ModelItem as the app names the item
// entity), the whole list and the position, then calls bindView(); notifyDataSetChanged()
// redraws the list (or, outside an adapter, binds this item again).
package github.chenupt.multiplemodel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.ModelItem;

public abstract class BaseItemModel<T> extends FrameLayout {
    protected ModelItem<T> model;
    protected List<ModelItem<T>> modelList;
    protected int viewPosition;
    protected BaseAdapter adapter;

    public BaseItemModel(Context context) {
        super(context);
    }

    public BaseItemModel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows model in this view. */
    public abstract void bindView();

    public void setModel(ModelItem<T> model) {
        this.model = model;
    }

    public ModelItem<T> getModel() {
        return model;
    }

    public void setModelList(List<ModelItem<T>> modelList) {
        this.modelList = modelList;
    }

    public List<ModelItem<T>> getModelList() {
        return modelList;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
        else bindView();
    }
}
