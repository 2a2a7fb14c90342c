/*
 * Unlike the other flag events here, its single stopAll flag defaults to true.
 */
package wind.deposit.home.model

import base.data.IData

data class StopAllWebAIVoiceEvent(
    var stopAll:Boolean = true
): IData
