/*
 * Loads a copy of the UtilCalravik class file through a class loader that sees only a temporary
 * folder. In that copy no properties resource can be found, and getPropDefault returns the given
 * default. Through the normal class path, the same call returns the configured DataFormater class
 * name.
 */
package net.calravik.util;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class UtilCalravikTest {

    @Test
    public void defaultWithoutPropertiesOnClasspath() throws Exception {
        Path dir = Files.createTempDirectory("calravik");
        Path cls = dir.resolve("net/calravik/util/UtilCalravik.class");
        Files.createDirectories(cls.getParent());
        InputStream in = UtilCalravik.class.getResourceAsStream("UtilCalravik.class");
        Files.copy(in, cls);
        in.close();
        // The null parent leaves only bootstrap classes and the temporary folder visible, so the
        // test's class path resources are hidden.
        ClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, null);
        Class c = loader.loadClass(UtilCalravik.class.getName());
        assertEquals("dflt", c.getMethod("getPropDefault", String.class, String.class).invoke(null, "format", "dflt"));
        assertEquals("net.calravik.html.base.DataFormater", UtilCalravik.getPropDefault("format", "dflt"));
    }
}
