/*
 * Lists the loads stored in DBCarga and lets the user open a new load or remove a selected one.
 * Tapping a row stores its COD_BORD in codBord, which the Remover button needs. Abrir asks for a
 * load code, fetches load data through JsonCarga, then reports the load as EM_TRANSPORTE through
 * EnviarSituacaoCarga and reloads the list. Removal asks for confirmation before deleting.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBCarga;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.beans.Carga;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.comunicacao.JsonCarga;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarSituacaoCarga;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterCargas;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class PaginaListaCargas extends Activity {

    private Button btnAbrir, btnRemover;
    private ListView lvCargas;
    private ArrayList<Carga> cargas = new ArrayList<>();
    private DBCarga dbCarga = new DBCarga();
    private DBVenda dbVenda = new DBVenda();
    /**
     * Code of the last tapped row. It is cleared after each Abrir or Remover press, so a new tap
     * is needed before the next removal.
     */
    private String codBord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //TITLE
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //EVITA QUE O TECLADO FIQUE ABERTO
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Global.verificaLogin();

        //SETA LAYOUT
        setContentView(R.layout.pagina_cargas_list);

        //CHAMA METODOS
        instanciarObjetos();
        eventosBotoes();
        // Unlike the other list pages, this list loads once here and is not reloaded in onResume;
        // it refreshes after a load is opened or removed.
        apresentarCargas();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Global.verificaLogin();
    }

    public void instanciarObjetos() {
        lvCargas = findViewById(R.id.lv_cargas_list_cargas);

        btnAbrir = findViewById(R.id.btn_cargas_list_abrir);
        btnRemover = findViewById(R.id.btn_cargas_list_remover);
    }

    public void eventosBotoes() {
        btnAbrir.setOnClickListener(v -> {
            // Opening does not depend on a selection; the code is typed in the prompt.
            abrirCarga(codBord);
            codBord = null;
        });

        btnRemover.setOnClickListener(v -> {
            if (codBord == null || codBord.isEmpty()) {
                Utilidades.exibeAlerta(this, "Por favor, selecione um item.");
            } else {
                removerCarga(codBord);
                // Clearing here leaves the pending confirmation working, because it captured
                // codigo.
                codBord = null;
            }
        });
    }

    public void abrirCarga(String codigo) {
        Utilidades.exibeAlertaInputNumero(this, "Digite o código da Carga:", new SGIRunnable<String>() {
            @Override
            public void run(String valor) {
                // Accepts only non-empty input whose parseIntDef value with default 0 is not 0, so
                // an entry of "0" is rejected.
                if( valor != null && !valor.isEmpty() && Utilidades.parseIntDef(valor,0)!=0 ){
                    // Left-pads to five characters with zeros: 42 becomes 00042.
                    String codigoCarga = Utilidades.lPad(valor ,5 , "0");

                    // The callbacks chain the requests: JsonCarga runs first, its callback sends
                    // the status, and that callback reloads the list and confirms.
                    SGIRunnable<String> aposJsonCarga = new SGIRunnable<String>() {
                        @Override
                        public void run(String resposta) {
                            SGIRunnable<String> aposEnviarSituacao = new SGIRunnable<String>() {
                                @Override
                                public void run(String s) {
                                    apresentarCargas();
                                    Utilidades.exibeAlerta(PaginaListaCargas.this, "Carga aberta com sucesso!");
                                }
                            };
                            //CHAMA O ENDPOINT PARA SOLICITAR ABERTURA DA CARGA
                            new EnviarSituacaoCarga(PaginaListaCargas.this,codigoCarga, EnviarSituacaoCarga.EM_TRANSPORTE,aposEnviarSituacao);
                        }
                    };
                    //CHAMA O ENDPOINT DA CARGA PARA RESGATAR OS DADOS
                    new JsonCarga(PaginaListaCargas.this, Global.getGlobal().getEmpresa().getCOD_VIAGEM(),
                                    Global.getGlobal().getUsuario().getCOD_FUNC(), false, true, true, aposJsonCarga);
                }else{
                    // On invalid input an obligatory alert is shown, and its action calls
                    // abrirCarga again to reopen the prompt with the same argument.
                    Utilidades.exibeAlertaObrigatorio(PaginaListaCargas.this, "Código da carga inválido!",()->{ abrirCarga(codigo); });
                }
            }
        }, null, "Abrir Carga", "Cancelar");
    }

    public void apresentarCargas() {
        // Reloads the loads with an empty string argument and replaces the adapter and the row
        // listener.
        cargas = dbCarga.getCargas("");

        //SETA LIST
        lvCargas.setAdapter(new ItemListAdapterCargas(this, cargas));
        lvCargas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView tvCodBord = view.findViewById(R.id.tv_list_item_carga_cod_bord);
                    // The selection comes from the row's COD_BORD TextView, not from the list
                    // position.
                    codBord = tvCodBord.getText().toString();
                }
        });

    }

    public void removerCarga(String codigo) {
        // Fetched again so the confirmation can show the load's responsible name; null means the
        // code is no longer stored.
        Carga carga = dbCarga.getCarga(codigo);

        if (carga == null) {
            Utilidades.exibeAlerta(this, "Carga não encontrada.");
            return;
        }

        //EXIBI MENSAGEM DE CONFIRMAÇÃO
        Utilidades.exibeAlertaConfirmacao(this, "Realmente deseja remover a carga: \n" + carga.getCOD_BORD() + " - " + carga.getNOME_RESP() + ".", () -> {
            // Deletes by the captured code, then rebuilds the list so the removed row disappears.
            dbCarga.apagarCarga(codigo);
            apresentarCargas();

            Utilidades.exibeAlerta(this,"Carga removida com sucesso!");
        }, null);

    }

}
