package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws its children, then paints only the corners outside a rounded rectangle in
 * the configured color.
 */
public class RoundedCornerLayout extends FrameLayout {

    private int color;
    private float cornerRadius;
    private int opacity;
    private Paint paint;
    private Bitmap maskBitmap;



    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setWillNotDraw(false); // Needed for drawing on top of the children
    }



    @SuppressLint ("WrongConstant")
    @Override
    public void draw(Canvas canvas) {

        // The children are drawn first so the corner mask lands on top of them.
        super.draw(canvas);



            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // A new full-size bitmap is built on every draw, sized from the canvas, not from the
            // view.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskBitmapCanvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // Fill the bitmap with a rectangle in the configured color
            paint.setColor(color);

            maskBitmapCanvas.drawRect(0, 0, width, height, paint);

            // Set the PorterDuff mode to CLEAR and draw a rectangle with rounded
            // corners to cut a hole into the bitmap

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF rectF = new RectF(0, 0, width, height);
            // The drawn radius is 1.4 times the set value, for example 20 becomes 28 px. The
            // cleared shape covers the whole bitmap, leaving color only in the corners.
            maskBitmapCanvas.drawRoundRect(rectF, cornerRadius * 1.4f, cornerRadius * 1.4f, paint);
            maskBitmap = bitmap;


            Log.d("f6135df6135d", "draw:             "+ opacity + "        " + cornerRadius);
            // Draw the mask bitmap over the top of the canvas

            canvas.saveLayerAlpha(0f, 0f, canvas.getWidth(),canvas.getHeight(), opacity, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
            // The mask goes into the layer saved with alpha opacity (0 to 255), so opacity scales
            // how strongly the corners show.
            canvas.drawBitmap(maskBitmap, 0, 0, this.paint);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    /**
     * Setters only store the value. Changes appear on the next draw.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
