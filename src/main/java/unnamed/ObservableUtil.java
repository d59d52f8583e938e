package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The Observable that the Retrofit API interfaces return: an RxJava 2 Observable over another
 * source, with withCache(item), which emits a cached item first (startWith).
 *
 * Retrofit builds it through {@link #callAdapterFactory()}, which takes the RxJava 2 adapter's
 * Observable for the same element type and wraps it.
 */
public class ObservableUtil<T> extends Observable<T> {

    private final ObservableSource<T> source;

    public ObservableUtil(ObservableSource<T> source) {
        this.source = source;
    }

    public static <T> ObservableUtil<T> from(ObservableSource<T> source) {
        if (source instanceof ObservableUtil) {
            return (ObservableUtil<T>) source;
        }
        return new ObservableUtil<T>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /**
     * Emits the cached item first, then what the source emits.
     */
    public final ObservableUtil<T> withCache(T cached) {
        return new ObservableUtil<T>(startWith(cached));
    }

    /**
     * A call adapter factory for methods declared to return ObservableUtil&lt;R&gt;. It asks the
     * next factory on the Retrofit instance (the RxJava 2 one) for Observable&lt;R&gt; and wraps
     * the result.
     */
    public static CallAdapter.Factory callAdapterFactory() {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                if (getRawType(returnType) != ObservableUtil.class) {
                    return null;
                }
                if (!(returnType instanceof ParameterizedType)) {
                    throw new IllegalStateException("ObservableUtil return type must be parameterized"
                            + " as ObservableUtil<Foo> or ObservableUtil<? extends Foo>");
                }
                final Type elementType = getParameterUpperBound(0, (ParameterizedType) returnType);
                Type observableType = new ParameterizedType() {
                    @Override
                    public Type[] getActualTypeArguments() {
                        return new Type[]{elementType};
                    }

                    @Override
                    public Type getRawType() {
                        return Observable.class;
                    }

                    @Override
                    public Type getOwnerType() {
                        return null;
                    }
                };
                final CallAdapter<Object, ?> delegate =
                        (CallAdapter<Object, ?>) retrofit.nextCallAdapter(this, observableType, annotations);
                return new CallAdapter<Object, ObservableUtil<?>>() {
                    @Override
                    public Type responseType() {
                        return delegate.responseType();
                    }

                    @Override
                    public ObservableUtil<?> adapt(Call<Object> call) {
                        return from((ObservableSource<Object>) delegate.adapt(call));
                    }
                };
            }
        };
    }
}
