package app.sequence

/**
 * An [Iterator] whose first value is generated and whose later values come from the source's next-value function.
 */
class GeneratorIterator<T : Any>(private val source: GeneratorSequence) :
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
            // The first value is the zero offset plus 65536.
            Offset.ZERO.get() + 65536
        } else {
            val nextFunction = source.nextFunction
            (nextFunction as CountUpTo).next(nextValue!!)
        }

        // A null from the next-value function ends the sequence.
        if (nextValue == null) {
            state = 0
        } else {
            state = 1
        }
    }
}
