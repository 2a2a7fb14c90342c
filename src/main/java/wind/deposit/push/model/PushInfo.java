/*
 * Holds a push message's tag and id in fields named MsgTag and Id.
 */
package wind.deposit.push.model;

public class PushInfo {

	public String MsgTag;
	public String Id;
}
