// Stand-in for a library owner type that one constructor of DispatchHandler takes and ignores.
package B;

public final class C_2 {
}
