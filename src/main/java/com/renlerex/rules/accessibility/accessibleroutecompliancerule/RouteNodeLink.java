/*
 * Pairs one linking entity with up to two walking nodes and a distance for each end, stored
 * unchanged at construction and exposed through read-only getters that turn a null node into an
 * empty Optional.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.sae.geometry.skeleton2d.WalkingNode;
import com.renlerex.sae.renlerex.SEntity;

import java.util.Optional;

/**
 * A helper class to encapsulate wrapping of a generic link, with 1 or both walking nodes.
 */
class RouteNodeLink
{
	private final SEntity entity;
	/**
	 * Either node may be null when the link has only one end.
	 */
	private final WalkingNode startNode;
	private final WalkingNode endNode;
	/**
	 * Kept even when the matching node is null; nothing ties a distance to its node.
	 */
	private final double startDistance;
	private final double endDistance;

	RouteNodeLink(
		SEntity entity,
		WalkingNode startNode,
		WalkingNode endNode,
		double startDistance,
		double endDistance)
	{
		this.entity = entity;
		this.startNode = startNode;
		this.endNode = endNode;
		this.startDistance = startDistance;
		this.endDistance = endDistance;
	}

	Optional<WalkingNode> getStartNode()
	{
		return Optional.ofNullable(startNode);
	}

	Optional<WalkingNode> getEndNode()
	{
		return Optional.ofNullable(endNode);
	}

	double getStartDistance()
	{
		return startDistance;
	}

	double getEndDistance()
	{
		return endDistance;
	}

	SEntity getEntity()
	{
		return entity;
	}
}
