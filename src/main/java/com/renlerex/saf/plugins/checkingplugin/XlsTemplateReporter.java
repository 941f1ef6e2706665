/*
 * Fills in an Excel report from a template workbook by copying the template's first sheet row by
 * row into a new sheet and replacing tags such as <SLIDE_TITLE> with values from the current
 * models, presentations, slides and session. generate loads the template and swaps sheets;
 * processTemplate walks the template rows; copyRow duplicates each row; processCell finds tags;
 * resolveValue computes their values; fillCell writes them as text, numbers, dates, hyperlinks or
 * pictures. Shared cursor fields (current model, presentation, slide, viewpoint and image index)
 * decide which data a tag shows. A row holding model or slide tags is written again for each
 * further model or accepted slide, and the rows from the last presentation row onward repeat for
 * each later presentation.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.core.util.reporting.AbstractReport;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.CommentSupport;
import com.renlerex.saf.plugins.presentationplugin.ComponentReportedIdentity;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationContentFilter;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lombok.SneakyThrows;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The XLS template reporting system can fill in all the information you need for reporting. You can define the report
 * structure yourself.
 */
@ExtensionInterface
class XlsTemplateReporter {

    /**
     * Maps the exact tag text, such as "<REPORT_TITLE>", to its key so a cell that holds nothing
     * but one tag is resolved with a single lookup instead of testing every pattern.
     */
    private static final HashMap<String, TemplateKey> keyLookup = new HashMap<>();

    static {
        // Runs once when the class loads, so the map is complete before any cell is processed.
        TemplateKey[] values = TemplateKey.values();
        for (int i = 0; i < values.length; i++) {
            keyLookup.put(values[i].key, values[i]);
        }
    }

    private ReportingSettings reportingSettings; //Report customization (including file locations + text fields)
    private Drawing drawing; //Link to image drawing environment - for the output file
    private Workbook workbook; //Link to the entire activeWorkbook for the output file
    private CreationHelper creationHelper; //Creates rich texts, hyperlinks and anchors for the workbook
    private Sheet outputSheet; //Pointer to the userContent sheet of the output file
    private Sheet templateSheet; //Pointer to the userContent sheet of the template
    private PictureHolder[] images; //Images embedded in the report template

    private ItemFilter itemFilter; //User provided filter
    private SModel currentModel = null; //Current Model
    private Presentation currentPresentation = null; //Current presentation
    private Slide currentSlide = null; //Currently processed slide
    private ProblemStateInterface currentProblemState = null; //Local problem state used to display the current snapshot
    /**
     * Index into the models array that processTemplate builds; it picks currentModel and grows by
     * one each time a row with a model tag is repeated.
     */
    private int modelIndex = 0;
    /**
     * Index into the presentations array; it is used for the 1-based <PRESENTATION_NUMBER> value
     * and grows when the presentation rows are repeated.
     */
    private int presentationIndex = 0;
    private int slideIndex = 0; //Currently processed slide index
    private int viewpointIndex = 0; //Currently processed snapshot index
    private int imageIndex = 0; //Currently processed image index
    private int templateRowIndex = 0; //Template row of the currently processed output row

    /**
     * Created lazily by getLinkStyle and then shared by every hyperlink cell, so that each link
     * does not add its own style to the workbook.
     */
    private CellStyle linkStyle;

    /**
     * Cell references, such as "B7", of every cell whose text was cut to the Excel length limit;
     * getWarningText joins them.
     */
    private ArrayList<String> warnings = new ArrayList<>();

    /**
     * Generates a report.
     *
     * @param outputFile the target file for the generated report
     * @param reportingSettings custom settings for the report
     * @param filter filter that affects which values are displayed
     */
    @SneakyThrows
    public void generate(File outputFile,
                         ReportingSettings reportingSettings,
                         ItemFilter filter) {
        // Both settings and filter are kept in fields because resolveValue, advance and
        // insertSnapshot read them during processing.
        this.reportingSettings = reportingSettings;
        this.itemFilter = filter;

        // A missing template resource ends the run at once; with @SneakyThrows the checked
        // FileNotFoundException reaches the caller without being declared.
        Resource resource_template = reportingSettings.getXlsTemplateResource();
        if (resource_template == null) {
            throw new FileNotFoundException();
        }
        // The template stream is closed straight after parsing, because the workbook is then held
        // in memory and edited there.
        try (InputStream is = resource_template.getInputStream()) {
            workbook = WorkbookFactory.create(is);
        }

        //Basic stuff:
        creationHelper = workbook.getCreationHelper();

        //Template details:
        templateSheet = workbook.getSheetAt(0);
        // The pictures are read before any output is written, so <JPG_IMAGE> and <PNG_IMAGE> tags
        // can reuse the images embedded in the template.
        images = extractImages(templateSheet);

        //One sheet will remain at the end:
        String resultSheetName = workbook.getSheetName(0);
        // The template sheet is renamed so that the new output sheet can take its original name;
        // both sheets are in the same workbook, which lets copied cells reuse the template's cell
        // styles.
        workbook.setSheetName(0, "ToBeDeleted");
        // The new sheet is added after the existing sheets and is moved to the front once the
        // template sheet has been removed.
        outputSheet = workbook.createSheet(resultSheetName);

        drawing = outputSheet.createDrawingPatriarch(); //Provides us with image drawing capability!

        //Fill the output sheet from the template
        processTemplate();

        //Cloning the sheet's settings
        outputSheet.getPrintSetup().setPaperSize(templateSheet.getPrintSetup().getPaperSize());
        outputSheet.getPrintSetup().setLandscape(templateSheet.getPrintSetup().getLandscape());

        //Restoring the outputSheet as first sheet:
        workbook.removeSheetAt(0);
        // After the template at index 0 is removed, the output sheet is put back in first place
        // and made active, so the file opens on the report.
        workbook.setSheetOrder(resultSheetName, 0);
        workbook.setActiveSheet(0);

        // The whole workbook, including any sheets after the first template sheet, is written to
        // the target file.
        FileOutputStream f = new FileOutputStream(outputFile);
        workbook.write(f);
        f.flush();
        f.close();
    }

    /**
     * Returns an empty string when no cell was truncated; otherwise it returns the localized
     * warning prefix followed by the cell references separated by ", ", for example prefix + "B7,
     * D12".
     */
    public String getWarningText() {
        StringBuilder result = new StringBuilder();
        if (warnings.size() > 0) {
            result.append(Application.getResources().getString("XlsTemplateReporter.WarningText"));
            for (int i = 0; i < warnings.size(); i++) {
                if (i > 0) {
                    result.append(", ");
                }
                result.append(warnings.get(i));
            }
        }

        return result.toString();
    }

    //Move to next viewpoint, or to the next accepted slide
    private void advance(boolean isNewpresentation) {
        // Without a presentation there are no slides, and currentSlide keeps its present value.
        if (currentPresentation == null) {
            return;
        }

        // Setting slideIndex to -1 makes the first pre-increment below ask the presentation for
        // slide 0.
        if (isNewpresentation) {
            slideIndex = -1;
            viewpointIndex = 0;
        }

        do {
            // A slide with several viewpoints is visited once per viewpoint: the index steps
            // through 0 to size-1 before the next slide is fetched. The loop stops at the first
            // slide the filter accepts, or when getSlide gives null, which ends the slide rows for
            // this presentation.
            if (currentSlide == null || viewpointIndex + 1 >= currentSlide.getIssueViewpoints().size()) {
                currentSlide = currentPresentation.getSlide(++slideIndex);
                viewpointIndex = 0;
            } else {
                ++viewpointIndex;
            }

            //Reset the problem state to the one of the current slide
            currentProblemState = (currentSlide != null) ? currentSlide.getSource() : null;
        } while (currentSlide != null && !this.itemFilter.accept(currentSlide));
    }

    /**
     * Walks the template rows, copying each into the output and resolving its tags. A row is
     * repeated while more models or accepted slides remain, and at the end of the template the
     * rows from the last presentation row are replayed for each further presentation. The cursor
     * fields are cleared at the end.
     */
    private void processTemplate() {
        // The models are taken from the currently loaded model; when there are none, currentModel
        // is never set here and model tags resolve to empty text.
        SModel[] models = ProductModelHandlingPlugin.getInstance().getCurrentModel().findAll(SModel.class);

        // When the item filter is not also a presentation filter, a default
        // PresentationContentFilter supplies the list of presentations.
        PresentationContentFilter contentFilter;
        if (itemFilter instanceof PresentationContentFilter) {
            contentFilter = (PresentationContentFilter) itemFilter;
        } else {
            contentFilter = new PresentationContentFilter();
        }

        Presentation[] presentations = contentFilter.getPresentations();
        modelIndex = 0;
        presentationIndex = 0;
        slideIndex = 0;

        // Cursors are set to the first model and first presentation before any row is written, so
        // tags in the first rows already have data.
        if (modelIndex < models.length) {
            currentModel = models[modelIndex];
        }
        if (presentations.length > 0) {
            currentPresentation = presentations[presentationIndex];
        }

        // Moves to the first accepted slide (and its first viewpoint) of the first presentation.
        if (currentPresentation != null) {
            advance(true);
        }

        //Inheriting the default cell dimensions from the template
        outputSheet.setDefaultColumnWidth(templateSheet.getDefaultColumnWidth());
        outputSheet.setDefaultRowHeight(templateSheet.getDefaultRowHeight());

        // maxLastCell tracks the widest row so that column widths can be copied for every used
        // column afterwards.
        int maxLastCell = 0;
        int outputRowNum = 0;

        int templateLastRowNum = templateSheet.getLastRowNum();
        // -1 means no row with a presentation tag has been seen, so reaching the end of the
        // template finishes the report.
        int lastPresentationRow = -1;

        int tplRowNum = 0;
        while (tplRowNum <= templateLastRowNum) {
            //Rows missing from the template are skipped, leaving an empty row in the output.
            if (templateSheet.getRow(tplRowNum) == null) {
                // Both counters move on, so the output keeps the same vertical gaps as the
                // template.
                tplRowNum++;
                ++outputRowNum;
                continue;
            }

            //Duplicate row from template onto result sheet
            Row row = copyRow(templateSheet, tplRowNum, outputSheet, outputRowNum);
            // Kept in a field so insertSnapshot and insertImage can find the template's merged
            // region for the cell being filled.
            templateRowIndex = tplRowNum;

            //Process new row
            boolean modelKeyFound = false;
            boolean presentationKeyFound = false;
            boolean slideKeyFound = false;

            short rowLastCellNum = row.getLastCellNum();
            // getLastCellNum is one past the last cell index, so the final index has no cell and
            // is skipped by the null check; a row without cells gives -1 and the loop does not
            // run.
            for (int cellIndex = 0; cellIndex <= rowLastCellNum; cellIndex++) {
                Cell cell = row.getCell(cellIndex);
                if (cell == null) {
                    continue;
                }

                TemplateKey fileTemplateKey = processCell(cell, outputRowNum, cellIndex);
                if (fileTemplateKey != null) {
                    // The flags gather what kinds of tags the row holds; they decide below whether
                    // the row is repeated and whether it marks the start of presentation rows.
                    modelKeyFound |= fileTemplateKey.isModelKey;
                    slideKeyFound |= fileTemplateKey.isSlideKey;
                    presentationKeyFound |= fileTemplateKey.isPresentationKey;
                }
            }

            maxLastCell = Math.max(maxLastCell, rowLastCellNum);

            boolean repeatThisRow = false;

            //Model-related data interpretation
            if (modelKeyFound && modelIndex + 1 < models.length) {
                // The row just written showed the previous model; the row is written again for the
                // next model, and the last model lets processing move past it.
                currentModel = models[++modelIndex];
                repeatThisRow = true; //If we found a <MODEL>, then the current row needs to be repeated after moving to the next one.
            }

            //Memorizing the last table row for the start of the presentation.
            if (presentationKeyFound) {
                // The latest row with a presentation tag becomes the restart point when the
                // template is replayed for the next presentation.
                lastPresentationRow = tplRowNum;
            }

            //Slide-related data interpretation
            if (slideKeyFound) {
                // The row was just written for the current slide, and advance moves to the next
                // slide or viewpoint. If one exists, the row repeats. Example: two accepted slides
                // with one viewpoint each and <SLIDE_TITLE> in template row 5 give two output
                // rows, one for each slide, before row 6 is processed.
                if (currentPresentation != null) {
                    advance(false);
                    if (currentSlide != null) {
                        repeatThisRow = true;
                    }
                } else {
                    currentSlide = null;
                }
            }

            // A repeated row keeps tplRowNum, so the same template row is copied to the next
            // output row with the new cursor values.
            if (!repeatThisRow) {
                tplRowNum++; //Move on to the next template row.
            }

            //If we reached the end - either go to another presentation, or wrap it up!
            if (tplRowNum > templateLastRowNum && lastPresentationRow >= 0) {
                // Replay happens only if another presentation exists; otherwise tplRowNum stays
                // past the end and the loop ends.
                if (presentationIndex + 1 < presentations.length) {
                    tplRowNum = lastPresentationRow;
                    currentPresentation = presentations[++presentationIndex];
                    advance(true);
                }
            }

            // Each pass writes exactly one output row, including repeated ones, so the output row
            // counter always moves on.
            ++outputRowNum;
        }

        //Synchronizing columnWidth - causes auto sizing to be "turned off" as well
        for (int col = 0; col < maxLastCell; col++) {
            // Because getLastCellNum is one past the last index, this range covers every column
            // that holds a cell in any template row.
            outputSheet.setColumnWidth(col, templateSheet.getColumnWidth(col));
        }

        //reset
        currentModel = null;
        // The cursors are cleared so that a later call starts without stale model, presentation or
        // slide data.
        currentPresentation = null;
        currentSlide = null;
    }

    /**
     * Copies one template row into a new output row with its height, cells, styles, hyperlinks,
     * comments and values, and rebuilds any merged region that ends on this row. The caller makes
     * sure the source row exists.
     */
    private static Row copyRow(Sheet src, int srcRowNum, Sheet dest, int destRowNum) {
        Row oldRow = src.getRow(srcRowNum);
        Row newRow = dest.createRow(destRowNum);

        // The row height is copied so that pictures anchored to the cell get the same space as in
        // the template.
        newRow.setHeight(oldRow.getHeight());

        // Loop through old row's cells
        short lastCellNum = oldRow.getLastCellNum();
        // Empty positions stay empty in the output; the index equal to getLastCellNum has no cell
        // and is skipped.
        for (int c = 0; c <= lastCellNum; c++) {
            Cell oldCell = oldRow.getCell(c);

            //Skip empty cells
            if (oldCell == null) {
                continue;
            }

            // Create cell and set type
            CellType cellType = oldCell.getCellType();
            // The cell is created with the template's type, so a string cell keeps its string type
            // and processCell can still find its tags.
            Cell newCell = newRow.createCell(c, cellType);

            // copy cell style
            CellStyle cellStyle = oldCell.getCellStyle();
            if (cellStyle != null) {
                // Styles belong to the workbook, and the output sheet is in the template's
                // workbook, so the style can be set on the new cell directly.
                newCell.setCellStyle(cellStyle);
            }

            // Copy Hyperlink
            Hyperlink hyperlink = oldCell.getHyperlink();
            if (hyperlink != null) {
                newCell.setHyperlink(hyperlink);
            }

            // Copy Comment
            Comment cellComment = oldCell.getCellComment();
            if (cellComment != null) {
                newCell.setCellComment(cellComment);
            }

            // Values are copied by type: strings keep their rich text formatting and formulas keep
            // their formula text. Blank and error cells keep only their type and style.
            switch (cellType) {
                case STRING:
                    newCell.setCellValue(oldCell.getRichStringCellValue());
                    break;
                case BOOLEAN:
                    newCell.setCellValue(oldCell.getBooleanCellValue());
                    break;
                case NUMERIC:
                    newCell.setCellValue(oldCell.getNumericCellValue());
                    break;
                case FORMULA:
                    newCell.setCellFormula(oldCell.getCellFormula());
                    break;
                default:
                    break;
            }
        }

        // A merged region is rebuilt only when its last row is copied, and it is placed ending at
        // the destination row. Example: a template region over rows 3 to 4 and columns 1 to 2,
        // copied while row 4 goes to output row 10, becomes rows 9 to 10 over the same columns.
        int sheetNumMergedRegions = src.getNumMergedRegions(); //Number of merged regions.
        if (sheetNumMergedRegions > 0) {
            for (int i_merge = 0; i_merge < sheetNumMergedRegions; i_merge++) {
                CellRangeAddress mergedCell = src.getMergedRegion(i_merge);
                if (mergedCell.getLastRow() == srcRowNum) {
                    AbstractExcelReport.addMergedRegion(dest,
                            destRowNum - (mergedCell.getLastRow() - mergedCell.getFirstRow()),
                            destRowNum,
                            mergedCell.getFirstColumn(),
                            mergedCell.getLastColumn());
                }
            }
        }

        // The returned row is the one processTemplate then scans for tags.
        return newRow;
    }

    /**
     * Returns the tag that was replaced in the cell, or null when the cell is not a string cell,
     * holds no '<', or has no known tag; the caller uses the result to decide whether to repeat
     * rows.
     */
    private TemplateKey processCell(Cell cell, int rowIndex, int colIndex) {
        //Checking match and changing value
        if (cell == null || cell.getCellType() != CellType.STRING) {
            return null;
        }

        RichTextString richStringCellValue = cell.getRichStringCellValue();
        if (richStringCellValue == null) {
            return null;
        }

        // Surrounding spaces are trimmed so that a cell with only a tag and some padding still
        // hits the exact lookup below.
        String value = richStringCellValue.getString().trim();

        //Tags always start with '<', so no point checking the tags, if there's no '<' in the string!
        if (value.isEmpty() || value.indexOf('<') < 0) {
            return null;
        }

        // An exact match lets the value keep its own type (number, date, picture, hyperlink); tags
        // embedded in longer text go through the pattern loop and are always turned into text.
        TemplateKey tplKey = keyLookup.get(value);

        if (tplKey != null) {
            //Let's start with the relatively fast option:

            Object cellFill = resolveValue(tplKey);

            //Make sure we don't exceed the excel cell's text limit of 32767 characters:
            if (cellFill instanceof String && cellFill.toString().length() > 32767) {
                // The text is cut to 32767 characters and the cell is noted in 1-based A1 form,
                // for example column index 1 and row index 6 give "B7".
                cellFill = cellFill.toString().substring(0, 32767);
                //Note which cells were exceeding the limit:
                warnings.add(CellReference.convertNumToColString(colIndex) + (rowIndex + 1));
            }

            fillCell(cell, rowIndex, colIndex, cellFill);
        } else {

            //Checking if the current key should be replaced - and replace it:
            TemplateKey[] tplKeys = TemplateKey.values();
            // Every key is tried in turn on the text built so far, and only the first occurrence
            // of each tag is replaced. If several tags are replaced, only the last one is
            // returned, so the row flags come from that key alone.
            for (int i_rtk = 0; i_rtk < tplKeys.length; i_rtk++) {
                Matcher matcher = tplKeys[i_rtk].pattern.matcher(value);
                if (matcher.find()) {
                    Object cellFill = resolveValue(tplKeys[i_rtk]);

                    if (cellFill != null) {
                        // Dates become text using the user's date format, because they are placed
                        // inside a string.
                        if (cellFill instanceof Date) {
                            cellFill = UnitSettingPlugin.getInstance().getDateFormat().format((Date) cellFill);
                        }
                        matcher.replaceFirst(Matcher.quoteReplacement(cellFill.toString()));
                        value = matcher.replaceFirst(Matcher.quoteReplacement(cellFill.toString()));
                        // quoteReplacement makes characters such as '$' or '\' in the value appear
                        // literally instead of being read as group references.
                        tplKey = tplKeys[i_rtk];
                        cell.setCellValue(creationHelper.createRichTextString(value));
                    }
                }
            }
        }

        // On the exact-match path this is the looked-up key even when its value is empty text, so
        // slide and model tags still count for row repetition.
        return tplKey;
    }

    /**
     * Writes a resolved value according to its type: text types as rich text, numbers and dates as
     * native cell values, snapshots and template pictures as anchored images, and POI hyperlinks
     * as linked text.
     */
    private void fillCell(Cell cell, int rowIndex, int colIndex, Object cellFill) {
        if (cellFill instanceof RichTextString) {
            cell.setCellValue((RichTextString) cellFill);
        } else if (cellFill instanceof String) {
            cell.setCellValue(creationHelper.createRichTextString((String) cellFill));
        } else if (cellFill instanceof CommentSupport) {
            cell.setCellValue(creationHelper.createRichTextString(cellFill.toString()));
        } else if (cellFill instanceof Number) {
            cell.setCellValue(((Number) cellFill).doubleValue());
        } else if (cellFill instanceof Date) {
            cell.setCellValue((Date) cellFill);
        } else if (cellFill instanceof Snapshot) {
            insertSnapshot(cell, rowIndex, colIndex, (Snapshot) cellFill);
        } else if (cellFill instanceof PictureHolder) {
            insertImage(cell, rowIndex, colIndex, (PictureHolder) cellFill);
        } else if (cellFill instanceof Hyperlink) {//POI Hyperlink - not SMC's
            fillHyperlinkCell(cell, cellFill);
        } else {
            // Any other type clears the cell, so the tag text does not stay in the report.
            cell.setCellValue((RichTextString) null);
        }
    }

    private void fillHyperlinkCell(Cell cell, Object cellFill) {
        Hyperlink hyperlink = (Hyperlink) cellFill;
        // The label is shown when present, otherwise the address; convertHyperlink sets a label on
        // every link it builds.
        String cellValue = hyperlink.getLabel() != null ? hyperlink.getLabel() : hyperlink.getAddress();
        cell.setCellValue(cellValue);

        cell.setHyperlink(hyperlink);
        cell.setCellStyle(getLinkStyle());
    }

    /**
     * Gives a blue, single-underlined style that is made on the first call and reused afterwards.
     */
    private CellStyle getLinkStyle() {
        if (linkStyle == null) {
            linkStyle = workbook.createCellStyle();
            Font linkFont = workbook.createFont();
            linkFont.setUnderline(Font.U_SINGLE);
            linkFont.setColor(IndexedColors.BLUE.getIndex());
            linkStyle.setFont(linkFont);
        }

        return linkStyle;
    }

    /**
     * Maps a tag to its value from the current cursors, the session or the settings. Every missing
     * value becomes "" so the tag is cleared. Most slide text fields are filled only for viewpoint
     * 0, so rows repeated for a slide's other viewpoints show only pictures, comments, camera
     * location and similar per-viewpoint values.
     */
    @SuppressFBWarnings("CC_CYCLOMATIC_COMPLEXITY")
    private Object resolveValue(TemplateKey tplKey) {
        Object value = null;

        //This problem state is provided by the snapshot properties (if there is any).
        ProblemStateInterface psi = (currentProblemState != null) ? currentProblemState : currentSlide;

        // psi prefers the slide's source problem state set by advance and falls back to the slide
        // itself.
        switch (tplKey) {
            case JPG_IMAGE:
            case PNG_IMAGE:
                // Each image tag takes the next template picture in order, whether it is JPEG or
                // PNG; the index is not reset, so a tag after the last picture gets empty text.
                value = (imageIndex < images.length) ? images[imageIndex] : null;
                ++imageIndex;
                break;
            case CURRENT_TIME:
                value = new Date();
                break;
            case SMC_VERSION:
            case RENLEREX_VERSION:
                value = Application.getVersionNumber();
                break;
            case REPORT_TITLE:
                value = reportingSettings.getTitle();
                break;
            case USER_NAME:
                value = Session.getUserName();
                break;
            case USER_POSITION:
                value = Session.getUserPosition();
                break;
            case USER_ORGANIZATION:
                value = Session.getOrganizationName();
                break;
            case FILE_NAME:
                value = ProductModelHandlingPlugin.getInstance().getCurrentModel().getDisplayName();
                break;
            case MODEL_DISCIPLINE:
                // Model tags read from the model chosen by modelIndex; the MODEL_TIME and
                // MODEL_TYPE values come from IFC file header properties.
                value = currentModel != null ? currentModel.getDomain().toString() : null;
                break;
            case MODEL_SHORT_NAME:
                value = currentModel != null ? currentModel.getShortName() : null;
                break;
            case MODEL_NAME:
                value = currentModel != null ? currentModel.getName() : null;
                break;
            case MODEL_TIME:
                value = currentModel != null ? (String) currentModel.getPropertyValue("IFC_FILE_NAME", "TIME_STAMP") :
                        null;
                break;
            case MODEL_APPLICATION:
                value = currentModel != null ? currentModel.getApplicationName() : null;
                break;
            case MODEL_TYPE:
                String s = currentModel != null ? (String) currentModel.getPropertyValue("IFC_FILE_SCHEMA",
                        "SCHEMA_NAME") : null;
                value = (s != null) ? "IFC: " + s : null;
                break;
            case PRESENTATION_NUMBER:
                value = currentPresentation != null ? Integer.toString(presentationIndex + 1) : null;
                break;
            case PRESENTATION_NAME:
                value = currentPresentation != null ? currentPresentation.getDisplayName() : null;
                break;
            case SLIDE_ID:
                // Viewpoint 0 is the slide's main viewpoint (see getCurrentViewpoint), so ID and
                // number are written only on the slide's first output row.
                value = (currentSlide != null && viewpointIndex == 0) ? currentSlide.getTrackingWithPrefix() : null;
                break;
            case SLIDE_NUMBER:
                value = (currentSlide != null && viewpointIndex == 0) ? Integer.toString(slideIndex + 1) : null;
                break;
            case SLIDE_LOCATION:
                value = (psi != null && viewpointIndex == 0) ? psi.getLocation() : null;
                break;
            case SLIDE_TIME:
                value = (psi != null && viewpointIndex == 0) ? psi.getCoordination().getDate() : null;
                break;
            case SLIDE_TITLE:
                value = (psi != null && viewpointIndex == 0) ? psi.getCoordination().getTitle() : null;
                break;
            case SLIDE_DESCRIPTION:
                value = (psi != null && viewpointIndex == 0) ? psi.getCoordination().getDescription() : null;
                break;
            case SLIDE_PICTURE:
                // Picture and comment follow the current viewpoint and are therefore given on each
                // repeated row of a slide.
                IssueViewpoint viewpoint = getCurrentViewpoint();
                value = viewpoint != null ? viewpoint.getSnapshot() : null;
                break;
            case SLIDE_COMMENT:
                boolean showAuthorInReports = PresentationPlugin.getInstance().isShowAuthorInReports();
                boolean showDateInReports = PresentationPlugin.getInstance().isShowDateInReports();
                IssueViewpoint snapshot2 = getCurrentViewpoint();
                // The author and date are added to the comment text according to the presentation
                // plugin's report settings.
                value = snapshot2 != null ?
                        snapshot2.getCommentSupport().toString(showAuthorInReports, showDateInReports) :
                        null;
                break;
            case SLIDE_STATUS:
                value = (psi != null && viewpointIndex == 0) ? psi.getCoordination().getResolution() : null;
                break;
            case SLIDE_RESPONSIBILITIES:
                value = (psi != null && viewpointIndex == 0) ? StringUtils.toString(psi.getCoordination()
                        .getResponsibilities(), ", ") : null;
                break;
            case SLIDE_AUTHOR:
                value = (psi != null && viewpointIndex == 0) ? psi.getCoordination().getAuthor() : null;
                break;
            case SLIDE_CREATION_DATE:
                value = (psi != null && viewpointIndex == 0) ? PresentationUtils.getFormattedDateAsString(psi
                        .getCoordination().getDate()) : null;
                break;
            case SLIDE_MODIFICATION_DATE:
                value = (psi != null && viewpointIndex == 0) ? PresentationUtils.getFormattedDateAsString(psi
                        .getCoordination().getModifiedDate()) : null;
                break;
            case SLIDE_HYPERLINK_1:
                value = getHyperlink(0);
                break;
            case SLIDE_HYPERLINK_2:
                value = getHyperlink(1);
                break;
            case SLIDE_HYPERLINK_3:
                value = getHyperlink(2);
                break;
            case SLIDE_HYPERLINK_4:
                value = getHyperlink(3);
                break;
            case SLIDE_HYPERLINK_5:
                value = getHyperlink(4);
                break;
            case SLIDE_COMPONENTS:
                value = null;
                if (psi != null) {
                    Collection<ProblemStateInterface> relatedProblems = Issue.getAllRelatedProblems(psi);

                    // A set merges the components of the problem, its associated components and
                    // those of all related problems, so a component found more than once is listed
                    // once.
                    Set componentsToDisplay = new HashSet<>(psi.getProblemComponents());
                    componentsToDisplay.addAll(psi.getAssociatedComponents());

                    for (ProblemStateInterface relatedProblem : relatedProblems) {
                        componentsToDisplay.addAll(relatedProblem.getAssociatedComponents());
                        componentsToDisplay.addAll(relatedProblem.getProblemComponents());
                    }
                    value = ComponentReportedIdentity.getInstance().getFormattedIdentity(componentsToDisplay);
                }
                break;
            case SLIDE_TOPIC_ID:
                value = currentSlide != null && currentSlide.getGuid() != null ? currentSlide.getGuid().toString() :
                        null;
                break;
            case CAMERA_LOCATION:
                IssueViewpoint viewpoint_cau = getCurrentViewpoint();
                if (viewpoint_cau != null) {
                    AnimationKeyFrame animationKeyFrame = viewpoint_cau.getAnimationKeyFrame();
                    if (animationKeyFrame != null) {
                        // The keyframe's target location is formatted with the user's length
                        // units; a viewpoint without a keyframe leaves the value empty.
                        value = formatLocation(animationKeyFrame.getTargetLocation(),
                                UnitSettingPlugin.getInstance().getLengthFormat());
                    }
                }
                break;
            case SLIDE_BCF_STATUS:
                value = psi != null && viewpointIndex == 0 ? psi.getCoordination().getTopicType() : null;
                break;
            case SLIDE_STAGE:
                value = psi != null && viewpointIndex == 0 ? psi.getCoordination().getStage() : null;
                break;
            case SLIDE_DUE_DATE:
                value = psi != null && viewpointIndex == 0
                        ? PresentationUtils.getFormattedDateAsString(psi.getCoordination().getDueDate())
                        : null;
                break;
            case EMPTY:
                value = "";
                break;
            case SLIDE_LABELS:
                value = psi != null && viewpointIndex == 0
                        ? StringUtils.toString(psi.getCoordination().getLabels(), ", ")
                        : null;
                break;
            case SLIDE_PRIORITY:
                value = psi != null && viewpointIndex == 0 ? psi.getCoordination().getPriority() : null;
                break;
            default:
                break;
        }

        // Replacing null with "" means fillCell and the pattern loop in processCell both clear the
        // tag instead of keeping it.
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Builds three lines "X: …", "Y: …" and "Z: …" with the given length format; a null format
     * gives empty text.
     */
    private String formatLocation(Tuple3d location, LengthFormat lengthFormat) {
        StringBuilder result = new StringBuilder();
        if (lengthFormat != null) {
            Tuple3d formattingPoint = new Point3d(location);
            String xValue = lengthFormat.format(formattingPoint.x);
            String yValue = lengthFormat.format(formattingPoint.y);
            String zValue = lengthFormat.format(formattingPoint.z);
            result.append("X: ").append(xValue);
            result.append("\n");
            result.append("Y: ").append(yValue);
            result.append("\n");
            result.append("Z: ").append(zValue);
        }
        return result.toString();
    }

    /**
     * Gives the slide's sorted link at the given 0-based position, so <SLIDE_HYPERLINK_1> is index
     * 0; a slide with fewer links gives null and then empty text.
     */
    private Hyperlink getHyperlink(int index) {
        if (currentSlide != null) {
            com.renlerex.sae.redox.Hyperlink[] sortedLinks = currentSlide.getSortedHyperlinks();
            if (sortedLinks.length > index) {
                Hyperlink hyperlink = convertHyperlink(sortedLinks[index]);
                return hyperlink;
            }
        }
        return null;
    }

    /**
     * Turns a slide hyperlink into a POI hyperlink of FILE or URL type, made by this workbook's
     * creation helper.
     */
    private Hyperlink convertHyperlink(com.renlerex.sae.redox.Hyperlink source) {
        Hyperlink target;
        HyperlinkType type = source.isFile() ? HyperlinkType.FILE : HyperlinkType.URL;
        target = workbook.getCreationHelper().createHyperlink(type);
        String url = source.getUrl();
        //Web links without a scheme get an http prefix.
        if (!source.isFile() && !url.contains(":/")) {
            url = "http://" + url;
        }
        target.setAddress(url);
        String label = source.getTopic();
        // With no topic, the address itself becomes the label, so the cell never shows a blank
        // link.
        if (label == null || label.isEmpty()) {
            target.setLabel(url);
        } else {
            target.setLabel(label);
        }
        return target;
    }

    //The slide's main viewpoint comes first, followed by the others.
    private IssueViewpoint getCurrentViewpoint() {
        // The main viewpoint is moved to the front of a copy of the list so that viewpointIndex 0
        // always means the main one, matching the order in which advance steps through the
        // viewpoints.
        if (currentSlide != null && !currentSlide.getIssueViewpoints().isEmpty()) {
            List<IssueViewpoint> viewpoints = new ArrayList<>(currentSlide.getIssueViewpoints());
            viewpoints.remove(currentSlide.getIssueViewpoint());
            viewpoints.add(0, currentSlide.getIssueViewpoint());
            return viewpoints.get(viewpointIndex);
        }
        return null;
    }

    //Extracts embedded pictures into a uniform array.
    private PictureHolder[] extractImages(Sheet ignoredSheet) {
        // Only JPEG and PNG pictures are kept, in the workbook's picture order; if reading fails,
        // the error is printed and the pictures gathered so far are returned.
        ArrayList<PictureHolder> result = new ArrayList<>();
        try {
            List<? extends PictureData> allPictures = workbook.getAllPictures();
            for (PictureData pictureData : allPictures) {
                PictureHolder holder = new PictureHolder(pictureData);
                if (holder.isSupported()) {
                    result.add(holder);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toArray(new PictureHolder[result.size()]);
    }

    /**
     * Returns the first merged region of the sheet that contains the given cell, or null; callers
     * pass template coordinates.
     */
    private static CellRangeAddress findMergedRegion(Sheet sheet, int rowIndex, int cellIndex) {
        int sheetNumMergedRegions = sheet.getNumMergedRegions();
        if (sheetNumMergedRegions > 0) {
            for (int i_merge = 0; i_merge < sheetNumMergedRegions; i_merge++) {
                CellRangeAddress mergedCell = sheet.getMergedRegion(i_merge);
                if (mergedCell.isInRange(rowIndex, cellIndex)) {
                    return mergedCell;
                }
            }
        }

        return null;
    }

    /**
     * Renders the snapshot at its crop size, stores it in the workbook and anchors it over the
     * cell or over the whole merged region that holds the cell in the template. The tag text is
     * then cleared.
     */
    private void insertSnapshot(Cell cell, int rowIndex, int colIndex, Snapshot snapshot) {
        int pictureType = Workbook.PICTURE_TYPE_PNG;

        //-- cropping parameters -->
        Dimension cropSize = snapshot.getCropDimension(snapshot.getWidth(), snapshot.getHeight());
        // The crop size is derived from the snapshot's own width and height and is then used as
        // the render size of the image.
        BufferedImage imageRaw = (BufferedImage) snapshot.getImage((int) cropSize.getWidth(),
                (int) cropSize.getHeight());
        //<-- end of cropping parameters -->

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // If PNG encoding fails, the image is skipped and the byte array stays empty.
            ImageIO.write(imageRaw, "png", byteArrayOutputStream);
        } catch (IOException e) {
            //Ignore image
        }

        byte[] snapshotData = byteArrayOutputStream.toByteArray();
        //POI requires the file to be sent as a byte-array anyway.

        if (AbstractReport.ImageQuality.MEDIUM.equals(reportingSettings.getImageQuality())) {
            pictureType = Workbook.PICTURE_TYPE_JPEG;
            double convert_ratio = 2.0 / 3.0;
            snapshotData = Snapshot.convertBytes(snapshotData, convert_ratio, convert_ratio, "jpg");
        } else if (AbstractReport.ImageQuality.LOW.equals(reportingSettings.getImageQuality())) {
            pictureType = Workbook.PICTURE_TYPE_JPEG;
            double convert_ratio = 1.0 / 3.0;
            snapshotData = Snapshot.convertBytes(snapshotData, convert_ratio, convert_ratio, "jpg");
        }

        // The returned index links the anchor created below to the stored picture.
        int pictureIdx = workbook.addPicture(snapshotData, pictureType);

        boolean isXLSX = workbook instanceof XSSFWorkbook;
        // The inset differs by workbook type because xlsx and xls measure anchor offsets in
        // different units; the end offsets are the negatives of the start offsets.
        int dx1 = isXLSX ? 19050 : 16; //Anchor offsets use different units in xlsx and xls
        int dy1 = isXLSX ? 19050 : 4;
        int dx2 = -dx1;
        int dy2 = -dy1;

        int row1 = rowIndex;
        int row2 = rowIndex;
        int col1 = colIndex;
        int col2 = colIndex;
        // The region is looked up in the template at templateRowIndex, because the output row of a
        // repeated template row differs from its template row.
        CellRangeAddress mergedRegion = findMergedRegion(templateSheet, templateRowIndex, colIndex);
        if (mergedRegion != null) {
            col1 = mergedRegion.getFirstColumn();
            col2 = mergedRegion.getLastColumn();
            // The region is moved by the same offset as the row. Example: a template region over
            // rows 5 to 7 holding the tag in row 7, written to output row 20, spans output rows 18
            // to 20.
            row1 = rowIndex + mergedRegion.getFirstRow() - templateRowIndex;
            row2 = rowIndex + mergedRegion.getLastRow() - templateRowIndex;
        }

        ClientAnchor clientAnchor = creationHelper.createClientAnchor();
        clientAnchor.setDx1(dx1);
        clientAnchor.setDy1(dy1);
        clientAnchor.setDx2(dx2);
        clientAnchor.setDy2(dy2);
        clientAnchor.setCol1(col1);
        // The end corner lies in the column and row just after the range, pulled back by the
        // negative offsets, so the picture stays just inside the cell or region.
        clientAnchor.setCol2(col2 + 1);
        clientAnchor.setRow1(row1);
        clientAnchor.setRow2(row2 + 1);

        //The picture moves with the cells, but is not resized with them
        clientAnchor.setAnchorType(ClientAnchor.AnchorType.MOVE_DONT_RESIZE);

        //Link image to document
        drawing.createPicture(clientAnchor, pictureIdx);

        //Fill the cell
        RichTextString cellText = creationHelper.createRichTextString("");
        // Leaves empty text where the tag was, so only the picture shows.
        cell.setCellValue(cellText);
    }

    /**
     * Places a picture taken from the template in the same way as insertSnapshot, but with its
     * stored bytes and type and without any quality conversion.
     */
    private void insertImage(Cell cell, int rowIndex, int colIndex, PictureHolder holder) {
        // Each call adds the bytes again, so a template picture used by several tags is stored
        // once per use.
        int pictureIdx = workbook.addPicture(holder.data, holder.type);

        boolean isXLSX = workbook instanceof XSSFWorkbook;
        int dx1 = isXLSX ? 19050 : 16;
        int dy1 = isXLSX ? 19050 : 4;
        int dx2 = -dx1;
        int dy2 = -dy1;

        int row1 = rowIndex;
        int row2 = rowIndex;
        int col1 = colIndex;
        int col2 = colIndex;
        CellRangeAddress mergedRegion = findMergedRegion(templateSheet, templateRowIndex, colIndex);
        if (mergedRegion != null) {
            col1 = mergedRegion.getFirstColumn();
            col2 = mergedRegion.getLastColumn();
            row1 = rowIndex + mergedRegion.getFirstRow() - templateRowIndex;
            row2 = rowIndex + mergedRegion.getLastRow() - templateRowIndex;
        }

        ClientAnchor clientAnchor = creationHelper.createClientAnchor();
        clientAnchor.setDx1(dx1);
        clientAnchor.setDy1(dy1);
        clientAnchor.setDx2(dx2);
        clientAnchor.setDy2(dy2);
        clientAnchor.setCol1(col1);
        clientAnchor.setCol2(col2 + 1);
        clientAnchor.setRow1(row1);
        clientAnchor.setRow2(row2 + 1);
        clientAnchor.setAnchorType(ClientAnchor.AnchorType.MOVE_DONT_RESIZE);

        //Link image to document
        drawing.createPicture(clientAnchor, pictureIdx);

        //Fill the cell
        RichTextString cellText = creationHelper.createRichTextString("");
        cell.setCellValue(cellText);
    }

    /**
     * Known tags; each constant's text is its name in angle brackets, and its name prefix decides
     * whether it drives model rows, slide rows or the presentation restart row.
     */
    private enum TemplateKey {

        JPG_IMAGE,
        PNG_IMAGE,
        CURRENT_TIME,
        SMC_VERSION,
        RENLEREX_VERSION,
        REPORT_TITLE,
        USER_NAME,
        USER_POSITION,
        USER_ORGANIZATION,
        FILE_NAME,
        MODEL_DISCIPLINE,
        MODEL_SHORT_NAME,
        MODEL_NAME,
        MODEL_TIME,
        MODEL_APPLICATION,
        MODEL_TYPE,
        PRESENTATION_NUMBER,
        PRESENTATION_NAME,
        SLIDE_ID,
        SLIDE_NUMBER,
        SLIDE_LOCATION,
        SLIDE_TIME,
        SLIDE_TITLE,
        SLIDE_DESCRIPTION,
        SLIDE_PICTURE,
        SLIDE_COMMENT,
        SLIDE_STATUS,
        SLIDE_RESPONSIBILITIES,
        SLIDE_AUTHOR,
        SLIDE_CREATION_DATE,
        SLIDE_MODIFICATION_DATE,
        SLIDE_HYPERLINK_1,
        SLIDE_HYPERLINK_2,
        SLIDE_HYPERLINK_3,
        SLIDE_HYPERLINK_4,
        SLIDE_HYPERLINK_5,
        SLIDE_COMPONENTS,
        SLIDE_TOPIC_ID,
        CAMERA_LOCATION,
        SLIDE_BCF_STATUS,
        SLIDE_STAGE,
        SLIDE_DUE_DATE,
        EMPTY,
        SLIDE_LABELS,
        SLIDE_PRIORITY;

        /**
         * Exact tag text used by keyLookup, for example "<SLIDE_TITLE>".
         */
        private final String key;
        private final Pattern pattern;
        private final boolean isModelKey;
        private final boolean isSlideKey;
        private final boolean isPresentationKey;

        /**
         * The flags are derived only from the prefix, so CAMERA_LOCATION, EMPTY and the image tags
         * set none of them and never cause a row to repeat.
         */
        TemplateKey() {
            this.key = "<" + this.name() + ">";
            // LITERAL makes the angle brackets and underscores match as plain characters.
            this.pattern = Pattern.compile(key, Pattern.LITERAL);
            this.isModelKey = name().startsWith("MODEL_");
            this.isSlideKey = name().startsWith("SLIDE_");
            this.isPresentationKey = name().startsWith("PRESENTATION_");
        }
    }

    //Wrapping image properties
    private static class PictureHolder {

        /**
         * The raw picture bytes and POI picture type that insertImage passes to addPicture.
         */
        private final byte[] data;
        private final int type;

        /**
         * Maps the suggested file extension to a POI picture type; any extension other than "jpeg"
         * or "png" gives 0.
         */
        public PictureHolder(PictureData pictureData) {
            data = pictureData.getData();

            String suggestedFileExtension = pictureData.suggestFileExtension();
            if ("jpeg".equals(suggestedFileExtension)) {
                type = Workbook.PICTURE_TYPE_JPEG;
            } else if ("png".equals(suggestedFileExtension)) {
                type = Workbook.PICTURE_TYPE_PNG;
            } else {
                type = 0;
            }
        }

        /**
         * 0 marks a picture that extractImages leaves out.
         */
        private boolean isSupported() {
            return type != 0;
        }
    }
}
