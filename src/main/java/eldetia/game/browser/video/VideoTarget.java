package eldetia.game.browser.video;

import android.graphics.Bitmap;
import android.view.Surface;

/**
 * A surface that a video player draws into and whose frames the game reads back.
 */
public interface VideoTarget {

	void addRenderTargetListener(RenderTargetListener rtl);

	Bitmap captureFrame();

	void dispose();

	Surface getSurface();

	void setWidth(int w);

	void setHeight(int h);

	boolean isReady();

	void setOrientation(int value);

	void setVisibility(int value);
}
