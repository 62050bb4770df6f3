/*
 * Downloads product images for a list of product codes and saves each one as a file, named after
 * its code, in the products image directory. Creating an instance starts the task. doInBackground
 * goes through the list in order and skips null or empty codes and codes whose file already
 * exists. For each remaining code it requests the image as Base64 from the server, decodes it and
 * writes the bytes. Any failure ends the run with false and shows a retry dialog, and since
 * existing files are skipped, a retry resumes after the last image written.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class JsonImagensProduto extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Product codes, used both as the server request key and as the file name; kept so that a
     * retry runs over the same list.
     */
    private ArrayList<String> listaImagens;
    private boolean isCancel = false;

    public JsonImagensProduto(Context context, ArrayList<String> listaImagens) {
        this.context = context;
        this.listaImagens = listaImagens;
        this.execute();
    }

    public void mensagem() {
        // There is no automatic retry count here: the first failure goes straight to this dialog,
        // and the retry reruns the full list.
        Utilidades.exibeAlertaConfirmacao(context, "Falha ao sincronizar Imagens.", () -> new JsonImagensProduto(context, listaImagens), null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Imagens");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> isCancel = true);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... args) {
        DSRESTConnection connection = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 instance = new DSProxy.TServerMethods1(connection);
        try {
            // The maximum is the whole list size, including codes that will be skipped, so the bar
            // also advances for those.
            mProgressDialog.setMax(listaImagens.size());
            int i = 0;
            while (i < listaImagens.size() && !isCancel) {
                publishProgress(i);
                String cod_prod = listaImagens.get(i);
                if (cod_prod != null && !cod_prod.isEmpty()) {
                    File file = new File(App.getDiretorioImagens("produtos/"), cod_prod);
                    if (!file.exists()) {
                        // Reached only when no file exists yet, so images already on disk cost no
                        // server call.
                        String base64 = instance.GetArquivoBase64(cod_prod);
                        // An empty reply writes no file and is not an error, so the same code is
                        // requested again on the next run.
                        if (!base64.isEmpty()) {
                            // Malformed Base64 makes decode throw IllegalArgumentException, which
                            // the RuntimeException handler below turns into a failed run.
                            final byte[] imageAsBytes = Base64.decode(base64, Base64.DEFAULT);
                            file.createNewFile();
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                fos.write(imageAsBytes, 0, imageAsBytes.length);
                                fos.flush();
                            } catch (IOException e) {
                                // A partial file would be skipped as existing by every later run.
                                file.delete();
                                throw e;
                            } finally {
                                fos.close();
                            }
                        }
                    }
                }
                i++;
            }
        } catch (DBXException e) {
            e.printStackTrace();
            Log.e("Erro", e.getMessage());
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("Erro", e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Erro", e.getMessage());
            return false;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e("Erro", e.getMessage());
            return false;
        } finally {
            if (connection != null) {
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
    protected void onPostExecute(Boolean asyncResponse) {
        super.onPostExecute(asyncResponse);
        mProgressDialog.dismiss();
        if (!asyncResponse) {
            mensagem();
            return;
        }
        // A cancelled run returns true, so it shows neither the retry dialog nor the success
        // alert.
        if (!isCancel) {
            Utilidades.exibeAlertaObrigatorio(context, "Imagens sincronizadas com sucesso!");
        }
    }
}
