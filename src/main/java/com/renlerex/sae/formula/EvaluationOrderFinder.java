package com.renlerex.sae.formula;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders the nodes so each one comes after the nodes it refers to.
 */
public class EvaluationOrderFinder
{
	private EvaluationOrderFinder()
	{
	}

	/**
	 * Toposort using recursive DFS
	 *
	 * @param graph Adjacency list presentation of graph.
	 * @return Ordered nodes, each node listed after the nodes it refers to.
	 */
	public static List<String> findEvaluationOrder( Map<String, Collection<String>> graph )
	{
		Set<String> visited = new HashSet<>();
		List<String> result = new ArrayList<>();

		for( var node : graph.keySet() )
		{
			if( !visited.contains( node ) )
			{
				visitNode( node, graph, visited, result );
			}
		}

		return result;
	}

	private static void visitNode(
		String node,
		Map<String, Collection<String>> graph,
		Set<String> visited,
		List<String> result )
	{
		// Marked before recursing, so a cycle ends the recursion instead of looping forever.
		// Within a cycle some edge breaks the order.
		visited.add( node );

		for( var child : graph.getOrDefault( node, List.of() ) )
		{
			if( !visited.contains( child ) )
			{
				visitNode( child, graph, visited, result );
			}
		}

		// Added only after all its children (post-order). If A refers to B, the result is [B, A].
		result.add( node );
	}
}
