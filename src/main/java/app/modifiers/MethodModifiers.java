package app.modifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method annotation tagged with the public, private, static and final {@link ModifierFlag}s.
 */
@ModifiersForAnnotation(modifier = {ModifierFlag.PUBLIC, ModifierFlag.PRIVATE, ModifierFlag.STATIC, ModifierFlag.FINAL})
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface MethodModifiers {}
