package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Every override only narrows the return type so chained calls keep AppRequestOptions. Each cast
 * needs the superclass to return this instance or another AppRequestOptions. Otherwise it throws
 * ClassCastException.
 */
public final class AppRequestOptions extends ImageOptions {
	@Override
	public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (AppRequestOptions)super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public AppRequestOptions diskCacheStrategy(ColorConstants diskCacheStrategy) {
		return (AppRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public AppRequestOptions priority(Priority priority) {
		return (AppRequestOptions)super.priority(priority);
	}

	@Override
	public AppRequestOptions placeholder(Drawable placeholderDrawable) {
		return (AppRequestOptions)super.placeholder(placeholderDrawable);
	}

	@Override
	public AppRequestOptions placeholderResource(int placeholderId) {
		return (AppRequestOptions)super.placeholderResource(placeholderId);
	}

	@Override
	public AppRequestOptions errorResource(int id) {
		return (AppRequestOptions)super.errorResource(id);
	}

	@Override
	public AppRequestOptions skipMemoryCache(boolean skip) {
		return (AppRequestOptions)super.skipMemoryCache(skip);
	}

	@Override
	public AppRequestOptions overrideSize(int width, int height) {
		return (AppRequestOptions)super.overrideSize(width, height);
	}

	@Override
	public AppRequestOptions timeout(int timeoutMillis) {
		return (AppRequestOptions)super.timeout(timeoutMillis);
	}

	@Override
	public AppRequestOptions signature(Key key) {
		return (AppRequestOptions)super.signature(key);
	}

	@Override
	public AppRequestOptions cloneOptions() {
		return (AppRequestOptions)super.cloneOptions();
	}

	/**
	 * Routed through cloneOptions so both copy paths agree. The cloneOptions override declares no
	 * checked exception, so CloneNotSupportedException cannot come from this call.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneOptions();
	}

	@Override
	public <Y> AppRequestOptions set(Option<Y> option, Y value) {
		return (AppRequestOptions)super.set(option, value);
	}

	@Override
	public AppRequestOptions resourceClass(Class<?> resourceClass) {
		return (AppRequestOptions)super.resourceClass(resourceClass);
	}

	@Override
	public AppRequestOptions downsample(DownsampleStrategy strategy) {
		return (AppRequestOptions)super.downsample(strategy);
	}

	@Override
	public AppRequestOptions centerCropOptions() {
		return (AppRequestOptions)super.centerCropOptions();
	}

	@Override
	public AppRequestOptions fitCenterOptions() {
		return (AppRequestOptions)super.fitCenterOptions();
	}

	@Override
	public AppRequestOptions noAnimation() {
		return (AppRequestOptions)super.noAnimation();
	}

	@Override
	public AppRequestOptions noTransformation() {
		return (AppRequestOptions)super.noTransformation();
	}

	@Override
	public AppRequestOptions disallowHardwareConfig() {
		return (AppRequestOptions)super.disallowHardwareConfig();
	}

	@Override
	public AppRequestOptions transform(Transformation<Bitmap> transformation) {
		return (AppRequestOptions)super.transform(transformation);
	}

	@Override
	public AppRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
		return (AppRequestOptions)super.optionalTransform(transformation);
	}

	@Override
	public <Y> AppRequestOptions transformForClass(Class<Y> resourceClass, Transformation<Y> transformation) {
		return (AppRequestOptions)super.transformForClass(resourceClass, transformation);
	}

	/**
	 * AppRequestBuilder and AppRequestManager call this on a fresh AppRequestOptions to convert
	 * any ImageOptions into this type.
	 */
	@Override
	public AppRequestOptions apply(ImageOptions other) {
		return (AppRequestOptions)super.apply(other);
	}

	@Override
	public AppRequestOptions dontTransitionOptions() {
		return (AppRequestOptions)super.dontTransitionOptions();
	}

	@Override
	public AppRequestOptions doNotCacheOptions() {
		return (AppRequestOptions)super.doNotCacheOptions();
	}
}
