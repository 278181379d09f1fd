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
 * Builder methods of RequestOptions are overridden here so that chained calls keep returning
 * ImageRequestOptions. Each one forwards to a with* method, which calls the superclass method and
 * casts the result.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * The overrides below only forward. A caller holding a plain RequestOptions reference still
     * gets the same ImageRequestOptions object back.
     */
    @Override
    public RequestOptions I() {
        return withStandardPreset();
    }

    @Override
    public RequestOptions IIIlΙ() {
        return withPrimaryPreset();
    }

    @Override
    public RequestOptions IΙ1Ιl() {
        return withExtraPreset();
    }

    /**
     * Cloning goes through copy(), the same path that l() uses. Every copy of this class is
     * therefore made by the superclass copy method.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public RequestOptions l() {
        return copy();
    }

    @Override
    public RequestOptions l(int resourceId) {
        return withAlternateResource(resourceId);
    }

    @Override
    public RequestOptions l(Drawable placeholderDrawable) {
        return withPlaceholder(placeholderDrawable);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions<?> o) {
        return withOptions(o);
    }

    @Override
    public RequestOptions l(boolean isSkipCacheEnabled) {
        return withSkipCache(isSkipCacheEnabled);
    }

    @Override
    public RequestOptions l1() {
        return withFinalPreset();
    }

    @Override
    public RequestOptions l1Ιl() {
        return withSecondaryPreset();
    }

    @Override
    public RequestOptions lIIΙl() {
        return withAlternatePreset();
    }

    @Override
    public RequestOptions ll() {
        return withClosingPreset();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions llΙΙΙ(int resourceId) {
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
    public RequestOptions llΙΙΙ(Transformation<Bitmap> transformation) {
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
    public RequestOptions llΙΙΙ(com.bumptech.glide.load.u399l decodeFormat) {
        return withDecodeFormat(decodeFormat);
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass) {
        return withResourceClass(resourceClass);
    }

    @Override
    public RequestOptions llΙΙΙ(boolean isTransitionEnabled) {
        return withTransitionEnabled(isTransitionEnabled);
    }

    @Override
    @Deprecated
    public RequestOptions llΙΙΙ(Transformation<Bitmap>... transformations) {
        return withTransformations(transformations);
    }

    @Override
    public RequestOptions Ι1lII() {
        return withTertiaryPreset();
    }

    @Override
    public RequestOptions Ιl(int value) {
        return withIntValue(value);
    }

    /**
     * Each cast assumes the superclass builder returns this instance or a copy of the same runtime
     * class. If it returned any other RequestOptions, the cast would throw ClassCastException.
     */
    public ImageRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public ImageRequestOptions withTransitionEnabled(boolean isTransitionEnabled) {
        return (ImageRequestOptions) super.llΙΙΙ(isTransitionEnabled);
    }

    public ImageRequestOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public ImageRequestOptions withPriority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    public ImageRequestOptions withPlaceholder(Drawable placeholderDrawable) {
        return (ImageRequestOptions) super.l(placeholderDrawable);
    }

    public ImageRequestOptions withResource(int resourceId) {
        return (ImageRequestOptions) super.llΙΙΙ(resourceId);
    }

    public ImageRequestOptions withAlternateResource(int resourceId) {
        return (ImageRequestOptions) super.l(resourceId);
    }

    public ImageRequestOptions withIntValue(int value) {
        return (ImageRequestOptions) super.Ιl(value);
    }

    public ImageRequestOptions withSkipCache(boolean isSkipCacheEnabled) {
        return (ImageRequestOptions) super.l(isSkipCacheEnabled);
    }

    public ImageRequestOptions withOverrideSize(int overrideWidth, int overrideHeight) {
        return (ImageRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    public ImageRequestOptions withDecodeFormat(com.bumptech.glide.load.u399l decodeFormat) {
        return (ImageRequestOptions) super.llΙΙΙ(decodeFormat);
    }

    /**
     * This is the single copy path: clone() and l() both route here.
     */
    public ImageRequestOptions copy() {
        return (ImageRequestOptions) super.l();
    }

    public <Y> ImageRequestOptions withOption(Option<Y> option, Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    public ImageRequestOptions withResourceClass(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    public ImageRequestOptions withDownsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    public ImageRequestOptions withPrimaryPreset() {
        return (ImageRequestOptions) super.IIIlΙ();
    }

    public ImageRequestOptions withSecondaryPreset() {
        return (ImageRequestOptions) super.l1Ιl();
    }

    public ImageRequestOptions withTertiaryPreset() {
        return (ImageRequestOptions) super.Ι1lII();
    }

    public ImageRequestOptions withAlternatePreset() {
        return (ImageRequestOptions) super.lIIΙl();
    }

    public ImageRequestOptions withExtraPreset() {
        return (ImageRequestOptions) super.IΙ1Ιl();
    }

    public ImageRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.llΙΙΙ(transformation);
    }

    @Deprecated
    @SafeVarargs
    public final ImageRequestOptions withTransformations(Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.llΙΙΙ(transformations);
    }

    public ImageRequestOptions withStandardPreset() {
        return (ImageRequestOptions) super.I();
    }

    /**
     * The given options are merged into this one by the superclass apply, and the result is cast
     * back to ImageRequestOptions.
     */
    public ImageRequestOptions withOptions(BaseRequestOptions<?> o) {
        return (ImageRequestOptions) super.apply(o);
    }

    public ImageRequestOptions withFinalPreset() {
        return (ImageRequestOptions) super.l1();
    }

    public ImageRequestOptions withClosingPreset() {
        return (ImageRequestOptions) super.ll();
    }
}
