package unnamed;

import android.view.View;

import org.androidannotations.api.view.HasViews;

/**
 * AndroidAnnotations' HasViews under the name the generated X_ classes use: whatever can look up
 * its views by id (an activity or a view group). Activities and views already have findViewById.
 */
public interface ViewFinder extends HasViews {
    <T extends View> T findViewById(int id);

    @Override
    default <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
