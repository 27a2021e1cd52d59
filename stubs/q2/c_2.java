// Stand-in for the Play services task Continuation.
package q2;

public interface c_2 {
    Object then(j_2 task) throws Exception;
}
