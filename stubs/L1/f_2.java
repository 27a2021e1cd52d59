// Stand-in for a one-argument function interface of the libraries (Firebase's transport, AndroidX).
package L1;

public interface f_2 {
    Object apply(Object value);
}
