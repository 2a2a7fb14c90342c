/*
 * Lists the three results a path operation can report: SUCCESS, EXITS or ERROR.
 */
package com.selmetix.util;

public enum WindFileUtil$PathStatus {
    SUCCESS,
    EXITS,
    ERROR
}
