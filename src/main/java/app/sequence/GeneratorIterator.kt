package app.sequence

import C.W1_2
import C4.c_2

/**
 * An [Iterator] whose first value is generated and whose later values come from the source's next-value function.
 */
class GeneratorIterator<T : Any>(private val source: c_2) :
    Iterator<T> {
    /**
     * -2 means not started, -1 means the value was consumed, 0 means exhausted, and 1 means a
     * value is ready.
     */
    private var state: Int = -2
    private var nextValue: Any? = null

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }

        return state == 1
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (state < 0) {
            computeNext()
        }

        if (state == 0) {
            throw NoSuchElementException()
        }
        return (nextValue as T).also { state = -1 }
    }


    fun computeNext() {
        nextValue = if (state == -2) {
            // The first value is y4.d_2.k.a() plus 65536.
            y4.d_2.k.a() + 65536
        } else {
            val nextFunction = source.b
            (nextFunction as W1_2).g(nextValue!!)
        }

        // A null from the next-value function ends the sequence.
        if (nextValue == null) {
            state = 0
        } else {
            state = 1
        }
    }
}
