/*
 * Shows a row of numbered links, one for each core viewpoint of the current problem's source
 * problem, and lets the user pick a slide by number or step with the "<" and ">" arrows. At most
 * MAX_SLIDES numbers are shown at once. lowIndex and highIndex bound a sliding window over
 * allLabels, and selectIndex shifts that window so the selected label stays inside it. A click
 * first updates the local selection and then calls selectSlide, which applies the viewpoint to the
 * source problem and rebuilds the row through setProblemStateInterface. The problem is read fresh
 * from the supplier each time, and a null problem makes each step return without changes.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.greenox.ViewpointUtil;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

@ExtensionInterface
public final class SelectionControlPanel extends JPanel
{
    private static final Color linkColor = Colors.getColor("Component.linkColor");
    private static final Color borderColor = Colors.getColor("Component.borderColor");
    private static final Color labelColor = Colors.getColor("Label.foreground");
    private static final Color selectedLabelColor = Color.WHITE;
    /**
     * A fully transparent foreground hides an arrow but keeps its cell in the grid; updateLayout
     * sets this and setTextColor checks for it.
     */
    private static final Color transparentColor = new Color(0, 0, 0, 0);
    private static final Dimension labelSize = new Dimension(24, 20);

    private static final long serialVersionUID = 81726381L;
    final int MAX_SLIDES = 5;
    private int selectedSlideIndex = 0;
    /**
     * Both window bounds are inclusive indexes into allLabels. After setProblemStateInterface,
     * highIndex - lowIndex stays windowSize - 1, because selectIndex always moves both bounds
     * together.
     */
    private int lowIndex = -1;
    private int highIndex = -1;
    private int windowSize = 0;
    private int totalSlides = 0;
    private final Vector<ActionLabel> allLabels = new Vector<ActionLabel>();
    private final ActionLabel slideDownLbl = new ActionLabel(new PreviousAction("<"));
    private final ActionLabel slideUpLbl = new ActionLabel(new NextAction(">"));
    private final Font normalFont;
    private final Supplier<ProblemStateInterface> psiSupplier;

    public SelectionControlPanel(Supplier<ProblemStateInterface> problemStateInterfaceSupplier)
    {
        psiSupplier = problemStateInterfaceSupplier;
        setOpaque(false);

        Font slideNumberFont = slideDownLbl.getFont();
        // Makes the label font bold and two points larger. styleLabel reads normalFont, so
        // normalFont must be assigned before the two styleLabel calls below.
        normalFont = slideNumberFont.deriveFont(Font.BOLD, slideNumberFont.getSize() + 2);

        slideDownLbl.setFont(normalFont);
        slideUpLbl.setFont(normalFont);
        styleLabel(slideDownLbl);
        styleLabel(slideUpLbl);
    }

    /**
     * A viewpoint that is not among the source problem's viewpoints is ignored. The viewpoint is
     * applied, labels are rebuilt from the source problem, and then it is shown and propagated.
     */
    protected void selectSlide(IssueViewpoint viewpoint)
    {
        ProblemStateInterface problem = psiSupplier.get();
        if (problem == null) {
            return;
        }
        ProblemStateInterface sourceProblem = Problem.getSourceProblem(problem);
        if (sourceProblem.getIssueViewpoints().contains(viewpoint)) {
            sourceProblem.setIssueViewpoint(viewpoint);
            // setProblemStateInterface rebuilds every label and restores the selection from the
            // source problem's current viewpoint, so it must run after setIssueViewpoint.
            setProblemStateInterface(sourceProblem);
            viewpoint.show();
            Problem.propagateForward(sourceProblem);
            PresentationUtils.fireSlideDataChanged(this);
        }
    }

    protected void selectPreviousSlide()
    {
        ProblemStateInterface currentProblem = psiSupplier.get();
        if (currentProblem != null) {
            // The problem decides which viewpoint counts as previous; an empty Optional leaves
            // everything unchanged.
            Optional<IssueViewpoint> previousViewpoint = currentProblem.getPreviousViewpoint();
            previousViewpoint.ifPresent(this::selectSlide);
        }
    }

    protected void selectNextSlide()
    {
        ProblemStateInterface currentProblem = psiSupplier.get();
        if (currentProblem != null) {
            Optional<IssueViewpoint> nextViewpoint = currentProblem.getNextViewpoint();
            nextViewpoint.ifPresent(this::selectSlide);
        }
    }

    public void setTextColor(Color textColor)
    {
        // An arrow that updateLayout made transparent at either end stays transparent, so
        // recoloring never shows a hidden arrow.
        if (!transparentColor.equals(slideDownLbl.getForeground())) {
            slideDownLbl.setForeground(textColor);
        }
        if (!transparentColor.equals(slideUpLbl.getForeground())) {
            slideUpLbl.setForeground(textColor);
        }

        int slide = 0;
        for (ActionLabel label : allLabels) {
            // The selected label stays white against the opaque link-colored background it gets in
            // selectIndex.
            label.setForeground(slide++ == selectedSlideIndex ? selectedLabelColor : textColor);
        }
    }

    public void setProblemStateInterface(ProblemStateInterface problem)
    {
        if (problem != null) {
            ProblemStateInterface sourceProblem = Problem.getSourceProblem(problem);
            List<IssueViewpoint> viewpoints = ViewpointUtil.getCoreViewpoints(sourceProblem.getViewpoints());

            totalSlides = viewpoints.size();
            selectedSlideIndex = 0;
            // The window starts at the first labels. For example, 8 slides give windowSize 5,
            // lowIndex 0 and highIndex 4, while 3 slides give windowSize 3 and highIndex 2.
            windowSize = totalSlides > MAX_SLIDES ? MAX_SLIDES : totalSlides;
            lowIndex = 0;
            highIndex = windowSize - 1;

            createLabels(viewpoints);

            int currentIndex = viewpoints.indexOf(sourceProblem.getIssueViewpoint());
            // If the current viewpoint is not in the core list, indexOf returns -1 and the first
            // slide is selected instead; selectIndex then shifts the window and lays out the row.
            selectIndex(Math.max(currentIndex, 0));
            updateLayout();
            // The row is hidden when there is at most one slide.
            setVisible(totalSlides > 1);
        }
    }

    private void createLabels(List<IssueViewpoint> viewpoints)
    {
        allLabels.clear();
        int i = 0;

        for (IssueViewpoint viewpoint : viewpoints) {
            ActionLabel label = new ActionLabel(new SelectSlideAction(viewpoint, i++));
            styleLabel(label);

            // A border marks viewpoints that carry at least one comment-support entry.
            if (viewpoint.getCommentSupport().size() > 0) {
                label.setBorder(new LineBorder(borderColor));
            }

            label.setPreferredSize(labelSize);
            allLabels.add(label);
        }
    }

    private void styleLabel(ActionLabel label)
    {
        label.setFont(normalFont);
        label.setOpaque(false);
        label.setBackground(linkColor);
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }

    private void updateLayout()
    {
        removeAll();
        // A new GridLayout is installed on every call because the column count depends on
        // totalSlides.
        setLayout(new GridLayout(1, columnCount(totalSlides), 3, 0));

        // When the window holds a single label (lowIndex equals highIndex), nothing is added.
        if (highIndex - lowIndex != 0) {
            // On the first slide the arrow stays in the grid but turns transparent, so the number
            // labels keep their positions.
            slideDownLbl.setForeground(selectedSlideIndex > 0 ? labelColor : transparentColor);
            // Arrows are added only when there are more labels than MAX_SLIDES.
            boolean navigation = allLabels.size() > MAX_SLIDES;
            if (navigation) {
                add(slideDownLbl);
            }

            for (int i = lowIndex; i <= highIndex; i++) {
                add(allLabels.get(i));
            }

            slideUpLbl.setForeground(selectedSlideIndex < totalSlides - 1 ? labelColor : transparentColor);
            if (navigation) {
                add(slideUpLbl);
            }
        }
    }

    private boolean moveToNextSlide()
    {
        // Returns false on the last slide, so NextAction does not ask the problem for a next
        // viewpoint.
        if (selectedSlideIndex + 1 == totalSlides) {
            return false;
        }
        selectIndex(selectedSlideIndex + 1);
        return true;
    }

    private void selectIndex(int index)
    {
        selectedSlideIndex = index;
        int labelIndex = 0;
        for (ActionLabel label : allLabels) {
            boolean selected = selectedSlideIndex == labelIndex++;
            label.setFont(normalFont);
            // Only the selected label is opaque, so only it paints the link-colored background set
            // in styleLabel.
            label.setOpaque(selected);
            label.setForeground(selected ? selectedLabelColor : labelColor);
        }
        // Both loops move the window one step at a time until it contains the index. For example,
        // with a window of 0..4, index 6 moves it to 2..6, and index 1 then moves it back to 1..5.
        while (selectedSlideIndex < lowIndex) {
            lowIndex--;
            highIndex--;
        }
        while (selectedSlideIndex > highIndex) {
            lowIndex++;
            highIndex++;
        }

        updateLayout();
        revalidate();
        repaint();
    }

    private boolean moveToPreviousSlide()
    {
        if (selectedSlideIndex - 1 < 0) {
            return false;
        }
        selectIndex(selectedSlideIndex - 1);
        return true;
    }

    private int columnCount(int numberOfSlides)
    {
        // Five or more slides get seven columns, room for five numbers plus the two arrows; fewer
        // slides get one column per slide.
        return (numberOfSlides < MAX_SLIDES ? numberOfSlides : 7);
    }

    private final class PreviousAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private PreviousAction(String label)
        {
            putValue(NAME, label);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The problem is stepped only if the local selection actually moved; selectSlide then
            // rebuilds the labels from the problem's own viewpoint.
            if (moveToPreviousSlide()) {
                selectPreviousSlide();
            }
        }
    }

    private final class NextAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private NextAction(String label)
        {
            putValue(NAME, label);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (moveToNextSlide()) {
                selectNextSlide();
            }
        }
    }

    private final class SelectSlideAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private final int slideIndex;
        private final IssueViewpoint issueViewpoint;

        private SelectSlideAction(IssueViewpoint vp, int slideIndex)
        {
            this.issueViewpoint = vp;
            this.slideIndex = slideIndex;
            // Labels are numbered from one, so slideIndex 0 shows "1".
            putValue(NAME, Integer.toString(slideIndex + 1));
        }

        @Override
        public void actionPerformed(ActionEvent arg0)
        {
            // The local selection is set first; selectSlide then rebuilds it from the problem if
            // the viewpoint is accepted.
            selectIndex(slideIndex);
            selectSlide(issueViewpoint);
        }
    }
}
