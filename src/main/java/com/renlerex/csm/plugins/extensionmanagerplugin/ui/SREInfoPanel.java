/*
 * Shows the current SRE's name, author, organisation, date and notes in a two-column grid of
 * labels and fields, and writes edits to the name and notes straight back into that SRE. The panel
 * listens to the name and notes documents itself. Each edit marks the SRE modified and sends a
 * state-changed event to the plugin. setSreInInfoView and clear detach the SRE before rewriting
 * the fields, so text set by the code is not treated as an edit. Author, organisation and date are
 * shown read-only.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The SRE info panel allows modifying the SRE name and description. Other properties can't be
 * changed
 */
@ExtensionInterface
public final class SREInfoPanel extends JPanel implements DocumentListener
{
	private static final long serialVersionUID = 1L;

  private final JTextField nameField = new JTextField();

  private final JTextField authorField = new JTextField();

  private final JTextField organisationField = new JTextField();

  private final JTextField dateField = new JTextField();

  private final HtmlEditorPanel sreNotes = new HtmlEditorPanel(true);

  /** Keep track of the SRE being edited */
  private SRE selectedSre = null;

  /**
   * Fetched once and used throughout: the same plugin supplies the resources and the initial SRE,
   * and receives every change event.
   */
  private final ExtensionManagerPlugin plugin = ExtensionManagerPlugin.getInstance();

  public SREInfoPanel()
  {
    super(new GridBagLayout());

    selectedSre = plugin.getSre();

    ResourceBundle res = plugin.getResources();

    // Labels go in column 0 and do not stretch. Properties go in column 1 with weightx 1.0 and
    // fill BOTH, so they take all the spare width. Each row below raises gridy on both objects.
    // Reusing and mutating them is fine because GridBagLayout copies the constraints on every add.
    GridBagConstraints labelGbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0);

    GridBagConstraints propertyGbc = new GridBagConstraints(1, 0, 1, 1, 1.0, 0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0);

    // SRE name property
    add(new JLabel(res.getString("SREInfoPanel.Name")), labelGbc);
    add(nameField, propertyGbc);

    // SRE Author property
    labelGbc.gridy++;
    add(new JLabel(res.getString("SREInfoPanel.Author")), labelGbc);
    propertyGbc.gridy++;
    authorField.setEditable(false);
    add(authorField, propertyGbc);

    // SRE Organisation
    labelGbc.gridy++;
    add(new JLabel(res.getString("SREInfoPanel.Organisation")), labelGbc);
    propertyGbc.gridy++;
    organisationField.setEditable(false);
    add(organisationField, propertyGbc);

    // SRE Date
    labelGbc.gridy++;
    add(new JLabel(res.getString("SREInfoPanel.Date")), labelGbc);
    propertyGbc.gridy++;
    dateField.setEditable(false);
    add(dateField, propertyGbc);

    // SRE Description
    labelGbc.gridy++;
    add(new JLabel(res.getString("SREInfoPanel.Notes")), labelGbc);
    propertyGbc.gridy++;
    // Only the notes row gets vertical weight, so it takes all the spare height. The larger bottom
    // inset keeps it away from the panel edge.
    propertyGbc.weighty = 1.0;
    propertyGbc.insets.bottom = 10;
    sreNotes.setPromptText(res.getString("SREInfoPanel.DefaultDescription"));
    add(sreNotes, propertyGbc);
    sreNotes.setMinimumSize(new Dimension(100, 100));
    sreNotes.setFont(new JLabel().getFont()); // Use the same font as the labels
    // The panel handles events from both documents through its three DocumentListener methods,
    // which all route to updateSreFromFields.
    sreNotes.getDocument().addDocumentListener(this);

    nameField.getDocument().addDocumentListener(this);
  }

  /**
   * Set the SRE to be shown in the property panel
   * @param selectedSre the SRE
   */
  public void setSreInInfoView(SRE selectedSre)
  {
    // Cleared first because the setText calls below fire document events into updateSreFromFields.
    // With no SRE selected, those events are ignored instead of being written back and reported as
    // edits. The new SRE is assigned only after every field is filled.
    this.selectedSre = null;

    if (selectedSre != null)
    {
      nameField.setEditable(true);
      sreNotes.setEditable(true);
      nameField.setText(selectedSre.getSreName());

      authorField.setText(selectedSre.getSreAuthor());
      organisationField.setText(selectedSre.getSreOrganisation());
      dateField.setText(selectedSre.getSreDate().toString());

      sreNotes.setText(selectedSre.getSreNotes());

      this.selectedSre = selectedSre;
    }
    else
    {
      // With no SRE, the name and notes are locked and every field is blanked.
      nameField.setEditable(false);
      sreNotes.setEditable(false);
      nameField.setText("");

      authorField.setText("");
      organisationField.setText("");
      dateField.setText("");

      sreNotes.setText("");
    }
  }

  /**
   * Handles the situations like e.g. when description or name are removed.
   * @param event document event
   */
  @Override
  public void removeUpdate(DocumentEvent event)
  {
      updateSreFromFields(event);
  }

  /**
   * Handles the situations like e.g. when description or name are added.
   * @param event document event
   */
  @Override
  public void insertUpdate(DocumentEvent event)
  {
      updateSreFromFields(event);
  }

  /**
   * Handles the situations like e.g. when description or name are updated.
   * @param event document event
   */
  @Override
  public void changedUpdate(DocumentEvent event)
  {
      updateSreFromFields(event);
  }

  /**
   * Compares the event's document with the two fields to find which one changed. A name change
   * sets the SRE name and a notes change sets its notes. Either change marks the SRE modified and
   * sends a state-changed event to the plugin. The notes branch reports SREDescriptionChanged
   * unless the name branch already ran in the same call. Does nothing while no SRE is selected.
   */
  private void updateSreFromFields(DocumentEvent event)
  {
    if (selectedSre != null)
    {
      boolean nameUpdated = false;
      if (event.getDocument() == nameField.getDocument() && nameField.getText().length() >= 0)
      {
        selectedSre.setSreName(nameField.getText());
        selectedSre.setModified(true);
        plugin.update(new SREPluginStateChangedEvent(this, plugin,
          SREPluginStateChangedEvent.Type.SRENameChanged, selectedSre));
        nameUpdated = true;
      }
      if (event.getDocument() == sreNotes.getDocument() && sreNotes.getText().length() >= 0)
      {
        selectedSre.setSreNotes(sreNotes.getText());
        selectedSre.setModified(true);
        plugin.update(new SREPluginStateChangedEvent(this, plugin,
          nameUpdated ? SREPluginStateChangedEvent.Type.SRENameChanged
            : SREPluginStateChangedEvent.Type.SREDescriptionChanged,
          selectedSre));
      }
    }
  }

  public void clear()
  {
    // Detached before the fields are blanked, for the same reason as in setSreInInfoView. Unlike
    // that method, it leaves the editable state of the fields unchanged.
    selectedSre = null;
    nameField.setText("");
    authorField.setText("");
    organisationField.setText("");
    dateField.setText("");
    sreNotes.setText("");
  }
  
}
