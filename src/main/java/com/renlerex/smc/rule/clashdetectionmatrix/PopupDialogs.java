/*
 * Implements the pop-up view with the platform's file dialogs and error dialogs. It covers
 * choosing an Excel file to import the matrix from, choosing where to save an export, and
 * reporting errors with or without a retry choice. Each dialog is centred relative to its parent
 * before it is shown. A file dialog that is not approved returns an empty Optional.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.smc.rule.clashdetectionmatrix.view.PopupView;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Popup view wrapping dialogs, some of which include business logic.
 */
public class PopupDialogs implements PopupView
{
    /**
     * Builds the export dialog with all-Excel, xlsx and xls filters. The suggested file name comes
     * from the rule's resource bundle, and a default resource supplied by the caller takes
     * precedence over it.
     */
    private SafSaveDialog createSaveDialog(Component parent, Resource defaultResource)
    {
        ResourceBundle bundle = ClashDetectionMatrixRule.getBundle();
        String title = bundle.getString("ExportClashDetectionMatrixToExcel.Title");
        // For example, a bundle name of "Report" becomes "Report.xlsx", while a name that the xls
        // or xlsx filters already accept is kept as it is.
        File file = new File(bundle.getString("ClashDetectionMatrix.ReportName"));
        // default to xlsx
        if (!(FileTypeFilter.isXls(file) || FileTypeFilter.isXlsx(file))) {
            // getPath keeps the bare name, so the default file is placed in the dialog's
            // location.
            file = new File(file.getPath() + ".xlsx");
        }

        SafSaveDialog dialog = new SafSaveDialog(parent,
                                                 title,
                                                 ResourceType.ClashDetectionMatrix.name(),
                                                 FileTypeFilter.ALL_EXCEL_FILES_FILTER,
                                                 FileTypeFilter.EXCEL_2007_FILE_FILTER,
                                                 FileTypeFilter.EXCEL_1997_FILE_FILTER);
        if (defaultResource == null) {
            // default to rule-specific filename
            defaultResource = new ResourceFile(file, ResourceType.ClashDetectionMatrix.name());
        }
        dialog.setDefaultResource(defaultResource);
        return dialog;
    }

    /**
     * Only container parents affect placement: a parent that is not yet showing centres the dialog
     * on the screen, and a showing one centres it over the parent. A null or non-container parent
     * leaves the dialog's position unchanged.
     */
    private static void centerDialog(Component parent, Dialog dialog)
    {
        if (parent instanceof Container container) {
            if (!container.isShowing()) {
                Ui.centerInScreen(dialog);
            } else {
                Ui.centerInContainer(dialog, container);
            }
        }
    }

    @Override
    public Optional<Resource> askOpenMatrixExcelFile(Component parent)
    {
        ResourceBundle bundle = ClashDetectionMatrixRule.getBundle();
        String title = bundle.getString("ImportClashDetectionMatrixFromExcel.Title");
        SafOpenDialog dialog = new SafOpenDialog(parent,
                                                 title,
                                                 ResourceType.ClashDetectionMatrix.name(),
                                                 FileTypeFilter.ALL_EXCEL_FILES_FILTER,
                                                 FileTypeFilter.EXCEL_2007_FILE_FILTER,
                                                 FileTypeFilter.EXCEL_1997_FILE_FILTER);
        centerDialog(parent, dialog);
        // Any return value other than approval, such as cancel, yields an empty Optional.
        if (dialog.showOpenDialog() != JFileChooser.APPROVE_OPTION) {
            return Optional.empty();
        }
        // ofNullable covers an approved dialog that still has no selected resource.
        return Optional.ofNullable(dialog.getSelectedResource());
    }

    @Override
    public Optional<Resource> askSaveMatrixExcelFile(Component parent,
                                                     Resource   defaultResource)
    {
        // Create the export dialog.
        SafSaveDialog dialog = createSaveDialog(parent, defaultResource);
        centerDialog(parent, dialog);
        if (dialog.showSaveDialog() != JFileChooser.APPROVE_OPTION) {
            return Optional.empty();
        }
        return Optional.ofNullable(dialog.getSelectedResource());
    }

    @Override
    public ErrorMessageOption showErrorMessageWithRetry(Component parent,
                                                        String    title,
                                                        String    errorMessage)
    {
        ErrorMessageDialog dialog = new ErrorMessageDialog(title, errorMessage);
        centerDialog(parent, dialog);
        // The clicked button is read only after setVisible returns.
        dialog.setVisible(true);
        // button 2 is the retry button
        if (dialog.getButton() == 2) {
            return ErrorMessageOption.RETRY;
        }
        return ErrorMessageOption.CANCEL;
    }

    @Override
    public void showErrorMessage(Component parent,
                                 String    title,
                                 String    errorMessage)
    {
        // This variant offers no retry, so the caller gets nothing back.
        NoOptionPane.showMessageDialog(parent, errorMessage, title, JOptionPane.ERROR_MESSAGE);
    }
}
