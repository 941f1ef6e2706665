package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.InfoPopup;
import com.renlerex.saf.plugins.java3dplugin.ui.InfoPopupData;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Info tool: shows the properties of the component under the pointer.
 */
@ExtensionInterface
final class ShowComponentPropertiesAction
    extends PointingBehaviorAction
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * {@link Serializable} uses this.
     */
    private static final long serialVersionUID = 1;
    
    /** Use to show that the Info tool is active */
    private final String info = Java3dPlugin.getInstance().getResources().getString("ShowComponentPropertiesAction.INFO");
    
    /** The popup dialog. */
    private final InfoPopup popup;
    /** Indicates whether the mouse is down or not. */
    private boolean isMouseDown = false;
    /** The time the pointer came to rest or the popup was last triggered. **/
    private long holdTime = 0;
    /** The location where the pointer is resting. */
    private final Point holdLocation = new Point();
    private final Point lastPopupLocation = new Point();
    private String lastXml = null;
    private ArrayList<InfoPopupData> infoPopupData = new ArrayList<>();

    /**
     * Constructor without a forwarding group. It sets the tooltip and name itself and binds no
     * shortcut.
     */
    ShowComponentPropertiesAction(ThreeDView view)
    {
        super(view, "ShowComponentPropertiesAction", LicenseRequirement.FOR_ANY, null);
        
        this.popup = new InfoPopup(view.getViewPanel());
        
        putValue(Action.SHORT_DESCRIPTION,
            tryGetString(Java3dPlugin.getInstance().getResources(), "ShowComponentPropertiesAction.POPUP_SHORT_DESCRIPTION"));
        putValue(Action.NAME,
            tryGetString(Java3dPlugin.getInstance().getResources(), "ShowComponentPropertiesAction.POPUP_NAME"));
    }

    /**
     * Constructor used with a forwarding group. It binds the Info tool shortcut but sets no name
     * or tooltip here.
     */
    ShowComponentPropertiesAction(ThreeDView view, BehaviorEventForwarder group)
    {
        super(view, "ShowComponentPropertiesAction", LicenseRequirement.FOR_ANY, group);

        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.INFO_TOOL);

        this.popup = new InfoPopup(view.getViewPanel());
    }

    /**
     * Action to be performed when an Action change event is processed.
     *
     * @param action
     *            Action that caused this event.
     */
    @Override
    public void performAction(ActionEvent action)
    {
        // When a popup event is set, the pick uses that event's position; otherwise the action
        // only shows the Info text in the status bar.
        if (popupEvent != null) {
            showComponentUnderPointer(popupEvent);
        }
        else {
            Application.getApplication().getStatus().setInfoText(info);
        }
        super.performAction(action);
    }

    /**
     * Process any mouse events. Left button clicks show the component under
     * the pointer; other events are passed on to the superclass.
     *
     * @param event
     *            Mouse event.
     * @param prevEvent
     *            Previous mouse event.
     */
    @Override
    public void processMouseEvent(MouseEvent event, MouseEvent prevEvent)
    {
        // Button state is tracked so that the hover timer in processElapsedTime does not run while
        // a button is held.
        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            isMouseDown = true;
        }
        else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
            isMouseDown = false;
        }

        // A move, a press or a popup trigger closes the hover popup, so it does not stay up after
        // the pointer has moved.
        if (event.isPopupTrigger() || event.getID() == MouseEvent.MOUSE_MOVED || event.getID() == MouseEvent.MOUSE_PRESSED) {
            if (popup.isVisible())
                popup.hide();
        }
        
        // Only a left click picks a component; every other event, drags included, goes to the
        // pointing behavior.
        if (isClickEvent(event) && SwingUtilities.isLeftMouseButton(event))
            showComponentUnderPointer(event);
        else
            super.processMouseEvent(event, prevEvent);
    }
    
    @Override
    public void processElapsedTime(long usElapsed, MouseEvent mostRecentMouseEvent)
    {
        // While a button is held, or before any mouse event has arrived, the hover timer is
        // neither started nor checked.
        if (isMouseDown || mostRecentMouseEvent == null) {
            super.processElapsedTime(usElapsed, mostRecentMouseEvent);
            return;
        }

        int curX = mostRecentMouseEvent.getX();
        int curY = mostRecentMouseEvent.getY();

        CanvasPanel panel = view.getCanvasPanel();
        
        // The timer restarts whenever the pointer moves or is outside the canvas. Without a canvas
        // panel it keeps restarting, so no popup opens.
        if (panel == null || holdLocation.x != curX || holdLocation.y != curY || !panel.contains(curX, curY)) {
            // Update mouse hold pointer location and time if mouse moved
            holdLocation.setLocation(curX, curY);
            holdTime = System.currentTimeMillis();
        }
        else if (System.currentTimeMillis() - holdTime > 750) {
            // if the pointer rests for more than 750 ms,
            // open popup
            if (!popup.isVisible() && getCursor() == Cursor.getDefaultCursor() && 
                !popupMenu.isShowing() && (lastPopupLocation.x != curX && lastPopupLocation.y != curY)) {
                showHoverPopup(mostRecentMouseEvent);
                // The popup position is remembered so that it is compared with the pointer the
                // next time the timer runs out.
                lastPopupLocation.setLocation(holdLocation);
            }
            // The timer also restarts after it runs out, so a resting pointer is checked at most
            // once every 750 ms rather than on every tick.
            holdTime = System.currentTimeMillis();
        }
        super.processElapsedTime(usElapsed, mostRecentMouseEvent);
    }

    /**
     * Fills and shows the hover popup for the entity under the event. It does nothing for a
     * non-entity pick or when the 3D information setting is off.
     */
    private void showHoverPopup(MouseEvent event) {
        IComponent c = Java3dPlugin.getInstance().getSceneModel().getPickedComponent(event.getX(), event.getY());
        if (!(c instanceof SEntity))
            return;
        SEntity entity = (SEntity) c;
        
        if (!event.isShiftDown()) {
            // Select the root composite, if the shift key is not pressed.
            entity = EntityGeometryHelper.findRootEntity(entity);
        }

        final Point point = event.getPoint();
        // getPoint returns a new Point, so the conversion to screen coordinates leaves the event
        // unchanged.
        SwingUtilities.convertPointToScreen(point, event.getComponent());

        if (Java3dPlugin.getInstance().showComponentInformationIn3D.getValue().booleanValue()) {
            InfoPopupData[] data = getPopupData(entity);
            popup.updateValues(entity, data);
            // The popup is shown later on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The setting is multiplied by 1000; for example, a setting of 5 passes 5000
                    // to showBelow.
                    long time = Java3dPlugin.getInstance().popupPresentationTime.getValue().intValue();
                    popup.showBelow(point, time * 1000);
                }
            });
        }
    }
    
    /**
     * Fallback entries: name and type, plus number for spaces. Nothing is added for a null entity.
     */
    private static void addDefaultPopupData(final SEntity entity, final ArrayList<InfoPopupData> data) {
        if (entity != null) {
            data.add(new InfoPopupData(IdentificationType.NAME));
            data.add(new InfoPopupData(IdentificationType.TYPE));
        }
        
        if (entity instanceof SSpace)
            data.add(new InfoPopupData(IdentificationType.NUMBER));
    }
    
    /**
     * The XML setting is parsed on first use and again only when it changes. Each call then keeps
     * the entries that accept this entity.
     */
    private InfoPopupData[] getPopupData(SEntity entity) {
        String newXml = Java3dPlugin.getInstance().infoPopup.getValue();
        if (lastXml == null || (newXml != null && !newXml.equals(lastXml))) {
            lastXml = newXml;
            infoPopupData = InfoPopupData.readFromXml(newXml);
        }

        ArrayList<InfoPopupData> source = infoPopupData;
        if (source.isEmpty()) {
            source = new ArrayList<>();
            addDefaultPopupData(entity, source);
        }

        ArrayList<InfoPopupData> data = new ArrayList<>();
        for (InfoPopupData d : source)
            if (d.accept(entity))
                data.add(d);
        
        // Returns an empty array when no entry accepts the entity.
        return data.toArray(new InfoPopupData[data.size()]);
    }
    
    /**
     * Returns the component below the mouse pointer, or null if there is none.
     * Unless shift is pressed, the root composite of a picked entity is returned.
     *
     * @param event
     *            mouse event.
     * @return component in the view, below mouse pointer.
     */
    private static IComponent getComponentUnderPointer(MouseEvent event)
    {
        int x = event.getX();
        int y = event.getY();

        IComponent component = Java3dPlugin.getInstance().getSceneModel().getPickedComponent(x, y);

        // Non-entity picks, null included, are returned unchanged.
        if (!(component instanceof SEntity))
            return component;
        SEntity entity = (SEntity)component;

        if (!event.isShiftDown()) {
            // Select the root composite, if the shift key is not pressed.
            entity = EntityGeometryHelper.findRootEntity(entity);
            component = entity;
        }

        return component;
    }

    /**
     * Shows the component under the pointer in the component viewer and
     * informs the custom views about it. If nothing is under the pointer,
     * the highlighting is reset.
     *
     * @param event
     *            mouse event.
     */
    static void showComponentUnderPointer(MouseEvent event)
    {
        final IComponent pick = getComponentUnderPointer(event);

        if (pick == null) {
            Java3dPlugin.getInstance().getSceneModel().resetHighlighted();
            // Views are notified of an empty pick as well, with null.
            notifyViews((IComponent) null);
        }
        else {
            notifyViews(pick);

            // The component viewer is opened if hidden and then shows the pick, later on the Swing
            // event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    IView componentViewer = ComponentViewerPlugin.getInstance().getView();
                    if (!componentViewer.isVisible())
                        Application.getApplication().getPerspective().showView(componentViewer, false, false);
                    ComponentViewerPlugin.getInstance().viewComponent(pick);
                }
            });
        }
    }
    
    /**
     * Each view is called through supplyAsync on the common pool, so a slow or failing view
     * neither blocks the caller nor stops the others. Failures are only logged.
     */
    @SuppressFBWarnings(
        value = "FII_USE_METHOD_REFERENCE",
        justification = "False positive. Method reference is impossible, since the method takes a parameter.")
    private static void notifyViews(IComponent selected) {
        List<View> customViews = (List<View>) (List) SMC.getCustomViews();
        for (View view : customViews) {
            CompletableFuture
                    .supplyAsync(() -> {
                        view.onComponentChosen(selected);
                        return 0;
                    })
                    .exceptionally((ex) -> {
                        logger.error("Updating view {} failed.", view.getUniqueId(), ex);
                        return 1;
                    });
        }
    }
}
