package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

import org._3pq.jgrapht.Edge;

/**
 * Edge between two route points.
 *
 */
@ExtensionInterface
public class RouteEdge
	implements Serializable, Cloneable, Edge
{

	private static final long serialVersionUID = 4554567680839792149L;

	private int priority;

	protected double weight;

	protected double length;

	private final RoutePoint source;

	private final RoutePoint target;


	/**
	 * Leaves priority, length and weight at zero. Source and target may be null when called from
	 * RouteEdgeFactory.
	 */
	protected RouteEdge(RoutePoint source, RoutePoint target)
	{
		this.source = source;
		this.target = target;
	}

	public RouteEdge(RoutePoint source, RoutePoint target, int priority)
	{
		this.source = source;
		this.target = target;
		this.priority = priority;
		// The length is the straight-line distance, and the weight is length times priority,
		// floored at 0. Length 5 with priority 3 gives weight 15, while priority 0 or -1 gives 0.
		length = source.distance(target);
		double temp = length * priority;
		weight = temp > 0 ? temp : 0;
	}

	@Override
	public Object getSource()
	{
		return source;
	}

	@Override
	public Object getTarget()
	{
		return target;
	}

	/**
	 * Returns the source point of the edge. In RouteEdge source point
	 * is RoutePoint, so this method can be used when actual type is needed.
	 *
	 * @return Source point of the edge.
	 */
	public RoutePoint getSourcePoint()
	{
		return source;
	}

	/**
	 * Returns the target point of the edge. In RouteEdge target point
	 * is RoutePoint, so this method can be used when actual type is needed.
	 *
	 * @return Target point of the edge.
	 */
	public RoutePoint getTargetPoint()
	{
		return target;
	}

	/**
	 * Returns the weight of the edge.
	 *
	 * @return Weight of the edge.
	 */
	@Override
	public double getWeight()
	{
		return weight;

	}

	/**
	 * Set the weight of the edge.
	 *
	 * @param weight New weight of the edge.
	 */
	public void setWeight(double weight)
	{
		this.weight = weight;

	}

	/**
	 * Physical length of the edge, i.e. the actual distance between source and target.
	 *
	 * @return Length of the edge.
	 */
	public double getLength()
	{
		return this.length;
	}

	/**
	 * Priority of route edge.
	 *
	 * @return Priority.
	 */
	public int getPriority()
	{
		return priority;
	}

	@Override
	public Object clone()
	{
		try {
			// A shallow copy: the clone shares the same source and target points.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(); // this should never happen
		}
	}

	/**
	 * Returns the point that is shared by given edges or null if there is
	 * no shared point for given edges.
	 */
	public static RoutePoint getSharedPoint(RouteEdge e1, RouteEdge e2)
	{
		// The source is checked first, so when both edges join the same two points the source is
		// returned. The result is null when no point is shared.
		if (e1.source.equals(e2.source) || e1.source.equals(e2.target)) {
			return e1.source;
		}
		if (e1.target.equals(e2.source) || e1.target.equals(e2.target)) {
			return e1.target;
		}
		return null;
	}

	@Override
	public boolean containsVertex(Object v)
	{
		return source.equals(v) || target.equals(v);
	}

	@Override
	public Object oppositeVertex(Object v)
	{
		// Matches endpoints with equals, not identity.
		if (v.equals(source)) {
			return target;
		} else if (v.equals(target)) {
			return source;
		} else {
			throw new IllegalArgumentException("no such vertex: " + v.getClass().getSimpleName() + " " + v);
		}
	}

	public boolean isDeleted()
	{
		// An edge is deleted when either endpoint is deleted.
		return source.isDeleted() || target.isDeleted();
	}
}
