package unnamed;

import android.content.Context;

public final class AppGlideConfig extends BaseGlideModule {
	@Override
	public void applyOptions(Context context, am builder) {
		super.applyOptions(context, builder);
	}

	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
