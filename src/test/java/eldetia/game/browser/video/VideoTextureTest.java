package eldetia.game.browser.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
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

@RunWith(RobolectricTestRunner.class)
public class VideoTextureTest {
    private AbsoluteLayout layout;
    private VideoTexture video;

    @Before
    public void createTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new AbsoluteLayout(activity);
        video = new VideoTexture(activity, layout);
    }

    /** Reports the SurfaceTexture as the TextureView would once it has one. */
    private TextureView.SurfaceTextureListener makeAvailable() {
        TextureView.SurfaceTextureListener surfaceListener = ((TextureView) layout.getChildAt(0)).getSurfaceTextureListener();
        surfaceListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 0, 0);
        return surfaceListener;
    }

    @Test
    public void constructionPutsTheTextureViewInTheLayout() {
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof TextureView);
        assertFalse(video.isReady());
    }

    @Test
    public void availabilityReachesTheListenersWithASurface() {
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

        Bitmap frame = video.captureFrame();
        assertEquals(64, frame.getWidth());
        assertEquals(32, frame.getHeight());
        assertFalse(video.isReady());
        surfaceListener.onSurfaceTextureUpdated(null);
        assertTrue(video.isReady());
    }

    @Test
    public void disposeRemovesTheView() {
        makeAvailable();
        video.dispose();

        assertEquals(0, layout.getChildCount());
        assertEquals(null, video.getSurface());
    }
}
