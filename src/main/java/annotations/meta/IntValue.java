/*
 * Documented annotation, readable at runtime on methods, fields and types, holding one required
 * int and tagged with MetaAnnotation.
 */
package annotations.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.MetaAnnotation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@MetaAnnotation
public @interface IntValue {
    int value();
}
