package unnamed;

import com.belnevia.sdk.model.guice.GuiceLoader;

/** Fills the @Inject fields of the object it is made for (see GuiceLoader). */
public class Injector {
    public Injector(Object target) {
        GuiceLoader.inject(target);
    }
}
