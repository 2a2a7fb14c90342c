package com.selmetix.login.ui.country.ui.stickyheader

/** Whether the sticky headers are drawn under or over the list rows. */
enum class DrawOrder {
    UnderItems,
    OverItems
}
