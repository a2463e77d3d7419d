package converterstandins;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the vendor file converter programs the installer puts in NativeLib/CXT
 * (ParseThermoFile, ParseWiffFile, ParseWatersRawFile and ParseWatersSonarRawFile,
 * ParseBrukerDataFiles, ParseShimadzuFile), started through the launchers that
 * stubs/bin/converters.sh lays out under the names the program runs. The first argument names the
 * vendor (thermo, wiff, waters, bruker, lcd); the rest is the program's own command line.
 *
 * The vendors' binary formats are not read. The "raw" file (for Waters, the file scans.txt in the
 * .raw folder; for Bruker, analysis.baf or Analysis.yep in the chosen folder, or the fid file) is a
 * plain text run:
 * one header line per scan of "Label: value" fields split by ";", then one "m/z intensity" line
 * per point, e.g.
 *
 *   Scan: 1; MSLevel: 1; Retention Time: 0.50; Polarity: +
 *   760.585 1000
 *   Scan: 2; MSLevel: 2; Retention Time: 0.52; Precursor Ion: 760.585; Charge State: 1
 *   184.073 900
 *
 * Scan is required; MSLevel (1), Retention Time in minutes (0), Precursor Ion (0), Charge State
 * (1) and Polarity (+) are optional, as are the groupings Function (Waters, 1), Segment and Event
 * (Shimadzu, 1 and 1), Sample, Cycle and Experiment (SCIEX: sample 1, experiment = MS level, cycle
 * counted per sample and experiment). Lines starting with # are comments. The header and scan data
 * files are written in the forms the program parses, computed from that run.
 *
 * Waters SONAR and HDMSe runs carry a drift time per point (for SONAR the quadrupole position bin):
 * a third column of a point line, else the Drift Time field of its scan's header (0). The SONAR
 * program writes their scan headers with the point count and maxima, and the points themselves to
 * the run's profile details file in the folder the selection file names (OutputFolder), as the
 * program's SONAR parser and the profile readers take them.
 */
public class VendorConverter {

	/** One scan of the text run. */
	static class Scan {
		int no, msLevel = 1, charge = 1, function = 1, segment = 1, event = 1, sample = 1, cycle = -1, experiment = -1;
		double rt, precursor, drift;
		String polarity = "+";
		List<double[]> points = new ArrayList<double[]>();

		double tic() {
			double aSum = 0;
			for (double[] aPoint : points) aSum += aPoint[1];
			return aSum;
		}

		double basePeak() {
			double aMax = 0;
			for (double[] aPoint : points) aMax = Math.max(aMax, aPoint[1]);
			return aMax;
		}
	}

	public static void main(String[] theArgs) throws Exception {
		List<String> aArgs = splitCommandLine(theArgs);
		String aVendor = aArgs.remove(0);
		String aJob = aArgs.get(0);
		if (aVendor.equals("aligner")) {
			Aligner.run(aArgs);
			return;
		}
		Map<String, String> aOpts = options(aArgs);
		File aRaw;
		if (aVendor.equals("waters")) {
			aRaw = new File(new File(aArgs.get(1), aArgs.get(2)), "scans.txt");
		} else if (aVendor.equals("bruker")) {
			aRaw = new File(aArgs.get(1), "analysis.baf");
			if (!aRaw.exists()) aRaw = new File(aArgs.get(1), "Analysis.yep");
			if ("y".equals(aOpts.get("-isFIDFile"))) aRaw = new File(aArgs.get(1), "fid");
		} else {
			aRaw = new File(aArgs.get(1));
		}
		List<Scan> aScans = readRun(aRaw);
		String aOut = aOpts.get("-o");
		if (aVendor.equals("thermo")) {
			if (aJob.equals("-getScansHeaders")) thermoHeaders(aScans, aOut);
			else thermoData(aScans, aOut, readLines(aOpts.get("-ScanNos"), 0));
		} else if (aVendor.equals("wiff")) {
			String aBase = baseName(aRaw.getName());
			if (aJob.equals("-getScansHeaders")) wiffSamples(aScans, aOut, aBase);
			else if (aJob.equals("-getAllScansHeaders")) wiffAllHeaders(aScans, aOut,
					readLines(new File(new File(aOut).getParentFile(), aBase + "_Selected.txt").getPath(), 1));
			else wiffData(aScans, new File(aOut).getParentFile(), aBase, readLines(aOpts.get("-ScansNos"), 1));
		} else if (aVendor.equals("waters")) {
			String aBase = baseName(aArgs.get(2));
			if (aJob.equals("-getScansHeaders")) watersHeaders(aScans, aOut);
			else if (aArgs.contains("SONAR") || aArgs.contains("HDMSE")) sonarData(aScans, aOut, aBase, readLines(aOpts.get("-ScansNos"), 1));
			else watersData(aScans, aOut, aBase, readLines(aOpts.get("-ScansNos"), 1), aArgs.contains("-BatchMode"));
		} else if (aVendor.equals("bruker")) {
			if (aJob.equals("-getScansHeaders")) brukerHeaders(aScans, aOut);
			else brukerData(aScans, aOut, readLines(aOpts.get("-ScanNos"), 0));
		} else if (aVendor.equals("lcd")) {
			if (aJob.equals("-getScansHeaders")) lcdHeaders(aScans, aOut);
			else lcdData(aScans, aOut, baseName(aRaw.getName()), readLines(aOpts.get("-ScansNos"), 1));
		}
	}

	/**
	 * The program passes one command string that Windows programs split themselves, quotes
	 * included; here the words arrive split at spaces with the quotes kept. Joins them again and
	 * splits at spaces outside quotes; an unclosed quote runs to the end.
	 */
	static List<String> splitCommandLine(String[] theArgs) {
		String aLine = String.join(" ", theArgs);
		List<String> aWords = new ArrayList<String>();
		StringBuilder aWord = new StringBuilder();
		boolean isQuoted = false, hasWord = false;
		for (char aChar : aLine.toCharArray()) {
			if (aChar == '"') {
				isQuoted = !isQuoted;
				hasWord = true;
			} else if (aChar == ' ' && !isQuoted) {
				if (hasWord) aWords.add(aWord.toString());
				aWord.setLength(0);
				hasWord = false;
			} else {
				aWord.append(aChar);
				hasWord = true;
			}
		}
		if (hasWord) aWords.add(aWord.toString());
		return aWords;
	}

	/** Each word starting with "-" followed by a word that does not: option and value. */
	static Map<String, String> options(List<String> theArgs) {
		Map<String, String> aOpts = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < theArgs.size(); i++) {
			if (theArgs.get(i).startsWith("-") && !theArgs.get(i + 1).startsWith("-")) {
				aOpts.put(theArgs.get(i), theArgs.get(i + 1));
			}
		}
		return aOpts;
	}

	static String baseName(String theName) {
		return theName.indexOf('.') == -1 ? theName : theName.substring(0, theName.indexOf('.'));
	}

	/** The lines of a selection file, without its first theSkip lines and blank lines. */
	static List<String> readLines(String thePath, int theSkip) throws IOException {
		List<String> aLines = new ArrayList<String>();
		if (thePath == null || !new File(thePath).exists()) return aLines;
		try (BufferedReader aReader = new BufferedReader(new FileReader(thePath))) {
			String aLine;
			for (int i = 0; (aLine = aReader.readLine()) != null; i++) {
				if (i >= theSkip && aLine.trim().length() > 0) aLines.add(aLine.trim());
			}
		}
		return aLines;
	}

	/** Reads the text run; a file that holds no scan yields none (the program then reports it). */
	static List<Scan> readRun(File theFile) throws IOException {
		List<Scan> aScans = new ArrayList<Scan>();
		if (!theFile.isFile()) return aScans;
		Map<String, Integer> aCycles = new TreeMap<String, Integer>();
		try (BufferedReader aReader = new BufferedReader(new FileReader(theFile))) {
			String aLine;
			Scan aScan = null;
			while ((aLine = aReader.readLine()) != null) {
				aLine = aLine.trim();
				if (aLine.length() == 0 || aLine.startsWith("#")) continue;
				if (aLine.indexOf(':') != -1) {
					Map<String, String> aFields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
					for (String aField : aLine.split(";")) {
						int aColon = aField.indexOf(':');
						if (aColon != -1) aFields.put(aField.substring(0, aColon).trim(), aField.substring(aColon + 1).trim());
					}
					if (!aFields.containsKey("Scan")) return new ArrayList<Scan>();
					aScan = new Scan();
					aScan.no = Integer.parseInt(aFields.get("Scan"));
					aScan.msLevel = Integer.parseInt(aFields.getOrDefault("MSLevel", "1"));
					aScan.rt = Double.parseDouble(aFields.getOrDefault("Retention Time", "0"));
					aScan.precursor = Double.parseDouble(aFields.getOrDefault("Precursor Ion", "0"));
					aScan.charge = Integer.parseInt(aFields.getOrDefault("Charge State", "1"));
					aScan.polarity = aFields.getOrDefault("Polarity", "+");
					aScan.drift = Double.parseDouble(aFields.getOrDefault("Drift Time", "0"));
					aScan.function = Integer.parseInt(aFields.getOrDefault("Function", "1"));
					aScan.segment = Integer.parseInt(aFields.getOrDefault("Segment", "1"));
					aScan.event = Integer.parseInt(aFields.getOrDefault("Event", "1"));
					aScan.sample = Integer.parseInt(aFields.getOrDefault("Sample", "1"));
					aScan.experiment = Integer.parseInt(aFields.getOrDefault("Experiment", "" + aScan.msLevel));
					String aKey = aScan.sample + "_" + aScan.experiment;
					aCycles.put(aKey, aCycles.getOrDefault(aKey, 0) + 1);
					aScan.cycle = Integer.parseInt(aFields.getOrDefault("Cycle", "" + aCycles.get(aKey)));
					aScans.add(aScan);
				} else {
					String[] aWords = aLine.split("\\s+");
					if (aScan == null || aWords.length < 2) return new ArrayList<Scan>();
					aScan.points.add(new double[] { Double.parseDouble(aWords[0]), Double.parseDouble(aWords[1]),
							aWords.length > 2 ? Double.parseDouble(aWords[2]) : aScan.drift });
				}
			}
		} catch (NumberFormatException theEx) {
			return new ArrayList<Scan>();
		}
		return aScans;
	}

	static String num(double theValue) {
		return String.format(Locale.ROOT, "%.4f", theValue);
	}

	static void writePoints(PrintWriter theOut, Scan theScan, boolean theWithCharge) {
		for (double[] aPoint : theScan.points) {
			theOut.println(num(aPoint[0]) + " " + num(aPoint[1]) + (theWithCharge ? " " + theScan.charge : ""));
		}
	}

	static Scan find(List<Scan> theScans, int theNo) {
		for (Scan aScan : theScans) if (aScan.no == theNo) return aScan;
		return null;
	}

	// ---- Thermo ----

	static String thermoHeader(Scan theScan) {
		return "Scan: " + theScan.no + "; mslevel: " + theScan.msLevel + "; Precursor Ion: " + num(theScan.precursor)
				+ "; Charge State: " + theScan.charge + "; Retention Time: " + num(theScan.rt)
				+ "; Analyzer Type: FTMS; Peak Intensity: " + num(theScan.basePeak()) + "; TIC: " + num(theScan.tic());
	}

	static void thermoHeaders(List<Scan> theScans, String theOut) throws IOException {
		try (PrintWriter aOut = new PrintWriter(theOut)) {
			for (Scan aScan : theScans) aOut.println(thermoHeader(aScan));
		}
	}

	static void thermoData(List<Scan> theScans, String theOut, List<String> theSelected) throws IOException {
		try (PrintWriter aOut = new PrintWriter(theOut)) {
			for (String aNo : theSelected) {
				Scan aScan = find(theScans, Integer.parseInt(aNo));
				if (aScan == null) continue;
				aOut.println(thermoHeader(aScan));
				writePoints(aOut, aScan, true);
				aOut.println();
			}
		}
	}

	// ---- SCIEX WIFF ----

	static void wiffSamples(List<Scan> theScans, String theOut, String theBase) throws IOException {
		Map<Integer, Set<Integer>> aCycles = new TreeMap<Integer, Set<Integer>>();
		Map<Integer, Set<Integer>> aExperiments = new TreeMap<Integer, Set<Integer>>();
		for (Scan aScan : theScans) {
			aCycles.computeIfAbsent(aScan.sample, k -> new LinkedHashSet<Integer>()).add(aScan.cycle);
			aExperiments.computeIfAbsent(aScan.sample, k -> new LinkedHashSet<Integer>()).add(aScan.experiment);
		}
		try (PrintWriter aOut = new PrintWriter(theOut)) {
			for (Integer aSample : aCycles.keySet()) {
				aOut.println("Sample: " + aSample + "#" + theBase + "_" + aSample + "; Total Cycles: "
						+ maxOf(aCycles.get(aSample)) + "; Total Experiments: " + maxOf(aExperiments.get(aSample)));
			}
		}
	}

	static int maxOf(Set<Integer> theValues) {
		int aMax = 0;
		for (int aValue : theValues) aMax = Math.max(aMax, aValue);
		return aMax;
	}

	static String wiffHeader(Scan theScan, String theBase) {
		return "Sample: " + (theScan.sample - 1) + " (" + theBase + "_" + theScan.sample + "); Period: 0; Cycle: "
				+ (theScan.cycle - 1) + "; Retention Time: " + num(theScan.rt * 60) + "; Experiment: " + (theScan.experiment - 1)
				+ " (" + (theScan.msLevel > 1 ? "Product Ion" : "TOF MS") + "); Precursor Ion: " + num(theScan.precursor)
				+ "; Charge State: " + theScan.charge + "; ScanNo: " + theScan.no + "; Polarity: " + theScan.polarity
				+ "; Inst: TOF; MSLevel: " + theScan.msLevel;
	}

	/** Rows "sample,cycle,experiment" (1-based sample, 0-based cycle and experiment). */
	static void wiffAllHeaders(List<Scan> theScans, String theOut, List<String> theSelected) throws IOException {
		Set<String> aWanted = new LinkedHashSet<String>(theSelected);
		String aBase = baseName(new File(theOut).getName());
		try (PrintWriter aOut = new PrintWriter(theOut)) {
			for (Scan aScan : theScans) {
				if (aWanted.contains(aScan.sample + "," + (aScan.cycle - 1) + "," + (aScan.experiment - 1))) {
					aOut.println(wiffHeader(aScan, aBase));
				}
			}
		}
	}

	/** Rows "sample,cycle,experiment,scan": one file <base>_Sample<i>.txt per selected sample. */
	static void wiffData(List<Scan> theScans, File theFolder, String theBase, List<String> theSelected) throws IOException {
		Map<Integer, List<Scan>> aBySample = new LinkedHashMap<Integer, List<Scan>>();
		for (String aRow : theSelected) {
			String[] aParts = aRow.split(",");
			int aSample = Integer.parseInt(aParts[0].trim());
			for (Scan aScan : theScans) {
				if (aScan.sample == aSample && aScan.no == Integer.parseInt(aParts[3].trim())) {
					aBySample.computeIfAbsent(aSample, k -> new ArrayList<Scan>()).add(aScan);
				}
			}
		}
		int i = 0;
		for (List<Scan> aScans : aBySample.values()) {
			try (PrintWriter aOut = new PrintWriter(new File(theFolder, theBase + "_Sample" + (++i) + ".txt"))) {
				for (Scan aScan : aScans) {
					aOut.println(wiffHeader(aScan, theBase));
					writePoints(aOut, aScan, false);
					aOut.println();
				}
			}
		}
	}

	// ---- Waters ----

	static String watersHeader(Scan theScan) {
		return "Function: " + theScan.function + "; Retention Time: " + num(theScan.rt) + "; Precursor Ion: "
				+ num(theScan.precursor) + "; Charge State: " + theScan.charge + "; ScanNo: " + theScan.no + "; NewScanNo: "
				+ theScan.no + "; Polarity: " + theScan.polarity + "; CE: 0; FunctionType: " + (theScan.msLevel > 1 ? "MSMS" : "MS")
				+ "; MSLevel: " + theScan.msLevel + "; CENTROID: true";
	}

	static void watersHeaders(List<Scan> theScans, String theOut) throws IOException {
		try (PrintWriter aOut = new PrintWriter(theOut)) {
			for (Scan aScan : theScans) aOut.println(watersHeader(aScan));
		}
	}

	/**
	 * Writes <base>_Function.txt. Batch mode: "ScanFrom,ScanTo" then "from,to": the scans in that
	 * range. Otherwise rows "function,scan": those scans, in selection order.
	 */
	static void watersData(List<Scan> theScans, String theFolder, String theBase, List<String> theSelected, boolean isBatch)
			throws IOException {
		Map<String, List<Scan>> aByFile = new LinkedHashMap<String, List<Scan>>();
		if (isBatch) {
			int aFrom = Integer.MIN_VALUE, aTo = Integer.MAX_VALUE;
			if (!theSelected.isEmpty()) {
				String[] aRange = theSelected.get(0).split(",");
				aFrom = (int) Double.parseDouble(aRange[0].trim());
				aTo = (int) Double.parseDouble(aRange[1].trim());
			}
			List<Scan> aScans = new ArrayList<Scan>();
			for (Scan aScan : theScans) if (aScan.no >= aFrom && aScan.no <= aTo) aScans.add(aScan);
			aByFile.put(theBase + "_Function.txt", aScans);
		} else {
			for (String aRow : theSelected) {
				String[] aParts = aRow.split("[_,]");
				Scan aScan = find(theScans, Integer.parseInt(aParts[aParts.length - 1].trim()));
				if (aScan != null) aByFile.computeIfAbsent(theBase + "_Function.txt", k -> new ArrayList<Scan>()).add(aScan);
			}
		}
		for (Map.Entry<String, List<Scan>> aEntry : aByFile.entrySet()) {
			try (PrintWriter aOut = new PrintWriter(new File(theFolder, aEntry.getKey()))) {
				for (Scan aScan : aEntry.getValue()) {
					aOut.println(watersHeader(aScan));
					writePoints(aOut, aScan, false);
					aOut.println();
				}
			}
		}
	}

	/**
	 * Batch mode of the SONAR program: the selection file holds "ScanFrom,ScanTo", "from,to", then
	 * "OutputFolder" and the run's profile details folder. Writes &lt;base&gt;_Function.txt, a header a
	 * scan with its point count, highest m/z, highest intensity, TIC and BPI, and appends the points
	 * of the scans that have some to PROFILEDETAILS.scan in that folder, each as drift time, m/z and
	 * intensity (doubles), a charge count of 1 and the scan's charge (bytes).
	 */
	static void sonarData(List<Scan> theScans, String theFolder, String theBase, List<String> theSelected) throws IOException {
		String[] aRange = theSelected.get(0).split(",");
		File aDetails = new File(theSelected.get(theSelected.indexOf("OutputFolder") + 1), "PROFILEDETAILS.scan");
		aDetails.getParentFile().mkdirs();
		try (PrintWriter aOut = new PrintWriter(new File(theFolder, theBase + "_Function.txt"));
				DataOutputStream aData = new DataOutputStream(new FileOutputStream(aDetails, true))) {
			for (Scan aScan : theScans) {
				if (aScan.no < (int) Double.parseDouble(aRange[0].trim()) || aScan.no > (int) Double.parseDouble(aRange[1].trim())) continue;
				double aMaxMz = 0;
				for (double[] aPoint : aScan.points) {
					if (aPoint[1] == aScan.basePeak()) aMaxMz = aPoint[0];
					aData.writeDouble(aPoint[2]);
					aData.writeDouble(aPoint[0]);
					aData.writeDouble(aPoint[1]);
					aData.writeByte(1);
					aData.writeByte(aScan.charge);
				}
				aOut.println(watersHeader(aScan) + "; MZCount: " + aScan.points.size() + "; MaxMZ: " + num(aMaxMz)
						+ "; MaxIntensity: " + num(aScan.basePeak()) + "; Tic: " + num(aScan.tic()) + "; Bpi: " + num(aScan.basePeak()));
			}
		}
	}

	// ---- Bruker (retention time in seconds) ----

	static String brukerHeader(Scan theScan) {
		return "Scan: " + theScan.no + "; MSLevel: " + theScan.msLevel + "; Precursor Ion: " + num(theScan.precursor)
				+ "; Charge State: " + theScan.charge + "; Retention Time: " + num(theScan.rt * 60) + "; Polarity: "
				+ (theScan.polarity.startsWith("-") ? 1 : 0) + "; ProfileData: 0; LineData: 1";
	}

	static void brukerHeaders(List<Scan> theScans, String theOut) throws IOException {
		try (PrintWriter aOut = new PrintWriter(theOut)) {
			for (Scan aScan : theScans) aOut.println(brukerHeader(aScan));
		}
	}

	/** Exactly the selected scans, in order, with no blank line between them. */
	static void brukerData(List<Scan> theScans, String theOut, List<String> theSelected) throws IOException {
		try (PrintWriter aOut = new PrintWriter(theOut)) {
			for (String aNo : theSelected) {
				Scan aScan = find(theScans, Integer.parseInt(aNo));
				if (aScan == null) continue;
				aOut.println(brukerHeader(aScan));
				writePoints(aOut, aScan, false);
			}
		}
	}

	// ---- Shimadzu ----

	static String lcdHeader(Scan theScan) {
		return "Segment: " + theScan.segment + "; Event: " + theScan.event + "; Retention Time: " + num(theScan.rt)
				+ "; Precursor Ion: " + num(theScan.precursor) + "; Charge State: " + theScan.charge + "; ScanNo: " + theScan.no
				+ "; NewScanNo: " + theScan.no + "; Polarity: " + theScan.polarity + "; Inst: QTOF; ScanType: "
				+ (theScan.msLevel > 1 ? "MSMS" : "MS") + "; MSLevel: " + theScan.msLevel + "; CENTROID: true";
	}

	static void lcdHeaders(List<Scan> theScans, String theOut) throws IOException {
		try (PrintWriter aOut = new PrintWriter(theOut)) {
			for (Scan aScan : theScans) aOut.println(lcdHeader(aScan));
		}
	}

	/** Rows "segment,event,scan": one file <base>_Segment<s>_Event<e>.txt per selected event. */
	static void lcdData(List<Scan> theScans, String theFolder, String theBase, List<String> theSelected) throws IOException {
		Map<String, List<Scan>> aByEvent = new LinkedHashMap<String, List<Scan>>();
		for (String aRow : theSelected) {
			String[] aParts = aRow.split(",");
			Scan aScan = find(theScans, Integer.parseInt(aParts[2].trim()));
			if (aScan != null) {
				aByEvent.computeIfAbsent(theBase + "_Segment" + aParts[0].trim() + "_Event" + aParts[1].trim() + ".txt",
						k -> new ArrayList<Scan>()).add(aScan);
			}
		}
		for (Map.Entry<String, List<Scan>> aEntry : aByEvent.entrySet()) {
			try (PrintWriter aOut = new PrintWriter(new File(theFolder, aEntry.getKey()))) {
				for (Scan aScan : aEntry.getValue()) {
					aOut.println(lcdHeader(aScan));
					writePoints(aOut, aScan, false);
					aOut.println();
				}
			}
		}
	}
}
