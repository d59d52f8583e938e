/*
 * Base presenter that holds the attached view, a set of shared API service proxies and one
 * CompositeDisposable for the requests it starts. The subscribe methods run a request on
 * Schedulers.io() and deliver results on the Android main thread. The wrapped forms also unpack
 * the response envelope with a mapping function before the ApiSubscriber sees it. Every
 * subscription goes into the composite, so detachView cancels all pending requests and clears the
 * view in one step.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.api.JobApi;
import com.belnevia.solrifen.plus.api.LoginV4Api;
import com.belnevia.solrifen.plus.api.LoginV5Api;
import com.belnevia.solrifen.plus.api.MakerApi;
import com.belnevia.solrifen.plus.api.OpenApi;
import com.belnevia.solrifen.plus.api.TaoApi;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.WrapperAmp;
import com.belnevia.solrifen.plus.model.WrapperAmpFun;
import com.belnevia.solrifen.plus.model.WrapperFun;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

	/**
	 * Set by attachView or a subclass constructor, and set to null by detachView, so callbacks
	 * must check it before use.
	 */
	protected V view;

	/**
	 * clear() disposes the contained subscriptions but leaves the container usable, so new
	 * requests can still be added after detachView.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();

	/**
	 * These fields are static, so the service proxies below are created once when the class loads
	 * and are shared by every presenter.
	 */
	public static ApiManager apiManager = ApiManager.getInstance();

	public static UserApi userApi = apiManager.create2(UserApi.class);

	public static JobApi jobApi = apiManager.create2(JobApi.class);

	public static TaoApi taoApi = apiManager.create2(TaoApi.class);

	public static MakerApi makerApi = apiManager.create2(MakerApi.class);

	public static LoginV4Api loginV4Api = apiManager.create2(LoginV4Api.class);

	public static LoginV5Api loginV5Api = apiManager.create2(LoginV5Api.class);

	/**
	 * Unlike the other services, this one is built with its own base URL from UrlConfig.
	 */
	public static OpenApi openApi = apiManager.createService(UrlConfig.BasisUrls.openBasisUrl,
			OpenApi.class);

	@Override
	public void attachView(@NonNull V view) {
		this.view = view;
	}

	@Override
	public void detachView() {
		// Disposing first stops pending callbacks before the view reference is dropped.
		compositeDisposable.clear();
		this.view = null;
	}

	public <T> void subscribe2(ObservableUtil<T> observable, ApiSubscriber<T> onSubscriber2) {
		// In RxJava only the subscribeOn nearest the source applies, so subscription runs on
		// Schedulers.io(). The later subscribeOn(AndroidSchedulers.mainThread()) does not move it, and observeOn
		// delivers results on AndroidSchedulers.mainThread().
		compositeDisposable.add(observable.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable subscription) throws Exception {
						// The hook forwards to an empty onSubscribe, so subscribing has no side
						// effect here.
						onSubscribe(subscription);
					}

					public void onSubscribe(Disposable subscription) throws Exception {

					}

				})

				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(onSubscriber2));

	}

	public <T> void subscribeWrapped(ObservableUtil<Wrapper<T>> observable,
									 ApiSubscriber<T> onSubscriber2) {
		// map comes after observeOn, so WrapperFun converts Wrapper<T> into T on the main thread.
		// An exception it throws reaches the subscriber's onError.
		compositeDisposable.add(observable.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable subscription) throws Exception {
						onSubscribe(subscription);
					}

					public void onSubscribe(Disposable subscription) throws Exception {

					}

				})

				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new WrapperFun<T>())
				.subscribeWith(onSubscriber2));

	}


	public <T> void subscribeWrappedAmp(ObservableUtil<WrapperAmp<T>> observable,
										ApiSubscriber<T> onSubscriber2) {
		// Same chain as subscribeWrapped, but uses WrapperAmpFun for WrapperAmp responses.
		compositeDisposable.add(observable.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable subscription) throws Exception {
						onSubscribe(subscription);
					}

					public void onSubscribe(Disposable subscription) throws Exception {

					}

				})

				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new WrapperAmpFun<T>())
				.subscribeWith(onSubscriber2));

	}

	public <T> void subscribeWithKey(String methodName, ObservableUtil<WrapperAmp<T>> observable,
									 ApiSubscriber<T> onSubscriber2) {
		// A shorter chain without the doOnSubscribe hook. methodName is passed to WrapperAmpFun
		// for the mapping.
		compositeDisposable.add(observable.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new WrapperAmpFun<T>(methodName))
				.subscribeWith(onSubscriber2));

	}


}
