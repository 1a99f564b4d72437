/*
 * Calls DataFormater's static formatting methods directly. Each takes a variable name ("v" here)
 * and a value, the (String, Object) shape that UtilLang.getMethod looks up. The tests check text
 * escaping and truncation, number rounding, and the attribute strings returned for flag values,
 * including how null and UnDefined values are handled.
 */
package net.calravik.html.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.GregorianCalendar;

import net.calravik.UnDefined;

import org.junit.Test;

public class DataFormaterTest {

    /**
     * One shared UnDefined instance stands for a missing variable in every test.
     */
    static final UnDefined U = new UnDefined();

    @Test
    public void textFormats() {
        assertEquals("无编号", DataFormater.no("v", null));
        // "]]>" in the value is split across two CDATA sections, so it cannot close the section
        // early.
        assertEquals("<![CDATA[ a]]]]><![CDATA[>b ]]>", DataFormater.cdata("v", "a]]>b"));
        assertEquals("1", DataFormater.gridch("v", "y"));
        assertEquals("0", DataFormater.gridch("v", "N"));
        // Text of 15 characters or fewer is only escaped. The second value has 17 characters, so
        // it is cut to its first 15, and the full escaped text goes into the span title.
        assertEquals("&lt;b&gt;short", DataFormater.substring("v", "<b>short"));
        assertEquals("<span title=\"一二三四五六七八九十一二三四五六&amp;\">一二三四五六七八九十一二三四五</span>",
                DataFormater.substring("v", "一二三四五六七八九十一二三四五六&"));
        // A space becomes &nbsp;, tags are escaped, and a newline becomes "<br>" followed by the
        // newline.
        assertEquals("a&nbsp;&lt;b&gt;<br>\nc", DataFormater.tohtml("v", "a <b>\nc"));
        assertEquals("it\\'s \\\"x\\\"\\n", DataFormater.tojs("v", "it's \"x\"\n"));
        // The backslash is escaped before the quote, so "a\'" becomes a, two backslashes, then an
        // escaped quote.
        assertEquals("a\\\\\\'", DataFormater.tojs("v", "a\\'"));
        // A non-empty value gives the escaped "<<<", and an empty string gives null.
        assertEquals("&lt;&lt;&lt;", DataFormater.selectlt("v", "x"));
        assertNull(DataFormater.selectlt("v", ""));
    }

    @Test
    public void numberFormats() {
        assertEquals("1.235", DataFormater.volume("v", 1.2346));
        assertEquals("0.500", DataFormater.weight("v", 0.5));
        assertEquals("3.00", DataFormater.currency("v", 2.999));
        // 2.675 is stored as a double slightly below 2.675, yet the result is "2.68", rounding
        // half-up on the decimal value as written.
        assertEquals("2.68", DataFormater.currency("v", 2.675));
        assertEquals("5.00", DataFormater.currency("v", 5));
        // UnDefined and null values give empty strings, not errors.
        assertEquals("", DataFormater.currency("v", U));
        assertEquals("2.5", DataFormater.number1("v", 2.45));
        assertEquals("2.46", DataFormater.number2("v", 2.456));
        assertEquals("", DataFormater.number3("v", null));
        assertEquals("8", DataFormater.add1("v", 7));
        assertEquals("", DataFormater.add1("v", U));
        assertEquals("2020-01-02", DataFormater.date("v", new GregorianCalendar(2020, 0, 2).getTime()));
    }

    @Test
    public void flagFormats() {
        // Flag formats return the attribute text for a true-like value ("Y", true, non-empty text)
        // and null or "" otherwise. Both the camel-case and lower-case method names (disabledFalse
        // and disabledfalse) are called.
        assertEquals(" checked", DataFormater.checked("v", "Y"));
        assertNull(DataFormater.checked("v", "N"));
        assertNull(DataFormater.checked("v", Boolean.FALSE));
        // check1st and display1st react to index 0 versus any other row index.
        assertEquals(" checked", DataFormater.check1st("v", 0));
        assertEquals("", DataFormater.check1st("v", 1));
        assertEquals("display:none", DataFormater.display1st("v", 1));
        assertEquals(" onChange='input_selectReadonly(this);'", DataFormater.selectreadonly("v", true));
        assertEquals("none", DataFormater.block("v", U));
        assertEquals("block", DataFormater.block("v", true));
        assertEquals("none", DataFormater.none("v", "x"));
        assertEquals("", DataFormater.none("v", "N"));
        assertEquals("none", DataFormater.noneFalse("v", false));
        assertEquals("disabled", DataFormater.disabledFalse("v", null));
        assertNull(DataFormater.disabledfalse("v", U));
        assertNull(DataFormater.disabledFalse("v", "text"));
        assertEquals("disabled", DataFormater.disabledtrue("v", "text"));
        assertNull(DataFormater.disabledtrue("v", false));
        assertEquals("disabled", DataFormater.disabled("v", true));
        assertEquals("class='linkdisabled' onClick='return false;'", DataFormater.linkdisabledfalse("v", false));
        assertNull(DataFormater.linkdisabledFalse("v", true));
        assertEquals(" readonly", DataFormater.readonly("v", "text"));
        assertNull(DataFormater.readonly("v", false));
    }
}
