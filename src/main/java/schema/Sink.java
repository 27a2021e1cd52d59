package schema;

/**
 * Where a [Codec] writes an object's fields.
 */
public interface Sink {
}
