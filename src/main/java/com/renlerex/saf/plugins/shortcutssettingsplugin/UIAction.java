/*
 * Defines the application's user-interface actions and each one's default binding: an AWT virtual
 * key code (0 means no key), a list of keyboard modifiers, and a list of mouse controls. Two
 * static sets mark which actions users may not rebind, and an EnumMap pairs primary actions with
 * their `_ALT` counterparts. Display names come from a resource bundle and are cached per constant
 * after the first lookup. The numbered layout actions are the exception: their names are rebuilt
 * on every call from the layouts currently held by the application's perspective panel.
 * `toShortcut` turns a constant's defaults into a `Shortcut` data object with string key and
 * modifier names.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.shortcutssettingsplugin.data.Shortcut;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each constant passes (key code, keyboard modifiers, mouse controls); the shorter constructors
 * fill in empty lists. Nothing here keeps bindings unique: for example DELETE_MARKUP,
 * DELETE_MEASUREMENT and DELETE_SECTION_PLANE all default to VK_DELETE with no modifiers.
 */
public enum UIAction
{
    /** Undo: */
    UNDO(KeyEvent.VK_Z, List.of(Modifier.CTRL)),
    REDO(KeyEvent.VK_Y, List.of(Modifier.CTRL)),

    /** Cut, copy, and paste: */
    CUT(KeyEvent.VK_X, List.of(Modifier.CTRL)),
    COPY(KeyEvent.VK_C, List.of(Modifier.CTRL)),
    PASTE(KeyEvent.VK_V, List.of(Modifier.CTRL)),

    /** Find: */
    FIND(KeyEvent.VK_F, List.of(Modifier.CTRL)),
    /** Tab editor navigation. Currently not editable. */
    TAB(KeyEvent.VK_TAB),

    /** Save model: */
    SAVE_MODEL(KeyEvent.VK_S, List.of(Modifier.CTRL)),

    /** Cancel action (currently not editable!): */
    CANCEL_ACTION(KeyEvent.VK_ESCAPE),

    /** Select all: */
    SELECT_ALL(KeyEvent.VK_A, List.of(Modifier.CTRL)),

    /** Go to layout:
     * Labels for the numbered layout actions are set dynamically with the names of the saved layouts
     */
    GO_TO_LAYOUT_FILE(KeyEvent.VK_F1, List.of()),
    /**
     * getLayoutActionLabel parses the text after "GO_TO_LAYOUT_" as an integer, so these numbered
     * constants must keep a purely numeric suffix; here 2 maps to layout index 1.
     */
    GO_TO_LAYOUT_2(KeyEvent.VK_F2, List.of()),
    GO_TO_LAYOUT_3(KeyEvent.VK_F3, List.of()),
    GO_TO_LAYOUT_4(KeyEvent.VK_F4, List.of()),
    GO_TO_LAYOUT_5(KeyEvent.VK_F5, List.of()),
    GO_TO_LAYOUT_6(KeyEvent.VK_F6, List.of()),
    GO_TO_LAYOUT_7(KeyEvent.VK_F7, List.of()),
    GO_TO_LAYOUT_8(KeyEvent.VK_F8, List.of()),
    GO_TO_LAYOUT_9(KeyEvent.VK_F9, List.of()),
    GO_TO_LAYOUT_10(KeyEvent.VK_F10, List.of()),
    GO_TO_LAYOUT_11(KeyEvent.VK_F11, List.of()),
    /**
     * The suffix "RSM" is not numeric, like "FILE" above, which is why isDynamicLayoutAction must
     * exclude both before any parse is attempted.
     */
    GO_TO_LAYOUT_RSM(KeyEvent.VK_F12, List.of()),


    /** Empty selection basket: */
    EMPTY_SELECTION_BASKET(KeyEvent.VK_BACK_SPACE, List.of(Modifier.CTRL, Modifier.SHIFT)),
    /** Alternative shortcut to empty selection basket. */
    EMPTY_SELECTION_BASKET_ALT(KeyEvent.VK_DELETE, List.of(Modifier.CTRL, Modifier.SHIFT)),

    /** Move to a certain tool: */
    INFO_TOOL(KeyEvent.VK_5),
    SELECT_TOOL(KeyEvent.VK_6),
    HIDE_TOOL(KeyEvent.VK_7),
    MARKUP_TOOL(KeyEvent.VK_8),
    MEASUREMENT_TOOL(KeyEvent.VK_9),
    SECTIONING_TOOL(KeyEvent.VK_0),

    /** Change camera projection */
    CHANGE_CAMERA_PROJECTION(KeyEvent.VK_O, List.of(Modifier.CTRL, Modifier.SHIFT)),

    /** Info tool: */
    SHOW_INFO(0, List.of(), List.of(MouseAction.CLICK_BUTTON1)),
    /** Alternative shortcut for show part info. Currently not editable. */
    SHOW_PART_INFO(0, List.of(), List.of(Modifier.SHIFT, MouseAction.CLICK_BUTTON1)),
    /**
     * Mouse-only actions use key 0 and no keyboard modifiers, so isUndefined reports true for them
     * even though they carry mouse controls.
     */
    START_AREA_SELECTION_INFO(0, List.of(), List.of(MouseAction.HOLD_BUTTON1)),
    /** Currently not editable. */
    SHOW_PROPERTIES(0, List.of(), List.of(MouseAction.DOUBLE_CLICK_BUTTON1)),

    /** Select tool: */
    SELECT(0, List.of(), List.of(MouseAction.CLICK_BUTTON1)),
    /**
     * Here Ctrl sits inside the mouse-controls list, not the modifiers list, so getKeyAndModifiers
     * and toShortcut do not see it.
     */
    MULTI_SELECT_OR_UNSELECT(0, List.of(), List.of(Modifier.CTRL,MouseAction.CLICK_BUTTON1)),
    /** Alternative shortcut for select part. Currently not editable. */
    SELECT_PART(0, List.of(), List.of(Modifier.SHIFT, MouseAction.CLICK_BUTTON1)),
    START_AREA_SELECTION_SELECT(0, List.of(), List.of(MouseAction.HOLD_BUTTON1)),

    /** Hide tool: */
    HIDE(0, List.of(), List.of(MouseAction.CLICK_BUTTON1)),
    /** Alternative shortcut for hide part. Currently not editable. */
    HIDE_PART(0, List.of(), List.of(Modifier.SHIFT, MouseAction.CLICK_BUTTON1)),
    START_AREA_SELECTION_HIDE(0, List.of(), List.of(MouseAction.HOLD_BUTTON1)),

    /** Markup tool: */
    ADD_MARKUP(0, List.of(), List.of(MouseAction.CLICK_BUTTON1)),
    DELETE_MARKUP(KeyEvent.VK_DELETE),
    DELETE_MARKUP_ALT(KeyEvent.VK_BACK_SPACE),
    STOP_MARKUP(KeyEvent.VK_ESCAPE),
    START_AREA_SELECTION_MARKUP(0, List.of(), List.of(MouseAction.HOLD_BUTTON1)),

    /** Measurement tool: */
    START_MEASUREMENT(0, List.of(), List.of(MouseAction.CLICK_BUTTON1)),
    FINISH_MEASUREMENT(KeyEvent.VK_ENTER),
    CANCEL_MEASUREMENT(KeyEvent.VK_ESCAPE),
    DELETE_MEASUREMENT(KeyEvent.VK_DELETE),
    /** Measurement options. Currently not editable*/
    SNAP_TO_AXIS(0, List.of(Modifier.SHIFT), List.of(MouseAction.CLICK_BUTTON1)),
    /**
     * These options have key 0 but a non-empty modifiers list, so isUndefined is false for them,
     * and toShortcut writes a null key while still listing the modifier name.
     */
    SNAP_TO_FREEPOINT(0, List.of(Modifier.ALT), List.of(MouseAction.CLICK_BUTTON1)),
    SNAP_TO_COMPONENT(0, List.of(Modifier.CTRL), List.of(MouseAction.CLICK_BUTTON1)),
    FLIP_ANGLE(0, List.of(Modifier.SHIFT), List.of(MouseAction.CLICK_BUTTON1)),
    GROSS_AREA_MEASUREMENT(0, List.of(Modifier.SHIFT), List.of(MouseAction.CLICK_BUTTON1)),
    /** Measurement List: */
    ZOOM_TO_MEASUREMENT(KeyEvent.VK_Z),
    SHOW_MEASUREMENT(KeyEvent.VK_S),
    HIDE_MEASUREMENT(KeyEvent.VK_H),
    /** To copy the unit of measurement with value to the clipboard. */
    COPY_WITH_UNIT(KeyEvent.VK_C, List.of(Modifier.CTRL, Modifier.SHIFT)),
    /** To copy the value alone, without a unit of measurement, to the clipboard. */
    COPY_VALUE_ONLY(KeyEvent.VK_C, List.of(Modifier.CTRL)),

    /** Sectioning plane tool: */
    ADD_SECTION_PLANE(0, List.of(), List.of(MouseAction.CLICK_BUTTON1)),
    /**
     * This action has both a keyboard default (period) and a mouse default; the mouse list mixes a
     * Modifier with a MouseAction, which is why that list is typed as Object.
     */
    MOVE_SECTION_PLANE_LEFT(KeyEvent.VK_PERIOD, List.of(), List.of(Modifier.SHIFT, MouseAction.MOUSE_WHEEL_DOWN)),
    MOVE_SECTION_PLANE_RIGHT(KeyEvent.VK_COMMA, List.of(), List.of(Modifier.SHIFT, MouseAction.MOUSE_WHEEL_DOWN)),
    MOVE_SECTION_PLANE_SLOWER_LEFT(KeyEvent.VK_PERIOD, List.of(Modifier.CTRL), List.of(Modifier.CTRL, Modifier.SHIFT, MouseAction.MOUSE_WHEEL_DOWN)),
    MOVE_SECTION_PLANE_SLOWER_RIGHT(KeyEvent.VK_COMMA, List.of(Modifier.CTRL), List.of(Modifier.CTRL, Modifier.SHIFT, MouseAction.MOUSE_WHEEL_DOWN)),
    SELECT_SECTION_PLANE(0, List.of(), List.of(MouseAction.CLICK_BUTTON1)),
    SELECT_NEXT_SECTION_PLANE(KeyEvent.VK_SPACE),
    FLIP_SECTION_PLANE(KeyEvent.VK_BACK_SPACE),
    ROTATE_SECTION_PLANE_X_LEFT(KeyEvent.VK_X),
    /**
     * The X rotations share VK_X and differ only by the ALT modifier; the Y pair below follows the
     * same pattern.
     */
    ROTATE_SECTION_PLANE_X_RIGHT(KeyEvent.VK_X, List.of(Modifier.ALT)),
    ROTATE_SECTION_PLANE_Y_LEFT(KeyEvent.VK_Y),
    ROTATE_SECTION_PLANE_Y_RIGHT(KeyEvent.VK_Y, List.of(Modifier.ALT)),
    DELETE_SECTION_PLANE(KeyEvent.VK_DELETE),
    SHOW_HIDE_SECTION_PLANE(KeyEvent.VK_T),
    RESTORE_REMOVE_SECTION_PLANES(KeyEvent.VK_T, List.of(Modifier.CTRL)),
    START_AREA_SELECTION_SECTION(0, List.of(), List.of(MouseAction.HOLD_BUTTON1)),

    /** Set transparent tool: */
    SET_TRANSPARENT(0, List.of(), List.of(MouseAction.CLICK_BUTTON1)),
    /** Alternative shortcut for set part transparent. Currently not editable.*/
    SET_PART_TRANSPARENT(0, List.of(), List.of(Modifier.SHIFT, MouseAction.CLICK_BUTTON1)),
    START_AREA_SELECTION_TRANSPARENT(0, List.of(), List.of(MouseAction.HOLD_BUTTON1)),

    /** Show all: */
    SHOW_ALL(KeyEvent.VK_A, List.of(Modifier.CTRL, Modifier.SHIFT)),
    /** Show only selected: */
    SHOW_ONLY_SELECTED(KeyEvent.VK_S, List.of(Modifier.CTRL, Modifier.SHIFT)),
    SHOW_NON_SELECTED_TRANSPARENT(KeyEvent.VK_D, List.of(Modifier.CTRL, Modifier.SHIFT)),

    /* Show and hide elements by IFC type. */
    SHOW_HIDE_SPACE_COMPONENTS(KeyEvent.VK_S, List.of(Modifier.ALT)),
    /**
     * Each IFC-type toggle is ALT plus a letter; VK_C with ALT does not collide with
     * COPY_WITH_UNIT, which uses Ctrl+Shift.
     */
    SHOW_HIDE_WALL_COMPONENTS(KeyEvent.VK_W, List.of(Modifier.ALT)),
    SHOW_HIDE_SLAB_COMPONENTS(KeyEvent.VK_L, List.of(Modifier.ALT)),
    SHOW_HIDE_SUSPENDED_CEILING_COMPONENTS(KeyEvent.VK_C, List.of(Modifier.ALT)),
    SHOW_HIDE_ROOF_COMPONENTS(KeyEvent.VK_R, List.of(Modifier.ALT)),
    SHOW_HIDE_DOOR_COMPONENTS(KeyEvent.VK_D, List.of(Modifier.ALT)),
    SHOW_HIDE_WINDOW_COMPONENTS(KeyEvent.VK_I, List.of(Modifier.ALT)),
    SHOW_HIDE_BEAM_COMPONENTS(KeyEvent.VK_B, List.of(Modifier.ALT)),
    SHOW_HIDE_COLUMN_COMPONENTS(KeyEvent.VK_O, List.of(Modifier.ALT)),
    SHOW_HIDE_STAIR_COMPONENTS(KeyEvent.VK_T, List.of(Modifier.ALT)),
    SHOW_HIDE_OPENING_COMPONENTS(KeyEvent.VK_P, List.of(Modifier.ALT)),
    SHOW_HIDE_VIRTUAL_ELEMENT_COMPONENTS(KeyEvent.VK_V, List.of(Modifier.ALT)),

    /** Navigation mode: */
    PAN_MODE(KeyEvent.VK_1),
    SPIN_MODE(KeyEvent.VK_2),
    WALK_MODE(KeyEvent.VK_3),
    GAME_MODE(KeyEvent.VK_4),

    /** Predefined viewpoints: */
    BACK_VIEWPOINT(KeyEvent.VK_2, List.of(Modifier.CTRL)),
    /** Alternative shortcut to change viewpoints on the numpad (not editable). */
    BACK_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD2),
    /**
     * Each Ctrl+digit viewpoint has a numpad `_ALT` partner declared next to it, and
     * alternativeActionMap links every such pair.
     */
    BOTTOM_VIEWPOINT(KeyEvent.VK_0, List.of(Modifier.CTRL)),
    BOTTOM_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD0),
    FRONT_VIEWPOINT(KeyEvent.VK_8, List.of(Modifier.CTRL)),
    FRONT_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD8),
    LEFT_VIEWPOINT(KeyEvent.VK_6, List.of(Modifier.CTRL)),
    LEFT_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD6),
    RIGHT_VIEWPOINT(KeyEvent.VK_4, List.of(Modifier.CTRL)),
    RIGHT_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD4),
    TOP_BACK_LEFT_VIEWPOINT(KeyEvent.VK_3, List.of(Modifier.CTRL)),
    TOP_BACK_LEFT_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD3),
    TOP_BACK_RIGHT_VIEWPOINT(KeyEvent.VK_1, List.of(Modifier.CTRL)),
    TOP_BACK_RIGHT_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD1),
    TOP_FRONT_LEFT_VIEWPOINT(KeyEvent.VK_9, List.of(Modifier.CTRL)),
    TOP_FRONT_LEFT_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD9),
    TOP_FRONT_RIGHT_VIEWPOINT(KeyEvent.VK_7, List.of(Modifier.CTRL)),
    TOP_FRONT_RIGHT_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD7),
    TOP_VIEWPOINT(KeyEvent.VK_5, List.of(Modifier.CTRL)),
    TOP_VIEWPOINT_ALT(KeyEvent.VK_NUMPAD5),

    /** Mouse interaction*/
    /** Zoom: */
    ELEVATE(KeyEvent.VK_PAGE_UP, List.of(), List.of(Modifier.CTRL, MouseAction.MOUSE_WHEEL_DOWN)),
    LOWER(KeyEvent.VK_PAGE_DOWN, List.of(), List.of(Modifier.CTRL, MouseAction.MOUSE_WHEEL_DOWN)),
    /**
     * ZOOM_OUT_ALT and ZOOM_IN_ALT are linked to their primaries in alternativeActionMap but are
     * absent from nonEditableAlternativeActions, so isEditable returns true for them, unlike the
     * other `_ALT` constants.
     */
    ZOOM_OUT_ALT(KeyEvent.VK_SUBTRACT, List.of(), List.of(MouseAction.MOUSE_WHEEL_DOWN)),
    ZOOM_OUT(KeyEvent.VK_MINUS, List.of(), List.of(MouseAction.MOUSE_WHEEL_DOWN)),
    ZOOM_IN_ALT(KeyEvent.VK_ADD, List.of(), List.of(MouseAction.MOUSE_WHEEL_UP)),
    ZOOM_IN(KeyEvent.VK_PLUS, List.of(), List.of(MouseAction.MOUSE_WHEEL_UP)),
    /**
     * Passing an explicit empty list gives the same result as the one-argument constructor.
     */
    ZOOM_EXTENTS_ALT(KeyEvent.VK_HOME, List.of()),
    ZOOM_EXTENTS(KeyEvent.VK_QUOTE, List.of(Modifier.CTRL)),
    ZOOM_SELECTED(KeyEvent.VK_EQUALS, List.of()),

    /** Pan: */
    PAN_LEFT(KeyEvent.VK_LEFT, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    PAN_RIGHT(KeyEvent.VK_RIGHT, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    PAN_UP(KeyEvent.VK_UP, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    PAN_DOWN(KeyEvent.VK_DOWN, List.of(), List.of(MouseAction.DRAG_BUTTON1)),

    /** Spin: */
    SPIN_LEFT(KeyEvent.VK_LEFT, List.of(Modifier.CTRL), List.of(Modifier.CTRL, MouseAction.MOUSE_WHEEL_DOWN)),
    SPIN_RIGHT(KeyEvent.VK_RIGHT, List.of(Modifier.CTRL), List.of(Modifier.CTRL, MouseAction.MOUSE_WHEEL_DOWN)),
    SPIN_UP(KeyEvent.VK_UP, List.of(Modifier.CTRL), List.of(Modifier.CTRL, MouseAction.MOUSE_WHEEL_DOWN)),
    SPIN_DOWN(KeyEvent.VK_DOWN, List.of(Modifier.CTRL), List.of(Modifier.CTRL, MouseAction.MOUSE_WHEEL_DOWN)),
    CONTINUOUS_SPIN(KeyEvent.VK_R, List.of(Modifier.CTRL, Modifier.ALT)),

    /** Walk: */
    WALK_LEFT(KeyEvent.VK_A, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    /**
     * The walk alternatives reuse the arrow keys that PAN_* and STRAFE_*_ALT also default to.
     */
    WALK_LEFT_ALT(KeyEvent.VK_LEFT, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    WALK_RIGHT(KeyEvent.VK_D, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    WALK_RIGHT_ALT(KeyEvent.VK_RIGHT, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    WALK_FORWARD(KeyEvent.VK_W, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    WALK_FORWARD_ALT(KeyEvent.VK_UP, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    WALK_BACKWARD(KeyEvent.VK_S, List.of(), List.of(MouseAction.DRAG_BUTTON1)),
    WALK_BACKWARD_ALT(KeyEvent.VK_DOWN, List.of(), List.of(MouseAction.DRAG_BUTTON1)),

    /** Look around: */
    FREE_LOOK_LEFT(KeyEvent.VK_LEFT, List.of(Modifier.ALT), List.of(Modifier.ALT, MouseAction.DRAG_BUTTON1)),
    FREE_LOOK_RIGHT(KeyEvent.VK_RIGHT, List.of(Modifier.ALT), List.of(Modifier.ALT, MouseAction.DRAG_BUTTON1)),
    FREE_LOOK_ABOVE(KeyEvent.VK_UP, List.of(Modifier.ALT), List.of(Modifier.ALT, MouseAction.DRAG_BUTTON1)),
    FREE_LOOK_BELOW(KeyEvent.VK_DOWN, List.of(Modifier.ALT), List.of(Modifier.ALT, MouseAction.DRAG_BUTTON1)),

    /** Faster movement during travel: */
    WALK_FASTER(0, List.of(Modifier.SHIFT)),

    /** Collision detection during walk: */
    COLLISION_DETECTION_WALK(KeyEvent.VK_C),

    /** Enter / exit game mode */
    ENTER_EXIT_GAME_MODE(KeyEvent.VK_G),

    /**
     * Escape and a mouse click are both defaults for leaving game mode; the constant is in
     * nonEditableActions.
     */
    EXIT_GAME_MODE(KeyEvent.VK_ESCAPE, List.of(), List.of(MouseAction.CLICK_BUTTON1)),

    /** Enter / exit fly mode: */
    ENTER_EXIT_FLY_MODE(KeyEvent.VK_F),

    /** Strafe: */
    STRAFE_LEFT(KeyEvent.VK_A),
    STRAFE_LEFT_ALT(KeyEvent.VK_LEFT),
    STRAFE_RIGHT(KeyEvent.VK_D),
    STRAFE_RIGHT_ALT(KeyEvent.VK_RIGHT),

    /** Fly forward: */
    MOVE_FORWARD(KeyEvent.VK_W),
    MOVE_FORWARD_ALT(KeyEvent.VK_UP),

    /** Fly backward: */
    MOVE_BACKWARD(KeyEvent.VK_S),
    MOVE_BACKWARD_ALT(KeyEvent.VK_DOWN),

    /** Faster movements during flight: */
    MOVE_FASTER(0, List.of(Modifier.SHIFT)),

    /** Look around: */
    LOOK_AROUND(0, List.of(), List.of(MouseAction.MOUSE_NO_CLICK)),

    /** Collision detection during game mode: */
    COLLISION_DETECTION_GAME(KeyEvent.VK_C),

    /** Communication: */
    MARK_AS_ACCEPTED(KeyEvent.VK_A),
    MARK_AS_REJECTED(KeyEvent.VK_R),
    MARK_AS_UNDEFINED(KeyEvent.VK_U),

    MARK_SELECTED_ISSUES(KeyEvent.VK_J, List.of(Modifier.CTRL)),
    UNMARK_SELECTED_ISSUES(KeyEvent.VK_J, List.of(Modifier.CTRL, Modifier.SHIFT)),

    ADD_ISSUE_SLIDE(KeyEvent.VK_I, List.of(Modifier.CTRL)),
    ADD_RESPONSIBILITIES(KeyEvent.VK_B, List.of(Modifier.CTRL)),
    ADD_LABEL(KeyEvent.VK_L, List.of(Modifier.CTRL)),
    ADD_COMMENT(KeyEvent.VK_K, List.of(Modifier.CTRL)),
    SHOW_SLIDE(KeyEvent.VK_S),

    // Presentation mode
    ADD_SLIDE_TO_ISSUE(KeyEvent.VK_I),
    ZOOM_IN_ON_RESULT(KeyEvent.VK_Z),
    ADD_ISSUE_SECTION_BOX(KeyEvent.VK_B),
    ADD_NEW_ISSUE_TO_PRESENTATION(KeyEvent.VK_M, List.of(Modifier.CTRL)),
    UPDATE_SLIDE(KeyEvent.VK_R, List.of(Modifier.CTRL)),
    SHOW_IN_RESULTS(KeyEvent.VK_R, List.of(Modifier.CTRL, Modifier.SHIFT)),

    SHOW_PRESENTATION_SLIDE(KeyEvent.VK_E, List.of(Modifier.CTRL)),
    /**
     * Terminates the constant list; the static fields below are initialized only after every
     * constant has been constructed.
     */
    ;

    /**
     * Loaded once at class initialization for the default locale. ResourceBundle.getBundle throws
     * MissingResourceException if no bundle is found, and an exception there makes initialization
     * of the whole enum fail.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.renlerex.saf.plugins.shortcutssettingsplugin.res.ShortcutsSettingsPlugin");

    /**
     * AWT virtual key code; 0 stands for "no key" in isUndefined and toShortcut.
     */
    private final int key;
    /**
     * Keyboard modifiers pressed together with key; these are what getKeyAndModifiers and
     * toShortcut report.
     */
    private final List<Modifier> modifiers;
    /**
     * Holds both Modifier and MouseAction values in the order given, for example [SHIFT,
     * CLICK_BUTTON1], so callers must check each element's type.
     */
    private final List<Object> mouseControls;
    /**
     * Filled on the first getLocalizedName call and reused afterwards; it is never set for the
     * dynamic layout actions.
     */
    private String localizedName;

    /**
     * Consulted by isEditable together with nonEditableAlternativeActions. Set.of is unmodifiable
     * and throws IllegalArgumentException on a duplicate element, so listing a constant twice
     * breaks class initialization.
     */
    private static final Set<UIAction> nonEditableActions = Set.of(
            UNDO,
            REDO,
            CUT,
            COPY,
            PASTE,
            FIND,
            TAB,
            SAVE_MODEL,
            CANCEL_ACTION,
            SELECT_ALL,
            SHOW_INFO,
            SHOW_PART_INFO,
            START_AREA_SELECTION_INFO,
            SHOW_PROPERTIES,
            SELECT,
            MULTI_SELECT_OR_UNSELECT,
            SELECT_PART,
            START_AREA_SELECTION_SELECT,
            HIDE,
            HIDE_PART,
            START_AREA_SELECTION_HIDE,
            ADD_MARKUP,
            DELETE_MARKUP,
            STOP_MARKUP,
            START_AREA_SELECTION_MARKUP,
            START_MEASUREMENT,
            FINISH_MEASUREMENT,
            CANCEL_MEASUREMENT,
            DELETE_MEASUREMENT,
            SNAP_TO_AXIS,
            SNAP_TO_FREEPOINT,
            SNAP_TO_COMPONENT,
            FLIP_ANGLE,
            GROSS_AREA_MEASUREMENT,
            COPY_VALUE_ONLY,
            ADD_SECTION_PLANE,
            SELECT_SECTION_PLANE,
            DELETE_SECTION_PLANE,
            START_AREA_SELECTION_SECTION,
            SET_TRANSPARENT,
            SET_PART_TRANSPARENT,
            START_AREA_SELECTION_TRANSPARENT,
            WALK_FASTER,
            EXIT_GAME_MODE,
            MOVE_FASTER,
            LOOK_AROUND,
            GO_TO_LAYOUT_FILE,
            GO_TO_LAYOUT_2,
            GO_TO_LAYOUT_3,
            GO_TO_LAYOUT_4,
            GO_TO_LAYOUT_5,
            GO_TO_LAYOUT_6,
            GO_TO_LAYOUT_7,
            GO_TO_LAYOUT_8,
            GO_TO_LAYOUT_9,
            GO_TO_LAYOUT_10,
            GO_TO_LAYOUT_11,
            GO_TO_LAYOUT_RSM,
            PAN_LEFT, PAN_RIGHT, PAN_UP, PAN_DOWN,
            SPIN_LEFT, SPIN_RIGHT, SPIN_UP, SPIN_DOWN
    );

    /**
     * Not every `_ALT` constant is listed: ZOOM_IN_ALT and ZOOM_OUT_ALT are missing, so those two
     * remain editable.
     */
    private static final Set<UIAction> nonEditableAlternativeActions = Set.of(
            EMPTY_SELECTION_BASKET_ALT,
            ZOOM_EXTENTS_ALT,
            WALK_LEFT_ALT,
            WALK_RIGHT_ALT,
            WALK_FORWARD_ALT,
            WALK_BACKWARD_ALT,
            STRAFE_LEFT_ALT,
            STRAFE_RIGHT_ALT,
            MOVE_FORWARD_ALT,
            MOVE_BACKWARD_ALT,
            TOP_VIEWPOINT_ALT,
            BOTTOM_VIEWPOINT_ALT,
            LEFT_VIEWPOINT_ALT,
            RIGHT_VIEWPOINT_ALT,
            FRONT_VIEWPOINT_ALT,
            BACK_VIEWPOINT_ALT,
            TOP_FRONT_LEFT_VIEWPOINT_ALT,
            TOP_FRONT_RIGHT_VIEWPOINT_ALT ,
            TOP_BACK_LEFT_VIEWPOINT_ALT,
            TOP_BACK_RIGHT_VIEWPOINT_ALT,
            DELETE_MARKUP_ALT
    );

    /**
     * Keyed by the primary action. EnumMap iterates in the keys' declaration order, not insertion
     * order, so EMPTY_SELECTION_BASKET_ALT comes first, then DELETE_MARKUP_ALT, then
     * BACK_VIEWPOINT_ALT, even though BOTTOM_VIEWPOINT was put in earlier.
     */
    private static final Map<UIAction, UIAction> alternativeActionMap = new EnumMap<>(UIAction.class);
    /**
     * Runs after the constants and the fields above, so every referenced constant and the map
     * already exist; 23 pairs are registered here.
     */
    static
    {
        alternativeActionMap.put(EMPTY_SELECTION_BASKET, EMPTY_SELECTION_BASKET_ALT);
        alternativeActionMap.put(BOTTOM_VIEWPOINT, BOTTOM_VIEWPOINT_ALT);
        alternativeActionMap.put(TOP_BACK_RIGHT_VIEWPOINT, TOP_BACK_RIGHT_VIEWPOINT_ALT);
        alternativeActionMap.put(BACK_VIEWPOINT, BACK_VIEWPOINT_ALT);
        alternativeActionMap.put(TOP_BACK_LEFT_VIEWPOINT, TOP_BACK_LEFT_VIEWPOINT_ALT);
        alternativeActionMap.put(RIGHT_VIEWPOINT, RIGHT_VIEWPOINT_ALT);
        alternativeActionMap.put(TOP_VIEWPOINT, TOP_VIEWPOINT_ALT);
        alternativeActionMap.put(LEFT_VIEWPOINT, LEFT_VIEWPOINT_ALT);
        alternativeActionMap.put(TOP_FRONT_RIGHT_VIEWPOINT, TOP_FRONT_RIGHT_VIEWPOINT_ALT);
        alternativeActionMap.put(TOP_FRONT_LEFT_VIEWPOINT, TOP_FRONT_LEFT_VIEWPOINT_ALT);
        alternativeActionMap.put(FRONT_VIEWPOINT, FRONT_VIEWPOINT_ALT);
        alternativeActionMap.put(ZOOM_OUT, ZOOM_OUT_ALT);
        alternativeActionMap.put(ZOOM_IN, ZOOM_IN_ALT);
        alternativeActionMap.put(ZOOM_EXTENTS, ZOOM_EXTENTS_ALT);
        alternativeActionMap.put(DELETE_MARKUP, DELETE_MARKUP_ALT);
        alternativeActionMap.put(WALK_LEFT, WALK_LEFT_ALT);
        alternativeActionMap.put(WALK_RIGHT, WALK_RIGHT_ALT);
        alternativeActionMap.put(WALK_FORWARD, WALK_FORWARD_ALT);
        alternativeActionMap.put(WALK_BACKWARD, WALK_BACKWARD_ALT);
        alternativeActionMap.put(STRAFE_LEFT, STRAFE_LEFT_ALT);
        alternativeActionMap.put(STRAFE_RIGHT, STRAFE_RIGHT_ALT);
        alternativeActionMap.put(MOVE_FORWARD, MOVE_FORWARD_ALT);
        alternativeActionMap.put(MOVE_BACKWARD, MOVE_BACKWARD_ALT);
    }
    /**
     * Returns a new ArrayList, so callers may change it without touching the map. Entries follow
     * the primary actions' declaration order.
     */
    public static List<UIAction> getAllAlternativeActions()
    {
        return new ArrayList<>(alternativeActionMap.values());
    }

    /**
     * Key-only binding: no modifiers and no mouse controls.
     */
    UIAction(
            int key)
    {
        this(key, List.of(), List.of());
    }

    /**
     * Keyboard binding without mouse controls.
     */
    UIAction(
            int key,
            List<Modifier> modifiers)
    {
        this(key, modifiers, List.of());
    }

    /**
     * Stores the lists as given, without copying. Every constant passes List.of lists, which are
     * unmodifiable, so the getters expose read-only lists.
     */
    UIAction(
            int key,
            List<Modifier> modifiers,
            List<Object> mouseControls)
    {
        this.key = key;
        this.modifiers = modifiers;
        this.mouseControls = mouseControls;
    }

    /**
     * Ignores mouse controls. SHOW_INFO (key 0, no modifiers) counts as undefined, while
     * WALK_FASTER (key 0, SHIFT) does not.
     */
    public boolean isUndefined()
    {
        return getKey() == 0 && getModifiers().isEmpty();
    }

    public int getKey()
    {
        return key;
    }

    public List<Modifier> getModifiers()
    {
        return modifiers;
    }

    /**
     * Elements may be Modifier or MouseAction values, in declaration order.
     */
    public List<Object> getMouseControls()
    {
        return mouseControls;
    }

    /**
     * Dynamic layout actions skip the cache, so each call reflects the current layout list. The
     * other constants resolve once and keep the result, including the fallback.
     */
    public String getLocalizedName()
    {
        if (isDynamicLayoutAction()) {
            return getLayoutActionLabel();
        }
        if (localizedName == null)
        {
            try {
                // Alternatives share their primary's bundle entry, so no separate `_ALT` keys are
                // needed.
                if (name().endsWith("_ALT"))
                {
                   // For example, ZOOM_IN_ALT looks up "UiAction.ZOOM_IN". String.replace removes
                   // every occurrence of "_ALT", not only the suffix.
                   localizedName = resourceBundle.getString("UiAction." + name().replace("_ALT", ""));
                }
                else
                {
                    localizedName = resourceBundle.getString("UiAction." + name());
                }
            }
            catch (MissingResourceException e)
            {
                // The fallback is cached too, so a missing key is not looked up again on later
                // calls.
                localizedName = name(); // Final fallback to enum constant name
            }
        }
        return localizedName;
    }

    /**
     * Only called for GO_TO_LAYOUT_2 through GO_TO_LAYOUT_11. For GO_TO_LAYOUT_4 with five layouts
     * it returns the prefix plus the display name at index 3; with two layouts it returns the
     * prefix plus " 4". The "UiAction.GO_TO" lookup is not caught here, so a missing key throws
     * MissingResourceException.
     */
    private String getLayoutActionLabel()
    {
        int number = Integer.parseInt(this.name().substring("GO_TO_LAYOUT_".length()));
        Vector<ViewLayout> layouts = Application.getApplication().getPerspective().getPerspectivePanel().getViewLayouts();
        String prefix = resourceBundle.getString("UiAction.GO_TO");
        // The check number <= size guards the index number - 1; numbers start at 2, so the lowest
        // index used is 1.
        return number <= layouts.size() ? prefix + " " + layouts.get(number - 1).getDisplayName() : prefix + " " + number;
    }

    /**
     * Builds text like modifier + modifier + key from Modifier.toString values followed by the
     * mapped key name. Mouse controls are never included.
     */
    public String getKeyAndModifiers()
    {
        String keyName = KeyCodeMapper.getKeyName(getKey());

        // A blank key name ends the method with "", even when modifiers exist, so an action like
        // WALK_FASTER (key 0, SHIFT) yields "" if its key name is blank.
        if (keyName.isBlank())
        {
            return "";
        }

        return Stream.concat(getModifiers().stream().map(Modifier::toString), Stream.of(keyName))
                .collect(Collectors.joining(" + "));
    }

    /**
     * Returns the shared unmodifiable set. It does not include the non-editable alternatives, so
     * use isEditable to check a single action.
     */
    public static Set<UIAction> getNonEditableActions()
    {
        return nonEditableActions;
    }

    /**
     * An action is editable only when it appears in neither set.
     */
    public boolean isEditable()
    {
        return !nonEditableActions.contains(this) && !nonEditableAlternativeActions.contains(this);
    }

    /**
     * Decided by name alone, so any new constant ending in "_ALT" counts as an alternative even if
     * it is missing from alternativeActionMap.
     */
    public boolean isAlternativeAction()
    {
        return this.name().endsWith("_ALT");
    }

    public static Set<UIAction> getNonEditableAlternativeActions()
    {
        return nonEditableAlternativeActions;
    }

    /**
     * The map only points from primary to alternative, so this is empty for an `_ALT` constant
     * itself and for any action without a registered pair.
     */
    public Optional<UIAction> getAlternativeAction()
    {
        return Optional.ofNullable(alternativeActionMap.get(this));
    }

    /**
     * Carries only the keyboard part of the default binding; mouse controls are not copied.
     */
    public Shortcut toShortcut()
    {
        Shortcut shortcut = new Shortcut();
        shortcut.setAction(this.name());
        // Key 0 becomes a null key rather than whatever name KeyCodeMapper might give for 0.
        shortcut.setKey(key == 0 ? null : KeyCodeMapper.getKeyName(key));
        // Uses the Modifier enum names, for example "CTRL", rather than the toString text that
        // getKeyAndModifiers shows.
        shortcut.setKeyboardModifiers(this.getModifiers().stream()
                .map(Enum::name)
                .toList()
        );
        return shortcut;
    }

    /**
     * True only for GO_TO_LAYOUT_2 through GO_TO_LAYOUT_11. FILE and RSM must be excluded because
     * getLayoutActionLabel would fail to parse their suffixes as numbers.
     */
    public boolean isDynamicLayoutAction() {
        return this.name().startsWith("GO_TO_LAYOUT_") && this != UIAction.GO_TO_LAYOUT_RSM && this != UIAction.GO_TO_LAYOUT_FILE;
    }
}
