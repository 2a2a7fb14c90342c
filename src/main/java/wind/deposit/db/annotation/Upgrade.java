/*
 * Runtime-retained annotation for types, carrying an auto-upgrade flag that defaults to true, plus
 * db and table strings that default to empty.
 */
package wind.deposit.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface Upgrade {
    boolean isAutoUpgrade() default true;

    String db() default "";

    String table() default "";
}
