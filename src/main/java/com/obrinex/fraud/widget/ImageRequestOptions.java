/*
 * Extends Glide's RequestOptions so that each overridden option method forwards to a matching
 * with* method, which calls the superclass version and casts the result back to
 * ImageRequestOptions. Callers holding this type can chain with* calls without casts, and code
 * that only knows RequestOptions reaches the same behaviour through the overrides. Copies are made
 * through copy(), which calls the superclass clone directly, so clone() and copy() never call each
 * other in a loop. The casts hold because the superclass methods hand back either this instance or
 * a clone of it, and a clone keeps the runtime class.
 */
package com.obrinex.fraud.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The overrides keep the superclass return type RequestOptions while the with* methods return
 * ImageRequestOptions; each with* method must call super, not the override of the same name, or
 * the two would call each other until the stack overflows.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public RequestOptions dontAnimate() {
        // The names do not line up: dontAnimate maps to withStandardPreset, fitCenter to
        // withPrimaryPreset, and so on, so check the override as well as the with* method before
        // renaming either.
        return withStandardPreset();
    }

    @Override
    public RequestOptions fitCenter() {
        return withPrimaryPreset();
    }

    @Override
    public RequestOptions centerInside() {
        return withExtraPreset();
    }

    /**
     * Cloning goes through copy(). Every copy of this class is therefore made by the superclass
     * copy method.
     */
    @Override
    public RequestOptions clone() {
        return copy();
    }

    @Override
    public RequestOptions error(int resourceId) {
        return withAlternateResource(resourceId);
    }

    @Override
    public RequestOptions placeholder(Drawable placeholderDrawable) {
        return withPlaceholder(placeholderDrawable);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions<?> o) {
        return withOptions(o);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean isSkipCacheEnabled) {
        return withSkipCache(isSkipCacheEnabled);
    }

    @Override
    public RequestOptions circleCrop() {
        return withFinalPreset();
    }

    @Override
    public RequestOptions centerCrop() {
        return withSecondaryPreset();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return withAlternatePreset();
    }

    @Override
    public RequestOptions dontTransform() {
        return withClosingPreset();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withResource(resourceId);
    }

    @Override
    public RequestOptions override(int overrideWidth, int overrideHeight) {
        return withOverrideSize(overrideWidth, overrideHeight);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public <Y> RequestOptions set(Option<Y> option, Y value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions transform(Transformation<Bitmap> transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return withDownsample(downsampleStrategy);
    }

    @Override
    public RequestOptions format(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return withDecodeFormat(decodeFormat);
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass) {
        return withResourceClass(resourceClass);
    }

    @Override
    public RequestOptions useAnimationPool(boolean isTransitionEnabled) {
        return withTransitionEnabled(isTransitionEnabled);
    }

    @Override
    @Deprecated
    public RequestOptions transforms(Transformation<Bitmap>... transformations) {
        return withTransformations(transformations);
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return withTertiaryPreset();
    }

    @Override
    public RequestOptions fallback(int value) {
        return withIntValue(value);
    }

    public ImageRequestOptions withSizeMultiplier(float sizeMultiplier) {
        // Like every with* method below, this delegates to the superclass method of the Glide
        // name; when the superclass clones before applying a setting, the result is a new object
        // rather than this one, so always use the returned value.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public ImageRequestOptions withTransitionEnabled(boolean isTransitionEnabled) {
        return (ImageRequestOptions) super.useAnimationPool(isTransitionEnabled);
    }

    public ImageRequestOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public ImageRequestOptions withPriority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    public ImageRequestOptions withPlaceholder(Drawable placeholderDrawable) {
        return (ImageRequestOptions) super.placeholder(placeholderDrawable);
    }

    public ImageRequestOptions withResource(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    public ImageRequestOptions withAlternateResource(int resourceId) {
        // error(int) forwards here, so the resource id given is the one the superclass uses when a
        // load fails.
        return (ImageRequestOptions) super.error(resourceId);
    }

    public ImageRequestOptions withIntValue(int value) {
        return (ImageRequestOptions) super.fallback(value);
    }

    public ImageRequestOptions withSkipCache(boolean isSkipCacheEnabled) {
        return (ImageRequestOptions) super.skipMemoryCache(isSkipCacheEnabled);
    }

    public ImageRequestOptions withOverrideSize(int overrideWidth, int overrideHeight) {
        // Width and height pass through unchanged to the superclass override, which fixes the
        // target size for the load.
        return (ImageRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    public ImageRequestOptions withDecodeFormat(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    /**
     * This is the single copy path: clone() routes here.
     */
    public ImageRequestOptions copy() {
        // Must call super.clone(), not clone(): clone() forwards here, so calling it would recurse
        // until the stack overflows.
        return (ImageRequestOptions) super.clone();
    }

    public <Y> ImageRequestOptions withOption(Option<Y> option, Y value) {
        // Generic over the option's value type Y, so the value must match the option's declared
        // type at compile time.
        return (ImageRequestOptions) super.set(option, value);
    }

    public ImageRequestOptions withResourceClass(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    public ImageRequestOptions withDownsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    public ImageRequestOptions withPrimaryPreset() {
        return (ImageRequestOptions) super.fitCenter();
    }

    public ImageRequestOptions withSecondaryPreset() {
        return (ImageRequestOptions) super.centerCrop();
    }

    public ImageRequestOptions withTertiaryPreset() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    public ImageRequestOptions withAlternatePreset() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    public ImageRequestOptions withExtraPreset() {
        return (ImageRequestOptions) super.centerInside();
    }

    public ImageRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Deprecated
    @SafeVarargs
    public final ImageRequestOptions withTransformations(Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transforms(transformations);
    }

    public ImageRequestOptions withStandardPreset() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    public ImageRequestOptions withOptions(BaseRequestOptions<?> o) {
        // Merges the settings of o into these through the superclass apply, so apply(o) on the
        // base type and withOptions(o) behave the same.
        return (ImageRequestOptions) super.apply(o);
    }

    public ImageRequestOptions withFinalPreset() {
        return (ImageRequestOptions) super.circleCrop();
    }

    public ImageRequestOptions withClosingPreset() {
        // dontTransform maps here; in Glide it clears transformations set earlier, such as the one
        // from withSecondaryPreset.
        return (ImageRequestOptions) super.dontTransform();
    }
}
