package sdk.iface;

/**
 * GoogleLogin always calls onSuccess, also when no account was signed in, never onFailed.
 */
public interface ILogoutListener {
    public void onSuccess();
    public void onFailed(String msg);
}
