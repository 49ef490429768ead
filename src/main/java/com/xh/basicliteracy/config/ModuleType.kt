/*
 * Defines the numeric ids 1 to 4 of the learning modules and shared maps from those ids to a home
 * icon, a navigation graph, a list of stage titles and a display name. Ids 1 and 4 share name and
 * icon. Three CSS style blocks for rendering HTML text are built once in the init block, which
 * runs when ModuleType is first accessed.
 */
package com.xh.basicliteracy.config

import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf

import com.xh.basic_literacy_business.R

object ModuleType {
    const val ANCIENT_ARTICLE = 1 //古文通
    const val TEXT_DICTATION = 2 //汉字听写
    const val ANCIENT_POETRY = 3 //古诗通

    /**
     * The maps are public var ArrayMaps, so any caller can replace or change them. Looking up an
     * id outside 1..4 returns null.
     */
    var drawableMap: ArrayMap<Int, Int> = arrayMapOf(
            Pair(ANCIENT_ARTICLE, R.drawable.home_ic_gwt),
            Pair(TEXT_DICTATION, R.drawable.home_ic_hztx),
            Pair(ANCIENT_POETRY, R.drawable.home_ic_gst),
            Pair(ANCIENT_ARTICLE2, R.drawable.home_ic_gwt),
    )
    /**
     * Only id 3 uses navi_ancient_poem; ids 1, 2 and 4 all load nav_home.
     */
    var layoutMap: ArrayMap<Int, Int> = arrayMapOf(
            Pair(1, R.navigation.nav_home),
            Pair(2, R.navigation.nav_home),
            Pair(3, R.navigation.navi_ancient_poem),
            Pair(4, R.navigation.nav_home),
    )
    /**
     * Stage titles per module. Dictation, id 2, has three; the others have four. For example, id 3
     * lists 学习, 朗读, 闯关, 成绩.
     */
    var navMap: ArrayMap<Int, Array<String>> = arrayMapOf(
            Pair(1, arrayOf("导学", "学习", "闯关", "成绩")),
            Pair(2, arrayOf("学习", "闯关", "成绩")),
            Pair(3, arrayOf("学习", "朗读", "闯关", "成绩")),
            Pair(4, arrayOf("导学", "学习", "闯关", "成绩")),
    )
    var nameMap: ArrayMap<Int, String> = arrayMapOf(
            Pair(2, "汉字听写"),
            Pair(1, "古文通"),
            Pair(3, "古诗通"),
            Pair(4, "古文通"),
    )
    /**
     * This is declared after the maps that use it. As a const it is a compile-time constant, so
     * its uses above already see 4.
     */
    const val ANCIENT_ARTICLE2 = 4//古文通

    /**
     * The init block assigns all three lateinit fields before any caller can read them.
     */
    lateinit var htmlStyle: String
    lateinit var articleHtmlStyle: String
    lateinit var historyStyle: String

    init {
        // Base style: 24px text with 48px line height, and ruby annotations in 14px Times New
        // Roman. A .aaa class matches the paragraph layout at opacity 0.9.
        htmlStyle = " <style>\n" +
                "      :root {\n" +
                "          font-size: 24px;\n" +
                "          color: #000000;\n" +
              "          opacity:0.8;"+
                "      }\n" +
                "      ruby {\n" +
                "          margin: 0 .2em;\n" +
                "          font-family: '楷体', serif;\n" +
                "          font-size: 24px;\n" +
                "      }\n" +
                "      ruby rt {\n" +
                "          font-family: \"Times New Roman\", serif;\n" +
                "          font-size: 14px;\n" +
                "      }\n" +
                "      p {\n" +
                "          margin: 0 0 12px 0;\n" +
                "          font-size: 24px;\n" +
                "          line-height: 48px ; \n"+
                "            color: #000000;\n" +
              "          opacity:0.8;"+

                "      }\n" +
                "     \t  .aaa {\n" +
                "        margin: 0 0 12px 0;\n" +
                "        font-size: 24px;\n" +
                "        line-height: 48px ; \n"+
                "          color: #000000;\n" +
              "        opacity:0.9;"+
                "     }\n"+
                "  </style>"

        // Article variant: ruby has no 楷体 font, the root and paragraphs get 24px horizontal
        // padding, and opacity is 0.6 instead of 0.8.
        articleHtmlStyle = " <style>\n" +
                "      :root {\n" +
                "          padding: 0 24px;\n" +
                "          font-size: 24px;\n" +
                "          color: #000000;\n" +
              "          opacity:0.6;"+
                "      }\n" +
                "      ruby {\n" +
                "          margin: 0 .2em;\n" +
                "          font-size: 24px;\n" +
                "      }\n" +
                "      ruby rt {\n" +
                "          font-family: \"Times New Roman\", serif;\n" +
                "          font-size: 14px;\n" +
                "      }\n" +
                "      p {\n" +
                "          padding: 0 24px;\n" +
                "          margin: 0 0 12px 0;\n" +
                "          font-size: 24px;\n" +
                "          color: #000000;\n" +
                "          line-height: 48px ; \n"+
              "            opacity:0.6;"+
              "      }\n" +
                "  </style>"

        // History variant: the same layout as articleHtmlStyle but with 18px body text; ruby
        // annotations stay at 14px.
        historyStyle = " <style>\n" +
                "      :root {\n" +
                "          padding: 0 24px;\n" +
                "          font-size: 18px;\n" +
                "          color: #000000;\n" +
              "          opacity:0.6;"+
              "          background-color:f5f5f5;"+
                "      }\n" +
                "      ruby {\n" +
                "          margin: 0 .2em;\n" +
                "          font-size: 18px;\n" +
                "      }\n" +
                "      ruby rt {\n" +
                "          font-family: \"Times New Roman\", serif;\n" +
                "          font-size: 14px;\n" +
                "      }\n" +
                "      p {\n" +
                "          padding: 0 24px;\n" +
                "          margin: 0 0 12px 0;\n" +
                "          font-size: 18px;\n" +
                "          color: #000000;\n" +
                "          line-height: 48px ; \n"+
              "            opacity:0.6;"+
              "      }\n" +
                "  </style>"
    }
}
