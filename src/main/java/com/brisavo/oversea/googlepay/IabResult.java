package com.brisavo.oversea.googlepay;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code（response code） and possibly an explanatory（explanation） message.
 * 内购结果类：返回码和描述
 */
public class IabResult {
    //结果码
    int responseCode;
    //结果描述，未传入描述时为null
    String message;

 /**
  * message stays null when msg is null or blank, so toString then prints "IabResult: null".
  */
 public IabResult(int response, String msg) {
     responseCode = response;
        if (msg != null && msg.trim().length() != 0) {
         //附带返回码描述
            message = msg + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    //获取信息
    public String getMessage() {
        return message;
    }

    //判断是否失败
    public boolean isFailure() {
        return !isSuccess();
    }

    //判断是否成功
    public boolean isSuccess() {
        // Only BILLING_RESPONSE_RESULT_OK counts as success; every other code, including unknown
        // ones, is a failure.
        return responseCode == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
