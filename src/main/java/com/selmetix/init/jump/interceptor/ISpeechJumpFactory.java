package com.selmetix.init.jump.interceptor;

import base.data.IData;

import java.util.List;

/**
 * 语音跳转拦截器工厂类
 */
public interface ISpeechJumpFactory extends IData {

    /**
     * 配置跳转拦截器的一系列信息
     */
    void configJumpMeta(List<Object> speechJumpMeta);


    /**
     * 拦截器的优先级
     */
    int priority();

}
