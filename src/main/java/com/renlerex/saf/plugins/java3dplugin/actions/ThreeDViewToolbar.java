/*
 * Builds the toolbar strip for a 3D view and reuses its actions in that view's right-click menu.
 * The constructor creates one set of actions bound to the view and places them in drop-down bars,
 * plain buttons and a search field. Behavior actions are split across three BehaviorEventForwarder
 * groups: overlay, tools and navigation. Each group's current delegate is read back as the active
 * mode. Actions that should receive keyboard bindings and follow the enabled state are collected
 * in allActions, which mapActions and setEnabled walk. populateContextMenu and addExportMenuItems
 * fill a caller-supplied popup for each mouse event, so they hand that event to the actions that
 * need it before adding them.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SCeiling;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.SafMenu;
import com.renlerex.saf.core.SearchInterface;
import com.renlerex.saf.core.ui.SearchField;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.ViewComponent;
import com.renlerex.saf.plugins.checkingplugin.actions.ShowIssueComponents;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Panel with the DefaultViewToolBar in the left grid cell and the search field in the right one.
 * It also listens to its own undo and redo buttons so it can return focus to the 3D canvas.
 */
@ExtensionInterface
public final class ThreeDViewToolbar extends JPanel implements ViewComponent, ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * The arrays below keep the order in which their ComboButtonBar lists them, and the
     * constructor preselects some entries by index, so reordering an array changes what starts
     * selected.
     */
    private final Action[] navigationActions;
    private final Action[] pointingActions;
    /**
     * Separate instances of five pointing behaviors, created without a forwarder group. They
     * appear only in the context menu, where each receives the popup event, and they are also in
     * allActions.
     */
    private final BehaviorToggleAction[] behaviorPopupActions;
    private final Action[] visualizationActions;
    private final Action[] zoomActions;
    private final Action[] setViewPointActions;
    private final Action[] toggleVisibilityActions;
    private final Action[] miscActions;
    private final Action[] selectionActions;
    private final Action[] editActions;
    private       Action[] paintActions;

    private final CameraModeAction cameraModeAction;
    private final ZoomExtentsAction zoomExtentsAction;
    private final ZoomToComponentAction zoomToComponentAction;
    private final CopySnapshotToClipboardAction snapshotToClipboardAction;
    private final ExportVectorAction exportVectorAction;
    private final VisualizeInsertionPointAction visualizeInsertionPointAction;
    private final VisualizeInsertionPointAction visualizeOriginPointAction;
    private final DimensionAction dimensionAction;
    private final AlignCameraToSurfaceAction alignCameraToSurfaceAction;
    private final ShowThreeDSettingsAction showThreeDSettingsAction;
    /**
     * Flat collection walked by mapActions and setEnabled. Actions kept out of it get no key
     * binding or enabled-state change from this class: the three visible-to-selection actions,
     * both insertion point actions, the align-camera action and the settings action.
     */
    private final Vector<Action> allActions;
    /**
     * Handed out by getBehaviorActionGroups in the order overlay, tools, navigation.
     */
    private final BehaviorEventForwarder[] behaviorActionGroups;
    private final BehaviorEventForwarder overlayGroup;
    private final BehaviorEventForwarder navGroup;
    private final BehaviorEventForwarder toolGroup;

    private final DefaultViewToolBar viewToolBar;
    private final FloorsVisibilityPopupMenuButton floorsVisibilityButton;

    private final ThreeDView view;
    
    private MarkupAction markupAction = null;
    
    private final Action showAllAction;

    /**
     * Constructor for the 3d-window's toolbar.
     * 
     * @param view3d view that owns this toolbar.
     */
    public ThreeDViewToolbar(final ThreeDView view3d) {
        allActions = new Vector<Action>();
        // This toolbar subclass sizes icons only for actions added directly. The ComboButtonBars
        // below set their own icon size through setUseLargeIcons.
        viewToolBar = new ToolbarWithThemeIconSize("3D"); //$NON-NLS-1$

        view = view3d;

        // The toolbar itself takes no focus, cannot float and draws no rollover effect. Being
        // non-opaque lets the panel background set at the end of the constructor show through.
        viewToolBar.setFocusable(false);
        viewToolBar.setOpaque(false);
        viewToolBar.setFloatable(false);
        viewToolBar.setRollover(false);

        // Compact layout adds vertical theme padding here, and it also turns large icons off
        // through iconSize further down.
        if (Theme.isCompactLayout()) {
            setBorder(BorderFactory.createEmptyBorder(Theme.getPadding(), 0, Theme.getPadding(), 0));
        }

        overlayGroup = new BehaviorEventForwarder("Overlay"); //$NON-NLS-1$
        navGroup = new BehaviorEventForwarder("Navigation"); //$NON-NLS-1$
        toolGroup = new BehaviorEventForwarder("Tools"); //$NON-NLS-1$
        // getBehaviorActionGroups returns this array as is, so its order is the order callers see.
        behaviorActionGroups = new BehaviorEventForwarder[] {overlayGroup, toolGroup, navGroup};

        // create actions for Navigation-drop-down-button
        final PanAction panAction = new PanAction(view3d, navGroup);
        final RotateAction rotateAction = new RotateAction(view3d, navGroup);
        final WalkAction walkAction = new WalkAction(view3d, navGroup);
        final GameAction gameAction = new GameAction(view3d, navGroup);
        // Rotate becomes the first navigation delegate, matching the rotateAction preselected in
        // the navigation bar below. getActiveNavigationAction casts this delegate, so it must be a
        // NavigationBehaviorAction.
        navGroup.setDelegate(rotateAction);

        // create actions for Pointing-drop-down-button
        final ShowComponentPropertiesAction info = new ShowComponentPropertiesAction(view3d, toolGroup);
        final SelectComponentAction select = new SelectComponentAction(view3d, toolGroup);
        final HideComponentAction hide = new HideComponentAction(view3d, toolGroup);
        markupAction = new MarkupAction(view3d, toolGroup);
        dimensionAction = new DimensionAction(view3d, toolGroup);
        final ClipAction clip = new ClipAction(view3d, toolGroup);
        final MakeComponentTransparentAction makeTransparent = new MakeComponentTransparentAction(view3d, toolGroup);

        // The properties action starts as the tools delegate, matching the preselected pointing
        // entry. getActivePointingBehaviorAction casts it to PointingBehaviorAction.
        toolGroup.setDelegate(info);

        // paint drop down button
        final PaintSelectedAction paintSelected = new PaintSelectedAction(view3d);
        final PaintWithColorAction paint = new PaintWithColorAction(view3d, false);
        final RemovePaintAction removePaintSelected = new RemovePaintAction(view3d, true);
        final RemovePaintAction removePaintUnselected = new RemovePaintAction(view3d, false);
        // Order matters: index 1, the PaintWithColorAction, is the entry the paint bar preselects
        // below.
        paintActions = new Action[] {
                paintSelected,
                paint,
                removePaintSelected,
                removePaintUnselected,
        };

        // create actions for display modes
        showAllAction = new ShowAllAction(view3d);
        final ShowNonSelectedTransparentAction showSelectedOnly =
            new ShowNonSelectedTransparentAction(view3d);
        final ShowSelectedAction showNonSelectedTransparent =
            new ShowSelectedAction(view3d);

        // create actions for camera type buttons
        cameraModeAction = new CameraModeAction(view3d);

        zoomExtentsAction = new ZoomExtentsAction(view3d);
        zoomToComponentAction = new ZoomToComponentAction(view3d);

        snapshotToClipboardAction = new CopySnapshotToClipboardAction(view3d);
        exportVectorAction = new ExportVectorAction(view3d);

        visualizeInsertionPointAction = new VisualizeInsertionPointAction(view3d, false);
        visualizeOriginPointAction = new VisualizeInsertionPointAction(view3d, true);

        // Uses the field view, which already holds view3d from the assignment above.
        alignCameraToSurfaceAction = new AlignCameraToSurfaceAction(view);
        showThreeDSettingsAction = new ShowThreeDSettingsAction();

        final ZoomPlusAction zoomPlus = new ZoomPlusAction(view3d);
        final ZoomMinusAction zoomMinus = new ZoomMinusAction(view3d);
        final ZoomSelectedAction zoomSelected = new ZoomSelectedAction(view3d);

        final ShowFootprintsAction showFootprints = new ShowFootprintsAction(view3d);

        final ShowNavigationMapAction showNavigationMap =
            new ShowNavigationMapAction(view3d, overlayGroup);
        // The navigation map toggle is the only member of the overlay group and becomes its
        // initial delegate.
        overlayGroup.setDelegate(showNavigationMap);

        miscActions = new Action[] {
                showFootprints,
                showNavigationMap,
                zoomToComponentAction,
                snapshotToClipboardAction,
                exportVectorAction
        };

        // One toggle per construction element class, each tied to its own shortcut id. The same
        // array fills the visibility drop-down and the context menu's visibility submenu.
        toggleVisibilityActions = new Action[] {
            new ToggleVisibilityAction(view3d, SSpace.class, UIAction.SHOW_HIDE_SPACE_COMPONENTS),
            new ToggleVisibilityAction(view3d, SWall.class, UIAction.SHOW_HIDE_WALL_COMPONENTS),
            new ToggleVisibilityAction(view3d, SSlab.class, UIAction.SHOW_HIDE_SLAB_COMPONENTS),
            new ToggleVisibilityAction(view3d, SCeiling.class,
                UIAction.SHOW_HIDE_SUSPENDED_CEILING_COMPONENTS),
            new ToggleVisibilityAction(view3d, SRoof.class, UIAction.SHOW_HIDE_ROOF_COMPONENTS),
            new ToggleVisibilityAction(view3d, SDoor.class, UIAction.SHOW_HIDE_DOOR_COMPONENTS),
            new ToggleVisibilityAction(view3d, SWindow.class, UIAction.SHOW_HIDE_WINDOW_COMPONENTS),
            new ToggleVisibilityAction(view3d, SBeam.class, UIAction.SHOW_HIDE_BEAM_COMPONENTS),
            new ToggleVisibilityAction(view3d, SColumn.class, UIAction.SHOW_HIDE_COLUMN_COMPONENTS),
            new ToggleVisibilityAction(view3d, SStair.class, UIAction.SHOW_HIDE_STAIR_COMPONENTS),
            new ToggleVisibilityAction(view3d, SOpening.class,
                UIAction.SHOW_HIDE_OPENING_COMPONENTS),
            new ToggleVisibilityAction(view3d, SVirtualElement.class,
                UIAction.SHOW_HIDE_VIRTUAL_ELEMENT_COMPONENTS)
        };

        // Undo and redo come from the view, so the toolbar buttons and the context menu entries
        // share the same instances.
        editActions = new Action[] {
            view3d.getUndoAction(),
            view3d.getRedoAction()
        };

        // set up ordered arrays for the drop down actions
        this.navigationActions = new Action[] {
                panAction,
                rotateAction,
                walkAction,
                gameAction
        };

        this.pointingActions = new Action[] {
                info,
                select,
                hide,
                markupAction,
                dimensionAction,
                clip,
                makeTransparent
        };

        this.behaviorPopupActions = new BehaviorToggleAction[] {
            new ShowComponentPropertiesAction(view3d),
            new SelectComponentAction(view3d),
            new HideComponentAction(view3d),
            new MakeComponentTransparentAction(view3d),
            new ClipAction(view3d)
        };

        // ComboButtonBar.SEPARATOR sits at index 6, so entries 0 to 5 are the axis views and 7 to
        // 10 are the corner views.
        this.setViewPointActions = new Action[] {
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.TOP),
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.BOTTOM),
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.LEFT),
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.RIGHT),
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.FRONT),
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.BACK),
            ComboButtonBar.SEPARATOR,
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.TOP_FRONT_LEFT),
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.TOP_FRONT_RIGHT),
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.TOP_BACK_LEFT),
            new SetViewPointAction(view3d, SetViewPointAction.ViewPoint.TOP_BACK_RIGHT)
        };

        this.visualizationActions = new Action[] {
                showAllAction,
                showSelectedOnly,
                showNonSelectedTransparent
        };

        this.zoomActions = new Action[] {
                zoomExtentsAction,
                zoomPlus,
                zoomMinus,
                zoomSelected
        };

        // Backs the context menu's selection submenu. The first three entries replace, add to or
        // remove from the selection using the components that are visible and not cut away by
        // clipping.
        this.selectionActions = new Action[] {
                new SetVisibleToSelectionAction(),
                new AddVisibleToSelectionAction(),
                new RemoveVisibleToSelectionAction(),
                ComboButtonBar.SEPARATOR,
                SelectionPlugin.getInstance().getClearSelectionAction()
        };

        // selectionActions as a whole is not added, which is why clear-selection is added on its
        // own below. The camera mode action is added separately because it belongs to none of the
        // arrays.
        allActions.addAll(Arrays.asList(miscActions));
        allActions.addAll(Arrays.asList(toggleVisibilityActions));
        allActions.addAll(Arrays.asList(navigationActions));
        allActions.addAll(Arrays.asList(pointingActions));
        allActions.addAll(Arrays.asList(behaviorPopupActions));
        allActions.addAll(Arrays.asList(setViewPointActions));
        allActions.addAll(Arrays.asList(visualizationActions));
        allActions.addAll(Arrays.asList(paintActions));
        allActions.addAll(Arrays.asList(zoomActions));
        allActions.addAll(Arrays.asList(editActions));

        allActions.add(SelectionPlugin.getInstance().getClearSelectionAction());
        allActions.add(cameraModeAction);

        // ///////////////////////////////////////////////////////////////////
        // add the actions to the window's toolbar
        // ///////////////////////////////////////////////////////////////////

        // add the undo and redo actions
        for (Action editAction : editActions) {
            // Only the undo and redo buttons get this panel as listener, so actionPerformed
            // returns focus to the canvas after these two buttons and no others.
            viewToolBar.add(editAction).addActionListener(this);
        }
        viewToolBar.addSeparator();

        // add the drop down buttons (navigation, pointing, change view point)
        boolean iconSize = !Theme.isCompactLayout();

        // navigation 
        final ComboButtonBar navigation =
            new ComboButtonBar(ComboButtonBar.ICON_TEXT);
        navigation.setName("ThreeDViewToolbar_Navigation_DropDownButton"); //$NON-NLS-1$
        navigation.setUseLargeIcons(iconSize);
        navigation.setActions(navigationActions);
        // Must be an entry of navigationActions and should agree with the delegate set on navGroup
        // earlier, otherwise the bar and getActiveNavigationAction would disagree.
        navigation.setSelectedAction(rotateAction);
        navigation.setBorder(viewToolBar.getButtonBorder());
        viewToolBar.add(navigation);

        // pointing 
        final ComboButtonBar pointing =
            new ComboButtonBar(ComboButtonBar.ICON_TEXT);
        pointing.setName("ThreeDViewToolbar_Pointing_DropDownButton"); //$NON-NLS-1$
        pointing.setUseLargeIcons(iconSize);
        pointing.setActions(pointingActions);
        pointing.setSelectedAction(info);
        pointing.setBorder(viewToolBar.getButtonBorder());
        viewToolBar.add(pointing);

        viewToolBar.addSeparator();

        // model visualization
        viewToolBar.add(visualizationActions);

        // paint
        final ComboButtonBar paintButton =
            new ComboButtonBar(ComboButtonBar.ICON);
        paintButton.setName("ThreeDViewToolbar_Paint_DropDownButton"); //$NON-NLS-1$
        paintButton.setUseLargeIcons(iconSize);
        paintButton.setActions(paintActions);
        // Index 1 of paintActions is the PaintWithColorAction.
        paintButton.setSelectedAction(1);
        paintButton.setBorder(viewToolBar.getButtonBorder());
        viewToolBar.add(paintButton);

        // Without the paint license, the whole paint bar is disabled and its tooltip is replaced
        // with the upsell text from the SAE resource bundle.
        if (!LicenseRequirement.PAINT.isSatisfied()) {
            String tooltipText = ResourceBundle.getBundle("com.renlerex.sae.res.SAE").getString(
                    "Upsell.DisabledFeatureTooltip");
            paintButton.setEnabled(false);
            paintButton.setToolTipText(tooltipText);
        }

        // visibility
        final ComboButtonBar visibility =
            new ComboButtonBar(ComboButtonBar.ICON);
        visibility.setName("ThreeDViewToolbar_Visibility_DropDownButton"); //$NON-NLS-1$
        visibility.setUseLargeIcons(iconSize);
        // No entry is preselected for the visibility bar.
        visibility.setActions(toggleVisibilityActions);
        visibility.setBorder(viewToolBar.getButtonBorder());
        viewToolBar.add(visibility);

        floorsVisibilityButton = new FloorsVisibilityPopupMenuButton();
        floorsVisibilityButton.setBorder(viewToolBar.getButtonBorder());
        viewToolBar.add(floorsVisibilityButton);

        viewToolBar.addSeparator();

        viewToolBar.add(zoomActions);

        // drop down button for the different predefined views
        final ComboButtonBar setViewPoint =
            new ComboButtonBar(ComboButtonBar.ICON);
        setViewPoint.setName("ThreeDViewToolbar_ViewPoint_DropDownButton"); //$NON-NLS-1$
        setViewPoint.setUseLargeIcons(iconSize);
        setViewPoint.setActions(setViewPointActions);
        // Index 8 traced through setViewPointActions: 0 to 5 are TOP, BOTTOM, LEFT, RIGHT, FRONT
        // and BACK, 6 is the separator, 7 is TOP_FRONT_LEFT and 8 is TOP_FRONT_RIGHT. That corner
        // view therefore starts selected.
        setViewPoint.setSelectedAction(8);
        setViewPoint.setBorder(viewToolBar.getButtonBorder());
        viewToolBar.add(setViewPoint);

        viewToolBar.addSeparator();

        viewToolBar.add(cameraModeAction);
        viewToolBar.addSeparator();

        // add the navigation map and footprints buttons
        viewToolBar.add(showNavigationMap);
        viewToolBar.add(showFootprints);
        viewToolBar.addSeparator();
        viewToolBar.add(showThreeDSettingsAction);

        String prompt = Application.getResources().getString("PerspectivePanel.SearchAction.NAME");
        // The same prompt resource serves as the field's placeholder text and as the base key of
        // SearchAction.
        final SearchField searchField = new SearchField(prompt);
        searchField.setPaintBorder(true);
        searchField.setColumns(25);
        // Three separate SearchAction instances act as the field's action, key listener and button
        // action. Each holds only a reference to this field, so all three search on the same text.
        searchField.setAction(new SearchAction(searchField));
        searchField.addKeyListener(new SearchAction(searchField));
        searchField.setButtonAction(new SearchAction(searchField));

        // Grid of one row. The toolbar in column 0 has weightx 1 and takes all spare width. The
        // search field in column 1 has weightx 0, fills its cell and has 5 pixels of inset on the
        // left and right.
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 1;

        add(viewToolBar, c);

        c.gridx++;
        c.weightx = 0;
        c.weighty = 1;
        c.insets = new Insets(0, 5, 0, 5);
        c.fill = GridBagConstraints.BOTH;
        add(searchField, c);

        // Background color comes from the color table; the non-opaque toolbar shows it.
        setBackground(Colors.getColor("ThreeDViewToolbar.background"));
    }

    /**
     * Runs the selection plugin's text search on the field's content, either from an action event
     * or when Enter is pressed with the multi-select modifier. It is built with the FOR_ANY
     * license requirement and enabled at once.
     */
    private static final class SearchAction extends AbstractSafAction implements KeyListener
    {
        private static final long serialVersionUID = 1L;

        private final SearchField searchField;

        public SearchAction(final SearchField searchField_) {
            super("PerspectivePanel.SearchAction", Application.getResources(),
                LicenseRequirement.FOR_ANY);
            this.searchField = searchField_;
            super.setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent e) {
            // A null event, or one without Ctrl or Meta, searches with next set to false. Holding
            // either modifier passes true.
            boolean ctrlOrMetaDown = e != null && Shortcuts.isAnyOfKeysDown(e.getModifiers(), 
                MouseEvent.CTRL_MASK | MouseEvent.META_MASK);
            search(ctrlOrMetaDown);
        }

        @Override
        public void keyTyped(KeyEvent e) {
            // Do nothing.
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Only Enter combined with the multi-select modifier is handled here; plain Enter does
            // not trigger this listener's search.
            if (e.getKeyCode() == KeyEvent.VK_ENTER && Utils.isMultiSelectEvent(e)) {
                search(true);
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Do nothing.
        }

        /**
         * Reads the search interface from the SelectionPlugin singleton on every call instead of
         * caching it.
         */
        private void search(boolean next) {
            SearchInterface searchToSelectionAction =
                SelectionPlugin.getInstance().getSearchToSelectionAction();
            String searchString = searchField.getText();
            // An empty field, or no search action from the plugin, leaves the selection untouched.
            if (searchToSelectionAction != null && searchString != null && searchString.length() > 0) {
                searchToSelectionAction.search(searchString, next);
            }
        }
    }

    /**
     * Supplies the visible, unclipped components as the increment for the inherited
     * set-to-selection logic, and enables itself in the constructor.
     */
    private static class SetVisibleToSelectionAction extends SetToSelectionAction
    {
        private static final long serialVersionUID = 1L;

        private SetVisibleToSelectionAction() {
            setEnabled(true);
        }

        @Override
        public Collection<IComponent> getIncrement() {
            return getVisibleComponents();
        }
    }

    /**
     * Same increment as SetVisibleToSelectionAction, but for the inherited add-to-selection logic.
     */
    private static class AddVisibleToSelectionAction extends AddToSelectionAction
    {
        private static final long serialVersionUID = 1L;

        private AddVisibleToSelectionAction() {
            setEnabled(true);
        }

        @Override
        public Collection<IComponent> getIncrement() {
            return getVisibleComponents();
        }
    }

    /**
     * Same increment again, used by the inherited remove-from-selection logic.
     */
    private static class RemoveVisibleToSelectionAction extends RemoveFromSelectionAction
    {
        private static final long serialVersionUID = 1L;

        private RemoveVisibleToSelectionAction() {
            setEnabled(true);
        }

        @Override
        public Collection<IComponent> getIncrement() {
            return getVisibleComponents();
        }
    }

    public DefaultViewToolBar getToolBar() {
        return viewToolBar;
    }

    @Override
    public IView getView() {
        return view;
    }

    public DimensionAction getDimensionAction() {
        return dimensionAction;
    }

    /**
     * Orthogonal mode drops walk and game navigation by switching to rotate, while pan and rotate
     * are kept. The camera mode action is updated in both directions.
     */
    public void orthogonalModeUpdated(boolean orthogonal) {
        if (orthogonal) {
            NavigationBehaviorAction action = getActiveNavigationAction();
            if (action instanceof WalkAction || action instanceof GameAction) {
                setActiveNavigationAction(RotateAction.class);
            }
        }
        cameraModeAction.update(orthogonal);
    }

    /**
     * Returns the navigation action that was previously selected in the
     * "Navigation" drop down button.
     * 
     * @return a navigation action.
     */
    public NavigationBehaviorAction getActiveNavigationAction() {
        // Returns whatever delegate navGroup holds; the delegate starts as rotateAction. The cast
        // fails if something other than a NavigationBehaviorAction was set as delegate.
        return (NavigationBehaviorAction) navGroup.getDelegate();
    }

    /**
     * Returns the pointing action that was previously selected in the
     * "Tools" drop down button.
     * 
     * @return a pointing action.
     */
    public PointingBehaviorAction getActivePointingBehaviorAction() {
        // Returns the tools group's delegate, which starts as the properties action. The cast
        // needs a PointingBehaviorAction.
        return (PointingBehaviorAction) toolGroup.getDelegate();
    }

    /**
     * Sets the active navigation action in the "Navigation" drop down button and enables it.
     * 
     * @param newNavigationAction newNavigationAction 
     */
    public void setActiveNavigationAction(Class<? extends NavigationBehaviorAction> newNavigationAction) {
        // Matches the exact class, so a subclass of the requested type is not found. Only the
        // first match runs, and it receives a null event, so the action must accept null. An
        // unknown class does nothing.
        for (Action action : navigationActions) {
            if (action.getClass() == newNavigationAction) {
                action.actionPerformed(null);
                break;
            }
        }
    }

    /**
     * Sets the active pointing action in the "Tools" drop down button and enables it.
     * 
     * @param newPointingBehaviorAction newPointingBehaviorAction 
     */
    public void setActivePointingBehaviorAction(Class<? extends PointingBehaviorAction> newPointingBehaviorAction) {
        // Same rules as setActiveNavigationAction: an exact class match, the first hit only, a
        // null event, and no effect when nothing matches.
        for (Action action : pointingActions) {
            if (action.getClass() == newPointingBehaviorAction) {
                action.actionPerformed(null);
                break;
            }
        }
    }

    public BehaviorEventListener[] getBehaviorActionGroups() {
        return behaviorActionGroups;
    }

    /**
    * maps all actions to the component
    * 
    * @param component the component
    */
    public void mapActions(JComponent component) {
        // Each action may carry a primary and a secondary keystroke, and both are bound to the
        // component. Null entries are skipped.
        for (Action action : allActions) {
            if (action != null) {
                mapAcceleratorKey(component, action, Action.ACCELERATOR_KEY);
                mapAcceleratorKey(component, action, "SecondaryAcceleratorKey");
            }
        }
    }

    /**
     * Maps the key stroke stored in the action under the given key: window-level key strokes
     * with WHEN_IN_FOCUSED_WINDOW, all others with WHEN_FOCUSED.
     * 
     * @param component
     * @param action
     * @param keyValue the action value key of the key stroke
     */
    private void mapAcceleratorKey(JComponent component, Action action, String keyValue) {
        // The stored value is cast to KeyStroke, so anything else stored under this key throws
        // ClassCastException; a missing value maps nothing.
        KeyStroke keystroke = (KeyStroke) action.getValue(keyValue);
        if (keystroke != null) {

            // Window-level strokes fire whenever the component's window has focus, while all other
            // strokes fire only while the component itself has focus.
            if (Shortcuts.isWindowLevelKeystroke(keystroke)) {
                Ui.mapAction(component, action, JComponent.WHEN_IN_FOCUSED_WINDOW, keyValue);
            } else {
                Ui.mapAction(component, action, JComponent.WHEN_FOCUSED, keyValue);
            }
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // Besides the toolbar and the floors button, every action in allActions follows the flag,
        // which also affects the matching context menu entries.
        viewToolBar.setEnabled(enable);
        floorsVisibilityButton.setEnabled(enable);

        for (Action action : allActions) {
            if (action != null) {
                action.setEnabled(enable);
                
                // After enabling, any toggle that is still selected has its selected-state handler
                // called again. Disabling never calls it.
                if(enable && action instanceof BehaviorToggleAction) {
                    BehaviorToggleAction behaviorToggleAction = (BehaviorToggleAction) action;
                    if(behaviorToggleAction.isSelected()){
                        behaviorToggleAction.buttonSelectedStateChanged(true);
                    }
                }
            }
        }
    }

    /**
     * Collects visible components from the scene model into a set with an initial capacity of
     * 1024. The set is fresh on each call, so callers may keep or change it.
     */
    private static Collection<IComponent> getVisibleComponents() {
        Collection<IComponent> visibleComponents = new HashSet<IComponent>(1024);
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        sceneModel.getVisible(visibleComponents, true);

        // leave out components cut away by enabled clipping planes
        ModelClipNode clipNode = sceneModel.getModelClipNode();
        // Filtering runs only when a clipping plane is enabled. Removal goes through the iterator
        // so the set can shrink while it is being traversed.
        if (clipNode.isAnyPlaneEnabled()) {
            Iterator<IComponent> cit = visibleComponents.iterator();
            while (cit.hasNext()) {
                if (clipNode.isClippedComponent(cit.next())) {
                    cit.remove();
                }
            }
        }

        return visibleComponents;
    }

    /**
     * Asks the floors button to rebuild its per-floor actions.
     */
    public void updateFloorsVisibilityActions() {
        floorsVisibilityButton.requestActionsUpdate();
    }

    /**
     * Fills the given popup at the mouse position of evt. The popup event is handed to each action
     * before it is added, so the action can resolve the clicked point. Top-level items come first,
     * and the selection, clipping, visibility and view point submenus come last.
     */
    void populateContextMenu(ThreeDView view3d, MouseEvent evt, JPopupMenu menu) {
        ResourceBundle resources = Java3dPlugin.getInstance().getResources();
        SafMenu viewTypeMenu = new SafMenu(resources.getString("SetViewPointAction.MENU_NAME"));
        // The align-camera action needs the click location; it appears only in this submenu, never
        // on the toolbar.
        alignCameraToSurfaceAction.setPopupEvent(evt);
        viewTypeMenu.add(alignCameraToSurfaceAction);
        viewTypeMenu.addSeparator();
        viewTypeMenu.add(setViewPointActions);

        SafMenu extendedVisibility = new SafMenu(resources.getString("ToggleVisibilityAction.MENU_NAME"));
        
        extendedVisibility.add(toggleVisibilityActions);

        // These are the group-less pointing instances, so using them from the menu does not go
        // through the toolbar's tools group.
        for (int i = 0; i < behaviorPopupActions.length; i++) {
            behaviorPopupActions[i].setPopupEvent(evt);
            menu.add(behaviorPopupActions[i]);
        }


        ModelClipNode clipNode = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();

        SafMenu clippingMenu = new SafMenu(resources.getString("Clipping.NAME"));
        clippingMenu.setIcon(Icons.getIcon("/icons/3d/section_16x16.png"));

        // The selection-basket clip is given whether the selection is non-empty. The space and
        // storey clips get the mouse event to find what lies under the cursor.
        clippingMenu.add(new ClipSelectionBasketAction(clipNode, !SelectionPlugin.getInstance().getSelection().isEmpty()));
        clippingMenu.add(new ClipSpaceAction(clipNode, evt));
        clippingMenu.add(new ClipStoreyAction(clipNode, evt));
        clippingMenu.addSeparator();
        clippingMenu.add(new DisableSelectedClipAction(clipNode));
        clippingMenu.add(new RestoreRemoveSectionPlanesAction(clipNode));

        // The issue entry is added only when the picked component is an SEntity; instanceof is
        // false when nothing is picked.
        IComponent component = Java3dPlugin.getInstance().getSceneModel().getPickedComponent(evt.getX(), evt.getY());
        if (component instanceof SEntity) {
            menu.add(new ShowIssueComponents((SEntity) component));
        } 

        // Both insertion point actions receive the event before being added, so they act on the
        // clicked point.
        visualizeInsertionPointAction.setMouseEvent(evt);
        visualizeOriginPointAction.setMouseEvent(evt);

        menu.add(visualizeInsertionPointAction);
        menu.add(visualizeOriginPointAction);
        menu.addSeparator();

        menu.add(view3d.getUndoAction());
        menu.add(view3d.getRedoAction());
        menu.addSeparator();
        zoomToComponentAction.setPopupEvent(evt);
        menu.add(zoomToComponentAction);
        menu.add(zoomExtentsAction);
        
        // Clear-selection is enabled only while something is selected, and this state is refreshed
        // on every menu build.
        boolean selectionEmpty = SelectionPlugin.getInstance().getSelection().isEmpty();
        SelectionPlugin.getInstance().getClearSelectionAction().setEnabled(!selectionEmpty);
        
        SafMenu selectionMenu = new SafMenu(resources.getString("SelectionAction.MENU_NAME"));
        selectionMenu.setIcon(SelectionPlugin.getInstance().getSelectionView().getIcon());
        selectionMenu.add(selectionActions);

        menu.add(selectionMenu);
        menu.add(clippingMenu);
        menu.add(extendedVisibility);
        menu.add(viewTypeMenu);
    }

    /**
     * Appends the vector export, the clipboard snapshot and a hyperlink submenu built from the
     * given view and event. The view parameter is used only for that submenu.
     */
    void addExportMenuItems(ThreeDView view, MouseEvent evt, JPopupMenu menu) {
        menu.addSeparator();
        menu.add(exportVectorAction);
        menu.add(snapshotToClipboardAction);
        menu.addSeparator();
        menu.add(new ThreeDHyperlinkMenu(view, evt));
    }

    /** Gives the focus back to the 3D canvas after an edit button was pressed. */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Registered only on the undo and redo buttons, so focus goes back to the canvas after
        // those edits.
        view.getCanvasPanel().requestFocus();
    }

    public MarkupAction getMarkupAction() {
        return markupAction;
    }

    /**
     * Returned under its AbstractSafAction type; the field itself is a ZoomExtentsAction.
     */
    public AbstractSafAction getZoomExtentsAction() {
        return zoomExtentsAction;
    }

    /** A subclass that shows the component with large or small icons based on the current theme. */
    private static final class ToolbarWithThemeIconSize extends DefaultViewToolBar
    {
        private static final long serialVersionUID = 1L;

        private ToolbarWithThemeIconSize(String name) {
            super(name);
        }

        /**
         * Any AbstractSafAction gets its icon set on the new button, large unless the theme uses
         * compact layout; other actions keep the default icon.
         */
        @Override
        public JButton add(javax.swing.Action action) {
            JButton button = super.add(action);
            if (action instanceof AbstractSafAction) {
                ((AbstractSafAction) action).setIcon(button, !Theme.isCompactLayout());
            }
            return button;
        }
    }

    public FloorsVisibilityPopupMenuButton getFloorsVisibilityMenu() {
        return floorsVisibilityButton;
    }

    /**
     * The same instance used by the visualization buttons.
     */
    @VisibleForTesting
    public Action getShowAllAction() {
        return showAllAction;
    }

}
