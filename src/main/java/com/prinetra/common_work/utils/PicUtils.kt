/*
 * Moves bitmaps between memory, byte arrays, files and the shared media store. One path compresses
 * a bitmap to a JPEG temp file in the app's own external pictures folder and returns it, or null
 * after an IO failure. Another writes a PNG straight into a new media store entry under the camera
 * folder. updatePhotoAlbum registers an existing file with the gallery, by a direct insert before
 * Android 10 and by a media scan from then on.
 */
package com.prinetra.common_work.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object PicUtils {

    fun convertBitmapToFile(context: Context, bitmap: Bitmap) :File? {
            // 创建一个临时文件来保存Bitmap数据
            val outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val outputFile = try {
                // createTempFile adds a generated part to the name, so repeated calls create new
                // files instead of overwriting; if getExternalFilesDir returns null the JVM temp
                // directory is used.
                File.createTempFile("image", ".jpg", outputDir)
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }

            // 将Bitmap写入文件
            try {
                // use closes the stream even when writing throws, so the file handle is released
                // on both paths.
                FileOutputStream(outputFile).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                    outputStream.flush()
                }
                return outputFile
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }

    }

    fun getBitmapFromByte(bytes: ByteArray): Bitmap? {
        // Returns null when the bytes cannot be decoded as an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun saveBitmap(bitmap: Bitmap, context: Context) {
        // RELATIVE_PATH is a MediaStore column from Android 10 on; DISPLAY_NAME is fixed and only
        // TITLE carries the timestamp.
        val contentValues = ContentValues().apply {
            // 描述
            put(MediaStore.Images.ImageColumns.DESCRIPTION, "This is an image")
            // 文件名称、类型
            put(MediaStore.MediaColumns.DISPLAY_NAME, "Image.png")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            // 标题
            put(MediaStore.MediaColumns.TITLE, "${System.currentTimeMillis()}.png")
            // 图片文件夹路径（${Environment.DIRECTORY_DCIM}为系统公共文件，包括图片和视频路径，${Environment.DIRECTORY_MOVIES}为视频文件路径，${Environment.DIRECTORY_PICTURES}为图片文件路径）
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/Camera")
        }

        val contentResolver: ContentResolver = context.contentResolver
        // insert returns null when the row cannot be created; then nothing is written and the
        // caller is not told.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        uri?.let {
            try {
                // PNG is lossless, so the quality value 90 passed to compress does not change the
                // output.
                contentResolver.openOutputStream(uri).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream!!)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun updatePhotoAlbum(context: Context, bitmap: Bitmap, file: File) { // 拍完照记得更新相册数据。
        // Before Android 10 the file path goes into the DATA column so the gallery lists it; from
        // Android 10 on the scanner reads the file and adds it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            context.contentResolver
                .insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
        } else {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.absolutePath),
                arrayOf("image/png")
            ) { path, uri ->
                object : Thread() {
                    override fun run() {
                        super.run()
                    }
                }.start()
            }
        }
    }
}
