/*
 * Runtime type-use and type-parameter annotation with no elements; its Carriers list names
 * ClassArgAnnotation and ImplicitBoundAnnotation, and its Bounds list names the explicit lower and
 * upper bound sites.
 */
package annotations.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Bounds;
import qualifiers.Carriers;
import qualifiers.Site;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Carriers(value = {ClassArgAnnotation.class, ImplicitBoundAnnotation.class})
@Bounds({Site.EXPLICIT_LOWER_BOUND, Site.EXPLICIT_UPPER_BOUND})
public @interface BoundAnnotation {
}
