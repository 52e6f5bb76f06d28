package com.sollavo.core.models.home.section

import android.os.Parcel
import android.os.Parcelable
import com.sollavo.core.models.home.TileModel
import org.json.JSONException
import org.json.JSONObject

/**
 * A home screen section: the JSON it was built from, its order and the tile types it shows.
 * The parcel carries only the JSON, and a subclass reads its fields from it again.
 */
abstract class Section : Parcelable {

    var order: Int = 0

    @Transient
    var JSON: JSONObject? = null

    var supportedTypes: MutableList<TileModel.Type> = mutableListOf()

    constructor()

    @Throws(JSONException::class)
    constructor(json: JSONObject) {
        setJSONObject(json)
    }

    constructor(parcel: Parcel) {
        JSON = parcel.readString()?.let { JSONObject(it) }
    }

    @Throws(JSONException::class)
    open fun setJSONObject(jsonObject: JSONObject?) {
        JSON = jsonObject
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JSON?.toString())
    }

    override fun describeContents(): Int = 0
}
