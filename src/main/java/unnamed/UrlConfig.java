/*
 * Holds the basis and open basis URLs, read from HttpUrlManger when BasisUrls is first
 * initialized.
 */
package unnamed;

import com.belnevia.solrifen.campus.config.HttpUrlManger;

public final class UrlConfig {

    public static final class BasisUrls {
        public static final String basisUrl = HttpUrlManger.appBasisUrl();
        public static final String openBasisUrl = HttpUrlManger.appOpenBasisUrl();
    }
}
