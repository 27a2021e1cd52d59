// Stand-in for a library context type that one constructor of DispatchHandler takes and ignores.
package i4;

public final class f_2 {
}
