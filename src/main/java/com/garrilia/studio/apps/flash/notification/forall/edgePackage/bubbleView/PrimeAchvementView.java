/*
 * Shows a bubble notification as a staged animation and hides it again, either on a timer or on
 * request. The constructor reads the XML attributes, inflates the layout and binds its child
 * views, leaving the bubble transparent. show() scales the bubble in, widens the content strip
 * from 0 to contentWidth and fades the texts in. When the message fade ends it reports onShown
 * and, for a positive duration, starts a timer that runs hideAnimated(). Hiding reverses these
 * steps: the texts fade, the strip narrows to 0 and the bubble fades out, while the shown flag
 * keeps a second show() from restarting a bubble that is already on screen.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.api.BubbleViewBuilder;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.api.BubbleViewListener;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.util.ViewUtils;

public class PrimeAchvementView extends RelativeLayout implements BubbleViewBuilder {

    private Context context;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private RelativeLayout achView;
    private LinearLayout contentView;
    private LinearLayout contentMain;

    private int contentWidth;
    private BubbleViewListener listener;

    /**
     * Auto-hide delay in milliseconds, used until setDuration changes it.
     */
    public final int defaultDuration = 3000;

    /**
     * Milliseconds from the end of the show animation to the automatic hide; zero or less starts
     * no timer, so only dismiss() hides the bubble.
     */
    private int duration = defaultDuration;
    /**
     * Guards resetWidth so the collapsed start state and contentWidth are set up once, on the
     * first show().
     */
    private boolean initialized = false;
    /**
     * True from the end of show() until the hide's message fade has ended; show() does nothing
     * while it is set.
     */
    private boolean shown = false;
    /**
     * Holds the latest auto-hide timer so dismiss() can cancel it; each show with a positive
     * duration replaces it.
     */
    private CountDownTimer hideTimer;

    private String title = "";
    private String message = "";

    /**
     * Field initializers run after the RelativeLayout constructor returns, so getResources()
     * already works here; this value is the fallback when the XML omits av_bubbleColor.
     */
    private int backgroundColor = getResources().getColor(R.color.colorPrimary);
    private int textColor = android.graphics.Color.WHITE;

    public PrimeAchvementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }


    /**
     * Reads the attributes first, then inflates and binds, because bindViews pushes the title,
     * message and colors read here into the newly inflated views.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;       // obtain a typed array of attributes
        @SuppressLint("ResourceType")
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.archivimentview, 0, 0);

        // extract custom attributes into member variables
        try {
            // getString yields null when the attribute is absent, which replaces the empty-string
            // default.
            this.title = attributes.getString(R.styleable.archivimentview_av_title);
            this.message = attributes.getString(R.styleable.archivimentview_av_message);
            // Colors are read as plain ints, with the current field values as fallbacks, so an
            // omitted attribute keeps colorPrimary or white.
            this.backgroundColor = attributes.getInt(R.styleable.archivimentview_av_bubbleColor, this.backgroundColor);
            this.textColor = attributes.getInt(R.styleable.archivimentview_av_textColor, this.textColor);
        } finally {
            // TypedArray objects are shared and must be recycled.
            attributes.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // Inflating with this view as the root attaches the layout's children directly to this
        // RelativeLayout, which is what lets findViewById in bindViews find them.
        inflater.inflate(R.layout.ach_content, this);
        bindViews();
    }

    @SuppressLint("ResourceAsColor")
    private void bindViews() {

        try {
            this.iconView = findViewById(R.id.img_left);
            this.titleView = findViewById(R.id.tv_titulo);
            this.messageView = findViewById(R.id.tv_msg);
            this.achView = findViewById(R.id.rl_ach);
            this.contentMain = findViewById(R.id.ll_content_main);

            // The bubble starts fully transparent; show() makes it opaque just before the scale
            // animation starts.
            this.achView.setAlpha(0f);


            this.contentView = findViewById(R.id.ll_content);
            this.titleView.setText(title);
            this.messageView.setText(message);

            ((GradientDrawable) contentMain.getBackground()).setColor(backgroundColor);

            messageView.setTextColor(textColor);
            titleView.setTextColor(textColor);
        } catch (Exception e) {

        }

    }

    private void resetWidth() {
try {
    // contentWidth is the full width the strip grows to in show() and shrinks from in
    // hideAnimated; it is worked out once, from 250 passed to ViewUtils.toPixels.
    if (!initialized) {
        //ach width in pixel
        this.contentWidth = ViewUtils.toPixels(context, 250);
        // Collapses the strip to zero width and hides both texts so the first show() animates from
        // the same state that hideAnimated leaves behind.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = 0;
        contentView.setLayoutParams(layoutParams);
        titleView.setAlpha(0);
        messageView.setAlpha(0);

        initialized = true;
    }
}
catch (Exception e)
{
    e.printStackTrace();
}
    }

    /**
     * Reports onHide at once and then fades the texts. The listener on the message fade collapses
     * the strip and fades the whole bubble, and the end of that bubble fade reports onHidden. Both
     * dismiss() and the auto-hide timer end up here.
     */
    private void hideAnimated() {
        if (this.listener != null) listener.onHide();
        ViewUtils.animateAlpha(titleView, 0, 0, null);
        ViewUtils.animateAlpha(messageView, 200, 0, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // animate the width
                ValueAnimator valueAnimator = ValueAnimator.ofInt(contentWidth, 0);
                // Each frame writes the animated width, running from contentWidth down to 0 over
                // 600 ms, into contentView's layout params.
                valueAnimator.addUpdateListener(animation1 -> updateWidth(animation1));
                valueAnimator.setDuration(600);
                valueAnimator.start();
                // The bubble fade is given 650, slightly longer than the 600 ms collapse, and only
                // the end of this fade reports onHidden.
                ViewUtils.animateAlpha(achView, 650, 0, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PrimeAchvementView.this.listener != null)
                            listener.onHidden();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // shown is cleared as soon as the collapse starts, not when onHidden fires, so
                // show() can run again while the bubble is still fading out.
                shown = false;
            }

            // Setting the layout params again makes the parent re-measure contentView; changing
            // the width field alone would not be applied.
            private void updateWidth(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = animatedValue;
                contentView.setLayoutParams(layoutParams);
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public BubbleViewBuilder setDuration(int duration) {
        // The value is read when the show's message fade ends, so a change made after that point
        // takes effect only on the next show().
        this.duration = duration;
        return this;
    }

    @Override

    public BubbleViewBuilder setIcon(Drawable icon) {
        // The icon is applied at once, even while the bubble is on screen.
        this.iconView.setImageDrawable(icon);
        return this;
    }

    @Override
    public BubbleViewBuilder setContentClickListener(View.OnClickListener onClickListener) {
        // Clicks on the colored content area go to this listener, which stays in place after a
        // hide.
        this.contentMain.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public BubbleViewBuilder setListener(BubbleViewListener listener) {
        // A null listener is allowed, since every place that calls back checks the field for null
        // first.
        this.listener = listener;
        return this;
    }

    @Override
    public BubbleViewBuilder setMessage(String message) {
        this.message = message;
        this.messageView.setText(message);
        return this;
    }

    @Override
    public void show() {
        resetWidth();

        if (!this.shown) {

            // The show runs in chained stages. First scale_up plays; on its end the width grows
            // while the title is animated with 0.7f and the message with 1f. The end of the
            // message fade then reports onShown and arms the hide timer.
            Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up);

            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) listener.onShowStart();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, contentWidth);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            updateWidth(animation);
                        }
                    });

                    valueAnimator.setDuration(600);
                    valueAnimator.start();
                    ViewUtils.animateAlpha(titleView, 600, 0.7f, null);
                    ViewUtils.animateAlpha(messageView, 800, 1f, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) listener.onShown();

                            if (duration > 0) {
                                // The tick interval equals the total and onTick does nothing, so
                                // the only effect is onFinish running hideAnimated about duration
                                // ms later; the default of 3000 hides the bubble 3 s after
                                // onShown.
                                hideTimer = new CountDownTimer(duration, duration) { @Override
                                public void onTick(long l) {}
                                    @Override
                                    public void onFinish() {
                                        hideAnimated();
                                    }

                                }.start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                private void updateWidth(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();

                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.width = animatedValue;
                    contentView.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Alpha is set to 1 right before the scale starts, because bindViews or the last hide
            // left the bubble at 0.
            achView.setAlpha(1f);

            achView.startAnimation(scaleAnimation);

            // Set at once, before any animation stage runs, so a repeated show() during the
            // animation is ignored.
            this.shown = true;
        }

    }

    @Override
    public BubbleViewBuilder setTextColor(int textColor) {
        // Both the stored value and the live views are updated, so this works before the bubble is
        // shown or while it is on screen.
        this.textColor = textColor;
        this.titleView.setTextColor(textColor);
        this.messageView.setTextColor(textColor);
        return this;
    }

    /**
     * This method is not part of BubbleViewBuilder, so callers need the concrete
     * PrimeAchvementView type to change the title.
     */
    public BubbleViewBuilder setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
        return this;
    }

    /**
     * Ignored unless a show has begun and no hide has started. A pending auto-hide is cancelled.
     */
    public void dismiss() {
        // Cancelling the timer first keeps it from running hideAnimated a second time after this
        // manual hide.
        if (this.shown) {
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            hideAnimated();
        }
    }

    @Override
    public BubbleViewBuilder setBubbleColor(int backgroundColor) {
        // The ll_content_main background must be a GradientDrawable, or the cast below throws
        // ClassCastException; unlike bindViews, nothing here catches it.
        this.backgroundColor = backgroundColor;
        ((GradientDrawable) contentMain.getBackground()).setColor(backgroundColor);
        return this;
    }
}
