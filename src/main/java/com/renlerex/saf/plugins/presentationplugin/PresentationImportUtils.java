/*
 * Turns the rows of an imported parameter table into presentations and slides, one slide per row
 * that has a presentation name, slide title and slide description. Rows are grouped into
 * presentations by name and slide-id value, using a multimap that lives for one conversion call,
 * so only presentations created during that call are matched. Each cell is read by column key
 * through getCellValue, which yields null for a column the table lacks. The coordination and
 * comments built from those cells are attached to a newly created slide, and unparseable dates are
 * logged and skipped without stopping the import.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.google.common.collect.ArrayListMultimap;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.saf.plugins.presentationplugin.PresentationDataSourceRequirement.PresentationColumnKey;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility methods for importing presentations from table data.
 */
@ExtensionInterface
public class PresentationImportUtils
{
    private static final Log LOG = LogFactory.getLog(PresentationImportUtils.class);

    /**
     * A null model, an empty table or a table without column identifiers produces nothing, and
     * rows failing hasRequiredFields are skipped without a message. Comments are attached only
     * when the new slide has a viewpoint.
     */
    public static void convertTableModelToPresentation(final DefaultTableParameterModel importedTableModel)
    {
        // Maps each presentation name to every presentation created for it in this call, in
        // creation order, so later rows with the same name can reuse them or count them.
        ArrayListMultimap<String, Presentation> importedPresentationMap = ArrayListMultimap.create();

        if (importedTableModel != null &&
            importedTableModel.getRowCount() > 0 &&
            importedTableModel.getColumnIdentifiers() != null)
        {
            PresentationPluginPanel tablePanel = PresentationPlugin.getInstance().getPanel();

            for (int i = 0; i < importedTableModel.getRowCount(); i++)
            {
                if (hasRequiredFields(importedTableModel, i))
                {
                    Presentation pres = getOrCreatePresentation(importedTableModel, importedPresentationMap, tablePanel, i);
                    Slide slide = pres.createSlide();
                    IssueCoordination issueCoordination = createSlideCoordination(importedTableModel, i);
                    slide.setCoordination(issueCoordination);
                    IssueViewpoint issueViewpoint = slide.getIssueViewpoint();
                    if (issueViewpoint != null)
                    {
                        issueViewpoint.setComments(createComments(importedTableModel, i));
                    }
                }
            }
        }
    }

    @SuppressFBWarnings("RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE")
    private static Presentation getOrCreatePresentation(DefaultTableParameterModel importedTableModel,
                                                        ArrayListMultimap<String, Presentation> importedPresentationMap,
                                                        PresentationPluginPanel tablePanel,
                                                        int i)
    {
        // The name cell is known to be non-blank because hasRequiredFields passed, so toString is
        // never called on null here. The slide-id cell is optional and becomes "" when it is
        // absent.
        String presentationName = getCellValue(PresentationColumnKey.PRESENTATION_NAME, importedTableModel, i).toString().trim();
        Object slideIdValue = getCellValue(PresentationColumnKey.SLIDE_ID, importedTableModel, i);
        String slideId = slideIdValue == null ? "" : slideIdValue.toString().trim();

        // A name not seen yet in this call gives an empty list, so the first row for a name always
        // creates a presentation, passing that row's slide-id value as the second argument.
        List<Presentation> presentations = importedPresentationMap.get(presentationName);
        if (presentations == null || presentations.isEmpty())
        {
            Presentation presentation = tablePanel.newPresentation(presentationName, slideId, false);
            importedPresentationMap.put(presentationName, presentation);
            return presentation;
        }
        else
        {
            // Example: rows named "Review" with slide ids "A", "B", "B" give "Review" for A, then
            // "Review-1 " for B, and the third row reuses "Review-1 ". A later id "C" would give
            // "Review-2 ", because the suffix is the number of presentations already under that
            // name and is followed by a space.
            for (Presentation presentation : presentations)
            {
                // The match ignores case, so slide ids "abc" and "ABC" land in the same
                // presentation.
                if (slideId.equalsIgnoreCase(presentation.getTrackingIdPrefix()))
                {
                    return presentation;
                }
            }

            // append number to presentation name
            Presentation presentation = tablePanel.newPresentation(presentationName + "-" + presentations.size() + " ",
                slideId, false);
            // Stored under the bare name, not the suffixed one, so later rows with this name still
            // find it and the suffix count keeps rising.
            importedPresentationMap.put(presentationName, presentation);
            return presentation;
        }
    }

    private static IssueCoordination createSlideCoordination(DefaultTableParameterModel importedTableModel,
                                                             int i)
    {
        Object slideTimeValue = getCellValue(PresentationColumnKey.SLIDE_TIME, importedTableModel, i);

        Date slideTime = null;
        if (slideTimeValue != null)
        {
            DateFormat dateOnlyFormat = UnitSettingPlugin.getInstance().getDateOnlyFormat();
            try
            {
                // DateFormat.parse(String) needs only a parseable start of the text, so trailing
                // characters after a valid date are accepted.
                slideTime = dateOnlyFormat.parse(slideTimeValue.toString());
            }
            catch (ParseException exception)
            {
                LOG.warn("Date format of " + slideTimeValue.toString() + " is incorrect or not supported");
            }
        }

        // When the slide-time cell is missing or fails to parse, slideTime stays null and the
        // no-argument constructor is used instead.
        IssueCoordination issueCoordination = slideTime != null ?
            new IssueCoordination(slideTime) : new IssueCoordination();
        // Title and description are non-blank by hasRequiredFields, so both toString calls see
        // non-null cells; both values are trimmed.
        issueCoordination.setTitle(
            getCellValue(PresentationColumnKey.SLIDE_TITLE, importedTableModel, i).toString().trim());
        issueCoordination.setDescription(
            getCellValue(PresentationColumnKey.SLIDE_DESCRIPTION, importedTableModel, i).toString().trim());

        Object responsibilitiesValues = getCellValue(PresentationColumnKey.SLIDE_RESPONSIBILITIES, importedTableModel, i);
        if (hasContent(responsibilitiesValues))
        {
            // Splits on runs of commas and semicolons, so "x, y;;z" yields "x", " y" and "z"
            // before the trimmed-list helper is applied.
            issueCoordination.setResponsibilities(StringUtils.getTrimmedListFromArray(
                responsibilitiesValues.toString().trim().split("[,;]+"), true));
        }
        Object author = getCellValue(PresentationColumnKey.SLIDE_AUTHOR, importedTableModel, i);
        if (hasContent(author))
        {
            issueCoordination.setAuthor(author.toString().trim());
        }

        Object dueDateValue = getCellValue(PresentationColumnKey.SLIDE_DUE_DATE, importedTableModel, i);
        if (dueDateValue != null)
        {
            DateFormat dateOnlyFormat = UnitSettingPlugin.getInstance().getDateOnlyFormat();
            try
            {
                // An unparseable due date is logged and left unset, and the rest of the
                // coordination is still filled in and returned.
                issueCoordination.setDueDate(dateOnlyFormat.parse(dueDateValue.toString()));
            }
            catch (ParseException exception)
            {
                LOG.warn("Date format of " + dueDateValue.toString() + " is incorrect or not supported");
            }
        }

        Object labelsValues = getCellValue(PresentationColumnKey.SLIDE_LABELS, importedTableModel, i);
        if (labelsValues != null)
        {
            // Labels go into a HashSet, so duplicate labels in the cell collapse to one and their
            // order is not kept.
            String[] labels = labelsValues.toString().split("[,;]+");
            issueCoordination.setLabels(new HashSet<>(StringUtils.getTrimmedListFromArray(labels, true)));
        }
        // The SLIDE_STATUS cell feeds the resolution and the SLIDE_BCF_STATUS cell feeds the topic
        // type. Status, stage and priority are stored untrimmed, while the topic type is trimmed.
        Object resolution = getCellValue(PresentationColumnKey.SLIDE_STATUS, importedTableModel, i);
        if (hasContent(resolution))
        {
            issueCoordination.setResolution(resolution.toString());
        }
        Object stage = getCellValue(PresentationColumnKey.SLIDE_STAGE, importedTableModel, i);
        if (hasContent(stage))
        {
            issueCoordination.setStage(stage.toString());
        }
        Object priority = getCellValue(PresentationColumnKey.SLIDE_PRIORITY, importedTableModel, i);
        if (hasContent(priority))
        {
            issueCoordination.setPriority(priority.toString());
        }
        Object topicType = getCellValue(PresentationColumnKey.SLIDE_BCF_STATUS, importedTableModel, i);
        if (hasContent(topicType))
        {
            issueCoordination.setTopicType(topicType.toString().trim());
        }
        return issueCoordination;
    }

    /**
     * Each line of the comment cell becomes one comment. The whole cell is trimmed first, so
     * leading and trailing blank lines are dropped. A missing or blank cell gives an empty
     * CommentSupport.
     */
    private static CommentSupport createComments(DefaultTableParameterModel importedTableModel,
                                                 int i)
    {
        CommentSupport commentSupport = new CommentSupport();
        Object comments = getCellValue(PresentationColumnKey.SLIDE_COMMENT, importedTableModel, i);
        if (hasContent(comments))
        {
            for (String comment : comments.toString().trim().split("\n"))
            {
                if (comment != null)
                {
                    commentSupport.add(parseComment(comment));
                }
            }
        }
        return commentSupport;
    }

    private static CommentImpl parseComment(String commentString)
    {
        CommentImpl comment = null;
        if (commentString.contains("@"))
        {
            String[] commentTokens = commentString.split(",", 2);
            if (commentTokens[0].contains("@") && commentTokens.length > 1)
            {
                String[] parsedComment = commentTokens[1].split(":", 2);
                if (parsedComment.length > 1 && !parsedComment[1].trim().isEmpty())
                {
                    comment = new CommentImpl(parsedComment[1].trim());
                }
                else
                {
                    comment = new CommentImpl(commentTokens[1].trim());
                }
                comment.setAuthor(commentTokens[0].trim());
            }
            else
            {
                comment = new CommentImpl(commentString.trim());
            }
        }
        else
        {
            comment = new CommentImpl(commentString.trim());
        }
        return comment;
    }

    /**
     * A row qualifies only when its name, title and description cells are all non-blank. The &&
     * chain stops at the first one that is missing.
     */
    private static boolean hasRequiredFields(DefaultTableParameterModel importedTableModel, int i)
    {
        boolean hasRequiredFields = hasCellValue(PresentationColumnKey.PRESENTATION_NAME, importedTableModel, i);
        hasRequiredFields = hasRequiredFields &&
            hasCellValue(PresentationColumnKey.SLIDE_TITLE, importedTableModel, i);
        hasRequiredFields = hasRequiredFields &&
            hasCellValue(PresentationColumnKey.SLIDE_DESCRIPTION, importedTableModel, i);
        return hasRequiredFields;
    }

    /**
     * Blank means null or only whitespace after toString, so "  " counts as no content.
     */
    private static boolean hasContent(Object value)
    {
        return value != null && !value.toString().trim().isEmpty();
    }

    private static boolean hasCellValue(PresentationColumnKey columnKey,
                                        DefaultTableParameterModel importedTableModel,
                                        int i)
    {
        return hasContent(getCellValue(columnKey, importedTableModel, i));
    }

    /**
     * Returns null when the table has no column identifiers, or when the column number reported
     * for the key's name is not below the identifier count. Callers therefore treat an absent
     * column the same as an empty cell.
     */
    private static Object getCellValue(PresentationColumnKey columnKey, DefaultTableParameterModel tTableModel, int i)
    {
        if (tTableModel.getColumnIdentifiers() != null)
        {
            int columnIndex = tTableModel.getColumnNumber(columnKey.toString());
            if (columnIndex < tTableModel.getColumnIdentifiers().size())
            {
                return tTableModel.getValueAt(i, columnIndex);
            }
        }
        return null;
    }
}
