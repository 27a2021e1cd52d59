// Stand-in for Firebase's transport context and its builder.
package E1;

public final class i {
    public final String backendName;
    public final O1.a_2 priority;
    public final byte[] extras;

    i(String backendName, O1.a_2 priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String backendName;
        public O1.a_2 n = O1.a_2.DEFAULT;
        public byte[] m;

        /**
         * Accepts null here; Firebase's AutoValue-built builder throws NullPointerException as
         * soon as the backend name is null.
         */
        public Builder X(String backendName) {
            this.backendName = backendName;
            return this;
        }

        public i F() {
            if (backendName == null) {
                throw new IllegalStateException("Missing required properties: backendName");
            }
            return new i(backendName, n, m);
        }
    }
}
