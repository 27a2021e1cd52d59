package C4;

import app.sequence.GeneratorIterator;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * A sequence whose values come from a [GeneratorIterator]; b is its next-value function.
 */
public final class c_2 implements Sequence<Object> {
    public final Object b;

    public c_2(C.W1_2 next) {
        this.b = next;
    }

    @Override
    public Iterator<Object> iterator() {
        return new GeneratorIterator<>(this);
    }
}
