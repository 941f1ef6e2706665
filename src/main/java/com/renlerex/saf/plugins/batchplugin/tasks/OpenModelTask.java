/*
 * The task is configured through setters before run; each setter only stores its value, and the
 * values are read after the import. Dispatch goes by extension in the order SMC, IFC, PDF, E57.
 * For the three import kinds, findSubModel locates the new sub-model in the current model, and
 * applyModelSettings then applies discipline, short name, categories and translation in that
 * order. An SMC file is opened through the model open action and gets none of these settings.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.pointcloud.e57.E57ImportParameters;
import com.renlerex.resource.Resource;
import com.renlerex.sae.cad.ImportInterface;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.DisciplineTrackingUtil;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens or imports one model file, chosen by its extension. It then applies the optional
 * discipline, short name, categories and translation to the imported sub-model.
 */
@ExtensionInterface
public class OpenModelTask
	extends BatchTask
{
	private final AutorunResource resource;
	private String shortName;
	private String discipline;
	/**
	 * Zero by default, which applyTranslation treats as no move.
	 */
	private final Vector3d translation = new Vector3d();
	/**
	 * A set, so repeated categories collapse and their order is not kept.
	 */
	private final Set<String> categories = new HashSet<>();

	/**
	 * Point size for E57 imports, held in 1..20 by setPointSize; e.g. 0 becomes 1 and 25 becomes
	 * 20.
	 */
	private int pointSize = 3;
    /**
     * Percentage used for the E57 decimation fraction, held in 0.1..100. importModel divides it by
     * 100, so 25 gives 0.25, and 0 is raised to 0.1, giving 0.001.
     */
    private double importPercent = 100.0;

	private static final Logger logger = LoggerFactory.getLogger( OpenModelTask.class );


	public OpenModelTask( AutorunResource resource )
	{
		this.resource = resource;
	}


	@Override
	public void run()
	{
		importModel();
	}


	public void setDiscipline( String discipline )
	{
		this.discipline = discipline;
	}


	public void setTranslation( Tuple3d translation )
	{
		// Copies the coordinates, so later changes to the argument do not move the model.
		this.translation.set( translation );
	}


	public void setShortName( String shortName )
	{
		this.shortName = shortName;
	}


	public void addCategory( String category )
	{
		// Null and blank categories are ignored.
		if ( category != null && !category.isBlank() ) {
			categories.add( category );
		}
	}

	public void setPointSize(  int pointSize )
	{
		this.pointSize = Math.max( 1, Math.min( 20, pointSize ) );
	}

    public void setImportPercent( double percent )
    {
        this.importPercent = Math.max( 0.1, Math.min( 100, percent ) );
    }

	private void importModel()
	{
		Optional<Resource> model = resource.getResourceForOpen();
		if ( model.isEmpty() ) {
			return;
		}
		Resource modelResource = model.get();
		String prettyPath = ResourceUtils.getPrettyLocation( modelResource, true, true );
		String modelResourceName = modelResource.getName();

		// A resource that does not exist ends the task without a log.
		if ( modelResource.exists() ) {
			logger.info( "Opening {}", prettyPath );
			if ( ProductModelHandlingPlugin.SMC_FILTER.acceptName( modelResourceName ) ) {
				ProductModelHandlingPlugin productModelHandlingPlugin =
					ProductModelHandlingPlugin.getInstance();
				productModelHandlingPlugin.getOpenAction().openModel( modelResource );
			} else if ( ProductModelHandlingPlugin.IFC_FILTER.acceptName( modelResourceName ) ) {
				IfcPlugin ifcPlugin = IfcPlugin.getInstance();
				ifcPlugin.getImportIFCAction().importIfcModels( List.of( modelResource ) );
				// If no matching sub-model is found, the settings are skipped without a message.
				findSubModel( modelResource, "IFC" ).ifPresent( this::applyModelSettings );
			} else if ( ProductModelHandlingPlugin.PDF_FILTER.acceptName( modelResourceName ) ) {
				PdfPlugin pdfPlugin = PdfPlugin.getInstance();
				pdfPlugin.getImportPdfAction().importPdfResources( List.of( modelResource ) );
				findSubModel( modelResource, "PDF" ).ifPresent( this::applyModelSettings );
			} else if ( ProductModelHandlingPlugin.E57_FILTER.acceptName( modelResourceName ) ) {
				PointCloudPlugin pointCloudPlugin = PointCloudPlugin.getInstance();
                E57ImportParameters importParameters  = E57ImportParameters.builder().decimationFraction( this.importPercent/100 ).build();
                pointCloudPlugin.getImportAction().importPointCloudFiles( List.of( modelResource ), importParameters, pointSize );
				findSubModel( modelResource, "PointCloud" ).ifPresent( this::applyModelSettings );
			} else {
				// Unknown extensions return here, so the success log below is not written.
				logger.error( "Could not open model {}", prettyPath );
				return;
			}
			logger.info( "Opened model: {}", prettyPath );
		}
	}


	/**
	 * Looks in the current model for a sub-model matching an ExternalFile built from the resource
	 * and a source tag; importModel passes IFC, PDF or PointCloud. The result is empty when no
	 * model is open or nothing matches.
	 */
	private static Optional<SModel> findSubModel( Resource modelResource, String source )
	{
		SModel modelToBeImported = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if ( modelToBeImported == null ) {
			logger.error( "No model is currently open." );
			return Optional.empty();
		}
		ExternalFile externalFile = new ExternalFile( modelResource, source );

		return ImportInterface.findSubModelMatchingExternalFile(
			modelToBeImported,
			externalFile );
	}


	/**
	 * Translation runs last, after the other settings, and ends with the model update.
	 */
	private void applyModelSettings( SModel model )
	{
		applyDiscipline( model );
		applyShortName( model );
		applyCategories( model );
		applyTranslation( model );
	}


	private void applyDiscipline( SModel model )
	{
		if ( discipline == null || discipline.isBlank() ) {
			return;
		}
		BuildingIndustryDomains domain =
			BuildingIndustryDomains.getDomainByPrettyName( discipline );
		String modelName = model.getDisplayName( false );
		if ( domain == null ) {
			logger.warn(
				"Could not set discipline for model {}. Discipline {} could not be found.",
				modelName,
				discipline );
			return;
		}

		model.setDomain( domain );
		// Records the assignment in addition to setting it on the model.
		DisciplineTrackingUtil.trackDisciplineAssignedToModel( model, domain, false );
		logger.info( "Setting discipline to {} for {}.", domain, modelName );
	}


	private void applyShortName( SModel model )
	{
		if ( shortName == null || shortName.isBlank() ) {
			return;
		}
		model.setShortName( shortName );
		logger.info( "Setting shortname to {} for {}", shortName, model.getDisplayName() );
	}


	private void applyCategories( SModel model )
	{
		if ( categories.isEmpty() ) {
			return;
		}
		// Passes all collected categories at once as an array.
		model.setCategories( categories.toArray( new String[0] ) );
		logger.info(
			"Setting categories {} for {}.",
			categories.toArray( new String[0] ),
			model.getDisplayName( false ) );
	}


	private void applyTranslation( SModel model )
	{
		TransformationMatrix transformation = new TransformationMatrix();
		transformation.setTranslation( translation );
		// A zero translation leaves the model where it was imported.
		if ( transformation.isIdentity() ) {
			return;
		}
		// Called first so that the model has a single root coordinate system to transform.
		model.ensureOneRootCoordinateSystem();
		model.getCoordinateSystem().transform( transformation );
		// The geometry is rebuilt as after a move in the model tree, so later tasks see the new place.
		ProductModelHandlingPlugin productModelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
		// The current model is updated as a whole, with this task given as the source.
		productModelHandlingPlugin.updateModel( productModelHandlingPlugin.getCurrentModel(), this );
		logger.info( "Moving {} by {}.", model.getDisplayName( false ), translation );
	}
}
