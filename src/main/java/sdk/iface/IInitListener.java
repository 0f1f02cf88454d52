package sdk.iface;

/**
 * The first argument also receives login type codes, such as LoginType.GOOGLE.
 */
public interface IInitListener {
    public void onSuccess(int payType, String msg);
    public void onFailed(int payType, int code, String msg);
}
