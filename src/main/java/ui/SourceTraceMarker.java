package ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained marker annotation.
 */
@Sk.e_2(Sk.a_2.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface SourceTraceMarker {
}
