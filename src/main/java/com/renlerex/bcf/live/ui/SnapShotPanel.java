/*
 * Shared thumbnail panel that draws a snapshot cropped to the theme's thumbnail size, with
 * previous and next arrows at its left and right edges while it has focus or the pointer is over
 * it. A click on an arrow runs the matching action, which steps the ViewpointSelectionControlPanel
 * to the neighboring viewpoint. A click elsewhere pops up the uncropped image. The left and right
 * arrow keys reach the same actions through the panel's focused input map. initActions has to run
 * before a click on an arrow, since both actions start out null.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.action.ImagePopupAction;
import com.renlerex.bcf.live.datamodel.data.Snapshot;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Snapshot panel.
 *
 */
@SuppressFBWarnings("IMC_IMMATURE_CLASS_NO_EQUALS")
class SnapShotPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Created lazily by getInstance. The constructor is package-visible, so other instances can
     * still be made directly.
     */
    private static SnapShotPanel instance = null;

    private PreviousAction previousAction = null;
    private NextAction nextAction = null;
    private boolean displayPreviousButton;
    private boolean displayNextButton;
    /**
     * Set and cleared by the focus listener. Together with pointer hover, it decides whether the
     * arrows are painted.
     */
    private boolean viewpointFocussed;
    @SuppressFBWarnings("SE_BAD_FIELD")
    private BufferedImage croppedImage;
    @SuppressFBWarnings("SE_BAD_FIELD")
    private BufferedImage image;

    static synchronized SnapShotPanel getInstance() {
        if (instance == null) {
            instance = new SnapShotPanel();
        }
        return instance;
    }

    SnapShotPanel() {
        super(new GridBagLayout());

        final Dimension dimension = new Dimension(Theme.THUMBNAIL_WIDTH, Theme.THUMBNAIL_HEIGHT);
        setMinimumSize(dimension);
        setPreferredSize(dimension);

        // Must be focusable so the WHEN_FOCUSED key bindings fire and the focus listener can show
        // the arrows.
        setFocusable(true);
        setFocusTraversalKeysEnabled(true);
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // The next arrow is tested first. On a 256-pixel-wide panel its band is x 226 to
                // 251, and the previous band is x 5 to 30, so the two do not overlap.
                if (isNextButtonHit(e)) {
                    nextAction.actionPerformed(new ActionEvent(e.getSource(), e.getID(), ""));
                } else if (isPreviousButtonHit(e)) {
                    previousAction.actionPerformed(new ActionEvent(e.getSource(), e.getID(), ""));
                } else {
                    // A click outside both arrows while no image is loaded only takes focus.
                    if (image != null) {
                        ImagePopupAction.showPopup(image);
                    }
                }

                // Taking focus on click lets the arrow keys work and keeps the arrows visible
                // after the pointer leaves.
                requestFocusInWindow();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Repaints on enter and exit because isPointerOver is only checked while painting.
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                repaint();
            }
        });
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                viewpointFocussed = true;
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                viewpointFocussed = false;
                repaint();
            }
        });
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2d = null;
        if (g instanceof Graphics2D) {
            g2d = (Graphics2D) g;

            Insets insets = getInsets();
            // Centers the thumbnail horizontally. For example, a panel 40 pixels wider than the
            // thumbnail starts drawing 20 pixels past the left inset.
            int centerX = insets.left + ((getWidth() - Theme.THUMBNAIL_WIDTH) / 2);
            int topY = insets.top;

            g2d.setColor(Color.WHITE);
            // White is filled first so that a missing or transparent image shows white. The gray
            // frame is drawn after the image, so it stays on top.
            g2d.fillRect(centerX, topY, 255, 191);

            if (croppedImage != null) {
                g2d.drawImage(croppedImage, centerX, topY, this);
            }

            g2d.setColor(Color.GRAY);
            g2d.drawRect(centerX, topY, 255, 191);

            if (viewpointFocussed || isPointerOver()) {
                if (displayPreviousButton) {
                    paintPreviousButton(g2d);
                }

                if (displayNextButton) {
                    paintNextButton(g2d);
                }
            }
        }
    }

    private boolean isPointerOver() {
        // Compares the pointer's screen position with the panel's bounds moved into screen
        // coordinates. getLocationOnScreen throws IllegalComponentStateException if the panel is
        // not showing, which cannot happen during painting.
        Point p = MouseInfo.getPointerInfo().getLocation();
        Rectangle r = getBounds();
        r.setLocation(getLocationOnScreen());
        return r.contains(p);
    }

    /**
     * Set a new snapshot to be displayed.
     */
    void setSnapshot(Optional<Snapshot> snapshot) {
        // Both images are cleared first, so an empty Optional or undecodable bytes leave a blank
        // thumbnail.
        image = null;
        croppedImage = null;

        snapshot.ifPresent(s -> {
            Optional<BufferedImage> bufferedImage = Utils.convertBytesToImage(s.getBytes());
            if (bufferedImage.isPresent()) {
                    image = bufferedImage.get();
                    croppedImage = Utils.cropImageToTargetDimension(Theme.THUMBNAIL_WIDTH, Theme.THUMBNAIL_HEIGHT, image);
            }
        });
        revalidate();
        repaint();
    }

    public Optional<BufferedImage> getImage() {
        return Optional.ofNullable(image);
    }

    /**
     * Like setDisplayNextButton, the flag takes effect at the next repaint; the setter itself does
     * not repaint.
     */
    public void setDisplayPreviousButton(boolean displayPreviousButton) {
        this.displayPreviousButton = displayPreviousButton;
    }

    public void setDisplayNextButton(boolean displayNextButton) {
        this.displayNextButton = displayNextButton;
    }

    @SuppressFBWarnings(
        value = "UPM_UNCALLED_PRIVATE_METHOD",
        justification = "Used in Mouse Clicked")
    private boolean isNextButtonHit(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        int middle = getHeight() / 2;
        int width = getWidth();

        // The hit box is the painted arrow's bounding box: 25 pixels above and below the vertical
        // middle, 5 to 30 pixels in from the right edge. With a height of 200, y must be between
        // 75 and 125.
        if (y >= middle - 25 && y <= middle + 25 && x <= width - 5 && x >= width - 30) {
            return true;
        }

        return false;
    }

    @SuppressFBWarnings(
        value = "UPM_UNCALLED_PRIVATE_METHOD",
        justification = "Used in Mouse Clicked")
    private boolean isPreviousButtonHit(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        int middle = getHeight() / 2;

        if (y >= middle - 25 && y <= middle + 25 && x >= 5 && x <= 30) {
            return true;
        }
        return false;
    }

    /**
     * Each action is created only once, so later calls with a different panel are ignored.
     * Creating an action also registers its key binding on this panel.
     */
    public void initActions(ViewpointSelectionControlPanel viewpointSelectionControlPanel) {
        if (nextAction == null) {
            this.nextAction = new NextAction(this, viewpointSelectionControlPanel);
        }

        if (previousAction == null) {
            this.previousAction = new PreviousAction(this, viewpointSelectionControlPanel);
        }
    }

    private void paintPreviousButton(Graphics2D g2d) {
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int middle = getHeight() / 2;

        // Six points of a left-pointing chevron with its tip at x 5, spanning 25 pixels above and
        // below the middle, the same box isPreviousButtonHit tests.
        int[] x = new int[] {5, 20, 30, 15, 30, 20};
        int[] y = new int[] {middle, middle + 25, middle + 25, middle, middle - 25, middle - 25};

        fillArrow(g2d, x, y);
    }

    private void paintNextButton(Graphics2D g2d) {
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int middle = getHeight() / 2;

        // The same chevron mirrored from the right edge, with its tip 5 pixels in.
        int[] x = new int[] {getWidth() - 5, getWidth() - 20, getWidth() - 30, getWidth() - 15, getWidth() - 30, getWidth() - 20};
        int[] y = new int[] {middle, middle + 25, middle + 25, middle, middle - 25, middle - 25};

        fillArrow(g2d, x, y);
    }

    private void fillArrow(Graphics2D g2d, int[] x, int y[]) {
        Composite composite = g2d.getComposite();

        // The fill is half-transparent white. The saved composite is restored so the black outline
        // and later painting are opaque. Antialiasing, set by the callers, stays on.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g2d.setColor(Color.WHITE);
        g2d.fillPolygon(x, y, 6);

        g2d.setComposite(composite);
        g2d.setColor(Color.BLACK);
        g2d.drawPolygon(x, y, 6);
    }

    /**
     * Runs selectPreviousViewpoint only when the panel's slideDown call returns true.
     */
    private static final class PreviousAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        private final ViewpointSelectionControlPanel viewpointSelectionControlPanel;

        private PreviousAction(JComponent owner, ViewpointSelectionControlPanel viewpointselectionPanel) {
            this.viewpointSelectionControlPanel = viewpointselectionPanel;

            // The left arrow fires on key release and is bound under "PREVIOUS" in the owner's
            // focused input map.
            KeyStroke previousKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, true);
            putValue(ACCELERATOR_KEY, previousKeyStroke);

            owner.getInputMap(JComponent.WHEN_FOCUSED)
                .put(previousKeyStroke, "PREVIOUS");
            owner.getActionMap().put("PREVIOUS", this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (viewpointSelectionControlPanel.slideDown()) {
                viewpointSelectionControlPanel.selectPreviousViewpoint();
            }
        }
    }

    /**
     * Runs selectNextViewpoint only when the panel's slideUp call returns true.
     */
    private static final class NextAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        private final ViewpointSelectionControlPanel viewpointSelectionControlPanel;

        private NextAction(JComponent owner, ViewpointSelectionControlPanel viewpointselectionPanel) {
            this.viewpointSelectionControlPanel = viewpointselectionPanel;

            // The right arrow fires on key release and is bound under "NEXT" in the owner's
            // focused input map.
            KeyStroke previousKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true);
            putValue(ACCELERATOR_KEY, previousKeyStroke);

            owner.getInputMap(JComponent.WHEN_FOCUSED)
                .put(previousKeyStroke, "NEXT");
            owner.getActionMap().put("NEXT", this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (viewpointSelectionControlPanel.slideUp()) {
                viewpointSelectionControlPanel.selectNextViewpoint();
            }
        }
    }
}
