package net.renvatec.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.selmetix.sky.protocol.interf.SkyResponseConverter;

/** The positions of a serialized field, one per serial code. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerialUnits {
    SerialUnit[] value();

    /** The converter that reads the field in place of the plain reading; SkyResponseConverter itself for none. */
    Class<? extends SkyResponseConverter> parseClazz() default SkyResponseConverter.class;
}
