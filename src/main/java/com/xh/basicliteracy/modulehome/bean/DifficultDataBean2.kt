/*
 * Groups DifficultData2 items: two nullable lists plus one required currentDTO.
 */
package com.xh.basicliteracy.modulehome.bean

data class DifficultDataBean2(
    val currentList: ArrayList<DifficultData2>?, //当前年级的各知识点
    val growUpList: List<DifficultData2>?, //需要成长的数据
    val currentDTO: DifficultData2, //当前年级或最大年级
)
