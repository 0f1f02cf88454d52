package eldetia.game.browser.video;

final class TextureRemover implements Runnable {

	TextureRemover(VideoTexture vt) {
		_vt = vt;
	}

	@Override
	public final void run() {
		// Posted to the UI thread by dispose(); detaches the view, then drops the frame
		// references and releases the surface.
		_vt.layout.removeView(_vt.textureView);
		_vt.textureView = null;
		_vt.frameBitmap = null;
		if (_vt.surface != null)
			_vt.surface.release();
		_vt.surface = null;
	}

	private VideoTexture _vt;
}
