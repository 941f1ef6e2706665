/*
 * Models a compartment whose floor outline and hole polygons are stored as properties. Area is the
 * outline minus its holes, clamped at zero and converted from square millimetres. Height comes
 * from the first building storey that contains the compartment, and volume is area times that
 * height in metres. isInside measures the footprint overlap against a ratio, and
 * getComponentsInside applies that test to every entity of the same storey. A comparator created
 * on first request orders compartments by storey, then by bounding walls, then by area.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.PointListProperty;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

@ExtensionInterface
public class SCompartment extends SSpatialElement
{
	private static final long serialVersionUID = 6191760114235090324L;

	private PointListProperty profile = new PointListProperty(this);
	private ObjectProperty<Collection<Point[]>> profileHoles =
		new ObjectProperty<Collection<Point[]>>(this);

	/**
	 * An outline of 10000000 mm² with a 2000000 mm² hole gives 8000000 mm² before conversion.
	 * Outlines or holes with fewer than three points are ignored.
	 */
	@Override
	protected double areaGetValue()
	{
		// Area might be negative if holes are bigger than the shape itself
		double area = 0.0;
		Point[] floorOutlinePoints = profile.getOuterCurve();
		if ((floorOutlinePoints != null) && (floorOutlinePoints.length > 2))
		{
			double floorRegionArea = GeomUtils2D.polygonArea(floorOutlinePoints);
			Collection<Point[]> holes = profileHoles.getValue();
			if ((holes != null) && !holes.isEmpty())
			{
				for (Point[] pts : holes)
				{
					if ((pts != null) && (pts.length > 2))
					{
						floorRegionArea -= GeomUtils2D.polygonArea(pts);
					}
				}
			}
			if (floorRegionArea < 0)
			{
				floorRegionArea = 0;
			}
			area =
				AreaUnitType.SQUARE_MILLIMETER.getInternalValue(floorRegionArea);
		}
		return area;
	}

	@Override
	protected double volumeGetValue()
	{
		// The height is converted to metres before it is multiplied by the area.
		double heightMeter =
			LengthUnitType.METER.getExternalValue(heightGetValue());
		return areaGetValue() * heightMeter;
	}

	@Override
	protected double heightGetValue()
	{
		double height = 0.0;
		// Only the first storey in the sorted set counts; with no containing storey, height and
		// therefore volume are 0.
		SortedSet<SBuildingStorey> containers =
			getRelated(SContains.class, false, SBuildingStorey.class);
		if (!containers.isEmpty())
		{
			SBuildingStorey holder = containers.first();
			height = holder.getHeightProperty().getDoubleValue();
		}
		return height;
	}

	@Override
	protected double perimeterGetValue()
	{
		return GeomUtils2D.perimeter(profile.getOuterCurve());
	}

	/**
	 * Created on first request by getCompartmentComparator and reused afterwards.
	 */
	private static Comparator<SCompartment> compartmentComparator = null;

	public static Comparator<SCompartment> getCompartmentComparator()
	{
		if (null == compartmentComparator)
		{
			compartmentComparator = new CompartmentOrder();
		}
		return compartmentComparator;
	}

	/**
	 * Check if a component is inside the compartment. The overlapThresholdRatio is used to decide if
	 * the component is considered inside.
	 *
	 * @param component {@link IComponent} to be checked
	 * @param overlapThresholdRatio Float in the range [0,1]. 1 require the component to be completely
	 *        inside.
	 * @return returns true if the calculated overlap is at least the threshold
	 */
	public boolean isInside(IComponent component, double overlapThresholdRatio)
	{
		// The component's area is taken as a copy because intersect changes the Area it is called
		// on. A ratio of 0 or less accepts any non-empty overlap. For a 2 m² component with 1.5 m²
		// inside, a ratio of 0.75 passes (0.75 >= 0.75). A component with zero source area never
		// passes a positive ratio.
		AreasAndFootprintsProxy proxy =
			Proxies.get(this).getAreasAndFootprintsProxy();
		ImmutableArea compartmentArea = proxy.getArea(this);
		Area currentIntersection =
			proxy.getAreaCopy(component);
		currentIntersection.intersect(compartmentArea);

		boolean areaInside = !currentIntersection.isEmpty();

		if (areaInside && (overlapThresholdRatio > 0))
		{
			double sourceArea = AreaUtils.getArea(proxy.getArea(component));
			double inside = AreaUtils.getArea(currentIntersection);
			areaInside =
				(sourceArea > 0) && ((inside / sourceArea) >= overlapThresholdRatio);
		}
		return areaInside;
	}

	/**
	 * Fill a provided collection with the components that are located inside the compartment.
	 *
	 * @param componentFilter Only components that match the filter will be included in the resulting
	 *        collection.
	 * @param components The collection to be used in the function
	 * @param overlapThresholdRatio Float in the range [0,1]. 1 require the components to be
	 *        completely inside.
	 */
	public void getComponentsInside(EntityFilterInterface componentFilter,
		Collection<IComponent> components, double overlapThresholdRatio)
	{
		// Only entities contained in the compartment's first storey are scanned; with no storey
		// the caller's collection is left unchanged, and matches are appended without clearing it.
		SortedSet<SBuildingStorey> holders =
			getRelated(SContains.class, false, SBuildingStorey.class);
		if (!holders.isEmpty())
		{
			SBuildingStorey holder = holders.first();
			SortedSet<SEntity> housed =
				holder.getRelated(SContains.class, true, SEntity.class);
			for (SEntity entity : housed)
			{
				if (componentFilter.accept(entity) && isInside(entity, overlapThresholdRatio))
				{
					components.add(entity);
				}
			}
		}
	}

	/**
	 * Raw Comparator that casts both arguments to SCompartment, so it fails on any other type.
	 */
	private static class CompartmentOrder
		implements
			Comparator
	{
		public int compareCompartments(SCompartment s1, SCompartment s2)
		{
			// Compartments of the same class in the same storeys are compared by bounding walls
			// and then by area. Compartments in different storeys follow the storey comparator
			// when both have one. All other cases use identity hash codes.
			if ((s1 != null)
				&& (s2 != null)
				&& (s1.getClass() == s2.getClass()))
			{
				SortedSet<SBuildingStorey> bs1 =
					s1.getRelated(SContains.class, false, SBuildingStorey.class);
				SortedSet<SBuildingStorey> bs2 =
					s2.getRelated(SContains.class, false, SBuildingStorey.class);
				if (hasSameMembers(bs1, bs2))
				{
					SortedSet<SWall> w1 =
						s1.getRelated(SBoundedBy.class, true, SWall.class);
					SortedSet<SWall> w2 =
						s2.getRelated(SBoundedBy.class, true, SWall.class);
					if (hasSameMembers(w1, w2))
					{
						// Distinct compartments with the same storeys and walls compare equal, so
						// a sorted set using this comparator keeps only one of them.
						return 0;
					}
					else
					{
						double a1 = s1.getAreaProperty().getDoubleValue();
						double a2 = s2.getAreaProperty().getDoubleValue();
						return Double.compare(a1, a2);
					}
				}
				else if (!bs1.isEmpty() && !bs2.isEmpty())
				{
					return SBuildingStorey
						.getBuildingStoreyComparator()
						.compare(bs1.first(), bs2.first());
				}
			}
			// Identity hash order is consistent within a run but not across runs.
			return Objects.compare(s1, s2, Comparator.comparingInt(System::identityHashCode));
		}

		/**
		 * Two empty sets count as having the same members, so compartments without storeys go on
		 * to the wall comparison.
		 */
		private boolean hasSameMembers(Set<?> set1, Set<?> set2)
		{
			if (set1.size() != set2.size())
			{
				return false;
			}
			for (Object obj : set1)
			{
				if (!set2.contains(obj))
				{
					return false;
				}
			}
			return true;
		}

		@Override
		public int compare(Object o1, Object o2)
		{
			return compareCompartments((SCompartment)o1, (SCompartment)o2);
		}
	}

	public final PointListProperty getProfileProperty()
	{
		return profile;
	}

	public final ObjectProperty<Collection<Point[]>> getProfileHolesProperty()
	{
		return profileHoles;
	}
}
