package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * As in AppRequestBuilder, base overrides forward to typed methods that call super and cast. Keep
 * the super calls to avoid recursion.
 */
public class AppRequestManager extends ap {

	// Base manager methods, forwarded to the variants below that return AppRequestBuilder.
	@Override
	public ao aK() {
		return asBitmap();
	}

	@Override
	public ao aL() {
		return asDrawable();
	}

	@Override
	public ao aM() {
		return asFile();
	}

	@Override
	public ao i(Class resourceClass) {
		return asType(resourceClass);
	}

	@Override
	public ao m(Object model) {
		return loadObject(model);
	}

	public AppRequestManager(
			RequestManagerRetriever2 retriever, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
		super(retriever, lifecycle, treeNode);
	}


	public <ResourceType> AppRequestBuilder<ResourceType> asType(
			Class<ResourceType> resourceClass) {
		// Constructs the builder itself instead of calling super.i, which this class overrides to
		// land back here.
		return new AppRequestBuilder<>(eG, this, resourceClass);
	}

	public AppRequestBuilder<Bitmap> asBitmap() {
		return (AppRequestBuilder<Bitmap>)super.aK();
	}

	public AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder<Drawable>)super.aL();
	}

	public AppRequestBuilder<Drawable> loadObject(Object model) {
		return (AppRequestBuilder<Drawable>)super.m(model);
	}

	public AppRequestBuilder<File> asFile() {
		return (AppRequestBuilder<File>)super.aM();
	}

	@Override
	protected void b(@NonNull ImageOptions toSet) {
		// Every options object passed through b ends up as AppRequestOptions. Other types are
		// copied into a fresh instance rather than cast.
		if (toSet instanceof AppRequestOptions) {
			super.b(toSet);
		} else {
			super.b(new AppRequestOptions().apply(toSet));
		}
	}
}
