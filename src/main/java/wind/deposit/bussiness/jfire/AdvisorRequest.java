package wind.deposit.bussiness.jfire;

import java.util.HashMap;

import cmd.callback.CmdCallback;
import cmd.http.CmdHttpClient;
import cmd.http.CmdRequestHandler;
import cmd.model.CmdRequest;
import com.selmetix.sky.api.BaseHandle;
import wind.deposit.bussiness.jfire.model.AdvisorInfo;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * Asks the command server which fund and advisor a money-master (理财师) share link stands for; the
 * reply is an AdvisorInfo, with no fund code when the link names none.
 */
public class AdvisorRequest {

    public AdvisorRequest(BaseHandle baseHandle) {
    }

    public void request(String userId, String link, final ResultCallback<AdvisorInfo> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("link", link);
        CmdCallback<AdvisorInfo> listener = new CmdCallback<AdvisorInfo>() {
            @Override
            public void onResult(String resultCode, String message, int nextStep, AdvisorInfo result) {
                callback.onResult(resultCode, message, nextStep, result);
            }
        };
        CmdHttpClient.InstanceHolder.instance.send(new CmdRequest("CMD_QUERY_ADVISOR_INFO", params),
                new CmdRequestHandler<AdvisorInfo>(listener, AdvisorInfo.class));
    }
}
