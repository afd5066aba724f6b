// Stand-in for the 2D-code encoder SDK internals: the element widths of a value, as in the GS1 DataBar
// widths algorithm (ISO/IEC 24724): value, total modules, element count, widest element, and
// whether a single-module element is barred.
package unnamed;

public class BitPacker {
    private static int combins(int n, int r) {
        long v = 1;
        for (int i = 1; i <= r; i++)
            v = v * (n - r + i) / i;
        return (int) v;
    }

    public static int[] pack(int val, int n, int elements, int maxWidth, boolean noNarrow) {
        int[] widths = new int[elements];
        int narrowMask = 0, bar, subVal = 0;
        for (bar = 0; bar < elements - 1; bar++) {
            int elmWidth;
            for (elmWidth = 1, narrowMask |= 1 << bar; ; elmWidth++, narrowMask &= ~(1 << bar)) {
                subVal = combins(n - elmWidth - 1, elements - bar - 2);
                if (!noNarrow && narrowMask == 0 && n - elmWidth - (elements - bar - 1) >= elements - bar - 1)
                    subVal -= combins(n - elmWidth - (elements - bar), elements - bar - 2);
                if (elements - bar - 1 > 1) {
                    int lessVal = 0;
                    for (int mxw = n - elmWidth - (elements - bar - 2); mxw > maxWidth; mxw--)
                        lessVal += combins(n - elmWidth - mxw - 1, elements - bar - 3);
                    subVal -= lessVal * (elements - 1 - bar);
                } else if (n - elmWidth > maxWidth) {
                    subVal--;
                }
                val -= subVal;
                if (val < 0)
                    break;
            }
            val += subVal;
            n -= elmWidth;
            widths[bar] = elmWidth;
        }
        widths[bar] = n;
        return widths;
    }
}
