/*
 * Computes the relative intensities of the M+0 to M+4 isotope peaks for a molecular formula. The
 * formula may be combined with an adduct and reduced by a neutral loss, and the resulting
 * product-ion formula is also reported. The constructor loads per-element abundance tables from
 * the parser into parallel rows. Callers set the formula, adduct and neutral loss, then call
 * calculateMPlus0Value, which parses those strings into one element-count map and fixes the
 * element order. calculateMPlus1Value stores per-element M+1 contributions, which the M+2, M+3 and
 * M+4 methods multiply together, so the calls must follow that order; all intermediate values live
 * in instance fields shared by these methods.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.control.LipidParamXMLParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class IsotopicCalculationAnalysis
{
	/**
	 * Running M+0 product; it is reset to 1.0 on each calculateMPlus0Value call and read by every
	 * higher-peak method, so it must be computed before them.
	 */
	private double itsM0Value = 1.0;
	/**
	 * Results of the last call of the matching calculate method, which also returns them.
	 */
	private double itsM1Value = 0;
	private double itsM2Value = 0;
	private double itsM3Value = 0;
	private double itsM4Value = 0;

	/**
	 * Per-element M+1 contributions, M0·n·y1/y0, stored at the element's position in
	 * itsElementArray; the M+2 to M+4 methods index it with their element loop counters i, j, k
	 * and l.
	 */
	private double itsM1ValueArray[];

	/**
	 * Inputs read by initializeElementNameAtomsCountMap; they are only stored by the setters, and
	 * nothing is parsed until calculateMPlus0Value runs.
	 */
	private String itsFormula = "";
	private String itsAdduct = "";
	private String itsNeutralLossFormula = "";
	private String itsProductIon = "";

	// List of elements which are supported by SimLipid
	private List itsSupportedElementsList;
	// Object array containing elements names as key
	private Object[] itsElementArray;

	/**
	 * Zero-or-one switches multiplied into the terms of the M+2 to M+4 sums; each method reassigns
	 * the ones it uses before reading them, and the same letter means a different term in each
	 * method.
	 */
	private int itsDa;
	private int itsDb;
	private int itsDc;
	private int itsDd;
	private int itsDe;
	private int itsDf;
	private int itsDg;
	private int itsDh;
	private int itsDi;
	private int itsDj;
	private int itsDk;
	private int itsDl;
	private int itsDm;
	private int itsDn;
	private int itsDo;
	private int itsDp;
	private int itsDq;
	private int itsDr;
	private int itsDs;
	private int itsDt;
	private int itsDu;
	private int itsDv;

	/**
	 * Atom counts of the elements currently selected by the i, j and k loops, overwritten on every
	 * match.
	 */
	private int itsNoOfAtom_i;
	private int itsNoOfAtom_j;
	private int itsNoOfAtom_k;

	/**
	 * Taken from the size of the element map, and it bounds every element loop.
	 */
	private int itsTotalNoOfElements; // total no of Unique elements

	/**
	 * Abundances of the current elements' M+0 to M+4 isotopes, copied from rows 1 to 5 of the
	 * isotope table; the suffix i, j, k or l names the loop that element belongs to.
	 */
	private double its_0yi_Value;
	private double its_1yi_Value;
	private double its_2yi_Value;
	private double its_3yi_Value;
	private double its_4yi_Value;

	private double its_1yl_Value;
	private double its_0yj_Value;
	private double its_1yj_Value;
	private double its_2yj_Value;
	private double its_3yj_Value;
	private double its_0yk_Value;
	private double its_1yk_Value;
	private double its_2yk_Value;

	/**
	 * Element symbol to atom count, both held as Strings in insertion order; after
	 * initializeElementNameAtomsCountMap it holds the formula plus the adduct minus the neutral
	 * loss.
	 */
	private Map itsParentFormulaElementNameAtomsCountMap;

	private LipidParamXMLParser itsLipidParamXMLParser;

	/**
	 * Six parallel rows: row 0 holds supported element names and rows 1 to 5 hold the M+0 to M+4
	 * abundances, so column j of every row describes the same element. The rows stay empty until
	 * the constructor fills them.
	 */
	private Object[][] itsIsotopeValue2dArray = { {}, {}, {}, {}, {}, {} };


	public IsotopicCalculationAnalysis(LipidParamXMLParser theLipidParamXMLParser)
	{		
		itsLipidParamXMLParser=theLipidParamXMLParser;
		// The table is filled once here, and toArray copies each list into a new array, so later
		// changes to the parser's lists are not seen.
		initElementsList();
	}

	/** Initialise 2-D list of elements and their isotope values.
	 * executed in constructor */
	private void initElementsList() {

		// The same list decides which symbols createElementNameAtomsCountMap recognises, so an
		// element missing here is skipped when formulas are parsed.
		itsSupportedElementsList=itsLipidParamXMLParser.getSupportedElementsList();

		itsIsotopeValue2dArray[0] = itsSupportedElementsList.toArray();

		List aMValuesList=new ArrayList();

		aMValuesList=itsLipidParamXMLParser.getM0ValuesList();
		// The five abundance lists must be in the same order as the element list and at least as
		// long, because the calculations read every row with the element's column index.
		itsIsotopeValue2dArray[1] = aMValuesList.toArray();

		aMValuesList=itsLipidParamXMLParser.getM1ValuesList();
		itsIsotopeValue2dArray[2] = aMValuesList.toArray();

		aMValuesList=itsLipidParamXMLParser.getM2ValuesList();
		itsIsotopeValue2dArray[3] = aMValuesList.toArray();

		aMValuesList=itsLipidParamXMLParser.getM3ValuesList();
		itsIsotopeValue2dArray[4] = aMValuesList.toArray();

		aMValuesList=itsLipidParamXMLParser.getM4ValuesList();
		itsIsotopeValue2dArray[5] = aMValuesList.toArray();

	}// end of initElementsList() function.


	/**
	 * Return the M+0 value
	 * @return m+0 value
	 */
	public double calculateMPlus0Value() {
		// Reset so that repeated calls start a fresh product rather than multiplying onto the
		// previous result.
		itsM0Value = 1.0;
		// Rebuilds the element map, element array and element count from the current formula,
		// adduct and neutral loss; every later calculate method relies on this having run first.
		initializeElementNameAtomsCountMap();
		for (int i = 0; i < itsTotalNoOfElements; i++) {
			String aElement_i = (String) itsElementArray[i];
			// Linear search of the supported names for this element's column, which then supplies
			// its M+0 abundance.
			for (int j = 0; j < itsIsotopeValue2dArray[0].length; j++) {
				if (aElement_i.equals(itsIsotopeValue2dArray[0][j])) {
					its_0yi_Value = (Double) itsIsotopeValue2dArray[1][j];
					itsNoOfAtom_i = Integer
							.parseInt((String) itsParentFormulaElementNameAtomsCountMap
									.get(itsIsotopeValue2dArray[0][j]));
					// M0 is the product of y0^n over all elements; for example, two atoms of an
					// element with y0 = 0.99 give 0.99^2 = 0.9801.
					itsM0Value *= Math.pow(its_0yi_Value, itsNoOfAtom_i);
				}
			}
		}
		return itsM0Value;
	}

	/**
	 * Return the M+1 value
	 * @return m+1 value
	 */
	public double calculateMPlus1Value() {
		// aCounter advances only on a match; every map key comes from the supported list, so
		// aCounter equals i as long as each name occurs once there, which keeps itsM1ValueArray
		// aligned with itsElementArray.
		int aCounter = 0;
		itsM1Value = 0.0;
		// Allocated fresh on each call, so the M+2 to M+4 methods read contributions that match
		// the current element array.
		itsM1ValueArray = new double[itsElementArray.length];
		for (int i = 0; i < itsTotalNoOfElements; i++) {
			String aElement_i = (String) itsElementArray[i];
			for (int j = 0; j < itsIsotopeValue2dArray[0].length; j++) {
				if (aElement_i.equals(itsIsotopeValue2dArray[0][j])) {
					its_0yi_Value = (Double) itsIsotopeValue2dArray[1][j];
					its_1yi_Value = (Double) itsIsotopeValue2dArray[2][j];
					itsNoOfAtom_i = Integer
							.parseInt((String) itsParentFormulaElementNameAtomsCountMap
									.get(itsIsotopeValue2dArray[0][j]));
					// The contribution of one M+1 atom in this element; continuing the example
					// with y1 = 0.01, 0.9801 × 2 × 0.01 / 0.99 = 0.0198.
					itsM1ValueArray[aCounter] = ((itsM0Value) * itsNoOfAtom_i
							* its_1yi_Value / its_0yi_Value);
					itsM1Value += itsM1ValueArray[aCounter++];

				}
			}
		}

		return itsM1Value;
	}

	/**
	 * Return the M+2 value
	 * @return m+2 value
	 */
	public double calculateMPlus2Value() {
		// Sums three kinds of terms: two M+1 atoms in the same element, one M+2 atom in an
		// element, and one M+1 atom in each of two different elements; it relies on itsM0Value and
		// itsM1ValueArray from the earlier calls.
		itsM2Value = 0;
		for (int i = 0; i < itsTotalNoOfElements; i++) {
			String aElement_i = (String) itsElementArray[i];
			for (int k = 0; k < itsIsotopeValue2dArray[0].length; k++) {
				if (aElement_i.equals(itsIsotopeValue2dArray[0][k])) {
					its_0yi_Value = (Double) itsIsotopeValue2dArray[1][k];
					its_1yi_Value = (Double) itsIsotopeValue2dArray[2][k];
					its_2yi_Value = (Double) itsIsotopeValue2dArray[3][k];
					itsNoOfAtom_i = Integer
							.parseInt((String) itsParentFormulaElementNameAtomsCountMap
									.get(itsIsotopeValue2dArray[0][k]));

					// Only an element with at least two atoms and a non-zero M+1 abundance can
					// hold two M+1 atoms.
					if ((itsNoOfAtom_i > 1 && its_1yi_Value != 0.0)) {
						itsDa = 1;
					} else {
						itsDa = 0;
					}

					if ((its_2yi_Value != 0.0)) {
						itsDc = 1;
					} else {
						itsDc = 0;
					}

					// The first term equals M0·C(n,2)·(y1/y0)^2 written through M1; with the
					// example n = 2 it is 1 × 0.0198 × 0.01 / 1.98 = 0.0001, and the second term
					// is a single M+2 atom, n·M0·y2/y0.
					itsM2Value += itsDa
							* (itsNoOfAtom_i - 1)
							* itsM1ValueArray[i]
							* its_1yi_Value
							/ (2.0 * its_0yi_Value)
							+ itsDc
							* itsNoOfAtom_i
							* itsM0Value
							* its_2yi_Value
							/ its_0yi_Value;


					if (i < itsTotalNoOfElements - 1) {
						// Only j > i is paired, so each unordered pair of different elements is
						// counted once.
						for (int j = i + 1; j < itsTotalNoOfElements; j++) {
							String aElement_j = (String) itsElementArray[j];
							for (int l = 0; l < itsIsotopeValue2dArray[0].length; l++) {
								if (aElement_j
										.equals(itsIsotopeValue2dArray[0][l])) {
									its_1yj_Value = (Double) itsIsotopeValue2dArray[2][l];

									// The cross term applies only when both elements have a
									// non-zero M+1 abundance.
									if ((its_1yi_Value != 0.0
											&& its_1yj_Value != 0.0 && i < itsTotalNoOfElements - 1)) {
										itsDb = 1;
									} else {
										itsDb = 0;
									}

									// The product of the two elements' M+1 contributions, since
									// the two heavy atoms sit in different elements.
									itsM2Value += itsDb * itsM1ValueArray[i]
											* itsM1ValueArray[j];

								}
							}
						}
					}


				}
			}
		}
		return itsM2Value;
	}

	/**
	 * Return the M+3 value
	 * @return m+3 value
	 */
	public double calculateMPlus3Value() {
		// Sums every way to gain three mass units: within one element (three M+1 atoms, one M+1
		// with one M+2, or one M+3), across two elements (two M+1 in one and one in the other, or
		// M+1 in one and M+2 in the other), and across three elements (one M+1 in each).
		itsM3Value = 0.0;
		for (int i = 0; i < itsTotalNoOfElements; i++) {
			String aElement_i = (String) itsElementArray[i];
			for (int p = 0; p < itsIsotopeValue2dArray[0].length; p++) {
				if (aElement_i.equals(itsIsotopeValue2dArray[0][p])) {
					its_0yi_Value = (Double) itsIsotopeValue2dArray[1][p];
					its_1yi_Value = (Double) itsIsotopeValue2dArray[2][p];
					its_2yi_Value = (Double) itsIsotopeValue2dArray[3][p];
					its_3yi_Value = (Double) itsIsotopeValue2dArray[4][p];
					itsNoOfAtom_i = Integer
							.parseInt((String) itsParentFormulaElementNameAtomsCountMap
									.get(itsIsotopeValue2dArray[0][p]));

					if ((itsNoOfAtom_i > 2 && its_1yi_Value != 0.0)) {
						itsDa = 1;
					} else {
						itsDa = 0;
					}


					if (itsNoOfAtom_i > 1 && its_1yi_Value != 0.0
							&& its_2yi_Value != 0.0) {
						itsDe = 1;
					} else {
						itsDe = 0;
					}

					if ((its_3yi_Value != 0.0)) {
						itsDh = 1;
					} else {
						itsDh = 0;
					}

					// The first term, (n−1)(n−2)·M1·y1²/(6y0²), equals M0·C(n,3)·(y1/y0)^3; the
					// second pairs one M+1 atom with one M+2 atom of the same element; the third
					// is a single M+3 atom.
					itsM3Value += ((itsDa
							* (itsNoOfAtom_i - 1) * (itsNoOfAtom_i - 2)
							* itsM1ValueArray[i] * its_1yi_Value * its_1yi_Value) / (6.0 * its_0yi_Value * its_0yi_Value) + (itsDe
									* itsNoOfAtom_i * (itsNoOfAtom_i - 1) * itsM0Value * its_1yi_Value * its_2yi_Value)/ (2.0 * its_0yi_Value * its_0yi_Value)  + (itsDh
											* itsNoOfAtom_i * itsM0Value * its_3yi_Value / its_0yi_Value)     );


					if (i < itsTotalNoOfElements - 1) {
						for (int j = i + 1; j < itsTotalNoOfElements; j++) {

							String aElement_j = (String) itsElementArray[j];
							for (int l = 0; l < itsIsotopeValue2dArray[0].length; l++) {
								if (aElement_j
										.equals(itsIsotopeValue2dArray[0][l])) {
									its_0yj_Value = (Double) itsIsotopeValue2dArray[1][l];
									its_1yj_Value = (Double) itsIsotopeValue2dArray[2][l];
									its_2yj_Value = (Double) itsIsotopeValue2dArray[3][l];
									itsNoOfAtom_j = Integer
											.parseInt((String) itsParentFormulaElementNameAtomsCountMap
													.get(itsIsotopeValue2dArray[0][l]));

									// Db and Dc place two M+1 atoms in element i or in element j
									// respectively, so each needs more than one atom in that
									// element.
									if ((itsNoOfAtom_i > 1 && its_1yi_Value != 0.0 && its_1yj_Value != 0.0 && i < itsTotalNoOfElements - 1)) {
										itsDb = 1;
									} else {
										itsDb = 0;
									}

									if ((itsNoOfAtom_j > 1 && its_1yi_Value != 0.0 && its_1yj_Value != 0.0 && i < itsTotalNoOfElements - 1)) {
										itsDc = 1;
									} else {
										itsDc = 0;
									}


									// Df puts the M+1 atom in i and an M+2 atom in j; Dg puts the
									// M+2 atom in i and the M+1 atom in j.
									if ((its_1yi_Value != 0.0 && its_2yj_Value != 0.0 && i < itsTotalNoOfElements - 1 && itsTotalNoOfElements>1)) {
										itsDf = 1;
									} else {
										itsDf = 0;
									}

									if ((its_2yi_Value != 0.0 && its_1yj_Value != 0.0 && i < itsTotalNoOfElements - 1 && itsTotalNoOfElements>1)) {
										itsDg = 1;
									} else {
										itsDg = 0;
									}

									itsM3Value += (itsDb
											* (itsNoOfAtom_i - 1)
											* itsM1ValueArray[i]
											         * its_1yi_Value
											         * itsM1ValueArray[j]) / (2.0 * its_0yi_Value) + (itsDc
													 *itsM1ValueArray[i]* (itsNoOfAtom_j - 1) * itsM1ValueArray[j]
															 * its_1yj_Value)/ (2.0 * its_0yj_Value) + (itsDf
																	 * itsM1ValueArray[i] * itsNoOfAtom_j * itsM0Value * its_2yj_Value
																	 / its_0yj_Value) + (itsDg
																			 * itsM1ValueArray[j] * itsNoOfAtom_i * itsM0Value * its_2yi_Value
																			 / its_0yi_Value) ;


									if (j < itsTotalNoOfElements - 1) {
										// The third index starts after j, so each triple i < j < k
										// is visited once.
										for (int k = j + 1; k < itsTotalNoOfElements; k++) {
											String aElement_k = (String) itsElementArray[k];
											for (int q = 0; q < itsIsotopeValue2dArray[0].length; q++) {
												if (aElement_k
														.equals(itsIsotopeValue2dArray[0][q])) {
													its_1yk_Value = (Double) itsIsotopeValue2dArray[2][q];


													if (its_1yi_Value != 0.0
															&& its_1yj_Value != 0.0
															&& its_1yk_Value != 0.0
															&& i < itsTotalNoOfElements - 2) {
														itsDd = 1;
													} else {
														itsDd = 0;
													}


													// Three different elements each contribute one M+1
													// atom.
													itsM3Value += ((itsDd
															* itsM1ValueArray[i]
																	* itsM1ValueArray[j]
																			* itsM1ValueArray[k]));

												}
											}
										}
									}



								}
							}
						}
					}


				}
			}
		}

		return itsM3Value;
	}

	/**
	 * Return the M+4 value
	 * @return m+4 value
	 */
	public double calculateMPlus4Value() {

		// Uses the same scheme for four mass units, with terms for one, two, three and four
		// distinct elements nested as in calculateMPlus3Value.
		itsM4Value = 0.0;
		for (int i = 0; i < itsTotalNoOfElements; i++) {
			String aElement_i = (String) itsElementArray[i];
			for (int p = 0; p < itsIsotopeValue2dArray[0].length; p++) {
				if (aElement_i.equals(itsIsotopeValue2dArray[0][p])) {
					its_0yi_Value = (Double) itsIsotopeValue2dArray[1][p];
					its_1yi_Value = (Double) itsIsotopeValue2dArray[2][p];
					its_2yi_Value = (Double) itsIsotopeValue2dArray[3][p];
					its_3yi_Value = (Double) itsIsotopeValue2dArray[4][p];
					its_4yi_Value = (Double) itsIsotopeValue2dArray[5][p];
					itsNoOfAtom_i = Integer
							.parseInt((String) itsParentFormulaElementNameAtomsCountMap
									.get(itsIsotopeValue2dArray[0][p]));

					// Four M+1 atoms in one element need at least four atoms of it.
					if ((itsNoOfAtom_i > 3 && its_1yi_Value != 0.0)) {
						itsDa = 1;
					} else {
						itsDa = 0;
					}

					if ((itsNoOfAtom_i > 2 && its_2yi_Value != 0.0 && its_1yi_Value != 0.0)) {
						itsDi = 1;
					} else {
						itsDi = 0;
					}
					if ((its_3yi_Value != 0.0 && itsNoOfAtom_i > 1 && its_1yi_Value != 0.0)) {
						itsDo = 1;
					} else {
						itsDo = 0;
					}
					if ((its_4yi_Value != 0.0)) {
						itsDr = 1;
					} else {
						itsDr = 0;
					}
					if ((its_2yi_Value != 0.0)) {
						itsDs = 1;
					} else {
						itsDs = 0;
					}
					// Single-element terms, in order: four M+1 atoms (Da, C(n,4) via M1), two M+1
					// with one M+2 (Di), one M+1 with one M+3 (Do), one M+4 (Dr), and two M+2
					// (Ds).
					itsM4Value += (
							(itsDa
									* (itsNoOfAtom_i - 1) * (itsNoOfAtom_i - 2)
									* (itsNoOfAtom_i - 3) * itsM1ValueArray[i]
											* its_1yi_Value
											* its_1yi_Value
											* its_1yi_Value) / (24.0 * its_0yi_Value * its_0yi_Value * its_0yi_Value)
											+
											(
													itsDi
													* itsNoOfAtom_i
													* (itsNoOfAtom_i - 1)
													* (itsNoOfAtom_i - 2) * itsM0Value
													* its_2yi_Value * its_1yi_Value
													* its_1yi_Value
													) / (6.0 * its_0yi_Value * its_0yi_Value * its_0yi_Value)

										+

										( itsDo
												* (itsNoOfAtom_i - 1)
												* itsM1ValueArray[i] * its_3yi_Value) / (2.0 * its_0yi_Value)
												+

												(itsDr
														*itsNoOfAtom_i * itsM0Value * its_4yi_Value)
														/ its_0yi_Value   + 	( itsDs * itsNoOfAtom_i * (itsNoOfAtom_i - 1) * itsM0Value * its_2yi_Value * its_2yi_Value)

																									  / (2.0 * its_0yi_Value * its_0yi_Value)

																									  )   ;

					if (i < itsTotalNoOfElements - 1) {
						for (int j = i + 1; j < itsTotalNoOfElements; j++) {
							String aElement_j = (String) itsElementArray[j];
							for (int r = 0; r < itsIsotopeValue2dArray[0].length; r++) {
								if (aElement_j
										.equals(itsIsotopeValue2dArray[0][r])) {
									its_0yj_Value = (Double) itsIsotopeValue2dArray[1][r];
									its_1yj_Value = (Double) itsIsotopeValue2dArray[2][r];
									its_2yj_Value = (Double) itsIsotopeValue2dArray[3][r];
									its_3yj_Value = (Double) itsIsotopeValue2dArray[4][r];
									itsNoOfAtom_j = Integer
											.parseInt((String) itsParentFormulaElementNameAtomsCountMap
													.get(itsIsotopeValue2dArray[0][r]));

									// Two-element flags, in the order they are summed below: Db is
									// three M+1 in i and one in j, Dc two M+1 in each, Dd one in i
									// and three in j, Dj M+1 and M+2 in i with M+1 in j, Dk M+2 in
									// each, Dp M+3 in i with M+1 in j, Dq a term weighted by j's
									// M+3 abundance, Dt M+2 in i with two M+1 in j, Du two M+1 in
									// i with M+2 in j, and Dv M+1 in i with M+1 and M+2 in j.
									if ((itsNoOfAtom_i > 2 && its_1yi_Value != 0.0 && i < itsTotalNoOfElements - 1)) {
										itsDb = 1;
									} else {
										itsDb = 0;
									}



									if ((itsNoOfAtom_i > 1 && its_1yi_Value != 0.0 && i < itsTotalNoOfElements - 1 && itsNoOfAtom_j > 1 && its_1yj_Value != 0.0)) {
										itsDc = 1;
									} else {
										itsDc = 0;
									}
									if ((its_1yi_Value != 0.0 && itsNoOfAtom_j > 2 && i < itsTotalNoOfElements - 1 && its_1yj_Value != 0.0)) {
										itsDd = 1;
									} else {
										itsDd = 0;
									}

									if ((itsNoOfAtom_i > 1 && its_2yi_Value != 0.0 && its_1yj_Value != 0.0 && i <= itsTotalNoOfElements-2)) {

										itsDj = 1;
									} else {
										itsDj = 0;
									}
									if ((its_2yi_Value != 0.0 && its_2yj_Value != 0.0 && i <= itsTotalNoOfElements-2)) {
										itsDk = 1;
									} else {
										itsDk = 0;
									}
									if ((its_3yi_Value != 0.0 && i <= itsTotalNoOfElements - 2&& its_1yj_Value != 0.0)) {

										itsDp = 1;
									} else {
										itsDp = 0;
									}
									if ((its_3yj_Value != 0.0 && i <= itsTotalNoOfElements - 2&& its_1yi_Value != 0.0)) {

										itsDq = 1;
									} else {
										itsDq = 0;
									}
									if ((itsNoOfAtom_j > 1 && its_2yi_Value != 0.0 && its_1yj_Value != 0.0 && i < itsTotalNoOfElements-1)) {
										itsDt = 1;
									} else {
										itsDt = 0;
									}
									if ((itsNoOfAtom_i > 1 && its_2yj_Value != 0.0 && its_1yi_Value != 0.0 && i < itsTotalNoOfElements-1)) {
										itsDu = 1;
									} else {
										itsDu = 0;
									}
									if ((itsNoOfAtom_j > 1 && its_2yj_Value != 0.0 && its_1yi_Value != 0.0 && its_1yj_Value != 0.0 && i < itsTotalNoOfElements-1)) {
										itsDv = 1;
									} else {
										itsDv = 0;
									}

									// Each two-element term multiplies a factor for element i by a
									// factor for element j, built from M1 contributions or
									// M0·n·y/y0 forms; any term whose flag is 0 adds nothing.
									itsM4Value += (itsDb * (itsNoOfAtom_i - 1) * (itsNoOfAtom_i - 2) * itsM1ValueArray[i] * its_1yi_Value * its_1yi_Value * itsM1ValueArray[j])/(6.0 * its_0yi_Value * its_0yi_Value)

											+

											( itsDc * (itsNoOfAtom_i - 1) * itsM1ValueArray[i] * its_1yi_Value * (itsNoOfAtom_j - 1) * itsM1ValueArray[j] * its_1yj_Value)

											/ (4.0 * its_0yi_Value * its_0yj_Value)

											+

											(itsDd *  itsM1ValueArray[i] *   (itsNoOfAtom_j - 1) * (itsNoOfAtom_j - 2) * itsM1ValueArray[j] * its_1yj_Value * its_1yj_Value)

											/ (6.0 * its_0yj_Value * its_0yj_Value)


											+

											(itsDj * (itsNoOfAtom_i - 1) * itsM1ValueArray[i] * its_2yi_Value * itsM1ValueArray[j])

											/ (2.0 * its_0yi_Value)

											+
											((itsDk * itsNoOfAtom_i * itsM0Value * its_2yi_Value * itsNoOfAtom_j * itsM0Value * its_2yj_Value))

											/ (its_0yi_Value * its_0yj_Value)


											+

											((itsDp * itsNoOfAtom_i * itsM0Value * its_3yi_Value * itsM1ValueArray[j]))

											/ (its_0yi_Value)

											+

											( itsDq * itsM1ValueArray[i] * itsNoOfAtom_i * itsM0Value * its_3yj_Value )

											/ (its_0yj_Value)


											+
										
											(itsDt * itsNoOfAtom_i * itsM0Value * its_2yi_Value * itsNoOfAtom_j * (itsNoOfAtom_j-1) * itsM0Value * its_1yj_Value * its_1yj_Value)

											/ (2.0 * its_0yi_Value * its_0yj_Value * its_0yj_Value)

											+
											
											(itsDu * itsNoOfAtom_i *(itsNoOfAtom_i-1)* itsM0Value * its_1yi_Value * its_1yi_Value*  itsNoOfAtom_j * itsM0Value * its_2yj_Value)

											/ (2.0 * its_0yi_Value * its_0yi_Value * its_0yj_Value)

											+

											(itsDv * itsM1ValueArray[i] * itsNoOfAtom_j * (itsNoOfAtom_j-1) * itsM0Value * its_1yj_Value * its_2yj_Value)

											/ (2.0 * its_0yj_Value * its_0yj_Value)  ;


									if (j < itsTotalNoOfElements - 1) {
										// The third index starts after j, so each triple is
										// visited once.
										for (int k = j + 1; k < itsTotalNoOfElements; k++) {
											String aElement_k = (String) itsElementArray[k];
											for (int q = 0; q < itsIsotopeValue2dArray[0].length; q++) {
												if (aElement_k
														.equals(itsIsotopeValue2dArray[0][q])) {
													its_0yk_Value = (Double) itsIsotopeValue2dArray[1][q];
													its_1yk_Value = (Double) itsIsotopeValue2dArray[2][q];
													its_2yk_Value = (Double) itsIsotopeValue2dArray[3][q];
													itsNoOfAtom_k = Integer
															.parseInt((String) itsParentFormulaElementNameAtomsCountMap
																	.get(itsIsotopeValue2dArray[0][q]));

													// Three-element flags: De, Df and Dg put a second
													// M+1 atom in i, j or k, while Dl, Dm and Dn put an
													// M+2 atom in i, j or k with one M+1 atom in each of
													// the other two.
													if ((itsNoOfAtom_i > 1 && its_1yi_Value != 0.0 && i <= itsTotalNoOfElements - 3&& its_1yj_Value != 0.0 && its_1yk_Value != 0.0)) {
														itsDe = 1;
													} else {
														itsDe = 0;
													}
													if ((itsNoOfAtom_j > 1 && its_1yj_Value != 0.0 && i <= itsTotalNoOfElements - 3&& its_1yi_Value != 0.0 && its_1yk_Value != 0.0)) {
														itsDf = 1;
													} else {
														itsDf = 0;
													}

													if ((itsNoOfAtom_k > 1 && its_1yk_Value != 0.0 && i <= itsTotalNoOfElements - 3&& its_1yj_Value != 0.0 && its_1yi_Value != 0.0)) {
														itsDg = 1;
													} else {
														itsDg = 0;
													}
													if ((its_2yi_Value != 0.0 && i <= itsTotalNoOfElements - 3&& its_1yj_Value != 0.0 && its_2yk_Value != 0.0)) {

														itsDl = 1;
													} else {
														itsDl = 0;
													}
													if ((its_2yj_Value != 0.0 && i <= itsTotalNoOfElements - 3&& its_1yi_Value != 0.0 && its_1yk_Value != 0.0)) {

														itsDm = 1;
													} else {
														itsDm = 0;
													}
													if ((its_2yk_Value != 0.0 && i <= itsTotalNoOfElements - 3&& its_1yi_Value != 0.0 && its_1yj_Value != 0.0)) {

														itsDn = 1;
													} else {
														itsDn = 0;
													}

													itsM4Value += (
															(itsDe * (itsNoOfAtom_i - 1) * itsM1ValueArray[i] * its_1yi_Value * itsM1ValueArray[j] * itsM1ValueArray[k])) / (2.0 * its_0yi_Value)


															+

															(itsDf * itsM1ValueArray[i] * (itsNoOfAtom_j - 1) * its_1yj_Value * itsM1ValueArray[j] * itsM1ValueArray[k]) / (2.0 * its_0yj_Value)


															+

															(itsDg * itsM1ValueArray[i] * itsM1ValueArray[j] * (itsNoOfAtom_k - 1) * its_1yk_Value * itsM1ValueArray[k]) / (2.0 * its_0yk_Value)

															+

															(itsDl * itsNoOfAtom_i * itsM0Value * its_2yi_Value * itsM1ValueArray[j] * itsM1ValueArray[k]) /(its_0yi_Value)

															+

															(itsDm * itsNoOfAtom_j * itsM0Value * its_2yj_Value * itsM1ValueArray[i] * itsM1ValueArray[k]) /( its_0yj_Value)


															+

															(itsDn * itsNoOfAtom_k * itsM0Value * its_2yk_Value * itsM1ValueArray[i] * itsM1ValueArray[j]) /(its_0yk_Value) ;



													if (k < itsTotalNoOfElements - 1) {
														// The fourth index l > k covers each set of four
														// different elements once; Dh then adds the product
														// of their four M+1 contributions.
														for (int l = k + 1; l < itsTotalNoOfElements; l++) {
															String aKey3 = (String) itsElementArray[l];
															for (int s = 0; s < itsIsotopeValue2dArray[0].length; s++) {
																if (aKey3
																		.equals(itsIsotopeValue2dArray[0][s])) {
																	its_1yl_Value = (Double) itsIsotopeValue2dArray[2][s];
																	if ((i <= itsTotalNoOfElements - 4 && its_1yi_Value != 0.0 && its_1yj_Value != 0.0 && its_1yk_Value != 0.0 && its_1yl_Value != 0.0)) {

																		itsDh = 1;
																	} else {
																		itsDh = 0;
																	}

																	itsM4Value += (itsDh * itsM1ValueArray[i] * itsM1ValueArray[j] * itsM1ValueArray[k] * itsM1ValueArray[l]);


																}
															}
														}
													}
												}

											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return itsM4Value;
	}

	/**
	 * Creates a Map which contains element symbols as keys and number of the atoms as the values. 
	 * (Construction : Key = element symbol (String), Value = number of atoms (String) *) 
	 */
	private void initializeElementNameAtomsCountMap() {
		// Stays empty when no marker is found, and in that case the adduct string is kept whole.
		String aSign = "";
		String aAdduct = new String(itsAdduct);
		/* Some special cases to be handled. */
		/* Case 1 : when ADDUCT = Ac, convert to COCH3 */
		if(aAdduct.contains("Ac")){
			// Rewrites the abbreviation into element symbols so the parser, which only counts
			// supported symbols, can count its atoms.
			aAdduct=aAdduct.replace("Ac", "COCH3");
		}
		/* Case 2 : when ADDUCT = 'M' then [M] or [M(-)] or [M(+)] */
		int aMIndex = aAdduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
		if(aMIndex == -1){
			/* 'M' not present so through second case aside */
		}else{
			/* Get the Sign and remove [M(.)] from the Adduct String */
			aSign = aAdduct.substring(aMIndex+1,aMIndex+2);
			aAdduct = aAdduct.substring(aMIndex+2,Math.max(aMIndex+2,aAdduct.length()-1));
		}

		/* Create a Map of Element Name as String and number of Atoms as String */
		itsParentFormulaElementNameAtomsCountMap = createElementNameAtomsCountMap(itsFormula);
		/* Map of Adduct as Element String and the number of atoms of it */
		Map aAdductElementAtomMap  = null;
		/* Create an element symbol map of Adduct too */
		aAdductElementAtomMap =   createElementNameAtomsCountMap(aAdduct);
		/* Combine both the Parent formula Map and Adduct map */
		boolean isAdductManipulationSuccessful = manipulateElementNameAtomsCountMap(aAdductElementAtomMap,aSign);
		// The neutral loss is applied only when the adduct step succeeded and a loss string was
		// given.
		if(isAdductManipulationSuccessful && itsNeutralLossFormula.length()>0){
			/* Create NeutralLoss Map  */
			Map aNeutralLossElementAtomMap= createElementNameAtomsCountMap(itsNeutralLossFormula);
			/* Parent Map is now manipulated and ready with Adduct and Parent */
			/* Manipulate Parent Map with Neutral loss - must use minus sign */
			boolean isNeutralManipulationSuccessful = manipulateElementNameAtomsCountMap(aNeutralLossElementAtomMap,MenuBundle.getValue("MINUS_SIGN"));
			if(isNeutralManipulationSuccessful){
				// An empty map means formula plus adduct minus loss left no atoms; the loss's own
				// atoms then become the map for the isotope calculation, and no product ion is
				// reported.
				if(itsParentFormulaElementNameAtomsCountMap.size()==0){
					/* This is for larger FA as adduct 
					 * i.e. 
					 * 3- Cer Adduct [M+CH3COO] - Neutral loss [CH2]   	 
					 * 3- Cer Adducte [(CH3COOH)] - Neutral Loss [CH2] <------ In this case formula for Parent is entered but wrong. 
					 */
					itsParentFormulaElementNameAtomsCountMap = new LinkedHashMap(aNeutralLossElementAtomMap);
					itsProductIon = "";
				}else{
					/* Here the ideal case is Formula +ADdct-NeutralLoss as product ion. */
					itsProductIon = calculateProductIon();
				}
			}else{
				itsProductIon = "";
			}
		}else{
			itsProductIon = "";
		}
		/* has all the Elements to be manipulated. */
		itsElementArray = itsParentFormulaElementNameAtomsCountMap.keySet().toArray(); 
		// Total no of Unique elements in the formula
		// This is used in calculation of M-value (np. of P,Q,R,..)
		itsTotalNoOfElements = itsElementArray.length;

	}
	/** 
	 * Creates a Map which contains element symbols as keys and number of the atoms as the values. 
	 * (Construction : Key = element symbol (String), Value = number of atoms (String) *) 
	 * @param theFormula
	 */
	private Map createElementNameAtomsCountMap(String theFormula) {
		// Insertion order keeps symbols in order of first appearance, which sets the element order
		// used by the calculations and by the product-ion string.
		Map aElementAtomMap = new LinkedHashMap();

		String aFormula = "";
		int aTotalAtom = -1;

		char aChar1 = ' ';
		char aChar2 = ' ';

		/* Element Abbreviation is either two or one letter string */
		String aElementName = "";

		// The default StringTokenizer delimiters are whitespace, so joining the tokens removes
		// spaces, tabs and line breaks.
		StringTokenizer aStringTokenizer = new StringTokenizer(theFormula);
		while (aStringTokenizer.hasMoreTokens()) {
			aFormula += aStringTokenizer.nextToken();
		}

		while (aFormula.length() != 0) {
			aChar1 = aFormula.charAt(0);

			// aChar2 is not updated when the current character is a digit, so the pair tested next
			// uses the second character from the previous pass.
			if (!Character.isDigit(aChar1)) {
				/* Two character abbreviation can be there */
				if (aFormula.length() >= 2) {
					aChar2 = aFormula.charAt(1);
				} else {
					aChar2 = ' ';
				}
			}

			/* if the Character is a elements Letter , then the atom will follow along with a Number 
			 * which represents the number of atoms or if there is NO number following that element 
			 * then that means it is only one atom of that element.
			 */

			aElementName = aChar1 + "" + aChar2;

			if (itsSupportedElementsList.contains(aElementName)) {
				int aCounter = 0;
				String aNoOfAtom = "";

				/* remove the two characters from the formula */
				aFormula = aFormula.substring(2);

				if(aCounter < aFormula.length()){
					if (!Character.isDigit(aFormula.charAt(aCounter))) {
						aNoOfAtom = "1"; // only one atom
					} else {
						while((aCounter < aFormula.length()) && (Character.isDigit(aFormula.charAt(aCounter)))) {
							aNoOfAtom += aFormula.charAt(aCounter);
							aCounter++;
						}

						/* remove the number characters from the formula */
						aFormula = aFormula.substring(aCounter);
					}

				}else{
					aNoOfAtom = "1"; // only one atom
				}
				// A repeated symbol adds to the stored count, so 'CH3CH3' gives C = 2 and H = 6
				// when C and H are supported and CH is not; counts are kept as Strings and
				// re-parsed, so a digit run too large for int raises NumberFormatException.
				if (aElementAtomMap.containsKey(aElementName)) {
					aTotalAtom = Integer.parseInt(aElementAtomMap.get(
							aElementName).toString());
					aTotalAtom += Integer.parseInt(aNoOfAtom);
					aElementAtomMap.put(aElementName, aTotalAtom + "");
				} else {
					aElementAtomMap.put(aElementName, aNoOfAtom);
				}

			} 
			else {
				aElementName = aChar1 + "";
				if (itsSupportedElementsList.contains(aElementName)) {
					int aCounter = 0;
					String aNoOfAtom = "";

					/* remove the character from the formula */
					aFormula = aFormula.substring(1);

					if(aCounter < aFormula.length()){
						if (!Character.isDigit(aFormula.charAt(aCounter))) {
							aNoOfAtom = "1"; // only one atom
						} else {
							while((aCounter < aFormula.length()) && (Character.isDigit(aFormula.charAt(aCounter)))) {
								aNoOfAtom += aFormula.charAt(aCounter);
								aCounter++;
							}

							/* remove the number characters from the formula */
							aFormula = aFormula.substring(aCounter);
						}

					}else{
						aNoOfAtom = "1"; // only one atom
					}

					if (aElementAtomMap.containsKey(aElementName)) {
						aTotalAtom = Integer.parseInt(aElementAtomMap.get(
								aElementName).toString());
						aTotalAtom += Integer.parseInt(aNoOfAtom);
						aElementAtomMap.put(aElementName, aTotalAtom + "");
					} else {
						aElementAtomMap.put(aElementName, aNoOfAtom);
					}

				}
				else {
					// A character that is neither a supported symbol nor a count, such as a
					// bracket or a sign, is dropped one at a time, so every pass shortens the
					// string and the loop ends.
					if (aFormula.length() >= 1) {
						aFormula = aFormula.substring(1);
					}
				}
			}
		}// end while

		return aElementAtomMap;

	}

	/**
	 * This is used for manipulating the Map with provided Map and sign
	 * @param theElementAtomMap
	 * @param theSign
	 */
	private boolean manipulateElementNameAtomsCountMap(Map theElementAtomMap, String theSign){
		/* Thinking of the possibility that the Manipulation is not possible by uncompatible elements or 
		 * more number of the Elements can result in Negative Product
		 */
		boolean isManipulationPossible = true;
		// Returns false only from the minus branch; with a plus sign the counts are merged and
		// true is returned, and any other sign leaves the map unchanged and returns true.
		Object[] aElementsNameArray = theElementAtomMap.keySet().toArray();
		int aFormulaAtom = -1; // used for temp number of Atoms
		// Each adduct count is added to the matching parent count, or the symbol is appended with
		// its count when the parent lacks it.
		if(theSign.equals(MenuBundle.getValue("PLUS_SIGN"))){
			for(int i=0;i < theElementAtomMap.size();i++){
				if(itsParentFormulaElementNameAtomsCountMap.containsKey(aElementsNameArray[i])){
					aFormulaAtom = Integer.parseInt(itsParentFormulaElementNameAtomsCountMap.get(aElementsNameArray[i]).toString());
					aFormulaAtom += Integer.parseInt(theElementAtomMap.get(aElementsNameArray[i]).toString());
					itsParentFormulaElementNameAtomsCountMap.put(aElementsNameArray[i], aFormulaAtom +"");
				}else{
					itsParentFormulaElementNameAtomsCountMap.put(aElementsNameArray[i], theElementAtomMap.get(aElementsNameArray[i]));
				}
			}
		}else if(theSign.equals(MenuBundle.getValue("MINUS_SIGN"))){
			/* Checking here the compatibility of two Map for -Sign manipulation	
			 * isManipulationPossible stays TRUE only if all elements are compatible */
			for(int i=0;i < theElementAtomMap.size();i++){
				if(itsParentFormulaElementNameAtomsCountMap.containsKey(aElementsNameArray[i])){
					aFormulaAtom = Integer.parseInt(itsParentFormulaElementNameAtomsCountMap.get(aElementsNameArray[i]).toString());
					// Rejected when the loss holds more atoms of an element than the parent, for
					// example parent O = 1 minus O = 2, or holds an element the parent lacks.
					if(aFormulaAtom < Integer.parseInt(theElementAtomMap.get(aElementsNameArray[i]).toString())){
						/* Atom having more negative value can not be manipulated for Calculation */
						isManipulationPossible = false;
						break;
					}
				}
				else{
					/* Element which is not available in Parent Map.so negative scenario is possible. */
					isManipulationPossible = false;
					break;
				}
			}
			if(isManipulationPossible){
				/* All elements have proper neutral Loss */
				for(int i=0;i < theElementAtomMap.size();i++){
					aFormulaAtom = Integer.parseInt(itsParentFormulaElementNameAtomsCountMap.get(aElementsNameArray[i]).toString());
					aFormulaAtom -= Integer.parseInt(theElementAtomMap.get(aElementsNameArray[i]).toString());
					// Elements reduced to zero are removed, so they drop out of the element array
					// and the product-ion string.
					if(aFormulaAtom==0){
						itsParentFormulaElementNameAtomsCountMap.remove(aElementsNameArray[i]);	
					}else{
						itsParentFormulaElementNameAtomsCountMap.put(aElementsNameArray[i], aFormulaAtom +"");
					}
					

				}
			}else{
				return isManipulationPossible;
			}
		}
		return isManipulationPossible;
	}



	/**
	 * This is used to set the formula.
	 * @param theFormula
	 */
	public void setFormula(String theFormula) {
		itsFormula = theFormula;
	}
	/**
	 * This is used to set the Adduct.
	 * @param theAdduct
	 */
	public void setAdduct(String theAdduct) {
		itsAdduct = theAdduct;
	}
	/**
	 * This is used to set the Neutral Loss Formula.
	 * @param theNeutralLossFormula
	 */
	public void setNeutralLossFormula(String theNeutralLossFormula) {
		itsNeutralLossFormula = theNeutralLossFormula;
	}

	/**
	 * This is used to get the ProductIon String
	 * @return product ion value.
	 */
	public String getProductIon() {
		// Reflects the last calculateMPlus0Value call; it is empty when no neutral loss was
		// applied, the loss was rejected, or the loss left no atoms.
		return itsProductIon;
	}


	/**
	 * Writes the combined map as a formula in map order, appending the count only when it is above
	 * 1; for example C = 2, H = 5, O = 1 gives 'C2H5O'.
	 */
	private String calculateProductIon(){
		String aFormulaStr = "";
		/* Calculations for product ion */
		String aMoleculeAbbr = "";
		int aMoleculeCount = -1;
		Iterator aParentFormulaElementIterator = itsParentFormulaElementNameAtomsCountMap.keySet().iterator();
		while(aParentFormulaElementIterator.hasNext()){
			aMoleculeAbbr = (String)aParentFormulaElementIterator.next();
			aMoleculeCount = Integer.parseInt(itsParentFormulaElementNameAtomsCountMap.get(aMoleculeAbbr).toString());
			if(aMoleculeCount > 1){
				// trim strips surrounding whitespace from the symbol key before it is written.
				aFormulaStr = aFormulaStr +(aMoleculeAbbr.trim())+ aMoleculeCount;
			}else{
				aFormulaStr = aFormulaStr +(aMoleculeAbbr.trim());
			}
		}
		return aFormulaStr;
	}
}//end of class
