/*
 * Hosts one IView: the view's panel fills the centre and, unless the view is fixed, a top bar
 * holds its name or grip and a control toolbar. Nested actions keep the pane's state:
 * DockUndockViewAction moves the pane between a ViewSplitPane and a ViewPaneWindow,
 * MaximizeRestoreViewAction enlarges it in that window or through a temporary layout, and
 * CloseViewAction removes or hides it. Dragging the name label, name panel or grip moves one
 * shared DragPanel highlight over the half of the pane under the cursor, and a drop places the
 * dragged pane beside the target on that side. Its layout XML holds only the view's unique id.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.UndockedViewComponentSwitcher;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ViewStateChangedEvent;
import com.renlerex.saf.core.ViewStateChangedEventTypes;
import com.renlerex.saf.core.ViewStateChangedListener;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.jdom2.Element;

/**
 * Registers itself as listener for its own view's state events, as drag gesture listener for its
 * name components and as motion listener on its own DragSource, so each pane handles the drags it
 * starts. Several children are built lazily by their getters and then reused, and the
 * constructor's action setup already triggers building the name panel.
 */
@ExtensionInterface
public final class ViewPane extends SafPanel
    implements
    ViewStateChangedListener,
    PersistentComponent,
    ViewComponent,
    DragGestureListener,
    DragSourceMotionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Element name written by getElement for this pane in the saved layout.
     */
    public static final String XML_ELEMENT_NAME = "view";
    /**
     * A JVM-local object flavor, so a drag hands over the dragged Swing component by reference and
     * only within this JVM.
     */
    public static final DataFlavor DATA_FLAVOR =
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "ViewPane");

    /**
     * Holds the docked flag read by isDocked; changing it also flips the name panel between its
     * DOCKED and UNDOCKED cards.
     */
    private final DockUndockViewAction dockUndockViewAction;
    /**
     * Holds the maximized flag read by isMaximized; dock() clears it.
     */
    private final MaximizeRestoreViewAction maximizeRestoreViewAction;
    private final CloseViewAction closeViewAction;
    private final ViewMenuAction viewMenuAction;

    /**
     * Built lazily by getTopPanel and added to the pane only when the view is not fixed.
     */
    private JPanel topPanel = null;
    private JLabel nameLabel = null;
    private JPanel namePanel = null;
    private Grip grip = null;
    private JToolBar controlToolBar = null;
    /**
     * Each pane has its own DragSource, so drags, motion events and dragSourceListener callbacks
     * reach the pane whose name components started them.
     */
    private final DragSource dragSource = new DragSource();
    private final DragSourceListener dragSourceListener = new DragDropHandler();

    private final IView view;
    /**
     * Shared by every ViewPane and created on first use with the frame of the pane that first
     * needed it; it outlines the drop area while dragging.
     */
    private static DragPanel dragPanel = null;

    private static final ImageIcon viewMenuIcon = Icons.getIcon("/icons/toolbar/view_menu_16x16.png");

    /**
     * Creates a ViewPane containing the given IView's ViewPanel and name and the default control
     * panel.
     * 
     * @param view The IView from which to create the ViewPane.
     * @param maximized The maximized status of the view.
     * @param docked The docked status of the view.
     */
    public ViewPane(IView view, boolean maximized, boolean docked) {
        super.setLayout(new BorderLayout());
        this.view = view;
        // Registered first so viewChanged can swap the view toolbar when the view reports
        // TOOLBAR_MODIFIED.
        view.addViewStateChangedListener(this);
        
        // DockUndockViewAction's constructor calls showNameCard, which builds the name panel, name
        // label and grip here; their popup menus read the action fields only when shown, so the
        // later assignments are in place by then.
        dockUndockViewAction = new DockUndockViewAction(this, docked);
        maximizeRestoreViewAction = new MaximizeRestoreViewAction(this, maximized);
        closeViewAction = new CloseViewAction();
        viewMenuAction = new ViewMenuAction();
        setPreferredSize(new Dimension(0, 0)); // Prevents the pane being expanded by
        // a large view panel preferred size

        if (view.isOpaqueView()) {
            setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getBorderColor()));
        }

        // Fixed views get no top bar, yet the name panel and its components are still built and
        // used as drag sources below.
        if (!view.isFixed()) {
            add(getTopPanel(), BorderLayout.NORTH);
        }

        // A null ViewPanel leaves the centre empty.
        ViewPanel extension = view.getViewPanel();
        if (extension != null) {
            add(extension, BorderLayout.CENTER);
        } 
        
        // Only MOVE drags are recognized; each gesture reaches dragGestureRecognized with the
        // pressed component as its source.
        dragSource.createDefaultDragGestureRecognizer(getNameLabel(), DnDConstants.ACTION_MOVE, this);
        dragSource.createDefaultDragGestureRecognizer(getNamePanel(), DnDConstants.ACTION_MOVE, this);
        dragSource.createDefaultDragGestureRecognizer(getGrip(), DnDConstants.ACTION_MOVE, this);
        dragSource.addDragSourceMotionListener(this);
        
        // A switcher view has its switched component put back at construction time, before any
        // docking happens.
        if(view instanceof UndockedViewComponentSwitcher) {
            dockUndockViewAction.restoreSwitcherPosition();
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // super.paint draws the border before the children; drawing it again afterwards keeps the
        // one-pixel matte line on top of child content that reaches the edge.
        super.paint(graphics);
        if (view.isOpaqueView()) {
            super.paintBorder(graphics);
        }
    }

    /**
     * Checks if this pane is currently maximized.
     * 
     * @return True if this pane is maximized, otherwise false.
     */
    public boolean isMaximized() {
        return maximizeRestoreViewAction.isMaximized;
    }

    /**
     * Checks if this pane is currently docked.
     * 
     * @return True if this pane is docked, otherwise false.
     */
    public boolean isDocked() {
        return dockUndockViewAction.isDocked;
    }

    /**
     * Gets the view contained in this pane.
     * 
     * @return The view contained in this pane.
     */
    @Override
    public IView getView() {
        return view;
    }

    /**
     * Sets the docked and maximized properties of this view according to the given arguments.
     * 
     * @param docked True if this view should be docked.
     * @param maximized True if this view should be maximized.
     */
    void applyViewState(boolean docked, boolean maximized) {
        // Docking is settled first because maximize and restore choose between the ViewPaneWindow
        // and the perspective layout by the pane's current window; dock() also clears the
        // maximized flag, which the second step sets again if asked.
        if (docked) {
            dockUndockViewAction.dock();
        } else {
            dockUndockViewAction.undock();
        }

        if (maximized) {
            maximizeRestoreViewAction.maximize();
        } else {
            maximizeRestoreViewAction.restore();
        }
    }

    /**
     * Creates the XML element that saves this pane in the layout.
     * <p>
     * The element stores the unique id of the contained view.
     * 
     * @return an Element that will be added under a "pane" element in the saved layout.
     */
    @Override
    public Element getElement() {
        Element element = new Element(XML_ELEMENT_NAME);
        element.setAttribute("uniqueId", view.getUniqueId());
        return element;
    }

    JPanel getTopPanel() {
        if (topPanel == null) {
            // ThreeDView panes get a plain BorderLayout bar without the view toolbar; viewChanged
            // relies on this choice and casts to TopPanel only for other views.
            if (view instanceof ThreeDView) {
                topPanel = new ThreeDViewTopPanel(getNamePanel(), getControlToolBar());
            } else {
                topPanel = new TopPanel(view, getNamePanel(), getControlToolBar());
            }
            topPanel.setOpaque(view.isOpaqueView());
            topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        }
        return topPanel;
    }

    private JPanel getNamePanel() {
        if (namePanel == null) {
            CardLayout cardLayout = new CardLayout();
            namePanel = new JPanel(cardLayout);

            // Card names must match those used by showNameCard and undock: DOCKED shows the name
            // label, UNDOCKED the grip.
            namePanel.add(getNameLabel(), "DOCKED");
            namePanel.add(getGrip(), "UNDOCKED");
            namePanel.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            namePanel.setOpaque(view.isOpaqueView());
        }
        return namePanel;
    }

    /**
     * Builds the UNDOCKED card for switcher views, with the grip on the west and the view's
     * switched component in the centre. Adding them here detaches each from any previous parent,
     * so the grip leaves namePanel and its old card.
     */
    private JPanel createUndockedPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        
        JPanel gripPanel = new JPanel(new CardLayout());
        gripPanel.add(getGrip());
        panel.add(gripPanel, BorderLayout.WEST);
        
        // Only valid for UndockedViewComponentSwitcher views; undock checks this before calling.
        JComponent componentToSwitch = ((UndockedViewComponentSwitcher)view).getComponentToSwitch();
        componentToSwitch.setBorder(null);
        panel.add(componentToSwitch, BorderLayout.CENTER);
        
        return panel;
    }

    public Grip getGrip() {
        // Built once; getNamePanel and createUndockedPanel both place this same instance, so it
        // sits in whichever parent took it last.
        if (grip == null) {
            grip = new Grip();
            // The popup offers maximize or restore, close and dock or undock; unlike the name
            // label's menu it carries the name DockingPopUpMenu.
            grip.addMouseListener(new PopupMenuListener() {
                @Override
                public void showPopup(MouseEvent e) {
                    SafPopupMenu menu = new SafPopupMenu("DockingPopUpMenu");
                    menu.add(maximizeRestoreViewAction);
                    menu.add(closeViewAction);
                    menu.add(dockUndockViewAction);
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            });

            grip.setToolTipText(Application.getResources().getString("ViewPane.Grip.SHORT_DESCRIPTION"));
            // Minimum, preferred and maximum sizes are all 60 by 12, so layouts can neither
            // stretch nor shrink the grip; TopPanel's width calculation counts its 60 pixels.
            Dimension dim = new Dimension(60, 12);
            grip.setPreferredSize(dim);
            grip.setMaximumSize(dim);
            grip.setMinimumSize(dim);

        }
        return grip;
    }

    private JLabel getNameLabel() {
        if (nameLabel == null) {
            // The label shows the name in upper case while the tooltip keeps the original; a null
            // name stays null instead of failing in toUpperCase.
            String viewName = view.getName();
            nameLabel = new JLabel(viewName != null ? viewName.toUpperCase() : viewName) {
                private static final long serialVersionUID = 1L;

                @Override
                public void paint(Graphics graphics) {
                    // Non-opaque views restyle the label from the application theme on every
                    // paint.
                    if (!view.isOpaqueView()) {
                        Application.getApplicationTheme().updateComponent(this, 1);
                    }
                    super.paint(graphics);
                }
            };
            nameLabel.setFont(Theme.getViewFont());
            nameLabel.setIcon(view.getIcon());
            nameLabel.setToolTipText(view.getName());
            nameLabel.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));

            nameLabel.addMouseListener(new PopupMenuListener() {
                @Override
                public void showPopup(MouseEvent e) {
                    SafPopupMenu menu = new SafPopupMenu();
                    menu.add(maximizeRestoreViewAction);
                    menu.add(closeViewAction);
                    menu.add(dockUndockViewAction);
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            });
        }
        return nameLabel;
    }

    private void showNameCard(boolean docked) {
        CardLayout cardLayout = (CardLayout)(getNamePanel().getLayout());
        cardLayout.show(getNamePanel(), docked ? "DOCKED" : "UNDOCKED");
    }

    JToolBar getControlToolBar() {
        if (controlToolBar == null) {
            // TopPanel.setBounds shows or hides the first JSeparator found in this toolbar when
            // the view toolbar wraps.
            controlToolBar = new DefaultViewToolBar(view.getName());
            controlToolBar.add(viewMenuAction).setName("DockingMenuButton");
            
        }
        return controlToolBar;
    }

    /**
     * Finds the innermost ViewPane under a screen point. Undocked panes search their owner window
     * instead of their own ViewPaneWindow. The given point is converted in place to window
     * coordinates, so callers pass a fresh point. Returns null when the pane has no window.
     */
    private ViewPane findViewPaneAt(Point point) {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof ViewPaneWindow) {
            window = window.getOwner();
        }

        ViewPane viewPane = null;
        if (window != null) {
            SwingUtilities.convertPointFromScreen(point, window);
            // The local search skips the DragPanel overlay, so the highlight in the drag layer
            // never hides the pane beneath it.
            Component component = findComponentAt(window, point.x, point.y);
            if (!(component instanceof ViewPane)) {
                viewPane =
                    (ViewPane)(SwingUtilities.getAncestorOfClass(ViewPane.class, component));
            } else {
                viewPane = (ViewPane)component;
            }
        }

        return viewPane;
    }

    // Identifies the pane by the unique id of its view.
    @Override
    public String toString() {
        return view.getUniqueId();
    }

    /**
     * Backs the view menu button of the control toolbar and builds a fresh popup on each press,
     * with items chosen by the current state.
     */
    private final class ViewMenuAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        private ViewMenuAction() {
            putValue(SMALL_ICON, viewMenuIcon);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            SafPopupMenu menu = new SafPopupMenu("DockingPopUpMenu");
            menu.add(maximizeRestoreViewAction);
            // Dock or undock is left out only when the pane is docked and maximized, and close
            // appears only when it is docked and not maximized. For example, a docked maximized
            // pane shows just the restore item, while an undocked pane shows maximize or restore
            // plus dock but no close.
            if(!dockUndockViewAction.isDocked || !maximizeRestoreViewAction.isMaximized) {
                menu.add(dockUndockViewAction);
            }
            if (dockUndockViewAction.isDocked && !maximizeRestoreViewAction.isMaximized) {
                menu.add(closeViewAction);
            }
            // The menu opens at the top-left corner of the component that fired the action.
            menu.show((Component)event.getSource(), 0, 0);
        }

    }

    /**
     * Handles drops of drags started by this pane's DragSource and re-docks the dragged pane next
     * to the pane under the cursor.
     */
    private class DragDropHandler extends DragSourceAdapter {
        @Override
        public void dragDropEnd(DragSourceDropEvent event) {
            // findViewPaneAt converts this point in place; dropOn gets a separate screen point
            // from a second getLocation call. A drop outside any pane only hides the highlight.
            ViewPane dropTarget = findViewPaneAt(event.getLocation());
            if (dropTarget != null) {
                Transferable transferable = event.getDragSourceContext().getTransferable();
                if (transferable instanceof ViewPaneTransferable) {
                    try {
                        // Retrieve the transfer data that holds the dragged component.
                        Component data =
                            (Component)((ViewPaneTransferable)transferable)
                                .getTransferData(DATA_FLAVOR);
                        // Find the parent ViewPane
                        ViewPane dragSource = null;
                        // Climbs from the dragged label, name panel or grip until an ancestor is a
                        // ViewPane or a ViewPaneWindow, whose pane then counts as the source.
                        while (dragSource == null) {
                            Component parent = data.getParent();
                            if (parent instanceof ViewPaneWindow) {
                                dragSource = ((ViewPaneWindow)parent).getViewPane();
                            } else if (parent instanceof ViewPane) {
                                dragSource = (ViewPane)parent;
                            } else {
                                data = parent;
                            }
                        }

                        // dropOn moves the source pane but updates the docked flag of this
                        // listener's own action, that of the pane whose DragSource started the
                        // drag.
                        dockUndockViewAction.dropOn(dragSource, dropTarget, event.getLocation());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs after every drop, handled, failed or outside any pane, so the shared highlight
            // does not stay on screen.
            setDragPanelVisible(false);
        }
    }

    /**
     * Carries the component that received the drag gesture, not the ViewPane; the drop handler
     * finds the pane by walking up from it. Other flavors yield null data.
     */
    private static class ViewPaneTransferable implements Transferable {

        private final Component component;

        private ViewPaneTransferable(Component component) {
            this.component = component;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { DATA_FLAVOR };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return flavor.equals(DATA_FLAVOR);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) {
            return (flavor.equals(DATA_FLAVOR)) ? component : null;
        }
    }

    /**
     * Owns the docked flag. Its appearance names the opposite move: a docked pane shows the undock
     * icon and text, and its name panel shows the DOCKED card.
     */
    private class DockUndockViewAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        private boolean isDocked;
        private final ViewPane viewPane;

        private DockUndockViewAction(ViewPane viewPane, boolean docked) {
            this.viewPane = viewPane;
            isDocked = docked;
            updateAppearance();
        }

        private void updateAppearance() {
            String iconResource, description;
            if (isDocked) {
                iconResource = "ViewPane.UndockViewAction.ICON";
                description = "ViewPane.UndockViewAction.SHORT_DESCRIPTION";
            } else {
                iconResource = "ViewPane.DockViewAction.ICON";
                description = "ViewPane.DockViewAction.SHORT_DESCRIPTION";
            }
            ResourceBundle bundle = Application.getResources();
            ImageIcon icon = Icons.getIcon(bundle.getString(iconResource));
            String desc = bundle.getString(description);
            putValue(NAME, desc);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(SMALL_ICON, icon);

            // Keeps the name card in step with the flag, so every state change through dock,
            // undock or dropOn also swaps label and grip.
            showNameCard(isDocked);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (isDocked) {
                undock();
            } else {
                dock();
            }
        }

         /**
          * Asks a switcher view to restore the position of its switched component, which
          * createUndockedPanel moved into the undocked card; dock and dropOn call this before the
          * pane re-enters a split.
          */
         private void restoreSwitcherPosition() {
            if(view instanceof UndockedViewComponentSwitcher) {
                UndockedViewComponentSwitcher switcher = (UndockedViewComponentSwitcher)view;
                switcher.restoreComponentPosition();
            }
        }

        /**
         * Moves the pane into a ViewPaneWindow owned by the application frame, reusing the window
         * it already sits in. For switcher views a fresh card holding the grip and the switched
         * component is first put under the UNDOCKED name.
         */
        private void undock() {
            if (view instanceof UndockedViewComponentSwitcher) {
                namePanel.add(createUndockedPanel(), "UNDOCKED");
            }
            
            Window window = SwingUtilities.getWindowAncestor(viewPane);
            ViewPaneWindow paneWindow;
            ApplicationFrame frame = Application.getApplication().getFrame();
            if(window instanceof ViewPaneWindow) {
                paneWindow = (ViewPaneWindow)window;
            } else {
                paneWindow = new ViewPaneWindow(frame, viewPane);
                paneWindow.setVisible(true);
                // Apply the default size before restoring the saved location.
                paneWindow.applyDefaultSize();
                // Restores the view's saved window location.
                view.setViewLocation(paneWindow, frame);
            }
            // Reset a window that is too small or outside of the screens.
            if (paneWindow.getWidth() < 50 || paneWindow.getHeight() < 50
                || Ui.isWindowOutsideScreens(paneWindow)) {
                // For example, a saved size of 30 by 400 fails the 50-pixel width minimum, so the
                // window gets the default size and is centred over the frame.
                paneWindow.applyDefaultSize();
                Ui.centerInContainer(paneWindow, frame);
            }
            paneWindow.setVisible(true);
            isDocked = false;
            updateAppearance();
        }

        /**
         * Moves the pane from its ViewPaneWindow into that window's parentSplit, or into the
         * perspective's root split when that split is null or not showing. A pane outside a
         * ViewPaneWindow keeps its place and only has its flags set. Docking always clears the
         * maximized flag.
         */
        private void dock() {
            restoreSwitcherPosition();
            ViewSplitPane viewSplits =
                Application.getApplication().getPerspective().getPerspectivePanel().getSplitPane();
            Window window = SwingUtilities.getWindowAncestor(viewPane);
            if (window instanceof ViewPaneWindow) {
                ViewPaneWindow paneWindow = (ViewPaneWindow)window;
                ViewSplitPane parentSplit = paneWindow.parentSplit;
                if (parentSplit == null || !parentSplit.isShowing()) {
                    parentSplit = viewSplits;
                }
                Container parent = viewPane.getParent();
                // The pane leaves its current parent before joining the split, and only then is
                // the window hidden.
                parent.remove(viewPane);
                parentSplit.add(viewPane);
                paneWindow.setVisible(false);
                parentSplit.revalidate();
            }
            isDocked = true;
            updateAppearance();
            maximizeRestoreViewAction.isMaximized = false;
            maximizeRestoreViewAction.updateAppearance();
        }

        /**
         * Handles the dropping of a view on another view. Splits the drop target's ViewSplitPane
         * if the drop target's parent is one.
         * 
         * @param viewPane the pane dropped on another view.
         * @param dropTarget the view the pane was dropped on.
         * @param location the drop location on screen.
         */
        private void dropOn(ViewPane viewPane, ViewPane dropTarget, Point location) {
            Container parent = dropTarget.getParent();
            // Nothing is split when the target is not directly inside a ViewSplitPane or the pane
            // is dropped on itself, but the pane is still marked docked below.
            if (parent instanceof ViewSplitPane && viewPane != dropTarget) {
                // An undocked source window is hidden because its pane leaves it for the split.
                Window window = SwingUtilities.getWindowAncestor(viewPane);
                if (window instanceof ViewPaneWindow) {
                    window.setVisible(false);
                }

                ViewSplitPane viewSplits = (ViewSplitPane)parent;
                int width = dropTarget.getWidth();
                int height = dropTarget.getHeight();
                // The drop point becomes relative to the target, matching the geometry
                // DragPanel.alignToPane uses for its highlight.
                SwingUtilities.convertPointFromScreen(location, dropTarget);
                int side;
                // The two diagonals cut the target into four triangles, and the triangle holding
                // the point picks the side. For example, with width 200 and height 100 the ratio
                // is 0.5: point (150, 50) gives 50/150 twice, both below 0.5, so EAST; (100, 10)
                // gives 0.1 then 90/100, so NORTH; (100, 90) gives SOUTH; and (20, 50), or any x
                // of 0 or less, gives WEST.
                double ratio = (double)height / (double)width;
                if (location.x > 0 && ((double)location.y) / ((double)location.x) < ratio) {
                    // The location projects onto the short (above) edge
                    side = SwingConstants.NORTH;
                    if (((double)(height - location.y)) / ((double)location.x) < ratio) {
                        // The location projects onto the long (right) edge
                        side = SwingConstants.EAST;
                    }
                } else if (location.x > 0
                    && ((double)(height - location.y)) / ((double)location.x) < ratio) {
                    // The location projects onto the short (below) edge
                    side = SwingConstants.SOUTH;
                } else {
                    // The location projects onto the long (left) edge
                    side = SwingConstants.WEST;
                }
                restoreSwitcherPosition();
                viewSplits.split(dropTarget, viewPane, side);
            }

            isDocked = true;
            updateAppearance();
        }
    }

    /**
     * Owns the maximized flag. An undocked pane maximizes its own window; a docked one swaps the
     * perspective's layout for a temporary one built from this view until restore.
     */
    private class MaximizeRestoreViewAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        private boolean isMaximized;
        private final ViewPane viewPane;

        private MaximizeRestoreViewAction(ViewPane viewPane, boolean maximized) {
            this.viewPane = viewPane;
            isMaximized = maximized;
            updateAppearance();
        }

        private void updateAppearance() {
            String iconResource, description;
            if (isMaximized) {
                iconResource = "ViewPane.RestoreViewAction.ICON";
                description = "ViewPane.RestoreViewAction.SHORT_DESCRIPTION";
            } else {
                iconResource = "ViewPane.MaximizeViewAction.ICON";
                description = "ViewPane.MaximizeViewAction.SHORT_DESCRIPTION";
            }
            ResourceBundle bundle = Application.getResources();
            ImageIcon icon = Icons.getIcon(bundle.getString(iconResource));
            String desc = bundle.getString(description);
            putValue(NAME, desc);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(SMALL_ICON, icon);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (isMaximized) {
                restore();
            } else {
                maximize();
            }

            updateAppearance();
        }

        private void maximize() {
            if (SwingUtilities.getWindowAncestor(viewPane) instanceof ViewPaneWindow) {
                ViewPaneWindow window = (ViewPaneWindow)(SwingUtilities.getWindowAncestor(viewPane));
                window.maximize();
            } else {
                ViewLayout layout = new ViewLayout(view);
                Application.getApplication().getPerspective().getPerspectivePanel().setTemporaryViewLayout(layout);
            }
            isMaximized = true;
            updateAppearance();
        }

        private void restore() {
            if (SwingUtilities.getWindowAncestor(viewPane) instanceof ViewPaneWindow) {
                ViewPaneWindow window = (ViewPaneWindow)(SwingUtilities.getWindowAncestor(viewPane));
                window.restoreBounds();
            } else {
                // Undoes the temporary layout set by maximize on the same perspective panel.
                Application.getApplication().getPerspective().getPerspectivePanel().restoreViewLayout();
            }
            isMaximized = false;
            updateAppearance();
        }
    }

    private class CloseViewAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        private CloseViewAction() {
            ImageIcon icon = Icons.getIcon(Application.getResources().getString("ViewPane.CloseAction.ICON"));
            String desc = Application.getResources().getString("ViewPane.CloseViewAction.SHORT_DESCRIPTION");
            putValue(NAME, desc);
            putValue(SHORT_DESCRIPTION, desc);
            putValue(SMALL_ICON, icon);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            close();
        }

        /**
         * Closing depends on the window type: in a JFrame the pane is removed from its parent and
         * the parent validated, in a JDialog the whole window is hidden, and with any other window
         * or none nothing happens.
         */
        private void close() {
            Window window = SwingUtilities.getWindowAncestor(ViewPane.this);
            Container parent = ViewPane.this.getParent();
            if (window instanceof JFrame) {
                parent.remove(ViewPane.this);
                parent.validate();
            } else if (window instanceof JDialog) {
                window.setVisible(false);
            }
        }
    }

    /**
     * The DragSourceMotionListener tracks the mouse movement through the dragMouseMoved method,
     * and hides the DragPanel when the mouse is not over a ViewPane.
     * 
     * @param event the {@link DragSourceDragEvent} being listened to.
     * @see DragSourceMotionListener#dragMouseMoved(DragSourceDragEvent)
     */
    @Override
    public void dragMouseMoved(DragSourceDragEvent event) {
        // findViewPaneAt converts its point in place, so alignToPane gets a fresh screen point
        // from a second getLocation call.
        ViewPane viewPane = findViewPaneAt(event.getLocation());
        if (viewPane != null) {
            setDragPanelVisible(true);
            dragPanel.alignToPane(event.getLocation(), viewPane);

        } else {
            setDragPanelVisible(false);
        }
    }

    /**
     * Lazily creates the shared DragPanel on this pane's frame, which the cast requires to be a
     * JFrame; hiding also drops its border.
     */
    private void setDragPanelVisible(boolean visible) {
        if (dragPanel == null) {
            dragPanel = new DragPanel((JFrame)JOptionPane.getFrameForComponent(this));
        }
        dragPanel.setHighlighted(visible);
    }

    /**
     * Starts the drag operation, attaching the dragged component as a Transferable to the drag
     * command.
     * 
     * @param event the {@link DragGestureEvent} being recognized.
     * @see DragGestureListener#dragGestureRecognized(DragGestureEvent)
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        try {
            // The event's component is the name label, name panel or grip that was pressed, and it
            // becomes the transfer data.
            Component dragSrc = event.getComponent();
            // startDrag throws InvalidDnDOperationException when a drag cannot start, such as
            // while another is still running; it is printed and the gesture ignored.
            dragSource.startDrag(event, Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR),
                new ViewPaneTransferable(dragSrc), dragSourceListener);
        } catch (InvalidDnDOperationException ide) {
            ide.printStackTrace();
        }
    }

    /**
     * Depth-first search for the deepest visible component containing the point, given in the
     * component's own coordinates; children are tried in array order and the first match wins.
     * Returns null when the point lies outside the component.
     */
    private static Component findComponentAt(Component component, int x, int y) {
        Component retval = null;

        if (component.contains(x, y)) {
            retval = component;
            if (component instanceof Container) {
                Component[] comps = ((Container)component).getComponents();
                for (int i = 0; i < comps.length; i++) {
                    Component comp = comps[i];
                    if (comp == null || !comp.isVisible()) {
                        continue;
                    }
                    Component contained = null;
                    // Each child is searched with the point shifted into its own coordinates by
                    // its location.
                    Point pt = comp.getLocation();
                    if (comp instanceof Container) {
                        contained = findComponentAt(comp, x - pt.x, y - pt.y);
                    } else {
                        contained = comp.getComponentAt(x - pt.x, y - pt.y);
                    }
                    // A DragPanel or invisible result is passed over and the next child tried; if
                    // no child matches, the container itself is the result.
                    if (contained != null && contained.isVisible()
                        && !(contained instanceof DragPanel)) {
                        retval = contained;
                        break;
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Only TOOLBAR_MODIFIED events on non-3D views act: the view's current toolbar replaces the
     * old one in TopPanel. getTopPanel may build the bar here even for a fixed view, where it is
     * never added.
     */
    @Override
    public void viewChanged(ViewStateChangedEvent event) {
        if(!(view instanceof ThreeDView)) {
            if (event.getType() == ViewStateChangedEventTypes.TOOLBAR_MODIFIED) {
                ((TopPanel)getTopPanel()).setToolBar(view);
            }             
        }
    }

    /**
     * One overlay in the frame's drag layer that outlines the half of a pane a drop would fill.
     * offset is the panel's screen position minus the frame's when placed at (0, 0), that is, the
     * distance from the frame corner to the layered pane's origin.
     */
    private static class DragPanel extends SafPanel {
        private static final long serialVersionUID = 1L;

        private final JFrame frame;
        private static Border highlightBorder =
            BorderFactory.createMatteBorder(3, 3, 3, 3, Color.DARK_GRAY);
        /**
         * Static and set by the constructor; setDragPanelVisible creates only one DragPanel, so
         * one value serves all panes.
         */
        private static final Point offset = new Point();

        private DragPanel(JFrame frame) {
            this.frame = frame;
            setBorder(highlightBorder);
            JLayeredPane papa = frame.getLayeredPane();
            papa.add(this, JLayeredPane.DRAG_LAYER);
            setLocation(0, 0);
            // Requires a showing frame, as getLocationOnScreen does.
            Point mine = getLocationOnScreen();
            Point par = frame.getLocation();
            // For example, if the layered pane starts 8 pixels right of and 31 below the frame
            // corner, offset is (8, 31), and alignToPane places a frame point of (108, 131) at
            // (100, 100).
            offset.x = mine.x - par.x;
            offset.y = mine.y - par.y;
        }

        /**
         * Hidden panels lose the border, shown ones regain the 3-pixel dark grey outline.
         */
        public void setHighlighted(boolean highlighted) {
            setBorder(highlighted ? highlightBorder : null);
            setVisible(highlighted);
        }

        /**
         * Resizes the overlay to the half of viewPane picked by the same diagonal test as dropOn:
         * EAST takes the right half, NORTH the top, SOUTH the bottom and WEST the left. For
         * example, a 200 by 100 pane with the cursor at (150, 50) gets a 100 by 100 panel starting
         * at (100, 0) in the pane.
         */
        private void alignToPane(Point location, ViewPane viewPane) {
            SwingUtilities.convertPointFromScreen(location, viewPane);
            Point newLoc = new Point();
            int width = viewPane.getWidth();
            int height = viewPane.getHeight();
            double ratio = ((double)height) / ((double)width);
            if (location.x > 0 && ((double)location.y) / ((double)location.x) < ratio) {
                if (((double)(height - location.y)) / ((double)location.x) < ratio) {
                    newLoc.x += width / 2;
                    width /= 2;
                } else {
                    height /= 2;
                }
            } else if (location.x > 0
                && ((double)(height - location.y)) / ((double)location.x) < ratio) {
                newLoc.y += height / 2;
                height /= 2;
            } else {
                width /= 2;
            }
            // The corner goes from pane to screen to frame coordinates; subtracting offset below
            // turns it into layered-pane coordinates.
            SwingUtilities.convertPointToScreen(newLoc, viewPane);
            SwingUtilities.convertPointFromScreen(newLoc, frame);
            if (!newLoc.equals(getLocation())) {
                setLocation(newLoc.x - offset.x, newLoc.y - offset.y);
            }
            if (getWidth() != width || getHeight() != height) {
                setSize(width, height);
            }
        }
    }
    
    /**
     * Top panel used for a {@link ThreeDView}: the name panel on the west side and the control
     * toolbar on the east side.
     */
    static class ThreeDViewTopPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        ThreeDViewTopPanel(JPanel panel, JToolBar bar) {
            super(new BorderLayout());
            add(panel, BorderLayout.WEST);
            add(bar, BorderLayout.EAST);
        }

        void setCenterPanel(JPanel panel) {
            add(panel, BorderLayout.CENTER);
        }
    }

    /**
     * Lays out the name panel, the view's own toolbar and the control toolbar in one row, and
     * moves the view toolbar onto a second row when the panel gets narrower than preferredWidth.
     */
    private static class TopPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        /**
         * Column 1 of row 0 for the unwrapped view toolbar, between the name panel in column 0 and
         * the control toolbar in column 2. GridBagLayout copies constraints on add and
         * setConstraints, so these shared static objects are not changed by use.
         */
        private static final GridBagConstraints toolBarConstraints = new GridBagConstraints(1, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        /**
         * Row 1 spanning all three columns, anchored east, for the wrapped view toolbar; setBounds
         * tells the two states apart by gridy.
         */
        private static final GridBagConstraints wrappedConstraints = new GridBagConstraints(0, 1, 3, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        private GridBagLayout layout;
        private JToolBar toolBar;
        private final JToolBar controlToolbar;
        private int preferredWidth;

        private TopPanel(IView aView, JPanel namePanel, JToolBar controlToolBar) {
            super(new GridBagLayout());
            String viewName = aView.getName();
            if (viewName != null) {
                setName(viewName + "_View");
            }
            this.controlToolbar = controlToolBar;
            layout = (GridBagLayout)getLayout();

            GridBagConstraints contraints =
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

            // The name panel alone has weight 1, so it takes all spare width and pushes both
            // toolbars to the right.
            add(namePanel, contraints);
            // Made transparent here whatever the view's opacity, overriding getNamePanel's
            // setting.
            namePanel.setOpaque(false);

            // The view toolbar is added before the control toolbar, so the width loop below finds
            // it at index 1.
            setToolBar(aView);

            // The same constraints object is reused for column 2 with no weight; add has already
            // copied the name panel's values.
            contraints.anchor = GridBagConstraints.NORTHEAST;
            contraints.weightx = 0;
            contraints.gridx = 2;
            add(controlToolBar, contraints);
            // preferredWidth is 5 plus the grip (or every name-panel component for switcher views)
            // plus every component after the name panel. For example, a 60-pixel grip, 120-pixel
            // view toolbar and 30-pixel control toolbar give 215, and below that width setBounds
            // wraps the view toolbar. It is computed only here.
            int pw = 5;
            Component[] components = namePanel.getComponents();
            for (Component component : components) {
                if (component instanceof Grip || aView instanceof UndockedViewComponentSwitcher) {
                    pw += component.getPreferredSize().width;
                }
            }
            for (int i = 1, n = getComponentCount(); i < n; ++i) {
                pw += getComponent(i).getPreferredSize().width;
            }
            preferredWidth = pw;
        }

        @Override
        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, y, w, h);
            boolean visible = true;
            GridBagConstraints contraints = null;
            // Constraints change only when the wanted row differs from the current one, so
            // repeated layouts in an unchanged state do not revalidate again. For example, with
            // preferredWidth 215 a width of 200 moves the toolbar to row 1 and hides the control
            // toolbar's first separator; widening to 300 moves it back and shows the separator.
            if (null != toolBar) {
                if (getWidth() < preferredWidth) {
                    contraints = wrappedConstraints;
                    visible = false;
                } else {
                    contraints = toolBarConstraints;
                }
                if (contraints.gridy != layout.getConstraints(toolBar).gridy) {
                    // Only the first JSeparator in the control toolbar is toggled.
                    for (int i = 0, n = controlToolbar.getComponentCount(); i < n; ++i) {
                        Component compo = controlToolbar.getComponent(i);
                        if (compo instanceof JSeparator) {
                            compo.setVisible(visible);
                            break;
                        }
                    }
                    layout.setConstraints(toolBar, contraints);
                    revalidate();
                }
            }
        }

        public void setToolBar(IView aView) {
            if (null != toolBar) {
                // The previous toolbar is removed first, so at most one view toolbar sits in the
                // panel.
                remove(toolBar);
            }
            // A view may have no toolbar. Nothing is added then, and setBounds skips wrapping.
            toolBar = aView.getToolBar();
            if (null != toolBar) {
                // It starts in row 0; setBounds moves it to the wrapped row when the panel is
                // narrower than preferredWidth.
                add(toolBar, toolBarConstraints);
            }
            revalidate();
            repaint();
        }
    }
}
