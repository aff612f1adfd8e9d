// Stand-in for recyclerview-animators' SlideInRightAnimationAdapter, whose served builds are androidx-only.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Slides each bound row in from the right edge of the screen (a row is not attached yet when
 * bound, so the screen width stands in for its root's).
 */
public class SlideInRightAnimationAdapter extends AnimationAdapter {

    public SlideInRightAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getResources().getDisplayMetrics().widthPixels, 0)};
    }
}
