/*
 * Stores the given TemplateContract view in the view field inherited from BasePresenter.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.template.TemplateContract;

public class TemplatePresenter extends BasePresenter
        <TemplateContract.View> implements TemplateContract.Presenter {

    public TemplatePresenter(@NonNull TemplateContract.View view) {
        this.view = view;
    }
}
