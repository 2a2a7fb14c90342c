/*
 * Runtime-visible annotation whose primaryKey flag, false by default, marks membership in a
 * compound key.
 */
package wind.deposit.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CompoundPrimaryKey {
    /**
     * 是否为复合主键的一部分
     */
    boolean primaryKey() default false;
}
