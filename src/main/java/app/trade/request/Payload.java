/*
 * Declares an empty request type. TradeRequest.sendRequest casts it to CommandRequest.
 */
package app.trade.request;

public interface Payload {
}
