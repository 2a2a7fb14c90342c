package net.auth;

import app.core.sky.settings.LoginInfo;

/**
 * Entitlement checks on the running login. The login answer carries no Hong Kong real-time quote
 * right the app could read, so the right is not granted.
 */
public final class AuthChecker {

    public static boolean hasHKAuth(LoginInfo loginInfo) {
        return false;
    }

    private AuthChecker() {
    }
}
