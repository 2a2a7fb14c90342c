package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * Reply of the save-session command: the token later requests carry.
 */
public class TokenIdResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tokenId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
