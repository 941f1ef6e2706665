package com.renlerex.saf.plugins.classificationplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.redox.Categorizable;
import com.renlerex.sae.redox.CategorizableEntityUsingPropertySet;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationDatePickerCellEditor;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationListModel;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationPluginPanel;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationTableCellEditor;
import com.renlerex.saf.plugins.classificationplugin.ui.MultiClassificationTableCellEditor;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.externaldataplugin.ColumnDataTypes;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.DefaultColumnReference;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.CustomPropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.Savable;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class or classification. Classification data are the components.
 * 
 */
@ExtensionInterface
public class Classification extends Entity implements Categorizable, ClassificationRenameSupport, ClassificationSource,
Savable, Serializable
{

	/**
	 * classifyEntity switches on these constants, and only the ordinal is persisted, in
	 * classificationMethodOrdinal, which getClassificationMethod turns back with
	 * values()[ordinal]. Reordering or inserting constants would therefore change the meaning of
	 * stored classifications.
	 */
	public enum ClassificationMethod
	{
		/**
		 * First matching row is used.
		 */
		FirstMatch,

		/**
		 * The most exact row is used.
		 */
		BestMatch,

		/**
		 * All matching rows are used to get the classifications.
		 */
		AllMatching
	}

	private static final Logger logger = LoggerFactory.getLogger(Classification.class);

	private static final long serialVersionUID = 8557647686687364782L;

	/**
	 * Shared instance that getMaterialInfo returns for a null or empty name; unknown names get
	 * null instead.
	 */
	private static final MaterialInfo defaultMaterialInfo = new MaterialInfo(0.5f, 0.5f, 0.5f, 0.0f, 0.0f);

	/**
	 * Name of the shared unclassified reference, exposed as a plain string.
	 */
	public static final String UNCLASSIFIED = ClassificationReference.UNCLASSIFIED.getName();

	/**
	 * convertDataSourceSolution compares imported component-column text with this string to map it
	 * back to Entity.class, before it tries BuildingIndustryDomains.getClass.
	 */
	private static final String entityClassName = SEntity.getLocalizedClassName(Entity.class);

	/**
	 * Classifications are comparable by their localized names. A null is treated as the smallest value.
	 */
	public static final Comparator<Classification> COMPARATOR = (first, second) -> {
		// The identity test comes first, so two nulls compare as equal before the null checks run.
		if (first == second)
		{
			return 0;
		}

		if (first == null)
		{
			return -1;
		}

		if (second == null)
		{
			return 1;
		}

		// Uses case-sensitive String ordering of the localized names, so only the name
		// "spaceGrouping" can sort under its translation.
		return first.getLocalizedName().compareTo(second.getLocalizedName());
	};

	/**
	 * The classification definition data (column headings)
	 */
	protected ArrayList<ClassificationColumn> classificationColumns = new ArrayList<ClassificationColumn>();

	/**
	 * Encodes both sort column and direction: 0 means unset, the sign gives the direction and the
	 * magnitude is the column index plus one. For example, column 2 descending is stored as -3;
	 * see setSortOrder and getSortColumn.
	 */
	protected int classifiedSortOrder = 0; // entities sorted by this column

	/**
	 * Name of classification (e.g., Omniclass, Uniclass, ...).
	 */
	protected String name;

	/**
	 * Description.
	 */
	protected String description = "";

	private String source;

	private String edition;

	private String delimiter;

	/**
	 * Rows of the classification table. Each row holds the column values followed by the classification name and the
	 * material.
	 */
	public Vector<Vector<Object>> data;

	/**
	 * Vector containing names and default colors.
	 */
	private Vector<Vector<Object>> defaultData;

	/**
	 * Map with classification names as keys and material infos as values (computed from defaultData)
	 */
	private transient Map<String, MaterialInfo> classificationMaterialMap;

	/**
	 * Return if component classification without matching data rows is shown.
	 */
	private boolean showUnclassified;

	/**
	 * True if spaces are visualized as flat areas in the classification colors.
	 */
	private boolean visualizeSpacesFlat;

	/**
	 * True if the classification was imported.
	 */
	private boolean imported = false;

	private transient String[] cachedNames = null;

	/**
	 * Kept in step with resourceString by setResource; getResource prefers resourceString and
	 * falls back to this file.
	 */
	private transient File file = null;

	/**
	 * Resource identifier as a String.
	 */
	private transient String resourceString;

	/**
	 * Maps a reference name to every reference registered under it. With multi-name, one reference
	 * also sits under each of its part names, so it appears in several lists. Deserialization
	 * leaves this field null when the stream lacks it, because initializers do not run then, and
	 * ensureReferences rebuilds it from entity relations.
	 */
	private HashMap<String, ArrayList<ClassificationReference>> references =
		new HashMap<String, ArrayList<ClassificationReference>>(101);

	/**
	 * Transient, so it is null after deserialization; always go through getTableModel, which
	 * recreates it.
	 */
	private transient ClassificationTableModel tableModel = new ClassificationTableModel();

	/**
	 * Null after deserialization like tableModel; getDefaultNamesTableModel recreates it on
	 * demand.
	 */
	private transient DefaultNamesTableModel defaultNamesModel = new DefaultNamesTableModel();

	/**
	 * Cache built from filters by getFilter; addFilters and setFilters reset it to null so the
	 * next call rebuilds it.
	 */
	private transient TotalFilter totalFilter = null;

	/**
	 * The list of filters for this Classification
	 */
	private Vector<ClassAndPropertyFilter> filters = new Vector<ClassAndPropertyFilter>();

	/**
	 * The classes to be classified with this instance.
	 * 
	 * @deprecated Filters are used instead to select classes
	 */
	@Deprecated
	private Class<? extends Entity>[] classes = null;

	/**
	 * The disciplines to be classified with this instance.
	 * 
	 * @deprecated Filters are used instead to select disciplines
	 */
	@Deprecated
	private BuildingIndustryDomains[] disciplines = null;

	/**
	 * Not persisted; the table models, createAutomaticRow and the setters raise it whenever rows,
	 * columns or names change.
	 */
	private transient boolean modified = false;

	/**
	 * Stored for compatibility; classificationMethodOrdinal is used when it is present.
	 */
	private boolean useFirstMatchMethod = true;

	/**
	 * When true, addReference and removeReference also index references under each part name, and
	 * getAllClassifications splits names into their parts.
	 */
	private boolean isMultiName = false;

	/**
	 * Persisted form of the method; readObject sets it to -1 and derives it from
	 * useFirstMatchMethod when it is missing.
	 */
	private int classificationMethodOrdinal = ClassificationMethod.FirstMatch.ordinal();

	/**
	 * Transient, hence null after reading; getClassificationMethod restores it from the ordinal on
	 * first use.
	 */
	private transient ClassificationMethod classificationMethod = ClassificationMethod.FirstMatch;

	/**
	 * Verification flag of the classification.
	 */
	private boolean verified = false;

	/**
	 * Selects the date picker cell editor and makes both data-source imports validate name cells
	 * with the date-only format.
	 */
	private boolean datesAsClassificationNames = false;

	/**
	 * Use color classification
	 */
	private boolean isColorClassification = false;

	/**
	 * This flag is used when color classification has been changed
	 */
	private transient boolean colorClassificationChanged = false;

	/**
	 * Transient; openClassification assigns it right after reading, and setClassification needs it
	 * to register each new reference with the project.
	 */
	private transient ClassificationProxy classificationProxy;

	/**
	 * Only flags the classification; toString appends a localized locked marker while it is set.
	 */
	private boolean locked = false;

	/**
	 * A set of extended properties stored with the classification.
	 */
	private HashMap<String, Object> properties;

	/**
	 * If savable then classification is saved with the project and when retrieved.
	 */
	private boolean savable = true;

	/**
	 * One static scratch set reused by every instance in getClassificationReference. The code
	 * holds the set's own lock while filling and clearing it, so concurrent lookups cannot mix
	 * their results.
	 */
	private static final HashSet<ClassificationReference> scratchReferences = new HashSet<>();

	/**
	 * Creates new Classification from component class and property.
	 * 
	 * @param componentClassPair ComponentClassPair of component class filter (it can be null) and property.
	 * @return New classification or {@link Optional#empty()} if classification could not be created.
	 */
	public static Optional<Classification> createClassification(final ClassPropertyAndValue componentClassPair)
	{
		// Without a property there is nothing to classify by, so creation stops before any object
		// or UI state is touched.
		final Optional<PropertyReference> optProperty = componentClassPair.getPropertyReference();
		if (optProperty.isEmpty())
		{
			logger.error("Cannot create classification without property reference.");

			return Optional.empty();
		}

		final PropertyReference property = optProperty.get();

		final Optional<Class<? extends SEntity>> optClazz = componentClassPair.getComponentClass();

		// The single rule column is created up front so that a failure also returns empty before
		// anything is registered with the plugin.
		final Optional<ClassificationColumn> optColumn =
			ClassificationColumn.createClassificationColumn(componentClassPair);

		if (optColumn.isEmpty())
		{
			logger.error("Cannot create classification without classification column");

			return Optional.empty();
		}

		final ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();

		// The name is the entity class's localized name and the property, joined by a dot, or only
		// the property text when no class is given.
		final String classificationName = optClazz.map(clazz -> SEntity.getLocalizedClassName(clazz) + "." + property)
			.orElseGet(property::toString);

		final Classification newClassification =
			new Classification(classificationName, classificationPlugin.getClassificationProxy());

		// The filter has a class set only when one was given; otherwise it is left as constructed.
		ClassAndPropertyFilter filter = new ClassAndPropertyFilter();

		if (optClazz.isPresent())
		{
			filter.setClazz(optClazz.get());
		}

		newClassification.setFilters(List.of(filter));

		// The constructor adds four default columns, which are removed here. Iteration runs over a
		// copy because getClassificationColumns is a live view and removing from it while
		// iterating would fail.
		new ArrayList<>(newClassification.getClassificationColumns()).forEach(newClassification::removeClassificationColumn);

		newClassification.addClassificationColumn(optColumn.get());
		// The row holds "=1" in the name cell and a null material; parseColumnIndex turns "=1"
		// into index 0, so every entity is named after its own value in the only column.
		newClassification.createAutomaticRow("=1", null);

		classificationPlugin.addClassificationToModel(newClassification);
		classificationPlugin.addToCurrentClassifications(newClassification);
		// Applying happens before the names table is read. Default data is built lazily, and since
		// the only rule row holds a column reference rather than a name, the names can come only
		// from the references that apply has just created.
		newClassification.apply();

		DefaultNamesTableModel namesModel = newClassification.getDefaultNamesTableModel();
		MaterialInfo[] palette = MaterialInfo.getPalette(0);
		// Assigns palette colours cyclically. With a palette of n entries, row n reuses entry 0.
		// Going through setValueAt also drops the cached material map.
		for (int i = namesModel.getRowCount() - 1; i >= 0; --i)
		{
			namesModel.setValueAt(palette[i % palette.length], i, Classification.DefaultNamesTableModel.MATERIAL_COLUMN);
		}

		ProductModelHandlingPlugin.getInstance().setModelModified(true);

		// Put result to Classification tab
		ClassificationPluginPanel classificationPanel = classificationPlugin.getClassificationPanel();
		classificationPanel.setSelectedClassification(newClassification);
		classificationPanel.visualizeSelected();
		classificationPanel.updateData();

		classificationPlugin.updateToolbar();

		return Optional.of(newClassification);
	}

	/**
	 * Saves given classification as file.
	 * 
	 * @param file File to save
	 */
	@SneakyThrows
	public void saveIntoFile(File file)
	{
		// Writes a copy so that clearing the imported flag, and the column conversion done by
		// writeObject, never touch this instance.
		final Classification clonedClassification = createCopy();
		// The saved copy is not marked as imported.
		clonedClassification.setImported(false);
		// CREATE together with TRUNCATE_EXISTING overwrites an existing file completely instead of
		// leaving stale trailing bytes.
		try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file.toPath(),
			StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE)))
		{
			out.writeObject(clonedClassification);
		}
	}

	public void setColorClassification(final boolean isColorClassification)
	{
		// Records only a real flip; applyOnlyThis reads the flag to recolour once after colouring
		// is switched off, and then clears it.
		this.colorClassificationChanged = isColorClassification != this.isColorClassification;
		this.isColorClassification = isColorClassification;
	}

	public boolean isColorClassification()
	{
		return this.isColorClassification;
	}

	public boolean isMultiName()
	{
		return isMultiName;
	}

	public void setMultiName(final boolean isMultiName)
	{
		this.isMultiName = isMultiName;
	}

	public boolean isDatesAsClassificationNames()
	{
		return datesAsClassificationNames;
	}

	public void setDatesAsClassificationNames(final boolean datesAsClassificationNames)
	{
		this.datesAsClassificationNames = datesAsClassificationNames;
	}

	public ClassificationMethod getClassificationMethod()
	{
		// classificationMethod is transient and so null after deserialization; it is recovered
		// lazily from the persisted ordinal.
		if (this.classificationMethod == null)
		{
			this.classificationMethod = ClassificationMethod.values()[this.classificationMethodOrdinal];
		}
		return this.classificationMethod;
	}

	public void setClassificationMethod(ClassificationMethod classificationMethod)
	{
		// A null argument is ignored and leaves the current method in place.
		if (classificationMethod != null)
		{
			this.classificationMethod = classificationMethod;
			this.classificationMethodOrdinal = classificationMethod.ordinal();
		}
	}

	public boolean isClassificationMethodFirstMatch()
	{
		return getClassificationMethod() == ClassificationMethod.FirstMatch;
	}

	public boolean isClassificationMethodBestMatch()
	{
		return getClassificationMethod() == ClassificationMethod.BestMatch;
	}

	public boolean isClassificationMethodAllMatching()
	{
		return getClassificationMethod() == ClassificationMethod.AllMatching;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void lock(final boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * Built lazily from the current filters and reused until addFilters or setFilters clears it.
	 */
	public TotalFilter getFilter()
	{
		if (this.totalFilter == null)
		{
			this.totalFilter = new TotalFilter(this.filters);
		}
		return this.totalFilter;
	}

	public Vector<ClassAndPropertyFilter> getFilters()
	{
		// Returns a copy, so adding or removing entries in the returned vector does not change
		// this classification; use setFilters or addFilters, which also drop the cached
		// TotalFilter.
		return new Vector<ClassAndPropertyFilter>(this.filters);
	}

	public void setFilters(final List<ClassAndPropertyFilter> filters)
	{
		// Clearing and then appending replaces the whole filter list; addFilters resets the cached
		// filter.
		this.filters.clear();
		addFilters(filters);
	}

	public void addFilters(final List<ClassAndPropertyFilter> filters)
	{
		this.filters.addAll(filters);
		this.totalFilter = null;
	}

	@SuppressFBWarnings("EI_EXPOSE_REP2")
	public void setClassificationProxy(final ClassificationProxy classificationProxy)
	{
		this.classificationProxy = classificationProxy;
	}

	@SuppressFBWarnings("EI_EXPOSE_REP")
	public ClassificationProxy getClassificationProxy()
	{
		return this.classificationProxy;
	}

	public Class<? extends Entity>[] getClasses()
	{
		// When the filters name no component class, Entity.class is used instead, so element 0
		// always exists; createDefaultRow and createAutomaticRow rely on that.
		final Vector<Class<?>> componentClasses = FilteringUtils.getComponentClasses(this.filters);
		if (componentClasses.isEmpty())
		{
			componentClasses.add(Entity.class);
		}
		@SuppressWarnings("unchecked")
		final Class<? extends Entity>[] classesArray = componentClasses.toArray(new Class[componentClasses.size()]);
		return classesArray;
	}

	/**
	 * Checks if any classification reference of this classification comes from IFC.
	 * 
	 * @return true if this classification is identified in the IFC file as the source of any classification references
	 */
	public boolean isFromIFC()
	{
		// Stops at the first IFC-sourced reference; a classification without references returns
		// false.
		boolean isFromIFC = false;
		for (final ClassificationReference reference : getClassificationReferences())
		{
			if (reference.getSource() == ClassificationReference.Source.IFC)
			{
				isFromIFC = true;
				break;
			}
		}
		return isFromIFC;
	}

	/**
	 * Returns the classes of the IFC entities that are referenced by this classification.
	 * 
	 * @return array of classes
	 */
	private Class<? extends Entity>[] getClassifiedEntityClasses()
	{
		// Collects the concrete runtime classes of all classified entities. The set removes
		// duplicates, so each class is listed once however many entities share it.
		final HashSet<Class<?>> classSet = new HashSet<Class<?>>();
		for (final ClassificationReference ref : getClassificationReferences())
		{
			for (final Entity e : ref.getClassifiedEntities())
			{
				classSet.add(e.getClass());
			}
		}
		@SuppressWarnings("unchecked")
		final Class<? extends Entity>[] classesArray = classSet.toArray(new Class[classSet.size()]);
		return classesArray;
	}

	/**
	 * If this classification is imported from IFC, set the same classes as were used in the IFC file.
	 */
	public void setClassesFromIFC()
	{
		// Does nothing for classifications without IFC references; otherwise the existing filters
		// are replaced entirely, not merged.
		if (isFromIFC())
		{
			// convert from entity classes into classes filter
			final Vector<ClassAndPropertyFilter> classFilter =
				FilteringUtils.convertClassesToClassFilters(getClassifiedEntityClasses());
			setFilters(classFilter);
		}
	}

	/**
	 * Creates default class to classification.
	 */
	private static Vector<ClassAndPropertyFilter> createDefaultFilters()
	{
		// One include filter on Entity with no property, so every entity passes.
		final ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
		filter.setFilterState(ClassAndPropertyFilter.FilterState.include);
		filter.setClazz(Entity.class);
		filter.setPropertyReference(null);

		final Vector<ClassAndPropertyFilter> defaultClasses = new Vector<>(1);
		defaultClasses.add(filter);

		return defaultClasses;
	}

	/**
	 * Classification with all-classes default.
	 * 
	 * @param name Classification name
	 */
	public Classification(final String name, final ClassificationProxy classificationProxy)
	{
		// Delegates with the all-entities default filter built by createDefaultFilters.
		this(name, Classification.createDefaultFilters(), classificationProxy);
	}

	/**
	 * Classification with given classes.
	 */
	public Classification(final String name, final Class<? extends Entity>[] classes,
		final BuildingIndustryDomains[] disciplines, final ClassificationProxy classificationProxy)
	{
		// Converts the class and discipline arrays into filters and then follows the filter
		// constructor.
		this(name, FilteringUtils.convertClassesAndDisciplinesToFilter(disciplines, classes), classificationProxy);
	}

	/**
	 * Classification with given filters.
	 */
	public Classification(final String name, final List<ClassAndPropertyFilter> filters,
		final ClassificationProxy classificationProxy)
	{
		// Sets up an empty table. The four default columns can be added directly because no rows
		// exist yet that would need a matching cell.
		this.classificationProxy = classificationProxy;

		this.imported = false;
		this.name = name;
		this.data = new Vector<Vector<Object>>();
		this.showUnclassified = false;
		this.modified = false;

		this.classificationColumns.add(new ComponentClassificationColumn());
		this.classificationColumns.add(new PropertyClassificationColumn(IdentificationType.TYPE));
		this.classificationColumns.add(new PropertyClassificationColumn(IdentificationType.LAYER));
		this.classificationColumns.add(new PropertyClassificationColumn(IdentificationType.NAME));

		// Sets the transient enum directly; the ordinal field already holds FirstMatch from its
		// initializer.
		this.classificationMethod = ClassificationMethod.FirstMatch;
		setFilters(filters);
	}

	/**
	 * For the subclasses that are only read from older classification files.
	 */
	protected Classification()
	{
	}

	/**
	 * Creates a Classification by copying the parameter classification attributes to this.
	 */
	protected Classification(final Classification classification)
	{
		// Field initializers run before this body, so the copy starts with its own empty reference
		// map, fresh table models and a fresh filter cache; copyFrom does not copy references.
		copyFrom(classification);
	}

	/**
	 * Does nothing by default.
	 */
	public void initializeFilter()
	{
		// do nothing
	}

	public boolean isModified()
	{
		return this.modified;
	}

	public void setModified(final boolean modified)
	{
		this.modified = modified;
	}

	public void setModified()
	{
		this.modified = true;
	}

	/**
	 * Returns null when the stream holds an object of another type; stream and class errors are
	 * passed to the caller.
	 */
	private static Classification readClassification(final InputStream stream) throws IOException, ClassNotFoundException
	{
		Classification classification = null;
		try (ObjectInputStream ois = new ObjectInputStream(stream))
		{
			final Object result = ois.readObject();
			if (result instanceof Classification)
			{
				classification = (Classification) result;
			}
		}
		return classification;
	}

	/**
	 * Returns Classification read from a Resource.
	 * 
	 * @return Entity read, or null on failure.
	 */
	public static Classification openClassification(final Resource resource, final ClassificationProxy proxy)
	{
		// Returns null when the resource does not exist or reading fails; a read error is logged,
		// not rethrown.
		Classification classification = null;
		if (resource.exists())
		{
			try (InputStream in = resource.getInputStream())
			{
				// If the stream held another type, classification is null and the next line
				// throws; the catch below logs that and the method still returns null.
				classification = readClassification(in);
				// The proxy is transient and therefore must be reattached to every read instance.
				classification.classificationProxy = proxy;
				classification.setResource(resource);
				// A protected resource yields a classification that is not saved with the project.
				classification.setSavable(!resource.isProtected());
			}
			catch (Exception e)
			{
				logger.error("Failed to read classification {}", resource, e);
			}
		}
		return classification;
	}

	/**
	 * Returns Classification read from a file.
	 * 
	 * @return Entity read, or null on failure.
	 */
	public static Classification openClassification(final File file, final ClassificationProxy proxy)
	{
		Classification classification = null;
		// Missing or unreadable files return null without logging; readable ones go through the
		// Resource overload.
		if (file != null && file.exists() && file.canRead())
		{
			classification = openClassification(new ResourceFile(file, ResourceType.Classification.name()), proxy);
		}

		return classification;
	}

	/**
	 * Rows of data and defaultData are new vectors, but the cell objects in them, and the column
	 * objects, are shared with the source. Filters are cloned through FilteringUtils. References
	 * are not copied.
	 */
	void copyFrom(final Classification c)
	{
		this.imported = c.imported;
		this.name = c.name;
		this.description = c.description;
		this.source = c.source;
		this.edition = c.edition;
		this.delimiter = c.delimiter;
		this.modified = c.modified;
		this.cachedNames = c.cachedNames;
		this.savable = c.savable;

		this.showUnclassified = c.showUnclassified;
		this.visualizeSpacesFlat = c.visualizeSpacesFlat;
		this.data = new Vector<Vector<Object>>(c.data.size());
		for (final Vector<Object> cRow : c.data)
		{
			this.data.add(new Vector<>(cRow));
		}
		// Set default data
		if (c.defaultData == null || c.defaultData.isEmpty())
		{
			this.defaultData = null;
		}
		else
		{
			this.defaultData = new Vector<Vector<Object>>(c.defaultData.size());
			for (final Vector<Object> cRow : c.defaultData)
			{
				this.defaultData.add(new Vector<>(cRow));
			}
		}
		// Dropped so the copy computes its own name-to-material map from its default data.
		this.classificationMaterialMap = null;
		this.file = c.file;
		this.resourceString = c.resourceString;
		this.classificationColumns = new ArrayList<ClassificationColumn>(c.classificationColumns);
		this.filters = FilteringUtils.cloneFilters(c.filters);
		this.locked = c.locked;
		this.properties = (c.properties != null) ? new HashMap<>(c.properties) : null;
		this.classifiedSortOrder = c.classifiedSortOrder;
		this.isMultiName = c.isMultiName;
		this.datesAsClassificationNames = c.datesAsClassificationNames;
		this.classificationMethod = c.classificationMethod;
		this.classificationMethodOrdinal = c.classificationMethodOrdinal;
		this.isColorClassification = c.isColorClassification;
		// Categories are stored in the entity's property set, so they are copied through the
		// setter rather than by field.
		setCategories(c.getCategories());
	}

	/**
	 * Adds a classification column for this classification.
	 * 
	 * @param column The classification column to add
	 */
	public void addClassificationColumn(final ClassificationColumn column)
	{
		// Goes through the table model so a value is inserted into every existing row at the same
		// index and listeners are told; adding to the list directly would leave the rows
		// misaligned.
		this.getTableModel().addColumn(column);
	}

	/**
	 * Removes a classification column from this classification.
	 * 
	 * @param column The column to remove
	 */
	public void removeClassificationColumn(final ClassificationColumn column)
	{
		// The table model also deletes the cell at that index from each row; an unknown column is
		// ignored.
		this.getTableModel().removeColumn(column);
	}

	/**
	 * Returns an unmodifiable view of the classification columns.
	 * 
	 * @return An unmodifiable list of the classification columns
	 */
	public List<ClassificationColumn> getClassificationColumns()
	{
		return Collections.unmodifiableList(classificationColumns);
	}

	public boolean isImported()
	{
		return this.imported;
	}

	public void setImported(final boolean imported)
	{
		this.imported = imported;
	}

	/**
	 * Sets classification name.
	 */
	public void setName(final String name)
	{
		// A null or blank name is ignored, so the current name stays; otherwise the trimmed text
		// is stored.
		if (name != null && name.trim().length() > 0)
		{
			this.name = name.trim();
		}
	}

	/**
	 * Sets description.
	 */
	public void setDescription(final String description)
	{
		// Null becomes the empty string, so getDescription never returns null after this call.
		this.description = (description != null) ? description.trim() : "";
	}

	/**
	 * Gets the resource of this classification.
	 */
	public Optional<Resource> getResource()
	{
		// Resource.parse may yield null, which becomes an empty Optional.
		if (resourceString != null)
		{
			return Optional.ofNullable(Resource.parse(resourceString));
		}
		else if (file != null)
		{
			return Optional.of(new ResourceFile(file, ResourceType.Classification.name()));
		}

		return Optional.empty();
	}

	/**
	 * Set resource identifier for the location the classification can be found.
	 */
	public final void setResource(final Resource resource)
	{
		// Stores the resource as its string form and also keeps the File when it is a
		// ResourceFile; other resource types clear file.
		resourceString = (resource != null) ? resource.getString() : null;
		file = (resource instanceof ResourceFile) ? ((ResourceFile) resource).getFile() : null;
	}

	public File getFile()
	{
		return file;
	}

	/**
	 * Sets the file the classification is saved to.
	 */
	public void setFile(final File file)
	{
		// A null file clears both the resource string and the file.
		setResource(file != null ? new ResourceFile(file, ResourceType.Classification.name()) : null);
	}

	/**
	 * Gets the classification source.
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * Sets classification source.
	 */
	public void setSource(final String source)
	{
		this.source = source;
	}

	public String getEdition()
	{
		return edition;
	}

	public String getDelimiter()
	{
		return delimiter;
	}

	public void setEdition(final String edition)
	{
		this.edition = edition;
	}

	/**
	 * Sets classified entities sort order.
	 * 
	 * @param column Column index: 0 = classification
	 * @param order Sort order: AscendingSortOrder or DescendingSortOrder
	 */
	public void setSortOrder(int column, final SortOrder order)
	{
		// For example, setSortOrder(2, DESCENDING) stores -3, getSortColumn gives back 2, and
		// getSortOrder returns DESCENDING.
		++column; // stored one-based so that zero means no sort order
		this.classifiedSortOrder = (order == SortOrder.ASCENDING) ? column : -column;
	}

	/**
	 * Returns the SortOrder of the sort order
	 */
	public SortOrder getSortOrder()
	{
		// A value of 0, meaning unset, reads as ascending.
		return (this.classifiedSortOrder < 0) ? SortOrder.DESCENDING : SortOrder.ASCENDING;
	}

	/**
	 * Returns column to sort by. 0 = classification.
	 */
	public int getSortColumn()
	{
		// Both 0 and ±1 map to column 0, so an unset order and column 0 look the same to callers.
		return (this.classifiedSortOrder == 0) ? 0 : Math.abs(this.classifiedSortOrder) - 1;
	}

	public void setClassificationProperty(final String propertyName, final Object propertyValue)
	{
		// A null name is ignored; a null value is stored as an entry with a null value.
		if (propertyName != null)
		{
			// The map is created on first use and may stay null, which getClassificationProperty
			// handles.
			if (this.properties == null)
			{
				this.properties = new HashMap<String, Object>();
			}
			this.properties.put(propertyName, propertyValue);
		}
	}

	/**
	 * Gets the value of the property with the given name. See {@link #properties}.
	 */
	public @Nullable Object getClassificationProperty(final String propertyName)
	{
		Object value = null;
		if (this.properties != null && propertyName != null)
		{
			value = this.properties.get(propertyName);
		}
		return value;
	}

	/**
	 * List of all definable classifications (names). These names do not exist necessarily in the model. The list can be used, for
	 * example, in a dropdown menu.
	 */
	public String[] getAllClassifications()
	{
		// The TreeSet removes duplicates and sorts names case-sensitively, merging names from the
		// references, the default names and the rule rows.
		final TreeSet<String> allClasses = new TreeSet<String>();

		// the names of existing references
		for (final ClassificationReference classRef : getClassificationReferences())
		{
			addNames(classRef.getName(), allClasses);
		}

		// default names
		for (final Vector<Object> row : getDefaultData())
		{
			final Object name = row.get(0);
			if (name != null)
			{
				allClasses.add(name.toString());
			}
		}

		// the names specified by classification rows
		final int classColumnIndex = getTableModel().getClassificationColumnIndex();
		for (final Vector<Object> row : this.data)
		{
			final String name = (String) row.get(classColumnIndex);
			if (name != null && name.length() > 0 && name.charAt(0) != '=')
			{
				addNames(name, allClasses);
			}
		}

		return allClasses.toArray(new String[allClasses.size()]);
	}

	/**
	 * Adds name to the set. If the classification is multi-classification, the name is separated to names and added there.
	 */
	private void addNames(final String name, final TreeSet<String> allClasses)
	{
		// A multi-name value is split by ClassificationReference.toMultiNameArray, so each part
		// becomes its own entry.
		if (isMultiName)
		{
			allClasses.addAll(Arrays.asList(ClassificationReference.toMultiNameArray(name)));
		}
		else
		{
			allClasses.add(name);
		}
	}

	public Vector<String> getAllDefaultClassifications()
	{
		// The LinkedHashSet keeps the order of the default data while removing duplicates; blank
		// names and "=" references are left out.
		final LinkedHashSet<String> allDefaultClasses = new LinkedHashSet<>();

		// Adds default classification names that are given by a user.
		for (final Vector<Object> row : getDefaultData())
		{
			final String name = (String) row.get(0);
			if (name != null && name.length() > 0 && name.charAt(0) != '=')
			{
				if (!allDefaultClasses.contains(name))
				{
					allDefaultClasses.add(name);
				}
			}
		}

		return new Vector<String>(allDefaultClasses);
	}

	/**
	 * @return The classification table data.
	 */
	public final Vector<Vector<Object>> getData()
	{
		return this.data;
	}

	/**
	 * Copies the column list, and replaces the rows with the source's row vectors themselves, so a
	 * row edited later changes in both classifications.
	 */
	public void setData(final Classification source)
	{
		classificationColumns.clear();
		classificationColumns.addAll(source.classificationColumns);

		this.data.clear();
		this.data.addAll(source.data);
	}

	public void setDefaultData(final Classification source)
	{
		if (defaultData == null)
		{
			// Called only for its side effect of creating defaultData, which is then cleared and
			// refilled from the source.
			this.getDefaultData();
		}
		this.defaultData.clear();
		// Dropped so that colours are looked up again from the new default rows.
		classificationMaterialMap = null;
		this.defaultData.addAll(source.getDefaultData());

		removeEmptyRows(source.getDefaultNamesTableModel());
	}

	/**
	 * Removes empty rows (not names, i.e. colors ignored) from default data table model
	 */
	private static void removeEmptyRows(final DataTableModel defaultNamesTableModel)
	{
		// Walks backwards so removing an element does not shift the indices still to visit, and
		// fires a single change event at the end.
		boolean hasRemovedRows = false;
		final Vector<Vector<Object>> rows = defaultNamesTableModel.getData();
		for (int i = rows.size() - 1; i >= 0; i--)
		{
			final Vector<Object> row = rows.elementAt(i);
			final String name = (String) row.get(defaultNamesTableModel.getClassificationColumnIndex());
			// Only the name decides; a row with a colour but a blank name is removed.
			if (name == null || name.trim().length() == 0)
			{
				rows.remove(i);
				hasRemovedRows = true;
			}
		}

		if (hasRemovedRows)
		{
			defaultNamesTableModel.fireTableDataChanged();
		}
	}

	public Vector<Vector<Object>> getDefaultData()
	{
		// Built once from the rule rows and the references, then kept; later rule edits do not
		// rebuild it unless it is set to null.
		if (this.defaultData == null)
		{
			this.defaultData = new Vector<Vector<Object>>();

			final HashSet<String> defaultNames = new HashSet<String>();

			for (final Vector<Object> row : this.data)
			{
				// Rule rows end with the name and then the material. With four rule columns a row
				// has six cells, the name at index 4 and the material at index 5.
				final int nameColumn = row.size() - 2;
				final int materialColumn = row.size() - 1;

				final String name = (String) row.get(nameColumn);

				// The first row with a given name supplies its colour; later rows with the same
				// name are skipped.
				if (name != null && name.length() > 0 && name.charAt(0) != '=' && !defaultNames.contains(name))
				{
					final Vector<Object> defaultDataRow = new Vector<Object>(2);
					defaultDataRow.add(name);
					defaultDataRow.add(row.get(materialColumn));

					this.defaultData.add(defaultDataRow);
					defaultNames.add(name);
				}
			}

			// Get names from the references and fill their color with null.
			final Collection<ClassificationReference> classReferences = getClassificationReferences();
			for (final ClassificationReference ref : classReferences)
			{
				final String name = ref.getName();

				// Names that exist only as references, such as ones set by hand, are added with a
				// null colour.
				if (!defaultNames.contains(name))
				{
					final Vector<Object> defaultDataRow = new Vector<Object>(2);
					defaultDataRow.add(name);
					defaultDataRow.add(null); // color column
					this.defaultData.add(defaultDataRow);
					defaultNames.add(name);
				}
			}

			// Sorted by name with RowComparator, which ignores case first and breaks ties
			// case-sensitively.
			Collections.sort(this.defaultData, new RowComparator(0, SortOrder.ASCENDING));
		}
		return this.defaultData;
	}

	/**
	 * Gets the classification name.
	 */
	@Override
	public String getName()
	{
		return this.name;
	}

	/**
	 * Gets the classification description.
	 */
	public String getDescription()
	{
		return this.description;
	}

	public boolean isShowUnclassified()
	{
		return this.showUnclassified;
	}

	public void setShowUnclassified(final boolean showUnclassified)
	{
		this.showUnclassified = showUnclassified;
	}

	public boolean isVisualizeSpacesFlat()
	{
		return this.visualizeSpacesFlat;
	}

	public void setVisualizeSpacesFlat(final boolean visualizeSpacesFlat)
	{
		this.visualizeSpacesFlat = visualizeSpacesFlat;
	}

	void setVerified(final boolean verified)
	{
		this.verified = verified;
	}

	/**
	 * Returns the verification flag of the classification.
	 */
	boolean isVerified()
	{
		return this.verified;
	}

	/**
	 * Checks if a column in the classification is needless.
	 *
	 * @param index Column index
	 * @return True if there are no rows, or if all rows have "*" in the column and no row uses the column as the name.
	 */
	private boolean isNeedlessColumn(final int index)
	{
		// No rows means no column is needed; checkAndSetNeedlessColumns then marks every column
		// needless.
		final int rowCount = this.data.size();
		if (rowCount == 0)
		{
			return true;
		} // No rows with values means not needed.

		// For example, index 1 gives "=2", the form a name cell uses to take its name from this
		// column.
		final String classRef = "=" + (index + 1); // One-based reference to the column
		final int classColumn = this.classificationColumns.size();

		for (int i = 0; i < rowCount; ++i)
		{
			// A row that takes its name from this column keeps the column needed even when its
			// cell is "*".
			if (classRef.equals(getCellValue(i, classColumn)))
			{
				return false;
			} // Given class overrides; column is needed.

			// Any value other than "*" in any row makes the column matter for matching.
			if (!"*".equals(getCellValue(i, index)))
			{
				return false;
			} // * overrides if not given class.
		}
		return true; // All rows have * and no class refs => needless column.
	}

	/**
	 * Sets all needless columns as needless.
	 */
	@VisibleForTesting
	public boolean checkAndSetNeedlessColumns()
	{
		// Updates each column's flag and reports whether at least one is needless; that result
		// later lets fillValues and classifyEntity skip those columns.
		boolean hasNeedless = false;
		final int columnCount = this.classificationColumns.size();
		for (int i = 0; i < columnCount; ++i)
		{
			boolean needless = isNeedlessColumn(i);
			this.classificationColumns.get(i).setNeedless(needless);
			hasNeedless |= needless; // True if has needless
		}
		return hasNeedless;
	}

	/**
	 * Gets table cell content. Will fail with exception if the row is out of table.
	 *
	 * @param row Row number
	 * @param col Column number
	 * @return Cell content (value) or null if the row is null or the column is not in the row.
	 */
	private @Nullable Object getCellValue(final int row, final int col)
	{
		Object value = null;
		// An index outside the rows throws; a short row yields null instead of failing.
		final Vector<Object> r = this.data.get(row);
		if (r != null && col < r.size())
		{
			value = r.get(col);
		}
		return value;
	}

	/**
	 * Removes classification references of entities that are no longer accepted by the filter.
	 *
	 * @param modelsToUpdate A set of models that are set as modified if references were removed.
	 * @return True if one or more classification references were removed. False if all references still match the model.
	 */
	private boolean removeStaleReferences(final Set<Model> modelsToUpdate)
	{
		// Reconciles the references with the current filter after a run; only the models passed in
		// are marked modified.
		boolean staleReferencesRemoved = false;
		final Set<Entity> classifyingEntities = new HashSet<>();
		TotalFilter filter = getFilter();
		for (final ClassificationReference ref : getClassificationReferences())
		{
			// Reference based on IFC data is not removed.
			if (ref.getSource() != ClassificationReference.Source.IFC)
			{
				classifyingEntities.clear();
				ref.getClassifiedEntities(classifyingEntities);
				// A reference is deleted when none of its entities still passes the filter, which
				// also covers a reference with no entities at all.
				boolean removeReference = true;
				for (final Entity entity : classifyingEntities)
				{
					// Entities no longer accepted by the filter are unrelated, also from manual references.
					if (filter.accept(entity))
					{
						removeReference = false;
					}
					else
					{
						// Only the relation to the rejected entity is removed; the reference
						// itself stays if another of its entities still passes.
						ref.unrelate(Classifies.class, entity);
						staleReferencesRemoved = true;
					}
				}

				if (removeReference)
				{
					ref.delete();
					staleReferencesRemoved = true;
				}
			}
		}

		// The cache is purged only when something was removed, so deleted references stop showing
		// in getClassificationReferences.
		if (staleReferencesRemoved)
		{
			// Remove stale references also from cache
			for (final List<ClassificationReference> refs : references.values())
			{
				// Using iterator, because we remove items
				final Iterator<ClassificationReference> iterator = refs.iterator();
				while (iterator.hasNext())
				{
					final ClassificationReference classificationReference = iterator.next();
					if (classificationReference.isDeleted())
					{
						iterator.remove();
					}
				}
			}

			// Set affected models as modified
			for (final Model model : modelsToUpdate)
			{
				model.setModified();
			}
		}

		return staleReferencesRemoved;
	}

	/**
	 * Applies classification to model, only this one classification. It is recommended that instead {@link #apply()} is
	 * used or one of {@link #apply(Collection)} overloads, which first recursively build set of Classifications to apply
	 * and then apply them all with {@link #apply(Collection)}.
	 *
	 * @return True if the model was changed
	 * @see #getReferredClassificationNames()
	 * @see #getReferringClassifications()
	 */
	@VisibleForTesting
	protected boolean applyOnlyThis()
	{
		// Applies to the current product model only, without first applying the classifications
		// this one refers to.
		return applyOnlyThis(ProductModelHandlingPlugin.getInstance().getCurrentModel());
	}

	private boolean applyOnlyThis(final SModel model)
	{
		boolean changed = false;
		// A null model returns false without touching references or progress.
		if (model != null)
		{
			long startMillis = System.currentTimeMillis(); // For tracking
			// Get classification classes
			final Class<? extends Entity>[] classificationClasses = getClassificationClasses();
			// Classify values for components
			final HashSet<Model> modelsNeedingUpdate = new HashSet<>();

			final String progressMessage = ClassificationPlugin.getInstance().getString("Classification.ClassifyingComponents");
			final PerspectiveStatus status = Application.getApplication().getStatus();
			// Progress advances once per entity class, not per entity.
			status.startProgress(progressMessage, classificationClasses.length);
			try
			{
				// Needless columns must be marked before values are filled, so that fillValues
				// leaves them null and classifyEntity skips them.
				final boolean hasNeedless = checkAndSetNeedlessColumns();
				// Scratch key that is refilled for every entity and used only for lookup; a copy
				// becomes the stored key, because the scratch is overwritten on the next entity.
				final EntityValues entityValues = new EntityValues(this.classificationColumns.size());
				final HashMap<EntityValues, EntityValues> valueSetToCollection = new HashMap<>();

				for (int i = 0; i < classificationClasses.length; ++i)
				{
					status.updateProgress(progressMessage, i);
					Enumeration<?> cmpts = model.getEntities(classificationClasses[i], getFilter());
					while (cmpts.hasMoreElements())
					{
						final Entity entity = (Entity) cmpts.nextElement();
						fillEntityValues(entity, entityValues, hasNeedless);
						// Entities with equal values share one group, so rows are matched once per
						// distinct value set. For example, 500 entities with identical values cost
						// one row scan and 500 reference updates.
						EntityValues collection = valueSetToCollection.get(entityValues);
						if (collection == null)
						{
							collection = new EntityValues(entityValues);
							valueSetToCollection.put(collection, collection);
						}
						collection.addEntity(entity);
					}
				}

				for (final EntityValues collection : valueSetToCollection.values())
				{
					String cls = null;
					boolean first = true;
					for (final Entity entity : collection.getEntities())
					{
						if (first)
						{
							// The name is worked out from the group's first entity and reused for
							// every other member of that group.
							cls = classifyEntity(entity, collection.getValues(), null, hasNeedless);
							first = false;
						}
						// Uses the SETTING source, so setClassification replaces only earlier
						// automatic results and leaves manual references alone.
						if (setClassification(entity, cls, null, ClassificationReference.Source.SETTING))
						{
							changed = true;
							final Model parent = entity.getParentModel();
							if (parent != null)
							{
								modelsNeedingUpdate.add(parent);
							}
						}
					}
				}

				// Remove references of entities no longer accepted by the filter and set the affected models as modified
				changed |= removeStaleReferences(modelsNeedingUpdate);

				// Update visualization
				boolean updateColor = isColorClassification();
				// Recolours while colouring is on, and once more after it was switched off, so
				// entities lose their classification colours.
				if (colorClassificationChanged || updateColor)
				{
					updateEntityColors(updateColor);
					colorClassificationChanged = false;
				}
			}
			catch (Exception e)
			{
				logger.error("Error in classification: {}", getName(), e);
				AnalyticsPlugin.getInstance().trackInternal(this.getClass().getSimpleName(), "applyOnlyThis", e);
			}
			finally
			{
				// Ends the progress even on failure so the status display is not left running.
				status.endProgress(progressMessage);
			}
			// Duration is measured and tracked whether the run succeeded or not.
			long durationInMillis = System.currentTimeMillis() - startMillis;
			// Tracking classification applying time
			Map<String, String> trackingData =
				Map.ofEntries(Map.entry("name", getName()), Map.entry("durationInMillisecond", Long.toString(durationInMillis)));
			ClassificationPlugin.trackInternal("CLASSIFICATION_APPLIED", trackingData);

		}

		return changed;
	}

	/**
	 * Works on the current model from ProductModelHandlingPlugin, whichever model applyOnlyThis
	 * was given.
	 */
	void updateEntityColors(boolean updateColor)
	{
		// Visualize
		final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model != null)
		{
			final List<SEntity> classifiedEntities = new ArrayList<>();
			final TotalFilter filter = getFilter();
			final Class<? extends Entity>[] entityClasses = getClassificationClasses();
			for (Class<? extends Entity> clazz : entityClasses)
			{
				Enumeration<?> entities = model.getEntities(clazz, filter);
				while (entities.hasMoreElements())
				{
					Object entity = entities.nextElement();
					if (entity instanceof SEntity)
					{
						classifiedEntities.add((SEntity) entity);
					}
				}
			}
			// Materials are assigned after all entities are collected, and then a single
			// ColorResetTask refreshes their appearance.
			for (final SEntity entity : classifiedEntities)
			{
				setEntityMaterial(entity, updateColor);
			}
			// Update view
			VisualizationPlugin.getInstance().visualize(new ColorResetTask(classifiedEntities));
		}
	}

	private void setEntityMaterial(final SEntity entity, final boolean updateColor)
	{
		// The material stays null when colouring is off or the entity has no name here;
		// getMaterialInfo can also return null for a name without a colour.
		MaterialInfo materialInfo = null;
		if (updateColor)
		{
			// create color classification, update filtered items
			final String classification = getClassification(entity);
			if (classification != null && !classification.isEmpty())
			{
				materialInfo = getMaterialInfo(classification);
			}
		}
		entity.setMaterialInfo(materialInfo);
	}

	/**
	 * Gets the names of classifications whose names are referenced in this classification's filters and columns.
	 *
	 * @return A set of classification names which names are used as property values in a filter.
	 */
	public Set<String> getReferredClassificationNames()
	{
		// Names come from filters whose property is a ClassificationPropertyReference and from
		// ClassificationClassificationColumn columns.
		final Stream<String> filterStream = getFilters().stream() //
			.map(ClassAndPropertyFilter::getPropertyReference) //
			.filter(ClassificationPropertyReference.class::isInstance) //
			.map(ClassificationPropertyReference.class::cast) //
			.map(ClassificationPropertyReference::getName);

		final Stream<String> columnStream = getClassificationColumns().stream() //
			.filter(ClassificationClassificationColumn.class::isInstance) //
			.map(ClassificationClassificationColumn.class::cast) //
			.map(ClassificationClassificationColumn::getReferredClassification);

		final String myName = this.getName();

		// This classification's own name is removed, so a self-reference does not count as a
		// dependency.
		return Stream.concat(filterStream, columnStream) //
			.filter(name -> !name.equals(myName)) //
			.collect(Collectors.toSet());
	}

	/**
	 * Gets the classifications that reference this classification in their filters or columns.
	 *
	 * @return A set of classifications
	 */
	public Set<Classification> getReferringClassifications()
	{
		final String myName = this.getName();
		// Scans every classification the plugin knows and checks whether it names this one.
		return ClassificationPlugin.getInstance()
			.getClassifications()
			.stream() //
			.filter(classification -> classification.getReferredClassificationNames().contains(myName)) //
			.collect(Collectors.toSet());
	}

	/**
	 * Collects Classifications that directly or in-directly (recursively) refers this Classification.
	 *
	 * @param collectedClassifications A Set of Classifications in which to add any encountered new Classifications
	 * @param visitedClassifications A {@link Deque} of recursively visited Classifications.
	 * @see #getReferringClassifications()
	 */
	private void collectReferringClassifications(
		final Set<Classification> collectedClassifications,
		final Deque<Classification> visitedClassifications)
	{
		// Depth-first walk that avoids a loop through the chain of visited classifications. A
		// cycle is logged and that branch stops.
		if (visitedClassifications.contains(this))
		{
			logger.warn("Cyclic reference in classification: {}", getName());
		}
		else
		{
			// The starting classification is not collected; only classifications reached from it
			// are. For example, if B refers to A and C refers to B, starting at A collects B and
			// C.
			if (!visitedClassifications.isEmpty())
			{
				collectedClassifications.add(this);
			}
			visitedClassifications.addLast(this);
			this.getReferringClassifications()
				.forEach(classification -> classification.collectReferringClassifications(
					collectedClassifications,
					visitedClassifications));

			// Popped after its children, so visitedClassifications holds only the current path; a
			// classification reached along two separate paths is visited twice but stored once in
			// the set.
			visitedClassifications.removeLast();
		}
	}

	/**
	 * Collects and returns the Classifications that directly or indirectly reference the given (parameter)
	 * Classifications.
	 *
	 * @param source A collection of Classifications from with to start the search.
	 * @return A Set of found Classifications. The Classifications in the parameter collection are not included in the
	 * result, unless they also refers to any of the Classifications.
	 */
	public static Set<Classification> getReferringClassificationsRecursive(final Collection<Classification> source)
	{
		final Set<Classification> collectedClassifications = new HashSet<>();
		// Each start gets a fresh deque. A member of source is included only if it is reached from
		// another member, for example B when source is {A, B} and B refers to A.
		source.forEach(classification -> classification.collectReferringClassifications(
			collectedClassifications,
			new ArrayDeque<>()));

		return collectedClassifications;
	}

	/**
	 * Applies classification to all components in the current model, considering filters referring to other
	 * classifications. The referred classifications are applied recursively first.
	 *
	 * @return True if the model was modified.
	 */
	public boolean apply()
	{
		// The single classification is widened with everything that refers to it before anything
		// is applied.
		return apply(Collections.singleton(this));
	}

	/**
	 * Applies this classification, and the classifications referring to it, to the components of the given model.
	 *
	 * @param model The model whose components are classified.
	 * @return True if the model was modified.
	 */
	public boolean apply(final SModel model)
	{
		return apply(Collections.singleton(this), model);
	}

	/**
	 * Applies the specified Classifications and all classifications that refer to them directly or indirectly through
	 * filters.
	 *
	 * @param classificationsToApply The Classifications to apply.
	 * @return True if the model was modified.
	 * @see #getReferringClassificationsRecursive(Collection)
	 */
	public static boolean apply(final Collection<Classification> classificationsToApply)
	{
		return apply(classificationsToApply, ProductModelHandlingPlugin.getInstance().getCurrentModel());
	}

	private static boolean apply(final Collection<Classification> classificationsToApply, final SModel model)
	{
		// Get all classifications referring to any of the others and use them as the list of all classifications to apply
		final Set<Classification> extendedSet = getReferringClassificationsRecursive(classificationsToApply);
		extendedSet.addAll(classificationsToApply);

		boolean changed = false;
		// Shared across the loop so a classification reached through several paths is applied only
		// once.
		final Set<Classification> appliedSet = new HashSet<>();
		for (final Classification classification : extendedSet)
		{
			changed |= classification.applyRecursively(extendedSet, appliedSet, new ArrayDeque<>(), model);
		}

		if (changed)
		{
			// The model flag is raised once at the end, and only when some reference changed.
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
		}

		return changed;
	}

	/**
	 * Recursively applies the referred classifications first and this Classification last. Multiply referred
	 * classifications are applied only once.
	 *
	 * @param classificationsToApply The collection of Classifications under consideration. This is required to
	 * limit the recursive application of referred Classifications to the original call.
	 * @param appliedSet Set to collect all applied classifications, to prevent reapplying such.
	 * @param visitedClassifications A {@link Deque} of recursively visited Classifications.
	 * @return True if the model was modified
	 */
	private boolean applyRecursively(
		final Set<Classification> classificationsToApply,
		final Set<Classification> appliedSet,
		final Deque<Classification> visitedClassifications,
		final SModel model)
	{
		boolean changed = false;

		// Already applied in this run, so it reports no change.
		if (appliedSet.contains(this))
		{
			return changed;
		}

		// On a cycle the referred classifications are not applied again, but control still falls
		// through and this one is applied.
		if (visitedClassifications.contains(this))
		{
			logger.warn("Cyclic reference in classification: {}", getName());
		}
		else
		{
			visitedClassifications.addLast(this);

			// Referred classifications go first, so filters and columns that read their names see
			// fresh results. For example, when B filters on A, applying {A, B} applies A before B.
			changed |= applyReferredClassifications(classificationsToApply, appliedSet, visitedClassifications, model);

			visitedClassifications.removeLast();
		}

		changed |= applyOnlyThis(model);

		appliedSet.add(this);

		return changed;
	}

	private boolean applyReferredClassifications(
		final Set<Classification> classificationsToApply,
		final Set<Classification> appliedSet,
		final Deque<Classification> visitedClassifications,
		final SModel model)
	{
		boolean changed = false;
		for (final String referredClassificationName : getReferredClassificationNames())
		{
			final Classification referredClassification =
				ClassificationPlugin.getInstance().getClassification(referredClassificationName);

			if (referredClassification != null)
			{
				// Only classifications in the current run are applied; others are assumed up to
				// date.
				if (classificationsToApply.contains(referredClassification))
				{
					changed |= referredClassification.applyRecursively(
						classificationsToApply,
						appliedSet,
						visitedClassifications,
						model);
				}
			}
			else
			{
				// A name that no open classification carries is logged, and this one is still
				// applied with whatever the referred names hold.
				logger.warn(
					"Referred classification is not open: \"{}\" refers \"{}\"",
					this.getName(),
					referredClassificationName);
			}
		}
		return changed;
	}

	/**
	 * Returns the set of all classified components.
	 */
	public HashSet<Entity> getClassificationEntities()
	{
		final HashSet<Entity> entities = new HashSet<>(101);
		// Each reference adds its entities into the same set, so an entity related through several
		// references appears once.
		for (final ClassificationReference rf : getClassificationReferences())
		{
			rf.getClassifiedEntities(entities);
		}

		return entities;
	}

	/**
	 * Loads all references into HashMap
	 */
	private void loadReferences()
	{
		// Moves references from the entity relation into the map, gives each one this as its
		// classification, and drops the HasClassificationReferences relation, so the map becomes
		// the only index.
		for (final ClassificationReference rf : getRelated(HasClassificationReferences.class, true, ClassificationReference.class))
		{
			addReference(rf);
			rf.setClassification(this);
			unrelate(HasClassificationReferences.class, rf);
		}
	}

	/**
	 * Returns classification reference with specified name and source
	 *
	 * @param name Name to find
	 * @param source Source to find
	 * @return Null if not found fitting reference
	 */
	private @Nullable ClassificationReference findReference(final String name, final ClassificationReference.Source source, final String description)
	{
		// Builds the map on first use so a freshly read classification finds its references.
		ensureReferences();
		if (!references.isEmpty())
		{
			final ArrayList<ClassificationReference> refs = references.get(name);
			if (refs != null)
			{
				// Searched from the end, and a match needs the same source, name and description;
				// a null description matches only a null description.
				for (int i = refs.size() - 1; i >= 0; --i)
				{
					final ClassificationReference ref = refs.get(i);
					if (ref.getSource() == source && name.equals(ref.getName()))
					{
						if (description == null ? description == ref.getDescription() : description.equals(ref.getDescription()))
						{
							return ref;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns all classification references defined in this Classification.
	 */
	public Collection<ClassificationReference> getClassificationReferences()
	{
		final Collection<ClassificationReference> allReferences;
		// ensureReferences must run first, because the map can be null after deserialization.
		ensureReferences();
		if (!references.isEmpty())
		{
			// A HashSet merges the multiple entries of one multi-name reference, and returning a
			// new collection lets callers delete references while looping over it.
			allReferences = new HashSet<>(references.size() + 11);
			for (final ArrayList<ClassificationReference> rv : references.values())
			{
				allReferences.addAll(rv);
			}
		}
		else
		{
			allReferences = new HashSet<>();
		}
		return allReferences;
	}

	/**
	 * Makes sure that references available.
	 */
	private void ensureReferences()
	{
		// Null only when deserialization found no references field; the map is then rebuilt from
		// entity relations.
		if (this.references == null)
		{
			this.references = new HashMap<String, ArrayList<ClassificationReference>>(101);
			loadReferences();
		}
	}

	/**
	 * Returns references relating component and this classification.
	 *
	 * @param entity Entity to check
	 * @return Related classification references
	 */
	private HashSet<ClassificationReference> getEntityReferences(final Entity entity)
	{
		final HashSet<ClassificationReference> entityReferences = new HashSet<ClassificationReference>();

		if (entity != null)
		{
			// Collects the entity's references from every classification, then drops those
			// belonging to another classification.
			entity.getRelated(Classifies.class, false, ClassificationReference.class, 1, entityReferences);
		}

		if (!entityReferences.isEmpty())
		{
			final Iterator<ClassificationReference> iter = entityReferences.iterator();
			while (iter.hasNext())
			{
				final ClassificationReference ref = iter.next();
				if (ref.getClassification() != this)
				{
					iter.remove();
				}
			}
		}
		return entityReferences;
	}

	/**
	 * Returns classification reference between the component and this classification. Unclassified returns null.
	 *
	 * @param entity Entity to query for
	 */
	public ClassificationReference getClassificationReference(final Entity entity)
	{
		ClassificationReference bestReference = null;
		// The shared static scratch set is locked for the whole fill, scan and clear sequence.
		synchronized (scratchReferences)
		{
			entity.getRelated(Classifies.class, false, ClassificationReference.class, 1, scratchReferences);
			if (!scratchReferences.isEmpty())
			{
				for (final ClassificationReference ref : scratchReferences)
				{
					if (ref.getClassification() == this)
					{
						// The reference with the lowest Source ordinal wins, so the declaration
						// order of ClassificationReference.Source sets the priority between
						// sources.
						if (bestReference == null || ref.getSource().ordinal() < bestReference.getSource().ordinal())
						{
							bestReference = ref;
						}
					}
				}
				// Cleared only when filled; an empty set needs no clearing before the next caller.
				scratchReferences.clear();
			}
		}
		return bestReference;
	}

	/**
	 * Returns classification name for the entity. Unclassified returns null.
	 */
	public @Nullable String getClassification(final Entity entity)
	{
		final ClassificationReference ref = getClassificationReference(entity);
		// Returns null when this classification has no reference for the entity.
		return (ref != null) ? ref.getName() : null;
	}

	/**
	 * Returns a list of classification names for the entity. Can be multiple names if the classification is defined to
	 * support multiple names. Otherwise, the list contains only the {@link #getClassification(Entity) classification
	 * name}. Unclassified returns null.
	 */
	public @Nullable String[] getClassifications(final Entity entity)
	{
		String[] names = null;
		final ClassificationReference ref = getClassificationReference(entity);
		if (ref != null)
		{
			names = ref.getNames();
		}
		return names;
	}

	/**
	 * Removes classification reference from internal registry.
	 *
	 * @param ref Reference to remove
	 */
	void removeReference(final ClassificationReference ref)
	{
		// Removes the entry under the full name and, for multi-name, under each part. isMultiName
		// is read now, so it has to match its value when the reference was added for the part keys
		// to be found.
		if (this.references != null)
		{
			removeReferenceForName(ref, ref.getName());
			if (isMultiName())
			{
				String[] names = ref.getNames();
				if (names.length > 1)
				{
					for (String name : names)
					{
						removeReferenceForName(ref, name);
					}
				}
			}
		}
	}

	private void removeReferenceForName(final ClassificationReference ref, final String name)
	{
		final ArrayList<ClassificationReference> refs = this.references.get(name);

		// An empty list is removed with its key, so references.isEmpty() means no references
		// remain.
		if (refs != null && refs.remove(ref) && refs.isEmpty())
		{
			this.references.remove(name);
		}
	}

	/**
	 * Adds component classification reference to internal registry.
	 *
	 * @param ref Reference to add.
	 */
	void addReference(final ClassificationReference ref)
	{
		// Creates the map directly, without loadReferences.
		if (this.references == null)
		{
			this.references = new HashMap<String, ArrayList<ClassificationReference>>(101);
		}
		addReferenceForName(ref, ref.getName());
		// A multi-name reference with several parts is also indexed under each part, so
		// getClassificationReferences(name) finds it by any part.
		if (isMultiName())
		{
			String[] names = ref.getNames();
			if (names.length > 1)
			{
				for (String name : names)
				{
					addReferenceForName(ref, name);
				}
			}
		}
	}

	private void addReferenceForName(final ClassificationReference ref, final String name)
	{
		ArrayList<ClassificationReference> refs = this.references.get(name);
		if (refs == null)
		{
			// Lists start small because most names hold only a few references.
			refs = new ArrayList<ClassificationReference>(3);
			this.references.put(name, refs);
		}
		refs.add(ref);
	}

	/**
	 * Classification delete.
	 */
	@Override
	public void delete()
	{
		// Remove entity classification references.
		if (this.references != null)
		{
			// getClassificationReferences returns a copy, so deleting during this loop does not
			// disturb iteration; the map is cleared afterwards.
			for (ClassificationReference ref : getClassificationReferences())
			{
				ref.delete();
			}
			this.references.clear();
		}
		// The references are removed before the entity itself is deleted.
		super.delete();
	}

	/**
	 * Removes manually made classification references and sets these entities as modified in their models. Does nothing if there
	 * are no manual classification references for these entities.
	 */
	public void removeManualSettings()
	{
		// Only references with source MANUAL are deleted; automatic and IFC ones stay.
		removeReferencesBySource(ClassificationReference.Source.MANUAL);
	}

	/**
	 * Removes automatically made classification references. Sets these entities as modified in their models. Does nothing if there
	 * are no automatic classification references for these entities.
	 */
	public void removeAutomaticSettings()
	{
		// Only references with source SETTING, the ones apply creates, are deleted.
		removeReferencesBySource(ClassificationReference.Source.SETTING);
	}

	/**
	 * Removes classification references and sets these entities as modified in their models. Does nothing if there are
	 * no references for these entities.
	 *
	 * @param sourceToRemove The source for the classification references to be removed
	 */
	private void removeReferencesBySource(final ClassificationReference.Source sourceToRemove)
	{
		boolean hasRemovedReferences = false;
		final Collection<ClassificationReference> classificationReferences = getClassificationReferences();
		final Set<Entity> classifiedComponents = new HashSet<>();
		for (final ClassificationReference ref : classificationReferences)
		{
			if (ref.getSource() == sourceToRemove)
			{
				// Entities are collected before delete, because after deletion their models can no
				// longer be reached through the reference.
				ref.getRelated(Classifies.class, true, Entity.class, 1, classifiedComponents);
				ref.delete();
				hasRemovedReferences = true;
			}
		}

		if (hasRemovedReferences)
		{
			// Set affected models as modified
			final Set<Model> affectedModels = new HashSet<>();
			for (final Entity entity : classifiedComponents)
			{
				affectedModels.add(entity.getParentModel());
			}

			for (final Model model : affectedModels)
			{
				model.setModified();
			}

			// Set the current model as modified
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
		}
	}

	/**
	 * Updates classification for component. Null classification name removes classification. Method trims classification names and
	 * may deem the entity unmodified if the new classification name is the same as before except for leading and/or trailing white
	 * space.
	 *
	 * @param entity Entity to classify.
	 * @param newClassification Classification name.
	 * @param description Description of the classification reference.
	 * @param source Source of classification.
	 * @return True if classification is updated and entity modified.
	 */
	public boolean setClassification(final Entity entity, @Nullable String newClassification, String description,
		final ClassificationReference.Source source)
	{
		if (newClassification != null)
		{
			newClassification = newClassification.trim();
		}
		if (description != null)
		{
			description = description.trim();
		}
		boolean updated = false;
		// Only references of the same source are replaced; a manual reference survives an
		// automatic run and the other way round.
		for (final ClassificationReference ref : getEntityReferences(entity))
		{
			if (ref.getSource() == source)
			{
				// A null or blank name, or a different name, unlinks the entity from the old
				// reference.
				if (newClassification == null || newClassification.length() == 0 || !newClassification.equals(ref.getName()))
				{
					ref.unrelate(Classifies.class, entity);
					updated = true;
				}
				else
				{
					// Same trimmed name as before: nothing changes and false is returned, even if
					// the description differs. For example, " Wall " against an existing "Wall"
					// returns false.
					return false;
				}
			}
		}

		if (newClassification != null && newClassification.length() > 0)
		{
			// An existing reference with the same name, source and description is reused, so many
			// entities share one reference object.
			ClassificationReference ref = findReference(newClassification, source, description);
			if (ref == null)
			{
				ref = new ClassificationReference(this, newClassification, description, source);
				// A new reference is registered with the project through the proxy and indexed in
				// the map before the entity is related to it.
				getClassificationProxy().addReferenceToProject(ref);
				addReference(ref);
			}
			ref.relate(Classifies.class, entity);
			updated = true;
		}

		if (updated)
		{
			// The entity's model is marked modified unless it is missing or already deleted.
			if (entity != null && entity.getParentModel() != null)
			{
				if (!entity.getParentModel().isDeleted())
				{
					entity.getParentModel().setModified();
				}
			}
		}

		// A manual change recolours the entity at once when colour classification is on; automatic
		// changes are recoloured in applyOnlyThis.
		if (updated && source == ClassificationReference.Source.MANUAL && (entity instanceof SEntity) && isColorClassification())
		{
			setEntityMaterial((SEntity) entity, true);
		}

		return updated;
	}

	/**
	 * Sets classification name for all components in the list.
	 *
	 * @param items List of components to classify.
	 * @param name Classification name.
	 * @return True if there was some classifications made and entities modified.
	 */
	public boolean setClassification(final Collection<Entity> items, final String name)
	{
		final HashSet<Model> parents = new HashSet<>();
		for (final Entity entity : items)
		{
			// Each call already marks the entity's model; the loop below marks the collected
			// models again.
			if (setClassification(entity, name, null,ClassificationReference.Source.MANUAL))
			{
				parents.add(entity.getParentModel());
			}
		}

		for (final Model model : parents)
		{
			model.setModified();
		}

		// True when at least one entity's classification changed.
		return !parents.isEmpty();
	}

	/**
	 * Updates manual classification for component. Null classification name removes classification.
	 *
	 * @param entity Entity to classify.
	 * @param classification Classification name.
	 */
	public void setClassification(final Entity entity, final String classification)
	{
		// Records a manual result; null or blank removes the entity's manual reference.
		setClassification(entity, classification, null, ClassificationReference.Source.MANUAL);
	}

	/**
	 * Return self as classification reference for the Categorizable interface.
	 */
	@Override
	public Classification getClassification()
	{
		return this;
	}

	/**
	 * Creates a copy of a data row.
	 *
	 * @param rowIndex Row index.
	 *
	 * @return New row, or null if the index is out of range.
	 */
	public @Nullable Vector<Object> createRowCopy(final int rowIndex)
	{
		Vector<Object> newRow = null;
		// An out-of-range index gives null. The copy is shallow: a new vector holding the same
		// cell objects.
		if (rowIndex >= 0 && rowIndex < this.data.size())
		{
			newRow = new Vector<Object>(this.data.get(rowIndex));
		}
		return newRow;
	}

	public Vector<Object> createDefaultNameRow(final String defaultName)
	{
		final Vector<Object> defaultDataRow = new Vector<Object>();

		defaultDataRow.add(defaultName);

		// A blank name gets no colour; otherwise the colour comes from the default names, and
		// unknown names get null.
		MaterialInfo info =
			(defaultName == null || defaultName.trim().length() <= 0) ? null : getMaterialInfo(defaultName);
		defaultDataRow.add(info);

		return defaultDataRow;
	}

	/**
	 * Gets classification name list for used in OptionPane (e.g., ComboBox).
	 *
	 * @param names Names to include to the list.
	 */
	public ListModel getListModel(final String[] names)
	{
		return new ClassificationListModel(this, names);
	}

	/**
	 * Gets table cell editor for classification. {@link #getTableCellEditor()} uses this one when the classification is
	 * not multi-name.
	 */
	public TableCellEditor getClassificationTableCellEditor()
	{
		// The choice depends on isDatesAsClassificationNames, and a multi-name classification
		// never reaches this method through getTableCellEditor.
		if (isDatesAsClassificationNames())
		{
			return new ClassificationDatePickerCellEditor();
		}
		else
		{
			return new ClassificationTableCellEditor(this);
		}
	}

	/**
	 * Gets default table cell editor for classification.
	 */
	public TableCellEditor getTableCellEditor()
	{
		// Multi-name takes precedence over the dates setting.
		return this.isMultiName ? new MultiClassificationTableCellEditor(this) : getClassificationTableCellEditor();
	}

	/**
	 * Returns a translation of a Classification name if possible.
	 *
	 * @param name Classification's name.
	 * @return The translation for the current locale if the name is "spaceGrouping" and a translation exists. Otherwise,
	 *         returns the original name.
	 */
	public static String getLocalizedName(final String name)
	{
		// Only the name "spaceGrouping" is translated; every other name, and a missing
		// translation, comes back unchanged.
		if ("spaceGrouping".equals(name))
		{
			try
			{
				return ResourceBundles.getString(PluginResourceBundles.CLASSIFICATION_PLUGIN, "Classification." + name);
			}
			catch (final MissingResourceException e)
			{
				return name;
			}
		}

		return name;
	}

	/**
	 * @return The localized name of this Classification.
	 */
	public String getLocalizedName()
	{
		return getLocalizedName(this.name);
	}

	@Override
	public String toString()
	{
		// A locked classification shows its localized name followed by the translated locked
		// marker.
		return this.isLocked() ? getLocalizedName()
			+ ResourceBundles.getString(PluginResourceBundles.CLASSIFICATION_PLUGIN, "Classification.LOCKED")
			: this.getLocalizedName();
	}

	/**
	 * Gets default classification name for component. Unclassified returns null.
	 *
	 * @param component Component to get classification name for.
	 * @param rows Indices of the rows to use, or null for all rows.
	 * @return Default classification name.
	 */
	public @Nullable String classify(final Entity component, final int[] rows)
	{
		// The array holds one value per rule column and is filled fresh for this entity.
		final Object[] values = new Object[this.classificationColumns.size()];
		int rowIndex = 0;
		boolean hasNeedless = false;
		// With hasNeedless false every column is evaluated and matched, whatever the needless
		// flags say.
		fillValues(component, values, hasNeedless);
		return classifyEntity(component, values, rows, hasNeedless);
	}

	/**
	 * Gets default classification name for component. Unclassified returns null.
	 *
	 * @param component Component to get classification name for.
	 * @param entityValues Component values
	 * @return Default classification name.
	 */
	public @Nullable String classify(final Entity component, final EntityValues entityValues, final boolean hasNeedless)
	{
		// The values must have been filled with the same hasNeedless flag, because matching skips
		// exactly the columns that fillValues left null.
		return classifyEntity(component, entityValues.getValues(), null, hasNeedless);
	}

	/**
	 * Matches the entity's values against the rule rows, optionally limited to the given row
	 * indices, and picks a name according to the classification method.
	 */
	private @Nullable String classifyEntity(final Entity component, final Object[] values, final int[] rows, final boolean hasNeedless)
	{
		String classificationName = null;
		int bestMatch = -1;
		final int rowCount = this.data.size();
		int nextUsableRow = 0; // Used as rows index
		final ClassificationMethod classificationMethod = getClassificationMethod();
		final HashSet<String> allMatching =
			(classificationMethod == ClassificationMethod.AllMatching) ? new HashSet<>() : null;
		for (int i = 0; i < rowCount; ++i)
		{
			// rows must be ascending and without duplicates. For example, rows {1, 3} on five rows
			// skips 0, uses 1, skips 2, uses 3, then stops at 4 because the list is used up.
			if (rows != null)
			{
				if (nextUsableRow >= rows.length)
				{
					break; // All useful rows processed
				}
				if (i != rows[nextUsableRow])
				{
					continue;
				}
				nextUsableRow += 1; // This row used
			}
			int specialty = 0;
			boolean matches = true;
			final Vector<Object> row = this.data.get(i);
			for (int j = 0; j < this.classificationColumns.size(); ++j)
			{
				ClassificationColumn column = this.classificationColumns.get(j);
				// Needless columns count as matching because their values were never filled.
				if (hasNeedless && column.isNeedless())
				{
					continue;
				}
				Object rowValue = row.get(j);
				// Each column decides with matchesValue, and any mismatch rejects the row at once.
				if (!column.matchesValue(values[j], rowValue))
				{
					matches = false; // No match
					break;
				}
				if (classificationMethod == ClassificationMethod.BestMatch)
				{
					// BestMatch sums each column's complexity for its cell, so rows with more
					// specific cells score higher.
					specialty += column.getComplexity(rowValue);
				}
			}

			if (matches)
			{
				final int classColumnIndex = getTableModel().getClassificationColumnIndex();
				final String className = getClassificationName(component, row, classColumnIndex);
				switch (classificationMethod)
				{
					case BestMatch:
						// Strictly greater, so when scores tie the earliest row wins. A row
						// scoring 0 beats the starting value of -1.
						if (specialty > bestMatch)
						{
							classificationName = className;
							bestMatch = specialty;
						}
						break;
					case FirstMatch:
						// The first matching row ends the search; if its name is empty the result
						// stays null and the entity is unclassified.
						if (className == null || !className.isEmpty())
						{
							classificationName = className;
						}
						// the first matching row decides
						return classificationName;
					case AllMatching:
						if (className != null)
						{
							// Each matching name is split into parts and empty parts are dropped,
							// so the result is the union of all parts.
							for (String name : ClassificationReference.toMultiNameArray(className))
							{
								if (!name.isEmpty())
								{
									allMatching.add(name);
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}
		// The collected names are sorted so the same rows always give the same joined string,
		// whatever order they matched in.
		if (allMatching != null && !allMatching.isEmpty())
		{
			String[] allNames = allMatching.toArray(new String[0]);
			Arrays.sort(allNames);
			// Multi-name separator
			classificationName = String.join(String.valueOf('\u25b2'), allNames);
		}

		// An empty name is reported as null, that is, unclassified.
		return (classificationName != null && classificationName.isEmpty()) ? null : classificationName;
	}

	public void fillEntityValues(final Entity component, final EntityValues entityValues, final boolean hasNeedless)
	{
		fillValues(component, entityValues.getValues(), hasNeedless);
	}

	private void fillValues(final Entity component, final Object[] values, final boolean hasNeedless)
	{
		// Needless columns get null, and only when hasNeedless is true; otherwise every column is
		// evaluated.
		for (int j = 0; j < values.length; ++j)
		{
			ClassificationColumn column = this.classificationColumns.get(j);
			values[j] = (!hasNeedless || !column.isNeedless()) ? getColumnValue(column, component) : null;
		}
	}

	private @Nullable Object getColumnValue(final ClassificationColumn column, final Entity component)
	{
		Object value = null;
		PropertyReference propertyReference = column.getPropertyReference();
		// A custom property reference takes precedence over every column kind.
		if (propertyReference instanceof CustomPropertyReference)
		{
			return ((CustomPropertyReference) propertyReference).getValue(component);
		}

		if (propertyReference != null && column instanceof PropertyClassificationColumn)
		{
			// Numeric and boolean properties keep their typed value so that matchesValue can
			// compare numbers; other properties are read as strings.
			if (column.isNumericProperty() || column.isBooleanProperty())
			{
				value = propertyReference.getValue(component);
			}
			else
			{
				value = propertyReference.getStringValue(component);
			}
		}
		else
		{
			// Columns without a property read from the entity itself, and an entity that is not an
			// SEntity yields null.
			if (component instanceof SEntity)
			{
				value = column.getValue((SEntity) component);
			}
		}
		return value;
	}

	/**
	 * Returns a classification name for the row.
	 *
	 * @param component Component to be classified
	 * @param classificationRow Components classification values
	 * @param classificationColumnIndex Classification column index
	 * @return Default classification name.
	 */
	private @Nullable String getClassificationName(final Entity component, final Vector<Object> classificationRow,
		final int classificationColumnIndex)
	{
		// The name cell holds either a literal name or "=N", which takes the name from column N
		// for this entity.
		Object className = classificationRow.get(classificationColumnIndex);

		final int vsize = classificationRow.size();
		// Rows of only two cells are not resolved, so the cell text is used as it is.
		if (vsize > 2)
		{
			final int cnIndex = parseColumnIndex(className);
			if (cnIndex >= 0 && cnIndex < vsize)
			{
				final Object valueURI = classificationRow.get(cnIndex);
				final ClassificationColumn columnSource = this.classificationColumns.get(cnIndex);
				// A cell holding Entity.class stands for any entity, so the entity's own class
				// name is used. For example, a row with Entity.class in column 1 and name "=1"
				// names every entity after its concrete class.
				if (valueURI == Entity.class)
				{
					// entity type name is needed: get the class name, not the value of the property!
					className = SEntity.getLocalizedClassName(component.getClass());
				}
				else if (valueURI instanceof Class)
				{
					// A cell holding a specific class gives that class's localized name, the same
					// for every matching entity.
					className = SEntity.getLocalizedClassName((Class<?>) valueURI);
				}
				else
				{
					className = columnSource.getPropertyReference().getValue(component);
					if (className instanceof Date)
					{
						// Dates are formatted date-only so every entity from the same day gets the
						// same name.
						DateFormat dateFormat = UnitSettingPlugin.getInstance().getDateOnlyFormat();
						className = dateFormat.format(className);
					}
					else if (!(className instanceof String))
					{
						// Other non-string values use the string value of the property
						className = columnSource.getPropertyReference().getStringValue(component);
					}
				}
			}
		}
		// A literal name cell that is not "=N" comes back unchanged.
		return (className != null) ? className.toString() : null;
	}

	public @Nullable String classify(final Entity component)
	{
		// All rows are considered and every column is evaluated.
		return classify(component, null);
	}

	/**
	 * Creates a copy of this classification. Subsequent changes to the copy are not reflected in this classification.
	 *
	 * @return A copy of this
	 */
	public Classification createCopy()
	{
		// Goes through the copy constructor and copyFrom, so references are not copied and rows
		// are new vectors with shared cells.
		return new Classification(this);
	}

	/**
	 * @return True if this classification should be saved with the model
	 */
	@Override
	public boolean isSavable()
	{
		return savable;
	}

	/**
	 * Sets if classification is saved with the model.
	 */
	@Override
	public void setSavable(boolean savable)
	{
		this.savable = savable;
	}

	/**
	 * One cell per rule column, wildcard values except the component column, which gets the first
	 * filter class, then an empty name and a null material.
	 */
	public Vector<Object> createDefaultRow()
	{
		Vector<Object> newRow = new Vector<Object>();

		for (ClassificationColumn column : this.classificationColumns)
		{
			if (column instanceof ComponentClassificationColumn)
			{
				// getClasses never returns an empty array, so index 0 is always there.
				newRow.add(getClasses()[0]);
			}
			else
			{
				newRow.add(column.getWildcardValue());
			}
		}

		// Add the rest of required values
		newRow.add("");
		newRow.add(null);

		return newRow;
	}

	/**
	 * Adds automatic row with given values.
	 *
	 * @param values Classification, material.
	 * @return The new-made vector.
	 */
	public Vector<Object> createAutomaticRow(Object... values)
	{
		// Trailing values are appended as given; callers pass the name and then the material, for
		// example "=1" and null.
		ClassificationTableModel model = this.getTableModel();

		Vector<Object> newRow = new Vector<Object>();

		for (ClassificationColumn column : this.classificationColumns)
		{
			if (column instanceof ComponentClassificationColumn)
			{
				newRow.add(getClasses()[0]);
			}
			else
			{
				newRow.add(column.getWildcardValue());
			}
		}

		// Add the rest of required values
		for (Object value : values)
		{
			newRow.add(value);
		}

		// Add the rows to the model
		model.addRow(model.getRowCount(), newRow);
		setModified(true);

		return newRow;
	}

	/**
	 * Gets table model for classification.
	 */
	public ClassificationTableModel getTableModel()
	{
		// Needed after deserialization, when the transient model is null.
		if (tableModel == null)
		{
			tableModel = new ClassificationTableModel();
		}
		return tableModel;
	}

	/**
	 * Gets default names table model.
	 */
	public DefaultNamesTableModel getDefaultNamesTableModel()
	{
		// Needed after deserialization, when the transient model is null.
		if (defaultNamesModel == null)
		{
			defaultNamesModel = new DefaultNamesTableModel();
		}
		return defaultNamesModel;
	}

	/**
	 * Interpret cell value as a column index. Default Unclassified means -1.
	 *
	 * @param value Column reference stored in the row, "=N" for the one-based column N.
	 * @return An index to the value row specifying the correct classification.
	 */
	private int parseColumnIndex(final @Nullable Object value)
	{
		// For example, "=3" with four columns gives 2. "=0", "=9", "=x" and an empty or blank
		// string all give -1; the exception from the latter two is swallowed by the catch.
		int columnIndex = -1;
		if (value instanceof String)
		{
			try
			{
				String cri = ((String) value).trim();
				if (cri.charAt(0) == '=')
				{
					columnIndex = Integer.parseInt(cri.substring(1)) - 1;
				}
			}
			catch (Exception e)
			{
				// Ignore
			}
		}
		// Classification = "=N" refers to column N.
		if (columnIndex < 0 || columnIndex > classificationColumns.size() - 1)
		{
			columnIndex = -1;
		}
		return columnIndex;
	}

	public Class<? extends Entity>[] getClassificationClasses()
	{
		return FilteringUtils.getClasses(this.filters);
	}

	public MaterialInfo getMaterialInfo(final String className)
	{
		final MaterialInfo materialInfo;
		// An empty or null name gets the shared default material rather than null.
		if (className == null || className.length() == 0)
		{
			materialInfo = defaultMaterialInfo;
		}
		else
		{
			MaterialInfo stateInfo = findMaterialInfo(className);
			// For a multi-name value without its own colour, the colour of its first part is used.
			if (stateInfo == null && isMultiName())
			{
				// Does not exist, as is, but the first can exist
				stateInfo = findMaterialInfo(ClassificationReference.getFirstName(className));
			}
			materialInfo = stateInfo;
		}
		return materialInfo;
	}

	@Nullable
	private MaterialInfo findMaterialInfo(final String className)
	{
		// Names are trimmed so stray spaces do not hide a colour; the map keys are trimmed the
		// same way.
		String key = className;
		if (key != null)
		{
			key = key.trim();
		}
		return getClassificationNameToMaterialInfoMap().get(key);
	}

	/**
	 * Returns a map with classification names as keys and material infos as values (computed from defaultData)
	 */
	public Map<String, MaterialInfo> getClassificationNameToMaterialInfoMap()
	{
		// Built from the default data on first use and kept until a names-table edit or
		// setDefaultData drops it.
		if (this.classificationMaterialMap == null)
		{
			final Map<String, MaterialInfo> map = new HashMap<>();
			for (final Vector<Object> row : getDefaultData())
			{
				final int nameColumn = row.size() - 2;
				final int materialColumn = row.size() - 1;

				// Rows with fewer than two cells are skipped. When names repeat, the later row's
				// colour wins.
				if (row.size() > 1)
				{
					String key = (String) row.get(nameColumn);
					if (key != null)
					{
						key = key.trim();
					}
					map.put(key, (MaterialInfo) row.get(materialColumn));
				}
			}
			// Wrapped as unmodifiable, so callers cannot change the cache.
			this.classificationMaterialMap = Collections.unmodifiableMap(map);
		}
		return this.classificationMaterialMap;
	}

	/**
	 * Visualizes the component with the material info of its classification name.
	 *
	 * @param component Component
	 * @param visInterface Visualization interface
	 */
	public void visualize(final Entity component, final VisualizationInterface visInterface)
	{
		String classification = this.getClassification(component);
		// An entity without a reference is classified on the fly, so it is coloured by its
		// would-be name.
		if (classification == null)
		{
			classification = this.classify(component);
		}
		ClassificationVisualizationTask.visualize(component, this.getMaterialInfo(classification), visInterface,
			isVisualizeSpacesFlat());
	}

	/**
	 * A data source requirement for default names
	 *
	 * @return DataSourceRequirement
	 */
	public DataSourceRequirement getDefaultNamesDataSourceRequirement()
	{
		// Two columns: the name as a string and the colour, matching the layout of the default
		// names table.
		final ColumnReference[] cr =
			new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING, getDefaultNamesTableModel().getColumnName(0),
					"classification", 0, null),
					new DefaultColumnReference(ColumnDataTypes.COLOR, getDefaultNamesTableModel().getColumnName(1),
						"color", 1, null) };

		return new DataSourceRequirement(cr, ClassificationPlugin.getInstance().getString("defaultReqName"), getName());
	}

	/**
	 * Constructs a data source requirement for this classification.
	 */
	public DataSourceRequirement getDataSourceRequirement()
	{
		// The structure is as follows:
		// The classification columns come first.
		// After them comes the classification name list column.

		final List<ClassificationColumn> classificationColumns = getClassificationColumns();
		// One slot per rule column plus one for the name; getColumnCount returns the rule column
		// count plus one.
		final ColumnReference[] cr = new ColumnReference[getTableModel().getColumnCount()];
		int i = 0;
		for (; i < classificationColumns.size(); i++)
		{
			cr[i] = classificationColumns.get(i).getColumnReference(i);
		}

		final ResourceBundle resources = ClassificationPlugin.getInstance().getResources();
		// The last slot is the classification name column.
		cr[i] = new DefaultColumnReference(ColumnDataTypes.STRING, resources.getString("classificationName"),
			"classification", i, null);

		return new DataSourceRequirement(cr, resources.getString("reqName"), getName());
	}

	/**
	 * Converts the data from a data source to the table model.
	 *
	 * @param solution The data source solution.
	 */
	public void convertDataSourceSolution(final DataSourceSolution solution)
	{
		// A null or empty solution leaves the existing rows untouched.
		if (solution != null)
		{
			final DefaultTableParameterModel tableModel = solution.getTableModel();
			if (tableModel.getRowCount() > 0)
			{
				final Vector<Class<?>> componentClasses = FilteringUtils.getComponentClasses(this.filters);
				final Vector<Class<?>> newComponentClasses = new Vector<Class<?>>(componentClasses);

				// Existing rows are replaced entirely, never merged.
				data.clear(); // Clear data
				for (int i = 0; i < tableModel.getRowCount(); i++)
				{
					final Vector<Object> row = new Vector<Object>(tableModel.getColumnCount());
					Class<?> currentClass = null;
					for (int j = 0; j < tableModel.getColumnCount(); j++)
					{
						Object value = tableModel.getValueAt(i, j);
						if (j < this.classificationColumns.size()
							&& this.classificationColumns.get(j) instanceof ComponentClassificationColumn)
						{
							// Text equal to Entity's localized name maps to Entity.class; other
							// text is resolved through BuildingIndustryDomains.
							if (entityClassName.equals(value))
							{
								currentClass = Entity.class;
							}
							else if (value instanceof String)
							{
								currentClass = BuildingIndustryDomains.getClass((String) value);
							}

							// Unknown component text falls back to Entity.class, with a warning,
							// so the row still matches any entity.
							if (currentClass == null)
							{
								currentClass = Entity.class;
								logger.warn("Unknown component: {}", value);
							}

							row.add(currentClass);
						}
						else if (j == this.classificationColumns.size() + 1)
						{
							// The column after the name holds the material; a null cell becomes
							// the default material.
							row.add((value == null) ? MaterialInfo.DEFAULT_MATERIAL : value);
						}
						else if (j < this.classificationColumns.size()
							&& this.classificationColumns.get(j) instanceof ClassificationColumn)
						{
							row.add(value);
						}
						else
						{
							// Name cells are trimmed; with dates as names, text that does not
							// parse as a date becomes null, and otherwise separators go through
							// ClassificationReference.changeSeparators.
							if (value instanceof String)
							{
								value = ((String) value).trim();
								if (isDatesAsClassificationNames())
								{
									DateFormat dateFormat = UnitSettingPlugin.getInstance().getDateOnlyFormat();
									try
									{
										dateFormat.parse(value.toString());
									}
									catch (ParseException e)
									{
										value = null;  // Value not parsable to date format
									}
								}
								else
								{
									value = ClassificationReference.changeSeparators((String) value, false);
								}
							}
							row.add(value);
						}
					}
					// A trailing null is appended after all source columns.
					row.add(null);

					data.add(row); // Add the created row to the data

					// Add classes when the classes filter does not contain the item value.
					if (currentClass != null && !newComponentClasses.contains(currentClass))
					{
						newComponentClasses.add(currentClass);
					}
				}

				// If there are new values in the component class column, then add them to the classes filter
				if (newComponentClasses.size() > componentClasses.size())
				{
					setFilters(FilteringUtils.convertClassesToClassFilters(newComponentClasses));
				}
			}
		}
	}

	/**
	 * Converts the data from a data source to the default data model
	 *
	 * @param solution The data source solution.
	 */
	public void convertDefaultDataSourceSolution(final DataSourceSolution solution)
	{
		if (solution != null)
		{
			// The same date-only format is used for validating text and for formatting Date cells.
			final DateFormat dateFormat = UnitSettingPlugin.getInstance().getDateOnlyFormat();
			final DefaultTableParameterModel tableModel = solution.getTableModel();
			if (tableModel.getRowCount() > 0)
			{
				// Existing default names are discarded once the solution has at least one row.
				getDefaultData().clear(); // Clear defaultData
				final HashSet<Object> addedNames = new HashSet<Object>();
				for (int i = 0; i < tableModel.getRowCount(); i++)
				{
					final Vector<Object> row = new Vector<Object>(tableModel.getColumnCount());
					for (int j = 0; j < tableModel.getColumnCount(); j++)
					{
						Object value = tableModel.getValueAt(i, j);
						if (j == 0)
						{
							if (value == null)
							{
								// Each break leaves the row empty, so it is skipped below. This
								// happens for a null name, an unparsable date, or a name seen
								// earlier.
								break; // Skip null values
							}
							else
							{
								if (isDatesAsClassificationNames() && value instanceof String)
								{
									try
									{
										dateFormat.parse(value.toString());
									}
									catch (ParseException e)
									{
										break; // Date format is not parsable, skip
									}
								}
								// Date cells are reduced to their formatted date part, so
								// different times on the same day become one name.
								if (value instanceof Date)
								{
									// Only date part to classification
									value = dateFormat.format(value);
								}
								else if (value instanceof String)
								{
									value = ((String) value).trim();
								}
								if (addedNames.contains(value))
								{
									break; // Value already added
								}
								else
								{
									row.add(value);
									addedNames.add(value);
								}
							}
						}
						else if (j == 1)
						{
							// Column 1 holds the colour and is copied as it is; further columns
							// are ignored.
							row.add(value);
						}
					}
					if (row.size() > 0)
					{
						getDefaultData().add(row);
					}
				}
			}
		}
	}

	/**
	 * Return all classification references related to a particular name.
	 */
	public Collection<ClassificationReference> getClassificationReferences(final String name)
	{
		Collection<ClassificationReference> refs = null;
		// Does not call ensureReferences, so a map that was never built yields an empty list. A
		// found list is the live list from the map, not a copy.
		if (this.references != null)
		{
			refs = this.references.get(name);
		}
		return (refs != null) ? refs : Collections.<ClassificationReference> emptyList();
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Reads fields by name so streams lacking any of them still load; defaults are set
		// explicitly because field initializers do not run during deserialization.
		final ObjectInputStream.GetField gf = in.readFields();
		final ObjectStreamClass osc = gf.getObjectStreamClass();
		savable = true;

		// Block 1 - Simple variables
		if (osc.getField("savable") != null)
		{
			this.savable = gf.get("savable", true);
		}

		if (osc.getField("description") != null)
		{
			this.description = (String) gf.get("description", null);
		}
		// A missing or null description becomes the empty string, as setDescription guarantees.
		if (this.description == null)
		{
			this.description = "";
		}

		if (osc.getField("source") != null)
		{
			this.source = (String) gf.get("source", null);
		}
		if (osc.getField("edition") != null)
		{
			this.edition = (String) gf.get("edition", null);
		}
		if (osc.getField("delimiter") != null)
		{
			this.delimiter = (String) gf.get("delimiter", null);
		}
		if (osc.getField("data") != null)
		{
			this.data = (Vector<Vector<Object>>) gf.get("data", null);
		}
		if (osc.getField("defaultData") != null)
		{
			this.defaultData = (Vector<Vector<Object>>) gf.get("defaultData", null);
		}
		if (osc.getField("showUnclassified") != null)
		{
			this.showUnclassified = gf.get("showUnclassified", false);
		}
		if (osc.getField("visualizeSpacesFlat") != null)
		{
			this.visualizeSpacesFlat = gf.get("visualizeSpacesFlat", false);
		}
		if (osc.getField("imported") != null)
		{
			this.imported = gf.get("imported", false);
		}
		// When the stream has no such field, references stays null and ensureReferences later
		// rebuilds it from entity relations.
		if (osc.getField("references") != null)
		{
			this.references = (HashMap<String, ArrayList<ClassificationReference>>) gf.get("references",
				new HashMap<String, ArrayList<ClassificationReference>>(101));
		}
		if (osc.getField("isColorClassification") != null)
		{
			this.isColorClassification = gf.get("isColorClassification", false);
		}
		if (osc.getField("isMultiName") != null)
		{
			this.isMultiName = gf.get("isMultiName", false);
		}
		if (osc.getField("datesAsClassificationNames") != null)
		{
			this.datesAsClassificationNames = gf.get("datesAsClassificationNames", false);
		}
		if (osc.getField("verified") != null)
		{
			this.verified = gf.get("verified", false);
		}
		if (osc.getField("locked") != null)
		{
			this.locked = gf.get("locked", false);
		}

		if (osc.getField("properties") != null)
		{
			this.properties = (HashMap<String, Object>) gf.get("properties", null);
		}

		// Block 2 - property variables
		this.classifiedSortOrder = 0;
		if (osc.getField("classifiedSortOrder") != null)
		{
			this.classifiedSortOrder = gf.get("classifiedSortOrder", 0);
		}
		// -1 marks the ordinal as missing so it can be derived below.
		this.classificationMethodOrdinal = -1;
		if (osc.getField("classificationMethodOrdinal") != null)
		{
			this.classificationMethodOrdinal = gf.get("classificationMethodOrdinal", -1);
		}
		if (osc.getField("useFirstMatchMethod") != null)
		{
			this.useFirstMatchMethod = gf.get("useFirstMatchMethod", false);
		}
		// Streams without an ordinal map useFirstMatchMethod true to FirstMatch and false to
		// BestMatch. With neither field present the flag keeps the Java default false, because
		// initializers do not run here, so it reads as BestMatch.
		if (this.classificationMethodOrdinal == -1)
		{
			this.classificationMethodOrdinal =
				(this.useFirstMatchMethod) ? ClassificationMethod.FirstMatch.ordinal() : ClassificationMethod.BestMatch
				.ordinal();
		}

		// Block 3 - Variables which needs post processing
		if (osc.getField("classificationColumns") != null)
		{
			this.classificationColumns = (ArrayList<ClassificationColumn>) gf.get("classificationColumns", null);
		}
		else
		{
			this.classificationColumns = new ArrayList<>();
		}

		// Each stored column goes through ClassificationClassificationColumn.convertForRead, the
		// counterpart of convertForWrite in writeObject.
		classificationColumns.replaceAll(ClassificationClassificationColumn::convertForRead);

		if (osc.getField("name") != null)
		{
			this.name = (String) gf.get("name", null);
		}
		final String localizedName = getLocalizedName();
		if (!"spaceGrouping".equals(name) && !localizedName.equals(this.name))
		{
			// Use the localized name
			this.name = localizedName;
		}

		// Streams without filters have them built from the stored classes and disciplines arrays;
		// if those are missing too, empty arrays are used.
		if (osc.getField("filters") == null)
		{
			BuildingIndustryDomains[] localDisciplines = new BuildingIndustryDomains[] {};
			if (osc.getField("disciplines") != null)
			{
				localDisciplines = (BuildingIndustryDomains[]) gf.get("disciplines", null);
			}

			Class<? extends Entity>[] localClasses = new Class[] {};
			if (osc.getField("classes") != null)
			{
				localClasses = (Class<? extends Entity>[]) gf.get("classes", null);
			}

			this.filters = FilteringUtils.convertClassesAndDisciplinesToFilter(localDisciplines, localClasses);
		}
		else
		{
			this.filters = (Vector<ClassAndPropertyFilter>) gf.get("filters", null);
		}

		// Every later use of filters assumes a non-null vector.
		if (this.filters == null)
		{
			this.filters = new Vector<ClassAndPropertyFilter>();
		}
	}

	private void writeObject(final ObjectOutputStream out) throws IOException
	{
		// Keeps the live columns so they can be put back after writing, because the list is
		// converted in place for the stream.
		final ArrayList<ClassificationColumn> persistentColumns = new ArrayList<>(this.classificationColumns);
		classificationColumns.replaceAll(ClassificationClassificationColumn::convertForWrite);

		// Update material info to default data
		for (Vector<Object> row : getDefaultData())
		{
			setMaterialForName((String) row.get(0), (MaterialInfo) row.get(1));
		}

		// Use old method for backward compatibility
		useFirstMatchMethod = getClassificationMethod() != ClassificationMethod.BestMatch;

		// Deprecated properties, removed after save
		this.classes = FilteringUtils.getClasses(this.filters);
		this.disciplines = FilteringUtils.getDisciplines(this.filters);

		// Persists non transient variables
		out.defaultWriteObject();

		// Remove deprecated properties
		this.classes = null;
		this.disciplines = null;

		// Restores the live column objects replaced by convertForWrite.
		this.classificationColumns.clear();
		this.classificationColumns.addAll(persistentColumns);
	}

	/**
	 * Set material info to the correct name in classification table model
	 * @param name Name to assign
	 * @param info Material info for the name
	 */
	private void setMaterialForName(String name, MaterialInfo info)
	{
		ClassificationTableModel ctm = this.getTableModel();
		// The material cell sits right after the name cell, one index beyond the table model's
		// visible columns.
		int nameColumn = ctm.getClassificationColumnIndex();
		int materialColumn = nameColumn + 1;

		// Data is changed directly, without ctm.setValueAt()
		Vector<Vector<Object>> cData = getData();
		for (int row = 0; row < cData.size(); ++row)
		{
			Vector<Object> r = cData.elementAt(row);
			String cName = (String) r.get(nameColumn);
			// Names are compared after trimming. For example, a row named " Wall " gets the colour
			// given for "Wall".
			if (cName != null && cName.trim().equals(name))
			{
				r.setElementAt(info, materialColumn);
			}
		}
	}

	/**
	 * Set the classification categories.
	 * 
	 * @param categories The category names to set.
	 */
	@Override
	public void setCategories(final String... categories)
	{
		// Categories are stored in this entity's property set; the callback raises the modified
		// flag when they are set.
		new CategorizableEntityUsingPropertySet(this, this::setModified).setCategories(categories);
	}

	/**
	 * Get the classification categories.
	 * 
	 * @return Set categories
	 */
	@Override
	public String[] getCategories()
	{
		return new CategorizableEntityUsingPropertySet(this, this::setModified).getCategories();
	}

	/**
	 * Update classification filters and classification columns, when a referred classifications is renamed.
	 *
	 * @param data The data from the rename.
	 * @return True if any changes were made.
	 */
	@Override
	public boolean classificationRenamed(final ClassificationRenameData data)
	{
		boolean changed = false;
		for (final ClassificationColumn column : this.getClassificationColumns())
		{
			// |= never skips a call, so every column and filter gets the chance to update itself.
			changed |= column.classificationRenamed(data);
		}

		for (final ClassAndPropertyFilter filter : this.getFilters())
		{
			// getFilters returns a new vector holding the same filter objects, so the renames
			// affect this classification.
			changed |= filter.classificationRenamed(data);
		}

		return changed;
	}

	/**
	 * Test if a referred classification is used.
	 *
	 * @param classificationReference The reference
	 * @return True if used by any active filter or column.
	 */
	public boolean isUsingPropertyReference(final PropertyReference classificationReference)
	{
		// Filters set to ignore do not count; columns count whatever their state.
		if (this.getFilters().stream().anyMatch(
			filter -> filter.getFilterState() != ClassAndPropertyFilter.FilterState.ignore
				&& classificationReference.equals(filter.getPropertyReference()))
			|| this.getClassificationColumns()
			.stream()
			.anyMatch(column -> classificationReference.equals(column.getPropertyReference())))
		{
			return true;
		}

		return false;
	}

	/**
	 * Classification table model
	 */
	public final class ClassificationTableModel extends DataTableModel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * One column per rule column plus the name column; the material cell at the end of each
		 * row is not shown.
		 */
		@Override
		public int getColumnCount()
		{
			// The last column is the classification name column.
			return Classification.this.classificationColumns.size() + 1;
		}

		public int getColumnIndex(final ClassificationColumn column)
		{
			return Classification.this.classificationColumns.indexOf(column);
		}

		@Override
		public int getClassificationColumnIndex()
		{
			return getColumnCount() - 1;
		}

		/**
		 * -1 means no material column here, so isCellEditable lets every shown cell be edited.
		 */
		@Override
		public int getMaterialColumnIndex()
		{
			return -1;
		}

		@Override
		public Class<?> getColumnClass(final int column)
		{
			// Rule columns use their own column class, and the name column and anything beyond it
			// report String.
			if (column >= 0 && column < getClassificationColumnIndex())
			{
				return Classification.this.classificationColumns.get(column).getColumnClass();
			}
			else
			{
				// classification name column
				return String.class;
			}
		}

		public void setColumnName(final int column, final String newName)
		{
			// Only rule columns can be renamed; the name column's heading comes from resources.
			if (column >= 0 && column < Classification.this.classificationColumns.size())
			{
				Classification.this.classificationColumns.get(column).setName(newName);
				Classification.this.modified = true;
				fireTableStructureChanged();
			}
		}

		@Override
		public void setValueAt(final Object newValue, final int row, final int column)
		{
			// Writes straight into the row; an out-of-range index throws.
			Classification.this.data.elementAt(row).setElementAt(newValue, column);
			Classification.this.modified = true;
			fireTableCellUpdated(row, column);
		}

		@Override
		public String getColumnName(final int col)
		{
			if (col >= 0 && col < getClassificationColumnIndex())
			{
				return Classification.this.classificationColumns.get(col).getName();
			}

			final ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();
			// The heading switches to the plural form for multi-name classifications.
			return Classification.this.isMultiName() ? classificationPlugin.getString("classificationNames")
				: classificationPlugin.getString("classificationName");
		}

		/**
		 * Inserts classification column to end. No-op if column already exists.
		 *
		 * @param columnToAdd The classification column to add
		 * @return Null on success; otherwise the name of the existing column.
		 */
		public @Nullable String addColumn(final ClassificationColumn columnToAdd)
		{
			return this.addColumn(columnToAdd, Classification.this.classificationColumns.size());
		}

		/**
		 * Inserts classification column at index. No-op if column already exists.
		 *
		 * @param columnToAdd The classification column to add
		 * @param insertionIndex Index to insert the column to
		 * @return Null on success; otherwise the name of the existing column.
		 */
		public @Nullable String addColumn(final ClassificationColumn columnToAdd, final int insertionIndex)
		{
			// Duplicates are detected with equals, and the existing column's name is returned
			// instead of adding.
			for (final ClassificationColumn column : Classification.this.classificationColumns)
			{
				if (columnToAdd.equals(column))
				{
					return column.getName();
				}
			}

			Classification.this.classificationColumns.add(insertionIndex, columnToAdd);
			Object defaultValue = columnToAdd.getWildcardValue();

			if (columnToAdd instanceof ComponentClassificationColumn)
			{
				// A new component column starts with the first filter class rather than a
				// wildcard.
				defaultValue = FilteringUtils.getClasses(Classification.this.filters)[0];
			}

			for (int i = 0; i < this.getRowCount(); ++i)
			{
				// Every row gets a cell at the same index, so rows stay aligned with the column
				// list.
				Classification.this.data.get(i).add(insertionIndex, defaultValue);
			}

			Classification.this.modified = true;
			fireTableStructureChanged();

			return null; // No errors
		}

		/**
		 * Deletes columns from model.
		 *
		 * @param removeColumn Classification column to be removed
		 */
		public void removeColumn(final ClassificationColumn removeColumn)
		{
			final int column = getColumnIndex(removeColumn);
			// An unknown column is ignored; otherwise its cell is removed from every row.
			if (column != -1)
			{
				Classification.this.classificationColumns.remove(removeColumn);

				for (int i = 0; i < this.getRowCount(); ++i)
				{
					Classification.this.data.get(i).removeElementAt(column);
				}
				Classification.this.modified = true;
				fireTableStructureChanged();
			}
		}

		/**
		 * Swaps column data.
		 *
		 * @param oneColumn One of the columns.
		 * @param otherColumn The other column.
		 */
		public void swapColumns(final int oneColumn, final int otherColumn)
		{
			// Only rule columns can be swapped, never the name column.
			if (oneColumn >= 0 && oneColumn < this.getClassificationColumnIndex() && otherColumn >= 0
				&& otherColumn < this.getClassificationColumnIndex())
			{
				// Map each row vector.
				for (int i = 0; i < this.getRowCount(); ++i)
				{
					// Cells are swapped in every row along with the column objects, so each value
					// stays under its own column.
					final Vector<Object> values = Classification.this.data.get(i);
					final Object buffer = values.get(oneColumn);
					values.set(oneColumn, values.get(otherColumn));
					values.set(otherColumn, buffer);
				}

				// Swap columns.
				final ClassificationColumn cc = Classification.this.classificationColumns.get(oneColumn);
				Classification.this.classificationColumns
					.set(oneColumn, Classification.this.classificationColumns.get(otherColumn));
				Classification.this.classificationColumns.set(otherColumn, cc);

				Classification.this.modified = true;
				fireTableStructureChanged();
			}
		}

		/**
		 * Replaces column with a new one, works only one column at a time.
		 *
		 * @param oldColumn The classification column to be replaced
		 * @param newColumn The classification column to replace with
		 * @return Null on success; otherwise name of column in conflict.
		 */
		public @Nullable String replaceColumn(final ClassificationColumn oldColumn, final ClassificationColumn newColumn)
		{
			final int column = getColumnIndex(oldColumn);
			if (column != -1)
			{
				// The old column is skipped in the duplicate check, so replacing a column with an
				// equal one succeeds.
				for (final ClassificationColumn column2 : Classification.this.classificationColumns)
				{
					if ((column2 != oldColumn) && newColumn.equals(column2))
					{
						return column2.getName();
					}
				}

				Classification.this.classificationColumns.set(column, newColumn);

				// A column of the same type keeps its cells; a different type resets every cell to
				// the new column's default.
				if (oldColumn.getClass() != newColumn.getClass())
				{
					// Reset the values if the column type has changed.
					Object defaultValue = newColumn.getWildcardValue();

					if (newColumn instanceof ComponentClassificationColumn)
					{
						defaultValue = FilteringUtils.getClasses(Classification.this.filters)[0];
					}

					for (int i = 0; i < this.getRowCount(); ++i)
					{
						Classification.this.data.get(i).set(column, defaultValue);
					}
				}

				Classification.this.modified = true;
				fireTableStructureChanged();
			}
			// Also returns null when oldColumn is not in the table and nothing changed.
			return null; // null = success
		}

		public void sort(final int column, final SortOrder order)
		{
			// Sorts the rule rows themselves, so row order and therefore FirstMatch results
			// change.
			Collections.sort(Classification.this.data, new RowComparator(column, order));
			Classification.this.modified = true;
			fireTableDataChanged();
		}

		@Override
		protected Vector<Vector<Object>> getData()
		{
			return Classification.this.data;
		}

	}

	/**
	 * Default names table model
	 */
	public final class DefaultNamesTableModel extends DataTableModel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Column index for default classification names.
		 */
		public static final int NAME_COLUMN = 0;

		/**
		 * Column index for material info.
		 */
		public static final int MATERIAL_COLUMN = 1;

		/**
		 * The layout is fixed at name then colour.
		 */
		@Override
		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public int getMaterialColumnIndex()
		{
			return MATERIAL_COLUMN;
		}

		@Override
		public int getClassificationColumnIndex()
		{
			return NAME_COLUMN;
		}

		@Override
		public Class<?> getColumnClass(final int column)
		{
			if (column == NAME_COLUMN)
			{
				return String.class;
			}
			else if (column == MATERIAL_COLUMN)
			{
				return MaterialInfo.class;
			}

			return super.getColumnClass(column);
		}

		@Override
		public String getColumnName(final int col)
		{
			if (col == NAME_COLUMN)
			{
				return ClassificationPlugin.getInstance().getString("classificationName");
			}
			else if (col == MATERIAL_COLUMN)
			{
				return ClassificationPlugin.getInstance().getString("color");
			}
			return "";
		}

		/**
		 * Inserting or removing a row drops the cached name-to-colour map.
		 */
		@Override
		public void addRow(final int row, final Vector<Object> values)
		{
			super.addRow(row, values);
			Classification.this.classificationMaterialMap = null;
		}

		@Override
		public void removeRow(final int row)
		{
			super.removeRow(row);
			Classification.this.classificationMaterialMap = null;
		}

		@Override
		public void setValueAt(final Object newValue, final int row, final int column)
		{
			if (column == NAME_COLUMN)
			{
				// A new name may not repeat an existing default name. For example, with names A
				// and B and row 0 holding A, "B" shows a warning, "A" is silently ignored, and " C
				// " is stored as "C".
				Vector<String> array = getAllDefaultClassifications();
				Object oldValue = getData().elementAt(row).elementAt(column);

				// Trim the new value for leading and trailing spaces.
				final Object newTrimmedValue = (newValue instanceof String) ? ((String) newValue).trim() : newValue;

				if (!array.contains(newTrimmedValue))
				{
					getData().elementAt(row).setElementAt(newTrimmedValue, column);
					Classification.this.modified = true;
					fireTableCellUpdated(row, column);
				}
				else if (oldValue == null || !oldValue.equals(newTrimmedValue))
				{
					// Compare to the old value so that setting the same value again shows no message.
					NoOptionPane.showMessageDialog(
						null,
						ClassificationPlugin.getInstance()
						.getString("Classification.DefaultNames.Message", newTrimmedValue),
						"",
						JOptionPane.WARNING_MESSAGE);
				}
			}
			else if (column == MATERIAL_COLUMN)
			{
				final Vector<Object> dataRow = getData().elementAt(row);
				dataRow.setElementAt(newValue, column);
				getData().setElementAt(dataRow, row);
				// A colour change drops the cached map so getMaterialInfo sees the new colour.
				Classification.this.classificationMaterialMap = null;
				Classification.this.modified = true;
				fireTableCellUpdated(row, column);
			}
		}

		@Override
		protected Vector<Vector<Object>> getData()
		{
			// Reads through getDefaultData, so the rows are built lazily on first access.
			return Classification.this.getDefaultData();
		}
	}

	/**
	 * Comparator for sorting the rows of the classification table. Values are compared by their string forms.
	 */
	private final static class RowComparator implements Comparator
	{
		private final int column;
		private final SortOrder sortOrder;

		private RowComparator(final int column, final SortOrder sortOrder)
		{
			this.column = column;
			this.sortOrder = sortOrder;
		}

		/**
		 * null is the smallest value, Class values compare by localized name, and strings compare
		 * ignoring case first and then case-sensitively. For example, "Apple" sorts before
		 * "apple", and DESCENDING negates the result.
		 */
		private static int compareValues(Object o1, Object o2, final SortOrder order)
		{
			int c;
			if (o1 == o2)
			{
				c = 0;
			}
			else if (o1 == null)
			{
				c = -1; // o2 > null
			}
			else if (o2 == null)
			{
				c = 1; // o1 > null
			}
			else
			{
				if (o1.getClass() == Class.class)
				{
					o1 = SEntity.getLocalizedClassName((Class<?>) o1);
				}
				if (o2.getClass() == Class.class)
				{
					o2 = SEntity.getLocalizedClassName((Class<?>) o2);
				}
				final String s1 = o1.toString();
				final String s2 = o2.toString();
				c = s1.compareToIgnoreCase(s2);
				if (c == 0)
				{
					c = s1.compareTo(s2); // let case matter
				}
			}

			return (order == SortOrder.ASCENDING) ? c : -c;
		}

		public int compareRows(final Vector<Object> r1, final Vector<Object> r2)
		{
			// Ties on the sort column are broken by the other columns, left to right, always
			// ascending.
			int c = compareValues(r1.get(this.column), r2.get(this.column), this.sortOrder);
			for (int i = 0; c == 0 && i < r1.size(); ++i)
			{
				if (i != this.column)
				{
					c = compareValues(r1.get(i), r2.get(i), SortOrder.ASCENDING);
				}
			}

			return c;
		}

		@SuppressWarnings("unchecked")
		@Override
		public int compare(final Object o1, final Object o2)
		{
			// Raw Comparator, so the rows are cast to vectors unchecked.
			return compareRows((Vector<Object>) o1, (Vector<Object>) o2);
		}

	}

	/**
	 * Abstract class to support different type of tables used in the classification.
	 */
	private abstract class DataTableModel extends AbstractTableModel implements ModifiableTableModel
	{

		/** Needed for serialization */
		private static final long serialVersionUID = 1L;

		/**
		 * @return The index of the column where material info is defined, or -1 if not present
		 */
		public abstract int getMaterialColumnIndex();

		/**
		 * Returns index of column containing string -type classification names.
		 *
		 * @return Column index
		 */
		public abstract int getClassificationColumnIndex();

		/**
		 * Get table data for the model
		 *
		 * @return Vector<Vector<Object>> Table data for the model
		 */
		protected abstract Vector<Vector<Object>> getData();

		/**
		 * Reads the row count live from the data, so it is never cached.
		 */
		@Override
		public final int getRowCount()
		{
			return getData().size();
		}

		/**
		 * Moves the selected rows by the given shift.
		 *
		 * @param selectedRows Indices of the rows to move, in ascending order.
		 * @param shift Shift of the rows.
		 */
		@Override
		public final void moveRows(final int[] selectedRows, final int shift)
		{
			// A zero shift or an empty selection does nothing.
			if (shift != 0 && selectedRows.length > 0)
			{
				Vector<Vector<Object>> data = getData();

				// Moving down requires the last selected row plus the shift to stay inside the
				// table. Rows are swapped from the last one upward; for example, rows 2 and 3 with
				// shift 1 on five rows swap 3 with 4 and then 2 with 3.
				if (shift > 0 && selectedRows[selectedRows.length - 1] + shift <= data.size() - 1)
				{
					for (int row = selectedRows.length - 1; row >= 0; row--)
					{
						int row1Index = selectedRows[row];
						int row2Index = selectedRows[row] + shift;
						Vector<Object> rowBuffer = data.get(row1Index);

						data.set(row1Index, data.get(row2Index));
						data.set(row2Index, rowBuffer);
					}

					Classification.this.modified = true;
					fireTableDataChanged();
				}
				else if (shift < 0 && selectedRows[0] > 0)
				{
					// Moving up runs from the first selected row downward, so rows swapped earlier
					// are not disturbed.
					for (int row = 0; row < selectedRows.length; row++)
					{
						int row1Index = selectedRows[row];
						int row2Index = selectedRows[row] + shift;
						Vector<Object> rowBuffer = data.get(row1Index);

						data.set(row1Index, data.get(row2Index));
						data.set(row2Index, rowBuffer);
					}

					Classification.this.modified = true;
					fireTableDataChanged();
				}
			}
		}

		@Override
		public final Object getValueAt(final int row, final int column)
		{
			// An out-of-range row or column throws instead of returning null.
			return getData().get(row).get(column);
		}

		@Override
		public void removeRow(final int row)
		{
			getData().removeElementAt(row);
			Classification.this.modified = true;
			fireTableRowsDeleted(row, row);
		}

		@Override
		public void addRow(final int row, final Vector<Object> values)
		{
			// Inserts at the given index; for example, createAutomaticRow passes the row count to
			// append.
			getData().insertElementAt(values, row);
			Classification.this.modified = true;
			fireTableRowsInserted(row, row);
		}

		@Override
		public final boolean isCellEditable(final int rowIndex, final int columnIndex)
		{
			// Do not allow manual changing of material info.
			return columnIndex != getMaterialColumnIndex();
		}
	}

	/**
	 * A command which causes the given entities to update their appearance in a visualization.
	 */
	private static final class ColorResetTask extends VisualizationTask
	{
		/**
		 * Holds the entities collected by updateEntityColors; visualize resets the colours of
		 * exactly these entities.
		 */
		private final Collection<SEntity> entities;

		public ColorResetTask(final Collection<SEntity> entities)
		{
			this.entities = entities;
		}

		@Override
		public void visualize(final VisualizationInterface visualizationInterface)
		{
			visualizationInterface
				.resetColors(this.entities);
		}
	}

}
