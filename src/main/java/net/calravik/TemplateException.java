/*
 * Unchecked exception the parser throws when a section tag has no matching end.
 */
package net.calravik;

public class TemplateException extends RuntimeException
{
	public TemplateException()
	{
		super();
	}
	
	public TemplateException(String msg)
	{
		super(msg);
	}

	public TemplateException(Exception e)
	{
		super(e);
	}
}
