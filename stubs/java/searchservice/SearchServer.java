// Stand-in for the maker's lipid search server (the web application "simlipid" that the
// desktop program sends its searches to), which is not part of this source and can't be had.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the lipid search server: serves the web application /simlipid on this machine, and
 * alike /SLServer, the server monitor's name for it (its SL.LOCALSERVER.APP).
 * A request for /simlipid/servlet/com.braderen.lipid.control.Name (or ...lipid.utility.Name) is
 * handled by the class searchservice.Name (an HttpHandler), found by name, so a servlet is added
 * as a new class.
 * It searches its own lipid table (lipids.txt) with its adduct table (adducts.txt): every
 * answer is computed from the request. A servlet it lacks, or a request it can't read, gets the
 * error answer the program's parsers show, <err_msg v="..."/>.
 *
 * Start: stubs/bin/search-service.sh [port] (default 7090, the port of Data/ServerConfig.xml).
 */
public class SearchServer
{
	public static final String APP = "/simlipid";

	/** The servlets' path: the program names them com.braderen.lipid.control.Name or com.braderen.lipid.utility.Name. */
	public static final String SERVLET_PREFIX = APP + "/servlet/com.braderen.lipid.";

	/** The application as the server monitor asks for it (the Tomcat stand-in's web server). */
	public static final String MONITOR_APP = "/SLServer";

	public static void main(String[] theArgs) throws Exception
	{
		int aPort = theArgs.length > 0 ? Integer.parseInt(theArgs[0]) : 7090;
		start(aPort);
		System.out.println("Search server stand-in: http://localhost:" + aPort + APP);
	}

	/** Starts the server on thePort of this machine (0: a free port, see getAddress()). */
	public static HttpServer start(int thePort) throws IOException
	{
		HttpServer aServer = HttpServer.create(new InetSocketAddress("localhost", thePort), 0);
		aServer.createContext(APP + "/", SearchServer::dispatch);
		aServer.createContext(MONITOR_APP + "/", SearchServer::dispatch);
		aServer.setExecutor(Executors.newCachedThreadPool(aRunnable ->
		{
			Thread aThread = new Thread(aRunnable, "search-service");
			aThread.setDaemon(true);
			return aThread;
		}));
		aServer.start();
		return aServer;
	}

	private static void dispatch(HttpExchange theExchange) throws IOException
	{
		try
		{
			String aPath = theExchange.getRequestURI().getPath();
			String aName = aPath.startsWith(SERVLET_PREFIX) || aPath.startsWith(SERVLET_PREFIX.replace(APP, MONITOR_APP)) ? aPath.substring(aPath.lastIndexOf('.') + 1) : "";
			HttpHandler aHandler = aName.matches("[A-Za-z0-9]+") ? handler(aName) : null;
			if (aHandler == null)
				sendGzip(theExchange, Xml.error("The search server has no servlet " + aPath));
			else
				aHandler.handle(theExchange);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			try
			{
				sendGzip(theExchange, Xml.error("The search server could not read the request: " + theException.getMessage()));
			}
			catch (Exception theAlreadySent)
			{
				// The answer had begun; the program sees it cut short.
			}
		}
		finally
		{
			theExchange.close();
		}
	}

	private static HttpHandler handler(String theName) throws Exception
	{
		try
		{
			Class<?> aClass = Class.forName(SearchServer.class.getPackage().getName() + "." + theName);
			if (!HttpHandler.class.isAssignableFrom(aClass))
				return null;
			return (HttpHandler) aClass.getDeclaredConstructor().newInstance();
		}
		catch (ClassNotFoundException theException)
		{
			return null;
		}
	}

	/** The request body, gunzipped when it is a gzip stream (the program's *.gzip requests). */
	public static byte[] body(HttpExchange theExchange) throws IOException
	{
		byte[] aBytes = theExchange.getRequestBody().readAllBytes();
		if (aBytes.length > 1 && (aBytes[0] & 0xff) == 0x1f && (aBytes[1] & 0xff) == 0x8b)
		{
			try (GZIPInputStream aIn = new GZIPInputStream(new ByteArrayInputStream(aBytes)))
			{
				return aIn.readAllBytes();
			}
		}
		return aBytes;
	}

	/** The request body as text (ISO-8859-1, as the program writes its requests). */
	public static String bodyText(HttpExchange theExchange) throws IOException
	{
		return new String(body(theExchange), StandardCharsets.ISO_8859_1);
	}

	/** The query parameters of a GET request. */
	public static Map<String, String> query(HttpExchange theExchange)
	{
		Map<String, String> aQuery = new LinkedHashMap<String, String>();
		String aRaw = theExchange.getRequestURI().getRawQuery();
		if (aRaw != null)
		{
			for (String aPair : aRaw.split("&"))
			{
				int aEq = aPair.indexOf('=');
				if (aEq > 0)
					aQuery.put(URLDecoder.decode(aPair.substring(0, aEq), StandardCharsets.UTF_8),
							URLDecoder.decode(aPair.substring(aEq + 1), StandardCharsets.UTF_8));
			}
		}
		return aQuery;
	}

	/** Answers with theText gzipped (the program gunzips the body into its output file). */
	public static void sendGzip(HttpExchange theExchange, String theText) throws IOException
	{
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		try (GZIPOutputStream aOut = new GZIPOutputStream(aBytes))
		{
			aOut.write(theText.getBytes(StandardCharsets.UTF_8));
		}
		send(theExchange, aBytes.toByteArray());
	}

	/** Answers with plain text lines. */
	public static void sendText(HttpExchange theExchange, String theText) throws IOException
	{
		send(theExchange, theText.getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange theExchange, byte[] theBytes) throws IOException
	{
		theExchange.sendResponseHeaders(200, theBytes.length == 0 ? -1 : theBytes.length);
		OutputStream aOut = theExchange.getResponseBody();
		aOut.write(theBytes);
		aOut.close();
	}
}
