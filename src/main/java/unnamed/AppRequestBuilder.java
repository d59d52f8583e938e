package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Each base override at the top forwards to a typed method below. Each typed method calls the
 * super version and casts. Those typed methods must keep calling super: calling the override here
 * instead would loop forever.
 */
public class AppRequestBuilder<TranscodeType> extends ao<TranscodeType> {

	// Base builder methods, forwarded to the variants below that return this type.
	@Override
	public ao a(aq transitionOptions) {
		return transitionOptions(transitionOptions);
	}

	@Override
	public ao a(RequestListener requestListener) {
		return listener(requestListener);
	}

	@Override
	public ao a(ImageOptions requestOptions) {
		return apply(requestOptions);
	}

	@Override
	public ao aG() {
		return cloneRequest();
	}

	@Override
	protected ao aH() {
		return asFile();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneRequest();
	}

	@Override
	public ao e(float sizeMultiplier) {
		return thumbnailMultiplier(sizeMultiplier);
	}

	@Override
	public ao m(Object o) {
		return loadObject(o);
	}

	@Override
	public ao y(String o) {
		return loadFromString(o);
	}

	/**
	 * Copies state from another builder, which asFile uses to switch the transcode class to File.
	 */
	AppRequestBuilder(Class<TranscodeType> transcodeClass, ao<?> other) {
		super(transcodeClass, other);
	}

	AppRequestBuilder(RequestManagerRetriever2 retriever, ap requestManager,
					  Class<TranscodeType> transcodeClass) {
		super(retriever, requestManager, transcodeClass);
	}

	protected AppRequestBuilder<File> asFile() {
		// The new File builder takes this builder's state first, then has fq applied on top of it.
		return new AppRequestBuilder<>(File.class, this).apply(fq);
	}

	public AppRequestBuilder<TranscodeType> diskCacheStrategy(ColorConstants diskCacheStrategy) {
		// Options that are already AppRequestOptions use their own typed setter. Any other options
		// are first copied into a fresh AppRequestOptions so the setter exists. Every setter below
		// repeats this pattern.
		if (aF() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)aF()).diskCacheStrategy(diskCacheStrategy);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> placeholderResource(int resourceId) {
		if (aF() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)aF()).placeholderResource(resourceId);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).placeholderResource(resourceId);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> errorResource(int id) {
		if (aF() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)aF()).errorResource(id);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).errorResource(id);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
		if (aF() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)aF()).skipMemoryCache(skip);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).skipMemoryCache(skip);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> overrideSize(int width, int height) {
		if (aF() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)aF()).overrideSize(width, height);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).overrideSize(width, height);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> timeout(int timeoutMillis) {
		if (aF() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)aF()).timeout(timeoutMillis);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).timeout(timeoutMillis);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> fitCenter() {
		if (aF() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)aF()).fitCenterOptions();
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).fitCenterOptions();
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
		if (aF() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions)aF()).transform(transformation);
		} else {
			requestOptions = new AppRequestOptions().apply(requestOptions).transform(transformation);
		}
		return this;
	}

	public AppRequestBuilder<TranscodeType> apply(ImageOptions requestOptions) {
		// The cast holds only while super.a returns this builder or another AppRequestBuilder.
		return (AppRequestBuilder<TranscodeType>)super.a(requestOptions);
	}

	public AppRequestBuilder<TranscodeType> transitionOptions(
			aq<?, ? super TranscodeType> transitionOptions) {
		return (AppRequestBuilder<TranscodeType>)super.a(transitionOptions);
	}


	public AppRequestBuilder<TranscodeType> listener(
			RequestListener<TranscodeType> requestListener) {
		return (AppRequestBuilder<TranscodeType>)super.a(requestListener);
	}


	public AppRequestBuilder<TranscodeType> thumbnailMultiplier(float sizeMultiplier) {
		return (AppRequestBuilder<TranscodeType>)super.e(sizeMultiplier);
	}


	public AppRequestBuilder<TranscodeType> loadObject(Object o) {
		return (AppRequestBuilder<TranscodeType>)super.m(o);
	}


	public AppRequestBuilder<TranscodeType> loadFromString(String o) {
		return (AppRequestBuilder<TranscodeType>)super.y(o);
	}


	/**
	 * Backs both aG() and clone(), so either path yields the same kind of copy.
	 */
	public AppRequestBuilder<TranscodeType> cloneRequest() {
		return (AppRequestBuilder<TranscodeType>)super.aG();
	}

}
