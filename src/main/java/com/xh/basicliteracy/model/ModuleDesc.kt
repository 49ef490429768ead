/*
 * Models a response envelope whose data is a list of modules, each with an id, image, name and
 * description.
 */
package com.xh.basicliteracy.model

data class ModuleDesc(
    /**
     * 返回码
     */
    var code: Int,

    var data: List<Data>,

    /**
     * 返回信息
     */
    var desc: String,

    /**
     * 返回详情
     */
    var msg: String,

    var success: Boolean,

    /**
     * 当前时间戳
     */
    var timestamp: Long

) {

    /**
     * Nested, so other code refers to it as ModuleDesc.Data.
     */
    data class Data (

        /**
         * 主键自增
         */
        var id: Int,

        var image: String,

        /**
         * 模块描述
         */
        var moduleDesc: String,

        /**
         * 模块名称
         */
        var moduleName: String

    )

}
