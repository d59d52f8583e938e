package com.belnevia.solrifen.widget.recyclerview.base;

/**
 * One row kind of a {@link com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter}: its
 * layout, which items it draws, and how it binds one.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    /**
     * A default delegate draws the items no other delegate claims.
     */
    boolean isDefault();

    void convert(ViewHolder holder, T t, int position);
}
