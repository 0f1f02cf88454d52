/*
 * Carries the pay type and the product ids to query when pay is set up; the constructor keeps the
 * given list reference itself rather than a copy.
 */
package sdk;

import java.util.List;

/**
 * 支付初始化参数
 */
public class UPayInitParams {
    /**
     * 支付类型 Constants.PayType
     */
    private int payType;

    /**
     * 要查询的商品id
     */
    private List<String> products;

    public UPayInitParams(int payType, List<String> products) {
        this.payType = payType;
        this.products = products;
    }

    public int getPayType() {
        return payType;
    }

    public List<String> getProducts() {
        return products;
    }
}
