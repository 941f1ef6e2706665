/*
 * Turns the results of a constraint check into report files in the format chosen in the report
 * settings. createReport is the entry point. It stores the item filter in a static field, then
 * does one of three things: writes an XML document directly, converts a temporary XML document
 * into PDF, RTF or Excel, or hands presentation slides to a spreadsheet-template or BCF exporter.
 * The XML document holds product model information, an optional header, a table of contents built
 * from presentations or from the checked constraint models, and a body supplied by the caller's
 * ReportFiller. The model table of contents walks the constraint tree recursively, using a
 * gatekeeper filter and index order to pick children. Because the filter is static, the
 * filter-matching helpers read whatever the latest createReport call stored.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.bcf.BCFAgent;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.UnsupportedVersionException;
import com.renlerex.sae.greenox.CSETHandler;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultInterface;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.ReportFormat;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationContentFilter;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationReportFiller;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.saf.plugins.presentationplugin.wrappers.BCFObjectFactory;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import jakarta.xml.bind.JAXBException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Text;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates reports (XML, PDF, RTF, Excel or BCF) from a model that has been checked.
 */
@ExtensionInterface
public class Reporting {

	/**
	 * True only when the JVM system property Reporting.keepXml is "true" (ignoring case), as read
	 * by Boolean.getBoolean. In that case the intermediate XML behind PDF, RTF and Excel output is
	 * not deleted right after conversion, and its path is printed to standard output.
	 */
	private static boolean keepXml = Boolean.getBoolean("Reporting.keepXml");

	private static final Logger logger = LoggerFactory.getLogger(Reporting.class);

	/**
	 * Private constructor for utility class
	 */
	private Reporting() {
		// empty since class is a utility class
	}

	//==================================================================================================================

	private static ItemFilter filter;

	/**
	 * A null filter accepts every result; it is null before any report is created or when
	 * createReport is passed null. Otherwise the filter decides. Reads the static filter set by
	 * the latest createReport call.
	 */
	public static boolean matchesFilters(ConstraintResultInterface obj) {
		return filter == null || filter.accept(obj);
	}

	/**
	 * Checks if the depicted object has a matching child. An object has a matching child if any of
	 * its children has an issue that matches the currently used filter.
	 * @param cri Object to be checked
	 * @return true if it should be included, false if not.
	 */
	public static boolean hasMatchingChildren(ConstraintResultInterface cri) {
		// Delegates using the static filter stored by createReport.
		return hasMatchingChildren(filter, cri);
	}

	public static boolean hasMatchingChildren(ItemFilter filter, ConstraintResultInterface cri) {
		// Gives the same answer as matchesFilters for the given filter: null accepts, otherwise
		// the filter decides on cri itself; the children of cri are not visited here.
		return filter == null || filter.accept(cri);
	}

	/**
	 * Checks if the reporter can generate a table of contents
	 * @return true if all models have some report template other than 'no outline'
	 */
	private static boolean allModelsHaveOutline() {
		// An empty model list yields true. A single model whose report template is exactly "no
		// outline" makes the result false, which tells the PDF and RTF reporters not to build a
		// table of contents.
		List<ConstraintModel> models = CheckingPlugin.getInstance().getModels();
		for (ConstraintModel curModel : models) {
			if ("no outline".equals(curModel.getReportTemplate())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the whole intermediate XML document and writes it to file; createReport uses it both
	 * for the final XML format and as temporary input for the PDF, RTF and Excel converters. The
	 * root's children appear in this order: ProductModelInfo, the optional Header, the TOC, then
	 * whatever reportFiller.fill appends. Lombok's SneakyThrows lets I/O failures from the file
	 * stream propagate without a throws clause.
	 */
	@SneakyThrows
	private static void writeXmlReport(final ReportingSettings settings, final ItemFilter filter, File file,
									   ReportFiller reportFiller, HeaderElement[] headerElements) {

		Document doc;

		final String userName = Session.getUserName();
		final String orgName = Session.getOrganizationName();

		Element reportElem = new SafElement("smcReport");
		reportElem.setAttribute("version", "2.0");

		doc = new Document(reportElem);

		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		Element productModelInfo = new SafElement("ProductModelInfo");

		Element modelName = new SafElement("ModelName");
		modelName.setAttribute("Version", Application.getApplication().getVersionNumber());
		modelName.addContent(model.getDisplayName());

		Element creationDate = new SafElement("CreationDate");
		creationDate.addContent(UnitSettingPlugin.getInstance().getDateFormat().format(new Date()));

		Element user = new SafElement("AuthorName");
		user.addContent(userName);

		Element organization = new SafElement("OrganizationName");
		organization.addContent(orgName);

		Element models = new SafElement("Models");
		// Each SModel found from the current model gets one Model element. Missing name, IFC
		// timestamp, schema or application values become empty strings, so every Model element
		// carries all five attributes.
		SModel[] allModels = model.findAll(SModel.class);

		for (int i = 0; i < allModels.length; i++) {

			Element info = new SafElement("Model");
			String shortName = allModels[i].getShortName();
			String fullName = allModels[i].getName();
			String timestamp = (String) allModels[i].getPropertyValue("IFC_FILE_NAME", "TIME_STAMP");
			String schema = (String) allModels[i].getPropertyValue("IFC_FILE_SCHEMA", "SCHEMA_NAME");
			String application = allModels[i].getApplicationName();

			info.setAttribute("ShortName", (shortName != null) ? shortName : "");
			info.setAttribute("Name", (fullName != null) ? fullName : "");
			info.setAttribute("TimeStamp", (timestamp != null) ? timestamp : "");
			info.setAttribute("IfcSchemaName", (schema != null) ? schema : "");
			info.setAttribute("Application", (application != null) ? application : "");

			models.addContent(info);

		}

		productModelInfo.addContent(modelName);
		productModelInfo.addContent(creationDate);
		productModelInfo.addContent(user);
		productModelInfo.addContent(organization);
		productModelInfo.addContent(models);

		reportElem.addContent(productModelInfo);

		Element header = null;
		// A null array omits the Header element entirely, while an empty array produces an empty
		// Header element.
		if (headerElements != null) {

			header = new SafElement("Header");
			reportElem.addContent(header);

			for (int i = 0; i < headerElements.length; i++) {
				HeaderElement headerElem = headerElements[i];
				String style = headerElem.getStyle();
				String text = headerElem.getData();

				Element ele = new SafElement("Line");
				ele.setText(text);
				if (style != null) {
					ele.setAttribute("style", style);
				}
				header.addContent(ele);
			}
		}

		// Presentation reports take their table of contents from presentations. These are the ones
		// held by a PresentationContentFilter if that is the filter; otherwise the ones currently
		// open in the presentation panel, falling back to every presentation when none are open.
		if (settings.isPresentation()) {
			Presentation[] presentations;
			if (filter instanceof PresentationContentFilter) {
				PresentationContentFilter contentFilter = (PresentationContentFilter) filter;
				presentations = contentFilter.getPresentations();
			} else {
				PresentationPlugin plugin = PresentationPlugin.getInstance();
				presentations = plugin.getPanel().getCurrentPresentations();
				if (presentations.length == 0) {
					presentations = PresentationUtils.getAllPresentations();
				}
			}
			reportElem.addContent(buildPresentationToc(presentations));
		} else {
			reportElem.addContent(buildModelToc());
		}
		// The filler runs after the TOC is added, so its body content follows the table of
		// contents in the document.
		reportFiller.fill(reportElem);

		// Try-with-resources closes the buffered stream and then the file stream even when writing
		// fails; a normal close flushes the buffered bytes.
		try (FileOutputStream fileOutputStream = new FileOutputStream(file);
			 BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);) {

			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			outputter.output(doc, bufferedOutputStream);
		}
	}

	/**
	 * Creates a report based on a template and the supplied filters.
	 *
	 * @param settings      object holding all report settings set in the UI
	 * @param filter        ItemFilter with filters for report content.
	 * @param file          selected output file
	 * @param reportFiller  supplies the xml document body using filters.
	 * @param launchBrowser true if it should be launched in a browser after it has been created
	 * @param headerElements custom header info to be inserted into the header of first page
	 */
	@SneakyThrows
	public static void createReport(final ReportingSettings settings, final ItemFilter filter, File file,
									ReportFiller reportFiller, boolean launchBrowser, HeaderElement[] headerElements) {
		// TODO: This is a static method and the function can change the content of a variable.
		// In case some API here and some other does use simultaneously can lead to some issues
		Reporting.filter = filter;

		// Only the first configured format is used; an empty format array makes this line throw
		// ArrayIndexOutOfBoundsException.
		ReportFormat format = settings.getFormats()[0];

		// Decides what is opened at the end when launchBrowser is true. The XML and BCF branches
		// set it so the containing folder opens; PDF, RTF and Excel output opens the file itself.
		boolean openFolder = false;
		if (format == ReportFormat.XML) {
			writeXmlReport(settings, filter, file, reportFiller, headerElements);
			if (launchBrowser) {
				openFolder = true;
			}
		}

		String warning = null;
		// PDF, RTF and non-presentation Excel all go through a temporary XML file written by
		// writeXmlReport, which the format-specific reporter then converts into the target file.
		if (format == ReportFormat.PDF || format == ReportFormat.RTF
				|| (format == ReportFormat.EXCEL && !settings.isPresentation())) {
			File temp;
			temp = File.createTempFile("reportTemp", ".xml");
			// deleteOnExit removes the temporary file when the JVM exits in cases where the
			// explicit delete below does not run, either because keepXml is set or because an
			// exception escapes from the conversion.
			temp.deleteOnExit();
			writeXmlReport(settings, filter, temp, reportFiller, headerElements);

			boolean canDoTOC = allModelsHaveOutline();

			// The enclosing condition means only PDF, RTF and EXCEL can reach this switch, so no
			// other case is handled.
			switch (format) {
			case PDF:
				PdfOrRtfReporter pdfReporter = new PdfOrRtfReporter(temp, canDoTOC);
				pdfReporter.reportPDF(file, settings);
				break;

			case RTF:
				PdfOrRtfReporter rtfReporter = new PdfOrRtfReporter(temp, canDoTOC);
				rtfReporter.reportRTF(file, settings);
				break;

			case EXCEL:
				ExcelReportWriter reportWriter = new ExcelReportWriter(temp);
				reportWriter.writeReport(file, settings);
				break;
			}

			if (!keepXml) {
				temp.delete();
			} else {
				System.out.println("Report generated from: " + temp.getAbsolutePath());
			}
		} else if (format == ReportFormat.EXCEL) {
			// Presentation Excel reports are generated from a template by XlsTemplateReporter. It
			// may return warning text, which is shown in a dialog after the export.
			if (settings.isPresentation()) {
				XlsTemplateReporter reporter = new XlsTemplateReporter();
				reporter.generate(file, settings, filter);
				warning = reporter.getWarningText();
			}
		} else if (format == ReportFormat.BCF) {
			// Each BCF branch writes output only for presentation reports; with presentation off,
			// these branches write nothing.
			if (settings.isPresentation()) {
				BCFReporter reporter = new BCFReporter(file);
				reporter.report(filter);
				if (launchBrowser) {
					openFolder = true;
				}
			}
		} else if (format == ReportFormat.BCF2) {
			if (settings.isPresentation()) {
				// The -use-bcf-Interface command-line argument switches BCF 2.0 export from
				// BCFv2Reporter to the generic BCFAgent. The agent is fed the slides that pass the
				// filter, converted to exportable objects.
				if (Application.hasCommandLineArgument("-use-bcf-Interface")) {
					List<Slide> slides = getSlides(filter);
					Slide[] slideArray = slides.toArray(new Slide[slides.size()]);
					IBCFXMLReportable[] obj2export = PresentationPluginPanel
							.getObjects2Export(slideArray, new BCFObjectFactory());
					try {
						new BCFAgent().exportBCF(BCFVersion.v2_0, file, PresentationPluginPanel.getProject(),
								obj2export);
					} catch (UnsupportedVersionException | JAXBException e) {
						// Export failures are logged and rethrown to the caller.
						logger.debug("{}", e.getMessage(), e);
						throw e;
					}
				} else {
					BCFv2Reporter reporter = new BCFv2Reporter(file, settings);
					reporter.report(filter);
				}
				if (launchBrowser) {
					openFolder = true;
				}
			}
		} else if (format == ReportFormat.BCF2_1 || format == ReportFormat.BCF3_0) {
			if (settings.isPresentation()) {
				List<Slide> slides = getSlides(filter);
				IBCFXMLReportable[] obj2export = PresentationPluginPanel
						.getObjects2Export(slides.toArray(new Slide[slides.size()]), new BCFObjectFactory());
				try {
					BCFVersion version;
					// Maps the two remaining BCF formats onto the agent's version constants; the
					// BCFAgent is the only export path for these formats.
					if (format == ReportFormat.BCF2_1) {
						version = BCFVersion.v2_1;
					} else {
						version = BCFVersion.v3_0;
					}
					new BCFAgent().exportBCF(version, file, PresentationPluginPanel.getProject(), obj2export);
					if (launchBrowser) {
						openFolder = true;
					}
				} catch (UnsupportedVersionException | JAXBException e) {
					// Both checked exceptions are logged at debug level and rethrown; SneakyThrows
					// lets them leave createReport even though it declares no throws clause.
					logger.debug("{}", e.getMessage(), e);
					throw e;
				}
			}
		}
		

		if (format != null) {
			// The event name comes from the enum constant, for example EXPORT_FORMAT_PDF for the
			// PDF format.
			AnalyticsPlugin.getInstance().trackInternal("EXPORT_FORMAT_" + format.name(), "plugins.checkingplugin.Reporting");
		}

		// Only the presentation Excel branch assigns warning, so the dialog can appear only after
		// such an export and only when the text is non-empty.
		if (warning != null && warning.length() > 0) {
			JOptionPane.showMessageDialog(Application.getApplication().getFrame(), warning, null,
					JOptionPane.WARNING_MESSAGE);
		}

		if (launchBrowser) {
			if (openFolder) {
				// In the folder case, the parent directory of the output file is opened.
				BrowserLauncher.openURL(file.getParentFile());
			} else {
				BrowserLauncher.openURL(file);
			}
		}
	}

	/**
	 * Collects the slides to export, in presentation order. The presentation list comes from the
	 * filter when it is a PresentationContentFilter, otherwise from a newly constructed
	 * PresentationContentFilter. Each core slide is kept only if the filter is null or accepts it.
	 */
	public static List<Slide> getSlides(ItemFilter filter) {
		PresentationContentFilter contentFilter;
		if (filter instanceof PresentationContentFilter) {
			contentFilter = (PresentationContentFilter) filter;
		} else {
			contentFilter = new PresentationContentFilter();
		}
		Presentation[] presentations = contentFilter.getPresentations();
		
		List<Slide> slides = new ArrayList<>();
		for (Presentation p : presentations) {
			for (Slide slide : p.getCoreSlides()) {
				if (filter != null && !filter.accept(slide)) {
					continue;
				}
				slides.add(slide);
			}
		}
		return slides;
	}

	//TODO: sort this mess

	private static Element buildPresentationToc(Presentation[] presentations) {
		// Produces one DisplayTable per presentation, named after it. Each table starts with a
		// HEADER row of four localized column titles (number, picture, comment, notes), matching
		// the four cells that addPresentationRows writes per row.
		Element output = new SafElement("TOC");

		for (Presentation presentation : presentations) {
			Text text;

			Element tableElement = new SafElement("DisplayTable");
			tableElement.setAttribute("name", presentation.getDisplayName());

			ResourceBundle res = CheckingPlugin.getInstance().getResources();

			Element row = new SafElement("TableRow");
			row.setAttribute("rowtype", "HEADER");
			tableElement.addContent(row);

			// First cell
			Element cell = new SafElement("TableCell");
			text = new Text(res.getString("Reporting.NUMBER"));
			cell.setContent(text);
			row.addContent(cell);

			// Second cell
			cell = new SafElement("TableCell");
			text = new Text(res.getString("Reporting.PICTURE"));
			cell.setContent(text);
			row.addContent(cell);

			// Third cell
			cell = new SafElement("TableCell");
			text = new Text(res.getString("Reporting.COMMENT"));
			cell.setContent(text);
			row.addContent(cell);

			// Fourth cell
			cell = new SafElement("TableCell");
			text = new Text(res.getString("Reporting.NOTES"));
			cell.setContent(text);

			row.addContent(cell);

			// Rest of the rows
			addPresentationRows(tableElement, presentation);
			output.addContent(tableElement);
		}
		return output;
	}

	/**
	 * Writes one row per issue viewpoint of each slide that passes the static filter, after
	 * PresentationReportFiller has put the slides in order. The running number counts rows, not
	 * slides, and restarts at 1 for each presentation: slides with two and one viewpoints give
	 * rows numbered 1, 2 and 3.
	 */
	private static void addPresentationRows(Element parentElem, Presentation presentation) {
		Element tableRow;
		Element tableCell;
		int count = 1;

		Collection<Slide> presentationSlides = presentation.getCoreSlides();

		// Slides that fail the filter are removed through the iterator of the collection returned
		// by getCoreSlides, before sorting.
		for (Iterator<Slide> iter = presentationSlides.iterator(); iter.hasNext();) {
			Slide slide = iter.next();
			if (!matchesFilters(slide)) {
				iter.remove();
			}
		}

		Object[] sortedIssues = new PresentationReportFiller().sortCollection(presentationSlides);

		for (int i = 0; i < sortedIssues.length; i++) {
			// Each sorted entry is cast to Problem, so sortCollection must return only Problem
			// instances here.
			for (IssueViewpoint issueViewpoint : ((Problem) sortedIssues[i]).getIssueViewpoints()) {
				// one row per viewpoint
				tableRow = new SafElement("TableRow");
				parentElem.addContent(tableRow);

				// number
				tableCell = new SafElement("TableCell");
				tableCell.addContent(new Text(Integer.toString(count++)));
				tableCell.setAttribute("celltype", "NUMBER");
				tableRow.addContent(tableCell);

				// picture
				String snapShotBytesStr = "";
				// The picture cell holds the snapshot PNG as a Base64 string. A missing viewpoint,
				// a missing snapshot or an empty byte array leaves the cell with empty text.
				if (issueViewpoint != null) {
					Snapshot issueSnapshot = issueViewpoint.getSnapshot();
					if (issueSnapshot != null) {
						byte[] snapShotBytes = issueSnapshot.getPngBytes();
						if (snapShotBytes != null && snapShotBytes.length > 0) {
							snapShotBytesStr = Base64.getEncoder().encodeToString(snapShotBytes);
						}
					}
				}
				tableCell = new SafElement("TableCell");
				tableCell.setAttribute("celltype", "IMAGE");
				tableCell.addContent(new Text(snapShotBytesStr));
				tableRow.addContent(tableCell);

				// comment
				PresentationPlugin plugin = PresentationPlugin.getInstance();

				// The presentation plugin's report settings decide whether the author and date
				// appear with the comment text; they are read again for each row.
				boolean showAuthor = plugin.isShowAuthorInReports();
				boolean showDate = plugin.isShowDateInReports();

				String comment = issueViewpoint == null ? "" : issueViewpoint.getCommentSupport().toString(showAuthor, showDate);

				tableCell = new SafElement("TableCell");
				tableCell.addContent(new Text(comment));
				tableRow.addContent(tableCell);

				// notes
				tableCell = new SafElement("TableCell");
				// The notes column is always written empty, which keeps four cells per row to
				// match the header.
				tableCell.addContent(new Text(""));
				tableRow.addContent(tableCell);
			}
		}
	}

	//===========================================================================
	// methods for filtering and sorting the model and issues for the TOC-table
	//===========================================================================

	private static final EntityFilterInterface gateKeeperFilter = new EntityFilterInterface() {

		private static final long serialVersionUID = 1L;

		// Decides which entities of a model appear as its direct children in the TOC. Blocking
		// gatekeeper constraints are rejected. Other ConstraintControlInterface entities are
		// accepted only when CSETHandler finds no gatekeeper for them. Every other entity is
		// rejected. Gatekept entities are reached later through getChildren of their gatekeeper.
		@Override
		public boolean accept(Entity entity) {
			// skip blocking gatekeepers
			if (entity instanceof Constraint) {
				Constraint constraint = (Constraint) entity;
				if (constraint.isBlockingGateKeeper()) {
					return false;
				}
			}
			// show children that have no gatekeeper
			if (entity instanceof ConstraintControlInterface) {
				ConstraintControlInterface child = (ConstraintControlInterface) entity;
				Optional<Constraint> gatekeepers = CSETHandler.getGateKeeper(child);
				return gatekeepers.isEmpty();
			}
			return false;
		}
	};

	/**
	 * Models use their descriptive name. Any other object is cast to Entity, so an object that is
	 * neither throws ClassCastException.
	 */
	static String getDescriptiveName(ConstraintControlInterface object) {
		String name = "";
		if (object instanceof ConstraintModel) {
			ConstraintModel model = (ConstraintModel) object;
			name = model.getDesciptiveName();
		} else {
			name = ((com.renlerex.sae.redox.Entity) object).getDisplayName();
		}
		return name;
	}

	/**
	 * 
	 * Finds the children of input object. For a model, returns its entities that have no gatekeeper.
	 * For a constraint that is not a blocking gatekeeper, returns its gatekept children.
	 * @param object to be tested
	 * @return The children of an object, sorted by index
	 */
	static List<ConstraintControlInterface> getChildren(ConstraintControlInterface object) {
		List<ConstraintControlInterface> children = new ArrayList<>();
		if (object instanceof ConstraintModel) {
			ConstraintModel model = (ConstraintModel) object;

			// A model's children are the entities that pass gateKeeperFilter, each cast to
			// ConstraintControlInterface.
			Enumeration<Entity> visibleChildrenEnum = model.getEntities(Entity.class, gateKeeperFilter, false);
			while (visibleChildrenEnum.hasMoreElements()) {
				children.add((ConstraintControlInterface) visibleChildrenEnum.nextElement());
			}
		} else if (object instanceof Constraint) {
			Constraint constraint = (Constraint) object;
			// A blocking gatekeeper contributes no children, so its gatekept constraints are left
			// out of the TOC. Any object that is neither a model nor a constraint also yields an
			// empty list.
			if (!constraint.isBlockingGateKeeper()) {
				children.addAll(CSETHandler.getGateKeptChildren(constraint));
			}
		}

		// Sorting by entity index puts TOC rows in index order whatever the enumeration order;
		// every child must therefore be an Entity.
		Collections.sort(children, Entity.getIndexComparator(Entity.class::cast));

		return children;
	}

	//====== table of contents for models ===========================================================================
	private static Element buildModelToc() {
		// Builds one DisplayTable per checked constraint model. Its HEADER row has seven cells:
		// the model name, then localized accepted, rejected, major, normal, minor and comment
		// titles. These match the seven-entry arrays from getStatusCells used for every later row.
		List<ConstraintModel> models = CheckingPlugin.getInstance().getModels();

		Element output = new SafElement("TOC");
		for (ConstraintModel model : models) {
			Element tableElement = new SafElement("DisplayTable");
			output.addContent(tableElement);

			Element row = new SafElement("TableRow");
			row.setAttribute("rowtype", "HEADER");
			tableElement.addContent(row);

			ResourceBundle res = CheckingPlugin.getInstance().getResources();

			// First cell
			Element cell = new SafElement("TableCell");
			Text text = new Text(model.getDisplayName());
			cell.setContent(text);
			row.addContent(cell);

				// Second cell
				cell = new SafElement("TableCell");
				text = new Text(res.getString("Reporting.ACCEPTED"));
				cell.setContent(text);
				row.addContent(cell);

				// Third cell
				cell = new SafElement("TableCell");
				text = new Text(res.getString("Reporting.REJECTED"));
				cell.setContent(text);

			row.addContent(cell);

				// Major, normal and minor cells
				cell = new SafElement("TableCell");
				text = new Text(res.getString("Reporting.MAJOR"));
				cell.setContent(text);
				row.addContent(cell);

				cell = new SafElement("TableCell");
				text = new Text(res.getString("Reporting.NORMAL"));
				cell.setContent(text);
				row.addContent(cell);

				cell = new SafElement("TableCell");
				text = new Text(res.getString("Reporting.MINOR"));
				cell.setContent(text);
				row.addContent(cell);

				// Comment cell
			cell = new SafElement("TableCell");
			text = new Text(res.getString("Reporting.COMMENT"));
			cell.setContent(text);
			row.addContent(cell);

			// Rest of the rows
			addTableRows(tableElement, model, 0);
		}
		return output;
	}

	/**
	 * Depth-first walk that appends status rows for the subtree below root, tagging each row with
	 * its nesting level. The top model is passed level 0 and gets no status row of its own, since
	 * buildModelToc already wrote its header. A model met deeper gets a HEADER row at its own
	 * level. Each Constraint child gets a row at level + 1, and then every child, of any type, is
	 * descended into. Example: model → constraint A → constraint B yields A at level 1 and B at
	 * level 2.
	 */
	private static void addTableRows(Element parentElem, ConstraintControlInterface root, int level) {

		if (level > 0 && root instanceof ConstraintModel) {
			ConstraintModel model = (ConstraintModel) root;
			Element tableRow = new SafElement("TableRow");
			tableRow.setAttribute("rowtype", "HEADER");
			String[] columns = getStatusCells(model);
			for (int i = 0; i < columns.length; i++) {
				Element tableCell = new SafElement("TableCell");
				String text = columns[i];
				// Null cells, such as status columns that do not apply and the last column that
				// getStatusCells never fills, become empty text.
				tableCell.addContent(new Text((text != null) ? text : ""));
				tableRow.addContent(tableCell);
			}
			tableRow.setAttribute("level", Integer.toString(level));
			parentElem.addContent(tableRow);
		}

		// Recursively add child rows as well.
		for (ConstraintControlInterface child : getChildren(root)) {
			if (child instanceof Constraint) {
				Constraint constraint = (Constraint) child;
				Element tableRow = new SafElement("TableRow");

				String[] columns = getStatusCells(constraint);
				for (int i = 0; i < columns.length; i++) {
					Element tableCell = new SafElement("TableCell");
					String text = columns[i];
					tableCell.addContent(new Text((text != null) ? text : ""));
					tableRow.addContent(tableCell);
				}

				tableRow.setAttribute("level", Integer.toString(level + 1));
				parentElem.addContent(tableRow);

			}
			addTableRows(parentElem, child, level + 1);
		}
	}

	/**
	 * Fills a seven-entry row: name, accepted, rejected, major, normal, minor and comment. Columns
	 * that do not apply stay null, and the last column is never set here. Example: an ISSUES
	 * result with a REJECTED state and a MAJOR severity gives [name, null, "X", "x", null, null,
	 * null].
	 */
	private static String[] getStatusCells(ConstraintControlInterface object) {

		String[] columns = new String[7];
		ConstraintResultsEnumeration result = object.getResult();
		int index = 0;
		columns[index++] = ((IComponent) object).getDisplayName();
		// OK is shown for ACCEPTED or PASSED, or for ISSUES when hasState with a null severity
		// reports neither REJECTED nor UNDEFINED. IRRELEVANT shows a dash; any other result leaves
		// the cell null.
		if ((result == ConstraintResultsEnumeration.ACCEPTED) || (result == ConstraintResultsEnumeration.PASSED) ||
				(result == ConstraintResultsEnumeration.ISSUES &&
						!object.hasState(null, DecisionState.REJECTED) && !object.hasState(null, DecisionState.UNDEFINED))) {
			columns[index] = "OK";
		} else if (result == ConstraintResultsEnumeration.IRRELEVANT) {
			columns[index] = "-";
		}
		index++;

		// The rejected mark needs both an ISSUES result and a REJECTED state, so it never appears
		// together with OK. An ISSUES result whose only flagged state is UNDEFINED leaves both
		// columns empty.
		if (result == ConstraintResultsEnumeration.ISSUES && object.hasState(null, DecisionState.REJECTED)) {
			columns[index] = "X";
		}
		index++;

		// Severity marks are set independently of the result and of each other, so one row may
		// carry several of them.
		if (object.hasState(IssueSeverity.MAJOR, null)) {
			columns[index] = "x";
		}
		index++;

		if (object.hasState(IssueSeverity.NORMAL, null)) {
			columns[index] = "x";
		}
		index++;

		if (object.hasState(IssueSeverity.MINOR, null)) {
			columns[index] = "x";
		}

		return columns;
	}

}
