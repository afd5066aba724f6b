// Stand-in for the 2D-code encoder SDK internals: places QR data modules; that part of the SDK is not served here.
package unnamed;

public class MatrixBuilder {
    public static int[][] buildValueMatrix(int version, int ecLevel, int mask, int[] versionData) {
        throw new UnsupportedOperationException("QR module placement is not available");
    }
}
