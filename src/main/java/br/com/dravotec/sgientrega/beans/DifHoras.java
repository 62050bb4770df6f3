/*
 * Splits the time between two dates into whole hours plus the remaining minutes and seconds,
 * computed once in the constructor.
 */
package br.com.dravotec.sgientrega.beans;

import java.util.Date;

/**
 * Diferença entre duas datas em horas inteiras, minutos (0-59) e segundos (0-59).
 */
public class DifHoras {
    private long horas;
    private long minutos;
    private long segundos;

    public DifHoras(Date fim, Date inicio) {
        // Milliseconds are truncated to whole seconds, e.g. 3725500 ms is 3725 s, giving 1 h, 2
        // min, 5 s. When fim is before inicio, all parts are zero or negative, e.g. -90 s gives 0
        // h, -1 min, -30 s.
        long totalSegundos = (fim.getTime() - inicio.getTime()) / 1000;
        horas = totalSegundos / 3600;
        minutos = totalSegundos % 3600 / 60;
        segundos = totalSegundos % 60;
    }

    public long getHoras() {
        return horas;
    }

    public long getMinutos() {
        return minutos;
    }

    public long getSegundos() {
        return segundos;
    }
}
