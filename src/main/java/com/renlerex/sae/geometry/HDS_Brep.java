/*
 * Holds a boundary representation as vertex and face lists plus corner points, with all
 * connectivity kept in the half-edge rings of each face. invert reverses every ring,
 * checkIntegrity walks the rings to verify pointer consistency, coarsen merges faces across nearly
 * parallel edges using Edge.kill, and clone rebuilds a separate structure with new vertices, edges
 * and half-edges. Edges are not stored in a list; they are reached only through half-edges.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class HDS_Brep implements Cloneable {

	List<Vertex> vertices;
	List<Face> faces;
	Point3d minCorner;
	Point3d maxCorner;

	public HDS_Brep() {
		minCorner = new Point3d();
		maxCorner = new Point3d();
		vertices = new ArrayList<Vertex>(30);
		faces = new ArrayList<Face>(30);
	}

	/**
	 * Swapping next and previous reverses each ring, and flipping forward keeps source and target
	 * consistent with the new order. The successor is saved first because the swap overwrites
	 * next.
	 */
	public void invert() {
		for (Face face : faces) {
			face.N.negate();
			HalfEdge current = face.firstHalfEdge;
			HalfEdge first = current;
			do {
				HalfEdge nextHE = current.next;
				HalfEdge tmp = current.next;
				current.next = current.previous;
				current.previous = tmp;
				current.forward = !current.forward;
				current = nextHE;
			} while (current != first);
		}
	}

	public void clear() {
		this.faces.clear();
		this.vertices.clear();
		this.minCorner.set(0.0, 0.0, 0.0);
		this.maxCorner.set(0.0, 0.0, 0.0);
	}

	/**
	 * Each half-edge must have non-null links and an edge, a matching next/previous pair, the same
	 * face as its successor and a different face from its opposite. A ring where next equals
	 * previous has only two half-edges, so every face needs at least three. Any failure is printed
	 * and rethrown as a generic Exception carrying the original message.
	 */
	public void checkIntegrity() throws Exception {
		try {
			for (int i = 0, ln = faces.size(); i < ln; ++i) {
				Face f = faces.get(i);
				HalfEdge p = f.firstHalfEdge;
				HalfEdge pp = p;
				int j = 0;

				do {
					if (p == null) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.opposite() == null) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.next == null) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.previous == null) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.next == p.previous) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.next == p) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.previous == p) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.next.previous != p) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.edge == null) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.face != p.next.face) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					if (p.face == p.opposite().face) {
						throw new IllegalArgumentException("Invalid pointers in structure.");
					}
					++j;

					p = p.next;
				} while (p != pp && j < 1000);
				// The walk is capped at 1000 steps and anything above 900 is reported as an
				// infinite loop, so a face with more than 900 half-edges fails the check.
				if (j > 900) {
					throw new IllegalArgumentException("Infinite face loop!");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("Boundary representation is not valid!\n" + ex);
		}
	}

	/**
	 * Collects each edge of face f whose neighbouring face's normal is within angleTolerance
	 * radians of parallel or antiparallel. Vector3d.angle returns 0 to pi, so a tolerance of 0.01
	 * accepts angles below 0.01 or above pi minus 0.01. In the do-while, continue jumps to the
	 * loop test, so a half-edge with no opposite is simply skipped.
	 */
	public void coarsen(double angleTolerance) {
		double pi = 3.141592653589793;

		List list = new ArrayList();
		for (int i = 0; i < faces.size(); ++i) {
			Face f = faces.get(i);
			list.clear();
			HalfEdge start = f.firstHalfEdge;
			HalfEdge p = start;

			do {
				p = p.next;
				if (p.opposite() == null) {
					continue;
				}

				Vector3d n = p.opposite().face.N;
				double dP = n.angle(f.N);
				if ((Math.abs(dP) < angleTolerance)
						|| (Math.abs(dP - pi) < angleTolerance)) {
					list.add(p.edge);
				}
			} while (p != start);

			// Only the first collected edge of each face is removed
			Iterator it = list.iterator();
			if (it.hasNext()) {
				Edge e = (Edge) it.next();
				Face neighbor = e.kill();
				int k = faces.indexOf(neighbor);
				faces.remove(neighbor);
				// Removing a face at or before index i shifts the list left, so i is decremented
				// to avoid skipping a face. At i = 3, removing index 2 or 3 sets i to 2, and the
				// next pass at 3 reaches the face that followed f.
				if (k >= 0 && k <= i) {
					--i;
				}
			}
		}
	}

	/**
	 * Vertices are copied first and recorded in one map that later also maps original edges to
	 * their copies, so an edge shared by two faces is created once and both copied half-edges
	 * refer to it. Edge endpoints are looked up in that map, so they must appear in the vertices
	 * list. Half-edges are rebuilt face by face with the same forward flags and chained as they
	 * are created.
	 */
	@Override
	public Object clone() {
		HDS_Brep hdsCopy = new HDS_Brep();
		hdsCopy.minCorner.set(this.minCorner);
		hdsCopy.maxCorner.set(this.maxCorner);
		HashMap map = new HashMap();

		for (int i = 0, ln = this.vertices.size(); i < ln; ++i) {
			Vertex v = this.vertices.get(i);
			Vertex copy = new Vertex();
			copy.set(v);
			hdsCopy.vertices.add(copy);
			map.put(v, copy);
		}

		for (int i = 0, ln = faces.size(); i < ln; ++i) {
			Face f = faces.get(i);
			Face copy = new Face();
			copy.N.set(f.N);
			copy.boundsMin.set(f.boundsMin);
			copy.boundsMax.set(f.boundsMax);
			HalfEdge p = f.firstHalfEdge;
			HalfEdge cp = p;
			HalfEdge last = null;

			do {
				Edge e = (Edge) map.get(p.edge);
				if (e == null) {
					e = new Edge((Vertex) map.get(p.edge.startVertex),
							(Vertex) map.get(p.edge.endVertex));
					map.put(p.edge, e);
				}

				HalfEdge he = new HalfEdge(p.forward);
				he.edge = e;
				he.face = copy;
				if (copy.firstHalfEdge == null) {
					copy.firstHalfEdge = he;
				} else {
					he.previous = last;
					last.next = he;
				}
				p = p.next;
				last = he;
			} while (p != cp);
			// Closes the copied ring by linking the last half-edge back to the first.
			copy.firstHalfEdge.previous = last;
			last.next = copy.firstHalfEdge;
			hdsCopy.faces.add(copy);
		}
		return hdsCopy;
	}
}
