/*
 * Marker interface with no members, usable only as a type tag.
 */
package ui.viewdata

interface ViewTag
