package wind.engine.f5.fund.manage;

import java.util.ArrayList;
import java.util.List;

import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;

/**
 * The fund queries of one F5 page for one Wind code: it keeps the tokens of the requests sent
 * through its Bo so the page can cancel them when the code changes and release them when it goes
 * away.
 */
public class FundRequestManager {
    public String windCode;
    /** The Bo the requests went through; null until one was sent. */
    public BaseBo fundBo;
    public final List<IntegerToken> tokens = new ArrayList<IntegerToken>();

    public FundRequestManager(String windCode) {
        this.windCode = windCode;
    }

    public void setWindCode(String windCode) {
        if (windCode != null && !windCode.equals(this.windCode)) {
            cancelRequests();
        }
        this.windCode = windCode;
    }

    /** Keeps the token of a request sent through bo; returns it. */
    public IntegerToken keep(BaseBo bo, IntegerToken token) {
        fundBo = bo;
        if (token != null) {
            synchronized (tokens) {
                tokens.add(token);
            }
        }
        return token;
    }

    public void cancelRequests() {
        synchronized (tokens) {
            if (fundBo != null) {
                for (IntegerToken token : tokens) {
                    fundBo.cancelRequest(token);
                }
            }
            tokens.clear();
        }
    }

    public void release() {
        cancelRequests();
    }
}
