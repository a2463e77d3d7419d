/*
 * Carries the search mode, its value and an exact-match flag between parts of the program, and can
 * be serialized. toString lists the three settings on separate lines.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

public class MassSpectrumSearchParameters implements Serializable
	{
		/**
		 * A fixed ID keeps previously serialized instances readable after recompiling, as long as
		 * the fields stay compatible.
		 */
		static final long 	serialVersionUID = -1819128418190236848L;
		/**
		 * The default mode comes from MenuBundle.getValue("BY_MBYZ") when an object is
		 * constructed; on deserialization the stream's value is used instead, because field
		 * initializers do not run then.
		 */
		private String		itsSearchMode = MenuBundle.getValue("BY_MBYZ");
		private boolean		itsIsExactlyMatched = false;

		private String		itsSearchModeValue = "";

//	    Getters and Setters
		public String getSearchMode()
			{
				return itsSearchMode;
			}
		public void setSearchMode(String theSearchMode)
			{
				itsSearchMode = theSearchMode;
			}
		public boolean getIsExactlyMatched()
			{
				return itsIsExactlyMatched;
			}
		public void setIsExactlyMatched(boolean theIsExactlyMatched)
			{
				itsIsExactlyMatched = theIsExactlyMatched;
			}
		public String getSearchModeValue()
			{
				return itsSearchModeValue;
			}
		public void setSearchModeValue(String theSearchModeValue)
			{
				itsSearchModeValue = theSearchModeValue;
			}

//	    Getters and Setters ends

		public String toString()
			{
				// Each setting sits on its own line with a trailing newline, e.g. "Is exactly
				// match : false\n" ends the string.
				String aString = 	"Search mode : "+itsSearchMode + "\n"+
									"Search mode value : " + itsSearchModeValue + "\n" +
									"Is exactly match : "  + itsIsExactlyMatched + "\n";
				return aString;
			}
	}
