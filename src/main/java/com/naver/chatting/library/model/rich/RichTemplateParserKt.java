/*
 * Holds four private string constants for rich-message templates: template_type, recv, send and
 * all. They are visible only inside this class.
 */
package com.naver.chatting.library.model.rich;

import androidx.annotation.NonNull;

/**
 * 리치메시지 템플릿 파라미터
 */
public final class RichTemplateParserKt {

    @NonNull
    private static final String TEMPLATE_TYPE = "template_type";

    @NonNull
    private static final String RECV = "recv";

    @NonNull
    private static final String SEND = "send";

    @NonNull
    private static final String ALL = "all";

}
