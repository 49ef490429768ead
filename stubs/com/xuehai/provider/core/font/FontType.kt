// Stand-in for the platform's font provider: the fonts the app asks for.
package com.xuehai.provider.core.font

enum class FontType {
    DIN_BOLD, DIN_BLACK_ITALIC, SANS_BOLD, SERIF_BOLD
}
