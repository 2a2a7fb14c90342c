package app.sky2;

import java.util.HashMap;
import java.util.Map;

/**
 * defaultAddress is used when regionAddresses has no entry for the current site flag.
 */
public class ServerRoute {
    public String defaultAddress = ""; // 默认地址
    public Map<String, String> regionAddresses = new HashMap<>(); // 区域-地址映射
}
