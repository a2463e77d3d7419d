/*
 * Extends ProfileDetailsData with a raw list of noise m/z indexes for an identified profile;
 * toString prints only that list, not any inherited state, since it does not call
 * super.toString().
 */
package com.braderen.simlipid.data;

import java.util.List;

public class HtpProfileDetailsData extends ProfileDetailsData
{

	private static final long serialVersionUID = -5213179391690285390L;

	/** Noise m/z index list of the identified profile.
	 */
	private List noiseMByZIndexList;
	

	public List getNoiseMByZIndexList()
	{
		return noiseMByZIndexList;
	}

	public void setNoiseMByZIndexList(List noiseMByZIndexList)
	{
		this.noiseMByZIndexList = noiseMByZIndexList;
	}

	public String toString()
	{	
		return "noiseMByZIndexList = " + noiseMByZIndexList;
		
	}
}
