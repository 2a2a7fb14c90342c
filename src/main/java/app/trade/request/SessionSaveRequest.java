/*
 * Sends the save-session command through the command HTTP client. The reply goes to the shared
 * TokenIdHandler, which stores the returned token id.
 */
package app.trade.request;

import app.trade.request.base.TradeRequest;
import cmd.http.CmdRequestHandler;
import cmd.http.CmdHttpClient;
import cmd.model.CmdRequest;
import com.selmetix.sky.api.BaseHandle;
import wind.deposit.windtrade.tradeplatform.bo.model.TokenIdResult;

public class SessionSaveRequest extends TradeRequest {

    public static SessionSaveRequest INSTANCE = new SessionSaveRequest(null);

    public SessionSaveRequest(BaseHandle baseHandle) {
        super(null);
    }

    /**
     * 保存 session，返回的 tokenId 由 TokenIdHandler 处理
     */
    public void saveSession() {
        // No parameters are sent, so the command code alone selects the action.
        CmdRequest request = new CmdRequest("CMD_SAVE_SESSION", null);
        // TokenIdHandler casts the result to TokenIdResult, so the result class given here must
        // match it.
        CmdRequestHandler cmdRequestHandler = new CmdRequestHandler<>(TokenIdHandler.INSTANCE, TokenIdResult.class);
        CmdHttpClient.InstanceHolder.instance.send(request, cmdRequestHandler);
    }

}
