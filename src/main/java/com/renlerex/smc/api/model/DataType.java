package com.renlerex.smc.api.model;

import com.google.common.io.BaseEncoding;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Enum for different data types that can be used for object model schema extensions.
 */
@ExtensionInterface
public enum DataType implements DataTypeInterface
{
    Boolean(java.lang.Boolean.class)
    {
        /**
         * 1 is true, 0 is false, null for null.
         */
        @Override
        public String toString(Object value)
        {
            if (value == null) {
                return null;
            }
            return ((java.lang.Boolean)value) ? "1" : "0";
        }

        /**
         * 1 is true, 0 is false, null on null case.
         */
        @Override
        public Object fromString(String text)
        {
            if (text == null) {
                return null;
            }
            // Only the exact text "1" decodes to true; "0", "true" and any other text give false.
            return "1".equals(text);
        }
    },
    Byte(java.lang.Byte.class)
    {
        /**
         * Encode byte in base64 single byte.
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            // scratchBuffer is one static array shared by every constant and thread. The lock
            // stops another call from overwriting its bytes between the write and the encode.
            synchronized (scratchBuffer) {
                scratchBuffer[0] = (java.lang.Byte)value;
                // Only the first byte is encoded, so one byte becomes four Base64 characters with
                // two padding signs; for example, 0 gives "AA==". Bytes left in the buffer by
                // earlier calls are never read.
                return BaseEncoding.base64().encode(scratchBuffer, 0, 1);
            }
        }

        /**
         * Decode byte from base64 single byte.
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            // Only the first decoded byte is returned and any further bytes are ignored. Text that
            // decodes to no bytes throws ArrayIndexOutOfBoundsException, and text outside the
            // Base64 alphabet makes the decoder throw IllegalArgumentException.
            return BaseEncoding.base64().decode(text)[0];
        }
    },
    Int(Integer.class)
    {
        /**
         * Encode int in Base64 4B big endian format.
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            synchronized (scratchBuffer) {
                // Four big-endian bytes become eight Base64 characters; for example, 1 gives bytes
                // 00 00 00 01 and the text "AAAAAQ==". The byte order must match Ints.fromBytes in
                // fromString.
                writeInt((Integer)value, scratchBuffer);
                return BaseEncoding.base64().encode(scratchBuffer, 0, 4);
            }
        }

        /**
         * Decode int from Base64 4B big endian format.
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            // Reads exactly four bytes: extra bytes are ignored, and fewer than four throw
            // ArrayIndexOutOfBoundsException.
            return Ints.fromBytes(bytes[0], bytes[1], bytes[2], bytes[3]);
        }
    },
    Long(java.lang.Long.class)
    {
        /**
         * Encode long in Base64 8B big endian format.
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            synchronized (scratchBuffer)
            {
                // Eight big-endian bytes encode to twelve Base64 characters ending in one padding
                // sign. The order must match Longs.fromBytes in fromString.
                writeLong((java.lang.Long)value, scratchBuffer);
                return BaseEncoding.base64().encode(scratchBuffer, 0, 8);
            }
        }

        /**
         * Decode long from Base64 8B big endian format.
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            // Only the first eight bytes are read, and shorter input throws
            // ArrayIndexOutOfBoundsException.
            return Longs.fromBytes(bytes[0], bytes[1], bytes[2], bytes[3],
                                   bytes[4], bytes[5], bytes[6], bytes[7]);
        }
    },
    Float(java.lang.Float.class)
    {
        /**
         * Encode float in Base64 4B big endian format.
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            // floatToIntBits maps every NaN to one bit pattern, so NaN payloads do not survive
            // this codec, while FloatArray keeps the raw bits. This step touches no shared state,
            // so it needs no lock.
            int bits = java.lang.Float.floatToIntBits((java.lang.Float)value);
            synchronized (scratchBuffer)
            {
                writeInt(bits, scratchBuffer);
                return BaseEncoding.base64().encode(scratchBuffer, 0, 4);
            }
        }

        /**
         * Decode float from Base64 4B big endian format.
         */
        @Override
        public Object fromString(String text)
        {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            return java.lang.Float.intBitsToFloat(Ints.fromBytes(bytes[0], bytes[1], bytes[2], bytes[3]));
        }
    },
    Double(java.lang.Double.class)
    {
        /**
         * Encode double in Base64 8B big endian format.
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            // doubleToLongBits likewise collapses every NaN to one pattern before encoding;
            // DoubleArray does the same.
            long bitsInLong = java.lang.Double.doubleToLongBits((java.lang.Double)value);
            synchronized (scratchBuffer)
            {
                writeLong(bitsInLong, scratchBuffer);
                return BaseEncoding.base64().encode(scratchBuffer, 0, 8);
            }
        }

        /**
         * Decode double from Base64 8B big endian format.
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            long longBits = Longs.fromBytes(bytes[0], bytes[1], bytes[2], bytes[3],
                                            bytes[4], bytes[5], bytes[6], bytes[7]);
            return java.lang.Double.longBitsToDouble(longBits);
        }
    },
    String(java.lang.String.class)
    {
        @Override
        public String toString(Object value) {
            // No encoding is applied: the value is returned as is, so null stays null and a
            // non-String value throws ClassCastException.
            return (java.lang.String)value;
        }

        @Override
        public Object fromString(String text) {
            return text;
        }
    },

    BooleanArray(boolean[].class)
    {
        /**
         * true is 1, false is 0, null for null. Boolean flags are stored as single byte in base 64 format.
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            boolean[] booleanArray = (boolean[])value;
            // One byte per flag in a fresh local array, so no lock is needed. For example, {true,
            // false} gives bytes 01 00 and the text "AQA=".
            byte[] array = new byte[booleanArray.length];
            for (int currentIndex = 0; currentIndex  < array.length; ++currentIndex) {
                array[currentIndex] = (byte)(booleanArray[currentIndex] ? 1 : 0);
            }
            return BaseEncoding.base64().encode(array, 0, array.length);
        }

        /**
         * true is 1, false is 0, null for null. Boolean flags are stored as single byte in base 64 format.
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            boolean[] booleanArray = new boolean[bytes.length];
            for (int currentIndex = 0; currentIndex < bytes.length; ++currentIndex) {
                // Only a byte equal to 1 reads as true; every other byte value reads as false.
                booleanArray[currentIndex] = bytes[currentIndex] == 1;
            }
            return booleanArray;
        }
    },

    ByteArray(byte[].class)
    {
        /**
         * Base64 encoded.
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            byte[] byteArray = (byte[])value;
            return BaseEncoding.base64().encode(byteArray, 0, byteArray.length);
        }

        /**
         * Base64 encoded.
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            return BaseEncoding.base64().decode(text);
        }
    },

    IntArray(int[].class)
    {
        /**
         * Encoded as big endian 4 byte ints in Base64
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            int[] intArray = (int[])value;
            // Four bytes per element. writeIntAt returns the next free position, so currentIndex
            // ends at array.length.
            byte[] array = new byte[intArray.length * 4];
            int currentIndex = 0;
            for (int i = 0; i < intArray.length; ++i) {
                currentIndex = writeIntAt(intArray[i], array, currentIndex);
            }
            return BaseEncoding.base64().encode(array, 0, array.length);
        }

        /**
         * Decoded and parsed as ints in Base64
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            // The element count rounds down, but the loop runs over all bytes. A byte count that
            // is not a multiple of four therefore throws ArrayIndexOutOfBoundsException instead of
            // dropping the tail.
            int[] intArray = new int[bytes.length / 4];
            int i = 0;
            int currentIndex = 0;
            while (i < bytes.length) {
                intArray[currentIndex++] = Ints.fromBytes(bytes[i++], bytes[i++], bytes[i++], bytes[i++]);
            }
            return intArray;
        }
    },

    LongArray(long[].class)
    {
        /**
         * Encoded as big endian 8 byte longs in Base64
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            long[] longArray = (long[])value;
            byte[] array = new byte[longArray.length * 8];
            int currentIndex = 0;
            for (int i = 0; i < longArray.length; ++i) {
                currentIndex = writeLongAt(longArray[i], array, currentIndex);
            }
            return BaseEncoding.base64().encode(array, 0, array.length);
        }

        /**
         * Decoded and parsed as longs in Base64
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            // Same layout with eight bytes per element; a byte count not divisible by eight throws
            // ArrayIndexOutOfBoundsException.
            long[] longArray = new long[bytes.length / 8];
            int i = 0;
            int currentIndex = 0;
            while (i < bytes.length) {
                longArray[currentIndex++] =
                    Longs.fromBytes(bytes[i++], bytes[i++], bytes[i++], bytes[i++],bytes[i++], bytes[i++], bytes[i++], bytes[i++]);
            }
            return longArray;
        }
    },

    FloatArray(float[].class)
    {
        /**
         * Encoded as big endian 4 byte floats in Base64
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            float[] floatArray = (float[])value;
            byte[] array = new byte[floatArray.length * 4];
            int currentIndex = 0;
            for (int i = 0; i < floatArray.length; ++i) {
                // floatToRawIntBits keeps NaN payloads bit for bit, unlike the scalar Float codec.
                currentIndex = writeIntAt(java.lang.Float.floatToRawIntBits(floatArray[i]), array, currentIndex);
            }
            return BaseEncoding.base64().encode(array, 0, array.length);
        }

        /**
         * Decoded and parsed as floats in Base64
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            float[] floatArray = new float[bytes.length / 4];
            int i = 0;
            // The loop is bounded by the element count, so trailing bytes that do not fill a whole
            // float are ignored without error, unlike IntArray.
            for (int currentIndex = 0; currentIndex < floatArray.length; ++currentIndex) {
                floatArray[currentIndex] = java.lang.Float.intBitsToFloat(Ints.fromBytes(bytes[i++], bytes[i++], bytes[i++], bytes[i++]));
            }
            return floatArray;
        }
    },

    DoubleArray(double[].class)
    {
        /**
         * Encoded as big endian 8 byte doubles in Base64
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            double[] longArray = (double[])value;
            byte[] array = new byte[longArray.length * 8];
            int currentIndex = 0;

            for (int i = 0; i < longArray.length; ++i) {
                currentIndex = writeLongAt(java.lang.Double.doubleToLongBits(longArray[i]),
                    array, currentIndex);
            }
            return BaseEncoding.base64().encode(array, 0, array.length);
        }

        /**
         * Decoded and parsed as doubles in Base64
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            byte[] bytes = BaseEncoding.base64().decode(text);
            double[] longArray = new double[bytes.length / 8];
            int i = 0;
            // As with FloatArray, trailing bytes short of a whole double are ignored.
            for (int currentIndex = 0; currentIndex < longArray.length; ++currentIndex) {
                longArray[currentIndex] =
                    java.lang.Double.longBitsToDouble(Longs.fromBytes(
                        bytes[i++], bytes[i++], bytes[i++], bytes[i++],
                        bytes[i++], bytes[i++], bytes[i++], bytes[i++]));
            }
            return longArray;
        }
    },

    StringArray(java.lang.String[].class)
    {
        /**
         * Strings that are null are escaped with %. String based arrays are separated with $ and encoded with Base64
         * UTF-8 encoding
         */
        @Override
        public String toString(Object value) {
            if (value == null) {
                return null;
            }
            java.lang.String[] textArray = (java.lang.String[])value;
            StringBuilder stringBuilder = new StringBuilder();

            // Each non-null element becomes the Base64 of its UTF-8 bytes followed by '$', and a
            // null becomes a lone '%' with no '$'. Neither sign is in the Base64 alphabet, so they
            // cannot clash with encoded text. For example, {"a", null} gives "YQ==$%".
            for (int i = 0; i < textArray.length; ++i) {
                if (textArray[i] == null) {
                    stringBuilder.append('%');
                } else {
                    byte[] utf8Bytes = textArray[i].getBytes(utf8Charset);
                    stringBuilder.append(BaseEncoding.base64().encode(utf8Bytes));
                    stringBuilder.append('$');
                }
            }
            return stringBuilder.toString();
        }

        /**
         * Strings that are null are escaped with %. String based arrays are separated with $ and encoded with Base64
         * UTF-8 encoding
         */
        @Override
        public Object fromString(String text) {
            if (text == null) {
                return null;
            }
            ArrayList<java.lang.String> textList = new ArrayList<>();
            int i = 0;
            // Scans for the two markers, with i holding where the current element's Base64 text
            // starts. Any text after the last marker is dropped.
            for (int j = 0; j < text.length(); ++j) {
                char ch = text.charAt(j);
                if (ch == '%') {
                    textList.add(null);
                    i = j + 1;
                } else if (ch == '$') {
                    textList.add(text.substring(i, j));
                    i = j + 1;
                }
            }
            java.lang.String[] textArray = new java.lang.String[textList.size()];
            for (int j = 0; j < textArray.length; ++j) {
                java.lang.String value = textList.get(j);
                if (value == null) {
                    textArray[j] = null;
                } else {
                    // Both directions use UTF-8, so non-ASCII characters round-trip.
                    byte[] utf8Bytes = BaseEncoding.base64().decode(value);
                    textArray[j] = new java.lang.String(utf8Bytes, utf8Charset);
                }
            }
            return textArray;
        }
    };

    private Class<?> dataClass;

    /**
     * Eight bytes, enough for the widest scalar, Long or Double. It is shared by all constants, so
     * every use must hold its monitor.
     */
    private static final byte scratchBuffer[] = new byte[8];
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Each constant supplies its own toString and fromString, which must stay inverses of each
     * other, and every constant maps null to null both ways. Changing one side alone breaks
     * round-trips of text produced earlier.
     */
    DataType(Class<?> dataClass)
    {
        this.dataClass = dataClass;
    }

    @Override
    public Class<?> getDataClass()
    {
        return dataClass;
    }

    /**
     * Write an Integer to Buffer using the big endian format
     */
    static void writeInt(int value, byte[] array) {
        // Writes only indices 0 to 3, most significant byte first: 0x01020304 gives 01 02 03 04.
        array[0] = (byte)(value >> 24);
        array[1] = (byte)(value >> 16);
        array[2] = (byte)(value >> 8);
        array[3] = (byte)value;
    }

    /**
     * Write an Integer to a fixed position in an Array using the big endian format
     */
    static int writeIntAt(int value, byte[] array, int pos) {
        // Same layout starting at pos, so the caller must leave four free bytes there. Returns pos
        // + 4 so that calls can be chained.
        array[pos++] = (byte)(value >> 24);
        array[pos++] = (byte)(value >> 16);
        array[pos++] = (byte)(value >> 8);
        array[pos++] = (byte)value;
        return pos;
    }

    /**
     * Write a Long to Buffer using the big endian format
     */
    static void writeLong(long value, byte[] array) {
        // Writes indices 0 to 7, most significant byte first. The shift keeps the sign, but each
        // byte cast keeps only the low eight bits, so negative values encode correctly.
        array[0] = (byte)(value >> 56);
        array[1] = (byte)(value >> 48);
        array[2] = (byte)(value >> 40);
        array[3] = (byte)(value >> 32);
        array[4] = (byte)(value >> 24);
        array[5] = (byte)(value >> 16);
        array[6] = (byte)(value >> 8);
        array[7] = (byte)value;
    }

    /**
     * Write a Long to a fixed position in an Array using the big endian format
     */
    static int writeLongAt(long value, byte[] array, int pos) {
        // Eight-byte counterpart of writeIntAt; returns pos + 8.
        array[pos++] = (byte)(value >> 56);
        array[pos++] = (byte)(value >> 48);
        array[pos++] = (byte)(value >> 40);
        array[pos++] = (byte)(value >> 32);
        array[pos++] = (byte)(value >> 24);
        array[pos++] = (byte)(value >> 16);
        array[pos++] = (byte)(value >> 8);
        array[pos++] = (byte)value;
        return pos;
    }

    /**
     * Checks if the data type is a number
     *
     * @return true if the data type is a number, false otherwise
     */
    public boolean isNumberType()
    {
        // True for Byte, Int, Long, Float and Double, whose classes extend Number. False for Boolean,
        // String and every array type.
        return Number.class.isAssignableFrom(getDataClass());
    }
}
