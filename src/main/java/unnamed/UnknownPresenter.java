/*
 * A presenter that only stores its view and adds no requests of its own.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.unknown.UnknownContract;

public class UnknownPresenter extends BasePresenter<UnknownContract.View> implements UnknownContract.Presenter {

    public UnknownPresenter(@NonNull UnknownContract.View view) {
        this.view = view;
    }
}
