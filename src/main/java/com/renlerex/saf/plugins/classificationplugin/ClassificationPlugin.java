/*
 * Manages the application's open classifications and keeps them in one of two stores. While a
 * product model is open they live in a registry tied to that model; otherwise they sit in a
 * name-keyed map of copies. Classifications are opened from files, role resources, the
 * classifications folder or resource providers, saved by Java object serialization, and shown in a
 * lazily built view with a toolbar. The update method routes plug-in events to handlers that load,
 * refresh, reapply or close classifications and then refresh the panel and toolbar. The nested
 * actions and file chooser call back into the plug-in, and getView must run before anything that
 * reads the classification panel.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.resource.ResourceProvider;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.AskBeforeClosingPlugin;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.CommitChangesDialog;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.classificationplugin.actions.OpenRecommendedClassificationsAction;
import com.renlerex.saf.plugins.classificationplugin.actions.ShowCustomizationDialogAction;
import com.renlerex.saf.plugins.classificationplugin.actions.ShowSettingsDialogAction;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationPluginPanel;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationSettingsDialog;
import com.renlerex.saf.plugins.classificationplugin.ui.SaveClassificationsPanel;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulFileHandler;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.roleplugin.RolePluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * End user setting related customizable component of SMC proxy tool.
 * Model and classification related operations are located here.
 * A plug-in for SMC Proxy.
 */
@ExtensionInterface
public final class ClassificationPlugin
    extends DefaultPlugIn
    implements AskBeforeClosingPlugin, StatefulFileHandler
{

    /**
     * Used only to log missing role files and failures to open a classification.
     */
    @Nonnull
    private static final Logger logger = LoggerFactory.getLogger(ClassificationPlugin.class);

    /**
     * Shared by the file chooser, the open dialog and the directory listings done while searching.
     * It is built with a null description, which the static initializer below fills in from the
     * resource bundle.
     */
    public static final FileTypeFilter CLASSIFICATION_FILTER =
        new FileTypeFilter(
            "classification",
            null);
    // Attributes
    private static ClassificationPlugin instance = null;
    /**
     * Cached by getClassificationFolder on first use; null means the folder has not been resolved
     * yet.
     */
    private File classificationFolder = null;

    public final static String SPACE_GROUPING_CLASSIFICATION = "spaceGrouping";

    /**
     * Created on the first getView call. getClassificationPanel reads the panel from this view, so
     * every method that touches the panel needs it to be non-null.
     */
    private DefaultView view = null;

    /**
     * The current classifications mapped by their names.
     */
    @Nonnull
    private final Map<String, Classification> currentClassifications = new ConcurrentHashMap<>();

    /**
     * Holds the classifications attached to the current product model. While
     * getCurrentProductModel returns a model, getClassifications and getClassification read from
     * here instead of from currentClassifications.
     */
    @Nonnull
    private final ClassificationRegistry classificationRegistry = new ClassificationRegistry();

    /**
     * The actions are built during field initialization. CloseAction's constructor calls
     * getClassifications, which reads currentClassifications and classificationRegistry; both are
     * declared above, so they are already initialized when it runs.
     */
    private final NewAction newAction = new NewAction();
    private final OpenAction openAction = new OpenAction();
    private final CloseAction closeAction = new CloseAction();
    private final CopyAction copyAction = new CopyAction();
    /**
     * Receives this plug-in so the dialog action can reach back into it;
     * getShowSettingsDialogAction and showSettings also use this instance for enabling and license
     * checks.
     */
    private final ShowSettingsDialogAction showSettingsDialogAction =
        new ShowSettingsDialogAction(this);
    private final ShowCustomizationDialogAction showCustomizationDialogAction =
        new ShowCustomizationDialogAction(this);
    /**
     * Exposed only through getDataSourceRequirementSolutionMap; this class never reads or fills
     * it.
     */
    private final DataSourceRequirementSolutionMap dataSourceRequirementSolutionMap =
        new DataSourceRequirementSolutionMap();
    /**
     * Exposed only through getDefaultNamesDataSourceRequirementSolutionMap; this class never reads
     * or fills it.
     */
    private final DataSourceRequirementSolutionMap defaultNamesDataSourceRequirementSolutionMap =
        new DataSourceRequirementSolutionMap();

    /**
     * Null until getOpenRecommendedClassificationsAction creates it on first request.
     */
    private OpenRecommendedClassificationsAction openRecommendedClassificationsAction = null;
    /**
     * One settings dialog per classification, so showSettings can bring an open dialog to the
     * front instead of making a second one. Weak keys let an entry drop once nothing else holds
     * the classification. MODEL_CLOSED clears the map and MODEL_MODIFIED prunes the hidden
     * dialogs.
     */
    private final WeakHashMap<Classification, ClassificationSettingsDialog> settingsDialogs =
        new WeakHashMap<>();

    static {
        // Runs when the class loads, after CLASSIFICATION_FILTER is initialized above it in
        // textual order. It uses the static bundle lookup because no instance exists yet.
        String filterDescription = getResources(ClassificationPlugin.class).getString(
            "ClassificationView.NAME");
        // Replaces the null description given in the filter's constructor, so file dialogs show
        // the localized view name for this file type.
        CLASSIFICATION_FILTER.setDescription(filterDescription);
    }

    /**
     * Includes the leading dot. saveAsClassification checks for and appends exactly this string,
     * and the constructor registers the file icon under it.
     */
    private static String getClassificationFileExtension() {
        return ".classification";
    }

    /**
     * Static method of the class, used to get an instance of the plug-in. Only one instance may be
     * created.
     *
     * @return instance of the plug-in
     */
    public static ClassificationPlugin getInstance() {
        // The first call creates the instance and later calls return the same one. There is no
        // locking, so the first call is expected on a single thread.
        if (instance == null) {
            instance = new ClassificationPlugin();
        }
        // Callers share this single instance, so all state held in the fields above is global to
        // the application.
        return instance;
    }

    /**
     * Registers the classification icon for the extension with SafOpenDialog. Open dialogs and
     * JFileChooserExtension.getIcon can then look it up by file name.
     */
    private ClassificationPlugin() {
        ImageIcon icon = Icons.getIcon("/icons/file/classification_16x16.png");
        SafOpenDialog.registerIcon(getClassificationFileExtension(), icon);
    }

    /**
     * Delegates to the current role's classification list. findRecommendedFiles then filters this
     * list down to resources that are not yet open.
     */
    @Override
    public Collection<StatefulResource> getRecommendedFiles() {
        return RolePlugin.getInstance().getCurrentRole().getClassifications(true);
    }

    /**
     * @return the classification proxy of the application, which the opened models use
     */
    public ClassificationProxy getClassificationProxy() {
        // Looked up through the application mediator on every call rather than cached, so the
        // current proxy is always the one passed to opened or created classifications.
        return Application.getApplication().getMediator().getClassificationProxy();
    }

    /**
     * Creates a classification from a component class and property, adds it to the model and
     * shows it in the classification view.
     *
     * @param componentClassPair component class and property
     * @return the new classification, or empty if it could not be created
     */
    public static Optional<Classification> createClassification(ClassPropertyAndValue componentClassPair) {
        // Static pass-through to Classification; it does not touch this plug-in's stores.
        return Classification.createClassification(componentClassPair);
    }

    /**
     * Tracks a classification event with its data.
     */
    static void trackInternal(String action, Map<String, String> data) {
        // Package-private helper that tags every event with the category "Classification" before
        // passing it to the analytics plug-in.
        AnalyticsPlugin.getInstance().trackInternal(action, "Classification", data);
    }

    public Action getOpenAction()
    {
        return openAction;
    }

    @Nonnull
    public ShowCustomizationDialogAction getShowCustomizationDialogAction()
    {
        return showCustomizationDialogAction;
    }

    @Nonnull
    public ShowSettingsDialogAction getShowSettingsDialogAction() {
        return showSettingsDialogAction;
    }

    /**
     * Returns the concrete type so callers can use closeClassifications and
     * getModifiedClassifications, not just the Action interface.
     */
    @Nonnull
    public CloseAction getCloseAction() {
        return closeAction;
    }

    @Nonnull
    public Action getCopyAction() {
        return copyAction;
    }

    /**
     * Returns null when the product-model plug-in instance is missing, and otherwise whatever
     * getCurrentModel reports. Whether this is null decides which store every lookup in this class
     * uses.
     */
    @Nullable
    private static SModel getCurrentProductModel() {
        ProductModelHandlingPlugin instance = ProductModelHandlingPlugin.getInstance();
        return instance != null ? instance.getCurrentModel() : null;
    }

    /**
     * Adds classification to model, removing also existing classification with same name.
     * @param classification classification
     */
    public void addClassificationToModel(@Nullable Classification classification) {
        // Does nothing for a null classification or when no model is open. In that case the
        // classification is kept only by addToCurrentClassifications.
        if (classification != null) {
            SModel model = getCurrentProductModel();
            if (model != null) {
                // With a model open this lookup reads the registry, so it finds any same-named
                // classification already attached to the model.
                Classification existing = getClassification(classification.getName());
                // When the very same instance is already registered, nothing is added again.
                if (existing != classification) {
                    if (existing != null) {
                        // A different classification with the same name is deleted first, so the
                        // model never holds two with one name. For example, reopening "Fire" from
                        // a file replaces the "Fire" already open.
                        existing.delete();
                    }
                    model.add(classification);
                    // The model and the registry are updated together so later lookups by name
                    // find the new classification.
                    classificationRegistry.addClassification(classification);
                }
            }
        }
    }

    /**
     * Adds classification to the list of current classifications.
     *
     * @param classification classification
     */
    public void addToCurrentClassifications(@Nullable Classification classification) {
        // Null is ignored. The map stores a copy keyed by name, so a later classification with the
        // same name replaces the entry, and edits to the passed instance do not reach the stored
        // copy.
        if (classification != null) {
            currentClassifications.put(classification.getName(), classification.createCopy());
            ClassificationPluginPanel classificationPanel = getClassificationPanel();
            // The event carries the original instance, not the stored copy. update hands this
            // plug-in's own events to onClassificationEvent, where NEW_CLASSIFICATION refreshes
            // the registry.
            firePlugInStateChangedEvent(new ClassificationPluginStateChangedEvent(
                this,
                ClassificationPluginStateChangedEventTypes.NEW_CLASSIFICATION,
                classification));
            // Requires the view to exist, because the panel comes from getView's view panel.
            classificationPanel.updateData();
            updateToolbar();
        }
    }

    /**
     * If a model is open, gets classifications from the model, otherwise the current
     * classifications are returned.
     *
     * @return classifications
     */
    @Nonnull
    public Collection<Classification> getClassifications() {
        // With a model open this returns the registry's collection as the registry provides it.
        // Without one it returns a new list built from the map's values, so callers may change
        // that list freely.
        if (getCurrentProductModel() != null) {
            return classificationRegistry.getClassifications();
        }
        return new ArrayList<>(currentClassifications.values());
    }

    /**
     * @return current color classification or none if there is no active color classification
     */
    public Optional<Classification> getCurrentColorClassification() {
        // Which classification counts as the color one is decided by the registry; empty means
        // none is active.
        return classificationRegistry.getColorClassification();
    }

    /**
     * @param onlyAvailableResource find only available resources
     * @return Vector containing the recommended classification resources that are not
     *         yet open.
     */
    public Vector<StatefulResource> findRecommendedFiles(boolean onlyAvailableResource)
    {
        // Collects the on-disk files of known classifications. Missing or file-less ones are left
        // out, so their recommended files still appear.
        HashSet<File> allReadyOpen = new HashSet<>();
        for (Classification classification : getClassifications()) {
            File file = classification.getFile();
            if ((file != null) && file.exists()) {
                allReadyOpen.add(file);
            }
        }

        Vector<StatefulResource> files = new Vector<>();

        // When onlyAvailableResource is true, resources not marked fixed are skipped entirely.
        for (StatefulResource statefulResource : getRecommendedFiles()) {
            if(onlyAvailableResource && !statefulResource.isFixed()) {
                continue;
            }

            Resource resource = statefulResource.getResource();
            // File-based resources are kept only when the file exists and is not already open,
            // judged by File equality with the paths collected above.
            if(resource instanceof ResourceFile) {
                File file = ((ResourceFile) resource).getFile();
                if(file != null && !allReadyOpen.contains(file) && file.exists()) {
                    files.add(statefulResource);
                }
            } else {
                // Other resources are opened just to read their name. They are kept when no
                // classification of that name is known, so each call deserializes every such
                // resource.
                Classification classification = Classification.openClassification(statefulResource.getResource(), getClassificationProxy());
                if(classification != null && getClassification(classification.getName()) == null) {
                    files.add(statefulResource);
                }
            }
        }

        // Sorted by StatefulResource's natural ordering, which the sort call requires the type to
        // have.
        Collections.sort(files);
        return files;
    }

    /**
     * @return classifications folder
     */
    public File getClassificationFolder() {
        // Resolved once and then cached, even when the folder does not exist; callers check
        // exists() themselves.
        if(classificationFolder == null) {
            // The default is a localized subfolder of the user data directory.
            String defaultDir =
                new File(Application.getUserDataDirectory(), getString("Classifications.DIR"))
                        .getAbsolutePath();
            // The "classification_directory" application path overrides that default when it is
            // configured.
            classificationFolder = new File(ApplicationPaths.getPath(
                "classification_directory",
                defaultDir));
        }
        return classificationFolder;
    }

    /**
     * @param classificationName classification name
     * @return the {@link Classification} instance with the name given to the function, otherwise
     * null if no instance with the name was found
     */
    @Nullable
    public Classification getClassification(String classificationName) {
        // A null name returns null without consulting either store.
        Classification result = null;
        if (classificationName != null) {
            // The store follows whether a model is open, matching getClassifications, so a name
            // found here is also in that collection.
            if (getCurrentProductModel() != null) {
                result = classificationRegistry.getClassification(classificationName);
            } else {
                result = currentClassifications.get(classificationName);
            }
        }

        return result;
    }

    /**
     * Creates classification if not yet existing. Assigns classes to the new classification
     *
     * @param classificationName name of the new classification
     * @param classes classes belonging to the classification
     * @return the created classification
     */
    public Classification createClassificationIfNeeded(final String classificationName, final Class... classes)
    {
        // An existing classification of that name is returned unchanged, and the classes argument
        // is then ignored.
        Classification classification = getClassification(classificationName);
        if (classification == null) {
            // Collect the disciplines present in the model
            Vector<BuildingIndustryDomains> domains = new Vector<BuildingIndustryDomains>();
            // Requires an open product model, because the current model is used without a null
            // check.
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            SModel[] submodels = model.findAll(SModel.class);
            // Collects each distinct domain of the submodels once. For example, submodels with
            // domains A, A and B give [A, B].
            for (SModel submodel : submodels) {
                BuildingIndustryDomains discipline = submodel.getDomain();
                if (!domains.contains(discipline)) {
                    domains.add(discipline);
                }
            }
            // When the model has no submodels, the filter falls back to the ANY domain so it is
            // not empty.
            if (domains.size() < 1) {
                domains = new Vector<BuildingIndustryDomains>();
                domains.add(BuildingIndustryDomains.ANY);
            }

            // The filters pair the collected domains with the given classes and decide which
            // entities the new classification covers.
            Vector filters =
                    FilteringUtils.convertClassesAndDisciplinesToFilter(domains, classes);
            classification = new Classification(classificationName, filters, getClassificationProxy());
            // Adds the classification to the model and the registry and also stores a copy, as
            // registerOpenedClassification does. Unlike that method, it neither applies the
            // classification nor fires CLASSIFICATION_OPENED.
            addClassificationToModel(classification);
            addToCurrentClassifications(classification);
        }
        return classification;
    }

    /**
     * Applies the listed classifications.
     *
     * @param classificationNames names of the classifications
     */
    public void applyClassifications(@Nonnull Collection<String> classificationNames) {
        // Unknown names resolve to null and are dropped silently. The classifications that remain
        // are applied together in one call, in the order of the given names.
        Classification.apply(classificationNames.stream()
            .map(this::getClassification)
            .filter(Objects::nonNull)
            .collect(Collectors.toList()));
        // Panel and toolbar are refreshed after applying, so enabled states reflect the new
        // result.
        getClassificationPanel().updateData();
        updateToolbar();
    }

    /**
     * Opens dialog for saving classification and saves to defined location if save is succesful.
     *
     * @param classification to be saved.
     * @param parent of the dialog.
     * @return true if saved successfully.
     */
    public boolean saveAsClassification(Classification classification, Component parent) {
        // The cast holds because getFileChooser constructs a JFileChooserExtension. That subclass
        // supplies the overwrite prompt and the classification icons.
        JFileChooserExtension fc =
            (JFileChooserExtension) getFileChooser(getString("ClassificationPlugin.SaveAsTitle"),
                false);

        // Figure out the best initial selection for the file chooser:
        File currentFile = classification.getFile();
        if ((currentFile != null) && currentFile.exists()) {
            // If the classification has been created from a file, select that file.
            fc.setSelectedFile(currentFile);
        } else {
            // Otherwise, suggest a filename from the classification's name:
            fc.setSelectedFile(new File(classification.getName() + getClassificationFileExtension()));
        }

        boolean saveSucceeded = false;
        // SAVE_DIALOG makes JFileChooserExtension.approveSelection ask before overwriting an
        // existing file.
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        fc.setApproveButtonText(SaeRes.getString("SAVEAS"));
        // Passing null as the approve text leaves the dialog type and the button text set just
        // above in place.
        int returnVal = fc.showDialog(parent, null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (file != null) {
                String selectedName = file.getName();
                // A missing extension is appended. For example, "Plan" chosen in folder D becomes
                // D/Plan.classification.
                if (!selectedName.endsWith(getClassificationFileExtension())) {
                    File dir = file.getParentFile();
                    file = new File(dir, selectedName + getClassificationFileExtension());
                }

                // Kept so the classification's file can be put back if saving fails.
                File previousFile = classification.getFile();

                // The file is set before saving because saveClassification writes to whatever file
                // the classification holds.
                classification.setFile(file);
                saveSucceeded = saveClassification(classification, parent);

                // If the dialog was cancelled or an error occurred during saving, return the
                // file selection to the previous value:
                if (!saveSucceeded) {
                    // Restores the previous file, which may be null. This overrides the null that
                    // saveClassification sets after an I/O error.
                    classification.setFile(previousFile);
                }
            }
        }
        return saveSucceeded;
    }

    /**
     * Saves classification to the defined location. If file is not selected the dialog for file
     * selection is shown.
     *
     * @param classification to be saved.
     * @param parent of the dialog.
     * @return true if saved successfully.
     */
    public boolean saveClassification(Classification classification, Component parent) {
        // The file to save to.
        File file = classification.getFile();
        // With no file set, this delegates to saveAsClassification, which sets a file and calls
        // back here. The second call then takes the writing branch, so the two methods do not
        // loop.
        boolean saveSucceeded = false;

        if (file == null) {
            saveSucceeded = saveAsClassification(classification, parent);
        } else {
            // The modified flag is cleared before the copy is made and is set back to true if
            // writing fails.
            classification.setModified(false);

            // Create copy of the classification that will be serialized.
            Classification newClassification = classification.createCopy();

            if (file != null) {
                // The resulting classification is marked as not imported.
                newClassification.setImported(false);

                try {
                    // Serialize the modified classification file:
                    ObjectOutputStream oos =
                        new ObjectOutputStream(new FileOutputStream(file));
                    oos.writeObject(newClassification);
                    oos.close();

                    // On success the file is placed first in the recent classification files.
                    RecentResource.addRecentFiles(ResourceType.Classification.name(),
                        0,
                        file);
                    saveSucceeded = true;
                } catch (IOException e) {
                    // After an I/O error the user sees a message, the classification is marked
                    // modified again and loses its file, so the next save asks for a location.
                    showSaveError(parent, file, e);
                    classification.setModified(true);
                    classification.setFile(null);

                    return false;
                }
            }
        }

        return saveSucceeded;
    }

    /**
     * The exception itself is not shown. The message only receives the file's absolute path as its
     * first argument, taken from the model-saving texts in the inherited bundle.
     */
    private void showSaveError(Component parent, File file, Exception e1)
    {
        // Display an error message:
        JOptionPane.showMessageDialog(
            parent,
            MessageFormat.format(
                res.getString("SaveAsModelAction.CANNOT_WRITE_MESSAGE"),
                file.getAbsolutePath()),
            res.getString("SaveAsModelAction.CANNOT_WRITE_TITLE"),
            JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public ResourceBundle initResources(Locale locale) {
        // The locale argument is not passed on, so getBundle resolves the bundle for the JVM
        // default locale.
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.classificationplugin.res.ClassificationPlugin");
    }

    @Override
    public void exit() {
    }

    /**
     * Open the required classifications if not yet open.
     *
     * @param requiredClassifications Names of required classifications
     */
    private void openMissingClassifications(final Collection<String> requiredClassifications)
    {
        // Each required name not yet known triggers a full search. The search result is ignored,
        // so names found nowhere stay missing without any notice.
        for (String classificationName : requiredClassifications) {
            if (getClassification(classificationName) == null) {
                searchForClassification(classificationName);
            }
        }
    }

    /**
     * Handles plug-in state changed events.
     *
     * @param event plug-in state changed event to be handled
     */
    @Override
    public void update(PluginStateChangedEvent event) {
        // Model-handling events are split by source: the product-model plug-in drives loading and
        // closing, while checking and ITO events only open required classifications. Events from
        // other sources are ignored.
        if (event instanceof ModelHandlingPluginStateChangedEvent) {
            if (event.getPlugin() == ProductModelHandlingPlugin.getInstance()) {
                onProductModelEvent((ModelHandlingPluginStateChangedEvent<?>) event);
            } else if (event.getPlugin() == CheckingPlugin.getInstance()
                    || event.getPlugin() == ItoPlugin.getInstance()
            ) {
                onRequiredModelOpened((ModelHandlingPluginStateChangedEvent<?>) event);
            }
        } else if (event instanceof CadPluginStateChangedEvent) {
            onCadPluginEvent((CadPluginStateChangedEvent) event);
        } else if (event instanceof RolePluginStateChangedEvent) {
            onRoleChanged((RolePluginStateChangedEvent) event);
        } else if (event instanceof HyperlinkPluginStateChangedEvent) {
            // Links might have changed, so repaint the classification panel.
            getClassificationPanel().repaint();
        } else if (event.getPlugin() == this) {
            // Reached only for events this plug-in fired itself that matched none of the types
            // above.
            onClassificationEvent(event);
        }
    }

    private void onClassificationEvent(PluginStateChangedEvent event) {
        // Opening, closing, renaming or adding a classification refreshes the registry. All other
        // event types are ignored.
        if (event instanceof ClassificationPluginStateChangedEvent) {
            ClassificationPluginStateChangedEventTypes type =
                ((ClassificationPluginStateChangedEvent) event).getType();
            switch (type) {
                case CLASSIFICATION_CLOSED:
                case CLASSIFICATION_OPENED:
                case CLASSIFICATION_RENAMED:
                case NEW_CLASSIFICATION:
                    classificationRegistry.refresh();
                    break;
                default:
                    // Do nothing
                    break;
            }
        }
    }

    private void onRoleChanged(@Nonnull RolePluginStateChangedEvent event) {
        // Role classifications are opened only when the current role changed while a model is
        // open; other role event types are ignored.
        final RolePluginStateChangedEvent.Type type = event.getType();
        if (type == RolePluginStateChangedEvent.Type.CurrentRoleChanged  &&
                ProductModelHandlingPlugin.getInstance().isModel()) {
            openRoleClassifications();
        }
    }

    private void onRequiredModelOpened(ModelHandlingPluginStateChangedEvent<?> event) {
        // Only MODEL_OPENED counts. The names come from the plug-in that opened the model, through
        // its getRequiredClassificationNames.
        if (event.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
            final Collection<String> requiredClassifications = event.getPlugin().getRequiredClassificationNames();
            openMissingClassifications(requiredClassifications);
        }
    }

    /**
     * Runs only once an import has ended. The registry is refreshed first so the role step and the
     * reapply see the imported model.
     */
    private void onCadPluginEvent(CadPluginStateChangedEvent event) {
        // If we have classifications, need to reapply them after an IFC import
        if (event.getType() == CadPluginStateEventTypes.IMPORT_ENDED) {
            classificationRegistry.refresh();
            // Role classifications are opened only for a fresh model.
            if (event.isFreshModel()) {
                openRoleClassifications();
            }
            final Collection<Classification> classifications = getClassifications();
            // Every known classification rebuilds its classes from the imported data, and then all
            // are applied in one call.
            classifications.forEach(Classification::setClassesFromIFC);
            Classification.apply(classifications);
            updateToolbar();
        }
    }

    private void onProductModelEvent(ModelHandlingPluginStateChangedEvent<?> event) {
        ModelHandlingPluginStateEventTypes eventType = event.getType();
        // On open, classification values stored as entity extension properties are moved into
        // classification objects before the registry refresh, so the refresh sees them.
        if (eventType == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
            SModel model = getCurrentProductModel();
            if (model != null) {
                loadClassificationsFromModel(model);
            }
            classificationRegistry.refresh();
            updateToolbar();
            getClassificationPanel().updateData();
        } else if (eventType == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
            // Only non-imported classifications are closed, and the close goes through CloseAction
            // so the usual events and model-modified flag follow.
            closeAllClassifications();
            updateToolbar();
            // Update after all classifications are closed
            getClassificationPanel().updateData();
            // Hide and clear all settings dialogs
            for (ClassificationSettingsDialog dialog : settingsDialogs.values()) {
                // Visible dialogs are hidden and the map is emptied, because their classifications
                // belong to the closed model.
                if (dialog.isVisible()) {
                    dialog.setVisible(false);
                }
            }
            settingsDialogs.clear();
        } else if (eventType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
            // After a model change, visible dialogs drop entities that no longer exist and hidden
            // dialogs are forgotten.
            getClassificationPanel().updateData();
            // Clean the settings dialogs
            for (Iterator<ClassificationSettingsDialog> iterator =
                 settingsDialogs.values().iterator(); iterator.hasNext(); ) {
                ClassificationSettingsDialog dialog = iterator.next();
                if (dialog.isVisible()) {
                    dialog.removeDeletedEntities();
                } else {
                    // Entries are removed through the iterator so the map can change while it is
                    // being walked.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Rebuilds the current classifications map by classification name.
     */
    public void updateCurrentClassifications() {
        // Re-keys the map by each classification's current name, since a renamed entry otherwise
        // stays under its old key. For example, a value keyed "A" now named "B" ends up keyed "B".
        // When two share a name, the later one in iteration wins.
        ArrayList<Classification> list = new ArrayList<>();
        list.addAll(currentClassifications.values());
        currentClassifications.clear();
        for (Classification nameAndClassification : list) {
            currentClassifications.put(nameAndClassification.getName(), nameAndClassification);
        }
    }

    /**
     * Updates the model classes of the given classification.
     * @param undoableClassification classification to update
     */
    public void updateModelClassifications(Classification undoableClassification)
    {
        // Passes the classification to the registry; the current-classifications map is not
        // touched.
        classificationRegistry.updateClassification(undoableClassification);
    }

    /**
     * Searches for a classification resource and registers it.
     *
     * @param name Name of the classification to be searched for.
     * @return True if the classification was found.
     */
    private boolean searchForClassification(String name) {
        // Searches in a fixed order: the role's listed resources, then the role folder's
        // Classifications subfolder, then the user classifications folder, then each resource
        // provider. The search stops at the first resource whose classification has exactly this
        // name.
        RolePlugin rolePlugin = RolePlugin.getInstance();

        // Keep track of visited resources to skip them
        HashSet<Resource> visitedResources = new HashSet<>();

        // Check for classifications added within a role.
        if (rolePlugin.isRole()) {
            Role role = rolePlugin.getCurrentRole();

            List<StatefulResource> statefulResources = role.getClassifications(true);
            List<Resource> resources = new ArrayList<>(statefulResources.size());
            for(StatefulResource statefulResource: statefulResources) {
                resources.add(statefulResource.getResource());
            }

            // First pass, over the resources the current role lists.
            if(openMatchingClassification(name, resources, visitedResources)) {
                return true;
            }

            // Traverse the selected role directory
            File roleDir = role.getRootPath();
            File classificationsDir = new File(roleDir, "Classifications");
            if (classificationsDir.exists()) {
                File[] files = classificationsDir.listFiles(CLASSIFICATION_FILTER);

                if (files != null) {
                    // Files are appended to the list that already holds the role's resources. The
                    // second pass still skips those, because they are already marked as visited.
                    collectClassificationResources(resources, files);

                    if(openMatchingClassification(name, resources, visitedResources)) {
                        return true;
                    }
                }
            }
        }

        // Traverse every folder of the classifications folder recursively
        File classificationFolder = getClassificationFolder();
        if (classificationFolder.exists()) {
            // Only entries accepted by the classification filter are listed, including those
            // inside subfolders.
            File[] files = classificationFolder.listFiles(CLASSIFICATION_FILTER);

            if (files != null) {
                List<Resource> resources = new ArrayList<>();
                collectClassificationResources(resources, files);

                if(openMatchingClassification(name, resources, visitedResources)) {
                    return true;
                }
            }
        }

        // Traverse every resource provider
        for (ResourceProvider provider : ExtensionHandler.getInstance().getResourceProviders()) {
            // Last pass, over whatever each registered provider offers for the classification
            // resource type.
            if(openMatchingClassification(name, provider.getResources(
                ResourceType.Classification.name()), visitedResources)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Files become classification resources. Directories are descended with the same filter, so at
     * each level only entries the filter accepts are visited.
     */
    private void collectClassificationResources(List<Resource> resources, File[] files) {
        for(File file: files) {
            if (file.isFile()) {
                resources.add(new ResourceFile(file, ResourceType.Classification.name()));
            } else if (file.isDirectory()) {
                collectClassificationResources(
                        resources,
                        file.listFiles(CLASSIFICATION_FILTER));
            }
        }
    }

    /**
     * Marks each resource as visited before trying it. It opens only resources that exist and
     * compares names exactly, case included. Every non-matching resource is fully opened and then
     * discarded.
     */
    private boolean openMatchingClassification(String name, List<Resource> collectClassificationResources,
        HashSet<Resource> visitedResources)
    {
        for(Resource resource: collectClassificationResources) {
            if(visitedResources.contains(resource)) {
                continue;
            } else {
                visitedResources.add(resource);
            }

            if(resource.exists()) {
                Classification classification = Classification.openClassification(resource, getClassificationProxy());
                if (classification != null && classification.getName().equals(name)) {
                    // A match is registered as though the user opened it: it is added to the model
                    // and stores, applied, and announced.
                    registerOpenedClassification(classification);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The registry is refreshed first so the list matches the model. The list is then copied so
     * that dropping imported classifications does not change the registry's own collection.
     */
    private void closeAllClassifications() {
        classificationRegistry.refresh();
        Collection<Classification> classificationList = new ArrayList<>(getClassifications());
        for (Iterator<Classification> it = classificationList.iterator(); it.hasNext();) {
            Classification classification = it.next();
            // Imported classifications are not closed
            if (classification.isImported()) {
                // Imported classifications are removed from the list, so they stay open when
                // everything else closes.
                it.remove();
            }
        }

        Classification[] classifications =
            classificationList.toArray(new Classification[classificationList.size()]);
        // Closing through CloseAction fires one CLASSIFICATION_CLOSED event and marks the model
        // modified, just like a user close.
        getCloseAction().closeClassifications(getClassificationPanel(), classifications);
    }

    private void openRoleClassifications() {
        // When Session.isAnywhere() is true, role classifications are not opened at all.
        if (Session.isAnywhere()) {
            return;
        }

        RolePlugin rolePlugin = RolePlugin.getInstance();
        // A set, so a resource listed twice by the role is opened once.
        Set<Resource> resourcesToOpen = new HashSet<>();
        if (rolePlugin.isRole()) {
            Role currentRole = rolePlugin.getCurrentRole();

            List<StatefulResource> roleClassifications = currentRole.getClassifications(true);
            StringBuffer missingFiles = new StringBuffer();
            for(StatefulResource statefulResource: roleClassifications) {
                // Only fixed resources are considered. Each is opened to read its name, and names
                // already known are skipped.
                if(statefulResource.isFixed()) {
                    Resource resource = statefulResource.getResource();
                    Classification classification = Classification.openClassification(resource, getClassificationProxy());
                    if (classification != null && getClassification(classification.getName()) == null) {
                        if(resource.exists()) {
                            resourcesToOpen.add(resource);
                        } else {
                            // Resources that no longer exist are gathered as one location per line
                            // for a single message.
                            missingFiles.append("\n" + resource.getLocation());
                        }
                    }
                }
            }

            if (missingFiles.length() > 0) {
                StringBuffer msg = new StringBuffer(getString("MISSING_FILES")).append(missingFiles);
                // The message goes to a dialog when modal popups are allowed and to the error log
                // otherwise.
                if (Application.getApplication().showModalPopupDialogs()) {
                    JOptionPane.showMessageDialog(
                        Application.getApplication().getFrame(),
                        msg,
                        getString("MISSING_FILES_TITLE"),
                        JOptionPane.INFORMATION_MESSAGE);
                } else {
                    logger.error("{}", msg);
                }

            }
        }

        // Runs even when nothing is left to open; an empty list opens nothing, and the panel is
        // still refreshed.
        openClassifications(getClassificationPanel(), new ArrayList<>(resourcesToOpen));
        getClassificationPanel().updateData();
    }

    @Nonnull
    public OpenRecommendedClassificationsAction getOpenRecommendedClassificationsAction() {
        // Created on first request; getView and updateToolbar both go through this getter.
        if (openRecommendedClassificationsAction == null) {
            openRecommendedClassificationsAction = new OpenRecommendedClassificationsAction();
        }
        return openRecommendedClassificationsAction;
    }

    /**
     * Read the classification from the model if it contains any.
     *
     * @param model Current model
     */
    private void loadClassificationsFromModel(SModel model) {
        // Try to get classification from the model properties
        Enumeration<SEntity> entities = model.getEntities(SEntity.class);
        // Walks every entity and reads its "SMC_CLASSIFICATION" extension property set. Each
        // property name is a classification name with an optional suffix, and its value is the
        // class text. For example, "Fire.manual" = "EI60" gives name "Fire", source MANUAL and
        // text "EI60".
        while (entities.hasMoreElements()) {
            SEntity entity = entities.nextElement();
            PropertySet classificationSet =
                (PropertySet) entity.getExtensionProperty("SMC_CLASSIFICATION");
            if (classificationSet != null) {
                Iterator<Property<?>> properties = classificationSet.getProperties();
                while (properties.hasNext()) {
                    // get classification name
                    Property property = properties.next();
                    Object value = property.getValue();
                    String classificationText = value != null ? value.toString() : null;

                    String classificationName = property.getName();
                    ClassificationReference.Source source = null;

                    // ".automatic" maps to the SETTING source and ".manual" to MANUAL. A name
                    // without either suffix keeps a null source.
                    if (classificationName.endsWith(".automatic")) {
                        classificationName =
                            classificationName.substring(0, classificationName.length()
                                    - ".automatic".length());
                        source = ClassificationReference.Source.SETTING;
                    } else if (classificationName.endsWith(".manual")) {
                        classificationName =
                            classificationName.substring(0, classificationName.length()
                                    - ".manual".length());
                        source = ClassificationReference.Source.MANUAL;
                    }

                    // Properties with an empty name or an empty or missing value are skipped.
                    if (classificationName != null && classificationName.length() > 0
                        && classificationText != null && classificationText.length() > 0) {
                        // An unknown name creates a classification filtered to this entity's class
                        // and adds it to the model. An existing default classification is widened
                        // to cover this class.
                        Classification classification = getClassification(classificationName);
                        if (classification == null) {
                            Vector classFilters =
                                FilteringUtils.convertClassesToClassFilters(new Class[]{entity.getClass()});
                            classification = new Classification(classificationName, classFilters, getClassificationProxy());
                            model.add(classification);
                        } else {
                            // Expand to include the current type in eligible classes.
                            if (classification instanceof DefaultClassification) {
                                ((DefaultClassification) classification).addClassFilter(entity.getClass());
                            }
                        }

                        // Stores the class text for this entity under the chosen source.
                        classification.setClassification(entity,
                            classificationText,
                            null,
                            source);
                    }
                }

                // remove property
                entity.removeExtensionProperty("SMC_CLASSIFICATION");
            }
        }
    }

    /**
     * Gives access to the classification panel.
     *
     * @return classification panel
     */
    public ClassificationPluginPanel getClassificationPanel() {
        // Requires getView to have run, since the panel comes from the view.
        return (ClassificationPluginPanel) view.getViewPanel();
    }

    public DefaultView getView()
    {
        // Built once. The panel is set before the toolbar because the toolbar takes its toggles
        // and selection actions from the panel.
        if (view == null) {
            String viewName = getResources().getString("ClassificationView.NAME");
            view = new DefaultView("CLASSIFICATION_PLUGIN_VIEW",
                viewName,
                LicenseRequirement.FOR_ANY);

            // Set view icon
            ImageIcon classicationViewIcon = new ImageIcon(ClassificationPlugin.class.getResource(
                getResources()
                .getString("ClassificationView.SMALL_ICON")));
            view.setIcon(classicationViewIcon);

            // Add view components
            view.setViewPanel(new ClassificationPluginPanel());

            // Set up toolbar
            String toolBarName =
                getResources().getString("ClassificationView.NAME");
            DefaultViewToolBar viewToolBar = new DefaultViewToolBar(toolBarName);
            viewToolBar.addToggles(
                new AbstractToggleAction [] {
                    getClassificationPanel().getShowModelHierarchyToggleAction(),
                    getClassificationPanel().getShowClassificationHierarchyToggleAction()
                },
                SwingConstants.VERTICAL);
            viewToolBar.addSeparator();
            // The new action appears only for main users; the other toolbar entries are added for
            // everyone.
            if (DefaultPlugIn.isSMCMainUser()) {
                viewToolBar.add(newAction);
            }
            viewToolBar.add(getOpenRecommendedClassificationsAction());
            viewToolBar.add(closeAction);
            viewToolBar.addSeparator();
            viewToolBar.add(getClassificationPanel().getVisualizationToggleAction());
            viewToolBar.add(getShowSettingsDialogAction());
            viewToolBar.add(getShowCustomizationDialogAction());
            viewToolBar.addSeparator();
            viewToolBar.add(getClassificationPanel().getAddToSelectionAction());
            viewToolBar.add(getClassificationPanel().getRemoveFromSelectionAction());
            viewToolBar.add(getClassificationPanel().getSetToSelectionAction());

            view.setToolBar(viewToolBar);
        }
        return view;
    }

    public DataSourceRequirementSolutionMap getDataSourceRequirementSolutionMap() {
        return dataSourceRequirementSolutionMap;
    }

    public DataSourceRequirementSolutionMap getDefaultNamesDataSourceRequirementSolutionMap() {
        return defaultNamesDataSourceRequirementSolutionMap;
    }

    /**
     * Get file chooser for classifications.
     *
     * @param title Title for the file chooser.
     * @param multiSelectionEnabled <code>true</code> if multi selection is enabled for file chooser,
     *            <code>false</code> otherwise.
     * @return File chooser for classifications.
     */
    public JFileChooser getFileChooser(String title, boolean multiSelectionEnabled)
    {
        // Starts in the classifications folder only when that folder exists; otherwise the chooser
        // keeps its own default directory.
        JFileChooser fileChooser = new JFileChooserExtension(ResourceType.Classification.name());
        fileChooser.setFileFilter(CLASSIFICATION_FILTER);
        File folder = getClassificationFolder();
        if (folder.exists()) {
            fileChooser.setCurrentDirectory(folder.getAbsoluteFile());
        }
        fileChooser.setMultiSelectionEnabled(multiSelectionEnabled);
        String openDialogSuffix = "...";
        // A trailing "..." is stripped from the title. For example, "Save As..." becomes "Save
        // As".
        if (title.endsWith(openDialogSuffix)) {
            title = title.substring(0, title.length() - openDialogSuffix.length());
        }
        fileChooser.setDialogTitle(title);
        return fileChooser;
    }

    /**
     * Open the given classifications.
     *
     * @param parent Parent component.
     * @param files Classifications to open.
     * @return The successfully opened classifications.
     */
    public Classification[] openClassifications(Component parent, File[] files)
    {
        // Each file becomes a classification resource and is opened through the resource-based
        // overload.
        ArrayList<Resource> resources = new ArrayList<>(files.length);
        for(File file: files) {
            resources.add(new ResourceFile(file, ResourceType.Classification.name()));
        }
        return openClassifications(parent, resources);
    }

    /**
     * Open the given classifications.
     *
     * @param parent Parent component.
     * @param resources Classifications to open.
     * @return The successfully opened classifications.
     */
    public Classification[] openClassifications(Component parent, List<Resource> resources)
    {
        // Each resource is opened on its own. A failure shows an error dialog, is logged, and does
        // not stop the remaining ones.
        ArrayList<Classification> opened = new ArrayList<>();
        if (resources != null && resources.size() > 0) {
            boolean changed = false;
            for (Resource resource : resources) {
                try {
                    // changed turns true if any resource was registered, and then the panel and
                    // toolbar are refreshed once at the end.
                    changed |= openClassificationResource(parent, resource, opened);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(parent,
                        getString("ClassificationPlugin.ClassificationFailed.Msg",
                            resource),
                        getString("ClassificationPlugin.ClassificationFailed.Title"),
                        JOptionPane.ERROR_MESSAGE);
                    logger.error("Failed to open classification: {}", resource, ex);
                }
            }
            if (changed) {
                getClassificationPanel().updateData();
                updateToolbar();
            }
        }

        // Includes both newly registered classifications and existing ones kept when the user
        // declined to revert.
        return opened.toArray(new Classification[opened.size()]);
    }

    /**
     * Tries to open classification.
     *
     * @param parent the parent
     * @param resource the resource
     * @param opened the list of opened classifications
     * @return true, if successful
     */
    private boolean openClassificationResource(Component parent,
        Resource resource,
        ArrayList<Classification> opened)
    {
        // Opens the resource, then checks whether a classification with the same name is already
        // known.
        Classification classification = Classification.openClassification(resource, getClassificationProxy());
        boolean changed = false;
        if (classification != null) {
            Classification existingClassification = getClassification(classification.getName());
            // A same-named classification triggers a prompt only when modal popups are allowed.
            // Without popups the new one replaces the old one silently.
            if ((existingClassification != null)
                && Application.getApplication().showModalPopupDialogs()) {
                // The name is cut to at most 40 characters for the prompt.
                String className =
                    Utils.shortenStringToMaxLength(classification.getLocalizedName(), 40);
                Object[] args = {className};
                String dialogTitle =
                    getResources().getString("ClassificationView.NAME");
                int ans =
                    JOptionPane.showConfirmDialog(parent,
                        MessageFormat.format(
                            getResources().getString("OpenAction.REVERT_CLASSIFICATION"),
                            args),
                        dialogTitle,
                        JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes keeps the existing classification, which is returned
                // in opened while changed stays false.
                if (ans != JOptionPane.YES_OPTION) {
                    classification = null;
                }
            }
            if (classification != null) {
                registerOpenedClassification(classification);
                changed = true;
                opened.add(classification);
            } else if (existingClassification != null) {
                opened.add(existingClassification);
            }
        }
        return changed;
    }

    /**
     * Adds to the model and registry, replacing any same-named classification, then stores a copy,
     * applies it, and fires CLASSIFICATION_OPENED last so listeners see it fully registered.
     */
    private void registerOpenedClassification(Classification classification) {
        addClassificationToModel(classification);
        addToCurrentClassifications(classification);
        classification.apply();
        firePlugInStateChangedEvent(new ClassificationPluginStateChangedEvent(
            this,
            ClassificationPluginStateChangedEventTypes.CLASSIFICATION_OPENED,
            classification));
    }

    /**
     * Updates the classification toolbar. For example enables/disables the buttons.
     */
    public void updateToolbar() {
        // For example, with classifications but no model open, settings and close are enabled
        // while the visualization and hierarchy toggles are disabled.
        boolean hasClassifications = getClassifications().size() > 0;
        boolean modelOpen = ProductModelHandlingPlugin.getInstance().isModel();
        boolean hasSelectedClassifications =
            getClassificationPanel().getSelectedRows().length > 0;

        getShowSettingsDialogAction().setEnabled(hasClassifications);
        getCloseAction().setEnabled(hasClassifications);
        getOpenRecommendedClassificationsAction().reactToPluginEvent(null);
        // Customization also needs an open model, at least one unlocked classification and a
        // selected row in the panel.
        getShowCustomizationDialogAction().setEnabled(hasClassifications
            && modelOpen
            && (getNonLockedClassifications().size() > 0)
            && hasSelectedClassifications);

        ClassificationPluginPanel view = getClassificationPanel();
        view.getVisualizationToggleAction().setEnabled(hasClassifications && modelOpen);
        view.getShowModelHierarchyToggleAction().setEnabled(hasClassifications && modelOpen);
        view.getShowClassificationHierarchyToggleAction().setEnabled(hasClassifications && modelOpen);
    }

    /**
     * @return list of the classifications that are not locked
     */
    public ArrayList<Classification> getNonLockedClassifications() {
        // Filters whichever store getClassifications currently uses.
        ArrayList<Classification> result = new ArrayList<>();
        for(Classification classification: getClassifications()) {
            if(!classification.isLocked()) {
                result.add(classification);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public Vector<Classification> getModifiedClassifications() {
        Vector<Classification> result = new Vector<>();
        // Non-main users always get an empty result. For main users only classifications that are
        // both modified and savable are returned.
        if (DefaultPlugIn.isSMCMainUser()) {
            for(Classification classification: getClassifications()) {
                if(classification.isModified() && classification.isSavable()) {
                    result.add(classification);
                }
            }
        }
        return result;
    }

    @Override
    public CommitablePanel getCommitablePanelForClosing(boolean isDirty) {
        // Null when the user is not a main user or nothing is modified; otherwise a save panel
        // listing the modified classifications.
        CommitablePanel result = null;

        if (DefaultPlugIn.isSMCMainUser()) {
            Vector<Classification> modifiedClassifications = getModifiedClassifications();
            if ((modifiedClassifications != null) && (modifiedClassifications.size() > 0)) {
                result = getCloseAction().createSavePanel(modifiedClassifications);
            }
        }

        return result;
    }

    @Override
    public Vector<?> getModifiedFiles()
    {
        // The same list getModifiedClassifications returns, so it is empty for non-main users.
        return getModifiedClassifications();
    }

    @Override
    public boolean launchSavingDialog(Vector<?> modifiedFiles, Component parent)
    {
        boolean result = true;

        // A null list means nothing to save, and closing may proceed.
        if (modifiedFiles == null) {
            return true;
        }

        // One classification gets a Yes, No or Cancel prompt. No returns true, so the close goes
        // ahead without saving.
        if (modifiedFiles.size() == 1) {
            Classification classification = (Classification) modifiedFiles.get(0);

            // Show dialog, which basically asks "do you want to save the classification changes yes
            // or no?"
            int ans =
                JOptionPane.showConfirmDialog(parent,
                    getString("ClassificationPlugin.CloseAction.Message",
                        classification.getName()),
                    getString("ClassificationPlugin.CloseAction.Title"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                File file = classification.getFile();
                // A set file that exists is written directly; a set file that is missing goes
                // through save-as.
                if ((file != null) && file.exists()) {
                    result = saveClassification(classification, parent);
                } else {
                    result = saveAsClassification(classification, parent);
                }
            } else if ((ans == JOptionPane.CANCEL_OPTION) || (ans == JOptionPane.CLOSED_OPTION)) {
                return false;
            }
        } else if (!modifiedFiles.isEmpty()) {
            // Several classifications are shown in one commit dialog. An empty list skips both
            // branches and returns true.
            CommitablePanel panels =
                new SaveClassificationsPanel<>(modifiedFiles,
                    false,
                    null,
                    Icons.getIcon("/icons/file/classification_16x16.png"));

            CommitChangesDialog dialog =
                new CommitChangesDialog(Arrays.asList(new CommitablePanel[]{panels}),
                    getString("ClassificationPlugin.CloseAction.dialogTitle"));
            Ui.setLocationRelativeToComponent(dialog, parent, 0.5, 0.5, true);
            dialog.setVisible(true);

            int val = dialog.getButton();
            // Button 1 commits the saves and returns their result. Button 0 returns false; any
            // other value returns true.
            if (val == 1) {
                // Call commit action.
                result = panels.commit();
            } else {
                if (val != 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * A utility method to show classification settings dialog.
     *
     * @param event the parent action event
     * @param classification the classification to be modified
     * @param initial the initial tab
     * @param visibleTabs the tabs to show
     * @param okToLock whether locking is possible
     */
    public void showSettings(ActionEvent event,
                             Classification classification,
                             ClassificationSettingsDialog.Tabs initial,
                             ClassificationSettingsDialog.Tabs[] visibleTabs,
                             boolean okToLock) {
        // Nothing happens unless the license allows the settings dialog.
        if (getShowSettingsDialogAction().isEnabledByLicense()) {
            ClassificationSettingsDialog settingsDialog = settingsDialogs.get(classification);
            // A dialog that is missing or hidden is replaced by a new one under the same key; a
            // visible one is only brought to the front.
            if (settingsDialog == null || !settingsDialog.isVisible()) {
                settingsDialog = new ClassificationSettingsDialog(
                    classification,
                    initial,
                    visibleTabs,
                    okToLock);
                settingsDialogs.put(classification, settingsDialog);
                // The dialog is centered on the window that produced the event.
                Container dialogParent = AbstractSafAction.getWindowComponentFromEvent(event);
                Ui.centerInContainer(settingsDialog, dialogParent);
                settingsDialog.setVisible(true);
            } else {
                settingsDialog.toFront();
            }
        }
    }

    /**
     * Lets a dialog drop its own entry from the map.
     */
    public void unregisterSettingsDialog(Classification classification) {
        settingsDialogs.remove(classification);
    }

    public final class CloseAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private CloseAction() {
            // The key is read from this plug-in's bundle, but the name and icon are then
            // overwritten from the model-handling bundle.
            super("CloseAction", ClassificationPlugin.this.getResources(), LicenseRequirement.OFFICE_OR_SITE);
            ResourceBundle modelHandlingResources = ModelHandlingPlugin.getResources(ModelHandlingPlugin.class);
            putValue(Action.NAME, modelHandlingResources.getString("CloseAction.NAME"));
            putValue(Action.SMALL_ICON,
                new ImageIcon(ClassificationPlugin.class.getResource(
                    modelHandlingResources.getString("CloseAction.SMALL_ICON"))));
            // Starts enabled only when classifications exist; updateToolbar keeps this state
            // current afterwards.
            setEnabled(ClassificationPlugin.this.getClassifications().size() > 0);
        }

        @Override
        public void performAction(ActionEvent event) {
            ClassificationPluginPanel classificationPanel = ClassificationPlugin.this.getClassificationPanel();
            // Only modified classifications among the selection are offered for saving. The close
            // happens unless the saving dialog returns false.
            Classification[] selectedClassifications = classificationPanel.getSelectedClassifications(true, true);
            Vector<Classification> modifiedClassifications =
                getModifiedClassifications(new Vector<>(Arrays.asList(selectedClassifications)));
            if (ClassificationPlugin.this.launchSavingDialog(modifiedClassifications,
                AbstractSafAction.getWindowComponentFromEvent(event))) {
                closeClassifications(classificationPanel, selectedClassifications);
                ClassificationPlugin.this.updateToolbar();
            }
        }

        /**
         * Closes the given classifications.
         *
         * @param panel classification panel to update
         * @param classifications classifications to close
         */
        public void closeClassifications(ClassificationPluginPanel panel, Classification[] classifications) {
            // Each classification loses its color role, leaves the map and the registry, and is
            // deleted. One CLASSIFICATION_CLOSED event then carries the whole array.
            if (classifications != null && classifications.length > 0) {
                boolean closed = false;
                for (Classification classification : classifications) {
                    if (classification.isColorClassification()) {
                        classification.setColorClassification(false);
                    }
                    String name = classification.getName();
                    ClassificationPlugin.this.currentClassifications.remove(name);
                    ClassificationPlugin.this.classificationRegistry.removeClassification(classification);
                    classification.delete();
                    closed = true;
                }
                if (closed) {
                    ClassificationPluginStateChangedEvent event =
                        new ClassificationPluginStateChangedEvent(ClassificationPlugin.this,
                            ClassificationPluginStateChangedEventTypes.CLASSIFICATION_CLOSED,
                            classifications);
                    ClassificationPlugin.this.firePlugInStateChangedEvent(event);
                    // Closing counts as a model change, so the product model is marked modified.
                    ProductModelHandlingPlugin.getInstance().setModelModified(true);
                    panel.updateData();
                    ClassificationPlugin.this.updateToolbar();
                }
            }
        }

        /**
         * @param classifications classifications to check
         * @return the modified classifications among the given ones
         */
        public Vector<Classification> getModifiedClassifications(Vector<Classification> classifications) {
            // Unlike the plug-in's getModifiedClassifications, this ignores the main-user and
            // savable checks and keeps every modified one.
            Vector<Classification> result = new Vector<>();
            if (classifications != null && !classifications.isEmpty()) {
                for (Classification classification : classifications) {
                    if (classification.isModified()) {
                        result.add(classification);
                    }
                }
            }
            return result;
        }

        private CommitablePanel createSavePanel(Vector<Classification> classifications) {
            // The singular panel name is used when exactly one classification is listed.
            String panelNameKey = classifications.size() == 1
                ? "SaveClassificationsPanel.panelName.OnlyOne"
                : "SaveClassificationsPanel.panelName";
            ClassificationPlugin plugin = ClassificationPlugin.getInstance();
            return new SaveClassificationsPanel<>(classifications,
                true,
                plugin.getString(panelNameKey),
                Icons.getIcon("/icons/file/classification_16x16.png"));
        }
    }

    private final class OpenAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private OpenAction() {
            // The "OpenAction" key is read from the model-handling bundle; only the short
            // description comes from this plug-in's bundle.
            super("OpenAction", ModelHandlingPlugin.getResources(ModelHandlingPlugin.class),
                LicenseRequirement.OFFICE_OR_SITE);
            putValue(Action.SHORT_DESCRIPTION,
                ClassificationPlugin.this.getResources().getString("OpenAction.SHORT_DESCRIPTION"));
            // Clears the short name so the toolbar entry does not use one.
            putValue("ShortName", null);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event) {
            ClassificationPluginPanel classificationPanel = ClassificationPlugin.this.getClassificationPanel();
            // The panel is the parent when it is on screen, and the main frame otherwise.
            Container parent = classificationPanel.isShowing() ? classificationPanel
                : Application.getApplication().getFrame();
            SafOpenDialog dialog = new SafOpenDialog(parent,
                ClassificationPlugin.this.getString("ClassificationPlugin.FileChooserTitle"),
                ResourceType.Classification.name(),
                ClassificationPlugin.CLASSIFICATION_FILTER);
            dialog.setMultiSelectionEnabled(true);
            dialog.setDefaultDirectory(ClassificationPlugin.this.getClassificationFolder());
            // Zero is treated as the approve result; only then are the selected resources opened.
            if (dialog.showOpenDialog() == 0) {
                List<Resource> selectedResources = dialog.getSelectedResources();
                if (selectedResources != null) {
                    ClassificationPlugin.this.openClassifications(parent, selectedResources);
                }
            }
        }
    }

    /**
     * The names of a modified classification before and after the change, carried by the
     * CLASSIFICATION_MODIFIED event.
     */
    public record ClassificationModified(String oldName, String newName) {
    }

    /**
     * Opens the settings dialog for a copy of the selected classification.
     */
    private final class CopyAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private CopyAction() {
            super("CopyAction", ClassificationPlugin.this.getResources(), LicenseRequirement.OFFICE_OR_SITE);
        }

        @Override
        public void performAction(ActionEvent event) {
            // The copy is not added to any store. It is only shown in a settings dialog that does
            // not allow locking.
            Classification classification = getClassificationPanel().getSelectedClassification(true, true);
            if (classification != null) {
                Classification copy = classification.createCopy();
                // The name gets a localized marker in parentheses. For example, "Fire" becomes
                // "Fire (" + the CopyAction.NAME text + ")".
                copy.setName(classification.getName() + " (" + ClassificationPlugin.this.getString("CopyAction.NAME") + ")");
                // As a non-imported copy with no file, its first save asks for a location.
                copy.setImported(false);
                copy.setFile(null);
                showSettings(event, copy, ClassificationSettingsDialog.Tabs.General,
                    ClassificationSettingsDialog.Tabs.values(), false);
            }
        }
    }

    private final class NewAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private NewAction() {
            super("NewAction", ClassificationPlugin.this.getResources(), LicenseRequirement.OFFICE_OR_SITE);
            ResourceBundle modelHandlingResources = ModelHandlingPlugin.getResources(ModelHandlingPlugin.class);
            putValue(Action.NAME, modelHandlingResources.getString("NewAction.NAME"));
            putValue(Action.SMALL_ICON,
                new ImageIcon(ClassificationPlugin.class.getResource(
                    modelHandlingResources.getString("NewAction.SMALL_ICON"))));
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event) {
            // Opens the settings dialog on a new classification with an empty name, showing all
            // tabs and with locking disallowed.
            ClassificationPlugin.this.showSettings(event,
                new Classification("", getClassificationProxy()),
                ClassificationSettingsDialog.Tabs.General,
                ClassificationSettingsDialog.Tabs.values(),
                false);
        }
    }

    public class JFileChooserExtension extends JFileChooser {

        private static final long serialVersionUID = 1L;
        private String resourceType;

        /**
         * Leaves resourceType null, so icon lookups use a null type.
         */
        public JFileChooserExtension() {
        }

        public JFileChooserExtension(String resourceType) {
            super();
            this.resourceType = resourceType;
        }

        @Override
        public Icon getIcon(File file) {
            Icon icon = null;

            // Files get the icon registered for the resource type and file name. Directories, null
            // files, and files with no registered icon fall back to the default icon.
            if (file != null && !file.isDirectory()) {
                icon = SafOpenDialog.getResourceIcon(resourceType, file.getName());
            }

            if (icon == null) {
                icon = super.getIcon(file);
            }
            return icon;
        }

        @Override
        public void approveSelection() {
            // In save mode, choosing an existing file asks for confirmation. Selections in other
            // dialog types are approved without asking.
            if (getDialogType() == SAVE_DIALOG) {
                boolean approve = true;

                File theFile = getSelectedFile();
                if (theFile.exists()) {
                    String name = theFile.getName();
                    int answer =
                        JOptionPane.showConfirmDialog(this,
                            ClassificationPlugin.this.getString("ClassificationPlugin.SaveAs.FILE_ALREADY_EXISTS",
                                Utils.shortenStringToMaxLength(name, 40)),
                            "",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    // Only Yes, which is 0, approves. Otherwise super.approveSelection is not
                    // called, so the chooser stays open.
                    approve = 0 == answer;
                }

                if (approve) {
                    super.approveSelection();
                }
            } else {
                super.approveSelection();
            }
        }
    }

}
