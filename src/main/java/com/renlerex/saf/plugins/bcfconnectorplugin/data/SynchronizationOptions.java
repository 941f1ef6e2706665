package com.renlerex.saf.plugins.bcfconnectorplugin.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.Presentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This object carries the options config as JSON input.
 */
public final class SynchronizationOptions {

    private static final Logger logger = LoggerFactory.getLogger(SynchronizationOptions.class);

    public static final String FILE_SUFFIX = ".bcfsyn";

    /**
     * Only these five flags are stored under these JSON names. Jackson fills them on load even
     * though they are final.
     */
    @JsonProperty("selectedOnly")
    private final boolean selectedOnly;

    @JsonProperty("pullChanges")
    private final boolean pullChanges;

    @JsonProperty("pushChanges")
    private final boolean pushChanges;

    @JsonProperty("pullNew")
    private final boolean pullNew;

    @JsonProperty("pushNew")
    private final boolean pushNew;

    private Presentation presentationForNew;
    private ServerOptions serverOptions = null;

    /**
     * Default constructor that just sets all boolean values to false.
     */
    public SynchronizationOptions() {
        // presentationForNew and serverOptions also stay null.
        this.selectedOnly = false;
        this.pullChanges = false;
        this.pushChanges = false;
        this.pullNew = false;
        this.pushNew = false;
    }

    /**
     * Constructor from all the boolean properties.
     * @param selectedOnly boolean
     * @param pullChanges boolean
     * @param pushChanges boolean
     * @param pullNew boolean
     * @param pushNew boolean
     * @param presentation The presentation for saving new viewpoints
     * @param serverOptions The bcf server options (external/internal) used for
     *                      currently loaded synchronization options
     */
    public SynchronizationOptions(boolean selectedOnly, boolean pullChanges, boolean pushChanges,
                                 boolean pullNew, boolean pushNew, Presentation presentation,
                                  ServerOptions serverOptions) {
        this.selectedOnly = selectedOnly;
        this.pullChanges = pullChanges;
        this.pushChanges = pushChanges;
        this.pullNew = pullNew;
        this.pushNew = pushNew;
        this.presentationForNew = presentation;
        this.serverOptions = serverOptions;
    }

    /**
     * Instantiate the options where the presentation for push is passed in as argument.
     *
     * @param pushPresentation The presentation to push to.
     */
    public SynchronizationOptions(Presentation pushPresentation) {
        // serverOptions stays null here, so saveOptions writes nothing until setServerOptions is
        // called.
        this.selectedOnly = false;
        this.pullChanges = true;
        this.pushChanges = true;
        this.pullNew = true;
        this.pushNew = true;
        this.presentationForNew = pushPresentation;
    }

    public boolean isSelectedOnly() {
        return selectedOnly;
    }

    public boolean isPullChanges() {
        return pullChanges;
    }

    public boolean isPushChanges() {
        return pushChanges;
    }

    public boolean isPullNew() {
        return pullNew;
    }

    public boolean isPushNew() {
        return pushNew;
    }

    @JsonIgnore
    public Presentation getPresentationForNew() {
        return presentationForNew;
    }

    public void setPresentationForNew(Presentation presentation) {
        this.presentationForNew = presentation;
    }

    /**
     * Derived values are kept out of the JSON.
     */
    @JsonIgnore
    public boolean isPull() {
        return isPullChanges() || isPullNew();
    }

    @JsonIgnore
    public boolean isPush() {
        return isPushChanges() || isPushNew();
    }

    @JsonIgnore
    public boolean isNewPresentation() {
        // True when no presentation is set.
        return getPresentationForNew() == null;
    }

    @JsonIgnore
    public ServerOptions getServerOptions() {
        return serverOptions;
    }

    public void setServerOptions(ServerOptions serverOptions) {
        this.serverOptions = serverOptions;
    }


    static File getOptionsDirectory() throws IOException {
        Path dir = getSyncDirectoryPath();
        // Creates the bcf-sync directory if it is missing, so the save can open a file in it.
        Files.createDirectories(dir);
        return dir.toFile();
    }

    private static Path getSyncDirectoryPath() {
        return Paths.get(Licensing.getAppDataFolder(), "Renlerex", "bcf-sync");
    }

    private static ObjectMapper createObjectMapper() {
        // ANY visibility lets Jackson use non-public accessors. Unknown properties are ignored, so
        // files with extra fields still load.
        return new ObjectMapper()
            .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.ANY)
            .setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Returns the filename for the synchronization options based on the Project.
     *
     * @param serverOptions The bcf server options defining the project for Synchronization
     * @return String filename
     */
    public static Optional<String> getFilenameforSynchronizationOptions(ServerOptions serverOptions) {
        String filename = null;
        if (serverOptions != null) {
            BCFProject project = serverOptions.getProject();
            // Null, empty or whitespace-only IDs give no file name. For example, the ID " abc "
            // gives "abc.bcfsyn".
            if (project != null && project.getId() != null) {
                String identifier = project.getId().trim();
                if (!identifier.isEmpty()) {
                    filename = identifier + SynchronizationOptions.FILE_SUFFIX;
                }
            }
        }
        return Optional.ofNullable(filename);
    }

    /**
     * Load Synchronization options from a json file if possible.
     *
     * @param filename file name that is < bcf-project-id >.bcfsyn
     * @return Optional synchronization options
     */
    public static Optional<SynchronizationOptions> loadOptions(String filename) {
        SynchronizationOptions opt = null;
        // Reading does not create the directory. A missing directory or file gives an empty
        // result.
        File file =  new File(getSyncDirectoryPath().toString(),filename);
        if (file.exists()) {
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
                opt = createObjectMapper().readValue(in, SynchronizationOptions.class);
            } catch (Exception ex) {
                logger.error("Failed to load Synchronization options", ex);
            }
        }
        return Optional.ofNullable(opt);
    }

    /**
     * Saves Synchronization configuration options.
     *
     * @param config The synchronization config options
     * @return An Optional containing the saved file, or Optional.empty() if file could not be saved.
     */
    public static Optional<File> saveOptions(SynchronizationOptions config) {
        File synFile = null;
        // Options without server options or a usable project ID are not saved.
        Optional<String> file = getFilenameforSynchronizationOptions(config.getServerOptions());
        if(file.isPresent()) {
            try {
                synFile = new File(getOptionsDirectory(),file.get());
                try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(synFile))) {
                    createObjectMapper().writerWithDefaultPrettyPrinter().writeValue(out, config);
                }
            } catch (Exception ex) {
                // Reset so that a failed write reports empty even though the File object was
                // built.
                synFile = null;
                logger.error("Failed to save Synchronization options", ex);
            }
        }
        return Optional.ofNullable(synFile);
    }

}
