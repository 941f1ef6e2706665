/*
 * Rule over SSpace entities that reports every space as an informational issue when the model's
 * spaces have at least two distinct heights. preCheck clears cached visualization rows and
 * collects the distinct heights as formatted length strings. check depends on that list, because
 * spaceHeights is null until it has been collected. Issues are filed into a category looked up by
 * the height text, so spaces end up grouped by height. The tools panel support recollects heights
 * and builds sorted rows of height, visibility flag and palette color. Space groups are skipped
 * unless the checkSpaceGroups parameter is set.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

@ExtensionInterface
public class SpaceHeightMustBeSameConstraint extends DefaultRule
{

	private static final long serialVersionUID = -8595691717012704407L;

	// parameters
	private BooleanParameter cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");
	
	// special fields
	private transient Vector visualizationInfo = null;
	private transient Vector spaceHeights = null;
	private transient SpaceHeightToolsPanel toolsPanel = null;
	private transient Vector selectedStories = null;
	
	@Override
	protected Class getCheckedClass()
	{
		return SSpace.class;
	}
	
	/**
	 * Only the parameter is read back. The transient caches stay null until preCheck or
	 * getToolsPanel rebuilds them.
	 */
	private void readObject(ObjectInputStream s) throws IOException,ClassNotFoundException
	{
			ObjectInputStream.GetField f = s.readFields();
			cpCheckSpaceGroups = (BooleanParameter)f.get("cpCheckSpaceGroups", null);
	}

	@Override
	public void check(Entity entity)
	{

		// Fewer than two distinct heights means all spaces agree, so no issue is created.
		if (spaceHeights.size() < 2)
			return;
		
		SSpace space = (SSpace) entity;
		
		// check whether space group is checked
		if (!cpCheckSpaceGroups.getBooleanValue() && space.isSpaceGroup())
			return;
		SEntity storey = ConstructionUtils.getStoreyObject(space);
		String spaceHeight = getSpaceHeight(space);
		
		Object[] messageParameters = new Object[] { spaceHeight, storey.getDisplayName() };
		
		// The problem key joins the storey's string form with the height text.
		Problem issue = createProblem(storey.toString() + messageParameters[0], IssueSeverity.MINOR);
		issue.setName(getString("issueName", messageParameters));
		issue.addEntity(storey);
		issue.addEntity(space);
		issue.setGeneratedComment(getString("issueDescription", messageParameters));
		issue.assignDecisionState(space, DecisionState.INFORMATION);
		
		// The category is fetched by the height text, and its name is set again from the message
		// parameters on every call.
		ProblemCategory category = getCategory(new String(spaceHeight));
		category.addIssue(issue);
		category.setName(getString("catName", messageParameters));

	}

	/**
	 * Method collects the different space heights in the model
	 */
	private void collectSpaceHeights()
	{
		if (spaceHeights == null)
			spaceHeights = new Vector();
		else
			spaceHeights.clear();
		Enumeration iterator = this.getTargetModel().getEntities(SSpace.class);
		while (iterator.hasMoreElements())
		{
			SSpace space = (SSpace) iterator.nextElement();
			
			// check whether space group is checked
			if (!cpCheckSpaceGroups.getBooleanValue() && space.isSpaceGroup())
				continue;
			
			String spaceHeight = getSpaceHeight(space);
			
			// Duplicates are detected on the formatted string, so two raw heights that format to
			// the same text count as one height.
			if (!spaceHeights.contains(spaceHeight))
				spaceHeights.add(spaceHeight);
		}
	}

	@Override
	public void preCheck()
	{
		// Clearing the cached rows forces getVisualizationInfo to rebuild them from the newly
		// collected heights.
		visualizationInfo = null;

		collectSpaceHeights();
	}

	protected String getSpaceHeight(SSpace space)
	{
		double height = space.getHeightProperty().getDoubleValue();
		return UnitSettingPlugin.getInstance().getLengthFormat().format(height);
	}

	@Override
	public boolean isEvaluationPossible()
	{
		if (this.getTargetModel().getComponentCount(SSpace.class, true) == 0)
			return false;
		else
			return true;
	}

	@Override
	public String getIrrelevantComment()
	{
		return getString("irrelevantComment");
	}

	@Override
	public boolean hasToolsPanel()
	{
		if (this.getTargetModel() == null)
			return false;

		// The panel is offered only for a rule that is checked and whose target model contains
		// spaces.
		if (this.isChecked() && this.isEvaluationPossible())
			return true;
		else
			return false;
	}

	@Override
	public ConstraintToolsPanel getToolsPanel()
	{
		// Heights are recollected here so the panel matches the current model even without a check
		// run. The panel is created once and reused afterwards.
		collectSpaceHeights();
		if (this.toolsPanel == null)
			this.toolsPanel = new SpaceHeightToolsPanel(this);
		this.toolsPanel.refreshTable();
		return this.toolsPanel;
	}

	private synchronized void mergeVisualizationInfo(Vector info)
	{
		if (this.visualizationInfo == null)
		{
			this.visualizationInfo = info;
			return ;
		}
		
		Vector removables = new Vector();
		for (int i = 0; i < this.visualizationInfo.size(); i++)
		{
			Vector space = (Vector)this.visualizationInfo.get(i);
			boolean keep = false;
			for (int j = 0; j < info.size(); j++)
			{
				Vector space2 = (Vector)info.get(j);
				if (((String) space2.get(0)).equals(space.get(0)))
				{
					keep = true;
					info.remove(space2);
					break;
				}
			}
			if (!keep)
				removables.add(space);
		}
		this.visualizationInfo.removeAll(removables);
		this.visualizationInfo.addAll(info);
	}

	/**
	 * Returns the visualization rows (height, visibility, color) built from
	 * the collected space heights.
	 */
	public Vector getVisualizationInfo()
	{
		// Built lazily; since visualizationInfo is null here, the merge simply stores the new
		// rows.
		if (this.visualizationInfo == null)
		{
			Vector info = buildVisualizationInfo();
			mergeVisualizationInfo(info);
		}
		return this.visualizationInfo;
	}

	public Vector getSelectedStories()
	{
		// By default every storey of the target model is selected. This list is cached until
		// saveSelectedStories replaces it.
		if (this.selectedStories == null)
		{
			this.selectedStories = new Vector();
			Enumeration iterator = this.getTargetModel().getEntities(SBuildingStorey.class);
			while (iterator.hasMoreElements())
			{
				this.selectedStories.add(iterator.nextElement());
			}
		}
		return this.selectedStories;
	}

	public void saveSelectedStories(Vector stories)
	{
		this.selectedStories = stories;
	}

	private synchronized Vector buildVisualizationInfo()
	{
		HashMap visInfo = new HashMap();
		Color[] colors = ConstraintUtils.getColorPalette(true);
		Vector visualizationInfo = new Vector();
		Enumeration iter = this.spaceHeights.elements();

		int colorIndex = 0;
		while (iter.hasMoreElements()){
			// Colors are assigned in collection order and wrap after 50 entries, so the 51st
			// height reuses colors[0].
			if (colorIndex == 50) colorIndex = 0;
			String spaceHeight = (String) iter.nextElement();
			Vector info = new Vector();
			info.add(spaceHeight);
			info.add(Boolean.TRUE);
			info.add(colors[colorIndex]);
			colorIndex++;
			visInfo.put(spaceHeight, info);
		}

		// Keys are height strings, so sorting is lexical: "10.00" sorts before "9.00", while
		// "2.50" sorts before "2.80".
		Object[] keys = visInfo.keySet().toArray();
		Arrays.sort(keys);
		for (int i = 0; i < keys.length; i++)
			visualizationInfo.add(visInfo.get((String)keys[i]));		
		return visualizationInfo;
	}
}
