/*
 * Writes a list of child templates to one writer, in the order they were added.
 */
package net.calravik;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ETemplate extends IETemplate
{
	List parts = new ArrayList();

	public void write(IVarContext vs,PrintWriter pw)
	{
		if (parts != null)
		{
			Iterator iter = parts.iterator();
			while (iter.hasNext())
			{
				IETemplate part = (IETemplate)iter.next();

				part.write(vs,pw);
			}
		}
	}

	public void addPart(IETemplate et)
	{
		// Ignore parts write nothing, so they are dropped here and never stored.
		if (et instanceof PartIgnore) return;

		parts.add(et);
	}
}
