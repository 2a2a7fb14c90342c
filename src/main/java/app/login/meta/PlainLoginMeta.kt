/*
 * Metadata kind with no fields beyond the base; autoLogin passes it to the wrapper.
 */
package app.login.meta

class PlainLoginMeta : LoginMetaBase() {}
