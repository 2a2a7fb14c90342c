package wind.deposit.bussiness.dradebex.jsintf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation definition for extend JSBridgeMethod
 *
 * 在处理 JS 交互时，会递归处理父类的方法，该注解告知【父】类需要继续递归其【父】类。
 * 如果没有该注解父类的递归将会被停止
 *
 * @see JSBridge
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Extend {}
