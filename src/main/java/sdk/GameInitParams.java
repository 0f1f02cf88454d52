/*
 * Carries the two Google strings that initSdk hands unchanged to each login and pay plugin's init.
 * Fill it through the two-argument constructor, or through the empty one and the setters, before
 * calling initSdk.
 */
package sdk;

/**
 * sdk 初始化参数
 *
 */
public class GameInitParams {
    /**
     * 谷歌登录的 client id
     */
    private String googleClientID;

    /**
     * google登录的支付key
     */
    private String googlePayKey;

    public GameInitParams() {

    }

    public GameInitParams(String googleClientID, String googlePayKey) {
        this.googleClientID = googleClientID;
        this.googlePayKey = googlePayKey;
    }

    public String getGoogleClientID() {
        return googleClientID;
    }

    public void setGoogleClientID(String googleClientID) {
        this.googleClientID = googleClientID;
    }

    public String getGooglePayKey() {
        return googlePayKey;
    }

    public void setGooglePayKey(String googlePayKey) {
        this.googlePayKey = googlePayKey;
    }
}
