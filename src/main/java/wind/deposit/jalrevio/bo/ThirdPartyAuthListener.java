/*
 * Receives the outcome of a third-party authorization; ThirdLoginClient.login forwards
 * ShareManager's success data, error or cancel to these methods.
 */
package wind.deposit.jalrevio.bo;

import com.selmetix.share.config.PlatformName;

import java.util.HashMap;

public interface ThirdPartyAuthListener {

	void onComplete(PlatformName platformName, HashMap<String, Object> hashMap);

	void onError(PlatformName platformName, Throwable throwable);

	void onCancel(PlatformName platformName);
}
