/*
 * Expands $include{path} markers by recursively reading each referenced source relative to the
 * current path and splicing the result into the text.
 */
package net.calravik;

public class IncluderGeneral
{
	SourceReader sr;

	public IncluderGeneral(SourceReader sr)
	{
		this.sr = sr;
	}

	public String read(String path, String encoding) throws Exception
	{
		String result = sr.readString(path, encoding);

		int begin = 0;
		// Starting at -1 lets end+1 copy from index 0; afterwards end marks the closing brace.
		int end = -1;

		begin = result.indexOf("$include{");
		if (begin < 0) return result;
		
		StringBuffer sb = new StringBuffer();

		while (begin >= 0)
		{
			sb.append(result.substring(end+1, begin));

			end = result.indexOf("}", begin);

			// The offset 9 is the length of "$include{".
			String includepath = result.substring(begin + 9, end).trim();

			String includeresult = read(sr.getPath(path, includepath), encoding);

			sb.append(includeresult);
			
			begin = result.indexOf("$include{", end);
		}
		
		sb.append(result.substring(end+1));
		
		return sb.toString();
	}
}
