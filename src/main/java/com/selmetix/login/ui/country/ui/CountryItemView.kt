/*
 * Shows one country-code row: the row layout is inflated into this view at construction, and the
 * name and code text are repainted whenever a SelectCountryCode is assigned to bean. The text
 * views are looked up lazily, so they resolve only after init has inflated them.
 */
package com.selmetix.login.ui.country.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.country.data.SelectCountryCode

import wind.deposit.R

class CountryItemView(ctx: Context, attributeSet: AttributeSet?) : FrameLayout(ctx, attributeSet) {
    init{
        View.inflate(context, R.layout.login_item_countrycode, this);
    }
    var bean :SelectCountryCode? = null
        set(value) {
            val isSelected = value?.isSelected == true
            // Assigning null changes nothing, because both the repaint and the field update sit
            // inside this null-guarded block.
            value?.run {
                nameView.text = this.data.region + " " + this.data.regionEn
                codeView.text = data.areaCode
                if (isSelected) {
                    nameView.setTextColor(Color.parseColor("#e82318"))
                    codeView.setTextColor(Color.parseColor("#e82318"))
                } else {
                    codeView.setTextColor(ThemeConfig.getNormalTxtColor())
                    nameView.setTextColor(ThemeConfig.getNormalTxtColor())
                }
                // This runs after the colour choice, so when enableSelection is false the name is
                // grey even on a selected row, while the code keeps its colour.
                if (!enableSelection) {
                    nameView.setTextColor(Color.parseColor("#999999"))
                }
                field = value
            }
        }
    private val nameView: TextView by lazy { findViewById<TextView>(R.id.tv_name) }
    private val codeView by lazy { findViewById<TextView>(R.id.tv_code) }

}
