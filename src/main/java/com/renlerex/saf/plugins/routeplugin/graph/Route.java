/*
 * Holds a path as an array of route edges, together with a failure code and a length computed
 * once. The array is stored and returned as given, so reverse changes it in place for every holder
 * of that array. Two routes are equal when their edges are the same objects in the same order, and
 * the hash combines the edge hashes in that order.
 */
package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Route is a path from one point to some other point inside a RouteGraph. Path is stored as a
 * list of RouteEdges.
 *
 */
@ExtensionInterface
public class Route
	implements Serializable
{
	private static final long serialVersionUID = -4806459627582724249L;

	private final RouteEdge[] edges;

	/**
	 * -1 marks the length as not yet computed; after the first getLength call the value is cached,
	 * and later calls return it whatever generator they pass.
	 */
	private double length = -1;

	private final int failureType;

	public static final int FAILURE_TYPE_ROUTE_OK = 0;

	public static final int FAILURE_TYPE_INVALID_ROUTE = 1;


	public Route(RouteEdge[] edges, int failureType)
	{
		this.failureType = failureType;
		this.edges = edges;
	}

	public Route(RouteEdge[] edges)
	{
		this(edges, FAILURE_TYPE_ROUTE_OK);
	}

	/**
	 * Path is an array of RouteEdges.
	 *
	 * @return Array of RouteEdges representing path.
	 */
	public RouteEdge[] getEdges()
	{
		return edges;

	}

	public double getLength(RouteGenerator rg)
	{
		if (length == -1) {
			length = RouteGraph.getPathLength(Arrays.asList(edges), rg);
		}
		return length;
	}

	public void reverse()
	{
		RouteEdge tmp;
		final int len = edges.length / 2;
		// Example: with 5 edges, len is 2, so 0 swaps with 4 and 1 with 3, and the middle edge
		// stays in place.
		for (int i = 0, j = edges.length - 1; i < len; i++, j--) {
			tmp = edges[i];
			edges[i] = edges[j];
			edges[j] = tmp;
		}

	}


	public int getFailureType()
	{
		return failureType;

	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Route rhs = (Route) o;
		if (edges.length != rhs.edges.length) {
			return false;
		}

		for (int i = 0; i < edges.length; i++) {
			// Edges are compared by identity, not with equals.
			if (edges[i] != rhs.edges[i]) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		int h = 1;
		for (int i = 0; i < edges.length; i++) {
			RouteEdge edge = edges[i];
			h = prime * h + (edge == null ? 0 : edge.hashCode());
		}
		// Gives 31 + h; an empty route hashes to 32.
		result = prime * result + h;
		return result;
	}

	public boolean isDeleted()
	{
		// Returns true if any edge reports itself deleted; an empty route returns false.
		for (RouteEdge routeEdge : edges) {
			if (routeEdge.isDeleted()) {
				return true;
			}
		}
		return false;
	}

}
