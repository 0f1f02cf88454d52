/*
 * Callbacks for init, login and pay outcomes which, unlike the plugin listeners, carry no plugin
 * type code.
 */
package sdk.iface;

import sdk.PayResult;
import sdk.UserInfo;

public interface ISDKListener {
    public void onInitSuccess();
    public void onInitFailed();
    public void onLoginSuccess(UserInfo userInfo);
    public void onLoginFailed(String errMsg);
    public void onPaySuccess(PayResult payResult);
    public void onPayFailed(String errMsg);
}
