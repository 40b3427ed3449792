/*
 * Builds every permission set fresh on each call from a few base arrays joined with Kotlin's array
 * plus, so element order is fixed by each expression and no two calls return the same array
 * object. The storage part is picked from Build.VERSION.SDK_INT at call time, so one function can
 * return different lengths on different devices, and results must be compared by content, not by
 * reference.
 */
package com.norbelio.lib_permission.permission

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build

/**
 * The permission sets requested by PermissionRequester; PermissionTexts.getPermissionKey picks the
 * explanation text by comparing a request with these sets element by element.
 */
object PermissionConstants {
    /** Storage as it can still be granted on this API level (media images on 33+, no write on 30+). */
    private fun storage(): Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(READ_MEDIA_IMAGES)
        // Checked newest first, so API 33 never reaches this branch; for example, API 31 gets only
        // READ_EXTERNAL_STORAGE, while API 29 gets read and write.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> arrayOf(READ_EXTERNAL_STORAGE)
        else -> arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    }

    fun bluetoothOnlyPermissions() = arrayOf(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
    /**
     * Order is scan, connect, fine, coarse, then storage; that makes five entries on API 33 and
     * six below API 30.
     */
    fun bluetoothStoragePermissions() = bluetoothOnlyPermissions() + locationPermissions() + storage()
    fun locationPermissions() = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    fun fineLocationPermissions() = arrayOf(ACCESS_FINE_LOCATION)
    fun locationStoragePermissions() = locationPermissions() + storage()
    fun locationExternalStoragePermissions() = fineLocationPermissions() + storage()
    fun externalStoragePermissions() = storage()
    /**
     * From API 33 this gives images and video, so it differs from externalStoragePermissions;
     * below 33 both return the same storage set.
     */
    fun saveAlbumPermissions() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO) else storage()
    fun cameraOnlyPermissions() = arrayOf(CAMERA)
    fun cameraStoragePermissions() = cameraOnlyPermissions() + storage()
    fun cameraRecordAudioPermissions() = arrayOf(CAMERA, RECORD_AUDIO)
    fun cameraAudioStoragePermissions() = cameraRecordAudioPermissions() + storage()
    fun recordAudioOnlyPermissions() = arrayOf(RECORD_AUDIO)
    fun audioStoragePermissions() = recordAudioOnlyPermissions() + storage()
    fun readContactsPermissions() = arrayOf(READ_CONTACTS)

    /** Pen search on API 31-34. */
    fun basicPermissions() = bluetoothOnlyPermissions()
    /** Pen search above API 34 and on the listed vendors' devices from API 31. */
    fun extendedPermissions() = bluetoothStoragePermissions()
    /** Pen search on API 23-30, where Bluetooth scanning needs location. */
    fun legacyPermissions() = locationStoragePermissions()
    /** Saving an image to the album. */
    fun allPermissions() = externalStoragePermissions()
    /** Taking a photo for the image picker. */
    fun fallbackPermissions() = cameraStoragePermissions()
    /**
     * Camera alone, unlike fallbackPermissions, which adds storage.
     */
    fun vendorFallbackPermissions() = cameraOnlyPermissions()
}
