/*
 * Checks include expansion on files that each test first writes into a JUnit temporary folder
 * through write. Each test reads a main file through IncluderComment, IncluderComment1,
 * IncluderGeneral or one of the two file builders, then compares the expanded or rendered text
 * with the expected string. The commands test also runs the command-line entry points and captures
 * what they print by swapping System.out.
 */
package net.calravik;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;

import net.calravik.util.CalravikFileBuilder;
import net.calravik.util.ETemplateFileBuilder;
import net.calravik.util.FileSourceReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IncluderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates parent folders so nested names such as "sub/part.html" can be written, and always
	 * writes UTF-8. The returned path uses forward slashes so that expected strings built from it
	 * match on Windows as well.
	 */
	String write(String name, String text) throws Exception
	{
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		w.write(text);
		w.close();
		return f.getPath().replace('\\', '/');
	}

	@Test
	public void commentIncludesRelativeAbsoluteAndMissing() throws Exception
	{
		// abs is an absolute path, so the include inside sub/part.html checks that absolute
		// targets work from a nested file. In main.html, "sub/part.html" resolves against main's
		// folder, and gone.html does not exist.
		String abs = write("abs.html", "绝对");
		write("sub/part.html", "[<!--#include virtual=\"" + abs + "\"-->]");
		String main = write("main.html", "a<!--#include virtual=\"sub/part.html\"-->b<!--#include virtual=\"gone.html\" -->c");

		IncluderComment inc = new IncluderComment(new FileSourceReader());
		// A missing target is replaced inline by "[ File check : <resolved path> ]" instead of
		// failing.
		assertEquals("a[绝对]b[ File check : " + tmp.getRoot().getPath().replace('\\', '/') + "/gone.html ]c",
				inc.read(main, "UTF-8"));
		// The count is 3: the two directives in main.html plus the one inside part.html.
		assertEquals(3, inc.getCount());

		write("q.html", "Q");
		String single = write("single.html", "x<!--#include virtual='q.html' -->y");
		// IncluderComment1 is run on a single-quoted virtual attribute with a space before the
		// closing "-->".
		assertEquals("xQy", new IncluderComment1(new FileSourceReader()).read(single, "UTF-8"));
	}

	@Test
	public void generalIncludes() throws Exception
	{
		write("sub/in.html", "<$include{ deeper.html }>");
		write("sub/deeper.html", "D");
		String main = write("main.html", "a$include{sub/in.html}b$include{sub/deeper.html}");
		// " deeper.html " inside in.html is trimmed and resolved against sub/, the folder of the
		// including file. The angle brackets around the directive stay in the output, giving
		// "<D>".
		assertEquals("a<D>bD", new IncluderGeneral(new FileSourceReader()).read(main, "UTF-8"));
	}

	@Test
	public void buildersParseExpandedFiles() throws Exception
	{
		write("row.html", "<!-- begin list: rows -->${item};<!-- end list -->");
		VarContext root = new VarContext();
		root.setVar("rows", java.util.Arrays.asList("x", "y"));

		IETemplateBuilder comments = new CalravikFileBuilder();
		// Both builders expand includes before parsing, so the list block that comes from row.html
		// renders against rows as "x;y;".
		assertEquals("x;y;", comments.build(write("c.html", "<!--#include virtual=\"row.html\"-->"), "UTF-8").toString(root));
		IETemplateBuilder general = new ETemplateFileBuilder();
		assertEquals("x;y;", general.build(write("g.html", "$include{row.html}"), "UTF-8").toString(root));
	}

	@Test
	public void commands() throws Exception
	{
		write("part.html", "P");
		String main = write("page.html", "a<!--#include virtual=\"part.html\"-->b");
		// Given a file and an encoding, main writes the expanded text next to the input under the
		// ".included.html" name.
		CalravikFileBuilder.main(new String[] { main, "UTF-8" });
		assertEquals("aPb", new FileSourceReader().readString(main.replace(".html", ".included.html"), "UTF-8"));

		// System.out is restored in finally so that a failing call cannot leave later tests
		// printing into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try
		{
			CalravikFileBuilder.main(new String[0]);
			IncluderComment.main(new String[0]);
			IncluderComment1.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		String n = System.getProperty("line.separator");
		// The expected text is the builder's usage line, followed by what each includer main
		// prints with no arguments: a sample directive, the count 1 and the included path. Using
		// line.separator keeps this independent of the platform.
		assertEquals("Usage: CalravikFileBuilder [file] [encoding] " + n
				+ "<!--#include virtual=\"test/hello.html\"-->" + n + "1" + n + "test/hello.html" + n + " " + n
				+ "<!--#include virtual='test/hello.html' -->" + n + "1" + n + "test/hello.html" + n, bytes.toString());
	}
}
