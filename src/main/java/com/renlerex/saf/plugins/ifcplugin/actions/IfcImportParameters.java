package com.renlerex.saf.plugins.ifcplugin.actions;

import com.renlerex.sae.renlerex.construction.SModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Class representing the parameters for IFC importer run.
 */
public class IfcImportParameters
{
    public enum StepParserChoice
    {
        DEFAULT,
        LEGACY,
        NEW_PARSER
    }

    /**
     * Defaults are a new import with the default parser, a popup on failure and no rethrow.
     */
    private IFCImportMode importMode = IFCImportMode.NEW;
    private StepParserChoice parserChoice = StepParserChoice.DEFAULT;
    private boolean showPopupDialogIfFails = true;
    private boolean rethrowExceptionIfFails = false;
    /**
     * Final and handed out live by getModels, so callers edit it in place and it is never
     * replaced.
     */
    private final List<IfcModelInfo> models = new ArrayList<>();

    /**
     * @return The parser choice for the SPF parser: the default behaviour, the legacy parser or
     *     the new parser.
     */
    public StepParserChoice getParserChoice()
    {
        return parserChoice;
    }

    /**
     * Set the choice of the SPF parser. See {@link StepParserChoice} for the
     * different options.
     *
     * @param parserChoice The parser choice for the SPF parser.
     */
    public void setParserChoice(StepParserChoice parserChoice)
    {
        // Stored as given, without a null check.
        this.parserChoice = parserChoice;
    }

    /**
     * @return The mode of IFC importer run.
     */
    public IFCImportMode getImportMode()
    {
        return importMode;
    }

    /**
     * Set the mode of IFC import to a different one.
     *
     * @param importMode The import mode to be used while importing.
     */
    public void setImportMode(IFCImportMode importMode)
    {
        // No null check here. A null mode makes isUpdate return false.
        this.importMode = importMode;
    }

    /**
     * @return true if popup indicating failure to import is shown.
     */
    public boolean isShowPopupDialogIfFails()
    {
        return showPopupDialogIfFails;
    }

    /**
     * Set whether there will be a popup showing the error if import fails, or not.
     *
     * @param showPopupDialogIfFails true if popup indicating failure to import is shown.
     */
    public void setShowPopupDialogIfFails(boolean showPopupDialogIfFails)
    {
        this.showPopupDialogIfFails = showPopupDialogIfFails;
    }

    /**
     * @return true if exception from importing is rethrown if import fails.
     */
    public boolean isRethrowExceptionIfFails()
    {
        return rethrowExceptionIfFails;
    }

    /**
     * Set whether the exception from importing will be rethrown after failed import.
     *
     * @param rethrowExceptionIfFails true if exception from importing is rethrown if import fails.
     */
    public void setRethrowExceptionIfFails(boolean rethrowExceptionIfFails)
    {
        this.rethrowExceptionIfFails = rethrowExceptionIfFails;
    }

    /**
     * @return The modifiable list of IFC model (file) informations that need to be imported in the
     *     case of multiple file import.
     */
    public List<IfcModelInfo> getModels()
    {
        return models;
    }

    /**
     * Adds the model information to the list of models that are to be imported, in the case of
     * multiple file import.
     *
     * @param modelaInfo The information of the file/resource/url that needs to be imported.
     */
    public void addModel(IfcModelInfo modelaInfo)
    {
        models.add(modelaInfo);
    }

    /**
     * @return true if the IFC importer run is for updating
     */
    public boolean isUpdate()
    {
        // PARTIAL_UPDATE counts as an update too. NEW and a null mode give false.
        return importMode == IFCImportMode.UPDATE || importMode == IFCImportMode.PARTIAL_UPDATE;
    }

    /**
     * @return The Renlerex model objects associated with the file informations.
     */
    public List<SModel> getRenlerexModels()
    {
        // Entries without an associated model are skipped, so the result can be shorter than
        // getModels and indexes need not line up. For example, three infos of which one has a
        // model give a list of one.
        return getModels().stream()
            .map(IfcModelInfo::getRenlerexModel)
            .filter(Optional::isPresent)
            .map(Optional::get)
            .collect(Collectors.toList());
    }
}
