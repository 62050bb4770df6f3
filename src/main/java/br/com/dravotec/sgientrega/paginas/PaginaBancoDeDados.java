/*
 * Database maintenance screen. One button clears all local data and then writes an Erro entry that
 * logs the wipe; another exports the database and sends it by email. A hidden import opens after
 * repeated taps on the header: selecionarArquivo lets the user pick a file, onActivityResult
 * resolves its path and calls importDatabase, and the app restarts when the import succeeds.
 * quantidadeDeCliques is the only state shared between the header taps and the import dialog.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBErro;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Erro;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.FileUtil;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.Date;

public class PaginaBancoDeDados extends Activity {


    private Button btEnviarBanco, btLimparDados;
    /**
     * Request code matched in onActivityResult to recognise the file picked for import.
     */
    private final int SELECIONAR_ARQUIVO = 1;
    private TextView tvHeader;
    /**
     * Counts header taps toward the hidden import dialog; it is reset only from that dialog's two
     * buttons.
     */
    private int quantidadeDeCliques = 0;

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagina_banco_de_dados);

        // permitAll lifts StrictMode checks on this thread, so the export, email and import calls
        // made from click handlers can do disk and network work on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        instanciarObjetos();
        eventoBotoes();
        eventoTextView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void instanciarObjetos(){
        btEnviarBanco = findViewById(R.id.btn_banco_de_dados_enviar);
        btLimparDados = findViewById(R.id.btn_banco_de_dados_limpar);
        tvHeader = (TextView)findViewById(R.id.tv_header_banco_dados);
    }

    public void eventoBotoes(){
        btLimparDados.setOnClickListener(view -> Utilidades.exibeAlertaConfirmacao(PaginaBancoDeDados.this, "ESTA AÇÃO NÃO PODERÁ SER DESFEITA. Tem certeza que deseja fazer isto?", () -> {


            // The log entry is written after the wipe, so it is not erased by it and remains
            // marked SINCRONIZADO "N" as pending.
            BancoDeDados.getInstancia().limparBancoDeDados();
            Toast.makeText(getApplicationContext(), "Operação concluida!", Toast.LENGTH_LONG).show();

            Erro erro = new Erro();

            erro.setMENSAGEM("Usuario limpou dados dados " + Utilidades.converterDateEmStringComHoraFormatoBanco(new Date()));
            erro.setARQUIVOS("LIMPANDO DADOS");
            erro.setANDROID(Build.VERSION.SDK_INT);
            try {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                erro.setAPP(pInfo.packageName);
                erro.setVERSAO_APP(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) { }
            erro.setDISPOSITIVO(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            // Records the schema version of the database that was just cleared.
            erro.setBANCO(BancoDeDados.getInstancia().getWritableDatabase().getVersion());
            // Driver and company codes are set only when a user and a company with a positive code
            // are loaded.
            if (Global.getGlobal().getUsuario() != null && Global.getGlobal().getUsuario().getCOD_FUNC() != null)
                erro.setCOD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
            if (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCOD_EMP() > 0)
                erro.setCOD_EMP(Global.getGlobal().getEmpresa().getCOD_EMP());
            erro.setDATA_HORA(new Date());
            erro.setSINCRONIZADO("N");
            DBErro dbErro = new DBErro();
            dbErro.gravarErro(erro);

            finish();

        }, null, "Sim, tenho certeza", "Voltar"));

        btEnviarBanco.setOnClickListener(view -> {

            // Export runs first and the email helper is called right after, in the same click.
            BancoDeDados.getInstancia().exportarBancoDeDados(PaginaBancoDeDados.this);
            Utilidades.enviarBancoDeDadosPorEmail(PaginaBancoDeDados.this);

        });
    }

    private void selecionarArquivo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted, limited to openable content and shown through a chooser; when
        // no app can handle the request, the ActivityNotFoundException path shows the install
        // hint.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(
                            intent,
                            "Selecione o arquivo..."),
                    SELECIONAR_ARQUIVO);

        } catch (ActivityNotFoundException ex) {
            Utilidades.exibeAlerta(PaginaBancoDeDados.this, "Por favor instale um gerenciador de arquivos!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECIONAR_ARQUIVO) {
            if (resultCode == RESULT_OK) {
                // RECUPERANDO O CAMINHO REAL DO ARQUIVO
                Uri uri = data.getData();
                try {
                    String caminhoReal = FileUtil.getRealPath(this, uri);
                    // True from importDatabase restarts the app; false shows "Erro ao copiar
                    // banco", while an exception from path resolution or the import shows "Falha
                    // ao copiar banco".
                    if(BancoDeDados.getInstancia().importDatabase(caminhoReal))
                        App.restartApp(PaginaBancoDeDados.this);
                    else
                        Utilidades.exibeAlerta(PaginaBancoDeDados.this, "Erro ao copiar banco");
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilidades.exibeAlerta(PaginaBancoDeDados.this, "Falha ao copiar banco");
                }
            }
        }
    }

    private void eventoTextView(){
        tvHeader.setOnClickListener(view -> {
            // The counter starts at 0 and taps one to eight raise it to 8, so the ninth tap is the
            // first to show the dialog; either button then resets it to 0.
            if(quantidadeDeCliques > 7){
                Utilidades.exibeAlertaConfirmacao(PaginaBancoDeDados.this, "Deseja importar um banco de dados?", () -> {
                    selecionarArquivo();
                    quantidadeDeCliques = 0;
                },
                () -> {
                    quantidadeDeCliques = 0;
                }, "Importar", "Cancelar");
            }
            else quantidadeDeCliques++;
        });
    }
}
