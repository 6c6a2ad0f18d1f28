// Stand-in for MPAndroidChart's ChartAnimator: the x and y phases (0 to 1) of the reveal animation.
package c.b.a.a.a;

import android.animation.ValueAnimator;

public class a_2 {
    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseX = 1f, phaseY = 1f;

    public a_2(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    /** phaseX */
    public float a() {
        return phaseX;
    }

    /** phaseY */
    public float b() {
        return phaseY;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseX = (float) animation.getAnimatedValue();
            listener.onAnimationUpdate(animation);
        });
        animator.start();
    }
}
