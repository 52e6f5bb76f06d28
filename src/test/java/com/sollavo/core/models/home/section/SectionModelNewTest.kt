/*
 * Robolectric tests fix how SectionModelNew turns a section JSON object into fields and tiles, and
 * how it behaves across Parcel, Gson, sorting and copying. The helpers build JSON text: tile wraps
 * a type and title in an item object, section appends a tiles array to the given fields, and
 * podcasts makes a podcast section with three podcast tiles.
 */
package com.sollavo.core.models.home.section

import android.os.Parcel
import com.google.gson.Gson
import com.sollavo.core.models.home.TileModel.Type
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SectionModelNewTest {

    /**
     * Values are pasted into the text unescaped, so they must hold no quotes, and the empty
     * default keeps a title key present.
     */
    private fun tile(type: String, title: String = "") = """{"item": {"type": "$type", "title": "$title"}}"""

    /**
     * fields is a member list without braces, so section(""""order": 3""") parses {"order": 3,
     * "tiles": []}.
     */
    private fun section(fields: String, vararg tiles: String) =
        SectionModelNew(JSONObject("""{$fields, "tiles": [${tiles.joinToString()}]}"""))

    /**
     * Its argument must be empty or begin with a comma, because it follows the types member.
     */
    private fun podcasts(fields: String) = section(""""types": "podcast"$fields""", tile("podcast"), tile("podcast"), tile("podcast"))

    private fun parcelled(section: SectionModelNew): SectionModelNew {
        val parcel = Parcel.obtain()
        section.writeToParcel(parcel, 0)
        // Rewinds so the creator reads the data just written rather than from past its end.
        parcel.setDataPosition(0)
        return SectionModelNew.CREATOR.createFromParcel(parcel)
    }

    private fun types(section: SectionModelNew) = section.relatedTiles.map { it.type }

    @Test
    fun buildsFromJson() {
        // The assertions below expect the unlisted "radio" type to be dropped rather than kept as
        // UNKNOWN, the number 7 to become "7" and the bare "5" tile entry to be skipped. They also
        // expect isSubtitlesExist to be false although the JSON sets it true.
        val section = section(""""order": 3, "title": "News", "types": "podcast,radio,twitter",
            "permission_list": ["a", 7], "isSubtitlesExist": true""", tile("broadcaster", "One"), "5", tile("twitter"))
        assertEquals("News", section.title)
        assertEquals(3, section.order)
        assertEquals(listOf(Type.PODCAST, Type.TWITTER), section.supportedTypes)
        assertEquals(listOf("a", "7"), section.permissionList)
        assertEquals(listOf(Type.BROADCASTER, Type.TWITTER), types(section))
        assertTrue(section.isTitlesExist)
        assertFalse(section.isSubtitlesExist)
    }

    @Test
    fun addsSeeMoreTileOnceToPodcastSectionOverItsMinimum() {
        // Three podcast tiles exceed minimum_tiles 2, so one SEE_MORE tile is appended, with the
        // first permission as relatedStationId and rss_toshow as source, and Gson omits its null
        // fields.
        val section = podcasts(""", "minimum_tiles": 2, "permission_list": ["st"], "is_show_all": true, "rss_toshow": "rss"""")
        assertEquals(listOf(Type.PODCAST, Type.PODCAST, Type.PODCAST, Type.SEE_MORE), types(section))
        assertEquals("""{"type":"SEE_MORE","relatedStationId":"st","source":"rss"}""", Gson().toJson(section.relatedTiles.last()))
        assertEquals("""{"type":"SEE_MORE"}""", Gson().toJson(podcasts(""", "minimum_tiles": 2""").relatedTiles.last()))
        // Nothing is added here: a see_more tile is already present, 3 tiles only equal a minimum
        // of 3, no minimum is given, or the section is twitter-typed.
        assertEquals(2, section(""""types": "podcast", "minimum_tiles": 1""", tile("podcast"), tile("see_more")).relatedTiles.size)
        assertEquals(3, podcasts(""", "minimum_tiles": 3""").relatedTiles.size)
        assertEquals(3, podcasts("").relatedTiles.size)
        assertEquals(3, section(""""types": "twitter", "minimum_tiles": 2""", tile("a"), tile("a"), tile("a")).relatedTiles.size)
    }

    @Test
    fun defaultSections() {
        val plain = SectionModelNew.getDefaultSection()
        val scroll = SectionModelNew.getDefaultScrollSection()
        assertTrue(plain.defaultSection && scroll.defaultSection)
        assertFalse(plain.scroll)
        assertTrue(scroll.scroll)
    }

    @Test
    fun survivesParcel() {
        val section = podcasts(""", "order": 4, "title": "Shows", "minimum_tiles": 2""")
        val copy = parcelled(section)
        assertEquals("Shows", copy.title)
        assertEquals(4, copy.order)
        assertEquals(types(section), types(copy))
        assertEquals(listOf(Type.PODCAST), copy.supportedTypes)
        assertEquals(2, SectionModelNew.CREATOR.newArray(2).size)
    }

    @Test
    fun flags() {
        // Only scroll true with items_per_row 1 and two tiles is scrollable; scroll with one tile,
        // or items_per_row without scroll, is not.
        assertTrue(section(""""scroll": true, "items_per_row": 1""", tile("a"), tile("a")).isScrollable)
        assertFalse(section(""""scroll": true""", tile("a")).isScrollable)
        assertFalse(section(""""items_per_row": 1""", tile("a"), tile("a")).isScrollable)
        // Twitter-only needs types to be exactly twitter.
        assertTrue(section(""""types": "twitter"""").isTwitterOnlySection)
        assertFalse(section(""""types": "twitter,podcast"""").isTwitterOnlySection)
        // A subtitle alone counts as tile text, while the empty title that tile() writes does not.
        assertTrue(section(""""title": "x"""", """{"item": {"subtitle": "s"}}""").hasAnyTextInTiles)
        assertFalse(section(""""title": "x"""", tile("a")).hasAnyTextInTiles)
    }

    @Test
    fun clearTilesCopyKeepsFieldsAndOrderButNoTiles() {
        val section = section(""""order": 5, "title": "T", "types": "twitter", "scroll": true, "permission_list": ["p"]""", tile("twitter", "x"))
        val copy = section.clearTilesCopy()
        assertTrue(copy.relatedTiles.isEmpty())
        assertEquals(listOf(5, "T", "twitter", true, true), listOf(copy.order, copy.title, copy.types, copy.scroll, copy.isTitlesExist))
        // The original list stays unchanged, so the copy does not share it.
        copy.permissionList.add("q")
        assertEquals(listOf("p"), section.permissionList)
    }

    @Test
    fun sortsByOrder() {
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2).map { section(""""order": $it""") }.sorted().map { it.order })
    }

    @Test
    fun gsonUsesAnnotatedNamesAndSkipsTransientFields() {
        val section = podcasts(""", "order": 2, "title": "Shows", "items_per_row": 2""")
        val json = JSONObject(Gson().toJson(section))
        assertEquals(2, json.getInt("items_per_row"))
        // items_per_row appears under its annotated name, while JSON, defaultSection and itemSize
        // are left out.
        assertFalse(json.has("JSON") || json.has("defaultSection") || json.has("itemSize"))
        val back = Gson().fromJson(json.toString(), SectionModelNew::class.java)
        assertEquals("Shows", back.title)
        assertEquals(2, back.order)
        assertEquals(types(section), types(back))
    }

    @Test
    fun setJSONObjectChangesWhatTheParcelCarries() {
        val section = section(""""title": "Old"""")
        // The parcel carries only the JSON, so the copy reports the replaced title rather than the
        // one read at construction.
        section.setJSONObject(JSONObject("""{"title": "New"}"""))
        assertEquals("New", parcelled(section).title)
    }
}
