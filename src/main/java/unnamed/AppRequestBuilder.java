/*
 * Glide request builder whose option setters leave requestOptions as an AppRequestOptions and
 * whose fluent methods return AppRequestBuilder, so chained calls keep this type. The base
 * RequestBuilder methods at the top forward to the typed variants, which call the superclass and
 * cast its result. The option setters reassign requestOptions and return this, so they change this
 * builder rather than a copy. Builders come from AppRequestManager.asType through the Glide
 * constructor, and from asFile through the copying constructor.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

	// Base builder methods, forwarded to the variants below that return this type.
	@Override
	public RequestBuilder transition(TransitionOptions transitionOptions) {
		return transitionOptions(transitionOptions);
	}

	@Override
	public RequestBuilder listener(RequestListener requestListener) {
		return listener(requestListener);
	}

	@Override
	public RequestBuilder apply(RequestOptions requestOptions) {
		return apply(requestOptions);
	}

	@Override
	public RequestBuilder clone() {
		return cloneRequest();
	}

	@Override
	protected RequestBuilder getDownloadOnlyRequest() {
		return asFile();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneRequest();
	}

	@Override
	public RequestBuilder thumbnail(float sizeMultiplier) {
		return thumbnailMultiplier(sizeMultiplier);
	}

	@Override
	public RequestBuilder load(Object o) {
		return loadObject(o);
	}

	@Override
	public RequestBuilder load(String o) {
		return loadFromString(o);
	}

	/**
	 * Copies the state of other and sets a new result class. asFile uses this to turn a builder of
	 * any type into a File builder.
	 */
	AppRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
		super(transcodeClass, other);
	}

	/**
	 * Used by AppRequestManager.asType, which passes itself as the manager.
	 */
	AppRequestBuilder(Glide glide, RequestManager requestManager,
					  Class<TranscodeType> transcodeClass) {
		super(glide, requestManager, transcodeClass);
	}

	protected AppRequestBuilder<File> asFile() {
		// The new File builder takes this builder's state first, then has DOWNLOAD_ONLY_OPTIONS applied
		// on top of it.
		return new AppRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
	}

	/**
	 * Both branches leave requestOptions an AppRequestOptions. Options already of that type are
	 * changed through getMutableOptions; any other type is first copied into a fresh
	 * AppRequestOptions. The other setters below follow the same two branches.
	 */
	public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> placeholderResource(int resourceId) {
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)getMutableOptions()).placeholder(resourceId);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).placeholder(resourceId);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> errorResource(int id) {
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)getMutableOptions()).error(id);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).error(id);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)getMutableOptions()).skipMemoryCache(skip);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).skipMemoryCache(skip);
		}
		return this;
	}

	/**
	 * Width and height are a fixed target size in pixels; for example, overrideSize(200, 100) asks
	 * for a 200 by 100 result instead of the view's measured size.
	 */
	public AppRequestBuilder<TranscodeType> overrideSize(int width, int height) {
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)getMutableOptions()).override(width, height);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).override(width, height);
		}
		return this;
	}

	/**
	 * The timeout is in milliseconds and is passed on unchanged.
	 */
	public AppRequestBuilder<TranscodeType> timeout(int timeoutMillis) {
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)getMutableOptions()).timeout(timeoutMillis);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).timeout(timeoutMillis);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> fitCenter() {
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)getMutableOptions()).fitCenter();
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).fitCenter();
		}
		return this;
	}

	/**
	 * Only Bitmap transformations are accepted here, and requestOptions is converted the same way
	 * as in diskCacheStrategy.
	 */
	public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)getMutableOptions()).transform(transformation);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).transform(transformation);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
		// The cast holds only while super.apply returns this builder or another AppRequestBuilder.
		return (AppRequestBuilder<TranscodeType>)super.apply(requestOptions);
	}

	/**
	 * Sets how the loaded resource is animated in. The cast relies on super.transition returning
	 * this builder.
	 */
	public AppRequestBuilder<TranscodeType> transitionOptions(
			TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		return (AppRequestBuilder<TranscodeType>)super.transition(transitionOptions);
	}


	public AppRequestBuilder<TranscodeType> listener(
			RequestListener<TranscodeType> requestListener) {
		return (AppRequestBuilder<TranscodeType>)super.listener(requestListener);
	}


	/**
	 * The multiplier scales the thumbnail against the full request; for example, 0.25 loads a
	 * thumbnail at a quarter of the target size.
	 */
	public AppRequestBuilder<TranscodeType> thumbnailMultiplier(float sizeMultiplier) {
		return (AppRequestBuilder<TranscodeType>)super.thumbnail(sizeMultiplier);
	}


	public AppRequestBuilder<TranscodeType> loadObject(Object o) {
		return (AppRequestBuilder<TranscodeType>)super.load(o);
	}


	/**
	 * Loads from a String model, such as a URL or a path, through the base load(String).
	 */
	public AppRequestBuilder<TranscodeType> loadFromString(String o) {
		return (AppRequestBuilder<TranscodeType>)super.load(o);
	}


	/**
	 * Backs both clone() methods (the typed one and Object's), so either path yields the same
	 * kind of copy.
	 */
	public AppRequestBuilder<TranscodeType> cloneRequest() {
		return (AppRequestBuilder<TranscodeType>)super.clone();
	}

}
