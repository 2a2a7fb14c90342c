/*
 * Static fallback priority for ISpeechJumpFactory that ignores the factory and returns 0.
 */
package app.jump.interceptor;

import com.selmetix.init.jump.interceptor.ISpeechJumpFactory;

public final class SpeechJumpFactoryDefaults {
    public static int $default$priority(ISpeechJumpFactory _this) {
        return 0;
    }

}
