package wind.deposit.bussiness.interconnect.help;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;

/**
 *  帮助中心
 * 
 */
public class HelpActivity extends WebViewActivity {

}
