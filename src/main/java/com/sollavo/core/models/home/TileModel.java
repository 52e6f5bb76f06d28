/*
 * Holds one home-screen tile, with its kind mapped from a wire string onto the Type enum, plus its
 * text and identifier fields. The JSON constructor fills only type, title and subtitle from the
 * nested item object. Every other field is set only through its setter, as when a tile is built by
 * hand with the no-argument constructor, which leaves all fields null.
 */
package com.sollavo.core.models.home;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tile of a home screen section, read from {"item": {"type": ..., "title": ..., "subtitle": ...}}.
 */
public class TileModel {

    public enum Type {
        BROADCASTER("broadcaster"),
        PODCAST("podcast"),
        TWITTER("twitter"),
        SEE_MORE("see_more"),
        UNKNOWN("unknown");

        public final String stringValue;

        Type(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Matches by exact, case-sensitive comparison against each stringValue, so null or any
         * unlisted string, such as "radio" or "Podcast", yields UNKNOWN instead of throwing.
         */
        public static Type typeForString(String value) {
            for (Type type : values()) {
                if (type.stringValue.equals(value)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private Type type;
    private String title;
    private String subtitle;
    private String id;
    private String stationId;
    private String relatedStationId;
    private String broadcasterId;
    private String tileDescription;
    private String imageUrl;
    private String source;

    public TileModel() {
    }

    /**
     * Throws JSONException when item is absent or not an object, but missing keys inside item
     * never throw.
     */
    public TileModel(JSONObject json) throws JSONException {
        JSONObject item = json.getJSONObject("item");
        // A missing type reads as an empty string and so becomes UNKNOWN, while a missing title or
        // subtitle stays null rather than empty.
        type = Type.typeForString(item.optString("type"));
        title = item.optString("title", null);
        subtitle = item.optString("subtitle", null);
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setRelatedStationId(String relatedStationId) {
        this.relatedStationId = relatedStationId;
    }

    public void setBroadcasterId(String broadcasterId) {
        this.broadcasterId = broadcasterId;
    }

    public void setTileDescription(String tileDescription) {
        this.tileDescription = tileDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
