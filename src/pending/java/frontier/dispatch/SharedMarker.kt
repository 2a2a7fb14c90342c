/*
 * Concrete class implementing interface k0 without adding any members.
 */
package frontier.dispatch

import m.a.k0

class SharedMarker : k0 {
}
