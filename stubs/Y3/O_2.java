// Stand-in for the camera plugin's types of live values.
package Y3;

public enum O_2 {
    CAMERA_STATE
}
