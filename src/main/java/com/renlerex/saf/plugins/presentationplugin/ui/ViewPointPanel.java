/*
 * A Swing panel that shows the current viewpoint of a problem state as a thumbnail, with a slide
 * selection panel beneath it. Four actions (add, update snapshot, get image, remove) edit the
 * viewpoints of the source problem, then mark it modified, propagate the viewpoint list, fire a
 * slide-data change and notify SlideModifiedHandler. The `psi` field is shared state: the
 * selection panel reads it through a supplier, and the inner SnapShotPanel reads it when painting
 * and when enabling actions. Those reads have no null check, so setProblemStateInterface must be
 * given a non-null state before the thumbnail paints. A left-button horizontal drag on the
 * thumbnail moves to the next or previous slide.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.ui.ImageDialog;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.CommentSupport;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class ViewPointPanel
    extends JPanel
{
    private final static long serialVersionUID = 1L;
    private final static Logger logger = LoggerFactory.getLogger(ViewPointPanel.class);

    /**
     * Built during field initialisation, before the constructor body runs. Its constructor creates
     * the four actions, so they exist before slideSelectionPanel is assigned.
     */
    private final SnapShotPanel snapShotPanel = new SnapShotPanel();

    /**
     * Receives a supplier rather than a value, so it always reads whatever `psi` currently holds.
     */
    private final SelectionControlPanel slideSelectionPanel;
    /**
     * Null until a state is set. Every action checks it before doing anything.
     */
    private ProblemStateInterface psi;
    /**
     * Set to 1 each time a non-null state arrives and 0 before that. Removing is enabled only
     * while the viewpoint count is above it.
     */
    private int minimumNrOfSnapshots;

    /**
     * Picks the nearest viewpoint that is not a dummy.
     */
    private IssueViewpoint pickViewpoint(List<IssueViewpoint> viewpoints, int index)
    {
        // A negative index appears when the removed viewpoint was first in the list, because the
        // caller passes index - 1.
        if (index < 0) {
            index = 0;
        }
        IssueViewpoint ivp = viewpoints.get(index);

        // Only one neighbour is tried. For [dummy, A] at index 0 this returns A; for [A, dummy, B]
        // at index 1 it returns A. In a one-element list the dummy itself is returned.
        if (ivp.isDummy() && viewpoints.size() > 1) {
            if (index == 0) {
                ivp = viewpoints.get(1);
            }
            else {
                ivp = viewpoints.get(index - 1);
            }
        }
        return ivp;
    }

    private void resetViewpoint(IssueViewpoint ivp)
    {
        // Keep the comments while clearing the rest of the viewpoint.
        CommentSupport commentSupport = ivp.getCommentSupport();
        ivp.clear();
        ivp.setComments(commentSupport);

        // After clear() the viewpoint gets a fresh snapshot from DummyViewpoint rather than
        // keeping its old one.
        ivp.setSnapshot(DummyViewpoint.createSnapshot());
    }

    public ViewPointPanel()
    {
        // Row 0 holds the thumbnail, which takes all extra space in both directions. Row 1 holds
        // the selection panel at its own size, separated by the theme inset.
        super(new GridBagLayout());
        slideSelectionPanel = new SelectionControlPanel(() -> psi);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        add(getSnapShotPanel(), gbc);
        gbc.weighty = 0.0;
        gbc.weightx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.top = Theme.getInset();
        add(getSlideSelectionPanel(), gbc);
    }

    /**
     * Off the event thread it only logs an error and carries on. A null state is stored but leaves
     * the child panels untouched.
     */
    public void setProblemStateInterface(ProblemStateInterface psi)
    {
        if (!SwingUtilities.isEventDispatchThread()) {
            logger.error("psi set from non event queue");
        }

        this.psi = psi;
        if (this.psi != null) {
            this.minimumNrOfSnapshots = 1;
            List<IssueViewpoint> viewpoints = this.psi.getIssueViewpoints();
            getSlideSelectionPanel().setProblemStateInterface(this.psi);
            // Slide switching is offered only when there is more than one viewpoint to switch
            // between.
            getSlideSelectionPanel().setVisible(viewpoints.size() > 1);
            getSnapShotPanel().updateState();
        }
    }

    /**
     * The new viewpoint is filled from the current product model and tagged with the given
     * location.
     */
    private IssueViewpoint createViewpoint(String location)
    {
        IssueViewpoint ivp = new IssueViewpoint();
        ProductModelHandlingPlugin modelHandler = ProductModelHandlingPlugin.getInstance();
        ivp.update(modelHandler.getCurrentModel());
        ivp.setLocation(location);
        return ivp;
    }

    /**
     * The order is: refresh action enabling, mark modified, propagate over a copy of the viewpoint
     * list, fire the data change, then notify. Propagation uses the passed state, but the
     * notification uses the panel's own `psi`.
     */
    private void saveViewpointChange(ProblemStateInterface psi, IssueViewpoint ivp)
    {
        getSnapShotPanel().updateActionStates();

        Problem.markProblemModified(psi);
        List<IssueViewpoint> allViewpoints = new ArrayList<IssueViewpoint>(psi.getIssueViewpoints());
        Problem.propagateIssueViewPoints(psi, ivp, allViewpoints);
        PresentationUtils.fireSlideDataChanged(this);
        SlideModifiedHandler.viewpointUpdated(this.psi, ivp);
    }

    /**
     * Always enabled, because updateActionStates never touches it.
     */
    private final class AddViewpointAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private AddViewpointAction()
        {
            super("ViewPointPanel.AddViewpointAction", PresentationPlugin.getInstance().getResources(), LicenseRequirement.PRESENTATION_EDIT);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // All changes go to the source problem. Only at the end does the panel switch to that
            // source, which re-evaluates whether the selection panel is visible.
            if (psi != null) {
                ProblemStateInterface sourcePcs = Problem.getSourceProblem(psi);
                IssueViewpoint ivp = createViewpoint(sourcePcs.getLocation());
                sourcePcs.setIssueViewpoint(ivp);
                // refreshViewpoint updates the action states before loading the current model into
                // the new viewpoint.
                getSnapShotPanel().refreshViewpoint(ivp);

                Problem.markProblemModified(sourcePcs);
                List<IssueViewpoint> allViewpoints = new ArrayList<IssueViewpoint>(sourcePcs.getIssueViewpoints());
                Problem.propagateIssueViewPoints(sourcePcs, sourcePcs.getIssueViewpoint(), allViewpoints);
                PresentationUtils.fireSlideDataChanged(this);
                // This notification goes out before setProblemStateInterface switches `psi`, so it
                // carries the previously shown state.
                SlideModifiedHandler.viewpointAdded(psi, ivp);
                setProblemStateInterface(sourcePcs);
            }
        }
    }

    /**
     * Starts disabled. updateActionStates enables it once the list holds more viewpoints than the
     * minimum and the current one has a snapshot.
     */
    private final class RemoveViewpointAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private RemoveViewpointAction()
        {
            super("ViewPointPanel.RemoveViewpointAction", PresentationPlugin.getInstance().getResources(), LicenseRequirement.PRESENTATION_EDIT);
            setEnabled(false);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if (psi != null) {
                ProblemStateInterface sourcePcs = Problem.getSourceProblem(psi);
                IssueViewpoint ivp = sourcePcs.getIssueViewpoint();
                List<IssueViewpoint> viewpoints = sourcePcs.getIssueViewpoints();
                if (ivp != null) {
                    // The viewpoint id and its comment ids are captured now, because ivp.clear()
                    // or resetViewpoint would otherwise lose them before the notifications at the
                    // end.
                    String removedViewpoint = ivp.getUniqueId();
                    List<String> removedComments = ivp.getComments().stream()
                        .map(Comment::getUniqueId).collect(Collectors.toList());
                    // For example, with [A, B, C] and B current (index 1), B is removed, giving
                    // [A, C], and pickViewpoint(…, 0) makes A current. If A was current instead,
                    // index - 1 is -1, which is clamped to 0, so C becomes current.
                    if (viewpoints.size() > 1) {
                        int index = viewpoints.indexOf(ivp);
                        viewpoints.remove(index);
                        ivp.clear();
                        ivp = pickViewpoint(viewpoints, index - 1);
                        // A dummy neighbour is reset before it is made current.
                        if (ivp.isDummy()) {
                            resetViewpoint(ivp);
                        }
                        sourcePcs.setIssueViewpoint(ivp);
                    }
                    else {
                        // Keep dummy.
                        resetViewpoint(ivp);
                    }

                    // These refresh steps must come after the current viewpoint changes, so that
                    // the thumbnail, button states and slide list reflect the new current
                    // viewpoint.
                    repaint();
                    getSnapShotPanel().updateActionStates();

                    if (getSlideSelectionPanel() != null) {
                        getSlideSelectionPanel().setProblemStateInterface(sourcePcs);
                    }

                    Problem.markProblemModified(sourcePcs);
                    List<IssueViewpoint> allViewpoints = new ArrayList<IssueViewpoint>(sourcePcs.getIssueViewpoints());
                    Problem.propagateIssueViewPoints(sourcePcs, sourcePcs.getIssueViewpoint(), allViewpoints);
                    PresentationUtils.fireSlideDataChanged(this);
                    // Each removed comment id is announced separately, and the viewpoint removal
                    // is announced last.
                    removedComments.forEach(comment -> SlideModifiedHandler.notifyCommentRemoved(psi, comment));
                    SlideModifiedHandler.viewpointRemoved(psi, removedViewpoint);
                }
            }
        }
    }

    /**
     * Stays enabled except while the current viewpoint is a dummy.
     */
    private final class UpdateSnapshotAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private UpdateSnapshotAction()
        {
            super("ViewPointPanel.UpdateSnapshotAction", PresentationPlugin.getInstance().getResources(), LicenseRequirement.PRESENTATION_EDIT);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if (psi != null) {
                ProblemStateInterface sourcePcs = Problem.getSourceProblem(psi);
                IssueViewpoint ivp = sourcePcs.getIssueViewpoint();
                if (ivp != null) {
                    // The guid is cleared, the current model is reloaded into the viewpoint, and
                    // the thumbnail is repainted before the change is saved.
                    ivp.setGuid(null);
                    getSnapShotPanel().updateViewpoint(ivp);
                    saveViewpointChange(sourcePcs, ivp);
                }
            }
        }
    }

    /**
     * Replaces the current viewpoint's snapshot with an image chosen in an ImageDialog.
     */
    @SuppressWarnings("serial")
    private final class GetImageAction
        extends AbstractSafAction
    {
        private GetImageAction()
        {
            super("ViewPointPanel.GetImageAction", PresentationPlugin.getInstance().getResources(), LicenseRequirement.PRESENTATION_EDIT);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if (psi != null) {
                ProblemStateInterface sourcePcs = Problem.getSourceProblem(psi);
                IssueViewpoint ivp = sourcePcs.getIssueViewpoint();
                if (ivp != null) {
                    Window ancestor = SwingUtilities.getWindowAncestor(ViewPointPanel.this);
                    // The dialog is centred on the application frame but parented to this panel's
                    // window.
                    ImageDialog imageDialog = new ImageDialog(ancestor, false);
                    Ui.centerInContainer(imageDialog, Application.getApplication().getFrame());
                    imageDialog.setVisible(true);

                    int button = imageDialog.getButton();
                    // Only when getButton() returns 1 is the viewpoint rebuilt, from the current
                    // model and the dialog's image. Any other value leaves it untouched.
                    if (button == 1) {
                        ivp.setGuid(null);
                        ProductModelHandlingPlugin modelHandler = ProductModelHandlingPlugin.getInstance();
                        ivp.update(modelHandler.getCurrentModel(), imageDialog.getImage());
                        saveViewpointChange(sourcePcs, ivp);
                    }
                }
            }
        }
    }

    /**
     * Owns the four actions shared by the toolbar and getActions, paints the thumbnail, and turns
     * horizontal drags into slide changes.
     */
    private final class SnapShotPanel
        extends JPanel
        implements MouseListener, MouseMotionListener
    {
        private static final long serialVersionUID = 1L;

        private final RemoveViewpointAction removeViewpointAction;
        private final UpdateSnapshotAction updateSnapshotAction;
        private final AddViewpointAction addViewpointAction;
        private final GetImageAction getImageAction;

        /**
         * dragStart is taken from the first drag event and dragEnd from each later one. That
         * ordering means dragEnd is never set while dragStart is null.
         */
        private Point dragEnd = null, dragStart = null;

        private SnapShotPanel()
        {
            removeViewpointAction = new RemoveViewpointAction();
            updateSnapshotAction = new UpdateSnapshotAction();
            addViewpointAction = new AddViewpointAction();
            getImageAction = new GetImageAction();
            addMouseListener(this);
            addMouseMotionListener(this);

            final Dimension imageSize =
                new Dimension(PresentationPlugin.THUMBNAIL_WIDTH, PresentationPlugin.THUMBNAIL_HEIGHT);
            setMinimumSize(imageSize);
            setPreferredSize(imageSize);
        }

        public void updateViewpoint(IssueViewpoint ivp)
        {
            // refreshViewpoint repaints before the model is loaded, so this second repaint is what
            // shows the new data.
            refreshViewpoint(ivp);
            repaint();
        }

        private void refreshViewpoint(IssueViewpoint ivp)
        {
            updateState();
            ProductModelHandlingPlugin modelHandler = ProductModelHandlingPlugin.getInstance();
            ivp.update(modelHandler.getCurrentModel());
        }

        private void updateState()
        {
            repaint();
            updateActionStates();
            // The guid tooltip appears only when the application was started with the "-ent"
            // argument.
            if (Application.hasCommandLineArgument("-ent")) {
                IssueViewpoint ivp = psi.getIssueViewpoint();
                if (ivp != null) {
                    snapShotPanel.setToolTipText(ivp.getGuid());
                }
            }
        }

        private void updateActionStates()
        {
            // When there is no current viewpoint, every action keeps its previous enabled state.
            IssueViewpoint ivp = psi.getIssueViewpoint();
            if (ivp != null) {
                // With the minimum of 1: two viewpoints, the current one holding a snapshot,
                // enables removal; a single viewpoint disables it.
                boolean remove = psi.getIssueViewpoints().size() > minimumNrOfSnapshots
                    && ivp.hasSnapshot();
                removeViewpointAction.setEnabled(remove);

                boolean dummyViewpoint = ivp.isDummy();
                getImageAction.setEnabled(!dummyViewpoint);
                updateSnapshotAction.setEnabled(!dummyViewpoint);
            }
        }

        @Override
        public void paint(Graphics g)
        {
            super.paint(g);
            IssueViewpoint ivp = psi.getIssueViewpoint();
            int width = PresentationPlugin.THUMBNAIL_WIDTH, height = PresentationPlugin.THUMBNAIL_HEIGHT;
            Insets insets = getInsets();
            // The thumbnail is centred horizontally. For example, with zero insets and a panel 40
            // px wider than the thumbnail, x is 20. Vertically it sits at the top inset.
            int x = insets.left + (getWidth() - width) / 2;
            int y = insets.top;

            // Draw the existing image only if the image is not a dummy.
            if (ivp != null && ivp.hasSnapshot() && !DummyViewpoint.isDummy(ivp)) {
                g.drawImage(ivp.getSnapshot().getImage(width, height), x, y, this);
            }

            // The grey frame is drawn even when there is no image. Its size is width - 1 and
            // height - 1 so that it stays inside the thumbnail area.
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(x, y, width - 1, height - 1);
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            if (SwingUtilities.isLeftMouseButton(e)) {
                // A release counts as a swipe when the vertical travel is under a quarter of the
                // panel height and the horizontal travel is over 10 px. For example, from (50,30)
                // to (80,35) in a panel 100 px high: dy is 5 (< 25) and dx is 30 (> 10), so the
                // next slide is selected. Dragging left selects the previous one.
                if (dragEnd != null &&
                    Math.abs(dragEnd.y - dragStart.y) < getHeight() / 4 &&
                    Math.abs(dragEnd.x - dragStart.x) > 10) {
                    if (dragEnd.x > dragStart.x) {
                        slideSelectionPanel.selectNextSlide();
                    }
                    else {
                        slideSelectionPanel.selectPreviousSlide();
                    }
                }
                // Clearing both points makes the next drag start fresh.
                dragStart = null;
                dragEnd = null;
            }
            // The cursor is reset for every button, not only the left one.
            setCursor(Cursor.getDefaultCursor());
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            if (SwingUtilities.isLeftMouseButton(e)) {
                if (dragStart == null) {
                    dragStart = e.getPoint();
                }
                else {
                    dragEnd = e.getPoint();
                }
                // The resize cursor only hints at swiping when there is more than one viewpoint.
                // The drag points are recorded either way.
                if (psi.getIssueViewpoints().size() > 1) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                }
            }
        }
    }

    private SnapShotPanel getSnapShotPanel()
    {
        return snapShotPanel;
    }

    private SelectionControlPanel getSlideSelectionPanel()
    {
        return slideSelectionPanel;
    }

    /**
     * Stacks the four action buttons vertically in the order add, update, image, remove. Each row
     * fills horizontally and has the theme inset above it.
     */
    JPanel createToolBar()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(Theme.getInset(), 0, 0, 0), 0, 0);

        SnapShotPanel snapShotPanel = getSnapShotPanel();
        panel.add(new ToolBarButton(snapShotPanel.addViewpointAction, false, true), gbc);
        ++gbc.gridy;
        panel.add(new ToolBarButton(snapShotPanel.updateSnapshotAction, false, true), gbc);
        ++gbc.gridy;
        panel.add(new ToolBarButton(snapShotPanel.getImageAction, false, true), gbc);
        ++gbc.gridy;
        panel.add(new ToolBarButton(snapShotPanel.removeViewpointAction, false, true), gbc);

        return panel;
    }

    /**
     * Returns the same action instances as the toolbar, in the same order, so enabling one enables
     * both its button and any other user of the action.
     */
    Action[] getActions()
    {
        SnapShotPanel snapShotPanel = getSnapShotPanel();
        return new Action[] { snapShotPanel.addViewpointAction, snapShotPanel.updateSnapshotAction,
            snapShotPanel.getImageAction, snapShotPanel.removeViewpointAction };
    }
}
