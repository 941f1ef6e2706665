/*
 * Lets the user pick which element categories of a VectorScene to keep, preview them, optionally
 * mark a crop region, and write the result as a PDF page or as an SVG of a given millimetre size.
 * Checkbox listeners mirror each filter into the VectorPreviewPanel as it changes. onExport
 * re-reads the checkboxes, filters and recolors the scene's elements, resolves the crop rectangle
 * and hands everything to PdfVectorExporter or SvgVectorExporter. Static last* fields carry the
 * choices from one dialog instance to the next. saveSettings writes them only after an export
 * returns without an exception, so cancelling or failing keeps the previous choices.
 */
package com.renlerex.saf.plugins.java3dplugin.vectorexport;

import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for exporting the model as vector graphics (PDF or SVG).
 *
 * <p>Shows a 2D preview with toggleable element categories.
 */
public class ExportVectorDialog extends OkCancelDialog {
  private static final long serialVersionUID = 1L;

  private static final Logger LOGGER =
      Logger.getLogger(ExportVectorDialog.class.getName());

  private static final FileTypeFilter PDF_FILTER =
      new FileTypeFilter("pdf", "PDF Document");
  private static final FileTypeFilter SVG_FILTER =
      new FileTypeFilter("svg", "SVG Image");

  private static final String[] PAGE_SIZES =
      { "A4", "A3", "A2", "A1", "A0", "Letter", "Legal", "Tabloid" };

  private static final String[] SCALE_OPTIONS =
      { "1:10", "1:20", "1:50", "1:100", "1:200", "1:500", "1:1000", "1:1500" };

  // Memorized dialog state
  private static boolean lastExportPdf = true;
  /**
   * Static, so these values outlive each dialog and seed the next one opened; only saveSettings
   * assigns them, after a successful export.
   */
  private static String lastPageSize = "A4";
  private static boolean lastLandscape = true;
  /**
   * Index into the scale combo, where 0 is the fit-to-page entry and 1 onward map to
   * SCALE_OPTIONS.
   */
  private static int lastScaleIndex = 0;
  private static boolean lastInfoBox = true;
  private static boolean lastFillBackground = true;
  private static boolean lastFootprint = true;
  private static boolean lastSpaceInfo = true;
  private static boolean lastGrid = true;
  private static boolean lastMeasurement = true;
  private static boolean lastMarkup = true;
  private static boolean lastSectionLine = true;
  private static boolean lastEdgeLine = true;
  /**
   * Kept as the raw field text, so whatever was typed is shown again next time; parseDimension
   * turns it into millimetres only at export.
   */
  private static String lastWidth = "297";
  private static String lastHeight = "210";

  private final VectorScene scene;
  /**
   * Null until getCustomComponent builds it; the constructor steps after initialize() and every
   * listener assume it exists.
   */
  private VectorPreviewPanel previewPanel;

  // Format selection
  private JRadioButton pdfRadio;
  private JRadioButton svgRadio;
  private JComboBox<String> pageSizeCombo;
  private JTextField svgWidthField;
  private JTextField svgHeightField;
  private CardLayout formatCardLayout;
  private JPanel formatOptionsPanel;

  // Crop mode
  private JToggleButton cropToggle;

  // Orientation and scale
  private JRadioButton portraitRadio;
  private JRadioButton landscapeRadio;
  private JComboBox<String> scaleCombo;
  private JCheckBox infoBoxCheck;

  // Filter checkboxes
  private JCheckBox footprintCheck;
  private JCheckBox spaceInfoCheck;
  private JCheckBox gridCheck;
  private JCheckBox measurementCheck;
  private JCheckBox markupCheck;
  private JCheckBox sectionLineCheck;
  private JCheckBox edgeLineCheck;

  // Background color toggle
  private JCheckBox fillBackgroundCheck;

  /**
   * Creates the export vector dialog.
   *
   * @param scene the vector scene to export
   */
  public ExportVectorDialog(VectorScene scene) {
    super(localize("ExportVectorDialog.Title"), false);
    this.scene = scene;
    initialize();
    setSize(900, 700);
    setMinimumSize(new Dimension(600, 400));
    // The radio already reflects lastExportPdf, but a CardLayout shows its first card, PDF, until
    // told otherwise, so the SVG card has to be shown explicitly here.
    if (!lastExportPdf) {
      svgRadio.setSelected(true);
      formatCardLayout.show(formatOptionsPanel, "SVG");
    }
    // Checkboxes are created with their remembered state, but the preview keeps its own category
    // flags; this pushes only the unchecked ones into it, so checked categories rely on the
    // panel's starting state.
    restoreCategoryStates();
    // Posted to the event queue so the zoom runs only after the constructor, including setSize,
    // has finished.
    SwingUtilities.invokeLater(() -> {
      previewPanel.zoomExtents();
    });
  }

  private static String localize(String key) {
    return Java3dPlugin.getInstance().getString(key);
  }

  private void restoreCategoryStates() {
    // Restore toggle states from the memorized dialog state
    if (!lastFootprint) {
      previewPanel.setCategoryEnabled(VectorElement.Category.FOOTPRINT, false);
    }
    if (!lastSpaceInfo) {
      previewPanel.setCategoryEnabled(VectorElement.Category.SPACE_INFO, false);
    }
    if (!lastGrid) {
      previewPanel.setCategoryEnabled(VectorElement.Category.GRID, false);
    }
    if (!lastMeasurement) {
      previewPanel.setCategoryEnabled(VectorElement.Category.MEASUREMENT, false);
    }
    if (!lastMarkup) {
      previewPanel.setCategoryEnabled(VectorElement.Category.MARKUP, false);
    }
    if (!lastSectionLine) {
      previewPanel.setCategoryEnabled(VectorElement.Category.SECTION_LINE, false);
    }
    if (!lastEdgeLine) {
      previewPanel.setCategoryEnabled(VectorElement.Category.EDGE_LINE, false);
    }
  }

  @Override
  protected JComponent getCustomComponent() {
    JPanel contentPanel = new JPanel(new BorderLayout(0, 8));

    // Preview in the center
    previewPanel = new VectorPreviewPanel(scene.getElements());
    // The preview background follows the fill-background choice: the plugin's background top color
    // when filling, otherwise white.
    Color previewBg = lastFillBackground
        ? Java3dPlugin.getInstance().getBackgroundTopColor()
        : Color.WHITE;
    previewPanel.setBackground(previewBg);
    previewPanel.setPreferredSize(new Dimension(800, 450));
    previewPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    contentPanel.add(previewPanel, BorderLayout.CENTER);

    // Controls at bottom: filters on full row, format options below
    JPanel controlsPanel =
        new JPanel(new MigLayout("insets 5, fillx", "[grow]", "[]5[]5[]"));
    controlsPanel.add(createFilterPanel(), "growx, wrap");
    controlsPanel.add(createFormatPanel(), "growx, wrap");
    contentPanel.add(controlsPanel, BorderLayout.SOUTH);

    return contentPanel;
  }

  /**
   * Creates the category filter panel with checkboxes in individually length-sized columns.
   */
  private JPanel createFilterPanel() {
    JPanel panel =
        new JPanel(new MigLayout("insets 5", "[]15[]15[]15[]15[]15[]push[]", "[]"));
    panel.setBorder(BorderFactory.createTitledBorder(
        localize("ExportVectorDialog.Filters")));

    footprintCheck = createFilterCheckBox(
        localize("ExportVectorDialog.Footprint"),
        VectorElement.Category.FOOTPRINT, lastFootprint);
    spaceInfoCheck = createFilterCheckBox(
        localize("ExportVectorDialog.SpaceInfo"),
        VectorElement.Category.SPACE_INFO, lastSpaceInfo);
    gridCheck = createFilterCheckBox(
        localize("ExportVectorDialog.GridLines"),
        VectorElement.Category.GRID, lastGrid);
    measurementCheck = createFilterCheckBox(
        localize("ExportVectorDialog.Measurements"),
        VectorElement.Category.MEASUREMENT, lastMeasurement);
    markupCheck = createFilterCheckBox(
        localize("ExportVectorDialog.Markups"),
        VectorElement.Category.MARKUP, lastMarkup);
    sectionLineCheck = createFilterCheckBox(
        localize("ExportVectorDialog.SectionLines"),
        VectorElement.Category.SECTION_LINE, lastSectionLine);
    edgeLineCheck = createFilterCheckBox(
        localize("ExportVectorDialog.EdgeLines"),
        VectorElement.Category.EDGE_LINE, lastEdgeLine);

    panel.add(footprintCheck);
    panel.add(spaceInfoCheck);
    panel.add(gridCheck);
    panel.add(measurementCheck);
    panel.add(markupCheck);
    panel.add(sectionLineCheck);
    panel.add(edgeLineCheck);

    // Crop toggle
    cropToggle = new JToggleButton(localize("ExportVectorDialog.Crop"));
    // Leaving crop mode also calls clearCrop, so a region drawn earlier is discarded; onExport
    // uses the scene bounds whenever getCropRect returns null.
    cropToggle.addActionListener(e -> {
      boolean enabled = cropToggle.isSelected();
      previewPanel.setCropMode(enabled);
      if (!enabled) {
        previewPanel.clearCrop();
      }
    });
    panel.add(cropToggle);

    // Fill background toggle
    fillBackgroundCheck = new JCheckBox(
        localize("ExportVectorDialog.FillBackground"),
        lastFillBackground);
    // Only the preview is updated here; onExport reads fillBackgroundCheck itself, both for the
    // text contrast color and for the exporter's fill flag.
    fillBackgroundCheck.addActionListener(e -> {
      Color bgColor = fillBackgroundCheck.isSelected()
          ? Java3dPlugin.getInstance().getBackgroundTopColor()
          : Color.WHITE;
      previewPanel.setBackground(bgColor);
      previewPanel.repaint();
    });
    panel.add(fillBackgroundCheck);

    return panel;
  }

  private JCheckBox createFilterCheckBox(
      String label, VectorElement.Category category, boolean selected) {
    JCheckBox cb = new JCheckBox(label, selected);
    // Keeps the preview in step with the box; export does not ask the panel and re-reads the
    // checkboxes through isCategoryChecked instead.
    cb.addActionListener(e -> previewPanel.setCategoryEnabled(category, cb.isSelected()));
    return cb;
  }

  /**
   * Creates the format panel with PDF/SVG selection and format-specific options.
   */
  private JPanel createFormatPanel() {
    JPanel panel =
        new JPanel(new MigLayout("insets 5", "[]10[]push[]", "[]5[]"));
    panel.setBorder(BorderFactory.createTitledBorder(
        localize("ExportVectorDialog.ExportFormat")));

    // Radio buttons for format selection
    pdfRadio = new JRadioButton("PDF", lastExportPdf);
    svgRadio = new JRadioButton("SVG", !lastExportPdf);

    ButtonGroup formatGroup = new ButtonGroup();
    formatGroup.add(pdfRadio);
    formatGroup.add(svgRadio);

    // Selecting a format only flips which option card is visible; the choice itself is read from
    // pdfRadio at export time.
    pdfRadio.addActionListener(e -> formatCardLayout.show(formatOptionsPanel, "PDF"));
    svgRadio.addActionListener(e -> formatCardLayout.show(formatOptionsPanel, "SVG"));

    panel.add(pdfRadio);
    panel.add(svgRadio, "wrap");

    // Format-specific options with card layout
    formatCardLayout = new CardLayout();
    formatOptionsPanel = new JPanel(formatCardLayout);

    // PDF options
    JPanel pdfPanel =
        new JPanel(new MigLayout("insets 0", "[]5[]10[]5[]10[]5[]10[]", "[]"));
    pdfPanel.add(new JLabel(localize("ExportVectorDialog.PageSize")));
    pageSizeCombo = new JComboBox<>(PAGE_SIZES);
    // lastPageSize is only ever written from this combo, so it names one of PAGE_SIZES.
    pageSizeCombo.setSelectedItem(lastPageSize);
    pdfPanel.add(pageSizeCombo);

    portraitRadio = new JRadioButton(
        localize("ExportVectorDialog.Portrait"), !lastLandscape);
    landscapeRadio = new JRadioButton(
        localize("ExportVectorDialog.Landscape"), lastLandscape);
    ButtonGroup orientGroup = new ButtonGroup();
    orientGroup.add(portraitRadio);
    orientGroup.add(landscapeRadio);
    pdfPanel.add(portraitRadio);
    pdfPanel.add(landscapeRadio);

    pdfPanel.add(new JLabel(localize("ExportVectorDialog.Scale")));
    String[] scaleItems = buildScaleOptions();
    scaleCombo = new JComboBox<>(scaleItems);
    // Clamp restored index to valid range
    scaleCombo.setSelectedIndex(Math.min(lastScaleIndex, scaleItems.length - 1));
    pdfPanel.add(scaleCombo);

    infoBoxCheck = new JCheckBox(
        localize("ExportVectorDialog.InfoBox"), lastInfoBox);
    pdfPanel.add(infoBoxCheck);

    // SVG options
    JPanel svgPanel = new JPanel(new MigLayout("insets 0", "[]5[]5[]5[]5[]", "[]"));
    svgPanel.add(new JLabel(localize("ExportVectorDialog.Width")));
    svgWidthField = new JTextField(lastWidth, 6);
    svgPanel.add(svgWidthField);
    svgPanel.add(new JLabel("mm"));
    svgPanel.add(new JLabel("  " + localize("ExportVectorDialog.Height")));
    svgHeightField = new JTextField(lastHeight, 6);
    svgPanel.add(svgHeightField);
    svgPanel.add(new JLabel("mm"));

    formatOptionsPanel.add(pdfPanel, "PDF");
    formatOptionsPanel.add(svgPanel, "SVG");

    panel.add(formatOptionsPanel, "span 3");
    return panel;
  }

  /**
   * Builds the scale dropdown options, with a fit-to-page option first.
   */
  private static String[] buildScaleOptions() {
    // One slot longer than SCALE_OPTIONS so the localized fit-to-page label sits at index 0;
    // items[1] is "1:10" and items[8] is "1:1500", keeping combo indices one ahead of
    // SCALE_OPTIONS.
    String[] items = new String[SCALE_OPTIONS.length + 1];
    items[0] = localize("ExportVectorDialog.FitToPage");
    System.arraycopy(SCALE_OPTIONS, 0, items, 1, SCALE_OPTIONS.length);
    return items;
  }

  @Override
  protected Vector<JButton> getButtons() {
    Vector<JButton> buttons = new Vector<>();

    JButton exportButton = new JButton(localize("ExportVectorDialog.Export"));
    // All export work happens in onExport, which hides the dialog itself and only on success.
    exportButton.addActionListener(this::onExport);
    buttons.add(exportButton);

    buttons.add(getCancelButton());

    return buttons;
  }

  private void onExport(ActionEvent e) {
    boolean isPdf = pdfRadio.isSelected();
    FileTypeFilter filter = isPdf ? PDF_FILTER : SVG_FILTER;
    String format = isPdf ? "PDF" : "SVG";

    Window parent = SwingUtilities.getWindowAncestor(this);
    SafSaveDialog saveDialog = new SafSaveDialog(
        parent, localize("ExportVectorDialog.SaveDialogTitle"), format, filter);

    int resultCode = saveDialog.showSaveDialog();
    // Cancelling the file chooser returns with this dialog still open and the remembered settings
    // untouched.
    if (resultCode != JFileChooser.APPROVE_OPTION) {
      return;
    }

    Object selected = saveDialog.getSelectedResource();
    // A selection that is not a ResourceFile, or a ResourceFile without a local File, ends the
    // export silently.
    if (!(selected instanceof ResourceFile)) {
      return;
    }

    ResourceFile resourceFile = (ResourceFile) selected;
    File outputFile = resourceFile.getFile();
    if (outputFile == null) {
      return;
    }

    // Ensure correct extension
    String expectedExt = isPdf ? ".pdf" : ".svg";
    // The check ignores case, so plan.PDF is kept as is, plan becomes plan.pdf, and plan.svg
    // chosen while PDF is selected becomes plan.svg.pdf.
    if (!outputFile.getName().toLowerCase().endsWith(expectedExt)) {
      outputFile = new File(outputFile.getAbsolutePath() + expectedExt);
    }

    try {
      File finalFile = outputFile;
      // Background that text colors are checked against in recolorElement: the plugin's top
      // background color when filling, white otherwise.
      Color exportBg = fillBackgroundCheck.isSelected()
          ? Java3dPlugin.getInstance().getBackgroundTopColor()
          : Color.WHITE;

      // Filters on the checkboxes rather than the preview's flags, then swaps in recolored copies
      // of text elements; Stream.toList yields an unmodifiable list.
      List<VectorElement> filteredElements = scene.getElements().stream()
          .filter(el -> isCategoryChecked(el.category()))
          .map(el -> recolorElement(el, exportBg))
          .toList();

      java.awt.geom.Rectangle2D.Double cropRect = previewPanel.getCropRect();
      // Without a crop region from the preview, the full scene bounds are exported.
      if (cropRect == null) {
        cropRect = scene.getBounds();
      }

      if (isPdf) {
        String pageSize = (String) pageSizeCombo.getSelectedItem();
        boolean landscape = landscapeRadio.isSelected();
        // The fit-to-page entry is a localized label that does not start with "1:", so it parses
        // to 0, while "1:200" parses to 200; the exporter therefore receives 0 for fit-to-page.
        int scaleValue = parseScale((String) scaleCombo.getSelectedItem());
        // Stays null when the info box is unchecked, so the exporter gets no info lines.
        String[] infoBoxLines = null;
        if (infoBoxCheck.isSelected()) {
          String scaleLabel = (String) scaleCombo.getSelectedItem();
          String userName = Session.getUserName();
          String date = LocalDate.now().toString();
          String fileName = ProductModelHandlingPlugin.getInstance()
              .getCurrentModel().getDisplayName();
          // Four label-value lines give the scale label, user name, ISO date and the current
          // model's display name; a null value prints as an empty string after its label.
          infoBoxLines = new String[] {
              localize("ExportVectorDialog.InfoBox.Scale") +
              " " + (scaleLabel != null ? scaleLabel : ""),
              localize("ExportVectorDialog.InfoBox.Author") +
              " " + (userName != null ? userName : ""),
              localize("ExportVectorDialog.InfoBox.Date") +
              " " + (date != null ? date : ""),
              localize("ExportVectorDialog.InfoBox.Model") +
              " " + (fileName != null ? fileName : "")
          };
        }
        PdfVectorExporter exporter = new PdfVectorExporter();
        // The fill flag and the background color go in separately from the text recoloring already
        // applied to filteredElements.
        exporter.export(filteredElements, cropRect, pageSize, landscape,
            scaleValue, finalFile, fillBackgroundCheck.isSelected(),
            Java3dPlugin.getInstance().getBackgroundTopColor(),
            infoBoxLines, scene.getWorldMmPerOutputMm());
      } else {
        // Blank, non-numeric, zero or negative text falls back to 297 by 210 mm; for example " 420
        // " gives 420 and "abc" gives 297.
        double widthMm = parseDimension(svgWidthField.getText(), 297);
        double heightMm = parseDimension(svgHeightField.getText(), 210);
        SvgVectorExporter exporter = new SvgVectorExporter();
        exporter.export(filteredElements, cropRect, widthMm, heightMm,
            finalFile, fillBackgroundCheck.isSelected(),
            Java3dPlugin.getInstance().getBackgroundTopColor());
      }

      // Reached only when the exporter returned normally, so a failed export never overwrites the
      // remembered choices.
      saveSettings();
      // Sets the inherited button field to 1 before hiding the dialog.
      button = 1;
      setVisible(false);
      BrowserLauncher.openURL(outputFile);

    } catch (Exception ex) {
      // Any exception from building the element list or writing the file lands here; it is logged
      // and shown, and the dialog stays open without saving settings, so the user can retry.
      LOGGER.log(Level.WARNING, "Vector export failed", ex);
      JOptionPane.showMessageDialog(this,
          localize("ExportVectorDialog.ExportFailed") + ": " + ex.getMessage(),
          localize("ExportVectorDialog.Error"),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Copies each control's current value into the static last* fields that the next dialog instance
   * is built from.
   */
  private void saveSettings() {
    lastExportPdf = pdfRadio.isSelected();
    lastPageSize = (String) pageSizeCombo.getSelectedItem();
    lastLandscape = landscapeRadio.isSelected();
    lastScaleIndex = scaleCombo.getSelectedIndex();
    lastInfoBox = infoBoxCheck.isSelected();
    lastFillBackground = fillBackgroundCheck.isSelected();
    lastFootprint = footprintCheck.isSelected();
    lastSpaceInfo = spaceInfoCheck.isSelected();
    lastGrid = gridCheck.isSelected();
    lastMeasurement = measurementCheck.isSelected();
    lastMarkup = markupCheck.isSelected();
    lastSectionLine = sectionLineCheck.isSelected();
    lastEdgeLine = edgeLineCheck.isSelected();
    lastWidth = svgWidthField.getText();
    lastHeight = svgHeightField.getText();
  }

  /**
   * A switch expression over an enum with no default must cover every constant, so a new Category
   * will not compile until it gets a checkbox here.
   */
  private boolean isCategoryChecked(VectorElement.Category category) {
    return switch (category) {
      case FOOTPRINT -> footprintCheck.isSelected();
      case SPACE_INFO -> spaceInfoCheck.isSelected();
      case GRID -> gridCheck.isSelected();
      case MEASUREMENT -> measurementCheck.isSelected();
      case MARKUP -> markupCheck.isSelected();
      case SECTION_LINE -> sectionLineCheck.isSelected();
      case EDGE_LINE -> edgeLineCheck.isSelected();
    };
  }

  /**
   * Trims before parsing and accepts only positive values; "0", "-5", "NaN" (since NaN > 0 is
   * false) and unparseable text all return the fallback.
   */
  private static double parseDimension(String text, double fallback) {
    try {
      double value = Double.parseDouble(text.trim());
      return value > 0 ? value : fallback;
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  /**
   * Adjusts the color of text elements for the given background color.
   */
  private static VectorElement recolorElement(VectorElement el, Color bg) {
    // Only Text elements can change; a new Text is built only when adjustForBackground returns a
    // different color, otherwise the original instance is reused.
    if (el instanceof VectorElement.Text t) {
      var adjusted = VectorPreviewPanel.adjustForBackground(t.color(), bg);
      if (!adjusted.equals(t.color())) {
        return new VectorElement.Text(
            t.x(), t.y(), t.text(), t.font(), t.size(), adjusted, t.category());
      }
    }
    return el;
  }

  private static int parseScale(String scaleOption) {
    // Null, or any label not starting with "1:", gives 0, as does a malformed number such as
    // "1:x"; "1:1000" gives 1000.
    if (scaleOption == null || !scaleOption.startsWith("1:")) {
      return 0;
    }
    try {
      return Integer.parseInt(scaleOption.substring(2));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

}
