// Stand-in for Firebase's component container.
package C2;

public interface c_2 {
}
