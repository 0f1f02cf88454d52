package eldetia.game.browser.video;

import android.view.TextureView;
import android.widget.AbsoluteLayout;

final class TextureViewSetup implements Runnable {

	TextureViewSetup(VideoTexture vt, TextureView.SurfaceTextureListener listener) {
		_vt = vt;
		_listener = listener;
	}

	@Override
	public final void run() {
		// Posted to the UI thread by the VideoTexture constructor; the listener hears when the
		// view's SurfaceTexture becomes available.
		TextureView view = new TextureView(_vt.context);
		view.setSurfaceTextureListener(_listener);
		_vt.layout.addView(view, new AbsoluteLayout.LayoutParams(_vt.width, _vt.height, 0, 0));
		_vt.textureView = view;
	}

	private VideoTexture _vt;
	private TextureView.SurfaceTextureListener _listener;
}
