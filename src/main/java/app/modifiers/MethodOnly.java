package app.modifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marker annotation for methods.
 */
@Target(ElementType.METHOD)
@Documented
public @interface MethodOnly {}
