/*
 * Declares the contract a skin provider implements to swap drawables, colors and attribute
 * resource ids, each given a requested id and a second fallback id.
 */
package app.skin.api

import android.content.res.Resources
import android.graphics.drawable.Drawable

interface SkinInterface {
    /**
     * get skin drawable
     */
    fun resolveSkinDrawable(
        resources: Resources?, resId: Int, defaultResId: Int
    ): Drawable?

    /**
     * get skin color
     */
    fun resolveSkinColor(
        resources: Resources?, resId: Int, defaultResId: Int
    ): Int

    /**
     * get skin attribute
     */
    fun resolveSkinAttr(attrResId: Int, defaultResId: Int): Int

    /**
     * Same parameters as resolveSkinAttr; SkinResources.getSkinAttr calls this variant rather than
     * resolveSkinAttr.
     */
    fun resolveSkinAttrDefault(attrResId: Int, defaultResId: Int): Int
}
