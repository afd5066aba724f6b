/*
 * Writes an ECI designator: the 4-bit value 7, then the ECI number in one, two or three octets,
 * with a high-bit prefix added to the number for the longer forms.
 */
package unnamed;

import com.app.core.util.runtime.control.LoopControl;

class EciEncoder {

    public static void encodeEci(BitWriter bitWriter, int eciNumber) {
        boolean flag = LoopControl.breakLoops;
        bitWriter.appendBits(7, 4);
        if (eciNumber < 128) {
            bitWriter.appendBits(eciNumber, 8);
            if (!flag) {
                return;
            }
        }
        if (eciNumber < 16384) {
            // Adding 32768 sets the top bits to 10; for 1000 this gives 33768 = 0x83E8, written as
            // 0x83 and then 0xE8.
            int eci = eciNumber + 32768;
            bitWriter.appendBits((eci >> 8) & 0xff, 8); // octet 1
            bitWriter.appendBits(eci & 0xff, 8); // octet 2
            if (!flag) {
                return;
            }
        }
        int eci = eciNumber + 12582912;
        bitWriter.appendBits((eci >> 16) & 0xff, 8); // octet 1
        bitWriter.appendBits((eci >> 8) & 0xff, 8); // octet 2
        bitWriter.appendBits(eci & 0xff, 8); // octet 3
    }
}
