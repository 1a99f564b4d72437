/*
 * Reads source text by path and resolves include paths against a base path.
 */
package net.calravik;

public interface SourceReader
{
	public String readString(String path,String encoding)
	throws Exception;

	public String getPath(String basePath,String includePath);
}
