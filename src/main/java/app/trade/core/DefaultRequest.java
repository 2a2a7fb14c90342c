/*
 * Declares an empty subclass of BaseRequest that adds no fields or behavior.
 */
package app.trade.core;

public class DefaultRequest extends BaseRequest {
}
