// Small stand-in for the Embarcadero DataSnap Java/Android client, written from the app's calls:
// a JSON object sent to and read from the server, over org.json.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJSONObject {

    final JSONObject json;

    public TJSONObject() {
        this(new JSONObject());
    }

    TJSONObject(JSONObject json) {
        this.json = json;
    }

    public void addPairs(String nome, String valor) {
        par(nome, valor == null ? JSONObject.NULL : valor);
    }

    public void addPairs(String nome, int valor) {
        par(nome, valor);
    }

    public void addPairs(String nome, double valor) {
        par(nome, valor);
    }

    public void addPairs(String nome, TJSONArray valor) {
        par(nome, valor.json);
    }

    private void par(String nome, Object valor) {
        try {
            json.put(nome, valor);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public boolean has(String nome) {
        return json.has(nome);
    }

    /** The value as text, or null when the key is missing or null. */
    public String getString(String nome) {
        Object valor = json.opt(nome);
        return valor == null || valor == JSONObject.NULL ? null : valor.toString();
    }

    /** The number, or null when the key is missing or not a number. */
    public Integer getInt(String nome) {
        Object valor = json.opt(nome);
        return valor instanceof Number ? ((Number) valor).intValue() : null;
    }

    public Double getDouble(String nome) {
        Object valor = json.opt(nome);
        return valor instanceof Number ? ((Number) valor).doubleValue() : null;
    }

    /** The array, or null when the key is missing or not an array. */
    public TJSONArray getJSONArray(String nome) {
        JSONArray valor = json.optJSONArray(nome);
        return valor == null ? null : new TJSONArray(valor);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
