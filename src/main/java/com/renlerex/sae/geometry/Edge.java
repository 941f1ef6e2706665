/*
 * Models one edge of a half-edge boundary representation: a start and end vertex plus up to two
 * half-edges, one for each face that shares the edge. Splitting inserts a new vertex and a second
 * edge while keeping both adjacent face rings closed. Killing an edge merges its two faces into
 * one ring. The marker starts at -1 and is carried over by split.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Tuple3d;

@ExtensionInterface
public class Edge {
	HalfEdge firstHalfEdge;
	HalfEdge secondHalfEdge;
	Vertex startVertex;
	Vertex endVertex;
	int marker;
	HDS_Brep owner;

	public Edge() {
		this.marker = -1;
	}

	public Edge(Vertex startVertex, Vertex endVertex) {
		this.marker = -1;
		this.startVertex = startVertex;
		this.endVertex = endVertex;
	}

	/**
	 * Splices both half-edges out of their rings by relinking each predecessor to the successor of
	 * the other half-edge, which joins the two face loops into one. Every half-edge in the merged
	 * ring is then assigned to the second half-edge's face. The first half-edge's face, whose ring
	 * now belongs to that face, is returned to the caller. Both half-edges must be present.
	 */
	public Face kill() {
		int j = 0;

		HalfEdge tmp = this.secondHalfEdge.next;
		this.firstHalfEdge.previous
				.link(this.firstHalfEdge.previous.previous, this.secondHalfEdge.next);
		this.secondHalfEdge.previous
				.link(this.secondHalfEdge.previous.previous, this.firstHalfEdge.next);
		Face fc = this.secondHalfEdge.face;
		Face f = this.firstHalfEdge.face;
		fc.firstHalfEdge = tmp;

		HalfEdge hfc = fc.firstHalfEdge;
		HalfEdge first = hfc;
		do {
			hfc.face = fc;
			hfc = hfc.next;
			++j;
		} while (hfc != first);
		return f;
	}

	public void toVector(Tuple3d op) {
		op.set(this.endVertex);
		op.sub(this.startVertex);
	}

	public Edge split(Vertex vertex) {
		HalfEdge first = null;
		HalfEdge second = null;

		Vertex end = this.endVertex;
		Vertex start = this.startVertex;

		Edge edge = new Edge(vertex, end);
		edge.marker = this.marker;
		edge.owner = this.owner;
		// owner must be non-null. The new vertex is added to its vertex list, and this edge is
		// shortened to end at it while the new edge runs from the vertex to the old end.
		this.owner.vertices.add(vertex);
		this.endVertex = vertex;
		if (this.firstHalfEdge != null) {
			first = new HalfEdge(this.firstHalfEdge.forward);
		}
		if (this.secondHalfEdge != null) {
			second = new HalfEdge(this.secondHalfEdge.forward);
		}
		if (first != null) {
			first.edge = edge;
		}
		if (second != null) {
			second.edge = edge;
		}
		edge.firstHalfEdge = first;
		edge.secondHalfEdge = second;
		if (first != null) {
			first.face = this.firstHalfEdge.face;
		}
		if (second != null) {
			second.face = this.secondHalfEdge.face;
		}
		// A forward half-edge walks start to end, so the new segment (vertex to old end) follows
		// it and is inserted after it. The reverse half-edge walks end to start and needs the new
		// segment before it. When only the second half-edge exists, its flag is inverted to give
		// the same answer.
		boolean sameDirection = this.firstHalfEdge != null ? this.firstHalfEdge.forward
				: this.secondHalfEdge != null && !this.secondHalfEdge.forward;
		if (sameDirection) {
			if (first != null) {
				this.firstHalfEdge.insertAfter(first);
			}
			if (second != null) {
				this.secondHalfEdge.insertBefore(second);
			}
		} else {
			if (first != null) {
				this.firstHalfEdge.insertBefore(first);
			}
			if (second != null) {
				this.secondHalfEdge.insertAfter(second);
			}
		}

		return edge;
	}
}
