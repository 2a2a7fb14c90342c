package com.selmetix.easyup.network.exce

/**
 * The update server answered with an HTTP status other than 200; code is that status.
 */
class ServerException(val code: Int) : Exception("Server error, code is $code")
