// Small stand-in for the Embarcadero DataSnap Java/Android client, written from the app's calls:
// a JSON array sent to and read from the server, over org.json.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

public class TJSONArray {

    final JSONArray json;

    public TJSONArray() {
        this(new JSONArray());
    }

    TJSONArray(JSONArray json) {
        this.json = json;
    }

    public void add(TJSONObject valor) {
        json.put(valor.json);
    }

    public long size() {
        return json.length();
    }

    /** The element itself: a String element's toString() is the bare text. */
    public Object get(int indice) {
        return json.opt(indice);
    }

    public TJSONObject getAsJsonObject(int indice) {
        JSONObject valor = json.optJSONObject(indice);
        return valor == null ? null : new TJSONObject(valor);
    }

    public TJSONArray getAsJsonArray(int indice) {
        JSONArray valor = json.optJSONArray(indice);
        return valor == null ? null : new TJSONArray(valor);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
