package com.renlerex.smc.api.rendering;

import com.renlerex.geometry.primitive3d.Plane;

import java.util.UUID;

/**
 * Holds at most MAX_SECTION_COUNT planes. Rotation angles are in degrees and positive values turn
 * counter-clockwise. Passing null ids rotates all selected planes. Calling a rotate method with no
 * ids passes an empty array, not null, so the all-selected case needs an explicit (UUID[]) null.
 * Ids from getSelectedSectionIds can be passed to the flip, move, rotate and remove methods.
 */
public interface SectionInterface {

    /**
     * With 16 planes present, addSections adds nothing more, so compare getSectionCount with this
     * value before adding.
     */
    public static final int MAX_SECTION_COUNT = 16;

    /**
     * Event names for plane changes, plane selection and toggling plane visualization.
     */
    public static final String EVENT_PLANES_CHANGED = "PLANES_CHANGED";

    public static final String EVENT_PLANES_SELECTED = "PLANES_SELECTED";

    public static final String EVENT_TOGGLE_PLANE_VISUALIZATION = "TOGGLE_PLANE_VISUALIZATION";

    /**
     * Adds a section plane to the set.
     * In case the set already includes {@link #MAX_SECTION_COUNT} planes, a new
     * plane is not added.
     *
     * @param inputPlanes Planes to add to the scene.
     */
    void addSections(Plane... inputPlanes);
    
    /**
     * Flip the direction of given planes.
     *
     * @param affectedSectionIds Array of ids for all sections that are going to be flipped.
     */
    void flipSections(UUID... affectedSectionIds);
    
    /**
     * Returns all sections in the scene.
     *
     * @return A collection of section planes.
     */
    Section[] getSections();
    
    /**
     * Returns all sections as array of planes.
     *
     * @return an array containing all section planes.
     */
    Plane[] getPlanes();
    
    /**
     * Get single section with specific id.
     *
     * @param sectionId Id for the requested section.
     * @return The section wapper object from which plane can be gotten.
     */
    Section getSectionPlane(UUID sectionId);
    
    /**
     * Returns the number of sections in the scene.
     *
     * @return the section count.
     */
    int getSectionCount();
    
    /**
     * Get ids for all selected sections.
     *
     * @return Array of section ids.
     */
    UUID[] getSelectedSectionIds();

    /**
     * Moves selected section planes along their normal by the given offset. Negative offset moves them in -normal direction.
     *
     * @param sectionOffsets Offset values.
     * @param selectedSectionIds Selected planes for which to apply moving.
     */
    void moveSections(double[] sectionOffsets, UUID[] selectedSectionIds);
    
    /**
     * Clears all visual representations of planes from the section set.
     */
    void removeAllSections();
    
    /**
     * Removes the section plane(s) that matches the given UUIDs.
     *
     * @param uuids the array of UUIDs specifying planes to be removed from the scene.
     */
    void removeSections(UUID... uuids);
    
    /**
     * Rotates the planes along the local axis X.
     *
     * @param angle Rotation angle in degrees. Positive angle rotates the planes counter-clockwise
     *              when viewed from the positive direction of the axis.
     * @param selectedSectionIds Ids of planes to rotate. If the value is null, all selected planes are rotated.
     */
    void rotateSectionsAxisX(double angle, UUID... selectedSectionIds);
    
    /**
     * Rotates the planes along the local axis Y.
     *
     * @param angle Rotation angle in degrees. Positive angle rotates the planes counter-clockwise
     *              when viewed from the positive direction of the axis.
     * @param selectedSectionIds Ids of planes to rotate. If the value is null, all selected planes are rotated.
     */
    void rotateSectionsAxisY(double angle, UUID... selectedSectionIds);
    
    /**
     * Selects a section into multiselection.
     *
     * @param selectedId Id of the selected plane.
     * @param multiSelection Indicates whether multiple sections can be selected.
     * @param isSelected <code>true</code> If the given section should be selected (or deselected otherwise).
     */
    void selectSection(UUID selectedId, boolean multiSelection, boolean isSelected);
    
    /**
     * Toggles section plane visualization.
     */
    void toggleSectionVisualization();

    /**
     * Sets visible whether the section plane visualization is shown or not.
     *
     * @param visible decides whether the section plane visualization is shown or not.
     */
    void showSectionVisualization(boolean visible);

    /**
     * Removes the selection marks from all section planes.
     */
    void unselectAllSections();
    
    /**
     * Unselects the section selected by {@link #selectSection(UUID, boolean, boolean)} method.
     *
     * @param sectionId Id for the deselected section
     */
    void unselectSection(UUID sectionId);
}
