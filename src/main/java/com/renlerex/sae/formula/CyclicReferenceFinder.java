/*
 * Detects a cycle in a directed graph of names with a depth-first search and returns the first
 * cycle it finds as text. The search shares three structures: the fully explored nodes, the nodes
 * on the current path, and a stack of that path. When a cycle is found, the recursion returns
 * without popping, so the stack still holds the path for buildCycleString.
 */
package com.renlerex.sae.formula;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CyclicReferenceFinder
{
	private CyclicReferenceFinder()
	{
	}

	/**
	 * Find cycles in a graph.
	 *
	 * @param graph Adjacency list presentation of graph.
	 * @return Cycle string representation, or an empty {@link Optional} if there is no cycles.
	 */
	public static Optional<String> findCycles( Map<String, Collection<String>> graph )
	{
		Set<String> globalVisited = new HashSet<>();
		Set<String> visitedInCurrentRecursion = new HashSet<>();

		// This is needed for cycle detection
		Deque<String> recursionStack = new ArrayDeque<>();

		for( var node : graph.keySet() )
		{
			if( visitNode( node, graph, globalVisited, visitedInCurrentRecursion, recursionStack ) )
			{
				// Build string to represent the found cycle
				return Optional.of( buildCycleString( recursionStack ) );
			}
		}

		return Optional.empty();
	}

	private static boolean visitNode(
		String node,
		Map<String, Collection<String>> graph,
		Set<String> globalVisited,
		Set<String> visitedInCurrentRecursion,
		Deque<String> recursionStack )
	{
		// Reaching a node that is already on the path closes a cycle; it is pushed again so the
		// cycle both starts and ends with it at the top of the stack.
		if( visitedInCurrentRecursion.contains( node ) )
		{
			recursionStack.addFirst( node );
			return true;
		}

		// This node was explored earlier without finding a cycle, so searching it again cannot
		// find one.
		if( globalVisited.contains( node ) )
		{
			return false;
		}

		globalVisited.add( node );
		visitedInCurrentRecursion.add( node );
		recursionStack.addFirst( node );

		for( var child : graph.getOrDefault( node, List.of() ) )
		{
			if( visitNode( child, graph, globalVisited, visitedInCurrentRecursion, recursionStack ) )
			{
				return true;
			}
		}

		visitedInCurrentRecursion.remove( node );
		recursionStack.removeFirst();
		return false;
	}

	private static String buildCycleString( Deque<String> recursionStack )
	{
		// Example: edges X->A, A->B and B->A leave the stack as A,B,A,X from first to last.
		// Reading from the oldest end skips X, then appends A, B and A, and stops at the second A,
		// giving "A->B->A". The length test keeps the first A from ending the loop, and a
		// self-loop gives "A->A".
		String referenceToFind = recursionStack.getFirst();
		var stringBuilder = new StringBuilder();

		for( Iterator<String> iterator = recursionStack.descendingIterator(); iterator.hasNext(); )
		{
			String reference = iterator.next();
			if( stringBuilder.length() == 0 && !reference.equals( referenceToFind ) )
			{
				continue;
			}
			stringBuilder.append( reference ).append( "->" );

			boolean cycleFound = reference.equals( referenceToFind )
				&& stringBuilder.length() > referenceToFind.length() + 2;
			if( cycleFound )
			{
				break;
			}
		}

		return stringBuilder.substring( 0, stringBuilder.length() - 2 );
	}
}
