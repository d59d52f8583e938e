/*
 * Stores the given SettingsContract view in the view field inherited from BasePresenter.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.settings.SettingsContract;

public class SettingsPresenter extends BasePresenter
        <SettingsContract.View> implements SettingsContract.Presenter {

    public SettingsPresenter(@NonNull SettingsContract.View view) {
        this.view = view;
    }
}
