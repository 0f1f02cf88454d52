/*
 * Receives one purchase outcome, tagged with a Constants.PayType code such as GOOGLE.
 */
package sdk.iface;

import sdk.PayResult;

public interface IPayListener {
    public void onSuccess(int payType, PayResult payResult);
    public void onFailed(int payType, String errMsg);
}
