/*
 * read drives the whole parse. It detects compression and checks the magic, then reads one tagged
 * record after another and passes each to the factory already built as a record type, ending with
 * factory.done(). Each private helper consumes exactly the bytes of one structure from the shared
 * DataInputStream, so after each call the stream stands where the next field starts.
 */
package com.renlerex.v3d;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

import javax.vecmath.Color4f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.eclipse.collections.api.factory.primitive.IntLists;
import org.eclipse.collections.api.list.primitive.MutableIntList;

/**
 * Reads a V3D geometry stream, plain or gzip-compressed, and hands its contents to a
 * {@link V3dGeometryFactory}. Numbers are big-endian. The stream starts with the magic "V3D", the
 * version and the offset (ints), followed by records, each introduced by a tag byte:
 * <ul>
 * <li>1 world center: 3 doubles</li>
 * <li>2 project base point and survey point: 6 doubles</li>
 * <li>3 mesh: id, vertex count, x y z floats of each vertex, corner count, the vertex index of
 * each corner, polygon count, the corner count of each polygon (ints)</li>
 * <li>4 entity instance: id, 16 doubles of the placement row by row, geometry count, and for
 * each geometry the mesh id, a flag byte followed by a local placement, a flag byte followed by
 * an RGBA color (4 floats)</li>
 * <li>5 grid: 16 doubles of the placement, axis count, and for each axis its direction byte (0 U,
 * 1 V, 2 W) and the start and end point (3 doubles each)</li>
 * <li>0 end of the stream</li>
 * </ul>
 * Lengths are in metres.
 */
public final class V3dReader
{
    private V3dReader()
    {
    }

    public static void read(InputStream stream, V3dGeometryFactory factory) throws IOException
    {
        BufferedInputStream buffered = new BufferedInputStream(stream);
        // Two bytes of look-ahead are enough for the gzip check; reset then rewinds so the real
        // reader reads those bytes again.
        buffered.mark(2);
        // 0x1f 0x8b is the gzip signature; if the first byte differs the second is not read, and
        // an empty stream (-1) counts as plain and later fails with EOFException.
        boolean gzip = buffered.read() == 0x1f && buffered.read() == 0x8b;
        buffered.reset();
        DataInputStream in = new DataInputStream(gzip ? new GZIPInputStream(buffered) : buffered);
        byte[] magic = new byte[3];
        in.readFully(magic);
        if (!"V3D".equals(new String(magic, StandardCharsets.US_ASCII)))
        {
            throw new IOException("Not a V3D stream");
        }
        // Arguments are evaluated left to right, so the version is read before the offset.
        factory.handleHeader(in.readInt(), in.readInt());
        // readByte is signed, so a tag byte above 127 arrives negative and falls to the default
        // branch; a stream that ends before tag 0 throws EOFException, and done is never called.
        for (int tag = in.readByte(); tag != 0; tag = in.readByte())
        {
            switch (tag)
            {
                case 1 -> factory.handleWorldCenter(readPoint(in));
                // Left-to-right evaluation reads the base point first, then the survey point.
                case 2 -> factory.handleProjectPoints(readPoint(in), readPoint(in));
                case 3 -> factory.handleMesh(readMesh(in));
                case 4 -> factory.handleEntityInstance(readEntityInstance(in));
                case 5 -> factory.handleGrid(readGrid(in));
                default -> throw new IOException("Unknown V3D record " + tag);
            }
        }
        factory.done();
    }

    private static V3dMesh readMesh(DataInputStream in) throws IOException
    {
        int id = in.readInt();
        List<Point3f> vertices = new ArrayList<>();
        // A count of zero or below reads no vertices; each vertex takes 12 bytes.
        for (int i = in.readInt(); i > 0; i--)
        {
            vertices.add(new Point3f(in.readFloat(), in.readFloat(), in.readFloat()));
        }
        // The first readInts takes the corner indices and the second the corner count of each
        // polygon; for example, two triangles give 6 indices and strips [3, 3].
        return new V3dMesh(id, vertices, readInts(in), readInts(in));
    }

    private static V3dEntityInstance readEntityInstance(DataInputStream in) throws IOException
    {
        int id = in.readInt();
        Matrix4d placement = readMatrix(in);
        List<V3dGeometry> geometries = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--)
        {
            int meshId = in.readInt();
            // readBoolean treats any nonzero flag byte as true; with a false flag, no matrix bytes
            // follow.
            Optional<Matrix4d> localTransform = in.readBoolean() ? Optional.of(readMatrix(in)) : Optional.empty();
            Optional<Color4f> color = in.readBoolean()
                ? Optional.of(new Color4f(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat()))
                : Optional.empty();
            geometries.add(new V3dGeometry(meshId, localTransform, color));
        }
        return new V3dEntityInstance(id, placement, geometries);
    }

    private static V3dGrid readGrid(DataInputStream in) throws IOException
    {
        Matrix4d placement = readMatrix(in);
        List<GridAxis> axes = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--)
        {
            // The byte is used as an ordinal of GridAxisDirection, and the start point is read
            // before the end point.
            axes.add(new GridAxis(GridAxisDirection.values()[in.readByte()], readPoint(in), readPoint(in)));
        }
        return new V3dGrid(placement, axes);
    }

    private static MutableIntList readInts(DataInputStream in) throws IOException
    {
        MutableIntList values = IntLists.mutable.empty();
        for (int i = in.readInt(); i > 0; i--)
        {
            values.add(in.readInt());
        }
        return values;
    }

    private static Point3d readPoint(DataInputStream in) throws IOException
    {
        return new Point3d(in.readDouble(), in.readDouble(), in.readDouble());
    }

    private static Matrix4d readMatrix(DataInputStream in) throws IOException
    {
        // Matrix4d(double[]) takes row-major order, so the 16 doubles fill m00, m01, m02 and m03,
        // then m10 onward, matching the row-by-row placement of the format.
        double[] values = new double[16];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = in.readDouble();
        }
        return new Matrix4d(values);
    }
}
