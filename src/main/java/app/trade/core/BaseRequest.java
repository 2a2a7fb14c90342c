/*
 * Declares a concrete request base class that has no fields and no methods.
 */
package app.trade.core;

public class BaseRequest {
}
