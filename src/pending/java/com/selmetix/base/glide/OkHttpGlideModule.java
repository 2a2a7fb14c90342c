/*
 * Glide module whose registry hook builds an OkHttp client and installs OkHttpStreamLoader.Factory
 * in place of the existing loaders for one model type to InputStream. The first hook is empty; the
 * second does all the work.
 */
package com.selmetix.base.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

import app.wind.net.http.OkHttpStreamLoader;
import app.httplog.HttpClientFactory;
import h.c.a.b;
import h.c.a.j.q.g_2;
import h.c.a.j.q.o_2;
import h.c.a.j.q.p_2;
import h.c.a.j.q.r_2;
import h.c.a.l.c;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 将OkHttp作为Glide的网络请求组件
 */
public class OkHttpGlideModule implements c {

    @Override
    public void a(Context context, h.c.a.c builder) {

    }

    @Override
    public void b(Context context, b glide, Registry registry) {
        OkHttpClient client;
        try {
            OkHttpClient.Builder newClientBuilder = ((HttpClientFactory.Holder) null).factory.newClientBuilder();
            client = newClientBuilder.build();
        } catch (Exception e) {
            // Any failure while building the client is rethrown unchecked, so Glide setup fails
            // rather than carrying on without the loader.
            throw new RuntimeException(e);
        }
        OkHttpStreamLoader.Factory loaderFactory = new OkHttpStreamLoader.Factory(client);
        // 替换 GlideUrl -> InputStream 的加载器，并释放被替换的工厂
        p_2 modelLoaderRegistry = registry.a_4;
        // The outer lock covers the swap, the release loop and the clear; the inner one covers
        // removal and re-adding.
        synchronized (modelLoaderRegistry) {
            r_2 multiModelLoaderFactory = modelLoaderRegistry.a;
            List removedFactories;
            synchronized (multiModelLoaderFactory) {
                removedFactories = multiModelLoaderFactory.f(g_2.class, InputStream.class);
                multiModelLoaderFactory.a(g_2.class, InputStream.class, loaderFactory);
            }
            for (o_2 removedFactory : (ArrayList<o_2>) removedFactories) {
                removedFactory.a();
            }
            modelLoaderRegistry.b.a.clear();
        }
    }
}
