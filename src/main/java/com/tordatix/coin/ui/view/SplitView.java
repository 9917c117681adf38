/*
 * Turns a bitmap into a one-shot burst of coloured dots. setImage samples the bitmap into
 * particles placed where a fit-centred image would show them, each with a random sideways and
 * vertical push and constant downward acceleration. startAnimation runs a half-second animator
 * whose frames step every particle and redraw. Particles fade over the second half and are cleared
 * when the animator ends or is cancelled. release stops the run and recycles the bitmap only when
 * this view decoded it.
 */
package com.tordatix.coin.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplitView extends View {
    public ValueAnimator animator;
    public Paint paint;
    public Bitmap bitmap;
    /**
     * True only for bitmaps decoded by setImageResource, so release leaves a caller's bitmap
     * alone.
     */
    private boolean ownsBitmap;
    public List<Particle> particles = new ArrayList<>();
    public Random random = new Random();

    // 物理属性常量
    public static final float DECAY_FACTOR = 1.98f; // 初始下坠加速度
    public static final int MAX_SPEED = 20; // 最大左右初速度
    public static final float DAMPING = 0.99f; // 阻尼系数
    public static final int PARTICLE_GROUP_SIZE = 5;
    public static final Long DURATION_MS = 500L;

    public static class Particle {
        public int color;
        public float posX, posY;
        public float velocityX, velocityY;
        public float accelerationX, accelerationY;
        public float radius;
        public int alpha = 255;
    }

    public SplitView(Context context) {
        super(context);
        initPaint();
    }

    public SplitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SplitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping here clears the particles, so a view attached again draws nothing until
        // setImage is called.
        release();
        super.onDetachedFromWindow();
    }

    public void release(){
        stopAnimation();
        if (ownsBitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        particles.clear();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public final void createParticles() {
        if (bitmap == null) return;

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // One particle per sampleRate pixels each way: a 1200x900 bitmap gives 1200/300 = 4, so
        // about 300 x 225 = 67,500 particles, while a longest side under 600 keeps every pixel.
        int sampleRate = Math.max(1, Math.max(bitmapWidth, bitmapHeight) / 300); // 300为基准的采样大小

        // Falls back to screen size while the view has no size yet, for example before its first
        // layout.
        int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int viewHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;

        for (int x = 0; x < bitmapWidth; x += sampleRate) {
            for (int y = 0; y < bitmapHeight; y += sampleRate) {
                Particle particle = new Particle();
                particle.color = bitmap.getPixel(x, y);

                // 参照系转换居中显示
                float scaleX = (float) viewWidth / bitmapWidth;
                float scaleY = (float) viewHeight / bitmapHeight;
                // The smaller ratio fits the whole bitmap without distortion, and the offsets
                // below centre it.
                float scale = Math.min(scaleX, scaleY);

                // 计算适应并居中后的位置
                particle.posX = viewWidth / 2f + (x - bitmapWidth / 2f) * scale;
                particle.posY = viewHeight / 2f + (y - bitmapHeight / 2f) * scale;

                particle.radius = 2.5f;

                // 物理参数负值为左
                particle.velocityX = (float) (Math.pow(-1, Math.ceil(Math.random() * 1000)) * MAX_SPEED * Math.random());
                // Whole number from -15 to 35; negative values send the particle upward on screen
                // first.
                particle.velocityY = randomRange(-15, 35);
                particle.accelerationX = 0;
                particle.accelerationY = DECAY_FACTOR;
                particle.alpha = 255;

                particles.add(particle);
            }
        }
    }

    public final float randomRange(int min, int max) {
        // The +1 makes max inclusive: for (-15, 35), nextInt(51) returns 0 to 50, shifted to -15
        // to 35.
        return min + random.nextInt(max - min + 1);
    }

    public void startAnimation() {
        if (particles.isEmpty()) return;

        if (animator != null) animator.cancel();

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                updateParticles(progress);
                invalidate();
            }
        });
        // Cancelling also reaches onAnimationEnd, so both a finished and a stopped run leave no
        // particles.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                particles.clear();
            }
        });
        animator.start();
    }

    public final void updateParticles(float progress) {
        for (Particle particle : particles) {
            // 更新速度（物理公式）
            particle.velocityX += particle.accelerationX;
            particle.velocityY += particle.accelerationY;

            // 应用阻尼
            particle.velocityX *= DAMPING;
            particle.velocityY *= DAMPING;

            // 更新位置
            particle.posX += particle.velocityX;
            particle.posY += particle.velocityY;

            if (progress > 0.5f) {
                // Alpha falls linearly over the second half: progress 0.75 gives 255 * (1 - 0.5) =
                // 127, and 1.0 gives 0.
                particle.alpha = (int) (255 * (1 - (progress - 0.5f) / 0.5f));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Particle particle : particles) {
            if (particle.alpha > 0) {
                // setColor replaces the paint's alpha with the colour's own, so the fade alpha
                // must be set after it.
                paint.setColor(particle.color);
                paint.setAlpha(particle.alpha);
                canvas.drawCircle(particle.posX, particle.posY, particle.radius, paint);
            }
        }
    }

    /**
     * The bitmap is kept; release recycles it only when it was decoded by setImageResource.
     */
    public void setImage(Bitmap bitmap) {
        particles.clear();
        this.bitmap = bitmap;
        this.ownsBitmap = false;
        createParticles();
        invalidate();
    }

    public void setImageResource(int resId) {
        setImage(BitmapFactory.decodeResource(getResources(), resId));
        // Set after setImage, because setImage resets ownership to false.
        ownsBitmap = true;
    }


}
