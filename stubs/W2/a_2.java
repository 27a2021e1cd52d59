// Stand-in for Firebase's library version.
package W2;

public final class a_2 {
}
