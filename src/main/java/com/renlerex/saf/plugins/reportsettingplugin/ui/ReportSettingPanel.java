/*
 * Builds a settings panel where the user picks the report font and character set, with a sample
 * label previewing the chosen font. The constructor lays out the panel with a progress bar in the
 * font row and the font controls disabled. A worker then fetches the registered font names and
 * picks one to select, and hands the rest to the Swing event thread. There it fills the combo box,
 * swaps it in at the progress bar's grid row and enables the controls. On commit the font name is
 * taken from the sample label's font and stored with the chosen character set before the plugin
 * saves.
 */
package com.renlerex.saf.plugins.reportsettingplugin.ui;

import com.renlerex.sae.ui.CharacterSetChooserPanel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.ui.CharsetUtils;
import com.renlerex.saf.plugins.reportsettingplugin.ReportSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@ExtensionInterface
public final class ReportSettingPanel extends PluginSettingsPanel
{
  private static final long serialVersionUID = 1L;

  private final ReportSettingPlugin plugin;

  private JLabel sampleLabel;
  private final CharacterSetChooserPanel characterSetChooser;

  JComboBox fontName = new JComboBox<>();

  JProgressBar progressBar = new JProgressBar();

  /**
   * Static, so every panel shares one size: the sample label, the selection listener and the list
   * renderer all build fonts at this size.
   */
  private static int fontSize = 16;

  public ReportSettingPanel(ReportSettingPlugin plugin)
  {
    this.plugin = plugin;
    this.setName(this.plugin.getString("ReportSettingPanel.NAME"));

    // The chooser gets the user preferences node of the plugin's package, three fixed character
    // sets with Identity-H as the default, and the plugin's charset key.
    this.characterSetChooser =
        CharsetUtils.createCharsetChooser(Preferences.userNodeForPackage(ReportSettingPlugin.class),
            List.of("Identity-H", "Identity-V", "Shift_JIS"),
            "Identity-H",
            ReportSettingPlugin.getCharsetKey());

    // Must run after the chooser is assigned, because the layout adds the chooser to the panel.
    buildLayout();
  }

  private void buildLayout()
  {
    this.setLayout(new GridBagLayout());

    String currentFontName = this.plugin.getFontName();
    this.sampleLabel = new JLabel(currentFontName, SwingConstants.CENTER);
    this.sampleLabel.setFont(new Font(currentFontName, Font.PLAIN, fontSize));
    this.sampleLabel.setPreferredSize(new Dimension(300, 100));
    this.sampleLabel.setBorder(
        BorderFactory.createTitledBorder(this.plugin.getString("ReportSettingPanel.Sample")));

    this.fontName.setRenderer(new FontListCellRenderer());

    // Keeps the combo box's default height but forces the width to 300; the same Dimension is
    // reused for the progress bar so both fill the same slot.
    Dimension preferredSize = fontName.getPreferredSize();
    preferredSize.width = 300;
    this.fontName.setPreferredSize(preferredSize);
    this.fontName.setEditable(false);

    progressBar.setPreferredSize(preferredSize);
    progressBar.setIndeterminate(true);
    progressBar.setString(this.plugin.getString("ReportSettingPanel.RegisteringFonts"));
    progressBar.setStringPainted(true);

    // One constraints object is mutated row by row: description at gridy 0, font label 1, progress
    // bar 2, sample 3, charset row 4. Row 2 must match the gridy used later when the combo box
    // replaces the progress bar.
    GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1d, 0d,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
    this.add(new JLabel(this.plugin.getString("ReportSettingPanel.Description")), constraints);
    constraints.gridy++;
    this.add(new JLabel(this.plugin.getString("ReportSettingPanel.Font")), constraints);
    constraints.gridy++;
    this.add(progressBar, constraints);
    constraints.gridy++;
    // From the sample row on, the cell spans two columns and takes all extra vertical space;
    // because the object is reused, the charset row inherits these values too.
    constraints.gridwidth = 2;
    constraints.insets = new Insets(5, 0, 0, 0);
    constraints.weighty = 1d;
    this.add(sampleLabel, constraints);

    constraints.gridy++;
    JPanel charsetChooserPanel = new JPanel(new BorderLayout(5, 5));
    ResourceBundle charsetResources = Application.getResources();

    JLabel charsetLabel =
        new JLabel(charsetResources.getString("CharacterSetChooserPanel.CharacterSet"));
    charsetLabel.setToolTipText(charsetResources
        .getString("CharacterSetChooserPanel.ReportSetting.CharacterSet.Tooltip"));
    charsetChooserPanel.add(charsetLabel, BorderLayout.WEST);
    charsetChooserPanel.add(this.characterSetChooser, BorderLayout.CENTER);
    this.add(charsetChooserPanel, constraints);

    // Disabled until fonts are loaded so the user cannot pick from an empty list.
    setFontControlsEnabled(false);

    // Started last so the progress bar is already in the panel when the worker removes it.
    loadFontsAsync();
  }

  private void setFontControlsEnabled(boolean isEnabled)
  {
    sampleLabel.setEnabled(isEnabled);
    fontName.setEnabled(isEnabled);
  }

  private void loadFontsAsync()
  {
    new SwingWorker()
    {
      /**
       * Long-running method that retrieves font names and populates the list.
       */
      @Override
      public Object construct()
      {
        String currentFontName = plugin.getFontName();

        String[] registeredFontNames =
            ReportSettingPlugin.getInstance().getRegisteredFontNames();

        // With an empty font list the stored name is kept unchanged. Otherwise an exact match
        // wins, then a lowercase match, then the first registered font. For example, with
        // ["arial", "Courier"], "Arial" becomes "arial" and "Times" becomes "arial".
        if (registeredFontNames.length > 0)
        {
          List<String> fontList = Arrays.asList(registeredFontNames);

          if (!fontList.contains(currentFontName))
          {
            currentFontName = currentFontName.toLowerCase();

            if (!fontList.contains(currentFontName))
            {
              // Choose the first registered font as a fallback
              currentFontName = registeredFontNames[0];
            }
          }
        }

        // Copied to a final local so the lambda can capture it.
        final String chosenFontName = currentFontName;
        SwingUtilities.invokeLater(() ->
        {
          populateFontList(registeredFontNames, chosenFontName);

          // The combo box takes the progress bar's place with the same constraints it had at row
          // 2.
          ReportSettingPanel.this.remove(progressBar);
          GridBagConstraints constraints = new GridBagConstraints(0, 2, 1, 1, 1d, 0d,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5),
              0, 0);
          ReportSettingPanel.this.add(fontName, constraints);

          setFontControlsEnabled(true);

          // Without revalidate the layout would not be recomputed after the components were
          // swapped.
          ReportSettingPanel.this.revalidate();
        });

        return null;
      }
    }.start();
  }

  private void populateFontList(String[] registeredFontNames, String currentFontName)
  {
    // The listener is attached only after the items are added, so filling the list does not reach
    // the preview handler.
    this.fontName.setSelectedItem(currentFontName);

    for (String font : registeredFontNames)
      this.fontName.addItem(font);

    this.fontName.setEditable(false);
    this.fontName.setSelectedItem(currentFontName);

    ActionListener fontSelectionListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        // The selected name becomes both the sample's font and its text; commit later reads the
        // font name back from the sample label.
        String selectedFontName = (String)fontName.getSelectedItem();
        sampleLabel.setFont(new Font(selectedFontName, Font.PLAIN, fontSize));
        sampleLabel.setText(selectedFontName);
      }
    };
    this.fontName.addActionListener(fontSelectionListener);
  }

  @Override
  public boolean commit()
  {
    // The panel's values are copied to the plugin before saving so the save includes them; the
    // result is always true.
    applyToPlugin();
    this.plugin.saveSettings();
    return true;
  }

  private void applyToPlugin()
  {
    // Font.getName returns the name the font was created with, which is the last font name set on
    // the sample.
    this.plugin.setFontName(this.sampleLabel.getFont().getName());
    // A null selection would throw here, because toString is called on it.
    this.plugin.setCharacterSet(this.characterSetChooser.getSelectedItem().toString());
  }

  private static class FontListCellRenderer extends DefaultListCellRenderer
  {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus)
    {
      // The font is set on the whole list before each cell; the default renderer copies the list's
      // font onto the cell, so each entry is drawn in its own font.
      list.setFont(new Font((String)value, Font.PLAIN, fontSize));
      return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
  }
}
