/*
 * Represents one face of the half-edge structure as a closed ring of half-edges reached through
 * firstHalfEdge, with a normal N and a tag that starts at -1. Neighbouring faces are found through
 * each half-edge's opposite. split cuts the face between two of its vertices by adding one edge
 * whose two half-edges close the two resulting rings.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Face {

	private static final Logger log = LoggerFactory.getLogger(Face.class);

	private HDS_Brep owner;
	public Vector3d N;
	public int tag;
	HalfEdge firstHalfEdge;
	Point3d boundsMin;
	Point3d boundsMax;

	public Face() {
		this.N = new Vector3d();
		this.boundsMin = new Point3d();
		this.boundsMax = new Point3d();
		this.tag = -1;
	}

	/**
	 * Adds the face across every half-edge in the ring, so a neighbour sharing several edges is
	 * added once per shared edge unless the collection drops duplicates. The walk stops after 1000
	 * half-edges, and each half-edge needs an opposite.
	 */
	public void adjacent(Collection collection) {
		HalfEdge tmp = this.firstHalfEdge;
		HalfEdge first = tmp;
		int j = 0;

		do {
			collection.add(tmp.opposite().face);
			tmp = tmp.next;
			++j;
		} while (tmp != first && j < 1000);
	}

	/**
	 * Throws if begin and end are already joined by a half-edge. For a square a→b→c→d with
	 * firstHalfEdge a→b, split(a, c) finds a→b first, so p is d→a, q is a→b and the new edge
	 * starts at a. It then finds c→d, so r is b→c and s is c→d. begin0 joins d→a to c→d, leaving
	 * this face as a, c, d, and begin1 joins b→c to a→b, giving the new face a, b, c. The new face
	 * and edge are only appended to list, not to the owner.
	 */
	public void split(Vertex begin, Vertex end, List list) {
		Face f = new Face();
		Edge edge = new Edge();
		edge.marker = 99666;
		f.N.set(this.N);
		f.owner = this.owner;

		HalfEdge begin0 = new HalfEdge(true);
		HalfEdge begin1 = new HalfEdge(false);
		HalfEdge p = null;
		HalfEdge q = null;
		HalfEdge r = null;
		HalfEdge s = null;

		HalfEdge tmp = this.firstHalfEdge;
		edge.owner = tmp.edge.owner;
		HalfEdge first = tmp;
		int j = 0;

		do {
			Vertex u = tmp.source();
			Vertex v = tmp.target();
			if (u == begin || u == end) {
				if (v == begin || v == end) {
					throw new RuntimeException(
							"Face.split(): Request for integrity breaking operation!");
				}
				if (p == null) {
					edge.startVertex = u;
					p = tmp.previous;
					q = tmp;
				} else {
					edge.endVertex = u;
					s = tmp;
					r = tmp.previous;
				}
			}
			++j;
			tmp = tmp.next;
		} while (tmp != first && s == null && j < 1001);
		// Any walk longer than 900 steps is treated as a runaway loop and raises, so a face with
		// more half-edges than that cannot be split.
		if (j > 900) {
			throw new RuntimeException("Caught in infinite loop");
		}

		if (s != null) {
			if (p != null) {
				begin0.link(p, s);
			} else {
				log.error("Didn't find begin0");
			}
		} else {
			log.error("Didn't find end0");
		}

		if (r != null) {
			if (q != null) {
				begin1.link(r, q);
			} else {
				log.error("Didn't find begin1");
			}
		} else {
			log.error("Didn't find end1");
		}

		begin0.face = this;
		begin1.face = f;
		f.firstHalfEdge = begin1;
		this.firstHalfEdge = begin0;
		HalfEdge hfc = begin1;
		HalfEdge start = hfc;

		edge.firstHalfEdge = begin0;
		edge.secondHalfEdge = begin1;
		begin0.edge = edge;
		begin1.edge = edge;

		do {
			hfc.face = f;
			hfc = hfc.next;
		} while (hfc != start);

		list.add(f);
		list.add(edge);
	}
}
