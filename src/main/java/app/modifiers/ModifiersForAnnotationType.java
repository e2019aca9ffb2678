package app.modifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.lang.model.element.Modifier;

/**
 * Meta-annotation listing the modifiers associated with the annotated annotation type.
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface ModifiersForAnnotationType {
    /** @deprecated use {@link #modifier()} field. */
    @Deprecated
    Modifier[] value() default {};

    /**
     * Replaces the deprecated value(). Both default to empty, so an annotation may set either,
     * both or neither.
     */
    ModifierFlag[] modifier() default {};
}
