/*
 * Clusters model location data in space. findSortedLocations buckets valid boxes by their center
 * on a grid of 1e6-unit cells. It then repeatedly merges clusters whose boxes intersect until
 * nothing changes, and sorts the result by descending point count. Each location keeps a combined
 * box plus one Count per model, holding a tally and that model's own box.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

@ExtensionInterface
public final class ModelLocation
  implements Comparable<ModelLocation>
{
  /**
   * Equality compares models by identity, while hashCode delegates to the model. compareTo orders
   * by descending count: counts 3 and 7 sort 7 first.
   */
  public static final class Count
    implements Comparable<Count>
  {
    private final SModel model;
    private final Box locationBox;
    private int count;
    
    private Count(SModel model)
    {
      this.count = 0;
      this.locationBox = new Box();
      this.model = model;
    }
    
    /**
     * Used by merge. Box values are copied into a fresh Box, so later growth of this Count leaves
     * the source Count unchanged.
     */
    public Count(Count other)
    {
      this.count = 0;
      this.locationBox = new Box();
      this.model = other.model;
      this.locationBox.set(other.locationBox);
      this.count = other.count;
    }
    
    public int hashCode()
    {
      return this.model.hashCode();
    }
    
    public boolean equals(Object obj)
    {
      return ((obj instanceof Count)) && (((Count)obj).model == this.model);
    }
    
    public int compareTo(Count o)
    {
      return o.count - this.count;
    }
    
    public SModel getModel()
    {
      return this.model;
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public void getBoundingBox(Tuple3d min, Tuple3d max)
    {
      this.locationBox.get(min, max);
    }
  }
  
  /**
   * Number of data items absorbed, including those brought in by merge.
   */
  private int pointCount = 0;
  private final Box box = new Box();
  
  private final HashMap<SModel, Count> countsByModel = new HashMap();
  /**
   * Filled and sorted on the first getCounts call, then reused.
   */
  private Count[] cachedCounts = null;
  
  void addData(ModelLocationData data)
  {
    SModel model = (SModel)data.getModel();
    Count count = this.countsByModel.get(model);
    if (count == null)
    {
      count = new Count(model);
      this.countsByModel.put(model, count);
    }
    // Each item grows both the overall box and the box of its model's Count.
    this.box.combine(data.getBox());
    count.locationBox.combine(data.getBox());
    count.count += 1;
    this.pointCount += 1;
  }
  
  public boolean isInside(Tuple3d point)
  {
    return this.box.intersect(point);
  }
  
  boolean intersects(ModelLocation other)
  {
    return this.box.intersect(other.box);
  }
  
  /**
   * Counts for models new to this location are copied rather than shared. Counts for known models
   * have their tally added and their box combined.
   */
  void merge(ModelLocation other)
  {
    this.pointCount += other.pointCount;
    this.box.combine(other.box);
    for (Iterator<Count> i = other.countsByModel.values().iterator(); i.hasNext();)
    {
      Count c = i.next();
      SModel m = c.model;
      Count combinedCount = this.countsByModel.get(m);
      if (combinedCount == null)
      {
        combinedCount = new Count(c);
        this.countsByModel.put(m, combinedCount);
      }
      else
      {
        combinedCount.count += c.count;
        combinedCount.locationBox.combine(c.locationBox);
      }
    }
  }
  
  public Box getBox()
  {
    return this.box;
  }
  
  public void getCenter(Tuple3d p)
  {
    this.box.getCenter(p);
  }
  
  public Point3d getCenter()
  {
    Point3d p = new Point3d();
    this.box.getCenter(p);
    return p;
  }
  
  public void getBoundingBox(Tuple3d minCorner, Tuple3d maxCorner)
  {
    this.box.get(minCorner, maxCorner);
  }
  
  /**
   * Sorted descending by count via Count.compareTo.
   */
  public Count[] getCounts()
  {
    if (this.cachedCounts == null)
    {
      Collection<Count> c = this.countsByModel.values();
      this.cachedCounts = c.toArray(new Count[c.size()]);
      Arrays.sort(this.cachedCounts);
    }
    return this.cachedCounts;
  }
  
  public int getCount()
  {
    return this.pointCount;
  }
  
  public int compareTo(ModelLocation other)
  {
    // Orders locations with more points first.
    return other.pointCount - this.pointCount;
  }
  
  /**
   * Fallback cube spanning -100000 to 100000 on every axis, with no counts. Returned when no data
   * produced a location.
   */
  static ModelLocation createWholeSpace()
  {
    ModelLocation location = new ModelLocation();
    location.box.set(new Point3d(-100000.0D, -100000.0D, -100000.0D), new Point3d(100000.0D, 100000.0D, 100000.0D));
    location.cachedCounts = new Count[0];
    return location;
  }
  
  public static ModelLocation[] findSortedLocations(Collection<? extends ModelLocationData> data)
  {
    HashMap<Point3d, ModelLocation> grid = new HashMap();
    
    // The first pass admits only boxes whose Linf size is below 5e6. If none qualify, a second
    // pass admits every valid box smaller than Double.MAX_VALUE.
    addToBuckets(data, 5000000.0D, grid);
    if (grid.isEmpty()) {
      addToBuckets(data, 1.7976931348623157E308D, grid);
    }
    ArrayList<ModelLocation> locationList = new ArrayList(grid.values());
    int nullCount = 0;
    // Merged entries are set to null instead of removed, so indices stay stable. The scan repeats
    // because a grown l1 may now intersect entries it already passed.
    for (boolean didRepeat = true; didRepeat;)
    {
      didRepeat = false;
      for (int i = 0; i < locationList.size(); i++)
      {
        ModelLocation l1 = locationList.get(i);
        if (l1 != null) {
          for (int j = i + 1; j < locationList.size(); j++)
          {
            ModelLocation l2 = locationList.get(j);
            if ((l2 != null) && 
            
              (l1.intersects(l2)))
            {
              l1.merge(l2);
              locationList.set(j, null);
              nullCount++;
              didRepeat = true;
            }
          }
        }
      }
    }
    // nullCount is the number of merged-away entries, so this array holds exactly the survivors.
    ModelLocation[] locations = new ModelLocation[locationList.size() - nullCount];
    int index = 0;
    for (int i = 0; i < locationList.size(); i++)
    {
      ModelLocation l = locationList.get(i);
      if (l != null) {
        locations[(index++)] = l;
      }
    }
    Arrays.sort(locations);
    if (locations.length == 0) {
      locations = new ModelLocation[] { createWholeSpace() };
    }
    return locations;
  }
  
  private static void addToBuckets(Collection<? extends ModelLocationData> data, double maxSize, HashMap<Point3d, ModelLocation> grid)
  {
    Point3d center = new Point3d();
    for (Iterator<? extends ModelLocationData> i = data.iterator(); i.hasNext();)
    {
      ModelLocationData mld = (ModelLocationData)i.next();
      if ((mld.isValid()) && (mld.getBox().sizeLinf() < maxSize))
      {
        // Bucket by box center on a grid with a cell size of 1e6
        mld.getBox().getCenter(center);
        // Example: center (2.5e6, -0.4e6, 7e5) scales to (2.5, -0.4, 0.7) and truncates to (2, 0,
        // 0). Truncation toward zero makes cell 0 span from -1e6 to 1e6 on each axis.
        center.scale(1.0E-6D);
        center.set((long)center.x, (long)center.y, (long)center.z);
        ModelLocation location = grid.get(center);
        if (location == null)
        {
          location = new ModelLocation();
          // The key is a new Point3d because center is reused on the next iteration.
          grid.put(new Point3d(center), location);
        }
        location.addData(mld);
      }
    }
  }
}
