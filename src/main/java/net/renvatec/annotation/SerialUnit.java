package net.renvatec.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A field's position (value) in the Sky stream for one serial code. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SerialUnit {
    int value();

    int serialCode() default 0;
}
