package br.com.dravotec.sgientrega.comunicacao;

import android.content.Context;

import br.com.dravotec.sgientrega.validacoes.SGIRunnable;

/**
 * Atualiza os dados de referência em cadeia: formas de pagamento, fornecedores, grupos, grupos de
 * clientes, tipos de pagamento, formas e tipos de pagamento dos clientes e usuários. Cada tarefa
 * começa a seguinte ao dar certo, e a última (JsonUsuario) chama runnable.run("OK").
 */
public class JsonAtualizacao {

    public JsonAtualizacao(Context context, SGIRunnable<String> runnable) {
        new JsonFormaPagamento(context, false, runnable);
    }
}
