package com.xh.basicliteracy.modulehome.bean

/**
 * @Description 描述：段位晋升状态
 */
enum class PromotionStatus {
    DEFAULT,//点击晋升按钮进行评测
    TEST_ING,//评测中，数据回传中，请耐心等待
    PROMOTION_ENABLE//可以晋升
}
