/*
 * Describes one completed payment for the game side: an int pay type, a nested GooglePayResult
 * with the store's purchase fields, and the UPayParams of the request it answers. A pay plugin
 * fills it and passes it to IPayListener.onSuccess. SDKPlatform.pay then forwards it untouched to
 * ISDKListener.onPaySuccess. The setters allow it to be built field by field instead of through
 * fromGoogle.
 */
package sdk;

import sdk.constants.Constants;

/**
 * 充值历史返回的结果
 */

public class PayResult {
    /**
     * 为哪种支付而生
     */
    private int payType; //支付类型 Google IAP
    /**
     * This stays null until fromGoogle or setGooglePayResult fills it, so getGooglePayResult can
     * return null.
     */
    private GooglePayResult googlePayResult; //结果 用于校验
    private UPayParams payParams; //支付参数


    /**
     * This leaves payType at 0 and both references null.
     */
    public PayResult() {

    }

    /**
     * Fills this instance in place and returns it for chaining. payType becomes PayType.GOOGLE,
     * the key GooglePay is registered under, so SDKPlatform routes the result to that plugin. Any
     * earlier googlePayResult is replaced, and no argument is checked for null.
     */
    public PayResult fromGoogle(String purchaseToken, String originalJson
            , String sign, String productId, String packageName, String orederID, UPayParams payParams) {
        // A new holder is made on each call, so a GooglePayResult handed out earlier keeps its old
        // values.
        GooglePayResult googlePayResult = new GooglePayResult();
        googlePayResult.setPurchaseToken(purchaseToken);
        googlePayResult.setOriginalJson(originalJson);
        googlePayResult.setSign(sign);
        googlePayResult.setProductId(productId);
        googlePayResult.setPackageName(packageName);
        googlePayResult.setOrederID(orederID);
        this.googlePayResult = googlePayResult;
        this.payType = Constants.PayType.GOOGLE;
        // The UPayParams is kept by reference, so later changes to the caller's object show
        // through getPayParams.
        this.payParams = payParams;
        return this;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public GooglePayResult getGooglePayResult() {
        return googlePayResult;
    }

    public void setGooglePayResult(GooglePayResult googlePayResult) {
        this.googlePayResult = googlePayResult;
    }

    public UPayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(UPayParams payParams) {
        this.payParams = payParams;
    }

    /**
     * It is static nested, so fromGoogle can build one before any PayResult refers to it; its
     * fields are plain strings with no checks.
     */
    public static class GooglePayResult {
        private String purchaseToken;
        private String originalJson;
        private String sign;
        private String productId;
        private String packageName;
        private String orederID;

        public GooglePayResult() {

        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSign() {
            return sign;
        }

        public void setOriginalJson(String originalJson) {
            this.originalJson = originalJson;
        }

        public String getOriginalJson() {
            return originalJson;
        }

        public void setOrederID(String orederID) {
            this.orederID = orederID;
        }

        public String getOrederID() {
            return orederID;
        }
    }
}
