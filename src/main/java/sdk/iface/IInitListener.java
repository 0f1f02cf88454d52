package sdk.iface;

/**
 * type is the Constants.LoginType or Constants.PayType code of the plugin that reports.
 */
public interface IInitListener {
    public void onSuccess(int type, String msg);
    public void onFailed(int type, int code, String msg);
}
