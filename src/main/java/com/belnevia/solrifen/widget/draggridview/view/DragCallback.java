package com.belnevia.solrifen.widget.draggridview.view;

/**
 * Told when a drag in a {@link DragGridView} starts and ends.
 */
public interface DragCallback {

    void startDrag(int position);

    void endDrag(int position);
}
