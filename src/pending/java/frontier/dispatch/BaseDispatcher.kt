/*
 * Abstract class implementing interface c0 without adding any members.
 */
package frontier.dispatch

import m.a.c0

abstract class BaseDispatcher : c0 {
}
