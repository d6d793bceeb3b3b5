/*
 * Configures the app-wide Glide image loader; the @GlideModule annotation lets Glide's annotation
 * processor find it. It makes decoded images default to the ARGB_8888 pixel format and lowers
 * Glide's memory budget. It also sends GlideUrl loads through the OkHttp client obtained from
 * ApiClient, so image requests share that client's configuration.
 */
package com.ixlavan.mudown.utils;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.ixlavan.mudown.net.ApiClient;

import java.io.InputStream;

@GlideModule
public class GlideConfig extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 uses 4 bytes per pixel, so images keep full colour and alpha at a higher
        // memory cost.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // LOW shrinks the memory cache and bitmap pool relative to Glide's default sizing.
        glide.setMemoryCategory(MemoryCategory.LOW);
        // load GlideUrl models through the app's shared OkHttp client
        glide.getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(ApiClient.getInstance(context).getClient()));
    }
}
