/*
 * Holds the clash matrix, options, tolerances, Excel resource, row and column hierarchies and
 * filters for the rule, and tells registered listeners about changes. Each setter fires a notify
 * method, some only when the value really changed. Tolerances map to onColumnsChanged, options to
 * onCellsChanged, filters to onRowsChanged, the Excel resource to onSelectionChanged, hierarchies
 * to onReset and the matrix to onModelLoaded. Jackson stores hierarchies and the resource as
 * strings. The object forms are rebuilt lazily by their getters, and equals and hashCode compare
 * the string forms.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlerex.resource.Resource;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model class to hold the data, as well as listeners.
 *
 */
public class MatrixModel {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	@JsonProperty("matrix")
    private ClashMatrix matrix = null;

	/**
	 * getOptions hands out this same instance, and callers mutate it directly and then call
	 * notifyOptionsChanged.
	 */
	@JsonProperty("options")
    private ClashOptions options = new ClashOptions();

	/**
	 * findTolerance returns the first entry with a matching name, so the order of this list
	 * decides which of two equally named entries wins.
	 */
	@JsonProperty("tolerances")
    private final List<ToleranceSetting> tolerances = new ArrayList<>();

	@JsonIgnore
    private final List<MatrixEventListener> listeners = new ArrayList<>();

	@JsonProperty("excelResource")
    private String excelResourcePath = null;

	/**
	 * Not serialized; getExcelResource rebuilds it from excelResourcePath when it is null.
	 */
	@JsonIgnore
    private Resource excelResource = null;

	@JsonIgnore
    private CustomHierarchy rowHierarchy, columnHierarchy;
	@JsonProperty("rowHierarchy")
    private String rowHierarchyXml;
	@JsonProperty("columnHierarchy")
    private String columnHierarchyXml;

	/**
	 * Excluded from JSON and from equals and hashCode. It stays null until setFilters is called.
	 */
	@JsonIgnore
	private List<ClassAndPropertyFilter> filters;

	/**
	 * Listeners are not copied...
	 */
	void addListener(MatrixEventListener listener) {
		// Registration and every notify method lock this same list, so a registration from another
		// thread waits until an ongoing notification finishes.
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * The matrix, options, hierarchies and resource are shared by reference; options end up as the
	 * same instance in both models. Tolerances are copied into this model's own list, but the
	 * elements are shared. Filters are not copied. Each setter fires its own notification, so
	 * listeners hear several events, the first being onModelLoaded.
	 */
	void copyFrom(MatrixModel other) {
        setMatrix(other.getMatrix());

        setTolerances(other.getTolerances());
        setOptions(other.getOptions());
        setRowHierarchy(other.getRowHierarchy());
        setColumnHierarchy(other.getColumnHierarchy());

        setExcelResource(other.getExcelResource());
    }

    /**
     * @return copy of list.
     */
	List<ToleranceSetting> getTolerances()
    {
        // Returning a copy means callers cannot change the model's list, but the ToleranceSetting
        // elements are still shared.
        return new ArrayList<>(tolerances);
    }

	/**
	 * Duplicates are removed and the rest is sorted; for example, names "G", "A", "G" give ["A",
	 * "G"]. Stream.toList returns an unmodifiable list.
	 */
	@Nonnull
	List<String> getToleranceNames() {
		return getTolerances().stream()
				.map(st -> st.getName())
				.distinct()
				.sorted()
				.toList();
	}

	/**
	 * Objects.equals lets a null name match a tolerance whose name is null. The result is empty
	 * when nothing matches.
	 */
	Optional<ToleranceSetting> findTolerance(String name) {
		return tolerances.stream()
				.filter(st -> Objects.equals(name, st.getName()))
				.findFirst();
	}

	/**
	 * Listeners are notified even when the new contents equal the old ones.
	 */
	MatrixModel setTolerances(List<ToleranceSetting> newTolerances)
    {
        tolerances.clear();
        tolerances.addAll(newTolerances);
        notifyTolerancesChanged();
        return this;
    }

    MatrixModel putTolerance(ToleranceSetting tolerance)
    {
        // indexOf uses ToleranceSetting.equals, so an entry equal to the argument is replaced in
        // place and anything else is appended at the end.
        int index = tolerances.indexOf(tolerance);
        if (index != -1)
        {
            tolerances.set(index, tolerance);
        }
        else
        {
            tolerances.add(tolerance);
        }

        notifyTolerancesChanged();
        return this;
    }
    
	MatrixModel setMatrix(ClashMatrix _matrix) {
        // Matrix can be null.
        matrix = _matrix;
        notifyMatrixChanged();
        return this;
    }

	CustomHierarchy getRowHierarchy() {
		// Parsed lazily from the XML. On failure the error is logged, null is returned, and the
		// next call tries to parse again because the field is still null.
		if (rowHierarchy == null && rowHierarchyXml != null) {
			try {
				rowHierarchy = CustomHierarchy.fromXMLString(rowHierarchyXml);
			} catch (Exception e) {
				logger.error("Failed to read row hierarchy from XML");
			}
		}

		return rowHierarchy;
	}
	
	CustomHierarchy getColumnHierarchy() {
		if (columnHierarchy == null && columnHierarchyXml != null) {
			try {
				columnHierarchy = CustomHierarchy.fromXMLString(columnHierarchyXml);
			} catch (Exception e) {
				logger.error("Failed to read column hierarchy from XML");
			}
		}

		return columnHierarchy;
	}

	MatrixModel setColumnHierarchy(CustomHierarchy val) {
        // Listeners get onReset only when the XML form changes. Setting a hierarchy with identical
        // XML updates the object but stays silent.
        String xml2 = columnHierarchyXml;
		columnHierarchy = val;
		columnHierarchyXml = val != null ? val.toXMLString() : null;

        if (!Objects.equals(xml2, columnHierarchyXml)) {
            notifyHierarchyChanged();
        }
        return this;
	}

	MatrixModel setRowHierarchy(CustomHierarchy val) {
        String xml2 = rowHierarchyXml;
		this.rowHierarchy = val;
		rowHierarchyXml = val != null ? val.toXMLString() : null;

        if (!Objects.equals(xml2, rowHierarchyXml)) {
            notifyHierarchyChanged();
        }
        return this;
	}

	/**
	 * Returns the live list, or null if no filters have been set.
	 */
	List<ClassAndPropertyFilter> getFilters() {
		// Don't add editor listeners to elements of this list.
		return filters;
	}

	/**
	 * Each element is copied through copy(). The result is empty, never null, when no filters are
	 * set.
	 */
	List<ClassAndPropertyFilter> getFiltersCopy() {
		// Do add editor listeners to elements.
		List<ClassAndPropertyFilter> copyOfFilter = new ArrayList<ClassAndPropertyFilter>();
		if (filters != null) {
			filters.forEach(f -> {
				copyOfFilter.add(f.copy());
			});
		}

		return copyOfFilter;
	}

	/**
	 * Sets filters list, and implicitly notifies filter listeners of any changes by calling notifyFiltersChanged()
	 * @param _filters List to be set.
	 * @return The MatrixModel itself
	 */
	MatrixModel setFilters(List<ClassAndPropertyFilter> _filters) {
		List<ClassAndPropertyFilter> filters2 = filters;
		// The argument is copied into a new list, so later changes to the caller's list do not
		// leak in. A null argument throws from the ArrayList constructor. Going from null to an
		// empty list counts as a change and notifies.
		this.filters = new ArrayList<ClassAndPropertyFilter>(_filters);
		if (!Objects.equals(filters2, filters)) {
			notifyFiltersChanged();
		}
		return this;
	}

	/**
	 * Stores both the object and its string form, which is the one serialized and compared.
	 * Listeners are notified even when the resource is unchanged.
	 */
	MatrixModel setExcelResource(Resource resource) {
		this.excelResource = resource;
		this.excelResourcePath = resource != null ? resource.getString() : null;

        notifyExcelResourceChanged();
        return this;
    }

    /**
     * Gives code outside this package access to the package-private setter.
     */
    public MatrixModel setExcelResourcePublic(Resource resource)
    {
        return setExcelResource(resource);
    }

	Resource getExcelResource() {
		if (excelResource == null && excelResourcePath != null) {
			excelResource = Resource.parse(excelResourcePath);
		}
		return excelResource;
	}

	ClashOptions getOptions() {
		return options;
	}

	public void setOptions(ClashOptions options) {
		this.options = options;
		notifyOptionsChanged();
	}

	ClashMatrix getMatrix() {
        return matrix;
    }

    /**
     * GeneralRequirementsPanel reacts to this by reloading its G tolerance fields.
     */
    void notifyTolerancesChanged()
    {
        synchronized (listeners)
        {
            listeners.forEach((listener) -> listener.onColumnsChanged());
        }
    }

	void notifyOptionsChanged() {
		synchronized (listeners) {
			// Technically we are notifying cells...
			listeners.forEach((listener) -> listener.onCellsChanged());
		}
	}

	void notifyFiltersChanged() {
		synchronized (listeners) {
			// Notify all event listeners that the set of filters has changed
			listeners.forEach((listener) -> listener.onRowsChanged());
		}
	}

	void notifyExcelResourceChanged() {
		synchronized (listeners) {
			// We are notifying selection change, but really the resource changed.
			listeners.forEach((listener) -> listener.onSelectionChanged());
		}
	}

	/**
	 * The hierarchy changed, notifying listeners a complete reset is needed...
	 */
	void notifyHierarchyChanged() {
		synchronized (listeners) {
			listeners.forEach((listener) -> listener.onReset());
		}
	}

    /**
     * Notifies listeners that the headers changed.
     */
    void notifyStateChanged()
    {
        synchronized (listeners)
        {
            listeners.forEach((listener) -> listener.onHeadersChanged());
        }
    }

	void notifyMatrixChanged() {
		synchronized (listeners) {
			listeners.forEach((listener) -> listener.onModelLoaded());
		}
	}

	/**
	 * Compares the serialized forms: hierarchy XML strings and the resource path instead of the
	 * objects, and neither listeners nor filters. The getClass check keeps instances of different
	 * classes unequal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		MatrixModel that = (MatrixModel) obj;
		return Objects.equals(this.matrix, that.matrix) && Objects.equals(this.tolerances, that.tolerances)
				&& Objects.equals(this.options, that.options) && Objects.equals(this.rowHierarchyXml, that.rowHierarchyXml)
				&& Objects.equals(this.columnHierarchyXml, that.columnHierarchyXml)
				&& Objects.equals(this.excelResourcePath, that.excelResourcePath);
	}

	/**
	 * Uses the same six fields as equals, so equal models get equal hash codes.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(matrix, tolerances, options, excelResourcePath, rowHierarchyXml, columnHierarchyXml);
	}
}
