/*
 * Element-free annotation allowed only on types and kept in class files but not at runtime, with
 * matching retention and targets declared for both Kotlin and Java.
 */
package continuation;

import kotlin.SinceKotlin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(
    allowedTargets = {kotlin.annotation.AnnotationTarget.CLASS}
)
@Retention(value = RetentionPolicy.CLASS)
@Target(value = {ElementType.TYPE})
@SinceKotlin(
    version = "1.3"
)
public @interface InternalMetadata {
}
