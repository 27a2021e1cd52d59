// Stand-in for a one-argument function interface of the libraries (Firebase's transport, AndroidX).
package p;

public interface a_2 {
    Object apply(Object value);
}
