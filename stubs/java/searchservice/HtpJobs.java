// Part of the search service stand-in (see SearchServer): the high-throughput (HTP) jobs of the
// HTP lipid search and of the HTP lipid quantitation search.
package searchservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;

/**
 * The HTP jobs of the stand-in. A submitted request (a ZIP of Parameters.txt, the search
 * parameter files and one &lt;profileNo&gt;.txt per profile) becomes a job under a new
 * alphanumeric job number; a worker thread then searches its profiles one after the other, each
 * as the single search of its kind does, taking searchservice.htpDelayMs milliseconds (a system
 * property, 2000 by default) per profile as a queued server would. Status lists the profiles not
 * yet searched; the results are a ZIP of one &lt;profileNo&gt;.xml per profile plus the files the
 * job adds (the lipid records of the hits). A job number the server does not know, or a job not
 * yet done, is answered with a Status header, which the program shows.
 */
public class HtpJobs
{
	/** One submitted job: its profiles in order, the search of one profile, the results so far. */
	static class Job
	{
		final String no;
		final List<Integer> profiles;
		final Map<Integer, String> results = new ConcurrentHashMap<>();
		final Function<Integer, String> search;
		final Function<Job, Map<String, String>> extraFiles;
		int feedback = -1;

		Job(String theNo, List<Integer> theProfiles, Function<Integer, String> theSearch, Function<Job, Map<String, String>> theExtraFiles)
		{
			no = theNo;
			profiles = theProfiles;
			search = theSearch;
			extraFiles = theExtraFiles;
		}

		List<Integer> pending(List<Integer> theAsked)
		{
			List<Integer> aPending = new ArrayList<>();
			for (Integer aProfile : theAsked)
			{
				if (profiles.contains(aProfile) && !results.containsKey(aProfile))
				{
					aPending.add(aProfile);
				}
			}
			return aPending;
		}
	}

	/** The most profiles one HTP job may hold. */
	public static final int MAX_PROFILES = 100;

	private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(theRunnable ->
	{
		Thread aThread = new Thread(theRunnable, "htp-worker");
		aThread.setDaemon(true);
		return aThread;
	});

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Starts a job over theProfiles and returns its number. */
	static String submit(List<Integer> theProfiles, Function<Integer, String> theSearch, Function<Job, Map<String, String>> theExtraFiles)
	{
		String aNo = "HTP" + Long.toString(System.currentTimeMillis(), 36).toUpperCase() + Integer.toString(RANDOM.nextInt(36 * 36 * 36), 36).toUpperCase();
		Job aJob = new Job(aNo, theProfiles, theSearch, theExtraFiles);
		JOBS.put(aNo, aJob);
		long aDelay = Long.getLong("searchservice.htpDelayMs", 2000L);
		WORKER.submit(() ->
		{
			for (Integer aProfile : aJob.profiles)
			{
				String aResult;
				try
				{
					Thread.sleep(aDelay);
					aResult = aJob.search.apply(aProfile);
				}
				catch (InterruptedException theException)
				{
					return;
				}
				catch (Exception theException)
				{
					theException.printStackTrace();
					aResult = Xml.error("The search of profile " + aProfile + " failed: " + theException.getMessage());
				}
				aJob.results.put(aProfile, aResult);
			}
		});
		return aNo;
	}

	/** Whether a job has profiles not yet searched. */
	static boolean anyPending()
	{
		for (Job aJob : JOBS.values())
		{
			if (aJob.pending(aJob.profiles).size() > 0)
			{
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ requests

	/** The entries of a ZIP request body, by file name, as text. */
	static Map<String, String> unzip(byte[] theBody) throws Exception
	{
		Map<String, String> aFiles = new LinkedHashMap<>();
		try (ZipInputStream aZip = new ZipInputStream(new ByteArrayInputStream(theBody)))
		{
			ZipEntry aEntry;
			while ((aEntry = aZip.getNextEntry()) != null)
			{
				String aName = aEntry.getName().substring(Math.max(aEntry.getName().lastIndexOf('/'), aEntry.getName().lastIndexOf('\\')) + 1);
				aFiles.put(aName, new String(aZip.readAllBytes(), StandardCharsets.ISO_8859_1));
			}
		}
		if (aFiles.isEmpty())
		{
			throw new IllegalArgumentException("The request is not a ZIP of request files");
		}
		return aFiles;
	}

	static String gunzip(byte[] theBody) throws Exception
	{
		try (GZIPInputStream aIn = new GZIPInputStream(new ByteArrayInputStream(theBody)))
		{
			return new String(aIn.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	/** The profile files of a request (&lt;number&gt;.txt), by profile number in request order. */
	static Map<Integer, String> profileFiles(Map<String, String> theFiles)
	{
		Map<Integer, String> aProfiles = new LinkedHashMap<>();
		for (Map.Entry<String, String> aFile : theFiles.entrySet())
		{
			Matcher aMatcher = Pattern.compile("(\\d+)\\.txt").matcher(aFile.getKey());
			if (aMatcher.matches())
			{
				aProfiles.put(Integer.valueOf(aMatcher.group(1)), aFile.getValue());
			}
		}
		return aProfiles;
	}

	/**
	 * The blocks randomno=R / profilenostart= / numbers / profilenoend of a status or results
	 * request, by job number in request order (a job number may come more than once).
	 */
	static List<Object[]> blocks(String theText)
	{
		List<Object[]> aBlocks = new ArrayList<>();
		String aNo = null;
		List<Integer> aProfiles = null;
		for (String aLine : theText.replace("\r", "").split("\n"))
		{
			aLine = aLine.trim();
			if (aLine.startsWith("randomno="))
			{
				aNo = aLine.substring("randomno=".length()).trim();
			}
			else if (aLine.startsWith("profilenostart"))
			{
				aProfiles = new ArrayList<>();
			}
			else if (aLine.startsWith("profilenoend"))
			{
				aBlocks.add(new Object[] { aNo, aProfiles });
				aProfiles = null;
			}
			else if (aProfiles != null && aLine.length() > 0)
			{
				aProfiles.add(Integer.valueOf(aLine));
			}
		}
		return aBlocks;
	}

	// ------------------------------------------------------------------ answers

	/** Answers a submit: the line randomno=R the program stores, or an error line it shows. */
	static void answerSubmit(HttpExchange theExchange, Function<Map<String, String>, String> theSubmit)
	{
		String aAnswer;
		try
		{
			aAnswer = "randomno=" + theSubmit.apply(unzip(theExchange.getRequestBody().readAllBytes())) + "\n";
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			aAnswer = "The high throughput search request could not be read: " + theException.getMessage() + "\n";
		}
		send(theExchange, aAnswer.getBytes(StandardCharsets.UTF_8), null);
	}

	/** Answers a status request (gzip text): each block sent back with its profiles still pending. */
	static void answerStatus(HttpExchange theExchange)
	{
		try
		{
			StringBuilder aAnswer = new StringBuilder();
			for (Object[] aBlock : blocks(gunzip(theExchange.getRequestBody().readAllBytes())))
			{
				@SuppressWarnings("unchecked")
				List<Integer> aAsked = (List<Integer>) aBlock[1];
				Job aJob = JOBS.get(aBlock[0]);
				// A job the server does not know has none of its profiles searched.
				List<Integer> aPending = aJob == null ? aAsked : aJob.pending(aAsked);
				aAnswer.append("randomno=").append(aBlock[0]).append("\nprofilenostart=\n");
				for (Integer aProfile : aPending)
				{
					aAnswer.append(aProfile).append('\n');
				}
				aAnswer.append("profilenoend\n");
			}
			send(theExchange, gzip(aAnswer.toString()), null);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			theExchange.close();
		}
	}

	/**
	 * Answers a results request: POST of a ZIP holding R.txt gives the results ZIP, or a Status
	 * header when the job is unknown or not done; GET ?FeedBack=n&amp;RandomNo=R records how many
	 * files the program read.
	 */
	static void answerResults(HttpExchange theExchange)
	{
		try
		{
			if ("GET".equals(theExchange.getRequestMethod()))
			{
				Map<String, String> aParams = SearchServer.query(theExchange);
				Job aJob = JOBS.get(aParams.get("RandomNo"));
				if (aJob != null && aParams.get("FeedBack") != null)
				{
					aJob.feedback = Integer.parseInt(aParams.get("FeedBack").trim());
				}
				send(theExchange, new byte[0], aJob == null ? "Unknown search ID" : "OK");
				return;
			}
			Map<String, String> aFiles = unzip(theExchange.getRequestBody().readAllBytes());
			List<Object[]> aBlocks = blocks(aFiles.values().iterator().next());
			if (aBlocks.isEmpty())
			{
				send(theExchange, new byte[0], "The results request names no search ID.");
				return;
			}
			String aNo = (String) aBlocks.get(0)[0];
			@SuppressWarnings("unchecked")
			List<Integer> aAsked = (List<Integer>) aBlocks.get(0)[1];
			Job aJob = JOBS.get(aNo);
			if (aJob == null)
			{
				send(theExchange, new byte[0], "No high throughput search with the ID " + aNo + " is known to the server.");
				return;
			}
			List<Integer> aPending = aJob.pending(aAsked);
			if (aPending.size() > 0)
			{
				send(theExchange, new byte[0], "The search " + aNo + " is in progress: " + aPending.size() + " of "
						+ aAsked.size() + " profiles pending. Please try again later.");
				return;
			}
			ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
			try (ZipOutputStream aZip = new ZipOutputStream(aBytes))
			{
				Map<String, String> aOut = new LinkedHashMap<>(aJob.extraFiles.apply(aJob));
				for (Integer aProfile : aAsked)
				{
					if (aJob.results.containsKey(aProfile))
					{
						aOut.put(aProfile + ".xml", aJob.results.get(aProfile));
					}
				}
				for (Map.Entry<String, String> aFile : aOut.entrySet())
				{
					aZip.putNextEntry(new ZipEntry(aFile.getKey()));
					aZip.write(aFile.getValue().getBytes(StandardCharsets.UTF_8));
					aZip.closeEntry();
				}
			}
			send(theExchange, aBytes.toByteArray(), null);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			send(theExchange, new byte[0], "The results request could not be read: " + theException.getMessage());
		}
	}

	/** The lipid records (&lt;lpn&gt; blocks) in theAnswers, each lipid once, as one XML document. */
	static String lipidRecords(Iterable<String> theAnswers)
	{
		Map<String, String> aRecords = new LinkedHashMap<>();
		Pattern aPattern = Pattern.compile("<lpn n=\"(\\d+)\".*?</lpn>");
		for (String aAnswer : theAnswers)
		{
			Matcher aMatcher = aPattern.matcher(aAnswer);
			while (aMatcher.find())
			{
				aRecords.putIfAbsent(aMatcher.group(1), aMatcher.group());
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + String.join("", aRecords.values()) + "</result>";
	}

	static byte[] gzip(String theText) throws Exception
	{
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		try (GZIPOutputStream aGzip = new GZIPOutputStream(aBytes))
		{
			aGzip.write(theText.getBytes(StandardCharsets.UTF_8));
		}
		return aBytes.toByteArray();
	}

	static void send(HttpExchange theExchange, byte[] theBytes, String theStatus)
	{
		try
		{
			theExchange.getRequestBody().readAllBytes();
			if (theStatus != null)
			{
				theExchange.getResponseHeaders().set("Status", theStatus);
			}
			theExchange.sendResponseHeaders(200, theBytes.length == 0 ? -1 : theBytes.length);
			OutputStream aOut = theExchange.getResponseBody();
			aOut.write(theBytes);
			aOut.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			theExchange.close();
		}
	}
}
