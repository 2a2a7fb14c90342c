/*
 * Empty marker type for the object told about microphone permission results.
 */
package app.chat.permission;

public interface RecordPermissionHost {
}
