package view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The editor's preview surface. It keeps the aspect ratio of the size set last, as large as its
 * parent allows.
 */
public class EditorSurfaceView extends GLSurfaceView {
    private int videoWidth = 1;
    private int videoHeight = 1;

    public EditorSurfaceView(Context context) {
        super(context);
    }

    public EditorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        post(this::requestLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A size of 0 (the player sets 0x0 before a source opens) has no ratio to keep.
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int fitHeight = (int) ((long) width * videoHeight / videoWidth);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && fitHeight > height) {
            width = (int) ((long) height * videoWidth / videoHeight);
        } else {
            height = fitHeight;
        }
        setMeasuredDimension(width, height);
    }
}
