/*
 * Captures video frames drawn into a TextureView into one reusable ARGB_8888 bitmap and tells its
 * caller when a frame is ready. The constructor sizes the bitmap to the display and posts a
 * TextureViewSetup to the UI thread. When the SurfaceTexture becomes available, a Surface is
 * wrapped around it and each RenderTargetListener gets onRenderTargetCreated. surfaceReady turns
 * true on availability and on each frame update, and captureFrame clears it, so isReady tells
 * whether a frame has arrived since the last capture. dispose posts a TextureRemover, which
 * detaches the view and releases the surface.
 */
package eldetia.game.browser.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

public final class VideoTexture implements TextureView.SurfaceTextureListener, VideoTarget {

	private ArrayList<RenderTargetListener> listeners = new ArrayList<>();

	public VideoTexture(Context context, AbsoluteLayout layout) {
		this.context = context;
		this.layout = layout;
		surfaceReady = false;
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		// The context must be an Activity, as the runOnUiThread cast below requires.
		frameBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		((Activity) context).runOnUiThread(new TextureViewSetup(this, this));
	}

	@Override
	public final void addRenderTargetListener(RenderTargetListener rtl) {
		listeners.add(rtl);
	}

	@Override
	public final Bitmap captureFrame() {
		surfaceReady = false;
		// This overwrites the shared bitmap and returns the same object on every call, so a caller
		// that keeps the previous result sees it change.
		textureView.getBitmap(frameBitmap);
		return frameBitmap;
	}

	@Override
	public final void dispose() {
		Log.i("LayaVideo", "[Debug][Video] dispose");
		((Activity) context).runOnUiThread(new TextureRemover(this));
	}

	@Override
	public final Surface getSurface() {
		return surface;
	}

	@Override
	public final void setHeight(int h) {
		if (height != h) {
			height = h;
			// Only a changed value reallocates the bitmap: from 1080x1920, setWidth(720) gives
			// 720x1920, and a later setHeight(1280) gives 720x1280.
			frameBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}
	}

	@Override
	public final boolean isReady() {
		return surfaceReady;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surfacetexture,
			int width, int height) {
		surface = new Surface(surfacetexture);
		surfaceReady = true;
		for (int index = 0; index < listeners.size(); index++)
			listeners.get(index).onRenderTargetCreated();
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		// Returning true lets the TextureView release the SurfaceTexture.
		return true;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture st, int width,
			int height) {
		
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture st) {
		surfaceReady = true;
	}

	@Override
	public final void setWidth(int w) {
		if (width != w) {
			width = w;
			frameBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}
	}

	TextureView textureView;
	private boolean surfaceReady;
	Surface surface;
	int width, height;
	Bitmap frameBitmap;
	AbsoluteLayout layout = null;
	Context context;

	@Override
	public void setOrientation(int value) {
		
	}

	@Override
	public void setVisibility(int value) {

		
	}

}
