/*
 * Shows an image from a supplier in a movable popup over the issue details view. The supplier is
 * queried each time the action fires, and an empty result does nothing. showPopup sizes the popup
 * to at least 256 pixels wide while keeping the image's aspect ratio, then places it at the
 * top-left corner of the details view's root panel. One mouse adapter, registered for both clicks
 * and motion, hides the popup on a click and moves it on release after a drag.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.view.LiveIssueDetailsView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Optional;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ImagePopupAction extends BLCAction
{
    /** Generated serial UID*/
    private static final long serialVersionUID = 1L;
    /**
     * The supplier is called again on each action, so the popup always shows the image that is
     * current at that moment.
     */
    @SuppressFBWarnings("SE_BAD_FIELD")
    private final Supplier<Optional<BufferedImage>> imageSupplier;

    public ImagePopupAction(Supplier<Optional<BufferedImage>> imageSupplier)
    {
        super(null, "ImagePopupAction.SHORT_DESCRIPTION", "ImagePopupAction.ICON");
        this.imageSupplier = imageSupplier;
    }

    @Override
    public void performBLCAction(ActionEvent actionEvent)
    {
        Optional<BufferedImage> image = imageSupplier.get();
        image.ifPresent(ImagePopupAction::showPopup);
    }

    /**
     * Shows the popup for the image
     *
     * @param image The image to show in the popup window
     */
    public static void showPopup(BufferedImage image)
    {
        // Get the root panel of the details view to show the popup on
        JPanel root = LiveIssueDetailsView.getInstance().getRootPanel();

        // Get the original size of the image to set it to the popup
        int w = image.getWidth();
        int h = image.getHeight();
        // The ratio is taken from the original size before the width is raised. This keeps the
        // enlarged height in proportion.
        double aspectRatio = (double)w / h;
        w = Math.max(256, w); // Start from the minimum size
        // For example, a 128x64 image (ratio 2.0) becomes 256x128. A 1024x768 image keeps 1024 and
        // gets h = (int)(1024/1.333...) = 768.
        h = (int)(w / aspectRatio);
        ImagePanel imagePanel = new ImagePanel(image);
        imagePanel.setPreferredSize(new Dimension(w, h));

        // Popup with just the image in it
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.setBackground(Color.WHITE);
        popupMenu.setOpaque(true);
        popupMenu.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        popupMenu.add(imagePanel);

        MouseAdapter mouseAdapter = new MouseAdapter()
        {
            // These two fields are shared across the adapter's callbacks: the point where the
            // mouse was pressed, and the target screen location computed during the drag.
            Point pressPoint = null;
            Point popupLocation = null;

            @Override
            public void mousePressed(MouseEvent e)
            {
                pressPoint = e.getPoint();
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                popupMenu.setVisible(false);
            }

            @Override
            public void mouseDragged(MouseEvent e)
            {
                // The popup does not move while dragging, so each offset from the press point is
                // the total drag distance. The target is recomputed from the popup's current
                // screen position every time, and only the last value is used.
                if (pressPoint != null) {
                    Point draggingPoint = e.getPoint();
                    int offsetX = draggingPoint.x - pressPoint.x;
                    int offsetY = draggingPoint.y - pressPoint.y;
                    popupLocation = popupMenu.getLocationOnScreen();
                    popupLocation.x += offsetX;
                    popupLocation.y += offsetY;
                }
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                // The popup is moved only when the mouse is released, to the location computed by
                // the last drag event.
                if (popupLocation != null) {
                    popupMenu.setLocation(popupLocation.x, popupLocation.y);
                }
            }
        };
        popupMenu.addMouseListener(mouseAdapter);
        popupMenu.addMouseMotionListener(mouseAdapter);
        // Coordinates 0,0 place the popup at the top-left corner of the details view's root panel.
        popupMenu.show(root, 0, 0);
    }
}
