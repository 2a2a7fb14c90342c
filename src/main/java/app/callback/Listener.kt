/*
 * Declares an empty marker interface in the callback package.
 */
package app.callback

interface Listener
