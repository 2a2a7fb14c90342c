/*
 * ORMLite-mapped row of table t_tradeaccount that holds a trade account's identity, certificate,
 * token, password, signing and risk state in public fields that are read and written directly. It
 * plugs into SkySerialList by naming accountId as its key and that ID's decimal string as the
 * value, and it reports that it comes from the protocol. Six fields carry SerialUnit indices 0 to
 * 5.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

@DatabaseTable(tableName = "t_tradeaccount")
public class TradeAccount extends BaseOrmModel implements SkySerialList {

	/**
	 * 用于储存银行缓存的时间
	 */
	public long lastCacheBankTime = 0;

	/**
	 * Elapsed time is cut to whole minutes, so the cache times out only from six minutes on: 5 min
	 * 59 s gives 5 and false, while 6 min gives true. lastCacheBankTime has no DatabaseField, so a
	 * loaded row starts at 0 and reads as timed out.
	 */
	private boolean isCacheTimeOut() {
		long timeDiff = (System.currentTimeMillis() - lastCacheBankTime) / (1000 * 60);
		return timeDiff > 5;
	}

	/**
	 * 账户ID
	 */
	@DatabaseField
	public int accountId;
	/**
	 * 用户名
	 */
	@DatabaseField
	public String userName;
	/**
	 * 真实姓名
	 */
	@DatabaseField
	@SerialUnits(@SerialUnit(0))
	public String realName;
	/**
	 * 认证状态
	 */
	@DatabaseField
	@SerialUnits(@SerialUnit(2))
	public int _AuthStatus;
	/**
	 * 账号状态
	 */
	@DatabaseField
	public int status;
	/**
	 * 手机号
	 */
	@DatabaseField
	public String mobile;
	/**
	 * 邮箱
	 */
	@DatabaseField
	public String email;
	/**
	 * 证件类型
	 */
	@DatabaseField
	public int certificateType;
	/**
	 * 证件号码
	 */
	@DatabaseField
	@SerialUnits(@SerialUnit(1))
	public String certificateNumber;

	@DatabaseField
	@SerialUnits(@SerialUnit(3))
	public String token;
	@DatabaseField
	@SerialUnits(@SerialUnit(4))
	public String tokenSecret;

	/**
	 * 账号开户日期
	 */
	@DatabaseField
	public String openAccountTime;
	/**
	 * 头像
	 */
	@DatabaseField
	public String photo;
	/**
	 * 密码
	 */
	@DatabaseField
	public String password;

	/**
	 * 交易密码设置状态
	 */
	@DatabaseField
	@SerialUnits(@SerialUnit(5))
	public int IsSetTradePass;
	/**
	 * 对账单发送方式
	 */
	@DatabaseField
	public String reckoningSendType;
	/**
	 * 对账单储存方式
	 */
	@DatabaseField
	public String reckoningMailType;

	@DatabaseField
	public String merchantId;

	@DatabaseField
	public String merchantOrderId;

	@DatabaseField
	public String merchantOrderTime;

	@DatabaseField
	public String rigningStatusCode;

	@DatabaseField
	public String chinapaySigning;
	@DatabaseField
	public boolean defaultLoginPssword;
	@DatabaseField
	public boolean tempTradePassword;
	@DatabaseField
	public boolean mobileAuthentication;
	@DatabaseField
	public boolean setMobileLogin;

	@DatabaseField
	public boolean riskExpired;
	@DatabaseField
	public String riskAbility;

	public TradeAccount() {
		super();
	}

	/**
	 * Sets only the two token fields, and every other field keeps its default until it is filled.
	 */
	public TradeAccount(String windToken, String windTokenSecret) {
		this.token = windToken;
		this.tokenSecret = windTokenSecret;
	}

	@Override
	public String getKey() {
		return "accountId";
	}

	/**
	 * Returns accountId as a decimal string, so 12 gives "12".
	 */
	@Override
	public String getValue() {
		return accountId + "";
	}

	@Override
	public boolean isFromProtocal() {
		return true;
	}

}
