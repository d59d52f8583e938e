/*
 * RequestOptions subclass that overrides the fluent setters only to narrow their return type, so
 * chains like new AppRequestOptions().apply(x).placeholder(id) stay AppRequestOptions. Each
 * override calls the superclass method and casts the result. The cast holds because the superclass
 * returns either this object or a copy made by clone, and clone keeps the runtime class.
 * AppRequestBuilder and AppRequestManager rely on this to store options as this type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
	@Override
	public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (AppRequestOptions)super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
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

	/**
	 * Takes a resource id, while the overload above takes a Drawable; either is shown while the
	 * load is in progress.
	 */
	@Override
	public AppRequestOptions placeholder(int placeholderId) {
		return (AppRequestOptions)super.placeholder(placeholderId);
	}

	@Override
	public AppRequestOptions error(int id) {
		return (AppRequestOptions)super.error(id);
	}

	@Override
	public AppRequestOptions skipMemoryCache(boolean skip) {
		return (AppRequestOptions)super.skipMemoryCache(skip);
	}

	/**
	 * Width and height are the target size in pixels.
	 */
	@Override
	public AppRequestOptions override(int width, int height) {
		return (AppRequestOptions)super.override(width, height);
	}

	@Override
	public AppRequestOptions timeout(int timeoutMillis) {
		return (AppRequestOptions)super.timeout(timeoutMillis);
	}

	@Override
	public AppRequestOptions signature(Key key) {
		return (AppRequestOptions)super.signature(key);
	}

	/**
	 * super.clone keeps the runtime class, so the copy is again an AppRequestOptions.
	 */
	@Override
	public AppRequestOptions clone() {
		return (AppRequestOptions)super.clone();
	}

	@Override
	public <Y> AppRequestOptions set(Option<Y> option, Y value) {
		return (AppRequestOptions)super.set(option, value);
	}

	@Override
	public AppRequestOptions decode(Class<?> resourceClass) {
		return (AppRequestOptions)super.decode(resourceClass);
	}

	@Override
	public AppRequestOptions downsample(DownsampleStrategy strategy) {
		return (AppRequestOptions)super.downsample(strategy);
	}

	@Override
	public AppRequestOptions centerCrop() {
		return (AppRequestOptions)super.centerCrop();
	}

	@Override
	public AppRequestOptions fitCenter() {
		return (AppRequestOptions)super.fitCenter();
	}

	@Override
	public AppRequestOptions dontAnimate() {
		return (AppRequestOptions)super.dontAnimate();
	}

	@Override
	public AppRequestOptions dontTransform() {
		return (AppRequestOptions)super.dontTransform();
	}

	@Override
	public AppRequestOptions disallowHardwareConfig() {
		return (AppRequestOptions)super.disallowHardwareConfig();
	}

	/**
	 * Unlike optionalTransform below, this makes the transformation required for the load.
	 */
	@Override
	public AppRequestOptions transform(Transformation<Bitmap> transformation) {
		return (AppRequestOptions)super.transform(transformation);
	}

	@Override
	public AppRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
		return (AppRequestOptions)super.optionalTransform(transformation);
	}

	@Override
	public <Y> AppRequestOptions transform(Class<Y> resourceClass, Transformation<Y> transformation) {
		return (AppRequestOptions)super.transform(resourceClass, transformation);
	}

	/**
	 * AppRequestBuilder and AppRequestManager call this on a fresh AppRequestOptions to convert
	 * any RequestOptions into this type.
	 */
	@Override
	public AppRequestOptions apply(BaseRequestOptions<?> other) {
		return (AppRequestOptions)super.apply(other);
	}

	/**
	 * After lock the options must not be changed. autoClone also locks them, but sends later
	 * changes to a copy instead.
	 */
	@Override
	public AppRequestOptions lock() {
		return (AppRequestOptions)super.lock();
	}

	@Override
	public AppRequestOptions autoClone() {
		return (AppRequestOptions)super.autoClone();
	}
}
