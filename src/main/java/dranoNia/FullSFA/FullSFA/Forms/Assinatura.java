/*
 * A finger-drawn signature pad that keeps every stroke in one Path, painted black, anti-aliased
 * and 3 pixels wide. A touch down starts a new subpath. Each move or up event appends the batched
 * historical points and then the current point as line segments. It then redraws only the box
 * around the new segment, padded by half the stroke width. Any touch event enables the owning
 * form's confirm button, and clear() empties the path and redraws the whole view.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Assinatura extends View {
    private Paint paint;
    private Path path;
    private float lastX;
    private float lastY;
    private final RectF dirtyRect;
    /**
     * Form whose confirmButton is enabled as soon as the user touches this view.
     */
    final frm_Assinatura owner;

    public Assinatura(frm_Assinatura owner, Context c) {
        super(c, (AttributeSet) null);
        paint = new Paint();
        path = new Path();
        dirtyRect = new RectF();
        this.owner = owner;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(3.0f);
    }

    public final void clear() {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // Runs before the action is checked, so even events ignored below enable confirming.
        owner.confirmButton.setEnabled(true);
        switch (event.getAction()) {
            // The raw action codes are MotionEvent's ACTION_DOWN (0), ACTION_UP (1) and
            // ACTION_MOVE (2); a down only moves the pen and records the start point.
            case 0:
                path.moveTo(eventX, eventY);
                lastX = eventX;
                lastY = eventY;
                return true;
            case 1:
            case 2:
                // The dirty box starts as the rectangle spanned by the previous point and the
                // current point.
                dirtyRect.left = Math.min(lastX, eventX);
                dirtyRect.right = Math.max(lastX, eventX);
                dirtyRect.top = Math.min(lastY, eventY);
                dirtyRect.bottom = Math.max(lastY, eventY);
                int n = event.getHistorySize();
                for (int i = 0; i < n; i++) {
                    float historicalX = event.getHistoricalX(i);
                    float historicalY = event.getHistoricalY(i);
                    // Batched intermediate points widen the box and are drawn in order before the
                    // final point, so fast strokes keep their curve.
                    if (historicalX < dirtyRect.left) {
                        dirtyRect.left = historicalX;
                    } else if (historicalX > dirtyRect.right) {
                        dirtyRect.right = historicalX;
                    }
                    if (historicalY < dirtyRect.top) {
                        dirtyRect.top = historicalY;
                    } else if (historicalY > dirtyRect.bottom) {
                        dirtyRect.bottom = historicalY;
                    }
                    path.lineTo(historicalX, historicalY);
                }
                path.lineTo(eventX, eventY);
                // Padding by 1.5 pixels, half of the 3-pixel stroke, keeps the stroke edges inside
                // the redraw. For example, moving from (10,20) to (30,5) invalidates (8,3) to
                // (31,21) after truncation to int.
                invalidate((int) ((dirtyRect.left - 1.5f)), (int) ((dirtyRect.top - 1.5f)),
                        (int) ((dirtyRect.right + 1.5f)), (int) ((dirtyRect.bottom + 1.5f)));
                // The end point becomes the start of the next event's dirty box.
                lastX = eventX;
                lastY = eventY;
                return true;
            default:
                new StringBuilder("Ignored touch event: ").append(event.toString()).toString();
                // Other actions, such as cancel, are not consumed.
                return false;
        }
    }
}
