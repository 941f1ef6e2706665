/*
 * Writes a small V3D stream by hand with a DataOutputStream, which writes big-endian. V3dReader
 * reads it into Contents, and the test checks what arrived there. The second test sends the same
 * bytes gzipped and also sends bytes that are not V3D. The format carries no field names, so
 * file() must write every value in exactly the order the reader consumes them; any change to the
 * reader's layout means changing file() in step.
 */
package com.renlerex.v3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

class V3dReaderTest
{
    /** Keeps what the reader hands over. */
    private static final class Contents implements V3dGeometryFactory
    {
        final List<V3dMesh> meshes = new ArrayList<>();
        final List<V3dEntityInstance> instances = new ArrayList<>();
        final List<V3dGrid> grids = new ArrayList<>();
        /**
         * This stays null if the reader never calls handleWorldCenter.
         */
        Point3d worldCenter;
        /**
         * Only done() sets this, so true shows that the reader reached its closing call.
         */
        boolean done;

        @Override
        public void handleHeader(int version, int offset)
        {
        }

        @Override
        public void handleWorldCenter(Point3d center)
        {
            worldCenter = center;
        }

        @Override
        public void handleProjectPoints(Point3d projectBasePoint, Point3d surveyPoint)
        {
        }

        @Override
        public void handleMesh(V3dMesh mesh)
        {
            meshes.add(mesh);
        }

        @Override
        public void handleEntityInstance(V3dEntityInstance entityInstance)
        {
            instances.add(entityInstance);
        }

        @Override
        public void handleGrid(V3dGrid grid)
        {
            grids.add(grid);
        }

        @Override
        public void done()
        {
            done = true;
        }
    }

    /**
     * Writes 16 doubles with 1 at i = 0, 5, 10 and 15, which is the diagonal of a 4×4 identity
     * matrix.
     */
    private static void matrix(DataOutputStream out) throws IOException
    {
        for (int i = 0; i < 16; i++)
        {
            out.writeDouble(i % 5 == 0 ? 1 : 0);
        }
    }

    /** A square mesh used by one colored entity, and a grid with two axes. */
    private static byte[] file() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The stream opens with the three ASCII bytes "V3D". The second test checks that input
        // beginning "IFC" instead is rejected with an IOException.
        out.writeBytes("V3D");
        out.writeInt(3);
        out.writeInt(0);
        out.writeByte(1);
        // These three doubles are the world center the test expects, (1, 2, 3).
        for (double c : new double[] {1, 2, 3})
        {
            out.writeDouble(c);
        }
        out.writeByte(3);
        // Mesh id 7 is the value the entity's geometry refers back to below.
        out.writeInt(7);
        out.writeInt(4);
        // Twelve floats, three per vertex, give the four corners of a unit square at z = 0,
        // matching the 4 written just before them and the four vertices the test expects.
        for (float c : new float[] {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0})
        {
            out.writeFloat(c);
        }
        // The test expects this 4, written before the corner indexes 0 to 3, as strips().get(0).
        out.writeInt(4);
        for (int corner : new int[] {0, 1, 2, 3})
        {
            out.writeInt(corner);
        }
        out.writeInt(1);
        out.writeInt(4);
        out.writeByte(4);
        out.writeInt(42);
        matrix(out);
        out.writeInt(1);
        // This 7 is the mesh id again, so the instance's geometry points to the mesh written
        // above.
        out.writeInt(7);
        out.writeBoolean(false);
        out.writeBoolean(true);
        // These are the four color floats, and the test checks that the fourth, w, reads as 0.5.
        for (float c : new float[] {1, 0, 0, 0.5f})
        {
            out.writeFloat(c);
        }
        out.writeByte(5);
        matrix(out);
        out.writeInt(2);
        for (int axis = 0; axis < 2; axis++)
        {
            // The axis index doubles as this byte: 0 for the first axis and 1 for the second,
            // which the test expects to read as GridAxisDirection.V.
            out.writeByte(axis);
            for (double c : new double[] {axis, 0, 0, axis, 10, 0})
            {
                out.writeDouble(c);
            }
        }
        // Nothing follows this final byte, and the first test expects done() to have been called
        // by the time read returns.
        out.writeByte(0);
        return bytes.toByteArray();
    }

    @Test
    void readsMeshesInstancesAndGrids() throws IOException
    {
        Contents contents = new Contents();
        V3dReader.read(new ByteArrayInputStream(file()), contents);
        assertEquals(new Point3d(1, 2, 3), contents.worldCenter);
        V3dMesh mesh = contents.meshes.get(0);
        assertEquals(7, mesh.id());
        assertEquals(4, mesh.vertices().size());
        assertEquals(4, mesh.strips().get(0));
        V3dGeometry geometry = contents.instances.get(0).geometries().get(0);
        assertEquals(7, geometry.meshId());
        // If the reader attached no color, orElseThrow fails the test with a
        // NoSuchElementException.
        assertEquals(0.5f, geometry.color().orElseThrow().w);
        assertEquals(GridAxisDirection.V, contents.grids.get(0).gridAxes().get(1).direction());
        assertEquals(true, contents.done);
    }

    @Test
    void readsCompressedFilesAndRejectsOthers() throws IOException
    {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Try-with-resources closes the GZIPOutputStream before its bytes are taken; without close
        // the gzip trailer is never written and the data would be incomplete.
        try (GZIPOutputStream out = new GZIPOutputStream(zipped))
        {
            out.write(file());
        }
        Contents contents = new Contents();
        // This is the same call as for plain bytes, so read itself must tell gzip input from plain
        // input.
        V3dReader.read(new ByteArrayInputStream(zipped.toByteArray()), contents);
        assertEquals(1, contents.meshes.size());
        assertThrows(IOException.class,
            () -> V3dReader.read(new ByteArrayInputStream("IFC".getBytes()), new Contents()));
    }
}
