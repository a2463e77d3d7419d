// Part of the search server stand-in (see SearchServer): compact XML answers.
package searchservice;

/**
 * Writes compact XML, with no whitespace between tags.
 */
public class Xml
{
	private final StringBuilder itsOut = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

	public Xml open(String theName, String... theAttributes)
	{
		itsOut.append('<').append(theName);
		for (int i = 0; i + 1 < theAttributes.length; i += 2)
			itsOut.append(' ').append(theAttributes[i]).append("=\"").append(escape(theAttributes[i + 1])).append('"');
		itsOut.append('>');
		return this;
	}

	public Xml close(String theName)
	{
		itsOut.append("</").append(theName).append('>');
		return this;
	}

	/** An element with attributes and no content. */
	public Xml empty(String theName, String... theAttributes)
	{
		open(theName, theAttributes);
		itsOut.setLength(itsOut.length() - 1);
		itsOut.append("/>");
		return this;
	}

	/** An element holding text. */
	public Xml text(String theName, Object theText)
	{
		return open(theName).raw(escape(String.valueOf(theText))).close(theName);
	}

	private Xml raw(String theText)
	{
		itsOut.append(theText);
		return this;
	}

	public static String escape(String theText)
	{
		return theText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The error answer the program's parsers show: a root holding err_msg v="...". */
	public static String error(String theMessage)
	{
		return new Xml().open("result").empty("err_msg", "v", theMessage).close("result").toString();
	}

	@Override
	public String toString()
	{
		return itsOut.toString();
	}
}
