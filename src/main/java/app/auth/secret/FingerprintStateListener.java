package app.auth.secret;

/**
 * The fingerprint check's outcome, as FingerprintLogin's listener hears it: the decrypted secret,
 * or an error code and text.
 */
public interface FingerprintStateListener {
    void onAuthError(int errorCode, String errorMessage);

    void onAuthSuccess(String result);
}
