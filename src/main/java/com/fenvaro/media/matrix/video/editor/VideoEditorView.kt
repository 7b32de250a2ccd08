/*
 * Hosts an OpenGL ES 3 surface for a video editor inside a RelativeLayout and acts as that
 * surface's renderer. The view creates its own CoVideoEditor and hands the surface to both the
 * editor and the editor's player. Each GL callback is forwarded unchanged to the editor's
 * VideoRender on the GL thread. Frames are drawn only when a render is requested, not
 * continuously.
 */
package com.fenvaro.media.matrix.video.editor

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.fenvaro.media.matrix.video.player.SurfaceVideoPlayer
import com.fenvaro.media.matrix.video.player.VideoRender
import view.EditorSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class VideoEditorView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr), GLSurfaceView.Renderer {
    private val glView = EditorSurfaceView(context)
    val editor: CoVideoEditor = CoVideoEditor(-1L)
    private val controller: SurfaceVideoPlayer = editor.player
    private val videoRender: VideoRender = editor.render

    init {
        glView.id = View.generateViewId()
        // Full width and centred vertically.
        addView(glView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val layoutParams = glView.layoutParams as LayoutParams
        layoutParams.addRule(CENTER_IN_PARENT, TRUE)
        // GLSurfaceView rejects a client version set after setRenderer, so this call has to come
        // first.
        glView.setEGLContextClientVersion(3)
        // setRenderer starts the GL thread, which the renderMode setter below relies on.
        glView.setRenderer(this)
        glView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        controller.setGlSurfaceView(glView)
        editor.setSurfaceView(glView)
        glView.setSize(1, 1)
    }

    override fun onDrawFrame(gl: GL10?) {
        videoRender.drawFrame()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        videoRender.onSurfaceChanged(width, height)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        videoRender.onSurfaceCreated()
    }
}
