/*
 * Reply type for resetPassword in UserBo. Beyond what ResponseParam holds, it carries one string,
 * sendTarget, which the serial annotations bind to unit 1 with serial code 1.
 */
package wind.deposit.bussiness.interconnect.login.manage.response;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;

import wind.deposit.common.model.ResponseParam;

@SuppressWarnings("serial")
public class ResetPasswordResponse extends ResponseParam{

	@SerialUnits({
		@SerialUnit(value = 1,serialCode = 1),
	})
	private String sendTarget;

	public String getSendTarget() {
		return sendTarget;
	}

	public void setSendTarget(String sendTarget) {
		this.sendTarget = sendTarget;
	}
	
	
}
