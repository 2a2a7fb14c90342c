/*
 * Enumerates the failure kinds a request can report; the nested ParseError class maps each kind to
 * a Chinese message string through one switch whose cases each overwrite a default.
 */
package net.renvatec.model;

/**
 * 请求出错类型
 */
public enum Error {

  /**
   * 网络断开
   */
  NetDisconnected,
  /**
   * 服务器断开连接
   */
  SkyDisConnected,
  /**
   * 服务器连接中
   */
  SkyIsConnecting,
  /**
   * 无效的数据监听
   */
  InvalidLinstener,
  /**
   * 请求超时
   */
  RequestTimeout,
  /**
   * 数据错误
   */
  DataError,
  /**
   * 暂无数据
   */
  NoData,
  /**
   * 请求的数据错误
   */
  RequestError,
  /**
   * 服务器错误
   */
  ServerError,
  /**
   * 尚未登录
   */  
  SKYUNLOGIN,
  /**
   * GPS 和LOCATION 都关闭
   */
  GPS_AND_LOCATION_OFF,
  /**
   * 定位超时
   */
  LOCATION_TIMEOUT,
  /**
   * 插件版本升级异常
   */
  PlugUpdateError,
  /**
   * 未知错误
   */
  UnknownError,
  /**
   * 数据解析错误
   */
  ParseError;

  private Error() {

  }

  /**
   * 错误的中文表示
   */
  public static class ParseError {
    /**
     * 错误转字符串
     * @param error
     */
    public static String parse2Str(Error error) {
      // Stays as the returned text when no case matches, which among the constants means
      // PlugUpdateError and UnknownError.
      String result = "未知错误";
      // Switching on a null error throws NullPointerException before any case is tried.
      switch (error) {
        case NetDisconnected:
          result = "网络连接失败，请稍候重试";
          break;
        case SkyDisConnected:
          result = "服务器连接失败";
          break;
        case SkyIsConnecting:
          result = "网络连接中，请稍候重试";
          break;
        case InvalidLinstener:
          result = "无效的数据监听";
          break;
        case RequestTimeout:
          result = "数据请求超时";
          break;
        case DataError:
          result = "数据格式错误";
          break;
        case NoData:
          result = "暂无数据";
          break;
        case RequestError:
          result = "请求格式错误";
          break;
        case ServerError:
          result = "服务器错误";
          break;
        case SKYUNLOGIN:
          result = "服务器登录失败";
          break;
        case GPS_AND_LOCATION_OFF:
          result = "GPS定位关闭";
          break;
        case LOCATION_TIMEOUT:
          result = "定位请求超时";
          break;
        // Inside the switch this label names the enum constant ParseError, not the nested class of
        // the same name.
        case ParseError:
          result = "数据解析错误";
          break;
        default:
          break;
      }

      return result;
    }
  }
}
