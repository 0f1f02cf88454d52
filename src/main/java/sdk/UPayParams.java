/*
 * Carries the pay type and product id of one purchase request; BillingManager looks that id up in
 * its owned purchases first, then in its queried details.
 */
package sdk;

/**
 * 支付参数
 */
public class UPayParams {
    /**
     * 支付类型 Constants.PayType
     */
    private int payType;

    /**
     * 要购买的商品id, 须在 initPay 时查询过
     */
    private String productId;

    public UPayParams(int payType, String productId) {
        this.payType = payType;
        this.productId = productId;
    }

    public int getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }
}
