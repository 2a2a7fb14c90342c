/*
 * Holds one shared OkHttpClient that HttpPostTask runs its calls on.
 */
package app.http

import okhttp3.OkHttpClient

internal object HttpClientHolder {
    val client: OkHttpClient = OkHttpClient()
}
