/*
 * Exports one JPEG image per selected fragment row of the lipid currently shown in the MS/MS
 * annotation panel, while a progress dialog tracks the work. exportFragments starts a generator
 * thread and then polls the shared volatile itsThreadStatus until the export finishes or the
 * dialog is closed. The generator queues a single worker thread through a scheduler and starts
 * queued threads one at a time, using the itsRunningThread counter to know when one has ended. The
 * worker empties the output folder, draws each selected fragment on a LipidDrawingPanel and writes
 * it to disk.
 */
package com.braderen.simlipid.report;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import com.braderen.simlipid.gui.DownLoadPrgDlg;
import com.braderen.simlipid.utility.ScreenImage;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ExportMSMSAnnotation {
	
	/**
	 * 0 while exporting; 1 when the worker finds the dialog no longer visible; 2 when the
	 * generator finishes while the status is still 0.
	 */
	volatile int itsThreadStatus = 0;
	/**
	 * Incremented at the start of the worker's run and decremented in its finally block; the
	 * generator keeps looping until this is zero and its queue is empty.
	 */
	volatile int itsRunningThread = 0;
	private TopFrame itsTopFrame ;
	private LipidModule itsLipidModule;
	private LipidInfo itsLipidInfo ;
	private Vector itsMoleculeVector;
	private Map itsChargeInfoMap;
	/**
	 * Keys are Integer rows and values are Integer fragment numbers; a fragment number of 0
	 * produces no image but still advances the progress bar.
	 */
	private Map itsSelRowMap;
	private List itsBondInfoList;
	private String itsImgFilePath;
	private FragmentsInfo itsFragmentsInfo;

	public ExportMSMSAnnotation(String theFilePath, TopFrame theTopFrame, Map theSelRowMap ) {
		
		itsImgFilePath = theFilePath;
		itsTopFrame = theTopFrame;
		itsSelRowMap = theSelRowMap;
		itsLipidModule = itsTopFrame.getLipidManager().getLipidModule(); 
	}



	public void exportFragments(){

		DownLoadPrgDlg aProgreeBarDlg = new DownLoadPrgDlg(itsTopFrame, MenuBundle.getValue("EXPORT_LBL"));
		int aSize = itsSelRowMap.size();
		// A row with a fragment advances the bar twice, once after its image is written and once
		// at the end of its loop pass, so three such rows give six steps.
		aProgreeBarDlg.setProgressBarMaxValue(aSize * 2);
		itsThreadStatus = 0;
		AnnotationImageGenerator aAnnotationImageGenerator = new  AnnotationImageGenerator(aProgreeBarDlg);
		Thread aThread = new Thread(aAnnotationImageGenerator);
		aThread.start();
		aProgreeBarDlg.showDlg();
		if(aProgreeBarDlg.isVisible()){
			aProgreeBarDlg.setModal(true);
		}
		
		// status 2: export finished, status 1: dialog was closed while exporting
		while(itsThreadStatus != 2){
			try {
				Thread.sleep(300);
				// Status 1 ends the wait at once, so this method returns while the worker may
				// still be writing images.
				if(itsThreadStatus == 1){
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private class AnnotationImageGenerator implements Runnable {

		DownLoadPrgDlg itsDownLoadPrgDlg;

		public AnnotationImageGenerator(
				DownLoadPrgDlg theDownLoadPrgDlg) { 

			itsDownLoadPrgDlg = theDownLoadPrgDlg;
			itsDownLoadPrgDlg.setModal(true);
		}

		public void run() {

			try {				
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}

			ThreadGroup aThGrp = new ThreadGroup("ExportThread");

			AnnotationThreadScheduler aAnnotationThreadScheduler = new AnnotationThreadScheduler();
			AnnotationImageExportThread aExportImageThread =
				new AnnotationImageExportThread(itsDownLoadPrgDlg);
			Thread aThread = new Thread(aThGrp,aExportImageThread);
			aAnnotationThreadScheduler.addThread(aThread);


			Vector aThrdVector = aAnnotationThreadScheduler.getThreadVector();
			int aTotalThread = aThrdVector.size();

			try{
				Thread aTh = null;
				// start queued threads one at a time and wait until all are done
				do{
					// A thread is started only when none is counted as running, so queued threads
					// never overlap.
					if(itsRunningThread < 1){
						if(aThrdVector.size() > 0){
							aTh = (Thread)aThrdVector.get(0);
							aTotalThread--;

							aTh.start();
							// The pause gives the started worker time to increment
							// itsRunningThread; without it, the queue is already empty and the
							// counter still zero, so the loop condition could end the loop before
							// the worker has run.
							Thread.sleep(350);
							aThrdVector.remove(0);
						}
					}else{
						Thread.sleep(200);
					}
				}while(itsRunningThread != 0 || aThrdVector.size() != 0);
			}catch(Exception e){
				e.printStackTrace();
			}
            // Setting the value past the maximum leaves the bar shown as full.
            itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue()+1);
			itsDownLoadPrgDlg.setMessage("Completed");
			itsDownLoadPrgDlg.setButtonTitle("Close");
			// A status of 1 is kept so that a closed dialog is not reported as a finished export.
			if(itsThreadStatus == 0){				                       
				itsThreadStatus = 2;	
			}
			if(itsDownLoadPrgDlg.getIsCheckBoxSelected())                        
				itsDownLoadPrgDlg.dispose();
		}

	}


	private class AnnotationThreadScheduler {
		Vector itsThreadVector;
		public AnnotationThreadScheduler() {
			itsThreadVector = new Vector();
		}

		public void addThread(Thread theThread) {
			itsThreadVector.add(theThread);
		}

		public Vector getThreadVector() {
			return itsThreadVector;
		}
	}
	
	private class AnnotationImageExportThread implements Runnable{

		DownLoadPrgDlg itsDownLoadPrgDlg;


		public AnnotationImageExportThread(DownLoadPrgDlg theDownLoadPrgDlg){

			itsDownLoadPrgDlg = theDownLoadPrgDlg;		
		}



		public void run() {
			itsRunningThread++;
			try{

				itsDownLoadPrgDlg.increasePRogressBarValue();

				System.gc();	


				// An invisible dialog means it was closed; the status change releases
				// exportFragments, but this worker still carries on with the export.
				if(!itsDownLoadPrgDlg.isVisible()){
					itsThreadStatus = 1;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
			// clear previously exported images from the output folder
			File aOutputFile = new File(itsImgFilePath);
			if(aOutputFile.exists()){
				File[] aFilesArray = aOutputFile.listFiles();
				for(int j=0; j<aFilesArray.length; j++){
					File aTempFile = aFilesArray[j];
					aTempFile.delete();
				}				
			}
			
			 Iterator aIterator = itsSelRowMap.keySet().iterator();
			 // The lipid comes from the annotation panel of the active frame, not from the frame
			 // given to the constructor.
			 int aLipidNo = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel().getLipidNo();
			 itsLipidInfo = itsLipidModule.getLipidInfo(aLipidNo);


			 Map aSPHeadGroupNoMoleculeNosListMap =null;
			 // The head-group map is loaded only for sphingolipids and stays null otherwise, which
			 // later picks the drawing branch.
			 if((itsLipidInfo.getCategory().trim()).equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"))){
					aSPHeadGroupNoMoleculeNosListMap = itsTopFrame.getFragmentManager().getFragmentModule().getSPHeadGroupNoMoleculeNosMap(itsLipidInfo.getLipidNo());
				}
			 Map aMoleculeNoConnectedMoleculesNoListMap = null; 
			 while(aIterator.hasNext()){
				 Integer aInt = (Integer)aIterator.next();
				 int aFragmentNo = (Integer)itsSelRowMap.get(aInt);
				 if(aFragmentNo != 0){
					 itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(aLipidNo);		
					 itsChargeInfoMap = itsLipidModule.getChargeInfoMap(aLipidNo);		
					 itsBondInfoList = itsLipidModule.getBondsInfoList(aLipidNo);	
					 itsFragmentsInfo = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aLipidNo,aFragmentNo);
					 Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);									

					 LipidDrawingPanel aLipidDrawingPanel = null;
					 // With no molecules, a blank panel is used and is not resized to the frame.
					 if(itsMoleculeVector.size() == 0){
						 aLipidDrawingPanel = new LipidDrawingPanel();
					 }else{
						 // The head-group molecule list is passed only for a sphingolipid fragment
						 // whose second molecule is negative; the connected-molecules map fetched
						 // here stays set for all later rows, including those in the else branch.
						 if(aSPHeadGroupNoMoleculeNosListMap !=null && itsFragmentsInfo.getMolecule2() < 0){
								 aMoleculeNoConnectedMoleculesNoListMap = itsLipidModule.getMoleculeNoConnectedMoleculesNoListMap(itsLipidInfo.getLipidNo());
								aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector, itsBondInfoList, itsLipidInfo.getAbbreviation(),itsLipidInfo.getLipidID(),
										itsFragmentsInfo,"", ((List)aSPHeadGroupNoMoleculeNosListMap.get(Integer.valueOf(itsFragmentsInfo.getMolecule1()))),aMoleculeNoConnectedMoleculesNoListMap);	
							}else{
								aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector, itsBondInfoList, itsLipidInfo.getAbbreviation(),itsLipidInfo.getLipidID(),
										itsFragmentsInfo,"", null,aMoleculeNoConnectedMoleculesNoListMap);	
							}
						 Utility.updateLipidDrawingPanel(aLipidDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
					 }
					
					 try{
						 if(!aOutputFile.exists()){
							 aOutputFile.mkdirs();
						 }
						// For fragment 12 this gives the folder, the separator, the FRAGMENT label
						// and "12.jpeg".
						String aFileName =  itsImgFilePath + System.getProperty("file.separator")+ MenuBundle.getValue("FRAGMENT")+ aFragmentNo+".jpeg";
						 // The image is 25 pixels taller than the panel's preferred height.
						 ScreenImage.createImage(aLipidDrawingPanel,aFileName,(int)aLipidDrawingPanel.getPreferredSize().getWidth() ,(int)aLipidDrawingPanel.getPreferredSize().getHeight()+25);
						 ScreenImage.createImage(aLipidDrawingPanel,aFileName,(int)aLipidDrawingPanel.getPreferredSize().getWidth(),(int)aLipidDrawingPanel.getPreferredSize().getHeight()+25);
						 itsDownLoadPrgDlg.increasePRogressBarValue();
					 }catch(Exception theEx){
						 theEx.printStackTrace();
					 }					
				 }	
				 itsDownLoadPrgDlg.increasePRogressBarValue();
			 }
			}finally{
			// Also reached when an exception escapes the row loop, so the scheduler loop can end.
			itsRunningThread--;
			}
		}
	}
}
