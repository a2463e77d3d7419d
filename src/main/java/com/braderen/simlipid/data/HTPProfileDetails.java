package com.braderen.simlipid.data;

import java.util.List;

/**
 * Represents a profile object in HTP, 
 * stores the data associated with an HTP profile.
 */
public class HTPProfileDetails extends ProfileDetails {	
	
	//Class specific fields
	private List itsNoiseMByZIndexList;	
	
	public List getNoiseMByZIndexList() {
		return itsNoiseMByZIndexList;
	}
	public void setNoiseMByZIndexList(List noiseMByZIndexList) {
		this.itsNoiseMByZIndexList = noiseMByZIndexList;
	}	
}
