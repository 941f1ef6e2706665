/*
 * Stores a triangulated surface as half-edges and lets callers build, merge, cut and query it.
 * Vertices are merged by position through a spatial hash, so faces that share a corner share a
 * vertex index. Each half-edge records its start vertex and the next half-edge of its triangle.
 * Opposite half-edges of neighbouring triangles are paired in a symmetric twin map, filled by the
 * face constructor or autoGlue and kept current by the split and remove operations. The bounding
 * box and the triangle Bintree are cached lazily, and the methods that change the geometry reset
 * them to null.
 */
package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.impl.utils.GeometryHash;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.search.Bintree;
import com.renlerex.geometry.search.TreeNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

@ExtensionInterface
public class SolidBrep
{
    /**
     * Vertex index to position; entries are removed only by cleanOrphanVertices, and transform
     * changes positions in place.
     */
    private Map<Integer, MVector3d>                vertices            = new HashMap<>();
    /**
     * Half-edge index to {start vertex index, next half-edge index}; following next three times
     * returns to the starting half-edge of a triangle.
     */
    private Map<Integer, int[]>                    halfEdges           = new HashMap<>();
    /**
     * Symmetric twin map: if a maps to b then b maps to a, which glue and unglue keep by always
     * writing and removing both directions.
     */
    private Map<Integer, Integer>                  glued               = new HashMap<>();
    /**
     * Keyed by the half-edge the triangle was built from, so a triangle can be found by that
     * half-edge alone.
     */
    private Map<Integer, BrepTriangle>             triangles           = new HashMap<>();
    /**
     * Hash cell key to the vertex indices in that cell; cleanOrphanVertices leaves stale indices
     * here, which findVertex skips.
     */
    private Map<Long, Set<Integer>>                spatialHash         = new HashMap<>();

    /**
     * Both counters only grow, so an index freed by removal is never reused for a new vertex or
     * half-edge.
     */
    private int                                    vertexCount         = 0;
    private int                                    halfEdgeCount       = 0;
    /**
     * Null means not yet computed or invalidated, and the getters then rebuild on demand.
     */
    private MAABB3d                                boundingBox         = null;
    private Bintree<BrepTriangle>                  triangleBintree     = null;

    public SolidBrep()
    {
    }

    public SolidBrep(SolidBrep fb)
    {
        // The new solid starts empty, so copying the other solid's shells gives an independent
        // copy with new vertex objects.
        this.addShells(fb);
    }

    public SolidBrep(Collection<MVector3d[]> faces)
    {
        HalfEdgeBinding bindings = new HalfEdgeBinding();
        for (MVector3d[] face : faces)
        {
            // Faces with any two corners closer than 1e-6 (squared 1e-12) are skipped, so
            // degenerate slivers never enter the mesh.
            if (face[0].getDistanceSquared(face[1]) > 1e-12 && face[1].getDistanceSquared(face[2]) > 1e-12
                && face[0].getDistanceSquared(face[2]) > 1e-12)
            {
                int v0 = this.addVertex(face[0]);
                int v1 = this.addVertex(face[1]);
                int v2 = this.addVertex(face[2]);
                // Three consecutive half-edge indices form the cycle i01 to i12 to i20 and back to
                // i01.
                int i01 = this.halfEdgeCount++;
                int i12 = this.halfEdgeCount++;
                int i20 = this.halfEdgeCount++;

                this.halfEdges.put(i01, new int[] {v0, i12});
                this.halfEdges.put(i12, new int[] {v1, i20});
                this.halfEdges.put(i20, new int[] {v2, i01});

                // Each half-edge is filed under its unordered vertex pair so glueMatchingEdges can
                // find the opposite half-edge of a neighbouring face.
                bindings.add(v0, v1, i01);
                bindings.add(v1, v2, i12);
                bindings.add(v2, v0, i20);

                this.triangles.put(i01, new BrepTriangle(i01));
            }
        }
        // Gluing runs once after all faces are added, because a twin may come from a later face.
        this.glueMatchingEdges(bindings);
    }

    /**
     * Within each group of half-edges on the same vertex pair, pairs each unglued half-edge with
     * one that runs the opposite way. Two half-edges match when each one's next starts at the
     * other's start vertex, which means they traverse the same edge in opposite directions.
     * Vertices are compared by object identity, which matches when both point at the same entry in
     * the vertex map. Half-edges already glued or already paired in this group are not considered
     * again.
     */
    private void glueMatchingEdges(HalfEdgeBinding bindings)
    {
        ArrayList<Integer> matchingEdges = new ArrayList<Integer>();
        for (ArrayList<Integer> halfEdges : bindings.values())
        {
            // The list is reused for each group, so pairing state is per edge only.
            matchingEdges.clear();
            for (Integer halfEdge : halfEdges)
            {
                if (!this.glued.containsKey(halfEdge) && !matchingEdges.contains(halfEdge))
                {
                    matchingEdges.add(halfEdge);
                    for (Integer edge : halfEdges)
                    {
                        boolean notListed = !matchingEdges.contains(edge);
                        boolean notLinked = !glued.containsKey(edge);
                        Integer nextedge1 = this.getNextHalfEdge(edge.intValue());
                        Integer nextedge2 = this.getNextHalfEdge(halfEdge.intValue());
                        boolean nextIsEqual = nextedge1 != null && this.getVertex(nextedge1) != null
                            && this.getVertex(nextedge1) == this.getVertex(halfEdge);
                        boolean nextedge2IsEqual = nextedge2 != null && this.getVertex(nextedge2) != null
                            && this.getVertex(nextedge2) == this.getVertex(edge);
                        if (notListed && notLinked && nextIsEqual && nextedge2IsEqual)
                        {
                            matchingEdges.add(edge);
                            this.glued.put(halfEdge, edge);
                            this.glued.put(edge, halfEdge);
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges another solid into this one. Indices are remapped because this solid's counters
     * differ, so a copied half-edge with old index 0 may get any new index. No twins are created
     * between the two solids; call autoGlue afterwards to connect them.
     */
    public final void addShells(SolidBrep fb)
    {
        this.boundingBox = null;
        this.triangleBintree = null;

        // Add vertices
        HashMap<Integer, Integer> vToV = new HashMap<>();
        HashMap<Integer, Integer> iToI = new HashMap<>();
        for (int oldKey : fb.vertices.keySet())
        {
            // Each position is copied, so later transforms of either solid do not affect the
            // other, and addVertex may merge it with an existing vertex at the same place.
            int newKey = this.addVertex(MVector3d.create(fb.vertices.get(oldKey)));
            vToV.put(oldKey, newKey);
        }

        // Add half-edges
        for (int oldKey : fb.halfEdges.keySet())
        {
            // A half-edge may already have a new index reserved from when it was seen as another
            // half-edge's next, so the map is consulted before taking a fresh index.
            int nk = iToI.containsKey(oldKey) ? iToI.get(oldKey) : this.halfEdgeCount++;
            int nv = fb.halfEdges.get(oldKey)[0];
            int np = fb.halfEdges.get(oldKey)[1];
            int nkv = vToV.get(nv);
            // The next half-edge is given its new index now even if it has not been visited yet,
            // so the cycle links come out consistent whatever order the key set is iterated in.
            int ncp = iToI.containsKey(np) ? iToI.get(np) : this.halfEdgeCount++;
            this.halfEdges.put(nk, new int[] {nkv, ncp});
            if (!iToI.containsKey(oldKey))
            {
                iToI.put(oldKey, nk);
            }
            if (!iToI.containsKey(np))
            {
                iToI.put(np, ncp);
            }
        }

        // Glue
        for (int oldKey : fb.glued.keySet())
        {
            // Both ends of each twin pair are in the map after the half-edge pass, because the
            // other solid's twins are half-edges it owns.
            int oldValue = fb.glued.get(oldKey);
            int nk = iToI.get(oldKey);
            int nv = -1;
            try
            {
                nv = iToI.get(oldValue);
                this.glued.put(nk, nv);
            }
            catch (Exception e)
            {
                System.out.println(e.getMessage());
            }
        }

        // Triangles
        for (BrepTriangle t : fb.triangles.values())
        {
            // Triangles are rebuilt rather than copied because BrepTriangle is an inner class
            // bound to its owning solid and caches that solid's vertex objects.
            if (iToI.containsKey(t.index))
            {
                int nkv = iToI.get(t.index);
                BrepTriangle nPolygon = new BrepTriangle(nkv);
                this.triangles.put(nkv, nPolygon);
            }
            else
            {
                System.out.println("Warning: Adding a triangle failed due to a missing half edge");
            }
        }
    }

    /**
     * Returns the index of a stored vertex within 1e-6 of v or adds v under a fresh index. The
     * vector itself is stored, not a copy, so the caller must not reuse it for other values.
     */
    private int addVertex(MVector3d v)
    {
        int vertex = this.findVertex(v);
        if (vertex == -1 || v.getDistanceSquared(this.vertices.get(vertex)) > 1e-12)
        {
            vertex = this.vertexCount++;
            this.vertices.put(vertex, v);
            this.addToSpatialHash(vertex, v);
        }
        return vertex;
    }

    private void addToSpatialHash(int vertex, Vector3d v)
    {
        // The same cell key is used in findVertex, so a vertex can only be found if it was hashed
        // into the same cell as the query.
        long key = GeometryHash.getHashValue(v, 0, 10000);
        Set<Integer> list = this.spatialHash.get(key);
        if (list == null)
        {
            list = new HashSet<>();
            this.spatialHash.put(key, list);
        }
        list.add(vertex);
    }

    /**
     * Returns the nearest vertex in the query's hash cell if its squared distance is below 1e-12,
     * otherwise -1; neighbouring cells are not searched.
     */
    private int findVertex(Vector3d v)
    {
        long key = GeometryHash.getHashValue(v, 0, 10000);
        if (!this.spatialHash.containsKey(key))
        {
            return -1;
        }
        Set<Integer> list = this.spatialHash.get(key);
        double minDistance = Double.MAX_VALUE;
        int vertex = -1;
        for (int index : list)
        {
            Vector3d p = this.vertices.get(index);
            // Indices whose vertex was removed by cleanOrphanVertices remain in the hash and are
            // skipped here.
            if (p == null)
            {
                continue;
            }
            double distance = p.getDistanceSquared(v);
            if (distance < minDistance)
            {
                minDistance = distance;
                vertex = index;
            }
        }
        return minDistance < 1e-12 ? vertex : -1;
    }

    /**
     * Position of the half-edge's start vertex, or null when the half-edge does not exist.
     */
    private MVector3d getVertex(int halfEdge)
    {
        int[] halfEdgeData = this.halfEdges.get(halfEdge);
        if (halfEdgeData == null || halfEdgeData.length != 2)
        {
            return null;
        }
        return this.vertices.get(halfEdgeData[0]);
    }

    /**
     * Returns null rather than throwing for an unknown half-edge; callers that unbox the result
     * will fail with a NullPointerException instead.
     */
    private Integer getNextHalfEdge(int halfEdge)
    {
        int[] halfEdgeData = this.halfEdges.get(halfEdge);
        if (halfEdgeData == null || halfEdgeData.length != 2)
        {
            return null;
        }
        return halfEdgeData[1];
    }

    public AABB3d getBoundingBox()
    {
        if (this.boundingBox == null)
        {
            this.updateBoundingBox();
        }
        return this.boundingBox;
    }

    /**
     * Returns a live view of the map values, so it reflects later splits and removals and must not
     * be iterated while they run.
     */
    public Collection<BrepTriangle> getTriangles()
    {
        return this.triangles.values();
    }

    /**
     * Cuts one triangle along the plane given by origin and normal, replacing it with two or three
     * triangles. A cut counts only where it meets an edge strictly between its end points, so
     * touching a corner does not count. Example: plane x = 0.5 and triangle (0,0,0), (1,0,0),
     * (0,1,0) cross edge 01 at (0.5,0,0) and edge 12 at (0.5,0.5,0), while edge 20 lies at x = 0
     * and has no point on the plane; the first case then runs with vertex 1 as the lone corner. If
     * no edge or all three edges count as crossed, nothing changes.
     */
    public void splitTriangle(BrepTriangle triangle, Vector3d origin, Vector3d normal)
    {
        // New vertices lie on existing edges and so inside the current box, which is why only the
        // Bintree is reset here.
        this.triangleBintree = null;

        // Get data
        int hevi0 = triangle.index;
        if (!this.halfEdges.containsKey(hevi0))
        {
            System.out.println("Warning: Splitting of a polygon failed due to erroneous half edges.");
            return;
        }
        int vi0 = this.halfEdges.get(hevi0)[0];
        MVector3d p0 = this.getVertex(hevi0);
        int hevi1 = this.getNextHalfEdge(hevi0);
        if (!this.halfEdges.containsKey(hevi1))
        {
            System.out.println("Warning: Splitting of a polygon failed due to erroneous half edges.");
            return;
        }
        int vi1 = this.halfEdges.get(hevi1)[0];
        MVector3d p1 = this.getVertex(hevi1);
        int hevi2 = this.getNextHalfEdge(hevi1);
        if (!this.halfEdges.containsKey(hevi2))
        {
            System.out.println("Warning: Splitting of a polygon failed due to erroneous half edges.");
            return;
        }
        int vi2 = this.halfEdges.get(hevi2)[0];
        MVector3d p2 = this.getVertex(hevi2);

        MVector3d i01 = MVector3d.create();
        boolean intersectsEdge01 = this.segmentCrossesPlane(origin, normal, p0, p1, i01);
        MVector3d i12 = MVector3d.create();
        boolean intersectsEdge12 = this.segmentCrossesPlane(origin, normal, p1, p2, i12);
        MVector3d i20 = MVector3d.create();
        boolean intersectsEdge20 = this.segmentCrossesPlane(origin, normal, p2, p0, i20);
        // Two edges crossed: the arguments are rotated so the edge pair shares the middle
        // half-edge's start vertex, the corner cut off by the plane.
        if (intersectsEdge01 && intersectsEdge12 && !intersectsEdge20)
        {
            this.splitTwoEdges(hevi0, hevi1, hevi2, i01, i12);
        }
        else if (intersectsEdge12 && intersectsEdge20 && !intersectsEdge01)
        {
            this.splitTwoEdges(hevi1, hevi2, hevi0, i12, i20);
        }
        else if (intersectsEdge20 && intersectsEdge01 && !intersectsEdge12)
        {
            this.splitTwoEdges(hevi2, hevi0, hevi1, i20, i01);
        }
        else if (intersectsEdge01 && !intersectsEdge12 && !intersectsEdge20)
        {
            this.splitIntoThree(hevi0, hevi1, hevi2, vi2, i01);
        }
        else if (intersectsEdge12 && !intersectsEdge01 && !intersectsEdge20)
        {
            this.splitIntoThree(hevi1, hevi2, hevi0, vi0, i12);
        }
        else if (intersectsEdge20 && !intersectsEdge12 && !intersectsEdge01)
        {
            this.splitIntoThree(hevi2, hevi0, hevi1, vi1, i20);
        }
    }

    /**
     * Writes any intersection point into out even when the result is false, so callers read out
     * only after a true result.
     */
    private boolean segmentCrossesPlane(Vector3d planePosition, Vector3d planeNormal, Vector3d p0, Vector3d p1, MVector3d out)
    {
        MSegment3d segment = MSegment3d.create(p0, p1);
        Optional<MVector3d> result = segment.getPlaneIntersectionPoint(planePosition, planeNormal);
        boolean intersects = false;
        if (result.isPresent())
        {
            out.set(result.get());
            // Points within 1e-6 of either end count as no crossing, which stops splits that would
            // create near-zero-length edges.
            if (out.getDistanceSquared(p0) > 1e-12 && out.getDistanceSquared(p1) > 1e-12)
            {
                intersects = true;
            }
        }
        return intersects;
    }

    /**
     * Splits the triangle into two at point i01 on edge hevi0 with a diagonal to the opposite
     * vertex vi0. hevi0 keeps its start but now ends at the new vertex, forming the first triangle
     * with hevj00 and hevi2. hevj10, hevi1 and hevj11 form the second. The triangle is removed
     * under all three keys because it may be stored under any of them after earlier splits.
     */
    private void splitIntoThree(int hevi0, int hevi1, int hevi2, int vi0, MVector3d i01)
    {
        this.triangles.remove(hevi0);
        this.triangles.remove(hevi1);
        this.triangles.remove(hevi2);

        int vd0 = this.addVertex(i01);
        int hevj00 = this.halfEdgeCount++;
        this.halfEdges.get(hevi0)[1] = hevj00;
        this.halfEdges.put(hevj00, new int[] {vd0, hevi2});
        this.triangles.put(hevi0, new BrepTriangle(hevi0));
        int hevj10 = this.halfEdgeCount++;
        int hevj11 = this.halfEdgeCount++;

        this.linkHalfEdges(vd0, hevi1, vi0, hevj10, hevj11);

        // hevi0 is shorter now, so it no longer matches its old twin; hevi1 and hevi2 are
        // unchanged and keep theirs.
        this.unglue(hevi0);
        this.glue(hevj00, hevj11);
    }

    /**
     * Splits the triangle a, b, c into three when the plane crosses edge a-b at i01 and b-c at
     * i12. The small triangle vd0, b, vd1 is always made; the remaining quadrilateral a, vd0, vd1,
     * c is split along its shorter diagonal, a-vd1 when readjustment is true and c-vd0 otherwise.
     */
    private void splitTwoEdges(int hevi0, int hevi1, int hevi2, MVector3d i01, MVector3d i12)
    {
        // Verify that the area of the triangle is significant
        int a = this.halfEdges.get(hevi0)[0];
        int b = this.halfEdges.get(hevi1)[0];
        int c = this.halfEdges.get(hevi2)[0];
        MVector3d pa = this.vertices.get(a);
        MVector3d pb = this.vertices.get(b);
        MVector3d pc = this.vertices.get(c);
        MTriangle3d t = MTriangle3d.create(pa, pb, pc);
        double area = t.getArea();
        // Triangles of area 1e-8 or less are deleted instead of being split.
        if (area > 1e-8)
        {
            this.triangles.remove(hevi0);
            this.triangles.remove(hevi1);
            this.triangles.remove(hevi2);

            int vd0 = this.addVertex(i01);
            int vd1 = this.addVertex(i12);

            // Calculate the areas of the three sub-triangles
            double area1 = 0;
            double area2 = 0;
            double area3 = 0;
            // Compares squared lengths of the two candidate diagonals, a to i12 and c to i01, and
            // picks the shorter one.
            boolean readjustment = pa.getDistanceSquared(i12) < pc.getDistanceSquared(i01);
            int hevj00 = this.halfEdgeCount++;
            int hevj01 = this.halfEdgeCount++;
            if (readjustment)
            {
                // Reuses hevi0 as a to vd0, giving triangle a, vd0, vd1 closed by hevj00 and
                // hevj01.
                this.linkNewTriangle(hevi0, vd0, vd1, hevj00, hevj01);
                area1 = this.getTriangleArea(hevi0, hevj00, hevj01);
            }
            else
            {
                // Reuses hevi2 as c to vd0, giving triangle c, vd0, vd1; hevi2 thereby becomes the
                // diagonal.
                this.linkNewTriangle(hevi2, vd0, vd1, hevj00, hevj01);
                area1 = this.getTriangleArea(hevi2, hevj00, hevj01);
            }

            int hevj10 = this.halfEdgeCount++;
            int hevj11 = this.halfEdgeCount++;
            // Middle triangle vd0, b, vd1: hevi1 now runs b to vd1 and hevj11 closes the triangle
            // from vd1 back to vd0.
            this.linkHalfEdges(vd0, hevi1, vd1, hevj10, hevj11);
            area2 = this.getTriangleArea(hevj11, hevj10, hevi1);

            int hevj20 = this.halfEdgeCount++;
            int hevj21 = this.halfEdgeCount++;
            if (readjustment)
            {
                // Triangle vd1, c, a; hevi2 still runs c to a, so it keeps its twin.
                this.linkHalfEdges(vd1, hevi2, a, hevj20, hevj21);
                area3 = this.getTriangleArea(hevj21, hevj20, hevi2);
            }
            else
            {
                // Triangle c, a, vd0; hevi0 now runs a to vd0 and hevj21 closes it from vd0 to c.
                this.linkHalfEdges(c, hevi0, vd0, hevj20, hevj21);
                area3 = this.getTriangleArea(hevj21, hevj20, hevi0);
            }

            // Report when the sub-triangle areas do not add up to the original area
            double deviation = Math.abs(area - (area1 + area2 + area3)) / area;
            if ((deviation > 0.02) && Math.abs(area - (area1 + area2 + area3)) > 0.000025)
            {
                System.out.println("ERROR with areas of triangles!");
            }

            // hevi0 and hevi1 were shortened by the cut, so their old twins no longer match; the
            // inner cut edges are glued to each other below.
            this.unglue(hevi0);
            this.unglue(hevi1);
            // hevj00 (vd0 to vd1) and hevj11 (vd1 to vd0) are the two sides of the cut between the
            // first and middle triangles.
            this.glue(hevj00, hevj11);
            if (readjustment)
            {
                this.glue(hevj01, hevj21);
            }
            else
            {
                // hevi2 now runs from c to d0 along the diagonal, so its old twin moves to
                // hevj20, the new c to a edge.
                Integer twin = this.glued.get(hevi2);
                this.unglue(hevi2);
                if (twin != null)
                {
                    this.glue(hevj20, twin);
                }
                this.glue(hevi2, hevj21);
            }
        }
        else
        {
            // When a triangle is found under more than one of the three half-edges, the last found
            // wins: hevi2, then hevi1, then hevi0.
            BrepTriangle brepSubTriangle = this.triangles.get(hevi0) != null ? this.triangles.get(hevi0) : null;
            brepSubTriangle = this.triangles.get(hevi1) != null ? this.triangles.get(hevi1) : brepSubTriangle;
            brepSubTriangle = this.triangles.get(hevi2) != null ? this.triangles.get(hevi2) : brepSubTriangle;
            if (brepSubTriangle != null)
            {
                this.removeTriangle(brepSubTriangle);
            }
        }
    }

    /**
     * Builds the triangle vd0, start of hevi1, vd1 around the existing half-edge hevi1, whose next
     * is redirected to hevj11. Its old next is dropped, so the caller must already have relinked
     * that half-edge.
     */
    private void linkHalfEdges(int vd0, int hevi1, int vd1, int hevj10, int hevj11)
    {
        this.halfEdges.put(hevj10, new int[] {vd0, hevi1});
        this.halfEdges.get(hevi1)[1] = hevj11;
        this.halfEdges.put(hevj11, new int[] {vd1, hevj10});
        this.triangles.put(hevj10, new BrepTriangle(hevj10));
    }

    /**
     * Area from the start vertices of the three half-edges; the order of the arguments does not
     * affect the result.
     */
    private double getTriangleArea(int hevi0, int hevj1, int hevj2)
    {
        MVector3d vj1 = this.getVertex(hevj1);
        MVector3d vj2 = this.getVertex(hevj2);
        MVector3d vi0 = this.getVertex(hevi0);
        return MTriangle3d.create(vj1, vj2, vi0).getArea();
    }

    /**
     * The first argument is a half-edge index, not a vertex: it is closed into a triangle with two
     * new half-edges starting at vd1 and vd2, and its own next is redirected to hevj00.
     */
    private void linkNewTriangle(int vd0, int vd1, int vd2, int hevj00, int hevj01)
    {
        this.halfEdges.put(hevj00, new int[] {vd1, hevj01});
        this.halfEdges.put(hevj01, new int[] {vd2, vd0});
        this.halfEdges.get(vd0)[1] = hevj00;
        this.triangles.put(hevj00, new BrepTriangle(hevj00));
    }

    private void glue(int hevi0, int hevi1)
    {
        this.glued.put(hevi0, hevi1);
        this.glued.put(hevi1, hevi0);
    }

    /**
     * Removes both directions of the pair; returns false and changes nothing when the half-edge
     * has no twin.
     */
    private boolean unglue(int hevi)
    {
        if (this.glued.containsKey(hevi))
        {
            int value = this.glued.get(hevi);
            this.glued.remove(hevi);
            this.glued.remove(value);
            return true;
        }
        return false;
    }

    /**
     * Glues every unglued half-edge to an opposite one on the same vertex pair, such as after
     * addTriangle, addTriangleReversed or addShells. The end vertex of each half-edge is taken as
     * the start of its next half-edge.
     */
    public void autoGlue()
    {
        HalfEdgeBinding bindings = new HalfEdgeBinding();
        for (int hevi : this.halfEdges.keySet())
        {
            if (!this.glued.containsKey(hevi))
            {
                int vi0 = this.halfEdges.get(hevi)[0];
                int vi1 = this.halfEdges.get(this.getNextHalfEdge(hevi))[0];
                bindings.add(vi0, vi1, hevi);
            }
        }
        this.glueMatchingEdges(bindings);
    }

    /**
     * Deletes the triangle and its three half-edges after ungluing them, which leaves the
     * neighbours with open edges. Its vertices stay until cleanOrphanVertices runs.
     */
    public void removeTriangle(BrepTriangle brepTriangle)
    {
        this.boundingBox = null;
        this.triangleBintree = null;

        // Get Data
        int hevi0 = brepTriangle.index;
        if (!this.halfEdges.containsKey(hevi0))
        {
            System.out.println("Warning: Triangle removal failed.");
            return;
        }
        int hevi1 = this.getNextHalfEdge(hevi0);
        if (!this.halfEdges.containsKey(hevi1))
        {
            System.out.println("Warning: Triangle removal failed.");
            return;
        }
        int hevi2 = this.getNextHalfEdge(hevi1);
        if (!this.halfEdges.containsKey(hevi2))
        {
            System.out.println("Warning: Triangle removal failed.");
            return;
        }

        this.unglue(hevi0);
        this.unglue(hevi1);
        this.unglue(hevi2);

        this.triangles.remove(hevi0);
        this.halfEdges.remove(hevi0);
        this.halfEdges.remove(hevi1);
        this.halfEdges.remove(hevi2);
    }

    /**
     * Removes vertices no half-edge starts at. Vertex indices and the spatial hash are left as
     * they are.
     */
    public void cleanOrphanVertices()
    {
        this.triangleBintree = null;

        HashSet<Integer> orphanVertices = new HashSet<>(this.vertices.keySet());
        for (int[] arr : this.halfEdges.values())
        {
            orphanVertices.remove(arr[0]);
        }
        for (int vi : orphanVertices)
        {
            this.vertices.remove(vi);
        }
    }

    /**
     * Inserts the corners in order 2, 1, 0, which flips the winding and so the normal and the sign
     * of the triangle's volume term. No twins are set.
     */
    public void addTriangleReversed(MVector3d[] vertices)
    {
        this.boundingBox = null;
        this.triangleBintree = null;
        int v0 = this.addVertex(vertices[2]);
        int v1 = this.addVertex(vertices[1]);
        int v2 = this.addVertex(vertices[0]);
        int i01 = this.halfEdgeCount++;
        int i12 = this.halfEdgeCount++;
        int i20 = this.halfEdgeCount++;
        this.halfEdges.put(i01, new int[] {v0, i12});
        this.halfEdges.put(i12, new int[] {v1, i20});
        this.halfEdges.put(i20, new int[] {v2, i01});

        this.triangles.put(i01, new BrepTriangle(i01));
    }

    public void addTriangle(MVector3d[] vertices)
    {
        this.boundingBox = null;
        this.triangleBintree = null;
        int v0 = this.addVertex(vertices[0]);
        int v1 = this.addVertex(vertices[1]);
        int v2 = this.addVertex(vertices[2]);
        int i01 = this.halfEdgeCount++;
        int i12 = this.halfEdgeCount++;
        int i20 = this.halfEdgeCount++;
        this.halfEdges.put(i01, new int[] {v0, i12});
        this.halfEdges.put(i12, new int[] {v1, i20});
        this.halfEdges.put(i20, new int[] {v2, i01});
        this.triangles.put(i01, new BrepTriangle(i01));
    }

    /**
     * Built from the current triangles on first use and cached until a mutating method resets it.
     */
    public Bintree<BrepTriangle> getTriangleBintree()
    {
        if (this.triangleBintree == null)
        {
            this.triangleBintree = Bintree.createBintree(this.triangles.values());
        }
        return this.triangleBintree;
    }

    /**
     * Sums a · (b × c) / 6 over all triangles, the signed volume of each tetrahedron from the
     * origin to a face. Example: a unit tetrahedron with corners at the origin and the three unit
     * axis points gets 1/6 from the face (1,0,0), (0,1,0), (0,0,1) and 0 from the faces through
     * the origin. The result is the enclosed volume only for a closed shell, and it is negative
     * when the faces wind inward.
     */
    public double getVolume()
    {
        double volume = 0;
        for (BrepTriangle t : this.triangles.values())
        {
            Vector3d a = t.getPoint(0);
            Vector3d b = t.getPoint(1);
            Vector3d c = t.getPoint(2);

            volume += (a.getX() * (b.getY() * c.getZ() - b.getZ() * c.getY()) - a.getY()
                * (b.getX() * c.getZ() - b.getZ() * c.getX()) + a.getZ() * (b.getX() * c.getY() - b.getY() * c.getX()))
                / 6.0;
        }

        return volume;
    }

    public void transform(Matrix4d matrix4d)
    {
        this.triangleBintree = null;
        this.boundingBox = null;

        // Moved vertices fall into other hash cells, so the hash is rebuilt instead of being
        // updated entry by entry.
        this.spatialHash.clear();
        for (Map.Entry<Integer, MVector3d> e : this.vertices.entrySet())
        {
            // Positions are updated in place, so triangles keep the same vertex objects, but their
            // cached bounds, normal and centre must be recomputed.
            e.getValue().set(matrix4d.transform(e.getValue()));
            this.addToSpatialHash(e.getKey(), e.getValue());
        }

        for (BrepTriangle t : this.triangles.values())
        {
            t.recalculateCoordinates();
        }
    }

    /**
     * A copy of the first vertex seeds the box so that extending the box does not move a stored
     * vertex; an empty solid gives a box at a default vector.
     */
    private void updateBoundingBox()
    {
        MVector3d first = this.vertices.isEmpty() ? MVector3d.create() : this.vertices.values().iterator().next();
        this.boundingBox = MAABB3d.create(MVector3d.create(first), MVector3d.create(first));
        for (Vector3d vertex : this.vertices.values())
        {
            this.boundingBox.extend(vertex);
        }
    }

    /**
     * Snapshot of one triangle, found by walking three half-edges from index. Bounds, normal and
     * centre are computed once, so a triangle whose half-edge links change must be replaced, which
     * the split methods do.
     */
    public final class BrepTriangle implements TreeNode
    {
        private MVector3d   min           = MVector3d.create();
        private MVector3d   max           = MVector3d.create();
        private MVector3d   normal        = MVector3d.create();
        private MVector3d   vertex0       = null;
        private MVector3d   vertex1       = null;
        private MVector3d   vertex2       = null;
        private MVector3d   centerPoint   = null;
        private final int   index;

        public BrepTriangle(int triIndex)
        {
            this.vertex0 = SolidBrep.this.getVertex(triIndex);
            this.vertex1 = SolidBrep.this.getVertex(SolidBrep.this.getNextHalfEdge(triIndex));
            this.vertex2 = SolidBrep.this.getVertex(SolidBrep.this.getNextHalfEdge(SolidBrep.this.getNextHalfEdge(triIndex)));
            this.centerPoint = MVector3d.create(this.vertex0);
            this.centerPoint.addInPlace(this.vertex1);
            this.centerPoint.addInPlace(this.vertex2);
            this.centerPoint.scaleInPlace(1. / 3);

            this.min.setX(Math.min(Math.min(this.vertex0.getX(), this.vertex1.getX()), this.vertex2.getX()));
            this.min.setY(Math.min(Math.min(this.vertex0.getY(), this.vertex1.getY()), this.vertex2.getY()));
            this.min.setZ(Math.min(Math.min(this.vertex0.getZ(), this.vertex1.getZ()), this.vertex2.getZ()));
            this.max.setX(Math.max(Math.max(this.vertex0.getX(), this.vertex1.getX()), this.vertex2.getX()));
            this.max.setY(Math.max(Math.max(this.vertex0.getY(), this.vertex1.getY()), this.vertex2.getY()));
            this.max.setZ(Math.max(Math.max(this.vertex0.getZ(), this.vertex1.getZ()), this.vertex2.getZ()));

            MTriangle3d triangle = MTriangle3d.create(this.vertex0, this.vertex1, this.vertex2);
            // Unit normal from the cross product of the edges, so its direction follows the
            // winding of vertex0, vertex1, vertex2.
            this.normal.set(triangle.getCrossProduct());
            this.normal.normalizeInPlace();
            this.index = triIndex;
        }

        @Override
        public Vector3d getMin()
        {
            return this.min;
        }

        @Override
        public Vector3d getMax()
        {
            return this.max;
        }

        public Vector3d getNormal()
        {
            return this.normal;
        }

        /**
         * Returns the stored vertex object rather than a copy for 0, 1 or 2, and null for any
         * other index.
         */
        public MVector3d getPoint(int index)
        {
            if (index == 0)
            {
                return this.vertex0;
            }
            else if (index == 1)
            {
                return this.vertex1;
            }
            else if (index == 2)
            {
                return this.vertex2;
            }
            return null;
        }

        public Vector3d getCenterPoint()
        {
            return this.centerPoint;
        }

        /**
         * Re-reads vertices through the half-edges, so it also works if the vertex objects were
         * replaced, and then recomputes all cached values.
         */
        public void recalculateCoordinates()
        {
            this.vertex0 = SolidBrep.this.getVertex(index);
            this.vertex1 = SolidBrep.this.getVertex(SolidBrep.this.getNextHalfEdge(index));
            this.vertex2 = SolidBrep.this.getVertex(SolidBrep.this.getNextHalfEdge(SolidBrep.this.getNextHalfEdge(index)));
            this.centerPoint = MVector3d.create(vertex0);
            this.centerPoint.addInPlace(vertex1);
            this.centerPoint.addInPlace(vertex2);
            this.centerPoint.scaleInPlace(1. / 3);

            this.min.setX(Math.min(Math.min(this.vertex0.getX(), this.vertex1.getX()), this.vertex2.getX()));
            this.min.setY(Math.min(Math.min(this.vertex0.getY(), this.vertex1.getY()), this.vertex2.getY()));
            this.min.setZ(Math.min(Math.min(this.vertex0.getZ(), this.vertex1.getZ()), this.vertex2.getZ()));
            this.max.setX(Math.max(Math.max(this.vertex0.getX(), this.vertex1.getX()), this.vertex2.getX()));
            this.max.setY(Math.max(Math.max(this.vertex0.getY(), this.vertex1.getY()), this.vertex2.getY()));
            this.max.setZ(Math.max(Math.max(this.vertex0.getZ(), this.vertex1.getZ()), this.vertex2.getZ()));

            MTriangle3d triangle = MTriangle3d.create(this.vertex0, this.vertex1, this.vertex2);
            this.normal.set(triangle.getCrossProduct());
            this.normal.normalizeInPlace();
        }
    }

    /**
     * Groups half-edges by unordered vertex pair; a group with two entries is normally a shared
     * edge and one entry is an open edge.
     */
    private class HalfEdgeBinding extends HashMap<EdgeKey, ArrayList<Integer>>
    {
        private static final long serialVersionUID = 1166661791541431424L;

        /**
         * Adds halfEdge to the list for the edge between vtx1 and vtx2, creating the list on first
         * use.
         */
        void add(int vtx1, int vtx2, int halfEdge)
        {
            EdgeKey key = new EdgeKey(vtx1, vtx2);
            ArrayList<Integer> list = this.get(key);
            if (list == null)
            {
                list = new ArrayList<>();
                this.put(key, list);
            }
            list.add(halfEdge);
        }
    }

    /**
     * The order is normalized so that keys built from (3,5) and (5,3) are equal.
     */
    private class EdgeKey
    {
        public int larger;
        public int smaller;

        EdgeKey(int vi1, int vi2)
        {
            this.larger = Math.max(vi1, vi2);
            this.smaller = Math.min(vi1, vi2);
        }

        @Override
        public int hashCode()
        {
            // Cantor pairing of the two indices computed in double: for larger 5 and smaller 3,
            // 0.5 · 8 · 9 + 3 gives 39.
            return (int) ((.5 * (this.larger + this.smaller) * (this.larger + this.smaller + 1) + this.smaller) % Integer.MAX_VALUE);
        }

        @Override
        public boolean equals(Object object)
        {
            if (object != null && (object instanceof EdgeKey))
            {
                EdgeKey key = (EdgeKey) object;
                return this.larger == key.larger && this.smaller == key.smaller;
            }
            return super.equals(object);
        }
    }
}
