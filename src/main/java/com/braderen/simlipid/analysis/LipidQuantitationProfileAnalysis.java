/*
 * Records a processed-data profile node for a lipid quantitation result in the profile module,
 * which it reaches through the top frame. saveProfileDetails copies the default parameters of an
 * existing profile into a new node numbered one past the last profile number. It then stores the
 * given profile details under that node.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;

import java.util.List;
import java.util.Map;

public class LipidQuantitationProfileAnalysis
{

	private TopFrame itsTopFrame;

	public LipidQuantitationProfileAnalysis(TopFrame theTopFrame) {
		
		itsTopFrame = theTopFrame;
	}

	public void saveProfileDetails(int theProfileNo, int theLipidQuantitationNodeProfileNo,String theLipidQuantitationNodeName, Map theProfileNoSampleNameProfileNameMap, ProfileDetailsData aProfileDetailsObj) throws Exception 
	{
		ProfileParameters aDefaultParam = ((com.braderen.simlipid.database.MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNo);

		// If lastProfileNo() returns 7, the new node is number 8.
		int aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();	
		aMaxNodeNo ++;

		// The map must hold a list for theProfileNo with at least three entries, since entries 2
		// and 0 are read; a missing key yields null and then a NullPointerException.
		List aSampleNameProfileNameList = (List) theProfileNoSampleNameProfileNameMap.get(theProfileNo);

		((com.braderen.simlipid.database.MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).addProcessedDataProfileNodeDetails(aMaxNodeNo, aSampleNameProfileNameList.get(2).toString(), theLipidQuantitationNodeProfileNo, theLipidQuantitationNodeName, aDefaultParam, aSampleNameProfileNameList.get(0).toString());

		((com.braderen.simlipid.database.MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).addProcessedDataProfileDetails(aMaxNodeNo, aProfileDetailsObj, 11);

	}	

}
