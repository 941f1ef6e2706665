/*
 * Checks every non-group space of a model for a height below the required one, plan boundary not
 * lined by walls and similar components, plan overlaps with other components (split into
 * invasions, components lying inside and duplicate spaces), and a top or bottom surface not met by
 * slabs, roofs or other spaces. preCheck resets the per-run caches and maps, check(entity) runs
 * the tests for one space and records its findings in spaceProblems and its plan area in the
 * storey map, and postCheck turns the findings into issues, grouped either by space or by problem
 * type, and optionally reports unallocated plan areas per storey. issueProblemMap and
 * storeyToStoreyAreaMap outlive the run so that visualize can redraw a chosen issue later. Custom
 * serialization prunes deleted entities and migrates fields stored in older formats. The nested
 * classes describe entity geometry (bounds, plan areas, horizontal surface planes) and the kinds
 * of problem found.
 */
package com.renlerex.constraints.construction;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Cuts;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.greenox.AreaMeasureParameter;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.VisualizationEntityTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.Transform3D;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;
import javax.vecmath.Point4i;
import javax.vecmath.Vector3d;

/**
 * A rule over SSpace entities with its own settings panel. It also listens to its unallocated-area
 * checkbox, so that toggling the checkbox enables or disables the maximum free space field.
 */
@ExtensionInterface
public class SpaceValidationCheck extends DefaultRule
    implements ParameterChangedListener<ConstraintParameter> {

  private static final long serialVersionUID = -5630271471803129745L;
  /**
   * Used in hasSimpleXYExtrusion to accept a nearly vertical extrusion route and a flat profile.
   * In findHorizontalPlanes it is the smallest upward normal component a triangle needs before it
   * counts towards a horizontal plane.
   */
  protected static final double PLANE_TOLERANCE = 0.001;

  //
  // Control panel parameters
  //

  private FilterParameter intersectionComps =
      new FilterParameter(this, "intersectionComps");
  /**
   * Serves four purposes: the height tolerance for the boundary test, the z tolerance for the top
   * and bottom coverage test, the edge length that filters thin slivers in sumPolygonAreas, and,
   * doubled with a floor of 500, the proximity distance for searching nearby components.
   */
  private LengthMeasureParameter cpTolerance = new LengthMeasureParameter(this, "tolerance");
  /**
   * Minimum total length of a connected run of uncovered boundary. Runs at or below it are dropped
   * in getSegmentGroups, and the summed remainder must exceed it before checkUncoveredXY reports a
   * problem.
   */
  private LengthMeasureParameter cpSegmentLength = new LengthMeasureParameter(this, "segmentLength");
  private BooleanParameter cpUseVisualizationArrows =
      new BooleanParameter(this, "useVisualizationArrows");
  private BooleanParameter cpCheckTopSurface = new BooleanParameter(this, "checkTopSurface");
  private BooleanParameter cpCheckBottomSurface = new BooleanParameter(this, "checkBottomSurface");
  /**
   * Compared with each space's height property in checkLowSpace, both values rounded to display
   * precision.
   */
  private LengthMeasureParameter cpRequiredHeight = new LengthMeasureParameter(this, "requiredHeight");
  /**
   * Smallest unallocated hole area that is reported. check and postCheck run the unallocated-area
   * work only when this value is zero or more. createUnallocatedSpaceIssues also grades hole
   * severity at two and five times this value.
   */
  private AreaMeasureParameter cpMaximumAllowedFreeSpace =
      new AreaMeasureParameter(this, "maximumAllowedFreeSpace");
  /**
   * Created in the constructor and in readObject rather than by a field initializer, with the two
   * values BY_SPACE and BY_PROBLEM. postCheck reads the selected value to decide whether issues
   * are grouped by space or by problem type.
   */
  public EnumerationParameter cpCategorisation = null;
  private BooleanParameter cpCheckUnallocatedArea =
      new BooleanParameter(this, "checkUnallocatedArea");

  /**
   * Holds the findings of the current run, keyed by space, and only for spaces that produced at
   * least one problem. preCheck creates it, check fills it, and postCheck consumes it and then
   * sets it back to null. reportProblems also looks up duplicate partner spaces in it.
   */
  private transient HashMap<SSpace, SpaceProblems> spaceProblems = null;
  // All problems found by this check, keyed by the issue key.
  // This is needed for problem visualization.
  private HashMap issueProblemMap = null;

  /**
   * Set by preCheck from the checkbox and from whether the model contains slabs or roofs. check
   * skips the matching surface test when the flag is false.
   */
  private transient boolean topSurfaceApplicable = true;
  private transient boolean bottomSurfaceApplicable = true;

  /**
   * Component classes searched for along uncovered boundary segments and accepted by
   * HorizontallyBoundingFilter. The static block below builds the localized text in classNamesText
   * from these classes.
   */
  private static final Class[] nearComponentClasses = {
      SWall.class,
      SCurtainWall.class,
      SOpening.class,
      SColumn.class,
      SSpace.class,
      SRailing.class };

  /**
   * Candidate classes for covering a space from above or below. They are wrapped in
   * horizontalClassFilter and passed to getCoveredArea and coveredAreaWithin.
   */
  private static final Class[] horizontalClasses = {
      SRoof.class, SSlab.class, SSpace.class, SCovering.class };

  /**
   * One shared instance. set(space) stores that space's z range inside the filter, so
   * checkUncoveredXY must call set before every search that uses it.
   */
  public static final HorizontallyBoundingFilter HORIZONTALLY_BOUNDING_FILTER =
      new HorizontallyBoundingFilter();

  /**
   * Built once from horizontalClasses, so the top and bottom tests only consider roofs, slabs,
   * spaces and coverings.
   */
  private static final EntityFilterInterface horizontalClassFilter =
      ConstraintUtils.getClassFilter(horizontalClasses);
  /**
   * Comma-style joined localized names of nearComponentClasses, filled by the static block below.
   */
  static String classNamesText;

  // Filter that is used as a basis to all checks.
  private static final EntityFilterInterface spaceFilter = new EntityFilterInterface() {
    private static final long serialVersionUID = 1L;

    // Space groups are rejected here, so they are never passed to check even though the entity
    // class is SSpace.
    public boolean accept(Entity e) {
      return e instanceof SSpace && !((SSpace) e).isSpaceGroup();
    }
  };

  // transient references for avoiding frequent re-creation, i.e. a cache.
  // Each component's area is cached. Areas can be expensive to compute (when using
  // non-triangulated geometry). In addition areas are used in multiple parts of the check.
  private transient HashMap areaCache = null;

  static {
    // Fills classNamesText once at class load from the localized names of nearComponentClasses, in
    // array order.
    Collection c = new ArrayList(nearComponentClasses.length);

    for (int i = 0; i < nearComponentClasses.length; i++) {
      c.add(SEntity.getLocalizedClassName(nearComponentClasses[i]));
    }

    classNamesText = ConstraintUtils.collectionToString(c, false);
  }

  // analyzed storeys and their areas union over all their spaces.
  private HashMap storeyToStoreyAreaMap = null;

  /**
   * Taken from intersectionComps once per run in preCheck and set back to null in postCheck. check
   * uses it to find the components tested for plan intersections.
   */
  private transient EntityFilterInterface intersectionFilter = null;

  /**
   * Scratch storage for one arrow, made of a shaft and two head strokes. It is shared by every
   * drawArrow call, which is why drawArrow fills and draws it inside a synchronized block.
   */
  private static final Point[][] arrowLines =
      { { new Point(), new Point() }, { new Point(), new Point() },
          { new Point(), new Point() } };

  /**
   * One task object reused for every non-hole issue. visualize configures it just before handing
   * it to the visualizer, and the task drops its references once it has drawn.
   */
  private static final SpaceHighlightTask highlightTask = new SpaceHighlightTask();

  /** Default constructor */
  public SpaceValidationCheck() {
    super();
    // Only spaces are checked. spaceFilter further removes space groups.
    setEntityClass(SSpace.class);
    cpCategorisation =
        new EnumerationParameter(this, "categorization",
            new Object[] { "BY_SPACE", "BY_PROBLEM" });
    // The defaults make walls, curtain walls, columns, spaces, slabs and roofs candidates for
    // intersection, excluding space groups.
    intersectionComps.setValue(createIntersectionFilters());
  }

  /**
   * Builds six include filters by class, followed by one exclude filter. The exclude filter is
   * placed last so that it removes space groups from the spaces that the SSpace include filter
   * admitted.
   */
  private Vector<ClassAndPropertyFilter> createIntersectionFilters() {
    Vector<ClassAndPropertyFilter> filters = new Vector<ClassAndPropertyFilter>(6);

    filters.add(createClassFilter(SWall.class));
    filters.add(createClassFilter(SCurtainWall.class));
    filters.add(createClassFilter(SColumn.class));
    filters.add(createClassFilter(SSpace.class));
    filters.add(createClassFilter(SSlab.class));
    filters.add(createClassFilter(SRoof.class));
    filters.add(createSpaceGroupExcludeFilter());

    return filters;
  }

  /**
   * Excludes any space whose identification property for the space group type is defined, which is
   * how the filter list tells space groups apart from ordinary spaces.
   */
  ClassAndPropertyFilter createSpaceGroupExcludeFilter() {
    ClassAndPropertyFilter exclude = new ClassAndPropertyFilter();
    exclude.setFilterState(ClassAndPropertyFilter.FilterState.exclude);
    exclude.setClazz(SSpace.class);
    exclude.setPropertyReference(
        new IdentificationPropertyReference(IdentificationType.SPACE_GROUP_TYPE));
    exclude.setOperator(Operators.IS_DEFINED);
    return exclude;
  }

  /**
   * Selects entities by class alone: property reference, operator and target value are all
   * cleared.
   */
  private ClassAndPropertyFilter createClassFilter(Class<? extends Entity> c) {
    ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
    filter.setClazz(c);
    filter.setPropertyReference(null);
    filter.setOperator(null);
    filter.setTargetValue(null);
    return filter;
  }

  @VisibleForTesting
  public void initializeIntersectionComponentsFilter(FilterParameter parameter) {
    // Add SSpaceGroup exclude filter, if there is a Space entity filter.
    // This is a migration step.
    Vector<ClassAndPropertyFilter> filterList = new Vector<>(7);
    parameter.getFilters(filterList);
    // Scans for the first include filter on SSpace and inserts the space group exclude filter
    // directly after it. For example, the list [wall, space, slab] becomes [wall, space,
    // exclude-group, slab]. It stops after the first match. When no such filter exists, the
    // parameter is left untouched.
    for (int i = 0; i < filterList.size(); i++) {
      ClassAndPropertyFilter filter = filterList.get(i);
      if (filter.getFilterState() == ClassAndPropertyFilter.FilterState.include
          && filter.getClazz() == SSpace.class) {
        filterList.add(i + 1, createSpaceGroupExcludeFilter());
        parameter.setValue(filterList);
        return;
      }
    }
  }

  /**
   * Restricts checking to ordinary spaces; space groups are rejected by spaceFilter.
   */
  public EntityFilterInterface getEntityFilter() {
    return spaceFilter;
  }

  /**
   * Returns the general entity class rather than SSpace, while getEntityFilter narrows what is
   * actually checked.
   */
  protected Class<? extends Entity> getCheckedClass() {
    return SEntity.class;
  }

  /**
   * Pruning happens on the live maps before the default write, so the deleted entries are also
   * gone from memory afterwards, not just from the stream.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    if (issueProblemMap != null) {
      // the problem entities that are deleted should be removed from info components.
      // If the map were serialized with deleted
      // entities, then deserializing the map first would result in deleted entities replacing the
      // new (current) items of the same id in the model.

      for (Iterator iter = issueProblemMap.keySet().iterator(); iter.hasNext();) {
        Object key = iter.next();
        // Values are lists of SpaceProblem. createProblemIssue stores a one-element list and
        // createSpaceIssue stores a space's full problem set.
        if (issueProblemMap.get(key) instanceof Collection) {
          Collection problems = (Collection) issueProblemMap.get(key);
          for (Iterator pi = problems.iterator(); pi.hasNext();) {
            SpaceProblem sp = (SpaceProblem) pi.next();
            Collection coll = sp.getInfoComponents();
            for (Iterator i = coll.iterator(); i.hasNext();) {
              if (((Item) i.next()).isDeleted()) {
                i.remove();
              }
            }

            // A problem whose space has been deleted is dropped completely, even if some of its
            // info components remain.
            if (sp.space.isDeleted()) {
              pi.remove();
            }
          }
        }

        // Keys are label strings or space ids, so this branch only removes entries whose key is
        // itself an Item that has been deleted.
        if (key instanceof Item && ((Item) key).isDeleted()) {
          iter.remove();
        }
      }
    }

    // Storey entries whose storey was deleted are dropped, so their hole data is not written.
    if (storeyToStoreyAreaMap != null) {
      for (Iterator iter = storeyToStoreyAreaMap.keySet().iterator(); iter.hasNext();) {
        Entity element = (Entity) iter.next();
        if (element.isDeleted()) {
          iter.remove();
        }
      }
    }

    // Writes the non-transient fields after the pruning above. The per-run caches and surface
    // flags are transient and are not written.
    out.defaultWriteObject();
  }

  // Moves the legacy table parameter into the filter parameter and drops it from the
  // control parameters.
  private void convertLegacyParameter(TableParameter legacyParameter) {
    intersectionComps.convertFilterValue(null, null, legacyParameter, 0, -1, -1);
    removeControlParameter(legacyParameter);
    // The converted filter list also needs the space group exclude filter, which the legacy table
    // did not contain.
    initializeIntersectionComponentsFilter(intersectionComps);
  }

  /**
   * Reads the fields by name through GetField so that each one can be defaulted or migrated on its
   * own when an older stream lacks it.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    ObjectInputStream.GetField fields = in.readFields();
    // A null here means either an older stream or a stored null. In both cases a fresh parameter
    // is made, and the legacy table is converted into it when present.
    intersectionComps = (FilterParameter) fields.get("intersectionComps", null);
    if (intersectionComps == null) {
      intersectionComps = new FilterParameter(this, "intersectionComps");
      // getField on the stream's class description tells whether the writing version declared the
      // legacy field at all, which fields.get alone cannot show.
      if (fields.getObjectStreamClass().getField("cpIntersectionComponents") != null) {
        convertLegacyParameter(
            (TableParameter) fields.get("cpIntersectionComponents", null));
      }
    }

    // These parameters are taken as stored, with null when the stream does not hold them.
    cpTolerance = (LengthMeasureParameter) fields.get("cpTolerance", null);
    cpSegmentLength = (LengthMeasureParameter) fields.get("cpSegmentLength", null);
    cpUseVisualizationArrows = (BooleanParameter) fields.get("cpUseVisualizationArrows", null);
    cpCheckTopSurface = (BooleanParameter) fields.get("cpCheckTopSurface",
        null);
    cpCheckBottomSurface = (BooleanParameter) fields.get("cpCheckBottomSurface", null);
    // A parameter missing from the stream is recreated with its default id, so the settings panel
    // and check() can read it without a null check.
    if (cpCheckBottomSurface == null) {
      cpCheckBottomSurface = new BooleanParameter(this, "checkBottomSurface");
    }

    cpCheckUnallocatedArea = (BooleanParameter) fields.get("cpCheckUnallocatedArea", null);
    if (cpCheckUnallocatedArea == null) {
      cpCheckUnallocatedArea = new BooleanParameter(this, "checkUnallocatedArea");
    }

    cpRequiredHeight = (LengthMeasureParameter) fields.get("cpRequiredHeight", null);

    // The stream class description is used below to tell an absent field apart from a field stored
    // as null.
    ObjectStreamClass osc = fields.getObjectStreamClass();
    if (osc.getField("cpCategorisation") != null) {
      cpCategorisation = (EnumerationParameter) fields.get("cpCategorisation", null);
    } else {
      cpCategorisation =
          new EnumerationParameter(this, "categorization", new Object[] { "BY_SPACE", "BY_PROBLEM" });
    }

    if (osc.getField("cpMaximumAllowedFreeSpace") != null) {
      cpMaximumAllowedFreeSpace = (AreaMeasureParameter) fields.get("cpMaximumAllowedFreeSpace", null);
    } else {
      cpMaximumAllowedFreeSpace =
          new AreaMeasureParameter(this, "maximumAllowedFreeSpace");
    }

    // When the stream does not declare the field, the map keeps its default null, so visualize has
    // no hole data for such a stream.
    if (osc.getField("storeyToStoreyAreaMap") != null) {
      storeyToStoreyAreaMap = (HashMap) fields.get("storeyToStoreyAreaMap", null);
    }

    // Newer streams carry issueProblemMap directly. Older ones stored the SpaceProblems holders
    // under spaceProblems, and these are converted into the same key-to-problem-list form below.
    if (osc.getField("issueProblemMap") != null) {
      issueProblemMap = (HashMap) fields.get("issueProblemMap", null);
    } else if (osc.getField("spaceProblems") != null) {
      // read old format
      HashMap oldStoredMap = (HashMap) fields.get("spaceProblems", null);
      // move to new issueProblemMap if there is data.
      if (oldStoredMap != null) {
        // Each holder's problem set is moved under the holder's original key, after pointing every
        // problem at the holder's space.
        issueProblemMap = new HashMap(oldStoredMap.size());
        for (Iterator i = oldStoredMap.keySet().iterator(); i.hasNext();) {
          Object key = i.next();
          SpaceProblems sps = (SpaceProblems) oldStoredMap.get(key);
          if (sps != null) {
            // Update the correct space reference (which can be deserialized).
            for (Iterator pi = sps.getProblemList().iterator(); pi.hasNext();) {
              SpaceProblem problem = (SpaceProblem) pi.next();
              problem.space = sps.space;
            }
            Collection problems = sps.getProblemList();
            issueProblemMap.put(key, problems);
          }
        }
      }
    }

    // The check reference of each problem is transient, so it is null after reading. description
    // and title call getCheck().getString, so the check is attached to every stored problem here.
    if (issueProblemMap != null) {
      Collection allProblems = issueProblemMap.values();
      attachChecks(allProblems);
    }

  }

  /**
   * Lists the ten settings this rule exposes, the categorization enum included.
   */
  public ConstraintParameter[] getControlParameters() {
    return (new ConstraintParameter[] { cpTolerance, cpSegmentLength, cpRequiredHeight,
        cpCheckTopSurface, cpCheckBottomSurface, intersectionComps, cpCheckUnallocatedArea,
        cpMaximumAllowedFreeSpace, cpCategorisation, cpUseVisualizationArrows });
  }

  /**
   * Each value of issueProblemMap is a collection of SpaceProblem. Every problem in every
   * collection gets this check as its owner.
   */
  private void attachChecks(Collection allProblems) {
    for (Iterator oi = allProblems.iterator(); oi.hasNext();) {
      Collection problems = (Collection) oi.next();
      for (Iterator it = problems.iterator(); it.hasNext();) {
        SpaceProblem sp = (SpaceProblem) it.next();
        sp.setCheck(this);
      }
    }
  }

  /**
   * Replaces the raw enum values BY_SPACE and BY_PROBLEM with localized labels in the combo box,
   * then subscribes to the unallocated-area checkbox and sets the free space field's enabled state
   * once at start.
   */
  public void initUiComponents() {
    cpCategorisation.setRenderer(new DefaultListCellRenderer() {
      private static final long serialVersionUID = 1L;

      // Overrides DefaultListCellRenderer.getListCellRendererComponent
      public Component getListCellRendererComponent(
          JList list,
          Object value, // value to display
          int index, // cell index
          boolean isSelected, // is the cell selected
          boolean cellHasFocus) // the list and the cell have the focus
      {
        // Values other than the two known ones are passed through to the default renderer
        // unchanged.
        if (value.equals("BY_SPACE")) {
          value = getString("bySpace");
        } else if (value.equals("BY_PROBLEM")) {
          value = getString("byProblem");
        }

        return super.getListCellRendererComponent(list, value, index, isSelected,
            cellHasFocus);
      }
    });

    // The listener is attached to the checkbox's setting panel, so parameterChanged also has to
    // confirm which parameter fired.
    cpCheckUnallocatedArea.getSettingParameterPanel().addConstraintParameterChangedListener(this);
    updateFreeSpaceControl();
  }

  /**
   * Only changes coming from the unallocated-area checkbox matter here. Any other parameter event
   * is ignored.
   */
  public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
    ConstraintParameterSettingPanel settingPanel =
        (ConstraintParameterSettingPanel) event.getSource();
    if (settingPanel.getParameter() == cpCheckUnallocatedArea) {
      updateFreeSpaceControl();
    }
  }

  /**
   * The free space field's enabled state is synchronized whenever a new settings panel is built.
   */
  protected ConstraintSettingsPanel createSettingsPanel() {
    ConstraintSettingsPanel panel = super.createSettingsPanel();
    updateFreeSpaceControl();
    return panel;
  }

  /**
   * Enables the maximum free space field exactly when the unallocated-area checkbox is ticked.
   */
  private void updateFreeSpaceControl() {
    boolean enabled = false;
    if (cpCheckUnallocatedArea.getBooleanValue()) {
      enabled = true;
    }

    cpMaximumAllowedFreeSpace.getSettingParameterPanel().setEnabled(enabled);
  }

  /**
   * Evaluation needs at least one SSpace among the checked components.
   */
  public boolean isEvaluationPossible() {
    int count = ConstraintUtils.getComponentCount(getCheckedComponents(), SSpace.class);
    return (count == 0) ? false : true;
  }

  /**
   * Builds the standard irrelevance comment for spaces, telling whether a checking selection set
   * is present.
   */
  public String getIrrelevantComment() {
    return ConstraintUtils.getCommonIrrelevantComment(Proxies.get(this).getSelectionProxy().getCheckingSelectionSet()
        .isPresent(), SSpace.class);
  }

  /**
   * Must run before any call to check. It clears or creates the area cache, works out which
   * surface tests can run, and creates fresh per-run maps.
   */
  public void preCheck() {
    if (areaCache == null) {
      areaCache = new HashMap(200);
    } else {
      areaCache.clear();
    }

    Model targetModel = getTargetModel();
    // Counts include nested components, as the true argument requests.
    int slabComponents = targetModel.getComponentCount(SSlab.class, true);
    int roofComponents = targetModel.getComponentCount(SRoof.class, true);
    // For example, a model with roofs but no slabs, and both boxes ticked, gives
    // bottomSurfaceApplicable false and topSurfaceApplicable true. In that case no issue is
    // raised. The issue is raised only when at least one box is ticked and neither test can run.
    bottomSurfaceApplicable = cpCheckBottomSurface.getBooleanValue() && slabComponents > 0;
    topSurfaceApplicable = cpCheckTopSurface.getBooleanValue() && (roofComponents > 0 || slabComponents > 0);
    if ((cpCheckBottomSurface.getBooleanValue() || cpCheckTopSurface.getBooleanValue()) && !bottomSurfaceApplicable
        && !topSurfaceApplicable) {
      // could not check either
      createNoSlabsIssue();
    }

    // Replacing both maps discards the visualization data of any earlier run, so old issues can no
    // longer be redrawn from them.
    storeyToStoreyAreaMap = new HashMap();

    spaceProblems = new HashMap();
    issueProblemMap = new HashMap();
    // The filter is built once per run instead of once per space.
    intersectionFilter = intersectionComps.getFilter();
  }

  /**
   * Casts without a test; spaceFilter guarantees that only non-group spaces arrive here.
   */
  public void check(Entity entity) {
    SSpace space = (SSpace) entity;

    // Storey accumulation only happens when the unallocated-area test is on and its threshold is
    // zero or more. Spaces whose container is not a storey never contribute to any hole search.
    if (cpCheckUnallocatedArea.getBooleanValue() && cpMaximumAllowedFreeSpace.getDoubleValue() >= 0) {
      SProduct container = space.getContainer();
      if (container instanceof SBuildingStorey) { // Storeys
        StoreyArea sa = (StoreyArea) storeyToStoreyAreaMap.get(container);
        if (sa == null) {
          sa = new StoreyArea(container.getDisplayName());
          storeyToStoreyAreaMap.put(container, sa);
        }

        sa.addSpace(space);
      }
    }

    // The search distance is twice the tolerance, but never less than 500. A tolerance of 300
    // gives 600, and a tolerance of 100 gives 500.
    Collection nearComponents =
        getNearComponents(space, intersectionFilter, Math.max(500, cpTolerance.getDoubleValue() * 2), 0);

    // A new holder per space. Each test adds at most one problem per type code, because the
    // holder's set is ordered and made unique by type code.
    SpaceProblems problems = new SpaceProblems(space, this);

    checkLowSpace(space, problems);
    checkUncoveredXY(space, problems);
    checkIntersections(space, nearComponents, problems);
    if (topSurfaceApplicable) {
      checkUncoveredTopOrBottom(space, problems, true);
    }
    if (bottomSurfaceApplicable) {
      checkUncoveredTopOrBottom(space, problems, false);
    }

    // Spaces without findings are not stored, so postCheck only iterates over spaces that have
    // something to report.
    if (!problems.hasNoProblems()) {
      spaceProblems.put(space, problems);
    }
  }

  /**
   * Reports the collected findings unless the thread was interrupted. In both cases it releases
   * the per-run maps. storeyToStoreyAreaMap and issueProblemMap are kept, because visualize still
   * needs them.
   */
  public void postCheck() {
    // Free the cached areas before reporting.
    if (areaCache != null) {
      areaCache.clear();
    }

    // An interrupted run creates no issues but still frees spaceProblems and the filter below.
    if (!Thread.currentThread().isInterrupted()) {

      TreeSet problemEntities = new TreeSet();
      TreeSet extraEntities = new TreeSet();

      // Reads the selected enum value as a string and compares it with BY_SPACE. Any other
      // selection means grouping by problem type.
      final boolean bySpace =
          "BY_SPACE".equals(cpCategorisation.getEnumValue().getSelectedItem().toString());

      for (Iterator i = spaceProblems.values().iterator(); i.hasNext();) {
        SpaceProblems problems = (SpaceProblems) i.next();
        // In by-space mode a space marked earlier as someone's duplicate partner gets no issue of
        // its own. Its partner's issue already names it. The HashMap order decides which of two
        // duplicate spaces reports.
        if (bySpace && problems.issueCreated) {
          continue; // skip the creation of more issues
        }
        // The two sets are reused for each space and must start empty. reportProblems only clears
        // them itself in by-problem mode.
        problemEntities.clear();
        extraEntities.clear();
        reportProblems(problems, problemEntities, extraEntities, bySpace);
      }

      // Hole detection runs after all space issues, because it needs the union of every space's
      // area per storey collected during check.
      if (cpCheckUnallocatedArea.getBooleanValue() && cpMaximumAllowedFreeSpace.getDoubleValue() >= 0) {
        createUnallocatedSpaceIssues();
      }

    }

    // Drops the per-space findings; the issues created above now carry what is needed.
    spaceProblems = null;
    intersectionFilter = null;
  }

  /**
   * Joins entity ids, each followed by a semicolon: ids 12 and 40 give "12;40;". The caller passes
   * a TreeSet, so the same set of entities gives the same string.
   */
  private StringBuffer entityIdsString(Collection entities) {
    StringBuffer ids = new StringBuffer();
    for (Iterator it = entities.iterator(); it.hasNext();) {
      Entity e = (Entity) it.next();
      ids.append(e.getId());
      ids.append(';');
    }

    return ids;
  }

  /**
   * For each storey gathered in check, finds enclosed plan areas that no space, wall or column
   * covers but that have something above. It turns each such area into an issue under a per-storey
   * subcategory, with progress reported when a UI is present.
   */
  private void createUnallocatedSpaceIssues() {
    AreaFormat af = UnitSettingProxy.get().getAreaFormat();
    double minimumAreaTolerance = cpMaximumAllowedFreeSpace.getDoubleValue();
    Point3d lower = new Point3d();
    Point3d upper = new Point3d();
    Set involvedEntities = new TreeSet();
    BoundingBox box = new BoundingBox();
    int counter = 0;
    String smsg = getString("findingEmptyAreas");

    // Headless runs have no status bar, so every progress call below is guarded by a null test.
    PerspectiveStatus status =
        Proxies.isHeadless() ? (PerspectiveStatus) null : Application.getApplication().getStatus();
    if (status != null) {
      status.startProgress(smsg, storeyToStoreyAreaMap.size());
    }

    try {

      // Iterates keys through an iterator so that storeys without holes can be removed from the
      // map in place.
      for (Iterator iter = storeyToStoreyAreaMap.keySet().iterator(); iter.hasNext();) {
        if (Thread.currentThread().isInterrupted()) {
          if (status != null) {
            status.endProgress(smsg);
          }
          // On interruption the checked state is reset and the method returns. The finally block
          // below still runs.
          resetChecked();
          return;
        }

        if (status != null) {
          status.updateProgress(smsg, counter++);
        }

        SBuildingStorey storey = (SBuildingStorey) iter.next();
        Proxies proxies = Proxies.get(storey);
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        StoreyArea storeyArea = (StoreyArea) storeyToStoreyAreaMap.get(storey);

        // computeHoles keeps its result inside StoreyArea once non-empty, so later calls, such as
        // visualization, reuse the same hole list and indexes.
        Collection holes = storeyArea.computeHoles(minimumAreaTolerance, sceneModelProxy, proxies.getAreasAndFootprintsProxy());

        if (!holes.isEmpty()) {

          double totalHoleArea = 0;
          {
            // The top category key ends with a semicolon, and each storey subcategory key adds the
            // storey id. visualize relies on this prefix to recognise hole issues.
            ProblemCategory category = getCategory("HOLE_IN_STOREY;");
            category.setName(getString("missingSpaces"));

            // For example, a storey with id 7 gives the subcategory key "HOLE_IN_STOREY;7".
            String uncoveredAreaKey = "HOLE_IN_STOREY;" + storey.getId();
            ProblemCategory storeyCategory = getSubCategory(uncoveredAreaKey, category);

            int polygonIndex = 0;
            storeyArea.bounds.getLower(lower);
            storeyArea.bounds.getUpper(upper);

            // The storey's full z range is kept here, because the per-hole box below is built from
            // hole points that all lie at one z.
            double zlow = lower.z;
            double zhigh = upper.z;

            for (Iterator iter2 = holes.iterator(); iter2.hasNext();) {

              Point[][] points = (Point[][]) iter2.next();
              double holeArea = storeyArea.holeArea(polygonIndex, points);
              totalHoleArea += holeArea;
              Object[] args = { af.format(holeArea) };

              involvedEntities.clear();
              // so we get a list of the room along with bordering stuff.
              // get the bounding polygon of the uncovered area, if some similar
              lower.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
              upper.set(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
              box.setLower(lower);
              box.setUpper(upper);
              // Combines every polygon of the hole (outlines and inner polygons) into the box,
              // giving the hole's plan extent.
              for (int p = 0; p < points.length; p++) {
                box.combine(points[p]);
              }

              box.getLower(lower);
              box.getUpper(upper);
              // Restores the storey's z range, so the wall and column search spans the storey
              // height and not just the flat hole.
              lower.z = zlow;
              upper.z = zhigh;

              // Walls and columns within 1000 of the hole box whose z extent overlaps the storey
              // range by more than 1000 are listed as involved entities.
              sceneModelProxy.search(lower, upper, new ClassAndZFilter(new Class[] { SWall.class,
                  SColumn.class }, lower.z, upper.z), 1000, 0, involvedEntities);
              // The issue key is the subcategory key, the polygon index, the ids and the
              // whole-number area. Storey 7, hole 0, walls 12 and 40 and an area of 3.6 give
              // "HOLE_IN_STOREY;7;0;12;40;3". visualize parses the storey id and the index back
              // out of it.
              StringBuffer ids = entityIdsString(involvedEntities);
              ids.append((int) holeArea);
              // The severity given here is replaced a few lines below once the hole area has been
              // graded.
              Problem issue =
                  createProblem(uncoveredAreaKey + ";" + (polygonIndex++) + ";" + ids,
                      IssueSeverity.NORMAL);
              issue.addInvolvedEntities(involvedEntities);
              involvedEntities.clear();
              storeyCategory.addIssue(issue);
              issue.setName(getString("missingSpacesProblem.name", args));
              issue.setGeneratedComment(getString("missingSpacesProblem.Comment", args));
              issue.setSorterKey(holeArea);
              issue.addEntity(storey);

              // With a maximum allowed free space of 2, a hole of 11 is MAJOR, a hole of 5 is
              // NORMAL and a hole of 3 is MINOR. Holes below 2 were already discarded by
              // computeHoles.
              if (holeArea > minimumAreaTolerance * 5) {
                issue.setSeverity(IssueSeverity.MAJOR);
              } else if (holeArea > minimumAreaTolerance * 2) {
                issue.setSeverity(IssueSeverity.NORMAL);
              } else {
                issue.setSeverity(IssueSeverity.MINOR);
              }
            }
            // The storey subcategory is named after the holes are summed, so its label shows the
            // storey's total uncovered area.
            Object[] args =
                { storey.getDisplayNameForReport(),
                    af.format(totalHoleArea) };
            storeyCategory.setName(getString("missingSpaces.StoreyCategory", args));
          }
        } else {
          // we could not find anything for the problem (bordering components removed?)
          // release the hold on the storey in addition to the list of holes
          iter.remove();
        }

      }
    } finally {
      // notify that the progress status is ended
      if (status != null) {
        status.endProgress(smsg);
      }
    }
  }

  /**
   * Turns one space's findings into issues. The problem set iterates in type code order:
   * duplicate, inside, intersections, uncovered, low. In by-problem mode each problem becomes its
   * own issue. In by-space mode the entity sets accumulate and a single issue is made at the end.
   */
  private void reportProblems(
      SpaceProblems problems,
      Set infoEntities,
      Set uniqueEntities,
      boolean bySpace) {
    // Becomes true once a LowSpaceProblem is met, which adds the space height to issue names. In
    // by-problem mode it is reset after every issue; in by-space mode it stays true for the rest
    // of the loop.
    boolean spaceIncluded = false;

    for (Iterator i = problems.getProblemList().iterator(); i.hasNext();) {
      SpaceProblem m = (SpaceProblem) i.next();

      // A duplicate's partner spaces are involved directly. Marking their holders makes postCheck
      // skip them in by-space mode, and makes the check below skip the partner's own duplicate
      // problem in by-problem mode.
      if (m instanceof DuplicateProblem) {
        Collection eList = m.getInfoComponents();
        for (Iterator iterator = eList.iterator(); iterator.hasNext();) {
          SSpace space = (SSpace) iterator.next();
          uniqueEntities.add(space);
          // The holder can be missing if the partner had no stored findings in this run.
          SpaceProblems prob = spaceProblems.get(space);
          if (prob != null) { // this can be null when loading this kind of model
            prob.issueCreated = true;
          }
        }
        // In by-problem mode, a space already named by its partner's duplicate issue does not
        // create a second one for the same pair.
        if (!bySpace && problems.issueCreated) {
          continue; // no need to create, move to next issue.
        }
      } else if (m instanceof IntersectionProblem) {
        Collection eList = m.getInfoComponents();
        uniqueEntities.addAll(eList);
      } else if (m instanceof LowSpaceProblem) {
        spaceIncluded = true;
      }

      // The space itself is always a directly involved entity. Removing the direct entities from
      // the information set means no entity is listed twice, and the direct role wins.
      uniqueEntities.add(problems.space);
      infoEntities.addAll(m.getInfoComponents());
      infoEntities.removeAll(uniqueEntities);
      // By-problem mode creates one issue per problem and empties the sets, so entities do not
      // leak into the next problem's issue.
      if (!bySpace) {
        createProblemIssue(problems.space, m, infoEntities, uniqueEntities, spaceIncluded);
        infoEntities.clear();
        uniqueEntities.clear();
        spaceIncluded = false;
      }
    }

    // By-space mode creates a single issue from everything gathered across all the problems.
    if (bySpace) {
      createSpaceIssue(problems, infoEntities, uniqueEntities, spaceIncluded);
    }
  }

  /**
   * Creates one issue for a single problem, keyed by the problem's label. It is filed under a
   * category per type code and a subcategory per space, and the problem is remembered under the
   * same key for visualization.
   */
  private void createProblemIssue(
      SSpace space,
      SpaceProblem m,
      Set infoEntities,
      Set uniqueEntities,
      boolean spaceIncluded) {
    LengthFormat lf = UnitSettingProxy.get().getLengthFormat();
    String spaceHeight =
        spaceIncluded ? ", " + lf.format(space.getHeightProperty().getDoubleValue()) : "";
    String spaceTag = ConstraintUtils.getSpaceName(space);

    // Duplicate and intersection labels are built from sorted entity ids. Other labels use the
    // type code, space tag, display name and optional height, so two spaces with identical names
    // and heights would share a key.
    String key = m.label(spaceIncluded);
    // create problem issue
    Problem ti = createProblem(key, m.severity(this));
    String spaceDescription = space.getDisplayNameForReport() + spaceHeight;
    ti.setName(spaceDescription);
    ti.setGeneratedComment(m.description());
    ti.addInvolvedEntities(uniqueEntities);
    ti.addInvolvedEntities(infoEntities, DecisionState.INFORMATION);

    String cat = m.typeCode();
    ProblemCategory cate = getCategory(cat);
    cate.setName(m.title());

    // reuse of the category label here.
    ProblemCategory sub = getSubCategory(cat + spaceTag + spaceHeight, cate);
    // The subcategory key combines type code, space tag and height, so issues of the same type for
    // the same-named space at the same height share one subcategory.
    sub.setName(spaceTag + spaceHeight);
    sub.addIssue(ti);

    // add into map for visualization later
    ArrayList problemlist = new ArrayList(1);
    problemlist.add(m);
    // visualize looks this list up by the issue key and hands it to highlightTask.
    issueProblemMap.put(key, problemlist);
  }

  /**
   * Creates one issue for all of a space's problems, keyed by the space id. The severity is the
   * worst of them, and the comment lists one line per type code. The category code is the
   * concatenation of the type codes.
   */
  private void createSpaceIssue(
      SpaceProblems problems,
      Set infoEntities,
      Set uniqueEntities,
      boolean spaceIncluded) {
    LengthFormat lf = UnitSettingProxy.get().getLengthFormat();
    String spaceHeight =
        spaceIncluded ? ", " + lf.format(problems.space.getHeightProperty().getDoubleValue()) : "";
    String spaceTag = ConstraintUtils.getSpaceName(problems.space);

    // The Integer id key keeps the issue distinct per space. issueProblemMap below uses the same
    // key.
    Integer key = problems.space.getId();

    // create the problem issue
    Problem ti = createProblem(key, problems.worstSeverity(this));
    String spaceDescription = problems.space.getDisplayNameForReport() + spaceHeight;
    ti.setName(spaceDescription);
    ti.setGeneratedComment(problems.joinDescriptions());
    ti.addInvolvedEntities(uniqueEntities);
    ti.addInvolvedEntities(infoEntities, DecisionState.INFORMATION);

    // A space with a duplicate, a space intersection and a low height gets the category code
    // "1_DUPL3_INT15_LOW". Its category title joins the three titles with " & ".
    String cat = problems.joinCategories();
    ProblemCategory cate = getCategory(cat);
    cate.setName(problems.joinCategoryTitles());

    // reuse of the category label here.
    ProblemCategory sub = getSubCategory(cat + spaceTag + spaceHeight, cate);
    sub.setName(spaceTag + spaceHeight);
    sub.addIssue(ti);

    // Marks the holder as reported, so no other space's duplicate handling or later loop creates a
    // second issue for it.
    problems.issueCreated = true;

    // add into map for visualization later
    issueProblemMap.put(key, problems.getProblemList());
  }

  /**
   * Reports that the requested surface tests cannot run for lack of slabs (and roofs), attaching
   * every building of the model. When the top test is ticked, the message also mentions roofs and
   * the top and bottom surfaces.
   */
  private void createNoSlabsIssue() {
    Problem ti = createProblem("NO_SLABS", IssueSeverity.MINOR);

    Object[] messageArgs = { getString("descSlabs"), getString("descBottomOnly") };

    // Only the top checkbox changes the wording. If the bottom test alone was requested, the
    // default slab-only wording stands.
    if (cpCheckTopSurface.getBooleanValue()) {
      messageArgs[0] = getString("descSlabsAndRoofs");
      messageArgs[1] = getString("descTopAndBottom");
    }

    ti.setName(getString("issueNoSlabsName", messageArgs));

    // Every building is attached, as the issue concerns the whole model rather than any one space.
    SBuilding[] buildings = getTargetModel().findAll(SBuilding.class);
    for (int i = 0; i < buildings.length; i++) {
      ti.addEntity(buildings[i]);
    }

    ti.setGeneratedComment(getString("issueNoSlabsDesc", messageArgs));
    ProblemCategory category = getCategory("INADEQUATE_INFO");
    category.addIssue(ti);
    category.setName(getString("catInaddequateInfo"));
  }

  /**
   * Hole issues are recognised by their key prefix and drawn from the stored StoreyArea. All other
   * issues are drawn through highlightTask using the problem list stored under the issue key.
   */
  public void visualize(Problem problem, VisualizerInterface vi) {
    String type = problem.getKey().toString();
    if (type.startsWith("HOLE_IN_STOREY;")) {
      // Splits keys such as "HOLE_IN_STOREY;7;0;12;40;3" on semicolons. The second token is the
      // storey id and the optional third is the hole index.
      StringTokenizer t = new StringTokenizer(type, ";");
      // Skips the "HOLE_IN_STOREY" token.
      t.nextElement();
      try {
        Entity storey = getTargetModel().find(Integer.parseInt(t.nextToken()));
        StoreyArea sa = (StoreyArea) storeyToStoreyAreaMap.get(storey);

        // With an index token only that hole is drawn; without one, every hole of the storey is
        // drawn.
        if (t.hasMoreElements()) {
          sa.visualizeHole(vi, Integer.parseInt(t.nextToken()));
        } else {
          sa.visualizeAllHoles(vi);
        }

        TransparentVisualizationTask task = new TransparentVisualizationTask(problem
            .getAllInvolvedEntities());
        vi.visualize(task);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    } else {
      // Keys are label strings for per-problem issues and space ids for per-space issues, matching
      // what createProblemIssue and createSpaceIssue stored.
      Object probList = issueProblemMap.get(problem.getKey());
      if (probList instanceof Collection) {
        // register the check, problem and problem list for visualization
        // The way of visualization depends on the check, problem list gives an access to infoEntities.
        highlightTask.configure(this, problem, (Collection) probList);
        vi.visualize(highlightTask);
      }
    }
  }

  // Tells whether the space is lower than the given height, compared at display precision.
  public static boolean isTooLowSpace(SSpace space, double height) {
    // Both heights are rounded by the length unit's display rounding before comparing. If that
    // rounding is to whole units, a space of 2499.6 against a requirement of 2500 rounds to 2500
    // on both sides and is not too low.
    boolean tooLow = false;

    double spaceHeight = space.getHeightProperty().getDoubleValue();

    // do the comparison... messy but better precision in display than without
    LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
    // Rounding first means a space is only too low when the difference would be visible in the
    // displayed values.
    spaceHeight = lengthFormat.getUnitType().getRoundedInternalValue(spaceHeight);
    height = lengthFormat.getUnitType().getRoundedInternalValue(height);

    if (spaceHeight < height) {
      tooLow = true;
    }

    return tooLow;
  }

  /**
   * The problem stores the unrounded height and the required height; LowSpaceProblem grades
   * severity from them.
   */
  private void checkLowSpace(SSpace space, SpaceProblems problems) {
    double requiredHeight = cpRequiredHeight.getDoubleValue();
    if (isTooLowSpace(space, requiredHeight)) {
      double detectedHeight = space.getHeightProperty().getDoubleValue();
      problems.addProblem(new LowSpaceProblem(space, detectedHeight, requiredHeight));
    }
  }

  /**
   * Groups consecutive boundary segments whose ends meet within 2 into runs, joining the last run
   * to the first when the boundary closes. Runs whose total length is at most the tolerance are
   * then dropped, and each remaining run is turned into a Point[][] in place within groups. The
   * return value is the summed length of the remaining runs.
   */
  public static double getSegmentGroups(Point[][] pgons, ArrayList groups, double tolerance) {
    double longestCompSegment = 0;
    ArrayList polyLine = new ArrayList();

    for (int i = 0; i < pgons.length; i++) {
      // Wraps to zero for the last segment, so its connection to the first segment is tested too.
      int iplus = (i + 1) % pgons.length;
      polyLine.add(pgons[i]);
      // 2mm tolerance should be quite enough for connectivity
      // because some rounding might have happened to the coordinates on input
      if (!isSegmentConnected(pgons, i, iplus)) {
        groups.add(polyLine);
        polyLine = new ArrayList();
      }
    }

    if (!polyLine.isEmpty()) {
      // A single open run, or a run that ends without touching the first segment, is stored as its
      // own group. With three or more segments and a closing connection it extends group 0.
      if (!groups.isEmpty() && pgons.length > 2 && isSegmentConnected(pgons, 0, pgons.length - 1)) {
        // last segment connected with the first => they belong to the same group.
        ArrayList grps = (ArrayList) groups.get(0);
        grps.addAll(polyLine);
      } else {
        groups.add(polyLine);
      }
    }

    // we now have segments groups.
    // remove segments shorter than the given minimum
    for (Iterator it = groups.iterator(); it.hasNext();) {
      // Each entry is still an ArrayList of two-point arrays at this stage. The conversion to
      // arrays happens after the filtering.
      ArrayList grps = (ArrayList) it.next();
      double groupLength = 0;
      for (Iterator p = grps.iterator(); p.hasNext();) {
        Point pnts[] = (Point[]) p.next();
        groupLength += pnts[0].distance(pnts[1]);
      }

      // With a tolerance of 100, a run of 60 + 30 = 90 is dropped, while a run of 120 is kept and
      // adds 120 to the result.
      if (groupLength <= tolerance) {
        it.remove();
      } else {
        longestCompSegment += groupLength;
      }
    }

    // in the end, convert all the ArrayLists into arrays.
    for (int i = 0; i < groups.size(); i++) {
      // Replaces each list with an array, so callers and UncoveredXYProblem can draw the groups as
      // line arrays.
      ArrayList grps = (ArrayList) groups.get(i);
      Point pnts[][] = (Point[][]) grps.toArray(new Point[grps.size()][]);
      groups.set(i, pnts);
    }

    // Returns zero when no run survives, which checkUncoveredXY treats as no uncovered boundary.
    return longestCompSegment;
  }

  /**
   * For each uncovered segment, searches a box spanning the segment in plan and the space height
   * in z for nearby components of the classes in nearComponentClasses. The space itself and space
   * groups are excluded, and the result is ordered in a TreeSet.
   */
  @SuppressWarnings("unchecked")
  private Collection findComponentsAlongSegments(
      SSpace space,
      Point[][] segments,
      double searchDistance) {
    TreeSet nearEntities = new TreeSet();

    BoundingBox box = new BoundingBox();
    double spaceHeight = space.getHeightProperty().getDoubleValue();
    Point p = new Point();
    Point lo = new Point();
    Point hi = new Point();

    // Each segment's box is reset to inverted extremes, so combine builds it from that segment's
    // points alone.
    for (int i = 0; i < segments.length; i++) {
      box.setLower(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
      box.setUpper(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
      for (int j = 0; j < segments[i].length; j++) {
        p.set(segments[i][j]);
        box.combine(p);
        // Adding the space height lifts the copy of each point, giving a box that spans from floor
        // to ceiling above the segment.
        p.z += spaceHeight;
        box.combine(p);
      }

      // now we have the bounds of the segment.
      // search around boundaries for objects to report.
      box.getLower(lo);
      box.getUpper(hi);
      SceneModelProxy sceneModelProxy =
          Proxies.get(space).getSceneModelProxy();
      // Searches one class at a time within searchDistance of the box. Every hit other than the
      // space and space groups is kept.
      for (int cls = 0; cls < nearComponentClasses.length; cls++) {
        // tight check using the bounding box around the
        // xy plane + height of space.
        IComponent[] comps = sceneModelProxy
            .search(lo, hi, nearComponentClasses[cls], searchDistance, 0);
        for (int c = 0; c < comps.length; c++) {
          // Excluding the space and space groups here means the later removal passes only repeat
          // this filtering.
          if (comps[c] != space) {
            if (!((comps[c] instanceof SSpace) && ((SSpace) comps[c]).isSpaceGroup())) {
              nearEntities.add(comps[c]);
            }
          }
        }
      }
    }

    // remove the selected component if found.
    nearEntities.remove(space);

    // Do the post-processing of results to accommodate for Space Groups by removing the fake nodes
    for (Iterator iter = nearEntities.iterator(); iter.hasNext();) {
      SEntity element = (SEntity) iter.next();
      if (element instanceof SSpace && ((SSpace) element).isSpaceGroup()) {
        iter.remove();
      }
    }

    return nearEntities;
  }

  /**
   * Moves both ends of every segment to the space's bottom elevation, in place. After this the
   * uncovered segments lie on the floor for grouping and drawing.
   */
  private static void setSegmentsToBottom(Point[][] segments, SSpace space) {
    // The false argument is passed through to QtoUtils unchanged; its meaning is defined there.
    double z = QtoUtils.getBottomElevation(space, false);
    for (int i = 0; i < segments.length; i++) {
      segments[i][0].z = z;
      segments[i][1].z = z;
    }
  }

  /**
   * Finds stretches of the space's outer boundary and inner hole boundaries that no nearby
   * wall-like component covers. It groups them, and reports an UncoveredXYProblem when the
   * surviving total exceeds the segment length setting.
   */
  private void checkUncoveredXY(SSpace space, SpaceProblems problems) {
    double heightTolerance = cpTolerance.getDoubleValue();
    // The same distance rule as in check: twice the tolerance, at least 500.
    double proximityDistance = Math.max(500, cpTolerance.getDoubleValue() * 2);

    // Must come before the search, because the filter compares each candidate against the z range
    // stored here.
    HORIZONTALLY_BOUNDING_FILTER.set(space);
    Collection nearComponents =
        getNearComponents(space, HORIZONTALLY_BOUNDING_FILTER, proximityDistance, 0);

    // The outer boundary and the boundaries of holes inside the space are measured separately with
    // the same height tolerances, then combined below.
    Point pntss[][] =
        GeomUtils.findSegmentsNotCoveredByComponents(space, nearComponents, heightTolerance,
            heightTolerance);
    Point holePntss[][] =
        GeomUtils.findHoleSegmentsNotCoveredByComponents(space, nearComponents, heightTolerance,
            heightTolerance);

    // return to space floor.
    setSegmentsToBottom(pntss, space);
    // Both segment sets are flattened to the floor before grouping, so connectivity is judged in
    // plan.
    setSegmentsToBottom(holePntss, space);

    ArrayList groups = new ArrayList();
    ArrayList holeGroups = new ArrayList();
    // Each call drops short runs and returns the summed length of the rest. The groups lists are
    // filled for drawing.
    double lengths =
        getSegmentGroups(pntss, groups, cpSegmentLength.getDoubleValue());
    double holeLengths = getSegmentGroups(holePntss, holeGroups, cpSegmentLength.getDoubleValue());
    // The sum is rounded to display precision before the comparison below.
    double totalLength =
        UnitSettingProxy.get().getLengthFormat().getUnitType()
            .getRoundedInternalValue(lengths + holeLengths);

    // With a segment length setting of 200, one surviving run of 350 gives 350 > 200 and is
    // reported. Two runs of 150 were each dropped already and give zero.
    if (totalLength > cpSegmentLength.getDoubleValue()) {
      // not covered enough. The most important thing is that we got the groups
      // get entities touching the problematic segments
      ArrayList segMents = new ArrayList();
      segMents.addAll(groups);
      segMents.addAll(holeGroups);

      TreeSet entities = new TreeSet();
      // Nearby components are searched along all raw uncovered segments, including those from runs
      // dropped as too short.
      entities.addAll(findComponentsAlongSegments(space, pntss, proximityDistance));
      entities.addAll(findComponentsAlongSegments(space, holePntss, proximityDistance));

      UncoveredXYProblem uncoveredXYProblem =
          new UncoveredXYProblem(space, entities, segMents, totalLength);
      problems.addProblem(uncoveredXYProblem);
    }
  }

  /**
   * Compares how much of the space's plan area is met by horizontal surfaces of components above
   * (top) or below (bottom). Nearly full coverage is accepted, otherwise the result is graded into
   * three types. Any exception stops only this one surface test for this space.
   */
  private void checkUncoveredTopOrBottom(SSpace room, SpaceProblems problems, boolean top) {

    // Both tolerances come from the same setting whichever surface is tested.
    double lowerZTolerance = top ? cpTolerance.getDoubleValue() : cpTolerance.getDoubleValue();
    double upperZTolerance = top ? cpTolerance.getDoubleValue() : cpTolerance.getDoubleValue();

    try {
      TreeSet relevantEntities = new TreeSet();

      // The whole area and all descriptors are cached in areaCache, which preCheck clears for each
      // run.
      double wholeArea = getWholeArea(room, areaCache);

      double coveredArea =
          getCoveredArea(room, relevantEntities, lowerZTolerance, upperZTolerance, top,
              horizontalClassFilter, areaCache);

      // For example, a whole area of 20 with 2 covered gives a ratio of 0.1.
      double ratio = coveredArea / wholeArea;

      // Find only serious cases of non-intersecting room
      if (ratio >= 0.98) {
        // A ratio of 0.98 or more counts as fully covered and produces no problem.
        return;
      }

      // Widens the search to 1000 on one side and 5000 on the other. Entities found this way are
      // added to relevantEntities, so the problem lists them as well.
      double min = coveredAreaWithin(room, relevantEntities, top, horizontalClassFilter, areaCache);

      UncoveredTopOrBottomProblem issue;
      // Below 0.01 the surface is treated as not touching at all (type 0, MAJOR). Up to 0.15 it is
      // partially touching (type 1, NORMAL). Above that it is fine detail (type 2, MINOR). The
      // ratio 0.1 above is type 1.
      if (ratio < 0.01) {
        issue =
            new UncoveredTopOrBottomProblem(room, 0, relevantEntities, top, min, coveredArea,
                wholeArea);
        problems.addProblem(issue);
      } else if (ratio <= 0.15) {
        issue =
            new UncoveredTopOrBottomProblem(room, 1, relevantEntities, top, min, coveredArea,
                wholeArea);
        problems.addProblem(issue);
      } else {
        issue =
            new UncoveredTopOrBottomProblem(room, 2, relevantEntities, top, min, coveredArea,
                wholeArea);
        problems.addProblem(issue);
      }
    } catch (Exception e) {
      // The exception is only printed, so the remaining tests for this space and for other spaces
      // still run.
      e.printStackTrace();
    }
  }

  /**
   * Measures the plan overlap between the space and each nearby component. Each overlapping
   * component is sorted into one of three outcomes: a duplicate space, a component lying inside
   * the space, or an invasion. The result is up to three problems.
   */
  private void checkIntersections(SSpace space, Collection comps, SpaceProblems problems) {
    // An overlap counts only when the two bodies also overlap by more than 5 in z.
    double zTolerance = 5;

    double duplicates = 0;
    double invaded = 0;

    Proxies proxies = Proxies.get(this);
    // The area threshold is 0.01 in internal area units, rounded to display precision, and is used
    // both per component and for the invaded total.
    double tolerance =
        proxies
            .getUnitSettingProxy().getAreaFormat().getUnitType().getRoundedInternalValue(0.01);

    Collection invadingComps = new ArrayList();
    Collection duplicateComps = new ArrayList();
    Collection duplicateSpaces = new ArrayList();

    // spaceVolume holds the space's area property and is compared with intersection areas below.
    double spaceVolume = space.getAreaProperty().getDoubleValue();
    boolean containsSpace = false;
    boolean duplicatesContainsSpace = false;

    for (Iterator it = comps.iterator(); it.hasNext();) {
      SEntity entity = (SEntity) it.next();
      // Polygons where the space and the entity overlap in plan; their areas are summed below.
      Point polys[][] = GeomUtils.findIntersectingPolygons(space, entity);
      double entityArea =
          AreaUtils.getArea(proxies.getAreasAndFootprintsProxy().getArea(entity));
      // The first sum uses edge 0, so every polygon with positive area counts.
      double areaSum = sumPolygonAreas(polys, 0);
      // case 1, an adjoining wall covering the space, is not a normal thing
      // and should be reported as duplicate.
      // this small margin allows some small rounding errors in the area calculations
      boolean duplicate = entityArea * 0.9 < areaSum;

      // Only non-duplicate overlaps are measured again with the tolerance edge, which removes thin
      // slivers along shared boundaries from the invasion total.
      if (!duplicate) {
        areaSum = sumPolygonAreas(polys, cpTolerance.getDoubleValue());
      }

      // A duplicate is examined even when its filtered area is below the threshold.
      if (areaSum > tolerance || duplicate) {
        // The z overlap is computed only for entities that pass the plan test, as it may run the
        // interference detector.
        double intersectionHeight = intersectionHeight(space, entity);
        if (intersectionHeight > zTolerance) {
          // Both areas must be covered to within 1%, and the two footprint areas must differ by
          // less than 1% of the space area. Areas of 20.0 and 20.1 with an overlap of 19.95
          // qualify.
          if (entity instanceof SSpace &&
              entityArea * 0.99 < areaSum &&
              spaceVolume * 0.99 < areaSum &&
              Math.abs(entityArea - spaceVolume) < 0.01 * spaceVolume) {
            // these are almost the same sized two spaces
            // that is quite a strong indicator of duplicate spaces.

            SSpace otherSpace = (SSpace) entity;
            double h1 = QtoUtils.getBottomElevation(space, false);
            double h2 = QtoUtils.getBottomElevation(otherSpace, false);
            // Near-identical spaces whose bottoms are less than 500 apart are duplicates. Further
            // apart, they are stacked spaces, and the overlap counts as an invasion.
            if (Math.abs(h1 - h2) < 500) {
              duplicateSpaces.add(entity);
            } else {
              invadingComps.add(entity);
              invaded += areaSum;
            }

            // Set in both branches, so the invasion problem is labelled as a space intersection
            // whenever any such space pair was found.
            containsSpace = true;
          } else if (duplicate && QtoUtils.getHeight(entity) * 0.7 < intersectionHeight) {
            // allow huge margin for heights because of imperfect modeling
            // someone could have modeled a long wall only to the level of storey
            // while the other parts of the wall end above (very common) thus yielding
            // big differences in designed versus unit resolved height.
            duplicateComps.add(entity);
            // An entity counts as inside when it lies almost wholly within the space in plan and
            // more than 70% of its own height overlaps the space in z.
            duplicates += areaSum;
            // if this contains a space then we want to report it
            duplicatesContainsSpace |= (entity instanceof SSpace);
          } else {
            // all the rest is about invasion.
            invadingComps.add(entity);
            invaded += areaSum;

            containsSpace |= (entity instanceof SSpace);
          }
        }
      }

    }

    // rounding value
    invaded = UnitSettingProxy.get().getAreaFormat().getUnitType().getRoundedInternalValue(invaded);

    // The invaded total is rounded first, so an invasion just under the threshold by rounding is
    // not reported.
    if (invaded > tolerance) {
      IntersectionProblem problem =
          new IntersectionProblem(space, invadingComps, invaded, false, containsSpace);
      problems.addProblem(problem);

    }

    // Inside components are reported regardless of their total area.
    if (!duplicateComps.isEmpty()) {
      IntersectionProblem problem =
          new IntersectionProblem(space, duplicateComps, duplicates, true, duplicatesContainsSpace);
      problems.addProblem(problem);
    }

    // Duplicate spaces are reported without any area threshold.
    if (!duplicateSpaces.isEmpty()) {
      DuplicateProblem dp = new DuplicateProblem(space, duplicateSpaces);
      problems.addProblem(dp);
    }

  }

  /**
   * Returns how far two bodies overlap in z. The result is 0 when there is no overlap information
   * and 10 for two flat spaces lying at the same level.
   */
  private double intersectionHeight(SSpace space, SEntity entity) {
    double intersectionHeight = 0;
    SceneModelProxy sceneModelProxy =
        Proxies.get(space).getSceneModelProxy();

    // special case, spaces that have height tend to get inter(de)penetration.
    // that is bad because about half of spaces intersect then with real intersections 1:1 now.
    if (entity instanceof SSpace &&
        space.getHeightProperty().getDoubleValue() < 1 &&
        ((SSpace) entity).getHeightProperty().getDoubleValue() < 1) {

      // the numbers are very low
      // and there are typically lots of those.

      Point p = new Point();
      // really cheap query
      sceneModelProxy.getBounds(space, p, null);
      // Two flat spaces, both with a height property below 1, whose bottoms are within 5 of each
      // other get 10. That is above the 5 required in checkIntersections, so their plan overlap is
      // still examined.
      double z1 = p.z;
      sceneModelProxy.getBounds(entity, p, null);
      if (Math.abs(z1 - p.z) < 5.0) {
        // very flat spaces on same z-height.
        intersectionHeight = 10.0;
      }
    } else {
      // All other pairs use the interference detector on the actual geometry. A null result leaves
      // the height at zero, and the pair is then ignored.
      IntersectionInformation info =
          Proxies.get(this).getInterferenceDetectorProxy()
              .getIntersectionInfo(space.getGeometry(), entity.getGeometry());

      if (info != null) {
        intersectionHeight = info.getHeight();
      }
    }

    return intersectionHeight;
  }

  /**
   * Sums the areas of the polygons where the entity intersects each of the given components.
   *
   * @param entity the entity whose intersections are summed.
   * @param comps the components intersected with the entity.
   * @return the total sum of the intersection areas.
   */
  public static double getIntersectionTotalArea(SEntity entity, Collection comps) {
    double areaSum = 0;

    for (Iterator it = comps.iterator(); it.hasNext();) {
      SEntity item = (SEntity) it.next();
      Point polys[][] = GeomUtils.findIntersectingPolygons(entity, item);
      // Edge 0 counts every overlap polygon of positive area, without sliver filtering.
      areaSum += sumPolygonAreas(polys, 0);
    }

    return areaSum;
  }

  /**
   * Sums the areas of the given polygons.
   *
   * @param polys the polygons, each given by its points.
   * @param edge the minimum edge length; polygons narrower than this are ignored when positive.
   * @return the total sum of the areas of the polygons that are counted.
   */
  private static double sumPolygonAreas(Point[][] polys, double edge) {
    // Polygon areas arrive in square millimetres and are converted to the internal area unit
    // before they are added.
    double totalArea = 0;

    // ignore areas smaller than the edge length squared.
    double edgeSquared = edge * edge;

    // Polygons with area at or below edge squared are skipped outright; with edge 10 that means
    // 100 or less.
    for (int j = 0; j < polys.length; j++) {
      double area = GeomUtils2D.polygonArea(polys[j]);
      // When edge is 0 the limit is 0, and every polygon with positive area is added through the
      // else branch.
      if (area > edgeSquared) {

        // show only dangerous intersections
        // if the area is big enough, but the intersection is low enough
        // then consider the intersection OK.
        // small areas are considered always dangerous.
        if (area < 100000 && edge > 0) {
          // Polygons under 100000 are checked for thinness through their minimum-area bounding
          // box; larger ones are always counted.
          Point[] rect = RotatingCalipers.minimumAreaBoundingBox2D(polys[j]);
          Point[] a = RotatingCalipers.getShorterBoundingBoxSegment(rect);

          // The shorter side, squared, must exceed edge squared. A 5 by 1000 sliver with edge 10
          // gives 25, which is not above 100, so it is ignored.
          double length = a[0].distanceSquared(a[1]);

          if (length > edgeSquared) {
            a = RotatingCalipers.getLongerBoundingBoxSegment(rect);

            // Holds the longer side squared; its root is used in the area test below.
            double width = a[0].distanceSquared(a[1]);

            // A 200 by 300 polygon with edge 10 has area 60000 against (300 + 200) * 10 = 5000, so
            // it is counted.
            if (area > (Math.sqrt(width) + Math.sqrt(length)) * edge) {
              totalArea += AreaUnitType.SQUARE_MILLIMETER.getInternalValue(area);
            }
          }
        } else {
          // Large polygons, or any polygon when edge is 0, are added without the shape test.
          totalArea += AreaUnitType.SQUARE_MILLIMETER.getInternalValue(area);
        }
      }
    }
    return totalArea;
  }

  /**
   * Gets all entities near (close to) this component using given distance.
   *
   * @param elem the entity to be used as the reference for the search.
   * @param distance the distance from the given entity's bounds that is searched. In millimeters.
   * @return the corresponding entities touching the component as set. Empty set is nothing found.
   */
  public static Collection getNearComponents(
      SEntity elem,
      EntityFilterInterface filter,
      double distance,
      double z) {

    // A TreeSet gives a deterministic order and drops repeated hits.
    TreeSet nearEntities = new TreeSet();

    // The filter and z are passed straight to the scene search, which fills nearEntities.
    Proxies.get(elem).getSceneModelProxy().search(elem, filter, distance, z,
        nearEntities);

    // remove the selected component if found.
    nearEntities.remove(elem);

    return nearEntities;
  }

  // Draws an arrow from the direction of the space centre pointing to the given location.
  private static void drawArrow(
      VisualizationInterface vi,
      Color3f color,
      SSpace space,
      double latestx,
      double latesty,
      double zh,
      SceneModelProxy sceneModelProxy) {
    // Draws in plan toward (latestx, latesty). The shaft is aligned with the line from the space's
    // bounding box centre to the target, runs 2000 to 500 before the target, and is drawn at
    // height zh.
    Point lo = new Point();
    Point hi = new Point();
    sceneModelProxy.getBounds(space, lo, hi);

    Point start = new Point();
    Point end = new Point(latestx, latesty, 0);

    // The start is the centre of the space's bounds. Only the plan direction from there to the
    // target is kept.
    start.interpolate(lo, hi, 0.5);
    Vector3d mid = new Vector3d();
    mid.sub(end, start);
    mid.z = 0;
    double len = mid.length();
    // A target exactly at the centre has no direction, so the arrow then points along -x.
    if (len == 0) {
      mid.set(-1, 0, 0);
    } else {
      mid.scale(1 / len);
    }

    // The shaft starts 2000 back from the target and ends 500 short of it, so it is 1500 long.
    start.scaleAdd(-2000, mid, end);
    end.scaleAdd(-500, mid, end);
    // Each head stroke is a tenth of the shaft, 150 for 1500, so both strokes are about 212 long
    // at 45 degrees.
    double sx = 0.1 * (end.x - start.x);
    double sy = 0.1 * (end.y - start.y);

    // arrowLines is static and shared, so filling and drawing it must not interleave between
    // callers.
    synchronized (arrowLines) {
      arrowLines[0][0].set(start.x, start.y, zh);
      arrowLines[0][1].set(end.x, end.y, zh);

      arrowLines[1][0].set(end.x, end.y, zh);
      // The offset is minus the shaft tenth plus its perpendicular, giving a barb that slants back
      // from the tip. The second barb below uses the opposite perpendicular.
      arrowLines[1][1].set(end.x + sy - sx, end.y - sx - sy, zh);

      arrowLines[2][0].set(end.x, end.y, zh);
      arrowLines[2][1].set(end.x - sy - sx, end.y + sx - sy, zh);

      vi.addLines(arrowLines, color, 0, 3);
    }
  }

  /**
   * Two segments connect when any endpoint of one equals any endpoint of the other to within 2 in
   * every coordinate, z included.
   */
  private static boolean isSegmentConnected(Point[][] pgons, int i, int ip) {
    return pgons[ip][0].epsilonEquals(pgons[i][0], 2) ||
        pgons[ip][0].epsilonEquals(pgons[i][1], 2) ||
        pgons[ip][1].epsilonEquals(pgons[i][0], 2) ||
        pgons[ip][1].epsilonEquals(pgons[i][1], 2);
  }

  /**
   * Returns the cached descriptor for the entity, creating and caching it on first use. When
   * construction throws, null is returned and nothing is cached, so the next call tries again.
   */
  private static EntityDescriptor getDescriptor(SEntity entity, HashMap cache) {
    EntityDescriptor entry = (EntityDescriptor) cache.get(entity);
    if (entry == null) {
      try {
        entry = new EntityDescriptor(entity);
        cache.put(entity, entry);
      } catch (Exception e) {
        // ignore this, simply return null
      }
    }
    return entry;
  }

  /**
   * Returns the plan area of the entity's geometry, or -1 when no descriptor can be built.
   */
  public static double getWholeArea(SEntity room, HashMap cache) {
    double wholeArea = -1;

    EntityDescriptor desc = getDescriptor(room, cache);

    if (desc != null) {
      wholeArea = desc.getAreaValue();
    }

    return wholeArea;
  }

  public static double getCoveredArea(
      SEntity room,
      Set relevantEntities,
      double lowerZTolerance,
      double upperZTolerance,
      boolean top,
      EntityFilterInterface filter,
      HashMap cache) {

    // The covered parts are merged into this Area, so overlaps between covering entities are
    // counted once.
    Area totalArea = new Area();

    accumulateCoveredArea(
        room,
        relevantEntities,
        lowerZTolerance,
        upperZTolerance,
        top,
        filter,
        cache,
        totalArea);

    return AreaUtils.getArea(totalArea);
  }

  @SuppressWarnings("unchecked")
  static void accumulateCoveredArea(
      SEntity room,
      Set relevantEntities,
      double lowerZTolerance,
      double upperZTolerance,
      boolean top,
      EntityFilterInterface filter,
      HashMap cache,
      Area totalArea) {

    // For the top surface the lower and upper tolerances trade places. Each is widened by 0.01, so
    // a surface exactly at the tolerance still counts.
    accumulateAreas(
        room,
        relevantEntities,
        (top ? upperZTolerance : lowerZTolerance) + 0.01,
        (top ? lowerZTolerance : upperZTolerance) + 0.01,
        top,
        totalArea,
        filter,
        cache);

  }

  /**
   * Returns absolute(smallest) height to analyze from the component towards the near entity
   */
  @SuppressWarnings("unchecked")
  static double coveredAreaWithin(
      SEntity room,
      Set relevantEntities,
      boolean top,
      EntityFilterInterface filter,
      HashMap cache) {

    // Uses a fixed window: for the top test 1000.01 below and 5000.01 above, for the bottom test
    // the reverse. Only the smallest distance is kept; the area collected is discarded.
    return accumulateAreas(
        room,
        relevantEntities,
        (top ? 1000.0 : 5000.0) + 0.01,
        (top ? 5000.0 : 1000.0) + 0.01,
        top,
        new Area(),
        filter,
        cache);
  }

  @SuppressWarnings("unchecked")
  private static double accumulateAreas(
      SEntity base,
      Set relevantEntities,
      double lowerZTolerance,
      double upperZTolerance,
      boolean top,
      Area totalArea,
      EntityFilterInterface filter,
      HashMap cache) {

    // Stays Double.MAX_VALUE when nothing covers the base, and otherwise becomes the smallest
    // vertical distance found.
    double absHeight = Double.MAX_VALUE;

    // Every later coverage measurement is made against this descriptor's entity and its
    // decomposition parts.
    EntityDescriptor baseDesc = getDescriptor(base, cache);

    // Candidates are ordered by vertical distance from the base's top or bottom, so the nearest
    // surfaces come first.
    ArrayList entities = findCandidateEntities(
        base,
        lowerZTolerance,
        upperZTolerance,
        top,
        filter,
        cache);

    // either the entity has a single element or has simple XY extrusion, or itself has decomposed
    // entities, but not more of these.
    for (int i = 0, isz = entities.size(); i < isz; i++) {
      // The size is fixed before the loop, so children added here are visited by the later loop
      // but not expanded again.
      Collection kids =
          ((SEntity) entities.get(i)).getRelated(SDecomposes.class, true, SEntity.class);
      entities.addAll(kids);
    }

    // Each candidate contributes the parts of the base's surface it faces within tolerance. Those
    // parts are added to totalArea and the candidate is listed as relevant.
    for (Iterator iter = entities.iterator(); iter.hasNext();) {
      SEntity otherEntity = (SEntity) iter.next();

      EntityDescriptor otherDesc = getDescriptor(otherEntity, cache);

      // For the top test the candidate's downward-facing surfaces are used (its underside above
      // the base); for the bottom test its upward-facing ones.
      HorizontalSurfaces otherSurfaces = otherDesc.getSurfaces(!top);

      // could be spike or non-triangular component
      if (otherSurfaces == null) {
        continue;
      }

      // based on the relative height of the surfaces perform covering.
      Area otherArea = otherDesc.getArea();
      // A candidate without plan area cannot cover anything.
      if (otherArea.isEmpty()) {
        // no area
        continue;
      }

      // Collects the base triangles that face one of the candidate's surfaces at a distance within
      // the tolerances.
      final Area handledArea = new Area();

      // The returned value is the smallest distance between facing planes, whether or not it fell
      // within tolerance.
      double itemCoverageHeight =
          otherSurfaces.coverageDistance(baseDesc, lowerZTolerance, upperZTolerance, handledArea);

      // walls and columns are a special case.. SWall has SVoids relations (openings) that can be
      // used to improve the area information
      // opening might be positioned higher up than the wall (often simple windows or doors)
      // such that it hits the room from above or from bottom.
      if (base instanceof SWall || base instanceof SColumn) {
        // When a wall or column base finds nothing on a neighbouring wall, that wall's openings
        // are measured instead. They can reach above or below the base even where the wall itself
        // does not.
        if (otherEntity instanceof SWall) {
          // Openings are tried only when the wall itself covered nothing.
          if (handledArea.isEmpty()) {
            // Collects the openings that fully or partially void the wall into one set.
            SortedSet holes =
                otherEntity.getRelated(SVoids.class, false, SOpening.class);
            // The partially voiding openings are added into the same holes set.
            otherEntity.getRelated(SPartiallyVoids.class, false, SOpening.class, 1, holes);
            for (final Iterator oi = holes.iterator(); oi.hasNext();) {
              SOpening op = (SOpening) oi.next();
              EntityDescriptor opDesc = getDescriptor(op, cache);
              HorizontalSurfaces opSurfaces = opDesc.getSurfaces(top);
              if (opSurfaces == null) {
                continue;
              }
              Area opArea = new Area();
              // flip the opening's surfaces for the measurement and back afterwards
              opSurfaces.negateSurfaces();
              // The opening's cached surfaces are negated for the measurement and negated again
              // right after. The descriptor shares the object, so the second flip restores it for
              // later users.
              double coverage =
                  opSurfaces
                      .coverageDistance(baseDesc, lowerZTolerance, upperZTolerance, opArea);
              // Restores the normals of the shared cached surfaces.
              opSurfaces.negateSurfaces();
              // The measured area is clipped to the opening's own footprint, so only the opening's
              // plan part counts.
              opArea.intersect(Proxies.get(op).getAreasAndFootprintsProxy().getArea(op));
              if (!opArea.isEmpty()) {
                absHeight = Math.min(absHeight, coverage);
                handledArea.add(opArea);
              }
            }
          }
        }
      }

      // Only a non-empty handled area can add coverage; otherwise the candidate contributes
      // nothing.
      if (!handledArea.isEmpty()) {
        // perform overlap:

        // extra logic for SWall to avoid swiss cheese
        if (base instanceof SWall) {
          // Swiss cheese prevention.
          // look into all voids of the entity at hand
          // for any that are XY-intersecting the area but not intersecting in Z dimension.
          SortedSet voids = base.getRelated(SVoids.class, false, SOpening.class);

          // For a wall base, the candidate's surfaces are also measured against each of the wall's
          // own openings. The matching parts join the handled area, so openings do not leave
          // uncovered islands.
          for (Iterator vi = voids.iterator(); vi.hasNext();) {
            SOpening op = (SOpening) vi.next();
            EntityDescriptor opDesc = getDescriptor(op, cache);
            // do they have similar z-coordinates
            // it's not safe to rely on Area ops..
            // they must at least intersect in z-coordinates
            Area opArea = new Area();
            // The openings are measured with the same surfaces and tolerances as the wall itself.
            double coverage =
                otherSurfaces
                    .coverageDistance(opDesc, lowerZTolerance, upperZTolerance, opArea);
            if (!opArea.isEmpty()) {
              // Z distance to the problematic opening.
              absHeight = Math.min(absHeight, coverage);
              handledArea.add(opArea);
            }
          }
        }

        // multi-dimensional intersection is never safe to use due to errors in precision
        handledArea.intersect(otherArea);

        // Coverage counts only where the facing triangles also lie inside the candidate's plan
        // area.
        if (!handledArea.isEmpty()) {
          // siginificant XY-intersecting cover of uncovered area has been found.

          absHeight = Math.min(absHeight, itemCoverageHeight);
          // Both the area and the entity are added only when the clipped overlap is non-empty.
          totalArea.add(handledArea);
          relevantEntities.add(otherEntity);
        }
      }
    }

    return absHeight;
  }

  /**
   * Get all the entities XY-touching given area.. range of the potential uncovered area
   */
  @SuppressWarnings("unchecked")
  private static ArrayList findCandidateEntities(
      final SEntity entity,
      final double lowerZTolerance,
      final double upperZTolerance,
      final boolean top,
      final EntityFilterInterface filter,
      final HashMap cache) {

    // Lists the elements and spaces of the whole model that overlap the entity's plan bounds and
    // reach its z range within the tolerances, sorted by vertical distance.
    final EntityDescriptor entDesc = getDescriptor(entity, cache);

    // The top test measures from the entity's top, the bottom test from its bottom.
    final double reference = top ? entDesc.getUpperZ() : entDesc.getLowerZ();

    // we later use this select list further down. comparing entities means more calculation
    EntityFilterInterface selector =
        new EntityFilterInterface() {
          private static final long serialVersionUID = 1L;

          // Space groups, the entity itself and anything the class filter rejects are skipped. The
          // rest must overlap in plan bounds and vertically before descriptors are compared
          // further.
          public boolean accept(Entity candidate) {

            // special case
            if (candidate instanceof SSpace && ((SSpace) candidate).isSpaceGroup()) {
              return false;
            }

            // Descriptor creation is deferred until the class filter passes, because each new
            // descriptor queries the scene bounds.
            if ((candidate != entity) && filter.accept(candidate)) {
              EntityDescriptor candidateDesc = getDescriptor((SEntity) candidate, cache);

              // Only bounding rectangles are compared here; the actual geometry is compared later
              // through surfaces.
              if (entDesc.overlapsFootprint(candidateDesc)) {
                // Tests the vertical overlap within the two tolerances. See coversVertically.
                if (entDesc.coversVertically(candidateDesc, lowerZTolerance, upperZTolerance)) {
                  return true;
                }
              }
            }
            return false;
          }
        };

    // For the top test the distance is from the reference to the candidate's bottom; for the
    // bottom test to its top. A slab 10 above a room's top has distance 10.
    Comparator comparator = new Comparator() {
      public int compare(Object o1, Object o2) {
        EntityDescriptor ed1 = getDescriptor((SEntity) o1, cache);
        EntityDescriptor ed2 = getDescriptor((SEntity) o2, cache);

        double dist1 = Math.abs(reference - (top ? ed1.getLowerZ() : ed1
            .getUpperZ()));
        double dist2 = Math.abs(reference - (top ? ed2.getLowerZ() : ed2
            .getUpperZ()));

        // The difference is truncated to int, so candidates whose distances differ by less than
        // one compare as equal.
        return (int) (dist1 - dist2);
      }

    };

    // Walks every SElement and every SSpace in the root model, so the cost grows with model size
    // rather than with the search area.
    SModel model = entity.getRootModel();
    Enumeration elements = model.getEntities(SElement.class, selector);
    Enumeration spaces = model.getEntities(SSpace.class, selector);

    ArrayList list = Collections.list(elements);
    list.addAll(Collections.list(spaces));

    // Stable sort: ties keep the element-then-space order of the lists above.
    Collections.sort(list, comparator);

    return list;
  }

  /**
   * Tells whether the entity is a simple vertical extrusion of a profile lying in the XY plane.
   * The transformed extrusion route is written into the given line.
   */
  protected static boolean hasSimpleXYExtrusion(SEntity candidate, Transform3D t, Point[] line) {

    // Only geometry that is an extrusion and not a CSG solid can qualify.
    CSGSolid csg = (CSGSolid) GeomUtils.getGeometry(candidate, CSGSolid.class);
    Extrusion extr = (Extrusion) GeomUtils.getGeometry(candidate, Extrusion.class);

    // Any cut on the extrusion, or any void or partial void on the entity, disqualifies it, since
    // the profile would no longer describe the solid.
    if (csg == null && extr != null && extr.getRelated(Cuts.class, false).isEmpty()
        && candidate.getRelated(SVoids.class, false).isEmpty()
        && candidate.getRelated(SPartiallyVoids.class, false).isEmpty())
    {
      // The route must be exactly two points for the extrusion to be a straight sweep.
      Point outer[] = extr.getRouteProperty().getOuterCurve();

      // line is written only for a two-point route, and may be written even when the method then
      // returns false.
      if (outer.length == 2) {
        for (int i = 0; i < outer.length; i++) {
          line[i] = new Point(outer[i]);
          t.transform(line[i]);
        }

        // A route from (0,0,0) to (0,0,3000) after transformation gives v = (0,0,3000), which
        // passes the vertical test below.
        Vector3d v = new Vector3d(line[1]);
        v.sub(line[0]);

        // The route must point upward, with plan drift under PLANE_TOLERANCE. A downward route
        // fails.
        if (Math.abs(v.x) < PLANE_TOLERANCE && Math.abs(v.y) < PLANE_TOLERANCE &&
            v.z > PLANE_TOLERANCE)
        {
          // The profile's points must all lie on z = 0 to within PLANE_TOLERANCE.
          outer = extr.getProfileProperty().getOuterCurve();
          for (int i = 0; i < outer.length; i++) {
            // must be on the XY axis.
            if (Math.abs(outer[i].z) > PLANE_TOLERANCE) {
              return false;
            }
          }

          return true;
        }
      }
    }

    return false;
  }

  /**
   * Maps template placeholder names to the parameter ids given when the parameters were created,
   * including the ids of the perimeter error, required height and free space settings.
   */
  public Map<String, String> getParameterTemplateKeyToIdMap() {
    Map<String, String> map = new HashMap<String, String>();
    map.put("PARAM_INTERSECTION_COMPS", "intersectionComps");
    map.put("PARAM_TOLERANCE", "tolerance");
    map.put("PARAM_ACCEPTABLE_ERROR_IN_SPACE_PERIMETER", "segmentLength");
    map.put("PARAM_USE_VISUALIZATION_ARROWS", "useVisualizationArrows");
    map.put("PARAM_CHECK_TOP_SURFACE", "checkTopSurface");
    map.put("PARAM_CHECK_BOTTOM_SURFACE", "checkBottomSurface");
    map.put("PARAM_REQUIRED_SPACE_HEIGHT", "requiredHeight");
    map
        .put("PARAM_MAXIMUM_ALLOWED_UNALLOCATED_SPACE", "maximumAllowedFreeSpace");
    map.put("PARAM_RESULT_CATEGORIZATION_METHOD", "categorization");
    map.put("PARAM_CHECK_UNALLOCATED_SPACE", "checkUnallocatedArea");
    return map;
  }

  /**
   * Findings of one space during a run. Problems sit in a set ordered by type code, and
   * issueCreated records that an issue already covers this space.
   */
  private static class SpaceProblems implements Serializable {
    private static final long serialVersionUID = 3978705103702472500L;
    private final SSpace space;
    /**
     * Ordered by SpaceProblem.compareTo, which compares only type codes, so two problems with the
     * same code are treated as equal.
     */
    private final TreeSet myProblems = new TreeSet();
    /**
     * Set by createSpaceIssue and by a duplicate partner's reporting. postCheck and reportProblems
     * use it to avoid issuing a space twice.
     */
    private boolean issueCreated = false;
    /**
     * Transient, and given to each added problem so that problem texts can be localized.
     */
    private final transient SpaceValidationCheck check;

    SpaceProblems(SSpace space, SpaceValidationCheck check) {
      this.space = space;
      this.check = check;
    }

    public boolean hasNoProblems() {
      return myProblems.isEmpty();
    }

    /**
     * A problem whose type code is already present is not added by the TreeSet, though it still
     * gets the check set.
     */
    private void addProblem(SpaceProblem problem) {
      myProblems.add(problem);
      problem.setCheck(check);
    }

    private Collection getProblemList() {
      return myProblems;
    }

    /**
     * Concatenates distinct type codes in set order without separators, e.g. "3_INT24_UNCOV_XY".
     */
    private String joinCategories() {
      String previous = null;
      StringBuilder sb = new StringBuilder();
      for (Iterator it = myProblems.iterator(); it.hasNext();) {
        SpaceProblem problem = (SpaceProblem) it.next();
        String code = problem.typeCode();
        if (!code.equals(previous)) {
          sb.append(code);
          previous = code;
        }
      }
      return sb.toString();
    }

    /**
     * Joins the titles of distinct type codes with " & ", e.g. an intersection and a boundary
     * title become "intersection & boundary".
     */
    private String joinCategoryTitles() {
      String previous = null;
      StringBuilder sb = new StringBuilder();
      for (Iterator it = myProblems.iterator(); it.hasNext();) {
        SpaceProblem problem = (SpaceProblem) it.next();
        String code = problem.typeCode();
        if (!code.equals(previous)) {
          if (previous != null) {
            sb.append(" & ");
          }
          sb.append(problem.title());
          previous = code;
        }
      }
      return sb.toString();
    }

    /**
     * One line per distinct type code, each prefixed with "- " and ended by a newline.
     */
    private String joinDescriptions() {
      String previous = null;
      StringBuilder sb = new StringBuilder();
      for (Iterator it = myProblems.iterator(); it.hasNext();) {
        SpaceProblem problem = (SpaceProblem) it.next();
        String code = problem.typeCode();
        if (!code.equals(previous)) {
          sb.append("- ").append(problem.description()).append("\n");
          previous = code;
        }
      }
      return sb.toString();
    }

    /**
     * Starts from MINOR and keeps the severity with the smallest priority value, so an empty set
     * gives MINOR.
     */
    private IssueSeverity worstSeverity(SpaceValidationCheck check) {
      IssueSeverity severity = IssueSeverity.MINOR;
      for (Iterator it = myProblems.iterator(); it.hasNext();) {
        SpaceProblem problem = (SpaceProblem) it.next();
        IssueSeverity problemSeverity = problem.severity(check);
        if (problemSeverity.getPriority() < severity.getPriority()) {
          severity = problemSeverity;
        }
      }
      return severity;
    }
  }

  /**
   * Collects, for one storey, the union of its spaces' slightly grown plan areas, their combined
   * bounds and how often each bottom and top elevation occurs. computeHoles later finds enclosed
   * gaps in that union and keeps them for reporting and drawing.
   */
  private static final class StoreyArea implements Serializable {
    private static final long serialVersionUID = -3966289984407839515L;
    /**
     * Transient, so it is not restored from a stream.
     */
    private final transient String name;
    /**
     * One entry per hole. Each entry holds the hole's outlines, largest first, followed by its
     * inner polygons, all at the storey's modal floor z.
     */
    private final ArrayList<Point[][]> holes = new ArrayList<>();
    /**
     * Parallel to holes: the area of the hole at the same index, as computed in computeHoles.
     */
    private ArrayList<Double> holeAreas = new ArrayList<>();
    // union of the (slightly grown) areas of the storey's spaces
    private final transient Area unionArea = new Area();
    private final transient Point3d lower = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
    private final transient Point3d upper = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE,
        -Double.MAX_VALUE);
    // how often each (rounded) bottom and top elevation occurs among the spaces
    private final transient HashMap<Double, Integer> lowerZCounts = new HashMap<>();
    private final transient HashMap<Double, Integer> upperZCounts = new HashMap<>();
    /**
     * Starts from the inverted extremes held in lower and upper, so the first combine sets real
     * bounds.
     */
    private final transient BoundingBox bounds = new BoundingBox(lower, upper);

    private StoreyArea(String name) {
      this.name = name;
    }

    /**
     * Rounds to the nearest whole number before counting: 2999.6 is counted as 3000.0 and 2999.4
     * as 2999.0.
     */
    private static void countValue(HashMap<Double, Integer> counts, double value) {
      // The rounding lets slightly different elevations of neighbouring spaces count as the same
      // level.
      Double key = Math.floor(value + 0.5);
      Integer count = counts.get(key);
      if (count == null) {
        counts.put(key, 1);
      } else {
        counts.put(key, count.intValue() + 1);
      }
    }

    /**
     * Returns the key with the highest count. Ties go to the first key met in HashMap order, and
     * an empty map gives 0.
     */
    private double mostFrequentValue(HashMap<Double, Integer> counts) {
      double value = 0;
      int maxCount = 0;
      for (Double key : counts.keySet()) {
        Integer count = counts.get(key);
        if (count.intValue() > maxCount) {
          maxCount = count;
          value = key;
        }
      }
      return value;
    }

    /**
     * Adds one space's bounds, elevations and grown plan area. The lower and upper fields are
     * reused as scratch for the space's bounds.
     */
    private void addSpace(SSpace space) {
      Proxies proxies = Proxies.get(space);
      // Overwrites lower and upper with this space's bounds before they are combined into the
      // storey bounds.
      proxies.getSceneModelProxy().getBounds(space, lower, upper);
      bounds.combine(lower);
      bounds.combine(upper);
      countValue(lowerZCounts, lower.z);
      countValue(upperZCounts, upper.z);
      Area spaceArea = proxies.getAreasAndFootprintsProxy().getAreaCopy(space);
      // Grows each copy by 20 before the union, so spaces separated by gaps of up to about 40
      // merge and do not form false holes.
      AreaUtils.resizeArea(spaceArea, 20.0);
      unionArea.add(spaceArea);
    }

    // Tells whether slabs, roofs or objects above cover the polygon well enough.
    private boolean isCoveredAbove(
        Point[] polygon,
        SceneModelProxy sceneModelProxy,
        AreasAndFootprintsProxy areasProxy) {
      // Checks the part above the floor, from 1500 up to 300000 above lower.z, which computeHoles
      // has set to the storey's most frequent bottom.
      Point3d min = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
      Point3d max = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
      GeomUtils.getBoundingBox(polygon, min, max);
      // Starting 1500 above the floor keeps the storey's own floor slab out of the search.
      min.z = lower.z + 1500.0;
      max.z = lower.z + 300000.0;
      Area area = AreaUtils.polygonToArea(polygon);
      // Subtracts slab, roof and object footprints in turn and stops as soon as nothing remains.
      IComponent[] slabs = sceneModelProxy.search(min, max, SSlab.class, 0.0);
      for (IComponent component : slabs) {
        area.subtract(areasProxy.getArea(component));
        if (area.isEmpty()) {
          return true;
        }
      }
      IComponent[] roofs = sceneModelProxy.search(min, max, SRoof.class, 0.0);
      for (IComponent component : roofs) {
        area.subtract(areasProxy.getArea(component));
        if (area.isEmpty()) {
          return true;
        }
      }
      IComponent[] objects = sceneModelProxy.search(min, max, SObject.class, 0.0);
      for (IComponent component : objects) {
        area.subtract(areasProxy.getArea(component));
        if (area.isEmpty()) {
          return true;
        }
      }
      // Otherwise the polygon counts as covered when less than 30% of its area remains open. For a
      // 10 m² gap with 2.5 m² left, that is 3.0 > 2.5, so true.
      return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(GeomUtils2D.polygonArea(polygon)) * 0.3
          > AreaUtils.getArea(area);
    }

    /**
     * Computes the holes once and returns the stored list on later calls while it is non-empty.
     * Synchronized because progress and visualization can reach the same storey.
     */
    private synchronized Collection computeHoles(
        double minimumArea,
        SceneModelProxy sceneModelProxy,
        AreasAndFootprintsProxy areasProxy) {
      // An empty list also means earlier attempts found nothing, so the search then runs again and
      // adds the bounding elements to the union once more.
      if (holes.isEmpty()) {
        HashSet elements = findBoundingElements(sceneModelProxy);
        Area elementsArea = new Area();
        ArrayList elementAreas = new ArrayList(elements.size());
        for (Iterator it = elements.iterator(); it.hasNext();) {
          SEntity element = (SEntity) it.next();
          Area elementArea = areasProxy.getAreaCopy(element);
          AreaUtils.resizeArea(elementArea, 20.0);
          elementAreas.add(elementArea);
        }
        // The walls and columns are grown by 20 and added to the space union, so walls between
        // spaces do not show up as gaps.
        AreaUtils.areaUnion(elementsArea, elementAreas);
        unionArea.add(elementsArea);
        ArrayList outlines = new ArrayList();
        ArrayList innerPolygons = new ArrayList();
        // Inner polygons of the union are enclosed gaps, the candidate holes; the outer outlines
        // are not used.
        AreaUtils.areaToPolygons(unionArea, outlines, innerPolygons);
        ArrayList holeOutlines = new ArrayList();
        ArrayList holeInners = new ArrayList();
        holes.clear();
        holeAreas.clear();
        // A list iterator lets rejected candidates be removed in place while the kept ones are
        // copied into holes.
        ListIterator iterator = innerPolygons.listIterator();
        while (iterator.hasNext()) {
          Point[] polygon = (Point[]) iterator.next();
          Area uncovered = AreaUtils.polygonToArea(polygon);
          // The true uncovered part is the candidate minus the union. It can be smaller than the
          // candidate or split into several pieces.
          uncovered.subtract(unionArea);
          double area = AreaUtils.getArea(uncovered);
          // A hole of exactly the minimum area is kept. It must also have cover above, so open
          // courtyards are not reported.
          if (!(area < minimumArea) && isCoveredAbove(polygon, sceneModelProxy, areasProxy)) {
            holeOutlines.clear();
            holeInners.clear();
            AreaUtils.areaToPolygons(uncovered, holeOutlines, holeInners);
            // The largest outline goes first, because holeArea and visualizeHole treat polygon 0
            // as the outline.
            Collections.sort(holeOutlines, new AreaDescendingComparator());
            holeAreas.add(Double.valueOf(area));
            Point[][] polygons = new Point[holeOutlines.size() + holeInners.size()][];
            int index = 0;
            // All hole points are flattened to the modal floor elevation.
            double z = lower.z;
            for (Iterator it = holeOutlines.iterator(); it.hasNext();) {
              Point[] points = (Point[]) it.next();
              setZ(points, z);
              polygons[index++] = points;
            }
            for (Iterator it = holeInners.iterator(); it.hasNext();) {
              Point[] points = (Point[]) it.next();
              setZ(points, z);
              polygons[index++] = points;
            }
            holes.add(polygons);
            continue;
          }
          // Candidates that were too small or had no cover above are removed.
          iterator.remove();
        }
      }
      return holes;
    }

    // Finds the walls and columns bounding the storey's spaces, including walls holding doors,
    // windows and openings.
    private HashSet findBoundingElements(SceneModelProxy sceneModelProxy) {
      // Fixes lower.z and upper.z to the modal bottom and top, so the z-filtered searches below
      // span the typical storey height. The plan extent comes from the combined space bounds.
      HashSet found = new HashSet();
      bounds.getLower(lower);
      bounds.getUpper(upper);
      // Writes into the shared lower and upper fields, which isCoveredAbove reads later as the
      // floor level.
      lower.z = mostFrequentValue(lowerZCounts);
      upper.z = mostFrequentValue(upperZCounts);
      ClassAndZFilter openingFilter =
          new ClassAndZFilter(new Class[] { SDoor.class, SWindow.class, SOpening.class }, lower.z,
              upper.z);
      // The search distance of 1E06 reaches far beyond the bounds. The z filter keeps only doors,
      // windows and openings that overlap the storey range by more than 1000.
      sceneModelProxy.search(lower, upper, openingFilter, 1E06, 0.0, found);
      HashSet result = new HashSet();
      if (!found.isEmpty()) {
        HashSet openings = new HashSet();
        HashSet filledOpenings = new HashSet();
        for (Iterator it = found.iterator(); it.hasNext();) {
          SElement element = (SElement) it.next();
          if (element instanceof SOpening) {
            openings.add((SOpening) element);
            continue;
          }
          filledOpenings.clear();
          // A door or window that fills an opening is replaced by that opening. One that fills
          // none is kept as a bounding element itself.
          element.getRelated(SFills.class, true, SOpening.class, 1, filledOpenings);
          if (filledOpenings.isEmpty()) {
            result.add(element);
            continue;
          }
          openings.addAll(filledOpenings);
        }
        if (!openings.isEmpty()) {
          HashSet walls = new HashSet();
          for (Iterator it = openings.iterator(); it.hasNext();) {
            SOpening opening = (SOpening) it.next();
            walls.clear();
            // Each opening contributes the walls it voids, so walls holding doors and windows
            // count as bounding even if their own z range fails the wall filter.
            opening.getRelated(SVoids.class, true, SWall.class, 1, walls);
            result.addAll(walls);
          }
        }
      }
      // Walls and columns overlapping the storey range by more than 1000 are added last to the
      // same result set.
      ClassAndZFilter wallFilter =
          new ClassAndZFilter(new Class[] { SWall.class, SColumn.class }, lower.z, upper.z);
      sceneModelProxy.search(lower, upper, wallFilter, 1E06, 0.0, result);
      return result;
    }

    /**
     * Uses the stored area when computeHoles recorded one for this index. Otherwise it subtracts
     * every later polygon from polygon 0, the path taken for holes read from older streams without
     * areas.
     */
    private Double holeArea(int index, Point[][] polygons) {
      if (holeAreas.size() > index) {
        return holeAreas.get(index);
      }
      Area area = AreaUtils.polygonToArea(polygons[0]);
      if (polygons.length > 1) {
        for (int i = 1; i < polygons.length; i++) {
          area.subtract(AreaUtils.polygonToArea(polygons[i]));
        }
      }
      return AreaUtils.getArea(area);
    }

    /**
     * Draws the hole at the given index in magenta, with its area as text at the outline's
     * centroid. An index beyond the list draws nothing.
     */
    public void visualizeHole(VisualizerInterface vi, int index) {
      Vector3d yAxis = new Vector3d(0.0, 1.0, 0.0);
      Vector3d zAxis = new Vector3d(0.0, 0.0, 1.0);
      Color3f holeColor = new Color3f(Color.MAGENTA);
      Color3f textColor = new Color3f(Color.BLACK);
      Font font = new Font("Dialog", Font.BOLD, 76);
      AreaFormat af = UnitSettingProxy.get().getAreaFormat();
      // Indexes come from issue keys, so an out-of-range index is ignored.
      if (holes.size() > index) {
        Point[][] polygons = holes.get(index);
        double area = holeArea(index, polygons);
        ArrayList innerHoles = new ArrayList();
        if (polygons.length > 1) {
          // show only the inner holes that are big enough
          double minArea = Math.max(GeomUtils2D.polygonArea(polygons[0]) / 100.0, 500000.0);
          // Inner polygons are drawn as cut-outs only when larger than both 1% of the outline and
          // 500000.
          for (int i = 1; i < polygons.length; i++) {
            if (GeomUtils2D.polygonArea(polygons[i]) > minArea) {
              innerHoles.add(polygons[i]);
            }
          }
        }
        Point[][] outline = { polygons[0] };
        PolygonEntity polygonEntity =
            new PolygonEntity(outline, new ArrayList[] { innerHoles }, holeColor, 0.0f, 1.0f);
        // The text grows with the hole. An area whose square root is 2000 gives a size of 200, and
        // small holes stay at 100.
        double textSize = Math.max(100.0, Math.sqrt(area) * 0.1);
        String text = af.format(area);
        Vector3d position = new Vector3d();
        GeomUtils2D.polygonCentroid(outline[0], position);
        // The text is raised 10 above the hole so it is not hidden in the floor.
        position.z = outline[0][0].z + 10.0;
        TextEntity textEntity =
            new TextEntity(text, font, textColor, textSize, 0.0f, zAxis, yAxis, position);
        vi.visualize(new VisualizationEntityTask(polygonEntity));
        vi.visualize(new VisualizationEntityTask(textEntity));
      }
    }

    /**
     * Modifies the points in place.
     */
    private void setZ(Point[] points, double z) {
      for (int i = 0; i < points.length; i++) {
        points[i].z = z;
      }
    }

    /**
     * Draws holes by index in list order.
     */
    private void visualizeAllHoles(VisualizerInterface vi) {
      for (int i = 0; i < holes.size(); i++) {
        visualizeHole(vi, i);
      }
    }

    /**
     * Converts older single-polygon entries into one-element arrays and supplies an empty area
     * list when none was stored, so holeArea falls back to computing areas.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      if (holes != null) {
        // older savings stored single polygons
        ListIterator iterator = holes.listIterator();
        while (iterator.hasNext()) {
          Object o = iterator.next();
          // Each old entry becomes a hole with only an outline.
          if (o instanceof Point[]) {
            iterator.set(new Point[][] { (Point[]) o });
          }
        }
      }
      if (holeAreas == null) {
        holeAreas = new ArrayList<>();
      }
    }

    // Orders polygons from the largest area to the smallest.
    private static final class AreaDescendingComparator implements Comparator<Point[]> {
      /**
       * Sorts the larger area first; equal areas compare as 0.
       */
      public int compare(Point[] first, Point[] second) {
        double difference = GeomUtils2D.polygonArea(first) - GeomUtils2D.polygonArea(second);
        if (difference == 0.0) {
          return 0;
        }
        // A negative difference means the first polygon is smaller, so it sorts after the second.
        return difference < 0.0 ? 1 : -1;
      }
    }
  }

  /**
   * Base of the problem kinds. Ordering and equality come from the type code alone, which decides
   * both the report order and the one-per-code rule in SpaceProblems.
   */
  private abstract static class SpaceProblem implements Serializable, Comparable {

    /**
     * Reddish colour used by the default highlight at 0.8 transparency.
     */
    private static final Color3f highlightColor = new Color3f(0.8f, 0.4f, 0.4f);
    private static final long serialVersionUID = -6607297264669412923L;
    /**
     * Entities shown alongside the space: the other duplicate spaces, the intersecting components,
     * the entities along uncovered boundaries, or those above or below.
     */
    final protected Collection infoComponents;
    protected SSpace space;
    /**
     * Transient, and restored by attachChecks after deserialization. Localized texts depend on it.
     */
    transient private SpaceValidationCheck check = null;

    /**
     * The collection is stored as given, not copied, so writeObject's pruning works on it
     * directly.
     */
    SpaceProblem(SSpace space, Collection infoComps) {
      this.infoComponents = infoComps;
      this.space = space;
    }

    protected Collection getInfoComponents() {
      return infoComponents;
    }

    /**
     * Two problems with the same type code compare as 0, so a TreeSet keeps only one of them.
     * Non-problem arguments also give 0.
     */
    public int compareTo(Object o) {
      if (o instanceof SpaceProblem) {
        SpaceProblem other = (SpaceProblem) o;
        return typeCode().compareTo(other.typeCode());
      }

      return 0;
    }

    /**
     * @return Tag for this problem type.
     */
    abstract String typeCode();

    /**
     * @return Unique label for this exact problem.
     */
    String label(boolean includeHeight) {
      // The height is added only when requested; the key is the type code, space tag, display name
      // and optional height.
      LengthFormat fmt = UnitSettingProxy.get().getLengthFormat();
      String spaceHeight =
          includeHeight ? ", " + fmt.format(space.getHeightProperty().getDoubleValue()) : "";
      String spaceTag = ConstraintUtils.getSpaceName(space);

      return typeCode() + spaceTag + space.getDisplayName() + spaceHeight;
    }

    /**
     * @return Description for displaying as details of a single problem item in the
     *         tree view within the results.
     */
    abstract String description();

    /**
     * @return Title for displaying in the tree view as a subcategory of a space.
     */
    abstract String title();

    /**
     * @return severity of this particular problem.
     */
    abstract IssueSeverity severity(SpaceValidationCheck check);

    /**
     * Highlights the problem in the viewer.
     */
    void highlight(SpaceValidationCheck check, VisualizationInterface vi) {
      // by default highlight the space a bit..
      vi.setColor(space, highlightColor, 0.8f);
    }

    /**
     * Null until a SpaceProblems holder or attachChecks has set it.
     */
    protected SpaceValidationCheck getCheck() {
      return check;
    }

    /**
     * Called whenever a problem joins a holder and after deserialization.
     */
    protected void setCheck(SpaceValidationCheck check) {
      this.check = check;
    }
  }

  /**
   * Plan overlap of a space with other components. The stored flags choose between the "inside"
   * type and the two intersection types, and the overlap area grades its severity.
   */
  private static class IntersectionProblem extends SpaceProblem {
    private static final long serialVersionUID = 4432950129970820274L;
    private final static Color3f magentaColor = new Color3f(Color.MAGENTA);
    private final static Color3f cyanColor = new Color3f(Color.CYAN);

    /**
     * True for components lying inside the space, unless one of them is a space.
     */
    final private boolean componentsInside;
    final private double intersectingArea;
    final private boolean spaceIncluded;

    IntersectionProblem(
        SSpace space,
        Collection infoComponents,
        double invadedArea,
        boolean duplicate,
        boolean containsSpace) {
      // infoComponents are the overlapping components and invadedArea their summed overlap in
      // internal area units.
      super(space, infoComponents);
      this.intersectingArea = invadedArea;

      // for type code to have this order:
      // (1) duplicate, (2) components inside, (3) space intersection, (4) other intersection.
      // for type code to work:
      if (duplicate && containsSpace) {
        duplicate = false; // reported as a space intersection instead.
      }

      // A duplicate that involves a space is stored as not inside, so it takes the space
      // intersection code.
      this.componentsInside = duplicate;
      this.spaceIncluded = containsSpace;
    }

    /**
     * 2_INS for components inside. Otherwise 3_INT1 when a space is involved and 3_INT2 for other
     * components, which keeps them in that order in the report.
     */
    String typeCode() {
      String label;

      if (componentsInside) {
        label = "2_INS";
      } else {
        if (spaceIncluded) {
          label = "3_INT1";
        } else {
          label = "3_INT2";
        }
      }

      return label;
    }

    /**
     * Sorting the ids makes the key independent of collection order. Space 40 with components 12
     * and 7 gives "3_INT2[7, 12, 40]".
     */
    String label(boolean includeHeight) {
      int[] entityIDs = new int[infoComponents.size() + 1];
      entityIDs[0] = space.getId();

      int counter = 1;
      for (Iterator i = infoComponents.iterator(); i.hasNext();) {
        Entity e = (Entity) i.next();
        entityIDs[counter++] = e.getId();
      }

      // Sorted together with the space's own id, so the same group of entities gives the same key
      // whichever space reports it.
      Arrays.sort(entityIDs);
      return typeCode() + Arrays.toString(entityIDs);
    }

    /**
     * Chooses the inside or intersects text and fills in the component names and the formatted
     * area.
     */
    String description() {
      UnitSettingProxy usp = UnitSettingProxy.get();
      String area = usp.getAreaFormat().format(intersectingArea);
      return getCheck().getString(
          componentsInside ? "insideXY" : "intersectsXY",
          ConstraintUtils.collectionToString(getInfoComponents(), false, true), area);
    }

    /**
     * The title follows the same three-way choice as typeCode.
     */
    String title() {
      String title;
      if (componentsInside) {
        title = getCheck().getString("inside");
      } else if (spaceIncluded) {
        title = getCheck().getString("spaceIntersection");
      } else {
        title = getCheck().getString("intersection");
      }
      return title;
    }

    /**
     * An area of 0.03 is MINOR, 0.5 is NORMAL and 1.2 is MAJOR.
     */
    IssueSeverity severity(SpaceValidationCheck check) {
      if (intersectingArea < 0.05) {
        return IssueSeverity.MINOR;
      } else if (intersectingArea > 1) {
        return IssueSeverity.MAJOR;
      }

      return IssueSeverity.NORMAL;
    }

    /**
     * Inside components are painted cyan over their whole footprint. Other overlaps are recomputed
     * polygon by polygon and painted magenta, with optional arrows pointing at each area.
     */
    void highlight(SpaceValidationCheck check, VisualizationInterface vi) {
      Point p = new Point();
      Proxies proxies = Proxies.get(space);
      SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();

      // get the lower bound of the space
      sceneModelProxy.getBounds(space, p, null);
      double spaceHeight = p.z;

      if (componentsInside) {
        // Paint the component with a cyan color above the lower of the two bottoms
        Area a = null;
        AreasAndFootprintsProxy areasProxy = proxies.getAreasAndFootprintsProxy();
        for (Iterator iterator = getInfoComponents().iterator(); iterator.hasNext();) {
          SEntity entity = (SEntity) iterator.next();
          // get z-height difference.
          sceneModelProxy.getBounds(entity, p, null);
          // Drawn 2 above the higher of the two bottoms, so the overlay is not hidden inside
          // either body.
          double z = Math.max(spaceHeight, p.z) + 2;

          // draw the problem area
          a = areasProxy.getArea(entity);
          // The entity's footprint area is drawn with 0.2 transparency at the raised height.
          vi.addArea(a, z, cyanColor, 0.2f);

          // An arrow points from the space centre toward the middle of each painted footprint.
          if (check.cpUseVisualizationArrows.getBooleanValue()) {
            Rectangle2D rectangle = a.getBounds2D();
            drawArrow(vi, cyanColor, space, rectangle.getCenterX(), rectangle.getCenterY(), z,
                sceneModelProxy);
          }
        }
      } else {
        // here we calculate the slow intersection.
        for (Iterator iterator = getInfoComponents().iterator(); iterator.hasNext();) {
          SEntity entity = (SEntity) iterator.next();

          // get z-height difference.
          sceneModelProxy.getBounds(entity, p, null);
          double z = Math.max(spaceHeight, p.z) + 2;

          // The overlap polygons are computed again here for drawing; they were not stored with
          // the problem.
          Point[][] polys = GeomUtils.findIntersectingPolygons(space, entity);
          double spaceArea = space.getAreaProperty().getDoubleValue();

          // draw the problem areas
          for (int i = 0; i < polys.length; i++) {
            Area a = AreaUtils.polygonToArea(polys[i]);
            vi.addArea(a, z, magentaColor, 0.2f);

            double area = GeomUtils2D.polygonArea(polys[i]) / 1000000; // mm2->m2

            // draw problem areas relative to the space alone.
            if (check.cpUseVisualizationArrows.getBooleanValue() && area < spaceArea * 0.7) {

              Rectangle2D rectangle = a.getBounds2D();
              drawArrow(vi, magentaColor, space, rectangle.getCenterX(), rectangle.getCenterY(), z,
                  sceneModelProxy);
            }
          }
        }

      }

    }

  }

  /**
   * Spaces of nearly the same plan area and bottom elevation as the checked space, occupying the
   * same place.
   */
  private static class DuplicateProblem extends SpaceProblem {
    private static final long serialVersionUID = 3258415036430301236L;

    DuplicateProblem(SSpace space, Collection infoEntities) {
      super(space, infoEntities);
    }

    /**
     * Its code sorts before every other type code.
     */
    String typeCode() {
      return "1_DUPL"; // this needs to be first in the issues report.
    }

    /**
     * Built from the sorted ids of the space and its duplicates, as for intersections, so each
     * duplicate pair or group gets one key.
     */
    String label(boolean includeHeight) {
      int[] entityIDs = new int[infoComponents.size() + 1];
      entityIDs[0] = space.getId();

      int counter = 1;
      for (Iterator i = infoComponents.iterator(); i.hasNext();) {
        Entity e = (Entity) i.next();
        // make sure the space ids involved are in the key
        entityIDs[counter++] = e.getId();
      }

      Arrays.sort(entityIDs);

      return typeCode() + Arrays.toString(entityIDs);
    }

    String description() {
      if (getInfoComponents().size() > 1) { // the 1 does not include space itself
        return getCheck().getString("duplicateSpaces",
            ConstraintUtils.collectionToString(getInfoComponents(), false, true));
      } else {
        // 1 entity
        return getCheck().getString("duplicateSpace",
            ConstraintUtils.collectionToString(getInfoComponents(), false, true));
      }
    }

    /**
     * Duplicate spaces have one title, whatever their count.
     */
    String title() {
      return getCheck().getString("duplicate");
    }

    /**
     * Duplicates are always MAJOR.
     */
    IssueSeverity severity(SpaceValidationCheck check) {
      return IssueSeverity.MAJOR;
    }

    void highlight(SpaceValidationCheck check, VisualizationInterface vi) {
      // probably the highlight one would like is too complex to draw in 3D projection of space.
    }
  }

  /**
   * Boundary stretches of a space that no wall-like component lines. It holds the grouped segments
   * for drawing and their total length.
   */
  private static class UncoveredXYProblem extends SpaceProblem {
    private static final long serialVersionUID = 7348121254373860630L;
    private final static Color3f redColor = new Color3f(Color.RED);

    /**
     * Each element is a Point[][] run of two-point segments at floor height, from the outer
     * boundary and the inner holes alike.
     */
    final private ArrayList segmentGroups;
    final private double totalLength;

    UncoveredXYProblem(
        SSpace space,
        Collection infoEntities,
        ArrayList segments,
        double totalLength) {
      super(space, infoEntities);
      this.totalLength = totalLength;
      this.segmentGroups = segments;
    }

    /**
     * Shares the "4_UNCOV" prefix with the surface problems, but the full codes differ, so both
     * kinds can be held by the same space.
     */
    String typeCode() {
      return "4_UNCOV_XY";
    }

    /**
     * Reports the total uncovered length in display units.
     */
    String description() {
      LengthFormat lf = UnitSettingProxy.get().getLengthFormat();
      String formatedLength = lf.format(totalLength);
      return getCheck().getString("uncoveredXY", formatedLength);
    }

    String title() {
      return getCheck().getString("boundary");
    }

    /**
     * Minor below twice the tolerance, major above ten times the tolerance, otherwise normal.
     */
    IssueSeverity severity(SpaceValidationCheck check) {
      // Graded against the tolerance setting, not against the segment length setting. With a
      // tolerance of 10, a length of 15 is MINOR, 50 is NORMAL and 120 is MAJOR.
      double length = check.cpTolerance.getDoubleValue();
      if (totalLength < length * 2) {
        return IssueSeverity.MINOR;
      } else if (totalLength > length * 10) { // Critical, and should be shown to the user
        return IssueSeverity.MAJOR;
      }

      return IssueSeverity.NORMAL;
    }

    /**
     * Draws every run in red without any height offset, plus an arrow per run when arrows are
     * enabled.
     */
    void highlight(SpaceValidationCheck check, VisualizationInterface vi) {
      if (!segmentGroups.isEmpty()) {
        // draw all of it as red with the arrows.
        for (Iterator segIter = segmentGroups.iterator(); segIter.hasNext();) {
          Point[][] pnts = (Point[][]) segIter.next();
          // draw without height
          vi.addLines(pnts, redColor, 0, 3);

          if (check.cpUseVisualizationArrows.getBooleanValue()) {
            drawSegmentArrow(pnts, vi);
          }
        }
      }
    }

    /**
     * Points an arrow at the mean of the run's segment midpoints, drawn 2 above the space bottom.
     */
    private void drawSegmentArrow(Point[][] pnts, VisualizationInterface vi) {
      Point point = new Point();
      for (int j = 0; j < pnts.length; j++) {
        point.x += (0.5 * (pnts[j][0].x + pnts[j][1].x));
        point.y += (0.5 * (pnts[j][0].y + pnts[j][1].y));
      }
      // Averages over the number of segments; a run of two segments with midpoints (0,0) and
      // (100,0) aims at (50,0).
      point.scale(1.0 / pnts.length);

      // get z-height difference.
      Point p = new Point();
      Proxies.get(space).getSceneModelProxy().getBounds(space, p, null);
      // Drawn 2 above the space's lowest point so it shows over the floor.
      double z = p.z + 2;

      drawArrow(vi, redColor, space, point.x, point.y, z, Proxies.get(space)
          .getSceneModelProxy());
    }

  }

  /**
   * Top or bottom of a space covered too little by components above or below. The type code tells
   * which surface, and the stored type grades it.
   */
  private static class UncoveredTopOrBottomProblem extends SpaceProblem {
    private static final long serialVersionUID = -7251545885980600659L;

    final private boolean isTop;
    final private int type; // 0 = not touching, 1= partially touching, 2=fine detail.
    final private double coveredArea;
    final private double wholeArea;

    UncoveredTopOrBottomProblem(
        SSpace space,
        int type,
        Collection infoEntities,
        boolean isTop,
        double bounds,
        double coveredArea,
        double wholeArea) {
      super(space, infoEntities);
      this.type = type;
      this.isTop = isTop;
      this.coveredArea = coveredArea;
      this.wholeArea = wholeArea;
    }

    String typeCode() {
      return isTop ? "4_UNCOV_TOP" : "4_UNCOV_BOTTOM";
    }

    String description() {
      // get the percentage:
      double perc = coveredArea / wholeArea;
      // format the percentages
      UnitSettingProxy usp = UnitSettingProxy.get();

      // Fills "above" or "below", the covered area and the covered share; 2 of 20 appears as 10%
      // in the percent format.
      Object[] args = { getCheck().getString(isTop ? "above" : "below"),
          usp.getAreaFormat().format(coveredArea),
          usp.getPercentFormat().format(perc) };

      String description;
      // Types 1 and 2 use the same text and differ only in severity.
      switch (type) {
        case 0:
          description = getCheck().getString("notTouchingAtAll", args);
          break;
        case 1:
          description = getCheck().getString("partiallyTouching", args);
          break;
        case 2:
          description = getCheck().getString("partiallyTouching", args);
          break;
        default:
          description = typeCode();
      }

      return description;
    }

    String title() {
      return getCheck().getString(isTop ? "top" : "bottom");
    }

    /**
     * Type 0 is MAJOR, 1 is NORMAL and 2 is MINOR; any other value gives NORMAL.
     */
    IssueSeverity severity(SpaceValidationCheck check) {
      IssueSeverity severity = IssueSeverity.MINOR;
      switch (type) {
        case 0:
          severity = IssueSeverity.MAJOR;
          break;

        case 1:
          severity = IssueSeverity.NORMAL;
          break;

        case 2:
          severity = IssueSeverity.MINOR;
          break;

        default:
          severity = IssueSeverity.NORMAL;
          break;
      }

      return severity;
    }

    void highlight(SpaceValidationCheck check, VisualizationInterface vi) {
      // nothing extra to highlight
      switch (type) {
        case 0:
          break;

        case 1:
          break;

        case 2:
          break;

        default:
      }
    }
  }

  /**
   * Space height property below the required height.
   */
  private static class LowSpaceProblem extends SpaceProblem {

    private static final long serialVersionUID = -8708714470089775162L;
    final private Double height;
    final private Double requiredHeight;

    public LowSpaceProblem(SSpace space, Double lowHeight, Double requiredHeight) {
      super(space, Collections.EMPTY_LIST);
      this.height = lowHeight;
      this.requiredHeight = requiredHeight;
    }

    String typeCode() {
      return "5_LOW";
    }

    String title() {
      return getCheck().getString("heightString");
    }

    String description() {
      return getCheck().getString("tooLowSpace",
          UnitSettingProxy.get().getLengthFormat().format(height),
          UnitSettingProxy.get().getLengthFormat().format(requiredHeight));
    }

    IssueSeverity severity(SpaceValidationCheck check) {
      IssueSeverity severity = IssueSeverity.MAJOR;
      // With a required height of 2500: 2300 is MINOR (above 2250), 1200 is MAJOR (below 1250) and
      // 2000 is NORMAL.
      if (height > 0.9 * requiredHeight) {
        severity = IssueSeverity.MINOR;
      } else if (height < 0.5 * requiredHeight) {
        severity = IssueSeverity.MAJOR;
      } else {
        severity = IssueSeverity.NORMAL;
      }

      return severity;
    }

    void highlight(SpaceValidationCheck check, VisualizationInterface vi) {
      // nothing to highlight
    }
  }

  /**
   * Draws one issue: the directly involved entities are faded to their own material colour, and
   * then each stored problem draws its own highlight.
   */
  private static class SpaceHighlightTask extends VisualizationTask {
    private SpaceValidationCheck check = null;
    private Collection problems = null;
    private Problem problem = null;

    /**
     * Must be called right before the task is handed to the visualizer, because visualize reads
     * these fields and then clears them.
     */
    private void configure(SpaceValidationCheck c, Problem p, Collection pmap) {
      this.check = c;
      this.problem = p;
      this.problems = pmap;
    }

    public void visualize(VisualizationInterface vi) {

      // paint with strong transparency all involved elements not needing much attention.

      Collection involved = problem.getAllInvolvedEntities();
      // Entities with the INFORMATION decision state are removed from the collection, so only the
      // directly involved ones are faded.
      for (Iterator iter = involved.iterator(); iter.hasNext();) {
        Entity ent = (Entity) iter.next();
        if (problem.getDecisionState(ent) == DecisionState.INFORMATION) {
          iter.remove();
        }
      }

      Color3f color = new Color3f();

      // Entities without material information are left unchanged.
      for (Iterator iter = involved.iterator(); iter.hasNext();) {
        SEntity element = (SEntity) iter.next();
        MaterialInfo minfo =
            element.getGeometry().getMaterialProperty().getValue();
        if (minfo != null) {
          minfo.getColor(color);
          // Transparency is at least 0.8, or the material's own value if higher.
          vi.setColor(element, color, Math.max(minfo.transparency, 0.8f));
        }
      }

      // Each stored problem draws its own overlay; duplicate, low and surface problems draw
      // nothing extra.
      for (Iterator iter = problems.iterator(); iter.hasNext();) {
        SpaceProblem spcc = (SpaceProblem) iter.next();
        spcc.highlight(check, vi);
      }

      // clear references used
      check = null;
      // Clearing the fields keeps the shared static task from holding the model after drawing.
      problems = null;
      problem = null;
    }
  }

  /**
   * Geometry summary of one entity: scene bounds, a plan bounding rectangle, a lazily computed
   * plan area and lazily built up and down surfaces. Descriptors are shared through the per-run
   * cache.
   */
  private static class EntityDescriptor {

    private SEntity entity = null;
    private Area cachedArea = null;
    /**
     * -1 means not computed yet; real areas are never negative.
     */
    private double cachedAreaValue = -1;
    private Point lowerPoint = new Point();
    private Point upperPoint = new Point();
    private Rectangle2D.Double footprintBounds = null;
    private HorizontalSurfaces upSurfaces = null;
    private HorizontalSurfaces downSurfaces = null;

    /**
     * Reads the scene bounds once. A failure here propagates, and getDescriptor then returns null.
     */
    EntityDescriptor(SEntity p_entity) {
      entity = p_entity;
      Proxies.get(p_entity).getSceneModelProxy().getBounds(entity, lowerPoint, upperPoint);
      // The plan rectangle is taken from the bounds' x and y only.
      footprintBounds =
          new Rectangle2D.Double(lowerPoint.x, lowerPoint.y, upperPoint.x - lowerPoint.x,
              upperPoint.y
                  - lowerPoint.y);
    }

    SEntity getEntity() {
      return entity;
    }

    /**
     * Returns false when this entity's bottom, lowered by the lower tolerance, is at or above the
     * other's top, or when its top, raised by the upper tolerance, is at or below the other's
     * bottom.
     */
    boolean coversVertically(EntityDescriptor other, double lowerZTolerance, double upperZTolerance) {

      // logic: all entities are same size or bigger area than the actual components themselves.
      if (lowerPoint.z - lowerZTolerance >= other.getUpperZ() ||
          upperPoint.z + upperZTolerance <= other.getLowerZ())
      {
        // A room spanning 0 to 3000 with a tolerance of 10 and a slab from 3005 up has 3010 >
        // 3005, so it still counts as touching vertically.
        return false;
      }

      return true;
    }

    /**
     * Compares plan bounding rectangles only.
     */
    boolean overlapsFootprint(EntityDescriptor other) {
      return footprintBounds.intersects(other.getFootprintBounds());
    }

    Rectangle2D.Double getFootprintBounds() {
      return footprintBounds;
    }

    /**
     * Extrusions, including those reached through a mapped geometry's source, use the proxy's
     * footprint area. Other geometry uses the union of its non-vertical triangles, together with
     * those of its decomposition parts.
     */
    Area getArea() {
      if (cachedArea == null) {

        GEntity geom = entity.getGeometry();
        // Mapped geometry is judged by its source, so a mapped extrusion still takes the cheaper
        // footprint path.
        if (geom instanceof MappedGeometry) {
          geom = ((MappedGeometry) geom).getSource();
        }

        if (geom instanceof Extrusion) {
          AreasAndFootprintsProxy areasAndFootprintsProxy =
              Proxies.get(entity).getAreasAndFootprintsProxy();
          cachedArea = areasAndFootprintsProxy.getArea(entity);
        } else {

          // Triangle projection covers shapes the footprint proxy is not used for, at higher cost,
          // which is why the area is cached.
          cachedArea = computeTriangleArea(entity);

          Collection decomps = entity.getRelated(SDecomposes.class, true, SEntity.class);
          for (Iterator iter = decomps.iterator(); iter.hasNext();) {
            Area other = computeTriangleArea((SEntity) iter.next());
            cachedArea.add(other);
          }

        }
      }

      return cachedArea;
    }

    /**
     * Projects every triangle that is neither degenerate nor vertical onto the plan and merges
     * them into one Area. An entity with no triangles gives an empty Area.
     */
    private static Area computeTriangleArea(SEntity ent) {
      SceneModelProxy sceneModelProxy = Proxies.get(ent)
          .getSceneModelProxy();

      TriangleIterator tri = sceneModelProxy.getTriangleIterator(ent);
      Area area = new Area();

      if (tri.hasNext()) {
        Vector3d a = new Vector3d();
        Vector3d b = new Vector3d();
        Vector3d c = new Vector3d();

        Vector3d dp = new Vector3d(0, 0, 1); // direction z-axis

        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        Point3d p3 = new Point3d();

        ArrayList subAreas = new ArrayList(256);
        while (tri.hasNext()) {
          tri.next(p1, p2, p3);
          a.sub(p2, p1);
          b.sub(p3, p1);

          c.cross(a, b);

          // Degenerate triangles, with squared cross product length at or below 1E-3, are skipped.
          if (c.lengthSquared() > 1E-3) {
            double r = Math.abs(dp.dot(c));
            // Triangles whose normal has almost no z component are vertical and would add nothing
            // in plan.
            if (r > 1E-3) {
              subAreas.add(AreaUtils.polygonToArea(new Point3d[] { p1, p2, p3 }));
            } // else nothing much to do.. removed this triangle fraction.
          }
        }

        // A single union over all the triangles instead of adding them one by one.
        AreaUtils.areaUnion(area, subAreas);
      }

      return area;
    }

    /**
     * Computed once from getArea and then cached.
     */
    double getAreaValue() {
      if (cachedAreaValue < 0) {
        cachedAreaValue = AreaUtils.getArea(getArea());
      }

      return cachedAreaValue;
    }

    double getLowerZ() {
      return lowerPoint.z;
    }

    double getUpperZ() {
      return upperPoint.z;
    }

    /**
     * Builds each direction's surfaces on first request. When no horizontal surface is found the
     * result is null, and since null is not cached, the next request tries again.
     */
    HorizontalSurfaces getSurfaces(boolean upDir) {
      try {
        if (upDir) {
          if (upSurfaces == null) {
            upSurfaces = new HorizontalSurfaces(entity, true);
          }
          return upSurfaces;
        }

        if (downSurfaces == null) {
          downSurfaces = new HorizontalSurfaces(entity, false);
        }
        return downSurfaces;
      } catch (IllegalArgumentException ex) {
        // either no recognizable surfaces or it has spike like triangle defined.
      }

      // Callers skip entities whose surfaces are null.
      return null;
    }
  }

  private static class HorizontalSurfaces {

    // cosine of 179 degrees
    private static final double COS_LIMIT = Math.cos(3.12413936106985);
    /**
     * At most one plane per distinct normal. Normals point up for the up direction and down for
     * the down direction, after the loop in the constructor.
     */
    private final Collection<SurfacePlane> surfaces;

    /**
     * Finds the entity's horizontal planes and, for each normal, keeps the outermost plane in the
     * requested direction, ignoring light planes. Throws IllegalArgumentException when the entity
     * has no such planes.
     */
    HorizontalSurfaces(SEntity ent, boolean up) {
      Map map = new HashMap();

      // Planes arrive sorted by descending weight, that is, by total triangle area.
      SurfacePlane planes[] = SurfacePlane.findHorizontalPlanes(ent);

      // An entity without qualifying horizontal triangles makes getSurfaces return null.
      if (planes.length == 0) {
        throw new IllegalArgumentException("Component doesn't have horizontal triangles");
      }

      // Planes lighter than 1% of the heaviest are dropped. A slab top of 10 m² with a 0.05 m² end
      // triangle loses that triangle.
      if (planes.length > 1) {
        // ignore vertical snake tails (one triangle at the end of the slab)

        double limit = planes[0].weight / 100.0;

        Vector3d temp = new Vector3d();

        // Planes are visited heaviest first, so the first light plane ends the loop.
        for (int i = 0; i < planes.length; i++) {
          if (planes[i].weight < limit) {
            break; // go to the check for empty map.
          }

          // Keyed by the normal vector, so only planes with identical normals compete for one
          // slot.
          SurfacePlane oldPlane = (SurfacePlane) map.get(planes[i].normal);

          if (oldPlane == null) {
            map.put(planes[i].normal, planes[i]);
            continue;
          }

          // A positive offset along the kept plane's normal means the new plane is higher, because
          // findHorizontalPlanes makes every normal point upward.
          temp.sub(planes[i].getPoint(), oldPlane.getPoint());

          double dot = temp.dot(oldPlane.getNormal());

          // Up keeps the higher plane and down keeps the lower one; offsets within 0.01 leave the
          // first plane in place.
          if ((up && dot > 0.01) || (!up && dot < -0.01)) {
            map.put(planes[i].normal, planes[i]);
          }
        }

      }

      // Copies the chosen planes out of the map.
      surfaces = new ArrayList(map.values());

      // preprocess the planes to have correct direction of surfaces.
      for (Iterator iterator = surfaces.iterator(); iterator.hasNext();) {
        // Points each normal away from the solid in the requested direction: up for top surfaces,
        // down for bottom ones.
        SurfacePlane p = (SurfacePlane) iterator.next();
        double z = p.getNormal().getZ();
        if (up && z < 0) {
          p.getNormal().negate();
        } else if (!up && z > 0) {
          p.getNormal().negate();
        }
      }
    }

    /**
     * Flips every normal in place. The object is cached in a descriptor, so each caller must flip
     * twice to leave it unchanged.
     */
    void negateSurfaces() {
      for (Iterator iterator = surfaces.iterator(); iterator.hasNext();) {
        SurfacePlane p = (SurfacePlane) iterator.next();
        p.normal.negate();
      }
    }

    /**
     * Measures the other entity's decomposition parts first and then the entity itself, carrying
     * the smallest distance through. Facing triangles within tolerance are added to handledArea.
     */
    double coverageDistance(
        EntityDescriptor other,
        double lowerZTolerance,
        double upperZTolerance,
        Area handledArea) {
      double d = Double.MAX_VALUE;
      SEntity entity = other.getEntity();

      // Parts and the whole share one running minimum and one handled area.
      Collection decomps = entity.getRelated(SDecomposes.class, true, SEntity.class);

      for (Iterator iter = decomps.iterator(); iter.hasNext();) {
        SEntity ent = (SEntity) iter.next();
        d = computeSurfaceDistance(ent, d, lowerZTolerance, upperZTolerance, handledArea);
      }

      // Returns Double.MAX_VALUE when no triangle faces any of these surfaces.
      return computeSurfaceDistance(entity, d, lowerZTolerance, upperZTolerance, handledArea);
    }

    /**
     * For each triangle of ent that faces one of the surfaces in the opposite direction, records
     * the smallest plane distance. Triangles whose signed distance lies within [-lowerZTolerance,
     * upperZTolerance] are added to handledArea.
     */
    private double computeSurfaceDistance(
        SEntity ent,
        double d,
        double lowerZTolerance,
        double upperZTolerance,
        Area handledArea) {

      SceneModelProxy sceneModelProxy = Proxies.get(ent)
          .getSceneModelProxy();

      TriangleIterator tri = sceneModelProxy.getTriangleIterator(ent);

      // An entity without triangles leaves the running distance and the handled area unchanged.
      if (tri.size() == 0) {
        return d;
      }

      ent.getGlobalTransformation();

      Vector3d a = new Vector3d();
      Vector3d b = new Vector3d();
      Vector3d c = new Vector3d();
      Vector3d dd = new Vector3d();

      Point3d p1 = new Point3d();
      Point3d p2 = new Point3d();
      Point3d p3 = new Point3d();

      // The bounds give the lowest and highest z, used below to recognise bottom and top faces.
      sceneModelProxy.getBounds(ent, p1, p2);
      double minz = p1.z;
      double maxz = p2.z;

      ArrayList subAreas = new ArrayList(256);

      while (tri.hasNext()) {
        tri.next(p1, p2, p3);
        a.sub(p2, p1);
        b.sub(p3, p1);

        c.cross(a, b);

        // Triangles with a squared cross product of 1E-4 or less are skipped before normalizing.
        if (c.lengthSquared() > 1E-4) {
          c.normalize();
          // consider essentially horizontal triangles, but not vertical here.
          if ((c.z > 0.99 && Math.abs(minz - p1.z) < 0.5) ||
              (c.z < -0.99 && Math.abs(maxz - p1.z) < 0.5))
          {
            // A nearly horizontal triangle at the bottom facing up, or at the top facing down, has
            // its normal flipped so it faces out of the solid.
            c.negate();
          }

          // Each triangle is compared with every kept surface plane.
          for (Iterator iterator = surfaces.iterator(); iterator.hasNext();) {
            SurfacePlane sp = (SurfacePlane) iterator.next();

            // no difference between looking up and looking down
            dd.cross(sp.normal, c);

            // Parallel and facing each other: the normals must be almost exactly opposite, beyond
            // COS_LIMIT.
            if (dd.lengthSquared() < 0.0001 && sp.normal.dot(c) < COS_LIMIT) {
              // a and b form a plane along this triangle
              // lets get a distance between the planes.
              dd.sub(sp.point, p1); // subtract some point from the other so to have
              // Signed distance from the triangle to the surface plane along its normal.
              double r = dd.dot(sp.normal); // along the normal direction

              // upper or lower surface distance calculation:
              // The caller decides which surface to use.
              d = Math.abs(r) < d ? Math.abs(r) : d;

              // needs to reverse surface direction to make it work?
              if (sp.normal.z < 0) {
                // For a downward normal the sign is flipped, so a positive r means a gap. A room
                // top at 3000 under a slab bottom at 3010 gives r = 10, and d = 10.
                r = -r;
              }

              // With a tolerance of 10, widened to 10.01 by the caller, the gap of 10 counts and
              // the triangle's plan area is handled.
              if (r >= -lowerZTolerance && r <= upperZTolerance) {
                subAreas.add(AreaUtils.polygonToArea(new Point3d[] { p1, p2, p3 }));
              }
            }
          }
        }
      }

      // All accepted triangles are merged into the caller's handled area at once.
      AreaUtils.areaUnion(handledArea, subAreas);

      return d;
    }

  }

  /**
   * One horizontal-ish plane of an entity, identified by its normalized coefficients and weighted
   * by the total area of the triangles on it.
   */
  private static class SurfacePlane implements Comparable {
    private final Point3d point;
    private final Vector3d normal;
    private final Point4d plane;
    private final int hash;
    /**
     * Sum of triangle areas merged into this plane; findHorizontalPlanes sorts and filters planes
     * by it.
     */
    private double weight = 0;

    /**
     * Keeps the given point and normal without copying. HorizontalSurfaces later negates the
     * normal in place.
     */
    private SurfacePlane(Point3d point, Vector3d normal) {
      this.point = point;
      this.normal = normal;

      // w is the plane offset along the normal; for the normal (0,0,1) through a point at z 3000
      // it is 3000.
      double w = point.x * normal.x + point.y * normal.y + point.z * normal.z;

      // Planes through the origin are left unscaled, since dividing by w would fail.
      if (Math.abs(w) < 1e-9) {
        w = 0;
      }

      plane = new Point4d(normal.x, normal.y, normal.z, -w);

      if (w != 0) {
        plane.scale(1.0 / w); // shrink it close to unity (w == one)
      }

      // think if there are perturbations now on this one...
      Point4i pp = new Point4i();
      // The hash comes from the coefficients truncated to steps of 1e-9, so planes equal under
      // equals normally share a bucket.
      pp.set((int) (plane.x * 1e9), (int) (plane.y * 1e9), (int) (plane.z * 1e9),
          (int) (plane.w * 1e9));
      hash = pp.hashCode();
    }

    /**
     * @return the normal
     */
    private Vector3d getNormal() {
      return normal;
    }

    /**
     * @return the point
     */
    private Point3d getPoint() {
      return point;
    }

    /**
     * Depends only on the plane coefficients, not on the point or the weight.
     */
    public int hashCode() {
      return hash;
    }

    /**
     * Two planes are equal when their normalized coefficients match to within 1e-9. This is what
     * merges coplanar triangles in findHorizontalPlanes.
     */
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      final SurfacePlane other = (SurfacePlane) obj;
      if (plane == null) {
        if (other.plane != null)
          return false;
      } else if (!plane.epsilonEquals(other.plane, 0.000000001)) {
        return false;
      }
      return true;
    }

    /**
     * Compares the argument's weight with this one's, so sorting puts the heaviest plane first;
     * HorizontalSurfaces relies on this.
     */
    public int compareTo(Object obj) {
      if (obj instanceof SurfacePlane) { // should be this one
        SurfacePlane s = (SurfacePlane) obj;
        return Double.compare(s.weight, weight);
      }

      return 0;
    }

    /**
     * Groups an entity's upward-oriented non-vertical triangles into planes, summing the area of
     * each, and returns them heaviest first. Throws when the entity has no triangles.
     */
    private static SurfacePlane[] findHorizontalPlanes(SEntity ent) {
      TriangleIterator tri = Proxies.get(ent).getSceneModelProxy()
          .getTriangleIterator(ent);

      // No geometry at all is an error; geometry without horizontal triangles returns an empty
      // array instead.
      if (!tri.hasNext()) {
        throw new IllegalArgumentException("Component doesn't have geometry");
      }

      Vector3d a = new Vector3d();
      Vector3d b = new Vector3d();
      Vector3d c = new Vector3d();

      Point3d p1 = new Point3d();
      Point3d p2 = new Point3d();
      Point3d p3 = new Point3d();

      // holds partial surfaces based on their weights.
      Map map = new HashMap(31);

      while (tri.hasNext()) {
        tri.next(p1, p2, p3);
        a.sub(p2, p1);
        b.sub(p3, p1);
        c.cross(a, b);
        double len = c.lengthSquared();
        // len is the squared cross product length, twice the triangle area squared.
        if (len > 10000) { // rejects triangles of 50 square mm or less
          c.normalize();
          // Normals are made to point up, so a slab's top and bottom faces share a normal and
          // differ only in offset.
          if (c.z < 0) {
            c.negate();
          }

          // Any triangle not facing sideways counts, even a steep one, since PLANE_TOLERANCE is
          // small.
          if (c.z > PLANE_TOLERANCE) { // top plane(s)
            SurfacePlane sp = new SurfacePlane(new Point(p1), new Vector3d(c));
            // Looks up an equal plane so that coplanar triangles add their weight to the same
            // object.
            SurfacePlane oldSp = (SurfacePlane) map.get(sp);
            if (oldSp != null) {
              sp = oldSp;
            } else {
              map.put(sp, sp);
            }

            // Half the cross product length is the triangle area, so weight is the plane's total
            // triangle area.
            sp.weight += 0.5 * Math.sqrt(len);
          }
        }
      }

      Collection coll = map.values();

      SurfacePlane[] planes = (SurfacePlane[]) coll.toArray(new SurfacePlane[coll.size()]);
      // Sorted heaviest first by compareTo.
      Arrays.sort(planes);

      return planes;
    }

  }

  /**
   * Accepts wall-like components whose z range overlaps the space set last by more than 75% of the
   * smaller of the two heights, capped at 300. set must be called before each search.
   */
  public static final class HorizontallyBoundingFilter implements EntityFilterInterface {

    private static final long serialVersionUID = 1L;

    /**
     * Restricts candidates to nearComponentClasses.
     */
    private static final EntityFilterInterface classFilter = ConstraintUtils
        .getClassFilter(nearComponentClasses);

    /**
     * Scratch points reused by set and accept. The z range survives in zMin and zMax.
     */
    private final Point3d lower = new Point3d();
    private final Point3d upper = new Point3d();

    private double zMin;
    private double zMax;

    /**
     * Stores the space's z range. It must be called before the filter is used for that space.
     */
    public void set(SSpace entity) {
      Proxies.get(entity).getSceneModelProxy()
          .getBounds(entity, lower, upper);

      zMin = lower.z;
      zMax = upper.z;
    }

    /**
     * Space 0 to 3000 and a wall 0 to 200 overlap by 200, against min(300, 150) = 150, so the wall
     * is accepted. A wall from 2900 to 6000 overlaps by 100, against 300, and is rejected.
     */
    public boolean accept(Entity e) {
      if (classFilter.accept(e)) {

        // Overwrites the scratch points with the candidate's bounds.
        Proxies.get(e).getSceneModelProxy()
            .getBounds(e, lower, upper);

        // get relative intersection in z-dimension
        double union = Math.min(zMax, upper.z) - Math.max(zMin, lower.z);
        // must exceed 75% of the smaller item's own height, but at most 300.
        return union > Math.min(300, Math.min(zMax - zMin, upper.z - lower.z) * 0.75);
      }

      return false;
    }

  }

  /**
   * Accepts entities of the given classes whose z range overlaps [zMin, zMax] by more than 1000.
   * The class list is tested in order and the first matching class decides.
   */
  private static final class ClassAndZFilter implements EntityFilterInterface {

    private static final long serialVersionUID = 1L;

    private final double zMin;
    private final double zMax;
    private final Point3d lower = new Point3d();
    private final Point3d upper = new Point3d();
    private final Class[] acceptableClasses;

    private ClassAndZFilter(Class[] acceptableClasses, double zMin, double zMax) {
      this.acceptableClasses = acceptableClasses;
      this.zMin = zMin;
      this.zMax = zMax;
    }

    /**
     * For a storey range 0 to 3000, a door from 0 to 2100 overlaps by 2100 and is accepted, while
     * a column from 2500 to 6000 overlaps by 500 and is rejected.
     */
    public boolean accept(Entity e) {
      for (int i = 0; i < acceptableClasses.length; i++) {
        if (acceptableClasses[i].isInstance(e)) {

          Proxies.get(e).getSceneModelProxy()
              .getBounds(e, lower, upper);

          // get relative intersection in z-dimension
          double union = Math.min(zMax, upper.z) - Math.max(zMin, lower.z);
          // the overlap in z must exceed 1000.
          return union > 1000;
        }
      }

      return false;
    }

  }

}
