/*
 * Repeats its inner template once for each child context in the named list, in list order; a null
 * list renders nothing.
 */
package net.calravik;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class PartList extends IETemplate
{
	IETemplate etemp = null;
	String name = null;

	public PartList(String _name,IETemplate _et)
	{
		this.name = _name;
		this.etemp = _et;
	}

	public void write(IVarContext vs,PrintWriter pw)
	{
		List vses = vs.getList(name);
		
		if (vses == null)
		{
			return;
		}
		

		Iterator iter = vses.iterator();
		while (iter.hasNext())
		{
			// Each element becomes the context for one pass, so names inside the section resolve
			// there first.
			IVarContext value = (IVarContext)iter.next();
			
			etemp.write(value, pw);
		}

	}
}
