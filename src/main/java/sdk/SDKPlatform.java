/*
 * Keeps one process-wide registry of login and pay plugins keyed by int type, and routes the
 * game's SDK calls to them. initSdk must come first: it stores the ISDKListener, registers three
 * fixed plugins and calls init on each. It reports success once all have succeeded, or failure on
 * the first failure. login, switchLogin and pay then pick one plugin by type and relay its
 * callback to the stored listener, while initPay, consume and logout send no outcome back.
 * Activity lifecycle events fan out to the IActivityListener list, which onDestroy empties.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.constants.Constants;
import sdk.iface.IActivityListener;
import sdk.iface.IInitListener;
import sdk.iface.ILoginInterface;
import sdk.iface.ILoginListener;
import sdk.iface.ILogoutListener;
import sdk.iface.IPayInterface;
import sdk.iface.IPayListener;
import sdk.iface.ISDKListener;
import sdk.login.FacebookLogin;
import sdk.login.GoogleLogin;
import sdk.pay.GooglePay;

/**
 * sdk 平台  这个类是插件体系的主要入口 管理登录和充值插件
 */
public class SDKPlatform {

    /**
     * getInstance fills this lazily; being public, it can also be read or replaced directly.
     */
    public static SDKPlatform instance; //单例

    /**
     * It is atomic, so increments from plugin callbacks on different threads each count once.
     */
    private AtomicInteger initSuccessCount = new AtomicInteger(0); //初始化成功的插件数目

    /**
     * Makes onInitFailed go out only for the first failure of each initSdk, whether it came from a
     * login or a pay plugin; later failures are only logged.
     */
    private Boolean initFailed = false; //是否已经初始化失败 无论是登录还是支付出现，都要通知

    /**
     * initSdk sets this, and it is read when a login, switch or pay callback arrives, so calling
     * initSdk again redirects the outcomes of requests already in progress.
     */
    private ISDKListener listener; //sdk 执行监听器

    /**
     * HashMap keys come from Constants.LoginType; keySet order is not defined, so plugins are
     * initialized and logged out in no fixed order.
     */
    private Map<Integer, ILoginInterface> loginPlugins = new HashMap<>();

    private Map<Integer, IPayInterface> payPlugins = new HashMap<>();

    private List<IActivityListener> listeners = new ArrayList<>(); //activity 相关的监听

    /**
     * The first call creates the instance; each later call returns it.
     */
    public static SDKPlatform getInstance() {
        if (instance == null) instance = new SDKPlatform();
        return instance;
    }

    private SDKPlatform() {

    }

    /**
     * 执行sdk 初始化
     *
     * @param activity
     * @param params
     * @param listener
     */
    public void initSdk(final Activity activity, GameInitParams params, final ISDKListener listener) {
        // Only the field is set here; the init callbacks below capture the final parameter of the
        // same name, so they report to the listener passed in this call even if initSdk runs
        // again. Each call also registers new plugin objects, which replace those of an earlier
        // initSdk under the same keys.
        this.listener = listener;
        //添加google 登录插件
        addLoginPlugin(Constants.LoginType.GOOGLE, new GoogleLogin());
        //添加facebook 登录插件
        addLoginPlugin(Constants.LoginType.FACEBOOK, new FacebookLogin());
        //添加google支付插件
        addPayPlugin(Constants.PayType.GOOGLE, new GooglePay());
        // Successes from this loop and the pay loop raise the same counter, started again at 0 for
        // each init. The callback that brings it to totalPlatformCount(), that is the last plugin
        // to succeed, reports onInitSuccess.
        initSuccessCount.set(0);
        // This is reset together with the counter, so a failure during an earlier initSdk does not
        // silence this call's first failure.
        initFailed = false;
        for (int i : loginPlugins.keySet()) {
            loginPlugins.get(i).init(activity, params, new IInitListener() {
                @Override
                public void onSuccess(int loginType, String msg) {
                    // Equality means exactly one callback hits the target: with three plugins the
                    // third success reports, and the first two only count. A plugin that fails
                    // without succeeding keeps the count short, so no success is sent.
                    if (initSuccessCount.incrementAndGet() == totalPlatformCount()) {
                        Log.d("GF_SDK", "sdk init success.");
                        if (listener != null) {
                            listener.onInitSuccess();
                        }
                    }
                }

                @Override
                public void onFailed(int loginType, int code, String msg) {
                    Log.d("GF_SDK", "login failed.code:" + code + ";msg:" + msg);
                    synchronized (initFailed) {
                        if (listener != null && !initFailed) {
                            listener.onInitFailed();
                        }
                        initFailed = true;
                    }

                }
            });
        }
        // Pay plugin init is called only after each login plugin's init call has returned, though
        // their callbacks may come back in any order.
        for (int i : payPlugins.keySet()) {
            payPlugins.get(i).init(activity, params, new IInitListener() {
                @Override
                public void onSuccess(int type, String msg) {
                    if (initSuccessCount.incrementAndGet() == totalPlatformCount()) {
                        Log.d("GF_SDK", "pay sdk init success.");
                        if (listener != null) {
                            listener.onInitSuccess();
                        }

                    }
                }

                @Override
                public void onFailed(int type, int code, String msg) {
                    Log.d("GF_SDK", "pay sdk failed.code:" + code + ";msg:" + msg);
                    synchronized (initFailed) {
                        if (listener != null && !initFailed) {
                            listener.onInitFailed();
                        }
                        initFailed = true;
                    }
                }
            });
        }
    }

    /**
     * 开始登录 执行方法以平台为分割
     *
     * @param activity 平台activity
     * @param type     登录类型
     */
    public void login(final Activity activity, final int type) {
        // An unknown type only logs and returns, and the ISDKListener gets no onLoginFailed.
        if (loginPlugins.containsKey(type)) {
            loginPlugins.get(type).login(activity, type, new ILoginListener() {
                @Override
                public void onSuccess(int loginType, UserInfo userInfo) {
                    Log.d("GF_SDK", "sdk login success. loginType:" + loginType);
                    if (listener != null) {
                        listener.onLoginSuccess(userInfo);
                    }
                }

                @Override
                public void onFailed(int loginType, String msg) {
                    Log.e("GF_SDK", "sdk login failed. loginType:" + loginType + ";msg:" + msg);
                    if (listener != null) {
                        listener.onLoginFailed(msg);
                    }
                }
            });
        } else { //登录方式不存在 我们直接失败
            Log.e("GF_SDK", "login failed. login plugin not exists for type:" + type);
            return;
        }
    }

    /**
     * 平台登出
     *
     * @param activity
     */
    public void logout(final Activity activity) {
        // Every registered login plugin is asked to log out, not just the one used to log in;
        // results are only logged, and the ISDKListener hears nothing.
        for (final int loginType : loginPlugins.keySet()) {
            loginPlugins.get(loginType).logout(activity, new ILogoutListener() {
                @Override
                public void onSuccess() {
                    Log.d("GF_SDK", "sdk logout success.loginType:" + loginType);
                }

                @Override
                public void onFailed(String msg) {
                    Log.e("GF_SDK", "sdk logout failed.msg:" + msg);
                }
            });
        }
    }

    /**
     * 平台切换账号登录
     *
     * @param activity
     * @param type
     */
    public void switchLogin(final Activity activity, final int type) {
        // Success arrives as onLoginSuccess, the same callback login uses, so the listener cannot
        // tell a switch from a first login.
        if (loginPlugins.containsKey(type)) {
            loginPlugins.get(type).switchAccount(activity, type, new ILoginListener() {
                @Override
                public void onSuccess(int loginType, UserInfo userInfo) {
                    Log.d("GF_SDK", "sdk switch login success. loginType:" + loginType);
                    if (listener != null) {
                        listener.onLoginSuccess(userInfo);
                    }
                }

                @Override
                public void onFailed(int loginType, String msg) {
                    Log.e("GF_SDK", "sdk switch login failed. loginType:" + loginType + ";msg:" + msg);
                    if (listener != null) {
                        listener.onLoginFailed(msg);
                    }
                }
            });
        } else { //登录方式不存在 我们直接失败
            Log.e("GF_SDK", "switch login failed. login plugin not exists for type:" + type);
            return;
        }
    }

    /**
     * 初始化支付
     *
     * @param payParams
     */
    public void initPay(UPayInitParams payParams) {
        // payParams must be non-null, since getPayType is called on it to choose the plugin; no
        // outcome reaches the ISDKListener.
        if (payPlugins.containsKey(payParams.getPayType())) {
            payPlugins.get(payParams.getPayType()).initPay(payParams);
        } else {
            Log.e("GF_SDK", "pay plugin not exists for pay type:" + payParams.getPayType());
        }
    }

    /**
     * 开始支付
     *
     * @param payParams
     */
    public void pay(Activity activity, UPayParams payParams) {
        if (payPlugins.containsKey(payParams.getPayType())) {
            // result goes to onPaySuccess exactly as the plugin built it.
            payPlugins.get(payParams.getPayType()).pay(activity, payParams, new IPayListener() {
                @Override
                public void onSuccess(int payType, PayResult result) {
                    Log.d("GF_SDK", "pay success for pay type:" + payType);
                    if (listener != null) {
                        listener.onPaySuccess(result);
                    }
                }

                @Override
                public void onFailed(int payType, String msg) {
                    Log.e("GF_SDK", "pay failed for pay type:" + payType + ":msg:" + msg);
                    if (listener != null) {
                        listener.onPayFailed(msg);
                    }
                }
            });
        } else {
            Log.e("GF_SDK", "pay plugin not exists for pay type:" + payParams.getPayType());
        }
    }

    /**
     * 商品消耗
     *
     * @param params
     */
    public void consume(UConsumeParams params) {
        int payType = params.getPayType();
        // There is no listener here, so the caller learns of neither success nor failure.
        if (payPlugins.containsKey(payType)) {
            payPlugins.get(payType).consume(params);
        } else {
            Log.e("GF_SDK", "pay plugin not exists for pay type:" + payType);
        }
    }

    /**
     * 添加登录插件 将类型如果存在则覆盖
     *
     * @param loginType
     * @param plugin
     */
    public void addLoginPlugin(int loginType, ILoginInterface plugin) {
        // Whatever plugin held this key is dropped, so the last registration for a type wins.
        if (loginPlugins.containsKey(loginType)) {
            loginPlugins.remove(loginType);
        }
        loginPlugins.put(loginType, plugin);
    }

    /**
     * 添加支付插件 将类型如果存在则覆盖
     *
     * @param payType
     * @param plugin
     */
    public void addPayPlugin(int payType, IPayInterface plugin) {
        // This follows the same replace rule as addLoginPlugin, keyed by pay type.
        if (payPlugins.containsKey(payType)) {
            payPlugins.remove(payType);
        }
        payPlugins.put(payType, plugin);
    }

    /**
     * 添加activity监听器
     *
     * @param listener
     */
    public void addActivityListener(IActivityListener listener) {
        // A null listener is ignored; the same listener added twice is stored twice and called
        // twice for each event.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * 移除activity监听器
     *
     * @param listener
     */
    public void removeActivityListener(IActivityListener listener) {
        // ArrayList.remove(Object) drops only the first equal entry, so a listener added twice
        // stays registered once.
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }


    /**
     * 初始化完成条件 成功数目达到登录和支付插件数目
     *
     * @return
     */
    private int totalPlatformCount() {
        // Login and pay plugins both count; with Google, Facebook and Google Play the target is 3.
        return loginPlugins.size() + payPlugins.size();
    }

    /**
     * 获取ativity执行结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A listener that adds or removes listeners inside its callback makes this for-each throw
        // ConcurrentModificationException.
        for (IActivityListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 通知所有activity监听器销毁，并清空监听列表
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        for (IActivityListener listener : listeners) {
            listener.onDestroy(activity);
        }
        // Emptied, not dropped: a recreated Activity's initSdk registers the plugins' listeners again.
        listeners.clear();
    }

    /**
     * Unlike onDestroy, this leaves the list in place, so the listeners keep receiving later
     * events.
     */
    public void onResume(Activity activity) {
        for (IActivityListener listener : listeners) {
            listener.onResume(activity);
        }
    }
}
