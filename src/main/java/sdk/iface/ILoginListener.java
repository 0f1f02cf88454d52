/*
 * Receives one login outcome, tagged with the reporting plugin's Constants.LoginType code.
 */
package sdk.iface;

import sdk.UserInfo;

public interface ILoginListener {
    void onSuccess(int loginType, UserInfo userinfo);
    void onFailed(int loginType, String msg);
}
