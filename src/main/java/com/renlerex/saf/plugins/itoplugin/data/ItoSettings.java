/*
 * Holds the definition of a takeoff table (name, description, filters, an ordered column list,
 * template and report options, optional plugin tasks) together with the rows generated from it.
 * update drives rebuildRows: getItoComponents picks the filtered components from the current model
 * or the selection, processRows fills the columns before the first relation column, and
 * addRelatedRows inserts rows for related components directly after each base row, one relation
 * column range at a time. Column edits keep formula references in step with column positions and
 * refresh the plugin view when this instance is the current model. Custom readObject and
 * writeObject map older serialized fields onto the current filter and plugin task fields.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sae.formula.Formula;
import com.renlerex.sae.formula.Reference;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.checkingplugin.RulesetPluginTask;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginTask;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPluginTrackingUtil;
import com.renlerex.saf.plugins.itoplugin.security.javascript.JavaScriptHandlingMap;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;
import com.renlerex.saf.plugins.itoplugin.ui.ItoView;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.DisciplinePluginTask;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serial;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.mozilla.javascript.Context;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings of an information takeoff: filters, columns and the generated rows.
 */
@ExtensionInterface
public class ItoSettings extends Model implements ClassificationRenameSupport {

    /**
     * Resource text stripped out of descriptions by setDescription and readObject, so the prompt
     * shown in an empty description field is never stored.
     */
    public static final String PROMPT_DESCRIPTION_TEXT = SaeRes.getString("Default.Description");

    @Serial
    private static final long serialVersionUID = 923321756886208819L;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private String name;

    private String description;

    // Use pluginTasks.
    private ArrayList<String> preCheckedRuleNames = new ArrayList<>();

    private ArrayList<ItoColumn> columns;

    /**
     * Generated rows; replaced as a whole by rebuildRows, removeRows, delete, setRows and by
     * update on interruption, and never null except when deserialized as null.
     */
    private ItoRow[] rows = new ItoRow[0];

    /**
     * Either absolute, or relative to the user data directory when setTemplate finds it inside
     * that directory; getTemplateFile resolves the relative form back.
     */
    private File template;

    /**
     * Holds a string representation of the resource that points to the template.
     */
    private String templateResourceString;

    /**
     * Plain field default, so a fresh instance and the copy constructor both start with true;
     * readObject also defaults it to true when the stream has no value.
     */
    private boolean isPlainReport = true;

    private String reportTitle;

    private boolean useGrouping = true;

    private boolean includeShortNames;

    /**
     * Indicates whether elements should be taken from the active selection. If true and selection
     * is empty, just return an empty list (even though model has elements that match filter).
     */
    private boolean useSelection = false;

    /**
     * List of tasks performed before creating data.
     */
    private ArrayList<PluginTask> pluginTasks = null;

    /**
     * The filters used to identify components.
     */
    private Vector<ClassAndPropertyFilter> filters = new Vector<>();

    /**
     * Built lazily by getTotalFilter from filters; setFilters resets it to null so the next lookup
     * sees the new filters. Being transient, it is not written and starts empty after
     * deserialization.
     */
    private transient TotalFilter filterCache = null;

    /**
     * Whether the rows are up to date; set after a successful update.
     */
    private boolean inSync = true;

    /**
     * Stores exceptions occurred during row generation. Maps exceptions to the column that caused
     * them and is cleared whenever row generation starts.
     */
    private transient Map<String, Exception> columnExceptions = new HashMap<>();

    /**
     * Only set while writeObject runs, so the serialized form carries the component classes
     * derived from filters; readObject reads the stream field only when no filters field exists.
     */
    @Deprecated
    private HashSet<Class<?>> componentClasses = null;

    /**
     * Same lifecycle as componentClasses: filled from the filters just before default
     * serialization and cleared right after.
     */
    @Deprecated
    private BuildingIndustryDomains[] domains = null;

    /**
     * Builds and registers a new settings instance from dropped class/property parts. Distinct
     * component classes become class filters, each part whose property reference yields a column
     * contributes that column, and the name joins the column names, e.g. columns Width and Height
     * give "Width - Height" (an empty string if no columns). A count column and a custom color
     * column are always appended last.
     */
    public static ItoSettings createIto(List<ClassPropertyAndValue> itoParts) {
        ArrayList<Class<? extends Entity>> classes = new ArrayList<>();
        itoParts.stream()
                .map(ClassPropertyAndValue::getComponentClass)
                .flatMap(Optional::stream)
                .distinct()
                .forEach(classes::add);

        List<ItoColumn> createdColumns = itoParts.stream()
                .map(part -> part.getPropertyReference().flatMap(ItoColumn::createColumn))
                .flatMap(Optional::stream)
                .toList();

        String name = createdColumns.stream()
                .map(ItoColumn::getName)
                .collect(Collectors.joining(" - "));

        ItoSettings newSettings = new ItoSettings(name);
        newSettings.setFilters(ClassAndPropertyFilter.createClassFilters(classes));
        createdColumns.forEach(newSettings::addColumn);

        newSettings.addColumn(new CountColumn());
        newSettings.addColumn(new CustomColorColumn());

        // The new settings become the plugin's current model before the creation event fires, so
        // listeners receive an instance that is already current; this also makes notifyView calls
        // on it effective from now on.
        ItoPlugin plugin = ItoPlugin.getInstance();
        plugin.setCurrentModel(newSettings);
        plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<>(ItoSettings.class,
                plugin,
                newSettings,
                ModelHandlingPluginStateEventTypes.MODEL_CREATED));

        ItoPluginTrackingUtil.trackNewItoDefinitionAdded(newSettings);
        return newSettings;
    }

    /**
     * Checks whether given row has value in any of the given relation column.
     *
     * @param row             Row to check.
     * @param relationColumns List of relation columns to check.
     * @return Check result.
     */
    public static boolean relationColumnsHaveValue(IItoRow row, ArrayList<RelationColumn> relationColumns) {
        // Columns are matched by name through IItoRow.getValue; an empty list returns false.
        for (RelationColumn relationColumn : relationColumns) {
            if (row.getValue(relationColumn.getName()) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the exact-class match of getColumns(Class), so subclasses of RelationColumn are not
     * returned here, while firstRelationColumnIndex and addRelatedRows use instanceof.
     */
    public ArrayList<RelationColumn> getRelationColumns() {
        return getColumns(RelationColumn.class);
    }

    /**
     * Gets list of columns whose class is exactly the given class.
     */
    @SuppressWarnings("unchecked")
    public <T extends ItoColumn> ArrayList<T> getColumns(Class<T> clazz) {
        // Compares Class objects with equals, not isAssignableFrom, so a subclass instance never
        // matches its superclass argument.
        ArrayList<T> columns = new ArrayList<>(1);
        for (ItoColumn column : getColumns()) {
            if (column.getClass().equals(clazz)) {
                columns.add((T) column);
            }
        }
        return columns;
    }

    /**
     * Collects one hash per script found in any column; the set removes duplicates when several
     * columns hold equal hashes.
     */
    private Set<JavaScriptHash> getJavaScriptHashes() {
        return getColumns().stream()
                .flatMap(column -> column.getJavaScript().stream())
                .map(JavaScriptHash::fromJavaScript)
                .collect(Collectors.toSet());
    }

    /**
     * Keys by object identity, so two settings that compare equal still get separate entries;
     * settings without any script are left out, making an empty map mean no scripts at all.
     */
    public static IdentityHashMap<ItoSettings, Set<JavaScriptHash>> getJavaScriptsAsHashes(Collection<ItoSettings> itoSettings) {
        IdentityHashMap<ItoSettings, Set<JavaScriptHash>> allJavaScriptHashes = new IdentityHashMap<>();
        for (ItoSettings ito : itoSettings) {
            Set<JavaScriptHash> javaScriptHashes = ito.getJavaScriptHashes();
            if (!javaScriptHashes.isEmpty()) {
                allJavaScriptHashes.put(ito, javaScriptHashes);
            }
        }
        return allJavaScriptHashes;
    }

    /**
     * @return A copy of the filters list.
     */
    public Vector<ClassAndPropertyFilter> getFilters() {
        // A new Vector holding the same filter objects: adding or removing here does not touch
        // this instance, but changing a returned filter does.
        return new Vector<>(filters);
    }

    private TotalFilter getTotalFilter() {
        if (filterCache == null) {
            filterCache = new TotalFilter(this.filters);
        }
        return filterCache;
    }

    /**
     * Replaces the filters.
     *
     * @param filters The new filters.
     */
    public void setFilters(List<ClassAndPropertyFilter> filters) {
        // The backing Vector is cleared and refilled in place rather than replaced, and the cache
        // is dropped so getTotalFilter rebuilds from the new content.
        this.filters.clear();
        this.filters.addAll(filters);
        filterCache = null;
    }

    public ItoSettings() {
        this("");
    }

    /**
     * A new instance starts with no columns, an empty description, a title that falls back to the
     * name, and one default filter whose property reference is null.
     */
    public ItoSettings(String name) {
        columns = new ArrayList<>();
        this.name = name;
        description = "";
        reportTitle = null;

        ClassAndPropertyFilter defaultFilter = new ClassAndPropertyFilter();
        defaultFilter.setPropertyReference(null);
        setFilters(Collections.singletonList(defaultFilter));
    }

    /**
     * Copies the settings, not the rows: rows, isPlainReport, useSelection and inSync keep their
     * field initial values. Columns are copied with createCopy and attached to this instance;
     * filters are cloned through FilteringUtils; the plugin task list is a new list holding the
     * same task objects.
     */
    public ItoSettings(ItoSettings item) {
        setBasicInformation(item);
        name = item.name;
        description = item.description;
        useGrouping = item.useGrouping;
        includeShortNames = item.includeShortNames;
        reportTitle = item.reportTitle;
        template = item.template;
        templateResourceString = item.templateResourceString;
        columns = new ArrayList<>(item.columns.size());
        for (ItoColumn column : item.columns) {
            ItoColumn clonedColumn = column.createCopy();
            columns.add(clonedColumn);
            clonedColumn.setSettings(this);
        }
        // Redirects each copied column's referred column to the copy at the same index, because
        // createCopy alone would leave copies pointing at the source's columns. E.g. if source
        // column 3 refers to source column 1, copy 3 is set to refer to copy 1; a referred column
        // not in the source list stays as createCopy left it.
        for (int i = 0; i < columns.size(); i++) {
            ItoColumn referredColumn = item.columns.get(i).getReferredColumn();
            if (referredColumn != null) {
                int referredColumnIndex = item.columns.indexOf(referredColumn);
                if (referredColumnIndex != -1) {
                    ItoColumn newReferredColumn = columns.get(referredColumnIndex);
                    columns.get(i).setReferredColumn(newReferredColumn);
                }
            }
        }
        setFilters(FilteringUtils.cloneFilters(item.filters));
        setIsNew(item.getIsNew());
        pluginTasks = item.pluginTasks != null ? new ArrayList<>(item.pluginTasks) : null;
    }

    @Override
    protected Model cloneIfNecessary() {
        // Only a settings instance that belongs to a parent model is copied; a standalone one is
        // returned as is.
        return getParentModel() == null ? this : new ItoSettings(this);
    }

    @Override
    public void delete() {
        // After the base delete, tasks, rows and columns are emptied in place; the pluginTasks
        // list object stays non-null if it existed.
        super.delete();
        if (pluginTasks != null) {
            pluginTasks.clear();
        }
        rows = new ItoRow[0];
        columns.clear();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null is ignored; the comparison uses the untrimmed argument, so " A" against a stored
        // "A" still counts as a change and stores "A". The model handling plugin is then told
        // setModelModified(false).
        if ((name != null) && !name.equals(this.name)) {
            this.name = name.trim();
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
    }

    /**
     * Note: This class overrides {@link Model#setFile setFile} to also set the model name from the
     * file name.
     */
    @Override
    public void setFile(File file) {
        super.setFile(file);
        // A null file yields "", which replaces any non-empty name.
        setName(getNameWithoutExtension(file));
    }

    /**
     * Cuts at the last dot only: "report.xlsx" gives "report", "data.tar.gz" gives "data.tar", a
     * name without a dot is kept whole.
     */
    private static String getNameWithoutExtension(File file) {
        String name = "";
        if (file != null) {
            name = file.getName();
            int extensionLocation = name.lastIndexOf('.');
            if (extensionLocation != -1) {
                name = name.substring(0, extensionLocation);
            }
        }
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        // Null is ignored. Every occurrence of the prompt text is removed before comparing, e.g.
        // prompt text followed by " notes" becomes " notes", which differs from the stored value
        // and is stored trimmed as "notes".
        if (newDescription != null) {
            String promptDescriptionText = PROMPT_DESCRIPTION_TEXT;
            if (promptDescriptionText != null && newDescription.contains(promptDescriptionText)) {
                newDescription = newDescription.replace(promptDescriptionText, "");
            }
            if (!newDescription.equals(this.description)) {
                this.description = newDescription.trim();
                ProductModelHandlingPlugin.getInstance().setModelModified(false);
            }
        }
    }

    @Override
    public String getShortName() {
        return "";
    }

    public boolean isUseGrouping() {
        return useGrouping;
    }

    public void setUseGrouping(boolean useGrouping) {
        this.useGrouping = useGrouping;
    }

    public void setIncludeShortNames(boolean include) {
        includeShortNames = include;
    }

    public boolean isIncludeShortNames() {
        return includeShortNames;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReportTitle() {
        // Falls back to the current name whenever no explicit title is set, so renaming changes
        // the title of such settings too.
        return reportTitle == null ? getName() : reportTitle;
    }

    public void setUpdateFromSelection(boolean useSelection) {
        this.useSelection = useSelection;
    }

    /**
     * Gets the components matching the filters, taken either from the model or from the
     * selection basket. Shows a message dialog if none are found, unless silent.
     */
    @SuppressWarnings("unchecked")
    public Collection<IComponent> getItoComponents(boolean silent) {
        // Without a current product model the result is empty and no dialog is shown, even when
        // silent is false.
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            return Collections.emptyList();
        }
        // The same cached TotalFilter is applied in both branches, so a selection is narrowed by
        // the filters just like the model's entities.
        TotalFilter filter = getTotalFilter();
        Collection<IComponent> components;
        if (!useSelection) {
            components = new ArrayList<>();
            Enumeration<SEntity> sEntities = model.getEntities(SEntity.class, filter);
            while (sEntities.hasMoreElements()) {
                components.add(sEntities.nextElement());
            }
        } else {
            // take selection, but still filter it
            Set<IComponent> selection = SelectionPlugin.getInstance().getSelection();
            components = new ArrayList<>(selection.size());
            selection.stream()
                    .filter(component -> filter.accept((Entity) component))
                    .forEach(components::add);
        }

        // A dialog appears only when nothing matched, the application allows modal popups, and
        // silent is false; the message tells apart an empty basket, a basket with no match, and no
        // match in the model.
        if (components.isEmpty() && Application.getApplication().showModalPopupDialogs() && !silent) {
            // show dialog
            String messageKey;
            if (useSelection) {
                // The selection is read again here; its emptiness selects the message, not the
                // filtered result.
                if (SelectionPlugin.getInstance().getSelection().isEmpty()) {
                    messageKey = "ItoSettings.EmptySelectionBasket";
                } else {
                    messageKey = "ItoSettings.NoMatchingComponentsInSelectionBasket";
                }
            } else {
                messageKey = "ItoSettings.NoMatchingComponentsInModel";
            }
            String title = PluginResourceBundles.ITO_PLUGIN.getString("ItoSettings.NoComponents.Title");
            String message = PluginResourceBundles.ITO_PLUGIN.getString(messageKey);
            NoOptionPane.showMessageDialog(ItoPlugin.getInstance()
                    .getView()
                    .getViewPanel(), message, title, JOptionPane.INFORMATION_MESSAGE);
        }
        return components;
    }

    public Resource getTemplateResource() {
        // A stored resource string takes precedence over the template file; only without it is the
        // file wrapped as an InformationTakeoffTemplate resource, and null is returned when
        // neither is set.
        Resource templateResource = null;
        if (templateResourceString == null) {
            File templateFile = getTemplateFile();
            if (templateFile != null) {
                templateResource = new ResourceFile(templateFile, ResourceType.InformationTakeoffTemplate.name());
            }
        } else {
            templateResource = Resource.parse(templateResourceString);
        }
        return templateResource;
    }

    public void setTemplateResourse(Resource templateResource) {
        // A file resource also updates template through setTemplate, so a path inside the user
        // data directory is stored relative. A null argument only clears the string; template is
        // kept, so getTemplateResource then falls back to it.
        if (templateResource != null) {
            templateResourceString = templateResource.getString();
            if (templateResource instanceof ResourceFile) {
                setTemplate(((ResourceFile) templateResource).getFile());
            }
        } else {
            templateResourceString = null;
        }
    }

    /**
     * @return The template file, resolved against the user data directory if it is relative and
     * does not exist, or null if no template.
     */
    private File getTemplateFile() {
        File configFile = template;
        // A relative path that does not exist relative to the working directory is looked up under
        // the user data directory; absolute or existing paths are returned unchanged.
        if ((template != null) && !template.exists() && !template.isAbsolute()) {
            configFile = new File(Application.getUserDataDirectory(), template.getPath());
        }
        return configFile;
    }

    /**
     * Set template file. If file is absolute and located in user data directory, it is changed to
     * a path relative to that directory.
     */
    @VisibleForTesting
    public void setTemplate(File newFile) {
        // Walks up the parent chain comparing with the user data directory by File.equals, which
        // compares paths, not resolved files. E.g. with user data directory /u/data and file
        // /u/data/tpl/a.xlsx, the prefix is cut to "/tpl/a.xlsx" and leading separators stripped
        // to "tpl/a.xlsx". Files elsewhere, relative files and null are stored unchanged.
        if ((newFile != null) && newFile.isAbsolute()) {
            File userDataAreaDirectory = Application.getUserDataDirectory();
            File parent = newFile.getParentFile();
            while (parent != null) {
                if (parent.equals(userDataAreaDirectory)) {
                    String absoluteNewFile = newFile.getAbsolutePath();
                    String absoluteUserDataAreaDirectory = userDataAreaDirectory.getAbsolutePath();
                    String relPath = absoluteNewFile.substring(absoluteUserDataAreaDirectory.length());
                    while (relPath.startsWith(File.separator)) {
                        relPath = relPath.substring(1);
                    }
                    newFile = new File(relPath);
                    break;
                }
                parent = parent.getParentFile();
            }
        }
        template = newFile;
    }

    public boolean isPlainReport() {
        return isPlainReport;
    }

    public void setPlainReport(boolean isPlainReport) {
        this.isPlainReport = isPlainReport;
    }

    public void addColumn(ItoColumn column) {
        // Null is ignored. The settings back-reference is set before the column joins the list,
        // and the view is cleared rather than rebuilt since the new column has no values yet.
        if (column != null) {
            column.setSettings(this);
            columns.add(column);
            notifyView(false);
        }
    }

    public ItoColumn getColumn(int index) {
        // Out-of-range indexes return null instead of throwing; restoreRelationNames and
        // calculateTotal rely on this.
        if ((index >= 0) && (index < columns.size())) {
            return columns.get(index);
        }
        return null;
    }

    /**
     * Returns the first column with an equal name, so with duplicate names later columns are never
     * found; a null name or no match gives -1.
     */
    public int getColumnIndex(String name) {
        if (name != null) {
            for (int i = 0; i < columns.size(); i++) {
                if (name.equals(columns.get(i).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The live list, not a copy; callers that modify it bypass formula remapping and view updates.
     */
    public List<ItoColumn> getColumns() {
        return columns;
    }

    /**
     * For each column at its new index, maps the reference it had before the change to its current
     * reference. E.g. after swapping columns 0 and 1, the column formerly at 0 maps
     * getReference(0) to getReference(1) and the other maps getReference(1) to getReference(0). A
     * column inserted since the snapshot has no old reference, so its entry lands under a null
     * key.
     */
    private Map<String, String> buildReferenceMap(Map<ItoColumn, String> originalNames) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < columns.size(); ++i) {
            map.put(originalNames.get(columns.get(i)), Reference.getReference(i));
        }
        return map;
    }

    /**
     * Only formula columns are rewritten; isFormula columns are cast to PropertySetColumn, so the
     * two must coincide.
     */
    private void updateFormulas(Map<ItoColumn, String> originalNames) {
        Map<String, String> referenceMap = buildReferenceMap(originalNames);
        columns.stream()
                .filter(ItoColumn::isFormula)
                .forEach(col -> updateFormula((PropertySetColumn) col, referenceMap));
    }

    /**
     * Snapshot of each column object's reference by its current index; must be taken before the
     * list changes for updateFormulas to compute the remapping.
     */
    private Map<ItoColumn, String> buildColumnReferenceMap() {
        Map<ItoColumn, String> references = new HashMap<>();
        for (int i = 0; i < columns.size(); i++) {
            references.put(columns.get(i), Reference.getReference(i));
        }
        return references;
    }

    /**
     * Columns without a formula are untouched; otherwise the formula is parsed, its references
     * replaced through the map, and stored back.
     */
    private void updateFormula(PropertySetColumn psColumn, Map<String, String> referenceMap) {
        psColumn.getFormula().ifPresent(
                pf -> psColumn.setFormula(Formula.parseFormula(pf).replaceReferences(referenceMap)));
    }

    public void insertColumn(int index, ItoColumn column) {
        // index may equal the size to append. The snapshot precedes the insertion so formulas that
        // referred to columns at or after index follow them to their shifted positions.
        if ((index >= 0) && (index <= columns.size()) && (column != null)) {
            Map<ItoColumn, String> originalColumnNames = buildColumnReferenceMap();
            columns.add(index, column);
            column.setSettings(this);
            updateFormulas(originalColumnNames);
            notifyView(false);
        }
    }

    public void moveColumnLeft(int index) {
        // At index 0 (or the last index for moveColumnRight) swapColumns does nothing because of
        // its bounds check, yet the view is still notified.
        swapColumns(index - 1, index);
        notifyView(true);
    }

    public void moveColumnRight(int index) {
        swapColumns(index, index + 1);
        notifyView(true);
    }

    public void moveColumn(int sourceIndex, int targetIndex) {
        // Both indexes must be inside the current list. Remove-then-add shifts the columns in
        // between by one, e.g. moving 0 to 2 in [A,B,C] gives [B,C,A], and formulas are remapped
        // from the snapshot.
        if ((sourceIndex >= 0) && (sourceIndex < columns.size()) && (targetIndex >= 0) && (targetIndex < columns.size())) {
            Map<ItoColumn, String> originalColumnNames = buildColumnReferenceMap();
            ItoColumn sourceColumn = columns.get(sourceIndex);
            columns.remove(sourceIndex);
            columns.add(targetIndex, sourceColumn);
            updateFormulas(originalColumnNames);
            notifyView(true);
        }
    }

    public void removeColumn(int index) {
        if ((index >= 0) && (index < columns.size())) {
            // The removed column is not in the current list, so its old reference gets no entry in
            // the remapping map; references to the columns after it are shifted down by one.
            Map<ItoColumn, String> originalColumnNames = buildColumnReferenceMap();
            columns.remove(index);
            updateFormulas(originalColumnNames);
            notifyView(true);
        }
    }

    public void setColumn(int index, ItoColumn column) {
        if ((index >= 0) && (index < columns.size()) && (column != null)) {
            // The replacement takes the same index, so other columns keep their positions and
            // formulas are not remapped.
            columns.set(index, column);
            column.setSettings(this);
            notifyView(false);
        }
    }

    public void setColumnName(int index, String name) {
        if ((index >= 0) && (index < columns.size())) {
            ItoColumn col = columns.get(index);
            // Unlike other column edits this bypasses notifyView and always repaints the view,
            // whether or not this is the current model.
            col.setName(name);
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
            ItoPlugin.getInstance().getView().update(this, ItoView.UpdateStyle.REPAINT_AND_VISUALIZE);
        }
    }

    /**
     * Swap columns at pos1 and pos2, and update formula columns.
     *
     * @param pos1 Index 1 to swap.
     * @param pos2 Index 2 to swap.
     */
    public void swapColumns(int pos1, int pos2) {
        // Invalid indexes make it a no-op; equal indexes still rewrite formulas with an identity
        // mapping and notify the view.
        if ((pos1 >= 0) && (pos1 < columns.size()) && (pos2 >= 0) && (pos2 < columns.size())) {
            Map<ItoColumn, String> originalColumnNames = buildColumnReferenceMap();
            ItoColumn tmp;
            tmp = columns.get(pos1);
            columns.set(pos1, columns.get(pos2));
            columns.set(pos2, tmp);
            updateFormulas(originalColumnNames);
            notifyView(true);
        }
    }

    public Object getValue(int row, int column) {
        // Returns null for any index outside the column list or the row array instead of throwing.
        if ((column >= 0) && (column < columns.size()) &&
            (row >= 0) && (row < rows.length)) {
            return rows[row].getValue(column);
        }
        return null;
    }

    public ItoRow[] getRows() {
        // The live array; callers see later replacements only by calling again.
        return rows;
    }

    public void sortRows() {
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
        ItoPlugin.getInstance().getView().update(this, ItoView.UpdateStyle.REBUILD_AND_VISUALIZE);
    }

    public void notifyView(boolean rebuildRows) {
        ItoPlugin plugin = ItoPlugin.getInstance();
        // Does nothing unless this instance is the plugin's current model. A rebuild is requested
        // only when asked for and rows exist; otherwise the view is cleared. Either way this model
        // and the product model are marked modified.
        if (plugin.getCurrentModel() == this) {
            plugin.getView().update(this,
                    (rebuildRows && (getRows().length > 0)) ? ItoView.UpdateStyle.REBUILD_AND_VISUALIZE : ItoView.UpdateStyle.CLEAR);
            setModified(true);
            ProductModelHandlingPlugin.getInstance().setModelModified(true);
        }
    }

    public void removeRows() {
        rows = new ItoRow[0];
    }

    public void removeReferencesToDeletedComponents() {
        // Columns and rows are both pruned, since columns can hold component references of their
        // own.
        if (this.rows != null) {
            for (ItoRow itoRow : rows) {
                itoRow.removeDeletedComponents();
            }
        }
        if (columns != null) {
            for (ItoColumn column : columns) {
                column.removeDeletedComponents();
            }
        }
    }

    @SneakyThrows
    public void update() {
        // Runs every column script: the handling map answers RUN for any hash. @SneakyThrows lets
        // an InterruptedException escape unchecked.
        update(true, hash -> Optional.of(JavaScriptHandling.RUN));
    }

    @SneakyThrows
    public void update(boolean silent) {
        // Same as update but never runs column scripts, answering SKIP for every hash.
        update(silent, hash -> Optional.of(JavaScriptHandling.SKIP));
    }

    public void update(boolean silent, JavaScriptHandlingMap handlingMap) throws InterruptedException {
        // inSync is set only after a complete rebuild. On interruption the rows are emptied so no
        // partially built table stays visible, and the exception is rethrown.
        try {
            rebuildRows(silent, handlingMap);
            setInSync(true);
        } catch (InterruptedException propagated) {
            rows = new ItoRow[0];
            throw propagated;
        }
    }

    private ItoRow[] expandRow(ItoRow row, int firstColumn, int lastColumn) {
        // Grouping values are filled first with no classification columns passed; the row returned
        // alone is this same object, so it keeps the single component it was created with.
        row.fillGroupingValues(this, firstColumn, lastColumn, new Integer[0]);
        List<ItoRow> newRows = Collections.emptyList();
        List<Integer> groupingColumns = ClassificationGrouping.getClassificationColumnIndices(columns);
        // Without classification grouping columns, or when splitting produces at most one group,
        // the row is returned unsplit.
        if (!groupingColumns.isEmpty()) {
            newRows = expandRowByGroups(row, firstColumn, lastColumn, groupingColumns);
        }
        return newRows.isEmpty() ? new ItoRow[]{row} : newRows.toArray(new ItoRow[newRows.size()]);
    }

    private List<ItoRow> expandRowByGroups(ItoRow row, int firstColumn, int lastColumn, List<Integer> columnIndices) {
        // Groups the row's components by their list of classification keys across the given
        // columns, then gathers every distinct key to index them per column.
        Multimap<List<ClassificationGrouping.ClassificationKey>, IComponent> componentsByClassification = ClassificationGrouping.groupByClassification(
                columns, columnIndices, row.getComponents());

        Set<ClassificationGrouping.ClassificationKey> allClassificationKeys = new HashSet<>();
        for (List<ClassificationGrouping.ClassificationKey> classificationKeys : componentsByClassification.keySet()) {
            allClassificationKeys.addAll(classificationKeys);
        }
        HashMultimap<Integer, ClassificationGrouping.ClassificationKey> keysByColumnIndex = ClassificationGrouping.indexByColumnIndex(
                allClassificationKeys);

        List<List<ClassificationGrouping.ClassificationKey>> separateGroups = new ArrayList<>();
        // collectCombinations fills separateGroups with key combinations; only more than one
        // combination leads to split rows, each refilled with grouping values that treat the
        // classification columns as grouping columns.
        ClassificationGrouping.collectCombinations(columnIndices, keysByColumnIndex, separateGroups, null);
        if (separateGroups.size() > 1) {
            List<ItoRow> newRows = buildGroupedRows(componentsByClassification, separateGroups);
            for (ItoRow newRow : newRows) {
                newRow.fillGroupingValues(this, firstColumn, lastColumn, columnIndices.toArray(new Integer[columnIndices.size()]));
            }
            return newRows;
        }
        return Collections.emptyList();
    }

    private List<ItoRow> buildGroupedRows(Multimap<List<ClassificationGrouping.ClassificationKey>, IComponent> componentsByClassificationGroups,
            List<List<ClassificationGrouping.ClassificationKey>> separateGroups) {
        // One row per key combination, holding the components matched by
        // ClassificationGrouping.getComponentsMatching, with each key's value written into its own
        // column index.
        List<ItoRow> rows = new ArrayList<>(separateGroups.size());
        for (List<ClassificationGrouping.ClassificationKey> separateGroup : separateGroups) {
            Collection<IComponent> relatedGroupComponents = ClassificationGrouping.getComponentsMatching(separateGroup,
                    componentsByClassificationGroups);
            ItoRow newRow = new ItoRow(this, relatedGroupComponents);
            for (ClassificationGrouping.ClassificationKey classificationKey : separateGroup) {
                newRow.setValue(classificationKey.getValue(), classificationKey.getColumnIndex());
            }

            rows.add(newRow);
        }
        return rows;
    }

    /**
     * Checks if this thread has been interrupted and throws an InterruptedException
     */
    @SneakyThrows
    private void checkInterrupted() throws InterruptedException {
        // isInterrupted leaves the flag set, so every later check in the same run also throws;
        // InterruptedException is the signal update catches to empty the rows.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
    }

    /**
     * @param start Index of first item in heap to add rows to.
     * @return The number of new rows added.
     */
    private int processRows(int start, int firstColumn, int lastColumn, ArrayList<ItoRow> heap, Collection<IComponent> components,
            boolean doGrouping, String taskTitle, JavaScriptHandlingMap handlingMap) throws InterruptedException {
        // Rows are inserted into heap starting at start, which lets addRelatedRows place rows
        // right after their base row; the returned count is the growth of heap. Only the column
        // range [firstColumn, lastColumn) is filled.
        int oldRowCount = heap.size();
        int newRowCount = 0;
        int rowNumber = start;
        PerspectiveStatus status = Application.getApplication().getStatus();
        try {
            status.startProgress(taskTitle, components.size());
            int listIndex = 0;
            // Grouping path: each component becomes a row, possibly split by classification, and a
            // row equal to one already collected (by ItoRow equals and hashCode) gets the
            // component added instead of a new row, so equal grouping values merge into one row.
            if (doGrouping) {
                Map<ItoRow, ItoRow> expandedRows = new HashMap<>();
                for (IComponent component : components) {
                    checkInterrupted();
                    ItoRow itoRow = new ItoRow(this, component);
                    for (ItoRow row : expandRow(itoRow, firstColumn, lastColumn)) {
                        ItoRow other = expandedRows.get(row);
                        if (other != null) {
                            other.addComponent(component);
                        } else {
                            expandedRows.put(row, row);
                        }
                    }
                    status.updateProgress(taskTitle, listIndex++);
                }

                // The merged rows are inserted as a block at rowNumber and only then get their
                // non-grouping values, so per-component values are computed once per merged row
                // over all its components.
                Collection<ItoRow> rows = expandedRows.values();
                heap.addAll(rowNumber, rows);
                rowNumber += rows.size();
                listIndex = 0;
                for (int i = start; i < rowNumber; i++) {
                    checkInterrupted();
                    heap.get(i).fillNonGroupingValues(this, firstColumn, lastColumn);
                    status.updateProgress(taskTitle, listIndex++);
                }
                status.endProgress(taskTitle);
            } else {
                // Non-grouping path: one row per component, or one per hyperlink when any column
                // in range shows hyperlinks.
                heap.ensureCapacity(heap.size() + components.size());
                boolean rowsFromHyperlinks = false; // Does the grouping have at least one column with IdentificationTypeColumn HYPERLINK type?
                // Scans only the current range and stops at the first hyperlink column.
                for (int i = firstColumn; i < lastColumn && !rowsFromHyperlinks; i++) {
                    rowsFromHyperlinks = isHyperlinkColumn(i);
                }
                for (IComponent component : components) {
                    checkInterrupted();
                    ItoRow row = new ItoRow(this, component);
                    if (rowsFromHyperlinks) {
                        rowNumber = addHyperlinkRows(component, firstColumn, lastColumn, heap, rowNumber, row);
                    } else {
                        row.fillGroupingValues(this, firstColumn, lastColumn, new Integer[0]);
                        row.fillNonGroupingValues(this, firstColumn, lastColumn);
                        heap.add(rowNumber++, row);
                    }
                    status.updateProgress(taskTitle, listIndex++);
                }
            }
            newRowCount = heap.size() - oldRowCount;
            // Formulas and scripts are evaluated only after all rows of the range exist. A false
            // result from evaluateJavaScriptColumns stops the loop, so later rows of this range
            // are left without formula and script evaluation.
            for (int i = start; i < rowNumber; i++) {
                checkInterrupted();
                ItoRow row = heap.get(i);
                row.evaluateFormulaColumns(this, firstColumn, lastColumn);
                boolean run = row.evaluateJavaScriptColumns(this, firstColumn, lastColumn, handlingMap);
                if (!run) {
                    break;
                }
                status.updateProgress(taskTitle, listIndex++);
            }
            // Only the newly inserted block is sorted, so rows before start (including the base
            // row of a relation) stay where they are.
            heap
                    .subList(start, start + newRowCount)
                    .sort(new ItoRowComparator(this));
        } finally {
            status.endProgress(taskTitle);
        }
        return newRowCount;
    }

    private int addHyperlinkRows(IComponent component,
            int firstColumn,
            int lastColumn,
            ArrayList<ItoRow> heap,
            int rowNumber,
            ItoRow row) {
        // The component must be an Item. Rows are created in the order of getSortedHyperlinks;
        // each row gets all values of the range, then the hyperlink columns are overwritten with
        // that hyperlink's value. E.g. a component with 3 hyperlinks adds 3 rows and advances
        // rowNumber by 3.
        Hyperlink[] hyperlinks = ((Item) component).getSortedHyperlinks();
        if (hyperlinks.length > 0) {
            for (Hyperlink hyperlink : hyperlinks) {
                // Each hyperlink has it's own row
                ItoRow hyperlinkRow = new ItoRow(this, component);
                hyperlinkRow.fillGroupingValues(this, firstColumn, lastColumn, new Integer[0]);
                hyperlinkRow.fillNonGroupingValues(this, firstColumn, lastColumn);
                for (int j = firstColumn; j < lastColumn; j++) {
                    if (isHyperlinkColumn(j)) {
                        Object value = getColumn(j).getValue(hyperlink);
                        hyperlinkRow.setValue(value, j);
                    }
                }
                heap.add(rowNumber++, hyperlinkRow);
            }
        } else {
            // New component has no hyperlinks
            row.fillGroupingValues(this, firstColumn, lastColumn, new Integer[0]);
            row.fillNonGroupingValues(this, firstColumn, lastColumn);
            // Add normally without any hyperlink from table
            heap.add(rowNumber++, row);
        }
        // Returns the next insertion index so the caller keeps appending after these rows.
        return rowNumber;
    }

    private boolean isHyperlinkColumn(int i) {
        // True only for IdentificationTypeColumn instances whose column type is HYPERLINK.
        if (columns.get(i) instanceof IdentificationTypeColumn) {
            IdentificationTypeColumn column = (IdentificationTypeColumn) columns.get(i);
            return column.getColumnType() == IdentificationTypeColumn.ColumnType.HYPERLINK;
        }
        return false;
    }

    /**
     * @return The index of the first column to handle with the relation algorithm. Returned index
     * is in the interval [fromIndex, columns.size()].
     */
    private int firstRelationColumnIndex(int fromIndex) {
        // Starts at the list size, so with no relation column at or after fromIndex the result is
        // columns.size() and the caller's range covers all remaining columns. E.g. columns [A,
        // Rel, B, Rel2] give 1 from index 0 and 3 from index 2.
        int firstRelationColumnIndex = columns.size();
        for (int i = fromIndex; i < columns.size(); i++) {
            if (columns.get(i) instanceof RelationColumn) {
                firstRelationColumnIndex = i;
                break;
            }
        }
        return firstRelationColumnIndex;
    }

    public Optional<Number> calculateTotal(int index) {
        // Empty for an invalid index, a non-number column, no rows, or a column without operator.
        ItoColumn column = getColumn(index);
        if (column == null) {
            return Optional.empty();
        }
        if (column.getPropertyType().isNumberType() && rows.length != 0) {
            ItoColumnValueOperator operator = column.getOperator();
            if (operator == null) {
                return Optional.empty();
            }

            // Non-numeric cell values, including null, are skipped. E.g. values 2, "x", 4 give SUM
            // 6.0 and AVERAGE 3.0; with no numeric value SUM yields 0.0 while MIN, MAX and AVERAGE
            // yield empty.
            return aggregate(operator, Arrays.stream(getRows())
                    .map(row -> row.getValue(index))
                    .filter(Number.class::isInstance)
                    .mapToDouble(value -> ((Number) value).doubleValue()));
        }
        return Optional.empty();
    }

    private Optional<Number> aggregate(ItoColumnValueOperator operator, DoubleStream stream) {
        // Exhaustive over the operator constants; only SUM produces a value for an empty stream.
        return switch (operator) {
            case SUM -> Optional.of(stream.sum());
            case MIN -> {
                OptionalDouble min = stream.min();
                yield min.isPresent() ? Optional.of(min.getAsDouble()) : Optional.empty();
            }
            case MAX -> {
                OptionalDouble max = stream.max();
                yield max.isPresent() ? Optional.of(max.getAsDouble()) : Optional.empty();
            }
            case AVERAGE -> {
                OptionalDouble average = stream.average();
                yield average.isPresent() ? Optional.of(average.getAsDouble()) : Optional.empty();
            }
        };
    }

    public Optional<String> calculateTotalAsString(int index) {
        // Formatting is done by the column itself, so the string follows that column's number
        // format.
        return calculateTotal(index)
                .map(value -> columns.get(index).formatValue(value));
    }

    public Optional<Number> calculateSelectedTotal(int index, int[] selected) {
        ItoColumn column = getColumn(index);
        if (column == null) {
            return Optional.empty();
        }
        // Same rules as calculateTotal but restricted to the given row indexes, which must be
        // valid indexes into rows; an empty selection yields empty.
        if (column.getPropertyType().isNumberType() && rows.length != 0 && selected.length != 0) {
            ItoColumnValueOperator operator = column.getOperator();
            if (operator == null) {
                return Optional.empty();
            }

            return aggregate(operator, Arrays.stream(selected)
                    .mapToObj(row -> rows[row].getValue(index))
                    .filter(Number.class::isInstance)
                    .mapToDouble(value -> ((Number) value).doubleValue()));
        }
        return Optional.empty();
    }

    public Optional<String> calculateSelectedTotalAsString(int index, int[] selected) {
        return calculateSelectedTotal(index, selected)
                .map(value -> columns.get(index).formatValue(value));
    }

    @SuppressFBWarnings("PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS")
    private void rebuildRows(boolean silent, JavaScriptHandlingMap handling) throws InterruptedException {
        // A new map rather than a cleared one, so a map handed out earlier keeps its old content.
        columnExceptions = new HashMap<>();

        Optional<ItoColumn> scriptedColumn = columns.stream().filter(ItoColumn::isScripted).findAny();
        // Deleted components are not ignored during this rebuild; every column is reset before any
        // values are computed.
        columns.forEach(column -> column.setIgnoreDeletedComponents(false));
        // A script context is entered only if some column is scripted; try-with-resources skips
        // closing when the resource is null, so the context is held for the whole rebuild and
        // closed afterwards.
        try (Context jsContext = scriptedColumn.isPresent() ? JavaScriptUtils.enterContext() : null) {
            String progressTitle = ItoPlugin.getInstance().getView().getName();
            // Rows are emptied before anything is built, so an exception partway through leaves an
            // empty table rather than the previous rows.
            rows = new ItoRow[0];
            Collection<IComponent> components = getItoComponents(silent);
            ArrayList<ItoRow> rowHeap = new ArrayList<>();
            int firstRelationColumn = firstRelationColumnIndex(0);
            notifyViewsStarted();
            // First pass covers columns from 0 up to, but not including, the first relation
            // column; relation columns and everything after them are filled by addRelatedRows.
            processRows(0, 0, firstRelationColumn, rowHeap, components, useGrouping, progressTitle, handling);
            addRelatedRows(progressTitle, rowHeap, handling);
            // Rows left with no values at all are dropped before ids are assigned, so ids run
            // 0..n-1 over the final array.
            rowHeap.removeIf(ItoRow::hasNoValues);
            rows = rowHeap.toArray(new ItoRow[0]);
            for (int i = 0; i < rows.length; i++) {
                rows[i].setId(i);
            }
            // Custom color columns recompute their stored values only after the final rows and ids
            // are in place.
            for (ItoColumn column : columns) {
                // save referred column value in each row value
                if (column instanceof CustomColorColumn) {
                    ((CustomColorColumn) column).resetValues(this);
                }
            }
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
            notifyViewsFinished();
        }
    }

    private void notifyViewsStarted() {
        // Each custom view is notified on the common pool without waiting; failures are logged and
        // never reach the rebuild.
        for (View view : SMC.getCustomViews()) {
            CompletableFuture.supplyAsync(() -> {
                        view.onItoStarted();
                        return 0;
                    })
                    .exceptionally(e -> {
                        logger.error("Updating view {} failed.", view.getUniqueId(), e);
                        return 1;
                    });
        }
    }

    private void notifyViewsFinished() {
        // Same asynchronous pattern as notifyViewsStarted, so a view may receive this call before
        // its start notification has finished running.
        for (View view : SMC.getCustomViews()) {
            CompletableFuture.supplyAsync(() -> {
                        view.onItoFinished();
                        return 0;
                    })
                    .exceptionally(e -> {
                        logger.error("Updating view {} failed.", view.getUniqueId(), e);
                        return 1;
                    });
        }
    }

    private void addRelatedRows(String progressTitle,
            ArrayList<ItoRow> baseRows,
            JavaScriptHandlingMap handling) throws InterruptedException {
        // For each relation column, fills the range from that column up to the next relation
        // column for the components related to every existing row. Rows added for an earlier
        // relation column are base rows for later ones, which chains relations across columns.
        for (int column = 0; column < columns.size(); column++) {
            ItoColumn itoColumn = columns.get(column);
            if (itoColumn instanceof RelationColumn relColumn) {
                int firstRelationColumn = firstRelationColumnIndex(column + 1);
                for (int baseRowNumber = 0; baseRowNumber < baseRows.size(); baseRowNumber++) {
                    checkInterrupted();
                    ItoRow baseRow = baseRows.get(baseRowNumber);
                    Collection<IComponent> related = relColumn.getRelated(baseRow);
                    if (!related.isEmpty()) {
                        // New rows go directly after the base row, grouped only if grouping is
                        // enabled globally and for this relation column.
                        int addedRowCount = processRows(baseRowNumber + 1,
                                column,
                                firstRelationColumn,
                                baseRows,
                                related,
                                useGrouping && relColumn.isUsedInGrouping(),
                                progressTitle,
                                handling);
                        // Skips over the rows just inserted so they are not treated as base rows
                        // of the same relation column, and writes the relation column's
                        // description of each new row's components into that column.
                        for (int pos = 0; pos < addedRowCount; pos++) {
                            checkInterrupted();
                            baseRowNumber++;
                            ItoRow newRow = baseRows.get(baseRowNumber);
                            newRow.setValue(relColumn.describeComponents(newRow),
                                    column);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces each ClassificationColorColumn with a CustomColorColumn referring to the first
     * ClassificationColumn.
     */
    private void replaceClassificationColorColumns() {
        /* Find the ClassificationColumn */
        ItoColumn classificationColumn = null;
        // Uses the first ClassificationColumn found; without one, every replacement color column
        // refers to null.
        for (ItoColumn column : this.columns) {
            if (column instanceof ClassificationColumn) {
                classificationColumn = column;
                break;
            }
        }
        /* Find and replace the ClassificationColorColumn */
        for (int i = 0; i < this.columns.size(); i++) {
            ItoColumn column = this.columns.get(i);
            if (column instanceof ClassificationColorColumn) {
                CustomColorColumn colorColumn = new CustomColorColumn();
                colorColumn.setName(column.getName());
                colorColumn.setReferredColumn(classificationColumn);
                this.columns.set(i, colorColumn);
            }
        }
    }

    @Serial
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads fields by name so streams lacking newer fields can still be loaded; each optional
        // field is read only when the stream class declares it, otherwise the listed default
        // applies.
        ObjectInputStream.GetField fields = in.readFields();
        ObjectStreamClass streamClass = fields.getObjectStreamClass();

        name = (String) fields.get("name", null);
        description = "";
        if (streamClass.getField("description") != null) {
            description = (String) fields.get("description", "");
        }
        if (streamClass.getField("includeShortNames") != null) {
            // A missing includeShortNames means true here, while a newly constructed instance
            // starts with false.
            includeShortNames = fields.get("includeShortNames", true);
        } else {
            includeShortNames = true;
        }
        preCheckedRuleNames = new ArrayList<>(2);
        if (streamClass.getField("preCheckedRuleNames") != null) {
            preCheckedRuleNames = (ArrayList<String>) fields.get("preCheckedRuleNames", null);
        }
        columns = (ArrayList<ItoColumn>) fields.get("columns", null);
        rows = (ItoRow[]) fields.get("rows", null);
        template = (File) fields.get("template", null);
        reportTitle = (String) fields.get("reportTitle", null);
        if (streamClass.getField("templateResourceString") != null) {
            templateResourceString = (String) fields.get("templateResourceString", null);
        }
        if (streamClass.getField("pluginTasks") != null) {
            pluginTasks = (ArrayList<PluginTask>) fields.get("pluginTasks", null);
        }
        // These four fields fall back to the given defaults when missing from the stream.
        inSync = fields.get("inSync", true);
        isPlainReport = fields.get("isPlainReport", true);
        useGrouping = fields.get("useGrouping", true);
        useSelection = fields.get("useSelection", false);
        if (description == null) {
            description = "";
        } else if ((PROMPT_DESCRIPTION_TEXT != null) && description.contains(PROMPT_DESCRIPTION_TEXT)) {
            description = description.replace(PROMPT_DESCRIPTION_TEXT, "");
        }

        // Legacy rule names become ruleset plugin tasks, one per name wrapped as a Ruleset file
        // resource, only when no plugin tasks were read; the names are cleared afterwards so they
        // are not converted again.
        if ((preCheckedRuleNames.size() > 0) && getPluginTasks().isEmpty()) {
            ArrayList<PluginTask> pluginTasksFromRulesets = new ArrayList<>(preCheckedRuleNames.size());
            for (String ruleName : preCheckedRuleNames) {
                ResourceFile res = new ResourceFile(new File(ruleName), ResourceType.Ruleset.name());
                pluginTasksFromRulesets.add(new RulesetPluginTask(res));
            }
            this.setPluginTasks(pluginTasksFromRulesets);
        }
        replaceClassificationColorColumns();
        preCheckedRuleNames.clear();

        // Streams without a filters field get filters built from the stored domains and component
        // classes; missing domains or classes default to empty.
        if (streamClass.getField("filters") == null) {
            BuildingIndustryDomains[] newDomains = new BuildingIndustryDomains[0];
            if (streamClass.getField("domains") != null) {
                newDomains = (BuildingIndustryDomains[]) fields.get("domains", null);
            }
            HashSet<Class<?>> newComponentClasses = new HashSet<>();
            if (streamClass.getField("componentClasses") != null) {
                newComponentClasses = (HashSet<Class<?>>) fields.get("componentClasses", null);
            }
            filters = FilteringUtils.convertClassesAndDisciplinesToFilter(newDomains, newComponentClasses);
        } else {
            filters = (Vector<ClassAndPropertyFilter>) fields.get("filters", null);
        }
        if (filters == null) {
            filters = new Vector<>();
        }

        // A stored reportCompositeComponents of false becomes an exclude filter, placed first, for
        // entities whose backward SDecomposes relation is not empty; true or a missing field adds
        // nothing.
        if ((streamClass.getField("reportCompositeComponents") != null) &&
                !fields.get("reportCompositeComponents", true)) {
            ClassAndPropertyFilter classFilter = new ClassAndPropertyFilter();
            classFilter.setClazz(Entity.class);
            classFilter.setFilterState(ClassAndPropertyFilter.FilterState.exclude);
            classFilter.setPropertyReference(new RelationPropertyReference(RelationReference
                    .getRelationReference(SDecomposes.class, null),
                    RelationPropertyReference.Direction.BACKWARD,
                    false));
            classFilter.setOperator(Operators.IS_NOT_EMPTY);
            filters.add(0, classFilter);
        }

        // The transient exception map has to be recreated, and each column, including color
        // columns created by replaceClassificationColorColumns above, gets its settings
        // back-reference set to this instance.
        columnExceptions = new HashMap<>();
        columns.forEach(column -> column.setSettings(this));
    }

    @Serial
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The deprecated fields are filled from the current filters only for the duration of
        // defaultWriteObject, so the stream carries them for readers that read componentClasses
        // and domains; they are reset to null afterwards.
        componentClasses = new HashSet<>(FilteringUtils.getComponentClasses(filters));
        domains = FilteringUtils.getDisciplines(filters);

        out.defaultWriteObject();

        componentClasses = null;
        domains = null;
    }

    /**
     * Saves names of relations of relation columns as extension property. Needed in order to make
     * the model backwards compatible.
     */
    public void storeRelationNames() {
        // One entry per column in column order, null for columns that are not relation columns or
        // whose relation is not user defined, so restoreRelationNames can match entries by index.
        ArrayList<String> relationNames = new ArrayList<>();
        for (ItoColumn column : getColumns()) {
            String name = null;
            if (column instanceof RelationColumn) {
                RelationReference relationRef = ((RelationColumn) column).getRelationReference().getRelationReference();
                if (relationRef.isUserDefinedRelation()) {
                    name = relationRef.getRelationEnum().name();
                }
            }
            relationNames.add(name);
        }
        String[] names = relationNames.toArray(new String[relationNames.size()]);
        // Any earlier RELATION_NAMES property is removed first so the stored array always matches
        // the current columns.
        removeExtensionProperty("RELATION_NAMES");
        PropertySet extensionProperty = new PropertySet(this);
        extensionProperty.addProperty("NAMES", new ObjectProperty<>(this, names));
        addExtensionProperty("RELATION_NAMES", extensionProperty);
    }

    /**
     * Identifies relations of relation columns based on data stored with
     * storeRelationNames(). This is needed in order to make the model backwards compatible.
     */
    @SuppressWarnings("unchecked")
    public void restoreRelationNames() {
        // Without the property nothing is changed; with it, entry i applies to column i and
        // entries beyond the column count hit a null column and are skipped.
        PropertySet extensionProperty = (PropertySet) getExtensionProperty("RELATION_NAMES");
        if (extensionProperty != null) {
            ObjectProperty<Object> namesProperty = (ObjectProperty<Object>) extensionProperty.getProperty("NAMES");
            String[] names = (String[]) namesProperty.getValue();
            for (int i = 0; i < names.length; i++) {
                ItoColumn column = getColumn(i);
                if ((names[i] != null) && (column instanceof RelationColumn)) {
                    // valueOf throws IllegalArgumentException for a stored name that is not a
                    // UserDefinedRelations constant.
                    UserDefinedRelations rel = UserDefinedRelations.valueOf(names[i]);
                    RelationColumn relationColumn = (RelationColumn) column;
                    RelationPropertyReference ref = relationColumn.getRelationReference();
                    // The reference is rebuilt on HasDatabaseProperties with the stored relation
                    // only when the relations differ, keeping direction, recursion and related
                    // classes.
                    if (!rel.equals(ref.getRelationReference().getRelationEnum())) {
                        RelationReference relation = RelationReference.getRelationReference(HasDatabaseProperties.class,
                                rel);
                        relationColumn.setRelationReference(new RelationPropertyReference(relation,
                                ref.getDirection(),
                                ref.isRecurse(),
                                ref.getRelatedClasses()));
                    }
                }
            }
        }
        // The property is removed even when absent or when nothing changed, so it exists only
        // between storeRelationNames and this call.
        removeExtensionProperty("RELATION_NAMES");
    }

    public List<PluginTask> getPluginTasks() {
        // A read-only view of the live list, or an empty list when no tasks are set.
        return pluginTasks != null ?
                Collections.unmodifiableList(pluginTasks) :
                Collections.emptyList();
    }

    public void setPluginTasks(List<PluginTask> pluginTasks) {
        // Null and empty are both stored as null; otherwise the existing list is refilled in place
        // or a copy is made, and the model is marked modified in every case.
        if ((pluginTasks == null) || pluginTasks.isEmpty()) {
            this.pluginTasks = null;
        } else if (this.pluginTasks == null) {
            this.pluginTasks = new ArrayList<>(pluginTasks);
        } else {
            this.pluginTasks.clear();
            this.pluginTasks.addAll(pluginTasks);
        }
        setModified();
    }

    /**
     * Collects default plugin tasks according to the settings.
     */
    public void getDefaultPluginTasks(Collection<PluginTask> out) {
        // A discipline task is added only for a non-empty domain set that does not contain ANY;
        // then one classification task per ClassificationColumn in column order.
        Collection<BuildingIndustryDomains> domains = FilteringUtils.getDomains(filters);
        if (!domains.isEmpty() && !domains.contains(BuildingIndustryDomains.ANY)) {
            out.add(new DisciplinePluginTask(domains));
        }
        // Get classification plugin tasks.
        for (ItoColumn column : getColumns()) {
            if (column instanceof ClassificationColumn) {
                out.add(new ClassificationPluginTask(((ClassificationColumn) column).getClassification()));
            }
        }
    }

    /**
     * Returns whether the rows are up to date or there are no rows.
     */
    public boolean isInSync() {
        ItoRow[] data = getRows();
        // With no rows (null or empty) the settings count as in sync regardless of the flag.
        return inSync || data == null || data.length == 0;
    }

    public void setInSync(boolean sync) {
        inSync = sync;
    }

    @VisibleForTesting
    public void setColumnException(ItoColumn column, Exception exception) {
        // Keyed by column name, so a later exception, or one from another column with the same
        // name, replaces the earlier entry.
        columnExceptions.put(column.getName(), exception);
    }

    @VisibleForTesting
    public Map<String, Exception> getColumnExceptions() {
        // A copy, so callers cannot change the stored map and later rebuilds do not alter it.
        return new HashMap<>(columnExceptions);
    }

    /**
     * Updates classification data in the columns and filters.
     *
     * @param data The data representing obsolete and the renamed versions of the classifications.
     * @return Whether anything in the settings changed.
     */
    @Override
    public boolean classificationRenamed(ClassificationRenameData data) {
        // Uses the non-short-circuit |= so every column and every filter is updated even after one
        // reports a change.
        boolean modified = false;
        for (ItoColumn column : getColumns()) {
            modified |= column.classificationRenamed(data);
        }
        // getFilters returns a new Vector holding the same filter objects, so the renames reach
        // the stored filters.
        for (ClassAndPropertyFilter filter : getFilters()) {
            modified |= filter.classificationRenamed(data);
        }
        return modified;
    }

    @VisibleForTesting
    public void setRows(Collection<ItoRow> newRows) {
        // Replaces the array wholesale; ids and inSync are left as they are.
        rows = newRows.toArray(new ItoRow[newRows.size()]);
    }
}
