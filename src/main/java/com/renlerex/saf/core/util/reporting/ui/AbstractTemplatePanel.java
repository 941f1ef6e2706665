/*
 * Builds a panel for choosing a report template from a combo box, with actions to open an existing
 * template file, create a new one and edit the selected one. Each action routes its result through
 * selectTemplate, which selects an equal entry or appends a new one. The resulting item event
 * calls updateEnabledStates, which enables the controls, allows editing only for an existing
 * unprotected selection and reports validity through setIsValidTemplate. New and opened templates
 * default to the folder of the currently selected file template. Subclasses fill a new file in
 * createTemplate and name it through getDefaultTemplateNameNoExtension.
 */
package com.renlerex.saf.core.util.reporting.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.FileChooserExtension;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.util.reporting.AbstractReport;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Panel that lets the user select a report template to use as a base.
 * <p>
 * To override this for a specific report implementation for use in an {@link AbstractCreateReportDialog}, implement the abstract methods such as {@link #createTemplate}.
 * Also use the public {@link #templateComboBox} to get the chosen template for additional customization.
 */
@ExtensionInterface
public abstract class AbstractTemplatePanel extends JPanel implements ItemListener
{
    private static final long serialVersionUID = 1L;

    private final String resourceType;
    /**
     * New templates take their default extension from this filter; the save and open choosers use
     * their own Excel filter lists.
     */
    private final FileTypeFilter fileFilter =
        FileTypeFilter.ALL_EXCEL_FILES_FILTER;

    private class CreateTemplateAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private CreateTemplateAction()
        {
            super("AbstractTemplatePanel.CreateTemplateAction",
                Application.getResources(), licenseRequirement);
            // Enabled at construction; updateEnabledStates later ties it to the panel's own
            // enabled state.
            super.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            String defaultExtension = fileFilter.getDefaultExtension();
            File folder = getTemplateFolder();
            // getTemplateFolder may return null, and then File(null, name) yields a bare file name
            // relative to the working directory.
            File defaultFile =
                new File(folder, getDefaultTemplateNameNoExtension() + "." + defaultExtension);

            FileChooserExtension dialog =
                new FileChooserExtension(Application.getResources().getString(
                    "AbstractTemplatePanel.CreateTemplateAction.FileChooser.title"), defaultFile,
                    FileTypeFilter.getExcelFileFiltersForSaving());

            if(dialog.showSaveAsDialog(AbstractTemplatePanel.this))
            {
                // After approval, the subclass writes the template, it is selected in the combo
                // box (appended when new) and it is opened for the user to edit.
                File template = dialog.getFileWithExtension();
                createTemplate(template);
                ResourceFile templateResource = new ResourceFile(template, resourceType);
                selectTemplate(templateResource);
                AbstractReport.launchReportInBrowser(template);
            }
        }
    }

    private class OpenTemplateAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        OpenTemplateAction()
        {
            super("AbstractTemplatePanel.OpenTemplateAction", Application.getResources(),
                licenseRequirement);
            super.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            final String title = Application.getResources().getString(
                "AbstractTemplatePanel.OpenTemplateAction.FileChooser.title");
            SafOpenDialog dialog = new SafOpenDialog(AbstractTemplatePanel.this, title, resourceType,
                FileTypeFilter.getExcelFileFiltersForOpening());
            File folder = getTemplateFolder();
            dialog.setDefaultDirectory(folder);
            // Only one file may be picked, since the result replaces the single selected template.
            dialog.setMultiSelectionEnabled(false);
            if(dialog.showOpenDialog() == JFileChooser.APPROVE_OPTION)
            {
                Resource template = dialog.getSelectedResource();
                // A null result is ignored, so the current selection stays.
                if(template != null)
                {
                    selectTemplate(template);
                }
            }
        }
    }

    private class EditTemplateAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private EditTemplateAction()
        {
            // Unlike the other two actions, this one is not enabled here; updateEnabledStates
            // enables it only for an existing, unprotected selection.
            super("AbstractTemplatePanel.EditTemplateAction", Application.getResources(),
                licenseRequirement);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // The action is enabled only while getTemplate returns a resource, so the selection
            // here is an existing template, either file-backed or another resource kind.
            Resource template = (Resource)templateComboBox.getSelectedItem();
            File file = null;
            if(template instanceof ResourceFile)
            {
                file = ((ResourceFile)template).getFile();
            }
            else
            {
                // Copy this template to a file so it can be opened.
                file = writeTemporaryFile(template);
                if(file != null)
                {
                    ResourceFile replacementResource = new ResourceFile(file, resourceType);
                    selectTemplate(replacementResource);
                }
            }

            // Stays null when copying failed, and then nothing is opened.
            if(file != null)
            {
                // Open the file to edit the template
                AbstractReport.launchReportInBrowser(file);
            }
        }

        /**
         * Returns the written copy in the selected template's folder, or null when writing throws
         * an IOException.
         */
        private File writeTemporaryFile(Resource template)
        {
            File file = null;
            String extension = ResourceUtils.getExtensionFromResource(template);
            String fileName = ResourceUtils.getNameFromResource(template);
            File folder = getTemplateFolder();

            // Look for a file name that is not taken yet.
            for(int i = 0; i < 100; i++)
            {
                file = new File(folder, fileName + i + "." + extension);
                if(!file.exists())
                {
                    break;
                }
            }

            try
            {
                ResourceUtils.writeToFile(template, file);
            }
            catch(IOException ex)
            {
                file = null;
                ex.printStackTrace();
            }

            return file;
        }

    }

    private final OpenTemplateAction openTemplateAction;
    private final JButton openTemplateButton;

    private final CreateTemplateAction createTemplateAction;
    private final JButton createTemplateButton;

    private final EditTemplateAction editTemplateAction;
    private final JButton editTemplateButton;

    public final JComboBox templateComboBox;

    private final LicenseRequirement licenseRequirement;

    protected AbstractTemplatePanel(String resourceType, Vector<Resource> options,
        Resource selectedOption, LicenseRequirement licenseRequirement)
    {
        this.resourceType = resourceType;
        // Must be assigned before the actions are built, because their constructors pass
        // licenseRequirement on to AbstractSafAction.
        this.licenseRequirement = licenseRequirement;
        this.openTemplateAction = new OpenTemplateAction();
        this.openTemplateButton = new JButton(this.openTemplateAction);
        this.createTemplateAction = new CreateTemplateAction();
        this.createTemplateButton = new JButton(this.createTemplateAction);
        this.editTemplateAction = new EditTemplateAction();
        this.editTemplateButton = new JButton(this.editTemplateAction);

        this.templateComboBox = new JComboBox(options);
        // The initial selection is made before this panel becomes an item listener, so no event
        // fires; updateEnabledStates is called explicitly at the end instead.
        templateComboBox.setSelectedItem(selectedOption);
        templateComboBox.setRenderer(new TemplateRenderer());
        templateComboBox.addItemListener(this);
        Ui.setPreferredWidth(templateComboBox, 300);
        layoutComponents();
        updateEnabledStates();
    }

    private void layoutComponents()
    {
        this.setBorder(BorderFactory.createTitledBorder(
            Application.getResources().getString("AbstractCreateReportDialog.border.Title")));
        this.setLayout(new GridBagLayout());
        // Grid: row 0 has the combo box across columns 1 and 2 and the edit button in column 3.
        // Row 1 has the create and open buttons in columns 1 and 2, anchored top-left, and weighty
        // on the last one takes the extra height; column 0 stays empty.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
        c.weightx = 1.0;
        c.gridwidth = 2;
        c.gridx++;
        this.add(templateComboBox, c);

        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.gridwidth = 1;
        c.gridx += 2;
        this.add(editTemplateButton, c);
        c.gridx = 1;
        c.gridy++;
        c.anchor = GridBagConstraints.NORTHWEST;
        this.add(createTemplateButton, c);
        c.gridx++;
        c.weighty = 1.0;
        this.add(openTemplateButton, c);
    }

    private void selectTemplate(Resource template)
    {
        // Matching uses equals, so a resource equal to an existing item reselects that entry
        // instead of adding a duplicate.
        for(int i = 0; i < templateComboBox.getItemCount(); i++)
        {
            Resource current = (Resource)templateComboBox.getItemAt(i);
            if(template.equals(current))
            {
                templateComboBox.setSelectedItem(template);
                return;
            }
        }
        // not found by equality, add to model and select it
        templateComboBox.addItem(template);
        // Changing the selection fires itemStateChanged, which refreshes the enabled states and
        // validity.
        templateComboBox.setSelectedItem(template);
    }

    /** Returns the template selected by the user, or <code>null</code> if no template. */
    public Resource getTemplate()
    {
        Resource resource = (Resource)templateComboBox.getSelectedItem();
        // A selected resource that no longer exists counts as no template, so callers and
        // updateEnabledStates see null for missing files.
        return (resource == null || !resource.exists()) ? null : resource;
    }

    /**
     * Returns the directory of the currently selected template, or null if no template.
     */
    public File getTemplateFolder()
    {
        Resource selectedTemplate = (Resource)templateComboBox.getSelectedItem();
        // Only an existing file-backed template yields a folder; remote or missing templates, and
        // a file without a parent, give null.
        if(selectedTemplate instanceof ResourceFile && selectedTemplate.exists())
        {
            File selectedFile = ((ResourceFile)selectedTemplate).getFile();
            final File parent = selectedFile.getParentFile();
            if(parent != null)
            {
                return parent;
            }
        }
        return null;
    }

    public boolean getEditTemplateButtonStatus()
    {
        return this.editTemplateButton.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The panel's own state is set first because updateEnabledStates reads isEnabled to drive
        // every child control.
        super.setEnabled(enabled);
        updateEnabledStates();
    }

    protected abstract void createTemplate(File templateFile);

    /** Gets the default name for a new template file without the file extension. */
    protected abstract String getDefaultTemplateNameNoExtension();

    private void updateEnabledStates()
    {
        final boolean enabled = isEnabled();
        final Resource selectedTemplate = getTemplate();
        this.openTemplateAction.setEnabled(enabled);
        this.createTemplateAction.setEnabled(enabled);
        this.templateComboBox.setEnabled(enabled);
        final boolean validSelection = selectedTemplate != null && selectedTemplate.exists();
        final boolean isNotProtectedSelection = validSelection && !selectedTemplate.isProtected();
        this.editTemplateAction.setEnabled(enabled && isNotProtectedSelection);
        // While the panel is disabled the selection is reported as valid regardless, so a disabled
        // panel never flags a missing template.
        this.setIsValidTemplate(!enabled || validSelection);
        this.templateComboBox
            .setToolTipText(ResourceUtils.getPrettyLocation(selectedTemplate, true, true));
    }

    /** Whether the template selection is valid or not. */
    protected abstract void setIsValidTemplate(boolean isValid);

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Automatically make the edit template button enabled/disabled.
        updateEnabledStates();
    }

    private static class TemplateRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        TemplateRenderer()
        {}

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            if(value instanceof Resource)
            {
                Resource resource = (Resource)value;
                // Items show their resource name; a missing resource's name is passed as the
                // argument of the TemplateMissing message pattern.
                value = resource.getName();
                if(isSelected)
                {
                    // Set tooltip when the user is scrolling through the options.
                    this.setToolTipText(
                        ResourceUtils.getPrettyLocation(resource, true, true));
                }
                if(!resource.exists())
                {
                    value = MessageFormat
                        .format(Application.getResources()
                            .getString("AbstractTemplatePanel.TemplateMissing"), value.toString());
                }
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }

    }

}
