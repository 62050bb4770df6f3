/*
 * Static helpers for an Android delivery app. They convert dates between the display pattern
 * dd/MM/yyyy and the database pattern yyyy-MM-dd, do calendar arithmetic, and format currency and
 * quantities. They also build modal dialogs on layout_alerta, check permissions, launch camera and
 * email intents, and read small HTTP responses. Many helpers read the process-wide Global
 * singleton (attachment folder, user, company, configuration), so it must be filled before they
 * run. Dialog helpers return as soon as show() is called, and results reach the caller later on
 * the UI thread through Runnable or SGIRunnable callbacks. The only state kept in the class is the
 * last date picker and the dtdata string.
 */
package br.com.dravotec.sgientrega.validacoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.AutoCompleteItem;
import br.com.dravotec.sgientrega.beans.Configuracao;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.KeyValue;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.comunicacao.TaskVerificaConexao;
import br.com.dravotec.sgientrega.paginas.PaginaCamera;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListPermissaoAdapter;

import com.embarcadero.javaandroid.DSRESTConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utilidades {
    /**
     * Codes checked by exibeAlertaInput: INPUT_NUMERO switches the EditText to a decimal keypad,
     * and any other value leaves the layout's input type alone.
     */
    public static int INPUT_TEXTO = 0;
    public static int INPUT_NUMERO = 1;

    /**
     * Shared by numberPicker and dataPicker; each call replaces it with the newly shown dialog.
     */
    private static DatePickerDialog mDatePickerDialog;

    /**
     * Free-form string stored through its getter and setter; no other method here reads or writes
     * it.
     */
    private static String dtdata;

    public static String getDtdata() {
        return dtdata;
    }

    public static void setDtdata(String dtdata) {
        Utilidades.dtdata = dtdata;
    }

    /**
     * Opens a dark-themed date picker preset to tomorrow and writes the chosen date into numdata.
     * The month is zero-padded but the day is not: day 5 with month index 2 becomes "5/03/" plus
     * the year.
     */
    public static void numberPicker(Activity activity,final TextView numdata) {


        Calendar c = Calendar.getInstance();
        // Adding one to DAY_OF_YEAR rolls over month and year boundaries, so the preset date is
        // always the next calendar day.
        c.add(Calendar.DAY_OF_YEAR, 1);
        mDatePickerDialog = new DatePickerDialog(activity,
                DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, (view, year, month, dayOfMonth) -> {

            // DatePicker reports months from 0, so index 2 becomes printed month 3.
            month = month + 1;

            if(month < 10){
                numdata.setText(dayOfMonth + "/0" + month + "/" + year);
            } else{
                numdata.setText(dayOfMonth + "/" + month + "/" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();

    }

    /**
     * Parses "dd/MM/yyyy HH:mm:ss" and returns null for null, empty or unparsable input. Because
     * the time part is required, a date-only string also yields null.
     */
    public static Date converterStringEmDate(String data)
    {
        if (data == null){
            return null;
        }
        else {
            if (data.isEmpty()) {
              return null;
            }
        }

        // Dashes become slashes first, so "05-03-yyyy 10:00:00" parses the same as the slash form.
        data  = data.replace("-", "/");
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        try {
            return formato.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses dd/MM/yyyy with no null guard, so the caller must pass a non-null string; text that
     * does not match yields null.
     */
    public static Date converterStringEmDateSemHora(String data)
    {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

        try {
            return formato.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats as dd/MM/yyyy with any time discarded and returns "" for null; isValidDate relies on
     * this output.
     */
    public static String converterDateEmString(Date data)
    {
        if (data == null)
            return "";

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return format.format(data);
    }

    public static String converterDateEmStringSemHora(Date data)
    {
        if (data == null)
            return "";

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return format.format(data);
    }

    /**
     * Formats the full timestamp as dd/MM/yyyy HH:mm:ss, or "" for null.
     */
    public static String converterDateEmStringComHora(Date data)
    {
        if (data == null)
            return "";

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return format.format(data);
    }

    /**
     * Database-style timestamp; its fields run from largest to smallest, so equal-length strings
     * sort in time order.
     */
    public static String converterDateEmStringComHoraFormatoBanco(Date data)
    {
        if (data == null)
            return "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(data);
    }

    /**
     * Formats yyyy-MM-dd with no null check, so a null date reaches SimpleDateFormat.format;
     * periodoCargas builds its range with it.
     */
    public static String converterDateEmStringFormatoBanco(Date data)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(data);
    }

    /**
     * Parses yyyy-MM-dd. Unlike its siblings, null is not returned as null: it is replaced with a
     * fixed all-zero date string and parsed like any other input.
     */
    public static Date converterStringEmDateSemHoraFormatoBanco(String data)
    {
        if (data == null){
            data = "0000-00-00";
        }
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

        try {
            return formato.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss; null or unparsable text returns null.
     */
    public static Date converterStringEmDateComHoraFormatoBanco(String data)
    {
        if (data == null)
            return null;

        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            return formato.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns 00:00:00 on day 1 of the current month. The six-argument set leaves MILLISECOND
     * untouched, so the milliseconds of the current instant carry over.
     */
    public static Date primeiroDiaDoMes() {
        String now = new String();
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
        return cal.getTime();
    }

    public static Date ultimoDiaDoMes() {
        String now = new String();
        Calendar cal = Calendar.getInstance();
        // getActualMaximum is evaluated while cal still holds today, so it gives the length of the
        // current month; the result is that day at 00:00:00, not its end.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return cal.getTime();
    }

    /**
     * Returns day 1 of the previous month, keeping the current time of day.
     */
    public static Date primeiroDiaMesAnterior()
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Stepping back one day from day 1 always lands in the previous month; for a date in March
        // that is the end of February, which the next line moves to 1 February.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public static Date ultimoDiaMesAnterior()
    {
        Calendar cal = Calendar.getInstance();
        // add clamps the day to the shorter month, so 31 March becomes the end of February before
        // the day is set.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // With the calendar in the previous month, its actual maximum picks 28, 29, 30 or 31 as
        // needed; the time of day is kept.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        return cal.getTime();
    }

    /**
     * Parses yyyy-MM-dd into a Calendar. Null returns null, but a parse failure only prints the
     * stack trace and returns a Calendar still holding the current instant.
     */
    public static Calendar converterStringEmData(String data)
    {
        if (data == null)
            return null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return cal;
    }

    /**
     * Whole days between two calendars: the millisecond difference divided by 86,400,000,
     * truncated toward zero. For example, 36 hours gives 1, and a 23-hour daylight-saving day
     * gives 0. The result is negative when dataMaior is earlier, and a null dataMenor returns 0.
     */
    public static long numeroDeDiasEntreDatas(Calendar dataMaior, Calendar dataMenor) {
        if(dataMenor == null){
            return 0;
        }
        long diff = dataMaior.getTimeInMillis() - dataMenor.getTimeInMillis();
        long diffDias = diff / (24 * 60 * 60 * 1000);
        return diffDias;
    }

    /**
     * Builds "<attachment folder>/assinaturas/", creates the directories if absent without
     * checking the mkdirs result, and returns the path with its trailing slash so callers can
     * append a file name.
     */
    public static String criarPastasDeAssinaturas(){
        File file;
        String caminho = Global.getGlobal().getPastaAnexos() + File.separator + "assinaturas/";
        file = new File(caminho);
        if(!file.exists()){
            file.mkdirs();
        }
        return caminho;
    }

    public static Double arredondar(Double valorDecimal, Integer numeroDeCasas){

        // new BigDecimal(double) keeps the exact binary value before rounding half-up, so 2.675,
        // stored slightly below itself, rounds to 2.67 at two places. A null argument fails when
        // it is unboxed.
        return new BigDecimal(valorDecimal).setScale(numeroDeCasas, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String adicionarAspasSimples(String texto)
    {
        // Wraps the text in single quotes exactly as given; a null becomes the four letters null
        // inside quotes.
        return "'" + texto + "'";
    }
    //Date Picker

    public static void dataPicker(Activity activity, final TextView campoData) {

        // Same default as numberPicker: tomorrow, with month and year rollover.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);

        mDatePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {


                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        month = month + 1;

                        // Builds a two-digit day, so both day and month are zero-padded: day 5
                        // with month index 2 gives "05/03/" plus the year.
                        String novoDia = new String();

                        if(day<10){
                            novoDia += "0" + day;

                        }
                        else{
                            novoDia += day;
                        }

                        if(month<10){
                            campoData.setText(novoDia + "/"+"0"+month+"/"+year);

                        }
                        else{
                            campoData.setText(novoDia + "/"+month+"/"+year);
                        }

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        mDatePickerDialog.show();
    }
    /**
     * 24-hour time picker preset to the current time; the choice is written as HH:mm, so 9 and 5
     * become "09:05".
     */
    public static void datePickerHora(Activity activity, final TextView campoHora) {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                campoHora.setText(lPad(selectedHour+ "", 2, "0")+":"+ lPad(selectedMinute+"", 2, "0"));


            }
        }, hour, minute, true);
        mTimePicker.show();

    }

    /**
     * Shares SGIEntrega.db from the attachment folder through a chooser and finishes the calling
     * activity once the chooser starts. If no app can handle it, a long Toast is shown on the
     * application context instead.
     */
    public static void enviarBancoDeDadosPorEmail(Activity context){

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        String[] para = {"contato@exemplo.example"};
        intent.setType("application/pdf");

        File file = new File(Global.getGlobal().getPastaAnexos() + "/SGIEntrega.db");

        // uriFromFile picks a FileProvider content URI when one of its authorities accepts the
        // file, else a file URI.
        Uri uri = uriFromFile(context, file);

        Log.d("CAMINHO DO ANEXO", Global.getGlobal().getPastaAnexos() + "/SGIMobile.db");

        intent.putExtra(Intent.EXTRA_EMAIL, para);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "Verificar de Banco está anexado!");

        try {
            context.startActivity(Intent.createChooser(intent, "Enviando e-mail..."));
            context.finish();

        } catch (ActivityNotFoundException ex) {
            exibeAlerta(context.getApplicationContext(), "Não há serviço de email instalado.");
        }
    }


    /**
     * Great-circle distance by the haversine formula, returned in metres: the radius is in
     * kilometres and the product is multiplied by 1000. Two points 0.01 degrees of latitude apart
     * on the same meridian give about 1112 m.
     */
    public static double calculaDistancia(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371; //kilometers
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // Central angle from the haversine term a; the atan2 form stays well-conditioned when a is
        // close to 0 or 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (earthRadius * c) * 1000;
    }

    /**
     * Appends caractere until the length reaches tamanho, then cuts to exactly tamanho:
     * rPad("ab",4,"x") is "abxx" and rPad("abcdef",4,"x") is "abcd". caractere must be non-empty
     * whenever item is short, since only growth ends the loop.
     */
    public static String rPad(String item, int tamanho, String caractere){
        while(item.length() < tamanho){
            item = item + caractere;
        }

        item = item.substring(0, tamanho);

        return item;
    }

    /**
     * Prepends caractere until the length reaches tamanho, then keeps the leftmost tamanho
     * characters. lPad("7",2,"0") is "07", while a longer input loses its right end:
     * lPad("123",2,"0") is "12".
     */
    public static String lPad(String item, int tamanho, String caractere){
        while(item.length() < tamanho){
            item = caractere + item;
        }

        item = item.substring(0, tamanho);

        return item;
    }

    /**
     * Formats with the device locale's currency instance, treating null as zero; any formatting
     * exception is printed and "" returned.
     */
    public static String formatoMoeda(Double valor){
        if(valor == null){
            valor = 0.0;
        }

        NumberFormat nf = NumberFormat.getCurrencyInstance();
        try {
            String valorFormatado = nf.format(valor);

            return valorFormatado;
        } catch (Exception ex) {
            System.err.println("Erro ao formatar numero: " + ex);
        }

        return "";
    }

    public static String formatoMoedaSemChifrao(Double valor){
        if(valor == null){
            valor = 0.0;
        }

        NumberFormat nf = NumberFormat.getCurrencyInstance();
        String valorFormatado;
        try {
            valorFormatado = nf.format(valor);

        } catch (Exception ex) {
            System.err.println("Erro ao formatar numero: " + ex);
            valorFormatado = "";
        }

        // "R$" is removed before "$" so no stray "R" remains; spacing the locale puts between
        // symbol and number stays in the result.
        valorFormatado = valorFormatado.replace("R$","");
        valorFormatado = valorFormatado.replace("$","");

        return valorFormatado;
    }

    /**
     * Parses with the locale's currency format, so the text must carry that locale's currency
     * prefix. Text without it, such as the output of formatoMoedaSemChifrao, raises a
     * ParseException and yields 0.0.
     */
    public static Double formatoMoedaToDouble(String valor){
        Double valorFormatado = 0.0;

        NumberFormat nf = NumberFormat.getCurrencyInstance();
        try {
            valorFormatado = nf.parse(valor).doubleValue();;

        } catch (Exception ex) {
            System.err.println("Erro ao formatar numero: " + ex);
            valorFormatado = 0.0;
        }



        return valorFormatado;
    }



    public static void exibeAlerta(Context context,String texto)
    {
        // Long-duration Toast; the context only hosts the message.
        Toast.makeText(context, texto, Toast.LENGTH_LONG).show();
    }


    public static void exibeAlertaObrigatorio(Context context,String texto)
    {
        exibeAlertaObrigatorio(context, texto, null);
    }
    /**
     * Single-button dialog on layout_alerta showing texto. The button runs runnable, when given,
     * before dismissing. Closing the dialog with the back key dismisses it without running
     * runnable.
     */
    public static void exibeAlertaObrigatorio(Context context,String texto, Runnable runnable){


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alerta);

        TextView title = (TextView) dialog.findViewById(R.id.alerta_texto);
        title.setText(texto);


        Button pButton = (Button) dialog.findViewById(R.id.alerta_btn);
        pButton.setVisibility(View.VISIBLE);

        pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(runnable != null)
                    runnable.run();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public static void exibeAlertaConfirmacao(Context context,String texto, Runnable respostaPosivita, Runnable respostaNegativa)
    {
        // Supplies "Sim" and "Não" as button labels.
        exibeAlertaConfirmacao(context, texto, respostaPosivita, respostaNegativa, "Sim", "Não");
    }
    /**
     * Reveals the confirmation row of layout_alerta. Each button runs its own Runnable, if
     * non-null, and then dismisses. Cancelling with the back key runs neither.
     */
    public static void exibeAlertaConfirmacao(Context context,String texto, Runnable respostaPosivita, Runnable respostaNegativa, String sim, String nao){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alerta);

        TextView title = (TextView) dialog.findViewById(R.id.alerta_texto);
        title.setText(texto);


        dialog.findViewById(R.id.ll_alerta_confirmacao).setVisibility(View.VISIBLE);

        Button positivoButton = (Button) dialog.findViewById(R.id.alerta_btn_sim);
        positivoButton.setText(sim);
        Button negativoButton = (Button) dialog.findViewById(R.id.alerta_btn_nao);
        negativoButton.setText(nao);

        positivoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(respostaPosivita != null)
                    respostaPosivita.run();

                dialog.dismiss();
            }
        });

        negativoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(respostaNegativa != null)
                    respostaNegativa.run();

                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Numeric-keypad variant with custom labels and no preset value.
     */
    public static void exibeAlertaInputNumero(Context context,String texto, SGIRunnable<String> respostaPosivita, SGIRunnable<String> respostaNegativa, String sim, String nao){

        exibeAlertaInput(context, texto, respostaPosivita, respostaNegativa, sim, nao, INPUT_NUMERO, null);
    }

    public static void exibeAlertaInput(Context context,String texto, SGIRunnable<String> respostaPosivita, SGIRunnable<String> respostaNegativa){
        // This short overload defaults to INPUT_NUMERO, while the six-argument overload below
        // defaults to INPUT_TEXTO.
        exibeAlertaInput(context, texto, respostaPosivita, respostaNegativa, "Confirmar", "Cancelar", INPUT_NUMERO, null);
    }
    public static void exibeAlertaInput(Context context,String texto, SGIRunnable<String> respostaPosivita, SGIRunnable<String> respostaNegativa, String sim, String nao){
        exibeAlertaInput(context, texto, respostaPosivita, respostaNegativa, sim, nao, INPUT_TEXTO, null);

    }
    /**
     * Prompt dialog: the plain message view is hidden and texto becomes the label above an
     * EditText, prefilled with padrao when that is non-empty. Confirm dismisses first and then
     * passes the typed text; cancel dismisses and passes "".
     */
    public static void exibeAlertaInput(Context context,String texto, SGIRunnable<String> respostaPosivita, SGIRunnable<String> respostaNegativa, String sim, String nao, int tipo, String padrao){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alerta);

        TextView title = (TextView) dialog.findViewById(R.id.alerta_texto);
        title.setVisibility(View.GONE);
        TextView labelInput = (TextView) dialog.findViewById(R.id.alerta_edit_label);
        labelInput.setText(texto);
        labelInput.setVisibility(View.VISIBLE);
        final EditText resposta = (EditText) dialog.findViewById(R.id.alerta_edit);
        resposta.setVisibility(View.VISIBLE);
        // The decimal flag lets a separator be typed along with digits.
        if (tipo == INPUT_NUMERO)
            resposta.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        if(padrao != null && !padrao.isEmpty()){
            resposta.setText(padrao);
        }


        dialog.findViewById(R.id.ll_alerta_confirmacao).setVisibility(View.VISIBLE);

        Button positivoButton = (Button) dialog.findViewById(R.id.alerta_btn_sim);
        positivoButton.setText(sim);
        Button negativoButton = (Button) dialog.findViewById(R.id.alerta_btn_nao);
        negativoButton.setText(nao);

        positivoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if(respostaPosivita != null)
                    respostaPosivita.run(resposta.getText().toString());
            }
        });

        negativoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if(respostaNegativa != null)
                    respostaNegativa.run("");
            }
        });

        /* Tratamento teclado aberto! */
        dialog.setOnShowListener(dialogInterface -> {
            // Runs 200 ms after the dialog appears, then gives the EditText focus and calls
            // App.mostrarTeclado. The no-argument Handler binds to the current thread's looper, so
            // this expects the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resposta.setFocusableInTouchMode(true);
                    resposta.requestFocus();

                    App.mostrarTeclado(dialog.getContext(), resposta);
                }
            }, 200);
        });
        dialog.show();
    }

    /**
     * Quantity dialog whose EditText starts at quantidadeInicial, with plus and minus buttons.
     * Text that does not parse as an int is treated as 0 by every handler.
     */
    public static void exibeAlertaQuantidade(Context context,String texto, SGIRunnable<Integer> respostaPosivita, SGIRunnable<Integer> respostaNegativa, String sim, String nao, int quantidadeInicial, int limiteMaximo){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alerta_quantidade);

        TextView title = (TextView) dialog.findViewById(R.id.alerta_quantidade_texto);
        title.setText(texto);

        final EditText resposta = (EditText) dialog.findViewById(R.id.alerta_quantidade_edit);
        resposta.setText(Integer.toString(quantidadeInicial));

        ImageButton pBtnMaisum = (ImageButton) dialog.findViewById(R.id.btn_alerta_quantidade_maisum);
        pBtnMaisum.setOnClickListener(v -> {
            int atual = parseIntDef(resposta.getText().toString(), 0);
            // A limiteMaximo of 0 or less means no upper bound; otherwise plus stops at the limit.
            // With limit 5, 4 becomes 5 and 5 stays 5.
            if(limiteMaximo >  0 && (atual == limiteMaximo || atual > limiteMaximo)){
                return;
            }
            resposta.setText(Integer.toString(atual + 1));
        });

        ImageButton pBtnMenoSum = (ImageButton) dialog.findViewById(R.id.btn_alerta_quantidade_menosum);
        pBtnMenoSum.setOnClickListener(v -> {
            int atual = parseIntDef(resposta.getText().toString(), 0);
            // Minus never goes below 1; only the buttons enforce bounds, so a typed value is not
            // clamped.
            if(atual <= 1){
                return;
            }
            resposta.setText(Integer.toString(atual - 1));
        });


        Button positivoButton = (Button) dialog.findViewById(R.id.alerta_quantidade_btn_sim);
        positivoButton.setText(sim);
        Button negativoButton = (Button) dialog.findViewById(R.id.alerta_quantidade_btn_nao);
        negativoButton.setText(nao);

        positivoButton.setOnClickListener(v -> {
            // 0 or unparsable text is refused with a Toast and the dialog stays open. A typed
            // value above limiteMaximo is accepted here, since only the plus button checks the
            // limit.
            int quantidade = parseIntDef(resposta.getText().toString(), 0);
            if(quantidade == 0){
                exibeAlerta(context, "Valor inválido");
                return;
            }

            dialog.dismiss();
            if(respostaPosivita != null)
                respostaPosivita.run(quantidade);
        });

        // Cancel reports 0 to respostaNegativa after dismissing.
        negativoButton.setOnClickListener(v -> {
            dialog.dismiss();
            if(respostaNegativa != null)
                respostaNegativa.run(0);
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                /* Tratamento teclado aberto! */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resposta.setFocusableInTouchMode(true);
                        resposta.requestFocus();

                        App.mostrarTeclado(dialog.getContext(), resposta);
                    }
                }, 200);
            }
        });


        dialog.show();
    }


    /**
     * Formats both dates with formato and subtracts the results as integers, so the pattern must
     * produce digits only, or parseInt throws. The result is not a day count: with "MMdd", 1 March
     * minus 28 February is 301 - 228 = 73.
     */
    public static int comparaDatas(String formato, Date maiorData, Date menorData){
        SimpleDateFormat comparador = new SimpleDateFormat(formato);
        int difData =  Integer.parseInt(comparador.format(maiorData)) - Integer.parseInt(comparador.format(menorData));
        return difData;
    }

    /**
     * Elapsed time from dataFim to dataInicio as HH:mm, so the later date goes first. Two hours
     * five minutes gives "02:05".
     */
    public static String formatMillis(Date dataInicio, Date dataFim){
        long diffMillis = dataInicio.getTime() - dataFim.getTime();

        int dif = (int) TimeUnit.MILLISECONDS.toHours(diffMillis);
        String hora = new String();
        String minutos = new String();

        if(dif > 0){
            hora = lPad(Integer.toString(dif), 2, "0");
            // Minutes are the total minutes minus whole hours × 60, so 125 minutes becomes hour
            // "02" and minutes "05".
            dif = (int) TimeUnit.MILLISECONDS.toMinutes(diffMillis) - dif * 60;
            minutos = lPad(Integer.toString(dif), 2, "0");
        }
        else{
            // Under one hour, the hours stay "00" and all minutes are shown: 45 minutes gives
            // "00:45".
            dif = (int) TimeUnit.MILLISECONDS.toMinutes(diffMillis);
            minutos = lPad(Integer.toString(dif), 2, "0");

            hora = "00";
        }

        return hora + ":" + minutos;
    }

    /**
     * Tries a FileProvider authority of package name plus ".br.com.dravotec.sgientrega.provider",
     * then package name plus ".provider", and finally a plain file URI. getUriForFile throws when
     * the authority is not declared or the file lies outside its configured paths, which moves to
     * the next option.
     */
    public static Uri uriFromFile(Context context, File file) {
        Uri _uri = null;
        try {
            _uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".br.com.dravotec.sgientrega.provider", file);
        }
        catch (Exception e) {
            try{
                _uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            }
            catch ( Exception ex){
                _uri = Uri.fromFile(file);
            }
        }

        return _uri;

    }


    /**
     * Parses year-first "yyyy/MM/dd HH:mm:ss" after swapping dashes for slashes, so database
     * timestamps are accepted. Null returns null, and an empty string fails parsing and also
     * returns null.
     */
    public static Date converterStringEmDateComHora(String data)
    {
        if (data == null)
            return null;
        else if(data == "")
            return null;


        data  = data.replace("-", "/");

        SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        try {
            return formato.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Integer percentage truncated toward zero: 2 of 8 gives 25, and 1 of 3 gives 33. Either value
     * being zero returns 0; null arguments fail when unboxed.
     */
    public static Integer calculaPorcentagem(Double parcial, Double total){

        if(parcial == 0 | total == 0){
            return 0;
        }

        Double porcentagem = (parcial / total) * 100;
        return porcentagem.intValue();
    }

    /**
     * Blocking GET with a 2 s connect and a 3 s read timeout. Lines are joined with "\n" and
     * parsed as one JSON object. Android forbids network calls on the main thread, so callers must
     * run this on a background thread; a malformed body throws JSONException.
     */
    public static JSONObject getJSONObjectFromURL(String urlString) throws IOException, JSONException {

        URL url = new URL(urlString);


        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setReadTimeout(3000 /* milliseconds */);
        urlConnection.setConnectTimeout(2000 /* milliseconds */);
        urlConnection.setDoOutput(false);
        urlConnection.connect();


        BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

        String line = null;
        StringBuilder sb = new StringBuilder();


        while ((line = br.readLine()) != null) {
            sb.append(line + "\n");
        }


        br.close();

        String jsonString = sb.toString();
        System.out.println("JSON: " + jsonString);

        return new JSONObject(jsonString);
    }

    /**
     * Maps only lowercase a, e, i, o and u carrying these marks to plain vowels. Uppercase
     * accented letters and every other character pass through unchanged.
     */
    public static String retiraAcentos(String acentuadas) {

        return acentuadas.replaceAll("á|à|â|ã|ä", "a")
                .replaceAll("é|è|ê|ë", "e").replaceAll("í|ì|î", "i")
                .replaceAll("ó|ò|ô|õ", "o").replaceAll("ú|ù|û", "u");


    }

    /**
     * Days in a 1-based month of a year. The day is set to 1 before changing the month so that,
     * for example, today being the 31st cannot roll a February setting into March; February of a
     * leap year gives 29.
     */
    public static int ultimoDiaDoMes(int month, int year){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.YEAR, year);
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        return lastDay;
    }

    /**
     * Returns data if it already falls on diaDaSemana; otherwise it steps one day at a time
     * forward (progressivo) or backward until it does, at most six steps. diaDaSemana must be a
     * Calendar.SUNDAY..SATURDAY value, or the loop never ends.
     */
    public static Date dataToDiaDaSemana(Date data, int diaDaSemana, boolean progressivo){
        int progressao = progressivo ? 1 : -1;
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        if(c.get(Calendar.DAY_OF_WEEK) != diaDaSemana){
            do{
                c.add(Calendar.DAY_OF_MONTH, progressao);
            }while (c.get(Calendar.DAY_OF_WEEK) != diaDaSemana);
        }

        return c.getTime();
    }

    public static String gerarCodTransacao(){
        Random rand = new Random();
        // Employee code, company code, current milliseconds and a random 0–49, joined by
        // underscores. Two calls for the same user in the same millisecond share a suffix with
        // probability 1 in 50.
        return Global.getGlobal().getUsuario().getCOD_FUNC() + "_" + Global.getGlobal().getEmpresa().getCOD_EMP() + "_" + System.currentTimeMillis() +"_"+ rand.nextInt(50);
    }

    public static String gerarCodigoUnico(){
        Random rand = new Random();
        // Builds exactly the same format as gerarCodTransacao.
        return Global.getGlobal().getUsuario().getCOD_FUNC() + "_" + Global.getGlobal().getEmpresa().getCOD_EMP() + "_" + System.currentTimeMillis() +"_"+ rand.nextInt(50);
    }

    public static String random(){
        Random rand = new Random();
        // Two independent random integers from 0 to 99999 joined by a dot, without zero padding,
        // such as "42.71003".
        return String.valueOf(rand.nextInt(100000)) + "." + String.valueOf(rand.nextInt(100000));
    }
    /**
     * Leaves both error handlers null, so the defaults built in the six-argument overload apply.
     */
    public static void verificaConexao(final Context context, boolean exibirMessageSucesso, boolean exibirMessageErro, Runnable sucesso){
        verificaConexao(context, exibirMessageSucesso, exibirMessageErro, sucesso, null, null);
    }

    /**
     * Fills null callbacks with defaults: nothing on success, a required alert on connection
     * failure, and, on authorization failure, a confirmation dialog whose "Enviar" button shares a
     * plain-text message. That message carries the device identifier, the configured hosts and
     * port, and the app and database versions. TaskVerificaConexao reports a success flag and an
     * authentication-failure flag, and exactly one of the three Runnables runs per result.
     */
    public static void verificaConexao(final Context contex, boolean exibirMessageSucesso, boolean exibirMessageErro, Runnable sucesso, Runnable erro, Runnable erroAutenticacao){
        Runnable r_sucesso = sucesso != null ? sucesso : () ->{};
        Runnable r_erro = erro != null ? erro : () -> exibeAlertaObrigatorio(contex, "Falha de conexão servidor. Verifique sua internet e configurações.");
        Runnable r_autorizacao_erro = erroAutenticacao != null ? erroAutenticacao :
                () -> exibeAlertaConfirmacao(contex, "Seu dispositivo ainda não possui autorização para se conectar ao servidor. Por favor, entre em contato com a sua empresa e envie o seu identificador para que possamos realizar a liberação necessária.",
                        () -> {
                            String mensagem = "Olá, aqui estão as informacçoes do meu dispositivo:\n";
                            mensagem += "Identificador: " + Global.getGlobal().getIdDevice(contex) + "\n";
                            mensagem += "IP/HOST Local: " + Global.getGlobal().getConfiguracao().getIP() + "\n";
                            mensagem += "IP/HOST Primário: " + Global.getGlobal().getConfiguracao().getHOST() + "\n";
                            mensagem += "IP/HOST Secundário: " + Global.getGlobal().getConfiguracao().getIP_SECUNDARIO() + "\n";
                            mensagem += "IP/HOST SGI: " + Global.getGlobal().getConfiguracao().getIP_SGI() + "\n";
                            mensagem += "Porta: " + Global.getGlobal().getConfiguracao().getPORTA() + "\n";
                            // Opens the readable database only to read its schema version number.
                            mensagem += "App: SGIPromotoria Versão: " + Global.getGlobal().appVersao + " DB:" + BancoDeDados.getInstancia().getReadableDatabase().getVersion() + "\n";
                            mensagem += "Agradeço se puder mandar pro pessoal do suporte liberar.";

                            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, mensagem);
                            try
                            {
                                contex.startActivity(Intent.createChooser(emailIntent, "Meu Identificador!"));
                            } catch (final ActivityNotFoundException ex) {
                                Toast.makeText(contex.getApplicationContext(), "Não há serviço de email instalado.", Toast.LENGTH_SHORT).show();
                            }
                        }, null, "Enviar", "Fechar");


        new TaskVerificaConexao(contex, exibirMessageSucesso, exibirMessageErro, (sucesso_, erroAutenticacao_) -> {
            if(sucesso_) r_sucesso.run();
            else{
                if(erroAutenticacao_ && r_autorizacao_erro != null) r_autorizacao_erro.run();
                else r_erro.run();
            }
            return;
        });
    }

    public static boolean isDebugMode(){
        // Always reports false; callers cannot switch debug behaviour on through this method.
        return false;
    }

    /**
     * Checks a fixed permission list and returns true only when every entry is granted; external
     * storage is included only up to API 31. Each entry is recorded as OK or FALHA for the dialog.
     * When something is missing and showDialog is true, a non-cancelable dialog lists the
     * statuses, and "Fechar" requests the whole list under PERMISSION_ALL. The answer reaches the
     * activity's onRequestPermissionsResult, not this method's return value.
     */
    public static boolean verificaPermissoes(Activity activity, final int PERMISSION_ALL, boolean showDialog) {

        ArrayList<KeyValue> listPermission = new ArrayList<>();

        ArrayList<String> perm = new ArrayList<String>();
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.S) { // ANDROID 12
            perm.add("android.permission.WRITE_EXTERNAL_STORAGE");
            perm.add("android.permission.READ_EXTERNAL_STORAGE");
        }


        perm.add("android.permission.BLUETOOTH");
        perm.add("android.permission.BLUETOOTH_ADMIN");
        perm.add("android.permission.ACCESS_NETWORK_STATE");
        perm.add("android.permission.INTERNET");
        perm.add("android.permission.ACCESS_COARSE_LOCATION");
        perm.add("android.permission.ACCESS_FINE_LOCATION");
        perm.add("android.permission.WAKE_LOCK");
        perm.add("android.permission.VIBRATE");
        perm.add("android.permission.READ_PHONE_STATE");
        perm.add("android.permission.CAMERA");


        boolean result = true;

        for (String item: perm) {
            if (ContextCompat.checkSelfPermission(activity, item)
                    != PackageManager.PERMISSION_GRANTED) {
                result = false;
                listPermission.add(new KeyValue(item, "FALHA"));
            }
            else{
                listPermission.add(new KeyValue(item,"OK"));
            }
        }

        if(!result && showDialog){
            String[] perm_t = new String[perm.size()];
            perm.toArray(perm_t);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Favor liberar permissões:");
            builder.setCancelable(false);
            builder.setPositiveButton("Fechar", (dialogInterface, i) -> {
                ActivityCompat.requestPermissions(activity, perm_t, PERMISSION_ALL);
            });
            ItemListPermissaoAdapter adapater = new ItemListPermissaoAdapter(activity, listPermission);
            // The click listener is empty, so rows only display statuses.
            builder.setAdapter(adapater, (dialogInterface, i) -> {});
            AlertDialog alerta = builder.create();
            alerta.show();
        }

        return result;
    }
    /**
     * Copies elements in order; a null array gives an empty list rather than null.
     */
    public static <T> ArrayList<T> arrayToList(T[] array){
        ArrayList<T> list = new ArrayList<>();
        if(array != null){
            for (T item : array) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Writes html into the attachment folder under nomeArquivo, replacing any existing file, using
     * the platform default charset. Failures only print a stack trace.
     */
    private static void saveFile(final String nomeArquivo, final String html) {
        String path = Global.getGlobal().getPastaAnexos().getAbsolutePath();



        File file = new File(path, nomeArquivo);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            stream.write(html.getBytes());
            stream.close();
            Log.e("HTML", "File Save : " + file.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null yields "0.0", the same text Double.toString gives for zero.
     */
    public static String valorToString(Double valor){
        if(valor != null){
            return valor.toString();
        }
        return "0.0";
    }

    /**
     * Null yields "0".
     */
    public static String valorToString(Integer valor){
        if(valor != null){
            return valor.toString();
        }
        return "0";
    }

    /**
     * Measures every adapter row and sets the ListView's height to the sum plus one divider
     * between each pair of rows, so all rows fit without the list scrolling itself. For 3 rows of
     * 40 px with 1 px dividers this gives 122. The ListView must already have layout params.
     */
    public static void corrigeHeightListView(ListView listView){
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        final int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View mView = null;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passes the previous row view back as the convert view, so the adapter may reuse one
            // view for every measurement.
            mView = mAdapter.getView(i, mView, listView);

            // Only the first row gets layout params; later rows reuse the same view object when
            // the adapter returns it.
            if (0 == i)
                mView.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            mView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += mView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Builds "UPDATE tabela SET campo=valor" and inserts valor verbatim, so a text value must
     * already be quoted, for example with adicionarAspasSimples. An empty whereCondition updates
     * every row. A null whereCondition or any execution error is caught and returns false.
     */
    public static boolean gravaDado(String valor, String tabela, String campo, String whereCondition){
        try {
            String updateQuery = "UPDATE "+tabela+" SET " + campo +"="+ valor+" ";
            if(!whereCondition.isEmpty()){
                updateQuery += " WHERE " + whereCondition;
            }
            BancoDeDados.execSQL(updateQuery);
            return true;
        }
        catch (Exception ex){
            return  false;
        }
    }

    /**
     * Returns def for any failure: null, non-digits ("12a") or overflow ("2147483648").
     */
    public static Integer parseIntDef(String string, int def){
        int result = 0;
        try{
            result = Integer.parseInt(string); // Exceção cai aqui!
        }
        catch (Exception ex){
            result = def;
        }
        return result;
    }

    /**
     * Default GET that joins the body lines with no separator. The stream is closed and the
     * connection disconnected in finally, even when reading fails; IOExceptions still reach the
     * caller.
     */
    public static String downloadUrl(String myUrl) throws IOException {
        InputStream is = null;
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(myUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            String jsonText = buffer.toString();
            Log.d("mylog", "Downloaded URL: " + jsonText.toString());
            reader.close();
            return jsonText;
        } finally {
            if (is != null)
                is.close();
            if (conn != null)
                conn.disconnect();
        }
    }

    public static String getValorAutoComplete(AutoCompleteTextView autoComple, ArrayList<AutoCompleteItem> dados){
        // Uppercases the typed text and strips accents from it, then compares it exactly with each
        // item's valor transformed the same way. The key of the first match is returned; empty
        // text or no match gives "".
        String itemText = retiraAcentos(autoComple.getText().toString().toUpperCase());

        if(itemText.isEmpty()){
            return "";
        }

        for (AutoCompleteItem item: dados) {
            if(itemText.equals(retiraAcentos(item.valor.toUpperCase()))){
                return item.key;
            }
        }
        return "";
    }

    /**
     * Selects an item whose valor or key equals key. The loop does not stop at a match, so when
     * several match, the last one is left in the field. key must be non-null.
     */
    public static void setValorAutoComplete(String key, AutoCompleteTextView autoComple, ArrayList<AutoCompleteItem> dados){
        int index = 0;
        for ( index = 0; index < dados.size(); index++) {
            AutoCompleteItem item = dados.get(index);
            if(key.equals(item.valor) || key.equals(item.key)){

                autoComple.setText(item.valor);
                autoComple.setSelection(autoComple.getText().length());
                autoComple.setListSelection(index);
                autoComple.performCompletion();


            }
        }
    }

    /**
     * Shows the item at index and completes the selection; an index at or past the end is ignored,
     * and the index must not be negative.
     */
    public static void setValorAutoComplete(int index, AutoCompleteTextView autoComple, ArrayList<AutoCompleteItem> dados){
        if(index < dados.size()){

            autoComple.setText(dados.get(index).valor);
            autoComple.setSelection(autoComple.getText().length());
            autoComple.setListSelection(index);
            autoComple.performCompletion();


        }
    }
    /**
     * Returns " BETWEEN 'start' AND 'end'" for a caller to append after a column name: start is 8
     * days before today and end is today, both yyyy-MM-dd. If today is the 10th, start is the 2nd.
     */
    public static String periodoCargas(){
        String where;
        Date dataInicio = new Date();
        Calendar dataInicioC = Calendar.getInstance();
        dataInicioC.setTime(dataInicio);
        dataInicioC.add(Calendar.DAY_OF_MONTH, -8);
        dataInicio = dataInicioC.getTime();

        Date dataFim = new Date();
        Calendar dataFimC = Calendar.getInstance();
        dataFimC.setTime(dataFim);
        dataFim = dataFimC.getTime();

        where = " BETWEEN '"+converterDateEmStringFormatoBanco(dataInicio)+ "' AND '" + converterDateEmStringFormatoBanco(dataFim)+"'";
        return where;
    }
    @SafeVarargs
    public static <T> boolean in(T value, T... values) {
        if(value == null)
            return false;

        for (T item : values) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    @SafeVarargs
    public static <T> int boolVisibility(T value, T... values){
        return in(value, values) ? View.VISIBLE : View.GONE;
    }

    /**
     * Treats text containing "1899" as an unset date. A Date is checked through its dd/MM/yyyy
     * form; null and any other type return false.
     */
    public static <T> boolean isValidDate(T date){
        if(date == null)
            return false;

        if(date instanceof String){
            return !((String) date).contains("1899");
        }
        else if(date instanceof Date){
            return !Utilidades.converterDateEmString((Date) date).contains("1899");
        }
        else return false;
    }

    /**
     * Cuts to quantidade characters and appends quandoTruncar, so the result can exceed
     * quantidade: ("abcdef", 3, "...") gives "abc...".
     */
    public static String limitaString(String stringBase, int quantidade, String quandoTruncar){
        if(stringBase.length() <= quantidade){
            return stringBase;
        }
        else{
            return stringBase.substring(0, quantidade) + quandoTruncar;
        }
    }

    /**
     * MD5 digest of the default-charset bytes, returned as 32 lowercase hex characters. "%02X"
     * keeps the leading zero of small bytes, so 0x0A becomes "0a" after lowercasing. Any exception
     * returns "".
     */
    public static final String md5(final String inputString) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(inputString.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; (i < digest.length); i++) {
                sb.append(String.format("%02X", digest[i]));
            }
            return sb.toString().toLowerCase();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Hosts containing either of two fixed substrings, ignoring case, switch to https with port 0.
     * For all others only the host is set, and protocol and port keep whatever the connection
     * already held.
     */
    public static void setHostConnection(DSRESTConnection rest, String host){
        if(host.toLowerCase().contains("ngrok")){
            rest.setProtocol("https");
            rest.setHost(host);
            rest.setPort(0);
        }
        else if(host.toLowerCase().contains("hospedagem.example")){
            rest.setProtocol("https");
            rest.setHost(host);
            rest.setPort(0);
        }
        else{
            rest.setHost(host);
        }
    }

    /**
     * mutate gives this drawable its own state, so the tint does not reach other drawables loaded
     * from the same resource. SRC_IN keeps the image's alpha shape and fills it with color.
     */
    public static Drawable changeDrawableColor(Context context, int drawable, int color){
        Drawable drawable_img = ContextCompat.getDrawable(context, drawable);
        drawable_img = drawable_img.mutate();
        drawable_img.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable_img;
    }

    public static SpannableStringBuilder formataTextoQtdProduto(Double quantidade, Produto produto){
        // Uses the product's QTD_CONV as units per box and its UNIDADE as the unit label.
        return formataTextoQtdProduto(quantidade, Double.valueOf(produto.getQTD_CONV()), produto.getUNIDADE(), "", "");
    }

    public static SpannableStringBuilder formataTextoQtdProduto(Double quantidade, Double quantidadeCx, String unidade){
        return formataTextoQtdProduto(quantidade, quantidadeCx, unidade, "", "");
    }

    /**
     * Fractions are truncated by intValue. Unless the configuration asks for plain units, a box
     * size above 1 prints whole boxes, a small "cx", then the leftover units, and the complete
     * mode adds the small unit label. With 27 units, 12 per box and unit "UN", the result is
     * "2cx3", or "2cx3un" in complete mode. Otherwise it is textoInicio + 27 + textoFinal.
     */
    public static SpannableStringBuilder formataTextoQtdProduto(Double quantidade, Double quantidadeCx, String unidade, String textoInicio, String textoFinal){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int qtdTotal = quantidade.intValue();
        int qtdCx = quantidadeCx.intValue();

        if(!Global.getGlobal().getConfiguracao().getTIPO_EXIBICAO_QTD().equals(Configuracao.EXIBICAO_QTD_UN) && qtdCx > 1) {

            String cx = "" + qtdTotal / qtdCx;
            String un = "" + qtdTotal % qtdCx;

            SpannableString spanCx = new SpannableString("cx");
            spanCx.setSpan(new RelativeSizeSpan(0.7f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString spanUn = new SpannableString(unidade.toLowerCase());
            spanUn.setSpan(new RelativeSizeSpan(0.7f), 0, spanUn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(textoInicio);
            sb.append(cx);
            sb.append(spanCx);
            sb.append(un);
            if (Global.getGlobal().getConfiguracao().getTIPO_EXIBICAO_QTD().equals(Configuracao.EXIBICAO_QTD_CX_COMPLETO))
                sb.append(spanUn);
            sb.append(textoFinal);

        }else{
            sb.append(textoInicio + qtdTotal + textoFinal);
        }

        return sb;
    }

    public static void configuraTamanhoDialog(Activity activity, Dialog dialog){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes so only the width changes, to 90% of the display
        // width.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (width * 0.90f);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Photo capture into file. When file is null, a new name is made from the MD5 of the time plus
     * a random number, ending in .jpg, inside the app's external pictures directory. From API 30
     * the in-app PaginaCamera receives the path as extras; earlier versions use the system capture
     * intent. The result comes back through onActivityResult with requestCode.
     */
    public static void abrirCameraAndroid(Activity activity, int requestCode, File file){
        if(file == null) {
            String uniqueString = md5(""+(System.currentTimeMillis() + new Random().nextInt(99)))+ ".jpg";
            file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uniqueString);
        }

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            Intent camera = new Intent(activity, PaginaCamera.class);
            camera.putExtra("path", file.getAbsolutePath());
            camera.putExtra("patharquivo", file.getAbsolutePath());
            activity.startActivityForResult(camera,requestCode);
        }
        else {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // This branch runs only below API 30, before package-visibility limits on
            // resolveActivity; if no camera app resolves, nothing is launched and no message is
            // shown.
            if (intentCamera.resolveActivity(activity.getPackageManager()) != null) {
                if (file != null) {
                    Uri photoUri = Utilidades.uriFromFile(activity, file);
                    // The camera app writes the full-size photo to this URI, and the path extra
                    // goes along in the intent.
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    intentCamera.putExtra("patharquivo", file.getAbsolutePath());
                    activity.startActivityForResult(intentCamera, requestCode);
                }
            }
        }
    }
}
