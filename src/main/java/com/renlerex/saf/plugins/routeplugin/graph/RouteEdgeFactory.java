package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

import org._3pq.jgrapht.Edge;
import org._3pq.jgrapht.EdgeFactory;

/**
 * Creates RouteEdges for RouteGraph.
 *
 */
@ExtensionInterface
public class RouteEdgeFactory
	implements Serializable, EdgeFactory
{
	private static final long serialVersionUID = -2932127805496308530L;

	/**
	 * Creates RouteEdge between given source and target. If either of them
	 * is not a RoutePoint, this creates a RouteEdge without source and target (null).
	 *
	 * @return New instance of RouteEdge
	 */
	@Override
	public Edge createEdge(Object source, Object target)
	{
		// Non-RoutePoint endpoints are both replaced by null so the cast below cannot fail. Such
		// an edge has null ends and zero length and weight.
		if (!(source instanceof RoutePoint) || !(target instanceof RoutePoint)) {
			source = null;
			target = null;
		}
		return new RouteEdge((RoutePoint) source, (RoutePoint) target);
	}
}
