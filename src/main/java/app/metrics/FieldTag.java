/*
 * Declares a runtime-visible annotation carrying a field's protobuf tag and number encoding;
 * FieldTagValue builds equal instances in code.
 */
package app.metrics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The protobuf tag of a field and how its numbers are encoded.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldTag {
    int tag();

    NumberEncoding intEncoding() default NumberEncoding.DEFAULT;
}
