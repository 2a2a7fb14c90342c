/*
 * A batch of log items for one file key, with its node count.
 */
package com.selmetix.log.log2

class AppendTask(val key: String, val node: Node) {
    var childCount = 1
}
