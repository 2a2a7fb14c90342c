/*
 * Declares an internal singleton object that has no members.
 */
package app.holder

internal object InstanceHolder {

}
