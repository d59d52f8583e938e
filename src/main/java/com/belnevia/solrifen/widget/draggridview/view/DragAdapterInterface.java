package com.belnevia.solrifen.widget.draggridview.view;

/**
 * Implemented by the adapter of a {@link DragGridView}: moves one entry when a drag passes over
 * another cell.
 */
public interface DragAdapterInterface {

    void reOrder(int startPosition, int endPosition);
}
