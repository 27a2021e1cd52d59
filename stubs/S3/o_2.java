// Stand-in for the Flutter embedding's restoration channel: the restoration data last received.
package S3;

public final class o_2 {
    public byte[] b;
}
