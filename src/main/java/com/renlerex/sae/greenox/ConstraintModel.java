package com.renlerex.sae.greenox;

import com.renlerex.proxy.RSMBasedRuleProvider;
import com.renlerex.resource.Resource;
import com.renlerex.ruleset.JsonRulesetImportExportFeature;
import com.renlerex.ruleset.RulesExporter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.sae.util.Utils;
import com.renlerex.sae.util.Version;
import com.renlerex.saf.core.GenericPluginTask;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.checkingplugin.ui.RuleProviderUtils;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.UserInputTask;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.sai.pmi.PropertyObserver;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model node which can contain both model nodes and tests (constraints). Stores two kinds of state in properties:
 * <ul>
 * <li>Model information needed by testing (result, isChecked, versionOfTargetModel, enabledStatus and checkedDate)
 * <li>Non-model information used by testing or UI (descriptiveName, author, reportTemplate and showDescription)
 * </ul>
 * 
 */
@SuppressWarnings("ComparatorNotSerializable")
@ExtensionInterface
public non-sealed class ConstraintModel extends Model implements ConstraintControlInterface,
    ConstraintResultInterface,
    Cloneable
{
  private static final long serialVersionUID = -8724717941033782193L;

  // Shared by every model. One cancelChecking stops all running checks until resetCancelChecking
  // is called.
  private static AtomicBoolean cancelRequested = new AtomicBoolean(false);


  // Only Constraint entities with a BLOCKED result match. A BLOCKED constraint keeps the model
  // needing a recheck.
  private static final EntityFilterInterface blockedFilter = new EntityFilterInterface()
  {
    private static final long serialVersionUID = 9031119610599475851L;

    @Override
    public boolean accept(Entity entity)
    {
      if (entity instanceof Constraint constraint)
      {
        return ConstraintResultsEnumeration.BLOCKED == constraint.getResult();
      }
      return false;
    }
  };

  private static ForkJoinPool forkJoinPool = new ForkJoinPool();

  public static ForkJoinPool getForkJoinPool()
  {
    return forkJoinPool;
  }

  // Only replaces the field. Work already submitted stays on the previous pool, and later
  // submissions go to the new one.
  public static void initForJoinPool(int poolSize)
  {
    forkJoinPool = new ForkJoinPool(poolSize);
  }

  // Matches any entity with at least one DependsOn relation.
  private static EntityFilterInterface dependsOnFilter = new EntityFilterInterface()
  {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean accept(Entity constraint)
    {
      return !constraint.getRelated(DependsOn.class, false).isEmpty();
    }
  };

  public static final String REPORT_TEMPLATE_DEFAULT = "default";
  public static final String REPORT_TEMPLATE_NO_OUTLINE = "no outline";
  @SuppressWarnings("hiding")
  private static final Logger logger = LoggerFactory.getLogger(ConstraintModel.class);
  private final static Comparator indexComparator = new Comparator()
  {
    public int compareIndex(final ConstraintControlInterface e, final ConstraintControlInterface e1)
    {
      Entity entity = (Entity) e;
      Entity entity1 = (Entity) e1;
      return entity.getIndex().getIntValue() - entity1.getIndex().getIntValue();
    }

    @Override
    public int compare(Object o, Object o1)
    {
      return compareIndex((ConstraintControlInterface) o, (ConstraintControlInterface) o1);
    }
  };
  private transient Vector<ConstraintCheckedListener> checkedListeners;
  // Any non-zero status passes, so a model whose children disagree (status -1) is still treated as
  // enabled and checked.
  private static final EntityFilterInterface enabledFilter = new EntityFilterInterface()
  {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean accept(final Entity e)
    {
      return ((ConstraintControlInterface) e).getEnabledStatus() != 0;
    }
  };

  private transient Model targetModel = null;

  private transient double progress;

  private LocalizedString descriptiveName = new LocalizedString("en", "");
  private LocalizedString description = new LocalizedString("en", "");
  private String author = "";
  private ConstraintResultsEnumeration result = null;
  private boolean isChecked = false;
  private String reportTemplate = REPORT_TEMPLATE_DEFAULT;
  private transient boolean parametersModified = false;
  private DataSourceRequirementSolutionMap dataSourceMap = null;
  private Date checkedDate = null;
  private Version versionOfTargetModel = null;
  private boolean showDescription = false;

  private boolean locked = false;

  public boolean isLocked()
  {
    return locked;
  }

  public void lock(boolean locked)
  {
    this.locked = locked;
  }

  private ArrayList<PluginTask> pluginTasks = null;


  // A root model (no parent) is returned as is. Otherwise the clone takes this model's version,
  // isNew flag and file.
  @Override
  protected Model cloneIfNecessary()
  {
    if (getParentModel() == null)
    {
      return this;
    }
    final boolean isNew = getIsNew();
    final File file = getFile();
    final ConstraintModel model = clone();
    model.setVersion((Version) getVersion());
    model.setIsNew(isNew);
    // A model that is not new but whose file no longer exists is marked new in the clone.
    if (!isNew)
    {
      if (!file.exists())
      {
        model.setIsNew(true);
      }
      try
      {
        if (false)
        {
          throw (FileNotFoundException) null;
        }
        model.setFile(file);
      }
      catch (FileNotFoundException e)
      {
        logger.error("Unable to clone file {} properly.", file, e);
      }
    }
    return model;
  }

  @Override
  public void add(final Entity e)
  {
    // Duplicate ids are fixed from the root, so ids are made unique across the whole tree, not
    // only under this node.
    super.add(e);
    if (e instanceof ConstraintModel)
    {
      Model m = getRootModel();
      if (m instanceof ConstraintModel)
      {
        ((ConstraintModel) m).fixDuplicateIds();
      }
    }
    if (e instanceof ConstraintControlInterface cm)
    {
      // Inherit target model, if available
      if (getTargetModel() != null)
      {
        // A child keeps its own target when this model has none.
        cm.setTargetModel(getTargetModel());
      }
    }
  }

  protected void setModel(final Model model)
  {
    super.setModel(model);
    // Under an SModel, the target becomes that model's root, not the SModel itself.
    if (model instanceof SModel sm)
    {
      setTargetModel(sm.getRootModel());
    }
  }

  // False for an empty model. Gatekept children are not asked.
  public boolean requiresGeometry()
  {
    return getChildren().stream().anyMatch(MayNotRequireGeometry::requiresGeometry);
  }

  /**
   * Returns the date when this constraint was checked. If the parent of this constraint is an ConstraintModel, returns
   * the date of the parent.
   * 
   */
  public Date getCheckedDate()
  {
    // Nested models share the root's checked date. A root that has never been checked gets the
    // current time on first call, and that value is then kept.
    Model parent = getParentModel();
    if (parent instanceof ConstraintModel)
    {
      return ((ConstraintModel) parent).getCheckedDate();
    }

    if (checkedDate == null)
    {
      checkedDate = new Date();
    }

    return checkedDate;
  }

  public Version getVersionOfTargetModel()
  {
    return versionOfTargetModel;
  }

  /**
   * {@inheritDoc}
   * 
   * Loops over all {@link Constraint}s under this model to returns the highest {@link DecisionState} that is found
   * amongst the {@link Issue}s related to target model entities.
   * 
   */
  @Override
  public DecisionState getDecisionState()
  {
    // An empty model is ACCEPTED. Any child reporting UNDEFINED ends the loop at once with
    // UNDEFINED. Otherwise the highest state in enum order wins.
    DecisionState decisionState = DecisionState.UNDEFINED;
    Enumeration constraints = getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
    if (!constraints.hasMoreElements())
    {
      decisionState = DecisionState.ACCEPTED;
    }
    while (constraints.hasMoreElements())
    {
      DecisionState state = ((ConstraintControlInterface) constraints.nextElement()).getDecisionState();
      if (state.compareTo(decisionState) > 0)
      {
        decisionState = state;
      }
      if (state == DecisionState.UNDEFINED)
      {
        return DecisionState.UNDEFINED;
      }
    }
    return decisionState;
  }

  /**
   * Loops over all {@link Constraint}s under this model to returns true if issue with certain combination of severity
   * and {@link DecisionState} is found.
   */
  @Override
  public boolean hasState(IssueSeverity severity, DecisionState state)
  {
    Enumeration constraints = getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
    while (constraints.hasMoreElements())
    {
      if (((ConstraintControlInterface) constraints.nextElement()).hasState(severity, state))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Loops over all {@link Constraint}s under this model to returns all severity and {@link DecisionState} combinations
   * that can be found from the {@link Issue}s related to target model entities.
   */
  @Override
  public Set<SeverityAndDecision> getSeveritiesAndDecisions()
  {
    Set<SeverityAndDecision> severities = new HashSet<>();
    Enumeration constraints = getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
    while (constraints.hasMoreElements())
    {
      severities.addAll(((ConstraintControlInterface) constraints.nextElement()).getSeveritiesAndDecisions());
    }
    return severities;
  }

  @Override
  public void clearSeverityAndDecisionCache()
  {
    Enumeration constraints = getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
    while (constraints.hasMoreElements())
    {
      ConstraintControlInterface c = (ConstraintControlInterface) constraints.nextElement();
      c.clearSeverityAndDecisionCache();
    }
  }

  /**
   * Loops over all {@link Constraint}s under this model to returns the highest {@link IssueSeverity} that is found from
   * the {@link Issue}s related to target model entities.
   */
  @Override
  public IssueSeverity getSeverity()
  {
    // Stays null when no child reports a severity. Once any child does, the floor is MINOR, so a
    // child severity ordered below MINOR is reported as MINOR.
    IssueSeverity highestSeverity = null;

    Enumeration enumeration = getEntities(ConstraintControlInterface.class,
        Utils.ACCEPT_ALL_FILTER,
        false);
    while (enumeration.hasMoreElements())
    {
      IssueSeverity severity = ((ConstraintControlInterface) enumeration.nextElement()).getSeverity();
      if (severity != null)
      {
        if (highestSeverity == null)
        {
          highestSeverity = IssueSeverity.MINOR;
        }
        if (severity.compareTo(highestSeverity) > 0)
        {
          highestSeverity = severity;
        }
      }
    }

    return highestSeverity;
  }

  /**
   * Returns all possible constraints under this node in the rule set hierarchy.
   * 
   * @param includeOffspring if enabled is set to true, the result contains all possible constraints under all offspring
   *          nodes. If the setting is false, the result contains only the constraints directly under this rule model.
   * @return all possible constraints under this node in the rule set hierarchy.
   */
  @SuppressWarnings("rawtypes")
  public Constraint[] getPossibleConstraints(final boolean includeOffspring)
  {
    return findAll(Constraint.class, Utils.ACCEPT_ALL_FILTER, includeOffspring);
  }

  /**
   * Returns the targetModel.
   * 
   */
  public Model getTargetModel()
  {
    return targetModel;
  }

  /**
   * Set the targetModel.
   * 
   */
  @Override
  public void setTargetModel(final Model targetModel)
  {
    // The target is pushed down through each child's setTargetModel, so the whole subtree shares
    // one target.
    this.targetModel = targetModel;
    // recursively set targetModel to offsprings too
    Enumeration e = getEntities(ConstraintControlInterface.class);
    while (e.hasMoreElements())
    {
      ((ConstraintControlInterface) e.nextElement()).setTargetModel(targetModel);
    }
  }

  public void setDescriptiveName(final LocalizedString desc)
  {
    descriptiveName = desc;
  }

  public void setDescriptiveName(final String desc)
  {
    // An existing LocalizedString receives the value via addValue. A new one is created in the
    // default locale's language only when the field is null.
    if (descriptiveName != null)
    {
      descriptiveName.addValue(desc);
    }
    else
    {
      descriptiveName = new LocalizedString(Locale.getDefault().getLanguage(), desc);
    }
  }

  public String getDesciptiveName()
  {
    return descriptiveName.getValue();
  }

  @Nullable
  public LocalizedString getLocalizedDescriptiveName()
  {
    return descriptiveName;
  }

  public LocalizedString getOrCreateLocalizedDescriptiveName()
  {
    if (descriptiveName == null)
    {
      descriptiveName = new LocalizedString();
    }
    return descriptiveName;
  }

  @Nullable
  public LocalizedString getLocalizedDescription()
  {
    return description;
  }

  public LocalizedString getOrCreateLocalizedDescription()
  {
    if (description == null)
    {
      description = new LocalizedString();
    }
    return description;
  }

  public void setDescription(final LocalizedString desc)
  {
    description = desc;
  }

  public void setDescription(final String desc)
  {
    if (description != null)
    {
      description.addValue(desc);
    }
    else
    {
      description = new LocalizedString(Locale.getDefault().getLanguage(), desc);
    }
  }

  @Override
  public void delete()
  {
    super.delete();
    if (pluginTasks != null)
    {
      pluginTasks.clear();
    }
  }



  public static void resetCancelChecking()
  {
    cancelRequested.set(false);
  }

  public static void cancelChecking()
  {
    cancelRequested.set(true);
  }

  public static boolean shouldStop()
  {
    return cancelRequested.get();
  }

  // Fields are read by name with defaults, so a stream lacking a field yields the default instead
  // of failing. Field initializers do not run here: a missing descriptiveName or description stays
  // null, and transient state (targetModel, listeners, progress, parametersModified) starts at
  // null, 0 or false.
  private void readObject(final ObjectInputStream in)
  {
    try
    {
      final ObjectInputStream.GetField fields = in.readFields();

      descriptiveName = (LocalizedString) fields.get("descriptiveName", null);
      description = (LocalizedString) fields.get("description", null);
      author = (String) fields.get("author", "");
      result = (ConstraintResultsEnumeration) fields.get("result", null);
      isChecked = fields.get("isChecked", false);
      reportTemplate = (String) fields.get("reportTemplate", REPORT_TEMPLATE_DEFAULT);
      dataSourceMap = (DataSourceRequirementSolutionMap) fields.get("dataSourceMap", null);
      checkedDate = (Date) fields.get("checkedDate", null);
      versionOfTargetModel = (Version) fields.get("versionOfTargetModel", null);
      showDescription = fields.get("showDescription", false);
      this.locked = fields.get("locked", false);

      Object ptObj = fields.get("pluginTasks", null);
      if (ptObj instanceof ArrayList)
      {
        this.pluginTasks = (ArrayList<PluginTask>) ptObj;
      }
      else if (ptObj != null)
      {
        logger.error("pluginTask not ArrayList, but {}", ptObj.getClass());
      }

      // re-insert the entries after deserialization
      if (dataSourceMap != null)
      {
        // Each entry is copied out and put back after every field has been restored, so the map's
        // lookup structure is rebuilt from the keys as they are now.
        final Map copyDataSourceMap = new HashMap(dataSourceMap);
        dataSourceMap.clear();

        final Iterator it = copyDataSourceMap.keySet().iterator();
        while (it.hasNext())
        {
          final DataSourceRequirement requirement = (DataSourceRequirement) it.next();
          final DataSourceSolution solution = (DataSourceSolution) copyDataSourceMap.get(requirement);
          dataSourceMap.put(requirement, solution);
        }
      }
      if (description != null)
      {
        description.fixLongDescriptions();
      }
      fixDuplicateIds();
    }
    catch (Throwable t)
    {
      // Rethrows any Throwable unchanged, checked ones such as IOException or
      // ClassNotFoundException included, without wrapping. The unchecked cast to E is erased at
      // runtime, so readObject needs no throws clause.
      throw sneakyThrow (t);
    }
  }

  @SuppressWarnings("unchecked")
  private <E extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws E
  {
    throw (E) t;
  }

  private void writeObject(final ObjectOutputStream out) throws IOException
  {
    // Trimming runs before the fields are written. If tasks are dropped, setPluginTasks also marks
    // this model modified as a side effect of serialising.
    removeUnnecessaryTasks();

    out.defaultWriteObject();
  }

  public void setAuthor(final String author)
  {
    this.author = author;
  }

  public String getAuthor()
  {
    if (author == null)
    {
      return "";
    }
    return author;
  }

  /**
   * Returns result
   * 
   */
  public ConstraintResultsEnumeration getResult()
  {
    return result;
  }

  private ConstraintControlInterface[] getSortedControlInterfaces(EntityFilterInterface filter, final Comparator comparator)
  {
    ConstraintControlInterface[] controlInterfaces = Collections.list(getEntities(ConstraintControlInterface.class, filter, false))
        .toArray(ConstraintControlInterface[]::new);

    Arrays.sort(controlInterfaces, comparator);

    return controlInterfaces;
  }

  @Override
  @SuppressWarnings("GuardedBy")
  public ConstraintResultsEnumeration runCheck(final CheckingContext checkingContext)
  {
    // A deleted model reports IRRELEVANT without touching its checked state.
    if (isDeleted())
    {
      return ConstraintResultsEnumeration.IRRELEVANT;
    }
    // Only the root is expected without a parent, and checking it that way is refused.
    if (getParentModel() == null)
    {
      throw new IllegalStateException(MessageFormat.format("{0}: Root {0} must be added to a product model before checking",
          ConstraintModel.class.getName()));
    }

    // Rerun a check only if some children have not yet been checked or a target model has been modified,
    // or if the check was canceled.
    if (needsChecking() || ConstraintResultsEnumeration.CANCELED.equals(getResult()))
    {
      if (isTargetModelModifiedAfterCheck())
      {
        // reset checked status if target model is modified
        resetChecked();
      }
      isChecked = false;
      result = ConstraintResultsEnumeration.IRRELEVANT;


      // Only enabled direct children are checked, and they are submitted in ascending index order.
      ConstraintControlInterface[] controlInterfaces = getSortedControlInterfaces(enabledFilter, indexComparator);

      progress = 0.0;
      int constraints = 0;
      ConstraintResultsEnumeration rs = null;
      List<ForkJoinTask<?>> tasks = new ArrayList<>();
      boolean taskFailed = false;
      for (ConstraintControlInterface interfaceIterator : controlInterfaces)
      {
        // Cancellation is tested only between submissions. Tasks already submitted still run and
        // are awaited below. Once cancelled, result starts as CANCELED before tasks are merged.
        if (Thread.currentThread().isInterrupted() || shouldStop())
        {
          result = ConstraintResultsEnumeration.CANCELED;
          break;
        }
        // gatekept items are not checked here
        if (!isGatekept(interfaceIterator))
        {
          tasks.add(getForkJoinPool().submit(new CheckTask(interfaceIterator, checkingContext)));
        }
      }

      for (ForkJoinTask<?> task : tasks)
      {
        // A failed task is logged and counted for progress, and makes the result CANCELED so the
        // model is checked again.
        ConstraintResultsEnumeration returnResult = null;
        try
        {
          returnResult = (ConstraintResultsEnumeration) task.get();
        }
        catch (InterruptedException | ExecutionException e)
        {
          if (e instanceof InterruptedException)
          {
            Thread.currentThread().interrupt();
          }
          logger.error("Task failed", e);
          taskFailed = true;
          ++constraints;
          continue;
        }
        // BLOCKED and GATE_CLOSED are held aside rather than ranked, and the last one seen wins.
        // They become the result only if no other task raised it above IRRELEVANT.
        if (returnResult == ConstraintResultsEnumeration.BLOCKED || returnResult == ConstraintResultsEnumeration.GATE_CLOSED)
        {
          rs = returnResult;
        }
        else
        {
          if (returnResult.compareTo(result) > 0)
          {
            result = returnResult;
          }
        }
        // The denominator counts every enabled child, gatekept ones included. Example: 4 enabled
        // children with 1 gatekept gives 3 tasks, and progress goes 0.25, 0.5, 0.75.
        progress = (double) (constraints + 1) / (double) controlInterfaces.length;
        fireConstraintChecked(new ConstraintCheckedEvent(controlInterfaces[constraints]));
        ++constraints;
      }

      // fall back to the blocked or gate closed result
      if (result == ConstraintResultsEnumeration.IRRELEVANT)
      {
        if (rs != null)
        {
          result = rs;
        }
      }
      if (taskFailed)
      {
        result = ConstraintResultsEnumeration.CANCELED;
      }

      isChecked = true;
      checkedDate = new Date(System.currentTimeMillis());
      // Clone version in order to keep a snapshot of the model version in checked state
      versionOfTargetModel = new Version();
      // targetModel must be set before checking, since it is dereferenced here. Date and number
      // are copied into a new Version, so later changes to the target's version do not alter this
      // snapshot.
      versionOfTargetModel.setDate(new Date(targetModel.getVersion().getDate().getTime()));
      versionOfTargetModel.setVersionNumber(targetModel.getVersion().getVersionNumber());

      fireConstraintChecked(new ConstraintCheckedEvent(this));
    }

    return result;
  }

  private boolean isGatekept(ConstraintControlInterface cci)
  {
    return CSETHandler.getGateKeeper(cci)
        .isPresent();
  }

  /**
   * Returns the root constraint model of this model tree.
   * 
   */
  @Override
  public Model getRootModel()
  {
    Model parentModel = getParentModel();
    // Climbs only through ConstraintModel parents. The topmost ConstraintModel is the root even
    // when it has a non-ConstraintModel parent.
    return (parentModel instanceof ConstraintModel m) ? m.getRootModel() : this;
  }

  /**
   * Reports deprecated content (constraints that depend on other constraints).
   * 
   */
  public void reportDeprecatedContent(final Resource file)
  {
    boolean firstFound = true;
    Enumeration constraints = getEntities(Constraint.class, dependsOnFilter);
    while (constraints.hasMoreElements())
    {
      if (firstFound)
      {
        logger.warn("*** Deprecated dependencies in: {}", ResourceUtils.getPrettyLocation(file, false, true));
        firstFound = false;
      }
      Constraint c = (Constraint) constraints.nextElement();
      logger.warn("{}", c.getName());
    }
  }

  /**
   * Name to be displayed in check results etc. Defaults to descriptivename of constraint model. Override to display
   * something else
   * 
   */
  @Override
  public String getName()
  {
    return getDesciptiveName();
  }

  public boolean needsChecking()
  {
    // Disabled models/constraints should not be checked.
    if (getEnabledStatus() == 0)
    {
      return false;
    }

    // A disabled model never needs checking, even when unchecked. Otherwise a recheck is needed
    // when unchecked, when a blocked Constraint is found under it, or when the target changed
    // after the last check.
    return !isChecked() || find(Constraint.class, blockedFilter) != null || isTargetModelModifiedAfterCheck();
  }

  public boolean isTargetModelModifiedAfterCheck()
  {
    if (getTargetModel() != null)
    {
      int i = 0;
      boolean isModified = false;
      // getCheckedDate may set the date to now as a side effect if it was never set. Only a
      // strictly later version date counts: checked at 1000 ms against a model version at 1500 ms
      // is modified, and at 1000 ms it is not.
      long checkedDateMillis = getCheckedDate().getTime();
      Model[] models = getTargetModel().findAll(SModel.class);
      while (!isModified && i < models.length)
      {
        isModified |= checkedDateMillis < models[i].getVersion().getDate().getTime();
        i++;
      }
      return isModified;
    }
    return false;
  }

  /**
   * Returns true if constraint is checked
   * 
   */
  @Override
  public boolean isChecked()
  {
    return isChecked;
  }

  /**
   * Helper method to invalidate checked-status of one model and it's parent model(s)
   * 
   */
  void invalidateChecked(final boolean forceCheck)
  {
    // Parents are invalidated with false, so only this branch's children are reset, not the
    // parents' other children. Only the initial call with forceCheck resets children downward.
    isChecked = false;
    progress = 0.0;

    if (getParentModel() != null && getParentModel() instanceof ConstraintModel)
    {
      ((ConstraintModel) getParentModel()).invalidateChecked(false);
    }
    if (forceCheck)
    {
      // recursively invalidate checked status of all offsprings too
      Enumeration e = getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
      while (e.hasMoreElements())
      {
        ((ConstraintControlInterface) e.nextElement()).resetChecked();
      }
    }
  }

  @Override
  public void setChecked()
  {
    isChecked = true;
    // recursively set checked status of all offsprings too
    Enumeration e = getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
    while (e.hasMoreElements())
    {
      ((ConstraintControlInterface) e.nextElement()).setChecked();
    }
  }

  /**
   * Invalidates checked status of this model.
   * 
   */
  @Override
  public void resetChecked()
  {
    invalidateChecked(true); // recursively invalidate checked status of all offsprings too
  }

  /**
   * Returns progress of constraint testing
   * 
   */
  @Override
  public double getProgress()
  {
    return progress;
  }

  /**
   * Removes the listener.
   * 
   * @param l the listener
   */
  public synchronized void removeConstraintCheckedListener(final ConstraintCheckedListener l)
  {
    if (checkedListeners == null)
    {
      return;
    }

    if (checkedListeners.contains(l))
    {
      // Copy-on-write
      final Vector<ConstraintCheckedListener> oldVector = new Vector<>(checkedListeners);
      oldVector.removeElement(l);
      checkedListeners = oldVector;
    }
  }

  /**
   * Adds a listener.
   * 
   * @param l the listener
   */
  public synchronized void addConstraintCheckedListener(final ConstraintCheckedListener l)
  {
    // Adding is also copy-on-write. An already registered listener leaves the vector untouched, so
    // duplicates are never stored.
    final Vector<ConstraintCheckedListener> oldVector = checkedListeners == null ?
        new Vector<ConstraintCheckedListener>(2) :
        new Vector<>(checkedListeners);
    if (!oldVector.contains(l))
    {
      oldVector.addElement(l);
      checkedListeners = oldVector;
    }
  }

  /**
   * Fires the constraint checked event to the listeners of this model, or to the parent model if this model has no
   * listeners.
   * 
   * @param event the constraint checked event
   */
  public synchronized void fireConstraintChecked(final ConstraintCheckedEvent event)
  {
    // Copy-on-write
    final Vector vector = checkedListeners;
    if (vector != null)
    {
      final int size = vector.size();
      for (int i = 0; i < size; ++i)
      {
        final ConstraintCheckedListener listener = (ConstraintCheckedListener) vector.elementAt(i);
        listener.constraintChecked(event);
      }
    }
    else
    {
      Model model = getParentModel();
      if (model instanceof ConstraintModel)
      {
        ((ConstraintModel) model).fireConstraintChecked(event);
      }
    }
  }

  /**
   * Sets enabled status of this node to typed param and the same to all offsprings also
   * 
   * @param status ENABLED, DISABLED or PARTIALLY_ENABLED
   */
  @Override
  public void setEnabledStatus(final int status)
  {
    // This model holds no status of its own, so it only pushes the status to its children. An
    // empty model is unchanged.
    Enumeration enumeration = getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
    while (enumeration.hasMoreElements())
    {
      ConstraintControlInterface e = (ConstraintControlInterface) enumeration.nextElement();
      e.setEnabledStatus(status);
    }
  }

  /**
   * Returns whether all offsprings of this model are of same status (ENABLED,PARTIALLY_ENABLED,DISABLED) or not
   * 
   * @return uniform enabled status if all offsprings have the same status. Otherwise returns PARTIALLY_ENABLED
   */
  @Override
  public int getEnabledStatus()
  {
    // An empty model reports 0. Children that disagree give -1. Example: children reporting 1, 1,
    // 0 give -1, while 1, 1, 1 give 1.
    int status = 0;
    Enumeration enumeration = getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
    if (enumeration.hasMoreElements())
    {
      status = ((ConstraintControlInterface) enumeration.nextElement()).getEnabledStatus();
    }
    else
    {
      return 0;
    }
    while (enumeration.hasMoreElements())
    {
      ConstraintControlInterface e = (ConstraintControlInterface) enumeration.nextElement();
      if (status != e.getEnabledStatus())
      {
        return -1;
      }
    }
    return status;
  }

  /**
   * Find out if tests contains enabled and not checked constraint by recursively going through offsprings
   * 
   * @return true, if at least one constraint is enabled and not checked
   * 
   */
  public boolean containsEnabledAndNotCheckedConstraint()
  {
    Enumeration enumeration = getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, true);
    while (enumeration.hasMoreElements())
    {
      Constraint c = (Constraint) enumeration.nextElement();
      // Only status exactly 1 counts as enabled here. The search covers all offspring.
      if (c.getEnabledStatus() == 1 && !c.isChecked())
      {
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings("rawtypes")
  @SuppressFBWarnings(value = "CN_IDIOM_NO_SUPER_CALL", justification = "For some reason FB started complaining, should be investigated")
  public ConstraintModel clone()
  {

    return CSETHandler.cloneCset(this, null, Item::getHyperlinkSet, null);
  }

  /**
   * Clones hyperlinks of the original entities and relates the clones to the cloned entities.
   * 
   * @param clones map with cloned objects as values and their original instances as keys.
   * @param hyperlinkSetGetter Function to access the hyperlinks to be cloned.
   */
  public void cloneHyperLinks(Map<Entity, Entity> clones, Function<Item, Collection<Hyperlink>> hyperlinkSetGetter)
  {
    // An equal hyperlink already under this model is reused rather than duplicated. Each
    // original's hyperlinks are related to that original's clone.
    for (Map.Entry<Entity, Entity> entry : clones.entrySet())
    {
      for (Hyperlink hyperlink : hyperlinkSetGetter.apply((Item) entry.getKey()))
      {
        Hyperlink clone = null;
        Enumeration e = getEntities(Hyperlink.class, new HyperlinkPlugin.HyperlinkMatcher(hyperlink), false);
        if (e.hasMoreElements())
        {
          clone = ((Hyperlink) e.nextElement());
        }
        if (clone == null)
        {
          clone = new Hyperlink(hyperlink);
        }
        add(clone);
        clone.relate(HyperlinksTo.class, (Item) entry.getValue());
      }
    }
  }

  /**
   * Clones a whole rule set. Returns the copied ruleset and puts to the given map references between copies and
   * original constraints. The rule folder copy is not added to model tree.
   * 
   * @param constraintMap data structure for storing references between copied and original constraints.
   * @return a copy of this constraint model.
   */
  ConstraintModel copyModel(final Map<Entity, Entity> constraintMap)
  {
    // The copy starts unchecked with no result. Constraints are copied before sub-models, and
    // constraintMap is filled before plugin tasks are cloned, so task.clone can resolve the
    // copies. A task whose clone is null is dropped.
    ConstraintModel copy = new ConstraintModel();
    copy.setBasicInformation(this);
    copy.setEnabledStatus(getEnabledStatus());
    if (getIndex().isValue())
    {
      copy.getIndex().setValue(getIndex().getIntValue(), true);
    }
    copy.descriptiveName = (LocalizedString) descriptiveName.clone();
    copy.description = (LocalizedString) description.clone();
    copy.author = author;
    copy.reportTemplate = reportTemplate;
    copy.showDescription = showDescription;

    // recursively copy all testable items
    Enumeration enumeration = getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, false);
    while (enumeration.hasMoreElements())
    {
      Constraint constraint = (Constraint) enumeration.nextElement();
      final Constraint constraintCopy = (Constraint) constraint.clone();
      copy.add(constraintCopy);

      // save constraint copy pair in map
      if (constraintMap != null)
      {
        constraintMap.put(constraint, constraintCopy);
      }
    }

    // recursively copy all test trees
    enumeration = getEntities(ConstraintModel.class, Utils.ACCEPT_ALL_FILTER, false);
    while (enumeration.hasMoreElements())
    {
      ConstraintModel constraintModel = (ConstraintModel) enumeration.nextElement();
      ConstraintModel modelCopy = constraintModel.copyModel(constraintMap);
      copy.add(modelCopy);

      // save constraint copy pair in map
      if (constraintMap != null)
      {
        constraintMap.put(constraintModel, modelCopy);
      }
    }


    // clone plugin tasks
    if (pluginTasks != null)
    {
      copy.pluginTasks = new ArrayList<>(pluginTasks.size());
      for (PluginTask task : pluginTasks)
      {
        PluginTask taskCopy = task.clone(constraintMap);
        if (taskCopy != null)
        {
          copy.pluginTasks.add(taskCopy);
        }
      }
    }

    return copy;
  }

  public void cleanResults()
  {
    Enumeration constraints = getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, false);
    while (constraints.hasMoreElements())
    {
      ((Constraint) constraints.nextElement()).cleanResults();
    }

    Enumeration children = getEntities(ConstraintModel.class, Utils.ACCEPT_ALL_FILTER, false);
    while (children.hasMoreElements())
    {
      ((ConstraintModel) children.nextElement()).cleanResults();
    }
  }

  @Override
  public String getDisplayName()
  {
    // Locked models show the localised locked marker after their name.
    return getDesciptiveName() + (isLocked() ? SaeRes.getString("ConstraintModel.LOCKED") : "");
  }

  /**
   * Add PropertyObserver for this constraint result subtree. Does nothing.
   * 
   * @param obs the observer
   * @param addedSeverityInfoLocations locations of the observed properties
   */
  public void addPropertyObserver(final PropertyObserver obs, final String[] addedSeverityInfoLocations)
  {
    // no observed properties at this time
  }

  /**
   * The value used to sort this element amongst others using the standard {@code compareTo} mechanism. Note that this
   * is not the same as {@link #getIndex}, which always returns an {@code Integer} object; this sorter key can return an
   * object of any type which implements the {@link Comparable} and which should return {@code null} if this element
   * should not be comparable amongst her peers.
   * 
   */
  @Override
  public Comparable getSorterKey()
  {
    // The index value is cast to Integer as is.
    return (Integer) getIndex().getValue();
  }

  public String getReportTemplate()
  {
    return reportTemplate;
  }

  public void setReportTemplate(String template)
  {
    this.reportTemplate = template;
  }

  public boolean getShowDescription()
  {
    return showDescription;
  }

  public void setShowDescription(boolean showDescription)
  {
    this.showDescription = showDescription;
  }

  /**
   * Returns true if this instance or tree of models/constraints, which has the instance at it's root, have been
   * modified after last save. If <code>considerChildren</code> is true also offsprings are considered.
   * 
   * NOTE: this {@code @overridden} version also checks if the {@code parameterModified} flag is true
   */
  @Override
  public boolean isModified(boolean considerChildren)
  {
    return (super.isModified(considerChildren) || isParametersModified(considerChildren));
  }

  /**
   * Set this node's modified status to typed parameter value. NOTE: If the typed value is <code>false</code> the
   * parameterModified flag is also set to <code>false</code>
   * 
   */
  @Override
  public void setModified(boolean modified)
  {
    super.setModified(modified);
    // Clearing the modified flag also clears parametersModified on the whole subtree, while
    // setting it leaves parametersModified as is.
    if (!modified)
    {
      setParametersModified(modified);
    }
  }

  /**
   * Returns true if the parameters of this instance or tree of models/constraints, which has the instance at it's
   * root, have been modified. If <code>considerChildren</code> is true, offsprings are also considered.
   * 
   */
  public boolean isParametersModified(boolean considerChils)
  {
    boolean modified = parametersModified;
    // With considerChils, direct sub-models are asked without recursion, and the search stops at
    // the first modified one.
    if (!modified && considerChils)
    {
      Enumeration children = getEntities(ConstraintModel.class);
      while (children.hasMoreElements())
      {
        ConstraintModel t = (ConstraintModel) children.nextElement();
        modified |= t.isParametersModified(false);
        if (modified)
        {
          break;
        }
      }
    }
    return modified;
  }

  /**
   * Set this node's parameters modified status to typed parameter value.
   * 
   */
  public void setParametersModified(boolean modified)
  {
    parametersModified = modified;
    // recursively set modified status of all offsprings too
    Enumeration e = getEntities(ConstraintModel.class, Utils.ACCEPT_ALL_FILTER, false);
    while (e.hasMoreElements())
    {
      ((ConstraintModel) e.nextElement()).setParametersModified(modified);
    }
  }

  // Read-only view of the stored list, or an empty list when none are stored.
  public List<PluginTask> getPluginTasks()
  {
    if (pluginTasks != null)
    {
      return Collections.unmodifiableList(pluginTasks);
    }
    return Collections.emptyList();
  }

  public void setPluginTasks(List<PluginTask> taskList)
  {
    // A null or empty list is stored as null, and getPluginTasks then returns an empty list. The
    // given list is copied, not kept. The model is marked modified even when the list is cleared.
    if (taskList == null || taskList.isEmpty())
    {
      pluginTasks = null;
    }
    else
    {
      if (pluginTasks == null)
      {
        pluginTasks = new ArrayList<>(taskList);
      }
      else
      {
        pluginTasks.clear();
        pluginTasks.addAll(taskList);
      }
    }
    setParametersModified(true);
    setModified();
  }

  @SuppressWarnings("rawtypes")
  @Override
  public void getDefaultPluginTasks(Collection<PluginTask> defaultsRequired)
  {
    Enumeration e = getEntities(Constraint.class);

    while (e.hasMoreElements())
    {
      Constraint c = (Constraint) e.nextElement();

      // Constraints held by a gatekeeper contribute no default tasks.
      if (!c.isBlockedByGateKeeper())
      {
        for (com.renlerex.rule.ui.PluginTask pt : RuleProviderUtils.getPluginTasks(c))
        {

          defaultsRequired.add((PluginTask) pt);
        }
      }
    }
  }

  /**
   * Removes the plugin tasks that are unnecessary (i.e., not required by the default plugin tasks or contained in a
   * closed gate). The result is only saved, if needs to be trimmed.
   * 
   * @return the plugin tasks that are left in the constraint model
   */
  public Collection<PluginTask> removeUnnecessaryTasks()
  {
    List<PluginTask> allTasks = getPluginTasks();

    if (!allTasks.isEmpty())
    {
      Collection<PluginTask> defaultsRequired = new HashSet<>();
      getDefaultPluginTasks(defaultsRequired);

      List<PluginTask> necessaryTasks = filterNecessaryTasks(allTasks, defaultsRequired);

      // The tasks are rewritten only when something was dropped, so an unchanged list does not
      // mark the model modified.
      if (necessaryTasks.size() != allTasks.size())
      {
        setPluginTasks(necessaryTasks);
      }

      return necessaryTasks;
    }
    return Collections.emptyList();
  }

  private List<PluginTask> filterNecessaryTasks(List<PluginTask> allTasks, Collection<PluginTask> defaultsRequired)
  {
    if (!allTasks.isEmpty())
    {
      List<PluginTask> necessaryTasks = new ArrayList<>(allTasks.size());
      for (PluginTask task : allTasks)
      {
        // A GenericPluginTask is kept unless its associated rule is a Constraint blocked by a
        // gatekeeper, and a null rule keeps it. UserInputTask is always kept. Any other task is
        // kept only if some non-blocked constraint requires it.
        if (task instanceof GenericPluginTask)
        {
          Constraint constraint = ((Constraint) ((GenericPluginTask) task).getAssociatedRule());
          if (!((constraint != null) && constraint.isBlockedByGateKeeper()))
          {
            necessaryTasks.add(task);
          }
        }
        else if (task instanceof UserInputTask || defaultsRequired.contains(task))
        {
          necessaryTasks.add(task);
        }
      }
      return necessaryTasks;
    }
    else
    {
      return Collections.emptyList();
    }
  }

  public String getDescription()
  {
    return getLocalizedDescription().getValue();
  }


  @SuppressWarnings("rawtypes")
  @SuppressFBWarnings("PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS")
  public List<ConstraintControlInterface> getChildren()
  {
    // Children held by a gatekeeper are left out, and the rest are ordered by index.
    List<Entity> children = new ArrayList<>();
    Enumeration entities = getEntities(Entity.class, Utils.ACCEPT_ALL_FILTER, false);
    while (entities.hasMoreElements())
    {
      Entity entity = (Entity) entities.nextElement();
      if (entity instanceof ConstraintControlInterface && CSETHandler.getGateKeeper((ConstraintControlInterface) entity)
          .isEmpty())
      {
        children.add(entity);
      }
    }
    children.sort(Entity.getIndexComparator());
    return children.stream()
        .filter(ConstraintControlInterface.class::isInstance)
        .map(ConstraintControlInterface.class::cast)
        .toList();
  }

  @Override
  public void saveModelToCustomFormat(OutputStream outputStream)
  {
    // The export is written as UTF-8 bytes. An IOException is rethrown unchecked as
    // CustomFormatSavingException.
    RulesExporter exporter = new RulesExporter(new RSMBasedRuleProvider());
    try
    {
      outputStream.write(exporter.exportRules(this).getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new CustomFormatSavingException(e);
    }
  }

  @Override
  public boolean toBeSavedToCustomFormat(final File fileToBeCreated)
  {
    // Both the feature flag and the file being a JSON ruleset are required.
    return JsonRulesetImportExportFeature.isEnabled() &&
        JsonRulesetImportExportFeature.isJsonRuleset(fileToBeCreated);
  }

  private static class CustomFormatSavingException extends RuntimeException
  {
    public CustomFormatSavingException(final Throwable t)
    {
      super(t);
    }
  }
}
