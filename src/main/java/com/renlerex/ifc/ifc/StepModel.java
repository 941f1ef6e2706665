/*
 * Holds a STEP model: converted header entries, the imported entities, and a table from unique ID
 * to entity, and fills in inverse attributes after import. addInstance registers entities under
 * the ID from getUniqueID and renames duplicates; here getUniqueID returns null, so nothing is
 * registered unless a subclass overrides it. initInverse groups the imported entities by exact
 * class, builds an InverseRelation for each table row whose classes occur in the model, and runs
 * those relations in parallel, so setEntities must be called before it.
 */
package com.renlerex.ifc.ifc;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoundedRangeModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A data model based on the STEP file format. It holds the header entities, the imported entities
 * with their unique ids, and calculates the inverse attributes of the entities.
 */
public class StepModel implements StepModelInterface {

  private static final Logger logger = LoggerFactory.getLogger(StepModel.class);

  private String name;

  /**
   * Starts with room for 20001 entries; Hashtable synchronizes each access.
   */
  private final Hashtable<String, SuperRoot> entitiesById = new Hashtable<>(20001);

  private Collection<SuperRoot> importedEntities = null;

  private final Map headerEntities = new HashMap();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Map getHeaderEntities() {
    return headerEntities;
  }

  @Override
  public Hashtable getIdToInstances() {
    return entitiesById;
  }

  @Override
  public Collection<SuperRoot> getEntitiesWithGUID() {
    return entitiesById.values();
  }

  @Override
  public Collection<SuperRoot> getAllImportedEntities() {
    return importedEntities;
  }

  public void setEntities(Collection<SuperRoot> importedEntities) {
    this.importedEntities = importedEntities;
  }

  public void addInstance(Object data) {
    String uniqueID = getUniqueID(data);
    if (uniqueID != null) {
      SuperRoot alreadyImported = entitiesById.get(uniqueID);
      if (alreadyImported == null) {
        entitiesById.put(uniqueID, (SuperRoot) data);
      } else if (alreadyImported != data) {
        SuperRoot newData = (SuperRoot) data;
        String oldId = uniqueID;
        String newId = oldId + "." + newData.getReference();
        setUniqueID(data, newId);
        entitiesById.put(newId, newData);
        String existingTyp = alreadyImported.getClass().getName();
        // Strips the package from the class names for the log message, so
        // "com.renlerex.ifc.ifc.REAL" becomes "REAL".
        existingTyp = existingTyp.substring(existingTyp.lastIndexOf('.') + 1);
        String newTyp = data.getClass().getName();
        newTyp = newTyp.substring(newTyp.lastIndexOf('.') + 1);
        logger.warn("Duplicate GUID {} in #{} = {} and #{} = {}, The later GUID is changed to: {}",
            oldId, alreadyImported.getReference(), existingTyp, newData.getReference(), newTyp, newId);
      }
    }
  }

  /**
   * STRING values become plain strings, and lists are converted in place element by element,
   * recursing into nested lists, so the list must support set; any other value becomes the text
   * "EMPTY".
   */
  private Object convertValue(Object obj) {
    if (obj instanceof STRING) {
      return ((STRING) obj).getStringValue();
    } else if (obj instanceof List) {
      List objList = (List) obj;
      int size = objList.size();
      for (int i = 0; i < size; i++) {
        objList.set(i, convertValue(objList.get(i)));
      }
      return objList;
    }
    return "EMPTY";
  }

  public void setHeaderEntities(Map headerEntities) {
    for (Object key : headerEntities.keySet()) {
      Object value = headerEntities.get(key);
      this.headerEntities.put(key, convertValue(value));
    }
  }

  @Override
  public String getUniqueID(Object data) {
    // derived class should override this
    return null;
  }

  public void setUniqueID(Object data, String id) {
    // derived class should override this
  }

  /**
   * True when any class in the set is the candidate itself or one of its subclasses.
   */
  private boolean hasSubtypeOf(Collection<Class> classSet, Class candidate) {
    for (Class clazz : classSet) {
      if (candidate.isAssignableFrom(clazz)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void initInverse(BoundedRangeModel progress, Object[][] inverseTable) {
    long time = System.currentTimeMillis();
    int totalSteps = inverseTable.length;
    progress.setMinimum(0);
    progress.setMaximum(totalSteps);
    Multimap<Class, SuperRoot> allEntries = ArrayListMultimap.create();
    // Keys are exact runtime classes, so the entities of a subclass are listed only under that
    // subclass.
    importedEntities.stream().forEach(entry -> allEntries.put(entry.getClass(), entry));
    List<InverseRelation> inverses = new ArrayList<>();
    for (int i = 0; i < inverseTable.length; i++) {
      Set knownClasses = allEntries.keySet();
      // Each row holds the owner class, the owner's attribute name, the target class and the
      // target's attribute name; the owner counts as present when it or any of its subclasses has
      // instances, since only those entities can receive the inverse.
      if (!hasSubtypeOf(knownClasses, (Class) inverseTable[i][0])) {
        // Skip inverses for classes without instances in the model
        progress.setValue(i);
        continue;
      }
      Object forwardRelationInterface = null;
      try {
        InverseRelation inv =
            new InverseRelation((Class<? extends SuperRoot>) inverseTable[i][0],
                (String) inverseTable[i][1],
                (Class<? extends SuperRoot>) inverseTable[i][2],
                (String) inverseTable[i][3]);
        // Keeps only the known classes that are the target class or one of its subclasses; if none
        // remain, the relation has nothing to process and is dropped.
        inv.filterCandidates(knownClasses);
        if (!inv.getCandidateClasses().isEmpty()) {
          inverses.add(inv);
        }
      } catch (NoSuchMethodException ignored) {
        logger.error("Method not found", ignored);
      }
    }

    // Add the inverse information for all instances of the relevant classes
    inverses.parallelStream()
        .forEach(inverse -> inverse.getCandidateClasses().forEach(
            candidateClass -> allEntries.get(candidateClass).forEach(inverse::addInverse)));

    // Progress is set per row only for skipped rows; this final call marks all rows done.
    progress.setValue(totalSteps);
    time = System.currentTimeMillis() - time;
    logger.debug("Inverse info initiated in {} ms", time);
  }
}
