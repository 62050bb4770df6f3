package br.com.dravotec.sgientrega.beans;

/**
 * Linha da lista de permissões: nome da permissão e situação ("OK" ou "FALHA").
 */
public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
