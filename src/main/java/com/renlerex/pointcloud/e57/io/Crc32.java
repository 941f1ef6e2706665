/*
 * Computes a reflected, table-driven 32-bit CRC that PagedReader uses to verify each page. The
 * table is built once, when the class loads, from the constant polynomial. checksum starts from
 * all ones and inverts the final value.
 */
package com.renlerex.pointcloud.e57.io;

final class Crc32 {

    private static final int[] crcTable = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                if ((c & 1) != 0) {
                    c = 0x82F63B78 ^ (c >>> 1);
                } else {
                    c >>>= 1;
                }
            }
            crcTable[n] = c;
        }
    }

    static int checksum(byte[] data, int offset, int length) {
        int crc = 0xFFFFFFFF;
        int end = offset + length;
        for (int k = offset; k < end; k++) {
            int index = (crc ^ data[k]) & 0xFF;
            crc = crcTable[index] ^ (crc >>> 8);
        }
        return crc ^ 0xFFFFFFFF;
    }
}
