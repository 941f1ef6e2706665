/*
 * Checks that one chosen numeric quantity of building components matches a target set per
 * construction type code in a two-column table, grading each value with fuzzy triangular
 * membership functions instead of a single hard comparison. preCheck resets the caches and reads
 * the trimmed type codes, check collects each matching entity, and postCheck grades the collected
 * entities code by code and files problems under per-code categories, so the three must run in
 * that order. Grades of failing entities are kept by unique ID for the tools panel. A listener,
 * renderers and a swappable format keep the property list, tolerance display and target column in
 * step with the selected component and property.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.RealParameterSettingPanel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.math.BigDecimal;
import java.text.FieldPosition;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers itself as listener on its own component and property panels in initUiComponents, so
 * selection changes there rebuild the property list and formats; clone copies through
 * DefaultConstraint and then re-syncs the format.
 */
@ExtensionInterface
public class ConstructionTypeBasedPropertyValueCheckingConstraint extends DefaultConstraint
    implements
      ParameterChangedListener<ConstraintParameter>, Cloneable {

  private static final long serialVersionUID = 6330756142608488968L;
  private static final Logger logger3 =
      LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  /**
   * Serialized format marker: readObject converts string target values only when it reads 0, then
   * raises it to 1. A stream lacking this field leaves it 0, because field initializers of a
   * Serializable class do not run during deserialization.
   */
  private int versionOnStream = 1;

  /**
   * Set by isEvaluationPossible to the selected property name when an entity's value has a status
   * other than 3 or 4; getIrrelevantComment reads it, so it is only meaningful after that check
   * returned false with components present.
   */
  transient String failedPropertyName;

  /**
   * Entities accepted by check during one run; preCheck creates it on first use and clears it
   * afterwards, so check must not be called before preCheck.
   */
  private transient Vector matchingEntities = null;
  /**
   * Type codes read from column 0 of the target table, trimmed and in row order; a code listed in
   * two rows appears twice and is processed twice by postCheck.
   */
  private transient Vector targetTypeCodes = null;
  /**
   * Holds the max-min grades of the entity currently graded in postCheck; each entity overwrites
   * it.
   */
  private transient double[] currentGrades = null;
  /**
   * Maps an entity's unique ID to a list of its five min-max grades, filled only for entities that
   * fail the rule; preCheck clears it and the same map instance is handed to the tools panel.
   * Unlike the caches above it is not transient.
   */
  private HashMap gradesForEntities = new HashMap();

  private static LocalizedString constraintName =
      new LocalizedString("en", "Construction Type Based Property Constraint");
  private static LocalizedString constraintExplanation = new LocalizedString("en",
      "This rule checks that the value of a specified property on a component complies with a rule " +
          "set for the component's constructiontype, e.g. the thickness of walls with the construction type" +
          " 'EW-1' must be 300mm. Components with unlisted construction types are not checked.");

  /**
   * Indexed by the winning grade 0 to 4; {0} is the class name, {1} the property name and {2} the
   * formatted target value.
   */
  private static LocalizedString[] fuzzyComparisonMessages = new LocalizedString[]{
      new LocalizedString("en", "{0} {1} -property values are much less than {2}"),
      new LocalizedString("en", "{0} {1} -property values are less than {2}"), new LocalizedString("en",
      "{0} {1} -property values are equal than {2}"), new LocalizedString("en",
      "{0} {1} -property values are more than {2}"),
      new LocalizedString("en", "{0} {1} -property values are much more than {2}")};

  /**
   * Used for postCheck's generated comment when the smallest and largest failing values format to
   * the same text; the range variant below is used otherwise.
   */
  private static LocalizedString equalProblemMessage = new LocalizedString("en",
      "{0} {1} -property values are {2}, they should be {3} {4} +/- tolerance {5}");
  private static LocalizedString rangeProblemMessage = new LocalizedString("en",
      "{0} {1} -property values are between {2} - {3}, they should be {4} {5} +/- tolerance {6}");

  /**
   * Indexed by the Integer values 0 to 4 held in operatorOptions; isAcceptableGrade, postCheck's
   * messages and the operator renderer all depend on this order.
   */
  private static LocalizedString[] operatorLabels = new LocalizedString[]{
      new LocalizedString("en", "Less than"), new LocalizedString("en", "Less than or equal to"),
      new LocalizedString("en", "Equal to"), new LocalizedString("en", "More than or equal to"),
      new LocalizedString("en", "More than")};

  /**
   * Same order as the five membership grades; passed to the tools panel as their display names.
   */
  private static LocalizedString[] gradeLabels = new LocalizedString[]{
      new LocalizedString("en", "Much less"), new LocalizedString("en", "Less"),
      new LocalizedString("en", "Equal"), new LocalizedString("en", "More"),
      new LocalizedString("en", "Much more")};

  private static LocalizedString categoryNameMessage = new LocalizedString("en",
      "{0} components fail criteria for: {1} {2} is {3} {4}");
  private static LocalizedString noComponentsMessage =
      new LocalizedString("en", "The model doesn't contain any {0} components");
  /**
   * The doubled apostrophe is how MessageFormat writes one literal quote; a single one would open
   * a quoted section and swallow the placeholder.
   */
  private static LocalizedString calculationFailedMessage =
      new LocalizedString("en", "Can''t calculate a value for the property {0}");

  private static LocalizedString componentLabel = new LocalizedString("en", "Component:");
  private static LocalizedString propertyLabel = new LocalizedString("en", "Property:");
  private static LocalizedString operatorLabel = new LocalizedString("en", "Operator:");
  private static LocalizedString toleranceLabel = new LocalizedString("en", "Tolerance:");
  private static LocalizedString targetValuesLabel = new LocalizedString("en", "Target Values:");
  private static LocalizedString componentDescription =
      new LocalizedString("en", "The component type to check");
  private static LocalizedString propertyDescription =
      new LocalizedString("en", "The property for which the rule is defined");
  private static LocalizedString operatorDescription =
      new LocalizedString("en", "Operator of the property rule");
  private static LocalizedString toleranceDescription =
      new LocalizedString("en", "Tolerance for the evaluation of the rule");
  private static LocalizedString targetValuesDescription = new LocalizedString("en",
      "This table contains the target values for each construction type");

  /**
   * Backing vectors for the enumeration parameters; the constructor fills componentOptions with
   * the supported classes and operatorOptions with the Integers 0 to 4, while the property list is
   * later replaced through refreshPropertyList.
   */
  private transient Vector componentOptions = new Vector();
  private transient Vector propertyOptions = new Vector();
  private transient Vector operatorOptions = new Vector();

  private static LocalizedString[] targetColumnNames = new LocalizedString[]{
      new LocalizedString("en", "Construction Type"), new LocalizedString("en", "Value")};


  /**
   * The component parameter also receives this constraint, and parameterChanged reacts when its
   * panel reports a change.
   */
  public ComponentParameter component =
      new ComponentParameter("component", componentLabel, componentDescription, componentOptions, this);
  public EnumerationParameter property =
      new EnumerationParameter("property", propertyLabel, propertyDescription, propertyOptions);

  public EnumerationParameter operator =
      new EnumerationParameter("operator", operatorLabel, operatorDescription, operatorOptions);
  /**
   * postCheck uses the absolute value, so a negative entry behaves like its positive counterpart.
   */
  public RealParameter tolerance =
      new RealParameter("tolerance", toleranceLabel, toleranceDescription, new Double(0.0));

  /**
   * Rows hold a type code string in column 0 and the target in column 1, as a Double or, where not
   * converted, a String that getTargetValue parses.
   */
  public TableParameter targetValues = new TableParameter("target", targetValuesLabel,
      targetValuesDescription, targetColumnNames);

  private static LocalizedString newTypePlaceholder =
      new LocalizedString("en", "<New type>");

  /**
   * Lazily created by getWallQuantityNames and getSlabQuantityNames and then reused.
   */
  private static String[] wallQuantityNames;
  private static String[] slabQuantityNames;

  /**
   * Cleared by refreshPropertyList while it rebuilds the property combo model, so parameterChanged
   * ignores property changes arising in that window; being transient, it comes back false after
   * deserialization and readObject sets it to true.
   */
  private transient boolean updatesEnabled = true;

  /**
   * Single Format whose delegate is swapped to match the selected property; the tolerance panel
   * holds this same instance, so its display and parsing follow the property without rebuilding
   * the panel.
   */
  private transient MultiQuantityFormat quantityFormat;


  /**
   * Component classes offered in the component parameter; their order decides which sample
   * findSampleEntity returns when a class matches several.
   */
  private static final Class[] supportedClasses = {SWall.class, SSlab.class, SRoof.class, SColumn.class,
      SBeam.class, SWindow.class, SDoor.class, SSpace.class, SObject.class, SFurniture.class,
      SStair.class, SLightFixture.class};
  /**
   * One default-constructed instance per supported class, at the same index; a slot stays null if
   * construction fails.
   */
  private static final SEntity[] classSamples = new SEntity[supportedClasses.length];

  static {
    // Builds the samples with each class's no-argument constructor; failures are logged and leave
    // the slot null, which findSampleEntity skips because isInstance is false for null.
    for (int i = 0; i < supportedClasses.length; i++) {
      try {
        classSamples[i] = (SEntity) supportedClasses[i].newInstance();
      } catch (IllegalAccessException e) {
        logger3.error("IllegalAccessException for class {}", supportedClasses[i], e);
      } catch (InstantiationException e) {
        logger3.error("InstantiationException for class {}", supportedClasses[i], e);
      }
    }

    // The lines below add a Finnish ("fi") text to each localized string, matching the English
    // entries index for index.
    constraintName.addValue("fi", "Rakennetyypin mukainen ominaisuussääntö");

    constraintExplanation.addValue("fi",
        "Tämä sääntö tarkastaa, että komponentin määritelty ominaisuus vastaa sen rakennetyypille asetettua sääntöjoukkoa, esim rakennetyyppiä 'EW-1' olevien seinien paksuus tulee olla 300 mm. Komponentit joilla ei ole määriteltyä rakennetyyppiä jätetään huomiotta.");

    fuzzyComparisonMessages[0].addValue("fi", "{0}, {1} -ominaisuuden arvot ovat paljon pienempiä kuin {2}");
    fuzzyComparisonMessages[1].addValue("fi", "{0}, {1} -ominaisuuden arvot ovat pienempiä kuin {2}");
    fuzzyComparisonMessages[2].addValue("fi", "{0}, {1} -ominaisuuden arvot ovat yhtäsuuria kuin {2}");
    fuzzyComparisonMessages[3].addValue("fi", "{0}, {1} -ominaisuuden arvot ovat suurempia kuin {2}");
    fuzzyComparisonMessages[4].addValue("fi", "{0}, {1} -ominaisuuden arvot ovat paljon suurempia kuin {2}");

    equalProblemMessage.addValue("fi",
        "{0}, {1} -ominaisuuden arvot ovat {2}, niiden tulisi olla {3} {4} +/- toleranssi {5}");
    rangeProblemMessage.addValue("fi",
        "{0}, {1} -ominaisuuden arvot ovat välillä {2} - {3}, niiden tulisi olla {4} {5} +/- toleranssi {6}");

    operatorLabels[0].addValue("fi", "Pienempi kuin");
    operatorLabels[1].addValue("fi", "Pienempi tai yhtäsuuri kuin");
    operatorLabels[2].addValue("fi", "Yhtäsuuri kuin");
    operatorLabels[3].addValue("fi", "Suurempi tai yhtäsuuri kuin");
    operatorLabels[4].addValue("fi", "Suurempi kuin");

    gradeLabels[0].addValue("fi", "Paljon pienempi");
    gradeLabels[1].addValue("fi", "Pienempi");
    gradeLabels[2].addValue("fi", "Yhtäsuuri");
    gradeLabels[3].addValue("fi", "Suurempi");
    gradeLabels[4].addValue("fi", "Paljon suurempi");

    categoryNameMessage
        .addValue("fi", "{0} -komponentit eivät läpäisseet kriteeriä: {1}, {2} on {3} {4}");
    noComponentsMessage.addValue("fi", "Mallissa ei ole yhtään {0} komponenttia");
    calculationFailedMessage.addValue("fi", "Ominaisuuden {0} arvoa ei pystytä laskemaan");

    componentLabel.addValue("fi", "Komponentti:");
    propertyLabel.addValue("fi", "Ominaisuus:");
    operatorLabel.addValue("fi", "Arviointiperuste:");
    toleranceLabel.addValue("fi", "Toleranssi:");
    targetValuesLabel.addValue("fi", "Tavoitearvot:");

    componentDescription.addValue("fi", "Tarkastettava komponentti");
    propertyDescription.addValue("fi", "Komponentin ominaisuus, mihin sääntöä sovelletaan");
    operatorDescription.addValue("fi", "Säännön arviointiperuste");
    toleranceDescription.addValue("fi", "Toleranssi, mitä käytetään säännön arvioinnissa");
    targetValuesDescription.addValue("fi", "Tämä taulukko sisältää tavoitearvot eri rakennetyypeille");

    targetColumnNames[0].addValue("fi", "Rakennetyyppi");
    targetColumnNames[1].addValue("fi", "Tavoitearvo");

    newTypePlaceholder.addValue("fi", "<Uusi tyyppi>");
  }


  /**
   * Starts with walls selected, the property list built from the wall quantities with the first
   * sorted name selected, and the operator set to index 2, "Equal to".
   */
  public ConstructionTypeBasedPropertyValueCheckingConstraint() {
    setName(constraintName);
    setExplanation(constraintExplanation);
    setAuthor("Example Software, Inc.");

    componentOptions.addAll(Arrays.asList(supportedClasses));

    component.getEnumValue().setSelectedItem(SWall.class);
    setEntityClass(SWall.class);

    // Must run after setEntityClass, because the offered names are read from the fields of the
    // entity class.
    refreshPropertyList();

    operatorOptions.add(new Integer(0));
    operatorOptions.add(new Integer(1));
    operatorOptions.add(new Integer(2));
    operatorOptions.add(new Integer(3));
    operatorOptions.add(new Integer(4));

    // The five Integers stand for the operatorLabels entries and are shown through
    // OperatorComboBoxRenderer.
    operator.setValue(operatorOptions);
    operator.getEnumValue().setSelectedItem(operator.getEnumValue().getElementAt(2));

  }

  @Override
  public String getVersion() {
    return "1.1";
  }

  @Override
  public String getReleaseDate() {
    return "2003-12-02";
  }

  @Override
  public String getAuthorTag() {
    return "SOL";
  }

  @Override
  public String getConstraintUID() {
    return "34";
  }

  /**
   * Re-syncs the quantity format and target column class on the copy for the selected property;
   * updateFormatForProperty creates the format first if it is still null.
   */
  @Override
  public Object clone() {
    ConstructionTypeBasedPropertyValueCheckingConstraint cp =
        (ConstructionTypeBasedPropertyValueCheckingConstraint) super.clone();

    cp.updateFormatForProperty();

    return cp;
  }

  @Override
  public ConstraintParameter[] getControlParameters() {
    return new ConstraintParameter[]{component, property, operator, tolerance, targetValues};
  }

  @Override
  public boolean hasToolsPanel() {
    // A tools panel is offered only once at least one problem category exists, which postCheck
    // obtains through getCategory when an entity fails.
    return getCategories().size() != 0;
  }

  @Override
  public ConstraintToolsPanel getToolsPanel() {
    // The panel receives the live grades map, so it shows whatever the last postCheck stored and
    // loses it when preCheck clears the map.
    return new FuzzyValuesVisualizationToolsPanel(this, gradesForEntities, gradeLabels);
  }

  /**
   * Evaluation is refused when the model has no components of the entity class, or when any
   * entity's selected property has a status other than 3 or 4 after getValue is called; in that
   * case the property name is stored for getIrrelevantComment and the scan stops at the first such
   * entity.
   */
  @Override
  public boolean isEvaluationPossible() {
    Model d = getTargetModel();
    if (d.getComponentCount(getEntityClass(), true) == 0)
      return false;

    boolean allValues = true;
    Enumeration enumeration = d.getEntities(getEntityClass());
    String attrName = (String) property.getEnumValue().getSelectedItem();
    java.lang.reflect.Field field = null;
    while (enumeration.hasMoreElements()) {
      SEntity b = (SEntity) enumeration.nextElement();
      try {
        if (field == null) {
          // The field is looked up once, on the first entity's class, and reused for all others,
          // so every entity must expose that public field.
          field = b.getClass().getField(attrName);
        }

        Property property = (Property) field.get(b);
        property.getValue();
        if ((property.getStatus() != 3)
            && (property.getStatus() != 4)) {
          allValues = false;
          failedPropertyName = attrName;
        }
      } catch (NoSuchFieldException e1) {
        // Reflection failures are rethrown unchecked, which aborts the evaluation instead of
        // returning false.
        throw new RuntimeException(e1);
      } catch (IllegalAccessException e1) {
        throw new RuntimeException(e1);
      }
      if (!allValues)
        break;
    }
    return allValues;
  }

  @Override
  public String getIrrelevantComment() {
    // Picks its message by the same test isEvaluationPossible starts with: no components gives the
    // class name, otherwise the failed property name is reported, which relies on
    // failedPropertyName having been set.
    if (getTargetModel().getComponentCount(getEntityClass(), true) == 0) {
      String irrString = SEntity.getLocalizedClassName(getEntityClass());
      Object[] values = {irrString};
      return MessageFormat.format(noComponentsMessage.getValue(), values);
    } else {
      String irrString = ConstructionUtils.getPropertyLocalizedName(failedPropertyName);
      Object[] values = {irrString};
      return MessageFormat.format(calculationFailedMessage.getValue(), values);
    }
  }


  @Override
  public void preCheck() {
    // Resets the per-run caches, reusing existing vectors when present, so a second run does not
    // see entities or codes from the first.
    if (matchingEntities == null) {
      matchingEntities = new Vector();

    } else {
      matchingEntities.clear();
    }
    if (targetTypeCodes == null) {
      targetTypeCodes = new Vector();
    } else {
      targetTypeCodes.clear();
    }

    // Every row of the target table contributes its column 0 code, which must be a String;
    // surrounding spaces are trimmed, so " W1 " matches the type code "W1".
    Enumeration enumeratio = targetValues.getTableModel().getDataVector().elements();

    for (; enumeratio.hasMoreElements(); ) {
      Vector vec = (Vector) enumeratio.nextElement();
      String tmp = (String) vec.elementAt(0);
      targetTypeCodes.add(tmp.trim());
    }
    // Grades from the previous run are dropped before new ones are collected.
    gradesForEntities.clear();
  }

  /**
   * Accepts only SEntity instances whose class is the entity class or a subclass and whose type
   * code appears in targetTypeCodes; the short-circuit order lets the cast happen only after the
   * instanceof test.
   */
  @Override
  public void check(Entity entity) {
    if (entity instanceof SEntity && getEntityClass().isAssignableFrom(entity.getClass())
        && matchesTargetType((SEntity) entity)) {
      matchingEntities.add(entity);
    }
  }

  /**
   * The fuzzylogic property -calculation phase. Is performed for each construction type's targetvalue.
   * Checks in how well the entities rounds ideal value by using triangle membership function.
   */
  @Override
  public void postCheck() {
    // For each target code, builds a target-based membership function per entity of that code, a
    // second function from the mean and spread of their values, combines the two to pick a grade,
    // and files a problem for each entity whose grade the operator does not accept. Every problem
    // of a code then gets a generated comment with the range of its failing values.
    Problem problem = null;
    List propertyValues = new ArrayList();
    double[] thresholds = null;
    HashMap membershipFunction = new HashMap();
    List problemList = new ArrayList();
    Vector problemRange = null;
    HashMap problemMap = new HashMap();
    double value = 0;
    // The absolute parameter value; this local shadows the tolerance field for the rest of the
    // method.
    double tolerance = Math.abs(this.tolerance.getDoubleValue());
    Format format;
    Iterator targetTypeIterator = targetTypeCodes.iterator();
    // Starts as a plain number format and is replaced in the loop by the unit format of the
    // selected property.
    format = NumberFormat.getInstance();

    while (targetTypeIterator.hasNext()) {
      String targetType = (String) targetTypeIterator.next();
      Iterator entityIterator = matchingEntities.iterator();
      while (entityIterator.hasNext()) {
        SEntity entity = (SEntity) entityIterator.next();

        // The property's format is looked up for each entity while the current format is still a
        // NumberFormat; once getFormatFor returns another kind, that one is kept for the rest of
        // the run.
        if (format instanceof NumberFormat) {
          // find correct format
          String propName = (String) property.getEnumValue().getSelectedItem();
          try {
            Property prop = (Property) getEntityClass().getField(propName).get(entity);
            format = getFormatFor(prop);
          } catch (Exception e) {
            logger3.error("Exception for propName {} and entity {}" , new Object[]{ propName, entity.getUniqueId(), e });
          }
        }

        // Only entities whose type code equals the current target code are graded in this pass.
        if (targetType.equals(entity.getTypeProperty().getValue().getCodeProperty()
            .getStringValue())) {
          value = getPropertyValue(entity);
          propertyValues.add(new Double(value));
          double targetValue = getTargetValue(entity);
          thresholds = new double[5];

          // Example: target 300 and tolerance 5 give thresholds 185, 290, 300, 310, 415; the outer
          // pair sits 2 * tolerance plus 35 percent of the target away from the target.
          thresholds[0] = targetValue - (2 * tolerance + 0.35 * targetValue);
          thresholds[1] = targetValue - 2 * tolerance;
          thresholds[2] = targetValue;
          thresholds[3] = targetValue + 2 * tolerance;
          thresholds[4] = targetValue + (2 * tolerance + 0.35 * targetValue);
          membershipFunction.put(entity, new MembershipFunction(thresholds));
        }
      }


      // The second function uses thresholds from the mean and population standard deviation of the
      // collected values; when the deviation is 0.0001 or less, the target-based thresholds last
      // built above are used instead, because a zero spread would make all five thresholds equal.
      if (membershipFunction.size() != 0) {
        double mean = computeMean(propertyValues);
        double stDev = computeStdDev(propertyValues, mean);
        double[] thresholdMembershipFunction = new double[5];
        if (stDev > 0.0001) {
          thresholdMembershipFunction = buildGradeThresholds(mean, stDev, isBottomElevationProperty());
        } else {
          thresholdMembershipFunction = thresholds;
        }
        MembershipFunction thresholdsFunction = new MembershipFunction(thresholdMembershipFunction);
        Set keyset = membershipFunction.keySet();
        Iterator entities = keyset.iterator();

        while (entities.hasNext()) {
          SEntity entity = (SEntity) entities.next();
          if (targetType.equals(entity.getTypeProperty().getValue().getCodeProperty()
              .getStringValue())) {
            MembershipFunction membership = (MembershipFunction) membershipFunction.get(entity);
            if (membership != null) {
              if (currentGrades == null) {
                currentGrades = new double[5];
              }
              // The max-min combination decides the grade, and indexOfMaxGrade then picks the
              // strongest of the five.
              currentGrades = combineMaxMin(membership, thresholdsFunction, getPropertyValue(entity));

              // find the one rule that fires most
              int indexOfMaxVal = indexOfMaxGrade(currentGrades);


              // An unacceptable grade produces a problem keyed by the code joined with the grade
              // index, e.g. code "W1" with grade 3 gives the key "W13".
              if (!isAcceptableGrade(indexOfMaxVal)) {
                problem = createProblem(targetType + indexOfMaxVal);
                problemList.add(problem);
                ArrayList memberShip = new ArrayList();
                // The min-max combination, not the max-min one used for the decision, is what gets
                // stored for the tools panel.
                double[] membershipGrades = combineMinMax(membership, thresholdsFunction, getPropertyValue(entity));
                // store the membership grades to be visualized in tools panel
                for (int i = 0; i < membershipGrades.length; i++) {
                  memberShip.add(new Double(membershipGrades[i]));
                }
                gradesForEntities.put(entity.getUniqueId(), memberShip);

                value = getPropertyValue(entity);
                // problemMap tracks the smallest and largest failing value per problem object; if
                // createProblem returns an object already in the map, its range is widened instead
                // of restarted.
                problemRange = (Vector) problemMap.get(problem);
                if (problemRange == null) {
                  problemRange = new Vector(2);
                  problemRange.add(0, new Double(value));
                  problemRange.add(1, new Double(value));
                  problemMap.put(problem, problemRange);
                } else if (value < ((Double) problemRange.get(0)).doubleValue()) {
                  problemRange.set(0, new Double(value));
                } else if (value > ((Double) problemRange.get(1)).doubleValue()) {
                  problemRange.set(1, new Double(value));
                }


                String className = SEntity.getLocalizedClassName(entity.getClass());
                String propertyName =
                    ConstructionUtils
                        .getPropertyLocalizedName((String) property.getEnumValue().getSelectedItem())
                        .toLowerCase();

                // The target value is formatted with the format chosen above for the selected
                // property.
                String targetVal = format.format(new Double(getTargetValue(entity)));
                Object[] comm = {className, propertyName, targetVal};


                problem.setName(MessageFormat.format(fuzzyComparisonMessages[indexOfMaxVal].getValue(),
                    comm));
                problem.addEntity(entity);

                // Each code has its own category; its name is rebuilt on every failing entity from
                // the same values, so the last write stands.
                ProblemCategory problemCategory = getCategory(targetType);
                problemCategory.addIssue(problem);

                String typeName = SEntity.getLocalizedClassName(entity.getClass()).toLowerCase();
                String op = operatorLabels[((Integer) operator.getEnumValue().getSelectedItem()).intValue()]
                    .getValue().toLowerCase();
                Object[] values = {targetType, typeName, propertyName, op, targetVal};

                problemCategory.setName(MessageFormat.format(categoryNameMessage.getValue(), values));
              }
            }
          }
        }
      }



      // now set setgeneratedmessages for each problem
      Iterator problems = problemList.iterator();
      while (problems.hasNext()) {
        Problem prob = (Problem) problems.next();
        // The first involved entity in the entities' natural order supplies the class name and
        // target value for the comment; the TreeSet requires those entities to be mutually
        // comparable.
        SEntity entity = (SEntity) new TreeSet(prob.getAllInvolvedEntities()).iterator().next();
        problemRange = (Vector) problemMap.get(prob);
        String className = SEntity.getLocalizedClassName(entity.getClass());
        String propertyName =
            ConstructionUtils
                .getPropertyLocalizedName((String) property.getEnumValue().getSelectedItem()).toLowerCase();

        String rangeMin = format.format(problemRange.get(0));
        String rangeMax = format.format(problemRange.get(1));
        String targetVal = format.format(new Double(getTargetValue(entity)));
        String operatorName =
            operatorLabels[((Integer) operator.getEnumValue().getSelectedItem()).intValue()].getValue()
                .toLowerCase();
        String toleranceVal = format.format(new Double(tolerance));
        // Comparing formatted text means values that differ only below the format's precision
        // still use the single-value message.
        if (rangeMin.equals(rangeMax)) {
          Object[] values = {className, propertyName, rangeMin, operatorName, targetVal, toleranceVal};
          prob.setGeneratedComment(MessageFormat.format(equalProblemMessage.getValue(), values));
        } else {
          Object[] values1 =
              {className, propertyName, rangeMin, rangeMax, operatorName, targetVal, toleranceVal};
          prob.setGeneratedComment(MessageFormat.format(rangeProblemMessage.getValue(), values1));
        }
      }


      // Values, problems and ranges are reset before the next code, so the statistics and comments
      // are computed per code.
      propertyValues.clear();
      problemList.clear();
      problemMap.clear();
    }
  }

  /*
   * returns true if the entity's type matches one of the target types.
   * if the entity or it's typeproperty is null or typecode is null, false is returned.
   */
  private boolean matchesTargetType(SEntity e) {
    // Each candidate code is compared with String.equals against the entity's code as stored, so
    // only the table side is trimmed.
    SType type = null;
    if (e.getTypeProperty() != null) {
      type = e.getTypeProperty().getValue();
    } else {
      return false;
    }
    if (type == null)
      return false;

    Enumeration enumeration = targetTypeCodes.elements();

    while (enumeration.hasMoreElements()) {
      String typeCode = (String) enumeration.nextElement();
      String typeCode_ = type.getCodeProperty().getStringValue();
      if (typeCode_ != null && typeCode_.equals(typeCode))
        return true;
    }
    return false;
  }

  /**
   * Reads the selected property from the entity by public field name; DoubleProperty values are
   * returned as they are and IntegerProperty values widened, while any other property kind, a
   * missing field or an access error yields 0.0.
   */
  private double getPropertyValue(SEntity e) {
    Class oClass = e.getClass();
    try {

      String attrName = (String) property.getEnumValue().getSelectedItem();
      java.lang.reflect.Field field = oClass.getField(attrName);
      Property p = (Property) field.get(e);

      if (p instanceof DoubleProperty) {
        DoubleProperty dp = (DoubleProperty) p;
        return dp.getDoubleValue();
      }
      if (p instanceof IntegerProperty) {
        IntegerProperty ip = (IntegerProperty) p;
        double val = new Double(ip.getIntValue()).doubleValue();
        return val;
      }

    } catch (NoSuchFieldException e1) {
      e1.printStackTrace();
    } catch (IllegalAccessException e1) {
      e1.printStackTrace();
    }
    return 0.0;
  }

  /**
   * Scans all rows and keeps the value of the last row whose trimmed code equals the entity's type
   * code, so a later duplicate row overrides an earlier one; with no matching row, or an entity
   * without a type value, it returns 0.
   */
  private double getTargetValue(SEntity e) {
    double tval = 0;
    Iterator entityIterator = targetValues.getTableModel().getDataVector().iterator();
    while (entityIterator.hasNext()) {
      Vector vec = (Vector) entityIterator.next();
      if (e.getTypeProperty().isValue()) {
        SType type = e.getTypeProperty().getValue();
        if (((String) vec.elementAt(0)).trim().equals(type.getCodeProperty().getStringValue())) {
          if (vec.elementAt(1) instanceof String) {
            String stringVal = ((String) vec.elementAt(1));
            // String cells are parsed after turning a comma into a dot, so "2,5" becomes 2.5.
            double val = new Double(stringVal.replace(',', '.')).doubleValue();
            tval = val;
          } else if (vec.elementAt(1) instanceof Double) {
            tval = ((Double) vec.elementAt(1)).doubleValue();
          }
        }
      }
    }
    return tval;
  }

  /**
   * Arithmetic mean rounded to five decimals with BigDecimal rounding mode 4, which is
   * ROUND_HALF_UP; an empty list gives 0. Example: 1, 2 and 4 give 2.33333.
   */
  private double computeMean(List L) {
    double s = 0;
    double mean = 0;
    if (L.size() != 0) {
      for (Iterator iterator = L.iterator(); iterator.hasNext();) {
        Double d = (Double) iterator.next();
        s += d.doubleValue();

      }
      mean = new BigDecimal(s / L.size()).setScale(5, 4).doubleValue();
    }
    return mean;
  }

  /**
   * Population standard deviation around the supplied mean M, dividing by n rather than n - 1,
   * rounded like the mean; empty input gives 0. Example: 1, 2, 4 with mean 2.33333 give a variance
   * of about 1.55556 and a result of 1.24722.
   */
  private double computeStdDev(List L, double M) {
    double temp = 0;
    double S = 0;
    double stddev = 0;
    if (L.size() != 0) {
      int k = L.size();
      for (Iterator i = L.iterator(); i.hasNext();) {
        Double x = (Double) i.next();
        temp += Math.pow(x.doubleValue() - M, 2);
      }

      S = temp / k;
      stddev = new BigDecimal(Math.sqrt(S)).setScale(5, 4).doubleValue();
    }
    return stddev;
  }

  /**
   * Places five grade centres at the mean and at one and two standard deviations on each side, but
   * keeps the low side at or above zero unless the property is bottomElevation. Examples for mean
   * 10: deviation 3 gives 4, 7, 10, 13, 16; deviation 6 gives 0, 4, 10, 16, 22; deviation 25 gives
   * 0, 1.67, 10, 35, 60.
   */
  private double[] buildGradeThresholds(double mean, double stdDev, boolean isBottomElevationProperty) {
    double[] thresholds = new double[5];

    if (isBottomElevationProperty || (mean - 2 * stdDev >= 0)) {
      // much less at -2sigma

      thresholds[0] = mean - 2 * stdDev;
      thresholds[1] = mean - stdDev;
      thresholds[2] = mean;
      thresholds[3] = mean + stdDev;
      thresholds[4] = mean + 2 * stdDev;
    } else {
      if (mean - stdDev >= 0) {
        // much less at 0=origin, less at -1sigma
        thresholds[0] = 0d;
        thresholds[1] = mean - stdDev;
        thresholds[2] = mean;
        thresholds[3] = mean + stdDev;
        thresholds[4] = mean + 2 * stdDev;

      } else {
        // With mean 10 and deviation 25, i = 2 gives -2.5 and i = 3 gives 1.67, so the loop stops
        // at 3.
        int i = 2;
        // much less at 0, less at mean - sigma / i, where i is the
        // smallest divisor that keeps this threshold above 0
        while (mean - stdDev / i <= 0)
          i++;
        thresholds[0] = 0d;
        thresholds[1] = mean - stdDev / i;
        thresholds[2] = mean;
        thresholds[3] = mean + stdDev;
        thresholds[4] = mean + 2 * stdDev;

      }
    }

    return thresholds;
  }

  /**
   * True only when the selected property is named bottomElevation, which makes
   * buildGradeThresholds keep symmetric thresholds even below zero.
   */
  private boolean isBottomElevationProperty() {
    boolean isBottomElevation = false;
    String propName = (String) property.getEnumValue().getSelectedItem();
    if ("bottomElevation".equals(propName)) {
      isBottomElevation = true;
    }
    return isBottomElevation;
  }

  /**
   * Fuzzy max-min inference: each cell holds min(a[i], b[j]) for target grade i and distribution
   * grade j, and each output grade is the maximum of a fixed group of cells. Grade 0 takes cells
   * 00 and 01; grade 1 the rest of row 0 and all of row 1; grade 2 all of row 2; grade 3 all of
   * row 3 and cells 40 to 42; grade 4 cells 43 and 44.
   */
  private double[] combineMaxMin(MembershipFunction membership, MembershipFunction thresholdsFunction,
      double value) {
    double[][] doubles = new double[5][5];
    // The two arrays come from different MembershipFunction objects, so the buffers they return
    // are distinct.
    double[] a = membership.getGrades(value);
    double[] b = thresholdsFunction.getGrades(value);
    double[] results = new double[5];

    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 5; j++) {
        if (a[i] < b[j]) {
          doubles[i][j] = a[i];
        } else {
          doubles[i][j] = b[j];
        }
      }
    }
    double combination01 = 0d;
    double combination02 = 0d;
    double combination03 = 0d;
    double combination04 = 0d;
    double combination10 = 0d;
    double comb0 = 0d;
    double comb1 = 0d;
    double comb2 = 0d;
    double comb3 = 0d;
    double comb4 = 0d;

    // create combined membership functions out of the
    // intersection matrix of membership grades
    // max-min
    comb0 = Math.max(doubles[0][0], doubles[0][1]);

    combination01 = Math.max(doubles[0][2], doubles[0][3]);
    combination02 = Math.max(doubles[0][4], doubles[1][4]);
    combination03 = Math.max(doubles[1][0], doubles[1][1]);
    combination04 = Math.max(doubles[1][2], doubles[1][3]);
    comb1 = Math.max(Math.max(combination01, combination02), Math.max(combination03, combination04));

    comb2 =
        Math.max(
            Math.max(Math.max(doubles[2][0], doubles[2][1]), Math.max(doubles[2][2], doubles[2][3])),
            doubles[2][4]);

    combination10 = Math.max(doubles[3][0], doubles[3][1]);
    combination01 = Math.max(doubles[3][2], doubles[3][3]);
    combination02 = Math.max(doubles[3][4], doubles[4][0]);
    combination03 = Math.max(doubles[4][1], doubles[4][2]);
    comb3 = Math.max(Math.max(combination10, combination01), Math.max(combination02, combination03));

    comb4 = Math.max(doubles[4][3], doubles[4][4]);

    // Example: a = 0, 0.5, 0.5, 0, 0 and b = 0, 0, 0.2, 0.8, 0 give 0, 0.5, 0.5, 0, 0, since cell
    // 13 reaches 0.5 for grade 1 and cell 23 reaches 0.5 for grade 2.
    results[0] = comb0;
    results[1] = comb1;
    results[2] = comb2;
    results[3] = comb3;
    results[4] = comb4;
    return results;
  }

  /**
   * Same cell matrix as combineMaxMin but with narrower extremes: grade 0 is only cell 00 and
   * grade 4 only cell 44, while grade 1 covers the rest of rows 0 and 1 and grade 3 covers all of
   * row 3 and cells 40 to 43. The result feeds the tools panel, not the pass or fail decision.
   */
  private double[] combineMinMax(MembershipFunction membership, MembershipFunction thresholdsFunction,
      double value) {
    double[][] doubles = new double[5][5];
    double[] a = membership.getGrades(value);
    double[] b = thresholdsFunction.getGrades(value);
    double[] results = new double[5];

    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 5; j++) {
        if (a[i] < b[j]) {
          doubles[i][j] = a[i];
        } else {
          doubles[i][j] = b[j];
        }
      }
    }

    double combination00 = 0d;
    double combination01 = 0d;
    double combination02 = 0d;
    double combination03 = 0d;
    double combination04 = 0d;
    double combination05 = 0d;
    double comb0 = 0d;
    double comb1 = 0d;
    double comb2 = 0d;
    double comb3 = 0d;
    double comb4 = 0d;

    // create combined membership functions out of the
    // intersection matrix of membership grades
    // min-max
    comb0 = doubles[0][0];
    combination00 = Math.max(doubles[0][1], doubles[0][2]);
    combination01 = Math.max(doubles[0][3], doubles[0][4]);
    combination02 = Math.max(doubles[1][0], doubles[1][1]);
    combination03 = Math.max(doubles[1][2], doubles[1][3]);
    combination04 = Math.max(Math.max(combination00, combination01), Math.max(combination02, combination03));
    comb1 = Math.max(combination04, doubles[1][4]);

    comb2 =
        Math.max(
            Math.max(Math.max(doubles[2][0], doubles[2][1]), Math.max(doubles[2][2], doubles[2][3])),
            doubles[2][4]);

    combination01 = Math.max(doubles[3][0], doubles[3][1]);
    combination02 = Math.max(doubles[3][2], doubles[3][3]);
    combination03 = Math.max(doubles[3][4], doubles[4][0]);
    combination04 = Math.max(doubles[4][1], doubles[4][2]);
    combination05 = Math.max(Math.max(combination01, combination02), Math.max(combination03, combination04));
    comb3 = Math.max(combination05, doubles[4][3]);

    comb4 = doubles[4][4];
    results[0] = comb0;
    results[1] = comb1;
    results[2] = comb2;
    results[3] = comb3;
    results[4] = comb4;

    return results;
  }

  /*
   * Returns the index which corresponds to rulenumber 0-4.
   * On equal grades the later index wins, unless the current index is the equal-rule (2).
   *
   * @param values 1-5 ruleintensities
   */
  private int indexOfMaxGrade(double[] values) {
    // Example: 0, 0.5, 0.5, 0, 0 returns 2, because index 2 takes the tie from index 1; all zeros
    // also return 2, because once index 2 holds the maximum a later equal value cannot replace it.
    int index = 0;
    double max = 0;
    for (int m = 0; m < 5; m++) {

      if (values[m] >= max && !(values[m] == max && index == 2)) {
        max = values[m];
        index = m;
      }
    }
    return index;
  }


  /**
   * Operators 0 or 1 accept the two low grades, operators 1, 2 and 3 accept the equal grade, and
   * operators 3 or 4 accept the two high grades; anything else is unacceptable. So with "Less than
   * or equal to" an entity graded "More" is reported, and with "Equal to" only grade 2 passes.
   */
  private boolean isAcceptableGrade(int i) {
    boolean acceptable = false;

    switch (i) {
      case 0: // much less
      case 1: // less
        if (((Integer) operator.getEnumValue().getSelectedItem()).intValue() == 0
            || ((Integer) operator.getEnumValue().getSelectedItem()).intValue() == 1)
          acceptable = true;
        break;
      case 2: // equal
        if (((Integer) operator.getEnumValue().getSelectedItem()).intValue() == 1
            || ((Integer) operator.getEnumValue().getSelectedItem()).intValue() == 2
            || ((Integer) operator.getEnumValue().getSelectedItem()).intValue() == 3)
          acceptable = true;
        break;
      case 3: // more
      case 4: // much more
        if (((Integer) operator.getEnumValue().getSelectedItem()).intValue() == 4
            || ((Integer) operator.getEnumValue().getSelectedItem()).intValue() == 3)
          acceptable = true;
        break;
    }
    return acceptable;
  }

  @Override
  public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
    ConstraintParameterSettingPanel p = (ConstraintParameterSettingPanel) event.getSource();
    if (p.getParameter().equals(component)) {
      refreshPropertyList();
      updateFormatForProperty();
    } else if (p.getParameter().equals(property) && updatesEnabled) {
      updateFormatForProperty();
    }
  }


  /**
   * Maps each known component class to a fixed list of quantity field names and returns the public
   * fields that exist, in list order; names the class lacks are logged and skipped. Matching is by
   * equals on the class.
   */
  public static java.lang.reflect.Field[] getSelectedQuantityFields(Class componentClass) {
    String[] quantityNames = null;
    if (componentClass.equals(SWall.class)) {
      quantityNames = getWallQuantityNames();
    } else if (componentClass.equals(SSlab.class)) {
      quantityNames = getSlabQuantityNames();
    } else if (componentClass.equals(SRoof.class)) {
      quantityNames = new String[]{"area", "volume", "perimeter", "thickness", "bottomElevation"};
    } else if (componentClass.equals(SColumn.class)) {
      quantityNames = new String[]{"bottomArea", "length", "diameter", "profWidth", "profHeight",
          "bottomElevation", "skinArea", "sheetThickness", "volume"};
    } else if (componentClass.equals(SBeam.class)) {
      quantityNames =
          new String[]{"length", "width", "height", "bottomElevation", "areaOfBottomSurface", "volume"};
    } else if (componentClass.equals(SWindow.class)) {
      quantityNames = new String[]{"area", "width", "height", "bottomElevation"};
    } else if (componentClass.equals(SDoor.class)) {
      quantityNames = new String[]{"area", "width", "height", "bottomElevation"};
    } else if (componentClass.equals(SOpening.class)) {
      quantityNames = new String[]{"area", "width", "height", "bottomElevation"};
    } else if (componentClass.equals(SSpace.class)) {
      quantityNames = new String[]{"area", "doorArea", "windowArea", "volume", "height", "bottomElevation",
          "perimeter", "doorWidth"};
    } else if (componentClass.equals(SObject.class)) {
      quantityNames = new String[]{"bottomArea", "bottomElevation", "height", "width", "length"};
    } else if (componentClass.equals(SFurniture.class)) {
      quantityNames = new String[]{"bottomArea", "bottomElevation", "height", "width", "depth"};
    } else if (componentClass.equals(SStair.class)) {
      quantityNames = new String[]{"bottomArea", "bottomElevation", "height", "width", "depth"};
    } else if (componentClass.equals(SLightFixture.class)) {
      quantityNames = new String[]{"bottomArea", "bottomElevation", "height", "width", "depth"};
    } else if (componentClass.equals(SBuildingStorey.class)) {
      quantityNames = new String[]{"height", "bottomElevation"};
    }

    ArrayList fieldList = new ArrayList();
    for (int i = 0; i < quantityNames.length; i++) {
      try {
        java.lang.reflect.Field field = componentClass.getField(quantityNames[i]);
        field.setAccessible(true);
        fieldList.add(field);
      } catch (NoSuchFieldException e) {
        logger3.error("{} doesn't have field: {}", new Object[]{ componentClass.getName(),quantityNames[i] , e });
      }
    }
    return (java.lang.reflect.Field[]) fieldList.toArray(new java.lang.reflect.Field[fieldList.size()]);
  }

  /**
   * Lazily created once and shared, so callers receive the same array instance each time.
   */
  private static String[] getSlabQuantityNames() {
    if (slabQuantityNames == null) {
      slabQuantityNames =
          new String[]{
              "area", "areaOfOpenings", "grossArea", "volume", "perimeter", "perimeterOfOpenings",
              "perimeterTotal", "thickness", "bottomElevation", "bottomArea", "width", "length"};
    }
    return slabQuantityNames;
  }

  /**
   * Lazily created once and shared, so callers receive the same array instance each time.
   */
  private static String[] getWallQuantityNames() {
    if (wallQuantityNames == null) {

      wallQuantityNames =
          new String[]{
              "area", "grossArea", "areaOfWindows", "areaOfDoors", "areaOfOpenings", "volume",
              "height", "length", "thickness", "bottomElevation", "bottomArea"};
    }
    return wallQuantityNames;
  }

  /**
   * Keeps only fields declared exactly as DoubleProperty, so IntegerProperty quantities are not
   * offered; names are de-duplicated through the set, sorted by localized name, loaded into the
   * combo model, and the first one is selected.
   */
  private void refreshPropertyList() {
    HashSet set = new HashSet();
    Vector propertyNames = new Vector();
    java.lang.reflect.Field[] fields = getSelectedQuantityFields(getEntityClass());
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].getType() == DoubleProperty.class) {
        set.add(fields[i].getName());
      }
    }
    String[] names = (String[]) set.toArray(new String[set.size()]);
    Arrays.sort(names, new PropertyNameComparator());
    for (int i = 0; i < names.length; i++) {
      propertyNames.add(names[i]);
    }

    DefaultComboBoxModel enumValue = property.getEnumValue();
    // Property changes reported while the model is emptied and refilled are ignored by
    // parameterChanged until the flag is restored below.
    updatesEnabled = false;
    enumValue.removeAllElements();

    for (int j = 0; j < propertyNames.size(); j++) {
      enumValue.addElement(propertyNames.elementAt(j));
    }
    // Selecting the first name replaces whatever was chosen before; readObject restores the
    // earlier choice afterwards when it is still offered.
    property.setValue(propertyNames);
    property.getEnumValue().setSelectedItem(propertyNames.firstElement());

    updatesEnabled = true;
  }

  /**
   * Only a DoubleProperty carries a quantity type; any other property, and any type outside 1 to
   * 3, gets the plain decimal format.
   */
  private Format getFormatFor(Property property) {
    int quantityType = 0;
    if (property instanceof DoubleProperty) {
      quantityType = ((DoubleProperty) property).getQuantityType();
    }
    // 1 = length, 2 = area, 3 = volume
    switch (quantityType) {
      case 1:
        return UnitSettingPlugin.getInstance().getLengthFormat();
      case 2:
        return UnitSettingPlugin.getInstance().getAreaFormat();
      case 3:
        return UnitSettingPlugin.getInstance().getVolumeFormat();
      default:
        return UnitSettingPlugin.getInstance().getDecimalFormat();
    }
  }

  /*
   * Updates the quantity format and the class of the target value column
   * to match the currently selected property.
   */
  private void updateFormatForProperty() {
    // Without a selection it falls back to the first listed name. The property is read from a
    // sample instance of the selected component class rather than a model entity, so this works
    // before any model is checked; exceptions such as a missing sample or field are printed and
    // leave the format unchanged.
    String propName = (String) property.getEnumValue().getSelectedItem();
    if (propName == null) {
      propName = (String) property.getEnumValue().getElementAt(0);
    }

    SEntity example =
        findSampleEntity((Class) this.component.getEnumValue().getSelectedItem());

    try {
      Property property =
          (Property) getEntityClass().getField(propName).get(example);
      Format format = getFormatFor(property);
      ensureQuantityFormat();
      quantityFormat.setCurrentFormat(format);
      targetValues.getTableModel().setColumnClass(1, format.getClass());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void ensureQuantityFormat() {
    // Created on first need with the length format as its initial delegate; the field is
    // transient, so it is null again after deserialization.
    if (quantityFormat == null) {
      LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
      quantityFormat = new MultiQuantityFormat(format);
    }
  }

  /*
   * Returns first sample entity compatible with the given class or
   * null if no such sample entity is found.
   */
  static SEntity findSampleEntity(Class cls) {
    // Returns the first sample, in supportedClasses order, that is an instance of cls, so a
    // superclass argument gets the first matching subclass sample; null slots never match.
    for (int i = 0; i < classSamples.length; i++) {
      if (cls.isInstance(classSamples[i])) {
        return classSamples[i];
      }
    }
    return null;
  }

  /**
   * After the default fields are read, converts string targets when the marker is 0, then rebuilds
   * the property list while keeping the stored selection if it is still offered, re-syncs the
   * format and re-enables updates.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();

    // older versions save doubles as strings
    if (versionOnStream == 0) {
      DefaultTableModel model = (DefaultTableModel) targetValues.getTableModel();
      for (int i = 0; i < model.getRowCount(); i++) {
        Object value = model.getValueAt(i, 1);
        if (value instanceof String) {
          try {
            // new Double(String) accepts only dot decimals, unlike getTargetValue, which replaces
            // a comma first.
            model.setValueAt(new Double((String) value), i, 1);
          } catch (Exception e) {
            // if it can't be converted but is in string format
            // clear so no wrongdata sent to next step
            model.setValueAt(null, i, 1);
          }
        }
      }
      versionOnStream = 1;
    }

    // The stored selection is taken before refreshPropertyList, which selects the first name every
    // time.
    Object selectedObject = property.getEnumValue().getSelectedItem();
    refreshPropertyList();
    if (property.getEnumValue().getIndexOf(selectedObject) >= 0) {
      property.getEnumValue().setSelectedItem(selectedObject);
    }


    updateFormatForProperty();
    updatesEnabled = true;
  }

  /**
   * Only the component and property panels report back to parameterChanged. The table panel's
   * addRow appends a placeholder code with a Double 0.0 target and notifies the change; the
   * tolerance panel is built on the shared quantityFormat, so ensureQuantityFormat must run first.
   */
  @Override
  public void initUiComponents() {
    component.getSettingParameterPanel().addConstraintParameterChangedListener(this);

    property.setRenderer(new PropertyComboBoxRenderer());
    property.getSettingParameterPanel().addConstraintParameterChangedListener(this);

    operator.setRenderer(new OperatorComboBoxRenderer());

    TableParameterSettingPanel tablePanel = new TableParameterSettingPanel(targetValues) {
      @Override
      public void addRow() {
        Vector rowVector = new Vector();
        rowVector.add(0, newTypePlaceholder.getValue());
        rowVector.add(1, new Double(0.0));
        parameter.getTableModel().addRow(rowVector);
        notifyParameterChange();
      }
    };
    targetValues.setSettingParameterPanel(tablePanel);

    ensureQuantityFormat();

    RealParameterSettingPanel realPanel = new RealParameterSettingPanel(tolerance, quantityFormat);
    tolerance.setSettingParameterPanel(realPanel);

  }

  /**
   * Sorts property names by their localized text; arguments that are not both Strings compare as
   * equal.
   */
  class PropertyNameComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
      if ((o1 instanceof String) && (o2 instanceof String)) {
        String className1 = ConstructionUtils.getPropertyLocalizedName((String) o1);
        String className2 = ConstructionUtils.getPropertyLocalizedName((String) o2);
        return className1.compareTo(className2);
      }
      return 0;
    }

  }

  /**
   * Shows property names as their localized text while the combo value stays the raw field name
   * that reflection needs.
   */
  class PropertyComboBoxRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      if (value instanceof String) {
        return super.getListCellRendererComponent(list,
            ConstructionUtils.getPropertyLocalizedName((String) value), index, isSelected, cellHasFocus);
      }
      return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }

  }

  /**
   * Shows operator Integers as their operatorLabels entry; any other value renders unchanged.
   */
  class OperatorComboBoxRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      if (value instanceof Integer) {
        Integer i = (Integer) value;
        return super.getListCellRendererComponent(list, operatorLabels[i.intValue()].getValue(), index,
            isSelected, cellHasFocus);
      }

      return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }

  }

  /*
   * A membership function of a fuzzy set with five triangular grades
   * (much less, less, equal, more, much more) defined by five thresholds.
   */
  class MembershipFunction {

    /**
     * Example: thresholds 185, 290, 300, 310, 415 and x = 295 give grades 0, 0.5, 0.5, 0, 0; x at
     * or below 185 gives grade 0 the value 1, x above 415 gives grade 4 the value 1, and grade 2
     * reaches 1 only when x equals the middle threshold exactly.
     */
    private double[] thresholds = null;
    /**
     * Every getGrades call on one object returns this same array, so a later call overwrites
     * grades a caller still holds.
     */
    private double[] gradeBuffer = new double[]{0d, 0d, 0d, 0d, 0d};

    MembershipFunction(double[] thresh) {
      this.thresholds = thresh;
    }

    /*
     * Returns the grades 0-4 of the value x; the buffer is only filled
     * when there are five thresholds.
     */
    public double[] getGrades(double x) {
      switch (thresholds.length) {
        case 5:
          for (int i = 0; i < 5; i++) {
            gradeBuffer[i] = gradeAt(i, x);
          }
          break;
        default:
          break;
      }
      return gradeBuffer;
    }

    private double gradeAt(int i, double x) {
      double grade = 0d;
      switch (i) {

        case 0:
          if (x <= thresholds[0]) {
            grade = 1.0d;
          } else if (x > thresholds[0] && x < thresholds[1]) {
            // Neighbouring grades cross at one half: with thresholds 185 and 290, x = 237.5 gives
            // 0.5 for both grade 0 and grade 1.
            grade = 1.0d - (x - thresholds[0]) / (thresholds[1] - thresholds[0]);
          }
          break;
        case 1:
          if (x > thresholds[0] && x < thresholds[1]) {
            grade = (x - thresholds[0]) / (thresholds[1] - thresholds[0]);
          } else if (x >= thresholds[1] && x < thresholds[2]) {
            grade = 1.0d - (x - thresholds[1]) / (thresholds[2] - thresholds[1]);
          }
          break;
        case 2:
          if (x == thresholds[2]) {
            grade = 1.0d;
          } else if (x > thresholds[1] && x < thresholds[2]) {
            grade = (x - thresholds[1]) / (thresholds[2] - thresholds[1]);
          } else if (x >= thresholds[2] && x < thresholds[3]) {
            grade = 1.0d - (x - thresholds[2]) / (thresholds[3] - thresholds[2]);
          }
          break;
        case 3:
          if (x > thresholds[2] && x < thresholds[3]) {
            grade = (x - thresholds[2]) / (thresholds[3] - thresholds[2]);
          } else if (x >= thresholds[3] && x < thresholds[4]) {
            grade = 1.0d - (x - thresholds[3]) / (thresholds[4] - thresholds[3]);
          }
          break;
        case 4:
          if (x > thresholds[3] && x <= thresholds[4]) {
            grade = (x - thresholds[3]) / (thresholds[4] - thresholds[3]);
          } else if (x > thresholds[4]) {
            grade = 1.0d;
          }
          break;
      }

      return grade;
    }

  }

  /*
   * A Format that delegates parsing and formatting to a replaceable current format.
   */
  private class MultiQuantityFormat extends Format {

    /**
     * Every parse and format call goes to this delegate, which setCurrentFormat may replace at any
     * time, so holders of the wrapper follow the latest property format.
     */
    private Format currentFormat = null;

    private MultiQuantityFormat(Format formatDelegate) {
      this.currentFormat = formatDelegate;
    }

    private void setCurrentFormat(Format f) {
      this.currentFormat = f;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
      return currentFormat.parseObject(source, pos);
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
      return currentFormat.format(obj, toAppendTo, pos);
    }
  }

}
