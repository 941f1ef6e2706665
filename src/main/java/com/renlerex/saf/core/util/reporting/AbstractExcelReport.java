/*
 * Fills Excel templates by copying a template sheet row by row into a new sheet and replacing
 * "<KEY>" placeholders in string cells with report values. Constructors load or create the
 * workbook, and writeTemplateFields drives one pass: it rebuilds the key list and key groups,
 * records which template rows hold grouped keys, copies each row with styles, formulas and merged
 * regions, and substitutes values. A row holding a key of a multi-item group is copied again for
 * each further item. Key lists, groups, the used-key set and the drawing patriarch are instance
 * state reset or replaced by each writeTemplateFields call, and pictures can only be placed once
 * that call has created the patriarch.
 */
package com.renlerex.saf.core.util.reporting;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.ConditionalFormatting;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for Excel reports: subclasses supply the template source through one of the constructors
 * and get key substitution, row copying and picture placement from here.
 */
@ExtensionInterface
public abstract class AbstractExcelReport extends AbstractReport
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/**
	 * Starts at Excel's limit on characters in one cell; tests may lower it through
	 * setMaxExcelCellLength.
	 */
	private int maxCellLength = 32767;

	protected final Workbook workbook;
	protected final CreationHelper creationHelper;
	/**
	 * Created for the target sheet in writeTemplateFields; every picture is drawn through it, so
	 * picture methods need that call to have run first.
	 */
	protected Drawing drawingPatriarch = null;

	/**
	 * Groups whose per-row asked flags the row loop reads, advances and resets; only groups passed
	 * to addTemplateKeyGroup are in this list.
	 */
	private final List<TemplateKeyGroup> templateKeyGroups = new ArrayList<>();
	/**
	 * Keys in registration order; this order decides both the search order in findTemplateRows and
	 * the order in which keys are substituted inside one cell.
	 */
	protected final List<TemplateKey> templateKeys = new ArrayList<>();
	/**
	 * Maps the full "<NAME>" text to its key, for cells whose whole trimmed text is exactly one
	 * key, grouped or not.
	 */
	private final Map<String, TemplateKey> templateKeyMap = new HashMap<>();
	private final WorkbookStyles styles;
	/**
	 * Keys found in the last written template, cleared at the start of each
	 * writeTemplateFields(Sheet) call.
	 */
	private final Set<String> usedTemplateKeys = new HashSet<>();

	@VisibleForTesting
	public final void setMaxExcelCellLength(final int length)
	{
		maxCellLength = length;
	}

	@VisibleForTesting
	public List<TemplateKey> getTemplateKeys()
	{
		return templateKeys;
	}

	/**
	 * Returns a valid sheet name that no sheet of the workbook uses yet, adding " (2)", " (3)" and
	 * so on until it is free; for example "Data" becomes "Data (2)" when "Data" exists, or "Data
	 * (3)" when both exist.
	 */
	protected String getNonExistingSheetName(String sheetName)
	{
		String validName = toValidSheetName(sheetName);
		String nonExistingName = validName;

		int n = 2;
		while (workbook.getSheet(nonExistingName) != null)
		{
			// Keep the name within 31 characters including the " (n)" suffix
			String suffix = " (" + n + ")";
			// A full 31-character name keeps its first 27 characters before " (2)", so the result
			// stays at 31; from n = 10 the suffix is five characters and 26 are kept.
			nonExistingName = validName.substring(0, Math.min(31 - suffix.length(), validName.length())) + suffix;
			++n;
		}
		return nonExistingName;
	}

	/**
	 * Returns a valid sheet name having max length of 31 from the given string, by removing all characters that are not allowed. 
	 * <br> Replaces the last three characters of a trimmed name with dots.
	 */
	public static String toValidSheetName(String prefix)
	{
		// For example "Q1/Q2: Costs?" becomes "Q1Q2 Costs", a name of 40 characters keeps its
		// first 28 and gets "...", and an input made only of forbidden characters becomes "Sheet".
		StringBuilder sheetName = new StringBuilder(prefix);

		for (int i = sheetName.length() - 1; i >= 0; i--)
		{ // iterate backwards to ensure that indexes do not change when removing characters
			char charAt = sheetName.charAt(i);
			if ("/\\*?[]:".indexOf(charAt) != -1)
			{
				sheetName.deleteCharAt(i);
			}
		}
		if (sheetName.length() == 0)
		{ // sheet name is not allowed to be empty
			sheetName.append("Sheet");
		}
		if (sheetName.length() > 31)
		{
			sheetName.setLength(31);
			sheetName.setCharAt(30, '.');
			sheetName.setCharAt(29, '.');
			sheetName.setCharAt(28, '.');
		}
		return sheetName.toString();
	}

	protected AbstractExcelReport(InputStream templateStream)
	{
		try
		{
			// Detects the format (xls or xlsx) from the stream content, so one constructor serves
			// both template types.
			workbook = WorkbookFactory.create(templateStream);
			styles = new WorkbookStyles(workbook);
			creationHelper = workbook.getCreationHelper();

			templateStream.close();
		}
		catch (Throwable e)
		{
			// Checked exceptions from reading the template leave the constructor unchanged and
			// undeclared through sneakyThrow.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Uses the given workbook as is; the report writes into it directly.
	 */
	protected AbstractExcelReport(Workbook workbook)
	{
		this.workbook = workbook;
		styles = new WorkbookStyles(workbook);
		creationHelper = workbook.getCreationHelper();
	}

	protected AbstractExcelReport(File templateFile) throws FileNotFoundException
	{
		this(new FileInputStream(templateFile));
	}

	/**
	 * Starts from an empty workbook of the chosen format, so writeTemplateFields() later creates a
	 * "Template" sheet.
	 */
	protected AbstractExcelReport(Format format)
	{
		this(format == Format.xlsx ? (Workbook) new XSSFWorkbook() : (Workbook) new HSSFWorkbook());
	}

	/**
	 * Writes the workbook to the file, replacing its contents; failures are rethrown unwrapped.
	 */
	@Override
	public void save(File file) throws IOException
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			workbook.write(out);
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	/**
	 * A later key with the same "<NAME>" replaces the earlier one in the map but both stay in the
	 * list.
	 */
	protected void addTemplateKey(TemplateKey templateKey)
	{
		templateKeys.add(templateKey);
		templateKeyMap.put(templateKey.key, templateKey);
	}

	protected void addTemplateKeyGroup(TemplateKeyGroup templateKeyGroup)
	{
		templateKeyGroups.add(templateKeyGroup);
	}

	/**
	 * Longer values are cut so that, with the "..." added, they are exactly maxCellLength long;
	 * with a limit of 10, "abcdefghijkl" becomes "abcdefg...".
	 */
	@VisibleForTesting
	public String trimValueToMaxExcelCellLengthAndAddLiteral(String value)
	{
		if (value != null && value.length() > maxCellLength)
		{
			return value.substring(0, maxCellLength - 3) + "...";
		}
		else
		{
			return value;
		}
	}

	/**
	 * Sets the value to the cell.
	 */
	protected void setCellValue(Object value, Cell cell)
	{
		// Checks if value is instance of Class and uses the localized name
		if (value instanceof Class)
		{
			// Class and Item values are first turned into display strings so they then go through
			// the String branch, including its length trimming.
			value = SEntity.getLocalizedClassName((Class<?>) value);
		}
		else if (value instanceof Item)
		{
			Item item = (Item) value;
			value = item.getDisplayName();
		}

		// Value will be set to the cell
		if (value == null)
		{
			// A null value writes an empty cell value instead of the text "null".
			cell.setCellValue((RichTextString) null);
		}
		else if (value instanceof RichTextString)
		{
			cell.setCellValue((RichTextString) value);
		}
		else if (value instanceof Hyperlink)
		{
			// The cell shows the link address as text and the link itself is attached, so clicking
			// the cell opens it.
			cell.setCellValue(((Hyperlink) value).getAddress());
			cell.setHyperlink((Hyperlink) value);
		}
		else if (value instanceof String)
		{
			String stringValue = trimValueToMaxExcelCellLengthAndAddLiteral((String) value);
			RichTextString richTextString = creationHelper.createRichTextString(stringValue);
			cell.setCellValue(richTextString);
		}
		else if (value instanceof Double)
		{
			cell.setCellValue((Double) value);
		}
		else if (value instanceof Integer)
		{
			cell.setCellValue((Integer) value);
		}
		else if (value instanceof Date)
		{
			cell.setCellValue((Date) value);
		}
		else if (value instanceof Boolean)
		{
			cell.setCellValue((Boolean) value);
		}
		else if (value instanceof MaterialInfo)
		{
			// A material is shown as a cell filled with its colour and no text.
			MaterialInfo materialInfo = (MaterialInfo) value;
			styles.setCellColor(cell, materialInfo.getColor());
			cell.setCellValue(creationHelper.createRichTextString(null));
		}
		else
		{
			// Any other type, such as a Long or a Float, is written as its toString text and not
			// as a number.
			cell.setCellValue(value.toString());
		}
	}

	/**
	 * Fills the first sheet, or a new "Template" sheet when the workbook has none.
	 */
	public Sheet writeTemplateFields()
	{
		return writeTemplateFields(workbook.getNumberOfSheets() == 0 ? workbook.createSheet("Template") : workbook.getSheetAt(0));
	}

	/**
	 * Scans every row of the template and stores, on each key group, the index of a row whose
	 * cells hold one of its keys; later rows overwrite earlier ones, so the last such row is kept.
	 * A cell whose whole text is a key is looked up in the map; otherwise each key's literal
	 * pattern is searched inside the text. Ungrouped keys do not end the scan of a row, only a
	 * grouped key does.
	 */
	private void findTemplateRows(Sheet originalSheet)
	{
		for (int i = 0; i <= originalSheet.getLastRowNum(); i++)
		{
			Row row = originalSheet.getRow(i);
			if (row != null)
			{
				// Stop at the first template key of a key group in each row
				boolean templateKeyFound = false;
				for (int columnIterator = 0; columnIterator <= row.getLastCellNum() && templateKeyFound == false; columnIterator++)
				{
					Cell cell = row.getCell(columnIterator);
					if (cell != null && cell.getCellType() == CellType.STRING)
					{
						RichTextString templateKeyCandidate = cell.getRichStringCellValue();
						if (templateKeyCandidate != null)
						{
							String key = templateKeyCandidate.getString().trim();
							if (key != null && !key.isBlank() && key.indexOf('<') != -1)
							{
								// Check if key is one of the fixed keys
								TemplateKey existingKey = templateKeyMap.get(key);
								if (existingKey == null)
								{
									// Check if a grouped key is contained in the cell text
									for (TemplateKey templateKey : templateKeys)
									{
										Matcher matcher = templateKey.pattern.matcher(key);
										if (templateKey.keyGroup != null && matcher.find())
										{
											templateKeyFound = true;
											templateKey.keyGroup.setTemplateRowNumber(i);
											break;
										}
									}
								}
								else
								{
									// Key is one of the fixed keys
									if (existingKey.keyGroup != null)
									{
										templateKeyFound = true;
										existingKey.keyGroup.setTemplateRowNumber(i);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Must be the method that sets up key state: it calls initTemplateKeys before
	 * findTemplateRows, which reads those keys, and before any cell substitution, which reads both
	 * keys and groups.
	 */
	public Sheet writeTemplateFields(Sheet originalSheet)
	{
		usedTemplateKeys.clear(); // Remove any keys which used to be in the workbook

		// Formulas get lost when replacing cell values, so save them and set them later again
		Map<Cell, String> formulas = getFormulas();

		// The original sheet is renamed, the fields are written to a new sheet with the
		// original name, and the original sheet is removed afterwards.
		String templateSheetName = originalSheet.getSheetName();
		// The index is taken before renaming and adding sheets, and is where the filled sheet is
		// put back at the end.
		int templateSheetIndex = workbook.getSheetIndex(templateSheetName);
		initTemplateKeys(templateSheetIndex);
		// The original is renamed so the new sheet can take its name, as two sheets in one
		// workbook cannot share a name.
		workbook.setSheetName(templateSheetIndex, "ToBeDeleted");

		Sheet targetSheet = workbook.createSheet(templateSheetName);
		// Created before any row is written, since picture keys in the rows draw through this
		// patriarch.
		drawingPatriarch = targetSheet.createDrawingPatriarch();
		targetSheet.setDefaultColumnWidth(originalSheet.getDefaultColumnWidth());
		targetSheet.setDefaultRowHeight(originalSheet.getDefaultRowHeight());
		findTemplateRows(originalSheet);
		int lastColumnNum = 0;
		int targetRowIterator = 0;
		int templateSheetLastRowNum = originalSheet.getLastRowNum();
		int templateRowIterator = 0;
		while (templateRowIterator <= templateSheetLastRowNum)
		{
			Row templateRow = originalSheet.getRow(templateRowIterator);
			// A missing template row still advances the target index below, so blank rows keep
			// their place in the output.
			if (templateRow == null)
			{
				templateRowIterator++;
			}
			else
			{
				// Template rows and target rows drift apart when rows repeat; for example a model
				// group with three models and <MODEL_NAME> in template row 5 fills target rows 5,
				// 6 and 7, and template row 6 then goes to target row 8.
				Row targetRow = copyRow(originalSheet, templateRowIterator, targetSheet, targetRowIterator);

				// getLastCellNum is one past the last cell index, or -1 for a row without cells,
				// so the extra index reads a null cell and is skipped.
				short maxNumCellInRow = targetRow.getLastCellNum();
				for (short i = 0; i <= maxNumCellInRow; i++)
				{
					Cell cell = targetRow.getCell(i);
					if (cell != null)
					{
						replaceCellValueWithKeyValue(targetSheet, cell, targetRowIterator, i);
					}
				}
				lastColumnNum = Math.max(lastColumnNum, maxNumCellInRow);
				// Reading a grouped key's value sets its group's asked flag; that flag decides
				// whether the same template row is copied again.
				if (hasAskedHierarchicalGroup())
				{
					// The group's updateGroup picks the next template row; TemplateKeyGroup's own
					// version returns the index it gets, so the same row is copied again.
					templateRowIterator = updateHierarchicalGroup(templateRowIterator);
				}
				else if (!advanceNonHierarchicalGroups())
				{
					// Nothing has been asked yet from the groups or we can advance one row at the time
					templateRowIterator++;
				}
				// Flags only describe the row just written, so they are cleared before the next
				// one.
				resetValueAsked();
			}
			targetRowIterator++;
		}

		// lastColumnNum is one past the last column index, so this covers every written column.
		for (short columnIndex = 0; columnIndex < lastColumnNum; columnIndex++)
		{
			targetSheet.setColumnWidth(columnIndex, originalSheet.getColumnWidth(columnIndex));
		}

		copyConditionalFormatting(originalSheet, targetSheet);

		// Restore the saved formulas
		setFormulas(formulas);

		// Removes the renamed original; the new sheet was added last and is then moved into the
		// original's position and made active.
		workbook.removeSheetAt(templateSheetIndex);
		workbook.setSheetOrder(templateSheetName, templateSheetIndex);
		workbook.setActiveSheet(templateSheetIndex);

		// Runs after all values and formulas are in place, so cached formula results match the
		// written data.
		evaluateAllCells();

		return targetSheet;
	}

	/**
	 * Clears the asked flag of every registered group.
	 */
	private void resetValueAsked()
	{
		for (TemplateKeyGroup group : templateKeyGroups)
		{
			group.valueAsked = false;
		}
	}

	/**
	 * Advances non hierarchical groups to the next item. 
	 * @return true if any of the non hierarchical groups were advanced to the next item;
	 *         false, if there is no non hierarchical group with next item available.
	 *         
	 */
	private boolean advanceNonHierarchicalGroups()
	{
		// Every asked, non-hierarchical group that has another item moves forward together; the
		// row is copied again while at least one of them does.
		boolean hasAdvancedAny = false;
		for (TemplateKeyGroup group : templateKeyGroups)
		{
			if (group.isValueAsked() && group.hasNext() && !group.isHierarchicalGroup())
			{
				group.moveToNextItem();
				hasAdvancedAny = true;
			}
		}
		return hasAdvancedAny;
	}

	/**
	 * Returns true if any hierarchical group has been asked as field in the current row. 
	 * Otherwise returns false. 
	 */
	private boolean hasAskedHierarchicalGroup()
	{
		// Tells whether the current row read a key of a group that has a parent or a child.
		for (TemplateKeyGroup group : templateKeyGroups)
		{
			if (group.isValueAsked() && group.isHierarchicalGroup())
			{
				return true;
			}
		}
		return false;
	}

	// Only the first asked hierarchical group is updated.
	private int updateHierarchicalGroup(int templateRowIterator)
	{
		// Passes the current template row index to the first asked hierarchical group in
		// registration order, and returns its result as the next template row index.
		for (TemplateKeyGroup group : templateKeyGroups)
		{
			if (group.isValueAsked() && group.isHierarchicalGroup())
			{
				return group.updateGroup(templateRowIterator);
			}
		}
		return templateRowIterator;
	}

	/**
	 * Copies the source sheet's conditional formats to the target, stretching ranges by the number
	 * of rows added through repetition.
	 */
	private static void copyConditionalFormatting(Sheet sourceSheet, Sheet targetSheet)
	{
		// For example, a source last row of 10 and a target last row of 12 give 2, so a format on
		// A5:A10 is applied to A5:A12.
		int rowCountDiff = targetSheet.getLastRowNum() - sourceSheet.getLastRowNum();

		SheetConditionalFormatting sourceCF = sourceSheet.getSheetConditionalFormatting();
		SheetConditionalFormatting targetCF = targetSheet.getSheetConditionalFormatting();
		for (int i = 0; i < sourceCF.getNumConditionalFormattings(); i++)
		{
			ConditionalFormatting cf = sourceCF.getConditionalFormattingAt(i);

			// expand ranges if any clones were written
			if (rowCountDiff != 0)
			{
				CellRangeAddress[] regions = cf.getFormattingRanges();
				for (CellRangeAddress region : regions)
				{
					// Only the last row of a range moves, and never past the target's last row;
					// the first row stays where it was.
					int expandedLastRow = Math.min(region.getLastRow() + rowCountDiff, targetSheet.getLastRowNum());
					region.setLastRow(expandedLastRow);
				}
				cf.setFormattingRanges(regions);
			}

			targetCF.addConditionalFormatting(cf);
		}
	}

	/**
	 * Writes the given value to the cell, adding snapshots and pictures as images.
	 */
	protected void replaceCellValue(final Sheet sheet, Cell cell, int rowIndex, int colIndex, final Object objectValue)
	{
		// Snapshots and pictures are placed as images over the cell; any other value goes through
		// setCellValue.
		if (objectValue instanceof Snapshot)
		{
			addPictureToCell(sheet, cell, rowIndex, colIndex, (Snapshot) objectValue);
		}
		else if (objectValue instanceof Picture)
		{
			addPictureToCell(sheet, cell, rowIndex, colIndex, (Picture) objectValue);
		}
		else
		{
			setCellValue(objectValue, cell);
		}
	}

	/**
	 * Collects the formula text of every formula cell on every sheet, keyed by the cell object
	 * itself.
	 */
	protected Map<Cell, String> getFormulas()
	{
		Map<Cell, String> result = new HashMap<>();
		for (int i = 0; i < workbook.getNumberOfSheets(); i++)
		{
			Sheet sheet = workbook.getSheetAt(i);
			Iterator<Row> rowIterator = sheet.rowIterator();
			while (rowIterator.hasNext())
			{
				Row row = rowIterator.next();

				Iterator<Cell> cellIterator = row.cellIterator();
				while (cellIterator.hasNext())
				{
					Cell cell = cellIterator.next();
					if (cell.getCellType() == CellType.FORMULA)
					{
						String formula = cell.getCellFormula();
						if (formula != null)
						{
							result.put(cell, formula);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Writes each saved formula back onto the same cell object it was read from.
	 */
	protected void setFormulas(Map<Cell, String> formulas)
	{
		for (Cell cell : formulas.keySet())
		{
			cell.setCellFormula(formulas.get(cell));
		}
	}

	/**
	 * Evaluates all the cells which have formulas, so that their cached values
	 * match the values written to the sheet.
	 */
	protected void evaluateAllCells()
	{
		// Errors are logged and the remaining cells are left unevaluated, so a bad formula does
		// not stop the report.
		try
		{
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();

			final int sheetCount = workbook.getNumberOfSheets();
			for (int sheetIndex = 0; sheetIndex < sheetCount; sheetIndex++)
			{
				final Sheet sheet = workbook.getSheetAt(sheetIndex);
				final Iterator<Row> rows = sheet.rowIterator();
				while (rows.hasNext())
				{
					for (final Iterator<Cell> cells = rows.next().cellIterator(); cells.hasNext();)
					{
						final Cell cell = cells.next();
						if (cell.getCellType() == CellType.FORMULA)
						{
							String cellFormula = cell.getCellFormula();
							// Formulas containing _xlfn tokens are not evaluated.
							if (!cellFormula.contains("_xlfn"))
							{
								evaluator.evaluateFormulaCell(cell);
							}
						}
					}
				}
			}
		}
		catch (Exception | Error e)
		{
			logger.error("Could not evaluate all the cells.", e);
		}
	}

	/**
	 * Copies a row with its cells, styles and merged regions. Does not handle substitutions.
	 */
	protected Row copyRow(Sheet fromSheet, int fromRowIndex, Sheet toSheet, int toRowIndex)
	{
		// The source row must exist, as it is read without a null check; the target row is
		// created, replacing any row already at that index.
		Row fromRow = fromSheet.getRow(fromRowIndex);
		Row toRow = toSheet.createRow(toRowIndex);

		// Clone entire row
		if (fromRow.getHeight() > 0)
		{
			// A height of zero or less is not copied, so the target row keeps the sheet's default
			// height.
			toRow.setHeight(fromRow.getHeight());
		}

		// Clone all cells
		short lastCellNum = fromRow.getLastCellNum();
		// Uses <= because getLastCellNum is one past the last index; the extra position yields a
		// null cell.
		for (short i = 0; i <= lastCellNum; i++)
		{
			Cell cell = fromRow.getCell(i);
			if (cell != null)
			{
				CellType cellType = cell.getCellType();
				// Style, hyperlink and comment objects are reused from the source cell, which
				// works because both sheets belong to the same workbook.
				Cell clonedCell = toRow.createCell(i, cellType);
				CellStyle currentStyle = cell.getCellStyle();
				if (currentStyle != null)
				{
					clonedCell.setCellStyle(currentStyle);
				}
				Hyperlink hyperlink = cell.getHyperlink();
				if (hyperlink != null)
				{
					clonedCell.setHyperlink(hyperlink);
				}
				Comment comment = cell.getCellComment();
				if (comment != null)
				{
					clonedCell.setCellComment(comment);
				}
				switch (cellType)
				{
					// @formatter:off
					case STRING: clonedCell.setCellValue(cell.getRichStringCellValue()); break;
					case NUMERIC: clonedCell.setCellValue(cell.getNumericCellValue()); break;
					case BOOLEAN: clonedCell.setCellValue(cell.getBooleanCellValue()); break;
					case FORMULA:
					{
						String cellFormulaRef = cell.getCellFormula();
						if (!cellFormulaRef.contains("_xlfn"))
						{
							// Row numbers are rewritten as text and are 1-based: copying template
							// row index 4 to target index 6 turns A5 into A7. Only cell references
							// with that row number are changed.
							String newRef = shiftFormulaRow(cellFormulaRef, fromRowIndex + 1, toRowIndex + 1);
							clonedCell.setCellFormula(newRef);
						}
						break;
					}
					default: break;
					// @formatter:on
				}
			}
		}

		// Clone all merged regions corresponding to merged regions in the source row
		int noOfMergedRegions = fromSheet.getNumMergedRegions();
		if (noOfMergedRegions > 0)
		{
			for (int regionIndex = 0; regionIndex < noOfMergedRegions; regionIndex++)
			{
				CellRangeAddress region = fromSheet.getMergedRegion(regionIndex);
				// A merged region is copied when its last row is copied, so all its rows already
				// exist in the target; for example rows 3 to 4 over columns 0 to 2, with row 4
				// copied to target row 7, become rows 6 to 7.
				if (region.getLastRow() == fromRowIndex)
				{
					addMergedRegion(toSheet, toRowIndex - (region.getLastRow() - region.getFirstRow()), toRowIndex, region.getFirstColumn(),
							region.getLastColumn());
				}
			}
		}

		return toRow;
	}

	/**
	 * Rewrites cell references whose row number equals fromRow to toRow, keeping their column part
	 * and any $ signs.
	 */
	private static String shiftFormulaRow(String formula, int fromRow, int toRow)
	{
		// The lookbehind skips matches inside names or after a sheet-qualified part, and the
		// lookahead rejects longer numbers and function names; for example "SUM(A5:$B$5)+A50" with
		// rows 5 to 7 becomes "SUM(A7:$B$7)+A50".
		Pattern refPattern = Pattern.compile("(?<![A-Za-z0-9_.$])(?<col>\\$?[A-Za-z]{1,3}\\$?)" + fromRow + "(?![0-9A-Za-z_(])");
		return refPattern.matcher(formula).replaceAll("${col}" + toRow);
	}

	/**
	 * Applies one border style to all four sides of the style.
	 */
	protected void setBorder(CellStyle style, BorderStyle border)
	{
		style.setBorderTop(border);
		style.setBorderBottom(border);
		style.setBorderRight(border);
		style.setBorderLeft(border);
	}

	/**
	 * Adds the picture's bytes to the workbook on every call, so a picture placed twice is stored
	 * twice.
	 */
	protected void addPictureToCell(Sheet sheet, Cell cell, int rowIndex, int columnIndex, Picture picture)
	{
		int pictureIndex = workbook.addPicture(picture.imageData, picture.imageType);

		// Anchor offsets are given in different units for XSSF and HSSF
		int padding = workbook instanceof XSSFWorkbook ? 19050 : 16;
		int margin = workbook instanceof XSSFWorkbook ? 19050 : 4;

		this.placePictureInCell(sheet, cell, rowIndex, columnIndex, pictureIndex, padding, margin);
	}

	/**
	 * Anchors the picture over the cell, or over the whole merged region holding it, inset by
	 * padding left and right and by margin top and bottom; the cell's text, such as the key, is
	 * then cleared.
	 */
	private void placePictureInCell(Sheet sheet, Cell cell, int rowIndex, int columnIndex, int pictureIndex, int padding, int margin)
	{
		int col1 = columnIndex;
		int col2 = columnIndex;
		int row1 = rowIndex;
		int row2 = rowIndex;

		CellRangeAddress region = findMergedRegion(sheet, rowIndex, columnIndex);
		if (region != null)
		{
			col1 = region.getFirstColumn();
			col2 = region.getLastColumn();
			row1 = region.getFirstRow();
			row2 = region.getLastRow();
		}

		ClientAnchor anchor = creationHelper.createClientAnchor();

		anchor.setDx1(padding);
		anchor.setDy1(margin);
		anchor.setDx2(-padding);
		anchor.setDy2(-margin);
		anchor.setCol1(col1);
		// The end anchor is the start of the column and row after the area, pulled back by the
		// negative offsets; a single cell C4 spans columns 2 to 3 and rows 3 to 4.
		anchor.setCol2(col2 + 1);
		anchor.setRow1(row1);
		anchor.setRow2(row2 + 1);
		anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);

		// Needs drawingPatriarch set by writeTemplateFields(Sheet); it starts as null.
		drawingPatriarch.createPicture(anchor, pictureIndex);

		// Clear the cell text
		cell.setCellValue(creationHelper.createRichTextString(""));
	}

	protected void addPictureToCell(Sheet sheet, Cell cell, int rowIndex, int columnIndex, Snapshot snapshot)
	{
		int imageType = Workbook.PICTURE_TYPE_PNG;
		byte[] imageBytes = snapshot.getPngBytes();

		// Medium quality stores a JPEG at two thirds of each side and low quality at one third, so
		// a 1200 by 900 snapshot becomes 800 by 600 or 400 by 300; any other setting keeps the
		// full-size PNG.
		if (getImageQuality() == ImageQuality.MEDIUM)
		{
			imageType = Workbook.PICTURE_TYPE_JPEG;
			double scaleFactor = (2.0 / 3.0);
			imageBytes = Snapshot.convertBytes(imageBytes, scaleFactor, scaleFactor, "jpg");
		}
		else if (getImageQuality() == ImageQuality.LOW)
		{
			imageType = Workbook.PICTURE_TYPE_JPEG;
			double scaleFactor = (1.0 / 3.0);
			imageBytes = Snapshot.convertBytes(imageBytes, scaleFactor, scaleFactor, "jpg");
		}

		int pictureIndex = workbook.addPicture(imageBytes, imageType);

		// Anchor offsets are given in different units for XSSF and HSSF
		int padding = workbook instanceof XSSFWorkbook ? 19050 : 16;
		int margin = workbook instanceof XSSFWorkbook ? 19050 : 4;

		placePictureInCell(sheet, cell, rowIndex, columnIndex, pictureIndex, padding, margin);
	}

	/**
	 * Reads every picture in the workbook, not only those on the given sheet, which is used only
	 * in the log message; pictures in formats other than JPEG and PNG are left out.
	 */
	protected Picture[] extractPictures(Sheet templateSheet)
	{
		List<Picture> pictures = new ArrayList<>();
		try
		{
			for (PictureData pictureData : workbook.getAllPictures())
			{
				Picture picture = new Picture(pictureData);
				if (picture.isValid())
				{
					pictures.add(picture);
				}
			}
		}
		catch (Exception e)
		{
			// On failure the pictures collected so far are still returned.
			logger.error("Could not extract pictures from sheet {}", templateSheet.getSheetName(), e);
		}
		return pictures.toArray(new Picture[pictures.size()]);
	}

	/**
	 * Returns the first merged region containing the cell, or null when it is in none.
	 */
	private static CellRangeAddress findMergedRegion(Sheet sheet, int rowIndex, int columnIndex)
	{
		int noOfMergedRegions = sheet.getNumMergedRegions();
		if (noOfMergedRegions > 0)
		{
			for (int regionIndex = 0; regionIndex < noOfMergedRegions; regionIndex++)
			{
				CellRangeAddress region = sheet.getMergedRegion(regionIndex);
				if (rowIndex >= region.getFirstRow() && rowIndex <= region.getLastRow() && columnIndex >= region.getFirstColumn()
					&& columnIndex <= region.getLastColumn())
				{
					return region;
				}
			}
		}
		return null;
	}

	/**
	 * Only string cells whose trimmed text contains '<' can hold keys; other cells are left as
	 * copied.
	 */
	protected void replaceCellValueWithKeyValue(Sheet sheet, Cell cell, int rowIndex, int columnIndex)
	{
		if (cell.getCellType() != CellType.STRING)
		{
			return;
		}

		RichTextString richValue = cell.getRichStringCellValue();
		if (richValue == null || richValue.getString() == null)
		{
			return;
		}

		String cellValuePattern = richValue.getString().trim();
		if (cellValuePattern.isBlank() || cellValuePattern.indexOf('<') < 0)
		{
			return;
		}

		// Fixed value, not requiring user inputs
		TemplateKey fixedTemplateKey = templateKeyMap.get(cellValuePattern);
		// A whole-cell key keeps the value's own type, so "<CURRENT_TIME>" alone gives a date cell
		// and a picture key gives an image, while the same keys inside other text are replaced by
		// strings.
		if (fixedTemplateKey != null)
		{
			replaceCellValue(sheet, cell, rowIndex, columnIndex, fixedTemplateKey.getTemplateValue());
			usedTemplateKeys.add(fixedTemplateKey.getKey());
			return;
		}

		// When no key matches, the result is null and the cell keeps its template text.
		String stringValue = resolveCellStringValue(cellValuePattern, templateKeys);
		if (stringValue != null)
		{
			replaceCellValue(sheet, cell, rowIndex, columnIndex, stringValue);
		}
	}

	/**
	 * Replaces every occurrence of each matching key in the text, applying the keys in list order
	 * to the already replaced text, and returns null if no key matched.
	 */
	@VisibleForTesting
	protected String resolveCellStringValue(String cellValuePattern, List<TemplateKey> keys)
	{
		if (cellValuePattern == null || cellValuePattern.isBlank())
		{
			return null;
		}

		boolean didReplacement = false;
		String cellValue = cellValuePattern;
		for (TemplateKey templateKey : keys)
		{
			Matcher matcher = templateKey.pattern.matcher(cellValue);
			if (!matcher.find())
			{
				continue;
			}

			usedTemplateKeys.add(templateKey.getKey());

			// Reading the value also marks the key's group as asked, which drives row repetition;
			// a null value is written as an empty string.
			Object templateValue = formatValue(templateKey.getTemplateValue());
			templateValue = templateValue != null ? templateValue : "";
			String valueString = templateValue.toString();

			// quoteReplacement keeps any $ or backslash in the value literal instead of reading
			// them as group references.
			cellValue = matcher.replaceAll(Matcher.quoteReplacement(valueString));
			didReplacement = true;
		}

		return didReplacement ? cellValue : null;
	}

	/**
	 * Converts dates, classes and items to their display strings.
	 */
	private static Object formatValue(Object templateValue)
	{
		// Dates use the date format from the unit settings, so "Printed <CURRENT_TIME>" becomes
		// text in that format; other values pass through unchanged.
		if (templateValue instanceof Date)
		{
			templateValue = UnitSettingPlugin.getInstance().getDateFormat().format((Date) templateValue);
		}
		else if (templateValue instanceof Class)
		{
			templateValue = SEntity.getLocalizedClassName((Class<?>) templateValue);
		}
		else if (templateValue instanceof Item)
		{
			templateValue = ((Item) templateValue).getDisplayName();
		}
		return templateValue;
	}

	/**
	 * Get the keys that were used from the template file
	 */
	public Set<String> getUsedTemplateKeys()
	{
		// Returns the live set, which the next writeTemplateFields(Sheet) call clears.
		return usedTemplateKeys;
	}

	/**
	 * Initialize all template keys. This includes fixed keys that are always available as well as template key groups,
	 * e.g. the model keys of the model template key group.
	 * 
	 * @param templateSheetIndex the index of the sheet that is under inspection
	 */
	protected void initTemplateKeys(int templateSheetIndex)
	{
		// Clearing first lets the keys be rebuilt for each template sheet without duplicates.
		templateKeys.clear();
		templateKeyGroups.clear();
		templateKeyMap.clear();

		addTemplateKey(new ReportTitleKey());
		addTemplateKey(new FileNameKey());
		addTemplateKey(new UserNameKey());
		addTemplateKey(new UserPositionKey());
		addTemplateKey(new UserOrganizationKey());
		addTemplateKey(new CurrentTimeKey());
		addTemplateKey(new ModelVolumeKey());
		addTemplateKey(new SmcVersionKey());
		addTemplateKey(new RenlerexVersionKey());
		// JPEG and PNG keys share one group of the pictures found in the workbook.
		Picture[] pictures = extractPictures(workbook.getSheetAt(templateSheetIndex));
		// The group holds the pictures in the order the workbook returns them, and both image keys
		// read the same current picture from it.
		PictureTemplateKeyGroup pictureKeyGroup = new PictureTemplateKeyGroup(pictures);
		addTemplateKey(new JpgImageKey(pictureKeyGroup));
		addTemplateKey(new PngImageKey(pictureKeyGroup));
		// When ModelNameKey is used for example, it will be part of a model template key group.
		ModelTemplateKeyGroup group = new ModelTemplateKeyGroup();
		// Only this group is registered, so it is the one the row loop advances and resets.
		addTemplateKeyGroup(group);
		addTemplateKey(new ModelTypeKey(group));
		addTemplateKey(new ModelApplicationKey(group));
		addTemplateKey(new ModelTimeKey(group));
		addTemplateKey(new ModelNameKey(group));
		addTemplateKey(new ModelDisciplineKey(group));
		addTemplateKey(new ModelShortNameKey(group));
	}

	/**
	 * Removes every merged region covering the cell, walking backwards so removals do not shift
	 * regions not yet checked.
	 */
	public static void removeMergedRegion(Sheet sheet, int rowIndex, int columnIndex)
	{
		for (int regionIndex = sheet.getNumMergedRegions() - 1; regionIndex >= 0; regionIndex--)
		{
			if (sheet.getMergedRegion(regionIndex).isInRange(rowIndex, columnIndex))
			{
				sheet.removeMergedRegion(regionIndex);
			}
		}
	}

	/**
	 * Merges the given range after removing any existing regions that overlap it, creating missing
	 * rows and cells on the way.
	 */
	public static void addMergedRegion(Sheet sheet, int firstRow, int lastRow, int firstColumn, int lastColumn)
	{
		for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++)
		{
			Row row = sheet.getRow(rowIndex);
			if (row == null)
			{
				row = sheet.createRow(rowIndex);
			}
			// Use the style and type of the first existing cell for the whole merged row
			CellStyle style = null;
			CellType type = CellType._NONE;
			for (int columnIndex = firstColumn; columnIndex <= lastColumn; columnIndex++)
			{
				removeMergedRegion(sheet, rowIndex, columnIndex);
				Cell cell = row.getCell(columnIndex);
				if (cell == null)
				{
					row.createCell(columnIndex);
				}
				else
				{
					// Per row, the style and type come from the first existing cell from the left
					// and are then applied to the row's whole span.
					if (style == null)
					{
						style = cell.getCellStyle();
					}
					if (type == CellType._NONE)
					{
						type = cell.getCellType();
					}
				}
			}
			if (style != null)
			{
				for (int columnIndex = firstColumn; columnIndex <= lastColumn; columnIndex++)
				{
					row.getCell(columnIndex).setCellStyle(style);
				}
			}
			// The formula type is not copied, as the other cells have no formula to go with it.
			if (type != null && type != CellType._NONE && type != CellType.FORMULA)
			{
				for (int columnIndex = firstColumn; columnIndex <= lastColumn; columnIndex++)
				{
					row.getCell(columnIndex).setCellType(type);
				}
			}
		}
		sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn));
	}

	/**
	 * Rethrows the given throwable without wrapping it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast to T is erased at runtime, so a checked exception is thrown without
		// being declared; callers write "throw sneakyThrow(e)" so the compiler sees the path end.
		throw (T) thrown;
	}

	public enum Format
	{
		xls, xlsx
	}

	/**
	 * Image bytes with a workbook picture type; an inner class so it can add itself to the
	 * enclosing report's workbook.
	 */
	protected final class Picture
	{
		private final byte[] imageData;

		/** @see org.apache.poi.ss.usermodel.Workbook::addPicture(byte[] pictureData, int format) */
		private final int imageType;

		protected Picture(PictureData pictureData)
		{
			this.imageData = pictureData.getData();

			// The type comes from the file extension POI suggests; only JPEG and PNG map to a
			// picture type.
			String extension = pictureData.suggestFileExtension();
			if ("jpeg".equals(extension))
			{
				this.imageType = Workbook.PICTURE_TYPE_JPEG;
			}
			else if ("png".equals(extension))
			{
				this.imageType = Workbook.PICTURE_TYPE_PNG;
			}
			else
			{
				// 0 marks an unsupported format
				this.imageType = 0;
			}
		}

		private boolean isValid()
		{
			return this.imageType != 0;
		}

		/**
		 * Adds this picture's bytes to the workbook and places them over the cell with the same
		 * insets as the report's own picture methods.
		 */
		protected void addPictureToCell(Sheet sheet, Cell cell, int rowIndex, int columnIndex)
		{
			int pictureIndex = workbook.addPicture(imageData, imageType);

			// Anchor offsets are given in different units for XSSF and HSSF
			int padding = workbook instanceof XSSFWorkbook ? 19050 : 16;
			int margin = workbook instanceof XSSFWorkbook ? 19050 : 4;

			AbstractExcelReport.this.placePictureInCell(sheet, cell, rowIndex, columnIndex, pictureIndex, padding, margin);
		}
	}

	/**
	 * Represents a template key for fields in an Excel document.
	 */
	public abstract static class TemplateKey
	{
		/** The key wrapped in angle brackets. */
		private final String key;

		/** The key compiled as a literal pattern. */
		private final Pattern pattern;

		/** The keyGroup can be used to group keys together. */
		public final TemplateKeyGroup keyGroup;

		private final String name;

		/**
		 * The key text is the name in angle brackets, for example "USER_NAME" gives "<USER_NAME>";
		 * the pattern is literal, so characters in the name never act as regex syntax.
		 */
		protected TemplateKey(final String name, final TemplateKeyGroup keyGroup)
		{
			key = "<" + name + ">";
			this.name = name;
			this.keyGroup = keyGroup;
			this.pattern = Pattern.compile(key, Pattern.LITERAL);
		}

		protected abstract Object getValue();

		/**
		 * Marks the key's group as asked before reading the value; the row loop uses that flag to
		 * repeat the template row for the group's next item.
		 */
		protected Object getTemplateValue()
		{
			if (keyGroup != null)
			{
				keyGroup.valueAsked = true;
			}
			return getValue();
		}

		public TemplateKeyGroup getKeyGroup()
		{
			return keyGroup;
		}

		public String getKey()
		{
			return key;
		}

		public String getKeyWithoutTags()
		{
			return name;
		}

		@Override
		public String toString()
		{
			return this.getKey();
		}
	}

	/**
	 * Tracks one list of items read by keys: the current index, the item count, the template row
	 * of its keys and a parent-child chain for nested groups.
	 */
	public static class TemplateKeyGroup
	{
		// Row number of the used template keys in this key group, -1 if not used.
		// Row numbers used to differentiate e.g. rows from each other that contain hierarchical data
		// from models.
		private int templateRowNumber = -1;

		// Item index within the group, incremented when moving to the next item.
		// Child group indexes are reset to 0 when the parent moves to its next item.
		protected int itemIndex = 0;

		/**
		 * Set when a key of this group is read during the current row, cleared after the row.
		 */
		private boolean valueAsked = false;
		private int itemCount = 0;
		/**
		 * Only one child is linked; a second child built on the same parent replaces the first
		 * link.
		 */
		private TemplateKeyGroup childGroup;
		private final TemplateKeyGroup parentGroup;

		/**
		 * Links both ways; the item count starts at zero until setItemCount is called.
		 */
		public TemplateKeyGroup(TemplateKeyGroup parentGroup)
		{
			this.parentGroup = parentGroup;
			parentGroup.childGroup = this;
		}

		public TemplateKeyGroup(int itemCount)
		{
			this.itemCount = itemCount;
			this.parentGroup = null;
		}

		public void setItemCount(int itemCount)
		{
			this.itemCount = itemCount;
		}

		/**
		 * Resets the item count of this group.
		 * For hierarchical groups with parent-child relations, child group counter is reset as well.
		 */
		public void resetItemCount()
		{
			// Clears the count of this group and of every group below it in the chain.
			this.itemCount = 0;
			if (childGroup != null)
			{
				childGroup.resetItemCount();
			}
		}

		public boolean isAnyKeyUsedInTemplate()
		{
			// True once findTemplateRows has found one of the group's keys, whatever its parents.
			return this.templateRowNumber >= 0;
		}

		public void setTemplateRowNumber(int templateRowNumber)
		{
			this.templateRowNumber = templateRowNumber;
		}

		public boolean isUsedInTemplate()
		{
			// A group counts as used only when its own keys appear in the template and,
			// recursively, every parent's keys do too.
			TemplateKeyGroup parentGroup = getParentGroup();
			if (parentGroup != null)
			{
				if (!parentGroup.isUsedInTemplate())
				{
					return false;
				}
			}
			// Check if any of the keys has been used in the template sheet.
			return this.templateRowNumber != -1;
		}

		public int getTemplateRowNumber()
		{
			return this.templateRowNumber;
		}

		public boolean isHierarchicalGroup()
		{
			// True when the group has either a parent or a child link.
			return hasParentGroup() || hasChildGroup();
		}

		public boolean hasChildGroup()
		{
			return this.childGroup != null;
		}

		public boolean hasParentGroup()
		{
			return this.parentGroup != null;
		}

		public TemplateKeyGroup getParentGroup()
		{
			return this.parentGroup;
		}

		public TemplateKeyGroup getChildGroup()
		{
			return this.childGroup;
		}

		/**
		 * Recursive method to reset the child groups when iterating on next item in the parent group.
		 */
		private void resetChildItemIndexes()
		{
			// Sets every group below this one back to its first item, down the whole chain.
			if (this.childGroup != null)
			{
				this.childGroup.itemIndex = 0;
				this.childGroup.resetChildItemIndexes();
			}
		}

		public boolean hasNext()
		{
			// For a count of 3, an index of 1 has a next item and an index of 2 does not; a count
			// of zero never has one.
			return this.itemIndex + 1 < itemCount;
		}

		public int getItemCount()
		{
			return itemCount;
		}

		public boolean isValueAsked()
		{
			return valueAsked;
		}

		/**
		 * Iterate to next item. If child groups exist, they are reset to the first item.
		 */
		public void moveToNextItem()
		{
			// Moving the parent to its next item sends all child groups back to their first item.
			this.itemIndex++;
			resetChildItemIndexes();
		}

		public int getItemIndex()
		{
			return itemIndex;
		}

		public int updateGroup(int rowIndex)
		{
			// Returns the row index unchanged; the row loop then copies the same template row
			// again.
			return rowIndex;
		}
	}

	/**
	 * Not static, because the title comes from the enclosing report instance.
	 */
	private final class ReportTitleKey extends TemplateKey
	{
		private ReportTitleKey()
		{
			super("REPORT_TITLE", null);
		}

		@Override
		protected Object getValue()
		{
			return getReportTitle();
		}
	}

	private static final class FileNameKey extends TemplateKey
	{
		private FileNameKey()
		{
			super("FILE_NAME", null);
		}

		@Override
		protected Object getValue()
		{
			// Needs a current model; its display name is used as the file name.
			return ProductModelHandlingPlugin.getInstance().getCurrentModel().getDisplayName();
		}
	}

	private static final class UserNameKey extends TemplateKey
	{
		private UserNameKey()
		{
			super("USER_NAME", null);
		}

		@Override
		protected Object getValue()
		{
			return Session.getUserName();
		}
	}

	private static final class UserPositionKey extends TemplateKey
	{
		private UserPositionKey()
		{
			super("USER_POSITION", null);
		}

		@Override
		protected Object getValue()
		{
			return Session.getUserPosition();
		}
	}

	private static final class UserOrganizationKey extends TemplateKey
	{
		private UserOrganizationKey()
		{
			super("USER_ORGANIZATION", null);
		}

		@Override
		protected Object getValue()
		{
			return Session.getOrganizationName();
		}
	}

	private static final class CurrentTimeKey extends TemplateKey
	{
		private CurrentTimeKey()
		{
			super("CURRENT_TIME", null);
		}

		@Override
		protected Object getValue()
		{
			// Each call makes a new date, so every cell gets its own time of reading.
			return new Date();
		}
	}

	@Deprecated
	private static final class SmcVersionKey extends TemplateKey
	{
		private SmcVersionKey()
		{
			super("SMC_VERSION", null);
		}

		@Override
		protected Object getValue()
		{
			Application.getApplication();
			return Application.getVersionNumber();
		}
	}

	/**
	 * Both version keys return the same application version number.
	 */
	private static final class RenlerexVersionKey extends TemplateKey
	{
		private RenlerexVersionKey()
		{
			super("RENLEREX_VERSION", null);
		}

		@Override
		protected Object getValue()
		{
			Application.getApplication();
			return Application.getVersionNumber();
		}
	}

	private static final class ModelVolumeKey extends TemplateKey
	{
		private ModelVolumeKey()
		{
			super("MODEL_VOLUME", null);
		}

		@Override
		protected Object getValue()
		{
			SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
			if (model != null)
			{
				double valueInStoreUnit = model.getVolumeProperty().getDoubleValue();
				// Converts the stored volume into the unit chosen in the unit settings; without a
				// current model the value is null and the cell text becomes empty.
				return UnitSettingPlugin.getInstance().getVolumeFormat().getUnitType().getExternalValue(valueInStoreUnit);
			}
			return null;
		}
	}

	/**
	 * Just takes care of casting to a proper group from a template key group.
	 */
	private abstract static class ModelTemplateKeyBase extends TemplateKey
	{
		private ModelTemplateKeyBase(String name, ModelTemplateKeyGroup keyGroup)
		{
			super(name, keyGroup);
		}

		protected SModel getModel()
		{
			// Reads the model at the group's current item index.
			return ((ModelTemplateKeyGroup) getKeyGroup()).getModel();
		}
	}

	private static final class ModelShortNameKey extends ModelTemplateKeyBase
	{
		private ModelShortNameKey(final ModelTemplateKeyGroup group)
		{
			super("MODEL_SHORT_NAME", group);
		}

		@Override
		protected Object getValue()
		{
			final SModel model = getModel();
			return (model != null) ? model.getShortName() : null;
		}
	}

	private static final class ModelDisciplineKey extends ModelTemplateKeyBase
	{
		private ModelDisciplineKey(final ModelTemplateKeyGroup group)
		{
			super("MODEL_DISCIPLINE", group);
		}

		@Override
		protected Object getValue()
		{
			final SModel model = getModel();
			// The discipline is the model domain's toString text.
			return (model != null) ? model.getDomain().toString() : null;
		}
	}

	private static final class ModelNameKey extends ModelTemplateKeyBase
	{
		private ModelNameKey(final ModelTemplateKeyGroup group)
		{
			super("MODEL_NAME", group);
		}

		@Override
		protected Object getValue()
		{
			final SModel model = getModel();
			return (model != null) ? model.getName() : null;
		}
	}

	private static final class ModelTimeKey extends ModelTemplateKeyBase
	{
		private ModelTimeKey(final ModelTemplateKeyGroup group)
		{
			super("MODEL_TIME", group);
		}

		@Override
		protected Object getValue()
		{
			final SModel model = getModel();
			return (model != null) ? (String) model.getPropertyValue("IFC_FILE_NAME", "TIME_STAMP") : null;
		}
	}

	private static final class ModelApplicationKey extends ModelTemplateKeyBase
	{
		private ModelApplicationKey(final ModelTemplateKeyGroup group)
		{
			super("MODEL_APPLICATION", group);
		}

		@Override
		protected Object getValue()
		{
			final SModel model = getModel();
			return (model != null) ? model.getApplicationName() : null;
		}
	}

	private static final class ModelTypeKey extends ModelTemplateKeyBase
	{
		private ModelTypeKey(final ModelTemplateKeyGroup group)
		{
			super("MODEL_TYPE", group);
		}

		@Override
		protected Object getValue()
		{
			final SModel model = getModel();
			String value = (model != null) ? (String) model.getPropertyValue("IFC_FILE_SCHEMA", "SCHEMA_NAME") : null;
			// Prefixes the schema name with "IFC: "; without a schema name the value is null.
			return (value != null) ? "IFC: " + value : null;
		}
	}

	/**
	 * Returns the current picture of the picture group.
	 */
	private static final class JpgImageKey extends TemplateKey
	{
		/**
		 * Both image keys return the same current picture of the shared group, whatever its
		 * format.
		 */
		private JpgImageKey(PictureTemplateKeyGroup keyGroup)
		{
			super("JPG_IMAGE", keyGroup);
		}

		@Override
		protected Object getValue()
		{
			return ((PictureTemplateKeyGroup) getKeyGroup()).getPicture();
		}
	}

	private static final class PngImageKey extends TemplateKey
	{
		private PngImageKey(PictureTemplateKeyGroup keyGroup)
		{
			super("PNG_IMAGE", keyGroup);
		}

		@Override
		protected Object getValue()
		{
			return ((PictureTemplateKeyGroup) getKeyGroup()).getPicture();
		}
	}

	/**
	 * Holds the pictures taken from the workbook; its item count is the number of pictures.
	 */
	public static final class PictureTemplateKeyGroup extends TemplateKeyGroup
	{
		private final Picture[] pictures;

		public PictureTemplateKeyGroup(final Picture[] pictures)
		{
			super(pictures.length);
			this.pictures = pictures;
		}

		protected Picture getPicture()
		{
			final int index = getItemIndex();
			// Returns null when there are no pictures or the index is past the end.
			return (pictures.length > 0 && index < pictures.length) ? pictures[index] : null;
		}
	}

	/**
	 * Items are all SModel objects found in the current model, so a current model must exist when
	 * the keys are built.
	 */
	public static class ModelTemplateKeyGroup extends TemplateKeyGroup
	{
		private final SModel[] models;

		public ModelTemplateKeyGroup()
		{
			// The count and the array both come from findAll on the current model, so they match
			// only if the model does not change between the two calls.
			super(ProductModelHandlingPlugin.getInstance().getCurrentModel().findAll(SModel.class).length);
			models = ProductModelHandlingPlugin.getInstance().getCurrentModel().findAll(SModel.class);
		}

		protected SModel getModel()
		{
			final int index = getItemIndex();
			return (models.length > 0 && index < models.length) ? models[index] : null;
		}
	}
}
