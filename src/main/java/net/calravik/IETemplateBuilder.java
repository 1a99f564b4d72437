/*
 * Contract for producing a template from a named source in a given text encoding.
 */
package net.calravik;

public interface IETemplateBuilder
{
	public IETemplate build(String templateName,String encoding)
	throws Exception;


}
