/*
 * Sends the SDK's payment and order requests to the game server: creating an order, reporting a
 * Google Play charge, reporting a Google consumption, querying pay methods, listing orders and
 * querying one order. Each request method stores its operator code in a shared field, builds a
 * parameter map with the app key and an MD5 sign over a method-specific concatenation, and posts
 * it asynchronously with this object as the callback. onComplete then routes the reply by that
 * operator: order-creation replies go as a Message to GooglePayManager's handler, all others to
 * the static sdkCallbacks listener, and a non-200 code also raises onFault. Nothing is delivered
 * while sdkCallbacks is null.
 */
package com.brisavo.oversea.api;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.brisavo.oversea.bean.PropertiesBean;
import com.brisavo.oversea.bean.param.PayParamBean;
import com.brisavo.oversea.manager.GooglePayManager;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ChannelUtil;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.DateUtil;
import com.brisavo.oversea.utils.DeviceUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.encrypt.RSAServiceUtils;
import com.brisavo.oversea.utils.http.HttpConnectionUtil;
import com.brisavo.oversea.utils.http.NetWorkUtils;
import com.brisavo.oversea.utils.string.LogUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.utils.string.StringUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 支付
 */
public class OrderManager implements HttpConnectionUtil.HttpConnectionCallback {

    public static String TAG = OrderManager.class.getName();
    /**
     * Shared by all request methods and read only in the callbacks, so a reply is labeled with
     * whichever request was started last; starting a second request before the first reply arrives
     * changes how that first reply is routed.
     */
    private int operator;
    /**
     * Supplies the package name, device data and string resources; constructing this class sends
     * no request.
     */
    private Activity context;
    private PropertiesBean gameBean;

    public OrderManager(Activity context) {
        this.context = context;
        gameBean = SDKGamesManager.getInstance().getPropertiesBean();
    }

    /***********************************************
     * Google 游戏支付
     ***********************************************/
    public void cardPayByGoogle(PayParamBean payParamBean) {
        // Reports a completed Google Play purchase to order/googleCharge; the order id, purchase
        // token and signature come from payParamBean, and the reply goes to
        // sdkCallbacks.onFinished.
        operator = ConstantUtil.FUNC_CODE_PAY_BY_GOOGLE;

        StringBuffer url = new StringBuffer(gameBean.getUrl()).append("order/googleCharge");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appKey", gameBean.getAppKey());
        params.put("transactionId", payParamBean.getTransactionId());
        params.put("gameOrderId", payParamBean.getGameOrderId());
        params.put("orderId", payParamBean.getGoogleOrderId());
        params.put("purchaseToken", payParamBean.getGooglePurchaseToken());
        params.put("packageName", context.getPackageName());
        // Integer.parseInt throws NumberFormatException for a non-numeric advChannel before any
        // request is sent; the same holds in every method here that parses it.
        params.put("advChannel", Integer.parseInt(gameBean.getAdvChannel()));
        params.put("deviceNo", DeviceUtil.getTerminalId(context));
        params.put("device", DeviceUtil.getLocalMacAddress(context));
        int isWifi = NetWorkUtils.isWifiConnect(context) ? 1 : 0;
        params.put("network", 1 ^ isWifi);
        params.put("model", Build.MODEL);
        params.put("money", payParamBean.getMoney());
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        params.put("roleId", payParamBean.getRoleId());
        params.put("level", payParamBean.getLevel());
        params.put("version", DeviceUtil.getVersion(context));
        params.put("clientDate", DateUtil.getTimeStringFormat((new Date()), "yyyy-MM-dd HH:mm:ss"));
        params.put("exinfo", payParamBean.getExInfo());
        params.put("signature", payParamBean.getSignature());
        // Only appId, the Google order id, the transaction id and appKey are signed, joined with
        // no separators; money, role and the other fields are sent unsigned.
        StringBuffer strbSign = new StringBuffer()
                .append(gameBean.getAppId())
                .append(payParamBean.getGoogleOrderId())
                .append(payParamBean.getTransactionId())
                .append(gameBean.getAppKey());
        String sign = CryptogramUtil.encryptMD5(strbSign.toString());
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /******************* 创建订单 ***********************/
    public void creatPayByGoogle(int userId, PayParamBean payParamBean) {
        // onComplete does not pass the reply to this request to sdkCallbacks.onFinished; it
        // forwards it to GooglePayManager's handler.
        operator = ConstantUtil.FUNC_CODE_CREATE_PAY_BY_GOOGLE;
        StringBuffer url = new StringBuffer(gameBean.getUrl()).append("order/create");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("AppKey", gameBean.getAppKey());
        params.put("userId", userId);
        params.put("gameOrderId", payParamBean.getGameOrderId()); // 游戏订单号
        params.put("gameZoneId", payParamBean.getGameZoneId()); // 游戏区服ID
        params.put("productId", payParamBean.getProductId()); // 产品ID
        params.put("source", 1);
        params.put("chargingType", "1");
        params.put("advChannel", Integer.parseInt(gameBean.getAdvChannel())); // 主渠道ID
        // The ChannelUtil result is parsed directly, so the sub-channel must also be numeric or
        // NumberFormatException is thrown.
        params.put("advSubChannel", Integer.parseInt(ChannelUtil.getChannel(context, "5001")));
        params.put("deviceNo", DeviceUtil.getTerminalId(context));
        params.put("device", DeviceUtil.getLocalMacAddress(context));
        int isWifi = NetWorkUtils.isWifiConnect(context) ? 1 : 0;
        params.put("network", 1 ^ isWifi);
        params.put("model", Build.MODEL); // 设备型号
        params.put("money", payParamBean.getMoney()); // 支付金额
        params.put("operatorOs", "android" + Build.VERSION.RELEASE); // 设备操作系统
        params.put("roleId", payParamBean.getRoleId());// 游戏角色ID
        params.put("level", payParamBean.getLevel()); // 游戏角色等级
        params.put("version", DeviceUtil.getVersion(context));
        params.put("clientDate", DateUtil.getTimeStringFormat((new Date()), "yyyy-MM-dd HH:mm:ss"));
        // exinfo here carries the game's isOfficial value, not payParamBean's exInfo as in the
        // other Google requests.
        params.put("exinfo", gameBean.getIsOfficial());
        params.put("cpPrivateInfo", payParamBean.getCpPrivateInfo());
        // The notify URL is RSA-encrypted, then URL-encoded by the one-argument URLEncoder.encode,
        // which uses the platform default charset.
        params.put("notifyUrl", URLEncoder.encode(RSAServiceUtils.rsaEncode(payParamBean.getNotifyUrl())));
        params.put("language", payParamBean.getLanguage());
        // Source 1 and chargingType "1" are repeated in the sign string, e.g. userId 7, productId
        // "p", zone 2, role "r", order "o" and money 6 give "7p2r11o6" followed by appKey before
        // hashing; changing the order changes the hash.
        StringBuffer strbSign = new StringBuffer()
                .append(userId).append(payParamBean.getProductId()).append(payParamBean.getGameZoneId())
                .append(payParamBean.getRoleId()).append(1).append("1")
                .append(payParamBean.getGameOrderId()).append(payParamBean.getMoney()).append(gameBean.getAppKey());
        String sign = CryptogramUtil.encryptMD5(strbSign.toString());
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /** 获得IP地址 */
    public String getIpAddress() {
        // Returns the first address that is neither loopback nor link-local, in the order the
        // system lists interfaces and their addresses, so it can be an IPv6 address; if none
        // qualifies or enumeration throws SocketException, this fallback is returned.
        String ipAddress = "127.0.0.1";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIPAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        ipAddress = inetAddress.getHostAddress().toString();
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("WifiPreference-pAddress", e.toString());
        }
        return ipAddress;
    }

    /** 查询充值方式 */
    public void getPayway(int userId) {
        // This operator is the literal 42, not a ConstantUtil code, and sdkCallbacks receives 42
        // with the reply.
        operator = 42;
        StringBuffer url = new StringBuffer(gameBean.getUrl()).append("order/checkChannelPay");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("appKey", gameBean.getAppKey());
        params.put("advChannel", Integer.parseInt(gameBean.getAdvChannel()));
        // The sign order here is userId, appId, appKey, while orderList uses userId, appKey,
        // appId, so the two strings are not interchangeable.
        StringBuffer strbSign = new StringBuffer().append(userId).append(gameBean.getAppId()).append(gameBean.getAppKey());
        String sign = CryptogramUtil.encryptMD5(strbSign.toString());
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /**
     * Google自主消耗
     */
    public void googleConsumer(PayParamBean payParamBean) {
        // Reports a consumed Google purchase to order/googleConsumer; the reply goes to
        // sdkCallbacks.onFinished.
        operator = ConstantUtil.FUNC_CODE_CONSUMER_BY_GOOGLE;
        StringBuffer url = new StringBuffer(gameBean.getUrl()).append("order/googleConsumer");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("AppKey", gameBean.getAppKey());
        params.put("productId", payParamBean.getProductId());
        params.put("purchaseToken", payParamBean.getGooglePurchaseToken());
        params.put("packageName", context.getPackageName());
        params.put("orderId", payParamBean.getGoogleOrderId());
        params.put("source", 1);
        params.put("exinfo", payParamBean.getExInfo());
        params.put("signature", payParamBean.getSignature());
        StringBuffer strbSign = new StringBuffer().append(gameBean.getAppId());
        // The 1 after appId matches the source parameter, e.g. appId "10" and token "t" give
        // "101t" plus appKey before hashing.
        strbSign.append(1).append(payParamBean.getGooglePurchaseToken()).append(gameBean.getAppKey());
        String sign = CryptogramUtil.encryptMD5(strbSign.toString());
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }


    /***********************************************
     * 获取所有订单
     ***********************************************/
    public void orderList(int userId, int pageNum) {
        operator = ConstantUtil.FUNC_CODE_ORDER_LIST;
        StringBuffer url = new StringBuffer(gameBean.getUrl()).append("order/getOrderList");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appKey", gameBean.getAppKey());
        params.put("userId", userId);
        // pageNumber is passed through as given and is not part of the sign.
        params.put("pageNumber", pageNum);
        StringBuffer strbSign = new StringBuffer().append(userId).append(gameBean.getAppKey()).append(gameBean.getAppId());
        String sign = CryptogramUtil.encryptMD5(strbSign.toString());
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /***********************************************
     * 查询订单
     ***********************************************/
    public void querryPrderInfo(String gameOrderId) {
        operator = ConstantUtil.FUNC_CODE_QUERY_ORDER_STATU;
        StringBuffer url = new StringBuffer(gameBean.getUrl()).append("order/queryOrderInfo");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appKey", gameBean.getAppKey());
        params.put("gameOrderId", gameOrderId);
        // gameOrderId comes first in the sign, then appKey and appId.
        StringBuffer strbSign = new StringBuffer().append(gameOrderId).append(gameBean.getAppKey()).append(gameBean.getAppId());
        String sign = CryptogramUtil.encryptMD5(strbSign.toString());
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);

    }

    /***********************************************
     * 请求结果回调
     ***********************************************/
    @Override
    public void onComplete(final String json, Object tag) {
        LogUtil.d(TAG, json);
        // With no listener registered the reply is dropped entirely, including the create-order
        // reply meant for GooglePayManager.
        if (SDKGamesManager.sdkCallbacks != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.getInt("code");
                if (code != 200) {                                                                 //返回错误码时提示报错
                    // Processing goes on after onFault, so the same reply is still dispatched
                    // below and a listener can receive both onFault and onFinished for one
                    // request.
                    if (SDKGamesManager.sdkCallbacks != null) {
                        String msgByCode = StringUtil.getMsgByCode(code);
                        SDKGamesManager.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(context, msgByCode));
                    }
                }
            } catch (JSONException e) {
                // A body that is not a JSON object or has no integer code only prints a stack
                // trace; it is still dispatched below with no error report.
                e.printStackTrace();
            }
            if (operator == ConstantUtil.FUNC_CODE_CREATE_PAY_BY_GOOGLE) {  //Google 支付
                // The raw JSON travels as obj with the create code as what, so it is handled on
                // the thread of that handler's Looper rather than inside this callback.
                Message message = new Message();
                message.what = ConstantUtil.FUNC_CODE_CREATE_PAY_BY_GOOGLE;
                message.obj = json;
                GooglePayManager.getInstance().getmHandler().sendMessage(message);

            } else {
                SDKGamesManager.sdkCallbacks.onFinished(operator, json);
            }
        }
    }

    @Override
    public void onFault() {
        if (SDKGamesManager.sdkCallbacks != null) {
            // A failed create request sends no Message to GooglePayManager; only this
            // not-connected message is reported, under the current operator.
            SDKGamesManager.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(context, "error_net_not_connected"));
        }
    }

}
