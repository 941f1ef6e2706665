/*
 * Translates component visibility and coloring between a Renlerex Visualization and BCF
 * Components. For export, toComponents collects the model's BCF-eligible components and adds
 * parents whose decomposed leaves are all visible. It then turns openings and spaces into
 * view-setup hints when all of them are visible, and stores whichever set is smaller, visible or
 * hidden, as exceptions. For import, toVisibleRenlerexComponent rebuilds the visible set from
 * default visibility, hints, exceptions and selection, and toRenlerex also applies colorings.
 * Components are matched by IFC GUID first and authoring tool id second; lookups through
 * SMC.getModel give empty sets when the model is null.
 */
package com.renlerex.bcf.live.datamodel.mapper;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Maps;
import com.renlerex.bcf.live.datamodel.data.Coloring;
import com.renlerex.bcf.live.datamodel.data.Components;
import com.renlerex.bcf.live.datamodel.data.ViewSetupHints;
import com.renlerex.bcf.live.datamodel.data.Visibility;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.Relation;
import com.renlerex.smc.api.model.components.Opening;
import com.renlerex.smc.api.model.components.Space;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Visualization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps components between Renlerex and BCF (Components, Coloring, Visibility XMLs).
 */
public final class ComponentMapper {

    private static final Logger logger = LoggerFactory.getLogger(ComponentMapper.class);

    /**
     * Type tests shared by the anyMatch and removeIf calls in toComponents.
     */
    private static final Predicate<? super Component> openingPredicate = Opening.class::isInstance;
    private static final Predicate<? super Component> spacePredicate = Space.class::isInstance;

    private ComponentMapper() {
    }

    @VisibleForTesting
    public static boolean isBcfComponent(Component component) {
        // Project structure, grid, system, space boundary and unknown types are excluded. A site
        // counts only when its triangle mesh has at least one element.
        return switch (component.getComponentType()) {
            case PROJECT, BUILDING, FLOOR, UNKNOWN, GRID, SPACE_BOUNDARY, SYSTEM -> false;
            case SITE -> component.getTriangleMesh().iterator().hasNext();
            default -> true;
        };
    }

    private static Set<Space> getSpaces() {
        return getSpaces(SMC.getModel());
    }

    private static Set<Space> getSpaces(Model model) {
        // A null model gives an empty, immutable set instead of throwing.
        return model != null
                ? model.getComponents(ComponentFilter.ACCEPT_ALL, Space.class)
                : Collections.emptySet();
    }

    private static Set<Opening> getOpenings() {
        return getOpenings(SMC.getModel());
    }

    private static Set<Opening> getOpenings(Model model) {
        return model != null
                ? model.getComponents(ComponentFilter.ACCEPT_ALL, Opening.class)
                : Collections.emptySet();
    }

    private static Set<Component> getBcfComponents() {
        return getBcfComponents(SMC.getModel());
    }

    private static Set<Component> getBcfComponents(Model model) {
        return model != null
                ? model.getComponents(ComponentMapper::isBcfComponent)
                : Collections.emptySet();
    }

    /**
     * Converts an Visualization to BCF components and visibility (and partly ViewPoint coloring)
     */
    public static Components toBcf(Visualization visualization) {
        return toComponents(visualization, SMC.getModel());
    }

    static Components toComponents(Visualization visualization, Model model) {
        Set<Component> allBcfComponents = getBcfComponents(model);
        // Copied into a new HashSet because the steps below add decomposed parents to it and
        // remove openings and spaces from it.
        Set<Component> visibleComponents = new HashSet<>(visualization.getVisibleComponents());

        // If component A decomposes into B and C and both are visible, A itself is treated as
        // visible.
        addDecomposedComponents(visibleComponents, allBcfComponents);

        boolean openingsVisible = false;
        Set<Opening> allOpenings = getOpenings(model);

        // Check if visibleComponents contain openings or not
        boolean hasOpenings = visibleComponents.stream().anyMatch(openingPredicate);

        // Check if all openings are explicitly contained in visibleComponents
        if (hasOpenings && visibleComponents.containsAll(allOpenings)) {
            // Every opening in the model is visible, so openings are dropped from both sets and
            // reported through the openingsVisible hint instead of being listed one by one.
            allBcfComponents.removeIf(openingPredicate);
            visibleComponents.removeIf(openingPredicate);
            openingsVisible = true;
        } else if (!hasOpenings && !allOpenings.isEmpty()) {
            // No opening is visible, so openings are removed from the candidates and will not be
            // listed as hidden exceptions. If only some openings are visible, both branches are
            // skipped and those openings stay as individual components.
            allBcfComponents.removeIf(openingPredicate);
        }

        boolean spacesVisible = false;
        Set<Space> allSpaces = getSpaces(model);

        boolean hasSpaces = visibleComponents.stream().anyMatch(spacePredicate);
        if (hasSpaces && visibleComponents.containsAll(allSpaces)) {
            // Spaces follow the same rule as openings, using the spacesVisible hint.
            allBcfComponents.removeIf(spacePredicate);
            visibleComponents.removeIf(spacePredicate);
            spacesVisible = true;
        } else if (!hasSpaces && !allSpaces.isEmpty()) {
            allBcfComponents.removeIf(spacePredicate);
        }

        // Store whichever of the visible and the hidden components is the smaller set as the exceptions.
        int numberOfVisibleComponents = visibleComponents.size();
        // Default visibility is on when more components are visible than hidden. With 70 visible
        // of 100, 70 > 30, so the default is on and the 30 hidden ones become exceptions. With 40
        // of 100, 40 > 60 is false, so the 40 visible ones are listed. A tie such as 50 of 100
        // chooses default off.
        boolean defaultVisibility = numberOfVisibleComponents > allBcfComponents.size() - numberOfVisibleComponents;
        List<com.renlerex.bcf.live.datamodel.data.Component> componentBcfList;
        if (defaultVisibility) {
            // Turns allBcfComponents into the hidden set in place.
            allBcfComponents.removeAll(visibleComponents);
            componentBcfList = toBcfComponentList(allBcfComponents);
        } else {
            componentBcfList = toBcfComponentList(visibleComponents);
        }

        ViewSetupHints viewSetupHints = new ViewSetupHints();
        // Partly visible openings must still set the hint when the default is on. On import,
        // default-on visibility removes every opening unless the hint is true, and only then hides
        // the listed exceptions.
        viewSetupHints.setOpeningsVisible(openingsVisible || (hasOpenings && defaultVisibility));
        viewSetupHints.setSpacesVisible(spacesVisible || (hasSpaces && defaultVisibility));
        // Space boundaries are always reported as hidden.
        viewSetupHints.setSpaceBoundariesVisible(false);

        Visibility visibility = new Visibility();
        visibility.setDefaultVisibility(defaultVisibility);
        visibility.setExceptions(componentBcfList);
        visibility.setViewSetupHints(viewSetupHints);

        Components components = new Components();
        components.setVisibility(visibility);
        // Colorings go through duplicate-GUID removal inside toBcfColoringList.
        components.setColoring(toBcfColoringList(visualization.getComponentsWithColor()));

        return components;
    }

    /**
     * Adds the components of the source set that are not in the target set but whose
     * decomposed components are all present in the target.
     */
    private static void addDecomposedComponents(Set<Component> target, Set<Component> source) {
        // A component added here always has decomposed parts, so it is never a leaf. Because
        // containment is checked only against leaves, these additions do not affect later checks,
        // and stream order does not matter.
        source.stream()
                .filter(component -> !target.contains(component) && isFullyContained(component, target))
                .forEach(target::add);
    }

    private static boolean isFullyContained(Component component, Set<Component> target) {
        Collection<Component> decomposed = getDecomposedComponents(component);
        // A component with no decomposed parts is never added this way, so leaf components keep
        // their original visibility.
        return !decomposed.isEmpty() && target.containsAll(decomposed);
    }

    /**
     * Recursively flattens DECOMPOSES forward relations down to leaves. If A decomposes into B and
     * C, and B into D and E, the result for A is [D, E, C].
     */
    static Collection<Component> getDecomposedComponents(Component component) {
        var next = new ArrayList<Component>();
        component.getRelated(Relation.of(Relation.Type.DECOMPOSES, Relation.Direction.FORWARD)).forEach(related -> {
            var newComponents = getDecomposedComponents(related);
            if (newComponents.isEmpty()) {
                next.add(related);
            } else {
                next.addAll(newComponents);
            }
        });
        return next;
    }

    @VisibleForTesting
    public static Map<ARGBColor, List<Component>> removeComponentsWithDuplicateGuids(Map<ARGBColor, List<Component>> colorings) {
        Map<String, ARGBColor> componentsToParents = new HashMap<>();
        Map<ARGBColor, List<Component>> cleanedColoring = new HashMap<>();

        colorings.forEach((color, components) -> {
            List<Component> cleanedComponents = new ArrayList<>();

            for (Component component : components) {
                String guid = component.getGUID();

                if (!componentsToParents.containsKey(guid)) {
                    cleanedComponents.add(component);
                    componentsToParents.put(guid, color);
                } else {
                    logger.debug("Component {} has multiple colors {} and {}", component, color, componentsToParents.get(guid));
                }
            }

            if (!cleanedComponents.isEmpty()) {
                cleanedColoring.put(color, cleanedComponents);
            }
        });

        return cleanedColoring;
    }

    /**
     * Only colorings with a non-null color contribute; a null coloring list gives an empty set.
     */
    public static Set<Component> getColoredComponents(Components bcfComponents) {
        Set<Component> coloredComponents = new HashSet<>();

        List<Coloring> colorings = bcfComponents.getColoring();
        if (colorings != null) {
            for (Coloring coloring : colorings) {
                if (coloring.getColor() != null) {
                    coloredComponents.addAll(toRenlerexComponents(coloring.getComponents()));
                }
            }
        }

        return coloredComponents;
    }

    /**
     * Replaces the visualization's visible set first, then adds each coloring, and returns that
     * same visible set.
     */
    public static Set<Component> toRenlerex(Components components, Visualization targetVisualization) {
        Set<Component> visibleComponents = toVisibleRenlerexComponent(components);
        targetVisualization.setVisibleComponents(visibleComponents);

        List<Coloring> bcfColorings = components.getColoring();
        if (bcfColorings != null) {
            for (Coloring bcfColoring : bcfColorings) {
                addBcfColoringToVisualization(bcfColoring, targetVisualization);
            }
        }

        return visibleComponents;
    }

    public static Set<Component> toVisibleRenlerexComponent(Components bcfComponents) {
        // If the visibility element is absent, the defaults leave only selected components
        // visible: default off, no exceptions and no hints.
        boolean defaultVisibility = false;
        Set<Component> exceptionComponents = Collections.emptySet();
        boolean spacesVisible = false;
        boolean openingsVisible = false;

        Visibility visibility = bcfComponents.getVisibility();
        if (visibility != null) {
            defaultVisibility = visibility.getDefaultVisibility();

            List<com.renlerex.bcf.live.datamodel.data.Component> componentBfcList = visibility.getExceptions();
            if (componentBfcList != null) {
                exceptionComponents = toRenlerexComponents(componentBfcList);
            }

            ViewSetupHints viewSetupHints = visibility.getViewSetupHints();
            if (viewSetupHints != null) {
                // Boolean.TRUE.equals treats a missing (null) hint as false.
                spacesVisible = Boolean.TRUE.equals(viewSetupHints.getSpacesVisible());

                openingsVisible = Boolean.TRUE.equals(viewSetupHints.getOpeningsVisible());
            }
        }

        Set<Component> visibleComponents = new HashSet<>();

        if (defaultVisibility) {
            // our default is to show all components BUT NOT the spaces or openings
            visibleComponents.addAll(getBcfComponents());

            // remove openings if they are not set to be visible
            if (!openingsVisible) {
                visibleComponents.removeAll(getOpenings());
            }

            // remove spaces if they are not set to be visible
            if (!spacesVisible) {
                visibleComponents.removeAll(getSpaces());
            }

            // hide components with exceptions
            visibleComponents.removeAll(exceptionComponents);
        } else {
            // default visibility is off. If setup hints allow, show spaces and openings.
            if (openingsVisible) {
                visibleComponents.addAll(getOpenings());
            }

            if (spacesVisible) {
                visibleComponents.addAll(getSpaces());
            }

            // With the default off, the exceptions are exactly the components to show.
            visibleComponents.addAll(exceptionComponents);
        }

        List<com.renlerex.bcf.live.datamodel.data.Component> componentBfcList = bcfComponents.getSelection();
        if (componentBfcList != null) {
            Set<Component> selectionComponents = toRenlerexComponents(componentBfcList);
            // Selected components are always made visible, even when an exception hid them.
            visibleComponents.addAll(selectionComponents);
        }

        return visibleComponents;
    }

    public static void addBcfColoringToVisualization(Coloring coloring, Visualization visualization) {
        ARGBColor argb = coloring.getColor();
        Collection<Component> coloredComponents = ComponentMapper.toRenlerexComponents(coloring.getComponents());

        // Colorings that match no model component are skipped and add nothing to the
        // visualization.
        if (!coloredComponents.isEmpty()) {
            visualization.addComponentsWithColor(coloredComponents, argb);
        }
    }

    public static Coloring toBcfColoring(ARGBColor color, Collection<Component> components) {
        Coloring coloring = new Coloring();

        coloring.setColor(color);
        coloring.setComponents(toBcfComponentList(components));

        return coloring;
    }

    public static List<Coloring> toBcfColoringList(Map<ARGBColor, List<Component>> componentColoring) {
        // Colorings whose components all lack a usable IFC GUID end up empty and are filtered out.
        // Stream.toList returns an unmodifiable list.
        return removeComponentsWithDuplicateGuids(componentColoring).entrySet().stream()
                .map(e -> toBcfColoring(e.getKey(), e.getValue()))
                .filter(coloring -> !coloring.getComponents().isEmpty())
                .toList();
    }

    private static com.renlerex.bcf.live.datamodel.data.Component newBcfComponent(
            String ifcGuid,
            String batId
    ) {
        com.renlerex.bcf.live.datamodel.data.Component bcfComponent = new com.renlerex.bcf.live.datamodel.data.Component();
        bcfComponent.setIfcGuid(ifcGuid);
        bcfComponent.setAuthoringToolId(batId);
        return bcfComponent;
    }

    @Nullable
    private static String toIfcGuid(Component component) {
        String ifcGuid = component.getGUID();
        // Cannot use IfcGUID or BatID directly for BCF components because the exchange format has strict length checks:
        // ifcGuid must be 22 chars; authoringToolId must NOT be empty, but can be omitted.

        if (ifcGuid == null) {
            return null;
        }

        int ifcGuidLength = ifcGuid.length();

        // A GUID shorter than 22 characters makes the component unusable; a longer one is cut to
        // its first 22, so a 30-character GUID keeps characters 0 to 21.
        if (ifcGuidLength < 22) {
            return null;
        }

        if (ifcGuidLength > 22) {
            ifcGuid = ifcGuid.substring(0, 22);
        }

        return ifcGuid;
    }

    @Nullable
    private static String getBatId(Component component) {
        String batId = component.getBATID().orElse(null);

        // An empty BAT id becomes null, so the attribute is left out rather than written empty.
        if (batId == null || batId.length() == 0) {
            batId = null;
        }

        return batId;
    }

    public static List<com.renlerex.bcf.live.datamodel.data.Component> toBcfComponentList(Collection<Component> components) {
        // Keyed by the trimmed IFC GUID, so components that share the same 22-character prefix
        // collapse into one entry and the last one wins. Output order follows HashMap iteration,
        // not input order.
        Map<String, com.renlerex.bcf.live.datamodel.data.Component> bcfComponents =
                Maps.newHashMapWithExpectedSize(components.size());

        for (Component component : components) {
            String ifcGuid = toIfcGuid(component);
            if (ifcGuid == null) {
                // We skip components without IfcGUID since that is the mandatory attribute of BCF components
                continue;
            }

            com.renlerex.bcf.live.datamodel.data.Component bcfComponent = newBcfComponent(ifcGuid, getBatId(component));

            Model componentModel = component.getModel();
            if (componentModel != null) {
                // The originating system is set only when the component has a model and that model
                // reports a source application.
                componentModel.getSourceApplication().ifPresent(bcfComponent::setOriginatingSystem);
            }

            bcfComponents.put(ifcGuid, bcfComponent);
        }

        return new ArrayList<>(bcfComponents.values());
    }

    public static Set<Component> toRenlerexComponents(Collection<com.renlerex.bcf.live.datamodel.data.Component> components) {
        Model model = SMC.getModel();

        // Components not found in the model are dropped, and a null model gives an empty set.
        return model != null
                ? components.stream()
                .map(component -> toRenlerexComponent(model, component))
                .flatMap(Optional::stream)
                .collect(Collectors.toSet())
                : Collections.emptySet();
    }

    public static Optional<Component> toRenlerexComponent(Model model,
                                                         com.renlerex.bcf.live.datamodel.data.Component component) {
        // First try to find by IfcGuid
        Optional<Component> componentOptional = model.getComponentByGuid(component.getIfcGuid());

        // If IfcGuid is not found in the model, try AuthoringToolId
        if (componentOptional.isEmpty()) {
            // Falls back to the authoring tool id; if neither lookup finds anything, the result is
            // empty.
            componentOptional = model.getComponentByBatId(component.getAuthoringToolId());
        }

        return componentOptional;
    }
}
