/*
 * Draws the image clipped to a circle and strokes a ring around it, so the picture sits inside the
 * ring rather than under it. The border paint is set up once in the constructor, and onDraw works
 * out the clip and the ring from the view's current size on every pass.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// An image view that draws its picture as a circle inside a ring of the border colour.
public class CircularImageView extends AppCompatImageView
{
    public Paint objBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path objClipPath = new Path();

    public CircularImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        objBorderPaint.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels, so the ring keeps the same physical thickness on every
        // screen.
        objBorderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        objBorderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int iColor)
    {
        objBorderPaint.setColor(iColor);
        // Changing the paint does not repaint by itself, so invalidate queues a redraw in the new
        // colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float fBorder = objBorderPaint.getStrokeWidth();
        // For a 100x80 view at density 2 the border is 6, the radius is 40, the picture is clipped
        // at 34, and the ring is stroked at 37, covering 34 to 40.
        float fRadius = Math.min(getWidth(), getHeight()) / 2f;

        // The path is reused between draws, so it is cleared first or the circles would pile up.
        objClipPath.reset();
        objClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, fRadius - fBorder, Path.Direction.CW);

        // Save and restore keep the clip on the picture only, so the ring drawn afterwards is not
        // cut off.
        canvas.save();
        canvas.clipPath(objClipPath);
        super.onDraw(canvas);
        canvas.restore();

        // A stroke is centred on its circle, so half the border is subtracted to put the ring's
        // outer edge exactly on the view's edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, fRadius - fBorder / 2f, objBorderPaint);
    }
}
