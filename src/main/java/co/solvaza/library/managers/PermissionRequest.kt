package co.solvaza.library.managers

/** A bus event asking the current activity for permissions; the callback gets whether all were granted. */
class PermissionRequest(val permissionList: List<String>, val callback: (Boolean) -> Unit)
