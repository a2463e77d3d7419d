package com.braderen.simlipid.data;

import java.util.List;

/**
 * It will store molecule and its fragment information along with fragment type.
 * All will be used in excel file while adding Library Entry in Fattyacyls and Headgroups sheet.
 */
public class FragmentsInfo 
{
	/* Stores no or sequence no of that fragment in excel sheet. Excel sheet contain so many fragment
	 * for same molecule and also for other molecule. Starting entry for each molecule have itsFragmentNo = 0; 
	 */
	private int  itsFragmentNo;
	
	/*
	 * Molecule for which this fragment assign
	 */
	private String  itsMoleculeString = "";
	/*
	 * Fragment name in any format eg. M-H-Serine_2H2O
	 */
	private String  itsFragmentName = "";
	
	/*
	 * 	Mass of the fragment
	 */
	private double  itsFragmentMass;
	
	/*
	 * MZ of the fragment.
	 */
	private double  itsFragmentMZ;
	
	/*
	 * First alkyl group attach to that molecule. It make sense if it is bacteria
	 */
	private int itsMolecule1; 
	
	/*
	 * Second alkyl group attach to that molecule. It make sense if it is bacteria
	 */
	private int itsMolecule2;
	
	/*
	 * eg -H, -H-2H2O etc
	 */
	private int itsOxygenNegativeCount;
	
	
	/* positive nitrogen count. 
	 */
	private int itsNitrogenPositiveCount;
			
	
	/* sulphur positive count 
	 */
	private int itsSulphurPositiveCount;
		
	/*
	 * +H, +H+2H2O etc
	 */
	private int itsOxygenIncludedCount;
	
	/*
	 * This has type of fragment 
	 * H=Head Group
	 * A1=Alkyl 1
	 * A2 = Alkyl 2
	 */
	private int  itsFragmentType;
	
	/* Whether this fragment shall be added to the Fattyacyls sheet
	 * 
	 */
	private boolean isFragmentToBeAdded = false;
	
	/**
	 * This list contain alkyl group that will not getting cleaved.
	 * eg if we have <para>Cer 17:0_16:0</para> and fragment of it <para>Cer 16:1</para> and <para>Cer 18:1/16:0</para>. 
	 * In that case <para>Cer 16:1</para> does not have alkyl group position 1. So we will not add 16:1. In case of  
	 * <para>Cer 18:1/16:0</para>, both alkyl group position must be included in list. 
	 */
	private List itsMoleculeNoCleavagePosList= null;
	
	
	/**
	 * Constructor do not  have implementation
	 */
	public FragmentsInfo()
	{
		
	}
	
	
	/**
	 * @return the itsFragmentNo
	 */
	public int getFragmentNo() 
	{
		// Zero marks the first fragment row of a molecule; higher numbers follow that row in the
		// sheet, so the numbering restarts for each molecule.
		return itsFragmentNo;
	}
	
	/**
	 * @param theFragmentNo the itsFragmentNo to set
	 */
	public void setFragmentNo(int theFragmentNo) 
	{
		itsFragmentNo = theFragmentNo;
	}
	
	
	/**
	 * @return the itsMoleculeString
	 */
	public String getMoleculeString() 
	{
		return itsMoleculeString;
	}
	
	/**
	 * @param theMoleculeString the itsMoleculeString to set
	 */
	public void setMoleculeString(String theMoleculeString) 
	{
		itsMoleculeString = theMoleculeString;
	}
	
	
	/**
	 * @return the itsFragmentName
	 */
	public String getFragmentName() 
	{
		return itsFragmentName;
	}
	
	/**
	 * @param theFragmentName the itsFragmentName to set
	 */
	public void setFragmentName(String theFragmentName) 
	{
		itsFragmentName = theFragmentName;
	}
	
	
	/**
	 * @return the itsFragmentMass
	 */
	public double getFragmentMass() 
	{
		return itsFragmentMass;
	}
	
	/**
	 * @param theFragmentMass the itsFragmentMass to set
	 */
	public void setFragmentMass(double theFragmentMass) 
	{
		itsFragmentMass = theFragmentMass;
	}
	

	/**
	 * @return the itsFragmentMZ
	 */
	public double getFragmentMZ() 
	{
		return itsFragmentMZ;
	}
	
	/**
	 * @param theFragmentMZ the itsFragmentMZ to set
	 */
	public void setFragmentMZ(double theFragmentMZ) 
	{
		itsFragmentMZ = theFragmentMZ;
	}
	
	
	/**
	 * @return the itsMolecule1.
	 * 
	 * It will be used only for bacteria. But still not implemented.
	 */
	@Deprecated
	public int getMolecule1() 
	{
		return itsMolecule1;
	}
	
	/**
	 * @param theMolecule1 the itsMolecule1 to set
	 * 
	 * It will be used only for bacteria. But still not implemented.
	 */
	@Deprecated
	public void setMolecule1(int theMolecule1) 
	{
		itsMolecule1 = theMolecule1;
	}
	
	
	/**
	 * @return the itsMolecule2
	 * 
	 * It will be used only for bacteria. But still not implemented.
	 */
	@Deprecated
	public int getMolecule2() 
	{
		return itsMolecule2;
	}
	
	/**
	 * @param theMolecule2 the itsMolecule2 to set
	 * 
	 * It will be used only for bacteria. But still not implemented.
	 */
	@Deprecated
	public void setMolecule2(int theMolecule2) 
	{
		itsMolecule2 = theMolecule2;
	}
	
	/**
	 * @return the itsOxygenNegativeCount
	 */
	public int getOxygenNegativeCount() 
	{
		return itsOxygenNegativeCount;
	}
	
	/**
	 * @param theOxygenNegativeCount the itsOxygenNegativeCount to set
	 */
	public void setOxygenNegativeCount(int theOxygenNegativeCount) 
	{
		itsOxygenNegativeCount = theOxygenNegativeCount;
	}
	
	/**
	 * @param theNitrogenPositiveCount the itsNitrogenPositiveCount to set
	 */
	public void setNitrogenPositiveCount(int theNitrogenPositiveCount) 
	{
		itsNitrogenPositiveCount = theNitrogenPositiveCount;
	}
	
	/**
	 * @return the itsNitrogenPositiveCount
	 */
	public int getNitrogenPositiveCount() 
	{
		return itsNitrogenPositiveCount;
	}
	
	/**
	 * @param theSulphurPositiveCount the itsSulphurPositiveCount to set
	 */
	public void setSulphurPositiveCount(int theSulphurPositiveCount) 
	{
		itsSulphurPositiveCount = theSulphurPositiveCount;
	}
	
	/**
	 * @return the itsSulphurPositiveCount
	 */
	public int getSulphurPositiveCount() 
	{
		return itsSulphurPositiveCount;
	}
	
	/**
	 * @return the itsOxygenIncludedCount
	 */
	public int getOxygenIncludedCount() 
	{
		return itsOxygenIncludedCount;
	}
	
	/**
	 * @param theOxygenIncludedCount the itsOxygenIncludedCount to set
	 */
	public void setOxygenIncludedCount(int theOxygenIncludedCount) 
	{
		itsOxygenIncludedCount = theOxygenIncludedCount;
	}
	
	
	/**
	 * @return the itsFragmentType
	 * 
	 * This fragment type contain either H for head group, A1 for alkyl 1 or A2 for  alkyl 2.
	 */
	public int getFragmentType() 
	{
		return itsFragmentType;
	}
	
	/**
	 * @param theFragmentType the itsFragmentType to set
	 * 
	 * This fragment type contain either H for head group, A1 for alkyl 1 or A2 for  alkyl 2.
	 * 
	 */
	public void setFragmentType(int theFragmentType) 
	{
		itsFragmentType = theFragmentType;
	}
	
	/**
	 * @return the isFragmentToBeAdded
	 * 
	 * if all alkyl groups are not cleaved for this molecule. Expcept that missing group ,
	 * other all are present in that molecule(index 0 to n-1) then this fragment shall be added to Fattyacyls sheet.
	 * Such strategy have been adopted for alkyl groups 1 and 2.
	 */
	public boolean getIsFragmentToBeAdded() 
	{
		return isFragmentToBeAdded;
	}
	
	/**
	 * @param theFragmentToBeAdded the isFragmentToBeAdded to set
	 */
	public void setIsFragmentToBeAdded(boolean theFragmentToBeAdded) 
	{
		isFragmentToBeAdded = theFragmentToBeAdded;
	}
	
	
	/**
	 * @return the itsMoleculeNoCleavagePosList
	 */
	public List getMoleculeNoCleavagePosList() 
	{
		return itsMoleculeNoCleavagePosList;
	}
	
	/**
	 * @param theMoleculeNoCleavagePosList the itsMoleculeNoCleavagePosList to set
	 */
	public void setMoleculeNoCleavagePosList(List theMoleculeNoCleavagePosList)
	{
		itsMoleculeNoCleavagePosList = theMoleculeNoCleavagePosList;
	}
	
	
	/**
	 * Fragment MZ and the to be added flag are not printed, and two labels lack a leading space,
	 * so their text runs into the previous value.
	 */
	public String toString()
	{
		return ("\nitsMoleculeString " + itsMoleculeString + " itsFragmentName " + itsFragmentName + 
				" itsFragmentMass " + itsFragmentMass +  " itsMolecule1 " + itsMolecule1 + " itsMolecule2 " +
				itsMolecule2 + " itsFragmentNo " + itsFragmentNo + " itsOxygenNegativeCount " + itsOxygenNegativeCount +
				"itsNitrogenPositiveCount " + itsNitrogenPositiveCount +
				" itsSulphurPositiveCount " + itsSulphurPositiveCount +
				"itsOxygenIncludeCount " + itsOxygenIncludedCount +
				" itsFragmentType " + itsFragmentType + " itsMoleculeNoCleavagePos " +
				itsMoleculeNoCleavagePosList);
			
	}
	
}
