/*
 * Contract for a login plugin: init it once with the game's parameters, then call login, logout or
 * switchAccount, each reporting through the listener it is given.
 */
package sdk.iface;

import android.app.Activity;

import sdk.GameInitParams;

public interface ILoginInterface {
    public void init(Activity activity, GameInitParams gameInitParams, IInitListener initListener);
    public void login(Activity activity, int loginType, ILoginListener loginListener);
    public void logout(Activity activity, ILogoutListener logoutListener);
    public void switchAccount(Activity activity, int loginType, ILoginListener loginListener);
}
