/*
 * Gathers the integer codes used by the web shell in two groups: page-jump targets such as login,
 * search, list, settings and messages, and the click types under the Shell Click Type banner. No
 * value in the class is repeated, across or within the groups, so a code identifies one constant.
 */
package wind.deposit.bussiness.recommend.webshell.util;

public class ShellProtocol {
	/**
	 * Shell协议
	 */
	
	public static final int SHELL_TO_LOGIN = 48; //跳转到登录
	public static final int SHELL_TO_LIST= 50; //跳转到列表
	public static final int SHELL_TO_SEARCH = 49; //跳转到搜索


	public static final int SHELL_TO_MONEYMASTER = 208; //跳转到“存钱罐财富”

	public static final int SHELL_TO_OTHERAPP = 192; 
	public static final int SHELL_TO_SENDEMAIL = 115;

	//老的超链接
	public static final int HOME_LINK_TYPE_MESSAGE_LIST_VIEW_CONTROLLER = 97; //跳转到消息列表
	public static final int HOME_LINK_TYPE_MESSAGE_CONTENT_VIEW_CONTROLLER = 98; //跳转到消息详情
	public static final int HOME_LINK_TYPE_SETTING_VIEW_CONTROLLER = 84;//跳转到设置
	public static final int HOME_LINK_TYPE_SETTING_VIEW_RECOMMEND = 85; // 跳转到设置分享好友
	
	public static final int SHELL_TO_ALLPRODUCTS = 180; //跳转到“全部产品”
	public static final int SHELL_TO_FIND_EARN = 31;   //跳转到“发现赚钱”
	
	//==========================Shell Click Type=========================
	public static final int SHELL_F5 = 1;
	public static final int SHELL_PLATE = 2;
	public static final int SHELL_SCHEME = 3;
	public static final int SHELL_WEBURL = 5;
	public static final int SHELL_WEBURL_SESSIONID = 6;
	public static final int SHELL_WEBURL_CLIENT_VERSION = 7;
	public static final int SHELL_WEBURL_SESSIONID_CLIENT_VERSION = 8;
	public static final int SHELL_HOME_SCROLL = 10;
	public static final int SHELL_HOME_CLICK = 11;
	public static final int SHELL_FUND_PURCHASE=64;
	public static final int SHELL_TO_SELFDEFINED=0;
	
	/**
	 * These click types (9 and 16 to 18) are declared after 64 and out of numeric order, so match
	 * on the names rather than the position of a declaration.
	 */
	public static final int SHELL_TO_RECOMMANDDETAIL=9;
	public static final int SHELL_LIST_PRODUCT=16;
	public static final int SHELL_LIST_FINANCE=17;
	public static final int SHELL_LIST_FUND=18;
	
	/**
	 * At 999999 this code sits far above every other value here, so it cannot collide with either
	 * group.
	 */
	public static final int SHELL_EXTEND_PROTOCOL=999999;
}
