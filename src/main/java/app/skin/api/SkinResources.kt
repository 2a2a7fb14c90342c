package app.skin.api

import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.service.ServiceFinder

/**
 * 隔离皮肤SkinInterface
 */
object SkinResources {
    @JvmField
    val provider: SkinInterface? = ServiceFinder.loadServices(SkinInterface::class.java).firstOrNull()

    /**
     * Obtain the current theme's attribute resources.
     *
     * @param attrId     attribute resid
     * @param defaultId  second resid handed to the skin provider
     * @return  the provider's id, or attrId when there is no provider
     */
    @JvmStatic
    fun getSkinAttr(attrId: Int, defaultId: Int): Int {
        return provider?.resolveSkinAttrDefault(attrId, defaultId) ?: attrId
    }

    /**
     * Obtain the current theme's color resources.
     *
     * @param res        default resources
     * @param resId      color resid
     * @param defaultId  second resid handed to the skin provider
     * @return  the provider's color, or the color of resId when there is none
     */
    @JvmStatic
    fun getSkinColor(res: Resources, resId: Int, defaultId: Int): Int {

        return provider?.resolveSkinColor(res, resId, defaultId)
            ?: res.getColor(resId)
    }

    /**
     * Get the current theme's drawable resource.
     *
     * @param res        default resources
     * @param resId      drawable resid
     * @param defaultId  second resid handed to the skin provider
     * @return  the provider's drawable, or the drawable of resId when there is none
     */
    @JvmStatic
    fun getSkinDrawable(res: Resources, resId: Int, defaultId: Int): Drawable {
        return provider?.resolveSkinDrawable(res, resId, defaultId)
            ?: res.getDrawable(resId)
    }
}
