// Stand-in for the XXPermissions library (com.hjq.permissions): result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; all = every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never = at least one of them is denied for good. */
    void onDenied(List<String> permissions, boolean never);
}
