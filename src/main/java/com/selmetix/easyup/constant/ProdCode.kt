/*
 * Maps each product constant to a fixed string code.
 */
package com.selmetix.easyup.constant

enum class ProdCode(val code: String) {
    PROD_WHOME("1"),
    PROD_WFT("2"),
    PROD_WGM("3"),
    PROD_WFC("4"),
    PROD_WMT("5"),
    PROD_WWT("6")
}
