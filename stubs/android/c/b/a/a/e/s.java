// Stand-in for MPAndroidChart's RadarEntry: one value on a radar spoke.
package c.b.a.a.e;

public class s extends i {
    public s(float value) {
        super(0f, value);
    }
}
