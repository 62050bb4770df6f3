/*
 * Downloads the product list from the server, stores every product locally inside one database
 * transaction while a horizontal progress dialog counts the rows, and collects the non-empty image
 * names. Building the task runs it at once. onPreExecute shows the dialog, doInBackground does the
 * network and database work, and onPostExecute either hands the image names to JsonImagensProduto
 * or, after a server error, offers a retry. The isCancel and sucesso flags are the state shared by
 * the dialog's button, the worker thread and the result step.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBProduto;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;

import java.util.ArrayList;

public class JsonBuscaListaImagensProduto extends AsyncTask<String, Integer, ArrayList<String>> {


    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;
    private Context context;
    private boolean sucesso = false;

    /**
     * The constructor starts the task, so each instance runs once and a retry must build a fresh
     * one, as mensagem does.
     */
    public JsonBuscaListaImagensProduto(Context context) {
        this.context = context;
        execute();
    }

    /**
     * Tentar Novamente builds, and so runs, a new task with the same context. Cancelar has no
     * action, so the sync simply ends.
     */
    public void mensagem() {
        Runnable acao = () -> new JsonBuscaListaImagensProduto(context);
        Utilidades.exibeAlertaConfirmacao(context, "Falha ao buscar lista de imagens.", acao, null, "Tentar Novamente", "Cancelar");
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Sincronizando produtos...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> isCancel = true);
        mProgressDialog.show();
    }

    @Override
    protected ArrayList<String> doInBackground(String... strings) {

        ArrayList<String> imagens = new ArrayList<>();
        TJSONArray jsonArray;
        DSRESTConnection connection = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(connection);

        BancoDeDados.beginTransaction();

        try {
            jsonArray = sm.GetJSONListaProdutos();
            // The bar's maximum is the row count. The index is published before each row, so a
            // list of 5 products shows 0 through 4.
            mProgressDialog.setMax((int) jsonArray.size());

            // Cancel stops the loop and leaves the transaction unmarked, so the products written so
            // far are rolled back, and onPostExecute starts no image download.
            for (int i = 0; i < jsonArray.size() && !isCancel; i++) {
                publishProgress(i);
                Produto produto = new Produto(jsonArray.getAsJsonObject(i));
                DBProduto.gravarProdutos(produto);
                // Only products with a non-null, non-empty image name are queued for download.
                if (produto.getIMAGEM() != null && !produto.getIMAGEM().isEmpty()) {
                    imagens.add(produto.getIMAGEM());
                }
            }

            if (!isCancel) {
                BancoDeDados.setTransactionSuccessful();
            }
            // sucesso is set even after a cancel, and onPostExecute tells the two cases apart
            // through isCancel.
            sucesso = true;

        } catch (DBXException e) {
            e.printStackTrace();
            Log.e("Erro", e.getMessage());
        } finally {
            // The transaction is ended and the session closed on success, cancel and error alike.
            BancoDeDados.endTransaction();
            if (connection != null) {
                connection.CloseSession();
            }
        }

        return imagens;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<String> imagens) {
        super.onPostExecute(imagens);
        mProgressDialog.dismiss();
        if (!sucesso) {
            mensagem();
        } else if (!isCancel) {
            new JsonImagensProduto(context, imagens);
        }
    }

}
