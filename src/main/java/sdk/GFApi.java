package sdk;

import android.app.Activity;
import android.content.Intent;

import sdk.iface.ISDKListener;

/**
 * java 层封装api 所有和sdk相关的应该通过这个类进行触发，这里只是一个门面类，负责将操作转换成平台相关的操作
 *
 */
public class GFApi {
    /**
     * 初始化sdk
     *
     * @param activity 当前activity
     * @param params   参数
     * @param listener 监听器
     */
    public static void initSdk(Activity activity, GameInitParams params, ISDKListener listener) {
        // Plugins are registered only here, so login, pay and consume made before this find no
        // plugin and only log an error.
        SDKPlatform.getInstance().initSdk(activity, params, listener);
    }

    /**
     * 开始平台登录
     *
     * @param activity  平台activity
     * @param loginType 登录方式
     */
    public static void login(Activity activity, int loginType) {
        // Type 1 is Google and 2 is Facebook, as registered in initSdk; other values only log and
        // notify no listener.
        SDKPlatform.getInstance().login(activity, loginType);
    }

    /**
     * 支付初始化
     *
     * @param params
     */
    public static void initPay(UPayInitParams params) {
        SDKPlatform.getInstance().initPay(params);
    }

    /**
     * 开始支付
     *
     * @param params
     */
    public static void pay(Activity activity, UPayParams params) {
        SDKPlatform.getInstance().pay(activity, params);
    }

    /**
     * 商品消耗
     *
     * @param params
     */
    public static void consume(UConsumeParams params) {
        SDKPlatform.getInstance().consume(params);
    }

    /**
     * 平台注销
     *
     * @param activity
     */
    public static void logout(Activity activity) {
        SDKPlatform.getInstance().logout(activity);
    }

    /**
     * 平台切换登录
     *
     * @param activity
     * @param loginType
     */
    public static void switchLogin(Activity activity, int loginType) {
        SDKPlatform.getInstance().switchLogin(activity, loginType);
    }

    /**
     * Notifies the activity listeners and then empties their list; a recreated Activity calls
     * initSdk again.
     */
    public static void onDestroy(Activity activity) {
        SDKPlatform.getInstance().onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        SDKPlatform.getInstance().onResume(activity);
    }

    /**
     * Relays the result to every activity listener registered on SDKPlatform.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
