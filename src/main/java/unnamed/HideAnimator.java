/*
 * Runnable that slides a QxTextSurfaceView up by its own height over 800 ms with ease-in-out, and
 * marks the view GONE.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.sysato.game.view.QxTextSurfaceView;

public final class HideAnimator implements Runnable
{
    private QxTextSurfaceView view;

    public HideAnimator(QxTextSurfaceView view)
    {
        this.view = view;
    }

    public final void run()
    {
        // The height is read when run executes, so a view not yet laid out has height 0 and does
        // not move.
        TranslateAnimation hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -view.getHeight());
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimation.setDuration(800L);
        view.setAnimation(hideAnimation);
        view.setVisibility(View.GONE);
    }
}
