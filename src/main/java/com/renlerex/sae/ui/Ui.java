package com.renlerex.sae.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.step.IfcEntityTypes;
import com.renlerex.sae.ui.res.Messages;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.FileChooserExtension;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.font.TextAttribute;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A collection of various Ui related functions and constants.
 */
@ExtensionInterface
public class Ui {

    private static final Logger logger = LoggerFactory.getLogger(Ui.class);

    /**
     * Predefined constant for a table row in contents.
     */
    public static final int BIG_ROW = 27;

    /**
     * A list of global actions.
     */
    private static final List<Action> globalActions = new ArrayList<Action>();

    // The upper and lower limits of the available screen area; by default the lower limit
    // is the size of the default screen.
    private static Point upper = new Point(0, 0);
    private static Point lower = null; // Valid value set upon request
    private static Rectangle maximumScreenRectangle = null; // Valid value set upon request

    /**
     * The framework default frame icon.
     */
    private static final ImageIcon frameIcon = Icons.getIcon(("/icons/file/smc_16x16.png"));

    /**
     * The frame icon resources loaded as images.
     */
    private static final List<Image> frameIcons;

    // Load all the resources.
    static {
        Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        frameIcons = getFrameIconUrls()
                .stream()
                .map(defaultToolkit::getImage)
                .collect(Collectors.toList());
    }

    /**
     * A single domain renderer instance, used for both lists and tables.
     */
    private static DomainRenderer domainRenderer = null;

    /**
     * A single class renderer instance, used for both lists and tables.
     */
    private static ClassRenderer classRenderer = null;

    /**
     * Registers a global action which keyboard shortcut will be mapped to all the
     * windows passed to {@link #mapShortcutsOfGlobalActions(Window)}
     *
     * @param action the action to register globally
     */
    public static void registerGlobalAction(Action action) {
        // An action registered after a window has been passed to mapShortcutsOfGlobalActions is
        // not mapped to that window. Registering the same action twice keeps both entries.
        globalActions.add(action);
    }

    /**
     * Map the shortcuts of global actions to the given window
     *
     * @param window the window
     */
    public static void mapShortcutsOfGlobalActions(Window window) {
        JRootPane rootPane;
        // Only JFrames and non-modal JDialogs receive global shortcuts. Modal dialogs and other
        // window types are logged and skipped.
        if (window instanceof JFrame) {
            rootPane = ((JFrame) window).getRootPane();
        } else if (window instanceof JDialog && !((JDialog) window).isModal()) {
            rootPane = ((JDialog) window).getRootPane();
        } else {
            logger.error("Unsupported window type: {}", window);
            return;
        }

        // WHEN_IN_FOCUSED_WINDOW makes each shortcut fire while any component in the window has
        // focus.
        globalActions.forEach(
                action -> mapAction(rootPane, action, JComponent.WHEN_IN_FOCUSED_WINDOW));
    }

    /**
     * Opens a JFileChooser prompting the user to choose a directory, returning the result as a
     * File.
     *
     * @param comp         parent component which owns the file browser
     * @param title        title
     * @param approvalText text on the accept or OK button.
     * @param initialDir   directory shown when browser opens or null for default directory.
     */
    public static File getDirectory(Component comp, String title, String approvalText,
            File initialDir) {

        JFileChooser fileChooser = new JFileChooser(initialDir);
        fileChooser.setDialogTitle(title);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        if (approvalText != null) {
            fileChooser.setApproveButtonText(approvalText);
        }
        if (fileChooser.showDialog(comp, null) == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Adds support for shortcut and accelerator keys to an action. Both the "AcceleratorKey" and
     * the "SecondaryAcceleratorKey" values of the action are mapped with the given condition.
     *
     * @param component the component to map the action to
     * @param action    the action to map
     * @param condition condition when the accelerator key mapped to this component will be processed
     */
    public static void mapAction(JComponent component, Action action, int condition) {
        // Either key may be absent, in which case that call maps nothing.
        mapAction(component, action, condition, Action.ACCELERATOR_KEY);
        mapAction(component, action, condition, "SecondaryAcceleratorKey");
    }

    /**
     * Adds an accelerator key to an action
     *
     * @param component the component to map the action to
     * @param action    the action to map
     * @param condition condition when the accelerator key mapped to this component will be processed
     * @param keyField  "AcceleratorKey" or "SecondaryAcceleratorKey"
     */
    public static void mapAction(JComponent component, Action action, int condition,
            String keyField) {

        // The licence is checked once, at mapping time. An action that becomes licensed later is
        // not mapped by this call.
        if (action instanceof AbstractSafAction) {
            AbstractSafAction safAction = (AbstractSafAction) action;
            if (!safAction.isEnabledByLicense()) {
                // Do not map actions without license
                return;
            }
        }

        // Only KeyStroke values are mapped. A null or other value skips mapping, and no listener
        // is added, so a key assigned later is not picked up.
        if (action.getValue(keyField) instanceof KeyStroke) {
            Object name = action.getValue(Action.NAME);
            KeyStroke keyStroke = (KeyStroke) action.getValue(keyField);
            InputMap inputMap = component.getInputMap(condition);
            // The action's NAME is the key that links the input map to the action map. Two actions
            // with the same name on one component replace each other in the action map.
            inputMap.put(keyStroke, name);
            component.getActionMap().put(name, action);

            // Set a listener for when the accelerator key changes
            action.addPropertyChangeListener(evt -> {
                if (Objects.equals(keyField, evt.getPropertyName())) {
                    if (evt.getOldValue() instanceof KeyStroke) {
                        // The old stroke is removed before the new one is added, so rebinding does
                        // not leave the previous shortcut active.
                        inputMap.remove((KeyStroke) evt.getOldValue());
                    }
                    if (evt.getNewValue() instanceof KeyStroke) {
                        inputMap.put((KeyStroke) evt.getNewValue(), name);
                    }
                }
            });
        }
    }

    /**
     * Centers a window in the screen. If the window has a visible parent it is centered relative
     * to that, if not, it is centered relative to the screen.
     *
     * @param window the window to be centered.
     * @deprecated Use {@link Window#setLocation(Point)} and {@link Window#setLocationRelativeTo(Component)}
     * instead
     */
    @Deprecated
    public static void centerInScreen(Window window) {
        Component baseComponent = window.getParent();
        if (baseComponent != null && baseComponent.isVisible()) {
            window.setLocationRelativeTo(baseComponent);
        } else {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension winSize = window.getSize();
            Dimension scrnSize = toolkit.getScreenSize();
            // Dividing by 2.5 rather than 2 places the window above center. For example, a 1080 px
            // screen and a 480 px window give top=240 instead of 300.
            window.setLocation((scrnSize.width - winSize.width) / 2,
                    (int) ((scrnSize.height - winSize.height) / 2.5));
        }
    }

    /**
     * Creates a panel containing a toggle button, followed by an icon.
     *
     * @param button The button.
     * @param icon   The Icon.
     * @return The bundled panel.
     */
    public static JPanel createBundledIcon(JToggleButton button, Icon icon) {
        JLabel panelIcon = new JLabel();
        panelIcon.setIcon(icon);

        JPanel iconWithLabel = new JPanel(new BorderLayout());
        iconWithLabel.add(button, BorderLayout.WEST);
        iconWithLabel.add(panelIcon, BorderLayout.CENTER);
        return iconWithLabel;
    }

    /**
     * Creates a new table and sets the alternate row colours as default to be used.
     *
     * @param model the table model.
     * @return the new table.
     * @deprecated Use {@link SafTable#SafTable(TableModel)} instead.
     */
    @Deprecated
    public static SafTable createTable(TableModel model) {
        return new SafTable(model);
    }

    /**
     * Creates a new scroll pane for an existing table.
     *
     * @param table the table to be used as the viewport
     * @return the new scroll pane.
     */
    public static JScrollPane createScrollPane(JTable table) {
        // The table's border is cleared because the scroll pane draws the border.
        table.setBorder(null);
        AlternateRowViewPort viewPort = new AlternateRowViewPort(table);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewport(viewPort);
        scrollPane.setBorder(BorderFactory.createLineBorder(Colors.getColor("JScrollPane.border.color")));
        return scrollPane;
    }

    /**
     * Creates a default size scroll pane for an existing table.
     *
     * @param table   the table to be used as the viewport
     * @param rowsNum the number of rows to make visible at one time
     * @return the new scroll pane.
     */
    public static JScrollPane createScrollPane(JTable table, int rowsNum) {
        return createScrollPane(table, rowsNum, true);
    }

    /**
     * Creates a table with a scroll pane.
     *
     * @param table     the table
     * @param rowsNum   the number of the rows displayed in the scroll pane
     * @param doBuilder if doBuilder is false, an empty border will be produced
     * @return the scroll pane
     */
    public static JScrollPane createScrollPane(JTable table, int rowsNum, boolean doBuilder) {
        // If rowsNum is zero or less, the table keeps its own preferred viewport size. Otherwise
        // the height is the sum of the individual row heights, so 5 rows of 27 give 135, and the
        // width is kept.
        if (rowsNum > 0) {
            int rowHeight = 0;
            for (int i = 0; i < rowsNum; i++) {
                rowHeight += table.getRowHeight(i);
            }

            Dimension dim = table.getPreferredScrollableViewportSize();
            table.setPreferredScrollableViewportSize(new Dimension(dim.width,
                    rowHeight));
        }
        JScrollPane scrollPane = createScrollPane(table);

        // When doBuilder is false, the line border set by createScrollPane is replaced with an
        // empty border.
        if (!doBuilder) {
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
        }
        return scrollPane;
    }

    /**
     * Sets the preferred width of the given component.
     *
     * @param component The component.
     * @param width     The width.
     */
    public static void setPreferredWidth(JComponent component, int width) {
        // Because the whole Dimension is set, the height is also pinned at the current preferred
        // height.
        Dimension dimension = component.getPreferredSize();
        dimension.width = width;
        component.setPreferredSize(dimension);
    }

    /**
     * Returns true if the given window's bounds do not intersect any screen.
     *
     * @param window The window.
     * @return true if outside all screens, false if fully or partially inside a screen or when
     * running headless.
     */
    @SuppressWarnings("checkstyle:InvalidUIAccess")
    public static boolean isWindowOutsideScreens(Window window) {
        GraphicsEnvironment graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();

        // In a headless environment this reports false, so callers do not try to move the window.
        if (graphicsEnv.isHeadlessInstance()) {
            return false;
        }

        Rectangle windowBounds = window.getBounds();
        GraphicsDevice[] devices = graphicsEnv.getScreenDevices();

        for (GraphicsDevice device : devices) {
            GraphicsConfiguration config = device.getDefaultConfiguration();
            Rectangle screenInsideBounds = config.getBounds();
            // Any overlap with a screen, even one pixel, counts as inside.
            if (windowBounds.intersects(screenInsideBounds)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells if a component is inside a scroll pane or not.
     *
     * @param component The component.
     * @return The scroll pane if component is inside a scroll pane, null if component is not inside
     * any scroll pane.
     */
    public static JScrollPane getScrollPaneAncestor(Component component) {
        // The search starts at the parent, so the component itself is never returned, even if it
        // is a JScrollPane.
        Container parent = component.getParent();
        while (parent != null) {
            if (parent instanceof JScrollPane) {
                return (JScrollPane) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Centers the given component in the given container.
     *
     * @param component component to be centered.
     * @param container container to center on.
     */
    @SuppressWarnings("checkstyle:methodlength")
    public static void centerInContainer(Component component, Container container) {
        int containerLocX = 0;
        int containerLocY = 0;

        // getLocationOnScreen needs a showing component, so a null or hidden container leaves the
        // component where it is.
        if (container == null || !container.isShowing()) {
            return;
        }

        // If components are in scrollpane use it instead.
        JScrollPane scrollPane = getScrollPaneAncestor(container);
        // Centering uses the visible scroll pane rather than the container, because the container
        // may be larger than the area on screen.
        if (scrollPane != null && scrollPane.isShowing()) {
            container = scrollPane;
        }

        // The window containing the container
        Window frame = null;
        Point windowLocation;

        // Get window shown behind the component.
        if (container instanceof Window) {
            frame = (Window) container;
        } else {
            frame = SwingUtilities.getWindowAncestor(container);

            if (frame == null) {
                // A container with no window ancestor falls back to the JOptionPane root frame.
                frame = JOptionPane.getRootFrame();
            }
        }
        Dimension windowSize = frame.getSize();
        windowLocation = frame.getLocationOnScreen();

        Point containerLocation = container.getLocationOnScreen();
        Dimension containerSize = container.getSize();
        Dimension size = component.getSize();

        // Calculate the new component's x position.
        int x = containerLocation.x;
        // The component is centered horizontally only when it is narrower than the window. Its
        // right edge is kept inside the window, then its left edge is kept at or right of the
        // container. For example, a container at x=100 with width 400 and a component 200 wide
        // gives x=200.
        if (windowSize.width > size.width) {
            x += (containerSize.width - size.width) / 2;
            if (x > (windowLocation.x + windowSize.width - size.width)) {
                x = windowLocation.x + windowSize.width - size.width;
            } else if (x < containerLocation.x) {
                x = containerLocation.x;
            }
        }

        // Calculate the new component's y position.
        int y = containerLocation.y;
        // Vertically only the bottom edge is clamped to the window. There is no clamp to the
        // container's top edge.
        if (windowSize.height > size.height) {
            y += (containerSize.height - size.height) / 2;
            y = Math.min(y, windowLocation.y + windowSize.height - size.height);
        }
        // Keeps the component on the screen that shows the frame. max is applied after min, so the
        // top edge wins when the component is taller than that screen.
        if (frame != null) {
            Rectangle frameScreenBounds = frame.getGraphicsConfiguration().getBounds();
            y = Math.min(y, (int) frameScreenBounds.getMaxY() - size.height);
            y = Math.max(y, (int) frameScreenBounds.getMinY());
        }
        component.setLocation(x, y);
    }

    /**
     * Sets the available screen area in screen absolute coordinates.
     *
     * @param aUpper Upper left corner coordinates.
     * @param aLower Lower right corner coordinates.
     */
    public static void setAvailableScreenArea(Point aUpper, Point aLower) {
        // Both Points are stored as given, so a caller that later changes them changes the area. A
        // null lower makes getLower fall back to the default screen size again.
        upper = aUpper;
        lower = aLower;
    }

    /**
     * Returns the coordinate of the upper left corner of the available screen area.
     *
     * @return coordinate of the upper left corner.
     */
    public static Point getUpper() {
        return upper;
    }

    /**
     * Returns the coordinate of the lower right corner of the available screen area.
     *
     * @return coordinate of the lower right corner.
     */
    public static Point getLower() {
        // This default covers only the default screen, not other monitors, and is kept after the
        // first call.
        if (lower == null) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension defaultScreenDimension = toolkit.getScreenSize();
            lower = new Point(defaultScreenDimension.width, defaultScreenDimension.height);
        }
        return lower;
    }

    /**
     * Sets the location of the given component relative to the area defined by top left and bottom
     * right coordinates in pixels.
     *
     * @param comp  The component.
     * @param upper The top left corner of area defining the relative location.
     * @param lower The bottom right corner of area defining the relative location.
     * @param horX  The position of the component inside the screen in percentage horizontally.
     * @param vecY  The position of the component inside the screen in percentage vertically.
     * @param sizeX True if the horX and vecY is related to size of the component, false if the
     *              sizeX is not considered.
     */
    public static void setLocationRelativeToArea(Component comp, Point upper, Point lower,
            double horX, double vecY, boolean sizeX) {
        // Despite the parameter docs, horX and vecY are used as fractions, with 0.0 at the near
        // edge and 1.0 at the far edge. With an area from 0 to 1000, a component 200 wide and horX
        // 0.5, x is 400 when sizeX is true and 500 when it is false.
        int width = lower.x - upper.x;
        int height = lower.y - upper.y;

        int compWidth = sizeX ? comp.getWidth() : 0;
        int compHeight = sizeX ? comp.getHeight() : 0;

        // The int cast truncates the fractional pixel toward zero.
        comp.setLocation((int) (upper.x + (width - compWidth) * horX),
                (int) (upper.y + (height - compHeight) * vecY));
    }

    /**
     * Sets the location of the given component relative to the other component.
     * <p>
     * This method operates in the same way as setLocationRelativeToArea() but the area is defined by
     * the bounds of the given component.
     *
     * @param comp     The component.
     * @param relative The component defining the relative area used for location calculations.
     * @param horX     The position of the component inside the screen in percentage horizontally.
     * @param vecY     The position of the component inside the screen in percentage vertically.
     * @param sizeX    True if the horX and vecY is related to size of the component, false if the
     *                 sizeX is not considered.
     */
    public static void setLocationRelativeToComponent(Component comp, Component relative,
            double horX, double vecY, boolean sizeX) {
        // relative must be showing, or getLocationOnScreen throws IllegalComponentStateException.
        Point relativeCompLocation = relative.getLocationOnScreen();
        Point relativeCompLowerRight = new Point(relativeCompLocation.x + relative.getWidth(),
                relativeCompLocation.y + relative.getHeight());

        setLocationRelativeToArea(comp, relativeCompLocation, relativeCompLowerRight, horX, vecY,
                sizeX);

    }

    /**
     * Opens a JFileChooser prompting the user to choose a file, returning the result as a File.
     *
     * @param comp     The parent the file browser is relative to, usually the main application
     *                 frame.
     * @param fileName The initial file name shown in the file dialog, or null for none.
     * @param title    The title, or null for default.
     * @param types    The applicable file types.
     * @param type     The type of the dialog, is one of JFileChooser.OPEN_DIALOG or
     *                 JFileChooser.SAVE_DIALOG.
     * @return The File or null if no choice was made.
     */
    public static File getFile(Component comp, File fileName, String title, FileTypeFilter[] types,
            int type) {

        FileChooserExtension chooser =
                new FileChooserExtension(title, fileName, types);
        // If the chooser has no showing parent at this point, centerInContainer returns without
        // moving it.
        centerInContainer(chooser, chooser.getParent());

        String defaultExt = "";
        // The first filter is selected and supplies the default extension.
        if (types != null && types.length > 0) {
            for (FileTypeFilter filter : types) {
                chooser.addChoosableFileFilter(filter);
            }
            FileTypeFilter filter = types[0];
            chooser.setFileFilter(filter);
            defaultExt = filter.getDefaultExtension();
        }
        chooser.setDialogTitle(title);
        chooser.setDialogType(type);
        chooser.setMultiSelectionEnabled(false);
        if (chooser.showDialog(comp, null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        File f = chooser.getSelectedFile();
        // An extension is appended to the chosen name when none is present, for open dialogs too.
        // The extension is added after a dot, so "report" with "txt" becomes "report.txt".
        return new File(chooser.getSelectedFile().getParent(), appendExtension(f.getName(), defaultExt));
    }

    /**
     * Opens a plain JFileChooser prompting the user to choose a file of one type, returning the
     * result as a File. It needs no running application, so programs of their own use it too.
     *
     * @param comp       The parent the file browser is relative to.
     * @param title      The title, or null for default.
     * @param filter     The file type, which also supplies the default extension.
     * @param type       The type of the dialog, is one of JFileChooser.OPEN_DIALOG or
     *                   JFileChooser.SAVE_DIALOG.
     * @param buttonText Text on the accept button, or null for the default of the dialog type.
     * @param dir        Directory shown when the browser opens, or null for default directory.
     * @param fileName   The initial file shown in the file dialog, or null for none.
     * @return The File or null if no choice was made.
     */
    public static File getFileWithCustomButton(Component comp, String title, FileTypeFilter filter,
            int type, String buttonText, File dir, File fileName) {

        JFileChooser chooser = new JFileChooser(dir);
        chooser.setFileFilter(filter);
        chooser.setDialogTitle(title);
        chooser.setDialogType(type);
        chooser.setMultiSelectionEnabled(false);
        chooser.setSelectedFile(fileName);
        if (chooser.showDialog(comp, buttonText) != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        // As in getFile, the filter's extension is appended to a chosen name that has none.
        File f = chooser.getSelectedFile();
        return new File(f.getParent(), appendExtension(f.getName(), filter.getDefaultExtension()));
    }

    /**
     * Appends a file extension to the file name if it is not present.
     *
     * @param fileName   File name.
     * @param defaultExt The default extension.
     * @return The new file name.
     */
    private static String appendExtension(String fileName, String defaultExt) {
        // A dot anywhere in the name counts as an extension, so "v1.2 plan" is returned unchanged.
        int lastPointIndex = fileName.lastIndexOf(".");
        if (lastPointIndex == -1) {
            return fileName + "." + defaultExt;
        }

        String fileExt = fileName.substring(lastPointIndex);
        if (fileExt.trim().isEmpty()) {
            return fileName + "." + defaultExt;
        }
        return fileName;
    }

    /**
     * Gets the framework default frame icon.
     */
    public static ImageIcon getFrameIcon() {
        return frameIcon;
    }

    /**
     * Gets the URLs of the frame icon resources.
     */
    public static List<URL> getFrameIconUrls() {
        // List.of rejects null elements. If any of these resources is missing, getResource returns
        // null and this throws NullPointerException. Because the static initializer calls this
        // method, that failure also stops the Ui class from initializing.
        return List.of(
                Ui.class.getResource("image/renlerex16x16.png"),
                Ui.class.getResource("image/renlerex24x24.png"),
                Ui.class.getResource("image/renlerex32x32.png"),
                Ui.class.getResource("image/renlerex48x48.png"),
                Ui.class.getResource("image/renlerex64x64.png"),
                Ui.class.getResource("image/renlerex96x96.png"),
                Ui.class.getResource("image/renlerex128x128.png"),
                Ui.class.getResource("image/renlerex256x256.png")
        );
    }

    /**
     * Gets the framework default icon resources as images.
     */
    public static List<? extends Image> getFrameIcons() {
        return frameIcons;
    }

    /**
     * Returns the smcFrameIcon.
     *
     * @return the smcFrameIcon.
     * @deprecated Use {@link #getFrameIcon()} instead.
     */
    @Deprecated
    public static ImageIcon getSmcFrameIcon() {
        return getFrameIcon();
    }

    /**
     * Returns an instance of DomainRenderer, creates one if needed.
     *
     * @return instance of DomainRenderer
     */
    private static DomainRenderer getDomainRenderer() {
        // One instance is shared by every list and table that asks for it, and each call
        // reconfigures it for the cell being painted.
        if (domainRenderer == null) {
            domainRenderer = new DomainRenderer();
        }
        return domainRenderer;
    }

    /**
     * Returns the cell renderer for BuildingIndustryDomain lists.
     *
     * @return list cell renderer
     */
    public static ListCellRenderer getDomainListCellRenderer() {
        return getDomainRenderer();
    }

    /**
     * Returns the cell renderer for BuildingIndustryDomain tables.
     *
     * @return table cell renderer
     */
    public static TableCellRenderer getDomainTableCellRenderer() {
        return getDomainRenderer();
    }

    /**
     * Get the localized name of the class.
     *
     * @return Name as a String
     */
    private static String getLocalizedName(Class clazz) {
        // Only the exact Entity class gets the generic "any" label. GEntity subclasses and all
        // other classes are named by their own localization helpers.
        if (clazz.equals(Entity.class)) {
            return Messages.getString("Ui.ANY");
        } else if (GEntity.class.isAssignableFrom(clazz)) {
            return GEntity.getLocalizedClassName(clazz);
        }
        return SEntity.getLocalizedClassName(clazz);
    }

    /**
     * Returns an instance of ClassRenderer, creates one if needed.
     *
     * @return instance of ClassRenderer
     */
    private static ClassRenderer getClassRenderer() {
        if (classRenderer == null) {
            classRenderer = new ClassRenderer();
        }
        return classRenderer;
    }

    /**
     * Returns the cell renderer for ifc and renlerex classes.
     *
     * @return list cell renderer
     */
    public static ListCellRenderer getClassListCellRenderer() {
        return getClassRenderer();
    }

    /**
     * Returns the cell renderer for ifc and renlerex classes.
     *
     * @return table cell renderer
     */
    public static TableCellRenderer getClassTableCellRenderer() {
        return getClassRenderer();
    }

    /**
     * Creates a combo box based celleditor area for construction type.
     *
     * @param tableModel table model
     * @param column     table column index where the class of tableModel is stored
     * @return editor
     */
    public static ComboBoxPanelCellEditor getConstructionTypeCellEditor(TableModel tableModel,
            int column) {
        return new ConstructionTypeEditor(tableModel, column);
    }

    /**
     * Creates a combo box based panel editor for editing a certain type of construction property.
     *
     * @param tableModel table model
     * @param clazz      the class describing the construction property to edit
     * @return editor
     */
    public static ComboBoxPanelCellEditor getConstructionTypeCellEditor(TableModel tableModel,
            Class clazz) {
        return new ConstructionTypeEditor(tableModel, clazz);
    }

    /**
     * Returns an underlined font based on the given font.
     *
     * @param font The font from which to create the underlined font.
     * @return The new underlined font.
     */
    public static Font getUnderlinedFont(Font font) {
        Map attributes = font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        return font.deriveFont(attributes);
    }

    /**
     * Get the Rectangle that covers the maximum possible area.
     * <p>
     * NOTE. This function is quite expensive by itself but the result is cached. In a nutshell,
     * avoid this method altogether.
     *
     * @return A Rectangle which bounds cover the maximum possible area, i.e. all usable screens
     */
    @SuppressWarnings("checkstyle:InvalidUIAccess")
    public static Rectangle getMaximumScreenRectangle() {
        // The result is computed on the first call and never refreshed, so screens added or moved
        // later are not reflected. In a headless environment getScreenDevices throws
        // HeadlessException.
        if (maximumScreenRectangle == null) {
            // This starts as a zero-size rectangle at 0,0, and Rectangle.add unions it with each
            // screen, so the origin is always inside the result. For example, screens
            // (0,0,1920,1080) and (1920,0,2560,1440) give (0,0,4480,1440).
            Rectangle fullScreenRect = new Rectangle();
            GraphicsEnvironment graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] devices = graphicsEnv.getScreenDevices();

            for (GraphicsDevice device : devices) {
                GraphicsConfiguration config = device.getDefaultConfiguration();
                Rectangle screenBounds = config.getBounds();

                fullScreenRect.add(screenBounds);
            }
            maximumScreenRectangle = fullScreenRect;
        }

        return maximumScreenRectangle;
    }

    /**
     * Runs the given {@code Runnable} in the Swing Event Dispatch Thread.
     *
     * @param runnable the {@code Runnable} that will be run
     */
    public static void runInEventQueue(Runnable runnable) {
        // On the EDT the runnable runs before this returns. From any other thread it is queued and
        // this returns at once.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Brings the frame to the foreground.
     *
     * @param frame frame to activate
     */
    public static void forceToFront(final JFrame frame) {
        runInEventQueue(() -> {
            // Show the frame
            frame.setVisible(true);
            // Clear the iconified bit to restore the frame
            frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
            // Raise the frame, then make sure it is not left always on top
            frame.setAlwaysOnTop(true);
            frame.setAlwaysOnTop(false);
        });
    }

    /**
     * Create a combobox with given list of initial values and editability.
     * <p>
     * Setting editability has several side effects: when user types to a non-editable combo box, the
     * selection will change to matching item. Also when in non-editable, keyevents are consumed.
     *
     * @param initialItems initial items
     * @param editable     toggle editability
     * @return combo box
     */
    @SuppressWarnings("checkstyle:InvalidUIAccess")
    public static JComboBox createComboBox(Object[] initialItems, boolean editable) {
        JComboBox combo;

        // With null items the combo box starts empty.
        if (initialItems != null) {
            combo = new JComboBox<>(initialItems);
        } else {
            combo = new JComboBox<>();
        }
        combo.setEditable(editable);
        // The width is fixed at 300 px, and the height is pinned by setPreferredWidth.
        setPreferredWidth(combo, 300);

        return combo;
    }

    /**
     * Shows a warning dialog with a description, based on the exception.
     *
     * @param error the exception that triggers the warning
     */
    public static void showWarningDialog(Exception error) {
        // Get resource bundle
        ResourceBundle bundle = Application.getResources();

        // Get formatted message
        String message = MessageFormat.format(bundle.getString("ErrorInSaving.DESCRIPTION"),
                error.getMessage());

        String title = bundle.getString("ErrorInSaving.TITLE");

        // Show warning
        NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), message, title,
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Sets the default button of a given root pane.
     *
     * @param rootPane the root pane of the dialog containing the button(s)
     * @param button   the button that will be the default
     */
    public static void setAsDefaultButton(JRootPane rootPane, JButton button) {
        // If either argument is null nothing changes beyond a debug log. When both are null, only
        // the rootPane message is logged.
        if (rootPane != null && button != null) {
            button.setDefaultCapable(true);
            rootPane.setDefaultButton(button);
        } else {
            if (rootPane == null) {
                logger.debug("RootPane must not be null");
            } else {
                logger.debug("Button must not be null");
            }
        }
    }

    /**
     * This class implements a customised viewport for showing table rows in alternate colors.
     */
    private static class AlternateRowViewPort extends JViewport {

        private static final long serialVersionUID = 1L;

        private final int rowHeight;
        private final JTable table;

        /**
         * Creates a new viewport for a table.
         *
         * @param theTable the table to be used as the viewport
         */
        public AlternateRowViewPort(JTable theTable) {
            table = theTable;
            // The row height is read once here, so later changes to the table's row height do not
            // change the stripe spacing.
            rowHeight = theTable.getRowHeight();
            setView(theTable);
            // The viewport uses the table's background so the empty area looks like a continuation
            // of the table.
            setBackground(theTable.getBackground());
        }

        /**
         * Paints alternate colors in the empty area of a scroll pane (viewport).
         *
         * @param g the Graphic object to be used in the painting.
         */
        @Override
        protected void paintChildren(Graphics g) {
            // A zero row height would divide by zero in the stripe count below.
            if (rowHeight > 0) {
                Color color = AlternateColorHighlighter.ALTERNATE_COLOR;
                g.setColor(color);
                int width = getWidth();
                int height = getHeight();

                int rowCount = table.getRowCount();

                // Stripes start just below the last real row. compno carries on the table's row
                // parity, so odd row indices are tinted, as in the list renderer. For example,
                // with height 300, rowHeight 27 and 4 rows, filling starts at y=108, 7 filler rows
                // follow (indices 4 to 10), and rows 5, 7 and 9 are tinted.
                int rowIndex = rowCount * rowHeight;
                int compno = rowCount;

                // Integer division drops a trailing partial row. When the table is taller than the
                // viewport the result is zero or negative and nothing is filled.
                int rowNo = (height - rowIndex) / rowHeight;
                int rowCounter = 0;
                while (rowCounter < rowNo) {
                    if (compno % 2 != 0) {
                        g.setColor(color);
                        g.fillRect(0, rowIndex, width, rowHeight);
                    }
                    rowIndex += rowHeight;
                    rowCounter++;
                    compno++;
                }
            }
            // The table is the viewport's child and is painted after the stripes, so the stripes
            // show only in the area the table does not cover.
            super.paintChildren(g);
        }
    }

    /**
     * DomainRenderer A cell renderer for BuildingIndustryDomain objects.
     */
    private static class DomainRenderer extends DefaultTableCellRenderer implements ListCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {

            // Unselected list rows alternate in the same colors as the striped table viewport,
            // with odd indices tinted.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                if (index % 2 != 0) {
                    setBackground(AlternateColorHighlighter.ALTERNATE_COLOR);
                } else {
                    setBackground(AlternateColorHighlighter.BASE_COLOR);
                }
                setForeground(list.getForeground());
            }

            if (value instanceof BuildingIndustryDomains) {
                BuildingIndustryDomains domain = (BuildingIndustryDomains) value;
                setText(domain.toString());
                setIcon(domain.getIcon());
            } else if (value != null) {
                setIcon(null);
                setText(value.toString());
            } else {
                setIcon(null);
                setText("");
            }
            // Setting the border to null removes any focus border from the list cell.
            setBorder(null);
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setOpaque(true);
            return this;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean cellHasFocus, int row, int column) {

            String text;
            // In tables, values other than BuildingIndustryDomains render with no text, while the
            // list renderer shows their toString().
            if (value instanceof BuildingIndustryDomains) {
                text = ((BuildingIndustryDomains) value).toString();
                setIcon(((BuildingIndustryDomains) value).getIcon());
            } else {
                text = null;
                setIcon(null);
            }
            setEnabled(table.isEnabled());

            setBorder(null);

            // Only the text goes to super, so the icon set above stays in place.
            return super.getTableCellRendererComponent(table, text, isSelected, cellHasFocus, row,
                    column);
        }
    }

    /**
     * ClassRenderer A renderer for Renlerex item classes. Due to different sources of the classes
     * ClassRenderer shares similar functionality with ItemTreeCellRenderer, although it is not as
     * comprehensive.
     */
    private static class ClassRenderer extends DefaultTableCellRenderer implements ListCellRenderer {

        private static final long serialVersionUID = 1L;

        // A class renderer similar to one used in item tree.
        private static ItemTreeCellRenderer itemTreeRenderer = new ItemTreeCellRenderer();

        // Returns the leaf icon for a class, or null for the generic Entity class.
        private static Icon classIcon(Class iClass) {
            // Only the exact Entity class gets no icon. Subclasses use the tree's leaf icon.
            return Entity.class == iClass ? null : itemTreeRenderer.getLeafIcon(iClass);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            if (value instanceof Class) {
                setIcon(classIcon((Class) value));
                setText(Ui.getLocalizedName((Class) value));
            } else if (value instanceof IfcEntityType) {
                // Handle IFC type by mapping it to Renlerex class.
                IfcEntityType ifc4Type = (IfcEntityType) value;
                Optional classOpt = IfcEntityTypes
                        .getRenlerexClass(ifc4Type);

                // An IFC type shows the icon of its mapped Renlerex class, or no icon when none is
                // mapped.
                setIcon(classOpt.isPresent() ? classIcon((Class) classOpt.get()) : null);
                // The list shows the enum constant's name() without localization. The table
                // renderer uses toString().
                setText(ifc4Type.name());
            } else if (value != null) {
                setIcon(null);
                setText(value.toString());
            } else {
                setIcon(null);
                setText("");
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setOpaque(true);
            return this;
        }

        @Override
        @SuppressFBWarnings({ "ITC_INHERITANCE_TYPE_CHECKING", "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE" })
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean cellHasFocus, int row, int column) {
            String text = null;

            if (value instanceof Class) {
                setIcon(classIcon((Class) value));
                text = Ui.getLocalizedName((Class) value);
            } else if (value instanceof IfcEntityType) {
                IfcEntityType ifc4Type = (IfcEntityType) value;
                Optional classOpt = IfcEntityTypes
                        .getRenlerexClass(ifc4Type);

                setIcon(classOpt.isPresent() ? classIcon((Class) classOpt.get()) : null);
                text = value != null ? value.toString() : null;
            } else {
                setIcon(null);
                text = value != null ? value.toString() : null;
            }
            setEnabled(table.isEnabled());

            return super.getTableCellRendererComponent(table, text, isSelected, cellHasFocus, row,
                    column);
        }
    }

    /**
     * A combo box representing a relevant construction setting type and text box editing value.
     */
    private static class ConstructionTypeEditor extends ComboBoxPanelCellEditor {

        private final static long serialVersionUID = 1L;
        private final ConstructionTypeListModel typeListModel;
        private final TableModel tableModel;
        private final int typeColumn;
        private final Class clazz;

        /**
         * Creates combo box panel editor for editing a certain type of construction property, for which
         * the type is to be found in the table model.
         *
         * @param tableModel the table model
         * @param aColumn    column where the class is stored
         */
        public ConstructionTypeEditor(TableModel tableModel, int aColumn) {
            // clazz is left null so the class is read from the table model on every edit.
            this(new ConstructionTypeListModel(), tableModel, aColumn, null);
        }

        /**
         * Private constructor.
         *
         * @param typeListModel list model
         * @param tableModel    table model
         * @param aColumn       column where the class is stored
         * @param clazz         fixed class of the edited property, or null to read it from the table model
         */
        private ConstructionTypeEditor(ConstructionTypeListModel typeListModel, TableModel tableModel,
                int aColumn, Class clazz) {
            super(typeListModel, typeListModel, true);
            this.typeListModel = typeListModel;
            this.tableModel = tableModel;
            this.typeColumn = aColumn;
            this.clazz = clazz;
        }

        /**
         * Creates combo box panel editor for editing a certain type of construction property.
         *
         * @param tableModel the table model
         * @param clazz      the class describing the construction property
         */
        public ConstructionTypeEditor(TableModel tableModel, Class clazz) {
            // Column -1 is read only if clazz is null.
            this(new ConstructionTypeListModel(), tableModel, -1, clazz);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                int row, int column) {
            // Without a fixed class, the value in typeColumn must be a Class or null, or this cast
            // throws ClassCastException.
            Class rowClass = clazz != null ? clazz : (Class) tableModel.getValueAt(row, typeColumn);

            // the class has to be set before the actual editor component is created
            // in order to use relevant labels
            typeListModel.clazz = rowClass;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * A model for creating a relevant construction data combo box.
     */
    private static class ConstructionTypeListModel extends AbstractComboBoxPanelModel {

        private static final long serialVersionUID = 1L;
        /**
         * The editor sets this before each edit, so the value holds for the cell currently being
         * edited.
         */
        private Class clazz = null;

        @Override
        protected Class getInfoClass() {
            return clazz;
        }

        @Override
        protected Object getInfoValue(Object item) {
            // This returns null when no class is set or the item is not an SEntity.
            String type = null;
            if (clazz != null && item instanceof SEntity) {
                type = ((SEntity) item).getType(true);
            }
            return type;
        }
    }

}
