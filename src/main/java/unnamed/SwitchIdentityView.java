/*
 * A view for the identity-switch contract whose two callbacks are empty, so identity lists and
 * tenant configurations passed to it are ignored. Everything else comes from ToastView.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.identity.SwitchIdentityContract;

import java.util.List;

public class SwitchIdentityView extends ToastView implements SwitchIdentityContract.View {

    @Override
    public void showIdentities(List<LoginV5Result> listIdentities) {

    }

    @Override
    public void showChangePwdConfig(List<TenantInfo> result) {

    }
}
