package net.calravik.util;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import net.calravik.UnDefined;

import org.junit.Test;

public class DataFormatTest {

    @Test
    public void formatsAndEmptyValues() {
        assertEquals("?v?", DataFormat.key("v", null));
        assertEquals("a", DataFormat.key("v", "a"));
        assertEquals("", DataFormat.same("v", null));
        assertEquals("2020-01-02", DataFormat.yyyymmdd("v", new GregorianCalendar(2020, 0, 2).getTime()));
        assertEquals("", DataFormat.yyyymmdd("v", new UnDefined()));
        assertEquals("1.3", DataFormat.number1("v", 1.25));
        assertEquals("1.26", DataFormat.number2("v", 1.255001));
        assertEquals("0.001", DataFormat.number3("v", 0.0005));
        assertEquals("", DataFormat.number2("v", null));
        assertEquals("", DataFormat.number3("v", new UnDefined()));
    }
}
