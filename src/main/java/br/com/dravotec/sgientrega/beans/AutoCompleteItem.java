/*
 * Pairs a key with a display value and a checked flag. toString returns the value, or "" when it
 * is null, so adapters that render items through toString show only the value.
 */
package br.com.dravotec.sgientrega.beans;

/**
 * Uma classe generica para os AutoComplete
 */
public class AutoCompleteItem {
    public String key;
    public String valor;
    public boolean checked;

    public AutoCompleteItem() {
    }

    public AutoCompleteItem(String key, String valor) {
        this.key = key;
        this.valor = valor;
        checked = false;
    }

    public AutoCompleteItem(String key, String valor, boolean checked) {
        this.key = key;
        this.valor = valor;
        this.checked = checked;
    }


    @Override
    public String toString() {
        return (valor != null) ? valor : "";
    }

}
