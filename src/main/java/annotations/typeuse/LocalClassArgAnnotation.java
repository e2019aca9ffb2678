/*
 * Runtime type-use and type-parameter annotation holding a class; its Carriers list is empty and
 * its Targets list names the local and resource variable sites.
 */
package annotations.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Carriers;
import qualifiers.Site;
import qualifiers.Targets;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Carriers(value = {})
@Targets({Site.LOCAL_VARIABLE, Site.RESOURCE_VARIABLE})
public @interface LocalClassArgAnnotation {
    // Defaults to Object.class when omitted.
    Class<?> value() default Object.class;
}
