/*
 * Orders table rows, each a Vector of cells, by the cell at one column index, so that a table can
 * be sorted by that column. compare takes two rows, picks out that cell from each and passes both
 * to stdCompare. For String cells, stdCompare picks a rule from the table index and the column
 * index: case-insensitive text, integer, double, colon-separated carbon counts, or
 * numeric-else-text. Other cell types compare by their own value or through Comparable. The table
 * and column indices are mutable fields read on every call, so they must be set before a sort
 * starts and left unchanged until it ends.
 */
package com.braderen.product.utility;

import com.braderen.product.gui.TopFrame;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements the raw Comparator, so Collections.sort or Arrays.sort can use an instance directly
 * on a list of row Vectors; the typed compare overloads below are helpers chosen by Java overload
 * resolution, not part of the interface.
 */
public class RowComparator implements Comparator
{
	/**
	 * Column whose cell is read from each row, and the key (together with the table index) that
	 * selects the comparison rule; -1 makes every row lookup fail, so it must be set before
	 * sorting.
	 */
	protected int itsNewColIndex;
	/**
	 * Read only to decide the sort direction: when it equals the new column index, every
	 * comparison result is negated.
	 */
	protected int itsLastColIndex;
	protected Vector itsDataVector = null;
	protected Map itsMasterSeqDataRefMap = null;
	private int itsParentIndex = 0;
	private boolean isFromScanDlg = false;
	/**
	 * Picks the per-table column layout in stdCompare; -1 and any value without its own branch
	 * fall to the plain double comparison at the end of the String case.
	 */
	private int itsSelectedTableIndex = -1;
	
	/**
	 * Leaves both indices at -1, so rows all compare equal until the indices are set through a
	 * setter or initComparator.
	 */
	public RowComparator()
	{
		itsNewColIndex = -1;
		itsLastColIndex = -1;
	}
	
	public RowComparator(final int theNewColIndex, final int theLastColIndex)
	{
		itsNewColIndex = theNewColIndex;
		itsLastColIndex = theLastColIndex;
	}
	
	/**
	 * Sets the column pair and the data vector in one call; the data vector is stored only, and
	 * comparison reads nothing but the two rows passed in.
	 */
	public void initComparator(final int theNewColIndex, final int theLastColIndex, final Vector theDataVector)
	{
		itsNewColIndex = theNewColIndex;
		itsLastColIndex = theLastColIndex;
		itsDataVector = theDataVector;
	}
	
	/**
	 * Compares two cell values and returns -1, 0 or 1 for numeric rules, or the sign of
	 * compareToIgnoreCase for text, negated when the same column is sorted again; a parse or cast
	 * failure is not caught here but in the row-level compare.
	 */
	public int stdCompare(Object objOne,Object objTwo)
	{
		int compValL = 0;
		
		// Only the direct superclass of the first value is tested below, and the second value is
		// assumed to be of the same kind.
		Class typeL = objOne.getClass();
		if(objOne instanceof String)
		{
			// Pattern used by most table branches: the listed columns hold text and sort
			// case-insensitively, and every other column is parsed as a double. For example, "10"
			// and "9" give 10.0 > 9.0, so the result is 1, where text order would put "10" first.
			if(itsSelectedTableIndex == 1)
			{
				if(itsNewColIndex == 3 || itsNewColIndex == 5)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					// A blank cell keeps 0.0 and so ties with "0"; text that is not a number makes
					// the Double constructor throw NumberFormatException, which ends the whole
					// comparison as 0.
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					// The arguments are statically typed Double, so this binds to compare(Number,
					// Number), not to the row-level compare(Object, Object) that would try to cast
					// them to Vector.
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 11)
			{
				if(itsNewColIndex == 3 || itsNewColIndex == 4 || itsNewColIndex == 9 || itsNewColIndex == 6)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 2)
			{
				if(itsNewColIndex == 4 || itsNewColIndex == 5 || itsNewColIndex == 6 || itsNewColIndex == 7 || itsNewColIndex == 8)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 5)
			{
				if(itsNewColIndex == 1 || itsNewColIndex == 2)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else if(itsNewColIndex == 0)
				{
					// Integer parsing rejects decimals, so a cell such as "3.5" in this column
					// throws NumberFormatException and the pair ends up as equal.
					Integer intObjOneL = new Integer(0);
					Integer intObjTwoL = new Integer(0);
					
					if(objOne.toString().length() > 0)
						intObjOneL = new Integer( objOne.toString() );
					if(objTwo.toString().length() > 0)
						intObjTwoL = new Integer( objTwo.toString() );
					
					compValL = compare(intObjOneL, intObjTwoL);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if(objOne.toString().length() > 0)
						dblObjOneL = new Double( objOne.toString() );
					if(objTwo.toString().length() > 0)
						dblObjTwoL = new Double( objTwo.toString() );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 51)
			{
				if(itsNewColIndex == 2 || itsNewColIndex == 3)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else if(itsNewColIndex == 1)
				{
					Integer intObjOneL = new Integer(0);
					Integer intObjTwoL = new Integer(0);
					
					if(objOne.toString().length() > 0)
						intObjOneL = new Integer( objOne.toString() );
					if(objTwo.toString().length() > 0)
						intObjTwoL = new Integer( objTwo.toString() );
					
					compValL = compare(intObjOneL, intObjTwoL);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if(objOne.toString().length() > 0)
						dblObjOneL = new Double( objOne.toString() );
					if(objTwo.toString().length() > 0)
						dblObjTwoL = new Double( objTwo.toString() );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 3)
			{
				if(itsNewColIndex == 3 || itsNewColIndex == 4)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 6)
			{
				if(itsNewColIndex == 4 || itsNewColIndex == 5)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( objOne.toString().length() > 0 )
						dblObjOneL = new Double( objOne.toString() );
					if( objTwo.toString().length() > 0)
						dblObjTwoL = new Double( objTwo.toString() );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 7)
			{
				if(itsNewColIndex == 0)
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( objOne.toString().length() > 0 )
						dblObjOneL = new Double( objOne.toString() );
					if( objTwo.toString().length() > 0)
						dblObjTwoL = new Double( objTwo.toString() );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
				else if(itsNewColIndex == 2 || itsNewColIndex == 3)
				{
					Integer intObjOneL = new Integer(0);
					Integer intObjTwoL = new Integer(0);
					
					if( objOne.toString().length() > 0 )
						intObjOneL = new Integer( objOne.toString() );
					if( objTwo.toString().length() > 0)
						intObjTwoL = new Integer( objTwo.toString() );
					
					compValL = compare(intObjOneL, intObjTwoL);
				}
				else
				{
					compValL = stringCompare(objOne,objTwo);
				}
			}
			else if(itsSelectedTableIndex == 8)
			{
				if(itsNewColIndex == 5)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 9)
			{
				if(itsNewColIndex == 1 || itsNewColIndex == 2 || itsNewColIndex == 5)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else if(itsNewColIndex == 0 || itsNewColIndex == 3 || itsNewColIndex == 8)
				{
					Integer intObjOneL = new Integer(0);
					Integer intObjTwoL = new Integer(0);
					
					if( objOne.toString().length() > 0 )
						intObjOneL = new Integer( objOne.toString() );
					if( objTwo.toString().length() > 0)
						intObjTwoL = new Integer( objTwo.toString() );
					
					compValL = compare(intObjOneL, intObjTwoL);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 10)
			{
				if(itsNewColIndex == 1 || itsNewColIndex == 2)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else if(itsNewColIndex == 0 || itsNewColIndex == 3 || itsNewColIndex == 7)
				{
					Integer intObjOneL = new Integer(0);
					Integer intObjTwoL = new Integer(0);
					
					if( objOne.toString().length() > 0 )
						intObjOneL = new Integer( objOne.toString() );
					if( objTwo.toString().length() > 0)
						intObjTwoL = new Integer( objTwo.toString() );
					
					compValL = compare(intObjOneL, intObjTwoL);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 12)
			{
				if(itsNewColIndex == 3 || itsNewColIndex == 7 || itsNewColIndex == 2 || itsNewColIndex == 1)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					
					if( ((String)objOne).length() > 0 ) dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0) dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 13)
			{
				// Column 9 holds colon-separated count pairs and uses carbonCountCompare; columns
				// 4 and 5 map a blank cell to -1 instead of 0.
				if(itsNewColIndex == 6 || itsNewColIndex == 7 || itsNewColIndex == 8 || 
									itsNewColIndex == 12 || itsNewColIndex == 11 || itsNewColIndex == 10)
					compValL = stringCompare(objOne,objTwo);
				else if(itsNewColIndex == 9)
					compValL = carbonCountCompare(objOne,objTwo);
				else if(itsNewColIndex == 4 || itsNewColIndex == 5)
				{
					// With -1 for blanks, an empty cell sorts below a real zero: "" versus "0"
					// gives -1 versus 0.0, so the result is -1 rather than a tie.
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
					{
						dblObjOneL = new Double( (String)objOne );
					}
					else if( ((String)objOne).length() == 0 )
					{
						dblObjOneL = new Double( -1 );
					}
					
					if( ((String)objTwo).length() > 0 )
					{
						dblObjTwoL = new Double( (String)objTwo );
					}
					else if( ((String)objTwo).length() == 0 )
					{
						dblObjTwoL = new Double( -1 );
					}
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 14)
			{
				if(itsNewColIndex == 6 || itsNewColIndex == 7 || itsNewColIndex == 8 || 
									itsNewColIndex == 13 || itsNewColIndex == 10 || itsNewColIndex == 11 || itsNewColIndex == 12)
					compValL = stringCompare(objOne,objTwo);
				else if(itsNewColIndex == 9)
					compValL = carbonCountCompare(objOne,objTwo);
				else if(itsNewColIndex == 4 || itsNewColIndex == 5)
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
					{
						dblObjOneL = new Double( (String)objOne );
					}
					else if( ((String)objOne).length() == 0 )
					{
						dblObjOneL = new Double( -1 );
					}
					
					if( ((String)objTwo).length() > 0 )
					{
						dblObjTwoL = new Double( (String)objTwo );
					}
					else if( ((String)objTwo).length() == 0 )
					{
						dblObjTwoL = new Double( -1 );
					}
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
						dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0)
						dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 15)
			{
				// The column layout of this table depends on two flags read from the active
				// frame's lipid quantitation panel on every comparison, so those flags must not
				// change during a sort.
				if(TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getIsPeakCorrectionPerformed())
				{
					if( TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getIsNeutralLossFragmentFormula() )
					{
						// When both flags are set, the text and numeric-else-text columns sit
						// further right than in the other two layouts, for example 15 to 18
						// instead of 13 to 16 or 11 and 12.
						if(itsNewColIndex == 0 || itsNewColIndex == 1 || itsNewColIndex == 2 || itsNewColIndex == 3 || itsNewColIndex == 4 || itsNewColIndex == 5 || itsNewColIndex == 10 || itsNewColIndex == 6 || itsNewColIndex == 7 || itsNewColIndex == 8)
							compValL = stringCompare(objOne,objTwo);
						else if(itsNewColIndex == 15 || itsNewColIndex == 16 || itsNewColIndex == 17 || itsNewColIndex == 18)
						{
							compValL = stringDoubleCompare(objOne,objTwo);
						}
						else
						{
							Double dblObjOneL = new Double(0.0);
							Double dblObjTwoL = new Double(0.0);
							
							if( ((String)objOne).length() > 0 ) dblObjOneL = new Double( (String)objOne );
							if( ((String)objTwo).length() > 0) dblObjTwoL = new Double( (String)objTwo );
							
							compValL = compare(dblObjOneL, dblObjTwoL);
						}
					}
					else
					{
						if(itsNewColIndex == 0 || itsNewColIndex == 1 || itsNewColIndex == 2 || itsNewColIndex == 3 || itsNewColIndex == 8 || itsNewColIndex == 4 || itsNewColIndex == 5 || itsNewColIndex == 6)
							compValL = stringCompare(objOne,objTwo);
						else if(itsNewColIndex == 13 || itsNewColIndex == 15 || itsNewColIndex == 14 || itsNewColIndex == 16)
						{
							compValL = stringDoubleCompare(objOne,objTwo);
						}
						else
						{
							Double dblObjOneL = new Double(0.0);
							Double dblObjTwoL = new Double(0.0);
							
							if( ((String)objOne).length() > 0 ) dblObjOneL = new Double( (String)objOne );
							if( ((String)objTwo).length() > 0) dblObjTwoL = new Double( (String)objTwo );
							
							compValL = compare(dblObjOneL, dblObjTwoL);
						}
					}
				}
				else
				{
					if(itsNewColIndex == 0 || itsNewColIndex == 1 || itsNewColIndex == 2 || itsNewColIndex == 3 || itsNewColIndex == 8 || itsNewColIndex == 4  || itsNewColIndex == 5 || itsNewColIndex == 6 )
						compValL = stringCompare(objOne,objTwo);
					else if(itsNewColIndex == 11 || itsNewColIndex == 12)
					{
						compValL = stringDoubleCompare(objOne,objTwo);
					}
					else
					{
						Double dblObjOneL = new Double(0.0);
						Double dblObjTwoL = new Double(0.0);
						
						if( ((String)objOne).length() > 0 ) dblObjOneL = new Double( (String)objOne );
						if( ((String)objTwo).length() > 0) dblObjTwoL = new Double( (String)objTwo );
						
						compValL = compare(dblObjOneL, dblObjTwoL);
					}
				}
			}
			else if(itsSelectedTableIndex == 16)
			{
				if(itsNewColIndex == 0)
				{
					Integer intObjOneL = new Integer(0);
					Integer intObjTwoL = new Integer(0);
					
					if( objOne.toString().length() > 0 )
						intObjOneL = new Integer( objOne.toString() );
					if( objTwo.toString().length() > 0)
						intObjTwoL = new Integer( objTwo.toString() );
					
					compValL = compare(intObjOneL, intObjTwoL);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 ) dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0) dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 28 ||
					itsSelectedTableIndex == 27)
			{
				// only these columns are ordered; all others compare as equal
				if(itsNewColIndex == 0 || itsNewColIndex == 5 || itsNewColIndex == 6)
					compValL = stringCompare(objOne,objTwo);
			}
			else if(itsSelectedTableIndex == 52)
			{
				if(itsNewColIndex == 8)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 ) dblObjOneL = new Double( (String)objOne );
					if( ((String)objTwo).length() > 0) dblObjTwoL = new Double( (String)objTwo );
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 54)
				compValL = stringCompare(objOne,objTwo);
			else if(itsSelectedTableIndex == 55)
			{
				// Columns outside all listed sets, for example 0 to 12, keep compValL at 0, so
				// such rows compare as equal.
				if(itsNewColIndex == 13 || itsNewColIndex == 15 || itsNewColIndex == 16 || itsNewColIndex == 17 || itsNewColIndex == 18)
					compValL = stringCompare(objOne,objTwo);
				else if(itsNewColIndex == 14)
					compValL = carbonCountCompare(objOne,objTwo);
				else if(itsNewColIndex == 20 || itsNewColIndex == 21 || itsNewColIndex == 19)
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
					{
						dblObjOneL = new Double( (String)objOne );
					}
					else if( ((String)objOne).length() == 0 )
					{
						dblObjOneL = new Double( -1 );
					}
					
					if( ((String)objTwo).length() > 0 )
					{
						dblObjTwoL = new Double( (String)objTwo );
					}
					else if( ((String)objTwo).length() == 0 )
					{
						dblObjTwoL = new Double( -1 );
					}
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
				else if(itsNewColIndex == 22)
				{
					compValL = stringDoubleCompare(objOne,objTwo);
				}
			}
			else if(itsSelectedTableIndex == 57)
			{
				// Any column index below 6, including a negative one, is compared as text.
				if(itsNewColIndex < 6)
					compValL = stringCompare(objOne,objTwo);
				else if(itsNewColIndex == 10 || itsNewColIndex == 11)
				{
					compValL = stringDoubleCompare(objOne,objTwo);
				}
				else
				{
					Double dblObjOneL = new Double(0.0);
					Double dblObjTwoL = new Double(0.0);
					
					if( ((String)objOne).length() > 0 )
					{
						dblObjOneL = new Double( (String)objOne );
					}
					else if( ((String)objOne).length() == 0 )
					{
						dblObjOneL = new Double( -1 );
					}
					
					if( ((String)objTwo).length() > 0 )
					{
						dblObjTwoL = new Double( (String)objTwo );
					}
					else if( ((String)objTwo).length() == 0 )
					{
						dblObjTwoL = new Double( -1 );
					}
					
					compValL = compare(dblObjOneL, dblObjTwoL);
				}
			}
			else if(itsSelectedTableIndex == 56)
			{
				// Columns 10 and 11 are text, 9 is a carbon count, and every other column takes
				// the numeric-else-text rule, so a mixed column still gets an order.
				if(itsNewColIndex == 10 || itsNewColIndex == 10 || itsNewColIndex == 11)
				{
					compValL = stringCompare(objOne,objTwo);
				}
				else if(itsNewColIndex == 9)
					compValL = carbonCountCompare(objOne,objTwo);
				else
					compValL = stringDoubleCompare(objOne,objTwo);
			}
			else
			{
				// Reached for table index -1 and for any table without its own branch; every cell
				// must be blank or numeric here, or the comparison ends as 0.
				Double dblObjOneL = new Double(0.0);
				Double dblObjTwoL = new Double(0.0);
				
				if( ((String)objOne).length() > 0 ) dblObjOneL = new Double( (String)objOne );
				
				if( ((String)objTwo).length() > 0) dblObjTwoL = new Double( (String)objTwo );
				
				compValL = compare(dblObjOneL, dblObjTwoL);
			}
		}
		else if (typeL.getSuperclass() == java.lang.Number.class)
		{
			// Matches direct subclasses of Number such as Integer, Long and Double; the kinds of
			// number are handled in compare(Number, Number).
			compValL = compare( (Number) objOne, (Number) objTwo);
		}
		else if (typeL.getSuperclass() == java.util.Date.class)
		{
			// Matches only subclasses of Date, such as java.sql.Timestamp; a plain Date has Object
			// as its superclass and reaches the Comparable branch instead.
			compValL = compare( (Date) objOne, (Date) objTwo);
		}
		else if (typeL.getSuperclass() == java.lang.Boolean.class)
		{
			compValL = compare( (Boolean) objOne, (Boolean) objTwo);
		}
		// Otherwise the instances must implement Comparable
		else if (objOne instanceof Comparable)
		{
			// A value that matches none of the branches and is not Comparable leaves compValL at
			// 0, so such cells never reorder rows.
			compValL = ((Comparable) objOne).compareTo(objTwo);
		}
		
		// Applied after every branch, so the same data sorts in the reverse direction whenever
		// both indices match: "2" versus "10" in a numeric column gives -1, which becomes 1.
		if(itsNewColIndex == itsLastColIndex)
			compValL = compValL * -1; // reverse the sorting order
		
		return compValL;
	}
	
	/**
	 * Both arguments are cast to String, so a non-String cell makes the cast throw; that exception
	 * is caught in the row-level compare.
	 */
	public int stringCompare(Object objectOne, Object objectTwo)
	{
		int compValL = 0;
		
		StringComparator stringComparatorL = new StringComparator();
		compValL = stringComparatorL.compare((String)objectOne,(String)objectTwo);
		
		return compValL;
	}
	
	/**
	 * Orders text without regard to case, so "abc" and "ABC" give 0 and "a" sorts before "B".
	 */
	class StringComparator implements Comparator
	{
		public int compare(Object theObject1, Object theObject2)
		{
			return ((String)theObject1).compareToIgnoreCase((String)theObject2);
	    } 
	}
	
	/**
	 * Comparator entry point: each argument must be a row Vector long enough to hold the current
	 * column. Any exception from the lookup, a cast or a parse is printed and gives 0, so bad
	 * cells tie instead of stopping the sort.
	 */
	public int compare(Object objOne,Object objTwo)
	{
		int compValL = 0;
		Object objOneL = null;
		Object objTwoL = null;
		
		try
		{
			// Vector.get throws ArrayIndexOutOfBoundsException for -1 or for an index past the
			// row's size, which sends the pair to the catch block.
			objOneL = ((Vector) objOne).get(itsNewColIndex);
			objTwoL = ((Vector) objTwo).get(itsNewColIndex);
			
			compValL = stdCompare(objOneL,objTwoL);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		return compValL;
	}
	
	/**
	 * Returns -1, 0 or 1; the kind of the first argument alone picks integer or double arithmetic.
	 */
	public int compare(Number numberOne, Number numberTwo)
	{
		if (numberOne instanceof Integer)
		{
			// When the first value is an Integer, the second is also read through intValue, so a
			// Double 3.7 becomes 3 and ties with Integer 3.
			int n1 = numberOne.intValue();
			int n2 = numberTwo.intValue();
			if (n1 < n2)
				return -1;
			else if (n1 > n2)
				return 1;
			else
				return 0;
		}
		else
		{
			double n1 = numberOne.doubleValue();
			double n2 = numberTwo.doubleValue();
			if (n1 < n2)
				return -1;
			else if (n1 > n2)
				return 1;
			else
				return 0;
		}
	} // compare( Number, Number )
	
	/**
	 * Compares by milliseconds since the epoch, so two Dates at the same instant give 0.
	 */
	public int compare(Date dateOne, Date dateTwo)
	{
		long n1 = dateOne.getTime();
		long n2 = dateTwo.getTime();
		if (n1 < n2)
			return -1;
		else if (n1 > n2)
			return 1;
		else
			return 0;
	} // compare( Date, Date )
	
	/**
	 * Puts false before true: comparing FALSE with TRUE gives -1.
	 */
	public int compare(Boolean o1, Boolean o2)
	{
		boolean b1 = o1.booleanValue();
		boolean b2 = o2.booleanValue();
		if (b1 == b2)
			return 0;
		else if (b1)
			return 1;
		else
			return -1;
	} // compare( Boolean, Boolean )
	
	/**
	 * Orders colon-separated integer pairs by the first number, then by the second. "16:0" versus
	 * "18:1" gives -1 at the first number; "18:1" versus "18:2" ties at 18, and then 1 < 2 gives
	 * -1. A missing second number counts as 0, so "18" ties with "18:0".
	 */
	public int carbonCountCompare(Object objectOne, Object objectTwo)
	{
		int compValL = 0;
		String stringOneL = (String)objectOne;
		String stringTwoL = (String)objectTwo;
		
		// If either cell is blank, the pair falls back to case-insensitive text, where "" sorts
		// before any non-empty value.
		if(!"".equals(stringOneL) && !"".equals(stringTwoL))
		{
			StringTokenizer strTokenizerOneL = new StringTokenizer(stringOneL.trim(),":");
			StringTokenizer strTokenizerTwoL = new StringTokenizer(stringTwoL.trim(),":");
			
			int carbonCountOneL = 0;
			int carbonCountTwoL = 0;
			
			String tokenValueOneL = "";
			String tokenValueTwoL = "";
			
			// A value made only of colons has no token, so nextToken throws
			// NoSuchElementException; a non-integer token such as "18a" throws
			// NumberFormatException. Both end the comparison as 0 through the row-level compare.
			tokenValueOneL = strTokenizerOneL.nextToken().trim();
			if(!"".equals(tokenValueOneL))
				carbonCountOneL = Integer.parseInt( tokenValueOneL );
			
			tokenValueTwoL = strTokenizerTwoL.nextToken().trim();
			if(!"".equals(tokenValueTwoL))
				carbonCountTwoL = Integer.parseInt( tokenValueTwoL );
			
			// The second tokens are used only when the first numbers tie, and the counters are
			// reset to 0 first, so a missing second number reads as 0.
			if(carbonCountOneL == carbonCountTwoL)
			{
				tokenValueOneL = "";
				tokenValueTwoL = "";
				
				carbonCountOneL = 0;
				carbonCountTwoL = 0;
				
				if(strTokenizerOneL.hasMoreTokens())
					tokenValueOneL = strTokenizerOneL.nextToken().trim();
				if(strTokenizerTwoL.hasMoreTokens())
					tokenValueTwoL = strTokenizerTwoL.nextToken().trim();
				
				if(!"".equals(tokenValueOneL))
					carbonCountOneL = Integer.parseInt( tokenValueOneL );
				if(!"".equals(tokenValueTwoL))
					carbonCountTwoL = Integer.parseInt( tokenValueTwoL );
				
				// The int counts are boxed to Integer, so this binds to compare(Number, Number)
				// and takes its integer path.
				compValL = compare((Integer)carbonCountOneL,(Integer)carbonCountTwoL);
			}
			else
				compValL = compare((Integer)carbonCountOneL,(Integer)carbonCountTwoL);
		}
		else
			compValL = stringCompare(objectOne,objectTwo);
		
		return compValL;
	}
	
	/**
	 * Compares numerically when both cells parse as doubles, and otherwise by case-insensitive
	 * text. "10" versus "9" gives 1, but "10" versus "n/a" gives a negative value because '1'
	 * comes before 'n'. A blank cell does not parse, so it takes the text path.
	 */
	public int stringDoubleCompare(Object objectOne, Object objectTwo)
	{
		int compValL = 0;
		String stringOneL = (String) objectOne;
		String stringTwoL = (String) objectTwo;
		// A pair with only one numeric value takes the text path too, so numbers and words in one
		// column are ordered by characters.
		if(isDouble(stringOneL) && isDouble(stringTwoL))
		{
			Double dblObjOneL = new Double(0.0);
			Double dblObjTwoL = new Double(0.0);
			
			if(objectOne.toString().length() > 0) dblObjOneL = new Double(objectOne.toString());
			if(objectTwo.toString().length() > 0) dblObjTwoL = new Double(objectTwo.toString());
			
			compValL = compare(dblObjOneL,dblObjTwoL);
		}
		else if((!isDouble(stringOneL)) && (!isDouble(stringTwoL)))
			compValL = stringCompare(objectOne,objectTwo);
		else
			compValL = stringCompare(objectOne,objectTwo);
		
		return compValL;
	}
	
	/**
	 * Tries Double.parseDouble and reports whether it succeeded. An empty string gives false; null
	 * makes parseDouble throw NullPointerException, which is not caught here.
	 */
	boolean isDouble(String theString)
	{
		try
		{
			Double.parseDouble(theString);
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		return true;
	}
	
	public void setNewColIndex(final int theNewColIndex)
	{
		itsNewColIndex = theNewColIndex;
	}
	public void setLastColIndex(final int theLastColIndex)
	{
		itsLastColIndex = theLastColIndex;
	}
	public int getNewColIndex()
	{
		return itsNewColIndex;
	}
	public int getLastColIndex()
	{
		return itsLastColIndex;
	}
	public void setDataVector(final Vector theDataVector)
	{
		itsDataVector = theDataVector;
	}
	
	public int getParentIndex()
	{
		return itsParentIndex;
	}
	public void setParentIndex(final int theParentIndex)
	{
		itsParentIndex = theParentIndex;
	}
	public void setFromScanDlg(boolean isFromScanDlg)
	{
		this.isFromScanDlg = isFromScanDlg;
	}

	public boolean isFromScanDlg()
	{
		return isFromScanDlg;
	}
	/**
	 * Selects which branch of stdCompare is used for String cells; it must be set to the target
	 * table before sorting, since the default -1 uses the plain numeric fallback.
	 */
	public void setSelectedTableIndex(final int theTableIndex)
	{
		itsSelectedTableIndex = theTableIndex;
	}
}
