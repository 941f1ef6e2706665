/*
 * Lets the user create a presentation from a modal dialog and reports the chosen source to
 * analytics. On OK, performAction picks one source branch: blank or empty results (background
 * worker), BCF import, Excel import, ITO data (size guard, second dialog, plain thread), or
 * otherwise conversion of checking results. Each branch writes a label into the shared
 * newPresentationFormat map, which is sent to analytics at the end of performAction on every run,
 * confirmed or not. createNewPresentation is the helper most branches use to build a named
 * presentation through the plugin panel.
 */
package com.renlerex.saf.plugins.presentationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.checkingplugin.actions.ConvertToPresentationAction;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationFromITOWorker;
import com.renlerex.saf.plugins.presentationplugin.PresentationFromItoParameters;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.ui.NewPresentationDialog;
import com.renlerex.saf.plugins.presentationplugin.ui.NewPresentationFromITODialog;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class NewPresentationAction extends AbstractPluginAction<PresentationPlugin>
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(NewPresentationAction.class);

    /**
     * Reused across calls. The OK path resets "format" to null before a branch sets it; a
     * cancelled dialog leaves the map as the previous run left it, or empty on the first run.
     */
    private HashMap<String, String> newPresentationFormat = new HashMap<>();

    public NewPresentationAction(PresentationPlugin plugin)
    {
        super(plugin, "NewPresentationAction", LicenseRequirement.PRESENTATION_EDIT);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        NewPresentationDialog newPresentationDialog = new NewPresentationDialog();
        PresentationPluginPanel presentationPanel = plugin.getPanel();
        JTable presentationList = presentationPanel.getPresentationList();
        boolean presentationListShowing = presentationList.isShowing();
        // The dialog is centred on the presentation list when it is on screen, otherwise on the
        // whole panel; the same choice is reused as the parent for the ITO dialog.
        Ui.centerInContainer(newPresentationDialog, presentationListShowing ? presentationList : presentationPanel);

        newPresentationDialog.setVisible(true);

        // OK is the confirming button. Any other value creates nothing, but the tracking
        // call below still runs.
        if (newPresentationDialog.getButton() == NewPresentationDialog.OK_BUTTON) {
            // The key must exist first, because every branch below uses replace, which changes
            // only keys already present.
            newPresentationFormat.put("format", null);
            final String presentationName = newPresentationDialog.getPresentationName();
            final String trackingPrefix = newPresentationDialog.getTrackingIDPrefix();
            final ArrayList problems = newPresentationDialog.getProblems();
            // A "from results" choice with no problems is handled like a blank presentation, not
            // converted.
            final boolean emptyResults = newPresentationDialog.isFromResults() && problems.isEmpty();

            // Both cases run the worker below; the later format label tells them apart.
            if (newPresentationDialog.isNew() || emptyResults) {
                // Create the new presentation in a background worker
                SwingWorker worker = new SwingWorker("NewPresentation") {
                    @Override
                    public Object construct() {
                        try {
                            // An interrupt only cuts the pause short: it is logged and creation
                            // still goes ahead.
                            Thread.sleep(300);
                        }
                        catch (InterruptedException ex) {
                            logger.error("Error waiting during creation of new presentation", ex);
                        }
                        PresentationPlugin presentationPlugin = PresentationPlugin.getInstance();
                        // The plugin setting becomes addSlides, so it decides whether the
                        // currently selected slides are copied into the new presentation.
                        final boolean addSlideToNewPresentationSetting =
                                presentationPlugin.getAddSlideToNewPresentationSetting().getValue();
                        createNewPresentation(presentationName, trackingPrefix, addSlideToNewPresentationSetting);
                        PresentationPluginPanel pptPanel = presentationPlugin.getPanel();
                        // The slide list is refreshed after creation so the panel shows the new
                        // presentation's slides.
                        pptPanel.getListModel().updateSlideList();

                        if (emptyResults) {
                            newPresentationFormat.replace("format", "checking_results");
                        }
                        else {
                            newPresentationFormat.replace("format", "empty");
                        }
                        return null;
                    }
                };

                worker.start();
            }
            else if (newPresentationDialog.isFromBCF()) {
                // A named presentation with no added slides is created before the BCF import runs.
                // A blank name yields no presentation, but the import still runs.
                createNewPresentation(presentationName, trackingPrefix, false);
                PresentationPluginPanel pptPanel = getPlugin().getPanel();
                pptPanel.importBCF();
                newPresentationFormat.replace("format", "bcf");
            }
            else if (newPresentationDialog.isFromExcel()) {
                // This branch never calls createNewPresentation, so the entered name and prefix
                // are not used.
                PresentationPluginPanel pptPanel = getPlugin().getPanel();
                pptPanel.importExcel();
                pptPanel.getListModel().updateSlideList();
                newPresentationFormat.replace("format", "xls");
            }
            else if (newPresentationDialog.isFromITO()) {
                ItoSettings ito = newPresentationDialog.getSelectedITO();
                int itoRowCount = ito.getRows().length;
                JComponent itoParent = presentationListShowing ? presentationList : presentationPanel;
                ArrayList relationColumns = ito.getRelationColumns();
                // More than 1000 rows is refused unless relation columns exist and give at most
                // 1000 slides. For example, 1500 rows with no relation columns shows the message,
                // 1500 rows giving 800 relation slides continues, and 1000 rows or fewer always
                // continues.
                if (itoRowCount > 1000 && (relationColumns.size() == 0 ||
                    NewPresentationFromITODialog.getRelationSlideCount(ito, relationColumns) > 1000)) {
                    NoOptionPane.showMessageDialog(
                            Application.getApplication().getFrame(),
                            plugin.getString("NewPresentationAction.CancelMsg", itoRowCount),
                            plugin.getString("NewPresentationFromITODialog.TITLE", ito.getDisplayName()),
                            JOptionPane.INFORMATION_MESSAGE
                    );
                }
                else {
                    String displayName = ito.getDisplayName();
                    // Long names become 40 characters: a 50-character name keeps its first 37
                    // characters plus "...".
                    if (displayName.length() > 40) {
                        displayName = displayName.substring(0, 37) + "...";
                    }


                    NewPresentationFromITODialog newPresentationFromITODialog =
                            new NewPresentationFromITODialog(ito, displayName);
                    Ui.centerInContainer(newPresentationFromITODialog, itoParent);
                    newPresentationFromITODialog.setVisible(true);
                    if (newPresentationFromITODialog.getButton() == NewPresentationFromITODialog.OK_BUTTON) {
                        try {
                            Thread.sleep(300);
                        }
                        catch (InterruptedException ex) {
                            //There's nothing to do
                        }
                        final PresentationFromItoParameters params =
                                newPresentationFromITODialog.getParameters();
                        // Name and prefix come from the first dialog and override whatever the ITO
                        // dialog's parameters held.
                        params.setPresentationName(presentationName);
                        params.setPrefix(trackingPrefix);
                        PresentationFromITOWorker presentationFromITOWorker =
                                new PresentationFromITOWorker(params);
                        // The ITO build runs on a plain thread, so performAction returns and
                        // tracks before it finishes.
                        Thread worker = new Thread(presentationFromITOWorker,
                                "PresentationFromITOTask");
                        worker.start();
                    }
                }
                // Set on every ITO path, including the size refusal and a cancelled ITO dialog.
                newPresentationFormat.replace("format", "ito_results");
            }
            else {
                // Remaining case: results with problems. With a blank name, a null presentation is
                // passed to the conversion.
                Presentation presentation =
                        createNewPresentation(presentationName, trackingPrefix, false);
                ConvertToPresentationAction.convertToPresentation(presentation,
                        newPresentationDialog.getRuleSets(), problems);
                newPresentationFormat.replace("format", "checking_results");
            }
        }

        // Runs for every dialog outcome, so cancelled dialogs are tracked too.
        AnalyticsPlugin.getInstance()
                .track("New_Presentation_Created", "Presentation",
                        newPresentationFormat);
    }

    /**
     * Create new presentation
     *
     * @param newPresentationName name of the new presentation
     * @param trackingIDPrefix default prefix for slides
     * @param addSlides if true, the current selected slides in models are added to
     *                  the new presentation as slides
     * @return new presentation or null if presentation was not created
     */
    public Presentation createNewPresentation(String newPresentationName,
            String trackingIDPrefix, boolean addSlides)
    {
        Presentation newPresentation = null;
        // Null or whitespace-only names skip creation: null is returned and the model-modified
        // flag is left unchanged.
        if (newPresentationName != null && newPresentationName.trim().length() > 0) {
            newPresentation = PresentationPlugin.getInstance().getPanel().newPresentation(
                    newPresentationName, trackingIDPrefix, addSlides);
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
        return newPresentation;
    }

    /**
     * Empty, so plugin state changes never change this action's enabled state.
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {

    }
}
