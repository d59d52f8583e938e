/*
 * Column-name constants: BaseLauncherColumns adds index_order to the standard BaseColumns names.
 */
package com.belnevia.solrifen.provider;

import android.provider.BaseColumns;

public class PlatformSettings {

    public interface BaseLauncherColumns extends BaseColumns {
        public static final String INDEX_ORDER = "index_order";
    }
}
