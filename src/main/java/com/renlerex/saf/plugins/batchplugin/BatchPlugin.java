/*
 * Turns the XML elements of a batch script into runnable batch tasks. A single plugin instance
 * holds a map from element name to a TaskCreator, and each nested creator reads its element's
 * attributes and children to build one BatchTask. Many creators return null when a required file,
 * resource or name is missing. Callers look a creator up by element name and call createTask with
 * the current run and the element. Static helpers let tasks find loaded models by the path of
 * their IFC, PDF or DWG file, and check whether an HTTP URL answers a HEAD request with status
 * 200.
 */
package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.batchplugin.actions.BatchAction;
import com.renlerex.saf.plugins.batchplugin.tasks.AutoCommentIssuesTask;
import com.renlerex.saf.plugins.batchplugin.tasks.AutoUpdateModelsTask;
import com.renlerex.saf.plugins.batchplugin.tasks.BCFReportTask;
import com.renlerex.saf.plugins.batchplugin.tasks.BatchCallTask;
import com.renlerex.saf.plugins.batchplugin.tasks.BatchTask;
import com.renlerex.saf.plugins.batchplugin.tasks.CalculateItoTask;
import com.renlerex.saf.plugins.batchplugin.tasks.CheckTask;
import com.renlerex.saf.plugins.batchplugin.tasks.CloseClassificationTask;
import com.renlerex.saf.plugins.batchplugin.tasks.CloseItoTask;
import com.renlerex.saf.plugins.batchplugin.tasks.CloseModelTask;
import com.renlerex.saf.plugins.batchplugin.tasks.CloseRuleSet;
import com.renlerex.saf.plugins.batchplugin.tasks.CoordinationReportTask;
import com.renlerex.saf.plugins.batchplugin.tasks.CreatePresentationFromRulesetTask;
import com.renlerex.saf.plugins.batchplugin.tasks.ExcludeSubPartsInRule01Task;
import com.renlerex.saf.plugins.batchplugin.tasks.ExitTask;
import com.renlerex.saf.plugins.batchplugin.tasks.GeneralReportTask;
import com.renlerex.saf.plugins.batchplugin.tasks.OpenClassificationTask;
import com.renlerex.saf.plugins.batchplugin.tasks.OpenIdsRuleSetTask;
import com.renlerex.saf.plugins.batchplugin.tasks.OpenItoTask;
import com.renlerex.saf.plugins.batchplugin.tasks.OpenModelTask;
import com.renlerex.saf.plugins.batchplugin.tasks.OpenRuleSetTask;
import com.renlerex.saf.plugins.batchplugin.tasks.ReportItoTask;
import com.renlerex.saf.plugins.batchplugin.tasks.ReportStatusTask;
import com.renlerex.saf.plugins.batchplugin.tasks.ResultSummaryReportTask;
import com.renlerex.saf.plugins.batchplugin.tasks.SaveModelTask;
import com.renlerex.saf.plugins.batchplugin.tasks.UpdateModelTask;
import com.renlerex.saf.plugins.batchplugin.tasks.UpdatePresentationTask;
import com.renlerex.saf.plugins.batchplugin.tasks.UpdateRuleParametersTask;
import com.renlerex.saf.plugins.batchplugin.tasks.WriteReportTask;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.HeaderElement;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.annotation.Nullable;
import javax.vecmath.Vector3d;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plugin entry point for batch runs, created only through getInstance, since the constructor is
 * private.
 */
@ExtensionInterface
public final class BatchPlugin
    extends DefaultPlugIn
{
    /**
     * Created lazily by getInstance and cleared by exit, so the next getInstance builds a new
     * plugin with a freshly filled creator map.
     */
    private static BatchPlugin instance = null;
    /**
     * Built during field initialisation, before the constructor body registers any creators, so
     * BatchAction must not look up creators while it is being constructed.
     */
    private BatchAction batchAction = new BatchAction(this);
    private static final Logger logger = LoggerFactory.getLogger(BatchPlugin.class);
    
    /**
     * Keyed by TaskCreator.getName(), which is the string each creator passes to super. Lookups
     * are exact and case-sensitive, and a second creator with the same name replaces the first.
     */
    private final HashMap<String, TaskCreator> taskCreators = new HashMap<String, TaskCreator>();
    
    /**
     * Returns the shared plugin, building it on first use or after exit has cleared it.
     */
    public static BatchPlugin getInstance()
    {
        if (instance == null) instance = new BatchPlugin();
        return instance;
    }

    /**
     * Handles "batchcall" elements by building a BatchCallTask that receives the current run and
     * the target attribute. It returns null when target is absent or empty, so no task is built
     * for a call without a target.
     */
    private static final class BatchCallTaskCreator extends TaskCreator
    {
        public BatchCallTaskCreator()
        {
            super("batchcall");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            BatchCallTask task = null;
            String target = element.getAttributeValue("target");
            if (target != null && !target.isEmpty()) {
                task = new BatchCallTask(run, target);
            }
            return task;
        }
    }

    /**
     * Handles "openmodel" elements. A model resource is required, while discipline, shortname,
     * pointsize, importpercent and the category and move children are all optional.
     */
    private static final class OpenModelTaskCreator extends TaskCreator
    {
        public OpenModelTaskCreator()
        {
            super("openmodel");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            // Uses the two-argument create, which reads the resource from whatever attributes
            // AutorunResource checks by default for a model.
            Optional<AutorunResource> autorunModel = AutorunResource.create(ResourceType.Model, element);
            if (autorunModel.isEmpty()) {
                logger.error("Could not create openmodel task. No model file or resource specified.");
                return null;
            }

            OpenModelTask task = new OpenModelTask(autorunModel.get());
            task.setDiscipline(element.getAttributeValue("discipline"));
            task.setShortName(element.getAttributeValue("shortname"));
            // A pointsize that is not an integer, such as "12.5", is logged and left unset, and
            // the task is still built.
            String sizeAttr = element.getAttributeValue("pointsize");
            if (sizeAttr != null) {
                try {
                    task.setPointSize(Integer.parseInt(sizeAttr));
                } catch (NumberFormatException e) {
                    logger.warn("Invalid pointsize value: {}", sizeAttr);
                }
            }
            // importpercent is parsed as a double, so "50" and "50.0" both give 50.0. A value that
            // fails to parse is logged and skipped, like pointsize.
            String impAttr = element.getAttributeValue("importpercent");
            if (impAttr != null) {
                try {
                    task.setImportPercent(Double.parseDouble(impAttr));
                } catch (NumberFormatException e) {
                    logger.warn("Invalid importpercent value: {}", impAttr);
                }
            }

            // Children are handled in document order. Each "category" child adds its trimmed text,
            // and each "move" child passes a new vector to setTranslation. Children with any other
            // name are ignored.
            List<Element> children = element.getChildren();
            // Offsets are parsed with the length format currently chosen in the unit settings, so
            // the same dx text can mean different lengths under different settings.
            LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
            for (Element child : children) {
                String childName = child.getName();
                if ("category".equals(childName))
                {
                    task.addCategory(child.getTextTrim());
                }
                else if ("move".equals(childName))
                {
                    try
                    {
                        // Any axis without an attribute stays at 0. For example, a move with only
                        // dz="2" gives the vector (0, 0, parsed 2).
                        Vector3d tr = new Vector3d();
                        String dxValue = child.getAttributeValue("dx");
                        String dyValue = child.getAttributeValue("dy");
                        String dzValue = child.getAttributeValue("dz");
                        if (dxValue != null) tr.x = format.parse(dxValue);
                        if (dyValue != null) tr.y = format.parse(dyValue);
                        if (dzValue != null) tr.z = format.parse(dzValue);
                        task.setTranslation(tr);
                    } catch (Exception e) {
                        logger.error("Could not create OpenModelTask: ", e);
                    }
                }
            }
            return task;
        }
    }

    /**
     * Handles "updatemodel" elements by pairing the model to update with the model to update it
     * from.
     */
    private static final class UpdateModelTaskCreator extends TaskCreator
    {
        public UpdateModelTaskCreator()
        {
            super("updatemodel");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            // The model to update is read from the "file" or "existing" attributes, and the
            // replacement from "with" or "update".
            Optional<AutorunResource> oldModel = AutorunResource.create(ResourceType.Model, element,
                "file", "existing");
            Optional<AutorunResource> newModel = AutorunResource.create(ResourceType.Model, element,
                "with", "update");
            if (oldModel.isEmpty()) {
                logger.error("Model not specified in updatemodel");
                return null;
            }
            // Without a replacement, the model is updated from its own resource.
            if (newModel.isEmpty()) newModel = oldModel;
            // parseBoolean is true only for "true" in any letter case, so an absent or misspelled
            // autoupdate gives false.
            boolean autoUpdate = Boolean.parseBoolean(element.getAttributeValue("autoupdate"));
            return new UpdateModelTask(oldModel.get(), newModel.get(), autoUpdate);
        }
    }

    /**
     * Handles "autoupdatemodels" elements. The element's content is not read.
     */
    private static final class AutoUpdateModelsTaskCreator extends TaskCreator {
        AutoUpdateModelsTaskCreator() {
            super("autoupdatemodels");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element) {
            return new AutoUpdateModelsTask();
        }
    }

    /**
     * Handles "closeclassification" elements. A null, empty or whitespace-only name yields null
     * instead of a task.
     */
    private static final class CloseClassificationTaskCreator extends TaskCreator
    {
        CloseClassificationTaskCreator()
        {
            super("closeclassification");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            String name = element.getAttributeValue("name");
            return name == null || name.isBlank() ? null : new CloseClassificationTask(name);
        }
    }

    /**
     * Handles "closemodel" elements. Unlike the other model creators, it still builds a task when
     * no model resource is given, passing null to CloseModelTask.
     */
    private static final class CloseModelTaskCreator extends TaskCreator
    {
        public CloseModelTaskCreator()
        {
            super("closemodel");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            return new CloseModelTask(AutorunResource.create(ResourceType.Model, element).orElse(null));
        }
    }

    /**
     * Handles "savemodel" elements. It requires a model resource and returns null without one.
     */
    private static final class SaveModelTaskCreator extends TaskCreator
    {
        public SaveModelTaskCreator()
        {
            super("savemodel");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            Optional<AutorunResource> modelResource = AutorunResource.create(ResourceType.Model, element);
            if (modelResource.isEmpty()) {
                logger.error("Could not create savemodel task. No model file or resource specified.");
                return null;
            }

            return new SaveModelTask(modelResource.get());
        }
    }

    /**
     * Handles "openruleset" elements. The raw Optional needs the cast to AutorunResource when the
     * ruleset is passed on.
     */
    private static final class OpenRuleSetTaskCreator extends TaskCreator
    {
        public OpenRuleSetTaskCreator()
        {
            super("openruleset");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            Optional ruleset = AutorunResource.create(ResourceType.Ruleset, element);
            if (ruleset.isEmpty()) {
                logger.error("Could not create openruleset task. No ruleset file or resource specified.");
                return null;
            }

            return new OpenRuleSetTask((AutorunResource) ruleset.get());
        }
    }

    /**
     * Handles "openidsruleset" elements. The IDS opener is fetched from the checking plugin when
     * the task is created, not when it runs.
     */
    private static final class OpenIdsRuleSetTaskCreator extends TaskCreator
    {
        public OpenIdsRuleSetTaskCreator()
        {
            super("openidsruleset");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            Optional idsRuleSet = AutorunResource.create(ResourceType.IDS, element);
            if (idsRuleSet.isEmpty()) {
                logger.error("Could not create openidsruleset task. No ids file or resource specified.");
                return null;
            }

            return new OpenIdsRuleSetTask((AutorunResource) idsRuleSet.get(), CheckingPlugin.getInstance().getIdsOpener());
        }
    }

    /**
     * Handles "closeruleset" elements, with the same blank-name rule as closeclassification.
     */
    private static final class CloseRuleSetTaskCreator extends TaskCreator
    {
        public CloseRuleSetTaskCreator()
        {
            super("closeruleset");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            String name = element.getAttributeValue("name");
            return name == null || name.isBlank() ? null : new CloseRuleSet(name);
        }
    }

    /**
     * Handles "check" elements. The task takes no input from the element.
     */
    private static final class CheckTaskCreator extends TaskCreator
    {
        public CheckTaskCreator()
        {
            super("check");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            return new CheckTask();
        }
    }

    /**
     * Handles "writereport" elements. It writes checking reports to one or more destinations,
     * filtered by issue severity and status.
     */
    private static final class WriteReportTaskCreator extends TaskCreator
    {
        public WriteReportTaskCreator()
        {
            super("writereport");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            // Collects every report destination from the "pdffile" and "rtffile" attributes. The
            // task is dropped only when none is found.
            List reports = AutorunResource.createList(
                ResourceType.CheckingReport, element, List.of("pdffile", "rtffile"), null);
            if (reports.isEmpty()) {
                logger.warn("No files or resources specified for writereport");
                return null;
            }
            // Each flag is true only for "true" in any letter case. Major, normal, minor and
            // rejected default to true, while accepted defaults to false, so a value such as "yes"
            // counts as false.
            boolean major = "true".equalsIgnoreCase(element.getAttributeValue("major", "true"));
            boolean normal = "true".equalsIgnoreCase(element.getAttributeValue("normal", "true"));
            boolean minor = "true".equalsIgnoreCase(element.getAttributeValue("minor", "true"));
            boolean rejected = "true".equalsIgnoreCase(element.getAttributeValue("rejected", "true"));
            boolean accepted = "true".equalsIgnoreCase(element.getAttributeValue("accepted", "false"));
            // Read header info.
            HeaderElement[] headers;
            // Each <line> child of <header> becomes a HeaderElement with its style attribute and
            // untrimmed text. With no <header>, the headers stay null; a <header> without lines
            // gives an empty array.
            Element headerEls = element.getChild("header");
            if (headerEls != null) {
                List<Element> headerEl = headerEls.getChildren("line");
                int n = headerEl.size();
                headers = new HeaderElement[n];
                for (int i = 0; i < n; i++) {
                    Element e = headerEl.get(i);
                    headers[i] = new HeaderElement(e.getAttributeValue("style"), e.getText());
                }
            } else {
                headers = null;
            }
            // Passes false here, where generalreport and coordinationreport pass true. All three
            // turn report parameters off.
            ReportingSettings settings = new ReportingSettings( false );
            settings.setReportParameters( false );
            WriteReportTask task = new WriteReportTask( reports, settings, major, normal, minor, rejected, accepted );
            task.setHeaders(headers);
            return task;
        }
    }

    /**
     * Handles "generalreport" elements. It reads the same destinations and header lines as
     * writereport but has no severity filters.
     */
    private static final class GeneralReportTaskCreator extends TaskCreator
    {
        public GeneralReportTaskCreator()
        {
            super("generalreport");
        }

        public BatchTask createTask(BatchRun run, Element element)
        {
            List reports = AutorunResource.createList(ResourceType.CheckingReport,
                element, List.of("pdffile", "rtffile"), null);
            if (reports.isEmpty()) {
                logger.warn("No files or resources specified for generalreport");
                return null;
            }
            // Read header info.
            HeaderElement[] headers;
            Element headerEls = element.getChild("header");
            if (headerEls != null) {
                List<Element> headerEl = headerEls.getChildren("line");
                int n = headerEl.size();
                headers = new HeaderElement[n];
                for (int i = 0; i < n; i++) {
                    Element e = headerEl.get(i);
                    headers[i] = new HeaderElement(e.getAttributeValue("style"), e.getText());
                }
            } else {
                headers = null;
            }
            ReportingSettings settings = new ReportingSettings( true );
            settings.setReportParameters( false );
            GeneralReportTask task = new GeneralReportTask( reports, settings );
            task.setHeaders(headers);
            return task;
        }
    }

    /**
     * Handles "coordinationreport" elements. It needs both a report destination from "file" or
     * "report" and a template from "templatefile" or "template", and returns null if either is
     * missing.
     */
    private static final class CoordinationReportTaskCreator extends TaskCreator
    {
        public CoordinationReportTaskCreator()
        {
            super("coordinationreport");
        }

        public BatchTask createTask( BatchRun run, Element element )
        {
            Optional report = AutorunResource.create(
                ResourceType.CoordinationReport, element, "file", "report");
            if (report.isEmpty()) {
                logger.error("Could not create coordinationreport task. No coordination report file or resource specified.");
                return null;
            }

            Optional<AutorunResource> template = AutorunResource.create(
                ResourceType.CoordinationReportTemplate, element, "templatefile", "template");
            if (template.isEmpty()) {
                logger.error("Could not create coordinationreport task. No template file or resource specified.");
                return null;
            }

            // Read header info.
            HeaderElement[] headers;
            Element headerEls = element.getChild("header");
            if (headerEls != null) {
                List<Element> headerEl = headerEls.getChildren("line");
                int n = headerEl.size();
                headers = new HeaderElement[n];
                for (int i = 0; i < n; i++) {
                    Element e = headerEl.get(i);
                    headers[i] = new HeaderElement(e.getAttributeValue("style"), e.getText());
                }
            } else {
                headers = null;
            }
            ReportingSettings settings = new ReportingSettings(true);
            settings.setReportParameters( false );
            CoordinationReportTask task = new CoordinationReportTask((AutorunResource) report.get(), template.get(), settings);
            task.setHeaders(headers);
            return task;
        }
    }

    /**
     * Handles "resultsummaryreport" elements, requiring a report and a template under the same
     * attribute pairs as coordinationreport. The title is optional and may be null.
     */
    private static final class ResultSummaryReportTaskCreator extends TaskCreator
    {
        public ResultSummaryReportTaskCreator()
        {
            super("resultsummaryreport");
        }

        public BatchTask createTask( BatchRun run, Element element )
        {
            Optional<AutorunResource> report = AutorunResource.create(ResourceType.SummaryReport,
                element, "file", "report");
            if (report.isEmpty()) {
                logger.error("Could not create resultsummaryreport task. No summary report file or resource specified.");
                return null;
            }

            Optional<AutorunResource> template = AutorunResource.create(ResourceType.SummaryReportTemplate,
                element, "templatefile", "template");
            if (template.isEmpty()) {
                logger.error("Could not create resultsummaryreport task. No template file or resource specified.");
                return null;
            }

            String title = element.getAttributeValue("title");
            return new ResultSummaryReportTask( report.get(), template.get(), title );
        }
    }

    /**
     * Handles "bcfreport" elements. It requires a BCF resource, and the version attribute is
     * passed on as is, possibly null.
     */
    private static final class BcfReportTaskCreator extends TaskCreator
    {
        public BcfReportTaskCreator()
        {
            super("bcfreport");
        }

        public BatchTask createTask( BatchRun run, Element element )
        {
            Optional report = AutorunResource.create(ResourceType.BCF, element);
            if (report.isEmpty()) {
                logger.error("Could not create bcfreport task. No BCF file or resource specified.");
                return null;
            }

            String version = element.getAttributeValue("version");
            return new BCFReportTask((AutorunResource) report.get(), version);
        }
    }

    /**
     * Handles "exit" elements. The task takes no input from the element.
     */
    private static final class ExitTaskCreator extends TaskCreator
    {
        public ExitTaskCreator()
        {
            super("exit");
        }

        public BatchTask createTask( BatchRun run, Element element )
        {
            return new ExitTask();
        }
    }

    /**
     * Registered under a mixed-case name, and lookups are case-sensitive, so a script must spell
     * the element exactly "ExcludeSubPartsInRule01".
     */
    private static final class ExcludeSubPartsInRule01TaskCreator extends TaskCreator
    {
        public ExcludeSubPartsInRule01TaskCreator()
        {
            super("ExcludeSubPartsInRule01");
        }

        public BatchTask createTask( BatchRun run, Element element )
        {
            Optional ruleset = AutorunResource.create(ResourceType.Ruleset, element);
            if (ruleset.isEmpty()) {
                logger.error("Could not create excludesubpartsinrule01 task. No ruleset file or resource specified.");
                return null;
            }
            return new ExcludeSubPartsInRule01Task((AutorunResource) ruleset.get());
        }
    }

    /**
     * Handles "autocomment" elements by building an issue-commenting task with a snapshot limit
     * and a zoom flag.
     */
    private static final class AutoCommentTaskCreator extends TaskCreator
    {
        public AutoCommentTaskCreator()
        {
            super("autocomment");
        }

        public BatchTask createTask( BatchRun run, Element element )
        {
            // An absent maxsnapshotsincategory falls back to "3". Text that is not an integer,
            // such as "five", is logged and the limit stays 3.
            String maxAtt = element.getAttributeValue("maxsnapshotsincategory", "3");
            // Zooming is on only when zoom is "true" in any letter case; an absent attribute turns
            // it off.
            boolean zoomToIssues = "true".equalsIgnoreCase( element.getAttributeValue("zoom") );
            int max = 3;
            try
            {
                max = Integer.parseInt( maxAtt );
            } catch (NumberFormatException e)
            {
                logger.error("Could not create Autorun task {} . Problem parsing autocomment maxsnapshotsincategory value {}", this.getName(), maxAtt);
            }
            return new AutoCommentIssuesTask( max, zoomToIssues );
        }
    }

    private static final class CreatePresentationTaskCreator extends TaskCreator
    {
        public CreatePresentationTaskCreator()
        {
            super("createpresentation");
        }

        public BatchTask createTask( BatchRun run, Element element )
        {
            return new CreatePresentationFromRulesetTask();
        }
    }

    /**
     * Handles "setstatusreporter" elements by preparing the SQL statement from the statement
     * attribute on a JDBC connection opened from the url attribute. That statement is handed to a
     * ReportStatusTask.
     */
    private static final class SetStatusReporterTaskCreator extends TaskCreator
    {
        public SetStatusReporterTaskCreator()
        {
            super("setstatusreporter");
        }

        @SuppressWarnings("deprecation")
        public BatchTask createTask( BatchRun run, Element element )
        {
            String sql = element.getAttributeValue("statement");
            // Names the JDBC driver class to load; the class name shown here is used when the
            // element has no driver attribute.
            String driver = element.getAttributeValue("driver", "sun.jdbc.odbc.JdbcOdbcDriver");
            try
            {
                // Loading and instantiating the driver class lets a driver register itself with
                // DriverManager before the connection is requested.
                Class.forName( driver ).newInstance();
                Connection con = DriverManager.getConnection( element.getAttributeValue("url") );
                PreparedStatement stmt = con.prepareStatement( sql );
                return new ReportStatusTask( stmt );
            } catch (ClassNotFoundException | IllegalAccessException | SQLException | InstantiationException e)
            {
                // Any failure to load the driver, connect or prepare the statement is logged, and
                // no task is built.
                logger.error("Could not create Autorun task {}", this.getName(), e);
                return null;
            }
        }
    }

    /**
     * Handles "openclassification" elements. It requires a classification resource and returns
     * null without one.
     */
    private static final class OpenClassificationTaskCreator extends TaskCreator
    {
        public OpenClassificationTaskCreator()
        {
            super("openclassification");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            Optional<AutorunResource> classification = AutorunResource.create(ResourceType.Classification, element);
            if (classification.isEmpty()) {
                logger.error("Could not create openclassification task. No classification file or resource specified.");
                return null;
            }
            return new OpenClassificationTask(classification.get());
        }
    }

    /**
     * Handles "updatepresentation" elements. The BCF resource and the name are optional and may be
     * null.
     */
    private static final class UpdatePresentationTaskCreator extends TaskCreator
    {
        public UpdatePresentationTaskCreator()
        {
            super("updatepresentation");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            Optional bcfResource = AutorunResource.create(ResourceType.BCF, element);
            String name = element.getAttributeValue("name");
            // Both flags go through parseBoolean with a default of "false", so only "true" in any
            // letter case turns them on.
            boolean removeAbsent = Boolean.parseBoolean(element.getAttributeValue("removeAbsent", "false"));
            boolean removeSlidesWithoutResult = Boolean.parseBoolean(element.getAttributeValue("removeSlidesWithoutResult", "false"));
            return new UpdatePresentationTask((AutorunResource) bcfResource.orElse(null), name, removeAbsent, removeSlidesWithoutResult);
        }
    }

    /**
     * Handles "openito" elements. It requires an information takeoff resource and returns null
     * without one.
     */
    private static final class OpenItoTaskCreator extends TaskCreator
    {
        OpenItoTaskCreator()
        {
            super("openito");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            Optional itoResource = AutorunResource.create(ResourceType.InformationTakeoff, element);
            if (itoResource.isEmpty()) {
                logger.error("Could not create openito task. No Information Takeoff file or resource specified.");
                return null;
            }
            return new OpenItoTask((AutorunResource) itoResource.get());
        }
    }

    /**
     * Handles "closeito" elements, with the same blank-name rule as closeclassification.
     */
    private static final class CloseItoTaskCreator extends TaskCreator
    {
        CloseItoTaskCreator()
        {
            super("closeito");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            String name = element.getAttributeValue("name");
            return name == null || name.isBlank() ? null : new CloseItoTask(name);
        }
    }

    /**
     * Handles "takeoff" elements. The name is passed to CalculateItoTask unchecked, so it may be
     * null.
     */
    private static final class TakeoffTaskCreator extends TaskCreator
    {
        TakeoffTaskCreator()
        {
            super("takeoff");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            String name = element.getAttributeValue("name");
            return new CalculateItoTask(name);
        }
    }

    /**
     * Handles "itoreport" elements. The report destination from "file" or "report" is required,
     * while the template is optional and passed as null when absent. Both use the takeoff report
     * resource type.
     */
    private static final class ItoReportTaskCreator extends TaskCreator
    {
        ItoReportTaskCreator()
        {
            super("itoreport");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            String name = element.getAttributeValue("name");
            String reportTitle = element.getAttributeValue("reportTitle");

            Optional<AutorunResource> reportResource = AutorunResource.create(ResourceType.InformationTakeoffReport,
                element, "file", "report");
            if (reportResource.isEmpty()) {
                logger.error("Could not create itoreport task. No ITO report file or resource specified.");
                return null;
            }

            Optional<AutorunResource> templateResource = AutorunResource.create(ResourceType.InformationTakeoffReport,
                element, "templatefile", "template");
            return new ReportItoTask(name, reportTitle, reportResource.get(), templateResource.orElse(null));
        }
    }

    /**
     * The private constructor still works here, because the enclosing class can reach private
     * members of its nested classes.
     */
    private static final class UpdateRuleParametersTaskCreator extends TaskCreator
    {
        private UpdateRuleParametersTaskCreator()
        {
            super("updateruleparameters");
        }

        @Override
        public BatchTask createTask(BatchRun run, Element element)
        {
            return new UpdateRuleParametersTask();
        }
    }

    /**
     * Registers each nested creator. Registration order matters only if two creators share a name,
     * where the later one wins.
     */
    private BatchPlugin()
    {
        addTaskCreator( new BatchCallTaskCreator() );
        addTaskCreator( new OpenModelTaskCreator() );
        addTaskCreator( new UpdateModelTaskCreator() );
        addTaskCreator( new CloseModelTaskCreator() );
        addTaskCreator( new OpenRuleSetTaskCreator() );
        addTaskCreator( new OpenIdsRuleSetTaskCreator() );
        addTaskCreator( new CloseRuleSetTaskCreator() );
        addTaskCreator( new CheckTaskCreator() );
        addTaskCreator( new WriteReportTaskCreator() );
        addTaskCreator( new ExitTaskCreator() );
        addTaskCreator( new SaveModelTaskCreator() );
        addTaskCreator( new AutoCommentTaskCreator() );
        addTaskCreator( new SetStatusReporterTaskCreator() );
        addTaskCreator( new CreatePresentationTaskCreator() );
        addTaskCreator( new GeneralReportTaskCreator() );
        addTaskCreator( new BcfReportTaskCreator() );
        addTaskCreator( new CoordinationReportTaskCreator() );
        addTaskCreator( new ResultSummaryReportTaskCreator() );
        addTaskCreator( new ExcludeSubPartsInRule01TaskCreator() );
        addTaskCreator( new OpenClassificationTaskCreator() );
        addTaskCreator( new UpdatePresentationTaskCreator() );
        addTaskCreator( new OpenItoTaskCreator() );
        addTaskCreator( new TakeoffTaskCreator() );
        addTaskCreator( new ItoReportTaskCreator() );
        addTaskCreator( new AutoUpdateModelsTaskCreator() );
        addTaskCreator( new CloseClassificationTaskCreator() );
        addTaskCreator( new CloseItoTaskCreator() );
        addTaskCreator( new UpdateRuleParametersTaskCreator() );
    }

    /**
     * Returns null for an element name with no registered creator, including a name that differs
     * only in letter case.
     */
    public TaskCreator getTaskCreator(String taskName)
    {
        return taskCreators.get( taskName );
    }

    /**
     * Lets other code add creators after construction, or replace a built-in one by reusing its
     * name.
     */
    public void addTaskCreator(TaskCreator taskCreator)
    {
        taskCreators.put( taskCreator.getName(), taskCreator );
    }

    public BatchAction getBatchAction()
    {
        return batchAction;
    }

    /**
     * Drops the shared instance so that a later getInstance starts over.
     */
    @Override
    public void exit()
    {
        instance = null;
    }

    /**
     * Plugin state changes need no reaction here.
     */
    @Override
    public void update(PluginStateChangedEvent arg0)
    {
    }

    /**
     * Loads the localized texts from the batch plugin's bundle for the given locale.
     */
    @Override
    public ResourceBundle initResources( Locale locale )
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.batchplugin.res.BatchPlugin", locale);
    }

    /**
     * Returns the first model, in findAll order under the current model, whose external file path
     * equals the given path with all separators made forward or all made backward. For example,
     * "C:\a\b.ifc" matches a stored "C:/a/b.ifc" or "C:\a\b.ifc", but not a stored path that mixes
     * both separators.
     */
    @Nullable
    public static SModel findModelLoadedFrom( String file )
    {
        if (file == null) {
            // A null path is logged as not found and yields null, with no search of the models.
            logModelNotFound( null );
            return null;
        }
        String file1 = file.replace( "\\", "/" );
        String file2 = file.replace( "/", "\\" );
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        for ( SModel model : currentModel.findAll( SModel.class ) )
        {
            ExternalFile externalFile = getExternalFile( model );
            if (externalFile != null) {
                String modelFile = externalFile.getPath();
                if (file1.equals( modelFile ) || file2.equals( modelFile )) return model;
            }
        }
        logModelNotFound( file );
        return null;
    }

    private static void logModelNotFound( String file )
    {
        logger.warn("Could not find model loaded from {}", file);
    }


    /**
     * Works like findModelLoadedFrom but keeps every model whose path passes Operators.MATCHES.
     * The model's path is the first argument and each separator form of the given path is the
     * second. It returns an empty list, never null, when nothing matches.
     */
    public static Collection<SModel> findMatchingModelsLoadedFrom( String file )
    {
        if (file == null) {
            logModelNotFound( null );
            return Collections.emptyList();
        }
        String file1 = file.replace( "\\", "/" );
        String file2 = file.replace( "/", "\\" );
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        List<SModel> matching = new ArrayList<SModel>();
        for ( SModel model : currentModel.findAll( SModel.class ) )
        {
            ExternalFile externalFile = getExternalFile( model );
            if (externalFile != null) {
                String modelFile = externalFile.getPath();
                if (Operators.MATCHES.accept( modelFile, file1 ) || Operators.MATCHES.accept( modelFile, file2 )) matching.add( model );
            }
        }
        if ( matching.isEmpty() )
        {
            logModelNotFound( file );
        }
        return matching;
    }

    /**
     * Picks the first external file present, checking IFC, then PDF, then DWG, and returns null if
     * the model has none of them.
     */
    @Nullable
    public static ExternalFile getExternalFile( SModel model )
    {
        ExternalFile externalFile = model.getExternalFile( "IFC" );
        if (externalFile == null) externalFile = model.getExternalFile( "PDF" );
        if (externalFile == null) externalFile = model.getExternalFile( "DWG" );
        return externalFile;
    }

    /**
     * Sends a HEAD request to the URL and returns true only for status 200; any other status gives
     * false. Malformed URLs and connection errors are thrown as IOException.
     */
    public static boolean urlFound( String destinationUrl ) throws IOException
    {
        URL url = new URL( destinationUrl );
        URLConnection urlConnection = url.openConnection();
        HttpURLConnection.setFollowRedirects(false);
        HttpURLConnection http = (HttpURLConnection)urlConnection;
        http.setRequestMethod("HEAD");
        urlConnection.connect();
        return http.getResponseCode() == HttpURLConnection.HTTP_OK;
    }
}
