package converterstandins;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the LC-MS peak list aligner (SimLipidAligner.exe in NativeLib/CXT), started as
 * "VendorConverter aligner -R <RT tolerance, s> -M <m/z tolerance> -i <input folder> ... -o
 * <output folder>". Reads each peak list of the input folder (rows "m/z, charge, intensity,
 * RT in s", tab-separated), puts each peak into the first group whose first peak lies within both
 * tolerances and holds no peak of the same list yet (else into a new group), and writes
 * result_MTS.txt: per group "CID, then per peak: list file, row index, m/z, intensity", the
 * groups of a CID repeated before each further peak, tab-separated.
 */
class Aligner {

	static void run(List<String> theArgs) throws IOException {
		Map<String, String> aOpts = VendorConverter.options(theArgs);
		double aRtTol = Double.parseDouble(aOpts.get("-R"));
		double aMzTol = Double.parseDouble(aOpts.get("-M"));
		File[] aFiles = new File(aOpts.get("-i")).listFiles();
		Arrays.sort(aFiles);
		List<List<String[]>> aGroups = new ArrayList<List<String[]>>();
		for (File aFile : aFiles) {
			try (BufferedReader aReader = new BufferedReader(new FileReader(aFile))) {
				String aLine;
				for (int aRow = 0; (aLine = aReader.readLine()) != null; aRow++) {
					String[] aCols = aLine.trim().split("\t");
					if (aCols.length < 4) continue;
					double aMz = Double.parseDouble(aCols[0]), aRt = Double.parseDouble(aCols[3]);
					String[] aPeak = { aFile.getName(), "" + aRow, aCols[0], aCols[2], aCols[3] };
					List<String[]> aMatch = null;
					for (List<String[]> aGroup : aGroups) {
						String[] aFirst = aGroup.get(0);
						boolean isFree = true;
						for (String[] aMember : aGroup) isFree &= !aMember[0].equals(aFile.getName());
						if (isFree && Math.abs(Double.parseDouble(aFirst[2]) - aMz) <= aMzTol
								&& Math.abs(Double.parseDouble(aFirst[4]) - aRt) <= aRtTol) {
							aMatch = aGroup;
							break;
						}
					}
					if (aMatch == null) {
						aMatch = new ArrayList<String[]>();
						aGroups.add(aMatch);
					}
					aMatch.add(aPeak);
				}
			}
		}
		File aOutFolder = new File(aOpts.get("-o"));
		aOutFolder.mkdirs();
		try (PrintWriter aOut = new PrintWriter(new File(aOutFolder, "result_MTS.txt"))) {
			for (int i = 0; i < aGroups.size(); i++) {
				StringBuilder aLine = new StringBuilder();
				for (String[] aPeak : aGroups.get(i)) {
					aLine.append(aLine.length() == 0 ? "" : "\t").append(i + 1).append('\t').append(aPeak[0]).append('\t')
							.append(aPeak[1]).append('\t').append(aPeak[2]).append('\t').append(aPeak[3]);
				}
				aOut.println(aLine);
			}
		}
	}
}
