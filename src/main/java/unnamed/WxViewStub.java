/*
 * A WxContract.View on ToastView whose initDiscover callback ignores the Discover it receives.
 */
package unnamed;

import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.ui.wangxin.WxContract;

public class WxViewStub extends ToastView implements WxContract.View {
    @Override
    public void initDiscover(Discover discover) {

    }
}
