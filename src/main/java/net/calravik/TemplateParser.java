/*
 * Turns template text into a tree of parts by finding begin comments of the form <!-- begin type :
 * name -->, locating each matching end while stepping over nested pairs, and parsing the enclosed
 * text recursively. Text between sections becomes text parts, and the section type selects a list,
 * if, not, context or ignore part.
 */
package net.calravik;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser
{
	/**
	 * A type word and a name are both required; the lazy name stops at the first -->.
	 */
	static final Pattern beginPattern = Pattern
			.compile("<!--\\s*begin\\s+(list|if|not|ignore|context)\\s*:\\s*.+?\\s*-->");

	/**
	 * End tags need only the type word, and that word is never compared with the begin tag's type.
	 */
	static final Pattern endPattern = Pattern
			.compile("<!--\\s*end\\s+(list|if|not|ignore|context)\\s*.*?\\s*-->");

	public TemplateParser()
	{
	}

	public IETemplate parse(String src)
	{
		ETemplate result = new ETemplate();

		Index startind = new Index(0, 0);

		Tag begintag = getBegin(src, startind.begin);

		if (begintag == null)
		{
			result.addPart(new PartText(src));

			return result;
		}

		while (begintag != null)
		{
			result.addPart(new PartText(src.substring(startind.begin,
					begintag.index.begin)));

			Index endindex = getEndIndex(begintag.index, src);

			if (endindex == null)
			{
				// An unbalanced begin tag stops parsing with this unchecked exception.
				throw new TemplateException("Not found end tag of '"
						+ begintag.name + "'");
			}

			String subsrc = src.substring(begintag.index.end, endindex.begin);

			if (begintag.type == Tag.TYPE_LIST)
			{
				IETemplate template = this.parse(subsrc);

				PartList pl = new PartList(begintag.name, template);

				result.addPart(pl);
			} else if (begintag.type == Tag.TYPE_IF)
			{
				IETemplate template = this.parse(subsrc);

				PartIf pi = new PartIf(begintag.name, template);

				result.addPart(pi);
			} else if (begintag.type == Tag.TYPE_NOT)
			{
				IETemplate template = this.parse(subsrc);

				PartNot pnot = new PartNot(begintag.name, template);

				result.addPart(pnot);
			} else if (begintag.type == Tag.TYPE_IGNORE)
			{
				// Ignored bodies are not parsed and produce no output.
				PartIgnore pignore = new PartIgnore(subsrc);

				result.addPart(pignore);
			} else if (begintag.type == Tag.TYPE_CONTEXT)
			{
				IETemplate template = this.parse(subsrc);

				PartContext pc = new PartContext(begintag.name, template);

				result.addPart(pc);
			}

			// Scanning resumes after the end tag, so begin tags inside the section just handled
			// are not seen again at this level.
			startind.begin = endindex.end;

			begintag = getBegin(src, startind.begin);
		}

		result.addPart(new PartText(src.substring(startind.begin)));

		return result;
	}

	private Tag getBegin(String src, int start)
	{
		Matcher m = beginPattern.matcher(src);

		boolean finded = m.find(start);

		if (!finded)
		{
			return null;
		}

		String tagstr = m.group();

		int beginindex = tagstr.indexOf("begin");
		int colonindex = tagstr.indexOf(":");
		int endindex = tagstr.indexOf("-->");

		// For "<!-- begin list : items -->", the text between "begin" and the first colon trims to
		// "list", and the text up to "-->" trims to "items".
		String typestr = tagstr.substring(beginindex + 5, colonindex).trim();

		String name = tagstr.substring(colonindex + 1, endindex).trim();

		Tag tag = new Tag();

		Index index = new Index();
		index.begin = m.start();
		index.end = m.end();

		tag.index = index;

		if (Tag.TYPE_TEXT_LIST.equals(typestr))
		{
			tag.type = Tag.TYPE_LIST;
			tag.name = name;
		} else if (Tag.TYPE_TEXT_IF.equals(typestr))
		{
			tag.type = Tag.TYPE_IF;
			tag.name = name;
		} else if (Tag.TYPE_TEXT_NOT.equals(typestr))
		{
			tag.type = Tag.TYPE_NOT;
			tag.name = name;
		} else if (Tag.TYPE_TEXT_IGNORE.equals(typestr))
		{
			tag.type = Tag.TYPE_IGNORE;
			tag.name = name;
		} else if (Tag.TYPE_TEXT_CONTEXT.equals(typestr))
		{
			tag.type = Tag.TYPE_CONTEXT;
			tag.name = name;
		} else
		{
			tag.type = Tag.TYPE_NULL;
			tag.name = name;
		}

		return tag;
	}

	/**
	 * If the next end tag comes before any further begin tag, it is the match; otherwise the
	 * nested begin's own end is found first and the search restarts after it. E.g. in B1 B2 E2 E1,
	 * E2 is used up by B2, so the search from the end of E2 returns E1.
	 */
	private Index getEndIndex(Index beginindex, String src)
	{
		int begin = beginindex.end;

		Matcher m = endPattern.matcher(src);

		boolean b = m.find(begin);

		if (!b)
		{
			return null;
		}

		Matcher mb = beginPattern.matcher(src);

		boolean bb = mb.find(begin);

		if (!bb)
		{
			return new Index(m.start(), m.end());
		} else if (mb.start() > m.start())
		{
			return new Index(m.start(), m.end());
		} else
		{
			// skip over the nested begin/end pair and search again after it
			Index newEnd = getEndIndex(new Index(mb.start(), mb.end()), src);
			if (newEnd == null) return null;

			return getEndIndex(newEnd, src);
		}
	}

	/**
	 * Character range, begin inclusive and end exclusive, as given by Matcher start and end.
	 */
	class Index
	{
		int begin;

		int end;

		Index()
		{
		}

		Index(int _begin, int _end)
		{
			this.begin = _begin;
			this.end = _end;
		}
	}

	/**
	 * Parsed begin tag: its range in the source, the numeric section type and the trimmed name.
	 */
	class Tag
	{
		static final int TYPE_NULL = 0;

		static final int TYPE_LIST = 1;

		static final int TYPE_IF = 2;

		static final int TYPE_NOT = 3;

		static final int TYPE_IGNORE = 4;

		static final int TYPE_CONTEXT = 5;

		static final String TYPE_TEXT_LIST = "list";

		static final String TYPE_TEXT_IF = "if";

		static final String TYPE_TEXT_NOT = "not";

		static final String TYPE_TEXT_IGNORE = "ignore";

		static final String TYPE_TEXT_CONTEXT = "context";

		Index index;

		int type;

		String name;
	}

}
