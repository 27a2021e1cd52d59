// Stand-in for the camera plugin's wrapper of a live value and its type.
package Y3;

public record M_2(Object value, O_2 type) {
}
