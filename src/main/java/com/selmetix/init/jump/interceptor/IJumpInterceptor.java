package com.selmetix.init.jump.interceptor;

import android.content.Context;

import base.data.IData;

import app.jump.interceptor.JumpPlaceholder;

/**
 * 跳转拦截器接口
 */

public interface IJumpInterceptor extends IData {
    /**
     * 通过path 跳转
     *
     * @param context         上下文
     * @param jumpPath        跳转路径
     * @param jumpParam       跳转参数
     * @param jumpPlaceholder 额外参数
     * @return true 拦截此次跳转，false 继续执行跳转
     */
    boolean jumpWithPath(Context context, String jumpPath, String jumpParam, JumpPlaceholder jumpPlaceholder);


    /**
     * 通过funcId 跳转
     *
     * @param context         上下文
     * @param funcId          跳转功能id
     * @param jumpParam       跳转参数
     * @param jumpPlaceholder 额外参数
     * @return true 拦截此次跳转，false 继续执行跳转
     */
    boolean jumpWithFunction(Context context, String funcId, String jumpParam, JumpPlaceholder jumpPlaceholder);


    /**
     * 拦截器的优先级
     */
    int priority();


    /**
     * 返回拦截器的名字
     */
    String getName();

}
