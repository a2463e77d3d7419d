/*
 * Sorts table rows, each a Vector of cell values, by one column, for use with a Comparator-based
 * sort. Before sorting, the caller sets the column to sort, the previously sorted column and the
 * table code. compare takes the cell at that column from both rows and passes the pair to
 * stdCompare. For String cells, stdCompare uses the table code and column to choose one of four
 * comparisons: case-insensitive text, numeric after parsing, carbonCountCompare or
 * stringDoubleCompare. Other cell types go through typed overloads or Comparable. When the new
 * column equals the last one, the result is negated, so sorting the same column twice flips the
 * order.
 */
package com.braderen.product.utility;

import com.braderen.product.gui.TopFrame;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Raw Comparator: compare casts both arguments to Vector. Any other argument type raises a
 * ClassCastException, which compare catches, so that pair simply compares as equal (0).
 */
public class RowComparator implements Comparator
{
	/**
	 * Index of the cell read from each row Vector. stdCompare also uses it, together with the
	 * table code, to choose how the cell text is compared.
	 */
	protected int itsNewColIndex;
	/**
	 * Only ever compared against itsNewColIndex. When the two are equal, stdCompare negates its
	 * result.
	 */
	protected int itsLastColIndex;
	protected Vector itsDataVector = null;
	protected Map itsMasterSeqDataRefMap = null;
	private int itsParentIndex = 0;

	private boolean isFromScanDlg = false;
	/**
	 * Table code that selects a branch in stdCompare. The default -1 matches no code, so String
	 * cells fall to the final else branch and are parsed as Double.
	 */
	private int itsSelectedTableIndex = -1;

	/**
	 * default constructor.
	 */
	public RowComparator() {
		// no column selected yet
		itsNewColIndex = -1;
		// With -1 as the column, Vector.get(-1) throws ArrayIndexOutOfBoundsException. compare
		// catches it and every pair compares as 0 until initComparator or setNewColIndex supplies
		// a real column.
		itsLastColIndex = -1;
	}

	/**
	 * constructor with the new and last sorted column
	 */
	public RowComparator(int theNewColIndex, int theLastColIndex) {
		itsNewColIndex = theNewColIndex;
		itsLastColIndex = theLastColIndex;
	}

	/**
	 * initialize comparator
	 */
	public void initComparator(int theNewColIndex, int theLastColIndex, Vector theDataVector) {
		// Does not touch the table code, so setSelectedTableIndex must be called separately before
		// sorting. Otherwise the -1 default sends String cells down the plain Double branch.
		itsNewColIndex = theNewColIndex;
		itsLastColIndex = theLastColIndex;
		itsDataVector = theDataVector;
	}

	@Override
	public int compare(Object theObj1, Object theObj2) {
		// default
		int aCompVal = 0;
		Object aObj1 = null;
		Object aObj2 = null;
		try {
			// Both rows are read at the same column, so every row Vector must have more than
			// itsNewColIndex cells.
			aObj1 = ((Vector) theObj1).get(itsNewColIndex);
			aObj2 = ((Vector) theObj2).get(itsNewColIndex);
			
			aCompVal = stdCompare(aObj1, aObj2);
		}
		catch(Exception theNPExcep) {
			// Every failure ends here: a bad cast, a short row, a null first cell (getClass in
			// stdCompare), or a NumberFormatException such as new Double("n/a") in a numeric
			// column. The stack trace is printed and 0 is returned, so that pair counts as equal.
			theNPExcep.printStackTrace();
		}
		
		return aCompVal;
	}

	/**
	 * Public, so direct callers get parsing and cast exceptions without the catch in compare.
	 * theObj1 must be non-null, and theObj2 is cast to the same kind as theObj1.
	 */
	public int stdCompare(Object theObj1, Object theObj2){
		// default
		int aCompVal = 0;
		
		Class type = theObj1.getClass();
		if (theObj1 instanceof String) {
			if(itsSelectedTableIndex == 1) { // General Table
				if(itsNewColIndex == 3 || itsNewColIndex == 5)
					aCompVal = stringCompare(theObj1, theObj2);
				else {
					// An empty cell keeps 0.0, so blanks sort among zeros. For example, "" vs "-2"
					// compares 0.0 with -2.0 and returns 1.
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					// Double arguments select compare(Number, Number), the most specific
					// applicable overload, rather than compare(Object, Object). So this does not
					// re-enter the row-reading compare.
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 11) { // List Done Table
				if(itsNewColIndex == 3 || itsNewColIndex == 4 || itsNewColIndex == 9 || itsNewColIndex == 6)
					aCompVal = stringCompare(theObj1, theObj2);
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 2) { // Annotation Table
				if(itsNewColIndex == 4 || itsNewColIndex == 5 || itsNewColIndex == 6 || itsNewColIndex == 7 || itsNewColIndex == 8)
					aCompVal = stringCompare(theObj1, theObj2);
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 5) {
				if(itsNewColIndex == 1 || itsNewColIndex == 2){
					aCompVal = stringCompare(theObj1, theObj2);
				}
				else if(itsNewColIndex == 0){
					// Integer parsing accepts only whole-number text. A cell like "3.5" throws
					// NumberFormatException, which compare turns into 0.
					Integer aDblObj1 = new Integer(0);
					Integer aDblObj2 = new Integer(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Integer(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Integer(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
				else{
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Double(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Double(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 51){
				if(itsNewColIndex == 2 || itsNewColIndex == 3){
					aCompVal = stringCompare(theObj1, theObj2);
				}
				else if(itsNewColIndex == 1){
					Integer aDblObj1 = new Integer(0);
					Integer aDblObj2 = new Integer(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Integer(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Integer(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
				else{
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Double(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Double(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 3) { // Weight Table
				if(itsNewColIndex == 3 || itsNewColIndex == 4)
					aCompVal = stringCompare(theObj1, theObj2);
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 6) { // QuantitateBio table
				if(itsNewColIndex == 3 || itsNewColIndex == 4)
					aCompVal = stringCompare(theObj1, theObj2);
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Double(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Double(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 7) { // Carbon table
				// Carbon table: column 0 is compared as Double, columns 2 and 3 as Integer, and
				// every other column as case-insensitive text.
				if(itsNewColIndex == 0){
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Double(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Double(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
				else if(itsNewColIndex == 2 || itsNewColIndex == 3){
					Integer aDblObj1 = new Integer(0);
					Integer aDblObj2 = new Integer(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Integer(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Integer(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
					
				}
				else
					aCompVal = stringCompare(theObj1, theObj2);
			}
			else if(itsSelectedTableIndex == 8){
				if(itsNewColIndex == 5)// Amino Acid
					aCompVal = stringCompare(theObj1, theObj2);
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 9){ // Phosphate Table
				if(itsNewColIndex == 1 || itsNewColIndex == 2 || itsNewColIndex == 5)
					aCompVal = stringCompare(theObj1, theObj2);
				else if (itsNewColIndex == 0 || itsNewColIndex == 3 || itsNewColIndex == 8){
					Integer aDblObj1 = new Integer(0);
					Integer aDblObj2 = new Integer(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Integer(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Integer(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 10){ // C=C Table
				if(itsNewColIndex == 1 || itsNewColIndex == 2 )
					aCompVal = stringCompare(theObj1, theObj2);
				else if (itsNewColIndex == 0 || itsNewColIndex == 3 || itsNewColIndex == 7){
					Integer aDblObj1 = new Integer(0);
					Integer aDblObj2 = new Integer(0);
					if (theObj1.toString().length()>0)
						aDblObj1 = new Integer(theObj1.toString());
					if (theObj2.toString().length()>0)
						aDblObj2 = new Integer(theObj2.toString());
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 12) {
				if(itsNewColIndex == 3 || itsNewColIndex == 7 || itsNewColIndex == 2 || itsNewColIndex == 1)
					aCompVal = stringCompare(theObj1, theObj2);
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			
			else if(itsSelectedTableIndex == 13) { // INSER Table
				if(itsNewColIndex == 6 || itsNewColIndex == 7 || itsNewColIndex == 8 || itsNewColIndex == 12 || itsNewColIndex == 11 || itsNewColIndex == 10)
					aCompVal = stringCompare(theObj1, theObj2);
				else if(itsNewColIndex == 9){
					// Column 9 holds "carbons:bonds" text, which carbonCountCompare orders
					// numerically by part.
					aCompVal = carbonCountCompare(theObj1, theObj2);
				}
				else if(itsNewColIndex == 4 || itsNewColIndex == 5){// Peak Warning, Chromatogram
					// Unlike the plain numeric branches, an empty cell becomes -1 here, so blanks
					// rank below zero. For example, "" vs "0" compares -1.0 with 0.0 and returns
					// -1.
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
					    aDblObj1 = new Double(((String)theObj1));
					else if(((String)theObj1).length() == 0)
						aDblObj1 = new Double(-1);
					
					if (((String)theObj2).length()>0)
					    aDblObj2 = new Double(((String)theObj2));
					else if(((String)theObj2).length() == 0)
						aDblObj2 = new Double(-1);
					
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			
			else if(itsSelectedTableIndex == 14) { // Lipid Table
				if(itsNewColIndex == 6 || itsNewColIndex == 7 || itsNewColIndex == 8 || itsNewColIndex == 13 || itsNewColIndex == 10 || itsNewColIndex == 11 || itsNewColIndex == 12)
					aCompVal = stringCompare(theObj1, theObj2);
				else if(itsNewColIndex == 9){
					aCompVal = carbonCountCompare(theObj1, theObj2);
				}
				else if(itsNewColIndex == 4 || itsNewColIndex == 5){// Peak Warning, Chromatogram
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
					    aDblObj1 = new Double(((String)theObj1));
					else if(((String)theObj1).length() == 0)
						aDblObj1 = new Double(-1);
					
					if (((String)theObj2).length()>0)
					    aDblObj2 = new Double(((String)theObj2));
					else if(((String)theObj2).length() == 0)
						aDblObj2 = new Double(-1);
					
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			
			else if(itsSelectedTableIndex == 15) { // Lipid Quantitation Table
				// The column layout is read from the active frame's lipid quantitation panel on
				// every comparison. The two panel flags therefore decide which columns count as
				// text, mixed or numeric at the moment of sorting, and the panel must exist.
				if(TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getIsPeakCorrectionPerformed()){
					if(TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getIsNeutralLossFragmentFormula()){
						if(itsNewColIndex == 0 || itsNewColIndex == 1 || itsNewColIndex == 2 || itsNewColIndex == 3 || itsNewColIndex == 4 
								|| itsNewColIndex == 5 || itsNewColIndex == 10 || itsNewColIndex == 6 || itsNewColIndex == 7 || itsNewColIndex == 8)
							aCompVal = stringCompare(theObj1, theObj2);
						else if(itsNewColIndex == 15 || itsNewColIndex == 16 || itsNewColIndex == 17 || itsNewColIndex == 18){
							aCompVal = stringDoubleCompare(theObj1, theObj2);
						}
						else {
							Double aDblObj1 = new Double(0);
							Double aDblObj2 = new Double(0);
							if (((String)theObj1).length()>0)
								aDblObj1 = new Double(((String)theObj1));
							if (((String)theObj2).length()>0)
								aDblObj2 = new Double(((String)theObj2));
							aCompVal = this.compare(aDblObj1, aDblObj2);
						}
					}
					else{
						if(itsNewColIndex == 0 || itsNewColIndex == 1 || itsNewColIndex == 2 || itsNewColIndex == 3 || itsNewColIndex == 8 
								|| itsNewColIndex == 4 || itsNewColIndex == 5 || itsNewColIndex == 6)
							aCompVal = stringCompare(theObj1, theObj2);
						else if(itsNewColIndex == 13 || itsNewColIndex == 15 || itsNewColIndex == 14 || itsNewColIndex == 16 ){
							aCompVal = stringDoubleCompare(theObj1, theObj2);
						}
						else {
							Double aDblObj1 = new Double(0);
							Double aDblObj2 = new Double(0);
							if (((String)theObj1).length()>0)
								aDblObj1 = new Double(((String)theObj1));
							if (((String)theObj2).length()>0)
								aDblObj2 = new Double(((String)theObj2));
							aCompVal = this.compare(aDblObj1, aDblObj2);
						}
					}
				}
				else{
					if(itsNewColIndex == 0 || itsNewColIndex == 1 || itsNewColIndex == 2 || itsNewColIndex == 3 || itsNewColIndex == 8 
							|| itsNewColIndex == 4 || itsNewColIndex == 5 || itsNewColIndex == 6)
						aCompVal = stringCompare(theObj1, theObj2);
					else if(itsNewColIndex == 11 || itsNewColIndex == 12){
						aCompVal = stringDoubleCompare(theObj1, theObj2);
					}
					else {
						Double aDblObj1 = new Double(0);
						Double aDblObj2 = new Double(0);
						if (((String)theObj1).length()>0)
							aDblObj1 = new Double(((String)theObj1));
						if (((String)theObj2).length()>0)
							aDblObj2 = new Double(((String)theObj2));
						aCompVal = this.compare(aDblObj1, aDblObj2);
					}
				}
			}
			
			else if(itsSelectedTableIndex == 16) { // Lipid Quantitation Calculate Table
				if(itsNewColIndex == 0){
					Integer aIntObj1 = new Integer(0);
					Integer aIntObj2 = new Integer(0);
					if (theObj1.toString().length()>0)
						aIntObj1 = new Integer(theObj1.toString());
					if (theObj2.toString().length()>0)
						aIntObj2 = new Integer(theObj2.toString());
					aCompVal = this.compare(aIntObj1, aIntObj2);
				}
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
						aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
						aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			
			else if(itsSelectedTableIndex == 28 || itsSelectedTableIndex == 27){ // JTable_Source,  JTable_Target
				// Only columns 0, 5 and 6 are compared. Every other column leaves aCompVal at 0,
				// so those rows keep their relative order in a stable sort.
				if(itsNewColIndex == 0 || itsNewColIndex ==5 || itsNewColIndex ==6)
					aCompVal = stringCompare(theObj1, theObj2);
			}
			else if(itsSelectedTableIndex == 52){ // Positional Isotopes Info Table
				if(itsNewColIndex == 8)// No Label
					aCompVal = stringCompare(theObj1, theObj2);
				else {
					Double aDblObj1 = new Double(0);
					Double aDblObj2 = new Double(0);
					if (((String)theObj1).length()>0)
					    aDblObj1 = new Double(((String)theObj1));
					if (((String)theObj2).length()>0)
					    aDblObj2 = new Double(((String)theObj2));
					aCompVal = this.compare(aDblObj1, aDblObj2);
				}
			}
			else if(itsSelectedTableIndex == 54){ // Compare Positional Isotopes Info Table
				// Every column of this table is compared as case-insensitive text.
				aCompVal = stringCompare(theObj1, theObj2);
			}
			
			else if(itsSelectedTableIndex == 55) { // IsotopeCalculation Table
				// Columns not listed in this branch leave aCompVal at 0 and compare as equal.
				if(itsNewColIndex == 13 || itsNewColIndex == 15 || itsNewColIndex == 16 || itsNewColIndex == 17 || itsNewColIndex == 18 )
					aCompVal = stringCompare(theObj1, theObj2);
				else if(itsNewColIndex == 14){// Formula
					aCompVal = carbonCountCompare(theObj1, theObj2);
				}
				else if(itsNewColIndex == 20 || itsNewColIndex == 21 || itsNewColIndex == 19){// Predicted Isotopes, Observed Isotopes, M0 Intensity
					Double dblObj1L = new Double(0);
					Double dblObj2L = new Double(0);
					if (((String)theObj1).length()>0)
					    dblObj1L = new Double(((String)theObj1));
					else if(((String)theObj1).length() == 0)
						dblObj1L = new Double(-1);
					
					if (((String)theObj2).length()>0)
					    dblObj2L = new Double(((String)theObj2));
					else if(((String)theObj2).length() == 0)
						dblObj2L = new Double(-1);
					
					aCompVal = this.compare(dblObj1L, dblObj2L);
				}
				else if(itsNewColIndex == 22){// Quantification Method
					aCompVal = stringDoubleCompare(theObj1, theObj2);
				}
			}
			else if(itsSelectedTableIndex == 57) { // Fragment Table
				// Every column below 6 is text; columns 10 and 11 may mix numbers and text; the
				// rest are numeric with blanks as -1.
				if(itsNewColIndex < 6)
					aCompVal = stringCompare(theObj1, theObj2);
				else if(itsNewColIndex == 10 || itsNewColIndex == 11)
				{
					aCompVal = stringDoubleCompare(theObj1, theObj2);
				}
				else {
					Double dblObj1L = new Double(0);
					Double dblObj2L = new Double(0);
					if (((String)theObj1).length()>0)
					    dblObj1L = new Double(((String)theObj1));
					else if(((String)theObj1).length() == 0)
						dblObj1L = new Double(-1);
					
					if (((String)theObj2).length()>0)
					    dblObj2L = new Double(((String)theObj2));
					else if(((String)theObj2).length() == 0)
						dblObj2L = new Double(-1);
					
					aCompVal = this.compare(dblObj1L, dblObj2L);
				}
			}
			
			else if(itsSelectedTableIndex == 56) { // Confidence Value Table
				if(itsNewColIndex == 10 || itsNewColIndex == 10 || itsNewColIndex == 11 )
					aCompVal = stringCompare(theObj1, theObj2);
				else if(itsNewColIndex == 9){
					// Column 9 is ordered as "carbons:bonds" text; every column other than 9, 10
					// and 11 goes to stringDoubleCompare.
					aCompVal = carbonCountCompare(theObj1, theObj2);
				}
				else
					aCompVal = stringDoubleCompare(theObj1, theObj2);
			}
			
			else {
				// Reached for any table code not listed above, including the -1 default. Cells are
				// parsed as Double, with empty meaning 0.0.
				Double aDblObj1 = new Double(0);
				Double aDblObj2 = new Double(0);
				if (((String)theObj1).length()>0)
				    aDblObj1 = new Double(((String)theObj1));
				if (((String)theObj2).length()>0)
				    aDblObj2 = new Double(((String)theObj2));
				aCompVal = this.compare(aDblObj1, aDblObj2);
			}
		}
		else if (type.getSuperclass() == java.lang.Number.class) {
			aCompVal = this.compare((Number)theObj1, (Number)theObj2);
		}
		else if (type.getSuperclass() == java.util.Date.class) {
			aCompVal = this.compare((Date)theObj1, (Date)theObj2);
		}
		else if (type.getSuperclass() == java.lang.Boolean.class) {
			aCompVal = this.compare((Boolean)theObj1, (Boolean)theObj2);
		}
		else if (theObj1 instanceof Comparable) {
			aCompVal = ((Comparable)theObj1).compareTo(theObj2);
		}
		// clicking the same column again reverses the order
		if (itsNewColIndex == itsLastColIndex) {
			aCompVal *= -1;
		}
		
		return aCompVal;
	}
	
	/**
	 * Both arguments must be Strings. A fresh StringComparator does a case-insensitive comparison,
	 * so "abc" sorts before "ABD".
	 */
	public int stringCompare(Object theObj1, Object theObj2){
		int aCompVal = 0;
		StringComparator aStringComparator = new StringComparator();
		aCompVal = aStringComparator.compare(((String)theObj1), ((String)theObj2));
		
		return aCompVal;
	}

	public int compare(Number o1, Number o2) {
		
		// The Integer path is chosen from o1 alone. For example, 7 vs 12 returns -1. Any other
		// pair is compared as doubles, where NaN is neither less nor greater, so it returns 0.
		if (o1 instanceof java.lang.Integer) {
			int n1 = o1.intValue();
			int n2 = o2.intValue();
			if (n1 < n2) {
				return -1;
			} else if (n1 > n2) {
				return 1;
			} else {
				return 0;
			}
		}
		double n1 = o1.doubleValue();
		double n2 = o2.doubleValue();
		if (n1 < n2) {
			return -1;
		} else if (n1 > n2) {
			return 1;
		} else {
			return 0;
		}
	}

	public int compare(java.util.Date o1, java.util.Date o2) {
		// Dates are ordered by their millisecond time values.
		long n1 = o1.getTime();
		long n2 = o2.getTime();
		if (n1 < n2) {
			return -1;
		} else if (n1 > n2) {
			return 1;
		} else {
			return 0;
		}
	}

	public int compare(Boolean o1, Boolean o2) {
		boolean b1 = o1.booleanValue();
		boolean b2 = o2.booleanValue();
		// Puts false before true: comparing false with true returns -1.
		if (b1 == b2) {
			return 0;
		} else if (b1) {
			return 1;
		} else {
			return -1;
		}
	}
	
	// compares "carbons:bonds" values, first by the carbon count, then by the second part
	public int carbonCountCompare(Object theObj1, Object theObj2){
		int aCompVal = 0;
		String aString1 = "";
		String aString2 = "";
		aString1 = (String)theObj1;
		aString2 = (String)theObj2;
		
		// If either side is blank after trimming, the pair falls back to case-insensitive text
		// comparison.
		if(!aString1.trim().isEmpty() && !aString2.trim().isEmpty()){
			StringTokenizer aStrTokenizer1 = new StringTokenizer(aString1.trim(), ":");
			StringTokenizer aStrTokenizer2 = new StringTokenizer(aString2.trim(), ":");
			
			int aCarbonCount1 = 0, aCarbonCount2 = 0;
			String aTokenValue1 = "", aTokenValue2 = "";
			
			// Only the text before the first colon is parsed as the carbon count. A non-integer
			// token makes parseInt throw NumberFormatException, which compare turns into 0.
			aTokenValue1 = aStrTokenizer1.nextToken().trim();
			if(!aTokenValue1.isEmpty())
				aCarbonCount1 = Integer.parseInt(aTokenValue1);
			
			aTokenValue2 = aStrTokenizer2.nextToken().trim();
			if(!aTokenValue2.isEmpty())
				aCarbonCount2 = Integer.parseInt(aTokenValue2);
			
			// The second part is compared only when the counts tie. "16:0" vs "18:1" returns -1
			// from the counts alone, while "18:2" vs "18:1" ties on 18 and returns 1 from 2 vs 1.
			if(aCarbonCount1 == aCarbonCount2){
				aTokenValue1 = ""; aTokenValue2 = "";
				aCarbonCount1 = 0; aCarbonCount2 = 0;
				
				// A value with no second part counts it as 0, so "18" and "18:0" compare as equal.
				if(aStrTokenizer1.hasMoreTokens())
					aTokenValue1 = aStrTokenizer1.nextToken().trim();
				
				if(aStrTokenizer2.hasMoreTokens())
					aTokenValue2 = aStrTokenizer2.nextToken().trim();
				
				if(!aTokenValue1.isEmpty())
					aCarbonCount1 = Integer.parseInt(aTokenValue1);
				
				if(!aTokenValue2.isEmpty())
					aCarbonCount2 = Integer.parseInt(aTokenValue2);
				
				// The int values are boxed to Integer, which selects compare(Number, Number) and
				// its Integer path.
				aCompVal = this.compare(aCarbonCount1, aCarbonCount2);
			}
			else 
				aCompVal = this.compare(aCarbonCount1, aCarbonCount2);
		}
		else 
			aCompVal = this.stringCompare(theObj1, theObj2);
		
		return aCompVal;
	}
	
	public int stringDoubleCompare(Object theObj1, Object theObj2){
		int aCompVal = 0;
		String aString1 = "";
		String aString2 = "";
		aString1 = (String)theObj1;
		aString2 = (String)theObj2;
		
		// Cells are compared numerically only when both parse as doubles. For example, "2" vs "10"
		// compares 2.0 with 10.0 and returns -1.
		if(isDouble(aString1) && isDouble(aString2)){
			Double aDblObj1 = new Double(0);
			Double aDblObj2 = new Double(0);
			if (theObj1.toString().length()>0)
				aDblObj1 = new Double(theObj1.toString());
			if (theObj2.toString().length()>0)
				aDblObj2 = new Double(theObj2.toString());
			aCompVal = this.compare(aDblObj1, aDblObj2);
		}
		else if(!isDouble(aString1) && !isDouble(aString2)){
			aCompVal = this.stringCompare(theObj1, theObj2);
		}
		else // only one value is numeric
			aCompVal = this.stringCompare(theObj1, theObj2);
		
		return aCompVal;
	}
	
	
	public void setNewColIndex(int theNewColIndex) {
		itsNewColIndex = theNewColIndex;
	}

	public void setLastColIndex(int theLastColIndex) {
		itsLastColIndex = theLastColIndex;
	}

	public int getNewColIndex() {
		return itsNewColIndex;
	}

	public int getLastColIndex() {
		return itsLastColIndex;
	}
	
	public void setDataVector(Vector theDataVector) {
		itsDataVector = theDataVector;
	}

	public int getParentIndex(){
		return itsParentIndex;
	}
	

	public void setParentIndex(int theParentIndex){
		itsParentIndex = theParentIndex;
		
	}
	
	public void setFromScanDlg(boolean isFromScanDlg){
		this.isFromScanDlg = isFromScanDlg;
	}
	
	public boolean isFromScanDlg(){
		return isFromScanDlg;
	}
	
	/**
	 * Must be set before sorting, because stdCompare's whole dispatch for String cells depends on
	 * this code.
	 */
	public void setSelectedTableIndex(int theTableIndex){
		itsSelectedTableIndex = theTableIndex;
		
	}

	class StringComparator implements Comparator{
    	@Override
    	public int compare(Object theObject1, Object theObject2){
    		// Both values must be Strings; anything else throws ClassCastException.
    		return ((String)theObject1).compareToIgnoreCase((String)theObject2);
    	}
    } 
    
    /**
     * Uses Double.parseDouble, so empty text and words like "n/a" give false. Text parseDouble
     * accepts, such as " 1.5 ", "NaN", "Infinity" or "1d", gives true.
     */
    boolean isDouble(String theString) {
        try {
            Double.parseDouble(theString);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
	
}
