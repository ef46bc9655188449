/*
 * Stand-in for gifskey.GifskeyContentCommitUtil of the gifskey GIF keyboard library, which no
 * registry serves. Written from its caller SoftKeyboard, called members only: commits a
 * downloaded file into the editor as content, through the app's FileProvider
 * (authority <package>.fileprovider, paths in res/xml/file_paths.xml).
 */
package gifskey;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import java.io.File;

public class GifskeyContentCommitUtil {

    /** Whether the editor accepts content of this MIME type. */
    public static boolean isCommitContentSupported(Context context, EditorInfo editorInfo, String mimeType,
                                                   InputConnection inputConnection, InputBinding inputBinding) {
        if (editorInfo == null || inputConnection == null) return false;
        for (String accepted : EditorInfoCompat.getContentMimeTypes(editorInfo)) {
            if (ClipDescription.compareMimeTypes(mimeType, accepted)) return true;
        }
        return false;
    }

    /** Commits the file as content of this MIME type; whether the editor took it. */
    public static boolean doCommitContent(Context context, InputConnection inputConnection, EditorInfo editorInfo,
                                          String mimeType, File file, String fileType) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        InputContentInfoCompat content = new InputContentInfoCompat(uri,
                new ClipDescription("image" + fileType, new String[]{mimeType}), null);
        int flags = 0;
        if (Build.VERSION.SDK_INT >= 25) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            context.grantUriPermission(editorInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return InputConnectionCompat.commitContent(inputConnection, editorInfo, content, flags, null);
    }
}
