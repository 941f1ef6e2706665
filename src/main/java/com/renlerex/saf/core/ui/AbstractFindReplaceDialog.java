package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Abstract base class for all Find/Replace dialogs. Configure the kind of dialog in the constructor and add this to
 * the UI or use with JDialog.show().
 */
@ExtensionInterface
public abstract class AbstractFindReplaceDialog
    extends OkCancelDialog
{

    private static final long serialVersionUID = 1L;

    //
    // Action Members
    //
    private final CloseAction closeAction = new CloseAction();

    private final FindAction findAction = new FindAction();

    private final ReplaceAction replaceAction = new ReplaceAction();

    private final ReplaceAllAction replaceAllAction = new ReplaceAllAction();

    //
    // Which fields should appear on this dialog?
    //
    private final boolean hasFind;

    private final boolean hasReplace;

    private final boolean hasReplaceAll;

    //
    // Buttons
    //
    private final Vector<JButton> buttons = new Vector<>();

    //
    // Fields
    //
    protected final JComboBox findComboBox = new JComboBox();

    /**
     * Both boxes are editable so new text can be typed and earlier entries picked.
     */
    protected final JComboBox replaceComboBox = new JComboBox();

    protected final JCheckBox matchCaseCheckBox = new JCheckBox();

    /**
     * Creates the dialog with the given title and fields.
     *
     * @param title
     *     title for the dialog
     * @param hasFind
     *     true if find field and action should appear
     * @param hasReplace
     *     true if replace field and action should appear
     * @param hasReplaceAll
     *     true if replace all action should appear
     */
    public AbstractFindReplaceDialog(String title, boolean hasFind, boolean hasReplace, boolean hasReplaceAll)
    {
        super(title);
        this.hasFind = hasFind;
        this.hasReplace = hasReplace;
        this.hasReplaceAll = hasReplaceAll;

        // Must be editable, otherwise getSelectedItem can only return items already in the list.
        findComboBox.setEditable(true);
        replaceComboBox.setEditable(true);

        if (hasFind)
        {
            buttons.add(new JButton(findAction));
        }

        if (hasReplace)
        {
            buttons.add(new JButton(replaceAction));
        }

        if (hasReplaceAll)
        {
            buttons.add(new JButton(replaceAllAction));
        }

        buttons.add(new JButton(closeAction));

        // Runs after the flags and buttons are set, so they are ready for getButtons and
        // getCustomComponent.
        initialize();
    }

    /**
     * Finds the given value, and optionally treats it case-sensitively.
     *
     * @param findText
     *     part of the text to find
     * @param matchCase
     *     if true the given text is treated case-sensitive.
     */
    protected abstract void find(String findText, boolean matchCase);

    /**
     * Replaces the {@code findText} with {@code replaceText}, the {@code matchCase} represents whether it is
     * case-sensitive or not.
     *
     * @param findText
     * @param replaceText
     * @param matchCase
     */
    protected abstract void replace(String findText, String replaceText, boolean matchCase);

    /**
     * Replaces all occurrences of the value in the find field with the value in the replace field, and optionally
     * treats it case-sensitive.
     *
     * @param findText
     *     part of the text to find
     * @param replaceText
     *     part of the text to replace with
     * @param matchCase
     *     if 'true' the given text is treated case-sensitive.
     * @return the number of replacements done
     */
    protected abstract int replaceAll(String findText, String replaceText, boolean matchCase);

    /**
     * Uses the current field contents, not arguments, so the result follows the dialog's state.
     */
    protected String getReplacedString(String valueToReplace)
    {
        String findText = (String)findComboBox.getSelectedItem();
        String replaceText = (String)replaceComboBox.getSelectedItem();
        // LITERAL treats regex characters as plain text, e.g. "a.b" matches "a.b" but not "axb";
        // CASE_INSENSITIVE applies only while "match case" is unchecked.
        Pattern textToFind = Pattern.compile(findText,
            Pattern.LITERAL | (matchCaseCheckBox.isSelected() ? 0 : Pattern.CASE_INSENSITIVE));

        // quoteReplacement keeps "$" and "\" in the replacement from being read as group
        // references.
        return textToFind.matcher(valueToReplace).replaceAll(Matcher.quoteReplacement(replaceText));
    }

    @Override
    protected JComponent getCustomComponent()
    {
        //
        // Label with fields
        //
        JPanel panel = new JPanel(new GridBagLayout());

        // con1 places labels in column 0; con2 places the fields in column 1, which takes all
        // extra width.
        GridBagConstraints con1 = new GridBagConstraints();
        con1.anchor = GridBagConstraints.NORTHWEST;
        con1.fill = GridBagConstraints.HORIZONTAL;
        con1.insets = new Insets(0, 0, 0, 0);
        con1.gridx = 0;
        con1.gridy = 0;

        GridBagConstraints con2 = new GridBagConstraints();
        con2.anchor = GridBagConstraints.NORTHWEST;
        con2.fill = GridBagConstraints.HORIZONTAL;
        con2.insets = new Insets(0, 5, 0, 0);
        con2.weightx = 1.0;
        con2.gridx = 1;
        con2.gridy = 0;

        // The find row appears whenever any action is enabled, because replace actions also need a
        // find text.
        if (hasFind || hasReplace || hasReplaceAll)
        {
            String findLabelText = Application.getResources().getString("AbstractFindReplaceDialog.Find");
            JLabel label = new JLabel(findLabelText);
            panel.add(label, con1);
            panel.add(findComboBox, con2);

            // Later rows get a 5 pixel top gap; the first row has none.
            con1.gridy++;
            con2.gridy++;
            con1.insets.top = 5;
            con2.insets.top = 5;
        }

        // One replace row serves both Replace and Replace All.
        if (hasReplace || hasReplaceAll)
        {
            String replaceLabelText = Application.getResources().getString("AbstractFindReplaceDialog.Replace");
            JLabel label = new JLabel(replaceLabelText);
            panel.add(label, con1);
            panel.add(replaceComboBox, con2);

            con1.gridy++;
            con2.gridy++;
        }

        //
        // Checkboxes
        //
        String matchCaseLabelText = Application.getResources().getString("AbstractFindReplaceDialog.MatchCase");
        matchCaseCheckBox.setText(matchCaseLabelText);

        // Spans both columns and takes the spare vertical weight, which keeps the rows above
        // packed at the top.
        con1.gridwidth = 2;
        con1.weightx = 1f;
        con1.weighty = 1f;
        con1.insets = new Insets(10, 0, 0, 0);
        panel.add(matchCaseCheckBox, con1);

        return panel;
    }

    @Override
    protected Vector getButtons()
    {
        return buttons;
    }

    private final class FindAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected FindAction()
        {
            super("AbstractFindReplaceDialog.FindAction", Application.getResources(), LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent evt)
        {
            String findText = (String)findComboBox.getSelectedItem();
            // An empty or null find text does nothing.
            if (findText != null && findText.length() > 0)
            {
                // Kept as a choice in the find box for reuse.
                findComboBox.addItem(findText);
                AbstractFindReplaceDialog.this.find(findText, matchCaseCheckBox.isSelected());
            }
        }
    }

    private final class ReplaceAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected ReplaceAction()
        {
            super("AbstractFindReplaceDialog.ReplaceAction", Application.getResources(), LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent)
        {
            String findText = (String)findComboBox.getSelectedItem();
            String replaceText = (String)replaceComboBox.getSelectedItem();
            // Replace needs a non-empty replacement; Replace All below accepts an empty one, which
            // deletes the matches.
            if (findText == null || findText.isEmpty() || replaceText == null || replaceText.isEmpty())
            {
                return;
            }
            findComboBox.addItem(findText);
            findComboBox.addItem(replaceText);
            replace(findText, replaceText, matchCaseCheckBox.isSelected());
        }
    }

    private final class ReplaceAllAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected ReplaceAllAction()
        {
            super("AbstractFindReplaceDialog.ReplaceAllAction", Application.getResources(), LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent)
        {
            String findText = (String)findComboBox.getSelectedItem();
            String replaceText = (String)replaceComboBox.getSelectedItem();

            if (findText == null || findText.isEmpty() || replaceText == null)
            {
                return;
            }
            findComboBox.addItem(findText);
            findComboBox.addItem(replaceText);

            int replaceCount = replaceAll(findText, replaceText, matchCaseCheckBox.isSelected());
            // The action's own name becomes the title of the result dialog.
            String name = (String)getValue("Name");

            // The resource text receives the replacement count as argument {0}.
            String message = MessageFormat.format(
                Application.getResources().getString("AbstractFindReplaceDialog.ReplaceAllAction.MESSAGE"),
                replaceCount);

            JOptionPane.showMessageDialog(AbstractFindReplaceDialog.this, message, name, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private final class CloseAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected CloseAction()
        {
            super("AbstractFindReplaceDialog.CloseAction", Application.getResources(), LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent evt)
        {
            // Only hides the dialog, so its fields and lists are kept for the next time it is
            // shown.
            AbstractFindReplaceDialog.this.setVisible(false);
        }
    }

}
