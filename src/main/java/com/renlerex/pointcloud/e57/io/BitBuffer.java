/*
 * Collects one stream's bytes across successive packets and hands them out as little-endian bit
 * fields, starting from the least significant bit. append drops the bytes already fully read
 * before it adds more, so a read can run across a packet boundary.
 */
package com.renlerex.pointcloud.e57.io;

final class BitBuffer {

    private byte[] buffer = new byte[4096];
    /**
     * byteCount is the number of valid bytes in buffer, and bitOffset is the read position in
     * bits, counted from buffer[0].
     */
    private int byteCount = 0;
    private int bitOffset = 0;

    void append(byte[] source, int offset, int length) {
        // Only whole bytes that have been read are dropped. For example, bitOffset 13 drops 1 byte
        // and leaves bitOffset at 5, so a partly read byte is kept.
        int consumedBytes = bitOffset / 8;
        int keepBytes = byteCount - consumedBytes;
        bitOffset -= consumedBytes * 8;

        int neededCapacity = keepBytes + length;
        if (neededCapacity > buffer.length) {
            byte[] newBuffer = new byte[Math.max(buffer.length * 2, neededCapacity)];
            System.arraycopy(buffer, consumedBytes, newBuffer, 0, keepBytes);
            buffer = newBuffer;
        } else if (consumedBytes > 0) {
            System.arraycopy(buffer, consumedBytes, buffer, 0, keepBytes);
        }

        System.arraycopy(source, offset, buffer, keepBytes, length);
        byteCount = keepBytes + length;
    }

    int bitsAvailable() {
        return byteCount * 8 - bitOffset;
    }

    /**
     * Returns -1 without moving the read position when too few bits remain. Example: with
     * bitOffset 5 and n 10, bytes 0 and 1 are gathered, shifted right by 5 and masked to 10 bits.
     */
    long readBits(int n) {
        if (n == 0) return 0;
        if (bitsAvailable() < n) return -1;

        int startByte = bitOffset / 8;
        int endByte = (bitOffset + n - 1) / 8;
        int shift = bitOffset % 8;

        long value = 0;
        int bytesNeeded = endByte - startByte + 1;
        for (int i = 0; i < bytesNeeded && i < 8; i++) {
            value |= ((long) (buffer[startByte + i] & 0xFF)) << (i * 8);
        }
        value >>>= shift;

        if (n < 64) {
            value &= (1L << n) - 1;
        }
        bitOffset += n;
        return value;
    }

    float readFloat() {
        if (bitsAvailable() < 32) return Float.NaN;
        return Float.intBitsToFloat((int) readBits(32));
    }

    double readDouble() {
        if (bitsAvailable() < 64) return Double.NaN;
        return Double.longBitsToDouble(readBits(64));
    }
}
