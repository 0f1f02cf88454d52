/*
 * Contract for a pay plugin: init sets it up and initPay loads products and purchases, then pay
 * and consume act on them; GooglePay requires initPay first.
 */
package sdk.iface;

import android.app.Activity;

import sdk.GameInitParams;
import sdk.UConsumeParams;
import sdk.UPayInitParams;
import sdk.UPayParams;

public interface IPayInterface {
    public void init(Activity activity, GameInitParams gameInitParams, IInitListener initListener);
    public void initPay(UPayInitParams initParams);
    public void pay(Activity activity, UPayParams payParams, IPayListener payListener);
    public void consume(UConsumeParams consumeParams);
}
