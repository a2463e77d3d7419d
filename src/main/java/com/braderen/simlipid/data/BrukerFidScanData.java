/*
 * Extends ScanData with the path of the scan's fid file, which starts as an empty string rather
 * than null.
 */
package com.braderen.simlipid.data;

public class BrukerFidScanData extends ScanData {

		private 	String itsFidFilePath = "";
		
		public BrukerFidScanData() {
			super();
		}
	
		public String getFidFilePath() {
			return itsFidFilePath;
		}
		
		public void setFidFilePath(
				String theFidFilePath	
				) {
			itsFidFilePath = theFidFilePath;
		}
}
