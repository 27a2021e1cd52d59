/*
 * Declares a single encode step from an object into an untyped target.
 */
package schema;

/**
 * Encodes an object into a [Sink].
 */
public interface Codec {
    void encode(Object object, Object target);
}
