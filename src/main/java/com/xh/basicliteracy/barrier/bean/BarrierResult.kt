/*
 * Collects one barrier question's state in a single mutable object: the answers, timing, play
 * status, question text, the student's answer against the right answer, and the score.
 */
package com.xh.basicliteracy.barrier.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only the (empty) primary constructor is parcelled; the body properties start from their defaults after unparcelling.
 */
@Parcelize
class BarrierResult() : Parcelable {
    var answerList: MutableList<String>?=null
    var costTime: Int = 0
    var pinyinAndWenZi: MutableList<Pair<String,String>>?=null
    var subsectionIndexList: MutableList<Int>?=null
    var stuSubsectionIndexList: MutableList<Int>?=null
    var totalArticleId: Array<String>?=null
    var playStatus = 0
    /**
     * These nullable fields start with non-null defaults, but they can still be set to null, so
     * readers must check for null.
     */
    var questionType:Int ?= 0
    var inputType:Int ?= 0
    var content:String ?= ""
    var realShowContent:String ?= ""
    var score:Int ?= 0
    var isRight:Boolean ?= false
    var myAnswer:String ?= ""
    var url:String ?= ""
    var rightAnswer:String ?=""
    var explainContent:String ?=""
    var questionId:String ?=""
    var bookId: String = ""
}
