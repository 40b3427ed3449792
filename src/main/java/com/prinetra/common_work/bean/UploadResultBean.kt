package com.prinetra.common_work.bean

import java.io.Serializable

/**
 * 上传文件返回的数据
 */
data class UploadResultBean(
    val fileId: String,//文件id
    val url: String,//文件地址
    val size: String,//文件大小
    val suffix: String,//文件后缀
    val name: String,//文件名称
    val timestamp: String,//时间戳
) : Serializable
