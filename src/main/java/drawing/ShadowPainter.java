package drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Draws gradient shadow pieces (corners and edges) in a given shadow color.
 */
public class ShadowPainter {
    /**
     * Shared by every instance and rewritten on each corner draw. Entries 1 and 2 of radialStops
     * are recomputed from shadowSize on every call.
     */
    public static final int[] radialColors = new int[4];
    public static final float[] radialStops = new float[]{0, 0, .5f, 1};

    public static final int[] linearColors = new int[3];
    public static final float[] linearStops = new float[]{0, .5f, 1f};
    public final Path arcPath = new Path();
    public final Paint clipPaint = new Paint();
    public final Paint paint = new Paint();
    public final Paint radialPaint;
    public final Paint linearPaint;
    public int darkColor;
    public int midColor;
    public int lightColor;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int shadowColor) {
        // The field initializer for paint has already run here, so setShadowColor can set its
        // color even though radialPaint is not yet assigned.
        setShadowColor(shadowColor);
        clipPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        linearPaint = new Paint(radialPaint);
    }

    /**
     * Draw a shadow corner piece.
     *
     * @param canvas       Canvas to draw on.
     * @param canvasMatrix Transformation matrix to apply on before drawing.
     * @param bounds       Bounds of the arc; grown by the shadow size unless the sweep is negative.
     * @param shadowSize   Shadow max width.
     * @param startAngle   Start angle of the arc.
     * @param sweepAngle   Sweep angle of the arc; a negative sweep reverses the gradient and skips the cut-out.
     */
    public void drawCornerShadow(Canvas canvas, Matrix canvasMatrix, RectF bounds,
                                 int shadowSize, float startAngle, float sweepAngle) {

        // A negative sweep leaves bounds as given, runs the gradient from light to dark outward,
        // and skips the clip.
        boolean drawHole = sweepAngle < 0;

        final Path arcPath = ShadowPainter.this.arcPath;
        if (drawHole) {
            radialColors[0] = 0;
            radialColors[1] = lightColor;
            radialColors[2] = midColor;
            radialColors[3] = darkColor;
        } else {
            arcPath.rewind();
            arcPath.moveTo(bounds.centerX(), bounds.centerY());
            arcPath.arcTo(bounds, startAngle, sweepAngle);
            arcPath.close();
            // This changes the caller's RectF, so the shadow ring reaches shadowSize beyond the
            // arc on every side.
            bounds.inset(-shadowSize, -shadowSize);

            radialColors[0] = 0;
            radialColors[1] = darkColor;
            radialColors[2] = midColor;
            radialColors[3] = lightColor;
        }

        float radius = bounds.width() / 2;
        if (radius <= 0)
            return;
        // This is where the shadow ring begins. For example, width 40 after growing gives radius
        // 20, and shadowSize 8 gives a stop of 0.6 and a middle stop of 0.8.
        float stop = 1 - (float) shadowSize / radius;
        radialStops[1] = stop;
        radialStops[2] = stop + ((1 - stop) / 2);

        RadialGradient radialGradient =
                new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        radialPaint.setShader(radialGradient);

        canvas.save();
        canvas.concat(canvasMatrix);
        // Stretches the circular gradient to the shape of the bounds; width 20 and height 40 scale
        // y by 2.
        canvas.scale(1, bounds.height() / bounds.width());

        if (!drawHole) {
            // Cuts out the original wedge so only the ring outside it is painted.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, clipPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    /**
     * Draw a shadow edge piece.
     *
     * @param canvas       Canvas to draw on.
     * @param canvasMatrix Transformation matrix to apply on before drawing.
     * @param bounds       Bounds of the rect to draw.
     * @param shadowSize   Shadow max width.
     */
    public void drawEdgeShadow(Canvas canvas, Matrix canvasMatrix, RectF bounds,
                               int shadowSize) {


        // The net effect is that top moves up by shadowSize and bottom stays put: top 10, bottom
        // 20 and size 4 give 6 to 20. The caller's RectF is changed.
        bounds.bottom += shadowSize;
        bounds.offset(0, -shadowSize);

        linearColors[0] = lightColor;
        linearColors[1] = midColor;
        linearColors[2] = darkColor;

        LinearGradient linearGradient =
                new LinearGradient(
                        bounds.left, bounds.top, bounds.left, bounds.bottom,
                        linearColors, linearStops, Shader.TileMode.CLAMP);

        linearPaint.setShader(linearGradient);

        canvas.save();
        canvas.concat(canvasMatrix);

        canvas.drawRect(bounds, linearPaint);
        canvas.restore();
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Only gradients built by later draw calls pick up the new colors. The plain paint takes the
     * darkest one.
     */
    public void setShadowColor(int shadowColor) {
        darkColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        midColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        lightColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        paint.setColor(darkColor);
    }
}
