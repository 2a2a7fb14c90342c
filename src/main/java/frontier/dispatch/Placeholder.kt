/*
 * Empty generic class declaring only the type parameter T.
 */
package frontier.dispatch

class Placeholder<T> {
}
