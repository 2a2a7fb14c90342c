package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

import wind.deposit.net.model.CmdResponseModel;

/**
 * Envelope of every trade command reply: the command reply's result code ("E0000" is success),
 * message, body as JSON text, message type and next step of the flow.
 */
public class TradeOutputParam extends CmdResponseModel implements Serializable {
}
