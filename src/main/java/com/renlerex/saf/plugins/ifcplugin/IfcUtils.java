package com.renlerex.saf.plugins.ifcplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.ifc.compiler.StepPFCompiler;
import com.renlerex.ifc.ifc.NewStepModel;
import com.renlerex.ifc.ifc.StepModel;
import com.renlerex.ifc.newparser.CommonStepStrings;
import com.renlerex.ifc.newparser.ConcurrentStepFactory;
import com.renlerex.ifc.newparser.StepParseException;
import com.renlerex.ifc.newparser.StepParser;
import com.renlerex.ifc.newparser.StepParserInstance;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.TrackingProxy;
import com.renlerex.resource.Resource;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.util.ZipModelExtraction;
import com.renlerex.sae.util.ZipModelExtraction.ExtractionResult;
import com.renlerex.sae.util.ZipModelExtraction.ProgressMessages;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.PerspectiveStatusInputStream;
import com.renlerex.saf.core.opencdedocuments.DocumentsApiResource;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.saf.plugins.ifcplugin.actions.InputStreamWithLength;
import com.renlerex.saf.plugins.modelhandling.actions.ResourceInputStream;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains utility methods that are common to importing an entire IFC project and importing a
 * single IFC model.
 *
 */
@ExtensionInterface
public final class IfcUtils
{

    private static final Logger logger = LoggerFactory.getLogger(IfcUtils.class);

    public static final String FILE_DESCRIPTION = "FILE_DESCRIPTION";

    public static final String FILE_NAME = "FILE_NAME";

    public static final String FILE_SCHEMA = "FILE_SCHEMA";

    public static final int PROGRESS_STEPS = 1000;

    /**
     * In {@link IfcUtils#importIfcFromFile(ImportProxies, File, IfcModelInfo, int, HandleComponentsWithNoGeometry)},
     * this specifies whether components without geometry are removed.
     */
    public enum HandleComponentsWithNoGeometry
    {
        /**
         * Components without geometry are deleted.
         */
        REMOVE,
        /**
         * Components without geometry are kept.
         */
        KEEP
    }

    private IfcUtils()
    {
    }

    /**
     * @param property
     *            the property name
     * @param m3Import
     *            whether the property name keeps its case; otherwise it is lower-cased
     * @param props
     *            the property set the property value changes
     * @param value
     *            the new value of the property
     */
    static void setPropertyValue(String property, boolean m3Import, PropertySet props, Object value)
    {
        String stringValue = "";
        if (value instanceof String) {
            stringValue = (String) value;
        } else if (value instanceof List) {
            // List values are joined with "\n", and their elements must be CharSequence instances
            // or iteration throws ClassCastException. A null value falls through to toString() and
            // throws NullPointerException.
            stringValue = String.join("\n", (List<String>) value);
        } else {
            stringValue = value.toString();
        }
        property = m3Import ? property : property.toLowerCase();
        // A single leading CR or LF character is removed, and the next line trims one line-break
        // character at the end. Inner line breaks, such as those from joining a List, are kept.
        stringValue = stringValue.replaceAll("^[\r\n]", "");
        stringValue = stringValue.replaceAll("[\r\n]$", "");
        props.setValue(property, StringProperty.class, stringValue, false);
    }

    /**
     * Populate properties from file headers.
     *
     * @param headers
     *            file headers
     * @param importIfcFromSingleInstance
     *            true to prefix the property set names with "IFC_" and keep the property name case
     * @param entity
     *            entity where the extension properties are to be set.
     */
    private static void populateHeaderProperties(Map<?, ?> headers,
            boolean importIfcFromSingleInstance,
            Entity entity)
    {
        // Without an entity there is nowhere to store properties, so nothing is done.
        if (entity == null) {
            return;
        }

        for (Map.Entry<?, ?> entry : headers.entrySet()) {
            // Header values must be ArrayList instances, otherwise this cast throws
            // ClassCastException. Null or empty lists are skipped entirely.
            List<?> values = (ArrayList<?>) entry.getValue();
            if (values == null || values.isEmpty()) {
                continue;
            }

            Object key = entry.getKey();
            // Positions are read without bounds checks. FILE_DESCRIPTION needs at least 2 values,
            // FILE_NAME 7 and FILE_SCHEMA 1, otherwise get() throws IndexOutOfBoundsException.
            if (FILE_DESCRIPTION.equals(key)) {
                PropertySet props = getOrCreateExtensionProperty(key, importIfcFromSingleInstance, entity);
                setPropertyValue("DESCRIPTION", importIfcFromSingleInstance, props, values.get(0));
                setPropertyValue("IMPLEMENTATION_LEVEL", importIfcFromSingleInstance, props, values.get(1));
            } else if (FILE_NAME.equals(key)) {
                PropertySet props = getOrCreateExtensionProperty(key, importIfcFromSingleInstance, entity);
                // TIME_STAMP is the only value with a null fallback. A null at any other read
                // position reaches value.toString() in setPropertyValue and throws
                // NullPointerException. Every 'T' is replaced with a space, so an ISO-style
                // timestamp shows a space between the date and time parts.
                String timestamp = (String) values.get(1);
                timestamp = timestamp == null ? "" : timestamp.replace('T', ' ');
                setPropertyValue("NAME", importIfcFromSingleInstance, props, values.get(0));
                setPropertyValue("TIME_STAMP", importIfcFromSingleInstance, props, timestamp);
                setPropertyValue("AUTHOR", importIfcFromSingleInstance, props, values.get(2));
                setPropertyValue("ORGANIZATION",
                        importIfcFromSingleInstance,
                        props,
                        values.get(3));
                setPropertyValue("PREPROCESSOR_VERSION",
                        importIfcFromSingleInstance,
                        props,
                        values.get(4));
                setPropertyValue("ORIGINATING_SYSTEM",
                        importIfcFromSingleInstance,
                        props,
                        values.get(5));
                setPropertyValue("AUTHORIZATION",
                        importIfcFromSingleInstance,
                        props,
                        values.get(6));
            } else if (FILE_SCHEMA.equals(key)) {
                PropertySet props = getOrCreateExtensionProperty(key, importIfcFromSingleInstance, entity);
                setPropertyValue("SCHEMA_NAME", importIfcFromSingleInstance, props, values.get(0));
            }
        }
    }

    private static PropertySet getOrCreateExtensionProperty(Object key,
            boolean importIfcFromSingleInstance,
            Entity entity)
    {
        // The set name is either the key or "IFC_" plus the key, for example "IFC_FILE_NAME". An
        // existing set with that name is reused, so a repeated import overwrites its values
        // instead of adding a second set.
        String propName = key.toString();
        if (importIfcFromSingleInstance) {
            propName = "IFC_" + key;
        }

        PropertySet props = (PropertySet) entity.getExtensionProperty(propName);
        if (props == null) {
            props = new PropertySet(entity);
            props.setSource("IFC");
            entity.addExtensionProperty(propName, props);
        }
        return props;
    }

    /**
     * Returns the stream for the given IFC file, whether it is a plain text STEP file or a zipped
     * archive.
     *
     * @param file
     *            the file import
     * @return inputStream for the file
     * @throws IOException
     *             if there's an error opening the input stream
     */
    @SuppressFBWarnings(value = "OS_OPEN_STREAM",
                        justification = "Stream is opened here and passed on. Cannot be closed here.")
    public static InputStream getInputStream(File file) throws IOException
    {
        // Only the first two bytes are sniffed, then the stream is closed and opened again later.
        // On an empty file read() returns -1, which casts to (byte) 0xFF, so isZip is false.
        InputStream is = Files.newInputStream(file.toPath());
        byte[] b = new byte[2];
        b[0] = (byte) is.read();
        b[1] = (byte) is.read();
        is.close();

        // Zip archives start with the bytes "PK".
        boolean isZip = b[0] == 'P' && b[1] == 'K';
        // Every file is tried as a zip whatever its first bytes are. A ZipException is the signal
        // that the file is plain STEP text. Only when the "PK" signature was present is that
        // exception turned into a corrupted-zip error.
        try {
            ZipFile zipFile = openZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // Only the first zip entry is considered. The ZipFile stays open on success because
            // the returned entry stream reads from it.
            if (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String lowerCaseFileName = zipEntry.getName().toLowerCase(Locale.getDefault());
                if (lowerCaseFileName.endsWith(".ifcxml")) {
                    // The zip is closed before throwing here. This IOException is not a
                    // ZipException, so the catch below does not turn it into a plain-text
                    // fallback.
                    zipFile.close();
                    throw new IOException(IfcPlugin.getInstance().getString("ImportIFCAction.IFCXML_NOT_SUPPRTED"));
                } else if (!zipEntry.isDirectory()) {
                    is = zipFile.getInputStream(zipEntry);
                }
            }
        } catch (ZipException e) {
            is.close(); // Assume plain text STEP file, and close the prior stream.
            is = null;
            if (isZip) {
                throw new IOException("Detected a corrupted zip file: "
                        + file.getAbsolutePath(), e);
            }
        }
        if (is == null) {
            is = Files.newInputStream(file.toPath());
        }
        return is;
    }

    /**
     * Opens a Zip file for reading, with UTF-8 encoding. If that fails, try again with ISO-8859-1.
     */
    private static ZipFile openZipFile(File file) throws IOException
    {
        try {
            // ZipFile is opened with UTF-8 first, and ISO-8859-1 is tried only after a
            // ZipException. If the second attempt also throws ZipException, getInputStream treats
            // the file as not a zip.
            return new ZipFile(file, ZipFile.OPEN_READ, StandardCharsets.UTF_8);
        } catch (ZipException e) {
            return new ZipFile(file, ZipFile.OPEN_READ, StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Imports an IFC file with the current IfcPlugin interface.
     *
     * @param parent
     *            the Frame parent
     * @param model
     *            Model to IMPORT, containing file IMPORT
     * @param importName
     *            name of the imported file to appear in generated messages
     * @param mode
     *            IMPORT mode
     * @return IfcFactory with the building blocks for imported model
     */
    public static IfcFactory importIfcModel(Component parent,
            IfcModelInfo model,
            String importName,
            IFCImportMode mode)
    {
        long importStartTime = System.currentTimeMillis();

        Optional<InputStreamWithLength> maybeInputStream = model.getInputStreamWithLength();
        // The older parser can only read from a stream, so a model without one is rejected before
        // any work starts.
        if (maybeInputStream.isEmpty()) {
            throw new IllegalArgumentException("Error importing IFC file. "
                    + "Input stream is not present: " + model.toString());
        }

        InputStreamWithLength stream = maybeInputStream.get();
        PerspectiveStatusInputStream progressMonitor = null;

        try {
            // 2 << 13 is 16384, a 16 KiB buffer. The new parser below uses the same size.
            final BufferedInputStream bis = new BufferedInputStream(stream.getInputStream(), 2 << 13);
            progressMonitor = new PerspectiveStatusInputStream(importName,
                    stream.getLength(),
                    bis);

            ImportProxies proxies = Application.getApplication().getMediator();
            IfcFactory factory = new IfcFactory(model, proxies);
            factory.setImportMode(mode);
            StepPFCompiler.parseStepFile(progressMonitor,
                    factory,
                    true);

            factory.releaseCache();
            StepInterface w = factory.getInterface();

            w.prepareModelForImport(model);
            StepModel stepModel = w.getStepModel();

            w.setOpenMode(mode);
            w.export(parent, factory);

            proxies.getGeometryCacheProxy().clear();

            // Header entities must be stored on the step model before populateHeaderProperties
            // reads them back.
            stepModel.setHeaderEntities(factory.getHeaders());
            SModel sModel = w.getModel();
            // The model gets "IFC_"-prefixed sets whose property names keep their case, such as
            // IFC_FILE_NAME/NAME. Each SProject gets unprefixed sets with lower-cased names, such
            // as FILE_NAME/name.
            populateHeaderProperties(stepModel.getHeaderEntities(), true, sModel);
            for (SProject topProject : sModel.findAll(SProject.class)) {
                populateHeaderProperties(stepModel.getHeaderEntities(), false, topProject);
            }

            // importEnd runs after export and after header properties are set, so it sees the
            // complete model. It is also where components without geometry are removed when that
            // flag is set.
            w.getModel().importEnd(proxies.getGeometryCacheProxy(), w.isDeleteComponentsWithoutGeometry());

            long importDuration = System.currentTimeMillis() - importStartTime;
            AnalyticsPlugin.getInstance().trackDuration("IFC_FILE_IMPORT_DURATION", importDuration);

            String ifcVersion = w.getIfcSchema().name();
            AnalyticsPlugin.getInstance()
                    .trackInternal("IFC_FILE_SIZE",
                            "File size",
                            buildImportTrackingData(model, importDuration, ifcVersion));

            return factory;

        } finally {
            // Close errors are logged, not thrown, so they never replace the returned factory or
            // an exception already in flight.
            if (progressMonitor != null) {
                try {
                    progressMonitor.close();
                } catch (IOException e) {
                    logger.error("Error closing stream", e);
                }
            }
        }
    }

    /**
     * Imports an IFC file with the new IFC parser.
     *
     * @param parent
     *            the Frame parent
     * @param model
     *            Model to IMPORT
     * @param progressMessages
     *            messages shown in the progress status
     * @param mode
     *            IMPORT mode
     * @param defaultUntaggedStringCharset
     *            String character set to use with strings that do not specify by their file format
     *            what encoding it's in
     * @param parserCount
     *             How many threads the new ifc parser can use to parse the IFC file
     * @return SModel containing only the imported components
     */
    public static SModel importIfcModelWithNewParser(Component parent,
            IfcModelInfo model,
            ProgressMessages progressMessages,
            IFCImportMode mode,
            Charset defaultUntaggedStringCharset,
            int parserCount)
    {
        long importStartTime = System.currentTimeMillis();
        File file = model.getFile().orElse(null);
        // A file takes precedence over a stream, and the stream is used only when there is no
        // file. Only a stream taken here is closed in the finally block.
        InputStreamWithLength inputStreamWithLength = file == null
                ? model.getInputStreamWithLength().orElse(null)
                : null;

        ZipModelExtraction extraction = new ZipModelExtraction();
        // Extraction progress reaches the status bar only when not headless. Otherwise extraction
        // runs without listeners.
        if (!Proxies.isHeadless()) {
            extraction.setStartProgressListener((msg, total) -> Application.getApplication().getStatus()
                    .startProgress(msg, total));
            extraction.setUpdateProgressListener((msg, progress) -> Application.getApplication().getStatus()
                    .updateProgress(msg, progress));
            extraction.setEndProgressListener(msg -> Application.getApplication().getStatus().endProgress(msg));
        }

        PerspectiveStatus perspectiveStatus = Application.getApplication().getStatus();
        // Progress starts before the try block and ends in finally, so every started progress is
        // ended, even when extraction or parsing throws.
        perspectiveStatus.startProgress(progressMessages.importingMessage(), PROGRESS_STEPS);
        // The extraction result is closed on leaving this block, after parsing and finishImport
        // have finished with the file from asIfc().
        try (ExtractionResult extractedModel = extractModel(file, inputStreamWithLength, progressMessages, extraction)) {
            ConcurrentIfcStepFactory factory = parseIfcFile(Application.getApplication().getMediator(),
                    extractedModel.asIfc(),
                    model,
                    defaultUntaggedStringCharset,
                    perspectiveStatus,
                    progressMessages,
                    mode,
                    parserCount);
            finishImport(Application.getApplication().getMediator().getGeometryCacheProxy(),
                    parent,
                    factory.getStepInterface());

            long importDuration = System.currentTimeMillis() - importStartTime;
            AnalyticsPlugin.getInstance().trackDuration("IFC_FILE_IMPORT_DURATION", importDuration);

            String ifcVersion = factory.getStepInterface().getIfcSchema().name();
            AnalyticsPlugin.getInstance()
                    .trackInternal("IFC_FILE_SIZE",
                            "File size",
                            buildImportTrackingData(model, importDuration, ifcVersion));

            return factory.getSubModel();
        } finally {
            if (inputStreamWithLength != null) {
                try {
                    inputStreamWithLength.close();
                } catch (IOException e) {
                    logger.error("Error closing stream", e);
                }
            }
            perspectiveStatus.endProgress(progressMessages.importingMessage());
        }
    }

    private static ExtractionResult extractModel(@Nullable File file,
            @Nullable InputStreamWithLength inputStreamWithLength,
            ProgressMessages progressMessages,
            ZipModelExtraction extraction)
    {
        // At least one source is required. When both are given, the file wins.
        if (file == null && inputStreamWithLength == null) {
            throw new IllegalArgumentException("Cannot import model: no file or stream provided.");
        }
        return file != null
                ? extraction.handleFile(file, progressMessages)
                : extraction.handleStreamWithLength(inputStreamWithLength, progressMessages);
    }

    private static void deleteTempFile(File tempFile)
    {
        try {
            Files.delete(tempFile.toPath());
            logger.debug("Deleted temporary file: {}", tempFile.getName());
        } catch (IOException e) {
            logger.error("Error while deleting the temporary file {}", tempFile.getAbsolutePath(), e);
        }
    }

    /**
     * Parses the header instances only from the given InputStream.
     */
    public static List<ConcurrentStepFactory.HeaderInstance> parseIfcHeaderOnly(InputStream fileStream,
            @Nullable Charset defaultUntaggedStringCharset)
            throws StepParseException, IOException, InterruptedException, ExecutionException
    {
        IfcHeaderStepFactory factory = new IfcHeaderStepFactory();
        StepParser parser = new StepParser(fileStream,
                factory,
                CommonStepStrings.forIfc(),
                2 << 13,
                0L);
        parser.setCustomStringCharsets(defaultUntaggedStringCharset);
        // get() blocks until the whole header parse has completed.
        parser.parse().get();
        return factory.getHeaderInstances();
    }

    private static ConcurrentIfcStepFactory createConcurrentFactory(ImportProxies proxies,
            File file,
            IfcModelInfo model,
            Charset defaultUntaggedStringCharset,
            int parserCount)
    {
        // With null status and messages, runParse registers no progress monitor. The import mode
        // is always NEW.
        return parseIfcFile(proxies,
                file,
                model,
                defaultUntaggedStringCharset,
                null,
                null,
                IFCImportMode.NEW,
                parserCount);
    }

    private static ConcurrentIfcStepFactory parseIfcFile(ImportProxies proxies,
            File file,
            IfcModelInfo model,
            Charset defaultUntaggedStringCharset,
            @Nullable PerspectiveStatus progressMonitor,
            @Nullable ProgressMessages progressMessages,
            IFCImportMode mode,
            int parserCount)
    {
        ConcurrentIfcStepFactory factory = new ConcurrentIfcStepFactory(model,
                new IfcHeaderStepFactory(),
                proxies,
                mode);
        StepParser parser = new StepParser(file.toPath(),
                factory,
                CommonStepStrings.forIfc(),
                2 << 13,
                parserCount);
        parser.setCustomStringCharsets(defaultUntaggedStringCharset);
        String fileName = file.getName();
        return runParse(proxies.getTrackingProxy(),
                progressMonitor,
                progressMessages,
                factory,
                parser,
                fileName);
    }

    /**
     * First registers the given progress messages to the parser to update the perspective status.
     * Then runs the parse and performs error handling and tracking logics.
     *
     * @param proxy
     *            TrackingProxy
     * @param perspectiveStatus
     *            Updates the UI progress bar based on the progress of parse concurrency
     * @param progressMessages
     *            Describes what is happening when, stage naming tied to progress update
     * @param factory
     *            IFC step factory to get the authoring tool for tracking and analytics
     * @param parser
     *            StepParser instance to start the parsing
     * @param fileName
     *            needed for thrown exception context if parsing fails
     * @return the given factory after parsing
     */
    @SneakyThrows
    private static ConcurrentIfcStepFactory runParse(TrackingProxy proxy, @Nullable PerspectiveStatus perspectiveStatus,
            @Nullable ProgressMessages progressMessages, ConcurrentIfcStepFactory factory,
            StepParser parser, String fileName)
    {
        // A progress monitor is registered only when both a status and messages are given.
        if (perspectiveStatus != null && progressMessages != null) {
            parser.registerProgressMonitor((parsingStatus) -> {
                // Progress is the mean of each thread's read fraction. For example, two threads at
                // 0.5 and 1.0 give 0.75, which becomes 750 of PROGRESS_STEPS. With no threads,
                // average() is empty and progress reports 0.
                OptionalDouble averageProgress = parsingStatus.allThreadProgress().stream()
                        .mapToDouble(thread -> (double) thread.bytesRead() / thread.totalBytes())
                        .average();
                perspectiveStatus.updateProgress(
                        progressMessages.importingMessage(),
                        (int) (averageProgress.orElse(0) * PROGRESS_STEPS));
            });
        }

        try {
            StepParser.ParseResult parseResult = parser.parse().get();

            // Character validation outcomes are only tracked together with the originating system.
            // They never fail the import; only an ERROR status does.
            if (parseResult
                    .stepStringCharacterValidation() == StepParserInstance.StepStringCharacterValidation.INVALID_STEP_VALID_UTF8) {
                String authoringTool = getAuthoringTool(factory);
                proxy.trackInternal("StepStringHasInvalidStepButValidUTF8",
                        "IFC_PARSER",
                        Map.of("authoringTool", authoringTool));
            } else if (parseResult.stepStringCharacterValidation() == StepParserInstance.StepStringCharacterValidation.INVALID_UTF8) {
                String authoringTool = getAuthoringTool(factory);
                proxy.trackInternal("StepStringHasOtherEncoding",
                        "IFC_PARSER",
                        Map.of("authoringTool", authoringTool));
            }
            if (parseResult.status() == StepParser.ParseResultStatus.ERROR) {
                SModel smodel = factory.getStepInterface().getModel();
                // Account for existing model from previous imports
                if (smodel != null && factory.getOpenMode() == IFCImportMode.NEW) {
                    // Free up allocated resources for partial data
                    smodel.delete();
                }
                parseResult.exceptions().forEach(Throwable::printStackTrace);
                // All parser exception messages are joined with a blank line between them. Only
                // the first exception becomes the cause, because initCause can be set once. The
                // message-only constructor leaves the cause unset, so that call cannot fail.
                var exception = new RuntimeException(parseResult.exceptions().stream()
                        .map(Throwable::getMessage)
                        .collect(Collectors.joining("\n\n")));
                parseResult.exceptions().stream().findFirst().ifPresent(exception::initCause);
                throw exception;
            }
        } catch (StepParseException | RuntimeException e) {
            var exception = new RuntimeException("There were errors while parsing " + fileName + ":\n\n"
                    + e.getMessage(), e);
            throw exception;
        }
        return factory;
    }

    private static String getAuthoringTool(ConcurrentIfcStepFactory factory)
    {
        // Header instance 1 is read as FILE_NAME, and its parameter 5 is the originating system,
        // the same index populateHeaderProperties stores as ORIGINATING_SYSTEM. An empty header
        // list, or fewer than six parameters, yields "".
        List<Object> fileNameHeaderParameters = factory.getHeaderInstances().isEmpty()
                ? List.of()
                : factory.getHeaderInstances().get(1).parameters();
        return fileNameHeaderParameters.size() >= 6
                ? fileNameHeaderParameters.get(5).toString()
                : "";
    }

    private static void finishImport(GeometryCacheProxy geomCache,
            Component parent,
            StepInterface w)
    {
        // The new-parser step model is captured before export. Its header entities are read after
        // export.
        NewStepModel stepModel = w.getNewParserStepModel();
        // The new parser path exports without a factory, unlike the older path, which passes its
        // IfcFactory.
        w.export(parent, null);
        geomCache.clear();
        SModel sModel = w.getModel();
        populateHeaderProperties(stepModel.getHeaderEntities(), true, sModel);
        for (SProject topProject : sModel.findAll(SProject.class)) {
            populateHeaderProperties(stepModel.getHeaderEntities(), false, topProject);
        }
        w.getModel().importEnd(geomCache, w.isDeleteComponentsWithoutGeometry());
    }

    private static Map<String, String> buildImportTrackingData(IfcModelInfo model,
            long importDuration,
            String ifcVersion)
    {
        Map<String, String> trackingData = new LinkedHashMap<>();
        // Bytes are divided by 1048576. For example, 1572864 bytes gives "1.5". "#.##" prints at
        // most two decimals, with the default locale's decimal separator.
        double fileSizeInMB = model.getLength() / (1024.0 * 1024.0);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        trackingData.put("IFC_size_MB", decimalFormat.format(fileSizeInMB));
        // Integer division truncates, so 1999 ms is reported as "1".
        trackingData.put("Time_s", Long.toString(importDuration / 1000));
        Optional<Resource> optionalResource = model.getResource();
        // Imports without a resource are reported with the source "File".
        String source = optionalResource.map(Resource::getResourceProviderName).orElse("File");
        trackingData.put("Source", source);

        trackingData.put("schema_version", ifcVersion);
        optionalResource.ifPresent(resource -> {
            if (resource instanceof DocumentsApiResource) {
                DocumentsApiResource documentsApiResource = (DocumentsApiResource) resource;
                // The CDE key is only added when the resource comes from the documents API.
                trackingData.put("CDE", documentsApiResource.getFile().getServerKey());
            }
        });

        return trackingData;
    }

    /**
     * Imports an IFC file from an input stream into an Renlerex project.
     *
     * @param geomCache
     * to be used, e.g. headless renderer
     * @param ifcFileIdentifier
     * name of the imported file to appear in generated messages
     * @param inputStream
     * to be used for importing
     * @return the model
     */
    public static SModel importIfcFromStreamIntoProject(ImportProxies geomCache,
            String ifcFileIdentifier,
            InputStream inputStream)
    {
        // Defaults to a single parser thread.
        return importIfcFromStreamIntoProjectAndReturnStepInterface(geomCache,
                ifcFileIdentifier,
                inputStream,
                1)
                .getModel();
    }

    /**
     * Imports an IFC file from an input stream into an Renlerex project.
     *
     * @param geomCache
     * to be used, e.g. headless renderer
     * @param ifcFileIdentifier
     * name of the imported file to appear in generated messages
     * @param inputStream
     * to be used for importing
     * @param parserCount
     *             How many threads the new ifc parser can use to parse the IFC file
     * @return the model
     */
    public static SModel importIfcFromStreamIntoProject(ImportProxies geomCache,
            String ifcFileIdentifier,
            InputStream inputStream,
            int parserCount)
    {
        return importIfcFromStreamIntoProjectAndReturnStepInterface(geomCache,
                ifcFileIdentifier,
                inputStream,
                parserCount)
                .getModel();
    }

    /**
     * Imports an IFC file from an input stream into an Renlerex project.
     *
     * @param geomCache
     * to be used, e.g. headless renderer
     * @param ifcFileIdentifier
     * name of the imported file to appear in generated messages
     * @param inputStream
     * to be used for importing
     * @return the StepInterface
     */
    public static StepInterface importIfcFromStreamIntoProjectAndReturnStepInterface(ImportProxies geomCache,
            String ifcFileIdentifier,
            InputStream inputStream,
            int parserCount)
    {
        ResourceInputStream resourceInputStream = new ResourceInputStream(ifcFileIdentifier, inputStream);
        // No progress listeners are set, so extraction reports nothing.
        ZipModelExtraction nothingListener = new ZipModelExtraction();
        ExtractionResult tempFile = nothingListener.handleStream(inputStream);
        File ifcFile = tempFile.asIfc();
        StepInterface w = importIfcFromFile(geomCache,
                ifcFile,
                new IfcModelInfo(resourceInputStream),
                parserCount, HandleComponentsWithNoGeometry.KEEP);
        // The extracted file is deleted only after import returns successfully.
        deleteTempFile(ifcFile);
        return w;
    }

    public static StepInterface importIfcFromFile(ImportProxies geomCache,
            File input,
            int parserCount)
    {
        return importIfcFromFile(geomCache,
                input,
                new IfcModelInfo(input),
                parserCount,
                HandleComponentsWithNoGeometry.REMOVE);
    }

    public static StepInterface importIfcFromFile(ImportProxies geomCache,
            File input,
            IfcModelInfo model,
            int parserCount,
            HandleComponentsWithNoGeometry handleComponentsWithNoGeometry)
    {
        StepInterface w = createConcurrentFactory(geomCache,
                input,
                model,
                StandardCharsets.UTF_8,
                parserCount).getStepInterface();
        // This switch expression covers every constant without a default, so adding a constant to
        // HandleComponentsWithNoGeometry fails compilation until it is handled here.
        w.setDeleteComponentsWithoutGeometry(switch (handleComponentsWithNoGeometry) {
            case KEEP -> false;
            case REMOVE -> true;
        });
        // The delete flag, model preparation and open mode must be set before finishImport, whose
        // importEnd call reads the delete flag.
        w.prepareModelForImport(model);
        w.setOpenMode(IFCImportMode.NEW);
        finishImport(geomCache.getGeometryCacheProxy(), null, w);
        // Rendering settings are taken from the project only after the import has finished.
        GeometryFactory.setRenderingSettings(geomCache.getProjectImportProxy()
                .getProject()
                .getProject()
                .getSettings()
                .getRenderingSettings());
        return w;
    }

    @VisibleForTesting
    public static StepInterface parseIfcFromFile(ImportProxies proxies,
            File input,
            Charset defaultUntaggedStringCharset,
            int parserCount,
            boolean useNewParser) throws IOException
    {
        // This path only parses. It skips export and finishImport, so the returned interface has
        // no finished import. The charset is passed through as given, including null.
        if (useNewParser) {
            return createConcurrentFactory(proxies,
                    input,
                    new IfcModelInfo(input),
                    defaultUntaggedStringCharset,
                    parserCount).getStepInterface();
        } else {
            try (InputStream fileStream = new FileInputStream(input)) {
                ResourceInputStream resourceInputStream = new ResourceInputStream(input.getAbsolutePath(), fileStream);
                IfcModelInfo model = new IfcModelInfo(resourceInputStream);
                IfcFactory factory = new IfcFactory(model, proxies);
                // A null charset falls back to UTF-8 for the older compiler.
                StepPFCompiler.setCharset(defaultUntaggedStringCharset == null
                        ? StandardCharsets.UTF_8
                        : defaultUntaggedStringCharset);
                // Parsing reads the raw file stream, and the ResourceInputStream only feeds the
                // model info.
                StepPFCompiler.parseStepFile(fileStream, factory, true);
                return factory.getInterface();
            }
        }
    }
}
