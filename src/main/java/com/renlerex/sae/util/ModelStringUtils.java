/*
 * Strips invalid characters from strings that a loaded model can show, changing the model objects
 * in place. cleanRootModel is the entry point. It visits every entity and cleans its
 * StringProperty fields and the string members of its PropertySet extensions. It then picks one
 * type-specific cleaner: problems and categories for constraints, slides for presentations, or
 * table rows for ITO models. After all entities, it walks each constraint model tree to clean
 * parameter values. The setTimestamps flag reaches only cleanIssueCoordination, which stamps a
 * modified date when a coordination actually changed.
 */
package com.renlerex.sae.util;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.itoplugin.data.ItoModel;
import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationsModel;
import com.renlerex.util.string.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public final class ModelStringUtils {

    private ModelStringUtils() {}

    /**
     * Properties whose isValue is false are skipped. The status is read before setValue and
     * written back after it, so cleaning leaves the property's status as it was.
     */
    static void cleanStringProperty(StringProperty prop) {
        if (prop.isValue()) {
            int status = prop.getStatus();
            prop.setValue(StringUtils.removeInvalidCharacters(prop.getValue()));
            prop.setStatus(status);
        }
    }

    static void cleanEntityStrings(Entity entity) {

        // Fields are read by reflection and kept only if their declared type is StringProperty or
        // a subtype. Null fields are skipped. An access failure is rethrown unchecked, so it stops
        // the whole cleanRootModel pass.
        for (Field f : entity.getItemFields(true)) {

            if (StringProperty.class.isAssignableFrom(f.getType())) {
                try {
                    StringProperty strProp = (StringProperty) f.get(entity);
                    if (strProp != null) {
                        cleanStringProperty(strProp);
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    static void cleanPropertySet(PropertySet pset) {
        // Only StringProperty members of the set are cleaned; other property kinds are left
        // unchanged.
        for (Iterator iter = pset.getProperties(); iter.hasNext();) {
            Property prop = (Property) iter.next();
            if (prop instanceof StringProperty sprop) {
                cleanStringProperty(sprop);
            }
        }
    }

    /**
     * Removes invalid characters from all Entity strings and other string data that can be
     * shown in the application UI.
     * 
     * @param rootModel Source model root.
     */
    public static void cleanRootModel(SModel rootModel, boolean setTimestamps) {

        // Each entity gets the generic field and extension cleaning first. The instanceof chain
        // then runs at most one type-specific cleaner, so an entity matching several of these
        // types gets only the first. Constraint parameters are not cleaned here.
        for (Enumeration iter = rootModel.getEntities(); iter.hasMoreElements();) {
            Entity entity = (Entity) iter.nextElement();
            cleanEntityStrings(entity);

            for (Iterator iter2 = entity.getExtensionProperties(); iter2.hasNext();) {
                Property ext = (Property) iter2.next();
                if (ext instanceof PropertySet pset) {
                    cleanPropertySet(pset);
                }
            }

            if (entity instanceof Constraint constraint) {
                cleanConstraintProblems(constraint, setTimestamps);
            } else if (entity instanceof PresentationsModel presentations) {
                Arrays.stream(presentations.getPresentations())
                    .forEach(presentation -> cleanPresentation(presentation, setTimestamps));
            } else if (entity instanceof ItoModel itoModel) {
                cleanItoModel(itoModel);
            }
        }

        // Constraint parameter values are reached through the constraint model trees rather than
        // through the entity enumeration above.
        for (ConstraintModel cmodel : rootModel.getConstraintModels()) {
            cleanConstraintModel(cmodel);
        }
    }

    static void cleanConstraintProblems(Constraint constraint, boolean setTimestamps) {
        constraint.getProblems().forEach(problem -> cleanProblem(problem, setTimestamps));
        // Only categories that are ProblemCategory instances have a coordination to clean; other
        // category kinds are filtered out.
        constraint
            .getCategories().stream().filter(ProblemCategory.class::isInstance).map(
                ProblemCategory.class::cast)
            .forEach(
                category -> cleanIssueCoordination(category.getCoordination(), setTimestamps));
    }

    static void cleanConstraintParameters(Constraint constraint) {
        for (ConstraintParameter cp : constraint.getControlParameters()) {

            if (cp instanceof StringParameter strParam) {
                Object value = strParam.getValue();
                if (value != null) {
                    // The value is cleaned through toString, so a non-String value is stored back
                    // as its String form.
                    strParam.setValue(StringUtils.removeInvalidCharacters(value.toString()));
                }
            } else if (cp instanceof FilterParameter filterParam) {
                cleanFilterParameter(filterParam);
            } else if (cp instanceof TableParameter tableParam) {
                DefaultTableParameterModel model = tableParam.getTableModel();
                int rowCount = model.getRowCount();
                int columnCount = model.getColumnCount();
                // Every cell is visited; row and column counts are read once before the loops.
                for (int r = 0; r < rowCount; ++r) {
                    for (int c = 0; c < columnCount; ++c) {
                        cleanTableCell(model, r, c);
                    }
                }
            }
        }
    }

    /**
     * Filter cells are cleaned in place. Property references are rebuilt and written back with
     * setValueAt. Plain strings are replaced. Any other cell value is left as it is.
     */
    private static void cleanTableCell(DefaultTableParameterModel model, int row, int col) {
        Object value = model.getValueAt(row, col);
        if (value instanceof ClassAndPropertyFilter filter) {
            cleanClassAndPropertyFilter(filter);
        } else if (value instanceof PropertyReference ref) {
            PropertyReference sanitized = sanitizePropertyReference(ref);
            model.setValueAt(sanitized, row, col);
        } else if (value instanceof String str) {
            String sanitized = StringUtils.removeInvalidCharacters(str);
            model.setValueAt(sanitized, row, col);
        }
    }

    private static void cleanFilterParameter(FilterParameter filterParam) {
        // getFilters fills the supplied list, and each collected filter is then cleaned; nothing
        // is written back to the parameter afterwards.
        List<ClassAndPropertyFilter> filters = new ArrayList<>();
        filterParam.getFilters(filters);
        for (ClassAndPropertyFilter filter : filters) {
            cleanClassAndPropertyFilter(filter);
        }
    }

    /**
     * New reference objects are built rather than the old ones being changed. The quantity type is
     * carried over unchanged. Reference types other than these two are returned as the same
     * object.
     */
    private static PropertyReference sanitizePropertyReference(PropertyReference ref) {
        if (ref instanceof PropertySetPropertyReference psRef) {
            return new PropertySetPropertyReference(
                StringUtils.removeInvalidCharacters(psRef.getPropertySet()),
                StringUtils.removeInvalidCharacters(psRef.getProperty()),
                psRef.getQuantityType());
        } else if (ref instanceof ClassificationPropertyReference classRef) {
            return new ClassificationPropertyReference(
                StringUtils.removeInvalidCharacters(classRef.getName()));
        }
        return ref;
    }

    private static void cleanClassAndPropertyFilter(ClassAndPropertyFilter filter) {
        // The sanitized reference is set back on the filter even when it is the unchanged
        // original.
        filter.unsafelyOverridePropertyReference(sanitizePropertyReference(
            filter.getPropertyReference()));
    }

    public static void cleanConstraintModel(ConstraintModel cModel) {
        // Nested ConstraintModel children are handled by recursion, so every depth of the tree is
        // cleaned; children of other kinds are ignored.
        for (ConstraintControlInterface cci : cModel.getChildren()) {
            if (cci instanceof Constraint constraint) {
                cleanConstraintParameters(constraint);
            } else if (cci instanceof ConstraintModel childModel) {
                cleanConstraintModel(childModel);
            }
        }
    }

    static void cleanProblem(Problem problem, boolean setTimestamps) {
        problem.setName(StringUtils.removeInvalidCharacters(problem.getName()));
        problem.setGeneratedComment(StringUtils.removeInvalidCharacters(
            problem.getGeneratedComment()));
        // Each component problem state's coordination is cleaned, and then the problem's own
        // coordination.
        problem.getComponentProblemStates().forEach(
            cps -> cleanIssueCoordination(cps.getCoordination(), setTimestamps));
        cleanIssueCoordination(problem.getCoordination(), setTimestamps);
    }

    private static void cleanIssueCoordination(IssueCoordination coordination, boolean setTimestamps) {
        // Both old values are captured first. If either field has invalid characters, both are
        // rewritten, so a coordination that needed no change keeps its modified date. For example,
        // a clean title with an invalid description sets both fields and, when setTimestamps is
        // true, stamps the current date once.
        String oldDescription = coordination.getDescription();
        String oldTitle = coordination.getTitle();

        if (StringUtils.hasInvalidCharacters(coordination.getDescription())
            || StringUtils.hasInvalidCharacters(coordination.getTitle())) {
            coordination.setDescription(StringUtils.removeInvalidCharacters(oldDescription));
            coordination.setTitle(StringUtils.removeInvalidCharacters(oldTitle));
            if (setTimestamps) {
                coordination.setModifiedDate(new Date());
            }
        }
    }

    static void cleanPresentation(Presentation presentation, boolean setTimestamps) {
        // Only the core slides are visited; each slide's coordination goes through the same
        // timestamp rule as problems.
        presentation.getCoreSlides().forEach(slide -> cleanIssueCoordination(slide.getCoordination(), setTimestamps));
    }

    static void cleanItoRow(ItoRow row, int colCount) {
        // Cells at indexes from zero up to colCount minus one are checked; only String values are
        // replaced, at the same index.
        for (int i = 0; i < colCount; ++i) {
            Object o = row.getValue(i);
            if (o instanceof String istr) {
                row.setValue(StringUtils.removeInvalidCharacters(istr), i);
            }
        }
    }

    static void cleanItoSettings(ItoSettings settings) {
        // The column count is taken once from the settings and shared by every row of that
        // settings object.
        int colCount = settings.getColumns().size();
        Arrays.stream(settings.getRows()).forEach(row -> cleanItoRow(row, colCount));
    }

    static void cleanItoModel(ItoModel itoModel) {
        Arrays.stream(itoModel.getItoSettings()).forEach(ModelStringUtils::cleanItoSettings);
    }
}
