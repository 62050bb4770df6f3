/*
 * Looks up a CNPJ on a remote web service off the UI thread and reports the outcome through one of
 * two callbacks. The constructor stores the number and the callbacks and starts the task at once.
 * doInBackground removes the mask, validates the number and fetches the JSON. onPostExecute then
 * hands the "result" object to the positive callback or runs the negative one.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.os.AsyncTask;

import br.com.dravotec.sgientrega.validacoes.Mascara;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Verificador;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConsultaCNPJ extends AsyncTask<String, Integer, JSONObject> {
    private String cnpj;
    private SGIRunnable<JSONObject> respostaPositiva;
    private SGIRunnable<JSONObject> respostaNegativa  ;

    /**
     * Building the object already executes the task, so callers must not call execute again, since
     * an AsyncTask instance runs only once.
     */
    public JsonConsultaCNPJ(String cnpj, SGIRunnable<JSONObject> respostaPositiva, SGIRunnable<JSONObject> respostaNegativa){
        this.cnpj = cnpj;
        this.respostaPositiva = respostaPositiva;
        this.respostaNegativa = respostaNegativa;
        this.execute();
    }


    @Override
    protected JSONObject doInBackground(String... params) {
        // The varargs params are ignored; the number comes from the field and loses its mask
        // before validation, so the check and the query both use the unmasked value.
        cnpj = Mascara.semMascara(cnpj);
        // An invalid CNPJ skips the request and returns null, which onPostExecute turns into the
        // negative callback.
        if (Verificador.validadorCNPJ(cnpj)){
            try {
                return Utilidades.getJSONObjectFromURL("https://ws.hubdodesenvolvedor.com.br/v2/cnpj/?cnpj="+cnpj+"&token=YOUR_API_TOKEN");
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(JSONObject json) {
        super.onPostExecute(json);
        // When the positive callback is null, even a good response falls to the else branch and
        // runs the negative callback. A response without a "result" object throws JSONException,
        // which also ends in the negative callback.
        if (json != null && respostaPositiva != null) {
            try {
                respostaPositiva.run(json.getJSONObject("result"));
            } catch (JSONException e) {
                e.printStackTrace();
                if (respostaNegativa != null) {
                    respostaNegativa.run();
                }
            }
        } else if (respostaNegativa != null) {
            respostaNegativa.run();
        }
    }
}
