/*
 * Drives a time-lapse of work tasks over animated elements. setTasks gathers the tasks' start and
 * end dates into a sorted array that sets the span and its steps. setTasks and setAnimatedElements
 * rebuild an EntityCache that maps each element to its related tasks. The Swing timer, the step
 * methods or callers invoke showElementStatuses. It notifies listeners and redraws only when the
 * step index or the colours changed, asking each element for a status and hiding, tinting or
 * resetting it. setTasks with at least one dated task must come before stepping or playing, since
 * the dates are null until then.
 */
package com.renlerex.sae.renlerex.schedule;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SOperatesOn;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Timer;
import javax.vecmath.Color3f;

/**
 * Object that handles schedule animation for a set of work tasks and elements.
 *
 */
@ExtensionInterface
public class ScheduleAnimator {
  
  /**
   * Maps each animated element to its related tasks and geometry, and is rebuilt when tasks or
   * elements change.
   */
  private EntityCache cache = new EntityCache();
  
  /**
   * Color3f copies of highlightColors by status index, refreshed by updateColors.
   */
  Color3f[] colors3f = new Color3f[5];
  
  /**
   * Indexed by status 0 to 4. Null hides the element, DEFAULT_COLOR keeps its own colour, and any
   * other colour tints it. DEFAULT_COLOR is static, so it is set before this array is built.
   */
  Color[] highlightColors = {
    null,
    Color.blue,
    Color.cyan,
    Color.red,
    DEFAULT_COLOR //Default behavior
  };

  /**
   * Used as an identity marker compared with ==, so a separately built black Color still tints.
   */
  public static final Color DEFAULT_COLOR = new Color(0x000000);

  private SortedSet tasks = new TreeSet();
  /**
   * Starts true, so the first showElementStatuses always redraws.
   */
  private boolean colorsDirty = true;
  private Date[] dates;

  private Collection animatedElements;
  
  private Date startDate;
  private Date endDate;
  private Date currentDate;
  
  private AnimationTimer timer = new AnimationTimer();
  
  /**
   * Starts at -1, so the first updateStatusIndex reports a change.
   */
  private int currentIndex = -1;
  
  /**
   * Copy-on-write: add and remove replace the Vector rather than change it.
   */
  private transient Vector listeners;

  private final ScheduleStatusVisualizer visualizer = new ScheduleStatusVisualizer();

  /**
   * Does not clear colorsDirty. showElementStatuses clears it after calling this.
   */
  private void updateColors() {
    if (!this.colorsDirty) {
      return;
    }
    
    for (int i = 0; i < this.highlightColors.length; ++i) {
      final Color clr = this.highlightColors[i];
      
      if (clr != null && clr != DEFAULT_COLOR) {
        // Rebuilt from RGB only, so any alpha is dropped.
        final Color clrCopy = new Color(clr.getRed(), clr.getGreen(), clr.getBlue());
        this.colors3f[i] = new Color3f(clrCopy);
      } else {
        this.colors3f[i] = null;
      }
    }
  }

  public Color getHighlightColor(final int status) {
    // There is no range check here, so a status outside 0 to 4 throws
    // ArrayIndexOutOfBoundsException.
    return this.highlightColors[status];
  }
  
  /**
   * Resets a status to the element's own colour. The two-argument call checks the range, then its
   * null is replaced by DEFAULT_COLOR.
   */
  public void setHighlightColor(final int status) {
    this.colorsDirty = true;
    this.setHighlightColor(status, null);
    this.highlightColors[status] = DEFAULT_COLOR;
  }

  public void setHighlightColor(final int status, final Color color) {
    this.colorsDirty = true;
    
    // Bounds match the five slots of highlightColors.
    if (status < 0 || status > 4) {
      throw new RuntimeException("Status " + status + " out of range.");
    }
    
    this.highlightColors[status] = color;
  }
  
  public void setTasks(final Collection tasks) {
    // The non-short-circuit | runs both calls, so the set ends up equal to the given collection.
    // Example: {A,B} updated with {B,C} adds C and drops A. Only an unchanged set returns early.
    if (!(this.tasks.addAll(tasks) | this.tasks.retainAll(tasks))) {
      return;
    }
    
    final TreeSet dateSet = new TreeSet();
    
    for (final Iterator i = this.tasks.iterator(); i.hasNext();) {
      final SWorkTask task = (SWorkTask) i.next();
      
      // Tasks missing either date add nothing to the timeline.
      if (task.getStartTimeProperty().isValue() && task.getEndTimeProperty().isValue()) {
        final Date sd = task.getStartTimeProperty().getDateValue();
        final Date ed = task.getEndTimeProperty().getDateValue();
        dateSet.add(sd);
        dateSet.add(ed);
      }
    }
    
    // The TreeSet leaves the dates sorted and without duplicates.
    this.dates = (Date[]) dateSet.toArray(new Date[dateSet.size()]);
    
    // With no dated tasks, the start, end and current dates keep their earlier values and the
    // cache is not rebuilt.
    if (this.dates.length > 0) {
      this.startDate = new Date(this.dates[0].getTime());
      this.endDate = new Date(this.dates[this.dates.length - 1].getTime());
      // A separate object, because the timer moves currentDate in place and would otherwise shift
      // startDate.
      this.currentDate = new Date(this.startDate.getTime());
      
      this.cache.rebuild();
    }
  }

  public Date getStartDate() {
    return this.startDate != null ? new Date(this.startDate.getTime()) : null;
  }

  public Date getEndDate() {
    return this.endDate != null ? new Date(this.endDate.getTime()) : null;
  }

  public void setAnimatedElements(final Collection elements) {
    this.animatedElements = elements;
    this.cache.rebuild();
  }

  /**
   * Finds the first i with dates[i-1] ≤ date ≤ dates[i]. Example: for [d0,d1,d2], a date equal to
   * d0 or between d0 and d1 gives 1. A date before d0 gives 0, and one after d2 gives 2. Returns
   * true only when the index changed.
   */
  private boolean updateStatusIndex(final Date date) {
    int index = 0;
    
    if (date.compareTo(this.startDate) < 0) {
      index = 0;
    } else if (date.compareTo(this.endDate) <= 0) {
      
      for (int i = 1; i < this.dates.length; ++i) {
        if (date.compareTo(this.dates[i - 1]) < 0) {
          continue;
        }
        
        if (date.compareTo(this.dates[i]) <= 0) {
          index = i;
          break;
        }
      }
    } else {
      index = this.dates.length - 1;
    }
    
    if (index != this.currentIndex) {
      this.currentIndex = index;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Listeners are told on every call, even when nothing is redrawn.
   */
  public void showElementStatuses(final Date date) {
    this.fireDateChanged(new DateChangedEvent(this, date));
    
    final boolean statusChanged = this.updateStatusIndex(date);
    
    // Redraws only when the date moves into another interval or the colours changed.
    if (!statusChanged && !this.colorsDirty) {
      return;
    }
    
    this.updateColors();
    this.colorsDirty = false;

    // The date is set before the task runs, and the task reads it for each element's status.
    this.visualizer.date = date;
    VisualizationPlugin.getInstance().getVisualizer().visualize(this.visualizer);
  }

  public void pause() {
    this.timer.stop();
  }
  
  public void resume() {
    this.timer.start();
  }
  
  public void step(final boolean forward) {
    this.pause();
    
    // currentIndex i means the interval ending at dates[i]. Forward moves just past dates[i], and
    // back moves just past dates[i-2]. Example: at index 3, forward reaches index 4 and back
    // reaches 2. When clamped at 0, currentIndex is set to -1 to force a redraw.
    int wantedIndex = this.currentIndex - (forward ? 0 : 2);
    
    if (wantedIndex < 0) {
      wantedIndex = 0;
      this.currentIndex = -1;
    } else if (wantedIndex > this.dates.length - 1) {
      wantedIndex = this.dates.length - 1;
    }
    
    // 100 ms past the boundary, so the date falls in the interval after dates[wantedIndex].
    final Date date = new Date(this.dates[wantedIndex].getTime() + 100);
    this.currentDate = date;
    this.showElementStatuses(date);
  }
  
  public void setCurrentDate(final Date date) {
    // Copied so the timer's in-place changes do not affect the caller's Date. There is no redraw
    // until the next tick or show call.
    this.currentDate = new Date(date.getTime());
  }

  public void setStep(final long step) {
    // Milliseconds added per timer tick.
    this.timer.step = step;
  }
  
  public void play() {
    if (!this.timer.isRunning()) {
      this.timer.start();
    }
  }
  
  public void stepToStart() {
    this.pause();
    // A new Date, because the timer later moves currentDate in place.
    this.currentDate = new Date(this.startDate.getTime());
    this.showElementStatuses(this.currentDate);
  }

  public void stepToEnd() {
    this.pause();
    this.currentDate = new Date(this.endDate.getTime());
    this.showElementStatuses(this.currentDate);
  }
  
  /**
   * Class that takes care of graphical update for schedule statuses.
   */
  private class ScheduleStatusVisualizer extends VisualizationTask {
    private Date date = null;

    @Override
    public void visualize(final VisualizationInterface visualizer) {
      for (final Iterator i = ScheduleAnimator.this.animatedElements.iterator(); i.hasNext();) {
        final SEntity element = (SEntity) i.next();
        // Elements with no related task have no entry in the map.
        Collection operatesOn = (Collection) ScheduleAnimator.this.cache.relatedByEntity.get(element);

        if (operatesOn == null) {
          // Use the shared empty set to avoid null checks
          operatesOn = Collections.EMPTY_SET;
        }

        // The status is used as an index into highlightColors, so it must be 0 to 4.
        final int status = element.getScheduleStatus(this.date, operatesOn);

        if (ScheduleAnimator.this.highlightColors[status] == null) {
          visualizer.setVisible(element, false);
        } else if (ScheduleAnimator.this.highlightColors[status] != DEFAULT_COLOR) {
          visualizer.setColor(element, ScheduleAnimator.this.colors3f[status], 0.6f);
        } else {
          visualizer.resetColor(element);
        }
      }
    }
  }

  /**
   * Animation timer.
   */
  private class AnimationTimer extends Timer {
    private static final long serialVersionUID = 1L;
    /**
     * One day in milliseconds: 86,400,000.
     */
    long step = 24 * 60 * 60 * 1000;
    
    AnimationTimer() {
      // Ticks every 500 ms. The listener is attached after the super call because it needs this
      // instance.
      super(500, null);
      
      this.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent arg) {
          // Moves currentDate in place, which is why it never shares an object with startDate or
          // endDate.
          ScheduleAnimator.this.currentDate.setTime(ScheduleAnimator.this.currentDate.getTime() + step);
          
          // Once the end is reached or passed, the end date is shown and the timer stops. Example:
          // with 10 days left and a one-day step, that takes about 10 ticks, or 5 seconds.
          if (ScheduleAnimator.this.currentDate.before(ScheduleAnimator.this.endDate)) {
            ScheduleAnimator.this.showElementStatuses(ScheduleAnimator.this.currentDate);
          } else {
            ScheduleAnimator.this.showElementStatuses(ScheduleAnimator.this.endDate);
            AnimationTimer.this.stop();
          }
        }
      });
    }
  }

  /**
   * Class to hold the mapping data between work tasks and work schedule
   * elements.
   */
  class EntityCache {

    /**
     * Holds only elements with at least one related SWorkTask.
     */
    Hashtable relatedByEntity = new Hashtable(200);
    Hashtable geometryByEntity = new Hashtable(200);

    void rebuild() {
      // Does nothing until setAnimatedElements has supplied elements.
      if (ScheduleAnimator.this.animatedElements == null || ScheduleAnimator.this.tasks == null) {
        return;
      }

      this.relatedByEntity.clear();
      this.geometryByEntity.clear();

      for (final Iterator i = ScheduleAnimator.this.animatedElements.iterator(); i.hasNext();) {
        this.cacheEntity((SEntity) i.next());
      }
    }

    void cacheEntity(final SEntity entity) {
      // Finds the SWorkTask entities related to this entity through SOperatesOn.
      final Collection related = entity.getRelated(SOperatesOn.class, false, SWorkTask.class);

      if (related.size() > 0) {
        this.relatedByEntity.put(entity, related);
      }

      final GEntity geometry = entity.getGeometry();

      if (geometry != null) {
        this.geometryByEntity.put(entity, geometry);
      }
    }
  }

  /**
   * Removing replaces the Vector, so a fire already running over the old one is unaffected.
   */
  public synchronized void removeDateChangedListener(final DateChangedListener dateChangedListener) {
    if (this.listeners != null && this.listeners.contains(dateChangedListener)) {
      final Vector tempListeners = (Vector) this.listeners.clone();
      tempListeners.removeElement(dateChangedListener);
      this.listeners = tempListeners;
    }
  }

  /**
   * Registers a listener to receive date changed events. If the supplied
   * listener is already registered, then calling this method has no effect.
   *
   * @param listener The date changed listener to register.
   */
  public synchronized void addDateChangedListener(final DateChangedListener listener) {
    // Works on a copy and publishes it only when the listener was new.
    Vector tempListeners = this.listeners == null ? new Vector(2) : (Vector) this.listeners.clone();
    
    if (!tempListeners.contains(listener)) {
      tempListeners.addElement(listener);
      this.listeners = tempListeners;
    }
  }


  protected void fireDateChanged(DateChangedEvent dateChangedEvent) {
    Vector tempListeners;
    
    // Reads the field once and iterates without the lock. Listeners added or removed during a fire
    // affect only the next event.
    if (this.listeners != null) {
      tempListeners = this.listeners;
      int size = tempListeners.size();
      for (int i = 0; i < size; i++) {
        DateChangedListener listener = (DateChangedListener) tempListeners.elementAt(i);
        listener.dateChanged(dateChangedEvent);
      }
    }
  }


}
