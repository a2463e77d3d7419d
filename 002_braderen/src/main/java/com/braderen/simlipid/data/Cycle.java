/*
 * Pairs a cycle number with a raw list of experiments. An instance also serves as a Comparator
 * that orders Cycle objects by cycle number, ascending.
 */
package com.braderen.simlipid.data;

import java.util.Comparator;
import java.util.List;

/**
 * A cycle with its experiments; compares cycles by cycle number.
 */
public class
  Cycle
    implements Comparator
{
    private int
      itsCycleNo;

    private List
      itsExperimentList;

    public int
      getCycleNo()
        {
        return itsCycleNo;
        }

    public void
      setCycleNo(int theCycleNo)
        {
        itsCycleNo = theCycleNo;
        }

    public List
      getExperimentList()
        {
        return itsExperimentList;
        }

    public void
      setExperimentList(List theExperimentList)
        {
        itsExperimentList = theExperimentList;
        }

    public String toString()
        {
        StringBuilder aCycleSB
          = new StringBuilder("Cycle : \nitsCycleNo: ").
              append(itsCycleNo).append("\n itsExperimentList: \n ").
                append(itsExperimentList);

        return aCycleSB.toString();
        }

	/**
	 * Both arguments are cast to Cycle, so any other type throws ClassCastException and a null
	 * throws NullPointerException. The comparing instance's own fields play no part. For cycle
	 * numbers 3 and 7 the result is negative, so cycle 3 sorts first.
	 */
	public int compare(Object theObj1, Object theObj2) {
		Cycle aCycle1 = (Cycle)theObj1;
		Cycle aCycle2 = (Cycle)theObj2;
		Integer aCycleNo1 = new Integer(aCycle1.itsCycleNo);
		Integer aCycleNo2 = new Integer(aCycle2.itsCycleNo);
		return aCycleNo1.compareTo(aCycleNo2);
	} 
}
