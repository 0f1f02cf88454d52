/*
 * Lets a test read from events which SDK callbacks fired and in what order; only the login and pay
 * success callbacks store their argument in a field.
 */
package sdk;

import java.util.ArrayList;
import java.util.List;

import sdk.iface.ISDKListener;

/** Records the game's callbacks in order, keeping the last UserInfo and PayResult. */
class RecordingListener implements ISDKListener {
    /**
     * Failure entries carry the message after a colon, so onLoginFailed("timeout") adds
     * "loginFailed:timeout".
     */
    final List<String> events = new ArrayList<>();
    UserInfo userInfo;
    PayResult payResult;

    public void onInitSuccess() {
        events.add("initSuccess");
    }

    public void onInitFailed() {
        events.add("initFailed");
    }

    /**
     * The field is set before the event is added, so a test that sees loginSuccess can read
     * userInfo.
     */
    public void onLoginSuccess(UserInfo userInfo) {
        this.userInfo = userInfo;
        events.add("loginSuccess");
    }

    public void onLoginFailed(String errMsg) {
        events.add("loginFailed:" + errMsg);
    }

    public void onPaySuccess(PayResult payResult) {
        this.payResult = payResult;
        events.add("paySuccess");
    }

    public void onPayFailed(String errMsg) {
        events.add("payFailed:" + errMsg);
    }
}
