package com.braderen.toolkit300.mail;

import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.activation.data.HostInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

/**
 * Sends the user's message to the maker through the mail host of the setting and tells the user
 * whether it was sent.
 */
public class MailManager
{
	/**
	 * Asks for a message and sends it.
	 */
	public MailManager()
	{
		// Making a MailManager prompts at once; a cancelled or blank message sends nothing.
		String aMsg = JOptionPane.showInputDialog(null, "Your message:", "Get In Touch",
			JOptionPane.QUESTION_MESSAGE);
		if (aMsg != null && aMsg.trim().length() > 0)
		{
			// send runs on the calling thread, so the dialog waits for it.
			JOptionPane.showMessageDialog(null, send(aMsg) ? "Your message was sent."
				: "Your message could not be sent.", "Get In Touch", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Posts theMsg to the mail host; true only when the host answers "SENT".
	 */
	public boolean send(String theMsg)
	{
		try
		{
			HttpURLConnection aConnection = (HttpURLConnection) new URL(HostInfo.MAIL_HOST + "/mail").openConnection();
			// Connecting and reading may each wait up to 5 seconds, about 10 in all.
			aConnection.setConnectTimeout(5000);
			aConnection.setReadTimeout(5000);
			aConnection.setDoOutput(true);
			aConnection.setRequestMethod("POST");
			OutputStream aOut = aConnection.getOutputStream();
			// Both fields are URL-encoded as UTF-8.
			aOut.write(("Product=" + URLEncoder.encode(IApplication.RES_MSG.getString("APP_NAME_STR"), "UTF-8")
				+ "&Message=" + URLEncoder.encode(theMsg, "UTF-8")).getBytes("UTF-8"));
			aOut.close();
			BufferedReader aReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
			// Only the first reply line counts, and it must equal "SENT" exactly.
			String aReply = aReader.readLine();
			aReader.close();
			return "SENT".equals(aReply);
		}
		catch (Exception theExcp)
		{
			// Any failure, including an HTTP error status that makes getInputStream throw, reads
			// as not sent.
			return false;
		}
	}
}
