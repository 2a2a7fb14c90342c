/*
 * Shows a protocol text read from an asset file. The "protocol" int extra picks it, and when the
 * extra is absent it defaults to 102, the risk protocol. loadProtocolInfo maps codes 101 to 105 to
 * a title and a file name, and any other code falls back to the privacy text.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import com.blankj.utilcode.util.ResourceUtils;
import android.os.Bundle;

import ui.CTextView;

import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;

/**
 * 协议显示页面
 *
 */
public class ProtocolActivity extends TradeActivity {

	/**
	 * 协议类型
	 */
	public int protocolType;

	/*
	 * 协议名字
	 */
	public String protocolTitle;

	/**
	 * 协议文件
	 */
	public String protocolFileName;


	/**
	 * 根据协议类型确定标题和文件名
	 */
	public void loadProtocolInfo() {
		switch (protocolType) {
		case 101:
			protocolTitle = "支付协议";
			protocolFileName = "pay_protocol.txt";
			break;
		case 102:
			protocolTitle = "风险协议";
			protocolFileName = "risk_protocol.txt";
			break;
		case 103:
			protocolTitle = "使用条款和隐私";
			protocolFileName = "privacy_protocol.txt";
			break;
		case 104:
			protocolTitle = "投资权益人须知";
			protocolFileName = "user_notice.txt";
			break;
			
		case 105:
			protocolTitle = "电子基金交易协议";
			protocolFileName = "trade_protocol.txt";
			break;
			
		default:
			protocolTitle = "使用条款和隐私";
			protocolFileName = "privacy_protocol.txt";
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_protocol_screen);
		// This must run before loadProtocolInfo, which reads protocolType to pick the title and
		// the file.
		protocolType = getIntent().getIntExtra("protocol", 102);
		loadProtocolInfo();
		// The title is set only after loadProtocolInfo has filled it in; the asset is then read as
		// UTF-8.
		navigationBar.setTitle(protocolTitle);
		((CTextView) findViewById(R.id.protocol)).setText(ResourceUtils.readAssets2String(protocolFileName,
				"UTF-8"));
	}
}
