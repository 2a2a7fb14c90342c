package net.renvatec.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A cloud-table column: its position (order), its column name (value), the codes it serves in. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CloudField {
    int order();

    String value() default "";

    int[] serialCode() default {0};
}
