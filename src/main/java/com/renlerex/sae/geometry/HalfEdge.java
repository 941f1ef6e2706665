/*
 * Represents one directed use of an edge by a face. forward tells whether it walks the edge from
 * start to end or the reverse, and source, target and toVector are all derived from it. next and
 * previous form the face's circular ring, and link, insertAfter and insertBefore splice half-edges
 * into such a ring while keeping both link directions consistent.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Tuple3d;

@ExtensionInterface
public class HalfEdge {
	boolean forward;
	Face face;
	Edge edge;
	HalfEdge next;
	HalfEdge previous;
	int index;

	public HalfEdge(boolean forward) {
		this.index = -1;
		this.forward = forward;
	}

	public Vertex source() {
		return this.forward ? this.edge.startVertex : this.edge.endVertex;
	}

	/**
	 * Returns the edge's other half-edge: the stored first half-edge gets the second, which is
	 * null on an edge with only one face. Any other half-edge gets the first.
	 */
	public HalfEdge opposite() {
		return this.edge.firstHalfEdge == this ? this.edge.secondHalfEdge : this.edge.firstHalfEdge;
	}

	public Vertex target() {
		return this.forward ? this.edge.endVertex : this.edge.startVertex;
	}

	/**
	 * Places this half-edge between the two arguments and points their next and previous at it;
	 * both must be non-null. Their old links are overwritten and not restored.
	 */
	public void link(HalfEdge halfEdge, HalfEdge halfEdge2) {
		this.previous = halfEdge;
		this.next = halfEdge2;
		halfEdge.next = this;
		halfEdge2.previous = this;
	}

	public void insertAfter(HalfEdge halfEdge) {
		halfEdge.next = this.next;
		halfEdge.previous = this;
		this.next = halfEdge;
		halfEdge.next.previous = halfEdge;
	}

	public void insertBefore(HalfEdge halfEdge) {
		halfEdge.next = this;
		halfEdge.previous = this.previous;
		this.previous = halfEdge;
		halfEdge.previous.next = halfEdge;
	}

	public void toVector(Tuple3d op) {
		op.set(this.target());
		op.sub(this.source());
	}
}
