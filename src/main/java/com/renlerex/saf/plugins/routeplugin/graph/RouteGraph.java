package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.sae.util.ObjectFilterInterface;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org._3pq.jgrapht.UndirectedGraph;
import org._3pq.jgrapht.WeightedGraph;
import org._3pq.jgrapht.graph.AbstractBaseGraph;
import org._3pq.jgrapht.traverse.ClosestFirstIterator;

/**
 * Graph for representing space connectivity.
 *
 */
@ExtensionInterface
public class RouteGraph
	extends AbstractBaseGraph
	implements UndirectedGraph, WeightedGraph
{
	private static final long serialVersionUID = -367617551234309117L;

	/**
	 * Kept per thread, so searches on different threads can use different getters. A getter set on
	 * one thread is not seen by another.
	 */
	private static final ThreadLocal<RouteEdgeWeightGetter> edgeWeightGetter = new ThreadLocal<>();


	public RouteGraph()
	{
		// The factory creates plain RouteEdges for edges that are not added explicitly.
		super(new RouteEdgeFactory(), false, true);
	}

	public RouteGraphEdge getRouteGraphEdge(RouteEndPoint source, RouteEndPoint target)
	{
		// The cast assumes any edge between two end points is a RouteGraphEdge. The result is null
		// when no edge joins them.
		return (RouteGraphEdge) this.getEdge(source, target);
	}

	/**
	 * Overwritten to automatically add source and target vertex of the edge to the graph.
	 */
	@Override
	public boolean addAllEdges(Collection edges)
	{
		Iterator iter = edges.iterator();
		while (iter.hasNext()) {
			RouteEdge rEdge = (RouteEdge) iter.next();
			// Both endpoints are added before the edges because the base graph only accepts edges
			// whose vertices are already present. Adding a vertex that is already there changes
			// nothing.
			addVertex(rEdge.getSource());
			addVertex(rEdge.getTarget());
		}
		return super.addAllEdges(edges);
	}

	/**
	 * Adds the edge, automatically adding its source and target vertex to the graph.
	 */
	public boolean addEdge(RouteEdge rEdge)
	{
		addVertex(rEdge.getSource());
		addVertex(rEdge.getTarget());
		return super.addEdge(rEdge);
	}

	public void getAllSpaceEdges(Collection<RouteEdge> allSpaceEdges)
	{
		Iterator edges = edgeSet().iterator();
		while (edges.hasNext()) {
			Object edge = edges.next();
			if (edge instanceof SpaceEdge) {
				allSpaceEdges.add((SpaceEdge) edge);
			}
		}

	}

	public void getAllVerticalEdges(Collection<RouteEdge> allVerticalEdges)
	{
		Iterator edges = edgeSet().iterator();
		while (edges.hasNext()) {
			Object edge = edges.next();
			if (edge instanceof VerticalEdge) {
				allVerticalEdges.add((VerticalEdge) edge);
			}
		}
	}

	public void getAllRouteGraphEdges(Collection<RouteEdge> allRouteGraphEdges)
	{
		Iterator edges = edgeSet().iterator();
		while (edges.hasNext()) {
			Object edge = edges.next();
			if (edge instanceof RouteGraphEdge) {
				allRouteGraphEdges.add((RouteGraphEdge) edge);
			}
		}
	}

	/**
	 * Method finds and returns the shortest route between source and target. If there
	 * is no path between source and target, <code>null</code> is returned.
	 *
	 * @param source Source of the route.
	 * @param target Target of the route.
	 * @return Shortest route or null if no path exists.
	 */
	public final Route getShortestRoute(RoutePoint source, RoutePoint target)
	{
		RouteEdge[] path = findShortestPathBetween(source, target);
		if (path != null) {
			return new Route(path);
		}
		return null;
	}

	public final Route[] getShortestRoutes(RoutePoint node, RoutePoint[] targets)
	{
		// The start node is left out of the targets, and repeated targets collapse into one.
		HashSet targetSet = new HashSet(targets.length * 2);
		for (int i = 0; i < targets.length; i++) {
			if (node == targets[i]) {
				continue;
			}
			targetSet.add(targets[i]);
		}

		HashMap paths = this.findShortestPathsBetween(node, targetSet);
		if (paths != null && !paths.isEmpty()) {
			int routeIndex = 0;
			Route[] routes = new Route[paths.size()];
			// Routes follow the order of the targets array, with unreachable targets left out, so
			// indices need not match targets. The method returns null when no target is reachable.
			for (int i = 0; i < targets.length; i++) {
				RouteEdge[] path = (RouteEdge[]) paths.remove(targets[i]);
				if (path != null) {
					routes[routeIndex++] = new Route(path);
				}
			}
			return routes;
		}
		return null;
	}

	public final Route getShortestRoute(RoutePoint source, Set<?> target)
	{
		RouteEdge[] path = findShortestPath(source, target);
		if (path != null) {
			return new Route(path);
		}
		return null;
	}

	public final RouteEdge[] findShortestPathBetween(Object source,
													 Object target)
	{
		if (this.containsVertex(source) && this.containsVertex(target)) {
			// start search from source vertex
			ClosestFirstIterator iter = new ClosestFirstIterator(this, source, 1E08);
			while (iter.hasNext()) {
				Object vertex = iter.next();
				if (vertex.equals(target)) {
					return createPath(iter, target);
				}
			}
		}
		return null;
	}

	public final HashMap<Object, RouteEdge[]> findShortestPathsBetween(Object source, Set<?> targets)
	{
		HashMap<Object, RouteEdge[]> paths = null;
		if (this.containsVertex(source)) {
			// start search from source vertex
			ClosestFirstIterator iter = new ClosestFirstIterator(this, source, 1E08);
			while (iter.hasNext()) {
				Object vertex = iter.next();
				if (targets.contains(vertex)) {
					if (paths == null) {
						paths = new HashMap<>(targets.size() * 2);
					}
					paths.put(vertex, createPath(iter, vertex));
					// Stops once every target is found. If some target is unreachable the whole
					// reachable part is walked. Returns null, not an empty map, when none is
					// found.
					if (paths.size() == targets.size()) {
						break;
					}
				}
			}
		}
		return paths;
	}

	public final RouteEdge[] findShortestPath(Object source,
											  ObjectFilterInterface filter)
	{
		RouteEdge[] path = null;
		if (this.containsVertex(source)) {
			ClosestFirstIterator iter = new ClosestFirstIterator(this, source, 1E08);
			Object vertex;
			while (iter.hasNext()) {
				if (filter.accept(vertex = iter.next())) {
					return createPath(iter, vertex);
				}
			}
		}
		return path;
	}

	public final RouteEdge[] findShortestPath(Object source,
											  Set<?> targets)
	{
		RouteEdge[] path = null;
		if (this.containsVertex(source)) {
			ClosestFirstIterator iter = new ClosestFirstIterator(this, source, 1E08);
			Object vertex;
			while (iter.hasNext()) {
				if (targets.contains(vertex = iter.next())) {
					return createPath(iter, vertex);
				}
			}
		}
		return path;
	}

	public final RouteEdge[] findLongestPathBetween(Object source,
													HashSet<?> targets,
													RouteGenerator rouGen)
	{
		RouteEdge[] longPath = null;
		double longPathLen = 0;

		if (this.containsVertex(source)) {
			int eventCount = 0;
			ClosestFirstIterator iter = new ClosestFirstIterator(this, source, 1E08);
			while (iter.hasNext()) {
				Object vertex = iter.next();
				if (targets.contains(vertex)) {
					eventCount++;
					RouteEdge[] path = createPath(iter, vertex);

					// Compares physical lengths of the shortest-weight paths to each target, not
					// the weights. The earlier path wins a tie, and null is returned if every
					// length is 0.
					double pathLength = getPathLength(Arrays.asList(path), rouGen);
					if (pathLength > longPathLen) {
						longPath = path;
						longPathLen = pathLength;
					}

					if (eventCount == targets.size()) {
						break;
					}
				}
			}
		}
		return longPath;
	}

	/**
	 * Method creates the array of routeedges from the vertex up until no spanning tree edge
	 * is found
	 */
	protected static RouteEdge[] createPath(ClosestFirstIterator iter,
											Object vertex) {
		// get the path backwards
		List<RouteEdge> shortestPathBackwards = new ArrayList<>();

		while (true) {
			// The start vertex has no spanning-tree edge, which ends the walk. A target equal to
			// the start gives an empty array.
			RouteEdge prevEdge = (RouteEdge) iter.getSpanningTreeEdge(vertex);
			if (prevEdge != null) {
				shortestPathBackwards.add(prevEdge);

				vertex = prevEdge.oppositeVertex(vertex);
			} else {
				break;
			}

		}

		// Build and return an array with the proper order of edges
		RouteEdge[] path = new RouteEdge[shortestPathBackwards.size()];

		for (int i = 0; i < path.length; i++) {

			// Reverses the collected edges, e.g. collected [c, b, a] becomes [a, b, c] from the
			// start vertex.
			path[i] = shortestPathBackwards.get(path.length - 1 - i);
		}

		return path;
	}

	/**
	 * Method returns the physical length of this path. Note, route-graph-edge length is
	 * calculated using the provided (head) RouteGenerator.
	 *
	 * @param path       RouteEdges of an existing route.
	 * @param routeGener is the RouteGenerator associated with the route
	 * @return Physical length of the path.
	 */
	public static double getPathLength(Collection<RouteEdge> path, RouteGenerator routeGener)
	{
		double pathLength = 0;
		Iterator routeIt = path.iterator();

		while (routeIt.hasNext()) {
			RouteEdge routeEdge = (RouteEdge) routeIt.next();
			if (routeEdge instanceof RouteGraphEdge) {
				RouteGraphEdge routeGrEdge = (RouteGraphEdge) routeEdge;
				// A RouteGraphEdge's length depends on the given generator, while other edges use
				// their stored length.
				pathLength += routeGrEdge.getLength(routeGener);

			} else {
				pathLength += routeEdge.getLength();
			}
		}
		return pathLength;
	}

	/**
	 * Set edge weight getter. The getter is not stored in the graph; it is kept
	 * per thread.
	 *
	 * @param getter Edge weight getter
	 */
	public static void setWeightGetter(RouteEdgeWeightGetter getter)
	{
		edgeWeightGetter.set(getter);
	}

	/**
	 * Gets the edge weight getter
	 *
	 * @return edge weight getter
	 */
	public static RouteEdgeWeightGetter getWeightGetter()
	{
		return edgeWeightGetter.get();
	}

	static double getEdgeWeight(RouteEdge e)
	{
		RouteEdgeWeightGetter getter = getWeightGetter();
		if (getter != null) {
			return getter.getWeight(e);
		}
		// With no getter set on this thread, every edge gets this same fixed weight.
		return 200000.0;
	}

}
