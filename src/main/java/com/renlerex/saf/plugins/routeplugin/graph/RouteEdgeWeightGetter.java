package com.renlerex.saf.plugins.routeplugin.graph;

/**
 * Interface for obtaining custom edge weights. Used in custom weighted shortest path searches.
 *
 */
public interface RouteEdgeWeightGetter
{
	/**
	 * Gets a weight for an edge.
	 *
	 * @param rEdge the edge whose weight is required.
	 * @return the weight of the edge
	 */
	double getWeight(RouteEdge rEdge);

}
