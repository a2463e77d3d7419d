/*
 * Holds one head-group entry: category and main class names, head-group name, fragment type,
 * formula, adducts text, polarity, database name, serial and group numbers, a mass and a list of
 * subclasses. All members are plain accessors except toString, which joins every field into one
 * comma-separated line.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class HeadGroupInfo
{
	private String categoryName = "";
	private String mainClassName = "";
	private String headGroupName = "";
	private String fragmentType = "";
	private String formula = "";
	private String adducts = "";
	private String polarity = "";
	private String databaseName = "";
	/**
	 * Serial and group numbers start at -1 and mass at 0 until set.
	 */
	private int serialNo = -1;
	private int groupNo = -1;
	private double mass = 0;
	/**
	 * Raw List with no element type, null until setSubClassList runs; the getter returns the same
	 * list object, so changes made through it show up here and in toString.
	 */
	private List subClassList;

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public String getMainClassName()
	{
		return mainClassName;
	}

	public void setMainClassName(String mainClassName)
	{
		this.mainClassName = mainClassName;
	}

	public String getHeadGroupName()
	{
		return headGroupName;
	}

	public void setHeadGroupName(String headGroupName)
	{
		this.headGroupName = headGroupName;
	}

	public String getFragmentType()
	{
		return fragmentType;
	}

	public void setFragmentType(String fragmentType)
	{
		this.fragmentType = fragmentType;
	}

	public String getFormula()
	{
		return formula;
	}

	public void setFormula(String formula)
	{
		this.formula = formula;
	}

	public String getAdducts()
	{
		return adducts;
	}

	public void setAdducts(String adducts)
	{
		this.adducts = adducts;
	}

	public int getSerialNo()
	{
		return serialNo;
	}

	public void setSerialNo(int serialNo)
	{
		this.serialNo = serialNo;
	}

	public double getMass()
	{
		return mass;
	}

	public void setMass(double mass)
	{
		this.mass = mass;
	}

	public String getPolarity()
	{
		return polarity;
	}

	public void setPolarity(String polarity)
	{
		this.polarity = polarity;
	}

	public String getDatabaseName()
	{
		return databaseName;
	}

	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}

	public List getSubClassList()
	{
		return subClassList;
	}

	public void setSubClassList(List subClassList)
	{
		this.subClassList = subClassList;
	}

	public int getGroupNo()
	{
		return groupNo;
	}

	public void setGroupNo(int groupNo)
	{
		this.groupNo = groupNo;
	}

	@Override
	public String toString()
	{
		// Prints the list through its own toString, or "null" when unset; groupNo comes last even
		// though it is declared before mass.
		return "categoryName = " + categoryName + ", mainClassName = " + mainClassName + ", headGroupName = " + headGroupName + ", fragmentType = " + fragmentType + ", formula = " + formula + ", adducts = " + adducts + ", serialNo = " + serialNo+ ", mass = " + mass+ ", polarity = " + polarity +", databaseName = " + databaseName + ", subClassList = " + subClassList+ ", groupNo = " + groupNo;
	}

}
