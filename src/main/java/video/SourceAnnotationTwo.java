package video;

import Sk.a_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention means this annotation is absent from compiled classes.
 */
@Sk.e_2(a_2.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface SourceAnnotationTwo {
}
