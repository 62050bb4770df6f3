/*
 * An Application subclass that stores itself in a static field in onCreate, plus static helpers
 * used across the app. The helpers show or hide the soft keyboard, capture a Throwable into an
 * Erro row through DBErro, build a TJSONObject describing the app, restart the process through an
 * alarm, and resolve or create folders under the public Pictures directory. salvarErro and appInfo
 * read the current user and company from Global, and salvarErro also opens the database through
 * BancoDeDados. salvarErro swallows every exception, so a failure there never reaches the caller.
 */
package br.com.dravotec.sgientrega.beans;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBErro;

import com.embarcadero.javaandroid.TJSONObject;

import java.io.File;
import java.util.Date;

/**
 * Contexto unico de bases de dados e classes
 */
public class App extends Application {
    // Variaveis Globais
    public static final boolean DEBUG = true;
    public static final String ENDERECO_SERVIDOR = "app.servidor.example";
    public static final int PORTA_SERVIDOR = 8081;
    /**
     * Stays null until Android calls onCreate, so anything reading getInstance earlier gets null.
     */
    public static App instance;


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }

    // ==============================================================================================
    // Funçoes Globais
    // ==============================================================================================
    public static void mostrarTeclado(Context ctx, final EditText input) {
        InputMethodManager imgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(input, 0);
    }

    public static void esconderTeclado(Context ctx, final EditText input) {
        InputMethodManager imgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Typed as Application, so callers that need App members must cast the result.
     */
    public static Application getInstance() {
        return instance;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    // ==============================================================================================
    // Erros, Informações Globais
    // ==============================================================================================
    public static void salvarErro(Context ctx, Throwable e) {
        // The whole capture sits in one try, and a failure at any step, including logging or
        // saving, silently drops the error record.
        try {
            DBErro dbErro = new DBErro();
            Erro erro = new Erro();

            // Montando objeto de Erro

            // Detalhes do Erro
            erro.setMENSAGEM(e.getMessage());

            String arquivos = "";
            for (int i = 0; i <= 3; i++) {
                try {
                    String arquivo = e.getStackTrace()[i].getClassName();
                    arquivo = arquivo.substring(arquivo.lastIndexOf(".") + 1);
                    String metodo = e.getStackTrace()[i].getMethodName();
                    int linha = e.getStackTrace()[i].getLineNumber();

                    arquivos += Integer.toString(i) + ":" + arquivo + "." + metodo + "():" + linha + "|";
                } catch (Exception xtr) {
                    arquivos += " Falha ao buscar arquivos";
                    break;
                }
            }
            // Keeps at most the first 240 characters. A 300-character trace is cut to 240, and a
            // 239-character trace is stored whole.
            erro.setARQUIVOS((arquivos.length() >= 240) ? arquivos.substring(0, 240) : arquivos);
            erro.setANDROID(Build.VERSION.SDK_INT);
            try {
                // If the package lookup fails, APP and VERSAO_APP stay unset on the record.
                PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                erro.setAPP(pinfo.packageName);
                erro.setVERSAO_APP(pinfo.versionName);
            } catch (PackageManager.NameNotFoundException excp) {
                //do nothing
            }
            erro.setDISPOSITIVO(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
            // Stores the version reported by the writable database from BancoDeDados, which
            // requires that database to open successfully.
            erro.setBANCO(BancoDeDados.getInstancia().getWritableDatabase().getVersion());


            String nom = "CATCH_ERRO_";
            // String.valueOf turns a null exception message into "null" for the log.
            Log.d(nom + "MESSAGEM", String.valueOf(erro.getMENSAGEM()));
            Log.d(nom + "ARQUIVOS", erro.getARQUIVOS());
            Log.d(nom + "ANDROID", Integer.toString(erro.getANDROID()));
            Log.d(nom + "APP", erro.getAPP());
            Log.d(nom + "VERSAO", erro.getVERSAO_APP());
            Log.d(nom + "DISPOSITIVO", erro.getDISPOSITIVO());
            Log.d(nom + "BANCO", Integer.toString(erro.getBANCO()));

            // Informacoes da empresa
            if (Global.getGlobal().getUsuario()!=null && Global.getGlobal().getUsuario().getCOD_FUNC() != null) {
                erro.setCOD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
                Log.d(nom + "COD_FUNC", erro.getCOD_FUNC());
            }
            if (Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCOD_EMP() > 0) {
                erro.setCOD_EMP(Global.getGlobal().getEmpresa().getCOD_EMP());
                Log.d(nom + "COD_EMP", Integer.toString(erro.getCOD_EMP()));
            }

            // Demais detalhes
            erro.setDATA_HORA(new Date());
            // New error rows always start with SINCRONIZADO set to "N".
            erro.setSINCRONIZADO("N");

            // Salvando
            if (!dbErro.erroJaExiste(erro,true)) {
                dbErro.gravarErro(erro);
            }

        } catch (Exception xtr) {
            // do nothing
        }
    }


    /**
     * EMPRESA is added only for a loaded company with COD_EMP above 0. VERSAO_APP here is the
     * numeric versionCode, while salvarErro stores the versionName text. A failed package lookup
     * simply omits VERSAO_APP.
     */
    public static TJSONObject appInfo(Context ctx) {
        TJSONObject obj = new TJSONObject();
        if (Global.getGlobal().getEmpresa()!= null && Global.getGlobal().getEmpresa().getCOD_EMP() > 0)
            obj.addPairs("EMPRESA", Global.getGlobal().getEmpresa().getCOD_EMP());
        obj.addPairs("APP", "sgientrega");
        obj.addPairs("VERSAO_ANDROID",Build.VERSION.SDK_INT);
        try {
            // Versao do App
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            obj.addPairs("VERSAO_APP", pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException excp) {
            //do nothing
        }
        return obj;
    }

    /**
     * Reinicia o app
     */
    public static void restartApp(Context ctx) {
        try {
            if (ctx != null) {
                PackageManager packageManager = ctx.getPackageManager();
                if (packageManager != null) {
                    Intent mStartActivity = packageManager.getLaunchIntentForPackage(ctx.getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The fixed request code, combined with FLAG_CANCEL_CURRENT, replaces any
                        // earlier restart intent still pending. Android 12 and later require
                        // either FLAG_MUTABLE or FLAG_IMMUTABLE.
                        int mPendingIntentId = 223344;
                        int intentFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(ctx, mPendingIntentId,
                                mStartActivity, intentFlags);

                        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                        // The relaunch alarm must be scheduled before System.exit ends the
                        // process. Once the process is gone, the alarm fires about 100 ms later
                        // and starts the launch activity again.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

                        System.exit(0);
                    } else {
                        Log.e("RESTART_SGI", "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    Log.e("RESTART_SGI", "Was not able to restart application, PM null");
                }
            } else {
                Log.e("RESTART_SGI", "Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            Log.e("RESTART_SGI", "Was not able to restart application");
        }
    }



    /**
     * Builds Pictures/sgientrega/<pasta>. When the path has no ".", the whole path is created as a
     * directory, as with "abastecimentos/". When it has one, it is treated as a file path and only
     * its parent is created, so "abastecimentos/a.jpg" creates "abastecimentos". The dot test
     * covers the full path, not only pasta, and the mkdirs result is not checked.
     */
    public static File getDiretorioImagens(String pasta) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/sgientrega/" + pasta);

        if (!dir.getPath().contains(".")) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            File pastaArquivo = new File(dir.getParent());
            if (!pastaArquivo.exists()) {
                pastaArquivo.mkdirs();
            }
        }

        return dir;
    }

}
