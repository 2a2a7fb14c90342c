/*
 * Declares the shared stock request: callers pass a plugin list request, a listener for the
 * PluginListRsponse result and a log holder, and get an IntegerToken back.
 */
package net.ixtero.stockcommon;

import app.sky2.ValueHolder;

import net.ixtero.model.PluginListReqest;
import net.ixtero.model.PluginListRsponse;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

public interface StockCommonBao extends IBaseBo {

    //公用协议
    public IntegerToken getStockCommom(final PluginListReqest model,
                                       final BaseRequestObjectListener<PluginListRsponse> listener, ValueHolder log);

}
