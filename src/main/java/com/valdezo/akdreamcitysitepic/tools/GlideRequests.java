/*
 * Narrows Glide's request manager so the builders it hands out are typed as GlideRequest and its
 * default options are kept as GlideOptions. The as*, load and download methods call the base
 * implementation and cast its result. The base class creates its builders through as(), which is
 * overridden here to construct a GlideRequest, so those casts hold. Default options set through
 * the base pass through setRequestOptions, which wraps plain RequestOptions in a GlideOptions
 * first.
 */
package com.valdezo.akdreamcitysitepic.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * Builds a request bound to this manager's Glide instance and context, typed by resourceType;
     * for example, as(Bitmap.class) yields a GlideRequest<Bitmap>.
     */
    @SuppressWarnings("unchecked")
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceType) {
        return new GlideRequest<ResourceType>(this.glide, this, resourceType, this.context);
    }


    /**
     * Merges the given options into the current defaults and returns this manager, cast so that
     * chained calls keep the narrower type.
     */
    @NonNull
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions options) {
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }


    /**
     * Replaces the current defaults outright instead of merging them.
     */
    @NonNull
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }


    /**
     * The listener is attached to requests that this manager starts from then on.
     */
    @NonNull
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }


    @SuppressLint("CheckResult")
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        // The base method builds its request through as(Bitmap.class), so the result is already a
        // GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }


    @SuppressLint("CheckResult")
    @NonNull
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }


    @SuppressLint("CheckResult")
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }


    @SuppressLint("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // The load overloads all produce Drawable-typed requests, and a null model is handed to
        // the base unchanged.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }


    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }


    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }


    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }


    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }


    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // The id may name either a raw or a drawable resource.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }


    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }


    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }


    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Catch-all for model types that have no overload of their own.
        return (GlideRequest<Drawable>) super.load(model);
    }


    @SuppressLint("CheckResult")
    @NonNull
    public GlideRequest<File> downloadOnly() {
        // Typed to File because the request yields the cached file rather than a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }


    @SuppressLint("CheckResult")
    @NonNull
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }


    @SuppressLint("CheckResult")
    @NonNull
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }


    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as they are.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Copies the plain options onto a fresh GlideOptions, so the stored defaults are
            // always of that type.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
