/*
 * Holds one formatted log line and the directory and file it targets.
 */
package com.selmetix.log.log2

import java.io.File

class AppendLogItem(val dir: File, val fileName: String, val appendString: String)
