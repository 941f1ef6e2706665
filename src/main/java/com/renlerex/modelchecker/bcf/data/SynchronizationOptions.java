package com.renlerex.modelchecker.bcf.data;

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
 * Options related to synchronization.
 *
 */
public final class SynchronizationOptions {

    private static final Logger logger = LoggerFactory.getLogger(SynchronizationOptions.class);

    /**
     * Saved files are named <projectId>.bcfsyn in the bcf-sync folder under app data.
     */
    public static final String FILE_SUFFIX = ".bcfsyn";

    /** Synchronize only selected issues */
    @JsonProperty("selectedOnly")
    private final boolean selectedOnly;

    /** Pull changes */
    @JsonProperty("pullChanges")
    private final boolean pullChanges;

    /** Push changes */
    @JsonProperty("pushChanges")
    private final boolean pushChanges;

    /** Pull new topics */
    @JsonProperty("pullNew")
    private final boolean pullNew;

    /** Push new topics */
    @JsonProperty("pushNew")
    private final boolean pushNew;

    /** Presentation to pull new topics to */
    private Presentation presentation;

    /** BCF server info */
    private ServerOptions serverOptions = null;

    /**
     * Constructor.
     */
    public SynchronizationOptions() {
        // Jackson builds loaded options through this constructor and then fills the annotated
        // flags from the file, so any flag missing from the file stays false.
        this(false, false, false, false, false, null, null);
    }

    /**
     * Constructor with all pull and push options enabled
     * @param presentation Presentation to use for new topics
     */
    public SynchronizationOptions(Presentation presentation) {
        // selectedOnly stays false, all four pull and push flags are on, and no server is set.
        this(false, true, true, true, true, presentation, null);
    }

    /**
     * Constructor.
     * @param selectedOnly Synchronize selected issues only.
     * @param pullChanges Pull changes was selected.
     * @param pushChanges Push changes was selected
     * @param pullNew Pull topics was selected.
     * @param pushNew Push topics was selected.
     * @param presentation Presentation for pulling new topics.
     * @param serverOptions BCF server info.
     */
    public SynchronizationOptions(boolean selectedOnly, boolean pullChanges, boolean pushChanges,
            boolean pullNew, boolean pushNew, Presentation presentation, ServerOptions serverOptions) {
        this.selectedOnly = selectedOnly;
        this.pullChanges = pullChanges;
        this.pushChanges = pushChanges;
        this.pullNew = pullNew;
        this.pushNew = pushNew;
        this.presentation = presentation;
        this.serverOptions = serverOptions;
    }

    /**
     * Returns whether only selected issues should be synchronized.
     *
     * @return When true only selected issues are synchronized.
     */
    public boolean isSelectedOnly() {
        return this.selectedOnly;
    }

    /**
     * Returns whether pulling changes from the server is selected.
     *
     * @return True when pulling changes from the server is selected.
     */
    public boolean isPullChanges() {
        return this.pullChanges;
    }

    /**
     * Returns whether pushing changes to the server is selected.
     *
     * @return True when pushing changes to the server is selected.
     */
    public boolean isPushChanges() {
        return this.pushChanges;
    }

    /**
     * Returns whether pulling new topics from the server is selected.
     *
     * @return True when pulling new topics from the server is selected.
     */
    public boolean isPullNew() {
        return this.pullNew;
    }

    /**
     * Returns pushing new topics to the server is selected.
     *
     * @return True when pushing new topics to the server is selected.
     */
    public boolean isPushNew() {
        return this.pushNew;
    }

    @JsonIgnore
    public Presentation getPresentationForNew() {
        return presentation;
    }

    public void setPresentationForNew(Presentation presentation) {
        this.presentation = presentation;
    }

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
        // True whenever no presentation is set, which includes every instance loaded from file.
        return getPresentationForNew() == null;
    }

    @JsonIgnore
    public ServerOptions getServerOptions() {
        return serverOptions;
    }

    public void setServerOptions(ServerOptions options) {
        this.serverOptions = options;
    }

    static File getSyncDirectory() throws IOException {
        Path path = getSyncDirectoryPath();
        // Also creates missing parent folders, and throws IOException if the folder can't be made.
        Files.createDirectories(path);
        return path.toFile();
    }

    private static Path getSyncDirectoryPath() {
        return Paths.get(Licensing.getAppDataFolder(), "Renlerex", "bcf-sync");
    }

    /**
     * Unknown properties are skipped, so files with extra fields still load. Getters and setters
     * of any visibility are used.
     */
    private static ObjectMapper createObjectMapper() {
        return new ObjectMapper()
                .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.ANY)
                .setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.ANY)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * E.g. project id " p1 " gives "p1.bcfsyn". Empty when the options, project or id is missing,
     * or the id is blank.
     */
    public static Optional<String> getFilenameforSynchronizationOptions(ServerOptions serverOptions) {
        if (serverOptions != null) {

            BCFProject bcfproject = serverOptions.getProject();

            if (bcfproject != null && bcfproject.getId() != null) {
                String s = bcfproject.getId().trim();
                if (!s.isEmpty()) {
                    return Optional.of(s + FILE_SUFFIX);
                }
            }
        }

        return Optional.empty();
    }

    /**
     * Reads without creating the folder. A missing file or any read or parse failure gives an
     * empty Optional.
     */
    public static Optional<SynchronizationOptions> loadOptions(String fileName) {
        SynchronizationOptions obj = null;

        File directory = getSyncDirectoryPath().toFile();
        File file = new File(directory, fileName);
        if (file.exists()) {
            try (BufferedInputStream fr = new BufferedInputStream(new FileInputStream(file))) {
                obj = createObjectMapper().readValue(fr, SynchronizationOptions.class);
            } catch (Exception e) {
                logger.error("Failed to load Synchronization options", e);
            }
        }

        return Optional.ofNullable(obj);
    }

    /**
     * One file per project id, overwritten on each save. Server options only supply the name.
     * Empty when no name can be built or writing fails.
     */
    public static Optional<File> saveOptions(SynchronizationOptions syncOptions) {
        Optional<String> filename = getFilenameforSynchronizationOptions(syncOptions.getServerOptions());
        if (filename.isPresent()) {
            try {
                File directory = getSyncDirectory();
                File file = new File(directory, filename.get());

                try (BufferedOutputStream fw = new BufferedOutputStream(new FileOutputStream(file))) {
                    createObjectMapper().writerWithDefaultPrettyPrinter().writeValue(fw, syncOptions);
                    // The stream closes before this returns. A failure on close is caught below
                    // and gives an empty result.
                    return Optional.of(file);

                } catch (Exception e) {
                    logger.error("Failed to save Synchronization options", e);
                }
            } catch (Exception e) {
                logger.error("Failed to save Synchronization options", e);
            }
        }

        return Optional.empty();
    }
}
