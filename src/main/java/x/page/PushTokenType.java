/*
 * Gson TypeToken subclass that captures PushTokenResultItem as the generic type for deserializing
 * token results.
 */
package x.page;

import com.google.gson.reflect.TypeToken;

import wind.deposit.FundApplication;
import wind.deposit.push.item.PushTokenResultItem;

public class PushTokenType extends TypeToken<PushTokenResultItem> {
	public PushTokenType(FundApplication.PushReporter.TokenResultCallback outer) {
	}
}
