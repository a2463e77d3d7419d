// Part of the search server stand-in (see SearchServer): an LC-MS limit call.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** How many profiles one LC-MS peak detection may take, one line (the program's own fallback). */
public class GetMaxProfilesLCMSPeakDetectionCountServlet implements HttpHandler
{
	public static final int MAX_PROFILES = 200;

	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		SearchServer.sendText(theExchange, MAX_PROFILES + "\n");
	}
}
