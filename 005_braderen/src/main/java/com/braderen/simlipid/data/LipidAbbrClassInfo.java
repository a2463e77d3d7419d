/*
 * Pairs a lipid abbreviation with its main class name; both start as "", so getters return null
 * only if a setter stored null.
 */
package com.braderen.simlipid.data;

public class LipidAbbrClassInfo {
	private String abbreviation = "";
	private String mainClass = "";
	
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	
	public String getAbbreviation() {
		return abbreviation;
	}
	
	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}
	
	public String getMainClass() {
		return mainClass;
	}
	
	@Override
	public String toString(){
		return "Abbr "+ abbreviation+" Main Class "+mainClass;
	}
}
