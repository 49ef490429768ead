/*
 * Each createHandlers call builds a new map with new handler instances, all given the same mode
 * and keyed by the tag each one reports. The answer and body handlers collect counters and lists
 * while one text is built, so a fresh map starts with all of them empty. Mode values outside 1 to
 * 7 fall to the default branches and give plain text.
 */
package com.xh.basicliteracy.ptc;

import com.daltezo.text.listener.ITagHandlerConfig;
import com.daltezo.text.tag.TagHandler;
import com.xh.basicliteracy.ptc.tag.TagCustomAnswerHandler;
import com.xh.basicliteracy.ptc.tag.TagCustomBody;
import com.xh.basicliteracy.ptc.tag.TagCustomP;
import com.xh.basicliteracy.ptc.tag.TagCustomRuby;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the handlers of the question markup (body, p, answer, ruby) for one way of showing it.
 * Modes:
 * 1 answers as input blanks (MyTextInputSpan), 2 only the pinyin of each answer (its ruby rt),
 * 3 answers left out, 4 plain text (answers as text), 5 ruby pinyin over the characters
 * (TextSpellingSpan; the title paragraph left out), 6 the right answers shown underlined,
 * 7 sentence breaking: marks (SubSectionSpan) between the characters, each answer tag marking a
 * right break.
 * The type argument names the config the handlers are used with; the builder is always it.
 */
public class TagHandlerCustomFactory<Config extends ITagHandlerConfig> {
    private final int mMode;

    public TagHandlerCustomFactory(int mode) {
        mMode = mode;
    }

    @SuppressWarnings("rawtypes")
    public Map<String, TagHandler> createHandlers() {
        Map<String, TagHandler> handlers = new HashMap<>();
        for (TagHandler handler : new TagHandler[]{new TagCustomBody<>(mMode), new TagCustomP<>(mMode),
                new TagCustomAnswerHandler<>(mMode), new TagCustomRuby(mMode)}) {
            // Keyed by getTag, so a second handler with the same tag would replace the first.
            handlers.put(handler.getTag(), handler);
        }
        return handlers;
    }
}
