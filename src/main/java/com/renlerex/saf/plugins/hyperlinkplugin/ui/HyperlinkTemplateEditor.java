/*
 * Lets the user edit a hyperlink template's topic, filters, JavaScript and type in a dialog made
 * of a topic field, a FilterTablePanel, a JavaScriptPane and three radio buttons. Edits stay in
 * the widgets until OK passes script validation; then they are copied into the template given to
 * the constructor. Save writes them into that same template and hands it to
 * HyperlinkPlugin.saveTemplate, while Save As copies them into a new template for saveTemplateAs.
 * When DefaultPlugIn.isSMCMainUser() is false, the widgets are disabled, no change listeners are
 * attached and no save buttons appear. Otherwise every key release, filter table change or type
 * change runs updateButtonStates, which enables OK and the save actions only while the topic holds
 * non-blank text.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.core.javascript.ui.JavaScriptPane;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

@ExtensionInterface
public final class HyperlinkTemplateEditor
        extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Plugin singleton that supplies the localized title and label strings used throughout the
     * dialog.
     */
    private static final HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();

    private final JTextField topicField;
    private final FilterTablePanel filter;

    /**
     * The template being edited: OK and Save write into this instance, and Save As never does.
     */
    private final HyperlinkTemplate template;
    private final JavaScriptPane scriptPane;

    private JRadioButton urlButton;
    private JRadioButton executableButton;
    private JRadioButton standAloneButton;

    /**
     * Created lazily by the getters below; the constructor creates both for main users, and
     * okPressed and Save As read saveHyperlinkTemplateAction directly under that same condition.
     */
    private SaveHyperlinkTemplateAction saveHyperlinkTemplateAction;
    private SaveHyperlinkTemplateAsAction saveHyperlinkTemplateAsAction;

    public HyperlinkTemplateEditor(HyperlinkTemplate template) {
        super(plugin.getString("HyperlinkTemplateEditor.TITLE"));
        this.template = template;
        scriptPane = new JavaScriptPane(template.getJavaScript());
        scriptPane.setPreferredSize(new Dimension(200, 120));

        filter = new FilterTablePanel(template.getTotalFilter(),
                                      new JLabel(plugin.getString("HyperlinkTemplateEditor.Filter.NAME")),
                                      ClassSelectionDialog.ContainerOption.All_Containers);
        topicField = new JTextField(template.getTopic());
        initialize();
        // A topic that is empty or only whitespace, e.g. "  ", has trim().length() 0 and keeps OK
        // disabled until real text is typed.
        boolean validTopic = topicField.getText().trim().length() > 0;
        getOkButton().setEnabled(validTopic);

        if (DefaultPlugIn.isSMCMainUser()) {
            // Save starts enabled only for a modified template with a valid topic, while Save As
            // needs only the topic; later edits go through updateButtonStates, which no longer
            // checks the modified flag.
            getSaveHyperlinkTemplateAction().setEnabled(validTopic && template.isModified());
            getSaveHyperlinkTemplateAsAction().setEnabled(validTopic);

            // Key releases in the script and topic field, plus any filter table change,
            // re-evaluate the buttons, so typing in the script alone re-enables Save.
            scriptPane.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateButtonStates();
                }
            });

            filter.addTableModelListener(new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent event) {
                    updateButtonStates();
                }
            });

            topicField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateButtonStates();
                }
            });
        }
    }

    /**
     * Creates the Save action on first call and returns that instance afterwards, so the button
     * from getButtons and the enable calls elsewhere act on one object.
     */
    private SaveHyperlinkTemplateAction getSaveHyperlinkTemplateAction()
    {
        if (saveHyperlinkTemplateAction == null) {
            saveHyperlinkTemplateAction = new SaveHyperlinkTemplateAction();
        }
        return saveHyperlinkTemplateAction;
    }

    private SaveHyperlinkTemplateAsAction getSaveHyperlinkTemplateAsAction()
    {
        if (saveHyperlinkTemplateAsAction == null) {
            saveHyperlinkTemplateAsAction = new SaveHyperlinkTemplateAsAction();
        }
        return saveHyperlinkTemplateAsAction;
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every add; GridBagLayout copies the constraints on
        // each add, so later changes affect only the components added after them.
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0);
        panel.add(new JLabel(plugin.getString("HyperlinkEditorDialog.Topic")), constraints);
        constraints.gridx++;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.right = 0;
        constraints.weightx = 1.0;
        panel.add(topicField, constraints);
        // Rows below the topic span both columns; the filter gets weighty 0.5 and the script pane
        // 1.0, so of extra vertical height the script pane takes about two thirds and the filter
        // one third.
        constraints.gridwidth = 2;
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 0.5;
        panel.add(filter, constraints);
        constraints.gridy++;
        constraints.weighty = 0;
        panel.add(new JLabel(plugin.getString("HyperlinkTemplateEditor.JavaScript")), constraints);
        constraints.gridy++;
        constraints.weighty = 1.0;
        panel.add(scriptPane, constraints);
        constraints.gridy++;
        constraints.weighty = 0;
        // The last row, the type panel, drops the 10-pixel bottom gap that the earlier rows keep.
        constraints.insets.bottom = 0;
        panel.add(createTypePanel(), constraints);

        // Only direct children are disabled here, which is why createTypePanel disables its radio
        // buttons itself.
        for (Component c : panel.getComponents()) {
            c.setEnabled(DefaultPlugIn.isSMCMainUser());
        }
        return panel;
    }

    @Override
    protected Vector<JButton> getButtons()
    {
        Vector<JButton> buttons = super.getButtons();
        // Save and Save As go in front of the inherited buttons, at positions 0 and 1, and only
        // for main users with a savable template; otherwise the actions may exist but have no
        // button.
        if (DefaultPlugIn.isSMCMainUser() && template.isSavable()) {
            JButton saveBtn = new JButton(getSaveHyperlinkTemplateAction());
            JButton saveAsBtn = new JButton(getSaveHyperlinkTemplateAsAction());
            buttons.insertElementAt(saveBtn, 0);
            buttons.insertElementAt(saveAsBtn, 1);
        }
        return buttons;
    }

    /**
     * Checks Executable first, then Url, then StandAlone; the ButtonGroup allows one selection and
     * initTypeButtons selects one, so null comes back only when nothing is selected.
     */
    private HyperlinkTemplate.Type getSelectedType()
    {
        if (executableButton.isSelected()) {
            return HyperlinkTemplate.Type.Executable;
        }
        else if (urlButton.isSelected()) {
            return HyperlinkTemplate.Type.Url;
        }
        else if (standAloneButton.isSelected()) {
            return HyperlinkTemplate.Type.StandAlone;
        }
        return null;
    }

    private JPanel createTypePanel()
    {
        initTypeButtons();
        // Three buttons share one row with a 20-pixel right inset; weightx 1.0 on the last cell
        // takes the extra width, so the buttons stay packed to the left.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(plugin.getString("HyperlinkTemplateEditor.HyperlinkType")));
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                   new Insets(5, 0, 10, 20), 0, 0);
        panel.add(urlButton, constraints);
        constraints.gridx++;
        panel.add(executableButton, constraints);
        constraints.gridx++;
        constraints.weightx = 1.0;
        panel.add(standAloneButton, constraints);

        for (Component c : panel.getComponents()) {
            c.setEnabled(DefaultPlugIn.isSMCMainUser());
        }
        return panel;
    }

    private void initTypeButtons()
    {
        urlButton = new JRadioButton(HyperlinkTemplate.Type.Url.toString());
        urlButton.setToolTipText(HyperlinkTemplate.Type.Url.getDescription());
        executableButton = new JRadioButton(HyperlinkTemplate.Type.Executable.toString());
        executableButton.setToolTipText(HyperlinkTemplate.Type.Executable.getDescription());
        standAloneButton = new JRadioButton(HyperlinkTemplate.Type.StandAlone.toString());
        standAloneButton.setToolTipText(HyperlinkTemplate.Type.StandAlone.getDescription());

        // Grouping makes the three buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(urlButton);
        group.add(executableButton);
        group.add(standAloneButton);

        if (DefaultPlugIn.isSMCMainUser()) {
            // Registered before the initial selection below, so selecting the template's type also
            // fires updateButtonStates once.
            ItemListener l = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent arg0)
                {
                    updateButtonStates();
                }
            };
            urlButton.addItemListener(l);
            executableButton.addItemListener(l);
            standAloneButton.addItemListener(l);
        }

        // A null type or Url selects the Url button; Executable and StandAlone select their own
        // buttons, and any other constant also falls back to Url.
        HyperlinkTemplate.Type type = template.getType();
        JRadioButton selected;
        if (type == null) {
            selected = urlButton;
        }
        else {
            switch (type) {
                case Executable:
                    selected = executableButton;
                    break;
                case StandAlone:
                    selected = standAloneButton;
                    break;
                default:
                    selected = urlButton;
                    break;
            }
        }
        selected.setSelected(true);
    }

    @Override
    protected void okPressed()
    {
        // If validation fails, super.okPressed is not called and the template keeps its old
        // values.
        if (validateScript()) {
            super.okPressed();
            template.setJavaScript(scriptPane.getScript());
            template.setFilters(filter.getFilters());
            template.setTopic(topicField.getText());
            template.setType(getSelectedType());
            // The modified flag mirrors Save's state: an edit since the last Save leaves Save
            // enabled, so the template is marked modified; after a successful Save or Save As,
            // Save is disabled and the flag becomes false.
            if (DefaultPlugIn.isSMCMainUser()) {
                template.setModified(saveHyperlinkTemplateAction.isEnabled());
            }
        }
    }

    public HyperlinkTemplate getTemplate()
    {
        return template;
    }

    private boolean validateScript()
    {
        return JavaScriptUtils.validate(HyperlinkTemplate.UrlGetter.class, scriptPane.getScript(),
                                        "function geUrl(entity)", this);
    }

    /**
     * Recomputes topic validity on every change; for main users with a savable template, both save
     * actions are enabled exactly when OK is.
     */
    private void updateButtonStates() {
        boolean validTopic = topicField.getText().trim().length() > 0;
        getOkButton().setEnabled(validTopic);
        if (DefaultPlugIn.isSMCMainUser() && template.isSavable()) {
            getSaveHyperlinkTemplateAction().setEnabled(validTopic);
            getSaveHyperlinkTemplateAsAction().setEnabled(validTopic);
        }
    }

    /**
     * With createNewTemplate false, the widgets' values go into the edited template itself, so
     * Save changes it even without OK; with true, a fresh HyperlinkTemplate gets them and the
     * edited one stays as it was.
     */
    private HyperlinkTemplate buildTemplate(boolean createNewTemplate) {
        HyperlinkTemplate t = createNewTemplate ? new HyperlinkTemplate() : template;
        t.setJavaScript(scriptPane.getScript());
        t.setTopic(topicField.getText());
        t.setFilters(filter.getFilters());
        t.setType(getSelectedType());
        return t;
    }

    /**
     * Saves the edited template over the existing one.
     */
    private final class SaveHyperlinkTemplateAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private SaveHyperlinkTemplateAction()
        {
            super("SaveHyperlinkTemplateAction", HyperlinkPlugin.getInstance().getResources(),
                  LicenseRequirement.HYPERLINK_EDIT);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // Save disables itself when saveTemplate returns true and is enabled again only by the
            // next edit.
            if (HyperlinkPlugin.getInstance().saveTemplate(buildTemplate(false), getWindowComponentFromEvent(event))) {
                setEnabled(false);
            }
        }
    }

    private final class SaveHyperlinkTemplateAsAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private SaveHyperlinkTemplateAsAction()
        {
            super("SaveHyperlinkTemplateAsAction", HyperlinkPlugin.getInstance().getResources(),
                  LicenseRequirement.HYPERLINK_EDIT);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // A successful Save As also disables Save, so a later OK records the edited template
            // as not modified.
            if (HyperlinkPlugin.getInstance().saveTemplateAs(buildTemplate(true), getWindowComponentFromEvent(event))) {
                saveHyperlinkTemplateAction.setEnabled(false);
            }
        }
    }
}
