/*
 * Implements FieldTag as an ordinary object that keeps the Annotation contract, so it compares and
 * hashes like a declared FieldTag with the same members.
 */
package app.metrics;

import java.lang.annotation.Annotation;

/**
 * A [FieldTag] made at run time; equal to any FieldTag with the same tag and encoding.
 */
public final class FieldTagValue implements FieldTag {
    private final int tag;
    private final NumberEncoding intEncoding;

    public FieldTagValue(int tag, NumberEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public NumberEncoding intEncoding() {
        return intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return FieldTag.class;
    }

    @Override
    public boolean equals(Object other) {
        // Accepts any FieldTag, not only this class, so comparing against a compiler-made
        // annotation with equal members also succeeds.
        return other instanceof FieldTag field && tag == field.tag() && intEncoding.equals(field.intEncoding());
    }

    /** As Annotation.hashCode defines it. */
    @Override
    public int hashCode() {
        // Each member adds (127 times its name's hash) XOR its value's hash; the int tag
        // contributes itself, so tag 3 adds (127 * "tag".hashCode()) ^ 3.
        return ((127 * "tag".hashCode()) ^ tag) + ((127 * "intEncoding".hashCode()) ^ intEncoding.hashCode());
    }

    @Override
    public String toString() {
        return "@app.metrics.FieldTag(tag=" + tag + ", intEncoding=" + intEncoding + ")";
    }
}
