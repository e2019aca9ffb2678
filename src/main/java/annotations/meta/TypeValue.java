/*
 * Documented annotation, readable at runtime on methods, fields and types and tagged with
 * MetaAnnotation; it has the same shape as ClassValue.
 */
package annotations.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.MetaAnnotation;

/**
 * This annotation contains a type.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@MetaAnnotation
public @interface TypeValue {
    // There is no default; any class literal is accepted, primitive and array types included.
    Class<?> value();
}
