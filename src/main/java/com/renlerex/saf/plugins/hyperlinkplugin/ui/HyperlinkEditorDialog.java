/*
 * Modal OK/Cancel dialog for adding or editing a hyperlink. It offers an editable address combo
 * box prefilled with the plugin's current URLs, a topic field, and a relative/absolute choice for
 * how a file path is stored. A file can be picked with the toolbar button's file chooser or
 * dropped onto the content panel. Both routes go through selectFile, which adds the path to the
 * combo box and stores its folder in the static lastDirectory, shared by every dialog instance.
 * Switching the radio buttons rewrites the selected non-URL entry against the root model's
 * directory, and OK only closes the dialog while an address is present.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.formdev.flatlaf.ui.FlatRoundBorder;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.FileDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@ExtensionInterface
public class HyperlinkEditorDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every dialog uses it as the file chooser's starting folder. It stays null until a
     * file is chosen or dropped, or a dialog opens an existing file link.
     */
    private static File lastDirectory = null;

    private JComboBox urlComboBox = null;
    private JTextField topicTextField = null;
    private JRadioButton relativeRadioButton = null;
    private JRadioButton absoluteRadioButton = null;
    /**
     * Initial values from the editing constructor, read only when the lazy getters first create
     * their components, so later changes here do not reach the UI. In the add constructor they
     * stay null/false, which preselects Absolute.
     */
    private String url;
    private String topic;
    private boolean isRelative;



    /**
     * Constructor creating an empty hyperlink to be added
     * 
     * @param parent Frame to which the dialog will be modal.
     */
    public HyperlinkEditorDialog(Frame parent)
    {
        super(parent, HyperlinkPlugin.getInstance().getString("HyperlinkEditorDialog.AddHyperlinkTitle"));
        initialize();
        setDropTarget(new HyperlinkFileDropTarget(getContentPanel()));
    }

    /**
     * Constructor for editing an existing hyperlink
     * 
     * @param parent Frame to which the dialog will be modal.
     * @param url the initial URL
     * @param topic the initial topic
     * @param relative whether the path is stored as relative
     */
    public HyperlinkEditorDialog(Frame parent, String url, String topic, boolean relative)
    {
        super(parent, HyperlinkPlugin.getInstance().getString("HyperlinkEditorDialog.EditHyperlinkTitle"));
        // Assigned before initialize() so the lazy getters find these values when they first build
        // the combo box, text field and radio buttons.
        this.url = url;
        this.topic = topic;
        this.isRelative = relative;
        initialize();
        setDropTarget(new HyperlinkFileDropTarget(getContentPanel()));
    }

    public HyperlinkEditorDialog(Hyperlink hyperlink)
    {
        this(Application.getApplication().getFrame(), hyperlink.getUrl(), hyperlink.getTopic(), hyperlink.isRelative());

        // Remember the linked file's directory as the file chooser's starting directory.
        if (hyperlink.isFile()) {
            String url = hyperlink.getUrl();
            if (url != null) {
                // A bare name such as "doc.txt" has no parent, and a relative URL is resolved
                // against the working directory, so the folder is only remembered when it actually
                // exists.
                File lastDir = new File(url).getParentFile();
                if (lastDir != null && lastDir.exists()) {
                    lastDirectory = lastDir;
                }
            }
        }
    }

    /**
     * Absolute by default; when relative is selected, rewritten relative to the root model's directory.
     * A new entry is added on every call, even if the same path is already listed.
     */
    private void selectFile(File propertiesFile)
    {
        String url = propertiesFile.getAbsolutePath();
        if (relativeRadioButton.isSelected()) {
            // Made relative to the folder holding the root model's file; the exact text is
            // whatever Utils.getRelativePath returns for that pair.
            url = Utils.getRelativePath(propertiesFile, ProductModelHandlingPlugin.getInstance().getCurrentModel().getRootModel().getFile().getParentFile());
        }
        getUrlComboBox().addItem(url);
        getUrlComboBox().setSelectedItem(url);
        // Updates the shared starting folder for the next chooser, in this and later dialogs.
        lastDirectory = propertiesFile.getParentFile();
    }

    @Override
    protected void okPressed()
    {
        // An empty or missing address keeps the dialog open and outlines the combo box in red; the
        // combo's item listener restores the normal border once a non-empty entry is selected.
        if (getUrl() != null && getUrl().length() > 0) {
            super.okPressed();
        } else {
            urlComboBox.setBorder(BorderFactory.createLineBorder(Color.RED));
        }
    }

    /**
     * @return the URL selected in the dialog
     */
    public String getUrl()
    {
        // For an editable combo the selected item may be typed text; null when nothing is
        // selected.
        Object selection = urlComboBox.getSelectedItem();
        return (selection != null) ? selection.toString() : null;
    }

    /**
     * @return the topic selected in the dialog
     */
    public String getTopic()
    {
        String topic = topicTextField.getText();
        return (topic != null) ? topic.toString() : null;
    }

    /**
     * @return true if the link should be stored as a relative path, false for an absolute path
     */
    public boolean isRelative()
    {
        // Reflects the live radio button, not the value passed to the constructor.
        return relativeRadioButton.isSelected();
    }

    /**
     * @return True if the current hyperlink url points to a file that exists
     */
    public boolean isFile()
    {
        String url = getUrl();
        File linkedFile = new File(url);
        // Relative links resolve against the folder of the current model's file from getFile, not
        // the root model used by selectFile and buttonListener. Absolute paths and web addresses
        // are checked as given.
        if (isRelative()) {
            ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
            linkedFile = Utils.getAbsoluteFromRelativePath(url, modelHandlingPlugin.getFile(modelHandlingPlugin.getCurrentModel()).getParentFile());
        }
        return linkedFile.exists();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel content = new JPanel(new GridBagLayout());

        ResourceBundle stringBundle = (HyperlinkPlugin.getInstance()).getResources();

        JLabel linkLabel = new JLabel(stringBundle.getString("HyperlinkEditorDialog.Address"));
        JLabel topicLabel = new JLabel(stringBundle.getString("HyperlinkEditorDialog.Topic"));

        // Two columns: column 0 holds labels and inputs and takes all extra width through this
        // first weightx of 1; column 1 holds only the chooser button at its natural size.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);

        content.add(linkLabel, gbc);
        gbc.gridy++;
        gbc.insets.right = 5;
        content.add(getUrlComboBox(), gbc);
        gbc.weightx = 0.0;
        gbc.gridx++;
        gbc.fill = GridBagConstraints.NONE;
        DefaultViewToolBar toolBar = new DefaultViewToolBar("");

        toolBar.add(new JButton(new OpenFileChooserAction()));
        content.add(toolBar, gbc);

        gbc.insets.right = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        content.add(topicLabel, gbc);
        gbc.gridy++;
        gbc.insets.right = 5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        content.add(getTopicTextField(), gbc);
        gbc.gridy++;
        // The last row takes all extra height, and its NORTHWEST anchor keeps the radio panel at
        // the top of that space.
        gbc.weighty = 1.0;
        content.add(createStorePathPanel(), gbc);

        return content;
    }

    private JPanel createStorePathPanel()
    {
        JPanel namePanel = new JPanel(new GridBagLayout());
        // Laid out as label, Relative, Absolute, then an empty label with weightx 1 that absorbs
        // spare width so the controls stay left-aligned.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 5), 0, 0);
        namePanel.add(new JLabel(HyperlinkPlugin.getInstance().getString("HyperlinkEditorDialog.StorePathAs")), gbc);
        gbc.gridx++;
        gbc.insets.top = 5;
        namePanel.add(getRelativeRadioButton(), gbc);
        gbc.gridx++;
        namePanel.add(getAbsoluteRadioButton(), gbc);
        gbc.gridx++;
        gbc.weightx = 1.0;
        namePanel.add(new JLabel(), gbc);
        // The group makes the two buttons exclusive, so one switch fires buttonListener twice:
        // DESELECTED on one button and SELECTED on the other.
        ButtonGroup radioButtonGroup = new ButtonGroup();
        radioButtonGroup.add(getRelativeRadioButton());
        radioButtonGroup.add(getAbsoluteRadioButton());
        return namePanel;
    }

    private JComboBox getUrlComboBox()
    {
        if (urlComboBox == null) {
            // Created once, since several methods call this getter. The editable combo can select
            // the initial url even if it is not in the plugin's list, and the preferred width is
            // reapplied on every call.
            String[] hyperlinkRoutes = HyperlinkPlugin.getInstance().getCurrentUrls();
            urlComboBox = new JComboBox(hyperlinkRoutes);
            urlComboBox.setEditable(true);
            urlComboBox.setSelectedItem(url);
            urlComboBox.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent arg0)
                {
                    // Undoes the red error border from okPressed once a non-empty entry is
                    // selected.
                    if (getUrl() != null && getUrl().length() > 0) {
                        getUrlComboBox().setBorder(new FlatRoundBorder());
                    }
                }
            });
        }

        Ui.setPreferredWidth(urlComboBox, 400);
        return urlComboBox;
    }

    private JRadioButton getRelativeRadioButton()
    {
        if (relativeRadioButton == null) {
            HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
            String relativePathName = plugin.getString("HyperlinkEditorDialog.Relative.Name");
            String relativePathTooltip = plugin.getString("HyperlinkEditorDialog.Relative.Tooltip");
            relativeRadioButton = new JRadioButton(relativePathName);
            relativeRadioButton.setToolTipText(relativePathTooltip);
            // Absolute takes the negation of isRelative, so exactly one button starts selected.
            relativeRadioButton.setSelected(isRelative);
            relativeRadioButton.setFocusPainted(false);
            relativeRadioButton.addItemListener(buttonListener);
        }

        return relativeRadioButton;
    }

    private JRadioButton getAbsoluteRadioButton()
    {
        if (absoluteRadioButton == null) {
            String absolutePathName = HyperlinkPlugin.getInstance().getString("HyperlinkEditorDialog.Absolute.Name");
            absoluteRadioButton = new JRadioButton(absolutePathName);
            absoluteRadioButton.setSelected(!isRelative);
            absoluteRadioButton.setFocusPainted(false);
            absoluteRadioButton.addItemListener(buttonListener);
        }

        return absoluteRadioButton;
    }

    ItemListener buttonListener = new ItemListener()
    {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Converts the selected entry when the storage choice changes. Nothing happens while
            // the root model has no file, because there is no folder to relate to.
            String selectedUrl = (String) getUrlComboBox().getSelectedItem();
            File rootPath = ProductModelHandlingPlugin.getInstance().getCurrentModel().getRootModel().getFile();
            if (rootPath == null) {
                return;
            }
            if (selectedUrl != null) {
                // Entries that Utils.isUrl accepts keep their text but are still re-added and
                // selected below.
                if (!Utils.isUrl(selectedUrl)) {
                    // Reads the button's state, not the event, so both events of one switch
                    // convert toward the newly selected form.
                    if (relativeRadioButton.isSelected()) {
                        selectedUrl = Utils.getRelativePath(new File(selectedUrl), rootPath.getParentFile());
                    } else {
                        selectedUrl = Utils.getAbsoluteFromRelativePath(selectedUrl, rootPath.getParentFile()).getAbsolutePath();
                    }
                }

                // Appended as a new item, so the earlier form also remains in the list.
                getUrlComboBox().addItem(selectedUrl);
                getUrlComboBox().setSelectedItem(selectedUrl);

            }

        }
    };

    private JTextField getTopicTextField()
    {
        if (topicTextField == null) {
            topicTextField = new JTextField();
            topicTextField.setText(topic);
        }
        Ui.setPreferredWidth(topicTextField, 400);
        return topicTextField;
    }

    /**
     * Opens a file chooser at lastDirectory and passes the chosen file to selectFile; a null
     * result from cancelling changes nothing. The HYPERLINK_EDIT license requirement is handed to
     * the base action.
     */
    private class OpenFileChooserAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        OpenFileChooserAction()
        {
            super("HyperlinkEditorDialog.OpenFileChooserAction", HyperlinkPlugin.getInstance().getResources(), LicenseRequirement.HYPERLINK_EDIT);

            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent)
        {
            String dialogTitle = HyperlinkPlugin.getInstance().getString("HyperlinkEditorDialog.OpenFileChooserAction.LinkToFile");
            File propertiesFile = Ui.getFile(HyperlinkEditorDialog.this, lastDirectory, dialogTitle, null, 0);

            if (propertiesFile != null) {
                selectFile(propertiesFile);
            }
        }
    }

    /**
     * Accepts single non-directory files dropped on the content panel, and only while the
     * HYPERLINK_EDIT requirement is satisfied.
     */
    private class HyperlinkFileDropTarget extends FileDropTarget
    {
        protected HyperlinkFileDropTarget(JComponent dndEnabledComponent)
        {
            super(dndEnabledComponent);
        }

        @Override
        protected boolean isMultipleDropSupport()
        {
            return false;
        }

        @Override
        protected FileTypeFilter getFileFilter()
        {
            return new FileTypeFilter()
            {
                @Override
                public boolean accept(File file)
                {
                    return !file.isDirectory();
                }
            };
        }

        @Override
        protected void filesDropped(List<File> dropped)
        {
            // A drop of several files is ignored as a whole rather than using the first one.
            if (dropped.size() == 1) {
                File propertiesFile = dropped.get(0);

                selectFile(propertiesFile);
            }
        }

        @Override
        protected boolean isEnabled()
        {
            return LicenseRequirement.HYPERLINK_EDIT.isSatisfied();
        }
    }
}
