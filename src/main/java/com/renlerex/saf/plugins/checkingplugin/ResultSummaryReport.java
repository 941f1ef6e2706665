/*
 * Fills an Apache POI workbook with a summary of rule-checking results, per rule or ruleset,
 * optionally broken down into each rule's problems and each problem's components. initTemplateKeys
 * links three groups and binds each key to one of them: the first runs over the constraints array,
 * the second over the current rule's problems, the third over the current problem's entities. A
 * key reads whatever item its group currently points at. The shared problems and entities lists
 * are refilled when the rule or problem group moves and emptied on reset. The updateGroup
 * overrides pick the next template row as groups advance. writePlainReport and
 * writeDefaultTemplate lay out only rule-level keys in fixed columns.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.proxy.RSMBasedRuleProvider;
import com.renlerex.ruleset.RulesExporter;
import com.renlerex.sae.greenox.AreaMeasureParameter;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.greenox.VolumeMeasureParameter;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.HTMLParser;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.schema.ruleset.RootRuleset;
import com.renlerex.schema.ruleset.parameter.EnumerationParameter;
import com.renlerex.schema.ruleset.parameter.Parameter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rule result summary reporter.
 */
@ExtensionInterface
public class ResultSummaryReport
    extends AbstractExcelReport
{

    /**
     * Adapts the display-name comparator to Entity so loadProblems and loadComponents can sort the
     * shared entities list by display name.
     */
    private static final Comparator<Entity> ENTITY_NAME_COMPARATOR = SEntity.DISPLAY_NAME_COMPARATOR::compare;

    /**
     * Read once when the class loads: the system property result-summary-report-delimiter, or a
     * semicolon if it is unset. IssueComponentsKey puts it between component identifiers.
     */
    private static final String DELIMITER = System.getProperty("result-summary-report-delimiter", ";");

    /**
     * Orders problems by severity, then by name, and negates the result, so the greater severity
     * comes first and, within one severity, names run in descending order. A null problem sorts
     * before any non-null one because those early returns are not negated. The severity order
     * itself is whatever IssueSeverity.compareTo defines.
     */
    public static final Comparator<Problem> PROBLEM_COMPARATOR = (issue1, issue2) ->
    {
        // The same reference, including two nulls, counts as equal.
        if (issue1 == issue2)
        {
            return 0;
        }

        if (issue1 == null)
        {
            return -1;
        }

        if (issue2 == null)
        {
            return 1;
        }

        int compareResult = issue1.getSeverity().compareTo(issue2.getSeverity());

        if (compareResult == 0)
        {
            compareResult = issue1.getName().compareTo(issue2.getName());
        }

        // Negating reverses both keys: for equal severity and names "A" and "B", compareTo gives a
        // negative number, negated to positive, so "B" is placed before "A".
        return -compareResult;
    };

    private static final Logger LOGGER = LoggerFactory.getLogger(ResultSummaryReport.class);

    /**
     * One entry per rule-group item. The rule group's item index selects the rule or ruleset that
     * every SummaryKey reads. The array is never replaced after construction.
     */
    private final ConstraintControlInterface[] constraints;

    /**
     * Problems of the rule the rule group points at, sorted with PROBLEM_COMPARATOR. loadProblems
     * only appends, so it depends on ProblemGroup.resetItemCount emptying this list first.
     * ProblemKey indexes into it with the problem group's item index.
     */
    private final List<Problem> problems = new ArrayList<>();
    /**
     * Components of the current problem, sorted by display name. EntityKey indexes into it with
     * the entity group's item index. ProblemGroup and EntityGroup clear it on reset or when they
     * move past the end.
     */
    private final List<Entity> entities = new ArrayList<>();

    /**
     * Returned as the report title and, after toValidSheetName, used as the sheet name by the two
     * writers.
     */
    private final String title;

    /**
     * Creates a new instance from the given template file. On failure an error message is shown
     * and null is returned.
     */
    @SuppressWarnings("unused")
    public static ResultSummaryReport readTemplate(
        final Component component,
        final File template,
        final ConstraintControlInterface[] constraints,
        String title)
    {
        // Returns null instead of throwing when the template cannot be read, after showing the
        // matching message, so callers must check for null; other exceptions pass through.
        // FileNotFoundException is a subclass of IOException, so its catch has to come before the
        // IOException catch to get its own message.
        try
        {
            return new ResultSummaryReport(template, constraints, title);
        }
        catch (FileNotFoundException e)
        {
            showFileNotFoundMessage(e);
        }
        catch (IOException e)
        {
            showIOExceptionMessage(e);
        }
        catch (InvalidFormatException e)
        {
            showInvalidFormatMessage(e);
        }
        return null;
    }

    /**
     * Creates a new instance from the given template stream. On failure an error message is shown
     * and null is returned.
     */
    @SuppressWarnings("unused")
    public static ResultSummaryReport readTemplate(
        final Component component,
        final String resource,
        final InputStream template,
        final ConstraintControlInterface[] constraints,
        final String title)
    {
        // Same null-on-failure contract and catch order as the File overload; the stream goes
        // straight to the stream constructor.
        try
        {
            return new ResultSummaryReport(template, constraints, title);
        }
        catch (FileNotFoundException e)
        {
            showFileNotFoundMessage(e);
        }
        catch (IOException e)
        {
            showIOExceptionMessage(e);
        }
        catch (InvalidFormatException e)
        {
            showInvalidFormatMessage(e);
        }
        return null;
    }

    /**
     * Creates a new instance of report with the content of the template stream.
     */
    public ResultSummaryReport(
        final InputStream templateStream,
        final ConstraintControlInterface[] constraints,
        final String title)
        throws IOException, InvalidFormatException
    {
        // The base class builds the workbook from the template stream and may throw IOException or
        // InvalidFormatException, which readTemplate turns into messages.
        super(templateStream);
        this.constraints = constraints;
        this.title = title;
    }

    /**
     * Creates a new instance of report with the content of the template file.
     */
    public ResultSummaryReport(
        final File file,
        final ConstraintControlInterface[] constraints,
        final String title)
        throws IOException, InvalidFormatException
    {
        // Same as the stream constructor, but the base class reads the template from the file.
        super(file);
        this.constraints = constraints;
        this.title = title;
    }

    /**
     * Starts from an empty workbook with no template: Format.xlsx gives an XSSFWorkbook, and any
     * other format gives an HSSFWorkbook. The casts give the conditional expression the common
     * type Workbook.
     */
    public ResultSummaryReport(
        final ConstraintControlInterface[] constraints,
        final String title,
        final Format format)
    {
        super(format == Format.xlsx ? (Workbook)new XSSFWorkbook() : (Workbook)new HSSFWorkbook());
        this.constraints = constraints;
        this.title = title;
    }

    @Override
    public String getReportTitle()
    {
        return this.title;
    }

    /**
     * Builds the chain rule group, then problem group, then entity group, creating each child with
     * its parent, and registers every key with its group. Parameter keys bind to the rule group,
     * so they give one value per rule row.
     */
    @Override
    protected void initTemplateKeys(int firstRowNumber)
    {
        super.initTemplateKeys(firstRowNumber);
        // One rule-group item per constraint entry, whether it is a rule or a ruleset.
        ConstraintGroup ruleGroup = new ConstraintGroup(constraints.length);
        addTemplateKeyGroup(ruleGroup);

        createRuleKeys(ruleGroup).forEach(this::addTemplateKey);

        ProblemGroup problemGroup = new ProblemGroup(ruleGroup);
        addTemplateKeyGroup(problemGroup);

        createIssueKeys(problemGroup).forEach(this::addTemplateKey);

        // Parameter keys are registered after the problem keys but still belong to the rule group.
        createParameterKeys(ruleGroup).forEach(this::addTemplateKey);

        EntityGroup componentGroup = new EntityGroup(problemGroup);
        addTemplateKeyGroup(componentGroup);
        createComponentKeys(componentGroup).forEach(this::addTemplateKey);
        // Loads index 0 explicitly because loading otherwise happens only in moveToNextItem. It
        // has to run after the problem and entity groups are created, since loadProblems reaches
        // them through getChildGroup.
        ruleGroup.loadProblems(0);
    }

    /**
     * Problem-level keys, all bound to the problem group so they read the problem at its current
     * index. IssueComponentsKey is added once per IdentificationType value, each with its own key
     * name.
     */
    private List<ProblemKey> createIssueKeys(TemplateKeyGroup problemGroup)
    {
        List<ProblemKey> keys = new ArrayList<>();
        keys.add(new IssueNameKey(problemGroup));
        keys.add(new IssueDescriptionKey(problemGroup));
        keys.add(new IssueLocationKey(problemGroup));
        keys.add(new IssueSeverityKey(problemGroup));
        keys.add(new IssueComponentCountKey(problemGroup));
        keys.add(new IssueDecisionKey(problemGroup));
        keys.add(new IssueCategoryKey(problemGroup));
        keys.add(new IssueCategoriesKey(problemGroup));
        for (IdentificationType type : IdentificationType.getValues())
        {
            keys.add(new IssueComponentsKey(type, problemGroup));
        }
        return keys;
    }

    /**
     * One ComponentKey per IdentificationType value, all bound to the entity group.
     */
    private List<EntityKey> createComponentKeys(TemplateKeyGroup componentGroup)
    {
        List<EntityKey> keys = new ArrayList<>();
        for (IdentificationType type : IdentificationType.getValues())
        {
            keys.add(new ComponentKey(type, componentGroup));
        }
        return keys;
    }

    /**
     * Collects the parameter template keys of every Constraint entry, filtering out ruleset
     * entries, and removes duplicates. A key shared by several rules therefore yields one
     * RuleParameterTemplateKey, and which parameter it shows is resolved per rule when the value
     * is read. toList returns an unmodifiable list, which is only iterated.
     */
    private List<RuleParameterTemplateKey> createParameterKeys(TemplateKeyGroup ruleGroup)
    {
        return Stream.of(constraints)
            .filter(Constraint.class::isInstance)
            .map(Constraint.class::cast)
            .flatMap(rule -> rule.getParameterTemplateKeyToIdMap().keySet().stream())
            .distinct()
            .map(key -> new RuleParameterTemplateKey(key, ruleGroup))
            .toList();
    }

    /**
     * The full rule-key list used for templates: the base keys plus author, date, version and id.
     * These are appended after the base keys, so the base indices stay unchanged.
     */
    private List<SummaryKey> createRuleKeys(TemplateKeyGroup ruleGroup)
    {
        List<SummaryKey> keys = createBaseRuleKeys(ruleGroup);
        keys.add(new RuleAuthorKey(ruleGroup));
        keys.add(new RuleDateKey(ruleGroup));
        keys.add(new RuleVersionKey(ruleGroup));
        keys.add(new RuleIdKey(ruleGroup));
        return keys;
    }

    /**
     * Order matters: index 2 is the ruleset description and index 3 the rule description. Both
     * writers rely on those two positions to put them into one column, so the 22 keys here produce
     * 21 columns.
     */
    private List<SummaryKey> createBaseRuleKeys(TemplateKeyGroup ruleGroup)
    {
        List<SummaryKey> keys = new ArrayList<>();
        keys.add(new RulesetNameKey(ruleGroup));
        keys.add(new RuleNameKey(ruleGroup));
        keys.add(new RulesetDescriptionKey(ruleGroup));
        keys.add(new RuleDescriptionKey(ruleGroup));
        keys.add(new RuleSupportTagKey(ruleGroup));
        keys.add(new AllIssuesKey(ruleGroup));
        keys.add(new RejectedIssuesKey(ruleGroup));
        keys.add(new AcceptedIssuesKey(ruleGroup));
        keys.add(new CriticalIssuesKey(ruleGroup));
        keys.add(new ModerateIssuesKey(ruleGroup));
        keys.add(new LowSeverityIssuesKey(ruleGroup));
        keys.add(new CheckedComponentsKey(ruleGroup));
        keys.add(new PassedComponentsKey(ruleGroup));
        keys.add(new FailedComponentsKey(ruleGroup));
        keys.add(new AcceptedComponentsKey(ruleGroup));
        keys.add(new RejectedComponentsKey(ruleGroup));
        keys.add(new UndefinedComponentsKey(ruleGroup));
        keys.add(new ComponentsInCriticalIssuesKey(ruleGroup));
        keys.add(new ComponentsInModerateIssuesKey(ruleGroup));
        keys.add(new ComponentsInLowSeverityIssuesKey(ruleGroup));
        keys.add(new RuleDecisionKey(ruleGroup));
        keys.add(new RuleIrrelevantTextKey(ruleGroup));
        return keys;
    }

    /**
     * Writes a new sheet with a header row of localized key names and one value row per
     * constraint. It uses a plain TemplateKeyGroup, so no problem or entity rows are produced.
     */
    public void writePlainReport()
    {
        // POI's createSheet rejects a sheet name that is already taken, so this writer can add
        // only one sheet per title in a workbook.
        String validSheetName = toValidSheetName(title);
        final Sheet sheet = workbook.createSheet(validSheetName);
        TemplateKeyGroup ruleGroup = new TemplateKeyGroup(constraints.length);
        List<SummaryKey> ruleKeys = createBaseRuleKeys(ruleGroup);
        addTemplateKeyGroup(ruleGroup);
        int rowIndex = 0;
        Row row = sheet.createRow(rowIndex++);
        int columnIndex = 0;
        // The ruleset description and the rule description share the third column.
        for (int k = 0; k < ruleKeys.size(); k++)
        {
            // Skipping index 2 leaves the rule description name as the header of the shared
            // column, giving 21 header cells for 22 keys.
            if (k != 2)
            {
                Cell cell = row.createCell((short)columnIndex++);
                setCellValue(ruleKeys.get(k).getLocalizedName(), cell);
            }
        }
        // Each value row reads all keys at the rule group's current item; moveToNextItem then
        // advances the group to the next constraint.
        for (int ruleIndex = 0; ruleIndex < constraints.length; ruleIndex++)
        {
            row = sheet.createRow(rowIndex++);
            columnIndex = 0;
            for (int k = 0; k < ruleKeys.size();)
            {
                Cell cell = row.createCell((short)columnIndex++);
                // k advances separately from columnIndex because the shared column consumes two
                // keys.
                Object value = ruleKeys.get(k++).getTemplateValue();
                // columnIndex has already been incremented, so this is the third cell, index 2.
                // After the ruleset description is read at k = 2, the rule description at k = 3 is
                // read as well. If the ruleset description value is null or empty, the rule
                // description value is written instead.
                if (columnIndex == 3)
                {
                    Object desc = ruleKeys.get(k++).getTemplateValue();
                    if (value == null || "".equals(value))
                    {
                        value = desc;
                    }
                }
                setCellValue(value, cell);
            }
            ruleGroup.moveToNextItem();
        }
    }

    /**
     * Prepares a template sheet. It reuses and renames the first sheet if one exists, otherwise it
     * creates a sheet. It then appends a spacer row, a styled header row and a row holding the
     * rule-level key strings.
     */
    public void writeDefaultTemplate()
    {
        String validSheetName = toValidSheetName(title);
        // getSheetAt(0) is only called when the workbook already has a sheet.
        Sheet sheet = this.workbook.getNumberOfSheets() > 0 ? this.workbook.getSheetAt(0) : null;
        if (sheet == null)
        {
            sheet = this.workbook.createSheet(validSheetName);
        }
        else
        {
            this.workbook.setSheetName(0, validSheetName);
        }

        TemplateKeyGroup ruleGroup = new TemplateKeyGroup(constraints.length);
        List<SummaryKey> ruleKeys = createBaseRuleKeys(ruleGroup);
        addTemplateKeyGroup(ruleGroup);

        final int keyCount = ruleKeys.size();

        // The two description keys share one column, so there is one column less than keys.
        final int templateKeyColumnCount = keyCount - 1;

        // Rows already in the sheet are kept; rowIndex ends just past them, so the new rows go
        // underneath.
        final int rowCount = sheet.getLastRowNum() + 1;
        int rowIndex = 0;
        for (rowIndex = 0; rowIndex < rowCount; rowIndex++)
        {
            Row r = sheet.getRow(rowIndex);
            // Only rows that have a first cell are passed to addMergedRegion, on that same row,
            // from column 1 to the last key column (1 to 20 for 21 columns).
            if (r != null && r.getCell(0) != null)
            {
                addMergedRegion(sheet, rowIndex, rowIndex, 1,
                    templateKeyColumnCount - 1);
            }
        }
        // Empty spacer row between the existing content and the header.
        sheet.createRow(rowIndex++);

        Font boldFont = workbook.createFont();
        boldFont.setBold(true);
        final CellStyle headerCellStyle = workbook.createCellStyle();
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        headerCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headerCellStyle.setFont(boldFont);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        setBorder(headerCellStyle, BorderStyle.THIN);
        Row row = sheet.createRow(rowIndex++);

        // From the third column on, keyIndex runs one ahead of c because index 2 is skipped: c = 2
        // takes key 3, and c = 20 takes key 21, the last one.
        int keyIndex = 0;
        for (int c = 0; c < templateKeyColumnCount; c++)
        {
            // the ruleset description key gets no header of its own,
            // its column is headed by the rule description
            if (keyIndex == 2)
            {
                keyIndex++;
            }
            Cell cell = row.createCell(c);
            cell.setCellStyle(headerCellStyle);
            String headerKeyName = ruleKeys.get(keyIndex++).getLocalizedName();
            setCellValue(headerKeyName, cell);
        }

        final CellStyle valueStyle = workbook.createCellStyle();
        valueStyle.setVerticalAlignment(VerticalAlignment.TOP);
        setBorder(valueStyle, BorderStyle.THIN);

        final CellStyle wrapStyle = workbook.createCellStyle();
        wrapStyle.setWrapText(true);
        wrapStyle.setVerticalAlignment(VerticalAlignment.TOP);
        setBorder(wrapStyle, BorderStyle.THIN);

        // setHeight is in twentieths of a point, so 15 * 60 = 900 gives a 45-point row.
        row = sheet.createRow(rowIndex++);
        row.setHeight((short)(15 * 60));
        keyIndex = 0;
        for (int c = 0; c < templateKeyColumnCount; c++)
        {
            Cell cell = row.createCell((short)c);
            // The first three columns (ruleset name, rule name and the shared description) wrap
            // their text.
            cell.setCellStyle((c < 3) ? wrapStyle : valueStyle);
            String value = ruleKeys.get(keyIndex++).getKey();
            // The third cell holds both description keys back to back (index 2, then 3), and
            // keyIndex then skips past both.
            if (c == 2)
            {
                value = value + ruleKeys.get(keyIndex++).getKey();
            }
            setCellValue(value, cell);
        }
    }

    /**
     * Saves through the base save(File) and reports the outcome as a boolean: false after showing
     * a message for a missing file or another I/O error. The catch order matters because
     * FileNotFoundException extends IOException.
     */
    @Override
    public boolean save(Component parent, File reportFile)
    {
        try
        {
            save(reportFile);
            return true;
        }
        catch (FileNotFoundException e)
        {
            showFileNotFoundMessage(e);
        }
        catch (IOException e)
        {
            showIOExceptionMessage(e);
        }
        return false;
    }

    /**
     * Only text that starts exactly with "<html>" (case-sensitive, with no leading spaces) goes
     * through HTMLParser; null and all other text are returned as they are.
     */
    private static String toPlainText(String description)
    {
        if (description != null && description.startsWith("<html>"))
        {
            return new HTMLParser(description).getText();
        }
        return description;
    }

    /**
     * Turns a rule parameter into a cell value. Simple numeric, boolean and string types give
     * their raw value; anything else is converted to a schema Parameter and written as
     * pretty-printed JSON text. Returns null with a warning when the rule has no such parameter,
     * and an empty string when JSON serialization throws.
     */
    private Object serializeParameter(Constraint constraint, String id)
    {
        ConstraintParameter parameter = constraint.getControlParameter(id);
        if (parameter == null)
        {
            LOGGER.warn("Failed to get the parameter with id: {} from the rule: {}", id,
                constraint.getName());
            return null;
        }

        // Length values are multiplied by 0.001, so a stored 2500 is written as 2.5; area and
        // volume values are passed unscaled.
        if (parameter instanceof LengthMeasureParameter)
        {
            LengthMeasureParameter p = (LengthMeasureParameter)parameter;
            return p.getDoubleValue() * 0.001;
        }
        else if (parameter instanceof AreaMeasureParameter)
        {
            AreaMeasureParameter p = (AreaMeasureParameter)parameter;
            return p.getDoubleValue();
        }
        else if (parameter instanceof VolumeMeasureParameter)
        {
            VolumeMeasureParameter p = (VolumeMeasureParameter)parameter;
            return p.getDoubleValue();
        }
        else if (parameter instanceof IntegerParameter)
        {
            IntegerParameter p = (IntegerParameter)parameter;
            return p.getIntValue();
        }
        else if (parameter instanceof RealParameter)
        {
            RealParameter p = (RealParameter)parameter;
            return p.getDoubleValue();
        }
        else if (parameter instanceof BooleanParameter)
        {
            BooleanParameter p = (BooleanParameter)parameter;
            return p.getBooleanValue();
        }
        else if (parameter instanceof StringParameter && !(parameter instanceof PropertyParameter))
        {
            // A PropertyParameter is excluded by the condition above even when it is a
            // StringParameter, so it takes the generic JSON path below.
            StringParameter p = (StringParameter)parameter;
            return p.getValue();
        }
        // Everything else, including PropertyParameter, is converted to the schema Parameter type;
        // a new exporter is created on each call.
        Parameter p = new RulesExporter(new RSMBasedRuleProvider()).convertToParameter(parameter);
        Object value = p.getSerializableValue();
        // Two different EnumerationParameter types meet here: the imported schema one and the
        // fully qualified greenox one, and both casts need this double check. The selected indices
        // replace the serializable value and are mapped to the enumeration's element names, so
        // indices [0, 2] become the element strings at positions 0 and 2.
        if (p instanceof EnumerationParameter && parameter instanceof com.renlerex.sae.greenox.EnumerationParameter)
        {
            EnumerationParameter ep = (EnumerationParameter)p;
            com.renlerex.sae.greenox.EnumerationParameter epg = (com.renlerex.sae.greenox.EnumerationParameter)parameter;
            value = ep.selectedIndices().stream()
                .map(epg.getEnumValue()::getElementAt)
                .map(Object::toString)
                .toList();
        }
        JsonNode jn = null;
        try
        {
            // RootRuleset creates the mapper for this constraint. The value is first turned into a
            // JSON tree and then written with the default pretty printer, so the cell text can
            // span several lines.
            ObjectMapper objectMapper = RootRuleset.newParameterObjectMapper(constraint);
            jn = objectMapper.valueToTree(value);
            return objectMapper.writerWithDefaultPrettyPrinter()
                .writeValueAsString(jn);
        }
        catch (Exception e)
        {
            LOGGER.error("Failed to serialize the value:{} as String", jn);
        }
        // Reached only when serialization threw; the empty string still fills the cell.
        return "";
    }

    /**
     * A template key named after a rule parameter's template key. It is bound to the rule group,
     * so on each rule row it shows that rule's parameter. It uses the three-argument constructor
     * with an empty name, so no resource lookup happens.
     */
    public final class RuleParameterTemplateKey
        extends SummaryKey
    {
        private RuleParameterTemplateKey(String key, TemplateKeyGroup ruleGroup)
        {
            super(key, ruleGroup, "");
        }

        @Override
        protected Object getValue()
        {
            // Ruleset rows, rules without this key in their map, and positions outside the
            // constraints array all give an empty string. The map is looked up with
            // getKeyWithoutTags, not the full key.
            Constraint rule = getConstraint();
            if (rule == null)
            {
                return "";
            }
            String parameterId = rule.getParameterTemplateKeyToIdMap().get(getKeyWithoutTags());
            if (parameterId == null)
            {
                return "";
            }
            // May return null when the rule maps the key to an id it has no parameter for.
            return serializeParameter(rule, parameterId);
        }
    }

    /**
     * Rule-level group: every move loads the problems for the new rule. Its updateGroup decides
     * whether to descend into problem rows, repeat the rule row or leave the block.
     */
    private class ConstraintGroup
        extends TemplateKeyGroup
    {
        ConstraintGroup(int itemCount)
        {
            super(itemCount);
        }

        @Override
        public void moveToNextItem()
        {
            super.moveToNextItem();
            // Runs after super, so getItemIndex already returns the new index.
            loadProblems(getItemIndex());
        }

        /**
         * Resetting the problem group first empties problems through ProblemGroup.resetItemCount,
         * because this method only appends to the list. An index outside the array leaves zero
         * problems, and a ruleset entry is not a Constraint, so it gets none either. For a rule,
         * the problems are sorted and counted, and the first problem's components are preloaded so
         * entity keys have data before the problem group moves.
         */
        private void loadProblems(int ruleIndex)
        {
            TemplateKeyGroup problemGroup = getChildGroup();
            problemGroup.resetItemCount();

            if (ruleIndex < 0 || ruleIndex >= constraints.length)
            {
                return;
            }
            if (constraints[ruleIndex] instanceof Constraint) //not constraint model
            {
                Constraint rule = (Constraint)constraints[ruleIndex];
                problems.addAll(rule.getProblems());
                // Sorting after the load puts the greatest severity first, as PROBLEM_COMPARATOR
                // defines.
                Collections.sort(problems, PROBLEM_COMPARATOR);
                problemGroup.setItemCount(problems.size());
                if (!problems.isEmpty())
                {
                    Problem firstProblem = problems.get(0);
                    entities.addAll(firstProblem.getProblemComponents());
                    Collections.sort(entities, ENTITY_NAME_COMPARATOR);
                    TemplateKeyGroup componentGroup = problemGroup.getChildGroup();
                    componentGroup.setItemCount(entities.size());
                }
            }
        }

        /**
         * Given the row just processed, returns the next template row. Example with the rule
         * template at row 5, problems at 6 and components at 7: a rule with problems returns 6. A
         * rule without problems that has a successor moves to it and returns 5, repeating the rule
         * row. After the last rule the group is reset and 8 is returned, the row after the
         * components template.
         */
        @Override
        public int updateGroup(int row)
        {
            TemplateKeyGroup problemGroup = getChildGroup();
            // Descends only when the problem template row sits directly below the current row;
            // otherwise problem rows are skipped for this rule.
            if (problemGroup.isUsedInTemplate()
                && problemGroup.getItemCount() > 0
                && problemGroup.getTemplateRowNumber() == row + 1)
            {
                return problemGroup.getTemplateRowNumber();
            }
            if (hasNext())
            {
                moveToNextItem();
                return row;
            }
            else
            {
                resetItemCount();
                if (problemGroup.isUsedInTemplate())
                {
                    TemplateKeyGroup componentGroup = problemGroup.getChildGroup();
                    if (componentGroup != null && componentGroup.isUsedInTemplate())
                    {
                        return componentGroup.getTemplateRowNumber() + 1;
                    }
                    return problemGroup.getTemplateRowNumber() + 1;
                }
                return row + 1;
            }
        }
    }

    /**
     * Problem-level group over the shared problems list: moving it loads the next problem's
     * components, and resetting it empties problems.
     */
    private class ProblemGroup
        extends TemplateKeyGroup
    {
        public ProblemGroup(TemplateKeyGroup ruleGroup)
        {
            super(ruleGroup);
        }

        @Override
        public void moveToNextItem()
        {
            super.moveToNextItem();
            loadComponents(getItemIndex());
        }

        @Override
        public void resetItemCount()
        {
            super.resetItemCount();
            problems.clear();
        }

        /**
         * Always clears entities first, because the list is refilled by appending. Moving past the
         * last problem also clears problems, so ProblemKey returns empty values. The entity count
         * is set only when an entity group is attached.
         */
        private void loadComponents(int problemIndex)
        {
            entities.clear();
            if (problemIndex < 0 || problemIndex >= problems.size())
            {
                problems.clear(); //No more problems
                return;
            }
            Problem problem = problems.get(problemIndex);
            entities.addAll(problem.getProblemComponents());
            Collections.sort(entities, ENTITY_NAME_COMPARATOR);
            TemplateKeyGroup componentGroup = getChildGroup();
            if (componentGroup != null)
            {
                componentGroup.setItemCount(entities.size());
            }
        }

        /**
         * Same scheme one level down. It descends into component rows when their template row is
         * directly below, otherwise repeats the problem row for the next problem. After the last
         * problem it moves to the next rule's template row if there is one, or else ends the
         * block.
         */
        @Override
        public int updateGroup(int row)
        {
            TemplateKeyGroup componentGroup = getChildGroup();

            if (componentGroup.getItemCount() > 0
                && componentGroup.isUsedInTemplate()
                && componentGroup.getTemplateRowNumber() == row + 1)
            {
                return componentGroup.getTemplateRowNumber();
            }

            if (hasNext())
            {
                moveToNextItem();
                return row;
            }
            else
            {
                // Resetting before the rule group moves matters: the move reloads problems through
                // loadProblems, and a reset after it would clear them again.
                resetItemCount();
                TemplateKeyGroup ruleGroup = getParentGroup();
                if (ruleGroup.isUsedInTemplate() && ruleGroup.hasNext())
                {
                    ruleGroup.moveToNextItem();
                    return ruleGroup.getTemplateRowNumber();
                }
                else
                {
                    // With no further rule, the rule group's count is set to zero. Processing then
                    // continues after the component template row if that row is used, otherwise
                    // after the current row.
                    ruleGroup.setItemCount(0);
                    if (componentGroup.isUsedInTemplate())
                    {
                        return componentGroup.getTemplateRowNumber() + 1;
                    }
                    else
                    {
                        return row + 1;
                    }
                }
            }
        }
    }

    /**
     * Entity-level group over the shared entities list; moving past the last entity empties the
     * list, so EntityKey returns empty values.
     */
    private class EntityGroup
        extends TemplateKeyGroup
    {
        public EntityGroup(TemplateKeyGroup problemGroup)
        {
            super(problemGroup);
        }

        @Override
        public void moveToNextItem()
        {
            super.moveToNextItem();
            clearIfOutOfRange(getItemIndex());
        }

        @Override
        public void resetItemCount()
        {
            super.resetItemCount();
            entities.clear();
        }

        private void clearIfOutOfRange(int index)
        {
            if (index < 0 || index >= entities.size())
            {
                entities.clear();
            }
        }

        /**
         * Repeats the component row for each entity. After the last one it climbs up: to the next
         * problem's template row, else to the next rule's template row, else to the row after the
         * current one with the groups reset. Each level is reset before its parent moves, because
         * the parent's move refills the list that the reset would clear.
         */
        @Override
        public int updateGroup(int row)
        {
            if (hasNext())
            {
                moveToNextItem();
                return row;
            }
            else
            {
                // update parent group
                resetItemCount();
                TemplateKeyGroup problemGroup = getParentGroup();
                if (problemGroup.hasNext() && problemGroup.isUsedInTemplate())
                {
                    problemGroup.moveToNextItem();
                    return problemGroup.getTemplateRowNumber();
                }
                else
                {
                    // update rule group
                    problemGroup.resetItemCount();
                    TemplateKeyGroup ruleGroup = problemGroup.getParentGroup();
                    // Unlike the problem check above, this does not test whether the rule group is
                    // used in the template.
                    if (ruleGroup.hasNext())
                    {
                        ruleGroup.moveToNextItem();
                        return ruleGroup.getTemplateRowNumber();
                    }
                    else
                    {
                        ruleGroup.resetItemCount();
                        return row + 1;
                    }
                }
            }
        }
    }

    /**
     * Base for rule-level keys. The value comes from the constraint at the rule group's current
     * index, and each key has a localized column name for the plain and default layouts.
     */
    private abstract class SummaryKey
        extends TemplateKey
    {
        private final String localizedName;

        private SummaryKey(String key, TemplateKeyGroup ruleGroup, String localizedName)
        {
            super(key, ruleGroup);
            this.localizedName = localizedName;
        }

        /**
         * Looks up the name under "ResultSummaryReport.TemplateKey." followed by the key, for
         * example ResultSummaryReport.TemplateKey.RULE_NAME.
         */
        private SummaryKey(String key, TemplateKeyGroup ruleGroup)
        {
            super(key, ruleGroup);
            this.localizedName = CheckingPlugin.getInstance().getString("ResultSummaryReport.TemplateKey." + key);
        }

        /**
         * Null when the group's index is outside the constraints array; the typed getters below
         * pass that null on.
         */
        protected ConstraintControlInterface getCCI()
        {
            int ruleIndex = getKeyGroup().getItemIndex();
            return ruleIndex >= 0 && ruleIndex < constraints.length ? constraints[ruleIndex] : null;
        }

        /**
         * Null for ruleset entries, which makes rule-only keys blank on ruleset rows;
         * getConstraintModel does the reverse.
         */
        protected Constraint getConstraint()
        {
            ConstraintControlInterface cci = getCCI();
            return cci instanceof Constraint ? (Constraint)cci : null;
        }

        protected ConstraintModel getConstraintModel()
        {
            ConstraintControlInterface cci = getCCI();
            return cci instanceof ConstraintModel ? (ConstraintModel)cci : null;
        }

        private String getLocalizedName()
        {
            return this.localizedName;
        }

        @Override
        protected Object getValue()
        {
            // By default, get no value from the model checking results.
            return null;
        }

        /**
         * Redeclared in this package so the outer class's writers can call it on SummaryKey
         * through package access; it adds no behaviour.
         */
        @Override
        protected Object getTemplateValue()
        {
            return super.getTemplateValue();
        }
    }

    /**
     * Base for problem-level keys. It reads the shared problems list at the problem group's
     * current index and gives an empty Optional outside the list, so subclasses fall back to their
     * defaults.
     */
    private abstract class ProblemKey
        extends TemplateKey
    {
        protected ProblemKey(String key, TemplateKeyGroup group)
        {
            super(key, group);
        }

        protected Optional<Problem> getProblem()
        {
            int itemIndex = getKeyGroup().getItemIndex();
            if (itemIndex >= 0 && itemIndex < problems.size())
            {
                return Optional.of(problems.get(itemIndex));
            }
            else
            {
                return Optional.empty();
            }
        }
    }

    /**
     * Base for component-level keys; reads the shared entities list at the entity group's index in
     * the same way.
     */
    private abstract class EntityKey
        extends TemplateKey
    {
        protected EntityKey(String key, TemplateKeyGroup group)
        {
            super(key, group);
        }

        protected Optional<Entity> getEntity()
        {
            int itemIndex = getKeyGroup().getItemIndex();
            if (itemIndex >= 0 && itemIndex < entities.size())
            {
                return Optional.of(entities.get(itemIndex));
            }
            else
            {
                return Optional.empty();
            }
        }
    }

    /**
     * Counts problems of the current entry. A ruleset adds up the counts of the entries its
     * getEntities call returns, recursing into nested rulesets, while a rule sums countViolations
     * over its problems. Other types and null count zero. For a ruleset whose two rules have 3 and
     * 2 problems, AllIssuesKey gives 5.
     */
    private abstract class ViolationCountKey
        extends SummaryKey
    {
        private ViolationCountKey(String key, TemplateKeyGroup group)
        {
            super(key, group);
        }

        @Override
        protected final Object getValue()
        {
            return countViolations(getCCI());
        }

        private int countViolations(ConstraintControlInterface cci)
        {
            int res = 0;
            if (cci instanceof ConstraintModel)
            {
                ConstraintModel constraintModel = (ConstraintModel)cci;
                Enumeration<ConstraintControlInterface> enumeration =
                    constraintModel.getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
                while (enumeration.hasMoreElements())
                {
                    res += countViolations(enumeration.nextElement());
                }
            }
            else if (cci instanceof Constraint)
            {
                final Constraint constraint = (Constraint)cci;
                for (Problem problem : constraint.getProblems())
                {
                    res += countViolations(problem);
                }
            }
            return res;
        }

        /**
         * Defines how many violations this problem tells about.
         *
         * @param problem
         *            a problem in question
         * @return the number of violations
         */
        protected int countViolations(final Problem problem)
        {
            // The default counts nothing; each subclass decides which problems count as one.
            return 0;
        }
    }

    /**
     * Counts distinct components for the current entry. A HashSet gathers them across all rules of
     * a ruleset, so a component flagged by two rules is counted once. Only rules that are checked
     * and whose result is ISSUES or PASSED contribute.
     */
    private abstract class ComponentCountKey
        extends SummaryKey
    {
        private ComponentCountKey(String key, TemplateKeyGroup group)
        {
            super(key, group);
        }

        @Override
        protected Object getValue()
        {
            // This local set shadows the shared entities field and leaves that field untouched.
            final HashSet<Entity> entities = new HashSet<>();
            collectComponents(getCCI(), entities);
            return entities.size();
        }

        protected final void collectComponents(
            ConstraintControlInterface cci,
            HashSet<Entity> entities)
        {
            if (cci instanceof ConstraintModel)
            {
                Enumeration<ConstraintControlInterface> enumeration =
                    ((ConstraintModel)cci).getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
                while (enumeration.hasMoreElements())
                {
                    collectComponents(enumeration.nextElement(), entities);
                }
            }
            else if (cci instanceof Constraint)
            {
                final Constraint constraint = (Constraint)cci;
                if (constraint.isChecked()
                    && (constraint.getResult() == ConstraintResultsEnumeration.ISSUES
                        || constraint.getResult() == ConstraintResultsEnumeration.PASSED))
                {
                    // The entity filter is initialised before the subclass asks the rule for its
                    // components.
                    constraint.initEntityFilter();
                    entities.addAll(collectComponents(constraint));
                }
            }
        }

        /**
         * Subclass hook that selects which of a rule's components to count.
         */
        protected abstract Collection<? extends Entity> collectComponents(Constraint constraint);
    }

    private final class RuleNameKey
        extends SummaryKey
    {

        private RuleNameKey(TemplateKeyGroup group)
        {
            super("RULE_NAME", group);
        }

        /**
         * Rule name, or an empty string on ruleset rows.
         */
        @Override
        protected Object getValue()
        {
            Constraint constraint = getConstraint();
            return constraint != null ? constraint.getName() : "";
        }
    }

    private final class RuleDescriptionKey
        extends SummaryKey
    {
        private RuleDescriptionKey(TemplateKeyGroup group)
        {
            super("RULE_DESCRIPTION", group);
        }

        /**
         * Rule explanation, converted to plain text when it is HTML; empty on ruleset rows.
         */
        @Override
        protected Object getValue()
        {
            Constraint constraint = getConstraint();
            return constraint != null ? toPlainText(constraint.getExplanation()) : "";
        }
    }

    private final class RulesetNameKey
        extends SummaryKey
    {

        private RulesetNameKey(TemplateKeyGroup group)
        {
            super("RULESET_NAME", group);
        }

        /**
         * Ruleset name from getDesciptiveName; empty on rule rows.
         */
        @Override
        protected Object getValue()
        {
            ConstraintModel constraintModel = getConstraintModel();
            return constraintModel != null ? constraintModel.getDesciptiveName() : "";
        }
    }

    private final class RulesetDescriptionKey
        extends SummaryKey
    {
        private RulesetDescriptionKey(TemplateKeyGroup group)
        {
            super("RULESET_DESCRIPTION", group);
        }

        /**
         * Ruleset description as plain text; empty on rule rows.
         */
        @Override
        protected Object getValue()
        {
            ConstraintModel constraintModel = getConstraintModel();
            return constraintModel != null ? toPlainText(constraintModel.getDescription()) : "";
        }
    }

    /**
     * The support tag, version, author, id and release date keys all follow one pattern: the
     * rule's value, or an empty string on ruleset rows.
     */
    private final class RuleSupportTagKey
        extends SummaryKey
    {

        private RuleSupportTagKey(final TemplateKeyGroup group)
        {
            super("RULE_SUPPORT_TAG", group);
        }

        @Override
        protected Object getValue()
        {
            final Constraint rule = getConstraint();
            return rule != null ? rule.getSupportTag() : "";
        }
    }

    private final class RuleVersionKey
        extends SummaryKey
    {

        private RuleVersionKey(final TemplateKeyGroup group)
        {
            super("RULE_VERSION", group);
        }

        @Override
        protected Object getValue()
        {
            final Constraint rule = getConstraint();
            return rule != null ? rule.getVersion() : "";
        }
    }

    private final class RuleAuthorKey
        extends SummaryKey
    {

        private RuleAuthorKey(final TemplateKeyGroup group)
        {
            super("RULE_AUTHOR", group);
        }

        @Override
        protected Object getValue()
        {
            final Constraint rule = getConstraint();
            return rule != null ? rule.getAuthor() : "";
        }
    }

    private final class RuleIdKey
        extends SummaryKey
    {

        private RuleIdKey(final TemplateKeyGroup group)
        {
            super("RULE_ID", group);
        }

        @Override
        protected Object getValue()
        {
            final Constraint rule = getConstraint();
            return rule != null ? rule.getConstraintUID() : "";
        }
    }

    private final class RuleDateKey
        extends SummaryKey
    {

        private RuleDateKey(final TemplateKeyGroup group)
        {
            super("RULE_DATE", group);
        }

        @Override
        protected Object getValue()
        {
            final Constraint rule = getConstraint();
            return rule != null ? rule.getReleaseDate() : "";
        }
    }

    private final class AllIssuesKey
        extends ViolationCountKey
    {
        private AllIssuesKey(TemplateKeyGroup group)
        {
            super("ALL_ISSUES", group);
        }

        /**
         * Every problem counts once.
         */
        @Override
        protected int countViolations(Problem problem)
        {
            return 1;
        }
    }

    private final class RejectedIssuesKey
        extends ViolationCountKey
    {
        private RejectedIssuesKey(TemplateKeyGroup group)
        {
            super("REJECTED_ISSUES", group);
        }

        /**
         * Only problems whose decision state is REJECTED count.
         */
        @Override
        protected int countViolations(Problem problem)
        {
            return problem.getDecisionState() == DecisionState.REJECTED ? 1 : 0;
        }
    }

    private final class AcceptedIssuesKey
        extends ViolationCountKey
    {
        private AcceptedIssuesKey(TemplateKeyGroup group)
        {
            super("ACCEPTED_ISSUES", group);
        }

        @Override
        protected int countViolations(Problem problem)
        {
            return problem.getDecisionState() == DecisionState.ACCEPTED ? 1 : 0;
        }
    }

    private final class CriticalIssuesKey
        extends ViolationCountKey
    {
        private CriticalIssuesKey(TemplateKeyGroup group)
        {
            super("CRITICAL_ISSUES", group);
        }

        /**
         * Critical issues are those with severity MAJOR.
         */
        @Override
        protected int countViolations(Problem problem)
        {
            return problem.getSeverity() == IssueSeverity.MAJOR ? 1 : 0;
        }
    }

    private final class ModerateIssuesKey
        extends ViolationCountKey
    {
        private ModerateIssuesKey(TemplateKeyGroup group)
        {
            super("MODERATE_ISSUES", group);
        }

        /**
         * Moderate issues are those with severity NORMAL.
         */
        @Override
        protected int countViolations(Problem problem)
        {
            return problem.getSeverity() == IssueSeverity.NORMAL ? 1 : 0;
        }
    }

    private final class LowSeverityIssuesKey
        extends ViolationCountKey
    {
        private LowSeverityIssuesKey(TemplateKeyGroup group)
        {
            super("LOW_SEVERITY_ISSUES", group);
        }

        /**
         * Low-severity issues are those with severity MINOR.
         */
        @Override
        protected int countViolations(Problem problem)
        {
            return problem.getSeverity() == IssueSeverity.MINOR ? 1 : 0;
        }
    }

    /**
     * Distinct components that the contributing rules checked, whether or not they failed.
     */
    private final class CheckedComponentsKey
        extends ComponentCountKey
    {
        private CheckedComponentsKey(TemplateKeyGroup group)
        {
            super("CHECKED_COMPONENTS", group);
        }

        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return constraint.getCheckedComponents();
        }
    }

    private final class IssueNameKey
        extends ProblemKey
    {

        private IssueNameKey(TemplateKeyGroup group)
        {
            super("ISSUE_NAME", group);
        }

        /**
         * Issue name, or empty when the problem group has no current problem.
         */
        @Override
        protected Object getValue()
        {
            return getProblem().map(Problem::getName).orElse("");
        }
    }

    private final class IssueDescriptionKey
        extends ProblemKey
    {

        private IssueDescriptionKey(TemplateKeyGroup group)
        {
            super("ISSUE_DESCRIPTION", group);
        }

        /**
         * Uses the problem's generated comment: HTML is converted to plain text that keeps line
         * breaks, and other text passes through.
         */
        private String getDescription(Problem problem)
        {
            String value = problem.getGeneratedComment();
            if (DefaultDescriptionUtils.containsHTML(value))
            {
                value = DefaultDescriptionUtils.extractPlainTextFromHTMLWithLineBreaks(value);
            }
            return value;
        }

        @Override
        protected Object getValue()
        {
            return getProblem().map(this::getDescription).orElse("");
        }
    }

    private final class IssueLocationKey
        extends ProblemKey
    {

        private IssueLocationKey(TemplateKeyGroup group)
        {
            super("ISSUE_LOCATION", group);
        }

        @Override
        protected Object getValue()
        {
            return getProblem().map(Problem::getLocation).orElse("");
        }
    }

    private final class IssueSeverityKey
        extends ProblemKey
    {

        private IssueSeverityKey(TemplateKeyGroup group)
        {
            super("ISSUE_SEVERITY", group);
        }

        /**
         * Localized severity name; a null severity and a missing problem both give an empty
         * string.
         */
        private String severityName(IssueSeverity severity)
        {
            return severity != null ? severity.getLocalizedName() : "";
        }

        @Override
        protected Object getValue()
        {
            return getProblem().map(problem -> severityName(problem.getSeverity())).orElse("");
        }
    }

    private final class IssueComponentCountKey
        extends ProblemKey
    {

        private IssueComponentCountKey(TemplateKeyGroup group)
        {
            super("ISSUE_COMPONENT_COUNT", group);
        }

        /**
         * Number of components of the current problem, or the integer 0 rather than an empty
         * string when there is no current problem.
         */
        @Override
        protected Object getValue()
        {
            return getProblem().map(problem -> problem.getProblemComponents().size()).orElse(0);
        }
    }

    private final class IssueDecisionKey
        extends ProblemKey
    {

        private IssueDecisionKey(TemplateKeyGroup group)
        {
            super("ISSUE_DECISION", group);
        }

        /**
         * Only ACCEPTED and REJECTED are written, through toString; any other state, including
         * null, gives an empty string.
         */
        private String decisionName(DecisionState decisionState)
        {
            return decisionState == DecisionState.ACCEPTED
                || decisionState == DecisionState.REJECTED ? decisionState.toString() : "";
        }

        @Override
        protected Object getValue()
        {
            return getProblem().map(problem -> decisionName(problem.getDecisionState())).orElse("");
        }
    }

    private final class IssueCategoryKey
        extends ProblemKey
    {

        private IssueCategoryKey(TemplateKeyGroup group)
        {
            super("ISSUE_CATEGORY", group);
        }

        /**
         * Display name of the problem's own category only; IssueCategoriesKey writes the whole
         * path.
         */
        private String categoryName(Problem problem)
        {
            return problem.getCategory()
                .map(Category::getDisplayName)
                .orElse("");
        }

        @Override
        protected Object getValue()
        {
            return getProblem().map(problem -> categoryName(problem)).orElse("");
        }
    }

    private final class IssueCategoriesKey
        extends ProblemKey
    {

        private IssueCategoriesKey(TemplateKeyGroup group)
        {
            super("ISSUE_CATEGORIES", group);
        }

        /**
         * Builds the path from the root down by recursing into the parent first, so a category "B"
         * under "A" gives "A;B". The separator here is a fixed semicolon, not DELIMITER.
         */
        private String categoryPath(Category category)
        {
            return category.getParentCategory()
                .map(parent -> categoryPath(parent) + ";" + category.getDisplayName())
                .orElse(category.getDisplayName());
        }

        private String categoryPath(Problem problem)
        {
            return problem.getCategory()
                .map(this::categoryPath)
                .orElse("");
        }

        @Override
        protected Object getValue()
        {
            return getProblem().map(this::categoryPath).orElse("");
        }
    }

    private final class IssueComponentsKey
        extends ProblemKey
    {
        private final IdentificationType identificationType;

        private IssueComponentsKey(IdentificationType identificationType, TemplateKeyGroup group)
        {
            super("ISSUE_COMPONENTS_" + identificationType.key(), group);
            this.identificationType = identificationType;
        }

        /**
         * Joins one identifier per component, in the order the problem returns them, with
         * DELIMITER. With the default delimiter, components a, b and c give "a;b;c".
         */
        @Override
        protected Object getValue()
        {
            return getProblem().map(problem -> problem.getProblemComponents().stream()
                .map(component -> identificationType.getStringValue(component))
                .collect(Collectors.joining(DELIMITER))).orElse("");
        }
    }

    private final class ComponentKey
        extends EntityKey
    {
        private final IdentificationType identificationType;

        private ComponentKey(IdentificationType identificationType, TemplateKeyGroup group)
        {
            super("COMPONENT_" + identificationType.key(), group);
            this.identificationType = identificationType;
        }

        /**
         * Entity, collection and discrete identification types are written in their string form;
         * any other type writes the object from getValue unchanged.
         */
        @Override
        protected Object getValue()
        {
            return getEntity().map(entity -> identificationType.isEntity() || identificationType.isCollection() || identificationType.isDiscrete() ? identificationType.getStringValue(entity) : identificationType.getValue(entity)).orElse("");
        }
    }

    /**
     * Passed components are the checked components minus the components with problems. Two passes
     * over the same rules flip collectingPassed to get each set, so checked {a, b, c} with
     * problems on {b} gives 2.
     */
    private final class PassedComponentsKey
        extends ComponentCountKey
    {
        /**
         * Switch read by the collectComponents hook; getValue sets it before each pass.
         */
        private boolean collectingPassed = true;

        private PassedComponentsKey(TemplateKeyGroup group)
        {
            super("PASSED_COMPONENTS", group);
        }

        @Override
        protected Object getValue()
        {
            collectingPassed = true;
            final HashSet<Entity> components = new HashSet<>();
            collectComponents(getCCI(), components);
            collectingPassed = false;
            final HashSet<Entity> problemComponents = new HashSet<>();
            collectComponents(getCCI(), problemComponents);
            components.removeAll(problemComponents);
            return components.size();
        }

        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return collectingPassed ? constraint.getCheckedComponents()
                : constraint.getComponentsWithProblems(null, null);
        }
    }

    private final class FailedComponentsKey
        extends ComponentCountKey
    {
        private FailedComponentsKey(TemplateKeyGroup group)
        {
            super("FAILED_COMPONENTS", group);
        }

        /**
         * Passes null for both filter arguments, whereas the decision and severity keys below fill
         * one of them in.
         */
        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return constraint.getComponentsWithProblems(null, null);
        }
    }

    private final class AcceptedComponentsKey
        extends ComponentCountKey
    {
        private AcceptedComponentsKey(TemplateKeyGroup group)
        {
            super("ACCEPTED_COMPONENTS", group);
        }

        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return constraint.getComponentsWithProblems(DecisionState.ACCEPTED, null);
        }
    }

    private final class RejectedComponentsKey
        extends ComponentCountKey
    {
        private RejectedComponentsKey(TemplateKeyGroup group)
        {
            super("REJECTED_COMPONENTS", group);
        }

        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return constraint.getComponentsWithProblems(DecisionState.REJECTED, null);
        }
    }

    private final class UndefinedComponentsKey
        extends ComponentCountKey
    {
        private UndefinedComponentsKey(TemplateKeyGroup group)
        {
            super("UNDEFINED_COMPONENTS", group);
        }

        /**
         * Counts components of problems whose decision state is UNDEFINED.
         */
        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return constraint.getComponentsWithProblems(DecisionState.UNDEFINED, null);
        }
    }

    private final class ComponentsInCriticalIssuesKey
        extends ComponentCountKey
    {
        private ComponentsInCriticalIssuesKey(TemplateKeyGroup group)
        {
            super("COMPONENTS_IN_CRITICAL_ISSUES", group);
        }

        /**
         * The severity-filtered component counts use the same mapping as the issue counts: MAJOR,
         * NORMAL and MINOR.
         */
        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return constraint.getComponentsWithProblems(null, IssueSeverity.MAJOR);
        }
    }

    private final class ComponentsInModerateIssuesKey
        extends ComponentCountKey
    {
        private ComponentsInModerateIssuesKey(TemplateKeyGroup group)
        {
            super("COMPONENTS_IN_MODERATE_ISSUES", group);
        }

        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return constraint.getComponentsWithProblems(null, IssueSeverity.NORMAL);
        }
    }

    private final class ComponentsInLowSeverityIssuesKey
        extends ComponentCountKey
    {
        private ComponentsInLowSeverityIssuesKey(TemplateKeyGroup group)
        {
            super("COMPONENTS_IN_LOW_SEVERITY_ISSUES", group);
        }

        @Override
        protected Collection<? extends Entity> collectComponents(Constraint constraint)
        {
            return constraint.getComponentsWithProblems(null, IssueSeverity.MINOR);
        }
    }

    private final class RuleDecisionKey
        extends SummaryKey
    {
        private RuleDecisionKey(TemplateKeyGroup group)
        {
            super("RULE_DECISION", group);
        }

        /**
         * An IRRELEVANT result takes precedence and is written through toString; otherwise only an
         * ACCEPTED or REJECTED decision is written. Anything else, including a ruleset row where
         * both values are null, is empty. A rejected rule whose result is IRRELEVANT therefore
         * shows IRRELEVANT.
         */
        @Override
        protected Object getValue()
        {
            Constraint constraint = getConstraint();
            DecisionState decisionState = constraint != null ? constraint.getDecisionState() : null;
            ConstraintResultsEnumeration result = constraint != null ? constraint.getResult() : null;
            return result == ConstraintResultsEnumeration.IRRELEVANT ?
                result.toString() :
                decisionState == DecisionState.ACCEPTED || decisionState == DecisionState.REJECTED ?
                    decisionState.toString() : "";
        }
    }

    private final class RuleIrrelevantTextKey
        extends SummaryKey
    {
        private RuleIrrelevantTextKey(TemplateKeyGroup group)
        {
            super("RULE_IRRELEVANT_TEXT", group);
        }

        /**
         * The irrelevance comment is written as plain text only for rules whose result is
         * IRRELEVANT; every other row gets an empty string.
         */
        @Override
        protected Object getValue()
        {
            Constraint constraint = getConstraint();
            return constraint != null && constraint.getResult() == ConstraintResultsEnumeration.IRRELEVANT ?
                toPlainText(constraint.getIrrelevantComment()) : "";
        }
    }
}
