package com.renlerex.sae.rawmesh;

import java.io.IOException;
import java.io.InputStream;

import javax.vecmath.Point3f;

/**
 * Parses a binary STL file.
 *
 */
public class BinarySTLParser implements MeshFileParser {
    private final MeshFileFactory factory;
    private final InputStream input;
    private int peekedByte = -1;

    /**
     * Initializer for the parser.
     * 
     * @param factory
     *     The STL file factory
     * @param input
     *     Input file
     */
    public BinarySTLParser(MeshFileFactory factory, InputStream input) {
        this.factory = factory;
        this.input = input;
    }

    /**
     * This method should parse the input file and create a mesh in the factory.
     * 
     * @throws IOException
     *     if any I/O errors occurs.
     * @throws UnsupportedOperationException
     *     if the STL file is an ASCII STL file.
     */
    @Override
    public void parse() throws IOException {
        // Read the beginning of the file. ASCII STL files begin with the string "solid", so check
        // if that is not present. (Binary files should start with a 80 byte string which is always
        // ignored).
        boolean startsWithSolid = this.checkIfStartsWith("solid");

        // Read the rest of the 80 byte header. Binary headers may also begin with "solid", so the
        // file is only treated as ASCII if the header also holds an ASCII STL keyword.
        boolean headerHasAsciiKeyword = this.readHeaderHasAsciiKeyword(75);
        if (startsWithSolid && headerHasAsciiKeyword) {
            throw new UnsupportedOperationException("ASCII STL not supported by this parser, use binary STL files.");
        }
        parseBinary();
        factory.done();
    }

    public void parseBinary() {
        // Reading the number of triangles represented by this file. Note that this is a 32 bit
        // unsigned integer.
        int nTriangles = readUnsignedInt32LittleEndian();
        readTriangles(nTriangles);
    }

    /**
     * Each triangle takes 50 bytes: 12 little-endian floats (48 bytes) followed by a 2-byte
     * attribute.
     */
    private void readTriangles(int nTriangles) {
        for (int t = 0; t < nTriangles; t++) {
            // End of input is checked only at triangle boundaries. readByte returns -1 past the
            // end instead of failing.
            if (this.atEndOfInput()) {
                throw sneakyThrow(new IOException("Unexpected end of file"));
            }
            Point3f normalPoint = new Point3f();
            // Reading the normal for this triangle and adding it to the factory. The normal is
            // assumed to be normalized. (Just a normal direction).
            normalPoint.x = readFloat32LittleEndian();
            normalPoint.y = readFloat32LittleEndian();
            normalPoint.z = readFloat32LittleEndian();
            int normal = factory.addNormal(normalPoint.x, normalPoint.y, normalPoint.z);

            // Adding each of the three points to the model and then adding all of them as a
            // polygon.
            final int v1 = 0;
            final int v2 = 1;
            final int v3 = 2;
            int[] vertices = new int[3];
            for (int p = v1; p <= v3; p++) {
                Point3f point = new Point3f();
                // Coordinates are multiplied by 1000, so 1.5 in the file becomes 1500.
                point.x = readFloat32LittleEndian() * 1000;
                point.y = readFloat32LittleEndian() * 1000;
                point.z = readFloat32LittleEndian() * 1000;
                vertices[p] = factory.addPoint(point.x, point.y, point.z);
            }
            factory.addFace(vertices, new int[] { normal, normal, normal });
            // Skip the two byte attribute thing. This is normally a storage space for extra
            // information about the triangle.
            this.skip(2);
        }
    }

    /**
     * Read and assemble a 32 bit unsigned int using the available bytes.
     * 
     * @return the int read from the file.
     */
    public int readUnsignedInt32LittleEndian() {
        // & 0xFF is used to erase any sign extension that occurs when doing conversions.
        return 0 | (this.readByte()) & 0xFF |
                ((this.readByte()) & 0xFF) << 8 |
                ((this.readByte()) & 0xFF) << 16 |
                ((this.readByte()) & 0xFF) << 24;
    }

    /**
     * Reads and assembles a 32 bit float from the available bytes.
     * 
     * @return the float read.
     */
    public float readFloat32LittleEndian() {
        int value = 0 | (this.readByte()) & 0xFF |
                ((this.readByte()) & 0xFF) << 8 |
                ((this.readByte()) & 0xFF) << 16 |
                ((this.readByte()) & 0xFF) << 24;
        return Float.intBitsToFloat(value);
    }

    /**
     * Skip nSkip bytes.
     * 
     * @param nSkip
     *     the amount of bytes to skip.
     */
    public void skip(int nSkip) {
        for (int i = 0; i < nSkip; i++) {
            this.readByte();
        }
    }

    /**
     * Reads a single char from the input stream.
     * 
     * @return the char read character.
     */
    public char readChar() throws IOException {
        int nextChar = this.readByte();
        if (nextChar == -1) {
            throw new IOException("Unexpected end of file");
        }
        return (char) nextChar;
    }

    /**
     * Keeps one byte of lookahead. It returns the pending byte and reads the next one into
     * peekedByte.
     */
    public int readByte() {
        try {
            int current = peekByte();
            peekedByte = this.input.read();
            return current;
        }
        catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private boolean readHeaderHasAsciiKeyword(int nBytes) {
        StringBuilder header = new StringBuilder();
        for (int i = 0; i < nBytes; i++) {
            int b = this.readByte();
            if (b != -1) {
                header.append((char) b);
            }
        }
        String text = header.toString();
        return text.contains("facet") || text.contains("endsolid");
    }

    private boolean atEndOfInput() {
        try {
            return peekByte() == -1;
        }
        catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public int peekByte() throws IOException {
        int current = peekedByte;
        // -1 means both "nothing peeked" and end of stream. At end of stream the input is read
        // again on each call.
        if (current == -1) {
            peekedByte = this.input.read();
            current = peekedByte;
        }
        return current;
    }

    /**
     * Reads the possible return values for ASCII STL files from the file to check if the file is
     * ASCII or binary.
     * 
     * @param originalString
     *     the string to match the beginning of the comment against.
     * @return <code>true</code> if the comment starts with the matching string, otherwise
     *         <code>false</code>.
     */
    public boolean checkIfStartsWith(String originalString) throws IOException {
        char nextChar;
        boolean startsWith = true;
        for (int i = 0; i < originalString.length(); i++) {
            // Throws IOException if the input is shorter than the string.
            nextChar = this.readChar();
            if (nextChar != originalString.charAt(i)) {
                startsWith = false;
            }
        }
        return startsWith;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape through methods that do not declare
        // it, such as readByte and parseBinary.
        throw (T) thrown;
    }
}
