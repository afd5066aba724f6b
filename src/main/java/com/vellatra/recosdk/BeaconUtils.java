/*
 * Parses a Bluetooth LE scan record into a RECOBeacon, and holds small helpers for dBm conversion
 * and Messenger delivery. parseBeacon walks the advertising structures one by one. A
 * manufacturer-specific structure supplies the UUID, major, minor and transmit power. A 128-bit
 * service UUID list must pass checkUuid, and a service data structure must pass checkMajorPrefix
 * and checkSignature. A structure that fails its check makes the whole parse return null.
 */
package com.vellatra.recosdk;

import android.annotation.SuppressLint;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.nio.charset.Charset;
import java.util.UUID;

public final class BeaconUtils {

    private static UUID uuid = UUID.fromString("28F67260-1000-48B3-ADE7-6CDA36C999D5");
    /**
     * Scratch array that parseBeacon sizes before each checkSignature call; all calls share it.
     */
    private static byte[] buffer;

    protected static double dbmToMilliwatt(int dbm) {
        return Math.pow(10.0d, (dbm / 10.0d));
    }

    protected static int milliwattToDbm(double mw) {
        return Long.valueOf(Math.round(10.0d * Math.log10(mw))).intValue();
    }

    public static RECOBeacon parseBeacon(byte[] scanRecord, boolean checkHeader) {
        String uuid = "";
        boolean uuidFound = false;
        int major = Integer.MIN_VALUE;
        int minor = Integer.MIN_VALUE;
        int txPower = Integer.MIN_VALUE;

        // Each structure starts with a length byte that counts its type byte plus its data, so it
        // takes length + 1 bytes. A zero or negative length, or a structure running past the end
        // of the array, ends the walk.
        int startByte = 0;
        while (startByte < scanRecord.length) {
            int length = scanRecord[startByte];
            if (length <= 0 || startByte + length >= scanRecord.length) {
                break;
            }

            // skip the length byte; startByte now points at the AD type
            startByte++;
            int type = scanRecord[startByte] & 0xFF;

            if (type == 0xFF) {
                // Offsets are relative to the type byte: four fixed header bytes at +1..+4, 16
                // UUID bytes at +5..+20, then major, minor and signed transmit power up to +25.
                if (length < 26) {
                    return null;
                }
                boolean be = (scanRecord[startByte + 1] & 0xFF) == 0x4C && (scanRecord[startByte + 2] & 0xFF) == 0x00
                        && (scanRecord[startByte + 3] & 0xFF) == 0x02
                        && (scanRecord[startByte + 4] & 0xFF) == 0x15;
                if (!be) {
                    return null;
                }

                for (int i = startByte + 5; i <= startByte + 20; i++) {
                    uuid += String.format("%02X", scanRecord[i]);
                }

                // Major and minor are big-endian: bytes 0x01 0x02 give 1 * 256 + 2 = 258.
                major = (scanRecord[startByte + 21] & 0xFF) * 0x100 +
                        (scanRecord[startByte + 22] & 0xFF);

                minor = (scanRecord[startByte + 23] & 0xFF) * 0x100 +
                        (scanRecord[startByte + 24] & 0xFF);

                txPower = scanRecord[startByte + 25];
            } else if (type == 6 || type == 7) {
                // This is a 128-bit Service UUID
                if (!checkUuid(scanRecord, startByte + 1, length -2)) {
                    return null;
                }
                uuidFound = true;
            } else if (type == 0x16) {
                if (length < 5 || !checkMajorPrefix(scanRecord, startByte + 1, 2)) {
                    return null;
                }
                buffer = new byte[length - 1 - 2];
                if (!checkSignature(scanRecord, startByte + 1 + 2, length - 1 - 2)) {
                    return null;
                }
                uuidFound = true;
            }
            startByte += length;
        }

        // With checkHeader false, a record with neither structure still yields a beacon. Without a
        // manufacturer structure, uuid stays empty and the numbers keep Integer.MIN_VALUE.
        if (!uuidFound && checkHeader) {
            return null;
        }

        return new RECOBeacon(uuid, major, minor, txPower);
    }

    /**
     * Skips the send when there is no target messenger, and prints a RemoteException without
     * rethrowing it.
     */
    protected static void sendMessage(Messenger serviceMessenger, Messenger requestingMessenger, int what, Object obj) {
        if (serviceMessenger != null) {
            Message message = Message.obtain(null, what);
            message.obj = obj;
            if (requestingMessenger != null)
                message.replyTo = requestingMessenger;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private static boolean checkUuid(byte[] scanRecord, int index, int size) {
        boolean result = true;
        StringBuilder adStructUUID = new StringBuilder();
        // Reads the data bytes from last to first, so a UUID advertised in little-endian order
        // becomes the same 32-digit hex string as the dashless UUID field.
        for (int i = index + size; i >= index; i--) {
            adStructUUID.append(String.format("%02X", scanRecord[i]));
        }
        adStructUUID.setLength(adStructUUID.length());

        String serviceUUID = uuid.toString().replaceAll("-", "").toUpperCase();
        String adStruct = adStructUUID.toString().toUpperCase();
        if (!adStruct.equals(serviceUUID)) {
            result = false;
        }

        return result;
    }

    private static boolean checkMajorPrefix(byte[] scanRecord, int index, int size) {
        boolean result = false;

        for (int i = 0; i < size; i++) {
            if ((scanRecord[index + i] & 0xFF) != "RE".charAt(i)) {
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * The first two bytes are copied unchanged, and only they are compared, so the check passes
     * when the data after the prefix begins with C and O. Later bytes are XORed with the repeating
     * key BK.
     */
    private static boolean checkSignature(byte[] scanRecord, int index, int size) {
        boolean result = false;
        byte[] signature = "BK".getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < size; i++) {
            if (i < 2) {
                buffer[i] = scanRecord[index + i];
            } else {
                buffer[i] = (byte) (scanRecord[index + i] ^ signature[i % signature.length]);
            }
        }

        for (int i = 0; i < 2; i++) {
            if ((buffer[i] & 0xFF) != "CO".charAt(i)) {
                return result;
            }
        }

        result = true;

        return result;
    }
}
