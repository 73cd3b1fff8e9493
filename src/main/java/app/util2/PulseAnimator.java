/*
 * Loops a pulse on one ImageView: scale to 70% and alpha to 0.8 over 300 ms, back over 300 ms,
 * then an 800 ms pause before the next pulse. buildAnimator makes a fresh sequential AnimatorSet
 * and resets the view. Its listener keeps the shared animating flag in step and, on a normal end,
 * posts startPulse again, which rebuilds the set and starts it. stopPulse cancels a running set,
 * which blocks that set's restart, and restores scale, translation and alpha.
 */
package app.util2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * ImageView 脉冲动画控制器
 */
public class PulseAnimator {
    public ImageView imageView;
    public AnimatorSet animatorSet;
    /**
     * Set by the listener on start and cleared on end or cancel. startPulse will not start while
     * it is true.
     */
    public boolean animating = false;

    public PulseAnimator(ImageView imageView) {
        this.imageView = imageView;
        // Building once here leaves animatorSet non-null, which the runnable posted by startPulse
        // requires.
        buildAnimator();
    }

    public boolean isAnimating() {
        return animating;
    }

    public final void buildAnimator() {
        // 取消之前的 AnimatorSet
        if (animatorSet != null) {
            // If the old set is running, this fires its cancel path, so its listener posts no
            // restart.
            animatorSet.cancel();
        }

        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.setTranslationY(0f);
        imageView.setAlpha(1.0f);

        // 脉冲动画 - 缩小并变淡
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1.0f, 0.7f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1.0f, 0.7f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0f, 0.8f);

        // 返回动画 - 恢复正常大小和透明度
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.7f, 1.0f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.7f, 1.0f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.8f, 1.0f);

        // 创建 AnimatorSet 并设置动画持续时间
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX1, scaleY1, alpha1);
        scaleSet.setDuration(300);

        AnimatorSet restoreSet = new AnimatorSet();
        restoreSet.playTogether(scaleX2, scaleY2, alpha2);
        restoreSet.setDuration(300);

        // 创建序列动画集合
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleSet, restoreSet);
        // An AnimatorSet's interpolator is applied to each child animation, so both halves ease in
        // and out.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // 设置动画循环
        animatorSet.addListener(new android.animation.Animator.AnimatorListener() {
            // Each rebuild creates a new listener with this flag false, so a cancel affects only
            // the set it belongs to.
            private boolean cancelled = false;
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                animating = false;
                // 延迟后重新开始
                if (imageView != null && !cancelled) {
                    // The restart goes through startPulse, so the window-token and animating
                    // checks run again after the 800 ms pause.
                    imageView.postDelayed(() -> {
                        if (imageView != null) { // 再次检查有效
                            startPulse();
                        }
                    }, 800);
                }
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                // cancel() calls onAnimationCancel before onAnimationEnd, so this flag is already
                // set when onAnimationEnd decides whether to post a restart.
                cancelled = true;
                animating = false;
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {}
        });
    }

    /**
     * 开始脉冲动画
     */
    public void startPulse() {
        // Without a window token the view is not attached, so this returns without starting, and
        // the caller must call again once the view is attached.
        if (imageView == null || animating) return;

        // 防止在未准备好时启动
        if (imageView.getWindowToken() == null) {
            return; // 绑定 WindowToken 才能动画
        }

        // 使用 post() 在 UI 线程安全执行
        imageView.post(() -> {
            // animating is checked again because it can change between the post and the run.
            // Rebuilding discards the old set and listener, so a stale cancelled flag is not
            // carried over.
            if (animatorSet != null && !animating) {
                // 再次构建 Animator 防止状态残留
                buildAnimator();
                animatorSet.start();
            }
        });
    }

    /**
     * 停止动画并重置状态
     */
    public void stopPulse() {
        if (animatorSet != null && animating) {
            animatorSet.cancel();
        }

        // Cleared even when nothing was running, so a later startPulse can start.
        animating = false;

        if (imageView != null) {
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.setTranslationY(0f);
            imageView.setAlpha(1.0f);
        }
    }
}
