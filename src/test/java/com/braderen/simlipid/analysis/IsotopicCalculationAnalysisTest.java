package com.braderen.simlipid.analysis;

import static org.junit.Assert.assertEquals;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.control.LipidParamXMLParser;

import org.junit.Test;

/**
 * Isotope peak heights M+0 to M+4 as the isotopic correction computes them, with the element
 * abundances of the lipid parameters file the program ships.
 */
public class IsotopicCalculationAnalysisTest
{
	/** M+0 to M+4 of theFormula with the adduct theAdduct. */
	private static double[] heights(String theFormula, String theAdduct)
	{
		String aSep = System.getProperty("file.separator");
		LipidParamXMLParser aParser = new LipidParamXMLParser();
		// Reads the parameters file under the real user.dir, so this test runs from the program's
		// own folder.
		aParser.executeParser(System.getProperty("user.dir") + aSep + MenuBundle.getValue("DATA_FILES_FOLDER") + aSep
				+ FileBundle.getValue("LIPID_PARAMS_FILE"));
		IsotopicCalculationAnalysis anAnalysis = new IsotopicCalculationAnalysis(aParser);
		anAnalysis.setFormula(theFormula);
		anAnalysis.setAdduct(theAdduct);
		return new double[] { anAnalysis.calculateMPlus0Value(), anAnalysis.calculateMPlus1Value(),
				anAnalysis.calculateMPlus2Value(), anAnalysis.calculateMPlus3Value(), anAnalysis.calculateMPlus4Value() };
	}

	@Test
	public void theHeightsDoNotDependOnTheOrderOfTheElementsInTheFormula()
	{
		// O2S and SO2 are one molecule: two oxygens with M+1 and M+2 isotopes, one sulfur with both
		double[] anO2S = heights("O2S", "");
		double[] anSO2 = heights("SO2", "");
		for (int m = 0; m < 5; m++)
			assertEquals("M+" + m, anSO2[m], anO2S[m], 1e-12);
	}

	@Test
	public void theBareMAdductLeavesTheFormulaAsItIs()
	{
		// An empty adduct leaves the formula as it is, and "[M]" must give the same heights.
		double[] aPlain = heights("C2H6O", "");
		double[] aBareM = heights("C2H6O", "[M]");
		for (int m = 0; m < 5; m++)
			assertEquals("M+" + m, aPlain[m], aBareM[m], 1e-12);
	}
}
