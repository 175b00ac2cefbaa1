/*
 * Signs a user in with Google, exchanges the resulting ID token for a Firebase credential, and
 * then logs the user into the SDK backend as a third-party account. loginWithGoogle builds the
 * sign-in client through initWithGoogle and launches the sign-in screen. The host activity must
 * then pass the returned Intent to onActivityResult, which extracts the account and hands it to
 * firebaseAuthWithGoogle. The context, Firebase instance and sign-in client are shared fields that
 * initWithGoogle sets, so it must run before the other instance methods except logoutWithGoogle.
 */
package com.brisavo.oversea.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

public class GoogleManager {
    private static final String TAG = GoogleManager.class.getName();
    private static GoogleManager mGoogleManager;

    private Activity context;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Runs asynchronously, and the listener is bound to the stored activity. Only a successful
     * Firebase sign-in reaches the SDK login; a failure just logs and shows a toast.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            // The account name is derived from the Google ID, for example ID "123"
                            // gives "google_123".
                            String account = "google_"+acct.getId();
                            // The password is an MD5 of a fixed prefix plus the Google ID. It is
                            // deterministic, so every sign-in by the same Google user produces the
                            // same password.
                            String password = CryptogramUtil.encryptMD5(ConstantUtil.PRE_PWD +  acct.getId());
                            int loginType = 4;
                            String thirdPartyId = acct.getId();
                            String email = "";
                            int userChannel = ConstantUtil.THIRDLOGIN_TYPE_GOOGLE;
                            String name = acct.getGivenName();
                            SDKGamesManager.getInstance().getUserManager().thirdLogin(account,password,loginType,
                                    thirdPartyId,email,userChannel,name);
                            // The account is stored on the SDK manager only after the backend
                            // login call has been issued.
                            SDKGamesManager.getInstance().setGoogleAccount(acct);
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(context,"Authentication failed.",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * A lazily created singleton: the first call builds the instance and later calls return the
     * same object.
     */
    public static GoogleManager getInstance(){
        if (mGoogleManager!=null){
            return mGoogleManager;
        }else {
            mGoogleManager = new GoogleManager();
            return mGoogleManager;
        }
    }

    /**
     * 初始化谷歌接口
     */
    public void initWithGoogle(Activity context, String serverClientId) {
        // This activity is kept for the Firebase completion listener and the failure toast.
        this.context = context;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * 初始化谷歌登录 进行谷歌登录
     */
    public void loginWithGoogle(Activity context, String serverClientId, int code) {
        // The client is rebuilt on every login, so it always requests an ID token for the
        // serverClientId passed in this call.
        initWithGoogle(context, serverClientId);

        // The result arrives in the activity's onActivityResult under this request code, and its
        // Intent must be forwarded to onActivityResult here.
        context.startActivityForResult(mGoogleSignInClient.getSignInIntent(), code);
    }

    public void logoutWithGoogle() {
        // Uses the shared Firebase instance rather than mAuth, so it works even if initWithGoogle
        // never ran.
        FirebaseAuth.getInstance().signOut();
    }

    public void onActivityResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. That case is
            // only logged and no callback is made.
            firebaseAuthWithGoogle(task.getResult(ApiException.class));
        } catch (ApiException e) {
            Log.e("GoogleManager", "登录异常=" + e);
        }
    }
}
