/*
 * Downloads the company list from the server into the local database while a horizontal progress
 * dialog with a Cancelar button is shown. The constructor starts the task. onPreExecute builds the
 * dialog, and doInBackground then saves each company, looked up by COD_EMP, and reports its index
 * through publishProgress. onPostExecute dismisses the dialog and then either schedules the alarm
 * and runs the caller's runnable, or shows a retry prompt. The isCancel flag is the state the
 * dialog's button shares with the background loop.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgientrega.bd.DBEmpresa;
import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.tarefas.NotificarCheckinAndamento;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

/**
 * faz a chamada para o servidor buscar as empresas nele cadastradas.
 */

public class JsonEmpresa extends AsyncTask<String, Integer ,Boolean> {
    /**
     * Set by the dialog's Cancelar button on the UI thread and checked by the loop before each
     * company, so a cancel takes effect between companies, not in the middle of a write.
     */
    private boolean isCancel = false;
    private ProgressDialog mProgressDialog;
    private Context context;
    private boolean gerarAlarme;
    /**
     * Only stored here and forwarded unchanged to a task built by the retry prompt.
     */
    private boolean sincronizacaoTotal;
    private SGIRunnable<String> runnable;

    public JsonEmpresa(Context context,boolean gerarAlarme, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.gerarAlarme = gerarAlarme;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.context = context;
        this.runnable = runnable;
        this.execute();
    }

    /**
     * Shows a confirmation alert whose Tentar Novamente action builds a new JsonEmpresa with the
     * same arguments, which starts on construction. The Cancelar button is passed null as its
     * action.
     */
    public void mensagem(){
        Runnable positivo = new Runnable() {
            @Override
            public void run() {
                new JsonEmpresa(context,gerarAlarme, sincronizacaoTotal, runnable);
            }
        };
        ;

        Runnable negativo = new Runnable() {
            @Override
            public void run() {

            }
        };

        Utilidades.exibeAlertaConfirmacao(context,"Falha ao sincronizar Empresas.",
                positivo, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Criar um objeto ProgressDialog
        mProgressDialog = new ProgressDialog(context);
        // Definir Mensagem
        mProgressDialog.setMessage("Atualizando Empresas");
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
        try {
            TJSONArray json;
            json = servidor.GetJSONListaEmpresas();
            Global.getGlobal().getEmpresa().getCNPJ();
            // The bar's maximum is the company count and progress reports the index i, so with 5
            // companies the bar shows 0 through 4 while the loop runs.
            mProgressDialog.setMax((int)json.size());

            for (int i = 0; i < json.size() && !isCancel; i ++){
                Empresa empresa;

                publishProgress(i);
                TJSONObject object = json.getAsJsonObject(i);

                // COD_EMP is read as a long and narrowed to int for the database lookup.
                long codEmp = object.getInt("COD_EMP");

                // A company already stored under that code is loaded and overwritten by
                // carregarJSON rather than built from an empty Empresa.
                empresa = DBEmpresa.getEmpresa((int)codEmp);
                if (empresa == null) {
                    empresa = new Empresa();
                }
                empresa.carregarJSON(object);

                DBEmpresa.gravarEmpresas(empresa);
            }
            // Reached whenever no DBXException was thrown, also after a cancel, so the global
            // company is reloaded from whatever was saved up to that point.
            Global.getGlobal().carregarEmpresa();
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            // No transaction is used here, so companies written before a failure or a cancel stay
            // stored; only the session is cleaned up, on every path.
            if (connection != null){
                connection.CloseSession();
            }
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
        // A cancel is treated like a failure: the retry prompt appears, no alarm is scheduled and
        // the runnable does not run. This task has no automatic retry and does not start another
        // task.
        if (isCancel || !sucesso ) {
            mensagem();
        } else {
            // The alarm and the runnable are reached only on a full, uncancelled success.
            if (gerarAlarme) {
                NotificarCheckinAndamento.gerarAlarme(context);
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
