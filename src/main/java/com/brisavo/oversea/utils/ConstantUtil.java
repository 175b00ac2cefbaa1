/*
 * Holds the SDK's shared constants as public static final fields: the default request base URL,
 * preference names, an SDK version string, error codes, protocol function codes, payment channel
 * ids, orientation flags, callback statuses, SMS operation types, account and user types, order
 * statuses and third-party login types. The class declares no methods, so callers use these
 * constants only by name. In the shown code, ReadProperties.load reads url as the fallback when
 * config.properties has no url key.
 */
package com.brisavo.oversea.utils;

/**
 * Description: 常量类
 */
public class ConstantUtil {

    /* 请求的base URL */
    public static final String url = "";

    /*首次登陆存储连接符的配置名*/
    public static final String PRE_PWD = "ONEWORLDONEFLOWER";
    /*配置文件*/
    public static final String ACCOUNT_PREFERENCES = "z_account";
    /*订单流水号*/
    public static final String PAY_SERIAL_NUMBER = "z_serial_number";
    /*版本号*/
    public static final String SDK_VERSION = "1.0.0";

    /*错误码 信用卡：109, 银联：110, 微信：111, 手机卡：112*/
    public static final int error_109 = 109;
    /**
     * Each error_N constant holds exactly the number N, so the name and value have to change
     * together. These are static final ints with constant initializers, so Java copies their
     * values into the classes that read them. Changing a value therefore means recompiling every
     * caller, not just this class.
     */
    public static final int error_110 = 110;
    public static final int error_111 = 111;
    public static final int error_112 = 112;
    public static final int error_114 = 114;
    public static final int error_209 = 209;
    public static final int error_210 = 210;
    public static final int error_222 = 222;
    public static final int error_223 = 223;
    public static final int error_500 = 500;
    public static final int error_501 = 501;
    public static final int error_502 = 502;
    public static final int error_503 = 503;
    /* 接口对应的协议码*/
    public static final int FUNC_CODE_REGISTER = 0; //用户快速注册
    /**
     * Protocol codes count upward from 0, but no constant here takes the value 10. Before picking
     * a value for a new interface, check it against the whole list, including the unprefixed
     * entries further down.
     */
    public static final int FUNC_CODE_LOGIN = 1;    //用户登录
    public static final int FUNC_CODE_FAST_REGISTER = 2;    //表明注册成功的用户
    public static final int FUNC_CODE_THIRDLOGIN = 3;   //第三方注册、登录
    public static final int FUNC_CODE_BIND_VISITOR = 4; //游客转化
    public static final int FUNC_CODE_VERIFY_PWD = 5;   //校验密码
    public static final int FUNC_CODE_CHANGE_PWD = 6;   //修改密码
    public static final int FUNC_CODE_BIND_EMAIL = 7;   //绑定邮箱
    public static final int FUNC_CODE_ORDER_LIST = 8;   //历史订单列表
    public static final int FUNC_CODE_CARD_PAY = 9; //点卡支付
    public static final int FUNC_CODE_INIT_SDK = 11;//下发配置、初始化
    public static final int FUNC_CODE_GET_PRODUCT_CONFIG = 12;//获取商品配置
    public static final int FUNC_CODE_MODIFY_ORDER = 13;    //修改读取到的订单信息
    public static final int FUNC_CODE_BIND_ZONE = 14;   //推广员绑定
    public static final int FUNC_CODE_CARD_PAY_BY_WEBVIEW = 15; //接口具体支付流程交由网页来兼容
    public static final int FUNC_CODE_OPEN_WEBVIEW = 16;    //打开网页
    /**
     * Codes 17 and 18 carry identical descriptions but different values, so choose between them by
     * name, not by the comment text.
     */
    public static final int FUNC_CODE_OFFICIAL_DIAO_PAY = 17; //支付界面选择、全新平台币支付
    public static final int FUNC_CODE_PRE_OFFICIAL_PAY = 18;  //支付界面选择、全新平台币支付
    public static final int FUNC_CODE_GET_MESSAGE = 19; //获取角色信息、获取平台币余额
    public static final int FUNC_CODE_PLATFORM_PAY = 20;    //平台币支付
    public static final int FUNC_CODE_QUERY_PLATFORM_COIN = 21; //查询平台币金额
    public static final int FUNC_CODE_QUERY_ORDER_STATU = 22;//查询支付订单状态
    public static final int FUNC_CODE_GET_VERIFICATION = 23;//获取手机验证码
    public static final int FUNC_CODE_BIND_VERIFICATION = 24;//绑定手机
    public static final int FUNC_CODE_GET_BIND_STATE = 25;  //获取绑定状态
    public static final int FUNC_CODE_RESET_PASSWORD = 26;  //重置密码
    public static final int FUNC_CODE_GET_USERINFO = 27;    //获取用户信息
    public static final int FUNC_CODE_ALIPAY = 28;  //支付宝支付
    public static final int FUNC_CODE_LOGOUT = 29;  //注销
    /**
     * Several payment methods have both a plain code and a PAY_BY_ code with the same description,
     * such as 28 with 30 and 39 with 40.
     */
    public static final int FUNC_CODE_PAY_BY_ALIPAY = 30;   //支付宝支付
    public static final int FUNC_CODE_PAY_BY_UPPAY = 31;    //银联支付
    public static final int FUNC_CODE_RESETPWD = 32;    //获取邮件重置密码
    public static final int FUNC_CODE_UPPAY = 32;   //银联支付
    public static final int FUNC_CODE_UPDATE_VERSION = 33;  //版本更新
    public static final int FUNC_CODE_GET_VERIFICATION_CODE = 34;//获取验证码
    public static final int FUNC_CODE_VERIFY_AND_LOGIN = 35;    //验证码登陆
    public static final int GET_VERIFICATION_CDOE = 36; //获取短信验证码
    /**
     * The separator in VERIFY_AND＿LOGIN is a full-width underscore character, not an ASCII one.
     * References must copy the identifier exactly as declared here.
     */
    public static final int VERIFY_AND＿LOGIN = 37; //验证码验证
    public static final int VERSION_VREIFY = 38;    //版本更新
    public static final int FUNC_CODE_WXPAY = 39;   //微信支付
    public static final int FUNC_CODE_PAY_BY_WXPAY = 40;    //微信支付
    /**
     * These are protocol codes, distinct from ZWX_WXPAY and PAY_CHANNEL_WXPAY further down, which
     * are channel ids in the 6000 range.
     */
    public static final int FUNC_CODE_ZWX_WXPAY = 41;   //小微商户微信支付
    public static final int FUNC_CODE_PAY_BY_ZWX_WXPAY = 42;//小微商户微信支付
    public static final int FUNC_CODE_H5WAY = 42;//使用H5进行支付
    public static final int FUNC_CODE_PAY_BY_H5WAY = 43;//使用H5进行支付
    public static final int FUNC_CODE_BIND_FACEBOOK_ACCOUNT = 47;//绑定facebook账号

    /**
     * Codes 44 to 46 fill the gap between 43 and the 47 declared just above, so the source order
     * here does not follow numeric order.
     */
    public static final int FUNC_CODE_PAY_BY_GOOGLE = 44;
    public static final int FUNC_CODE_FORGET_PWD = 44;
    public static final int FUNC_CODE_CONSUMER_BY_GOOGLE = 45;
    public static final int FUNC_CODE_CREATE_PAY_BY_GOOGLE = 46;

    /* 银联支付渠道*/
    public static final int PAY_CHANNEL_UPPAY = 5;
    /**
     * Channel ids are a separate group from the protocol codes: 3 to 6 are used here, while the
     * wallet channels below use 6002 and 6004. Compare a value only with constants from the group
     * it came from.
     */
    public static final int PAY_CHANNEL_ALIPAY = 4;
    public static final int PAY_CHANNEL_TENCENTPAY = 6;
    /* 支付通道类型*/
    public static final int PAY_CHANNEL_MO9 = 3;

    /* 屏幕方向*/
    public static final String LANDSCAPE = "0";
    /**
     * Orientation flags are strings, not ints, which matches the orientation value that
     * ReadProperties reads as trimmed text from config.properties.
     */
    public static final String PORTRAIT = "1";
    /*手机运营商*/
    public static final String COUNTRY_MOBILE_OPERATORS = "460";
    /*回调状态：平台币不足*/
    public static final int HANDLER_PLATFORM_LESS = 4;
    /*短信操作类型：忘记密码*/
    public static final int SMS_FORGET_PWD = 0;
    /*短信操作类型：首次绑定*/
    public static final int SMS_BIND_FIRST = 1;
    /*短信操作类型：第二次绑定（换绑）*/
    public static final int SMS_BIND_NORMAL = 2;
    /*短信操作类型：验证码登陆*/
    public static final int SMS_VAR_BIND = 3;
    /*popwindow 选择项*/
    public static final int POPWINDOW_ITEM_SELECT = 0;
    /*popwindow 删除项*/
    public static final int POPWINDOW_ITEM_DELETE = 1;
    /*账号类型：普通*/
    public static final int ACCOUNT_TYPE_NORMAL = 0;
    /*账号类型：邮箱*/
    public static final int ACCOUNT_TYPE_EMAIL = 1;
    /*账号类型：其他*/
    public static final int ACCOUNT_TYPE_OTHER = 2;
    /*账号类型：Facebook*/
    public static final int ACCOUNT_TYPE_FB = 3;
    /*账号类型：Google*/
    public static final int ACCOUNT_TYPE_GOOFLE = 4;
    /*工具条显示：个人中心*/
    public static final int TOOLBAR_PERSON = 0;
    /*工具条显示：定制*/
    public static final int TOOLBAR_CUS = 1;
    /*工具条显示：不显示*/
    public static final int TOOLBAR_OTHER = 2;
    /*回调状态：成功*/
    public static final int HANDLER_SUCCESS = 0;
    /*回调状态：失败*/
    public static final int HANDLER_FAIL = 1;
    /*回调状态：网络错误*/
    public static final int HANDLER_NETWORK_ERROR = 2;
    /*回调状态：获取游戏中产品配置信息*/
    public static final int HANDLER_GET_CONFIG = 3;
    /*回调状态：未绑定*/
    public static final int HANDLER_UNBIND = 6;
    /*回调状态：版本无需更新*/
    public static final int HANDLER_VERSION_NOT_UPDATE = 7;
    /*回调状态：商品未生效*/
    public static final int HANDLER_PRODUCR_NOT_EFFECT = 6;
    /*回调状态：手机已被使用*/
    public static final int HANDLER_PHONE_USED = 5;
    /*游客*/
    public static final int USER_TYPE_GUEST = 0;
    /*普通用户*/
    public static final int USER_TYPE_NORMAL = 1;

    /*小微商户微信支付*/
    public static final int ZWX_WXPAY = 6004;
    /*微信支付渠道*/
    public static final int PAY_CHANNEL_WXPAY = 6002;
    /*api端源*/
    public static final int SOURCE_ANDROID = 1;
    /*api端源*/
    public static final int SOURCE_IOS = 0;
    /*api端源*/
    public static final int SOURCE_OTHER = 2;
    /*用户登录失败 密码错误*/
    public static final int LOGIN_ACCOUNT_PWD_WRONG = 102;
    /*用户注册失败  账号已存在*/
    public static final int REGISTER_USER_EXIST = 101;
    /*用户注册失败   密码格式错误*/
    public static final int REGISTER_ACCOUNT_PWD_FORMAT_WRONG = 103;
    /*token不存在*/
    public static final int TOKEN_NOT_EXIST = 104;
    /*订单状态：初始值*/
    public static final int ORDER_STATUS_INIT = 0;
    /*订单状态：成功*/
    public static final int ORDER_STATUS_SUCCESS = 1;
    /*重复订单*/
    public static final int ORDER_STATUS_DOUBLE = 2;
    /*订单状态：一般失败*/
    public static final int ORDER_STATUS_FAIL = 4;
    /*订单状态：验证失败*/
    public static final int ORDER_STATUS__VERTIFY_FAIL = 3;
    /*订单状态：外部超时，订单查询无响应*/
    public static final int ORDER_STATUS_NO_RESPONSE = 5;
    /*订单状态：其他*/
    public static final int ORDER_STATUS_OTHER = 207;
    /*订单状态：重复订单*/
    public static final int ORDER_STATUS_DOUBLE_ORDER = 201;
    /*订单状态：已存在的*/
    public static final int ORDER_STATUS_TRANSACTION_EXISTS = 202;
    /*订单状态：数据验证失败*/
    public static final int ORDER_STATUS_VERIFY_ERROR = 203;
    /*订单状态：充值卡已使用*/
    public static final int ORDER_STATUS_PAY_CARD_USED = 204;
    /*订单状态：充值卡不正确*/
    public static final int ORDER_STATUS_PAY_CARD_INCORRECT = 205;
    /*订单状态：处理中*/
    public static final int ORDER_STATUS_PROCESS = 206;
    /*第三方登陆：微信*/
    public static final int THIRDLOGIN_TYPE_WX = 3001;
    /*第三方登陆：QQ*/
    public static final int THIRDLOGIN_TYPE_QQ = 3002;
    /*第三方登陆：GOOGLE*/
    public static final int THIRDLOGIN_TYPE_GOOGLE = 3003;
    /*第三方登陆：FB*/
    public static final int THIRDLOGIN_TYPE_FB = 3004;

}
