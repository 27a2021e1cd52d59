// Stand-in for Firebase's qualified type.
package C2;

public record v_2(Class<?> type) {
    public static v_2 a(Class<?> type) {
        return new v_2(type);
    }
}
