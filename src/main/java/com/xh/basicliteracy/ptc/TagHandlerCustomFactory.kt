package com.xh.basicliteracy.ptc

import com.daltezo.text.listener.ITagHandlerConfig

/**
 * TagHandlerCustomFactory(mode) where no type argument can be inferred (a factory kept in a val).
 */
fun TagHandlerCustomFactory(mode: Int): TagHandlerCustomFactory<ITagHandlerConfig> =
    TagHandlerCustomFactory<ITagHandlerConfig>(mode)
