/*
 * Turns a Cliente into a JSON object and POSTs it to the URL given at construction, returning the
 * response body as text. The HTTP client is created once per instance, while the request, response
 * and stream fields are reassigned on every call. enviarCliente builds the body, sends it with
 * JSON headers, and reads the reply through convertInputStreamToString.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.util.Log;

import br.com.dravotec.sgientrega.beans.Cliente;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class SendCliente {

    private InputStream inputStream = null;
    private HttpResponse httpResponse;
    private HttpClient httpclient = new DefaultHttpClient();
    private HttpPost httpPost;

    /**
     * Target of every POST from this instance.
     */
    private final String url;

    public SendCliente(String url) {
        this.url = url;
    }

    /**
     * Returns the response body, "ERRO" when the response has no content stream, or an empty
     * string when any exception is thrown, since result keeps its initial value.
     */
    public String enviarCliente(Cliente cliente) {
        String result = new String();
        String json = new String();

        try {
            httpPost = new HttpPost(url);

            // 3. build jsonObject
            JSONObject jsonObject = new JSONObject();
            // Each key is added once to a fresh object, so accumulate stores a single value per
            // key rather than an array.
            jsonObject.accumulate("COD_CLI", cliente.getCOD_CLI());
            jsonObject.accumulate("CGC_CPF_CL", cliente.getCGC_CPF_CL());
            jsonObject.accumulate("NOME_CLI", cliente.getNOME_CLI());
            jsonObject.accumulate("FANT_CLI", cliente.getFANT_CLI());
            jsonObject.accumulate("DATA_INC", cliente.getDATA_INC());
            jsonObject.accumulate("LIMI_COMP", cliente.getLIMI_COMP());
            // A client without a city throws here; the exception is caught below and the method
            // returns an empty string.
            jsonObject.accumulate("COD_CID", cliente.getCIDADE().getCOD_CID());
            jsonObject.accumulate("CEP", cliente.getCEP());
            jsonObject.accumulate("ENDERECO", cliente.getENDERECO());
            jsonObject.accumulate("COMPLEMENT", cliente.getCOMPLEMENT());
            jsonObject.accumulate("NUMERO", cliente.getNUMERO());
            jsonObject.accumulate("BAIRRO", cliente.getBAIRRO());
            jsonObject.accumulate("TELEFONE1", cliente.getTELEFONE1());
            jsonObject.accumulate("TELEFONE2", cliente.getTELEFONE2());
            jsonObject.accumulate("NOME_CONTATO", cliente.getNOME_CONTATO());
            jsonObject.accumulate("EMAIL", cliente.getEMAIL());
            jsonObject.accumulate("TELEFONE_CONTATO", cliente.getTELEFONE_CONTATO());
            jsonObject.accumulate("OBS", cliente.getOBS());
            jsonObject.accumulate("SINCRONIZADO", cliente.getSINCRONIZADO());

            // 4. convert JSONObject to JSON to String
            json = jsonObject.toString();

            // 5. set json to StringEntity
            StringEntity se = new StringEntity(json, "UTF-8");

            // 6. set httpPost Entity
            httpPost.setEntity(se);

            // 7. Set some headers to inform server about the type of the content
            httpPost.setHeader("Accept", "application/json");
            // The declared charset matches the UTF-8 encoding given to the StringEntity above.
            httpPost.setHeader("Content-type", "application/json; charset=UTF-8");

            // 8. Execute POST request to the given URL
            httpResponse = httpclient.execute(httpPost);

            // 9. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // 10. convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "ERRO";

        } catch (Exception e) {
            // Only logs; the caller tells failure apart from success by the empty result.
            Log.d("InputStream", e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Reads the stream line by line and joins the lines without separators, so a body "{",
     * "\"a\":1", "}" becomes {"a":1}, then closes the stream.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

}
