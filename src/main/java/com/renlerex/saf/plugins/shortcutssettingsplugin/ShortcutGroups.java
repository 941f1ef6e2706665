/*
 * Builds the ordered, labeled groups of UI actions for the shortcuts settings. Each method covers
 * one category and returns a map from a localized section title to the actions listed under it.
 * Titles come from the plugin's string lookup: a few are resolved once into package-visible
 * constants when the class is first loaded, and the rest are resolved on each call. Every method
 * builds a new LinkedHashMap so the groups keep the order they were put in, and returns it wrapped
 * read-only. An empty-string key marks actions that belong to no named section.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShortcutGroups
{
    /**
     * Static fields initialize in textual order, so this instance must be fetched before the
     * section-name constants below call getString on it; moving it beneath them would make those
     * calls run on null.
     */
    private static final ShortcutsSettingsPlugin plugin = ShortcutsSettingsPlugin.getInstance();

    /**
     * These titles are looked up once at class initialization and stay fixed after that. They also
     * serve as map keys in the methods below, so package code can compare a group key with one of
     * them to recognize that section.
     */
    static final String layoutSectionName =
        plugin.getString("ShortcutsSettingsPanel.generalActions.Layout.NAME");

    static final String checkingResultsSectionName =
        plugin.getString("ShortcutsSettingsPanel.issuesActions.CheckingResults.NAME");

    static final String gameNavigationSectionName =
        plugin.getString("ShortcutsSettingsPanel.navigationActions.GameNavigation.NAME");

    static final String walkNavigationSectionName =
        plugin.getString("ShortcutsSettingsPanel.navigationActions.WalkNavigation.NAME");

    static final String panAndSpinNavigationSectionName =
        plugin.getString("ShortcutsSettingsPanel.navigationActions.PanAndSpinNavigation.NAME");

    /**
     * Returns three groups in this order: the unnamed group of ten general editing actions, the
     * layout section with twelve go-to-layout actions, and the selection basket section with one
     * action.
     */
    static Map<String, List<UIAction>> getGeneralActionGroups()
    {
        // Map keys are unique, so if two looked-up titles resolve to the same text, the later put
        // replaces the earlier group instead of adding a section; the empty key behaves the same
        // way if it is put twice.
        Map<String, List<UIAction>> actionGroups = new LinkedHashMap<>();
        // The empty key holds the actions listed without a section heading.
        actionGroups.put("", List.of(
            UIAction.UNDO,
            UIAction.REDO,
            UIAction.CUT,
            UIAction.COPY,
            UIAction.PASTE,
            UIAction.FIND,
            UIAction.TAB,
            UIAction.SAVE_MODEL,
            UIAction.CANCEL_ACTION,
            UIAction.SELECT_ALL));
        actionGroups.put(layoutSectionName, List.of(
            UIAction.GO_TO_LAYOUT_FILE,
            UIAction.GO_TO_LAYOUT_2,
            UIAction.GO_TO_LAYOUT_3,
            UIAction.GO_TO_LAYOUT_4,
            UIAction.GO_TO_LAYOUT_5,
            UIAction.GO_TO_LAYOUT_6,
            UIAction.GO_TO_LAYOUT_7,
            UIAction.GO_TO_LAYOUT_8,
            UIAction.GO_TO_LAYOUT_9,
            UIAction.GO_TO_LAYOUT_10,
            UIAction.GO_TO_LAYOUT_11,
            UIAction.GO_TO_LAYOUT_RSM));
        // Unlike the layout title, this title is looked up on every call rather than held in a
        // constant.
        actionGroups.put(
            plugin.getString("ShortcutsSettingsPanel.generalActions.SelectionBasket.NAME"),
            List.of(
                UIAction.EMPTY_SELECTION_BASKET));
        // The read-only wrapper makes put or remove on the returned map throw
        // UnsupportedOperationException. The List.of lists inside are immutable too, so callers
        // can't reorder or change the groups.
        return Collections.unmodifiableMap(actionGroups);
    }

    /**
     * Returns nine sections: first the switches between the 3D tools, then one section for each
     * tool with its own actions, then transparency, and last the show/hide visibility toggles.
     */
    static Map<String, List<UIAction>> getToolActionGroups()
    {
        Map<String, List<UIAction>> actionGroups = new LinkedHashMap<>();
        // Every title in this map is fetched through getString on each call, so none of them is
        // tied to a class-level constant.
        actionGroups.put(plugin.getString("ShortcutsSettingsPanel.toolsActions.3DTools.NAME"), List.of(
            UIAction.INFO_TOOL,
            UIAction.SELECT_TOOL,
            UIAction.HIDE_TOOL,
            UIAction.MARKUP_TOOL,
            UIAction.MEASUREMENT_TOOL,
            UIAction.SECTIONING_TOOL,
            UIAction.CHANGE_CAMERA_PROJECTION));
        actionGroups.put(plugin.getString("ShortcutsSettingsPanel.toolsActions.InfoTool.NAME"), List.of(
            UIAction.SHOW_INFO,
            UIAction.SHOW_PART_INFO,
            UIAction.START_AREA_SELECTION_INFO,
            UIAction.SHOW_PROPERTIES));
        actionGroups.put(plugin.getString("ShortcutsSettingsPanel.toolsActions.SelectionTool.NAME"), List.of(
            UIAction.SELECT,
            UIAction.MULTI_SELECT_OR_UNSELECT,
            UIAction.SELECT_PART,
            UIAction.START_AREA_SELECTION_SELECT));
        actionGroups.put(
            plugin.getString("ShortcutsSettingsPanel.toolsActions.HideComponentTool.NAME"),
            List.of(
                UIAction.HIDE,
                UIAction.HIDE_PART,
                UIAction.START_AREA_SELECTION_HIDE));
        actionGroups.put(plugin.getString("ShortcutsSettingsPanel.toolsActions.MarkupTool.NAME"), List.of(
            UIAction.ADD_MARKUP,
            UIAction.DELETE_MARKUP,
            UIAction.STOP_MARKUP,
            UIAction.START_AREA_SELECTION_MARKUP));
        // The dimension section lists fourteen actions and the sectioning section sixteen. Order
        // within each list is kept exactly as written.
        actionGroups.put(
            plugin.getString("ShortcutsSettingsPanel.toolsActions.DimensionTool.NAME"),
            List.of(
                UIAction.START_MEASUREMENT,
                UIAction.FINISH_MEASUREMENT,
                UIAction.CANCEL_MEASUREMENT,
                UIAction.DELETE_MEASUREMENT,
                UIAction.SNAP_TO_AXIS,
                UIAction.SNAP_TO_FREEPOINT,
                UIAction.SNAP_TO_COMPONENT,
                UIAction.FLIP_ANGLE,
                UIAction.GROSS_AREA_MEASUREMENT,
                UIAction.ZOOM_TO_MEASUREMENT,
                UIAction.SHOW_MEASUREMENT,
                UIAction.HIDE_MEASUREMENT,
                UIAction.COPY_WITH_UNIT,
                UIAction.COPY_VALUE_ONLY));
        actionGroups.put(
            plugin.getString("ShortcutsSettingsPanel.toolsActions.SectioningTool.NAME"),
            List.of(
                UIAction.ADD_SECTION_PLANE,
                UIAction.MOVE_SECTION_PLANE_LEFT,
                UIAction.MOVE_SECTION_PLANE_RIGHT,
                UIAction.MOVE_SECTION_PLANE_SLOWER_LEFT,
                UIAction.MOVE_SECTION_PLANE_SLOWER_RIGHT,
                UIAction.SELECT_SECTION_PLANE,
                UIAction.SELECT_NEXT_SECTION_PLANE,
                UIAction.FLIP_SECTION_PLANE,
                UIAction.ROTATE_SECTION_PLANE_X_LEFT,
                UIAction.ROTATE_SECTION_PLANE_X_RIGHT,
                UIAction.ROTATE_SECTION_PLANE_Y_LEFT,
                UIAction.ROTATE_SECTION_PLANE_Y_RIGHT,
                UIAction.DELETE_SECTION_PLANE,
                UIAction.SHOW_HIDE_SECTION_PLANE,
                UIAction.RESTORE_REMOVE_SECTION_PLANES,
                UIAction.START_AREA_SELECTION_SECTION));
        actionGroups.put(
            plugin.getString("ShortcutsSettingsPanel.toolsActions.TransparentTool.NAME"),
            List.of(
                UIAction.SET_TRANSPARENT,
                UIAction.SET_PART_TRANSPARENT,
                UIAction.START_AREA_SELECTION_TRANSPARENT));
        actionGroups.put(plugin.getString("ShortcutsSettingsPanel.toolsActions.ShowHide.NAME"), List.of(
            UIAction.SHOW_ALL,
            UIAction.SHOW_ONLY_SELECTED,
            UIAction.SHOW_NON_SELECTED_TRANSPARENT,
            UIAction.SHOW_HIDE_SPACE_COMPONENTS,
            UIAction.SHOW_HIDE_WALL_COMPONENTS,
            UIAction.SHOW_HIDE_SLAB_COMPONENTS,
            UIAction.SHOW_HIDE_SUSPENDED_CEILING_COMPONENTS,
            UIAction.SHOW_HIDE_ROOF_COMPONENTS,
            UIAction.SHOW_HIDE_DOOR_COMPONENTS,
            UIAction.SHOW_HIDE_WINDOW_COMPONENTS,
            UIAction.SHOW_HIDE_BEAM_COMPONENTS,
            UIAction.SHOW_HIDE_COLUMN_COMPONENTS,
            UIAction.SHOW_HIDE_STAIR_COMPONENTS,
            UIAction.SHOW_HIDE_OPENING_COMPONENTS,
            UIAction.SHOW_HIDE_VIRTUAL_ELEMENT_COMPONENTS));
        return Collections.unmodifiableMap(actionGroups);
    }

    /**
     * Returns four groups: an unnamed group of mode switches, viewpoints and zoom actions, then
     * the pan-and-spin, walk and game navigation sections, whose titles are the constants above.
     */
    static Map<String, List<UIAction>> getNavigationActionGroups()
    {
        Map<String, List<UIAction>> actionGroups = new LinkedHashMap<>();
        actionGroups.put("", List.of(
            UIAction.PAN_MODE,
            UIAction.SPIN_MODE,
            UIAction.WALK_MODE,
            UIAction.GAME_MODE,
            UIAction.BOTTOM_VIEWPOINT,
            UIAction.TOP_BACK_RIGHT_VIEWPOINT,
            UIAction.BACK_VIEWPOINT,
            UIAction.TOP_BACK_LEFT_VIEWPOINT,
            UIAction.RIGHT_VIEWPOINT,
            UIAction.TOP_VIEWPOINT,
            UIAction.LEFT_VIEWPOINT,
            UIAction.TOP_FRONT_RIGHT_VIEWPOINT,
            UIAction.FRONT_VIEWPOINT,
            UIAction.TOP_FRONT_LEFT_VIEWPOINT,
            UIAction.ELEVATE,
            UIAction.LOWER,
            UIAction.ZOOM_OUT,
            UIAction.ZOOM_IN,
            UIAction.ZOOM_EXTENTS,
            UIAction.ZOOM_SELECTED));
        actionGroups.put(panAndSpinNavigationSectionName, List.of(
            UIAction.PAN_LEFT,
            UIAction.PAN_RIGHT,
            UIAction.PAN_UP,
            UIAction.PAN_DOWN,
            UIAction.SPIN_LEFT,
            UIAction.SPIN_RIGHT,
            UIAction.SPIN_UP,
            UIAction.SPIN_DOWN,
            UIAction.CONTINUOUS_SPIN));
        actionGroups.put(walkNavigationSectionName, List.of(
            UIAction.WALK_FORWARD,
            UIAction.WALK_BACKWARD,
            UIAction.WALK_LEFT,
            UIAction.WALK_RIGHT,
            UIAction.FREE_LOOK_LEFT,
            UIAction.FREE_LOOK_RIGHT,
            UIAction.FREE_LOOK_ABOVE,
            UIAction.FREE_LOOK_BELOW,
            UIAction.WALK_FASTER,
            UIAction.COLLISION_DETECTION_WALK));
        actionGroups.put(gameNavigationSectionName, List.of(
            UIAction.ENTER_EXIT_GAME_MODE,
            UIAction.EXIT_GAME_MODE,
            UIAction.ENTER_EXIT_FLY_MODE,
            UIAction.MOVE_FORWARD,
            UIAction.MOVE_BACKWARD,
            UIAction.STRAFE_LEFT,
            UIAction.STRAFE_RIGHT,
            UIAction.MOVE_FASTER,
            UIAction.LOOK_AROUND,
            UIAction.COLLISION_DETECTION_GAME));
        return Collections.unmodifiableMap(actionGroups);
    }

    /**
     * Returns two sections, checking results followed by presentation; unlike the general and
     * navigation maps, it has no empty-key group.
     */
    static Map<String, List<UIAction>> getIssueActionGroups()
    {
        Map<String, List<UIAction>> actionGroups = new LinkedHashMap<>();
        actionGroups.put(checkingResultsSectionName, List.of(
            UIAction.MARK_AS_ACCEPTED,
            UIAction.MARK_AS_REJECTED,
            UIAction.MARK_AS_UNDEFINED,
            UIAction.SHOW_SLIDE,
            UIAction.ADD_SLIDE_TO_ISSUE,
            UIAction.ZOOM_IN_ON_RESULT,
            UIAction.ADD_ISSUE_SECTION_BOX));
        actionGroups.put(
            plugin.getString("ShortcutsSettingsPanel.issuesActions.Presentation.NAME"),
            List.of(
                UIAction.MARK_SELECTED_ISSUES,
                UIAction.UNMARK_SELECTED_ISSUES,
                UIAction.ADD_ISSUE_SLIDE,
                UIAction.ADD_RESPONSIBILITIES,
                UIAction.ADD_LABEL,
                UIAction.ADD_COMMENT,
                UIAction.ADD_NEW_ISSUE_TO_PRESENTATION,
                UIAction.UPDATE_SLIDE,
                UIAction.SHOW_PRESENTATION_SLIDE,
                UIAction.SHOW_IN_RESULTS));
        return Collections.unmodifiableMap(actionGroups);
    }
}
