/*
 * Runs the SDK start-up handshake: constructing the manager at once posts a signed device and
 * channel report to the server's user/submitInit endpoint, and the HTTP layer later calls back
 * into onComplete or onFault. A reply with code 200 stores the server's isAbroad flag and
 * comma-separated thirdArr list on the SDKGamesManager singleton and fires the init callback's
 * initSuccess. A failed, malformed or empty init reply, or a network fault, fires initFail, and
 * the static sdkCallbacks listener, when set, also gets the raw reply or a not-connected message.
 * The operator field tells the shared callback which request the reply belongs to. The channel,
 * product and contact fields hold empty lists or null until their setters are called.
 */
package com.brisavo.oversea.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.brisavo.oversea.bean.PropertiesBean;
import com.brisavo.oversea.bean.param.ConfigBean;
import com.brisavo.oversea.bean.param.PaymentBean;
import com.brisavo.oversea.bean.param.ProductInfoBean;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ChannelUtil;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.DateUtil;
import com.brisavo.oversea.utils.DeviceUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.http.HttpConnectionUtil;
import com.brisavo.oversea.utils.http.NetWorkUtils;
import com.brisavo.oversea.utils.string.ResourceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * sdk 初始化    初始化
 */
public class ConfigManager implements HttpConnectionUtil.HttpConnectionCallback {
    public static final String TAG = ConfigManager.class.getName();

    private List<PaymentBean> channels = new ArrayList<PaymentBean>();
    private List<ProductInfoBean> products = new ArrayList<ProductInfoBean>();
    private String customerPhone;//客服电话
    private String isAddAnalysis;//是否添加数据统计

    /**
     * Code of the request in flight, read by onComplete and onFault to decide how to treat and
     * label the reply; initSdk sets it before the request goes out.
     */
    private int operator;
    /**
     * The constructor casts the given Context to Activity, so passing a non-Activity context
     * throws ClassCastException.
     */
    private Activity context;
    /**
     * Taken from the SDKGamesManager singleton, which must already hold it, because initSdk reads
     * its URL, keys and channel during construction.
     */
    private PropertiesBean gameBean;
    private ConfigBean configBean;
    private Gson gson = new Gson();

    public ConfigManager(Context context) {
        this.context = (Activity) context;
        gameBean = SDKGamesManager.getInstance().getPropertiesBean();
        // Construction has a side effect: each new ConfigManager sends one more submitInit request
        // and later fires one more init callback.
        initSdk();
    }


    /*************************** getSet **********************************/
    public List<PaymentBean> getChannels() {
        // Returns the live list, not a copy, so callers that modify it change this manager's
        // state; getProducts behaves the same way.
        return channels;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getIsAddAnalysis() {
        return isAddAnalysis;
    }

    public List<ProductInfoBean> getProducts() {
        return products;
    }


    public void setChannels(List<PaymentBean> channels) {
        // Replaces the list reference; passing null makes getChannels return null.
        this.channels = channels;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setIsAddAnalysis(String isAddAnalysis) {
        this.isAddAnalysis = isAddAnalysis;
    }

    public void setProducts(List<ProductInfoBean> products) {
        this.products = products;
    }

    /***********************************************
     * 初始化 sdk
     ***********************************************/
    public void initSdk() {
        operator = ConstantUtil.FUNC_CODE_INIT_SDK;
        // The path is appended to the configured base URL with no separator, so that URL has to
        // end with a slash.
        StringBuffer url = new StringBuffer(gameBean.getUrl()).append("user/submitInit");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appKey", gameBean.getAppKey());
        params.put("source", 1);
        params.put("advChannel", gameBean.getAdvChannel());
        params.put("advSubChannel", ChannelUtil.getChannel(context, "900008"));
        // 1 ^ 1 = 0 and 1 ^ 0 = 1, which gives the encoding noted below.
        int isWifi = NetWorkUtils.isWifiConnect(context) ? 1 : 0;
        // 0 = wifi, 1 = other network
        params.put("network", 1 ^ isWifi);
        params.put("model", Build.MODEL);
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        params.put("deviceNo", DeviceUtil.getTerminalId(context));
        params.put("version", DeviceUtil.getVersion(context));

        params.put("sdkVersion", gameBean.getSdkVersion());
        params.put("device", DeviceUtil.getLocalMacAddress(context));
        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // Only appId, source, advChannel and appKey are signed, joined with no separators, e.g.
        // appId "10", source 1, advChannel "3" and appKey "k" hash the string "1013k"; appId is
        // signed but not sent as a parameter.
        StringBuffer signBuffer = new StringBuffer().append(gameBean.getAppId())
                .append(params.get("source")).append(params.get("advChannel"))
                .append(gameBean.getAppKey());
        String sign = CryptogramUtil.encryptMD5(signBuffer.toString());
        params.put("sign", sign);
        // The POST runs asynchronously with a null tag; its reply arrives later through onComplete
        // or onFault on this object.
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /***********************************************
     * 请求结果回调
     ***********************************************/
    @Override
    public void onComplete(final String json, Object tag) {
        Log.e(TAG, json);
        if (json != null && !json.equals("")) {
            // Only the init reply is parsed here; replies for any other operator value are
            // forwarded raw to sdkCallbacks.
            if (operator == ConstantUtil.FUNC_CODE_INIT_SDK) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // getJSONObject and getString throw JSONException when data, isAbroad or
                        // thirdArr is missing, which reaches the catch below and reports initFail.
                        String isAbroad = jsonObject.getJSONObject("data").getString("isAbroad");
                        String thirdArrs = jsonObject.getJSONObject("data").getString("thirdArr");
                        String[] thirdArr = new String[0];
                        if (thirdArrs != null) {
                            // thirdArr arrives as one comma-separated string, e.g. "a,b" becomes
                            // ["a", "b"].
                            thirdArr = thirdArrs.split(",");
                        }
                        // Both values are stored before initSuccess fires, so the success handler
                        // can already read them.
                        SDKGamesManager.getInstance().setIsAbroad(isAbroad);
                        SDKGamesManager.getInstance().setThirdArr(thirdArr);
                        SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initSuccess();
                    } else {
                        // A non-200 code reports initFail and then hands the raw JSON to
                        // sdkCallbacks so the listener can inspect the server's error.
                        SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initFail();
                        if (SDKGamesManager.sdkCallbacks != null) {
                            SDKGamesManager.sdkCallbacks.onFinished(operator, json);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initFail();
                }
            } else {
                if (SDKGamesManager.sdkCallbacks != null) {
                    SDKGamesManager.sdkCallbacks.onFinished(operator, json);
                }
            }
        } else {
            // A null or empty body is handled like a network failure, matching onFault: initFail
            // plus a not-connected message resource id.
            SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initFail();
            if (SDKGamesManager.sdkCallbacks != null) {
                SDKGamesManager.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(context, "error_net_not_connected"));
            }
        }
    }

    @Override
    public void onFault() {
        SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initFail();
        if (SDKGamesManager.sdkCallbacks != null) {
            SDKGamesManager.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(context, "error_net_not_connected"));
        }
    }


}
