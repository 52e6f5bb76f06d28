/*
 * Models one home-screen section: its layout settings, permission list and tiles, read from
 * Gson-named fields, a JSONObject or a Parcel. Each constructor runs the init block after the
 * superclass constructor. The init block calls setupModel, which copies values out of the
 * inherited JSON when present and turns the comma-separated types string into supportedTypes. It
 * may also add a see-more tile to podcast sections, then works out the text flags from the tiles.
 * The computed properties read this state for display decisions, and compareTo sorts sections by
 * order.
 */
package com.sollavo.core.models.home.section

import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import com.google.gson.annotations.SerializedName
import com.sollavo.core.models.home.TileModel
import com.sollavo.core.models.home.TileModel.Type
import com.sollavo.core.models.home.fields.SectionFields
import org.json.JSONException
import org.json.JSONObject

class SectionModelNew : Section, Comparable<SectionModelNew> {

    var title = ""
    var scroll: Boolean = false
    var types: String = ""
    @SerializedName("tiles")
    var relatedTiles: MutableList<TileModel> = mutableListOf()
    @SerializedName("items_per_row")
    var itemsPerRow: Int = 1
    @SerializedName("auto_fill_tiles")
    var autoFillTiles: Boolean = false
    @SerializedName("minimum_tiles")
    var minVisibleTiles: Int = Int.MAX_VALUE
    @SerializedName("rss_toshow")
    var rssToShow: String = ""
    @SerializedName("is_show_all")
    var isSeeMoreVisible: Boolean = false
    var isTitlesExist: Boolean = true
    var isSubtitlesExist: Boolean = true

    @SerializedName("permission_list")
    var permissionList: MutableList<String> = mutableListOf()

    @Transient
    var defaultSection: Boolean = false

    @Transient
    var itemSize: Size = Size(0, 0)

    /**
     * Serves as the Parcelable creator, so the Parcel constructor also goes through the init
     * block.
     */
    companion object CREATOR : Parcelable.Creator<SectionModelNew> {

        fun getDefaultScrollSection(): SectionModelNew {
            return SectionModelNew().apply {
                defaultSection = true
                scroll = true

            }
        }

        fun getDefaultSection(): SectionModelNew {
            return SectionModelNew().apply {
                defaultSection = true
            }
        }

        override fun createFromParcel(parcel: Parcel): SectionModelNew {
            return SectionModelNew(parcel)
        }

        override fun newArray(size: Int): Array<SectionModelNew?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : super()

    @Throws(JSONException::class)
    constructor(json: JSONObject) : super(json)

    /**
     * Runs after the property initializers above, so the parsed values overwrite the defaults and
     * no default resets them afterwards.
     */
    init {
        setupModel()
    }

    constructor(parcel: Parcel) : super(parcel)


    /**
     * For example, 5 tiles with a minimum of 4 gives true, and 4 tiles gives false.
     */
    private fun canShowSeeMoreTile(): Boolean =
        relatedTiles.count() > minVisibleTiles


    /**
     * For example, scroll true, itemsPerRow 3 and 4 tiles gives true; 3 tiles gives false.
     */
    val isScrollable: Boolean
        get() = scroll && relatedTiles.count() > itemsPerRow

    val isTwitterOnlySection: Boolean
        get() = types == "twitter"

    val hasAnyTextInTiles: Boolean
        get() {
            return isTitlesExist || isSubtitlesExist
        }

    /**
     * The copy starts with no tiles and gets its own permission list.
     */
    fun clearTilesCopy(): SectionModelNew {
        // The apply block runs after the new object's init has finished, so the copied flags
        // replace whatever setup computed for the empty copy, and no see-more tile is added to it.
        return SectionModelNew().apply {
            order = this@SectionModelNew.order
            title = this@SectionModelNew.title
            scroll = this@SectionModelNew.scroll
            types = this@SectionModelNew.types
            itemsPerRow = this@SectionModelNew.itemsPerRow
            permissionList = this@SectionModelNew.permissionList.toMutableList()
            relatedTiles = mutableListOf()
            isTitlesExist = this@SectionModelNew.isTitlesExist
            isSubtitlesExist = this@SectionModelNew.isSubtitlesExist
            autoFillTiles = this@SectionModelNew.autoFillTiles
            isSeeMoreVisible = this@SectionModelNew.isSeeMoreVisible
            minVisibleTiles = this@SectionModelNew.minVisibleTiles
            rssToShow = this@SectionModelNew.rssToShow
            defaultSection = this@SectionModelNew.defaultSection
            itemSize = this@SectionModelNew.itemSize
        }
    }

    @Throws(JSONException::class)
    private fun addExtraSeeMoreTile() {
        // Adds at most one see-more tile: if any tile already has the SEE_MORE type, nothing is
        // added.
        if (!relatedTiles.reversed().any { it.type == Type.SEE_MORE }) {
            TileModel(JSONObject("{" +
                    "\"item\":{\"type\":\"see_more\"}}")).apply {
                if (permissionList.isNotEmpty()) {
                    setRelatedStationId(permissionList.first())
                }
                if (isSeeMoreVisible) {
                    setSource(rssToShow)
                }
            }.let { relatedTiles.add(it) }
        }
    }

    private fun addTestBroadcasterTile() {
        val tile = TileModel().apply {
            setStationId("91324")
            setType(Type.BROADCASTER)
            setId("64145ba5b679873b846b5426")
            setBroadcasterId("64145ba5b679873b846b5426")
            setTitle("Test Broadcaster")
            setTileDescription("This is a test broadcaster tile description")
            setImageUrl("https://images.example/w:582/h:170/q:mauto/https://www.partner-site.example/wp-content/uploads/2021/08/logo_light-bg.png")
        }
        relatedTiles.add(tile)
    }

    private fun convertTypes() {
        // Fills supportedTypes only once, while it is still empty. Tokens are not trimmed, and any
        // token that maps to UNKNOWN is dropped.
        if (supportedTypes.isEmpty() && types.isNotEmpty()) {
            types.split(",").forEach {
                val type = TileModel.Type.typeForString(it)
                if (type != Type.UNKNOWN) {
                    supportedTypes.add(type)
                }
            }
        }
    }

    private fun setup() {
        // The whole types string must equal the podcast value, so a longer comma list does not
        // match here.
        if (canShowSeeMoreTile() && types == Type.PODCAST.stringValue) {
            addExtraSeeMoreTile()
        }
        setupTextVisibility()
    }


    private fun setupModel() {


        // When JSON is null, the fields keep their defaults, but convertTypes and setup below
        // still run.
        JSON?.also { json ->
            order = json.optInt(SectionFields.ORDER.value)

            title = json.optString(SectionFields.TITLE.value)
            scroll = json.optBoolean(SectionFields.SCROLL.value)
            types = json.optString(SectionFields.TYPES.value)
            // Passing the current value as the fallback keeps 1 when the key is missing. The keys
            // above use optInt, optString and optBoolean without a fallback, so a missing key
            // gives 0, an empty string or false.
            itemsPerRow = json.optInt(SectionFields.ITEMS_PER_ROW.value, itemsPerRow)
            permissionList = mutableListOf<String>().apply {
                json.optJSONArray(SectionFields.PERMISSION_LIST.value)?.also { jsonArray ->
                    for (i in 0 until jsonArray.length()) {
                        jsonArray.optString(i)?.let { add(it) }
                    }
                }
            }

            // Tiles are appended to the list, and array entries that are not objects are skipped.
            json.optJSONArray(SectionFields.TILES.value)?.let {
                for (i in 0 until it.length()) {
                    it.optJSONObject(i)?.let { jsonObject ->
                        relatedTiles.add(TileModel(jsonObject))
                    }
                }
            }

            // These two values are replaced by setupTextVisibility during setup, and autoFillTiles
            // is forced to false there.
            isTitlesExist = json.optBoolean(SectionFields.TITLE_EXIST.value)
            isSubtitlesExist = json.optBoolean(SectionFields.SUBTITLE_EXIST.value)
            autoFillTiles = json.optBoolean(SectionFields.AUTOFILL_TILES.value)
            isSeeMoreVisible = json.optBoolean(SectionFields.SEE_MORE_VISIBLE.value)
            minVisibleTiles = json.optInt(SectionFields.MINIMUM_TILES.value, minVisibleTiles)
            rssToShow = json.optString(SectionFields.RSS_TO_SHOW.value)

        }

        convertTypes()
        setup()
    }

    private fun setupTextVisibility() {
        // With no tiles, both flags become false, so hasAnyTextInTiles is false.
        autoFillTiles = false
        isTitlesExist = relatedTiles.any { (it.title ?: "").isNotEmpty() }
        isSubtitlesExist = relatedTiles.any { (it.subtitle ?: "").isNotEmpty() }
    }

    @Throws(JSONException::class)
    override fun setJSONObject(jsonObject: JSONObject?) {
        super.setJSONObject(jsonObject)
    }


    /**
     * Sorts by order in ascending order, and sections with equal order compare as 0.
     */
    override fun compareTo(other: SectionModelNew): Int = order.compareTo(other.order)
}
