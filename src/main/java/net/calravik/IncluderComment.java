/*
 * Expands include comments by reading a source and replacing each include directive with the
 * recursively expanded text of the path it names. Each path is resolved against the including
 * file's path through the SourceReader. The count totals every directive expanded, nested ones
 * included, over all reads on this instance.
 */
package net.calravik;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncluderComment
{
	SourceReader sr;
	int count = 0;

	public IncluderComment(SourceReader sr)
	{
		this.sr = sr;
	}

	/**
	 * The lazy group captures the double-quoted path; a subclass may swap in another pattern
	 * before read is called.
	 */
	protected Pattern beginPattern = Pattern
			.compile("<!--#include\\s+virtual=\"(.+?)\"\\s*-->");

	public String read(String path, String encoding) throws Exception
	{
		String result = sr.readString(path, encoding);

		int begin = 0;
		int end = 0;
		Matcher m = beginPattern.matcher(result);

		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			begin = m.start();

			// end holds the end of the previous match, so the text between directives is copied as
			// it stands.
			sb.append(result.substring(end, begin));

			end = m.end();

			String includepath = m.group(1);

			String includeresult = read(sr.getPath(path, includepath), encoding);

			sb.append(includeresult);

			count++;
		}
		sb.append(result.substring(end));
		return sb.toString();
	}

	public int getCount()
	{
		return count;
	}


	public static void main(String args[])
	{
		String s = "abc <!--#include virtual=\"test/hello.html\"--> cde";
		Pattern beginPattern = Pattern.compile("<!--#include\\s+virtual=\"(.+?)\"\\s*-->");
		Matcher m = beginPattern.matcher(s);

		if (m.find())
		{
			System.out.println(m.group());
			System.out.println(m.groupCount());
			System.out.println(m.group(1));
			System.out.println(s.charAt(m.end()));
		}
	}

}
