/*
 * Three permission statuses: granted, denied, or permission not found.
 */
package com.selmetix.util.permission;

/**
 * Permission status.
 */
public enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
