// Stand-in for the Play services Task.
package q2;

public abstract class j_2 {
}
