// Stand-in for Firebase's component factory.
package C2;

public interface g {
    Object create(c_2 container);
}
