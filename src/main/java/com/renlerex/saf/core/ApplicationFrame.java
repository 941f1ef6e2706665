package com.renlerex.saf.core;

import com.formdev.flatlaf.util.SystemInfo;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;

/**
 * ApplicationFrame is the main frame of application. Frame can hold only one of <code>PerspectivePanel</code> objects
 * that are stored as perspectives of core application. The remaining perspectives are shown as plugin dependent
 * perspective panels.
 *
 * @see Perspective
 * @see PerspectivePanel
 */
@ExtensionInterface
public class ApplicationFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private Preferences preferences;
    private final JMenuBar menuBarEmbedToFrame = new JMenuBar();

    public ApplicationFrame() {
        super();
        // Preferences are kept in the node for the package of the application's runtime class.
        this.preferences = Preferences.userNodeForPackage(Application.getApplication().getClass());

        this.setIconImages(Ui.getFrameIcons());

        this.addComponentListener(new FrameGeometryListener());

        this.setBackground(this.getBackground().brighter());

        menuBarEmbedToFrame.setLayout(new BorderLayout());

        JRootPane rootPane = this.getRootPane();
        rootPane.putClientProperty("JRootPane.titleBarBackground", Colors.getColor("PerspectivePanel.toolBar.background"));
        rootPane.putClientProperty("JRootPane.titleBarForeground", Color.WHITE);

        // On Windows the menu bar sits in the title bar area, which then shows neither title nor
        // icon.
        if (Utils.isWindows) {
            rootPane.putClientProperty("JRootPane.titleBarShowTitle", false);
            rootPane.putClientProperty("JRootPane.titleBarShowIcon", false);
            rootPane.setJMenuBar(menuBarEmbedToFrame);

            // The menubar is set again when the graphics configuration changes, e.g. when the
            // application is moved between different monitors
            this.addPropertyChangeListener("graphicsConfiguration", event -> {
                // Clearing the bar first detaches it, so the same instance is added again for the
                // new configuration.
                rootPane.setJMenuBar(null);
                rootPane.setJMenuBar(menuBarEmbedToFrame);
            });
        } else if (Utils.isMac && SystemInfo.isMacFullWindowContentSupported) {
            rootPane.putClientProperty("apple.awt.transparentTitleBar", true);
            rootPane.putClientProperty("apple.awt.windowTitleVisible", false);
            rootPane.putClientProperty("apple.awt.fullWindowContent", true);
        }
    }

    /**
     * Set the perspective to be shown in the main frame.
     *
     * @param perspective
     */
    public void setPerspective(Perspective perspective) {
        PerspectivePanel perspectivePanel = perspective.getPerspectivePanel();

        // Hide any windows that were opened from the previous perspective. E.g. stray dropdowns.
        Window[] ownedWindows = this.getOwnedWindows();
        // Owned windows are hidden, not disposed.
        for (Window w : ownedWindows) {
            w.setVisible(false);
        }

        // Only Windows uses the embedded bar, so only there is its content replaced with the
        // perspective's menu panel.
        if (Utils.isWindows) {
            menuBarEmbedToFrame.removeAll();

            menuBarEmbedToFrame.add(perspectivePanel.getMenuBarPanel(), BorderLayout.CENTER);
        }

        this.setContentPane(perspectivePanel);
        this.validate();

        String perspectiveName = perspective.getLongName();
        this.setTitle(perspectiveName);
    }

    @Override
    protected void processWindowEvent(WindowEvent evt) {
        // Only WINDOW_CLOSING is handled. Since super is not called, window listeners added to
        // this frame are not notified from here.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) { // exit the application when the window is closing
            Application.getApplication().exit();
        }
    }

    /**
     * When the new state is maximized both ways, the current location, size and still-unchanged
     * state are saved first. They go to the same preferences node as the field.
     */
    @Override
    public synchronized void setExtendedState(int state) {
        // we need this method so we get frame preferences (size, location, and state)
        // registered properly in preferences.

        Point frameLoc = this.getLocation();

        // If this is maximized both vertically and horizontally, store the preferences.
        // this must be done independently of the actual maximize call
        // since otherwise the size and other states are not guaranteed to be
        // properly up to date.
        boolean vertical = ((state & JFrame.MAXIMIZED_VERT) == JFrame.MAXIMIZED_VERT);
        boolean horizontal = ((state & JFrame.MAXIMIZED_HORIZ) == JFrame.MAXIMIZED_HORIZ);

        if (vertical && horizontal) {
            Preferences prefs = Preferences.userNodeForPackage(Application.getApplication().getClass());
            prefs.putInt("frame_top_x", frameLoc.x);
            prefs.putInt("frame_top_y", frameLoc.y);
            prefs.putInt("frame_width", this.getWidth());
            prefs.putInt("frame_height", this.getHeight());
            prefs.putInt("frame_state", this.getExtendedState());
        }

        super.setExtendedState(state);
    }

    @Override
    public void setVisible(boolean state) {
        // Saved geometry is restored on every setVisible(true), even when the frame is already
        // shown. super.setVisible runs only while the frame is hidden, so a shown frame is not
        // hidden through this method.
        if (state == true) {
            this.restoreWindowState();
            this.validate();
        }

        if (!this.isVisible()) {
            super.setVisible(state);
        }
    }

    /**
     * Stored geometry applies only when the device saved last is still attached. Otherwise the
     * frame opens at 1024x750 and maximized.
     */
    private void restoreWindowState() {
        // attempt to restore the size, position and state stored in preferences

        // check first whether the last default device still exist
        String lastID = preferences.get("frame_device", null);
        boolean deviceFound = false;
        if (lastID != null) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] gs = ge.getScreenDevices();
            // Stops at the first screen whose id matches.
            for (int j = 0; deviceFound == false && j < gs.length; j += 1) {

                String screenID_string = gs[j].getIDstring(); // screen0, screen1, etc

                if (lastID.equals(screenID_string)) {
                    deviceFound = true;
                }
            }
        }

        // if device ID was NOT found, we'll have to use default sizes.
        boolean restoredToPreferences = false;

        if (deviceFound) {
            int lastTopX = preferences.getInt("frame_top_x", -1);
            int lastTopY = preferences.getInt("frame_top_y", -1);
            int lastWidth = preferences.getInt("frame_width", -1);
            int lastHeight = preferences.getInt("frame_height", -1);
            int lastState = preferences.getInt("frame_state", -1);

            // never restore to the iconified state
            if ((lastState & JFrame.ICONIFIED) != 0) {
                lastState = lastState ^ JFrame.ICONIFIED;
            }

            // attempt to restore to proper size
            if (lastWidth > 100 && lastHeight > 100) {
                setSize(lastWidth, lastHeight);

                // only restore the location if it is on a screen
                try {
                    Rectangle maxRect = Ui.getMaximumScreenRectangle();

                    // A top-left corner outside the maximum screen rectangle keeps the default
                    // location.
                    if (maxRect.contains(lastTopX, lastTopY)) {
                        setLocation(lastTopX, lastTopY);
                    }
                } catch (Exception e) {
                    // Catch potential invalid rectangle inputs
                }

                // This goes through the override above, which may store the preferences again.
                setExtendedState(lastState);
                restoredToPreferences = true;
            }
        }

        // fallback case, if preferences were not restored.
        if (restoredToPreferences == false) {
            // fix window size
            setSize(1024, 750);

            // maximize window for "full screen"
            setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);
        }
    }

    /**
     * Runs on every move and resize. Bounds are kept only while the frame is showing and
     * unmaximized in both directions, so maximizing preserves the last normal bounds. State and
     * device are always written.
     */
    private void saveWindowState() {

        Point frameLoc = this.getLocation();
        String screenID_string = this.getGraphicsConfiguration().getDevice().getIDstring();
        int containedFlags = this.getExtendedState();

        // we store (modify) frame parameters if
        // when frame is showing (so freshly inited JFrame is NOT written to preferences) and
        // the frame was not maximized in either direction
        boolean maximizedVert = ((containedFlags & JFrame.MAXIMIZED_VERT) == JFrame.MAXIMIZED_VERT);
        boolean maximizedHoriz = ((containedFlags & JFrame.MAXIMIZED_HORIZ) == JFrame.MAXIMIZED_HORIZ);

        if (this.isShowing() && !maximizedVert && !maximizedHoriz) {
            int w_loc = frameLoc.x;
            int h_loc = frameLoc.y;

            int w_width = this.getWidth();
            int w_height = this.getHeight();

            preferences.putInt("frame_top_x", w_loc);
            preferences.putInt("frame_top_y", h_loc);
            preferences.putInt("frame_width", w_width);
            preferences.putInt("frame_height", w_height);
        }

        // store frame state and device in any case
        preferences.putInt("frame_state", containedFlags);
        preferences.put("frame_device", screenID_string);
    }

    private class FrameGeometryListener extends ComponentAdapter {

        @Override
        public void componentMoved(ComponentEvent e) {
            saveWindowState();
        }

        @Override
        public void componentResized(ComponentEvent e) {
            saveWindowState();
        }
    }

}
