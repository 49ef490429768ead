// Stand-in for the platform's sign-in provider: the user's organization, given by the setting
// literacy.organization (unset = no organization data).
package com.xuehai.provider.core.db

import android.content.Context

class CPVDOrganizationData(val organizationId: Int) {
    companion object {
        fun get(context: Context): CPVDOrganizationData? =
            System.getProperty("literacy.organization")?.toIntOrNull()?.let { CPVDOrganizationData(it) }
    }
}
