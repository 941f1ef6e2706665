/*
 * Builds a Swing tools panel that colors the entities involved in a constraint's issues by their
 * fuzzy grades. The user picks a category, then either all of its issues or a single issue, and
 * sets saturation, brightness and transparency sliders. The button hands an inner task to the
 * visualization plugin. When that task runs, it greys every model entity and then gives each
 * selected entity an HSB color. getGradeCount sizes the grade lists, getHueValues lays out hue
 * anchors from 240 to 360 degrees, computeFactors rescales grades over the selection, and
 * computeHue blends between anchors. All of these helpers read the current combo box and slider
 * state instead of taking it as arguments.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;

/**
 * A panel that holds the user's choices and the grade data; the hue math and the coloring pass
 * read both directly from its fields and widgets.
 */
@ExtensionInterface
public class FuzzyValuesVisualizationToolsPanel extends ConstraintToolsPanel
{

  private static final long serialVersionUID = 1L;

  /**
   * Set as the layout manager of both this panel and optionsPanel; each of the other numbered
   * layouts serves one sub-panel.
   */
  GridBagLayout gridBagLayout = new GridBagLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  GridBagLayout gridBagLayout6 = new GridBagLayout();
  BorderLayout borderLayout = new BorderLayout();

  JScrollPane toolsScrollPanel = new JScrollPane();
  JPanel categoryPanel = new JPanel();
  JPanel componentPanel = new JPanel();
  JPanel issuePanel = new JPanel();
  JPanel toolsPanel = new JPanel();
  JPanel buttons = new JPanel();
  JPanel buttonPanel = new JPanel();
  JPanel optionsPanel = new JPanel();
  JPanel saturationPanel = new JPanel();
  JPanel transparencyPanel = new JPanel();
  JPanel brightnessPanel = new JPanel();
  JLabel saturationLabel = new JLabel();
  JLabel brightnessLabel = new JLabel();
  JLabel transparencyLabel = new JLabel();
  JLabel componentLabel = new JLabel();
  JLabel categoryLabel = new JLabel();
  JLabel issueLabel = new JLabel();
  /**
   * Index 0 means every entity involved in any issue of the chosen category, and index 1 means
   * only the entities of the issue chosen in issueBox; the code tests the index, never the item
   * text.
   */
  JComboBox componentBox = new JComboBox();
  /**
   * Holds category names as plain strings; findCategory maps the selected name back to a Category,
   * so with duplicate names the first category wins.
   */
  JComboBox categoryBox = new JComboBox();
  /**
   * Refilled by updateIssueBox from the selected category's issues, and enabled only while
   * componentBox is at index 1.
   */
  JComboBox issueBox = new JComboBox();
  /**
   * Has no change listener; its value is read only when the task runs, as the transparency of the
   * greyed entities.
   */
  JSlider transparencySlider = new JSlider();
  JSlider brightnessSlider = new JSlider();
  JSlider saturationSlider = new JSlider();
  JEditorPane componentDescriptionArea = new JEditorPane();
  JEditorPane categoryDescriptionArea = new JEditorPane();
  JEditorPane brightnessDescriptionArea = new JEditorPane();
  JEditorPane saturationDescriptionArea = new JEditorPane();
  JEditorPane transparencyDescriptionArea = new JEditorPane();
  JEditorPane issueDescriptionArea = new JEditorPane();
  JButton visualizeButton = new JButton();
  /**
   * Supplies the category list for the combo box and the target model whose entities are greyed.
   */
  DefaultConstraint constraint = null;
  /**
   * Maps an entity's unique id to an ArrayList of Double grades, one per grade index; the hue math
   * indexes these lists up to the count getGradeCount returns.
   */
  HashMap gradesForEntities = null;
  /**
   * Passed unchanged to VisualizationColorPanel.
   */
  LocalizedString[] colorNames = null;
  /**
   * Reused buffer: computeFactors clears, refills and returns this same Vector, so a reference
   * obtained earlier changes on the next call.
   */
  Vector factors = new Vector();

  private static LocalizedString visualizeLabelText = new LocalizedString("en", "Visualize:");
  private static LocalizedString allComponentsInCategoryText = new LocalizedString("en", "All components in the selected category");
  private static LocalizedString allComponentsInIssueText = new LocalizedString("en", "All components in the selected issue");
  private static LocalizedString selectComponentsHint = new LocalizedString("en", "Select which components should be visualized");
  private static LocalizedString categoryLabelText = new LocalizedString("en", "Category.");
  private static LocalizedString selectCategoryHint = new LocalizedString("en", "Select which category should be visualized");
  private static LocalizedString issueLabelText = new LocalizedString("en", "Issue:");
  private static LocalizedString selectIssueHint = new LocalizedString("en", "Select which issue should be visualized");
  private static LocalizedString saturationLabelText = new LocalizedString("en", "Saturation:");
  private static LocalizedString adjustSaturationHint = new LocalizedString("en", "Adjust saturation of the highlighted components");
  private static LocalizedString brightnessLabelText = new LocalizedString("en", "Brightness:");
  private static LocalizedString adjustBrightnessHint = new LocalizedString("en", "Adjust brightness of the highlighted components");
  private static LocalizedString transparencyLabelText = new LocalizedString("en", "Transparency:");
  private static LocalizedString adjustTransparencyHint = new LocalizedString("en", "Adjust transparency of the non-highlighted components");
  private static LocalizedString visualizeButtonText = new LocalizedString("en", "Visualize");
  private static LocalizedString visualizeButtonTooltip = new LocalizedString("en", "Visualize selected components");

  /**
   * One task instance serves every button press; it reads the widgets when it runs, not when it is
   * created.
   */
  private FuzzyVisualizationTask fuzzyVisualization = new FuzzyVisualizationTask();

  /**
   * Adds an "fi" text beside each English one. The fields are static, so every instance of the
   * panel shares these strings.
   */
  static
  {
    visualizeLabelText.addValue("fi", "Havainnollista");
    allComponentsInCategoryText.addValue("fi", "Kaikki komponentit valitussa ilmoituskategoriassa");
    allComponentsInIssueText.addValue("fi", "Kaikki komponentit valitussa ilmoituksessa");
    selectComponentsHint.addValue("fi", "Valitse mitkä komponentit havainnollistetaan");
    categoryLabelText.addValue("fi", "Ilmoituskategoria");
    selectCategoryHint.addValue("fi", "Valitse mikä kategoria havainnollistetaan");
    issueLabelText.addValue("fi", "Ilmoitus");
    selectIssueHint.addValue("fi", "Valitse mikä ilmoitus havainnollistetaan");
    saturationLabelText.addValue("fi", "Värikylläisyys:");
    adjustSaturationHint.addValue("fi", "Säädä havainnollistettujen komponenttien värikylläisyyttä");
    brightnessLabelText.addValue("fi", "Kirkkaus:");
    adjustBrightnessHint.addValue("fi", "Säädä havainnollistettujen komponenttien kirkkautta");
    transparencyLabelText.addValue("fi", "Läpinäkyvyys");
    adjustTransparencyHint.addValue("fi", "Säädä havainnolistamattomien komponenttien läpinäkyvyyttä");

    visualizeButtonText.addValue("fi", "Havainnollista");
    visualizeButtonTooltip.addValue("fi", "Havainnollista valitut komponentit");
  }

  /**
   * Stores the three arguments before buildLayout, which needs constraint for the category list
   * and colorNames for the color panel. An exception while building is printed and not rethrown,
   * so construction still completes.
   */
  public FuzzyValuesVisualizationToolsPanel(
      DefaultConstraint constraint,
      HashMap gradesForEntities,
      LocalizedString[] colorNames)
  {
    this.constraint = constraint;
    this.gradesForEntities = gradesForEntities;
    this.colorNames = colorNames;

    try
    {
      buildLayout();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Linear search for the first category whose name equals the given one. Returns null when
   * nothing matches, which includes a null name, since equals(null) is false.
   */
  private Category findCategory(String categoryName)
  {
    Collection categories = constraint.getCategories();
    Iterator iter = categories.iterator();
    while(iter.hasNext())
    {
      Category category = (Category) iter.next();
      if(category.getName().equals(categoryName))
      {
        return category;
      }
    }
    return null;
  }

  /**
   * Same first-match search over the issues of the given category, which must not be null.
   */
  private Issue findIssue(String issueName, Category category)
  {
    Iterator iter = category.getIssues().iterator();
    while(iter.hasNext())
    {
      Issue issue = (Issue) iter.next();
      if(issue.getName().equals(issueName))
      {
        return issue;
      }
    }
    return null;
  }

  /**
   * Refills issueBox from the selected category, so the first issue becomes selected, then sets
   * the issue controls' enabled state from the component mode. When the selected name matches no
   * category, the box keeps its old contents and state.
   */
  private void updateIssueBox()
  {
    Category c = findCategory((String) categoryBox.getSelectedItem());
    if(c != null)
    {
      issueBox.removeAllItems();
      Iterator iter = c.getIssues().iterator();
      while(iter.hasNext())
      {
        Issue issue = (Issue) iter.next();
        issueBox.addItem(issue.getName());
      }
      // In whole-category mode the task ignores the issue choice, so its controls are greyed out.
      if(componentBox.getSelectedIndex() == 0)
      {
        issueLabel.setEnabled(false);
        issueBox.setEnabled(false);
        issueDescriptionArea.setEnabled(false);
      }
      else
      {
        issueLabel.setEnabled(true);
        issueBox.setEnabled(true);
        issueDescriptionArea.setEnabled(true);
      }

    }

  }

  /**
   * Switching modes only needs the enabled state to change, but updateIssueBox also refills the
   * list and so resets the chosen issue to the first one.
   */
  void onComponentChanged(ActionEvent e)
  {
    updateIssueBox();
  }

  /**
   * The listener is attached only after the box is filled, so filling it in buildLayout does not
   * reach this method.
   */
  void onCategoryChanged(ActionEvent e)
  {
    updateIssueBox();
  }

  /**
   * Passes the shared task to the plugin's visualizer; the coloring logic lives in
   * FuzzyVisualizationTask.visualize.
   */
  void onVisualizeClicked(ActionEvent e)
  {
    VisualizationPlugin.getInstance().getVisualizer().visualize(fuzzyVisualization);
  }

  /**
   * Calls updateUI only once the drag ends, because getValueIsAdjusting stays true while the knob
   * moves. The task reads this slider through getSaturation whenever it runs.
   */
  void onSaturationChanged(ChangeEvent e)
  {
    if(!((JSlider) e.getSource()).getValueIsAdjusting())
    {
      updateUI();
    }
  }

  /**
   * Same release-only rule as onSaturationChanged, applied to the brightness slider.
   */
  void onBrightnessChanged(ChangeEvent e)
  {
    if(!((JSlider) e.getSource()).getValueIsAdjusting())
    {
      updateUI();
    }
  }

  /**
   * Builds one scale factor per grade index so that, over the given components, the largest grade
   * at each index maps to 1. For example, if index 0 peaks at 0.5, its factor is 2, and a
   * component graded 0.25 there gets weight 0.5. The middle index is never scanned, so its factor
   * stays 0. Every component needs a grade list in the map that is no longer than the count.
   */
  private Vector computeFactors(Collection components)
  {
    int gradesCount = getGradeCount();
    // A count of -1 means no involved entity has grades; the shared buffer is returned empty.
    if(gradesCount < 0)
    {
      factors.clear();
      return factors;
    }
    double[] rounds = new double[gradesCount];

    factors.clear();
    SEntity component;
    int i;
    // The branches differ only in where the middle falls: n/2 for an even count and (n-1)/2 for an
    // odd one, which gives 2 for both 4 and 5 grades.
    if((gradesCount % 2) == 0)
    {
      int middle = gradesCount / 2;
      for(Iterator iter = components.iterator(); iter.hasNext();)
      {
        component = (SEntity) iter.next();
        ArrayList grades = (ArrayList) gradesForEntities.get(component.getUniqueId());
        for(i = 0; i < grades.size(); i++)
        {
          // Running maximum per index. rounds starts at 0, so negative grades never raise it.
          if((i != middle) && (((Double) grades.get(i)).doubleValue() > rounds[i]))
          {
            rounds[i] = ((Double) grades.get(i)).doubleValue();
          }
        }
      }
    }
    else
    {
      int middle = (gradesCount - 1) / 2;
      for(Iterator iter = components.iterator(); iter.hasNext();)
      {
        component = (SEntity) iter.next();
        ArrayList grades = (ArrayList) gradesForEntities.get(component.getUniqueId());
        for(i = 0; i < grades.size(); i++)
        {
          if((i != middle) && (((Double) grades.get(i)).doubleValue() > rounds[i]))
          {
            rounds[i] = ((Double) grades.get(i)).doubleValue();
          }
        }
      }
    }
    for(i = 0; i < gradesCount; i++)
    {
      // The 1e-6 floor avoids dividing by a zero or tiny maximum. An index below it has no grade
      // above 1e-6 anywhere in the set, so computeHue never uses its 0 factor, except at the even
      // middle.
      if(rounds[i] > 0.000001)
      {
        // Inserting at i into a just-cleared Vector appends in order, so factors.get(i) lines up
        // with grade index i.
        factors.add(i, new Double(1.0 / rounds[i]));
      }
      else
      {
        factors.add(i, new Double(0));
      }
    }

    return factors;
  }

  /**
   * Returns a hue as a fraction of a turn for one component. It is 315 degrees when the grades or
   * the anchor table are missing. Otherwise it blends between neighbouring anchors from
   * getHueValues by factor × grade. Lower-half indices move from the anchor above toward their
   * own, and upper-half indices move from the anchor below toward their own. Each call recomputes
   * getHueValues, and so getGradeCount.
   */
  private float computeHue(ArrayList grades, Vector factors)
  {
    double hue = 315.0;
    double[] hueValues = getHueValues();

    // hueValues is null for fewer than three grades, so such components keep the default hue.
    if((grades != null) && (hueValues != null))
    {

      int gradesCount = getGradeCount();
      if((gradesCount % 2) == 0)
      {
        int middle = gradesCount / 2;
        boolean found = false;
        // Among lower indices, the first positive grade wins and sets found. Upper indices are
        // checked without any found test, so the last positive upper grade overrides any lower
        // result.
        for(int i = 0; i < gradesCount; i++)
        {
          if((i <= middle) && !found)
          {
            if(i < middle)
            {
              if(((Double) grades.get(i)).doubleValue() > 0.000001)
              {
                // Blends from hueValues[i + 1] toward hueValues[i] by the scaled grade, the same
                // subtraction used in the odd branch.
                hue = hueValues[(i + 1)] - ((Double) factors.get(i)).doubleValue() * ((Double) grades.get(i)).doubleValue() * (hueValues[(i + 1)] - hueValues[i]);
                found = true;
              }
            }
            else if((i == middle) && !found)
            {
              // Reached only if no lower index matched. computeFactors leaves the middle factor at
              // 0, so this yields exactly 315.
              if(((Double) grades.get(i)).doubleValue() > 0.000001)
              {
                hue = 315.0 + ((Double) factors.get(i)).doubleValue() * ((Double) grades.get(i)).doubleValue() * (315.0 - hueValues[i]);
                found = true;
              }
            }
          }
          else if(i > middle)
          {
            // The first index past the middle blends outward from the 315 base, not from an
            // anchor, toward hueValues[i].
            if(i == middle + 1)
            {
              if(((Double) grades.get(i)).doubleValue() > 0.000001)
              {
                hue = 315.0 + ((Double) factors.get(i)).doubleValue() * ((Double) grades.get(i)).doubleValue() * (hueValues[i] - 315.0);
              }
            }
            else if(i > middle + 1)
            {
              if(((Double) grades.get(i)).doubleValue() > 0.000001)
              {
                // Further upper indices blend from the previous anchor. With six grades and full
                // weight at index 5, the hue is 345 + 1 × (360 − 345) = 360.
                hue = hueValues[(i - 1)] + ((Double) factors.get(i)).doubleValue() * ((Double) grades.get(i)).doubleValue() * (hueValues[i] - hueValues[(i - 1)]);
              }
            }
          }

        }

      }
      else
      {
        // The middle index is skipped entirely. With the five-grade anchors, a component whose
        // index-1 grade is 0.4 under factor 2 gets 315 − 0.8 × (315 − 270) = 279 degrees, returned
        // as 0.775.
        int middle = (gradesCount - 1) / 2;

        boolean found = false;
        for(int i = 0; i < gradesCount; i++)
        {
          if((i < middle) && !found)
          {
            if(((Double) grades.get(i)).doubleValue() > 0.000001)
            {
              hue = hueValues[(i + 1)] - ((Double) factors.get(i)).doubleValue() * ((Double) grades.get(i)).doubleValue() * (hueValues[(i + 1)] - hueValues[i]);
              found = true;
            }
          }
          else if(i > middle)
          {
            if(((Double) grades.get(i)).doubleValue() > 0.000001)
            {
              // As in the even branch, a later positive upper grade replaces the hue set by an
              // earlier index.
              hue = hueValues[(i - 1)] + ((Double) factors.get(i)).doubleValue() * ((Double) grades.get(i)).doubleValue() * (hueValues[i] - hueValues[(i - 1)]);
            }
          }
        }

      }

    }

    // Color.getHSBColor uses only the fractional part of the hue, so 360 degrees becomes 1.0,
    // which gives the same red as 0.
    return (float) (hue / 360.0);
  }

  /**
   * Derives the grade-list length from the selected category's issues, or returns -1 if none of
   * their involved entities has grades. Each issue whose first entity has grades restarts the
   * count from that list, and within the issue the count drops to the shortest graded list. So an
   * issue with lists of 5 and 3 gives 3, and a later single-entity issue with 5 sets it back to 5.
   * The selected name must resolve to a category.
   */
  private int getGradeCount()
  {
    int gradesCount = -1;
    Category c = findCategory((String) categoryBox.getSelectedItem());
    Iterator iter = c.getIssues().iterator();
    while(iter.hasNext())
    {
      Issue issue = (Issue) iter.next();
      // Copied into a list so entities can be read by position; position 0 seeds the count.
      ArrayList entities = new ArrayList(issue.getInvolvedEntities());
      if(entities.size() > 1)
      {
        ArrayList grades = (ArrayList) gradesForEntities.get(((SEntity) entities.get(0)).getUniqueId());
        if(grades != null)
        {
          gradesCount = grades.size();
        }
        for(int i = 1; i < entities.size(); i++)
        {
          grades = (ArrayList) gradesForEntities.get(((SEntity) entities.get(i)).getUniqueId());
          if(grades != null)
          {
            if((grades.size() < gradesCount) || (gradesCount == -1))
            {
              gradesCount = grades.size();
            }
          }
        }
      }
      else if(entities.size() == 1)
      {

        ArrayList grades = (ArrayList) gradesForEntities.get(((SEntity) entities.get(0)).getUniqueId());
        if(grades != null)
        {
          gradesCount = grades.size();
        }

      }
    }
    return gradesCount;
  }

  /**
   * Builds one hue anchor in degrees per grade index: 240 at index 0, 360 at the last, and 300
   * (even count) or 315 (odd count) at the middle. Lower anchors step evenly up from 240, and
   * upper ones step down from 360 by 30 / (parts + 1). Returns null for two grades or fewer,
   * including -1.
   */
  public double[] getHueValues()
  {

    int gradesCount = getGradeCount();
    if(gradesCount > 2)
    {
      double[] hues = new double[gradesCount];

      if((gradesCount % 2) == 0)
      {
        int middle = gradesCount / 2;
        hues[0] = 240.0;
        hues[middle] = 300.0;
        hues[(middle + 1)] = 330.0;
        // With four grades, middle + 1 is the last index, so 360 replaces the 330 just set; the
        // result after the loops is {240, 300, 300, 360}.
        hues[(gradesCount - 1)] = 360.0;

        if(gradesCount >= 4)
        {
          // Integer division happens before widening to double. Six grades give parts 1 and a
          // 30-degree lower step.
          double parts = (gradesCount - 4) / 2;
          double incrementPerPart = 60.0 / (parts + 1.0);
          for(int i = 1; i < middle; i++)
          {
            hues[i] = (240.0 + i * incrementPerPart);
          }

          parts = (gradesCount - 4) / 2;
          incrementPerPart = 30.0 / (parts + 1.0);
          // For counts above 4 this loop rewrites hues[middle + 1], replacing the 330 set above.
          // Six grades give {240, 270, 300, 300, 345, 360}.
          for(int i = middle + 1; i < gradesCount - 1; i++)
          {
            hues[i] = (360.0 - (i - middle) * incrementPerPart);
          }
        }

      }
      else
      {

        // Odd counts put 315 exactly at the middle; three grades stop here as {240, 315, 360}.
        int middle = (gradesCount - 1) / 2;
        hues[0] = 240.0;
        hues[middle] = 315.0;
        hues[(gradesCount - 1)] = 360.0;

        if(gradesCount > 3)
        {
          // (n − 3) is even for odd n, so parts is whole. Five grades give parts 1, a 30-degree
          // lower step and a 15-degree upper step: {240, 270, 315, 345, 360}.
          double parts = (gradesCount - 3) / 2.0;
          double incrementPerStep = 60.0 / (parts + 1.0);

          for(int i = 1; i < middle; i++)
          {
            hues[i] = (240.0 + i * incrementPerStep);
          }

          parts = (gradesCount - 3) / 2.0;
          incrementPerStep = 30.0 / (parts + 1.0);
          for(int i = middle + 1; i < gradesCount - 1; i++)
          {
            hues[i] = (360.0 - (i - middle) * incrementPerStep);
          }
        }
      }

      return hues;
    }

    return null;
  }

  public float getSaturation()
  {
    // Slider value as a fraction in 0 to 1, using JSlider's default 0 to 100 range; the starting
    // 90 gives 0.9.
    return saturationSlider.getValue() / 100.0f;
  }

  public float getBrightness()
  {
    // Same scaling as getSaturation; the starting value 40 gives brightness 0.4.
    return brightnessSlider.getValue() / 100.0f;
  }

  /**
   * Stacks five bordered sections in grid rows 0 to 4: component mode, category, issue, the
   * sliders with the color panel, and the button. Only the button row takes extra vertical space
   * (weighty 1). One CompoundBorder instance is shared by every bordered section.
   */
  void buildLayout()
  {
    VisualizationColorPanel colorPanel = new VisualizationColorPanel(this, colorNames);
    CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
        BorderFactory.createEmptyBorder(12, 12, 12, 12));

    this.setLayout(gridBagLayout);

    this.add(componentPanel, new GridBagConstraints(
        0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(categoryPanel, new GridBagConstraints(
        0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(issuePanel, new GridBagConstraints(
        0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    this.add(optionsPanel, new GridBagConstraints(
        0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    this.add(buttonPanel, new GridBagConstraints(
        0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    componentPanel.setLayout(gridBagLayout1);
    componentPanel.setBorder(compoundBorder);
    componentLabel.setText(visualizeLabelText.getValue());

    // Items are added and index 0 selected before the listener is attached, so none of this fires
    // onComponentChanged.
    componentBox.addItem(allComponentsInCategoryText.getValue());
    componentBox.addItem(allComponentsInIssueText.getValue());
    componentBox.setSelectedIndex(0);
    componentBox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onComponentChanged(e);
      }
    });

    componentDescriptionArea.setBackground(SystemColor.control);
    componentDescriptionArea.setEditable(false);
    componentDescriptionArea.setText(selectComponentsHint.getValue());
    componentDescriptionArea.setFont(new java.awt.Font("Dialog", 0, 12));

    componentPanel.add(componentLabel, new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 11), 0, 0));
    componentPanel.add(componentBox, new GridBagConstraints(
        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    componentPanel.add(componentDescriptionArea, new GridBagConstraints(
        0, 1, 2, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 17), 0, 0));

    categoryPanel.setLayout(gridBagLayout2);
    categoryPanel.setBorder(compoundBorder);
    categoryLabel.setText(categoryLabelText.getValue());

    Collection categories = constraint.getCategories();

    for(Iterator iter = categories.iterator(); iter.hasNext();)
    {
      Category c = (Category) iter.next();
      categoryBox.addItem(c.getName());
    }

    // Index 0 needs at least one category. JComboBox rejects it on an empty list with
    // IllegalArgumentException, which ends up in the constructor's catch.
    categoryBox.setSelectedIndex(0);
    categoryBox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onCategoryChanged(e);
      }
    });

    categoryDescriptionArea.setBackground(SystemColor.control);
    categoryDescriptionArea.setEditable(false);
    categoryDescriptionArea.setText(selectCategoryHint.getValue());
    categoryDescriptionArea.setFont(new java.awt.Font("Dialog", 0, 12));

    categoryPanel.add(categoryLabel, new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 11), 0, 0));
    categoryPanel.add(categoryBox, new GridBagConstraints(
        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    categoryPanel.add(categoryDescriptionArea, new GridBagConstraints(
        0, 1, 2, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 17), 0, 0));

    issuePanel.setLayout(gridBagLayout3);
    issuePanel.setBorder(compoundBorder);
    issueLabel.setText(issueLabelText.getValue());
    issueDescriptionArea.setBackground(SystemColor.control);
    issueDescriptionArea.setEditable(false);
    issueDescriptionArea.setText(selectIssueHint.getValue());
    issueDescriptionArea.setFont(new java.awt.Font("Dialog", 0, 12));

    // Runs after categoryBox has a selection, so the issue list starts filled and, with the mode
    // at index 0, disabled.
    updateIssueBox();

    issuePanel.add(issueLabel, new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 11), 0, 0));
    issuePanel.add(issueBox, new GridBagConstraints(
        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    issuePanel.add(issueDescriptionArea, new GridBagConstraints(
        0, 1, 2, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 17), 0, 0));

    optionsPanel.setLayout(gridBagLayout);
    optionsPanel.setBorder(compoundBorder);

    saturationPanel.setLayout(gridBagLayout4);
    saturationLabel.setText(saturationLabelText.getValue());

    saturationSlider.setMajorTickSpacing(10);
    saturationSlider.setMinorTickSpacing(5);
    saturationSlider.setPaintLabels(true);
    saturationSlider.setPaintTicks(true);
    saturationSlider.setValue(90);

    saturationSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        onSaturationChanged(e);
      }
    });

    saturationDescriptionArea.setBackground(SystemColor.control);
    saturationDescriptionArea.setText(adjustSaturationHint.getValue());
    saturationDescriptionArea.setEditable(false);
    saturationDescriptionArea.setFont(new java.awt.Font("Dialog", 0, 12));

    brightnessPanel.setLayout(gridBagLayout5);
    brightnessLabel.setText(brightnessLabelText.getValue());

    brightnessSlider.setMajorTickSpacing(10);
    brightnessSlider.setMinorTickSpacing(5);
    brightnessSlider.setPaintLabels(true);
    brightnessSlider.setPaintTicks(true);
    brightnessSlider.setValue(40);
    brightnessSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        onBrightnessChanged(e);
      }
    });

    brightnessDescriptionArea.setBackground(SystemColor.control);
    brightnessDescriptionArea.setText(adjustBrightnessHint.getValue());
    brightnessDescriptionArea.setEditable(false);
    brightnessDescriptionArea.setFont(new java.awt.Font("Dialog", 0, 12));

    transparencyPanel.setLayout(gridBagLayout6);
    transparencyLabel.setText(transparencyLabelText.getValue());

    transparencySlider.setMajorTickSpacing(10);
    transparencySlider.setMinorTickSpacing(5);
    transparencySlider.setPaintLabels(true);
    transparencySlider.setPaintTicks(true);
    // Read only when the task runs: 90 becomes 0.9 for the greyed entities.
    transparencySlider.setValue(90);

    transparencyDescriptionArea.setBackground(SystemColor.control);
    transparencyDescriptionArea.setText(adjustTransparencyHint.getValue());
    transparencyDescriptionArea.setEditable(false);
    transparencyDescriptionArea.setFont(new java.awt.Font("Dialog", 0, 12));

    optionsPanel.add(saturationPanel, new GridBagConstraints(
        0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    optionsPanel.add(brightnessPanel, new GridBagConstraints(
        0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    optionsPanel.add(transparencyPanel, new GridBagConstraints(
        0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    optionsPanel.add(colorPanel, new GridBagConstraints(
        0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    saturationPanel.add(saturationLabel, new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 11), 0, 0));
    saturationPanel.add(saturationSlider, new GridBagConstraints(
        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    saturationPanel.add(saturationDescriptionArea, new GridBagConstraints(
        0, 1, 2, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 17), 0, 0));

    brightnessPanel.add(brightnessLabel, new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 11), 0, 0));
    // Added in a different order than in the saturation panel, but with the same grid cells, so
    // all three slider panels lay out alike.
    brightnessPanel.add(brightnessDescriptionArea, new GridBagConstraints(
        0, 1, 2, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 17), 0, 0));
    brightnessPanel.add(brightnessSlider, new GridBagConstraints(
        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    transparencyPanel.add(transparencyLabel, new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 11), 0, 0));
    transparencyPanel.add(transparencyDescriptionArea, new GridBagConstraints(
        0, 1, 2, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 17), 0, 0));
    transparencyPanel.add(transparencySlider, new GridBagConstraints(
        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    buttonPanel.setLayout(borderLayout);
    buttonPanel.setBorder(compoundBorder);
    visualizeButton.setMinimumSize(new Dimension(85, 27));
    visualizeButton.setText(visualizeButtonText.getValue());
    visualizeButton.setToolTipText(visualizeButtonTooltip.getValue());
    visualizeButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onVisualizeClicked(e);
      }
    });
    // buttons keeps JPanel's default FlowLayout, which does not use the GridBagConstraints given
    // below. Placing it at BorderLayout.NORTH keeps the button at the top of the stretched button
    // row.
    buttonPanel.add(buttons, BorderLayout.NORTH);
    buttons.add(visualizeButton, new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

  }

  /**
   * Performs one coloring pass from the panel's current selections, reading the outer panel's
   * widgets and grade map each time visualize is called.
   */
  private class FuzzyVisualizationTask extends VisualizationTask
  {
    @Override
    public void visualize(VisualizationInterface vi)
    {
      // Returns before resetting anything when the selected name matches no category, so the view
      // keeps its previous colors.
      Category c = findCategory((String) categoryBox.getSelectedItem());
      if(c == null)
      {
        return;
      }

      // Order matters: highlights are cleared and every entity of the target model is painted grey
      // with the slider transparency. Only then are the selected entities recolored on top, with
      // transparency 0.
      vi.resetHighlighted();

      ArrayList allComponents = new ArrayList();
      Enumeration entities = constraint.getTargetModel().getEntities();
      while(entities.hasMoreElements())
      {
        allComponents.add(entities.nextElement());
      }
      float transparency = transparencySlider.getValue() / 100.0f;
      vi.setColors(allComponents, new Color3f(new Color(100, 100, 100)), transparency);

      // A set, so an entity involved in several issues is colored once and counted once in
      // computeFactors.
      HashSet components = new HashSet();

      if(componentBox.getSelectedIndex() == 0)
      {
        Iterator iter = c.getIssues().iterator();
        while(iter.hasNext())
        {
          Issue issue = (Issue) iter.next();
          Iterator componentIter = issue.getInvolvedEntities().iterator();
          while(componentIter.hasNext())
          {
            SEntity comp = (SEntity) componentIter.next();
            if(!components.contains(comp))
            {
              components.add(comp);
            }
          }
        }
      }
      else
      {
        // An issue name that matches nothing leaves the set empty, so every entity stays grey.
        Issue issue = findIssue((String) issueBox.getSelectedItem(), c);
        if(issue != null)
        {
          Iterator componentIter = issue.getInvolvedEntities().iterator();
          while(componentIter.hasNext())
          {
            SEntity comp = (SEntity) componentIter.next();
            if(!components.contains(comp))
            {
              components.add(comp);
            }
          }
        }
      }

      // Factors come from exactly the set being colored, so the same grade can map to a different
      // hue under another category or issue choice.
      Vector factors = computeFactors(components);
      Iterator iter2 = components.iterator();
      while(iter2.hasNext())
      {
        SEntity comp = (SEntity) iter2.next();
        // Hue comes from the entity's own grades, while saturation and brightness are read from
        // the sliders and shared by every selected entity.
        Color c2 = Color.getHSBColor(computeHue((ArrayList) gradesForEntities.get(comp.getUniqueId()), factors), getSaturation(), getBrightness());
        vi.setColor(comp, new Color3f(c2), 0.0f);
      }
    }
  }

}
