/*
 * Builds readable location strings for checking problems and finds the space nearest to a model
 * element. Each public getLocation variant first reads the project's LocationCalculationMethod.
 * When location is disabled it returns an empty string. Clash mode lists the spaces that intersect
 * the components, and floors mode lists storey names. The default path gathers storeys and spaces
 * and passes them to describeLocation, which turns fully covered models into model names, then
 * lists storeys and a limited set of spaces. collectStoreys supplies storeys to every path, and
 * getNearestSpace runs its own space search with a storey-first fallback.
 */
package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Project;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.RelatedLocations;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SRelatesToSpaces;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirTerminal;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.LocationCalculationMethod;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.SingleSpaceSearcher;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

import javax.vecmath.Point3d;

/**
 * Utility methods and classes for getting location information for checking results.
 */
@ExtensionInterface
public class LocationUtils 
{
	
	/**
	 * Returns a problem location String used in problem exports, for example.
	 */
	public static String getLocation(Problem problem)
	{
		// Spaces stored by createRelationsBetweenProblemAndLocations take priority, because they
		// are returned as RelatedLocations ahead of the involved entities.
		return getLocation(getRelatedOrInvolvedEntities(problem));
	}
	
	/**
	 * Edits the set returned by getInvolvedEntities in place. It swaps each involved SModel for
	 * the buildings found under it and drops the entities marked for information only.
	 */
	private static Set<Entity> getRelatedOrInvolvedEntities(Problem problem) 
	{
		SortedSet<Entity> relatedLocations = problem.getRelated(RelatedLocations.class, true, Entity.class);
		if (!relatedLocations.isEmpty())
		{
			return relatedLocations;
		}
		Set<Entity> involvedEntities = problem.getInvolvedEntities();
		{
			//Replace SModel with all SBuildings
			List<SBuilding> buildingList = null;
			Iterator<Entity> it = involvedEntities.iterator();
			while (it.hasNext())
			{
				Entity entity = it.next();
				if (entity instanceof SModel)
				{
					it.remove();
					buildingList = new ArrayList<SBuilding>();
					((SModel) entity).findAll(SBuilding.class, null, true, buildingList);
				}
			}
			// This runs before the buildings are added back, so the buildings taken from a model
			// stay in the result whether or not they are for-information entities.
			involvedEntities.removeAll(problem.getForInformationEntities());
			if (buildingList != null)
			{
				involvedEntities.addAll(buildingList);
			}
		}
		return involvedEntities;
	}
	
	/**
	 * The caller supplies the spaces. The calculation method comes from the first space's project,
	 * and an empty set yields the nearest-spaces default, which then produces an empty string.
	 * Clash mode ignores setSpaces and searches only around baseEntity.
	 */
	public static String getLocationWithSpaces(Entity baseEntity, Set<SSpace> setSpaces)
	{
		LocationCalculationMethod calculationMethod = getCalculationMethod(setSpaces);
		if (calculationMethod == LocationCalculationMethod.DISABLE_LOCATION)
		{
			return "";
		}
		
		if(calculationMethod == LocationCalculationMethod.SPACES_CLASHING_WITH_COMPONENTS) 
		{
			return getClashingSpacesLocation(Collections.singletonList(baseEntity));
		}
		
		HashSet<SBuildingStorey> setStoreys = new HashSet<SBuildingStorey>();
		collectStoreys(setSpaces, setStoreys);
		if (!setStoreys.isEmpty() || !setSpaces.isEmpty())
		{
			// Floors mode gives only storey names; every other method also describes the spaces.
			return calculationMethod == LocationCalculationMethod.FLOORS_OF_COMPONENTS ?
					getStoreyNames(setStoreys) : describeLocation(setStoreys, setSpaces);
		}
		return "";
	}

	/**
	 * The sort comes before distinct, so storeys with the same name in several models appear once.
	 * For example, "Level 1" found in both an architecture model and a structural model prints
	 * once, at its comparator position.
	 */
	private static String getStoreyNames(HashSet<SBuildingStorey> setStoreys)
	{
		return setStoreys.stream()
				.sorted(SBuildingStorey.STOREY_COMPARATOR)
				.map(SEntity::getDisplayName)
				.distinct()
				.collect(Collectors.joining(", "));
	}
	
	/**
	 * Steps run in this order: method check, clash mode, storey collection, floors-only exit, then
	 * the bounding-box search for storeys and spaces. The calculation method is taken from the
	 * first entity's project.
	 */
	public static String getLocation(Collection<? extends Entity> involvedEntities)
	{
		LocationCalculationMethod calculationMethod = getCalculationMethod(involvedEntities);
		
		if (involvedEntities.isEmpty() || calculationMethod == LocationCalculationMethod.DISABLE_LOCATION)
		{
			return "";
		}
		
		if(calculationMethod == LocationCalculationMethod.SPACES_CLASHING_WITH_COMPONENTS) 
		{
			return getClashingSpacesLocation(involvedEntities);
		}
		
		HashSet<SBuildingStorey> setStoreys = new HashSet<SBuildingStorey>();
		collectStoreys(involvedEntities, setStoreys);
		
		if (calculationMethod == LocationCalculationMethod.FLOORS_OF_COMPONENTS)
		{
			return getStoreyNames(setStoreys);
		}
		
		HashSet<SSpace> setSpaces = new HashSet<SSpace>();
		
		Point3d min = new Point3d();
		Point3d max = new Point3d();
		// The cast throws ClassCastException unless the first entity is a Component.
		Component entity = (Component) involvedEntities.iterator().next();
		Proxies proxy = Proxies.get(entity);
		proxy.getSceneModelProxy().getBounds(involvedEntities, min, max);
		
		//Only search locations if the bounding box is not too large
		if (min.distance(max) < 500 * 1000)
		{
			collectLocationEntities(proxy.getLocationsProxy().isSpaces(), involvedEntities,
					setStoreys, setSpaces);
		}
		
		// setStoreys may already hold storeys from collectStoreys, so this fallback runs only when
		// both steps found nothing. It then names the entities' own storeys or buildings, or their
		// containers.
		if (setStoreys.isEmpty() && setSpaces.isEmpty())
		{
			return !involvedEntities.isEmpty() ? getContainerNames(involvedEntities) : "";
		}

		return describeLocation(setStoreys, setSpaces);
	}
	
	/**
	 * Sorts direct spaces and storeys into the sets and expands buildings to their storeys one
	 * SContains level down. The size limits are checked before each entity is added, so one entity
	 * can push a count past its limit. For example, with 20 spaces already found, an element
	 * related to 5 more spaces gives 25.
	 */
	private static void collectLocationEntities(boolean isSpaces,
			Collection<? extends Entity> involvedEntities, HashSet<SBuildingStorey> setStoreys,
			HashSet<SSpace> setSpaces)
	{
		
		for (Entity e : involvedEntities)
		{
			if (e instanceof SSpace)
			{
				setSpaces.add((SSpace) e);
			}
			else if (e instanceof SBuildingStorey)
			{
				setStoreys.add((SBuildingStorey) e);
			}
			else if (e instanceof SBuilding)
			{
				e.getRelated(SContains.class, true, SBuildingStorey.class, 1, setStoreys);
			}
			// When the project does not use spaces, each element's own storey is added while at
			// most two storeys are known.
			if (!isSpaces && setStoreys.size() <= 2)
			{
				if (e instanceof SEntity)
				{
					Object storeyObject = ConstructionUtils.getStoreyObject((SEntity) e);
					if (storeyObject instanceof SBuildingStorey)
					{
						setStoreys.add((SBuildingStorey) storeyObject);
					}
				}
			}
			if (isSpaces && !(e instanceof SSpace))
			{
				//Limit the search when many spaces or storeys are already found
				if (setSpaces.size() <= 20 && setStoreys.size() <= 2)
				{
					setSpaces.addAll(e.getRelated(SRelatesToSpaces.class, true, SSpace.class));
				}
			}
		}
	}

	/**
	 * Looks through the root model's submodels in the ARCHITECTURE domain for a storey whose
	 * bottom elevation is within 10.0 of the given storey. It returns the spaces of the first such
	 * storey that contains any. Returns null when there is no match; getNearestSpace calls it when
	 * the element's storey holds no spaces.
	 */
	private static Collection<SSpace> findArchitecturalSpaces(SBuildingStorey storey)
	{
		SModel model = (SModel) storey.getParentModel().getRootModel();
		Enumeration<SModel> e = model.getEntities(SModel.class, null, false);
		while (e.hasMoreElements())
		{
			SModel submodel = e.nextElement();
			if (BuildingIndustryDomains.ARCHITECTURE.equals(submodel.getDomain()))
			{
				Enumeration<SBuildingStorey> eStr = submodel.getEntities(SBuildingStorey.class, null, false);
				while (eStr.hasMoreElements())
				{
					SBuildingStorey str = eStr.nextElement();
					double delta = Math.abs(str.getBottomElevationProperty().getDoubleValue() -
							storey.getBottomElevationProperty().getDoubleValue());
					//just some small rounding error compensation
					if (delta < 10.0)
					{
						SortedSet<SSpace> spaces = str.getRelated(SContains.class, SSpace.class);
						if (!spaces.isEmpty())
						{
							return spaces;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Entities that are storeys or buildings name themselves. Only when there are none are the
	 * entities' SContains containers collected instead. Names are joined in hash-set order,
	 * without sorting.
	 */
	private static String getContainerNames(Collection<? extends Entity> involvedEntities)
	{
		HashSet<SEntity> containers = new HashSet<SEntity>();
		for (Entity entity : involvedEntities)
		{
			if(ContainerFilter.INSTANCE.accept(entity))
			{
				containers.add((SEntity) entity);
			}
		}
		
		if(containers.isEmpty())
		{
			for (Entity entity : involvedEntities)
			{
				entity.getRelated(SContains.class, false, SEntity.class, 0, containers);
			}
		}

		if(!containers.isEmpty())
		{
			StringBuilder containerNames = new StringBuilder();
			for(Iterator<SEntity> it = containers.iterator(); it.hasNext();)
			{
				containerNames.append(it.next().getDisplayName());
				if(it.hasNext()) 
				{
					containerNames.append(", ");
				}
			}
			return containerNames.toString();	
		}
		else 
		{
			return "";
		}
	}

	/**
	 * Accepts storeys and buildings, the entity kinds that already describe a location by their
	 * own name.
	 */
	static private class ContainerFilter implements EntityFilterInterface
	{
		private static final long serialVersionUID = 1L;
		static final ContainerFilter INSTANCE = new ContainerFilter();
		
		@Override
		public boolean accept(Entity entity)
		{
			return entity instanceof SBuildingStorey || entity instanceof SBuilding;
		}
	}
	
	/**
	 * Searches the spaces inside the min/max box into the caller's foundSpaces, so the caller also
	 * receives the spaces as output. Unlike getNearestSpace, the search gets no candidate spaces
	 * and no area. In clash mode the found spaces themselves are checked for clashes.
	 */
	public static String getLocation(Project project, Point3d min, Point3d max, HashSet<SSpace> foundSpaces)
	{
		LocationCalculationMethod calculationMethod = Proxies.get((SModel) project).getLocationsProxy()
				.getLocationCalculationMethod();
		
		if (calculationMethod == LocationCalculationMethod.DISABLE_LOCATION)
		{
			return "";
		}
		
		SingleSpaceSearcher searcher = new SingleSpaceSearcher(project);
		searcher.findSpaces(min, max, null, null, foundSpaces);
		
		if(calculationMethod == LocationCalculationMethod.SPACES_CLASHING_WITH_COMPONENTS) 
		{
			return getClashingSpacesLocation(foundSpaces);
		}
		
		HashSet<SBuildingStorey> setStoreys = new HashSet<SBuildingStorey>();
		collectStoreys(foundSpaces, setStoreys);
		
		if (calculationMethod == LocationCalculationMethod.FLOORS_OF_COMPONENTS)
		{
			return getStoreyNames(setStoreys);
		}
		else
		{
			return describeLocation(setStoreys, foundSpaces);
		}
	}

	/**
	 * Display names are sorted alphabetically and joined with ", "; duplicate names are kept.
	 */
	private static String getSortedSpaceNames(Collection<SSpace> spaces)
	{
		return spaces.stream()
				.map(SEntity::getDisplayName)
				.sorted()
				.collect(Collectors.joining(", "));
	}

	/**
	 * The relation is what lets getLocation(Problem) prefer these spaces over the problem's
	 * involved entities.
	 */
	public static void createRelationsBetweenProblemAndLocations(Problem problem, Collection<SSpace> setSpaces)
	{
		for (Entity space : setSpaces)
		{
			problem.relate(RelatedLocations.class, space, true);
		}
	}
	
	/**
	 * For each entity that is not a storey, adds the storeys containing it (reverse SContains,
	 * depth 3) and records the domain of the entity's model. Storeys passed in directly record no
	 * domain. The cast assumes each other entity's parent model is an SModel.
	 */
	private static void collectStoreys(Collection<? extends Entity> foundSpaces, HashSet<SBuildingStorey> foundStoreys)
	{
		HashSet<Object> domains = new HashSet<Object>();
		for (Entity e : foundSpaces)
		{
			if (e instanceof SBuildingStorey)
			{
				foundStoreys.add((SBuildingStorey) e);
			}
			else
			{
				e.getRelated(SContains.class, false, SBuildingStorey.class, 3, foundStoreys);
				//Remember the domain for filtering the storeys
				if (e instanceof SModel)
				{
					domains.add(((SModel) e).getDomain());
				}
				else
				{
					domains.add(((SModel) e.getParentModel()).getDomain());
				}
			}
		}
		
		// The domain filter applies only above three storeys. Architecture wins over structural
		// when both domains occur. The filter can empty the set if none of the storeys belong to
		// the chosen domain.
		if (foundStoreys.size() > 3)
		{
			if (domains.contains(BuildingIndustryDomains.ARCHITECTURE))
			{
				retainStoreysInDomain(foundStoreys, BuildingIndustryDomains.ARCHITECTURE);
			}
			else if (domains.contains(BuildingIndustryDomains.STRUCTURAL_ELEMENTS))
			{
				retainStoreysInDomain(foundStoreys, BuildingIndustryDomains.STRUCTURAL_ELEMENTS);
			}
		}
	}
	
	/**
	 * Removes through the iterator so the set can be filtered while it is being iterated.
	 */
	private static void retainStoreysInDomain(HashSet<SBuildingStorey> foundStoreys, BuildingIndustryDomains domain)
	{
		Iterator<SBuildingStorey> strIt = foundStoreys.iterator();
		while (strIt.hasNext())
		{
			SBuildingStorey str = strIt.next();
			SModel model = (SModel) str.getParentModel();
			if (!domain .equals(model.getDomain()))
			{
				strIt.remove();
			}
		}
	}

	public static SSpace getNearestSpace(SEntity element)
	{
		return getNearestSpace(element, false);
	}
	
	/**
	 * Returns null when the element's bounds have zero size. Doors, windows, openings, walls and
	 * air terminals ask the searcher to prefer boundary spaces. The first search is limited to the
	 * spaces of the element's first containing storey, or to the matching architectural storey's
	 * spaces when that storey has none.
	 */
	public static SSpace getNearestSpace(SEntity element, boolean nextSpaceIfSpaceContains)
	{
		Point3d min = new Point3d();
		Point3d max = new Point3d();
		Proxies proxy = Proxies.get(element);
		proxy.getSceneModelProxy().getBounds(element, min, max);
		if (!min.equals(max))
		{
			HashSet<SSpace> foundSpaces = new HashSet<SSpace>();
			boolean returnOnBoundary = element instanceof SDoor || element instanceof SWindow
					|| element instanceof SOpening || element instanceof SWall
					|| element instanceof SAirTerminal;
			
			SortedSet<SBuildingStorey> setStoreys = element.getRelated(SContains.class, false,
					SBuildingStorey.class, 3);
			// This takes the first storey in the sorted set's own ordering.
			SBuildingStorey storey = setStoreys.isEmpty() ? null : setStoreys.first();
			Collection<SSpace> architecturalSpaces = storey == null ? null : storey.getRelated(SContains.class, SSpace.class);
			if (storey != null && (architecturalSpaces == null || architecturalSpaces.isEmpty()))
			{
				architecturalSpaces = findArchitecturalSpaces(storey);
			}
			
			AreasAndFootprintsProxy areaProxy = proxy.getAreasAndFootprintsProxy();
			ImmutableArea area = areaProxy.getArea(element);
			
			//Extend the bounding box with the footprint for windows and doors
			if (element instanceof SWindow || element instanceof SDoor)
			{
				// Only x and y are widened by the footprint; the z range stays the element's
				// bounds.
				for (Point p : areaProxy.getFootprint(element))
				{
					min.x = Math.min(p.x, min.x);
					min.y = Math.min(p.y, min.y);
					max.x = Math.max(p.x, max.x);
					max.y = Math.max(p.y, max.y);
				}
			}
			
			SingleSpaceSearcher searcher = new SingleSpaceSearcher(
					(Project) element.getParentModel().getRootModel(), nextSpaceIfSpaceContains);
			searcher.setPreferBoundary(returnOnBoundary);
			searcher.findSpaces(min, max, architecturalSpaces, area, foundSpaces);
			
			//If nothing was found among the storey's spaces, search all spaces
			if (foundSpaces.isEmpty() && architecturalSpaces != null && !architecturalSpaces.isEmpty())
			{
				searcher.setPreferBoundary(false);
				searcher.findSpaces(min, max, null, area, foundSpaces);
			}
			
			if (foundSpaces.size() == 1)
			{
				return foundSpaces.iterator().next();
			}
			SSpace nearestSpace = null;
			double nearestSpaceArea = Double.MAX_VALUE;
			
			// Among several matches the smallest area wins, and ties keep the first one iterated.
			// For example, areas 30.5 and 12.0 return the 12.0 space. An empty result returns
			// null.
			for (SSpace space : foundSpaces)
			{
				double spaceArea = space.getAreaProperty().getDoubleValue();
				if (spaceArea < nearestSpaceArea)
				{
					nearestSpaceArea = spaceArea;
					nearestSpace = space;
				}
			}
			return nearestSpace;
		}
		return null;
	}
	
	/**
	 * Drops a space group when any of its members (transitive Groups relation, unlimited depth) is
	 * also in the set, so members are shown instead of the group. For example, {G, A} with G
	 * grouping A and B becomes {A}. A group with no member present stays.
	 */
	private static void removeSpaceGroups(Set<SSpace> foundSpaces)
	{
		Iterator<SSpace> it = foundSpaces.iterator();
		while(it.hasNext())
		{
			SSpace space = it.next();
			if(space.isSpaceGroup())
			{
				final boolean transitive = true;
				final int maxDepth = Integer.MAX_VALUE;
				SortedSet<SSpace> related = space.getRelated(Groups.class, transitive, SSpace.class, maxDepth);
				related.retainAll(foundSpaces);
				if(!related.isEmpty())
				{
					it.remove();
				}
			}
		}
	}
	
	/**
	 * The root model comes from the first storey or, failing that, the first space. All SModels
	 * under it are collected, and the result is empty when both inputs are empty.
	 */
	private static Collection<SModel> findRelatedModels(HashSet<SBuildingStorey> foundStoreys, Set<SSpace> foundSpaces)
	{
		SModel rootModel = null;
		if (!foundStoreys.isEmpty())
		{
			rootModel = foundStoreys.iterator().next().getRootModel();
		}
		else if (!foundSpaces.isEmpty())
		{
			rootModel = foundSpaces.iterator().next().getRootModel();
		}
		else
		{
			return new HashSet<SModel>();
		}
		
		HashSet<SModel> relatedModels = new HashSet<SModel>();
		rootModel.findAll(SModel.class, relatedModels);
		return relatedModels;
	}
	
	/**
	 * A model replaces its storeys when all of them were found. If every model under the root is
	 * replaced and no spaces remain, the resource text for the whole model is returned. Otherwise
	 * the output has a line of model names, a line of storeys and a line of spaces, separated by
	 * "\n". For example, a model with L1 and L2, both found, prints its model name instead of
	 * either storey.
	 */
	private static String describeLocation(
			HashSet<SBuildingStorey> foundStoreys,
			Set<SSpace> foundSpaces)
	{
		StringBuilder strLocation = new StringBuilder();
		//if all storeys of a model are included in the results, list the model
		HashSet<SModel> models = new HashSet<SModel>();
		HashSet<SBuildingStorey> prunedStoreys = new HashSet<SBuildingStorey>(foundStoreys);
		HashSet<SSpace> prunedSpaces = new HashSet<SSpace>(foundSpaces);
		HashSet<SBuildingStorey> toBeRemoved = new HashSet<SBuildingStorey>();
		
		for (SBuildingStorey s : prunedStoreys)
		{
			// Removals are gathered in toBeRemoved so prunedStoreys is not changed while this loop
			// iterates it.
			List<SBuildingStorey> storeys = Arrays.asList(s.getParentModel().findAll(SBuildingStorey.class));
			
			if (prunedStoreys.containsAll(storeys))
			{
				toBeRemoved.addAll(storeys);
				models.add((SModel) s.getParentModel());
			}
		}
		prunedStoreys.removeAll(toBeRemoved);
		
		// findRelatedModels gets the unpruned inputs. With no storeys and no spaces, both sides
		// are empty, so the whole-model text is returned.
		if (models.containsAll(findRelatedModels(foundStoreys, foundSpaces)) && prunedSpaces.isEmpty())
		{
			return PluginResourceBundles.CHECKING_PLUGIN.getString("LocationUtils.WholeModel");
		}
		else
		{
			// Edge case: Check if larger floor elements spanning multiple storeys have caused
			// foundStoreys to be near or above the number of shown storeys in the prunedStoreys list.
			// If so, prefer to only show the architectural storeys, and forget floor slab storeys
			// completely, even if they contain structural components (which would fall under the
			// next check).
			if (prunedStoreys.size() > 4)
			{
				HashSet<SBuildingStorey> architecturalStoreys = new HashSet<>();
				for (SBuildingStorey storey : prunedStoreys)
				{
					SModel model = (SModel)storey.getParentModel();
					if (BuildingIndustryDomains.ARCHITECTURE.equals(model.getDomain()))
					{
						architecturalStoreys.add(storey);
					}
				}
				
				if (!architecturalStoreys.isEmpty())
				{
					prunedStoreys = architecturalStoreys;
				}
			}
			
			if (!models.isEmpty())
			{
				Iterator<SModel> modelIt = models.iterator();
				while (modelIt.hasNext())
				{
					strLocation.append(modelIt.next().getDisplayName());
					if (modelIt.hasNext()) strLocation.append(", ");
				}
			}
			
			if (!prunedStoreys.isEmpty())
			{
				if (strLocation.length() > 0) strLocation.append("\n");
				
				Iterator<SBuildingStorey> storeyIt = prunedStoreys.iterator();
				while (storeyIt.hasNext())
				{
					SBuildingStorey str = storeyIt.next();

					// A storey's spaces leave the space list only when all of them were found. For
					// example, for a storey holding A, B and C, finding A and B lists A and B,
					// while finding all three lists none.
					SortedSet<SSpace> containedSpaces = str.getRelated(SContains.class, true, SSpace.class, Integer.MAX_VALUE);
					if (prunedSpaces.containsAll(containedSpaces)) prunedSpaces.removeAll(containedSpaces);
					
					strLocation.append(str.getDisplayName());
					
					if (storeyIt.hasNext())
					{
						strLocation.append(", ");
					}
				}
			}
			
			// The count here is taken after the architectural filtering above, so that step can
			// enable the space line.
			if (prunedStoreys.size() <= 2 && (models.isEmpty() || prunedSpaces.size() < 5))
			{
				if (!prunedSpaces.isEmpty())
				{
					removeSpaceGroups(prunedSpaces);
				}
				if (!prunedSpaces.isEmpty() && prunedSpaces.size() <= 20)
				{
					// The newline is added even when no model or storey text comes before it.
					strLocation.append("\n");
					Iterator<SSpace> spaceIt = prunedSpaces.iterator();
					while (spaceIt.hasNext())
					{
						SSpace space = spaceIt.next();
						strLocation.append(getSpaceLabel(space));
						if (spaceIt.hasNext()) strLocation.append(", ");
					}
				}
			}
			
			return strLocation.toString();
		}
	}
	
	/**
	 * The label is the name followed by the number in brackets: "Office" and "1.02" give
	 * "Office[1.02]", and a number alone gives "[1.02]". When both are empty or null, the display
	 * name is used.
	 */
	private static String getSpaceLabel(SSpace space)
	{
		String spaceNumber = space.getSpaceNumberProperty().getStringValue();
		String spaceName = space.getNameProperty().getStringValue();
		boolean hasName = spaceName != null && spaceName.length() > 0;
		boolean hasSpaceNumber = spaceNumber != null && spaceNumber.length() > 0;
		if (hasName || hasSpaceNumber)
		{
			StringBuilder label = new StringBuilder();
			if (hasName)
			{
				label.append(spaceName);
			}
			if (hasSpaceNumber)
			{
				label.append('[').append(spaceNumber).append(']');
			}
			return label.toString();
		}
		return space.getDisplayName();
	}
	
	/**
	 * An empty collection gives NEAREST_SPACES_AND_FLOORS_OF_COMPONENTS. Otherwise the first
	 * entity must be a Component, and its project's locations proxy supplies the method.
	 */
	private static LocationCalculationMethod getCalculationMethod(
			Collection<? extends Entity> involvedEntities)
	{
		if (involvedEntities.isEmpty())
		{
			return LocationCalculationMethod.NEAREST_SPACES_AND_FLOORS_OF_COMPONENTS;
		}
		Component entity = (Component) involvedEntities.iterator().next();
		Proxies proxy = Proxies.get(entity);
		return proxy.getLocationsProxy().getLocationCalculationMethod();
	}
	
	/**
	 * For each component, the scene search supplies candidate spaces. Only those with a non-empty
	 * intersection with the component are kept, and a null search result is skipped. The names are
	 * sorted, and non-group spaces are preferred.
	 */
	private static String getClashingSpacesLocation(Collection<? extends Entity> involvedComponents) 
	{
		if (involvedComponents.isEmpty()) 
		{
			return "";
		}
		
		Set<SSpace> possibleClashingSpaces = new HashSet<>();
		for(Entity component : involvedComponents) 
		{
			Proxies proxies = Proxies.get(component);
			IComponent[] clashingSpaces = proxies
					.getSceneModelProxy().search(component, SSpace.class, 1.0, 1.0);
			if (clashingSpaces == null)
				continue;

			for(IComponent spaceComponent : clashingSpaces) 
			{
				if (spaceComponent instanceof SSpace) 
				{
					SSpace space = (SSpace) spaceComponent;
					Collection<?> intersections = component.getIntersections(spaceComponent);
					if (intersections != null && !intersections.isEmpty()) 
					{
						possibleClashingSpaces.add(space);
					}
				}
			}
		}
		
		if (possibleClashingSpaces.isEmpty()) 
		{
			return "";
		}
		
		return getSortedSpaceNames(getNonGroupSpaces(possibleClashingSpaces));
	}
	
	/**
	 * Returns the input set itself when every space is a group, so groups are shown rather than
	 * nothing.
	 */
	private static Set<SSpace> getNonGroupSpaces(Set<SSpace> spaces) 
	{
		Set<SSpace> nonGroups = new HashSet<>();
		for (SSpace s : spaces) 
		{
			if (!s.isSpaceGroup()) 
			{
				nonGroups.add(s);
			}
		}
		return !nonGroups.isEmpty() ? nonGroups : spaces;
	}
}
