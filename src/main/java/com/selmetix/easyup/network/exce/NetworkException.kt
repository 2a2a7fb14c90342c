package com.selmetix.easyup.network.exce

/**
 * The update request failed before a server status was read (I/O error, bad URL).
 */
class NetworkException : Exception("Network error")
