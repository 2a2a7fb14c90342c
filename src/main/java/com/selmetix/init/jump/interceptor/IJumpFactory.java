package com.selmetix.init.jump.interceptor;

import android.content.Context;

import base.data.IData;

import app.jump.interceptor.JumpPlaceholder;

import java.util.List;

/**
 * 跳转拦截器工厂类
 */
public interface IJumpFactory extends IData {


    /**
     * 通过path 跳转
     *
     * @deprecated
     */
    @Deprecated
    boolean processWithPath(Context context, String path, String param, JumpPlaceholder extra);

    /**
     * 通过funcId 跳转
     *
     * @deprecated
     */
    @Deprecated
    boolean processWithFucId(Context context, String fucId, String param, JumpPlaceholder extra);

    /**
     * 监听本地跳转前动作
     *
     * @param jumpPath        需要拦截的跳转
     */
    void before(String jumpPath, JumpPlaceholder jumpPlaceholder);

    /**
     * 监听本地跳转后动作
     *
     * @param jumpPath        需要监听的跳转
     */
    void after(String jumpPath, JumpPlaceholder jumpPlaceholder);


    /**
     * 配置跳转拦截器的一系列信息
     */
    void configJumpMeta(List<Object> jumpMeta);


    /**
     * 拦截器的优先级
     */
    int priority();

}
