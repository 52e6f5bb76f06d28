import com.sollavo.core.models.home.section.SectionModelNew
import java.io.File
import org.json.JSONArray

/** Builds the sections of a JSON file (an array of section objects) and prints them in order. */
fun main(args: Array<String>) {
    val json = JSONArray(File(args[0]).readText())
    val sections = (0 until json.length()).map { SectionModelNew(json.getJSONObject(it)) }.sorted()
    for (section in sections) {
        println("${section.order} ${section.title}: types ${section.supportedTypes}, " +
                "tiles ${section.relatedTiles.map { it.type }}, scrollable ${section.isScrollable}, " +
                "twitter only ${section.isTwitterOnlySection}, text ${section.hasAnyTextInTiles}")
    }
}
