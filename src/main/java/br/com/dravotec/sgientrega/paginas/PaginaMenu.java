/*
 * Main menu screen of the delivery app. It reads and changes the open trip, the current driving
 * status and the company data held in the Global singleton, and it gates the deliveries, fuel,
 * expenses and sync buttons on an open trip. Starting or finishing a trip takes a GPS fix and
 * checks the distance to the company before it imports or sends data. After each change,
 * atualizaBotoes and apresentarCargas redraw the screen. onResume refreshes the pending-sync
 * badge, buttons and cargo list, then restarts the summary timer, which onDestroy stops.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.dravotec.sgientrega.MainActivity;
import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBAbastecimento;
import br.com.dravotec.sgientrega.bd.DBCarga;
import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.bd.DBDespesa;
import br.com.dravotec.sgientrega.bd.DBJornada;
import br.com.dravotec.sgientrega.beans.Abastecimento;
import br.com.dravotec.sgientrega.beans.Carga;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.Despesa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Jornada;
import br.com.dravotec.sgientrega.beans.SGITimer;
import br.com.dravotec.sgientrega.beans.Viagem;
import br.com.dravotec.sgientrega.comunicacao.GPSTracker;
import br.com.dravotec.sgientrega.comunicacao.JsonValidaFinalizacaoViagem;
import br.com.dravotec.sgientrega.comunicacao.JsonViagem;
import br.com.dravotec.sgientrega.comunicacao.TaskVerificaEmpresa;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarEntrega;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarJornada;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarViagem;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterCargas;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaginaMenu extends Activity {


    private ListView lvCargas;
    private ImageButton btSincronizar;
    private ImageButton btConfiguracao;
    private TextView tvDataSincro;
    private TextView tv_usuario;
    private TextView tv_versao;
    private TextView tvTurnoLabel;
    private ImageButton btEntregas;
    private ImageButton btAbastecimento;
    private ImageButton btDespesa;
    private ImageButton btIniciarViagem;
    private ImageButton btFinalizarViagem;
    private ImageButton btListaProdutos;
    private TextView tvNrSincronizar;

    private RelativeLayout rlIniciarViagem;
    private RelativeLayout rlFinalizarViagem;
    private RelativeLayout rlStatus;
    private RelativeLayout rlResumo;
    private Button btStatus;
    private TextView tvTitulo;
    private TextView tvInicioViagem;
    private TextView tvInicioTurno;
    private TextView tvTempoDecorrido;
    private TextView tvTempoViagem;
    private TextView tvTempoTurno;
    private TextView tvEntregasDia;
    private TextView tvEntregasTotal;

    /**
     * Held in a field so startTimer can stop the timer created on an earlier resume before it
     * makes a new one.
     */
    private SGITimer countDownTimer;

    /**
     * Replaced on every apresentarCargas call with the rows returned by dbCarga.getCargas("").
     */
    private ArrayList<Carga> cargas = new ArrayList<>();
    private DBCarga dbCarga = new DBCarga();
    /**
     * Text of the tv_list_item_carga_cod_bord view in the cargo row the user last tapped.
     */
    private String codBord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagina_menu_novo);

        try {
            // Stored in Global so instanciarObjetos can show it in the version label; if the
            // lookup fails, only the stack trace is printed and appVersao keeps its previous
            // value.
            Global.getGlobal().appVersao = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs before instanciarObjetos, which dereferences the user and company from Global
        // without null checks.
        Global.verificaLogin();

        try {
            // Must run before eventoBotoes, which attaches listeners to the view fields assigned
            // here; a NameNotFoundException is only logged and eventoBotoes still runs.
            instanciarObjetos();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        eventoBotoes();
        // On success the login check from Global is repeated; on failure the callback does
        // nothing.
        new TaskVerificaEmpresa(this, (Boolean isSuccess) -> {
            if (isSuccess) {
                Global.verificaLogin();
            }
        });

    }

    /**
     * Binds every view field from pagina_menu_novo and fills the header labels: sync date, user
     * nickname, app and database version, and company trade name.
     */
    public void instanciarObjetos() throws PackageManager.NameNotFoundException {

        rlIniciarViagem = (RelativeLayout) findViewById(R.id.rl_iniciar_viagem);
        rlFinalizarViagem = (RelativeLayout) findViewById(R.id.rl_finalizar_viagem);
        rlResumo = (RelativeLayout) findViewById(R.id.rl_menu_resumo_viagem);
        rlStatus = (RelativeLayout) findViewById(R.id.rl_menu_status);
        lvCargas = (ListView) findViewById(R.id.lv_menu_cargas);
        tvDataSincro = (TextView) findViewById(R.id.tv_menu_data_sincro);
        tv_usuario = (TextView) findViewById(R.id.tv_usuario);
        tv_versao = (TextView) findViewById(R.id.tv_versao);
        tvTitulo = (TextView) findViewById(R.id.tv_titulo);
        tvTurnoLabel = (TextView) findViewById(R.id.tv_menu_inicio_turno_label);
        tvInicioViagem = (TextView) findViewById(R.id.tv_menu_inicio_viagem_valor_data);
        tvInicioTurno = (TextView) findViewById(R.id.tv_menu_inicio_turno_valor_data);
        tvTempoViagem = (TextView) findViewById(R.id.tv_menu_inicio_viagem_valor_tempo);
        tvTempoTurno = (TextView) findViewById(R.id.tv_menu_inicio_turno_valor_tempo);
        tvTempoDecorrido = (TextView) findViewById(R.id.tv_menu_tempo_decorrido);
        tvEntregasDia = (TextView) findViewById(R.id.tv_menu_entregas_dia);
        tvEntregasTotal = (TextView) findViewById(R.id.tv_menu_entregas_semana);
        tvNrSincronizar = (TextView) findViewById(R.id.tv_nr_sincronizar);
        btSincronizar = (ImageButton) findViewById(R.id.btn_sincronizar);
        btConfiguracao = (ImageButton) findViewById(R.id.btn_configurar);
        btEntregas = (ImageButton) findViewById(R.id.btn_entregas);
        btAbastecimento = (ImageButton) findViewById(R.id.btn_abastecimento);
        btDespesa = (ImageButton) findViewById(R.id.btn_despesas);
        btListaProdutos = (ImageButton) findViewById(R.id.btn_produtos);
        btIniciarViagem = (ImageButton) findViewById(R.id.btn_iniciar_viagem);
        btFinalizarViagem = (ImageButton) findViewById(R.id.btn_finalizar_viagem);
        btStatus = (Button) findViewById(R.id.btn_menu_informar_parada);

        // Without a configuration record, the sync label keeps its layout text.
        if (Global.getGlobal().getConfiguracao() != null)
            tvDataSincro.setText("Sincronização: " + Global.getGlobal().getConfiguracao().getDataSincronizacao());

        tv_usuario.setText(Global.getGlobal().getUsuario().getAPELIDO());

        // Opens the shared database only to read its schema version for the version label.
        SQLiteDatabase db = BancoDeDados.getInstancia().getWritableDatabase();
        tv_versao.setText("Versão: " + Global.getGlobal().appVersao + " DB: " + db.getVersion());
        tvTitulo.setText(Global.getGlobal().getEmpresa().getFANTASIA());

    }

    /**
     * Wires every menu button. Most handlers first require Global.getViagemAberto() to be
     * non-null. Start, finish and status also need a usable GPS fix before they change anything.
     */
    public void eventoBotoes() {

        btSincronizar.setOnClickListener((View v) -> {
            if (Global.getGlobal().getViagemAberto() == null) {
                Utilidades.exibeAlerta(PaginaMenu.this, "Favor iniciar viagem!");
                return;
            } else {
                sincronizar();
            }
        });

        btConfiguracao.setOnClickListener((View v) -> {
            Bundle params = new Bundle();
            params.putString("menu", "S");
            Intent intent = new Intent(PaginaMenu.this, PaginaConfiguracao.class);
            intent.putExtras(params);
            startActivity(intent);
        });

        btEntregas.setOnClickListener((View v) -> {
            if (Global.getGlobal().getViagemAberto() == null) {
                Utilidades.exibeAlerta(PaginaMenu.this, "Favor iniciar viagem!");
                return;
            } else if (Global.getGlobal().getEmpresa().getSTATUS_CONDUCAO_OBRIGATORIO().equals("S") && (Global.getGlobal().getJornada() == null || !Global.getGlobal().getJornada().getTIPO().equals("0"))) {
                Utilidades.exibeAlerta(PaginaMenu.this, "Favor iniciar condução antes de fazer entregas!");
                return;
            } else {
                startActivity(new Intent(this, PaginaListaEntregas.class));
            }
        });

        btAbastecimento.setOnClickListener((View v) -> {
            if (Global.getGlobal().getViagemAberto() == null) {
                Utilidades.exibeAlerta(PaginaMenu.this, "Favor iniciar viagem!");
                return;
            } else {
                startActivity(new Intent(this, PaginaListaAbastecimentos.class));
            }
        });

        btDespesa.setOnClickListener((View v) -> {
            if (Global.getGlobal().getViagemAberto() == null) {
                Utilidades.exibeAlerta(PaginaMenu.this, "Favor iniciar viagem!");
                return;
            } else {
                startActivity(new Intent(this, PaginaListaDespesas.class));
            }
        });


        // Trip start runs in this order: location permission, GPS enabled, non-zero latitude,
        // distance from the company, trip-code prompt, server import by JsonViagem, and finally
        // storing the start position and sending the trip. Any failed step shows an alert and
        // stops.
        btIniciarViagem.setOnClickListener((View v) -> {
            GPSTracker gps = new GPSTracker(PaginaMenu.this);
            Double latitude = 0.0;
            Double longitude = 0.0;
            DecimalFormat df = new DecimalFormat("#0.0");
            if (gps.precisaLiberarPermissao()) {
                Utilidades.exibeAlertaObrigatorio(this, "Localização bloqueada. Favor Liberar!");
                return;
            } else {
                boolean GPSativo = gps.canGetLocation();
                if (!GPSativo) {
                    Utilidades.exibeAlerta(PaginaMenu.this, "Favor ativar o GPS.[5]");
                    return;
                } else {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    // A latitude of exactly 0 is treated as no fix yet, so the user is asked to
                    // wait and retry.
                    if (latitude == 0) {
                        Utilidades.exibeAlerta(PaginaMenu.this, "Não foi possivel iniciar viagem! Favor ative o GPS e aguarde alguns segundos.");
                        return;
                    } else {
                        gps.stopUsingGPS();
                    }
                }
            }
            // Provider flags are read from the tracker after the fix and are stored on the trip as
            // "S"/"N".
            String GPSativado = gps.GPSativado ? "S" : "N";
            String REDEativado = gps.redeAtivada ? "S" : "N";
            boolean localLiberado = true;

            Double precisao = gps.getPrecisao();
            double latEmpresa = Global.getGlobal().getEmpresa().getLATITUDE();
            double longEmpresa = Global.getGlobal().getEmpresa().getLONGITUDE();
            // com a posição da empresa cadastrada, só permite iniciar perto dela
            if (!Double.isNaN(latEmpresa) && !Double.isNaN(longEmpresa) && latEmpresa != 0 && longEmpresa != 0) {
                double distancia = Utilidades.calculaDistancia(latitude, longitude, latEmpresa, longEmpresa);
                // A distance above 200, in the units Utilidades.calculaDistancia returns, blocks
                // the start.
                if (distancia > 200) {
                    Utilidades.exibeAlerta(PaginaMenu.this, "Não foi possivel iniciar viagem! Você está muito longe da empresa.");
                    return;
                }
            }

            if (localLiberado) {
                // latitude and longitude are reassigned above, so they are not effectively final.
                // These copies let the nested lambdas capture them.
                String finalGPSativado = GPSativado;
                String finalREDEativado = REDEativado;
                double finalLatitude = latitude;
                double finalLongitude = longitude;

                Utilidades.exibeAlertaInputNumero(this, "Digite o codigo da viagem:",
                        (codViagemEmpresa) -> {
                            // Non-numeric input and "0" both parse to 0 and are rejected. For
                            // example, "abc" gives 0, which shows "Valor inválido!" and aborts.
                            int iCodViagemEmpresa = Utilidades.parseIntDef(codViagemEmpresa, 0);
                            if (iCodViagemEmpresa == 0) {
                                Utilidades.exibeAlerta(PaginaMenu.this, "Valor inválido!");
                                return;
                            }
                            // The padded typed text, not iCodViagemEmpresa, becomes the trip code.
                            // It is sent to JsonViagem and later saved as the company's
                            // COD_VIAGEM.
                            String codViagem = Utilidades.lPad(codViagemEmpresa, 5, "0");
                            boolean restaurarDados = false;
                            boolean lerTodosCheckins = false;
                            boolean mostrarMsgErro = true;
                            boolean enviarJornadaAposImportar = false;
                            // The four flags are named locals so the call reads clearly. The
                            // callback runs after the import and dereferences getViagemAberto()
                            // without a null check, so it relies on the import having left an open
                            // trip in Global.
                            new JsonViagem(this, codViagem, Global.getGlobal().getUsuario().getCOD_FUNC(), restaurarDados, lerTodosCheckins, mostrarMsgErro, enviarJornadaAposImportar, (t) -> {
                                // Saved on the company record because nrCeckins, sincronizar and
                                // trip finishing read the current trip code from there.
                                Global.getGlobal().getEmpresa().setCOD_VIAGEM(codViagem);
                                Global.getGlobal().getEmpresa().salvar();

                                Viagem viagem = Global.getGlobal().getViagemAberto();
                                viagem.setLATITUDE_INI(finalLatitude);
                                viagem.setLONGITUDE_INI(finalLongitude);
                                viagem.setGPS_INI(finalGPSativado);
                                viagem.setREDE_INI(finalREDEativado);
                                viagem.setPRECISAO_INI(precisao);
                                // Marked "N" so the record counts as pending until EnviarViagem
                                // sends it.
                                viagem.setSINCRONIZADO("N");
                                viagem.salvar();
                                // The callback is empty, so the success alert and the screen
                                // refresh below do not wait for the send to finish.
                                new EnviarViagem(PaginaMenu.this, codViagem, true, (dummy) -> {});
                                Utilidades.exibeAlertaObrigatorio(PaginaMenu.this, "Viagem iniciada com sucesso!");
                                atualizaBotoes();
                                apresentarCargas();
                            });
                        },
                        null,
                        "Confirmar", "Cancelar");
            }
        });

        // Trip finish repeats the GPS and distance checks of the start flow. It then asks the
        // server to validate the finish, asks for confirmation, saves the end position, closes the
        // current jornada and sends deliveries. Only after the send callback does it ask for the
        // odometer reading.
        btFinalizarViagem.setOnClickListener((View v) -> {
            GPSTracker gps = new GPSTracker(PaginaMenu.this);
            Double latitude = 0.0;
            Double longitude = 0.0;
            DecimalFormat df = new DecimalFormat("#0.0");
            if (gps.precisaLiberarPermissao()) {
                Utilidades.exibeAlertaObrigatorio(PaginaMenu.this, "Localização bloqueada. Favor Liberar!");
                return;
            } else {
                boolean GPSativo = gps.canGetLocation();
                if (!GPSativo) {
                    Utilidades.exibeAlerta(PaginaMenu.this, "Favor ativar o GPS.[6]");
                    return;
                } else {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    if (latitude == 0) {
                        Utilidades.exibeAlerta(PaginaMenu.this, "Não foi possivel finalizar viagem! Favor ative o GPS e aguarde alguns segundos.");
                        return;
                    } else {
                        gps.stopUsingGPS();
                    }
                }
            }
            boolean localLiberado = true;
            String GPSativado = gps.GPSativado ? "S" : "N";
            String REDEativado = gps.redeAtivada ? "S" : "N";
            Double precisao = gps.getPrecisao();

            double latEmpresa = Global.getGlobal().getEmpresa().getLATITUDE();
            double longEmpresa = Global.getGlobal().getEmpresa().getLONGITUDE();
            if (!Double.isNaN(latEmpresa) && !Double.isNaN(longEmpresa) && latEmpresa != 0 && longEmpresa != 0) {
                double distancia = Utilidades.calculaDistancia(latitude, longitude, latEmpresa, longEmpresa);
                if (distancia > 200) {
                    Utilidades.exibeAlerta(PaginaMenu.this, "Não foi possivel finalizar viagem! Você está muito longe da empresa.");
                    return;
                }
            }

            if (localLiberado) {
                String finalGPSativado = GPSativado;
                String finalREDEativado = REDEativado;
                double finalLatitude = latitude;
                double finalLongitude = longitude;
                // The confirmation dialog appears only if JsonValidaFinalizacaoViagem invokes this
                // callback; otherwise nothing further happens.
                validaFinalizacaoViagem((String msgAlerta) -> {
                    Utilidades.exibeAlertaConfirmacao(PaginaMenu.this, "Confirma a finalização da viagem?",
                            () -> {
                                Viagem viagem = Global.getGlobal().getViagemAberto();
                                viagem.setLATITUDE_FIM(finalLatitude);
                                viagem.setLONGITUDE_FIM(finalLongitude);
                                viagem.setGPS_FIM(finalGPSativado);
                                viagem.setREDE_FIM(finalREDEativado);
                                viagem.setPRECISAO_FIM(precisao);
                                viagem.setSINCRONIZADO("N");
                                viagem.salvar();
                                // The current status is closed with the same tracker before
                                // deliveries are sent, so the closed jornada exists locally before
                                // the send.
                                Jornada.encerrar(gps);

                                // alertaQuilometragem runs from the send callback, so the odometer
                                // prompt and the final trip close happen only after EnviarEntrega
                                // reports back.
                                new EnviarEntrega(PaginaMenu.this, Global.getGlobal().getEmpresa().getCOD_VIAGEM(),
                                        Global.getGlobal().getUsuario().getCOD_FUNC(), false, false, (result) -> {
                                    alertaQuilometragem();
                                });

                            },
                            null,
                            "Sim, confirmo", "Não");
                });
            }
        });

        // Status change: requires an open trip and a GPS fix, then offers a list of activities.
        // The chosen one replaces the current jornada.
        btStatus.setOnClickListener((View v) -> {
            if (Global.getGlobal().getViagemAberto() == null) {
                Utilidades.exibeAlerta(PaginaMenu.this, "Favor iniciar viagem!");
                return;
            }
            GPSTracker gps = new GPSTracker(PaginaMenu.this);
            Double latitude = 0.0;
            Double longitude = 0.0;
            DecimalFormat df = new DecimalFormat("#0.0");
            if (gps.precisaLiberarPermissao()) {
                Utilidades.exibeAlertaObrigatorio(PaginaMenu.this, "Localização bloqueada. Favor Liberar!");
                return;
            } else {
                boolean GPSativo = gps.canGetLocation();
                if (!GPSativo) {
                    Utilidades.exibeAlerta(PaginaMenu.this, "Favor ativar o GPS.[7]");
                    return;
                } else {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    if (latitude == 0) {
                        Utilidades.exibeAlerta(PaginaMenu.this, "Não foi possivel informar parada! Favor ative o GPS e aguarde alguns segundos.");
                        return;
                    } else {
                        gps.stopUsingGPS();
                    }
                }
            }

            // List position maps to the jornada TIPO stored: DIRIGIR is "0", ALIMENTAR "1",
            // DESCANSAR "2" and MANUTENÇÃO NO VEÍCULO "3". atualizaBotoes and the deliveries
            // button test these same codes.
            String[] itens = {"DIRIGIR", "ALIMENTAR", "DESCANSAR", "MANUTENÇÃO NO VEÍCULO"};
            AlertDialog.Builder builder = new AlertDialog.Builder(PaginaMenu.this);
            builder.setTitle("O que você vai fazer?");
            builder.setAdapter(new ArrayAdapter<>(PaginaMenu.this, android.R.layout.select_dialog_singlechoice, itens),
                    (dialog, which) -> {
                        String tipo = null;
                        switch (which) {
                            case 0:
                                tipo = "0";
                                break;
                            case 1:
                                tipo = "1";
                                break;
                            case 2:
                                tipo = "2";
                                break;
                            case 3:
                                tipo = "3";
                                break;
                            case 4:
                                tipo = "4";
                                break;
                        }
                        // Leaves the current jornada untouched when no code was chosen.
                        if (tipo == null) return;

                        // The current status is closed first, then a new one is opened with the
                        // chosen code, using the fix taken when the button was tapped.
                        Jornada.encerrar(gps);
                        Jornada.iniciar(gps, tipo);
                        atualizaBotoes();
                        dialog.dismiss();
                        // getViagemAberto() was checked non-null at the start of this listener,
                        // before the dialog was shown.
                        new EnviarJornada(this, Global.getGlobal().getViagemAberto().getCOD_VIAGEM(), Global.getGlobal().getUsuario().getCOD_FUNC(), true, false, (result) -> {});
                    });
            builder.show();
        });

        btListaProdutos.setOnClickListener((View v) -> {
            startActivity(new Intent(this, PaginaListaProdutos.class));
        });

        // This button has no field; its view is found and wired only here.
        findViewById(R.id.btn_ver_carga).setOnClickListener((View v) -> startActivity(new Intent(this, PaginaListaCargas.class)));
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity instead of calling super, so this activity is not finished by the
        // back key.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 1 leads on to PaginaImagens; any other result
        // is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Intent intent = new Intent(this, PaginaImagens.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin();
        nrCeckins();
        atualizaBotoes();
        apresentarCargas();

        startTimer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        nrCeckins();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopTimer();
    }

    /**
     * Counts the records still marked "N" (not synced) for the current trip code and employee:
     * check-ins, fuel entries and expenses. For example, 2 check-ins, 1 fuel entry and 0 expenses
     * show a badge of "3"; a total of 0 hides the badge.
     */
    public void nrCeckins() {

        DBCheckin dbCheckin = new DBCheckin();
        ArrayList<Checkin> checkins = dbCheckin.getCheckins(0, "", "",
                Global.getGlobal().getEmpresa().getCOD_VIAGEM(),
                Global.getGlobal().getUsuario().getCOD_FUNC(), "N");
        DBAbastecimento dbAbastecimento = new DBAbastecimento();
        ArrayList<Abastecimento> abastecimentos = dbAbastecimento.getAbastecimentos(0, "",
                Global.getGlobal().getEmpresa().getCOD_VIAGEM(),
                Global.getGlobal().getUsuario().getCOD_FUNC(), "N");
        DBDespesa dbDespesa = new DBDespesa();

        ArrayList<Despesa> despesas = dbDespesa.getDespesas(0, "",
                Global.getGlobal().getEmpresa().getCOD_VIAGEM(),
                Global.getGlobal().getUsuario().getCOD_FUNC(), "N");

        int totalPendentes = checkins.size() + abastecimentos.size() + despesas.size();
        if (totalPendentes > 0) {
            tvNrSincronizar.setText(totalPendentes + "");
            tvNrSincronizar.setVisibility(View.VISIBLE);
        } else {
            tvNrSincronizar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the trip's deliveries with no callback, so the screen is not refreshed when the send
     * ends.
     */
    public void sincronizar() {
        new EnviarEntrega(this, Global.getGlobal().getEmpresa().getCOD_VIAGEM(),
                Global.getGlobal().getUsuario().getCOD_FUNC(), false, false, null);
    }

    /**
     * Asks for the odometer reading to close the trip. Input that parses to 0 shows an alert and
     * opens the prompt again; for example, "0" or "" repeat the question. Cancel leaves the trip
     * marked with its end position but not finished.
     */
    protected void alertaQuilometragem() {
        Utilidades.exibeAlertaInputNumero(this, "Digite a quilometragem atual do veículo:",
                (inputKm) -> {
                    int kmAtual = Utilidades.parseIntDef(inputKm, 0);
                    if (kmAtual == 0) {
                        Utilidades.exibeAlerta(PaginaMenu.this, "Quilomeragem inválida!");
                        alertaQuilometragem();
                        return;
                    }
                    Viagem v = Global.getGlobal().getViagemAberto();
                    // The arrival data goes on Global.getViagem(), which is saved and sent as
                    // finished.
                    Global.getGlobal().getViagem().setKM_CHEGADA(kmAtual);
                    Global.getGlobal().getViagem().setDT_CHEGADA(new Date());
                    Global.getGlobal().getViagem().setSITUACAO(Viagem.SITUACAO_FINALIZADA);
                    Global.getGlobal().getViagem().setSINCRONIZADO("N");
                    Global.getGlobal().getViagem().salvar();

                    new EnviarViagem(this, Global.getGlobal().getViagem().getCOD_VIAGEM(), false, (dummy) -> {
                        // The trip code and local database are cleared only inside the send
                        // callback, so the finished trip is sent before its local data is removed.
                        Global.getGlobal().getEmpresa().setCOD_VIAGEM(null);
                        BancoDeDados.getInstancia().limparBancoDeDados();
                        Utilidades.exibeAlertaObrigatorio(PaginaMenu.this, "Viagem finalizada com sucesso!");
                        atualizaBotoes();
                        apresentarCargas();
                    });
                },
                null,
                "Confirmar", "Cancelar");
    }

    /**
     * Puts the screen into one of three states: trip open with mandatory driving status, trip open
     * without it, or no trip. Buttons that need a trip are colored gray2 when unavailable.
     */
    protected void atualizaBotoes() {
        if (Global.getGlobal().getViagemAberto() != null && Global.getGlobal().getEmpresa().getSTATUS_CONDUCAO_OBRIGATORIO().equals("S")) {
            btDespesa.setBackgroundColor(getResources().getColor(R.color.cor_base));
            btAbastecimento.setBackgroundColor(getResources().getColor(R.color.cor_base));
            btSincronizar.setBackgroundColor(getResources().getColor(R.color.cor_base));
            btEntregas.setBackgroundColor(getResources().getColor(R.color.cor_base));
            rlIniciarViagem.setVisibility(View.GONE);
            rlFinalizarViagem.setVisibility(View.VISIBLE);
            rlStatus.setVisibility(View.VISIBLE);
            rlResumo.setVisibility(View.VISIBLE);
            tvTurnoLabel.setVisibility(View.VISIBLE);
            atualizaInicioEntregas();
            // The TIPO "0" test comes first and checks for null itself. The null branch follows so
            // the later branches can call getTIPO safely. A TIPO outside "0" to "3" leaves the
            // status text and colors unchanged.
            if (Global.getGlobal().getJornada() != null && Global.getGlobal().getJornada().getTIPO().equals("0")) {
                btEntregas.setBackgroundColor(getResources().getColor(R.color.cor_base));
                btStatus.setText("Dirigindo");
                rlStatus.setBackgroundColor(getResources().getColor(R.color.blue_dark));
            } else if (Global.getGlobal().getJornada() == null) {
                btEntregas.setBackgroundColor(getResources().getColor(R.color.gray2));
                rlStatus.setBackgroundColor(getResources().getColor(R.color.vermelho_claro));
                btStatus.setText("Selecione o status...");
            } else if (Global.getGlobal().getJornada().getTIPO().equals("1")) {
                btEntregas.setBackgroundColor(getResources().getColor(R.color.gray2));
                rlStatus.setBackgroundColor(getResources().getColor(R.color.vermelho_claro));
                btStatus.setText("Alimentando");
            } else if (Global.getGlobal().getJornada().getTIPO().equals("2")) {
                btEntregas.setBackgroundColor(getResources().getColor(R.color.gray2));
                rlStatus.setBackgroundColor(getResources().getColor(R.color.vermelho_claro));
                btStatus.setText("Descansando");
            } else if (Global.getGlobal().getJornada().getTIPO().equals("3")) {
                btEntregas.setBackgroundColor(getResources().getColor(R.color.gray2));
                rlStatus.setBackgroundColor(getResources().getColor(R.color.vermelho_claro));
                btStatus.setText("Manutenção no Veículo");
            }

        } else if (Global.getGlobal().getViagemAberto() != null) {
            btDespesa.setBackgroundColor(getResources().getColor(R.color.cor_base));
            btAbastecimento.setBackgroundColor(getResources().getColor(R.color.cor_base));
            btSincronizar.setBackgroundColor(getResources().getColor(R.color.cor_base));
            btEntregas.setBackgroundColor(getResources().getColor(R.color.cor_base));
            rlIniciarViagem.setVisibility(View.GONE);
            rlFinalizarViagem.setVisibility(View.VISIBLE);
            rlStatus.setVisibility(View.GONE);
            rlResumo.setVisibility(View.VISIBLE);
            tvTurnoLabel.setVisibility(View.GONE);
            atualizaInicioEntregas();

        } else {
            btDespesa.setBackgroundColor(getResources().getColor(R.color.gray2));
            btAbastecimento.setBackgroundColor(getResources().getColor(R.color.gray2));
            btSincronizar.setBackgroundColor(getResources().getColor(R.color.gray2));
            btEntregas.setBackgroundColor(getResources().getColor(R.color.gray2));
            rlStatus.setVisibility(View.GONE);
            rlIniciarViagem.setVisibility(View.VISIBLE);
            rlFinalizarViagem.setVisibility(View.GONE);
            rlResumo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cargo list only while a trip is open, reloading it from the database on each call.
     */
    public void apresentarCargas() {

        if (Global.getGlobal().getViagemAberto() != null) {
            lvCargas.setVisibility(View.VISIBLE);
            cargas = dbCarga.getCargas("");
            lvCargas.setAdapter(new ItemListAdapterCargas(this, cargas));

            // A new listener replaces the previous one on every reload; a tap only records the
            // row's cod_bord text.
            lvCargas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView tvCodBord = (TextView) view.findViewById(R.id.tv_list_item_carga_cod_bord);
                    codBord = tvCodBord.getText().toString();
                }
            });
        } else {
            lvCargas.setVisibility(View.GONE);
        }
    }

    private void startTimer() {
        // evita deixar um timer anterior rodando ao voltar para a tela
        stopTimer();
        // The timer's onTick redraws the elapsed-time summary.
        countDownTimer = new SGITimer(10000) {

            @Override
            public void onTick(long millisUntilFinished) {
                atualizarHorasResumo();
            }

        };
        countDownTimer.start();
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * Fills the summary times. Trip time runs from the trip's DT_SAIDA to now, and status time
     * from the jornada's DATA_INI to now. Turn time comes from the INI and FIM values that
     * DBJornada.getInicioTurno returns.
     */
    private void atualizarHorasResumo() {
        Date agora = new Date();

        if (Global.getGlobal().getViagem() != null) {
            tvTempoViagem.setText(Utilidades.formatMillis(agora, Global.getGlobal().getViagem().getDT_SAIDA()));

        } else {
            tvTempoViagem.setText("");
        }
        if (Global.getGlobal().getJornada() != null) {
            tvTempoDecorrido.setText(Utilidades.formatMillis(agora, Global.getGlobal().getJornada().getDATA_INI()));

        } else {
            tvTempoDecorrido.setText("");
        }

        // When a turn record exists, this overwrites the turn start that atualizaInicioEntregas
        // wrote from the jornada with the turn's own INI.
        JsonObject jInicioTurno = DBJornada.getInicioTurno();
        if(jInicioTurno != null) {
            Date dataInicio = Utilidades.converterStringEmDateComHoraFormatoBanco(jInicioTurno.get("INI").getAsString());
            Date dataFim = Utilidades.converterStringEmDateComHoraFormatoBanco(jInicioTurno.get("FIM").getAsString());
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            tvInicioTurno.setText(format.format(dataInicio));
            // Turn duration spans FIM back to INI, not up to the current time.
            tvTempoTurno.setText(Utilidades.formatMillis(dataFim, dataInicio));
        } else {
            tvInicioTurno.setText("");
            tvTempoTurno.setText("");
        }
    }
    /**
     * Writes the trip and status start times as dd/MM/yyyy HH:mm, then the delivery counts:
     * DBCheckin.getNrEntregas(true) for the day view and getNrEntregas(false) for the total view.
     */
    private void atualizaInicioEntregas() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        if (Global.getGlobal().getViagem() != null) {
            tvInicioViagem.setText(format.format(Global.getGlobal().getViagem().getDT_SAIDA()));
        } else {
            tvInicioViagem.setText("");
        }
        if (Global.getGlobal().getJornada() != null) {
            tvInicioTurno.setText(format.format(Global.getGlobal().getJornada().getDATA_INI()));
        } else {
            tvInicioTurno.setText("");
        }

        tvEntregasDia.setText(Integer.toString(DBCheckin.getNrEntregas(true)));
        tvEntregasTotal.setText(Integer.toString(DBCheckin.getNrEntregas(false)));
    }

    /**
     * The server check decides whether sgiRunnable runs; the finish flow only continues from
     * inside that callback.
     */
    private void validaFinalizacaoViagem(SGIRunnable<String> sgiRunnable) {
        new JsonValidaFinalizacaoViagem(this, sgiRunnable);
    }
}
