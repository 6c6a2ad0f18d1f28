// Stand-in for MPAndroidChart's Renderer: the base of renderers, holding the viewport.
package c.b.a.a.k;

import c.b.a.a.l.j;

public abstract class n {
    /** mViewPortHandler */
    protected j a_5;

    public n(j viewPortHandler) {
        a_5 = viewPortHandler;
    }
}
