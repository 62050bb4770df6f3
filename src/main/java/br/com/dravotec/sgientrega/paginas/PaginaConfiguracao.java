/*
 * Shows and edits the stored connection and display settings. onCreate takes the shared
 * Configuracao from Global and binds the views. It then gives every spinner its adapter and fills
 * the fields from that configuration; the spinners need adapters before regastarConfiguracoes can
 * select positions in them. Three spinners report their positions through listeners into int
 * fields, while the ordering spinner is read directly when saving. Salvar builds a new
 * Configuracao, maps those positions to codes, replaces the global configuration, calls gravar and
 * closes the screen. An intent extra "menu" equal to "S" reveals the image download button.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Configuracao;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.comunicacao.JsonBuscaListaImagensProduto;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

public class PaginaConfiguracao extends Activity {

    /**
     * A value of -1 means no selection event has been recorded for that spinner; the switches in
     * Salvar then match no case and leave that setting unset on the new Configuracao.
     */
    private int posicaoTipoExibicaoQtd = -1;
    private int posicaoExibirProdutoAlerta = -1;
    private int posicaoExibirProdutoListagem = -1;

    private EditText etIP, etHost, etPorta, etIpSecundario, etIpSgi;
    private Spinner spOrdenacaoEntregas, spTipoExibicaoQtd, spExibirProdutoAlerta, spExibirProdutoListagem;

    private Button btnSalvar, btnCancelar, btnLimparBancoDeDado, btnBaixarImagens;

    private Configuracao config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes this
        // early.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.pagina_configuracao);

        // This may be null, in which case regastarConfiguracoes leaves every field and spinner at
        // its layout default.
        config = Global.getGlobal().getConfiguracao();

        // instanciarObjetos must run first, because every later step dereferences the view fields
        // it assigns.
        instanciarObjetos();
        eventoBotoes();

        configuraComboOrdenacaoEntregas();
        configurarComboTipoExibicaoQtd();
        configurarComboExibirProdutoAlerta();
        configurarComboExibirProdutoListagem();
        // Runs after all four combos have adapters, so the setSelection calls inside it have items
        // to select.
        regastarConfiguracoes();

        // Only the exact string "S" shows the download button; a missing extra or any other value
        // hides it with GONE, so it takes no space.
        String menu = getIntent().getStringExtra("menu");
        if (menu != null && menu.equals("S")) {
            btnBaixarImagens.setVisibility(View.VISIBLE);
        } else {
            btnBaixarImagens.setVisibility(View.GONE);
        }
    }

    public void instanciarObjetos() {
        etIP = findViewById(R.id.et_configuracao_ip);
        etHost = findViewById(R.id.et_configuracao_host);
        etPorta = findViewById(R.id.et_configuracao_porta);
        etIpSecundario = findViewById(R.id.et_configuracao_ip_secundario);
        etIpSgi = findViewById(R.id.et_configuracao_ip_sgi);
        spOrdenacaoEntregas = findViewById(R.id.et_configuracao_ordenacao_entregas);
        spTipoExibicaoQtd = findViewById(R.id.sp_configuracao_tipo_exibicao_qtd);
        spExibirProdutoAlerta = findViewById(R.id.sp_configuracao_exibir_produto_alerta);
        spExibirProdutoListagem = findViewById(R.id.sp_configuracao_exibir_produto_listagem);

        btnSalvar = findViewById(R.id.btn_configuracao_salvar);
        btnCancelar = findViewById(R.id.btn_configuracao_cancel);
        btnLimparBancoDeDado = findViewById(R.id.btn_configuracao_limpar_banco_de_dados);
        btnBaixarImagens = findViewById(R.id.btn_configuracao_baixar_imagens);
    }

    /**
     * Shares R.array.sin_nao_list with the listing spinner; saving maps position 0 to "s" and 1 to
     * "n", and loading maps back the same way.
     */
    public void configurarComboExibirProdutoAlerta() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sin_nao_list, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spExibirProdutoAlerta.setAdapter(adapter);

        spExibirProdutoAlerta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View viewAlerta, int posicaoAlerta, long id) {
                posicaoExibirProdutoAlerta = posicaoAlerta;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void configurarComboExibirProdutoListagem() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sin_nao_list, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spExibirProdutoListagem.setAdapter(adapter);

        spExibirProdutoListagem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posicao, long id) {
                posicaoExibirProdutoListagem = posicao;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Positions 0, 1 and 2 correspond to EXIBICAO_QTD_UN, EXIBICAO_QTD_CX and
     * EXIBICAO_QTD_CX_COMPLETO in both Salvar and regastarConfiguracoes.
     */
    public void configurarComboTipoExibicaoQtd() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.tipo_exibicao_qtd, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoExibicaoQtd.setAdapter(adapter);

        spTipoExibicaoQtd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posicao, long id) {
                posicaoTipoExibicaoQtd = posicao;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Has no listener, because Salvar reads getSelectedItemPosition directly.
     */
    public void configuraComboOrdenacaoEntregas() {

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ordenacao_entregas, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrdenacaoEntregas.setAdapter(adapter);
    }

    public void eventoBotoes() {

        btnSalvar.setOnClickListener(v -> {
            // A fresh object is built rather than editing the loaded one, so the saved
            // configuration holds only what this handler sets.
            config = new Configuracao();
            config.setIP(etIP.getText().toString());
            config.setHOST(etHost.getText().toString());
            config.setIP_SECUNDARIO(etIpSecundario.getText().toString());
            config.setIP_SGI(etIpSgi.getText().toString());
            config.setPORTA(etPorta.getText().toString());

            // Every position other than 0 is stored as "DISTANCIA". For example, position 1 gives
            // "DISTANCIA".
            if (spOrdenacaoEntregas.getSelectedItemPosition() == 0) {
                config.setORDENACAO_ENTREGAS("CIDADE");
            } else {
                config.setORDENACAO_ENTREGAS("DISTANCIA");
            }

            switch (posicaoTipoExibicaoQtd) {
                case 0:
                    config.setTIPO_EXIBICAO_QTD(Configuracao.EXIBICAO_QTD_UN);
                    break;
                case 1:
                    config.setTIPO_EXIBICAO_QTD(Configuracao.EXIBICAO_QTD_CX);
                    break;
                case 2:
                    config.setTIPO_EXIBICAO_QTD(Configuracao.EXIBICAO_QTD_CX_COMPLETO);
                    break;
            }

            switch (posicaoExibirProdutoAlerta) {
                case 0:
                    config.setEXIBIR_PRODUTO_ALERTA("s");
                    break;
                case 1:
                    config.setEXIBIR_PRODUTO_ALERTA("n");
                    break;
            }

            switch (posicaoExibirProdutoListagem) {
                case 0:
                    config.setEXIBIR_PRODUTO_LISTAGEM("s");
                    break;
                case 1:
                    config.setEXIBIR_PRODUTO_LISTAGEM("n");
                    break;
            }

            // The global configuration is replaced before gravar is called, so the in-memory
            // settings change even when gravar returns false.
            Global.getGlobal().setConfiguracao(config);

            if (Global.getGlobal().getConfiguracao().gravar()) {
                Utilidades.exibeAlerta(PaginaConfiguracao.this, "Informações gravadas com sucesso!");
            } else {
                Utilidades.exibeAlerta(PaginaConfiguracao.this, "Não foi possível gravar as informações");
            }
            // The screen closes whether the write succeeded or failed.
            finish();
        });

        // finish runs only if the user confirms; the null leaves the negative answer without an
        // action, so the screen stays open.
        btnCancelar.setOnClickListener(v -> Utilidades.exibeAlertaConfirmacao(PaginaConfiguracao.this, "Você tem certeza que deseja cancelar?",
                PaginaConfiguracao.this::finish, null));

        btnLimparBancoDeDado.setOnClickListener(v -> startActivity(new Intent(PaginaConfiguracao.this, PaginaBancoDeDados.class)));

        // Constructing the object is the whole action here; the instance is not kept by this
        // activity.
        btnBaixarImagens.setOnClickListener(v -> new JsonBuscaListaImagensProduto(PaginaConfiguracao.this));
    }

    /**
     * Inverse of the Salvar mapping, with fallbacks. Any ordering other than "DISTANCIA" selects
     * position 0. Any quantity type that is neither UN nor CX selects position 2. Any alert or
     * listing value other than "s" selects position 1.
     */
    public void regastarConfiguracoes() {
        if (this.config != null) {
            etIP.setText(this.config.getIP());
            etHost.setText(this.config.getHOST());
            etIpSecundario.setText(this.config.getIP_SECUNDARIO());
            etIpSgi.setText(this.config.getIP_SGI());
            etPorta.setText(this.config.getPORTA());
            if (this.config.getORDENACAO_ENTREGAS().equals("DISTANCIA")) {
                spOrdenacaoEntregas.setSelection(1);
            } else {
                spOrdenacaoEntregas.setSelection(0);
            }

            if (this.config.getTIPO_EXIBICAO_QTD().equals(Configuracao.EXIBICAO_QTD_UN)) {
                spTipoExibicaoQtd.setSelection(0);
            } else if (this.config.getTIPO_EXIBICAO_QTD().equals(Configuracao.EXIBICAO_QTD_CX)) {
                spTipoExibicaoQtd.setSelection(1);
            } else {
                spTipoExibicaoQtd.setSelection(2);
            }
            if (this.config.getEXIBIR_PRODUTO_ALERTA().equals("s")) {
                spExibirProdutoAlerta.setSelection(0);
            } else {
                spExibirProdutoAlerta.setSelection(1);
            }
            if (this.config.getEXIBIR_PRODUTO_LISTAGEM().equals("s")) {
                spExibirProdutoListagem.setSelection(0);
            } else {
                spExibirProdutoListagem.setSelection(1);
            }
        }
    }

    /**
     * Back closes without saving and without the confirmation that Cancelar asks for.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
