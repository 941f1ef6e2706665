package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.rules.accessibility.AccessibleRouteVisualization;
import com.renlerex.sae.geometry.skeleton2d.SimplePath;
import com.renlerex.sae.geometry.skeleton2d.WalkingNode;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages the route data and collects accessible route problems for each storey.
 */
final class AccessibleRouteProblemCollector
{
	private final AccessibleRouteComplianceRule rule;

	// For each storey, stores the route information for the contained entities. In federated
	// models, a storey with federated floors is mapped to the first of its federated floors.
	private final Map<SEntity, StoreyRouteData> storeyData = new ConcurrentHashMap<>();

	// Stores the clusters of elevator nodes creating links between the storeys.
	private final List<List<ClusterEntry>> nodeClusters = new ArrayList<>();

	// Stores whether the model is a federated building scenario.
	private boolean federatedModel = false;

	public AccessibleRouteProblemCollector(AccessibleRouteComplianceRule rule)
	{
		this.rule = rule;
	}

	/**
	 * Resets the state between checking models.
	 */
	void reset(Model model)
	{
		storeyData.clear();
		nodeClusters.clear();
		// The model counts as federated only when it holds more than one SModel, and only then are
		// storeys remapped to their federated floors.
		federatedModel = model.findAll(SModel.class).length > 1;
	}

	private StoreyRouteData getStoreyData(SEntity entity)
	{
		SEntity storey = resolveStorey(entity);
		// The map is keyed by the resolved storey, so federated floors that resolve to the same
		// storey share one route data object.
		return storeyData.computeIfAbsent(storey, x -> new StoreyRouteData(storey));
	}

	private SEntity resolveStorey(SEntity entity)
	{
		SEntity storeyObject = ConstructionUtils.getStoreyObject(entity);
		// Takes the first storey in the set's own ordering, so storeys that report the same set of
		// federated floors map to the same key.
		if (federatedModel && storeyObject instanceof SBuildingStorey buildingStorey)
		{
			SortedSet<SBuildingStorey> federatedFloors = buildingStorey.getRelated(
				UserDefinedRelations.FederatedFloors, false, SBuildingStorey.class);
			if (!federatedFloors.isEmpty())
			{
				return federatedFloors.first();
			}
		}

		return storeyObject;
	}

	void addEntities(Collection<SEntity> entities)
	{
		for (SEntity entity : entities)
		{
			getStoreyData(entity).registerEntity(entity);
		}
	}

	void removeEntities(Collection<SEntity> entities)
	{
		for (SEntity entity : entities)
		{
			getStoreyData(entity).unregisterEntity(entity);
		}
	}

	void updateEntity(SEntity entity)
	{
		StoreyRouteData data = getStoreyData(entity);
		// Doors, windows and openings are kept apart from other entities in the storey data.
		if (RouteAreaUtils.isOpeningEntity(entity))
		{
			data.addOpening(entity);
		}
		else
		{
			data.addNonOpening(entity);
		}
	}

	void checkEntity(SEntity entity)
	{
		// The minimum route height plus tolerance, capped at the maximum clearance height.
		double clearanceTolerance = Math.min(
			rule.getMinAccessibleRouteHeight().getDoubleValue() + RouteRuleConstants.HEADROOM_CLEARANCE_TOLERANCE,
			RouteRuleConstants.HEADROOM_CLEARANCE_MIN_HEIGHT);

		StoreyRouteData data = getStoreyData(entity);
		data.updateExtent(entity, clearanceTolerance);
	}

	void revalidateEntity(SEntity entity)
	{
		StoreyRouteData data = getStoreyData(entity);
		data.revalidate(entity);
	}

	Collection<ProblemDescriptor> collectProblems(AccessibleRouteParameters arParams)
	{
		Collection<StoreyRouteData> storeyData = this.storeyData.values();
		// Every storey must be prepared before clusters are built, because clusters are read from
		// the prepared storey data.
		storeyData.parallelStream().forEach(d -> d.prepare(arParams));

		// Clusters are only appended here and cleared only by reset(), so reset must run before
		// each collection.
		buildNodeClusters(storeyData);
		List<ProblemDescriptor> problems = new ArrayList<>();
		for (StoreyRouteData data : storeyData)
		{
			problems.addAll(data.collectProblems(rule, arParams));
		}
		problems.addAll(collectRouteProblems(arParams));
		return problems;
	}

	/**
	 * Used to find problems between start area doors and end area doors within and between
	 * floors.
	 */
	private Collection<ProblemDescriptor> collectRouteProblems(AccessibleRouteParameters arParams)
	{
		Collection<StoreyRouteData> storeyData = this.storeyData.values();

		List<RouteEndpoint> startDoors = storeyData.stream()
			.flatMap(d -> d.getStartEndpoints().stream())
			.toList();
		List<RouteEndpoint> endDoors = storeyData.stream()
			.flatMap(d -> d.getEndEndpoints().stream())
			.toList();
		List<ProblemDescriptor> problems = new ArrayList<>();

		// Keeps track of doors that could not reach an elevator.
		Set<SEntity> isolatedEndpoints = new HashSet<>();

		// 1. Create problems for when entity-elevator pairing is not possible.
		startDoors.forEach(d -> addUnreachableProblems(
			d, problems, ProblemType.NO_ACCESSIBLE_ROUTE_FROM_START_TO_ELEVATOR, isolatedEndpoints));
		// Both loops fill isolatedEndpoints, which the pair loop below reads, so they must run
		// first.
		endDoors.forEach(d -> addUnreachableProblems(
			d, problems, ProblemType.NO_ACCESSIBLE_ROUTE_FROM_END_TO_ELEVATOR, isolatedEndpoints));

		// 2. Find the route from start entities to end entities.
		for (RouteEndpoint startDoor : startDoors)
		{
			for (RouteEndpoint endDoor : endDoors)
			{
				// Only the identical endpoint instance is skipped; two endpoints for the same
				// entity are still paired.
				if (startDoor == endDoor)
				{
					// This is the same instance, don't try to look for problems between it.
					continue;
				}

				// Same-storey pairs never use elevator clusters and are checked even when either
				// endpoint is isolated.
				if (startDoor.getStoreyData() == endDoor.getStoreyData())
				{
					// The doors are located on the same floor, so the route is checked directly.
					problems.addAll(findRoutesWithinGroup(startDoor, endDoor, arParams));
				}
				else if (isolatedEndpoints.contains(startDoor.getEntity()) ||
					isolatedEndpoints.contains(endDoor.getEntity()))
				{
					// 1 or both doors could not reach an elevator, don't find a route.
				}
				else
				{
					// The route between storeys only goes through elevator clusters.
					problems.addAll(findRoutesBetween(startDoor, endDoor, arParams));
				}
			}
		}

		// 3. Find problems within each floor.
		storeyData.forEach(d -> problems.addAll(d.collectStoreyProblems(rule, arParams)));
		return problems;
	}

	private void addUnreachableProblems(
		final RouteEndpoint endpoint,
		List<ProblemDescriptor> problems,
		ProblemType problemType,
		Set<SEntity> isolatedEndpoints)
	{
		// Clusters with no entry on the endpoint's storey are ignored, and each unreachable
		// cluster adds its own problem.
		for (List<ClusterEntry> routeGroup : nodeClusters)
		{
			Optional<ClusterEntry> nodeOpt = routeGroup.stream()
				.filter(c -> c.getStoreyData() == endpoint.getStoreyData())
				.findAny();
			if (nodeOpt.isPresent())
			{
				ClusterEntry clusterEntry = nodeOpt.get();
				// An empty node list from shortestPath means the node cannot be reached.
				if (endpoint
					.getPathGraph()
					.shortestPath(clusterEntry.getNode())
					.nodes()
					.isEmpty())
				{
					isolatedEndpoints.add(endpoint.getEntity());
					problems.add(clusterEntry.getStoreyData()
						.createUnreachableProblem(rule, endpoint, clusterEntry, problemType));
				}
			}
		}
	}

	private List<ProblemDescriptor> findRoutesBetween(
		RouteEndpoint start, RouteEndpoint end, AccessibleRouteParameters arParams)
	{
		List<ProblemDescriptor> problems = new ArrayList<>();
		boolean connected = false;
		// Every cluster reachable from both storeys adds problems for both legs, and a no-route
		// problem is added only when no cluster connects them.
		for (List<ClusterEntry> routeCluster : nodeClusters)
		{
			Optional<ClusterEntry> startOptional = routeCluster.stream()
				.filter(c -> c.getStoreyData() == start.getStoreyData())
				.findAny();
			Optional<ClusterEntry> endOptional = routeCluster.stream()
				.filter(c -> c.getStoreyData() == end.getStoreyData())
				.findAny();
			if (startOptional.isEmpty() || endOptional.isEmpty())
			{
				continue;
			}

			ClusterEntry startNode = startOptional.get();
			ClusterEntry endNode = endOptional.get();
			SimplePath startRoute = start.getPathGraph().shortestPath(startNode.getNode());
			SimplePath endRoute = end.getPathGraph().shortestPath(endNode.getNode());
			if (startRoute.nodes().isEmpty() || endRoute.nodes().isEmpty())
			{
				continue;
			}

			connected = true;
			problems.addAll(startNode.getStoreyData()
				.findPathProblems(rule, start.getEntity(), startNode.getEntity(), startRoute, arParams));
			problems.addAll(endNode.getStoreyData()
				.findPathProblems(rule, end.getEntity(), endNode.getEntity(), endRoute, arParams));
		}

		if (!connected)
		{
			problems.add(createNoRouteProblem(start, end));
		}
		return problems;
	}

	private List<ProblemDescriptor> findRoutesWithinGroup(
		RouteEndpoint source, RouteEndpoint target, AccessibleRouteParameters arParams)
	{
		List<ProblemDescriptor> problems = new ArrayList<>();
		SimplePath sourceRoute = source.getPathGraph().shortestPath(target.getPathGraph());
		StoreyRouteData data = source.getStoreyData();
		if (sourceRoute.nodes().isEmpty())
		{
			problems.add(createNoRouteProblem(source, target));
		}
		else
		{
			problems.addAll(
				data.findPathProblems(rule, source.getEntity(), target.getEntity(), sourceRoute, arParams));
		}
		return problems;
	}

	private ProblemDescriptor createNoRouteProblem(RouteEndpoint start, RouteEndpoint end)
	{
		final CategoryType category = CategoryType.NO_ACCESSIBLE_ROUTE;
		ProblemType type = ProblemType.NO_ACCESSIBLE_ROUTE_FROM_START_TO_END;
		SEntity startEntity = start.getEntity();
		SEntity endEntity = end.getEntity();
		// The id holds the type and both unique ids, so reversing start and end gives a different
		// id.
		String id = type + "-" + startEntity.getUniqueId() + "-" + endEntity.getUniqueId();
		String resultName = rule.formatResultName(
			type, startEntity.getDisplayNameForReport(), endEntity.getDisplayNameForReport());
		String description = rule.formatResultDescription(
			type, startEntity.getDisplayNameForReport(), endEntity.getDisplayNameForReport());

		ProblemDescriptor problem = new ProblemDescriptor(
			category, id, resultName, description, List.of(startEntity, endEntity));
		Visualization visualization = new Visualization();
		AccessibleRouteVisualization.addEntityToVisualization(startEntity, visualization);
		AccessibleRouteVisualization.addEntityToVisualization(endEntity, visualization);
		problem.attachVisualization(visualization);
		return problem;
	}

	/**
	 * Builds collections of cluster entries that essentially belong to the same elevator.
	 */
	private void buildNodeClusters(Collection<StoreyRouteData> storeyData)
	{
		List<ClusterEntry> clusterEntries = storeyData.stream()
			.flatMap(d -> d.getClusterEntries().stream())
			.toList();
		// With no clusters, no unreachable problems are made and every pair on different storeys
		// gets a no-route problem.
		if (clusterEntries.isEmpty())
		{
			// No elevator links in this building, no routing is possible.
			return;
		}

		// One rectangle is reused, which works because each filter finishes in toList before the
		// next setRect.
		Rectangle2D.Double r = new Rectangle2D.Double();
		Set<WalkingNode> visited = new HashSet<>();
		for (ClusterEntry clusterEntry : clusterEntries)
		{
			WalkingNode first = clusterEntry.getNode();
			// Seeds already in an earlier cluster are skipped, but the filter below doesn't
			// exclude visited nodes, so a node can end up in more than one cluster.
			if (visited.contains(first))
			{
				// This node already ended up in a cluster whose grouping rectangle already
				// contained this one, so we shouldn't consider it separately.
				continue;
			}

			final double halfTol = RouteRuleConstants.ELEVATOR_SEARCH_TOLERANCE;
			final double tol = 2.0d * halfTol;
			// The square is centred on the seed with side 2 * tolerance, e.g. a tolerance of 0.5
			// at (10, 4) covers x 9.5 to 10.5 and y 3.5 to 4.5. Points on the right or top edge
			// fall outside.
			double centralX = first.x() - halfTol;
			double centralY = first.y() - halfTol;
			r.setRect(centralX, centralY, tol, tol);
			List<ClusterEntry> nodes = clusterEntries.stream()
				.filter(n -> r.contains(n.getNode().x(), n.getNode().y()))
				.sorted()
				.toList();

			nodeClusters.add(nodes);
			nodes.forEach(n -> visited.add(n.getNode()));
		}
	}
}
