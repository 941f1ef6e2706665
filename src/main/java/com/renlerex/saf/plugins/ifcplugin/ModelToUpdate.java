package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.UpdateStrategy;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import java.io.File;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Data object for models which are considered for IFC Model Update.
 */
public class ModelToUpdate {

    /** The SModel this object tracks. */
    private final SModel model;
    /** Resource the model was initially linked to, used to detect whether the selected resource has changed. */
    private final Resource initialResource;
    /** IFC Model file the model should be updated from. */
    private Resource resource;
    /** Keeps track whether resource has changed */
    private boolean resourceChanged = false;

    /** What should the plugin do with the resource after updating the model. */
    private UpdateStrategy updateStrategy;

    /** ExternalFile of currently chosen IFC model file */
    private final ExternalFile externalFile;

    /** State of the currently chosen external file. */
    private ExternalFileStatus status = ExternalFileStatus.UNKNOWN;

    public UpdateStrategy getUpdateStrategy() {
        return this.updateStrategy;
    }

    /**
     * Creates a new ModelToUpdate wrapper around given SModel.
     * @param model The model this object tracks.
     */
    public ModelToUpdate(final SModel model) {
        this.model = model;
        // A model with no update strategy is treated as DONT_UPDATE, so getUpdateStrategy never
        // returns null.
        this.updateStrategy = model.getUpdateStrategy();
        if (this.updateStrategy == null) {
            this.updateStrategy = UpdateStrategy.DONT_UPDATE;
        }
        // Without an external file, both resource and initialResource stay null, and
        // checkForUpdates then reports MISSING.
        this.externalFile = model.getExternalFile().orElse(null);
        if (this.externalFile == null) {
            this.resource = null;
            this.initialResource = null;
            return;
        }
        Optional<Resource> resource = this.externalFile.getResource();
        if (resource.isPresent()) {
            this.resource = resource.get();
        } else {
            File file = this.externalFile.getFile();
            // Always create a new local resource file
            this.resource = file != null ? new ResourceFile(file, ResourceType.Model.name()) : null;
        }
        // If the stored file is missing, try resolving the relative path against the parent model's directory
        if (this.externalFile.getRelativePath().isPresent()
            && model.getParentModel() instanceof SModel parentModel
            && this.resource instanceof ResourceFile resourceFile
            && !resourceFile.exists()
        ) {
            // The resource is replaced only when the parent directory and the relative file both
            // resolve. The resource type is kept, and otherwise the missing file remains selected.
            parentModel.getModelDirectory()
                .flatMap(this.externalFile::getRelativeFile)
                .ifPresent(file -> this.resource = new ResourceFile(file, this.resource.getType()));
        }
        // This is captured after the relative-path fallback, so a resource resolved that way
        // counts as unchanged rather than as a new selection.
        this.initialResource = this.resource;
    }

    public boolean isResourceChanged() {
        return this.resourceChanged;
    }

    /**
     * Checks if the external file has been modified since last import.
     */
    public void checkForUpdates() {

        // Reset first so the dialog shows the "Checking" text for the model date until a final
        // status is set.
        this.setStatus(ExternalFileStatus.UNKNOWN);

        if (this.resource == null) {
            this.setStatus(ExternalFileStatus.MISSING);
            return;
        }

        // Connection is tested before existence, so a disconnected resource reports NOT_CONNECTED
        // rather than MISSING.
        if (!this.resource.isConnected()) {
            this.setStatus(ExternalFileStatus.NOT_CONNECTED);
            return;
        }

        if (!this.resource.exists()) {
            this.setStatus(ExternalFileStatus.MISSING);
            return;
        }

        Long resourceTimeStamp = this.getResourceTimeStamp();

        // A resource other than the one initially linked is always MODIFIED, whatever its
        // timestamps say.
        if (!(Objects.equals(this.resource, this.initialResource))) {
            this.setStatus(ExternalFileStatus.MODIFIED);
            return;
        }

        // Without a usable file date no comparison is possible, so the status stays UNKNOWN.
        if (resourceTimeStamp == null || resourceTimeStamp == 0) {
            this.setStatus(ExternalFileStatus.UNKNOWN);
            return;
        }

        Long modelTimeStamp = this.getModelTimeStamp();

        if (modelTimeStamp == null || modelTimeStamp == 0) {
            // Model has no usable timestamp for its external file
            this.setStatus(ExternalFileStatus.MODIFIED);
            return;
        }

        // Equal times count as current. For example, a model stamp of 1000 and a file stamp of
        // 1000 gives UPTODATE, while a file stamp of 1001 gives MODIFIED.
        this.setStatus(modelTimeStamp >= resourceTimeStamp ? ExternalFileStatus.UPTODATE : ExternalFileStatus.MODIFIED);
    }

    public Optional<ExternalFile> getExternalFile() {
        return Optional.ofNullable(this.externalFile);
    }

    /**
     * Shorthand for localization of basic UI texts.
     */
    protected String getString(final String stringId) {
        return IfcPlugin.getInstance().getString(stringId);
    }

    /**
     * Timestamp of the model's external file as stored in the model.
     */
    @Nullable
    private Long getModelTimeStamp() {
        return model.getExternalFile()
            .map(ExternalFile::getTimeStamp)
            .orElse(null);
    }

    /**
     * IFC Model timestamp as string.
     */
    @Nullable
    public String getModelLastUpdatedAsString() {
        // This relies on checkForUpdates having set a status other than UNKNOWN.
        if (status == ExternalFileStatus.UNKNOWN) {
            return getString("IfcUpdateDialog.Checking");
        }
        return this.dateToString(this.getModelTimeStamp());
    }

    /**
     * Last modified date of the selected input file, that is potentially the updated IFC file.
     * @return Timestamp
     */
    private Long getResourceTimeStamp() {
        return this.resource != null
            ? this.resource.lastModified()
            : null;
    }

    /**
     * Resource's timestamp as string.
     * @return Timestamp as string
     */
    @Nullable
    public String getResourceLastModifiedAsString() {

        // These statuses show their own text instead of a date, since no file time can be read.
        if (status == ExternalFileStatus.MISSING) {
            return getString("IfcUpdateDialog.FileNotFound");
        }
        if (status == ExternalFileStatus.NOT_CONNECTED) {
            return getString("IfcUpdateDialog.NotConnected");
        }

        return this.dateToString(this.getResourceTimeStamp());
    }

    /**
     * IFC model version from ExternalFile.
     */
    public Optional<String> getModelVersionString() {
        return model.getExternalFile()
            .flatMap(ExternalFile::getVersion);
    }

    /**
     * IFC model resource version.
     */
    public Optional<String> getResourceVersionString() {
        return getResource()
            .flatMap(Resource::getVersion);
    }

    /**
     * Timestamp to string.
     * @return Null if timestamp is null
     * and localized string MissingDate if timestamp <= 0.
     */
    @Nullable
    protected String dateToString(final Long timestamp) {
        if (timestamp == null) {
            // ex. resource not set
            return null;
        }

        // Zero is treated like a negative value and shown as a missing date.
        if (timestamp <= 0) {
            // Do not try to format invalid (read negative) timestamp
            return getString("IfcUpdateDialog.MissingDate");
        }
        return UnitSettingPlugin.getInstance()
            .getDateFormat()
            .format(new Date(timestamp));
    }

    public SModel getModel() {
        return this.model;
    }

    public Optional<Resource> getResource() {
        return Optional.ofNullable(this.resource);
    }

    public void setResource(final Resource resource) {
        this.resource = resource;
        // Selecting the initial resource again clears the changed flag, and the status is
        // recomputed at once for the new selection.
        this.resourceChanged = !Objects.equals(this.resource, this.initialResource);
        checkForUpdates();
    }

    public ExternalFileStatus getStatus() {
        return status;
    }

    public void setStatus(final ExternalFileStatus status) {
        this.status = status;
    }

    public void setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

}
