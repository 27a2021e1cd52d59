// Stand-in for the camera plugin's error: code, message and details.
package Y3;

public final class s_2 extends RuntimeException {
    public final String k;
    public final String l;
    public final Object m;

    public s_2(String code, String message, Object details) {
        super(message);
        this.k = code;
        this.l = message;
        this.m = details;
    }
}
