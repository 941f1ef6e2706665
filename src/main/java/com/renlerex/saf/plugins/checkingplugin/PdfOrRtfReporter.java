package com.renlerex.saf.plugins.checkingplugin;

import com.lowagie.text.Cell;
import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Header;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RandomAccessFileOrArray;
import com.lowagie.text.rtf.RtfWriter2;
import com.renlerex.saf.core.util.reporting.AbstractReport;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.reportsettingplugin.ReportSettingPlugin;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PdfOrRtfReporter supports generating PDF and RTF reports.
 */
@ExtensionInterface
public class PdfOrRtfReporter
	extends ReportWriter
{
	private static final Logger logger = LoggerFactory.getLogger(PdfOrRtfReporter.class);

	private Document document = null;
	/**
	 * This counter numbers top-level chapters from 1 and keeps increasing across reports made by
	 * the same instance.
	 */
	int chapterCount = 1;

	private DocumentType documentType = null;

	private static enum DocumentType
	{
		PDF, RTF;
	};

	private ReportingSettings settings;

	private boolean singleCategory;
	private boolean noConstraintSets;

	private boolean numbered;

    private static Font titleFont;
    private static Font sectionFont;
    private static Font subsectionFont;
    private static Font tableHeaderFont;
    private static Font level5Font;
    private static Font defaultBoldFont;
    private static Font bodyFont;
    private static Font italicFont;

    /**
     * Static fonts are rebuilt on every construction and shared by all instances, so the most
     * recent settings apply to every reporter. An unregistered font name throws.
     */
    private static void initFonts()
	{
		Font baseFont = null;
		ReportSettingPlugin reportSettings = ReportSettingPlugin.getInstance();

		reportSettings.getRegisteredFontNames();
		String name = reportSettings.getFontName();
		if (FontFactory.isRegistered(name))
		{
			baseFont = FontFactory.getFont(name, reportSettings.getCharacterSet());
			logger.info("Font for reporting : {}", name);
		}
		if (baseFont == null)
			throw new RuntimeException("Setting for Report Font not found.");

        // All fonts share the configured base font and differ only in size and style: 16, 14 and
        // 12 bold for headings, and 11 for tables and body text.
        titleFont = new Font(baseFont.getBaseFont(), 16, Font.BOLD);
        sectionFont = new Font(baseFont.getBaseFont(), 14, Font.BOLD);
        subsectionFont = new Font(baseFont.getBaseFont(), 12, Font.BOLD);
        tableHeaderFont = new Font(baseFont.getBaseFont(), 11, Font.BOLD);
        level5Font = new Font(baseFont.getBaseFont(), 11, Font.BOLD);
        defaultBoldFont = new Font(baseFont.getBaseFont(), 11, Font.BOLD);

        bodyFont = new Font(baseFont.getBaseFont(), 11, Font.NORMAL);
        italicFont = new Font(baseFont.getBaseFont(), 11, Font.ITALIC);
    }

	private final Color headerBackground = new Color(220, 220, 220);
	private final Color oddRowColor = Color.WHITE;
	private final Color evenRowColor = new Color(230, 240, 255);

    PdfOrRtfReporter(File xmlFile, boolean numbered)
	{
		super(xmlFile);
		this.numbered = numbered;
		initFonts();
	}

	private boolean hasNoConstraintSets(Element rootEl)
	{
		List<Element> complexChilds = rootEl.getChildren("ConstraintSet");
		return complexChilds.size() == 0;
	}
	/**
	 * True only with no ConstraintSet children and exactly one Category.
	 */
	private boolean isSingleCategory(Element rootEl)
	{
		List<Element> childs = rootEl.getChildren("Category");
		return hasNoConstraintSets(rootEl) && childs.size() == 1;
	}

	/**
	 * Pdf Report generation. This is the main function for generating the Pdf report.
	 */
	@SneakyThrows
	protected void reportPDF(File pdfFile, ReportingSettings settings)
	{
		if (pdfFile != null)
		{
			this.document = settings.getDocument();

			this.settings = settings;
			this.documentType = DocumentType.PDF;

			// Header is document metadata, not page content, so iText accepts it only before
			// document.open().
			document.add(new Header(res.getString("PdfOrRtfReporter.HeaderName"), ""));

			File pdfFileWithoutBlanks = null;

			pdfFileWithoutBlanks = File.createTempFile("pdfReport", ".pdf");
			pdfFileWithoutBlanks.deleteOnExit();

			if (pdfFileWithoutBlanks != null &&
				pdfFileWithoutBlanks.exists())
			{
				PdfWriter writer = PdfWriter.getInstance(document,
					new FileOutputStream(pdfFileWithoutBlanks));

				writer.setViewerPreferences(1048704);

				// Keeps images in the order they were added relative to the text, instead of
				// letting iText hold back an image that does not fit and flow later text ahead of
				// it.
				writer.setStrictImageSequence(true);

				document.open();

				org.jdom2.Document doc = JDOM2Utils.createSafeSaxBuilder().build(xmlFile);
				Element rootEl = doc.getRootElement();

				// Both flags must be set before reportFrontMatter and reportCheckingResults,
				// because the front matter, the TOC and reportCategory read them.
				singleCategory = isSingleCategory(rootEl);
				noConstraintSets = hasNoConstraintSets(rootEl);

				reportFrontMatter(rootEl, document);

				reportCheckingResults(document, doc);

				document.close();

				// Called only after close(), so the temporary file is a complete PDF that
				// PdfReader can open.
				removeBlankPdfPages(pdfFileWithoutBlanks, pdfFile);
			}
		}
	}

	/**
	 * This removes blank pages from pdf created by reportPDF method.
	 *
	 * @param in file to read and extract pages from.
	 * @param out file to output pages to.
	 */
	public void removeBlankPdfPages(File in, File out)
	{
		boolean copied = false;
		try
		{
			PdfReader reader = new PdfReader(in.getAbsolutePath());
			RandomAccessFileOrArray rafo = new RandomAccessFileOrArray(in.getAbsolutePath());

			// we have open an input file, we can see how many pages it contains
			int n = reader.getNumberOfPages();

			ByteArrayOutputStream buffer = null;

			// step 1: creation of a document-object
			Document document = new Document(reader.getPageSizeWithRotation(1));
			// step 2: we create a writer that listens to the document
			PdfCopy writer = new PdfCopy(document, new FileOutputStream(out));

			// step 3: we open the document
			document.open();

			int pg;

			// step 4: we add content
			for (int i = 0; i < n; )
			{
				// PdfReader pages are 1-based, while the loop index is 0-based.
				pg = i + 1;

				byte[] content = reader.getPageContent(pg, rafo);
				buffer = new ByteArrayOutputStream();
				buffer.write(content);

				// 38 is length of following text. if empty, page has only this text. so we don't add
				// pages with 38 or less bytes.
				// endstream endobj 0 0 obj << >> startxref %%EOF
				if (content.length > 38)
				{
					writer.addPage(writer.getImportedPage(reader, pg));
				}

				buffer.close();
				buffer = null;

				i++;

			}

			document.close();
			writer.close();

			rafo.close();
			reader.close();
			copied = true;
		}
		catch (Exception e)
		{
			String fileName = (in != null ? in.getAbsolutePath() : "");
			logger.error("Error in creating pdf file: {}", fileName, e);
		}
		finally
		{

			if (in != null)
			{
				// rename input to output if copying failed, remove temp file
				if (!copied)
				{
					in.renameTo(out);
				}
				in.delete();
				in.deleteOnExit();
			}

		}
	}

	/**
	 * RTF Report generation. This is the main function for generating the RTF report.
	 */
	@SneakyThrows
	protected void reportRTF(File rtfFile, ReportingSettings settings)
	{
		if (rtfFile != null)
		{
			document = settings.getDocument();

			this.settings = settings;
			this.documentType = DocumentType.RTF;

			document.add(new Header(res.getString("PdfOrRtfReporter.HeaderName"), ""));

			RtfWriter2 rtfWriter = RtfWriter2.getInstance(document, new FileOutputStream(rtfFile));
			// The RTF writer builds table-of-contents entries from chapter and section titles.
			rtfWriter.setAutogenerateTOCEntries(true);

			document.open();

			org.jdom2.Document doc = JDOM2Utils.createSafeSaxBuilder().build(xmlFile);
			Element rootEl = doc.getRootElement();

			singleCategory = isSingleCategory(rootEl);
			noConstraintSets = hasNoConstraintSets(rootEl);

			reportFrontMatter(rootEl, document);

			reportCheckingResults(document, doc);

			document.close();
		}
	}

	/**
	 *
	 * @param text    string of chars we want to present as heading
	 * @param level   1-5 indicate heading size, from biggest to smallest
	 * @return        our Paragraph, styled so that viewers can interpret as a heading
	 */
	protected Paragraph createTitle(String text, int level)
	{
		Paragraph p;
		Font f;

		// Title font attributes
		f = defaultBoldFont;

		// Levels outside 1 to 5 fall back to the 11pt bold font, which matches levels 4 and 5.
		switch (level)
		{
		case 1:
			f = titleFont;
			break;
		case 2:
			f = sectionFont;
			break;
		case 3:
			f = subsectionFont;
			break;
		case 4:
			f = tableHeaderFont;
			break;
		case 5:
			f = level5Font;
			break;
		}

		p = new Paragraph(text, f);
		return p;
	}

	/**
	 * Report the checking results from an xml document
	 *
	 * @param d the iText document being worked on
	 * @param doc the XML document containing the checking results and XML transform instructions
	 */
	protected void reportCheckingResults(Document d, org.jdom2.Document doc)
	{
		Element rootEl = doc.getRootElement();
		report(rootEl, null, d);
	}

	/**
	 * If rootEl has header element, then create pdf from that. Otherwise create the default header
	 * from the product model info.
	 * @param rootEl element which has the header element.
	 */
	private void reportFrontMatter(Element rootEl, Document document)
	{
		// Use header from template, if specified
		Element headerElem = rootEl.getChild("Header");
		if (headerElem != null)
		{
			// Create all lines from template
			List<Element> lines = headerElem.getChildren("Line");
			int numLines = lines.size();
			for (int j = 0; j < numLines; j++)
			{
				Element lineElem = lines.get(j);

				// Font type (bold or normal)
				Font f = bodyFont;
				String style = lineElem.getAttributeValue("style");
				if (style != null)
				{
					// A bold line uses the 16pt title font rather than a bold body font.
					if ("bold".equals(style))
					{
						f = titleFont;
					}
				}

				// Avoid empty lines.
				String text = "\n";
				// An empty Line still adds a newline, so it keeps its vertical space in the
				// header.
				if (!lineElem.getText().isEmpty())
				{
					text = lineElem.getText();
				}

				Paragraph p = new Paragraph(text, f);
				document.add(p);
			}
		}
		else
		{
			// Default header
			Element productElem = rootEl.getChild("ProductModelInfo");
			// Without a Header template, a ProductModelInfo child and settings are required.
			reportProductModelInfo(productElem, settings.getTitle(), document);

			if (singleCategory)
			{
				// With a single category, the Category, CategoryInfo and CategoryName elements
				// must all exist.
				Element catElem = rootEl.getChild("Category");
				Element infoElem = catElem.getChild("CategoryInfo");
				Element nameElem = infoElem.getChild("CategoryName");
				String single_name = nameElem.getValue();
				Paragraph p = new Paragraph(single_name, titleFont);
				p.setAlignment(Paragraph.ALIGN_CENTER);
				p.setSpacingBefore(30);
				document.add(p);
			}
		}

		if (!noConstraintSets)
		{
			document.add(new Paragraph());
			// When constraint sets exist, the root must have a TOC child.
			Element toc = rootEl.getChild("TOC");

			List<Element> tables = toc.getChildren("DisplayTable");

			if (tables != null)
			{
				for (Element display : tables)
				{
					reportTableOfContents(display, document);
				}
			}
		}
	}

	protected String getDisplayName(Element displayElement)
	{
		Element displayInfoElem = displayElement.getChild("DisplayInfo");
		Element displayNameElem = displayInfoElem.getChild("DisplayName");
		return displayNameElem.getValue();
	}

	protected String getDisplayComment(Element displayElement)
	{
		Element displayInfoElem = displayElement.getChild("DisplayInfo");
		Element commentElement = displayInfoElem.getChild("DisplayComment");
		return commentElement.getValue();
	}

	/* Main algorithm for report generation. Deciding wheter Constraint Sets, Constraints, Categories,
	   * Issues or User Comments are reported to output.
	   *
	   * Adds objects to the document as per following structure.
	   *
	   * ConstraintSet:
	   * page chapter: text, heading for this
	   *
	   * Constraint:
	   * page chapter: text, heading for this
	   * + result attachments (category and issue)
	   *
	   * Category:
	   * page chapter: text, heading for this
	   * + user comments
	   * + issue(s)
	   *
	   * Issue:
	   * + reportElementText
	   * + user comment(s)
	   */

	/**
	 * Report function to create chapters.
	 *
	 * @param el                XML element to process
	 * @param currentChapter    chapter to add text and attachments to
	 * @param d                 PDF document to which chapters will be added
	 */
	protected void report(Element el, Section currentChapter, Document d)
	{
		/* Process all child nodes and their children. */
		List<?> constraints = el.getChildren();
		for (Iterator<?> i = constraints.iterator(); i.hasNext();)
		{
			Element child = (Element)i.next();
			String name = child.getName();
			Section newChapter = null;

			if ("ConstraintSet".equals(name))
			{
				newChapter = reportConstraintSet(child, currentChapter);
				// Ends each constraint set with a page break, so the next top-level item starts on
				// a new page.
				newChapter.newPage();
			}
			else if ("Constraint".equals(name))
			{
				newChapter = reportConstraint(child, currentChapter);
			}
			else if ("Category".equals(name))
			{
				// A category directly under the root becomes its own Chapter. Under a chapter, it
				// writes into that chapter and returns it.
				newChapter = reportCategory(child, currentChapter);
			}

			// make sure number depth is 0 for non-numbered results
			if (!numbered)
			{
				if (newChapter != null)
				{
					newChapter.setNumberDepth(0);
				}
			}

			// Nested calls pass d as null, so only top-level Chapters are added to the document.
			// Nested sections are already attached to their parent through addSection or add.
			if (d != null && newChapter != null)
			{
				if (newChapter instanceof Chapter)
				{
					d.add(newChapter);
				}
			}
		}
	}

	/**
	 * This method reports ConstraintSet
	 *
	 * @param el (Element) xml element to process
     */
	protected Section reportConstraintSet(Element el, Section currentChapter)
	{
		Section newChapter;

		String name = getDisplayName(el);

		// Constraint sets are chapter heads.
		if (currentChapter == null)
		{
			newChapter = new Chapter(createTitle(name, 1), chapterCount++);

			// make sure number depth is 0 for non-numbered results
			if (!numbered)
			{
				newChapter.setNumberDepth(0);
			}
		}
		else
		{
			newChapter = currentChapter.addSection(createTitle(name, currentChapter.getNumberDepth() + 1), currentChapter.getNumberDepth() + 1);
		}

		report(el, newChapter, null);

		return newChapter;
	}

	/**
	 * Create constraint
	 *
	 * @param el constraint element to process
	 */
	protected Section reportConstraint(Element el, Section currentChapter)
	{
		String ConstraintName = getDisplayName(el);

		String resultString = getResultText(el, currentChapter);
		if (resultString != null)
		{
			ConstraintName += " (" + resultString + ")";
		}

		Section newChapter;
		// Constraint may be for instance chapter head when last constraint is one.
		// Make sure it is still chapter.
		if (currentChapter == null)
		{
			newChapter = new Chapter(createTitle(ConstraintName, 1), chapterCount++);
			// make sure number depth is 0 for non-numbered results
			if (!numbered)
			{
				newChapter.setNumberDepth(0);
			}
		}
		else
		{
			// Without numbering, the constraint gets no section of its own. Its title is added as
			// a plain paragraph, and its parameters and results flow into the current chapter,
			// whose numbering is switched off.
			if (!numbered)
			{
				currentChapter.add(createTitle(ConstraintName, currentChapter.getNumberDepth() + 1));
				currentChapter.setNumberDepth(0);	// No number
				newChapter = currentChapter;
			}
			else
			{
				// The title level follows the depth. For example, a parent at depth 1 gives level
				// 2, the 14pt section font.
				newChapter = currentChapter.addSection(createTitle(ConstraintName, currentChapter.getNumberDepth() + 1),
						currentChapter.getNumberDepth() + 1);
			}
		}


		if (settings.isReportParameters())
		{
			reportReportParameters(el, newChapter);
		}

		Element categoriesElement = el.getChild("Categories");
		if (categoriesElement != null)
		{
			List<?> children = categoriesElement.getChildren("Category");
			if (!children.isEmpty())
			{
				newChapter.add(new Paragraph(res.getString("PdfOrRtfReporter.Results"), tableHeaderFont));
				reportCategories(categoriesElement, newChapter);
			}
		}

		return newChapter;
	}

	private String getResultText(Element el, Section currentChapter)
	{
		String resultType = el.getChildText("ResultType");
		String resultString = null;
		// Only PASSED and IRRELEVANT add a suffix to the constraint name. Any other result leaves
		// the name as it is.
		if ("PASSED".equals(resultType))
		{
			resultString = res.getString("PdfOrRtfReporter.PASSED");
		}
		else if ("IRRELEVANT".equals(resultType))
		{
			resultString = res.getString("PdfOrRtfReporter.IRRELEVANT");
		}
		return resultString;
	}

	/**
	 * Report ReportParameters as a separate table after Constraint name
	 *
	 * @param el constraint element containing the report parameters
	 */
	protected void reportReportParameters(Element el, Section currentChapter)
	{
		Element reportParametersEl = el.getChild("ReportParameters");
		if (reportParametersEl != null)
		{
			List<?> children = reportParametersEl.getChildren("Parameter");
			for (Object object : children)
			{
				Element parameterEl = (Element)object;
				reportParameter(parameterEl, currentChapter, true);
			}
		}
	}

	protected void reportParameter(Element el, Section currentChapter, boolean hasComment)
	{
		// The parametertype attribute is required. Only TABLE parameters produce output, and other
		// types are skipped.
		String parameterType = el.getAttribute("parametertype").getValue();
		if ("TABLE".equals(parameterType))
		{
			reportTableParameter(el, currentChapter, hasComment);
		}
	}


	protected void reportTableParameter(Element el, Section currentChapter, boolean hasComment)
	{
		String name = getDisplayName(el);
		String comment = getDisplayComment(el);

		MessageFormat mf = new MessageFormat(res.getString("PdfOrRtfReporter.ReportParameterHeader"));
		Paragraph parameterHeader = new Paragraph(mf.format(new Object[] { name }), tableHeaderFont);
		currentChapter.add(parameterHeader);

		Paragraph commentPar = new Paragraph(comment, bodyFont);
		currentChapter.add(commentPar);

		Element displayTable = el.getChild("DisplayTable");
		// The column count comes from the first TableRow, which is also rendered as the header
		// row.
		int columnCount = displayTable.getChild("TableRow").getChildren().size();
		Table table = new Table(columnCount);
		table.setPadding(1);
		table.setWidth(90);

		List<?> tableRows = displayTable.getChildren("TableRow");

		int ind = 0;

		for (Object tableRowEl : tableRows)
		{
			Element row = (Element)tableRowEl;

			// Alternating row coloring
			Color rowBG = (ind % 2 == 0 ? evenRowColor : oddRowColor);

			List<?> tableCells = row.getChildren("TableCell");
			for (Object tableCellEl : tableCells)
			{
				Element cell = (Element)tableCellEl;

				if (ind == 0)
				{
					Cell contentcell = new Cell(new Paragraph(cell.getValue(), tableHeaderFont));
					contentcell.setBackgroundColor(headerBackground);
					contentcell.setHeader(true);
					table.addCell(contentcell);
				}
				else
				{
					Cell contentcell = new Cell(new Paragraph(cell.getValue(), bodyFont));
					contentcell.setBackgroundColor(rowBG);
					table.addCell(contentcell);
				}
			}

			ind++;
		}

		currentChapter.add(table);
	}

	/**
	 * reportProductModelInfo and adds it to a document.
	 *
	 * @param productElement xml which contains the product info
	 */
	private void reportProductModelInfo(Element productElement, String title, Document document)
	{
		String[][] data = getHeaderTableData(productElement);

		Table table = new Table(2);
		table.setPadding(1);
		// The key column takes 30% and the value column 70%. The title cell spans both, and null
		// values print as empty cells.
		table.setWidths(new int[] { 30, 70 });
		table.setWidth(100);

		Cell headercell = new Cell(new Paragraph(title, titleFont));
		headercell.setBackgroundColor(headerBackground);
		headercell.setHeader(true);
		headercell.setColspan(2);
		headercell.setHorizontalAlignment(Cell.ALIGN_CENTER);
		table.addCell(headercell);

		int rowCount = data.length;

		for (int i = 0; i < rowCount; i++)
		{
			String[] rowData = data[i];

			for (int j = 0; j < rowData.length; j++)
			{
				String cellData = rowData[j] != null ? rowData[j] : "";
				table.addCell(new Cell(new Paragraph(cellData, bodyFont)));
			}
		}

		document.add(table);
	}

	/**
	 * ReportTableOfContents from an XML element.
	 * @param display TOC xml to process
	 */
	protected void reportTableOfContents(Element display, Document document)
	{
		Element tableRowEl = display.getChild("TableRow");
		List<?> rows = tableRowEl.getChildren();

		// The column count is taken from the first TableRow only. Later rows are assumed to have
		// the same number of cells.
		int ColumnCount = rows.size();

		Table table = new Table(ColumnCount);
		table.setPadding(1);

		// Seven columns get fixed relative widths that sum to 100: the name column 50, five count
		// columns of 5 each, and a last column of 25. Other column counts share the width evenly.
		if (ColumnCount == 7)
		{
			table.setWidths(new int[]{ 50, 5, 5, 5, 5, 5, 25 });
		}

		table.setWidth(100);

		List<?> tableRows = display.getChildren("TableRow");

		int ind = 0;

		for (Object tableRowObj : tableRows)
		{
			Element row = (Element)tableRowObj;

			Attribute levelAttr = row.getAttribute("level");
			// Limit level to the available indentations
			int level = Math.min((levelAttr != null ? Integer.parseInt(levelAttr.getValue()) : 0), INDENTATIONS.length - 1);

			boolean bold = false;
			Attribute rowTypeAttr = row.getAttribute("rowtype");
			if (rowTypeAttr != null && "HEADER".equals(rowTypeAttr.getValue()))
			{
				bold = true;
			}

			List<?> cells = row.getChildren("TableCell");

			int j = 0;

			for (Object cellObj : cells)
			{
				Element cell = (Element)cellObj;
				String cellText = cell.getValue();
				if (j == 0)
				{
					cellText = INDENTATIONS[level] + cellText;
				}

				if (ind == 0)
				{
					// In the header row, columns 1 to 5 are cut to three characters. For example,
					// "Issues" becomes "Iss".
					if (j > 0 && j < 6)
					{
						cellText = cellText.substring(0, (cellText.length() > 3 ? 3 : cellText.length()));
					}

					Cell contentcell = new Cell(new Paragraph(cellText, tableHeaderFont));
					contentcell.setBackgroundColor(headerBackground);
					contentcell.setHeader(true);
					contentcell.setHorizontalAlignment(Cell.ALIGN_CENTER);
					table.addCell(contentcell);
				}
				else
				{
					// In data rows, only the first cell of a HEADER row is bold, and every column
					// after the first is centered.
					Cell contentcell = new Cell(new Paragraph(cellText, (j == 0 && bold ? tableHeaderFont : bodyFont)));

					table.addCell(contentcell);

					if (j > 0)
					{
						contentcell.setHorizontalAlignment(Cell.ALIGN_CENTER);
					}
				}

				j++;
			}

			ind++;
		}

		document.add(table);
	}

	/**
	 * ReportCategories creates categorysections
	 *
	 * @param el            element containing category elements
	 * @param currentChapter chapter to add new section to
	 * @return               the given chapter
	 */
	protected Section reportCategories(Element el, Section currentChapter)
	{
		List<?> constraints = el.getChildren("Category");
		for (Iterator<?> i = constraints.iterator(); i.hasNext();)
		{
			Element child = (Element)i.next();
			reportCategory(child, currentChapter);
		}

		return currentChapter;
	}

	/**
	 * ReportCategory and add it to a document.
	 * @param el     xml which INCLUDES categories
	 * @param currentChapter               chapter to which things are added
	 */
	protected Section reportCategory(Element el, Section currentChapter)
	{
		Section newChapter = currentChapter;

		Element infoElem = el.getChild("CategoryInfo");
		String categoryName = infoElem.getChild("CategoryName").getValue();

		if (categoryName == null)
		{
			categoryName = "";
		}

		// With a single category, a category without a parent chapter gets a fresh untitled,
		// unnumbered chapter. The category name is then shown only as body text.
		if (!singleCategory)
		{
			// Category is chapter head.
			if (newChapter == null)
			{
				newChapter = new Chapter(createTitle(categoryName, 1), chapterCount++);
			}
		}
		else
		// Single category, single chapter.
		{
			if (newChapter == null)
			{
				newChapter = new Chapter("", chapterCount++);
				newChapter.setNumberDepth(0);
			}
		}

		// Category text is indented 10 beyond the chapter, and issues are indented 15 beyond the
		// section.
		reportElementText(el, newChapter, newChapter.getIndentationLeft() + 10, categoryName, "");

		Element viewPoints = el.getChild("ViewPoints");
		if (viewPoints != null)
		{
			List<Element> vpElements = viewPoints.getChildren("ViewPoint");
			if (vpElements != null && !vpElements.isEmpty())
			{
				reportUserComments(vpElements, newChapter);
			}
		}

		reportCategories(el, newChapter);
		reportIssues(el, newChapter);

		return newChapter;
	}

	/**
	 * reportElementText
	 *
	 * This adds issue name and description.
	 *
	 * @param elem Issue node to add into report.
	 * @param currentChapter chapter to add this text to
	 * @param indentationLeft left indentation of the added paragraphs
	 * @param name name of issue: title from XML, optionally with added info item
	 * @param desc description from issue
	 */
	private void reportElementText(Element elem, Section currentChapter,
		float indentationLeft, String name, String desc)
	{
		if (name == null)
		{
			name = "";
		}
		if (desc == null)
		{
			desc = "";
		}

		// Title from impact: name already contains title, but what is in xml?
		String nameString = name;
		Element titleEl = elem.getChild("Title");
		if (titleEl != null)
		{
			String titleString = titleEl.getValue();
			// Title replaces the given name unless the name already contains it. An empty Title is
			// ignored.
			if (!titleString.isEmpty() && !nameString.contains(titleString))
			{
				nameString = titleString;
			}
		}

		if (!nameString.isEmpty())
		{
			ParagraphWithSpace title = new ParagraphWithSpace(nameString, tableHeaderFont, true, false);
			currentChapter.add(title);
			title.setIndentationLeft(indentationLeft);
		}

		String descString = "";
		Element descEl = elem.getChild("Description");
		if (descEl != null)
		{
			String descText = descEl.getValue();
			if (!descText.isEmpty())
			{
				descString = descText;
			}
		}

		// The XML Description is preferred, and desc is appended on a new line unless already
		// contained. For example, Description "A" and desc "B" give "A\nB".
		if (descString.isEmpty())
		{
			descString = desc;
		}
		else
		{
			if (!desc.isEmpty() && !descString.contains(desc))
			{
				descString += "\n" + desc;
			}
		}

		// Finally append the result
		if (!descString.isEmpty())
		{
			ParagraphWithSpace descPar = new ParagraphWithSpace(descString, bodyFont, true, false);
			currentChapter.add(descPar);
			descPar.setIndentationLeft(indentationLeft);
		}
	}

	/**
	 * Process user comments and convert to text representation.
	 * @param viewPoints viewpoint elements which are to be processed.
	 * @param section section to which top level and sub-level items are added
	 */
	private void reportUserComments(List<Element> viewPoints, Section section)
	{
		if (viewPoints == null ||
			viewPoints.size() < 1)
		{
			return;
		}

		for (Element viewPoint : viewPoints)
		{
			boolean hasImage = addImage(viewPoint, section);

			// Viewpoint comments sit directly under their image with no extra spacing.
			String userComment = viewPoint.getChildText("UserComment");
			if (userComment != null && userComment.length() > 0)
			{
				Paragraph comment;
				if (hasImage &&
					documentType == DocumentType.RTF)
				{
					comment = new ParagraphWithSpace(userComment, italicFont);
				}
				else
				{
					comment = new Paragraph(userComment, italicFont);
				}
				comment.setIndentationLeft(section.getIndentation());
				// Just comment. No extra space before it. Already comes with viewpoint.
				comment.setSpacingBefore(0.0f);
				comment.setSpacingAfter(0.0f);
				section.add(comment);
			}
		}
	}

	/**
	 * ReportIssues from an XML element.
	 *
	 * @param categoryEl xml which INCLUDES issue elements
	 * @param section section to which top level issue is added as section, and sub-level items
	 */
	protected void reportIssues(Element categoryEl, Section section)
	{
		// Every category reaching here must have an Issues child, or getChildren is called on
		// null.
		Element issuesEl = categoryEl.getChild("Issues");
		List<?> issues = issuesEl.getChildren();
		for (int i = 0; i < issues.size(); i++)
		{
			Element issueEl = (Element)issues.get(i);
			String name = issueEl.getChild("IssueName").getValue();
			String result = getDecisionString(issueEl.getChildText("UserDecision"));
			float indent = section.getIndentationLeft() + 15;

			String combinedTitle = null;

			// With no name the title stays null, so reportElementText may still show a Title from
			// the XML.
			if (name != null && name.length() > 0)
			{
				if (result != null && result.length() > 0)
				{
					combinedTitle = name + " (" + result + ")";
				}
				else
				{
					combinedTitle = name;
				}
			}
			else
			{
				name = "";
			}

			String desc = issueEl.getChild("IssueDescription").getValue();
			if (desc != null && desc.length() > 0)
			{
				// Only one trailing newline is removed. For example, "Too close\n" becomes "Too
				// close", but "x\n\n" becomes "x\n".
				if (desc.endsWith("\n"))
				{
					desc = desc.substring(0, desc.length() - 1);
				}
			}
			else
			{
				desc = "";
			}

			reportElementText(issueEl, section, indent, combinedTitle, desc);
			reportViewPointImages(issueEl, section, indent);
			reportComponentReferences(issueEl, section, indent);
		}
	}

	private void reportViewPointImages(Element issue, Section section, float indent)
	{
		Element viewPoints = issue.getChild("ViewPoints");
		if (viewPoints != null)
		{
			List<Element> vpElements = viewPoints.getChildren("ViewPoint");
			if (vpElements != null && !vpElements.isEmpty())
			{
				for (Element viewPoint : vpElements)
				{
					reportUserImageAndComment(viewPoint, section, indent,
						viewPoint.getChildText("IssueUserComment"),
						issue.getChildText("Location"),
						issue.getChildText("SlideId"));
				}
			}
		}
	}

	private void reportComponentReferences(Element issue, Section section, float indent)
	{
		List<Element> compRefs = issue.getChildren("ComponentReference");
		for (Element compRef : compRefs)
		{
			Element viewPoints = compRef.getChild("ViewPoints");
			if (viewPoints != null)
			{
				List<Element> viewPointElements = viewPoints.getChildren("ViewPoint");
				// Component references without viewpoints produce no text at all.
				if (viewPointElements != null && viewPointElements.size() > 0)
				{
					reportElementText(compRef, section, indent, "", "");
					for (Element vpElement : viewPointElements)
					{
						String comment = vpElement.getChildText("Comment");
						String location = compRef.getChildText("DisplayName");
						if (comment != null &&
							comment.length() > 0)
						{
							// The location becomes the display name plus the comment on a new
							// line. Blank lines are removed and the result is trimmed.
							location += "\n" + comment;
							location = location.replaceAll("(?m)^[ \t]*\r?\n", "");
							location = location.trim();
						}

						reportUserImageAndComment(vpElement, section, indent, location, null, null);
					}
				}
			}
		}
	}

	/**
	 * @refactor Use enum in XML!
	 *
	 * @param userDecision property from issue xml
	 * @return                   string which represents this decision, for GUI reporting. It is already translated, so can be writen.
	 */
	protected String getDecisionString(String userDecision)
	{
		String result = "";
		if ("ACCEPT".equals(userDecision))
		{
			result = res.getString("PdfOrRtfReporter.ACCEPTED");
		}
		else if ("REJECT".equals(userDecision))
		{
			result = res.getString("PdfOrRtfReporter.REJECTED");
		}
		return result;
	}

	/**
	 * ReportUserImageAndComment
	 *
	 * @param viewPoint xml which contains the Image
	 */
	protected void reportUserImageAndComment(Element viewPoint,
											 Section section,
											 float indent,
											 String userComment,
											 String location,
											 String slideId)
	{
		// The tracking tag is right-aligned above the image and is shown only when a slide id is
		// present.
		if (slideId != null &&
		    slideId.length() > 0)
		{
			String tag = PresentationPlugin.getInstance().getString("PresentationStatusBar.TrackingID.Format",
															 slideId);
			
			Paragraph slideP = new Paragraph(tag, italicFont);
			slideP.setAlignment("Right");
			slideP.setSpacingBefore(0);
			slideP.setSpacingAfter(0);
	        section.add(slideP);

		}
		boolean hasImage = addImage(viewPoint, section);

		// Paragraph must already have a blank line, if image added.
		if (location != null && location.length() > 0)
		{
			String info = location;
			// Newlines become spaces so the location prints as a single line.
			info = info.replaceAll("\\n"," ");
			Paragraph issuePara = new Paragraph(info, italicFont);
			issuePara.setSpacingBefore(12);
			issuePara.setSpacingAfter(0);
			issuePara.setIndentationLeft(indent);
			section.add(issuePara);
		}

		if (userComment != null && userComment.length() > 0)
		{
			Paragraph comment;

			// MUST have extra line break, otherwise the image and text are joined.
			// Comment gets blank line after it.
			if (hasImage &&
				documentType == DocumentType.RTF)
			{
				comment = new ParagraphWithSpace(userComment, italicFont);
			}
			else
			{
				comment = new Paragraph(userComment, italicFont);
			}
			comment.setIndentationLeft(indent);
			comment.setSpacingBefore(0.0f);
			comment.setSpacingAfter(0.0f);
			section.add(comment);
		}
		// Each viewpoint ends with a page break.
		section.newPage();
	}

	@SneakyThrows
	private boolean addImage(Element element, Section section)
	{
		boolean result = false;
		Element imageElement = element.getChild("Image");
		if (imageElement != null)
		{
			String image = imageElement.getValue();

			if (image != null)
			{
				byte[] b = Base64.getDecoder().decode(image.getBytes(StandardCharsets.UTF_8));

				// MEDIUM divides each dimension by 1.5 and LOW by 3, and both re-encode as jpg.
				// For example, 1200x900 becomes 800x600 at MEDIUM and 400x300 at LOW. Any other
				// quality keeps the decoded bytes unchanged.
				if (AbstractReport.ImageQuality.MEDIUM.equals(settings.getImageQuality()))
				{
					double dim = 1.5;
					b = Snapshot.convertBytes(b, 1.0 / dim, 1.0 / dim, "jpg");
				}
				else if (AbstractReport.ImageQuality.LOW.equals(settings.getImageQuality()))
				{
					double dim = 3.0;
					b = Snapshot.convertBytes(b, 1.0 / dim, 1.0 / dim, "jpg");
				}

				Image img = Image.getInstance(b);
				// This reads the shared document field, so reportPDF or reportRTF must have set it
				// before any image is added.
				float pgWidth = document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin();
				float pgHeight = document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin();
				float percentOfPageToUse = 0.9f;
				// Each image is fitted into 90% of the printable area. For example, with a
				// printable width of 500 and an image 1000 wide, wPer = 0.9 * 100 * 500 / 1000 =
				// 45 percent.
				float wPer = percentOfPageToUse * 100.0f * pgWidth / img.getWidth();
				float hPer = percentOfPageToUse * 100.0f * pgHeight / img.getHeight();
				// In presentations small images may be enlarged past 100%, but the height fit is
				// cut to 80%, which is 72% of the printable height. Other reports cap both ratios
				// at 100% so images are only ever shrunk.
				if (settings.isPresentation())
				{
					hPer *= 0.8f;
				}
				else
				{
					wPer = Math.min(100.0f, wPer);
					hPer = Math.min(100.0f, hPer);
				}

				// The smaller ratio wins, so the image keeps its aspect ratio and fits both ways.
				float scale = Math.min(wPer, hPer);
				img.scalePercent(scale);
				img.setAlignment(Image.ALIGN_CENTER);
				section.add(img);

				result = true;
			}
		}
		return result;
	}

	protected class ParagraphWithSpace extends Paragraph
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Adds spacing both before and after.
		 */
		ParagraphWithSpace(String title, Font f)
		{
			this(title, f, true, true);
		}

		/**
		 * This reads the outer documentType in the constructor, so the type must be set before any
		 * instance is created. PDF adds 12pt spacing, while RTF prepends or appends a newline
		 * instead.
		 */
		ParagraphWithSpace(String title, Font f, boolean before, boolean after)
		{
			if (documentType == DocumentType.PDF)
			{
				if (before)
				{
					setSpacingBefore(12);
				}

				if (after)
				{
					setSpacingAfter(12);
				}
			}
			else
			{
				if (before)
				{
					title = "\n" + title;
				}
				if (after)
				{
					title = title + "\n";
				}
			}
			Chunk c = new Chunk(title, f);
			add(c);
		}
	}
}
