/*
 * Maps a permission key string to user-facing Chinese texts: a short usage-note title, a sentence
 * guiding the user to system settings, and a purpose description. getPermissionKey turns a
 * requested permission array into one of these keys by exact comparison against the library's
 * predefined groups. The key then selects the texts in the other three functions. The functions
 * keep no state, and an unrecognised key falls into each when's else branch instead of failing.
 */
package app.permission

import com.norbelio.lib_permission.permission.PermissionConstants

object PermissionTexts {

/**
 * Any unlisted key gets the floating-window note, so a mistyped key yields a text silently rather
 * than an error. LOCATION and FINE_LOCATION share the same note.
 */
fun getPermissionUsageNote(permissionKey: String): String = when (permissionKey) {
    "BLUETOOTH_ONLY" -> "蓝牙权限使用说明"
    "LOCATION" -> "位置信息权限使用说明"
    "SAVE_ALBUM" -> "相册权限使用说明"
    "CAMERA_RECORD_AUDIO" -> "相机、麦克风权限使用说明"
    "POST_NOTIFICATIONS" -> "通知权限使用说明"
    "CAMERA_AUDIO_STORAGE" -> "相机、麦克风、存储权限使用说明"
    "CAMERA_ONLY" -> "相机权限使用说明"
    "RECORD_AUDIO_ONLY" -> "麦克风权限使用说明"
    "LOCATION_STORAGE" -> "定位、存储权限使用说明"
    "BLUETOOTH_STORAGE" -> "蓝牙、存储权限使用说明"
    "EXTERNAL_STORAGE" -> "存储权限使用说明"
    "READ_CONTACTS" -> "通讯录权限使用说明"
    "FINE_LOCATION" -> "位置信息权限使用说明"
    "CAMERA_STORAGE" -> "相机、存储权限使用说明"
    "LOCATION_EXTERNAL_STORAGE" -> "定位、存储权限使用说明"
    "AUDIO_STORAGE" -> "麦克风、存储权限使用说明"
    else -> "悬浮窗权限使用说明"
}

fun getSettingsGuide(permissionKey: String): String {
    // Each branch builds a pair of the permission display name and the features that need it. Both
    // halves are spliced into the sentence template below.
    val parts = when (permissionKey) {
        "BLUETOOTH_ONLY" -> "蓝牙" to "连接AI练字笔"
        "LOCATION" -> "位置" to "地图定位、生活服务"
        "SAVE_ALBUM" -> "相册" to "发布时光动态、发起拼玩活动、上传头像"
        "CAMERA_RECORD_AUDIO" -> "相机、麦克风" to "扫描二维码、相机拍照、选录视频、人脸采集、发送语音、语音对话"
        "POST_NOTIFICATIONS" -> "通知" to "及时提醒聊天、互动、动态信息"
        "CAMERA_AUDIO_STORAGE" -> "相机、麦克风、存储" to "扫描二维码、相机拍照、选录视频、人脸采集、发送语音、语音对话、上传下载图片、获取文件、文件存储、保存图片、保存视频"
        "CAMERA_ONLY" -> "相机" to "摄像头拍摄照片作为头像"
        "RECORD_AUDIO_ONLY" -> "麦克风" to "发送语音、语音对话"
        "LOCATION_STORAGE" -> "定位、存储" to "连接AI练字笔、存储书写笔迹、保存图片"
        "BLUETOOTH_STORAGE" -> "蓝牙、定位、存储" to "连接AI练字笔、存储书写笔迹、保存图片"
        "EXTERNAL_STORAGE" -> "存储" to "上传下载图片、获取文件、文件存储、保存图片、保存视频"
        "READ_CONTACTS" -> "通讯录" to "通讯录好友推荐"
        "FINE_LOCATION" -> "位置" to "地图定位、生活服务"
        "CAMERA_STORAGE" -> "相机、存储" to "摄像头拍摄照片作为头像，或访问相册选取照片作为头像"
        "LOCATION_EXTERNAL_STORAGE" -> "定位、存储" to "连接AI练字笔、存储书写笔迹、保存图片"
        "AUDIO_STORAGE" -> "麦克风、存储" to "发送语音、语音对话、上传下载图片、获取文件、文件存储、保存图片、保存视频"
        else -> "悬浮窗" to "语音通话"
    }
    // For example, "CAMERA_ONLY" gives first = "相机" and second = "摄像头拍摄照片作为头像". The sentence then
    // tells the user to enable the 相机 permission in settings so that this feature works.
    return "在设置-应用-示例应用-权限中开启${parts.first}权限，以正常使用${parts.second}等功能。"
}

/**
 * The fallback here is the storage description, while the two functions above fall back to
 * floating-window text. An unknown key therefore gets a floating-window title and guide but a
 * storage description.
 */
fun getUsageDescription(permissionKey: String): String = when (permissionKey) {
    "BLUETOOTH_ONLY" -> "用于连接AI练字笔功能。"
    "LOCATION" -> "用于提供精准的地图定位服务，根据您的位置为您推荐周边的生活服务和拼玩活动。"
    "SAVE_ALBUM" -> "用于上传头像、录屏保存、内容发布、扫一扫等需要访问相册的功能。"
    "CAMERA_RECORD_AUDIO" -> "用于扫描二维码、相机拍照、选录视频、人脸采集、发送语音、语音对话等需要访问相机和麦克风功能。"
    "POST_NOTIFICATIONS" -> "用于及时提醒聊天、互动、动态信息等通知服务。"
    "CAMERA_AUDIO_STORAGE" -> "用于扫描二维码、相机拍照、选录视频、人脸采集、发送语音、语音对话、上传下载图片、获取文件、文件存储、保存图片、保存视频等需要访问相机、麦克风和存储功能。"
    "CAMERA_ONLY" -> "用于使用摄像头拍摄照片作为头像。"
    "RECORD_AUDIO_ONLY" -> "用于发送语音、语音对话等功能。"
    "LOCATION_STORAGE" -> "用于连接AI练字笔功能、存储书写笔迹、保存图片等功能。"
    "BLUETOOTH_STORAGE" -> "用于连接AI练字笔功能、存储书写笔迹、保存图片等功能。"
    "EXTERNAL_STORAGE" -> "用于连接AI练字笔功能、存储书写笔迹、保存图片等功能。"
    "READ_CONTACTS" -> "用于邀请通讯录联系人成为好友功能。"
    "FINE_LOCATION" -> "用于提供精准的地图定位服务，根据您的位置为您推荐周边的生活服务和拼玩活动。"
    "CAMERA_STORAGE" -> "用于使用摄像头拍摄照片作为头像，或访问相册选取照片作为头像。"
    "LOCATION_EXTERNAL_STORAGE" -> "用于连接AI练字笔功能、存储书写笔迹、保存图片等功能。"
    "AUDIO_STORAGE" -> "用于发送语音、语音对话、上传下载图片、获取文件、文件存储、保存图片、保存视频等功能"
    else -> "用于上传下载图片、获取文件、文件存储、保存图片、保存视频等功能。"
}

/**
 * Comparing lists makes element order and count matter: an array holding the same permissions in a
 * different order matches no group. Branches are tried top to bottom, so if two library groups
 * return equal lists, the earlier key wins. An array matching no group, including an empty one,
 * maps to EXTERNAL_STORAGE, the same key as the explicit storage match. Each branch calls its
 * group function again on every call.
 */
fun getPermissionKey(permissions: Array<String>): String = when {
    permissions.toList() == PermissionConstants.cameraRecordAudioPermissions().toList() -> "CAMERA_RECORD_AUDIO"
    permissions.toList() == PermissionConstants.externalStoragePermissions().toList() -> "EXTERNAL_STORAGE"
    permissions.toList() == PermissionConstants.saveAlbumPermissions().toList() -> "SAVE_ALBUM"
    permissions.toList() == PermissionConstants.cameraAudioStoragePermissions().toList() -> "CAMERA_AUDIO_STORAGE"
    permissions.toList() == PermissionConstants.locationPermissions().toList() -> "LOCATION"
    permissions.toList() == PermissionConstants.fineLocationPermissions().toList() -> "FINE_LOCATION"
    permissions.toList() == PermissionConstants.cameraStoragePermissions().toList() -> "CAMERA_STORAGE"
    permissions.toList() == PermissionConstants.cameraOnlyPermissions().toList() -> "CAMERA_ONLY"
    permissions.toList() == PermissionConstants.recordAudioOnlyPermissions().toList() -> "RECORD_AUDIO_ONLY"
    permissions.toList() == PermissionConstants.readContactsPermissions().toList() -> "READ_CONTACTS"
    permissions.toList() == PermissionConstants.audioStoragePermissions().toList() -> "AUDIO_STORAGE"
    permissions.toList() == PermissionConstants.bluetoothOnlyPermissions().toList() -> "BLUETOOTH_ONLY"
    permissions.toList() == PermissionConstants.bluetoothStoragePermissions().toList() -> "BLUETOOTH_STORAGE"
    permissions.toList() == PermissionConstants.locationStoragePermissions().toList() -> "LOCATION_STORAGE"
    permissions.toList() == PermissionConstants.locationExternalStoragePermissions().toList() -> "LOCATION_EXTERNAL_STORAGE"
    else -> "EXTERNAL_STORAGE"
}
}
