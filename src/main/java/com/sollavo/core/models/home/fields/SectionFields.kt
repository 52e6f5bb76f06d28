package com.sollavo.core.models.home.fields

/**
 * The JSON keys of a home screen section, the same names that Gson gives SectionModelNew's fields.
 */
enum class SectionFields(val value: String) {
    ORDER("order"),
    TITLE("title"),
    SCROLL("scroll"),
    TYPES("types"),
    TILES("tiles"),
    ITEMS_PER_ROW("items_per_row"),
    PERMISSION_LIST("permission_list"),
    AUTOFILL_TILES("auto_fill_tiles"),
    MINIMUM_TILES("minimum_tiles"),
    RSS_TO_SHOW("rss_toshow"),
    SEE_MORE_VISIBLE("is_show_all"),
    TITLE_EXIST("isTitlesExist"),
    SUBTITLE_EXIST("isSubtitlesExist")
}
