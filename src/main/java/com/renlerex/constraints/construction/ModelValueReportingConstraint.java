/*
 * Builds a one-table quantity report for the target model. Every wall, slab, window, door, beam,
 * space and column is grouped by its exact runtime class and its type. Each group then yields
 * rows: walls, slabs and spaces get an area row and a count row, and the other kinds get a count
 * row only. check does nothing, so all work happens in getReportParameters. Groups live in a field
 * and are only emptied by resetChecked, so that call belongs between report runs. Rows are sorted
 * by component name plus type code before they become the table.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Reports some model quantity information.
 */
@ExtensionInterface
public class ModelValueReportingConstraint
    extends DefaultConstraint {

  private static final long serialVersionUID = -3250177211583306446L;

  {
    // The static LocalizedStrings below are set when the class is initialized, before any instance
    // exists, so using them here is fine even though they are declared later; the entity class
    // Model makes the constraint apply to the whole model.
    setEntityClass(Model.class);
    setName(nameString);
    setExplanation(explanationString);
    setAuthor("Example Software");
  }

  private static LocalizedString nameString =
      new LocalizedString("en", "Model Quantity Statistics");
  private static LocalizedString explanationString = new LocalizedString("en",
      "This rule reports quantity information from the model");
  private static LocalizedString tableTitle =
      new LocalizedString("en", "Quantity Statistics");
  private static LocalizedString tableExplanation =
      new LocalizedString("en", "This table contains some quantity statistics of the model");

  /**
   * Transient, so it is null after deserialization; that is why resetChecked and
   * getReportParameters both null-check it before use.
   */
  transient HashSet groups = new HashSet();

  Object[] args4 = new Object[4];

  /**
   * Scratch counter reused by every group branch and reset to zero at the start of each one.
   */
  transient int count;

  /**
   * Area accumulator used only by the wall branch; the slab and space branches sum into a local
   * instead.
   */
  transient double totalArea;

  static {
    // Adds Finnish text next to the English defaults given at construction of each string.
    nameString.addValue("fi", "Mallin määrätietoja");
    explanationString.addValue("fi", "Tämä sääntö näyttää mallin määrätietoja");
    tableTitle.addValue("fi", "Määrätietoja");
    tableExplanation.addValue("fi", "Tämä taulukko sisältää joitain mallin määrätietoja");
  }

  @Override
  public String getVersion() {
    return "1.2";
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
    return "18";
  }

  @Override
  public void resetChecked() {
    // The null guard covers a deserialized instance whose transient set was never recreated.
    if (groups != null) {
      groups.clear();
    }
  }

  /**
   * Intentionally empty: no per-entity checking is done, and the report is built entirely in
   * getReportParameters.
   */
  @Override
  public void check(Entity entity) {
  }

  /**
   * Key of a group is the pair of concrete class and type, which may be null. Groups are found by
   * the linear scan in getReportParameters, not by hashing, so no equals or hashCode is needed
   * here.
   */
  class EntityGroup {
    Class entityClass;
    SType type;
    HashSet entities = new HashSet();

    EntityGroup(Class c, SType type) {
      entityClass = c;
      this.type = type;
    }

    void addEntity(SEntity e) {
      entities.add(e);
    }

    Class getEntityClass() {
      return entityClass;
    }

    SType getType() {
      return type;
    }

  }

  @Override
  public ConstraintParameter[] getReportParameters() {

    // Recreates the set if deserialization left it null.
    if (groups == null) {
      groups = new HashSet();
    }

    List l = new ArrayList();

    EntityGroup g = null;

    Enumeration em = getTargetModel().getEntities(SEntity.class);
    while (em.hasMoreElements()) {
      SEntity e = (SEntity) em.nextElement();

      // instanceof lets subclasses through, but grouping below uses e.getClass(), so each concrete
      // subclass gets its own group.
      if (!((e instanceof SWall) || (e instanceof SSlab) || (e instanceof SWindow)
          || (e instanceof SDoor) || (e instanceof SBeam) || (e instanceof SSpace)
          || (e instanceof SColumn))) {
        continue;
      }

      SType t;
      // A null type is allowed; untyped entities of one class share a single group of their own.
      t = e.getTypeProperty().getValue();

      g = null;

      for (Iterator itor = groups.iterator(); itor.hasNext();) {
        EntityGroup group = (EntityGroup) itor.next();

        // Both-null types match directly, and otherwise equals decides. Example: two untyped walls
        // share one group, while a wall of type A and an untyped wall land in two groups.
        if (group.getEntityClass().equals(e.getClass()) && (null == group.getType())
            && (t == null)) {

          // fast compare
          g = group;
          break;

        } else if (group.getEntityClass().equals(e.getClass()) && (t != null)
            && (group.getType() != null) && group.getType().equals(t)) {

          // slow compare
          g = group;
          break;
        }
      }

      // No existing group matched, so one is created and registered before the entity is added.
      if (g == null) {
        g = new EntityGroup(e.getClass(), t);
        groups.add(g);
      }

      g.addEntity(e);
    }

    // Unit-setting format used to turn the summed raw area values into display text.
    AreaFormat af = UnitSettingPlugin.getInstance().getAreaFormat();

    Iterator ei;

    for (Iterator itor = groups.iterator(); itor.hasNext();) {
      EntityGroup group = (EntityGroup) itor.next();

      // Branch order decides which rows a group gets; only the first matching isAssignableFrom
      // test runs. Example: three walls with areas 10, 12.5 and 7.5 give an area row of
      // af.format(30.0) and a count row of 3 pieces.
      if (SWall.class.isAssignableFrom(group.getEntityClass())) {
        ei = group.entities.iterator();
        count = 0;
        totalArea = 0.0;
        while (ei.hasNext()) {
          SWall e = (SWall) ei.next();
          count++;
          totalArea += e.getAreaProperty().getDoubleValue();
        }

        // Columns are component name, type code, quantity label and formatted value.
        Object[] row = new Object[4];
        row[0] = SEntity.getLocalizedClassName(SWall.class);
        if (group.getType() == null) {
          // Untyped groups show a single space, which also affects the sort order below.
          row[1] = " ";
        } else {
          row[1] = group.getType().getCodeProperty().getStringValue();
        }
        row[2] = CCRes.res.getString("AREA").toLowerCase();
        row[3] = af.format(totalArea);
        l.add(row);

        // the count row is a separate table row of its own
        row = row.clone();
        row[2] = CCRes.res.getString("COUNT").toLowerCase();
        row[3] = new Integer(count) + " " + CCRes.res.getString("PCS");
        l.add(row);

      } else if (SSlab.class.isAssignableFrom(group.getEntityClass())) {
        ei = group.entities.iterator();
        count = 0;
        // A local sum, so the slab total does not touch the totalArea field.
        double totalArea1 = 0.0;
        while (ei.hasNext()) {
          SSlab e = (SSlab) ei.next();
          count++;
          totalArea1 += e.getAreaProperty().getDoubleValue();
        }

        Object[] row = new Object[4];
        row[0] = SEntity.getLocalizedClassName(SSlab.class);
        if (group.getType() == null) {
          row[1] = " ";
        } else {
          row[1] = group.getType().getCodeProperty().getStringValue();
        }
        row[2] = CCRes.res.getString("AREA").toLowerCase();
        row[3] = af.format(totalArea1);
        l.add(row);

        row = row.clone();
        row[2] = CCRes.res.getString("COUNT").toLowerCase();
        row[3] = new Integer(count) + " " + CCRes.res.getString("PCS");
        l.add(row);

      } else if (SWindow.class.isAssignableFrom(group.getEntityClass())) {
        // Windows report only a count; entities are iterated just to count them.
        ei = group.entities.iterator();
        count = 0;
        while (ei.hasNext()) {
          ei.next();
          count++;
        }

        Object[] row = new Object[4];
        row[0] = SEntity.getLocalizedClassName(SWindow.class);
        if (group.getType() == null) {
          row[1] = " ";
        } else {
          row[1] = group.getType().getCodeProperty().getStringValue();
        }
        row[2] = CCRes.res.getString("COUNT").toLowerCase();
        row[3] = new Integer(count) + " " + CCRes.res.getString("PCS");
        l.add(row);

      } else if (SDoor.class.isAssignableFrom(group.getEntityClass())) {
        ei = group.entities.iterator();
        count = 0;
        while (ei.hasNext()) {
          ei.next();
          count++;
        }

        Object[] row = new Object[4];
        row[0] = SEntity.getLocalizedClassName(SDoor.class);
        if (group.getType() == null) {
          row[1] = " ";
        } else {
          row[1] = group.getType().getCodeProperty().getStringValue();
        }
        row[2] = CCRes.res.getString("COUNT").toLowerCase();
        row[3] = new Integer(count) + " " + CCRes.res.getString("PCS");
        l.add(row);

      } else if (SColumn.class.isAssignableFrom(group.getEntityClass())) {
        ei = group.entities.iterator();
        count = 0;
        while (ei.hasNext()) {
          ei.next();
          count++;
        }

        Object[] row = new Object[4];
        row[0] = SEntity.getLocalizedClassName(SColumn.class);
        if (group.getType() == null) {
          row[1] = " ";
        } else {
          row[1] = group.getType().getCodeProperty().getStringValue();
        }
        row[2] = CCRes.res.getString("COUNT").toLowerCase();
        row[3] = new Integer(count) + " " + CCRes.res.getString("PCS");
        l.add(row);

      } else if (SBeam.class.isAssignableFrom(group.getEntityClass())) {
        ei = group.entities.iterator();
        count = 0;
        while (ei.hasNext()) {
          ei.next();
          count++;
        }

        Object[] row = new Object[4];
        row[0] = SEntity.getLocalizedClassName(SBeam.class);
        if (group.getType() == null) {
          row[1] = " ";
        } else {
          row[1] = group.getType().getCodeProperty().getStringValue();
        }
        row[2] = CCRes.res.getString("COUNT").toLowerCase();
        row[3] = new Integer(count) + " " + CCRes.res.getString("PCS");
        l.add(row);

      } else if (SSpace.class.isAssignableFrom(group.getEntityClass())) {
        ei = group.entities.iterator();
        count = 0;
        double totalArea1 = 0.0;
        while (ei.hasNext()) {
          SSpace e = (SSpace) ei.next();
          count++;
          totalArea1 += e.getAreaProperty().getDoubleValue();
        }

        Object[] row = new Object[4];
        row[0] = SEntity.getLocalizedClassName(SSpace.class);
        if (group.getType() == null) {
          row[1] = " ";
        } else {
          row[1] = group.getType().getCodeProperty().getStringValue();
        }
        row[2] = CCRes.res.getString("AREA").toLowerCase();
        row[3] = af.format(totalArea1);
        l.add(row);

        row = row.clone();
        row[2] = CCRes.res.getString("COUNT").toLowerCase();
        row[3] = new Integer(count) + " " + CCRes.res.getString("PCS");
        l.add(row);
      }
    }

    // Sorting uses only the first two columns, so a group's area and count rows compare equal.
    // Arrays.sort on objects is stable, which keeps the area row ahead of its count row.
    Object[] args = l.toArray(new Object[0]);
    Arrays.sort(args,new StringComparator());

    // Column headers, each in English with a Finnish value added below.
    LocalizedString args2[] = { new LocalizedString("en", "Component"),
        new LocalizedString("en", "Type"), new LocalizedString("en", "Quantity"),
        new LocalizedString("en", "Value"), };

    args2[0].addValue("fi", "Komponentti");
    args2[1].addValue("fi", "Tyyppi");
    args2[2].addValue("fi", "Määrä");
    args2[3].addValue("fi", "Arvo");

    // Copies the sorted rows into a two-dimensional array; l.size() equals args.length, so every
    // row fills exactly one line of the table.
    Object[][] cells = new Object[l.size()][4];
    for (int i = 0; i < args.length; i++) {
      Object[] f = (Object[]) args[i];
      for (int j = 0; j < f.length; j++) {
        cells[i][j] = f[j];
      }
    }

    // Built with the row count, then setDataVector supplies the actual cells and headers.
    DefaultTableParameterModel tableModel = new DefaultTableParameterModel(args2, l.size());

    tableModel.setDataVector(cells, args2);

    // The parameter name is a single space, and the title and explanation come from the localized
    // statics.
    TableParameter table = new TableParameter(" ", tableTitle, tableExplanation, tableModel);

    ConstraintParameter cp[] = { table };

    return cp;
  }

  /**
   * Orders report rows by the text of component name followed by type code. Any argument that is
   * not an array makes both keys empty, so such pairs compare equal. Example: "Wall " against
   * "WallW1" compares a space (32) with 'W' (87), so the untyped wall group sorts first.
   */
  public class StringComparator implements Comparator {
    
      public int compare(Object o1, Object o2) {
          String s1 = "";
          String s2 = "";
          if ((o1 instanceof Object[]) && (o2 instanceof Object[])) {
              Object[] o11 = (Object[]) o1;
              Object[] o22 = (Object[]) o2;
              s1 =  (String) o11[0]+ (String)  o11[1];
              s2 = (String) o22[0] +(String) o22[1];
          }    
        return (  (s1).compareTo((s2)));      
        }
      
  }
  
}
