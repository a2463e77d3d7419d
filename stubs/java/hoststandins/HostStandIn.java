// Stand-in for the licence, update and mail hosts that can't be had here (see the class comment).
package hoststandins;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * Stand-in for the maker's hosts, which can't be had here: the licence host, the update host and
 * the mail host. Each answers every request with one fixed line: the licence host "REFUSED",
 * the update host a version file of version 0 (no update), the mail host "NOT SENT". They listen
 * on this machine, on the ports of the settings toolkit.licence.host, toolkit.update.host and
 * toolkit.mail.host (defaults 8061, 8062, 8063), which the program reads too.
 */
public class HostStandIn
{
	public static final String LICENCE_REPLY = "REFUSED";

	public static final String UPDATE_REPLY = "Version = 0";

	public static final String MAIL_REPLY = "NOT SENT";

	/**
	 * Starts a host on thePort of this machine that answers every request with theReply.
	 */
	public static HttpServer start(int thePort, String theReply) throws Exception
	{
		HttpServer aServer = HttpServer.create(new InetSocketAddress("localhost", thePort), 0);
		aServer.createContext("/", theExchange ->
		{
			InputStream aIn = theExchange.getRequestBody();
			aIn.readAllBytes();
			byte[] aReply = (theReply + "\n").getBytes("UTF-8");
			theExchange.sendResponseHeaders(200, aReply.length);
			OutputStream aOut = theExchange.getResponseBody();
			aOut.write(aReply);
			aOut.close();
		});
		aServer.start();
		return aServer;
	}

	private static int port(String theSetting, String theDefault) throws Exception
	{
		return new URL(System.getProperty(theSetting, theDefault)).getPort();
	}

	public static void main(String[] theArgs) throws Exception
	{
		start(port("toolkit.licence.host", "http://localhost:8061"), LICENCE_REPLY);
		start(port("toolkit.update.host", "http://localhost:8062"), UPDATE_REPLY);
		start(port("toolkit.mail.host", "http://localhost:8063"), MAIL_REPLY);
		System.out.println("Licence, update and mail host stand-ins are running.");
	}
}
