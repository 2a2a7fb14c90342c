/*
 * Declares an empty class with no members, constructors or behaviour.
 */
package app.jump.interceptor

class JumpPlaceholder
