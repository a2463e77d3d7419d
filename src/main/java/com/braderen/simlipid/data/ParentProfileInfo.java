/*
 * Pairs a parent name with a profile name and renders both as two labelled lines.
 */
package com.braderen.simlipid.data;

public class ParentProfileInfo {
	String itsParentName;
	String itsProfileName;
	
	public void setParentName(final String theParentName){		
		this.itsParentName = theParentName;
	}

	public String getParentName(){
		return itsParentName;
	}
	
	public void setProfileName(final String theProfileName){		
		this.itsProfileName = theProfileName;
	}
	
	public String getProfileName(){
		return itsProfileName;
	}
	
	@Override
	public String toString(){
		final StringBuilder sbIsotopicPeakList = new StringBuilder();
		
		sbIsotopicPeakList.append("Parent name: ");
		sbIsotopicPeakList.append(itsParentName);
		sbIsotopicPeakList.append("\n");
		
		sbIsotopicPeakList.append("Profile name: ");
		sbIsotopicPeakList.append(itsProfileName);
		
		return sbIsotopicPeakList.toString() ;
	}
}
