package com.selmetix.sky.protocol.interf;

import base.data.IData;

import base.lib.sky.protocol.stream.PacketStream;

import java.lang.reflect.Field;

/**
 * <p>
 * 职能描述：接口数据转换接口<br>
 */

public interface SkyResponseConverter extends IData {
    /**
     *
     * 职能描述：将原始数据转换为接口返回数据
     *
     * @param packetRd
     *            数据读取对象
     * @param responseBean
     *            返回数据bean（已经过初步拆包解析）
     * @param respClass
     *            返回数据bean的class
     * @param field
     *            返回bean字段类
     * @param fieldClass
     *            接口字段类型
     * @throws IllegalParseException
     */
    public Object convert(PacketStream packetRd, Object responseBean,
                          Class<?> respClass, Field field, Class<?> fieldClass) throws IllegalParseException;
}
