/*
 * Holds the flat list of slides from every loaded presentation and also serves as a Swing table
 * model, by passing table calls to an inner AbstractTableModel that reads its rows from this list.
 * updateSlideList rebuilds the list: for each presentation it sorts the slides with SLIDE_COMPATOR
 * and, if requested, keeps only marked slides, then fires one change event. Marked slides live in
 * a concurrent set that column 0 edits and that each rebuild prunes. A cache keeps one
 * SlideListModel per presentation and refreshes it when asked. Moving a slide only swaps sorter
 * keys with its neighbour; the list is reordered by a later rebuild.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.google.common.base.Joiner;
import com.google.common.collect.Multiset;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.saf.plugins.presentationplugin.ComponentReportedIdentity;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

@ExtensionInterface
public class PresentationListModel extends DefaultListModel<Slide> implements TableModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Header order must match the case numbers in getValueAt and getColumnClass; column 0 has an
	 * empty header because it holds the marking checkbox. The names are localized when the class
	 * loads, so PresentationPlugin.getInstance() must already work by then.
	 */
	private static final String[] columnNames =
	{
		"",
	    localizeColumnName("Presentation"),
		localizeColumnName("Number"),
	    localizeColumnName("Title"),
	    localizeColumnName("TrackingID"),
	    localizeColumnName("Status"),
	    localizeColumnName("TopicID"),
	    localizeColumnName("Responsibility"),
	    localizeColumnName("CheckingDecision"),
	    localizeColumnName("CreatedOn"),
	    localizeColumnName("ModifiedOn"),
	    localizeColumnName("Components"),
	    localizeColumnName("NoOfSlides"),
	    localizeColumnName("Labels"),
	    localizeColumnName("DueDate"),
	    localizeColumnName("Stage"),
	    localizeColumnName("Priority")
	};

    private Presentation currentPresentation = null;
    private Presentation[] presentations = new Presentation[0];
	/**
	 * A concurrent key set, so marks can be read and changed from any thread; getMarkedSlides
	 * hands out a copy, never this set.
	 */
	private final Set<Slide> markedSlides = ConcurrentHashMap.newKeySet();
	/**
	 * When true, getSlideListForPresentation drops every slide that is not marked.
	 */
	private boolean showOnlyMarkedIssues = false;
	/**
	 * Gates only this list's own fire methods below; events from tableModel are never suppressed
	 * by it.
	 */
	private boolean listenersEnabled = true;
    /**
     * One SlideListModel per presentation, created lazily by getListModelForPresentation and
     * dropped only by clearModelCache.
     */
    private final Map<Presentation, SlideListModel> models = new HashMap<Presentation, SlideListModel>();
    
    private static String localizeColumnName(String aID)
    {
    	return PresentationPlugin.getInstance().getString("ColumnName." + aID);
    }

    /**
     * Holds the table listeners and computes cell values; the TableModel methods of the outer
     * class all delegate here, so rows are always the list's current elements.
     */
    private AbstractTableModel tableModel = new AbstractTableModel()
    {
		private static final long serialVersionUID = 1L;

		public String getColumnName(int aColumn)
        {
            return columnNames[aColumn];
        }

        public int getRowCount()
        {
            return size();
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

		@Override
		@SuppressFBWarnings(value = "CC_CYCLOMATIC_COMPLEXITY", justification = "Difficult to split as case statements are really small anyway.")
        public Object getValueAt(int aRow, int aColumn)
		{
			Slide sr = getElementAt(aRow);
			if (sr != null)
			{
				// Cell data comes from the slide's source problem state when it has one, otherwise
				// from the slide itself; the coordination may be null, and most columns then show
				// "" or null.
				ProblemStateInterface ps = sr.getSource();
				if (ps == null)
					ps = sr;
				
				IssueCoordination ic = ps.getCoordination();
	            
				Object res = null;
				switch (aColumn)
				{
 					case 0:
						res = markedSlides.contains(sr);
						break;
					case 1:
	                {
	                	Presentation presentation = sr.getPresentation();
	                	if (presentation != null)
	                		res = presentation.toString();
	                	else
	                		res = "";
	                	break;
	                }
					case 2:
						// Sorter keys are zero-based Integer positions, shown one-based: key 0
						// displays as 1. A key of another type makes the cast throw
						// ClassCastException.
						int index = (Integer)sr.getSorterKey();
		                res = index + 1;
		                break;
	    	        case 3:
	    	        {
	    	        	res = ic != null ? ic.getTitle() : "";
	                    break;
	    	        }
					case 4:
					{
	                	Presentation presentation = sr.getPresentation();
	                	if (presentation != null)
	                		res = new TrackingId(presentation.getTrackingIdPrefix(), sr.getTrackingId());
	                	else
	                		res = "";
	                	break;
					}
					case 5:
						res = ic != null ? ic.getResolution() : "";
	                    break;
					case 6:
					{
						res = sr.getGuid().toString();
						break;
					}
					case 7:
					{
						res = ic != null ? Joiner.on(", ").join(ps.getCoordination().getResponsibilities().toArray()) : "";
						break;
					}
					case 8:
					{
						Multiset decisions = ps.getDecisions();
						// Duplicates are removed while the order of elementSet is kept; with no
						// decisions at all the joined result is an empty string.
						LinkedHashSet distinctDecisions = new LinkedHashSet(decisions.elementSet());
						// A single distinct decision is shown as the current decision state.
						if (distinctDecisions.size() == 1)
							res = ps.getDecisionState().toString();
						else
							res = Joiner.on(" / ").join(distinctDecisions);
	    				break;
					}
					case 9:
					{
						res = ic != null && (ic.getDate() != null) ? ps.getCoordination().getDate() : null;
						break;
					}
					case 10:
					{
						res = ic != null ? ic.getModifiedDate() : null;
						break;
					}
					case 11:
						// All components of the slide and of its related problems.
					{
						// A HashSet merges the components of the slide and of every related
						// problem, so a component shared by several of them is counted once.
						Collection<ProblemStateInterface> allElements = Issue.getAllRelatedProblems(ps);
						Set comps = new HashSet(ps.getProblemComponents());
						comps.addAll(ps.getAssociatedComponents());
						for (ProblemStateInterface ps2 : allElements)
						{
							comps.addAll(ps2.getAssociatedComponents());
							comps.addAll(ps2.getProblemComponents());
						}

						res = ComponentReportedIdentity.getInstance().getFormattedIdentity(comps);		
						break;
					}
					case 12:
	    				// The number of viewpoints, matching Integer in getColumnClass.
	    				res = ps.getIssueViewpoints().size();
	    				
						break;
					case 13:
						// Labels.
						Object[] labelArray = ic != null ? ic.getLabels().toArray() : new Object[0];
						// Labels are sorted by natural order so the text does not depend on set
						// order; they must be mutually comparable or the sort throws.
						Arrays.sort(labelArray);
						res = Joiner.on(", ").join(labelArray);
						break;
					case 14:
					{
						res = ic != null ? ic.getDueDate() : null;
						break;
					}
					case 15:
						res = ic != null ? ic.getStage() : "";
						break;
					case 16:
						res = ic != null ? ic.getPriority() : null;
						break;
				}
				return res;
			}
			else
				return null;				
        }

        @Override
        public boolean isCellEditable(int aRow, int aColumn)
        {
            // The only editable column is for marking
            if (aColumn == 0)
                return true;
            else
                return false;
        }

        @Override
        public void setValueAt(Object aValue, int aRow, int aCol)
        {
            // Column 0 expects a Boolean; a null value throws NullPointerException. After the mark
            // changes, listeners are told through PresentationUtils before the superclass call.
            if (aCol == 0)
            {
                if (((Boolean)aValue).booleanValue())
                	markedSlides.add(getElementAt(aRow));
                else
                    markedSlides.remove(getElementAt(aRow));
                PresentationUtils.fireMarkingChanged(this);
            }
            super.setValueAt(aValue, aRow, aCol);
        }
    };
    
    /**
     * Notifies only list listeners, and only for that row; table listeners get no event.
     */
    public void rowChanged(int aRow)
    {
        fireContentsChanged(this, aRow, aRow);
    }

	@Override
	public int getRowCount()
	{
		return tableModel.getRowCount();
	}

	@Override
	public int getColumnCount()
	{
		return tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return tableModel.getColumnName(columnIndex);
	}

	/**
	 * These classes let JTable choose renderers and sorting; column 4 must stay TrackingId so
	 * numeric ordering applies. Columns not listed fall back to String.
	 */
	@Override
	public Class getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case 0: return Boolean.class;
			case 2: return Integer.class;
			case 4: return TrackingId.class;
			case 9: return Date.class;
			case 10: return Date.class;
			case 12: return Integer.class;
			case 14: return Date.class;
			default: return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return tableModel.isCellEditable(rowIndex, columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return tableModel.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		tableModel.setValueAt(aValue, rowIndex, columnIndex);
	}

	@Override
	public void addTableModelListener(TableModelListener l)
	{
		tableModel.addTableModelListener(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l)
	{
		tableModel.removeTableModelListener(l);
	}

	/**
	 * Keeps the panel's presentation table in step with this model by passing the same
	 * presentation on.
	 */
	public void setCurrentPresentation(Presentation presentation)
	{
		currentPresentation = presentation;
        PresentationPlugin.getInstance().getPanel().getPresentationTableModel().setCurrentPresentation(presentation);
	}
	
	/**
	 * A null array resets to no presentations and also clears the current presentation; a non-null
	 * array is stored as given and the current presentation is kept.
	 */
	public void setPresentations(Presentation[] pres)
	{
		if (pres == null)
		{
			presentations = new Presentation[0];
			currentPresentation = null;
		}
		else
			presentations = pres;

		updateSlideList();
	}
	
	public void updateSlideList(boolean onlyMarkedIssues)
	{
		showOnlyMarkedIssues = onlyMarkedIssues;
		updateSlideList();
	}

	/**
	 * Listeners are switched off during clear and addElement so the rebuild fires no per-row
	 * events; after it, one table event and one list event follow. The list event spans 0 to the
	 * old size: with 5 old rows and 3 new ones it covers 0..5.
	 */
	public void updateSlideList()
	{
		setListenersEnabled(false);
		
		int initSize = getSize();
        clear();
		for (Presentation pr : presentations)
		{
			List<Slide> slideList = getSlideListForPresentation(pr);
			for (Slide s : slideList)
				addElement(s);
		}

		// Drops marks on slides that no longer exist, so deleted slides do not stay marked.
		markedSlides.retainAll(PresentationUtils.getAllSlides());
		setListenersEnabled(true);
		tableModel.fireTableDataChanged();
        fireContentsChanged(this, 0, initSize);
        
        PresentationUtils.updateAllResponsibilities();
	}

	/**
	 * Throws if the row is out of range, as getElementAt does.
	 */
	public Presentation getPresentationRow(int row)
	{
		return getElementAt(row).getPresentation();
	}

	/**
	 * A null presentation does nothing. After removal the list is rebuilt with the current filter,
	 * then all rows and every cached slide model are refreshed.
	 */
	public void removeSlide(Presentation aPresentation, Problem aSlide)
	{
		if (aPresentation != null)
		{
			PresentationUtils.removeSlide(aPresentation, aSlide);
			updateSlideList(showOnlyMarkedIssues);
            fireDataChanged();
		}
	}

	/**
	 * Only a Slide knows its presentation, so any other Problem is ignored.
	 */
	public void removeSlide(Problem aSlide)
	{
        if (aSlide instanceof Slide)
        	removeSlide(((Slide)aSlide).getPresentation(), aSlide);
	}

    /**
     * Both arguments are unused; the slide is expected to be in its presentation already, and the
     * rebuild picks it up.
     */
    public void addSlide(int aRow, Slide aSlide)
    {
    	updateSlideList(showOnlyMarkedIssues);
    }

    /**
     * Works only within the current presentation and assumes keys 0..n-1. Example: with 4 slides,
     * moving key 2 up gives newIndex 1; the slide with key 1 is found and the keys swap. Key 0 up
     * gives -1 and returns early. Nothing is fired or rebuilt here.
     */
    public void moveSlide(Problem aSlide, boolean anUp)
	{
		if (currentPresentation == null)
			return;
		Collection<Slide> slides = currentPresentation.getCoreSlides();
		if (slides.size() <= 1)
			return;

		Slide swap = null;
		int oldIndex = (Integer)aSlide.getSorterKey();
		int newIndex = anUp ? oldIndex - 1 : oldIndex + 1;

		if (newIndex < 0 || newIndex >= slides.size())
			return;
		
	    for (Slide s : slides)
	    {
	        if ((Integer)s.getSorterKey() == newIndex)
	        {
	            swap = s;
	            break;
	        }
	    }

	    if (swap != null)
	        swapSorterKeys(aSlide, swap);
	}
    
    /**
     * The two slides swap positions by exchanging keys; their order changes only when lists are
     * sorted again.
     */
    private void swapSorterKeys(Problem aFirst, Problem aSecond)
    {
        Comparable tmp = aFirst.getSorterKey();
        aFirst.setSorterKey(aSecond.getSorterKey());
        aSecond.setSorterKey(tmp);
    }

	/**
	 * A snapshot of the rows; later changes to the model do not affect it.
	 */
	public List<Slide> getSlides()
	{
		ArrayList<Slide> res = new ArrayList<Slide>();
		for (int i = 0 ; i < size() ; ++i)
			res.add(getElementAt(i));
		return res;
	}

	/**
	 * The size check avoids firing an update for rows 0..-1 on an empty table.
	 */
	public void fireDataChanged()
	{
		if (size() > 0)
			tableModel.fireTableRowsUpdated(0, size()-1);
		for (SlideListModel model : models.values())
			model.fireAllContentsChanged();
	}

	public void fireDataChanged(Slide updatedSlide)
	{
		tableModel.fireTableRowsUpdated(0, size()-1);
		// getListModelForPresentation resyncs that presentation's cached model before the change
		// is fired.
		getListModelForPresentation(updatedSlide.getPresentation()).fireAllContentsChanged();
	}

	public Presentation[] getPresentations()
	{
		return presentations;
	}
	
	/**
	 * Works on a copy, so sorting and filtering never touch the presentation's own collection;
	 * retainAll keeps the sorted order.
	 */
	public List<Slide> getSlideListForPresentation(Presentation aPresentation)
	{
		List<Slide> list = new ArrayList<Slide>(aPresentation.getCoreSlides());
		Collections.sort(list, Slide.SLIDE_COMPATOR);
		if (showOnlyMarkedIssues)
			list.retainAll(markedSlides);
		return list;
	}

	/**
	 * Returns the cached model, first refilling it if its contents differ from the sorted list by
	 * size or by identity at any position. An unchanged list leaves the model untouched, so it
	 * fires no events and keeps its listeners.
	 */
	public SlideListModel getListModelForPresentation(Presentation aPresentation)
	{
		SlideListModel m = models.get(aPresentation);
		if (m == null)
		{
			m = new SlideListModel();
			models.put(aPresentation, m);
		}
		
		List<Slide> list = getSlideListForPresentation(aPresentation);
		boolean old = list.size() != m.getSize();
		if (!old)
		{
			for (int i = 0; i < list.size() && !old; i++)
			{
				old = list.get(i) != m.get(i);
			}
			
		}
           
		if (old)
		{
			m.clear();
			for (Slide sl : list)
				m.addElement(sl);
		}
		
		return m;
	}
	
	public boolean getListenersEnabled()
	{
		return listenersEnabled;
	}

	public void setListenersEnabled(boolean aFlag)
	{
		listenersEnabled = aFlag;
	}
	
	/**
	 * These overrides also run inside DefaultListModel's own mutators, which is how
	 * setListenersEnabled(false) silences clear and addElement.
	 */
	@Override
	public void fireContentsChanged(Object source, int index0, int index1)
	{
		if (getListenersEnabled())
			super.fireContentsChanged(source, index0, index1);
	}
	
	@Override
	public void fireIntervalAdded(Object source, int index0, int index1)
	{
		if (getListenersEnabled())
			super.fireIntervalAdded(source, index0, index1);
	}
	
	@Override
	public void fireIntervalRemoved(Object source, int index0, int index1)
	{
		if (getListenersEnabled())
			super.fireIntervalRemoved(source, index0, index1);
	}
	
	/*
	 * Deletes all cached SlideListModels.
	 */
    void clearModelCache()
    {
        models.clear();
    }
	
    /**
     * addListDataListener ignores a listener already registered by identity; listenerList holds
     * class and listener entries side by side, so the scan covers every registered object.
     */
    class SlideListModel extends DefaultListModel<Slide>
    {
		private static final long serialVersionUID = 1L;

		@Override
        public void addListDataListener(ListDataListener l)
        {
            Object[] listeners = listenerList.getListenerList();
            int iMax = listeners.length;
            for (int i = 0; i < iMax; i++)
            {
                if(listeners[i] == l)
                    return;
            }
            super.addListDataListener(l);
        }
        
        public void fireAllContentsChanged()
        {
            // Uses size() as the end index, so the reported range runs one past the last element.
            fireContentsChanged(this, 0, size());
        }
    }

	/**
	 * A copy, so callers cannot change the marks without going through the setters.
	 */
	public Set<Slide> getMarkedSlides()
	{   
		return new HashSet<Slide>(markedSlides);
	}
	
	/**
	 * Replaces all marks; unlike addMarkedSlides, existing marks are dropped first.
	 */
	public void setMarkedSlides(Collection<Slide> aSet)
	{
		markedSlides.clear();
		markedSlides.addAll(aSet);
	}
	
    public void addMarkedSlides(Collection<Slide> aSet)
    {
        markedSlides.addAll(aSet);
    }

	public boolean isShowOnlyMarkedIssues()
	{
		return showOnlyMarkedIssues;
	}

	/**
	 * Ids with the same prefix are compared by the number as an int: "A9" sorts before "A10",
	 * where plain text order would put "A10" first. Different prefixes fall back to text order of
	 * the whole id. A number that is not an int makes parseInt throw NumberFormatException.
	 */
	class TrackingId implements Comparable
	{
		private String prefix;
		private String number;

		TrackingId(String prefix, String number)
		{
			this.prefix = prefix;
			this.number = number;
		}
		
		public String toString()
		{
			return prefix + number;
		}

		public int compareTrackingIds(TrackingId otherId)
		{
			if (prefix.equals(otherId.prefix))
				return Integer.valueOf(Integer.parseInt(number)).compareTo(Integer.valueOf(Integer.parseInt(otherId.number)));
			else
				return this.toString().compareTo(otherId.toString());			
		}

		@Override
		public int compareTo(Object other)
		{
			return compareTrackingIds((TrackingId) other);
		}
	}
}
