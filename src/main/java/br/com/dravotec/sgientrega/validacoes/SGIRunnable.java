package br.com.dravotec.sgientrega.validacoes;

/**
 * Callback com um valor (resultado de tarefas e alertas). run() sem argumento repassa null.
 */
@FunctionalInterface
public interface SGIRunnable<T> {
    void run(T valor);

    default void run() {
        run(null);
    }
}
