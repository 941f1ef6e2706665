/*
 * Connects the checking plugin's results tree tables to this API's rows, slides and columns. Row
 * selection and slide selection both turn API objects back into plugin problem states, clear the
 * panel's selection, and then select those states. Clearing and row selection run on Swing's event
 * dispatch thread, and a caller on another thread waits for them to finish. The three fixed
 * columns are objects created once here. Custom columns are shown or hidden by key across every
 * tree table in the panel, with TreeTableColumns doing the width changes.
 */
package com.renlerex.smc.api.impl.views.checkingresults;

import com.renlerex.api.impl.checking.CheckingResultsViewRowImpl;
import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingPluginUI;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintResultsPanel;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintTreeTable;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsView;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;
import com.renlerex.smc.api.ui.views.checkingresults.HyperlinkColumn;
import com.renlerex.smc.api.ui.views.checkingresults.MainColumn;
import com.renlerex.smc.api.ui.views.checkingresults.ViewpointColumn;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckingResultsViewImpl implements CheckingResultsView {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final MainColumn mainColumn;
    private final HyperlinkColumn hyperlinkColumn;
    private final ViewpointColumn viewpointColumn;

    /**
     * The column objects hold no fields of their own, so one of each serves every call.
     */
    public CheckingResultsViewImpl() {
        mainColumn = new MainColumnImpl();
        hyperlinkColumn = new HyperlinkColumnImpl();
        viewpointColumn = new ViewpointColumnImpl();
    }

    @Override
    public void initializePanel(@Nonnull JPanel _panel) {
    }

    @Nonnull
    @Override
    public String getUniqueId() {
        return "CONSTRAINT_RESULT_VIEW";
    }

    @Nonnull
    @Override
    public Set<CheckingResultsViewRow> getChosenRows() {
        // A null array from the plugin is treated as nothing selected; rows that map to equal
        // CheckingResultsViewRow values merge into one entry of the returned set.
        ProblemStateInterface[] selected = CheckingPlugin.getInstance().getResultsView().getSelectedPsisNoViewpointRequired();
        if (selected != null) {
            return Arrays.stream(selected)
                    .map(CheckingResultsViewRowImpl::getRowFromPsi)
                    .collect(Collectors.toSet());
        }

        return Collections.emptySet();
    }

    @Override
    public void chooseRows(@Nonnull Set<CheckingResultsViewRow> _rows) {
        // The old selection is cleared first, so this call replaces it rather than extending it;
        // rows of other CheckingResultsViewRow types are ignored below.
        ConstraintResultsPanel viewPanel = clearViewPanelSelection();

        Collection<ProblemStateInterface> psisToSelect = new ArrayList<>();

        Map<Problem, List<Entity>> classToAnalysisLayerResultsMap = new HashMap<>();
        for (CheckingResultsViewRow row : _rows) {
            if (row instanceof CheckingResultsViewRowImpl) {
                psisToSelect.add(CheckingResultsViewRowImpl.getPsiFromRow(row));
            }
        }

        // Run the selection on Swing's Event Dispatching Thread
        if (SwingUtilities.isEventDispatchThread()) {
            viewPanel.select(psisToSelect, classToAnalysisLayerResultsMap);
        } else {
            // invokeAndWait blocks until the panel has been updated, so the new selection is in
            // place when chooseRows returns; if the task throws or the wait is interrupted, only
            // an error is logged and the method returns normally.
            try {
                SwingUtilities.invokeAndWait(() -> viewPanel.select(psisToSelect, classToAnalysisLayerResultsMap));
            } catch (InvocationTargetException | InterruptedException e) {
                logger.error("Unable to execute checking results view selection.");
            }
        }
    }

    /**
     * @return {@link ConstraintResultsPanel} in the checking plugin results view with selections
     * cleared.
     */
    @Nonnull
    private ConstraintResultsPanel clearViewPanelSelection() {
        // Fetched on every call rather than cached, so the panel current at call time is the one
        // cleared and returned.
        ConstraintResultsPanel viewPanel = CheckingPlugin.getInstance().getResultsView().getViewPanel();

        // Run the clearing on Swing's Event Dispatching Thread
        if (SwingUtilities.isEventDispatchThread()) {
            viewPanel.clearSelection();
        } else {
            try {
                SwingUtilities.invokeAndWait(viewPanel::clearSelection);
            } catch (InvocationTargetException | InterruptedException e) {
                logger.error("Unable to clear checking results view selection.");
            }
        }

        // The panel is returned whether or not clearing succeeded; a failure was only logged
        // above.
        return viewPanel;
    }

    @SuppressFBWarnings(
            value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS",
            justification = "False positive. See for the bug report https://github.com/mebigfatguy/fb-contrib/issues/395")
    @Override
    public void chooseRows(@Nonnull Collection<Slide> _rowSlides) {
        // Slides come in two unrelated kinds: SMC slides carry their problem state directly, while
        // presentation-plugin slides give it as their source. Both kinds go into one list with
        // null states skipped, SMC states first, and any other Slide type contributes nothing.
        List<ProblemStateInterface> psis = _rowSlides.stream()
                .filter(SMCSlide.class::isInstance)
                .map(SMCSlide.class::cast)
                .filter(smcSlide -> smcSlide.getCoreProblemStateInterface() != null)
                .map(SMCSlide::getCoreProblemStateInterface)
                .collect(Collectors.toList());

        _rowSlides.stream()
                .filter(com.renlerex.saf.plugins.presentationplugin.Slide.class::isInstance)
                .map(com.renlerex.saf.plugins.presentationplugin.Slide.class::cast)
                .map(com.renlerex.saf.plugins.presentationplugin.Slide::getSource)
                .filter(psi -> psi != null)
                .forEach(psis::add);

        // With no usable states the current selection is left untouched; otherwise it is cleared
        // and the states are selected through CheckingPluginUI rather than directly on the panel.
        if (!psis.isEmpty()) {
            clearViewPanelSelection();
            CheckingPluginUI.select(psis);
        }
    }

    @Nonnull
    @Override
    public MainColumn getMainColumn() {
        return mainColumn;
    }

    @Nonnull
    @Override
    public HyperlinkColumn getHyperlinkColumn() {
        return hyperlinkColumn;
    }

    @Nonnull
    @Override
    public ViewpointColumn getViewpointColumn() {
        return viewpointColumn;
    }

    @Override
    public void showCustomColumn(@Nonnull String customColumnKey) {
        // Each tree table in the panel is changed separately, through its own column model.
        CheckingPlugin.getInstance().getResultsView().getViewPanel()
                .getConstraintTreeTables()
                .forEach(table -> showCustomColumnIn(customColumnKey, table));
    }

    private void showCustomColumnIn(@Nonnull String customColumnKey, ConstraintTreeTable table) {
        // A null index means this table has no column for the key, so that table is skipped
        // silently.
        Integer index = table.getCustomColumnIndex(customColumnKey);
        if (index != null) {
            TreeTableColumns.showColumn(table, index);
        }
    }

    @Override
    public void hideCustomColumn(@Nonnull String customColumnKey) {
        CheckingPlugin.getInstance().getResultsView().getViewPanel()
                .getConstraintTreeTables()
                .forEach(table -> hideCustomColumnIn(customColumnKey, table));
    }

    private void hideCustomColumnIn(@Nonnull String customColumnKey, ConstraintTreeTable table) {
        // Same key lookup as when showing, so an unknown key changes no table.
        Integer index = table.getCustomColumnIndex(customColumnKey);
        if (index != null) {
            TreeTableColumns.hideColumn(table, index);
        }
    }
}
