package wind.deposit.bussiness.community.bo.base;

import wind.deposit.net.model.CmdResponseModel;

/**
 * The reply to an SNS request, parsed from its JSON: the command reply's result code, message, next
 * step and the body that the handlers parse further.
 */
public class SnsOutputParam extends CmdResponseModel {
}
