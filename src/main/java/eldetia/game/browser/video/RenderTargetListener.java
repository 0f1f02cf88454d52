package eldetia.game.browser.video;

/**
 * Told when a render target's surface exists and the player may draw into it.
 */
public interface RenderTargetListener {

	void onRenderTargetCreated();
}
