/*
 * Adapts one issue viewpoint of a Problem to the IViewPoint interface used for BCF exchange. It
 * translates in both directions between BCF data (components, camera, lines, clipping planes,
 * bitmaps, snapshot) and the IssueViewpoint's Visualization and animation key frame. Reads go
 * through a ComponentState, which derives visible, invisible, colored and associated entity sets
 * from the visualization and the problem; the object factory decides whether that state is cached
 * per instance. BCF 2.0 uses a flat per-component list (getV2Components, applyComponentList),
 * while other versions use a structured visibility, selection and coloring block (buildComponents,
 * applyComponents). Imported coordinates are multiplied by 1000, and exported ones pass through
 * the meter length unit.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.google.common.collect.HashMultimap;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.ICamera;
import com.renlerex.bcf.interfaces.IClippingPlane;
import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentColoring;
import com.renlerex.bcf.interfaces.IComponentColoring.IColor;
import com.renlerex.bcf.interfaces.IComponentSelection;
import com.renlerex.bcf.interfaces.IComponentVisibility;
import com.renlerex.bcf.interfaces.IComponents;
import com.renlerex.bcf.interfaces.IDirection;
import com.renlerex.bcf.interfaces.ILine;
import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.bcf.interfaces.IViewSetupHints;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ViewpointUtil;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.java3dplugin.actions.MarkupAction;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.presentationplugin.BCFUtils;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import jakarta.xml.bind.DatatypeConverter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class WViewPoint extends WBase implements IViewPoint {
    /**
     * The issue this viewpoint belongs to; it supplies the topic guid, the current-viewpoint
     * pointer and the associated and problem component sets that selection is read from and
     * written into.
     */
    private Problem problem;

    /**
     * Supplies the project model, the full component list used for guid lookups, color objects and
     * the flag that decides whether a ComponentState is cached.
     */
    private BCFObjectFactory objectFactory;

    private String referencePrefix;

    /**
     * Filled only when the object factory enables viewpoint-component caching;
     * getViewStateRequiringInvisible may replace it with a state that carries invisible
     * components.
     */
    private ComponentState cachedState;

    /**
     * Rebuilt from the issue viewpoint on every getCamera call and kept here.
     */
    private WCamera camera;

    private IssueViewpoint issueViewpoint;

    /**
     * Queried on each use, so the current model is always used; a null model leads to default
     * rendering settings or to skipped component handling.
     */
    private Supplier<SModel> modelSupplier;

    private static final Logger logger = LoggerFactory.getLogger(WViewPoint.class);

    /**
     * Returned by getGuid only while issueViewpoint is null; setGuid writes both this field and
     * the viewpoint.
     */
    private String guid;

    /**
     * Registers the viewpoint with the problem: it is appended to the list, becomes current if no
     * viewpoint is current yet, and gets its list position as index. For example, the third
     * viewpoint added to a fresh problem gets index 2 while the first stays current.
     * issueViewpoint must be assigned before getViewState runs, because ComponentState reads it.
     */
    public WViewPoint(IssueViewpoint viewpoint, Problem problem, BCFObjectFactory objectFactory) {
        setNew(true);
        this.problem = problem;
        this.objectFactory = objectFactory;
        // When the current viewpoint is an EmptyViewpoint, a fresh empty list replaces the old one
        // and the current pointer is cleared, so the new viewpoint becomes the first entry and the
        // current one.
        if(this.problem.getIssueViewpoint() instanceof EmptyViewpoint) {
            this.problem.setIssueViewpoints(new ArrayList<>(3));
            this.problem.setIssueViewpoint(null);
        }
        problem.addIssueViewPoint(viewpoint);
        if(problem.getIssueViewpoint() == null) {
            problem.setIssueViewpoint(viewpoint);    //Make the first the current in Renlerex.
        }
        issueViewpoint = viewpoint;
        issueViewpoint.setIndex(problem.getIssueViewpoints().indexOf(viewpoint));
        // Builds the component state eagerly only when it will be cached; otherwise it is built on
        // demand by each read.
        if(objectFactory.isCacheViewpointComponents()) {
            getViewState(problem, objectFactory);
        }
        this.modelSupplier = objectFactory.getProjectSupplier();

    }

    /**
     * Returns any cached state, even one whose invisible components are unavailable; otherwise it
     * builds a state without the BCF 2.0 requirement, so its invisible set may be only partly
     * known.
     */
    private ComponentState getViewState(Problem problem, BCFObjectFactory bcfObjectFactory) {
        if(cachedState != null) {
            return cachedState;
        }
        ComponentState res = new ComponentState(problem, issueViewpoint, bcfObjectFactory.getProjectSupplier(), SpecialHandlingFor2_0.NONE);
        if(bcfObjectFactory.isCacheViewpointComponents()) {
            cachedState = res;
        }
        return res;
    }

    /**
     * Returns the cached state if its invisible components are available, otherwise builds a new one.
     */
    private ComponentState getViewStateRequiringInvisible(Problem problem, BCFObjectFactory bcfObjectFactory) {
        // A cached state whose invisible list lacks components is rebuilt with
        // REQUIRE_INVISIBLE_COMPONENTS, and the rebuilt state replaces the cache when caching is
        // on.
        if(cachedState != null && cachedState.invisibleComponents.getComponents().isPresent()) {
            return cachedState;
        }
        ComponentState res = new ComponentState(problem, issueViewpoint, bcfObjectFactory.getProjectSupplier(), SpecialHandlingFor2_0.REQUIRE_INVISIBLE_COMPONENTS);
        if(bcfObjectFactory.isCacheViewpointComponents()) {
            cachedState = res;
        }
        return res;
    }

    /**
     * Falls back to the no-project defaults when no model is loaded, so markup color, line
     * thickness and field of view still have values.
     */
    private RenderingSettings getRenderingSettings() {
        SModel model = modelSupplier.get();
        if(model != null) {
            return model.getSettings().getRenderingSettings();
        }
        return RenderingSettings.getNoProjectRenderingSettings();
    }

    @Override
    public String getTopicGuid() {
        return problem.getGuid().toString();
    }

    /**
     * Returns null, not an empty array, when the viewpoint has no snapshot.
     */
    @Override
    public byte[] getSnapshotBytes() {
        return getSnapshotOptional(issueViewpoint).map(Snapshot::getPngBytes).orElse(null);
    }

    @Override
    public void setSnapshot(byte[] bytes) {
        issueViewpoint.setSnapshot(new Snapshot(bytes));
    }

    /**
     * Prefers the viewpoint's own guid; the local field is used only when no viewpoint is set.
     */
    @Override
    public String getGuid() {
        if(issueViewpoint != null) {
            return issueViewpoint.getGuid();
        }
        else {
            return guid;
        }
    }

    @Override
    public void setGuid(String guid) {
        this.guid = guid;
        issueViewpoint.setGuid(guid);
    }

    /*package*/ IssueViewpoint getIssueViewpoint() {
        return issueViewpoint;
    }

    /**
     * BCF 2.0 gets a flat component list with visible, selected and color values on each
     * component; every other version gets the structured visibility, view setup hints, selection
     * and coloring block.
     */
    @Override
    public IComponents getComponents(BCFVersion version) {
        IComponents components = new WComponents();
        if(BCFVersion.v2_0.equals(version)) {
            components.getComponent().addAll(getV2Components());
            return components;
        }
        else {
            return buildComponents(components);
        }
    }

    private IComponents buildComponents(IComponents components) {
        // Uses the possibly cached state, which may lack invisible components; that only matters
        // when default visibility is true.
        ComponentState state = getViewState(problem, objectFactory);

        //Visibility
        Set<SEntity> compSet;
        // The exceptions list holds the opposite of the default: with default visibility true it
        // lists hidden components, otherwise visible ones. If the invisible set is unavailable
        // while default visibility is true, an IllegalStateException is thrown.
        if(state.defaultVisibility) {
            compSet = state.invisibleComponents.getComponentsOrElseThrow(new IllegalStateException("Default visibility is true, but invisible components are not available" + state.invisibleComponents));
        } else {
            compSet = state.visibleComponents;
        }

        components.getVisibility().setDefaultVisibility(state.defaultVisibility);
        components.getVisibility().getExceptions().getComponent().addAll(toWComponents(compSet));

        //ViewSetupHints
        components.getViewSetupHints().setSpacesVisible(state.spacesVisible);
        components.getViewSetupHints().setOpeningsVisible(state.openingsVisible);
        // ComponentState fixes this flag to false, so space boundaries are always reported as not
        // visible in the hints.
        components.getViewSetupHints().setSpaceBoundariesVisible(state.spaceBoundariesVisible);

        //Selection
        components.getSelection().getComponent().addAll(toWComponents(state.associatedComponents));

        //Coloring
        components.getColoring().getColor().addAll(toComponentColorings(state.coloredComponents));

        return components;
    }

    /**
     * Inverts the entity-to-material map so that entities with equal MaterialInfo keys share one
     * IColor entry, whose hex string comes from toRgbaBytes. Entities mapped to a null material
     * are dropped. For example, three walls colored opaque red produce one entry "FFFF0000" that
     * lists all three.
     */
    private Collection<IColor> toComponentColorings(HashMap<SEntity, MaterialInfo> coloredComponents) {
        Collection<IColor> colors = new ArrayList<>(1);
        HashMultimap<MaterialInfo, SEntity> multimap = HashMultimap.create();
        for(Map.Entry<SEntity, MaterialInfo> e : coloredComponents.entrySet()) {
            multimap.put(e.getValue(), e.getKey());
        }
        for(MaterialInfo key : multimap.keySet()) {
            if(key != null) {
                IComponentColoring.IColor color = objectFactory.createColor();
                color.setColor(DatatypeConverter.printHexBinary(toRgbaBytes(key)));
                color.getComponent().addAll(toWComponents(multimap.get(key)));
                colors.add(color);
            }
        }
        return colors;
    }

    /**
     * Converts entities to BCF components keyed by their unique id and skips space boundaries. The
     * originating system is set only when non-empty, and the authoring tool id only for products
     * with a non-empty id.
     */
    private Collection<IComponent> toWComponents(Set<SEntity> entities) {
        List<IComponent> comp = new ArrayList<>();
        for(SEntity en : entities) {
            if(en instanceof SSpaceBoundary) {
                continue;
            }
            else {
                WComponent wcomp = new WComponent();
                comp.add(wcomp);
                wcomp.setIfcGuid(en.getUniqueId());

                String originatingSystem = IdentificationType.APPLICATION.getStringValue(en);
                if(originatingSystem != null && !originatingSystem.isEmpty()) {
                    wcomp.setOriginatingSystem(originatingSystem);
                }
                String authoringToolId = null;
                if(en instanceof SProduct) {
                    authoringToolId = ((SProduct) en).getBimToolId();
                    if(authoringToolId != null && authoringToolId.length() > 0) {
                        wcomp.setAuthoringToolId(authoringToolId);
                    }
                }
            }
        }
        return comp;
    }

    /**
     * Builds the BCF 2.0 flat list. This needs a real invisible set, hence the state that requires
     * invisible components.
     */
    private List<IComponent> getV2Components() {
        ComponentState state = getViewStateRequiringInvisible(problem, objectFactory);

        List<IComponent> components = new ArrayList<>();

        Set<SEntity> coloredSet = state.coloredComponents.keySet();

        // Narrows the selected and problem components to those that are currently visible, so only
        // visible components can be written as selected.
        state.associatedComponents.retainAll(state.visibleComponents);

        // Colored and selected components must carry their color or selection value, so they are
        // always part of the output.
        state.resultComponents.addAll(coloredSet);
        state.resultComponents.addAll(state.associatedComponents);

        Set<SEntity> invisibleSet = state.invisibleComponents.getComponentsOrElseThrow(
                new IllegalStateException("Internal special handling of invisible components for BCFv2.0 missing " + state.invisibleComponents));

        // Three cases decide what is written. If colored or selected components exist, the whole
        // visible set is added as well. If the invisible set holds only openings or spaces and
        // none of them is visible, nothing is written. Otherwise the visible set is written when
        // it is non-empty and strictly smaller, else the invisible set: 12 visible against 400
        // invisible writes the 12, while 0 visible writes all invisible ones.
        if(!state.resultComponents.isEmpty()) {
            state.resultComponents.addAll(state.visibleComponents);
        }
        else if(BCFUtils.hasOnlyOpeningsOrSpaces(invisibleSet) && !BCFUtils.hasOpeningsOrSpaces(state.visibleComponents)) {
            //Nothing is written in this case.
        }
        else {
            if(state.visibleComponents.size() > 0 && state.visibleComponents.size() < invisibleSet.size()) {
                state.resultComponents.addAll(state.visibleComponents); //visible list is the smaller one
            }
            else {
                state.resultComponents.addAll(invisibleSet);  //otherwise fill invisible list.
            }
        }

        // Each written entity is marked invisible if it is in the invisible set. Otherwise it is
        // visible and either selected or, if not selected, colored, so a selected component is
        // written without a color.
        if(!state.resultComponents.isEmpty()) {
            for(SEntity en : state.resultComponents) {
                if(en instanceof SSpaceBoundary) {
                    continue;
                }
                else {
                    WComponent wcomp = new WComponent();
                    components.add(wcomp);
                    wcomp.setIfcGuid(en.getUniqueId());
                    String originatingSystem = IdentificationType.APPLICATION.getStringValue(en);
                    if(originatingSystem != null && !originatingSystem.isEmpty()) {
                        wcomp.setOriginatingSystem(originatingSystem);
                    }
                    String authoringToolId = null;
                    if(en instanceof SProduct) {
                        authoringToolId = ((SProduct) en).getBimToolId();
                        if(authoringToolId != null && authoringToolId.length() > 0) {
                            wcomp.setAuthoringToolId(authoringToolId);
                        }
                    }
                    if(invisibleSet.contains(en)) {
                        wcomp.setVisible(false);
                    } else {
                        wcomp.setVisible(true);
                        if(state.associatedComponents.contains(en)) {
                            wcomp.setSelected(true);
                        }
                        else {
                            MaterialInfo color = state.coloredComponents.get(en);
                            if(color != null) {
                                wcomp.setColor(toRgbaBytes(color));
                            }
                        }
                    }
                }
            }
        }
        return components;
    }

    /**
     * BCF 2.0 input is read as the flat component list inside the container; other versions are
     * read as the structured block.
     */
    @Override
    public void setComponents(IComponents components, BCFVersion version) {
        if(version == BCFVersion.v2_0) {
            applyComponentList(components.getComponent());
        }
        else {
            applyComponents(components);
        }

    }

    /**
     * Always applies the flat list, whatever version is passed.
     */
    @Override
    public void setComponents(List<IComponent> components, BCFVersion version) {
        applyComponentList(components);
    }

    /**
     * Rebuilds visibility, coloring and selection from the structured block. Each known component
     * is first classed by the view setup hints (spaces, space boundaries, openings) or by the
     * default visibility. The exceptions then flip individual components together with their
     * decomposed children.
     */
    private void applyComponents(IComponents components) {
        HashSet<SEntity> allVisible = new HashSet<>();
        HashSet<SEntity> invisible = new HashSet<>();
        HashSet<SEntity> selection = new HashSet<>();
        HashMap<SEntity, MaterialInfo> coloredMaterials = new HashMap<>();

        // Without a block, every product that is a site or of a class the filtering plugin
        // supports is shown, and nothing is hidden or colored; a missing model leaves both sets
        // empty.
        if(components == null) {
            //If components are null, all components are visible by default.
            SModel model = modelSupplier.get();
            if(model != null) {
                Enumeration<SProduct> entities = model.getEntities(SProduct.class);
                while(entities.hasMoreElements()) {
                    SProduct p = entities.nextElement();
                    if(p instanceof SSite || FilteringPlugin.isSupportedClass(p.getClass())) {
                        allVisible.add(p);
                    }
                }
            }
        }
        else {
            // When two components share a unique id, the one iterated later wins the lookup.
            HashMap<String, SEntity> guidEntities = new HashMap<>();
            for(SEntity en : objectFactory.getAllComponents()) {
                guidEntities.put(en.getUniqueId(), en);
            }
            IViewSetupHints viewSetupHints = components.getViewSetupHints();
            // A missing hints element is replaced by a default instance, so the class checks below
            // need no null handling.
            if(viewSetupHints == null) {
                viewSetupHints = new WViewSetupHints();
            }

            IComponentVisibility visibility = components.getVisibility();
            Boolean defaultVisibility = visibility.isDefaultVisibility();

            // Spaces, space boundaries and openings follow their hint flags whatever the default
            // visibility is; all other components take the default.
            for(Map.Entry<String, SEntity> e : guidEntities.entrySet()) {
                SEntity en = e.getValue();

                if(en instanceof SSpace) {
                    if(viewSetupHints.isSpacesVisible()) {
                        allVisible.add(en);
                    } else {
                        invisible.add(en);
                    }
                } else if(en instanceof SSpaceBoundary) {
                    if(viewSetupHints.isSpaceBoundariesVisible()) {
                        allVisible.add(en);
                    } else {
                        invisible.add(en);
                    }
                } else if(en instanceof SOpening) {
                    if(viewSetupHints.isOpeningsVisible()) {
                        allVisible.add(en);
                    } else {
                        invisible.add(en);
                    }
                }
                else if(defaultVisibility) {
                    allVisible.add(en);
                }
                else {
                    invisible.add(en);
                }
            }

            // Exceptions invert the default. With default visibility true, each listed component
            // is moved from visible to invisible and its decomposed children are added to
            // invisible; otherwise the reverse happens. Guids with no matching entity are ignored.
            List<IComponent> visibleComponents = visibility.getExceptions().getComponent();
            for(IComponent comp : visibleComponents) {
                SEntity entity = guidEntities.get(comp.getIfcGuid());
                if(entity != null) {
                    if(defaultVisibility) {
                        invisible.add(entity);
                        allVisible.remove(entity);
                        addRelatedEntities(entity, invisible);
                    } else {
                        allVisible.add(entity);
                        invisible.remove(entity);
                        addRelatedEntities(entity, allVisible);
                    }
                }
            }
            // A selected component pulls in its decomposed children, and all of them later join
            // the problem's associated components.
            IComponentSelection componentsSelection = components.getSelection();
            if(componentsSelection != null) {
                List<IComponent> selectedComponents = componentsSelection.getComponent();
                for(IComponent comp : selectedComponents) {
                    SEntity entity = guidEntities.get(comp.getIfcGuid());
                    if(entity != null) {
                        selection.add(entity);
                        addRelatedEntities(entity, selection);
                    }
                }
            }

            IComponentColoring coloring = components.getColoring();

            if(coloring != null) {
                List<IColor> color = coloring.getColor();

                for(IColor col : color) {
                    String c = col.getColor();

                    for(IComponent comp : col.getComponent()) {
                        // Null colors, and colors whose length is neither 6 nor 8 hex digits, are
                        // skipped. A 6-digit value gets an opaque "FF" alpha prefix, so "00FF00"
                        // becomes "FF00FF00" and parses to green with transparency 0. Decomposed
                        // children receive the parent's material.
                        if(c == null || (c.length() != 6 && c.length() != 8)) {
                            continue;
                        }
                        SEntity entity = guidEntities.get(comp.getIfcGuid());
                        if(entity != null) {
                            MaterialInfo materialInfo = fromRgbaBytes(DatatypeConverter.parseHexBinary(c.length() == 6 ? "FF" + c : c));
                            coloredMaterials.put(entity, materialInfo);
                            for(SEntity child : entity.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE)) {
                                coloredMaterials.put(child, materialInfo);
                            }
                        }
                    }
                }
            }
        }
        BCFUtils.optimizeVisibleComponents(invisible, allVisible);

        // Writes the result into the existing visualization, or into a new one set on the
        // viewpoint; the selection is merged into the problem afterwards.
        Visualization coreVisualization = issueViewpoint.getCoreVisualization();
        if(coreVisualization == null) {
            Visualization vis = new Visualization();
            vis.addComponentsCaptureColoringFrom3D(allVisible, invisible);
            vis.addVisualizationVCs(coloredMaterials);
            issueViewpoint.setVisualization(vis);
        }
        else {
            coreVisualization.addComponentsCaptureColoringFrom3D(allVisible, invisible);
            coreVisualization.addVisualizationVCs(coloredMaterials);
        }
        addAssociatedComponents(selection);
    }

    /**
     * Applies a BCF 2.0 flat list and does nothing when no model is loaded. Components are matched
     * by IFC guid first, with the authoring tool id as a fallback.
     */
    private void applyComponentList(List<IComponent> components) {
        SModel model = modelSupplier.get();
        if(model == null) {
            return;
        }
        HashMap<String, SEntity> guidMap = new HashMap<>();
        HashMap<String, SEntity> idMap = new HashMap<>();

        // Every product of the model; it is used below to complete whichever side the list leaves
        // open.
        HashSet<SEntity> allSEntities = new HashSet<>(1001);

        Enumeration<SProduct> entities = model.getEntities(SProduct.class);
        while(entities.hasMoreElements()) {
            SProduct p = entities.nextElement();
            String guid = p.getUniqueId();
            String id = p.getBimToolId();
            if(guid != null) {
                guidMap.put(guid, p);
            }
            if(id != null) {
                idMap.put(id, p);
            }
            allSEntities.add(p);
        }

        HashSet<SEntity> visible = new HashSet<>(512);
        HashSet<SEntity> invisible = new HashSet<>(512);
        HashSet<SEntity> selected = new HashSet<>();
        HashMap<SEntity, MaterialInfo> colorings = new HashMap<>();

        if(components != null) {
            for(IComponent comp : components) {
                String guid = comp.getIfcGuid();
                SEntity entity = guidMap.get(guid);
                if(entity == null) {
                    String id = comp.getAuthoringToolId();
                    // A component whose guid is unknown and whose tool id is also unknown is
                    // skipped.
                    entity = idMap.get(id);
                }
                if(entity != null) {
                    byte[] color = comp.getColor();
                    // Only a four-byte color is taken; fromRgbaBytes reads the bytes as alpha,
                    // red, green, blue.
                    if(color != null && color.length == 4) {
                        MaterialInfo materialInfo = fromRgbaBytes(color);
                        colorings.put(entity, materialInfo);
                        for(SEntity child : entity.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE)) {
                            colorings.put(child, materialInfo);
                        }
                    }

                    if(comp.isSelected()) {
                        selected.add(entity);
                    }

                    // Selected or colored components are not sorted here, because they are added
                    // to visible after the sets are completed. Any other component not marked
                    // visible, and not already visible as an earlier component's child, goes to
                    // invisible together with its children.
                    if(!selected.contains(entity) && !colorings.containsKey(entity)) {
                        if(comp.isVisible()) {
                            visible.add(entity);
                            addRelatedEntities(entity, visible);
                        }
                        if(!visible.contains(entity)) {
                            invisible.add(entity);
                            addRelatedEntities(entity, invisible);
                        }
                    }
                }
            }
            BCFUtils.optimizeVisibleComponents(invisible, visible);
        }

        // Completes the sets from all products. An empty result shows everything except openings
        // and spaces. When only hidden components were given, the rest are shown; when only
        // visible ones were given, the rest are hidden. With both given, visible is recomputed as
        // everything not hidden, and decomposed components are then moved in both directions.
        // Example: 100 products and a list hiding 5 give 95 visible and 5 invisible before
        // moveDecomposedComponents.
        if(visible.isEmpty() && invisible.isEmpty()) {
            for(SEntity e : allSEntities) {
                if(e instanceof SOpening || e instanceof SSpace) {
                    invisible.add(e);
                } else {
                    visible.add(e);
                }
            }
        }
        else if(visible.isEmpty()) {
            visible.addAll(allSEntities);
            visible.removeAll(invisible);
            ViewpointUtil.moveDecomposedComponents(invisible, visible);
        }
        else if(invisible.isEmpty()) {
            invisible.addAll(allSEntities);
            invisible.removeAll(visible);
            ViewpointUtil.moveDecomposedComponents(visible, invisible);
        }
        else {
            visible = new HashSet<>(allSEntities);
            visible.removeAll(invisible);
            ViewpointUtil.moveDecomposedComponents(invisible, visible);
            ViewpointUtil.moveDecomposedComponents(visible, invisible);
        }

        // Selected and colored components are added to visible together with their decomposed
        // children.
        for(SEntity entity : selected) {
            visible.add(entity);
            addRelatedEntities(entity, visible);
        }
        for(SEntity entity : colorings.keySet()) {
            visible.add(entity);
            addRelatedEntities(entity, visible);
        }

        // Same write-back as in applyComponents.
        Visualization coreVisualization = issueViewpoint.getCoreVisualization();
        if(coreVisualization == null) {
            Visualization vis = new Visualization();
            vis.addComponentsCaptureColoringFrom3D(visible, invisible);
            vis.addVisualizationVCs(colorings);
            issueViewpoint.setVisualization(vis);
        }
        else {
            coreVisualization.addComponentsCaptureColoringFrom3D(visible, invisible);
            coreVisualization.addVisualizationVCs(colorings);
        }
        addAssociatedComponents(selected);
    }

    /**
     * Merges a non-empty selection into the problem's associated components and removes every
     * problem component from the result, so no entity ends up in both sets. An empty selection
     * leaves the problem untouched.
     */
    private void addAssociatedComponents(HashSet<SEntity> selection) {
        if(!selection.isEmpty()) {
            HashSet<Entity> set = new HashSet<>(problem.getAssociatedComponents());
            set.addAll(selection);
            set.removeAll(problem.getProblemComponents());
            problem.setAssociatedComponents(set);
        }
    }

    /**
     * Creates a new camera from the viewpoint on each call, with its aspect ratio taken from the
     * snapshot size.
     */
    @Override
    public ICamera getCamera() {
        camera = WCamera.createCamera(issueViewpoint);
        setCameraAspectRatio(camera);
        return camera;
    }

    /**
     * A 1920 by 1080 snapshot gives 1920 / 1080 ≈ 1.78; without a snapshot both sizes are 0 and
     * the ratio defaults to 1.0.
     */
    private void setCameraAspectRatio(WCamera camera) {
        int width = getWidth();
        int height = getHeight();
        camera.setAspectRatio(height != 0 ? (double) width / height : 1.0);
    }

    /**
     * Stores the BCF camera as an animation key frame. If the view point, direction or up vector
     * is missing, ViewpointUtil supplies a key frame instead.
     */
    @Override
    public void setCamera(ICamera camera) {
        AnimationKeyFrame keyFrame = null;
        boolean orthogonal = camera.isOrthogonal();
        IPoint cameraViewPoint = camera.getCameraViewPoint();
        IDirection cameraDirection = camera.getCameraDirection();
        IDirection cameraUpVector = camera.getCameraUpVector();
        double viewToWorldScale = 0;
        if(camera.isOrthogonal()) {
            viewToWorldScale = camera.getViewToWorldScale();
        }
        if(cameraViewPoint != null && cameraDirection != null && cameraUpVector != null) {
            //The camera stays orthogonal only with a positive scale.
            double scale = 1000 * Math.abs(viewToWorldScale);
            // The scale is 1000 times the absolute view-to-world scale and stays 0 for a
            // perspective camera. An orthogonal camera with scale 0 therefore becomes perspective,
            // while one with scale 0.02 gets 20 and stays orthogonal.
            boolean ortho = orthogonal & scale > 0.0;

            Point3d viewPoint = toPoint3d(cameraViewPoint);
            Vector3d direction = toVector3d(cameraDirection);
            Vector3d upVector = toVector3d(cameraUpVector);
            double fov = camera.getFieldOfView();
            // A field of view outside the open range 0 to 180 is replaced by the rendering
            // settings' value. The chosen value is converted with Math.toRadians, so 60 becomes
            // about 1.047.
            if(fov <= 0.0 || fov >= 180.0) {
                fov = getRenderingSettings().getFov();
            }
            keyFrame = new AnimationKeyFrame(viewPoint, direction, upVector, ortho, Math.toRadians(fov), scale, 1000L, false);
        }
        else {
            keyFrame = ViewpointUtil.createAnimationKeyFrame();
        }
        issueViewpoint.setAnimationKeyFrame(keyFrame);
    }

    /**
     * Exports markup as BCF lines; entities whose user data is the string "TemporaryKey" are left
     * out.
     */
    @Override
    public List<ILine> getLines() {
        Visualization coreVisualization = issueViewpoint.getCoreVisualization();
        List<ILine> lines = new ArrayList<>();
        if(coreVisualization != null) {
            Collection<VisualizationEntity> entities = coreVisualization.getVisualizationEntities();
            if(!entities.isEmpty()) {
                for(VisualizationEntity en : entities) {
                    Object userData = en.getUserData();
                    if(userData instanceof String && "TemporaryKey".equals(userData)) {
                        continue;
                    }

                    if(en instanceof LineArrayEntity) {
                        Point3d[] points = ((LineArrayEntity) en).getPoints();

                        // Points are taken in pairs as separate segments, and an odd trailing
                        // point is dropped; for example, five points give segments 0–1 and 2–3.
                        int i = 0;
                        while(i < points.length - 1) {
                            IPoint p1 = toIPoint(points[i++]);
                            IPoint p2 = toIPoint(points[i++]);
                            lines.add(new WLine(p1, p2));
                        }
                    }
                    else if(en instanceof PolygonEntity) {
                        PolygonEntity poly = (PolygonEntity) en;
                        // Polygons that carry a snapshot are exported by getBitmaps instead.
                        if(poly.getSnapshot() != null) {
                            //Annotations are handled as bitmaps.
                            continue;
                        }

                        // Each profile is closed: a four-point profile yields four lines, the last
                        // one from point 3 back to point 0.
                        for(Point3d[] profile : poly.getProfiles()) {
                            for(int i = 0; i < profile.length; i++) {
                                IPoint p1 = toIPoint(profile[i]);
                                IPoint p2;
                                if(i + 1 == profile.length) {
                                    p2 = toIPoint(profile[0]);
                                }
                                else {
                                    p2 = toIPoint(profile[i + 1]);
                                }

                                lines.add(new WLine(p1, p2));
                            }
                        }
                    }
                }
            }
        }
        return lines;
    }

    /**
     * Combines all complete lines into one LineArrayEntity drawn with the markup color and line
     * thickness from the rendering settings, and tags it with a markup key. Lines missing either
     * endpoint are skipped, and nothing is added when no line is complete. Points are scaled
     * through toPoint3d.
     */
    @Override
    public void setLines(List<ILine> lines) {
        if(lines != null) {
            RenderingSettings rs = getRenderingSettings();
            Color3f color = rs.getMarkupTextColor();
            int thickness = rs.getMarkupLineThickness();
            ArrayList<Point3d> points = new ArrayList<>();

            for(ILine line : lines) {
                IPoint startPoint = line.getStartPoint();
                IPoint endPoint = line.getEndPoint();

                if(startPoint != null && endPoint != null) {
                    points.add(toPoint3d(startPoint));
                    points.add(toPoint3d(endPoint));
                }
            }
            if(!points.isEmpty()) {
                LineArrayEntity lineEntity = new LineArrayEntity(points, color, 0.0f, thickness);
                lineEntity.setUserData(MarkupAction.createMarkupKey());

                Vector<VisualizationEntity> entities = new Vector<>(1);
                entities.add(lineEntity);

                // Validate if BCF Visualization exists
                Visualization coreVisualization = issueViewpoint.getCoreVisualization();

                if(coreVisualization == null) {
                    coreVisualization = new Visualization();
                    issueViewpoint.setVisualization(coreVisualization);
                }
                coreVisualization.addVisualizationEntities(entities);
            }
        }
    }

    /**
     * Exports the visualization's clip planes as pairs of location and direction.
     */
    @Override
    public List<IClippingPlane> getClippingPlanes() {
        Visualization coreVisualization = issueViewpoint.getCoreVisualization();
        List<IClippingPlane> clippingPlanes = new ArrayList<>();
        if(coreVisualization != null) {
            Collection<ClipPlane> planes = coreVisualization.getClipPlanes();

            if(!planes.isEmpty()) {
                // The two buffers are reused for every plane; this works because toIPoint and
                // toWDirection copy the coordinates into new objects.
                Point3d location = new Point3d();
                Vector3d upVector = new Vector3d();
                for(ClipPlane p : planes) {
                    p.get(location, upVector);
                    IPoint p2 = toIPoint(location);
                    WDirection up = toWDirection(upVector);
                    IClippingPlane clippingPlane = new WClippingPlane();
                    clippingPlane.setLocation(p2);
                    clippingPlane.setDirection(up);
                    clippingPlanes.add(clippingPlane);
                }
            }
        }
        return clippingPlanes;
    }

    /**
     * Hands the visualization a list of enabled planes built from the input; planes missing a
     * location or direction are dropped, and a null list changes nothing. Locations are scaled by
     * 1000, while directions are used unscaled. A visualization is created first if none exists.
     */
    @Override
    public void setClippingPlanes(List<IClippingPlane> clippingPlanes) {
        if(clippingPlanes != null) {
            ArrayList<ClipPlane> planes = new ArrayList<>(512);
            for(IClippingPlane p : clippingPlanes) {
                IPoint location = p.getLocation();
                IDirection direction = p.getDirection();
                if(location != null && direction != null) {
                    Vector3d vector = toVector3d(direction);
                    Point3d point = toPoint3d(location);
                    ClipPlane lp = new ClipPlane("", point);

                    lp.set(point, vector);
                    lp.setEnabled(true);
                    planes.add(lp);
                }
            }

            if(issueViewpoint.getCoreVisualization() == null) {
                Visualization vis = new Visualization();
                issueViewpoint.setVisualization(vis);
            }
            issueViewpoint.getCoreVisualization().setClipPlanes(planes);
        }
    }

    /**
     * Exports each polygon and text entity that can be represented as a bitmap. The index advances
     * only for exported entities, so references stay consecutive and are built from the problem
     * guid, "/bitmaps-", the viewpoint guid, "-", the index and ".png".
     */
    @Override
    public List<IBitmaps> getBitmaps() {
        Visualization coreVisualization = issueViewpoint.getCoreVisualization();
        List<IBitmaps> bitmapList = new ArrayList<>();
        if(coreVisualization != null) {
            // Receives the resized PNG bytes per reference, filled by createWBitmaps.
            HashMap<String, byte[]> randomBitMaps = new HashMap<>();
            int bitmapIndex = 0;
            for(VisualizationEntity en : coreVisualization.getVisualizationEntities()) {
                if(en instanceof PolygonEntity || en instanceof TextEntity) {
                    WBitmaps bitmaps = createWBitmaps(en, problem.getGuid().toString() + "/bitmaps-" + issueViewpoint.getGuid() + "-" + bitmapIndex + ".png", randomBitMaps);
                    if(bitmaps != null) {
                        bitmapList.add(bitmaps);
                        bitmapIndex++;
                    }
                }
            }
        }
        return bitmapList;
    }

    void addComment(CommentImpl comment) {
        issueViewpoint.getCommentSupport().add(comment);
    }

    /**
     * Adds each bitmap as its own markup-tagged image polygon and skips bitmaps that cannot be
     * built. The viewpoint's visualization must already exist, since it is not created here.
     */
    @Override
    public void setBitmaps(List<IBitmaps> bitmaps) {
        if(bitmaps != null && bitmaps.size() > 0) {
            for(IBitmaps bmap : bitmaps) {
                PolygonEntity en = createBitmapEntity(bmap);
                if(en != null) {
                    en.setUserData(MarkupAction.createMarkupKey());
                    Vector<VisualizationEntity> entities = new Vector<>(1);
                    entities.add(en);
                    issueViewpoint.getCoreVisualization().addVisualizationEntities(entities);
                }
            }
        }
    }

    /**
     * Builds an image polygon at the bitmap location, with its right axis as the cross product of
     * up and normal. Bitmaps lacking a location, normal, up, reference or positive height are
     * logged and give null, as do bitmaps whose bytes fail to read.
     */
    private static PolygonEntity createBitmapEntity(IBitmaps bitmap) {
        double height = bitmap.getHeight();
        Point3d location = toPoint3d(bitmap.getLocation());
        Vector3d normal = toVector3d(bitmap.getNormal());
        Vector3d up = toVector3d(bitmap.getUp());
        String reference = bitmap.getReference();

        if(location != null && normal != null && up != null && reference != null && height > 0) {
            Vector3d right = new Vector3d();
            right.cross(up, normal);
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bitmap.getBitmapBytes()));
                return PolygonEntity.createImageEntity(image, location, up, right, BCFUtils.convertBitmapHeightToRenlerex(height));
            }
            catch(IOException e) {
                logger.info("Failed to read bitmap.", e);
            }
        }
        else {
            logger.info("Received incomplete Bitmap properties.");
        }
        return null;
    }

    /**
     * Compares with equals against the problem's current viewpoint; returns false when none is
     * current.
     */
    @Override
    public boolean isCurrentViewpoint() {
        IssueViewpoint current = problem.getIssueViewpoint();
        return current != null && current.equals(issueViewpoint);
    }

    /**
     * Only sets the current viewpoint; passing false does not clear it.
     */
    @Override
    public void setCurrentViewpoint(boolean current) {
        if(current) {
            problem.setIssueViewpoint(issueViewpoint);
        }
    }

    /**
     * Encodes a material as four bytes in the order alpha, red, green, blue. Each channel is
     * rounded to 0–255, and alpha is one minus transparency. Example: transparency 0.25 gives 0.75
     * × 255 + 0.5 = 191.75, stored as 191 (hex BF).
     */
    private static byte[] toRgbaBytes(MaterialInfo materialInfo) {
        byte a = (byte)((1.0f - materialInfo.transparency) * 255 + 0.5f);
        byte r = (byte)(materialInfo.red * 255 + 0.5f);
        byte g = (byte)(materialInfo.green * 255 + 0.5f);
        byte b = (byte)(materialInfo.blue * 255 + 0.5f);

        return new byte[] {a, r, g, b};
    }

    /**
     * Reverses toRgbaBytes: it reads alpha, red, green and blue as unsigned bytes and maps alpha
     * back to transparency. For example, the bytes FF, FF, 00, 00 give red 1, green 0, blue 0 and
     * transparency 0.
     */
    private static MaterialInfo fromRgbaBytes(byte[] rgb) {
        float a = ((rgb[0] & 0xFF) / 255.0f);
        float r = ((rgb[1] & 0xFF) / 255.0f);
        float g = ((rgb[2] & 0xFF) / 255.0f);
        float b = ((rgb[3] & 0xFF) / 255.0f);
        return new MaterialInfo(r, g, b, 1.0f - a, 0);
    }

    /**
     * Adds the SDecomposes relatives that getRelated returns with an Integer.MAX_VALUE limit;
     * callers use it to carry visibility, selection and color down to decomposed children.
     */
    private static void addRelatedEntities(SEntity entity, HashSet<SEntity> entities) {
        entities.addAll(entity.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE));
    }

    /**
     * Copies a geometry point and multiplies it by 1000, as toPoint3d does for BCF points: (1.5,
     * 2, 0) becomes (1500, 2000, 0). Null gives null.
     */
    public static Point3d convertPoint(Point point) {
        if(point != null) {
            Point3d p3d = new Point3d();
            p3d.x = point.getX();
            p3d.y = point.getY();
            p3d.z = point.getZ();
            p3d.scale(1000);
            return p3d;
        }
        return null;
    }

    /**
     * Directions are copied unscaled, unlike points; null gives null.
     */
    private static Vector3d toVector3d(IDirection direction) {
        if(direction != null) {
            Vector3d d3d = new Vector3d();
            d3d.x = direction.getX();
            d3d.y = direction.getY();
            d3d.z = direction.getZ();

            return d3d;
        }
        return null;
    }

    /**
     * Scales imported BCF coordinates by 1000, the same factor convertPoint uses.
     */
    private static Point3d toPoint3d(IPoint point) {
        if(point != null) {
            Point3d p3d = new Point3d();
            p3d.x = point.getX();
            p3d.y = point.getY();
            p3d.z = point.getZ();
            p3d.scale(1000);
            return p3d;
        }
        return null;
    }

    /**
     * Copies into a new WPoint without scaling; null gives null.
     */
    public static IPoint convertPoint2(IPoint point) {
        if(point != null) {
            IPoint p = new WPoint();
            p.setX(point.getX());
            p.setY(point.getY());
            p.setZ(point.getZ());
            return p;
        }
        return null;
    }

    /**
     * Requires a non-null direction; the components are copied unchanged.
     */
    public static IDirection createDirection(IDirection direction) {
        IDirection newDir = new WDirection();
        newDir.setX(direction.getX());
        newDir.setY(direction.getY());
        newDir.setZ(direction.getZ());
        return newDir;
    }

    /**
     * Both createPoint overloads copy the coordinates into a new WPoint without scaling and
     * require a non-null argument.
     */
    public static IPoint createPoint(Point point) {
        IPoint newPoint = new WPoint();
        newPoint.setX(point.getX());
        newPoint.setY(point.getY());
        newPoint.setZ(point.getZ());
        return newPoint;
    }

    public static IPoint createPoint(IPoint point) {
        IPoint newPoint = new WPoint();
        newPoint.setX(point.getX());
        newPoint.setY(point.getY());
        newPoint.setZ(point.getZ());
        return newPoint;
    }

    /**
     * Used for every exported point, namely line ends, clip plane locations and bitmap locations;
     * each coordinate passes through the meter unit's getExternalValue.
     */
    private static IPoint toIPoint(Tuple3d point) {
        WPoint p = new WPoint();
        LengthUnitType unit = LengthUnitType.METER;
        p.setX(unit.getExternalValue(point.x));
        p.setY(unit.getExternalValue(point.y));
        p.setZ(unit.getExternalValue(point.z));
        return p;
    }

    /**
     * Copies the vector components unscaled into a new WDirection.
     */
    private static WDirection toWDirection(Tuple3d vector) {
        WDirection dir = new WDirection();
        dir.setX(vector.x);
        dir.setY(vector.y);
        dir.setZ(vector.z);
        return dir;
    }

    /**
     * Creates a {@link WBitmaps} object which can be used to represent the given {@link
     * VisualizationEntity} in the BCF output. If the entity does not provide a snapshot, or axes,
     * or bounding rectangle, null is returned.
     *
     * @param entity
     *         Visualization entity to represent
     * @param reference
     *         File reference to set to the bitmap
     * @param randomBitMaps
     *         Map receiving the resized bitmap bytes by reference
     * @return WBitmaps that represent given visualization entity
     */
    private static WBitmaps createWBitmaps(VisualizationEntity entity, String reference, HashMap<String, byte[]> randomBitMaps) {

        // Text entities are first rendered to an image on a fully transparent background; polygons
        // use their own snapshot.
        Snapshot snapshot = null;
        if(entity instanceof PolygonEntity) {
            snapshot = ((PolygonEntity) entity).getSnapshot();
        }
        else if(entity instanceof TextEntity) {
            BufferedImage image = ((TextEntity) entity).convertToImage(true, new Color(0.0f, 0.0f, 0.0f, 0.0f));
            if(image != null) {
                snapshot = new Snapshot(image);
            }
        }
        if(snapshot == null) {
            return null;
        }
        Vector3d xAxis = new Vector3d();
        Vector3d yAxis = new Vector3d();
        Vector3d zAxis = new Vector3d();
        boolean hasAxes = entity.getAxes(xAxis, yAxis, zAxis);
        if(!hasAxes) {
            return null;
        }

        Point3d[] vertices = entity.getBoundingRectangle();
        if(vertices == null) {
            return null;
        }
        // The bitmap location is the mean of the rectangle corners, which is its center.
        Point3d position = new Point3d();
        //note that bitmap position is presented in meters
        GeomUtils.mean(vertices, position);

        // Width is measured from corner 0 to corner 1, and height from corner 0 to corner 3.
        double width = vertices[0].distance(vertices[1]);
        double height = vertices[0].distance(vertices[3]);

        // The entity's z axis becomes the bitmap normal and its y axis the up vector; the height
        // is exported through the meter unit like the location.
        WDirection direction = toWDirection(zAxis);
        WDirection upVector = toWDirection(yAxis);
        IPoint point = toIPoint(position);

        WBitmaps bitmaps = new WBitmaps();

        bitmaps.setLocation(point);
        bitmaps.setNormal(direction);
        bitmaps.setUp(upVector);
        bitmaps.setReference(reference);
        bitmaps.setHeight(LengthUnitType.METER.getExternalValue(height));

        //Read the bytes of the snapshot and make sure the aspect ratio is OK.
        bitmaps.setBitmapBytes(snapshot.getPngBytes());
        int newHeight = snapshot.getHeight();
        int newWidth = snapshot.getWidth();
        double imageRatio = height / width;

        // Enlarges one side of the pixel size to match the rectangle's aspect ratio. Example: a 2
        // by 1 rectangle gives ratio 0.5, while a 100 by 100 snapshot has ratio 1, so the width
        // becomes 100 / 0.5 = 200 and the image is 200 by 100. The WBitmaps keeps the unresized
        // PNG bytes, and the resized ones go into the map.
        if(imageRatio < (double) newHeight / newWidth) {
            //snapshot is "too high" -> increase its width
            newWidth = (int) (newHeight / imageRatio);
        }
        else if(imageRatio > (double) newHeight / newWidth) {
            //snapshot is "too wide" -> increase its height
            newHeight = (int) (newWidth * imageRatio);
        }

        byte[] bytes = snapshot.getPngBytes(newWidth, newHeight);

        randomBitMaps.put(bitmaps.getReference(), bytes);

        return bitmaps;
    }

    void setReferencePrefix(String referencePrefix) {
        this.referencePrefix = referencePrefix;
    }

    /**
     * The index is stored on the issue viewpoint; the constructor first sets it from the
     * viewpoint's list position.
     */
    @Override
    public Integer getIndex() {
        return issueViewpoint.getIndex();
    }

    @Override
    public void setIndex(Integer index) {
        issueViewpoint.setIndex(index);
    }

    /**
     * Returns 0 without a snapshot; the camera aspect ratio depends on this.
     */
    @Override
    public int getWidth() {
        return getSnapshotOptional(getIssueViewpoint()).map(Snapshot::getWidth).orElse(0);
    }

    @Override
    public int getHeight() {
        return getSnapshotOptional(getIssueViewpoint()).map(Snapshot::getHeight).orElse(0);
    }

    private Optional<Snapshot> getSnapshotOptional(IssueViewpoint iViewpoint) {
        return Optional.ofNullable(iViewpoint.getSnapshot());
    }

    /**
     * Controls ComponentState's invisible set: REQUIRE_INVISIBLE_COMPONENTS forces a full
     * collection when the custom invisible list has no components, while NONE copies that list as
     * it is.
     */
    private enum SpecialHandlingFor2_0 { REQUIRE_INVISIBLE_COMPONENTS, NONE }

    /**
     * Entity sets derived from a viewpoint's visualization and its problem, computed once in the
     * constructor; the sets are mutable, and getV2Components changes them.
     */
    private static final class ComponentState {
        private final HashSet<SEntity> visibleComponents = new HashSet<>();
        private final HashMap<SEntity, MaterialInfo> coloredComponents = new HashMap<>();
        /**
         * May lack actual components; the getComponentsOrElse calls below then work on a throwaway
         * empty set.
         */
        private final Visualization.InvisibleComponents<HashSet<SEntity>> invisibleComponents;
        private final HashSet<SEntity> associatedComponents = new HashSet<>();
        /**
         * Empty after construction; getV2Components fills it with the entities to write.
         */
        private final HashSet<SEntity> resultComponents = new HashSet<>();
        private final boolean spacesVisible;
        private final boolean openingsVisible;
        private final boolean spaceBoundariesVisible = false;
        private final boolean defaultVisibility;

        /**
         * Collects visible and colored entities from the visualization, if there is one. It merges
         * the problem's associated and problem components into associatedComponents, keeping only
         * SEntity instances, and drops invalid entries. It then builds the invisible set and
         * optimizes the visible and colored sets against it.
         */
        private ComponentState(Problem problem, IssueViewpoint viewpoint, Supplier<SModel> supplier, SpecialHandlingFor2_0 specialHandlingFor2_0) {
            Visualization coreVisualization = viewpoint.getCoreVisualization();
            if(coreVisualization != null) {
                coreVisualization.getVisibleComponents(visibleComponents, supplier.get());
                coreVisualization.getColoredComponents(coloredComponents, supplier.get());
            }

            for(Entity e : problem.getAssociatedComponents()) {
                if(e instanceof SEntity) {
                    associatedComponents.add((SEntity) e);
                }
            }
            for(Entity e : problem.getProblemComponents()) {
                if(e instanceof SEntity) {
                    associatedComponents.add((SEntity) e);
                }
            }
            BCFUtils.removeInvalidComponents(visibleComponents);
            BCFUtils.removeInvalidComponents(associatedComponents);
            BCFUtils.removeInvalidComponents(coloredComponents);
            invisibleComponents = createInvisibleComponents(coreVisualization, supplier, visibleComponents, specialHandlingFor2_0);

            BCFUtils.optimizeVisibleComponents(visibleComponents, invisibleComponents.getComponentsOrElse(new HashSet<>()));
            BCFUtils.optimizeColoredComponnents(coloredComponents, invisibleComponents.getComponentsOrElse(new HashSet<>()));

            // Default visibility is false when the visible set holds only openings or spaces;
            // otherwise it is true when more components are visible than invisible. Example: 300
            // visible against 20 invisible gives true, so the 20 become the exceptions in
            // buildComponents.
            if(BCFUtils.hasOnlyOpeningsOrSpaces(visibleComponents)) {
                defaultVisibility = false;
            }
            else {
                defaultVisibility = visibleComponents.size() > invisibleComponents.size();
            }

            // Spaces or openings count as visible only when default visibility is true and that
            // class occurs in both sets. The class is then removed from the visible set, otherwise
            // from the invisible set.
            this.spacesVisible = containsEntityOfClass(visibleComponents, SSpace.class) && defaultVisibility && containsEntityOfClass(invisibleComponents.getComponentsOrElse(new HashSet<>()), SSpace.class);
            this.openingsVisible = containsEntityOfClass(visibleComponents, SOpening.class) && defaultVisibility && containsEntityOfClass(invisibleComponents.getComponentsOrElse(new HashSet<>()), SOpening.class);

            removeEntitiesOfClass(spacesVisible ? visibleComponents : invisibleComponents.getComponentsOrElse(new HashSet<>()), SSpace.class);
            removeEntitiesOfClass(openingsVisible ? visibleComponents : invisibleComponents.getComponentsOrElse(new HashSet<>()), SOpening.class);
        }

        /**
         * Without a visualization or a custom invisible list, supported entities are collected
         * whatever the handling mode is.
         */
        private static Visualization.InvisibleComponents<HashSet<SEntity>> createInvisibleComponents(Visualization coreVisualization, Supplier<SModel> supplier, HashSet<SEntity> visibleComponents, SpecialHandlingFor2_0 specialHandling) {
            //Custom invisible components are copied, unless their components are unavailable and
            //invisible components are required; then all supported non-visible entities are collected.
            return Optional.ofNullable(coreVisualization)
                    .flatMap(Visualization::getCustomInvisibleComponents)
                    .map(invisibleComponents -> {
                        if(invisibleComponents.getComponents().isPresent()) {
                            return invisibleComponents.copy(HashSet::new);
                        }
                        else if(specialHandling == SpecialHandlingFor2_0.REQUIRE_INVISIBLE_COMPONENTS) {
                            return new Visualization.InvisibleComponents.FullyAvailable<>(collectSupportedEntities(supplier.get(), visibleComponents));
                        }
                        else {
                            return invisibleComponents.copy(HashSet::new);
                        }
                    })
                    .orElseGet(() -> new Visualization.InvisibleComponents.FullyAvailable<>(collectSupportedEntities(supplier.get(), visibleComponents)));
        }

        /**
         * Collects entities that have geometry, are not visible and are of a class the filtering
         * plugin supports; a null model gives an empty set.
         */
        private static HashSet<SEntity> collectSupportedEntities(SModel model, HashSet<SEntity> visibleComponents) {
            HashSet<SEntity> invisibleEntities = new HashSet<>();
            if(model != null) {
                Enumeration<SEntity> entities = model.getEntities(SEntity.class);
                while(entities.hasMoreElements()) {
                    SEntity en = entities.nextElement();
                    if(en.getGeometry() != null && !visibleComponents.contains(en) && FilteringPlugin.isSupportedClass(en.getClass())) {
                        invisibleEntities.add(en);
                    }
                }
            }
            return invisibleEntities;
        }

        /**
         * Matches only the exact runtime class, so subclasses of clazz are kept;
         * containsEntityOfClass matches the same way.
         */
        private void removeEntitiesOfClass(HashSet<SEntity> entities, Class<? extends SEntity> clazz) {
            entities.removeIf(e -> clazz.equals(e.getClass()));
        }

        private boolean containsEntityOfClass(Collection<SEntity> entities, Class<? extends SEntity> clazz) {
            for(SEntity en : entities) {
                if(clazz.equals(en.getClass())) {
                    return true;
                }
            }
            return false;
        }
    }
}
