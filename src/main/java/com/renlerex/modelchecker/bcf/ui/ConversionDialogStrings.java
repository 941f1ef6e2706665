/*
 * Holds the dialog's translated labels. Each constant stores a resource key, and when the enum is
 * initialized it looks up that text once through the plugin's getString, so later
 * getTranslatedText calls return the stored string.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;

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

    STAGES("ConversionDialog.Stages");

    private final String translatedText;

    private ConversionDialogStrings(String text)
    {
        this.translatedText = BCFConnectorPlugin.getInstance().getString(text);
    }

    String getTranslatedText()
    {
        return translatedText;
    }
}
