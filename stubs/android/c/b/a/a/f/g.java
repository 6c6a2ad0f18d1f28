// Stand-in for MPAndroidChart's ValueFormatter: turns axis values and entries into label text.
package c.b.a.a.f;

import c.b.a.a.e.s;

public abstract class g {
    /** getFormattedValue */
    public String a(float value) {
        return String.valueOf(value);
    }

    /** getRadarLabel */
    public String a(s entry) {
        return a(entry.c());
    }
}
