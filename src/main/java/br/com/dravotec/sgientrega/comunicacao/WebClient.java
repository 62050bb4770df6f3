/*
 * Performs one HTTP GET with JSON headers using Apache's DefaultHttpClient and returns the
 * response body as text, or null on failure. obterEndereco sends the request, and
 * getStringFromInputStream reads the body.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebClient {

    private DefaultHttpClient httpClient;
    private HttpGet httpGet;
    private HttpResponse response;
    private final String url;
    private Context context;


    public WebClient(String url) {
        this.url = url;
    }

    /**
     * Returns the body, or null when the response has no entity or any exception occurs, so
     * callers must check for null.
     */
    public String obterEndereco() {

        try {
            // A new client and request are built on every call; the fields keep only the most
            // recent ones.
            this.httpClient = new DefaultHttpClient();
            this.httpGet = new HttpGet(url);
            this.httpGet.setHeader("Accept", "application/json");
            this.httpGet.setHeader("Content-type", "application/json");
            this.response = this.httpClient.execute(httpGet);

            HttpEntity entity = response.getEntity();

            if (entity != null) {
                InputStream instream = entity.getContent();
                // Read errors are handled inside getStringFromInputStream, which returns whatever
                // text it read up to that point.
                String json = getStringFromInputStream(instream);
                instream.close();

                return json;
            }

        } catch (Exception e) {
            Log.e("WebCliente", "HOST NÃO ENCONTRADO");
            e.printStackTrace();
        }

        return null;
    }

    private String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            // Line breaks are dropped, so a multi-line JSON body comes back as one line.
            // InputStreamReader uses the platform default charset.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

}
