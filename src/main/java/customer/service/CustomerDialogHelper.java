/*
 * Process-wide singleton that opens the customer service dialog through its Launcher. show casts
 * the given Context to Activity, so it must be an Activity, and uses that Activity's fragment
 * manager.
 */
package customer.service;

import android.app.Activity;
import android.content.Context;

public class CustomerDialogHelper {

    private static CustomerDialogHelper instance;

    public static CustomerDialogHelper getInstance() {
        if (instance == null) {
            synchronized (CustomerDialogHelper.class) {
                if (instance == null) {
                    instance = new CustomerDialogHelper();
                }
            }
        }
        return instance;
    }


    public void show(Context context) {
        CustomerServiceDialog.Launcher launcher = new CustomerServiceDialog.Launcher();
        launcher.show((Activity) context, ((Activity) context).getFragmentManager());
    }

}
