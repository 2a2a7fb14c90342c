/*
 * Serializable account and authorization record: user fields, account status, product rights, AM
 * contact, upgrade and activation info, server nodes, products and partners. Most nested types are
 * inner classes, so each instance is tied to an enclosing AuthData. AuthServerNodeInfo is static
 * and maps to the JSON names name, address and port through fastjson. Extra values sit in
 * otherInfo as semicolon-separated key:value pairs read by getValueByKey. The mobile and email
 * getters prefer those values over the plain fields, and token values are cached after they are
 * first found.
 */
package com.selmetix.sky.api.data;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthData implements Serializable {
    //用户信息
    public String UserEmail;
    public String UserPhone;
    public int UserID;
    public String UserName;
    public String UserPass;
    //授权信息
    public int AccountID;
    public int AccountStatus;
    public String loginName;
    public int BindingType;
    public String CompanyName;//公司名称
    public String DiskID;
    /**
     * Starts empty rather than null, so callers can add without a null check.
     */
    public List<String> productRights = new ArrayList<>();
    // AM 信息
    public AuthAMInfo AMInfo = new AuthAMInfo();

    // 升级信息
    public class AuthUpgradeInfo implements Serializable {
        public boolean IsLocalUpgrade;
        public boolean IsForceUpgrade;
        // 远程升级服务器
        public String RemoteUpgradeServerName;
        // 本地升级服务器
        public String LocalUpgradeServerName;
    }

    public class AuthPartnerInfo implements Serializable {
        public String Name;
        public String AuthData;
    }

    /**
     * Returns a new empty partner that is not added to Partners; the inner class gets this
     * AuthData as its enclosing instance.
     */
    public AuthPartnerInfo getParterInfo() {
        return new AuthPartnerInfo();
    }

    public class AuthProductInfo implements Serializable {
        public int ProductID;
        public String ProductNameCN;
        public String ProductNameEN;
        public int BeginDate;
        public int EndDate;
    }

    /**
     * 服务节点信息
     */
    public static class AuthServerNodeInfo implements Serializable {
        // 服务器名称
        @JSONField(name = "name")
        public String ServerName;
        // 服务器地址
        @JSONField(name = "address")
        public String Address;
        @JSONField(name = "port")
        public int Port;

        @Override
        public String toString() {
            return "AuthServerNodeInfo{" +
                    "ServerName='" + ServerName + '\'' +
                    ", Address='" + Address + '\'' +
                    ", Port=" + Port +
                    '}';
        }
    }

    public class AuthAMInfo implements Serializable {
        public String AMID;
        public String Name;
        public String Mobile;
        public String Phone;
        public String Email;
    }

    // 激活信息
    public class AuthActivationInfo implements Serializable {
        // 是否激活
        public boolean IsNeedActivation;
        // 激活方式
        public int ActivationMode;

        // 激活剩余时间
        public int ActivationRemainDays;
    }

    public AuthUpgradeInfo UpgradeInfo = new AuthUpgradeInfo();
    public AuthActivationInfo ActivationInfo = new AuthActivationInfo();
    public List<AuthServerNodeInfo> ServerNodes = new ArrayList<AuthServerNodeInfo>();
    public List<AuthProductInfo> Products = new ArrayList<AuthProductInfo>();
    public List<AuthPartnerInfo> Partners = new ArrayList<AuthPartnerInfo>();

    public int RemainDays;
    public String sessionId;
    public String time;
    public String date;

    //additional
    public String otherInfo;
    //临时变量用来标识用户是否是体验用户
    public byte IsExperience;

    /**
     * Returns a new empty node, not added to ServerNodes.
     */
    public AuthServerNodeInfo getServerNode() {
        return new AuthServerNodeInfo();
    }

    /**
     * InitPhone from otherInfo wins; UserPhone is used only when that value is null or empty.
     */
    public String getMobile() {
        String phone = getValueByKey("InitPhone");
        if (TextUtils.isEmpty(phone)) {
            phone = UserPhone;
        }
        return phone;
    }

    /**
     * InitMail from otherInfo wins; UserEmail is used only when that value is null or empty.
     */
    public String getEmail() {
        String email = getValueByKey("InitMail");
        if (TextUtils.isEmpty(email)) {
            email = UserEmail;
        }
        return email;
    }

    private String token;

    /**
     * Cached only once found. A null lookup is retried on every call, but once a token is cached,
     * later changes to otherInfo are not seen.
     */
    public String getToken() {
        if (token == null) {
            token = getValueByKey("Token");
        }
        return token;
    }

    private String requestToken;

    /**
     * Same caching rule as getToken, for the RequestToken key.
     */
    public String getRequestToken() {
        if (requestToken == null) {
            requestToken = getValueByKey("RequestToken");
        }
        return requestToken;
    }

    /**
     * Example: otherInfo "Token:abc;InitPhone:123" with key "Token" gives "abc". Matching is a
     * prefix test on the trimmed pair, and the first pair starting with key plus ":" wins. A pair whose
     * value holds another ':' splits into more than two parts and is skipped.
     */
    public String getValueByKey(String key) {
        if (otherInfo == null) return null;
        // Cheap rejection before splitting when the key with its colon appears nowhere.
        if (!otherInfo.contains(key + ":")) return null;
        String[] split = otherInfo.split(";");
        if (split.length == 0) return null;
        //查找key对应的值
        for (String s : split) {
            if (s.trim().startsWith(key + ":")) {
                // The untrimmed pair is split, so the value keeps any trailing spaces. An empty
                // value such as "Token:" splits into one part and is skipped, and the search moves
                // on.
                String[] split1 = s.split(":");
                if (split1.length == 2) {
                    return split1[1];
                }
            }
        }
        return null;
    }
}
