/*
 * Part that stores nothing and writes nothing; ETemplate.addPart discards it.
 */
package net.calravik;

import java.io.PrintWriter;

public class PartIgnore extends IETemplate
{

	public PartIgnore(String _text)
	{

	}

	public void write(IVarContext vs,PrintWriter pw)
	{

	}
}
