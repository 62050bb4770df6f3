/*
 * Activity that wires five buttons to sync tasks. onCreate must run instanciarObjetos before
 * eventoBotoes, because the listeners are attached to the button fields that instanciarObjetos
 * fills. Three buttons pass through the connection check and a JsonAtualizacao callback before
 * starting a download, an upload or an image fetch. The other two export the local database and
 * mail it, or send a backup through EnvioServidor. Only the download path ends in
 * gravarDataSincro, which writes into the Configuracao taken from Global. Back navigation goes to
 * PaginaMenu.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.widget.Button;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.beans.Configuracao;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.comunicacao.JsonAtualizacao;
import br.com.dravotec.sgientrega.comunicacao.JsonBuscaListaImagensProduto;
import br.com.dravotec.sgientrega.comunicacao.JsonEmpresa;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarEntrega;
import br.com.dravotec.sgientrega.comunicacao.send.EnvioServidor;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.Date;

/**
 * Screen that starts download, upload, image sync, database export and server backup. A finished
 * download records a new sync date.
 */
public class PaginaSincronizar extends Activity {

    private Button btSincronizar, btEnviar, btExportarBancoDeDados, btBackupBancoDeDados, btSincronizarImagens;
    private Date data;
    private DBCliente dbCliente = new DBCliente();
    private DBVenda dbVenda = new DBVenda();
    private int alteraçoesNaoSalvas;
    private int alteraçoesNaoSalvasVendas;
    private Configuracao config;
    private String ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android rejects the request
        // once the content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagina_sincronizar);
        Global.verificaLogin();
        // permitAll lifts StrictMode's checks for this thread, so network calls made on it are not
        // rejected by the policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // config is held in a field so that gravarDataSincro later updates and saves this same
        // Configuracao object.
        config = Global.getGlobal().getConfiguracao();
        ip = config.getIP();
        instanciarObjetos();
        eventoTextView();
        eventoBotoes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * iniciando objetos
     */
    public void instanciarObjetos() {
        btSincronizar = (Button) findViewById(R.id.btn_sincronizar_sincron);
        btEnviar = (Button) findViewById(R.id.btn_sincronizar_enviar);
        btSincronizarImagens = (Button) findViewById(R.id.btn_sincronizar_sicron_imagens);
        btExportarBancoDeDados = (Button) findViewById(R.id.btn_sincronizar_exportar_banco_de_dados);
        btBackupBancoDeDados = (Button) findViewById(R.id.btn_sincronizar_backup_banco_de_dados);
    }

    /**
     * eventos dos textview
     */
    public void eventoTextView() {

    }

    public void eventoBotoes() {
        // The network buttons share one sequence: Global.resetaUltimoIp, then Utilidades.verificaConexao,
        // whose callback builds a JsonAtualizacao. The button's own action runs only from that
        // object's run callback.
        btSincronizar.setOnClickListener((view) -> {
            Global.getGlobal().resetaUltimoIp();
            Utilidades.verificaConexao(this, true, false, () ->
                new JsonAtualizacao(this, new SGIRunnable<String>() {
                    @Override
                    public void run(String valor) {
                        startDownload();
                    }
                }));
        });

        btEnviar.setOnClickListener((view) -> {
            Global.getGlobal().resetaUltimoIp();
            Utilidades.verificaConexao(this, true, false, () ->
                new JsonAtualizacao(this, new SGIRunnable<String>() {
                    @Override
                    public void run(String valor) {
                        startEnvioDeDados();
            }
        }));
        });

        btSincronizarImagens.setOnClickListener((view) -> {
            Global.getGlobal().resetaUltimoIp();
            Utilidades.verificaConexao(this, true, false, () ->
                new JsonAtualizacao(this, new SGIRunnable<String>() {
                    @Override
                    public void run(String valor) {
                        startDownloadDeImagens();
            }
        }));
        });

        btExportarBancoDeDados.setOnClickListener((view) -> {
            // The export runs first, so the email helper is only called after the database has
            // been exported.
            BancoDeDados.getInstancia().exportarBancoDeDados(this);
            Utilidades.enviarBancoDeDadosPorEmail(this);
        });

        // Unlike the buttons above, the backup is not wrapped in Utilidades.verificaConexao.
        btBackupBancoDeDados.setOnClickListener((view) -> {
            Global.getGlobal().resetaUltimoIp();
            new EnvioServidor().enviarBackup(this);
        });
    }

    public void gravarDataSincro() {
        // The date text takes whatever format Utilidades.converterDateEmString produces. It is set
        // on config before gravar is called, so the stored record includes it.
        String dataFormatada = Utilidades.converterDateEmString(new Date());
        config.setDataSincronizacao(dataFormatada);
        config.gravar();
    }

    private void startDownload() {
        // gravarDataSincro runs only when JsonEmpresa invokes this callback. A download that never
        // calls back leaves the previous sync date in place.
        new JsonEmpresa(this, false, false, valor -> gravarDataSincro());
    }

    private void startDownloadDeImagens() {
        new JsonBuscaListaImagensProduto(this);
    }

    private void startEnvioDeDados() {
        // The trip code and the employee code are read from Global when the send starts, not when
        // the screen was opened.
        new EnviarEntrega(this, Global.getGlobal().getEmpresa().getCOD_VIAGEM(), Global.getGlobal().getUsuario().getCOD_FUNC(), false, true, null);
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack. It opens PaginaMenu explicitly and then finishes this
        // screen.
        Intent intent = new Intent(this, PaginaMenu.class);
        startActivity(intent);
        finish();
    }

}
