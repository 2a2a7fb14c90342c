package app.share.callback2

import com.selmetix.share.config.ShareType

interface ShareTarget {

    fun type() : ShareType
    
}
