/*
 * Holds a pair of profiles, each given by a number and a name, plus an MS level, as a Serializable
 * value. The numbers and level start at 0 and the names start empty. Setters store values without
 * checks.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ExportMSAndMSMSSetData implements Serializable{

		static final long serialVersionUID = -8362829924042218119L;
		// Profile Number of the first profile.
		private int itsProfileNoOne;
		// Profile Number of the second profile.
		private int itsProfileNoTwo;
		// MS level
		private int itsMSLevel;
		// Name of the First profile
		private String itsProfileOneName = "";
		// Name of the second profile
		private String itsProfileTwoName = "";

		/**
		 * Leaves every field at its default: both profile numbers and the MS level are 0, and both
		 * names are "".
		 */
		public ExportMSAndMSMSSetData() 
		{

		}

		// Getters and setters.
		public void setProfileNoOne(int theProfileNo) {
			itsProfileNoOne = theProfileNo;
		}

		public int getProfileNoOne() {
			return itsProfileNoOne;
		}

		public void setProfileNoTwo(int theProfileNo) {
			itsProfileNoTwo = theProfileNo;
		}

		public int getProfileNoTwo() {
			return itsProfileNoTwo;
		}

		public void setMSLevel(int theMSLevel) {
			itsMSLevel = theMSLevel;
		}

		public int getMSLevel() {
			return itsMSLevel;
		}

		public void setProfileOneName(String theProfileOneName) {
			this.itsProfileOneName = theProfileOneName;
		}

		public String getProfileOneName() {
			return itsProfileOneName;
		}

		public void setProfileTwoName(String theProfileTwoName) {
			this.itsProfileTwoName = theProfileTwoName;
		}

		public String getProfileTwoName() {
			return itsProfileTwoName;
		}
		
		@Override
		public String toString() {
			
			// Prints both numbers, then both names, then the MS level, which differs from
			// declaration order. A default instance ends with "itsMSLevel: 0".
			String aStr = "itsProfileNoOne: "+ itsProfileNoOne +
					"\nitsProfileNoTwo: "+ itsProfileNoTwo +
					"\nitsProfileOneName: "+ itsProfileOneName +
					"\nitsProfileTwoName: "+ itsProfileTwoName +
					"\nitsMSLevel: "+ itsMSLevel;
			
			return aStr;
		}
}
