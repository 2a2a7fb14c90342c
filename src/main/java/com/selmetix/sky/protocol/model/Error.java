/*
 * Lists the failure kinds the protocol layer reports, and ErrorParse maps each one to a localized
 * message read through ResourceHelper. The header comment says no value may be added or removed.
 */
package com.selmetix.sky.protocol.model;

import app.support.ResourceHelper;

import wind.deposit.R;

/**
 * 这里面值不能删也不能加
 */
public enum Error {
	/** 网络断开 */
	NetDisconnected,
	/** sky断开 */
	SkyDisConnected,
	/** sky连接中 */
	SkyIsConnecting,
	/** 监听对象无效 */
	InvalidLinstener,
	/** 请求超时 */
	RequestTimeout,
	/** 返回数据格式错误 */
	DataError,
	/** 无数据 */
	NoData,
	/** 请求格式错误 */
	RequestError,
	/** 服务器错误 */
	ServerError,

	/** 服务器处于未登录状态 */
	SKYUNLOGIN,

	/** GPS和Network定位服务未开启 */
	GPS_AND_LOCATION_OFF,

	/** 定位请求超时 */
	LOCATION_TIMEOUT,

	/** 升级插件*/
	PlugUpdateError,

	/** 未知错误*/
	UnknownError,

	/** 解析错误*/
	ParseError;
	
	/**
	 * Holds only the static mapping from Error values to display text.
	 */
	public static class ErrorParse
	{
		/**
		 * Loads the unknown-error text first, then overwrites it in the matching case.
		 * PlugUpdateError has no case, so it keeps that default. A null err throws
		 * NullPointerException at the switch, because Java cannot switch on null.
		 */
		public static String parse2Str(Error err)
		{
            // This default covers any value the switch does not name.
            String result = ResourceHelper.getResString(R.string.unknown_error);
			
			switch (err)
			{
			case NetDisconnected:
                result = ResourceHelper.getResString(R.string.network_connection_failed);
				break;
			case SkyDisConnected:
                result = ResourceHelper.getResString(R.string.server_connection_failed);
				break;
			case SkyIsConnecting:
                result = ResourceHelper.getResString(R.string.network_in_connection);
				break;
			case InvalidLinstener:
                result = ResourceHelper.getResString(R.string.invalid_data);
				break;
			case RequestTimeout:
                result = ResourceHelper.getResString(R.string.data_request_timeout);
				break;
			case DataError:
                result = ResourceHelper.getResString(R.string.data_format_error);
				break;
			case NoData:
                result = ResourceHelper.getResString(R.string.no_data);
				break;
			case RequestError:
                result = ResourceHelper.getResString(R.string.request_format_error);
				break;
			case ServerError:
                result = ResourceHelper.getResString(R.string.server_error);
				break;
			case SKYUNLOGIN:
                result = ResourceHelper.getResString(R.string.server_login_failed);
				break;
			case GPS_AND_LOCATION_OFF:
                result = ResourceHelper.getResString(R.string.gps_positioning_shutdown);
				break;
			case LOCATION_TIMEOUT:
                result = ResourceHelper.getResString(R.string.location_request_timeout);
				break;
			// Gives the same text as the default, but names the case directly.
			case UnknownError:
				result = ResourceHelper.getResString(R.string.unknown_error);
				break;
			case ParseError:
				result = ResourceHelper.getResString(R.string.data_parsing_error);
				break;
			}
			
			return result;
		}
	}
}
