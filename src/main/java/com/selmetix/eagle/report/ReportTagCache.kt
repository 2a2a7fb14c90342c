/*
 * Holds a report tag string with a mutable last-used time, as IData.
 */
package com.selmetix.eagle.report

import base.data.IData

class ReportTagCache(val tag: String, var lastTime: Long) : IData {

}
