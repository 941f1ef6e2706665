/*
 * Lets the user pick topic filter values and date ranges, saves them as named JSON files with the
 * ".blcfilter" suffix in a mapping directory, and keeps a default filter name per project in
 * preference nodes. The constructor reads the saved filter names, runs initialize(), selects the
 * project's default name and then loads that file into filterOptions. updatePanels pushes
 * filterOptions into the toggle-button and date panels, and getFilterOptions copies the panel
 * selections back into the same object, which saveSelectedMapping then writes out. The priority
 * panel is only shown, refreshed and read when version is Autodesk or at least V3, and this check
 * is repeated in three places that must agree.
 */
package com.renlerex.bcf.live.ui;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.connection.BCFAPIVersion;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.filesystem.FileUtils;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog for letting user specify filtering options related to imported topics.
 */
@SuppressFBWarnings(
        value = "NFF_NON_FUNCTIONAL_FIELD",
        justification = "We don't serialize this UI element."
)
public class FilterDialog
        extends SavableDialog
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );
    /**
     * Applied as the preferred size in the constructor; the dialog stays resizable.
     */
    public static final Dimension DIALOG_SIZE = new Dimension( 700, 750 );
    /**
     * Captured once when the class loads and passed to every date picker.
     */
    private static final Locale defaultLocale = Locale.getDefault();

    /**
     * Read from the settings once, when the class loads, and shared by the from and to pickers of
     * both date panels.
     */
    private static final DateFormat dateFormat =
            SMC.getSettings().getUnitSettings().getDateTimeFormat();
    /**
     * Fixed for the dialog's lifetime; decides whether the priority panel is laid out, refreshed
     * and read.
     */
    private final BCFAPIVersion version;
    /**
     * Created on demand by getMappingDir before any filter file is read or written.
     */
    private final transient Path mappingDir;

    /**
     * Each button panel pairs a TopicPropertyType, which picks the value list from extensions,
     * with a FilterOptionType, which picks the FilterOptions list that marks buttons as selected.
     * assignedToPanel and createdByPanel both show the user list but read different lists.
     */
    private final FilterButtonPanel statusPanel =
            new FilterButtonPanel( TopicPropertyType.TopicStatus, FilterOptionType.TopicStatus );
    private final FilterButtonPanel topicTypePanel =
            new FilterButtonPanel( TopicPropertyType.TopicType, FilterOptionType.TopicType );
    private final FilterButtonPanel stagesPanel =
            new FilterButtonPanel( TopicPropertyType.Stage, FilterOptionType.Stage );
    private final FilterButtonPanel assignedToPanel =
            new FilterButtonPanel( TopicPropertyType.UserIdType, FilterOptionType.AssignedTo );
    private final FilterButtonPanel labelsPanel =
            new FilterButtonPanel( TopicPropertyType.TopicLabel, FilterOptionType.TopicLabel );
    private final FilterButtonPanel createdByPanel =
            new FilterButtonPanel( TopicPropertyType.UserIdType, FilterOptionType.CreatedBy );
    private final FilterButtonPanel priorityPanel =
            new FilterButtonPanel( TopicPropertyType.Priority, FilterOptionType.Priority );
    /**
     * The panel name doubles as a key: DatePanel.updatePanel compares it with these same resource
     * strings to choose which pair of dates to show.
     */
    private final DatePanel creationDatePanel =
            new DatePanel( BLCRes.getString( "creation_date" ) );
    private final DatePanel modifiedDatePanel =
            new DatePanel( BLCRes.getString( "modified_date" ) );
    @SuppressFBWarnings( value = "SE_BAD_FIELD" )
    private final Extensions extensions;

    @SuppressFBWarnings( value = "SE_BAD_FIELD" )
    private FilterOptions filterOptions;
    private final String projectId;

    /**
     * Names of saved filters plus an empty entry for no filter; saveSelectedMapping and
     * removeSelectedFile keep it in step with the files on disk.
     */
    private final Set<String> filterSet;


    /**
     * Creates a new FilterDialog.
     *
     * @param owner      Owner window.
     * @param mappingDir Directory containing the saved mappings.
     */
    @SuppressFBWarnings(
            value = "PCOA_PARTIALLY_CONSTRUCTED_OBJECT_ACCESS",
            justification = "The pattern here is used on purpose to allow mocking."
    )
    public FilterDialog( Window owner,
                         String projectId,
                         Extensions extensions,
                         Path mappingDir )
    {
        // Every field the overridden hooks use (version, filterSet, mappingDir, filterOptions) is
        // assigned before initialize() runs.
        super( owner, BLCRes.getString( "FilterDialog.DialogTitle" ) );
        filterOptions = new FilterOptions();
        this.version = BCFAPIConnectorAccessor.getConnector().getVersion();
        this.projectId = projectId;
        this.extensions = extensions;
        this.mappingDir = mappingDir;
        // Must follow the mappingDir assignment, because readSavedFilterNames goes through
        // getMappingDir.
        this.filterSet = readSavedFilterNames();
        setPreferredSize( DIALOG_SIZE );
        setResizable( true );

        initialize();

        // Selects the project's stored default filter name; loadFilterOptions then reads whichever
        // name ends up selected.
        FilterDialog.getDefaultFilterNameForProject( projectId )
                .ifPresent( s -> getMappingListCombo().setSelectedItem( s ) );
        loadFilterOptions();
    }

    private void loadFilterOptions()
    {
        // Unlike openSelectedMapping, a missing, unreadable or unselected file resets the options
        // to an empty FilterOptions rather than keeping the old ones.
        Optional<FilterOptions> filterOptionsOpt = openFilterFromFile( getSelectedMapping() );
        if ( filterOptionsOpt.isPresent() )
        {
            filterOptions = filterOptionsOpt.get();
        }
        else
        {
            filterOptions = new FilterOptions();
        }

        updatePanels();
    }

    private void updatePanels()
    {
        assignedToPanel.updatePanel();
        stagesPanel.updatePanel();
        statusPanel.updatePanel();
        topicTypePanel.updatePanel();
        createdByPanel.updatePanel();
        labelsPanel.updatePanel();
        creationDatePanel.updatePanel();
        modifiedDatePanel.updatePanel();
        // Same version check as in getFilterOptions and getCustomComponent; the priority panel is
        // only added to the layout under this condition.
        if ( version == BCFAPIVersion.Autodesk || version.isAtLeastV3() )
        {
            priorityPanel.updatePanel();
        }
    }

    /**
     * Copies the panel selections into the existing object and returns it, so the caller holds the
     * same instance the dialog keeps mutating. Date fields become null when a picker is empty. On
     * older versions priorities are not overwritten, so any value loaded from the file is kept.
     */
    public FilterOptions getFilterOptions()
    {
        if ( filterOptions == null )
        {
            filterOptions = new FilterOptions();
        }

        filterOptions.setAssignees( assignedToPanel.getSelectedItems() );
        filterOptions.setStages( stagesPanel.getSelectedItems() );
        filterOptions.setTopicStatuses( statusPanel.getSelectedItems() );
        filterOptions.setTopicTypes( topicTypePanel.getSelectedItems() );
        filterOptions.setCreators( createdByPanel.getSelectedItems() );
        filterOptions.setTopicLabels( labelsPanel.getSelectedItems() );
        filterOptions.setCreatedFrom( creationDatePanel.getFromDate().getDate() );
        filterOptions.setCreatedTo( creationDatePanel.getToDate().getDate() );
        filterOptions.setModifiedFrom( modifiedDatePanel.getFromDate().getDate() );
        filterOptions.setModifiedTo( modifiedDatePanel.getToDate().getDate() );
        if ( version == BCFAPIVersion.Autodesk || version.isAtLeastV3() )
        {
            filterOptions.setPriorities( priorityPanel.getSelectedItems() );
        }

        return filterOptions;
    }

    /**
     * When the file cannot be read, the current options and panel contents are left as they are.
     */
    @Override
    protected final void openSelectedMapping()
    {
        Optional<FilterOptions> filterOptionsOpt = openFilterFromFile( getSelectedMapping() );
        if ( filterOptionsOpt.isPresent() )
        {
            filterOptions = filterOptionsOpt.get();
            updatePanels();
        }
    }

    /**
     * Tries to load the filter options from the given filter file
     */
    public Optional<FilterOptions> openFilterFromFile( String filterFileName )
    {
        // A null name, a file that does not exist and an IOException all give an empty Optional;
        // only the IOException is logged.
        if ( filterFileName == null )
        {
            return Optional.empty();
        }

        try
        {
            File mappingFile = getFilterFile( filterFileName );
            if ( mappingFile.exists() )
            {
                ObjectMapper objectMapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so files carrying extra fields still load.
                objectMapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );

                FilterOptions filterOptions = objectMapper.readValue( mappingFile,
                                                                      FilterOptions.class );
                return Optional.of( filterOptions );
            }
        }
        catch ( IOException e )
        {
            logger.error( "Unable to read the given filter.", e );
        }

        return Optional.empty();
    }

    void showMessage( String message )
    {
        NoOptionPane.showMessageDialog( this, message );
    }

    @Override
    protected void saveSelectedMapping()
    {
        // Serializes getFilterOptions(), which first pulls the current panel selections, as
        // pretty-printed JSON into "<name>.blcfilter" in the mapping directory. If writing fails,
        // the error is logged and shown, and filterSet and the combo box stay unchanged.
        String selectedMappingName = getSelectedMapping();

        ObjectMapper objectMapper = new ObjectMapper();
        ObjectWriter writer = objectMapper.writer().withDefaultPrettyPrinter();

        try
        {
            Path outputPath = Paths.get( getMappingDir().getPath(),
                                         selectedMappingName + ".blcfilter" );
            writer.writeValue( outputPath.toFile(), getFilterOptions() );
        }
        catch ( IOException e )
        {
            logger.error( "Unable to save the given filter.", e );
            showMessage( "Unable to save the given filter." + e.getMessage() );
            return;
        }

        // add returns true only for a name not yet in the set, so overwriting an existing filter
        // does not rebuild the combo box.
        if ( filterSet.add( selectedMappingName ) )
        {
            refreshMappingList( selectedMappingName );
        }
    }

    /** Remove the mapping selected in the dialog combobox. */
    @Override
    protected void removeSelectedFile()
    {
        try
        {
            // Project defaults that point at this name are cleared before the file is deleted;
            // deleteIfExists means an already missing file is not an error.
            String mappingName = getSelectedMapping();
            FilterDialog.removeDefaultFilterFromProjects( mappingName );
            Path mappingFile = Paths.get( getMappingDir().getPath(), mappingName + ".blcfilter" );
            Files.deleteIfExists( mappingFile );
        }
        catch ( IOException e )
        {

            showMessage( "Deleting the chosen filter failed." + e.getMessage() );
            logger.error( "Deleting the chosen filter failed.", e );
            return;
        }

        filterSet.remove( getSelectedMapping() );
        // Rebuilds the list and selects the empty no-filter entry.
        refreshMappingList( "" );
    }

    @Override
    protected List<String> getSavedMappings()
    {
        // Sorted copy in the same case-insensitive order that refreshMappingList uses.
        List<String> mappingList = new ArrayList<>( filterSet );
        mappingList.sort( String.CASE_INSENSITIVE_ORDER );

        return mappingList;
    }

    /**
     * Reads the names of the saved filters from the mapping directory.
     */
    Set<String> readSavedFilterNames()
    {
        // If the directory cannot be created, an empty set is returned, and unlike the normal path
        // it has no empty no-filter entry.
        File mappingFiles;
        try
        {
            mappingFiles = getMappingDir();
        }
        catch ( IOException e )
        {
            logger.error( "Unable to read saved filters.", e );
            return new HashSet<>();
        }
        // Names of the files with the blcfilter suffix in the directory, as returned by FileUtils.
        List<String> files = FileUtils.getFilesWithoutSuffixInDir( mappingFiles, "blcfilter" );

        Set<String> savedMappings = new HashSet<>();
        // Add empty string for no mapping option.
        savedMappings.add( "" );
        savedMappings.addAll( files );

        return savedMappings;
    }

    /** Update the contents of the mapping dropdown list and select item added to list. */
    private void refreshMappingList( Object itemToSelect )
    {
        // Clears the combo box and refills it from filterSet in case-insensitive order, e.g. {"",
        // "beta", "Alpha"} becomes "", "Alpha", "beta". A null itemToSelect leaves the selection
        // to the combo box.
        getMappingListCombo().removeAllItems();
        List<String> mappingList = new ArrayList<>( filterSet );
        mappingList.sort( String.CASE_INSENSITIVE_ORDER );
        mappingList.forEach( s -> getMappingListCombo().addItem( s ) );
        if ( itemToSelect != null )
        {
            getMappingListCombo().setSelectedItem( itemToSelect );
        }
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel( new GridBagLayout() );

        // Column 1, row 1, full horizontal fill and no vertical weight; gridy is increased after
        // each added row so the components stack top to bottom.
        GridBagConstraints constraints = new GridBagConstraints( 1,
                                                                 1,
                                                                 1,
                                                                 1,
                                                                 1.0,
                                                                 0.0,
                                                                 GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 Theme.DEFAULT_FIVE_INSETS,
                                                                 0,
                                                                 0 );
        panel.add( createSavePanel(), constraints );
        constraints.gridy++;

        List<LabeledPanel> panelList = new ArrayList<>();
        panelList.add( new LabeledPanel( BLCRes.getString( "Status" ), statusPanel ) );
        panelList.add( new LabeledPanel( BLCRes.getString( "Type" ), topicTypePanel ) );
        panelList.add( new LabeledPanel( BLCRes.getString( "Stage" ), stagesPanel ) );
        panelList.add( new LabeledPanel( BLCRes.getString( "AssignedTo" ), assignedToPanel ) );
        panelList.add( new LabeledPanel( BLCRes.getString( "Label" ), labelsPanel ) );
        // The priority row is only laid out when the API version supports priorities.
        if ( version == BCFAPIVersion.Autodesk || version.isAtLeastV3() )
        {
            panelList.add( new LabeledPanel( BLCRes.getString( "Priority" ), priorityPanel ) );
        }
        panelList.add( new LabeledPanel( BLCRes.getString( "CreatedBy" ), createdByPanel ) );
        panelList.add( new LabeledPanel( BLCRes.getString( "CreatedBetween" ),
                                         creationDatePanel ) );
        panelList.add( new LabeledPanel( BLCRes.getString( "ModifiedBetween" ),
                                         modifiedDatePanel ) );

        // Calculate the maximum width of the Labels added so that they can be given the same
        // width to make the components align
        int width = 0;
        // Adds each row and tracks the widest label, e.g. labels 60 and 85 pixels wide give width
        // 85.
        for ( LabeledPanel lp : panelList )
        {
            panel.add( lp, constraints );
            constraints.gridy++;
            width = Math.max( width, lp.getLabel().getPreferredSize().width );
        }

        // Every label gets the widest preferred width and a height of 40, so the value panels
        // start in the same column.
        for ( LabeledPanel lp : panelList )
        {
            lp.getLabel().setPreferredSize( new Dimension( width, 40 ) );
        }
        // The final component gets weighty 1.0, so it takes up the leftover height and the rows
        // above stay packed at the top.
        constraints.gridy++;
        constraints.weighty = 1.0;
        panel.add( new SafPanel(), constraints );
        return panel;
    }

    @Override
    @VisibleForTesting
    public void okPressed()
    {
        // After the base handling, the options are saved under the selected name, which reads the
        // panels, and that name becomes the project default; an empty name clears the default.
        super.okPressed();
        saveSelectedMapping();
        setDefaultFilterForProject( projectId, getSelectedFilterName() );
    }

    /**
     * Get directory where saved filters are stored creating it if necessary.
     *
     * @return Directory where filters are stored.
     * @throws IOException If the folder creation fails.
     */
    protected File getMappingDir()
            throws IOException
    {
        // createDirectories does nothing when the directory already exists, so this is safe to
        // call before every read and write.
        Files.createDirectories( mappingDir );
        return mappingDir.toFile();
    }

    private File getFilterFile( String filterFileName )
            throws IOException
    {
        // Resolves "<name>.blcfilter" inside the mapping directory, creating the directory first
        // if needed.
        Path mappingFile = Paths.get( getMappingDir().getPath(), filterFileName + ".blcfilter" );
        return mappingFile.toFile();
    }

    public String getSelectedFilterName()
    {
        return getSelectedMapping();
    }


    /**
     * Reads every preference node on each call; empty if the project has no complete default
     * entry.
     */
    public static Optional<String> getDefaultFilterNameForProject( String projectId )
    {
        Map<String, String> defaultFilters = readDefaultFilters();
        return Optional.ofNullable( defaultFilters.get( projectId ) );
    }

    public static void setDefaultFilterForProject( String projectId, String filterName )
    {
        // One preference node per project, named from the project id.
        String nodeName = "DefaultFilter_" + projectId;

        Map<String, String> defaultFilters = readDefaultFilters();
        // An empty name clears the default by removing the project's whole node; a failure is only
        // logged.
        if ( filterName.isEmpty() )
        {
            defaultFilters.remove( projectId );
            try
            {
                BCFLiveView.PREFERENCES.node( nodeName ).removeNode();
            }
            catch ( BackingStoreException e )
            {
                logger.warn( "Failed to remove node {}", nodeName, e );
            }
        }
        else
        {
            defaultFilters.put( projectId, filterName );
            // The node stores both the project id and the filter name, the two keys
            // readDefaultFilters needs.
            Preferences filterNode = BCFLiveView.PREFERENCES.node( nodeName );
            filterNode.put( "ProjectId", projectId );
            filterNode.put( "DefaultFilterName", filterName );
        }
    }

    /**
     * Removes the filter from default filters used for projects. Called when a filter is deleted.
     *
     * @param filterName the name of the deleted filter.
     */
    public static void removeDefaultFilterFromProjects( String filterName )
    {
        // For each project whose default equals filterName, the preference key named by that
        // project id is removed from BCFLiveView.PREFERENCES, and the entry is dropped from the
        // local map.
        Map<String, String> defaultFilters = readDefaultFilters();
        // Remove the projects whose default filter is filterName (may be zero or more than one)
        defaultFilters.entrySet().stream()
                      .filter( entry -> entry.getValue().equals( filterName ) )
                      .forEach( entry -> BCFLiveView.PREFERENCES.remove( entry.getKey() ) );
        // Removes from defaultFilters map as well
        defaultFilters.values().removeIf( s -> s.equals( filterName ) );
    }

    private static Map<String, String> readDefaultFilters()
    {
        Map<String, String> defaultFilters = new HashMap<>();

        try
        {
            // Nodes are matched by containing "DefaultFilter_". A node that lacks either the
            // project id or the filter name is skipped. If childrenNames fails, the error is
            // logged and an empty map is returned.
            String[] nodeNames = BCFLiveView.PREFERENCES.childrenNames();
            for ( String name : nodeNames )
            {
                if ( name.contains( "DefaultFilter_" ) )
                {
                    Preferences filterNode = BCFLiveView.PREFERENCES.node( name );
                    String projectId = filterNode.get( "ProjectId", "" );
                    String filterName = filterNode.get( "DefaultFilterName", "" );
                    if ( !projectId.isEmpty() && !filterName.isEmpty() )
                    {
                        defaultFilters.put( projectId, filterName );
                    }
                }
            }
        }
        catch ( BackingStoreException e )
        {
            logger.error( "Failed to read project specific import filters", e );
        }
        return defaultFilters;
    }

    @VisibleForTesting
    public FilterButtonPanel getStatusPanel()
    {
        return statusPanel;
    }

    @VisibleForTesting
    public FilterButtonPanel getLabelsPanel()
    {
        return labelsPanel;
    }

    @VisibleForTesting
    public FilterButtonPanel getPriorityPanel()
    {
        return priorityPanel;
    }

    @VisibleForTesting
    public DatePanel getCreationDatePanel()
    {
        return creationDatePanel;
    }

    @VisibleForTesting
    public DatePanel getModifiedDatePanel()
    {
        return modifiedDatePanel;
    }

    /**
     * Tells isFilterSelected which FilterOptions list a button panel checks its buttons against.
     */
    enum FilterOptionType
    {
        CreatedBy,
        AssignedTo,
        Stage,
        TopicType,
        TopicStatus,
        TopicLabel,
        CreatedFrom,
        CreatedTo,
        ModifiedFrom,
        ModifiedTo,
        Priority
    }

    /**
     * A non-static inner class, so it reads the dialog's extensions and current filterOptions
     * directly; several buttons can be selected at once.
     */
    public final class FilterButtonPanel
            extends ToggleButtonPanel
    {
        private static final long serialVersionUID = 1L;

        private final FilterOptionType filterOptionType;

        private FilterButtonPanel( TopicPropertyType topicPropertyType,
                                   FilterOptionType filterOptionType )
        {
            super( topicPropertyType );
            setMultiSelect( true );
            this.filterOptionType = filterOptionType;
        }

        /**
         * Rebuilds the buttons: UNDEFINED_OPTION always comes first, then the available values
         * sorted case-insensitively, each pre-selected if it is in the matching FilterOptions
         * list. For example, stages ["design", "Build"] give UNDEFINED, "Build", "design". User
         * values get user-id buttons.
         */
        public void updatePanel()
        {
            removeAllButtons();
            List<TextToggleButton> buttonList = new ArrayList<>();
            buttonList.add( new TextToggleButton( FilterOptions.UNDEFINED_OPTION,
                                                  isFilterSelected( FilterOptions.UNDEFINED_OPTION ) ) );

            getAvailableValues().stream().sorted( String::compareToIgnoreCase ).forEach( s -> {
                boolean filterSelected = isFilterSelected( s );
                TextToggleButton textToggleButton;

                if ( getTopicPropertyType() == TopicPropertyType.UserIdType )
                {
                    textToggleButton = TextToggleButton.createUserIdButton( s, filterSelected );
                }
                else
                {
                    textToggleButton = new TextToggleButton( s, filterSelected );
                }
                buttonList.add( textToggleButton );
            } );
            addButtons( buttonList );
            revalidate();
        }

        /** Returns the values the extensions offer for this panel's topic property. */
        private List<String> getAvailableValues()
        {
            // Property types that are not listed give an empty list, so the panel then shows only
            // the undefined button.
            switch ( getTopicPropertyType() )
            {
                case Stage:
                    return extensions.getStage();
                case TopicType:
                    return extensions.getTopicType();
                case TopicStatus:
                    return extensions.getTopicStatus();
                case UserIdType:
                    return extensions.getUsers();
                case TopicLabel:
                    return extensions.getTopicLabel();
                case Priority:
                    return extensions.getPriority();
                default:
                    return Collections.emptyList();
            }
        }

        /**
         * Needs filterOptions to be non-null. A FilterOptionType without a case here, such as the
         * date types, is never selected.
         */
        private boolean isFilterSelected( String buttonName )
        {
            switch ( filterOptionType )
            {
                case CreatedBy:
                    return filterOptions.getCreators().contains( buttonName );
                case AssignedTo:
                    return filterOptions.getAssignees().contains( buttonName );
                case Stage:
                    return filterOptions.getStages().contains( buttonName );
                case TopicType:
                    return filterOptions.getTopicTypes().contains( buttonName );
                case TopicStatus:
                    return filterOptions.getTopicStatuses().contains( buttonName );
                case TopicLabel:
                    return filterOptions.getTopicLabels().contains( buttonName );
                case Priority:
                    return filterOptions.getPriorities().contains( buttonName );
                default:
                    return false;
            }
        }
    }

    /**
     * Two date pickers separated by a dash; the panel's name chooses which FilterOptions dates it
     * shows.
     */
    @VisibleForTesting
    public class DatePanel
            extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final JXDatePicker fromDate;
        private final JXDatePicker toDate;

        @SuppressFBWarnings( value = {"S508C_NON_TRANSLATABLE_STRING"}, justification = "False positive" )
        public DatePanel( String name )
        {
            setLayout( new GridBagLayout() );
            setName( name );

            // COMMIT on focus loss turns typed text into the picker's date when focus leaves, so
            // getDate reflects what was typed.
            fromDate = new JXDatePicker( defaultLocale );
            fromDate.setFormats( dateFormat );
            fromDate.getEditor().setFocusLostBehavior( JFormattedTextField.COMMIT );

            toDate = new JXDatePicker( defaultLocale );
            toDate.setFormats( dateFormat );
            toDate.getEditor().setFocusLostBehavior( JFormattedTextField.COMMIT );

            // Column 0 in a single row, with items stepping right through gridx; NONE keeps each
            // picker at its preferred size.
            GridBagConstraints constraints =
                    new GridBagConstraints( 0,
                                            0,
                                            1,
                                            1,
                                            1.0,
                                            1.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets( 5, 5, 5, 5 ),
                                            0,
                                            0 );
            add( fromDate, constraints );
            constraints.gridx++;
            add( new JLabel( "-" ), constraints );
            constraints.gridx++;
            add( toDate, constraints );
        }

        @VisibleForTesting
        public JXDatePicker getFromDate()
        {
            return fromDate;
        }

        @VisibleForTesting
        public JXDatePicker getToDate()
        {
            return toDate;
        }

        /**
         * Returns without clearing when there are no options. Otherwise both pickers are cleared
         * first, so a missing date does not keep the previous value. A name that matches neither
         * resource string leaves both pickers empty.
         */
        public void updatePanel()
        {
            if ( filterOptions == null )
            {
                return;
            }

            clearDates();

            Date tempFromDate = null;
            Date tempToDate = null;
            if ( getName().equals( BLCRes.getString( "creation_date" ) ) )
            {
                tempFromDate = filterOptions.getCreatedFrom();
                tempToDate = filterOptions.getCreatedTo();
            }
            else if ( getName().equals( BLCRes.getString( "modified_date" ) ) )
            {
                tempFromDate = filterOptions.getModifiedFrom();
                tempToDate = filterOptions.getModifiedTo();
            }

            if ( tempFromDate != null )
            {
                fromDate.setDate( tempFromDate );
            }
            if ( tempToDate != null )
            {
                toDate.setDate( tempToDate );
            }
        }

        private void clearDates()
        {
            fromDate.setDate( null );
            toDate.setDate( null );
        }
    }
}
