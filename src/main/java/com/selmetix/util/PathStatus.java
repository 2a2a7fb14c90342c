/*
 * Three result states: success, exists, error.
 */
package com.selmetix.util;

public enum PathStatus {
    SUCCESS,
    EXITS,
    ERROR
}
