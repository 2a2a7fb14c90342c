package app.login.helper;

/**
 * The SMS login screen's login helper. The screen only creates and keeps it; it calls none of
 * its members.
 */
public class LoginHelper {
}
