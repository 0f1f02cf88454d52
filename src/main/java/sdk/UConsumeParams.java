/*
 * Holds the pay type and the purchase token of one consume request; both are set once by the
 * constructor and only read back through the getters.
 */
package sdk;

/**
 * 商品消耗参数
 */
public class UConsumeParams {
    /**
     * 支付类型 Constants.PayType
     */
    private int payType;

    /**
     * 要消耗的购买凭证 PayResult.GooglePayResult.getPurchaseToken()
     */
    private String purchaseToken;

    public UConsumeParams(int payType, String purchaseToken) {
        this.payType = payType;
        this.purchaseToken = purchaseToken;
    }

    public int getPayType() {
        return payType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
