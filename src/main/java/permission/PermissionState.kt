package permission

/** Outcome of one permission request. */
data class PermissionState(val isGranted: Boolean, val isPermanentlyDenied: Boolean)
