package sdk.iface;

/**
 * GoogleLogin calls onSuccess only when an account was signed in, never onFailed.
 */
public interface ILogoutListener {
    public void onSuccess();
    public void onFailed(String msg);
}
