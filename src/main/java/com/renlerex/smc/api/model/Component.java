package com.renlerex.smc.api.model;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.smc.api.footprints.Footprint;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.smc.api.info.Information;
import com.renlerex.smc.api.intersection.Intersection;
import com.renlerex.smc.api.model.components.BuildingStorey;
import com.renlerex.smc.api.model.profile.Profile;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;

/**
 * Represents a component of a model.
 */
public interface Component {

    /**
     * Gets the Building Administration Tracking ID (BATID) of the component. The IFC keyword is
     * <i>Tag</i>.
     * @return the Building Administration Tracking ID (BATID).
     */
    Optional<String> getBATID();

    /**
     * Returns the type of the component. The type can also be
     * {@link ComponentType#UNKNOWN unknown}.
     *
     * @return the type of the component
     */
    ComponentType getComponentType();

    /**
     * Returns a descriptive text of the component.
     *
     * @return the {@link IfcKeyword#DESCRIPTION} text. If the component has no description text,
     * this returns an empty Optional.
     */
    Optional<String> getDescriptionText();

    /**
     * Returns a discipline name of this component. If the returned value is empty this means
     * that the component did not have a discipline information available.
     *
     * @return the discipline name
     */
    Optional<String> getDisciplineName();

    /**
     * Returns the global elevation of the bottom of the component, if sensible (e.g., all of the
     * component is on the same side of the terrain). Returns NaN otherwise or if height
     * information is missing.
     * @return The global elevation of the bottom of the component.
     */
    double getGlobalBottomElevation();

    /**
     * Returns the global elevation of the top of the component, if sensible (e.g., all of the
     * component is on the same side of the terrain). Returns NaN otherwise or if height
     * information is missing.
     * @return The global elevation of the top of the component.
     */
    double getGlobalTopElevation();

    /**
     * Returns the bottom elevation of the component relative to the floor height.
     * Returns NaN if height information is missing.
     * @return The bottom elevation of the component relative to the floor height.
     */
    double getBottomElevationFromFloor();

    /**
     * Returns the top elevation of the component relative to the floor height.
     * Returns NaN if height information is missing.
     * @return The top elevation of the component relative to the floor height.
     */
    double getTopElevationFromFloor();

    /**
     * Returns the unique identifier of this component. The identifiers apply to components from
     * different models, IFC models or files.
     *
     * @return the unique identifier of the component
     */
    String getGUID();

    /**
     * Returns whether the given object is equal to this component. The implementation must always
     * override the method.
     *
     * @param other the object to compare
     * @return {@code true} if the given object is equal to this component, {@code false} otherwise
     */
    @Override
    boolean equals(Object other);

    /**
     * Returns all of the property sets for this component that have names.
     * @return all of the property sets for this component that have names
     */
    Collection<PropertySet> getPropertySets();

    /**
     * Returns all of the property sets with the given name for this component.
     * @param name The name of the property set.
     * @return all of the property sets with the given name for this component
     */
    Collection<PropertySet> getPropertySets(String name);

    /**
     * Returns the value of the property of the given type. The type must be supported by the
     * property. Otherwise a {@link ClassCastException} is thrown.
     *
     * @param reference the reference to the property value to fetch
     * @param <T> the expected type when the property is cast
     * @return an Optional of the value of the property for this component if one is found,
     * otherwise an empty Optional
     */
    <T> Optional<T> getPropertyValue(PropertyReference reference);

    /**
     * Returns the triangle mesh of the component. This triangle mesh has the vertices in its global
     * coordinate system and all unused triangle indices and vertices removed. This is a somewhat
     * heavy operation, so avoid calling it an excessive number of times.
     *
     * @return the triangle mesh of the component
     */
    TriangleMesh getTriangleMesh();

    /**
     * Returns the bounding box of the component as an Axis-Aligned Bounding Box or AABB3d, which is 
     * used to cull intersection tests between components that are far away from each other.
     * @return the bounding box of the component as an AABB3d.
     * @see com.renlerex.geometry.primitive3d.AABB3d
     */
    AABB3d getBoundingBox();

    /**
     * Returns the building of the component (if there is one), {@link Optional#empty-ex} otherwise.
     *
     * @return the building of the component (if there is one), {@link Optional#empty-ex} otherwise
     */
    Optional<Building> getBuilding();

    /**
     * Returns the federated floor this object is part of.
     * @return federated floor this object is part of.
     */
    Optional<BuildingStorey> getFederatedFloor();

    /**
     * Returns the floor the component is part of. Floors are defined by {@link IfcEntityType#BUILDING_STOREY}.
     * The way floors are determined depends on whether there is a decomposition hierarchy or not in the model.
     *
     * @return the floor of the component if found, {@link Optional#empty-ex} otherwise
     */
    Optional<BuildingStorey> getFloor();

    /**
     * Computes the two-dimensional footprint of the component.
     *
     * <p>For more information on the footprint computation, see the documentation of the class
     * {@link Footprint}.</p>
     *
     * @return the two-dimensional footprint of the component
     */
    Footprint getFootprint();

    /**
     * Returns the {@link FunctionalSystem functional systems} this component belongs to.
     *
     * @return the functional systems the component belongs to
     */
    Set<FunctionalSystem> getFunctionalSystems();

    /**
     * Returns the relation of the given type for the component.
     *
     * <p>If the component has no relations of the given type, an empty set is returned.</p>
     *
     * @param relationType the relation type to find
     * @return the related components of the given type
     */
    Collection<Component> getRelated(Relation relationType);

    /**
     * Returns the name of this component. This is the name of the "Name" property, not the name of
     * the component type. The value of the method can be null.
     * @return the name of this component.
     */
    String getName();
    
    /**
     * Returns the construction type i.e. Rebar, Bracket, Pipe of this component. This is a
     * {@link ComponentType} field in SMC but, in IFC models, this information is available as one
     * of the {@link IfcKeyword#IFC_ENTITY_TYPE} of this component.
     *
     * @return the construction type i.e. Rebar, Bracket, Pipe of this component
     */
    Optional<String> getConstructionType();

    /**
     * Returns the set of intersections of the component either to the given component or to any
     * component in the model that it intersects with. Slivers are explicitly removed.
     *
     * @param component the other component to intersect with, or null
     * @return the intersections, or an empty set if there are no intersections.
     */
    Set<Intersection> getIntersections(Component component);

    /**
     * Returns distance of the given point to this component. Returns {@link Optional#empty-ex} if the
     * distance can't be measured or is not defined.
     *
     * @param point the point (in 3D world coordinates)
     * @return distance of the point to the component if it is defined, {@link Optional#empty-ex}
     * otherwise
     */
    Optional<Double> distance(Vector3d point);

    /**
     * Returns distance of another component to this component. Returns {@link Optional#empty-ex} if
     * the distance can't be measured or is not defined.
     *
     * @param component the other component
     * @return the distance of another component to this component if it is defined, an
     * {@link Optional#empty-ex} otherwise
     */
    Optional<Double> distance(Component component);

    /**
     * Returns the horizontal distance (on the XY plane) of the given point to this component.
     * Returns {@link Optional#empty-ex} if the distance can't be measured or is not defined.
     *
     * @param point the point (in 3D world coordinates)
     * @return the horizontal distance (on the XY plane) of the point to the component if it is
     * defined, an {@link Optional#empty-ex} otherwise
     */
    Optional<Double> horizontalDistance(Vector3d point);

    /**
     * Returns the horizontal distance (on the XY plane) of another component to this component.
     * Returns {@link Optional#empty-ex} if the distance can't be measured or is not defined.
     *
     * @param component the other component
     * @return the horizontal distance (on the XY plane) of another component to this component if
     * it is defined, an {@link Optional#empty-ex} otherwise
     */
    Optional<Double> horizontalDistance(Component component);

    /**
     * Returns the vertical distance (on the Z axis) of the given point to this component. Returns
     * {@link Optional#empty-ex} if the distance can't be measured or is not defined.
     *
     * @param point the point (in 3D world coordinates)
     * @return the vertical distance (on the Z axis) of the point to the component if it is defined,
     * an {@link Optional#empty-ex} otherwise
     */
    Optional<Double> verticalDistance(Vector3d point);

    /**
     * Returns the vertical distance (on the Z axis) of another component to this component.
     * Returns {@link Optional#empty-ex} if the distance can't be measured or is not defined.
     *
     * @param component the other component
     * @return the vertical distance (on the Z axis) of another component to this component if it
     * is defined, an {@link Optional#empty-ex} otherwise
     */
    Optional<Double> verticalDistance(Component component);

    /**
     * Returns the distance on the XY plane of the given point to this component. Returns
     * {@link Optional#empty-ex} if the distance can't be measured or is not defined.
     *
     * @param point the point (in 3D world coordinates)
     * @return the distance on the XY plane of the given point to this component if it is defined,
     * an {@link Optional#empty-ex} otherwise
     */
    Optional<Double> projectionOnXYPlaneDistance(Vector3d point);

    /**
     * Returns the distance on the XY plane of another component to this component. Returns
     * {@link Optional#empty-ex} if the distance can't be measured or is not defined.
     *
     * @param component the other component
     * @return the distance on the XY plane of another component to this component if it is defined,
     * an {@link Optional#empty-ex} otherwise
     */
    Optional<Double> projectionOnXYPlaneDistance(Component component);

    /**
     * Returns the profile of the component, if it has one.
     *
     * @return the profile of the component, if it has one
     */
    Optional<Profile> getProfile();

    /**
     * Returns whether the component is part of the envelope of the building.
     *
     * @return {@code true} if the component is part of the envelope of the building,
     * {@code false} otherwise
     */
    boolean isOnBuildingEnvelope();

    /**
     * Returns the site of the component (if there is one).
     *
     * @return the site of the component (if there is one)
     */
    Optional<Site> getSite();

    /**
     * Returns the material types of a component. Depending on the {@link ComponentGeometryType}
     * the material list can contain substance profiles, layer set usages, extruded area solid
     * profiles, usages, or constituent sets (IFC Annex B). For multi material, IFC requires that
     * each layer set must be accompanied by a layer set usage.
     *
     * @return a material of a component
     */
    List<Material> getMaterials();

    /**
     * Same as {@link #getMaterials()} with the exception that for multimaterials
     * each material constituent is put to the material list expanded.
     *
     * @return All material of a component.
     */
    List<Material> getAllMaterials();

    /**
     * Returns {@link Group} elements to which this component belongs to.
     *
     * @return the set of {@link Group} elements to which this component belongs to
     */
    Set<Group> getGroups();

    /**
     * Returns hyperlinks of the component.
     *
     * @return an empty collection if there are no hyperlinks
     */
    Collection<Hyperlink> getHyperlinks();

    /**
     * Returns the {@link IfcEntityType} of the component. If the component is not from an IFC model
     * or is unknown, an {@link Optional#empty()} is returned.
     * @return the {@link IfcEntityType} of the component.
     */
    Optional<IfcEntityType> getIfcEntityType();

    /**
     * Get the {@link Model} to which this component belongs to.
     *
     * @return the {@link Model} to which this component belongs to.
     */
    Model getModel();

    /**
     * Returns information for this component that is attached from the project.
     *
     * @param informationType The requested information type.
     * @return An {@link Optional} for the information. Returns an {@link Optional#empty()}
     *         when no valid information is available.
     * @see Information
     */
    <T> Optional<T> getInformation(Class<? extends Information<T>> informationType);

    /**
     * Returns a value as a string for the specified information for this component.
     *
     * @param key A string identifying the information type
     * @return An {@link Optional} for the information. Returns an {@link Optional#empty()}
     *        when no valid information is available.
     * @see Information
     */
    Optional<String> getInformationAsString(String key);

    /**
     * Returns a value as a string for the specified information for this component.
     * The string can contain parameters in the format of {Parameter}.
     * The parameters are resolved based on the given string mapping.
     *
     * @param key A string identifying the information type.
     * @param parameterMapping The string mapping for resolving the parameters.
     * @return An {@link Optional} for the information. Returns an {@link Optional#empty()}
     *         when no valid information is available.
     * @see Information
     */
    Optional<String> getParametricInformationAsString(String key,
                                                Map<String, String> parameterMapping);

    /**
     * Returns the predefined type of the component. This method returns values such as
     * NOTDEFINED and USERDEFINED to match with other products defined in the model's schema.
     *
     * @return The predefined type as a string.
     */
    Optional<String> getPredefinedType();

    /**
     * Returns a predefined type as a string. As opposed to {@link #getPredefinedType()}, this
     * method returns an actual useful value:
     * <ul>
     * <li>If the component has a non-empty {@link PropertyNames#PREDEFINED_TYPE_KEY} value, this method
     * returns it.</li>
     *
     * <li>If the component has an element or spatial type (or both), this method returns the value
     * of the {@link PropertyNames#COMPOSITION_TYPE_KEY} attribute as used in the IFC2x3 schema.</li>
     *
     * <li>If the component has an element or spatial type (or both), this method returns the value
     * of the {@link PropertyNames#PREDEFINED_TYPE_KEY} attribute as used in the IFC4 schema.</li>
     *
     * <li>Otherwise, the method returns NOTDEFINED.</li>
     * </ul>
     *
     * @return Predefined type as a string.
     */
    Optional<String> getResolvedPredefinedType();

    /**
     * Returns the information registered in the field <b>Name Text</b>. In case of federated
     * model, it is the federated model and component referenced with #guid and separated by "-".
     * Information will be given only if it has valid value.
     *
     * @return name of this component
     */
    Optional<String> getNameText();

    /**
     * Returns the component type name of the component, i.e., the name of the "Type" property.
     * Returns {@link Optional#empty-ex} if it has no valid value.
     * @return the component type name
     */
    Optional<String> getComponentName();

  /**
   * Returns the name of the type of the component, i.e., the name of the "Type" property. Returns
   * {@link Optional#empty-ex} if it has no valid value.
   * @return the name of the type of the component
   */
  Optional<String> getTypeName();

    /**
     * Returns the {@link IfcEntityType} of the component, i.e., the IFC type of the IfcEntity within which the
     * component has been exported from its creating authoring tool. Returns {@link Optional#empty-ex} if it
     * has no valid value.
     * @return the IFC type of the component
     */
    Optional<IfcEntityType> getIfcType();

    /**
     * Returns the name of the type of the component, i.e., the name of the "Type" property. Returns
     * {@link Optional#empty-ex} if it has no valid value.
     * @return the name of the type of the component
     */
    Optional<String> getElementType();

    /**
     * Returns the composition type of the component. Returns {@link Optional#empty-ex} if
     * it has no valid value.
     * @return the composition type of the component
     */
    Optional<String> getCompositionType();

    /**
     * Returns the object type in case of an instance of PredefinedType type EXTERNAL, ELEMENTARYSURFACE,
     * SPACE or USERDEFINED from the property <b>PredefinedType</b>. In any other cases returned value is
     * empty instead of null. Returns {@link Optional#empty-ex} if it has no valid value.
     *
     * @return the object type of component
     */
    Optional<String> getObjectType();

    /**
     * Returns the type of the geometry of this component. See the list of known types.
     * Returns {@link Optional#empty-ex} if it has no valid value.
     *
     * @return the type of the geometry of this component
     */
    Optional<ComponentGeometryType> getGeometryType();

    /**
     * Returns the distance from this component to next floor, expressed through elevation attribute
     * of the floor to which this component currently belongs.
     *
     * @return difference in elevation between this floor and the next floor directly above,
     *         NaN might be returned in case of missing information
     */
    double getDistanceToNextFloor();

    /**
     * Returns the global location of the component. Returns {@link Optional#empty-ex} if it
     * has no valid value.
     * @return the global coordinate
     */
    Optional<Vector3d> getGlobalCoordinate();

    /**
     * @return the height of bounding box of the component. {@link OptionalDouble#empty-ex} if the
     * bounding box dimension is not available.
     */
    OptionalDouble getBoundingBoxHeight();

    /**
     * @return the length of bounding box of the component. {@link OptionalDouble#empty-ex} if the
     * bounding box dimension is not available.
     */
    OptionalDouble getBoundingBoxLength();

    /**
     * @return the width of bounding box of the component. {@link OptionalDouble#empty-ex} if the
     * bounding box dimension is not available.
     */
    OptionalDouble getBoundingBoxWidth();
  
  
}
