/*
 * Adapts a CountUpTo into a Kotlin Sequence whose iterators are GeneratorIterators built over this
 * object.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * A sequence whose values come from a [GeneratorIterator]; nextFunction is its next-value function.
 */
public final class GeneratorSequence implements Sequence<Object> {
    public final Object nextFunction;

    public GeneratorSequence(CountUpTo next) {
        this.nextFunction = next;
    }

    @Override
    public Iterator<Object> iterator() {
        // Each call makes a new iterator over this same sequence.
        return new GeneratorIterator<>(this);
    }
}
