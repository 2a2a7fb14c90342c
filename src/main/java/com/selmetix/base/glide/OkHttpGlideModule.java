package com.selmetix.base.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import app.httplog.HttpClientFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 将OkHttp作为Glide的网络请求组件
 */
public class OkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client;
        try {
            OkHttpClient.Builder newClientBuilder = HttpClientFactory.HttpClientHolder.INSTANCE.newClientBuilder();
            client = newClientBuilder.build();
        } catch (Exception e) {
            // Any failure building the client stops registration as an unchecked exception.
            throw new RuntimeException(e);
        }
        OkHttpUrlLoader.Factory loaderFactory = new OkHttpUrlLoader.Factory(client);
        // 替换 GlideUrl -> InputStream 的加载器，并释放被替换的工厂
        // Registry.replace swaps the factories under the model loader registry's lock, tears
        // down each replaced factory and clears the loader cache.
        registry.replace(GlideUrl.class, InputStream.class, loaderFactory);
    }
}
