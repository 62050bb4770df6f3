/*
 * Asks the server to validate the current trip before it is finalized and collects the messages
 * the server returns. An empty list means the trip may be finalized, and onPostExecute then calls
 * runnable with an empty string. Otherwise the first message is shown in a dialog whose retry
 * button builds a new task with the same callback. The progress dialog has no cancel button, so
 * the user must wait for the answer.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class JsonValidaFinalizacaoViagem extends AsyncTask<String, String, ArrayList<String>> {

    private Context context;
    private SGIRunnable<String> runnable;
    private ProgressDialog mProgressDialog;

    public JsonValidaFinalizacaoViagem(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Validando viagem...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected ArrayList<String> doInBackground(String... args) {
        ArrayList<String> retorno = new ArrayList<>();

        // Below webservice version 870 validation is skipped. The empty list is returned before
        // any connection is opened, so onPostExecute treats the trip as valid.
        if(Global.getGlobal().getEmpresa().getVERSAO_WEBSERVICE() < 870){
            return retorno;
        }

        DSRESTConnection connection = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 instance = new DSProxy.TServerMethods1(connection);
        try {
            TJSONObject json = instance.ValidaJSONViagem(Global.getGlobal().getViagem().toJSON(context));
            // Any value other than "S" counts as failure, and every MSG in MSGS is collected in
            // server order.
            if (json.getString("SUCESSO").equals("S")) {
                return retorno;
            } else {
                TJSONArray erros = json.getJSONArray("MSGS");
                for (int i = 0; i < erros.size(); i++) {
                    TJSONObject erro = erros.getAsJsonObject(i);
                    retorno.add(erro.getString("MSG"));
                }
            }

        } catch (DBXException e) {
            e.printStackTrace();
            retorno.add("Falha ao validar viagem!");
        } catch (Exception e) {
            e.printStackTrace();
            retorno.add("Falha ao validar viagem!");
        } finally {
            if (connection != null) {
                connection.CloseSession();
            }
        }
        return retorno;
    }

    @Override
    protected void onPostExecute(ArrayList<String> asyncResponse) {
        super.onPostExecute(asyncResponse);
        mProgressDialog.dismiss();
        // When the list is not empty only its first message is shown; the others are not
        // displayed.
        if (asyncResponse.size() == 0) {
            runnable.run("");
        } else {
            Utilidades.exibeAlertaConfirmacao(context, asyncResponse.get(0), () -> new JsonValidaFinalizacaoViagem(context, runnable), null, "Tentar novamente", "Fechar");
        }
    }
}
