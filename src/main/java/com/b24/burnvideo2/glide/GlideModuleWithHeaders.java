/*
 * Glide module that keeps the default options and routes each String model loaded as an
 * InputStream through GlideUtils.HeaderLoader, so those requests can carry the headers that loader
 * builds.
 */
package com.b24.burnvideo2.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class GlideModuleWithHeaders implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(String.class, InputStream.class, new GlideUtils.HeaderLoaderFactory());
    }
}
