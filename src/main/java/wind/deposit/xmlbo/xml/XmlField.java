/*
 * Runtime field annotation with one required lable value that can be read by reflection;
 * @Inherited has no effect because the target is a field.
 */
package wind.deposit.xmlbo.xml;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface XmlField {
    String lable();
}
