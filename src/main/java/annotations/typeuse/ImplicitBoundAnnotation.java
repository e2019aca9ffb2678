/*
 * Runtime type-use and type-parameter annotation without elements, also tagged Marker; Carriers
 * names LocalClassArgAnnotation and Targets names the implicit upper and lower bound sites and the
 * exception parameter site.
 */
package annotations.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Carriers;
import qualifiers.Marker;
import qualifiers.Site;
import qualifiers.Targets;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Carriers(value = {LocalClassArgAnnotation.class})
@Targets({Site.IMPLICIT_UPPER_BOUND, Site.IMPLICIT_LOWER_BOUND, Site.EXCEPTION_PARAMETER})
@Marker
public @interface ImplicitBoundAnnotation {
}
