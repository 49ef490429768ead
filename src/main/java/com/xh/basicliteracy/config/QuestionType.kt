package com.xh.basicliteracy.config

/**
 * 闯关 题目类型
 */
object QuestionType {
    /**
     *1.单选题
     */
    val SUBJECT_CHOICE = 1

    /**
     *2.判断题
     */
    val SUBJECT_JUDGE = 2

    /**
     *3.主观补全题
     */
    val SUBJECT_COMPLETION_SUB = 3

    /**
     *4.客观补全题
     */
    val SUBJECT_COMPLETION_OBJ = 4

    /**
     *5.文科论述题
     */
    val SUBJECT_ARTS = 5

    /**
     *6.理科论述题
     */
    val SUBJECT_SCIENCE = 6

    /**
     *7.阅读题
     */
    val SUBJECT_READING = 7

    /**
     *8.混合题
     */
    @Deprecated(message = "this function is deprecated!")
    val SUBJECT_MIXTURE = 8

    /**
     *9.看听写
     */
    val SUBJECT_LISTENING = 9

    /**
     *10.分块选择
     */
    val SUBJECT_SUBSECTION = 10

    /**
     *21.看拼音写单个/多个字词（看读写）
     */
    val SUBJECT_WORD_SPELL = 21

    /**
     *22.看拼音写字词句（看听写）
     */
    val SUBJECT_SENTENCE_SPELL = 22

    /**
     *23.看汉语表达意思写字词句（听写）
     */
    val SUBJECT_WORD_LISTENING_SPELL = 23

    /**
     *25.汉字听写
     */
    val TEXT_DICTATION = 25

    /**
     *11.汉字听写的选择题
     */
    val TEXT_CHOICE = 11

    /**
     *26.朗读古诗
     */
    val ANCIENT_POEM_RECITE = 26
}
