package wind.deposit.bussiness.dradebex.jsintf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation definition for delegating bridge method
 * <p>
 *
 * 标注可被 JS 调用的桥接方法。
 * action 为 JS 调用时使用的方法名；isAdditional 为 true 时，新的执行器会带上同名 action 已注册的执行器。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridge {
    /**
     * Key in the bridge map. A later method registered with the same action replaces the earlier
     * one.
     */
    String action();

    boolean isAdditional() default false;
}
