package unnamed;

import android.app.Application;
import android.util.Log;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * First step of the app start, before the SDKs: presenters drop their requests when their page
 * closes (BasePresenter.detachView), so an error that arrives after that has no subscriber left.
 * RxJava hands such errors to this global handler, which logs them instead of ending the app.
 */
public class StartupHelper {

    private static final String TAG = "StartupHelper";

    public static void init(Application application) {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Throwable error = throwable instanceof UndeliverableException
                        ? throwable.getCause() : throwable;
                Log.w(TAG, "error after the request was dropped", error);
            }
        });
    }
}
