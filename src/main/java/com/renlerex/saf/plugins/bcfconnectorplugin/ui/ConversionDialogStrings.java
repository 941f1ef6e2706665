package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;

/**
 * Enumeration class for static texts used in the ConversionDialog.
 */
enum ConversionDialogStrings
{
    SMC("ConversionDialog.SMC"),
    BCF_SERVER("ConversionDialog.BCF_Server"),
    SELECT("ConversionDialog.Select"),
    TITLE("ConversionDialog.Title"),
    USERS("ConversionDialog.Users"),
    STATUSES("ConversionDialog.Statuses"),
    TYPES("ConversionDialog.Types"),
    LABELS("ConversionDialog.Labels"),
    STAGES("ConversionDialog.Stages"),
    PRIORITIES("ConversionDialog.Priorities");

    /** Text to display in UI. */
    private final String translatedText;

    ConversionDialogStrings(String stringToTranslate)
    {
        // Each text is looked up once, when the enum is first used, so
        // BCFConnectorPlugin.getInstance must already be available then.
        this.translatedText = BCFConnectorPlugin.getInstance().getString(stringToTranslate);
    }

    /**
     * Gets the translated text used to display the text in UI.
     *
     * @return  The text to show in UI.
     */
    String getTranslatedText()
    {
        return translatedText;
    }

}
