/*
 * Documented annotation, readable by reflection at runtime on methods, fields and types, and
 * tagged with MetaAnnotation.
 */
package annotations.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.MetaAnnotation;

/**
 * This annotation contains a long value.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@MetaAnnotation
public @interface LongValue {
    // There is no default, so every use must supply the long.
    long value();
}
