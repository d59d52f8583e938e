package unnamed;

import android.text.TextUtils;

import com.module.basis.util.net.NetWorkUtil;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.IBaseView;

import io.reactivex.observers.DisposableObserver;

public abstract class ApiSubscriber<T> extends DisposableObserver<T> {

	@Override
	public void onComplete() {
	}

	@Override
	public void onNext(T t) {
		onNextDo(t);
	}

	public abstract void onNextDo(T t);

	@Override
	public void onError(Throwable e) {
		// Only a message equal to "1202,re_login", ignoring case, logs out. Subclasses overriding
		// onError must call super to keep this.
		if ("1202,re_login".equalsIgnoreCase(e.getMessage())) {
			SystemManager.getInstance().logout();
		}
	}

	/**
	 * 提取 api error 的消息
	 *
	 * @param throwable throwable
	 * @return api error msg
	 */
	public String getApiErrorMsg(Throwable throwable) {
		String msg = throwable.getMessage();
		if (!TextUtils.isEmpty(msg) && msg.startsWith("api_error")) {
			// Strips the prefix, so "api_errorTimeout" gives "Timeout".
			return msg.substring("api_error".length(), msg.length());
		}
		// A v3 envelope fails as "errCode,errMsg" (Wrapper): its message is the part after the
		// code. Any other message returns null.
		if (!TextUtils.isEmpty(msg) && msg.matches("-?\\d+,[\\s\\S]*")) {
			return msg.substring(msg.indexOf(',') + 1);
		}
		return null;
	}

	protected void alertApiErrorMsg(IBaseView target, Throwable throwable) {
		String apiErrorMsg = getApiErrorMsg(throwable);
		if (!TextUtils.isEmpty(apiErrorMsg) && target != null) {
			target.alertWarn(apiErrorMsg);
		}
		// This check runs whether or not an API message was shown, so one error can raise two
		// warnings.
		if (!NetWorkUtil.isNetWorkAvailable() && target != null) {
			target.alertWarn(R.string.network_is_unavailable);
		}
	}

}
