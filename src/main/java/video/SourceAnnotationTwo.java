/*
 * Memberless annotation whose source retention, declared for both Java and Kotlin, keeps it out of
 * compiled classes.
 */
package video;

import kotlin.annotation.AnnotationRetention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface SourceAnnotationTwo {
}
