/*
 * Glide app module that keeps the default builder options and turns off the search for modules
 * declared in AndroidManifest.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public final class AppGlideConfig extends AppGlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		super.applyOptions(context, builder);
	}

	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
