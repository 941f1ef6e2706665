package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.CompositeFilter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;
import com.renlerex.schema.ruleset.parameter.ParameterJsonUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Specialization for {@link ConstraintParameter} allowing to specify filter settings containing
 * multiple {@link ClassAndPropertyFilter}s for Class and properties.
 */
@ExtensionInterface
public class FilterParameter
  extends ConstraintParameter
{
  private static final long serialVersionUID = -2277992434715255297L;

  private static final Logger logger = LoggerFactory.getLogger(FilterParameter.class);

  ClassSelectionDialog.ContainerOption containerOption = ClassSelectionDialog.ContainerOption.All_Containers;

  /**
   * Constructor.
   *
   * @param constraint Parent constraint.
   * @param nameID Filter name as string.
   * @param containerOption The containerOption for this filter
   */
  @SuppressWarnings("unchecked")
  public FilterParameter(Constraint constraint, String nameID,
                         ClassSelectionDialog.ContainerOption containerOption)
  {
    this(constraint, nameID);
    // Set after this(...) has already stored the default value. The container option does not
    // affect that value.
    this.containerOption = containerOption;
  }

  /**
   * Constructor.
   *
   * @param constraint Parent constraint.
   * @param nameID Filter name as string.
   */
  @SuppressWarnings("unchecked")
  public FilterParameter(Constraint constraint, String nameID)
  {
    super(constraint, nameID);
    setValue(getDefaultValue());
  }

  /**
   * The result is always a new Vector. A missing or blank default string gives an empty one, and
   * so does an unparsable string, after being logged. The method is final because the constructor
   * calls it.
   */
  public final Object getDefaultValue()
  {
    return tryGetDefaultValueString()
      .filter(s -> !s.isBlank())
      .map(s -> {
        try
        {
          return (Object) new Vector<>(ParameterJsonUtils.filterFromJson(s, rule));
        }
        catch (Exception e)
        {
          logger.error("Failed to parse default value for parameter {}", getNameID(), e);
          return (Object) new Vector<>();
        }
      })
      .orElse(new Vector<>());
  }

  @Override
  public ConstraintParameterSettingPanel<FilterParameter> getSettingParameterPanel()
  {
    // One panel is created lazily and shared.
    if(settingPanel == null)
    {
      settingPanel = new FilterParameterSettingPanel(this);
    }
    return settingPanel;
  }

  public ConstraintParameterSettingPanel<FilterParameter> getLimitedClassesSettingParameterPanel(
    List<Class<? extends Entity>> entityClasses)
  {
    // entityClasses is used only if no panel exists yet. Otherwise the existing panel is returned
    // and the argument is ignored.
    if(settingPanel == null)
    {
      settingPanel = new FilterParameterSettingPanel(this, entityClasses);
    }
    return settingPanel;
  }

  @Override
  public ConstraintParameterTypeEnumeration getType()
  {
    return ConstraintParameterTypeEnumeration.TABLE;
  }

  @Override
  public String getValueAsString()
  {
    return "";
  }

  @Override
  public Object cloneValue()
  {
    // The value must be a Vector for this cast. setValue turns a CompositeFilter into one.
    return FilteringUtils.cloneFilters((Vector)getValue());
  }

  @Override
  public void clearValue()
  {
    setValue(new Vector<>());
  }

  /**
   * Get relation specified by the parameter.
   *
   * @return the filter.
   */
  public EntityFilterInterface getFilter()
  {
    return new TotalFilter(getFilterList());
  }

  @Override
  public void setValue(Object value)
  {
    // A CompositeFilter is unwrapped into a Vector of its filters, so the stored value is a list.
    // Other values are stored unchanged.
    if(value instanceof CompositeFilter)
    {
      CompositeFilter filter = (CompositeFilter) value;
      value = new Vector<>(filter.getFilters());
    }
    super.setValue(value);
  }

  private List<ClassAndPropertyFilter> getFilterList()
  {
    return (List<ClassAndPropertyFilter>)getValue();
  }

  /**
   * Gets all ClassAndPropertyTargetFilters stored by this FilterParameter
   *
   * @param list
   */
  public void getFilters(Collection<ClassAndPropertyFilter> list)
  {
    Collection<ClassAndPropertyFilter> filterList = (Collection<ClassAndPropertyFilter>) getValue();
    // A null value adds nothing to list.
    if(filterList != null)
    {
      list.addAll(filterList);
    }
  }

  /**
   * @return a collection of component classes for which this filter has filters defined
   * (i.e. it would usable in Results panel)
   */
  public Collection<Class<? extends Entity>> getComponentClasses()
  {
    List<ClassAndPropertyFilter> filters = new ArrayList<>();
    getFilters(filters);
    return FilteringUtils.getComponentClasses(filters);
  }

  /**
   * Returns the domains of the filter
   *
   * @return the domains as a collection of {@link BuildingIndustryDomains}
   */
  public Collection<BuildingIndustryDomains> getDomains()
  {
    List<ClassAndPropertyFilter> filters = new ArrayList<>();
    getFilters(filters);
    return FilteringUtils.getDomains(filters);
  }

  /**
   * @param componentClass
   * @param propReference
   * @param allowedValues
   * @return a ClassAndProperty filter based on the component class,
   * property reference and a list of values.
   * if the list contains only one value then {@code MATCHES} operator is used
   * ({@code IS_DEFINED} if that value is "*?*").
   * otherwise {@code ONE_OF} is used
   */
  public static ClassAndPropertyFilter getClassAndPropertyFilter(
      Class<? extends Entity> componentClass,
      PropertyReference propReference, Collection<String> allowedValues)
  {
    ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
    filter.setClazz(componentClass);
    filter.setPropertyReference(propReference);
    // A single value "*?*" becomes IS_DEFINED with no target value. Any other single value becomes
    // MATCHES. Zero or several values become ONE_OF over a copied list, e.g. {"A","B"} gives
    // ONE_OF [A, B].
    if(allowedValues.size() == 1)
    {
      String value = allowedValues.iterator().next();
      if("*?*".equals(value))
      {
        filter.setOperator(Operators.IS_DEFINED);
      }
      else
      {
        filter.setOperator(Operators.MATCHES);
        filter.setTargetValue(value);
      }
    }
    else
    {
      filter.setOperator(Operators.ONE_OF);
      filter.setTargetValue(new ArrayList<>(allowedValues));
    }

    return filter;
  }

  /**
   * Converts the values of the specified parameters to filter value corresponding to their
   * current value. The disciplines of the specified discipline parameter are added as
   * {@code IdentificationType.DOMAIN} filters.
   *
   * @param discipline enumeration parameter specified by the user.
   * @param classificationParam classification parameter specified by the user
   * @param tableParam table parameter specified by the user
   * @param componentClassColumnIndex index column that contains value of column for the component classes.
   * @param typeColumnIndex index of the column that contains value of the Type for the filter
   * @param classificationColumnIndex index of the column that contains value of classification for the filter
   */
  public void convertFilterValue(ConstraintParameter discipline,
                                 ClassificationParameter classificationParam,
                                 TableParameter tableParam,
                                 int componentClassColumnIndex,
                                 int typeColumnIndex,
                                 int classificationColumnIndex)
  {
    // In Filter parameter, only the ones which not empty will be added to the filters.
    int datasetSize = 3;
    Vector<ClassAndPropertyFilter> filters = new Vector<>(datasetSize);

    // With no table parameter the current value is left unchanged.
    if (tableParam == null)
    {
      return;
    }

    // Initiate parameters values
    String selectedClassificationSource = null;
    // Classification columns are read only when a classification parameter is given and its value
    // is not "not required".
    if(classificationParam != null && !classificationParam.isNotRequiredValue())
    {
      selectedClassificationSource = classificationParam.getClassificationName();
    }

    DefaultTableParameterModel model = tableParam.getTableModel();

    LinkedHashSet<Class<? extends Entity>> compClasses = new LinkedHashSet<>();
    // Classification summary for each class filter
    Map<Class<?>, Collection<String>> classesClassificationsSummary = new HashMap<>();
    // Types summary for each class filter
    Map<Class<?>, Collection<String>> classesTypesSummary = new HashMap<>();

    int columnCount = model.getColumnCount();

    // Extract data from TableParam
    for(int row = 0; row < model.getRowCount(); row++)
    {
      // Without a valid class column every row counts as Entity.class, meaning any component. A
      // null class cell skips the row.
      Class<? extends Entity> filterClass = Entity.class;
      if (componentClassColumnIndex >= 0 && componentClassColumnIndex < columnCount)
      {
        Object component = model.getValueAt(row, componentClassColumnIndex);
        filterClass = (Class<? extends Entity>) component;
      }
      if (filterClass != null)
      {
        // Update component classes summary
        compClasses.add(filterClass);

        // Update Classification summary
        if (selectedClassificationSource != null)
        {
          if (classificationColumnIndex >= 0 && classificationColumnIndex < columnCount)
          {
            String classificationValue = (String) model.getValueAt(row, classificationColumnIndex);
            if (classificationValue != null && !classificationValue.isEmpty())
            {
              Collection<String> summaryForOneClass = classesClassificationsSummary.get(filterClass);
              if( summaryForOneClass == null )
              {
                summaryForOneClass = new LinkedHashSet<>();
                classesClassificationsSummary.put(filterClass, summaryForOneClass);
              }
              summaryForOneClass.add(classificationValue);
            }
          }
        }

        // Update Type summary
        if (typeColumnIndex >= 0 && typeColumnIndex < columnCount)
        {
          String typeValue = (String) model.getValueAt(row, typeColumnIndex);
          if (typeValue != null && !typeValue.isEmpty())
          {
            Collection<String> summaryForOneClass = classesTypesSummary.get(filterClass);
            if (summaryForOneClass == null)
            {
              // LinkedHashSet drops duplicate values per class and keeps first-seen order, which
              // becomes the ONE_OF order.
              summaryForOneClass = new LinkedHashSet<>(1);
              classesTypesSummary.put(filterClass, summaryForOneClass);
            }
            summaryForOneClass.add(typeValue);
          }
        }
      }
    }

    ArrayList<BuildingIndustryDomains> domains = this.getDisciplines(discipline);

    // If any row is Entity.class, the discipline filter goes only on Entity.class. Otherwise every
    // class gets its own discipline filter. A null or empty domain list adds none.
    boolean hasAnyComponentClass = compClasses.contains(Entity.class);

    for (Class<? extends Entity> compClass : compClasses)
    {
      // The size is recorded so the class-only fallback below can tell whether this class got any
      // filter.
      int filtersSize = filters.size();
      // Filter component data.
      // Discipline - ClassAndPropertyFilter
      if (domains != null && !domains.isEmpty() &&
           (compClass == Entity.class || !hasAnyComponentClass))
      {
        ClassAndPropertyFilter peopleFilterDiscipline = new ClassAndPropertyFilter();
        peopleFilterDiscipline.setClazz(compClass);
        IdentificationPropertyReference disciplineRef = new IdentificationPropertyReference(IdentificationType.DOMAIN);
        peopleFilterDiscipline.setPropertyReference(disciplineRef);
        peopleFilterDiscipline.setOperator(Operators.ONE_OF);
        peopleFilterDiscipline.setTargetValue(domains);
        filters.add(peopleFilterDiscipline);
      }

      // Classifications - ClassAndPropertyFilter
      Collection<String> classifications = classesClassificationsSummary.get(compClass);
      if (classifications != null && classifications.size() > 0)
      {
        PropertyReference classificationReference = new ClassificationPropertyReference(selectedClassificationSource);
        ClassAndPropertyFilter classificationFilter = getClassAndPropertyFilter(compClass, classificationReference, classifications);
        filters.add(classificationFilter);
      }

      // Types - ClassAndPropertyFilter
      Collection<String> types = classesTypesSummary.get(compClass);
      // A type set of exactly {"*"} means any type and adds no filter. {"*","Wall"} still becomes
      // ONE_OF over both values.
      if (types != null && types.size() > 0 &&
        (types.size() != 1 || !"*".equals(types.iterator().next())))
      {
        PropertyReference typeReference = new IdentificationPropertyReference(IdentificationType.TYPE);
        ClassAndPropertyFilter typeFilter = getClassAndPropertyFilter(compClass, typeReference, types);
        filters.add(typeFilter);
      }
      // The class-only filter has a null property reference and a null operator.
      if(filtersSize == filters.size()) // No filters defined so we'll take just the class.
      {
        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        filter.setClazz(compClass);
        filter.setPropertyReference(null);
        filter.setOperator(null);
        filters.add(filter);
      }
    }
    // The converted filters replace the whole previous value.
    this.setValue(filters);
  }

  public ArrayList<BuildingIndustryDomains> getDisciplines(ConstraintParameter discipline)
  {
    // Stays null when discipline is neither an enumeration nor a table parameter, or when the
    // table has no rows.
    ArrayList<BuildingIndustryDomains> domains = null;
    if(discipline instanceof EnumerationParameter)
    {
      EnumerationParameter enumParam =  (EnumerationParameter) discipline;
      Object selectedItem = enumParam.getEnumValue().getSelectedItem();
      domains = new ArrayList<>(1);
      addDisciplineIfValid(selectedItem, domains);
    }
    else if(discipline instanceof TableParameter)
    {
      TableParameter enumParam = (TableParameter) discipline;
      DefaultTableParameterModel model = enumParam.getTableModel();
      int rowCount = model.getRowCount();
      if(rowCount > 0)
      {
        domains = new ArrayList<>(rowCount);
      }
      // Only column 0 is read as the discipline.
      for(int row = 0; row < model.getRowCount(); row++)
      {
        Object selectedItem = model.getValueAt(row, 0);
        addDisciplineIfValid(selectedItem, domains);
      }
    }
    return domains;
  }

  private void addDisciplineIfValid(Object selectedItem, ArrayList<BuildingIndustryDomains> domains)
  {
    // discipline ANY means no effect
    if(selectedItem instanceof BuildingIndustryDomains && selectedItem != BuildingIndustryDomains.ANY)
    {
      BuildingIndustryDomains domain = (BuildingIndustryDomains) selectedItem;
      domains.add(domain);
    }
  }

  /**
   * Set the filter by the given domain
   * @param domains domains for the filter.
   */
  public void setDefaulDiscipline(BuildingIndustryDomains... domains)
  {
    // Existing filters are kept, and one Entity.class DOMAIN ONE_OF filter is appended. Each call
    // appends another.
    Collection<ClassAndPropertyFilter> filterCollection = new Vector<>();
    this.getFilters(filterCollection);
    ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
    filter.setClazz(Entity.class);
    IdentificationPropertyReference info = new IdentificationPropertyReference(IdentificationType.DOMAIN);
    filter.setPropertyReference(info);
    filter.setOperator(Operators.ONE_OF);
    ArrayList<BuildingIndustryDomains> list = new ArrayList<>(1);
    list.addAll(Arrays.asList(domains));
    filter.setTargetValue(list);
    filterCollection.add(filter);
    this.setValue(filterCollection);
  }

  /**
   * Set the filters related to the domain. This will not replace existing filters.
   *
   * @param domains domains for the filter.
   */
  public void setDefaultClassesWithDisciplines(Class<?>[] clazz, BuildingIndustryDomains... domains)
  {
    Collection<ClassAndPropertyFilter> filterCollection = new Vector<>();
    this.getFilters(filterCollection);

    // Each class gets its own DOMAIN ONE_OF filter with a separate copy of the domains.
    for(Class cls : clazz)
    {
      ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
      filter.setClazz(cls);
      IdentificationPropertyReference info = new IdentificationPropertyReference(IdentificationType.DOMAIN);
      filter.setPropertyReference(info);
      filter.setOperator(Operators.ONE_OF);
      ArrayList<BuildingIndustryDomains> list = new ArrayList<>(1);
      list.addAll(Arrays.asList(domains));
      filter.setTargetValue(list);
      filterCollection.add(filter);
    }
    this.setValue(filterCollection);
  }

  @Override
  public boolean classificationRenamed(ClassificationRenameData classificationRenameData)
  {
    boolean requiredUpdate = false;
    List<ClassAndPropertyFilter> filterList = getFilterList();
    for (ClassAndPropertyFilter propFilter : filterList)
    {
      // |= does not short-circuit, so every filter gets the rename, not just those before the
      // first match.
      requiredUpdate |= propFilter.classificationRenamed(classificationRenameData);
    }
    return requiredUpdate;
  }

  @Override
  public boolean isEmpty()
  {
    List<ClassAndPropertyFilter> filterList = getFilterList();
    // A null value counts as empty.
    return filterList == null || filterList.isEmpty();
  }
}
