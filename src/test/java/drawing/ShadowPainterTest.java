/*
 * A single Robolectric test draws ShadowPainter's edge shadow into a 20x40 bitmap. It checks the
 * paint's colour, the bounds the painter grows, and how the alpha rises down the edge.
 */
package drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShadowPainterTest {
    @Test
    public void edgeShadowFadesFromClearToTheDarkShade() {
        ShadowPainter painter = new ShadowPainter(Color.BLUE);
        // The paint keeps blue's RGB but uses a fixed alpha of 0x44.
        assertEquals(0x44, Color.alpha(painter.getPaint().getColor()));
        assertEquals(Color.BLUE & 0xFFFFFF, painter.getPaint().getColor() & 0xFFFFFF);

        Bitmap bitmap = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        RectF bounds = new RectF(0, 20, 20, 30);
        painter.drawEdgeShadow(new Canvas(bitmap), new Matrix(), bounds, 10);

        // The edge grows upward by the shadow size: light at the top, dark at the bottom.
        assertEquals(new RectF(0, 10, 20, 30), bounds);
        // Row 5 lies above the grown bounds, which start at 10, so nothing is drawn there.
        assertEquals(0, Color.alpha(bitmap.getPixel(10, 5)));
        int top = Color.alpha(bitmap.getPixel(10, 11));
        int middle = Color.alpha(bitmap.getPixel(10, 20));
        int bottom = Color.alpha(bitmap.getPixel(10, 29));
        // Alpha must rise strictly from the top row of the edge, through the middle, to the
        // bottom.
        assertTrue(top + " " + middle + " " + bottom, top < middle && middle < bottom);
        // The bottom reaches about the paint's 0x44 and the middle about 0x14, each within 6.
        assertTrue(Math.abs(bottom - 0x44) <= 6);
        assertTrue(Math.abs(middle - 0x14) <= 6);
    }
}
