/*
 * Shows a delivery list that the driver filters by city and status, and from which they either
 * start a check-in or open a route to the selected client. The list loads through
 * apresentarPedidos: onPreExecute takes a GPS fix on the UI thread, doInBackground queries
 * clients, computes distances and sorts them, and onPostExecute installs a fresh adapter whose
 * group click stores the chosen code in codCli. The Visualizar and Rota handlers both need codCli
 * to be set by that click first, and both clear it afterwards. onResume either sends the user to
 * PaginaCheckin, when a check-in is already open, or reloads the list, so the first load happens
 * there rather than in onCreate.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.bd.DBCidade;
import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.beans.AutoCompleteItem;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.Cidade;
import br.com.dravotec.sgientrega.beans.Cliente;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.comunicacao.GPSTracker;
import br.com.dravotec.sgientrega.paginas.adapter.AutoCompleteListaAdapter;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterCheckin;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class PaginaListaEntregas extends Activity
//----------------------------------------------------------------------------------------------//
{
    /**
     * Of these three, only dbCliente is used by instance; the city and check-in lookups below go
     * through static calls on their classes.
     */
    private DBCidade            dbCidade            = new DBCidade();
    private DBCheckin           dbCheckin           = new DBCheckin();
    private DBCliente           dbCliente           = new DBCliente();

    private ArrayList<AutoCompleteItem>  cidades    = new ArrayList();
    private ArrayList<AutoCompleteItem>  situacoes  = new ArrayList();
    /**
     * Holds the list last shown; onPostExecute replaces it on every reload rather than filling it
     * in place.
     */
    private ArrayList<Cliente>          entregas    = new ArrayList();

    private SwipeRefreshLayout   srlEntregas;
    private ExpandableListView   lvEntregas;
    private AutoCompleteTextView actCidade, actSituacao;
    private Button               btnVisualizar, btnRota, btnAtualizar;

    /**
     * codCli is the text of the tv_list_item_checkin_cod view in the last tapped group row; it
     * stays null until a row is tapped after a load, and both button handlers read its first five
     * characters as the client key.
     */
    private String codCli, situacaoCli;

    private ItemListAdapterCheckin adapterEntregas;

    /*------------------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    /*------------------------------------------------------------------------------------------*/
    {
        // Window features must be requested before setContentView, or Android throws
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Global.verificaLogin();
        setContentView(R.layout.pagina_entregas_list);

        instanciarObjetos();
        eventosBotoes();
    }

    /*------------------------------------------------------------------------------------------*/
    @Override
    protected void onResume() {
        /*------------------------------------------------------------------------------------------*/
        super.onResume();
        Global.verificaLogin();

        // When a check-in is open, the list is not reloaded at all; the mandatory alert's callback
        // sends the user straight back to PaginaCheckin.
        if (Global.getGlobal().getCheckinAberto() != null) {
            Utilidades.exibeAlertaObrigatorio(this, "Já existe uma entrega iniciada.", () -> {
                Intent p = new Intent(this, PaginaCheckin.class);
                startActivity(p);
            });
        } else {
            apresentarPedidos(null);
        }

    }

    /*------------------------------------------------------------------------------------------*/
    public void instanciarObjetos()
    /*------------------------------------------------------------------------------------------*/
    {
        srlEntregas     = (SwipeRefreshLayout) findViewById(R.id.srl_entregas_list_lista);
        // Pulling down only stops the spinner; reloading happens through apresentarPedidos, which
        // the Atualizar button and the filter selections call.
        srlEntregas     .setOnRefreshListener(() -> srlEntregas.setRefreshing(false) );

        lvEntregas      = (ExpandableListView) findViewById(R.id.lv_entregas_list_lista_entregas);

        actCidade       = (AutoCompleteTextView) findViewById(R.id.act_entregas_list_filtro_cidade);
        actSituacao     = (AutoCompleteTextView) findViewById(R.id.act_entregas_list_filtro_situacao);
        btnVisualizar   = (Button) findViewById(R.id.btn_entregas_list_visualizar);
        btnRota         = (Button) findViewById(R.id.btn_entregas_list_rota);
        btnAtualizar    = (Button) findViewById(R.id.btn_entregas_list_atualizar);

        // As with the city entries below, the first argument sits where the city code goes and the
        // second where the city name goes.
        situacoes.add(new AutoCompleteItem("TODOS",         "TODOS"         ));
        situacoes.add(new AutoCompleteItem("A ENTREGAR",    "A ENTREGAR"    ));
        situacoes.add(new AutoCompleteItem("CANCELADO",     "DEVOLVIDOS"    ));
        situacoes.add(new AutoCompleteItem("ENTREGUE",      "ENTREGUES"     ));

        // Both filters use the same pattern: typing is disabled by the null key listener, and the
        // touch listener opens the dropdown and returns true to consume the touch, so a value can
        // only come from the list.
        actSituacao.setAdapter( new AutoCompleteListaAdapter(this, situacoes, true, false) );
        actSituacao.setKeyListener(null);
        actSituacao.setOnTouchListener((v, event) -> {
            ((AutoCompleteTextView) v).showDropDown();
            return true;
        });
        // Choosing a status reloads the list at once, with no separate confirm step.
        actSituacao.setOnItemClickListener((parent, view, position, id) -> {
            apresentarPedidos(null);
        });

        Utilidades.setValorAutoComplete(1, actSituacao, situacoes);



        actCidade.setAdapter( new AutoCompleteListaAdapter(this, cidades, true, false) );
        actCidade.setKeyListener(null);
        actCidade.setOnTouchListener((v, event) -> {
            ((AutoCompleteTextView) v).showDropDown();
            return true;
        });
        actCidade.setOnItemClickListener((parent, view, position, id) -> {
            apresentarPedidos(null);
        });

        ArrayList<Cidade> lista = DBCidade.getCidadesComVendas("");
        cidades.clear();
        cidades.add(new AutoCompleteItem("TODOS", "TODOS"));

        for (Cidade item : lista) {
            cidades.add( new AutoCompleteItem(item.getCOD_CID(), item.getNOM_CID()) );
        }

        Utilidades.setValorAutoComplete(0, actCidade, cidades);
    }

    /*------------------------------------------------------------------------------------------*/
    public void eventosBotoes()
    /*------------------------------------------------------------------------------------------*/
    {
        //------------------------------------------------------------------------------------------//
        // VISUALIZAR
        //------------------------------------------------------------------------------------------//
        btnVisualizar.setOnClickListener((View v) -> {
            // codCli is cleared after each successful start, so a second tap needs a new row
            // selection. substring(0, 5) needs at least five characters, or it throws
            // StringIndexOutOfBoundsException.
            if (codCli == null || codCli.isEmpty()) {
                Utilidades.exibeAlerta(this, "Por favor, selecione um item.");
                return;
            }

            DBCliente dbCliente = new DBCliente();
            Cliente cliente = dbCliente.getCliente(codCli.substring(0, 5));

            if (cliente == null) {
                Utilidades.exibeAlertaObrigatorio(this, "Favor selecione um cliente e tente novamente!" );
                return;
            }

            if (cliente.getCountPedidos() == 0) {
                Utilidades.exibeAlertaObrigatorio(this, "Não existe entregas pendentes para este cliente!");
                return;
            }

            // The check-in check comes after the client checks, so an invalid selection is
            // reported first even when a check-in is already open.
            if (Global.getGlobal().getCheckinAberto() != null) {
                Utilidades.exibeAlertaObrigatorio(this, "Já existe um checkin em adamento! Favor finalizar");
                return;
            }

            GPSTracker gps = new GPSTracker(this);
            // When validation fails, the handler stops here and no check-in record is written.
            if (!gps.validar(this)) return;

            // A missing trip code is repaired and the company reloaded before any check-in field
            // reads COD_VIAGEM below.
            if (Global.getGlobal().getEmpresa().getCOD_VIAGEM() == null) {
                BancoDeDados.corrigeViagemInvalida();
                Global.getGlobal().carregarEmpresa();
            }

            Checkin checkAux = new Checkin();
            checkAux.setCODIGO( Utilidades.gerarCodigoUnico() );
            checkAux.setCOD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
            DBCheckin.gravarCheckin(checkAux);

            Global.getGlobal().checkin = DBCheckin.getCheckin(0, checkAux.getCODIGO());
            Global.getGlobal().checkin.setCOD_VIAGEM(Global.getGlobal().getEmpresa().getCOD_VIAGEM());
            Global.getGlobal().checkin.setDATA_CADASTRO(new Date());
            Global.getGlobal().checkin.setCOD_CLI(codCli);
            Global.getGlobal().checkin.setCliente(cliente);
            // The starting status is the last status recorded for this client on the current trip,
            // not a fixed value.
            Global.getGlobal().checkin.setSITUACAO( DBCheckin.getUltimoStatus(codCli, Global.getGlobal().getEmpresa().getCOD_VIAGEM()) );

            Global.getGlobal().checkin.setDATA_INI(new Date());
            Global.getGlobal().checkin.setLATITUDE_INI(gps.getLatitude());
            Global.getGlobal().checkin.setLONGITUDE_INI(gps.getLongitude());
            Global.getGlobal().checkin.setPRECISAO_INI(gps.getPrecisao());
            Global.getGlobal().checkin.setGPS_INI(gps.GPSativado ? "S" : "N");
            Global.getGlobal().checkin.setREDE_INI(gps.redeAtivada ? "S" : "N");
            Global.getGlobal().checkin.setSINCRONIZADO("S");
            Global.getGlobal().checkin.setCONFIRMADO("N");
            // GPS is stopped only after latitude, longitude, precision and the GPS and network
            // flags have been copied into the check-in.
            gps.stopUsingGPS();

            // The company record is saved with the new check-in ID before the check-in itself is
            // saved, and both are saved before PaginaCheckin opens.
            Global.getGlobal().getEmpresa().setID_CHECKIN( Global.getGlobal().checkin.getID() );
            Global.getGlobal().getEmpresa().salvar();
            Global.getGlobal().checkin.salvar();

            Intent p = new Intent(this, PaginaCheckin.class);
            startActivity(p);
            codCli = null;
        });

        //------------------------------------------------------------------------------------------//
        // ROTA
        //------------------------------------------------------------------------------------------//
        btnRota.setOnClickListener((View v) -> {

            if (codCli == null || codCli.isEmpty()) {
                Utilidades.exibeAlerta(this, "Por favor, selecione um item.");
                return;
            }

            DBCliente dbCliente = new DBCliente();
            Cliente cliente = dbCliente.getCliente(codCli.substring(0, 5));

            if (cliente == null) {
                Utilidades.exibeAlertaObrigatorio(this, "Favor selecione um cliente e tente novamente!" );
                return;
            }

            // A zero in either coordinate counts as an unpositioned client; doubleValue() shows
            // the getters return boxed numbers.
            if (cliente.getLATITUDE().doubleValue() == 0 || cliente.getLONGITUDE().doubleValue() == 0) {
                Utilidades.exibeAlertaObrigatorio(this, "Este cliente não foi posicionado!" );
                return;
            }

            // %s uses the number's toString, so the decimal separator is a dot whatever the
            // default locale, e.g. daddr=-23.5,-46.6.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(String.format(Locale.getDefault(), "https://maps.google.com?saddr=Current+Location&daddr=%s,%s",
                            cliente.getLATITUDE(), cliente.getLONGITUDE())));
            // Pinning the class routes the intent to the Google Maps app alone; startActivity
            // throws ActivityNotFoundException when that app is not installed.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
            codCli = null;
        });

        //------------------------------------------------------------------------------------------//
        // ATUALIZAR
        //------------------------------------------------------------------------------------------//
        btnAtualizar.setOnClickListener((View v) -> {
            apresentarPedidos(null);
        });
    }

    /*-----------------------------------------------------------------------------------------------*/
    public void apresentarPedidos(Runnable r)
    /*-----------------------------------------------------------------------------------------------*/
    {
        // The task disables both filters while it runs and enables them again at the end; r, when
        // given, runs after the new adapter is in place (every caller here passes null).
        AsyncTask<Boolean, Boolean, ArrayList<Cliente>> task = new AsyncTask<Boolean, Boolean, ArrayList<Cliente>>() {

            public int        clientesSemPosicao = 0;
            public double lat = 0, lon = 0;
            // gpsOK and gpsMSG carry the GPS outcome from onPreExecute to onPostExecute. When
            // gpsOK ends false, lat and lon stay 0 and doInBackground still measures distances
            // from that point.
            public boolean gpsOK = true;
            public String gpsMSG = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                srlEntregas.setRefreshing(true);
                actCidade.setEnabled(false);
                actSituacao.setEnabled(false);

                GPSTracker gps = new GPSTracker(PaginaListaEntregas.this);

                if (gps.precisaLiberarPermissao()) {
                    gpsOK = false;
                    gpsMSG = "Localização bloqueada. Favor Liberar!";
                    return;
                }

                if (!gps.canGetLocation()) {
                    gpsOK = false;
                    gpsMSG = "Não foi possivel ordernar pela distância! Favor ativar o GPS.[4]";
                    return;
                }

                lat = gps.getLatitude();
                lon = gps.getLongitude();

                // Only latitude is checked, as the sign that no fix has been obtained yet.
                if (lat == 0) {
                    gpsOK = false;
                    gpsMSG = "Não foi possivel ordernar pela distância! Favor ative o GPS e aguarde alguns segundos.";
                    return;
                }
            }

            @Override
            protected ArrayList<Cliente> doInBackground(Boolean... booleans) {
                // A single empty search term, so clients are filtered only by the selected city
                // and status.
                String[] nome = new String[]{ "" };

                ArrayList<Cliente> clientes = dbCliente.getClientes(nome, Utilidades.getValorAutoComplete(actCidade, cidades),
                        Utilidades.getValorAutoComplete(actSituacao, situacoes), true);

                for (Cliente cli : clientes) {
                    if (cli.getLATITUDE() == 0 || cli.getLONGITUDE() == 0)  {
                        // Unpositioned clients get the sentinel distance 9999999 with the valid
                        // flag false, so they sort last by distance in either branch below.
                        cli.setDistanciaAtual(Double.valueOf(9999999), false);
                        clientesSemPosicao++;
                        continue;
                    }

                    cli.setDistanciaAtual( Utilidades.calculaDistancia(lat, lon, cli.getLATITUDE(), cli.getLONGITUDE()), true);
                }

                if (Global.getGlobal().getConfiguracao().getORDENACAO_ENTREGAS().equals("DISTANCIA"))
                {
                    // Example: A valid at 2.5, B unpositioned, C valid at 1.0 sorts as C, A, B.
                    Collections.sort(clientes, (c1, c2) -> {
                        // Clients without a position go after the positioned ones, in any pair.
                        if (c1.isDistanciaValida() != c2.isDistanciaValida()) return c1.isDistanciaValida() ? -1 : 1;
                        return c1.getDistanciaAtual().compareTo(c2.getDistanciaAtual() );
                    });

                } else {
                    // Stable sorts in sequence: the last one (cidade) is the primary key
                    Collections.sort(clientes, (c1, c2) ->  c1.getDistanciaAtual().compareTo(c2.getDistanciaAtual()) );
                    // So clients in the same city are ordered by bairro, then by address, and then
                    // by distance; two clients on the same street end up nearest first.
                    Collections.sort(clientes, (c1, c2) ->  c1.getENDERECO().compareTo(c2.getENDERECO()) );
                    Collections.sort(clientes, (c1, c2) ->  c1.getBAIRRO().compareTo(c2.getBAIRRO()) );
                    Collections.sort(clientes, (c1, c2) ->  c1.getCIDADE().getNOM_CID().compareTo(c2.getCIDADE().getNOM_CID()) );
                }

                return clientes;
            }

            @Override
            protected void onPostExecute( ArrayList<Cliente> clientes) {
                super.onPostExecute(clientes);

                // The GPS alert is shown only under distance ordering, where the missing fix
                // affects the result.
                if (Global.getGlobal().getConfiguracao().getORDENACAO_ENTREGAS().equals("DISTANCIA") && !gpsOK) {
                    Utilidades.exibeAlerta(PaginaListaEntregas.this, gpsMSG);
                }

                entregas = clientes;

                // A new adapter is built on each load, and the group click listener is set again
                // so that it refers to that adapter.
                adapterEntregas = new ItemListAdapterCheckin(PaginaListaEntregas.this, entregas );
                lvEntregas.setAdapter(adapterEntregas);
                lvEntregas.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                    // Returning false keeps the default expand and collapse behaviour of the group
                    // after the selection is stored.
                    adapterEntregas.selecionado = groupPosition;
                    TextView tvCampRet = (TextView) v.findViewById(R.id.tv_list_item_checkin_cod);
                    codCli = tvCampRet.getText().toString();
                    return false;
                });


                srlEntregas.setRefreshing(false);
                actCidade.setEnabled(true);
                actSituacao.setEnabled(true);

                if (r != null) r.run();
            }

        };
        // Run with no parameters; on current Android versions, execute() queues AsyncTasks on one
        // serial executor, so overlapping reloads run one after another.
        task.execute();
    }



}
