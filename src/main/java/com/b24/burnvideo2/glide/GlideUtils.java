/*
 * Helpers that load images into ImageViews with Glide, each a different mix of placeholder, error
 * drawable, sizing, caching and crop. The file also holds the String loader that
 * GlideModuleWithHeaders registers. Each String URL given to these helpers goes through getUrl or
 * getUrls first, then through HeaderLoader, which splits an optional argument off the model and
 * turns it into Dropbox request headers. Fallback drawables are solid colours from the app
 * palette.
 */
package com.b24.burnvideo2.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.dropbox.DropboxClientFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.io.InputStream;

public class GlideUtils {

    /**
     * Loads at most 1200x1200, centre-cropped, with the bundled placeholder while loading and on
     * error. DiskCacheStrategy.SOURCE keeps the downloaded original on disk rather than the
     * resized result.
     */
    public static void setImage(Context context, ImageView imageView, String url) {
        url=getUrl(url);
        Drawable[] fallbackDrawables = getFallbackDrawables(context);
        Math.abs(url.hashCode() % fallbackDrawables.length);

        Glide.with(context)
                .load(url)
                .error(ContextCompat.getDrawable(context, R.drawable.placeholder))
                .override(1200, 1200)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
                .centerCrop()
                .into(imageView);
    }

    /**
     * Skips the memory cache and keys the cache entry by rev, so a file whose revision changed is
     * fetched again instead of served from the disk cache.
     */
    public static void setImageDropBox(Context context, ImageView imageView, String url,String rev) {
        url=getUrl(url);
        Drawable[] fallbackDrawables = getFallbackDrawables(context);
        Math.abs(url.hashCode() % fallbackDrawables.length);

        Glide.with(context)
                .load(url)
                .error(ContextCompat.getDrawable(context, R.drawable.placeholder))
                .skipMemoryCache(true)
                .signature(new StringSignature(rev))
                .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
                .centerCrop()
                .into(imageView);
    }

    /**
     * Maps null or empty to the string "http:", so Glide is never handed a null or empty model;
     * getUrls does the same.
     */
    public static String getUrl(String url) {
            return url==null || TextUtils.isEmpty(url)?"http:":url;
    }

    public static String getUrls(String url) {

           return url==null || TextUtils.isEmpty(url)?"http:":url;
    }

    /**
     * Builds five new colour drawables on each call; the order matters because callers pick one by
     * index.
     */
    public static Drawable[] getFallbackDrawables(Context context) {
        Resources res = context.getResources();
        return new Drawable[]{
                new ColorDrawable(res.getColor(R.color.md_purple_800)),
                new ColorDrawable(res.getColor(R.color.md_light_green_600)),
                new ColorDrawable(res.getColor(R.color.colorPrimary)),
                new ColorDrawable(res.getColor(R.color.md_orange_600)),
                new ColorDrawable(res.getColor(R.color.md_red_600))
        };
    }

    /**
     * Scales the image to fit inside the view and shows the given drawable while loading and on
     * error.
     */
    public static void setImage(Context context, ImageView imageView, String url, Drawable fallback) {
        url=getUrl(url);
        Glide.with(context)
                .load(url)
                .error(fallback)
                .fitCenter()
                .placeholder(fallback)
                .into(imageView);
    }

    /**
     * Plain load with Glide's defaults: no placeholder, error drawable or crop.
     */
    public static void setImage1(Context context, ImageView imageView, String url) {
        url=getUrl(url);

        Glide.with(context)
                .load(url)
                .into(imageView);
    }



    /**
     * Picks a colour from the Uri path's hash, so the same path always gets the same placeholder.
     * Java's % keeps the sign, so the remainder lies in -4..4, and Math.abs turns it into a valid
     * index: hash -7 gives -2, then 2, the primary colour.
     */
    public static void setImage(Context context, ImageView imageView, Uri url) {
        Drawable[] fallbackDrawables = getFallbackDrawables(context);
        String path = url.getPath();
        int hash = path.hashCode();
        int index = Math.abs(hash % fallbackDrawables.length);
        Drawable fallback = fallbackDrawables[index];

        Glide.with(context)
                .load(url)
                .error(fallback)
                .placeholder(fallback)
                .centerCrop()
                .into(imageView);
    }

    /**
     * wheel is a progress view hidden when the load ends either way. Returning false lets Glide
     * still apply the error drawable or set the image itself.
     */
    public static void setImage(Context context, ImageView imageView, String url, Drawable fallback,final View wheel) {
        url=getUrl(url);

        Glide.with(context)
                .load(url)
                .error(fallback)
                .fitCenter()
                .placeholder(fallback)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            wheel.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        wheel.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Requests the image decoded at size by size pixels.
     */
    public static void setImage(Context context, ImageView imageView, String url, Drawable fallback,int size) {
        url=getUrl(url);

        Glide.with(context)
                .load(url)
                .error(fallback)
                .fitCenter()
                .override(size, size)
                .placeholder(fallback)
                .centerCrop()
                .into(imageView);
    }

    /**
     * The Fragment variant ties the request to the fragment's lifecycle, and the circle transform
     * takes its bitmap pool from the fragment's context.
     */
    public static void setCircleImage(Fragment context, ImageView imageView, String url,Drawable fallback) {
        url=getUrls(url);

        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context.getContext()))
                .error(fallback)
                .placeholder(fallback)
                .into(imageView);
    }

    public static void setCircleImage(@NonNull Context context, ImageView imageView, String url, Drawable fallback) {
        url=getUrls(url);

        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .error(fallback)
                .placeholder(fallback)
                .into(imageView);
    }

    /**
     * Loads a local file, centre-cropped, with the drawable as both placeholder and error image.
     */
    public static void setImage(Context context, ImageView imageView, File file, Drawable fallback) {
        Glide.with(context)
                .load(file)
                .error(fallback)
                .placeholder(fallback)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Loader Glide uses for String models. A model of the form url + "@#," + argument is fetched
     * at url with Dropbox headers; any other model is fetched as a plain URL with no extra
     * headers.
     */
    public static class HeaderLoader extends BaseGlideUrlLoader<String> {
        /**
         * Read once when the class loads and read again in each constructor call; getHeaders reads
         * the current token itself, as Glide builds the loader only once.
         */
        private static String AUTHORIZATION = "Bearer " + DropboxClientFactory.getAccessToken(BurnVideoApp.mApp);
        private static final Headers REQUEST_HEADERS =
                new LazyHeaders.Builder()
                        .addHeader("Authorization", AUTHORIZATION)
                        .build();


        HeaderLoader(Context context) {
            super(context);
            AUTHORIZATION = "Bearer " + DropboxClientFactory.getAccessToken(BurnVideoApp.mApp);
        }

        @Override
        protected String getUrl(String model, int width, int height) {
            // Only the part before the first separator is the URL: for "u@#,arg" this returns "u",
            // and a model without the separator comes back unchanged.
            String[] tokens = model.split("@#,");
            if(tokens.length>1)
            {
                return tokens[0];
            }
            return model;
        }

        @Override
        protected Headers getHeaders(String model, int width, int height) {
            // Builds new headers per request, so Authorization uses the token current at that
            // moment. The second part becomes Dropbox-API-Arg, and any later parts are ignored.
            String[] tokens = model.split("@#,");
            if(tokens.length>1)
            {
                return new LazyHeaders.Builder()
                        .addHeader("Authorization", "Bearer " + DropboxClientFactory.getAccessToken(BurnVideoApp.mApp))
                        .addHeader("Dropbox-API-Arg", tokens[1])
                        .build();
            }
            return new LazyHeaders.Builder()
                    .build();
        }
    }

    /**
     * Glide calls build to get the loader, and each call returns a new HeaderLoader; teardown has
     * nothing to release.
     */
    public static class HeaderLoaderFactory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public StreamModelLoader<String> build(Context context, GenericLoaderFactory factories) {
            return new HeaderLoader(context);
        }

        @Override
        public void teardown() {
        }
    }


}
