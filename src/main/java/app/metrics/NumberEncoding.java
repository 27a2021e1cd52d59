/*
 * Lists the three ways a field's numbers can be written; DEFAULT is FieldTag's default.
 */
package app.metrics;

/**
 * How a field's numbers are written: varint, zigzag varint, or fixed width.
 */
public enum NumberEncoding {
    DEFAULT,
    SIGNED,
    FIXED
}
