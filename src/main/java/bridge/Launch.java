/*
 * A value type pairing a launch kind and its argument map with a time value, with field-based
 * equality, hashing and printing.
 */
package bridge;

import java.util.Map;

/** One deep link's snapshot. */
public final class Launch {
    public final String kind;
    public final Object arguments;
    public final long at;

    public Launch(String kind, Map arguments, long at) {
        this.kind = kind;
        this.arguments = arguments;
        this.at = at;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Launch) {
                Launch launch = (Launch) other;
                // Compares kind and arguments with equals, so this instance's kind and arguments
                // must not be null, and compares the time exactly. Map equality compares entries,
                // not identity.
                if (kind.equals(launch.kind) && arguments.equals(launch.arguments) && at == launch.at) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = kind.hashCode() * 31;
        int hash1 = (arguments.hashCode() + hash) * 31;
        return Long.hashCode(at) + hash1;
    }

    @Override
    public final String toString() {
        return "Launch(kind=" + kind + ", arguments=" + arguments + ", at=" + at + ")";
    }
}
