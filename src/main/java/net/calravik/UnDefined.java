/*
 * Marker for a missing variable; it prints as an empty string, and get returns another marker.
 */
package net.calravik;

import java.io.Serializable;

public class UnDefined implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Object get(Object name)
    {
        return new UnDefined();
    }

    public String toString()
    {
        return "";
    }
}
