/*
 * Runtime type-use and type-parameter annotation holding a class, with LocalClassArgAnnotation as
 * its only Carriers entry.
 */
package annotations.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Carriers;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Carriers(value = {LocalClassArgAnnotation.class})
public @interface ClassArgAnnotation {
    // Leaving out the argument yields Object.class.
    Class<?> value() default Object.class;
}
