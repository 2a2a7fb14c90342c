/*
 * Empty type that PhotoPickerState stores and result handlers cast to PhotoPickResultHandler.
 */
package app.settings

interface PhotoPickerListener {

}
