/*
 * Pairs a one-byte result code with a list of T for a request reply; unlike the plugin models,
 * isFromProtocal reports false.
 */
package net.renvatec.impl;

import java.util.ArrayList;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 请求返回的结果码和结果列表
 *
 * @param <T>
 */
public class BaseWMMSkyListData<T> implements SkySerialList, SelfDefineStruct {
    /**
     * Each field carries two tags: by default result is 0 and mList is 1, but under serialCode 10
     * the two swap, with mList at 0 and result at 1.
     */
    @SerialUnits({@SerialUnit(1), @SerialUnit(serialCode = 10, value = 0)})
    public ArrayList<T> mList;
    @SerialUnits({@SerialUnit(0), @SerialUnit(serialCode = 10, value = 1)})
    public byte result;

    public ArrayList<T> getList() {
        return this.mList;
    }

    public byte getResult() {
        return this.result;
    }

    @Override
    public boolean isFromProtocal() {
        return false;
    }
}
