/*
 * Writes the server's product groups into the local database in one transaction while a
 * cancellable progress dialog is shown. On success it starts JsonGrupoClientes with the same flag
 * and runnable. Unlike the payment-method and supplier tasks, it deletes nothing beforehand and
 * keeps no retry counter: a DBXException leads straight to a prompt whose retry builds a new
 * JsonGrupo.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBGrupo;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.GrupoProduto;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

/**
 * faz a chamada ao servidor e busca os grupos cadastrados no mesmo.
 */

public class JsonGrupo extends AsyncTask<String, Integer ,Boolean> {
    private boolean isCancel = false;
    private ProgressDialog mProgressDialog;
    private Context context;
    private boolean sincronizacaoTotal;
    private SGIRunnable<String> runnable;

    public JsonGrupo(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.context = context;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        this.execute();
    }

    public void mensagem(){
        Runnable positivo = new Runnable() {
            @Override
            public void run() {
                new JsonGrupo(context, sincronizacaoTotal, runnable);
            }
        };
        ;

        Runnable negativo = new Runnable() {
            @Override
            public void run() {

            }
        };

        Utilidades.exibeAlertaConfirmacao(context,"Falha ao sincronizar Grupos.",
                positivo, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Criar um objeto ProgressDialog
        mProgressDialog = new ProgressDialog(context);
        // Definir Mensagem
        mProgressDialog.setMessage("Atualizando Grupos");
        // Barra de progresso indeterminada?
        mProgressDialog.setIndeterminate(false);
        // Exibir progresso como barra horizontal
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Define se é possivel cancelar
        mProgressDialog.setCancelable(false);

        //Definir Botao cancelar
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCancel = true;
            }
        });

        // Mostra o ProgressDialog
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        DSRESTConnection connection = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 servidor = new DSProxy.TServerMethods1(connection);
        // The transaction groups all the writes of this run; a DBXException before
        // setTransactionSuccessful rolls back every group written so far.
        BancoDeDados.beginTransaction();
        try {
            TJSONArray json = servidor.GetJSONListaGrupos();
            mProgressDialog.setMax((int)json.size());

            // isCancel is checked before each group, so a cancel stops the loop between writes.
            for (int i = 0; i < json.size() && !isCancel; i ++){
                GrupoProduto grupoProduto;
                publishProgress(i);

                TJSONObject object = json.getAsJsonObject(i);
                grupoProduto = new GrupoProduto(object);
                // The result of gravarGrupo only picks the log line; a non-positive value does not
                // stop the loop.
                if (new DBGrupo().gravarGrupo(grupoProduto) > 0){
                    Log.i("GRUPOOK",object.getString("DESCRICAO"));
                } else {
                    Log.i("Erro",object.getString("DESCRICAO"));
                }
            }
            // Marked successful even after a cancel, so the groups written before the cancel are
            // committed.
            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.CloseSession();
            }
            BancoDeDados.endTransaction();
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean sucesso) {
        super.onPostExecute(sucesso);
        // Fechar ProgressDialog
        mProgressDialog.dismiss();
        // With no retry counter, a single failure shows the prompt at once.
        if (!sucesso){
            mensagem();
        }

        // After a cancel, doInBackground still returns true, so no prompt appears and the chain
        // ends without starting JsonGrupoClientes.
        if (!isCancel && sucesso) {
            new JsonGrupoClientes(context, sincronizacaoTotal ,runnable);
        }
    }
}
