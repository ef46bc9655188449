/*
 * Stand-in for gifskey.GifskeyUtils of the gifskey GIF keyboard library, which no registry
 * serves. Written from its caller SoftKeyboard, called members only.
 */
package gifskey;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GifskeyUtils {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
