/*
 * Holds a trade code and its parameter string as nullable values in an IData carrier.
 */
package wind.deposit.bussiness.interconnect.pwd.model

import base.data.IData

class TradeBusinessModel : IData {
    /**
     * 交易代码
     */
    var code: String? = null

    /**
     * 参数信息
     */
    var params: String? = null
}
