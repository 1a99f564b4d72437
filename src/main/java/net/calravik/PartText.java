/*
 * Splits raw text into static runs and ${...} expressions once, at construction, then writes the
 * parts in order.
 */
package net.calravik;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PartText extends IETemplate
{
	List parts = new ArrayList();

	public PartText(String _text)
	{
		if (_text == null)
		{
			return;
		}

		int elindex = 0;
		int elend = 0;
		int beginsearch = 0;
		int quindex = 0;
		int alindex = 0;

		// A '!' inside the braces selects the context-formatter part and wins over '?', which
		// selects the configured formatter class; e.g. "a${x?f}b" yields static "a", a format part
		// for "${x?f}", then static "b".
		while ((elindex = _text.indexOf("${",beginsearch)) != -1)
		{
			elend = _text.indexOf("}",elindex);
			quindex = _text.indexOf("?",elindex);
			alindex = _text.indexOf("!",elindex);

			parts.add(new PartTextStatic(_text.substring(beginsearch,elindex)));
			
			if (alindex > elindex && alindex < elend)
			{
				parts.add(new PartTextElFormat0(_text.substring(elindex,elend+1)));
			}
			else if (quindex > elindex && quindex < elend)
			{
				parts.add(new PartTextElFormat(_text.substring(elindex,elend+1)));
			}
			else
			{
				parts.add(new PartTextEl(_text.substring(elindex,elend+1)));
			}


			beginsearch = elend + 1;
		}

		// The trailing static run is added even when it is empty.
		parts.add(new PartTextStatic(_text.substring(beginsearch,_text.length())));

	}

	public void write(IVarContext vs,PrintWriter pw)
	{
		Iterator iter = parts.iterator();
		while (iter.hasNext())
		{
			IETemplate et = (IETemplate)iter.next();
			
			et.write(vs, pw);
		}
	}
}
