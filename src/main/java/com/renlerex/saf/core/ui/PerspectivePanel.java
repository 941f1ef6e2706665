/*
 * Builds the main Swing panel of one perspective and switches the view layouts shown in it. The
 * panel stacks up to four rows: a menu bar with product label, upgrade button, layout buttons and
 * toolbar; a view toolbar; the main view area; and an optional status panel. Each layout gets a
 * label-style toggle button whose click calls setSelectedLayout. Switching first saves the
 * outgoing arrangement as XML through storeCurrentViewLayout, then rebuilds the main panel and
 * undocked windows from the new layout's XML in updateLayout. The current selection lives in the
 * perspective's selectedLayout field; the panel also holds an optional temporary layout and queued
 * runnables waiting for views to be shown.
 */
package com.renlerex.saf.core.ui;

import com.formdev.flatlaf.util.SystemInfo;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpgradeButton;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.core.UndockedViewComponentSwitcher;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ViewStateChangedEvent;
import com.renlerex.saf.core.ViewStateChangedEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.jdom2.Element;

/**
 * Panel of perspective.
 *
 */

@ExtensionInterface
public class PerspectivePanel extends SafPanel
{
    private static final long serialVersionUID = 1L;

    public static final Color VIEW_TEXT_COLOR =
        Colors.getColor("ViewPane.textColor");

    public static final Color VIEW_BORDER_COLOR =
        Colors.getColor("ViewPane.borderColor");

    /**
     * Border colour used while an already visible view flashes to draw attention.
     */
    private static final Color flashBorderColor =
        Colors.getColor("ViewPane.flashBorderColor");

    /**
     * Shared 4-pixel border swapped onto a view panel while it flashes; showView compares against
     * this exact instance to tell whether a flash is already running.
     */
    private static final Border flashBorder =
        BorderFactory.createLineBorder(flashBorderColor, 4);

    /**
     * Owns the selectedLayout field that this panel reads and writes as the single record of the
     * chosen layout.
     */
    protected final Perspective perspective;
    public Perspective getPerspective() { return this.perspective; }

    /**
     * These child panels are built lazily by their getters and then reused, so later callers
     * always get the same instance.
     */
    private JComponent menuBarPanel = null;
    private JComponent productPanel = null;
    private JComponent buttonPanel = null;
    private JComponent viewToolbarPanel = null;
    private SafPanel mainPanel = null;
    /**
     * Maps each layout to its button in insertion order; this order sets the order of
     * getViewLayouts and decides which layout counts as first when the selected one is removed.
     */
    private final LinkedHashMap<ViewLayout, ViewLayoutToggleButton> layoutMap =
        new LinkedHashMap<>();
    private final ButtonGroup layoutButtonGroup = new ButtonGroup();
    /**
     * Non-null only while setTemporaryViewLayout is in effect; it suppresses
     * storeCurrentViewLayout so the temporary arrangement is never written into the selected
     * layout.
     */
    private ViewLayout temporaryLayout = null;
    /**
     * White-to-white placeholder; the real theme gradient is rebuilt on every paint, sized to the
     * current height.
     */
    private GradientPaint gradientPaint = new GradientPaint(0, 0, Color.WHITE, 0, 100, Color.WHITE);
    /**
     * One shared "+" button that addViewLayout re-appends after every layout button, so it always
     * stays last in the button panel.
     */
    private final ViewLayoutToggleButton addLayoutButton = new ViewLayoutToggleButton(new AddLayoutAction(false));

    /**
     * Grid constraints for the four rows; they are built in the constructor before addPanels,
     * which uses them.
     */
    protected final GridBagConstraints menuBarGbc;
    protected final GridBagConstraints viewToolBarGbc;
    protected final GridBagConstraints mainGbc;
    protected final GridBagConstraints statusGbc;

    /**
     * Runnables queued per view unique id by runWhenViewIsVisible and drained by
     * runPendingRunnables after a layout update.
     */
    private final Map<String, List<Runnable>> viewIdToRunnableMap = new HashMap<String, List<Runnable>>();

    /**
     * Constructor.
     *
     * @param perspective The perspective of the panel.
     */
    public PerspectivePanel(final Perspective perspective)
    {
        super(new GridBagLayout());

        // Row 0 takes full width but no extra height.
        menuBarGbc =
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0),
                0,
                0);

        // Row 1 holds the view toolbar, also width-only.
        viewToolBarGbc =
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0),
                0,
                0);

        // Row 2 is the only row with vertical weight 1.0, so the main view area absorbs all extra
        // height.
        mainGbc =
            new GridBagConstraints(
                0,
                2,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0
            );

        // Row 3 holds the status panel, indented on both sides by the theme's view padding.
        statusGbc =
            new GridBagConstraints(
                0,
                3,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, Theme.getViewPadding(), 0, Theme.getViewPadding()),
                0,
                0);

        // The perspective must be set before addPanels, because the panel getters read its
        // toolbars, name and status flag.
        this.perspective = perspective;
        addPanels();
        validate();
    }

    public void updateBackgroundGradientPaint()
    {
        ApplicationTheme theme = Application.getApplicationTheme();
        Color colorTop = theme.getPanelTopColor();
        Color colorBottom = theme.getPanelBottomColor();
        // The gradient runs from the top colour at y 0 to the bottom colour at the current height,
        // so a 600-pixel-high panel blends over exactly 600 pixels.
        gradientPaint = new GradientPaint(0, 0, colorTop, 0, this.getHeight(), colorBottom);
    }

    public GradientPaint getBackgoundGradientPaint()
    {
        return gradientPaint;
    }

    /**
     * Subclasses may supply a component that is placed first in the button panel, ahead of the
     * layout buttons.
     */
    protected Optional<JComponent> getExtraButton()
    {
        return Optional.empty();
    }

    private void addExtraButton()
    {
        // Called after each removeAll of the button panel so the extra component survives a
        // rebuild of the layout buttons.
        getExtraButton().ifPresent(extraButton -> getButtonPanel().add(extraButton));
    }

    /**
     * Adds panels to this panel.
     */
    protected void addPanels()
    {
        // On Windows the menu bar panel sits in the frame's title bar; elsewhere it is the first row.
        if (!Utils.isWindows) {
            add(getMenuBarPanel(), menuBarGbc);
        }
        // The view toolbar and main panel rows are always added; the status row is added only when
        // the perspective asks for it and the application has a status object.
        add(getViewToolBarPanel(), viewToolBarGbc);
        add(getMainPanel(), mainGbc);

        if (perspective.isStatusVisible()) {
            PerspectiveStatus status = Application.getApplication().getStatus();
            if (status != null) {
                add(status.getPanel(), statusGbc);
            }
        }
    }

    // OVERRIDDEN METHODS

    @Override
    public void paintComponent(final Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        // The gradient is recomputed here because the height can change between paints; the panel
        // fills its whole area and draws no default background.
        updateBackgroundGradientPaint();
        g2.setPaint(gradientPaint);
        g2.fillRect(0, 0, getWidth(), getHeight());
    }

    // PUBLIC METHODS

    /**
     * @return A copy of the view layouts in this perspective.
     */
    public Vector<ViewLayout> getViewLayouts()
    {
        // Returns a fresh Vector, so callers may reorder it (as moveGetStartedFirst does) without
        // touching the button order.
        return new Vector<ViewLayout>(layoutMap.keySet());
    }

    /**
     * Sets the view layouts to this perspective.
     */
    public void setViewLayouts(
        final Collection<ViewLayout> viewLayouts)
    {
        // The previous layout is matched by name, not identity, because the new collection may
        // hold different objects for the same layouts.
        ViewLayout previousLayout = getSelectedLayout();

        String previousLayoutName = previousLayout != null ? previousLayout.getName() : null;
        layoutMap.clear();
        // Clearing the selection first means storeCurrentViewLayout, reached through
        // setSelectedLayout, finds no layout and writes nothing while the set is rebuilt.
        perspective.selectedLayout = null;
        getButtonPanel().removeAll();
        addExtraButton();

        if (viewLayouts != null) {
            // The main panel is hidden while it is emptied and refilled, and shown again once a
            // layout is selected.
            getMainPanel().removeAll();
            getMainPanel().setVisible(false);
            // The first layout is the default; it is replaced by a layout whose name equals the
            // previous selection, e.g. previous "File" with new layouts [Start, File] selects
            // File.
            ViewLayout selectedLayout = viewLayouts.iterator().next();
            for (ViewLayout layout : viewLayouts) {
                if (previousLayoutName != null && layout.getName().equals(previousLayoutName)) {
                    selectedLayout = layout;
                }
                // Buttons are appended in collection order, which also becomes the order of
                // layoutMap.
                addViewLayout(layout);
            }

            if (selectedLayout != null) {
                setSelectedLayout(selectedLayout);
            }
            getMainPanel().setVisible(true);
        }
    }

    /**
     * Adds a new view layout to this perspective.
     *
     * @param viewLayout The view layout to add.
     */
    public void addViewLayout(final ViewLayout viewLayout)
    {
        // A null layout is ignored.
        if (viewLayout != null) {
            // Adding a layout that is already present first drops its old button; if that layout
            // was the selected one, selection moves to the first remaining layout or to none.
            removeLayout(viewLayout);
            ViewLayoutToggleButton button = new ViewLayoutToggleButton(new ChangeLayoutAction(viewLayout));
            // Only layouts other than the perspective's fixed layout get a context menu, so the
            // fixed layout cannot be renamed or closed from its button.
            if (viewLayout != perspective.getFixedLayout()) {
                final JPopupMenu popupMenu = new SafPopupMenu();
                popupMenu.add(new AddLayoutAction(true));
                popupMenu.add(new RenameLayoutAction(viewLayout));
                popupMenu.add(new CloseLayoutAction(viewLayout));

                button.addMouseListener(new PopupMenuListener() {
                    @Override
                    public void showPopup(MouseEvent evt)
                    {
                        popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                    }
                });
            }
            // The inner toggle buttons share one ButtonGroup so at most one layout is shown as
            // selected.
            layoutButtonGroup.add(button.getToggleButton());
            layoutMap.put(viewLayout, button);
            JComponent buttonPanel = getButtonPanel();
            buttonPanel.add(button);
            buttonPanel.revalidate();
            buttonPanel.repaint();
            // Re-adding the shared add button after the new layout button moves it to the end of
            // the panel; its visibility is rechecked against the layout-customize licence on every
            // add.
            addLayoutButton.setName("AddLayoutButton");
            addLayoutButton.setVisible(LicenseRequirement.LAYOUT_CUSTOMIZE.isSatisfied());
            buttonPanel.add(addLayoutButton);
        }
    }

    /**
     * @param name The name of the layout.
     *
     * @return Layout with the given name in this perspective.
     */
    public ViewLayout getLayout(final String name)
    {
        // Matching ignores case, so "file" finds a layout named "File"; the first match in layout
        // order wins, and null means no match.
        for (ViewLayout layout : getViewLayouts()) {
            if (name.equalsIgnoreCase(layout.getName())) {
                return layout;
            }
        }

        return null;
    }

    /**
     * Selects the layout.
     *
     * @param viewLayout Layout to select.
     */
    public void setSelectedLayout(final ViewLayout viewLayout)
    {
        // viewLayout may be null, in this case all child components are removed
        if (viewLayout != perspective.selectedLayout) {
            // The outgoing layout saves its current arrangement before the main panel is cleared
            // by updateLayout; otherwise its changes would be lost.
            storeCurrentViewLayout();
            ViewLayout oldViewLayout = perspective.selectedLayout;
            // A null layout clears the selection and empties the main panel; a layout that has no
            // button here is ignored.
            if (viewLayout == null) {
                perspective.selectedLayout = null;
                updateLayout(oldViewLayout, perspective.selectedLayout);
            } else if (layoutMap.get(viewLayout) != null) {
                ViewLayoutToggleButton button = layoutMap.get(viewLayout);
                layoutButtonGroup.setSelected(button.getToggleButton().getModel(), true);
                // The selection is stored before updateLayout so that runPendingRunnables inside
                // it sees the new layout.
                perspective.selectedLayout = viewLayout;
                updateLayout(oldViewLayout, perspective.selectedLayout);
            }
        }
        // Runs on every call, even when the layout did not change.
        TipManager.showNextCallout();
    }

    /**
     * @return The selected layout
     */
    public ViewLayout getSelectedLayout()
    {
        return perspective.selectedLayout;
    }

    /**
     * Sets a temporary view layout or does nothing if {@code tempViewLayout} is not a valid view
     * layout.
     *
     * @param tempViewLayout Temporary view layout to set.
     */
    public void setTemporaryViewLayout(
        ViewLayout tempViewLayout)
    {
        if (tempViewLayout != null) {
            // The real layout is saved before the temporary one replaces the display; afterwards
            // temporaryLayout blocks further saves until restoreViewLayout.
            storeCurrentViewLayout();
            temporaryLayout = tempViewLayout;
            updateLayout(perspective.selectedLayout, tempViewLayout);
            // The main panel loses any border while the temporary layout is shown.
            getMainPanel().setBorder(null);
        }
    }

    /**
     * Restores the previously selected view layout. Does nothing if no temporary view layout is
     * set.
     */
    public void restoreViewLayout()
    {
        // temporaryLayout is cleared before updateLayout so later saves are allowed again; the
        // selected layout is rebuilt from its saved XML.
        if (isTemporaryViewLayout()) {
            ViewLayout tempViewLayout = temporaryLayout;
            temporaryLayout = null;
            updateLayout(tempViewLayout, perspective.selectedLayout);
        }
    }

    /**
     * @return Whether temporary view layout is currently set.
     */
    public boolean isTemporaryViewLayout()
    {
        return temporaryLayout != null;
    }

    /**
     * @return Whether there are no views in the main panel of this perspective.
     */
    public boolean isEmpty()
    {
        // True when no split pane or single view pane is in the main panel, for example after
        // selecting a null layout.
        return getMainPanel().getComponentCount() == 0;
    }

    private void showViewInPane(ViewPane viewPane,
                               boolean split,
                               boolean forceSwitch)
    {
        // Applies the split and force-switch flags to the pane; a VIEW_SHOWN event is fired only
        // if the view reports itself visible afterwards.
        viewPane.applyViewState(split, forceSwitch);
        IView view = viewPane.getView();
        if (view != null && view.isVisible()) {
            view.fireViewStateChangedEvent(new ViewStateChangedEvent(this, view,
                ViewStateChangedEventTypes.VIEW_SHOWN));
        }
    }

    /**
     * Shows the corresponding view.
     *
     * @param view IView to be shown.
     */
    public void showView(IView view)
    {
        // The view's callback runs before any pane work.
        view.showViewCallBack();

        // If the view was present in a pane, show it in that pane.
        ViewPanel viewPanel = view.getViewPanel();
        Container parent = viewPanel.getParent();
        ViewPane viewPane = null;
        // A view whose panel already sits in a ViewPane is reused; otherwise a new docked pane is
        // created for it.
        if (parent instanceof ViewPane) {
            viewPane = (ViewPane)parent;
        }
        // Otherwise create a new pane for the view.
        if (viewPane == null) {
            viewPane = new ViewPane(view, true, false);
        }

        // A hidden view is placed through its pane; a view already on screen is only flashed.
        if (!viewPanel.isShowing()) {
            showViewInPane(viewPane, false, false);
        } else if (viewPanel.getBorder() != flashBorder) {
            // Flash the border of this view temporarily if the view is already visible
            final Border originalBorder = viewPanel.getBorder();
            viewPanel.setBorder(flashBorder);
            // The border is put back after 1000 ms; the check above against flashBorder stops a
            // second flash from saving the flash border as the original and keeping it.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run()
                {
                    viewPanel.setBorder(originalBorder);
                }
            }, 1000);
        }

        // An undocked window lying outside every screen is reset to its default size and centred
        // over the main frame.
        if (SwingUtilities.getWindowAncestor(viewPane) instanceof ViewPaneWindow viewPaneWindow) {
            if (Ui.isWindowOutsideScreens(viewPaneWindow)) {
                viewPaneWindow.applyDefaultSize();
                Ui.centerInContainer(viewPaneWindow, Application.getApplication().getFrame());
            }
        }

        // Focus goes to the pane in both the shown and the flashed case.
        viewPane.requestFocus();
    }

    /**
     * Displays the view.
     *
     * @param view The view to show.
     * @param makeSplit Split flag passed to the view pane.
     * @param showOnly Show-only flag passed to the view pane.
     */
    public void showView(IView view, boolean makeSplit, boolean showOnly)
    {
        view.showViewCallBack();
        // Splitting or showing only first leaves any temporary layout, so the view state is
        // applied to the rebuilt selected layout.
        if (makeSplit || showOnly) {
            restoreViewLayout();
        }
        Container parent = view.getViewPanel().getParent();
        ViewPane viewPane = null;
        if (parent instanceof ViewPane) {
            viewPane = (ViewPane)parent;
        }
        if (viewPane == null) {
            viewPane = new ViewPane(view, true, false);
        }
        // Unlike the single-argument overload, this always applies the view state and never
        // flashes.
        showViewInPane(viewPane, makeSplit, showOnly);
    }

    /**
     * @return The split pane that contains all the views of this perspective.
     */
    ViewSplitPane getSplitPane()
    {
        ViewSplitPane splitPane = null;
        // The first component of the main panel is taken to be the split pane; when the panel is
        // empty, a vertical split pane is created with view padding on top and both sides.
        if (getMainPanel().getComponentCount() > 0) {
            splitPane = (ViewSplitPane)getMainPanel().getComponent(0);
        } else {
            splitPane = new ViewSplitPane(JSplitPane.VERTICAL_SPLIT);
            GridBagConstraints splitGbc =
                new GridBagConstraints(0,
                    0,
                    1,
                    1,
                    1.0,
                    1.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.BOTH,
                    new Insets(Theme.getViewPadding(), Theme.getViewPadding(), 0, Theme.getViewPadding()),
                    0,
                    0);
            getMainPanel().add(splitPane, splitGbc);
            getMainPanel().revalidate();
            getMainPanel().repaint();
        }
        return splitPane;
    }

    /**
     * Stores the current arrangement of the views into the selected layout.
     */
    public void storeCurrentViewLayout()
    {
        // Nothing is saved when no layout is selected or while a temporary layout is shown.
        if (perspective.selectedLayout != null && temporaryLayout == null) {
            Element layout = new Element("layout");
            // Only a PersistentComponent in the main panel is written; the result is a layout
            // element holding that element and then one element per undocked window.
            if (getMainPanel().getComponentCount() > 0) {
                Component mainComponent = getMainPanel().getComponent(0);
                if (mainComponent instanceof PersistentComponent) {
                    PersistentComponent splitPaneContainer = (PersistentComponent)mainComponent;
                    layout.addContent(splitPaneContainer.getElement());
                }
            }
            Window[] ownedWindows = Application.getApplication().getFrame().getOwnedWindows();
            HashSet<IView> views = new HashSet<IView>(
                Arrays.asList(perspective.getViews()));
            for (Window w : ownedWindows) {
                // Only visible undocked windows whose view belongs to this perspective are saved,
                // so windows of other perspectives stay out of this layout.
                if (w instanceof ViewPaneWindow viewPaneWindow && w.isVisible() &&
                    views.contains(viewPaneWindow.getViewPane().getView())) {
                    layout.addContent(viewPaneWindow.getElement());
                }
            }
            // The built element replaces the layout's stored XML, which updateLayout reads back
            // later.
            perspective.selectedLayout.setElement(layout);
        }
    }

    /**
     * Removes the given view layout.
     *
     * @param viewLayout The layout to remove.
     */
    public void removeLayout(final ViewLayout viewLayout)
    {
        // Unknown or null layouts are ignored.
        if (viewLayout != null && layoutMap.get(viewLayout) != null) {
            ViewLayoutToggleButton button = layoutMap.get(viewLayout);
            layoutButtonGroup.remove(button.getToggleButton());
            layoutMap.remove(viewLayout);
            getButtonPanel().remove(button);
            getButtonPanel().revalidate();
            getButtonPanel().repaint();
            // If the selected layout lost its button, the first layout left in insertion order is
            // selected, or none when the map is empty; e.g. removing selected B from [A, B, C]
            // selects A.
            if (layoutMap.get(perspective.selectedLayout) == null) {
                if (layoutMap.isEmpty()) {
                    setSelectedLayout(null);
                } else {
                    setSelectedLayout(layoutMap.keySet().iterator().next());
                }
            }
        }
    }

    /**
     * Returns the tool bar panel for this perspective.
     *
     * @return The tool bar panel for this perspective.
     */
    protected final JComponent getToolBarPanel()
    {
        // The toolbar comes from the perspective and is not cached here.
        return perspective.getToolBar();
    }

    protected JComponent getViewToolBarPanel()
    {
        if (viewToolbarPanel == null) {
            viewToolbarPanel = new JPanel(new BorderLayout());
            JComponent viewToolBar = perspective.getViewToolBar();
            // Without a view toolbar the row stays an empty panel with no bottom border.
            if (viewToolBar != null) {
                viewToolbarPanel.add(viewToolBar, BorderLayout.CENTER);
                viewToolbarPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Theme.getBorderColor()));
            }
        }
        return viewToolbarPanel;
    }

    /**
     * Returns the menu bar panel for this perspective.
     *
     * @return The menu bar panel for this perspective.
     */
    public JComponent getMenuBarPanel()
    {
        if (menuBarPanel == null) {

            // Columns in the menu bar: 0 product label, 1 optional upgrade button, 2 layout
            // buttons, 3 toolbar.
            GridBagConstraints productPanelConstraints =
                new GridBagConstraints(0,
                                       0,
                                       1,
                                       1,
                                       0.0,
                                       0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(10, 0, 10, 3),
                                       0,
                                       0);

            // The product label's left inset is 10 on Windows, 80 on macOS when full window
            // content is supported, and 0 otherwise.
            if (Utils.isWindows) {
                productPanelConstraints.insets.left = 10;
            } else if (Utils.isMac) {
                if (SystemInfo.isMacFullWindowContentSupported) {
                    productPanelConstraints.insets.left = 80;
                }
            }

            final GridBagConstraints upsellConstraints =
                new GridBagConstraints(1,
                                       0,
                                       1,
                                       1,
                                       0.0,
                                       0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 12, 0, 4),
                                       0,
                                       0);

            // Column 2 is the only column with horizontal weight, so the layout buttons take all
            // extra width and push the toolbar to the right edge.
            final GridBagConstraints buttonPanelConstraints =
                new GridBagConstraints(2,
                                       0,
                                       1,
                                       1,
                                       1.0,
                                       0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 0, 0, 0),
                                       0,
                                       0);

            final GridBagConstraints toolBarPanelConstraints =
                new GridBagConstraints(3,
                                       0,
                                       1,
                                       1,
                                       0.0,
                                       0.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 0, 0, 0),
                                       0,
                                       0);

            // Built once on first call; later calls return the same panel.
            menuBarPanel = new ColoredPanel(this.getBackgroundColor(), new GridBagLayout());
            menuBarPanel.add(getProductPanel(), productPanelConstraints);

            // The upgrade column is filled only when createIfNeeded returns a button.
            var upgradeButton = UpgradeButton.createIfNeeded();
            if (upgradeButton != null) {
                menuBarPanel.add(upgradeButton, upsellConstraints);
            }

            menuBarPanel.add(getButtonPanel(), buttonPanelConstraints);
            menuBarPanel.add(getToolBarPanel(), toolBarPanelConstraints);
        }
        return menuBarPanel;
    }

    public JComponent getProductPanel()
    {
        if (productPanel == null) {
            // Text is the licence's short product name, shown bold at 15 points in white with an
            // 8-pixel gap to the icon.
            JLabel renlerexText = new JLabel(Session.getLicense().getShortProductName());
            renlerexText.setIcon(Icons.getIcon("icons/file/renlerex_16x16.svg"));
            renlerexText.setFont(renlerexText.getFont().deriveFont(Font.BOLD, 15f));
            renlerexText.setForeground(Color.WHITE);
            renlerexText.setOpaque(false);
            renlerexText.setIconTextGap(8);
            productPanel = renlerexText;
        }

        return productPanel;
    }

    /**
     * Returns the panel where the layout buttons and other similar components are at.
     *
     * @return The button panel for this perspective.
     */
    public JComponent getButtonPanel()
    {
        if (buttonPanel == null) {
            // A non-floating toolbar titled with the perspective name, padded on both sides by the
            // view padding, holds the extra button, the layout buttons and the add button.
            JToolBar panel = new ColoredToolBar(perspective.getName(), getBackgroundColor());
            panel.setFloatable(false);
            panel.setRollover(false);
            panel.setBorder(BorderFactory.createEmptyBorder(0,
                                                            Theme.getViewPadding(),
                                                            0,
                                                            Theme.getViewPadding()));

            buttonPanel = panel;
        }

        return buttonPanel;
    }

    protected Color getBackgroundColor()
    {
        // Read from the colour table on each call; the menu bar and button panel use it as their
        // fixed fill.
        return Colors.getColor("PerspectivePanel.toolBar.background");
    }

    /**
     * Returns the panel in which the views are shown.
     *
     * @return The main panel for this perspective.
     */
    protected JComponent getMainPanel()
    {
        if (mainPanel == null) {
            // Uses a GridBagLayout so that updateLayout can place a split pane in column 0 and a
            // single view in the next column.
            mainPanel = new SafPanel(new GridBagLayout());
        }
        return mainPanel;
    }

    /**
     * Checks if the window looks like progress dialog.
     */
    private static boolean isProgressDialog(Window window)
    {
        // A window counts as a progress dialog only if it is a JDialog whose content pane holds
        // exactly one component whose class name ends with "ProgressOptionPane".
        if(window instanceof JDialog dialog) {
            final Container contentPane = dialog.getContentPane();
            if (contentPane != null && contentPane.getComponentCount() == 1 &&
                contentPane.getComponent(0)
                    .getClass()
                    .toString()
                    .endsWith("ProgressOptionPane")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines whether a view is visible by checking, if the view identifier belongs to the
     * currently chosen split layout.
     *
     * @param view - The view.
     *
     * @return true, when the view is visible
     */
    public boolean isViewVisible(IView view) {
        // Visibility here means the view's id is listed in the selected layout; the temporary
        // layout and the actual Swing state are not checked.
        String viewIdOfQueriedView = view.getUniqueId();
        ViewLayout chosenLayout = getSelectedLayout();
        // With no selected layout every view counts as not visible.
        if (chosenLayout != null) {
            String[] viewIdsOfChosenLayout = chosenLayout.getViewIds();
            for (String viewId : viewIdsOfChosenLayout) {
                if (viewIdOfQueriedView.equals(viewId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Executes the runnable when a view is visible (the runnable is executed as soon as the view
     * becomes visible). If the view is currently visible, the runnable is executed immediately.
     *
     * @param runnable - The runnable that is executed when / if the view is visible.
     * @param view     - The view.
     */
    public void runWhenViewIsVisible(Runnable runnable, IView view) {
        // A visible view runs the runnable at once on the calling thread; otherwise it is queued
        // under the view's unique id.
        if (isViewVisible(view)) {
            runnable.run();
        } else {
            List<Runnable> runnableList =
                viewIdToRunnableMap.get(view.getUniqueId());
            if (runnableList == null) {
                runnableList = new ArrayList<Runnable>(1);
                viewIdToRunnableMap.put(view.getUniqueId(), runnableList);
            }
            // The same runnable (by equals) is queued only once per view id.
            if (!runnableList.contains(runnable)) {
                runnableList.add(runnable);
            }
        }
    }

    public void clearViewRunnables() {
        // Drops every queued runnable without running it.
        this.viewIdToRunnableMap.clear();
    }

    /**
     * Updates a newly chosen view layout and applies changes as a reaction to the
     * layout choice. The method restores the serialized split element from the given
     * viewLayout.
     *
     * @param oldViewLayout the old view layout
     * @param newViewLayout the new view layout
     */
    public void updateLayout(final ViewLayout oldViewLayout, final ViewLayout newViewLayout)
    {
        // The main panel is emptied first, even when the new layout is null or has no stored XML.
        getMainPanel().removeAll();

        // Hide the owned windows except progress dialogs and fixed windows.
        for (final Window w : Application.getApplication().getFrame().getOwnedWindows()) {
            // Every visible owned window is hidden except progress dialogs and FixedWindows;
            // undocked views of the new layout are reopened below.
            if (w.isVisible() && !isProgressDialog(w) && !(w instanceof FixedWindow)) {
                w.setVisible(false);
            }
        }

        // A null layout or a layout without stored XML leaves the main panel empty but still fires
        // events and updates the toolbars.
        final Element splitAndViewLayout = newViewLayout != null ? newViewLayout.getElement() : null;
        if (splitAndViewLayout != null) {
            GridBagConstraints constraints =
                new GridBagConstraints(0,
                                       0,
                                       1,
                                       1,
                                       1.0,
                                       1.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 0, 0, 0),
                                       0,
                                       0);
            // Add the split pane stored in the layout to the main panel
            Element splitElement = splitAndViewLayout.getChild("split");
            if (splitElement != null) {
                // The File layout gets no padding around the split pane
                if (!"File".equals(newViewLayout.getName())) {
                    // Every layout except the one named "File" gets view padding on top and both
                    // sides of its split pane.
                    constraints.insets =
                        new Insets(Theme.getViewPadding(), Theme.getViewPadding(), 0, Theme.getViewPadding());
                }
                getMainPanel().add(new ViewSplitPane(this.perspective, splitElement), constraints);
                // After a split pane, gridx becomes 1, so a single view element is placed to the
                // right of the split; without a split it goes in column 0.
                ++constraints.gridx;
            }

            // Check if there is an element for a single view
            Element viewElement = splitAndViewLayout.getChild("view");
            if (viewElement != null) {
                // A missing uniqueId attribute is looked up as "undefined"; a pane is added only
                // when the perspective returns a view.
                String viewID = viewElement.getAttributeValue("uniqueId", "undefined");
                IView view = perspective.getView(viewID);
                if (view != null) {
                    ViewPane viewPane = new ViewPane(view, true, true);
                    getMainPanel().add(viewPane, constraints);
                }
            }

            // Restore the undocked view windows.
            List<Element> viewWindow = splitAndViewLayout.getChildren("window");
            // Each window element is restored as an undocked ViewPaneWindow with the bounds saved
            // in that element.
            for (Element e : viewWindow) {
                Element v = e.getChild("view");
                if (v != null) {
                    String viewID = v.getAttributeValue("uniqueId", "undefined");
                    IView view = this.perspective.getView(viewID);
                    if (view != null) {
                        ViewPane viewPane = new ViewPane(view, false, false);
                        ViewPaneWindow viewPaneWindow =
                            new ViewPaneWindow(Application.getApplication().getFrame(), viewPane);
                        viewPaneWindow.applyElementBounds(e);
                        viewPaneWindow.setVisible(true);
                        // Only views that implement UndockedViewComponentSwitcher also get their
                        // view state applied after the window is shown.
                        if (view instanceof UndockedViewComponentSwitcher) {
                            showViewInPane(viewPane, false, false);
                        }
                    }
                }
            }
        }

        // Notify the views whose visibility changed
        fireLayoutChangeEvents(oldViewLayout, newViewLayout);

        // Update the toolbars for the new layout
        perspective.updateToolbar();
        // The view toolbar row is hidden while the fixed layout is shown and visible for every
        // other layout, including none.
        getViewToolBarPanel().setVisible(perspective.getFixedLayout() != newViewLayout);

        // Pending runnables run after the new panes exist, using the selected layout's view ids.
        runPendingRunnables();

        revalidate();
        getMenuBarPanel().repaint();
        repaint();
    }

    /**
     * Notifies about layout changes by firing events. The views that set hidden
     * are calculated by comparing the previous and current view set.
     *
     * @param oldViewLayout view layout before change
     * @param newViewLayout view layout after change
     */
    private void fireLayoutChangeEvents(final ViewLayout oldViewLayout, final ViewLayout newViewLayout) {
        // A null layout counts as having no views.
        List<String> oldViews;
        if (oldViewLayout != null) {
            oldViews = Arrays.asList(oldViewLayout.getViewIds());
        } else {
            oldViews = Collections.emptyList();
        }

        List<String> newViews;
        if (newViewLayout != null) {
            newViews = Arrays.asList(newViewLayout.getViewIds());
        } else {
            newViews = Collections.emptyList();
        }

        // we set views hidden that were in the first layout but not in the second one
        HashSet<String> removedViews = new HashSet<>(oldViews);
        // other way around
        HashSet<String> addedViews = new HashSet<>(newViews);

        // Set differences decide the events: old {A, B} and new {B, C} give hidden {A} and shown
        // {C}, while B gets no event.
        removedViews.removeAll(newViews);
        addedViews.removeAll(oldViews);

        // All hidden events fire before any shown events; ids that the perspective cannot resolve
        // are skipped.
        for (String removedViewId : removedViews) {
            IView removedView = perspective.getView(removedViewId);
            if (removedView != null) {
                removedView.fireViewStateChangedEvent(new ViewStateChangedEvent(this,
                    removedView, ViewStateChangedEventTypes.VIEW_HIDDEN));
            }
        }
        for (String addedViewId : addedViews) {
            IView addedView = perspective.getView(addedViewId);
            if (addedView != null) {
                addedView.fireViewStateChangedEvent(new ViewStateChangedEvent(this,
                    addedView, ViewStateChangedEventTypes.VIEW_SHOWN));
            }
        }
    }

    /**
     * Runs pending runnables for shown views.
     */
    private void runPendingRunnables() {
        // Runnables are drained only for ids in the selected layout, even while a temporary layout
        // is shown.
        ViewLayout selectedLayout = getSelectedLayout();
        if (selectedLayout != null) {
            for (String viewId : selectedLayout.getViewIds()) {
                List<Runnable> pendingRunnables =
                    viewIdToRunnableMap.get(viewId);
                if (pendingRunnables != null) {
                    for (Runnable runnable : pendingRunnables) {
                        runnable.run();
                    }
                }
                // The entry is removed after running, so each queued runnable runs once.
                viewIdToRunnableMap.remove(viewId);
            }
        }
    }

    /**
     * Switches to a view layout containing the view with the given id.
     *
     * @param viewId id of the view whose layout should be switched to.
     * @param switchManually when true, the switch is done only if a model is present
     * @return true if view was switched or was in current layout.
     */
    public boolean switchToLayoutContainingView(String viewId, boolean switchManually) {
        // The search runs only when a model is present or when switchManually is false; otherwise
        // it returns false at once.
        if (ProductModelHandlingPlugin.getInstance().isModel() || !switchManually) {
            storeCurrentViewLayout();
            Vector<ViewLayout> layouts = getViewLayouts();
            ViewLayout currentLayout = getSelectedLayout();
            // If the current layout already lists the view, the method returns true without
            // switching.
            if (currentLayout != null) {
                String[] currentViews = currentLayout.getViewIds();
                for (String view : currentViews) {
                    if (viewId.equals(view)) {
                        return true;
                    }
                }
            }

            // The copy from getViewLayouts is reordered, so "Get Started" is searched first while
            // the buttons keep their order; the first layout listing the view is selected.
            moveGetStartedFirst(layouts);
            for (ViewLayout layout : layouts) {
                String[] currentViews = layout.getViewIds();
                for (String view : currentViews) {
                    if (viewId.equals(view)) {
                        setSelectedLayout(layout);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Moves the "Get Started" layout to the front of the list so it is searched first.
     */
    private static void moveGetStartedFirst(final List<ViewLayout> layouts) {
        // Searching starts at index 1 because index 0 is already first; a swap of [A, B, Get
        // Started] gives [Get Started, B, A], and the name match ignores case.
        for (int i = 1; i < layouts.size(); i++) {
            if ("Get Started".equalsIgnoreCase(layouts.get(i).getName())) {
                Collections.swap(layouts, 0, i);
                break;
            }
        }
    }

    /**
     * Restores modified layouts of the given perspective back to their
     * default ones. Changes in layout's geometry are not kept anymore.
     */
    public static void restoreToDefaultLayouts(Perspective perspective) {
        // The selection is read before the perspective restores its defaults.
        PerspectivePanel panel = perspective.getPerspectivePanel();
        ViewLayout selected = panel.getSelectedLayout();
        perspective.restoreDefaultLayouts();
        if (selected != null) {
            List<ViewLayout> layouts = panel.getViewLayouts();
            scan:
            for (ViewLayout current : layouts) {
                // If a layout with the same name is still present, the previously selected layout
                // object is passed to setSelectedLayout, which acts only if that object still has
                // a button.
                if (current.getName().equals(selected.getName())) {
                    panel.setSelectedLayout(selected);
                    break scan;
                }
            }
        }
    }

    /*
     * Private inner class.
     */
    private static class ColoredPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private final Color color;

        /**
         * The background is also set so the look and feel reports the same colour; painting
         * ignores it and fills the fixed colour.
         */
        ColoredPanel(Color color, LayoutManager layoutManager)
        {
            super(layoutManager);
            this.color = color;
            setBackground(color);
            setOpaque(true);
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            // Fills the whole area with the fixed colour and skips the default painting.
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Toolbar counterpart of ColoredPanel, used as the layout button panel so it paints with the
     * same fixed colour.
     */
    private static class ColoredToolBar extends JToolBar {
        private static final long serialVersionUID = 1L;

        private final Color color;

        ColoredToolBar(String title, Color color)
        {
            super(title);
            this.color = color;
            setBackground(color);
            setOpaque(true);
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /*
     * Private inner class.
     */
    private final class ChangeLayoutAction extends AbstractToggleAction implements PropertyChangeListener {
        private static final long serialVersionUID = 1L;

        private final ViewLayout viewLayout;

        /**
         * Initialization of the ChangeLayoutAction.
         */
        public ChangeLayoutAction(ViewLayout layout)
        {
            // The icon passed to the super constructor is set again as SMALL_ICON, and the display
            // name becomes the action name that the button label shows.
            super(layout.getIcon(), null);
            putValue(Action.NAME, layout.getDisplayName());
            putValue(Action.SMALL_ICON, layout.getIcon());
            viewLayout = layout;
            // Any property change the layout reports replaces the action name with the event's new
            // value, whatever property changed.
            layout.addPropertyChangedListener(this);
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            setSelectedLayout(viewLayout);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected) {
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // A NAME change is picked up by the ViewLayoutToggleButton listener, which
            // re-upper-cases it as the label text.
            putValue(Action.NAME, evt.getNewValue());
        }

        @Override
        public Map<String, String> getActionMetadata()
        {
            // The view list is rendered with List.toString, e.g. ids a and b become "[a, b]".
            return Map.of(
                    "layout_name", viewLayout.getDisplayName(),
                    "layout_views", Arrays.asList(viewLayout.getViewIds()).toString()
            );
        }
    }

    /**
     * Action that adds a new layout.
     *
     */
    private final class AddLayoutAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Initialization of the AddLayoutAction. Outside a popup menu the action gets a blank name
         * and a plus icon.
         */
        private AddLayoutAction(boolean inPopupMenu)
        {
            // Name and icon come from the "AddLayoutAction" resources and the action is tied to
            // the layout-customize licence.
            super(
                "AddLayoutAction",
                Application.getResources(),
                LicenseRequirement.LAYOUT_CUSTOMIZE);
            
            // Outside a popup menu the action name becomes a single space and its icon a drawn
            // plus sign, so the shared add button shows only the plus.
            if (!inPopupMenu) {
                putValue(Action.NAME, " ");
                putValue(Action.SMALL_ICON, new Icon() { 
                    @Override public int getIconHeight() { return 16; }

                    @Override public int getIconWidth() { return 16; }

                    @Override
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        // Draws a 16-by-16 plus: a vertical line from (8, 5) to (8, 13) and a
                        // horizontal one from (4, 9) to (12, 9), crossing at (8, 9).
                        g.drawLine(x + 8, y + 5, x + 8, y + 13);
                        g.drawLine(x + 4, y + 9, x + 12, y + 9);
                    }
                });
            }
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Delegates to the perspective's new-layout action, passing no event.
            perspective.getNewLayoutAction().actionPerformed(null);
        }
    }
    
    /**
     * Popup action that removes a layout after the user confirms; the fixed layout never gets it
     * because it has no popup menu.
     */
    private final class CloseLayoutAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        
        private final ViewLayout viewLayout;

        /**
         * Creates an instance of the close layout action.
         *
         * @param viewLayout The layout to close.
         */
        public CloseLayoutAction(ViewLayout viewLayout)
        {
            super(
                "CloseLayoutAction.NAME",
                "CloseLayoutAction.SHORT_DESCRIPTION",
                "CloseLayoutAction.SMALL_ICON",
                Application.getResources(),
                LicenseRequirement.LAYOUT_CUSTOMIZE);
            
            this.viewLayout = viewLayout;
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // The layout's display name is inserted into the resource message, and the action name
            // is used as the dialog title.
            Object[] params = new Object[] { viewLayout.getDisplayName() };
            String title = (String)getValue(Action.NAME);
            String msg =
                MessageFormat.format(Application.getResources().getString("CloseLayoutAction.ARE_YOU_SURE"),
                    params);

            // Only OK removes the layout; cancel or closing the dialog leaves it unchanged.
            int reply = NoOptionPane.showConfirmDialog(PerspectivePanel.this, msg, title, JOptionPane.OK_CANCEL_OPTION);
            
            if (reply == JOptionPane.OK_OPTION) {
                removeLayout(viewLayout);
            }
        }
    }

    /*
     * Private inner class.
     */
    private final class RenameLayoutAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final ViewLayout viewLayout;

        /**
         * Initialization of the RenameLayoutAction.
         */
        public RenameLayoutAction(ViewLayout layout)
        {
            super(
                "RenameLayoutAction",
                Application.getResources(),
                LicenseRequirement.LAYOUT_CUSTOMIZE);
            
            viewLayout = layout;
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // The input dialog is prefilled with the layout's original name, not its current
            // display name.
            String oldName = viewLayout.getOriginalName();
            String title = Application.getResources().getString("RenameLayoutAction.Title");

            String newName = (String)JOptionPane.showInputDialog(PerspectivePanel.this, " ", title,
                                                                 JOptionPane.QUESTION_MESSAGE, null, null,
                                                                 oldName);

            // Cancel gives null and ends here; entering the original name unchanged also does
            // nothing.
            if (newName == null || newName.equals(oldName)) {
                return;
            }

            // Surrounding spaces are trimmed after the comparison above, and an empty or blank
            // result does nothing.
            newName = newName.trim();
            if (newName.length() > 0) {
                // Do lazy search for duplicates.
                List<ViewLayout> layouts = perspective.getPerspectivePanel().getViewLayouts();
                // The new name is checked against the display names of all layouts, including this
                // one, so re-entering the current display name shows the duplicate warning.
                for (ViewLayout current : layouts) {
                    // Look at display name even if the new name is for original name.
                    if (newName.equals(current.getDisplayName())) {
                        Object[] params = new Object[] { newName };
                        String message = Application.getResources()
                                         .getString("PerspectivePanel.Duplicate_Layout");
                        message = MessageFormat.format(message, params);
                        JOptionPane.showMessageDialog(PerspectivePanel.this, message,
                                                      "", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
                // Set display name without any validation.
                viewLayout.setDisplayName(newName);
            }
        }
    }

    /**
     * Mouse listener that updates the hover state of layout buttons.
     */
    private static final class HoverListener extends MouseAdapter {

        @Override
        public void mouseEntered(final MouseEvent event) {
            setHoverState(event, true);
        }

        @Override
        public void mouseExited(final MouseEvent event) {
            setHoverState(event, false);
        }

        private void setHoverState(final MouseEvent event, final boolean isHovered) {
            final Object comp = event.getSource();
            // Only events from layout buttons change hover state; other sources are ignored.
            if (comp instanceof ViewLayoutToggleButton btn) {
                btn.setHovered(isHovered);
            }
        }
    }

    /*
     * Inner classes.
     */
    private final class ViewLayoutToggleButton extends JLabel {

        private static final long serialVersionUID = 1L;

        private boolean isHovered = false;
        private final JToggleButton button;

        private ViewLayoutToggleButton(final AbstractAction action) {
            // The JToggleButton is never added to the UI; it only carries selection state for the
            // ButtonGroup and fires the action when clicked.
            button = new JToggleButton(action);
            // A NAME change on the action, such as a renamed layout, updates the label text.
            action.addPropertyChangeListener(e -> {
                if (Action.NAME.equals(e.getPropertyName())) {
                    setText((String) e.getNewValue());
                }
            });
            // The add button gets a 14-point font and no top padding; layout buttons use the theme
            // font and 2 pixels of top padding.
            if (action instanceof AddLayoutAction) {
                setFont(Theme.getLayoutFont().deriveFont(14f));
                setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
            } else {
                setFont(Theme.getLayoutFont());
                setBorder(BorderFactory.createEmptyBorder(2, 10, 0, 10));
            }
            setOpaque(false);
            setIcon((Icon) action.getValue(Action.SMALL_ICON));
            String name = (String) action.getValue(Action.NAME);
            setText(name);
            // The component name is the upper-cased action name; addViewLayout later names the add
            // button "AddLayoutButton".
            setName(name.toUpperCase());

            addMouseListener(new HoverListener());
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent event) {
                    // A press, not a full click, triggers doClick, which selects the hidden toggle
                    // in its group and runs the action.
                    button.doClick();
                }
            });
        }

        private JToggleButton getToggleButton() {
            return button;
        }

        @Override
        public void setText(String text) {
            // Text is always shown upper-cased, e.g. "File" becomes "FILE"; a null text shows as
            // "+".
            super.setText(text != null ? text.toUpperCase() : "+");
        }

        private void setHovered(boolean hovered) {
            isHovered = hovered;
            repaint();
        }

        private boolean isLayoutSelected() {
            // The add button is never drawn as selected, even if its toggle is selected.
            return button.isSelected() && !(button.getAction() instanceof AddLayoutAction);
        }

        @Override
        public void paintComponent(Graphics g) {
            // The selected layout uses the selected colour; the underline is drawn only in the
            // non-compact theme.
            if (isLayoutSelected()) {
                setForeground(Colors.getColor("Selected.text.color"));
                g.setColor(getForeground());
                if (!Theme.isCompactLayout()) {
                    // Underline the text of the selected layout
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    FontMetrics fm = g2d.getFontMetrics();
                    int width = fm.stringWidth(getText());
                    int height = fm.getHeight();
                    // The underline is centred on the label: with a 100-pixel label and 80-pixel
                    // text it runs from x 11 to x 89.
                    int xOffset = (getWidth() - width) / 2;
                    // The line sits 3 pixels below the baseline of vertically centred text: label
                    // 30, font height 18 and ascent 14 give y = 6 + 14 + 3 = 23.
                    int yOffset = (getHeight() - height) / 2 + fm.getAscent() + 3;
                    g2d.drawLine(xOffset + 1, yOffset, xOffset + width - 1, yOffset);
                }
            } else {
                setForeground(isHovered ? Colors.getColor("Unselected.text.hover.color") :
                        Colors.getColor("Unselected.text.color"));
            }
            // The foreground is set before the label paints, so the text uses the colour chosen
            // above.
            super.paintComponent(g);
        }
    }
}
