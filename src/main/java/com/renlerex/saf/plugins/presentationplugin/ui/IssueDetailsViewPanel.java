package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.presentationplugin.IssueDetailsView;
import com.renlerex.saf.plugins.presentationplugin.ProblemStateInterfaceSelector;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.CardLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This Panel manages the load of the correct cards in the View and if present
 * the Toolbar.
 */
@ExtensionInterface
public class IssueDetailsViewPanel
    extends ViewPanel
    implements HierarchyListener
{
    private static final long serialVersionUID = 1L;

    /**
     * The perspective selected layout. For layout changing updates.
     */
    private ViewLayout selectedLayout = null;

    /** Stored Psi array for UI refresh requests. */
    private ProblemStateInterface[] psis;

    private MultiIssuePanel multiIssuePanel;
    private SlideDetailPanel slideDetailPanel;

    /**
     * Creates a new IssueDetailsViewPanel.
     *
     * @param view the view which ownes this panel
     */
    public IssueDetailsViewPanel(IView view)
    {
        super(view);

        // Cards are switched by name, so the names passed to showCard below must match the ones
        // given to addCard here.
        setLayout(new CardLayout());

        addCard(getEmptyPanel(), "NO_MODEL");

        // The getters create both panels here, so setProblemStateInterfaces can use the fields
        // without null checks.
        JScrollPane slideDetailScrollPane = new JScrollPane(getSlideDetailPanel());
        slideDetailScrollPane.setBorder(BorderFactory.createEmptyBorder());
        addCard(slideDetailScrollPane, "SingleSlide");

        JScrollPane multiIssueScrollPane = new JScrollPane(getMultiIssuePanel());
        multiIssueScrollPane.setBorder(BorderFactory.createEmptyBorder());
        addCard(multiIssueScrollPane, "MultiSlide");

        addHierarchyListener(this);
    }

    /**
     * Sets the passed problem state interfaces in the panel, the type decides
     * the load of the correct card.
     *
     * @param psis the problem state interfaces
     */
    public void setProblemStateInterfaces(ProblemStateInterface[] psis)
    {
        // Stored before routing so that refreshUIWithSamePsis and refreshTitleAndDescription work
        // on the same array; null and empty are treated alike.
        this.psis = psis;

        if ((this.psis == null) || (this.psis.length == 0)) {
            // If no issues are selected we remove the toolbar and load the
            // "No selected issue" card to ensure that no issue data is shown.
            ((IssueDetailsView) getView()).setToolBar(null);
            slideDetailPanel.setProblemStateInterfaces(null);
            showCard("NO_MODEL");
        }
        else if (this.psis.length == 1) {
            // Exactly one issue goes to the slide detail card; two or more go to the multi issue
            // card.
            slideDetailPanel.setProblemStateInterfaces(this.psis[0]);
            showCard("SingleSlide");
        }
        else {
            multiIssuePanel.setProblemStateInterfaces(this.psis);
            showCard("MultiSlide");
        }
    }

    /**
     * Refreshes the title and the description {@code TextFields} of the slide
     * detail field if only one issue is shown.
     */
    public void refreshTitleAndDescription()
    {
        // Only the single-issue card has title and description fields, so with no issues or
        // several this does nothing.
        if ((psis != null) && (psis.length == 1)) {
            slideDetailPanel.getTitleAndDescriptionPanel().setProblemStateInterface(psis[0]);
        }
    }

    /**
     * Triggers an UI refresh with the stored psis.
     */
    public void refreshUIWithSamePsis()
    {
        // With no stored array this resets the panel to the empty card.
        setProblemStateInterfaces(psis);
    }

    /**
     * Returns the slide detail panel unless it has not yet been initialized, in
     * which case it will be initialized first.
     *
     * @return the slide detail panel
     */
    public SlideDetailPanel getSlideDetailPanel()
    {
        if (slideDetailPanel == null) {
            slideDetailPanel = new SlideDetailPanel();
        }

        return slideDetailPanel;
    }

    /**
     * Returns the multi issue panel, creating it on first use.
     *
     * @return the multi issue panel
     */
    private JPanel getMultiIssuePanel()
    {
        if (multiIssuePanel == null) {
            multiIssuePanel = new MultiIssuePanel();
        }

        return multiIssuePanel;
    }

    /**
     * Updates the current visible state of either the Panel or the toolbar
     * depending on which event occurs.
     */
    @Override
    public void hierarchyChanged(HierarchyEvent event)
    {
        // Events that arrive while the panel is not on screen are ignored.
        if (isShowing()) {

            // On first showing selectedLayout is still null, so nothing is cleared; only a move
            // into a different perspective layout clears the shown issues.
            if ((event.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                // We check if the current layout is a new layout.
                if ((selectedLayout != null)
                    && (selectedLayout != Application.getApplication().getPerspective()
                        .getPerspectivePanel().getSelectedLayout()))
                {
                    setProblemStateInterfaces(null);
                }
                selectedLayout =
                    Application.getApplication().getPerspective().getPerspectivePanel()
                        .getSelectedLayout();
            }

            // When one event carries both flags, the clearing above runs first and this block then
            // refills the panel from the selectors.
            if ((event.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                // Invokes an update of the card and the toolbar.
                SortedSet<ProblemStateInterfaceSelector> selectorSet =
                    new TreeSet<ProblemStateInterfaceSelector>();
                // The TreeSet orders the visible selector views by their natural ordering, so they
                // must be mutually comparable; first() picks the lowest.
                for (IView view : Application.getApplication().getPerspective().getViews()) {
                    if (view.isVisible() && (view instanceof ProblemStateInterfaceSelector)) {
                        selectorSet.add((ProblemStateInterfaceSelector) view);
                    }
                }
                // Without any visible selector the current card stays as it is.
                if (!selectorSet.isEmpty()) {
                    setProblemStateInterfaces(selectorSet.first().getSelectedPsis());
                }
            }

        }
    }
}
