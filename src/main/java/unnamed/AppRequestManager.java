package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * As in AppRequestBuilder, base overrides forward to typed methods that call super and cast. Keep
 * the super calls to avoid recursion.
 */
public class AppRequestManager extends RequestManager {

	// Base manager methods, forwarded to the variants below that return AppRequestBuilder.
	@Override
	public RequestBuilder asBitmap() {
		return asBitmap();
	}

	@Override
	public RequestBuilder asDrawable() {
		return asDrawable();
	}

	@Override
	public RequestBuilder asFile() {
		return asFile();
	}

	@Override
	public RequestBuilder as(Class resourceClass) {
		return asType(resourceClass);
	}

	@Override
	public RequestBuilder load(Object model) {
		return loadObject(model);
	}

	public AppRequestManager(
			Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
		super(glide, lifecycle, treeNode);
	}


	public <ResourceType> AppRequestBuilder<ResourceType> asType(
			Class<ResourceType> resourceClass) {
		// Constructs the builder itself instead of calling super.as, which this class overrides to
		// land back here.
		return new AppRequestBuilder<>(glide, this, resourceClass);
	}

	public AppRequestBuilder<Bitmap> asBitmap() {
		return (AppRequestBuilder<Bitmap>)super.asBitmap();
	}

	public AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder<Drawable>)super.asDrawable();
	}

	public AppRequestBuilder<Drawable> loadObject(Object model) {
		return (AppRequestBuilder<Drawable>)super.load(model);
	}

	public AppRequestBuilder<File> asFile() {
		return (AppRequestBuilder<File>)super.asFile();
	}

	@Override
	protected void setRequestOptions(@NonNull RequestOptions toSet) {
		// Every options object passed through setRequestOptions ends up as AppRequestOptions. Other
		// types are copied into a fresh instance rather than cast.
		if (toSet instanceof AppRequestOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new AppRequestOptions().apply(toSet));
		}
	}
}
