// Stand-in for the Flutter embedding's binary reply: receives one envelope.
package L3;

public interface f_2 {
    void a(Object envelope);
}
