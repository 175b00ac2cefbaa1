/*
 * Starts a payment by asking the order manager to create an order, then routes the server's reply
 * to one of three payment paths. googlePay stores the activity, parameters and callback, which the
 * handler later reads when a FUNC_CODE_CREATE_PAY_BY_GOOGLE message carrying the response JSON
 * arrives on the main-thread handler exposed by getmHandler. Depending on the reply, it opens a
 * web page, launches an external payment app by package and class (or its store page if the app is
 * missing), or opens GooglePayActivity with a public key. Only the external-app path reports back
 * through onActivityResult using reqCode.
 */
package com.brisavo.oversea.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brisavo.oversea.activity.acount.GooglePayActivity;
import com.brisavo.oversea.activity.acount.WebViewActivity;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.bean.param.PayParamBean;
import com.brisavo.oversea.callbacK.PayCallBack;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {
    private static final String TAG = "GooglePayManager";

    /**
     * These three fields are set by googlePay and read later by the handler and by
     * onActivityResult. A new googlePay call replaces them.
     */
    private Activity activity;
    private PayCallBack payCallBack;
    private PayParamBean payParamBean;

    private static GooglePayManager mGooglePayManager;

    public static GooglePayManager getInstance(){
        if (mGooglePayManager!=null){
            return mGooglePayManager;
        }else {
            mGooglePayManager = new GooglePayManager();
            return mGooglePayManager;
        }
    }

    /**
     * 访问支付通道的RequestCode
     */
    private static int reqCode = 10001;

    /**
     * 判断包名对应得应用是否安装
     */
    private boolean isPkgInstalled(String packageName){
        // Returns true only if the package manager resolves the name. NameNotFoundException is
        // printed and turns into false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * 跳转到google市场下载应用
     */
    public static void launchAppDetail(Context context, String pkgName) {
        try {
            // An empty name returns without launching anything. A null name throws inside the try
            // block and is only printed.
            if (pkgName.equals("")) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pins the view intent to the store app's package so that other handlers of market
            // URIs do not open it.
            intent.setPackage("com.android.vending");
            // NEW_TASK is needed because the given Context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so the toasts and activity launches below run on the UI thread
     * whatever thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ConstantUtil.FUNC_CODE_CREATE_PAY_BY_GOOGLE:
                    // The message obj must be the response body as a JSON string.
                    String data = (String) msg.obj;
                    try {
                        JSONObject rootObject = new JSONObject(data);
                        int code = rootObject.getInt("code");
                        // Only code 200 proceeds. Any other code shows a localized toast and calls
                        // neither payment callback.
                        if (code == 200) {
                            JSONObject dataObject = rootObject.getJSONObject("data");
                            // Both values are copied into payParamBean before branching, so every
                            // route carries them. If either key is missing, a JSONException leads
                            // to payFail.
                            payParamBean.setTransactionId(dataObject.getString("transactionId"));
                            payParamBean.setChannelProduct(dataObject.getString("channelProduct"));

                            // The order of checks sets precedence: url wins over classPath, and
                            // the in-SDK activity is the fallback. For example, data containing
                            // both url and classPath opens the web view.
                            if (dataObject.has("url")) {
                                String url = rootObject.getJSONObject("data").getString("url");
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("url", url);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                            else if (dataObject.has("classPath")) {
                                // packagePath is read with getString even though only classPath
                                // was checked, so a reply without it fails through the
                                // JSONException path.
                                String classPackage = dataObject.getString("packagePath");
                                if (isPkgInstalled(classPackage)) {
                                    String publicKey = dataObject.getString("publicKey");
                                    String className = dataObject.getString("classPath");
                                    Intent intent = new Intent();
                                    intent.setClassName(classPackage, className);
                                    Bundle bundle = new Bundle();
                                    // The app ID and key are added to the parameters only on the
                                    // external-app route.
                                    String appId = SDKGamesManager.getInstance().getPropertiesBean().getAppId();
                                    String appKey = SDKGamesManager.getInstance().getPropertiesBean().getAppKey();
                                    payParamBean.setAppId(appId);
                                    payParamBean.setAppKey(appKey);
                                    bundle.putSerializable("payParamBean",payParamBean);
                                    bundle.putString("publicKey", publicKey);
                                    intent.putExtras(bundle);
                                    // The external app's result comes back to the host activity,
                                    // which must forward it to onActivityResult with this reqCode.
                                    activity.startActivityForResult(intent, reqCode);
                                } else {
                                    // A missing payment app opens its store page instead, and no
                                    // payment callback fires here.
                                    launchAppDetail(activity, classPackage);// 支付应用未安装
                                }
                            } else {
                                String publicKey = dataObject.getString("publicKey");

                                // An empty public key ends the flow at once with payFail, before
                                // any activity is started.
                                if (publicKey.equals("")) {
                                    payCallBack.payFail();
                                    return;
                                }

                                Intent intent = new Intent(activity, GooglePayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("payParamBean",payParamBean);
                                bundle.putString("publicKey", publicKey);

                                intent.putExtras(bundle);
                                // Started without a request code, so onActivityResult here never
                                // reports this route's outcome.
                                activity.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(activity,
                                    activity.getResources().getString(ResourceUtil.getStringId(activity, "create_gameorderid_fail")),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Covers malformed JSON and any missing required key in every branch
                        // above; each one ends in payFail.
                        e.printStackTrace();
                        payCallBack.payFail();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void googlePay(Activity activity, PayParamBean payParamBean, PayCallBack payCallBack){
        this.activity = activity;
        this.payParamBean = payParamBean;
        this.payCallBack = payCallBack;
        // The callback is also registered on the SDK manager, so other components can report the
        // outcome.
        SDKGamesManager.getInstance().getSdkManager().setPayCallBack(payCallBack);
        UserInfoBean userInfoBean = SDKGamesManager.getInstance().getUserManager().getUserBean();
        // Without a logged-in user, no order is requested, so no message reaches the handler and
        // no callback fires.
        if (userInfoBean!=null){
            SDKGamesManager.getInstance().getOrderManager().creatPayByGoogle(userInfoBean.getUserId(),payParamBean);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d(TAG,"requestCode:"+requestCode+" resultCode:"+resultCode);
        // Only results carrying reqCode are handled. 1001 maps to paySuccess and 1002 to payFail;
        // any other resultCode, including Activity.RESULT_CANCELED (0), produces no callback.
        if(requestCode == reqCode){
            if(resultCode == 1001){
                payCallBack.paySuccess();
            }else if(resultCode == 1002){
                payCallBack.payFail();
            }
        }
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Replacing the handler means messages posted to the new one bypass the routing defined above.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
