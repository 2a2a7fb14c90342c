/*
 * Empty marker interface; FingerprintLogin holds one in its listener field.
 */
package app.auth.secret;

public interface FingerprintStateListener {
}
