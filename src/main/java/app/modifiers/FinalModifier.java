package app.modifiers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for fields, parameters and local variables, tagged with the final {@link ModifierFlag}.
 */
@ModifiersForAnnotation(modifier = ModifierFlag.FINAL)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface FinalModifier {}
