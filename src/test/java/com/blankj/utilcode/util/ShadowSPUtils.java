package com.blankj.utilcode.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test shadow: SPUtils keeps each file's SharedPreferences in a static map, while Robolectric gives
 * every test a new application with empty settings. In tests each call opens the current app's file,
 * so no test sees settings another one stored.
 */
@Implements(SPUtils.class)
public class ShadowSPUtils {
    @Implementation
    protected static SPUtils getInstance(String spName, int mode) {
        if (spName == null || spName.trim().isEmpty()) {
            spName = "spUtils";
        }
        return ReflectionHelpers.callConstructor(SPUtils.class,
                ClassParameter.from(String.class, spName), ClassParameter.from(int.class, mode));
    }
}
