package com.renlerex.saf.plugins.dwgplugin;

import com.renlerex.proxy.ApiModelProxy;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.resource.Resource;
import com.renlerex.sae.cad.ImportInterface;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.dwgplugin.data.DataUtils;
import com.renlerex.saf.plugins.dwgplugin.data.DwgEntity;
import com.renlerex.saf.plugins.dwgplugin.data.DwgItem;
import com.renlerex.saf.plugins.dwgplugin.data.DwgLayer;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationSetting;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Import interface for DWG content. Parsed items are converted into model entities on a
 * background thread; items that cannot be converted yet are deferred and retried when the
 * import ends.
 */
@ExtensionInterface
public class DwgIntegration
	extends ImportInterface
	implements DwgIntegrationInterface
{

	/**
	 * Converts incoming items in the background until stopped.
	 */
	private class ConverterTask
		implements Runnable
	{

		/**
		 * Set to request termination of the loop.
		 */
		boolean stopped = false;


		/**
		 * Converts queued items and waits for more until stopped.
		 */
		@Override
		public void run()
		{
			while ( !stopped ) {
				try {
					// Convert all incoming items.
					synchronized ( incomingItems ) {
						// The lock is held through each conversion, so add() blocks until the
						// converter has drained the queue.
						while ( !incomingItems.isEmpty() ) {
							DwgItem item = incomingItems.removeFirst();
							boolean defer = false;
							try {
								// A false result defers the item for a retry in end(). An item
								// that throws is dropped here because defer stays false.
								defer = !item.convert( DwgIntegration.this );
							}
							catch ( Exception e ) {
								e.printStackTrace();
							}
							if ( defer ) {
								synchronized ( deferredItems ) {
									deferredItems.add( item );
								}
							}
						}
					}

					// Start sleeping unless more items are available.
					synchronized ( incomingItems ) {
						// Checking stopped lets the notify in end() end this wait and the outer
						// loop.
						while ( incomingItems.isEmpty() && !stopped ) {
							incomingItems.wait();
						}
					}
				}
				catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}

	}


	/**
	 * Runnable converting incoming items.
	 */
	private final ConverterTask converter = new ConverterTask();

	/**
	 * Thread running the {@code converter} task.
	 */
	private final Thread converterThread = new Thread( converter, "DWG Converter Thread" );

	/**
	 * Settings for the application that produced the model.
	 */
	private DwgApplicationSetting applicationSetting;

	/**
	 * Items whose conversion did not succeed yet and are retried at the end of the import.
	 */
	private LinkedList<DwgItem> deferredItems = new LinkedList<>();

	/**
	 * Items waiting to be converted by the converter thread.
	 */
	private final LinkedList<DwgItem> incomingItems = new LinkedList<>();

	/**
	 * Results reported during parsing.
	 */
	private final LinkedList<DwgResult> parsingResults = new LinkedList<>();

	/**
	 * Last result reported during parsing, taken when the import ends.
	 */
	private DwgResult endingResult = null;

	/**
	 * Layers of the model by name.
	 */
	private HashMap<String, Layer> layersByName = new HashMap<>();


	/**
	 * The proxies through which the import reaches the project and the geometry cache.
	 */
	public record Proxies( ProjectImportProxy projectImportProxy, GeometryCacheProxy geometryCacheProxy,
		ApiModelProxy apiModelProxy )
	{
	}

	/**
	 * What is imported: the model to import into (may be null), the resource being imported, the
	 * name of the application that produced it, the length unit rate used when the setting asks
	 * for the model unit, and the settings for that application.
	 */
	public record Parameters( SModel model, Resource resource, String applicationName, float lengthUnitRate,
		DwgApplicationSetting applicationSetting )
	{
	}

	/**
	 * Prepares the model for import and starts the converter thread.
	 */
	public DwgIntegration(
		Proxies proxies,
		Parameters parameters )
	{
		super( proxies.projectImportProxy(), proxies.geometryCacheProxy(), proxies.apiModelProxy() );
		SModel model = parameters.model();
		float lengthUnitRate = parameters.lengthUnitRate();
		// The role is set before preparing the model for import.
		setRole( "DWG" );
		prepareModelForImport( IfcModelInfo.create( parameters.resource(), model ) );
		// Quotes become spaces before trimming, so a quoted name such as "ABC" is stored as ABC.
		String application = parameters.applicationName().replace( '"', ' ' ).trim();

		// Update all related application settings.
		getModel().setApplicationName( application );
		DwgApplicationSetting appSetting = parameters.applicationSetting();
		setApplicationSetting( appSetting );
		// The rate is set statically on DataUtils, so it applies to every item converted after
		// this point, whichever import converts it.
		if ( appSetting.getLengthUnit() == DwgApplicationSetting.LENGTH_CONVERSION.MODEL_UNIT )
			DataUtils.setLengthUnitRate( lengthUnitRate );
		else
			DataUtils.setLengthUnitRate( appSetting.getLengthUnit().coefficient );

		// Register all existing layers by name.
		if ( model != null ) {
			Enumeration i = model.getEntities( Layer.class );
			while ( i.hasMoreElements() ) {
				Layer layer = (Layer) i.nextElement();
				// If two layers share a name, the later one replaces the earlier in the lookup.
				layersByName.put( layer.getNameProperty().getValue(), layer );
			}
		}

		// Start converter thread.
		converterThread.start();
	}

	/**
	 * @return settings for the application that produced the model.
	 */
	public DwgApplicationSetting getApplicationSetting()
	{
		return applicationSetting;
	}

	/**
	 * @param applicationSetting
	 *            settings for the application that produced the model.
	 */
	public void setApplicationSetting( DwgApplicationSetting applicationSetting )
	{
		this.applicationSetting = applicationSetting;
	}

	/**
	 * Removes all results reported so far.
	 */
	public void clearParsingResults()
	{
		parsingResults.clear();
	}

	/**
	 * @return results reported during parsing.
	 */
	public LinkedList<DwgResult> getParsingResults()
	{
		return parsingResults;
	}

	/**
	 * @return last result reported during parsing; null if none.
	 */
	public DwgResult getEndingResult()
	{
		return endingResult;
	}

	/**
	 * Adds a layer to the model and registers it by name.
	 *
	 * @param layerId
	 *            DWG layer.
	 * @param layer
	 *            layer entity added to the model.
	 */
	public void add(
		DwgLayer layerId,
		Layer layer )
	{
		add( (DwgEntity) layerId, (Entity) layer );
		// Re-registering by name makes this layer replace any existing layer of the same name for
		// getLayer().
		layersByName.put( layerId.getName(), layer );
	}

	/**
	 * @param name
	 *            layer name.
	 * @return layer with the given name; null if not found.
	 */
	public Layer getLayer(
		String name )
	{
		return layersByName.get( name );
	}

	/**
	 * Adds an entity to the model and registers it by the id of the DWG entity. Mapped geometry is
	 * registered by its source.
	 *
	 * @param entityId
	 *            DWG entity.
	 * @param entity
	 *            entity added to the model.
	 */
	public void add(
		DwgEntity entityId,
		Entity entity )
	{
		getModel().add( entity );
		// Mapped geometry is added to the model as is, but its source is what get() later returns
		// for this id.
		if ( entity instanceof MappedGeometry )
			entity = ( (MappedGeometry) entity ).getSource();
		// A second add with the same id replaces the earlier entry. Only ids in this table survive
		// the cleanup in end().
		keyTable.put( entityId.getId(), entity );
	}

	/**
	 * @param key
	 *            id of the DWG entity.
	 * @return entity registered by the key; null if not found.
	 */
	public Entity get(
		String key )
	{
		return keyTable.get( key );
	}

	/**
	 * @param type
	 *            entity type.
	 * @param key
	 *            id of the DWG entity.
	 * @return component instance for the key.
	 */
	public SEntity getComponentInstance(
		Class<?> type,
		String key )
	{
		return super.getComponentInstance( type.asSubclass( SEntity.class ), null, key );
	}

	/**
	 * Queues an item for conversion by the converter thread.
	 *
	 * @param item
	 *            DWG item to be converted; ignored if null.
	 */
	@Override
	public void add(
		DwgItem item )
	{
		if ( item != null ) {
			synchronized ( incomingItems ) {
				incomingItems.add( item );
				// Wakes the converter if it is waiting on an empty queue.
				incomingItems.notify();
			}
		}
	}

	/**
	 * Records a result code reported during parsing.
	 *
	 * @param code
	 *            result code.
	 */
	@Override
	public void inform(
		int code )
	{
		DwgResult info = new DwgResult().set( code );
		parsingResults.add( info );
	}

	/**
	 * Records a result code with a message reported during parsing.
	 *
	 * @param code
	 *            result code.
	 * @param args
	 *            result message.
	 */
	@Override
	public void inform(
		int code,
		String args )
	{
		DwgResult info = new DwgResult().set( code, args );
		parsingResults.add( info );
	}

	/**
	 * Finishes the import: converts remaining items, stops the converter thread and removes
	 * entities that were not produced by this import.
	 */
	@Override
	public void end()
	{

		// Take the last reported result if any.
		if ( !parsingResults.isEmpty() ) {
			// The last result is moved out of the list, so later calls to getParsingResults() no
			// longer include it.
			endingResult = parsingResults.getLast();
			parsingResults.removeLast();
		}
		else
			endingResult = null;

		// Integrate remaining items.
		synchronized ( incomingItems ) {
			// Holding this lock means the converter is not in its conversion loop, so every item
			// left here is unconverted and goes to the final passes.
			deferredItems.addAll( incomingItems );
			incomingItems.clear();
		}

		// Convert deferred model items until no more can be converted.
		synchronized ( deferredItems ) {
			int prevSize;
			// Passes repeat while a pass converts at least one item. An item that needs another
			// item converted first succeeds on a later pass. Items still unconverted after a pass
			// with no progress stay deferred. Unlike on the converter thread, items that throw are
			// kept and retried.
			do {
				prevSize = deferredItems.size();
				Iterator<DwgItem> defItemIter = deferredItems.iterator();
				while ( defItemIter.hasNext() ) {
					DwgItem defItem = defItemIter.next();
					boolean converted = false;
					try {
						converted = defItem.convert( this );
					}
					catch ( Exception e ) {
						e.printStackTrace();
					}
					if ( converted )
						defItemIter.remove();
				}
			} while ( prevSize > deferredItems.size() );
		}

		// Wake the converter thread so it knows to terminate.
		converter.stopped = true;
		synchronized ( incomingItems ) {
			// end() does not wait for the converter thread to finish.
			incomingItems.notify();
		}

		// Remove entities that are not registered by this import.
		Set<String> keys = keyTable.keySet();
		SModel model = getModel();

		// Entities are collected first and deleted afterwards, so the model is not changed while
		// it is being enumerated.
		HashSet<SEntity> entitiesToBeRemoved = new HashSet<SEntity>();
		Enumeration entities = model.getEntities( SEntity.class );

		while ( entities.hasMoreElements() ) {
			SEntity entity = (SEntity) entities.nextElement();

			// An entity is kept only if its unique id equals an id registered through
			// add(DwgEntity, Entity).
			if ( !keys.contains( entity.getUniqueId() ) )
				entitiesToBeRemoved.add( entity );
		}

		for ( SEntity entity : entitiesToBeRemoved )
			model.deleteImportedEntity( entity, false );

		// importEnd() runs after all deletions.
		model.importEnd( getGeometryCache(), false );
	}
}
