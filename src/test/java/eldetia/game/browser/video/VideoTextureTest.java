/*
 * Checks VideoTexture against Robolectric's Android views. Each test builds a fresh Activity, an
 * AbsoluteLayout and a VideoTexture, then drives the TextureView's SurfaceTextureListener by hand,
 * the way the view would call it. The tests cover the view being added on construction, listeners
 * hearing of the surface, frame capture following the set size and clearing readiness until the
 * next update, and dispose removing the view and releasing its surfaces.
 */
package eldetia.game.browser.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.widget.AbsoluteLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTextureTest {
    private Activity activity;
    private AbsoluteLayout layout;
    private VideoTexture video;

    @Before
    public void createTarget() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new AbsoluteLayout(activity);
        video = new VideoTexture(activity, layout);
    }

    /** Reports the SurfaceTexture as the TextureView would once it has one. */
    private TextureView.SurfaceTextureListener makeAvailable() {
        // The TextureView is the layout's first child, and its listener is the one VideoTexture
        // installed.
        TextureView.SurfaceTextureListener surfaceListener = ((TextureView) layout.getChildAt(0)).getSurfaceTextureListener();
        surfaceListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 0, 0);
        return surfaceListener;
    }

    @Test
    public void constructionPutsTheTextureViewInTheLayout() {
        // The view is expected in the layout right after the constructor returns, and not ready,
        // since no surface exists yet.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof TextureView);
        assertFalse(video.isReady());
    }

    @Test
    public void availabilityReachesTheListenersWithASurface() {
        // A one-element array lets the anonymous listener record the call; the surface must
        // already be set when the listener runs.
        final boolean[] created = {false};
        video.addRenderTargetListener(new RenderTargetListener() {
            public void onRenderTargetCreated() {
                assertNotNull(video.getSurface());
                created[0] = true;
            }
        });
        makeAvailable();

        assertTrue(created[0]);
        assertTrue(video.isReady());
    }

    @Test
    public void captureFrameFollowsTheSizeAndWaitsForTheNextUpdate() {
        TextureView.SurfaceTextureListener surfaceListener = makeAvailable();
        video.setWidth(64);
        video.setHeight(32);

        // The bitmap follows the last setWidth and setHeight, here 64 by 32. Capturing clears
        // readiness until the texture reports its next update.
        Bitmap frame = video.captureFrame();
        assertEquals(64, frame.getWidth());
        assertEquals(32, frame.getHeight());
        assertFalse(video.isReady());
        surfaceListener.onSurfaceTextureUpdated(null);
        assertTrue(video.isReady());
    }

    @Test
    public void disposeRemovesTheViewAndReleasesItsSurfaces() {
        // The layout is attached to the window, and pending main-looper tasks are run, before the
        // test hands the view a texture.
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        TextureView view = (TextureView) layout.getChildAt(0);
        final boolean[] textureReleased = {false};
        // Overriding release records whether dispose releases the very SurfaceTexture given to the
        // view.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                textureReleased[0] = true;
                super.release();
            }
        };
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 0, 0);
        Surface surface = video.getSurface();
        // After dispose, the view is gone, getSurface is null, the Surface handed out earlier is
        // invalid and the texture is released.
        video.dispose();

        assertEquals(0, layout.getChildCount());
        assertEquals(null, video.getSurface());
        assertFalse(surface.isValid());
        assertTrue(textureReleased[0]);
    }
}
