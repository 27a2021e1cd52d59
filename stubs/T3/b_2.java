// Stand-in for the Flutter embedding's message handler of a basic message channel.
package T3;

public interface b_2 {
    void d(Object message, Q4.h_2 reply);
}
