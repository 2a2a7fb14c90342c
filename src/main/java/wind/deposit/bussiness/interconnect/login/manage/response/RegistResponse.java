package wind.deposit.bussiness.interconnect.login.manage.response;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;

import wind.deposit.common.model.ResponseParam;

/**
 * Reply to registAccount (app class 1703, command 9064): the common result plus the new account's
 * id at serial unit 2.
 */
@SuppressWarnings("serial")
public class RegistResponse extends ResponseParam {

	@SerialUnits({
		@SerialUnit(2),
	})
	private int accountID;

	public int getAccountID() {
		return accountID;
	}
}
