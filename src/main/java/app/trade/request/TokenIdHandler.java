/*
 * Handles the save-session reply. Only a success code with a non-null result changes anything: its
 * token id is stored in the SessionManager and may also be shown as a toast.
 */
package app.trade.request;

import android.widget.Toast;
import app.bootstrap.WindApp;
import app.session2.SessionManager;
import cmd.callback.CmdCallback;
import app.util.AppUtils2;
import wind.deposit.windtrade.tradeplatform.bo.model.TokenIdResult;

public final class TokenIdHandler implements CmdCallback {
    public static final TokenIdHandler INSTANCE = new TokenIdHandler();

    @Override
    public final void onResult(String errorNo, String errorMessage, int totalRows, Object result) {
        // The cast relies on SessionSaveRequest registering TokenIdResult as the result class. Any
        // other type would throw ClassCastException here.
        TokenIdResult tokenIdResult = (TokenIdResult) result;
        SessionSaveRequest request = SessionSaveRequest.INSTANCE;
        // The code is compared ignoring case. Any other code, or a null result, leaves the stored
        // token as it was.
        if (!"E0000".equalsIgnoreCase(errorNo) || tokenIdResult == null) {
            return;
        }
        SessionManager.getInstance().setToken(tokenIdResult.getTokenId());
        // The token is shown only while the app config is active.
        if (WindApp.getInstance().config.isActive()) {
            AppUtils2.showToast(tokenIdResult.getTokenId(), Toast.LENGTH_SHORT);
        }
    }
}
