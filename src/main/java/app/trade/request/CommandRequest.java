/*
 * Pairs a command code with its parameter map as a Payload. TradeRequest.sendRequest reads both
 * fields and accepts a null map.
 */
package app.trade.request;

import java.util.HashMap;

public class CommandRequest implements Payload {
    public final HashMap parameters;
    public final String cmdCode;

    public CommandRequest(HashMap params, String cmd) {
        parameters = params;
        cmdCode = cmd;
    }
}
