/*
 * Checks columns, beams, members and piles by comparing the parametric profile of their extrusion
 * with a table of allowed values for that profile type, within a length tolerance. The
 * constructor, and readObject for older serialized rules, hold one table parameter per entry of
 * ParametricProfileTypes.ALL_TYPES; getControlParameters exposes the tolerance, the
 * all-combinations flag and then these tables. check finds the table by the profile's type and
 * chooses row-wise or column-wise matching from cpAllCombinations. Elements without an extrusion,
 * or with an arbitrary profile, go to their own problem categories. getString resolves "APR." keys
 * from the profile resources, so table labels reuse the profile parameter names.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.profile.ArbitraryProfile;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.profile.ParametricProfileTypes;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.structure.SMember;
import com.renlerex.sae.renlerex.construction.structure.SPile;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.CheckedClassesFilter;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This rule is used to check similarity of {@link ParametricProfile profiles used in structural
 * elements} with specified profiles.
 * <p>
 * This rule checks profiles in columns, beams / members and piles.
 */
@ExtensionInterface
public class AllowedProfilesRule extends DefaultRule
{

    private static final long serialVersionUID = 4283710273384012906L;

    /**
     * Used only by getString, to warn when a profile resource key is missing.
     */
    private static final Logger logger2 = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /** Tolerance for parameters matching. */
    private final LengthMeasureParameter cpTolerance =
        new LengthMeasureParameter(this, "cpTolerance");

    /** Check all combinations or not. */
    private BooleanParameter cpAllCombinations = new BooleanParameter(this, "cpAllCombinations");

    /** Specifications of profiles. */
    private ParametricProfileParameter[] cpProfiles;

    /**
     * Transient, so it is null after construction and after deserialization until initEntityFilter
     * runs; getEntityFilter returns it as it stands.
     */
    private transient CheckedClassesFilter classFilter = null;

    public AllowedProfilesRule()
    {
        // A new rule gets one table per profile type, with index i holding ALL_TYPES[i]; after
        // readObject the old tables keep their order and any new types follow them.
        cpProfiles = new ParametricProfileParameter[ParametricProfileTypes.ALL_TYPES.length];
        for (int i = 0; i < ParametricProfileTypes.ALL_TYPES.length; ++i) {
            ParametricProfileTypes type = ParametricProfileTypes.ALL_TYPES[i];
            cpProfiles[i] = new ParametricProfileParameter(this, type);
        }
    }

    /**
     * Migrates rules saved when there were fewer profile types, or when the flag field was absent,
     * keeping the rows the user had entered.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // Add parameters for profile types missing from older serialized rules
        int numTypes = ParametricProfileTypes.ALL_TYPES.length;
        // Runs only when the saved array is shorter than the current type list. For example, with
        // 15 saved tables and 18 types, the 15 tables keep slots 0 to 14 and the 3 missing types
        // get new, empty tables in slots 15 to 17.
        if (cpProfiles.length < numTypes) {
            Set<ParametricProfileTypes> known = new HashSet<>();
            ParametricProfileParameter[] profileParamaters = new ParametricProfileParameter[numTypes];
            // cnt is the next free slot; it ends at numTypes once every missing type has been
            // appended.
            int cnt = 0;
            for (int i = 0; i < cpProfiles.length; ++i) {
                profileParamaters[cnt++] = cpProfiles[i];
                known.add(cpProfiles[i].type);
            }
            for (int i = 0; i < ParametricProfileTypes.ALL_TYPES.length; ++i) {
                ParametricProfileTypes type = ParametricProfileTypes.ALL_TYPES[i];
                // The known set skips types that already have a saved table, so no type gets two
                // tables.
                if (!known.contains(type)) {
                    known.add(type);
                    profileParamaters[cnt++] = new ParametricProfileParameter(this, type);
                }
            }
            cpProfiles = profileParamaters;
        }
        // Field initializers do not run on deserialization, so a stream saved without this field
        // leaves it null; it is recreated with its default here.
        if (cpAllCombinations == null) {
            cpAllCombinations = new BooleanParameter(this, "cpAllCombinations");
        }
    }

    /**
     * The "APR." ids follow the "APR." + type key form that ParametricProfileParameter uses for
     * its names.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        Map<String, String> attrMap = new HashMap<>();
        attrMap.put("PARAM_TOLERANCE", "cpTolerance");
        attrMap.put("PARAM_CHECK_ALL_COMBINATIONS", "cpAllCombinations");
        attrMap.put("PARAM_C_PROFILE", "APR.C_PROFILE");
        attrMap.put("PARAM_I_PROFILE", "APR.I_PROFILE");
        attrMap.put("PARAM_ASYMMETRIC_I_PROFILE", "APR.ASYMMETRIC_I_PROFILE");
        attrMap.put("PARAM_Z_PROFILE", "APR.Z_PROFILE");
        attrMap.put("PARAM_T_PROFILE", "APR.T_PROFILE");
        attrMap.put("PARAM_L_PROFILE", "APR.L_PROFILE");
        attrMap.put("PARAM_U_PROFILE", "APR.U_PROFILE");
        attrMap.put("PARAM_RECTANGLE_PROFILE", "APR.RECTANGLE_PROFILE");
        attrMap.put("PARAM_RECTANGLE_HOLLOW_PROFILE", "APR.RECTANGLE_HOLLOW_PROFILE");
        attrMap.put("PARAM_TRAPEZIUM_PROFILE", "APR.TRAPEZIUM_PROFILE");
        attrMap.put("PARAM_CIRCLE_PROFILE", "APR.CIRCLE_PROFILE");
        attrMap.put("PARAM_CIRCLE_HOLLOW_PROFILE", "APR.CIRCLE_HOLLOW_PROFILE");
        attrMap.put("PARAM_ELLIPSE_PROFILE", "APR.ELLIPSE_PROFILE");
        attrMap.put("PARAM_ROUNDED_RECTANGLE_PROFILE", "APR.ROUNDED_RECTANGLE_PROFILE");
        attrMap.put("PARAM_CRANE_RAIL_F_PROFILE", "APR.CRANE_RAIL_F_PROFILE");
        attrMap.put("PARAM_CRANE_RAIL_A_PROFILE", "APR.CRANE_RAIL_A_PROFILE");
        attrMap.put("PARAM_NON_UNIFORM_T_PROFILE", "APR.NON_UNIFORM_T_PROFILE");
        attrMap.put("PARAM_NON_UNIFORM_L_PROFILE", "APR.NON_UNIFORM_L_PROFILE");
        return attrMap;
    }

    @Override
    public ConstraintParameter[] getControlParameters()
    {
        // Two fixed parameters come first, so table i sits at index i + 2.
        ConstraintParameter[] params = new ConstraintParameter[cpProfiles.length + 2];

        params[0] = cpTolerance;
        params[1] = cpAllCombinations;

        for (int i = 0; i < cpProfiles.length; ++i) {
            params[i + 2] = cpProfiles[i];
        }
        return params;
    }

    @Override
    public void initUiComponents()
    {
        // Each table column whose name key contains "Slope" is typed Double; every other column is
        // typed as a LengthFormat length. This relies on the type's name keys covering every
        // column of its table.
        for (int i = 0; i < cpProfiles.length; i++) {
            DefaultTableParameterModel model = cpProfiles[i].getTableModel();
            int cols = model.getColumnCount();
            String[] colNames = cpProfiles[i].type.getParameterNameKeys();
            for (int j = 0; j < cols; j++) {
                if (colNames[j].indexOf("Slope") == -1) {
                    model.setColumnClass(j, LengthFormat.class);
                } else {
                    model.setColumnClass(j, Double.class);
                }
            }
        }
        // The entity filter is created here so that it exists once the UI is initialized.
        this.initEntityFilter();
    }

    @Override
    public String getString(String key)
    {
        // Profile parameter keys are resolved from the profile resources
        int start = key.indexOf("APR.");
        // "APR." is found anywhere in the key and anything before it is dropped. Examples:
        // "APR.X.COLUMN_NAME" resolves "X", "APR.X.DESCRIPTION" resolves "X.NAME", "APR.X"
        // resolves "X", and "APR.X.DEFAULT_VALUE" returns "".
        if (start >= 0) {
            if (key.endsWith("DEFAULT_VALUE")) {
                return "";
            }
            start = start + "APR.".length();
            String postfix = "";
            int end = key.indexOf(".COLUMN_NAME");
            // The suffixes are tried in order: COLUMN_NAME, then COLUMN_TOOLTIP, then DESCRIPTION.
            // If none is found, the rest of the key is used.
            if (end == -1) {
                end = key.indexOf(".COLUMN_TOOLTIP");
            }
            if (end == -1) {
                end = key.indexOf(".DESCRIPTION");
                if (end >= 0) {
                    postfix = ".NAME";
                }
            }
            if (end == -1) {
                end = key.length();
            }
            String ppKey = key.substring(start, end) + postfix;
            try {
                return Profile.getResources().getString(ppKey);
            } catch (MissingResourceException e) {
                logger2.warn("Missing a value for key: {} in AllowedProfilesRule.", ppKey);
                // On a missing resource the stripped key itself is shown, so the UI never gets a
                // null label.
                return ppKey;
            }
        }
        return super.getString(key);
    }

    @Override
    public String getIrrelevantComment()
    {
        // Called first because classFilter may still be null at this point.
        initEntityFilter();
        Set<Class<? extends Entity>> entityClasses = classFilter.getClasses();

        return ConstraintUtils.getCommonIrrelevantComment(
            Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(),
            entityClasses.toArray(new Class[0]));
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        // The filter set up in initEntityFilter narrows this to four subclasses of SElement.
        return SElement.class;
    }

    @Override
    public void initEntityFilter()
    {
        if (classFilter == null) {
            classFilter = new CheckedClassesFilter(
                SColumn.class, SBeam.class, SMember.class, SPile.class);
        }
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return classFilter;
    }

    @Override
    public void check(Entity entity)
    {
        // The cast relies on the entity filter passing only SElement subclasses.
        SElement element = (SElement) entity;
        // Null when the element's geometry is not an extrusion; that case is reported as wrong
        // geometry.
        Extrusion extrusion = (Extrusion) GeomUtils.getGeometry(element, Extrusion.class);
        if (extrusion == null) {
            reportWrongGeometry(element);
        } else {
            Profile profile = extrusion.getProfileProperty().getProfile();
            if (profile instanceof ParametricProfile) {
                ParametricProfile parametricProfile = (ParametricProfile) profile;
                ParametricProfileParameter paramProfile = findParameter(parametricProfile);
                // A profile type with no table is not reported. Profiles that are neither
                // parametric nor arbitrary are also skipped.
                if (paramProfile != null) {
                    // Check: element's profile against the allowed profiles of its type
                    reportNonMatchingProfile(element, parametricProfile, paramProfile);
                }
            } else if (profile instanceof ArbitraryProfile) {
                // Check: element does not have one of the allowed profiles
                reportArbitraryProfile(element);
            }
        }
    }

    private void reportArbitraryProfile(SElement element)
    {
        // The problem key joins the element class with its type string.
        Problem problem = createProblem("ARBITRARY_PROFILE" + element.getClass()
            + element.getType(true), IssueSeverity.MINOR);
        // Set problem's name
        String elementName = SEntity.getLocalizedClassName(element.getClass());
        elementName += " (" + element.getType(true) + ')';
        problem.setName(elementName);
        problem.addEntity(element);
        problem.setGeneratedComment(getString("WrongProfileType.COMMENT"));
        ProblemCategory category = getCategory("ARBITRARY_PROFILE");
        category.setName(getString("WrongProfileType.CATEGORY.NAME"));
        category.addIssue(problem);
    }

    /**
     * Scans the tables in order and returns the first whose type is the same reference as the
     * profile's type, or null when there is none.
     */
    private ParametricProfileParameter findParameter(ParametricProfile profile)
    {
        ParametricProfileParameter parameter = null;
        for (int i = 0; i < cpProfiles.length && parameter == null; ++i) {
            if (cpProfiles[i].type == profile.getParametricProfileType()) {
                parameter = cpProfiles[i];
            }
        }
        return parameter;
    }

    /**
     * Used when cpAllCombinations is set. Each column is judged on its own, and the profile's
     * value for that column must be within tolerance of some non-zero cell in any row. With rows
     * (100, 50) and (200, 80), tolerance 1 and profile (200, 50), column 0 matches the second row
     * and column 1 the first, so the profile passes even though no single row equals it.
     */
    private boolean matchesEveryColumn(ParametricProfile profile, ParametricProfileParameter param)
    {
        TableModel model = param.getTableModel();
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();

        // An empty table allows every profile.
        if (rowCount == 0) {
            return true;
        }
        boolean match = true;
        for (int i = 0; i < columnCount && match; ++i) {
            boolean tmpMatch = false;
            boolean columnEmpty = true;
            for (int j = 0; j < rowCount && !tmpMatch; ++j) {
                Object valObj = model.getValueAt(j, i);
                if (valObj instanceof Number) {
                    Number number = (Number) valObj;
                    double value = number.doubleValue();
                    // A zero or non-numeric cell counts as "no constraint" and is skipped.
                    if (value != 0D) {
                        columnEmpty = false;
                        Number profileVal = profile.getParameterValue(i);
                        // A null profile value never matches, so a column with any non-zero cell
                        // then fails.
                        if (profileVal != null) {
                            double propVal = profileVal.doubleValue();
                            tmpMatch = Math.abs(propVal - value) <= cpTolerance.getDoubleValue();
                        }
                    }
                }
            }
            // A column passes when one of its cells matched, or when it had no non-zero cell at
            // all.
            match = tmpMatch || columnEmpty;
        }
        return match;
    }

    /**
     * Used when cpAllCombinations is off. A row matches only when every non-zero numeric cell is
     * within tolerance of the profile's value in that column, and the first such row ends the
     * search. For the same rows (100, 50) and (200, 80) and profile (200, 50), the first row fails
     * on 100 and the second fails on 80, so the profile is rejected.
     */
    private boolean matchesAnyRow(ParametricProfile profile, ParametricProfileParameter param)
    {
        TableModel model = param.getTableModel();
        int rowsCount = model.getRowCount();
        int columnCount = model.getColumnCount();

        // Starts true only for an empty table, which then allows every profile.
        boolean match = rowsCount == 0;
        for (int rowIndex = 0; rowIndex < rowsCount && !match; ++rowIndex) {
            match = true;
            for (int i = 0; i < columnCount && match; ++i) {
                Object valObj = model.getValueAt(rowIndex, i);
                if (valObj instanceof Number) {
                    Number number = (Number) valObj;
                    double value = number.doubleValue();
                    if (value != 0D) {
                        Number profileVal = profile.getParameterValue(i);
                        if (profileVal != null) {
                            double propVal = profileVal.doubleValue();
                            if (Math.abs(propVal - value) > cpTolerance.getDoubleValue()) {
                                match = false;
                            }
                        } else {
                            // A non-zero cell whose profile value is null fails the row.
                            match = false;
                        }
                    }
                }
            }
        }
        return match;
    }

    private void reportNonMatchingProfile(
        SElement element,
        ParametricProfile profile,
        ParametricProfileParameter param)
    {
        boolean isProfileMatching = false;
        // The flag chooses between independent per-column matching and whole-row matching.
        if (cpAllCombinations.getBooleanValue()) {
            isProfileMatching = matchesEveryColumn(profile, param);
        } else {
            isProfileMatching = matchesAnyRow(profile, param);
        }
        if (!isProfileMatching) {
            // Form comment, entity name
            StringBuilder comment = new StringBuilder();
            ParametricProfileTypes type = profile.getParametricProfileType();
            String[] profileProps = type.getLocalizedParameterNames();
            String[] valueStrList =
                profile.getFormattedParameterValues();
            // Builds one "name: value" line per formatted value and writes "-" for a null value;
            // profileProps must be at least as long as valueStrList.
            for (int i = 0; i < valueStrList.length; ++i) {
                comment.append(profileProps[i]).append(": ");
                comment.append(valueStrList[i] != null ? valueStrList[i] : "-");
                comment.append("\n");
            }
            // The key contains the comment text, so it depends on the element class and on the
            // profile's formatted values.
            Problem problem = createProblem(
                "NON_MATCHING_PROFILE" + element.getClass() + comment,
                IssueSeverity.NORMAL);
            String name = SEntity.getLocalizedClassName(element.getClass()) +
                ", " + type;
            // The profile name is appended only when it is non-null and non-empty.
            if ((profile.getName() != null) && (profile.getName().length() > 0)) {
                name += " (" + profile.getName() + ")";
            }
            problem.setName(name);

            problem.addEntity(element);
            problem.setGeneratedComment(getString(
                "NonMatchingProfile.COMMENT", comment, param.getName()));
            ProblemCategory category = getCategory("NON_MATCHING_PROFILE");
            category.setName(getString("NonMatchingProfile.CATEGORY.NAME"));
            category.addIssue(problem);
        }
    }




    private void reportWrongGeometry(SElement element)
    {
        // A MappedGeometry is replaced by its source, so the name and key reflect the underlying
        // geometry class rather than the wrapper.
        GEntity entity = element.getGeometry();
        if (entity instanceof MappedGeometry) {
            MappedGeometry mappedGeom = (MappedGeometry) entity;
            entity = mappedGeom.getSource();
        }
        Problem problem = createProblem(
            "WRONG_GEOMETRY" + entity.getClass(),
            IssueSeverity.NORMAL);

        Object[] params =
            new Object[]{SEntity.getLocalizedClassName(entity.getClass())};
        problem.setName(getString("WrongGeometryType.NAME", params));
        problem.setGeneratedComment(getString("WrongGeometryType.COMMENT", params));
        problem.addEntity(element);
        getCategory("WRONG_GEOMETRY").setName(getString("WrongGeometryType.CATEGORY.NAME"));
        getCategory("WRONG_GEOMETRY").addIssue(problem);
    }

    /**
     * One editable table per profile type. It is named "APR." plus the type key, and its columns
     * come from the type's parameter name keys. findParameter, initUiComponents and readObject
     * rely on the type field.
     */
    private static class ParametricProfileParameter extends TableParameter
    {

        private static final long serialVersionUID = 7139728995836321328L;

        private final ParametricProfileTypes type;

        private ParametricProfileParameter(AllowedProfilesRule rule, ParametricProfileTypes type)
        {
            super(rule, "APR." + type.getKey(), type.getParameterNameKeys());
            this.type = type;
        }
    }
}
