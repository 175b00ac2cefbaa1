/*
 * Callback reporting a login failure, or a success with its token string.
 */
package com.brisavo.oversea.callbacK;

public interface LoginCallBack {
			//登陆失败
            public void loginFail();
            //登陆成功   token值
            public void loginSuccess(String token);
}
