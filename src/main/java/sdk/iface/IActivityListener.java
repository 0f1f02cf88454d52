package sdk.iface;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity callbacks that SDKPlatform relays to the plugins.
 */
public interface IActivityListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onResume(Activity activity);
    public void onDestroy(Activity activity);

    /**
     * Does nothing in each callback; plugins override only the ones they need.
     */
    public static class DefaultActivityListener implements IActivityListener {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onDestroy(Activity activity) {
        }
    }
}
