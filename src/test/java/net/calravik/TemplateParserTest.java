/*
 * Renders template strings with TemplateParser against VarContext or SimpleVarContext. The tests
 * cover placeholder path lookup and HTML escaping, nested list, if, not, ignore and context
 * blocks, how falsy values are treated, errors for unclosed blocks, and formatting through
 * ?property and !method. render parses and renders in one step, so each case starts from a fresh
 * parser.
 */
package net.calravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import net.calravik.html.base.DataFormater;
import net.calravik.util.UtilPoi.CodeNameBean;

import org.junit.Test;

public class TemplateParserTest
{
	static String render(String src, IVarContext vs)
	{
		return new TemplateParser().parse(src).toString(vs);
	}

	@Test
	public void placeholdersLookUpPathsAndEscape()
	{
		VarContext root = new VarContext();
		Map a = new HashMap();
		Map b = new HashMap();
		b.put("c", "deep");
		a.put("b", b);
		root.setVar("a", a);
		root.setVar("html", "<b class=\"x\">&</b>");
		root.setVar("beans", Arrays.asList(new CodeNameBean("c0", "n0"), new CodeNameBean("c1", "n1")));
		root.setVar("raw", new ArrayList(Arrays.asList("r0", "r1")));

		// Traced: a dotted path goes through nested maps, "[1]" indexes a bean list and then reads
		// a property, or indexes a plain list. <, >, " and & are escaped. An undefined name, or a
		// path through an undefined name, renders as empty.
		assertEquals("deep|n1|r1|&lt;b class=&quot;x&quot;&gt;&amp;&lt;/b&gt;||",
				render("${a.b.c}|${beans[1].name}|${raw[1]}|${html}|${nothing}|${nothing.x}", root));
	}

	@Test
	public void blocksNestWithListVariables()
	{
		VarContext inner = new VarContext();
		inner.setVar("who", "inner");
		VarContext root = new VarContext();
		root.setVar("ctx", inner);
		root.setVar("who", "root");
		root.setVar("rows", Arrays.asList(new CodeNameBean("a", Arrays.asList("x", "y")),
				new CodeNameBean("b", Arrays.asList("z"))));

		// Inside the outer list, index counts from 0, seq from 1, and odd is true for the first
		// row. The nested list gets the suffix 1 (index1, item1). ${code} inside the nested list
		// resolves up to the outer row's bean. The ignore block is dropped. Inside the context
		// block, who comes from ctx.
		String src = "<!-- begin list: rows -->[${index}${seq}${odd} ${item.code}"
				+ "<!-- begin list: name -->(${index1}${seq1}${odd1}${item1}${code})<!-- end list -->"
				+ "<!-- begin if: odd -->odd<!-- end if -->]<!-- end list -->"
				+ "<!-- begin ignore: x -->dropped<!-- end ignore -->"
				+ "<!-- begin context: ctx -->${who}<!-- end context -->${who}";

		// Row a gives "[01true a", then "(01truexa)(12falseya)" for its two names, then "odd". Row
		// b has odd false, so it shows no "odd". After the context block, ${who} is back to
		// "root".
		assertEquals("[01true a(01truexa)(12falseya)odd][12false b(01truezb)]innerroot", render(src, root));
	}

	@Test
	public void ifAndNotOnFalsyValues()
	{
		VarContext root = new VarContext();
		root.setVar("nul", null);
		root.setVar("empty", "");
		root.setVar("zero", 0);
		root.setVar("zeroL", 0L);
		root.setVar("no", false);
		root.setVar("yes", "y");
		String[] names = { "nul", "empty", "zero", "zeroL", "no", "undefined", "yes" };
		StringBuffer ifs = new StringBuffer();
		StringBuffer nots = new StringBuffer();
		for (int i = 0; i < names.length; i++)
		{
			ifs.append(render("<!-- begin if: " + names[i] + " -->I<!-- end if -->", root));
			nots.append(render("<!-- begin not: " + names[i] + " -->N<!-- end not -->", root));
		}
		// Only "yes" counts as true. Null, "", 0, 0L, false and an undefined name all count as
		// false, so not renders six times.
		assertEquals("I", ifs.toString());
		assertEquals("NNNNNN", nots.toString());
	}

	@Test
	public void beginWithoutEndThrows()
	{
		// Every source leaves the outer list 'a' unclosed. The message names 'a' even when an
		// inner block is closed, or is left open as well, as in the third case.
		String[] srcs = { "<!-- begin list: a -->x",
				"<!-- begin list: a --><!-- begin if: b --><!-- end if -->",
				"<!-- begin list: a --><!-- begin if: b --><!-- begin not: c --><!-- end not -->" };
		for (int i = 0; i < srcs.length; i++)
		{
			try
			{
				new TemplateParser().parse(srcs[i]);
				fail(srcs[i]);
			}
			catch (TemplateException e)
			{
				assertEquals("Not found end tag of 'a'", e.getMessage());
			}
		}
	}

	@Test
	public void formatsThroughPropertiesAndFormatter()
	{
		VarContext root = new VarContext();
		root.setVar("d", new GregorianCalendar(2020, 0, 2).getTime());
		root.setVar("price", 2.5);
		root.setFormatter(new DataFormater());

		// "?yyyymmdd" picks a format by name, and "!add1" and "!currency" call methods on the
		// formatter set on the context. 2.5 becomes "3" and "2.50". An unknown ? name renders as
		// empty.
		assertEquals("2020-01-02|3|2.50|",
				render("${d?yyyymmdd}|${price!add1}|${price!currency}|${price?nosuch}", root));

		root.setVar("rows", Arrays.asList(1.5));
		// The formatter set on the root is also used inside list rows, both for the default item
		// name and for the "v" name that SimpleVarContext.createList was given.
		assertEquals("1.50", render("<!-- begin list: rows -->${item!currency}<!-- end list -->", root));
		SimpleVarContext simple = new SimpleVarContext();
		simple.setFormatter(new DataFormater());
		simple.createList("rows", Arrays.asList(2), "v");
		assertEquals("3", render("<!-- begin list: rows -->${v!add1}<!-- end list -->", simple));
	}

	/**
	 * Unlike an unknown ? name, an unknown ! method raises VarContextException.
	 */
	@Test(expected = VarContextException.class)
	public void unknownFormatterMethodThrows()
	{
		VarContext root = new VarContext();
		root.setFormatter(new DataFormater());
		render("${x!nosuch}", root);
	}
}
