/*
 * Holds a request source and a config code, both defaulting to empty strings.
 */
package zalravia

import base.data.IData

data class GrayRequest(
    var requestSource:String?= "",
    var configCode:String?= ""
):IData
{
}
