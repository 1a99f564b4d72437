/*
 * Literal text part; toString returns the text directly without going through a writer.
 */
package net.calravik;

import java.io.PrintWriter;

public class PartTextStatic extends IETemplate
{
	String text;

	public PartTextStatic(String _text)
	{
		this.text = _text;
	}

	public String toString(IVarContext vs)
	{
		return text;
	}

	public void write(IVarContext vs,PrintWriter pw)
	{
		pw.write(text);
	}
}
