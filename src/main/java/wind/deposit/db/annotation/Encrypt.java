/*
 * Runtime-retained marker allowed only on fields. It has no members, so reflection can only test
 * whether it is present.
 */
package wind.deposit.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface Encrypt {

}
