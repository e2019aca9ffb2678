package continuation;

import versioning.SinceVersionAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Java Retention and Target below govern javac; CLASS retention keeps it in bytecode but hides
 * it from reflection.
 */
@annotation.Retention(annotation.AnnotationRetention.BINARY)
@annotation.Target(
    allowedTargets = {annotation.AnnotationTarget.CLASS}
)
@Retention(value = RetentionPolicy.CLASS)
@Target(value = {ElementType.TYPE})
@SinceVersionAnnotation(
    version = "1.3"
)
public @interface InternalMetadata {
}
