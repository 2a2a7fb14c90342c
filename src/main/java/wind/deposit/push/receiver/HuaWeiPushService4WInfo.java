/*
 * Subclasses HuaweiPushService4Wind unchanged, inheriting all of its behavior.
 */
package wind.deposit.push.receiver;

import wind.push.service.HuaweiPushService4Wind;

public class HuaWeiPushService4WInfo extends HuaweiPushService4Wind {
}
