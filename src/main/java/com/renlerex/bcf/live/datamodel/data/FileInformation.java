/*
 * Holds what is known about one file linked to a topic: an optional loaded model, an IFC project,
 * a file name, a reference, a date and name/value pairs for display. getFile turns this into a
 * File data object and carries the model's UUID only when a model is set. removeDeletedModel drops
 * the model once it no longer appears among the models listed by SMC, so getModel can then return
 * null.
 */
package com.renlerex.bcf.live.datamodel.data;

import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.MModel;
import com.renlerex.smc.api.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileInformation
{
    private MModel model;
    /**
     * Final list that setDisplayInformation appends to; the list object itself is never replaced.
     */
    private final List<Pair<String, String>> displayInformation = new ArrayList<>();
    private String ifcProject;
    private String fileName;
    private String reference;
    private Date date;

    public FileInformation(MModel model)
    {
        this.model = model;
    }

    public FileInformation()
    {
    }

    public void setModel(MModel model) {
        this.model = model;
    }

    /**
     * Returns model object, or {@code null} if no model was found.
     */
    public MModel getModel() {
        return model;
    }

    public void setIfcProject(String ifcProject) {
        this.ifcProject = ifcProject;
    }

    public String getIfcProject() {
        return ifcProject;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public void setDate(Date date)
    {
        // Date is mutable, so both the setter and the getter copy it; changing a caller's Date
        // afterwards does not change the stored value.
        this.date = date != null ? new Date(date.getTime()) : null;
    }

    public Date getDate()
    {
        return date != null ? new Date(date.getTime()) : null;
    }

    public List<Pair<String, String>> getDisplayInformation() {
        // Returns an unmodifiable copy, so callers cannot change the stored pairs through it.
        return List.copyOf(displayInformation);
    }

    public void setDisplayInformation(List<Pair<String, String>> displayInformation) {
        // Appends the given pairs after any already held, so earlier entries stay; a null argument
        // throws.
        this.displayInformation.addAll(displayInformation);
    }

    /**
     * Returns a File data object built from this information.
     */
    public File getFile()
    {
        File file = new File();
        file.setFileName(fileName);
        file.setReference(reference);
        file.setDate(date);
        file.setIfcProject(ifcProject);
        if (model != null)
        {
            file.setModelUUID(model.getUUID());
        }
        return file;
    }

    /**
     * If the referred model is no longer among the loaded models, set the model field to null.
     */
    public void removeDeletedModel()
    {
        // Matches by UUID, not by object identity; with no model set, nothing is looked up.
        if (model != null && SMC.getModels().getModels()
            .stream()
            .noneMatch(m -> m.getUUID().equals(model.getUUID())))
        {
            model = null;
        }
    }
}
