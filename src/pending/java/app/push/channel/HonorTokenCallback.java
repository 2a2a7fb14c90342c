/*
 * A Honor push callback over String results, with an empty body.
 */
package app.push.channel;

import com.hihonor.push.sdk.HonorPushCallback;

public class HonorTokenCallback implements HonorPushCallback<String> {

}
