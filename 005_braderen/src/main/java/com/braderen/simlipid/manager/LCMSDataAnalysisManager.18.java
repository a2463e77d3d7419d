package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LCMSDataAnalysisManager
{
	    protected TopFrame itsTopFrame;
	    
	    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	    
	    private LCMSModule itsLCMSModule=null;
	    
	    private boolean itsIsTreeLoadingRequiredAfterStop=false;
	    
	 
    
	private PeakListDetails generatePeakList( SLProgressBarDlg theSMProgressBarDlg, Set thePeakListSelectedRowIndexSet ,
            int theParentProfileNumber, int theParentPeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak )
    {
        boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
        int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
        
        String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
        
        PeakListDetails aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode( aParentPeakListID );
        
        PeakListDetails aFilterAlignedPeakList = null;
        
        String aBasePeakListIDList = "";
        
        Map aRelatedRowIndexMap = new HashMap( );

        if( thePeakListSelectedRowIndexSet != null && !thePeakListSelectedRowIndexSet.isEmpty() )
        {
            aFilterAlignedPeakList = getFilteredAlignedPeakListObject( aAlignedPeakList  ,thePeakListSelectedRowIndexSet, isRemovePeaklistWithNoPeak, aPeakListParentType, aRelatedRowIndexMap, theLCMSDataAnalysisParameter );
        }
        if( aPeakListParentType.equals( "PeakListType" ) )
        {
            if( isRemovePeaklistWithNoPeak )
            {
            	List aBaseList = new ArrayList( );
                int aBasePeakId = 0;
                // This branch dereferences the filtered list, so it relies on a non-empty selected
                // row set having produced aFilterAlignedPeakList above. With a null or empty set
                // that variable stays null.
                for(  int i = 0 ; i < aFilterAlignedPeakList.getRawDataFiles().length ; i++ )
                {
                    String aRawFileName = aFilterAlignedPeakList.getRawDataFiles()[i].getDataFileName();
                    aBasePeakId = itsLCMSModule.getPeakListId( aRawFileName );
                    aBaseList.add( aBasePeakId )  ;
                } 
                // List.toString gives a bracketed, comma-separated form. For example, ids 3 and 7
                // become "[3, 7]". This string is passed on as the base peak list id list.
                aBasePeakListIDList = aBaseList.toString();
            }
            else
            {
                aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getBasePeaklistIDForPeakList( aParentPeakListID );
            }
        }
        else
        {
            aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListBaseProfileID( aParentPeakListID );
        }
        
        // Normalization runs only when alignment is on and the filtered list has at least one row.
        // The dialog title is switched for this step and then set back to the alignment title.
        if( theLCMSDataAnalysisParameter.getIsPeakAlignment() && aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows( ) > 0 )
		{
			theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
			UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass( theLCMSDataAnalysisParameter, itsTopFrame,aFilterAlignedPeakList, true );
			aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization( );
			theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		}
        
        if( aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows( ) > 0 )
        {
            
        	int driftTimeListSizeL=0;
        	List<Double> driftTimeListL=new ArrayList<Double>();
        	if(aFilterAlignedPeakList.getDriftTimeList()!=null)
        	{
        		// Only the first drift-time list is read. A null list leaves the size at 0 and the
        		// list empty, which counts as non-sonar data.
        		driftTimeListSizeL=aFilterAlignedPeakList.getDriftTimeList().get(0).size();
        		driftTimeListL = aFilterAlignedPeakList.getDriftTimeList().get(0);
        	}
        	// a positive drift time or several drift times mark sonar data
        	boolean isSonarDataL = false;
        	// This is sonar when there is a single drift time above 0.0 or more than one drift
        	// time. A single value of 0.0 means non-sonar. For example, [0.0] gives false, [1.5]
        	// gives true and [0.0, 2.1] gives true.
        	if((driftTimeListSizeL==1 && driftTimeListL.size() > 0 && ((double)driftTimeListL.get(0))>0.0) || driftTimeListL.size() > 1)
        	{
        		isSonarDataL = true;
        	}
        	
        	try
        	{
        		// From here the run writes to storage, so the stop or close button is disabled
        		// until the save finishes.
        		theSMProgressBarDlg.disableStopOrCloseButton( );
				theSMProgressBarDlg.setMessage("Saving PeakList");
				

	            // This reloads the stored parameters for the parent node into the field. The
	            // field, not the argument, is what the later alignment-name updates and filters in
	            // this class read.
	            itsLCMSDataAnalysisParameter = itsLCMSModule.getLCMSDataAnalysisParameter(theParentPeakListNodeNumber, 16);
	            
	            
	            // The new aligned node name uses the last stored peak list number plus one. For
	            // example, if the last number is 4, the name ends in " 5".
	            int aMaxNodeNo = getLCMSModule( ).lastPeakListNo();
	            aMaxNodeNo = aMaxNodeNo + 1;
	            String aNewAlignedPeakListName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
	            
	            if( itsLCMSDataAnalysisParameter.getIsPeakAlignment( ) )
	            {
	            	itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).getLcmsDifferentialAnalysisPcaParameters().setSelectedPeaklistName(aNewAlignedPeakListName);
	            	itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).setAlignedPeaklistName( aNewAlignedPeakListName );
	            }
	            

	            int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID( aParentPeakListID );

                
	            int aPeakListNode = saveLCMSProcessedData( aFilterAlignedPeakList, aBasePeakListIDList.toString(), "", aBasePeakListIDList.toString(), aDataPointIDForPeakListID, true,  isSonarDataL);
	            
	            // Any open data point stream is closed first. The parent's data point file is then
	            // opened read-only, so offsets stored in the peaks resolve against the parent's
	            // file.
	            Utility.closeDataPointStreamForReadOnly( );
	            Utility.openDataPointStreamInReadMode( aParentPeakListID + FileBundle.getValue( "PEAK_DATA_POINT_FILE" ), true );
	            for(  int k = 0 ; k < aFilterAlignedPeakList.getRawDataFiles().length ; k++ )
	            {
	            	 LcmsChromatographicPeak[] aChromatographicPeaks =  aFilterAlignedPeakList.getPeaks( aFilterAlignedPeakList.getRawDataFiles()[k] );
	            	 for(  int j = 0 ; j < aChromatographicPeaks.length ; j++ )
		             {
	            		 LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
	                	 // Each peak's scan count and offset locate its data points in the parent
	                	 // file. The points are loaded into the peak before the new node's data
	                	 // point file is written from them.
	                	 Map aScanDataPointMap = Utility.readScanDataPointMap( aPeak.getScanCount( ), aPeak.getOffset( ) );
	                	 aPeak.setDataPoint( aScanDataPointMap );
		             }
	            }
	            
	            createDataPointFile( aPeakListNode, aFilterAlignedPeakList );
	            // The parent stream is closed only after createDataPointFile has copied the loaded
	            // points.
	            Utility.closeDataPointStreamForReadOnly();
	            createProfileWithPeakList( theSMProgressBarDlg,aFilterAlignedPeakList, "", aPeakListNode, true, theParentProfileNumber, theParentPeakListNodeNumber, aRelatedRowIndexMap, false , -1,isSonarDataL);	           
				
	            theSMProgressBarDlg.setMessage( MSGBundle.getValue("LOADING_PROFILES_IN_TREE" ) );
	            // This marks that the tree has to be reloaded even if the user stops the process
	            // later.
	            itsIsTreeLoadingRequiredAfterStop=true;
             
        	}
        	catch (Exception e) 
			{
				e.printStackTrace();
			}
        }
        
        return aFilterAlignedPeakList;
    }
    
    /**
     * Builds a new peak list from the selected rows of thePeakList. When
     * isRemovePeaklistWithNoPeak is set, only raw files holding at least one peak in a selected
     * row are kept, in their original order. For peak lists (not profiles), the p-value, duplicate
     * m/z and RT, and observed-replicate filters then run in that order, each one applied to the
     * result of the previous one.
     */
    public PeakListDetails getFilteredAlignedPeakListObject( PeakListDetails thePeakList ,Set thePeakListSelectedIndexSet , boolean isRemovePeaklistWithNoPeak, String thePeakListParentType, Map theRelatedRowIndexMap, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter )
    {
    	
        Set aSelectedRowIndexSet = new HashSet();
        int aCount = -1;
        LcmsRawData aRawDataFile[] = null;
        
        boolean isAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes( );
        
        boolean isAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct( );
        if( isRemovePeaklistWithNoPeak)
        {
            
            // Each selected index is parsed from its string form, so the set may hold Integers or
            // numeric strings.
            Iterator aIterator = thePeakListSelectedIndexSet.iterator();
            Map aRawFileNameAndIndexMap =  new LinkedHashMap( );
            while (aIterator.hasNext())
            {
                int aMByZRowIndex = new Integer (aIterator.next().toString()).intValue();
                PeakListRowDetails peakListRow = thePeakList.getRow(aMByZRowIndex);
                int  aPeakCount =0;
                for(  int i=0;i<thePeakList.getRawDataFiles().length; i++)
                {
                    LcmsChromatographicPeak peak = peakListRow.getPeak (thePeakList.getRawDataFiles()[i]);      
                    if(peak!=null)
                    {
                        // The map is keyed by raw file, so a file that has peaks in several
                        // selected rows is recorded once.
                        aRawFileNameAndIndexMap.put( thePeakList.getRawDataFiles()[i], i );
                    }
                }
            }
            
            List aRawFilePeakList = new ArrayList( );
            List aRawDataFileIndexList = new ArrayList( aRawFileNameAndIndexMap.values( ) );
            // Sorting the original indices restores the raw file order of the source list. The map
            // itself holds first-seen order.
            Collections.sort( aRawDataFileIndexList );
            
            for( int aListIndex = 0 ; aListIndex < aRawDataFileIndexList.size( ) ; aListIndex++ )
            {
            	aRawFilePeakList.add( thePeakList.getRawDataFiles()[ (int)aRawDataFileIndexList.get( aListIndex ) ] );
            }
            
            LcmsRawData[] aRawDataFiles = new LcmsRawData[ aRawFilePeakList.size( ) ];
            aRawFilePeakList.toArray( aRawDataFiles);
            
            aRawDataFile = aRawDataFiles;
            
        }
        else
        {
            aRawDataFile = thePeakList.getRawDataFiles();
        }
            
        PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails (  thePeakList.toString(),  aRawDataFile );

       
        aFilteredAlignedPeakList = getFilteredPeakListObject( theLCMSDataAnalysisParameter, aFilteredAlignedPeakList, theRelatedRowIndexMap, thePeakListParentType , true, thePeakListSelectedIndexSet, thePeakList);
		// set parent rt peaks for aligned peak list
	   aFilteredAlignedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks()); 
	   aFilteredAlignedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
        
        if( thePeakListParentType.equals( "PeakListType" ) )
        {
            if( itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).getIsPvalueRangeSelected( ) )
            {
                aFilteredAlignedPeakList = getFilteredPValues( itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList );
            }
            if( itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).getIsRemoveRowsWithSameMByZAndRt( ) )
            {
                aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT( itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList );
            }
            if( itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).getIsObservedReplicatesOfSamples() )
            {
                
                aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject( itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList );
            }
        }
        
        
        return aFilteredAlignedPeakList;
    }
    
    /**
     * Collects the peaks whose CID value equals theCIDProfile into single-peak rows and converts
     * them to profile data. The returned list holds the ProfileDetailsData first and the
     * converter's extra byte count second.
     */
    public List getFilteredCIDPeakListObject( int theCIDProfileNo, PeakListDetails thePeakList , int theCIDProfile, Map theRelatedRowIndexMap, String thePeakListParentType )
    {
    	
        Set aSelectedRowIndexSet = new HashSet();
        int aCount = -1;
        
        PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails (  thePeakList.toString(),  thePeakList.getRawDataFiles() );
        PeakListRowDetails newRow = null;
        PeakListRowDetails aPeakListRow = null;
        LcmsChromatographicPeak peak;
        for( int i = 0 ; i < thePeakList.getNumberOfRows( ) ; i++ )
        {
            aPeakListRow = thePeakList.getRow(i);
            int aPeakCount = 0;
            if( thePeakListParentType.equals( "PeakListType" ) )
            {
            	for(  int aRawDataFileIndex =0 ; aRawDataFileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; aRawDataFileIndex++)
		        {
	                peak = aPeakListRow.getPeak (aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);      
	                if(peak!=null)
	                {   
	                    // This break leaves the raw-file loop only, so the remaining files of this
	                    // row are skipped. It assumes CID values rise across the raw file order.
	                    if( peak.getCidValue( ) > theCIDProfile )
	                    {
	                        break;
	                    }
	                    if( peak.getCidValue( ) == theCIDProfile )
	                    {
		                    aPeakCount++;
		                    // aPeakCount restarts at 0 for every source row, so new row ids repeat
		                    // across rows.
		                    newRow = new LcmsPeakListRowDetails(aPeakCount);
		                    // The peak object is shared with the source list, so resetting its hit
		                    // count and base file name also changes thePeakList.
		                    peak.setNoOfHits( 0 );
		                    peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());
		                    newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex],peak);
		                    // update the parent row index for the row 
		                    ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
		                    aFilteredAlignedPeakList.addRow(newRow);
	                    }
	                }    
            	}
            }
            else if( thePeakListParentType.equals( "ProfileType" ) )
            {
                peak = aPeakListRow.getPeak (aFilteredAlignedPeakList.getRawDataFiles()[0]);      
                if(peak!=null)
                {   
                    if( peak.getCidValue( ) > theCIDProfile )
                    {
                        // Here the break ends the row loop itself, so every later row is skipped.
                        // This assumes the rows are ordered by CID value.
                        break;
                    }
                    if( peak.getCidValue( ) == theCIDProfile )
                    {
	                    aPeakCount++;
	                    newRow = new LcmsPeakListRowDetails(aPeakCount);
	                    peak.setNoOfHits( 0 );
	                    peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[0].getDataFileName());
	                    newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[0],peak);
	                    // update the parent row index for the row 
	                    ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
	                    aFilteredAlignedPeakList.addRow(newRow);
                    }
                }    
            }
        }
        
        PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter( aFilteredAlignedPeakList );
        
        aPeakListToProfileConverter.convertPeakListToProfile( itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false );
		List aProfileDetailSacnDetailList = new ArrayList( );
		ProfileDetailsData aProfileDetails = new ProfileDetailsData();
        aProfileDetails.setMzList( aPeakListToProfileConverter.getFinalMZList( ) );
        aProfileDetails.setDriftTimeList( aPeakListToProfileConverter.getFinalDriftTimeList() );
        aProfileDetails.setIntensityList( aPeakListToProfileConverter.getFinalAverageItensityList( ) );
        aProfileDetails.setChargeList( aPeakListToProfileConverter.getFinalAverageChargeStateList( ) );
        aProfileDetails.setNumberOfHitsList( aPeakListToProfileConverter.getFinalNoOfHitsList( ) );
        aProfileDetails.setIonTypeList( aPeakListToProfileConverter.getIonTypeList( ) );
        aProfileDetails.setCefAdductList( aPeakListToProfileConverter.getCEFAdductList( ) );
        aProfileDetails.setRetentionTimeList( aPeakListToProfileConverter.getRetentionTimeList( ) );
        aProfileDetails.setMatchedMsmsDataFileCountList( aPeakListToProfileConverter.getMatchedMSMSDataFileCountList( ) );
        aProfileDetails.setIsotopeLabelList( aPeakListToProfileConverter.getIsotopeLabelList( ) );
        aProfileDetails.setBaseFileNameList( aPeakListToProfileConverter.getBaseFileNameList( ) );
        aProfileDetails.setRowIndexList( aPeakListToProfileConverter.getRowIndexList( ) );
        
        
        aProfileDetailSacnDetailList.add(  aProfileDetails );
        
        aProfileDetailSacnDetailList.add( aPeakListToProfileConverter.getExtraBytesCount() );
        
        aPeakListToProfileConverter = null;

        return aProfileDetailSacnDetailList;
    }
    
    /**
     * Sorts the peaks of the first raw file by ascending retention time into a new list and writes
     * them as a tab-separated text file in the alignment input folder under the working directory.
     * The file is named after the list. Errors are only printed, and the sorted list is returned
     * even if writing fails.
     */
    private PeakListDetails exportSimplePeaklistForAlignment( PeakListDetails thePeakList )
    {
    	LcmsPeakListDetails aSortedPeakList = null;
    	try
    	{
    		
    		aSortedPeakList = new LcmsPeakListDetails(thePeakList.toString(), thePeakList.getRawDataFiles());
    		LcmsChromatographicPeak[] aSortedPeaks = thePeakList.getPeaks( thePeakList.getRawDataFiles( )[0] );
    		// The peaks come from the first raw file only. The array is sorted in place, and null
    		// peaks are skipped below.
    		Arrays.sort( aSortedPeaks, new PeakSorter( SortingProperty.RT, SortingDirection.Ascending ) );
    		PeakListRowDetails newRow = null;
    		int aPeakId = 1;
    		for( LcmsChromatographicPeak peak : aSortedPeaks )
    		{ 
        		if( peak != null )
                {   
                    // Row ids start at 1 and follow retention time order.
                    newRow = new LcmsPeakListRowDetails( aPeakId++ );
                    	newRow.addPeak(thePeakList.getRawDataFiles()[0],peak);
                    	aSortedPeakList.addRow(newRow);
                }
    		}
    		
    		String aDirectoryPath = System.getProperty( "user.dir" ) + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME")+System.getProperty("file.separator") + MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+ System.getProperty("file.separator") + MenuBundle.getValue( "INPUT_ALIGNEMNT_FOLDER" );
			File aDirectory = new File(aDirectoryPath);
		    if(!aDirectory.exists())
		    	aDirectory.mkdirs();
		    
		    String aPeaklistFileName=aDirectoryPath + System.getProperty( "file.separator" )+aSortedPeakList.getName()+MenuBundle.getValue("TXT_EXTENTION");
		    double            aMaxIntensity = aSortedPeakList.getMaxDataPointIntensity();
		    File              aPeaklistFile         = new File( aPeaklistFileName );
		    LcmsRawData[]  aRawDataFile  = aSortedPeakList.getRawDataFiles();
		    BufferedWriter    aFileWriter           = new BufferedWriter( new FileWriter( aPeaklistFile ) );
	        
	        int aRowCount = aSortedPeakList.getNumberOfRows(); 
	        String aTabSeparator = new String("\t");
	        DecimalFormat aTwoDecimalFormat = new DecimalFormat( "0.0#" );
	        DecimalFormat aFourDecimalFormat = new DecimalFormat( "0.0###" );
	        LcmsChromatographicPeak aChromatographicPeak = null;
	        PeakListRowDetails aPeakListRow = null;
	        // one line per row: m/z, charge, intensity relative to the maximum (%), retention time in seconds
	        for( int i = 0 ; i < aRowCount ; i++ )
	        {
	        	aPeakListRow = aSortedPeakList.getRow( i );
	        	aChromatographicPeak = aPeakListRow.getPeak( aRawDataFile[0] );
	        	if( aChromatographicPeak != null  )
	            {
	        		aFileWriter.write( aFourDecimalFormat.format( aChromatographicPeak.getMz() ) + aTabSeparator );
	                aFileWriter.write( aChromatographicPeak.getCharge() + aTabSeparator );
	                // Height is scaled to a percentage of the list's maximum data point intensity.
	                // For example, a height of 250 with a maximum of 1000 gives 25.0.
	                double aNomalizedIntensity = ( aChromatographicPeak.getHeight( ) / aMaxIntensity ) * 100;
	                aFileWriter.write( aTwoDecimalFormat.format( aNomalizedIntensity ) + aTabSeparator );
	                // Retention time is multiplied by 60, so minutes are written as seconds. For
	                // example, 2.5 becomes 150.0.
	                aFileWriter.write( aFourDecimalFormat.format( aChromatographicPeak.getRt( ) * 60 ) + aTabSeparator );
	            }
	            
	            // No newline follows the last row, so the file has no trailing empty line. A row
	            // with no peak still produces an empty line.
	            if( i < aRowCount - 1 )
	            {
	            	aFileWriter.newLine();
	            }
	        }
	        
	        aFileWriter.flush();
	        aFileWriter.close();
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}

		return aSortedPeakList;
    }
    
    

	
}
