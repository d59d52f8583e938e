/*
 * IBaseView that shows every message, success or warning, as a long toast on the context from
 * UIUtils.getContext, so alertSuccess and alertWarn look the same.
 */
package unnamed;

import android.widget.Toast;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.plus.base.IBaseView;

public class ToastView implements IBaseView {
	@Override
	public void toast(String msg) {
		Toast.makeText(UIUtils.getContext(),msg,Toast.LENGTH_LONG).show();
	}

	@Override
	public void toast(int msgResId) {
		Toast.makeText(UIUtils.getContext(),msgResId,Toast.LENGTH_LONG).show();
	}

	@Override
	public void alertSuccess(String msg) {
		toast(msg);
	}

	@Override
	public void alertSuccess(int msgResId) {
		toast(msgResId);
	}

	@Override
	public void alertWarn(String msg) {
		toast(msg);
	}

	@Override
	public void alertWarn(int msgResId) {
		toast(msgResId);
	}
}
