/*
 * A singly linked list node that chains queued log items for one batch.
 */
package com.selmetix.log.log2

class Node(val item: AppendLogItem, var next: Node?)
