/*
 * Abstract Glide module base whose request manager factory is null unless a subclass overrides it;
 * subclasses must supply the managed classes through getManagedClasses.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

abstract class RequestManagerModule extends AppGlideModule {

    @Nullable
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return null;
    }

    @Deprecated
    @NonNull
    abstract Set<Class<?>> getManagedClasses();

}
