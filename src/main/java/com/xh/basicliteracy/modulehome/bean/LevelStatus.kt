package com.xh.basicliteracy.modulehome.bean

/**
 * @Description:段位文字状态
 */
enum class LevelStatus {
    NO_LEVEL,//无段位，进行等级评定
    HAVE_LEVEL,//有段位，进度条进行中
    MAX_LEVEL,//最高段位
}
